package com.ixdetia.educationroom.data;

/**
 * Page state the courseware web page reports on every document change: the page shown, the page
 * count and the id of the slide (0 when no document is open).
 */
public class DocWebChangeBean {
    private int currentPage;
    private int totalPage;
    private int slideId;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getSlideId() {
        return slideId;
    }
}
