package com.example.ccpaintview.view;

import java.util.ArrayList;

/**
 * The points of one stroke, in the order the pen went through them.
 */
public class PointStroke {
    public ArrayList<StrokePoint> points;

    public PointStroke(ArrayList<StrokePoint> points) {
        this.points = points;
    }
}
