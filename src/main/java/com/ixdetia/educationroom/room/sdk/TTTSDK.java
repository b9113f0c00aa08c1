/*
 * Builds the process-wide RTC engine with an event handler that holds the context and listener.
 * Each init call stores the context, builds a new handler and calls TTTRtcEngine.create again.
 * When external storage is mounted, it then sends the engine's log output to an app-specific
 * external directory.
 */
package com.ixdetia.educationroom.room.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.wushuangtech.utils.PviewLog;
import com.wushuangtech.wstechapi.TTTRtcEngine;

import java.io.File;

public class TTTSDK {
	private final static String TAG_CLASS="TTTSDK";
	private void TTTSDK() {
	}

	private static TTTSDK instance;

	private static Context mContext;

	/**
	 * Replaced on every init call, so it always refers to the handler from the latest call.
	 */
	public static MyTTTRtcEngineEventHandler mMyTTTRtcEngineEventHandler;

	public static void init(Context mContext, String hostAddress,
							SdkEventInterface listener) {
		if (instance == null) {
			synchronized (TTTSDK.class) {
				if (instance == null) {
					instance = new TTTSDK();
				}
			}
		}
		// Must be set before initRoomLive runs, because that method reads this static field.
		TTTSDK.mContext = mContext;
		initRoomLive(hostAddress,listener);
	}



	private static void initRoomLive(String hostaddress,SdkEventInterface listener) {
		mMyTTTRtcEngineEventHandler = new MyTTTRtcEngineEventHandler(
				mContext,listener);
		TTTRtcEngine mTTTEngine = TTTRtcEngine.create(mContext, hostaddress,
				mMyTTTRtcEngineEventHandler);

		// A null engine ends the process with exit status 0.
		if(mTTTEngine == null){
			System.exit(0);
		}
		
		String SDKLogPath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File SDLogfile = mContext.getExternalFilesDir("/SDKLog");
			// getExternalFilesDir may return null, and then no log file is set.
			if (SDLogfile != null) {
				SDKLogPath = SDLogfile.getAbsolutePath();
			}
			if ((SDKLogPath != null) && (mTTTEngine != null)) {
				mTTTEngine.setLogFile(SDKLogPath);// 设置日志
			}
		} else {
			PviewLog.i("Collection log failed! , No permission!");
		}
	}
	
	private static boolean isApkDebugable(Context context) {
	       try {
	           ApplicationInfo info = context.getApplicationInfo();
	           // Returns true when FLAG_DEBUGGABLE is set in the app's ApplicationInfo, and false
	           // if any exception is thrown.
	           return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	       } catch (Exception e) {
	           return false;
	       }
	   }
}
