/*
 * Binds the top rows for teacher (role "1") and assistant (role "2") users, each with avatar,
 * nickname and a role label; any other role collapses its row to GONE. refreshUserList swaps the
 * backing list without notifying. addItem inserts a new id, with the teacher id at the front,
 * using item-level notifications. removeItem drops a non-"3" entry by id and reports its removal
 * position. The list may be null after refreshUserList; getItemCount and addItem then treat it as
 * empty or do nothing, and removeItem does nothing.
 */
package com.ixdetia.educationroom.room.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.weiget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RightTeacher2Adapter extends RecyclerView.Adapter<RightTeacher2Adapter.TopItemViewHolder> {

    private Context mContext;
    private List<UserInfo> mUserList = new ArrayList<>();//用户信息列表

    public RightTeacher2Adapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public TopItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_standard_two_top_view, parent, false);
        return new TopItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopItemViewHolder holder, int position) {
        UserInfo userInfo = mUserList.get(position);
        if (userInfo == null){
            return;
        }
        // The label text and background are set in both visible branches, and the else branch
        // hides both, so a recycled row never keeps another user's label.
        if ("1".equals(userInfo.getRole())) {
            holder.ctl_top_view.setVisibility(View.VISIBLE);
            setImageName(holder,userInfo);
            holder.tv_standard_nickname_type.setText(R.string.live_type_teacher);
            holder.tv_standard_nickname_type.setBackground(mContext.getResources().getDrawable(R.drawable.shape_large_class_teacher_name_bg));
            holder.tv_standard_nickname_type.setVisibility(View.VISIBLE);
        } else if ("2".equals(userInfo.getRole())) {
            holder.ctl_top_view.setVisibility(View.VISIBLE);
            setImageName(holder,userInfo);
            holder.tv_standard_nickname_type.setText(R.string.live_type_assistant);
            holder.tv_standard_nickname_type.setBackground(mContext.getResources().getDrawable(R.drawable.shape_assistant_name_bg));
            holder.tv_standard_nickname_type.setVisibility(View.VISIBLE);
        } else {
            holder.ctl_top_view.setVisibility(View.GONE);
            holder.tv_standard_nickname_type.setVisibility(View.GONE);
        }
    }
    private void setImageName(@NonNull TopItemViewHolder holder, UserInfo userInfo) {
        // Long.valueOf throws NumberFormatException on a non-numeric id. This Glide call sets no
        // error image, unlike the student adapter.
        long userId=Long.valueOf(userInfo.getId());
        String avatarUrl=userInfo.getAvatar();
        String headImageUrl= RoomStore.getInstance().getHeadImageUrl(userId,avatarUrl);
        Glide.with(mContext).load(headImageUrl).into(holder.iv_standard_top_headImage);
        holder.tv_standard_top_nickName.setText(userInfo.getNickName());
    }

    @Override
    public int getItemCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    public void refreshUserList(List<UserInfo>userInfoList){
        this.mUserList=userInfoList;
    }

    public class TopItemViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout ctl_top_view;
        private CircleImageView iv_standard_top_headImage;
        private TextView tv_standard_top_nickName;
        private TextView tv_standard_nickname_type;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            ctl_top_view=itemView.findViewById(R.id.ctl_top_view);
            iv_standard_top_headImage=itemView.findViewById(R.id.iv_standard_two_top_headImage);
            tv_standard_top_nickName=itemView.findViewById(R.id.tv_standard_two_top_nickName);
            tv_standard_nickname_type=itemView.findViewById(R.id.tv_standard_two_top_nickname_teacher);
        }
    }

    public void addItem(UserInfo userInfo) {
        // With a null list the call does nothing. userInfo must be non-null because its id is read
        // in the loop.
        if (mUserList != null){
            boolean isNew = true;
            for (int i=0; i<mUserList.size(); i++){
                // The loop does not break, so it checks every entry but the result is only whether
                // any id matched.
                if(mUserList.get(i).getId().equals(userInfo.getId())){
                    isNew = false;
                }
            }
            if (isNew){
                // The teacher goes to index 0 with notifyItemInserted(0). Other users are appended
                // at the old size, e.g. size 2 puts them at index 2, which equals size() - 1 after
                // the add.
                if (userInfo.getId().equals(GlobalParams.getInstance().getTeacherId())) {
                    mUserList.add(0, userInfo);
                    notifyItemInserted(0);
                } else {
                    mUserList.add(mUserList.size(), userInfo);
                    notifyItemInserted(mUserList.size() - 1);
                }
            }else {
                // For an existing id the passed object is not stored, and the whole list is just
                // redrawn.
                notifyDataSetChanged();
            }
        }
    }

    public void removeItem(String userId) {
        int position = -1;
        if (mUserList != null && mUserList.size() > 0) {
            for (int i = 0;i < mUserList.size();i++){
                // Entries with role "3" are never matched. If several entries share the id, the
                // last index wins.
                if (!"3".equals(mUserList.get(i).getRole())){
                    if (mUserList.get(i).getId().equals(userId)) {
                        position = i;
                    }
                }
            }
        }
        if (position != -1){
            // The same index is used for remove and notifyItemRemoved, so the animation matches
            // the change to the list.
            int removeIndex = mUserList.indexOf(mUserList.get(position));
            mUserList.remove(removeIndex);
            notifyItemRemoved(removeIndex);
        }
    }
}
