// Stand-in for StarrySky 1.x (com.lzx.starrysky), an audio player library that no registry serves:
// MusicManager is its entry point; the app initializes it with the Application once.
package com.lzx.starrysky.manager;

import android.content.Context;

public class MusicManager {
    private static volatile MusicManager instance;
    private final Context context;

    private MusicManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initMusicManager(Context context) {
        synchronized (MusicManager.class) {
            if (instance == null) {
                instance = new MusicManager(context);
            }
        }
    }
}
