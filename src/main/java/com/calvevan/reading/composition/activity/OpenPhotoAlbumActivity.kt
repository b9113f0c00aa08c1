/*
 * Lets the user check up to nine images, mixing photos already taken (passed in) with every JPEG
 * or PNG on the device. setupView shows the passed-in photos at once, then serchPhoto queries
 * MediaStore on a worker thread. The worker posts the paths to handler, which merges them with the
 * passed-in list on the main thread and refreshes the grid. Pressing complete returns the checked
 * entries under "pathList".
 */
package com.calvevan.reading.composition.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.project.common.base.BasicActivity
import com.project.common.view.TRecyclerView
import com.calvevan.composition.R
import com.calvevan.reading.composition.adapter.PhotoAlbumRecycleAdapter
import com.calvevan.reading.composition.entity.PhotoAlbumEntity


/**
 * 打开相册列表
 */
class OpenPhotoAlbumActivity : BasicActivity() {

    /**
     * Set in setupView before serchPhoto starts; handler and the complete button both read it with
     * !!, so both depend on setupView having run.
     */
    private var adapter: PhotoAlbumRecycleAdapter? = null
    /**
     * 已拍摄的图片path集合
     */
    private var shootList: ArrayList<PhotoAlbumEntity>? = null
    /**
     * 获取的手机上全部图片的path集合
     */
    private var filePath: ArrayList<String>? = ArrayList()

    /**
     * Tags the worker's message so that handleMessage acts only on the album result.
     */
    private val msgWhat = 0x110

    override fun getLayoutId(): Int {

        return R.layout.composition_activity_photo_album

    }

    override fun setupView() {

        bindViewClickListener(findViewById(R.id.composition_iv_finish),
                findViewById(R.id.photo_album_tv_complete))

        // 获取已拍摄的图片path集合
        shootList = intent.getSerializableExtra("shootPhotoPathList") as ArrayList<PhotoAlbumEntity>

        // 布局
        val gridLayoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        // Three vertical columns. The passed-in photos are shown right away, so the grid has
        // content while the query runs.
        findViewById<TRecyclerView<*>>(R.id.photo_album_rv_list).setLayoutManager(gridLayoutManager)
        adapter = PhotoAlbumRecycleAdapter()
        findViewById<TRecyclerView<*>>(R.id.photo_album_rv_list).setAdapter(adapter)
        findViewById<TRecyclerView<*>>(R.id.photo_album_rv_list).setData(shootList)

        //获取手机上全部图片的path集合
        serchPhoto()
    }

    override fun onBindViewClick(view: View) {

        when (view.id) {
            R.id.composition_iv_finish -> finish()

            R.id.photo_album_tv_complete -> {

                val mlist = ArrayList<PhotoAlbumEntity>()

                // 取出已选中的图片
                for (entity in adapter!!.getData()) {

                    if (entity.isBoolean) {
                        mlist.add(PhotoAlbumEntity(entity.photoPath, entity.isBoolean))
                    }
                }

                // More than nine checked keeps the screen open. For example, ten checked shows the
                // toast and returns with no result, while nine passes.
                if (mlist.size > 9){

                    // 最多9张
                    val toast = Toast.makeText(this, "照片最多选择9张~", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }

                intent.putExtra("pathList", mlist)
                // The activity's own launch intent is reused as the result, so pathList comes back
                // together with the original shootPhotoPathList extra.
                setResult(2, intent)
                finish()

            }
        }

    }

    // 接收手机上全部图片的路径List并刷新列表
    @SuppressLint("HandlerLeak")
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == msgWhat) {

                val mlist = ArrayList<PhotoAlbumEntity>()
                mlist.clear()
                filePath = msg.obj as ArrayList<String>

                for (path in filePath!!) {

                    val entity = PhotoAlbumEntity()
                    entity.photoPath = path
                    entity.isBoolean = false
                    mlist.add(entity)
                }

                // A photo already taken replaces the album entry with the same path and keeps its
                // checked state. For example, album [a,b,c] and taken [b] give [a,c] after removal
                // and [a,c,b] after the append.
                if (shootList!!.size > 0){

                    val iterator = mlist.iterator()
                    while (iterator.hasNext()) {

                        val entity = iterator.next()
                        if (shootList != null) {

                            // 移除已经存在的图片
                            for (shootEntity in shootList!!){

                                if (shootEntity.photoPath.equals(entity.photoPath)){

                                    iterator.remove()
                                }
                            }
                        }
                    }

                    mlist.addAll(shootList!!)
                }

                findViewById<TRecyclerView<*>>(R.id.photo_album_rv_list).setData(mlist)
                // Reversing puts the appended taken photos first, then the album images
                // newest-modified first, because the query sorted oldest first. So [a,c,b] is
                // shown as [b,c,a].
                adapter!!.setNewData(mlist.reversed())
            }
        }
    }

    private fun serchPhoto() {

        // Cleared before the query so that a repeat search does not append to old paths.
        filePath!!.clear()

        Thread(object : Runnable {

            override fun run() {

                val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val mContentResolver = contentResolver

                // The selection matches three MIME types through placeholders. DATE_MODIFIED with
                // no direction sorts ascending, oldest first.
                val mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        arrayOf("image/jpeg", "image/png", "image/jpg"), MediaStore.Images.Media.DATE_MODIFIED)

                while (mCursor!!.moveToNext()) {

                    // 获取图片的路径
                    val path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    filePath!!.add(path)
                }
                mCursor.close()

                val message = Message.obtain()
                message.obj = filePath
                message.what = msgWhat
                // handler was created on the main thread during construction, so sendMessage hands
                // the list to the UI thread for handleMessage.
                handler.sendMessage(message)
            }
        }).start()
    }

    companion object {

        private val bundle = Bundle()

        fun open(context: Context, shootPhotoPathList: ArrayList<PhotoAlbumEntity>) {

            start(context, shootPhotoPathList)
        }

        private fun start(context: Context, shootPhotoPathList: ArrayList<PhotoAlbumEntity>) {
            val mIntent = Intent(context, OpenPhotoAlbumActivity::class.java)
            mIntent.putExtras(bundle)
            // The taken photos travel as a serializable extra under the key that setupView reads
            // back.
            mIntent.putExtra("shootPhotoPathList", shootPhotoPathList)
            // The selection comes back as the result of request 1, the code ShootCompositionActivity handles.
            if (context is Activity) context.startActivityForResult(mIntent, 1) else context.startActivity(mIntent)
        }
    }
}
