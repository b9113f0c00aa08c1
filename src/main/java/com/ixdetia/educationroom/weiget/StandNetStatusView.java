/*
 * Shows live network quality and class status for a room in one inflated panel. After setData
 * supplies the course and a PingUtil that reports back through the RoomInterface callbacks,
 * startTimeHeart pings the socket host on a timer. pingLineLost and pingLineDelay write the loss
 * and delay text and pick a green, amber or red look through setNetStatusLoss and
 * setNetStatusDelay. startTimerAndSetState separately ticks each second, derives the class label
 * from the course times and classOn, and shows elapsed time only while a class counts as running.
 * Both timers are held as Disposables so unStopTimeHeart and unSubscribe can stop them.
 */
package com.ixdetia.educationroom.weiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.uicallbackinterface.RoomInterface;
import com.ixdetia.educationroom.util.DateUtils;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.PingUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StandNetStatusView extends RelativeLayout implements RoomInterface {

    private static String TAG_LOG = StandNetStatusView.class.getSimpleName();
    private PingUtil mPingUtil;
    private ImageView  networkStautsExcellentIv;
    private TextView   network_stauts_ms_tv;
    private TextView   network_stauts_percentage_tv;
    private TextView   network_stauts_op_tv;
    private TextView   network_stauts_course_name;
    private TextView   network_stauts_classes_tv;
    private TextView   network_stauts_time_tv;
    private TextView   networkStautsRoomId;
    private CourseInfo mCourseInfo;
    /**
     * Last delay parsed from a ping reply, shown with an ms suffix.
     */
    private long       intDelay;

    /**
     * Ping timer handle; null means not running, which is what lets startTimeHeart start it again.
     */
    private Disposable pingTimeNetStatus;

    private Disposable startTimerAndSetStateSubscribe;
    /**
     * Set through setClassOn; decides between the running label and the not-started or finished
     * labels in startTimerAndSetState.
     */
    private boolean    classOn;
    /**
     * Class start stamp in milliseconds from System.currentTimeMillis, 0 until setClassOn(true) or
     * setOnClassTime sets it.
     */
    private long       onClassTime;

    /**
     * Turning on stamps the current time as the class start; turning off keeps the earlier stamp.
     */
    public void setClassOn(boolean classOn) {
        this.classOn = classOn;
        if (classOn){
            setOnClassTime(System.currentTimeMillis());
        }
    }

    public StandNetStatusView(Context context) {
        this(context, null);
    }

    public StandNetStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout to the view, so the lookups below find
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_network_status_land, this);
        networkStautsExcellentIv = (ImageView) view.findViewById(R.id.network_stauts_excellent_iv);
        network_stauts_ms_tv = (TextView)view.findViewById(R.id.network_stauts_ms_tv);
        network_stauts_percentage_tv = (TextView)view.findViewById(R.id.network_stauts_percentage_tv);
        network_stauts_op_tv = (TextView) view.findViewById(R.id.network_stauts_op_tv);
        network_stauts_course_name = (TextView)view.findViewById(R.id.network_stauts_course_name);
        network_stauts_classes_tv = (TextView)view.findViewById(R.id.network_stauts_classes_tv);
        network_stauts_time_tv = (TextView)view.findViewById(R.id.network_stauts_time_tv);
        networkStautsRoomId = (TextView)view.findViewById(R.id.network_stauts_room_id);
    }

    public StandNetStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The PingUtil gets this view as its callback, so ping results come back into pingLineLost,
     * pingLineDelay and pingHttpDis. Must be called before the first ping tick, which uses
     * mPingUtil.
     */
    public void setData(Activity activity, CourseInfo mCourseInfo) {
        this.mCourseInfo = mCourseInfo;
        mPingUtil = new PingUtil(this, activity);
    }

    public void setCourseName(String s) {
        if (!TextUtils.isEmpty(s)) {
            network_stauts_course_name.setText(s);
        }
    }

    public void startTimeHeart() {
        if (pingTimeNetStatus == null) {
            // First ping after 5 seconds, then every 20; ticks that arrive while one is still
            // being handled are dropped instead of queued, and the callback runs on the main
            // thread.
            pingTimeNetStatus = Flowable.interval(5, 20, TimeUnit.SECONDS)
                  .onBackpressureDrop()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<Long>() {
                      @Override
                      public void accept(Long time) throws Exception {
                          // No ping is sent until a socket host address is known.
                          if (!TextUtils.isEmpty(Constant.SOCKET_URL_IP)) {
                              mPingUtil.pingHttp("4", "64", "1", Constant.SOCKET_URL_IP);
                          }
                      }
                  });
        }

    }


    /**
     * Clearing the field after dispose lets a later startTimeHeart create a new timer.
     */
    public void unStopTimeHeart() {
        if (pingTimeNetStatus != null && (!pingTimeNetStatus.isDisposed())) {
            pingTimeNetStatus.dispose();
            pingTimeNetStatus = null;
        }
    }

    /**
     * Stops the per-second class status timer started by startTimerAndSetState.
     */
    public void unSubscribe() {
        if (startTimerAndSetStateSubscribe != null && (!startTimerAndSetStateSubscribe.isDisposed())) {
            startTimerAndSetStateSubscribe.dispose();
            startTimerAndSetStateSubscribe = null;
        }
    }

    /**
     * The loading and error hooks of RoomInterface do nothing in this view; only the ping
     * callbacks below are used.
     */
    @Override
    public void showLoadingComplete() {

    }

    @Override
    public Dialog showLoadingDialog() {
        return null;
    }

    @Override
    public Dialog showLoadingDialog(Context mContext) {
        return null;
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void showNetworkException() {
    }

    @Override
    public void showDataException(String message) {
    }

    @Override
    public void showUnknownException() {

    }

    /**
     * Takes the number in front of the first '%' in the ping summary, shows it with a percent
     * sign, stores it in RoomStore and recolours the panel by it.
     */
    @Override
    public void pingLineLost(String msg) {
        // Used when the message has no '%' at all.
        String lossPercent = "10";
        if (msg.contains("%")) {
            int index = msg.indexOf("%");
            if (msg.trim().length() > 0 && index > 0) {
                // The run of digits just before '%' is kept, e.g. "25% packet loss" gives
                // "25". Integer.valueOf below throws if there is no digit before '%'.
                int start = index;
                while (start > 0 && Character.isDigit(msg.charAt(start - 1))) {
                    start--;
                }
                lossPercent = msg.substring(start, index);
            }
        }

        String lossText = lossPercent.trim() + "%";
        network_stauts_percentage_tv.setText(lossText);
        RoomStore.getInstance().setPacketLossRate(lossPercent.trim());
        // For example "60" gives 60, which is above 50 and turns the panel red.
        setNetStatusLoss(Integer.valueOf(lossPercent));

    }

    /**
     * Expects the bare delay number: a reply of " 35 " stores 35, shows and stores "35ms", and,
     * being below 70, turns the panel green. A non-numeric value makes parseLong throw.
     */
    @Override
    public void pingLineDelay(String msg) {
        intDelay = Long.parseLong(msg.trim());
        RoomStore.getInstance().setNetworkDelay(msg.trim() + "ms");
        msg = msg.trim() + "ms";
        network_stauts_ms_tv.setText(msg);

        setNetStatusDelay(intDelay);
    }

    /**
     * A failed ping counts as the worst state, so the panel turns red while the shown numbers stay
     * as they were.
     */
    @Override
    public void pingHttpDis() {
        LogAarUtil.e(TAG_LOG, " 本地连接中断");
        netDifference();
    }

    /**
     * Loss bands: below 10 green, strictly between 10 and 50 amber, above 50 red.
     */
    private void setNetStatusLoss(int loss) {
        if (loss < 10) {
            netInternet();
        } else if ((loss > 10) && (loss < 50)) {
            netGeneral();
        } else if (loss > 50) {
            netDifference();
        }
    }

    /**
     * Delay bands: below 70 green, strictly between 70 and 150 amber, above 150 red. Loss and
     * delay share the same three looks, so whichever callback runs last sets the colour.
     */
    private void setNetStatusDelay(long delay) {
        if (delay < 70) {
            netInternet();
        } else if ((delay > 70) && (delay < 150)) {
            netGeneral();
        } else if (delay > 150) {
            netDifference();
        }

    }

    /**
     * The three looks differ only in icon, colour and status string; each one recolours the
     * percentage, delay and status texts together.
     */
    private void netDifference() {
        networkStautsExcellentIv.setBackground(getResources().getDrawable(R.drawable.living_network_stauts_difference_icon));
        network_stauts_percentage_tv.setTextColor(getResources().getColor(R.color.color_FF3B30));
        network_stauts_ms_tv.setTextColor(getResources().getColor(R.color.color_FF3B30));
        network_stauts_op_tv.setTextColor(getResources().getColor(R.color.color_FF3B30));
        network_stauts_op_tv.setText(getResources().getString(R.string.network_stauts_poor));

    }

    private void netGeneral() {
        networkStautsExcellentIv.setBackground(getResources().getDrawable(R.drawable.living_network_stauts_general_icon));
        network_stauts_percentage_tv.setTextColor(getResources().getColor(R.color.color_FFB500));
        network_stauts_ms_tv.setTextColor(getResources().getColor(R.color.color_FFB500));
        network_stauts_op_tv.setTextColor(getResources().getColor(R.color.color_FFB500));
        network_stauts_op_tv.setText(getResources().getString(R.string.network_stauts_good));

    }

    private void netInternet() {
        networkStautsExcellentIv.setBackground(getResources().getDrawable(R.drawable.living_network_stauts_excellent_icon));
        network_stauts_percentage_tv.setTextColor(getResources().getColor(R.color.color_43EB73));
        network_stauts_ms_tv.setTextColor(getResources().getColor(R.color.color_43EB73));
        network_stauts_op_tv.setTextColor(getResources().getColor(R.color.color_43EB73));
        network_stauts_op_tv.setText(getResources().getString(R.string.network_stauts_optimal));
    }

    /**
     * Each call starts a new one-second timer; the room id is written once up front when course
     * info is present.
     */
    public void startTimerAndSetState() {
        if (mCourseInfo != null) {
            networkStautsRoomId.setText(String.format(getResources().getString(R.string.network_status_room_id), mCourseInfo.getClass_id()));
        }
        // 每秒按课程时间刷新上课状态，仅在已开课时更新计时
        startTimerAndSetStateSubscribe = Observable.interval(1, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .filter(tick -> {
                  // currentTime is compared against class_btime and class_etime, parsed as longs
                  // on every tick. Any exception here, such as a non-numeric time string, ends the
                  // stream and only reaches the error logger.
                  long currentTime = mCourseInfo.getnCurrentTime();
                  if (currentTime < Long.parseLong(mCourseInfo.getClass_btime())) {
                      // Comparing with the shown label avoids resetting the text and visibility on
                      // every tick when nothing changed.
                      if (!"预课中".equals(network_stauts_classes_tv.getText().toString().trim())) {
                          network_stauts_classes_tv.setText("预课中");
                          network_stauts_time_tv.setVisibility(GONE);
                      }
                      return false;
                  }

                  // Between start and end, inclusive, the running label and timer show only when
                  // classOn is set.
                  if ((currentTime >= Long.parseLong(mCourseInfo.getClass_btime())) && (currentTime <= Long.parseLong(mCourseInfo.getClass_etime()))) {
                      if (classOn){
                          if (!"已开课".equals(network_stauts_classes_tv.getText().toString().trim())) {
                              network_stauts_classes_tv.setText("已开课");
                              network_stauts_time_tv.setVisibility(VISIBLE);
                          }
                          return true;
                      }else {
                          if (!"未开课".equals(network_stauts_classes_tv.getText().toString().trim())) {
                              network_stauts_classes_tv.setText("未开课");
                              network_stauts_time_tv.setVisibility(GONE);
                          }
                          return false;
                      }

                  }else if ((currentTime > Long.parseLong(mCourseInfo.getClass_etime())) && (currentTime < Long.parseLong(mCourseInfo.getClass_etime()) + 1200)){
                      // Up to 1200 past class_etime, a class still marked on keeps counting;
                      // otherwise the finished label is shown with the time text left visible.
                      if (classOn){
                          if (!"已开课".equals(network_stauts_classes_tv.getText().toString().trim())) {
                              network_stauts_classes_tv.setText("已开课");
                              network_stauts_time_tv.setVisibility(VISIBLE);
                          }
                          return true;
                      }else {
                          if (!"已完成".equals(network_stauts_classes_tv.getText().toString().trim())) {
                              network_stauts_classes_tv.setText("已完成");
                              network_stauts_time_tv.setVisibility(VISIBLE);
                          }
                          return false;
                      }

                  }

                  // Past that window, ticks are dropped without changing the label.
                  return false;
              })
              .subscribeOn(AndroidSchedulers.mainThread())
              .subscribe(tick -> {
                  // Type "3" counts from the stamp set through setClassOn, other types from
                  // class_btime, which is multiplied by 1000 to reach the milliseconds that
                  // getOnClassTime supplies.
                  CharSequence dateToToday = mCourseInfo.getType().equals("3")
                        ? DateUtils.getDateToToday(getOnClassTime())
                        : DateUtils.getDateToToday(Long.parseLong(mCourseInfo.getClass_btime()) * 1000);
                  network_stauts_time_tv.setText(dateToToday.toString());
              }, e -> LogAarUtil.e(TAG_LOG, " startTimerAndSetState : " + e));
    }

    /**
     * With no stamp set, the current time is returned, so elapsed time starts from zero.
     */
    public long getOnClassTime() {
        if (onClassTime == 0){
            return System.currentTimeMillis();
        }
        return onClassTime;
    }

    public void setOnClassTime(long onClassTime) {
        this.onClassTime = onClassTime;
    }
}
