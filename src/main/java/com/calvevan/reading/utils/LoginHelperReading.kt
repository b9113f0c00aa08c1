/*
 * Drives the reading app's log-in. A password login, a password-less login or a third-party bind
 * request first stores the returned tokens, then a user-detail request passes the user to
 * startActivity, which saves it in SpUtil and calls LoginNextUtils.nextPage with a
 * LoginNextListener whose callbacks pick the next screen. If validation fails, a toast is shown
 * and the code returns before any request is made. The progress dialog appears only when
 * showDialog is set, and it is dismissed on login or detail errors and once the user is stored.
 */
package com.calvevan.reading.utils

import android.os.Bundle
import android.text.TextUtils

import com.jess.arms.base.BaseActivity
import com.jess.arms.utils.ArmsUtils
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindRegisterEntity
import com.calvevan.common.res.entity.BindRegisterResultEntity
import com.calvevan.common.res.entity.LoginEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.EasyAES
import com.calvevan.common.res.utils.InputTool
import com.calvevan.reading.activity.AddClassActivity
import com.calvevan.reading.api.ApiService
import com.calvevan.reading.entity.LoginRecordEntity

/**
 * 登录流程：登录、获取用户详情并跳转到对应页面
 */
class LoginHelperReading(private val activity:BaseActivity<*>,private val showDialog:Boolean) {

