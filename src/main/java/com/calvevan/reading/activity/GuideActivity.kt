/*
 * Shows a full-screen, swipeable series of five onboarding images. On the last one, a button
 * records that the guide was seen and moves on to login. setupView only installs GuidePagerAdapter
 * on the pager. The adapter inflates one page per image on demand and removes it when the pager
 * destroys it.
 */
package com.calvevan.reading.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.reading.R

@FullScreen
class GuideActivity : BasicActivity() {

    /**
     * The order of this array sets the page order, and its size is the page count.
     */
    private val ids = intArrayOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5)

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun setupView() {
        this.init()
    }

    private fun init() {
        val adapter = GuidePagerAdapter()
        val pager = findViewById<ViewPager>(R.id.contentPager)
        pager.adapter = adapter
    }

    inner class GuidePagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view === `object`
        }

        override fun getCount(): Int {
            return ids.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Returning null keeps no adapter state across restoration, and restoreState is left empty
         * to match.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        }

        override fun startUpdate(view: View) {
        }

        override fun finishUpdate(view: View) {
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = activity.layoutInflater.inflate(R.layout.layout_guide_page, container, false)
            val imgView = view.findViewById<ImageView>(R.id.iv_guide)
            imgView.setImageResource(ids[position])
            val button = view.findViewById<Button>(R.id.btn_start)
            // Index 4 is the fifth and last entry of ids, so only the final page wires the button.
            // Adding or removing images means changing this number too.
            if (position == 4) {
                button.visibility = View.VISIBLE
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The flag is saved before LoginActivity starts, and finish removes the
                        // guide from the back stack.
                        SpUtil.setBoolean("guide", true)
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                })
            }
            container.addView(view, 0)
            return view
        }

    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }

}
