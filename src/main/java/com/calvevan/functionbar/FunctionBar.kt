/*
 * A toolbar view for an editor that adds emoji, images, audio recordings and videos. Every button
 * first asks the shared RecordManager whether a recording is running, and refuses with a toast if
 * so. Emoji and audio panels are fragments swapped into one container frame below the buttons.
 * Images and videos open external pickers, and the results go to listeners the host registers. The
 * host must call setHost and setFragmentManager before the user taps anything. Without an activity
 * there is nothing for toasts and pickers to use, and without a fragment manager the panels are
 * never committed. Picked videos can be compressed off the main thread before they reach the video
 * listener.
 */
package com.calvevan.functionbar

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.project.common.utils.FileUtil
import com.project.common.utils.KeyboardUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.VideoSelectorParamsEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.emoji.FaceFragment
import com.calvevan.functionbar.inputview.AudioFunc
import com.calvevan.functionbar.inputview.BaseInputBar
import com.calvevan.functionbar.inputview.VideoFunc
import com.calvevan.module_circle.R
import com.calvevan.module_circle.entity.EditorDataEntity
import com.calvevan.module_circle.fragment.RecodeAudioFragment
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordHelper

class FunctionBar : RelativeLayout {

    /**
     * Created lazily by emojiClick or setEmojiClickListener, whichever runs first, and reused
     * afterwards, so a listener attached before the panel opens stays on the same instance.
     */
    private var emojiFragment: FaceFragment? = null
    /**
     * Lazily created and shared the same way by audioClick, setRecordListener and
     * setAudioCountListener.
     */
    private var audioFragment: RecodeAudioFragment? = null
    private var fragmentManager: FragmentManager? = null
    private var videoListener: VideoFunc.VideoListener? = null
    /**
     * Null until setHost is called; used for toasts, hiding the keyboard and launching the media
     * pickers.
     */
    internal var activity: Activity? = null
    private var videoCountListener: VideoFunc.VideoCountListener? = null
    /**
     * Reuses the video count interface to report how many images the editor already holds, which
     * imageClick subtracts from its limit of 9.
     */
    private var imageCountListener: VideoFunc.VideoCountListener? = null
    private var imageListener: BaseInputBar.PictureListener? = null
    /**
     * Default values are assigned in the constructor after inflation; videoConfig can override
     * them before the next video selection.
     */
    private var quality: Int = 0
    private var duration: Int = 0
    private var compressVideo: Boolean = false
    /**
     * The default bitrate is 1024 * 1024 * 5 = 5,242,880, passed unchanged to the compressor.
     */
    private var bitrate: Int = 0


    /**
     * Each shorter constructor delegates to the three-argument one, so inflation and defaults
     * happen in one place.
     */
    @JvmOverloads
    constructor(context: Context) : this(context, null, 0)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    @JvmOverloads
    constructor(superContext: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(superContext, attrs, defStyleAttr) {
        // Inflation must come before initViw, because initViw looks up the buttons by id inside
        // this view.
        View.inflate(superContext, R.layout.circle_layout_function_bar, this)
        initViw()
        quality = 1
        duration = 60
        compressVideo = true
        bitrate = 1024 * 1024 * 5
    }


    fun setHost(activity: Activity) {
        this.activity = activity
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /**
     * 初始化
     */
    private fun initViw() {
        findViewById<ImageView>(R.id.circle_function_emoji).setOnClickListener { emojiClick() }
        findViewById<ImageView>(R.id.circle_function_image).setOnClickListener { imageClick() }
        findViewById<ImageView>(R.id.circle_function_audio).setOnClickListener {
            // Requires the view to sit in an Activity context, since the context is cast directly.
            val rxPermissions = RxPermissions(context as Activity)
            // The subscriber receives true only when both permissions are granted; otherwise the
            // panel is not opened.
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        if (!it) {
                            ToastUtil.show(activity, "缺少权限，功能不可用")
                        } else {
                            audioClick()
                        }
                    }

        }
        findViewById<ImageView>(R.id.circle_function_video).setOnClickListener { videoClick() }
        findViewById<ImageView>(R.id.circle_function_keyboard).setOnClickListener {
            // Collapses whichever panel is open and hides the keyboard, unless a recording is in
            // progress.
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                ToastUtil.show(activity, "正在录音")
            } else {
                val container = findViewById<FrameLayout>(R.id.circle_function_rl_container)
                container.visibility = View.GONE
                KeyboardUtil.hideSoftInput(activity)
            }
        }
    }

