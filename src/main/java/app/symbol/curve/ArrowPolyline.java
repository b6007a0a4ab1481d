/*
 * Builds and draws a polyline symbol: a short tick at each vertex, one arrow along the line, and,
 * in one drawing mode, a gap at each segment's middle with a sub-symbol drawn in it. validate()
 * turns the vertices and the ratios held in values into geometry (tick ends, the arrow's two
 * points, gap points, marker centres and angles) and into the handles in screenPoints. drawBody()
 * only renders what validate() last built, so validate must run after points or values change.
 * acceptPoint() maps a dragged handle back to a ratio or side flag in values, read by the next
 * validate().
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import app.draw.shape.OffsetPolyline;
import app.gis.line.LineSymbol;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

import java.util.Vector;

/**
 * 折线符号：各节点带短线，线上带箭头，各段中间带标志
 */
public class ArrowPolyline extends LineSymbol
{
	/**
	 * Sized to match lineInfo.maxPointCount; validate refuses more than 30 points, so every vertex index fits
	 * these arrays.
	 */
	private Point2D []startPoints=new Point2D[30];
	/**
	 * Free end of each vertex's tick; startPoints[i] holds the vertex itself.
	 */
	private Point2D []endPoints=new Point2D[30];
	/**
	 * Arrow drawn on the line: its point 0 is the base on the polyline, point 1 the tip, both set
	 * by validate.
	 */
	private ArrowElement drawer;
	/**
	 * Filled in fours per segment: segment start, gap start, gap end, segment end.
	 */
	private Vector<Point2D> markerPoints=new Vector<Point2D>();//中间标志点
	private Vector<Double> markerAngles=new Vector<Double>();//中间标志点角度
	private Vector<Point2D> markerCenters=new Vector<Point2D>();//中间标志点中心点
	private OffsetPolyline tool;

	/**
	 * Prefilling the point arrays keeps drawing and computeBoundingBox off null before the first
	 * validate.
	 */
	public ArrowPolyline()
	{
		lineInfo.maxPointCount=30;
		lineInfo.minPointCount=2;
		drawer = new ArrowElement(false,true);
		tool = new OffsetPolyline();
		for(int i=0;i<30;i++)
		{
			startPoints[i] = new Point2D(0,0);
			endPoints[i] = new Point2D(0,0);
		}
		lineInfo.subSymbolCount=1;
		applyStyle(0,false);
	}
	
	@Override
	public void applyStyle(int iPointCount, boolean bClosed)
	{
		// values layout: 0 tick length over total length, 1 arrow distance over total length, 2
		// arrow height in tick lengths, 3 half-gap over first segment length, then one side flag
		// per vertex from index 4.
		reset();
		values.add(0.2);//短线长度
		values.add(0.4);//箭头位置 
		values.add(-0.2);//箭头高度
		values.add(0.1);//标志宽度
		int i_pointcount = iPointCount;
		// With no count given, flags are made for all 30 possible vertices so any vertex i finds
		// values[i+4].
		if(i_pointcount==0)
			i_pointcount = lineInfo.maxPointCount;
		//各点短线左右指向
		for(int i=0;i<i_pointcount;i++)
		{
			values.add(Double.valueOf(0.0));
		}
		
		drawer.applyStyle(0, false);
		// For the two ids tested here the arrow gets type 2 and its own values; other ids keep
		// drawer's defaults.
		if(symbolId == 42300||symbolId==combineId(3031500, 2013000000))
		{
			drawer.setArrowType(2);
			drawer.setValue(0.4, 0);
			drawer.setValue(0.1, 1);
		}
		// Placeholders for base and tip; validate's setPoint at indices 0 and 1 needs them to
		// exist.
		drawer.insertPoint( new Point2D(0, 0),  -1);
		drawer.insertPoint( new Point2D(0, 0),  -1);
	}
	
