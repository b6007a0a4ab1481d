package app.geometry;

/**
 * Constants and cubic Bezier helpers shared by the line symbols and the edit tools. A cubic is
 * given as four points: start, first control, second control, end; t runs from 0 to 1.
 */
public class GeoConstants {

    /** Start value of running minimum/maximum searches and of inverted bounds. */
    public static final double LARGE_VALUE = Double.MAX_VALUE;

    /** Parameter step used when a curve is walked by sampling. */
    public static final double STEP = 0.01;

    /** Number of STEP samples along one cubic, so that they cover t from 0 to 1. */
    public static final int SAMPLE_COUNT = 100;

    /**
     * Point of the cubic at t.
     */
    public static Point2D curvePoint(Point2D[] p, double t) {
        double s = 1 - t;
        double b0 = s * s * s, b1 = 3 * s * s * t, b2 = 3 * s * t * t, b3 = t * t * t;
        return new Point2D(b0 * p[0].coords[0] + b1 * p[1].coords[0] + b2 * p[2].coords[0] + b3 * p[3].coords[0],
                b0 * p[0].coords[1] + b1 * p[1].coords[1] + b2 * p[2].coords[1] + b3 * p[3].coords[1]);
    }

    private static Point2D lerp(Point2D a, Point2D b, double t) {
        return new Point2D(a.coords[0] + (b.coords[0] - a.coords[0]) * t, a.coords[1] + (b.coords[1] - a.coords[1]) * t);
    }

    /**
     * Splits the cubic at t (de Casteljau). p[1] and p[2] are replaced in place, so that
     * p[0], p[1], n[0], n[1] is the part before t and n[1], n[2], p[2], p[3] the part after it.
     * n[1] is the point at t.
     */
    public static void splitCurve(Point2D[] p, Point2D[] n, double t) {
        Point2D q0 = lerp(p[0], p[1], t);
        Point2D q1 = lerp(p[1], p[2], t);
        Point2D q2 = lerp(p[2], p[3], t);
        Point2D r0 = lerp(q0, q1, t);
        Point2D r1 = lerp(q1, q2, t);
        n[0].set(r0);
        n[1].set(lerp(r0, r1, t));
        n[2].set(r1);
        p[1].set(q0);
        p[2].set(q2);
    }

    /**
     * Length of the cubic, integrated over pieces of dStep in t.
     */
    public static double curveLength(Point2D[] p, double dStep) {
        return GeoUtils.bezierLengthPoints(p, 0, 1, Math.ceil(1.0 / dStep));
    }

    /**
     * Widens box (left/top the minimum, right/bottom the maximum) to hold the cubic given by its
     * four points. The extremes are found where the derivative of each coordinate is zero.
     */
    public static void expandBounds(double x0, double y0, double x1, double y1, double x2, double y2,
            double x3, double y3, BoundingBox box) {
        double[] xs = { x0, x1, x2, x3 };
        double[] ys = { y0, y1, y2, y3 };
        double[] ts = new double[6];
        int n = 0;
        for (int k = 0; k < 2; k++) {
            double[] v = k == 0 ? xs : ys;
            // derivative / 3 = a t^2 + b t + c
            double a = -v[0] + 3 * v[1] - 3 * v[2] + v[3];
            double b = 2 * (v[0] - 2 * v[1] + v[2]);
            double c = v[1] - v[0];
            if (Math.abs(a) < 1e-12) {
                if (Math.abs(b) > 1e-12)
                    ts[n++] = -c / b;
            } else {
                double d = b * b - 4 * a * c;
                if (d >= 0) {
                    ts[n++] = (-b + Math.sqrt(d)) / (2 * a);
                    ts[n++] = (-b - Math.sqrt(d)) / (2 * a);
                }
            }
        }
        Point2D[] p = { new Point2D(x0, y0), new Point2D(x1, y1), new Point2D(x2, y2), new Point2D(x3, y3) };
        box.left = Math.min(box.left, Math.min(x0, x3));
        box.right = Math.max(box.right, Math.max(x0, x3));
        box.top = Math.min(box.top, Math.min(y0, y3));
        box.bottom = Math.max(box.bottom, Math.max(y0, y3));
        for (int i = 0; i < n; i++) {
            if (ts[i] > 0 && ts[i] < 1) {
                Point2D pt = curvePoint(p, ts[i]);
                box.left = Math.min(box.left, pt.coords[0]);
                box.right = Math.max(box.right, pt.coords[0]);
                box.top = Math.min(box.top, pt.coords[1]);
                box.bottom = Math.max(box.bottom, pt.coords[1]);
            }
        }
    }

