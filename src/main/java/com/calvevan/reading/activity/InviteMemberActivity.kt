/*
 * Shows a class invitation card. The class entity passed in the intent fills the logo, name and
 * code, and then a QR code for a class link is requested from the server. When the base64 reply
 * arrives, it is decoded into the QR view and the whole card view is snapshotted into
 * shareViewBitmap. The save and share buttons both use that snapshot, so they do nothing until the
 * reply has arrived. Activity results are passed on to ShareService.
 */
package com.calvevan.reading.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.CreateClassResultEntity
import com.calvevan.common.res.entity.CreateQcodeEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.ImgUtils
import com.calvevan.reading.R
import com.calvevan.reading.share.entity.ShareContentEntity
import com.calvevan.reading.share.entity.ThumbEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.share.service.ShareType
import com.calvevan.reading.utils.Constant

import kotlinx.android.synthetic.main.activity_invite_member.*

/**
 * 邀请班级成员页面
 */
class InviteMemberActivity : BasicActivity() {

    // Set in setupView from the serializable "classEntity" extra before any other method reads it;
    // if the extra is missing, the non-null cast throws there.
    lateinit var createClassResultEntity: CreateClassResultEntity
    override fun getLayoutId(): Int {
        return R.layout.activity_invite_member
    }

    override fun setupView() {
        bindViewClickListener<View>(tv_save_to_phone, tv_share_qcode, iv_back)
        tv_bar_title.text = "邀请班级成员"
        createClassResultEntity = intent.getSerializableExtra("classEntity") as CreateClassResultEntity
        if (!TextUtils.isEmpty(createClassResultEntity.image)) {
            GlideUtil.loadImage(iv_class, createClassResultEntity.image)
        }
        // The alias is shown when it is set, otherwise the name; for example, a null alias with
        // name "A" shows "A".
        tv_class_name.text = if (TextUtils.isEmpty(createClassResultEntity.alias))
            createClassResultEntity.name
        else createClassResultEntity.alias
        tv_class_code.text = "班级号码：" + createClassResultEntity.code
        // Called last, so the request uses the class code read above.
        getClassQcode()
    }

    /**
     * 获取班级二维码
     */
    private fun getClassQcode() {
        val createQcodeEntity = CreateQcodeEntity()
        createQcodeEntity.logoBgColor = "0xffff0000"
        createQcodeEntity.logoRate = 10
        createQcodeEntity.logoStyle = "ROUND"
        createQcodeEntity.logoBorder = false
        createQcodeEntity.logo = Constant.APP_LOGO
        // The class code is appended as the classCode query value of the H5 link encoded in the QR
        // image; the logo fields above are sent along with it.
        createQcodeEntity.content = "http://" + Api.H5_DOMAIN + "/qr-code/index.html#/detail?from=3&classCode=" + createClassResultEntity.code
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).createQcodeImg(createQcodeEntity), object : HttpOnNextListener<String>() {
            override fun onNext(t: String) {
                // The reply is a base64 image. It must be set on iv_qcode before
                // initShareViewBitmap runs, so that the snapshot contains the QR code.
                val qcodeImage = ImgUtils.base64ToBitmap(t)
                iv_qcode.setImageBitmap(qcodeImage)
                initShareViewBitmap()
            }
        })
    }


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_save_to_phone -> {
                saveView2Gallery()
            }
            R.id.tv_share_qcode -> {
                // Null until the QR reply has produced the snapshot. The same bitmap serves as the
                // shared image and as the source of its thumbnail.
                if (shareViewBitmap != null) {
                    val context: Context = activity
                    val shareContentEntity = ShareContentEntity()
                    shareContentEntity.bitmap = shareViewBitmap
                    shareContentEntity.thumb = ThumbEntity(context, shareViewBitmap!!)
                    ShareService.getInstance().showShareDialog(activity, ShareType.BITMAP, shareContentEntity)
                }
            }
        }
    }

    // Snapshot of cl_save_view; it stays null until the QR request succeeds and is replaced on
    // each initShareViewBitmap call.
    var shareViewBitmap: Bitmap? = null

    private fun initShareViewBitmap() {
        //缓存图片
        cl_save_view.isDrawingCacheEnabled = true  // 开启cacheView的Cache.
        cl_save_view.buildDrawingCache()           // 建立Cache.
        // 从Cache中取出Bitmap...
        shareViewBitmap = Bitmap.createBitmap(cl_save_view.drawingCache)
        cl_save_view.isDrawingCacheEnabled = false
    }

    private fun saveView2Gallery() {
        // 二维码尚未加载完成时没有可保存的图片
        val bitmap = shareViewBitmap ?: return
        // The boolean from ImgUtils.saveImageToGallery picks the success or failure toast text.
        val result = ImgUtils.saveImageToGallery(this, bitmap)
        Toast.makeText(this@InviteMemberActivity, "保存" + if (result) "成功" else "失败", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the base class, so share flows opened from the share dialog can receive their
        // results.
        ShareService.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }
}
