package app.symbol.curve;

import com.syvatec.common.GT_GeoArithmetic;

import app.gis.line.LineSymbol;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;

import java.util.Vector;

/**
 * A line symbol whose control geometry is chosen by symbolId. It rebuilds curve or curveFitter
 * from pointList, then fills controlPoints, ctrlPoints or auxPoints together with the screen
 * handles, anchors, sizes and angles.
 */
public class CurveSymbol4 extends LineSymbol {

    private Vector<Point2D> controlPoints = new Vector<Point2D>();
    private BezierPolyline curve;
    private OffsetPolyline curveFitter;
    private Vector<Point2D> ctrlPoints = new Vector<>();
    private Vector<Point2D> auxPoints = new Vector<>();

    /**
     * Each branch clears the lists it fills before refilling, so repeated calls do not accumulate
     * points. A zero-length line returns true early. false is returned only for coincident points
     * in two branches.
     */
    @Override
    public boolean validate() {
        if (24400 == symbolId || combineId(2151101, 2013000000) == symbolId) {
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.applyDrawAttr(getDrawAttr());
            curve.validate();
            double d_curelen=curve.getLength(-1);
            double INIT_INTERVAL=13.23;
            double INIT_HEIGHT=2.117;
            double d_ctrl_interval=d_curelen* values.get(0);
            double d_ctrl_height=d_curelen* values.get(1);
            // Checked before the ratio write-back because it divides by the curve length.
            if(getMode()==0&&!GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curelen,0)){
                // In mode 0 the interval and height are capped at their INIT value times
                // scale*factor. The capped value is written back as a ratio of the curve length:
                // length 100 with a 13.23 cap stores 0.1323.
                if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_interval,INIT_INTERVAL*CurveSymbolConstants.scale*CurveSymbolConstants.factor)){
                    d_ctrl_interval=INIT_INTERVAL*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                    values.set(0, d_ctrl_interval/ d_curelen);
                }
                if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_height,INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor)){
                    d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                    values.set(1, d_ctrl_height/ d_curelen);
                }
            }
            controlPoints.clear();
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            curve.pointAt(t, ptVertex[0]);
            // t advances by 0.01 from 0 to pointCount-1, so each span between input points is
            // sampled about 100 times. Distances come from chords between samples, not exact arc
            // length.
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += 0.01;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                // Repeated samples are skipped so the division by d_point_dist further down never
                // sees zero.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                // 累计距离达到d_ctrl_interval时记录控制点，只设置第一组屏幕控制点
                if ((int) (d_len) >= (int) (d_ctrl_interval)) {
                    controlPoints.add(ptVertex[1].copy());
                    if (b_setCtrl == false) {
                        screenPoints.get(0).set(ptVertex[1]);
                        // Scaling the step vector by height/dist gives it length d_ctrl_height;
                        // the 90-degree turn then makes it perpendicular. A step of 0.2 and a
                        // height of 2.117 give a factor of 10.585.
                        ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                        GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                        screenPoints.get(1).set(ptPoint);
                        b_setCtrl = true;
                    }
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
            // Uses the height after the mode-0 cap has been applied.
            curve.setTolerance(d_ctrl_height);
        } else if (24300 == symbolId || combineId(2151100, 2013000000) == symbolId) {
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            double d_curvelen = curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen,0)){
                return true;
            }
            double INIT_HEIGHT=2.646;
            double INIT_INTERVAL=5.292;
            double d_ctrl_height = 0;
            double d_ctrl_interval = 0;
            if(getMode()==0){
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_interval=INIT_INTERVAL*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                // values[1] stores half the height ratio, and the else branch doubles it back.
                // Height 2.646 on length 100 stores 0.01323 and reads back as 2.646.
                values.set(1, d_ctrl_height*0.5/d_curvelen);
                values.set(2, d_ctrl_interval/d_curvelen);
            }else{
                d_ctrl_height = values.get(1)*d_curvelen * 2;
                d_ctrl_interval = values.get(2)*d_curvelen;
            }
            ctrlPoints.clear();
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            curve.pointAt(t, ptVertex[0]);
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += 0.01;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                /*
                 * 计算d_len，若中间取点值大于或等于d_ctrl_interval，就需要计算控制点
                 */
                if ((int) (d_len) >= (int) (d_ctrl_interval)) {
                    // The first point is offset perpendicular to one side. Rotating it 180 degrees
                    // about the same vertex gives its mirror on the other side, so ctrlPoints
                    // grows by two per placement.
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    ctrlPoints.add(ptPoint.copy());
                    if(b_setCtrl==false){
                        screenPoints.get(0).set(ptVertex[1]);
                        screenPoints.get(1).set(ptPoint);
                        b_setCtrl=true;
                    }
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
                    ctrlPoints.add(ptPoint.copy());
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
            // Must run after the height has been resolved for the current mode.
            curve.setStep(d_ctrl_height/CurveSymbolConstants.size/2);
        } else if (23900 == symbolId || combineId(2150900, 2013000000) == symbolId) {
            int i = 0;
            if (curveFitter == null) {
                curveFitter = new OffsetPolyline();
            }
            curveFitter.clearPoints();
            for (i = 0; i < getPointCount(); i++) {
                curveFitter.insertPoint(pointList.get(i).copy(), -1);
            }
            ctrlPoints.clear();
            double d_ctrl_height = CurveSymbolConstants.size* 7.0*CurveSymbolConstants.factor;
            double d_ctrl_len = 20.0;
            d_ctrl_len *= CurveSymbolConstants.scale*CurveSymbolConstants.factor;
            for (i = 0; i < getPointCount() - 1; i++) {
                double d_len = GeoUtils.distance(pointList.get(i), pointList.get(i + 1));
                // Two equal consecutive points end validation with false. ctrlPoints keeps what
                // earlier segments added, and curveFitter is not validated.
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0)){
                    return false;
                }
                double d_tmp=d_len;
                // d_tmp is the distance still left before the segment end. Each tick consumes
                // d_ctrl_len and then half the height, and stops when less than half the height
                // remains. Length 50, ctrl 20, height 7 gives ticks at 20–23.5 and 43.5–47.
                while(d_tmp>0&&(int)(d_tmp-d_ctrl_len)>=0){
                    d_tmp=d_tmp-d_ctrl_len;
                    if ((int) (d_tmp - d_ctrl_height / 2.0) < 0) {
                        d_tmp = d_tmp - d_ctrl_height / 2.0;
                        break;
                    }
                    Point2D ptPoint1 = Point2D.plus(pointList.get(i), Point2D.multiply(Point2D.minus(pointList.get(i+1), pointList.get(i)), (d_len-d_tmp)/d_len));
                    ctrlPoints.add(ptPoint1.copy());
                    d_tmp = d_tmp - d_ctrl_height / 2.0;
                    Point2D ptPoint2 = Point2D.plus(pointList.get(i), Point2D.multiply(Point2D.minus(pointList.get(i+1), pointList.get(i)), (d_len-d_tmp)/d_len));
                    ctrlPoints.add(ptPoint2.copy());
                    Point2D ptCenter = GeoUtils.midpoint(ptPoint1, ptPoint2);
                    // p1 lies height/4 from the center, so the apex lies 0.75*height from the
                    // segment. Its side follows the sign of values[0].
                    Point2D ptHeight = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptPoint1, ptCenter),3.0));
                    if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0)) {
                        GeoUtils.rotatePointAbout(ptCenter, ptHeight, 90.0);
                    } else {
                        GeoUtils.rotatePointAbout(ptCenter, ptHeight, -90.0);
                    }
                    ctrlPoints.add(ptHeight.copy());
                }
            }
            // Index 2 is the apex of the first triplet and exists only if at least one tick
            // fitted.
            if (ctrlPoints.size() > 2) {
                screenPoints.get(0).set(ctrlPoints.get(2));
            }
            // The offset side uses the same sign test as the apex rotation, so the offset line and
            // the apexes stay on the same side.
            if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0)) {
                curveFitter.setOffset(1, d_ctrl_height/2.4);
            } else {
                curveFitter.setOffset(0, d_ctrl_height/2.4);
            }
            curveFitter.validate();
        } else if(23500 == symbolId || combineId(2150800, 2013000000) == symbolId){
            double INIT_HEIGHT=2.117;
            double INIT_LEN=1.588;
            //polyline计算矢量控制点
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            ctrlPoints.clear();
            auxPoints.clear();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen,0)) return true;
            double d_ctrl_height=d_polylinelen*values.get(0) * 2;
            double d_ctrl_len=d_polylinelen*values.get(2);
            if(getMode()==0){
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_len=INIT_LEN*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(0, d_ctrl_height/d_polylinelen/2);
                values.set(2, d_ctrl_len/d_polylinelen);
            }
            double d_offset_start=d_ctrl_len*0.5;//记录开始的偏移量
            // The tilt of each hatch comes from height/length: 2.117/1.588 gives about 53.13
            // degrees. values[1]==1 mirrors the tilt.
            double d_angle_original=Math.atan(d_ctrl_height/d_ctrl_len)*180/Math.PI;
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1),1)){
                d_angle_original=d_angle_original*-1;
            }
            // The hatch spans the hypotenuse, for example sqrt(2.117² + 1.588²) ≈ 2.646.
            double d_segment_len=Math.sqrt(Math.pow(d_ctrl_height,2)+Math.pow(d_ctrl_len,2));

            // The second screen point sits 2*d_ctrl_len along the curve. Earlier Bezier pieces
            // that are too short are subtracted until one can hold the remaining distance.
            double d_ctrl_remains=d_ctrl_len*2;//每一段剩余的距离
            int i_bezier_count=curve.getCurveCount();
            boolean b_ctrl_found=false;
            for(i=0;i<i_bezier_count;i++){
                double d_len_cur=curve.getSegmentLength(i);
                if(!b_ctrl_found){//计算第一个控制点
                    if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len_cur,d_ctrl_remains)){//如果有这段剩余曲线的话
                        double[] d_t=new double[1];
                        Point2D pt_ctrl2=new Point2D(), pt_tan=new Point2D();
                        curve.pointOnSegment(i,d_ctrl_remains, d_t,pt_ctrl2,pt_tan);
                        screenPoints.get(1).set(pt_ctrl2);//设置第二个屏幕控制点
                        b_ctrl_found=true;
                    }else {
                        d_ctrl_remains-=d_len_cur;//减去除剩余线段 ，更新d_ctrl_remains
                    }
                }
                // The first piece starts half a tick length in. From the second piece on, the
                // offset is doubled once and stays doubled for every later piece.
                if(i==1) {d_offset_start*=2;}
                d_len_cur-=d_offset_start;//减去开始的偏移量
                int i_count_cur=(int)(d_len_cur/d_ctrl_len);
                // The leftover length is spread over the ticks. Piece 10, offset 0.794, tick 1.588
                // gives 5 gaps of 1.8412, and the sixth tick lands at 10.
                double d_extra_len=((d_len_cur-i_count_cur*d_ctrl_len))/i_count_cur;//当前Bezier要增加的长度，使其均匀的分布
                double d_increase=d_offset_start;
                for(int j=0;j<=i_count_cur;j++){
                    if(j!=0) {d_increase+=d_ctrl_len+d_extra_len;}
                    double[] d_t=new double[1];
                    Point2D pt_center=new Point2D(), pt_tan=new Point2D();
                    curve.pointOnSegment(i,d_increase, d_t,pt_center,pt_tan);

                    Point2D pt_point1 = new Point2D(), pt_point2 = new Point2D();
                    // The hatch is laid out horizontally around the center, then rotated by the
                    // tangent angle plus the tilt.
                    pt_point1.coords[1] = pt_center.coords[1];
                    pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;
                    pt_point2.coords[1] = pt_center.coords[1];
                    pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
                    double d_rotate = tangentAngle(pt_tan);//记录当前点的切线与X轴的夹角
                    d_rotate += d_angle_original;
                    GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
                    GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);
                    ctrlPoints.add(pt_point1.copy());
                    ctrlPoints.add(pt_point2.copy());
                    if(i==0&&j==0){//设置第一个border点
                        // The first hatch's second endpoint is the border handle in this branch;
                        // the next branch uses the first endpoint.
                        screenPoints.get(0).set(pt_point2);
                    }
                }
            }
        }else if (23300 == symbolId || combineId(2150706, 2013000000) == symbolId) {
            //polyline计算矢量控制点
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            ctrlPoints.clear();
            auxPoints.clear();
            double d_polyline_len=curve.getPolylineLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)) return true;
            double INIT_LEN=1.72;
            double INIT_HEIGHT=3.308;
            double d_ctrl_height=d_polyline_len*values.get(0) * 2;
            double d_ctrl_len=d_polyline_len*values.get(2);
            if(getMode()==0){
                d_ctrl_len=INIT_LEN*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(0, d_ctrl_height/d_polyline_len/2);
                values.set(2, d_ctrl_len/d_polyline_len);
            }
            double d_offset_start=0;//记录开始的偏移量
            // A plain perpendicular tick of length d_ctrl_height; values[1]==0 flips it to the
            // other side.
            double d_angle_original=90;
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1),0)){
                d_angle_original=d_angle_original*-1;
            }
            double d_segment_len=d_ctrl_height;

            double d_ctrl_remains=d_ctrl_len*2;//每一段剩余的距离
            int i_bezier_count=curve.getCurveCount();
            boolean b_ctrl_found=false;
            for(i=0;i<i_bezier_count;i++){
                double d_len_cur=curve.getSegmentLength(i);
                if(!b_ctrl_found){//计算第一个控制点
                    if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len_cur,d_ctrl_remains)){//如果有这段剩余曲线的话
                        double[] d_t=new double[1];
                        Point2D pt_ctrl2=new Point2D(), pt_tan=new Point2D();
                        curve.pointOnSegment(i,d_ctrl_remains, d_t,pt_ctrl2,pt_tan);
                        screenPoints.get(1).set(pt_ctrl2);//设置第二个屏幕控制点
                        b_ctrl_found=true;
                    }else {
                        d_ctrl_remains-=d_len_cur;//减去除剩余线段 ，更新d_ctrl_remains
                    }
                }
                // The first piece has no start offset. From the second piece on, ticks start one
                // tick length in.
                if(i==1) {d_offset_start=d_ctrl_len ;}
                d_len_cur-=d_offset_start;//减去开始的偏移量
                int i_count_cur=(int)(d_len_cur/d_ctrl_len);
                double d_extra_len=((d_len_cur-i_count_cur*d_ctrl_len))/i_count_cur;//当前Bezier要增加的长度，使其均匀的分布
                double d_increase=d_offset_start;
                for(int j=0;j<=i_count_cur;j++){
                    if(j!=0) {d_increase+=d_ctrl_len+d_extra_len;}
                    double[] d_t=new double[1];
                    Point2D pt_center=new Point2D(), pt_tan=new Point2D();
                    curve.pointOnSegment(i,d_increase, d_t,pt_center,pt_tan);

                    Point2D pt_point1 = new Point2D(), pt_point2 = new Point2D();
                    pt_point1.coords[1] = pt_center.coords[1];
                    pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;
                    pt_point2.coords[1] = pt_center.coords[1];
                    pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
                    double d_rotate = tangentAngle(pt_tan);//记录当前点的切线与X轴的夹角
                    d_rotate += d_angle_original;
                    GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
                    GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);
                    ctrlPoints.add(pt_point1.copy());
                    ctrlPoints.add(pt_point2.copy());
                    if(i==0&&j==0){//设置第一个border点
                        screenPoints.get(0).set(pt_point1);
                    }
                }
            }
            //将控制点转换为auxPoints，auxpoint存放lien上所有组合点，按顺序排列
            for (i = 0; i < ctrlPoints.size() - 2; i += 2) {
                Point2D ptCenter = GeoUtils.midpoint(ctrlPoints.get(i + 1), ctrlPoints.get(i + 3));
                Point2D ptPoint = ctrlPoints.get(i).copy();
                auxPoints.add(ptPoint.copy());
                if(i==0){
                    ptPoint = ctrlPoints.get(i + 2).copy();
                }else{
                    // Each pass of this loop appends exactly 8 points, so when the current tick's
                    // first endpoint has just been added, size-3 is the previous tick's first
                    // endpoint. The result mirrors that point through the current one: previous
                    // (0,1) and current (2,1) give (4,1).
                    ptPoint = Point2D.minus(Point2D.scaleOf(2, ptPoint), auxPoints.get(auxPoints.size()-3));
                }
                auxPoints.add(ptPoint.copy());
                ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i + 3));
                auxPoints.add(ptPoint.copy());
                ptPoint = ptCenter;
                auxPoints.add(ptPoint.copy());
                ptPoint = ptCenter;
                auxPoints.add(ptPoint.copy());
                ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i + 1));
                auxPoints.add(ptPoint.copy());
                ptPoint = ctrlPoints.get(i);
                auxPoints.add(ptPoint.copy());
                ptPoint = ctrlPoints.get(i + 2);
                auxPoints.add(ptPoint.copy());
            }
        }  else if (26500 == symbolId) {
            controlPoints.clear();
            ctrlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            ptPoint[0] = pointList.get(0).copy();
            ptPoint[1] = pointList.get(1).copy();
            // d_angle is the angle of p0→p1 against +x. The x distance after this rotation is used
            // as the segment length, and 360-d_angle later restores the original orientation.
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]), ptPoint[1]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
            double d_ctrl_len = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * values.get(0);
            Point2D ptTmp = new Point2D();
            int i = 0;
            // The order is below p0, above p0, below p1, above p1, each ctrl_len away from its
            // endpoint.
            for (i = 0; i < 2; i++) {
                ptTmp.coords[0] = ptPoint[i].coords[0];
                ptTmp.coords[1] = ptPoint[i].coords[1] - d_ctrl_len;
                GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360 - d_angle);
                controlPoints.add(ptTmp.copy());
                ptTmp.coords[0] = ptPoint[i].coords[0];
                ptTmp.coords[1] = ptPoint[i].coords[1] + d_ctrl_len;
                GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360 - d_angle);
                controlPoints.add(ptTmp.copy());
            }
            screenPoints.get(0).set(controlPoints.get(0));

            // The square's half-side is half of values[0] times the length, capped at 1/6. Length
            // 60 with 0.2 gives half-side 6, a center 12 past the midpoint, and size 12.
            double d_scale = values.get(0) * 0.5;
            d_scale = Math.min(d_scale, 1.0 / 6.0);
            Point2D ptCenter = GeoUtils.midpoint(ptPoint[0], ptPoint[1]);
            Point2D ptRectCenter = new Point2D();
            ptRectCenter.coords[1] = ptPoint[0].coords[1];
            ptRectCenter.coords[0] = ptCenter.coords[0]
                    + (ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale * 2;

            ptTmp.coords[0] = ptRectCenter.coords[0]
                    + (ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale;
            ptTmp.coords[1] = ptRectCenter.coords[1]
                    + (ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale;
            ctrlPoints.add(ptTmp.copy());
            // Four 90-degree turns after the first corner give five points, with the first corner
            // repeated to close the square.
            for (i = 0; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptRectCenter, ptTmp, 90);
                ctrlPoints.add(ptTmp.copy());
            }
            for (i = 0; i < 5; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], ctrlPoints.get(i), 360 - d_angle);
            }
            // The anchor mirrors the square's center through the midpoint, onto the other half of
            // the line.
            anchors[0] = Point2D.minus(Point2D.scaleOf(2, ptCenter), ptRectCenter);
            GeoUtils.rotatePointAbout(ptPoint[0], anchors[0], 360 - d_angle);
            sizes[0] = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale * 2;
            angles[0] = GeoUtils.arcAngle(pointList.get(1),
                    new Point2D(pointList.get(1).coords[0] + 10, pointList.get(1).coords[1]), pointList.get(0));

            // Angle of p1→p0 against +x, turned through 180.
            angles[0] = 180 - angles[0];
        }  else if (28100 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            ptPoint[0] = pointList.get(0).copy();
            ptPoint[1] = pointList.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]), ptPoint[1]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
            double d_len_total=Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]);
            double d_ctrl_len=d_len_total* values.get(0);
            double INIT_LEN=2.646;
            // In mode 0 the cap applies only to a non-zero length, because the ratio write-back
            // divides by it.
            if(getMode()==0&& GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total,0)
                    &&GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_len,INIT_LEN*CurveSymbolConstants.scale*CurveSymbolConstants.factor)){
                d_ctrl_len=INIT_LEN*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(0, d_ctrl_len/d_len_total);
            }
            Point2D ptTmp = new Point2D();
            for (int i = 0; i < 2; i++) {
                ptTmp.coords[0] = ptPoint[i].coords[0];
                // values[1]==0 puts both offsets below the rotated line; any other value puts them
                // above.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0)) {
                    ptTmp.coords[1] = ptPoint[i].coords[1] - d_ctrl_len;
                }else{
                    ptTmp.coords[1] = ptPoint[i].coords[1] + d_ctrl_len;
                }
                GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360 - d_angle);
                controlPoints.add(ptTmp.copy());
            }
            // The two offset points come first, followed by the original endpoints.
            controlPoints.add(pointList.get(0).copy());
            controlPoints.add(pointList.get(1).copy());
            screenPoints.get(0).set(controlPoints.get(0));
        } else if (26104 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            ptPoint[0] = pointList.get(0).copy();
            ptPoint[1] = pointList.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]), ptPoint[1]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);

            // The box reaches past each end by values[0]*length and to each side by
            // values[1]*length. The order is p0 low, p0 high, p1 low, p1 high.
            double d_x_ctrl = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * values.get(0);
            double d_y_ctrl = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * values.get(1);
            Point2D ptTmp = new Point2D();
            ptTmp.coords[0] = ptPoint[0].coords[0] - d_x_ctrl;
            ptTmp.coords[1] = ptPoint[0].coords[1] - d_y_ctrl;
            controlPoints.add(ptTmp.copy());

            ptTmp.coords[0] = ptPoint[0].coords[0] - d_x_ctrl;
            ptTmp.coords[1] = ptPoint[0].coords[1] + d_y_ctrl;
            controlPoints.add(ptTmp.copy());

            ptTmp.coords[0] = ptPoint[1].coords[0] + d_x_ctrl;
            ptTmp.coords[1] = ptPoint[1].coords[1] - d_y_ctrl;
            controlPoints.add(ptTmp.copy());

            ptTmp.coords[0] = ptPoint[1].coords[0] + d_x_ctrl;
            ptTmp.coords[1] = ptPoint[1].coords[1] + d_y_ctrl;
            controlPoints.add(ptTmp.copy());
            for (int i = 0; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], controlPoints.get(i), 360 - d_angle);
            }
            screenPoints.get(0).set(controlPoints.get(0));
        } else if (25500 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D(), new Point2D(),
                    new Point2D()};
            ptPoint[0] = pointList.get(0).copy();
            ptPoint[3] = pointList.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]),
                    ptPoint[3]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[3], d_angle);
            ptPoint[1].coords[0] = ptPoint[0].coords[0];
            // Both lower corners lie a quarter of the length below the line: length 40 gives depth
            // 10. The order is p0, below p0, below p1, p1.
            ptPoint[1].coords[1] = ptPoint[0].coords[1]
                    - (ptPoint[3].coords[0] - ptPoint[0].coords[0]) * 0.25;
            ptPoint[2].coords[0] = ptPoint[3].coords[0];
            ptPoint[2].coords[1] = ptPoint[1].coords[1];
            int i = 0;
            for (i = 1; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360 - d_angle);
            }
            for (i = 0; i < 4; i++) {
                controlPoints.add(ptPoint[i].copy());
            }

        } else if (25400 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
            ptPoint[0] = pointList.get(0).copy();
            ptPoint[2] = pointList.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]),
                    ptPoint[2]);
            // Subtracting 45 degrees makes p0 and p2 opposite corners of a square. The result is
            // kept within 0 to 360.
            d_angle -= 45;
            if (d_angle < 0) {
                d_angle += 360;
            }
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[2], d_angle);
            ptPoint[1].coords[0] = ptPoint[0].coords[0];
            ptPoint[1].coords[1] = ptPoint[2].coords[1];
            ptPoint[3].coords[0] = ptPoint[2].coords[0];
            ptPoint[3].coords[1] = ptPoint[0].coords[1];
            int i = 0;
            for (i = 1; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360 - d_angle);
            }
            for (i = 0; i < 4; i++) {
                controlPoints.add(ptPoint[i].copy());
            }
            Point2D ptTmp = new Point2D();
            // Each corner is paired with a point a quarter-diagonal outward, away from the
            // opposite corner. Entries 0–3 are the corners and entries 4–11 are the pairs.
            ptTmp = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(controlPoints.get(0),controlPoints.get(2)),0.25));
            controlPoints.add(ptPoint[0].copy());
            controlPoints.add(ptTmp.copy());

            ptTmp = Point2D.plus(ptPoint[2], Point2D.multiply(Point2D.minus(controlPoints.get(2),controlPoints.get(0)), 0.25));
            controlPoints.add(ptPoint[2].copy());
            controlPoints.add(ptTmp.copy());

            ptTmp = Point2D.plus(ptPoint[1], Point2D.multiply(Point2D.minus(controlPoints.get(1),controlPoints.get(3)), 0.25));
            controlPoints.add(ptPoint[1].copy());
            controlPoints.add(ptTmp.copy());

            ptTmp = Point2D.plus(ptPoint[3], Point2D.multiply(Point2D.minus(controlPoints.get(3),controlPoints.get(1)), 0.25));
            controlPoints.add(ptPoint[3].copy());
            controlPoints.add(ptTmp.copy());

        } else if (25100 == symbolId) {
            controlPoints.clear();
            ctrlPoints.clear();
            Point2D ptPoint= new Point2D();
            // The corners follow (minX,maxY), (minX,minY), (maxX,minY), (maxX,maxY), whatever
            // order the two input points have.
            ptPoint.coords[0] = Math.min(pointList.get(0).coords[0],pointList.get(1).coords[0]);
            ptPoint.coords[1] = Math.max(pointList.get(0).coords[1],pointList.get(1).coords[1]);
            controlPoints.add(ptPoint.copy());
            ptPoint.coords[1] = Math.min(pointList.get(0).coords[1],pointList.get(1).coords[1]);
            controlPoints.add(ptPoint.copy());
            ptPoint.coords[0] = Math.max(pointList.get(0).coords[0],pointList.get(1).coords[0]);
            controlPoints.add(ptPoint.copy());
            ptPoint.coords[1] = Math.max(pointList.get(0).coords[1],pointList.get(1).coords[1]);
            controlPoints.add(ptPoint.copy());

            // Entries 0–3 of ctrlPoints are the two diagonals, each shortened 10% at both ends.
            ptPoint = Point2D.plus(controlPoints.get(0), Point2D.multiply(Point2D.minus(controlPoints.get(2),controlPoints.get(0)), 0.1));
            ctrlPoints.add(ptPoint.copy());

            ptPoint = Point2D.plus(controlPoints.get(2), Point2D.multiply(Point2D.minus(controlPoints.get(0),controlPoints.get(2)), 0.1));
            ctrlPoints.add(ptPoint.copy());

            ptPoint = Point2D.plus(controlPoints.get(1), Point2D.multiply(Point2D.minus(controlPoints.get(3),controlPoints.get(1)), 0.1));
            ctrlPoints.add(ptPoint.copy());

            ptPoint = Point2D.plus(controlPoints.get(3), Point2D.multiply(Point2D.minus(controlPoints.get(1),controlPoints.get(3)), 0.1));
            ctrlPoints.add(ptPoint.copy());
            /*
             * 中间横线
             */
            Point2D[] ptCenter={new Point2D(),new Point2D(),new Point2D()};

            ptCenter[0]= GeoUtils.midpoint(controlPoints.get(0), controlPoints.get(1));
            ptCenter[2]= GeoUtils.midpoint(controlPoints.get(2), controlPoints.get(3));
            ptCenter[1]= GeoUtils.midpoint(ptCenter[0], ptCenter[2]);
            // Entries 4–7 are the two halves of the midline, each shortened 20% at both ends.
            ptPoint=Point2D.plus(ptCenter[0],Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[0]),0.2));
            ctrlPoints.add(ptPoint.copy());
            ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[0], ptCenter[1]),0.2));
            ctrlPoints.add(ptPoint.copy());
            ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[2], ptCenter[1]),0.2));
            ctrlPoints.add(ptPoint.copy());
            ptPoint=Point2D.plus(ptCenter[2], Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[2]),0.2));
            ctrlPoints.add(ptPoint.copy());

        }else if (24700 == symbolId || combineId(2151102, 2013000000) == symbolId ||combineId(2152500, 2013000000) == symbolId) {
            controlPoints.clear();
            double d_angle = 90;
            Point2D ptPoint = new Point2D();
            for (int i = 0; i <= 1; i++) {
                // The perpendicular offset has length |p1-p0|*values[0]; the next step mirrors it
                // through the endpoint. Before the swap the list holds [side A p0, side B p0, side
                // A p1, side B p1].
                ptPoint = Point2D.minus(pointList.get(i), Point2D.multiply(Point2D.minus(pointList.get(1),pointList.get(0)), values.get(0)));
                GeoUtils.rotatePointAbout(pointList.get(i), ptPoint, d_angle);
                controlPoints.add(ptPoint.copy());

                ptPoint = Point2D.minus(Point2D.scaleOf(2, pointList.get(i)), ptPoint);
                controlPoints.add(ptPoint.copy());
            }
            controlPoints.get(1).swap(controlPoints.get(2));
            screenPoints.get(0).set(controlPoints.get(0));

            anchors[0] = GeoUtils.midpoint(pointList.get(0), pointList.get(1));
            sizes[0] = GeoUtils.distance(pointList.get(0), pointList.get(1)) * values.get(0);

            angles[0] = GeoUtils.arcAngle(pointList.get(1), new Point2D(pointList.get(1).coords[0] + 10, pointList.get(1).coords[1]), pointList.get(0));
            angles[0] = 180 - angles[0];
        } else if (24600 == symbolId ) {
            controlPoints.clear();
            double d_angle = 90;
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 0)) {
                d_angle = -90;
            }
            double t = 0;
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            while (t < 1) {// 此处t为控制点所在位置为线的百分比位置
                // Ticks sit at multiples of values[0] along the line, and t=1 is excluded: 0.25
                // gives 0.25, 0.5 and 0.75.
                t += values.get(0);
                if (t < 1) {
                    ptPoint[0] = Point2D.plus(pointList.get(0), Point2D.multiply(Point2D.minus(pointList.get(1),pointList.get(0)), t));
                    // Each tick's length is values[1] times its distance from the start. Length
                    // 100 with 0.2 gives 5, 10 and 15, and the end handle gets 20.
                    ptPoint[1] = Point2D.minus(ptPoint[0], Point2D.multiply(Point2D.minus(ptPoint[0],pointList.get(0)), values.get(1)));
                    GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
                    controlPoints.add(ptPoint[0].copy());
                    controlPoints.add(ptPoint[1].copy());
                }
            }
            if (controlPoints.size() > 0) {
                screenPoints.get(0).set(controlPoints.get(0));
            }
            screenPoints.get(1).set(Point2D.minus(pointList.get(1), Point2D.multiply(Point2D.minus(pointList.get(1),pointList.get(0)), values.get(1))));
            GeoUtils.rotatePointAbout(pointList.get(1), screenPoints.get(1), d_angle);
        } else if (24301 == symbolId || combineId(2151103, 2013000000) == symbolId) {
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen,0)){
                return true;
            }
            double INIT_INTERVAL=5.293;
            double INIT_HEIGHT=1.588;
            double d_ctrl_height = 0;
            double d_ctrl_interval = 0;
            if(getMode()==0){
                d_ctrl_interval=INIT_INTERVAL*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(1, d_ctrl_height*0.5/d_polylinelen);
                values.set(2, d_ctrl_interval/d_polylinelen);
            }else{
                d_ctrl_height = values.get(1)*d_polylinelen * 2;
                d_ctrl_interval = values.get(2)*d_polylinelen;
            }
            controlPoints.clear();
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            curve.pointAt(t, ptVertex[0]);
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += 0.01;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                // 累计距离达到d_ctrl_interval时计算一对控制点，只设置第一组屏幕控制点
                if ((int) (d_len) >= (int) (d_ctrl_interval)) {
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0],ptVertex[1]), d_ctrl_height / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    controlPoints.add(ptPoint.copy());

                    if (b_setCtrl == false) {
                        screenPoints.get(0).set(ptVertex[1]);
                        screenPoints.get(1).set(ptPoint);
                        b_setCtrl = true;
                    }
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
                    controlPoints.add(ptPoint.copy());
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
        } else if (22100 == symbolId  || combineId(2150100, 2013000000) == symbolId) {
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            controlPoints.clear();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen,0)){
                return true;
            }
            double INIT_HEIGHT=2.733;
            double INIT_INTERVAL=17.079;
            double d_ctrl_height = 0;
            double d_ctrl_interval =0;
            if(getMode()==0){
                d_ctrl_interval=INIT_INTERVAL*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(0, d_ctrl_height/d_polylinelen);
                values.set(2, d_ctrl_interval/d_polylinelen);
            }else{
                d_ctrl_height = d_polylinelen* values.get(0);
                d_ctrl_interval = d_polylinelen* values.get(2);
            }
            double d_ctrl_offset = d_ctrl_height*0.4;
            double d_angle = 90;// 记录旋转角度
            // values[0] holds the full height ratio here, not half. values[1]==0 turns the ticks
            // to 270 degrees.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0)) {
                d_angle = 360 - d_angle;
            }
            double d_xbezierlen = 0.0;
            for (i = 0; i < curve.getCurveCount(); i++) {
                d_xbezierlen += curve.getSegmentLength(i);
            }
            double d_remains=d_xbezierlen;
            d_remains -= d_ctrl_interval / 2;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remains, 0)) {
                return true;
            }
            // Both counts are floor divisions of the length left after half an interval. The
            // second count also subtracts the offset that separates the second pass from the
            // first.
            int i_first_count = (int) (d_remains / d_ctrl_interval);
            d_remains -= d_ctrl_offset;
            int i_second_count = (int) (d_remains / d_ctrl_interval);
            boolean b_ctrlpoint = false;
            double d_remain_interval = d_ctrl_interval / 4;
            for (i = 0; i < curve.getCurveCount(); i++) {
                double d_bezierlen = curve.getSegmentLength(i);
                if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_bezierlen, d_remain_interval)) {
                    double d_remain_curve = d_bezierlen;
                    double d_increase_curve = 0;
                    // d_remain_interval is the arc length still owed before the next tick. Inside
                    // one Bezier piece, ticks are placed while that distance is strictly shorter
                    // than what is left of the piece. After the first tick the spacing switches
                    // from interval/4 to the full interval.
                    while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_increase_curve += d_remain_interval;
                        Point2D pt_cur = new Point2D(), pt_tan = new Point2D();
                        double[] d_t = new double[1];
                        curve.pointOnSegment(i, d_increase_curve, d_t, pt_cur, pt_tan);
                        Point2D pt_point1 = pt_cur.copy(), pt_point2 = pt_cur.copy();
                        // Builds a tick of length d_ctrl_height along +x, then turns it by the
                        // tangent angle plus 90 (or 270) so it stands perpendicular to the curve.
                        pt_point2.coords[0] += d_ctrl_height;
                        double d_rotate = tangentAngle(pt_tan);
                        d_rotate += d_angle;
                        GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
                        controlPoints.add(pt_point1.copy());
                        controlPoints.add(pt_point2.copy());
                        d_remain_curve -= d_remain_interval;
                        d_remain_interval = d_ctrl_interval;
                        if (!b_ctrlpoint) {
                            b_ctrlpoint = true;
                            screenPoints.get(1).set(pt_point2);
                            screenPoints.get(0).set(pt_point1);
                        }
                    }
                    // Carries the unused tail of this piece into the next one, so spacing stays
                    // even across piece boundaries.
                    if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_remain_interval -= d_remain_curve;
                    }
                } else {
                    // A piece shorter than the owed distance gets no tick; its whole length only
                    // reduces the distance still owed.
                    d_remain_interval -= d_bezierlen;
                }
            }
            // When removing the 0.4*height offset lowers the whole-interval count, the last pair
            // from the first pass is dropped. Total 94 and interval 17.079 give 85.46/17.079 = 5
            // before the offset and 84.37/17.079 = 4 after, so one pair is removed; with total 100
            // both counts are 5 and nothing is removed.
            if (i_second_count != i_first_count) {
                controlPoints.remove(controlPoints.size() - 1);
                controlPoints.remove(controlPoints.size() - 1);
            }
            // The second pass starts 0.4*height further along, so each tick from the first pass
            // gets a parallel partner.
            d_remain_interval = d_ctrl_interval / 4 + d_ctrl_offset;
            for (i = 0; i < curve.getCurveCount(); i++) {
                double d_bezierlen = curve.getSegmentLength(i);
                if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_bezierlen, d_remain_interval)) {
                    double d_remain_curve = d_bezierlen;
                    double d_increase_curve = 0;
                    while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_increase_curve += d_remain_interval;
                        Point2D pt_cur = new Point2D(), pt_tan = new Point2D();
                        double[] d_t = new double[1];
                        curve.pointOnSegment(i, d_increase_curve, d_t, pt_cur, pt_tan);
                        Point2D pt_point1 = pt_cur.copy(), pt_point2 = pt_cur.copy();
                        pt_point2.coords[0] += d_ctrl_height;
                        double d_rotate = tangentAngle(pt_tan);
                        d_rotate += d_angle;
                        GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
                        controlPoints.add(pt_point1.copy());
                        controlPoints.add(pt_point2.copy());

                        d_remain_curve -= d_remain_interval;
                        d_remain_interval = d_ctrl_interval;
                    }
                    if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_remain_interval -= d_remain_curve;
                    }
                } else {
                    d_remain_interval -= d_bezierlen;
                }

            }
        } else if ( 23700 == symbolId) {
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            controlPoints.clear();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen,0)){
                return true;
            }
            double INIT_INTERVAL=4.234;
            double INIT_HEIGHT=2.118;
            double d_ctrl_height = 0;
            double d_ctrl_interval = 0;
            if(getMode()==0){
                d_ctrl_interval=INIT_INTERVAL*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(0, d_ctrl_height/d_polylinelen);
                values.set(2, d_ctrl_interval/d_polylinelen);
            }else{
                d_ctrl_height = d_polylinelen* values.get(0);
                d_ctrl_interval = d_polylinelen*values.get(2);
            }
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            int i_index = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1)) {
                d_angle = -90;
            }
            curve.pointAt(t, ptVertex[0]);
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += 0.01;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                // Places a half-height tick at half the interval. d_len is not reset here, so the
                // next full tick is still measured from the previous full tick.
                if ((int) (d_len) >= (int) (d_ctrl_interval / 2.0) && i_index == 0) {
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), (d_ctrl_height / 2) / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    controlPoints.add(ptVertex[1].copy());
                    controlPoints.add(ptPoint.copy());
                    i_index++;
                } else {
                    // The left side is truncated to int and the right side keeps the fractional
                    // height/4. With interval 4.234 and height 2.118 the threshold is 4.5295, so
                    // d_len must reach 5.
                    if ((int) (d_len) >= (int) d_ctrl_interval + d_ctrl_height / 4) {
                        ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                        GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                        controlPoints.add(ptVertex[1].copy());
                        controlPoints.add(ptPoint.copy());
                        if (b_setCtrl == false) {
                            screenPoints.get(0).set(ptVertex[1]);
                            screenPoints.get(1).set(ptPoint);
                            b_setCtrl = true;
                        }
                        i_index = 0;
                        d_len = 0;
                    }
                }
                ptVertex[0] = ptVertex[1].copy();
            }

        } else if (23100 == symbolId || 23101 == symbolId || 23102 == symbolId
                || 23200 == symbolId || 23201 == symbolId || 23400 == symbolId|| combineId(2150700, 2013000000) == symbolId || combineId(2150701, 2013000000) == symbolId || combineId(2150702, 2013000000) == symbolId
                 || combineId(2150703, 2013000000) == symbolId || combineId(2150704, 2013000000) == symbolId||combineId(2150705, 2013000000) == symbolId) {
            //polyline计算矢量控制点
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(pointList.get(i).copy(), -1);
            }
            curve.validate();
            ctrlPoints.clear();
            auxPoints.clear();
            double d_polyline_len=curve.getPolylineLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0))
                return true;
            double INIT_HEIGHT=2.646;
            double INIT_LEN=3.969;
            double d_ctrl_len=d_polyline_len*values.get(2);//控制点间隔
            double d_ctrl_height=d_polyline_len*values.get(0) * 2;//控制点高度的2倍
            if(getMode()==0){
                d_ctrl_height=INIT_HEIGHT*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                d_ctrl_len=INIT_LEN*CurveSymbolConstants.scale*CurveSymbolConstants.factor;
                values.set(0, d_ctrl_height/d_polyline_len/2);
                values.set(2, d_ctrl_len/d_polyline_len);
            }

            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0)) {
                d_angle = -90;
            }
            ptVertex[0] =  pointList.get(0);
            curve.pointAt(0.01, ptVertex[1]);// 移动步长为0.01
            double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                return false;
            }
            // The first point is the start vertex offset perpendicular by d_ctrl_height along the
            // first 0.01 step. Its screen handle is set before the walk.
            ptPoint = Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1],ptVertex[0]), d_ctrl_height / d_point_dist));
            GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, d_angle);
            screenPoints.get(1).set(ptPoint);
            ctrlPoints.add(ptPoint);
            curve.pointAt(t, ptVertex[0]);
            // Runs while t <= pointCount-1, unlike the other walks, which stop at t <
            // pointCount-1.
            while (t <=(getPointCount()-1)) {
                   t += 0.01;
                   curve.pointAt(t, ptVertex[1]);
                   d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);

                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                /*
                 * 计算d_len，若中间取点值大于或等于d_ctrl_len，就需要计算控制点
                 */
                if ((int) (d_len) >= (int) (d_ctrl_len)) {
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    // Alternates the offset side after every point, so 90 becomes 270 (and -90
                    // becomes 450), giving a zigzag. The aux loops below read d_angle as the walk
                    // left it, so its final side depends on whether an odd or even number of
                    // points was placed.
                    d_angle = 360 - d_angle;
                    ctrlPoints.add(ptPoint.copy());
                    if(b_setCtrl == false){
                        screenPoints.get(0).set(ptVertex[1]);
                        b_setCtrl = true;
                    }
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
            Point2D[] pt = {new Point2D(), new Point2D()};
            //将控制点转换为auxPoints，auxpoint存放lien上所有组合点，按顺序排列
            if(23100 == symbolId || combineId(2150702, 2013000000) == symbolId) {
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    // The point lies a quarter of the half-span from the midpoint, turned by
                    // d_angle; its 180-degree mirror follows. Copies shifted 1/5 toward each
                    // neighbor give 6 points per pair.
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
                    auxPoints.add(pt[0].copy());

                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    auxPoints.add(pt[1].copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i),ptVertex[0]), 5));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ptVertex[0]), 5));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }else if(23101 == symbolId || combineId(2150701, 2013000000) == symbolId){
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);

                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    // The same construction without the unshifted pair gives 4 points per pair,
                    // shifted 1/10.
                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i),ptVertex[0]), 10));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ptVertex[0]), 10));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }else if(23102 == symbolId || combineId(2150700, 2013000000) == symbolId){
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
                    auxPoints.add(pt[0].copy());

                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    auxPoints.add(pt[1].copy());
                }
            }else if( 23200 == symbolId||combineId(2150703, 2013000000) == symbolId){
                // At each interior zigzag vertex the arms are a quarter of the way to each
                // neighbor, rotated by a quarter of the vertex angle. Each arm is followed by its
                // mirror through the vertex, giving 4 points.
                for (i = 0; i < ctrlPoints.size()-2&&ctrlPoints.size()>2; i++) {
                    d_angle=GeoUtils.arcAngle(ctrlPoints.get(i+1), ctrlPoints.get(i), ctrlPoints.get(i + 2));
                    ptPoint = Point2D.plus(ctrlPoints.get(i+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i+2),ctrlPoints.get(i+1)), 4));
                    if(d_angle>180){
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, 360-(360-d_angle)/4);
                    }else{
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, d_angle/4);
                    }
                    auxPoints.add(ptPoint.copy());

                    ptPoint = Point2D.minus(Point2D.scaleOf(2, ctrlPoints.get(i + 1)), ptPoint);
                    auxPoints.add(ptPoint.copy());

                    ptPoint = Point2D.plus(ctrlPoints.get(i+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i),ctrlPoints.get(i+1)), 4));
                    if(d_angle>180){
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, (360-d_angle)/4);
                    }else{
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, 360-d_angle/4);
                    }
                    auxPoints.add(ptPoint.copy());

                    ptPoint = Point2D.minus(Point2D.scaleOf(2, ctrlPoints.get(i + 1)), ptPoint);
                    auxPoints.add(ptPoint.copy());
                }
            }else if( 23201 == symbolId||combineId(2150704, 2013000000) == symbolId){
                // Fixed at 90 here, so the side does not depend on the zigzag count. Each pair
                // gives 3 points.
                d_angle = 90;
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i),ptVertex[0]), 8));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                    auxPoints.add(pt[1].copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ptVertex[0]), 8));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }else if( 23400 == symbolId||combineId(2150705, 2013000000) == symbolId){
                d_angle = 120;// 记录旋转角度
                // Steps over pairs (0,1), (2,3) and so on; an unpaired last point is ignored. Each
                // pair gives 4 points.
                for (i = 0; i < ctrlPoints.size()-1; i+=2) {
                    ptVertex[0] = Point2D.plus(ctrlPoints.get(i), Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ctrlPoints.get(i)), 3));
                    auxPoints.add(ptVertex[0].copy());
                    ptVertex[1]=ctrlPoints.get(i).copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], ptVertex[1], d_angle);
                    auxPoints.add(ptVertex[1].copy());

                    pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[1],ptVertex[0]), 2));
                    ptPoint=Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1],ptVertex[0]), Math.sqrt(2.0)/2));

                    GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, 45);
                    auxPoints.add(ptPoint.copy());
                    ptPoint= Point2D.plus(ptPoint, Point2D.minus(ptVertex[1],ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }
        }
        // Reapplies the draw attributes and revalidates curve after every branch, including
        // branches that did not rebuild it.
        if (curve != null) {
            curve.applyDrawAttr(getDrawAttr());
            curve.validate();
        }
        return true;
    }

}
