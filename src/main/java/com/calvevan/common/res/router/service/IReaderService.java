package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

//阅读器
public interface IReaderService extends IProvider {

    //打开电子书
    void openBook(Context context, long bookId, String fileType, String fileUrl);

    //打开电子书，fileId 为书的文件 id
    void openBookByInk(Context context, long bookId, String fileType, String fileUrl, String fileId);
}
