/*
 * Receives percent progress from AudioFunction.beginComposeAudio, then its success or failure, on
 * the main thread.
 */
package com.calvevan.reading.readaloud.utils.audio.Interface;

/**
 * 朗读与背景音乐合成的回调（主线程）：进度 0~100，成功或失败
 */
public interface ComposeAudioInterface {

    void updateComposeProgress(int composeProgress);

    void composeSuccess();

    void composeFail();
}
