/*
 * Draws a line symbol along a Bezier polyline built from the symbol's control points, and adds
 * decorations chosen by symbolId. Id 35900 gets up to three filled quadrilateral bars on one side
 * of the curve. Ids 35800, 35801 and one combined id get short perpendicular ticks. Any other id
 * gets one sub-symbol placed over a span of the curve. applyStyle seeds the values and
 * screenPoints that the later code reads by index; validate or acceptValues then rebuilds curve
 * from the points and derives vertices, handle positions and sub-symbol placement, which drawBody
 * and computeBoundingBox read. acceptPoint turns a dragged handle back into values, which take
 * effect only at the next validate or acceptValues, and in mode 0 those two overwrite some or all
 * values with size-based defaults.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

import app.draw.shape.BezierPolyline;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

/**
 * Relies on state inherited from LineSymbol: points holds the control points, values holds per-id
 * ratios and flags, screenPoints holds the editing handles, and angles, anchors and sizes describe
 * the single sub-symbol of the default branch.
 */
public class CurveSymbol2 extends LineSymbol
{
    /**
     * Cleared and refilled with copies of points on every validate or acceptValues call. It draws
     * the base line and supplies the positions, lengths and nearest-point lookups that each branch
     * uses.
     */
    private BezierPolyline       curve;
    /**
     * Flat list of point pairs, each an on-curve point followed by its offset point. drawBody
     * reads it two at a time for ticks and four at a time for bars; only the 35900 and tick
     * branches clear and fill it.
     */
    private Vector<Point2D>      vertices = new Vector<Point2D>();

    public CurveSymbol2()
    {
        // Every compute path reads points 0 and 1, so a symbol needs at least two control points.
        lineInfo.minPointCount = 2;

        curve = new BezierPolyline();

        // Runs after curve is created because applyStyle forwards to it; it seeds values and
        // handles for whatever symbolId holds at construction.
        applyStyle(0, false);
    }
    
    @Override
    public void applyStyle(int iPointCount, boolean bClosed)
    {
        curve.applyStyle(iPointCount, bClosed);
        
        // Every branch below appends to values and screenPoints after this reset, and the later
        // code reads those lists by fixed index, so each branch seeds at least the indices its own
        // compute path reads.
        reset();
        
        // Bars: values[0] is the bar depth as a ratio of the line length, and values[1] of 0 keeps
        // the bars on the default side (validate flips the side when it is 1.0). One handle marks
        // a bar's outer corner.
        if(symbolId == 35900)
        {
            values.add(0.1); 
            values.add(0.0);
            
            screenPoints.add(new Point2D(0.0f, 0.0f));
        }
        else
        if(symbolId == 35800
           || symbolId == 35801
           || combineId(4010600 , 2013000000 ) == symbolId)
        {
            // Ticks: values[0] is the tick length ratio, and the nonzero values[1] selects a +90
            // degree offset unless mode 0 later sets it to 0. One handle marks the first tick's
            // outer end.
            values.add(0.05);
            values.add(0.1);
            
            screenPoints.add(new Point2D(0.0f, 0.0f));
        }
        else
        {
            values.add(0.5);//弧与起点位置比例 Interval length
            values.add(0.2);//弧高度与线段比例 ctrl length
            values.add(-1.0);//弧对称轴与线段夹角 ctrl angle

            // Handle 0 is the sub-symbol centre on the curve; handle 1 sets its size and rotation.
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));

            this.lineInfo.subSymbolCount = 1;
            
