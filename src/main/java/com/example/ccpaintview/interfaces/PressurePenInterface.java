package com.example.ccpaintview.interfaces;

/**
 * A brush whose stamps are drawn with a texture (a bitmap of the pen's tip): by resource id, or by
 * the class-path name of an image. An empty name draws round dots.
 */
public interface PressurePenInterface {

    void setFilterBitmapRes(int resID);

    void setFilterBitmapRes(String resString);
}
