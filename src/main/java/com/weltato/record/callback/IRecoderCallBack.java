package com.weltato.record.callback;

/**
 * 录音保存回调：录音窗口点“保存”时调用。
 */
public interface IRecoderCallBack {

    /**
     * @param duration  录音时长（秒）
     * @param audioPath AudioWindow passes the duration in seconds as text here
     * @param audioName the absolute path of the saved recording file
     */
    void onSave(long duration, String audioPath, String audioName);
}
