// Stand-in for the ijk player's IjkVideoView (as bundled, renamed, in the 3T RTC SDK): a plain
// FrameLayout the engine hands out as the player's render view. It plays nothing.
package ttt.ijk.media.exo.widget.media;

import android.content.Context;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {

    public IjkVideoView(Context context) {
        super(context);
    }
}