    /**
     * Point of the cubic nearest to pt. t[0] gets its parameter and dist[0] its distance to pt.
     */
    public static Point2D nearestPointOnBezier(Point2D[] p, Point2D pt, double[] t, double[] dist) {
        double best_t = 0;
        double best_d = LARGE_VALUE;
        for (int i = 0; i <= SAMPLE_COUNT; i++) {
            double d = GeoUtils.distance(curvePoint(p, i * STEP), pt);
            if (d < best_d) {
                best_d = d;
                best_t = i * STEP;
            }
        }
        // Narrow the bracket around the best sample by halving the step.
        for (double h = STEP / 2; h > 1e-7; h /= 2) {
            for (int k = -1; k <= 1; k += 2) {
                double tt = Math.max(0, Math.min(1, best_t + k * h));
                double d = GeoUtils.distance(curvePoint(p, tt), pt);
                if (d < best_d) {
                    best_d = d;
                    best_t = tt;
                }
            }
        }
        t[0] = best_t;
        dist[0] = best_d;
        return curvePoint(p, best_t);
    }

    /**
     * Moves the two control points b1 and b2 so that the curve point at t moves by delta. Near the
     * start mostly b1 moves, near the end mostly b2. The end points (t 0 or 1) cannot be moved
     * this way, and nothing changes.
     */
    public static void moveControlPoints(double t, Point2D delta, Point2D b1, Point2D b2) {
        if (t <= 0 || t >= 1)
            return;
        double weight;
        if (t <= 1.0 / 6.0)
            weight = 0;
        else if (t <= 0.5)
            weight = Math.pow((6 * t - 1) / 2.0, 3) / 2;
        else if (t <= 5.0 / 6.0)
            weight = (1 - Math.pow((6 * (1 - t) - 1) / 2.0, 3)) / 2 + 0.5;
        else
            weight = 1;
        b1.add(Point2D.multiply(delta, (1 - weight) / (3 * t * (1 - t) * (1 - t))));
        b2.add(Point2D.multiply(delta, weight / (3 * t * t * (1 - t))));
    }

    public static boolean isZeroVector(Point2D v) {
        return v.coords[0] == 0 && v.coords[1] == 0;
    }

    /** Unit vector in the direction of v, as a new point. */
    public static Point2D normalizeVector(Point2D v) {
        return Point2D.divide(v, v.length());
    }

    /**
     * Fits one cubic to the first len points of data (least squares on chord-length parameters,
     * improved by Newton steps). tHat1 and tHat2 are the unit tangents at the start (pointing
     * along the curve) and at the end (pointing back); a zero vector lets the data decide. The
     * cubic goes into bezier[0..3]. Returns 1 when every point lies within the square root of
     * errorSq, else -1. Fits are not split, so maxSegs above 1 gives the same result and
     * splitPoints stays untouched.
     */
    public static int fitSegments(Point2D[] bezier, int[] splitPoints, Point2D[] data, int len,
            Point2D tHat1, Point2D tHat2, double errorSq, int maxSegs) {
        if (len < 2 || maxSegs < 1)
            return -1;
        Point2D first = data[0], last = data[len - 1];
        Point2D t1 = isZeroVector(tHat1) ? Point2D.minus(data[1], first) : tHat1.copy();
        Point2D t2 = isZeroVector(tHat2) ? Point2D.minus(data[len - 2], last) : tHat2.copy();
        if (!isZeroVector(t1))
            t1 = normalizeVector(t1);
        if (!isZeroVector(t2))
            t2 = normalizeVector(t2);
        double[] u = new double[len];
        for (int i = 1; i < len; i++)
            u[i] = u[i - 1] + GeoUtils.distance(data[i], data[i - 1]);
        if (u[len - 1] == 0)
            return -1;
        for (int i = 1; i < len; i++)
            u[i] /= u[len - 1];
        double max_err = LARGE_VALUE;
        for (int iter = 0; iter < 5; iter++) {
            generateBezier(bezier, data, len, u, t1, t2);
            max_err = 0;
            for (int i = 0; i < len; i++)
                max_err = Math.max(max_err, sqDist(curvePoint(bezier, u[i]), data[i]));
            if (max_err <= errorSq || len == 2)
                return 1;
            for (int i = 1; i < len - 1; i++)
                u[i] = newtonStep(bezier, data[i], u[i]);
        }
        return -1;
    }

