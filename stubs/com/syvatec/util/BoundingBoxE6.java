// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.util;

import java.util.List;

/** A latitude/longitude box in E6 units. (0,0,0,0) serves as the empty box. */
public class BoundingBoxE6 {

    private int mLatNorthE6;
    private int mLonEastE6;
    private int mLatSouthE6;
    private int mLonWestE6;

    public BoundingBoxE6(int northE6, int eastE6, int southE6, int westE6) {
        mLatNorthE6 = northE6;
        mLonEastE6 = eastE6;
        mLatSouthE6 = southE6;
        mLonWestE6 = westE6;
    }

    // The smallest box holding every point of the list; the empty box for an empty list.
    public static BoundingBoxE6 fromGeoPoints(List<? extends GeoPoint> points) {
        if (points.isEmpty()) {
            return new BoundingBoxE6(0, 0, 0, 0);
        }
        int n = Integer.MIN_VALUE, e = Integer.MIN_VALUE, s = Integer.MAX_VALUE, w = Integer.MAX_VALUE;
        for (GeoPoint p : points) {
            n = Math.max(n, p.getLatitudeE6());
            s = Math.min(s, p.getLatitudeE6());
            e = Math.max(e, p.getLongitudeE6());
            w = Math.min(w, p.getLongitudeE6());
        }
        return new BoundingBoxE6(n, e, s, w);
    }

    public int getLatNorthE6() {
        return mLatNorthE6;
    }

    public int getLatSouthE6() {
        return mLatSouthE6;
    }

    public int getLonEastE6() {
        return mLonEastE6;
    }

    public int getLonWestE6() {
        return mLonWestE6;
    }

    public int getLatitudeSpanE6() {
        return mLatNorthE6 - mLatSouthE6;
    }

    public int getLongitudeSpanE6() {
        return mLonEastE6 - mLonWestE6;
    }

    public GeoPoint getCenter() {
        return new GeoPoint((mLatNorthE6 + mLatSouthE6) / 2, (mLonEastE6 + mLonWestE6) / 2);
    }

    // Edges included.
    public boolean contains(GeoPoint p) {
        return p.getLatitudeE6() <= mLatNorthE6 && p.getLatitudeE6() >= mLatSouthE6
                && p.getLongitudeE6() <= mLonEastE6 && p.getLongitudeE6() >= mLonWestE6;
    }

    // A new box holding this one and the other.
    public BoundingBoxE6 Union(BoundingBoxE6 other) {
        return new BoundingBoxE6(Math.max(mLatNorthE6, other.mLatNorthE6), Math.max(mLonEastE6, other.mLonEastE6),
                Math.min(mLatSouthE6, other.mLatSouthE6), Math.min(mLonWestE6, other.mLonWestE6));
    }

    public void SetBound(BoundingBoxE6 src) {
        mLatNorthE6 = src.mLatNorthE6;
        mLonEastE6 = src.mLonEastE6;
        mLatSouthE6 = src.mLatSouthE6;
        mLonWestE6 = src.mLonWestE6;
    }

    public boolean IsEqual(BoundingBoxE6 b) {
        return mLatNorthE6 == b.mLatNorthE6 && mLonEastE6 == b.mLonEastE6
                && mLatSouthE6 == b.mLatSouthE6 && mLonWestE6 == b.mLonWestE6;
    }

    // The code prints boxes in its log lines.
    @Override
    public String toString() {
        return "N:" + mLatNorthE6 + "; E:" + mLonEastE6 + "; S:" + mLatSouthE6 + "; W:" + mLonWestE6;
    }
}