    /**
     * 点击表情
     */
    private fun emojiClick() {
        // Blocking the switch while recording keeps the audio fragment from being replaced in the
        // middle of a recording.
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.show(activity, "正在录音")
            return
        }
        // Hides the soft keyboard so it does not overlap the panel that is about to appear.
        KeyboardUtil.hideSoftInput(activity)

        if (emojiFragment == null) {
            emojiFragment = FaceFragment.Instance()
        }
        val container = findViewById<FrameLayout>(R.id.circle_function_rl_container)
        container.visibility = View.VISIBLE
        // replace swaps out whatever fragment the container held, such as the audio panel. If no
        // fragment manager was set, the container still becomes visible but stays empty.
        emojiFragment?.let {
            fragmentManager?.beginTransaction()
                    ?.replace(R.id.circle_function_rl_container, it)
                    ?.commit()
        }
    }

    fun setEmojiClickListener(listener: FaceFragment.OnEmojiClickListener) {
        if (emojiFragment == null) {
            emojiFragment = FaceFragment.Instance()
        }
        // Cannot be null here, because it was assigned just above when it was missing.
        emojiFragment!!.setListener(listener)
    }

    /**
     * 选择图片
     */
    private fun imageClick() {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.show(activity, "正在录音")
            return
        }
        // The editor holds at most 9 images. With 9 already present the picker is refused; with 4
        // present it opens allowing 5 more.
        if (imageCountListener != null && imageCountListener!!.getVideoCount() >= 9) {
            ToastUtil.show(context, "编辑器只支持9张图片")
            return
        }
        KeyboardUtil.hideSoftInput(activity)
        val container = findViewById<FrameLayout>(R.id.circle_function_rl_container)
        // Unlike the emoji and audio panels, the image picker runs outside this view, so the
        // container is collapsed.
        container.visibility = View.GONE
        val entity = PictureSelectorParamsEntity()
        entity.setMaxSelectNum(9 - if (imageCountListener != null) imageCountListener!!.getVideoCount() else 0)
        entity.setMinSelectNum(1)
        entity.enableCrop = false
        MediaConfig.getInstance().openSelectImage(activity, entity, object : MediaConfig.OnResultCallback {
            override fun onSelected(selectList: List<LocalMedia>) {
                // Only items whose compressed file exists are forwarded, with path replaced by
                // compressPath. The list can therefore be shorter than the selection, or empty.
                val tempList = ArrayList<LocalMedia>()
                for (item in selectList) {
                    if (FileUtils.isExist(item.compressPath)) {
                        val temp = LocalMedia()
                        temp.path = item.compressPath
                        temp.compressPath = item.compressPath
                        tempList.add(temp)
                    }
                }
                if (imageListener != null) {
                    imageListener!!.onFinishPicture(tempList)
                }
            }
        })
    }

    fun setImageSelectListener(imageListener: BaseInputBar.PictureListener) {
        this.imageListener = imageListener
    }

    fun setImageCountListener(imageCountListener: VideoFunc.VideoCountListener) {
        this.imageCountListener = imageCountListener
    }

    /**
     * 点击录音
     */
    internal fun audioClick() {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.show(activity, "正在录音")
            return
        }
        KeyboardUtil.hideSoftInput(activity)
        val container = findViewById<FrameLayout>(R.id.circle_function_rl_container)
        container.visibility = View.VISIBLE
        if (audioFragment == null) {
            audioFragment = RecodeAudioFragment.newInstance()
        }
        audioFragment?.let {
            fragmentManager?.beginTransaction()
                    ?.replace(R.id.circle_function_rl_container, it)
                    ?.commit()
        }
    }

    /**
     * Listeners are attached to the lazily created fragment, so they can be set before the audio
     * panel is ever opened.
     */
    fun setRecordListener(recordListener: AudioFunc.RecordListener) {
        if (audioFragment == null) {
            audioFragment = RecodeAudioFragment.newInstance()
        }
        audioFragment?.setRecordListener(recordListener)
    }

    fun setAudioCountListener(audioCountListener: AudioFunc.AudioCountListener) {
        if (audioFragment == null) {
            audioFragment = RecodeAudioFragment.newInstance()
        }
        audioFragment?.setRecordCountListener(audioCountListener)
    }

    /**
     * 点击视频
     */
    private fun videoClick() {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.show(activity, "正在录音")
            return
        }
        KeyboardUtil.hideSoftInput(activity)
        val container = findViewById<FrameLayout>(R.id.circle_function_rl_container)
        container.visibility = View.GONE
        // The limit is 2 videos; here the container is collapsed before the limit is checked.
        if (videoCountListener != null && videoCountListener!!.getVideoCount() >= 2) {
            ToastUtil.show(context, "编辑器只支持2个视频")
            return
        }
        val entity = VideoSelectorParamsEntity()
        entity.isCamera = true
        // The platform value is also passed to compressVideo as its accountType argument.
        entity.platform = "circle"
        entity.duration = duration
        entity.quality = quality
        MediaConfig.getInstance().openSelectVideo(activity, entity, object : MediaConfig.OnResultCallback {
            override fun onSelected(selectList: List<LocalMedia>?) {
                // Only the first selected item is processed.
                compressVideo(selectList?.get(0)!!, entity.platform)
            }
        })
    }

    /**
     * Stores settings that take effect on the next videoClick and compressVideo. Note that the
     * argument order differs from the field order.
     */
    fun videoConfig(duration: Int, quality: Int, compressVideo: Boolean, bitrate: Int) {
        this.quality = quality
        this.duration = duration
        this.compressVideo = compressVideo
        this.bitrate = bitrate
    }

    fun setVideoListener(videoListener: VideoFunc.VideoListener) {
        this.videoListener = videoListener
    }

    fun setVideoCountListener(videoCountListener: VideoFunc.VideoCountListener) {
        this.videoCountListener = videoCountListener
    }

    private fun compressVideo(media: LocalMedia, accountType: String) {
        // Files over 150 * 1024 * 1024 = 157,286,400 bytes are refused before any compression
        // starts.
        val fileSize = FileUtil.getFileLength(media.path)
        if (fileSize > 150 * 1024 * 1024) {
            ToastUtil.show(activity, "视频大小不得超过150M")
            return
        }
        Log.e("fileSize", "------------------------:$fileSize")
        // When compression is off, the original path goes straight to the listener without a
        // dialog.
        if (compressVideo) {
            // The progress dialog is dismissed in both onFinish and onError, so it closes whether
            // or not compression succeeds.
            DialogUtil.showProgressDialog(activity, "", "视频压缩中...")
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String? {

                    val retriever = MediaMetadataRetriever()
                    var width: Int
                    var height: Int
                    val rotation: Int?
                    try {
                        retriever.setDataSource(media.path)
                        width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                        height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                        rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
                    } finally {
                        // Releasing in finally frees the retriever even when reading metadata
                        // throws.
                        retriever.release()
                    }
                    // Rotated videos leave the output size to the compressor
                    if (rotation == null || rotation != 0) {
                        width = 0
                        height = 0
                    }
                    // Output goes under the external storage root; the compressor returns the new
                    // file's path, which arrives in onFinish as t.
                    val localPath = Environment.getExternalStorageDirectory().absolutePath
                    return SiliCompressor.with(activity)
                            .compressVideo(media.path, localPath, width, height, bitrate)
                }

                override fun onFinish(t: String?) {
                    Log.e("fileSize", "------------------------:${FileUtil.getFileSize(t)}")
                    DialogUtil.dismissProgressDialog()

                    // The compressed file's path serves as both the url and the local poster of
                    // the editor entry.
                    val entity = EditorDataEntity()
                    entity.url = t
                    entity.type = "videoTag"
                    entity.localPoster = t
                    if (videoListener != null) {
                        videoListener!!.onFinishVideo(entity)
                    }
                }

                override fun onError(e: Throwable) {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, e.message)
                }
            })
        } else {
            // Same entry shape as the compressed branch, but built from the original file path.
            val entity = EditorDataEntity()
            entity.url = media.path
            entity.type = "videoTag"
            entity.localPoster = media.path
            if (videoListener != null) {
                videoListener!!.onFinishVideo(entity)
            }
        }

    }

    /**
     * Public way for the host to collapse the panel; it is refused while recording, like the
     * buttons.
     */
    fun hideFunction() {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.show(activity, "正在录音")
            return
        }
        val container = findViewById<FrameLayout>(R.id.circle_function_rl_container)
        container.visibility = View.GONE
    }
}
