/*
 * Draws an axis-aligned rectangle from two opposite corner points. buildPath orders the corners by
 * min and max so either diagonal works, drawBody strokes that path only when exactly two points
 * exist, and computeBoundingBox reports the same min/max edges straight from the points.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.gis.line.LineSymbol;

// 2点矩形
public class RectShape extends LineSymbol {

	public RectShape()
	{			
		lineInfo.maxPointCount = 2;
		lineInfo.minPointCount = 2;
		symbolId = 15;
		this.applyStyle(0, false);
	}
	
	@Override
	public void applyStyle(int iPointCount, boolean bClosed)
	{
		reset();
    }
	
	@Override
    public boolean validate()
	{						
		return true;
    }
	
	

	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		Path path=new Path();
		int i_point_count = getPointCount();
		// Any other point count draws nothing but still reports success.
		if (i_point_count==2)
		{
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
		Path path = new Path();

		if ( buildPath( path ) )
		{
			// Needs two points; buildPath always returns true, so this branch always runs.
			dLeft[0] = Math.min( points.get(0).coords[0], points.get(1).coords[0] );
			dRight[0] = Math.max( points.get(0).coords[0], points.get(1).coords[0] );
			dTop[0] = Math.min( points.get(0).coords[1], points.get(1).coords[1] );
			dBottom[0] = Math.max( points.get(0).coords[1], points.get(1).coords[1] );
			return true;
		}

		return false;
	}
	
	public boolean buildPath(Path path)
	{
		RectF dRect=new RectF();
		// Corners (5,1) and (2,4) give left 2, top 1, right 5, bottom 4, whichever point comes
		// first.
		dRect.left = (float)Math.min(points.get(0).coords[0], points.get(1).coords[0]);
		dRect.top = (float)Math.min(points.get(0).coords[1], points.get(1).coords[1]);
		dRect.right = (float)Math.max(points.get(0).coords[0], points.get(1).coords[0]);
		dRect.bottom = (float)Math.max(points.get(0).coords[1], points.get(1).coords[1]);
		path.addRect(dRect,Path.Direction.CCW );
		
		return true;
	}	
}
