package app.symbol.curve;

import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import java.util.Vector;

/**
 * Line symbol whose drawn geometry is spread over several parts (curve builder, area polyline,
 * arrow, corner arcs, point lists); which of them holds the shape depends on symbolId.
 */
public class CurveSymbol3 extends LineSymbol {
    
    private ArrowElement curveBuilder;
    	
	private BezierPolyline areaSymbol;
	private BezierPolyline arrowMarker;
	/**
	 * Fixed at two slots; either slot may stay null and is then skipped when bounds are computed.
	 */
	private ArcShape[] cornerMarkers = new ArcShape[2];
	private Vector<Point2D> anchorPoints = new Vector<Point2D>();
	private Vector<Point2D> leftPoints = new Vector<Point2D>();
	private Vector<Point2D> rightPoints =new Vector<Point2D>();
	
	/**
	 * Bounding rectangle of the symbol: the union of the bounds of its parts
	 * and of its points, chosen by symbol code.
	 */
	@Override
	public boolean getBoundRect(double[] min_x,double[] min_y,double[] max_x,double[] max_y)
	{
		System.out.println("March GetBoundRect");
		
		// Running union of every contributing part. The out-arrays cannot hold it because each
		// part's getBoundRect overwrites them.
		BoundingBox cbbox=new BoundingBox();
		// Starts as an inverted box (min at +MAX_BOUND, max at -MAX_BOUND) so the first real
		// coordinate replaces both ends. If no branch matches, or every contributing list is empty
		// and every part is null, this inverted box is what gets returned.
		cbbox.minX=cbbox.minY=GeoConstants.MAX_BOUND;
		cbbox.maxX=cbbox.maxY=-GeoConstants.MAX_BOUND;
		
		min_x[0]=min_y[0]=GeoConstants.MAX_BOUND;
		max_x[0]=max_y[0]=-GeoConstants.MAX_BOUND;
		
		// Some codes are compared as plain numbers and some through symbolCode(..., 2013000000).
		// Both forms must be listed for a symbol to be matched either way.
		if (symbolId==34400
			||symbolCode(3010700,2013000000)==symbolId
			||symbolId==35000
			||symbolCode(3010803,2013000000)==symbolId)
		{
			// These codes require areaSymbol to be set; unlike the 8020402 branch, there is no
			// null check here.
			areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
			// Folds the part's box, just written into the out-arrays, into the union before the
			// next part overwrites them.
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			int i=0;
			for(i=0;i<2;i++)
			{
				if( cornerMarkers[i]!=null)
				{
					cornerMarkers[i].getBoundRect(min_x, min_y, max_x, max_y);
					cbbox.minX=Math.min(min_x[0], cbbox.minX);
					cbbox.minY=Math.min(min_y[0], cbbox.minY);
					cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
					cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
				}
			}			
			for(i=0;i<anchorPoints.size();i++)
			{
				cbbox.minX=Math.min(anchorPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(anchorPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(anchorPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(anchorPoints.get(i).coords[1], cbbox.maxY);
			}
			
		}
		else if (symbolId==symbolCode(8020402,2013000000))
		{
			// For this code the area polyline and the arrow are each optional; a null part simply
			// contributes nothing.
			if (areaSymbol!=null) 
			{
				areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
				cbbox.minX=Math.min(min_x[0], cbbox.minX);
				cbbox.minY=Math.min(min_y[0], cbbox.minY);
				cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
				cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			}
			if (arrowMarker!=null) 
			{
				arrowMarker.getBoundRect(min_x, min_y, max_x, max_y);
				
				cbbox.minX=Math.min(min_x[0], cbbox.minX);
				cbbox.minY=Math.min(min_y[0], cbbox.minY);
				cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
				cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			}			
		}		
		else if (symbolId==34000
				|| symbolCode(3010500,2013000000)==symbolId
		   		|| symbolId==34100
				)
		{
			int i=0;
			// These codes take their bounds from the anchor points alone; with no anchor points
			// the result stays inverted.
			for (i=0;i<anchorPoints.size();i++) {
				
				cbbox.minX=Math.min(anchorPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(anchorPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(anchorPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(anchorPoints.get(i).coords[1], cbbox.maxY);
			}
		}
		else if (symbolId==25000
			|| symbolId==25001
			|| symbolCode(2152601,2013000000)==symbolId
			|| symbolCode(2152602,2013000000)==symbolId
			)
		{
			areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
		}
		else if (symbolId==symbolCode(3010301,2013000000)
			|| symbolId==symbolCode(3010302,2013000000)
			|| symbolId==symbolCode(3010303,2013000000)
			|| symbolId==symbolCode(3010304,2013000000)
			|| symbolId==symbolCode(8020401,2013000000)
			|| symbolId==symbolCode(8020400,2013000000)
			|| symbolId==symbolCode(8020600,2013000000)
			)
		{
			areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
		}		
		else if (symbolId==33700
			||symbolId==symbolCode(3010300,2013000000)
			||symbolId==33702
			||symbolId==33704
			||symbolId==33706
			||symbolId==42500
			)
		{
			areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				cbbox.minX=Math.min(anchorPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(anchorPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(anchorPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(anchorPoints.get(i).coords[1], cbbox.maxY);
			}			
		}
		else if (symbolId==33102
		 ||symbolId==33103
		 ||symbolId==symbolCode(3010107,2013000000)
		 ||symbolId==symbolCode(3010108,2013000000)
		 ||symbolId==symbolCode(3010203,2013000000)
		 ||symbolId==symbolCode(3010204,2013000000)
		 ||symbolId==symbolCode(3010201,2013000000)
		 ||symbolId==33113
		 ||symbolId==33301
		 ||symbolId==39801
		 ||symbolId==39802
		 ||symbolId==33400
		 ||symbolId==symbolCode(3010202,2013000000)
		 ||symbolId==33500
		 ||symbolId==33501
		 ||symbolId==34300
		 ||symbolCode(3010600,2013000000)==symbolId
		 ||symbolId==34301
		 ||symbolId==34302
		 ||symbolId==45500
		 ||symbolCode(5020100,2013000000)==symbolId
		 ||symbolId==46001
		 
		 ||symbolId==47550
		 ||symbolId==47551
		 ||symbolId==47552

		 ||symbolId==47400
		 ||symbolCode(5021600,2013000000)==symbolId
		 ||symbolId==47401
		 ||symbolCode(5021601,2013000000)==symbolId
		 ||symbolId==47402
		 ||symbolCode(5021602,2013000000)==symbolId
		 )
		{			
			// These codes require curveBuilder to be set, since it is used without a null check.
			curveBuilder.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				cbbox.minX=Math.min(anchorPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(anchorPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(anchorPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(anchorPoints.get(i).coords[1], cbbox.maxY);
			}			
		}
		else if (symbolId==33200
				|| symbolId==33201
				|| symbolId==33202
				|| symbolId==33206
				|| symbolId==symbolCode(3010102,2013000000)
				|| symbolId==symbolCode(3010103,2013000000)
				|| symbolId==symbolCode(3010104,2013000000)
				|| symbolId==symbolCode(3010105,2013000000)
		)
		{
			curveBuilder.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			
		}
		else if (symbolId==33101
			||symbolId==symbolCode(3010106,2013000000)
			)
		{
			curveBuilder.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				cbbox.minX=Math.min(anchorPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(anchorPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(anchorPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(anchorPoints.get(i).coords[1], cbbox.maxY);
			}			
		}
		else if (symbolId==33100
			||symbolCode(3010101,2013000000)==symbolId
			)		
		{
			// Here curveBuilder may be null; the anchor points are still counted, so the box can
			// come from them alone.
			if(curveBuilder!=null){
				
				curveBuilder.getBoundRect(min_x, min_y, max_x, max_y);
				cbbox.minX=Math.min(min_x[0], cbbox.minX);
				cbbox.minY=Math.min(min_y[0], cbbox.minY);
				cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
				cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			}
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				
				cbbox.minX=Math.min(anchorPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(anchorPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(anchorPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(anchorPoints.get(i).coords[1], cbbox.maxY);
			}			
		}
		else if (symbolId==35302
			|| symbolId==35301
			|| symbolId==35300
			|| symbolId==33300
			|| symbolId==symbolCode(3010200,2013000000)
			|| symbolId==symbolCode(6021401,2013000000)
			)
		{
			// 35301 and 35302 take the raw input points instead of areaSymbol; the other codes in
			// this branch need areaSymbol set. All of them then add both offset point lists.
			if (symbolId==35301 || symbolId==35302)
			{				
				int i;
				for(i=0;i<points.size();i++)
				{
					cbbox.minX=Math.min(points.get(i).coords[0], cbbox.minX);
					cbbox.minY=Math.min(points.get(i).coords[1], cbbox.minY);
					cbbox.maxX=Math.max(points.get(i).coords[0], cbbox.maxX);
					cbbox.maxY=Math.max(points.get(i).coords[1], cbbox.maxY);
				}
			}
			else {
				areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
				cbbox.minX=Math.min(min_x[0], cbbox.minX);
				cbbox.minY=Math.min(min_y[0], cbbox.minY);
				cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
				cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			}			
			int i=0;
			for (i=0;i<leftPoints.size();i++) {
				cbbox.minX=Math.min(leftPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(leftPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(leftPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(leftPoints.get(i).coords[1], cbbox.maxY);
			}
			for (i=0;i<rightPoints.size();i++) {
				cbbox.minX=Math.min(rightPoints.get(i).coords[0], cbbox.minX);
				cbbox.minY=Math.min(rightPoints.get(i).coords[1], cbbox.minY);
				cbbox.maxX=Math.max(rightPoints.get(i).coords[0], cbbox.maxX);
				cbbox.maxY=Math.max(rightPoints.get(i).coords[1], cbbox.maxY);
			}					
			
		}
		else if (33601==symbolId)
		{			
			curveBuilder.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			// circle around the first point, radius scaled by the first value
			double d_radius=getLength()*values.get(0).doubleValue();
			cbbox.minX=Math.min(points.get(0).coords[0]-d_radius, cbbox.minX);
			cbbox.minY=Math.min(points.get(0).coords[1]-d_radius, cbbox.minY);
			cbbox.maxX=Math.max(points.get(0).coords[0]	+d_radius, cbbox.maxX);
			cbbox.maxY=Math.max(points.get(0).coords[1]+d_radius, cbbox.maxY);
		}
	    else if (35201==symbolId)
		{
			areaSymbol.getBoundRect(min_x, min_y, max_x, max_y);
			cbbox.minX=Math.min(min_x[0], cbbox.minX);
			cbbox.minY=Math.min(min_y[0], cbbox.minY);
			cbbox.maxX=Math.max(max_x[0], cbbox.maxX);
			cbbox.maxY=Math.max(max_y[0], cbbox.maxY);
			// One radius, from the first value, is applied around every point. getPointCount()
			// must not exceed points.size().
			double d_radius=getLength()*values.get(0).doubleValue();
			int i=0;
			for(i=0;i<getPointCount();i++)
			{
				cbbox.minX=Math.min(points.get(i).coords[0]-d_radius, cbbox.minX);
				cbbox.minY=Math.min(points.get(i).coords[1]-d_radius, cbbox.minY);
				cbbox.maxX=Math.max(points.get(i).coords[0]	+d_radius, cbbox.maxX);
				cbbox.maxY=Math.max(points.get(i).coords[1]+d_radius, cbbox.maxY);
			}			
		}
		
		// The union is copied back only here, after all parts have used the out-arrays as scratch
		// space.
		min_x[0]=cbbox.minX;
		min_y[0]=cbbox.minY;
		
		max_x[0]=cbbox.maxX;
		max_y[0]=cbbox.maxY;
		
		// Always true, even when the returned box is still the inverted sentinel.
		return true;
	}
	
}
