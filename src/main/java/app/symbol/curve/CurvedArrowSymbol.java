/*
 * Wraps an arrow curve object and layers sub-symbol control values on top of it. applyStyle
 * rebuilds the values list from the curve's own control values plus a tail of extra values and
 * screen points chosen by symbolId. validate copies this symbol's points into the curve, then
 * derives anchors, sizes, angles and handle points from the curve's start, mid and end points and
 * those values. acceptPoint does the reverse, turning a dragged handle back into values. drawBody
 * draws the curve and then the sub-symbols, so the three methods must agree on the symbolId groups
 * and value indices.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvatec.common.GT_GeoArithmetic;

import app.gis.line.LineSymbol;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.graphics.arrow.ArrowSymbol3;

/**
 * Line symbol drawn along an arrow curve, with sub-symbols placed by its control values.
 */
public class CurvedArrowSymbol extends LineSymbol {
    /**
     * Holds the curve geometry. Its points are replaced from this symbol's points on every
     * validate, and the bounding box comes from it alone.
     */
    private ArrowSymbol3 curve;

    public CurvedArrowSymbol() {
        super();
        // Set to three to match the start, mid and end points that validate and acceptPoint read
        // from the curve.
        this.lineInfo.minPointCount = 3;
        this.lineInfo.offsetX = 2;
        drawAttr.closed = false;
        curve = new ArrowSymbol3();
        // The curve gets its own symbol id here, independent of this symbol's symbolId, which
        // drives the branches below.
        curve.setSymbolId(35500);
        this.lineInfo.subSymbolCount = 1;
        // Runs once at construction so values and screenPoints are already filled before the first
        // validate or acceptPoint indexes into them.
        applyStyle(0, false);
    }

    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        this.reset();
        curve.applyStyle(iPointCount, bClosed);
        // getValue fills a one-element array as an out parameter, so each curve control value is
        // copied in order before the symbol-specific tail.
        for (int i = 0; i < curve.getValueCount(); i++) {
            double[] d_ctrlvalue = new double[]{0};
            curve.getValue(d_ctrlvalue, i);
            this.values.add(d_ctrlvalue[0]);
        }
        // Two-marker group. The ten values hold, per validate, size, angle and a constant for each
        // marker at 0–2 and 3–5, then anchor offsets at 6–7 and 8–9. The four screen points are
        // anchor, handle, anchor, handle.
        if (symbolId == 36800 || combineId(3021100, 2013000000) == symbolId
                || combineId(3032000, 2013000000) == symbolId
                || combineId(4011100, 2013000000) == symbolId) {
            int i = 0;
            for (i = 0; i < 10; i++) {
                this.values.add(0.0);
            }
            for (i = 0; i < 4; i++) {
                this.screenPoints.add(new Point2D(0.0F, 0.0F));
            }
        } else if (symbolId == 52000 || symbolId == 52400
                || combineId(7010100, 2013000000) == symbolId
                || combineId(7010101, 2013000000) == symbolId) {
            this.values.add(0.0);
            this.screenPoints.add(new Point2D(0.0F, 0.0F));
        } else if (symbolId == 37200 || symbolId == 30301
                || combineId(3033400, 2013000000) == symbolId
                || combineId(3033500, 2013000000) == symbolId) {
            this.values.add(0.0);
            this.screenPoints.add(new Point2D(0.0F, 0.0F));
        } else if (symbolId == 35501) {
            this.values.add(0.0);
            this.values.add(0.15);
            this.values.add(0.0);
            this.values.add(0.0);
            this.values.add(0.0);
            this.screenPoints.add(new Point2D(0.0F, 0.0F));
        } else {
            this.values.add(0.0);
            this.values.add(0.15);
            this.screenPoints.add(new Point2D(0.0F, 0.0F));
        }
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
        // Draw attributes are pushed to the curve first so it strokes with this symbol's current
        // color and width. False is passed as bDrawMainLine.
        curve.applyDrawAttr(getDrawAttr());
        curve.drawBody(pGraphics, false);
        // Sub-symbols are drawn at the anchors, sizes and angles that validate computed.
        drawSymbols(pGraphics, drawAttr.size);
        if (symbolId == 36800 || combineId(3021100, 2013000000) == symbolId
                || combineId(3032000, 2013000000) == symbolId
                || combineId(4011100, 2013000000) == symbolId) {
            int i_color = drawAttr.color;
            // Converts a transparency percentage to an alpha byte. For example, transparency 20
            // gives (100 - 20) * 255 / 100 = 204.
            int i_alpha = GT_GeoArithmetic.GIS_ROUND((100 - drawAttr.transparency) * 255 / 100);
            Paint pen = new Paint(); // 画笔
            pen.setAntiAlias(true);
            // Alpha goes in the top byte; only the RGB bits of the color are kept.
            pen.setColor((i_alpha << 24) | (0x00ffffff & i_color));
            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth((float) drawAttr.lineWidth);

            // This symbol's screen points are read starting at an offset equal to the curve's
            // screen point count. The entries at the offset and two past it are the two marker
            // anchors.
            int i_masszone_ctrlcount = curve.getScreenPointCount();
            // Each end is pulled 10% toward the other. With anchors at (0,0) and (100,0), the line
            // runs from (10,0) to (90,0).
            Point2D ptPoint0 = Point2D.plus(this.screenPoints.get(i_masszone_ctrlcount),
                    Point2D.multiply(Point2D.minus(this.screenPoints.get(i_masszone_ctrlcount + 2),
                            this.screenPoints.get(i_masszone_ctrlcount)), 0.1));
            Point2D ptPoint1 = Point2D.plus(this.screenPoints.get(i_masszone_ctrlcount + 2),
                    Point2D.multiply(Point2D.minus(this.screenPoints.get(i_masszone_ctrlcount),
                            this.screenPoints.get(i_masszone_ctrlcount + 2)), 0.1));
            GeoUtils.drawLine(pGraphics, pen, ptPoint0, ptPoint1);
        }
        return true;
    }

    @Override
    public boolean acceptPoint(double x, double y, int iIndex) {
        // A zero length is rejected before any division by it in the single-marker branches.
        double d_perimeter = this.getClosedLength();
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_perimeter, 0.0))
            return false;

        Point2D ptCtrlNew = new Point2D(x, y);
        if (this.symbolId == 36800 || combineId(3021100, 2013000000) == this.symbolId
                || combineId(3032000, 2013000000) == this.symbolId
                || combineId(4011100, 2013000000) == this.symbolId) {
            Point2D p1 = this.curve.getStartPoint();
            Point2D p2 = this.curve.getMidPoint();
            Point2D p3 = this.curve.getEndPoint();
            double d_distance_1to3 = GeoUtils.distance(p1, p3);
            // Default anchor positions: x halfway from p3 toward p2 (or p1), y 60% of the way.
            // With p3 = (0,0) and p2 = (10,10), the first default is (5,6).
            double d_init_x1 = p3.coords[0] + (p2.coords[0] - p3.coords[0]) / 2.0;
            double d_init_y1 = p3.coords[1] - (p3.coords[1] - p2.coords[1]) * 0.6;
            double d_init_x2 = p3.coords[0] - (p3.coords[0] - p1.coords[0]) / 2.0;
            double d_init_y2 = p3.coords[1] - (p3.coords[1] - p1.coords[1]) * 0.6;
            // Dragging an anchor stores its offset from the default divided by the start–end
            // distance, so it scales with the curve. With a distance of 100 and a point 20 units
            // right of the default, value 6 becomes 0.2.
            if (iIndex == 0) {
                double d_offset_x = ptCtrlNew.coords[0] - d_init_x1;
                double d_offset_y = ptCtrlNew.coords[1] - d_init_y1;
                this.values.set(6, d_offset_x / d_distance_1to3);
                this.values.set(7, d_offset_y / d_distance_1to3);
                return true;
            } else if (iIndex == 1) {
                double d_anchor_x = this.values.get(6) * d_distance_1to3 + d_init_x1;
                double d_anchor_y = this.values.get(7) * d_distance_1to3 + d_init_y1;
                double d_dist = GeoUtils.distance(ptCtrlNew, new Point2D(d_anchor_x, d_anchor_y));
                this.values.set(0, d_dist * 0.4 * 2.0 / d_distance_1to3);
                // The angle is measured against a reference point 10 units along +y from the
                // anchor, the same direction validate offsets the handle before rotating it.
                this.values.set(1, 360.0 - GeoUtils.arcAngle(new Point2D(d_anchor_x, d_anchor_y),
                        new Point2D(d_anchor_x, d_anchor_y + 10.0), ptCtrlNew));

            } else if (iIndex == 2) {
                double d_offset_x = ptCtrlNew.coords[0] - d_init_x2;
                double d_offset_y = ptCtrlNew.coords[1] - d_init_y2;
                this.values.set(8, d_offset_x / d_distance_1to3);
                this.values.set(9, d_offset_y / d_distance_1to3);
            } else if (iIndex == 3) {
                double d_anchor_x = this.values.get(8) * d_distance_1to3 + d_init_x2;
                double d_anchor_y = this.values.get(9) * d_distance_1to3 + d_init_y2;
                double d_dist = GeoUtils.distance(ptCtrlNew, new Point2D(d_anchor_x, d_anchor_y));
                this.values.set(3, d_dist * 0.4 * 2.0 / d_distance_1to3);
                this.values.set(4, 360.0 - GeoUtils.arcAngle(
                        new Point2D(d_anchor_x, d_anchor_y),
                        new Point2D(d_anchor_x, d_anchor_y + 10.0), ptCtrlNew));
            }

        } else if (this.symbolId == 52400 || this.symbolId == 52000
                || combineId(7010100, 2013000000) == this.symbolId
                || combineId(7010101, 2013000000) == this.symbolId) {
            // Stores the anchor-to-pointer distance as a fraction of the length. A length of 200
            // and a drag 30 units away gives 0.15.
            if (iIndex == 0) {
                double d_ctrl_len = GeoUtils.distance(this.anchors[0], ptCtrlNew);

                this.values.set(0, d_ctrl_len / d_perimeter);
            }
        } else if (this.symbolId == 37200 || this.symbolId == 30301
                || combineId(3033400, 2013000000) == this.symbolId
                || combineId(3033500, 2013000000) == this.symbolId) {
            if (iIndex == 0) {
                double d_ctrl_len = GeoUtils.distance(this.anchors[0], ptCtrlNew);

                this.values.set(0, d_ctrl_len / d_perimeter);
            }
        } else {
            // The default group keeps its size fraction at value 1, not 0.
            if (iIndex == 0) {
                double d_ctrl_len = GeoUtils.distance(this.anchors[0], ptCtrlNew);

                this.values.set(1, d_ctrl_len / d_perimeter);
            }

        }
        return true;
    }

    @Override
    public boolean validate() {
        // Copies are inserted, so the curve never shares Point2D objects with this symbol's own
        // point list.
        this.curve.clearPoints();
        int i_pointcount = this.getPointCount();
        for (int i1 = 0; i1 < i_pointcount; i1++) {
            this.curve.insertPoint(this.points.get(i1).copy(), -1);
        }
        // The curve must be validated before its start, mid and end points are read below.
        curve.validate();

        Point2D p1 = curve.getStartPoint();
        Point2D p2 = curve.getMidPoint();
        Point2D p3 = curve.getEndPoint();

        double d_perimeter = this.getClosedLength();
        double d_distance_1to3 = GeoUtils.distance(p1, p3);
        double d_init_x1 = p3.coords[0] + (p2.coords[0] - p3.coords[0]) / 2.0;
        double d_init_y1 = p3.coords[1] - (p3.coords[1] - p2.coords[1]) * 0.6;
        double d_init_x2 = p3.coords[0] - (p3.coords[0] - p1.coords[0]) / 2.0;
        double d_init_y2 = p3.coords[1] - (p3.coords[1] - p1.coords[1]) * 0.6;
        if (this.symbolId == 36800 || combineId(3021100, 2013000000) == this.symbolId
                || combineId(3032000, 2013000000) == this.symbolId
                || combineId(4011100, 2013000000) == this.symbolId) {
            // Mode 0 restores the defaults each time. Other modes keep the values last set through
            // acceptPoint.
            if (getMode() == 0) {
                this.values.set(0, 0.096056);
                this.values.set(1, 0.0);
                this.values.set(2, 1.0);
                this.values.set(3, 0.096056);
                this.values.set(4, 0.0);
                this.values.set(5, 1.0);
                this.values.set(6, 0.0);
                this.values.set(7, 0.0);
                this.values.set(8, 0.0);
                this.values.set(9, 0.0);
                // The marker height is capped at 13.231 * unitScale * size. With a distance
                // of 100 and both scales at 1, the default 0.096056 gives 24.01, so both sizes are
                // reset to 13.231 * 0.4 / 100 = 0.052924.
                double d_markerheight = this.values.get(0) * d_distance_1to3 / 0.4;
                double d_defaultsize = 13.231;
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_markerheight, d_defaultsize * drawAttr.unitScale
                        * drawAttr.size)) {
                    this.values.set(0, d_defaultsize * drawAttr.unitScale
                            * drawAttr.size * 0.4 / d_distance_1to3);
                    this.values.set(3, d_defaultsize * drawAttr.unitScale
                            * drawAttr.size * 0.4 / d_distance_1to3);
                }
            }
            // The inverse of acceptPoint's size encoding: the value times the start–end distance
            // over 0.4.
            this.sizes[0] = this.values.get(0) * d_distance_1to3 / 0.4;
            this.sizes[1] = this.values.get(3) * d_distance_1to3 / 0.4;

            this.angles[0] = this.values.get(1);
            this.angles[1] = this.values.get(4);
            // Each anchor is its default position plus its stored offset times the start–end
            // distance.
            this.screenPoints.get(0).coords[0] = this.values.get(6) * d_distance_1to3 + d_init_x1;
            this.screenPoints.get(0).coords[1] = this.values.get(7) * d_distance_1to3 + d_init_y1;
            this.screenPoints.get(2).coords[0] = this.values.get(8) * d_distance_1to3 + d_init_x2;
            this.screenPoints.get(2).coords[1] = this.values.get(9) * d_distance_1to3 + d_init_y2;

            // Copies keep the anchors fixed when the screen points are later changed.
            this.anchors[0] = this.screenPoints.get(0).copy();
            this.anchors[1] = this.screenPoints.get(2).copy();

            // Each handle starts at its anchor, moves half the marker size along +y, and is then
            // rotated about the anchor by the marker's angle.
            this.screenPoints.get(1).set(this.screenPoints.get(0));
            this.screenPoints.get(1).coords[1] += this.sizes[0] * 0.5;
            GeoUtils.rotatePointAbout(this.screenPoints.get(0), this.screenPoints.get(1), this.angles[0]);
            this.screenPoints.get(3).set(this.screenPoints.get(2));
            this.screenPoints.get(3).coords[1] += this.sizes[1] * 0.5;
            GeoUtils.rotatePointAbout(this.screenPoints.get(2), this.screenPoints.get(3), this.angles[1]);
        } else if (this.symbolId == 52000 || this.symbolId == 52400 || combineId(7010100, 2013000000) == this.symbolId
                || combineId(7010101, 2013000000) == this.symbolId) {
            double d_subsymbol_size = 0.0;
            double d_ctrl_len = 0.0;
            // The default is 0.15 of the length, capped at 6.615 * size * unitScale. With a length
            // of 200 and both scales at 1, 30 exceeds 6.615, so the value becomes 6.615 / 200 =
            // 0.033075.
            if (getMode() == 0) {
                this.values.set(0, 0.15);
                d_subsymbol_size = d_perimeter * this.values.get(0);
                double d_maxsize = 6.615 * drawAttr.size * drawAttr.unitScale;
                if (d_subsymbol_size > d_maxsize) {
                    this.values.set(0, d_maxsize / d_perimeter);
                }
            }
            d_ctrl_len = d_perimeter * this.values.get(0);
            Point2D ptCenter = GeoUtils.midpoint(p1, p2);
            // The anchor sits one third of the way from the midpoint of p1 and p2 toward p3. With
            // p1 = (0,0), p2 = (6,0) and p3 = (3,9), it is (3,3).
            this.anchors[0] = Point2D.plus(ptCenter, Point2D.divide(Point2D.minus(p3, ptCenter), 3.0));
            this.sizes[0] = d_ctrl_len;

            // These two ids keep the sub-symbol upright; the other ids in this group rotate it by
            // -90.
            if (this.symbolId == 52000 || combineId(7010100, 2013000000) == this.symbolId) {
                this.angles[0] = 0.0;
            } else {
                this.angles[0] = -90;
            }
            this.screenPoints.get(0).set(this.anchors[0]);
            // The handle sits d_ctrl_len below the anchor in y, so acceptPoint reads its distance
            // back as the same fraction of the length.
            this.screenPoints.get(0).coords[1] -= d_ctrl_len;
        } else if (this.symbolId == 37200) {
            double d_subsymbol_size = 0.0;
            double d_ctrl_len = 0.0;
            if (getMode() == 0) {
                this.values.set(0, 0.15);
                d_subsymbol_size = d_perimeter * this.values.get(0);
                double d_maxsize = 6.615 * drawAttr.size * drawAttr.unitScale;
                if (d_subsymbol_size > d_maxsize) {
                    this.values.set(0, d_maxsize / d_perimeter);
                }
            }
            d_ctrl_len = d_perimeter * this.values.get(0);
            Point2D ptCenter = GeoUtils.midpoint(p1, p2);
            this.anchors[0] = Point2D.plus(ptCenter, Point2D.divide(Point2D.minus(p3, ptCenter), 3.0));
            this.sizes[0] = d_ctrl_len;
            // Same placement as the group above, but with a fixed angle of 0.
            this.angles[0] = 0.0;
            this.screenPoints.get(0).set(this.anchors[0]);
            this.screenPoints.get(0).coords[1] -= d_ctrl_len;
        } else if (this.symbolId == 30301 || combineId(3033400, 2013000000) == this.symbolId
                || combineId(3033500, 2013000000) == this.symbolId) {
            double d_subsymbol_size = 0.0;
            double d_ctrl_len = 0.0;
            if (getMode() == 0) {
                this.values.set(0, 0.15);
                d_subsymbol_size = d_perimeter * this.values.get(0);
                double d_maxsize = 6.615 * drawAttr.size * drawAttr.unitScale;
                if (d_subsymbol_size > d_maxsize) {
                    this.values.set(0, d_maxsize / d_perimeter);
                }
            }
            d_ctrl_len = d_perimeter * this.values.get(0);
            Point2D ptCenter = GeoUtils.midpoint(p1, p2);
            this.anchors[0] = Point2D.plus(ptCenter, Point2D.divide(Point2D.minus(p3, ptCenter), 3.0));
            // This group records the length in offsets rather than sizes.
            this.offsets[0] = d_ctrl_len;
            this.angles[0] = 0.0;
            this.screenPoints.get(0).set(this.anchors[0]);
            this.screenPoints.get(0).coords[1] -= d_ctrl_len;
        } else {
            double d_subsymbol_size = 0.0;
            double d_ctrl_len = 0.0;
            if (getMode() == 0) {
                // Value 0 is zeroed and value 1 carries the size fraction, matching acceptPoint's
                // default branch.
                this.values.set(0, 0.0);
                this.values.set(1, 0.15);
                d_subsymbol_size = d_perimeter * this.values.get(1);
                double d_maxsize = 6.615 * drawAttr.size * drawAttr.unitScale;
                if (d_subsymbol_size > d_maxsize) {
                    this.values.set(1, d_maxsize / d_perimeter);
                }
            }
            d_ctrl_len = d_perimeter * this.values.get(1);
            Point2D ptCenter = GeoUtils.midpoint(p1, p2);
            this.anchors[0] = Point2D.plus(ptCenter, Point2D.divide(Point2D.minus(p3, ptCenter), 3.0));
            this.offsets[0] = d_ctrl_len;
            this.angles[0] = 0.0;
            this.screenPoints.get(0).set(this.anchors[0]);
            this.screenPoints.get(0).coords[1] -= d_ctrl_len;
        }
        return true;
    }

    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
        // The box is the curve's box; the sub-symbols and handles are not added to it.
        return curve.computeBoundingBox(dLeft, dTop, dRight, dBottom);
    }
}
