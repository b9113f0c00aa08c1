// Stand-in for the Umeng Share SDK (com.umeng.socialize.media.UMWeb, not served): a web page (link) to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
