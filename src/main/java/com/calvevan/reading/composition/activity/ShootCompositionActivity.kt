/*
 * Camera screen for photographing handwritten compositions, up to nine shots, before sending them
 * for recognition. Shots from CameraProxy arrive in mPictureCallback, which rotates the JPEG to
 * match the device orientation and shows it in a preview panel. Confirming saves it through
 * ImageSaveTask and adds it to shootPhotoPathList. The orientation string is written by a sensor
 * listener registered in onResume and removed in onPause. Completing uploads the files, sends the
 * returned URLs to the picture-check API, opens ConfirmSubmitActivity and finishes; the album
 * screen can hand back an edited list through onActivityResult.
 */
package com.calvevan.reading.composition.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.IUploadFileListener
import com.calvevan.common.res.utils.UploadFileUtils
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.composition.R
import com.calvevan.reading.composition.entity.CompositionPictureCheck
import com.calvevan.reading.composition.entity.PhotoAlbumEntity
import com.calvevan.reading.composition.entity.PostPictureCheck
import com.calvevan.reading.composition.util.ApiUtil
import com.calvevan.reading.composition.util.ImageUtils
import com.calvevan.reading.composition.util.OrientationListener
import com.calvevan.reading.composition.util.Utils
import com.calvevan.reading.composition.view.CameraProxy
import com.calvevan.reading.composition.view.CameraSurfaceView

import java.io.ByteArrayOutputStream

class ShootCompositionActivity : BasicActivity() {

