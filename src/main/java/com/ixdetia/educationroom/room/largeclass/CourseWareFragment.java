/*
 * Shows courseware in a web view sized to the screen and hosts a small media area for a teacher's
 * video or audio call. initViews looks up the views, sizes and loads the web view, and wires two
 * throttled buttons. One asks the hosting LargeClassActivity to go full screen and the other
 * reloads the courseware. The media methods switch between a remote video placed in flMediaType
 * and an audio icon, and removeMedias clears both. The web view follows the fragment's resume,
 * pause and destroy calls.
 */
package com.ixdetia.educationroom.room.largeclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.base.BaseFragment;
import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.live.LargeClassActivity;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.util.BaseTools;
import com.ixdetia.educationroom.util.X5WebView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/*****************************
 * 功能说明: 课件 fragment
 ******************************/

public class CourseWareFragment extends BaseFragment {

    private ImageView to_screen_bt, ivLoadWebView, ivMediaAudioType;
    private LinearLayout  no_courseware_root,llWhiteToolWeb;
    private FrameLayout flMediaType;
    private String mUerId,roomId;
    private String mUserRole;
    private X5WebView x5LargeViewWeb;
    /**
     * Window width in pixels, read in initViews before initWebView so the web view can be sized
     * from it.
     */
    private int mapWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_largeclass_courseware;
    }

    @Override
    protected void initViews(View view) {
        x5LargeViewWeb = (X5WebView) view.findViewById(R.id.land_student_view_web);
        to_screen_bt = (ImageView) view.findViewById(R.id.to_screen_bt);
        llWhiteToolWeb = (LinearLayout) view.findViewById(R.id.ll_white_tool_web);
        no_courseware_root = (LinearLayout) view.findViewById(R.id.no_courseware_root);

        ivLoadWebView = (ImageView) view.findViewById(R.id.iv_load_web_view);
        flMediaType = (FrameLayout) view.findViewById(R.id.fl_media_video_type);
        ivMediaAudioType = (ImageView) view.findViewById(R.id.iv_media_audio_type);

        mapWidth = BaseTools.getWindowsWidth(getActivity());
        initWebView();
        // Casts the host to LargeClassActivity, so this fragment must be attached to that activity
        // or the tap throws ClassCastException.
        RxView.clicks(to_screen_bt).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ((LargeClassActivity) getActivity()).showFullScreenLayout(true);
            }
        });
        RxView.clicks(ivLoadWebView).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                reloadWebView();
            }
        });
    }

    private void initWebView() {

        x5LargeViewWeb.setWebViewSettings();

        //设置长宽比例16*9
        ViewGroup.LayoutParams params = x5LargeViewWeb.getLayoutParams();
        // The cast requires the web view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        // Keeps a 16:9 box at full width, e.g. a width of 1920 gives a height of 1080.
        layoutParams.height = mapWidth * 9 / 16;
        layoutParams.width = mapWidth;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        x5LargeViewWeb.setLayoutParams(layoutParams);

        int mapHeight = BaseTools.getWindowsHeight(getActivity());
        // Either branch yields a zoom of at most 100 percent, scaled against a 540-pixel
        // reference. A height of 1080 gives 540/1080*100 = 50, and a height of 480 gives
        // 480/540*100 = 88 after truncation.
        if (mapHeight > 540) {
            int initialScale = (int) ((float) 540 / (float) mapHeight * 100);
            x5LargeViewWeb.setInitialScale(initialScale);

        } else {
            int initialScale = (int) (((float) mapHeight / (float) 540) * 100);
            x5LargeViewWeb.setInitialScale(initialScale);
        }
        x5LargeViewWeb.loadWebVew();
    }
    public void setDate( String roomId, String userRole, String userId) {
        this.roomId =roomId;
        this.mUserRole = userRole;
        this.mUerId = userId;
    }
    public void switchNoCourseware(boolean nocoursewre) {
        // Calls made before initViews are ignored because the views are still null.
        if (no_courseware_root == null || llWhiteToolWeb == null){
            return;
        }
        if (nocoursewre) {
            no_courseware_root.setVisibility(View.VISIBLE);
            llWhiteToolWeb.setVisibility(View.GONE);
        } else {
            no_courseware_root.setVisibility(View.GONE);
            llWhiteToolWeb.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (x5LargeViewWeb != null) {
            x5LargeViewWeb.onResume();

        }

    }
    @Override
    public void onPause() {
        super.onPause();
        if (x5LargeViewWeb != null) {
            x5LargeViewWeb.onPause();

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (x5LargeViewWeb != null) {
            x5LargeViewWeb.resumeTimers();
            x5LargeViewWeb.destroy();
        }
    }

    /**
     * 刷新课件
     */
    public void reloadWebView() {
        if (x5LargeViewWeb != null) {
            x5LargeViewWeb.localReload();
        }
    }
    /**
     * 老师接会视频通话该调用方法
     *
     * @param roomLiveHelp 默认不为空
     * @param sdk          直播信息
     */
    public void mediaStartVideoType(RoomLiveHelp roomLiveHelp, VerifySdkBean sdk) {
        // Needs initViews to have run, since ivMediaAudioType is not null-checked. Old views are
        // removed first so only one remote video sits in flMediaType.
        ivMediaAudioType.setVisibility(View.GONE);
        flMediaType.removeAllViews();
        flMediaType.setVisibility(View.VISIBLE);
        // sdk.getUserId() must parse as a long, or Long.valueOf throws NumberFormatException.
        roomLiveHelp.openIdRemoteVideo(flMediaType, Long.valueOf(sdk.getUserId()), sdk.getMediaId(), false, false);
    }

    /**
     * 老师接会语音通话该调用方法
     */
    public void mediaStartAudioType() {
        if (flMediaType != null) {
            flMediaType.removeAllViews();
            flMediaType.setVisibility(View.GONE);
            ivMediaAudioType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 老师下麦使用该调用方法
     *
     * @param mediaType
     */
    public void mediaVideoStop(String mediaType) {
        // mediaType must not be null, as equals is called on it; values other than the two shown
        // do nothing.
        if (mediaType.equals("mediaVideo")) {

            if (flMediaType != null) {
                // The video area is cleared only when it holds a view and is showing.
                if (flMediaType.getChildCount() > 0) {

                    if (flMediaType.getVisibility() == View.VISIBLE) {

                        flMediaType.removeAllViews();
                        flMediaType.setVisibility(View.GONE);

                    }
                }
            }
        } else if (mediaType.equals("mediaAudio")) {
            ivMediaAudioType.setVisibility(View.GONE);
        }
    }

    public void removeMedias() {
        // Does nothing before initViews. Afterwards it hides both the video area and the audio
        // icon and drops any remote video view.
        if (flMediaType != null && ivMediaAudioType != null) {
            flMediaType.removeAllViews();
            flMediaType.setVisibility(View.GONE);
            ivMediaAudioType.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only the audio icon; the video area is left as it is.
     */
    public void setIvMediaAudioVisibility(boolean isactive) {
        if (ivMediaAudioType != null) {
            if (isactive) {
                ivMediaAudioType.setVisibility(View.VISIBLE);
            } else {
                ivMediaAudioType.setVisibility(View.GONE);
            }
        }
    }
}
