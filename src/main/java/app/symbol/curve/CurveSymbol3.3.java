package app.symbol.curve;

import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * Line symbol whose geometry is chosen by symbolId. validate() rebuilds the helper shapes from the
 * user points and writes its results into the inherited arrays anchors, angles, sizes, offsets,
 * levels, screenPoints and values. Most values entries are lengths divided by a reference length,
 * so the parts scale with the line when points move. Several branches instead store the raw
 * polyline length in values[0].
 */
public class CurveSymbol3 extends LineSymbol {
    private ArrowElement curveBuilder;								//构建曲线,用于获取样条线
    private BezierPolyline areaSymbol;							//主曲线
    private ArcShape[] cornerMarkers = new ArcShape[2];			//两端的弧形标记
    private Point2D[] anchors2 = new Point2D[] { new Point2D(), new Point2D() };//曲线中部的参考点
    private Vector<Point2D> anchorPoints = new Vector<Point2D>();	//控制点的临时数据存储变量
    private OffsetPolyline arrowCurve;							//尾部的箭头折线
    private Vector<Point2D> leftPoints = new Vector<Point2D>();	//左侧点
    private Vector<Point2D> rightPoints = new Vector<Point2D>();	//右侧点
    private BezierPolyline arrowMarker;							//S线的箭头折线

