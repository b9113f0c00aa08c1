package com.ixdetia.educationroom.uicallbackinterface;

import android.app.Dialog;
import android.content.Context;

/**
 * View side of the room's network checks: loading and error feedback, plus the results of the
 * ping to the room server (packet loss line, delay line, or no connection at all).
 */
public interface RoomInterface {

    void showLoadingComplete();

    Dialog showLoadingDialog();

    Dialog showLoadingDialog(Context context);

    void dismissLoadingDialog();

    void showNetworkException();

    void showDataException(String message);

    void showUnknownException();

    /** The ping's packet-loss line, e.g. "4 packets transmitted, 4 received, 0% packet loss". */
    void pingLineLost(String msg);

    /** The ping's average delay in milliseconds, as text. */
    void pingLineDelay(String msg);

    /** The ping could not reach the server. */
    void pingHttpDis();
}
