package com.example.ccpaintview.view;

import android.graphics.Matrix;

/**
 * Helpers for the strokes of a drawing.
 */
public class PathInfo {

    /**
     * Moves every point of the stroke by the matrix (a view's zoom and scroll), in place.
     */
    public static void transformPointsOfPath(PointStroke stroke, Matrix matrix) {
        if (stroke == null || matrix == null) {
            return;
        }
        float[] xy = new float[2];
        for (StrokePoint point : stroke.points) {
            xy[0] = point.x;
            xy[1] = point.y;
            matrix.mapPoints(xy);
            point.x = xy[0];
            point.y = xy[1];
        }
    }
}