	/**
	 * Gapped rendering: each segment breaks at its middle and the sub-symbol is drawn there,
	 * turned to the segment's angle.
	 */
	boolean drawWithArrows(Canvas pGraphics, boolean bDrawMainLine)
	{
		Path path = new Path();
		Path SubPath = new Path();
		
		int i_color = drawAttr.color;
		// drawAttr.transparency is a transparency percentage. For example, 25 gives 255*75/100 = 191 with
		// integer division.
		int i_alpha = GT_GeoArithmetic.GIS_ROUND(255*(100 - drawAttr.transparency )/100); 
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setColor((i_alpha<<24)|(i_color&0xffffff));
		pen.setStrokeWidth((float)(drawAttr.lineWidth));
		pen.setStyle(Paint.Style.STROKE);
		
		int i=0;
		// Interior ticks are stroked directly; only the first and last ticks join the path passed
		// to draw().
		for( i=1;i<getPointCount()-1;i++)
		{
			pGraphics.drawLine((float)(startPoints[i].coords[0]),(float)(startPoints[i].coords[1]),(float)(endPoints[i].coords[0]),(float)(endPoints[i].coords[1]),pen);
		}
		
		path.moveTo((float)(startPoints[0].coords[0]),(float)(startPoints[0].coords[1]));
		path.lineTo((float)(endPoints[0].coords[0]),(float)(endPoints[0].coords[1]));
		 
		// Four points per segment make two pieces: start to gap start, gap end to segment end.
		for( i=0;i<markerPoints.size()-1;i+=4)
		{
			SubPath.reset();
			SubPath.moveTo((float)(markerPoints.get(i).coords[0]),(float)(markerPoints.get(i).coords[1]));
			SubPath.lineTo((float)(markerPoints.get(i+1).coords[0]),(float)(markerPoints.get(i+1).coords[1]));
			path.addPath(SubPath);
			SubPath.reset();
			SubPath.moveTo((float)(markerPoints.get(i+2).coords[0]),(float)(markerPoints.get(i+2).coords[1]));
			SubPath.lineTo((float)(markerPoints.get(i+3).coords[0]),(float)(markerPoints.get(i+3).coords[1]));
			path.addPath(SubPath);
		}
		
		SubPath.reset();
		path.moveTo((float)(startPoints[getPointCount()-1].coords[0]),(float)(startPoints[getPointCount()-1].coords[1]));
		path.lineTo((float)(endPoints[getPointCount()-1].coords[0]),(float)(endPoints[getPointCount()-1].coords[1]));
		path.addPath(SubPath);
		
		// The arrow takes this symbol's attributes with its outline off, so only its body is
		// drawn.
		draw(pGraphics, path, false, 0);
		drawer.applyDrawAttr(getDrawAttr());
		drawer.getDrawAttr().drawOutline = false;
		drawer.drawBody(pGraphics, false);
		// anchors[0] and angles[0] are overwritten per marker, so one sub-symbol slot places a
		// copy at every segment centre.
		for(i=0; i<markerCenters.size();++i)
		{
			anchors[0] = markerCenters.get(i).copy();
			angles[0] = markerAngles.get(i).doubleValue();
			drawSymbols(  pGraphics  ,drawAttr.size );
		}
		return true;
	}
	
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
	{	
		// Any other sub-symbol id takes the gapped drawing; with this id segments are drawn whole
		// and no sub-symbols appear.
		if(drawAttr.subSymbolId1!=2000299999)
		{
			return drawWithArrows( pGraphics,  bDrawMainLine);
		}
 
		Path path = new Path();
		Path SubPath = new Path();
		 
		int i_color = drawAttr.color;
		int i_alpha = GT_GeoArithmetic.GIS_ROUND(255*(100 - drawAttr.transparency )/100); 
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setColor((i_alpha<<24)|(i_color&0xffffff));
		pen.setStrokeWidth((float)(drawAttr.lineWidth));
		pen.setStyle(Paint.Style.STROKE);
		
		int i=0;
		for( i=1;i<getPointCount()-1;i++)
		{
			pGraphics.drawLine((float)(startPoints[i].coords[0]),(float)(startPoints[i].coords[1]),(float)(endPoints[i].coords[0]),(float)(endPoints[i].coords[1]),pen);
		}
		path.moveTo((float)(startPoints[0].coords[0]),(float)(startPoints[0].coords[1]));
		path.lineTo((float)(endPoints[0].coords[0]),(float)(endPoints[0].coords[1]));
		
		for(i = 0; i < getPointCount()-1;i++)
		{
			SubPath.reset();		
			SubPath.moveTo((float)(points.get(i).coords[0]),(float)(points.get(i).coords[1]));
			SubPath.lineTo((float)(points.get(i+1).coords[0]),(float)(points.get(i+1).coords[1]));
			path.addPath(SubPath);
		}

		SubPath.reset();
		path.moveTo((float)(startPoints[getPointCount()-1].coords[0]),(float)(startPoints[getPointCount()-1].coords[1]));
		path.lineTo((float)(endPoints[getPointCount()-1].coords[0]),(float)(endPoints[getPointCount()-1].coords[1]));
		path.addPath(SubPath);
		
		draw(pGraphics, path, false, 0);
		drawer.applyDrawAttr(getDrawAttr());
		drawer.getDrawAttr().drawOutline = false;
		drawer.drawBody(pGraphics, false);
		
		return true;
	}
	
