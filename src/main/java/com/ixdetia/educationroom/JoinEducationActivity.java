/*
 * Runs the loading screen that gathers what a live class room needs before it opens. It copies the
 * launch extras into GlobalParams and, once permissions are granted, asks the SplashPresenter for
 * service locations and user info. The presenter callbacks chain further requests: user info
 * triggers the course-info request, and whichever of location or course info arrives second
 * triggers the room-server request. Each success sets one of four volatile flags, which a 50 ms
 * ticker reads to cap the progress shown, so progress reaches 100 only when all four are set. At
 * 100 the screen opens the room activity for the course type and finishes; several failure
 * callbacks finish at once, while the course and user info failures finish only on error number
 * 102.
 */
package com.ixdetia.educationroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetia.educationroom.base.BaseActivityAar;
import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.SplashPresenter;
import com.ixdetia.educationroom.room.bean.LocationBean;
import com.ixdetia.educationroom.room.bean.ServerBean;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.live.LargeClassActivity;
import com.ixdetia.educationroom.room.live2.StandardActivityTwo;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.uicallbackinterface.SplashInterface;
import com.ixdetia.educationroom.util.EnterViewUtil;
import com.ixdetia.educationroom.util.InitWebView;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.PermissionUtils;
import com.ixdetia.educationroom.util.ScreenUtils;
import com.ixdetia.educationroom.util.Tools;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class JoinEducationActivity extends BaseActivityAar implements SplashInterface {
	/**
	 * Set by the presenter callbacks and read in the ticker's map step, which runs on RxJava's
	 * default interval scheduler rather than the main thread. Each flag that is true raises the
	 * progress cap by 20.
	 */
	private volatile boolean isLocationSuccess = false;
	private volatile boolean isCourseInfoSuccess = false;
	private volatile boolean isGetUserInfoSuccess = false;
	private volatile boolean isIpLocationSuccess = false;

	/**
	 * Intent extra keys shared by createIntent and initView, so both must use the same names.
	 */
	private static final String KEY_USER_ID = "KEY_USER_ID";
	private static final String KEY_SAFE_KEY = "KEY_SAFE_KEY";
	private static final String KEY_TIME_STAMP = "KEY_TIME_STAMP";
	private static final String KEY_EXPIRES_IN = "KEY_EXPIRES_IN";
	private static final String KEY_CLASS_ID = "KEY_CLASS_ID";

	private TextView mTvProgressNum;
	private ProgressBar mProgressBar;
	private TextView mTvStatusTip;
	private ImageView ivLoadIcon;

	private SplashPresenter mSplashPresenter;
	private Context mContext;
	private CourseInfo mCourseInfo;
	private Subscription mSubscription;

	private static String TAG_CLASS = "JoinEducationActivity";
	/**
	 * Video layout selector passed to gotoRoom; showProgress, the only caller, always passes the
	 * second value.
	 */
	private static final String AAR_VIDEO_VIEW_ONE="1";
	private static final String AAR_VIDEO_VIEW_TWO="2";

	/**
	 * The caller supplies the credentials and class id that initView later copies into
	 * GlobalParams; expires_in is stored as a long extra.
	 */
	public static Intent createIntent(Context context,String uid , String safeKey , String timeStamp , long expires_in , String classId){
		Intent intent = new Intent(context,JoinEducationActivity.class);
		intent.putExtra(KEY_USER_ID,uid);
		intent.putExtra(KEY_SAFE_KEY,safeKey);
		intent.putExtra(KEY_TIME_STAMP,timeStamp);
		intent.putExtra(KEY_EXPIRES_IN,expires_in);
		intent.putExtra(KEY_CLASS_ID,classId);
		return intent;
	}

	@Override
	protected int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_test_education;
	}

	@Override
	protected void findView() {
		mProgressBar = findViewById(R.id.pb_progress_bar);
		mTvProgressNum = findViewById(R.id.tv_progress_num);
		mTvStatusTip = findViewById(R.id.tv_status_tip);
		ivLoadIcon = findViewById(R.id.iv_load_icon);
		ImageView ivClose = findViewById(R.id.iv_close);
		ivClose.setOnClickListener(view -> {
			finish();
		});

		if(RoomManager.getInstance().getLoadIngIcon() != null) {
			ivLoadIcon.setBackground(RoomManager.getInstance().getLoadIngIcon());
		}
	}

	@Override
	protected void initView() {
		mContext = this;
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		int screenHeight = ScreenUtils.getScreenHeight(mContext);
		GlobalParams.getInstance().setScreenWidth(screenWidth);
		GlobalParams.getInstance().setScreenHeight(screenHeight);
		// The extras must reach GlobalParams before any request, because initPresenter builds
		// request parameters from GlobalParams.getGlobalParams(); a missing expires_in extra
		// becomes 0.
		GlobalParams.getInstance().setUID(getIntent().getStringExtra(KEY_USER_ID));
		GlobalParams.getInstance().setSafeKey(getIntent().getStringExtra(KEY_SAFE_KEY));
		GlobalParams.getInstance().setTimeStamp(getIntent().getStringExtra(KEY_TIME_STAMP));
		GlobalParams.getInstance().setExpires_in(getIntent().getLongExtra(KEY_EXPIRES_IN,0));
		GlobalParams.getInstance().setRoomId(getIntent().getStringExtra(KEY_CLASS_ID));

		// If permissions are not yet granted, loading waits until onRequestPermissionsResult or
		// onActivityResult reports them granted, and that callback then starts the presenter.
		if(EnterViewUtil.create(this).permissionInit()){
			initPresenter();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(PermissionUtils.onRequestPermissionsResults(this,requestCode,permissions,grantResults)){
			initPresenter();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(PermissionUtils.onActivityResults(this,requestCode)){
			initPresenter();
		}
	}

	/**
	 * Starts the location and user-info requests side by side, plus the progress ticker; the
	 * course-info and server-configuration requests follow later from the callbacks. Each call
	 * creates a new presenter and a new subscription.
	 */
	private void initPresenter() {
		mSplashPresenter = new SplashPresenter(this);
		InitWebView.getInstance().initView(getApplicationContext());
		//动态获取地址请求服务地址token
		mSplashPresenter.locationReqService();
		HashMap<String, String> globalParams = GlobalParams.getInstance().getGlobalParams();
		mSplashPresenter.getUserInfo(globalParams);

		showProgress();
	}

	private void showProgress() {
		// Emits 0, 1, 2, ... every 50 ms, and the tick count is the raw progress. So even with
		// every flag set, the bar needs 100 ticks, about 5 seconds, to reach 100.
		mSubscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
				.map(aLong -> {
                    Integer progress = aLong.intValue();

                    // The cap is 20 as a base plus 20 per completed step, so 100 needs all four
                    // flags. With location and user info done, steps is 3 and the cap is 60: tick
                    // 45 shows 45, and tick 70 shows 60.
                    int steps = 1;
                    if (isCourseInfoSuccess) steps += 1;
                    if (isGetUserInfoSuccess) steps += 1;
                    if (isIpLocationSuccess) steps += 1;
                    if (isLocationSuccess) steps += 1;
                    if (progress <= 20 * steps) {
                        return progress;
                    } else {
                        progress = 20 * steps;
                    }

                    return progress;
                })
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(progress -> {
                    // The status text follows the displayed progress in bands of 25, not which
                    // request actually finished.
                    if (progress >= 0 && progress < 25) {
                        mTvStatusTip.setText("获取用户信息...");
                    } else if (25 <= progress && progress < 50) {
                        mTvStatusTip.setText("获取课节信息...");
                    } else if (50 <= progress && progress < 75) {
                        mTvStatusTip.setText("获取直播间信息...");
                    } else {
                        mTvStatusTip.setText("获取服务器信息...");
                    }
                })
				.subscribe(new Observer<Integer>() {
				    // A step above that throws lands here and closes the screen. This includes
				    // gotoRoom inside onNext, because RxJava 1 routes subscriber exceptions to
				    // onError.
				    @Override
				    public void onError(Throwable e) {
                        mTvStatusTip.setText("教室服务器连接失败，请重试");
                        finish();
                    }

                    @Override
                    public void onNext(Integer progress) {
                        // Because the cap never exceeds 100, progress arrives at exactly 100. The
                        // second check then opens the room once and unsubscribes, so later ticks
                        // do nothing.
                        if (progress <= 100) {
                            mProgressBar.setProgress(progress);
                            String numText = String.format(getResources().
                                    getString(R.string.join_room_schedule), progress, "%");
                            mTvProgressNum.setText(numText);
                        }
                        if (progress >= 100) {
                            //打开房间页面
                            gotoRoom(mCourseInfo, AAR_VIDEO_VIEW_TWO);
                            mTvStatusTip.setText("教室服务器连接成功");
                            mSubscription.unsubscribe();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
	}

	@Override
	protected void onDestroy() {
		// Stops the ticker, so it no longer touches views or opens the room after the activity is
		// gone.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
		super.onDestroy();
	}

	/**
	 * Called from both locationSuccess and getCourseInfoSuccess, and only the later of the two
	 * passes this check. The room-server request therefore goes out only after both the location
	 * URL and the course info are present.
	 */
	private void getIpLocation() {
		if (isCourseInfoSuccess && isLocationSuccess) {
			HashMap<String, String> serverParams = null;
			if (null != mCourseInfo) {
				// The class id is sent as both roomId and classId, and ip is sent empty.
				serverParams = new HashMap<>(5);
				serverParams.put("userId", GlobalParams.getInstance().getUID());
				serverParams.put("roomId", mCourseInfo.getClass_id());
				serverParams.put("ip", "");
				serverParams.put("appId", GlobalParams.getInstance().getAppId());
				serverParams.put("classId", mCourseInfo.getClass_id());
				mSplashPresenter.getServerConfigure(GlobalParams.getInstance().getiPLocationUrl(), serverParams);
			}
		}
	}

	/**
	 * Unless course info is null, this always logs and finishes the screen. It starts a room
	 * activity only when user info and server configuration both succeeded and the course type
	 * allows entry.
	 */
	private void gotoRoom(CourseInfo mCourseInfo, String aarVideoKind) {
		if(mCourseInfo == null){
			toastShort(getResources().getString(R.string.course_info_out_empty));
			finish();
			return;
		}
		if (isGetUserInfoSuccess && isIpLocationSuccess) {
			// Types 0, 1 and 3 go through joinRoomType, which allows entry up to 20*60 past the
			// end time. Type 0 opens LargeClassActivity; types 1 and 3 open StandardActivityTwo
			// for the second video layout.
			if ("0".equals(mCourseInfo.getType())) {
				if(joinRoomType(mCourseInfo)){
					Intent intent = LargeClassActivity.createIntent(JoinEducationActivity.this,mCourseInfo);
					startActivity(intent);
				}
			} else if ("1".equals(mCourseInfo.getType())) {
				if(joinRoomType(mCourseInfo)){
					if (AAR_VIDEO_VIEW_ONE.equals(aarVideoKind)) {

					} else if (AAR_VIDEO_VIEW_TWO.equals(aarVideoKind)) {
						Intent intent = StandardActivityTwo.createIntent(JoinEducationActivity.this,mCourseInfo);
						startActivity(intent);
					}
				}
			} else if ("2".equals(mCourseInfo.getType())) {
				// Type 2 gets no grace period: entry is refused as soon as the current time
				// reaches the end time, and no error code is reported.
				if (mCourseInfo.getnCurrentTime() >= Long.parseLong(this.mCourseInfo.getClass_etime())) {
					toastShort(getResources().getString(R.string.live_experience_end_time));
				} else {
					if (AAR_VIDEO_VIEW_ONE.equals(aarVideoKind)) {

					} else if (AAR_VIDEO_VIEW_TWO.equals(aarVideoKind)) {
						Intent intent = StandardActivityTwo.createIntent(JoinEducationActivity.this,mCourseInfo);
						startActivity(intent);
					}
				}
			} else if ("3".equals(mCourseInfo.getType())) {
				if (joinRoomType(mCourseInfo)) {					
					if (AAR_VIDEO_VIEW_TWO.equals(aarVideoKind)) {
						Intent intent= StandardActivityTwo.createIntent(JoinEducationActivity.this,mCourseInfo);
						startActivity(intent);
					}
				}
			} else {
				toastShort("课程类型不存在");
			}
		}

		LogAarUtil.i(TAG_CLASS, " courseInfo : " + mCourseInfo.toString());
		finish();
	}

	/**
	 * 允许进入房间
	 */
	private boolean joinRoomType(CourseInfo mCourseInfo) {
		// Both times come from the course info in the same unit. The end time is a numeric string,
		// and a non-numeric value throws NumberFormatException. With end 1000, current 2199
		// passes, while 2200 is refused and reported as ERROR_CODE_COURSE_END.
		long endTime = Long.parseLong(mCourseInfo.getClass_etime());
		long currentTime = mCourseInfo.getnCurrentTime();
		if (currentTime >= endTime + 20 * 60L) {
			toastShort(getResources().getString(R.string.class_end_time));
			RoomManager.getInstance().setError(RoomManager.ERROR_CODE_COURSE_END);
			return false;
		}
		return true;
	}

	@Override
	public void locationSuccess(BaseResponse<LocationBean> response) {
		// A null response leaves the flag false, so progress stays at most 80 and the screen waits
		// without finishing.
		if (response != null) {
			isLocationSuccess = true;
			String ipLocationUrl = response.getData().getIpLocation().getHostHttp();
			// These Constant and GlobalParams fields are process-wide; getIpLocation below reads
			// the iPLocationUrl set here.
			Constant.iPLocationUrl = ipLocationUrl;
			Constant.DocUrl = response.getData().getDocsWbUrl();
            Constant.SDKVideo_url = response.getData().getSdk().getHost();
            Constant.SDKVideo_port = response.getData().getSdk().getPort();
			Constant.SERVER_CLAUSE_URL = response.getData().getServerClause();
			Constant.SHARE_CLASS_ROOM_URL = response.getData().getClassroomUrl()+"/?code=";
			Constant.OSS_SUPPORTED = response.getData().getOssSupported();
            GlobalParams.getInstance().setiPLocationUrl(ipLocationUrl);
			GlobalParams.getInstance().setSdkHost(response.getData().getSdk().getHost());
			GlobalParams.getInstance().setSdkPort(response.getData().getSdk().getPort());
			GlobalParams.getInstance().setVideoProfile(response.getData().getVideoProfile().getDefaultX());
			getIpLocation();
			LogAarUtil.i(TAG_CLASS, " locationSuccess location : " + response.toString());
		}
		LogAarUtil.i(TAG_CLASS, " locationSuccess isLocationSuccess : " + isLocationSuccess);
	}

	@Override
	public void getLocationError() {
		isLocationSuccess = false;
		LogAarUtil.i(TAG_CLASS, " getLocationError isLocationSuccess : " + isLocationSuccess);
		toastShort(R.string.msg_unknown_error);
		finish();
	}

	@Override
	public void showUnknownException() {
		LogAarUtil.i(TAG_CLASS, " showUnknownException ");
		toastShort(R.string.msg_unknown_error);
		finish();
	}

	@Override
    public void netChange(String netWorkType, int netWorkState) {
        // State 0 ends loading with a toast; any other state is ignored.
        if (netWorkState == 0) {
            toastShort(R.string.msg_operation_live_out);
            finish();
        }
    }

	@Override
	public void getCourseInfoSuccess(CourseInfo mCourseInfo) {
		isCourseInfoSuccess = true;
		LogAarUtil.i(TAG_CLASS, " getCourseInfoSuccess isCourseInfoSuccess : " + isCourseInfoSuccess);
		// Stored before getIpLocation, which reads the class id from it; gotoRoom later receives
		// this same object.
		this.mCourseInfo = mCourseInfo;
		GlobalParams.getInstance().setPushRtmp( mCourseInfo.getPush_rtmp());
		GlobalParams.getInstance().setPullRtmp(mCourseInfo.getPull_rtmp());
		GlobalParams.getInstance().setAppId(mCourseInfo.getAppId());
		GlobalParams.getInstance().setTeacherId(mCourseInfo.getTeacherId());
		GlobalParams.getInstance().setTeacherName(mCourseInfo.getTeacher_name());
		GlobalParams.getInstance().setAssitantId(mCourseInfo.getAssistantId());
		getIpLocation();
	}

	@Override
	public void getCourseInfoFailed(BaseResponse.ErrorInfoBean error) {
		isCourseInfoSuccess = false;
		LogAarUtil.i(TAG_CLASS, " getCourseInfoFailed isCourseInfoSuccess : "+ isCourseInfoSuccess);
		// Only error number 102 closes the screen. Any other error leaves it open with the flag
		// false, so progress stalls below 100 and no room opens; the error code is reported to the
		// host either way.
		if (error.getErrno() == 102) {
			finish();
		}
		toastShort(error.getError());
		RoomManager.getInstance().setError(RoomManager.ERROR_CODE_COURSE_INFO_FAILED);
	}

	@Override
	public void getUserInfoSuccess(UserInfo userInfo) {
		// A null user leaves the flag false and never requests course info, since that request is
		// made only here.
		if (userInfo == null) {
			return;
		}
		isGetUserInfoSuccess = true;
		LogAarUtil.i(TAG_CLASS, " getUserInfoSuccess isGetUserInfoSuccess : " + isGetUserInfoSuccess);
		GlobalParams.getInstance().setNickName(userInfo.getNickName());
		GlobalParams.getInstance().setAvatar(userInfo.getAvatar());
		HashMap<String, String> globalParams = GlobalParams.getInstance().getGlobalParams();
		mSplashPresenter.getCourseInfo(globalParams);
	}

	@Override
	public void getUserInfoFailed(BaseResponse.ErrorInfoBean error) {
		isGetUserInfoSuccess = false;
		LogAarUtil.i(TAG_CLASS, " getUserInfoFailed isGetUserInfoSuccess : "+isGetUserInfoSuccess);
		// Same rule as getCourseInfoFailed: only 102 finishes the screen, and the error is
		// reported as ERROR_CODE_GET_USER_INFO_FAILED.
		if (error.getErrno() == 102) {
			finish();
		}
		toastShort(error.getError());
		RoomManager.getInstance().setError(RoomManager.ERROR_CODE_GET_USER_INFO_FAILED);
	}

	@Override
	public void getServerConfigureSuccess(ServerBean serverBean) {
        //拿到roomServer的ip和端口
        ServerBean.ServerData.RoomServerBean data = serverBean.getData().getRoomServer();
        String roomServerIp = data.getHost();
        String roomServerPort = data.getPort();
        Constant.SOCKET_URL_IP = roomServerIp;
        Constant.SOCKET_URL_PORT = Integer.parseInt(roomServerPort);
        Constant.SOCKET_URL = "ws://" + roomServerIp + ":" + roomServerPort;
        // The socket constants are set even when the network is down. The flag, worth one 20-point
        // progress step, is set only when the network is available and course info is present.
        if(Tools.isNetworkAvailable(mContext)){
            Constant.popupType=true;
            if (mCourseInfo == null){
                toastShort(getResources().getString(R.string.msg_network_error));
                return;
            }
            isIpLocationSuccess = true;
        }else{
            toastShort(getResources().getString(R.string.msg_network_error));
            dismissLoadingDialog();
        }
        LogAarUtil.i(TAG_CLASS, " onSuccess isIpLocationSuccess : " + isIpLocationSuccess);
	}

	@Override
	public void getServerConfigureFailed(Throwable e) {
		// Ends loading at once and reports ERROR_CODE_GET_SERVER_INFO_FAILED to the host.
		isIpLocationSuccess = false;
		LogAarUtil.i(TAG_CLASS, " onError isIpLocationSuccess : " + isIpLocationSuccess);
		toastShort(e.getLocalizedMessage());
		RoomManager.getInstance().setError(RoomManager.ERROR_CODE_GET_SERVER_INFO_FAILED);
		finish();
	}
}
