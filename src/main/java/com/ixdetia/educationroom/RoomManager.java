/*
 * Holds process-wide room settings and passes room events to the host app. A lazily created single
 * instance stores a loading icon, a RoomErrorInterface callback and the share popup that callback
 * builds. setError forwards numeric error codes to the callback and drops them if none is set.
 * setShareWindow must run before showShareWindow, which only shows a popup the callback has
 * already returned.
 */
package com.ixdetia.educationroom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixdetia.educationroom.constant.Constant;

public class RoomManager {
    private static RoomManager instance;
    /**
     * Host callback; setError, setShareWindow and showShareWindow all do nothing while it is null.
     */
    private RoomErrorInterface mRoomErrorInterface;
    private Drawable loadIngIcon;
    /**
     * Popup returned by the latest setShareWindow call, which showShareWindow displays.
     */
    private PopupWindow mShareWindowName;

    /**
     * Implemented by the host: onRoomError receives the codes listed below, and showShareWindow
     * returns the popup that showShareWindow in this class later displays.
     */
    public interface RoomErrorInterface{
        void onRoomError(int errorCode);
        PopupWindow showShareWindow(Activity activity, String inviteCode, String userId, String realName, String mobile, String courseId, String courseName);
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static RoomManager getInstance() {
        if (instance == null) {
            synchronized (RoomManager.class) {
                if (instance == null) {
                    instance = new RoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the shared Constant.BaseUrl, so any later reader of that field sees the new value.
     */
    public void setBaseUrl(String baseUrl){
        Constant.BaseUrl = baseUrl;
    }

    /**
     * When set, JoinEducationActivity uses this drawable as the loading icon background.
     */
    public Drawable getLoadIngIcon() {
        return loadIngIcon;
    }

    public void setLoadIngIcon(Drawable loadIngIcon) {
        this.loadIngIcon = loadIngIcon;
    }

    public RoomErrorInterface getRoomErrorInterface() {
        return mRoomErrorInterface;
    }

    public void setRoomErrorInterface(RoomErrorInterface mRoomErrorInterface) {
        this.mRoomErrorInterface = mRoomErrorInterface;
    }

    /**
     * 房间错误码：
     *                 1001   获取课程信息出错
     *                 1002   更新SafeKey失败
     *                 1003   获取个人信息出错
     *                 1004   获取服务器信息出错
     */
    public static final int ERROR_CODE_COURSE_INFO_FAILED = 1001;
    public static final int ERROR_CODE_UPDATE_SAFE_KEY_FAILED = 1002;
    public static final int ERROR_CODE_GET_USER_INFO_FAILED = 1003;
    public static final int ERROR_CODE_GET_SERVER_INFO_FAILED = 1004;

    /**
     * 进入房间及课中的错误码
     */
    public static final int ERROR_CODE_ENTER_ROOM_TIMEOUT = 2001;
    public static final int ERROR_CODE_ENTER_ROOM_VERIFY_FAILED = 2002;
    public static final int ERROR_CODE_ENTER_ROOM_UNKNOW = 2004;
    public static final int ERROR_CODE_ENTER_ROOM_FAILED = 2005;
    public static final int ERROR_CODE_ENTER_ROOM_DISCONNECTED = 2006;
    public static final int ERROR_CODE_SOCKET_DISCONNECTED = 2007;
    public static final int ERROR_CODE_ENTER_ROOM_NUMBER_FULL = 2104;
    public static final int ERROR_CODE_ENTER_ROOM_SOCKET_DISCONNECTED = 2105;
    /**
     * Reported by JoinEducationActivity when entry is refused because the current time has reached
     * the end time plus 20*60.
     */
    public static final int ERROR_CODE_COURSE_END = 2201;


    public void setError(int errorCode){
        if (mRoomErrorInterface != null){
            mRoomErrorInterface.onRoomError(errorCode);
        }
    }

    public void setShareWindow(Activity context, String inviteCode, String userId, String realName, String mobile, String courseId, String courseName){
        if (mRoomErrorInterface != null){
            mShareWindowName = mRoomErrorInterface.showShareWindow(context, inviteCode, userId, realName, mobile, courseId, courseName);
        }
    }

    /**
     * Shows the popup at the bottom of the window holding parent, with no offset. Nothing happens
     * until setShareWindow has stored a popup.
     */
    public void showShareWindow(View parent) {
        if (mRoomErrorInterface != null && mShareWindowName != null){
            mShareWindowName.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void RoomManager() {

    }
}
