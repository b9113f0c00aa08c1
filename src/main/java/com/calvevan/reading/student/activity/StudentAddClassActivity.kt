/*
 * Lets a student look up a class by its code and send a request to join it. A code can come from
 * the launching intent, from the search field and button, or from a scanned QR code URL handled in
 * onActivityResult, and all three paths lead to findClassByCode. That lookup fills the result
 * panel and stores the found class in classEntity. The join action then sends that stored class id
 * with the current user id, and on success it posts a refresh event and closes the screen.
 */
package com.calvevan.reading.student.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.entity.UserJoinClassEntity
import com.calvevan.common.res.qrcode.QrCodeScanActivity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.UrlUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.event.RefreshClassListEvent

class StudentAddClassActivity : BasicActivity() {

    /**
     * Set only when a lookup returns a non-null class. applyAddClass reads it, so a successful
     * findClassByCode must come before the join click.
     */
    lateinit var classEntity: ClassEntity
    /**
     * Holds the code from the launching intent. The search and QR paths pass their own values
     * straight to findClassByCode and never update this field.
     */
    var classCode: String? = ""

    override fun getLayoutId(): Int
        = R.layout.student_activity_add_class

    override fun setupView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "加入班级"
        classCode = intent.getStringExtra("classCode")

        // When the intent carries a code, the lookup starts at once and the manual search field
        // and button are hidden, because the class is already chosen.
        if (!TextUtils.isEmpty(classCode)) {
            findClassByCode(classCode!!)
            val searchBar = findViewById<EditText>(R.id.et_class_code)
            searchBar.visibility = View.GONE
            val btnFindClass = findViewById<Button>(R.id.btn_find_class)
            btnFindClass.visibility = View.GONE

        }

        val searchBar = findViewById<EditText>(R.id.et_class_code)
        searchBar.addTextChangedListener(object : TextWatcher {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun afterTextChanged(s: Editable?) {
                // The button turns clickable with the pressed background only when more than one
                // character is typed. For example, "A" disables it and "AB" enables it.
                if (s.toString().length > 1) {
                    //<editor-fold desc="可点击">
                    val btnFindClass = findViewById<Button>(R.id.btn_find_class)
                    btnFindClass.isClickable = true
                    btnFindClass.background = getDrawable(R.drawable.student_ic_change_pwd_confirm_pre)
                    //</editor-fold>
                } else {
                    //<editor-fold desc="不可点击">
                    val btnFindClass = findViewById<Button>(R.id.btn_find_class)
                    btnFindClass.isClickable = false
                    btnFindClass.background = getDrawable(R.drawable.student_ic_change_pwd_confirm_nor)
                    //</editor-fold>
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<Button>(R.id.btn_find_class).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reads the field at click time, so whatever text is there then is searched.
                findClassByCode(findViewById<EditText>(R.id.et_class_code).getText().toString())
            }
        })
        findViewById<TextView>(R.id.tv_add_class).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                applyAddClass()
            }
        })
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Request code 1 is the value onActivityResult checks before it reads the scanned
                // text.
                QrCodeScanActivity.startQrCodeScanActivityForResult(activity as Activity, 1)
            }
        })

    }

    /**
     * The request puts the class id in slaveId and the logged-in user id in masterId. On success,
     * the string from the server is shown as a toast and RefreshClassListEvent is posted so class
     * lists can reload. The activity then finishes.
     */
    private fun applyAddClass() {
        val requestEntity = UserJoinClassEntity()
        requestEntity.slaveId = classEntity.id
        requestEntity.masterId = SpUtil.getUserId()
        val apiService = ApiUtil.getApiService(this)
        val classEntityObservable = apiService.applyJoinClass(requestEntity)
        HttpManager.getInstance().doHttpRequest(this, classEntityObservable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {

                val toast = Toast.makeText(this@StudentAddClassActivity, t, Toast.LENGTH_SHORT)
                toast.show()
                EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                finish()
            }
        })
    }

    /**
     * The search-result container is shown for both outcomes. A non-null class fills the class row
     * and hides the no-class message, and a null result does the reverse.
     */
    private fun findClassByCode(classCode: String) {
        val apiService = ApiUtil.getApiService(this)
        val classEntityObservable = apiService.findClassByCode(classCode)
        HttpManager.getInstance().doHttpRequest(this, classEntityObservable, object : HttpOnNextListener<ClassEntity>() {
            override fun onNext(t: ClassEntity?) {
                findViewById<LinearLayout>(R.id.ll_class_search_result).visibility = View.VISIBLE
                if (t != null) {
                    classEntity = t

                    findViewById<RelativeLayout>(R.id.rl_class).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_no_class).visibility = View.GONE

                    // An empty image falls back to the bundled default head drawable, loaded
                    // through Glide into the same view.
                    if (!TextUtils.isEmpty(t.image)) {
                        GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_class_photo), t.image)
                    } else {
                        Glide.with(this@StudentAddClassActivity).load(R.drawable.student_ic_class_default_head).into(findViewById<ImageView>(R.id.iv_class_photo))
                    }
                    // The alias wins when it is non-empty. For example, alias "" and name "Class
                    // 3" shows "Class 3".
                    findViewById<TextView>(R.id.tv_class_name).setText(if (TextUtils.isEmpty(t.alias)) t.name else t.alias)
                    // A studentCount of 30 yields "学生：30人".
                    findViewById<TextView>(R.id.tv_student_number).text = "学生：" + t.studentCount + "人"
                } else {
                    findViewById<RelativeLayout>(R.id.rl_class).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no_class).visibility = View.VISIBLE
                }
            }
        }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 1 that carry data are handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            var result = data.getStringExtra("result")
            // Only http or https text is parsed, and any other scanned content is ignored. A
            // missing "from" defaults to "0" and a missing classCode defaults to "".
            if (result!!.startsWith("http://") || result.startsWith("https://")) {
                val from = UrlUtil.getParameter(result, "from", "0")
                // A non-numeric "from" becomes null, which scanQrcode then rejects.
                val userType = from?.toIntOrNull()
                val classCode = UrlUtil.getParameter(result, "classCode", "")
                scanQrcode(userType, classCode)
            }
        }
    }

    private fun scanQrcode(from: Int?, classCode: String?) {
        // A lookup runs only for a from value of 3 with a non-empty code. For example, from=3 with
        // classCode=X searches, and from=0 does nothing.
        if (from != null && from == 3 && !TextUtils.isEmpty(classCode)) {
            findClassByCode(classCode!!)
        }
    }
}
