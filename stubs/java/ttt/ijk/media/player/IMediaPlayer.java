// Stand-in for the ijk player's IMediaPlayer (as bundled, renamed, in the 3T RTC SDK): only the
// error listener that the room's CDN video sets.
package ttt.ijk.media.player;

public interface IMediaPlayer {

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
