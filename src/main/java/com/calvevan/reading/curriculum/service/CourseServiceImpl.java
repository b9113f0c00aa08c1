/*
 * Serves the ICourseService route. init keeps a context, startActivity opens the course audio
 * player screen with whatever is playing now, and logout passes on to the floating window manager.
 */
package com.calvevan.reading.curriculum.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvevan.common.res.entity.CurriculumEventMusicList;
import com.calvevan.common.res.router.service.ICourseService;
import com.calvevan.reading.curriculum.activity.CurriculumMusicPlayActivity;
import com.calvevan.reading.curriculum.floatwindow.FloatWindowManager;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.MusicProvider;
import com.lzx.starrysky.model.SongInfo;

import java.util.ArrayList;

@Route(path = "/course/service/CourseService", name = "课程服务")
public class CourseServiceImpl implements ICourseService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, CurriculumMusicPlayActivity.class);
        // The screen plays the course and chapter it is handed: the ones playing now, with their list.
        SongInfo playing = MusicManager.getInstance().getNowPlayingSongInfo();
        // When nothing is playing, the intent carries no extras. Otherwise the album and song ids
        // must be decimal numbers for Long.parseLong to accept them, and they are passed as the
        // pair inside CurriculumEventMusicList.
        if (playing != null) {
            intent.putExtra("curriculumAudio", new CurriculumEventMusicList(Long.parseLong(playing.getAlbumId()), Long.parseLong(playing.getSongId())));
            // The song list is copied into an ArrayList because putParcelableArrayListExtra only
            // accepts that type.
            intent.putParcelableArrayListExtra("list", new ArrayList<>(MusicProvider.getInstance().getSongInfos()));
        }
        mContext.startActivity(intent);
    }

    @Override
    public void logout() {
        FloatWindowManager.getInstance().logout();
    }
}
