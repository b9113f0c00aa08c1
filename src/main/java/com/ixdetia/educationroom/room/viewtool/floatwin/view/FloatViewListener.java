package com.ixdetia.educationroom.room.viewtool.floatwin.view;

/**
 * Taps on the floating window: its close button, a single tap and a double tap.
 */
public interface FloatViewListener {
    void onClose();

    void onClick();

    void onDoubleClick();
}
