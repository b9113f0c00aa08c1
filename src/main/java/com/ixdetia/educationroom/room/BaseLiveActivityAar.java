package com.ixdetia.educationroom.room;

import android.os.Build;
import android.text.TextUtils;

import com.ixdetia.educationroom.base.BaseActivityAar;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.sdk.SdkEventInterface;
import com.wushuangtech.expansion.bean.LocalAudioStats;
import com.wushuangtech.expansion.bean.LocalVideoStats;
import com.wushuangtech.expansion.bean.RemoteAudioStats;
import com.wushuangtech.expansion.bean.RemoteVideoStats;

import java.util.HashMap;

/**
 * Base of the live room screens: receives the RTC SDK's events (the statistics ones are never
 * raised, so they do nothing here) and reports the user's class time and device state to the
 * room server.
 */
public abstract class BaseLiveActivityAar extends BaseActivityAar implements SdkEventInterface {

    /**
     * Reports the user's time in class; only time while the class is on counts, so nothing is sent
     * otherwise. type is "0" on entering the room and "1" for every later report; remark says why
     * the report was sent (e.g. leaving early), may be empty.
     */
    protected void sendUploadUserLongTime(boolean classOn, String remark, String type, RoomPresenter presenter) {
        if (!classOn || presenter == null) {
            return;
        }
        HashMap<String, String> params = GlobalParams.getInstance().getGlobalParams();
        params.put("type", type);
        params.put("remark", remark == null ? "" : remark);
        presenter.uploadUserLongTime(params);
    }

    /**
     * Reports this device to the room server: model, system, RTC role, the last network delay and
     * packet loss, and the latest video screenshot.
     */
    protected void sendUploadDevicesConfig(RoomPresenter presenter) {
        if (presenter == null) {
            return;
        }
        RoomStore store = RoomStore.getInstance();
        HashMap<String, String> params = GlobalParams.getInstance().getGlobalParams();
        params.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("system", "Android " + Build.VERSION.RELEASE);
        params.put("role", String.valueOf(GlobalParams.getInstance().getSdkRole()));
        params.put("networkDelay", emptyIfNull(store.getNetworkDelay()));
        params.put("packetLossRate", emptyIfNull(store.getPacketLossRate()));
        params.put("screenshot", emptyIfNull(store.getScreensHotUrl()));
        presenter.uploadDevicesConfig(params);
    }

    private static String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void localVideoStatus(LocalVideoStats state) {
    }

    @Override
    public void localAudioStatus(LocalAudioStats states) {
    }

    @Override
    public void remoteVideoStatus(RemoteVideoStats state) {
    }

    @Override
    public void remoteAudioStatus(RemoteAudioStats states) {
    }
}
