/*
 * Shows the room's user list in a full-screen popup backed by a RecyclerView. The constructor
 * inflates the layout, wires the back button and background to dismiss, and creates the adapter.
 * Because of that, the public methods such as refresh, addUser and cupNumChanged can forward
 * straight to the adapter at any time after construction.
 */
package com.ixdetia.educationroom.weiget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.adapter.StandardUserListWindowAdapter;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.ScreenUtils;

import java.util.List;

public class StandardUserListWindow extends PopupWindow implements View.OnClickListener {

    private StandardUserListWindowAdapter  adapter;
    private ImageView       iv_pop_personnel_back;
    private RecyclerView    rv_personnel_lm_lang;
    private LinearLayout ll_background;
    private ViewGroup mViewGroup;

    public StandardUserListWindow(Context context,ViewGroup mViewGroup) {
        super(context);
        this.mViewGroup = mViewGroup;
        initWindow(context);
    }

    private void initWindow(final Context context) {
        //初始化设置
        //设置窗口内信息填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.pop_personnel_detail_list_land, mViewGroup, false);
        setContentView(view);

        //设置窗口的宽高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);



        //获取视图
        findView(view);
        // Left padding equal to the notch height keeps the content clear of the notch on the left
        // side.
        view.setPadding(ScreenUtils.getNotchHeight(context),0,0,0);
        //设置窗口动画
        setAnimationStyle(R.style.AnimBottomIn);


        //设置点击弹窗外隐藏自身
        setFocusable(true);
        // Focus, outside touches and the background drawable below are set together so that
        // touching outside the popup or pressing back dismisses it.
        setOutsideTouchable(true);


        setBackgroundDrawable(new BitmapDrawable());

        // Must follow findView, because it registers listeners on the views that findView looks
        // up.
        initEvent();

        // Created once here, so every forwarding method below works on the same adapter and list.
        adapter = new StandardUserListWindowAdapter(context);
        rv_personnel_lm_lang.setLayoutManager(new LinearLayoutManager(context));
        rv_personnel_lm_lang.setAdapter(adapter);

    }


    @Override
    public void onClick(View view) {
        // The back button and the background, which initEvent registers, dismiss the window.
        if (view == iv_pop_personnel_back || view == ll_background){
            dismiss();
        }
    }

    private void initEvent(){
        iv_pop_personnel_back.setOnClickListener(this);
        ll_background.setOnClickListener(this);
    }

    private void findView(View view) {
        iv_pop_personnel_back =  view.findViewById(R.id.iv_pop_personnel_back);
        rv_personnel_lm_lang =  view.findViewById(R.id.rv_personnel_lm_lang);
        ll_background =  view.findViewById(R.id.ll_background);
    }

    public void refresh(List<UserInfo> mTotal_user) {
        adapter.refresh(mTotal_user);
    }


    public void addUser(UserInfo userInfo) {
        adapter.addUser(userInfo);
    }


    public void removeUser(UserInfo userInfo) {
        adapter.removeUser(userInfo);
    }


    public void removeAllUsers() {
        adapter.removeAllUsers();
    }


    public void cupNumChanged(String targetUID, int value) {
        adapter.cupNumChanged(targetUID,value);
    }

    public void whiteAccessStatusChanged(String uid,boolean hasAccess) {
        adapter.whiteAccessStatusChanged(uid,hasAccess);
    }
}
