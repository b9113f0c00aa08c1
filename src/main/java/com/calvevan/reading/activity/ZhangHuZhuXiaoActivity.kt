/*
 * Account-deactivation screen whose layout comes from getLayoutId. setupView only sets the bar
 * title, and onCreate adds nothing beyond the base class.
 */
package com.calvevan.reading.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.project.common.base.BasicActivity
import com.calvevan.reading.R

import kotlinx.android.synthetic.main.activity_zhang_hu_zhu_xiao.*

@Route(path = "/user/zhanghuzhuxiao")
class ZhangHuZhuXiaoActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_zhang_hu_zhu_xiao
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun setupView() {

        tv_bar_title.text = "账号注销"
    }
}
