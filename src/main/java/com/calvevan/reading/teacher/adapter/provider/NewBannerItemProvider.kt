/*
 * Binds the home-page banner row of a multi-type list by setting up the row's BannerViewPager as
 * an auto-playing, looping carousel of BannerEntity pages. A page click parses that page's content
 * JSON into a BannerContentEntity, and its type picks the destination. Type 4 goes to the
 * read-aloud service, chosen further by tabIndex. Type 6 opens WebPageVideoActivity. Any other
 * type opens WebPageActivity with role query parameters added. Relative URLs are prefixed with
 * Api.H5_DOMAIN before opening.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.google.gson.Gson
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.api.Api
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IReadAloudService
import com.calvevan.interactive.mvp.activity.WebPageVideoActivity
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.BannerContentEntity
import com.calvevan.reading.teacher.entity.BannerEntity
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.webframework.WebPageActivity
import com.zhpan.bannerview.BannerViewPager

/**
 * @describe 首页banner
 */
class NewBannerItemProvider : BaseItemProvider<NewNormalMultipleEntity<BannerEntity>, BaseViewHolder>() {

    /**
     * The multi-type adapter matches rows whose type is Constant.TYPE_BANNER to this provider.
     */
    override fun viewType(): Int {
        return Constant.TYPE_BANNER
    }

    override fun layout(): Int {
        return R.layout.teacher_layout_item_banner
    }

    /**
     * Runs on every bind; data.listData is both the page list passed to create and the list
     * indexed on click, so a click position points at the entity shown on that page.
     */
    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<BannerEntity>, position: Int) {
        // All indicator, interval (5000 ms), auto-play and loop settings are chained first;
        // create(data.listData) at the end supplies the pages, each built by a new
        // BannerViewHolder.
        helper.getView<BannerViewPager<BannerEntity, BannerViewHolder>>(R.id.banner_view)
                .setIndicatorVisibility(View.VISIBLE)
                .setIndicatorColor(Color.WHITE, Color.parseColor("#907DEB"))
                .setIndicatorGravity(0)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(3)
                .setIndicatorMargin(0, 0, 0, ScreenUtils.dip2px(mContext, 15f))
                .setInterval(5000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setHolderCreator { BannerViewHolder() }
                .setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                    override fun onPageClick(position: Int) {
                        val bannerEntity = data.listData[position] as BannerEntity
                        // A page with empty content is not clickable in effect: nothing happens.
                        if (!TextUtils.isEmpty(bannerEntity.content)) {
                            val bannerBean = Gson().fromJson(bannerEntity.content, BannerContentEntity::class.java)
                            Log.e("banner数据", bannerEntity.content)
                            if (bannerBean != null && bannerBean.type == 4) {
                                // The router may return no service; the safe calls below then do
                                // nothing.
                                val service = RouterUtil.provide(IReadAloudService::class.java)
                                // Only tabIndex 1 and 2 lead anywhere; any other value ends the
                                // click silently, and both branches pass objectId as a Long.
                                if (bannerBean.tabIndex == 1) {
                                    service?.startReadAloudListFrom(mContext as Activity, bannerBean.objectName, bannerBean.objectId.toLong(), 4)
                                } else if (bannerBean.tabIndex == 2) {
                                    service?.startReadAloudMainFrom(mContext as Activity, bannerBean.bookCode, bannerBean.objectId.toLong(), bannerBean.objectName, 4)
                                }
                            } else if (bannerBean != null && bannerBean.type == 6) {
                                // For type 6, an empty URL only shows a toast.
                                if (bannerBean.url.isNullOrEmpty()) {
                                    ToastUtil.show(mContext, "URL为空")
                                } else {
                                    // A URL already starting with "http" is kept, while "/video/1"
                                    // becomes Api.H5_DOMAIN + "/video/1".
                                    val url = if (bannerBean.url.startsWith("http")) bannerBean.url else Api.H5_DOMAIN + bannerBean.url
                                    WebPageVideoActivity.openWebPage(mContext, url, bannerBean.objectName)
                                }
                            } else if (bannerBean?.url.isNullOrEmpty()) {
                                // Reached for any other type with an empty URL, and also when
                                // parsing gave null, since bannerBean?.url is then null.
                                ToastUtil.show(mContext, "URL为空")

                            } else {
                                val roleId = SpUtil.getRoleId()
                                // The separator depends on whether a query already exists. With
                                // role 1, "/page?x=1" becomes "/page?x=1&role=1&type=3". With role
                                // 2, "/page" becomes "/page?role=2&type=1".
                                val wrapperUrl = bannerBean?.url + (if (bannerBean?.url?.contains("?")!!) "&" else "?") + "role=${roleId}&type=${if (roleId == 1) "3" else "1"}"
                                // The domain prefix is added after the query is built, so relative
                                // paths still get role parameters.
                                val fullUrl = if (!wrapperUrl.startsWith("http")) {
                                    Api.H5_DOMAIN + wrapperUrl
                                } else wrapperUrl
                                WebPageActivity.openWebPage(mContext, fullUrl)
                            }
                        }
                    }
                }).create(data.listData)
    }
}
