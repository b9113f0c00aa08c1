/*
 * Stand-in for DKPlayer's VideoView (a video player, not rebuilt here): it hands the address to the
 * framework's MediaPlayer, which plays it (on a device it decodes the video; the picture is not
 * drawn here), keeps the play and screen states and tells its controller and listeners when they
 * change. Its position is the MediaPlayer's, so it moves on with the clock while playing.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private MediaPlayer mediaPlayer;
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;
    /** where the next prepared source starts (replay keeps the position) */
    private long startPosition;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Options of the decoder (IjkPlayer's); the framework's player takes none.
     */
    public void addPlayerOption(String name, long value) {
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setPlayerState(playerState);
            controller.setPlayState(playState);
        }
    }

    /** Prepares the address and plays it once prepared; a paused or finished player plays on. */
    public void start() {
        if (url == null) {
            return;
        }
        if (playState == STATE_IDLE || playState == STATE_ERROR) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                setPlayState(STATE_PREPARED);
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                    startPosition = 0;
                }
                mp.start();
                setPlayState(STATE_PLAYING);
            });
            mediaPlayer.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setPlayState(STATE_ERROR);
                return true;
            });
            try {
                mediaPlayer.setDataSource(url);
                setPlayState(STATE_PREPARING);
                mediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                setPlayState(STATE_ERROR);
            }
        } else if (playState == STATE_PAUSED || playState == STATE_PLAYBACK_COMPLETED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Prepares the address again (a new one after setUrl) and plays it, from the start or from where it was. */
    public void replay(boolean resetPosition) {
        startPosition = resetPosition ? 0 : getCurrentPosition();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = STATE_IDLE;
        start();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setPlayState(STATE_IDLE);
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    /** Milliseconds played; 0 before the player is prepared. */
    public long getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    private boolean hasMedia() {
        return mediaPlayer != null && playState >= STATE_PREPARED;
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    public void startFullScreen() {
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        setPlayerState(PLAYER_NORMAL);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        listeners.remove(listener);
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        for (OnStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(state);
        }
    }

    private void setPlayerState(int state) {
        playerState = state;
        if (controller != null) {
            controller.setPlayerState(state);
        }
        for (OnStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(state);
        }
    }
}
