/*
 * A single-choice wheel: a ScrollView holding one vertical LinearLayout of equal-height TextView
 * rows, with OFFSET blank rows at each end so that every data row can reach the middle. setItems
 * builds the rows, and the first row built fixes itemHeight; onMeasure then sizes the view to
 * displayItemCount rows. After a touch ends, scrollerTask polls until scrolling stops, snaps to
 * the nearest row and notifies the listener. onScrollChanged and dispatchDraw keep the middle row
 * coloured and lined.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮单选控件：一列文字上下滚动，停下时对齐到中间一行，中间一行为选中项。
 * 上下各补 OFFSET 个空行，所以回调的 selectedIndex = 数据下标 + OFFSET
 */
public class WheelView extends ScrollView {

    /**
     * 上下补的空行数，显示的行数为 OFFSET * 2 + 1
     */
    public static final int OFFSET = 1;

    private static final int SELECTED_COLOR = Color.parseColor("#303030");
    private static final int NORMAL_COLOR = Color.parseColor("#B2B2B2");
    private static final int LINE_COLOR = Color.parseColor("#EDEDED");
    private static final int CHECK_DELAY = 50;

    private final LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final int displayItemCount = OFFSET * 2 + 1;

    private int itemHeight;
    /**
     * Index into items that counts the top padding, so the first data row is OFFSET.
     */
    private int selectedIndex = OFFSET;
    /**
     * Scroll position at the previous poll. Scrolling counts as stopped when two polls CHECK_DELAY
     * ms apart read the same value.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * 手指离开后每隔 CHECK_DELAY 检查一次，滚动停下后对齐到最近的一行并回调
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // Still moving, so poll again rather than snap in the middle of a scroll.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Rounds to the nearest row. With itemHeight 100 and scrollY 260, the remainder 60
            // exceeds 50, so the index becomes 2 + OFFSET + 1 and the view scrolls to 300. At 240
            // the index is 2 + OFFSET and the view scrolls back to 200. Exactly half rounds down.
            int remainder = scrollY % itemHeight;
            int divided = scrollY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + OFFSET;
                onSelected();
            } else if (remainder > itemHeight / 2) {
                selectedIndex = divided + OFFSET + 1;
                // The listener fires at once, while the smooth scroll is still running. That
                // scroll does not restart polling, since only the end of a touch does.
                smoothScrollTo(0, scrollY - remainder + itemHeight);
                onSelected();
            } else {
                selectedIndex = divided + OFFSET;
                smoothScrollTo(0, scrollY - remainder);
                onSelected();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(dp2px(1));
    }

    /**
     * 设置数据并回到第一项
     */
    public void setItems(List<String> list) {
        items.clear();
        // With OFFSET 1 and list [a, b], items becomes ["", a, b, ""], so at scrollY 0 row a is
        // the middle of the three visible rows. A null list leaves only the blank rows.
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        itemsLayout.removeAllViews();
        for (String item : items) {
            itemsLayout.addView(createView(item));
        }
        // Colours the first data row directly, because scrollTo(0, 0) calls onScrollChanged only
        // when the position changes. It then asks for layout so that onMeasure sees the itemHeight
        // the first row set.
        selectedIndex = OFFSET;
        scrollTo(0, 0);
        refreshItemView(0);
        requestLayout();
    }

    public List<String> getItems() {
        // Returns a subList view over items, not a copy. Math.max keeps the end index from falling
        // below the start.
        return items.subList(OFFSET, Math.max(OFFSET, items.size() - OFFSET));
    }

    /**
     * 滚动到数据下标 position（不触发回调）
     */
    public void setSeletion(int position) {
        // items.size() - 2 * OFFSET - 1 is the last data index. With 5 data rows, position 9
        // becomes 4 and -2 becomes 0.
        final int p = Math.max(0, Math.min(position, items.size() - OFFSET * 2 - 1));
        selectedIndex = p + OFFSET;
        // Posted so that it runs after layout. A scrollY of p * itemHeight puts row p + OFFSET in
        // the middle, and the listener is not called.
        post(() -> {
            smoothScrollTo(0, p * itemHeight);
            refreshItemView(p * itemHeight);
        });
    }

    /**
     * 当前选中的数据下标
     */
    public int getSeletedIndex() {
        return selectedIndex - OFFSET;
    }

    public String getSeletedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : "";
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dp2px(12);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row built is measured at its natural height, with 48dp as the fallback.
        // Every row is forced to that height, so row tops are multiples of itemHeight, which the
        // snapping and colouring arithmetic needs. A later setItems keeps the same height.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            if (itemHeight <= 0) {
                itemHeight = dp2px(48);
            }
        }
        tv.setHeight(itemHeight);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three rows of 100px give exactly 300px. Before any row exists, the parent's spec is used
        // unchanged.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /**
     * 中间一行用深色，其余用浅色
     */
    private void refreshItemView(int scrollY) {
        if (itemHeight == 0) {
            return;
        }
        // Uses the same rounding as scrollerTask to pick the child nearest the middle slot.
        int position = scrollY / itemHeight + OFFSET;
        int remainder = scrollY % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event still reaches ScrollView, so dragging and fling work as usual.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollerTask() {
        lastScrollY = getScrollY();
        // Removing any pending check keeps a single polling chain.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY);
    }

    @Override
    public void fling(int velocityY) {
        // 减慢惯性滚动，避免一下滑过太多项
        super.fling(velocityY / 3);
    }

    /**
     * 在选中行的上下画两条分隔线（随滚动保持在控件中间）
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        // The canvas is in content coordinates, so scrollY is added. With itemHeight 100 and
        // scrollY 260 the lines fall at 360 and 460, which is 100 and 200 on screen.
        float top = getScrollY() + itemHeight * OFFSET;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollerTask);
        super.onDetachedFromWindow();
    }

    private void onSelected() {
        // Passes the padded index, not the data index that getSeletedIndex returns.
        if (onWheelViewListener != null && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: at density 1.5, 1dp gives 1.5 + 0.5 = 2.0, which truncates
        // to 2.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 选中行的下标（含上方补的 OFFSET 个空行）
         */
        void onSelected(int selectedIndex, String selectedText);
    }
}
