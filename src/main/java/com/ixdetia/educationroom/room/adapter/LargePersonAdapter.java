/*
 * Shows a class's users as rows of avatar, nickname and role tag, with a raise icon for students.
 * refresh swaps in a caller's list. addUser, removeUser and removeAllUsers edit the held list in
 * place and then redraw every row with notifyDataSetChanged. bindData picks the row look by role:
 * role "1" gets the teacher tag, role "2" or an id equal to GlobalParams' assistant id gets the
 * assistant tag, and anything else is a student row. Avatar URLs come from
 * RoomStore.getHeadImageUrl and Glide loads them, with a fallback image per role.
 */
package com.ixdetia.educationroom.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大班课用户列表适配器
 */
public class LargePersonAdapter extends RecyclerView.Adapter<LargePersonAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount and addUser work before any refresh. After refresh this is the
     * caller's list object, so later add and remove calls change that list too.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();//用户信息列表
    private static String TEACHERTYPE="[教师]";

    public LargePersonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_largeclasss_user_list,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindData(holder,position);

    }

    private void bindData(ViewHolder holder ,int position){
        // Long.parseLong needs a numeric id, e.g. "1024" gives 1024; a non-numeric id throws
        // NumberFormatException.
        UserInfo userInfo=userInfoList.get(position);
        if(userInfo== null){
            return;
        }
        long userId = Long.parseLong(userInfo.getId());
        String avatarUrl = userInfo.getAvatar();
        String headImageUrl = RoomStore.getInstance().getHeadImageUrl(userId, avatarUrl);
        holder.tv_nickName.setText(userInfo.getNickName());
        // The teacher check runs first, so a role "1" user whose id also equals the assistant id
        // still shows the teacher tag.
        if ("1".equals(userInfo.getRole())){
            // Each branch sets both the raise icon and the tag view, so a recycled row never keeps
            // the look of the user it showed before.
            holder.iv_raise.setVisibility(View.GONE);
            holder.mTvTeacherBg.setVisibility(View.VISIBLE);
            holder.mTvTeacherBg.setText(TEACHERTYPE);
            // 教师头像
            Glide.with(holder.iv_headImage.getContext()).load(headImageUrl).error(R.drawable.avatar_teacher).into(holder.iv_headImage);
        }else if ("2".equals(userInfo.getRole())|| GlobalParams.getInstance().getAssitantId().equals(userInfo.getId())){//助教
            // Also reached when the id equals GlobalParams' assistant id, so that user gets the
            // assistant tag whatever its role string is.
            holder.iv_raise.setVisibility(View.GONE);
            holder.mTvTeacherBg.setVisibility(View.VISIBLE);
            holder.mTvTeacherBg.setText("[助教]");
            Glide.with(holder.iv_headImage.getContext()).load(headImageUrl).error(R.drawable.avatar_teaching_assistant).into(holder.iv_headImage);
        } else {
            // In student rows the raise icon is hidden first and changes only when state is
            // non-empty, so an empty state leaves the icon hidden.
            holder.mTvTeacherBg.setVisibility(View.GONE);
            Glide.with(holder.iv_headImage.getContext()).load(headImageUrl).error(com.ixdetia.educationroom.R.drawable.avatar_student).into(holder.iv_headImage);
            holder.iv_raise.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(userInfo.getState())){
                if(userInfo.getState().equals("connected")){
                    // Only the exact state "connected" shows the icon; any other non-empty state
                    // hides it.
                    holder.iv_raise.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_raise.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return userInfoList == null ? 0 : userInfoList.size();
    }

    /**
     * 刷新列表
     * @param userInfoList
     */
    public void refresh(List<UserInfo> userInfoList){
        // A null list is ignored and the current rows stay.
        if(userInfoList ==null){
            return;
        }
        // Kept by reference, not copied.
        this.userInfoList = userInfoList;
        notifyDataSetChanged();
    }

    public void addUser(UserInfo userInfo){
        if (userInfo == null){
            return;
        }
        // Ids are compared with String.equals, and an id already in the list makes the whole call
        // a no-op with no redraw.
        boolean isExist = false;
        for (int i=0; i<userInfoList.size(); i++){
            if(userInfoList.get(i).getId().equals(userInfo.getId())){
                isExist = true;
                break;
            }
        }
        if(!isExist){
            // The user whose id equals the teacher id goes first and everyone else is appended,
            // e.g. [A, B] plus teacher T gives [T, A, B].
            if (userInfo.getId().equals(GlobalParams.getInstance().getTeacherId())) {
                userInfoList.add(0, userInfo);
            }else {
                userInfoList.add(userInfoList.size(), userInfo);
            }
            notifyDataSetChanged();
        }
    }

    public void removeUser(UserInfo userInfo){
        if (userInfo == null){
            return;
        }
        // Removes entries whose id matches, and notifyDataSetChanged runs even when nothing was
        // removed.
        for (int i=0; i<userInfoList.size(); i++){
            if(userInfoList.get(i).getId().equals(userInfo.getId())){
                userInfoList.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAllUsers(){
        userInfoList.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_headImage;//用户头像
        private TextView tv_nickName;//用户昵称
        private ImageView iv_raise;//举手
        private TextView mTvTeacherBg;
        /**
         * Looks the views up once per inflated row, so binding does no findViewById calls.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            iv_headImage = itemView.findViewById(R.id.iv_headImage);
            tv_nickName = itemView.findViewById(R.id.tv_nickName);
            iv_raise = itemView.findViewById(R.id.iv_raise);
            mTvTeacherBg=itemView.findViewById(R.id.tv_nickname_teacher);

        }
    }

}
