package com.calvevan.functionbar.record

/**
 * 圈子页面用的播放管理：与 com.weltato.record.VoiceManager 是同一个单例，
 * 所以在这里停止播放也会停掉 AudioPlayer / CommonAudioPlayer 正在播的音频。
 */
object VoiceManager {

    @JvmStatic
    fun getInstance(): com.weltato.record.VoiceManager = com.weltato.record.VoiceManager.getInstance()
}
