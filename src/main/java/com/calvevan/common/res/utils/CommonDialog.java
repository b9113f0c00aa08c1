/*
 * Shows a centred full-window dialog built from the dialog_common layout, with a content text and
 * two buttons. Callers set the content, the button texts and optional click listeners before the
 * dialog is first shown. onCreate inflates the layout, makes the window transparent and full size,
 * then copies the texts onto the views and wires each button to its listener.
 */
package com.calvevan.common.res.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevan.common.res.R;

/**
 * Package-private, so only classes in this package can create it.
 */
class CommonDialog extends Dialog {
    private View dialogView;
    private Context context;
    private String dialogTitle;
    private String dialogContent;
    private String rightButtonText;
    private String leftButtonText;
    private NewDialogUtil.LeftButtonClickListener leftButtonClickListener;
    private NewDialogUtil.RightButtonClickListener rightButtonClickListener;
    private Window window;
    private int height;


    /**
     * canback is passed to Dialog as the cancelable flag; the supplied cancel listener does
     * nothing, so cancelling only closes the dialog.
     */
    CommonDialog(@NonNull Context context, boolean canback) {
        super(context, canback, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        this.context = context;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setLeftButtonClickListener(NewDialogUtil.LeftButtonClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
    }

    public void setRightButtonClickListener(NewDialogUtil.RightButtonClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root, so the layout root's own size attributes are not applied
        // here; initDialog then sizes the window to match the parent.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null, false);
        setContentView(dialogView);
        window = this.getWindow();
        initDialog();

        // Texts are read once, here in onCreate, so setters called after the first show do not
        // change what is displayed.
        final TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);
        final TextView tvLeft = (TextView) dialogView.findViewById(R.id.tvLeft);
        final TextView tvRight = (TextView) dialogView.findViewById(R.id.tvRight);

        tvContent.setText(getDialogContent());
        tvLeft.setText(getLeftButtonText());
        tvRight.setText(getRightButtonText());
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so they may be set after showing; a missing
                // listener makes the click do nothing, and neither button dismisses the dialog
                // itself.
                if (leftButtonClickListener != null) {
                    leftButtonClickListener.onClick();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick();
                }
            }
        });
    }

    private void initDialog() {
        /*
          将属性设置给窗体
         */
        WindowManager.LayoutParams wl = window.getAttributes();
        // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout's own
        // drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }
}
