package app.symbol.curve;

import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.Point2D;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

// Bounding-box calculation for a curve symbol, which gathers extents from its
// control, auxiliary and point lists, and a helper that returns the tangent
// angle of a vector in degrees.
public class CurveSymbol4 extends app.gis.line.LineSymbol {

    /**
     * Widens a box over the lists and curves picked by m_dwLnType, then writes it to index 0 of
     * each array. Callers must pass arrays of length 1 or more. The min X and Y go to dLeft and
     * dTop, the max X and Y to dRight and dBottom.
     */
    @Override
    public boolean computeBezier(double[] dLeft, double[] dTop, double[] dRight,
            double[] dBottom) {
        BoundingBox cbbox = new BoundingBox();
        // Start inverted so the first point seen sets every bound through Math.min and Math.max.
        cbbox.minX = cbbox.minY = GeoConstants.maxCoord;
        cbbox.maxX = cbbox.maxY = -GeoConstants.maxCoord;

        // This first chain and the chain below are separate ifs, so a type listed in both would
        // gather extents from both.
        if (24400 != m_dwLnType
                && combineId(2151101, 2013000000) != m_dwLnType) {
            if (24300 == m_dwLnType
                    || combineId(2151100, 2013000000) == m_dwLnType) {
                int i;

                for (i = 0; i < ctrlPoints.size(); i++) {
                    cbbox.minX = Math.min(ctrlPoints.get(i).coords[0], cbbox.minX);
                    cbbox.minY = Math.min(ctrlPoints.get(i).coords[1], cbbox.minY);
                    cbbox.maxX = Math.max(ctrlPoints.get(i).coords[0], cbbox.maxX);
                    cbbox.maxY = Math.max(ctrlPoints.get(i).coords[1], cbbox.maxY);
                }

                if (curve != null) {
                    // The delegate writes its extents into the caller's arrays. Index 0 is read
                    // back at once and merged, and the same arrays are overwritten with the final
                    // box at the end.
                    curve.computeBezier(dLeft, dTop, dRight, dBottom);
                    cbbox.minX = Math.min(dLeft[0], cbbox.minX);
                    cbbox.minY = Math.min(dTop[0], cbbox.minY);
                    cbbox.maxX = Math.max(dRight[0], cbbox.maxX);
                    cbbox.maxY = Math.max(dBottom[0], cbbox.maxY);
                }
            } else if (23900 == m_dwLnType
                    || combineId(2150900, 2013000000) == m_dwLnType) {
                int i = 0;

                for (i = 0; i < ctrlPoints.size(); i++) {
                    cbbox.minX = Math.min(ctrlPoints.get(i).coords[0], cbbox.minX);
                    cbbox.minY = Math.min(ctrlPoints.get(i).coords[1], cbbox.minY);
                    cbbox.maxX = Math.max(ctrlPoints.get(i).coords[0], cbbox.maxX);
                    cbbox.maxY = Math.max(ctrlPoints.get(i).coords[1], cbbox.maxY);
                }
                if (curveFitter != null) {
                    // Same reuse of the output arrays as a scratch result, here from curveFitter.
                    curveFitter.computeBezier(dLeft, dTop, dRight, dBottom);
                    cbbox.minX = Math.min(dLeft[0], cbbox.minX);
                    cbbox.minY = Math.min(dTop[0], cbbox.minY);
                    cbbox.maxX = Math.max(dRight[0], cbbox.maxX);
                    cbbox.maxY = Math.max(dBottom[0], cbbox.maxY);
                }

                for (i = 0; i < points.size(); i++) {
                    cbbox.minX = Math.min(points.get(i).coords[0], cbbox.minX);
                    cbbox.minY = Math.min(points.get(i).coords[1], cbbox.minY);
                    cbbox.maxX = Math.max(points.get(i).coords[0], cbbox.maxX);
                    cbbox.maxY = Math.max(points.get(i).coords[1], cbbox.maxY);
                }
            }
        } else if (curve != null) {
            curve.computeBezier(dLeft, dTop, dRight, dBottom);
            cbbox.minX = Math.min(dLeft[0], cbbox.minX);
            cbbox.minY = Math.min(dTop[0], cbbox.minY);
            cbbox.maxX = Math.max(dRight[0], cbbox.maxX);
            cbbox.maxY = Math.max(dBottom[0], cbbox.maxY);
        }

        // Runs after the chain above and keeps widening the same cbbox rather than starting over.
        if (23300 == m_dwLnType
                || 23500 == m_dwLnType
                || combineId(2150800, 2013000000) == m_dwLnType
                || combineId(2150706, 2013000000) == m_dwLnType) {
            int i = 0;
            for (i = 0; i < ctrlPoints.size(); i++) {
                cbbox.minX = Math.min(ctrlPoints.get(i).coords[0], cbbox.minX);
                cbbox.minY = Math.min(ctrlPoints.get(i).coords[1], cbbox.minY);
                cbbox.maxX = Math.max(ctrlPoints.get(i).coords[0], cbbox.maxX);
                cbbox.maxY = Math.max(ctrlPoints.get(i).coords[1], cbbox.maxY);
            }
            for (i = 0; i < points.size(); i++) {
                cbbox.minX = Math.min(points.get(i).coords[0], cbbox.minX);
                cbbox.minY = Math.min(points.get(i).coords[1], cbbox.minY);
                cbbox.maxX = Math.max(points.get(i).coords[0], cbbox.maxX);
                cbbox.maxY = Math.max(points.get(i).coords[1], cbbox.maxY);
            }
        }
        else if (25100 == m_dwLnType) {
            int i = 0;
            // This branch reads controlPoints and ctrlPoints, which are two separate lists.
            for (i = 0; i < controlPoints.size(); i++) {
                cbbox.minX = Math.min(controlPoints.get(i).coords[0],
                        cbbox.minX);
                cbbox.minY = Math.min(controlPoints.get(i).coords[1],
                        cbbox.minY);
                cbbox.maxX = Math.max(controlPoints.get(i).coords[0],
                        cbbox.maxX);
                cbbox.maxY = Math.max(controlPoints.get(i).coords[1],
                        cbbox.maxY);
            }
            for (i = 0; i < ctrlPoints.size(); i++) {
                cbbox.minX = Math.min(ctrlPoints.get(i).coords[0], cbbox.minX);
                cbbox.minY = Math.min(ctrlPoints.get(i).coords[1], cbbox.minY);
                cbbox.maxX = Math.max(ctrlPoints.get(i).coords[0], cbbox.maxX);
                cbbox.maxY = Math.max(ctrlPoints.get(i).coords[1], cbbox.maxY);
            }
        }
        else if (24700 == m_dwLnType
                || 25400 == m_dwLnType
                || 25500 == m_dwLnType
                || 26104 == m_dwLnType
                || 28100 == m_dwLnType
                || 26500 == m_dwLnType
                || combineId(2151102, 2013000000) == m_dwLnType
                || combineId(2152500, 2013000000) == m_dwLnType) {
            for (int i = 0; i < controlPoints.size(); i++) {
                cbbox.minX = Math.min(controlPoints.get(i).coords[0],
                        cbbox.minX);
                cbbox.minY = Math.min(controlPoints.get(i).coords[1],
                        cbbox.minY);
                cbbox.maxX = Math.max(controlPoints.get(i).coords[0],
                        cbbox.maxX);
                cbbox.maxY = Math.max(controlPoints.get(i).coords[1],
                        cbbox.maxY);
            }
        } else if (24600 == m_dwLnType) {
            int i = 0;

            for (i = 0; i < controlPoints.size(); i++) {
                cbbox.minX = Math.min(controlPoints.get(i).coords[0],
                        cbbox.minX);
                cbbox.minY = Math.min(controlPoints.get(i).coords[1],
                        cbbox.minY);
                cbbox.maxX = Math.max(controlPoints.get(i).coords[0],
                        cbbox.maxX);
                cbbox.maxY = Math.max(controlPoints.get(i).coords[1],
                        cbbox.maxY);
            }

            for (i = 0; i < points.size(); i++) {
                cbbox.minX = Math.min(points.get(i).coords[0], cbbox.minX);
                cbbox.minY = Math.min(points.get(i).coords[1], cbbox.minY);
                cbbox.maxX = Math.max(points.get(i).coords[0], cbbox.maxX);
                cbbox.maxY = Math.max(points.get(i).coords[1], cbbox.maxY);
            }

            // Reads only index 1 of screenPoints, so that list needs at least two entries or
            // Vector.get throws ArrayIndexOutOfBoundsException.
            cbbox.minX = Math.min(screenPoints.get(1).coords[0], cbbox.minX);
            cbbox.minY = Math.min(screenPoints.get(1).coords[1], cbbox.minY);
            cbbox.maxX = Math.max(screenPoints.get(1).coords[0], cbbox.maxX);
            cbbox.maxY = Math.max(screenPoints.get(1).coords[1], cbbox.maxY);
        }
        else if (22100 == m_dwLnType
                || 23700 == m_dwLnType
                || 24301 == m_dwLnType
                || combineId(2150100, 2013000000) == m_dwLnType
                || combineId(2151103, 2013000000) == m_dwLnType) {
            // The curve extents are merged first, but min and max do not depend on order, so the
            // result is the same either way.
            if (curve != null) {
                curve.computeBezier(dLeft, dTop, dRight, dBottom);
                cbbox.minX = Math.min(dLeft[0], cbbox.minX);
                cbbox.minY = Math.min(dTop[0], cbbox.minY);
                cbbox.maxX = Math.max(dRight[0], cbbox.maxX);
                cbbox.maxY = Math.max(dBottom[0], cbbox.maxY);
            }

            for (int i = 0; i < controlPoints.size(); i++) {
                cbbox.minX = Math.min(controlPoints.get(i).coords[0],
                        cbbox.minX);
                cbbox.minY = Math.min(controlPoints.get(i).coords[1],
                        cbbox.minY);
                cbbox.maxX = Math.max(controlPoints.get(i).coords[0],
                        cbbox.maxX);
                cbbox.maxY = Math.max(controlPoints.get(i).coords[1],
                        cbbox.maxY);
            }
        }
        else if (23100 == m_dwLnType
                || 23101 == m_dwLnType
                || 23102 == m_dwLnType
                || 23200 == m_dwLnType
                || 23201 == m_dwLnType
                || 23400 == m_dwLnType
                || combineId(2150700, 2013000000) == m_dwLnType
                || combineId(2150701, 2013000000) == m_dwLnType
                || combineId(2150702, 2013000000) == m_dwLnType
                || combineId(2150703, 2013000000) == m_dwLnType
                || combineId(2150704, 2013000000) == m_dwLnType
                || combineId(2150705, 2013000000) == m_dwLnType) {
            int i = 0;

            for (i = 0; i < ctrlPoints.size(); i++) {
                cbbox.minX = Math.min(ctrlPoints.get(i).coords[0], cbbox.minX);
                cbbox.minY = Math.min(ctrlPoints.get(i).coords[1], cbbox.minY);
                cbbox.maxX = Math.max(ctrlPoints.get(i).coords[0], cbbox.maxX);
                cbbox.maxY = Math.max(ctrlPoints.get(i).coords[1], cbbox.maxY);
            }

            for (i = 0; i < auxPoints.size(); i++) {
                cbbox.minX = Math.min(auxPoints.get(i).coords[0],
                        cbbox.minX);
                cbbox.minY = Math.min(auxPoints.get(i).coords[1],
                        cbbox.minY);
                cbbox.maxX = Math.max(auxPoints.get(i).coords[0],
                        cbbox.maxX);
                cbbox.maxY = Math.max(auxPoints.get(i).coords[1],
                        cbbox.maxY);
            }

            for (i = 0; i < points.size(); i++) {
                cbbox.minX = Math.min(points.get(i).coords[0], cbbox.minX);
                cbbox.minY = Math.min(points.get(i).coords[1], cbbox.minY);
                cbbox.maxX = Math.max(points.get(i).coords[0], cbbox.maxX);
                cbbox.maxY = Math.max(points.get(i).coords[1], cbbox.maxY);
            }
        }

        // If no branch matched, or every list read was empty and no delegate ran, this writes the
        // inverted box: left and top are maxCoord, right and bottom are -maxCoord.
        dLeft[0] = cbbox.minX;
        dTop[0] = cbbox.minY;
        dRight[0] = cbbox.maxX;
        dBottom[0] = cbbox.maxY;

        // Always true, even when nothing was added to the box.
        return true;
    }

