/*
 * Plays one audio source at a time through a single MediaPlayer held by a lazily created
 * singleton. It keeps a small state machine (undefined, preparing, playing, paused, stopped) that
 * moves through pausePlay, continueOrPausePlay and the player listeners. startPlay releases any
 * earlier player, creates a new one and prepares it asynchronously. onPrepared then reports the
 * total length and either starts or stays paused, depending on startWhenPrepared. While playing, a
 * runnable on a main-looper handler reports the position every 200 ms, and each of the three
 * player listeners ignores events from a player that is no longer current.
 */
package com.weltato.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音播放管理（单例）：所有录音/音频播放共用一个 MediaPlayer，同一时间只播放一个文件。
 * Callbacks go to the one listener set last (setVoicePlayListener) and always arrive on the main thread.
 * Paths may be local files, content:// uris or http(s) addresses.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";

    private static final int STATE_UNDEFINE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_STOP = 4;

    /** 播放进度刷新间隔（毫秒） */
    private static final long PROGRESS_INTERVAL = 200;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile VoiceManager voiceManager;

    /**
     * Bound to the main looper, so progress ticks run on the main thread whichever thread starts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<VoicePreparedCallBack> preparedCallBacks = new ArrayList<>();
    private Context context;
    private MediaPlayer mediaPlayer;
    private int state = STATE_UNDEFINE;
    /** a pause asked for while still preparing: prepared but not started */
    private boolean startWhenPrepared = true;
    /**
     * True only between onPrepared and the next releasePlayer. It guards seeking, position reads
     * and resuming, all of which need a prepared player.
     */
    private boolean prepared = false;
    private VoicePlayCallBack voicePlayCallBack;

    public interface VoicePlayCallBack {
        /**
         * @param totalLength 总时长（毫秒）
         * @param timeStr     总时长文本，如 "01:05"
         */
        void voiceTotalLength(long totalLength, String timeStr);

        /**
         * @param position 当前位置（毫秒）
         * @param timeStr  当前位置文本
         */
        void playDoing(long position, String timeStr);

        void playPause();

        void playStart();

        void playFinish();
    }

    public interface VoicePreparedCallBack {
        /**
         * 读出一个音频文件的时长
         *
         * @param voicePath 文件路径
         * @param position  调用方给的位置（列表下标）
         * @param length    时长（毫秒）
         * @param timeStr   时长文本，如 "01:05"
         */
        void voiceTotalLength(String voicePath, int position, long length, String timeStr);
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
        if (context != null) {
            // Keeps the application context so the singleton holds no Activity. A null argument
            // leaves the previous context in place.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Replaces any earlier listener; only one listener receives playback events.
     */
    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        this.voicePlayCallBack = callBack;
    }

    /**
     * Dragging this seek bar seeks the playing file; its max and progress are set by the caller from
     * voiceTotalLength/playDoing (milliseconds).
     */
    public void setSeekBarListener(SeekBar seekBar) {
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
                // Seeks only once the player is prepared, taking the bar's progress as
                // milliseconds. notifyDoing then reports the new position at once instead of
                // waiting for the next tick.
                if (mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(bar.getProgress());
                    notifyDoing();
                }
            }
        });
    }

    public void addPreparedListener(VoicePreparedCallBack callBack) {
        // Duplicate registrations are ignored, as judged by equals through contains.
        if (callBack != null && !preparedCallBacks.contains(callBack)) {
            preparedCallBacks.add(callBack);
        }
    }

    public void removePreparedListener(VoicePreparedCallBack callBack) {
        preparedCallBacks.remove(callBack);
    }

    /**
     * 播放：先停掉正在播放的文件，准备好后开始播放。
     */
    public void startPlay(String path) {
        // Releasing first drops the old player, so any late callback from it fails the mp !=
        // mediaPlayer checks below.
        releasePlayer();
        // A null or empty path ends as a finished playback: state becomes STOP and playFinish
        // fires, with no player created.
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "startPlay: empty path");
            state = STATE_STOP;
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playFinish();
            }
            return;
        }
        // Resets the flags for the new player so that a pause requested for an earlier file does
        // not carry over.
        startWhenPrepared = true;
        prepared = false;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        state = STATE_PREPARING;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                // getDuration can be negative when the length is unknown; formatTime clamps that
                // to "00:00".
                long total = mp.getDuration();
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.voiceTotalLength(total, formatTime(total));
                }
                // This is false when pausePlay ran during preparation. The player then stays
                // prepared but paused, and continueOrPausePlay starts it later.
                if (startWhenPrepared) {
                    mp.start();
                    state = STATE_PLAYING;
                    if (voicePlayCallBack != null) {
                        voicePlayCallBack.playStart();
                    }
                    startProgress();
                } else {
                    state = STATE_PAUSE;
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Sends the final position before releasing, because notifyDoing needs the player
                // and the prepared flag that releasePlayer clears.
                notifyDoing();
                releasePlayer();
                state = STATE_STOP;
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.playFinish();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    failPlay("play error what=" + what + " extra=" + extra, null);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            if (path.startsWith("content://") && context != null) {
                player.setDataSource(context, Uri.parse(path));
            } else {
                player.setDataSource(path);
            }
            // prepareAsync returns at once; onPrepared or onError arrives later and drives the
            // next state.
            player.prepareAsync();
        } catch (Exception e) {
            // A setDataSource failure ends exactly like a playback error: the player is released,
            // state is STOP and playFinish fires.
            failPlay("can not play " + path, e);
        }
    }

    /**
     * 暂停/继续切换：播放中则暂停，暂停中则继续。
     */
    public void continueOrPausePlay() {
        // PREPARING counts as playing here, so a toggle during preparation pauses instead of
        // starting again.
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            pausePlay();
        } else if (state == STATE_PAUSE && mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.start();
                state = STATE_PLAYING;
                if (voicePlayCallBack != null) {
                    voicePlayCallBack.playStart();
                }
                startProgress();
            } else {
                startWhenPrepared = true;
                state = STATE_PREPARING;
            }
        }
    }

    public void pausePlay() {
        if (state == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            stopProgress();
            state = STATE_PAUSE;
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playPause();
            }
        } else if (state == STATE_PREPARING) {
            // 还在准备：准备好后不开始
            startWhenPrepared = false;
            // State reads PAUSE immediately even though the player is still preparing;
            // continueOrPausePlay checks prepared to tell these two cases apart.
            state = STATE_PAUSE;
            if (voicePlayCallBack != null) {
                voicePlayCallBack.playPause();
            }
        }
    }

    /**
     * 停止播放，不回调 playFinish（调用方自己复位界面）。
     */
    public void stopPlay() {
        releasePlayer();
        // UNDEFINE is left as it is, so a manager that never played still reads as undefined.
        if (state != STATE_UNDEFINE) {
            state = STATE_STOP;
        }
    }

    /**
     * 停止录音（RecordManager 正在录或暂停时）和播放。
     */
    public void stopRecordAndPlay() {
        // Stops the recorder only while it is recording or paused, then stops playback in every
        // case.
        RecordHelper.RecordState recordState = RecordManager.getInstance().getState();
        if (recordState == RecordHelper.RecordState.RECORDING || recordState == RecordHelper.RecordState.PAUSE) {
            RecordManager.getInstance().stop();
        }
        stopPlay();
    }

    /** 播放中（含准备中、准备好即播放） */
    public boolean isPlaying() {
        return state == STATE_PLAYING || state == STATE_PREPARING;
    }

    public boolean isPauseing() {
        return state == STATE_PAUSE;
    }

    /** 还没播放过，或已停止/播放完 */
    public boolean isUndefineOrStop() {
        return state == STATE_UNDEFINE || state == STATE_STOP;
    }

    /**
     * Shared by playback errors and setDataSource failures. It logs the problem, releases the
     * player and fires playFinish, so the listener sees a failure the same way as a normal end.
     */
    private void failPlay(String message, Exception e) {
        Log.e(TAG, message, e);
        releasePlayer();
        state = STATE_STOP;
        if (voicePlayCallBack != null) {
            voicePlayCallBack.playFinish();
        }
    }

    private void releasePlayer() {
        stopProgress();
        prepared = false;
        MediaPlayer player = mediaPlayer;
        // The field is cleared before release, so listener callbacks comparing against mediaPlayer
        // treat this player as stale.
        mediaPlayer = null;
        if (player != null) {
            try {
                // reset can throw IllegalStateException in some player states. The exception is
                // swallowed so that release still runs.
                player.reset();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while playing, so any change of state ends the loop even if
            // a tick was already queued.
            if (state == STATE_PLAYING && mediaPlayer != null) {
                notifyDoing();
                mainHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void startProgress() {
        // Removing first keeps a single chain of ticks when startProgress is called twice in a
        // row.
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.post(progressRunnable);
    }

    private void stopProgress() {
        mainHandler.removeCallbacks(progressRunnable);
    }

    private void notifyDoing() {
        if (mediaPlayer == null || !prepared || voicePlayCallBack == null) {
            return;
        }
        long position = mediaPlayer.getCurrentPosition();
        voicePlayCallBack.playDoing(position, formatTime(position));
    }

    /**
     * 毫秒转 "分:秒"，满一小时为 "时:分:秒"，如 65500 -> "01:05"，3725000 -> "01:02:05"。
     */
    private static String formatTime(long millisecond) {
        // Negative input clamps to 0, and integer division drops leftover milliseconds, so 65999
        // still gives "01:05".
        long seconds = Math.max(0, millisecond) / 1000;
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