    companion object {
        private val bundle = Bundle()

        /**
         * Entry point for other screens; it delegates to start, which attaches the companion's
         * single shared bundle as the intent extras.
         */
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, ShootCompositionActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null if the camera view is not found; every use goes through ?., so camera calls then
     * do nothing.
     */
    private var cameraProxy: CameraProxy? = null

    // 下次点击时是否开启闪光灯
    private var isLight = true

    // 拍摄图片的缓存
    private var imageData: ByteArray? = null

    /**
     * Supplies the layout resource that every findViewById in this class looks up views in.
     */
    override fun getLayoutId(): Int {
        return R.layout.composition_activity_shoot
    }

    /**
     * Wires every clickable view to onBindViewClick, hides the share button, sets the title and
     * prepares the camera proxy and accelerometer used later by onResume.
     */
    override fun setupView() {
        bindViewClickListener(findViewById<ImageView>(R.id.composition_iv_finish),
                findViewById<ImageView>(R.id.composition_iv_shoot),
                findViewById<CircleImageView>(R.id.composition_iv_preview_picture),
                findViewById<ImageView>(R.id.composition_iv_flashlight),
                findViewById<TextView>(R.id.composition_tv_complete),
                findViewById<TextView>(R.id.preview_tv_rephotograph),
                findViewById<ImageView>(R.id.preview_iv_confirm))

        findViewById<ImageView>(R.id.composition_iv_share).visibility = View.GONE
        findViewById<TextView>(R.id.composition_tv_title).text = "请拍摄手写体文本"

        // 初始化相机
        cameraProxy = findViewById<CameraSurfaceView>(R.id.composition_csv_camers)?.cameraProxy
        // If this stays null, onResume skips sensor registration and orientaion keeps its default
        // "vertical".
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mAccel = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // 初始化预览图像
        findViewById<CircleImageView>(R.id.composition_iv_preview_picture).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.public_default_iv_placeholder))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.composition_iv_finish -> {
                finish()
            }
            R.id.composition_iv_shoot -> {
                // The count only grows when a shot is confirmed, so with 8 saved a ninth capture
                // is still allowed and at 9 a toast is shown instead.
                if (shootPhotoPathList.size < 9) {
                    cameraProxy?.takePicture(mPictureCallback)
                } else {
                    Toast.makeText(this, "最多拍摄9张~", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.composition_iv_preview_picture -> {
                // 打开已拍摄的照片
                val intent = Intent(activity, OpenPhotoAlbumActivity::class.java)
                // Request code 1 here is the one onActivityResult checks for when the album screen
                // returns.
                intent.putExtra("shootPhotoPathList", shootPhotoPathList)
                startActivityForResult(intent, 1)
            }
            R.id.composition_iv_flashlight -> {
                // 闪光灯
                if (isLight) {
                    findViewById<ImageView>(R.id.composition_iv_flashlight).setImageResource(R.drawable.composition_ic_flaslight_open)
                    cameraProxy?.setLight(true)
                } else {
                    findViewById<ImageView>(R.id.composition_iv_flashlight).setImageResource(R.drawable.composition_ic_flashlight_close)
                    cameraProxy?.setLight(false)
                }
                isLight = !isLight
            }
            R.id.composition_tv_complete -> {
                // An empty list stops here with a toast, before the progress dialog is shown.
                if (shootPhotoPathList.size == 0) {
                    Toast.makeText(this, "请选择作文照片~", Toast.LENGTH_SHORT).show()
                    return
                }
                // The dialog stays up until either the upload error handler or one of the
                // picture-check callbacks dismisses it.
                DialogUtil.showProgressDialog(activity, "正在AI识别", "")
                // 拍照完成，发起上传
                uploadImageUrl(shootPhotoPathList)
            }
            R.id.preview_tv_rephotograph -> {
                // Retaking throws the preview away; imageData is simply overwritten by the next
                // capture.
                findViewById<View>(R.id.composition_include_preview).visibility = View.GONE
                findViewById<CameraSurfaceView>(R.id.composition_csv_camers).visibility = View.VISIBLE
            }
            R.id.preview_iv_confirm -> {
                findViewById<View>(R.id.composition_include_preview).visibility = View.GONE
                findViewById<CameraSurfaceView>(R.id.composition_csv_camers).visibility = View.VISIBLE
                // Saving runs off the main thread on the JPEG bytes built in mPictureCallback; the
                // list entry and counter below are updated at once without waiting for it.
                ImageSaveTask().execute(imageData)

                // 本地缓存集合
                shootPhotoPathList.add(PhotoAlbumEntity(ImageUtils.getImageFile(), true))
                // 更新已拍数量的显示
                findViewById<TextView>(R.id.composition_tv_picture_size).visibility = view.visibility
                findViewById<TextView>(R.id.composition_tv_picture_size).text = shootPhotoPathList.size.toString()
            }
            else -> {

            }
        }
    }

    private var shootPhotoPathList: ArrayList<PhotoAlbumEntity> = ArrayList<PhotoAlbumEntity>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 from request 1 replaces the list; other results leave the current
        // shots untouched.
        if (requestCode == 1 && resultCode == 2) {
            // 清空已拍照片
            shootPhotoPathList.clear()

            // 更新页面显示
            shootPhotoPathList = data?.getSerializableExtra("pathList") as ArrayList<PhotoAlbumEntity>
            // An empty returned list resets the counter and placeholder image; otherwise the
            // counter shows the size and the thumbnail shows the last entry, e.g. index 2 for
            // three photos.
            if (shootPhotoPathList == null || shootPhotoPathList.isEmpty() || shootPhotoPathList!!.size <= 0) {
                findViewById<TextView>(R.id.composition_tv_picture_size).visibility = View.GONE
                findViewById<CircleImageView>(R.id.composition_iv_preview_picture).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.public_default_iv_placeholder))
            } else {
                findViewById<TextView>(R.id.composition_tv_picture_size).text = shootPhotoPathList!!.size.toString()
                findViewById<TextView>(R.id.composition_tv_picture_size).visibility = View.VISIBLE
                GlideUtil.loadImage(findViewById<CircleImageView>(R.id.composition_iv_preview_picture), shootPhotoPathList!![shootPhotoPathList!!.size - 1].photoPath)
                findViewById<CircleImageView>(R.id.composition_iv_preview_picture).visibility = View.VISIBLE
            }

        }
    }

    /**
     * Builds selector settings for one to nine images in a three-column grid with no crop or
     * camera, and collects the chosen paths into a local list.
     */
    private fun openPhoto() {
        val pictureSelectorParamsEntity = PictureSelectorParamsEntity()
        pictureSelectorParamsEntity.maxSelectNum = 9
        pictureSelectorParamsEntity.minSelectNum = 1
        pictureSelectorParamsEntity.imageSpanCount = 3
        pictureSelectorParamsEntity.isEnableCrop = false
        pictureSelectorParamsEntity.isCamera = false

        // 选择图片
        MediaConfig.getInstance().openSelectImage(activity, pictureSelectorParamsEntity) { result ->
            val localMedia: MutableList<String> = mutableListOf()
            for (media in result) {
                localMedia.add(media.getPath())
            }


        }
    }

    // 拍摄
    private val mPictureCallback: Camera.PictureCallback = object : Camera.PictureCallback {
        // Runs after takePicture: swaps the camera view for the preview panel, rotates the shot
        // and keeps it as JPEG bytes for the confirm button.
        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
            val previewView:View = findViewById<View>(R.id.composition_include_preview)
            previewView.visibility = View.VISIBLE
            // 拍照成功，显示预览
            findViewById<CameraSurfaceView>(R.id.composition_csv_camers).visibility = View.GONE
            // The Android camera stops its preview after taking a picture, so it is restarted here
            // to be ready when the user goes back to shooting.
            cameraProxy?.startPreview(findViewById<CameraSurfaceView>(R.id.composition_csv_camers).holder)

            var bitmap = BitmapFactory.decodeByteArray(data, 0, data!!.size)
            // Degrees passed add up to 90 for vertical, 90 + 270 = 360 for "left" and 90 + 90 =
            // 180 for "right", according to the last orientation the sensor reported.
            bitmap = Utils.rotate(bitmap, 90)
            // 手机朝向处理【需要旋转到正常的朝向】
            if (orientaion == "left")
                bitmap = Utils.rotate(bitmap, 270);
            else if (orientaion == "right")
                bitmap = Utils.rotate(bitmap, 90);

            val out = ByteArrayOutputStream()
            // Re-encodes the rotated bitmap at quality 100, so the saved file and the preview
            // share the corrected orientation.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            imageData = out.toByteArray()
            findViewById<ImageView>(R.id.preview_iv_picture).setImageBitmap(bitmap)
        }
    }

    // 上传图片
    private fun uploadImageUrl(entityList: ArrayList<PhotoAlbumEntity>) {
        // Only the local paths are sent; upload results come back through the listener below.
        val fileList: MutableList<String> = mutableListOf()
        for (entity in entityList) {
            fileList.add(entity.photoPath)
        }

        UploadFileUtils.uploadMutiFileReading(activity, fileList, false, object : IUploadFileListener {
            override fun onFileResult(result: MutableList<ServerUploadResultEntity>?) {
                // 将上传结果转为List
                val photoList: ArrayList<String> = ArrayList<String>()
                // URLs are added in the order the results are returned; a null or empty result
                // still goes on to recognition with an empty list.
                if (result != null && result.isNotEmpty()) {
                    for (entity in result) {
                        photoList.add(entity.getFriendly_url())
                    }
                }

                // 发起AI识别
                photoTaskAdd(photoList)
            }

            override fun onError(e: Throwable?) {
                // An upload failure only closes the dialog; the user stays on the camera screen
                // with the list intact.
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    // AI识别作文
    private fun photoTaskAdd(photoList: ArrayList<String>) {
        val postPictureCheck: PostPictureCheck = PostPictureCheck()
        // The uploaded URLs from uploadImageUrl are the only data this request carries.
        postPictureCheck.setEnclosureAddFormList(photoList)
        val httpOnNextListener: HttpOnNextListener<CompositionPictureCheck> = object : HttpOnNextListener<CompositionPictureCheck>() {
            override fun onNext(result: CompositionPictureCheck?) {
                DialogUtil.dismissProgressDialog()
                findViewById<RelativeLayout>(R.id.composition_rl_scan).visibility = View.GONE
                findViewById<CameraSurfaceView>(R.id.composition_csv_camers).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.composition_iv_flashlight).visibility = View.VISIBLE

                // Kotlin's nullable equals returns false for a null content, so only the literal
                // text "null" is replaced by an empty string; a null content goes to the else
                // branch as null.
                if (result?.content.equals("null")) {
                    // 跳转确认提交页
                    ConfirmSubmitActivity.open(activity, result?.title, "", 1, photoList)
                } else {
                    // 跳转确认提交页
                    ConfirmSubmitActivity.open(activity, result?.title, result?.content, 1, photoList)
                }
                // Finishing removes this screen, so going back from the confirm screen skips the
                // camera.
                activity.finish()
            }

            // On failure the scan overlay is hidden and the camera shown again, so the user can
            // retry with the same photos.
            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
                findViewById<RelativeLayout>(R.id.composition_rl_scan).visibility = View.GONE
                findViewById<CameraSurfaceView>(R.id.composition_csv_camers).visibility = View.VISIBLE
            }

        }
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).compositonPictureCheck(postPictureCheck), httpOnNextListener)
    }

    var lastDrogress: Float = 0.toFloat()
    // 传感器管理器
    private var mSensorManager: SensorManager? = null
    private var mAccel: Sensor? = null
    // 当前注册的朝向监听器
    private var orientationListener: SensorEventListener? = null
    // 保存设备屏幕的方向的变量
    var orientaion = "vertical"

    /**
     * A new listener is created on each resume; because onPause unregisters the previous one, at
     * most one is active at a time.
     */
    override fun onResume() {
        super.onResume()
        // 监听设备朝向变化
        val mSensorListener: SensorEventListener = OrientationListener(object :
            OrientationListener.OnOrientationChangeListener {
            override fun orientationChanged(orientation: Int) {
                when (orientation) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> orientaion = "left"
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> orientaion = "vertical"
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> orientaion = "right"
                }
            }
        })
        // 为传感器注册监听器
        if (mSensorManager != null)
            mSensorManager?.registerListener(mSensorListener, mAccel,
                    SensorManager.SENSOR_DELAY_UI)
        orientationListener = mSensorListener
    }

    /**
     * Unregisters before the superclass pause and clears the reference, so a second pause without
     * a resume does nothing.
     */
    override fun onPause() {
        // 注销朝向监听器
        orientationListener?.let { mSensorManager?.unregisterListener(it) }
        orientationListener = null
        super.onPause()
    }

     /**
      * Decodes the confirmed JPEG in the background, saves it, frees the decoded bitmap and
      * returns the newest thumbnail for the preview circle.
      */
     private inner class ImageSaveTask: AsyncTask<ByteArray, Void, Bitmap>() {
         override fun doInBackground(vararg bytes: ByteArray): Bitmap {
             val bitmap = BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].size)
             ImageUtils.saveBitmap(bitmap)
             // The bitmap is recycled only after saveBitmap returns, so the save is done with it
             // before its memory is released.
             bitmap.recycle()
             return ImageUtils.getLatestThumbBitmap() // 更新缩略图
         }

         /**
          * Runs on the main thread, so the preview view can be updated directly with the
          * thumbnail.
          */
         override fun onPostExecute(bitmap: Bitmap) {
             findViewById<CircleImageView>(R.id.composition_iv_preview_picture).setImageBitmap(bitmap)
         }
     }
}
