/*
 * Declares read-aloud screen launchers and a share-record call as an ARouter provider interface;
 * each method takes the Activity to start from plus course, album or item ids.
 */
package com.calvevan.common.res.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IReadAloudService extends IProvider {

    //首页
    void startReadAloudHome(Activity activity, int courseId);

    //专辑列表页
    void startReadAloudList(Activity activity, String albumName, long albumId);

    //按来源进入专辑列表
    void startReadAloudListFrom(Activity activity, String albumName, long albumId, int albumFrom);

    //详情页
    void startReadAloudMain(Activity activity, long type, long id, String schoolName);

    /**
     * Overload that also passes an album id and a page type.
     */
    void startReadAloudMain(Activity activity, long type, long id, String schoolName, int albumId, long showPageType);

    void startReadAloudMainFrom(Activity activity, long type, long id, String schoolName,int albumId);



    //评论页
    void startReadAloudReviews(Activity activity,String tid,String oid);

    void shareRecordAdd(Activity activity,int shareType,int albumId,long shareId,String content);


}
