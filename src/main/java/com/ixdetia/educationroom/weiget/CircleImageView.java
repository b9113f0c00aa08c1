package com.ixdetia.educationroom.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The room's round avatar: the app's own round image view (common.res), under the name the room's
 * lists use.
 */
public class CircleImageView extends com.calvevan.common.res.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
