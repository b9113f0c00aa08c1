/*
 * Shows a list of text actions in a popup placed relative to an anchor view on screen. Callers
 * fill the shared mActionItems list through addAction, setAction, alertAction or cleanAction.
 * addAction and cleanAction mark the list dirty, so the next show call attaches ItemAdapter to the
 * ListView. Each show call works out the anchor's screen rectangle in mRect and places the popup
 * at that rectangle's bottom. A tap on a row dismisses the popup and passes the chosen item and
 * its index to the registered listener.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.base.BaseActivity;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.utils.UIUtils;

import java.util.ArrayList;

public class TitlePopupTwo extends PopupWindow {

    /**
     * Reused on every show call to receive the anchor's screen x at [0] and y at [1]; the fallback
     * path in show(View, boolean) overwrites these values.
     */
    private final int[] mLocation; // 当前view的位置
    private Rect mRect;
    private Context mContext;

    /**
     * Set by addAction and cleanAction and cleared in populateActions; while it is false, show
     * skips attaching the adapter again.
     */
    private boolean mIsDirty;   //判断是否需要更新ViewGroup

    /**
     * Stays NO_GRAVITY, so the x and y given to showAtLocation are offsets from the screen's
     * top-left corner.
     */
    private int popupGravity; //PopupWindow的Gravity属性

    private OnItemOnClickListener mItemOnClickListener;

    private ListView mListView;


    private View view;
    private int mScreenWidth;
    private int mScreenHeight;
    private ArrayList<ActionItem> mActionItems;
    ItemAdapter itemAdapter;
    private LinearLayout llStudycirclePopup;

    /**
     * 判断是不是主界面的弹出框
     */

    private boolean isMiddle=false;
    /**
     * Subtracted from the screen width to get the x used for the main-screen placement in
     * show(View, boolean).
     */
    protected final int LIST_PADDING = 10;



    /**
     * 构造方法初始化
     *
     * @param context
     * @param width   弹出框显示的宽度
     * @param height  弹出框的高度
     */
    public TitlePopupTwo(Context context, int width, int height, boolean isMiddle) {
        mRect = new Rect();
        mLocation = new int[2];
        popupGravity = Gravity.NO_GRAVITY;
        mActionItems = new ArrayList<ActionItem>();
        itemAdapter = new ItemAdapter();
        // mContext must be a BaseActivity, because the screen size lookups below cast it to one.
        this.mContext = context;
        this.isMiddle=isMiddle;

        setFocusable(true); // 设置PopupWindow可获得焦点
        setTouchable(true); // 设置PopupWindow可触摸
        setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

        //获取屏幕的宽高
        mScreenWidth = UIUtils.getScreenWidth((BaseActivity) mContext);
        mScreenHeight = UIUtils.getScreenHeight((BaseActivity) mContext);

        setWidth(width);
        setHeight(height);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());

        //获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //将xml填充成View
        view = inflater.inflate(R.layout.circle_studycircle_popuptwo, null);

        // Measuring with UNSPECIFIED gives the content its natural size, which show(View, boolean)
        // reads through getMeasuredWidth to center the popup under the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        setContentView(view);
        initUI();
    }

    //默认弹出框的宽高
    public TitlePopupTwo(Context context,boolean isMiddle) {
       this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,isMiddle);
    }

    private void initUI(){
        mListView = (ListView) getContentView().findViewById(R.id.lv_studycircle_popup);
        llStudycirclePopup = getContentView().findViewById(R.id.ll_studycircle_popup);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs; position indexes mActionItems
                // directly, in the same order ItemAdapter uses for its rows.
                dismiss();
                if (null != mItemOnClickListener) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }



    /**
     * 显示弹出列表
     *
     * @param view   显示在该view的下方
     *
     *
     */


    public void show(View view,boolean isMiddle) {
        view.getLocationOnScreen(mLocation);//获得view在屏幕上的位置

        // An anchor that reports (0,0) gets a fallback rectangle instead. Its top is the top of
        // the visible display frame, or 0 when the context is not an Activity, and its height
        // comes from the studycircle_popup_height dimension rather than from the anchor.
        if (mLocation[0] == 0 && mLocation[1] == 0) {
            Rect visibleFrame = new Rect();
            int topBound = 0;
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                topBound = visibleFrame.top;
            }
            if(isMiddle){
                mLocation[1] = topBound;
                mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                        mLocation[1] + (int)mContext.getResources().getDimension(R.dimen.studycircle_popup_height));
            }else {
                // Centers the anchor's measured width on a quarter of the screen: with a 1080 px
                // screen and a 200 px measured width, x is 270 - 100 = 170.
                mLocation[0] = mScreenWidth / 4 - view.getMeasuredWidth() / 2; //加载默认的，屏幕1/4处居中
                mLocation[1] = topBound;
                mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                        mLocation[1] + (int)mContext.getResources().getDimension(R.dimen.studycircle_popup_height));
            }

        } else {
            // In the normal case mRect holds the anchor's exact screen bounds, so mRect.bottom is
            // the y just below the anchor.
            mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        }

        if (mIsDirty) {
            populateActions();
        }
        // Placement here is chosen by the isMiddle parameter, not by the field set in the
        // constructor; that field is read only inside ItemAdapter.
        if(isMiddle){ //主界面Popup显示位置
            // x is the screen width minus LIST_PADDING, for example 1080 - 10 = 1070, and y is the
            // anchor's bottom.
            showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING, mRect.bottom);
        }else {
            // this.view is the popup content, because the parameter named view hides the field.
            // With mRect.left 170, an anchor width of 200 and a content width of 300, x is 170 +
            // 100 - 150 = 120.
            showAtLocation(view, popupGravity, (mRect.left+(mRect.right-mRect.left)/2) - (this.view.getMeasuredWidth()/2) ,
                    mRect.bottom);
            Log.d("asdfasd", "show: ");
        }
    }

    /**
     * Places the popup at the anchor's bottom and centers it on the screen using the popup's set
     * width: with a 1080 px screen and a 600 px width, x is 540 - 300 = 240. This overload has no
     * fallback for an anchor at (0,0).
     */
    public void show(View view) {
        view.getLocationOnScreen(mLocation);//获得view在屏幕上的位置
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        showAtLocation(view, popupGravity, mScreenWidth / 2 - getWidth() / 2, mRect.bottom);
    }

    /**
     * Clearing the flag first means later show calls skip this step until addAction or cleanAction
     * changes the list again; setting the adapter makes the ListView read mActionItems afresh.
     */
    private void populateActions() {
        mIsDirty = false;

        //设置Adapter
        mListView.setAdapter(itemAdapter);
    }

    /**
     * Supplies one row per entry in mActionItems and shows its mTitle centered horizontally; each
     * item id is simply its position.
     */
    class ItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.circle_popup_itemtwo, null);
            TextView title = (TextView) view.findViewById(R.id.tv_text);
            RelativeLayout llContent = (RelativeLayout) view.findViewById(R.id.llContent);
            ActionItem item = mActionItems.get(position);
            if(isMiddle){
                llContent.setGravity(Gravity.CENTER_HORIZONTAL);
                title.setText(item.mTitle);
            }
            else{
                llContent.setGravity(Gravity.CENTER_HORIZONTAL);
                title.setText(item.mTitle);
            }

            return view;
        }

    }
    /**
     * 添加子类item
     *
     * @param action
     */
    public void addAction(ActionItem action) {
        // A null action is ignored and leaves the dirty flag unchanged.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * 修改子类item
     */

    public void alertAction(int index, String title,int icon) {

        // index must lie within the list, because get throws otherwise. The replacement neither
        // marks the list dirty nor notifies the adapter, so an attached ListView keeps its old row
        // until something else refreshes it.
        if (mActionItems.get(index) != null) {
            mActionItems.set(index, new ActionItem(mContext, title, icon));
        }
    }

    /**
     * 清空子item
     */
    public void cleanAction() {
        // An already empty list is left as it is and is not marked dirty.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    public ActionItem getAction(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    public void setAction(int position,String title,int icon){
        if (position < 0 || position >= mActionItems.size())
            return ;
        // Removing and then inserting at the same position keeps the other items in order;
        // notifyDataSetChanged redraws the ListView if the adapter is already attached.
        mActionItems.remove(position);
        mActionItems.add(position,new ActionItem(mContext,title,icon));
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 设置监听事件
     *
     * @param onItemOnClickListener
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * Receives the tapped ActionItem and its index in the list, after dismiss has already been
     * called.
     */
    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }


}
