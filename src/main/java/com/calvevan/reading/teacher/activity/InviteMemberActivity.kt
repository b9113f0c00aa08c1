/*
 * Shows a class's invitation card, with the class image, the display name, the class code and a QR
 * code fetched from the server, and lets the user save or share a picture of the card. The class
 * comes from the "classEntity" intent extra. When the QR image arrives as base64, it is shown, and
 * the card view is then drawn into shareViewBitmap. Save and share both use that bitmap and do
 * nothing before it exists. Activity results are passed on to ShareService for the share flow.
 */
package com.calvevan.reading.teacher.activity

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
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
import com.calvevan.reading.share.entity.ShareContentEntity
import com.calvevan.reading.share.entity.ThumbEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.share.service.ShareType
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.util.Constant

import kotlinx.android.synthetic.main.teacher_activity_invite_member.*

/**
 * 邀请班级成员
 */
class InviteMemberActivity : BasicActivity() {
    // Set in setupView from the intent extra, which must hold a CreateClassResultEntity because
    // the cast is unchecked.
    lateinit var createClassResultEntity: CreateClassResultEntity
    // Stays null until the QR code has loaded and the card has been captured.
    var shareViewBitmap: Bitmap? = null
    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_invite_member
    }

    override fun setupView() {
        bindViewClickListener(tv_save_to_phone, tv_share_qcode, iv_back)
        tv_teacher_title.text = "邀请班级成员"
        createClassResultEntity = intent.getSerializableExtra("classEntity") as CreateClassResultEntity
        // When the image is empty, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(createClassResultEntity.image)) {
            GlideUtil.loadImage(iv_class, createClassResultEntity.image, R.drawable.public_icon_placeholder, R.drawable.teacher_ic_class_default)
        }
        // The alias is shown when it is set; otherwise the class name is shown.
        tv_class_name.text = if (TextUtils.isEmpty(createClassResultEntity.alias)) createClassResultEntity.name else createClassResultEntity.alias
        tv_class_code.text = "班级号码：${createClassResultEntity.code}"
        getClassQcode()
    }

    private fun getClassQcode() {
        val qrCodeEntity = CreateQcodeEntity()
        qrCodeEntity.logoBgColor = "0xffff0000"
        qrCodeEntity.logoRate = 10
        qrCodeEntity.logoStyle = "ROUND"
        qrCodeEntity.logoBorder = false
        qrCodeEntity.logo = Constant.APP_LOGO
        // The QR code encodes an H5 page link carrying the class code; for example, code 1234 ends
        // the link with "&classCode=1234".
        qrCodeEntity.content = Api.H5_DOMAIN + "qr-code/index.html#/detail?from=3&classCode=${createClassResultEntity.code}"
        val observable = ApiUtil.getApiService(this).createQcodeImg(qrCodeEntity)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String) {
                // The response body is base64 image text, which is decoded into the bitmap shown
                // in iv_qcode.
                val bitmap = ImgUtils.base64ToBitmap(entity)
                findViewById<ImageView>(R.id.iv_qcode).setImageBitmap(bitmap)
                // The card is captured only here, after the QR bitmap has been set, so save and
                // share stay inactive until the request succeeds.
                initShareViewBitmap()
            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_save_to_phone -> {
                saveView2Gallery()
            }
            R.id.tv_share_qcode -> {
                // Tapping share while no capture exists does nothing and shows no message.
                shareViewBitmap?.let {
                    val shareContentEntity = ShareContentEntity()
                    shareContentEntity.bitmap = it
                    // The same bitmap is used both as the shared image and as its thumbnail.
                    shareContentEntity.thumb = ThumbEntity(activity, it)
                    ShareService.getInstance().showShareDialog(activity, ShareType.BITMAP, shareContentEntity)
                }
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    private fun initShareViewBitmap() {
        // The drawing cache is turned on only for this capture and turned off again right after
        // it.
        cl_save_view.isDrawingCacheEnabled = true //声明cl_save_view允许当前绘制缓存
        cl_save_view.buildDrawingCache()
        shareViewBitmap = Bitmap.createBitmap(cl_save_view.drawingCache) //获取bitmap
        cl_save_view.isDrawingCacheEnabled = false
    }

    private fun saveView2Gallery() {
        // The bitmap exists only after the QR code has loaded
        val bitmap = shareViewBitmap ?: return
        val result = ImgUtils.saveImageToGallery(this, bitmap)
        // The toast shows the success or failure text chosen from the value that
        // saveImageToGallery returns.
        Toast.makeText(this, "保存" + if (result) "成功" else "失败", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareService.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }
}
