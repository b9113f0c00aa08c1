/*
 * Receives percent progress from AudioFunction.decodeMusicFile, then its success or failure, on
 * the main thread.
 */
package com.calvevan.reading.readaloud.utils.audio.Interface;

/**
 * 音乐解码的回调（主线程）：进度 0~100，成功或失败
 */
public interface DecodeOperateInterface {

    void updateDecodeProgress(int decodeProgress);

    void decodeSuccess();

    void decodeFail();
}
