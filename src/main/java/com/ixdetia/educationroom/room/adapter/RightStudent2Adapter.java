/*
 * Binds student rows showing avatar, nickname, trophy count and, for connected users, mic, camera
 * and connect icons. Only users whose role equals userType, "3" by default, get a visible row;
 * other users stay in the list, but their row container is set to GONE. refreshStudentList swaps
 * in a list and notifies the view, while refreshUserList only swaps the reference. The set*Visible
 * helpers each switch one icon or group, and the mic and camera helpers pick their image from the
 * closed flags.
 */
package com.ixdetia.educationroom.room.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.weiget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RightStudent2Adapter extends RecyclerView.Adapter<RightStudent2Adapter.StudentViewHolder> {

    private Context mContext;
    private List<UserInfo> mUserList = new ArrayList<>();//用户信息列表
    private RecyclerView recyclerView;
    /**
     * Role string that marks a student row. It is public, so callers can change it. Because the
     * test is userType.equals(role), a null role never matches.
     */
    public String userType = "3";

    public RightStudent2Adapter(Context mContext, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_standard_two_bottom_view, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
        UserInfo userInfo = mUserList.get(position);
        if(userInfo == null){
            return;
        }
        // Rows of other roles keep their slot and are still counted by getItemCount, but they
        // collapse to GONE.
        if (userType.equals(userInfo.getRole())){
            holder.ll_standard_two_bottom_view.setVisibility(View.VISIBLE);
            // A non-numeric id makes Long.valueOf throw NumberFormatException.
            long userId=Long.valueOf(userInfo.getId());
            String avatarUrl=userInfo.getAvatar();
            String headImageUrl= RoomStore.getInstance().getHeadImageUrl(userId,avatarUrl);
            Glide.with(holder.civ_right_2_avatar.getContext()).load(headImageUrl).error(R.drawable.avatar_student).into(holder.civ_right_2_avatar);



            holder.tv_right_2_tv_name.setText(userInfo.getNickName());
            //奖杯数
            if(userInfo.getTrophyCount()>0){
                setCupVisible(true,holder);
                holder.tv_right_cup_num.setText(String.valueOf(userInfo.getTrophyCount()));
            }else{
                setCupVisible(false,holder);
            }
            // When connected, a true isMicClosed or isCamClosed picks the closed image. Otherwise
            // all three icons go INVISIBLE, and the false flags passed in have no effect because
            // visible is false.
            if(userInfo.getState().equals("connected")){
                boolean microphone=userInfo.isMicClosed();
                boolean camera=userInfo.isCamClosed();
                setConnectVisible(true,holder);
                setCameraVisible(true,camera,holder);
                setMicVisible(true,microphone,holder);
            }else{
                setConnectVisible(false,holder);
                setMicVisible(false,false,holder);
                setCameraVisible(false,false,holder);
            }
        }else {
            holder.ll_standard_two_bottom_view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    /**
     * Swaps the list reference without any notify call, so rows on screen keep their old data
     * until the adapter is notified elsewhere.
     */
    public void refreshUserList(List<UserInfo>userInfoList){
        this.mUserList=userInfoList;
    }
    /**
     * 刷新学生列表
     * @param userInfoList
     */
    public void refreshStudentList(List<UserInfo> userInfoList){
        // A null list is ignored and the current rows stay.
        if(userInfoList ==null){
            return;
        }
        // clear() empties the previously held list object, which may be a list the caller passed
        // in earlier. It is skipped when the same list instance is passed again.
        if (this.mUserList != userInfoList) {
            this.mUserList.clear();
        }
        // The caller's list is kept by reference, not copied.
        this.mUserList = userInfoList;
        notifyDataSetChanged();
    }


    /**
     * Inner class holding the eight views looked up once per inflated row.
     */
    class StudentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_standard_two_bottom_view;
        private CircleImageView civ_right_2_avatar;
        private TextView tv_right_2_tv_name;
        private ImageView iv_right_2_mic;
        private ImageView iv_right_2_camera;
        private RelativeLayout rl_right_cup_view;
        private TextView tv_right_cup_num;
        private ImageView iv_right_2_connect;

        public StudentViewHolder(View itemView) {
            super(itemView);
            ll_standard_two_bottom_view=itemView.findViewById(R.id.ll_standard_two_bottom_view);
            civ_right_2_avatar=itemView.findViewById(R.id.civ_right_2_avatar);
            tv_right_2_tv_name=itemView.findViewById(R.id.tv_right_2_tv_name);
            iv_right_2_mic=itemView.findViewById(R.id.iv_right_2_mic);
            iv_right_2_camera=itemView.findViewById(R.id.iv_right_2_camera);
            rl_right_cup_view=itemView.findViewById(R.id.rl_right_cup_view);
            tv_right_cup_num=itemView.findViewById(R.id.tv_right_cup_num);
            iv_right_2_connect=itemView.findViewById(R.id.iv_right_2_connect);

        }

    }

    /**
     * 设置麦克风图片
     *
     * @param visible
     * @param microphone
     */
    public void setMicVisible(boolean visible, boolean microphone, StudentViewHolder holder) {
        // The image is set again on every visible bind because a recycled holder keeps its last
        // background. Hiding uses INVISIBLE, not GONE, so the row keeps its layout.
        if (visible) {
            if (microphone) {
                //关闭麦克
                holder.iv_right_2_mic.setBackground(mContext.getResources().getDrawable(R.drawable.ico_list_microphone_close));
            } else {
                //打开麦克
                holder.iv_right_2_mic.setBackground(mContext.getResources().getDrawable(R.drawable.ico_list_microphone_normal));
            }
            holder.iv_right_2_mic.setVisibility(View.VISIBLE);
        } else {
            holder.iv_right_2_mic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置摄像头图片
     *
     * @param visible
     * @param camera
     */
    public void setCameraVisible(boolean visible, boolean camera, StudentViewHolder holder) {
        // Same pattern as setMicVisible: the camera image is chosen only while visible, and hiding
        // keeps the space with INVISIBLE.
        if (visible) {
            if (camera) {
                //关闭摄像头
                holder.iv_right_2_camera.setBackground(mContext.getResources().getDrawable(R.drawable.ico_list_camera_close));
            } else {
                //打开摄像头
                holder.iv_right_2_camera.setBackground(mContext.getResources().getDrawable(R.drawable.ico_list_camera_normal));
            }
            holder.iv_right_2_camera.setVisibility(View.VISIBLE);
        } else {
            holder.iv_right_2_camera.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置上麦图片
     * @param connect
     */
    public void setConnectVisible(boolean connect, StudentViewHolder holder) {

        // INVISIBLE keeps the icon's space, so the row layout does not shift when a user connects
        // or leaves.
        if (connect) {
            holder.iv_right_2_connect.setVisibility(View.VISIBLE);
        } else {
            holder.iv_right_2_connect.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 设置奖杯图片
     *
     * @param visible
     */
    public void setCupVisible(boolean visible, StudentViewHolder holder) {
        // Toggles the whole cup group, both icon and number, as one unit.
        if (visible) {
            holder.rl_right_cup_view.setVisibility(View.VISIBLE);
        } else {
            holder.rl_right_cup_view.setVisibility(View.INVISIBLE);
        }
    }
}
