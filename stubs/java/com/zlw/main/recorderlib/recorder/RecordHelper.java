// Stand-in for ZlwAudioRecorder 1.07 (com.zlw.main.recorderlib): the recording engine behind RecordManager.
// start() opens android.media.AudioRecord and a background thread reads PCM from it into the output file
// until stop(); pause()/resume() stop and restart the AudioRecord without closing the file. On stop the
// thread finishes the file (a RIFF/WAVE header for WAV and MP3, raw samples for PCM) and the result
// listener gets it on the main thread. An MP3 request is written as WAV under the requested ".mp3" name:
// no MP3 encoder is part of this stand-in.
// States: IDLE -> RECORDING <-> PAUSE -> STOP (file being finished) -> FINISH (file delivered).
// State changes and errors reach the state listener on the main thread.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHelper {

    private static final String TAG = "RecordHelper";
    private static final int WAV_HEADER_SIZE = 44;

    public enum RecordState {
        /** nothing recorded yet */
        IDLE,
        /** reading from the microphone */
        RECORDING,
        /** file open, microphone stopped */
        PAUSE,
        /** stop() was called, the file is being finished */
        STOP,
        /** the last file was delivered to the result listener */
        FINISH
    }

    private static volatile RecordHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener recordStateListener;
    private RecordResultListener recordResultListener;
    private RecordThread current;

    private RecordHelper() {
    }

    public static RecordHelper getInstance() {
        if (instance == null) {
            synchronized (RecordHelper.class) {
                if (instance == null) {
                    instance = new RecordHelper();
                }
            }
        }
        return instance;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.recordStateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.recordResultListener = listener;
    }

    public synchronized void start(RecordConfig config) {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            Log.w(TAG, "start() ignored, state is " + state);
            return;
        }
        if (config.getRecordDir() == null) {
            notifyError("录音目录未设置");
            return;
        }
        File dir = new File(config.getRecordDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            notifyError("无法创建录音目录: " + dir.getAbsolutePath());
            return;
        }
        String name = String.format(Locale.US, "record_%s%s",
                new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()),
                config.getFormat().getExtension());
        File file = new File(dir, name);

        // At least 100 ms of sound per read. When the platform gives no minimum for these settings,
        // the AudioRecord below is still tried: if it can't record them, its state check reports it.
        int minBuffer = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getEncodingConfig());
        int bufferSize = Math.max(minBuffer, config.getByteRate() / 10);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                    config.getChannelConfig(), config.getEncodingConfig(), bufferSize);
        } catch (IllegalArgumentException | SecurityException e) {
            notifyError("录音初始化失败: " + e.getMessage());
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            notifyError("录音初始化失败，请检查录音权限");
            return;
        }
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            if (config.getFormat() != RecordConfig.RecordFormat.PCM) {
                // placeholder, completed with the data size when the recording ends
                out.write(new byte[WAV_HEADER_SIZE]);
            }
        } catch (IOException e) {
            audioRecord.release();
            notifyError("无法写入录音文件: " + e.getMessage());
            return;
        }
        current = new RecordThread(config, audioRecord, bufferSize, file, out);
        setState(RecordState.RECORDING);
        current.start();
    }

    public synchronized void pause() {
        if (state == RecordState.RECORDING && current != null) {
            current.paused = true;
            setState(RecordState.PAUSE);
        }
    }

    public synchronized void resume() {
        if (state == RecordState.PAUSE && current != null) {
            current.paused = false;
            setState(RecordState.RECORDING);
        }
    }

    public synchronized void stop() {
        if ((state == RecordState.RECORDING || state == RecordState.PAUSE) && current != null) {
            current.stopped = true;
            setState(RecordState.STOP);
        }
    }

    private void setState(final RecordState newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordStateListener != null) {
                    recordStateListener.onStateChange(newState);
                }
            }
        });
    }

    private void notifyError(final String error) {
        Log.e(TAG, error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordStateListener != null) {
                    recordStateListener.onError(error);
                }
            }
        });
    }

    private synchronized void onThreadEnd(RecordThread thread, final File result, String error) {
        boolean isCurrent = thread == current;
        if (isCurrent) {
            current = null;
        }
        if (error != null) {
            if (isCurrent) {
                setState(RecordState.IDLE);
            }
            notifyError(error);
            return;
        }
        if (isCurrent) {
            setState(RecordState.FINISH);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordResultListener != null) {
                    recordResultListener.onResult(result);
                }
            }
        });
    }

    /** Fills in the 44-byte RIFF/WAVE header for dataSize bytes of PCM at the start of out. */
    static void writeWavHeader(RandomAccessFile out, long dataSize, RecordConfig config) throws IOException {
        int channels = config.getChannelCount();
        int bits = config.getBitsPerSample();
        int sampleRate = config.getSampleRate();
        int blockAlign = channels * bits / 8;
        byte[] h = new byte[WAV_HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putLe32(h, 4, 36 + dataSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putLe32(h, 16, 16);                          // fmt chunk size
        putLe16(h, 20, 1);                           // PCM
        putLe16(h, 22, channels);
        putLe32(h, 24, sampleRate);
        putLe32(h, 28, (long) sampleRate * blockAlign); // byte rate
        putLe16(h, 32, blockAlign);
        putLe16(h, 34, bits);
        putAscii(h, 36, "data");
        putLe32(h, 40, dataSize);
        out.seek(0);
        out.write(h);
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe16(byte[] b, int at, int v) {
        b[at] = (byte) (v & 0xff);
        b[at + 1] = (byte) ((v >> 8) & 0xff);
    }

    private static void putLe32(byte[] b, int at, long v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) ((v >> (8 * i)) & 0xff);
        }
    }

    private class RecordThread extends Thread {
        private final RecordConfig config;
        private final AudioRecord audioRecord;
        private final int bufferSize;
        private final File file;
        private final RandomAccessFile out;
        volatile boolean paused;
        volatile boolean stopped;

        RecordThread(RecordConfig config, AudioRecord audioRecord, int bufferSize, File file, RandomAccessFile out) {
            super("RecordHelper-record");
            this.config = config.copy();
            this.audioRecord = audioRecord;
            this.bufferSize = bufferSize;
            this.file = file;
            this.out = out;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[bufferSize];
            long dataSize = 0;
            // time spent recording (pauses excluded) and the start of the running stretch, in ns
            long recordedNanos = 0;
            long runningSince = -1;
            long byteRate = config.getByteRate();
            String error = null;
            try {
                while (!stopped) {
                    if (paused) {
                        if (runningSince >= 0) {
                            audioRecord.stop();
                            recordedNanos += System.nanoTime() - runningSince;
                            runningSince = -1;
                        }
                        sleepQuietly(20);
                        continue;
                    }
                    if (runningSince < 0) {
                        audioRecord.startRecording();
                        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            throw new IOException("麦克风无法启动，可能被占用或没有录音权限");
                        }
                        runningSince = System.nanoTime();
                    }
                    // A microphone delivers sound at its own pace; a source that answers at once
                    // is held to that pace so the file matches the time recorded.
                    long elapsed = recordedNanos + System.nanoTime() - runningSince;
                    long due = elapsed / 1000000L * byteRate / 1000L;
                    if (dataSize >= due + bufferSize) {
                        sleepQuietly(10);
                        continue;
                    }
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("录音读取失败: " + read);
                    }
                    if (read == 0) {
                        sleepQuietly(10);
                        continue;
                    }
                    out.write(buffer, 0, read);
                    dataSize += read;
                }
                if (runningSince >= 0) {
                    audioRecord.stop();
                }
                if (config.getFormat() != RecordConfig.RecordFormat.PCM) {
                    writeWavHeader(out, dataSize, config);
                }
            } catch (IOException | IllegalStateException e) {
                error = "录音失败: " + e.getMessage();
            } finally {
                audioRecord.release();
                try {
                    out.close();
                } catch (IOException e) {
                    if (error == null) {
                        error = "录音文件保存失败: " + e.getMessage();
                    }
                }
            }
            if (error != null) {
                file.delete();
            }
            Log.d(TAG, "recorded " + dataSize + " bytes into " + file);
            onThreadEnd(this, error == null ? file : null, error);
        }

        private void sleepQuietly(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                stopped = true;
            }
        }
    }
}