    // 按当前符号编号重新计算曲线、控制点和各子符号的位置
    @Override
    public boolean validate() {
        // Returns false when a distance it divides by comes out zero, such as coincident samples,
        // a zero-length line or segment, or a zero spacing. A few branches also return false when
        // there are fewer than two points. Branches whose point-count guard fails, and unknown
        // symbol ids, still reach the common tail and return true. In mode 0 most branches cap
        // sizes or reset values. In other modes the stored values are used unchanged.
        System.out.println("March Adapt " + symbolId);
        if ((symbolId == 34400) || (combineId(3010700, 2013000000) == symbolId)
            || (symbolId == 35000) || (combineId(3010803, 2013000000) == symbolId))
        {
            if (getPointCount() >= 2)
            {
                anchorPoints.clear();
                areaSymbol.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值，用于复位
                // In edit mode 0 the visible range is reset to the Coordinate defaults before the
                // walk sets a new interval.
                if (areaSymbol.getEditMode() == 0)
                {
                    areaSymbol.setRange(clip.xCoord, clip.yCoord);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                double dCtrlDist1 = dLenTotal * values.get(0);
                double dDefaultlen = 8.0;
                // The cap applies only in mode 0 and only for a non-zero total length, and the
                // capped distance is written back as a ratio. Example: length 200 and values[0]
                // 0.1 give 20. With scaleX and scaleY both 1 the cap is 8, so values[0] becomes
                // 0.04.
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenTotal, 0.0)
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist1, dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))//开始绘制时,控制最大的尺寸
                {
                    dCtrlDist1 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                    values.set(0, dCtrlDist1 / dLenTotal);
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                // Arc-length walk: the spline parameter runs from 0 to pointCount-1 in steps of
                // 0.01, and the chord lengths between samples are summed as an estimate of the
                // distance travelled. iIndex tracks three targets met in order: the start of the
                // middle window, the midpoint, then the end of the window. Example: dLenTotal 100
                // and dCtrlDist1 8 give targets 46, 50 and 54.
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += 0.01;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    // Both sides are truncated to int, so a target is met at the first sample
                    // whose whole-unit length reaches it. The continue stops one sample from
                    // meeting two targets.
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0)) && (iIndex == 0))
                    {
                        clip.xCoord = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        // A zero chord would divide by zero in the handle scaling below. The
                        // shapes are still validated before returning false.
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        // This point lies dCtrlDist1 back along the last chord from the midpoint
                        // sample and is then turned 90 degrees about that sample. The handle
                        // therefore stands perpendicular to the curve at its middle, dCtrlDist1
                        // away from it.
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(0).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    // This test needs no iIndex guard. Any length that reaches it also reaches the
                    // two earlier targets, which are tested first and continue. If the walk ends
                    // before this target, setInterval is never called and the curve keeps the
                    // range reset above.
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                    {
                        clip.yCoord = dt;
                        areaSymbol.setInterval(clip.xCoord, clip.yCoord, 0);
                        break;
                    }
                }
                areaSymbol.pointAt(clip.xCoord, ptBsplineT[0]);
                areaSymbol.pointAt(clip.yCoord, ptBsplineT[1]);
                //设置角度
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
                        new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360.0 - angles[0];//符号的走向与角度变化方向正好相反
                // The symbol is centred between the two window ends, and offsets[0] holds their
                // straight distance, so its size follows the window.
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                // Indexing points with areaSymbol's count relies on areaSymbol holding exactly the
                // points inserted above.
                int iPointCount = areaSymbol.getPointCount();
                double dAngle = 270.0;
                //起点处的弧形标记
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp = Point2D.plus(points.get(0),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist1 / 4.0 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, dAngle);
                cornerMarkers[0].setPoint(ptTmp.copy(), 0);
                cornerMarkers[0].setPoint(points.get(0).copy(), 2);
                // Reflecting the start through that point gives a second point twice as far out, 4
                // units in the example. The arc runs start, middle point, far point in slots 2, 0,
                // 1.
                ptTmp = Point2D.minus(Point2D.scale(2.0, ptTmp), points.get(0));//起点关于该点的对称点
                cornerMarkers[0].setPoint(ptTmp.copy(), 1);
                // anchorPoints receives the far point and the start turned 270 degrees about it.
                // The end marker adds the same pair, giving four points in all.
                anchorPoints.add(ptTmp.copy());
                Point2D ptPoint = points.get(0).copy();
                GeoUtils.rotatePointAbout(ptTmp, ptPoint, dAngle);
                anchorPoints.add(ptPoint.copy());
                //终点处的弧形标记
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist1 / 4.0 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, dAngle);
                cornerMarkers[1].setPoint(ptTmp.copy(), 0);
                cornerMarkers[1].setPoint(points.get(iPointCount - 1).copy(), 2);
                ptTmp = Point2D.minus(Point2D.scale(2.0, ptTmp), points.get(iPointCount - 1));
                cornerMarkers[1].setPoint(ptTmp.copy(), 1);
                anchorPoints.add(ptTmp.copy());
                ptPoint = points.get(iPointCount - 1).copy();
                GeoUtils.rotatePointAbout(ptTmp, ptPoint, dAngle);
                anchorPoints.add(ptPoint.copy());
            }
        }
        else if (symbolId == 34100)
        {
            if (getPointCount() == 2)
            {
                anchorPoints.clear();
                Point2D ptRotatePoint1 = points.get(1).copy();		//旋转的点
                Point2D ptTmp = points.get(0).copy();
                ptTmp.coords[0] += 10.0f; 
                // The end is turned about the first point by the line's angle so both points share
                // a y value. All 16 points are built in that horizontal frame and turned back by
                // 360 - dAngle at the end.
                double dAngle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);//获得原始线与水平轴的夹角
                GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, dAngle);//把终点绕着第一点旋转回到一条线上
                // Example frame: dPointDist 100 and values[0] 0.05 give dY 5, dX1 1.25 and dX2 2.
                double dPointDist = ptRotatePoint1.coords[0] - points.get(0).coords[0];//旋转以后的二点在X方向距离,用于计算箭头的宽度
                double dY = dPointDist * values.get(0);
                double dDefaultlen = 5.3;
                if ((getMode() == 0) && (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPointDist, 0.0f))
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dY, dDefaultlen * CurveSymbolConstants.scaleX*CurveSymbolConstants.scaleY))//开始绘制时,控制最大的尺寸
                {
                    dY = dDefaultlen * CurveSymbolConstants.scaleX*CurveSymbolConstants.scaleY;
                    values.set(0, dY / dPointDist);
                }
                double dX1 = dY * 0.25f;//下线段所在矩形的宽度
                double dX2 = dY * 0.4;//上线段所在矩形的宽度
                // Layout in the horizontal frame. Points 0 and 1 sit dY below and above the start,
                // and 2 to 5 are those two shifted by -dX1 and +dX1. Points 6 to 11 repeat this at
                // the end. Points 12 and 15 lie dX2 beyond each end, and 13 and 14 bound the
                // middle curve.
                Point2D[] ptPoint = new Point2D[16];
                //下线
                ptTmp = points.get(0).copy();//初始点的Y-dY;
                ptTmp.coords[1] -= dY;
                ptPoint[0] = ptTmp.copy();  
                ptTmp.coords[0] -= dX1;
                ptPoint[2] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[3] = ptTmp.copy();
                ptTmp  = points.get(0).copy();//初始点的Y+dY;
                ptTmp.coords[1] += dY;
                ptPoint[1] = ptTmp.copy();
                ptTmp.coords[0] -= dX1;
                ptPoint[4] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[5] = ptTmp.copy();
                //上线            
                ptTmp = ptRotatePoint1.copy();      
                ptTmp.coords[1] -= dY;
                screenPoints.get(0).set(ptTmp);
                ptPoint[6] = ptTmp.copy();
                ptTmp.coords[0] -= dX1;
                ptPoint[8] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[9] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[1] += dY;
                ptPoint[7] = ptTmp.copy();
                ptTmp.coords[0] -= dX1;
                ptPoint[10] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[11] = ptTmp.copy();
                // Read after the possible clamp above, so the gap always matches the current dY.
                double dSymbolLenScale = 2.0 * values.get(0);//2*curvevalue表示缩减量
                ptTmp = points.get(0).copy();
                ptTmp.coords[0] -= dX2;        
                ptPoint[12] = ptTmp.copy();
                ptTmp  = points.get(0).copy();
                // Points 13 and 14 sit (1 - 2*values[0]) / 2 of dPointDist in from each end. The
                // gap between them is 2*values[0]*dPointDist = 2*dY; in the example that is 45 and
                // 55, a gap of 10.
                ptTmp.coords[0] += dPointDist * (1.0 - dSymbolLenScale) / 2.0;//用来计算曲线的起点
                ptPoint[13] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[0] += dX2;
                ptPoint[15] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[0] -= dPointDist * (1.0 - dSymbolLenScale) / 2.0;//用来计算曲线的终点
                ptPoint[14] = ptTmp.copy(); 
                //变换各点角度,还原到原始线的角度
                GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 360.0 - dAngle);
                for (int i = 0; i < 16; ++i)
                {
                    GeoUtils.rotatePointAbout(points.get(0), ptPoint[i], 360.0 - dAngle);             
                    anchorPoints.add(ptPoint[i].copy());                      
                }
                anchors[0] = GeoUtils.midpoint(ptPoint[13], ptPoint[14]);
                angles[0] = GeoUtils.arcAngle(ptPoint[13], new Point2D(ptPoint[13].coords[0] + 10, ptPoint[13].coords[1]), ptPoint[14]);
                angles[0] = 180 - angles[0];
                // 0.8 of the distance between points 0 and 1, which is 1.6*dY.
                offsets[0] = GeoUtils.distance(ptPoint[0], ptPoint[1]) * 0.8;
            }
        }
        else if ((symbolId == 34000) || (combineId(3010500, 2013000000) == symbolId))//弓形
        {  
            if (getPointCount() == 2)
            {
                anchorPoints.clear();
                Point2D ptRotatePoint1 = points.get(1).copy();	//旋转的点
                Point2D ptTmp = points.get(0).copy();
                ptTmp.coords[0] += 10.0f; 
                double dAngle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);//获得原始线与水平轴的夹角
                GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, dAngle);//把终点绕着第一点旋转回到一条线上
                double dPointDist = ptRotatePoint1.coords[0] - points.get(0).coords[0];//旋转以后的二点在X方向距离,用于计算箭头的宽度
                double dY = dPointDist * values.get(0);
                double dDefaultlen = 10.58;
                if ((getMode() == 0) 
                    && (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPointDist, 0.0f))
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dY, dDefaultlen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX))//开始绘制时,控制最大的尺寸
                {
                    dY = dDefaultlen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                    values.set(0,dY / dPointDist);
                }
                // Example: dPointDist 100 and values[0] 0.05 give dY 5 and dX 2.
                double dX = dY * 0.4;//线段所在矩形的宽度
                Point2D[] ptPoint = new Point2D[4];
                //下线
                ptTmp  = points.get(0).copy();//初始点的Y-dY;
                ptTmp.coords[1] -= dY;
                ptPoint[1] = ptTmp.copy();
                screenPoints.get(0).set(ptTmp); 
                ptTmp.coords[0] += dX;
                ptPoint[0] = ptTmp.copy();
                            
                ptTmp = points.get(0).copy();
                ptTmp.coords[1] += dY;
                ptPoint[2] = ptTmp.copy();
                ptTmp.coords[0] += dX;
                ptPoint[3] = ptTmp.copy();
                for (int i = 0; i < 4; ++i)
                {
                    anchorPoints.add(ptPoint[i].copy());                         
                }          
                //上线           
                ptTmp = ptRotatePoint1.copy();      
                ptTmp.coords[1] -= dY;
                ptPoint[1] = ptTmp.copy();
                ptTmp.coords[0] -= dX;
                ptPoint[0] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[1] += dY;
                ptPoint[2] = ptTmp.copy();
                ptTmp.coords[0] -= dX;
                ptPoint[3] = ptTmp.copy();
                
                //倒序输入4点,使在画累积线时一定能够连续形成闭合
                for (int i = 3; i >= 0; --i)
                {
                    anchorPoints.add(ptPoint[i].copy());                
                }                              
                //变换各点角度,还原到原始线的角度
                GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 360.0 - dAngle);
                // anchorPoints is turned back in place, and screenPoints[0] separately, because
                // both were built in the horizontal frame.
                for (int i = 0; i < anchorPoints.size(); ++i)
                {
                    GeoUtils.rotatePointAbout(points.get(0), anchorPoints.get(i), 360.0 - dAngle);                        
                } 
            }
        }
        else if (symbolId == combineId(8020402, 2013000000))//S线
        {
            if (getPointCount()>= 2)
            {                
                // values holds four handle entries per curve segment, then three trailing entries.
                // values[n-3] is the middle window ratio, values[n-2] is half the end width ratio,
                // and values[n-1] is the arrow range ratio. screenPoints uses slots 2*i and 2*i+1
                // for the segment handles, size-3 for the middle handle and size-2 for the start
                // handle.
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }  
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.setIntervalScale(4*1.0);
                areaSymbol.validate();
                
                double dLenTotal = areaSymbol.getLength(-1);//用于检查曲线的第一段和中间段和最末段的始端交点位置
                // Ratios are taken against the straight polyline length, not the curve length, so
                // a handle offset depends only on the points, not on how the handles bend the
                // curve.
                double dLenPolyline = areaSymbol.getPolylineLength(-1);//计算曲线的控制点时按原始线条的长度计算
                double dLen = 0.0f;
                double dt = 0.0f;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 3);
                {
                    double dDefaultlen = 5.293;
                    // In mode 0 the middle distance is set to the default outright, not just
                    // capped. Every handle is then re-read from the spline areaSymbol has just
                    // fitted and stored as an offset divided by dLenPolyline.
                    if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0f))//开始绘制时,控制最大的尺寸
                    {
                        dCtrlDist1 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                        values.set(i_ctrlvaluecount - 3, dCtrlDist1 / dLenPolyline);
                        for (i = 0; i < areaSymbol.getCurveCount(); ++i)//还需要设置曲线各点相对于原始折线的百分比
                        {
                            Point2D pt1 = new Point2D();
                            Point2D pt2 = new Point2D();
                            Point2D pt3 = new Point2D();
                            Point2D pt4 = new Point2D();
                            areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                            // Handle 2 is stored relative to the segment start and handle 3
                            // relative to the segment end. Example: dLenPolyline 200, a start at
                            // (0,0) and a handle at (20,10) store 0.1 and 0.05.
                            values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                            values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                            values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                            values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                        }    
                    }
                }
                //进行箭头折线的生成
                arrowMarker.clearPoints();
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    arrowMarker.insertPoint(points.get(i).copy(), -1);
                }                
                //进行符号大小检查
                double dRange = values.get(i_ctrlvaluecount - 1) * dLenPolyline;//控制显示区域的长度                                              
                //开始绘制时,控制最大的尺寸
                if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0f)
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dRange, 50.0))
                {
                    dRange = 50.0;
                    //此时的控制数需百分比化
                    values.set(i_ctrlvaluecount - 1, dRange / dLenPolyline);
                }                
                arrowMarker.applyDrawAttr(getDrawAttr());
                // The arrow curve's interval scale is the range measured in baseSize units.
                arrowMarker.setIntervalScale(dRange / CurveSymbolConstants.baseSize);
                arrowMarker.validate();
                //箭头折线的生成完成
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值，用于复位
                //获得绘制线的区域                
                if (areaSymbol.getEditMode() == 0)
                {
                    areaSymbol.setRange(clip.xCoord, clip.yCoord);	//复位可视区
                }
                // Rebuilds each segment's handles from the stored ratios at the current points, so
                // the handles follow when points move. With the ratios above and dLenPolyline 400,
                // the handle lands 40, 20 from the start. areaSymbol and arrowMarker receive the
                // same handles.
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 *i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 *i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 *i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 *i + 3) * dLenPolyline + pt4.coords[1];   
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    arrowMarker.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }                   
                //检查曲线的第一段和中间段和最末段的始端交点位置
                dt = 0.0F;
                dLen = 0.0f;
                int iIndex = 0;
                // The clip window is widened by dOffset on both sides, while dT1 and dT2 mark the
                // unwidened window. Example: dLenTotal 100, dCtrlDist1 6 and dOffset 5 give dT1 at
                // 47, dT2 at 53 and a clip from 42 to 58.
                double dOffset = CurveSymbolConstants.baseSize * 5.0;
                double dT1 = 0.0f;//检查第一段
                double dT2 = 0.0f;//检查中间一段
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += 0.01;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);                    
                    // dT1 and dT2 are tested before the continue branches, so they can be set on
                    // any step. A value still at 0 means unset; dt is already at least 0.01
                    // whenever it is stored.
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0f))//对中部线段的第一段
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0f))//对中部线段的第二段
                    {
                        dT2 = dt;
                    }                                    	    
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset))&&(iIndex == 0))
                    {
                        clip.xCoord = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0))&&(1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0f))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);//此点即为第三个控制点                            
                        screenPoints.get(screenPoints.size() - 3).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset)))
                    {
                        clip.yCoord = dt;                            
                        areaSymbol.setInterval(clip.xCoord, clip.yCoord, 0);
                        break;                                     	    	    	    
                    }
                }                                 
                // If the walk never reached a target, dT1 or dT2 stays 0 and the angle is taken
                // from the curve start.
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]);                    
                //设置角度
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                        new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360 - angles[0];//符号的走向与角度变化方向正好相反  
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);                
                offsets[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[1]);
                // The stored ratio is half the end width, because dCtrlDist2 is applied on each
                // side of an end point. Example: dLenPolyline 200 and a ratio of 0.01 give 4. With
                // a cap of 3, the ratio written back is 3 / 400 = 0.0075.
                double dCtrlDist2 = dLenPolyline * values.get(i_ctrlvaluecount - 2) * 2.0f;    
                //开始绘制时,控制最大的尺寸
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenPolyline, 0.0f))
                {
                    double dDefaultlen = 3.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dCtrlDist2 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                    }
                    // Written back even when no cap applied, which rewrites the same ratio.
                    values.set(i_ctrlvaluecount - 2, dCtrlDist2 / (2.0f * dLenPolyline));
                }    
                //设置控制点                     
                anchorPoints.clear();    
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));//如果返回的距离为0，则区域将不能进行绘制
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                // This point lies dCtrlDist2 along the start direction and is turned 270 degrees,
                // then a further 180. The two anchor points end up on opposite sides of the start,
                // each dCtrlDist2 away.
                Point2D ptTmp1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                
                // Only the first side becomes the screen handle. It is recorded before the
                // 180-degree turn moves ptTmp1.
                screenPoints.get(screenPoints.size() - 2).set(ptTmp1);//整个符号的第一控制点           
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp1 = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                //绘制控制点设置完成    	            
            }
        }
        else if (symbolId == combineId(8020400, 2013000000))//单独的实线S线
        {
            if (getPointCount() >= 2)
            {                
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.setIntervalScale(4*1.0);
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getEditMode() == 0)//用于获得绘制线的区域
                {
                    areaSymbol.setRange(clip.xCoord, clip.yCoord);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);//用于检查曲线的第一段和中间段和最末段的始端交点位置
                double dLenPolyline = areaSymbol.getPolylineLength(-1);//计算曲线的控制点时按原始线条的长度计算
                double dLen = 0.0f;
                double dt = 0.0f;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // Same scheme as the S line above with one trailing value fewer: values[n-2] is
                // the middle window ratio and values[n-1] half the end width ratio. No arrow curve
                // is built.
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 2);
                {
                    double dDefaultlen = 5.293;
                    if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0f))//开始绘制时,控制最大的尺寸
                    {
                        dCtrlDist1 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                        values.set(i_ctrlvaluecount - 2, dCtrlDist1 / dLenPolyline);
                        for (i = 0; i < areaSymbol.getCurveCount(); ++i)//还需要设置曲线各点相对于原始折线的百分比
                        {
                            Point2D pt1 = new Point2D();
                            Point2D pt2 = new Point2D();
                            Point2D pt3 = new Point2D();
                            Point2D pt4 = new Point2D();
                            areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                            values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                            values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                            values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                            values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                        }      
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    //位置恢复
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dLenPolyline + pt4.coords[1];   
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }     
                //检查曲线的第一段和中间段和最末段的始端交点位置
                dt = 0.0f;
                dLen = 0.0f;
                int iIndex = 0;
                double dOffset = CurveSymbolConstants.baseSize * 5.0;
                double dT1 = 0.0f;//检查第一段
                double dT2 = 0.0f;//检查中间一段
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += 0.01;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0],  ptBsplineT[1]);
                    
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0f))//对中部线段的第一段
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0f))//对中部线段的第二段
                    {
                        dT2 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset))&&(iIndex == 0))
                    {
                        clip.xCoord = dt;
                        ++iIndex;                            
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0))&&(1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0f))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                                Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0F);//此点即为第三个控制点                            
                        // Here the middle handle is screenPoints[size-2] and the start handle is
                        // screenPoints[size-1].
                        screenPoints.get(screenPoints.size() - 2).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;    
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset)))
                    {
                        clip.yCoord = dt;                            
                        areaSymbol.setInterval(clip.xCoord, clip.yCoord, 0);
                        break;	                        
                    }   
                }                    
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]); 
                //设置角度              	 
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                        new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);                
                offsets[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[1]);                           
                double dCtrlDist2 = dLenPolyline * values.get(i_ctrlvaluecount - 1) * 2.0f;
                //开始绘制时,控制最大的尺寸
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenPolyline, 0.0f))
                {
                    double dDefaultlen = 3.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dCtrlDist2 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                    }
                    values.set(i_ctrlvaluecount - 1, dCtrlDist2 / (2.0 * dLenPolyline));
                }   
                //设置控制点                       
                anchorPoints.clear();    
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));//如果返回的距离为0，则区域将不能进行绘制
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                
                screenPoints.get(screenPoints.size() - 1).set(ptTmp1);//整个符号的第一控制点           
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], 
                        points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp1 = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                //绘制控制点设置完成  
            }
        }
        else if ((symbolId == combineId(3010301, 2013000000)) || //燕尾 牛尾
                 (symbolId == combineId(3010302, 2013000000)) ||
                 (symbolId == combineId(3010303, 2013000000)) ||
                 (symbolId == combineId(3010304, 2013000000)) ||
                 (symbolId == combineId(8020401, 2013000000)) ||
                 (symbolId == combineId(8020600, 2013000000)))
        {
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getEditMode() == 0)
                {
                    areaSymbol.setRange(clip.xCoord, clip.yCoord);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLenPolyline = areaSymbol.getPolylineLength(-1);//计算曲线的控制点时按原始线条的长度计算
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // Same layout as above: four handle ratios per segment, then values[n-2] for the
                // middle window and values[n-1] for half the end width. The middle handle goes to
                // screenPoints[size-2] and the start handle to screenPoints[size-1].
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 2);
                double dDefaultlen = 5.293;
                if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0))//开始绘制时,控制最大的尺寸
                {
                    dCtrlDist1 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                    values.set(i_ctrlvaluecount - 2, dCtrlDist1 / dLenPolyline);
                    for (i = 0; i < areaSymbol.getCurveCount(); ++i)//还需要设置曲线各点相对于原始折线的百分比
                    {
                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();
                        Point2D pt4 = new Point2D();
                        areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                        values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                        values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                        values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                        values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    //位置恢复
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dLenPolyline + pt4.coords[1];
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                double dOffset = CurveSymbolConstants.baseSize * 5.0;
                double dT1 = 0.0;//检查第一段
                double dT2 = 0.0;//检查中间一段
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += 0.01;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0))
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0))
                    {
                        dT2 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset)) && (iIndex == 0))
                    {
                        clip.xCoord = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(screenPoints.size() - 2).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset))
                    {
                        clip.yCoord = dt;
                        areaSymbol.setInterval(clip.xCoord, clip.yCoord, 0);
                        break;
                    }
                }
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]);
                //设置角度
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
                        new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360.0 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                double dCtrlDist2 = dLenPolyline * values.get(i_ctrlvaluecount - 1) * 2.0;
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenPolyline, 0.0))
                {
                    double dDefaultlen2 = 3.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen2 * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dCtrlDist2 = dDefaultlen2 * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                    }
                    values.set(i_ctrlvaluecount - 1, dCtrlDist2 / (2.0 * dLenPolyline));
                }
                //设置控制点
                anchorPoints.clear();
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                screenPoints.get(screenPoints.size() - 1).set(ptTmp1);
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp1 = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
            }
        }
        else if ((25000 == symbolId) || (25001 == symbolId)
                  ||(combineId(2152601, 2013000000) == symbolId)
                  ||(combineId(2152602, 2013000000) == symbolId))
        {
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getEditMode() == 0)
                {
                    areaSymbol.setRange(clip.xCoord, clip.yCoord);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLenPolyline = areaSymbol.getPolylineLength(-1);
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // Only one trailing value, the middle window ratio. No end controls are placed,
                // and the middle handle goes to the last screen point.
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 1);
                double dDefaultlen = 5.293;
                if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0))//开始绘制时,控制最大的尺寸
                {
                    dCtrlDist1 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                    values.set(i_ctrlvaluecount - 1, dCtrlDist1 / dLenPolyline);
                    for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                    {
                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();
                        Point2D pt4 = new Point2D();
                        areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                        values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                        values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                        values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                        values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dLenPolyline + pt4.coords[1];
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                double dOffset = CurveSymbolConstants.baseSize * 5.0;
                double dT1 = 0.0;
                double dT2 = 0.0;
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += 0.01;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0))
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0))
                    {
                        dT2 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset)) && (iIndex == 0))
                    {
                        clip.xCoord = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(screenPoints.size() - 1).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset))
                    {
                        clip.yCoord = dt;
                        areaSymbol.setInterval(clip.xCoord, clip.yCoord, 0);
                        break;
                    }
                }
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]);
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
                        new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360.0 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
            }
        }
        else if ((symbolId == 33700) || (symbolId == combineId(3010300, 2013000000)))
        {
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                double dLen = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                // getLength() is the symbol's own polyline length. This type computes no middle
                // window, only the handle ratios and the end controls.
                double dPolylineLen = getLength();
                int i_ctrlvalue_count = values.size();
                // values[n-1] is half the end width. In mode 0 the handles are re-read from the
                // spline whenever the length is non-zero, while the width is rewritten only when
                // capped.
                double dCtrlDist2 = dPolylineLen * values.get(i_ctrlvalue_count - 1) * 2.0;
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    double dDefaultlen = 5.25;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dCtrlDist2 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                        values.set(i_ctrlvalue_count - 1, dCtrlDist2 / (2.0 * dPolylineLen));
                    }
                    for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                    {
                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();
                        Point2D pt4 = new Point2D();
                        areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                        values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dPolylineLen);
                        values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dPolylineLen);
                        values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dPolylineLen);
                        values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dPolylineLen);
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dPolylineLen + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dPolylineLen + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dPolylineLen + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dPolylineLen + pt4.coords[1];
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }
                //设置控制点
                anchorPoints.clear();
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                screenPoints.get(screenPoints.size() - 1).set(ptTmp);
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
            }
        }
        else if ((symbolId == 33702) || (symbolId == 33704) || (symbolId == 33706) || (symbolId == 42500))
        {
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getEditMode() == 0)
                {
                    areaSymbol.setRange(clip.xCoord, clip.yCoord);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                double dPolylineLen = getLength();
                // values[0] sets the middle window and values[1] the end distance. screenPoints[0]
                // is the middle handle and screenPoints[1] the start handle. Handles are not
                // rebuilt from ratios here, so areaSymbol keeps the spline it fitted.
                double dCtrlDist1 = dPolylineLen * values.get(0);
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    double dDefaultlen = 10.5;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist1, dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dCtrlDist1 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                        values.set(0, dCtrlDist1 / dPolylineLen);
                    }
                }
                double dCtrlDist2 = dPolylineLen * values.get(1);
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    double dDefaultlen = 5.25;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dCtrlDist2 = dDefaultlen * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX;
                        values.set(1, dCtrlDist2 / (2.0 * dPolylineLen));
                    }
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += 0.01;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0)) && (iIndex == 0))
                    {
                        clip.xCoord = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(0).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                    {
                        clip.yCoord = dt;
                        areaSymbol.setInterval(clip.xCoord, clip.yCoord, 0);
                        break;
                    }
                }
                //设置控制点
                anchorPoints.clear();
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                screenPoints.get(1).set(ptTmp);
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
            }
        }
        else if (symbolId == 33113)
        {
            // Unlike most branches, fewer than two points returns false here.
            if (getPointCount() < 2)
            {
                return false;
            }        
            curveBuilder.clearPoints();
            int i = 0;
            for (i = 0; i <= getPointCount() - 1; ++i)
            {
                curveBuilder.insertPoint(points.get(i).copy(), -1);
            }
            curveBuilder.applyDrawAttr(getDrawAttr());
            curveBuilder.validate();
            BezierPolyline pBspLine = curveBuilder.getSpline();
            double dCurveLen = pBspLine.getLength(-1);
            double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
            double dLineLen = getLength();
            double dCtrlLen = 0.0f;
            // values[0] holds the raw polyline length, not a ratio.
            values.set(0,dLineLen);
            if (getMode() == 0)
            {
                values.set(1, 0.443767);
                values.set(2, 0.01);
                dSubSymbolSize[0] = dLineLen * values.get(1);
                if (clampSubSymbolSize(dSubSymbolSize))
                {
                    values.set(1, dSubSymbolSize[0] / dLineLen);
                } 
            }            
            dCtrlLen = dLineLen * values.get(1);
            LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值，用于复位
            // The window is given as fractions of the curve length centred on 0.5. dCtrlLen comes
            // from the polyline length but is divided by the curve length. Example: dCurveLen 100
            // and dCtrlLen 20 give 0.4, 0.5 and 0.6. Each fraction is clamped to [0, 1] before
            // lookup.
            double[] dTlow = new double[]{0.5 - dCtrlLen / 2.0 / dCurveLen, 0.5, 0.5 + dCtrlLen / 2.0 / dCurveLen};
            double[] t = new double[3];
            int[] i_bezier_index = new int[3];
            Point2D[] ptBsplineT = new Point2D[3];           
            for (i = 0; i < 3; i++)
            {
                dTlow[i] = Math.min(1.0, dTlow[i]);
                dTlow[i] = Math.max(0.0, dTlow[i]);
                int[] bezierIdx = new int[1];
                double[] tParam = new double[]{0.0};
                ptBsplineT[i] = pBspLine.pointAtScale(dTlow[i], bezierIdx, tParam, true);
                i_bezier_index[i] = bezierIdx[0];
                t[i] = tParam[0];
            }
            // pointAtScale returns a segment index and a local parameter. Their sum is the global
            // parameter that setRange takes.
            clip.xCoord = i_bezier_index[0] + t[0];//整体上是上下对称的
            clip.yCoord = i_bezier_index[2] + t[2];
            pBspLine.setRange(clip.xCoord, clip.yCoord);    
            //旋转角度的设定
            screenPoints.get(0).set(ptBsplineT[2]);
            // The handle is the window end turned 270 degrees about the window middle.
            GeoUtils.rotatePointAbout(ptBsplineT[1], screenPoints.get(0), 270.0);             
            //设置角度  
            angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                    new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[2]);
            angles[0] = 90 - angles[0];
            //确定控制点所在的位置 
            anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
            sizes[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[2]);
            // Replaces the midpoint set just above. The anchor sits 45% along the chord and the
            // size is cut to 90%.
            anchors[0] = Point2D.plus(ptBsplineT[0], 
                    Point2D.multiply(Point2D.minus(ptBsplineT[2], ptBsplineT[0]), 0.45));
            sizes[0] *= 0.9;
            arrowCurve.clearPoints();
            //生成尾部箭头
            Point2D pt_temp = new Point2D();//用于控制角度
            pBspLine.pointAt(0.01, pt_temp);
            // The tail length is baseSize*10 whatever the line length.
            double d_len_tail = CurveSymbolConstants.baseSize * 10;//尾部长度固定
            // This point extends backwards from the start, away from a curve sample at parameter
            // 0.01, by d_len_tail. Turning it by 30 and then -60 degrees gives two barbs 30
            // degrees either side of that backward line, and arrowCurve runs barb, start, barb.
            Point2D pt1 = Point2D.plus(points.get(0), Point2D.multiply(
                    Point2D.minus(points.get(0), pt_temp), 
                    d_len_tail / GeoUtils.distance(points.get(0), pt_temp)));            
            GeoUtils.rotatePointAbout(points.get(0), pt1, 30.0);
            arrowCurve.insertPoint(pt1.copy(), -1);
            arrowCurve.insertPoint(points.get(0).copy(), -1);
            GeoUtils.rotatePointAbout(points.get(0), pt1, -60.0);
            arrowCurve.insertPoint(pt1.copy(), -1);
            arrowCurve.applyDrawAttr(getDrawAttr());
            arrowCurve.validate();		                       
        }
        else if (symbolId == 47401 || symbolId ==47402  
                || (combineId(5021601, 2013000000) == symbolId) 
                || (combineId(5021602, 2013000000) == symbolId)) // 刚挂的渔船旗语符号, 航行中的渔船旗语符号.
        {
             int iPointCount = getPointCount();
             if (iPointCount < 2)
             {
                 return false;
             }            
             //绘制长度参数是船高
             double dPolylineLen = 0.0;
             int i = 0;
             for (i = 0; i < iPointCount - 1; ++i)
             {
                 dPolylineLen += GeoUtils.distance(points.get(i), points.get(i + 1));
             }
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dPolylineLen, 0.0f))
             {
                 return false;
             }            
             // values[0] is the raw polyline length, values[2] the ship height ratio and values[1]
             // the marker height ratio. Mode 0 resets them to 5 and 3 times the scale product.
             values.set(0, dPolylineLen);
             double dShipHeight = 0;
             double dMarkerlHeight = 0;
             if (getMode() == 0)
             {
                 dShipHeight = 5.0 * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                 values.set(2, dShipHeight / dPolylineLen);
                 dMarkerlHeight = 3.0 * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                 values.set(1, dMarkerlHeight/ dPolylineLen);
             }               
             dShipHeight = values.get(2) * dPolylineLen;
             dMarkerlHeight = values.get(1) * dPolylineLen;
             boolean bMirror = false;
             double dAngle = -90.0; 
             
             //对二点的相对位置进行检查
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {                    
                 bMirror = true; 
             }
             
             if (bMirror)
             {
                 levels[0] = 2;
                 dAngle *= -1;
             }
             else
             {
                 levels[0] = 0;
             } 
             curveBuilder.clearPoints();
             for (i = 0; i <= getPointCount() - 1; ++i)
             {
                 curveBuilder.insertPoint(points.get(i).copy(), -1);
             }  
             curveBuilder.applyDrawAttr(getDrawAttr());
             curveBuilder.validate();
             anchors[0] = points.get(0).copy();
             sizes[0] = dShipHeight;
             double[] d_t = new double[]{0.0};
             Point2D pt_temp = new Point2D();
             Point2D pt_tan = new Point2D();
             // The tangent is taken at local parameter 0.1 of the first segment. The angle is the
             // negated arcAngle of that tangent from the +x axis.
             curveBuilder.getSpline().pointOnSegment(0, 0.1, d_t, pt_temp, pt_tan);
             angles[0] = -GeoUtils.arcAngle(new Point2D(0.0f,0.0f), new Point2D(10.0f,0.0f), pt_tan);
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {
                 levels[0] = 2;//对称显示
             }
             else
             {
                 levels[0] = 0;
             }
             // The handle is the start moved along the tangent by the ship height, with the
             // tangent normalised by its own length, then turned by dAngle about the start.
             pt_temp = Point2D.plus(points.get(0),
             Point2D.multiply(pt_tan, (dPolylineLen * values.get(2)/ 
                 GeoUtils.distance(pt_tan, new Point2D(0.0f,0.0f)))));
             GeoUtils.rotatePointAbout(points.get(0), pt_temp, dAngle);
             screenPoints.get(0).set(pt_temp);  
             //设置标记的角度
             curveBuilder.getSpline().pointAtLength(dPolylineLen / 2.0, d_t, pt_temp, pt_tan);
             anchors[1] = pt_temp.copy();
             angles[1] = -GeoUtils.arcAngle(new Point2D(0.0f,0.0f), new Point2D(10.0f,0.0f), pt_tan);
             sizes[1] = dMarkerlHeight;
             pt_temp = Point2D.plus(anchors[1],
             Point2D.multiply(pt_tan, (dPolylineLen * values.get(1)/ 
                 GeoUtils.distance(pt_tan, new Point2D(0.0f,0.0f)))));
             GeoUtils.rotatePointAbout(anchors[1], pt_temp, dAngle);
             screenPoints.get(1).set(pt_temp); 
             //设置局部的控制区域           
             curveBuilder.getSpline().pointAtLength(dPolylineLen / 2.0 - dMarkerlHeight * 2.5, d_t, pt_temp, pt_tan);
             double dClipStart = d_t[0];
             curveBuilder.getSpline().pointAtLength(dPolylineLen / 2.0 + dMarkerlHeight * 2.5, d_t, pt_temp, pt_tan);
             double dClipEnd = d_t[0];
             curveBuilder.getSpline().setRange(dClipStart, dClipEnd);  
        }
        else if (symbolId == 47400 || (combineId(5021600, 2013000000) == symbolId)) // 刚挂的渔船旗语符号
        {
             int iPointCount = getPointCount();
             if (iPointCount < 2)
             {
                 return false;
             }            
             //绘制长度参数是船高
             double dPolylineLen = 0.0;
             int i = 0;
             for (i = 0; i < iPointCount - 1; ++i)
             {
                 dPolylineLen += GeoUtils.distance(points.get(i), points.get(i + 1));
             }
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dPolylineLen, 0.0f))
             {
                 return false;
             }            
             values.set(0, dPolylineLen);
             double dShipHeight = 0;
             if (getMode() == 0)
             {
                 dShipHeight = 5.0 * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                 values.set(2, dShipHeight / dPolylineLen); 
                 // values[1] is fixed at 1 here, as this type has no marker.
                 values.set(1, 1.0f); 
             }               
             dShipHeight = values.get(2) * dPolylineLen;
             boolean bMirror = false;
             double dAngle = -90.0; 
             
             //对二点的相对位置进行检查
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {                    
                 bMirror = true; 
             }
             
             if (bMirror)
             {
                 levels[0] = 2;
                 dAngle *= -1;
             }
             else
             {
                 levels[0] = 0;
             } 
             curveBuilder.clearPoints();
             for (i = 0; i <= getPointCount() - 1; ++i)
             {
                 curveBuilder.insertPoint(points.get(i).copy(), -1);
             }  
             curveBuilder.applyDrawAttr(getDrawAttr());
             curveBuilder.validate();
             anchors[0] = points.get(0).copy();
             sizes[0] = dShipHeight;
             double[] d_t = new double[]{0.0};
             Point2D pt_temp = new Point2D();
             Point2D pt_tan = new Point2D();
             curveBuilder.getSpline().pointOnSegment(0, 0.1, d_t, pt_temp, pt_tan);
             angles[0] = -GeoUtils.arcAngle(new Point2D(0.0f,0.0f), new Point2D(10.0f,0.0f), pt_tan);
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {
                 levels[0] = 2;//对称显示
             }
             else
             {
                 levels[0] = 0;
             }
             pt_temp = Point2D.plus(points.get(0),
             Point2D.multiply(pt_tan, (dPolylineLen * values.get(2)/ 
                 GeoUtils.distance(pt_tan, new Point2D(0.0f,0.0f)))));
             GeoUtils.rotatePointAbout(points.get(0), pt_temp, dAngle);
             screenPoints.get(0).set(pt_temp);                
        }
        else if (symbolId == 33102 || symbolId == 33103 ||  //尾羽平行箭头 镂空尾羽平行箭头
                (symbolId == combineId(3010107, 2013000000)) ||
                (symbolId == combineId(3010108, 2013000000)) ||
                (symbolId == combineId(3010203, 2013000000)) ||
                (symbolId == combineId(3010204, 2013000000)) ||
                (symbolId == combineId(3010201, 2013000000)) ||
                (33301 == symbolId) || (33400 == symbolId) || (combineId(3010202, 2013000000) == symbolId) ||
                (33500 == symbolId) || (33501 == symbolId) || (34300 == symbolId) ||
                (combineId(3010600, 2013000000) == symbolId) || (34301 == symbolId) ||
                (34302 == symbolId) ||
                (45500 == symbolId) || (combineId(5020100, 2013000000) == symbolId) ||
                (46001 == symbolId) ||
                (39801 == symbolId) || (39802 == symbolId))
        {
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                int iPointCount = 0;
                for (iPointCount = 0; iPointCount <= getPointCount() - 1; ++iPointCount)
                {
                    curveBuilder.insertPoint(points.get(iPointCount).copy(), -1);
                }  
                curveBuilder.applyDrawAttr(getDrawAttr());             
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double dCurveLen = pBspLine.getLength(-1);
                double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
                double dLineLen = getLength();
                double dCtrlLen = 0.0f;
                // values[0] holds the raw length. Ordinary arrows use values[1] as the window
                // ratio of the polyline length. The excluded ids use values[1] to values[4], where
                // values[3] and values[4] are the window start and end as fractions of the curve
                // length.
                values.set(0, dLineLen);   
                if (getMode() == 0)
                {
                    if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                        && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                        && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                    {
                        values.set(1, 0.443767);
                        values.set(2, 0.01);
                        dSubSymbolSize[0] = dLineLen * values.get(1);
                        if (clampSubSymbolSize(dSubSymbolSize))
                        {
                            values.set(1, dSubSymbolSize[0] / dLineLen);
                        }
                    }
                    else
                    {
                        values.set(1, 0.110915);
                        values.set(2, 0.110915);
                        values.set(3, 0.0);
                        values.set(4, 0.112803);
                        dSubSymbolSize[0] = dCurveLen * values.get(2);
                        if (clampSubSymbolSize(dSubSymbolSize))
                        {
                            values.set(1, dSubSymbolSize[0] / dCurveLen);
                            values.set(2, values.get(1));
                            // The window end is kept at start plus width, so the stored fractions
                            // stay consistent with the capped width.
                            values.set(4, values.get(3) + values.get(2));
                        }
                    }
                }
                if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                    && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                    && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                {
                    dCtrlLen = dLineLen * values.get(1);
                }
                else
                {
                    dCtrlLen = dCurveLen * values.get(2);
                }
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();	//获得曲线的可视区初始值，用于复位
                double[] dTlow = new double[3];
                if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                    && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                    && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                {
                    dTlow[1] = 0.5;
                    dTlow[0] = dTlow[1] - dCtrlLen / 2.0 / dCurveLen;
                    dTlow[2] = dTlow[1] + dCtrlLen / 2.0 / dCurveLen;
                }
                else
                {
                    // For the excluded ids the window comes straight from values[3] and values[4],
                    // with the middle between them.
                    dTlow[1] = (values.get(4) + values.get(3)) / 2.0;
                    dTlow[0] = values.get(3);
                    dTlow[2] = values.get(4);
                }
                double[] t = new double[3];
                int[] i_bezier_index = new int[3];
                Point2D[] ptBsplineT = new Point2D[3];
                for (int i = 0; i < 3; i++)
                {
                    dTlow[i] = Math.min(1.0, dTlow[i]);
                    dTlow[i] = Math.max(0.0, dTlow[i]);
                    int[] bezierIdx = new int[1];
                    double[] tParam = new double[]{0.0};
                    ptBsplineT[i] = pBspLine.pointAtScale(dTlow[i], bezierIdx, tParam, true);
                    i_bezier_index[i] = bezierIdx[0];
                    t[i] = tParam[0];                
                }
                clip.xCoord = i_bezier_index[0] + t[0];//整体上是上下对称的
                clip.yCoord = i_bezier_index[2] + t[2];
                pBspLine.setRange(clip.xCoord, clip.yCoord);             
                if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                    && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                    && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                {
                    //旋转角度的设定
                    screenPoints.get(0).set(ptBsplineT[2]);
                    GeoUtils.rotatePointAbout(ptBsplineT[1], screenPoints.get(0), 270.0);              
                }
                else
                {
                    //旋转角度的设定
                    screenPoints.get(0).set(ptBsplineT[2]);
                    // These ids expose the unturned window end in screenPoints[0] and the turned
                    // one in screenPoints[1].
                    screenPoints.get(1).set(ptBsplineT[2]);
                    GeoUtils.rotatePointAbout(ptBsplineT[1], screenPoints.get(1), 270.0);
                }
                if ((symbolId == 33301) || (symbolId == combineId(3010201, 2013000000))
                           || (symbolId == 39801) || (symbolId == 39802) ||
                           (symbolId == 34300) || 
                        (combineId(3010600, 2013000000) == symbolId) || (symbolId == 34301))
                {
                    levels[0] += 2;
                }
                //设置角度
                if ((symbolId != 33301) && (combineId(3010201, 2013000000) != symbolId) && (symbolId != 39801) && (symbolId != 39802)
                    && (symbolId != 33400) && (symbolId != combineId(3010202, 2013000000)) && (symbolId != 33501) && (symbolId != 34300)
                    && (combineId(3010600, 2013000000) != symbolId) && (symbolId != 34301) && (symbolId != 45500)
                    && (combineId(5020100, 2013000000) != symbolId) && (symbolId != 46001) && (symbolId != 47551) && (symbolId != 47552)
                    && (symbolId != 47400) && (combineId(5021600, 2013000000) != symbolId) && (symbolId != 47401)
                    && (combineId(5021601, 2013000000) != symbolId) && (symbolId != 47402) && (combineId(5021602, 2013000000) != symbolId))
                {
                    angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                            new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[2]);
                    angles[0] = 90 - angles[0];
                    anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
                    sizes[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[2]);
                    // Per-type reduction of the chord-based size.
                    if ((symbolId == 33500) || (symbolId == 34302))
                    {
                        sizes[0] *= 0.6;
                    }
                    if ((symbolId == 33103) || (symbolId == 33113) || (symbolId == combineId(3010107, 2013000000))
                        || (symbolId == combineId(3010108, 2013000000)) || (symbolId == combineId(3010203, 2013000000))
                        || (symbolId == combineId(3010204, 2013000000)) || (symbolId == combineId(3010201, 2013000000)))
                    {
                        anchors[0] = Point2D.plus(ptBsplineT[0],
                                Point2D.multiply(Point2D.minus(ptBsplineT[2], ptBsplineT[0]), 0.45));
                        sizes[0] *= 0.9;
                    }
                }
                else
                {                       	
                    if (ptBsplineT[0].coords[0] > ptBsplineT[2].coords[0])//90~270度范围为左箭头
                    {
                        // Swapping puts ptBsplineT[0] on the left, so the chord always runs left
                        // to right. levels[0] is incremented to record the flip.
                        ptBsplineT[0] .swap( ptBsplineT[2]);
                        ++levels[0];
                    }
                    angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                            new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[2]);
                    // 33501 takes the negated arcAngle rather than 180 minus it.
                    if (symbolId != 33501)
                    {
                        angles[0] = 180 - angles[0];//符号的走向与角度变化方向正好相反  
                    }
                    else
                    {
                        angles[0] *= -1;//符号的走向与角度变化方向正好相同 
                    }                      
                    anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
                    offsets[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[2]);
                }
            }
        }
        else if ((symbolId == 47550) || (symbolId == 47551) || (symbolId == 47552))//渔船的旗语符号
        {
            curveBuilder.clearPoints();
            for (int i = 0; i <= getPointCount() - 1; ++i)
            {
                curveBuilder.insertPoint(points.get(i).copy(), -1);
            }
            curveBuilder.applyDrawAttr(getDrawAttr());
            curveBuilder.validate();
            BezierPolyline p_bspline = curveBuilder.getSpline();
            double dPolylineLen = p_bspline.getPolylineLength(-1);
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dPolylineLen, 0.0))
            {
                return false;
            }
            double dCurveLen = p_bspline.getLength(-1);
            anchorPoints.clear();
            // Mode 0 layouts differ by point count. With two points, values[2] and values[3] are
            // the ship's start and end as fractions of the straight line, and values[4] and
            // values[5] are the two rigid points. With more points every entry moves up by one,
            // and the fractions are of the curve length.
            if (getMode() == 0)
            {
                if (getPointCount() == 2)
                {
                    values.set(0, 0.0);
                    values.set(1, 0.0);
                    values.set(2, 0.2);
                    // The ship is 15 times the scale product long. Example: length 100 with scale
                    // 1 gives values[3] = 0.15 + 0.2 = 0.35, so the ship width below is 15.
                    values.set(3, 15.0 * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX / dPolylineLen + values.get(2));
                    values.set(4, 0.45);
                    values.set(5, 0.85);
                    values.set(6, 0.0);
                }
                else
                {
                    values.set(0, 0.0);
                    values.set(1, 0.1);
                    values.set(2, 0.1);
                    values.set(3, 0.2);
                    values.set(4, 15.0 * CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX / dCurveLen + values.get(3));
                    values.set(5, 0.45);
                    values.set(6, 0.85);
                }
            }
            // values[0] is overwritten with the raw length after the defaults are set.
            values.set(0, dPolylineLen);
            double dShipWidth = 0.0;
            double dLenTotal = 0.0;
            double dValue1 = 0.0;
            double dValue2 = 0.0;
            double dAngle = 0.0;
            if (getPointCount() == 2)
            {
                dLenTotal = dPolylineLen;
                dValue1 = values.get(2);
                dValue2 = values.get(3);
            }
            else
            {
                dLenTotal = dCurveLen;
                dValue1 = values.get(3);
                dValue2 = values.get(4);
            }
            dShipWidth = (dValue2 - dValue1) * dLenTotal;
            // With more than two points, values[1] and values[2] are rewritten to the ship width
            // ratio.
            if (getPointCount() > 2)
            {
                values.set(1, dShipWidth / dLenTotal);
                values.set(2, dShipWidth / dLenTotal);
            }
            offsets[0] = dShipWidth;
            Point2D pt_ctrl = new Point2D();
            Point2D pt_tan = new Point2D();
            Point2D pt_temp = new Point2D();
            if (getPointCount() == 2)
            {
                pt_ctrl = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dValue2));
                pt_temp = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dValue1));
                pt_tan = Point2D.minus(points.get(1), points.get(0));
            }
            else
            {
                // On a curve the fractions become spline parameters through pointAtLength. With
                // two points they stay fractions of the single segment.
                double[] d_t = new double[] { 0.0 };
                p_bspline.pointAtLength(dValue2 * dLenTotal, d_t, pt_ctrl, pt_tan);
                dValue2 = d_t[0];
                p_bspline.pointAtLength(dValue1 * dLenTotal, d_t, pt_temp, pt_tan);
                dValue1 = d_t[0];
            }
            screenPoints.get(0).set(pt_ctrl);
            anchors[0] = GeoUtils.midpoint(pt_ctrl, pt_temp);
            dAngle = GeoUtils.arcAngle(new Point2D(0.0f, 0.0f), new Point2D(10.0f, 0.0f), pt_tan);
            if (getPointCount() > 2)
            {
                Point2D pt1 = new Point2D();
                Point2D pt2 = new Point2D();
                Point2D pt3 = new Point2D();
                double[] d_t_temp = new double[] { 0.0 };
                p_bspline.pointAtLength(dLenTotal * values.get(4), d_t_temp, pt1, pt3);
                p_bspline.pointAtLength(dLenTotal * values.get(3), d_t_temp, pt2, pt3);
                // On a curve the angle comes from the chord across the ship rather than from one
                // tangent.
                dAngle = GeoUtils.arcAngle(new Point2D(0.0f, 0.0f), new Point2D(10.0f, 0.0f),
                        Point2D.minus(pt1, pt2));
            }
            angles[0] = 180.0 - dAngle;
            // The side the handle turns to depends on the sign of the direction's x component.
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt_tan.coords[0], 0.0))
            {
                GeoUtils.rotatePointAbout(pt_temp, pt_ctrl, -90.0);
            }
            else
            {
                GeoUtils.rotatePointAbout(pt_temp, pt_ctrl, 90.0);
            }
            screenPoints.get(1).set(pt_ctrl);
            p_bspline.setRange(dValue1, dValue2);
            if (getPointCount() == 2)
            {
                Point2D pt1 = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(4)));
                Point2D pt2 = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(5)));
                screenPoints.get(2).set(pt1);
                screenPoints.get(3).set(pt2);
                // The marker half size is 0.15 of the ship width. Example: width 15 gives 2.25 and
                // a marker size of 4.5.
                double dDist = offsets[0] * 0.3 * 0.5;
                Point2D pt_temp1 = Point2D.plus(pt1,
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dDist / dLenTotal));
                GeoUtils.rotatePointAbout(pt1, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt1, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                pt_temp1 = Point2D.plus(pt2,
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dDist / dLenTotal));
                GeoUtils.rotatePointAbout(pt2, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt2, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                double dRatio = 0.09;
                // Marker 1 moves 9% of the length from the first rigid point toward the end.
                // Marker 2 below moves the same amount from the second rigid point toward the
                // start, so both sit between the pair; each is then pushed sideways by dDist.
                Point2D pt_marker1 = Point2D.plus(pt1,
                        Point2D.multiply(Point2D.minus(points.get(1), pt1),
                        dLenTotal * dRatio / GeoUtils.distance(pt1, points.get(1))));
                pt_temp1 = Point2D.plus(pt1,
                        Point2D.multiply(Point2D.minus(points.get(1), pt1),
                        (dLenTotal * dRatio + dDist) / GeoUtils.distance(pt1, points.get(1))));
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
                {
                    GeoUtils.rotatePointAbout(pt_marker1, pt_temp1, -90.0);
                }
                else
                {
                    GeoUtils.rotatePointAbout(pt_marker1, pt_temp1, 90.0);
                }
                anchors[1] = pt_temp1.copy();
                sizes[1] = dDist * 2.0;
                angles[1] = angles[0];
                // Types 47551 and 47552 draw the markers turned a half turn.
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[1] = angles[0] + 180.0;
                }
                Point2D pt_marker2 = Point2D.plus(pt2,
                        Point2D.multiply(Point2D.minus(pt2, points.get(1)),
                        dLenTotal * dRatio / GeoUtils.distance(pt2, points.get(1))));
                pt_temp1 = Point2D.plus(pt2,
                        Point2D.multiply(Point2D.minus(pt2, points.get(1)),
                        (dLenTotal * dRatio + dDist) / GeoUtils.distance(pt2, points.get(1))));
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
                {
                    GeoUtils.rotatePointAbout(pt_marker2, pt_temp1, 90.0);
                }
                else
                {
                    GeoUtils.rotatePointAbout(pt_marker2, pt_temp1, -90.0);
                }
                anchors[2] = pt_temp1.copy();
                sizes[2] = dDist * 2.0;
                angles[2] = angles[0];
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[2] = angles[0] + 180.0;
                }
            }
            else
            {
                // Curve case: the rigid points are placed by length along the spline, and their
                // anchor pairs straddle the curve perpendicular to the local tangent.
                double dRigid1 = values.get(5) * dLenTotal;
                double dRigid2 = values.get(6) * dLenTotal;
                double[] d_t = new double[] { 0.0 };
                Point2D pt = new Point2D();
                Point2D pt_tan1 = new Point2D();
                p_bspline.pointAtLength(dRigid1, d_t, pt, pt_tan1);
                double dDist = offsets[0] * 0.3 * 0.5;
                Point2D pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                screenPoints.get(2).set(pt);
                p_bspline.pointAtLength(dRigid2, d_t, pt, pt_tan1);
                dDist = offsets[0] * 0.3 * 0.5;
                pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                screenPoints.get(3).set(pt);
                double dRatio = 0.09;
                // Markers sit 9% of the curve length inside each rigid point.
                p_bspline.pointAtLength(dRigid1 + dRatio * dLenTotal, d_t, pt, pt_tan1);
                pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                double dAngle1 = 0.0;
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt_tan1.coords[0], 0.0))
                {
                    dAngle1 = -90.0;
                }
                else
                {
                    dAngle1 = 90.0;
                }
                GeoUtils.rotatePointAbout(pt, pt_temp1, dAngle1);
                anchors[1] = pt_temp1.copy();
                sizes[1] = dDist * 2.0;
                angles[1] = 180.0 - GeoUtils.arcAngle(new Point2D(0.0f, 0.0f),
                        new Point2D(10.0f, 0.0f), pt_tan1);
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[1] += 180.0;
                }
                p_bspline.pointAtLength(dRigid2 - dRatio * dLenTotal, d_t, pt, pt_tan1);
                pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt, pt_temp1, dAngle1);
                anchors[2] = pt_temp1.copy();
                sizes[2] = dDist * 2.0;
                angles[2] = 180.0 - GeoUtils.arcAngle(new Point2D(0.0f, 0.0f),
                        new Point2D(10.0f, 0.0f), pt_tan1);
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[2] += 180.0;
                }
            }
        }
        else if ((symbolId == 33200) || // 双尖箭头
                (symbolId == 33201) ||  //镂空双尖箭头
                (symbolId == 33202) ||  // 不规则双尖箭头
                (symbolId == 33206) ||  //多重双尖箭头
                (symbolId == combineId(3010102, 2013000000)) ||
                (symbolId == combineId(3010103, 2013000000)) ||
                (symbolId == combineId(3010104, 2013000000)) ||
                (symbolId == combineId(3010105, 2013000000)))
        {
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double dCurveLen = pBspLine.getLength(-1);
                double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
                double dLineLen = getLength();
                double dCtrlLen = 0.0;
                values.set(0, dLineLen);
                if (getMode() == 0)
                {
                    values.set(1, 0.165981);
                    values.set(2, 0.294238);
                    values.set(3, 0.01);
                    dSubSymbolSize[0] = dLineLen * values.get(1);
                    if (clampSubSymbolSize(dSubSymbolSize))
                    {
                        values.set(1, dSubSymbolSize[0] / dLineLen);
                    }
                }
                dCtrlLen = dLineLen * values.get(1);
                double[] dScales = new double[2];
                // Two windows of length dCtrlLen, placed symmetrically about the middle of the
                // curve. Example: line and curve length 100, values[1] 0.1 and values[2] 0.3 give
                // dCtrlLen 10. The windows start at 0.30 and 0.60 of the length and cover 0.30 to
                // 0.40 and 0.60 to 0.70.
                dScales[0] = (1.0 - values.get(2)) / 2.0 - dCtrlLen / 2.0 / dCurveLen;
                dScales[1] = values.get(2) + dScales[0];
                double[] t = new double[2];
                int[] i_bezier_index = new int[1];
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                for (int n = 0; n < 2; n++)
                {
                    dScales[n] = Math.min(1.0, dScales[n]);
                    dScales[n] = Math.max(0.0, dScales[n]);
                    double[] tParam = new double[]{0.0};
                    ptBsplineT[0] = pBspLine.pointAtScale(dScales[n], i_bezier_index, tParam, true);
                    t[0] = tParam[0];
                    t[0] += i_bezier_index[0];
                    // The window end is found by length along the curve from the start parameter,
                    // so the window length does not depend on how the spline parameter is spaced.
                    ptBsplineT[1] = pBspLine.pointAfterLength(t[0], tParam, dCtrlLen);
                    t[1] = tParam[0];
                    pBspLine.setRange(t[0], t[1]);
                    // screenPoints[0] is written in both passes, and the value from the second
                    // window remains.
                    screenPoints.get(0).set(ptBsplineT[1]);
                    Point2D ptCenter = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[1]);
                    GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(0), 270.0);
                    anchors[n] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                    angles[n] = GeoUtils.arcAngle(ptBsplineT[0],
                            new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                    angles[n] = 180.0 - angles[n];
                    // For 33202 the second window copies the first window's level, so both ends
                    // flip together.
                    if (33202 == symbolId)
                    {
                        if (n == 0)
                        {
                            if (ptBsplineT[1].coords[0] > ptBsplineT[0].coords[0])
                            {
                                levels[n] += 2;
                            }
                        }
                        else
                        {
                            levels[n] = levels[0];
                        }
                    }
                }
                // offsets come from the second window's ends.
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                offsets[1] = offsets[0];
            }
        }
        else if ((symbolId == 33101) || (symbolId == combineId(3010106, 2013000000)))
        {
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
                double dLineLen = getLength();
                double dCtrlLen = 0.0;
                values.set(0, dLineLen);
                if (getMode() == 0)
                {
                    values.set(1, 0.041783);
                    values.set(2, 0.243732);
                    values.set(3, 0.01);
                    dSubSymbolSize[0] = dLineLen * values.get(1);
                    if (clampSubSymbolSize(dSubSymbolSize))
                    {
                        values.set(1, dSubSymbolSize[0] / dLineLen);
                    }
                }
                // dCtrlLen is the square side, twice values[1] times the length. Example: length
                // 100 and values[1] 0.04 give 8, a half side of 4.
                dCtrlLen = dLineLen * values.get(1) * 2.0;
                double[] dScales = new double[2];
                dScales[0] = (1.0 - values.get(2)) / 2.0;
                dScales[1] = values.get(2) + dScales[0];
                anchorPoints.clear();
                for (int n = 0; n < 2; n++)
                {
                    double[] t = new double[2];
                    int[] i_bezier_index = new int[1];
                    Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                    double[] tParam = new double[]{0.0};
                    dScales[n] = Math.min(1.0, dScales[n]);
                    ptBsplineT[0] = pBspLine.pointAtScale(dScales[n], i_bezier_index, tParam, true);
                    t[0] = tParam[0];
                    t[0] += i_bezier_index[0];
                    ptBsplineT[1] = pBspLine.pointAfterLength(t[0], tParam, dCtrlLen / 2.0);
                    t[1] = tParam[0];
                    //以曲线上的点为中心生成正方形的四个顶点
                    ptBsplineT[1] = Point2D.plus(ptBsplineT[0],
                            Point2D.multiply(Point2D.minus(ptBsplineT[1], ptBsplineT[0]), Math.sqrt(2.0)));
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 45.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 90.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 90.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 90.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    if (n == 1)
                    {
                        // Slots 4 to 7 belong to the second square. The handle is the midpoint of
                        // its first edge.
                        screenPoints.get(0).set(GeoUtils.midpoint(anchorPoints.get(4), anchorPoints.get(5)));
                    }
                }
            }
        }
        else if ((symbolId == 33100) || (combineId(3010101, 2013000000) == symbolId))
        {
            double INIT_RADIUS = 1.708;
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double dRadiusCircle = 0.0;
                double dLineLen = getLength();
                double dCtrlLen = 0.0;
                values.set(0, dLineLen);
                if (getMode() == 0)
                {
                    values.set(1, 0.039902);
                    values.set(2, 0.247391);
                    values.set(3, 0.01);
                    dRadiusCircle = dLineLen * values.get(1);
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dRadiusCircle,
                            INIT_RADIUS * CurveSymbolConstants.scaleX * CurveSymbolConstants.scaleY))
                    {
                        values.set(1, INIT_RADIUS * CurveSymbolConstants.scaleX * CurveSymbolConstants.scaleY / dLineLen);
                    }
                }
                dCtrlLen = dLineLen * values.get(1);
                double[] dScales = new double[2];
                dScales[0] = (1.0 - values.get(2)) / 2.0;
                dScales[1] = values.get(2) + dScales[0];
                anchorPoints.clear();
                for (int n = 0; n < 2; n++)
                {
                    double[] t = new double[]{0.0};
                    int[] i_bezier_index = new int[1];
                    Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                    dScales[n] = Math.min(1.0, dScales[n]);
                    ptBsplineT[0] = pBspLine.pointAtScale(dScales[n], i_bezier_index, t, true);
                    // Sampling a tiny parameter step ahead gives the tangent direction at the
                    // circle centre.
                    pBspLine.pointAt(i_bezier_index[0] + t[0] + GeoConstants.PARAM_EPSILON, ptBsplineT[1]);
                    double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                    {
                        arrowMarker.validate();
                        areaSymbol.validate();
                        return false;
                    }
                    Point2D ptTmp = Point2D.plus(ptBsplineT[0],
                            Point2D.multiply(Point2D.minus(ptBsplineT[1], ptBsplineT[0]), dCtrlLen / dDist));
                    // The radius point goes to the 90 or 270 degree side depending on whether the
                    // line ends to the right of its start.
                    if (points.get(getPointCount() - 1).coords[0] > points.get(0).coords[0])
                    {
                        GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, 90.0);
                    }
                    else
                    {
                        GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, 270.0);
                    }
                    // anchorPoints gets an (edge, centre) pair for each circle.
                    anchorPoints.add(ptTmp.copy());
                    anchorPoints.add(ptBsplineT[0].copy());
                    screenPoints.get(0).set(ptTmp.copy());
                }
            }
        }
        else if ((symbolId == 35302))          // 双条带控制曲线圆弧吸入
        {
            if (getPointCount() >= 2)
            {
                leftPoints.clear();
                double dLenHead = getLength();
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenHead, 0.0f))
                {
                    return false;
                }
                for (int i = 0; i < getPointCount()-1; ++i)
                {
                    Point2D ptCenter = GeoUtils.midpoint(points.get(i), points.get(i + 1));
                    // center + (center - p_i) * 2*values[0] lies values[0] times the segment
                    // length from the midpoint, and the 90-degree turn puts it beside the segment.
                    // Example: a 100-long segment with values[0] 0.1 gives 10. leftPoints gets
                    // (midpoint, control) for each segment.
                    Point2D ptCtrl = Point2D.plus(ptCenter, Point2D.multiply(
                            Point2D.minus(ptCenter, points.get(i)), values.get(0) * 2.0) );
                    GeoUtils.rotatePointAbout(ptCenter, ptCtrl, 90.0);
                    leftPoints.add(ptCenter.copy());
                    leftPoints.add(ptCtrl.copy());
                }                         
                screenPoints.get(0).set(leftPoints.get(1));
                // screenPoints[1] sits values[1] of the way along the first segment.
                screenPoints.get(1).set(Point2D.plus(points.get(0), Point2D.multiply(
                        Point2D.minus(points.get(1), points.get(0)), values.get(1))));
            }      
        }
        else if ((symbolId == 35301))          // 单条带控制曲线圆弧吸入
        {
            if (getPointCount() >= 2)
            {
                leftPoints.clear();
                double dLenHead = getLength();
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenHead, 0.0f))
                {
                    return false;
                }
                double dInterval = dLenHead * values.get(0);
                Point2D[] ptCtrlPoint = new Point2D[] {new Point2D(), new Point2D()};
                double dCtrlLen = dLenHead * values.get(1);
                // values[2] equal to 0 negates the height, so the marks fall on the other side.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 0.0f))
                {
                    dCtrlLen *= -1;
                }                    
                if (getMode() == 0)
                {
                    double dDefaultInterval = 8;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dInterval, dDefaultInterval * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX))//开始绘制时,控制最大的尺寸
                    {
                        dInterval = dDefaultInterval * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                        values.set(0, dInterval / dLenHead);
                    }
                    double dDefaultLen = 4.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlLen, dDefaultLen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX))//开始绘制时,控制最大的尺寸
                    {
                        dCtrlLen = dDefaultLen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                        values.set(1, dCtrlLen / dLenHead);
                    }
                }                    
                boolean bFirst = true;
                Point2D[] ptPoint = new Point2D[] {new Point2D(), new Point2D(), new Point2D()};
                Point2D ptHead = new Point2D();
                Point2D ptRear = new Point2D();
                int n = 0;
                while (n < getPointCount() - 1)
                {
                    getPoint(ptHead, n);
                    ++n;
                    getPoint(ptRear, n);
                    double dDist = GeoUtils.distance(ptHead, ptRear);
                    // A zero segment length or zero spacing would divide by zero in the count
                    // below.
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist * dInterval, 0.0f))
                    {
                        return false;
                    }
                    double dWH = 3.0;
                    // Marks per segment: each mark spans |dCtrlLen|/3 either side of its centre,
                    // and centres fall at multiples of dInterval from the segment head. Example:
                    // segment 100, spacing 8 and height 6 give 2 either side and (100 - 2) / 8 =
                    // 12 marks, the first from 6 to 10.
                    int iSymbolNum = (int)((dDist - Math.abs(dCtrlLen / dWH)) / dInterval);
                    for (int i=0; i<iSymbolNum; ++i)
                    {
                        double dScale = ((i + 1) * dInterval - Math.abs(dCtrlLen / dWH)) / dDist;
                        ptPoint[0] = Point2D.plus(ptHead, Point2D.multiply(
                                Point2D.minus(ptRear, ptHead), dScale));
                        dScale = ((i + 1) * dInterval + Math.abs(dCtrlLen / dWH)) / dDist;
                        ptPoint[1] = Point2D.plus(ptHead, Point2D.multiply(
                                Point2D.minus(ptRear, ptHead), dScale));
                        Point2D ptCenter = GeoUtils.midpoint(ptPoint[0], ptPoint[1]);
                        double dDistTmp = GeoUtils.distance(ptCenter, ptPoint[0]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDistTmp, 0.0f))
                        {
                            return false;
                        }
                        // The tip is the height measured from the centre toward the mark's start,
                        // turned 90 degrees about the centre. A negative height lands on the
                        // opposite side.
                        ptPoint[2] = Point2D.plus(ptCenter, Point2D.multiply(
                                Point2D.minus(ptPoint[0], ptCenter), dCtrlLen / dDistTmp));
                        GeoUtils.rotatePointAbout(ptCenter, ptPoint[2], 90.0);
                        // leftPoints takes three points per mark: start, end, tip.
                        for (int l = 0; l < 3; l++)
                        {
                            leftPoints.add(ptPoint[l].copy());
                        }
                        if (bFirst)//记录下显示及调整控制点的位置
                        {
                            ptCtrlPoint[0] = ptCenter.copy();
                            ptCtrlPoint[1] = ptPoint[2].copy();
                            bFirst = false;
                        }                            
                    }               
                    screenPoints.get(0).set(ptCtrlPoint[0]);
                    screenPoints.get(1).set(ptCtrlPoint[1]);                        
                }
            }               
        }            
        else if ((symbolId == 35300))          // 双条带尖点控制曲线
        {
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                // Points are inserted last to first, so parameter 0 is at the final point and
                // spacing is measured from there.
                for (i = getPointCount() - 1; i >= 0; --i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                
                areaSymbol.validate();
                leftPoints.clear();           
                Point2D ptBspLineT = new Point2D();
                // values[0] is a spline parameter here, not a ratio. The spacing is the straight
                // distance from that curve point to the final point.
                areaSymbol.pointAt(values.get(0), ptBspLineT);
                double dInterval = GeoUtils.distance(ptBspLineT, points.get(getPointCount()-1));//反向绘制因此以终点算
                if (getMode() == 0)
                {
                    double dDefaultlen = 10.58;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dInterval, dDefaultlen*CurveSymbolConstants.scaleY * CurveSymbolConstants.scaleX))
                    {
                        dInterval = dDefaultlen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                        // In mode 0 a spacing over the cap is reduced by stepping the parameter
                        // back by 0.01 until the distance is within the cap, and that parameter is
                        // stored. If none qualifies before 0, values[0] is left unchanged.
                        for (double d_ctrlvalue = values.get(0); !GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_ctrlvalue, 0.0f); 
                                d_ctrlvalue -= 0.01)
                        {
                            areaSymbol.pointAt(d_ctrlvalue, ptBspLineT);
                            double dInterval_temp = GeoUtils.distance(ptBspLineT, points.get(getPointCount() - 1));
                            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dInterval_temp, dInterval))
                            {                                    
                                values.set(0, d_ctrlvalue);
                                break;
                            }
                        }
                    }
                }                    
                double dDistToPoint = 0.0f;
                Point2D[] ptVertex = new Point2D[] {new Point2D(), new Point2D()};
                double t = 0.0f;
                Point2D ptCtrlPoint1 = new Point2D();
                double dBSPLen = areaSymbol.getLength(-1);
                double dCtrlLen = dBSPLen * values.get(1);
                // values[2] equal to 0 negates the height, so the marks fall on the other side.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 0.0f))
                {
                    dCtrlLen *= -1;
                }                    
                
                if ((getMode() == 0)
                    && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dCtrlLen,0.0))
                {
                    double dDefaultlen = 5.3;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlLen, 
                            dDefaultlen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX))
                    {
                        dCtrlLen = dDefaultlen * CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                        values.set(1, dCtrlLen / dBSPLen);
                    }
                }                    
                boolean bFirst = true;
                Point2D[] ptPoint = new Point2D[] {new Point2D(), new Point2D(), new Point2D()};//第1，2点为点列线的位置，第三点为控制点位置
                i = 0;
                areaSymbol.pointAt(t, ptVertex[0]);
                
                // Walk along the reversed curve. A mark starts where the running length reaches
                // dInterval - |dCtrlLen|/4 and ends at dInterval + |dCtrlLen|/4. The length then
                // resets to 0, so the next mark is measured from this mark's end. Example: spacing
                // 10 and height 4 give a mark from 9 to 11 after each reset. i serves as the state
                // flag and is reset to 0 after its use as a loop index.
                while (t <= getPointCount() - 1)
                {
                    t += 0.01;
                    areaSymbol.pointAt(t, ptVertex[1]);
                    dDistToPoint += GeoUtils.distance(ptVertex[0], ptVertex[1]);
                    if (((int)dDistToPoint >= (int)(dInterval - Math.abs(dCtrlLen) / 4.0))&&(i == 0))
                    {
                        ptPoint[0] = ptVertex[1].copy();	//初始点
                        ++i;
                    }
                    else if (((int)dDistToPoint >= (int)(dInterval + Math.abs(dCtrlLen) / 4.0)))
                    {
                        ptPoint[1] = ptVertex[1].copy();        //结束点                            
                        Point2D ptCenter = GeoUtils.midpoint(ptPoint[0], ptPoint[1]);
                        double dDist = GeoUtils.distance(ptCenter, ptPoint[0]);               
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist,0.0f))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }                            
                        // The tip is turned 270 degrees, with the height taken from the centre
                        // toward the start point.
                        ptPoint[2] = Point2D.plus(ptCenter, Point2D.multiply(
                            Point2D.minus(ptPoint[0], ptCenter), dCtrlLen / dDist));
                        GeoUtils.rotatePointAbout(ptCenter, ptPoint[2], 270.0);                            
                        for (i = 0; i < 3; i++)
                        {
                            leftPoints.add(ptPoint[i].copy());
                        }
                        dDistToPoint = 0.0f;
                        i = 0;
                        if (bFirst)//记录下显示及调整控制点的位置
                        {
                            ptCtrlPoint1 = ptPoint[2].copy();
                            bFirst = false;
                        }                                                                
                    }
                    ptVertex[0] = ptVertex[1].copy();
                }                             
                // screenPoints[0] is the curve point that fixes the spacing, and screenPoints[1]
                // is the first mark's tip.
                screenPoints.get(0).set(ptBspLineT);
                screenPoints.get(1).set(ptCtrlPoint1);              
            }  
        }
        else if ((symbolId == 33300) ||
                   (combineId(3010200, 2013000000) == symbolId)||  //点线数列箭头的线型		
                   (combineId(6021401, 2013000000) == symbolId))   //点线数列箭头的线型
        {            
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                curveBuilder.clearPoints();
                int i = 0;
                // areaSymbol gets the points reversed so the ticks are laid from the final point.
                // curveBuilder keeps the original order.
                for (i = getPointCount() - 1; i >= 0; --i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.validate();
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.applyDrawAttr(getDrawAttr());
                // The last value and the last screen point are passed to curveBuilder.
                curveBuilder.setValue(values.get(getValueCount() - 1), 0);
                curveBuilder.validate();
                curveBuilder.setCtrlPoint(screenPoints.get(getCtrlPointCount() - 1), 0);
                leftPoints.clear();
                rightPoints.clear();
                double dPolylineLen = getLength();
                values.set(0, dPolylineLen);
                double dLinelen = 2.65;
                dLinelen *= CurveSymbolConstants.scaleX * CurveSymbolConstants.scaleY;
                double dInterval = 5.3;
                dInterval *= CurveSymbolConstants.scaleX * CurveSymbolConstants.scaleY;
                // values[0] holds the raw length. In mode 0 the tick length (2.65 times the scale
                // product) and spacing (5.3 times) are stored as ratios of it; otherwise they are
                // read back from values. Example: length 100 with scale 1 gives 0.0265 and 0.053.
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    values.set(1, dLinelen / dPolylineLen);
                    values.set(2, dInterval / dPolylineLen);
                    values.set(3, 0.01);
                }
                else
                {
                    dLinelen = values.get(1) * dPolylineLen;
                    dInterval = values.get(2) * dPolylineLen;
                }
                Point2D[] ptVertex = new Point2D[] {new Point2D(), new Point2D()};
                double t = 0.0;
                int iLineCount = 0;
                double dDistToPoint = 0.0;
                areaSymbol.pointAt(t, ptVertex[0]);
                //沿曲线每隔一个间隔生成一条垂直短线
                while (t <= getPointCount() - 1)
                {
                    t += 0.01;
                    areaSymbol.pointAt(t, ptVertex[1]);
                    dDistToPoint += GeoUtils.distance(ptVertex[0], ptVertex[1]);
                    // The first tick also records screenPoints[0]; otherwise it matches the later
                    // ticks.
                    if (iLineCount == 0)
                    {
                        if ((int)dDistToPoint >= (int)dInterval)
                        {
                            Point2D[] pt = new Point2D[] {new Point2D(), new Point2D()};
                            pt[0] = ptVertex[1].copy();
                            pt[0].coords[0] += dLinelen;
                            pt[1] = pt[0].copy();
                            // The angle at the sample between the previous sample and the +x
                            // offset point gives the local direction. Subtracting and adding 90
                            // degrees turns the two copies to either side, so leftPoints[k] and
                            // rightPoints[k] are the two ends of tick k.
                            double dAngle = GeoUtils.arcAngle(ptVertex[1], ptVertex[0], pt[0]);
                            GeoUtils.rotatePointAbout(ptVertex[1], pt[0], dAngle - 90.0);
                            GeoUtils.rotatePointAbout(ptVertex[1], pt[1], dAngle + 90.0);
                            leftPoints.add(pt[0].copy());
                            rightPoints.add(pt[1].copy());
                            dDistToPoint = 0.0;
                            screenPoints.get(0).set(pt[1]);
                            ++iLineCount;
                        }
                    }
                    else if ((int)dDistToPoint >= (int)dInterval)
                    {
                        Point2D[] pt = new Point2D[] {new Point2D(), new Point2D()};
                        pt[0] = ptVertex[1].copy();
                        pt[0].coords[0] += dLinelen;
                        pt[1] = pt[0].copy();
                        double dAngle = GeoUtils.arcAngle(ptVertex[1], ptVertex[0], pt[0]);
                        GeoUtils.rotatePointAbout(ptVertex[1], pt[0], dAngle - 90.0);
                        GeoUtils.rotatePointAbout(ptVertex[1], pt[1], dAngle + 90.0);
                        leftPoints.add(pt[0].copy());
                        rightPoints.add(pt[1].copy());
                        dDistToPoint = 0.0;
                        if (++iLineCount == 2)
                        {
                            // screenPoints[1] is the curve point of the second tick.
                            screenPoints.get(1).set(ptVertex[1]);
                        }
                    }
                    ptVertex[0] = ptVertex[1].copy();
                }
            }
        }
        else if (33601 == symbolId)  // 控制曲线圆弧吸入
        {
            // With too few points, the spline from curveBuilder's previous build is kept.
            if (getPointCount() >= getSymbolInfo().minPoints)
            {
                curveBuilder.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }  
                curveBuilder.applyDrawAttr(getDrawAttr());                
                curveBuilder.validate();
            }
            // The handle sits below the first point by the radius, with y decreased.
            screenPoints.get(0).set(points.get(0)); 
            double dPolylineLen = getLength();
            if ((getMode() == 0) && //控制点
                !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0f))
            {
                double dRadius = dPolylineLen * values.get(0);
                double dDefaultlen = 2.65;
                dDefaultlen *= CurveSymbolConstants.scaleY*CurveSymbolConstants.scaleX;
                // In mode 0 the radius is capped at 2.65 times the scale product. Example: length
                // 100 and values[0] 0.05 give 5, capped to 2.65 with scale 1, so values[0] becomes
                // 0.0265.
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dRadius, dDefaultlen))
                {
                    dRadius = dDefaultlen;
                    values.set(0, dRadius / dPolylineLen);
                }                    
                screenPoints.get(0).coords[1] -= dRadius;
            }
            else
                screenPoints.get(0).coords[1] -= dPolylineLen * values.get(0);
            if (getPointCount() > 1)//在前二点间设置切点
            {
                // The visible range runs from the start to half that distance along the first
                // segment.
                double dRadius = dPolylineLen * values.get(0) / 2.0;
                double[] d_t = new double[] { 0.0 };
                Point2D pt1 = new Point2D();
                Point2D pt2 = new Point2D();
                BezierPolyline p_bspline = curveBuilder.getSpline();
                p_bspline.pointOnSegment(0, dRadius, d_t, pt1, pt2);
                p_bspline.setRange(0.0, d_t[0]);
            }
        }
        else if (35201 == symbolId)   // 用于控制曲线圆弧吸入,分段使用定长
        {
            int iPointCount = getPointCount();
            if (iPointCount >= getSymbolInfo().minPoints)
            {
                areaSymbol.clearPoints();
                int i=0;
                for (i = 0; i <= iPointCount - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }  
                areaSymbol.validate();
            }
            screenPoints.get(0).set(points.get(0));
            double dPolylineLen = getLength();
            if ((getMode() == 0) && //控制点
                !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0f))
            {
                double dDefaultlen = 5.3;
                dDefaultlen *= CurveSymbolConstants.scaleX*CurveSymbolConstants.scaleY;
                // In mode 0 values[0] is always reset so the distance is 5.3 times the scale
                // product.
                values.set(0,dDefaultlen / dPolylineLen);
            }
            screenPoints.get(0).coords[1] -= dPolylineLen * values.get(0);                    
            if (iPointCount > 1)//在前二点间设置切点
            {
                // Ranges use global parameters, segment index plus local parameter. The visible
                // pieces are the first dRadius of the line, dRadius either side of every inner
                // vertex, and the last dRadius. Example: three points give ranges inside [0, 1],
                // around 1, and ending at 2.
                double dRadius = dPolylineLen * values.get(0) / 2.0;
                double[] d_t = new double[] { 0.0 };
                Point2D pt1 = new Point2D();
                Point2D pt2 = new Point2D();
                areaSymbol.pointOnSegment(0, dRadius, d_t, pt1, pt2);
                areaSymbol.setRange(0.0, d_t[0]);
                for (int i = 1; i < iPointCount- 1; ++i)//对每条间线段设置切点区域
                {
                    double[] d_t1 = new double[] { 0.0 };//获得右切点的参数值
                    areaSymbol.pointOnSegment(i - 1, areaSymbol.getSegmentLength(i - 1) - dRadius,
                      d_t1, pt1, pt2);
                    // Adding the segment index turns the local parameter into a global one.
                    d_t1[0] += (i - 1);
                    double[] d_t2 = new double[] { 0.0 };//获得左切点的参数值
                    areaSymbol.pointOnSegment(i, dRadius, d_t2, pt1, pt2);
                    d_t2[0] += i;
                    areaSymbol.setRange(d_t1[0], d_t2[0]);                                                                
                }
                //处理最后一点
                areaSymbol.pointOnSegment(iPointCount-2, 
                    areaSymbol.getSegmentLength(iPointCount-2) - dRadius, d_t,pt1,pt2);
                areaSymbol.setRange(d_t[0] + iPointCount - 2.0, (double)(iPointCount - 1));
            }                           
        }
        // Every path that reaches here re-applies the draw attributes and revalidates all three
        // shapes, including any the branch did not touch.
        areaSymbol.applyDrawAttr(getDrawAttr());
        areaSymbol.validate();
        arrowMarker.applyDrawAttr(getDrawAttr());
        arrowMarker.validate();
        curveBuilder.getSpline().validate();
        return true;
    }
}
