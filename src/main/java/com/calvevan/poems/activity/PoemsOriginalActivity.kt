/*
 * Shows one of four poem panels (text, annotation, translation, appreciation) in a single frame
 * and switches between them when one of four text views is tapped. setupView registers the four
 * views for clicks and shows the text panel first. Each later click creates its fragment on first
 * use, keeps it in a field, and passes it to initFragment. initFragment puts that fragment in the
 * frame, hides every fragment created so far, shows the chosen one and commits, all in one
 * transaction. open launches the activity with a shared Bundle that is never filled here.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View

import com.project.common.base.BasicActivity
import com.calvevan.poems.R
import com.calvevan.poems.fragment.AnnotationFragment
import com.calvevan.poems.fragment.AppreciateFragment
import com.calvevan.poems.fragment.OriginalFragment
import com.calvevan.poems.fragment.TranslateFragment

class PoemsOriginalActivity : BasicActivity() {

    /**
     * Each panel stays null until its tab is first tapped, then the same instance is reused on
     * later taps.
     */
    private var originalFragment: OriginalFragment? = null
    private var annotationFragment: AnnotationFragment? = null
    private var translateFragment: TranslateFragment? = null
    private var appreciateFragment: AppreciateFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_original
    }

    override fun setupView() {
        bindViewClickListener(
                findViewById(R.id.original_tv_text),
                findViewById(R.id.original_tv_annotation),
                findViewById(R.id.original_tv_translate),
                findViewById(R.id.original_tv_appreciate)
        )

        originalFragment = OriginalFragment()
        initFragment(originalFragment!!)
    }

    /**
     * Runs replace, hide-all and show as one transaction, so only the last fragment passed in is
     * visible.
     */
    private fun initFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.framelayout, fragment);
        // The target fragment is also one of the cached fields, so hideFragment hides it too. The
        // show on the next line must come after this call, or the chosen panel would stay hidden.
        hideFragment(transaction);
        transaction.show(fragment);
        transaction.commit();
    }

    private fun hideFragment(transaction: FragmentTransaction) {
        if (null != originalFragment)
            transaction.hide(originalFragment!!);
        if (null != annotationFragment)
            transaction.hide(annotationFragment!!);
        if (null != translateFragment)
            transaction.hide(translateFragment!!);
        if (null != appreciateFragment)
            transaction.hide(appreciateFragment!!);
    }

    /**
     * Taps on views other than the four registered ones match no branch and do nothing.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.original_tv_text -> {
                if (null == originalFragment)
                    originalFragment = OriginalFragment()
                initFragment(originalFragment!!)
            }
            R.id.original_tv_annotation -> {
                if (null == annotationFragment)
                    annotationFragment = AnnotationFragment()
                initFragment(annotationFragment!!)
            }
            R.id.original_tv_translate -> {
                if (null == translateFragment)
                    translateFragment = TranslateFragment()
                initFragment(translateFragment!!)
            }
            R.id.original_tv_appreciate -> {
                if (null == appreciateFragment)
                    appreciateFragment = AppreciateFragment()
                initFragment(appreciateFragment!!)
            }
        }
    }

    companion object {
        /**
         * Nothing is ever put into this bundle, so the launch intent carries no extras.
         */
        private val bundle = Bundle()
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, PoemsOriginalActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
