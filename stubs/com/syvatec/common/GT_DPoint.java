// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/** A point of doubles. */
public class GT_DPoint {

    public double dx;
    public double dy;

    public GT_DPoint() {
    }

    public GT_DPoint(double x, double y) {
        dx = x;
        dy = y;
    }
}
