/*
 * Shows a debug screen that lets the user choose the base address for the app entry and for H5
 * pages, and open any web address. setupView fills both address labels with the current Api values
 * and wires every click. Each label opens a list dialog, and the chosen address is only kept in
 * appDomain or h5Domain. The switch button later writes those fields through SpUtil, logs out and
 * ends the process. Each address opened from the input box is added to the H5UrlCacheUtils
 * history, and the history list below reopens it on tap or gives a menu on long press.
 */
package com.calvevan.webframework

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.webframework.adapter.H5UrlAdapter
import com.calvevan.webframework.utils.H5UrlCacheUtils

class ConfigActivity : BasicActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an Activity,
            // which Android otherwise refuses.
            Intent(context, ConfigActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }

    /**
     * 这个应用入口地址需要动态选择,切换domain后应用退出
     */
    var appDomain: String? = null

    /**
     * Holds the H5 address picked in initWeb. It stays null until a pick is made, and
     * onBindViewClick saves it under "h5Domain" only when it is not null.
     */
    var h5Domain: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_config
    }

    override fun setupView() {
        // These four views are exactly the ids that onBindViewClick handles, so any new clickable
        // view needs both a binding here and a branch there.
        bindViewClickListener(findViewById<TextView>(R.id.tv_webframe_right_text), findViewById<ImageView>(R.id.iv_webframe_back)
                , findViewById<Button>(R.id.btn_switch), findViewById<Button>(R.id.btn_open_web))
        findViewById<TextView>(R.id.tv_webframe_right_text).run {
            visibility = View.VISIBLE
            text = "调试"
        }
        findViewById<TextView>(R.id.tv_webframe_title).run {
            visibility = View.VISIBLE
            text = "调试页面"
        }
        initBack()
        initWeb()
        initWebDebug()
    }

    /**
     * Dispatches by view id. An id that is bound but has no branch here does nothing.
     */
    override fun onBindViewClick(view: View) {
        when(view.id) {
            R.id.tv_webframe_right_text -> {
                // Opens the jsbridge page bundled in the app's assets, not a remote address, using
                // the false-flag form of openWebPage.
                WebPageActivity.openWebPage(activity, false, "file:///android_asset/jsbridge.html")
            }
            R.id.iv_webframe_back -> {
                onBackPressed()
            }
            R.id.btn_switch -> {
                // Nothing is saved until the user confirms. The negative button has a null
                // listener, so cancelling only closes the dialog.
                DialogUtil.showAlertDialog(activity, "", "切换平台需要重新登录？", "确定", "取消",
                        DialogInterface.OnClickListener { _, _ ->
                            DialogUtil.showProgressDialog(activity, "", "保存中...")
                            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String>{

                                override fun doInBackground(): String {
                                    // Either field is still null if the user never picked from its
                                    // list. A null field is not written, so its saved value stays;
                                    // it is not replaced by the current Api domain.
                                    if (appDomain != null) SpUtil.setData("appDomain", appDomain)
                                    if (h5Domain != null) SpUtil.setData("h5Domain", h5Domain)
                                    // Holds the background step for two seconds, so the progress
                                    // dialog stays visible at least that long before onFinish
                                    // runs.
                                    Thread.sleep(2000)
                                    return ""
                                }

                                // Runs after the save. It dismisses the progress dialog, logs out,
                                // then kills this process, so no code after killProcess runs.
                                override fun onFinish(result: String?) {
                                    DialogUtil.dismissProgressDialog()
                                    AppUtil.appLogout()
                                    Process.killProcess(Process.myPid())
                                }

                                override fun onError(e: Throwable?) {
                                }

                            })
                        }, null)
            }
            R.id.btn_open_web -> {
                val url = findViewById<EditText>(R.id.et_url_content).text.toString()
                // TextUtils.isEmpty also treats a blank field as empty, so the toast branch runs
                // and nothing is opened or cached.
                if (!TextUtils.isEmpty(url)) {
                    var formatUrl = url
                    if (!formatUrl.startsWith("http")) {
                        formatUrl = "http://$formatUrl"
                    }
                    WebPageActivity.openWebPage(activity, formatUrl)
                    // Caches the address after opening it, then reloads the whole list from the
                    // cache so the new entry shows when the user returns.
                    H5UrlCacheUtils.addAddress(activity, formatUrl)
                    findViewById<TRecyclerView<String>>(R.id.recyclerView).setData(H5UrlCacheUtils.getAddressList(activity))
                } else {
                    ToastUtil.show(activity, "URL不能为空")
                }
            }
        }
    }

    /**
     * 应用入口地址
     */
    private fun initBack() {
        // The label shows the Api value until the user picks another address. The pick changes
        // only this label and appDomain, not Api.
        findViewById<TextView>(R.id.tv_back).text = Api.APP_DOMAIN
        findViewById<TextView>(R.id.tv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The list is rebuilt on every click: five fixed addresses, then the saved custom
                // one if any, then "自定义" as the last entry. With a saved custom address, the size
                // is 7 and index 6 is the input entry. Without one, the size is 6 and index 5 is
                // the input entry.
                var domains = arrayOf("http://203.0.113.37/api/", "http://dev.learnhub.example/api/"
                        , "http://chat.learnhub.example/api/", "https://uat.learnhub.example/api/", "https://app.learnhub.example/api/")
                val custom_appdomain = SpUtil.getData("custom_appdomain")
                if (!TextUtils.isEmpty(custom_appdomain)) {
                    domains += custom_appdomain
                }
                domains += "自定义"
                DialogUtil.showListDialog(activity, domains, DialogInterface.OnClickListener { dialog, which ->
                    if (which == domains.size - 1) {
                        val editText = EditText(activity)
                        AlertDialog.Builder(activity).setTitle("请输入地址").setView(editText)
                                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                    val url = editText.text.toString()
                                    if (TextUtils.isEmpty(url)) {
                                        ToastUtil.show(activity, "请输入地址")
                                    } else {
                                        appDomain = url
                                        findViewById<TextView>(R.id.tv_back).text = url
                                        // Saving under "custom_appdomain" puts this address just
                                        // before "自定义" in the next list. A later custom entry
                                        // replaces it.
                                        SpUtil.setData("custom_appdomain", url)
                                    }
                                }).setNegativeButton("取消", null).show()
                    } else {
                        appDomain = domains[which]
                        findViewById<TextView>(R.id.tv_back).text = domains[which]
                    }
                })
            }
        })
    }

    private fun initWeb() {
        // Works like initBack, but uses the H5 addresses, h5Domain and the "custom_h5domain" key.
        findViewById<TextView>(R.id.tv_web).text = Api.H5_DOMAIN
        findViewById<TextView>(R.id.tv_web).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var domains = arrayOf("http://203.0.113.37/", "http://dev.learnhub.example/"
                        , "http://nihao.learnhub.example/", "https://uat.learnhub.example/", "https://read.learnhub.example/")
                val custom_h5domain = SpUtil.getData("custom_h5domain")
                if (!TextUtils.isEmpty(custom_h5domain)) {
                    domains += custom_h5domain
                }
                domains += "自定义"
                DialogUtil.showListDialog(activity, domains, DialogInterface.OnClickListener { dialog, which ->
                    if (which == domains.size - 1) {
                        val editText = EditText(activity)
                        AlertDialog.Builder(activity).setTitle("请输入地址").setView(editText)
                                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                    val url = editText.text.toString()
                                    if (TextUtils.isEmpty(url)) {
                                        ToastUtil.show(activity, "请输入地址")
                                    } else {
                                        h5Domain = url
                                        findViewById<TextView>(R.id.tv_web).text = url
                                        // This address is kept for the next list. It reaches
                                        // "h5Domain" only when the switch button is confirmed.
                                        SpUtil.setData("custom_h5domain", url)
                                    }
                                }).setNegativeButton("取消", null).show()
                    } else {
                        h5Domain = domains[which]
                        findViewById<TextView>(R.id.tv_web).text = domains[which]
                    }
                })
            }
        })
    }

    private fun initWebDebug() {
        // The adapter is given as a class, and the rows come from the same history cache that
        // btn_open_web adds to.
        findViewById<TRecyclerView<String>>(R.id.recyclerView).setAdapter(H5UrlAdapter::class.java)
        findViewById<TRecyclerView<String>>(R.id.recyclerView).setData(H5UrlCacheUtils.getAddressList(activity))
        findViewById<TRecyclerView<String>>(R.id.recyclerView).setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Reads the address from the list's current data at the tapped position, so after
                // a reload in onBindViewClick it matches what is shown.
                val url = findViewById<TRecyclerView<String>>(R.id.recyclerView).getData()[position] as String
                WebPageActivity.openWebPage(activity, url)
            }
        })
        findViewById<TRecyclerView<String>>(R.id.recyclerView).setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                // Offers delete and copy for the long-pressed row. ConfigItemMenuListener receives
                // this activity and the row position to act on.
                DialogUtil.showListDialog(activity, arrayOf("删除","复制")
                        , ConfigItemMenuListener(activity as ConfigActivity, position))
                return false
            }
        })
    }

}
