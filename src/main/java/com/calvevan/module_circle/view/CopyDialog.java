/*
 * Shows a single white "复制" label as the dialog's whole content. A tap passes the label's own text
 * to the callback and then closes the dialog.
 */
package com.calvevan.module_circle.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calvevan.module_circle.R;
import com.calvevan.module_circle.fragment.ReplyUpdateDialog;

/**
 * 长按文字弹出的“复制”：点一下调用回调再关闭
 */
public class CopyDialog extends Dialog {

    public CopyDialog(Context context, ReplyUpdateDialog.CallBackInterface callBack) {
        super(context, R.style.dialog_add);
        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextSize(16);
        // Padding is in pixels while the text size 16 is in sp, so the label's box does not scale
        // with the font setting.
        copy.setPadding(60, 40, 60, 40);
        copy.setBackgroundColor(0xFFFFFFFF);
        copy.setOnClickListener(v -> {
            callBack.callBackFunction(copy.getText().toString());
            dismiss();
        });
        setContentView(copy);
    }
}
