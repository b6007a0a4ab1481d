/*
 * Draws and edits a set of plotted line symbols whose geometry is chosen by symbolId, where each
 * id keeps ratios in values and matching drag handles in screenPoints. applyStyle seeds the
 * default ratios. validate turns the ratios into handle positions from the placed points, and in
 * mode 0 resets them from drawAttr size and unitScale. acceptPoint turns a dragged handle back
 * into a ratio, so the next validate puts the handle where it was dropped. buildPath and drawBody
 * produce an outline only for 61007 and for the ids that use curveHelper. computeBoundingBox mixes
 * path bounds, point extents and handle geometry per id. validate refills polyMeasure and
 * curveHelper, so it must run after the points change and before acceptPoint or buildPath read
 * them.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.Vector;

public class PlotShape extends LineSymbol {
    /**
     * Created by applyStyle only for 61004, 61005, 61006, 61008 and combineId(6020900,
     * 2013000000). validate refills it from points each time, and it then supplies the length,
     * outline and bounding box for those ids.
     */
    private BezierPolyline curveHelper = null;
    /**
     * Read by buildPath and computeBoundingBox, and only used for outline segments when it holds
     * exactly four entries. This class only reads it.
     */
    private Vector<Point2D> subPoints = new Vector<>();
    /**
     * Measures the length of the placed point chain. validate replaces it with a new instance for
     * 61000, 61001, 61011, 61002, 61003 and 61007, after calling reset3 on the old one.
     */
    private OffsetPolyline polyMeasure = null;

    /**
     * applyStyle reads neither argument, so the seeded defaults depend only on symbolId as it
     * stands at construction.
     */
    public PlotShape() {
        applyStyle(0, false);
    }

    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        // After reset, each branch appends one default ratio per drag handle. validate and
        // acceptPoint later address these as values.get(0) and values.get(1), so the counts must
        // stay in step with the branches there.
        reset();
        if (61000 == symbolId || 61001 == symbolId || 61011 == symbolId) {
            values.add(0.1);
            screenPoints.add(new Point2D(0, 0));
        } else if (61002 == symbolId || 61003 == symbolId) {
            values.add(0.1);
            screenPoints.add(new Point2D(0, 0));
            values.add(1.0);
            screenPoints.add(new Point2D(0, 0));
            // Created here so acceptPoint can measure length for 61002 and 61003 before the first
            // validate replaces it.
            if (polyMeasure == null) {
                polyMeasure = new OffsetPolyline();
            }
        } else if (61009 == symbolId) {
            values.add(0.2);
            screenPoints.add(new Point2D(0, 0));
        } else if (61004 == symbolId || 61005 == symbolId || 61006 == symbolId || 61008 == symbolId ||
                combineId(6020900, 2013000000) == symbolId) {
            if (curveHelper == null) {
                curveHelper = new BezierPolyline();
            }
            values.add(0.05);
            screenPoints.add(new Point2D(0, 0));
        } else if (61007 == symbolId) {
            values.add(0.05);
            screenPoints.add(new Point2D(0, 0));
        } else if (61010 == symbolId) {
            values.add(0.25);
            values.add(0.1);
            screenPoints.add(new Point2D(0, 0));
            screenPoints.add(new Point2D(0, 0));
        }
    }

    @Override
    public boolean validate() {
        // With fewer than two points nothing is derived and the handles keep their previous
        // positions, yet the result is still true.
        if (getPointCount() < 2)
            return true;
        if (61000 == symbolId || 61001 == symbolId || 61011 == symbolId) {
            if (polyMeasure != null) {
                polyMeasure.reset3();
            }
            polyMeasure = new OffsetPolyline();
            polyMeasure.clearPoints();
            for (int i = 0; i < points.size(); i++) {
                polyMeasure.insertPoint(points.get(i).copy(), -1);
            }
            // partialLength(-1) gives the length that the ratio scales. If it is not above zero,
            // the method returns true without moving the handle.
            double d_polylinelen = polyMeasure.partialLength(-1);
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0))
                return true;

            // The width is twice length times ratio, and the handle is placed half a width from
            // the first point. So its distance from that point equals length times ratio: for
            // length 100 and ratio 0.1, the width is 20 and the handle sits 10 away, turned 90
            // degrees about the first point.
            double d_with = d_polylinelen * values.get(0) * 2;

            double d_defaultwidth = 2.5;
            // In mode 0 the width is capped at 2.5 times size times unitScale, and the ratio
            // is written back so the handle matches the cap. For example, size 1, unitScale 2 cap
            // the width at 5, and on a length of 100 the ratio becomes 5/100/2 = 0.025.
            if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_with, d_defaultwidth * drawAttr.size * drawAttr.unitScale)) {
                d_with = d_defaultwidth * drawAttr.size * drawAttr.unitScale;
                values.set(0, d_with / d_polylinelen / 2);
                if (values.size() > 1)
                    values.set(1, 1.8);
            }

            // 第一个端点
            screenPoints.get(0).set(Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)),
                    d_with / GeoUtils.distance(points.get(0), points.get(1)) / 2)));

            // 旋转点
            GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 90);
        } else if (61002 == symbolId || 61003 == symbolId) {
            if (polyMeasure != null) {
                polyMeasure.reset3();
            }
            polyMeasure = new OffsetPolyline();
            polyMeasure.clearPoints();
            for (int i = 0; i < points.size(); i++) {
                polyMeasure.insertPoint(points.get(i).copy(), -1);
            }
            double d_polylinelen = polyMeasure.partialLength(-1);
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0))
                return true;

            double d_with = d_polylinelen * values.get(0) * 2;

            double d_defaultwidth = 2.5;
            if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_with, d_defaultwidth * drawAttr.size * drawAttr.unitScale)) {
                d_with = d_defaultwidth * drawAttr.size * drawAttr.unitScale;
                values.set(0, d_with / d_polylinelen / 2);
                // The cap also resets the end ratio to 1.8, which puts the end handle 1.8
                // half-widths past the last point. For a capped width of 5, that is 4.5 beyond it.
                values.set(1, 1.8);
            }

            // 第一个端点
            screenPoints.get(0).set(Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)),
                    d_with / GeoUtils.distance(points.get(0), points.get(1)) / 2)));

            // 旋转点
            GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 90);

            Point2D ptn1 = points.get(getPointCount() - 1).copy();
            Point2D ptn2 = points.get(getPointCount() - 2).copy();
            // The end handle lies past the last point, along the direction from the second-to-last
            // point, at half the width times values[1]. For width 20 and values[1] 1.0, it sits 10
            // beyond the last point.
            double d_rate = d_with / 2 * values.get(1);
            screenPoints.get(1).set(Point2D.plus(points.get(points.size() - 1), Point2D.multiply(Point2D.minus(ptn1, ptn2),
                    d_rate / GeoUtils.distance(ptn1, ptn2))));
        } else if (61004 == symbolId || 61005 == symbolId || 61006 == symbolId || 61008 == symbolId ||
                combineId(6020900, 2013000000) == symbolId) {
            // curveHelper exists only if applyStyle ran for one of these ids, which this branch
            // depends on.
            curveHelper.clearPoints();
            for (int i = 0; i <= getPointCount() - 1; i++) {
                curveHelper.insertPoint(points.get(i).copy(), -1);
            }
            // The helper is validated before its length is read, so the length reflects the points
            // just inserted.
            curveHelper.validate();
            double d_polylinelen = curveHelper.getPolylineLength(-1);
            // A zero-length curve returns false here, whereas the polyMeasure branches return true
            // on zero length.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
                return false;

            double d_ctrl_dist = d_polylinelen * values.get(0);

            double d_defaultwidth = 5.0;
            // In mode 0 the distance is forced, not just capped, to 5 times size times unitScale.
            // For size 1, unitScale 2 and length 50, the distance is 10 and the ratio becomes 0.2.
            // This branch places no handle.
            if (getMode() == 0) {
                d_ctrl_dist = d_defaultwidth * drawAttr.size * drawAttr.unitScale;
                values.set(0, d_ctrl_dist / d_polylinelen);
            }
        } else if (61007 == symbolId) {
            if (polyMeasure != null) {
                polyMeasure.reset3();
            }
            polyMeasure = new OffsetPolyline();
            polyMeasure.clearPoints();
            for (int i = 0; i < points.size(); i++) {
                polyMeasure.insertPoint(points.get(i).copy(), -1);
            }
            double d_polylinelen = polyMeasure.partialLength(-1);
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0))
                return true;

            double d_with = d_polylinelen * values.get(0) * 2;

            double d_defaultwidth = 20.0;
            // Mode 0 forces the width to 20 times size times unitScale. For size 1, unitScale 1
            // and length 200, the width is 20 and the stored ratio is 20/200/2 = 0.05.
            if (getMode() == 0) {
                d_with = d_defaultwidth * drawAttr.size * drawAttr.unitScale;
                values.set(0, d_with / d_polylinelen / 2);
            }
        } else if (61009 == symbolId) {
            double d_radius = GeoUtils.distance(points.get(0), points.get(1));

            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius, 0.0))
                return false;

            double d_with = d_radius * values.get(0);

            // The handle sits level with the first point, shifted right by radius times one plus
            // the ratio. For radius 10 and ratio 0.2, it lands at x + 12.
            screenPoints.get(0).set(points.get(0));
            screenPoints.get(0).coords[0] += d_with + d_radius;
        } else if (61007 != symbolId && 61010 == symbolId) {
            // 第一个端点
            screenPoints.get(0).set(Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0))));

            // 旋转点
            GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 90);

            // Both handles start from the segment from points[0] to points[1]. Handle 0 is placed
            // at fraction values[0] and then turned 90 degrees about points[0], while handle 1
            // stays on the segment at fraction values[1]. For (0,0) to (10,0) with 0.25 and 0.1,
            // handle 0 ends 2.5 from the origin off the segment and handle 1 sits at (1,0).
            screenPoints.get(1).set(Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1))));
        }
        // An id matching no branch also reaches this return and leaves everything unchanged.
        return true;

    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
        // Ids 61000, 61001, 61011, 61002, 61003 and 61009 return here without drawing anything.
        if (61002 == symbolId || 61003 == symbolId) {
            return true;
        } else if (61000 == symbolId || 61001 == symbolId || 61011 == symbolId) {
            return true;
        } else if (61004 == symbolId || 61005 == symbolId || 61006 == symbolId || 61008 == symbolId ||
                combineId(6020900, 2013000000) == symbolId || 61007 == symbolId) {
            // These families build their outline in buildPath.
            Path path = new Path();
            buildPath(path);
            // The path is rebuilt on every draw, so it follows the current points and subPoints.
            draw(pGraphics, path, true, 0);
        } else if (61009 == symbolId) {
            return true;
        }
        return true;
    }

    @Override
    public boolean acceptPoint(double x, double y, int iIndex) {
        Point2D ptCtrlNew = new Point2D(x, y);

        if (61002 == symbolId || 61003 == symbolId) {
            // This polyMeasure comes from applyStyle or the latest validate, and a zero length
            // leaves the ratios unchanged.
            double d_polylinelen = polyMeasure.partialLength(-1);
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
                return true;
            if (iIndex == 0) {
                // 平行于线段
                if (!GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
                    return true;

                double ddist = GeoUtils.distance(ptCtrlNew, points.get(0));

                // A drop closer than 0.01 to the first point is ignored, which keeps the width
                // ratio from collapsing toward zero.
                if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(ddist, 0.01))
                    return true;

                // This inverts validate, since the handle's distance equals length times ratio.
                // For length 100 and a drop 15 away, the ratio becomes 0.15 and the next width is
                // 30.
                values.set(0, ddist / d_polylinelen);

                return true;
            } else if (iIndex == 1) {
                Point2D pt1 = points.get(getPointCount() - 2).copy();
                Point2D pt2 = points.get(getPointCount() - 1).copy();

                Point2D pt_online = new Point2D();

                // pointLineDistance fills pt_online with the position on the last segment's line
                // that corresponds to the dropped point.
                GeoUtils.pointLineDistance(pt1, pt2, ptCtrlNew, pt_online);

                // Only relation 3 of the point filled in by pointLineDistance is accepted; any other
                // result leaves values[1] unchanged.
                if (GeoUtils.pointSegmentPosition(pt1, pt2, pt_online) != 3)
                    return true;

                double d_distance = GeoUtils.distance(pt2, pt_online);

                double d_width = d_polylinelen * values.get(0);

                // This inverts the end-handle placement in validate. For length 100, values[0] 0.1
                // and pt_online 5 past the last point, values[1] becomes 0.5, and validate puts
                // the handle back 100 × 0.1 × 0.5 = 5 beyond.
                values.set(1, d_distance / d_width);
            }
        }

        // Index 0 for 61002 and 61003 has already returned above. Index 1 falls through here and
        // reaches the final return with no further change.
        if (iIndex == 0) {
            // 平行于线段
            if (61000 == symbolId || 61001 == symbolId || 61011 == symbolId) {
                // polyMeasure exists for these ids only after validate has run, so acceptPoint
                // must not be called before it.
                double d_polylinelen = polyMeasure.partialLength(-1);

                if (!GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
                    return true;

                double ddist = GeoUtils.distance(ptCtrlNew, points.get(0));

                if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(ddist, 0.01))
                    return true;

                // The handle distance equals length times ratio, the inverse of validate's width
                // formula.
                values.set(0, ddist / d_polylinelen);

            } else if (61004 == symbolId || 61005 == symbolId || 61006 == symbolId || 61007 == symbolId || 61008 == symbolId || combineId(6020900, 2013000000) == symbolId) {
                // 61007 measures with the polyMeasure built by validate, while the other ids use
                // curveHelper's length.
                double d_polylinelen = (61007 == symbolId) ? polyMeasure.partialLength(-1) : curveHelper.getPolylineLength(-1);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
                    return false;

                // 平行于线段
                if (!GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
                    return true;

                double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));

                // No minimum distance applies here. In mode 0 the next validate overwrites this
                // ratio with the fixed default for these ids.
                values.set(0, d_ctrl_dist / d_polylinelen);
            } else if (61009 == symbolId) {
                // 拖动式
                double d_radius = GeoUtils.distance(points.get(0), points.get(1));

                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius, 0.0))
                    return false;

                // Only the horizontal offset from the first point counts, matching validate's
                // placement to the right. For radius 10, a drop 12 away in x gives 0.2, and a drop
                // nearer than the radius gives a negative ratio.
                values.set(0, (Math.abs(x - points.get(0).coords[0]) / d_radius) - 1);
            }
        }

        if (61010 == symbolId) {
            // 设定两个控制点
            // 拖动式
            if (iIndex == 0) {
                double d_len_first = GeoUtils.distance(points.get(0), points.get(1));

                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len_first, 0.0))
                    return false;

                double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));

                // Distance alone sets the ratio because validate turns the handle back 90 degrees.
                // For a first segment of 10, a drop 4 away gives 0.4.
                values.set(0, d_ctrl_dist / d_len_first);
            } else if (1 == iIndex) {
                double d_len_first = GeoUtils.distance(points.get(0), points.get(1));

                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len_first, 0.0))
                    return false;

                double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));

                // For a first segment of 10, a drop 3 away gives 0.3 and is kept, while a drop 6
                // away gives 0.6 and is ignored.
                double d_scale = d_ctrl_dist / d_len_first;

                // 小于0.5
                if (d_scale < 0.5) {
                    values.set(1, d_scale);
                }
            }
        }
        return true;
    }


    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
        BoundingBox cbbox = new BoundingBox();

        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

        // The box starts inverted so the first min or max replaces it. An id matching no branch
        // returns these inverted extremes with true.
        dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
        dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
        if (61000 == symbolId || 61001 == symbolId || 61011 == symbolId) {
            // Bounds for this id come from whatever Path buildPath fills, measured exactly because
            // computeBounds is called with true.
            Path path = new Path();
            buildPath(path);
            RectF bounds = new RectF();

            path.computeBounds(bounds, true);
            cbbox.left = bounds.left;
            cbbox.top = bounds.top;
            cbbox.right = bounds.right;
            cbbox.bottom = bounds.bottom;
        } else if (61002 == symbolId || 61003 == symbolId) {
            Path path = new Path();
            buildPath(path);
            RectF bounds = new RectF();

            path.computeBounds(bounds, true);
            cbbox.left = bounds.left;
            cbbox.top = bounds.top;
            cbbox.right = bounds.right;
            cbbox.bottom = bounds.bottom;
        } else if (61004 == symbolId || 61005 == symbolId || 61006 == symbolId || 61007 == symbolId || 61008 == symbolId || combineId(6020900, 2013000000) == symbolId) {
            for (int i = 0; i < subPoints.size(); i++) {
                cbbox.left = Math.min(subPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(subPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(subPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(subPoints.get(i).coords[1], cbbox.bottom);
            }

            // 61007 also includes its placed points, since its outline runs through them.
            if (61007 == symbolId) {
                for (int i = 0; i < points.size(); i++) {
                    cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
                    cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
                    cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
                    cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
                }
            }

            // The helper's box replaces whatever the loops above gathered, rather than merging
            // with it.
            if (curveHelper != null) {
                curveHelper.computeBoundingBox(dLeft, dTop, dRight, dBottom);

                cbbox.left = dLeft[0];
                cbbox.top = dTop[0];
                cbbox.right = dRight[0];
                cbbox.bottom = dBottom[0];
            }
        } else if (61009 == symbolId) {
            // The handle's x offset is radius times one plus the ratio, giving a square around the
            // first point. For radius 10 and ratio 0.2, the half-size is 12.
            double d_radius = Math.abs(points.get(0).coords[0] - screenPoints.get(0).coords[0]);
            cbbox.left = points.get(0).coords[0] - d_radius;
            cbbox.top = points.get(0).coords[1] - d_radius;
            cbbox.right = points.get(0).coords[0] + d_radius;
            cbbox.bottom = points.get(0).coords[1] + d_radius;
        } else if (61010 == symbolId) {
            Point2D[] ptPoly = new Point2D[4];
            Point2D ptCenter = Point2D.plus(points.get(0), Point2D.divide(Point2D.minus(points.get(1), points.get(0)), 2.0));

            ptPoly[0] = screenPoints.get(0).copy();
            // The four corners come from reflections: ptPoly[3] mirrors the handle through
            // points[0], and ptPoly[2] and ptPoly[1] mirror ptPoly[0] and ptPoly[3] through the
            // midpoint. For (0,0) to (10,0) with the handle at (0,2.5), this gives (0,2.5),
            // (10,2.5), (10,-2.5) and (0,-2.5). Handle 1 is not included.
            ptPoly[3] = Point2D.minus(Point2D.scaleOf(2.0, points.get(0)), ptPoly[0]);
            ptPoly[2] = Point2D.minus(Point2D.scaleOf(2.0, ptCenter), ptPoly[0]);
            ptPoly[1] = Point2D.minus(Point2D.scaleOf(2.0, ptCenter), ptPoly[3]);

            for (int i = 0; i < 4; i++) {
                cbbox.left = Math.min(ptPoly[i].coords[0], cbbox.left);
                cbbox.top = Math.min(ptPoly[i].coords[1], cbbox.top);
                cbbox.right = Math.max(ptPoly[i].coords[0], cbbox.right);
                cbbox.bottom = Math.max(ptPoly[i].coords[1], cbbox.bottom);
            }
        }
        // The result is written through the first slot of each array, so each array needs at least
        // one element.
        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;
        return true;
    }

    /**
     * Only the curveHelper ids and 61007 add geometry, while the other ids leave the given path
     * untouched. The method returns true in every case.
     */
    public boolean buildPath(Path path) {
        if (61000 == symbolId || 61001 == symbolId || 61011 == symbolId) {
        } else if (61002 == symbolId || 61003 == symbolId) {
        } else if (61004 == symbolId || 61005 == symbolId || 61006 == symbolId || 61008 == symbolId ||
                combineId(6020900, 2013000000) == symbolId) {
            if (curveHelper != null) {
                // The helper gets this symbol's current drawing attributes before it builds, so
                // its curve is styled like the symbol.
                curveHelper.applyDrawAttr(getDrawAttr());
                curveHelper.buildPath(path);
            }

            // Exactly four entries make two separate segments, from entry 0 to 1 and from entry 2
            // to 3. Any other count adds no segment.
            if (subPoints.size() == 4) {
                PointF[] pPoint = new PointF[2];
                pPoint[0] = new PointF();
                pPoint[1] = new PointF();
                for (int i = 0; i < subPoints.size(); ) {
                    pPoint[0].x = (float) subPoints.get(i).coords[0];
                    pPoint[0].y = (float) subPoints.get(i).coords[1];
                    i++;
                    pPoint[1].x = (float) subPoints.get(i).coords[0];
                    pPoint[1].y = (float) subPoints.get(i).coords[1];
                    i++;
                    // Each segment gets its own Path before being added, so it does not join the
                    // curve or the other segment.
                    Path subPath = new Path();
                    subPath.moveTo(pPoint[0].x, pPoint[0].y);
                    subPath.lineTo(pPoint[1].x, pPoint[1].y);

                    path.addPath(subPath);
                }
            }
        } else if (61007 == symbolId) {
            // The placed points are joined in order as an open polyline, with no closing segment.
            int i_count = getPointCount();
            for (int i = 0; i < i_count; i++) {
                if (i == 0) {
                    path.moveTo((float) points.get(i).coords[0], (float) points.get(i).coords[1]);
                } else {
                    path.lineTo((float) points.get(i).coords[0], (float) points.get(i).coords[1]);
                }
            }
            // The same four-entry rule as the curve ids adds the two separate segments after the
            // polyline.
            if (subPoints.size() == 4) {
                PointF[] pPoint = new PointF[2];
                pPoint[0] = new PointF();
                pPoint[1] = new PointF();
                for (int i = 0; i < subPoints.size(); ) {
                    pPoint[0].x = (float) subPoints.get(i).coords[0];
                    pPoint[0].y = (float) subPoints.get(i).coords[1];
                    i++;
                    pPoint[1].x = (float) subPoints.get(i).coords[0];
                    pPoint[1].y = (float) subPoints.get(i).coords[1];
                    i++;
                    Path subPath = new Path();
                    subPath.moveTo(pPoint[0].x, pPoint[0].y);
                    subPath.lineTo(pPoint[1].x, pPoint[1].y);
                    path.addPath(subPath);
                }
            }
        } else if (61009 == symbolId) {
        }
        return true;
    }

}
