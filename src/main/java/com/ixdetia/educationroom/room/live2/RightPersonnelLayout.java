package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand member panel of the standard room: the users on the mic first, then the others, each
 * with role, mic, camera and trophy state. It shows what RoomStore holds, so every update call
 * simply redraws the list.
 */
public class RightPersonnelLayout extends LinearLayout {
    private final TextView mTvTitle;
    private final List<UserInfo> mRows = new ArrayList<>();
    private final PersonAdapter mAdapter = new PersonAdapter();
    private List<UserInfo> mRoomUsers = new ArrayList<>();

    public RightPersonnelLayout(Context context, FrameLayout rightFrameLayout) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        header.setPadding(padding, padding, padding, padding);
        TextView back = new TextView(context);
        back.setText("收起");
        back.setTextColor(0xFF1093ED);
        back.setOnClickListener(v -> Tools.rightTranslateAnimation(rightFrameLayout, false));
        header.addView(back);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setGravity(Gravity.CENTER);
        header.addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        updateSockNum(String.valueOf(RoomStore.getInstance().getUserNum()));
    }

    /**
     * The users in the room who are not on the mic.
     */
    public void refreshStudentUserList(List<UserInfo> roomUserList) {
        if (roomUserList != null) {
            mRoomUsers = roomUserList;
        }
        refresh();
    }

    /**
     * Same list as refreshStudentUserList; redraws the on-mic part too.
     */
    public void refreshAdapterUserList(List<UserInfo> roomUserList) {
        refreshStudentUserList(roomUserList);
    }

    public void addmemberJoin(UserInfo userInfo) {
        refresh();
    }

    public void kickOutUser(String userId) {
        refresh();
    }

    public void updateConnect() {
        refresh();
    }

    public void updateCup() {
        refresh();
    }

    public void updateCamera(String userId, boolean enabled) {
        refresh();
    }

    public void updateMic(String userId, boolean enabled) {
        refresh();
    }

    /**
     * The number of people in the room, shown in the title.
     */
    public void updateSockNum(String serviceNum) {
        mTvTitle.setText("成员(" + serviceNum + ")");
    }

    private void refresh() {
        mRows.clear();
        mRows.addAll(RoomStore.getInstance().getConnectedUserList());
        for (UserInfo user : mRoomUsers) {
            if (!mRows.contains(user)) {
                mRows.add(user);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private static String describe(UserInfo user) {
        StringBuilder text = new StringBuilder(String.valueOf(user.getNickName()));
        if ("1".equals(user.getRole())) {
            text.append("  [老师]");
        } else if ("2".equals(user.getRole())) {
            text.append("  [助教]");
        }
        if ("connected".equals(user.getState())) {
            text.append("  连麦中");
        }
        if (user.isMicClosed()) {
            text.append("  麦克风关");
        }
        if (user.isCamClosed()) {
            text.append("  摄像头关");
        }
        if (user.getTrophyCount() > 0) {
            text.append("  奖杯×").append(user.getTrophyCount());
        }
        return text.toString();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setTextColor(0xFF333333);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(describe(mRows.get(position)));
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
