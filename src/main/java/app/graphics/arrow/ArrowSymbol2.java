/*
 * Draws an arrow along a curve by handing the points to a BezierArrow, with the first point
 * replaced by a short crossbar through it. Each validate call rebuilds the arrow: it sizes the
 * crossbar from the line length times the value at index 4, gives the curve the crossbar ends and
 * the remaining points, then copies the curve's values and screen points back. applyStyle must run
 * first so that values and screenPoints have their slots.
 */
package app.graphics.arrow;

import android.graphics.Canvas;

import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.draw.shape.BezierPolyline;
import app.gis.line.LineSymbol;

import com.syvatec.common.GT_GeoArithmetic;

public class ArrowSymbol2 extends LineSymbol {

    /**
     * The curve and the helper are created before applyStyle, because applyStyle reads the curve's
     * counts.
     */
    public ArrowSymbol2() {
        lineInfo.minPointCount = 2;
        pathHelper = new BezierPolyline();
        curve = new BezierArrow();
        applyStyle(0, false);
    }

    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        reset();
        curve.setSymbolId(symbolId);
        curve.applyStyle(0, bClosed);
        curve.setMode(getMode());
        for (int i = 0; i < curve.getValueCount(); i++) {
            double[] value = new double[]{0};
            curve.getValue(value, i);
            values.add(value[0]);
        }
        values.add(0.07);//箭头高度
        for (int i = 0; i < curve.getScreenPointCount() + 1; i++) {
            screenPoints.add(new Point2D(0, 0));
        }
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
        curve.applyDrawAttr(getDrawAttr());
        curve.drawBody(pGraphics, false);
        return true;
    }

    @Override
    public boolean validate() {
        // With fewer than two points there is nothing to rebuild, and the call still succeeds.
        if (this.getPointCount() < 2) {
            return true;
        }
        if (this.getMode() == 0) {
            values.set(4, 0.07);
        }
        curve.setSymbolId(symbolId);
        curve.clearPoints();
        curve.setMode(this.getMode());
        pathHelper.clearPoints();
        for (int i = 0; i < this.getPointCount(); i++) {

            pathHelper.insertPoint(points.get(i).copy(), -1);
        }
        pathHelper.validate();
        // Example: a length of 100 with a ratio of 0.07 gives a d_offset of 7.
        double d_len = this.getLength();
        double d_offset = d_len * values.get(4);
        Point2D ptCenter = new Point2D();
        Point2D ptEnd = new Point2D();
        Point2D ptArrowEnd[] = new Point2D[]{new Point2D(), new Point2D()};
        double d_end_angle = 0;
        if (40405 == symbolId) {
            d_end_angle = 45;
        } else {
            d_end_angle = 90;
        }
        ptCenter = this.points.get(0).copy();
        // The reference direction runs to the second point, or, when there are more than two
        // points, to the helper's point at parameter 0.05.
        if (this.getPointCount() == 2) {
            ptEnd = this.points.get(1).copy();
        } else if (this.getPointCount() > 2) {
            pathHelper.pointAt(0.05, ptEnd);
        }
        // Both ends start d_offset along x from the first point. The two rotations differ by 180
        // degrees, so the ends land opposite each other across it.
        ptArrowEnd[0] = ptCenter.copy();
        ptArrowEnd[0].coords[0] += d_offset;
        ptArrowEnd[1] = ptCenter.copy();
        ptArrowEnd[1].coords[0] += d_offset;

        double d_angle = GeoUtils.arcAngle(ptCenter, ptArrowEnd[0], ptEnd);
        if (d_angle < 0)//无角度
            return false;
        GeoUtils.rotatePointAbout(ptCenter, ptArrowEnd[0], 360 - (d_angle - d_end_angle));
        GeoUtils.rotatePointAbout(ptCenter, ptArrowEnd[1], 360 - (d_angle + (180 - d_end_angle)));
        // The curve gets the two crossbar ends in place of the first point, then points 1 onward.
        curve.insertPoint(ptArrowEnd[0], -1);
        curve.insertPoint(ptArrowEnd[1], -1);
        for (int i = 1; i < this.getPointCount(); i++) {
            curve.insertPoint(this.points.get(i).copy(), -1);
        }
        // Mode 1 pushes the stored values into the curve. Mode 0 reads back what the curve
        // computed.
        if (this.getMode() == 1) {
            for (int i = 0; i < curve.getValueCount(); i++) {
                curve.setValue(values.get(i), i);
            }
        }
        curve.applyDrawAttr(getDrawAttr());
        curve.validate();
        if (this.getMode() == 0) {
            for (int i = 0; i < curve.getValueCount(); i++) {
                double[] value = new double[]{0};
                curve.getValue(value, i);
                values.set(i, value[0]);
            }
        }
        Point2D ptCtrl = new Point2D();
        int i = 0;
        // When the loop ends, i points at the extra slot, which receives the crossbar handle.
        for (i = 0; i < curve.getScreenPointCount(); i++) {
            curve.copyScreenPoint(ptCtrl, i);
            screenPoints.get(i).set(ptCtrl);
        }
        screenPoints.get(i).set(ptArrowEnd[0]);
        if (40405 == symbolId) {
            GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(i), d_end_angle);
        }
        return true;
    }

    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
        return curve.computeBoundingBox(dLeft, dTop, dRight, dBottom);
    }

    @Override
    public boolean acceptPoint(double x, double y, int iIndex) {
        // Drags of the curve's handles go to the curve, whose values are then copied here.
        if (iIndex >= 0 && iIndex < curve.getScreenPointCount()) {
            curve.acceptPoint(x, y, iIndex);
            for (int i = 0; i < curve.getValueCount(); i++) {
                double[] value = new double[]{0};
                curve.getValue(value, i);
                setValue(value[0], i);
            }
        } else if (curve.getScreenPointCount() == iIndex) {
            double d_LineLen = this.getLength();
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0))
                return false;
            Point2D ptCtrlNew = new Point2D(x, y);
            values.set(values.size() - 1, GeoUtils.distance(ptCtrlNew, points.get(0)) / d_LineLen);//依比例考虑箭头向量.
        }
        return true;
    }

    private BezierPolyline pathHelper;    //路径辅助类, 为方便其它计算
    /**
     * Draws the arrow and computes its bounds; it is refilled on every validate.
     */
    private BezierArrow curve;
}
