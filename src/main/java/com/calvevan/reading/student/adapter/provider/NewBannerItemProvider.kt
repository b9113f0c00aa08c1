/*
 * Binds the banner row of a multi-type list. It sets up a looping, auto-playing BannerViewPager
 * over the entity's listData and routes each page click by the JSON in that banner's content. Type
 * 4 opens the read-aloud list or main page through a service from RouterUtil. Type 6 opens a video
 * web page, and any other type opens a plain web page with role and type query parameters added.
 * Relative URLs in both web cases get Api.H5_DOMAIN in front.
 */
package com.calvevan.reading.student.adapter.provider

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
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
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.BannerContentEntity
import com.calvevan.reading.student.entity.BannerEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.webframework.WebPageActivity
import com.zhpan.bannerview.BannerViewPager

class NewBannerItemProvider : BaseItemProvider<NewNormalMultipleEntity<BannerEntity>, BaseViewHolder>() {

    override fun viewType(): Int {
        return Constant.TYPE_BANNER
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_banner
    }

    /**
     * Runs on each bind and reapplies the whole builder chain. create gets data.listData, the same
     * list the click handler indexes, so a page position maps straight to its banner.
     */
    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<BannerEntity>, position: Int) {
        val bannerView = helper.getView<BannerViewPager<BannerEntity, BannerViewHolder>>(R.id.banner_view)
        // Pages advance every 5000 ms and loop. The indicator sits 15 dp above the bottom edge,
        // converted to pixels for the current context.
        bannerView.setIndicatorVisibility(View.VISIBLE).setIndicatorColor(Color.WHITE, Color.parseColor("#907DEB"))
            .setIndicatorGravity(0)
            .setIndicatorStyle(4)
            .setIndicatorSlideMode(3)
            .setIndicatorMargin(0,0,0,ScreenUtils.dip2px(mContext,15f))
            .setInterval(5000)
            .setAutoPlay(true)
            .setCanLoop(true)
            .setHolderCreator{BannerViewHolder()}
            .setOnPageClickListener(object : BannerViewPager.OnPageClickListener{
                override fun onPageClick(position: Int) {
                    // position is the page index within listData. A banner whose content is empty
                    // ignores the click.
                    val curBanner = data.listData[position]
                    if (!TextUtils.isEmpty(curBanner.content)) {
                        // A JSON value of null parses to null, which skips both typed branches and
                        // ends in the empty-URL toast below.
                        val bannerContent = Gson().fromJson(curBanner.content, BannerContentEntity::class.java)
                        if (bannerContent != null && bannerContent.type == 4) {
                            val readAloudService = RouterUtil.provide(IReadAloudService::class.java)
                            // Only tabIndex 1 and 2 do anything. Any other tab index, or a missing
                            // service, makes the click do nothing.
                            if (bannerContent.tabIndex == 1) {
                                readAloudService?.run {
                                    // objectId is widened to Long for the service call, and the
                                    // context must be an Activity here.
                                    startReadAloudListFrom(mContext as Activity,bannerContent.objectName,bannerContent.objectId.toLong(),4)
                                }
                            } else if (bannerContent.tabIndex == 2) {
                                readAloudService?.run {
                                    startReadAloudMainFrom(mContext as Activity,bannerContent.bookCode,bannerContent.objectId.toLong(),bannerContent.objectName,4)
                                }
                            }
                        } else if (bannerContent != null && bannerContent.type == 6) {
                            val url: String? = bannerContent.url
                            if (!url.isNullOrEmpty()) {
                                // An absolute link is used as it is. For example, "/v/1" becomes
                                // Api.H5_DOMAIN + "/v/1".
                                val realUrl = if (url!!.startsWith("http")) {
                                    url
                                } else {
                                    Api.H5_DOMAIN + url
                                }
                            WebPageVideoActivity.openWebPage(mContext, realUrl, bannerContent.objectName)
                            } else {
                                ToastUtil.show(mContext, "URL为空")
                            }
                        } else {
                            // Handles every type other than 4 and 6, and also a null parse result,
                            // whose URL is then null.
                            var realUrl = bannerContent?.url
                            if (!realUrl.isNullOrEmpty()) {
                                var role = SpUtil.getRoleId()
                                // The page gets the user's role; type is 3 for role 1, otherwise 1
                                realUrl = if (role == 1) {
                                    "$realUrl${if (realUrl.contains("?")) "&" else "?"}role=${role}&type=3"
                                } else {
                                    "$realUrl${if (realUrl.contains("?")) "&" else "?"}role=${role}&type=1"
                                }
                                // The query is added before the domain prefix. So "/p?id=5" with
                                // role 1 becomes "/p?id=5&role=1&type=3", and then Api.H5_DOMAIN
                                // is put in front of that string.
                                if (!realUrl.startsWith("http")) {
                                    realUrl = "${Api.H5_DOMAIN}$realUrl"
                                }
                                WebPageActivity.openWebPage(mContext, realUrl)
                            } else {
                                ToastUtil.show(mContext, "URL为空")
                            }
                        }
                    }
                }
            })
            .create(data.listData)
    }
}
