/*
 * Draws a Bezier curve with an arrow-like shaft attached at a chosen point on it, plus extra marks
 * whose shape depends on symbolId. The control points are copied into a BezierPolyline each time
 * validate or acceptValues runs. The numbers in values (fractions of the curve length, an angle,
 * width and length factors) then place the shaft and fill screenPoints, wingPoints, anchors,
 * sizes, offsets and angles. drawBody renders the curve, the shaft or a plain line, and the extra
 * marks from that stored geometry, so it shows whatever the last validate or acceptValues
 * computed. acceptPoint turns a dragged handle back into values. applyStyle must run first,
 * because it sizes values and screenPoints for the chosen symbolId group.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvatec.common.GT_GeoArithmetic;

import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import app.draw.shape.BezierPolyline;

// 曲线箭头
public class CurveArrow extends LineSymbol {
    /**
     * Rebuilt from the symbol's control points in validate and acceptValues. Its length is the
     * base that the fractional entries of values are measured against.
     */
    private BezierPolyline curve;//曲线
    /**
     * A two-point element running from screenPoints[0] to screenPoints[1]. applyStyle gives it two
     * points so that setPoint at indices 0 and 1 has slots to write to.
     */
    private ArrowElement shaft;//箭杆
    /**
     * When false, drawBody replaces the shaft element with a single straight line between
     * screenPoints[0] and screenPoints[1], drawn with the computed pen.
     */
    private boolean shaftVisible;//是否显示箭杆
    /**
     * Index 0 is a base point and index 1 a tip point for the second mark in the interval groups.
     * The line-arrow groups use only index 0, as the arrowhead position from which anchors and
     * screenPoints[2] and [3] are measured.
     */
    private Point2D[] wingPoints = {new Point2D(), new Point2D()};
    /**
     * The two points that splitCurve returns next to the split at screenPoints[0]. Their direction
     * sets the shaft direction, and acceptPoint measures the drag angle against them.
     */
    private Point2D[] endPoints = {new Point2D(), new Point2D()};

    /**
     * curve and shaft are created before applyStyle runs, because applyStyle calls methods on
     * shaft.
     */
    public CurveArrow()
    {
        shaftVisible = true;
        // A symbol with fewer than two control points is not drawn, and validate leaves its
        // geometry untouched.
        lineInfo.minPointCount = 2;
        curve = new BezierPolyline();
        // Only the constructor creates the shaft; applyStyle reuses the same instance.
        shaft = new ArrowElement(false, true);
        // Sizes values and screenPoints for whatever symbolId holds at this point. A later change
        // of symbolId needs another applyStyle call to get the right slot counts.
        applyStyle(0, false);
    }

    /**
     * Clears inherited state, then appends zeroed slots that the rest of the class reads by fixed
     * index. Curve-interval groups get 5 values and 4 screen points. The two line-arrow groups get
     * 7 values (indices 5 and 6 are width and length factors) and 4 screen points. Every other id
     * gets 5 values and 2 screen points. The first three groups also cap the symbol at two control
     * points.
     */
    @Override
    public void applyStyle(int iPointCount, boolean bClosed)
    {
        // reset is assumed to empty values and screenPoints, since the loops below only append.
        // Without a reset, each call would make the lists longer.
        reset();
        shaft.applyStyle(0, false);
        shaft.setMode(0);
        // A fresh shaft is given two origin points. Once points exist they are kept, so repeated
        // calls do not add more.
        if (shaft.getPointCount() == 0) {
            shaft.insertPoint(new Point2D(0, 0), -1);
            shaft.insertPoint(new Point2D(0, 0), -1);
        }
        // These ids place two sub-symbols along the curve using intervals. They need values[0..4]
        // and screenPoints[0..3].
        if (symbolId == 40100 || symbolId == 40101 || symbolId == 40102 || symbolId == 40105 || symbolId == 40106
                || symbolId == 40107 || symbolId == 40300 || symbolId == 41301 || symbolId == 41302 ||
                symbolId ==  41303 || symbolId == 39901  || symbolId == 39902 || symbolId ==  39903 ||
                symbolId == 39905  || symbolId == 39906  || symbolId == 39907 || symbolId ==  39908 ||
                symbolId == 39909  || symbolId == 39910  ||
                combineId(4020301,2013000000)==symbolId || combineId(4020302,2013000000)==symbolId  ||
                combineId(4020303,2013000000)==symbolId )
        {

            // Index meanings for this group: 0 is the shaft start as a fraction of curve length, 1
            // the shaft angle in radians, 2 the shaft length as a fraction of curve length, 3 an
            // offset fraction, and 4 the sub-symbol length fraction.
            int index = 0;
            for(index = 0; index < 5; index++)
            {
                values.add(0.0);
            }

            for(index = 0; index < 4; index++)
            {
                screenPoints.add(new Point2D(0, 0));
            }
            // With this group capped at two control points, the curve has a single Bezier segment.
            lineInfo.maxPointCount = 2;
        }
        else if (symbolId == 40200 || symbolId == 40201 || combineId(4020402,2013000000)==symbolId )
        {

            int index = 0;
            for(index = 0; index < 7; index++)
            {
                values.add(0.0);
            }

            for(index = 0; index < 4; index++)
            {
                screenPoints.add(new Point2D(0, 0));
            }
            lineInfo.maxPointCount = 2;
        }
        else if (symbolId == 40000 || symbolId == 40001 || combineId(4020400,2013000000)==symbolId ||
                combineId(4020401,2013000000)==symbolId )
        {

            int index = 0;
            for(index = 0; index < 7; index++)
            {
                values.add(0.0);
            }

            for(index = 0; index < 4; index++)
            {
                screenPoints.add(new Point2D(0, 0));
            }
            lineInfo.maxPointCount = 2;
        }
        else
        {
            // Ids outside every listed group get only the shaft's two screen points. acceptPoint
            // therefore accepts just handles 0 and 1 for them.
            int index = 0;
            for(index = 0; index < 5; index++)
            {
                values.add(0.0);
            }

            for(index = 0; index < 2; index++)
            {
                screenPoints.add(new Point2D(0, 0));
            }
        }
    }

    /**
     * Only stores the flag, so it has no effect until the next drawBody. It always reports
     * success.
     */
    public boolean setShaftVisible(boolean bValue)
    {
        shaftVisible = bValue;
        return true;
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
    {
        // Below the minimum count nothing is drawn, but the call still reports success.
        if (getPointCount() < lineInfo.minPointCount)
        {
            return true;
        }
        int i_color = drawAttr.color;
        // transparency is a percentage turned into an alpha byte. For example, transparency 20
        // gives (100 - 20) * 255 / 100 = 204, and 0 gives a fully opaque 255.
        int i_alpha = GT_GeoArithmetic.GIS_ROUND((100- drawAttr.transparency)*255/100);

        Paint pen = new Paint();
        pen.setAntiAlias(true);
        pen.setColor(i_alpha << 24 | (i_color & 0xffffff));
        pen.setStrokeWidth((float) drawAttr.lineWidth);

        // The curve takes the symbol's current draw attributes just before drawing, so style
        // changes show without a validate call.
        if(curve != null){
            curve.applyDrawAttr(getDrawAttr());
            curve.drawBody(pGraphics, false);
        }


        if(shaftVisible)
        {
            if (shaft != null)
            {
                int i_linetype = drawAttr.lineStyle;
                // For these ids the shaft is forced to line style 1. The original style is saved
                // first and put back after drawing, so the override never stays in drawAttr.
                if(symbolId == 39904 || symbolId == 39908 || symbolId == 39907 || symbolId == 39910 || symbolId == 40001 || symbolId == 40105 || symbolId == 40106
                        || symbolId == 40107 || symbolId == 40201){
                    drawAttr.lineStyle = 1;
                }
                shaft.applyDrawAttr(getDrawAttr());
                shaft.drawBody(pGraphics, false);
                // This restore must follow shaft.drawBody. Moving it earlier would drop the
                // override; removing it would leave style 1 on the whole symbol.
                drawAttr.lineStyle = i_linetype;
            }
        }
        else
        {
            // The fallback needs screenPoints[0] and [1] to have been computed by validate or
            // acceptValues; otherwise both stay at the zeroed positions from applyStyle.
            pGraphics.drawLine((float)(screenPoints.get(0)).coords[0], (float)(screenPoints.get(0)).coords[1],
                    (float)(screenPoints.get(1)).coords[0], (float)(screenPoints.get(1)).coords[1],pen);
        }

        // The union of all interval and line-arrow groups: the ids that also get sub-symbols
        // through drawSymbols.
        if (symbolId == 40000 || symbolId == 40001 || symbolId == 40100 || symbolId == 40101 || symbolId == 40102
                || symbolId == 40105 || symbolId == 40106 || symbolId == 40107 || symbolId == 40200 || symbolId == 40201
                || symbolId == 40300 || symbolId == 39905 || symbolId == 39906 || symbolId == 39907 || symbolId
                == 39908 || symbolId == 39909 || symbolId == 39910 || symbolId == 41301 || symbolId == 41302
                || symbolId == 41303 || symbolId == 39901 || symbolId == 39902 || symbolId == 39903
                || combineId(4020301,2013000000)==symbolId || combineId(4020302,2013000000)==symbolId || combineId(4020303,2013000000)==symbolId
                || combineId(4020400,2013000000)==symbolId || combineId(4020401,2013000000)==symbolId || combineId(4020402,2013000000)==symbolId)
        {
            if (symbolId == 40000 || symbolId == 40001  || combineId(4020400,2013000000)==symbolId || combineId(4020401,2013000000)==symbolId)
            {
                // 2 * wingPoints[0] - screenPoints[2] is the mirror image of screenPoints[2]
                // through wingPoints[0]. The line drawn is therefore centred on wingPoints[0].
                // Example: wing at (10,10) and point at (14,10) give a line from (6,10) to
                // (14,10).
                Point2D ptPoint = Point2D.minus(Point2D.scaleOf(2.0, wingPoints[0]), screenPoints.get(2));
                pGraphics.drawLine((float)ptPoint.coords[0],(float)ptPoint.coords[1],(float)(screenPoints.get(2)).coords[0]
                        ,(float)(screenPoints.get(2)).coords[1],pen);
            }
            else if (symbolId == 40200 || symbolId == 40201 || combineId(4020402,2013000000)==symbolId)
            {
                Point2D ptPoint = Point2D.minus(Point2D.scaleOf(2.0, wingPoints[0]), screenPoints.get(2));
                pGraphics.drawLine((float)ptPoint.coords[0],(float)ptPoint.coords[1],(float)(screenPoints.get(2)).coords[0]
                        ,(float)(screenPoints.get(2)).coords[1],pen);
                // This group also joins the arrowhead position to the shaft start. In validate,
                // wingPoints[0] lies 1.25 shaft lengths beyond screenPoints[0], on the side away
                // from screenPoints[1].
                pGraphics.drawLine((float)(wingPoints[0]).coords[0],(float)(wingPoints[0]).coords[1],(float)(screenPoints.get(0)).coords[0]
                        ,(float)(screenPoints.get(0)).coords[1],pen);
            }
            // Places the sub-symbols at the anchors, angles and sizes or offsets that validate
            // stored, scaled by the draw size.
            drawSymbols(pGraphics, drawAttr.size);
        }


        return true;
    }

    /**
     * Converts a dragged handle at (x, y) into values entries. Positions are not recomputed here;
     * validate and acceptValues derive them from the updated values. An index outside screenPoints
     * is ignored with success, while a degenerate zero length returns false and leaves values
     * unchanged.
     */
    @Override
    public boolean acceptPoint(double x, double y, int iIndex)
    {
        // The screen point count comes from applyStyle, so the allowed handle indices depend on
        // the symbol group: 0..3 or 0..1.
        if (!(iIndex >= 0 && iIndex < getScreenPointCount()))
            return true;
        Point2D ptCtrlNew = new Point2D(x, y);
        // Handle 0 slides the shaft start along the curve. Only the arc length up to the nearest
        // curve point counts, not the distance from the curve. A drop nearest the curve's midpoint
        // by length gives values[0] = 0.5.
        if (iIndex == 0)
        {
            //values[0] = 拖动点在曲线上的长度 / 曲线总长度;
            double[] d_t_min = {GeoConstants.LARGE_VALUE};
            double[] d_dist_min = {GeoConstants.LARGE_VALUE};
            // nearestPoint writes the whole-curve parameter and the distance into the one-element
            // arrays; getLengthAt then turns that parameter into arc length.
            curve.nearestPoint(ptCtrlNew, d_t_min, d_dist_min);
            double d_curve_len = curve.getLength(-1);
            // A zero-length curve would make the ratio below divide by zero.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len, 0))
            {
                return false;
            }
            double d_dist_ctrl = curve.getLengthAt(d_t_min[0]);
            values.set(0,d_dist_ctrl / d_curve_len);
        }
        else if (1 == iIndex)
        {
            //values[2] = (拖动点到第1个屏幕点的距离) / 曲线长度;
            double d_curve_len = curve.getLength(-1);
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len, 0))
            {
                return false;
            }
            // The shaft length is the straight distance from the shaft start to the drop point.
            // With a 200-unit curve, a drop 30 units away gives values[2] = 0.15, the default.
            double d_ctrl_len = GeoUtils.distance(ptCtrlNew, screenPoints.get(0));
            values.set(2,d_ctrl_len / d_curve_len);
            //箭尾到箭头尖逆时针方向夹角
            values.set(1,(360 - GeoUtils.arcAngle(endPoints[0], ptCtrlNew, endPoints[1])) * Math.PI / 180);
        }
        else if (2 == iIndex)
        {
            if (symbolId == 40000 || symbolId == 40001 || combineId(4020400,2013000000)==symbolId || combineId(4020401,2013000000)==symbolId)
            {
                //拖动此点控制线型箭头的宽度
                //values[5] = dist / (箭杆长度 * 0.4) + values[6] / 3.1
                double d_slinearrow_len = GeoUtils.distance(screenPoints.get(0), screenPoints.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_slinearrow_len, 0))
                {
                    return false;
                }
                double d_ctrl_len = GeoUtils.distance(ptCtrlNew, wingPoints[0]);
                double d_scale = d_ctrl_len / (d_slinearrow_len * 0.4);
                // values[6] is read as it stands, so the width also depends on the last length
                // setting from handle 3.
                values.set(5, d_scale + values.get(6) / 3.1);
            }
            else if (symbolId == 40200 || symbolId == 40201 || combineId(4020402,2013000000)==symbolId)
            {
                //拖动此点控制线型箭头的宽度
                //values[5] = dist / (箭杆长度 * 0.25) + values[6] / 3.1
                double d_slinearrow_len = GeoUtils.distance(screenPoints.get(0), screenPoints.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_slinearrow_len, 0))
                {
                    return false;
                }
                double d_ctrl_len = GeoUtils.distance(ptCtrlNew, wingPoints[0]);
                double d_scale = d_ctrl_len / (d_slinearrow_len * 0.25);
                values.set(5, d_scale + values.get(6) / 3.1);
            }
            else if (symbolId == 40100 || symbolId == 40101 || symbolId == 40102 || symbolId == 40105 || symbolId == 40106
                    || symbolId == 40107 || symbolId == 41301 || symbolId == 41302 || symbolId == 41303 || symbolId == 39901
                    || symbolId == 39902 || symbolId == 39903 || symbolId == 40300 || symbolId == 39905 || symbolId == 39906
                    || symbolId == 39907 || symbolId == 39908 || symbolId == 39909 || symbolId == 39910
                    || combineId(4020301,2013000000)==symbolId || combineId(4020302,2013000000)==symbolId || combineId(4020303,2013000000)==symbolId)
            {
                //values[3] = values[0] - (拖动点在曲线上的长度) / (曲线长度);
                double[] d_t_min = {GeoConstants.LARGE_VALUE};
                double[] d_dist_min = {GeoConstants.LARGE_VALUE};
                // For the interval groups, handle 2 sets values[3], the distance between the two
                // sub-symbols. It is the stored shaft start fraction minus the drop point's
                // fraction along the curve. Example: values[0] 0.5 and a drop at 0.28 give 0.22.
                curve.nearestPoint(ptCtrlNew, d_t_min, d_dist_min);
                double d_curve_len = curve.getLength(-1);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len, 0))
                {
                    return false;
                }
                double d_dist_ctrl = curve.getLengthAt(d_t_min[0]);
                // values[0] must already hold the shaft start fraction; this handle does not
                // refresh it.
                values.set(3, values.get(0) - d_dist_ctrl / d_curve_len);
            }
        }
        else if (3 == iIndex)
        {
            if (symbolId == 40000 || symbolId == 40001 || combineId(4020400,2013000000)==symbolId || combineId(4020401,2013000000)==symbolId)
            {
                //拖动此点控制线性箭头的长度
                //values[6] = dist / (箭杆长度 * 0.4) * 2;
                double d_slinearrow_len = GeoUtils.distance(screenPoints.get(0), screenPoints.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_slinearrow_len, 0))
                {
                    return false;
                }
                // The length is measured from anchors[0], which validate placed for this group.
                // The factor 2 gives back the value that validate scales by. Example: shaft 50,
                // base 20, and a drop 20 units away give values[6] = 2.0.
                double d_ctrl_len = GeoUtils.distance(ptCtrlNew, anchors[0]);
                values.set(6, d_ctrl_len / (d_slinearrow_len * 0.4) * 2);
            }
            else if (symbolId == 40200 || symbolId == 40201 || combineId(4020402,2013000000)==symbolId)
            {
                //拖动此点控制线性箭头的长度
                //values[6] = dist / (箭杆长度 * 0.25) * 2;
                double d_slinearrow_len = GeoUtils.distance(screenPoints.get(0), screenPoints.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_slinearrow_len, 0))
                {
                    return false;
                }
                double d_ctrl_len = GeoUtils.distance(ptCtrlNew, anchors[0]);
                values.set(6, d_ctrl_len / (d_slinearrow_len * 0.25) * 2);
            }
            else if (symbolId == 40100 || symbolId == 40101 || symbolId == 40102 || symbolId == 40105 || symbolId == 40106
                    || symbolId == 40107 || symbolId == 41301 || symbolId == 41302 || symbolId == 41303 || symbolId == 39901
                    || symbolId == 39902 || symbolId == 39903 || symbolId == 40300 || symbolId ==  39905 || symbolId == 39906
                    || symbolId == 39907 || symbolId == 39908 || symbolId == 39909 || symbolId == 39910
                    || combineId(4020301,2013000000)==symbolId || combineId(4020302,2013000000)==symbolId || combineId(4020303,2013000000)==symbolId)
            {
                //values[4] = 长度 / 曲线长度 * 2/1.6;
                double d_curve_len = curve.getLength(-1);
                // Zero length would make the ratio below divide by zero, so the handle is rejected
                // instead.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len, 0))
                {
                    return false;
                }
                double d_ctrl_len = GeoUtils.distance(ptCtrlNew, screenPoints.get(2));
                // Example: a drop 16 units from screenPoints[2] on a 100-unit curve gives 16 / 100
                // * 2 / 1.6 = 0.2 as the sub-symbol length fraction.
                values.set(4,d_ctrl_len / d_curve_len * 2 / 1.6);
            }
        }
        return true;
    }

    /**
     * Rebuilds the curve from the control points and recomputes every derived position from
     * values. Mode 0 first resets key values to defaults, so the shape comes from the curve alone.
     * Any other mode keeps the user-set values. A return of false means a zero-length direction or
     * a zero width factor, and leaves the state partly updated.
     */
    @Override
    public boolean validate()
    {
        int i_pointcount = getPointCount();
        // With fewer than two points only the curve's attributes are refreshed, and success is
        // still returned.
        if (i_pointcount >= 2)
        {
            // The curve is cleared and refilled with copies on every call, so later edits to the
            // curve cannot change the symbol's points.
            curve.clearPoints();
            int index = 0;
            for (index = 0; index <= getPointCount() - 1; index++)
            {
                curve.insertPoint(points.get(index).copy(), -1);
            }
            curve.validate();
            //根据曲线生成数据点,值必须要有
            if (getMode() == 0)
            {
                //初始化 values
                values.set(0, 0.5);//初始位箭头尖在中点的位置
                // 1.570796 radians is 90 degrees once converted below.
                values.set(1, 1.570796);//初始角度
                values.set(2, 0.15);//初始箭头长度
            }
            double d_curve_len = curve.getLength(-1);

            // Example: values[1] = 1.570796 gives 90 degrees, and the shaft is later rotated by
            // 360 - 90 = 270.
            double d_angle = (values.get(1) * 180 / Math.PI);
            // Example: values[2] = 0.15 on a 200-unit curve gives a 30-unit shaft.
            double d_slineArrow_len = values.get(2) * d_curve_len;

            //计算第1个屏幕点，曲线上
            double[] d_vertex_t = {0.0};
            int[]i_bezier_index = new int[1];
            // pointAtScale also reports which Bezier segment holds the point and the local
            // parameter within it; both are used to split that segment next.
            screenPoints.set(0, curve.pointAtScale(values.get(0), i_bezier_index, d_vertex_t, true));
            Point2D[] ptBezier = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
            Point2D[] ptNodeNew = {new Point2D(), new Point2D(), new Point2D()};
            // The four control points of that segment are split at the local parameter. The second
            // and third resulting nodes give the curve's direction there.
            curve.getCurvePoints(i_bezier_index[0], ptBezier[0], ptBezier[1], ptBezier[2], ptBezier[3]);
            GeoConstants.splitCurve(ptBezier, ptNodeNew, d_vertex_t[0]);
            // Copies keep endPoints separate from the split buffer, which is rebuilt on each call.
            endPoints[0] = ptNodeNew[1].copy();
            endPoints[1] = ptNodeNew[2].copy();
            double d_dist = GeoUtils.distance(endPoints[0], endPoints[1]);
            // If the two direction points coincide, no direction can be found and scaling by 1 /
            // d_dist would divide by zero.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
            {
                return false;
            }
            (screenPoints.get(1)).set(Point2D.plus(endPoints[0], Point2D.multiply(Point2D.minus(endPoints[1], endPoints[0]), d_slineArrow_len/d_dist)));

            // screenPoints[1] first lies d_slineArrow_len from endPoints[0] along the curve
            // direction. Rotating it about endPoints[0] by 360 minus the angle then gives the
            // final shaft tip.
            GeoUtils.rotatePointAbout(endPoints[0], screenPoints.get(1), 360 - d_angle);
            // The shaft gets copies, so later changes to screenPoints do not move it until the
            // next validate.
            shaft.setPoint((screenPoints.get(0)).copy(), 0);
            shaft.setPoint((screenPoints.get(1)).copy(), 1);
            shaft.applyDrawAttr(getDrawAttr());
            shaft.validate();

            // This group places two sub-symbols at positions centred on the shaft start along the
            // curve, separated by values[3].
            if (symbolId == 40100 || symbolId == 40101 || symbolId == 40102 || symbolId == 40105 || symbolId == 40106
                    || symbolId == 40107 || symbolId == 40300 || symbolId == 41301 || symbolId == 41302 || symbolId == 41303
                    || symbolId == 39901 || symbolId == 39902 || symbolId == 39903 || combineId(4020303,2013000000)==symbolId)
            {
                // Defaults apply only in mode 0. In other modes, values[3] and values[4] keep what
                // acceptPoint handles 2 and 3 set.
                if (getMode() == 0)
                {
                    values.set(3,0.22);
                    values.set(4,0.22);

                    // The sub-symbol length is curve length times values[4]. After clamping,
                    // values[4] is set back to a fraction so that the stored value matches the
                    // clamped size.
                    double[] d_subsymbol_size = {d_curve_len * values.get(4)};//曲线长 x 箭头长系数

                    if (clampSubSymbolSize(d_subsymbol_size))
                    {
                        values.set(4,d_subsymbol_size[0] / d_curve_len);
                    }
                }
                // A curve with no intervals gets two before the pointAtScale, pointAfterDistance and
                // setInterval calls below.
                if (curve.getIntervalCount() == 0)
                {
                    curve.addInterval(0, 0);
                    curve.addInterval(0, 0);
                }

                //这里计算第3、4个屏幕点
                double d_ctrl_len = d_curve_len * values.get(4);
                // Each interval begins at one of these fractions and runs d_ctrl_len along the
                // curve.
                double[] scales = new double[2];
                // Example: values[0] 0.5, values[3] 0.22 and values[4] 0.22 give starts of 0.5 -
                // 0.22 - 0.11 = 0.17 and 0.5 + 0.22 - 0.11 = 0.61.
                scales[0] = values.get(0) - values.get(3) - d_ctrl_len/2/d_curve_len;
                scales[1] = values.get(0) + values.get(3) - d_ctrl_len/2/d_curve_len;
                double[] t = new double[4];
                int[]i_bezier_index1 = new int[1];
                double[] tParam = new double[1];
                tParam[0] = 0;
                Point2D[] ptVertex = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
                index = 0;
                for (index = 0; index < 2; index++)
                {
                    // Clamping keeps a start that falls off either end of the curve at that end,
                    // so pointAtScale always gets a fraction in [0, 1].
                    scales[index] = Math.min(1.0, scales[index]);
                    scales[index] = Math.max(0.0, scales[index]);
                    ptVertex[2 * index] = curve.pointAtScale(scales[index], i_bezier_index1, tParam, true);
                    t[2 * index] = tParam[0];
                    // Adding the segment index turns the local parameter into a whole-curve
                    // parameter (segment 2, local 0.3 → 2.3). pointAfterDistance and setInterval
                    // expect that form.
                    t[2 * index] += i_bezier_index1[0];
                    // Walks d_ctrl_len along the curve from the start parameter to find the
                    // interval's end point; tParam receives that end's parameter.
                    ptVertex[2 * index + 1] = curve.pointAfterDistance(t[2 * index], tParam, d_ctrl_len);
                    t[2 * index + 1] = tParam[0];
                    // Interval slot 0 or 1 is overwritten in place. This needs the two intervals
                    // added above.
                    curve.setInterval(t[2 * index], t[2 * index + 1], index);
                }

                //基点
                Point2D ptCenter = GeoUtils.midpoint(ptVertex[0], ptVertex[1]);

                //箭尖点
                Point2D ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[0], ptCenter), 1.6));

                // ptTmp starts 1.6 half-lengths from the centre toward the interval's start point.
                // The 90-degree turn makes it perpendicular to the interval's chord.
                GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                // screenPoints[2] and [3] become the first mark's base and tip. acceptPoint handle
                // 3 measures from screenPoints[2].
                screenPoints.get(2).set(ptCenter);
                screenPoints.get(3).set(ptTmp);
                anchors[0] = ptCenter.copy();
                ptCenter = GeoUtils.midpoint(ptVertex[2], ptVertex[3]);
                // The second mark scales the half-chord by d_ctrl_len * 1.6, not 1.6. Its tip
                // distance therefore grows with the curve length.
                ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[2], ptCenter), d_ctrl_len * 1.6));
                GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                wingPoints[0] = ptCenter.copy();//箭头尾
                wingPoints[1] = ptTmp.copy();//箭头尖
                anchors[1] = ptCenter.copy();

                // Both sub-symbols get the same size: the interval length along the curve.
                this.sizes[0] = d_ctrl_len;
                this.sizes[1] = d_ctrl_len;
                // arcAngle is taken between a point 10 units to the right of the base and the tip.
                // 180 minus it gives each sub-symbol's rotation from that horizontal reference.
                angles[0] = GeoUtils.arcAngle(screenPoints.get(2), new Point2D(screenPoints.get(2).coords[0] + 10, screenPoints.get(2).coords[1]), screenPoints.get(3));
                angles[0] = 180 - angles[0];
                angles[1] = GeoUtils.arcAngle(wingPoints[0], new Point2D(wingPoints[0].coords[0] + 10, wingPoints[0].coords[1]), wingPoints[1]);
                angles[1] = 180 - angles[1];
            }
            else if (symbolId == 39905 || symbolId == 39906 || symbolId == 39907 || symbolId == 39908 || symbolId == 39909 || symbolId == 39910
                    || combineId(4020301,2013000000)==symbolId || combineId(4020302,2013000000)==symbolId)
            {
                // This group pins its two sub-symbols to the two ends of the curve rather than
                // centring them on the shaft start.
                if (getMode() == 0)
                {
                    values.set(4,0.22);
                    double[] d_subsymbol_size = {d_curve_len * values.get(4)};//曲线长 x 箭头长系数
                    if (clampSubSymbolSize(d_subsymbol_size))
                    {
                        values.set(4, d_subsymbol_size[0] / d_curve_len);
                    }
                }
                // Unlike values[4], this is set in every mode, so a drag on handle 2 does not last
                // for this group.
                values.set(3,0.475);
                if (curve.getIntervalCount() == 0)
                {
                    curve.addInterval(0, 0);
                    curve.addInterval(0, 0);
                }

                //公路部分是根据首尾点确定的
                double d_ctrl_len = d_curve_len * values.get(4);
                double[] scales = new double[2];
                // The second interval starts where a length of values[4] remains before the end.
                // Example: values[4] 0.22 gives a start at 0.78.
                scales[0] = 0.0;
                scales[1] = 1 - values.get(4);
                double[] t = new double[4];
                double[] tParam = new double[1];
                tParam[0] = 0;
                int[] i_bezier_index1 = new int[1];
                Point2D[] ptVertex = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
                //左基点
                ptVertex[0] = points.get(0).copy();
                // The first interval starts at the curve's first control point, whole-curve
                // parameter 0.
                t[0] = 0;
                // The interval ends d_ctrl_len along the curve from the start.
                ptVertex[1] = curve.pointAfterDistance(t[0], tParam, d_ctrl_len);
                t[1] = tParam[0];
                curve.setInterval(t[0], t[1], 0);
                //右基点
                ptVertex[2] = curve.pointAtScale(scales[1], i_bezier_index1, tParam, true);
                // The local parameter becomes a whole-curve parameter by adding the segment index,
                // as in the loop of the group above.
                t[2] = tParam[0];
                t[2] += i_bezier_index1[0];
                ptVertex[3] = points.get(getPointCount() - 1).copy();
                // The curve's last control point is used as the end parameter pointCount - 1, so
                // the second interval runs to the curve's end.
                t[3] = getPointCount() - 1;
                curve.setInterval(t[2], t[3], 1);

                // From here the marks are built exactly as in the group above: a rotated tip at
                // 1.6 half-lengths for the first mark, and at d_ctrl_len * 1.6 for the second.
                Point2D ptCenter = GeoUtils.midpoint(ptVertex[0], ptVertex[1]);

                //箭尖点
                Point2D ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[0], ptCenter), 1.6));

                GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                screenPoints.get(2).set(ptCenter);
                screenPoints.get(3).set(ptTmp);
                anchors[0] = ptCenter.copy();
                ptCenter = GeoUtils.midpoint(ptVertex[2], ptVertex[3]);
                ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[2], ptCenter), d_ctrl_len * 1.6));
                GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                wingPoints[0] = ptCenter.copy();//箭头尾
                wingPoints[1] = ptTmp.copy();//箭头尖
                anchors[1] = ptCenter.copy();

                this.sizes[0] = d_ctrl_len;
                this.sizes[1] = d_ctrl_len;
                angles[0] = GeoUtils.arcAngle(screenPoints.get(2), new Point2D(screenPoints.get(2).coords[0] + 10, screenPoints.get(2).coords[1]), screenPoints.get(3));
                angles[0] = 180 - angles[0];
                angles[1] = GeoUtils.arcAngle(wingPoints[0], new Point2D(wingPoints[0].coords[0] + 10, wingPoints[0].coords[1]), wingPoints[1]);
                angles[1] = 180 - angles[1];
            }
            else if (symbolId == 40200 || symbolId == 40201 || combineId(4020402,2013000000)==symbolId)
            {
                // The straight-arrow group derives its marks from the shaft alone. The arrowhead
                // sits behind the shaft start, and the curve intervals are not used.
                double[] d_subsymbol_size = {0.0};
                if (getMode() == 0)
                {
                    // Mode-0 defaults. values[5] controls the width and values[6] the length of
                    // the arrowhead relative to the shaft.
                    values.set(2,0.15);
                    values.set(3,0.15);
                    values.set(4,0.1);
                    values.set(5,2.046757);
                    values.set(6,1.5);//箭头长系数

                    // Example: a 30-unit shaft gives 30 * 0.25 * 1.5 = 11.25 before clamping. If
                    // it was clamped, values[6] is reset so that the formula gives the clamped
                    // size again.
                    d_subsymbol_size[0] = d_slineArrow_len * 0.25 * (values.get(6));
                    if (clampSubSymbolSize(d_subsymbol_size))
                    {
                        values.set(6,d_subsymbol_size[0] / (d_slineArrow_len * 0.25));
                    }
                }
                // Recomputed outside the mode check, so non-default modes also use their own
                // values[6].
                d_subsymbol_size[0] = d_slineArrow_len * 0.25 * (values.get(6));
                //箭头位
                wingPoints[0] = Point2D.plus(screenPoints.get(0), Point2D.multiply(Point2D.minus(screenPoints.get(0), screenPoints.get(1)), 1.25));//1.25即d_slineArrow_len * 1.25
                // The anchor starts between wingPoints[0] and the shaft start, at values[5] / 5 of
                // the way. Example: 2.046757 / 5 is about 0.41 of the 1.25-shaft gap.
                anchors[0] = Point2D.plus(wingPoints[0], Point2D.multiply(Point2D.minus(screenPoints.get(0), wingPoints[0]), values.get(5)/5));
                // A 270-degree turn about wingPoints[0] makes anchors[0] perpendicular to the
                // shaft line.
                GeoUtils.rotatePointAbout(wingPoints[0], anchors[0], 270.0);
                // anchors[1] is anchors[0] mirrored through wingPoints[0], so the two anchors sit
                // on opposite sides of the shaft line.
                anchors[1] = Point2D.minus(Point2D.scaleOf(2.0, wingPoints[0]), anchors[0]);

                // These offsets use the same arrowhead size computed above.
                offsets[0] = d_subsymbol_size[0];
                offsets[1] = d_subsymbol_size[0];
                // The shaft's direction from the horizontal, taken 100 units to the right of the
                // shaft start. Both sub-symbols use the same angle.
                angles[0] = 360 - GeoUtils.arcAngle(screenPoints.get(0), new Point2D(screenPoints.get(0).coords[0] + 100, screenPoints.get(0).coords[1]), screenPoints.get(1));
                angles[1] = angles[0];
                // values[5] is a divisor below. When it is zero, false is returned after anchors,
                // offsets and angles have been set but before screenPoints[2] and [3] are moved.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5), 0))
                {
                    return false;
                }
                //箭尖
                (screenPoints.get(2)).set(Point2D.plus(anchors[0], Point2D.multiply(
                        Point2D.minus(wingPoints[0], anchors[0]), values.get(6) / 3.2 / values.get(5))));

                (screenPoints.get(3)).set(Point2D.plus(anchors[0], Point2D.multiply(
                        Point2D.minus(anchors[0], wingPoints[0]), values.get(6) / 2 / values.get(5))));

                // screenPoints[2] lies between anchors[0] and wingPoints[0]. screenPoints[3]
                // starts on the far side of anchors[0] and is turned 90 degrees about it. These
                // are the drag handles whose distances acceptPoint turns into values[5] and
                // values[6].
                GeoUtils.rotatePointAbout(anchors[0], screenPoints.get(3), 90.0);
            }
            else if (symbolId == 40000 || symbolId == 40001 || combineId(4020400,2013000000)==symbolId || combineId(4020401,2013000000)==symbolId)
            {
                // Same layout as the group above, but the arrowhead sits 0.4 of the way along the
                // shaft, with 0.4 as the base for the size and the drag factors.
                double[] d_subsymbol_size = {0.0};
                if (getMode() == 0)
                {
                    values.set(2,0.15);
                    values.set(3,0.15);
                    values.set(4,0.1);
                    values.set(5,2.453651);
                    values.set(6,2.0);//箭头长系数

                    d_subsymbol_size[0] = d_slineArrow_len * 0.4 * (values.get(6));
                    if (clampSubSymbolSize(d_subsymbol_size))
                    {
                        values.set(6, d_subsymbol_size[0] / (d_slineArrow_len * 0.4));
                    }
                }
                d_subsymbol_size[0] = d_slineArrow_len * 0.4 * (values.get(6));
                //箭头位
                wingPoints[0] = Point2D.plus(screenPoints.get(0), Point2D.multiply(Point2D.minus(screenPoints.get(1), screenPoints.get(0)), 0.4));//0.4即d_slineArrow_len * 0.4
                // Here the full values[5] scales the gap, not values[5] / 5. Example: the default
                // 2.453651 puts the anchor about 2.45 times the gap from wingPoints[0], before the
                // turn.
                anchors[0] = Point2D.plus(wingPoints[0], Point2D.multiply(Point2D.minus(screenPoints.get(0), wingPoints[0]), values.get(5)));
                // The turn is 90 degrees here, against 270 in the other line-arrow group, so its
                // anchors[0] ends up on the other side of the shaft line.
                GeoUtils.rotatePointAbout(wingPoints[0], anchors[0], 90.0);
                anchors[1] = Point2D.minus(Point2D.scaleOf(2.0, wingPoints[0]), anchors[0]);

                offsets[0] = d_subsymbol_size[0];
                offsets[1] = d_subsymbol_size[0];
                angles[0] = 360 - GeoUtils.arcAngle(screenPoints.get(0), new Point2D(screenPoints.get(0).coords[0] + 100, screenPoints.get(0).coords[1]), screenPoints.get(1));
                angles[1] = angles[0];
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5), 0))
                {
                    return false;
                }
                //箭尖
                (screenPoints.get(2)).set(Point2D.plus(anchors[0], Point2D.multiply(
                        Point2D.minus(wingPoints[0], anchors[0]), values.get(6) / 3.2 / values.get(5))));

                (screenPoints.get(3)).set(Point2D.plus(anchors[0], Point2D.multiply(
                        Point2D.minus(anchors[0], wingPoints[0]), values.get(6) / 2 / values.get(5))));

                GeoUtils.rotatePointAbout(anchors[0], screenPoints.get(3), 90.0);
            }
        }

        // The curve is refreshed in every case, including with fewer than two points, so its
        // attributes always follow the symbol's current style.
        if(curve != null){
            curve.applyDrawAttr(getDrawAttr());
            curve.validate();
        }

        return true;
    }

    /**
     * Does the same work as validate, except that the curve takes pPoint and iCount through its
     * own acceptValues instead of validate. Its parameters are not used anywhere else here. It
     * returns true with fewer than two points and false on the same degenerate cases as validate.
     */
    @Override
    public boolean acceptValues(double[] pPoint, int iCount)
    {
        {
            int i_pointcount = getPointCount();
            if (i_pointcount >= 2)
            {
                // The curve is rebuilt from copies of the control points before it takes the
                // passed values.
                curve.clearPoints();
                int index = 0;
                for (index = 0; index <= getPointCount() - 1; index++)
                {
                    curve.insertPoint(points.get(index).copy(), -1);
                }
                curve.acceptValues(pPoint, iCount);
                //根据曲线生成数据点,值必须要有
                if (getMode() == 0)
                {
                    //初始化 values
                    values.set(0,0.5);//初始位箭头尖在中点的位置
                    values.set(1,1.570796);//初始角度
                    values.set(2,0.15);//初始箭头长度
                }
                double d_curve_len = curve.getLength(-1);

                double d_angle = (values.get(1) * 180 / Math.PI);
                double d_slineArrow_len = values.get(2) * d_curve_len;

                //计算第1个屏幕点，曲线上
                double[] d_vertex_t = {0.0};
                int[]i_bezier_index = new int[1];
                (screenPoints.get(0)).set( curve.pointAtScale(values.get(0), i_bezier_index, d_vertex_t, true));
                // Unlike validate, screenPoints[0] is updated in place, so other holders of that
                // Point2D see the new position.
                Point2D[] ptBezier = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
                Point2D[] ptNodeNew = {new Point2D(), new Point2D(), new Point2D()};
                curve.getCurvePoints(i_bezier_index[0], ptBezier[0], ptBezier[1], ptBezier[2], ptBezier[3]);
                GeoConstants.splitCurve(ptBezier, ptNodeNew, d_vertex_t[0]);
                endPoints[0] = ptNodeNew[1];
                endPoints[1] = ptNodeNew[2];
                double d_dist = GeoUtils.distance(endPoints[0], endPoints[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
                {
                    return false;
                }
                (screenPoints.get(1)).set(Point2D.plus(endPoints[0], Point2D.multiply(Point2D.minus(endPoints[1], endPoints[0]), d_slineArrow_len/d_dist)));

                GeoUtils.rotatePointAbout(endPoints[0], screenPoints.get(1), 360 - d_angle);
                shaft.setPoint((screenPoints.get(0)).copy(), 0);
                shaft.setPoint((screenPoints.get(1)).copy(), 1);
                shaft.applyDrawAttr(getDrawAttr());
                shaft.validate();

                // From here, each symbol group computes its marks with the same formulas as
                // validate, from the values and the curve refreshed above.
                if (symbolId == 40100 || symbolId == 40101 || symbolId == 40102 || symbolId == 40105 || symbolId == 40106
                        || symbolId == 40107 || symbolId == 40300 || symbolId == 41301 || symbolId == 41302 || symbolId == 41303
                        || symbolId == 39901 || symbolId == 39902 || symbolId == 39903 || combineId(4020303,2013000000)==symbolId)
                {
                    if (getMode() == 0)
                    {
                        values.set(3,0.22);
                        values.set(4,0.22);

                        double[] d_subsymbol_size = {d_curve_len * values.get(4)};//曲线长 x 箭头长系数

                        if (clampSubSymbolSize(d_subsymbol_size))
                        {
                            values.set(4, d_subsymbol_size[0] / d_curve_len);
                        }
                    }
                    if (curve.getIntervalCount() == 0)
                    {
                        curve.addInterval(0, 0);
                        curve.addInterval(0, 0);
                    }

                    //这里计算第3、4个屏幕点
                    double d_ctrl_len = d_curve_len * values.get(4);
                    double[] scales = new double[2];
                    scales[0] = values.get(0) - values.get(3) - d_ctrl_len/2/d_curve_len;
                    scales[1] = values.get(0) + values.get(3) - d_ctrl_len/2/d_curve_len;
                    double[] t = new double[4];
                    int[]i_bezier_index1 = new int[1];
                    double[] tParam = new double[1];
                    tParam[0] = 0;
                    Point2D[] ptVertex = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
                    index = 0;
                    for (index = 0; index < 2; index++)
                    {
                        scales[index] = Math.min(1.0, scales[index]);
                        scales[index] = Math.max(0.0, scales[index]);
                        ptVertex[2 * index] = curve.pointAtScale(scales[index], i_bezier_index1, tParam, true);
                        t[2 * index] = tParam[0];
                        t[2 * index] += i_bezier_index1[0];
                        ptVertex[2 * index + 1] = curve.pointAfterDistance(t[2 * index], tParam, d_ctrl_len);
                        t[2 * index + 1] = tParam[0];
                        curve.setInterval(t[2 * index], t[2 * index + 1], index);
                    }

                    //基点
                    Point2D ptCenter = GeoUtils.midpoint(ptVertex[0], ptVertex[1]);

                    //箭尖点
                    Point2D ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[0], ptCenter), 1.6));

                    GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                    screenPoints.get(2).set(ptCenter);
                    screenPoints.get(3).set(ptTmp);
                    anchors[0] = ptCenter.copy();
                    ptCenter = GeoUtils.midpoint(ptVertex[2], ptVertex[3]);
                    ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[2], ptCenter), d_ctrl_len * 1.6));
                    GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                    wingPoints[0] = ptCenter.copy();//箭头尾
                    wingPoints[1] = ptTmp.copy();//箭头尖
                    anchors[1] = ptCenter.copy();

                    this.sizes[0] = d_ctrl_len;
                    this.sizes[1] = d_ctrl_len;
                    angles[0] = GeoUtils.arcAngle(screenPoints.get(2), new Point2D(screenPoints.get(2).coords[0] + 10, screenPoints.get(2).coords[1]), screenPoints.get(3));
                    angles[0] = 180 - angles[0];
                    angles[1] = GeoUtils.arcAngle(wingPoints[0], new Point2D(wingPoints[0].coords[0] + 10, wingPoints[0].coords[1]), wingPoints[1]);
                    angles[1] = 180 - angles[1];
                }
                else if (symbolId == 39905 || symbolId == 39906 || symbolId == 39907 || symbolId == 39908 || symbolId == 39909
                        || symbolId == 39910 || combineId(4020301,2013000000)==symbolId || combineId(4020302,2013000000)==symbolId)
                {
                    if (getMode() == 0)
                    {
                        values.set(4,0.22);
                        double[] d_subsymbol_size = {d_curve_len * values.get(4)};//曲线长 x 箭头长系数
                        if (clampSubSymbolSize(d_subsymbol_size))
                        {
                            values.set(4, d_subsymbol_size[0] / d_curve_len);
                        }
                    }
                    values.set(3,0.475);
                    if (curve.getIntervalCount() == 0)
                    {
                        curve.addInterval(0, 0);
                        curve.addInterval(0, 0);
                    }

                    //公路部分是根据首尾点确定的
                    double d_ctrl_len = d_curve_len * values.get(4);
                    double[] scales = new double[2];
                    scales[0] = 0.0;
                    scales[1] = 1 - values.get(4);
                    double[] t = new double[4];
                    double[] tParam = new double[1];
                    tParam[0] = 0;
                    int[] i_bezier_index1 = new int[1];
                    Point2D[] ptVertex = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
                    //左基点
                    ptVertex[0] = points.get(0).copy();
                    t[0] = 0;
                    ptVertex[1] = curve.pointAfterDistance(t[0], tParam, d_ctrl_len);
                    t[1] = tParam[0];
                    curve.setInterval(t[0], t[1], 0);
                    //右基点
                    ptVertex[2] = curve.pointAtScale(scales[1], i_bezier_index1, tParam, true);
                    t[2] = tParam[0];
                    t[2] += i_bezier_index1[0];
                    ptVertex[3] = points.get(getPointCount() - 1).copy();
                    t[3] = getPointCount() - 1;
                    curve.setInterval(t[2], t[3], 1);

                    Point2D ptCenter = GeoUtils.midpoint(ptVertex[0], ptVertex[1]);

                    //箭尖点
                    Point2D ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[0], ptCenter), 1.6));

                    GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                    screenPoints.get(2).set(ptCenter);
                    screenPoints.get(3).set(ptTmp);
                    anchors[0] = ptCenter.copy();
                    ptCenter = GeoUtils.midpoint(ptVertex[2], ptVertex[3]);
                    ptTmp = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptVertex[2], ptCenter), d_ctrl_len * 1.6));
                    GeoUtils.rotatePointAbout(ptCenter, ptTmp, 90.0);
                    wingPoints[0] = ptCenter.copy();//箭头尾
                    wingPoints[1] = ptTmp.copy();//箭头尖
                    anchors[1] = ptCenter.copy();

                    this.sizes[0] = d_ctrl_len;
                    this.sizes[1] = d_ctrl_len;
                    angles[0] = GeoUtils.arcAngle(screenPoints.get(2), new Point2D(screenPoints.get(2).coords[0] + 10, screenPoints.get(2).coords[1]), screenPoints.get(3));
                    angles[0] = 180 - angles[0];
                    angles[1] = GeoUtils.arcAngle(wingPoints[0], new Point2D(wingPoints[0].coords[0] + 10, wingPoints[0].coords[1]), wingPoints[1]);
                    angles[1] = 180 - angles[1];
                }
                else if (symbolId == 40200 || symbolId == 40201 || combineId(4020402,2013000000)==symbolId)
                {
                    // The straight-arrow group uses the same defaults, clamping and 1.25-shaft
                    // offset as in validate.
                    double[] d_subsymbol_size = {0.0};
                    if (getMode() == 0)
                    {
                        values.set(2,0.15);
                        values.set(3,0.15);
                        values.set(4,0.1);
                        values.set(5,2.046757);
                        values.set(6,1.5);//箭头长系数

                        d_subsymbol_size[0] = d_slineArrow_len * 0.25 * (values.get(6));
                        if (clampSubSymbolSize(d_subsymbol_size))
                        {
                            values.set(6, d_subsymbol_size[0] / (d_slineArrow_len * 0.25));
                        }
                    }
                    d_subsymbol_size[0] = d_slineArrow_len * 0.25 * (values.get(6));
                    //箭头位
                    wingPoints[0] = Point2D.plus(screenPoints.get(0), Point2D.multiply(Point2D.minus(screenPoints.get(0), screenPoints.get(1)), 1.25));//1.25即d_slineArrow_len * 1.25
                    anchors[0] = Point2D.plus(wingPoints[0], Point2D.multiply(Point2D.minus(screenPoints.get(0), wingPoints[0]), values.get(5)/5));
                    GeoUtils.rotatePointAbout(wingPoints[0], anchors[0], 270.0);
                    anchors[1] = Point2D.minus(Point2D.scaleOf(2.0, wingPoints[0]), anchors[0]);

                    offsets[0] = d_subsymbol_size[0];
                    offsets[1] = d_subsymbol_size[0];
                    angles[0] = 360 - GeoUtils.arcAngle(screenPoints.get(0), new Point2D(screenPoints.get(0).coords[0] + 100, screenPoints.get(0).coords[1]), screenPoints.get(1));
                    angles[1] = angles[0];
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5), 0))
                    {
                        return false;
                    }
                    //箭尖
                    (screenPoints.get(2)).set(Point2D.plus(anchors[0], Point2D.multiply(
                            Point2D.minus(wingPoints[0], anchors[0]), values.get(6) / 3.2 / values.get(5))));

                    (screenPoints.get(3)).set(Point2D.plus(anchors[0], Point2D.multiply(
                            Point2D.minus(anchors[0], wingPoints[0]), values.get(6) / 2 / values.get(5))));

                    GeoUtils.rotatePointAbout(anchors[0], screenPoints.get(3), 90.0);
                }
                else if (symbolId == 40000 || symbolId == 40001 || combineId(4020400,2013000000)==symbolId || combineId(4020401,2013000000)==symbolId)
                {
                    double[] d_subsymbol_size = {0.0};
                    if (getMode() == 0)
                    {
                        values.set(2,0.15);
                        values.set(3,0.15);
                        values.set(4,0.1);
                        values.set(5,2.453651);
                        values.set(6,2.0);//箭头长系数

                        d_subsymbol_size[0] = d_slineArrow_len * 0.4 * (values.get(6));
                        if (clampSubSymbolSize(d_subsymbol_size))
                        {
                            values.set(6, d_subsymbol_size[0] / (d_slineArrow_len * 0.4));
                        }
                    }
                    d_subsymbol_size[0] = d_slineArrow_len * 0.4 * (values.get(6));
                    //箭头位
                    wingPoints[0] = Point2D.plus(screenPoints.get(0), Point2D.multiply(Point2D.minus(screenPoints.get(1), screenPoints.get(0)), 0.4));//0.4即d_slineArrow_len * 0.4
                    anchors[0] = Point2D.plus(wingPoints[0], Point2D.multiply(Point2D.minus(screenPoints.get(0), wingPoints[0]), values.get(5)));
                    GeoUtils.rotatePointAbout(wingPoints[0], anchors[0], 90.0);
                    anchors[1] = Point2D.minus(Point2D.scaleOf(2.0, wingPoints[0]), anchors[0]);

                    offsets[0] = d_subsymbol_size[0];
                    offsets[1] = d_subsymbol_size[0];
                    angles[0] = 360 - GeoUtils.arcAngle(screenPoints.get(0), new Point2D(screenPoints.get(0).coords[0] + 100, screenPoints.get(0).coords[1]), screenPoints.get(1));
                    angles[1] = angles[0];
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5), 0))
                    {
                        return false;
                    }
                    //箭尖
                    (screenPoints.get(2)).set(Point2D.plus(anchors[0], Point2D.multiply(
                            Point2D.minus(wingPoints[0], anchors[0]), values.get(6) / 3.2 / values.get(5))));

                    (screenPoints.get(3)).set(Point2D.plus(anchors[0], Point2D.multiply(
                            Point2D.minus(anchors[0], wingPoints[0]), values.get(6) / 2 / values.get(5))));

                    GeoUtils.rotatePointAbout(anchors[0], screenPoints.get(3), 90.0);
                }
            }
            return true;
        }
    }
    /*
     * 求曲线和箭杆的外包矩形
     */

    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop,
                                 double[] dRight, double[] dBottom)
    {
        // Seeding with an inverted box (left and top huge, right and bottom very negative) means
        // the first real box always replaces it.
        BoundingBox cbbox = new BoundingBox();
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
        dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
        dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;

        // Each child call overwrites the output arrays, so the running union must be kept in cbbox
        // between the calls.
        curve.computeBoundingBox(dLeft, dTop, dRight, dBottom);
        cbbox.left = Math.min(dLeft[0], cbbox.left);
        cbbox.top = Math.min(dTop[0], cbbox.top);
        cbbox.right = Math.max(dRight[0], cbbox.right);
        cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        // Only the curve and shaft boxes are combined. Sub-symbols and extra lines outside both
        // lie outside the result.
        shaft.computeBoundingBox(dLeft, dTop, dRight, dBottom);
        cbbox.left = Math.min(dLeft[0], cbbox.left);
        cbbox.top = Math.min(dTop[0], cbbox.top);
        cbbox.right = Math.max(dRight[0], cbbox.right);
        cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);

        // The out parameters return the merged extent, and the method always reports success.
        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;

        return true;
    }

    // 子符号尺寸超过上限时截断为上限
    boolean clampSubSymbolSize(double[] dSubSymbolSize)
    {
        // The limit scales with size and unitScale. size 2 and unitScale 1.5 give
        // 19.845. The method returns true only when it clamped, and the caller then rescales its
        // factor.
        double d_subsymbol_limit = 6.615 * drawAttr.size * drawAttr.unitScale;
        // Only a size larger than the limit is replaced. A zero size or drawAttr.size makes the
        // limit zero, so any positive size is clamped to zero.
        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dSubSymbolSize[0], d_subsymbol_limit))
        {
            dSubSymbolSize[0] = d_subsymbol_limit;
            return true;
        }
        return false;
    }

}
