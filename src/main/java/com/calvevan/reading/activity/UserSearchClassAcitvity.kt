/*
 * Lets a user look up a class by its code and apply to join it. The code can be typed in, passed
 * in the launch intent, or read from a scanned QR link. Each successful lookup stores the class in
 * classEntity, which the join request later reads. Joining first checks the cached user for a full
 * name; if it is empty, a dialog collects one, updateUserInfo saves it and reloads the user into
 * SpUtil, and only then does applyAddClass send the request. A successful join shows the server's
 * message, posts a class-list refresh event and closes the screen.
 */
package com.calvevan.reading.activity

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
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
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.entity.UpdateUserInfoPostEntity
import com.calvevan.common.res.entity.UserJoinClassEntity
import com.calvevan.common.res.qrcode.QrCodeScanActivity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.UrlUtil
import com.calvevan.reading.R
import com.calvevan.reading.event.RefreshClassListEvent

class UserSearchClassAcitvity : BasicActivity() {

    /**
     * Set only when findClassByCode gets a non-null class, so a class must have been found before
     * applyAddClass reads it.
     */
    lateinit var classEntity: ClassEntity
    var classCode: String? = ""

    override fun setupView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "加入班级"
        // A non-empty classCode extra starts the lookup at once and hides the manual entry field,
        // its button and its hint.
        classCode = intent.getStringExtra("classCode")
        if (!TextUtils.isEmpty(classCode)) {
            findClassByCode(classCode!!)
            findViewById<EditText>(R.id.et_class_code).visibility = View.GONE
            findViewById<Button>(R.id.btn_find_class).visibility = View.GONE
            findViewById<TextView>(R.id.tv_class_code_desc).visibility = View.GONE
        }
        findViewById<EditText>(R.id.et_class_code).addTextChangedListener(object : TextWatcher {
            // Context.getDrawable(int) needs API 21, hence the annotation.
            @TargetApi(21)
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only from two characters up: "A" disables it, "AB" enables
                // it and swaps in the active background.
                if (s.toString().length > 1) {
                    findViewById<Button>(R.id.btn_find_class).isClickable = true
                    findViewById<Button>(R.id.btn_find_class).background = getDrawable(R.drawable.ic_change_pwd_confirm_pre)
                } else {
                    findViewById<Button>(R.id.btn_find_class).isClickable = false
                    findViewById<Button>(R.id.btn_find_class).background = getDrawable(R.drawable.ic_change_pwd_confirm_nor)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // setOnClickListener makes the button clickable again, so it can be pressed before any
        // text change; the length check below repeats the watcher's two-character rule.
        findViewById<Button>(R.id.btn_find_class).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_class_code).text.toString()
            if (code.length > 1) {
                findClassByCode(code)
            }
        }
        findViewById<TextView>(R.id.tv_add_class).setOnClickListener { checkUserHasName() }
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            // Request code 1 is the one onActivityResult checks for a scan result.
            QrCodeScanActivity.startQrCodeScanActivityForResult(activity, 1)
        }
    }

    /**
     * Reads the cached user, so the name check reflects the last user saved through
     * SpUtil.setUser.
     */
    private fun checkUserHasName() {
        var user = SpUtil.getUser()
        if (TextUtils.isEmpty(user.fullName)) {
            val userNameEt = EditText(this)
            AlertDialog.Builder(this).setTitle("输入姓名")
                    .setView(userNameEt)
                    .setPositiveButton("确定") { dialog, which ->
                        dialog?.dismiss()
                        // The entered text is sent as is, even if blank.
                        updateUserInfo(userNameEt.text.toString())
                    }.setNegativeButton("取消") { dialog, which ->
                        dialog?.dismiss()
                    }.create().show()
        } else {
            applyAddClass()
        }
    }

    /**
     * Chains two requests: save the name, then fetch the user detail so the cache holds the new
     * name before the join is sent.
     */
    private fun updateUserInfo(userFullName: String) {
        val entity = UpdateUserInfoPostEntity(userFullName, SpUtil.getUserId())
        val observable = ApiUtil.getApiService(this).updateUserInfo(entity)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                // Only a non-null reply continues the chain; its content is not inspected.
                if (t != null) {
                    val userDetail = ApiUtil.getApiService(this@UserSearchClassAcitvity).getUserDetail(SpUtil.getUserId())
                    HttpManager.getInstance().doHttpRequest(this@UserSearchClassAcitvity, userDetail, object : HttpOnNextListener<UserEntity>() {
                        override fun onNext(userEntity: UserEntity?) {
                            SpUtil.setUser(userEntity)
                            applyAddClass()
                        }
                    })
                }
            }

        })
    }

    /**
     * Builds the join request with the found class as slaveId and the current user as masterId.
     */
    fun applyAddClass() {
        val entity = UserJoinClassEntity()
        entity.slaveId = classEntity.id
        entity.masterId = SpUtil.getUserId()
        val observable = ApiUtil.getApiService(this).applyJoinClass(entity)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {
                Toast.makeText(this@UserSearchClassAcitvity, t, Toast.LENGTH_SHORT).show()
                // Inside the object expression, javaClass resolves to the anonymous listener's
                // class, and that class is what the event carries.
                EventBusManager.getInstance().post(RefreshClassListEvent(javaClass))
                finish()
            }

        })
    }

    private fun findClassByCode(classCode: String) {
        val observable = ApiUtil.getApiService(this).findClassByCode(classCode)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<ClassEntity>() {
            override fun onNext(t: ClassEntity?) {
                // The result panel is shown for both outcomes; the branches below pick between the
                // class card and the no-class message.
                findViewById<LinearLayout>(R.id.ll_class_search_result).visibility = View.VISIBLE
                if (t != null) {
                    findViewById<RelativeLayout>(R.id.rl_class).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_no_class).visibility = View.GONE
                    classEntity = t
                    // A missing image falls back to the bundled default class picture.
                    if (!TextUtils.isEmpty(t.image)) {
                        GlideUtil.loadImage(findViewById(R.id.iv_class_photo), t.image)
                    } else {
                        Glide.with(this@UserSearchClassAcitvity).load(R.drawable.ic_class_default).into(findViewById<ImageView>(R.id.iv_class_photo))
                    }
                    // The alias is shown when present, otherwise the name.
                    findViewById<TextView>(R.id.tv_class_name).text = if (TextUtils.isEmpty(t.alias)) t.name else t.alias
                    // For example, a studentCount of 30 shows as "学生：30人".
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
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getStringExtra("result")
                // Only http or https links are handled; any other scanned text is ignored without
                // feedback.
                if (!result.startsWith("http://") && !result.startsWith("https://")) {
                    return
                }
                // A missing "from" parameter defaults to "0"; a non-numeric value such as "abc"
                // turns into null through toIntOrNull.
                val from = UrlUtil.getParameter(result, "from", "0")
                var fromNumber = from.toIntOrNull()
                val classCode = UrlUtil.getParameter(result, "classCode", "")
                scanQrcode(fromNumber, classCode)
            }
        }
    }

    private fun scanQrcode(from: Int?, classCode: String?) {
        // Only from equal to 3 with a non-empty code starts a lookup: a link with
        // from=3&classCode=X1 searches X1, while from=2 or an empty code does nothing.
        if (from != null && from == 3 && !TextUtils.isEmpty(classCode)) {
            findClassByCode(classCode!!)
        }
    }

    /**
     * Supplies the layout the base activity inflates before setupView looks up these views.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_user_search_class
    }

}
