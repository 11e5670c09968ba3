package com.lannozo.lineupbuilder;

/**
 * A spot on the pitch, as percentages of screen width.
 */
public class DoublePoint {

    public final double x;
    public final double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