            // Placeholder interval, so the later getIntervalCount() == 0 check finds one and
            // setInterval(..., 0) has an index 0 to overwrite.
            curve.addInterval(0.0,0.0);
        }
    }
    
    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
    {
        int     i_color = drawAttr.color;
        
        // Maps transparency to an 8-bit alpha, e.g. transparency 0 gives 255 (opaque) and
        // transparency 20 gives round(255 * 80 / 100) = 204.
        int i_alpha = GT_GeoArithmetic.GIS_ROUND(255 * (100-drawAttr.transparency) / 100); //符号透明度
        
        Paint      pen = new Paint();
        
        pen.setAntiAlias(true);
        // Alpha goes in the top byte; masking the colour with 0xFFFFFF drops any alpha it already
        // carried.
        pen.setColor(i_alpha<<24 | (i_color &0xFFFFFF));
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth((float)drawAttr.lineWidth);
        
        if(symbolId == 35900)
        {
            // Bar outlines use a 1-pixel stroke regardless of drawAttr.lineWidth.
            pen.setStrokeWidth((float)1);
            
            Paint     pBrush = new Paint();
            pBrush.setAntiAlias(true);
            pBrush.setColor(i_alpha<<24 | (i_color &0xFFFFFF));
            pBrush.setStyle(Paint.Style.FILL);
            
            // Each bar uses four vertices, i.e. two consecutive pairs. Bar 0 sits at the start,
            // bar 1 at mid-length and bar 2 at the end. The size check skips any bar whose pairs
            // were not all computed, e.g. when a recompute returned false part way through.
            for(int i = 0; i < 3; ++i)
            {
                if(vertices.size() > i*4+3 )
                {
                    Path path = new Path();
                    // Order 0,1,3,2 walks on-curve A, offset A, offset B, on-curve B, which traces
                    // the quadrilateral's outline instead of a crossed bow-tie.
                    path.moveTo((float)vertices.get(i*4+0).coords[0],(float)vertices.get(i*4+0).coords[1]);
                    path.lineTo((float)vertices.get(i*4+1).coords[0],(float)vertices.get(i*4+1).coords[1]);
                    path.lineTo((float)vertices.get(i*4+3).coords[0],(float)vertices.get(i*4+3).coords[1]);
                    path.lineTo((float)vertices.get(i*4+2).coords[0],(float)vertices.get(i*4+2).coords[1]);
                    path.close();

                    // Filling first and then stroking in the same colour keeps the 1-pixel outline
                    // on top of the fill edges.
                    pGraphics.drawPath(path, pBrush);
                    pGraphics.drawPath(path, pen);
                }
            }

            // The base curve is drawn after the bars, so it lies over their on-curve edges.
            curve.applyDrawAttr(this.getDrawAttr());

            curve.drawBody(pGraphics,false);
            
            return true;
        }
        else
        if(symbolId == 35800
           || symbolId == 35801
           || combineId(4010600 , 2013000000 ) == symbolId)
        {
            // Ticks are drawn at half the configured line width.
            pen.setStrokeWidth((float)(drawAttr.lineWidth/2.0));
            
            // vertices always holds whole pairs here (four pairs for 35800, six for the other tick
            // ids), so i+1 stays in range.
            for(int i = 0; i < vertices.size(); i += 2)
            {
                pGraphics.drawLine((float)vertices.get(i).coords[0], (float)vertices.get(i).coords[1], (float)vertices.get(i+1).coords[0], (float)vertices.get(i+1).coords[1], pen);
            }

            curve.applyDrawAttr(this.getDrawAttr());

            curve.drawBody(pGraphics,false);
            
            return true;
        }
        else
        {
            curve.applyDrawAttr(this.getDrawAttr());

            curve.drawBody(pGraphics,false);

            // validate and acceptValues have stored anchors[0], sizes[0] and angles[0] for the
            // single sub-symbol counted by lineInfo.subSymbolCount.
            this.drawSymbols(pGraphics, drawAttr.size);
        }
        
        return true;
    }

    //! 由控制点型值计算成图时的型值
    @Override
    public boolean acceptValues(double[] pPoint, int iCount)
    {
        if(symbolId == 35900)
        {
           // With fewer than two points nothing is recomputed and vertices keeps its old content,
           // yet the call still reports success.
           if(getPointCount() < 2)
                return true;

            // curve gets copies, so changes made inside curve never reach points; the points are
            // inserted in order with index -1.
            curve.clearPoints();
            for(int i = 0; i <= getPointCount() - 1; i ++)
                curve.insertPoint(points.get(i).copy(), -1);

            // The bezier curve is rebuilt from the passed values before any sampling below.
            curve.acceptValues(pPoint,iCount);
            
            // Ensures values.get(0) and screenPoints.get(0) have an entry to read and write below.
            if(values.size() == 0)
            {
                values.add(0.1);
                screenPoints.add(new Point2D(0.0f, 0.0f));
            }
            
            vertices.clear();
            
            // The total curve length is used only to place the middle bar at half of it.
            double          d_len_total = curve.getLength(-1);//总长
            // Unlike validate, bar depth here is the chord between the first two control points
            // times values[0], with no side flip; e.g. points 40 apart with 0.1 give a depth of 4.
            double          d_ctrl_dist = GeoUtils.distance(points.get(0),points.get(1)) * values.get(0);//控制线长度
            double          d_len_interval = 0.0;
            double          d_t = 0.0;
            int             iIndex = 0;
            double          d_dist = 0.0;
            Point2D[]       ptBsplineT = {new Point2D(), new Point2D()};
            Point2D         ptTmp;
            double          d_angle = 90;//矢量顺时针转角
            
            //第一条粗线  
            curve.pointAt(0.0,ptBsplineT[0]);
            // The start direction is estimated from a second sample at t = 0.01.
            curve.pointAt(0.01,ptBsplineT[1]);
            d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
            // Coincident samples would make the division below infinite, so the method returns
            // false, leaving whatever vertices were already added.
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                return false;

            // Moves from the start point along the forward direction by the bar depth, then
            // rotates by 270 degrees about it. The later offsets rotate the backward direction by
            // 90, which is the same direction, so all bars land on one side; a negative depth puts
            // them on the other side.
            ptTmp = Point2D.plus(ptBsplineT[0], Point2D.multiply(Point2D.minus(ptBsplineT[1],ptBsplineT[0]),(d_ctrl_dist) / d_dist));
            GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, 360.0 - d_angle);	
            
            vertices.add(ptBsplineT[0].copy());
            vertices.add(ptTmp.copy());

            // Handle 0 is set to the start bar's corner here but is overwritten after the loop
            // with the end bar's corner.
            screenPoints.get(0).set(ptTmp);
            
            // Walks the curve parameter by GeoConstants.STEP and sums chord lengths. iIndex makes
            // the three thresholds fire once each, in order. With depth 4 and total length 100,
            // the thresholds are (int)6.0 = 6, then 50, then (int)56.0 = 56. Both sides are
            // truncated to int before comparing.
            while(d_t < ( getPointCount() - 1 ))
            {
                curve.pointAt(d_t, ptBsplineT[0]);
                d_t += GeoConstants.STEP;
                curve.pointAt(d_t,ptBsplineT[1]);
                d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);	
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                    return false;
                
                d_len_interval += d_dist;
                
                if((int)d_len_interval >= (int)(Math.abs(d_ctrl_dist)  * 1.5 ) && iIndex == 0) //第一线上
                {
                    // Offset from the current point by depth along the backward direction, rotated
                    // 90 degrees; this pair closes bar 0.
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]), (d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, d_angle);
                    
                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());
                    
                    ++iIndex;
                }
                else if((int)d_len_interval >= (int)(d_len_total *0.5) && 1 == iIndex ) //第二线上
                {
                    // This pair opens bar 1 at half the total length.
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]), (d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());
                    
                    ++iIndex;
                }
                else if((int)d_len_interval >= (int)(d_len_total*0.5 + Math.abs(d_ctrl_dist) * 1.5 ) && 2 == iIndex)  //第三线上
                {
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]), (d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());	

                    // After the pair that closes bar 1 the walk stops; the end bar is built
                    // separately below.
                    break;
                }
            }
            
            d_t = getPointCount() - 1;
            d_len_interval = 0.0;
            curve.pointAt(d_t, ptBsplineT[0]);
            // The end direction is sampled 0.01 before the last parameter, so the difference
            // points backwards and a 90 degree turn matches the other offsets.
            curve.pointAt(d_t-0.01, ptBsplineT[1]);
            d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                return false;

            ptTmp = Point2D.plus(ptBsplineT[0],Point2D.multiply(Point2D.minus(ptBsplineT[1], ptBsplineT[0]),(d_ctrl_dist) / d_dist));
            GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, d_angle);

            vertices.add(ptBsplineT[0].copy());
            vertices.add(ptTmp.copy());

            // This overwrite wins, so handle 0 ends at the end bar's outer corner, the point that
            // acceptPoint measures the depth from.
            screenPoints.get(0).set(ptTmp);
  
            d_t = getPointCount() - 1;
            d_len_interval = 0.0;
            iIndex = 0;
            // Walks backwards from the end until 1.5 times the depth has been covered. The pair
            // found there closes bar 2, which is stored right after the end pair as vertices 8 to
            // 11.
            while(d_t >=0)
            {
                curve.pointAt(d_t, ptBsplineT[0]);
                d_t -= GeoConstants.STEP;
                curve.pointAt(d_t, ptBsplineT[1]);
                d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1] );
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                    return false;

                d_len_interval += d_dist;
                
                if( (int)d_len_interval >= (int)(Math.abs(d_ctrl_dist) * 1.5))
                {
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]),(d_ctrl_dist) / d_dist));
                    // Here the sampled difference points forward, so 270 degrees keeps this offset
                    // on the same side as the others.
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 360.0 - d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());

                    break;
                }
            }
            
            return true;
        }
        else
        if(symbolId == 35800
           || symbolId == 35801
           || combineId(4010600 , 2013000000 ) == symbolId)
        {
            // Unlike the bar and default branches, too few points make this branch report failure.
            if(getPointCount() < 2)
                return false;

            curve.clearPoints();
            for(int i  = 0; i <= getPointCount() - 1; i ++)
                curve.insertPoint(points.get(i).copy(), -1);

            curve.acceptValues(pPoint,iCount);
            
            double d_polylinelen = curve.getPolylineLength(-1);
            // Only a negative length is rejected here; a zero length still reaches the divisions
            // below.
            if(GT_GeoArithmetic.GM_DOUBLE_SMALLER( d_polylinelen,0))
                return false;
            
            if(getMode() == 0)
            {
                // In mode 0, values[0] = 2.8 * unitScale * size / length, so the tick length
                // d_ctrl_len always comes out as 2.8 * unitScale * size whatever the line length.
                // Setting values[1] to 0 selects the -90 degree side.
                values.set(0, 2.8*drawAttr.unitScale*drawAttr.size/d_polylinelen);            
                values.set(1, 0.0);
            }
            
            vertices.clear();
            
            double d_ctrl_len = d_polylinelen * values.get(0);//控制弧长
            
            // Example: length 200, size 2, unitScale 1 give tick length 5.6, first_len 10 and
            // second_len 2.8, so ticks stand at 10 and 12.8 from the start and at 190 and 187.2
            // from the far end.
            double first_len = d_polylinelen * 0.05;
            double second_len = d_ctrl_len * 0.5;//控制点间距

            double          d_angle = 90.0;//矢量顺时针转角
            Point2D         pt_temp;
            
            // values[1] chooses which side the ticks point to; acceptPoint sets it to 0 or 1 from
            // the side of the dragged handle.
            if(values.get(1) == 0)
                d_angle = -90;

            double[] d_t = new double[1];

            d_t[0] = 0.0;
            
            Point2D pt_online = new Point2D();
            Point2D pt_tan = new Point2D();
            
            curve.pointAtLength(first_len, d_t, pt_online, pt_tan);

            // The tangent is normalised by its distance from the origin, scaled to the tick
            // length, and turned by d_angle about the on-curve point, so each tick is
            // perpendicular to the curve.
            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());

            // Only the first tick's outer end is exposed as a handle.
            screenPoints.get(0).set(pt_temp);
            //-------------------
            
            curve.pointAtLength(first_len + second_len, d_t, pt_online, pt_tan);
            
            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	
            
            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());
            //-------------------
            
            if(symbolId == 35801  || combineId(4010600 , 2013000000 ) == symbolId)
            {
                // This middle pair straddles the midpoint, second_len apart. Both 35801 and the
                // combined id get it, as in validate.
                curve.pointAtLength(d_polylinelen/2-second_len/2, d_t, pt_online, pt_tan);

                // With the example above these two ticks sit at 98.6 and 101.4, i.e. 100 -/+ 1.4.
                pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

                vertices.add(pt_online.copy());
                vertices.add(pt_temp.copy());
                //-------------------

                curve.pointAtLength(d_polylinelen/2+second_len/2, d_t, pt_online, pt_tan);
                pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

                vertices.add(pt_online.copy());
                vertices.add(pt_temp.copy());
            }
            //-------------------
            
            curve.pointAtLength(d_polylinelen - first_len, d_t, pt_online, pt_tan);

            // The last two ticks mirror the first two, measured back from the far end.
            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());
            //-------------------
            
            curve.pointAtLength(d_polylinelen - first_len - second_len, d_t, pt_online, pt_tan);

            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());

            return true;
        }
        else
        {
            // Too few points leaves the previous placement in place and reports success.
            if(getPointCount() < 2)
                return true;
            
            // Same seeding as applyStyle's default branch, so the fixed indices 0 to 2 and handles
            // 0 to 1 used below exist.
            if(values.size() == 0)
            {
                values.add(0.0);//弧与起点位置比例
                values.add(0.0);//弧高度与线段比例
                values.add(0.0);//弧对称轴与线段夹角 ctrl angle
        
                screenPoints.add(new Point2D(0.0f, 0.0f));
                screenPoints.add(new Point2D(0.0f, 0.0f));

                this.lineInfo.subSymbolCount = 1;
            }
            
            Coordinate        clip = new Coordinate();

            // Only adds an interval when curve has none; index 0 is overwritten by setInterval
            // below.
            if(curve.getIntervalCount() == 0)
            {
                curve.addInterval(clip.start, clip.end);
            }
            curve.clearPoints();
            for(int i  = 0; i <= getPointCount() - 1; i ++)
                curve.insertPoint(points.get(i).copy(), -1);

            curve.acceptValues(pPoint,iCount);
            
            double          d_curve_len = curve.getLength(-1);//总长
            double          d_ctrl_len = 0.0;
            double[]        d_subsymbol_size = new  double[1];
            
            Point2D[]       ptBsplineT = {new Point2D(), new Point2D()};
            Point2D         ptCenter;

            d_subsymbol_size[0] = 0.0;
            // Mode 0 resets the placement to the middle of the curve, at 16% of its length, with
            // no rotation, and discards any handle edits.
            if(getMode() == 0)
            {   
                values.set(0, 0.5);
                values.set(1, 0.16);
                values.set(2, 0.0);

                // Example: length 100, size 2, unitScale 1 give 16, which exceeds the cap 6.615 *
                // 2 = 13.23, so values[1] becomes 0.1323.
                d_subsymbol_size[0] = d_curve_len * values.get(1);
                if(clampSubSymbolSize(d_subsymbol_size))
                    values.set(1, d_subsymbol_size[0] / d_curve_len);
            }
            
            d_ctrl_len = d_curve_len * values.get(1);
            
            // The span is centred on values[0]. With the example, scale = 0.5 - 13.23 / 2 / 100 =
            // 0.43385, so the span starts at 43.385% of the length.
            double scale = values.get(0) - d_ctrl_len / 2 / d_curve_len;

            double[] t = new double[2];

            int[]       i_bezier_index = new int[1];
            double[]    tParam = new double[1];
            tParam[0] = 0.0;
            
            // Clamps the start ratio to [0, 1], since a centre near an end would otherwise push
            // the start off the curve.
            scale = Math.min(1.0,scale);
            scale = Math.max(0.0,scale);  

            ptBsplineT[0] = curve.pointAtScale(scale, i_bezier_index, tParam, true);

            t[0] = tParam[0];
            // pointAtScale returns a segment index and a local parameter, and their sum gives the
            // global parameter that pointAfterDistance and setInterval take.
            t[0] += i_bezier_index[0];

            // Walks d_ctrl_len further along the curve to the end of the span; tParam is reused to
            // receive the end parameter.
            ptBsplineT[1] = curve.pointAfterDistance(t[0], tParam, d_ctrl_len );

            t[1] = tParam[0];

            // Records the span [t0, t1] as interval 0 of curve.
            curve.setInterval(t[0], t[1], 0 );
            
            // The centre is the midpoint of the chord between the span ends, not a point on the
            // curve.
            ptCenter = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[1]);
            
            screenPoints.get(0).set(ptCenter);
            
            if(getMode() == 0)
            {
                // 2 * centre - end equals the span start; rotating it 90 degrees about the centre
                // puts handle 1 perpendicular to the chord, at half the chord length.
                screenPoints.get(1).set(Point2D.minus(Point2D.scaleOf(2.0, ptCenter),ptBsplineT[1]));
                GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(1),90.0);
                
                // The angle is measured from a reference point 10 units to the right of the
                // centre, and 180 minus it is kept as the rotation.
                angles[0] = GeoUtils.arcAngle(screenPoints.get(0), new Point2D(screenPoints.get(0).coords[0]+10.0,screenPoints.get(0).coords[1]), screenPoints.get(1));
                
                angles[0] = 180.0 - angles[0];
                values.set(2,angles[0]);
            }
            else
            {
                // Outside mode 0, handle 1 is placed d_ctrl_len to the left of the centre and
                // rotated by values[2]. This matches acceptPoint, which measures values[2] against
                // a reference point to the left.
                screenPoints.get(1).set(ptCenter);
                screenPoints.get(1).coords[0]-=d_ctrl_len;
                GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(1),values.get(2));
                
                angles[0] = values.get(2);
            }
            anchors[0] = screenPoints.get(0).copy();
            // The sub-symbol size is the span length along the curve.
            sizes[0] = d_ctrl_len;
            
            return true;
        }
    }
    
    //! 由控制点计算成图时的直接型值(如计算符号的大小、角度等)
    @Override
    public boolean validate()
    {
        // The bar branch matches acceptValues except for three points: curve is rebuilt with
        // validate(), the depth comes from getLength(), and values[1] can flip the side.
        if(symbolId == 35900)
        {
           // Unlike acceptValues this branch does not seed values when it is empty, so it relies
           // on applyStyle having added values[0] and values[1].
           if(getPointCount() < 2)
                return true;

            curve.clearPoints();
            for(int i = 0; i <= getPointCount() - 1; i ++)
                curve.insertPoint(points.get(i).copy(), -1);

            curve.validate();
            
            double          d_polylinelen = getLength();
            
            if(getMode() == 0)
            {
                double		d_height = 1.8;
                // Mode 0 fixes the depth at 1.8 * size * unitScale; e.g. size 2, unitScale 1 and
                // length 36 give values[0] = 0.1 and a depth of 3.6.
                values.set(0,d_height*drawAttr.size*drawAttr.unitScale/d_polylinelen);
            }
            
            vertices.clear();
            
            double          d_len_total = curve.getLength(-1);//总长
            double          d_ctrl_dist = d_polylinelen * values.get(0);//控制线长度
            // acceptPoint stores 1.0 when the handle is dragged across the curve; the negative
            // depth mirrors every offset to the other side while the thresholds still use its
            // absolute value.
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1.0 ))
                d_ctrl_dist *= -1;//控制线长度
            
            double          d_len_interval = 0.0;
            double          d_t = 0.0;
            int             iIndex = 0;
            double          d_dist = 0.0;
            Point2D[]       ptBsplineT = {new Point2D(), new Point2D()};
            Point2D         ptTmp;
            double          d_angle = 90;//矢量顺时针转角
            
            //第一条粗线  
            curve.pointAt(0.0,ptBsplineT[0]);
            curve.pointAt(0.01,ptBsplineT[1]);
            d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                return false;

            ptTmp = Point2D.plus(ptBsplineT[0], Point2D.multiply(Point2D.minus(ptBsplineT[1],ptBsplineT[0]),(d_ctrl_dist) / d_dist));
            GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, 360.0 - d_angle);
            
            vertices.add(ptBsplineT[0].copy());
            vertices.add(ptTmp.copy());

            screenPoints.get(0).set(ptTmp);
                    
            // Same forward walk and threshold order as in acceptValues; with depth 3.6 the first
            // threshold is (int)5.4 = 5.
            while(d_t < ( getPointCount() - 1 ))
            {
                curve.pointAt(d_t, ptBsplineT[0]);
                d_t += GeoConstants.STEP;
                curve.pointAt(d_t,ptBsplineT[1]);
                d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                    return false;
                
                d_len_interval += d_dist;
                
                if((int)d_len_interval >= (int)(Math.abs(d_ctrl_dist) * 1.5 ) && iIndex == 0) //第一线上
                {
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]), (d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());

                    ++iIndex;
                }
                else if((int)d_len_interval >= (int)(d_len_total *0.5) && 1 == iIndex ) //第二线上
                {
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]), (d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());
                    
                    ++iIndex;
                }
                else if((int)d_len_interval >= (int)(d_len_total*0.5 + Math.abs(d_ctrl_dist) * 1.5 ) && 2 == iIndex)  //第三线上
                {
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]), (d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());

                    break;
                }
            }
            
            d_t = getPointCount() - 1;
            d_len_interval = 0.0;
            curve.pointAt(d_t, ptBsplineT[0]);
            curve.pointAt(d_t-0.01, ptBsplineT[1]);
            d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                return false;

            ptTmp = Point2D.plus(ptBsplineT[0],Point2D.multiply(Point2D.minus(ptBsplineT[1], ptBsplineT[0]),(d_ctrl_dist) / d_dist));
            GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, d_angle);

            vertices.add(ptBsplineT[0].copy());
            vertices.add(ptTmp.copy());

            // As in acceptValues, handle 0 ends at the end bar's corner.
            screenPoints.get(0).set(ptTmp);

            d_t = getPointCount() - 1;
            d_len_interval = 0.0;
            iIndex = 0;
            // Backward walk for the pair that closes bar 2, as in acceptValues.
            while(d_t >=0)
            {
                curve.pointAt(d_t, ptBsplineT[0]);
                d_t -= GeoConstants.STEP;
                curve.pointAt(d_t, ptBsplineT[1]);
                d_dist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1] );
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0))
                    return false;

                d_len_interval += d_dist;
                
                if( (int)d_len_interval >= (int)(Math.abs(d_ctrl_dist) * 1.5))
                {
                    ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(Point2D.minus(ptBsplineT[0],ptBsplineT[1]),(d_ctrl_dist) / d_dist));
                    GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 360.0 - d_angle);

                    vertices.add(ptBsplineT[1].copy());
                    vertices.add(ptTmp.copy());

                    break;
                }
            }
            
            return true;
        }
        else
        if(symbolId == 35800
           || symbolId == 35801
           || combineId(4010600 , 2013000000 ) == symbolId)
        {
            // The tick branch repeats acceptValues' computation but rebuilds curve with validate()
            // instead of the passed values.
            if(getPointCount() < 2)
                return false;

            curve.clearPoints();
            for(int i  = 0; i <= getPointCount() - 1; i ++)
                curve.insertPoint(points.get(i).copy(), -1);

            curve.validate();
            
            double d_polylinelen = curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_SMALLER( d_polylinelen, 0))
                return false;
            
            if(getMode() == 0)
            {
                // Mode 0 again makes the tick length 2.8 * unitScale * size and selects the -90
                // degree side.
                values.set(0, 2.8 * drawAttr.unitScale * drawAttr.size / d_polylinelen);            
                values.set(1, 0.0);
            }
            
            vertices.clear();
            
            double d_ctrl_len = d_polylinelen * values.get(0);//控制弧长
            
            double first_len = d_polylinelen * 0.05;//0.05
            double second_len = d_ctrl_len * 0.5;//控制点间距

            double          d_angle = 90.0;//矢量顺时针转角
            Point2D         pt_temp;
            
            if(values.get(1) == 0)
                d_angle = -90;

            double[] d_t = new double[1];

            d_t[0] = 0.0;
            
            Point2D pt_online = new Point2D();
            Point2D pt_tan = new Point2D();
            
            curve.pointAtLength(first_len, d_t, pt_online, pt_tan);

            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());

            screenPoints.get(0).set(pt_temp);
            //-------------------
            
            curve.pointAtLength(first_len + second_len, d_t, pt_online, pt_tan);
            
            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	
            
            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());
            //-------------------
            
            if(symbolId == 35801  || combineId(4010600 , 2013000000 ) == symbolId)
            {
                // The middle pair straddles the midpoint, second_len apart, for 35801 and the
                // combined id only.
                curve.pointAtLength(d_polylinelen/2-second_len/2, d_t, pt_online, pt_tan);

                pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

                vertices.add(pt_online.copy());
                vertices.add(pt_temp.copy());
                //-------------------

                curve.pointAtLength(d_polylinelen/2+second_len/2, d_t, pt_online, pt_tan);
                pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

                vertices.add(pt_online.copy());
                vertices.add(pt_temp.copy());
            }
            //-------------------
            
            curve.pointAtLength(d_polylinelen - first_len, d_t, pt_online, pt_tan);

            // The far-end ticks sit first_len and first_len + second_len back from the end.
            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());
            //-------------------
            
            curve.pointAtLength(d_polylinelen - first_len - second_len, d_t, pt_online, pt_tan);

            pt_temp = Point2D.plus(pt_online, Point2D.multiply(pt_tan, d_ctrl_len / GeoUtils.distance(pt_tan,new Point2D(0.0f, 0.0f))));
            GeoUtils.rotatePointAbout(pt_online, pt_temp, d_angle);	

            vertices.add(pt_online.copy());
            vertices.add(pt_temp.copy());

            return true;
        }
        else
        {
            // The default branch matches acceptValues' default branch, with curve rebuilt by
            // validate().
            if(getPointCount() < 2)
                return true;
            
            if(values.size() == 0)
            {
                values.add(0.0);//弧与起点位置比例
                values.add(0.0);//弧高度与线段比例
                values.add(0.0);//弧对称轴与线段夹角 ctrl angle
        
                screenPoints.add(new Point2D(0.0f, 0.0f));
                screenPoints.add(new Point2D(0.0f, 0.0f));

                this.lineInfo.subSymbolCount = 1;
            }
            
            Coordinate        clip = new Coordinate();

            if(curve.getIntervalCount() == 0)
            {
                curve.addInterval(clip.start, clip.end);
            }
            
            curve.clearPoints();
            for(int i  = 0; i <= getPointCount() - 1; i ++)
                curve.insertPoint(points.get(i).copy(), -1);

            curve.validate();

            double          d_curve_len = curve.getLength(-1);//总长
            double          d_ctrl_len = 0.0;
            double[]        d_subsymbol_size = new  double[1];
            
            Point2D[]       ptBsplineT = {new Point2D(), new Point2D()};
            Point2D         ptCenter;

            d_subsymbol_size[0] = 0.0;
            if(getMode() == 0)
            {   
                // Mode 0 defaults: centre at half the length, size 16% of the length, rotation 0.
                values.set(0, 0.5);             
                values.set(1, 0.16);
                values.set(2, 0.0);

                d_subsymbol_size[0] = d_curve_len * values.get(1);
                if(clampSubSymbolSize(d_subsymbol_size))
                    values.set(1, d_subsymbol_size[0] / d_curve_len);//设置控制线弧直径
            }
            
            d_ctrl_len = d_curve_len * values.get(1);
            
            // Start ratio of the span, centred on values[0], before clamping to [0, 1].
            double scale = values.get(0) - d_ctrl_len / 2 / d_curve_len;

            double[] t = new double[2];

            int[]       i_bezier_index = new int[1];
            double[]    tParam = new double[1];
            tParam[0] = 0.0;
            
            scale = Math.min(1.0,scale);
            scale = Math.max(0.0,scale);  

            ptBsplineT[0] = curve.pointAtScale(scale, i_bezier_index, tParam, true);

            t[0] = tParam[0];
            t[0] += i_bezier_index[0];

            ptBsplineT[1] = curve.pointAfterDistance(t[0], tParam, d_ctrl_len );

            t[1] = tParam[0];

            curve.setInterval(t[0], t[1], 0 );
            
            ptCenter = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[1]);
            
            screenPoints.get(0).set(ptCenter);
            
            if(getMode() == 0)
            {
                // Reflecting the span end through the centre gives the span start, and the 90
                // degree turn sets handle 1 perpendicular to the chord.
                screenPoints.get(1).set(Point2D.minus(Point2D.scaleOf(2.0, ptCenter),ptBsplineT[1]));
                GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(1),90.0);
                
                angles[0] = GeoUtils.arcAngle(screenPoints.get(0), new Point2D(screenPoints.get(0).coords[0]+10.0,screenPoints.get(0).coords[1]), screenPoints.get(1));
                
                angles[0] = 180.0 - angles[0];
                values.set(2,angles[0]);
            }
            else
            {
                // Handle 1 is placed left of the centre by the span length, then rotated by the
                // stored angle.
                screenPoints.get(1).set(ptCenter);
                screenPoints.get(1).coords[0]-=d_ctrl_len;
                GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(1),values.get(2));
                
                angles[0] = values.get(2);
            }
            anchors[0] = screenPoints.get(0).copy();
            sizes[0] = d_ctrl_len;
            return true;
        }
    }
    
    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom)
    {
        // Starts inverted (left/top at +LARGE_VALUE, right/bottom at -LARGE_VALUE), so the first
        // real coordinate always replaces each bound.
        BoundingBox cbbox = new BoundingBox();
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

        // The output arrays are also inverted before curve writes to them; any bound curve leaves
        // unset stays inverted and is ignored by the min/max below.
        dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
        dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;

        curve.computeBoundingBox(dLeft,dTop,dRight,dBottom);
            
        // top takes the minimum y and bottom the maximum, so y grows downward in this box.
        cbbox.left = Math.min(dLeft[0], cbbox.left);
        cbbox.top = Math.min(dTop[0],  cbbox.top);
        cbbox.right = Math.max(dRight[0],cbbox.right);
        cbbox.bottom = Math.max(dBottom[0],cbbox.bottom);
        
         // Bars and ticks extend the box by every computed vertex, including their offset points.
         if(symbolId == 35900)
        {
            for( int i = 0; i  < vertices.size(); ++i )
            {
                cbbox.left = Math.min(vertices.get(i).coords[0],  cbbox.left);
                cbbox.top = Math.min(vertices.get(i).coords[1],  cbbox.top);
                cbbox.right = Math.max(vertices.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(vertices.get(i).coords[1],cbbox.bottom);
            }
        }
        else
        if(symbolId == 35800
           || symbolId == 35801
           || combineId(4010600 , 2013000000 ) == symbolId)
        {
            for( int i = 0; i  < vertices.size(); ++i )
            {
                cbbox.left = Math.min(vertices.get(i).coords[0],  cbbox.left);
                cbbox.top = Math.min(vertices.get(i).coords[1],  cbbox.top);
                cbbox.right = Math.max(vertices.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(vertices.get(i).coords[1],cbbox.bottom);
            }
        }
        else
        {
            // In the default branch the handles (sub-symbol centre and rotation handle) extend the
            // box instead.
            for(int i = 0; i < screenPoints.size(); i ++)
            {
                cbbox.left = Math.min(screenPoints.get(i).coords[0],  cbbox.left);
                cbbox.top = Math.min(screenPoints.get(i).coords[1],  cbbox.top);
                cbbox.right = Math.max(screenPoints.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(screenPoints.get(i).coords[1],cbbox.bottom);
            }
        }
        
        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;
        
        // Always reports success, even when curve and the point lists contributed nothing and the
        // box stays inverted.
        return true;
    }

    // 接受用户一个绘制点后动态计算其它绘制点(如计算符号的大小、角度等)
    @Override
    public boolean acceptPoint(double x, double y, int iIndex)
    {
        // Indices outside the handle list are ignored but still reported as success.
        if(iIndex < 0 || iIndex >= getScreenPointCount())
            return true;
        
        if(symbolId == 35900)
        {
            Point2D     ptCtrlNew = new Point2D(x, y);
            
            if(iIndex == 0) 
            {
                //第一控制点为距离线段的 内外
                double[] d_t_min = {GeoConstants.LARGE_VALUE};
                double[] d_dist_min = {GeoConstants.LARGE_VALUE};
                
                Point2D[]     ptVertex = {new Point2D(), new Point2D()};
                
                // Finds the curve parameter and distance of the curve point nearest the dragged
                // handle.
                curve.nearestPoint(ptCtrlNew,d_t_min, d_dist_min);
                
                double          d_dist_head = getLength();
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_head,0))
                    return false;
                
                curve.pointAt(d_t_min[0], ptVertex[0]);

                double          d_ctrl_dist = GeoUtils.distance(ptCtrlNew, ptVertex[0]);

                // Depth ratio = handle's distance from the curve / line length; e.g. 4 units from
                // a 40-unit line gives 0.1.
                values.set(0,d_ctrl_dist / d_dist_head);
                
                // An angle above 180 degrees, measured at the nearest curve point from the handle
                // to the first control point, means the handle is on the flipped side; validate
                // then negates the depth.
                double 			d_angle = GeoUtils.arcAngle(ptVertex[0] ,ptCtrlNew, points.get(0));

                values.set(1,  0.0 );

                if(d_angle > 180.0)
                    values.set(1,  1.0);
            }       
        }
        else
        if(symbolId == 35800
           || symbolId == 35801
           || combineId(4010600 , 2013000000 ) == symbolId)
        {
            Point2D     ptCtrlNew = new Point2D(x, y);
            
            if(iIndex == 0)
            {
                double[] d_t_min = {GeoConstants.LARGE_VALUE};
                double[] d_dist_min = {GeoConstants.LARGE_VALUE};
                
                curve.nearestPoint(ptCtrlNew,d_t_min, d_dist_min);
                
                double          d_dist_total = curve.getPolylineLength(-1);
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_total,0))
                    return false;
                
                // The tick length ratio comes straight from the handle's distance to the curve,
                // divided by the polyline length.
                values.set(0,d_dist_min[0] / d_dist_total); 
                
                double          d_dist_head = GeoUtils.distance(points.get(0), points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_head,0))
                    return false;

                Point2D[]       ptVertex = {new Point2D(), new Point2D()};
                
                curve.pointAt(d_t_min[0], ptVertex[0]);
                // The side test is the same as for bars: above 180 degrees selects values[1] = 1,
                // so the ticks turn +90 degrees instead of -90.
                double 			d_angle = GeoUtils.arcAngle(ptVertex[0] ,ptCtrlNew, points.get(0));

                if(d_angle > 180.0)
                    values.set(1, 1.0);
                else
                    values.set(1, 0.0);
            }
        }
        else
        {
            Point2D     ptCtrlNew = new Point2D(x, y);
            
            if(iIndex == 0)
            {
            // 第一控制点可沿原曲线移动，设置比例位置
            double[] d_t_min = {GeoConstants.LARGE_VALUE};
            double[] d_dist_min = {GeoConstants.LARGE_VALUE};

            // Handle 0 slides along the curve: only the parameter of the nearest curve point is
            // used.
            curve.nearestPoint(ptCtrlNew,d_t_min, d_dist_min);

            double  d_curve_len = curve.getLength(-1);//总长
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len ,0))
                return false;
                
            double  d_dist_ctrl = curve.getLengthAt(d_t_min[0]);
            
            // Stores the arc length up to that point as a ratio; e.g. 30 along a 120-unit curve
            // gives 0.25, which becomes the sub-symbol centre at the next recompute.
            values.set(0,d_dist_ctrl/d_curve_len);
            }
            else if(1 == iIndex)
            {
                // 第二控制点设置弧的高度和角度
                double  d_curve_len = curve.getLength(-1);//总长
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len ,0))
                    return false;
                
                // The size ratio is the handle's distance from handle 0, the current centre,
                // divided by the curve length.
                double          d_ctrl_len = GeoUtils.distance(ptCtrlNew, screenPoints.get(0));

                values.set(1, d_ctrl_len/d_curve_len);

                // The rotation is measured against a point 100 units to the left of the centre,
                // the same leftward baseline used when handle 1 is rebuilt from values[2].
                double 			d_angle = GeoUtils.arcAngle(screenPoints.get(0), ptCtrlNew, new Point2D(screenPoints.get(0).coords[0] - 100.0,screenPoints.get(0).coords[1]));

                values.set(2, d_angle); //角度
            }
        }
        
        return true;
    }
    
    /**
     * Caps a sub-symbol size held in a one-element array at 6.615 * size * unitScale; it returns
     * true only when it lowered the value, which tells the caller to rewrite values[1].
     */
    boolean clampSubSymbolSize(double[] dSubSymbolSize)
    {
        // Example: size 2 and unitScale 1 give a cap of 13.23; a size of 16 is lowered to 13.23,
        // while a size of 10 is left unchanged and the method returns false.
        double d_subsymbol_limit = 6.615 * drawAttr.size * drawAttr.unitScale;

        if(GT_GeoArithmetic.GM_DOUBLE_LARGER(dSubSymbolSize[0] , d_subsymbol_limit))
        {
            dSubSymbolSize[0] = d_subsymbol_limit;
            
            return true;
        }
        
        return false;
    }
}
