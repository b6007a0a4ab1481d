/*
 * Keeps a polyline and, on request, parallel copies shifted to one or both sides by a fixed
 * distance. setOffset only stores the side code and distance; validate rebuilds leftVertices and
 * rightVertices from them through buildOffsets, and buildPath and computeBoundingBox read those
 * lists as last built, so validate must run after any change to points or offset. The other
 * methods treat the line as parametric: the integer part of t picks a segment and its fraction a
 * position along it, and pointAt, pointAtRatio, lengthAt and nearestPoint convert between such t
 * values, lengths, ratios and points.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;

import app.gis.line.LineSymbol;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

import java.util.Vector;

// 可向两侧偏移的折线
public class OffsetPolyline extends LineSymbol {
	
	/**
	 * At most one offset vertex per polyline vertex, in order, filled by buildOffsets; the left
	 * list takes side code 0 and the right list side code 1.
	 */
	public Vector<Point2D> leftVertices = new Vector<Point2D>();
	public Vector<Point2D> rightVertices = new Vector<Point2D>();
	
	/**
	 * Parameter step for nearestPoint: 0.02 samples 50 positions per segment.
	 */
	private double  sampleStep;
	/**
	 * setOffset keeps this within -1..2.
	 */
	private int offsetDirection;
	private double offsetInterval;
	
	public OffsetPolyline()
	{
		sampleStep = 0.02;
		
		lineInfo.minPointCount = 2;
		lineInfo.subSymbolCount = 0;
		symbolId = 10;
        lineInfo.canFill = true;
        lineInfo.canClose = true;
        
		offsetDirection = -1;    // 偏移方向(-1:不偏移,0左,1右,2两侧)
		offsetInterval = 0;	 // 偏移间距
		
		applyStyle(0,false);		
	}
	
	@Override
    public void applyStyle(int iPointCount, boolean bClosed)
	{
		reset();
		
		if (symbolId==35504)
		{
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
		}
    }

	@Override
    public boolean validate()
	{		
		// With fewer than two points the old offset lists are kept as they were.
		if (getPointCount() >= 2) 
		{
			leftVertices.clear();
			rightVertices.clear();

			if ( (offsetDirection == 0) || (1 == offsetDirection) )
				buildOffsets(offsetDirection, offsetInterval);
			else if (2 == offsetDirection)
			{
				// Side code 2 builds both sides in turn; code -1 leaves both lists empty after the
				// clear.
				buildOffsets(0, offsetInterval);
				buildOffsets(1, offsetInterval);
			}
		}
	
		return true;
    }
	
	/**
	 * Sums the first iCount segment lengths, or all of them when iCount is -1. For points
	 * (0,0),(3,4),(3,10), -1 gives 5 + 6 = 11 and 1 gives 5. With exactly two points any non-zero
	 * iCount returns the single segment, fewer than two points yield 0, and with more than two
	 * points iCount must not exceed pointCount-1.
	 */
	public double partialLength(int iCount)
	{
		double d_len = 0.0;

		if (-1 == iCount){
			if (this.points.size() == 2)
				d_len = GeoUtils.distance(points.get(0), points.get(1));
			else if (this.points.size() > 2){
				Point2D[] pt = new Point2D[2];

				for (int i = 0; i < this.points.size() - 1; i++) {
					pt[0] = this.points.get(i).copy();
					pt[1] = this.points.get(i + 1).copy();
					d_len += GeoUtils.distance(pt[0], pt[1]);
				}

				return d_len;
			}
		}
		else {
			if (this.points.size() == 2 && iCount != 0)
				d_len = GeoUtils.distance(this.points.get(0), this.points.get(1));
			else if (this.points.size() > 2){
				Point2D[] pt = new Point2D[2];

				for (int i = 0; i < iCount; i++) {
					pt[0] = this.points.get(i).copy();
					pt[1] = this.points.get(i + 1).copy();
					d_len += GeoUtils.distance(pt[0], pt[1]);
				}

				return d_len;
			}
		}

		return d_len;
	}
	
	public void reset3()
	{
	}

	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		Path path=new Path();
		
		if (getPointCount()>=2)
		{
			// These two symbol ids become filled shapes by rewriting the draw attributes in place,
			// with fill colour and opacity copied from the line colour and transparency; id 11
			// instead forces closed. The changes stay on the attributes and buildPath reads the
			// closed flag afterwards.
			if (24500 == this.symbolId || this.combineId(2151000, 2013000000) == this.symbolId){
				lineInfo.canFill = true;
				this.getDrawAttr().lineStyle = 2;
				this.getDrawAttr().outlineDirect = 6;
				this.getDrawAttr().solidFillColor = this.getDrawAttr().color;
				this.getDrawAttr().solidFillColorOpacity = this.getDrawAttr().transparency;
			}
            else if (11 == this.symbolId)
            	this.getDrawAttr().closed=true;
			
		    // 构建block路径
			buildPath(path);
			// 绘制
			draw(pGraphics,path,true,0);
		}

		return true;
	}

	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom)
	{
		// Starts from inverted sentinels so the first point sets every edge; with no points and no
		// offsets the inverted box comes back, still with true.
		dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
		dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
		Point2D ptPoint;

		int i = 0;
		for (i = 0; i < getPointCount(); i ++)
		{
			ptPoint = this.points.get(i);

			dLeft[0] = Math.min(dLeft[0], ptPoint.coords[0]);
			dTop[0] = Math.min(dTop[0], ptPoint.coords[1]);
			dRight[0] = Math.max(dRight[0], ptPoint.coords[0]);
			dBottom[0] = Math.max(dBottom[0], ptPoint.coords[1]);
		}

		// Offset vertices widen the box so the parallel lines fit inside it, using the lists from
		// the last validate.
		for (i = 0; i < this.leftVertices.size(); i ++)
		{
			ptPoint = this.leftVertices.get(i);

			dLeft[0] = Math.min(dLeft[0], ptPoint.coords[0]);
			dTop[0] = Math.min(dTop[0], ptPoint.coords[1]);
			dRight[0] = Math.max(dRight[0], ptPoint.coords[0]);
			dBottom[0] = Math.max(dBottom[0], ptPoint.coords[1]);
		}

		for (i = 0; i < this.rightVertices.size(); i ++)
		{
			ptPoint = this.rightVertices.get(i);

			dLeft[0] = Math.min(dLeft[0], ptPoint.coords[0]);
			dTop[0] = Math.min(dTop[0], ptPoint.coords[1]);
			dRight[0] = Math.max(dRight[0], ptPoint.coords[0]);
			dBottom[0] = Math.max(dBottom[0], ptPoint.coords[1]);
		}

		return true;
	}

	public boolean buildPath(Path path)
	{
		int i_count = getPointCount();
		int i_size = 0;
		
        // One extra slot holds the first offset vertex repeated when an offset line is closed,
        // since each offset list has at most pointCount entries.
        PointF [] pPoint = new PointF[i_count+1];
		for(int i = 0;i<i_count+1;i++)
		{
			pPoint[i] = new PointF();
		}
		for(int i = 0;i<i_count;i++)
		{
			pPoint[i_size].x =(float) this.points.get(i).coords[0];
			pPoint[i_size].y =(float) this.points.get(i).coords[1];
			i_size ++;
		}		
				
		path.moveTo( pPoint[0].x, pPoint[0].y);	
		for(int i =1;i<i_size;i++)
		{			
			path.lineTo(pPoint[i].x, pPoint[i].y);	
		}
		
		if (this.drawAttr.closed)
			path.close();
		
		// Offset lines are added to the same path after the main line, each starting with its own
		// moveTo.
		if ( (offsetDirection == 0) || (1 == offsetDirection) || (2 == offsetDirection) )
		{
			i_size = 0;
			int i = 0;
			for (i = 0; i < this.leftVertices.size(); i ++)
			{
				pPoint[i_size].x = (float)this.leftVertices.get( i).coords[0];
				pPoint[i_size].y = (float)this.leftVertices.get( i).coords[1];
				i_size ++;
			}

			// An offset line is closed by repeating its first vertex rather than by calling
			// close().
			if (this.drawAttr.closed && !this.leftVertices.isEmpty())
			{
				pPoint[i_size].x = (float)this.leftVertices.get( 0).coords[0];
				pPoint[i_size].y = (float)this.leftVertices.get( 0).coords[1];
				i_size ++;
			}

			Path subPath = new Path();
			path.moveTo( pPoint[0].x, pPoint[0].y);	
			for(i =1;i<i_size;i++)
			{
				path.lineTo(pPoint[i].x, pPoint[i].y);	
			}
			path.addPath(subPath);

			i_size = 0;
			for (i = 0; i < this.rightVertices.size(); i ++)
			{
				pPoint[i_size].x = (float)this.rightVertices.get( i).coords[0];
				pPoint[i_size].y = (float)this.rightVertices.get( i).coords[1];
				i_size ++;
			}

			if (this.drawAttr.closed && !this.rightVertices.isEmpty())
			{
				pPoint[i_size].x = (float)this.rightVertices.get( 0).coords[0];
				pPoint[i_size].y = (float)this.rightVertices.get( 0).coords[1];
				i_size ++;
			}

			subPath.reset();
			path.moveTo( pPoint[0].x, pPoint[0].y);	
			for(i =1;i<i_size;i++)
			{
				path.lineTo(pPoint[i].x, pPoint[i].y);	
			}
			path.addPath(subPath);
		}
		
		return true;
	}
	
	public boolean pointAt(double t, Point2D ptVertex)
	{
		// t must lie in 0..pointCount-1; t = 1.5 on (0,0),(3,4),(3,10) is halfway along the second
		// segment, giving (3,7).
		if ( !(t >= 0.0 && t <= (getPointCount()-1)) )
			return false;

		int i = (int)t;
		double d_t = t - i;
		// The last index has no following vertex, so the endpoint is returned as it is instead of
		// reading points.get(i+1).
		if (i == getPointCount() - 1)
		{
			ptVertex.set(points.get(i));
			return true;
		}

		ptVertex.set( Point2D.plus(points.get(i),
			Point2D.multiply(
			Point2D.minus(points.get(i+1),points.get(i)),
			d_t)));

		return true;
	}
	
	/**
	 * Converts a fraction of the total length into a parameter t, returned in t[0], and its point.
	 * For the three points above, dScale 0.5 leaves 5.5 to walk: the first segment (5) is used up,
	 * giving t = 1 and 0.5 left; the second (6) is longer, so t = 1 + 0.5/6 ≈ 1.083 and the point
	 * is (3,4.5).
	 */
	public boolean pointAtRatio(double dScale, double[] t, Point2D ptVertex)
	{
		if ( GT_GeoArithmetic.GM_DOUBLE_SMALLER( dScale, 0.0 ) || GT_GeoArithmetic.GM_DOUBLE_LARGER( dScale, 1.0 ) )
			return false;

		double d_polylinelen = partialLength( -1 );
		// A zero-length line has no position to map a ratio onto.
		if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_polylinelen, 0.0 ) )
			return false;

		t[0] = 0.0;
		double d_dist = 0.0; 
		double d_totallen_remain = dScale * d_polylinelen;

		int i_pointcount = getPointCount();
		for(int i = 0; i < i_pointcount-1; i ++ ) {
			Point2D pt1, pt2;

			pt1 = points.get(i).copy();
			pt2 = points.get(i+1).copy();

			d_dist = GeoUtils.distance( pt1, pt2 );  
			// If no segment is longer than what remains, t ends at the last index and pointAt
			// returns the final vertex.
			if ( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_dist, d_totallen_remain ) ) {
				t[0] += d_totallen_remain / d_dist;
				break; 
			}
			
			d_totallen_remain -= d_dist;
			t[0] += 1.0;
		}

		return pointAt( t[0], ptVertex );
	}
	
	/**
	 * Fails unless floor(t)+1 is a vertex index, so t must stay below pointCount-1. The point is
	 * placed by GeoUtils.offsetPointByDistance from ptAnchor, that next vertex and dRadius, then
	 * rotated about ptAnchor by dAngle.
	 */
	public boolean rotatedPointAt(Point2D ptAnchor, double t, double dRadius, double dAngle, Point2D ptVertex)
	{
		int i = (int)(t);
		int j = (int)(t+1.0);

		if ( getPointCount() <= j )
			return false;

		Point2D pt1 = new Point2D(), pt2 = new Point2D();

		this.getPoint( pt1, i );
		this.getPoint( pt2, j );

		Point2D pt=new Point2D();
		GeoUtils.offsetPointByDistance( ptAnchor, pt2, dRadius, pt );
		GeoUtils.rotatePointAbout( ptAnchor, pt, dAngle );

		ptVertex.set( pt );

		return true;
	}
	
	/**
	 * Length along the line up to dT: the whole segments before floor(dT) plus the straight
	 * distance from that vertex to pointAt(dT); dT = 1.5 on the points above gives 5 + 3 = 8.
	 */
	public double lengthAt(double dT)
	{
		int t = (int)(dT);
		double d_polylinelen = partialLength(t);

		if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL( dT - t, 0.0 ) )
			return d_polylinelen;
		else
		{
			Point2D pt = new Point2D(), pt_anchor = new Point2D();
			pointAt( dT, pt );
			this.getPoint( pt_anchor, t );

			double d_dist = GeoUtils.distance( pt, pt_anchor );

			return d_dist+d_polylinelen;
		}
	}
	
	public Point2D nearestPoint(Point2D ptPoint, double[] dT, double[] dDist)
	{
		double d_t = 0.0, d_min_t = 0.0;
		double d_dist = 0.0, d_min_dist = GeoConstants.LARGE_VALUE;
		Point2D ptVertex = new Point2D(), nr_min_point = new Point2D();

		// Brute-force search over t in steps of sampleStep, so the result is only as fine as that
		// step; the strict < keeps the earliest sample on ties, and t and distance return through
		// dT[0] and dDist[0].
		while( d_t <= this.getPointCount()-1 )
		{
			ptVertex = new Point2D();
			pointAt( d_t, ptVertex );

			d_dist = GeoUtils.distance( ptVertex, ptPoint );
			if ( d_dist < d_min_dist )
			{
				d_min_dist = d_dist;
				d_min_t = d_t;
				nr_min_point = ptVertex;
			}

			d_t += this.getSampleStep();
		}

		dT[0] = d_min_t;
		dDist[0] = d_min_dist;

		return nr_min_point;
	}
	
	public double getSampleStep()
	{
		return sampleStep;
	}
	
	/**
	 * Only stores the values; validate must run afterwards for the offset lists and drawn path to
	 * use them. Codes outside -1..2 are rejected and the old settings stay.
	 */
	public boolean setOffset(int iDir, double dInterval)
	{
		if ( iDir < -1 || iDir > 2 )
			return false;

		offsetDirection = iDir;
		offsetInterval = dInterval;

		return true;
	}
	
	public boolean buildOffsets(int iDir, double dInterval)
	{
		// Each offset vertex comes from a segment direction scaled to length dInterval and rotated
		// about a vertex by 270° for side 0 or 90° for side 1, giving a point dInterval away,
		// perpendicular to the segment. Any zero-length segment stops the build with false,
		// leaving the list partly filled.
		if ( (iDir == 0) || (1 == iDir) )
		{
			for (int i = 0; i < getPointCount(); i ++)
			{
				Point2D ptPoint = new Point2D();
				double d_angle = 90.0;
				double d_dist = 0.0;

				if (iDir == 0)				// 左偏
					d_angle = 360.0 - d_angle;

				// End vertices use their only adjacent segment: from (0,0) to (10,0) with interval
				// 2, the first offset vertex lies 2 units from (0,0), perpendicular to the
				// segment.
				if (i == 0)
				{
					d_dist = GeoUtils.distance( points.get(i), points.get(i+1) );
					if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
						return false;
					ptPoint = Point2D.plus( points.get(i), 
						Point2D.multiply( 
						Point2D.minus(points.get(i + 1), points.get(i)),
						dInterval / d_dist ) );
					GeoUtils.rotatePointAbout( points.get(i), ptPoint, d_angle );
				}
				else if (i == getPointCount() - 1)
				{
					d_dist = GeoUtils.distance( points.get(i), points.get(i-1) );
					if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
						return false;
					ptPoint = Point2D.plus( points.get(i), 
						Point2D.multiply( 
						Point2D.minus(points.get(i), points.get(i - 1)),
						dInterval / d_dist ) );
					GeoUtils.rotatePointAbout( points.get(i), ptPoint, d_angle );
				}
				else
				{
					// Interior vertices shift the previous and next segments sideways
					// (ptPoint1–ptPoint2 and ptPoint3–ptPoint4) and take where the shifted lines
					// meet as the corner.
					d_dist = GeoUtils.distance( points.get(i-1), points.get(i) );
					if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
						return false;
					Point2D ptPoint1 = Point2D.plus( points.get(i-1), 
						Point2D.multiply( 
						Point2D.minus(points.get(i), points.get(i - 1)),
						dInterval / d_dist ) );
					GeoUtils.rotatePointAbout( points.get(i-1), ptPoint1, d_angle );

					Point2D ptPoint2 = Point2D.plus( points.get(i), 
						Point2D.multiply( 
						Point2D.minus(points.get(i), points.get(i - 1)),
						dInterval / d_dist ) );
					GeoUtils.rotatePointAbout( points.get(i), ptPoint2, d_angle );

					d_dist = GeoUtils.distance( points.get(i), points.get(i+1) );
					if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
						return false;
					Point2D ptPoint3 = Point2D.plus( points.get(i), 
						Point2D.multiply( 
						Point2D.minus(points.get(i+1), points.get(i)),
						dInterval / d_dist ) );
					GeoUtils.rotatePointAbout( points.get(i), ptPoint3, d_angle );

					Point2D ptPoint4 = Point2D.plus( points.get(i+1), 
						Point2D.multiply( 
						Point2D.minus(points.get(i+1), points.get(i)),
						dInterval / d_dist ) );
					GeoUtils.rotatePointAbout( points.get(i+1), ptPoint4, d_angle );

					// When segmentIntersection reports no crossing, the shifted end of the
					// previous segment is used; for a straight run such as (0,0),(10,0),(20,0)
					// that is the point 2 units off (10,0).
					if ( !GeoUtils.segmentIntersection( ptPoint1, ptPoint2, ptPoint3, ptPoint4, ptPoint) )
						ptPoint = ptPoint2.copy();
				}

				if (iDir == 0)
					leftVertices.add( ptPoint.copy() );
				else
					rightVertices.add( ptPoint.copy() );
			}
		}

		return true;
	}		
}
