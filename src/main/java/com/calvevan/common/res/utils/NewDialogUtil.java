/*
 * Keeps at most one confirm dialog, a CommonDialog with a message and two buttons, in a static
 * field. showDialog closes any dialog already stored, builds a new one, stores it and shows it.
 * Each button runs its caller's listener and then closes its own dialog. close clears the stored
 * field only when it still points to the dialog being closed.
 */
package com.calvevan.common.res.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 通用的确认弹框（CommonDialog：一段内容、左右两个按钮），同一时间只保留一个
 */
public class NewDialogUtil {

    /**
     * This static field holds the dialog, and through it the Activity context it was built with,
     * until the dialog is dismissed or replaced.
     */
    private static CommonDialog dialog;

    private NewDialogUtil() {
    }

    /**
     * 显示弹框；再次调用会先关闭上一个。按钮回调里一般先 dismissDialog()，
     * 回调没有关闭时，点击后也会关闭这个弹框
     */
    public static void showDialog(Context context, String content, String leftText, String rightText,
                                  final LeftButtonClickListener leftListener,
                                  final RightButtonClickListener rightListener) {
        // A finishing Activity cannot show a window, so nothing is created for it.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dismissDialog();
        final CommonDialog commonDialog = new CommonDialog(context, true);
        commonDialog.setDialogContent(content);
        commonDialog.setLeftButtonText(leftText);
        commonDialog.setRightButtonText(rightText);
        commonDialog.setLeftButtonClickListener(() -> {
            if (leftListener != null) {
                leftListener.onClick();
            }
            // The close runs after the listener, which may already have dismissed the dialog or
            // opened a new one. close checks isShowing and which dialog is stored, so neither case
            // is undone.
            close(commonDialog);
        });
        commonDialog.setRightButtonClickListener(() -> {
            if (rightListener != null) {
                rightListener.onClick();
            }
            close(commonDialog);
        });
        dialog = commonDialog;
        commonDialog.show();
    }

    /**
     * 关闭当前的弹框（没有时不做任何事）
     */
    public static void dismissDialog() {
        if (dialog != null) {
            close(dialog);
            dialog = null;
        }
    }

    private static void close(CommonDialog commonDialog) {
        if (commonDialog.isShowing()) {
            try {
                commonDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已经销毁
            }
        }
        // If the listener called showDialog, the field now holds the new dialog and must not be
        // cleared along with the old one.
        if (dialog == commonDialog) {
            dialog = null;
        }
    }

    public interface LeftButtonClickListener {
        void onClick();
    }

    public interface RightButtonClickListener {
        void onClick();
    }
}