    /**
     * 登录
     * @param userName
     * @param password
     */
    fun ssoLogin(userName: String?, password: String?) {
        // Each validator shows its own toast, so these early returns need no further message.
        if(!validateUserName(userName)){
            return
        }
        if(!validatePassword(password)){
            return
        }
        InputTool.hideKeyboard(activity)
        if (showDialog) {
            DialogUtil.showProgressDialog(activity, "请稍等", "正在登录...")
        }

        val loginEntity = LoginEntity()
        loginEntity.name = userName
        // Only the AES-encrypted password goes into the request; the plain value is kept for
        // getUserDetail and the default-password check.
        loginEntity.password = EasyAES.encryptString(password)
        loginEntity.appId = Constant.APP_ID
        loginEntity.terminalType = Constant.TERMINAL_TYPE

        var observable = ApiUtil.getApiService( activity).ssoLoginDo(loginEntity);
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<LoginEntity>() {
                    override fun onNext(loginEntity: LoginEntity) {
                        // Tokens are saved before the user-detail request is issued; a response
                        // without a token or user throws at these !! calls.
                        SpUtil.setToken(loginEntity.token!!.accessToken)
                        SpUtil.setRefreshToken(loginEntity.token!!.refreshToken)
                        // Passes the plain password on so startActivity can tell whether a
                        // password was used and whether it is a default one.
                        getUserDetail(loginEntity.user!!.id, userName, password)
                    }
                    override fun onError(e: Throwable) {
                        // The dialog is dismissed before the listener's default error handling
                        // runs.
                        DialogUtil.dismissProgressDialog()
                        super.onError(e)
                    }

                })

    }

    /**
     * 无需密码的登录
     * @param userName
     */
    fun ssoLogin2(userName: String?) {
        if(!validateUserName(userName)){
            return
        }
        InputTool.hideKeyboard(activity)
        if (showDialog) {
            DialogUtil.showProgressDialog(activity, "请稍等", "正在登录...")
        }
        val loginEntity = LoginEntity()
        loginEntity.name = userName
        // A fixed literal fills the password field, because this path validates no password.
        loginEntity.password = "********"
        loginEntity.appId = Constant.APP_ID
        loginEntity.terminalType = Constant.TERMINAL_TYPE
        var observable = ApiUtil.getApiService(activity).ssoLogin2(loginEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<LoginEntity>() {
                    override fun onNext(loginEntity: LoginEntity) {
                        SpUtil.setToken(loginEntity.token!!.accessToken)
                        SpUtil.setRefreshToken(loginEntity.token!!.refreshToken)
                        // An empty password makes startActivity store an empty password field and
                        // leaves isDefaultPwd false.
                        getUserDetail(loginEntity.user!!.id, userName, "")
                    }
                    override fun onError(e: Throwable) {
                        DialogUtil.dismissProgressDialog()
                        super.onError(e)
                    }
                })
    }

    /**
     * 获取用户详情 进行下一步判断
     */
    private fun getUserDetail(userId: Long,userName:String?,password:String?) {
        // Works for both login paths and for the third-party path once phone and role are bound.
        var userDetail = ApiUtil.getApiService(activity).getUserDetail(userId);
        HttpManager.getInstance().doHttpRequest(activity, userDetail,
                object : HttpOnNextListener<UserEntity>() {
                    override fun onNext(userEntity: UserEntity?) {
                        // A null user stops the flow with a toast and nothing is stored.
                        if (userEntity != null) {
                            startActivity(userEntity,userName,password)
                        } else {
                            DialogUtil.dismissProgressDialog()
                            ToastUtil.show(activity, "用户信息不存在")
                        }
                    }
                    override fun onError(e: Throwable) {
                        DialogUtil.dismissProgressDialog()
                        super.onError(e)
                    }
                })
    }

    /**
     * Stores the user and login state in SpUtil, dismisses the dialog, then lets LoginNextUtils
     * choose which listener callback runs.
     */
    private fun startActivity(userEntity: UserEntity?,userName:String?, password: String?) {
        // Only whether the log-in used a password is kept, never the password itself
        userEntity?.password = if (password.isNullOrEmpty()) password else "********"
        // The flag is true only for a non-null name starting with "gx", e.g. "gx01" gives true and
        // "ab01" gives false.
        AppConfig.isOtherLogin = userEntity?.name != null && userEntity.name!!.startsWith("gx")
        SpUtil.setData("versionCode", VersionUtil.getCurrVersionCode(activity))
        SpUtil.setUser(userEntity)
        // parseLong throws NumberFormatException if userId is null or not numeric, and a null
        // termId throws at the next line.
        SpUtil.setUserId(java.lang.Long.parseLong(userEntity?.userId))
        SpUtil.setTermId(userEntity?.termId?.toLong()!!)
        // Only the first role in roleList is stored; a null or empty list leaves the stored role
        // id as it was.
        if (!userEntity?.roleList.isNullOrEmpty()) {
            SpUtil.setRoleId(userEntity!!.roleList[0].id.toLong())
        }

        SpUtil.setData("userName",userName)
        SpUtil.setBoolean("guide",true)
        DialogUtil.dismissProgressDialog()

        // The first operand compares two equal literals and is always true, so the flag depends
        // only on a non-empty password matching one of three fixed values.
        var isDefaultPwd = "com.calvevan.reading"=="com.calvevan.reading" && !StringUtil.isEmpty(password) && (password.equals("000000") || password.equals("qd654321") || password.equals("Qd654321"))

        LoginNextUtils.nextPage(userEntity,isDefaultPwd,object : LoginNextListener {
            // Only the two has-class callbacks call loginSuccessTip, so only they record the login
            // and finish this activity.
            override fun roleStudentHasClass() {
                RouterUtil.navigation("/student/StudentMainActivity")
                loginSuccessTip()
            }

            override fun roleStudentNoClass() {
                // The student callback passes 1 here and the teacher callback passes 2.
                AddClassActivity.startActivity(activity, 1)
            }

            override fun roleStudentChangePassword() {
                RouterUtil.navigation("/student/changePassword")
            }

            override fun roleTeacherHasClass() {
                RouterUtil.navigation("/teacher/TeacherMainActivity")
                loginSuccessTip()
            }

            override fun roleTeacherNoClass() {
                AddClassActivity.startActivity(activity, 2)
            }

            override fun roleTeacherChangePassword() {
                RouterUtil.navigation("/teacher/changePassword")
            }

            override fun noRole() {
                var bundle = Bundle()
                // userId is parsed again and passed under Constant.USER_ID so the role screen
                // receives it.
                bundle.putLong(Constant.USER_ID, java.lang.Long.parseLong(userEntity!!.userId))
                RouterUtil.navigation(activity, "/app/setUserRole", bundle)
            }

            override fun roleError() {
                // Shows only a toast, because the dialog was already dismissed before nextPage.
                ToastUtil.show(activity, "暂不支持该类型账户登录")

            }

        })
    }

    /**
     * 登录成功提示
     */
    private fun loginSuccessTip() {
        // Reads the id saved by startActivity, so this only works after SpUtil.setUserId has run.
        var loginRecordEntity = LoginRecordEntity(SpUtil.getUserId())
        // Gets ApiService from the framework's repository manager instead of through ApiUtil.
        var observable = ArmsUtils.obtainAppComponentFromContext(activity).repositoryManager().obtainRetrofitService(ApiService::class.java).loginRecordAdd(loginRecordEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<String>() {
                    // The result is ignored, and failures go to the listener's default onError.
                    override fun onNext(result: String) {
                    }
                })
        // finish() runs right after the request is queued and does not wait for its result.
        activity.finish()
        if (showDialog){
            ToastUtil.show(activity, "登录成功")
        }
    }

    private fun validateUserName(userName: String?): Boolean {
        when {
            // An empty or null name shows a toast and falls through to return false; any other
            // name returns true.
            TextUtils.isEmpty(userName) -> ToastUtil.show(activity, "用户名不能为空")
            else -> return true
        }
        return false
    }

    private fun validatePassword(password: String?): Boolean {
        when {
            TextUtils.isEmpty(password)-> ToastUtil.show(activity, "密码不能为空")
            // The !! is reached only after isEmpty has ruled out null; lengths 6 to 20 are
            // accepted inclusively, e.g. 5 fails and 20 passes.
            password!!.length in 6..20 ->return true
            else-> ToastUtil.show(activity, "密码长度为8-20位")
        }
        return false
    }

    /**
     * 其他平台登录 需要绑定手机 和 设置角色
     * @param openId
     * @param bindLoginType
     */
    fun loginByOtherPaltForm(openId: String?, bindLoginType: Int) {
        // Builds the bind request from the openId and bind type along with the same app and
        // terminal ids used by the other logins.
        val bindRegisterEntity = BindRegisterEntity()
        bindRegisterEntity.bindType=(bindLoginType)
        bindRegisterEntity.bindUuid=(openId)
        bindRegisterEntity.appId = Constant.APP_ID
        bindRegisterEntity.terminalType = Constant.TERMINAL_TYPE
        var bindRegisterOtherPlatForm = ApiUtil.getApiService(activity ).getBindRegisterOtherPlatForm(bindRegisterEntity)
        HttpManager.getInstance().doHttpRequest(activity,bindRegisterOtherPlatForm,object :HttpOnNextListener<BindRegisterResultEntity>() {
            override fun onNext(bindRegisterResultEntity: BindRegisterResultEntity) {

                // Tokens are stored before branching, so every one of the three paths below starts
                // with them saved.
                SpUtil.setToken(bindRegisterResultEntity.token!!.accessToken)
                SpUtil.setRefreshToken(bindRegisterResultEntity.token!!.refreshToken)

                // The phone check comes first, so an account with no phone goes to phone binding
                // even if it also has no role; user details are fetched only when both marks are
                // set.
                if(!bindRegisterResultEntity.isMobilePhoneMark){
                    RouterUtil.navigation("/app/bindPhoneNumber")
                } else if(!bindRegisterResultEntity.isRoleMark){
                    // The user id is saved only on this branch, before the role screen opens.
                    SpUtil.setUserId(bindRegisterResultEntity.userId)
                    // 跳转角色选择
                    RouterUtil.navigation(activity,"/app/setUserRole")
                }else {
                    // Empty name and password make startActivity store an empty password field and
                    // leave isDefaultPwd false.
                    getUserDetail(bindRegisterResultEntity.userId,"","")
                }
            }

        })
    }

}
