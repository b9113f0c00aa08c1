/*
 * Builds five star ImageViews in a row. A click on a star marks every star up to it as selected
 * and reports the star's number together with this bar's id.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvevan.module_circle.R;

/**
 * 五颗星的评分：点第 n 颗星选中前 n 颗，并通知监听者
 */
public class RatingBar extends LinearLayout {

    public interface OnStarChangeListener {
        /**
         * rating is the star number as a float, from 1 to 5. whichView is the bar's view id, so
         * one listener can serve several bars.
         */
        void OnStarChanged(float rating, int whichView);
    }

    private static final int STARS = 5;
    private OnStarChangeListener listener;
    private int selected;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so each click lambda keeps its own number instead of the
            // changing loop variable.
            final int number = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.ic_star);
            star.setOnClickListener(v -> {
                setSelectedNumber(number);
                if (listener != null) {
                    listener.OnStarChanged(number, getId());
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Selects the children whose index is below number: 3 selects stars 0 to 2, 0 clears all, and
     * 6 or more selects all five. The listener is not notified here.
     */
    public void setSelectedNumber(int number) {
        selected = number;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < selected);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }
}
