/*
 * Stand-in for the recorder of the Chivox aiengine SDK (a proprietary cloud speech scorer that
 * can't be had here; see AIEngine). It records what the engine expects, mono 16-bit samples at
 * 16 kHz, from android.media.AudioRecord on a thread of its own: it tells the callback it has
 * started, hands every block it reads to onData (the caller feeds the engine with it) while writing
 * it to a WAV file at the given path, and on stop() finishes the file and tells the callback.
 */
package com.chivox;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AIRecorder {

    public interface Callback {
        void onStarted();

        void onStopped();

        void onData(byte[] data, int size);
    }

    private static final String TAG = "AIRecorder";
    private static final int SAMPLE_RATE = 16000;
    /** 100 ms of sound per block */
    private static final int BLOCK = SAMPLE_RATE * 2 / 10;

    private volatile boolean running;
    private volatile boolean stopAsked;

    public boolean isRunning() {
        return running;
    }

    /** Starts recording into a WAV file at path; a recording still running is stopped first. */
    public synchronized int start(final String path, final Callback callback) {
        stop();
        final AudioRecord record;
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, BLOCK * 2));
        } catch (IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "can not record", e);
            return -1;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return -1;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException e) {
            record.release();
            Log.e(TAG, "can not write " + path, e);
            return -1;
        }
        running = true;
        stopAsked = false;
        new Thread("AIRecorder") {
            @Override
            public void run() {
                record(record, out, callback);
            }
        }.start();
        return 0;
    }

    /** Asks the recording to end; the callback's onStopped follows once the file is finished. */
    public void stop() {
        stopAsked = true;
    }

    private void record(AudioRecord record, RandomAccessFile out, Callback callback) {
        long size = 0;
        try {
            record.startRecording();
            callback.onStarted();
            byte[] block = new byte[BLOCK];
            long since = System.nanoTime();
            while (!stopAsked) {
                // A microphone delivers sound at its own pace; a source that answers at once is
                // held to that pace so the recording lasts as long as the time recorded.
                if (size >= (System.nanoTime() - since) / 1000000L * SAMPLE_RATE * 2 / 1000L) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                int n = record.read(block, 0, block.length);
                if (n < 0) {
                    Log.e(TAG, "read error " + n);
                    break;
                }
                if (n > 0) {
                    out.write(block, 0, n);
                    size += n;
                    callback.onData(block, n);
                }
            }
            out.seek(0);
            out.write(wavHeader(size));
        } catch (IOException e) {
            Log.e(TAG, "recording failed", e);
        } finally {
            record.stop();
            record.release();
            try {
                out.close();
            } catch (IOException ignored) {
            }
            running = false;
            callback.onStopped();
        }
    }

    private static byte[] wavHeader(long dataSize) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataSize);
        return b.array();
    }
}
