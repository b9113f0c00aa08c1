/*
 * Manages a floating window for a course room: it checks the overlay permission and shows a dialog
 * that leads to the settings screen when it is missing, shows the window through
 * FloatWindowManager on the root view's message queue, and passes video and logo commands on to
 * the current float view. Each show first closes any window or pending show, then attaches a
 * listener whose close dismisses the window and whose click reopens the room activity chosen by
 * the course type. Every pass-through call returns silently while the manager has no float view.
 */
package com.ixdetia.educationroom.room.viewtool.floatwin;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.live.LargeClassActivity;
import com.ixdetia.educationroom.room.live2.StandardActivityTwo;
import com.ixdetia.educationroom.room.viewtool.floatwin.permission.FloatWinPermissionCompat;
import com.ixdetia.educationroom.room.viewtool.floatwin.permission.RomUtils;
import com.ixdetia.educationroom.room.viewtool.floatwin.view.FloatViewListener;
import com.ixdetia.educationroom.room.viewtool.floatwin.view.FloatWindowManager;
import com.ixdetia.educationroom.room.viewtool.floatwin.view.IFloatView;
import com.ixdetia.educationroom.util.LogAarUtil;


/**
 * @info 管理浮动窗口类
 *
 */
public class FloatingWindow {
    /**
     * LOG信息TAG
     */
    private static final String TAG_LOG = FloatingWindow.class.getSimpleName();

    /**
     * Passed to alertDialogShow and compared in its positive button to pick the generic settings
     * request.
     */
    private static final String PERMISSIONTYPEALL = "ALL_TYPE";

    /**
     * Picks the Vivo-specific settings request in alertDialogShow.
     */
    private static final String PERMISSIONTYPEVIVO = "VIVO_TYPE";

    private View mRootView;
    /**
     * 上下文信息
     */
    private Activity mActivity;
    /**
     * 浮动窗口管理的对象
     */
    private FloatWindowManager floatWindowManager;
    /**
     * 浮动窗口的类型
     */
    private  int floatWindowType = 12;
    /**
     * 课程对象
     */
    private CourseInfo mCourseInfo;

    /**
     * 初始化浮动窗口
     *
     * @param activity      上下文
     * @param courseInfo    课程数据对象
     * @param mRootView     RootView
     */
    public FloatingWindow(Activity activity, View mRootView, CourseInfo courseInfo) {
        this.mActivity = activity;
        this.mCourseInfo = courseInfo;
        this.mRootView = mRootView;
        // 初始化浮动窗口控制对象
        floatWindowManager = new FloatWindowManager();
    }

    /**
     * Reports the manager's own showing state, not whether a delayed show is still pending.
     */
    public boolean isShowFloatWindow(){
        return floatWindowManager.isFloatWindowShowing();
    }

    /************************************************浮动窗口权限检查-start***************************************************/

    /**
     * 检测浮动窗权限
     */
    public void checkPermission(){
        FloatWinPermissionCompat floatWinPermissionCompat =  FloatWinPermissionCompat.getInstance();
        boolean floatPermission = floatWinPermissionCompat.check(mActivity);
        // On Vivo a separate status is read and any nonzero value prompts with the Vivo type; on
        // this branch the generic check result is only logged, not used to decide.
        if (RomUtils.isVivo()){
            int vivoPermissionStatus = floatWinPermissionCompat.getVivoFloatPermissionStatus(mActivity);
            if (vivoPermissionStatus != 0){
                alertDialogShow(PERMISSIONTYPEVIVO);
            }
            LogAarUtil.i(TAG_LOG, String.format(" checkPermission : %s floatPermissionStatus2 : %d", floatPermission, vivoPermissionStatus));
        } else if (!FloatWinPermissionCompat.getInstance().check(mActivity)) {
            alertDialogShow(PERMISSIONTYPEALL);
        }
    }

