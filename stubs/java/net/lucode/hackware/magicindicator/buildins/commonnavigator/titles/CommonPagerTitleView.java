// Stand-in for MagicIndicator 1.5: a title that shows any content view; subclasses override the
// page callbacks to restyle it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * There is no OnPagerTitleChangeListener or ContentPositionDataProvider, as MagicIndicator has:
 * callbacks do nothing unless overridden, and content bounds are the view's own.
 */
public class CommonPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    /** Replaces the content with the view; it keeps its layout params and is centred by default. */
    public void setContentView(View contentView) {
        removeAllViews();
        if (contentView == null) {
            return;
        }
        // The library instead adds the view with new MATCH_PARENT params, ignoring its own, and
        // sets no gravity.
        ViewGroup.LayoutParams given = contentView.getLayoutParams();
        LayoutParams lp;
        if (given instanceof LayoutParams) {
            lp = (LayoutParams) given;
        } else if (given != null) {
            lp = new LayoutParams(given);
        } else {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        addView(contentView, lp);
    }

    /** Inflates the layout as the content. */
    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }
}
