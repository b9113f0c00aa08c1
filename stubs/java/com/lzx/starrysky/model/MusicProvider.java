// Stand-in for StarrySky 1.x (com.lzx.starrysky): holds the playlist MusicManager plays.
package com.lzx.starrysky.model;

import java.util.ArrayList;
import java.util.List;

public class MusicProvider {
    private static final MusicProvider INSTANCE = new MusicProvider();
    private final ArrayList<SongInfo> songInfos = new ArrayList<>();

    public static MusicProvider getInstance() {
        return INSTANCE;
    }

    public List<SongInfo> getSongInfos() {
        return songInfos;
    }

    public void setSongInfos(List<SongInfo> songs) {
        if (songs != songInfos) {
            songInfos.clear();
            songInfos.addAll(songs);
        }
    }
}