    /**
     * 提示跳转设置界面
     *
     * @param type          ALL_TYPE-全系统自动切换   VIVO_TYPE-Vivo手机专用
     */
    private void alertDialogShow(final String type) {
        // The dialog is built and shown at once; the positive button dispatches on type, so a type
        // matching neither constant makes it do nothing.
        AlertDialog alertDialog = new AlertDialog
                .Builder(mActivity)
                .setTitle(mActivity.getResources().getString(R.string.float_window_apps))
                .setMessage(mActivity.getResources().getString(R.string.permission_float_window_apps))
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(type.equals(PERMISSIONTYPEALL)){
                            // Any exception from the generic request is caught and printed, so a
                            // failed jump to settings just leaves the dialog closed.
                            try {
                                FloatWinPermissionCompat.getInstance().apply(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(type.equals(PERMISSIONTYPEVIVO)){
                            FloatWinPermissionCompat.getInstance().appLication(mActivity);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // Applied after show, this makes the back key and outside taps not dismiss the dialog;
        // only its two buttons close it.
        alertDialog.setCancelable(false);
    }

    /************************************************浮动窗口权限检查-end***************************************************/

    /**
     * 延迟展示浮动窗口
     */
    public void showFloatWindowDelay(){
        if (mRootView != null) {
            // Removing the pending runnable before posting means repeated calls leave at most one
            // show queued.
            mRootView.removeCallbacks(floatWindowRunnable);
            // Posting defers the show until the main loop handles the message; with a null root
            // view nothing is shown at all.
            mRootView.post(floatWindowRunnable);
        }
    }

    public void showTeacherVideo(){
        // Returns without effect when the manager has no float view, e.g. before the first show
        // has run.
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.showTeacherVideo();
    }

    public void hiddenTeacherVideo(){
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.hiddenTeacherVideo();
    }

    /**
     * The flag is handed to the float view unchanged.
     */
    public void showLocalVideo(boolean bCacade){
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.showLocalVideo(bCacade);
    }

    public void hiddenLocalVideo(){
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.hiddenLocalVideo();
    }

    public void gotoRoom(){
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.gotoRoom();
    }

    public void showLogo(){
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.showLogo();
    }

    /**
     * 展示浮动窗口Runnable
     */
    private final Runnable floatWindowRunnable = new Runnable() {
        public void run() {
            showFloatWindow();
        }
    };

    /**
     * 展示浮动窗口
     */
    private void showFloatWindow() {
        // Closing first cancels any queued show and dismisses the current window, so this instance
        // keeps one window at most.
        closeFloatWindow();
        // 展示浮动窗口
        floatWindowManager.showFloatWindow(mActivity,floatWindowType);
        // 添加浮动窗口点击事件
        addFloatWindowClickListener();
    }

    /**
     * 关闭浮动窗口
     */
    public void closeFloatWindow(){
        // Cancelling the runnable here means a close called after showFloatWindowDelay but before
        // the post runs stops the window from appearing.
        if (mRootView != null) {
            mRootView.removeCallbacks(floatWindowRunnable);
        }
        // Dismissal goes through the manager, which also owns the float view that later lookups
        // return.
        if (null != floatWindowManager){
            floatWindowManager.dismissFloatWindow();
        }
    }

    /**
     * Must run after the manager has shown the window, since it fetches the view just created;
     * with no view no listener is set.
     */
    private void addFloatWindowClickListener(){
        IFloatView floatView = floatWindowManager.getFloatView();
        if (null == floatView){
            return;
        }
        floatView.setFloatViewListener(new FloatViewListener() {
            @Override
            public void onClose() {
                // A close from the float view takes the same path as an external close, cancelling
                // any queued show too.
                closeFloatWindow();
            }

            @Override
            public void onClick() {
                // Types "1", "2" and "3" open StandardActivityTwo and "0" opens
                // LargeClassActivity; any other value does nothing on click.
                switch (mCourseInfo.getType()){
                    case "1":
                    case "3":
                    case "2":
                        // The intent is built from the activity and course info but started
                        // through the application context.
                        mActivity.getApplicationContext().startActivity(StandardActivityTwo
                                .createIntent(mActivity,mCourseInfo));
                        break;
                    case "0":// 大课堂
                        mActivity.getApplicationContext().startActivity(LargeClassActivity
                        .createIntent(mActivity,mCourseInfo));
                        break;
                }

            }

            // Double clicks are ignored.
            @Override
            public void onDoubleClick() {

            }
        });
    }
}
