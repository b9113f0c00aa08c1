// Stand-in for StarrySky 1.x (com.lzx.starrysky): the play mode that stops at the end of the song.
package com.lzx.starrysky.ext;

public class PlaybackStateCompatExt {
    public static final int SINGLE_MODE_ONE = 100;
}
