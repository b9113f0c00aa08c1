/*
 * Records one voice clip at a time through the shared RecordManager and shows the elapsed time
 * against a five-minute limit. initRecord configures the recorder and registers its state and
 * result listeners. Timer ticks are posted to a handler so setTimeText runs on the main thread,
 * where it updates the label and stops recording at the limit. The record and pause buttons step
 * through start, pause, resume and stop. Each finished file becomes an EditorDataEntity, and a
 * dialog then offers to hand it to recordListener or to record again.
 */
package com.calvevan.module_circle.fragment;

import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.utils.NewDialogUtil;
import com.calvevan.functionbar.inputview.AudioFunc;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.utils.CountTimerUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.lang.ref.WeakReference;

public class RecodeAudioFragment extends Fragment implements View.OnClickListener {

    private ImageView recodeView, pauseView;
    private TextView timeView;

    /**
     * The limit is 300 * 1000 = 300000 ms, which is five minutes, the same limit the label shows
     * as "05:00". setTimeText stops the recorder once a tick reaches it.
     */
    private int maxRecordTime = 300 * 1000;
    /**
     * Holds the last formatted elapsed time, rewritten on every tick. The result listener copies
     * it into the entity as the clip's duration, so it stays null if no tick arrived before the
     * result.
     */
    private String localAudioTime;

    private AudioFunc.RecordListener recordListener;
    private CountTimerUtils countTimerUtils;

    /**
     * Carries timer ticks to setTimeText. It is created in onCreate, so it is bound to the main
     * thread's looper.
     */
    private RecodeAudioFragmentHandler recodeAudioFragmentHandler;

    /**
     * This listener is optional. When it reports two or more audios, the record button only shows
     * a toast.
     */
    private AudioFunc.AudioCountListener recordCountListener;

