/*
 * Plays a video for a VideoJzvd with android.media.MediaPlayer, and forwards the prepared,
 * completion, error and video-size events to that view. prepare replaces any earlier player, sets
 * the listeners, attaches the surface if one exists and prepares asynchronously. onPrepared starts
 * playback by itself. The prepared flag guards start, pause and isPlaying, because MediaPlayer
 * throws IllegalStateException when these are called before preparation ends. release clears the
 * flag and the listeners, so a released player sends no more callbacks.
 */
package com.calvevan.common.res.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * VideoJzvd 的播放引擎：用系统 MediaPlayer 播放网络或本地视频，画面输出到 VideoJzvd 的 SurfaceView，
 * 状态回调给 VideoJzvd（子类可以换成其他播放实现，VideoJzvd 通过 (VideoJzvd) 构造方法创建它）
 */
public class JZMediaExo implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    protected final VideoJzvd jzvd;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public JZMediaExo(VideoJzvd jzvd) {
        this.jzvd = jzvd;
    }

    /**
     * 开始加载，准备好后自动播放
     */
    public void prepare(String url, SurfaceHolder holder) {
        // Any previous player is freed first, so one instance never holds two MediaPlayers at
        // once.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // Keeps the screen on while the video plays; this takes effect only when a display is
        // attached.
        mediaPlayer.setScreenOnWhilePlaying(true);
        try {
            mediaPlayer.setDataSource(url);
            // The surface may not exist yet. VideoJzvd attaches it later through setDisplay when
            // surfaceCreated runs.
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource can throw for a bad path or when network access is denied; the player
            // is freed and the view shows its error state.
            release();
            jzvd.onError();
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void release() {
        prepared = false;
        if (mediaPlayer != null) {
            // The field is cleared before the player is released, so a start or pause call made
            // during release sees no player. Removing the listeners also stops late events from
            // reaching jzvd.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Playback starts as soon as preparation ends; callers do not call start for the first
        // play.
        mp.start();
        jzvd.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        jzvd.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        jzvd.onError();
        // Returning true marks the error as handled; with false, MediaPlayer would also call
        // onCompletion, which would show the "finished" state on top of the error.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        jzvd.onVideoSizeChanged(width, height);
    }
}
