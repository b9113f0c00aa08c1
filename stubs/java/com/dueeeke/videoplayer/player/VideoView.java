/*
 * Stand-in for DKPlayer's VideoView (a video player, not rebuilt here): it keeps the address, the
 * play and screen states and tells its listeners when they change. It decodes nothing, so it
 * never reaches STATE_ERROR.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start() {
        if (url != null) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void replay(boolean resetPosition) {
        start();
    }

    public void release() {
        setPlayState(STATE_IDLE);
    }

    public int getCurrentPlayState() {
        return playState;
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

    private void setPlayState(int state) {
        playState = state;
        for (OnStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(state);
        }
    }

    private void setPlayerState(int state) {
        playerState = state;
        for (OnStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(state);
        }
    }
}
