/*
 * Stand-in for the Chivox aiengine SDK, a proprietary cloud speech scorer (jar + native library and
 * a cloud service) that can't be had here. It keeps the engine's calls as the app makes them -
 * new, start with a request, feed recorded samples, stop, delete - and answers through the
 * callback in the JSON the app reads: while samples come in, their sound intensity (0-100, each
 * half second); on
 * stop, the final result ("eof": 1) of a Chinese read-aloud ("cn.pred.raw") request.
 *
 * The result is worked out here from the reference text and the recording, not by recognising
 * speech: the recording is cut into as many equal parts as the text has Chinese characters, and
 * each character is scored by its part - "phn" by the share of 20 ms frames that hold voice,
 * "tonescore" by how steadily that voice is held, "overall" from both. The whole reading gets the
 * mean character scores, a fluency from how continuously the reader spoke between the first and
 * the last voiced frame, and a total from those. A character's pinyin ("char", "tone") comes from
 * the request's pronunciations, else from the platform's Han-Latin transliteration.
 */
package com.chivox;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class AIEngine {

    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;

    public interface aiengine_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static final String TAG = "AIEngine";
    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Session> sessions = new HashMap<>();

    /** frames of voice: louder than this root mean square (about -36 dBFS) */
    private static final double VOICE_RMS = 500;

    private static class Session {
        byte[] token;
        aiengine_callback callback;
        String refText = "";
        final Map<String, String> prons = new HashMap<>();
        int sampleRate = 16000;
        ByteArrayOutputStream audio;
    }

    /** A new engine for the configuration; 0 when its provision file is missing. */
    public static long aiengine_new(String cfg, Context context) {
        try {
            String provision = new JSONObject(cfg).optString("provision", "");
            if (provision.isEmpty() || !new java.io.File(provision).isFile()) {
                Log.e(TAG, "no provision file: " + provision);
                return 0;
            }
        } catch (JSONException e) {
            return 0;
        }
        long handle = handles.incrementAndGet();
        synchronized (sessions) {
            sessions.put(handle, new Session());
        }
        return handle;
    }

    /**
     * Starts a request (JSON: "request" with "refText" - a text, or an object with "text" and
     * "prons" - and "audio" with its "sampleRate"); the token of the request is written into id,
     * NUL-terminated. Returns 0, or -1 for an unknown engine or a request it can't read.
     */
    public static int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Context context) {
        Session s = session(engine);
        if (s == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(param);
            JSONObject request = json.getJSONObject("request");
            s.prons.clear();
            Object ref = request.get("refText");
            if (ref instanceof JSONObject) {
                s.refText = ((JSONObject) ref).optString("text", "");
                JSONArray prons = ((JSONObject) ref).optJSONArray("prons");
                for (int i = 0; prons != null && i < prons.length(); i++) {
                    JSONObject p = prons.getJSONObject(i);
                    for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        s.prons.put(key, p.getString(key));
                    }
                }
            } else {
                s.refText = String.valueOf(ref);
            }
            JSONObject audio = json.optJSONObject("audio");
            s.sampleRate = audio == null ? 16000 : audio.optInt("sampleRate", 16000);
        } catch (JSONException e) {
            Log.e(TAG, "bad request", e);
            return -1;
        }
        byte[] token = UUID.randomUUID().toString().replace("-", "").getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(token.length, id.length - 1);
        System.arraycopy(token, 0, id, 0, n);
        id[n] = 0;
        s.token = new byte[n];
        System.arraycopy(token, 0, s.token, 0, n);
        s.callback = callback;
        s.audio = new ByteArrayOutputStream();
        return 0;
    }

    /** Takes recorded samples (16-bit little-endian mono); every half second of sound fed, reports its sound intensity. */
    public static int aiengine_feed(long engine, byte[] data, int size) {
        Session s = session(engine);
        if (s == null || s.audio == null || data == null) {
            return -1;
        }
        int half = s.sampleRate;
        int before = s.audio.size() / half;
        s.audio.write(data, 0, size);
        if (s.audio.size() / half > before) {
            byte[] all = s.audio.toByteArray();
            short[] last = samples(Arrays.copyOfRange(all, Math.max(0, all.length - half), all.length), Math.min(half, all.length));
            double rms = rms(last, 0, last.length);
            int intensity = rms <= 0 ? 0 : (int) Math.round(Math.max(0, Math.min(100, (20 * Math.log10(rms / 32768) + 60) * 100 / 60)));
            send(s, "{\"sound_intensity\":" + intensity + "}");
        }
        return 0;
    }

    /** Ends the request: the result is worked out and handed to the callback on a thread of its own. */
    public static int aiengine_stop(long engine) {
        final Session s = session(engine);
        if (s == null || s.audio == null) {
            return -1;
        }
        final byte[] audio = s.audio.toByteArray();
        s.audio = null;
        new Thread("AIEngine") {
            @Override
            public void run() {
                JSONObject message = new JSONObject();
                try {
                    message.put("tokenId", new String(s.token, StandardCharsets.US_ASCII));
                    message.put("eof", 1);
                    message.put("result", score(s, samples(audio, audio.length)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                send(s, message.toString());
            }
        }.start();
        return 0;
    }

    public static int aiengine_delete(long engine) {
        synchronized (sessions) {
            return sessions.remove(engine) == null ? -1 : 0;
        }
    }

    private static Session session(long engine) {
        synchronized (sessions) {
            return sessions.get(engine);
        }
    }

    private static void send(Session s, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        s.callback.run(s.token, AIENGINE_MESSAGE_TYPE_JSON, data, data.length);
    }

    private static short[] samples(byte[] data, int size) {
        short[] samples = new short[size / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return samples;
    }

    private static double rms(short[] samples, int from, int to) {
        if (to <= from) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / (to - from));
    }

    /** The result of the reading: see the top of this file. */
    static JSONObject score(Session s, short[] samples) throws JSONException {
        String chars = s.refText.replaceAll("[^\\p{IsHan}]", "");
        JSONObject result = new JSONObject();
        if (chars.isEmpty() || samples.length == 0) {
            result.put("error", chars.isEmpty() ? "no reference text" : "no audio");
            return result;
        }
        int frameSize = Math.max(1, s.sampleRate / 50);
        int frames = samples.length / frameSize;
        double[] level = new double[frames];
        int firstVoiced = -1;
        int lastVoiced = -1;
        int voicedFrames = 0;
        for (int f = 0; f < frames; f++) {
            level[f] = rms(samples, f * frameSize, (f + 1) * frameSize);
            if (level[f] > VOICE_RMS) {
                voicedFrames++;
                lastVoiced = f;
                if (firstVoiced < 0) {
                    firstVoiced = f;
                }
            }
        }
        int fluency = firstVoiced < 0 ? 0 : (int) Math.round(100.0 * voicedFrames / (lastVoiced - firstVoiced + 1));

        JSONArray words = new JSONArray();
        int sumOverall = 0;
        int sumPhn = 0;
        int sumTone = 0;
        int n = chars.length();
        for (int i = 0; i < n; i++) {
            int from = (int) ((long) frames * i / n);
            int to = (int) ((long) frames * (i + 1) / n);
            int voiced = 0;
            double sum = 0;
            double sumSquares = 0;
            for (int f = from; f < to; f++) {
                if (level[f] > VOICE_RMS) {
                    voiced++;
                    sum += level[f];
                    sumSquares += level[f] * level[f];
                }
            }
            int phn = to > from ? (int) Math.round(100.0 * voiced / (to - from)) : 0;
            int toneScore = 0;
            if (voiced > 0) {
                double mean = sum / voiced;
                double spread = Math.sqrt(Math.max(0, sumSquares / voiced - mean * mean)) / mean;
                toneScore = (int) Math.round(100 * Math.max(0, 1 - spread));
            }
            int overall = (int) Math.round(0.7 * phn + 0.3 * toneScore);
            String c = String.valueOf(chars.charAt(i));
            String pinyin = Pinyin.of(c, s.prons.get(c));
            JSONObject word = new JSONObject();
            word.put("chn_char", c);
            word.put("char", Pinyin.syllable(pinyin));
            word.put("tone", Pinyin.tone(pinyin));
            word.put("phn", phn);
            word.put("tonescore", toneScore);
            word.put("overall", overall);
            words.put(word);
            sumOverall += overall;
            sumPhn += phn;
            sumTone += toneScore;
        }
        JSONObject detail = new JSONObject();
        detail.put("words", words);
        result.put("details", new JSONArray().put(detail));
        result.put("phn", Math.round((float) sumPhn / n));
        result.put("tone", Math.round((float) sumTone / n));
        result.put("fluency", new JSONObject().put("overall", fluency));
        result.put("overall", Math.round(0.8f * sumOverall / n + 0.2f * fluency));
        return result;
    }

    /** A character's pinyin with its tone: "chun1" from the request's pronunciation or "chūn" from Han-Latin. */
    private static final class Pinyin {
        private static final String MARKED = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ";
        private static final String PLAIN = "aeiouv";
        private static android.icu.text.Transliterator hanLatin;

        static String of(String c, String pron) {
            if (pron != null && !pron.isEmpty()) {
                return pron;
            }
            try {
                synchronized (Pinyin.class) {
                    if (hanLatin == null) {
                        hanLatin = android.icu.text.Transliterator.getInstance("Han-Latin");
                    }
                    return hanLatin.transliterate(c).trim();
                }
            } catch (RuntimeException | LinkageError e) {
                return c;
            }
        }

        /** The syllable without its tone: "chun" for "chūn" or "chun1"; ü is written v. */
        static String syllable(String pinyin) {
            StringBuilder b = new StringBuilder();
            for (char ch : pinyin.toCharArray()) {
                int m = MARKED.indexOf(ch);
                if (m >= 0) {
                    b.append(PLAIN.charAt(m / 4));
                } else if (ch == 'ü') {
                    b.append('v');
                } else if (!Character.isDigit(ch)) {
                    b.append(ch);
                }
            }
            return b.toString();
        }

        /** 1-4, 5 for the neutral tone, 0 when the text is no pinyin at all. */
        static int tone(String pinyin) {
            for (char ch : pinyin.toCharArray()) {
                if (ch >= '1' && ch <= '5') {
                    return ch - '0';
                }
                int m = MARKED.indexOf(ch);
                if (m >= 0) {
                    return m % 4 + 1;
                }
            }
            return pinyin.matches("[a-zA-Zü]+") ? 5 : 0;
        }
    }
}
