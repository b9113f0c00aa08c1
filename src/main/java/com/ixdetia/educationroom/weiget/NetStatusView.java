/*
 * Shows a live-class status bar: network delay, course name, course status, room id and an
 * elapsed-time clock. setDate must run before startTime, because the timer parses timeStart and
 * timeEnd on every tick. startTime ticks once a second on the main thread; a filter picks the
 * status label from the current time, the class window and classOn, and only ticks that pass it
 * refresh the clock. PingHttp runs the system ping on a worker thread and sends the average delay
 * back through a Handler to setDelay, which picks an icon and colour from 70 ms and 150 ms bands.
 * cancel interrupts the ping thread and stops the timer.
 */
package com.ixdetia.educationroom.weiget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.util.DateUtils;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NetStatusView extends RelativeLayout {
    private String lineLost;
    private String lost;
    private String result;

    /**
     * timeStart and timeEnd are Unix times in seconds as decimal strings; the timer parses them
     * with Long.parseLong and multiplies by 1000 when comparing with milliseconds. A classType of
     * "3" makes the clock count from onClassTime instead of timeStart.
     */
    public void setDate(Activity activity, String timeStart, String timeEnd, String classType) {
        this.activity = activity;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.classType = classType;
    }


    private ImageView iv_netStatus;
    private TextView tv_netDelay;
    private TextView tv_courseName;
    private TextView tv_isLive;
    private TextView tv_liveTime;
    private String timeStart, timeEnd;
    private Activity activity;

    private String classType;
    private boolean classOn;

    /**
     * Turning the class on stamps the current moment as onClassTime; turning it off keeps the
     * earlier stamp.
     */
    public void setClassOn(boolean classOn) {
        this.classOn = classOn;
        if (classOn) {
            setOnClassTime(System.currentTimeMillis());
        }
    }

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-DD HH:mm:ss", Locale.getDefault());
    private static final String TAG_CLASS = NetStatusView.class.getName();

    public NetStatusView(Context context) {
        this(context, null);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

    }

    private TextView tv_live_room_id;


    /**
     * The layout is inflated with this view as its root, so the child views are attached here and
     * looked up through the returned view.
     */
    public NetStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_net_status, this);
        iv_netStatus = view.findViewById(R.id.iv_netStatus);
        tv_netDelay = view.findViewById(R.id.tv_netDelay);
        tv_courseName = view.findViewById(R.id.tv_courseName);
        tv_isLive = view.findViewById(R.id.tv_isLive);
        tv_liveTime = view.findViewById(R.id.tv_liveTime);
        tv_live_room_id = view.findViewById(R.id.tv_live_room_id);
        TextView tvScreenTip = view.findViewById(R.id.tv_screen_tip);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

    }


    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private String delay;

    /**
     * A null or empty delay is ignored and the previous value stays. Otherwise the string must be
     * an integer in milliseconds after trimming, or parseInt throws NumberFormatException. For
     * example, "85" gives the general icon, the text "85" followed by the millisecond string, and
     * the amber colour.
     */
    public void setDelay(String delay) {
        if (!TextUtils.isEmpty(delay)) {
            this.delay = delay;
            if (iv_netStatus != null && tv_netDelay != null) {
                iv_netStatus.setBackground(getDrawable(delay));
                tv_netDelay.setText(String.format("%s%s", delay.trim(), getResources().getString(R.string.millisecond)));
                tv_netDelay.setTextColor(getColorRes(delay));
            }
        }
    }

    /**
     * Bands: up to and including 70 ms gives green, 71 to 150 ms gives amber, above 150 ms gives
     * red. getDrawable and getDescription use the same bands, so a threshold change must be made
     * in all three.
     */
    private int getColorRes(String delay) {
        int delayMs = Integer.parseInt(delay.trim());
        int color;
        if (delayMs <= 70) {
            color = getResources().getColor(R.color.color_43EB73);
        } else if (delayMs > 70 && delayMs <= 150) {
            color = getResources().getColor(R.color.color_FFB500);
        } else {
            color = getResources().getColor(R.color.color_FF3B30);
        }
        return color;
    }


    private Drawable getDrawable(String delay) {
        int delayMs = Integer.parseInt(delay.trim());
        Drawable drawable;
        if (delayMs <= 70) {
            drawable = getResources().getDrawable(R.drawable.living_network_stauts_excellent_icon);
        } else if (delayMs > 70 && delayMs <= 150) {
            drawable = getResources().getDrawable(R.drawable.living_network_stauts_general_icon);

        } else {
            drawable = getResources().getDrawable(R.drawable.living_network_stauts_difference_icon);
        }
        return drawable;
    }

    /**
     * Maps the same three delay bands to the optimal, good and poor status strings.
     */
    private String getDescription(String delay) {
        int delayMs = Integer.parseInt(delay.trim());
        String description;
        if (delayMs <= 70) {
            description = getResources().getString(R.string.network_stauts_optimal);
        } else if (delayMs > 70 && delayMs <= 150) {
            description = getResources().getString(R.string.network_stauts_good);
        } else {

            description = getResources().getString(R.string.network_stauts_poor);
        }
        return description;
    }

    public void setCourseName(String courseName) {
        if (!TextUtils.isEmpty(courseName)) {
            if (tv_courseName != null) {
                tv_courseName.setText(courseName);
            }
        }
    }

    public void setCourseStatus(String courseStatus) {
        if (!TextUtils.isEmpty(courseStatus)) {
            if (tv_isLive != null) {
                tv_isLive.setText(courseStatus);

            }
        }
    }

    /**
     * The room id is inserted into the network_status_room_id format string, not shown raw.
     */
    public void setCourseRoomId(String course) {
        if (!TextUtils.isEmpty(course)) {
            if (tv_live_room_id != null) {
                tv_live_room_id.setText(String.format(getResources().getString(R.string.network_status_room_id), course));
            }
        }
    }

    /**
     * Unlike the other setters, this one applies any value, including null or empty.
     */
    public void setTime(String time) {
        if (tv_liveTime != null) {
            tv_liveTime.setText(time);
        }
    }

    private Subscription timer;

    /**
     * Interrupting the worker ends its one-second sleep, which stops the read loop. The timer
     * reference is cleared after unsubscribing, so a second call leaves the timer alone.
     */
    public void cancel() {

        if (mThread != null) {
            mThread.interrupt();
        }
        if (timer != null) {
            timer.unsubscribe();
            timer = null;
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void startTime() {

        // Ticks arrive every second; ticks are dropped if the main thread falls behind, and
        // observeOn moves the filter and subscriber to the main thread so they can touch the
        // views. The filter returns true only while classOn is set, from the start time until 20
        // minutes after the end time.
        timer = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).filter(aLong -> {
                    // 当前课程没有开始
                    if (System.currentTimeMillis() / 1000 < Long.parseLong(timeStart)) {
                        // Comparing against the current label keeps the text and the clock's
                        // visibility from being reset on every tick.
                        if (tv_isLive != null && !"预课中".equals(tv_isLive.getText().toString().trim())) {
                            setCourseStatus("预课中");
                            tv_liveTime.setVisibility(GONE);

                        }

                        // The first branch compares seconds (millis divided by 1000) while the
                        // later ones compare milliseconds (times multiplied by 1000); both sides
                        // of each comparison use the same unit.
                        return false;
                    } else if (System.currentTimeMillis() / 1000 >= Long.parseLong(timeStart) && System
                            .currentTimeMillis() <= Long.parseLong(timeEnd) * 1000) {
                        if (classOn) {
                            if (tv_isLive != null && !"已开课".equals(tv_isLive.getText().toString().trim())) {
                                setCourseStatus("已开课");
                                tv_liveTime.setVisibility(VISIBLE);
                            }
                            return true;
                        } else {
                            if (tv_isLive != null && !"未开课".equals(tv_isLive.getText().toString().trim())) {
                                setCourseStatus("未开课");
                                tv_liveTime.setVisibility(GONE);

                            }
                            return false;
                        }
                    } else if (System.currentTimeMillis() > Long.parseLong(timeEnd)
                            * 1000 && System.currentTimeMillis() < Long.parseLong(timeEnd) * 1000 + 20 * 60 * 1000) {
                        if (classOn) {
                            if (tv_isLive != null && !"已开课".equals(tv_isLive.getText().toString().trim())) {
                                setCourseStatus("已开课");
                                tv_liveTime.setVisibility(VISIBLE);

                            }
                            return true;
                        } else {
                            if (tv_isLive != null && !"已完成".equals(tv_isLive.getText().toString().trim())) {
                                setCourseStatus("已完成");
                                tv_liveTime.setVisibility(GONE);

                            }
                            return false;
                        }
                    } else {
                        // More than 20 minutes after the end, nothing changes and the last label
                        // stays.
                        return false;
                    }
                }).subscribe(aLong -> {
                    // For class type "3", the clock counts from onClassTime (or the current moment
                    // if it was never set); for other types it counts from timeStart converted to
                    // milliseconds. DateUtils.getDateToToday receives that start moment, and the
                    // text of its result is shown.
                    boolean invitedClass = "3".equals(classType);
                    setTime((
                            invitedClass ? DateUtils.getDateToToday(getOnClassTime()) : DateUtils
                                    .getDateToToday(
                                            Long.parseLong(timeStart) * 1000)).toString());
                }
        );
    }

    @SuppressWarnings("UnusedDeclaration")
    @SuppressLint("HandlerLeak") public void PingHttp(String count, String size, String allCompletedTime, String ip_adress) {
        String C_count = " -c " + count + " ";//ping的个数
        String S_size = " -s " + size + " ";//ping包的大小
        String D_time = " -i " + allCompletedTime + " ";//ping的间隔
        String PingURL = ip_adress;//ping的地址
        // sleepTime works out to 1, so the loop pauses one second after each output line.
        long sleepTime = (long) Double.parseDouble("1");
        String pingStr = "ping" + C_count + D_time + S_size + PingURL;
        final String[] pingCmd = new String[]{"ping", "-c", String.valueOf(count).trim(), "-i",
                String.valueOf(allCompletedTime).trim(), "-s", String.valueOf(size).trim(),
                String.valueOf(PingURL).trim()};
        LogAarUtil.i(TAG_CLASS, String.format("====MainThread====:%d" +
                "ping %s", Thread.currentThread().getId(), pingStr));
        // A Handler built without a Looper argument binds to the thread that calls PingHttp, so
        // that thread needs a Looper. Messages with what 2 carry the delay to setDelay, which
        // trims the trailing \r\n before parsing.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10:
                        String edit = (String) msg.obj;
                        break;
                    case 2:
                        setDelay((String) msg.obj);
                        break;
                }
            }
        };
        mThread = new Thread() {
            @Override public void run() {
                BufferedReader bufferedReader = null;
                BufferedReader bufferedReaderError = null;
                Process process = null;
                // Resets the shared delay and lost fields from the worker thread before a new run.
                delay = "";
                lost = "";
                try {
                    process = Runtime.getRuntime().exec(pingCmd);
                    String pingStr = "ping" + C_count + D_time + S_size + PingURL;
                    InputStream ips = process.getInputStream();
                    process.getOutputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(ips));
                    bufferedReaderError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line;
                    // Each output line is posted as a what-10 message and also appended to result.
                    while ((line = bufferedReader.readLine()) != null) {
                        Message msg = handler.obtainMessage();
                        msg.obj = line + "\r\n";
                        msg.what = 10;
                        msg.sendToTarget();
                        result += line + "\n";

                        // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234 ms", searching
                        // for "/" from index 20 skips the label's slashes and finds the one at 29.
                        // The next "." is at 32, so substring(30, 32) yields "20". This depends on
                        // that line layout.
                        if (line.contains("avg")) {
                            // 从统计行中截取平均延迟的整数部分
                            int startIndex = line.indexOf("/", 20);
                            int endIndex = line.indexOf(".", startIndex);
                            delay = line.substring(startIndex + 1, endIndex);

                            msg = handler.obtainMessage();
                            msg.obj = delay + "\r\n";
                            msg.what = 2;
                            msg.sendToTarget();
                        }
                        // The interrupt from cancel usually arrives here as InterruptedException,
                        // which ends the loop.
                        sleep(sleepTime * 1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (bufferedReaderError != null) {
                            bufferedReaderError.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        };
        mThread.start();
    }

    private Thread mThread;
    private Handler handler;

    /**
     * Zero means onClassTime was never set; the current moment is returned instead, so the clock
     * then shows almost no elapsed time.
     */
    public long getOnClassTime() {
        if (onClassTime == 0) {
            return System.currentTimeMillis();
        }
        return onClassTime;
    }

    private long onClassTime;

    public void setOnClassTime(long onClassTime) {
        this.onClassTime = onClassTime;
    }
}