	/**
	 * Rebuilds derived geometry from points and values. Returns false, part-done, when a needed
	 * segment has zero length or the arrow lands exactly on a segment's end vertex; a zero total
	 * length returns true with the lists cleared.
	 */
	@Override
	public boolean validate()
	{
		double d_polylinelen;
		double d_shortline_len;
		Point2D ptTemp=new Point2D();
		double d_tmp=0;
		double d_arrow_dist;
		double d_arrow_height;
		double d_len_first;
		double d_markerwidth;
		Point2D pt_ctrl;
		
		int i1=0;
		int i_pointcount=0;

		i_pointcount = getPointCount();
		// A point count outside [lineInfo.minPointCount, lineInfo.maxPointCount] returns true without rebuilding, so the
		// previous geometry stays.
		if(i_pointcount < lineInfo.minPointCount || (i_pointcount > lineInfo.maxPointCount && lineInfo.maxPointCount != 0))
		{
			return true;
		}	
		
		screenPoints.clear();
		markerCenters.clear();
		markerAngles.clear();
		markerPoints.clear();
		// Fresh vertex copies keep the tool's length and nearest-point queries, also used by
		// acceptPoint, in step with this rebuild.
		tool.clearPoints();
		for(i1=0;i1<i_pointcount;i1++)
		{
			tool.insertPoint(points.get(i1).copy() ,-1);
		}
		tool.validate();
		
		d_polylinelen = tool.partialLength( -1); 
		if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
			return true; 
		// Handles 0 to 3 come first, so the tick end of vertex i lands at index 4+i, matching its
		// flag in values and acceptPoint's index rule.
		screenPoints.add(new Point2D(0.0, 0.0));//0>短线端点延长点
		screenPoints.add(new Point2D(0.0, 0.0));//1>箭头位置点
		screenPoints.add(new Point2D(0.0, 0.0));//2>箭头尖点
		screenPoints.add(new Point2D(0.0, 0.0));//3>中间标志控制点
		
		
		d_shortline_len = d_polylinelen * values.get(0).doubleValue();//短线长度 
		
		// Mode 0 derives the tick from symbol size and writes the ratio back; size 1, unitScale 1
		// and total length 26.4 give a tick of 2.64 and values[0] = 0.1.
		if(getMode()==0)//反算短线长度
		{
			d_shortline_len = 2.64*drawAttr.size*drawAttr.unitScale;
			values.set(0, d_shortline_len/d_polylinelen );
		}
		
		for(i1=0;i1<i_pointcount;i1++)
		{
			double d_len=0.0;
			double d_angle=0.0;
			if( i1==0 )//起点处肯定有短线
			{
				startPoints[i1] = points.get(i1).copy();
				// The first tick is perpendicular to the first segment; a flag above 0 picks +90,
				// otherwise -90.
				if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(values.get(i1+4).doubleValue(),0))
				{
					// 左侧向量左转90°
					tool.rotatedPointAt( startPoints[i1], i1,d_shortline_len, -90.0,endPoints[i1] ); 
				}
				else
				{
					// 右侧向量右转90°
					tool.rotatedPointAt( startPoints[i1],i1, d_shortline_len, 90.0,endPoints[i1] ); 
				}
			}
			else if(i_pointcount-1==i1)
			{
				d_len=GeoUtils.distance(points.get(i1),points.get(i1-1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
					return false;
				startPoints[i1] = points.get(i1).copy();
				// The last tick starts one tick length back along the last segment, then turns 90
				// degrees about the vertex, -90 when the flag is above 0.
				endPoints[i1] = Point2D.minus(points.get(i1), Point2D.multiply(Point2D.minus(points.get(i1), points.get(i1-1)), d_shortline_len /d_len));
				
				d_angle = -90.0;
				if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(values.get(i1+4).doubleValue(),0))
				{
					d_angle = 90.0;
				}
				GeoUtils.rotatePointAbout( points.get(i1), endPoints[i1],  d_angle );
			}
			else
			{
				d_len=GeoUtils.distance(points.get(i1),points.get(i1-1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
					return false;
				startPoints[i1] = points.get(i1).copy();
				// Interior ticks start one tick length toward the previous vertex and turn by half
				// the corner angle from arcAngle; only a flag equal to 1 adds 180 to flip sides.
				endPoints[i1] = Point2D.plus(points.get(i1), Point2D.multiply(Point2D.minus(points.get(i1-1), points.get(i1)), d_shortline_len /d_len));
				
				d_angle=GeoUtils.arcAngle(points.get(i1),points.get(i1+1),points.get(i1-1));
				d_angle=d_angle/2;
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(i1+4).doubleValue(),1))
				{
					d_angle+=180.0;//向右偏移角度
				}
				GeoUtils.rotatePointAbout( points.get(i1), endPoints[i1],  d_angle );
				
			}
			 
			if(i1==0)
			{
				// Handle 0 is 2*end - start, twice the tick length out: start (0,0), end (0,1)
				// gives (0,2).
				screenPoints.get(0).set(Point2D.minus(Point2D.scaleOf(2.0, endPoints[0]), startPoints[0]));//0>短线端点延长点
			}

			screenPoints.add(endPoints[i1].copy());
			
		}
		
		d_arrow_dist = d_polylinelen * values.get(1).doubleValue();//箭头位置
		d_arrow_height = d_shortline_len * values.get(2).doubleValue();//箭头高度
		
		// Mode 0 puts the arrow a third along the first segment with height -3 ticks; first
		// segment 9 in total 30 gives distance 3 and values[1] = 0.1.
		if(getMode()==0)//反算箭头位置
		{
			double d_first_len = GeoUtils.distance(points.get(0), points.get(1));
			d_arrow_dist = d_first_len/3;//箭头位置为第一段线段长度的1/3
			values.set(1, d_arrow_dist/d_polylinelen);
			d_arrow_height = -d_shortline_len*3;//高度=3*短线长度
			values.set(2,   -3.0);
		}
		
		double d_len = 0.0;
		// If the arrow distance exceeds the total length no segment matches and the arrow keeps
		// its previous points.
		for(i1=0;i1<i_pointcount-1;i1++)
		{
			double d_angle = 0.0;
			d_tmp = GeoUtils.distance(points.get(i1),points.get(i1+1));
			d_len += d_tmp;
			if (d_len >= d_arrow_dist)
			{
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_tmp, 0.0))
					return false;
				// Steps back from the segment end by the overshoot: segment (0,0)-(10,0), running
				// length 10, distance 4 gives (10,0) + (-10,0)*0.6 = (4,0).
				ptTemp = Point2D.plus(points.get(i1+1), Point2D.multiply(Point2D.minus(points.get(i1), points.get(i1+1)),
					(d_len - d_arrow_dist) / d_tmp));

				drawer.setPoint( ptTemp.copy(), 0);//设置箭头位置点
				screenPoints.get(1).set(ptTemp);
				
				d_angle = -90.0;
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len - d_arrow_dist, 0.0))
					return false;
				
				// The offset has length |height| along the segment, forward for a negative height,
				// then turns -90 degrees about the base.
				Point2D ptArrowHead = Point2D.minus(ptTemp, Point2D.multiply(Point2D.minus(points.get(i1+1), ptTemp),
					d_arrow_height / (d_len - d_arrow_dist)) );//箭头尖部
				GeoUtils.rotatePointAbout( ptTemp, ptArrowHead, d_angle );
				drawer.setPoint( ptArrowHead.copy(), 1);
				screenPoints.get(2).set(ptArrowHead);
				drawer.validate();
				break;
			}
		}
		
		d_len_first = GeoUtils.distance(points.get(0), points.get(1));
		// All segments share this half-gap, taken from the first segment's length; offsets[0] also
		// receives it.
		d_markerwidth = d_len_first*values.get(3).doubleValue();
		for(i1 = 0; i1 < getPointCount()-1;i1++)
		{
			Point2D pt1 = points.get(i1).copy();
			Point2D pt2 = points.get(i1+1).copy();
			Point2D pt_center = GeoUtils.midpoint(pt1, pt2);
			markerCenters.add(pt_center.copy());

			// Angle against a horizontal reference through pt1, stored as 180 minus it; it orients
			// the sub-symbol and handle 3.
			double d_angle = GeoUtils.arcAngle(pt1, new Point2D(pt1.coords[0]+10.0,pt1.coords[1]), pt2);
			d_angle = 180-d_angle;
			markerAngles.add(d_angle);
			
			double d_dist_cur = GeoUtils.distance( pt1, pt2 );
			if(i1 == 0)
			{
				// Handle 3 lies one half-gap from the first segment's centre, along the segment,
				// then turned by the angle plus 90.
				pt_ctrl = Point2D.plus( pt_center, Point2D.multiply(Point2D.minus(pt2, pt1), d_markerwidth/d_dist_cur ));
				GeoUtils.rotatePointAbout( pt_center, pt_ctrl, d_angle+90);
				screenPoints.get(3).set(pt_ctrl);
			}
		 	// A gap fits only when twice the half-gap is under the segment length: length 10,
		 	// half-gap 1 cuts at fractions 0.4 and 0.6, breaking from 4 to 6.
		 	if(GT_GeoArithmetic.GM_DOUBLE_SMALLER( d_markerwidth*2, d_dist_cur))
			{
				markerPoints.add(pt1.copy());//点1
				markerPoints.add(Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), (d_dist_cur/2-d_markerwidth)/d_dist_cur)));//点2
				markerPoints.add(Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), (d_dist_cur/2+d_markerwidth)/d_dist_cur)));//点3
				markerPoints.add(pt2.copy());//点4
			}
 		    else
			{
		 		// Collapsed points give both pieces zero length, so gapped drawing strokes nothing
		 		// for this segment.
		 		markerPoints.add(pt1.copy());//点1
				markerPoints.add(pt1.copy());//点2
				markerPoints.add(pt2.copy());//点3
				markerPoints.add(pt2.copy());//点4
			}
		}
		offsets[0]=d_markerwidth;
		return true;
	}

		
	/**
	 * Outputs start at opposite extremes, take the arrow's own box, then widen by each vertex and
	 * tick end from the last validate; top is the smallest y, bottom the largest.
	 */
	@Override
	public boolean computeBoundingBox(double[]dLeft,double[] dTop,double[] dRight,double[]dBottom)
	{
		BoundingBox cbbox = new BoundingBox();
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
		cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
		dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
		dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
		drawer.computeBoundingBox(dLeft, dTop, dRight, dBottom);
		cbbox.left = Math.min( dLeft[0], cbbox.left);
		cbbox.top = Math.min( dTop[0], cbbox.top);
		cbbox.right = Math.max( dRight[0], cbbox.right);
		cbbox.bottom = Math.max( dBottom[0], cbbox.bottom);
		int i = 0;
		for(i = 0; i < getPointCount();++i)
		{
			cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
			cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
			cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
			cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
			cbbox.left = Math.min(endPoints[i].coords[0], cbbox.left);
			cbbox.top = Math.min(endPoints[i].coords[1], cbbox.top);
			cbbox.right = Math.max(endPoints[i].coords[0], cbbox.right);
			cbbox.bottom = Math.max(endPoints[i].coords[1], cbbox.bottom);
		}
		dLeft[0] = cbbox.left ;
		dTop[0] = cbbox.top;
		dRight[0] = cbbox.right ;
		dBottom[0] = cbbox.bottom;
		return true;
	}
	
	
	/**
	 * Turns dragged handle iIndex at (x, y) into a stored value; false refuses the drag, and
	 * geometry changes only at the next validate.
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex)
	{
		Point2D ptCtrlNew = new Point2D( x,  y);   //0=短线端点，1=箭头位置，2=箭头高度，3=标志宽度
		double d_polylinelen;
		double d_shot_len ;
		double d_arrlen ;
		Point2D pt_temp=new Point2D();
		double d_dist1;
		
		if(tool == null)
		{	
			return false;
		}
		if(iIndex < 0 || iIndex >= 4)
		{	
			// Negative or out-of-range indices are ignored with true; from 4 on, the handle's side
			// sets the vertex flag to 1 or 0.
			if(iIndex<4|| iIndex>getScreenPointCount()-1)
			return true;
			if(4==iIndex)
			{
				// The first vertex is judged against the next vertex, later ones against the
				// previous, with opposite angle tests.
				if(GeoUtils.arcAngle(startPoints[iIndex-4],ptCtrlNew,startPoints[iIndex-4+1])<180)//左侧
				{
					values.set(iIndex, 1.0);
				}
				else
				{
					values.set(iIndex,0.0);
				}
			}
			else //iIndex>4
			{
				if(GeoUtils.arcAngle(startPoints[iIndex-4],ptCtrlNew,startPoints[iIndex-4-1])>180)//右侧
				{
					values.set(iIndex, 1.0 );
				}
				else
				{
					values.set(iIndex,0.0);
				}
			}
		
			return true;
		}
		double[] d_t=new double[1];
		double[] d_dist= new double[1];
		d_t[0]=0;
		d_dist[0]=0;
		Point2D ptPointOnPolyline;
		d_polylinelen = tool.partialLength( -1);  //注意screenpoint中包含延长线
			
		if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
		{
			return true;	
		}
		ptPointOnPolyline = tool.nearestPoint(ptCtrlNew, d_t, d_dist);
		
		// Only index 3 reaches here. Its distance to the first segment's line must stay under half
		// that segment, as validate's gap rule needs, and is stored as a fraction: 1 on a segment
		// of 10 gives 0.1.
		if(GT_GeoArithmetic.GM_DOUBLE_LARGER(iIndex, 2.0))//iIndex=3标志点
		{
			d_dist1 = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt_temp); 
	        if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist1*2, GeoUtils.distance(points.get(0), points.get(1))))
			{
				return false; 
			}
			d_dist1 = d_dist1 / GeoUtils.distance(points.get(1), points.get(0));//非负 
			values.set(3, d_dist1);
		    return true;
		}
		
		if(0 == iIndex)//短线长度
		{
			// Halved because validate puts handle 0 twice the tick length from the line.
			d_shot_len = GeoUtils.distance(ptPointOnPolyline,ptCtrlNew);	
			d_shot_len /= 2;  //短线长度 
			values.set(0, d_shot_len /d_polylinelen);
			return true;
		}
		
		if(1 == iIndex)//箭头位置
		{
			// Length along the polyline up to the handle's nearest point, over the total length.
			d_arrlen = tool.lengthAt(d_t[0]); 
			values.set( 1,d_arrlen/d_polylinelen );
			return true;
		}
		
		if(2 == iIndex)//箭头高度
		{
			d_dist1 = GeoUtils.distance(ptCtrlNew, ptPointOnPolyline);	
			
			// Within 0.5 of the line the height is kept; otherwise it becomes a multiple of the
			// tick, negated when isReflexAngle is false.
			if(GT_GeoArithmetic.GM_DOUBLE_LARGER(Math.abs(d_dist1), 0.5))
			{
				double d_shortlen = d_polylinelen * values.get(0).doubleValue();
				values.set( 2, d_dist1/ d_shortlen ); 	
				if(!GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
				{
					values.set( 2, values.get( 2 )* -1 );
				}
			}
 
			return true;
		}
		
 
		return true; 
	}
}
