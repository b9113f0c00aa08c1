// Stand-in for the Umeng Share SDK (com.umeng.socialize.media.UMusic, not served): music to share, given by its address.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }
}
