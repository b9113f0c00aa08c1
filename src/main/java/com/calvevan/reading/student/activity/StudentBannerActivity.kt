/*
 * Shows a banner web page inside a fragment, with a title and an optional share action. The
 * companion startActivity puts url, desc and title extras. setupView reads them back, adds a
 * WebPageFrgment for the url, and shows the share text only when both title and desc are
 * non-empty. Tapping that text opens the share dialog with the url plus a staticType query.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.student.R
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.fragment.WebPageFrgment

/**
 * 广告页
 */
class StudentBannerActivity : WebPageActivity() {


    private var url = ""
    private var desc = ""
    private var title = ""

    override fun getLayoutId(): Int =
        R.layout.student_activity_banner

    override fun onBindViewClick(view: View) {
        when(view.id){
            // The suffix is appended as-is. For example, "page" becomes "page?staticType=1".
            R.id.tv_right_text -> ShareService.getInstance().showShareDialog(activity, title, desc, url+"?staticType=1")
        }
    }

    override fun setupView() {
        bindViewClickListener(findViewById<TextView>(R.id.tv_right_text))
        // Hands this layout's title view to the inherited tvWebframeTitle field.
        tvWebframeTitle = findViewById(R.id.tv_title)
        url = intent.getStringExtra("url")
        desc = intent.getStringExtra("desc")
        title = intent.getStringExtra("title")

        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        var fragment = WebPageFrgment.newInstance(url)
        fragmentTransaction.add(R.id.fragment_container, fragment)
        fragmentTransaction.commit()

        // `and` evaluates both sides, and sharing needs both a title and a description.
        if(!TextUtils.isEmpty(title) and !TextUtils.isEmpty(desc)){
            findViewById<TextView>(R.id.tv_right_text).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_right_text).text= "分享"
        }
    }

    override fun onResume() {
        super.onResume()
        // The intent title is applied again on every resume.
        findViewById<TextView>(R.id.tv_title).text = title
    }

    companion object {
        fun startActivity(context: Context, title: String, desc: String, url: String) {
            val intent = Intent(context, StudentBannerActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("desc", desc)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
