/*
 * Draws a rigid line: a polyline decorated with short straight ticks of fixed length, set across
 * each segment at a fixed interval and shifted to one side by an offset. drawRigidLine copies the
 * points, skips an initial excursion distance along the path, scales widths and distances by the
 * symbolize scale and display factor, and prepares a stroke Paint. drawSegments then walks the
 * segments, and drawSegment draws each segment's ticks. A one-element array carries the unused
 * spacing into the next segment, so tick spacing continues across vertices.
 */
package app.render;

import android.graphics.Paint;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_RigidLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import app.color.ColorTable;

public class RigidLineRenderer {
	
	/**
	 * The display factor multiplies every length and width computed from the symbol.
	 */
	public RigidLineRenderer(double dDisplayFactor) {
		
		displayScale = dDisplayFactor;
	}
	
	public void drawRigidLine(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, 
			float[] pPoints, int iPointCount) {
		
		// At least two points are needed to form a segment.
		if(pSymbolizeInfo == null || pSymbol == null 
				|| pPoints == null || iPointCount <= 1) {
			
			return;
		}
		
		//Rigid line attribute
		IGT_RigidLineSymbol p_rigidline = pSymbol.GetRigidLineSymbol();
		if(p_rigidline == null) {
			
			return;
		}
		
		if(pSymbolizeInfo.canvas == null) {
			
			return;
		}
		
		int i_count_point = iPointCount;
		float[] pts = new float[i_count_point * 2];
		// The points are copied because the excursion step below moves and shifts them; the
		// caller's array keeps its values.
		System.arraycopy(pPoints, 0, pts, 0, i_count_point * 2);
		
		//Excursion
		double d_excursion = p_rigidline.GetExcursion();	
		// A zero excursion draws from the first point, a negative one draws nothing, and a
		// positive one is scaled and then used up along the path.
		if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_excursion,0)) {
			
			;
		}
		else if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_excursion, 0)) {
			
			return;
		}
		else {
			
			d_excursion *= pSymbolizeInfo.scale;
			d_excursion *= displayScale;
			
			int j = 0;
			// Each pass subtracts one segment's length: points (0,0), (10,0), (10,10) with
			// excursion 15 leave 5 to spend in the second segment, with j = 2.
			while (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0)) {
				
				double d_dist = Math.sqrt(
						(pts[j]-pts[j+2])*(pts[j]-pts[j+2])
						+ (pts[j+1]-pts[j+3])*(pts[j+1]-pts[j+3]));
				
				double d_value = d_excursion - d_dist;
				if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_value, 0)
						|| GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_value, 0)) {
					
					// A remainder of zero or less means the excursion ends inside the current
					// segment or exactly at its end.
					break;
				}
				
				d_excursion = d_value;
				j += 2;
				
				// An excursion longer than the whole path draws nothing.
				if(j >= (iPointCount-1)*2) {
					
					return;
				}
			}
			
			double d_rad = Math.atan2(pts[j+3]-pts[j+1], pts[j+2]-pts[j]);
			// The segment's start moves forward by the remaining distance along its direction; in
			// the example (10,0) becomes (10,5).
			pts[j] = (float) (pts[j] + Math.cos(d_rad) * d_excursion);
			pts[j+1] = (float) (pts[j+1] + Math.sin(d_rad) * d_excursion);
			
			if(j>0) {
				
				// Points from index j onward are shifted to the front and the count drops by j/2,
				// which gives (10,5), (10,10) with 2 points in the example.
				for(int k=0; k<i_count_point*2 - j; k++)
				{
					pts[k] = pts[k + j];
				}
			}
			
			i_count_point -=  j/2;
		}
		
		//Face width
		double d_width = computeWidth(p_rigidline, pSymbolizeInfo);
		
		//Length
		double d_length = computeLength(p_rigidline, pSymbolizeInfo);
		
		//offset
		double d_offset = computeOffset(p_rigidline, pSymbolizeInfo);
		
		//interval
		double d_interval = computeInterval(p_rigidline, pSymbolizeInfo);
		
		//Color and opacity
		int color = computeColor(p_rigidline, pSymbolizeInfo);

		//The PEN to fill segments
		Paint pen = new Paint();
		
		//Arguments
		pen.setColor(color);
		// The stroke width is the tick thickness; each tick is a single line drawn with this pen.
		pen.setStrokeWidth((float) d_width);
		pen.setAntiAlias(RenderConfig.enabled);
		pen.setStyle(Paint.Style.STROKE);
		applyLineCap(p_rigidline, pSymbolizeInfo, pen);
		
		//DRAW segments 
		drawSegments(p_rigidline, pSymbolizeInfo, pts, i_count_point, d_width, d_length, 
				d_offset, d_interval, pen);
	}
	
	private void drawSegments(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo, 
			float[] pPoints, int iPointCount, double dWidth, 
			double dLength, double dOffset, double dInterval, 
			Paint pPen) {
		
		//Define points
		PointF[] pts = new PointF[iPointCount];
		int i = 0;
		for(i=0; i<iPointCount; i++)
		{
			pts[i] = new PointF(pPoints[2*i], pPoints[2*i+1]);
		}
		
		//Offset sign
		boolean  b_direct = true;
		double d_offset = dOffset;
		// An offset of zero or less is made positive and sends the ticks to the other side, so the
		// sign picks the side and the magnitude the distance.
		if(!GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_offset, 0))
		{
			d_offset = dOffset*-1;
			b_direct = false;
		}
		
		//Residue
		double[] d_remains = new double[1];
		// One-element array, so that drawSegment can update the leftover distance shared by all
		// segments.
		d_remains[0] = 0;
		
		//Draw segments
		for(i=0; i<iPointCount-1; i++)
		{
			if(!drawSegment(pts[i], pts[i+1],dInterval, dLength, d_offset, d_remains, 
					b_direct, pPen, pSymbolizeInfo))
			{
				return;
			}
		}
	}
	
	double computeWidth(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo) {
		
		double d_width = pRigidLine.GetRigidWidth();
		d_width *= pSymbolizeInfo.scale;
		d_width *= displayScale;
		
		return d_width;
	}
	
	double computeLength(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo) {
		
		double d_length = pRigidLine.GetSymbolWidth();
		d_length *= pSymbolizeInfo.scale;
		d_length *= displayScale;
		
		return d_length;
	}
	
	double computeOffset(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo) {
		
		double d_offset = pRigidLine.GetOffset();
		d_offset *= pSymbolizeInfo.scale;
		d_offset *= displayScale;
		
		return d_offset;
	}
	
	double computeInterval(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo) {
		
		double d_interval = pRigidLine.GetInterval();
		d_interval *= pSymbolizeInfo.scale;
		d_interval *= displayScale;
		
		return d_interval;
	}
	
	int computeColor(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo) {
		
		ColorTable p_colortable = pSymbolizeInfo.colorTable;
		int i_color = 0;
		int i_opacity = 255;
		// A fixed colour skips the table and gets full alpha, overriding any alpha it had; a
		// symbol colour gets its alpha from opacity, e.g. 30 gives (70/100)*255 = 178.
		if(pSymbolizeInfo.useFixedColor == true) {
			
			// A fixed colour is RGB already, so it skips the colour table.
			i_color = pSymbolizeInfo.fixedColor;
		}
		else {
			
			i_color = pRigidLine.GetColor();
			if(p_colortable != null) {
				
				i_color = p_colortable.getColorById(i_color);
				i_color = bgrToRgb(i_color);
			}
			
			i_opacity = pRigidLine.GetOpacity();
			i_opacity = (int) ((100.0 - i_opacity) / 100.0 * 255.0);
		}
		
		return (i_opacity << 24)|i_color;
	}
	
	void applyLineCap(IGT_RigidLineSymbol pRigidLine, SymbolizeInfo pSymbolizeInfo, Paint pen) {
		
		int i_cap = pRigidLine.GetLineCap();
		
		// Cap codes 0, 1 and 2 map to butt, square and round; any other value leaves the Paint's
		// default cap.
		switch(i_cap) {
		
			case 0 : {
				
				pen.setStrokeCap(Paint.Cap.BUTT);
				break;
			}
			
			case 2 : {
				
				pen.setStrokeCap(Paint.Cap.ROUND);
				break;
			}
			
			case 1 : {
				
				pen.setStrokeCap(Paint.Cap.SQUARE);
				break;
			}
		}
	}
	
	int bgrToRgb(int iBGR) {
		
		// Same byte swap as elsewhere: 0x00336699 becomes 0x996633, and the top byte is dropped.
		int r = 0xff & iBGR;
		int g = 0xff00 & iBGR;
		int b = 0xff0000 & iBGR;
		iBGR = (r << 16) | g | (b >> 16);
		
		return iBGR;
	}
	
	/*
	 * Factors to be used
	 */
	double displayScale;
	
	/*
	 * Draw segment
	 */
	boolean drawSegment(PointF pt1, PointF pt2, double dInterval, double dLength, 
			double dOffset, double[] pRemains, boolean bClockWise, Paint pPen,
			SymbolizeInfo pSymbolizeInfo) {
		
		//The pin radius
		double d_halfpin = dLength/2;
		
		//Compute Theta
		double d_radian = Math.atan2(pt2.y - pt1.y, pt2.x - pt1.x);
		double d_theta;
		// The tick direction is the segment's normal: 90° less than its heading when the flag is
		// true, 90° more otherwise.
		if(bClockWise) {
			
			d_theta = d_radian - Math.PI/2;
		}
		else {
			
			d_theta = d_radian + Math.PI/2;
		}
		
		//Computer residue
		if(pRemains[0] > 0) {
			
			double d_interval = distance(pt1, pt2);
			if(d_interval > pRemains[0]) {
				
				// pt1 is moved in place; it is the end of the previous segment, which has already
				// been drawn, so that segment is not affected.
				pt1.x += offsetX(pRemains[0], d_radian);
				pt1.y += offsetY(pRemains[0], d_radian);

				pRemains[0] = 0;
			}
			else {
				
				pRemains[0] -= d_interval;
				
				return true;
			}
		}
		
		//Check if need to draw
		if(pt1.x == pt2.x && pt1.y == pt2.y) {
			
			return true;
		}
		
		// The count includes a tick at the start: length 25 with interval 10 gives 25/10 = 2, plus
		// 1, so ticks fall at 0, 10 and 20.
		int i_count = (int) (distance(pt1, pt2)/dInterval);
		i_count += 1;
		
		//Start and end point
		PointF pt_m = new PointF();//x=0,y = 0;
		PointF pt_n = new PointF();//x=0,y=0;
		
		double d_x = pt1.x;
		double d_y =  pt1.y;
		double cos_theta = Math.cos(d_theta);
		double sin_theta = Math.sin(d_theta);
		double d_offsetX = dInterval * Math.cos(d_radian);
		double d_offsetY = dInterval * Math.sin(d_radian);
		
		for(int i=0; i<i_count; i++) {
			
			// Each tick runs from offset minus half its length to offset plus half its length
			// along the normal; offset 4 and length 6 give 1 to 7 units from the line.
			pt_m.x = (float) (d_x + (dOffset-d_halfpin)*cos_theta);
			pt_m.y = (float) (d_y + (dOffset-d_halfpin)*sin_theta);

			pt_n.x = (float) (d_x + (dOffset+d_halfpin)*cos_theta);
			pt_n.y = (float) (d_y + (dOffset+d_halfpin)*sin_theta);
			
			pSymbolizeInfo.canvas.drawLine(pt_m.x, pt_m.y, pt_n.x, pt_n.y, pPen);
			
			//Draw complete?
			if((i) == i_count-1) {
				
				break;
			}
			
			//to next position
			d_x += d_offsetX;
			d_y += d_offsetY;
		}
		
		//Computer residue
		if((Math.abs(d_x - pt2.x) > 0.001) 
				|| (Math.abs(d_y - pt2.y) > 0.001)) {
			
			// This is the gap still owed before the next tick: with the last tick 5 short of pt2
			// and interval 10, 5 is carried into the next segment, so spacing stays 10 across the
			// vertex.
			pRemains[0] = dInterval - Math.sqrt(
					(d_x - pt2.x) * (d_x - pt2.x)
					+ (d_y - pt2.y) * (d_y - pt2.y));
		}
		
		return true;
	}
	
	/*
	 * Computer distance
	 */
	double distance(PointF pt1, PointF pt2) {
		
		return Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + 
				(pt1.y - pt2.y) * (pt1.y - pt2.y));
	}
	
	/*
	 * Compute offset
	 */
	double offsetX(double dLen, double dRadian) {
		
		// Components of a length along an angle in radians, used to move a point along the
		// segment's heading.
		return dLen * Math.cos(dRadian);
	}
	
	double offsetY(double dLen, double dRadian) {
		
		return dLen * Math.sin(dRadian);
	}
}
