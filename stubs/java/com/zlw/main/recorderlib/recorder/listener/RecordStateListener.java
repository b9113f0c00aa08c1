// Stand-in for ZlwAudioRecorder 1.07 (com.zlw.main.recorderlib): the state listener of the recorder.
// Both calls arrive on the main thread.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {

    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
