/*
 * Builds the chat panel in code: a title, a RecyclerView over mMessages, and an input row whose
 * two buttons run pickImage and sendText. Messages from others come in through showChatList, and
 * sendText lists the local user's message through the same method, so mMessages is the one list
 * the adapter reads. It is only ever appended to. setBanned disables the field, and both senders
 * check the flag again, because the buttons stay clickable. Rows are built by hand, and the
 * adapter finds their parts by child index.
 */
package com.ixdetia.educationroom.room.live2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.ChatMessageBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.SendUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand chat panel of the standard room: the messages of the class (text, or an image for
 * type "2") and an input that sends text through the room socket. The image button opens the
 * system picker on the activity with request code 2, and the activity uploads the picked image.
 * A banned user can read but not send.
 */
public class RightChatLayout extends LinearLayout {
    /**
     * Passed to startActivityForResult, so the picked image comes back to the activity's result
     * callback under this code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    /**
     * Type values compared against ChatMessageBean.getType; any type other than TYPE_IMAGE is
     * drawn as text.
     */
    private static final String TYPE_TEXT = "1";
    private static final String TYPE_IMAGE = "2";

    /**
     * Kept apart from the view's context because startActivityForResult needs an Activity.
     */
    private final Activity mActivity;
    /**
     * Grows only at the end, which keeps the notifyItemInserted position in showChatList correct.
     */
    private final List<ChatMessageBean> mMessages = new ArrayList<>();
    private final ChatAdapter mAdapter = new ChatAdapter();
    private final RecyclerView mRecyclerView;
    private final EditText mEtInput;
    private boolean banned = false;

    public RightChatLayout(Context context, Activity activity) {
        super(context);
        mActivity = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("聊天");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(12));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        // Height 0 with weight 1 gives the list all the height the title and the input row leave
        // over.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        mEtInput = new EditText(context);
        mEtInput.setHint("说点什么...");
        mEtInput.setSingleLine(true);
        // Width 0 with weight 1 stretches the field, while the two buttons keep their natural
        // width.
        inputRow.addView(mEtInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(newButton("图片", this::pickImage));
        inputRow.addView(newButton("发送", this::sendText));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends one message and scrolls to it.
     */
    public void showChatList(ChatMessageBean message) {
        // A null message is dropped, so no empty row is added.
        if (message == null) {
            return;
        }
        mMessages.add(message);
        // The new item is the last index: with 4 messages already listed, the add makes the size 5
        // and the item is notified at position 4.
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        mRecyclerView.scrollToPosition(mMessages.size() - 1);
    }

    /**
     * Ends the input: the keyboard goes away and the field loses focus.
     */
    public void closeChatPopuWindow() {
        // getSystemService can return null, which the check covers.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
        mEtInput.clearFocus();
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
        mEtInput.setEnabled(!banned);
        mEtInput.setHint(banned ? "已被禁言" : "说点什么...");
    }

    private void sendText() {
        // Trimming makes input of only spaces count as empty, and that check comes first, so
        // pressing send on an empty field shows no banned toast.
        String text = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (banned) {
            Toast.makeText(getContext(), "已被禁言", Toast.LENGTH_SHORT).show();
            return;
        }
        String uid = GlobalParams.getInstance().getUID();
        ChatMessageBean message = new ChatMessageBean();
        message.setUserId(uid);
        message.setContent(text);
        message.setType(TYPE_TEXT);
        message.setTime(System.currentTimeMillis());
        // The server does not echo our own messages, so ours are listed here.
        showChatList(message);
        // The text was captured before listing and sending, so the field is cleared only after
        // both have run.
        SendUtils.sendTextMessage(GlobalParams.getInstance().getRoomId(), uid, text, TYPE_TEXT);
        mEtInput.setText("");
    }

    private void pickImage() {
        if (banned) {
            Toast.makeText(getContext(), "已被禁言", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    private TextView newButton(String text, Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFF1093ED);
        button.setPadding(dp(10), dp(10), dp(10), dp(10));
        // Wrapping a Runnable lets the constructor pass method references such as this::sendText.
        button.setOnClickListener(v -> action.run());
        return button;
    }

    private static String senderName(String userId) {
        // The local user's own id is shown as "我" without a store lookup; a null id skips this and
        // goes to the lookups.
        if (userId != null && userId.equals(GlobalParams.getInstance().getUID())) {
            return "我";
        }
        // Looks in the room's user list first, then among the users on the mic; with no match or
        // no nickname it shows the raw id, or the text "null" when the id is null.
        UserInfo user = RoomStore.getInstance().findUserById(userId);
        if (user == null) {
            user = RoomStore.getInstance().findConnectedUserById(userId);
        }
        return user != null && !TextUtils.isEmpty(user.getNickName()) ? user.getNickName() : String.valueOf(userId);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 gives 15 + 0.5,
        // truncated to 15.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One row per message: the sender's name, then the text or the image.
     */
    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Children are added as name (0), content (1), image (2), and onBindViewHolder reads
            // them by these indexes, so the order must stay.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(VERTICAL);
            row.setPadding(dp(12), dp(6), dp(12), dp(6));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(0xFF999999);
            row.addView(name);
            TextView content = new TextView(parent.getContext());
            content.setTextColor(0xFF333333);
            row.addView(content);
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            // With adjustViewBounds, the max height caps tall images at 120 dp and keeps their
            // aspect ratio.
            image.setMaxHeight(dp(120));
            row.addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChatMessageBean message = mMessages.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView name = (TextView) row.getChildAt(0);
            TextView content = (TextView) row.getChildAt(1);
            ImageView image = (ImageView) row.getChildAt(2);
            name.setText(senderName(message.getUserId()));
            // With the constant on the left, a null type falls to the text branch.
            if (TYPE_IMAGE.equals(message.getType())) {
                // Both visibilities are set on every bind because a recycled row may last have
                // shown the other kind of message.
                content.setVisibility(GONE);
                image.setVisibility(VISIBLE);
                // For an image message the content holds the image's address, which Glide loads
                // into the row.
                Glide.with(getContext()).load(message.getContent()).into(image);
            } else {
                image.setVisibility(GONE);
                content.setVisibility(VISIBLE);
                content.setText(message.getContent());
            }
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
