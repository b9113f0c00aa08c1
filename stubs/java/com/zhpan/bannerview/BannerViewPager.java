// Stand-in for zhpan BannerViewPager 2.x: a FrameLayout holding a ViewPager whose pages come from a
// HolderCreator, a dot indicator over its bottom edge, optional looping and Handler-driven auto play
// (paused while touched, detached or hidden).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    // Pages per item when looping; the pager starts in the middle of this range.
    private static final int LOOP_FACTOR = 200;

    private final ViewPager mViewPager;
    private final IndicatorView mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mData = new ArrayList<>();
    private HolderCreator<VH> mHolderCreator;
    private OnPageClickListener mOnPageClickListener;
    private int mInterval = 3000;
    private boolean mAutoPlay;
    private boolean mCanLoop = true;
    private boolean mTouching;
    private boolean mWindowHidden;
    private int mIndicatorGravity;
    private final int[] mIndicatorMargin = new int[4];

    private final Runnable mPlayNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter == null || mData.size() < 2) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                mViewPager.setCurrentItem(startItem(0), false);
            } else {
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only FrameLayout. The library's bvp_* XML attributes (interval, auto play,
     * looping, indicator settings) are not read by this stub, so those settings come only from the
     * setters.
     */
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new IndicatorView(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIndicatorMargin[3] = (int) (10 * context.getResources().getDisplayMetrics().density);
        applyIndicatorLayout();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicator.smooth && !mData.isEmpty()) {
                    mIndicator.setCurrent(position % mData.size(), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!mIndicator.smooth && !mData.isEmpty()) {
                    mIndicator.setCurrent(position % mData.size(), 0f);
                }
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        mIndicator.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        mIndicator.normalColor = normalColor;
        mIndicator.checkedColor = checkedColor;
        mIndicator.invalidate();
        return this;
    }

    /** 0 centre, 1 start, 2 end (along the bottom edge). */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        applyIndicatorLayout();
        return this;
    }

    /** 0 circles; 2 dashes; 4 rounded rectangles (the current one twice as wide). */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        mIndicator.style = style;
        mIndicator.requestLayout();
        mIndicator.invalidate();
        return this;
    }

    /** 0 jumps to the new page's dot; any other mode slides it along with the swipe. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        mIndicator.smooth = slideMode != 0;
        mIndicator.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        mIndicatorMargin[0] = left;
        mIndicatorMargin[1] = top;
        mIndicatorMargin[2] = right;
        mIndicatorMargin[3] = bottom;
        applyIndicatorLayout();
        return this;
    }

    /** Auto-play delay in milliseconds. */
    public BannerViewPager<T, VH> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    /** position is the index in the list given to create(). */
    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
        return this;
    }

    /** Shows the list (replacing any earlier one) and starts auto play if enabled. */
    public void create(List<T> data) {
        if (mHolderCreator == null) {
            throw new IllegalStateException("You must call setHolderCreator() before create()");
        }
        stopLoop();
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mIndicator.count = mData.size();
        mIndicator.requestLayout();
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.setCurrentItem(startItem(0), false);
        mIndicator.setCurrent(0, 0f);
        startLoop();
    }

    private boolean looping() {
        return mCanLoop && mData.size() > 1;
    }

    private int startItem(int realPosition) {
        if (!looping()) {
            return realPosition;
        }
        int size = mData.size();
        int middle = size * LOOP_FACTOR / 2;
        return middle - middle % size + realPosition;
    }

    private void applyIndicatorLayout() {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        int horizontal = mIndicatorGravity == 1 ? Gravity.START
                : mIndicatorGravity == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        lp.setMargins(mIndicatorMargin[0], mIndicatorMargin[1], mIndicatorMargin[2], mIndicatorMargin[3]);
        mIndicator.setLayoutParams(lp);
    }

    /**
     * startLoop and stopLoop are private here, while the library makes them public so callers can
     * pause and resume auto play from their own lifecycle. In this stub only create, touches,
     * attach and detach, and window-visibility changes drive them.
     */
    private void startLoop() {
        mHandler.removeCallbacks(mPlayNext);
        if (mAutoPlay && mInterval > 0 && mData.size() > 1 && !mTouching && !mWindowHidden
                && ViewCompat.isAttachedToWindow(this)) {
            mHandler.postDelayed(mPlayNext, mInterval);
        }
    }

    private void stopLoop() {
        mHandler.removeCallbacks(mPlayNext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mWindowHidden = visibility != VISIBLE;
        if (mWindowHidden) {
            stopLoop();
        } else {
            startLoop();
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? mData.size() * LOOP_FACTOR : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % mData.size();
            VH holder = mHolderCreator.createViewHolder();
            View page = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(page, mData.get(real), real, mData.size());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(real);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // Draws one shape per page; the current one in checkedColor, following the swipe when smooth.
    private static class IndicatorView extends View {
        int count;
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int style;
        boolean smooth;
        private int current;
        private float offset;
        private final float dot;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        IndicatorView(Context context) {
            super(context);
            dot = 7 * context.getResources().getDisplayMetrics().density;
        }

        void setCurrent(int position, float positionOffset) {
            current = position;
            offset = positionOffset;
            invalidate();
        }

        private float checkedWidth() {
            return style == 0 ? dot : dot * 2;
        }

        private float shapeHeight() {
            return style == 2 ? dot / 2 : dot;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float width = count == 0 ? 0 : count * checkedWidth() + (count - 1) * dot;
            setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(shapeHeight()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count < 2) {
                return;
            }
            float slot = checkedWidth() + dot;
            float h = shapeHeight();
            paint.setColor(normalColor);
            for (int i = 0; i < count; i++) {
                float center = i * slot + checkedWidth() / 2;
                float w = style == 0 ? dot : dot * (style == 2 ? 2 : 1);
                rect.set(center - w / 2, 0, center + w / 2, h);
                canvas.drawRoundRect(rect, h / 2, h / 2, paint);
            }
            float position = current;
            if (smooth && current < count - 1) {
                position += offset;
            }
            float left = position * slot;
            paint.setColor(checkedColor);
            rect.set(left, 0, left + checkedWidth(), h);
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        }
    }
}
