package com.ixdetia.educationroom.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.largeclass.ChatFragment;
import com.ixdetia.educationroom.util.SendUtils;

/**
 * The large class's chat input: a line to type in and a send button, shown over the bottom of the
 * chat tab. What is sent goes to the room over the socket and into the chat list.
 */
public class ChatPopupWindow extends PopupWindow {
    private final ChatFragment mChatFragment;
    private final EditText mEtInput;
    private boolean mBanned;

    public ChatPopupWindow(Context context, ChatFragment chatFragment) {
        super(context);
        mChatFragment = chatFragment;
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mEtInput = new EditText(context);
        mEtInput.setHint("说点什么...");
        mEtInput.setSingleLine(true);
        row.addView(mEtInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextColor(0xFF1093ED);
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        send.setPadding(pad, pad, pad, pad);
        send.setOnClickListener(v -> send());
        row.addView(send);
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setmBanned(boolean banned) {
        mBanned = banned;
        mEtInput.setEnabled(!banned);
    }

    public void showChatPop(View anchor) {
        if (!mBanned) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void closePop() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void send() {
        String text = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mBanned) {
            return;
        }
        String uid = GlobalParams.getInstance().getUID();
        // the server sends our own messages to the others only, so ours go into the list here
        mChatFragment.refreshChatList(uid, text, "1");
        SendUtils.sendTextMessage(GlobalParams.getInstance().getRoomId(), uid, text, "1");
        mEtInput.setText("");
        closePop();
    }
}
