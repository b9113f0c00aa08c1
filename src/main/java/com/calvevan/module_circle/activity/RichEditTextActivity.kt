/*
 * Runs a rich-text editing screen with a title field and a rich body editor, and returns what the
 * user writes to the screen that opened it. At setup it fills both fields from intent extras and
 * wires up the title counter, the focus handling for the function bar and the publish button.
 * Publishing checks the input and merges the editor blocks into one content value. It then posts
 * the title and content as JSON through the event bus and closes the screen. Media uploads insert
 * each finished item into the editor and scroll to the bottom.
 */
package com.calvevan.module_circle.activity

import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.utils.KeyboardUtil
import com.calvevan.module_circle.R
import com.calvevan.module_circle.R2
import com.calvevan.module_circle.entity.EditorDataEntity
import com.calvevan.module_circle.utils.MediaUploadUtil
import com.calvevan.module_circle.utils.ViewUtils
import com.calvevan.webframework.event.MessageCallBackEvent
import com.talnodex.res.entity.CreateReturnRichEntity

/**
 * @描述: 富文本编辑页面
 */
@Route(path = "/circle/RichEditText/Activity", name = "富文本编辑Activity")
class RichEditTextActivity : BaseCreateActivity() {
    @BindView(R2.id.title)
    lateinit var title: EditText
    @BindView(R2.id.title_num)
    lateinit var titleNum: TextView
    @BindView(R2.id.iv_back)
    lateinit var ivBack: ImageView
    @BindView(R2.id.tv_right_text)
    lateinit var tvRightText: TextView

    private val cursorHandler = Handler()

    override fun setViewEnable(isEnable: Boolean) {

    }

    override fun getLayoutId(): Int = R.layout.circle_activity_rich_edittext

    /**
     * Returning false means this listener never consumes a touch, so the event carries on to
     * normal handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun initHint() {
        title.hint = "请输入标题"
        richTextEditor.setEditHint("请输入作品内容")
        richTextEditor.setEditTextFocus()
    }


    override fun setupView() {
        super.setupView()
        if (intent != null) {
            val titleIntent = intent.getStringExtra("title")
            val content = intent.getStringExtra("content")
            // The screen is prefilled only when both extras are present; with only one of them,
            // both fields stay empty.
            if (titleIntent != null && content != null) {
                title.setText(titleIntent)
                // The content is passed through filterHtml on its way into the editor, and the
                // placeholder hint is then cleared because the editor now has text.
                editorManager.filterHtml(content)
                editorManager.clearHint()
            }
        }
        functionBar.videoConfig(300, 0, false, 921600)
        richTextEditor.visibility = View.VISIBLE
        tvRightText.visibility = View.VISIBLE
        tvRightText.text = resources.getString(R.string.topbar_right_text_release)
        MediaUploadUtil.getUploadUrl(this)
        functionBar.hideFunction()
        title.tag = "title"
        // The function bar is hidden while the title has focus, because its tools act on the body
        // editor. It comes back when focus leaves the title.
        title.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    functionBar.visibility = View.GONE
                    functionBar.hideFunction()
                }else{
                    functionBar.visibility = View.VISIBLE
                }
            }

        }
        titleNum.text = "0/30"
        title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter shows the current length over 30, so a 12-character title reads "12/30".
            // Nothing here limits the length.
            override fun afterTextChanged(editable: Editable?) {
                val number = title.length()
                titleNum.text = "$number/30"
            }
        })
        (richTextEditor as View).setOnClickListener{
            // Tapping the editor area closes any open function panel, moves focus into the editor
            // and opens the keyboard on the last focused block.
            functionBar.hideFunction()
            richTextEditor.setEditTextFocus()
            KeyboardUtil.showSoftInput(activity, richTextEditor.lastFocusEdit)
        }

        ivBack.setOnClickListener{ finish() }

        tvRightText.setOnClickListener{requestAddRelease()}

    }

    /**
     * 发布作品：将标题和内容通过事件返回
     */
    private fun requestAddRelease() {
        // The button is disabled before the checks so a second tap can't publish twice. Each early
        // return turns it back on.
        ViewUtils.setViewEnable(tvRightText, false)
        if (TextUtils.isEmpty(title.text)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show()
            ViewUtils.setViewEnable(tvRightText, true)
            return
        }
        val list = richTextEditor.buildEditData()
        // An empty block list means the body has no content, so publishing is refused.
        if (list.size == 0) {
            Toast.makeText(this, getString(R.string.studycircle_apply_unnull), Toast.LENGTH_SHORT).show()
            ViewUtils.setViewEnable(tvRightText, true)
            return
        }
        val title = this.title.text.toString()
        val content = MediaUploadUtil.dealEditData(list) //将富媒体数据整合
        val entity = CreateReturnRichEntity(title, content)
        // The event carries this activity's class, which lets receivers tell where the JSON
        // message came from.
        val callBackEvent = MessageCallBackEvent(RichEditTextActivity::class.java)
        callBackEvent.mMsg = Gson().toJson(entity) //将要返回的数据通过Gson转换为Json字符串
        EventBusManager.getInstance().post(callBackEvent) // 发送Event
        finish()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {


    }

    /**
     * A single upload always uses tag 1. The tag returned by the callback picks the insert method,
     * and any other tag inserts nothing but still clears the hint and scrolls.
     */
    override fun startUpload(item: EditorDataEntity, meidiaType: Int) {
        MediaUploadUtil.uploadMediaFileToQiNiu(1, item, meidiaType,
                activity, object : MediaUploadUtil.UploadSuccessListener {
            override fun onUploadSuccess(tag: Int, entity: EditorDataEntity?) {
                when (tag) {
                    1002            //音频
                    -> editorManager.insertAudio(item)
                    1003           //图片
                    -> editorManager.insertBitmap(item)
                }
                editorManager.clearHint()
                // The scroll waits 500 ms, so it runs after the inserted block has been added, and
                // then the view jumps to the bottom.
                svRich.postDelayed({ svRich.fullScroll(View.FOCUS_DOWN) }, 500)
            }
        })
    }

    /**
     * 批量上传图片
     *
     * @param list
     */
    override fun startUpload(list: List<EditorDataEntity>, meidiaType: Int) {
        // Each item is uploaded separately with tags 1 to n. Every success inserts the captured
        // list item as a bitmap, whatever the media type.
        val size = list.size
        for (i in 0 until size) {
            val entity = list[i]
            MediaUploadUtil.uploadMediaFileToQiNiu(i + 1, entity, meidiaType, activity,
                    object : MediaUploadUtil.UploadSuccessListener {
                        override fun onUploadSuccess(tag: Int, item: EditorDataEntity?) {
                            editorManager.insertBitmap(entity)
                            editorManager.clearHint()
                            svRich.postDelayed({ svRich.fullScroll(View.FOCUS_DOWN) }, 500)
                        }
                    })
        }
    }
}
