/*
 * Shows a room's chat as a scrolling list and opens a chat input popup when the start-chat area is
 * tapped. Messages arrive through addMessage, addAllMessage or refreshChatList. Each of these
 * appends to msgList, hands the list to the lazily created adapter, refreshes it, scrolls to the
 * newest entry and toggles the empty-chat view. A ban flag set by setmBanned is shared with the
 * popup and checked on every tap before the popup opens. initViews must run before any message
 * method, since they use the recycler view and the empty-chat view it looks up.
 */
package com.ixdetia.educationroom.room.largeclass;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.base.BaseFragment;
import com.ixdetia.educationroom.room.ChatPopupWindow;
import com.ixdetia.educationroom.room.adapter.LargeChatAdapter;
import com.ixdetia.educationroom.room.messagebean.ChatMessageBean;
import com.ixdetia.educationroom.util.PicturePreviewPopWindowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

/*****************************
 * 功能说明: 聊天fragment
 ******************************/

public class ChatFragment extends BaseFragment {
    private RecyclerView chat_recycler;

    private LinearLayout chatLinearLayout, start_chat_root, no_chat_root;
    private ChatPopupWindow cwindow;
    private LargeChatAdapter adapter;
    private ArrayList<ChatMessageBean> msgList = new ArrayList<ChatMessageBean>();
    private ChatOnItemClickListener chatOnItemClickListener = new ChatOnItemClickListener();
    private PicturePreviewPopWindowUtil picturePreviewUtil = new PicturePreviewPopWindowUtil();
/**
 * Read by the start-chat click filter; when true, a toast is shown instead of opening the popup.
 */
private boolean mBanned;
    private String mRoomId;
    private String mUserId;
    private View mView;

    public void setDate(String roomId, String userId) {
        this.mRoomId = roomId;
        this.mUserId = userId;
    }

    /**
     * Stores the flag. Once initViews has created the popup, it also forwards the flag and closes
     * the popup when banned; before that, only the flag is kept here.
     */
    public void setmBanned(boolean mBanned) {
        this.mBanned = mBanned;
        if (cwindow != null) {
            cwindow.setmBanned(mBanned);
        }
        if (mBanned && cwindow != null) {
            cwindow.closePop();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_largeclass_chat;
    }

    @Override
    protected void initViews(View view) {
        this.mView = view;
        chat_recycler = (RecyclerView) view.findViewById(R.id.chat_recycler);
        chatLinearLayout = (LinearLayout) view.findViewById(R.id.chat_linear_layout);
        chat_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        getChatAdapter();

        start_chat_root = (LinearLayout) view.findViewById(R.id.start_chat_root);
        no_chat_root = (LinearLayout) view.findViewById(R.id.no_chat_root);
        cwindow = new ChatPopupWindow(mContext, this);

       // throttleFirst lets only the first tap in each 200 ms window through, so a quick double
       // tap opens the popup once. The filter then drops taps while banned.
       RxView.clicks(start_chat_root).throttleFirst(200,TimeUnit.MILLISECONDS).filter(new Func1<Void, Boolean>() {
           @Override
           public Boolean call(Void aVoid) {
               if (mBanned){
                   toastShort(R.string.live_banned);
                   return false;
               }
               return true;
           }
       }).subscribe(new Action1<Void>() {
           @Override
           public void call(Void aVoid) {
               cwindow.showChatPop(chatLinearLayout);
           }
       });
    }

    /**
     * Creates the adapter on first use and binds it to chat_recycler and the item listener. It
     * needs chat_recycler already set, so the first call happens in initViews.
     */
    private LargeChatAdapter getChatAdapter() {
        if (adapter == null) {
            adapter = new LargeChatAdapter(mContext, msgList);
            chat_recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(chatOnItemClickListener);
        }
        return adapter;
    }

    /**
     * 聊天消息添加更新
     *
     * @param chatMessageBean
     */
    public void addMessage(ChatMessageBean chatMessageBean) {
        msgList.add(chatMessageBean);
        getChatAdapter().setSmglist(msgList);
        getChatAdapter().notifyDataSetChanged();
        // Scrolls to the last index, e.g. position 4 after the fifth message.
        chat_recycler.scrollToPosition(msgList.size() - 1);
        if (msgList.size() <= 0) {
            no_chat_root.setVisibility(View.VISIBLE);
        } else {
            no_chat_root.setVisibility(View.GONE);
        }
    }

    public void addAllMessage(List<ChatMessageBean> chatMessageBean) {
        // Appends the whole batch in order, so the list is refreshed and scrolled once for all of
        // it rather than per message.
        msgList.addAll(chatMessageBean);
        getChatAdapter().setSmglist(msgList);
        getChatAdapter().notifyDataSetChanged();
        chat_recycler.scrollToPosition(msgList.size() - 1);
        if (msgList.size() <= 0) {
            no_chat_root.setVisibility(View.VISIBLE);
        } else {
            no_chat_root.setVisibility(View.GONE);
        }
    }

    public void refreshChatList(String userNAme, String userMsg, String userType) {
        // Builds a message from raw fields, stamped with the current time in milliseconds; the
        // userNAme argument is stored as the user id.
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        chatMessageBean.setContent(userMsg);
        chatMessageBean.setType(userType);
        chatMessageBean.setUserId(userNAme);
        chatMessageBean.setTime(System.currentTimeMillis());
        msgList.add(chatMessageBean);
        getChatAdapter().setSmglist(msgList);
        getChatAdapter().notifyDataSetChanged();
        showChatList(msgList);
        if (msgList.size() <= 0) {
            no_chat_root.setVisibility(View.VISIBLE);
        } else {
            no_chat_root.setVisibility(View.GONE);
        }
    }

    private void showChatList(ArrayList<ChatMessageBean> msgList) {
        this.msgList = msgList;
        // Scrolls using the adapter's item count rather than the list size.
        chat_recycler.scrollToPosition(getChatAdapter().getItemCount() - 1);
    }

    class ChatOnItemClickListener implements LargeChatAdapter.PersonneViewItemClickListener {

        @Override
        public void onPersonneItemClick(View v, int position) {
            if (msgList != null && msgList.size() > 0) {
                if ("2".equals(msgList.get(position).getType())) {
                }
            }
        }
    }

}
