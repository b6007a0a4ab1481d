// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.api;

/** A geographic point in E6 units (degrees times 1e6). */
public interface IGeoPoint {

    int getLatitudeE6();

    int getLongitudeE6();
}
