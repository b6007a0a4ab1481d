/*
 * Static 2D geometry helpers with no shared state: distances, line equations and intersections,
 * point, segment, circle and triangle relations, arc length and control points of cubic Bézier
 * curves, offsets of polylines and smoothed curves, angle measurement and rotation, and a
 * cubic-equation solver. Results leave the methods through return values, through Point2D or
 * Vector3D arguments they overwrite, or through single-element arrays filled at index 0. Several
 * methods build on others: pointInTriangle calls pointLineDistance and isReflexAngle, and
 * pointLineDistance measures an angle with arcAngle and then turns points with rotatePointAbout.
 * The Bézier length routines sample cubicBezierDerivative, and offsetSmoothCurve combines
 * cornerSmoothPoints with reflectedPoint. Angle work goes through Android PointF in float
 * precision, and the two drawing helpers pass coordinates straight to a Canvas.
 */
package app.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.symbol.render.Vector3D;

import com.syvatec.common.GT_GeoArithmetic;

public class GeoUtils {

    /**
     * 计算2点之间的距离
     */
    public static double distance(Point2D pt1, Point2D pt2) {
        // Uses only coords[0] and coords[1], so any further coordinates a Point2D holds are
        // ignored.
        return Math.sqrt((pt1.coords[0] - pt2.coords[0]) * (pt1.coords[0] - pt2.coords[0]) + (pt1.coords[1] - pt2.coords[1]) * (pt1.coords[1] - pt2.coords[1]));
    }

