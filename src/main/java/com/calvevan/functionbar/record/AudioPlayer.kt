package com.calvevan.functionbar.record

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.calvevan.common.res.R
import com.calvevan.common.res.view.CommonAudioPlayer

/**
 * 圈子里的音频播放条：就是 CommonAudioPlayer，另外把播放按钮和播放管理公开给列表适配器，
 * 让适配器自己接管点击（切换播放的行、暂停/继续）。
 */
class AudioPlayer(context: Context, attrs: AttributeSet?) : CommonAudioPlayer(context, attrs) {

    /** 播放/暂停按钮（CommonAudioPlayer 布局里的 btn_record_over_pause） */
    @JvmField
    val btnPlayPause: Button = findViewById(R.id.btn_record_over_pause)

    /** 共用的播放管理，和 CommonAudioPlayer 用的是同一个实例 */
    @JvmField
    val voiceManager: com.weltato.record.VoiceManager = com.weltato.record.VoiceManager.getInstance()
}
