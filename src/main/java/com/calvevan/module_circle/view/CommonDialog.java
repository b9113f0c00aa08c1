/*
 * Shows a titled message with confirm and cancel buttons, using the same layout and style as
 * AlinkTishiDialog but showing the message unstyled. Construction inflates and binds the views,
 * and the chained setters then fill them before show(). Each button calls its supplied callback
 * and closes the dialog.
 */
package com.calvevan.module_circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.module_circle.R;

public class CommonDialog extends Dialog{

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
     * The views are bound into the fields here, so the setters can be called right after
     * construction; a touch outside the window cancels the dialog.
     */
    public CommonDialog(Context context) {
        super(context, R.style.StudycircleCommonDialog);
        this.context=context;
        View view= LayoutInflater.from(context).inflate(R.layout.circle_dialog_ui_common,null);
        ButterKnife.bind(this, view);
        this.setContentView(view);
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * A null label keeps the layout's text. With a null listener the button has a click handler
     * that does nothing, and the dialog stays open.
     */
    public CommonDialog setCancelOnclickListener(String strCancel,final CancelOnclickListener cancelOnclickListener) {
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
     * Works like the cancel setter: the callback runs first and dismiss() follows, so the callback
     * can still read the dialog's state.
     */
    public CommonDialog setConfirmOnclickListener(String strConfirm, final ConfirmOnclickListener confirmOnclickListener) {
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
    public CommonDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
    /**
     * Unlike the AlinkTishiDialog version, the message is set as plain text, so it may be any
     * length, including empty.
     */
    public CommonDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }
    public interface CancelOnclickListener{
        public void onCancelClick();
    }
    public interface ConfirmOnclickListener{
        public void onConfirmClick();
    }
}
