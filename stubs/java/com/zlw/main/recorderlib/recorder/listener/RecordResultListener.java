// Stand-in for ZlwAudioRecorder 1.07 (com.zlw.main.recorderlib): called on the main thread with the
// finished recording file once stop() has written it.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {

    void onResult(File result);
}
