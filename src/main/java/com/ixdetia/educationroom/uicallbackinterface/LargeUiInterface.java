package com.ixdetia.educationroom.uicallbackinterface;

import com.ixdetia.educationroom.room.global.VideoViewRoomLayout;

import ttt.ijk.media.player.IMediaPlayer;

/**
 * The large-class screen hears how the teacher's CDN video (the ijk player) goes.
 */
public interface LargeUiInterface {

    void ijkVideoViewError(IMediaPlayer mp, int what, int extra);

    /** The first frame of the CDN video is on screen in the given window. */
    void ijkVideoViewSuccess(VideoViewRoomLayout videoViewRoomLayout);
}
