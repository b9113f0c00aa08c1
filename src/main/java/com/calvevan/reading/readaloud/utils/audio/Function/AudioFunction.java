/*
 * Decodes a music file into a mono 16-bit WAV clip, and mixes a voice recording with music into
 * another WAV. Each job runs on its own new thread. Both read their input through readWav, which
 * walks the RIFF chunks and averages the channels into a Pcm. Both write their output through
 * writeWav, which always writes a fixed 44-byte mono header. Progress, success and failure reach
 * the caller only through posts to the shared main-looper Handler, so the callback code runs on
 * the main thread and not on the worker. The two jobs share no other state.
 */
package com.calvevan.reading.readaloud.utils.audio.Function;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvevan.reading.readaloud.utils.audio.Interface.ComposeAudioInterface;
import com.calvevan.reading.readaloud.utils.audio.Interface.DecodeOperateInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * 朗读发布用的音频处理：把背景音乐解码成一段单声道 PCM（WAV），再按选定的音量和朗读录音混合成一个 WAV。
 * 读写的都是 16 位 PCM 的 WAV 文件；工作在后台线程，进度、成功、失败回调在主线程。
 */
public class AudioFunction {

    private static final String TAG = "AudioFunction";
    /**
     * This Handler is bound to the main looper when the class loads, and every callback in this
     * class is posted through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 一段单声道 16 位 PCM */
    static final class Pcm {
        /**
         * The rate in samples per second. It is copied unchanged from the source file's fmt chunk,
         * or from the voice file when mixing.
         */
        final int sampleRate;
        /**
         * Holds one value per frame after the channels are averaged, so the duration is
         * samples.length / sampleRate; for example, 88200 samples at 44100 is 2 s.
         */
        final short[] samples;

        Pcm(int sampleRate, short[] samples) {
            this.sampleRate = sampleRate;
            this.samples = samples;
        }
    }

    /**
     * 解码背景音乐：取 musicPath 从 startSecond 到 endSecond 的一段（音乐不够长就从头接着放），
     * 多声道合成单声道，写成 WAV 到 decodePath
     */
    public static void decodeMusicFile(final String musicPath, final String decodePath, final int startSecond,
                                       final int endSecond, final DecodeOperateInterface callback) {
        // The method returns at once; the result arrives only through the callback.
        new Thread("decodeMusicFile") {
            @Override
            public void run() {
                try {
                    Pcm music = readWav(musicPath);
                    // This is the index of the first sample to copy. For example, with music that
                    // is 10 s long at 8000 Hz (80000 samples), start 8 and end 12 give from 64000
                    // and length 32000.
                    int from = startSecond * music.sampleRate;
                    int length = Math.max(0, endSecond - startSecond) * music.sampleRate;
                    // When end is not after start, or the file has no samples, the IOException is
                    // caught below and only decodeFail is posted.
                    if (music.samples.length == 0 || length == 0) {
                        throw new IOException("nothing to decode in " + musicPath);
                    }
                    short[] out = new short[length];
                    // The step gives about ten progress posts. For example, a length of 32000
                    // gives a step of 3200, so the progress values are 10, 20, up to 100.
                    int step = Math.max(1, length / 10);
                    for (int i = 0; i < length; i++) {
                        // The modulo wraps back to the start of the music. In the example above, i
                        // = 16000 reads index 0 again, so a short track loops to fill the clip.
                        out[i] = music.samples[(from + i) % music.samples.length];
                        if ((i + 1) % step == 0) {
                            // The 100L makes the multiplication long, so (i + 1) * 100 cannot
                            // overflow int on long clips.
                            final int progress = (int) ((i + 1) * 100L / length);
                            MAIN.post(() -> callback.updateDecodeProgress(progress));
                        }
                    }
                    // The file is written before decodeSuccess is posted, so the file is complete
                    // when the callback sees success.
                    writeWav(decodePath, new Pcm(music.sampleRate, out));
                    MAIN.post(callback::decodeSuccess);
                } catch (IOException | RuntimeException e) {
                    // Read errors, write errors and runtime errors thrown inside the loop all end
                    // in a single decodeFail post.
                    Log.e(TAG, "decode failed", e);
                    MAIN.post(callback::decodeFail);
                }
            }
        }.start();
    }

