/*
 * Backs a RecyclerView list of room members, showing each UserInfo's avatar, nickname, trophy
 * count and whiteboard-access mark. refresh fills the list, and addUser, removeUser, cupNumChanged
 * and whiteAccessStatusChanged change it; each is followed by notifyDataSetChanged, so all rows
 * are rebound through bindData. removeAllUsers empties the list and also notifies. refresh and
 * addUser sort with Collections.sort, so the order comes from UserInfo's natural ordering. The
 * teacher, matched against GlobalParams' teacher id, is shown without the trophy and whiteboard
 * marks.
 */
package com.ixdetia.educationroom.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandardUserListWindowAdapter extends RecyclerView.Adapter<StandardUserListWindowAdapter.MyHolder> {

    private Context context;
    private List<UserInfo> userInfoList;

    public StandardUserListWindowAdapter(Context context) {
        this.userInfoList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_standard_user_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        bindData(holder, position);
    }

    private void bindData(MyHolder holder, final int position) {
        UserInfo userInfo = userInfoList.get(position);

        if (null == userInfo) {
            return;
        }

        // Long.valueOf throws NumberFormatException if the id is not a decimal number; RoomStore
        // takes the numeric id together with the avatar field to build the image URL.
        long id = Long.valueOf(userInfo.getId());
        String headImageUrl = RoomStore.getInstance().getHeadImageUrl(id, userInfo.getAvatar());
        Glide.with(holder.iv_headImage.getContext()).load(headImageUrl).into(holder.iv_headImage);
        holder.tv_nickName.setText(userInfo.getNickName());
        // Calls equals on GlobalParams' teacher id, so that id must already be set when rows are
        // bound.
        boolean isOwner = GlobalParams.getInstance().getTeacherId().equals(userInfo.getId());
        if (isOwner) {
            holder.ll_cup.setVisibility(View.GONE);
            holder.iv_white_access.setVisibility(View.GONE);
        } else {
            holder.ll_cup.setVisibility(View.VISIBLE);
            holder.iv_white_access.setVisibility(View.VISIBLE);
            // A trophy count of zero or less hides the whole cup group instead of showing 0.
            // Because rows are recycled, each branch sets every visibility it uses, so a row
            // reused from another user keeps no stale marks.
            if (userInfo.getTrophyCount() > 0) {
                holder.tv_cupNum.setText(String.valueOf(userInfo.getTrophyCount()));
            } else {
                holder.ll_cup.setVisibility(View.GONE);
            }
            holder.iv_white_access.setVisibility(userInfo.isWhiteBoardAccess() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return userInfoList ==  null ? 0 : userInfoList.size();
    }

    /**
     * Sorts userInfos in place, which reorders the caller's list too, and then copies it into the
     * adapter's list. A null argument leaves the current list unchanged.
     */
    public void refresh(List<UserInfo> userInfos) {
        if (null == userInfos) {
            return;
        }
        userInfoList.clear();
        Collections.sort(userInfos);
        userInfoList.addAll(userInfos);
        notifyDataSetChanged();
    }

    /**
     * Sets the count on every entry with a matching id and rebinds all rows even when nothing
     * matched; entries and their ids must not be null.
     */
    public void cupNumChanged (String userId,int cupNum){
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo userInfo = userInfoList.get(i);
            if (userInfo.getId().equals(userId)) {
                userInfoList.get(i).setTrophyCount(cupNum);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same match-and-rebind pattern as cupNumChanged, for the whiteboard-access flag.
     */
    public void whiteAccessStatusChanged(String userId,boolean whiteAccessStatus){
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo userInfo = userInfoList.get(i);
            if (userInfo.getId().equals(userId)) {
                userInfoList.get(i).setWhiteBoardAccess(whiteAccessStatus);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ignores a user whose id is already listed. The insert position (the front for role "2" or
     * the teacher, the end otherwise) is then overridden by Collections.sort, so the final place
     * comes from UserInfo's ordering.
     */
    public void addUser(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }

        boolean isExisted = false;
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo info = userInfoList.get(i);
            if (info.getId().equals(userInfo.getId())) {
                isExisted = true;
                break;
            }
        }
        if (!isExisted) {
            if (userInfo.getRole().equals("2")){
                userInfoList.add(0,userInfo);
            }else {
                if (userInfo.getId().equals(GlobalParams.getInstance().getTeacherId())) {
                    userInfoList.add(0,userInfo);
                }else {
                    userInfoList.add(userInfoList.size(), userInfo);
                }
            }
            Collections.sort(userInfoList);
            notifyDataSetChanged();
        }
    }

    public void removeUser(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }

        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo info = userInfoList.get(i);
            if (info.getId().equals(userInfo.getId())) {
                // i is decremented after each removal so the element that shifted into slot i is
                // checked on the next pass; duplicates at indexes 3 and 4 are therefore both
                // dropped.
                userInfoList.remove(i--);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAllUsers() {
        userInfoList.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView iv_headImage;
        private TextView tv_nickName;
        private LinearLayout ll_cup;
        private TextView tv_cupNum;
        private ImageView iv_white_access;

        private MyHolder(View itemView) {
            super(itemView);
            iv_headImage = itemView.findViewById(R.id.iv_headImage);
            tv_nickName = itemView.findViewById(R.id.tv_nickName);
            ll_cup = itemView.findViewById(R.id.ll_cup);
            tv_cupNum = itemView.findViewById(R.id.tv_cupNum);
            iv_white_access = itemView.findViewById(R.id.iv_white_access);
        }
    }
}
