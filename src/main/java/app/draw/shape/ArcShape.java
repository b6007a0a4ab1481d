/*
 * Draws an arc, sector or chord from a center (point 0) and one or two rim points. buildPath turns
 * the points into the circle's square bounds, a start angle and a sweep. drawBody strokes that
 * path on each draw. The arc type set by setArcType decides whether the ends join the center, join
 * each other, or stay open, and only open arcs are cut by intervals. computeBoundingBox samples
 * the arc itself, and validate fills the ratio and angle values only for two specific symbol ids.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

public class ArcShape extends LineSymbol {

	/**
	 * Selects how buildPath finishes the shape: 0 open arc, 1 sector, 2 chord; setArcType keeps it
	 * within 0..2.
	 */
	private int arcType;
	
	public ArcShape()
	{		
		// Min and max are both 3, so an arc is edited with center, start rim point and end rim
		// point; buildPath also accepts two points.
		lineInfo.maxPointCount = 3;
		lineInfo.minPointCount = 3;
        lineInfo.canFill = true;
        arcType = 0;		
		applyStyle(0,false);
	}

    @Override
	public void applyStyle(int iPointCount,boolean bClosed)
	{
		// For the two matching symbol ids, three value slots are appended after reset() so
		// validate can later overwrite them with set(); other ids get no slots.
		reset();
		if(   symbolId == 43700  ||
			     combineId(3031900,2013000000) == symbolId)
		{
			values.add(0.0);	// ratio
			values.add(0.0);   // start angle
			values.add(0.0);   // end angle
		}
		else
		{
			// do nothing
		}
	}
	
    @Override
	public boolean validate()
	{
		if(   symbolId == 43700  ||
			     combineId(3031900,2013000000) == symbolId)
		{
			// Needs all three points and a nonzero distance between the two rim points, because
			// that distance is the ratio's divisor.
			if(getPointCount() < 3)
				return false;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.distance(points.get(1),points.get(2)),0.0))
				return false;
			
			// calc the ratio
			values.set(0, GeoUtils.distance(points.get(0), points.get(1)) / GeoUtils.distance(points.get(1), points.get(2)));
			
			// calc angles
			values.set(1, GeoUtils.arcAngle(points.get(0), points.get(1), new Point2D(points.get(0).coords[0], points.get(0).coords[1]+10)) * Math.PI / 180.0);
			// Both angles are measured at the center against a reference point 10 units along +y,
			// then converted from degrees to radians; the start uses point 1 and the end point 2.
			values.set(2, GeoUtils.arcAngle(points.get(0), points.get(2), new Point2D(points.get(0).coords[0], points.get(0).coords[1]+10)) * Math.PI / 180.0);
		}
		else
		{
			// do nothing
		}
		// Any other symbol id is accepted without checking the points.
		return true;
	}

    @Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
	{		
		Path pPath = new Path();
		buildPath(pPath);
		// The path is rebuilt from the current points on every draw; if buildPath fails, the empty
		// path is still passed to draw.
		draw(pGraphics,pPath,true, 0);
		return true;
	}
	
    @Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom)
	{
		if(getPointCount() == 3)
		{
			// An open arc seeds the box with the two rim points only; the other types also include
			// the center.
			if(arcType == 0)
			{
				dLeft[0] = Math.min(points.get(1).coords[0],points.get(2).coords[0]);
				dRight[0] = Math.max(points.get(1).coords[0],points.get(2).coords[0]);
				dTop[0] = Math.min(points.get(1).coords[1],points.get(2).coords[1]);
				dBottom[0] = Math.max(points.get(1).coords[1],points.get(2).coords[1]); 
			}
			else
			{
				dLeft[0] = Math.min(Math.min(points.get(0).coords[0],points.get(1).coords[0]),points.get(2).coords[0]);
				dRight[0] = Math.max(Math.max(points.get(0).coords[0],points.get(1).coords[0]),points.get(2).coords[0]);
				dTop[0] = Math.min(Math.min(points.get(0).coords[1],points.get(1).coords[1]),points.get(2).coords[1]);
				dBottom[0] = Math.max(Math.max(points.get(0).coords[1],points.get(1).coords[1]),points.get(2).coords[1]);
			}
			
			// calc the total angle
			double d_total_angle = 0.0;  //total angle range
			// The span wraps through 0 when the start exceeds the end: start 300, end 30 gives 360
			// - 300 + 30 = 90 degrees.
			if(getStartAngle() > getEndAngle())
				d_total_angle = 360.0 - getStartAngle() + getEndAngle();
			else
				d_total_angle = getEndAngle() - getStartAngle();
			
			// calc the points during the arc angles
			int i_per_num = 360;  //points per circle
			// 360 samples cover the span whatever its size; for 90 degrees each step is 0.25, and
			// since i stops at 359 the last sample lies one step short of the end angle.
			double d_angle_delta = d_total_angle / i_per_num;
			Point2D ptPointStart = points.get(0).copy(); //clockwise, begin from east
			// The sample circle uses the larger rim distance, as buildPath does, and starts at the
			// point due east of the center.
			ptPointStart.coords[0] += getRadius();
			for(int i=0; i<i_per_num; i++)
			{
				Point2D ptPoint = ptPointStart.copy();
				
				// rotate the current point around center using delta angle
				double d_angle = getStartAngle() + d_angle_delta * i;
				// Keeps the sampled angle within 360 after wrapping, e.g. 300 + 0.25*300 = 375
				// becomes 15.
				if(d_angle > 360.0)  d_angle -= 360.0;
				GeoUtils.rotatePointAbout(points.get(0), ptPoint, 360.0-d_angle);
				
				// update the min and max coords value
				if(ptPoint.coords[0] < dLeft[0])  dLeft[0] = ptPoint.coords[0];
				if(ptPoint.coords[0] > dRight[0])  dRight[0] = ptPoint.coords[0];
				if(ptPoint.coords[1] < dTop[0])  dTop[0] = ptPoint.coords[1];
				if(ptPoint.coords[1] > dBottom[0])  dBottom[0] = ptPoint.coords[1];
			}
			return true;
		}
		else
			return false;
	}

	public boolean buildPath(Path path)
	{
		double dRadius = 0;
		double dAngleStart = 0;
		double dAngleEnd = 0;
		
		// Two points give a sweep from angle 0 to the rim point. Three points take start and end
		// from points 1 and 2 and the radius from the farther one, so both need not lie on the
		// circle.
		if(getPointCount() == 2)
		{
			dRadius = GeoUtils.distance(points.get(0), points.get(1));
			dAngleEnd = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(1));
		}
		else if(getPointCount() == 3)
		{
			dRadius = Math.max(GeoUtils.distance(points.get(0), points.get(1)),GeoUtils.distance(points.get(0), points.get(2)) );
			// Angles are measured at the center from a reference point 10 units along +x.
			dAngleStart = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(1));
			dAngleEnd = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(2));
		}
		else
			return false;
		
		
	    //rect bounds
	    RectF rect = new RectF();
	    // Path.addArc takes the oval's rectangle, here the square of side 2*radius around the
	    // center.
	    rect.left = (float)(points.get(0).coords[0] - dRadius);
	    rect.top = (float)(points.get(0).coords[1] - dRadius);
	    rect.right = (float)(points.get(0).coords[0] + dRadius);
	    rect.bottom = (float)(points.get(0).coords[1] + dRadius);
	    
	    // The start angle and sweep are negated in the addArc calls below, which flips their
	    // rotational direction relative to Path.addArc's clockwise-positive degrees.
	    double d_sweep = GeoUtils.sweepAngle(dAngleStart, dAngleEnd);
	    
	    switch(arcType)
	    {
	    case 0:  // arc
	    	// Intervals affect only open arcs; sectors and chords always draw the whole sweep.
	    	if(getIntervalCount() == 0)
	    		path.addArc(rect, (float)-dAngleStart, (float)-d_sweep);
	    	else
	    		this.addClippedArc(path, rect, dAngleStart, d_sweep);  //处理区间
    		break;
	    case 1:  // sector
	    	path.addArc(rect, (float)-dAngleStart, (float)-d_sweep);
	    	// A sector runs from the arc's end to the center, then close() returns to the arc's
	    	// start.
	    	path.lineTo((float)points.get(0).coords[0], (float)points.get(0).coords[1]);
	    	path.close();
	    	break;
	    case 2:  // chord
	    	path.addArc(rect, (float)-dAngleStart, (float)-d_sweep);
	    	// A chord closes straight from the arc's end back to its start.
	    	path.close();
	    	break;
	    default:
	    	break;
	    }
	    
		return true;
	}

	/**
	 * Draws the parts of the arc outside the intervals, whose start and end are fractions of the
	 * sweep. With sweep 90 and intervals [0.2,0.4] and [0.6,0.8], it adds pieces over 0–18, 36–54
	 * and 72–90 degrees past the start angle. Intervals are taken in list order; a piece follows
	 * each interval up to the next one's start, and the last runs to the sweep's end.
	 */
	public boolean addClippedArc(Path path, RectF rect, double dAngleStart, double dAngleSweep)
	{
		// make a temp path for clip
	    Path subpath = new Path();
	    double d_AngleStart = 0;
	    double d_sweep = 0;
	    
	 	// get the interval count
	 	int i_clipcount = getIntervalCount();
	 	for(int i=0; i<i_clipcount; i++)
	 	{
	 		LineSymbol.Coordinate clip = intervals.get(i);
	 		if(i == 0)  // the first clip arc
	 		{
	 			// subpath is reused, so it is reset before each piece and then appended to the
	 			// caller's path with addPath.
	 			subpath.reset();
	 			d_AngleStart = dAngleStart;
	 			d_sweep = dAngleSweep * clip.start;
			    
			    subpath.addArc(rect, (float)-d_AngleStart, (float)-d_sweep);
			    path.addPath(subpath);
	 		}
	 		
	 		// add the clip region
	 		if(i == i_clipcount-1)
	 		{
	 			subpath.reset();
			    d_AngleStart = dAngleStart + dAngleSweep * clip.end;
			    d_sweep = dAngleSweep * (1 - clip.end);
			    
			    subpath.addArc(rect, (float)-d_AngleStart, (float)-d_sweep);
			    path.addPath(subpath);
	 		}
	 		else
	 		{
	 			LineSymbol.Coordinate clip_next = intervals.get(i+1);
			    
	 			// add the clip region
	 			subpath.reset();
			    d_AngleStart = dAngleStart + dAngleSweep * clip.end;
			    d_sweep = dAngleSweep * (clip_next.start - clip.end);
			    
			    subpath.addArc(rect, (float)-d_AngleStart, (float)-d_sweep);
			    path.addPath(subpath);
	 		}
	    }
		return true;
		
	}
	public double getStartAngle()
	{
		double dAngleStart = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(1));
		// With two points the arc starts at 0 degrees, matching buildPath.
		if(getPointCount() == 2)
		{
			dAngleStart = 0;
		}
		else if(getPointCount() == 3)
		{
			dAngleStart = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(1));
		}
		return dAngleStart;
	}

	public double getEndAngle()
	{
		double dAngleEnd = 0;
		// Matches buildPath: two points end at point 1's angle, three at point 2's; any other
		// count gives 0.
		if(getPointCount() == 2)
		{
			dAngleEnd = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(1));
		}
		else if(getPointCount() == 3)
		{
			dAngleEnd = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]), points.get(2));
		}
		return dAngleEnd;
	}
	
	public double getRadius()
	{
		double dRadius = 0;
		// Same radius rule as buildPath: the farther rim point when there are three points, and 0
		// for counts other than two or three.
		if(getPointCount() == 2)
		{
			dRadius = GeoUtils.distance(points.get(0), points.get(1));
		}
		else if(getPointCount() == 3)
		{
			dRadius = Math.max(GeoUtils.distance(points.get(0), points.get(1)),GeoUtils.distance(points.get(0), points.get(2)) );
		}
		return dRadius;
	}
	
	public boolean setArcType(int iType)
	{
		// Out-of-range values return false and leave the current type unchanged.
		if(iType >=0 && iType <= 2)
		{
			arcType = iType;
			return true;
		}
		else
			return false;
	}
	
};
