// Stand-in for the Umeng Share SDK (com.umeng.socialize.media.UMVideo, not served): a video to share, given by its address.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
