/*
 * Shows a yes/no dialog asking whether a failed file upload should be retried. setIndex posts a
 * message through myHandler, and the handler writes the file's position into the title view that
 * initView looks up in onCreate. Confirming reports back through CallBackInterface with an empty
 * string and closes the dialog; cancelling only closes it.
 */
package com.calvevan.module_circle.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvevan.module_circle.R;

public class ReplyUpdateDialog extends Dialog implements View.OnClickListener {
    private CallBackInterface callBackInterface;
    public ReplyUpdateDialog(Context context, CallBackInterface callBackInterface) {
        super(context, R.style.dialog_add);
        this.callBackInterface=callBackInterface;
    }
    private Button btn_ok,btn_cancel;
    private TextView txt_update_title;
    public interface CallBackInterface{
        public void callBackFunction(String result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_dialog_edit);
        initView();
    }

    /**
     * Setting the title goes through the handler, so the text changes when the message is handled
     * rather than during this call. The index is carried in arg1.
     */
    public void setIndex(int index){
        Message message = myHandler.obtainMessage();
        message.what = 1;
        message.arg1 = index;
        myHandler.sendMessage(message);
    }

    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                int index = msg.arg1;
                // The title reads: file number index failed to upload, upload again?
                txt_update_title.setText("第"+index+"个文件上传失败，是否重新上传？");
            }
            super.handleMessage(msg);
        }
    };


    private void initView(){
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        txt_update_title=(TextView)findViewById(R.id.txt_update_title);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId ==R.id.btn_ok){
            // Confirm always sends "" as the result, so callers learn only that the user chose to
            // retry.
            callBackInterface.callBackFunction("");
            dismiss();
        }else if(viewId==R.id.btn_cancel){
            dismiss();
        }
    }
}
