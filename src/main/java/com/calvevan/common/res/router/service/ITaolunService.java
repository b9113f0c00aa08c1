/*
 * Declares discussion-screen launchers keyed by a string id, as an ARouter provider; init takes a
 * server time and app type.
 */
package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITaolunService extends IProvider  {

    void init(long serverTime,int appType);

    void startTaolunTheme(String id);

    void startTaolunGroup(String id);

    void startTaolunVote(String id);

    void startTaolunWork(String id,String title);

    void startTaolunWriting(String id);


}
