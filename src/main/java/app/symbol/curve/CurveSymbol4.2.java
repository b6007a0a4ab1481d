package app.symbol.curve;

import app.draw.shape.BezierPolyline;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import com.syvatec.common.GT_GeoArithmetic;

/**
 * Turns a dragged control point into length-relative parameters in values, chosen by symbolId and
 * control index.
 */
public class CurveSymbol4 extends LineSymbol {
    /**
     * Must be non-null before acceptPoint runs for the curve-based ids, which dereference it.
     */
    private BezierPolyline curve;

    //根据拖动后的控制点位置更新符号的比例参数
    @Override
    public boolean acceptPoint(double x, double y, int iIndex)
    {
    	Point2D ptCtrlNew = new Point2D(x,y);
    	// An out-of-range index, an unhandled index or an unlisted symbolId all fall through to
    	// return true with values unchanged.
    	if (iIndex >= 0 && iIndex < getScreenPointCount())
    	{
    		
    		if(26104 == this.symbolId){
        		if (iIndex == 0)
        		{
        			Point2D[] ptPoint = {new Point2D(), new Point2D()};
        			ptPoint[0] = points.get(0).copy();
        			ptPoint[1] = points.get(1).copy();
        			// Rotates about points[0] so that points[1] lands on the +x axis; the point 10
        			// units to the right only fixes the horizontal reference. Afterwards the x
        			// difference is the segment length.
        			double d_angle = GeoUtils.arcAngle(ptPoint[0], new Point2D(ptPoint[0].coords[0] + 10,ptPoint[0].coords[1]), ptPoint[1]);
        			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
        			GeoUtils.rotatePointAbout(ptPoint[0], ptCtrlNew, d_angle);
        			
        			// A zero-length segment would divide by zero, so the drag is refused and
        			// values stay unchanged.
        			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptPoint[1].coords[0]-ptPoint[0].coords[0] , 0)){
        				return false;
        			}
        			// Both ratios share the along-axis length, and abs drops the side. For
        			// example, length 100 and a control at (30, 20) relative to points[0] give 0.3
        			// and 0.2.
        			values.set(0, Math.abs(ptCtrlNew.coords[0] - ptPoint[0].coords[0]) / (ptPoint[1].coords[0]-ptPoint[0].coords[0]));		
        			values.set(1, Math.abs(ptCtrlNew.coords[1] - ptPoint[0].coords[1]) / (ptPoint[1].coords[0]-ptPoint[0].coords[0]));
        			}
    		}
    		else if (23900 == this.symbolId||combineId(2150900, 2013000000) == this.symbolId)
            {
                if(iIndex == 0 ){
        			// Stores only a sign, -1 or 1, chosen by GeoUtils.isReflexAngle, not a
        			// distance.
        			if(GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
        				values.set(0, -1);	
        			else
        				values.set(0, 1);
                }
            }
    		else if (28100 == this.symbolId||26500 == this.symbolId)
    		{
    			if (iIndex == 0)
    			{
    				Point2D[] ptPoint = new Point2D[2];
    				ptPoint[0] = points.get(0).copy();
    				ptPoint[1] = points.get(1).copy();
    				
    				//将其中一个端点及对应高度点都移到另一端点正右方（当量状态下），后期好以高度占长度百分比计算比例
    				double d_angle = GeoUtils.arcAngle(ptPoint[0], new Point2D(ptPoint[0].coords[0] + 10,ptPoint[0].coords[1]), ptPoint[1]);
    				
    				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
    				GeoUtils.rotatePointAbout(ptPoint[0], ptCtrlNew, d_angle);
    				
    				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptPoint[1].coords[0] - ptPoint[0].coords[0], 0)){
        				return false;
        			}
    				
                    double d_scale1 = Math.abs(ptCtrlNew.coords[1] - ptPoint[0].coords[1]) / (ptPoint[1].coords[0] -ptPoint[0].coords[0]);
                    values.set(0, d_scale1);
                    // values[0] holds only the magnitude. The side goes in values[1]: 1 when the
                    // rotated control lies above the axis, otherwise 0.
                    if(GT_GeoArithmetic.GM_DOUBLE_LARGER((ptCtrlNew.coords[1] - ptPoint[0].coords[1]) / (ptPoint[1].coords[0] -ptPoint[0].coords[0]), 0))
                    	values.set(1, 1);
                    else
                    	values.set(1, 0);
    			}
    		}
    		else if (24700 == this.symbolId||combineId(2151102, 2013000000) == this.symbolId||combineId(2152500, 2013000000) == this.symbolId)
            {
                if(iIndex == 0 ){
                	Point2D ptPos = new Point2D();
                	double d_dist = GeoUtils.arcDeviation(points.get(0), points.get(1), ptCtrlNew, ptPos);
                	double d_head_len = GeoUtils.distance(points.get(0), points.get(1));
                	if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_head_len, 0))//判断起点与终点是否在同一点上,是则返回
                    	return false;
                	values.set(0, d_dist / d_head_len);
                }
            }
    		else if (24600 == this.symbolId)
            {
                if(iIndex == 0){
                	Point2D ptPos = new Point2D();
                	GeoUtils.arcDeviation(points.get(0), points.get(1), ptCtrlNew, ptPos);
                    // Uses the distance along the segment to the projected point, not the
                    // deviation that arcDeviation returns.
                    double d_dist = GeoUtils.distance(points.get(0), ptPos);
                    double d_head_len = GeoUtils.distance(points.get(0), points.get(1));
                    if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_head_len, 0))//判断起点与终点是否在同一点上,是则返回
                    	return false;
                    double d_tmp = d_dist / d_head_len;
                    // Ratios of zero or above one half are rejected. Otherwise the loop snaps to
                    // the largest 1/i, for i from 2 to 100, that does not exceed the ratio. For
                    // example, 0.3 gives 1/4 = 0.25. A ratio below 1/100 matches no i, so
                    // values[0] stays as it was.
                    if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_tmp, 0) || d_tmp > 0.5)
                    	return false;
                    //取不大于当前比例的最大 1/i 作为比例
                    for (int i = 2; i <= 100; ++i)
                    {
                        double d_scale = 1.0 / i;
                        if (d_tmp > d_scale || GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_tmp, d_scale))
                        {
                            values.set(0, d_scale);
                            break;
                        }
                    }
                }
                else if(1 == iIndex){
                	Point2D ptPos = new Point2D();
                	double d_dist = GeoUtils.arcDeviation(points.get(0), points.get(1), ptCtrlNew, ptPos);
                	double d_head_len = GeoUtils.distance(points.get(0), points.get(1));
                	if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_head_len, 0))//判断起点与终点是否在同一点上,是则返回
                    	return false;
                	values.set(1, d_dist / d_head_len);
                	
                	//根据夹角是否小于90度，参数取1或0
                	if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(GeoUtils.arcAngle(points.get(0), points.get(1), ptCtrlNew), 90))
                		values.set(2, 1);
                	else
                		values.set(2, 0);
                }
            }
    		else if (24400 == this.symbolId||combineId(2151101, 2013000000) == this.symbolId)
            {
                if(iIndex == 0){
                	double[] d_dist = {0};
                	double[] d_t = {0.0};
                	curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                	double d_bspline = curve.getLengthAt(d_t[0]);
                	//长度需大于某一个值时起作用
                	if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_bspline, 0.5)){
                		values.set(0,  d_bspline / curve.getLength(-1));
                		}
                }
    			else if(1 == iIndex){
        			double d_curelen = curve.getLength(-1);
    				double[] d_dist1 = {0};
    				double[] d_t1 = {0.0};
    				curve.nearestPoint(ptCtrlNew, d_t1, d_dist1);
    				// Distances under 5 leave values[1] unchanged.
    				if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist1[0], 5))
    					values.set(1, d_dist1[0] / d_curelen);
    			}
            }
    		else if (24300 == this.symbolId||combineId(2151100, 2013000000) == this.symbolId||24301 == this.symbolId||combineId(2151103, 2013000000) == this.symbolId)
            {
    			double d_curvelen = curve.getPolylineLength(-1);
	    		// A degenerate curve accepts the drag without changing values, unlike the
	    		// straight-segment branches, which return false.
	    		if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen, 0)){
					return true;
					}
    			if(1 == iIndex){
	    			double[] d_dist = {0};
	    			double[] d_t = {0};
	    			curve.nearestPoint(ptCtrlNew, d_t, d_dist);
	    			values.set(1, d_dist[0]/d_curvelen);//通过最短距离与曲线长度之比来记录位置
    			}
    			else if(iIndex == 0){
    				double[] d_dist = {0};
	    			double[] d_t = {0};
	    			curve.nearestPoint(ptCtrlNew, d_t, d_dist);
					double d_len = curve.getLengthAt(d_t[0]) ;
					
					values.set(2, d_len/d_curvelen);
    			}
            }
    		
    		else if (23500 == this.symbolId||combineId(2150800, 2013000000) == this.symbolId)
            {
    			double d_polyline_len = curve.getPolylineLength(-1);
	    		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)){
					return true;
					}
    			if(iIndex == 0){
    				double[] d_dist = {0};
    				double[] d_t = {0};
        			Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    // Stores half the distance-to-length ratio. For example, distance 20 on length
                    // 100 gives 0.1.
                    values.set(0, d_dist[0]/2/d_polyline_len);
                    // Steps one fifth of the way to the next whole parameter to get a second point
                    // just ahead on the same segment. For example, d_t = 2.3 gives 2.3 + (3 - 2.3)
                    // / 5 = 2.44, and d_t = 2.0 gives 2.2.
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1);	
                    else
                    	values.set(1, 0);
    				}
    			else if(1 == iIndex){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				curve.nearestPoint(ptCtrlNew, d_t, d_dist);
					d_dist[0] = curve.getLengthAt(d_t[0]);
					values.set(2, d_dist[0] / 2 / d_polyline_len);
    				}
            }
    		
    		else if (23300 == this.symbolId||combineId(2150706, 2013000000) == this.symbolId)
            {
    			double d_polyline_len = curve.getPolylineLength(-1);
	    		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)){
					return true;
					}
    			if(1 == iIndex){
    				double[] d_dist = {0};
    				double[] d_t = {0};
        			curve. nearestPoint(ptCtrlNew, d_t, d_dist);
					d_dist[0] = curve.getLengthAt(d_t[0]);
					// Lengths of 0.01 or less are ignored rather than stored.
					if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist[0], 0.01)){
						return true;
					}
					values.set(2, d_dist[0] / d_polyline_len/2);
    				}
    			else if(iIndex == 0){
    				double[] d_dist = {0};
    				double[] d_t = {0};
        			Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist[0], 0.01)){
                        return true;
                    }
                    values.set(0, d_dist[0]/d_polyline_len);
                    //取当前段内稍后的参数位置,用于判断控制点在线的哪一侧
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1);	
                    else
                    	values.set(1, 0);
    				}
                
            }
    		else if (23300 == this.symbolId||23100 == this.symbolId||combineId(2150706, 2013000000) == this.symbolId||combineId(2150702, 2013000000) == this.symbolId
    				||23101 == this.symbolId||combineId(2150701, 2013000000) == this.symbolId||23102 == this.symbolId||combineId(2150700, 2013000000) == this.symbolId
    				||23200 == this.symbolId||combineId(2150703, 2013000000) == this.symbolId||23201 == this.symbolId||combineId(2150704, 2013000000) == this.symbolId
    				||23400 == this.symbolId||combineId(2150705, 2013000000) == this.symbolId)
            {
    			double d_polyline_len = curve.getPolylineLength(-1);
	    		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)){
					return true;
					}
    			
    			if(iIndex == 0 ){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				curve.nearestPoint(ptCtrlNew, d_t, d_dist);
    				d_dist[0] = curve.getLengthAt(d_t[0]);
    				values.set(2, d_dist[0] / d_polyline_len);
    				}
    			else if(iIndex == 1 ){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    values.set(0, d_dist[0]/2/d_polyline_len);
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1);	
                    else
                    	values.set(1, 0);
                    }
            }
    		
    		else if (22100 == this.symbolId||combineId(2150100, 2013000000) == this.symbolId||23700 == this.symbolId)
            {
                double d_polyline_len = curve.getPolylineLength(-1);
    			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polyline_len, 0))
    				return true;
                if(iIndex == 0 ){	
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
    				double d_len = GeoUtils.distance(points.get(0), pt_online);
    				// Uses the straight distance from points[0] to the foot on the curve, not the
    				// arc length, and doubles it. For example, 30 on length 120 gives 0.5.
    				values.set(2, d_len * 2 / d_polyline_len);
    				}
    			else if(iIndex == 1 ){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    values.set(0, d_dist[0]/d_polyline_len);
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1);	
                    else
                    	values.set(1, 0);
                    }
            }
    		
		    
        }
    		
    	return true;
    }
}
