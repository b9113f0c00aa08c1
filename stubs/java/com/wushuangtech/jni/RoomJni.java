// Stand-in for the 3T RTC SDK: the native room layer, reduced to keeping the server address the
// engine would connect to. Nothing connects.
package com.wushuangtech.jni;

public class RoomJni {

    private static final RoomJni INSTANCE = new RoomJni();

    private String mHost;
    private int mPort;

    public static RoomJni getInstance() {
        return INSTANCE;
    }

    public void setServerAddress(String host, int port) {
        mHost = host;
        mPort = port;
    }
}
