/*
 * Builds and draws an arrow line symbol from the inherited point list. It has a main line, either
 * a Bezier spline through the points or a straight polyline, with an arrowhead at the last point
 * and, when double-headed, a second head at the first point. validate and acceptValues rebuild the
 * head polylines from the points and the size ratios kept in values, and move the editing handle
 * in screenPoints[0] onto the head. drawBody, addToPath and computeBoundingBox then read those
 * built parts, so a build must run after points or values change. acceptPoint turns a dragged
 * handle into a new size ratio.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

//箭头
public class ArrowElement extends LineSymbol {

    /**
     * Heads [0] and [1] are created in the constructor; [2] exists only while the main line is
     * straight, and every use of it is guarded by useBspline being false.
     */
    private OffsetPolyline arrowParts[] = new OffsetPolyline[3]; //组成箭头的三个部分
    //[0]   //末端箭头图形
    //[1]   //起端箭头图形,只有单向箭头时,无点
    //[2]   //直线主线,用B样条时为空

    private BezierPolyline spline;  //主线Bezier
    /**
     * Decides whether the start head is built and whether it enters the bounding box and the path.
     */
    private boolean doubleHeaded;   //true为双向箭头
    private boolean useBspline;     //true为主线用B样条
    /**
     * Type 0 builds a four-point dart with a notch at its base, type 1 a three-point triangle,
     * type 2 an open V drawn with a stroke only.
     */
    private int arrowType;          //0,1:闭合箭头;2,线箭头

    public ArrowElement(boolean bDrawDoubleArrow, boolean bDrawWithSPline)
    {
        // Two points are the fewest that give a last segment, from which every head takes its
        // direction and size.
        lineInfo.minPointCount = 2;

        arrowParts[0] = new OffsetPolyline();
        arrowParts[0].getLineInfo().canClose = true;
        arrowParts[1] = new OffsetPolyline();
        arrowParts[1].getLineInfo().canClose = true;

        // With a spline main line, arrowParts[2] is left null; applyStyle can create it later.
        if(bDrawWithSPline == true) {
            spline = new BezierPolyline();
        }else { //不用B样条时,用不闭合的直线作主线
            arrowParts[2] = new OffsetPolyline();
            arrowParts[2].getLineInfo().canClose = false;
        }

        doubleHeaded = bDrawDoubleArrow;
        useBspline = bDrawWithSPline;
        arrowType = 0;
        //默认箭头大小
        values.add(0.0);
        // Handle used to resize the head; each build moves it onto the head, and acceptPoint reads
        // drags on it as index 0.
        screenPoints.add(new Point2D(0.0F, 0.0F));
    }

    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
                // The build methods read values.get(0) and screenPoints.get(0), so the size slot
                // and the handle are added back right after reset.
                reset();
                values.add(0.0);//第一个参数记录箭头高度
                screenPoints.add(new Point2D(0.0F, 0.0F));
                // Symbol 40423 forces a straight main line; an existing spline object is kept and
                // is still validated in validate.
                if (symbolId == 40423) {
                        useBspline = false;
                        if (arrowParts[2] == null) {
                                arrowParts[2] = new OffsetPolyline();
                                arrowParts[2].getLineInfo().canClose = false;
                        }
        }

    }

    public void reset4() {
        return;
    }

    public BezierPolyline getSpline() {
        return spline;
    }
    //画一个箭头

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
        // Flips a fill type of 0 to 1 and 1 to 0 on every draw; values of 2 or more are left as
        // they are.
        if (drawAttr.gradientFillType < 2) {
            drawAttr.gradientFillType = (drawAttr.gradientFillType + 1) % 2;
        }

                // Symbol 33600 always draws with line style 2.
                if (symbolId == 33600) {
                        drawAttr.lineStyle = 2;
        }
                // The main line is drawn before the heads, so the heads paint over its end.
                if (useBspline == true) {
            spline.applyDrawAttr(getDrawAttr());
            spline.drawBody(pGraphics, false);
        }else {     //用直线主线
            arrowParts[2].applyDrawAttr(getDrawAttr());
            arrowParts[2].drawBody(pGraphics, false);
        }


        // Index 0 is the end head and 1 the start head; a head with fewer than two points, such as
        // the start head of a single arrow, is skipped.
        for (int i = 0; i < 2; i++) {
            Path path = new Path();
            if (arrowParts[i].getPointCount() >= 2) {   //是箭头
                arrowParts[i].buildPath(path);
                // Types 0 and 1 are closed into a filled shape; type 2 stays an open V.
                if(arrowType != 2) //线箭头不闭合
                    path.close();

                //画箭头
                int i_color = drawAttr.color;
                // Converts transparency in percent to an alpha byte, e.g. transparency 40 gives
                // (60 * 255) / 100 = 153.
                int i_alpha = GT_GeoArithmetic.GIS_ROUND((100 - drawAttr.transparency) * 255 / 100);
                Paint pen = new Paint();
                pen.setAntiAlias(true);
                // Alpha goes in the top byte, and the colour's low 24 bits keep its RGB.
                pen.setColor(i_alpha << 24 | ((0xffffff) & i_color));
                // The outline width for filled heads is 30 percent of the line width; a line head
                // replaces it with the symbol size below.
                pen.setStrokeWidth((float) (0.3 * drawAttr.lineWidth));

                if (arrowType == 2) {
                    pen.setStrokeWidth((float)(drawAttr.size));
                    pen.setStyle(Paint.Style.STROKE);
                    pGraphics.drawPath(path, pen);
                    drawOutline(pGraphics, path, true, 101001);
                }else {

                    pen.setStyle(Paint.Style.FILL_AND_STROKE);
                    pGraphics.drawPath(path, pen);
                }
            }
        }
        // Always reports success, whether or not a head was drawn.
        return true;
    }

    //0,1:闭合箭头
    //2:线箭头
    public boolean setArrowType(int iType) {
        // Types 0 and 1 keep one value, the head height as a fraction of the last segment's
        // length, where 0 means use the default size.
        if (iType >= 0 && iType <= 1) {
            arrowType = iType;
            values.clear();
            //默认箭头大小
            values.add(0.0);
        }else if (iType == 2) {
            // Type 2 keeps two fractions of the last segment: 0.125 for the head's length along
            // the line and 0.02 for each barb's offset across it.
            arrowType = iType;
            values.clear();
            values.add(0.125);
            values.add(0.02);
        }else {
            // Any other type is refused, and the current type and values stay unchanged.
            return false;
        }
        return true;
    }

    public int getArrowType() {
        return arrowType;
    }
    //建立箭头图形

    public boolean buildSplineArrow() {
        // Every part is cleared first, since the heads are filled by inserting points and would
        // otherwise grow on each rebuild.
        spline.clearPoints();
        spline.clearIntervals();
        arrowParts[0].clearPoints();
        arrowParts[1].clearPoints();

        int i_point_count = getPointCount();
        int k = 0;
        for (k = 0; k < i_point_count; k++) {
            spline.insertPoint(points.get(k).copy(), -1);
        }
        // The spline must be valid before its length and points are sampled below.
        spline.validate();
        if (arrowType != 2) {
            double d_arrow_height = 0.0;  //箭头中心线长
            //取末端两点间的距离
            double d_dist = GeoUtils.distance(
                    points.get(getPointCount() - 1),
                    points.get((getPointCount() - 2)));
            // A last segment shorter than 0.1 is treated as 0.1, which keeps the ratio below from
            // dividing by nearly zero.
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, 0.1)) {
                d_dist = 0.1;
            }
                d_arrow_height = d_dist * values.get(0).doubleValue();
                // In mode 0, or when no ratio is set, the height becomes four times the symbol
                // size and the ratio is rewritten to match; e.g. size 2.5 and segment 50 give
                // height 10 and ratio 0.2.
                if (getMode() == 0 || GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(0).doubleValue(), 0.0)) {
                //用默认箭头大小,即符号大小的4倍

                d_arrow_height = drawAttr.size * 4.0;
                    values.set(0, d_arrow_height / d_dist);
            }
            Point2D ptVertex = new Point2D();
            Point2D[] ptPoint = new Point2D[5];
            ptPoint[0] = new Point2D();
            ptPoint[1] = new Point2D();
            ptPoint[2] = new Point2D();
            ptPoint[3] = new Point2D();
            ptPoint[4] = new Point2D();

            // A head taller than the whole spline is cut to 40 percent of the spline's length.
            if (spline.getLength(-1) < d_arrow_height) {
                d_arrow_height = 0.4 * spline.getLength(-1);
            }
            //求箭头位置交点
            double t = 0.0;
            // With three or more points, the spline is sampled backward from its end parameter in
            // STEP steps until a sample lies at least the head height from the last point; that
            // sample becomes the head base and t its parameter. If no sample is far enough, the
            // loop ends with t below zero and the base at the last sample.
            if (getPointCount() != 2) {
                for (t = getPointCount()-1;
                    t >= 0.0; t -= GeoConstants.STEP) {
                    spline.pointAt(t, ptVertex);
                    if (GeoUtils.distance(
                            ptVertex,
                            points.get(
                            getPointCount() - 1)) >= d_arrow_height)
                    {
                        break;
                    }
                }
            }else {
                // With two points the spline is the segment itself, so the base is found directly:
                // height 10 on a segment of 40 puts it a quarter of the way back from the end, at
                // t = 0.75.
                ptVertex = Point2D.plus(
                        points.get(1),
                        Point2D.multiply(Point2D.minus(points.get(0), points.get(1)),
                        d_arrow_height / d_dist));
                t = 1 - d_arrow_height / d_dist;
            }
            // The resize handle sits on the head base.
            screenPoints.get(0).set(ptVertex);

            // Head outline: [0] is the base and [2] the tip. A back point is set 0.4 of the height
            // behind the base; [1] and [3] start 0.7 of the way from it toward the base and are
            // rotated 270 and 90 degrees about it onto opposite sides of the axis. With tip
            // (100,0) and base (90,0), the back point is (86,0), and the barbs start at (88.8,0)
            // and end at (86,2.8) and (86,-2.8).
            ptPoint[0] = ptVertex.copy();
            ptPoint[4] = ptVertex.copy();
            ptPoint[2] = points.get(getPointCount() - 1).copy();
            ptVertex =
                    Point2D.minus(ptVertex,
                    Point2D.multiply(Point2D.minus(points.get(getPointCount() - 1), ptVertex),
                    0.4));
            ptPoint[1] =
                    Point2D.plus(ptVertex,
                    Point2D.multiply(Point2D.minus(ptPoint[0], ptVertex), 0.7));
            ptPoint[3] = ptPoint[1].copy();
            GeoUtils.rotatePointAbout(ptVertex, ptPoint[1], 270.0);
            GeoUtils.rotatePointAbout(ptVertex, ptPoint[3], 90.0);

            //建立箭头图形
            if (getArrowType() == 0) {
                // Type 0 keeps base, barb, tip and barb, so the closed shape has a notch at the
                // base.
                for (k = 0; k < 4; k++) {
                    arrowParts[0].insertPoint(ptPoint[k].copy(), -1);
                }
            }else {
                // Type 1 leaves out the base and keeps barb, tip and barb, a plain triangle.
                for (k = 0; k < 3; k++) {
                    arrowParts[0].insertPoint(ptPoint[k + 1].copy(), -1);
                }
            }
            // Records on the spline the parameter range from the head base to the end, the part
            // the head covers.
            spline.addInterval(t, i_point_count-1);
                    //判断是不是双向数据,即包括第二个箭头
            if (doubleHeaded == true) {
                // The start head mirrors the end head, with the same height, its tip at the first
                // point, and the spline walked forward from parameter 0.
                double t1 = 0.0;
                if (getPointCount() != 2) {
                    t1 = 0.0;
                    // Walks forward in STEP steps until a sample is the arrow height away
                    // from the first point, so the start head gets the same height as the end
                    // head.
                    while (t1 < getPointCount() - 1) {
                        spline.pointAt(t1, ptVertex);
                        if (GeoUtils.distance(ptVertex, points.get(0)) >=
                                d_arrow_height) {
                            break;
                        }
                        t1 += GeoConstants.STEP;
                    }
                }else {
                    // With two points the last segment is also the first, so d_dist serves here
                    // too: height 10 on a segment of 40 gives t1 = 0.25 from the first point.
                    t1 = d_arrow_height / d_dist;
                    ptVertex =
                            Point2D.plus(
                            points.get(0),
                            Point2D.multiply(Point2D.minus(points.get(1),
                            points.get(0)), t1));
                }
                ptPoint[0] = ptVertex.copy();
                ptPoint[4] = ptVertex.copy();
                ptPoint[2] = points.get(0).copy();
                ptVertex =
                        Point2D.minus(
                        ptVertex,
                        Point2D.multiply(Point2D.minus(points.get(0), ptVertex),
                        0.4));
                ptPoint[1] =
                        Point2D.plus(ptVertex,
                        Point2D.multiply(Point2D.minus(ptPoint[0], ptVertex),
                        0.7));
                ptPoint[3] = ptPoint[1].copy();
                GeoUtils.rotatePointAbout(ptVertex, ptPoint[1], 270.0);
                GeoUtils.rotatePointAbout(ptVertex, ptPoint[3], 90.0);
                //建立箭头图形
                if (getArrowType() == 0) {
                    for (k = 0; k < 4; k++) {
                        arrowParts[1].insertPoint(ptPoint[k].copy(), -1);
                    }
                }
                else {
                    for (k = 0; k < 3; k++) {
                        arrowParts[1].insertPoint(ptPoint[k + 1].copy(), -1);
                    }
                }
                // Records the range from the start of the spline to the start head's base.
                spline.addInterval(0, t1);
            }
        }else if (this.arrowType == 2) { //线箭头
            // Line arrows use only the last segment and ignore the spline when placing the head.
            buildStraightArrow();
        }
        return true;
    }
    //用直线建立箭头图形//

    public boolean buildLineArrow() {
        // Copies the points into the straight main line and rebuilds both heads on it;
        // arrowParts[2] must exist, which holds only with a straight main line.
        arrowParts[0].clearPoints();
        arrowParts[1].clearPoints();
        arrowParts[2].clearPoints();
        arrowParts[2].clearIntervals();

        int k = 0;
        for (k = 0; k < getPointCount(); k++)  //添加主线图形
        {
            arrowParts[2].insertPoint(points.get(k).copy(), -1);
        }
        arrowParts[2].validate();
        if (arrowType != 2) {
            //取末端两点间的距离
            double d_arrow_height = 0.0;  //箭头中心线长
            // This is the length of the last segment, which sizes and orients the end head.
            double d_dist_first = GeoUtils.distance(
                    points.get(getPointCount() - 1),
                    points.get(getPointCount() - 2));
            // A zero-length last segment gives no direction, so the build stops with empty heads
            // and returns false.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0.0)) {
                return false;
            }
            // With no ratio set, the height is four times the symbol size, cut to 40 percent of
            // the segment when longer: size 3 on a segment of 10 gives 12, cut to 4. A set ratio
            // is multiplied by the segment length, and the ratio itself is not rewritten here.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(0).doubleValue(), 0.0)) {
                d_arrow_height = 4 * drawAttr.size;
                if(d_dist_first < d_arrow_height){
                    d_arrow_height = d_dist_first*0.4;
                }
            }else {
                d_arrow_height = values.get(0).doubleValue()*d_dist_first;
            }
            Point2D[] ptPoint = new Point2D[5];
            ptPoint[0] = new Point2D();
            ptPoint[1] = new Point2D();
            ptPoint[2] = new Point2D();
            ptPoint[3] = new Point2D();
            ptPoint[4] = new Point2D();

            // t is the fraction of the last segment the head covers, measured back from the tip.
            double t = d_arrow_height / d_dist_first;
            Point2D ptVertex = Point2D.minus(
                    points.get(getPointCount() - 1),
                    Point2D.multiply(Point2D.minus(points.get(getPointCount() - 1),
                    points.get(getPointCount() - 2)), t));
            // Moves the main line's last point back to the head base, so the straight line stops
            // where the head begins.
            arrowParts[2].setPoint(ptVertex.copy(), getPointCount() - 1);
            screenPoints.get(0).set(ptVertex);
            ptPoint[0] = ptVertex.copy();
            ptPoint[4] = ptVertex.copy();
            ptPoint[2] = points.get(getPointCount() - 1).copy();
            // Same outline construction as in the spline build, around this base and tip.
            ptVertex = Point2D.minus(ptVertex,
                    Point2D.multiply(Point2D.minus(points.get(getPointCount() - 1),
                    ptVertex), 0.4));
            ptPoint[1] = Point2D.plus(ptVertex,
                    Point2D.multiply(Point2D.minus(ptPoint[0], ptVertex),
                    0.7));
            ptPoint[3] = ptPoint[1].copy();
            GeoUtils.rotatePointAbout(ptVertex, ptPoint[1], 270.0);
            GeoUtils.rotatePointAbout(ptVertex, ptPoint[3], 90.0);

            //建立箭头图形
            if (getArrowType() == 0) {
                for (k = 0; k < 4; k++) {
                    arrowParts[0].insertPoint(ptPoint[k].copy(), -1);
                }
            }else {
                for (k = 0; k < 3; k++) {
                    arrowParts[0].insertPoint(ptPoint[k + 1].copy(), -1);
                }
            }
            //判断是不是双向数据,即包括第二个箭头
            if (doubleHeaded == true) {
                // The start head keeps the same height but is oriented and scaled by the first
                // segment.
                double d_dist_last = GeoUtils.distance(points.get(0), points.get(1));
                // A zero-length first segment stops the build with false after the end head is
                // already built.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_last, 0.0)) {
                    return false;
                }
                t = d_arrow_height / d_dist_last;
                ptVertex = Point2D.plus(points.get(0),
                                        Point2D.multiply(Point2D.minus(points.get(1),
                    points.get(0)), t));
                // Pulls the main line's first point in to the start head's base.
                arrowParts[2].setPoint(ptVertex.copy(), 0);
                ptPoint[0] = ptVertex.copy();
                ptPoint[4] = ptVertex.copy();
                ptPoint[2] = points.get(0).copy();
                ptVertex = Point2D.minus(ptVertex,
                        Point2D.multiply(Point2D.minus(points.get(0),
                    ptVertex),
                    0.4));
                ptPoint[1] = Point2D.plus(ptVertex,
                        Point2D.multiply(Point2D.minus(ptPoint[0],
                    ptVertex),
                    0.7));
                ptPoint[3] = ptPoint[1].copy();
                GeoUtils.rotatePointAbout(ptVertex, ptPoint[1], 270.0);
                GeoUtils.rotatePointAbout(ptVertex, ptPoint[3], 90.0);
                //建立箭头图形
                if (getArrowType() == 0) {
                    for (k = 0; k < 4; k++) {
                        arrowParts[1].insertPoint(ptPoint[k].copy(), -1);
                    }
                }else {
                    for (k = 0; k < 3; k++) {
                        arrowParts[1].insertPoint(ptPoint[k + 1].copy(), -1);
                    }
                }
            }
        }else if(this.arrowType == 2){ //线箭头
            buildStraightArrow();
        }
        return true;
    }

    /**
     * Builds an open V head for type 2 from two fractions of the last segment. It appends to
     * arrowParts[0] without clearing it, so its callers clear it first.
     */
    public void buildStraightArrow(){
        double d_arrow_height = 0.0;
        double d_arrow_width = 0.0;

        Point2D pt2 = points.get(getPointCount() - 1).copy();
        Point2D pt1 = points.get(getPointCount() - 2).copy();
        double d_dist = GeoUtils.distance(pt2,pt1);

        // values[0] sets the head's length along the line, and values[1] sets each barb's offset
        // across it.
        d_arrow_height = d_dist * values.get(0).doubleValue();
        d_arrow_width = d_dist * values.get(1).doubleValue();
        // In mode 0, zero fractions are replaced by the type-2 defaults in values; the lengths
        // above were taken before this step, so the defaults apply from the next build.
        if (getMode() == 0) {
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(0).doubleValue(), 0.0)){
                values.set(0, 0.125);
            }
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1).doubleValue(), 0.0)){
                values.set(1, 0.02);
            }
        }
        // d_len is the tip-to-barb distance and d_angle the barb's angle from the line in degrees.
        // For example, segment 80 with fractions 0.125 and 0.02 gives height 10 and width 1.6, so
        // d_len is about 10.13 and d_angle about 9.1 degrees.
        double d_len = Math.sqrt(d_arrow_height*d_arrow_height + d_arrow_width*d_arrow_width);
        double d_angle = Math.atan(d_arrow_width/d_arrow_height)/3.1415926*180;

        // This point lies d_len back from the tip along the last segment; rotating it by plus and
        // minus d_angle about the tip puts each barb one height back and one width to the side.
        Point2D pt = Point2D.multiply(Point2D.minus(pt1,pt2), d_len/d_dist);
        pt = Point2D.plus(pt, pt2);
        Point2D pt_arrow1 = pt.copy();    //箭头上端点
        Point2D pt_arrow2 = pt.copy();    //箭头下端点

        GeoUtils.rotatePointAbout(pt2, pt_arrow1, d_angle);
        GeoUtils.rotatePointAbout(pt2, pt_arrow2, -d_angle);

        // Stored as barb, tip and barb; drawBody leaves type 2 open, so it draws as a V.
        arrowParts[0].insertPoint(pt_arrow1.copy(), -1);
        arrowParts[0].insertPoint(pt2.copy(), -1);
        arrowParts[0].insertPoint(pt_arrow2.copy(), -1);
        // The handle sits on the first barb end.
        screenPoints.get(0).set(pt_arrow1);
    }

    //数据接受

    @Override
    public boolean acceptValues(double[] pPoint, int iCount) {
                // With fewer than two points nothing is built. A spline line takes the incoming
                // values, while a straight one is rebuilt from its points alone.
                if (getPointCount() >= 2) {
                        if (useBspline == true) {
                                buildSplineArrowFromPoints(pPoint, iCount);
                        }else {
                                buildLineArrow();
                        }
        }
        // The build's own result is not passed on.
        return true;
        }

        /**
         * Same as buildSplineArrow, except the spline takes pPoint through its own acceptValues
         * instead of being validated, and the head height always comes from the symbol size.
         */
        public boolean buildSplineArrowFromPoints(double[] pPoint, int iCount) {
                spline.clearPoints();
                spline.clearIntervals();
                arrowParts[0].clearPoints();
                arrowParts[1].clearPoints();

                int i_point_count = getPointCount();
                int k = 0;
                for (k = 0; k < i_point_count; k++) {
                        spline.insertPoint(points.get(k).copy(), -1);
                }

                spline.acceptValues(pPoint, iCount);
                if (arrowType != 2) {
                        double d_arrow_height = 0.0;  //箭头中心线长
                        //取末端两点间的距离
                        double d_dist = GeoUtils.distance(points.get((getPointCount() - 1)),
                                        points.get((getPointCount() - 2)));
                        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, 0.1)) {
                                d_dist = 0.1;
                        }
                        d_arrow_height = d_dist * values.get(0).doubleValue();
                        // The stored ratio is overwritten: the height is always four times the
                        // symbol size, and values[0] is set to match whatever the mode.
                        d_arrow_height = drawAttr.size * 4.0;
                        values.set(0, d_arrow_height / d_dist);
                        Point2D ptVertex = new Point2D();
                        Point2D[] ptPoint = new Point2D[5];
                        ptPoint[0] = new Point2D();
                        ptPoint[1] = new Point2D();
                        ptPoint[2] = new Point2D();
                        ptPoint[3] = new Point2D();
                        ptPoint[4] = new Point2D();

                        if (spline.getLength(-1) < d_arrow_height) {
                                d_arrow_height = 0.4 * spline.getLength(-1);
                        }
                        //求箭头位置交点
                        double t = 0.0;
                        // Same backward search for the end head's base as in buildSplineArrow.
                        if (getPointCount() != 2) {
                                for (t = getPointCount() - 1; t >= 0.0; t -= GeoConstants.STEP) {
                                        spline.pointAt(t, ptVertex);
                                        if (GeoUtils.distance(ptVertex, points.get(getPointCount() - 1)) >= d_arrow_height)
                                        {
                                                break;
                                        }
                                }
                        }else {
                                ptVertex = Point2D.plus(points.get(1),
                                                                                                                Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), d_arrow_height / d_dist));
                                t = 1 - d_arrow_height / d_dist;
                        }
                        screenPoints.get(0).set(ptVertex);

                        ptPoint[0] = ptVertex.copy();
                        ptPoint[4] = ptVertex.copy();
                        ptPoint[2] = points.get(getPointCount() - 1).copy();
                        ptVertex = Point2D.minus(ptVertex, Point2D.multiply(Point2D.minus(points.get(getPointCount() - 1), ptVertex), 0.4));
                        ptPoint[1] = Point2D.plus(ptVertex, Point2D.multiply(Point2D.minus(ptPoint[0], ptVertex), 0.7));
                        ptPoint[3] = ptPoint[1].copy();
                        GeoUtils.rotatePointAbout(ptVertex, ptPoint[1], 270.0);
                        GeoUtils.rotatePointAbout(ptVertex, ptPoint[3], 90.0);

                        //建立箭头图形
                        if (getArrowType() == 0) {
                                for (k = 0; k < 4; k++) {
                                        arrowParts[0].insertPoint(ptPoint[k].copy(), -1);
                                }
                        }else {
                                for (k = 0; k < 3; k++) {
                                        arrowParts[0].insertPoint(ptPoint[k + 1].copy(), -1);
                                }
                        }
                        spline.addInterval(t, i_point_count - 1);
                        //判断是不是双向数据,即包括第二个箭头
                        if (doubleHeaded == true) {
                                double t1 = 0.0;
                                if (getPointCount() != 2) {
                                        t1 = 0.0;
                                        while (t1 < getPointCount() - 1) {
                                                spline.pointAt(t1, ptVertex);
                                                if (GeoUtils.distance(ptVertex, points.get(0)) >= d_arrow_height) {
                                                        break;
                                                }
                                                t1 += GeoConstants.STEP;
                                        }
                                }else {
                                        t1 = d_arrow_height / d_dist;
                                        ptVertex = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), t1));
                                }
                                ptPoint[0] = ptVertex.copy();
                                ptPoint[4] = ptVertex.copy();
                                ptPoint[2] = points.get(0).copy();
                                ptVertex = Point2D.minus(ptVertex, Point2D.multiply(Point2D.minus(points.get(0), ptVertex), 0.4));
                                ptPoint[1] = Point2D.plus(ptVertex, Point2D.multiply(Point2D.minus(ptPoint[0], ptVertex), 0.7));
                                ptPoint[3] = ptPoint[1].copy();
                                GeoUtils.rotatePointAbout(ptVertex, ptPoint[1], 270.0);
                                GeoUtils.rotatePointAbout(ptVertex, ptPoint[3], 90.0);
                                //建立箭头图形
                                if (getArrowType() == 0) {
                                        for (k = 0; k < 4; k++) {
                                                arrowParts[1].insertPoint(ptPoint[k].copy(), -1);
                                        }
                                }else {
                                        for (k = 0; k < 3; k++) {
                                                arrowParts[1].insertPoint(ptPoint[k + 1].copy(), -1);
                                        }
                                }
                                spline.addInterval(0, t1);
                        }
                }else if (this.arrowType == 2) { //线箭头
                        buildStraightArrow();
                }
                return true;
        }

    //验证和设置数据

    @Override
    public boolean validate() {
        // Rebuilds the heads from the current points; with fewer than two points the parts keep
        // what they held.
        if (getPointCount() >= 2) {
            if(useBspline == true)
                buildSplineArrow();
            else
                buildLineArrow();
        }

        // The spline is given the symbol's draw attributes and validated again after the build.
        // This also happens when applyStyle has switched to a straight main line but the spline
        // object still exists.
        if(this.spline!=null) {
            this.spline.applyDrawAttr(getDrawAttr());
            this.spline.validate();
        }
        return true;
    }

    //计算箭头及主线的外接矩形

    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop,
                                    double[] dRight, double[] dBottom) {
        // Each part writes its box into the same output arrays, which are folded into cbbox after
        // every call. Starting from LARGE_VALUE and its negative lets the first part set the box.
        // Top is the smallest y and bottom the largest.
        BoundingBox cbbox = new BoundingBox();
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
        dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
        dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;

        // The main line comes first, then the end head; the start head is added only for a double
        // arrow.
        if(useBspline == true) {
            spline.computeBoundingBox(dLeft, dTop, dRight, dBottom);
            cbbox.left = Math.min(dLeft[0], cbbox.left);
            cbbox.top = Math.min(dTop[0], cbbox.top);
            cbbox.right = Math.max(dRight[0], cbbox.right);
            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        }else {         //加直线
            arrowParts[2].computeBoundingBox(dLeft,dTop,dRight,dBottom);
            cbbox.left = Math.min(dLeft[0], cbbox.left);
            cbbox.top = Math.min(dTop[0], cbbox.top);
            cbbox.right = Math.max(dRight[0], cbbox.right);
            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        }

        arrowParts[0].computeBoundingBox(dLeft, dTop, dRight, dBottom);
        cbbox.left = Math.min(dLeft[0], cbbox.left);
        cbbox.top = Math.min(dTop[0], cbbox.top);
        cbbox.right = Math.max(dRight[0], cbbox.right);
        cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);

        if(doubleHeaded == true){
            arrowParts[1].computeBoundingBox(dLeft,dTop,dRight,dBottom);
            cbbox.left = Math.min(dLeft[0],cbbox.left);
            cbbox.top = Math.min(dTop[0],cbbox.top);
            cbbox.right = Math.max(dRight[0],cbbox.right);
            cbbox.bottom = Math.max(dBottom[0],cbbox.bottom);
        }

        // Writes the merged box back, so the arrays end up holding the union rather than the last
        // part's box.
        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;

        return true;
    }

    //创建Path,包括主线与箭头

    public boolean addToPath(Path path) {

                // The main line goes into the path first, then each head as its own sub-path.
                if (useBspline == true) {
                        spline.buildPath(path);
                }else {
                        arrowParts[2].buildPath(path);
                }

        Path subPath = new Path();
        // Marks the head closed before building its path; the flag stays set on the part
        // afterward.
        arrowParts[0].getDrawAttr().closed = true;
        arrowParts[0].buildPath(subPath);
        path.addPath(subPath);
        // The start head is added only for a double arrow, reusing subPath after a reset.
        if(doubleHeaded == true) {
            subPath.reset();
            arrowParts[1].getDrawAttr().closed = true;
            arrowParts[1].buildPath(subPath);
            path.addPath(subPath);
        }
        return true;
    }

    // 设置Value参数
    // x, y: 用户交互后实际点位
    // 返回值: 如果成功设置了value 返回TRUE, 否则返回FALSE

    @Override
    public boolean acceptPoint(double x, double y, int iIndex) {
        // Index 0 is the head-size handle; the head height is the distance from the dragged point
        // to the tip.
        if(iIndex == 0) {
            double d_arrow_height = GeoUtils.distance(new Point2D(x, y),
                    points.get(getPointCount() - 1));

            double d_dist = GeoUtils.distance(
                    points.get(getPointCount() - 1),
                    points.get(getPointCount() - 2));
            // A zero-length last segment cannot form a ratio, so the drag is refused.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0)) {
                return false;
            }

            // A head longer than the last segment is refused, so an accepted ratio lies between 0
            // and 1; dragging to 15 from the tip on a segment of 60 stores 0.25.
            if (d_arrow_height > d_dist) {
                return false;
            }

            // Only the ratio is stored; the heads change on the next build.
            values.set(0, d_arrow_height/d_dist);

        }else {
            // Other handles are refused.
            return false;
        }

        return true;
    }

}//end ArrowElement