    /**
     * 合成：朗读录音 audioPath 乘 audioVolume，加上背景音乐 musicPath（换算到录音的采样率）乘 musicVolume，
     * 长度随录音；每个采样限制在 ±|sampleLimit| 之内（0 表示 16 位的满幅），写成 WAV 到 composePath。
     * deleteSource 为 true 时成功后删除两个源文件。
     */
    public static void beginComposeAudio(final String audioPath, final String musicPath, final String composePath,
                                         final boolean deleteSource, final float audioVolume, final float musicVolume,
                                         final int sampleLimit, final ComposeAudioInterface callback) {
        new Thread("beginComposeAudio") {
            @Override
            public void run() {
                try {
                    Pcm voice = readWav(audioPath);
                    Pcm music = readWav(musicPath);
                    // For example, sampleLimit 0 gives 32767, -20000 gives 20000, and 50000 is
                    // capped to 32767.
                    int limit = sampleLimit == 0 ? Short.MAX_VALUE : Math.min(Short.MAX_VALUE, Math.abs(sampleLimit));
                    int length = voice.samples.length;
                    short[] out = new short[length];
                    // This maps voice sample positions to music positions. For example, music at
                    // 44100 Hz and voice at 22050 Hz give ratio 2, so voice sample 3 reads music
                    // position 6.0.
                    double ratio = (double) music.sampleRate / voice.sampleRate;
                    int step = Math.max(1, length / 10);
                    for (int i = 0; i < length; i++) {
                        double at = i * ratio;
                        int j = (int) at;
                        // Past the end of the music, m stays 0, so here the music goes silent
                        // instead of looping as it does in decodeMusicFile.
                        double m = 0;
                        if (j < music.samples.length) {
                            // At the last music sample there is no neighbour, so that sample is
                            // used twice and the interpolation stays flat.
                            double next = j + 1 < music.samples.length ? music.samples[j + 1] : music.samples[j];
                            // This is linear interpolation. For example, with ratio 0.5 and i = 3,
                            // at is 1.5 and j is 1, so m is halfway between samples 1 and 2.
                            m = music.samples[j] + (next - music.samples[j]) * (at - j);
                        }
                        // The volumes act as plain gains. For example, voice 1000 at 1.0 plus
                        // music 2000 at 0.5 gives 2000.
                        double mixed = voice.samples[i] * audioVolume + m * musicVolume;
                        // Math.round returns a long, and the clamp keeps it inside ±limit before
                        // the cast. For example, a mixed value of 40000 with limit 32767 becomes
                        // 32767.
                        out[i] = (short) Math.max(-limit, Math.min(limit, Math.round(mixed)));
                        if ((i + 1) % step == 0) {
                            final int progress = (int) ((i + 1) * 100L / length);
                            MAIN.post(() -> callback.updateComposeProgress(progress));
                        }
                    }
                    // The output takes the voice's rate and length, because the music was
                    // resampled onto the voice's timeline.
                    writeWav(composePath, new Pcm(voice.sampleRate, out));
                    // The source files are deleted only after writeWav returns; any exception
                    // before this point keeps them.
                    if (deleteSource) {
                        new File(audioPath).delete();
                        new File(musicPath).delete();
                    }
                    MAIN.post(callback::composeSuccess);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "compose failed", e);
                    MAIN.post(callback::composeFail);
                }
            }
        }.start();
    }

    /** 读一个 16 位 PCM 的 WAV，多声道取平均成单声道 */
    static Pcm readWav(String path) throws IOException {
        // The whole file is read into memory, and WAV fields are little-endian.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The file must hold at least the 12-byte RIFF header, with the expected magic values at
        // offsets 0 and 8.
        if (b.remaining() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            throw new IOException("not a WAV file: " + path);
        }
        int channels = 0;
        int sampleRate = 0;
        // Chunks start after the header. Each chunk has a 4-byte id, a 4-byte size and then its
        // body; getInt moves the position past the id and the size.
        b.position(12);
        while (b.remaining() >= 8) {
            int id = b.getInt();
            int size = b.getInt();
            int body = b.position();
            // A negative size, or one that runs past the end, is cut to the bytes that remain, so
            // a truncated file still yields its data.
            if (size < 0 || size > b.remaining()) {
                size = b.remaining();
            }
            if (id == 0x20746d66) { // "fmt "
                // These are absolute reads from the body start, so the position does not move.
                // Offsets 0, 2, 4 and 14 hold the format, channels, rate and bits per sample.
                int format = b.getShort(body);
                channels = b.getShort(body + 2);
                sampleRate = b.getInt(body + 4);
                int bits = b.getShort(body + 14);
                if (format != 1 || bits != 16 || channels < 1) {
                    throw new IOException("not 16-bit PCM: " + path);
                }
            } else if (id == 0x61746164) { // "data"
                // Decoding needs the channel count, so the fmt chunk must come before the data
                // chunk.
                if (channels == 0) {
                    throw new IOException("data before fmt: " + path);
                }
                // For example, 4000 bytes of stereo data give 1000 frames; a trailing partial
                // frame is dropped.
                short[] samples = new short[size / 2 / channels];
                for (int i = 0; i < samples.length; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        // Samples are interleaved, so channel c of frame i sits at byte (i *
                        // channels + c) * 2.
                        sum += b.getShort(body + (i * channels + c) * 2);
                    }
                    // Integer division truncates toward zero; for example, samples -3 and -2 give
                    // -5 / 2 = -2.
                    samples[i] = (short) (sum / channels);
                }
                // The method returns at the first data chunk; any chunks after it are never read.
                return new Pcm(sampleRate, samples);
            }
            // RIFF pads odd-sized bodies with one byte, so size & 1 skips that pad byte.
            b.position(body + size + (size & 1));
        }
        // The loop ran out of chunks without meeting a data chunk.
        throw new IOException("no data in " + path);
    }

    /** 写单声道 16 位 PCM 的 WAV，没有的目录先建好 */
    static void writeWav(String path, Pcm pcm) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // mkdirs runs only when the parent is missing; its failure becomes an IOException, so no
        // write is attempted.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        // For example, 1000 samples give 2000 data bytes and a 2044-byte buffer, and the RIFF size
        // field is 2036, which is the file size minus 8.
        int dataSize = pcm.samples.length * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // This is a 16-byte fmt body: format 1, 1 channel, the rate, a byte rate of rate × 2, a
        // block align of 2 and 16 bits. It matches what readWav accepts.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(pcm.sampleRate).putInt(pcm.sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        for (short s : pcm.samples) {
            b.putShort(s);
        }
        // FileOutputStream replaces any existing file, and try-with-resources closes it even if
        // write throws.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
