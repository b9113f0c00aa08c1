/*
 * Bottom popup that records a voice clip or plays an existing file, dimming the host activity
 * while shown. RecordManager handles recording and reports state and result through listeners.
 * Reaching RECORDING starts CountTimerUtils, whose ticks update the elapsed-time label. On stop,
 * the result file is kept or deleted in the background depending on isSave, which stopRecord sets
 * before stopping. VoiceManager plays audio and drives the play button, seek bar and
 * "current/total" label. The save button passes the kept file and its length in seconds to the
 * IRecoderCallBack.
 */
package com.weltato.record.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltato.record.R;
import com.weltato.record.VoiceManager;
import com.weltato.record.callback.IRecoderCallBack;
import com.weltato.record.utils.CountTimerUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class AudioWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private File audioFile;
    private String audioPath;
    private Context context;
    private LinearLayout llBottomMenu;
    private TextView tvRecoderInfo;
    private ImageButton ivStartRecoder;
    private TextView tvSaveRecoder;
    private PercentPlayView pivPlayRecoder;
    private ImageView ivCloseDialog;
    private LineWaveVoiceView lineWaveView;
    private CountTimerUtils ctu = null;
    /**
     * Read by the result listener to decide whether the finished recording is kept or deleted.
     */
    private boolean isSave = false;
    private VoiceManager voiceManager;
    private SeekBar mSeekBar;
    /**
     * Whole seconds of the current recording, updated on each timer tick and reported on save.
     */
    private int localAudioTime = 0;
    /**
     * Length of the clip being played, used as the total in the playback label.
     */
    private long totalTime = 0;
    private IRecoderCallBack recoderCallBack;

    public AudioWindow(Context context) {
        this.context = context;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_audiolayout, null);
        //设置宽度
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置可以获取焦点
        this.setFocusable(true);
        // 填充跳出窗体的界面
        this.setContentView(view);

        // 设置此参数点击外面可以关闭
        this.setOutsideTouchable(false);
        //刷新状态
        this.update();
        view.setBackgroundDrawable(new ColorDrawable(0x00));
        setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);

        // Dismissing by any path stops the count, the wave animation and any recording or
        // playback, then undims the screen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ctu.stopCountDown();
                lineWaveView.stopRecord();
                voiceManager.stopRecordAndPlay();
                backgroundAlpha(1);
            }
        });
        // Uses the application context so the recorder does not hold the activity.
        RecordManager.getInstance().init((Application) context.getApplicationContext(), false);
        initView();
        initListener();
    }

    private void initView() {
        ivStartRecoder = view.findViewById(R.id.btn_start);
        pivPlayRecoder = view.findViewById(R.id.btn_play);
        tvSaveRecoder = view.findViewById(R.id.tv_save);
        ivCloseDialog = view.findViewById(R.id.iv_close_dialog);
        lineWaveView = view.findViewById(R.id.lwv_wave_view);
        llBottomMenu = view.findViewById(R.id.ll_bottom_menu);
        tvRecoderInfo = view.findViewById(R.id.tv_recoder_info);
        mSeekBar = view.findViewById(R.id.seekBar);
        ivStartRecoder.setOnClickListener(this);
        tvSaveRecoder.setOnClickListener(this);
        pivPlayRecoder.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initListener() {
        ctu = new CountTimerUtils(new CountTimerUtils.CountDownTimerListener() {
            @Override
            public void onChange() {
                // The first tick fires at once with a count of 1000, so one step is subtracted to
                // start the display at zero; after the third tick the count is 3000, time is 2000,
                // localAudioTime is 2 and the label reads "00:02".
                long time = ctu.getCountingTime() - 1000;
                localAudioTime = (int) (time / 1000);
                String timeStr = ctu.formateTimer(time);
                lineWaveView.setText(timeStr);
            }
        });

        // Records as MP3 at 16000 Hz with 8-bit PCM input, writing files to the root of external
        // storage.
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
        RecordManager.getInstance().changeRecordDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // Counting waits until the recorder reports RECORDING rather than starting on the
                // button press.
                if (state == RecordHelper.RecordState.RECORDING) {
                    ctu.startCountDown();
                }
            }

            @Override
            public void onError(String error) {
            }
        });

        RecordManager.getInstance().setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(final File result) {
                // Without saving, the file is deleted on a separate thread so the callback returns
                // without waiting on file I/O.
                if (isSave) {
                    audioFile = result;
                } else {
                    // 不保存时在后台线程删除录音文件
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            result.delete();
                        }
                    }).start();

                }
            }
        });

        voiceManager = VoiceManager.getInstance();
        voiceManager.setContext(context);
        voiceManager.setSeekBarListener(mSeekBar);
        voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
            @Override
            public void voiceTotalLength(long totalLength, String timeStr) {
                pivPlayRecoder.setTimeTotalLength(totalLength);
                totalTime = totalLength;
                // The seek bar range uses the same units as the positions passed to playDoing, so
                // progress maps directly.
                mSeekBar.setMax((int) totalLength);
            }

            @Override
            public void playDoing(long position, String currentTime) {
                pivPlayRecoder.setCurrentPercent(position);
                mSeekBar.setProgress((int) position);
                lineWaveView.setText(currentTime + "/" + ctu.formateTimer(totalTime));
            }

            @Override
            public void playPause() {
                pivPlayRecoder.setBackgroundResource(R.drawable.ic_recoder_play);
            }

            @Override
            public void playStart() {
                lineWaveView.startRecord();
                pivPlayRecoder.setBackgroundResource(R.drawable.ic_recodering);
            }

            @Override
            public void playFinish() {
                lineWaveView.stopRecord();
                pivPlayRecoder.setCurrentPercent(0);
                pivPlayRecoder.setBackgroundResource(R.drawable.ic_recoder_play);
            }
        });

    }

    public void show() {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.8f);
    }

    /**
     * Hides the recording controls and shows only the play button, then starts playing the given
     * file at once.
     */
    public void showWithPlay(String path) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.8f);
        llBottomMenu.setVisibility(View.INVISIBLE);
        ivStartRecoder.setVisibility(View.INVISIBLE);
        pivPlayRecoder.setVisibility(View.VISIBLE);
        tvRecoderInfo.setVisibility(View.INVISIBLE);
        audioPath = path;
        voiceManager.startPlay(path);
    }

    /**
     * The cast requires the context to be an Activity; 0.8 dims the activity window behind the
     * popup and 1 restores it.
     */
    public void backgroundAlpha(final float bgAlpha) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = bgAlpha; //0.0-1.0
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {
            // The same button starts a recording when the recorder is idle or finished, and
            // otherwise stops it with saving on.
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.IDLE || RecordManager.getInstance().getState() == RecordHelper.RecordState.FINISH) { //需要录音
                startRecord();
            } else { //需要结束
                stopRecord(true);
            }
        } else if (id == R.id.tv_save) {
            // If no recording was kept, the window is dismissed without calling the callback.
            if (audioFile != null)
                recoderCallBack.onSave(localAudioTime, String.valueOf(localAudioTime), audioFile.getAbsolutePath());
            // Dismissing triggers the dismiss listener, which stops counting, animation and
            // playback.
            dismiss();
        } else if (id == R.id.btn_play) {
            // A kept recording is played from the start on each press, while a path given to
            // showWithPlay toggles between pause, resume and a fresh start.
            if (audioFile != null) {
                voiceManager.startPlay(audioFile.getAbsolutePath());
            }
            if (audioPath != null) {
                if (voiceManager.isPauseing()) {
                    voiceManager.continueOrPausePlay();
                    pivPlayRecoder.setBackgroundResource(R.drawable.ic_recodering);
                } else if (voiceManager.isPlaying()) {
                    voiceManager.pausePlay();
                } else {
                    voiceManager.startPlay(audioPath);
                }

            }
        } else if (id == R.id.iv_close_dialog) {
            // Stopping without saving makes the result listener delete the file before the window
            // closes.
            stopRecord(false);
            dismiss();
        } else if (id == R.id.tv_cancel) {
            resetRecord();
        }
    }

    private void startRecord() {
        tvRecoderInfo.setVisibility(View.GONE);
        ivStartRecoder.setBackgroundResource(R.drawable.ic_recodering);
        pivPlayRecoder.setVisibility(View.GONE);
        lineWaveView.startRecord();
        RecordManager.getInstance().start();
    }

    private void stopRecord(boolean isSave) {
        // Set before stop so the result listener sees this choice when the recording is delivered.
        this.isSave = isSave;
        ivStartRecoder.setVisibility(View.INVISIBLE);
        llBottomMenu.setVisibility(View.VISIBLE);
        pivPlayRecoder.setVisibility(View.VISIBLE);
        ctu.stopCountDown();
        lineWaveView.stopRecord();
        RecordManager.getInstance().stop();
    }

    /**
     * Returns the controls to the initial recording layout and resets the label and play progress.
     */
    private void resetRecord() {
        voiceManager.stopRecordAndPlay();
        lineWaveView.setVisibility(View.VISIBLE);
        llBottomMenu.setVisibility(View.GONE);
        lineWaveView.setText("00:00");
        pivPlayRecoder.setCurrentPercent(0);
        ivStartRecoder.setBackgroundResource(R.drawable.ic_recoder_start);
        tvRecoderInfo.setVisibility(View.VISIBLE);
        ivStartRecoder.setVisibility(View.VISIBLE);
    }

    public void setRecoderCallBack(IRecoderCallBack recoderCallBack) {
        this.recoderCallBack = recoderCallBack;
    }
}
