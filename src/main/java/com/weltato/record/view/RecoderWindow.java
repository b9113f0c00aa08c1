package com.weltato.record.view;

import android.app.Activity;

/**
 * 录音弹窗：录音、试听、保存，保存时回调 IRecoderCallBack.onSave。
 * The recording window is AudioWindow opened with show(); this name keeps the callers' API
 * (RecoderWindow(activity), setRecoderCallBack, show) on that one implementation.
 */
public class RecoderWindow extends AudioWindow {

    public RecoderWindow(Activity activity) {
        super(activity);
    }
}