    /**
     * 两点确定一条直线
     */
    public static boolean lineCoefficients(Point2D pt1, Point2D pt2, double[] A, double[] B, double[] C) {
        // Fills slot 0 of A, B and C so that A*x + B*y + C = 0 holds on the line, and returns
        // false without touching the arrays when the points coincide. A vertical line gives x - x1
        // = 0. Otherwise the slope form is used with B fixed at -1. For example, (0,1) and (2,5)
        // give A=2, B=-1, C=1, and (0,1) checks out as 0 - 1 + 1 = 0.
        double x1 = pt1.coords[0];
        double y1 = pt1.coords[1];
        double x2 = pt2.coords[0];
        double y2 = pt2.coords[1];
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(x1, x2)
                && GT_GeoArithmetic.GM_DOUBLE_EQUAL(y1, y2))
            return false;
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(x1, x2)) {
            A[0] = 1;
            B[0] = 0;
            C[0] = -x1;
            return true;
        } else {
            A[0] = (y2 - y1) / (x2 - x1);
            B[0] = -1;
            C[0] = y2 - A[0] * x2;
            return true;
        }

    }

    /**
     * 计算polyline的长度
     */
    public static double polylineLength(Point2D[] pPoint, int i_count) {
        // Adds the lengths of the consecutive segments among the first i_count points, so i_count
        // of 0 or 1 yields 0.
        double d_len = 0.0;
        for (int i = 1; i < i_count; i++) {
            d_len += distance(pPoint[i - 1], pPoint[i]);
        }

        return d_len;
    }

    /**
     * 计算给定点的外包矩形的中心
     */
    public static Point2D boundingCenter(Point2D[] pPoint, int i_count) {
        Point2D ptCenter = new Point2D();
        double d_min_x;
        double d_max_x;
        double d_min_y;
        double d_max_y;

        // The extremes are seeded from point 0, so the array needs at least one element even when
        // i_count is 0. The loop starts at 0 again, which only repeats that seed. For (0,0), (4,2)
        // and (2,6), x spans 0..4 and y spans 0..6, so the center is (2,3).
        d_min_x = pPoint[0].coords[0];
        d_max_x = pPoint[0].coords[0];
        d_min_y = pPoint[0].coords[1];
        d_max_y = pPoint[0].coords[1];
        for (int i = 0; i < i_count; i++) {
            if (pPoint[i].coords[0] < d_min_x)
                d_min_x = pPoint[i].coords[0];
            if (pPoint[i].coords[0] > d_max_x)
                d_max_x = pPoint[i].coords[0];
            if (pPoint[i].coords[1] < d_min_y)
                d_min_y = pPoint[i].coords[1];
            if (pPoint[i].coords[1] > d_max_y)
                d_max_y = pPoint[i].coords[1];
        }
        ptCenter.coords[0] = (d_min_x + d_max_x) / 2.0;
        ptCenter.coords[1] = (d_min_y + d_max_y) / 2.0;

        return ptCenter;
    }

    /**
     * 判断给定点与圆的位置关系
     *
     * @return 0 圆内， 1 : 圆上，2,圆外
     */
    public static int pointCirclePosition(Point2D ptCenter, double dRadius, Point2D pt) {
        double d_dist = 0.0;

        d_dist = distance(ptCenter, pt);
        // The equality test runs before the larger test, so a distance that GM_DOUBLE_EQUAL treats
        // as equal to the radius reports 1 rather than 2.
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, dRadius))
            return 1;

        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, dRadius))
            return 2;

        return 0;
    }

    /**
     * 判断圆弧与线段是否相交
     */
    public static boolean circleLineIntersection(Point2D ptCenter, double dRadius,
                                                 Point2D ptStart, Point2D ptEnd,
                                                 Point2D pt1, Point2D pt2, int[] iCount) {
        // Builds an Arc from the center, the radius and the two arc endpoints, and the Arc decides
        // against segment pt1-pt2. iCount is handed on to intersectSegment as its output slot.
        Arc circleline = new Arc(ptCenter, dRadius, ptStart, ptEnd);

        return circleline.intersectSegment(pt1, pt2, iCount);
    }

    /**
     * 判断线段是否在圆内
     */
    public static boolean segmentWithinCircle(Point2D ptCenter, double dRadius,
                                               Point2D ptStart, Point2D ptEnd) {
        // The answer comes from the Arc built on ptStart and ptEnd, through isEndpointsWithin.
        Arc circleline = new Arc(ptCenter, dRadius, ptStart, ptEnd);

        return circleline.isEndpointsWithin();
    }

    /**
     * 两圆的位置关系
     *
     * @return 0:外离，1外切，2内相交，3内切，4：内含，5：重合，6：半径无效
     */
    public static int circleCircleRelation(Point2D ptCenter1, double dRadius1,
                                           Point2D ptCenter2, double dRadius2) {
        double d_dist = 0.0;
        double d_sum = 0.0;
        double d_min = 0.0;

        // A radius that is not larger than zero returns 6 before any distance is computed.
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dRadius1, 0))
            return 6;
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dRadius2, 0))
            return 6;

        d_dist = distance(ptCenter1, ptCenter2);
        d_sum = dRadius2 + dRadius1;
        d_min = Math.abs(dRadius1 - dRadius2);

        // The branches must stay in this order because each one assumes the earlier ones failed.
        // With r1=3 and r2=1 the tangent distances are 4 and 2: a distance of 2 gives 3, a
        // distance of 1 gives 4, and a distance of 0 with equal radii reaches 5.
        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, d_sum))
            return 0;
        else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, d_sum))
            return 1;
        else if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, d_sum)
                && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, d_min))
            return 2;
        else if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, d_sum)
                && GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, d_min)
                && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dRadius2, dRadius1))
            return 3;
        else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0)
                && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dRadius2, dRadius1))
            return 5;
        else
            return 4;
    }

    /**
     * 判断点与三角形的位置关系,在内还是在外
     *
     * @return 1:在线上，2：点在三角形的一个顶点上，0：在内，-1.在外
     */
    public static int pointInTriangle(Point2D pt1, Point2D pt2, Point2D pt3, Point2D pt) {
        Point2D pt_temp = new Point2D();
        double d_dist = 0.0;
        boolean b_order1 = false;
        boolean b_order2 = false;
        boolean b_order3 = false;

        // A vertex hit is checked first, so a vertex reports 2 even though it also lies on two
        // edge lines.
        if ((GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt1.coords[0], pt.coords[0]) &&
                GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt1.coords[1], pt.coords[1])) ||
                (GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt2.coords[0], pt.coords[0]) &&
                        GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt2.coords[1], pt.coords[1])) ||
                (GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt3.coords[0], pt.coords[0]) &&
                        GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt3.coords[1], pt.coords[1]))) {
            return 2;
        }
        // pointLineDistance measures to the whole line through the two vertices, and the foot it
        // writes into pt_temp is not used here.
        d_dist = pointLineDistance(pt1, pt2, pt, pt_temp);
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0)) {
            return 1;
        }

        d_dist = pointLineDistance(pt2, pt3, pt, pt_temp);
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
            return 1;

        d_dist = pointLineDistance(pt1, pt3, pt, pt_temp);
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
            return 1;

        // Each call measures the angle at one vertex from the next vertex to pt. A point inside
        // lies on the same turning side of all three edges, whatever the triangle's winding, so
        // three equal flags mean inside.
        b_order1 = isReflexAngle(pt1, pt2, pt);
        b_order2 = isReflexAngle(pt2, pt3, pt);
        b_order3 = isReflexAngle(pt3, pt1, pt);
        if (b_order1 == b_order2 && b_order2 == b_order3)
            return 0;

        return -1;
    }

    /**
     * 计算坐标点间的距离
     */
    public static double coordDistance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * 绘制线段
     */
    public static boolean drawLine(Canvas graphics, Paint pen, Point2D ptPoint1, Point2D ptPoint2) {
        // Coordinates are narrowed to float for the Canvas call, and the result is always true.
        graphics.drawLine((float) ptPoint1.coords[0], (float) ptPoint1.coords[1],
                (float) ptPoint2.coords[0], (float) ptPoint2.coords[1], pen);
        return true;
    }

    /**
     * 绘制圆
     */
    public static boolean drawCircle(Canvas graphics, Paint pen, Point2D ptPointCenter, double dRadius) {
        graphics.drawCircle((float) ptPointCenter.coords[0],
                (float) ptPointCenter.coords[1], (float) dRadius, pen);
        return true;
    }

    // 直线交点
    public static Vector3D lineIntersection(Vector3D p1, Vector3D p2,
                                            Vector3D p3, Vector3D p4) {
        Vector3D pt = new Vector3D();

        double b1, b2;
        double k1, k2;
        double x, y;
        // Uses exact == on x, not the GM_DOUBLE helpers, to detect vertical lines. Two vertical
        // lines, or equal slopes, return p2 instead of a crossing.
        if (p2.x == p1.x) {
            pt.x = p2.x;
            if (p3.x == p4.x) {
                pt.y = p2.y;
            } else {
                k2 = (p4.y - p3.y) / (p4.x - p3.x);
                b2 = p3.y - k2 * p3.x;
                pt.y = k2 * pt.x + b2;
            }
        } else if (p3.x == p4.x) {
            pt.x = p3.x;
            k1 = (p2.y - p1.y) / (p2.x - p1.x);
            b1 = p1.y - k1 * p1.x;
            pt.y = k1 * pt.x + b1;
        } else {
            k1 = (p2.y - p1.y) / (p2.x - p1.x);
            k2 = (p4.y - p3.y) / (p4.x - p3.x);
            if (k1 == k2) {
                pt.x = p2.x;
                pt.y = p2.y;
            } else {
                b1 = p1.y - k1 * p1.x;
                b2 = p3.y - k2 * p3.x;
                // Solves k1*x + b1 = k2*x + b2. For (0,0)-(2,2) against (0,2)-(2,0): k1=1, b1=0,
                // k2=-1, b2=2, so x=1 and y=1.
                x = (b2 - b1) / (k1 - k2);
                pt.x = x;
                y = k2 * x + b2;
                pt.y = y;
            }
        }
        return pt;
    }

    /**
     * Finds by bisection the curve parameter t1 at which the arc length from t=0 reaches length,
     * with jd used as the length tolerance. It then overwrites pt[0] with the curve point at t1
     * and pt[1] with that point plus the derivative there, and returns -t1. When length exceeds
     * the whole curve it returns that total length as a positive number and leaves pt unchanged. A
     * length of 0 or less uses t1=0.
     */
    public static double bezierTAtLength(Vector3D[] pt, double length, double jd) {
        double len1;
        double t1;
        if (length <= 0.0) {
            len1 = 0.0;
            t1 = 0.0;
        } else {
            // 二分发查找t
            double tmin = 0.0, tmax = 1.0;
            // The total length is measured with 2 panels. Each bisection step below measures [0,
            // t1] with a single panel.
            len1 = bezierSegmentLength(pt, 0.0, 1.0, 2.0);
            // 如果输入长度大于曲线长度
            if (length > len1)
                return len1;
            else if (length == len1) {
                t1 = 1.0;
            } else
                while (true) {
                    // 计算中点
                    t1 = (tmax + tmin) / 2.0;
                    double t3 = t1 / 10.0;
                    // If the partial length overshoots, the upper bracket drops to t1, otherwise
                    // the lower bracket rises. For example, the first probe at 0.5 that overshoots
                    // narrows the search to [0, 0.5], and the next probe is 0.25.
                    len1 = bezierSegmentLength(pt, 0.0, t1, 1.0);
                    if (len1 > length) {
                        tmax = t1;
                    } else {
                        if (t1 == 1.0) {
                            return len1;
                        }
                        tmin = t1;
                    }
                    // The loop ends when the length is within jd of the target or the bracket is
                    // narrower than 0.001, whichever comes first.
                    if (Math.abs(len1 - length) < jd)
                        break;
                    if (Math.abs(tmax - tmin) < 1e-3)
                        break;
                }
        }
        // 计算曲线上的位置点
        // X = p0*(-t3+3*(t2-t1)+1)+p1*3*(t3-2*t2+t1)+p2*3*(t2-t3)+p3*t3;
        double t2 = t1 * t1;
        double t3 = t2 * t1;
        double a1 = -t3 + 3 * (t2 - t1) + 1;
        double a2 = 3 * (t3 - 2 * t2 + t1);
        double a3 = 3 * (t2 - t3);

        // The weights a1..a3 and t3 are (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3, so (x2, y2) is the
        // curve point at t1.
        double x2 = a1 * pt[0].x + a2 * pt[1].x + a3 * pt[2].x + t3 * pt[3].x;
        double y2 = a1 * pt[0].y + a2 * pt[1].y + a3 * pt[2].y + t3 * pt[3].y;
        // Same derivative weights as cubicBezierDerivative.
        a1 = -3 * (t2 - 2 * t1 + 1);
        a2 = 3 - 12 * t1 + 9 * t2;
        a3 = 6 * t1 - 9 * t2;
        double a4 = 3 * t2;
        // pt[1] is rewritten before pt[0] because this sum still reads the original pt[0]. The x
        // line changes only pt[1].x, so the y line still sees the original pt[1].y.
        pt[1].x = a1 * pt[0].x + a2 * pt[1].x + a3 * pt[2].x + a4 * pt[3].x
                + x2;
        pt[1].y = a1 * pt[0].y + a2 * pt[1].y + a3 * pt[2].y + a4 * pt[3].y
                + y2;
        pt[0].x = x2;
        pt[0].y = y2;
        // The negated parameter is 0 or less, which lets a caller tell it apart from the positive
        // total length returned when the request is too long.
        return -t1;
    }

    /**
     * Arc length from t=0 to t, split into jd panels.
     */
    public static float bezierLength(final Vector3D[] Bzpt, final double t,
                                     final double jd) {
        return bezierSegmentLength(Bzpt, 0, t, jd);
    }

    /**
     * Approximates the arc length between t0 and t1 by splitting the range into panels and taking
     * a weighted sum of the speed |B'(t)| at 8 evenly spaced samples in each panel. Both limits
     * are clamped into [0, 1].
     */
    public static float bezierSegmentLength(final Vector3D[] Bzpt,
                                            double t0, double t1, final double jd) {
        // The weights sum to 2 * (751 + 3577 + 1323 + 2989) = 17280, the divisor used below, and
        // they are symmetric about the middle.
        final double realnum[] = { 751, 3577, 1323, 2989, 2989, 1323, 3577,
                751 };

        if (t0 < 0)
            t0 = 0;
        if (t1 > 1)
            t1 = 1;

        double t3, dt, Len, t2, Len1 = 0;
        // 分成jd段进行计算
        t3 = ((t1 - t0) / jd); // 分段参数
        // Seven gaps separate the eight samples, so the first and last samples fall on the panel's
        // two ends.
        dt = t3 / (realnum.length - 1); // 每N等分
        double t4 = t0;
        // The loop runs ceil(jd) times over panels (t1-t0)/jd wide, so only a whole jd covers
        // exactly [t0, t1]. A jd of 0 gives no panels and a length of 0.
        for (int j = 0; j < jd; j++) {
            // 处理一段
            Len = 0;
            t2 = t4;
            for (int i = 0; i < realnum.length; i++) {
                double ax, ay;
                // cubicBezierDerivative yields the derivative, so sqrt(ax^2 + ay^2) is the speed |B'(t)|,
                // and the weighted sum approximates the arc length integral.
                ax = cubicBezierDerivative(Bzpt[0].x, Bzpt[1].x, Bzpt[2].x, Bzpt[3].x,
                        t2);
                ay = cubicBezierDerivative(Bzpt[0].y, Bzpt[1].y, Bzpt[2].y, Bzpt[3].y,
                        t2);
                Len += realnum[i] * Math.sqrt(ax * ax + ay * ay);
                t2 += dt;
            }
            // Dividing by the weight total turns the sum into a mean speed times the panel width.
            // For the straight control points (0,0), (1,0), (2,0), (3,0) the speed is 3
            // everywhere, so each panel adds 3 * t3 and [0,1] totals 3.
            Len = t3 * Len / 17280;
            Len1 += Len;

            t4 += t3;
        }
        return (float) Len1;
    }

    /**
     * Works on the corner at p2 between neighbours p3 and p1. It picks a base point on the chord
     * p3-p1 and, for each neighbour, a point off p2 on that neighbour's side through
     * perpendicularPoints. The results for p3 go to x1/y1 and those for p1 go to x2/y2. When con
     * is 1 or 2, the arm to p3 or to p1 counts double in the weighting.
     */
    public static void offsetCornerPoints(double Rate, double con,
                                          double p3x, double p3y, double p1x, double p1y, double p2x,
                                          double p2y, double[] x1, double[] y1, double[] x2, double[] y2) {
        double[] x = new double[1];
        double[] y = new double[1];

        double L1 = Math.sqrt(1 * (p2x - p3x) * (p2x - p3x) + 1
                * (p2y - p3y) * (p2y - p3y));
        double L2 = Math.sqrt(1 * (p1x - p2x) * (p1x - p2x) + 1
                * (p1y - p2y) * (p1y - p2y));
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(con, 1)) {
            L1 *= 2;
        }
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(con, 2)) {
            L2 *= 2;
        }
        // The base point lies on segment p3-p1 at fraction L1/(L1+L2) from p3, so equal arms give
        // the midpoint. L1+L2 must be nonzero, which needs p2 to differ from p1 or p3.
        double x0 = (L1 * p1x + L2 * p3x) / (L1 + L2);
        double y0 = (L1 * p1y + L2 * p3y) / (L1 + L2);

        perpendicularPoints(Rate, p3x, p3y, x0, y0, p2x, p2y, x,
                y);
        x1[0] = x[0];
        y1[0] = y[0];
        perpendicularPoints(Rate, p1x, p1y, x0, y0, p2x, p2y, x,
                y);
        x2[0] = x[0];
        y2[0] = y[0];
    }

    /**
     * Places a point at distance |p3-p2|/Rate from p2, perpendicular to the direction from (x1,y1)
     * to p2, and on p3's side.
     */
    public static void perpendicularPoints(double Rate, double x3,
                                           double y3, double x1, double y1, double x2, double y2,
                                           double[] x30, double[] y30) {
        double L1, L2;
        L1 = Math.sqrt(1 * (x2 - x1) * (x2 - x1) + 1 * (y2 - y1)
                * (y2 - y1));
        // When (x1,y1) is within distance 1 of p2 the direction is not used, and the result is the
        // point 1/Rate of the way from p2 toward p3.
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(L1, 1)) {
            x30[0] = x2 - 1 * (x2 - x3) / Rate;
            y30[0] = y2 - 1 * (y2 - y3) / Rate;
            return;
        }

        L2 = Math.sqrt(1 * (x3 - x2) * (x3 - x2) + 1 * (y3 - y2)
                * (y3 - y2))
                / Rate;

        // 出发点的垂线
        double[] temp1 = new double[1];
        double[] temp2 = new double[1];
        double[] temp3 = new double[1];
        double[] temp4 = new double[1];
        // Yields the two perpendicular candidates at distance L2 from p2. For example, with
        // (x1,y1)=(-5,0), p2=(0,0), p3=(3,4) and Rate 2, L2 is 2.5, the candidates are (0,-2.5)
        // and (0,2.5), and p3 is nearer to (0,2.5).
        offsetPerpendicular(L2, x1, y1, x2, y2, temp1, temp2, temp3, temp4);
        double p2x = temp1[0];
        double p2y = temp2[0];
        double p1x = temp3[0];
        double p1y = temp4[0];
        L1 = 1 * (x3 - p1x) * (x3 - p1x) + 1 * (y3 - p1y)
                * (y3 - p1y);
        L2 = 1 * (x3 - p2x) * (x3 - p2x) + 1 * (y3 - p2y)
                * (y3 - p2y);

        // Squared distances are enough for choosing the nearer candidate. A tie keeps the first
        // candidate, which came from temp1 and temp2.
        if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(L1, L2)) {
            x30[0] = p2x;
            y30[0] = p2y;
        } else {
            x30[0] = p1x;
            y30[0] = p1y;
        }
    }

    /**
     * Offsets the polyline by r on both sides. rp uses the normal (-sin, cos) of each heading and
     * lp the opposite one. At inner vertices the offset follows the bisector of the two headings,
     * lengthened so that the result stays at distance r from both segments. iCount must be at
     * least 2, and lp and rp must already hold iCount Point2D objects.
     */
    public static void offsetPolyline(Point2D[] pPoints,
                                      int iCount, double r, Point2D[] lp, Point2D[] rp) {
        double p, q, halve, err;

        q = Math.atan2(pPoints[1].coords[1] - pPoints[0].coords[1], pPoints[1].coords[0]
                - pPoints[0].coords[0]);

        // The first vertex has only one segment, so its offset is plain r along that segment's
        // normal.
        rp[0].coords[0] = pPoints[0].coords[0] - r * Math.sin(q);
        rp[0].coords[1] = pPoints[0].coords[1] + r * Math.cos(q);
        lp[0].coords[0] = pPoints[0].coords[0] + r * Math.sin(q);
        lp[0].coords[1] = pPoints[0].coords[1] - r * Math.cos(q);

        for (int i = 1; i < iCount - 1; i++) {
            p = q;
            q = Math.atan2(pPoints[i + 1].coords[1] - pPoints[i].coords[1], pPoints[i + 1].coords[0]
                    - pPoints[i].coords[0]);
            // For headings 0 and 90 degrees, halve is 45 degrees and cos(-45 degrees) is about
            // 0.707, so err is about 1.414r. The right offset then lands at P + r(-1, 1), which is
            // distance r from both lines.
            halve = (p + q) / 2;

            if (!GT_GeoArithmetic
                    .GM_DOUBLE_EQUAL(Math.cos((p - q) / 2.0), 0.0)) {
                // When atan2 wraps between neighbours, the cosine turns negative and flips err,
                // which keeps the side correct. With headings 170 and -170 degrees, halve is 0 and
                // err is about -1.015r, so rp lands on the (0,-1) side, the same as for the true
                // 180-degree bisector.
                err = r / Math.cos((p - q) / 2.0);

                rp[i].coords[0] = pPoints[i].coords[0] - err * Math.sin(halve);
                rp[i].coords[1] = pPoints[i].coords[1] + err * Math.cos(halve);
                lp[i].coords[0] = pPoints[i].coords[0] + err * Math.sin(halve);
                lp[i].coords[1] = pPoints[i].coords[1] - err * Math.cos(halve);
            } else {
                // A cosine of zero means the path turns straight back, so the miter length is
                // unbounded. The previous offsets are reused instead.
                rp[i].coords[0] = rp[i - 1].coords[0];
                rp[i].coords[1] = rp[i - 1].coords[1];
                lp[i].coords[0] = lp[i - 1].coords[0];
                lp[i].coords[1] = lp[i - 1].coords[1];
            }
        }

        // The last vertex uses the heading of the final segment only.
        q = Math.atan2(pPoints[iCount - 1].coords[1]
                - pPoints[iCount - 2].coords[1], pPoints[iCount - 1].coords[0]
                - pPoints[iCount - 2].coords[0]);

        rp[iCount - 1].coords[0] = pPoints[iCount - 1].coords[0]
                - r * Math.sin(q);
        rp[iCount - 1].coords[1] = pPoints[iCount - 1].coords[1]
                + r * Math.cos(q);
        lp[iCount - 1].coords[0] = pPoints[iCount - 1].coords[0]
                + r * Math.sin(q);
        lp[iCount - 1].coords[1] = pPoints[iCount - 1].coords[1]
                - r * Math.cos(q);
    }

    /**
     * Expresses p3 in a frame with origin p1 and axis toward p2. l1 is the projection of p1→p3
     * onto that axis, and l2 is the perpendicular distance, which is never negative. The cosine
     * comes from the law of cosines with A as the squared opposite side. For p1=(0,0), p2=(4,0)
     * and p3=(1,2): A=13, B=4, C=√5, cos=1/√5, so l1=1 and l2=2.
     */
    public static void localCoordinates(Vector3D p1, Vector3D p2,
                                        Vector3D p3, double[] l1, double[] l2) {
        double COS, SIN;

        double A, B, C;
        A = (p3.x - p2.x) * (p3.x - p2.x) + (p3.y - p2.y) * (p3.y - p2.y);
        B = Math
                .sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
                        * (p1.y - p2.y));
        C = Math
                .sqrt((p1.x - p3.x) * (p1.x - p3.x) + (p1.y - p3.y)
                        * (p1.y - p3.y));

        if (C == 0 || B == 0) {
            l2[0] = 0;
            l1[0] = 0;
        } else {
            if (A == 0) {
                l1[0] = B;
                l2[0] = 0;
            } else {
                // The sine is taken as a non-negative root, so l2 does not tell which side of the
                // axis p3 lies on.
                COS = (B * B + C * C - A) / 2.0 / B / C;

                SIN = Math.sqrt(1.0 - COS * COS);
                l1[0] = C * COS;
                l2[0] = C * SIN;
            }
        }
    }

    /**
     * The same panel and weight scheme as bezierSegmentLength, reading coords[0] and coords[1] of
     * Point2D control points instead of Vector3D x and y.
     */
    public static float bezierLengthPoints(final Point2D[] Bzpt,
                                           double t0, double t1, final double jd) {
        final double realnum[] = { 751, 3577, 1323, 2989, 2989, 1323, 3577,
                751 };

        if (t0 < 0)
            t0 = 0;
        if (t1 > 1)
            t1 = 1;

        double t3, dt, Len, t2, Len1 = 0;
        // 分成jd段进行计算
        t3 = ((t1 - t0) / jd); // 分段参数
        dt = t3 / (realnum.length - 1); // 每N等分
        double t4 = t0;
        for (int j = 0; j < jd; j++) {
            // 处理一段
            Len = 0;
            t2 = t4;
            for (int i = 0; i < realnum.length; i++) {
                double ax, ay;
                ax = cubicBezierDerivative(Bzpt[0].coords[0], Bzpt[1].coords[0], Bzpt[2].coords[0],
                        Bzpt[3].coords[0], t2);
                ay = cubicBezierDerivative(Bzpt[0].coords[1], Bzpt[1].coords[1], Bzpt[2].coords[1],
                        Bzpt[3].coords[1], t2);

                Len += realnum[i] * Math.sqrt(ax * ax + ay * ay);
                t2 += dt;
            }
            Len = t3 * Len / 17280;
            Len1 += Len;

            t4 += t3;
        }
        return (float) Len1;
    }

    /*
     * PURPOSE: To return X or Y component of the derivative at t on Bezier
     * curve in range of 0 - 1
     */
    public static double cubicBezierDerivative(double x1, double x2, double x3, double x4,
                                     double t) {

        // The weights are the derivatives of the cubic Bernstein basis: -3(1-t)^2, 3(1-t)(1-3t),
        // 3t(2-3t) and 3t^2. At t=0 this reduces to 3(x2-x1), and at t=1 to 3(x4-x3).
        double a1, a2, a3, a4, x;
        double t2 = t * t;

        a1 = -3.0 * t2 + 6.0 * t - 3.0;
        a2 = 9.0 * t2 - 12.0 * t + 3.0;
        a3 = -9.0 * t2 + 6.0 * t;
        a4 = 3.0 * t2;

        x = x1 * a1 + x2 * a2 + x3 * a3 + x4 * a4;

        return x;
    }

    /**
     * Classifies pt from distances alone, with no collinearity test. It returns 0 when pt is
     * strictly closer to both endpoints than the segment length, 3 when it is farther from either,
     * 1 or 2 when it coincides with pt1 or pt2, and 4 otherwise.
     */
    public static int pointSegmentPosition(Point2D pt1, Point2D pt2, Point2D pt) {
        double d = distance(pt1, pt2);
        double d1 = distance(pt1, pt);
        double d2 = distance(pt2, pt);

        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d1, d)
                && GT_GeoArithmetic.GM_DOUBLE_SMALLER(d2, d))
            return 0;

        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d1, d)
                || GT_GeoArithmetic.GM_DOUBLE_LARGER(d2, d))
            return 3;

        // These tests run only after both strict checks fail. For segment (0,0)-(4,0), the point
        // (0,0) has d1=0 and d2=4, so it skips 0 and 3 and returns 1. The point (2,1) returns 0,
        // and (8,0) returns 3.
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d1, 0))
            return 1;
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d2, 0))
            return 2;

        // Reached when the distances sit on the boundary, such as the apex of an equilateral
        // triangle over the segment, where d1 = d2 = d.
        return 4;
    }

    /**
     * Builds two side points for each vertex of the path that starts at s[starto]. sl[startl+i]
     * lies toward the previous vertex and sr[startr+i] toward the next, and reflections fill the
     * open ends. For N of 3 or more the loop reads s up to index starto+N, so s needs N+1 points.
     */
    public static void offsetSmoothCurve(Vector3D[] s, int starto, int N,
                                         Vector3D[] sr, int startr, Vector3D[] sl, int startl) {
        double[] x4 = new double[1];
        double[] y4 = new double[1];
        double[] x5 = new double[1];
        double[] y5 = new double[1];

        // With N equal to 2, the start's outgoing point and the end's incoming point both become
        // the midpoint of the two vertices.
        if (N == 2) {
            sr[startr + 0].x = sl[startl + 1].x = (s[starto + 0].x + s[starto + 1].x) / 2.0;
            sr[startr + 0].y = sl[startl + 1].y = (s[starto + 0].y + s[starto + 1].y) / 2.0;
            return;
        }
        // s为偏移途中的点。sr和sl分别为左右两边偏移的结果。
        for (int i = 1; i < N; i++) {
            // A Rate0 of 8 and a Rate of 3 fix how strongly unequal arms tilt the tangent and how
            // far the side points sit from the vertex.
            cornerSmoothPoints(8, 3, s[starto + i - 1].x,
                    s[starto + i - 1].y, s[starto + i].x, s[starto + i].y,
                    s[starto + i + 1].x, s[starto + i + 1].y, x4, y4, x5, y5);
            sl[startl + i].x = x4[0];
            sl[startl + i].y = y4[0];
            sr[startr + i].x = x5[0];
            sr[startr + i].y = y5[0];

            // sl[startl+1] was written earlier in this same iteration, and the start's outgoing
            // point is its mirror across the perpendicular bisector of s0-s1. This step therefore
            // depends on that write having happened first.
            if (i == 1) {
                double[] x = new double[1];
                double[] y = new double[1];
                reflectedPoint(0.6, s[starto + 0].x,
                        s[starto + 0].y, s[starto + 1].x, s[starto + 1].y,
                        sl[startl + 1].x, sl[startl + 1].y, x, y);
                sr[startr + 0].x = x[0];
                sr[startr + 0].y = y[0];

            }
            // This runs after cornerSmoothPoints in the same iteration, so the mirrored value
            // replaces the sl point just computed for the last vertex.
            if (i == N - 1) {
                double[] x = new double[1];
                double[] y = new double[1];
                reflectedPoint(0.6, s[starto + i].x,
                        s[starto + i].y, s[starto + i - 1].x, s[starto + i
                                - 1].y, sr[startr + i - 1].x, sr[startr + i - 1].y,
                        x, y);
                sl[startl + i].x = x[0];
                sl[startl + i].y = y[0];

            }
        }
    }

    /**
     * Computes two side points around the corner p2. x4/y4 lies on the p1 side and x5/y5 on the p3
     * side, both along a tangent that is parallel to chord p1-p3 when the arms are equal. They sit
     * L1/Rate and L2/Rate from p2 in that case.
     */
    public static void cornerSmoothPoints(double Rate0, double Rate,
                                          double x1, double y1, double x2, double y2, double x3,
                                          double y3, double[] x4, double[] y4, double[] x5,
                                          double[] y5) {
        double x0, y0;
        double x, y;
        double L1, L2, L3;
        L1 = L2 = L3 = 0;
        // (x,y) is p2 shifted by the chord vector p3-p1, so that x - x2 starts out as the tangent
        // direction.
        x = x2 + (x3 - x1);
        y = y2 + (y3 - y1);
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(x1, x3)) {
            y0 = y;
            x0 = x1;
        } else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(y1, y3)) {
            x0 = x;
            y0 = y1;
        } else {
            // Intersects the chord line y = kx + b1 with the perpendicular through (x,y), giving
            // (x0,y0), the foot of (x,y) on the chord line. Vertical and horizontal chords are
            // handled above to avoid dividing by k or by zero.
            double k = 1 * (y3 - y1) / (x3 - x1);
            double b1 = y1 - x1 * k;
            double b2 = y + x / k;
            double Xa = (b2 - b1) / (k + 1.0 / k);
            double Ya = k * Xa + b1;
            x0 = Xa;
            y0 = Ya;
        }
        L3 = Math.sqrt(1 * (x2 - x) * (x2 - x) + 1 * (y2 - y)
                * (y2 - y));
        double Rate1 = 1;
        L1 = Math.sqrt(1 * (x1 - x2) * (x1 - x2) + 1 * (y1 - y2)
                * (y1 - y2));
        L2 = Math.sqrt(1 * (x2 - x3) * (x2 - x3) + 1 * (y2 - y3)
                * (y2 - y3));
        if (L1 + L2 > 0.0) {
            // Rate1 scales the perpendicular part of the tangent. With equal arms it is 1. With L2
            // = 3*L1 and Rate0 = 8 it becomes 1 + 2*8/4 = 5, which tilts the tangent toward the
            // longer arm.
            Rate1 = 1. + (L2 - L1) * Rate0 / (L2 + L1);
        }
        x = x0 + (x - x0) * Rate1;
        y = y0 + (y - y0) * Rate1;

        // L3 is |p3-p1| and is zero only when p1 and p3 coincide. Replacing it by 1 keeps the
        // divisions below finite.
        if (L3 == 0) {
            L3 = 1;
        }

        // For p1=(0,0), p2=(1,1), p3=(2,0) and Rate 3: x=(3,1), Rate1=1, L3=2, and L1=L2=√2. The
        // points are (0.529,1) and (1.471,1).
        x4[0] = x2 + (x2 - x) * L1 / (Rate * L3);
        y4[0] = y2 + (y2 - y) * L1 / (Rate * L3);
        x5[0] = x2 + (x - x2) * L2 / (Rate * L3);
        y5[0] = y2 + (y - y2) * L2 / (Rate * L3);
    }

    /**
     * Mirrors p3 across the perpendicular bisector of p1-p2, takes the point on ray p1→p2 at the
     * same distance from p1 as that mirror image, and returns the blend that goes Rate of the way
     * from that ray point to the mirror image.
     */
    public static void reflectedPoint(double Rate, double x1, double y1,
                                      double x2, double y2, double x3, double y3, double[] x, double[] y) {
        double xx, yy;
        // For a horizontal or vertical p1-p2 the bisector is vertical or horizontal, so mirroring
        // only flips one coordinate about the midpoint.
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(Math.abs(y1 - y2), 0)) {
            xx = x1 + x2 - x3;
            yy = y3;
        } else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(Math.abs(x1 - x2), 0)) {
            xx = x3;
            yy = y1 + y2 - y3;
        } else {
            // b1 defines the bisector y = -x/k + b1 through the midpoint, and b2 the line through
            // p3 with slope k. Their intersection is the foot on the bisector, and doubling it
            // minus p3 gives the mirror.
            double k = 1 * (y1 - y2) / (x1 - x2);
            double b1 = (y2 + y1) / 2 + (x1 + x2) / (2 * k);
            double b2 = y3 - k * x3;
            xx = (b1 - b2) / (k + 1. / k);
            yy = k * xx + b2;
            xx = 2 * xx - x3;
            yy = 2 * yy - y3;
        }
        double L1, L2;
        double x0, y0;
        L1 = Math.sqrt(1 * (x1 - x2) * (x1 - x2) + 1
                * (y1 - y2) * (y1 - y2));
        L2 = Math.sqrt(1 * (x1 - xx) * (x1 - xx) + 1
                * (y1 - yy) * (y1 - yy));
        // A zero-length p1-p2 gives no direction, so the ray point falls back to p1.
        if (L1 > 0.0) {
            x0 = x1 + (x2 - x1) * L2 / L1;
            y0 = y1 + (y2 - y1) * L2 / L1;
        } else {
            x0 = x1;
            y0 = y1;
        }

        // For p1=(0,0), p2=(2,0), p3=(1.5,1) and Rate 0.6: the mirror is (0.5,1), L2 is about
        // 1.118, the ray point is (1.118,0), and the result is about (0.747,0.6).
        x[0] = x0 + (xx - x0) * Rate;
        y[0] = y0 + (yy - y0) * Rate;
    }

    /**
     * Scales the direction from p2 to p1 to length L2 and turns it by plus and minus 90 degrees
     * about p2. This gives the two points at distance L2 from p2 on the perpendicular to p1-p2.
     */
    public static void offsetPerpendicular(double L2, double x1,
                                           double y1, double x2, double y2, double[] x3, double[] y3,
                                           double[] x4, double[] y4) {
        double L1 = Math.sqrt(1 * (x1 - x2) * (x1 - x2) + 1
                * (y1 - y2) * (y1 - y2));
        double x, y;
        // Coincident points fall back to the +x direction, which yields (x2, y2+L2) and (x2,
        // y2-L2).
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(L1, 0)) {
            x = L2;
            y = 0;
        } else {
            x = L2 * (x1 - x2) / L1;
            y = L2 * (y1 - y2) / L1;
        }
        x3[0] = -y + x2;
        y3[0] = x + y2;
        x4[0] = y + x2;
        y4[0] = -x + y2;
    }

    /**
     * With p1 moved to the origin, it compares p3's squared distances to the two quarter-turns of
     * direction p1→p2, (y2,-x2) and (-y2,x2).
     */
    public static int sideOfLine(double x1, double y1, double x2,
                                 double y2, double x3, double y3) {
        x2 -= x1;
        y2 -= y1;
        x3 -= x1;
        y3 -= y1;
        double xx1, yy1;
        xx1 = y2;
        yy1 = -x2;
        double xx2, yy2;
        xx2 = -y2;
        yy2 = x2;

        // L1 - L2 expands to 4*(x2*y3 - y2*x3), so the method returns 1 when that cross product is
        // positive and 0 for the other side or a point on the line.
        double L1 = 1 * (x3 - xx1) * (x3 - xx1) + 1
                * (y3 - yy1) * (y3 - yy1);
        double L2 = 1 * (x3 - xx2) * (x3 - xx2) + 1
                * (y3 - yy2) * (y3 - yy2);

        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(L1, L2))
            return 1;

        return 0;
    }

    /**
     * Gives the point at distance L2 from p1 toward p2, or p1 itself when the two coincide. For
     * p1=(0,0), p2=(3,4) and L2=10 this is (6,8).
     */
    public static void extendPointForward(double L2, double x1, double y1,
                                          double x2, double y2, double[] x0, double[] y0) {
        double L1 = Math.sqrt(1 * (x1 - x2) * (x1 - x2) + 1
                * (y1 - y2) * (y1 - y2));
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(L1, 0)) {
            x0[0] = x1;
            y0[0] = y1;
        } else {
            x0[0] = x1 + (x2 - x1) * L2 / L1;
            y0[0] = y1 + (y2 - y1) * L2 / L1;
        }
    }

    /**
     * Same as extendPointForward but away from p2. The same inputs give (-6,-8).
     */
    public static void extendPointBackward(double L2, double x1, double y1,
                                           double x2, double y2, double[] x0, double[] y0) {
        double L1 = Math.sqrt(1 * (x1 - x2) * (x1 - x2) + 1
                * (y1 - y2) * (y1 - y2));
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(L1, 0)) {
            x0[0] = x1;
            y0[0] = y1;
        } else {
            x0[0] = x1 + (x1 - x2) * L2 / L1;
            y0[0] = y1 + (y1 - y2) * L2 / L1;
        }
    }

    /**
     * 计算开始圆弧和结束圆弧之间的扫描角度
     *
     * @param dAngleStart 圆弧的开始角度
     * @param dAngleEnd   圆弧的结束角度
     * @return 扫描角度
     */
    public static double sweepAngle(double dAngleStart, double dAngleEnd) {
        // Adds 360 only once, so inputs in [0,360) give a sweep in [0,360): 350 to 10 yields 20,
        // and equal angles yield 0.
        double d_sweep = 0.0;

        d_sweep = dAngleEnd - dAngleStart;
        if (d_sweep < 0.0)
            d_sweep += 360;

        return d_sweep;
    }

    /**
     * 求直线pt1-pt2方向上距pt1为d的点
     */
    public static boolean offsetPointByDistance(Point2D pt1, Point2D pt2, double d, Point2D pt) {
        double a1;
        double x1, y1;
        double x2, y2;

        // Returns false for coincident points. Otherwise it writes into pt the point on the line
        // at distance |d| from pt1, toward pt2 when d is positive and away from it when d is
        // negative. Horizontal and vertical lines shift one coordinate directly.
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt1.coords[0], pt2.coords[0]) &&
                GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt1.coords[1], pt2.coords[1]))
            return false;

        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt1.coords[1], pt2.coords[1])) {
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt2.coords[0], pt1.coords[0])) {
                pt.coords[0] = pt1.coords[0] + d;
                pt.coords[1] = pt1.coords[1];
            } else {
                pt.coords[0] = pt1.coords[0] - d;
                pt.coords[1] = pt1.coords[1];
            }
            return true;
        }

        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt1.coords[0], pt2.coords[0])) {
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt2.coords[1], pt1.coords[1])) {
                pt.coords[0] = pt1.coords[0];
                pt.coords[1] = pt1.coords[1] + d;
            } else {
                pt.coords[0] = pt1.coords[0];
                pt.coords[1] = pt1.coords[1] - d;
            }
            return true;
        }

        // a1 is dx/dy, so the two candidates are pt1 ± (a1, 1)*d/√(1+a1²). The y stored into pt
        // here is replaced by the choice below.
        a1 = (pt2.coords[0] - pt1.coords[0]) / (pt2.coords[1] - pt1.coords[1]);
        x1 = pt1.coords[0] + a1 * d / Math.sqrt(1 + a1 * a1);
        x2 = pt1.coords[0] - a1 * d / Math.sqrt(1 + a1 * a1);
        y1 = pt1.coords[1] + d / Math.sqrt(1 + a1 * a1);
        y2 = pt.coords[1] = pt1.coords[1] - d / Math.sqrt(1 + a1 * a1);

        // Each coordinate takes the candidate on pt2's side, or the opposite side when d is
        // negative. For pt1=(0,0), pt2=(3,4) and d=5, the candidates are (±3, ±4) and the result
        // is (3,4). With d=-5 the result is (-3,-4).
        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt2.coords[0], pt1.coords[0])) {
            if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d, 0))
                pt.coords[0] = Math.max(x1, x2);
            else
                pt.coords[0] = Math.min(x1, x2);

        } else {
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d, 0))
                pt.coords[0] = Math.max(x1, x2);
            else
                pt.coords[0] = Math.min(x1, x2);
        }

        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt2.coords[1], pt1.coords[1])) {
            if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d, 0))
                pt.coords[1] = Math.max(y1, y2);
            else
                pt.coords[1] = Math.min(y1, y2);

        } else {
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d, 0))
                pt.coords[1] = Math.max(y1, y2);
            else
                pt.coords[1] = Math.min(y1, y2);
        }

        return true;
    }

    /**
     * 判断线段相交
     */
    public static boolean segmentIntersection(Point2D ptPoint1, Point2D ptPoint2, Point2D ptPoint3,
                                              Point2D ptPoint4, Point2D ptCross) {
        double k1, k2;
        double b1, b2;
        double dX, dY;

        k1 = b1 = k2 = b2 = dX = dY = 0.0;
        // Finds where the two lines through the segments meet, extending either segment as needed.
        // dX keeps the x of a vertical first line, because a vertical second line only reaches the
        // end together with one through the early return.
        if (GT_GeoArithmetic.GM_ISEQUAL_DBL(ptPoint1.coords[0], ptPoint2.coords[0]))
            dX = ptPoint1.coords[0];
        else {
            k1 = (ptPoint1.coords[1] - ptPoint2.coords[1]) / (ptPoint1.coords[0] - ptPoint2.coords[0]);
            b1 = ptPoint1.coords[1] - k1 * ptPoint1.coords[0];
        }

        if (GT_GeoArithmetic.GM_ISEQUAL_DBL(ptPoint3.coords[0], ptPoint4.coords[0]))
            dX = ptPoint3.coords[0];
        else {
            k2 = (ptPoint3.coords[1] - ptPoint4.coords[1]) / (ptPoint3.coords[0] - ptPoint4.coords[0]);
            b2 = ptPoint3.coords[1] - k2 * ptPoint3.coords[0];
        }

        // Two vertical lines, or equal slopes further down, have no single crossing, and the
        // method returns false with ptCross untouched.
        if (GT_GeoArithmetic.GM_ISEQUAL_DBL(ptPoint1.coords[0], ptPoint2.coords[0])) {
            if (GT_GeoArithmetic.GM_ISEQUAL_DBL(ptPoint3.coords[0], ptPoint4.coords[0]))
                return false;

            if (GT_GeoArithmetic.GM_ISEQUAL_DBL(k2, 0.0))
                dY = b2;
            else
                dY = k2 * dX + b2;
        } else if (GT_GeoArithmetic.GM_ISEQUAL_DBL(ptPoint3.coords[0], ptPoint4.coords[0])) {
            if (GT_GeoArithmetic.GM_ISEQUAL_DBL(k1, 0.0))
                dY = b1;
            else
                dY = k1 * dX + b1;
        } else {
            if (GT_GeoArithmetic.GM_ISEQUAL_DBL(k1, k2))
                return false;


            // From k1*x + b1 = k2*x + b2. For (0,0)-(2,2) against (0,2)-(2,0) this gives (1,1).
            dX = (b1 - b2) / (k2 - k1);
            dY = k1 * dX + b1;
        }

        ptCross.coords[0] = dX;
        ptCross.coords[1] = dY;
        return true;
    }

    /**
     * 判断角度是否为反射角（大于180度的角）
     *
     * @param pt1 第一个点
     * @param pt2 第二个点
     * @param pt3 第三个点
     * @return 是否为反射角
     */
    public static boolean isReflexAngle(Point2D pt1, Point2D pt2, Point2D pt3) {
        double d_angle = 0.0;
        // pt1 is the center. The -1 that arcAngleF returns for a zero-length arm is not above 180,
        // so such input reads as not reflex.
        d_angle = arcAngle(pt1, pt2, pt3);
        if (d_angle > 180.0)
            return true;
        return false;
    }

    /**
     * 求点pptPoint到直线pptStart-pptEnd的距离，ptPosition返回垂足
     */
    public static double pointLineDistance(Point2D pptStart, Point2D pptEnd, Point2D pptPoint, Point2D ptPosition) {
        Point2D ptStart = pptStart.copy();
        Point2D ptEnd = pptEnd.copy();
        Point2D ptPoint = pptPoint.copy();

        double d_angle = 0.0;
        double d_dist = 0.0;

        // Measures the turn from the +x direction at ptStart to ptEnd and rotates ptEnd and
        // ptPoint about ptStart by that angle, which lays the line along the horizontal through
        // ptStart. The distance is then the vertical gap, and the foot is rotated back by 360
        // minus the angle.
        d_angle = GeoUtils.arcAngle(ptStart, new Point2D(ptStart.coords[0] + 10, ptStart.coords[1]), ptEnd);

        GeoUtils.rotatePointAbout(ptStart, ptEnd, d_angle);
        GeoUtils.rotatePointAbout(ptStart, ptPoint, d_angle);

        // In the rotated frame the foot shares the point's x and the start's y.
        ptPosition.coords[1] = ptStart.coords[1];
        ptPosition.coords[0] = ptPoint.coords[0];
        GeoUtils.rotatePointAbout(ptStart, ptPosition, 360 - d_angle);

        d_dist = Math.abs(ptPoint.coords[1] - ptStart.coords[1]);

        return d_dist;
    }

    /**
     * 计算圆弧的角度
     *
     * @param ptCenter 圆心
     * @param ptStart  开始点
     * @param ptEnd    结束点
     * @return 圆弧角度
     */
    public static double arcAngle(Point2D ptCenter, Point2D ptStart, Point2D ptEnd) {
        double d_angle = 0.0;
        PointF pf_center;
        PointF pf_start;
        PointF pf_end;

        // Narrows all three points to float PointF, so angles carry float rounding.
        pf_center = new PointF((float) ptCenter.coords[0], (float) ptCenter.coords[1]);
        pf_start = new PointF((float) ptStart.coords[0], (float) ptStart.coords[1]);
        pf_end = new PointF((float) ptEnd.coords[0], (float) ptEnd.coords[1]);

        d_angle = arcAngleF(pf_center, pf_start, pf_end);
        return d_angle;
    }

    /**
     * Returns the angle in degrees, in [0,360), turning from the center→start arm to the
     * center→end arm. Each arm's angle is measured as counterclockwise on a y-down screen, and -1
     * is returned when either arm has zero length. For center (0,0) and start (1,0), the end
     * (0,-1) gives 90 and the end (0,1) gives 270.
     */
    public static double arcAngleF(PointF ptCenter, PointF ptStart, PointF ptEnd) {
        double d_xs, d_ys;
        double d_xe, d_ye;
        double d_dis;
        double d_angle_s, d_angle_e;//直角坐标系中的角度,需要转换到屏幕坐标系
        double d_return;

        d_dis = Math.sqrt((ptStart.x - ptCenter.x) * (ptStart.x - ptCenter.x)
                + (ptStart.y - ptCenter.y) * (ptStart.y - ptCenter.y));
        // The first zero-length check must run before the division that normalizes the start arm.
        if (GT_GeoArithmetic.GM_ISEQUAL_DBL(d_dis, 0.0))
            return -1;

        d_xs = (ptStart.x - ptCenter.x) / d_dis;
        d_ys = (ptStart.y - ptCenter.y) / d_dis;

        d_dis = Math.sqrt((ptEnd.x - ptCenter.x) * (ptEnd.x - ptCenter.x)
                + (ptEnd.y - ptCenter.y) * (ptEnd.y - ptCenter.y));
        if (GT_GeoArithmetic.GM_ISEQUAL_DBL(d_dis, 0.0))
            return -1;

        d_xe = (ptEnd.x - ptCenter.x) / d_dis;
        d_ye = (ptEnd.y - ptCenter.y) / d_dis;

        // Rounding can push a normalized component just past ±1, where Math.acos would return NaN.
        if (d_xs > 1.0)
            d_xs = 1.0;
        if (d_xs < -1.0)
            d_xs = -1.0;
        if (d_xe > 1.0)
            d_xe = 1.0;
        if (d_xe < -1.0)
            d_xe = -1.0;

        // acos alone covers only 0..180. The sign of y picks the half: y ≤ 0 keeps acos, and y > 0
        // uses 360 minus it.
        if (d_ys <= 0.0)//表示重合后，下面的圆弧
            d_angle_s = Math.acos(d_xs) * 180.0 / Math.PI;
        else //上面的圆弧，要按照重合轴对称，转换到直角坐标系中
            d_angle_s = 360 - Math.acos(d_xs) * 180.0 / Math.PI;

        if (d_ye <= 0.0) //表示重合后，下面的圆弧
            d_angle_e = Math.acos(d_xe) * 180.0 / Math.PI;
        else//上面圆弧，要按照重合轴对称，转换到直角坐标系中
            d_angle_e = 360 - Math.acos(d_xe) * 180.0 / Math.PI;

        // The difference is moved into [0,360] by adding 360 once when it is negative.
        d_return = d_angle_e - d_angle_s;
        if (d_return < 0.0)
            d_return += 360.0;

        // Takes the whole-degree part modulo 360 and keeps the fraction, which maps exactly 360 to
        // 0.
        d_return = (int) (d_return) % 360 + (d_return - (int) d_return);
        return d_return;
    }

    /**
     * 点绕中心点旋转dAngle度
     *
     * @param ptCenter
     * @param ptRotatePoint
     * @param dAngle
     */
    public static void rotatePointAbout(Point2D ptCenter, Point2D ptRotatePoint, double dAngle) {
        // Goes through float PointF, so the rotated point keeps only float precision.
        PointF pfTmp = new PointF((float) ptRotatePoint.coords[0], (float) ptRotatePoint.coords[1]);
        rotatePointF(new PointF((float) ptCenter.coords[0], (float) ptCenter.coords[1]), pfTmp, dAngle);
        ptRotatePoint.set(new Point2D(pfTmp.x, pfTmp.y));
    }

    /**
     * 在屏幕坐标系中将一个点绕中心点旋转dAngle度
     *
     * @param ptCenter
     * @param ptRotatePoint
     * @param dAngle
     */
    public static void rotatePointF(PointF ptCenter, PointF ptRotatePoint, double dAngle) {
        if (dAngle < 0 && dAngle > 360.0)
            dAngle = (int) (dAngle + 360) % 360 + (dAngle - (int) dAngle);

        // Standard rotation in raw coordinates. On a y-down screen a positive angle turns
        // clockwise: (1,0) about the origin by 90 becomes about (0,1), below the center.
        double d_radian = (dAngle / 180) * Math.PI;
        PointF pt_result = new PointF();
        pt_result.x = (float) (ptCenter.x + (ptRotatePoint.x - ptCenter.x) * Math.cos(d_radian)
                - (ptRotatePoint.y - ptCenter.y) * Math.sin(d_radian));
        pt_result.y = (float) (ptCenter.y + (ptRotatePoint.y - ptCenter.y) * Math.cos(d_radian)
                + (ptRotatePoint.x - ptCenter.x) * Math.sin(d_radian));
        // The result is built in pt_result so that the y formula still reads the unrotated x.
        ptRotatePoint.set(pt_result);
    }

    public static Point2D midpoint(Point2D pt1, Point2D pt2) {
        // The point halfway along pt1→pt2, built from Point2D arithmetic.
        Point2D ptCenter = Point2D.plus(pt1, Point2D.divide(Point2D.minus(pt2, pt1), 2.0));

        return ptCenter;
    }

    /**
     * 求三次一元方程的根
     *
     * @param a1
     * @param b
     * @param c
     * @param d
     * @param real_y1
     * @param real_y2
     * @param real_y3
     * @param imag_y1
     * @param imag_y2
     * @param imag_y3
     */
    public static void cubicRoots(double a1, double b, double c, double d,
                                  double[] real_y1, double[] real_y2, double[] real_y3,
                                  double[] imag_y1, double[] imag_y2, double[] imag_y3) {
        // fundamental discriminant
        double u, v, p, q, r, h, g;
        // Reduces a1*x³ + b*x² + c*x + d to the depressed form y³ + p*y + q = 0 through x = y - r.
        // h is the discriminant that selects the branch, and a1 must be nonzero.
        p = (3 * a1 * c - b * b) / (3 * a1 * a1);
        q = (2 * Math.pow(b, 3) - 9 * a1 * b * c + 27 * a1 * a1 * d)
                / (27 * Math.pow(a1, 3));
        r = b / (3 * a1);
        h = Math.pow(q / 2, 2) + Math.pow(p / 3, 3);
        g = Math.sqrt(h);
        // Math.pow returns NaN for a negative base with exponent 1/3, so the real cube root of a
        // negative value is taken on its magnitude and negated. g is used only in this branch,
        // where h is not negative.
        if (h >= 0) { // 有一个实根和两个共轭复根，或有重根(h=0)
            if (-q / 2 + g < 0)
                u = -Math.pow(Math.abs(-q / 2 + g), 1. / 3.);
            else
                u = Math.pow(-q / 2 + g, 1. / 3.);
            if (-q / 2 - g < 0)
                v = -Math.pow(Math.abs(-q / 2 - g), 1. / 3.);
            else
                v = Math.pow((-q / 2 - g), 1. / 3.);
            // With h exactly 0 the conjugate pair collapses to a repeated real root, so the second
            // and third outputs are equal.
            if (h == 0) {// 有两个实根
                real_y1[0] = u + v - r;
                imag_y1[0] = 0.0;
                real_y2[0] = -(u + v) / 2 - r;
                imag_y2[0] = 0.0;
                real_y3[0] = -(u + v) / 2 - r;
                imag_y3[0] = 0.0;
            } else {//有一个实根和两个共轭复根
                real_y1[0] = u + v - r;
                imag_y1[0] = 0.0;
                real_y2[0] = -(u + v) / 2 - r;
                imag_y2[0] = Math.sqrt(3) * (u - v) / 2;
                real_y3[0] = -(u + v) / 2 - r;
                imag_y3[0] = -Math.sqrt(3) * (u - v) / 2;
            }
        } else { //有三个实根
            // With three real roots p is negative, so |p| equals -p, and the trigonometric form
            // gives the roots. For x³ - 6x² + 11x - 6: p=-1, q=0, r=-2 and fai=π/2, which gives
            // roots 3, 2 and 1.
            double fai = Math.acos(-q / 2 / Math.sqrt(Math.pow(Math.abs(p), 3) / 27));
            real_y1[0] = 2 * Math.sqrt(Math.abs(p) / 3) * Math.cos(fai / 3) - r;
            real_y2[0] = -2 * Math.sqrt(Math.abs(p) / 3) * Math.cos((fai + 3.1415926) / 3) - r;
            real_y3[0] = -2 * Math.sqrt(Math.abs(p) / 3) * Math.cos((fai - 3.1415926) / 3) - r;
            imag_y1[0] = 0.0;
            imag_y2[0] = 0.0;
            imag_y3[0] = 0.0;
        }
    }
}
