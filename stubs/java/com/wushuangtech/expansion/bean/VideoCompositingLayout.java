// Stand-in for the 3T RTC SDK: the mixed-video layout, a list of regions placed on the mixed
// picture in fractions (0..1) of its width and height.
package com.wushuangtech.expansion.bean;

public class VideoCompositingLayout {

    public Region[] regions;

    public static class Region {
        public int zOrder;
        public double x;
        public double y;
        public double width;
        public double height;
    }
}
