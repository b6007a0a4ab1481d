// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/** A mutable rectangle of doubles; edges are stored as given. */
public class GT_DRect implements Cloneable {

    public double dleft;
    public double dtop;
    public double dright;
    public double dbottom;

    public GT_DRect() {
    }

    public GT_DRect(double left, double top, double right, double bottom) {
        dleft = left;
        dtop = top;
        dright = right;
        dbottom = bottom;
    }

    public double GetWidth() {
        return Math.abs(dright - dleft);
    }

    public double GetHeight() {
        return Math.abs(dbottom - dtop);
    }

    // Orders the edges so that left <= right and top <= bottom.
    public void NormalizeRect() {
        double l = Math.min(dleft, dright);
        double r = Math.max(dleft, dright);
        double t = Math.min(dtop, dbottom);
        double b = Math.max(dtop, dbottom);
        dleft = l;
        dright = r;
        dtop = t;
        dbottom = b;
    }

    // Sets this to the smallest rectangle holding a and b (either may be this).
    public void Union(GT_DRect a, GT_DRect b) {
        double l = Math.min(a.dleft, b.dleft);
        double t = Math.min(a.dtop, b.dtop);
        double r = Math.max(a.dright, b.dright);
        double bt = Math.max(a.dbottom, b.dbottom);
        dleft = l;
        dtop = t;
        dright = r;
        dbottom = bt;
    }

    public boolean IsEqual(GT_DRect r) {
        return GT_GeoArithmetic.GM_DOUBLE_EQUAL(dleft, r.dleft)
                && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dtop, r.dtop)
                && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dright, r.dright)
                && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dbottom, r.dbottom);
    }

    @Override
    public GT_DRect clone() {
        return new GT_DRect(dleft, dtop, dright, dbottom);
    }
}
