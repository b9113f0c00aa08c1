/*
 * Builds a titled confirm/cancel dialog from the circle_dialog_ui_common layout and colours two
 * fixed parts of its message text. The constructor must run first, because it inflates the layout
 * and binds the four views. The setters then fill those views and return the dialog, so calls can
 * be chained before show(). Each button runs its caller-supplied callback and then dismisses the
 * dialog.
 */
package com.calvevan.module_circle.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.module_circle.R;

public class AlinkTishiDialog extends Dialog{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    private Context context;
    private String titleStr;

    /**
     * Inflates the layout and binds the views into the fields before setContentView, so the
     * setters can use them right after construction. A touch outside the window cancels the
     * dialog.
     */
    public AlinkTishiDialog(Context context) {
        super(context, R.style.StudycircleCommonDialog);
        this.context=context;
        View view= LayoutInflater.from(context).inflate(R.layout.circle_dialog_ui_common,null);
        ButterKnife.bind(this, view);
        this.setContentView(view);
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * A null strCancel keeps the label from the layout. Dismissal happens inside the null check,
     * so with a null listener the button does nothing when tapped.
     */
    public AlinkTishiDialog setCancelOnclickListener(String strCancel,final CancelOnclickListener cancelOnclickListener) {
        if (strCancel != null) {
            btnCancel.setText(strCancel);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onCancelClick();
                    dismiss();

                }

            }
        });
        return this;
    }
    /**
     * Works like the cancel setter: a null label keeps the layout text, and only a non-null
     * listener makes the tap run the callback and then dismiss.
     */
    public AlinkTishiDialog setConfirmOnclickListener(String strConfirm, final ConfirmOnclickListener confirmOnclickListener) {
        if (strConfirm != null) {
            btnConfirm.setText(strConfirm);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmOnclickListener != null) {
                    confirmOnclickListener.onConfirmClick();
                    dismiss();

                }

            }
        });
        return this;
    }
    public AlinkTishiDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
    /**
     * Sets the plain text first, then replaces it with a styled copy. The span offsets are fixed,
     * so the message needs at least 29 characters or setSpan fails. In a 40-character message,
     * characters 19 to 27 get the first colour and 29 to 39 get the second, while character 28
     * keeps the default colour. EXCLUSIVE_INCLUSIVE makes text inserted at a span's end take that
     * span's colour.
     */
    public AlinkTishiDialog setMessage(String message) {
       tvMessage.setText(message);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ForegroundColorSpan yinghuo = new ForegroundColorSpan(Color.parseColor("#ab484a"));
        ForegroundColorSpan biaoshengbi = new ForegroundColorSpan(Color.parseColor("#c67946"));
        // 按固定位置为消息的两段文字着色
        builder.setSpan(yinghuo, 19, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(biaoshengbi, 29, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMessage.setText(builder);
        return this;
    }
    public interface CancelOnclickListener{
        public void onCancelClick();
    }
    public interface ConfirmOnclickListener{
        public void onConfirmClick();
    }
}
