/*
 * Declares an ARouter provider for opening a web page or web video page by URL and title, and two
 * fixed agreement pages.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 打开网页服务
 */
public interface IOpenWebPageService extends IProvider {

    void openWebPager(Context context, String webPageUrl, String webPageTitle);

    void openWebVideoPager(Context context, String webPageUrl, String webPageTitle);

    void openUserAgreementProtocol(Context context);

    void openPrivacyPolicyProtocol(Context context);
}
