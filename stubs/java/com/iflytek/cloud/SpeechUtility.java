/*
 * Stand-in for iFlytek MSC's SpeechUtility (a proprietary speech SDK, jar + native library, that
 * can't be had here). The app only sets it up at start with its app id; nothing of the SDK is used
 * afterwards, so the stand-in keeps the one utility object and the parameters it was given.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** The SDK's one utility object for these parameters ("appid=..."). */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null || !utility.params.equals(params)) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }
}
