// Stand-in for StarrySky 1.x (com.lzx.starrysky), an audio player library that no registry serves:
// MusicManager is its entry point; the app initializes it with the Application once. It plays the
// playlist it is handed (MusicProvider) one song at a time through android.media.MediaPlayer, from
// the song's address or local file, and keeps the position in the list, the speed and the repeat
// mode it is told; the listeners hear of each switch, start, pause, stop and completion.
package com.lzx.starrysky.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.lzx.starrysky.ext.PlaybackStateCompatExt;
import com.lzx.starrysky.model.MusicProvider;
import com.lzx.starrysky.model.SongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    private static volatile MusicManager instance;
    private final Context context;
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();

    private MediaPlayer player;
    /** the song the player holds (prepared or being prepared), or null */
    private SongInfo loaded;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int bufferedPercent;
    private int index;
    private float speed = 1f;
    private int repeatMode;

    private MusicManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initMusicManager(Context context) {
        synchronized (MusicManager.class) {
            if (instance == null) {
                instance = new MusicManager(context);
            }
        }
    }

    public static MusicManager getInstance() {
        return instance;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void removeAllPlayerEventListener() {
        listeners.clear();
    }

    /**
     * Switches to song {@code index} of the list, which becomes the playlist, and plays it; the song
     * that is loaded already goes on where it is.
     */
    public void playMusic(List<SongInfo> songs, int index) {
        MusicProvider.getInstance().setSongInfos(songs);
        if (index < 0 || index >= songs.size()) {
            return;
        }
        this.index = index;
        if (isLoaded(songs.get(index))) {
            for (OnPlayerEventListener l : copy()) {
                l.onMusicSwitch(songs.get(index));
            }
        }
        playMusic();
    }

    /** Goes on with the current song (from where it was paused), or starts it. */
    public void playMusic() {
        SongInfo song = getNowPlayingSongInfo();
        if (song == null) {
            return;
        }
        if (!isLoaded(song)) {
            load(song);
        } else if (!prepared) {
            playWhenPrepared = true;
        } else if (!player.isPlaying()) {
            start();
        }
    }

    /** A new playlist; the song that is loaded stays current if it is in it, else the first song is. */
    public void updatePlayList(List<SongInfo> songs) {
        MusicProvider.getInstance().setSongInfos(songs);
        index = 0;
        for (int i = 0; i < songs.size(); i++) {
            if (isLoaded(songs.get(i))) {
                index = i;
            }
        }
    }

    public void pauseMusic() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            for (OnPlayerEventListener l : copy()) {
                l.onPlayerPause();
            }
        }
    }

    public void stopMusic() {
        playWhenPrepared = false;
        if (prepared) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
        }
        for (OnPlayerEventListener l : copy()) {
            l.onPlayerStop();
        }
    }

    public void skipToNext() {
        List<SongInfo> songs = MusicProvider.getInstance().getSongInfos();
        if (index + 1 < songs.size()) {
            index++;
            load(songs.get(index));
        }
    }

    public void skipToPrevious() {
        List<SongInfo> songs = MusicProvider.getInstance().getSongInfos();
        if (index > 0 && index - 1 < songs.size()) {
            index--;
            load(songs.get(index));
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    /** The speed: {@code multiple} itself, or {@code multiple} times the present speed when {@code refer}. */
    public void onDerailleur(boolean refer, float multiple) {
        speed = refer ? speed * multiple : multiple;
        if (prepared && player.isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** 0: at the end of a song the next one plays; {@link PlaybackStateCompatExt#SINGLE_MODE_ONE}: play stops there. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getPlayingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    public SongInfo getNowPlayingSongInfo() {
        List<SongInfo> songs = MusicProvider.getInstance().getSongInfos();
        return index < songs.size() ? songs.get(index) : null;
    }

    private boolean isLoaded(SongInfo song) {
        return loaded != null && loaded.getSongId().equals(song.getSongId()) && loaded.getSongUrl().equals(song.getSongUrl());
    }

    private void load(SongInfo song) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (playWhenPrepared) {
                    start();
                }
            });
            player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
            player.setOnCompletionListener(mp -> completed());
            player.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                loaded = null;
                for (OnPlayerEventListener l : copy()) {
                    l.onError(what, "播放失败");
                }
                return true;
            });
        }
        player.reset();
        prepared = false;
        playWhenPrepared = true;
        loaded = song;
        String source = song.getSongUrl();
        // a local file is all there from the start; an address buffers as it plays
        bufferedPercent = source.startsWith("http") ? 0 : 100;
        for (OnPlayerEventListener l : copy()) {
            l.onMusicSwitch(song);
        }
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            loaded = null;
            for (OnPlayerEventListener l : copy()) {
                l.onError(-1, "播放失败");
            }
        }
    }

    private void start() {
        playWhenPrepared = false;
        player.start();
        if (speed != 1f) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        for (OnPlayerEventListener l : copy()) {
            l.onPlayerStart();
        }
    }

    private void completed() {
        SongInfo song = loaded;
        for (OnPlayerEventListener l : copy()) {
            l.onPlayCompletion(song);
        }
        if (repeatMode != PlaybackStateCompatExt.SINGLE_MODE_ONE) {
            skipToNext();
        }
    }

    private List<OnPlayerEventListener> copy() {
        return new ArrayList<>(listeners);
    }
}
