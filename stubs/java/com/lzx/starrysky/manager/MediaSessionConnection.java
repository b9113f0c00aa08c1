// Stand-in for StarrySky 1.x (com.lzx.starrysky): the connection to the library's playback
// service. This stand-in's MusicManager plays in the app's own process, so there is no service to
// connect to, and connect() has nothing to do.
package com.lzx.starrysky.manager;

public class MediaSessionConnection {
    private static final MediaSessionConnection INSTANCE = new MediaSessionConnection();
    public static MediaSessionConnection getInstance() {
        return INSTANCE;
    }

    public void connect() {
    }
}
