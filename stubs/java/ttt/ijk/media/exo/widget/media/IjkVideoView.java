// Stand-in for the ijk player's IjkVideoView (as bundled, renamed, in the 3T RTC SDK): a plain
// FrameLayout the engine hands out as the player's render view. It plays nothing, so it reports no
// error and no first frame; it keeps the listeners and the aspect ratio it is given.
package ttt.ijk.media.exo.widget.media;

import android.content.Context;
import android.widget.FrameLayout;

import ttt.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    /** Told when the first frame is drawn. */
    public interface OnRenderingStart {
        void onRendering();
    }

    private int mAspectRatio;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private OnRenderingStart mOnRenderingStart;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnRenderingStart(OnRenderingStart listener) {
        mOnRenderingStart = listener;
    }

    public void stopPlayback() {
    }

    /** Lets go of the player; with clearTargetState the listeners too. */
    public void release(boolean clearTargetState) {
        if (clearTargetState) {
            mOnErrorListener = null;
            mOnRenderingStart = null;
        }
    }
}
