/*
 * Wraps a wheel picker in a bottom-sheet dialog that the constructor builds at once. Callers then
 * set items, title, initial selection and callback, and call showWheelView. currentIndex is shared
 * by the selection setter, the wheel listener and the OK button, so OK always reports the latest
 * value any of them stored. Cancel just closes the sheet.
 */
package com.calvevan.common.res.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.calvevan.common.res.R;
import com.calvevan.common.res.view.WheelView;

import java.util.List;

/**滚轮控件封装
 * <pre>
 *      desc  : 设置好参数调用方法即可显示滚轮控件
 * </pre>
 */
public class WheelViewUtils {

    private Context context;
    private BottomSheetDialog bottomSheetDialog;
    private TextView tvCancel, tvOk, tvTitle;
    private WheelView wheelView;
    /**
     * Set by setWheelViewCurrentSelection and updated by the wheel listener. If the user confirms
     * without scrolling, callBack receives the initial selection (0 if none was given).
     */
    private int currentIndex = 0;

    /**
     * Building the dialog here means every setter below can use the views straight away, without a
     * separate init call.
     */
    public WheelViewUtils(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        bottomSheetDialog = new BottomSheetDialog(context);
        // With cancel disabled, back presses and outside taps leave the sheet open, so only the
        // two buttons close it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(R.layout.item_dialog_wheel_view);
        // These lookups depend on the ids in item_dialog_wheel_view; a missing id leaves a null
        // view and fails at the listener setup below.
        tvCancel = bottomSheetDialog.findViewById(R.id.tv_cancel);
        tvOk = bottomSheetDialog.findViewById(R.id.tv_ok);
        wheelView = bottomSheetDialog.findViewById(R.id.wheelView);
        tvTitle = bottomSheetDialog.findViewById(R.id.tv_title);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, OK does nothing and the sheet stays open; with one, the
                // index is delivered before the sheet is dismissed.
                if (onWheelSelectedCallBack != null) {
                    onWheelSelectedCallBack.callBack(currentIndex);
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }


    /**显示滚轮控件方法
     */
    public void showWheelView() {
        bottomSheetDialog.show();
    }


    /**设置滚轮控件初始选中位置方法
     * @param index 初始选中位置
     */
    public void setWheelViewCurrentSelection(int index) {
        // Moves the wheel and records the index so confirming without scrolling reports it.
        wheelView.setSeletion(index);
        currentIndex = index;
    }


    /**设置滚轮控件内容数据方法
     */
    public void setWheelViewItemDatas(List<String> list) {
        wheelView.setItems(list);
        // Registered each time items are set, so every scroll keeps currentIndex in step with the
        // wheel.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String selectedText) {
                // The wheel's reported index is lowered by one before it is stored, so a reported
                // 3 reaches callBack as 2.
                currentIndex = selectedIndex - 1;
            }
        });
    }


    /**
     * 设置滑动条标题 年-月：月-日：年-月-日：等
     * @param text 标题样式
     */
    public void setDialogTitle(String text) {
        tvTitle.setText(text);
    }


    /**设置确认选择后的回调方法
     * @param onWheelSelectedCallBack 选中回调
     */
    public void setOnWheelSelectedCallBack(OnWheelSelectedCallBack onWheelSelectedCallBack) {
        // Can be set before or after showWheelView, because the OK handler reads this field only
        // when it is tapped.
        this.onWheelSelectedCallBack = onWheelSelectedCallBack;
    }

    private OnWheelSelectedCallBack onWheelSelectedCallBack;

    public interface OnWheelSelectedCallBack {
        void callBack(int which);
    }
}
