/*
 * Tests a point against the polygon copied from the vertex list at construction; an empty list
 * always gives false.
 */
package com.android.allin.tools;

import android.graphics.PointF;

import java.util.List;

/**
 * 多边形套索：判断一个点是否落在由顶点依次连成的多边形里（射线法，数边与水平射线的交点）。
 */
public class Lasso {

    private final float[] xs;
    private final float[] ys;

    public Lasso(List<PointF> points) {
        xs = new float[points.size()];
        ys = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            xs[i] = points.get(i).x;
            ys[i] = points.get(i).y;
        }
    }

    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            // The straddle test keeps the divisor nonzero. For the square
            // (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the x = 10 edge lies to its
            // right, so one toggle means inside.
            if ((ys[i] > y) != (ys[j] > y)
                    && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
