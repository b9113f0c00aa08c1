/*
 * Builds the member panel in code and keeps its two adapters in step with RoomStore. Every update
 * method, whatever its arguments, calls refresh, which rebuilds one ordered list from the store
 * and from the last room list and hands it to both adapters. mRoomUsers is the only user state
 * kept here. The title count is read from RoomStore once in the constructor, and after that
 * changes only through updateSockNum.
 */
package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.adapter.RightStudent2Adapter;
import com.ixdetia.educationroom.room.adapter.RightTeacher2Adapter;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand member panel of the standard room: the teacher and the assistant on top
 * (RightTeacher2Adapter), the students under them with their mic, camera and trophy state
 * (RightStudent2Adapter). It shows what RoomStore holds, so every update call redraws both lists.
 */
public class RightPersonnelLayout extends LinearLayout {
    private final TextView mTvTitle;
    private final RightTeacher2Adapter mTeacherAdapter;
    private final RightStudent2Adapter mStudentAdapter;
    /**
     * Last room list handed in; the reference is kept, not copied, so later changes the caller
     * makes to it show on the next refresh. It stays empty until the first list arrives.
     */
    private List<UserInfo> mRoomUsers = new ArrayList<>();

    /**
     * rightFrameLayout is used only by the back button, which passes it to
     * Tools.rightTranslateAnimation with false.
     */
    public RightPersonnelLayout(Context context, FrameLayout rightFrameLayout) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        header.setPadding(padding, padding, padding, padding);
        TextView back = new TextView(context);
        back.setText(R.string.live_white_close);
        back.setTextColor(0xFF1093ED);
        back.setOnClickListener(v -> Tools.rightTranslateAnimation(rightFrameLayout, false));
        header.addView(back);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 centres the title in the space the back button leaves.
        header.addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView teachers = new RecyclerView(context);
        teachers.setId(R.id.rv_personnel_teachers);
        teachers.setLayoutManager(new LinearLayoutManager(context));
        mTeacherAdapter = new RightTeacher2Adapter(context);
        teachers.setAdapter(mTeacherAdapter);
        addView(teachers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView students = new RecyclerView(context);
        students.setId(R.id.rv_personnel_students);
        students.setLayoutManager(new LinearLayoutManager(context));
        mStudentAdapter = new RightStudent2Adapter(context, students);
        students.setAdapter(mStudentAdapter);
        // The teacher list wraps its content, and the student list takes the remaining height.
        addView(students, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        updateSockNum(String.valueOf(RoomStore.getInstance().getUserNum()));
    }

    /**
     * The users in the room who are not on the mic.
     */
    public void refreshStudentUserList(List<UserInfo> roomUserList) {
        // A null list keeps the previous one but still redraws.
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

    /**
     * The argument is not read; the joined user must already be in RoomStore or in mRoomUsers to
     * appear.
     */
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

    /**
     * The userId and flag are not read, so the user's state must already be updated before this
     * call.
     */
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

    /** Teacher, assistant, the users on the mic, then the others; each adapter shows its roles. */
    private void refresh() {
        // Duplicates are found with UserInfo.equals, which compares ids, and the first occurrence
        // wins. Example: teacher T, on-mic list [S1] and room list [T, S1, S2] give [T, S1, S2].
        List<UserInfo> all = new ArrayList<>();
        RoomStore store = RoomStore.getInstance();
        if (store.getTeacherUserInfo() != null) {
            all.add(store.getTeacherUserInfo());
        }
        if (store.getAssistantUserInfo() != null) {
            all.add(store.getAssistantUserInfo());
        }
        for (UserInfo user : store.getConnectedUserList()) {
            if (!all.contains(user)) {
                all.add(user);
            }
        }
        for (UserInfo user : mRoomUsers) {
            if (!all.contains(user)) {
                all.add(user);
            }
        }
        // The teacher adapter gets the list itself and is notified here; the student adapter gets
        // a separate copy, so the two never share one list object.
        mTeacherAdapter.refreshUserList(all);
        mTeacherAdapter.notifyDataSetChanged();
        mStudentAdapter.refreshStudentList(new ArrayList<>(all));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
