package com.ixdetia.educationroom.room.viewtool.floatwin.view;

/**
 * What the room tells its floating window while the room screen is in the background: which of
 * the teacher and the local user is on camera, that the class is over (gotoRoom), or nothing but
 * the logo.
 */
public interface IFloatView {
    void showTeacherVideo();

    void hiddenTeacherVideo();

    /** @param bCacade true shows the local user beside the teacher, false in the teacher's place */
    void showLocalVideo(boolean bCacade);

    void hiddenLocalVideo();

    void gotoRoom();

    void showLogo();

    void setFloatViewListener(FloatViewListener listener);
}
