/*
 * Rows are built in code rather than inflated: each is a vertical LinearLayout whose three
 * children (sender name, text, picture) are later found by their index, so onCreateViewHolder and
 * onBindViewHolder must agree on that order. Binding shows either the text or the picture and
 * resolves the sender's display name through GlobalParams and RoomStore. Item clicks go to the
 * optional listener.
 */
package com.ixdetia.educationroom.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.ChatMessageBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The large class's chat list: one row per message, the sender's name over the text, or over the
 * picture when the message's type is "2".
 */
public class LargeChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PersonneViewItemClickListener {
        void onPersonneItemClick(View v, int position);
    }

    private final Context mContext;
    private List<ChatMessageBean> mMessages;
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private PersonneViewItemClickListener mListener;

    public LargeChatAdapter(Context context, List<ChatMessageBean> messages) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        mMessages = messages == null ? new ArrayList<>() : messages;
    }

    /**
     * Only swaps the list; nothing is notified here, so the shown rows change after the caller's
     * own notify call.
     */
    public void setSmglist(List<ChatMessageBean> messages) {
        mMessages = messages == null ? new ArrayList<>() : messages;
    }

    public void setOnItemClickListener(PersonneViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Eight dp in pixels: at density 2.0 pad is 16 px, giving 16 px side padding, 8 px top and
        // bottom, and a 240 px picture height cap (pad * 15).
        int pad = Math.round(8 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(mContext);
        name.setTextColor(0xFF999999);
        row.addView(name);
        TextView content = new TextView(mContext);
        content.setTextColor(0xFF333333);
        row.addView(content);
        ImageView image = new ImageView(mContext);
        image.setAdjustViewBounds(true);
        image.setMaxHeight(pad * 15);
        row.addView(image);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the row's
        // views are reached by child index rather than fields.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessageBean message = mMessages.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Indexes 0, 1 and 2 match the order the views were added in onCreateViewHolder.
        TextView name = (TextView) row.getChildAt(0);
        TextView content = (TextView) row.getChildAt(1);
        ImageView image = (ImageView) row.getChildAt(2);
        name.setText(senderName(message.getUserId()));
        // Any other type, null included, is shown as text; for a picture, content is the source
        // Glide loads.
        boolean picture = "2".equals(message.getType());
        content.setVisibility(picture ? View.GONE : View.VISIBLE);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            Glide.with(mContext).load(message.getContent()).into(image);
        } else {
            content.setText(message.getContent());
        }
        // The position is read when the click happens, not at bind time, because the row may have
        // moved since; NO_POSITION clicks are dropped.
        row.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onPersonneItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Lookup order: the local user shows as "我", then room members, then users on the mic, then
     * the teacher's stored info when userId is the teacher's id.
     */
    private static String senderName(String userId) {
        if (userId != null && userId.equals(GlobalParams.getInstance().getUID())) {
            return "我";
        }
        UserInfo user = RoomStore.getInstance().findUserById(userId);
        if (user == null) {
            user = RoomStore.getInstance().findConnectedUserById(userId);
        }
        if (user == null && userId != null && userId.equals(GlobalParams.getInstance().getTeacherId())) {
            user = RoomStore.getInstance().getTeacherUserInfo();
        }
        // Without a user or a non-empty nickname the raw id is shown, and a null id becomes the
        // text "null".
        return user != null && !TextUtils.isEmpty(user.getNickName()) ? user.getNickName() : String.valueOf(userId);
    }
}
