/*
 * A TextView for the create-menu button that switches its background drawable between an open
 * state and a closed state, shaking sideways on every switch. Both setters start the same 500 ms
 * animation and change the background at once, without waiting for the animation to finish.
 */
package com.calvevan.module_circle.view.menu;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvevan.module_circle.R;

public class CreateMenuView extends TextView {

    public CreateMenuView(Context context) {
        // This constructor delegates to the attrs constructor, so the normal background is set
        // however the view is created.
        this(context,null);
    }

    public CreateMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.ic_create_menu_normal1);
    }

    public void setMenuOpenBg(){
        setCreateAnimations(this);
        setBackgroundResource(R.drawable.ic_create_menu_press1);
    }

    public void setMenuCloseBg(){
        setCreateAnimations(this);
        setBackgroundResource(R.drawable.ic_create_menu_normal1);
    }

    private void setCreateAnimations(View view) {
        nope(view).start();
    }

    // 水平左右抖动动画
    private ObjectAnimator nope(View view) {
            // delta is in pixels, because TRANSLATION_X is measured in pixels. The keyframes swap
            // between -8 and +8 every 0.16 of the run (80 ms of 500) from 0.10 to 0.90, then
            // return to 0, so the view ends where it started.
            int delta = 8;

            PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                    Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(.10f, -delta),
                    Keyframe.ofFloat(.26f, delta),
                    Keyframe.ofFloat(.42f, -delta),
                    Keyframe.ofFloat(.58f, delta),
                    Keyframe.ofFloat(.74f, -delta),
                    Keyframe.ofFloat(.90f, delta),
                    Keyframe.ofFloat(1f, 0)
            );

            return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }
}
