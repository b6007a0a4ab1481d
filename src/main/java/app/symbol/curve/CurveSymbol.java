/*
 * Computes and draws a family of line symbols whose shape is chosen by symbolId, from the user's
 * points plus ratios kept in values and drag handles kept in screenPoints. applyStyle fixes how
 * many values and handles a symbol id has. validate rebuilds the derived geometry from points and
 * values: drawPoints, linePath, the helper polyline, the three Bezier polylines or the arrow
 * element. In mode 0 validate first resets the values from drawAttr. acceptPoint turns a dragged
 * handle back into a value without rebuilding anything, so validate has to run after it and before
 * drawBody, appendToPath or computeBoundingBox, which only read what validate left.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.gis.line.LineSymbol;
import app.geometry.BezierCurve;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * Each public method is one if/else chain on symbolId. A symbol id has to sit in the matching
 * branch of every chain, because applyStyle decides the value and handle indexes that validate,
 * acceptPoint and drawBody then read by position.
 */
public class CurveSymbol extends LineSymbol {
	/**
	 * Only the 15800 group creates these: index 0 holds a curve through the user's points, and
	 * indexes 1 and 2 hold the zigzags placed before and after the circle gap; for every other id
	 * they stay null.
	 */
	private BezierPolyline []curves=new BezierPolyline[3];
	/**
	 * Rebuilt from points at the start of each validate branch that uses it, and then queried for
	 * total length, nearest point and points at a ratio or parameter; applyStyle creates it only
	 * for the groups that need it.
	 */
	private OffsetPolyline polyline;
	/**
	 * Delegate used only by 15607: validate pushes the points and the last value into it, and
	 * copies its handle 0 back into this symbol's last handle.
	 */
	private ArrowElement arc ;

	/**
	 * Derived geometry rebuilt by validate and read by drawBody, appendToPath and computeBoundingBox;
	 * its layout differs per symbol group.
	 */
	private Vector<Point2D> drawPoints = new Vector<Point2D>();
	/**
	 * Filled by buildArcPath with the parts of the point chain that lie outside the control
	 * circle; validate resets it before refilling, and drawBody strokes it for the 16000 and 55800
	 * groups.
	 */
	private Path linePath = new Path();
	private Vector<BezierCurve> anchorMarkers=new Vector<BezierCurve>();
	private Vector<BezierCurve> handleMarkers=new Vector<BezierCurve>();
	
	/**
	 * A symbol needs at least two points, otherwise validate returns before touching any geometry.
	 * The helpers start null and are created lazily by applyStyle, which is run here with zero
	 * points so the value and handle slots match the current symbolId.
	 */
	public CurveSymbol(){
		super();
		lineInfo.minPointCount=2;
		 curves[0]=null;
         curves[1]=null;
         curves[2]=null;	
		polyline= null;
		arc=null;
		applyStyle(0, false);
	}

