/*
 * Builds a popup dropdown menu that opens below an anchor view. The constructor reads the screen
 * density for dp-to-pixel conversion, inflates the container layout and creates the PopupWindow
 * before anything can be added. Callers then add rows with appendChild, open the menu with
 * popupWindwShowing and close it with dismiss. When both constructor flags are true, the scroll
 * area gets a fixed 240 dp height.
 */
package com.ixdetia.educationroom.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetia.educationroom.R;

public class MiddleViewDropdownView {
    private Context context;
    private PopupWindow popupWindow;
    private View parentView;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private ViewGroup viewGroup;
    private LinearLayout linearLayout_content; // 内容
    private ScrollView scrollView; // 内容
    /**
     * Screen density read once in the constructor; getPx multiplies dp values by it.
     */
    private float density;

    @SuppressLint("InflateParams") public MiddleViewDropdownView(Context context, View parentView, boolean isScroll, boolean hasStatue) {
        this.context = context;
        this.parentView = parentView;
        this.isScroll=isScroll;
        // Density comes from the default display's metrics rather than from the context's
        // resources.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);// 获得屏幕密度
        this.density = dm.density;
        /** 初始化加载View配置 */
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.middle_view_dropdown, null);
        scrollView = viewGroup.findViewById(R.id.middle_drop_scroll);
        linearLayout_content = viewGroup.findViewById(R.id.middle_drop_Linear);
        // The popup is built around viewGroup, so the inflation above must happen first or the
        // window would wrap null.
        this.initPopWindow();
        // Only when both flags are true is the scroll area fixed at 240 dp, for example 720 px at
        // density 3.0; otherwise the inflated layout keeps its own height. The new params replace
        // whatever layout params the scroll view had.
        if(hasStatue&&this.isScroll){
            RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height=getPx(240);
            scrollView.setLayoutParams(params);
        }
    }

    private boolean isScroll;

    private void initPopWindow() {
        // The popup is focusable (last argument true) and sizes itself to its content in both
        // directions.
        this.popupWindow = new PopupWindow(viewGroup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        // Outside touches plus a non-null background let a tap outside the popup close it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Only BOTTOM_CENTER_LEFT30 exists; it drops the popup below parentView, shifted 47 dp to the
     * left with no vertical offset.
     */
    public void popupWindwShowing(MiddleViewDropdownView.Position position) {
        // Fills mLocation with the anchor's screen x and y, from which mRect is built as the
        // anchor's on-screen bounds.
        this.parentView.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + parentView.getWidth(), mLocation[1] + parentView
                .getHeight());
        switch (position) {
            case BOTTOM_CENTER_LEFT30:
                this.popupWindow.showAsDropDown(this.parentView, -getPx(47), -getPx(0));
                break;
        }
    }

    /**
     * Each call inflates one row, forces it to a single line ending in an ellipsis and appends it
     * to the content layout, so rows appear in call order. The listener is set on the whole row
     * view, not only on its text.
     */
    public void appendChild(String name, android.view.View.OnClickListener listener) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.quickaction_dropdown, null, false);
        TextView tvName = (TextView) v.findViewById(R.id.dropdown_text);
        tvName.setSingleLine(true);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setText(name);
        v.setOnClickListener(listener);
        linearLayout_content.addView(v);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Any exception from dismissing is caught and printed, so it does not reach the caller.
     */
    public void dismiss() {
        try {
            this.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum Position {
        BOTTOM_CENTER_LEFT30
    }

    /**
     * The cast truncates toward zero: 47 dp at density 2.75 gives 129.25, returned as 129.
     */
    public int getPx(int dp) {
        return (int) (dp * density);
    }
}
