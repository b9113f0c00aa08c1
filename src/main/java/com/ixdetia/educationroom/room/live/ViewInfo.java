package com.ixdetia.educationroom.room.live;

/**
 * Size and position, in pixels within the parent, of one video window in a multi-window layout.
 */
public class ViewInfo {
    private final int width;
    private final int height;
    private final int x;
    private final int y;

    public ViewInfo(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
