/*
 * Lists the room's people in a vertical recycler view. refresh() collects users from the shared
 * RoomStore singleton in a fixed order: teacher, then assistant, then connected users, then other
 * room users. It then passes the list to the adapter, while refresh(List) hands a ready list
 * straight to it.
 */
package com.ixdetia.educationroom.room.largeclass;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.base.BaseFragment;
import com.ixdetia.educationroom.room.adapter.LargePersonAdapter;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.LinkedList;
import java.util.List;

/*****************************
 * 功能说明: 用户列表fragment
 ******************************/


public class PersonFragment extends BaseFragment {
    private LargePersonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_largeclass_person;
    }

    @Override
    protected void initViews(View view) {
        adapter = new LargePersonAdapter(getActivity());
        RecyclerView rv_personnel_lm_lang = (RecyclerView) view.findViewById(R.id.rv_personnel_lm_lang);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_personnel_lm_lang.setLayoutManager(layoutManager);
        rv_personnel_lm_lang.setAdapter(adapter);
    }

    /**
     * 刷新人员列表
     */
    public void refresh() {
        List<UserInfo> userInfoList = new LinkedList<>();
        // 助教
        UserInfo assistantUserInfo = RoomStore.getInstance().getAssistantUserInfo();
        if (assistantUserInfo!=null) {
            // Inserted at index 0, then pushed to index 1 when a teacher is added at index 0
            // below.
            userInfoList.add(0, assistantUserInfo);
        }

        // 老师
        UserInfo teacherUserInfo = RoomStore.getInstance().getTeacherUserInfo();
        if (teacherUserInfo!=null) {
            userInfoList.add(0, teacherUserInfo);
        }
        // 连麦用户
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList!=null && connectedUserList.size() > 0) {
            // Lists are appended as they are, so a user present in more than one source appears
            // more than once.
            userInfoList.addAll(connectedUserList);
        }

        // 房间用户
        List<UserInfo> roomUserList = RoomStore.getInstance().getRoomUserList();
        if (roomUserList != null && roomUserList.size() > 0) {
            userInfoList.addAll(roomUserList);
        }
        // This guard lets refresh run before initViews without throwing; the collected list is
        // then dropped.
        if (adapter != null) {
            adapter.refresh(userInfoList);
        }

    }

    public void refresh(List<UserInfo> userInfoList) {
        // Unlike refresh(), this needs initViews to have run, since adapter is used without a null
        // check.
        adapter.refresh(userInfoList);
    }
}
