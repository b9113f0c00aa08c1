/*
 * Shows a banner web page in a fragment and offers sharing when the banner has both a title and a
 * description. The companion's startActivity puts the URL, description and title into the intent.
 * setupView reads them back, adds a WebPageFrgment for the URL and shows the share label. Tapping
 * that label opens the share dialog.
 */
package com.calvevan.reading.teacher.activity

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View

import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.teacher.R
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.fragment.WebPageFrgment

import kotlinx.android.synthetic.main.teacher_activity_banner.*

class TeacherBannerActivity : WebPageActivity() {
    private var url: String? = ""
    private var desc: String? = ""
    private var title: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_banner
    }

    override fun setupView() {
        bindViewClickListener(tv_teacher_right_text)
        // Gives the inherited title-view field this layout's title view.
        tvWebframeTitle = tv_teacher_title

        url = intent.getStringExtra("url")
        desc = intent.getStringExtra("desc")
        title = intent.getStringExtra("title")

        var fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        var mWebframeFragment: WebPageFrgment = WebPageFrgment.newInstance(url)
        fragmentTransaction.add(R.id.fragment_container, mWebframeFragment)
        fragmentTransaction.commit()
        // TextUtils.isEmpty counts null and "" as empty, so the share label appears only when both
        // extras are non-empty; otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            tv_teacher_right_text.visibility = View.VISIBLE
            tv_teacher_right_text.text = "分享"
        }
    }

    override fun onBindViewClick(view: View) {
        if (view.id == R.id.tv_teacher_right_text) {
            // The shared link is the URL with a query suffix, e.g. "page" becomes
            // "page?staticType=1".
            ShareService.getInstance().showShareDialog(activity, title, desc, "$url?staticType=1")
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the extra's title again each time the screen comes to the foreground.
        tv_teacher_title.text = title
    }

    companion object {
        fun startActivity(
            context: Context,
            title: String,
            desc: String,
            url: String
        ) {
            val intent = Intent(context, TeacherBannerActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("desc", desc)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

}
