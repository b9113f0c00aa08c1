// Stand-in for the Umeng Share SDK (com.umeng.socialize.media.BaseMediaObject, not served): what every
// shared media object carries (address, title, description, thumbnail).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mUrl;
    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    protected BaseMediaObject() {
    }

    protected BaseMediaObject(String url) {
        this.mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setThumb(UMImage thumb) {
        this.mThumb = thumb;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }
}
