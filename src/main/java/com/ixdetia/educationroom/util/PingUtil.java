package com.ixdetia.educationroom.util;

import android.app.Activity;

import com.ixdetia.educationroom.uicallbackinterface.RoomInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Measures the line to the room server with the system ping command on a worker thread and hands
 * the results to a RoomInterface on the activity's main thread: pingLineLost gets ping's
 * "... N% packet loss ..." summary line, pingLineDelay the average round trip as whole
 * milliseconds ("23"), and pingHttpDis is called when no reply came back at all.
 */
public class PingUtil {

    private static final String TAG_LOG = "PingUtil";

    private final RoomInterface mRoomInterface;
    private final Activity mActivity;
    private final AtomicBoolean mRunning = new AtomicBoolean(false);

    public PingUtil(RoomInterface roomInterface, Activity activity) {
        this.mRoomInterface = roomInterface;
        this.mActivity = activity;
    }

    /**
     * Runs "ping -c count -i interval -s size ip". A call while the previous ping still runs does
     * nothing.
     */
    public void pingHttp(String count, String size, String interval, String ip) {
        if (!mRunning.compareAndSet(false, true)) {
            return;
        }
        final String[] cmd = {"ping", "-c", count.trim(), "-i", interval.trim(), "-s", size.trim(), ip.trim()};
        new Thread(() -> {
            try {
                runPing(cmd);
            } finally {
                mRunning.set(false);
            }
        }, TAG_LOG).start();
    }

    private void runPing(String[] cmd) {
        String lossLine = null;
        String avgDelay = null;
        int exitCode;
        Process process = null;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("packet loss")) {
                        lossLine = line;
                    } else if (line.contains("min/avg/max") && line.contains("=")) {
                        // e.g. "rtt min/avg/max/mdev = 10.1/20.6/30.7/1.2 ms" gives "21"
                        String[] values = line.substring(line.indexOf('=') + 1).trim().split("/");
                        avgDelay = String.valueOf(Math.round(Double.parseDouble(values[1])));
                    }
                }
            }
            exitCode = process.waitFor();
        } catch (IOException | InterruptedException | RuntimeException e) {
            LogAarUtil.e(TAG_LOG, "ping " + cmd[cmd.length - 1] + " : " + e);
            return;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        final String lost = lossLine;
        final String delay = avgDelay;
        // ping exits 0 when at least one reply came back, 1 on none, 2 when it could not send.
        final boolean disconnected = exitCode != 0;
        mActivity.runOnUiThread(() -> {
            if (mActivity.isFinishing()) {
                return;
            }
            if (lost != null) {
                mRoomInterface.pingLineLost(lost);
            }
            if (delay != null) {
                mRoomInterface.pingLineDelay(delay);
            }
            if (disconnected) {
                mRoomInterface.pingHttpDis();
            }
        });
    }
}
