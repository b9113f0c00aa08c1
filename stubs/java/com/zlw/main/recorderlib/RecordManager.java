// Stand-in for ZlwAudioRecorder 1.07 (com.zlw.main.recorderlib): the app-wide recorder singleton. It keeps
// the current RecordConfig (format, sample rate, encoding, output folder) and hands start/pause/resume/stop
// to RecordHelper, which records from android.media.AudioRecord on a background thread. The default output
// folder, set by init(), is the app's external files folder "Record" (its files folder when there is no
// external storage). MP3 is written as WAV under the ".mp3" name (see RecordHelper).
package com.zlw.main.recorderlib;

import android.app.Application;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class RecordManager {

    private static final String TAG = "RecordManager";
    private static volatile RecordManager instance;

    private Application context;
    private boolean showLog;
    private RecordConfig currentConfig = new RecordConfig();

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        this.showLog = showLog;
        if (currentConfig.getRecordDir() == null) {
            File base = application.getExternalFilesDir(null);
            if (base == null) {
                base = application.getFilesDir();
            }
            currentConfig.setRecordDir(new File(base, "Record").getAbsolutePath() + File.separator);
        }
    }

    public void start() {
        if (showLog) {
            Log.d(TAG, "start " + currentConfig.getFormat() + " " + currentConfig.getSampleRate() + "Hz into " + currentConfig.getRecordDir());
        }
        RecordHelper.getInstance().start(currentConfig);
    }

    public void pause() {
        RecordHelper.getInstance().pause();
    }

    public void resume() {
        RecordHelper.getInstance().resume();
    }

    public void stop() {
        RecordHelper.getInstance().stop();
    }

    public RecordHelper.RecordState getState() {
        return RecordHelper.getInstance().getState();
    }

    public void changeFormat(RecordConfig.RecordFormat recordFormat) {
        currentConfig.setFormat(recordFormat);
    }

    public RecordConfig getRecordConfig() {
        return currentConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        if (recordConfig != null) {
            currentConfig = recordConfig;
        }
    }

    public void changeRecordDir(String recordDir) {
        currentConfig.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        RecordHelper.getInstance().setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        RecordHelper.getInstance().setRecordResultListener(listener);
    }
}
