package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

//答题卡（教师端）
public interface ISheetTeacherService extends IProvider {

    //获取正在创建的答题卡作业数据（json）
    String getCardWorkData();
}
