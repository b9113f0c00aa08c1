// Stand-in for ZlwAudioRecorder 1.07 (com.zlw.main.recorderlib): the recorder's settings (output format,
// sample rate, PCM encoding, mono/stereo, output folder). The setters return this so calls chain.
// MP3 is not encoded here: an MP3 recording is written as a WAV file under the requested ".mp3" name
// (players read the RIFF header, not the name).
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

import java.io.Serializable;

public class RecordConfig implements Serializable {

    public enum RecordFormat {
        MP3(".mp3"),
        WAV(".wav"),
        PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 16000;
    private String recordDir;

    public RecordConfig() {
    }

    public RecordConfig(RecordFormat format) {
        this.format = format;
    }

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public RecordConfig setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }

    public int getEncodingConfig() {
        return encodingConfig;
    }

    /** One of AudioFormat.ENCODING_PCM_8BIT (3) or ENCODING_PCM_16BIT (2). */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        this.recordDir = recordDir;
        return this;
    }

    public int getChannelCount() {
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int getBitsPerSample() {
        return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** Bytes of PCM per second of sound. */
    public int getByteRate() {
        return sampleRate * getChannelCount() * getBitsPerSample() / 8;
    }

    RecordConfig copy() {
        RecordConfig c = new RecordConfig(format);
        c.channelConfig = channelConfig;
        c.encodingConfig = encodingConfig;
        c.sampleRate = sampleRate;
        c.recordDir = recordDir;
        return c;
    }
}
