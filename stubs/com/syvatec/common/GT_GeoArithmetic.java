// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

import android.graphics.Point;

import com.syvatec.util.GeoPoint;

/**
 * Tolerance comparisons, rounding and geodesy on one earth model: a sphere of radius
 * EARTH_RADIUS metres; angles in degrees, azimuths clockwise from north.
 */
public class GT_GeoArithmetic {

    private static final double EPSILON = 1e-10;
    private static final double EARTH_RADIUS = 6378137.0;

    // |a - b| <= eps
    public static boolean GM_DOUBLE_EQUAL(double a, double b) {
        return Math.abs(a - b) <= EPSILON;
    }

    // a > b + eps
    public static boolean GM_DOUBLE_LARGER(double a, double b) {
        return a > b + EPSILON;
    }

    // a < b - eps
    public static boolean GM_DOUBLE_SMALLER(double a, double b) {
        return a < b - EPSILON;
    }

    public static boolean GM_ISEQUAL_DBL(double a, double b) {
        return GM_DOUBLE_EQUAL(a, b);
    }

    public static boolean GIS_DOUBLE_EQUAL(double a, double b) {
        return GM_DOUBLE_EQUAL(a, b);
    }

    public static boolean GIS_DOUBLE_LARGER(double a, double b) {
        return GM_DOUBLE_LARGER(a, b);
    }

    public static boolean GIS_DOUBLE_SMALLER(double a, double b) {
        return GM_DOUBLE_SMALLER(a, b);
    }

    public static boolean GIS_ISEQUAL_DBL(double a, double b) {
        return GM_DOUBLE_EQUAL(a, b);
    }

    public static boolean GIS_ISLARGERTHAN_DBL(double a, double b) {
        return GM_DOUBLE_LARGER(a, b);
    }

    public static boolean GIS_ISLESSTHAN_DBL(double a, double b) {
        return GM_DOUBLE_SMALLER(a, b);
    }

    // Rounds to the nearest integer.
    public static int GIS_ROUND(double v) {
        return (int) Math.round(v);
    }

    public static int GM_ROUND(double v) {
        return GIS_ROUND(v);
    }

    // Wraps an angle in degrees into [0, 360).
    public static double NormalizeAngle(double deg) {
        double d = deg % 360.0;
        if (d < 0) {
            d += 360.0;
        }
        if (d >= 360.0) {
            d -= 360.0;
        }
        return d;
    }

    // Great-circle distance in metres (haversine).
    public static double ComputeDistanceOfTwoPoints(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dlat = lat2 - lat1;
        double dlon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dlat / 2) * Math.sin(dlat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    // The same distance as ComputeDistanceOfTwoPoints, so that all distances share one model.
    public static double ComputeGaussDistance(GeoPoint a, GeoPoint b) {
        return ComputeDistanceOfTwoPoints(a, b);
    }

    // Initial azimuth from a to b in degrees, clockwise from north, in [0, 360).
    public static double ComputeAzimuthOfTwoPoints(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dlon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double y = Math.sin(dlon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dlon);
        return NormalizeAngle(Math.toDegrees(Math.atan2(y, x)));
    }

    // {distance in metres, azimuth a->b, azimuth b->a}
    public static double[] ComputeTerraDistanceandAzimuth(GeoPoint a, GeoPoint b) {
        return new double[]{ComputeDistanceOfTwoPoints(a, b), ComputeAzimuthOfTwoPoints(a, b),
                ComputeAzimuthOfTwoPoints(b, a)};
    }

    // Direct problem: the point at distM metres from 'from' along azimuthDeg goes into outPoint;
    // outAzimuth[0] gets the azimuth of travel at that point.
    public static void GetPointAndAzimuthByDistance(GeoPoint from, double azimuthDeg, double distM,
                                                    GeoPoint outPoint, double[] outAzimuth) {
        double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6);
        double lon1 = Math.toRadians(from.getLongitudeE6() / 1e6);
        double az = Math.toRadians(azimuthDeg);
        double d = distM / EARTH_RADIUS;
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(az));
        double lon2 = lon1 + Math.atan2(Math.sin(az) * Math.sin(d) * Math.cos(lat1),
                Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        double lonDeg = Math.toDegrees(lon2);
        if (lonDeg > 180) {
            lonDeg -= 360;
        } else if (lonDeg < -180) {
            lonDeg += 360;
        }
        outPoint.setCoordsE6(GIS_ROUND(Math.toDegrees(lat2) * 1e6), GIS_ROUND(lonDeg * 1e6));
        if (outAzimuth != null && outAzimuth.length > 0) {
            double y = Math.sin(az) * Math.cos(lat1);
            double x = Math.cos(d) * Math.cos(lat1) * Math.cos(az) - Math.sin(lat1) * Math.sin(d);
            outAzimuth[0] = NormalizeAngle(Math.toDegrees(Math.atan2(y, x)));
        }
    }

    // Degrees of longitude that 'metres' spans at the latitude of 'at'.
    public static double GetWidthInLongitude(GeoPoint at, double metres) {
        double lat = Math.toRadians(at.getLatitudeE6() / 1e6);
        return Math.toDegrees(metres / (EARTH_RADIUS * Math.cos(lat)));
    }

    // A new point: p turned about pivot by angleDeg in the E6 plane, clockwise with north up.
    public static GeoPoint G_RotatePointAt(double angleDeg, GeoPoint pivot, GeoPoint p) {
        double r = Math.toRadians(angleDeg);
        double dx = p.getLongitudeE6() - pivot.getLongitudeE6();
        double dy = p.getLatitudeE6() - pivot.getLatitudeE6();
        double x = pivot.getLongitudeE6() + dx * Math.cos(r) + dy * Math.sin(r);
        double y = pivot.getLatitudeE6() - dx * Math.sin(r) + dy * Math.cos(r);
        return new GeoPoint(GIS_ROUND(y), GIS_ROUND(x));
    }

    // True when the triangles t1[0..2] and t2[0..2] overlap: an edge of one crosses an edge of the
    // other, or a corner of one lies inside the other.
    public static boolean TriangleInterSect(Point[] t1, Point[] t2) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (segmentsCross(t1[i], t1[(i + 1) % 3], t2[j], t2[(j + 1) % 3])) {
                    return true;
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            if (inTriangle(t2[i], t1) || inTriangle(t1[i], t2)) {
                return true;
            }
        }
        return false;
    }

    private static long cross(Point o, Point a, Point b) {
        return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
    }

    private static boolean segmentsCross(Point a, Point b, Point c, Point d) {
        long d1 = Long.signum(cross(c, d, a));
        long d2 = Long.signum(cross(c, d, b));
        long d3 = Long.signum(cross(a, b, c));
        long d4 = Long.signum(cross(a, b, d));
        return d1 * d2 < 0 && d3 * d4 < 0;
    }

    private static boolean inTriangle(Point p, Point[] t) {
        long c1 = Long.signum(cross(t[0], t[1], p));
        long c2 = Long.signum(cross(t[1], t[2], p));
        long c3 = Long.signum(cross(t[2], t[0], p));
        if (c1 == 0 && c2 == 0 && c3 == 0) {
            return false; // degenerate triangle
        }
        boolean hasNeg = c1 < 0 || c2 < 0 || c3 < 0;
        boolean hasPos = c1 > 0 || c2 > 0 || c3 > 0;
        return !(hasNeg && hasPos);
    }
}
