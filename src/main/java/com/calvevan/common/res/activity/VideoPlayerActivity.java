/*
 * Plays one video whose address and title arrive as intent extras. startActivity writes the two
 * extras, and setupView reads them, hands them to the VideoJzvd view and starts playback. onPause
 * releases every player.
 */
package com.calvevan.common.res.activity;

import android.content.Context;
import android.content.Intent;

import com.project.common.base.BasicActivity;
import com.calvevan.common.res.R;
import com.calvevan.common.res.view.JZMediaExo;
import com.calvevan.common.res.view.VideoJzvd;

public class VideoPlayerActivity extends BasicActivity {

    private VideoJzvd jzVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.public_activity_videoplayer;
    }

    @Override
    public void setupView() {
        // getStringExtra yields null when the extra is absent, so an intent not built by
        // startActivity passes null on to setUp.
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String videoTitle = getIntent().getStringExtra("videoTitle");

        jzVideo = (VideoJzvd) findViewById(R.id.jz_video);

        jzVideo.setUp(videoUrl, videoTitle, 0, JZMediaExo.class);
        jzVideo.startVideo();
    }

    public static void startActivity(Context context, String videoUrl, String videoTitle) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoJzvd.releaseAllVideos();
    }
}
