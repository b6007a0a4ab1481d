/*
 * Draws a circle from a center point and one rim point, either whole or with gaps cut by
 * intervals. buildPath takes the radius as the distance between the two points, then adds either
 * one oval or the pieces between intervals. drawBody and computeBoundingBox both depend on
 * buildPath succeeding, which needs exactly two points.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.geometry.GeoUtils;
import app.gis.line.LineSymbol;

public class CircleShape extends LineSymbol {

	public CircleShape()
	{	
		// Exactly two points: the center first, then a point on the rim.
		lineInfo.maxPointCount = 2;
		lineInfo.minPointCount = 2;
        lineInfo.subSymbolCount = 0;
        lineInfo.canFill = true;
        symbolId = 16;
		applyStyle(0,false);
	}
	
    @Override
	public void applyStyle(int iPointCount,boolean bClosed)
	{
		reset();
	}
	
    @Override
	public boolean validate()
	{
		// Accepts any state; drawing and bounds check the point count themselves.
		return true;
	}
	
    @Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
	{
		Path pPath = new Path();
		int i_point_count = getPointCount();
		// With any other point count nothing is drawn, yet true is still returned.
		if(i_point_count == 2)
		{
			buildPath(pPath);
			draw(pGraphics,pPath,true, 0);
		}
		return true;
	}

	public void clear()
	{

	}
	
    @Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom)
	{
		Path pPath = new Path();
		// buildPath serves here only to require two points; the box is the circle's square, center
		// plus or minus the radius.
		if(buildPath(pPath))
		{
			double d_radius = getRadius();
			dLeft[0] = points.get(0).coords[0] - d_radius;
			dRight[0] = points.get(0).coords[0] + d_radius;
			dTop[0] = points.get(0).coords[1] - d_radius;
			dBottom[0] = points.get(0).coords[1] + d_radius; 

			return true;
		}
		else
			return false;
	}
	
	public boolean buildPath(Path path)
	{
		if(getPointCount() != 2)
			return false;
		
        double dRadius = GeoUtils.distance(points.get(0), points.get(1));
        
        RectF rect = new RectF();
        rect.left = (float)(points.get(0).coords[0]- dRadius);
        rect.top = (float)(points.get(0).coords[1]- dRadius);
        rect.right = (float)(points.get(0).coords[0]+ dRadius);
        rect.bottom = (float)(points.get(0).coords[1]+ dRadius);

		int i_clipcount = getIntervalCount(); 
    	if(i_clipcount == 0)
    	{
    		// With no intervals the whole circle is one oval, traced counterclockwise.
    		path.addOval(rect, Path.Direction.CCW);
    	}
    	else
    	{
    		// Start and end of 0 make the pieces cover the full circle, with interval fractions
    		// scaling 360 degrees.
    		this.addClippedArc(path,rect, 0, 0);  //处理区间
    	}   
        return true;
	}
	
    /**
     * Like the arc's version, but interval fractions scale 360 degrees rather than a sweep, and
     * each piece's sweep comes from GeoUtils.sweepAngle. With one interval [0.25,0.5] and both
     * ends 0, it draws from 0 to 90 degrees, then a piece from 180 degrees whose sweep is
     * sweepAngle(180, 0).
     */
    boolean addClippedArc(Path path, RectF rect, double dAngleStart, double dAngleEnd)
	{
		// make a temp path for clip
	    Path subpath = new Path();
	    double d_AngleStart = 0;
	    double d_AngleEnd = 0;
	    double d_sweep = 0;
	    
	 	// get the interval count
	 	int i_clipcount = getIntervalCount();
	 	for(int i=0; i<i_clipcount; i++)
	 	{
	 		LineSymbol.Coordinate clip = intervals.get(i);
	 		if(i == 0) // the first clip arc
	 		{
	 			// Each piece is built alone in subpath, reset first, then copied into path.
	 			subpath.reset();
	 			d_AngleStart = dAngleStart;
			    d_AngleEnd = 360 * clip.start;
			    d_sweep = GeoUtils.sweepAngle(d_AngleStart, d_AngleEnd);
			    
			    subpath.addArc(rect, (float)-d_AngleStart, (float)-d_sweep);
			    path.addPath(subpath);
	 		}
	 		
	 		// add the clip region
	 		if(i == i_clipcount-1)
	 		{
	 			subpath.reset();
			    d_AngleStart = 360 * clip.end;
			    d_AngleEnd = dAngleEnd;
			    d_sweep = GeoUtils.sweepAngle(d_AngleStart, d_AngleEnd);
			    
			    subpath.addArc(rect, (float)-d_AngleStart, (float)-d_sweep);
			    path.addPath(subpath);
	 		}
	 		else
	 		{
	 			LineSymbol.Coordinate clip_next = intervals.get(i+1);
			    
	 			// add the clip region
	 			subpath.reset();
			    d_AngleStart = 360 * clip.end;
			    d_AngleEnd = 360 * clip_next.start;
			    d_sweep = GeoUtils.sweepAngle(d_AngleStart, d_AngleEnd);
			    
			    subpath.addArc(rect, (float)-d_AngleStart, (float)-d_sweep);
			    path.addPath(subpath);
	 		}
	    }
		return true;
		
	}
	
	public double getRadius()
	{
        // Needs at least two points; drawBody and computeBoundingBox reach it only after
        // confirming exactly two.
        return GeoUtils.distance(points.get(0), points.get(1));
	}
}