    /**
     * Returns the direction of the vector from the origin to ptTan, in degrees, in the range -90
     * up to but not including 270. Examples: (1,1) gives 45, (-1,1) gives 135, (-1,-1) gives 225,
     * (1,-1) gives -45.
     */
    double tangentAngle(Point2D ptTan) {
        double d_rotate = 0;
        // 知道终点求旋转角度
        double x = ptTan.coords[0];
        double y = ptTan.coords[1];
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(x, 0)) { // 在Y轴上
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(y, 0)) {
                d_rotate = 90;
            } else {
                // Also reached for the zero vector, which therefore gives -90.
                d_rotate = -90;
            }
        } else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(y, 0)) { // 在X轴上
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(x, 0)) {
                d_rotate = 0;
            } else {
                d_rotate = 180;
            }
        } else {
            // Math.atan returns only -90 to 90 degrees and cannot tell (1,1) from (-1,-1). Adding
            // 180 when x is negative moves the result into the right quadrant. For example,
            // (-1,-1) gives 45, then 225.
            d_rotate = Math.atan(y / x) * 180 / Math.PI;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(y, 0)
                    && GT_GeoArithmetic.GM_DOUBLE_SMALLER(x, 0)) { // 三象限时+180
                d_rotate += 180;
            }

            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(x, 0)
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(y, 0)) { // 二象限时+180
                d_rotate += 180;
            }
        }
        return d_rotate;
    }

    /**
     * Read by the 25100, 24700-group, 24600 and 22100-group branches; ctrlPoints is a separate
     * list.
     */
    private Vector<Point2D> controlPoints = new Vector<Point2D>();

    /**
     * Delegate used by the 24400, 24300 and 22100-group branches; skipped when null.
     */
    private BezierPolyline curve;

    /**
     * Delegate used only by the 23900 branch; skipped when null.
     */
    private OffsetPolyline curveFitter;
    private Vector<Point2D> ctrlPoints = new Vector<Point2D>();
    /**
     * Read only by the 23100-group branch.
     */
    private Vector<Point2D> auxPoints = new Vector<Point2D>();
}
