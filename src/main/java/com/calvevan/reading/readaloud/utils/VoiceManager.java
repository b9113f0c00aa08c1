package com.calvevan.reading.readaloud.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 朗读的语音播放管理（单例）：课文范读、录音回放共用一个 MediaPlayer，同一时间只播放一个文件。
 * startPrepared 只准备不播放，读出时长告诉 addPreparedListener 的监听；startPlay 准备好后开始播放。
 * 播放回调给 setVoicePlayListener 最后设置的监听，都在主线程。setSeekBarListener 的进度条跟着
 * 播放走（max 为总时长毫秒，progress 为当前位置），拖动它就跳到那里。
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";

    /**
     * Only PLAYING keeps the progress loop running. Seeking is accepted in PREPARED, PLAYING and
     * PAUSE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSE = 4;

    /** 播放进度刷新间隔（毫秒） */
    private static final long PROGRESS_INTERVAL = 200;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile VoiceManager voiceManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners stay until clearPreparedListener is called. The same object is stored only once.
     */
    private final List<VoicePreparedCallBack> preparedCallBacks = new ArrayList<>();
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * The path the current player was opened with. startPlay compares against it to reuse a
     * prepared player, and release clears it.
     */
    private String playerPath;
    private int state = STATE_IDLE;
    /** 准备好后是否马上播放 */
    private boolean startWhenPrepared;
    /**
     * Volume is remembered so that a value set before any player exists is applied once the next
     * one is prepared.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private SeekBar seekBar;
    private VoicePlayCallBack voicePlayCallBack;

    public interface VoicePlayCallBack {
        /** 总时长（毫秒）和它的文本，如 "01:05" */
        void voiceTotalLength(long length, String timeStr);

        /** 当前位置（毫秒）和它的文本 */
        void playDoing(long position, String timeStr);

        void playPause();

        void playStart();

        void playFinish();
    }

    public interface VoicePreparedCallBack {
        /**
         * startPrepared 准备好一个音频
         *
         * @param voicePath 音频地址
         * @param length    时长（毫秒）
         * @param timeStr   时长文本，如 "01:05"
         */
        void voiceTotalLength(String voicePath, long length, String timeStr);
    }

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        if (voiceManager == null) {
            synchronized (VoiceManager.class) {
                if (voiceManager == null) {
                    voiceManager = new VoiceManager();
                }
            }
        }
        return voiceManager;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity. A
        // null argument keeps the previous context.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        this.voicePlayCallBack = callBack;
    }

    public void addPreparedListener(VoicePreparedCallBack callBack) {
        if (callBack != null && !preparedCallBacks.contains(callBack)) {
            preparedCallBacks.add(callBack);
        }
    }

    public void clearPreparedListener() {
        preparedCallBacks.clear();
    }

    public void setSeekBarListener(SeekBar seekBar) {
        this.seekBar = seekBar;
        if (seekBar == null) {
            return;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Before the player is prepared the drag is ignored, and the bar keeps the
                // position it was dragged to.
                if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_PREPARED)) {
                    mediaPlayer.seekTo(bar.getProgress());
                    notifyDoing();
                }
            }
        });
    }

    /** 左右声道音量 0~1，之后的播放也用它 */
    public void setPlayerVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        // A change made while preparing is also reapplied in onPrepared from the stored values.
        if (mediaPlayer != null && state != STATE_IDLE) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /** 只准备不播放：准备好后把时长告诉 addPreparedListener 的监听，之后 startPlay 同一地址就直接播放 */
    public void startPrepared(String path) {
        open(path, false);
    }

    /** 播放：先停掉正在播放的文件；已经准备好的同一地址直接开始 */
    public void startPlay(String path) {
        // The player is reused only for the same path, prepared and not yet started. Any other
        // case, including a paused player on the same path, reopens the file from the start.
        if (state == STATE_PREPARED && mediaPlayer != null && TextUtils.equals(path, playerPath)) {
            start();
            return;
        }
        open(path, true);
    }

    /** 暂停/继续切换：播放中则暂停，暂停中则继续 */
    public void continueOrPausePlay() {
        // && binds tighter than ||, so the condition reads: PLAYING, or PREPARING with autoplay
        // on. A startPrepared load that is preparing without autoplay is left alone.
        if (state == STATE_PLAYING || state == STATE_PREPARING && startWhenPrepared) {
            pausePlay();
        } else if (state == STATE_PAUSE && mediaPlayer != null) {
            start();
        }
    }

    public void pausePlay() {
        if (state == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(progressRunnable);
            state = STATE_PAUSE;
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playPause();
            }
        } else if (state == STATE_PREPARING && startWhenPrepared) {
            startWhenPrepared = false;
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playPause();
            }
        }
    }

    /** 停止播放，不回调 playFinish（调用方自己复位界面） */
    public void stopPlay() {
        release();
    }

    public boolean isPauseing() {
        return state == STATE_PAUSE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    private void open(final String path, boolean play) {
        // Releasing first clears mediaPlayer, so the old player's late callbacks fail the identity
        // checks below.
        release();
        if (TextUtils.isEmpty(path)) {
            // An empty path is reported as playFinish, so the screen resets just as it does after
            // a playback error.
            fail("empty path", null);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // mediaPlayer is set before the listeners are attached, so their mp == mediaPlayer checks
        // match this player.
        mediaPlayer = player;
        playerPath = path;
        startWhenPrepared = play;
        state = STATE_PREPARING;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                state = STATE_PREPARED;
                mp.setVolume(leftVolume, rightVolume);
                long total = mp.getDuration();
                if (seekBar != null) {
                    // getDuration can give -1 when the length is unknown, which formatTime shows
                    // as 00:00.
                    seekBar.setMax((int) total);
                    seekBar.setProgress(0);
                }
                // Looping over a copy lets a listener add or clear listeners from inside its own
                // callback.
                for (VoicePreparedCallBack callBack : new ArrayList<>(preparedCallBacks)) {
                    callBack.voiceTotalLength(path, total, formatTime(total));
                }
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.voiceTotalLength(total, formatTime(total));
                }
                // pausePlay may have turned this off while the file was preparing.
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Releasing before playFinish means a listener that calls startPlay from
                // playFinish gets a fresh open, not a player released right after.
                release();
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.playFinish();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail("play error what=" + what + " extra=" + extra, null);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and playFinish fires once.
                return true;
            }
        });
        try {
            if (path.startsWith("content://") && context != null) {
                player.setDataSource(context, Uri.parse(path));
            } else {
                player.setDataSource(path);
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail("can not play " + path, e);
        }
    }

    private void start() {
        // No state check is made here; callers reach this only when the player is prepared or
        // paused.
        mediaPlayer.start();
        state = STATE_PLAYING;
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playStart();
        }
        // Removing before posting keeps a single progress loop even if start runs while a loop is
        // already queued.
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.post(progressRunnable);
    }

    private void fail(String message, Exception e) {
        Log.e(TAG, message, e);
        release();
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playFinish();
        }
    }

    private void release() {
        mainHandler.removeCallbacks(progressRunnable);
        state = STATE_IDLE;
        MediaPlayer player = mediaPlayer;
        // The field is cleared before the old player is released, so its pending callbacks see a
        // mismatch. With no player, only the state and path are reset.
        mediaPlayer = null;
        playerPath = null;
        if (player != null) {
            player.release();
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself only while PLAYING. A pause or release stops it at its next
            // run even if the callback removal missed.
            if (state == STATE_PLAYING && mediaPlayer != null) {
                notifyDoing();
                mainHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void notifyDoing() {
        // Both callers check for a live player first, so mediaPlayer is not null here.
        long position = mediaPlayer.getCurrentPosition();
        if (seekBar != null) {
            seekBar.setProgress((int) position);
        }
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playDoing(position, formatTime(position));
        }
    }

    /** 毫秒转 "分:秒"，如 65500 -> "01:05" */
    private static String formatTime(long millisecond) {
        // Negative input counts as 0, leftover milliseconds are dropped, and minutes are not
        // capped. For example, 3,725,000 ms is 3725 s, which gives "62:05".
        long seconds = Math.max(0, millisecond) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