    public RecodeAudioFragment() {
    }

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static RecodeAudioFragment newInstance() {
        Bundle args = new Bundle();
        RecodeAudioFragment fragment = new RecodeAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder and timer are set up once per fragment instance, before onCreateView
        // creates the views that the listeners later change.
        initRecord();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recode_audio, container, false);
        LinearLayout llReadRecording = v.findViewById(R.id.layout_read_recording);
        // An empty listener still makes the layout clickable, so taps on it are consumed here.
        llReadRecording.setOnClickListener(v1 -> {
        });
        recodeView = v.findViewById(R.id.circle_iv_recode);
        pauseView = v.findViewById(R.id.circle_iv_pause);
        pauseView.setOnClickListener(view -> {
            // Pause acts only while recording; in any other state the tap is ignored. The audio
            // and the counter are paused together so the shown time stops with the audio.
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                //暂停录制
                RecordManager.getInstance().pause();
                //暂停读秒
                countTimerUtils.pauseCountDown();
                recodeView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.start_record_normal));
                pauseView.setVisibility(View.INVISIBLE);
            }
        });
        recodeView.setOnClickListener(view -> {
            // The count check comes first. While the listener reports two or more audios, this
            // button changes no recorder state at all, not even stopping a recording that is in
            // progress.
            if (recordCountListener != null && recordCountListener.getAudioCount() >= 2)
                ToastUtil.show(getContext(), "编辑器只支持2个音频");
            else {
                RecordHelper.RecordState state = RecordManager.getInstance().getState();
                // From idle, finished or stopped the tap starts a recording, and the icons then
                // change in the state listener when RECORDING arrives. From paused it resumes and
                // restores the icons here. From recording it stops, and the UI reset happens in
                // the result listener.
                if (state == RecordHelper.RecordState.IDLE || state == RecordHelper.RecordState.FINISH || state == RecordHelper.RecordState.STOP) {
                    //开始录制
                    RecordManager.getInstance().start();
                } else if (state == RecordHelper.RecordState.PAUSE) {
                    //继续录制
                    RecordManager.getInstance().resume();
                    pauseView.setVisibility(View.VISIBLE);
                    recodeView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.video_stop));
                } else if (state == RecordHelper.RecordState.RECORDING) {
                    //停止录制
                    RecordManager.getInstance().stop();
                }
            }
        });
        timeView = v.findViewById(R.id.circle_tv_read_time);
        return v;
    }


    private void initRecord() {

        recodeAudioFragmentHandler = new RecodeAudioFragmentHandler(this);
        // Each tick reads the counter, subtracts 1000 ms and posts message what=1 with the value
        // boxed as a Long. For example, a reading of 4000 is shown as 00:03. The lambda reads the
        // countTimerUtils field, which is assigned before any tick can run.
        countTimerUtils = new CountTimerUtils(() -> {
            long countingTime = countTimerUtils.getCountingTime() - 1000;
            Message message = new Message();
            message.what = 1;
            message.obj = countingTime;
            recodeAudioFragmentHandler.sendMessage(message);
        });

        // These settings are stored in the RecordManager singleton: MP3 output, a 16000 Hz sample
        // rate, 8-bit PCM, and files under the external storage directory. They therefore apply to
        // every later use of the recorder, not just to this fragment.
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
        RecordManager.getInstance().changeRecordDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/calvevan/qdreading/circle/");
        // Only the RECORDING state is handled: it starts the counter and shows the pause and stop
        // icons. An error stops the counter and leaves the icons as they are.
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                if (state == RecordHelper.RecordState.RECORDING) {
                    //开始录制的时候，开始读秒
                    countTimerUtils.startCountDown();
                    pauseView.setVisibility(View.VISIBLE);
                    recodeView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.video_stop));
                }
            }

            @Override
            public void onError(String error) {
                countTimerUtils.stopCountDown();
            }
        });
        // When a file is finished, the label resets to "00:00 / 05:00", the start icon returns,
        // the pause button hides and the counter stops. The file path, the type "audioTag" and the
        // last localAudioTime are then wrapped in an entity for the upload-or-retry dialog.
        RecordManager.getInstance().setRecordResultListener(result -> {
            timeView.setText(String.format("%s / 05:00", "00:00"));
            recodeView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.start_record_normal));
            pauseView.setVisibility(View.INVISIBLE);
            countTimerUtils.stopCountDown();
            EditorDataEntity editorDataEntity = new EditorDataEntity();
            editorDataEntity.setUrl(result.getAbsolutePath());
            editorDataEntity.setType("audioTag");
            editorDataEntity.setMediaDuration(localAudioTime);
            showReRecodeDialog(editorDataEntity);
        });
    }

    private void showReRecodeDialog(EditorDataEntity editorDataEntity) {
        // "上传" (upload) passes the entity to recordListener when one is set. "重新录制" (record again)
        // drops the entity and starts a new recording, but only if the recorder is idle, finished
        // or stopped.
        NewDialogUtil.showDialog(getContext(), "是否需要重新录制？", "上传", "重新录制", () -> {
            NewDialogUtil.dismissDialog();
            if (null != recordListener)
                recordListener.onFinishRecord(editorDataEntity);
        }, () -> {
            //重新开始录制
            NewDialogUtil.dismissDialog();
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.IDLE
                    || RecordManager.getInstance().getState() == RecordHelper.RecordState.FINISH
                    || RecordManager.getInstance().getState() == RecordHelper.RecordState.STOP)
                RecordManager.getInstance().start();
        });
    }

    /*铺时间*/
    private void setTimeText(long countTime) {
        // The limit check runs before formatting, so a tick of 300000 stops the recorder and still
        // shows "05:00 / 05:00".
        if (countTime >= maxRecordTime) {
            //录制时间达到限制，停止录制
            RecordManager.getInstance().stop();
        }
        localAudioTime = formateTimer(countTime);
        timeView.setText(String.format("%s / 05:00", localAudioTime));


    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The method peels off whole hours, then whole minutes, from the remaining milliseconds, and
     * the rest becomes whole seconds. Leftover milliseconds below 1000 are dropped.
     */
    public String formateTimer(long millisecond) {
        int hour = 0, minute = 0, second = 0;
        String timeText = "";
        if (millisecond >= 1000 * 60 * 60) {
            //时
            hour = (int) (millisecond / ((1000 * 60 * 60)));
            // This subtraction uses int arithmetic on hour, while millisecond stays a long.
            millisecond -= hour * 1000 * 60 * 60;
        }
        if (millisecond >= 1000 * 60) {
            //分
            minute = (int) (millisecond / (1000 * 60));
            millisecond -= minute * 1000 * 60;
        }
        second = (int) (millisecond / 1000);
        // Hours appear only when nonzero. For example, 65000 gives "01:05" and 3725000 gives
        // "01:02:05".
        if (hour == 0) {
            timeText = formateNumber(minute) + ":" + formateNumber(second);
        } else {
            timeText = formateNumber(hour) + ":" + formateNumber(minute) + ":" + formateNumber(second);
        }
        return timeText;
    }

    private String formateNumber(int number) {
        // Pads the value with zeros to two digits; a value of 100 or more keeps all its digits.
        return String.format("%02d", number);
    }

    /**
     * This listener receives the finished entity when the user chooses upload in the dialog.
     */
    public void setRecordListener(AudioFunc.RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Set this before the user taps record; while it is null there is no audio limit.
     */
    public void setRecordCountListener(AudioFunc.AudioCountListener recordCountListener) {
        this.recordCountListener = recordCountListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are cleared before stopping, so the stop does not call back into this
        // destroyed fragment's views.
        RecordManager.getInstance().setRecordResultListener(null);
        RecordManager.getInstance().setRecordStateListener(null);
        RecordManager.getInstance().stop();
        countTimerUtils.stopCountDown();
        // Drops any queued ticks so setTimeText cannot run after destruction.
        recodeAudioFragmentHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The class is static and holds the fragment weakly, so queued messages do not keep the
     * fragment alive. Ticks that arrive after it has been collected are ignored.
     */
    private static class RecodeAudioFragmentHandler extends Handler {

        private WeakReference<RecodeAudioFragment> mFragmentWeakReference;

        RecodeAudioFragmentHandler(RecodeAudioFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RecodeAudioFragment fragment = mFragmentWeakReference.get();
            if (fragment == null)
                return;
            switch (msg.what) {
                case 1:
                    // Type 1 is the only message type; its obj is the Long posted by the timer
                    // callback.
                    fragment.setTimeText((Long) msg.obj);
                    break;
            }
        }
    }
}
