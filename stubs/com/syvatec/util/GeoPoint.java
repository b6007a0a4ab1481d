// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.util;

import com.syvatec.api.IGeoPoint;

/** A mutable geographic point in E6 units (degrees times 1e6), latitude first. */
public class GeoPoint implements IGeoPoint, Cloneable {

    private int mLatitudeE6;
    private int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    // Takes degrees.
    public GeoPoint(double latitude, double longitude) {
        this((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
    }

    @Override
    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    @Override
    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    public void setLatitudeE6(int latitudeE6) {
        mLatitudeE6 = latitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        mLongitudeE6 = longitudeE6;
    }

    public void setCoordsE6(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    @Override
    public GeoPoint clone() {
        return new GeoPoint(mLatitudeE6, mLongitudeE6);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint g = (GeoPoint) o;
        return g.mLatitudeE6 == mLatitudeE6 && g.mLongitudeE6 == mLongitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * mLatitudeE6 + mLongitudeE6;
    }
}
