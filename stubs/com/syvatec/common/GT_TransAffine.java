// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/**
 * A 2-D affine transform: x' = m00*x + m01*y + dx, y' = m10*x + m11*y + dy. Each Set* call with
 * post == true applies its operation after the current transform; with false, before it.
 */
public class GT_TransAffine {

    public double m00 = 1, m01, dx;
    public double m10, m11 = 1, dy;

    public GT_TransAffine() {
    }

    private void compose(double a00, double a01, double adx, double a10, double a11, double ady, boolean post) {
        double n00, n01, ndx, n10, n11, ndy;
        if (post) {
            n00 = a00 * m00 + a01 * m10;
            n01 = a00 * m01 + a01 * m11;
            ndx = a00 * dx + a01 * dy + adx;
            n10 = a10 * m00 + a11 * m10;
            n11 = a10 * m01 + a11 * m11;
            ndy = a10 * dx + a11 * dy + ady;
        } else {
            n00 = m00 * a00 + m01 * a10;
            n01 = m00 * a01 + m01 * a11;
            ndx = m00 * adx + m01 * ady + dx;
            n10 = m10 * a00 + m11 * a10;
            n11 = m10 * a01 + m11 * a11;
            ndy = m10 * adx + m11 * ady + dy;
        }
        m00 = n00;
        m01 = n01;
        dx = ndx;
        m10 = n10;
        m11 = n11;
        dy = ndy;
    }

    // Scales by (sx, sy) about (cx, cy).
    public void SetSacleAt(double sx, double sy, double cx, double cy, boolean post) {
        compose(sx, 0, cx - sx * cx, 0, sy, cy - sy * cy, post);
    }

    // Rotates by deg degrees about (cx, cy); clockwise on a y-down canvas.
    public void SetRotateAt(double deg, double cx, double cy, boolean post) {
        double r = Math.toRadians(deg);
        double c = Math.cos(r);
        double s = Math.sin(r);
        compose(c, -s, cx - c * cx + s * cy, s, c, cy - s * cx - c * cy, post);
    }

    // Turns upside down about the line y = y0.
    public void SetFlipAt(double y0, boolean post) {
        compose(1, 0, 0, 0, -1, 2 * y0, post);
    }

    // Mirrors left to right about the line x = x0.
    public void SetMirrorAt(double x0, boolean post) {
        compose(-1, 0, 2 * x0, 0, 1, 0, post);
    }

    public void SetTranslate(double tx, double ty, boolean post) {
        compose(1, 0, tx, 0, 1, ty, post);
    }

    public void CalculateTransAffinedPoint(double x, double y, double[] outX, double[] outY) {
        outX[0] = m00 * x + m01 * y + dx;
        outY[0] = m10 * x + m11 * y + dy;
    }
}