    private static double sqDist(Point2D a, Point2D b) {
        double dx = a.coords[0] - b.coords[0], dy = a.coords[1] - b.coords[1];
        return dx * dx + dy * dy;
    }

    private static void generateBezier(Point2D[] bezier, Point2D[] data, int len, double[] u, Point2D t1, Point2D t2) {
        Point2D first = data[0], last = data[len - 1];
        double c00 = 0, c01 = 0, c11 = 0, x0 = 0, x1 = 0;
        for (int i = 0; i < len; i++) {
            double s = 1 - u[i];
            double b0 = s * s * s, b1 = 3 * s * s * u[i], b2 = 3 * s * u[i] * u[i], b3 = u[i] * u[i] * u[i];
            Point2D a1 = Point2D.multiply(t1, b1), a2 = Point2D.multiply(t2, b2);
            c00 += dot(a1, a1);
            c01 += dot(a1, a2);
            c11 += dot(a2, a2);
            Point2D tmp = Point2D.minus(data[i], Point2D.plus(Point2D.multiply(first, b0 + b1), Point2D.multiply(last, b2 + b3)));
            x0 += dot(a1, tmp);
            x1 += dot(a2, tmp);
        }
        double det = c00 * c11 - c01 * c01;
        double alpha1 = 0, alpha2 = 0;
        if (det != 0) {
            alpha1 = (x0 * c11 - x1 * c01) / det;
            alpha2 = (c00 * x1 - c01 * x0) / det;
        }
        double seg = GeoUtils.distance(first, last);
        // A degenerate or backward solution falls back to a third of the chord on each side.
        if (alpha1 < 1e-6 * seg || alpha2 < 1e-6 * seg)
            alpha1 = alpha2 = seg / 3.0;
        bezier[0] = first.copy();
        bezier[1] = Point2D.plus(first, Point2D.multiply(t1, alpha1));
        bezier[2] = Point2D.plus(last, Point2D.multiply(t2, alpha2));
        bezier[3] = last.copy();
    }

    private static double dot(Point2D a, Point2D b) {
        return a.coords[0] * b.coords[0] + a.coords[1] * b.coords[1];
    }

    private static double newtonStep(Point2D[] b, Point2D p, double u) {
        Point2D q = curvePoint(b, u);
        // first and second derivatives of the cubic at u
        Point2D[] d1 = new Point2D[3];
        for (int i = 0; i < 3; i++)
            d1[i] = Point2D.multiply(Point2D.minus(b[i + 1], b[i]), 3);
        Point2D[] d2 = new Point2D[2];
        for (int i = 0; i < 2; i++)
            d2[i] = Point2D.multiply(Point2D.minus(d1[i + 1], d1[i]), 2);
        double s = 1 - u;
        Point2D q1 = Point2D.plus(Point2D.plus(Point2D.multiply(d1[0], s * s), Point2D.multiply(d1[1], 2 * s * u)), Point2D.multiply(d1[2], u * u));
        Point2D q2 = Point2D.plus(Point2D.multiply(d2[0], s), Point2D.multiply(d2[1], u));
        Point2D diff = Point2D.minus(q, p);
        double num = dot(diff, q1);
        double den = dot(q1, q1) + dot(diff, q2);
        if (den == 0)
            return u;
        return Math.max(0, Math.min(1, u - num / den));
    }
}
