/*
 * A dropdown PopupWindow listing ActionItems in a ListView. Items are added, replaced or cleared
 * through the action methods; addAction and cleanAction set mIsDirty, and show acts on it by
 * attaching the adapter before the window appears. Each show overload reads the anchor's screen
 * position into mLocation and mRect, then passes an x and the rect's bottom to showAtLocation.
 * Tapping a row dismisses the popup and then reports the ActionItem and its position to the
 * listener. isMiddle picks centered text-only rows over left-aligned icon-and-text rows.
 */
package com.calvevan.module_circle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.base.BaseActivity;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.utils.UIUtils;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow {
    /**
     * 列表弹窗的间隔
     **/
    protected final int LIST_PADDING = 10;

    /**
     * 实例化一个矩形
     **/
    private Rect mRect = new Rect();

    /**
     * 屏幕的宽度和高度
     **/
    private int mScreenWidth, mScreenHeight;

    /**
     * 弹窗的对齐方式
     **/
    private int popupGravity = Gravity.NO_GRAVITY;

    /**
     * 显示的下拉框
     **/
    private ListView mListView;

    /**
     * 弹窗显示的坐标
     **/
    private final int mLocation[] = new int[2];

    /**
     * 点击下拉框的监听
     **/
    private OnItemOnClickListener mItemOnClickListener;

    /**
     * 弹窗子类项绑定列表
     **/
    private ArrayList<ActionItem> mActionItems;

    private Context mContext;

    /**
     * Set when the item list changes by add or clear, and reset by populateActions inside show.
     */
    private boolean mIsDirty;

    private boolean isMiddle = false;

    ItemAdapter itemAdapter = new ItemAdapter();
    private LinearLayout llStudycirclePopup;
    private View view;

    /**
     * The context must be a BaseActivity, since it is cast to one for the screen size; any other
     * type throws ClassCastException here.
     */
    public TitlePopup(Context context, int width, int height, boolean isMiddle) {
        mActionItems = new ArrayList<ActionItem>();

        mContext = context;
        this.isMiddle = isMiddle;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗可以外可点击
        setOutsideTouchable(true);

        // 获得屏幕的宽度和高度
        mScreenWidth = UIUtils.getScreenWidth((BaseActivity) mContext);
        mScreenHeight = UIUtils.getScreenHeight((BaseActivity) mContext);

        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());

        // 设置弹窗加载的layout文件
        view = LayoutInflater.from(mContext).inflate(R.layout.circle_studycircle_popup, null);
        // 设置弹窗的大小
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring the content view before it is attached gives getMeasuredWidth a value for the
        // first show, which the centered position relies on.
        setContentView(view);

        initUI();
    }

    public TitlePopup(Context context, boolean isMiddle) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, isMiddle);
    }

    /**
     * 弹窗的ui
     */

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.lv_studycircle_popup);

        llStudycirclePopup = (LinearLayout) getContentView().findViewById(R.id.ll_studycircle_popup);

        // 设置列表数据的监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 点击列表,收起popUpWindow
                dismiss();

                // The popup is dismissed first; position indexes straight into mActionItems, the
                // same list the adapter reads.
                if (mItemOnClickListener != null)
                    mItemOnClickListener.onItemClick(mActionItems.get(position),
                            position);
            }
        });
    }

    /**
     * 显示弹窗列表界面
     */
    public void show(View view, boolean isRightTopOption) {
        // 获得点击屏幕的位置坐标
        view.getLocationOnScreen(mLocation);
        // A (0,0) location is treated as an anchor with no usable position, so y falls back to the
        // status bar height read from the window's visible frame, or 0 when the context is not an
        // Activity.
        if (mLocation[0] == 0 && mLocation[1] == 0) {
            Rect rect = new Rect();
            int statusBarHeight = 0;
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                statusBarHeight = rect.top;
            }
            if (isRightTopOption) {
                mLocation[1] = statusBarHeight;
                mRect.set(mLocation[0], mLocation[1], mLocation[0]
                        + view.getWidth(), mLocation[1]
                        + (int) mContext.getResources().getDimension(R.dimen.studycircle_popup_height));
            } else {
                // Example: with a 1080-pixel screen and an anchor measured 200 wide, x is 270 -
                // 100 = 170.
                mLocation[0] = mScreenWidth / 4 - view.getMeasuredWidth() / 2;
                mLocation[1] = statusBarHeight;
                mRect.set(mLocation[0], mLocation[1], mLocation[0]
                        + view.getWidth(), mLocation[1]
                        + (int) mContext.getResources().getDimension(R.dimen.studycircle_popup_height));
            }

        } else {
            // 设置矩形的大小
            mRect.set(mLocation[0], mLocation[1], mLocation[0]
                    + view.getWidth(), mLocation[1] + view.getHeight());
        }
        // 如果有新的数据改动
        if (mIsDirty) {
            populateActions();
        }

        if (isRightTopOption) {
            // LIST_PADDING is a 10-pixel margin from the right edge: on a 1080-pixel screen x is
            // 1070, and y is the anchor rect's bottom.
            showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING,
                    mRect.bottom);
        } else {
            // Centers the popup under the anchor: for a rect from 100 to 300 and content 240 wide,
            // x is 100 + 100 - 120 = 80.
            showAtLocation(view, popupGravity, mRect.left + (mRect.right - mRect.left) / 2 - this.view.getMeasuredWidth() / 2,
                    mRect.bottom);
            Log.d("asdfasd", "show: ");
        }

    }

    /**
     * 显示弹窗列表界面
     */
    public void show(View view) {
        // 获得点击屏幕的位置坐标
        view.getLocationOnScreen(mLocation);
        // 设置矩形的大小
        mRect.set(mLocation[0], mLocation[1], mLocation[0]
                + view.getWidth(), mLocation[1] + view.getHeight());
        // 如果有新的数据改动
        if (mIsDirty) {
            populateActions();
        }

        // getWidth is the width given to the constructor; under WRAP_CONTENT it is -2, so on a
        // 1080-pixel screen x is 1080 - 10 + 1 = 1071.
        showAtLocation(view, popupGravity, mScreenWidth
                - LIST_PADDING - this.getWidth() / 2, mRect.bottom);
    }

    /**
     * 设置ActionItem的字view值绑定
     */
    private void populateActions() {
        // Setting the adapter makes the ListView rebuild every row from mActionItems.
        mIsDirty = false;

        // 设置监听,绑定视图
        mListView.setAdapter(itemAdapter);

    }

    /**
     * 给popup添加子类项
     */
    public void addAction(ActionItem action) {
        // Null items are ignored and do not mark the list dirty.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; unlike setAction it
     * neither marks the list dirty nor notifies the adapter.
     */
    public void alertAction(int position, String text, int drawableId) {
        if (mActionItems.get(position) != null) {
            mActionItems.set(position, new ActionItem(mContext, text, drawableId));
        }
    }

    /**
     * 清除popup的所有子类项
     */
    public void cleanAction() {
        // Clearing an already empty list leaves the dirty flag as it was.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 根据位置得到子类项
     */
    public ActionItem getAction(int position) {
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    /**
     * 动态设置
     */
    public void setAction(int position, String actionName, int drawableId) {
        // Out-of-range positions are ignored; in range, the item is replaced in place and the
        // adapter is told to redraw at once.
        if (position >= 0 && position < mActionItems.size()) {
            mActionItems.remove(position);
            mActionItems.add(position, new ActionItem(mContext, actionName, drawableId));

            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听事件
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so every call inflates a fresh row.
            View view = LayoutInflater.from(mContext).inflate(R.layout.circle_popup_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            TextView textView = (TextView) view.findViewById(R.id.tv_text);

            RelativeLayout llContent = view.findViewById(R.id.llContent);

            ActionItem actionItem = mActionItems.get(position);

            // Centered mode hides the icon and shows only the title; otherwise the row is
            // left-aligned and shows the item's drawable.
            if (isMiddle) {
                llContent.setGravity(Gravity.CENTER_HORIZONTAL);
                imageView.setVisibility(View.GONE);
                textView.setText(actionItem.mTitle);
            } else {
                llContent.setGravity(Gravity.LEFT);

                imageView.setVisibility(View.VISIBLE);
                textView.setText(actionItem.mTitle);

                imageView.setImageDrawable(actionItem.mDrawable);
            }

            return view;
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
