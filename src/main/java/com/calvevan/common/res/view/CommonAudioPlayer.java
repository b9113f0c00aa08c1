/*
 * Shows a play/pause button, progress bar and time labels for one recording, and plays that
 * recording through the shared VoiceManager singleton. A static weak reference marks which player
 * currently owns playback, so starting one player stops another that is still active. Button
 * clicks go through continueOrPausePlay. The callback object writes elapsed time, progress and
 * total length into the views, and resets them through stopPlay when playback ends. play passes
 * whatever recordPath holds at that moment, so setRecordPath has to be called first.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevan.common.res.R;
import com.weltato.record.VoiceManager;

import java.lang.ref.WeakReference;

public class CommonAudioPlayer extends LinearLayout  implements View.OnClickListener {

    public void setRecordPath(String recordPath){
        this.recordPath = recordPath;
    }

    private String recordPath;

    Button btnPlayPause;
    ProgressBar progressBar;
    TextView tvBeginTime;
    TextView tvEndTime;


    VoiceManager voiceManager = VoiceManager.getInstance();

    /**
     * Weak, so a detached player view can still be collected; it names the player whose callback
     * is currently registered with the shared manager.
     */
    private static WeakReference<CommonAudioPlayer> activePlayer = new WeakReference<CommonAudioPlayer>(null);

    public CommonAudioPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        voiceManager.setContext(context);
        initLayout(context);
    }

    private void initLayout(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_player,null);
        addView(view);

        btnPlayPause = (Button) findViewById(R.id.btn_record_over_pause);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);

        btnPlayPause.setOnClickListener(this);
    }


    public void continueOrPausePlay(){
        // A player that is not the active one always starts from the beginning instead of toggling
        // another player's session.
        if(activePlayer.get() != this){
            play();
        }else if(voiceManager.isPlaying()){
            btnPlayPause.setBackgroundResource(R.drawable.ic_audio_player_stop);
            voiceManager.continueOrPausePlay();
        }else if(voiceManager.isPauseing()){
            btnPlayPause.setBackgroundResource(R.drawable.ic_audio_player_start);
            voiceManager.continueOrPausePlay();
        }else if(voiceManager.isUndefineOrStop()){
            play();
        }
    }


    public void play(){
            setVisibility(VISIBLE);
            CommonAudioPlayer previous = activePlayer.get();
            // The previous player is stopped only if the manager is not idle, and that call also
            // resets its labels and button.
            if (previous != null && previous != this && !voiceManager.isUndefineOrStop()) {
                previous.stopPlay();
            }
            activePlayer = new WeakReference<CommonAudioPlayer>(this);
            // The listener is registered before startPlay so that callbacks fired while starting
            // reach this view rather than the old player.
            voiceManager.setVoicePlayListener(voicePlayCallBack);
            voiceManager.startPlay(recordPath);
            findViewById(R.id.btn_record_over_pause).setBackgroundResource(R.drawable.ic_audio_player_start);
        }




    public void pausePlay(){
        if(voiceManager.isPlaying()){
            btnPlayPause.setBackgroundResource(R.drawable.ic_audio_player_stop);
            voiceManager.pausePlay();
        }
    }

    public void stopPlay(){
        tvBeginTime.setText("00:00");
        tvEndTime.setText("00:00");
        findViewById(R.id.btn_record_over_pause).setBackgroundResource(R.drawable.ic_audio_player_stop);
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }

    }

    @Override
    public void onClick(View v) {
       continueOrPausePlay();
    }

    com.weltato.record.VoiceManager.VoicePlayCallBack voicePlayCallBack = new com.weltato.record.VoiceManager.VoicePlayCallBack() {
        @Override
        public void playDoing(long position, String timeStr) {

            tvBeginTime.setText(timeStr);
            // Position and length feed the same bar, so with a length of 5000 and a position of
            // 2500 the bar shows half.
            progressBar.setProgress((int)position);
        }

        @Override
        public void playFinish() {
            // Finishing resets both labels to 00:00 and the button drawable, just as a manual stop
            // does.
            stopPlay();
        }

        @Override
        public void playPause() {

        }

        @Override
        public void playStart() {

        }

        @Override
        public void voiceTotalLength(long length, String timeStr) {
            tvEndTime.setText(timeStr);
            progressBar.setMax((int)length);
        }
    };
}