	/**
	 * After reset(), appends the default values and zeroed handles for the current symbolId. The
	 * order of the appends fixes the index each value and handle has in validate, acceptPoint and
	 * drawBody. iPointCount only matters for 55800 and 56400, whose value count grows with the
	 * number of points.
	 */
	@Override
	public void applyStyle(int iPointCount, boolean bClosed) {
		int i=0;
		reset();
		if(16001==symbolId||16002==symbolId||16003==symbolId||16004==symbolId
				||16101==symbolId||16102==symbolId||16103==symbolId)
		{
			// values[0] is half the gap width, as a ratio of the middle segment's length: the gap
			// runs from 0.5 - v to 0.5 + v of that segment, so the default 0.1 leaves 40% to 60%
			// undrawn.
			values.add(0.1);
			screenPoints.add(new app.geometry.Point2D(0,0));
			lineInfo.subSymbolCount=1;
		}
		else if(16000==symbolId||16100==symbolId||17301==symbolId||combineId(2101500,2013000000)==symbolId||combineId(2101502, 2013000000)==symbolId)
		{
			// Created only when absent, so applying the style again keeps the same OffsetPolyline
			// object.
			if (this.polyline == null) {
				this.polyline = new OffsetPolyline();
			}
			// values[0] is where the control circle sits along the polyline and values[1] its
			// radius, both as ratios of the total length; handle 0 is the circle centre and handle
			// 1 the radius handle.
			values.add(0.1);
			values.add(0.1);
			values.add(0.1);
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));
			lineInfo.subSymbolCount=1;
		}
		else if(55800==symbolId||combineId(9010800, 2013000000) ==symbolId)
		{
			if (this.polyline == null) {
				this.polyline = new OffsetPolyline();
			}
			values.add(0.1);
			values.add(0.1);
            values.add(0.1);
			// Adds 4n - 7 zero values after the first three, e.g. iPointCount 5 gives 3 + 13 = 16
			// values; for n below 2 the bound is negative and nothing is added.
			for(i = 0; i < 4*iPointCount - 4 -3; i++)
			{
				values.add(0.0);
			}
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));		
			lineInfo.subSymbolCount=1;
		}
		else if(combineId(2180700, 2013000000)==symbolId||combineId(2180701, 2013000000)==symbolId)
		{
			// values[0] is the dot spacing as a ratio of the polyline length; validate overwrites
			// the 20.0 in mode 0.
			values.add(20.0);
			screenPoints.add(new app.geometry.Point2D(0,0));
			if (this.polyline == null) {
				this.polyline = new OffsetPolyline();
			}
		}
		else if(15900 == symbolId||15901 == symbolId||combineId(2180700, 2013000000)==symbolId||combineId(2180701, 2013000000)==symbolId)
		{
			// values[0] is the dot spacing ratio, values[1] the circle position ratio and
			// values[2] the circle radius ratio; the three handles are the first dot, the circle
			// centre and the radius handle.
			values.add(20.0);
			values.add(0.01);
			values.add(0.01);
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));
			if (this.polyline == null) {
				this.polyline = new OffsetPolyline();
			}
			lineInfo.subSymbolCount=1;
		}
		else if(32401==symbolId||32400==symbolId)
		{
			// values[0] is not a ratio: validate multiplies it by size and unitScale to get the
			// dot spacing, and in mode 0 it is set to 15.
			values.add(0.2);
			screenPoints.add(new app.geometry.Point2D(0,0));
			if (this.polyline == null) {
				this.polyline = new OffsetPolyline();
			}
			
		}
		else if(15800==symbolId||combineId(2101501, 2013000000)==symbolId)
		{
			// The four values are the zigzag height ratio, the zigzag step ratio, the circle
			// position as a fraction of curve length and the circle radius ratio. The handles are
			// the first two zigzag vertices, the circle centre and the radius handle.
			if (curves[0] == null) {
				curves[0] = new BezierPolyline();
			}
			if (curves[1] == null) {
				curves[1] = new BezierPolyline();
			}
			
			if (curves[2] == null) {
				curves[2] = new BezierPolyline();
			}
			values.add(0.05);
			values.add(0.05);
			values.add(0.5);
			values.add(0.1);
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));
			screenPoints.add(new app.geometry.Point2D(0,0));
		}
		else if(15607 == symbolId)
		{
			if (arc == null) {
				arc  = new ArrowElement(false,true);
			}
			// The arrow's style is applied first so that its value 0 exists and can be copied into
			// this symbol's last value, which keeps the two in step from the start.
			arc.applyStyle(0, false);
			values.add(0.1);
			screenPoints.add(new app.geometry.Point2D(0,0));
			double []d_ctrlvalue={0};
			arc.getValue(d_ctrlvalue, 0);
			values.add(d_ctrlvalue[0]);
			screenPoints.add(new app.geometry.Point2D(0,0));
		}
		else if(19702 == symbolId)
		{
			// values[0] is the handle's offset above points[0], as a ratio of the first segment's
			// length.
			values.add(0.4);
			screenPoints.add(new app.geometry.Point2D(0,0));
			lineInfo.subSymbolCount=1;
		}
		else if(15300 == symbolId)
		{
			values.add(0.1);
			screenPoints.add(new app.geometry.Point2D(0,0));
			// Two sub-symbols, matching the two anchors and sizes that validate sets for this id.
			lineInfo.subSymbolCount=2;
		}
		else if(56400 == symbolId)
		{
			// One side flag per point (0.0 or 1.0, read by validate as a turn direction) and then
			// the height ratio, so the height sits at index iPointCount.
			for(i = 0; i < iPointCount; i++)
			{
				values.add(0.0);
				screenPoints.add(new app.geometry.Point2D(0,0));
			}
			values.add(0.1);
			screenPoints.add(new app.geometry.Point2D(0,0));
		}
	}

	/**
	 * Renders from what validate left in drawPoints, linePath, polyline, curves or arc; none of
	 * that is rebuilt here. Always returns true, including after the early exit on a zero-length
	 * polyline.
	 */
	@Override
	public boolean drawBody(final Canvas pGraphics, boolean bDrawMainLine) {
		int  i=0;
         int  i_color = drawAttr.color;
         // Turns transparency in percent into an alpha byte: transparency 20 gives 80 * 255 / 100
         // = 204.
         int  i_alpha = GT_GeoArithmetic.GM_ROUND((100 - drawAttr.transparency) * 255 / 100);

         Paint pen=new Paint();
         pen.setAntiAlias(true);
         // Keeps the low 24 RGB bits of the colour and puts the computed alpha in the top byte,
         // replacing any alpha the colour had.
         pen.setColor((0xffffff & i_color) | (i_alpha << 24));
         pen.setStyle(Paint.Style.STROKE);
         pen.setStrokeWidth((float)drawAttr.lineWidth); 

		if(16001==symbolId||16002==symbolId||16003==symbolId||16004==symbolId
				||16101==symbolId||16102==symbolId||16103==symbolId)
		{
			// The gap goes in the middle segment: 3 points give segment 1, and 4 points give (4 -
			// 1) / 2 = 1 as well.
			int   i_symbol_seg = (getPointCount() - 1) / 2;
			
			Path path=new Path();
	        PointF[] pPoint={new PointF(),new PointF()};
	        boolean bfirst=true;
			// Reads drawPoints two at a time, advancing i inside the body. This relies on validate
			// always filling drawPoints with an even number of points.
			for(i = 0; i < drawPoints.size(); )
			{
				pPoint[0].x = (float)drawPoints.get(i).coords[0];
				pPoint[0].y =(float) drawPoints.get(i).coords[1];
				pPoint[1].x = (float)drawPoints.get(++i).coords[0];
				pPoint[1].y =(float) drawPoints.get(i).coords[1];
				i++;

				// (i - 2) / 2 is the index of the pair just read. The pair after the gap,
				// (ptSymbolEnd, next point), has index i_symbol_seg + 1, and moveTo there leaves
				// the gap empty. With 3 points the pairs are (p0,p1), (p1,start) and (end,p2), and
				// pair 2 starts a new contour.
				if (i_symbol_seg + 1 == (i-2)/2){
					
					path.moveTo(pPoint[0].x, pPoint[0].y);
					path.lineTo( pPoint[1].x, pPoint[1].y);
				}
				else{
					
					// Every other pair is joined to the running line, so only the first pair opens
					// the contour.
					if(bfirst){
						path.moveTo(pPoint[0].x, pPoint[0].y);}
					else{					
						path.lineTo( pPoint[0].x, pPoint[0].y);}
					path.lineTo (pPoint[1].x, pPoint[1].y);
					bfirst=false;
				}
			}
			draw(pGraphics,path,true,0);
			drawSymbols(pGraphics, drawAttr.size);
		}
		else if(16000==symbolId||16100==symbolId||17301==symbolId||55800==symbolId||combineId(2101500, 2013000000)==symbolId
				||combineId(2101502, 2013000000)==symbolId||combineId(9010800, 2013000000)==symbolId)
		{
			// linePath already has the circle cut out by buildArcPath during validate.
			draw(pGraphics,linePath,true,0);
			drawSymbols(pGraphics, drawAttr.size);
		}		
		else if(15900 == symbolId)
		{			
			// A zero-length polyline skips drawing entirely; validate returned early for the same
			// case, so drawPoints may be stale.
			double d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}
			
			draw(pGraphics,linePath,true,0);
		    drawSymbols(pGraphics, drawAttr.size);

       Paint brush=new Paint();
       brush.setAntiAlias(true);
       brush.setColor((0xffffff & i_color) | (i_alpha << 24));
       brush.setStyle(Paint.Style.FILL);
			for(i = 0; i < drawPoints.size(); i++)
			{
				// The dot radius is three line widths in screen units, while validate uses
				// lineWidth * 3 * unitScale as the dot radius when it tests dots against the
				// control circle.
				double   dRadius = drawAttr.lineWidth * 3;
				
				pGraphics.drawCircle((float)drawPoints.get(i).coords[0],
						(float)drawPoints.get(i).coords[1],
						  (float)dRadius, brush);
			}
		}
		else if(combineId(2180701, 2013000000)==symbolId)
		{
			// Draws the base line through the helper polyline, with this symbol's attributes
			// pushed into it first.
			if (polyline != null)
			{
				polyline.applyDrawAttr(getDrawAttr());
				polyline.drawBody(pGraphics, false);
			}

           Paint brush=new Paint();
           brush.setAntiAlias(true);
           brush.setColor((0xffffff & i_color) | (i_alpha << 24));
           brush.setStyle(Paint.Style.FILL);
			for(i = 0; i < drawPoints.size(); i++)
			{
				// validate spaces these points at half the spacing, so even indexes become dots
				// and odd indexes become ticks.
				if(i%2==0)
				{
					double   dRadius = drawAttr.lineWidth * 3;
					pGraphics.drawCircle((float)drawPoints.get(i).coords[0],(float)drawPoints.get(i).coords[1],
							(float)dRadius,  brush);
				}
				else{
					int   i_index = i-1;
			        app.geometry.Point2D pt1=drawPoints.get(i_index).copy();
					app.geometry.Point2D pt2=drawPoints.get(i).copy();
			        // pt_rotate is pt2 pushed 6 line widths further along pt1 to pt2, then turned
			        // 90 degrees about pt2. With pt1 (0,0), pt2 (10,0) and lineWidth 1 it starts
			        // at (16,0) and ends 6 units off the line, beside pt2.
			        app.geometry.Point2D  pt_rotate = Point2D.plus(pt2, Point2D.multiply(Point2D.minus(pt2, pt1), drawAttr.lineWidth*6/GeoUtils.distance(pt1,pt2)));
					GeoUtils.rotatePointAbout(pt2, pt_rotate, 90);

					// This local two-point line is separate from the polyline field and draws only
					// the tick.
					OffsetPolyline  polyline = new OffsetPolyline();
					polyline.insertPoint(pt2.copy(), -1);
					polyline.insertPoint(pt_rotate.copy(), -1);
						
					polyline.applyDrawAttr(getDrawAttr());
					polyline.drawBody(pGraphics, false);
				}
			}
		}
		else if(combineId(2180700, 2013000000)==symbolId)
		{
			// Draws the base line and a filled dot of radius 3 line widths at every spaced point;
			// no ticks are drawn here.
			if (polyline != null)
			{
				polyline.applyDrawAttr(getDrawAttr());
				polyline.drawBody(pGraphics, false);
			}

           Paint brush=new Paint();
           brush.setAntiAlias(true);
           brush.setColor((0xffffff & i_color) | (i_alpha << 24));
           brush.setStyle(Paint.Style.FILL);
	        				
			for(i = 0; i < drawPoints.size(); i++)
			{
				double   dRadius = drawAttr.lineWidth * 3;
				
				pGraphics.drawCircle((float)drawPoints.get(i).coords[0],
					(float)drawPoints.get(i).coords[1],
					 (float)dRadius,  brush);
			}
		}
		else if(15901 == symbolId||combineId(2180700, 2013000000)==symbolId||combineId(2180701, 2013000000)==symbolId)
		{
			// Same base line and dots as the branch above, followed by the sub-symbols.
			if (polyline != null)
			{
				polyline.applyDrawAttr(getDrawAttr());
				polyline.drawBody(pGraphics, false);
			}

           Paint brush=new Paint();
           brush.setAntiAlias(true);
           brush.setColor((0xffffff & i_color) | (i_alpha << 24));
           brush.setStyle(Paint.Style.FILL);
			for(i = 0; i < drawPoints.size(); i++)
			{
				double   dRadius = drawAttr.lineWidth * 3 ;
				
				pGraphics.drawCircle((float)drawPoints.get(i).coords[0],
						(float)drawPoints.get(i).coords[1],
						  (float)dRadius,  brush);
			}

			drawSymbols(pGraphics, drawAttr.size);
		}
		else if(32400 == symbolId||32401 == symbolId)
		{
			if (polyline != null)
			{
				polyline.applyDrawAttr(getDrawAttr());
				polyline.drawBody(pGraphics, false);
			}

           Paint brush=new Paint();
           brush.setAntiAlias(true);
           brush.setColor((0xffffff & i_color) | (i_alpha << 24));
           brush.setStyle(Paint.Style.FILL);
			for(i = 0; i < drawPoints.size(); i++)
			{
				// Dots for this group are half the size of the other dotted symbols. 32400 draws a
				// white fill and then a pen outline, giving hollow dots; 32401 draws solid dots.
				double   dRadius = drawAttr.lineWidth * 1.5;
				if(32400 == symbolId){
		
					 Paint brush_fill=new Paint();
			       brush_fill.setAntiAlias(true);
			       brush_fill.setColor(Color.WHITE);
			       brush_fill.setStyle(Paint.Style.FILL);
				pGraphics.drawCircle((float)drawPoints.get(i).coords[0],
						(float)drawPoints.get(i).coords[1],
						 (float)dRadius,  brush_fill);
				pGraphics.drawCircle((float)drawPoints.get(i).coords[0],
						(float)drawPoints.get(i).coords[1],
						 (float)dRadius,  pen);}
				else
					pGraphics.drawCircle((float)drawPoints.get(i).coords[0],
							(float)drawPoints.get(i).coords[1],
							 (float)dRadius,  brush);
			}
		}
		else if(15800==symbolId||combineId(2101501, 2013000000)==symbolId)
		{
		
			// draw ctrl circle
			app.geometry.Point2D   ptCircleCenter=screenPoints.get(2).copy();
			// The circle radius is getLength() times the radius ratio, and the centre is handle 2,
			// which validate set on the base curve.
			double d_radius = getLength() * values.get(3);
			
			pGraphics.drawCircle((float)ptCircleCenter.coords[0], 
				(float)ptCircleCenter.coords[1],
				 (float)d_radius,  pen);
			// draw curves
			curves[1].applyDrawAttr(getDrawAttr());
			curves[1].drawBody(pGraphics, false);
			curves[2].applyDrawAttr(getDrawAttr());
			curves[2].drawBody(pGraphics, false);
		}
		else if(15607 == symbolId)
		{
			// curves[0] is not drawn; only the two zigzags on either side of the circle are.
			arc.applyDrawAttr(getDrawAttr());
			arc.drawBody(pGraphics, bDrawMainLine);

			// Mirrors handle 0 through points[0] (2 * p0 - h), so the line runs through points[0]
			// with handle 0 at one end; p0 (5,5) and h (5,2) give (5,8).
			app.geometry.Point2D   ptTemp = Point2D.minus(Point2D.scaleOf(2., points.get(0)), screenPoints.get(0));
			
			Path path=new Path();
			path.moveTo((float)ptTemp.coords[0], (float)ptTemp.coords[1]);
			path.lineTo((float)screenPoints.get(0).coords[0], (float)screenPoints.get(0).coords[1]);
			draw(pGraphics,path,true,0);
		}
		else if(19702 == symbolId)
		{
			// appendToPath adds a circle about each later point, and that path is stroked as is.
			Path path=new Path();
			appendToPath(path);
			draw(pGraphics,path,true,0);
			drawSymbols(pGraphics, getDrawAttr().size);
		}
		else if(15300 == symbolId)
		{
			// The outline path collects open pieces, while path is closed and filled once per
			// triangle.
			Path path_line=new Path();
			Path path=new Path();
			
          Paint brush=new Paint();
          brush.setAntiAlias(true);
          // The fill alpha is fixed at 100 of 255 and ignores drawAttr.transparency.
          brush.setColor( (0xffffff & drawAttr.color) 
            		| (100 << 24));
          brush.setStyle(Paint.Style.FILL);
			path.moveTo((float)drawPoints.get(1).coords[0], (float)drawPoints.get(1).coords[1]);
			path.lineTo((float)drawPoints.get(0).coords[0], (float)drawPoints.get(0).coords[1]);
			path.lineTo((float)drawPoints.get(2).coords[0], (float)drawPoints.get(2).coords[1]);
			// The outline is copied before close(), so the stroked triangles stay open on one side
			// while the filled ones are closed.
			path_line.addPath(path);
			path.close();
			pGraphics.drawPath(path, brush);			
			
			path.reset();			
			path.moveTo((float)drawPoints.get(4).coords[0], (float)drawPoints.get(4).coords[1]);
			path.lineTo((float)drawPoints.get(5).coords[0], (float)drawPoints.get(5).coords[1]);
			path.lineTo((float)drawPoints.get(3).coords[0], (float)drawPoints.get(3).coords[1]);
			path_line.addPath(path);
			path.close();
			pGraphics.drawPath(path, brush);
			
			path.reset();
			// The last outline piece joins vertex 1 to vertex 4, bridging the two triangles.
			path.moveTo((float)drawPoints.get(1).coords[0], (float)drawPoints.get(1).coords[1]);
			path.lineTo((float)drawPoints.get(4).coords[0], (float)drawPoints.get(4).coords[1]);
			path_line.addPath(path);
			draw(pGraphics,path_line,true,0);
			drawSymbols(pGraphics, getDrawAttr().size);
		}
		else if(56400 == symbolId)
		{
			// Uses appendToPath for the corner marks that validate laid out in triples.
			Path path=new Path();
			appendToPath(path);
			draw(pGraphics,path,true,0);	
		}

	        return  true;
	}

	/**
	 * Turns a dragged handle position (x, y) into the matching entry of values and does not
	 * rebuild geometry. It returns false only on degenerate geometry or, for 15800, a rejected
	 * drag. Every other case returns true, including drags that fail a range check and leave
	 * values unchanged.
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex) {
		int   i = 0;
         app.geometry.Point2D   ptCtrlNew= new Point2D(x, y);

         // Handle indexes outside the handle list are ignored but still count as accepted.
         if (iIndex < 0 || iIndex >= getScreenPointCount())
         	return  true;
		if(16001==symbolId||16002==symbolId||16003==symbolId||16004==symbolId
				||16101==symbolId||16102==symbolId||16103==symbolId)
		{
			if(0==iIndex){
				int  i_symbol_seg = (getPointCount() - 1) / 2;
				app.geometry.Point2D   ptCircleCenter = GeoUtils.midpoint(points.get(i_symbol_seg), points.get(i_symbol_seg + 1));
				// Only the vertical offset from the segment midpoint counts, matching validate,
				// which places this handle straight above the midpoint.
				double     d_ctrl_radius_new = Math.abs(ptCtrlNew.coords[1] - ptCircleCenter.coords[1]);
				double     d_dist = GeoUtils.distance(points.get(i_symbol_seg), points.get(i_symbol_seg + 1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
					return  false;

				// Example: a middle segment of length 50 and a drag 10 above its midpoint give
				// 0.2, so the gap runs from 30% to 70%.
				values.set(0, d_ctrl_radius_new/d_dist);
			}
		}
		else if(16000==symbolId||16100==symbolId||17301==symbolId||combineId(2101500, 2013000000)==symbolId
				||combineId(2101502, 2013000000)==symbolId)
		{
			// With a zero-length polyline no ratio can be formed, so the drag is dropped.
			double d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}

			if (0 == iIndex)
			{
				double[]  d_dist={0};
				double[]  d_t={0};
				polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double  d_polylinelen_t = polyline.lengthAt(d_t[0]);
				double  d_radius = values.get(1) * d_polylinelen;
				// The circle centre has to stay more than one radius from both ends. With length
				// 100 and values[1] = 0.1 the radius is 10, so only arc lengths between 10 and 90
				// are stored, i.e. ratios in (0.1, 0.9).
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen_t, d_radius) &&
					GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen - d_polylinelen_t, d_radius))
				{
					values.set(0, polyline.lengthAt(d_t[0]) / d_polylinelen);
				}
			}
			else if (1 == iIndex)
			{
				double[]  d_dist={0};
				double[]  d_t={0};
				app.geometry.Point2D pt=polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double     d_anchordistance = values.get(0) * d_polylinelen;
				// The radius is the distance from the drag point to its nearest point on the line.
				// It has to be shorter than the arc lengths on both sides of the anchor: with
				// length 100 and anchor 0.3 it must stay below 30.
				double    d_radius = GeoUtils.distance(pt, ptCtrlNew);
				if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_radius, d_anchordistance) &&
					GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_radius, d_polylinelen - d_anchordistance))
				{
					values.set(1, GeoUtils.distance(pt, ptCtrlNew) / d_polylinelen);
				}
			}
		}
		else if(55800==symbolId||combineId(9010800, 2013000000)==symbolId)
		{
			// Same rules as the 16000 group; the extra values of 55800 are not touched by any
			// handle.
			double   d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}

			if (0 == iIndex)
			{
				double[]   d_dist={0};
				double[]  d_t={0};
				polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double  d_polylinelen_t = polyline.lengthAt(d_t[0]);
				double  d_radius = values.get(1) * d_polylinelen;
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen_t, d_radius) &&
					GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen - d_polylinelen_t, d_radius))
				{
					values.set(0, polyline.lengthAt(d_t[0]) / d_polylinelen);
				}
			}
			else if (1 == iIndex)
			{
				double[]   d_dist={0};
				double[]  d_t={0};
				app.geometry.Point2D pt=polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double   d_anchordistance = values.get(0) * d_polylinelen;
				double  d_radius =  GeoUtils.distance(pt, ptCtrlNew);
				if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_radius, d_anchordistance) &&
					GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_radius, d_polylinelen - d_anchordistance))
				{
					values.set(1, GeoUtils.distance(pt, ptCtrlNew) / d_polylinelen);
				}
			}
		}	
		else if(15900 == symbolId||15901 == symbolId||combineId(2180700, 2013000000)==symbolId||combineId(2180701, 2013000000)==symbolId)
	    {
			double   d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.,d_polylinelen))
			{
				return  true;
			}

			if (0== iIndex)
			{
				double[]  d_dist={0};
				double[]  d_t={0};
				polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double   d_length = polyline.lengthAt(d_t[0]);
				// The dot spacing takes any arc length, including 0, with no range check.
				values.set(0, d_length / d_polylinelen);
			}
			else if (1 == iIndex)
			{
				double[]  d_dist={0};
				double[]  d_t={0};
				polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double  d_polylinelen_t = polyline.lengthAt(d_t[0]);
				// Here the circle radius is values[2], so the circle centre (values[1]) is limited
				// to more than one radius from either end.
				double  d_radius = values.get(2) * d_polylinelen;
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen_t, d_radius) &&
					GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen - d_polylinelen_t, d_radius))
				{
					values.set(1, polyline.lengthAt(d_t[0]) / d_polylinelen);
				}
			}
			else if (2 == iIndex)
			{
				double[]  d_dist={0};
				double[]  d_t={0};
				Point2D pt=polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				// The radius limit is measured against the circle centre stored in values[1].
				double   d_anchordistance = values.get(1) * d_polylinelen;
				double  d_radius = GeoUtils.distance(pt, ptCtrlNew);
				if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_radius, d_anchordistance) &&
					GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_radius, d_polylinelen - d_anchordistance))
				{
					values.set(2, GeoUtils.distance(pt, ptCtrlNew) / d_polylinelen);
				}
			}
		}
		else if(32401 == symbolId||32400 == symbolId)
	    {
			if (0 == iIndex)
			{
				double[]  d_dist={0};
				double[]  d_t={0};
				
				polyline.nearestPoint(ptCtrlNew, d_t, d_dist);
				double   d_length = polyline.lengthAt(d_t[0]);
				// Stores arc length divided by 3.779 rather than a length ratio. validate
				// multiplies this value by size and unitScale; for example an arc length of 37.79
				// stores 10.
				values.set(0, d_length / 3.779);
			}
		}
		else if(15800==symbolId||combineId(2101501, 2013000000)==symbolId)
		{
			// objects check
			if (curves[0] == null)
			{
				return  false;
			}

			// check the polyline length
			double    d_polylinelen = curves[0].getPolylineLength(-1);
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
			{
				return  false;
			}

			if (0== iIndex)
			{
					double []d_dist ={0};
					double []d_t={0};

				curves[0].nearestPoint(ptCtrlNew, d_t, d_dist);
				// A drag within 0.1 of the base curve is refused, so the zigzag height never
				// collapses to zero.
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist[0], 0.1))
				{
					return  false;
				}
				// Also refused when GeoUtils.isReflexAngle holds for points 0 and 1 and the drag
				// point; otherwise the height ratio is the distance to the curve over the polyline
				// length.
				if(GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew)){
					return  false;
				}
				else{
				values.set(0, d_dist[0] / d_polylinelen);}
				return  true;
			}
			else if (1== iIndex)
			{
					double  []d_dist ={0};
					double []d_t={0};

				curves[0].nearestPoint(ptCtrlNew, d_t, d_dist);
				// The step comes from the arc length up to the nearest point on the curve, not
				// from the distance off it; anything not above 0.3 is refused.
				d_dist[0] = curves[0].getLengthAt(d_t[0]);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist[0], 0.3))
				{
					return  false;
				}
				values.set(1, d_dist[0] / d_polylinelen);
			}
			else if (2== iIndex)
			{
				// The circle position is divided by the curve's own length, unlike the other
				// ratios, which use the straight-line length; validate multiplies it back by the
				// curve length.
				double     d_curvelen = curves[0].getLength(-1);
				double  d_t_min[]={GeoConstants.LARGE_VALUE};
				double  d_dist_min[] ={GeoConstants.LARGE_VALUE};

				curves[0].nearestPoint(ptCtrlNew, d_t_min,  d_dist_min);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen, 0))
				{
					return  false;
				}
				double   d_dist_ctrl = curves[0].getLengthAt(d_t_min[0]);
				values.set(2, d_dist_ctrl / d_curvelen);
			}	
			else if (3== iIndex)
			{
				double  d_polylinelen1 = curves[0].getPolylineLength(-1);
				// The radius is the distance from the circle centre (handle 2). Only this handle
				// is moved to the drag point immediately; all others wait for validate.
				values.set(3, GeoUtils.distance(ptCtrlNew, screenPoints.get((2)))/d_polylinelen1);
				screenPoints.get(3).set(ptCtrlNew);
			}	
		}
		else if(15607 == symbolId)
		{
			// The ratio is the distance from points[0], whatever the direction, so validate may
			// rotate the handle without changing the stored value.
			if (0 == iIndex){
				double   d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					return  false;
	
				double  d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				values.set(0, d_ctrl_dist / d_point_dist);
			}
			else if (getScreenPointCount() - 1== iIndex){
				// The last handle belongs to the arrow: the drag goes to its handle 0, and its
				// updated value is copied into this symbol's last value.
				arc.acceptPoint(x, y, 0);
                double   []d_ctrlvalue={0};
				arc.getValue(d_ctrlvalue, 0);
				values.set(getValueCount() - 1, d_ctrlvalue[0]);
			}
		}
		else if(19702 == symbolId)
	    {
			if (0 == iIndex)
			{
				// Same distance-over-first-segment ratio as 15607, used by validate as a vertical
				// offset above points[0].
				double  d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					return  false;

				double  d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				values.set(0, d_ctrl_dist / d_point_dist);
			}
		}
		else if(15300 == symbolId)
	    {
			if (0 == iIndex)
			{
				// Same rule as 19702; validate uses the one ratio for both anchors of this symbol.
				double d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					return  false;

				double  d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				values.set(0, d_ctrl_dist / d_point_dist);
			}
		}
		else if(56400 == symbolId)
		{
				// The length is summed from the vertices here, because this group keeps no helper
				// polyline.
				double    d_polyline_len = 0;
				int   i_pointcount = getPointCount();
				for (i = 0; i < i_pointcount - 1; i++)
				{
					d_polyline_len += GeoUtils.distance(points.get(i), points.get(i + 1));
				}
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0))
				{
					return  false;
				}
	            // Handle index equal to the point count is the height handle. The pointLineDistance
	            // distance is divided by the total length and then halved.
	            if (i_pointcount == iIndex)
	            {
	                app.geometry.Point2D pt_temp=new Point2D();
	                double d_dist = GeoUtils.pointLineDistance(points.get(0),points.get(1), ptCtrlNew, pt_temp);
	                values.set(i_pointcount, d_dist/d_polyline_len/2);
	                return true;
	            }
	            else  if (0== iIndex)
	            {
	            	// Handle 0 is tested against the first segment; the result only flips the side
	            	// flag between 1.0 and 0.0, and validate turns it into -90 or 90 degrees.
	            	if(GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew)){
	                values.set(iIndex, 1.0);
				    return  true;}
	            	else{
	            		values.set(iIndex, 0.0);
					    return  true;}
	            }
				else{
					// Handle i (0 < i < n) is tested against the segment that ends at point i.
					if(GeoUtils.isReflexAngle(points.get(iIndex-1),points.get(iIndex), ptCtrlNew)){
		                values.set(iIndex, 1.0);
					    return  true;}
		            	else{
		            		values.set(iIndex, 0.0);
						    return  true;}
						}
		}
		return  true;
	}

	/**
	 * Rebuilds the derived geometry for the current symbolId from points and values. Out-of-range
	 * point counts and zero-length polylines return true with nothing rebuilt past that check.
	 * Degenerate 15800 and 56400 input returns false. In mode 0 the values are recomputed from
	 * drawAttr, so handle drags only last when getMode() is not 0.
	 */
	@Override
	public boolean validate() {
		int i = 0;
		// A maxPointCount of 0 means no upper limit.
		if (getPointCount() < this.lineInfo.minPointCount ||
			(getPointCount() > this.lineInfo.maxPointCount && this.lineInfo.maxPointCount != 0)){
			return  true;
		}
		if(16001==symbolId||16002==symbolId||16003==symbolId||16004==symbolId
				||16101==symbolId||16102==symbolId||16103==symbolId)
		{
        drawPoints.clear();
        
		int  i_symbol_seg = (getPointCount() - 1) / 2;	
		// Start and end of the gap as fractions 0.5 - v and 0.5 + v of the middle segment. With
		// (0,0) to (100,0) and v = 0.1 they are (40,0) and (60,0).
		app.geometry.Point2D   ptSymbolStart = Point2D.plus(points.get(i_symbol_seg), Point2D.multiply(Point2D.minus(points.get(i_symbol_seg + 1), points.get(i_symbol_seg)), 0.5 - values.get(0)));	
		app.geometry.Point2D   ptSymbolEnd = Point2D.plus(points.get(i_symbol_seg), Point2D.multiply(Point2D.minus(points.get(i_symbol_seg + 1), points.get(i_symbol_seg)), 0.5 + values.get(0)));
		// Builds drawPoints as pairs, one pair per segment and two pairs for the middle one, so
		// drawBody and appendToPath can find the gap by pair index.
		for (i = 0; i < getPointCount() - 1; i++)
		{
			if (i == i_symbol_seg)
			{
				drawPoints.add(points.get(i).copy());
				drawPoints.add(ptSymbolStart.copy());
				drawPoints.add(ptSymbolEnd.copy());
				drawPoints.add(points.get(i + 1).copy());
			}
			else
			{
				drawPoints.add(points.get(i).copy());
				drawPoints.add(points.get(i + 1).copy());
			}
		} 

		screenPoints.get(0).set(GeoUtils.midpoint(points.get(i_symbol_seg),
					points.get(i_symbol_seg + 1)));

		// The handle sits straight above the middle segment's midpoint, offset by segment length
		// times v; in the example it is at (50,-10).
		screenPoints.get(0).coords[1] -=  GeoUtils.distance(points.get(i_symbol_seg),points.get(i_symbol_seg+1))*values.get(0);
		anchors[0] = GeoUtils.midpoint(points.get(i_symbol_seg),
			points.get(i_symbol_seg + 1));
		// The sub-symbol size is the gap width, 2 * v * length, which is 20 in the example.
		this.sizes[0] =  GeoUtils.distance(points.get(i_symbol_seg),points.get(i_symbol_seg+1))* values.get(0)*2;
		}
		else if(16000==symbolId||16100==symbolId||17301==symbolId||combineId(2101500, 2013000000)==symbolId
				||combineId(2101502, 2013000000)==symbolId)
		{
			double   d_ctrl_radius = 0;
			// linePath is reset before the zero-length check, so a degenerate line leaves it
			// empty.
			linePath.reset();
			polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}
	
			double d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}
	
			drawPoints.clear();
			// Mode 0 centres the circle and sets its radius to 2.64 * unitScale * size. With size
			// 2, unitScale 1 and length 52.8 the radius is 5.28 and values[1] becomes 0.1.
			if (getMode() == 0)
			{
				values.set(0, 0.5);
				d_ctrl_radius = 2.64 * drawAttr.unitScale * drawAttr.size;
				values.set(1, d_ctrl_radius / d_polylinelen);
			}
			else
			{
				d_ctrl_radius = d_polylinelen * values.get(1);
			}
		
			app.geometry.Point2D   pt_anchor=new app.geometry.Point2D();
			double   []d_t={0};
			// The circle centre is found from the position ratio; d_t receives its parameter,
			// which is needed to place the radius handle.
			polyline.pointAtRatio(values.get(0), d_t, pt_anchor);
			screenPoints.get(0).set(pt_anchor);
			// The radius handle is the point one radius away from the centre, turned -90 degrees
			// from the line at that parameter.
			polyline.rotatedPointAt(pt_anchor, d_t[0], d_ctrl_radius, -90., screenPoints.get(1));
			anchors[0]=pt_anchor.copy();
			this.sizes[0]=d_ctrl_radius*2;
			// Cuts the circle out of the point chain into linePath, which drawBody strokes.
			buildArcPath(pt_anchor, d_ctrl_radius);
		}
		else if(55800==symbolId||combineId(9010800, 2013000000)==symbolId)
		{
			linePath.reset();
	         double  d_ctrl_radius = 0.0;
         
	         polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}
	
			double  d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}

		drawPoints.clear();
		// Unlike the 16000 group, this group also records each segment as a pair, which
		// appendToPath walks.
		for (i = 0; i < getPointCount() - 1; i++)
		{
			drawPoints.add(points.get(i).copy());
			drawPoints.add(points.get(i + 1).copy());
		}

			if (getMode() == 0)
			{
				values.set(0, 0.5);
				d_ctrl_radius = 2.64 * drawAttr.size * drawAttr.unitScale;
				values.set(1, d_ctrl_radius / d_polylinelen);
			}
			else
			{
				d_ctrl_radius = values.get(1) * d_polylinelen;
			}
		
			app.geometry.Point2D pt_anchor=new app.geometry.Point2D();
			double   [] d_t={0};
			polyline.pointAtRatio(values.get(0), d_t, pt_anchor);
			screenPoints.get(0).set(pt_anchor);
			polyline.rotatedPointAt(pt_anchor, d_t[0], d_ctrl_radius, -90.0, screenPoints.get(1));
			anchors[0]=pt_anchor.copy();
			this.sizes[0]=d_ctrl_radius*2;		
			buildArcPath(pt_anchor, d_ctrl_radius);			
		}
		else if(15900 == symbolId)
		{
			polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}

			drawPoints.clear();
	
			double  d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}

			linePath.reset();
			double   d_ctrl_radius = 0;
			// Mode 0 centres the circle (values[1] = 0.5) and sets the radius from size, as in the
			// 16000 group, but here in slots 1 and 2 because slot 0 holds the dot spacing.
			if (getMode() == 0)
			{
				values.set(1, 0.5);
				d_ctrl_radius = 2.64 *drawAttr.unitScale * drawAttr.size;
				values.set(2, d_ctrl_radius / d_polylinelen);
			}
			else
			{
				d_ctrl_radius =  d_polylinelen * values.get(2);
			}
		
			Point2D   pt_anchor=new Point2D();
			double []d_t ={0};
			polyline.pointAtRatio(values.get(1), d_t, pt_anchor);
			screenPoints.get(1).set(pt_anchor);
			polyline.rotatedPointAt(pt_anchor, d_t[0], d_ctrl_radius, -90, screenPoints.get(2));
			anchors[0]=pt_anchor.copy();
			this.sizes[0]=d_ctrl_radius*2;		
			buildArcPath(pt_anchor, d_ctrl_radius);
				
			// Used only to test each candidate dot against the control circle.
			double  d_radius_small = drawAttr.lineWidth * 3 * drawAttr.unitScale;
			double  d_ctrl_len =0;
			// Mode 0 dot spacing is 10.6 * size * unitScale; with size 1 and unitScale 1 that is
			// 10.6.
			if (getMode() == 0)
			{
					d_ctrl_len = 10.6 * drawAttr.size * drawAttr.unitScale;
					values.set(0, d_ctrl_len / d_polylinelen);
			}
			else
			{
					d_ctrl_len = values.get(0) * d_polylinelen;
			}

			double  t = 0;
			double  d_len = 0;
			app.geometry.Point2D   []ptVertex ={new Point2D(),new Point2D()};
			boolean b_setCtrl = false;
			ptVertex[0] = points.get(0).copy();
			// Walks the polyline in parameter steps of GeoConstants.STEP up to pointCount - 1,
			// summing chord lengths between successive samples; repeated samples are skipped.
			while(t <= getPointCount() - 1)
			{
				t += GeoConstants.STEP;
				polyline.pointAt(t, ptVertex[1]);
				double   d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				d_len += d_point_dist;
				// Both sides are truncated to int, so a spacing of 10.6 fires once the running
				// length reaches 10, and any spacing below 1 fires at every step. The overshoot is
				// dropped when d_len is reset.
				if ((int) d_len >= (int) d_ctrl_len)
				{
					// A spaced point becomes a dot only when circleCircleRelation returns 0 or 1
					// for it and the control circle; the spacing counter is reset either way.
					int  i_type = GeoUtils.circleCircleRelation(ptVertex[1], d_radius_small,pt_anchor,d_ctrl_radius);
					if (i_type == 0 || i_type == 1)
					{
						drawPoints.add(ptVertex[1].copy());

						// to adjust the ctrl point at the same time
						if (!b_setCtrl)
						{
							screenPoints.get(0).set(ptVertex[1]);
							b_setCtrl = true;
						}
					}
					d_len = 0;
				}
				ptVertex[0] = ptVertex[1].copy();
			}
		}
		else if(combineId(2180701, 2013000000)==symbolId)
		{
			polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}

			drawPoints.clear();
			double   d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}

			double   d_ctrl_len = 0;
			if (getMode() == 0)
			{
				d_ctrl_len = 10.6 * drawAttr.unitScale * drawAttr.size;
				values.set(0, d_ctrl_len / d_polylinelen);
			}
			else
			{
				d_ctrl_len = values.get(0) * d_polylinelen;
			}
		
			// Halving the spacing puts dots and ticks in turn at the full spacing, which drawBody
			// reads by even and odd index. Mode 0 gives 10.6 / 2 = 5.3, which truncates to 5.
			d_ctrl_len /= 2;
			double   t = 0;
			double   d_len = 0;
			Point2D  []ptVertex={new Point2D(),new Point2D()};
			boolean b_setCtrl = false;
			ptVertex[0] = points.get(0);
			while(t <= getPointCount() - 1)
			{
				t += GeoConstants.STEP;
				polyline.pointAt(t, ptVertex[1]);
				double   d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				d_len += d_point_dist;
				if ((int) d_len >= (int) d_ctrl_len)
				{
					drawPoints.add(ptVertex[1].copy());
					// to adjust the ctrl point at the same time
					if (!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						b_setCtrl = true;
					}
					d_len = 0;
				}
				ptVertex[0] = ptVertex[1].copy();
			}
		}
		else if(combineId(2180700, 2013000000)==symbolId)
		{	
			polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}
	
			drawPoints.clear();
			double   d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return  true;
			}

			double   d_ctrl_len = 0;
			if (getMode() == 0)
			{
				d_ctrl_len = 10.6 * drawAttr.unitScale * drawAttr.size;
				values.set(0, d_ctrl_len / d_polylinelen);
			}
			else
			{
				d_ctrl_len =  values.get(0) *d_polylinelen;
			}

			double   t = 0;
			double   d_len = 0;
			Point2D  []ptVertex={new Point2D(),new Point2D()};
			boolean b_setCtrl = false;
			ptVertex[0] = points.get(0);
			
			while(t <= getPointCount() - 1)
			{
				t += GeoConstants.STEP;
				polyline.pointAt(t, ptVertex[1]);
				double   d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				d_len += d_point_dist;
				if ((int) d_len >= (int) d_ctrl_len)
				{
					drawPoints.add(ptVertex[1].copy());
					// to adjust the ctrl point at the same time
					if (!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						b_setCtrl = true;
					}
					d_len = 0;
				}
				ptVertex[0] = ptVertex[1].copy();		
			}
		}
		else if(15901 == symbolId||combineId(2180700, 2013000000)==symbolId||combineId(2180701, 2013000000)==symbolId)
	    {
			// This branch places the circle like the 15900 one but does not cut it out of the
			// line, and it fills drawPoints with every spaced point.
			polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}	
			drawPoints.clear();
			double d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return  true;
			}

			double  d_ctrl_radius =0;
			if (getMode() == 0)
			{
				values.set(1, 0.5);
				d_ctrl_radius = 5.3 * drawAttr.unitScale * drawAttr.size;
				values.set(2, d_ctrl_radius / d_polylinelen);
			}
			else
			{
				d_ctrl_radius = d_polylinelen * values.get(2);
			}
			

			app.geometry.Point2D  pt_anchor=new app.geometry.Point2D();
			double  t=0;
			double    []d_t={0};
			polyline.pointAtRatio(values.get(1), d_t, pt_anchor);
			screenPoints.get(1).set(pt_anchor);
			screenPoints.get(2).set(pt_anchor);
			// The radius handle sits straight above the circle centre, two radii up, rather than
			// turned off the line.
			screenPoints.get(2).coords[1]-=2*d_ctrl_radius;	
			anchors[0]=pt_anchor.copy();
			this.sizes[0]=d_ctrl_radius*2;
	
			double   d_ctrl_len = 0;
			if (getMode() == 0)
			{
				d_ctrl_len = 10.6 * drawAttr.unitScale * drawAttr.size;
				values.set(0, d_ctrl_len / d_polylinelen);
			}
			else
			{
				d_ctrl_len =  values.get(0) * d_polylinelen;
			}		
			double   d_len = 0;
			Point2D []ptVertex={new Point2D(),new Point2D()};
			boolean b_setCtrl = false;
			ptVertex[0] = points.get(0);
			while(t <= getPointCount() - 1)
			{
				t += GeoConstants.STEP;
				polyline.pointAt(t, ptVertex[1]);
				double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				d_len += d_point_dist;
				if ((int) d_len >= (int) d_ctrl_len)
				{
					drawPoints.add(ptVertex[1].copy());
					// to adjust the ctrl point at the same time
					if (!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						b_setCtrl = true;
					}
					d_len = 0;
				}
				ptVertex[0] = ptVertex[1].copy();			
			}
		}
		else if(32401 == symbolId||32400 == symbolId)
	    {
			polyline.clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}
	
			drawPoints.clear();
			double   d_polylinelen = polyline.partialLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0))
			{
				return true;
			}
	
			double   d_ctrl_len = 0;
			if (getMode() == 0)
			{
				// Mode 0 stores 15, so with size 1 and unitScale 1 the dot spacing is 15.
				values.set(0, 15.0);
			}
			d_ctrl_len = values.get(0);
			d_ctrl_len *=  drawAttr.size;
			d_ctrl_len *= drawAttr.unitScale;
			double   t = 0;
			double   d_len = 0;
			Point2D  []ptVertex={new Point2D(),new Point2D()};
			boolean b_setCtrl = false;
			ptVertex[0] = points.get(0);
			while(t <= getPointCount() - 1)
			{
				t += GeoConstants.STEP;
				polyline.pointAt(t, ptVertex[1]);
				double   d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				d_len += d_point_dist;
				if ((int) d_len >= (int) d_ctrl_len)
				{
					drawPoints.add(ptVertex[1].copy());
					// to adjust the ctrl point at the same time
					if (!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						b_setCtrl = true;
					}
					d_len = 0;
				}
				ptVertex[0] = ptVertex[1].copy();	
			}
		}	

		else if(15800==symbolId||combineId(2101501, 2013000000)==symbolId)
		{
			// All three curves are emptied first; curves[0] is then rebuilt from the points and
			// validated before its lengths are read.
			curves[1].clearPoints();
	        curves[2].clearPoints();
			curves[0].clearPoints();
			for (i = 0; i < getPointCount(); i++)
			{
				curves[0].insertPoint(points.get(i).copy(), -1);
			}
			curves[0].validate();
	
			double   d_polylinelen = curves[0].getPolylineLength(-1);
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
			{
				return false;
			}
	
			double   d_curvelen = curves[0].getLength(-1);
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_curvelen, 0))
			{
				return false;
			}
	
			// Ratios from values are turned back into lengths here; in mode 0 the next block
			// recomputes them from drawAttr first.
			double   d_ctrl_height = d_polylinelen * values.get(0);
			double   d_ctrl_len=d_polylinelen * values.get(1);
			double  d_radius = d_polylinelen * values.get(3);
			// Mode 0 sets the radius to 3.969 and the step and height to 2.64, each times
			// unitScale * size, and stores each as a ratio of the polyline length.
			if (getMode() == 0)
			{
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					d_radius = 3.969 * drawAttr.unitScale * drawAttr.size;
					values.set(3, d_radius / d_polylinelen);

					d_ctrl_len = 2.64 * drawAttr.unitScale * drawAttr.size;
					values.set(1, d_ctrl_len / d_polylinelen);

					d_ctrl_height = 2.64 * drawAttr.unitScale * drawAttr.size;
					values.set(0, d_ctrl_height / d_polylinelen);
				}
			}
			// Two-point lines use the pointAtDistance, getLengthAt and getLength queries on
			// curves[0]; longer lines use pointAtLength, lengthUpTo and getTotalLength.
			if (getPointCount() <= 2)
			{
				int   i_count1, i_count2;
				double    d_dist_circle, d_first, d_second_start, d_second;
				app.geometry.Point2D pt_circle=new app.geometry.Point2D();
				app.geometry.Point2D pt_tan=new app.geometry.Point2D();
				
				// the first segment
				d_dist_circle = d_curvelen * values.get(2);
				// The circle centre is the curve point at values[2] of the curve length, and it is
				// kept as handle 2.
				double   []d_t={0};
				d_radius = d_polylinelen * values.get(3);
				curves[0].pointAtDistance(d_dist_circle, d_t,pt_circle, pt_tan);
				screenPoints.get(2).set(pt_circle);	
				// The radius handle is the point one radius away from the centre, perpendicular to
				// the curve.
				screenPoints.get(3).set(curves[0].perpendicularPoint(screenPoints.get(2), d_polylinelen * values.get(3)));
				double []d_t1={0};
				double []d_t2={0};
				Point2D p1=new Point2D();
				Point2D p2=new Point2D();

				// The zigzags stop one radius before the centre and restart one radius after it;
				// d_t1 and d_t2 keep those two parameters.
				curves[0].pointAtDistance(d_dist_circle - d_radius,d_t1, p1, p2);
				curves[0].pointAtDistance(d_dist_circle + d_radius, d_t2, p1, p2);
				d_first = curves[0].getLengthAt(d_t1[0]);
				
				// Stretches the step so that a whole number of steps exactly fills the first
				// stretch. With 25 and 2.64 the count is 9, and the step becomes 2.64 + (25 -
				// 23.76) / 9, about 2.778.
				i_count1 = (int)(d_first / d_ctrl_len);
				d_ctrl_len+=(d_first - i_count1*d_ctrl_len)/i_count1;
				
				double d_dist_cur = 0;
				// The inclusive bound gives count + 1 vertices, from arc length 0 to the start of
				// the gap.
				for (i = 0; i <= i_count1; i++)
				{
					app.geometry.Point2D point = new app.geometry.Point2D();
					app.geometry.Point2D point_tan = new app.geometry.Point2D();
					app.geometry.Point2D point2=new app.geometry.Point2D();
					double[] d_t_circle = {0};
					 curves[0].pointAtDistance(d_dist_cur, d_t_circle, point, point_tan);
				     // point2 is the curve point moved half the zigzag height along the unit
				     // tangent; the rotation below turns that offset to one side of the curve.
				     point2= Point2D.plus(point,Point2D.multiply(point_tan, d_ctrl_height/(GeoUtils.distance(point_tan,new Point2D(0,0)))/2));
					// rotate
					if(i%2==0){
						// Even vertices turn -90 degrees and odd ones +90, so the zigzag
						// alternates sides at half the height from the curve.
						GeoUtils.rotatePointAbout(point, point2, -90d);
						}
					else{
						GeoUtils.rotatePointAbout(point, point2, 90d);
						}
					curves[1].insertPoint(point2.copy(), -1);
					d_dist_cur += d_ctrl_len;

					// for drawing the helper line
					if (i == 0)
					{
						screenPoints.get(0).set(point2);
					}
					if (i == 1)
					{
						screenPoints.get(1).set(point2);
					}
				}
				// validate
				curves[1].validate();

				// the second segment
				d_second_start = curves[0].getLengthAt(d_t2[0]);
				// The second zigzag runs from one radius past the circle to the end of the curve,
				// with the step reset from values[1] and stretched the same way, and the last
				// point is added after the loop so it ends on the line's end.
				d_second =  curves[0].getLength(-1) - d_second_start;

				d_ctrl_len =  values.get(1) * d_polylinelen;
				i_count2 = (int)(d_second / d_ctrl_len);
				d_ctrl_len+=(d_second-i_count2*d_ctrl_len)/i_count2;
	            d_dist_cur = d_second_start;
				for (i = 0; i <= i_count2; i++)
				{
					app.geometry.Point2D  point = new app.geometry.Point2D();
					app.geometry.Point2D point_tan = new app.geometry.Point2D();
					double[] d_t_circle = {0};
					curves[0].pointAtDistance(d_dist_cur, d_t_circle, point, point_tan);
				   app.geometry.Point2D point2= Point2D.plus(point,Point2D.multiply(point_tan, d_ctrl_height/GeoUtils.distance(point_tan,new Point2D(0,0))/2));
					// rotate
					if(i%2==0){
					GeoUtils.rotatePointAbout(point, point2, -90d);}
					else{
						GeoUtils.rotatePointAbout(point, point2, 90d);}
						curves[2].insertPoint(point2.copy(), -1);
					d_dist_cur += d_ctrl_len;
				}
				// the last control point
				curves[2].insertPoint(points.get(getPointCount() - 1).copy(), -1);

				// validate
				curves[2].validate();
			}
			else
			{
				// Same layout as the two-point case, except that positions where pointAtLength
				// fails are skipped and no end point is added after the second zigzag.
				int   i_count1, i_count2;
				double  d_dist_circle, d_first, d_second, d_second_start;
				app.geometry.Point2D pt_circle=new app.geometry.Point2D();
				app.geometry.Point2D pt_tan=new app.geometry.Point2D();
			
				// the first segment
				d_dist_circle = d_curvelen*values.get(2);
				
				double d_t[]={0};
				double d_t1[]={0},d_t2[]={0};
				
			    d_radius = d_polylinelen*values.get(3);
			
				curves[0].pointAtLength(d_dist_circle, d_t, pt_circle,pt_tan);
				screenPoints.get(2).set(pt_circle);
			
				screenPoints.get(3).set(curves[0].perpendicularPoint(screenPoints.get(2), d_polylinelen * values.get(3)));

				Point2D p1=new Point2D() ,p2=new Point2D() ;
				curves[0].pointAtLength(d_dist_circle - d_radius,d_t1,p1,p2);
				curves[0].pointAtLength(d_dist_circle + d_radius,d_t2,p1,p2);

				d_first = curves[0].lengthUpTo(d_t1[0]);
				i_count1 = (int)(d_first / d_ctrl_len);
				d_ctrl_len+=(d_first - i_count1 * d_ctrl_len)/i_count1;				
				double d_dist_cur=0;
				for (i = 0; i <= i_count1; i++)
				{				
					app.geometry.Point2D point = new app.geometry.Point2D();
					app.geometry.Point2D point_tan = new app.geometry.Point2D();
					double t_circle[]={0};		
					// When no point is found at this length the vertex is skipped but the distance
					// still advances, so the vertices after it keep their spacing.
					if(!curves[0].pointAtLength(d_dist_cur, t_circle,point, point_tan))
					{
						d_dist_cur +=d_ctrl_len;
						continue;
					}
					
				     app.geometry.Point2D point2= Point2D.plus(point,Point2D.multiply(point_tan, d_ctrl_height/GeoUtils.distance(point_tan,new Point2D(0,0))/2));
					// rotate
					if(i%2==0){
					GeoUtils.rotatePointAbout(point, point2, -90d);}
					else{
						GeoUtils.rotatePointAbout(point, point2, 90d);}	
					curves[1].insertPoint(point2.copy(), -1);
					d_dist_cur += d_ctrl_len;
					if (i == 0)
					{
						screenPoints.get(0).set(point2);
					}
					
					if (i == 1)
					{
						screenPoints.get(1).set(point2);
					}
				}
			
				curves[1].validate();

				// the second segment
				d_second_start = curves[0].lengthUpTo(d_t2[0]);
				// The second stretch is measured against the curve's total length, from one radius
				// past the circle.
				d_second = curves[0].getTotalLength() - d_second_start;
				d_ctrl_len = values.get(1)* d_polylinelen;
				i_count2 = (int)(d_second / d_ctrl_len);
				d_ctrl_len+=(d_second-i_count2*d_ctrl_len)/i_count2;
				
				d_dist_cur = d_second_start;
				for (i = 0; i <=  i_count2; i++)
				{
					app.geometry.Point2D point = new app.geometry.Point2D();
					app.geometry.Point2D point_tan = new app.geometry.Point2D();
					double []d_t9={0};
					if(curves[0].pointAtLength(d_dist_cur,d_t9 ,point, point_tan))
					{
				     app.geometry.Point2D point2= Point2D.plus(point,Point2D.multiply(point_tan, d_ctrl_height/GeoUtils.distance(point_tan,new Point2D(0,0))/2));
					
					// rotate
					if(i%2==0){
					GeoUtils.rotatePointAbout(point, point2, -90d);}
					else{
						GeoUtils.rotatePointAbout(point, point2, 90d);}
			
					curves[2].insertPoint(point2.copy(), -1);
					}
					d_dist_cur += d_ctrl_len;
				}			
				curves[2].validate();
			}
		}
		else if(15607 == symbolId)
		{
			// The arrow is rebuilt from the same points, mode, attributes and last value, and
			// validated before its handle is copied.
			arc.clearPoints();
			for (i = 0; i <= getPointCount() - 1; i++)
			{
				arc.insertPoint(points.get(i).copy(), -1);
			}
			arc.setMode(getMode());
			arc.applyDrawAttr(getDrawAttr());
			arc.setValue(values.get(getValueCount() - 1), 0);
			arc.validate();
			// This symbol's last handle mirrors the arrow's handle 0, which is where acceptPoint
			// forwards drags of that handle.
			arc.copyScreenPoint(screenPoints.get(getScreenPointCount() - 1), 0);

			double  d_distance = GeoUtils.distance(points.get(0), points.get(1)) * values.get(0);
			if (getMode() == 0)
			{
				double  d_defaultdist = 5.3 * drawAttr.size * drawAttr.unitScale;
				// Mode 0 caps the handle distance at 5.3 * size * unitScale. With a first segment
				// of 100 and values[0] = 0.2 the distance is 20, which is above 5.3, so values[0]
				// becomes 5.3 / 100 = 0.053.
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_distance, d_defaultdist))
				{
					values.set(0, d_defaultdist / (d_distance / values.get(0)));
				}
			}
			screenPoints.get(0).set(Point2D.plus(points.get(0),
					Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0))));
			// The handle is placed on the first segment at the ratio and then turned 90 degrees
			// about points[0]; its distance from points[0] is kept.
			GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 90.0);
		}
		else if(19702 == symbolId)
		{
			// The handle sits straight above points[0], offset by first-segment length times the
			// ratio; with length 40 and 0.4 that is 16, which is also stored as sizes[0].
			screenPoints.get(0).set(points.get(0));
			screenPoints.get(0).coords[1] -= GeoUtils.distance(points.get(0), points.get(1)) * values.get(0);
			anchors[0] = points.get(0).copy();
			sizes[0] = points.get(0).coords[1] - screenPoints.get(0).coords[1];
		}
		else if(15300 == symbolId)
		{
			drawPoints.clear();
			app.geometry.Point2D []vertices = new app.geometry.Point2D[6];
			// The vertices: 0 and 5 are 10% in from each end; 1 and 4 are 55% across from 0 and
			// from 5, each turned 5 degrees about its own end; 2 and 3 are 10% along from 1 toward
			// 4 and from 4 toward 1. With (0,0) to (100,0), vertex 0 is (10,0), vertex 5 is
			// (90,0), and vertex 1 starts at (54,0) before turning.
			vertices[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 0.1));
			vertices[5] = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), 0.1));
			vertices[1] = Point2D.plus(vertices[0], Point2D.multiply(Point2D.minus(vertices[5], vertices[0]), 0.55));
			GeoUtils.rotatePointAbout(vertices[0], vertices[1], 5.0);
			vertices[4] = Point2D.plus(vertices[5], Point2D.multiply(Point2D.minus(vertices[0], vertices[5]), 0.55));
			GeoUtils.rotatePointAbout(vertices[5], vertices[4], 5.0);
			vertices[2] = Point2D.plus(vertices[1], Point2D.multiply(Point2D.minus(vertices[4], vertices[1]), 0.1));
			vertices[3] = Point2D.plus(vertices[4], Point2D.multiply(Point2D.minus(vertices[1], vertices[4]), 0.1));
			for (i = 0; i < 6; i++)
			{
				drawPoints.add(vertices[i].copy());
			}
			// The handle is placed as in 19702; the second anchor is points[1], with the same size
			// as the first.
			screenPoints.get(0).set(points.get(0));
			screenPoints.get(0).coords[1] -= GeoUtils.distance(points.get(0), points.get(1)) * values.get(0);
			anchors[0] = points.get(0).copy();
			this.sizes[0] = points.get(0).coords[1] - screenPoints.get(0).coords[1];
			anchors[1] = points.get(1).copy();
			this.sizes[1] = this.sizes[0];
		}
		else if(56400 == symbolId)
		{
			// The length is summed from the vertices, as acceptPoint does, so both divide by the
			// same value.
			double  d_polylinelen = 0;
			int  i_point_count = getPointCount();
			for (i = 0; i < i_point_count - 1; i++)
			{
				d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));
			}
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
			{
				return false;
			}
			drawPoints.clear();
			// Mode 0 sets the height to 10 * unitScale * size and stores its ratio at index
			// pointCount.
			double  d_height = d_polylinelen * values.get(i_point_count);
			if (getMode() == 0)
			{
				d_height = 10.0 * drawAttr.unitScale * drawAttr.size;
				values.set(i_point_count, d_height / d_polylinelen);
			}
			for (i = 0; i < i_point_count; i++)
			{
				double  d_angle = 90.0;
				// A side flag of 1.0 turns the corners the other way, by -90 degrees.
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(i), 1.0))
				{
					d_angle = -90.0;
				}
				if (i == 0)
				{
					// Each point adds a triple to drawPoints: a point one height back along the
					// segment, that point turned once about the vertex, and turned again. For
					// point 0 it lies beyond p0, away from p1. With p0 (0,0), p1 (10,0) and height
					// 2 it starts at (-2,0) and ends at (2,0).
					app.geometry.Point2D ptTemp = Point2D.minus(points.get(0),
							Point2D.multiply(Point2D.minus(points.get(1), points.get(0)),
							d_height / GeoUtils.distance(points.get(0), points.get(1))));
					drawPoints.add(ptTemp.copy());
					GeoUtils.rotatePointAbout(points.get(i), ptTemp, d_angle);
					drawPoints.add(ptTemp.copy());
					screenPoints.get(i).set(ptTemp);
					// height handle: ptTemp mirrored away from its foot on the first segment
					app.geometry.Point2D pt_temp = new app.geometry.Point2D();
					GeoUtils.pointLineDistance(points.get(0), points.get(1), ptTemp, pt_temp);
					// The height handle is the middle corner point pushed away from its foot on
					// the first segment by the same distance, so it lies twice the height off the
					// line; in the example it is at (0,±4).
					pt_temp = Point2D.plus(ptTemp, Point2D.minus(ptTemp, pt_temp));
					screenPoints.get(i_point_count).set(pt_temp);
					GeoUtils.rotatePointAbout(points.get(i), ptTemp, d_angle);
					drawPoints.add(ptTemp.copy());
				}
				else if (i_point_count - 1 == i)
				{
					double  d_dist = GeoUtils.distance(points.get(i_point_count - 1), points.get(i_point_count - 2));
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
					{
						return false;
					}
					// For the last and the middle points the start lies one height back toward the
					// previous point; a zero-length segment there returns false with drawPoints
					// only partly filled.
					app.geometry.Point2D ptTemp = Point2D.minus(points.get(i_point_count - 1),
							Point2D.multiply(Point2D.minus(points.get(i_point_count - 1), points.get(i_point_count - 2)),
							d_height / d_dist));
					drawPoints.add(ptTemp.copy());
					GeoUtils.rotatePointAbout(points.get(i), ptTemp, d_angle);
					drawPoints.add(ptTemp.copy());
					screenPoints.get(i).set(ptTemp);
					GeoUtils.rotatePointAbout(points.get(i), ptTemp, d_angle);
					drawPoints.add(ptTemp.copy());
				}
				else
				{
					double  d_dist = GeoUtils.distance(points.get(i - 1), points.get(i));
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
					{
						return false;
					}
					app.geometry.Point2D ptTemp = Point2D.minus(points.get(i),
							Point2D.multiply(Point2D.minus(points.get(i), points.get(i - 1)), d_height / d_dist));
					drawPoints.add(ptTemp.copy());
					GeoUtils.rotatePointAbout(points.get(i), ptTemp, d_angle);
					drawPoints.add(ptTemp.copy());
					screenPoints.get(i).set(ptTemp);
					GeoUtils.rotatePointAbout(points.get(i), ptTemp, d_angle);
					drawPoints.add(ptTemp.copy());
				}
			}
		}
		return true;
	}

	/**
	 * Builds the box in cbbox and writes it to the four one-element arrays. The same arrays are
	 * first used as outputs of the helpers' own computeBoundingBox calls and then merged. If no
	 * branch matches, the result stays inverted at plus and minus LARGE_VALUE. Always returns
	 * true.
	 */
	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop,
			double[] dRight, double[] dBottom) {
		int i = 0;
		BoundingBox  cbbox = new BoundingBox();
		// Starting from inverted extremes lets the first point merged set the box.
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
		cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

		if(16000==symbolId||16001==symbolId||16002==symbolId||16003==symbolId||16004==symbolId
				||16100==symbolId||16101==symbolId||16102==symbolId||16103==symbolId||17301==symbolId||55800==symbolId
				||combineId(2101500, 2013000000)==symbolId
				||combineId(2101502, 2013000000)==symbolId
				||combineId(9010800, 2013000000)==symbolId)
		{
			// Only the user's points are used, so the control circle and its handles do not
			// enlarge the box.
			for (i = 0;i< points.size(); i++)
			{
				cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
				cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
				cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
				cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
			}
		}
		else if(15900 == symbolId||15901 == symbolId||combineId(2180700, 2013000000)==symbolId||combineId(2180701, 2013000000)==symbolId
				||32400 == symbolId||32401 == symbolId)
		{
			 // Only the helper polyline's box is used; the dots drawn around it are not added.
			 if (polyline != null)
	         {
				 polyline.computeBoundingBox(dLeft, dTop, dRight, dBottom);
	             cbbox.left = Math.min(dLeft[0], cbbox.left);
	             cbbox.top = Math.min(dTop[0], cbbox.top);
	             cbbox.right = Math.max(dRight[0], cbbox.right);
	             cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
	         }
		}
		else if(15800==symbolId||combineId(2101501, 2013000000)==symbolId)
		{
			 // Covers both zigzags; curves[0] and the control circle are not merged.
			 if (curves[1] != null)
	         {
	             curves[1].computeBoundingBox(dLeft, dTop, dRight, dBottom);
	             cbbox.left = Math.min(dLeft[0], cbbox.left);
	             cbbox.top = Math.min(dTop[0], cbbox.top);
	             cbbox.right = Math.max(dRight[0], cbbox.right);
	             cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
	         }

	         if (curves[2] != null)
	         {
	             curves[2].computeBoundingBox(dLeft, dTop, dRight, dBottom);
	             cbbox.left = Math.min(dLeft[0], cbbox.left);
	             cbbox.top = Math.min(dTop[0], cbbox.top);
	             cbbox.right = Math.max(dRight[0], cbbox.right);
	             cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
	         }
		}
		else if(15607 == symbolId){
			if (arc != null)
	         {
	             arc.computeBoundingBox(dLeft, dTop, dRight, dBottom);
	             cbbox.left = Math.min(dLeft[0], cbbox.left);
	             cbbox.top = Math.min(dTop[0], cbbox.top);
	             cbbox.right = Math.max(dRight[0], cbbox.right);
	             cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
	         }
			 cbbox.left = Math.min(screenPoints.get(0).coords[0], cbbox.left);
			 cbbox.top = Math.min(screenPoints.get(0).coords[1], cbbox.top);
			 cbbox.right = Math.max(screenPoints.get(0).coords[0], cbbox.right);
             cbbox.bottom = Math.max(screenPoints.get(0).coords[1], cbbox.bottom);
             
             // Adds the mirror of handle 0 through points[0], the far end of the line drawBody
             // draws.
             Point2D   ptTemp = Point2D.minus(Point2D.scaleOf(2.0, points.get(0)),screenPoints.get(0));
             cbbox.left = Math.min(ptTemp.coords[0], cbbox.left);
             cbbox.top = Math.min(ptTemp.coords[1], cbbox.top);
             cbbox.right = Math.max(ptTemp.coords[0], cbbox.right);
             cbbox.bottom = Math.max(ptTemp.coords[1], cbbox.bottom);
		}
		else if(19702 == symbolId)
		{
			// Reads the points the line has, two to four.
			for ( i = 1; i < points.size(); i++)
			{
				// Each later point's circle reaches one radius out, the radius being its distance
				// to points[0].
				double  d_radius = GeoUtils.distance(points.get(0), points.get(i));
				
				cbbox.left = Math.min(points.get(i).coords[0]-d_radius, cbbox.left);
				cbbox.top = Math.min(points.get(i).coords[1]-d_radius, cbbox.top);
				cbbox.right = Math.max(points.get(i).coords[0]+d_radius, cbbox.right);
				cbbox.bottom = Math.max(points.get(i).coords[1]+d_radius, cbbox.bottom);
			}
		}
		else if(15300 == symbolId)
		{
			// The user's points only; the triangle vertices from validate lie between them except
			// for the 5-degree turns.
			for (i = 0; i <  points.size(); i++)
			{
				cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
				cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
				cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
				cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
			}
		}
		else if(56400 == symbolId)
		{
			// Uses the corner triples from validate, so validate must have run for this box to be
			// current.
			for (i = 0; i < drawPoints.size(); i++)
			{
				cbbox.left = Math.min(drawPoints.get(i).coords[0], cbbox.left);
				cbbox.top = Math.min(drawPoints.get(i).coords[1], cbbox.top);
				cbbox.right = Math.max(drawPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom = Math.max(drawPoints.get(i).coords[1], cbbox.bottom);
			}
		}

		// All four outputs are overwritten here, replacing any values the helpers wrote into them
		// earlier.
		dLeft[0] = cbbox.left;
		dTop[0] = cbbox.top;
		dRight[0] = cbbox.right;
		dBottom[0] = cbbox.bottom;
        return  true;
		
	}

	/**
	 * Appends the symbol's geometry to the caller's path, reading only what validate left in
	 * drawPoints, the helper polyline, curves[1] or the arrow. Always returns true.
	 */
	public boolean appendToPath(Path path)
	{
		// Scratch path reused for each circle or piece and then added to path.
		Path subPath=new Path();
		int i = 0;
		if(16000==symbolId||16001==symbolId||16002==symbolId||16003==symbolId||16004==symbolId
				||16100==symbolId||16101==symbolId||16102==symbolId||16103==symbolId||17301==symbolId||55800==symbolId
				||combineId(2101500, 2013000000)==symbolId
				||combineId(2101502, 2013000000)==symbolId
				||combineId(9010800, 2013000000)==symbolId)
		{
			 // Walks drawPoints in pairs with the same gap test as drawBody, so this layout only
			 // holds when validate filled drawPoints as pairs.
			 int      i_symbol_seg = (getPointCount() - 1) / 2;
			 boolean bfirst=true;
			PointF[] pPoint={new PointF(),new PointF()};

			for(i = 0; i < drawPoints.size(); )
			{
				pPoint[0].x = (float)drawPoints.get(i).coords[0];
				pPoint[0].y = (float)drawPoints.get(i).coords[1];
				pPoint[1].x = (float)drawPoints.get(++i).coords[0];
				pPoint[1].y = (float)drawPoints.get(i).coords[1];
				i++;

				if (i_symbol_seg + 1 == (i-2)/2)
				{
				   path.moveTo(pPoint[0].x, pPoint[0].y);
				   path.lineTo(pPoint[1].x, pPoint[1].y);
				 }
				else
				{
					if(bfirst){
					path.moveTo(pPoint[0].x, pPoint[0].y);}
					else{					
					path.lineTo( pPoint[0].x, pPoint[0].y);	}
					path.lineTo (pPoint[1].x, pPoint[1].y);
					bfirst=false;
				}
			}
		}
		else if(15900 == symbolId||15901 == symbolId||32400 == symbolId||32401 == symbolId||combineId(2180700, 2013000000)==symbolId
				||combineId(2180701, 2013000000)==symbolId)
		{
			// The base line comes from the helper polyline, with this symbol's attributes applied
			// first.
			if (polyline != null)
	        {
				polyline.applyDrawAttr(getDrawAttr());
				polyline.buildPath(path);
	        }

			for(i = 0; i < drawPoints.size(); i++)
			{
				// For 15900 and 15901 the circle radius is the first segment's length times
				// values[1]; the other ids use the dot radius that drawBody draws.
				double   dRadius = (15900 == symbolId || 15901 == symbolId)
						? GeoUtils.distance(points.get(0),  points.get(1)) * values.get(1)
						: drawAttr.lineWidth * ((32400 == symbolId || 32401 == symbolId) ? 1.5 : 3);
				subPath.reset();
				subPath.addCircle((float)drawPoints.get(i).coords[0],(float)drawPoints.get(i).coords[1],
						(float)dRadius, Path.Direction.CCW);
				path.addPath(subPath);
			}
		}
		else if(15800==symbolId||combineId(2101501, 2013000000)==symbolId)
		{
			// Only the first zigzag is appended; curves[2] and the control circle are left out.
			if (curves[1] != null)
	        {
				curves[1].applyDrawAttr(getDrawAttr());
				 curves[1].buildPath(path);
	        }
		}
		else if(combineId(2180701, 2013000000)==symbolId)
		{
			if (polyline != null)
			{
				polyline.applyDrawAttr(getDrawAttr());
				polyline.buildPath(path);
			}

			for(i = 0; i < drawPoints.size(); i++)
			{
				double  dRadius= GeoUtils.distance(points.get(0),  points.get(1)) * values.get(1);
				
				subPath.reset();
				subPath.addCircle((float)drawPoints.get(i).coords[0], (float)drawPoints.get(i).coords[1],
						(float)dRadius, Path.Direction.CCW);
				path.addPath(subPath);
			}
		}
		else if(15607 == symbolId){
			 // The arrow appends its own shape after taking this symbol's draw attributes.
			 arc.applyDrawAttr(getDrawAttr());
			 arc.addToPath(path);
		}
		else if(19702 == symbolId)
		{
			for (i = 1; i < getPointCount(); i++)
			{
				// Each circle is centred on a later point and passes through points[0], since its
				// radius is their distance.
				double   d_radius = GeoUtils.distance(points.get(0), points.get(i));
				
				subPath.reset();
				subPath.addCircle((float)points.get(i).coords[0], (float)points.get(i).coords[1],
						(float)d_radius, Path.Direction.CCW);
				path.addPath(subPath);
			}
		}
		else if(15300 == symbolId)
		{
			// The same three open pieces drawBody strokes: triangle 1-0-2, triangle 4-5-3 and the
			// bridge 1-4.
			subPath.moveTo((float)drawPoints.get(1).coords[0], (float)drawPoints.get(1).coords[1]);
			subPath.lineTo((float)drawPoints.get(0).coords[0], (float)drawPoints.get(0).coords[1]);
			subPath.lineTo((float)drawPoints.get(2).coords[0], (float)drawPoints.get(2).coords[1]);
			path.addPath(subPath);

			subPath.reset();
			subPath.moveTo((float)drawPoints.get(4).coords[0], (float)drawPoints.get(4).coords[1]);
			subPath.lineTo((float)drawPoints.get(5).coords[0], (float)drawPoints.get(5).coords[1]);
			subPath.lineTo((float)drawPoints.get(3).coords[0], (float)drawPoints.get(3).coords[1]);
			path.addPath(subPath);
			
			subPath.reset();
			subPath.moveTo((float)drawPoints.get(1).coords[0], (float)drawPoints.get(1).coords[1]);
			subPath.lineTo((float)drawPoints.get(4).coords[0], (float)drawPoints.get(4).coords[1]);
			path.addPath(subPath);
		}
		else if(56400 == symbolId)
		{
			// Each triple from validate becomes one open two-segment contour; subPath gathers all
			// of them and is added once at the end.
			for(i = 0; i < drawPoints.size(); i += 3)
			{
				subPath.moveTo((float)drawPoints.get(i).coords[0], (float)drawPoints.get(i).coords[1]);
				subPath.lineTo((float)drawPoints.get(i + 1).coords[0], (float)drawPoints.get(i + 1).coords[1]);
				subPath.lineTo((float)drawPoints.get(i + 2).coords[0], (float)drawPoints.get(i + 2).coords[1]);
			}
			path.addPath(subPath);
		}	
		return  true;
}	
	 /**
	  * Appends to linePath the parts of each segment that lie outside the circle. b_connect
	  * records whether the pen is at the end of the last drawn piece, so the next piece continues
	  * with lineTo instead of moveTo. It returns early, leaving a partial path, when
	  * circleLineIntersection fails or reports a count other than 0, 1 or 2.
	  */
	 void buildArcPath(app.geometry.Point2D  ptCenter,  double    dRadius)
	    {
	        boolean    b_connect = false;
	  
	        for(int i = 0; i < getPointCount() - 1; i++)
	        {
	             app.geometry.Point2D   pt1=new app.geometry.Point2D ();
	             app.geometry.Point2D   pt2=new app.geometry.Point2D ();
	             getPoint(pt1, i);
	             getPoint(pt2, i + 1);

	             int    []i_count = new int[1];
	             app.geometry.Point2D  pt_start = new app.geometry.Point2D();
	             app.geometry.Point2D  pt_end= new app.geometry.Point2D();
	             if(!GeoUtils.circleLineIntersection(ptCenter, dRadius, pt1, pt2, pt_start, pt_end, i_count))
	             {
	                 return ;
	             }
	             // Two crossings: the segment passes through the circle, so pt1 to pt_start and
	             // pt_end to pt2 are drawn with the inside skipped.
	             if (i_count[0] == 2)
	             {
	                 if (b_connect)
	                 {
	                     linePath.lineTo ((float)pt1.coords[0], (float)pt1.coords[1]);
	                 }
	                 else
	                 {
	                     linePath.moveTo ((float)pt1.coords[0], (float)pt1.coords[1]);
	                 }
	                 linePath.lineTo ((float)pt_start.coords[0], (float)pt_start.coords[1]);
	                 // Clearing b_connect before the test makes the piece after the circle always
	                 // start with moveTo, which leaves the gap open.
	                 b_connect = false;

	                 if (b_connect)
	                 {
	                     linePath.lineTo ((float)pt_end.coords[0], (float)pt_end.coords[1]);
	                 }
	                 else
	                 {
	                	 linePath.moveTo ((float)pt_end.coords[0], (float)pt_end.coords[1]);
	                 }
	                 linePath.lineTo ((float)pt2.coords[0], (float)pt2.coords[1]);
	                 b_connect = true;
	             }
	             else if (i_count[0] == 1)
	             {
	                 // One crossing: when pointCirclePosition for pt1 is nonzero, pt1 to the
	                 // crossing is drawn and the pen lifts; otherwise pt_end to pt2 is drawn and
	                 // later segments join on to it.
	                 int i_ret = GeoUtils.pointCirclePosition(ptCenter, dRadius, pt1);
	                 if (i_ret != 0)
	                 {
	                     if (b_connect)
	                     {
	                    	 linePath.lineTo ((float)pt1.coords[0], (float)pt1.coords[1]);
	                     }
	                     else
	                     {
	                    	 linePath.moveTo ((float)pt1.coords[0], (float)pt1.coords[1]);
	                     }
	                     linePath.lineTo ((float)pt_start.coords[0], (float)pt_start.coords[1]);
	                     b_connect = false;
	                 }
	                 else
	                 {
	                     if (b_connect)
	                     {
	                    	 linePath.lineTo ((float)pt_end.coords[0], (float)pt_end.coords[1]);
	                     }
	                     else
	                     {
	                    	 linePath.moveTo ((float)pt_end.coords[0], (float)pt_end.coords[1]);
	                     }
	                     linePath.lineTo ((float)pt2.coords[0], (float)pt2.coords[1]);
	                     b_connect = true;
	                 }
	             }
	             else if (i_count[0] == 0)
	             {
	                 // No crossing: when the segment lies inside the circle, the whole segment
	                 // is dropped and the path is broken. Otherwise the segment is drawn whole.
	                 if (GeoUtils.segmentWithinCircle(ptCenter, dRadius, pt1, pt2))
	                 {
		                 b_connect = false;
	                 }
	                 else
	                 {
	                     // A segment that misses the circle is drawn whole and joins the previous
	                     // piece when the pen is still down.
	                     if (b_connect)
	                     {
	                    	 linePath.lineTo ((float)pt1.coords[0], (float)pt1.coords[1]);
	                     }
	                     else
	                     {
	                    	 linePath.moveTo ((float)pt1.coords[0], (float)pt1.coords[1]);
	                     }
	                     linePath.lineTo ((float)pt2.coords[0], (float)pt2.coords[1]);
	                     b_connect = true;
	                 }
	             }
	             else
	             {
	                 return ;
	             }

	         }
	    }	
}
