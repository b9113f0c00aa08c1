/*
 * A screen for finding one class by its code and applying to join it. The code can come from the
 * launching intent, from text typed into the field, or from a scanned QR link. Each of these ends
 * in findClassByCode, which shows the result card and stores the class in classEntity. The add
 * button then sends a join request built from that stored class and the current user id. When the
 * request succeeds, the screen posts a RefreshClassListEvent and closes itself.
 */
package com.calvevan.reading.teacher.activity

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
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.event.RefreshClassListEvent

class TeacherSearchClassActivity : BasicActivity() {
    /**
     * When the launching intent carries a non-empty code, setupView looks it up at once and hides
     * the manual code field and the find button.
     */
    var classCode: String? = ""
    /**
     * Set only when a lookup returns a class. applyAddClass reads it, so a join request needs a
     * successful lookup first.
     */
    lateinit var classEntity: ClassEntity

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_search_class
    }

    override fun setupView() {
        findViewById<TextView>(R.id.tv_teacher_title).text = "加入班级"
        classCode = intent.getStringExtra("classCode")
        if (!TextUtils.isEmpty(classCode)) {
            findClassByCode(classCode!!)
            findViewById<EditText>(R.id.et_class_code).visibility = View.GONE
            findViewById<Button>(R.id.btn_find_class).visibility = View.GONE
        }
        findViewById<EditText>(R.id.et_class_code).addTextChangedListener(object : TextWatcher {
            // Activity.getDrawable(int) needs API 21, which is why the watcher carries this
            // annotation.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun afterTextChanged(s: Editable?) {
                // The find button is enabled only for two or more characters. For example, "A"
                // leaves it disabled with the normal background, while "AB" enables it and
                // switches to the selected background.
                if (s.toString().length > 1) {
                    findViewById<Button>(R.id.btn_find_class).isClickable = true
                    findViewById<Button>(R.id.btn_find_class).background = getDrawable(R.drawable.teacher_button_selected_bg)
                } else {
                    findViewById<Button>(R.id.btn_find_class).isClickable = false
                    findViewById<Button>(R.id.btn_find_class).background = getDrawable(R.drawable.ic_btn_normal)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<Button>(R.id.btn_find_class).setOnClickListener {
            findClassByCode(findViewById<EditText>(R.id.et_class_code).text.toString())
        }
        // setOnClickListener marks the button clickable, so this line must come after it to
        // reapply the length rule. The watcher only fires on later edits.
        findViewById<Button>(R.id.btn_find_class).isClickable = findViewById<EditText>(R.id.et_class_code).text.length > 1
        findViewById<TextView>(R.id.tv_add_class).setOnClickListener {
            applyAddClass()
        }
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            // Request code 1 is the one onActivityResult checks before reading the scanned text.
            QrCodeScanActivity.startQrCodeScanActivityForResult(activity, 1)
        }
    }

    private fun applyAddClass() {
        val userJoinClassEntity = UserJoinClassEntity()
        // slaveId takes the found class's id and masterId takes the stored user id.
        userJoinClassEntity.slaveId = classEntity.id
        userJoinClassEntity.masterId = SpUtil.getUserId()
        val apiService = ApiUtil.getApiService(this)
        val observable = apiService.applyJoinClass(userJoinClassEntity)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {
                Toast.makeText(this@TeacherSearchClassActivity, t, Toast.LENGTH_SHORT).show()
                // Other screens can listen for this event to reload their class lists before this
                // one finishes.
                EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                finish()
            }
        })
    }

    private fun findClassByCode(classCode: String) {
        val apiService = ApiUtil.getApiService(this)
        val observable = apiService.findClassByCode(classCode)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<ClassEntity?>() {
            override fun onNext(t: ClassEntity?) {
                // The result area opens for both outcomes. Inside it, either the class card or the
                // no-class text is shown.
                findViewById<LinearLayout>(R.id.ll_class_search_result).visibility = View.VISIBLE
                if (t != null) {
                    findViewById<RelativeLayout>(R.id.rl_class).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_no_class).visibility = View.GONE
                    classEntity = t
                    if (!TextUtils.isEmpty(t.image)) {
                        GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_class_photo), t.image)
                    } else {
                        Glide.with(this@TeacherSearchClassActivity).load(R.drawable.teacher_ic_class_default).into(findViewById<ImageView>(R.id.iv_class_photo))
                    }
                    // A non-empty alias takes precedence over the class's name.
                    findViewById<TextView>(R.id.tv_class_name).text = if (TextUtils.isEmpty(t.alias)) {
                        t.name
                    } else {
                        t.alias
                    }
                    findViewById<TextView>(R.id.tv_student_number).text = "学生：" + t.studentCount + "人"
                } else {
                    findViewById<RelativeLayout>(R.id.rl_class).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no_class).visibility = View.VISIBLE
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the scanner launched with request code 1, with RESULT_OK and a data
        // intent, are handled. Other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            var result = data.getStringExtra("result")
            // Scanned text that is not an http or https link is dropped without feedback.
            if (result!!.startsWith("http://") || result.startsWith("https://")) {
                // A missing from parameter defaults to "0". toIntOrNull turns non-numeric text
                // into null, so a value like "x" never reaches the lookup.
                val from = UrlUtil.getParameter(result, "from", "0")
                val num = from?.toIntOrNull()
                val code = UrlUtil.getParameter(result, "classCode", "")
                scanQrcode(num, code)
            }
        }
    }

    private fun scanQrcode(from: Int?, classCode: String?) {
        // The lookup runs only when from equals 3 and a code is present. For example, a link with
        // from=3&classCode=AB looks up AB, while from=0 or an empty code does nothing.
        if (from != null && from == 3 && !TextUtils.isEmpty(classCode)) {
            findClassByCode(classCode!!)
        }
    }
}
