/*
 * Builds and draws composite line symbols whose geometry depends on symbolId, assembling each from
 * helper shapes (ArcShape, CircleShape, ArrowElement, OffsetPolyline, BracketSymbol,
 * BezierPolyline) plus the point lists points2 and hatchPoints. applyStyle seeds values and
 * screenPoints for the current id and creates the helpers that id needs. validate then rebuilds
 * helper points, points2, hatchPoints, anchors, angles, sizes, offsets and handle positions from
 * points and values. computeBoundingBox and drawBody only read what validate produced, so they
 * must run after it. acceptPoint turns a dragged handle back into ratios in values, after which
 * validate has to run again, and in mode 0 several validate branches recompute those ratios from
 * fixed lengths times drawAttr.unitScale and drawAttr.size.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;

import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import app.graphics.arrow.BezierArrow;
import app.graphics.arrow.BracketSymbol;
import app.map.symbol.marker.SymbolAttributes;
import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.CircleShape;
import app.draw.shape.OffsetPolyline;

import java.util.Vector;

/**
 * A line symbol whose geometry, drawing and handle dragging are all chosen by symbolId. The same
 * id groups recur in applyStyle, computeBoundingBox, validate, drawBody and acceptPoint and must be
 * kept in step. values holds the per-symbol parameters, mostly ratios of a length. screenPoints
 * holds the drag handles; a handle's position in the list is the iIndex acceptPoint receives.
 */
public class PlotSymbol extends LineSymbol 
{
	/**
	 * Arc helpers. bodies[0] is the arc fitted through the points for the 49500 and 50400 groups
	 * and is reused as a scratch arc for the two end arcs of the 49800 group; bodies[1] is only
	 * used by the 50400 group, as the arc through the pushed-out points.
	 */
	private ArcShape bodies[] = new ArcShape[2];
	/**
	 * Circle helper for the 50100 group (two points plus four fixed intervals) and the 50500 group
	 * (two points placed beside the line in validate).
	 */
	private CircleShape samples;
	/**
	 * Arrow helper shared by several groups. Its constructor flags are set only when it is first
	 * created, so a later applyStyle for another id reuses the existing instance with its original
	 * flags. For 51500 one instance is moved from segment to segment by overwriting its two points
	 * with setPoint.
	 */
	private ArrowElement spline;
	/**
	 * arrows[0] is the seven-point outline for the 8020100 and 11020100 combined ids and the
	 * offset centreline for 49901; arrows[1] is the outline that 49901 builds from arrows[0]'s
	 * left and right offset vertices.
	 */
	private OffsetPolyline arrows[] =  new OffsetPolyline[2];
	/**
	 * Bracket helper for 49300 and 49301; validate feeds it every point, and its width at a
	 * handle's ratio sets the sub-symbol offsets.
	 */
	private BracketSymbol brushCurve;
	
	private BezierArrow ctrlHelper;
	/**
	 * Only curves[0] is used: a Bezier copy of the points for the 49900, 49902 and 54100 groups,
	 * read for its length and for a point near its start, and given an interval scale from the
	 * start-handle distance.
	 */
	private BezierPolyline curves[] = new BezierPolyline[2];
	
	/**
	 * 辅助绘制的点集
	 */
	private Vector<Point2D> points2 = new  Vector<Point2D>();
	/**
	 * Triangle points for the 51200 group, three per triangle (two base ends, then the apex);
	 * drawBody reads them strictly in triples, so validate always adds all three together.
	 */
	private Vector<Point2D> hatchPoints = new  Vector<Point2D>();
	
	/**
	 * 构造对象。
	 */
	public PlotSymbol(){
		// validate returns early while fewer than two points exist, so its geometry branches can
		// read points[0] and points[1] without checks.
		lineInfo.minPointCount = 2;
		bodies[0] = null;
		bodies[1] = null;
		samples = null;
		spline = null;
		arrows[0] = null; 
		arrows[1] = null;
		brushCurve = null;
		ctrlHelper = null;
		curves[0] = null;
		curves[1] = null;
		// Seeds values and screenPoints for whatever symbolId holds at this point; the 48500 group
		// gets the default 15 per-point pairs because iPointCount is 0.
		applyStyle(0, false);
	}
	
	/**
	 * Calls reset() and then, for the current symbolId, appends the starting values and the (0,0)
	 * placeholder handles that validate later moves, creating each helper only when it is still
	 * null so repeated calls reuse it. The order of the values.add calls fixes the index every
	 * other method reads, so inserting a value shifts all later indices for that id. Only the
	 * 48500 group reads iPointCount.
	 */
	@Override
	public void applyStyle(int iPointCount, boolean bClosed) {	
		reset();
		
		// values[0] is the radius ratio (radius = values[0] times the total length / 2); the
		// per-point pairs start at index 2, each a rotation angle followed by a size step. No
		// handles are added here, since validate clears screenPoints and builds one plus one per
		// point. With iPointCount 0 the loop makes 15 pairs, so values ends with 32 entries.
		if (48500 == symbolId || combineId(6010104, 2013000000) == symbolId)
		{
			values.add(0.05);//比例系数
			values.add(0.0);
			
			int i_count = iPointCount;
			if (i_count == 0) {
				i_count = 15;
			}
			
			int i;
			for (i=0; i<i_count; i++) {
				values.add(0.0);
				values.add(1.0);
			}
			return;
		}
		// values[0] is where the sub-symbol sits along points[0]→points[1], values[1] how far the
		// head base sits back from points[1], and values[2] and values[3] the half-widths at the
		// tail and at the head base, all as fractions of that segment's length. Four handles are
		// added; validate positions handle 0.
		if (combineId(8020100, 2013000000) == symbolId || combineId(11020100, 2013000000) == symbolId) 
		{				
			values.add(0.0);
			screenPoints.add(new Point2D(0, 0));
			// One sub-symbol, whose place validate writes into anchors[0], angles[0] and
			// offsets[0].
			lineInfo.subSymbolCount = 1;
			
			values.add(0.3);//arrow height
			values.add(0.15);//arrow line width
			values.add(0.0625);
			screenPoints.add(new Point2D(0.0f, 0.0f));
			screenPoints.add(new Point2D(0.0f, 0.0f));
			screenPoints.add(new Point2D(0.0f, 0.0f));
			return;
		}
		// values[0] is the sub-symbol position along points[0]→points[1]. The bracket helper is
		// created once, then restyled and given the current mode on every call so it follows mode
		// changes.
		if (49300 == symbolId)
		{
			values.add(0.0);
			screenPoints.add(new Point2D(0, 0));
			lineInfo.subSymbolCount = 1;
			
			if(brushCurve == null)
				brushCurve = new BracketSymbol();
			brushCurve.applyStyle(0, false);
			brushCurve.setMode(getMode());
		}
		else if(49301 == symbolId)
		{
			// Two positions along the first segment, values[0] and values[1], each with its own
			// handle and sub-symbol; acceptPoint keeps values[0] at least 0.1 below values[1].
			lineInfo.subSymbolCount  = 2;
			values.add(0.0);
			values.add(0.0);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			
			if(brushCurve == null)
				brushCurve = new BracketSymbol();
			brushCurve.applyStyle(0, false);
			brushCurve.setMode(getMode());
		}
		else if ((49500 == symbolId) || (49501 == symbolId) || (49502 == symbolId) || (combineId(6020400, 2013000000) == symbolId) || (combineId(6020401, 2013000000) == symbolId) || (combineId(6020402, 2013000000) == symbolId))
		{
			// The arc type is set only when the arc is first created. values[0] is the length of
			// the short cross segments as a fraction of the arc radius.
			if (bodies[0] == null)
			{
				bodies[0] = new ArcShape();
				bodies[0].setArcType(0);	
			}

			values.add(0.05);			
			screenPoints.add(new Point2D( 0.0f, 0.0f ));
		}
		else if ((49601 == symbolId) || (combineId(6020501, 2013000000) == symbolId))
		{
			// values[0] is the full width of the opening in the polyline as a fraction of its
			// total length; validate halves it to get the distance kept on each side of the
			// midpoint.
			values.add(0.1);		
			screenPoints.add(new Point2D(0.0f, 0.0f));
			lineInfo.subSymbolCount = 1;
		}
		else if ((49800 == symbolId) || (50300 == symbolId) || (50900) == symbolId || (combineId(6021200, 2013000000) == symbolId) || (combineId(6021300, 2013000000) == symbolId))
		{
			// values[0] is the side offset and values[1] the gap height, both as fractions of the
			// distance between the two points; two handles follow.
			values.add(0.1);			
			values.add(0.2);
			values.add(0.0);	// the feature's flag, set through control value 1
			screenPoints.add(new Point2D( 0.0f, 0.0f ));
			screenPoints.add(new Point2D( 0.0f, 0.0f ));
		}
		else if (49900 == symbolId){
			// The arrow helper gets both constructor flags true and curves[0] shadows the same
			// points. values[0] and values[1] are the start-handle distance and the middle gap
			// length as fractions of the spline length.
			if(spline == null)
				spline = new ArrowElement(true, true);
			spline.applyStyle(0, false);
			if(curves[0] == null)
				curves[0] = new BezierPolyline();
			curves[0].applyStyle(0, false);
			
			values.add(0.0);
			values.add(0.0);
			screenPoints.add(new Point2D( 0.0, 0.0 ));
			screenPoints.add(new Point2D( 0.0, 0.0 ));
			lineInfo.subSymbolCount = 1;
		}
		else if (49902 == symbolId || combineId(6020800, 2013000000) == symbolId) {
			// curves[0] and spline are each created when missing, so validate can use both.
			if(curves[0] == null)
				curves[0] = new BezierPolyline();
			if(spline == null){
				spline = new ArrowElement(true, true);
			}
			spline.applyStyle(0, false);
			
			// Five values: validate stores the raw polyline length in values[0], the gap ratio in
			// values[1] and the start-handle ratio in values[4].
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
	
			screenPoints.add(new Point2D(0.0,0.0));
			screenPoints.add(new Point2D(0.0,0.0));
			// Two sub-symbols, one at each third of the curve.
			getLineInfo().subSymbolCount =2;
		}		
		else if ((54100 == symbolId) || (21900 == symbolId)|| (symbolId == combineId(7020300, 2013000000)) || (symbolId == combineId(8020200, 2013000000)))
		{
			if(curves[0] == null)
				curves[0] = new BezierPolyline();
			if(spline == null){
				spline = new ArrowElement(false, true);
			}
			spline.applyStyle(0, false);
			
			// values[0] sets the start handle's distance and curves[0]'s interval width, values[1]
			// the length of the middle gap, both as fractions of the straight distance between
			// points[0] and points[1]. The arrow helper gets its first flag false.
			values.add(0.05);
			values.add(0.15);
			int i=0;
			for (i=0; i < spline.getValueCount(); i++)
			{
				double d_ctrlvalue[] = {0.0};
				spline.getValue(d_ctrlvalue, i);
			}

			screenPoints.add(new Point2D(0,0));
			screenPoints.add(new Point2D(0, 0));
			double d_ctrlvalue[] = {0.0};
			spline.getValue(d_ctrlvalue, 0);
			lineInfo.subSymbolCount = 1;
		}
		else if ((50400 == symbolId) || (combineId(6020403, 2013000000) == symbolId))
		{
			// Two arcs: bodies[0] through the points, bodies[1] through the same points pushed
			// outward from points[0] by values[0].
			if ( bodies[0] == null )
			{
				bodies[0] = new ArcShape();
			}
			if ( bodies[1] == null )
			{
				bodies[1] = new ArcShape();
			}	
			
			// values[0] is that outward push as a fraction of each point's distance from
			// points[0]; handle 0 sits at a pushed-out end.
			values.add(0.05);
			screenPoints.add( new Point2D( 0, 0 ));
			
		}
		else if ((50100 == symbolId) || (combineId(6021000, 2013000000) == symbolId) )
		{
			// No values and no handles: the shape is fixed. Intervals are added only while the
			// circle has none, so repeated applyStyle calls do not stack them. The four intervals
			// are 1/12 long and a quarter apart: about 0.083–0.167, 0.333–0.417, 0.583–0.667 and
			// 0.833–0.917.
			if (samples == null) {
				samples = new CircleShape();
			}
			if( samples.getIntervalCount() == 0 )
			{
				int i=0;
				for (i=0;i<4;i++)
					samples.addInterval(0.5/6 + i*3/12.0, 1.0/6 + i*3/12.0);
			}
						
			return;

		}
		else if (50500 == symbolId)
		{
			// values[0] and values[1] are copied from the arrow helper's own values 0 and 1 after
			// it is switched to arrow type 2, so they start at its defaults; validate writes them
			// back into the helper. Two handles are added, one before and one after.
			values.add(0.0);
			values.add(0.0);
			
			screenPoints.add(new Point2D(0, 0));

			if (samples == null) {
				samples = new CircleShape();
			}
			if (spline == null) {
				spline = new ArrowElement(false, true);
			}
			spline.applyStyle(0, false);
			spline.setArrowType(2);
					
			double d_ctrlvalue[] = {0.0};
			spline.getValue(d_ctrlvalue, 0);
			values.set(0, d_ctrlvalue[0]);
			spline.getValue(d_ctrlvalue, 1);
			values.set(1, d_ctrlvalue[0]);
			
			screenPoints.add(new Point2D(0, 0));
		}
		else if (50501 == symbolId)
		{
			// values[0] and values[1] are the arrow height and width ratios, values[2] and
			// values[3] the positions of two cross marks measured back from points[1]; handle 0
			// belongs to the arrow and handles 1 and 2 to the marks.
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
		
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			
			if (spline == null) {
				spline = new ArrowElement(false, true);
			}
			spline.applyStyle(0, false);
			spline.setArrowType(2);
		}
		else if ((50600 == symbolId) || (50700 == symbolId )|| (50800 == symbolId ))
		{
			// values[0] later receives the last segment's raw length and values[1] the height
			// ratio of the sub-symbols; one handle.
			values.add(0.0);
			values.add(0.0);
			screenPoints.add( new Point2D(0.0f,0.0f) );
			if (spline == null) {
				spline = new ArrowElement(false, true);
			}
			spline.applyStyle(0, false);
		}
		else if (51500 == symbolId )
		{
			// values[0] and values[1] are the arrow height and width ratios. Only a newly created
			// helper gets two placeholder points, which validate and drawBody then overwrite with
			// setPoint.
			values.add(0.125);
			values.add(0.02);
			screenPoints.add(new Point2D(0, 0));
			
			if (spline == null) {
				spline = new ArrowElement(false, true);
				spline.insertPoint(new Point2D(0, 0), -1);
				spline.insertPoint(new Point2D(0, 0), -1);		
			}
		}
		else if ((51200 == symbolId) || (combineId(6020404, 2013000000) == symbolId))
		{
			values.add(0.0);//parallel lines length parameter
			// values[1] is a side flag, 0.0 or 1.0, choosing which way the triangles and the
			// handle are turned.
			values.add(0.0);
			screenPoints.add(new Point2D(0, 0));
		}
		else if (49901 == symbolId)
		{
			// One sub-symbol at the last point; arrows[0] takes the points and arrows[1] the
			// outline built from arrows[0]'s offset vertices.
			lineInfo.subSymbolCount = 1;
			if (arrows[0] == null) {
				arrows[0] = new OffsetPolyline();
			}
			if (arrows[1] == null) {
				arrows[1] = new OffsetPolyline();
			}

			values.add(0.0);//tail width
			values.add(0.0);
			
			screenPoints.add(new Point2D(0, 0));
		}	
	}

	/**
	 * 计算符号的边界矩形。
	 * 
	 * @param left
	 *            矩形范围左边界
	 * @param top
	 *            矩形范围上边界
	 * @param right
	 *            矩形范围右边界
	 * @param bottom
	 *            矩形范围下边界
	 */
	@Override
	public boolean computeBoundingBox( double left[], double top[], double right[], double bottom[] )
	{
		
		// Starts from an inverted box at ±LARGE_VALUE so the first min or max replaces it. left,
		// top, right and bottom are one-element out-arrays, used first as scratch for each
		// helper's own box and finally for the result. A branch that adds nothing, or an id with
		// no branch, leaves the inverted box; the method always returns true. top holds the
		// smallest y and bottom the largest.
		BoundingBox cbbox = new BoundingBox();
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
		cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
		int i=0;
		// Only the points2 segment ends are measured.
		if(48500 == symbolId || combineId(6010104, 2013000000) == symbolId )
		{
			for( i=0; i < points2.size(); i++ )
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
		}
		else if(combineId(8020100, 2013000000) == symbolId || combineId(11020100, 2013000000) == symbolId  )
		{
			// Here and in the next two branches the helper's box replaces the running box rather
			// than joining it, and nothing changes while the helper is null.
			if( arrows[0] != null )
			{
				arrows[0].computeBoundingBox(left, top, right, bottom);
				cbbox.left = left[0];
				cbbox.top = top[0];
				cbbox.right = right[0];
				cbbox.bottom = bottom[0];
			}	
		}
		else if(49300 == symbolId || 49301 == symbolId)
		{
			if(brushCurve != null )
			{
				brushCurve.computeBoundingBox(left, top, right, bottom);
				cbbox.left = left[0];
				cbbox.top = top[0];
				cbbox.right = right[0];
				cbbox.bottom = bottom[0];
			}
		}
		else if ((49500 == symbolId) || (49501 == symbolId) || (49502 == symbolId) || (combineId(6020400, 2013000000) == symbolId) || (combineId(6020401, 2013000000) == symbolId) || (combineId(6020402, 2013000000) == symbolId))
		{
			if( bodies[0] != null )
			{
				bodies[0].computeBoundingBox(left, top, right, bottom);
				cbbox.left = left[0];
				cbbox.top = top[0];
				cbbox.right = right[0];
				cbbox.bottom = bottom[0];
			}

			
			// points2 holds the cross-segment ends, which can reach past the arc.
			for( i=0; i < points2.size(); i++ )
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}


		}
		else if ((49601 == symbolId) || (combineId(6020501, 2013000000) == symbolId))
		{
			
			// Both the split polyline pieces and end marks in points2 and the raw points are
			// joined.
			for (i=0; i < points2.size(); i++)
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
			for (i=0; i<points.size(); i++ )
			{
				cbbox.left = Math.min( points.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points.get(i).coords[1], cbbox.bottom ); 
			}			
		}
		else if ((49800 == symbolId) || (50300 == symbolId) || (50900 == symbolId) || (combineId(6021200, 2013000000) == symbolId) || (combineId(6021300, 2013000000) == symbolId))
		{
			for (i=0; i<points2.size(); i++ )
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
			// The two end arcs are rebuilt exactly as drawBody draws them, so this branch needs
			// validate to have filled points2[0..3]; it creates bodies[0] if missing and leaves it
			// holding the second arc.
			if (bodies[0] == null)
				bodies[0] = new ArcShape();
			bodies[0].clearPoints();
			bodies[0].insertPoint(points.get(0).copy(), -1);		
			bodies[0].insertPoint(points2.get(0).copy(), -1);		
			bodies[0].insertPoint(points2.get(1).copy(), -1);		
			bodies[0].computeBoundingBox(left, top, right, bottom);
			cbbox.left = Math.min( left[0], cbbox.left ); 
			cbbox.top = Math.min( top[0], cbbox.top );
			cbbox.right = Math.max( right[0], cbbox.right );
			cbbox.bottom = Math.max( bottom[0], cbbox.bottom );
			
			// The second arc runs through points2[3] then points2[2], the reverse of the first
			// arc's side order.
			bodies[0].clearPoints();
			bodies[0].insertPoint(points.get(1).copy(), -1);		
			bodies[0].insertPoint(points2.get(3).copy(), -1);		
			bodies[0].insertPoint(points2.get(2).copy(), -1);		
			bodies[0].computeBoundingBox(left, top, right, bottom);
			cbbox.left = Math.min( left[0], cbbox.left ); 
			cbbox.top = Math.min( top[0], cbbox.top ); 
			cbbox.right = Math.max( right[0], cbbox.right ); 
			cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			
			
			
		}
		else if (49900 ==symbolId )
		{			
			// The spline helper's box joins the running box; curves[0] is not measured.
			if( spline!= null ){
				spline.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			}
			
		}
		else if (49902 == symbolId || 54100 == symbolId || 21900 == symbolId|| (symbolId == combineId(6020800, 2013000000)) || (symbolId == combineId(7020300, 2013000000)) || (symbolId == combineId(8020200, 2013000000)))
		{
			if( spline!= null ){
				spline.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			}
			
		}	
		else if (50000 == symbolId)
		{
			// The parallel line and the cross marks in points2, plus the two points.
			for (i=0; i < points2.size();i++)
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
			for (i=0; i<points.size(); i++ )
			{
				cbbox.left = Math.min( points.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points.get(i).coords[1], cbbox.bottom ); 
			}			
		}
		else if ((50400 == symbolId) || (combineId(6020403, 2013000000) == symbolId))
		{
			// Both arcs are joined when present.
			if( bodies[0] != null )
			{
				bodies[0].computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 				
			}
			if( bodies[1] != null )
			{
				bodies[1].computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left );
				cbbox.top = Math.min( top[0], cbbox.top );
				cbbox.right = Math.max( right[0], cbbox.right );
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom );
			}
		}
		else if ((50100 == symbolId) || (combineId(6021000, 2013000000) == symbolId))
		{
			if( samples != null )	
			{
				samples.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
				
			}
		}
		else if (50500 == symbolId)
		{
			if( spline != null )	
			{
				spline.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			}
			if( samples != null )	
			{
				samples.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			}
		}
		else if (50501 == symbolId)
		{
			if( spline != null )	
			{
				spline.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			}
			for (i=0; i < points2.size(); i++)
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
		}
		else if ((50600 == symbolId) || (50700 == symbolId) || (50800 == symbolId))
		{
			if( spline != null )	
			{
				spline.computeBoundingBox(left, top, right, bottom);
				cbbox.left = Math.min( left[0], cbbox.left ); 
				cbbox.top = Math.min( top[0], cbbox.top ); 
				cbbox.right = Math.max( right[0], cbbox.right ); 
				cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
			}
			for (i=0; i < points2.size();i++)
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
		}
		else if (51500 == symbolId)
		{
			if( spline != null )	
			{
				// The one arrow helper is moved onto each segment in turn and re-validated to
				// measure it; the loop ends on the last segment, which is where validate leaves
				// the helper.
				for (i=0; i<getPointCount()-1; i++ )
				{
					spline.setPoint(points.get(i).copy(), 0);
					spline.setPoint(points.get(i+1).copy(), 1);
					spline.validate();
					spline.computeBoundingBox(left, top, right, bottom);
					cbbox.left = Math.min( left[0], cbbox.left ); 
					cbbox.top = Math.min( top[0], cbbox.top ); 
					cbbox.right = Math.max( right[0], cbbox.right ); 
					cbbox.bottom = Math.max( bottom[0], cbbox.bottom ); 
				}		
			}
			for (i=0; i<points2.size(); i++ )
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
		}
		else if ((51200 == symbolId) || (combineId(6020404, 2013000000) == symbolId))
		{
			// Dashes in points2, triangle corners and apexes in hatchPoints, and the points
			// themselves.
			for (i=0; i < points2.size();i++)
			{
				cbbox.left = Math.min( points2.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points2.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points2.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points2.get(i).coords[1], cbbox.bottom ); 
			}
			for (i=0; i<hatchPoints.size();i++)
			{
				cbbox.left = Math.min( hatchPoints.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( hatchPoints.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( hatchPoints.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( hatchPoints.get(i).coords[1], cbbox.bottom ); 
			}
			for (i=0; i<points.size(); i++ )
			{
				cbbox.left = Math.min( points.get(i).coords[0], cbbox.left ); 
				cbbox.top = Math.min( points.get(i).coords[1], cbbox.top ); 
				cbbox.right = Math.max( points.get(i).coords[0], cbbox.right ); 
				cbbox.bottom = Math.max( points.get(i).coords[1], cbbox.bottom ); 
			}			
		}
		else if (49901 == symbolId)
		{
			// Only the outline helper is measured; it holds the widened shape rather than the
			// centreline.
			arrows[1].computeBoundingBox(left, top, right, bottom);
			cbbox.left = Math.min( left[0], cbbox.left );
			cbbox.top = Math.min( top[0], cbbox.top );
			cbbox.right = Math.max( right[0], cbbox.right );
			cbbox.bottom = Math.max( bottom[0], cbbox.bottom );
		}	


		left[0] = cbbox.left;
		top[0] = cbbox.top;
		right[0] = cbbox.right;
		bottom[0]= cbbox.bottom;

		return true;
	}

	/**
	 * Recomputes all derived geometry from points and values: points2, hatchPoints, helpers,
	 * anchors, angles, sizes, offsets and handle positions. It must run after points or values
	 * change and before computeBoundingBox and drawBody, which read what it produced.
	 */
	@Override
	public boolean validate() {
		
		// With fewer than two points nothing is rebuilt and true is returned, so points2, handles
		// and anchors keep their previous contents.
		if( getPointCount() < 2 )
			return true;
		
		// The length sum runs over the open segments, while the loop below also builds a pair for
		// the closing edge from the last point back to the first.
		if (48500 == symbolId || combineId(6010104, 2013000000) == symbolId)
		{
			int i_pointcount = getPointCount();
			// screenPoints is rebuilt here rather than in applyStyle: one handle for the radius
			// plus one per point, so handle i+1 belongs to point i.
			screenPoints.clear();
			points2.clear();
			double d_len_total = 0.0;
			int i=0;
			for (i=0; i<points.size()-1; i++)
			{
				d_len_total += GeoUtils.distance(points.get(i), points.get(i+1));
			}
			double d_radius = values.get(0)*d_len_total/2.0; //确定半径
			// In mode 0 the radius is a fixed 2.64 screen units scaled by unitScale and size, and
			// the ratio is written back. With unitScale 2, size 1 and a length of 200, the
			// radius is 5.28 and values[0] becomes 0.0528.
			if ((getMode() == 0) && (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total, 0)))
			{
				d_radius = 2.64*drawAttr.unitScale*drawAttr.size;
				values.set(0, d_radius/d_len_total*2);
			}
			
			// With two points the turn stays 90; with three or more it becomes 270 when
			// GeoUtils.isReflexAngle reports true for points 0, 1 and 2, which puts every pair on
			// the other side of its edge.
			double d_angle = 90.0;
			if(getPointCount() >= 3 ){
				if (GeoUtils.isReflexAngle(points.get(0), points.get(1), points.get(2)))
					d_angle = 270.0;
				else
					d_angle = 90.0;
			}

			// One pair per edge, closing edge included, so points2 ends with 2·count entries. Each
			// end is moved d_radius into the edge and then turned about its own vertex, the start
			// by d_angle and the end by 360 − d_angle. For an edge (0,0)→(100,0) with radius 5 the
			// unturned ends are (5,0) and (95,0).
			for (i=1; i<=i_pointcount; i++)
			{
				Point2D[] ptPoint = new Point2D[2];
				
				if (i==i_pointcount)
				{
					ptPoint[0] = points.get(i_pointcount-1).copy();
					ptPoint[1] = points.get(0).copy();
				}
				else
				{
					ptPoint[0] = points.get(i-1).copy();
					ptPoint[1] = points.get(i).copy();
				}

				Point2D[] ptPointNew=  new Point2D[2]; 
				double d_dist = GeoUtils.distance(ptPoint[0], ptPoint[1]);
				ptPointNew[0] = Point2D.plus(ptPoint[0], Point2D.multiply(Point2D.minus(ptPoint[1], ptPoint[0]), d_radius/d_dist));
				ptPointNew[1] = Point2D.plus(ptPoint[1], Point2D.multiply(Point2D.minus(ptPoint[0], ptPoint[1]), d_radius/d_dist));
				GeoUtils.rotatePointAbout(ptPoint[0], ptPointNew[0], d_angle);
				GeoUtils.rotatePointAbout(ptPoint[1], ptPointNew[1], 360 - d_angle);
				 
				points2.add(ptPointNew[0]);
				points2.add(ptPointNew[1]);
		
			}
			
			// Handle 0 sits d_radius from points[0] along y, where acceptPoint reads its distance
			// back as the radius.
			Point2D ptPoint = new Point2D(points.get(0).coords[0], points.get(0).coords[1] - d_radius);
			screenPoints.add(ptPoint);
			for (i=0; i<i_pointcount; i++)
			{
				ptPoint = points.get(i).copy();
				// Each point's handle is pushed along x by (1 + 2·step)·radius and turned by −90
				// plus the stored rotation. With radius 5 and step 1 it sits 15 from the point,
				// and acceptPoint turns 15 back into (15 − 5)/5/2 = 1.
				ptPoint.coords[0] += (1.0 + values.get((2+2*i+1)).doubleValue()*2)*d_radius;
		
				GeoUtils.rotatePointAbout(points.get(i), ptPoint, -90.0 + values.get((2+2*i)));
				screenPoints.add(ptPoint);
			}
			
			
		}
		
		// The same seven-point outline, anchor and handle as the 8020100 branch below, with the
		// outline listed starting from the 90-degree side.
		if(combineId(11020100, 2013000000) == symbolId)
		{
			// Mode 0 pins the sub-symbol at 0.13 of the segment, replacing any dragged value.
			if (getMode() == 0)
			{				
				values.set(0, 0.13);
			}	
			
			// Head base: values[1] of the segment back from points[1]. With a length of 100 and
			// the default 0.3 it sits 30 from the tip.
			Point2D ptArrowHeight = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), values.get(1)));			
			
			if (arrows[0] == null) {
				arrows[0] = new OffsetPolyline();
			}		
			arrows[0].clearPoints();			
			
			Point2D pt[] = new Point2D[2];
			pt[0] = points.get(0).copy();
			pt[1] = points.get(1).copy();
			
			
			// Outline order: tail side at half-width values[2]·length, head-base shoulder at
			// values[3]·length, barb at (tip − head base)/1.732 from the head base, the tip, then
			// the same three on the other side. With length 100 and the defaults these are 15,
			// 6.25 and about 17.3.
			Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2)));	
			GeoUtils.rotatePointAbout(points.get(0), ptTmp, 90);
			arrows[0].insertPoint(ptTmp, -1);
			
			
			ptTmp = Point2D.plus(ptArrowHeight, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));	
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
			arrows[0].insertPoint(ptTmp, -1);
			
			
			ptTmp = Point2D.plus(ptArrowHeight, Point2D.divide(Point2D.minus(points.get(1), ptArrowHeight), 1.732));	
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
			arrows[0].insertPoint(ptTmp, -1);
			
			arrows[0].insertPoint(points.get(1).copy(), -1);
			
			
			ptTmp = Point2D.plus(ptArrowHeight, Point2D.divide(Point2D.minus(points.get(1), ptArrowHeight), 1.732));		
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
			arrows[0].insertPoint(ptTmp, -1);
			
			ptTmp = Point2D.plus(ptArrowHeight, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));	
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);			
			arrows[0].insertPoint(ptTmp, -1);
			
			ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2)));	
			GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270);
			arrows[0].insertPoint(ptTmp, -1);
		
			
			double d_point_dist = GeoUtils.distance(points.get(0),points.get(1));
			
			// The anchor and handle 0 share one point, values[0] along the segment. angles[0] adds
			// values[2] to GeoUtils.arcAngle taken at points[1] between a point 10 to its right
			// and points[0], and is then mirrored as 270 minus that sum. offsets[0] is one
			// twentieth of the length, 5 for a length of 100.
			Point2D ptPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
			this.anchors[0] = ptPoint.copy();
			angles[0] = values.get(2) + GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10, points.get(1).coords[1]), points.get(0));
			angles[0] = 270 - angles[0];
			this.offsets[0] = d_point_dist/20;
			screenPoints.get(0).set(ptPoint);	

		}
		else if(combineId(8020100, 2013000000) == symbolId){
			
			// Same steps as the 11020100 branch, with the outline listed starting from the
			// 270-degree side.
			if (getMode() == 0)
			{				
				values.set(0, 0.13);
			}	
			
			Point2D ptArrowHeight = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), values.get(1)));			
			
			if (arrows[0] == null) {
				arrows[0] = new OffsetPolyline();
			}		
			arrows[0].clearPoints();			
			
			Point2D pt[] = new Point2D[2];
			pt[0] = points.get(0).copy();
			pt[1] = points.get(1).copy();
			
			
			Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2)));	
			GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270);
			arrows[0].insertPoint(ptTmp, -1);
			

			ptTmp = Point2D.plus(ptArrowHeight, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));	
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
			arrows[0].insertPoint(ptTmp, -1);

			ptTmp = Point2D.plus(ptArrowHeight, Point2D.divide(Point2D.minus(points.get(1), ptArrowHeight), 1.732));		
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
			arrows[0].insertPoint(ptTmp, -1);
	
			arrows[0].insertPoint(points.get(1).copy(), -1);
			
			ptTmp = Point2D.plus(ptArrowHeight, Point2D.divide(Point2D.minus(points.get(1), ptArrowHeight), 1.732));	
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
			arrows[0].insertPoint(ptTmp, -1);
			
			ptTmp = Point2D.plus(ptArrowHeight, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));	
			GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
			arrows[0].insertPoint(ptTmp, -1);
			
			ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2)));	
			GeoUtils.rotatePointAbout(points.get(0), ptTmp, 90);
			arrows[0].insertPoint(ptTmp, -1);
		
			
			double d_point_dist = GeoUtils.distance(points.get(0),points.get(1));
			
			Point2D ptPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
			this.anchors[0] = ptPoint.copy();
			angles[0] = values.get(2) + GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10, points.get(1).coords[1]), points.get(0));
			angles[0] = 270 - angles[0];
			this.offsets[0] = d_point_dist/20;
			screenPoints.get(0).set(ptPoint);	
		
			
		}
		else if(49300 == symbolId){
			// The bracket is rebuilt from every point and validated before getWidthAt is asked for
			// a width below.
			brushCurve.clearPoints();
			
			int i = 0;
			for(i=0; i<getPointCount(); i++){
				brushCurve.insertPoint(points.get(i).copy(), -1);
			}
			brushCurve.validate();
				
			// Mode 0 pins the position at 0.13, so a dragged position only lasts outside mode 0.
			if (getMode() == 0)
			{				
				values.set(0, 0.13);
			}		
			
			// Anchor and handle 0 sit at values[0] along points[0]→points[1]; the offset is half
			// the bracket width at that ratio.
			Point2D ptPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
			this.anchors[0] = ptPoint.copy();
			angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10, points.get(1).coords[1]), points.get(0));
			angles[0] = 270 - angles[0];

			this.offsets[0] = brushCurve.getWidthAt(values.get(0))/2.0;
			screenPoints.get(0).set(ptPoint);	
			
			// Returns here, since nothing else is rebuilt for this id.
			return true;
		}
		else if(49301 == symbolId){
			brushCurve.clearPoints();
			
			int i = 0;
			for(i=0; i<getPointCount(); i++){
				brushCurve.insertPoint(points.get(i).copy(), -1);
			}
			brushCurve.validate();
				
			if (getMode() == 0)
			{				
				values.set(0, 0.13);
				values.set(1, 0.5);
			}		
			
			Point2D ptPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
			this.anchors[0] = ptPoint.copy();
			angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10, points.get(1).coords[1]), points.get(0));
			angles[0] = 270 - angles[0];

			this.offsets[0] = brushCurve.getWidthAt(values.get(0))/2.0;
			screenPoints.get(0).set(ptPoint);	
			
			ptPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1)));
			this.anchors[1] = ptPoint.copy();
			angles[1] = angles[0];

			this.offsets[1] = brushCurve.getWidthAt(values.get(1))/2.0;
			screenPoints.get(1).set(ptPoint);	
			
			return true;
		}
		else if ((49500 == symbolId) || (49501 == symbolId) || (49502 == symbolId) || (combineId(6020400, 2013000000) == symbolId) || (combineId(6020401, 2013000000) == symbolId) || (combineId(6020402, 2013000000) == symbolId))
		{	

			
			// The arc is refitted from all points and its intervals cleared, so each call adds
			// exactly two fresh intervals. points2 is emptied before the radius check, so a zero
			// radius returns false with no cross segments left to draw.
			bodies[0].clearPoints();
			
			int i = 0;
			for(i=0; i<getPointCount(); i++){
				bodies[0].insertPoint(points.get(i).copy(), -1);
			}
			bodies[0].validate();
			bodies[0].clearIntervals();
			
			points2.clear();
			
  			double d_radius = bodies[0].getRadius();
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius, 0.0))
			{
				return false;
			}
			double d_angle_start = bodies[0].getStartAngle();
			double d_angle_end = bodies[0].getEndAngle();
			double d_sweep = GeoUtils.sweepAngle(d_angle_start, d_angle_end);
			
			// In mode 0 the cross length is 2 times unitScale and size, stored back as a fraction
			// of the radius.
			double d_ctrl_len = d_radius*values.get(0);
			if(getMode() == 0)
			{
				d_ctrl_len = 2.0*drawAttr.unitScale*drawAttr.size;
				values.set(0, d_ctrl_len/d_radius);
			}
			
			// Half-width of each arc interval as a fraction of the arc: cross length over arc
			// length, times 2. With radius 50 and a 180-degree sweep the arc is about 157.08 long,
			// so a length of 2 gives about 0.0255 and intervals of about 0.308–0.359 and
			// 0.641–0.692.
			double d_t_angle = d_ctrl_len/(d_radius*2*3.1415926*d_sweep/360.0)*2;
			
			Point2D ptPoint[] = new Point2D[5]; 
			// Two positions, at one and two thirds of the sweep. ptPoint[0] is on the arc,
			// ptPoint[1] is moved from it toward the centre by values[0] of the radius, and
			// ptPoint[2..4] are ptPoint[1] turned about ptPoint[0] by 90, 180 and 270, so the four
			// arms form a cross centred on the arc point.
			for(i=1; i<=2; i++)
			{
				ptPoint[0] = points.get(0).copy();
				ptPoint[0].coords[0] += d_radius;
				double d_rotate_angle = 360.0 - (d_angle_start + d_sweep*i/3);
				
				GeoUtils.rotatePointAbout(points.get(0), ptPoint[0], d_rotate_angle);
				ptPoint[1] = Point2D.plus(ptPoint[0], Point2D.multiply(Point2D.minus(points.get(0), ptPoint[0]), values.get(0)));
				
				int n = 0;
				for(n=1; n<=3; n++)
				{
					ptPoint[1+n] = ptPoint[1].copy();
					GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[n+1], 90*n);
				}
				
				// Which arm pair goes first depends on the id; the 90 and 270 arms always follow.
				// Each position adds four points, eight in all, which drawBody strokes as four
				// segments.
				if((symbolId == 49500) || combineId(6020400, 2013000000) == symbolId)
				{
					points2.add(ptPoint[0].copy());
					points2.add(ptPoint[3].copy());
				}
				else if((symbolId == 49501) || combineId(6020401, 2013000000) == symbolId)
				{	
					points2.add(ptPoint[1].copy());
					points2.add(ptPoint[3].copy());
				}
				else if((symbolId == 49502) || combineId(6020402, 2013000000) == symbolId)
				{	
					points2.add(ptPoint[0].copy());
					points2.add(ptPoint[1].copy());
				}
				
				points2.add(ptPoint[2].copy());
				points2.add(ptPoint[4].copy());
				
				LineSymbol.Coordinate clip = new LineSymbol.Coordinate();
				clip.start = i/3.0 - d_t_angle;
				clip.end = i/3.0 + d_t_angle;
				bodies[0].addInterval(clip.start, clip.end);
				
				// Handle 0 is the outward arm of the first cross. points2[2] and points2[3] are
				// opposite arms, so their midpoint is the arc point that acceptPoint measures the
				// handle from.
				if(1 == i)
				{
					screenPoints.get(0).set(ptPoint[3]);
				}
			}
			return true;
				
		}
		else if ((49601 == symbolId) || (combineId(6020501, 2013000000) == symbolId))
		{
			// 计算折线长度
			int i = 0;
			int i_count = getPointCount();
			if (i_count < 2)
				return false;
		
			// Total polyline length; a zero length returns false before points2 is touched.
			double d_polylinelen = 0.0;
			for (i=0; i<i_count-1; i++)
			{
				d_polylinelen += GeoUtils.distance(points.get(i), points.get(i+1));
			}
			if (!(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0)))
				return false;
			points2.clear();
						
			// In mode 0 the opening is 15 times size and unitScale, stored back as a fraction of
			// the length; it is then halved into the distance kept on each side of the midpoint.
			double d_ctrl_len = d_polylinelen*values.get(0);
			double d_ctrl_default = 15;
			if(getMode() == 0)
			{
				d_ctrl_len = d_ctrl_default*drawAttr.size*drawAttr.unitScale;
				values.set(0, d_ctrl_len/d_polylinelen);
			}			
			d_ctrl_len = d_ctrl_len/2.0;
			
			//计算符号的位置点
			double d_remain = d_polylinelen/2.0;
			double d_dist;
			double d_offs_front = 0.0;
			double d_offs_back = 0.0;
			int i_seg = 0;
			// Finds the segment holding the polyline midpoint: d_remain ends as the distance into
			// that segment, d_offs_back the same value and d_offs_front the rest of the segment.
			for (i_seg = 0; i_seg < i_count-1; i_seg++)
			{
				d_dist = GeoUtils.distance(points.get(i_seg), points.get(i_seg+1));
				if (!(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_remain, d_dist)))
				{
					d_offs_front = d_dist - d_remain;
					d_offs_back = d_remain;
					break;
				}
				d_remain = d_remain - d_dist;
			}
			
			//计算符号长度
			double d_ctrl_drawing;
			// When the opening would spill past either end of that segment it is slid back inside
			// if the segment is long enough, otherwise it shrinks to the whole segment centred on
			// its midpoint. For points (0,0), (60,0), (100,0) the midpoint is 50 into the first
			// segment with 10 left in front; a half-opening of 15 moves the centre to 45, so the
			// opening spans 30 to 60.
			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_offs_front, d_ctrl_len))
			{
				d_dist = d_offs_back - d_ctrl_len-(d_ctrl_len-d_offs_front);
				if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, 0.0))
				{
					d_remain -= d_ctrl_len-d_offs_front;
					d_ctrl_drawing = d_ctrl_len;
				}
				else
				{
					d_remain = GeoUtils.distance(points.get(i_seg), points.get(i_seg+1))/2.0;
					d_ctrl_drawing = d_remain;
				}
			}
			else if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_offs_back, d_ctrl_len) )
			{
				d_dist = d_offs_front - d_ctrl_len-(d_ctrl_len-d_offs_back);
				if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, 0.0) )
				{
					d_remain += d_ctrl_len-d_offs_back;
					d_ctrl_drawing = d_ctrl_len;
				}
				else
				{ 
					d_remain = GeoUtils.distance(points.get(i_seg), points.get(i_seg+1))/2.0;
					d_ctrl_drawing = d_remain;
				}
			}
			else
			{
				d_ctrl_drawing = d_ctrl_len;		
			}

			d_dist = 0.0;
			Point2D ptSymbolStart = Point2D.plus(points.get(i_seg), Point2D.multiply(Point2D.minus(points.get(i_seg+1), points.get(i_seg)), (d_remain-d_ctrl_drawing)/GeoUtils.distance(points.get(i_seg), points.get(i_seg+1))));
			Point2D ptSymbolEnd = Point2D.plus(points.get(i_seg), Point2D.multiply(Point2D.minus(points.get(i_seg+1), points.get(i_seg)), (d_remain+d_ctrl_drawing)/GeoUtils.distance(points.get(i_seg), points.get(i_seg+1))));
			
			
			
			// points2 receives the polyline as separate start/end pairs, with the chosen segment
			// split into two pairs around the opening.
			for (i=0; i<getPointCount()-1; i++)
			{
				if (i == i_seg)
				{
					points2.add(points.get(i).copy());
					points2.add(ptSymbolStart.copy());
					points2.add(ptSymbolEnd.copy());
					points2.add(points.get(i+1).copy());
				}
				else
				{
					points2.add(points.get(i).copy());
					points2.add(points.get(i+1).copy());
				}
					
			}
			
			int p;
			int q;
			// At points[0] and at the last point a cross mark of length 2·d_ctrl_drawing/2.5 is
			// added square to the end segment: a point d_ctrl_drawing/2.5 along it is turned 90
			// and then another 180 about the end. A zero-length end segment returns false. With a
			// half-opening of 15 each mark reaches 6 to each side.
			for (i=0; i<=1; i++)
			{
				if (i==0)
				{
					p = 0;
					q = 1;
				}
				else
				{
					p = getPointCount()-1;
					q = getPointCount()-2;
				}
				d_dist = GeoUtils.distance(points.get(p), points.get(q));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
				{
					return false;
				}
				Point2D ptPoint = Point2D.plus(points.get(p), Point2D.multiply(Point2D.minus(points.get(q), points.get(p)), d_ctrl_drawing/2.5/d_dist));
				GeoUtils.rotatePointAbout(points.get(p), ptPoint, 90);	
				points2.add(ptPoint.copy());
				GeoUtils.rotatePointAbout(points.get(p), ptPoint, 180);	
				points2.add(ptPoint.copy());
			
			}			

			// anchors[0] is the opening centre and sizes[0] is 1.6 times the half-opening, 24 for
			// 15. Handle 0 sits the unshrunk half-opening off the line at the centre, which
			// acceptPoint reads back as 2·distance/length.
			Point2D ptCenter = Point2D.plus(points.get(i_seg), Point2D.multiply(Point2D.minus(points.get(i_seg+1), points.get(i_seg)), d_remain/GeoUtils.distance(points.get(i_seg), points.get(i_seg+1))));
			this.anchors[0] = ptCenter.copy();
			angles[0] = GeoUtils.arcAngle(points.get(i_seg+1), new Point2D(points.get(i_seg+1).coords[0]+10, points.get(i_seg+1).coords[1]), points.get(i_seg));
			angles[0] = 270 - angles[0];
			this.sizes[0] = d_ctrl_drawing*0.8*2;
		
			screenPoints.get(0).set(Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(points.get(i_seg+1), points.get(i_seg)), d_ctrl_len/GeoUtils.distance(points.get(i_seg), points.get(i_seg+1)))));
			GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(0), 90);
			
			return true;
		}
		else if ((49800 == symbolId) || (50300 == symbolId) || (50900 == symbolId) || (combineId(6021200, 2013000000) == symbolId) || (combineId(6021300, 2013000000) == symbolId))
		{
			// Needs exactly two points; otherwise false, with the previous points2 kept.
			int i_pointcount = getPointCount();
			if (i_pointcount != 2)
				return false;
			
			double d_polyline_len = GeoUtils.distance(points.get(0), points.get(1));
			if (!(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0.0)))
				return false;
			points2.clear();
			double d_width = d_polyline_len*values.get(0);
			double d_symbolheight = d_polyline_len*values.get(1);
			// In mode 0 the side offset is fixed at 5 times unitScale and size, while the gap
			// height is only capped at 20 times those, so a smaller dragged height survives.
			if(getMode() == 0)
			{
				d_width = 5.0; //中间空洞5像素
				d_width *= drawAttr.unitScale;
				d_width *= drawAttr.size;
				values.set(0, d_width/d_polyline_len);
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_symbolheight, 20.0*drawAttr.size*drawAttr.unitScale) )
				{
					d_symbolheight = 20.0*drawAttr.size*drawAttr.unitScale;
					values.set(1, d_symbolheight/d_polyline_len);
				}
			}
			// points2[0] and [1] lie values[0]·length to either side of points[0], points2[2] and
			// [3] the same at points[1]; handle 0 is points2[0]. With length 200 and 0.1 they are
			// 20 off the line, and acceptPoint reads 20/200 = 0.1 back.
			Point2D ptPoint = Point2D.plus(points.get(0) , Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), values.get(0)));
			
			GeoUtils.rotatePointAbout(points.get(0), ptPoint, 90); 
			points2.add(ptPoint.copy());
			screenPoints.get(0).set(ptPoint);
			GeoUtils.rotatePointAbout(points.get(0), ptPoint, 180); 
			points2.add(ptPoint.copy());
			
			ptPoint = Point2D.plus(points.get(1) , Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), values.get(0)));
			GeoUtils.rotatePointAbout(points.get(1), ptPoint, 90); 
			points2.add(ptPoint.copy());
			GeoUtils.rotatePointAbout(points.get(1), ptPoint, 180); 
			points2.add(ptPoint.copy());
			
			double d_angle = -90.0;
			Point2D pt1;
			Point2D pt2;
			
			// The side whose first point has the smaller or equal y gets the gap: pt1 and pt2 are
			// its ends, d_angle picks the turn for the height handle, and levels[0] is set to 1
			// only for the first choice.
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(points2.get(0).coords[1], points2.get(1).coords[1]))
			{
				pt1 = points2.get(0).copy();
				pt2 = points2.get(2).copy();
				levels[0] = 1;
			}
			else
			{
				pt1 = points2.get(1).copy();
				pt2 = points2.get(3).copy();
				d_angle = 90.0;
			}

			
			// points2[4] and [5] cut a centred gap of values[1] of that side: with 0.2 they sit at
			// 0.4 and 0.6 along it. drawBody joins pt1 to points2[4] and pt2 to points2[5].
			ptPoint = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), (1.0 - values.get(1))/2.0));
			points2.add(ptPoint.copy());
			ptPoint = Point2D.plus(pt2, Point2D.multiply(Point2D.minus(pt1, pt2), (1.0 - values.get(1))/2.0));
			points2.add(ptPoint.copy());
			
			Point2D ptCenter = GeoUtils.midpoint(pt1, pt2);
			this.anchors[0] = ptCenter.copy(); 
			// sizes[0] is half the gap height, and handle 1 sits half the height from the gap
			// centre, which acceptPoint doubles back into the height.
			this.sizes[0] = d_symbolheight*0.5;
			angles[0] = GeoUtils.arcAngle(pt2, new Point2D(pt2.coords[0]+10, pt2.coords[1]), pt1);
			angles[0] = 270 - angles[0];	
			screenPoints.get(1).set(Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(pt1, ptCenter), d_symbolheight/GeoUtils.distance(ptCenter, pt1)/2.0)));
			GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(1), d_angle);
	

		}
		else if (49900 == symbolId)
		{
			//计算各个点的位置
			spline.clearPoints();
			// Both helpers are refilled with every point and given drawAttr before validate, so
			// the lengths and parameters below come from the new shape.
			curves[0].clearPoints();
			int idx = 0;
			for (idx=0; idx<=getPointCount()-1; idx++)
			{
				spline.insertPoint(points.get(idx).copy(), -1);	
				curves[0].insertPoint(points.get(idx).copy(), -1);	
			}					
			spline.applyDrawAttr(drawAttr);
			spline.validate();
			
			curves[0].applyDrawAttr(drawAttr);
			curves[0].validate();
			
			double d_len_total =  spline.getSpline().getLength(-1);
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total, 0.0))
				return false;
			
			Point2D pt[] = new Point2D[2];
			double d_ctrl_dist = d_len_total*values.get(1);
			double d_ctrl_dist1 = d_len_total*values.get(0);
			
			// Mode 0 fixes the start-handle distance at 5 and the gap at 10 times unitScale and
			// size, storing both as fractions of the spline length.
			if(getMode() == 0)
			{
				d_ctrl_dist1 = 5;
				d_ctrl_dist1 *= drawAttr.unitScale*drawAttr.size;
				values.set(0, d_ctrl_dist1/d_len_total);
				
				d_ctrl_dist = 10;
				d_ctrl_dist *= drawAttr.unitScale*drawAttr.size;
				values.set(1, d_ctrl_dist/d_len_total);
			}	
				
			Point2D pt_cur  = new Point2D(), pt_tan  = new Point2D();
			double[] d_t1 = {0.0};
			double[] d_t2 = {0.0};
			// The gap is centred on the spline's midpoint by length: with a length of 300 and a
			// gap of 10 it runs from 145 to 155, and the parameters found there bound the interval
			// added to the spline.
			spline.getSpline().pointAtLength(d_len_total/2.0- d_ctrl_dist/2.0, d_t1, pt_cur, pt_tan);
			pt[0] = pt_cur.copy();
			spline.getSpline().pointAtLength(d_len_total/2.0+ d_ctrl_dist/2.0, d_t2, pt_cur, pt_tan);
			spline.getSpline().addInterval(d_t1[0], d_t2[0]); 
		
			pt[1] = pt_cur.copy();	
			
			// The sub-symbol sits between the gap ends, sized 0.8 of their chord and turned 90
			// minus GeoUtils.arcAngle at pt[0].
			this.anchors[0] = GeoUtils.midpoint(pt[0], pt[1]);
			angles[0] = GeoUtils.arcAngle(pt[0], new Point2D(pt[0].coords[0]+10, pt[0].coords[1]), pt[1]);
			angles[0] = 90-angles[0];
			this.sizes[0] = GeoUtils.distance(pt[0], pt[1])*0.8;
			
			// Handle 1 sits the gap length off the curve at the gap centre; acceptPoint reads its
			// nearest-point distance over the spline length back into values[1].
			Point2D ptTmp = Point2D.plus(this.anchors[0], Point2D.multiply(Point2D.minus(pt[1], this.anchors[0]), d_ctrl_dist/GeoUtils.distance(pt[1], this.anchors[0])));
			GeoUtils.rotatePointAbout(this.anchors[0], ptTmp, -90);
			screenPoints.get(1).set(ptTmp);

			
			// The point at parameter 0.01 on curves[0] gives the start direction; handle 0 is
			// d_ctrl_dist1 from points[0], square to that direction. A zero distance between the
			// two returns false.
			pt[0] = points.get(0).copy();
			curves[0].pointAt(0.01, pt[1]);
			double d_dist = GeoUtils.distance(pt[0], pt[1]);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
			{
				return false;
			}
			ptTmp = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist1/d_dist));
			GeoUtils.rotatePointAbout(pt[0], ptTmp, -90);
			
			screenPoints.get(0).set(ptTmp);
			
			// curves[0]'s interval scale follows twice the start-handle distance.
			curves[0].setIntervalScaleByWidth(d_ctrl_dist1*2);
		
		}
		else if ((49902 == symbolId) || (combineId(6020800, 2013000000) == symbolId))
			{ 
				//计算各个点的位置
				spline.clearPoints();
				// Both helpers are refilled with every point and given drawAttr before validate,
				// as for 49900.
				curves[0].clearPoints();
				int idx = 0;
				for (idx=0; idx<=getPointCount()-1; idx++)
				{
					spline.insertPoint(points.get(idx).copy(), -1);
					curves[0].insertPoint(points.get(idx).copy(), -1);
				}
				spline.applyDrawAttr(getDrawAttr());
				spline.validate();
				
				curves[0].applyDrawAttr(getDrawAttr());
				curves[0].validate();
				double d_polyline_len = curves[0].getPolylineLength(-1);
				
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0.0))
					return false;
				
				// values[0] is overwritten with the raw polyline length, not a ratio.
				values.set(0,d_polyline_len);
				Point2D pt[] = {new Point2D(), new Point2D()};
				double d_len = 0.0;
				double d_t = 0.0;
				LineSymbol.Coordinate clip = new LineSymbol.Coordinate();
				int iIndex = 0;
				
				double d_len_total = curves[0].getLength(-1);
				double d_ctrl_dist = d_polyline_len*values.get(1);
				double d_ctrl_dist1 = d_polyline_len*values.get(4);
				// Mode 0 fixes the start-handle distance at 5 and the gap at 10 times unitScale
				// and size.
				if( getMode() == 0)
				{ 
					d_ctrl_dist1 = 5;
					d_ctrl_dist1 *= drawAttr.unitScale*drawAttr.size;
					values.set(4, d_ctrl_dist1/d_len_total);
					d_ctrl_dist = 10;
					d_ctrl_dist *= drawAttr.unitScale*drawAttr.size;
					values.set(1, d_ctrl_dist/d_len_total);
				}
				
				d_t = 0.0;
				d_len = 0.0;
				iIndex = 0;
				// Walks the spline by parameter in GeoConstants.STEP increments, summing chord
				// lengths, and advances iIndex through six stages. With a length of 300 and a gap
				// of 10 the stages fire at whole-number lengths 95, 100, 105, 195, 200 and 205:
				// gap start, handle, gap end for the first third, then the same for the second.
				// Only one branch runs per step, and the comparisons truncate lengths to int.
				while(d_t < getPointCount()-1)
				{
					spline.getSpline().pointAt(d_t, pt[0]);
					d_t = d_t + GeoConstants.STEP;
					spline.getSpline().pointAt(d_t, pt[1]);
					d_len = d_len + GeoUtils.distance(pt[0], pt[1]);
					if((int)d_len >= (int)(d_len_total/3.0-d_ctrl_dist/2.0) && iIndex == 0)
					{
						clip.start = d_t;
						iIndex++;
					}
					else if((int)d_len >=(int)(d_len_total/3.0) && 1 == iIndex)
					{
						double d_dist = GeoUtils.distance(pt[0], pt[1]);
						if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						{
							return false;
						}
						Point2D ptTmp = Point2D.plus(pt[1], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist/d_dist));
						GeoUtils.rotatePointAbout(pt[1], ptTmp, 90.0);
						screenPoints.get(1).set(ptTmp);
						
						iIndex++;
					}
					else if((int)d_len >= (int)(d_len_total/3.0+d_ctrl_dist/2.0) && 2 == iIndex)
					{
						// Closing a gap adds its parameter interval to the spline and places a
						// sub-symbol between its ends, sized 0.8 of their chord.
						clip.end = d_t;
						spline.getSpline().addInterval(clip.start, clip.end);
						spline.getSpline().pointAt(clip.start, pt[0]);
						spline.getSpline().pointAt(clip.end, pt[1]);
						this.anchors[0] = GeoUtils.midpoint(pt[0], pt[1]);
						angles[0] = GeoUtils.arcAngle(pt[0], new Point2D(pt[0].coords[0]+10, pt[0].coords[1]), pt[1]);
						angles[0] = 90-angles[0];
						this.sizes[0] = GeoUtils.distance(pt[0], pt[1])*0.8;
						iIndex++;
					}
					else if((int)d_len >= (int)(d_len_total*2.0/3.0-d_ctrl_dist/2.0) && 3 == iIndex)
					{
						clip.start= d_t;
						iIndex++;
					}
					else if((int)d_len >=(int)(d_len_total*2.0/3.0) && 4 == iIndex)
					{
						double d_dist = GeoUtils.distance(pt[0], pt[1]);
						if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						{
							return false;
						}
						Point2D ptTmp = Point2D.plus(pt[1], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist/d_dist));
						GeoUtils.rotatePointAbout(pt[1], ptTmp, 90.0);
						
						iIndex++;
					}
					else if((int)d_len >= (int)(d_len_total*2.0/3.0+d_ctrl_dist/2.0) && 5 == iIndex)
					{
						clip.end = d_t;
						spline.getSpline().addInterval(clip.start, clip.end);
						spline.getSpline().pointAt(clip.start, pt[0]);
						spline.getSpline().pointAt(clip.end, pt[1]);
						this.anchors[1] = GeoUtils.midpoint(pt[0], pt[1]);
						angles[1] = GeoUtils.arcAngle(pt[0], new Point2D(pt[0].coords[0]+10, pt[0].coords[1]), pt[1]);
						angles[1] = 90-angles[1];
						this.sizes[1] = GeoUtils.distance(pt[0], pt[1])*0.8;
						// The walk stops after the second gap closes; if the parameter range ends
						// first, the later stages do not run.
						break;
					}
					
				}
		
				// Handle 0 is d_ctrl_dist1 from points[0] against the start direction, turned −90
				// about the point at parameter 0.01.
				pt[0] = points.get(0).copy();
				curves[0].pointAt(0.01, pt[1]);
				double d_dist = GeoUtils.distance(pt[0], pt[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
				{
					return false;
				}
				Point2D ptTmp = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist1/d_dist));
				GeoUtils.rotatePointAbout(pt[1], ptTmp, -90.0);
				screenPoints.get(0).set(ptTmp);
			
				curves[0].setIntervalScaleByWidth(d_ctrl_dist1*2);
				
			
			}
			else if (54100 == symbolId || (symbolId == combineId(7020300, 2013000000)) || (symbolId == combineId(8020200, 2013000000)))
			{ 
				//计算各个点的位置
				spline.clearPoints();
				// Same walk as 49902 but with one gap centred on the middle of curves[0]'s length,
				// both distances measured as fractions of the straight points[0]–points[1]
				// distance, and no mode 0 override.
				curves[0].clearPoints();
				
				int idx = 0;
				for (idx=0; idx<=getPointCount()-1; idx++)
				{
					spline.insertPoint(points.get(idx).copy(), -1);	
					curves[0].insertPoint(points.get(idx).copy(), -1);
				}
				spline.applyDrawAttr(getDrawAttr());
				spline.validate();
				
				curves[0].applyDrawAttr(getDrawAttr());
				curves[0].validate();
					
				
				Point2D pt[] = {new Point2D(), new Point2D()};
				double d_len = 0.0;
				double d_t = 0.0;
				LineSymbol.Coordinate clip = new LineSymbol.Coordinate();
				int iIndex = 0;
				
				double d_len_total = curves[0].getLength(-1);
				double d_ctrl_dist = GeoUtils.distance(points.get(0), points.get(1))*values.get(1);
				double d_ctrl_dist1 = GeoUtils.distance(points.get(0), points.get(1))*values.get(0);		
				
				d_t = 0.0;
				d_len = 0.0;
				iIndex = 0;
				while(d_t < getPointCount()-1)
				{
					spline.getSpline().pointAt(d_t, pt[0]);
					d_t = d_t + GeoConstants.STEP;
					spline.getSpline().pointAt(d_t, pt[1]);
					d_len = d_len + GeoUtils.distance(pt[0], pt[1]);
					if((int)d_len >= (int)(d_len_total/2.0-d_ctrl_dist/2.0) && iIndex == 0)
					{
						clip.start = d_t;
						iIndex++;
					}
					else if((int)d_len >=(int)(d_len_total/2.0) && 1 == iIndex)
					{
						double d_dist = GeoUtils.distance(pt[0], pt[1]);
						if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						{
							return false;
						}
						Point2D ptTmp = Point2D.plus(pt[1], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist/d_dist));
						GeoUtils.rotatePointAbout(pt[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						
						iIndex++;
					}
					else if((int)d_len >= (int)(d_len_total/2.0+d_ctrl_dist/2.0))
					{
						clip.end = d_t;
						spline.getSpline().addInterval(clip.start, clip.end);
						break;
					}
						
				}
			
				// The sub-symbol lies between the gap ends, its angle 450 minus GeoUtils.arcAngle
				// at pt[0], sized 0.8 of the chord.
				spline.getSpline().pointAt(clip.start, pt[0]);
				spline.getSpline().pointAt(clip.end, pt[1]);
				this.anchors[0] = GeoUtils.midpoint(pt[0], pt[1]);
				angles[0] = GeoUtils.arcAngle(pt[0], new Point2D(pt[0].coords[0]+10, pt[0].coords[1]), pt[1]);
				angles[0] = 270- angles[0] + 180;
				this.sizes[0] = GeoUtils.distance(pt[0], pt[1])*0.8;
	
		
				
				// Handle 1 is d_ctrl_dist1 from points[0] against the start direction, turned +90
				// about the point at parameter 0.01.
				pt[0] = points.get(0).copy();
				curves[0].pointAt(0.01, pt[1]);
				double d_dist = GeoUtils.distance(pt[0], pt[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
				{
					return false;
				}
				Point2D ptTmp = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist1/d_dist));
				GeoUtils.rotatePointAbout(pt[1], ptTmp, 90.0);
				screenPoints.get(1).set(ptTmp);
			
				curves[0].setIntervalScaleByWidth(d_ctrl_dist1*2);

			
			}
			else if (21900 == symbolId)
			{ 
				//计算各个点的位置
				spline.clearPoints();
				// Same as the 54100 group except the angle is 180 minus arcAngle and the 0.8 chord
				// goes into offsets[0] rather than sizes[0].
				curves[0].clearPoints();
				
				int idx = 0;
				for (idx=0; idx<=getPointCount()-1; idx++)
				{
					spline.insertPoint(points.get(idx).copy(), -1);	
					curves[0].insertPoint(points.get(idx).copy(), -1);
				}
				spline.applyDrawAttr(getDrawAttr());
				spline.validate();
				
				curves[0].applyDrawAttr(getDrawAttr());
				curves[0].validate();		
				
				Point2D pt[] = {new Point2D(), new Point2D()};
				double d_len = 0.0;
				double d_t = 0.0;
				LineSymbol.Coordinate clip = new LineSymbol.Coordinate();
				int iIndex = 0;
				
				double d_len_total = curves[0].getLength(-1);
				double d_ctrl_dist = GeoUtils.distance(points.get(0), points.get(1))*values.get(1);
				double d_ctrl_dist1 = GeoUtils.distance(points.get(0), points.get(1))*values.get(0);
				
				d_t = 0.0;
				d_len = 0.0;
				iIndex = 0;
				while(d_t < getPointCount()-1)
				{
					spline.getSpline().pointAt(d_t, pt[0]);
					d_t = d_t + GeoConstants.STEP;
					spline.getSpline().pointAt(d_t, pt[1]);
					d_len = d_len + GeoUtils.distance(pt[0], pt[1]);
					if((int)d_len >= (int)(d_len_total/2.0-d_ctrl_dist/2.0) && iIndex == 0)
					{
						clip.start = d_t;
						iIndex++;
					}
					else if((int)d_len >=(int)(d_len_total/2.0) && 1 == iIndex)
					{
						double d_dist = GeoUtils.distance(pt[0], pt[1]);
						if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						{
							return false;
						}
						Point2D ptTmp = Point2D.plus(pt[1], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist/d_dist));
						GeoUtils.rotatePointAbout(pt[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						
						iIndex++;
					}
					else if((int)d_len >= (int)(d_len_total/2.0+d_ctrl_dist/2.0))
					{
						clip.end = d_t;
						spline.getSpline().addInterval(clip.start, clip.end);
						break;
					}
					
					
				}
			
				spline.getSpline().pointAt(clip.start, pt[0]);
				spline.getSpline().pointAt(clip.end, pt[1]);
				this.anchors[0] = GeoUtils.midpoint(pt[0], pt[1]);
				angles[0] = GeoUtils.arcAngle(pt[0], new Point2D(pt[0].coords[0]+10, pt[0].coords[1]), pt[1]);
				angles[0] = 180-angles[0]; 
				this.offsets[0] = GeoUtils.distance(pt[0], pt[1])*0.8;
			
				
				pt[0] = points.get(0).copy();
				curves[0].pointAt(0.01, pt[1]);
				double d_dist = GeoUtils.distance(pt[0], pt[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
				{
					return false;
				}
				Point2D ptTmp = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(pt[0], pt[1]), d_ctrl_dist1/d_dist));
				GeoUtils.rotatePointAbout(pt[1], ptTmp, 90.0);
				screenPoints.get(1).set(ptTmp);
	
				curves[0].setIntervalScaleByWidth(d_ctrl_dist1*2);
				
			
			}
		else if (50000 == symbolId)
			 
			 {	 							 
				 // Fixed geometry with no values: d_len_ctrl is 2.5 times size and unitScale.
				 // points2[0] and [1] form a parallel line that far to one side, from beside
				 // points[0] to beside points[1]; points2[2..3] and [4..5] are cross marks through
				 // each endpoint, each d_len_ctrl long and centred on it. With size and unitScale
				 // 1 the line is 2.5 off and each mark reaches 1.25 either way.
				 points2.clear();
				 double d_angle = 270;
				 double d_len_ctrl = 2.5;
				 d_len_ctrl *= drawAttr.size*drawAttr.unitScale;
				 
				 Point2D ptPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), d_len_ctrl/GeoUtils.distance(points.get(0), points.get(1))));
				 GeoUtils.rotatePointAbout(points.get(0), ptPoint, d_angle);
				 points2.add(ptPoint.copy());
				
				 ptPoint = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), d_len_ctrl/GeoUtils.distance(points.get(0), points.get(1))));
				 GeoUtils.rotatePointAbout(points.get(1), ptPoint, d_angle);
				 points2.add(ptPoint.copy());
				
				 ptPoint = GeoUtils.midpoint(points.get(0), points2.get(0));
				 points2.add(ptPoint.copy());
				 // The second mark end is the first reflected through the endpoint: 2·P − M.
				 ptPoint = Point2D.minus(Point2D.scaleOf(2.0, points.get(0)), ptPoint);
				 points2.add(ptPoint.copy());
				
				 ptPoint = GeoUtils.midpoint(points.get(1), points2.get(1));
				 points2.add(ptPoint.copy());
				 ptPoint = Point2D.minus(Point2D.scaleOf(2.0, points.get(1)), ptPoint);
				 points2.add(ptPoint.copy());
			 }
		else if ((50400 == symbolId) || (combineId(6020403, 2013000000) == symbolId))	
			{				
				// bodies[0] fits all points; bodies[1] gets points[0] plus points[1] and, if
				// present, points[2], each pushed away from points[0] by values[0] of its
				// distance: with a distance of 100 and 0.05 the pushed point is 105 from
				// points[0].
				bodies[0].clearPoints();
				bodies[1].clearPoints();
				Point2D ptPoint;
				int idx = 0;
				for (idx=0; idx<getPointCount(); idx++)
				{
					bodies[0].insertPoint(points.get(idx).copy(), -1);
				}
				bodies[0].validate();
				bodies[1].insertPoint(points.get(0).copy(), -1);
				ptPoint = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
				bodies[1].insertPoint(ptPoint.copy(), -1);
				if(getPointCount() > 2)
				{
					ptPoint = Point2D.plus(points.get(2), Point2D.multiply(Point2D.minus(points.get(2), points.get(0)), values.get(0)));
					bodies[1].insertPoint(ptPoint.copy(), -1);
				}
				bodies[1].validate();
					
				// Handle 0 sits at the pushed end of whichever of points[1] and points[2] is
				// farther from points[0], or of points[1] when there are only two points.
				if(points.size() < 3)
				{
					this.screenPoints.get(0).set(Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0))));
					return true;
				}
				
				if(GeoUtils.distance(points.get(0), points.get(1)) > GeoUtils.distance(points.get(0), points.get(2)))
					this.screenPoints.get(0).set(Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0))));
				else
					this.screenPoints.get(0).set(Point2D.plus(points.get(2), Point2D.multiply(Point2D.minus(points.get(2), points.get(0)), values.get(0))));	
		}
		else if ((50100 == symbolId) || (combineId(6021000, 2013000000) == symbolId))	
			 
			{
					// The circle only receives the two points; its intervals were set in
					// applyStyle.
					samples.clearPoints();
					samples.insertPoint(points.get(0).copy(), -1);
					samples.insertPoint(points.get(1).copy(), -1);
					 
			}
		else if (50500 == symbolId)	
			{
					// Both helpers are emptied first; the circle then receives exactly two points
					// below.
					samples.clearPoints();
					spline.clearPoints();
					
					// Mode 0 resets the arrow ratios to 0.125 and 0.02 before they are pushed into
					// the helper, whose first handle is then copied into handle 0.
					if (getMode() == 0)
					{
						values.set(0, 0.125);
						values.set(1, 0.02);
					}
					
					int idx = 0;
					for (idx=0; idx<getPointCount(); idx++)
					{
						spline.insertPoint(points.get(idx).copy(), -1);	
					}
					spline.applyDrawAttr(getDrawAttr());
					spline.setValue(values.get(0), 0); //箭头高度
					spline.setValue(values.get(1), 1); //箭头宽度
					spline.validate();
					spline.copyScreenPoint(screenPoints.get(0),0);
					
					
					// 270 when points[1] is right of points[0], otherwise 90, so the side the
					// circle points fall on follows the line's direction in x.
					double d_angle = 270;
					if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]) )
						d_angle -= 180.0;
					
					Point2D pt[] = {new Point2D(), new Point2D()};
					// pt[0] is 0.6 along the line. pt[1] and pt1 are offsets toward points[0] by
					// two fixed fractions, the second a tenth of the first, each turned about
					// pt[0]: for points (0,0) and (100,0) they end about 3.43 and 0.343 from
					// (60,0), square to the line.
					pt[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 0.6));
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(points.get(0), pt[0]), 0.05714285714285715));
		
					GeoUtils.rotatePointAbout(pt[0], pt[1], d_angle);
					Point2D pt1 = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(points.get(0), pt[0]), 0.005714285714285715));
					GeoUtils.rotatePointAbout(pt[0], pt1, d_angle);	
					pt[0] = pt1.copy();
					samples.insertPoint( pt[1].copy(), -1  );
					samples.insertPoint( pt[0].copy(), -1  );
				
			}

			else  if (50501 == symbolId)
			{
					// Mode 0 resets all four ratios before the arrow helper is rebuilt and its
					// first handle copied into handle 0.
					spline.clearPoints();

					if (getMode() == 0)
					{
						values.set(0, 0.125);
						values.set(1, 0.02);
						values.set(2, 0.25);
						values.set(3, 0.8);
					}
					
					int idx = 0;
					for (idx=0; idx<getPointCount(); idx++)
					{
						spline.insertPoint(points.get(idx).copy(), -1);	
					}
					spline.applyDrawAttr(getDrawAttr());
					spline.setValue(values.get(0), 0); //箭头高度
					spline.setValue(values.get(1), 1); //箭头宽度
					spline.validate();
					spline.copyScreenPoint(screenPoints.get(0),0);

					points2.clear();
					
					double d_dist = GeoUtils.distance(points.get(0), points.get(1));
					
					Point2D pt[] = new Point2D[2];
					// Cross marks at values[2] and values[3] of the length back from points[1],
					// each reaching one twentieth of the length either way. With length 100 and
					// 0.25 the first crosses 25 from points[1] and reaches 5 each way. Handles 1
					// and 2 sit at the mark centres, where acceptPoint projects them back.
					pt[0] = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), values.get(2)));
		
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(points.get(1), pt[0]), d_dist/20.0/GeoUtils.distance(points.get(1), pt[0])));
					GeoUtils.rotatePointAbout(pt[0], pt[1], 90.0);
					points2.add(pt[1].copy());	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 180.0);
					points2.add(pt[1].copy());	
					screenPoints.get(1).set(pt[0]);
					pt[0] = Point2D.plus(points.get(1), Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), values.get(3)));
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(points.get(1), pt[0]), d_dist/20.0/GeoUtils.distance(points.get(1), pt[0])));
					GeoUtils.rotatePointAbout(pt[0], pt[1], 90.0);
					points2.add(pt[1].copy());	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 180.0);
					points2.add(pt[1].copy());	
					screenPoints.get(2).set(pt[0]);
			
			}
		else if ((50600 == symbolId) || (50700 == symbolId) || (50800 == symbolId))	
			{
					spline.clearPoints();
					
					int idx = 0;
					for (idx=0; idx<getPointCount(); idx++)
					{
						spline.insertPoint(points.get(idx).copy(), -1);	
					}
					spline.applyDrawAttr(getDrawAttr());
					spline.validate();
					
					Point2D pt1  = new Point2D(), pt2 = new Point2D();
					// The reference length is the spline's last segment, stored raw in values[0];
					// a zero length returns false.
					spline.getPoint(pt1, spline.getPointCount()-1);
					spline.getPoint(pt2, spline.getPointCount()-2);
					double d_len_total = GeoUtils.distance(pt1, pt2);
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total, 0.0))
						return false;
					values.set(0, d_len_total);
					
					double d_height = 0;
					// Mode 0 fixes the height at 5 times unitScale and size, stored as a fraction
					// of that length; otherwise the stored fraction is used.
					if( getMode() == 0 )
					{
						d_height = 5*drawAttr.unitScale*drawAttr.size;//尾部高度5
						values.set(1, d_height/d_len_total); //尾部高度比例
					}
					d_height = values.get(1)*d_len_total;
										
					points2.clear();
					
					// d_len is that length times the helper's value 0. Marks sit at 1.5·d_len from
					// points[0] and at length − 2.5·d_len, reaching d_len/2 each way: if the value
					// were 0.1 with length 100, at 15 and 75, each 5 either way.
					double d_ctrlvalue[] = {0.0};
					spline.getValue(d_ctrlvalue, 0);
					double d_len = d_len_total*d_ctrlvalue[0];
					
					Point2D pt[] = new Point2D[2];
					
					pt[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), d_len*1.5/d_len_total));
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(points.get(1), pt[0]), d_len/GeoUtils.distance(points.get(1), pt[0])/2)); 
					GeoUtils.rotatePointAbout(pt[0], pt[1], 90.0);
					points2.add(pt[1].copy());	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 180.0);
					points2.add(pt[1].copy());	
					screenPoints.get(0).set(pt[1]);
	
					pt[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), (d_len_total-d_len*2.5)/d_len_total));
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(points.get(1), pt[0]), d_len/GeoUtils.distance(points.get(1), pt[0])/2));
					GeoUtils.rotatePointAbout(pt[0], pt[1], 90.0);
					points2.add(pt[1].copy());	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 180.0);
					points2.add(pt[1].copy());	
					
					// Two sub-symbols at 0.3 and 0.7 along the line, each half the height off it
					// on the side d_angle picks from the x order of the points. acceptPoint reads
					// the handle back as 2·distance/length.
					double d_angle = 90;
					if(GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(0).coords[0], points.get(1).coords[0]))
						d_angle = -90.0;
					pt[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 0.3));
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(pt[0], points.get(1)), d_height/2/GeoUtils.distance(pt[0], points.get(1))));
					GeoUtils.rotatePointAbout(pt[0], pt[1], d_angle);
				
					this.anchors[0] = pt[1].copy();
					screenPoints.get(0).set(pt[1]);
			
					this.sizes[0] = d_height;
					this.sizes[1] = this.sizes[0];
					// The angle is measured at whichever point has the larger x (points[1] on a
					// tie), then mirrored as 180 minus it; both sub-symbols share it.
					if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(0).coords[0], points.get(1).coords[0]))
						angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10, points.get(1).coords[1]), points.get(0));
					else
						angles[0] = GeoUtils.arcAngle(points.get(0), new Point2D(points.get(0).coords[0]+10, points.get(0).coords[1]), points.get(1));	
					angles[0] = 180 - angles[0];
					angles[1] = angles[0];
	
					pt[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 0.7));
					pt[1] = Point2D.plus(pt[0], Point2D.multiply(Point2D.minus(pt[0], points.get(1)), d_height/2/GeoUtils.distance(pt[0], points.get(1))));
					GeoUtils.rotatePointAbout(pt[0], pt[1], d_angle);
					
					this.anchors[1] = pt[1].copy();
					
			}		
			
			else if (51500 == symbolId)
			{
					points2.clear();
					
					int i_point_count = getPointCount();
					// Mode 0 resets the arrow ratios to 0.125 and 0.02.
					if (getMode() == 0)
					{
						values.set(0, 0.125);
						values.set(1, 0.02);
					}
					Point2D pt[] = new Point2D[2];
					// Two cross marks beyond the last point, at 0.08 and 0.16 of the last segment
					// past it, each reaching 0.08 of that segment either way. With a last segment
					// of 100 they cross at 8 and 16 past the end, 8 each way.
					pt[0] = Point2D.plus(points.get(i_point_count-1), Point2D.multiply(Point2D.minus(points.get(i_point_count-1), points.get(i_point_count-2)), 0.08));
					pt[1] = Point2D.plus(pt[0], Point2D.minus(points.get(i_point_count-1), pt[0]));		
					
					GeoUtils.rotatePointAbout(pt[0], pt[1], 90);
					points2.add( pt[1].copy() );	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 180);
					points2.add( pt[1].copy() );	
					Point2D ptTmp = pt[0].copy();
					pt[0] = Point2D.plus(ptTmp, Point2D.minus(ptTmp, points.get(i_point_count-1)));
					pt[1] = Point2D.plus(pt[0], Point2D.minus(ptTmp, pt[0]));	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 90);
					points2.add( pt[1].copy() );	
					GeoUtils.rotatePointAbout(pt[0], pt[1], 180);
					points2.add( pt[1].copy() );	
					
					// The shared arrow helper ends on the last segment with arrow type 2 and the
					// current ratios; its first handle becomes handle 0.
					spline.setPoint(points.get(getPointCount()-2).copy(), 0);
					spline.setPoint(points.get(getPointCount()-1).copy(), 1);
					spline.setArrowType(2);
					spline.setValue(values.get(0), 0);
					spline.setValue(values.get(1), 1);
					spline.applyDrawAttr(getDrawAttr());
					spline.validate();
					spline.copyScreenPoint(screenPoints.get(0), 0);

			}	
			
			else  if ((51200 ==symbolId) || (combineId(6020404, 2013000000) == symbolId))
			{
					points2.clear();
					hatchPoints.clear();
					double d_len_total = 0.0;
					int i=0;
					int i_pointcount = getPointCount();
					for (i=0; i<i_pointcount-1; i++)
					{
						d_len_total += GeoUtils.distance(points.get(i), points.get(i+1));
					}
					
					// In mode 0 values[0] is set so the pattern unit is 3.5 times unitScale and
					// size; otherwise the stored fraction of the total length is used.
					double d_ctrl_len = 3.5;
					d_ctrl_len *= drawAttr.unitScale*drawAttr.size;
					if (getMode() == 0) 
					{					
						values.set(0, d_ctrl_len/d_len_total);
					}
					d_ctrl_len = d_len_total*values.get(0);			
					
					// Each segment is patterned from its start, d_tmp being the distance still
					// left to its end: a dash of unit/2 into points2, a gap of unit/4, a triangle
					// base of unit/2 into hatchPoints with its apex, and another gap of unit/4,
					// repeating every 1.5 units. With a unit of 3.5: dash 0–1.75, base
					// 2.625–4.375, next dash from 5.25. A zero-length segment returns false.
					for (i=0; i<getPointCount()-1; i++)
					{
						double d_len = GeoUtils.distance(points.get(i), points.get(i+1));
						if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
							return false;
		
						for (double d_tmp = d_len; d_tmp > 0.0; d_tmp = d_tmp - d_ctrl_len/4.0)
						{
							// The stop checks truncate to int, so a piece that overruns the
							// segment end by less than one length unit is still placed.
							if((int)(d_tmp - d_ctrl_len/2.0) < 0)
							{
								d_tmp = d_tmp - d_ctrl_len/2.0;
								break;
							}
							Point2D ptPoint = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len-d_tmp)/d_len));
							
							points2.add( ptPoint.copy() );
						
							d_tmp = d_tmp - d_ctrl_len/2.0;
							ptPoint = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len-d_tmp)/d_len));
							points2.add( ptPoint.copy() );
							
							if((int)(d_tmp - d_ctrl_len/4.0) < 0)
							{
								d_tmp = d_tmp - d_ctrl_len/4.0;
								break;
							}	
							d_tmp = d_tmp - d_ctrl_len/4.0;
							if ((int)(d_tmp - d_ctrl_len/2.0) < 0)
							{
								d_tmp = d_tmp - d_ctrl_len/2.0;
								break;
							}
							Point2D ptPoint1 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len-d_tmp)/d_len));
							hatchPoints.add( ptPoint1.copy() );
							d_tmp = d_tmp - d_ctrl_len/2.0;
							Point2D ptPoint2 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len-d_tmp)/d_len));
							hatchPoints.add( ptPoint2.copy() );					
							Point2D ptCenter = GeoUtils.midpoint(ptPoint1, ptPoint2);
							// The apex is three half-bases from the base centre, turned +90 when
							// values[1] is 0 and −90 otherwise: 2.625 high for a unit of 3.5.
							Point2D ptHeight = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptPoint1, ptCenter), 3));//控制短线高度
							if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0.0))
								GeoUtils.rotatePointAbout(ptCenter, ptHeight, 90);
							else
								GeoUtils.rotatePointAbout(ptCenter, ptHeight, -90);
							hatchPoints.add( ptHeight );
							if((int)(d_tmp - d_ctrl_len/4.0) < 0)
							{
								d_tmp = d_tmp - d_ctrl_len/4.0;
								break;
							}
						}
						
					}			
					
				
					// Handle 0 sits one unit behind points[0], turned to the side values[1]
					// selects; acceptPoint reads its distance from points[0] and its side back.
					screenPoints.get(0).set(Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), d_ctrl_len/GeoUtils.distance(points.get(0), points.get(1)))));
					if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0.0))
					{
						GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 90);
					}
					else
					{
						GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), -90);
					}
			
				
			}
			else  if (49901== symbolId) 
			{
			
				arrows[0].clearPoints();
					
				int i=0;
				for( i=0;i<getPointCount();i++)
				{
					arrows[0].insertPoint(points.get(i).copy(), -1);
				}
					
				arrows[1].clearPoints();
				// A zero length returns true with arrows[1] emptied, and drawBody then declines to
				// draw.
				double d_polylinelen = arrows[0].partialLength(-1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0))
					return true;
				// Mode 0 sets the width to 25 times unitScale and size. offsets[0] is 0.35 of the
				// width, and arrows[0] is offset by a quarter of it before validate fills its left
				// and right vertex lists.
				double d_defaultwidth = 25.0;
				if (getMode() == 0) {
					values.set(0, d_defaultwidth*drawAttr.unitScale*drawAttr.size/d_polylinelen);
				}
				double d_parawidth = values.get(0)*d_polylinelen;
				this.offsets[0] = d_parawidth/2.0*0.7;
					
				arrows[0].setOffset(2, d_parawidth/4.0);
				arrows[0].validate();
				
				// Outline: left vertices in order, a barb 2.5 offsets out from the last centre
				// point on the left, the head one full width past the last point along the last
				// segment, the matching barb on the right, then the right vertices backwards. With
				// width 40 the offset is 10, the barbs 25 out and the head 40 past the end.
				int i_count = arrows[0].leftVertices.size();
				for (i=0; i<i_count; i++) {
					arrows[1].insertPoint(arrows[0].leftVertices.get(i).copy(), -1);
				}
					
				Point2D pt_marker = new Point2D();
				arrows[0].getPoint(pt_marker, arrows[0].getPointCount()-1);
				Point2D pt_arrow_right = Point2D.plus(Point2D.multiply(Point2D.minus(arrows[0].leftVertices.get(i_count-1), pt_marker), 1.5), arrows[0].leftVertices.get(i_count-1));
				arrows[1].insertPoint(pt_arrow_right.copy(), -1);
					
				Point2D pt_temp = new Point2D();
				arrows[0].getPoint(pt_temp, arrows[0].getPointCount()-2);
				Point2D pt_arrow_head = Point2D.plus(Point2D.multiply(Point2D.minus(pt_marker, pt_temp), d_parawidth/GeoUtils.distance(pt_marker, pt_temp)), pt_marker);
				arrows[1].insertPoint(pt_arrow_head.copy(), -1);
					
				Point2D pt_arrow_left = Point2D.plus(Point2D.multiply(Point2D.minus(arrows[0].rightVertices.get(i_count-1), pt_marker), 1.5), arrows[0].rightVertices.get(i_count-1));
				arrows[1].insertPoint(pt_arrow_left.copy(), -1);
					
				for (i=i_count-1; i>=0; i--) {
					arrows[1].insertPoint(arrows[0].rightVertices.get(i).copy(), -1);
				}
					
				// Handle 0 is placed the same way, 2.5 offsets out from the first point on the
				// right side.
				arrows[0].getPoint(pt_temp,0);
				Point2D pt_ctrl = Point2D.plus(Point2D.multiply(Point2D.minus(arrows[0].rightVertices.get(0), pt_temp), 1.5), arrows[0].rightVertices.get(0));
				screenPoints.get(0).set(pt_ctrl);
				
			}
		
		return true;
	}

	
	/**
	 * Builds one stroke Paint from drawAttr, then draws the current id from what validate
	 * prepared: helper shapes are given drawAttr on each call before drawing, points2 pairs are
	 * stroked with the Paint, and drawSymbols draws the sub-symbols placed through anchors,
	 * angles, sizes and offsets. Returns false for some ids when their geometry is missing, and
	 * true otherwise, including ids with no branch.
	 */
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		int i_color = drawAttr.color;
		// Opacity from transparency in percent: a transparency of 20 gives (80·255)/100 = 204 in
		// integer arithmetic.
		int i_alpha = GT_GeoArithmetic.GIS_ROUND((100 - drawAttr.transparency) * 255 / 100);
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		// The alpha replaces the top byte of drawAttr.color while its lower 24 bits are kept.
		pen.setColor((i_alpha<<24)|(0x00FFFFFF&i_color));
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth((float) drawAttr.lineWidth);
		
		int i=0;
		
		if(48500 == symbolId || combineId(6010104, 2013000000) == symbolId)
		{
			if( getPointCount() < 2 )
				return true;

			Path path = new Path();
			Path subPath = new Path();
			PointF[] ptPoint =  {new PointF(), new PointF()};	
			int i_count = points2.size();
			// Each points2 pair becomes its own moveTo/lineTo sub-path, so the segments stay
			// separate inside the single path handed to draw.
			for( i=0;i<i_count-1;i+=2)
			{
				ptPoint[0].x = (float)points2.get(i).coords[0];
				ptPoint[0].y = (float)points2.get(i).coords[1];
				ptPoint[1].x = (float)points2.get(i+1).coords[0];
				ptPoint[1].y = (float)points2.get(i+1).coords[1];
				
				subPath.reset();
				subPath.moveTo(ptPoint[0].x, ptPoint[0].y);
				subPath.lineTo(ptPoint[1].x, ptPoint[1].y);
				
				path.addPath(subPath);

			}
			this.draw(pGraphics, path, false, 0);
			
			SymbolAttributes attr = new SymbolAttributes();
			double d_len_total = 0.0;
			for (i=0; i<points.size()-1; i++)
			{
				d_len_total += GeoUtils.distance(points.get(i), points.get(i+1));
			}				
	
			// One marker per point: rotation from the point's pair, width and height equal to the
			// total length times values[0], which is twice the radius (10.56 for a length of 200
			// and 0.0528). Coordinates are truncated to int.
			for( i=0; i<getPointCount();i++)
			{
				attr.rotation = values.get(2+2*i);
				attr.lineWidth =  -drawAttr.lineWidth;
				attr.height = d_len_total*values.get(0);//先用来做默认的缩放系数
				attr.width = attr.height;
				attr.color = drawAttr.color;
				attr.opacity = drawAttr.transparency;
				
				// The marker id is 47600 plus 100 times the size step truncated to int: a step of
				// 1.7 gives 47700.
				int iID = 47600 + 100*(int)values.get(2+2*i+1).doubleValue();//默认的起始id
				Point2D ptTmp = points.get(i).copy();
				this.drawSymbolAt(pGraphics, iID, (int)ptTmp.coords[0], (int)ptTmp.coords[1], attr, drawAttr.size);
			}
			
			return true;
		}
		if ((combineId(8020100, 2013000000) == symbolId) || (combineId(11020100, 2013000000) == symbolId))
		{	
			
			// The outline helper draws the shape; drawSymbols adds the sub-symbol at anchors[0].
			if (arrows[0] != null) {
				arrows[0].applyDrawAttr(getDrawAttr());
				arrows[0].drawBody(pGraphics, false);
			
			}
			
			drawSymbols(pGraphics, drawAttr.size);
			
			return true;
		}
		if ((49300 == symbolId))
		{	
			// The bracket helper draws the body, then the one sub-symbol is added.
			if(brushCurve != null)
			{
				brushCurve.applyDrawAttr(getDrawAttr());
				brushCurve.drawBody(pGraphics, false);
			}
			
			drawSymbols(pGraphics, drawAttr.size);
			
			return true;
		}
		else if (49301 == symbolId)
		{
			if(brushCurve != null)
			{
				brushCurve.applyDrawAttr(getDrawAttr());
				brushCurve.drawBody(pGraphics, false);
			}
			
			drawSymbols(pGraphics, drawAttr.size);
			return true;
		}
		else if ((49500 == symbolId) || (49501 == symbolId) || (49502 == symbolId) || (combineId(6020400, 2013000000) == symbolId) || (combineId(6020401, 2013000000) == symbolId) || (combineId(6020402, 2013000000) == symbolId))
		{
			// The arc first, then the cross segments from points2 in pairs.
			if (bodies[0] != null)
			{
				bodies[0].applyDrawAttr(getDrawAttr());
				bodies[0].drawBody(pGraphics, false);
			}
			
			for (i=0;i<points2.size();i+=2)
			{
				GeoUtils.drawLine(pGraphics, pen, points2.get(i), points2.get(i+1) );
			}

			return true;
		}
		else if ((49601 == symbolId) || (combineId(6020501, 2013000000) == symbolId))
		{
	
			// Polyline pieces and end marks from points2, then the sub-symbol in the opening.
			for (i=0; i<points2.size();i+=2)
			{
				GeoUtils.drawLine(pGraphics, pen, points2.get(i), points2.get(i+1) );	
			}
			drawSymbols(pGraphics, drawAttr.size);
	
			return true;
		}
		else if ((49800 == symbolId) || (50300 == symbolId) || (50900 == symbolId) || (combineId(6021200, 2013000000) == symbolId) || (combineId(6021300, 2013000000) == symbolId))
		{
			
			// The same y test as validate picks the gapped side: pt1 to points2[4], pt2 to
			// points2[5], and the other side whole.
			if(points2.size() == 0)
				return false;
			
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER( points2.get(0).coords[1], points2.get(1).coords[1]) )
			{
				GeoUtils.drawLine(pGraphics, pen,  points2.get(0), points2.get(4));
				GeoUtils.drawLine(pGraphics, pen, points2.get(2),points2.get(5) );
				GeoUtils.drawLine(pGraphics, pen, points2.get(1), points2.get(3) );
			}
			else
			{
				GeoUtils.drawLine( pGraphics,pen,  points2.get(1), points2.get(4) );
				GeoUtils.drawLine( pGraphics,pen,  points2.get(3),points2.get(5) );
				GeoUtils.drawLine( pGraphics,pen,  points2.get(0), points2.get(2) );
			}
			// bodies[0] is scratch here, rebuilt for each end arc the same way as in
			// computeBoundingBox.
			if (bodies[0] == null)
				bodies[0] = new ArcShape();
			
			bodies[0].applyDrawAttr(getDrawAttr());
			bodies[0].clearPoints();
			bodies[0].insertPoint(points.get(0).copy(), -1);	
			bodies[0].insertPoint(points2.get(0).copy(), -1);
			bodies[0].insertPoint(points2.get(1).copy(), -1);
			bodies[0].drawBody(pGraphics, false);
	
			bodies[0].clearPoints();
			bodies[0].insertPoint(points.get(1).copy(), -1);	
			bodies[0].insertPoint(points2.get(3).copy(), -1);
			bodies[0].insertPoint(points2.get(2).copy(), -1);
			bodies[0].drawBody(pGraphics, false);	

			
			// The sub-symbol goes at the gap centre with the size and angle validate set.
			drawSymbols(pGraphics, drawAttr.size);
			
			return true;
		}
		else if (49900 == symbolId)
		{
			if (spline != null) {
				spline.applyDrawAttr(getDrawAttr());
				spline.drawBody(pGraphics, false);
			}			
			if (curves[0] != null) {
				curves[0].applyDrawAttr(getDrawAttr());	
				// visible is cleared after applyDrawAttr, so the change rests on the attributes
				// just applied.
				curves[0].getDrawAttr().visible = false;//不绘制主曲线
				curves[0].drawBody(pGraphics, false);
			}
			drawSymbols(pGraphics, drawAttr.size);
			return true;
		}
		else if (49901 == symbolId)
		{
			// anchors[0] and angles[0] are set here rather than in validate: the sub-symbol goes
			// at the last point, turned 360 minus GeoUtils.arcAngle at the second-last point
			// between a point 10 above it (y − 10) and the last point. This branch falls through
			// to the shared return true.
			if (arrows[0] == null)
				return false;		
			double d_polylinelen = arrows[0].partialLength(-1);	
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0))
				return false;
			if(arrows[1] == null)
				return false;
			arrows[1].applyDrawAttr(getDrawAttr());
			arrows[1].drawBody(pGraphics, false);
			
			int i_point_count = getPointCount();
			this.anchors[0] = points.get(i_point_count-1).copy();
			this.angles[0] = 360 - GeoUtils.arcAngle(points.get(i_point_count-2), new Point2D(points.get(i_point_count-2).coords[0], points.get(i_point_count-2).coords[1]-10), points.get(i_point_count-1));
			drawSymbols(pGraphics, drawAttr.size);
		
		}
		else if ((50000 == symbolId))
		{
			// One temporary polyline is drawn along the two points, then moved onto the parallel
			// line in points2 with lineStyle 2 and its color swapped between 0x000000FF and
			// 0x00FF0000 (any other color kept). Unless points2 holds exactly six entries, false
			// is returned before drawing.
			OffsetPolyline p_polyline = new OffsetPolyline();
			if( p_polyline != null )
			{
				if (points2.size() != 6)
					return false;
				p_polyline.applyDrawAttr(getDrawAttr());
				p_polyline.insertPoint(points.get(0).copy(), -1);
				p_polyline.insertPoint(points.get(1).copy(), -1);
				p_polyline.drawBody(pGraphics, false);
				
				if(drawAttr.color == 0X000000FF)
				{
					p_polyline.getDrawAttr().color = 0X00FF0000;
				}
				else if(drawAttr.color == 0X00FF0000)
				{
					p_polyline.getDrawAttr().color = 0X000000FF;
				}
				p_polyline.getDrawAttr().lineStyle = 2;
				
				p_polyline.setPoint(points2.get(0).copy(), 0);
				p_polyline.setPoint(points2.get(1).copy(), 1);
				p_polyline.drawBody(pGraphics, false);
				
				p_polyline.reset3();
				GeoUtils.drawLine(pGraphics, pen, points2.get(2), points2.get(3));	
				GeoUtils.drawLine(pGraphics, pen, points2.get(4), points2.get(5));				
			}

		}
		else if (54100 == symbolId || 21900 == symbolId|| (symbolId == combineId(7020300, 2013000000)) || (symbolId == combineId(8020200, 2013000000)))
		{
			// The arrow helper draws the body, curves[0] is drawn with visible cleared, then the
			// sub-symbol is added.
			if (spline != null) {
				spline.applyDrawAttr(getDrawAttr());
				spline.drawBody(pGraphics, false);
				
		
			}		
			
			if (curves[0] != null) {
				curves[0].applyDrawAttr(getDrawAttr());	
				curves[0].getDrawAttr().visible = false;//不绘制主曲线
				curves[0].drawBody(pGraphics, false);
				
			}
			drawSymbols(pGraphics, drawAttr.size);	
		}
		else if (49902 == symbolId || symbolId == combineId(6020800, 2013000000))
		{
			if (spline != null) {
				spline.applyDrawAttr(getDrawAttr());
				spline.drawBody(pGraphics, false);
			}
			
			if (curves[0] != null) {
				curves[0].applyDrawAttr(getDrawAttr());	
				curves[0].getDrawAttr().visible = false;//不绘制主曲线
				curves[0].drawBody(pGraphics, false);
			}
			drawSymbols(pGraphics, drawAttr.size);
		}
		else if ((50400 == symbolId) || (combineId(6020403, 2013000000) == symbolId))
			
		{
			if (bodies[0] != null)
			{
				bodies[0].applyDrawAttr(getDrawAttr());
				bodies[0].drawBody(pGraphics, false);
			}
		
			// bodies[1] gets the same color swap after applyDrawAttr, so the pushed-out arc
			// differs in color from bodies[0] only for those two colors.
			if (bodies[1] != null)
			{
				bodies[1].applyDrawAttr(getDrawAttr());
				
				if(drawAttr.color == 0X000000FF)
				{
					bodies[1].getDrawAttr().color = 0X00FF0000;
				}
				else if(drawAttr.color == 0X00FF0000)
				{
					bodies[1].getDrawAttr().color = 0X000000FF;
				}
				
				bodies[1].drawBody(pGraphics, false);
			}
		}
		else if ((50100 == symbolId) || (combineId(6021000, 2013000000) == symbolId))
		{
			if(samples != null)
			{
				samples.applyDrawAttr(getDrawAttr());
				samples.drawBody(pGraphics, false);
			}
		}
		else if (50500 == symbolId)
		{
			if (spline != null)
			{
				spline.applyDrawAttr(getDrawAttr());
				spline.drawBody(pGraphics, false);
			}
			// The circle gets lineStyle 1 after applyDrawAttr.
			if( samples != null )
			{
				samples.applyDrawAttr(getDrawAttr());
				samples.getDrawAttr().lineStyle = 1;
				samples.drawBody(pGraphics, false);
			}
		}
		else if (50501 == symbolId)
		{
			
			if(points2.size() == 0)
				return false;
			
			GeoUtils.drawLine(pGraphics,pen,  points2.get(0), points2.get(1));
			GeoUtils.drawLine(pGraphics,pen,  points2.get(2), points2.get(3));
			if (spline != null)
			{
				spline.applyDrawAttr(getDrawAttr());
				spline.drawBody(pGraphics, false);
			}
		}
		else if ((50600 == symbolId) || (50700 == symbolId) || (50800 == symbolId))
		{
			
			if(points2.size() == 0)
				return false;
			
			GeoUtils.drawLine(pGraphics, pen, points2.get(0), points2.get(1));
			GeoUtils.drawLine(pGraphics, pen, points2.get(2), points2.get(3));
			if (spline != null)
			{
				spline.applyDrawAttr(getDrawAttr());
				spline.drawBody(pGraphics, false);
			}
	
			drawSymbols(pGraphics, drawAttr.size);
		
		}
		else if (51500 == symbolId)
		{
			if(points2.size() == 0)
				return false;
			GeoUtils.drawLine(pGraphics,pen, points2.get(0), points2.get(1));
			GeoUtils.drawLine( pGraphics,pen, points2.get(2), points2.get(3));
			// The shared arrow helper is re-pointed, restyled and re-validated for each segment,
			// drawing one type-2 arrow per segment with the same ratios; it ends on the last
			// segment, as validate left it.
			for (i=0; i<getPointCount()-1; i++)
			{
				spline.setPoint(points.get(i).copy(), 0);
				spline.setPoint(points.get(i+1).copy(), 1);
				spline.setArrowType(2);
				spline.setValue(values.get(0), 0);
				spline.setValue(values.get(1), 1);
				spline.applyDrawAttr(getDrawAttr());
				spline.validate();
				spline.drawBody(pGraphics, false);
			}
	
		}
		else if ((51200 == symbolId) || (combineId(6020404, 2013000000) == symbolId))
		{
			// Dashes from points2 in pairs.
			for(i=0; i<points2.size(); i+=2)
			{
				GeoUtils.drawLine(pGraphics,pen,  points2.get(i), points2.get(i+1));
			}
			
			i=0;
			// hatchPoints in triples as closed triangles, filled with a FILL Paint of the same
			// color and then outlined with the stroke Paint.
			while(i < hatchPoints.size())
			{
				PointF ptPoint[] = {new PointF(), new PointF(), new PointF(), new PointF()};
				int n = 0;
				for(n=0; n<3; n++)
				{
					ptPoint[n].x = (float)hatchPoints.get(i).coords[0];
					ptPoint[n].y = (float)hatchPoints.get(i).coords[1];
					i++;
				}
			
				ptPoint[3].set(ptPoint[0]);	
				
				Path tmppath = new Path();
				tmppath.moveTo(ptPoint[0].x, ptPoint[0].y);
				tmppath.lineTo(ptPoint[1].x, ptPoint[1].y);
				tmppath.lineTo(ptPoint[2].x, ptPoint[2].y);
				tmppath.lineTo(ptPoint[3].x, ptPoint[3].y);
				tmppath.close();
				
				Paint brush = new Paint();
				brush.setAntiAlias(true);
				brush.setColor((i_alpha<<24)|(0x00FFFFFF&i_color));
				brush.setStyle(Paint.Style.FILL);
				pGraphics.drawPath(tmppath, brush);				
				pGraphics.drawPath(tmppath, pen);
			}
	 
		}
		return true;
	}	

	/**
	 * Turns a dragged handle position into ratios in values for the current id; validate must run
	 * afterwards to move the geometry. Every false return comes before any write to values, so a
	 * refused drag keeps the old values, and some out-of-range drags are ignored while still
	 * returning true.
	 */
	@Override
	public boolean acceptPoint( double x, double y, int iIndex ) 
	{
		int i=0;
		Point2D ptCtrlNew = new Point2D(x, y);
		
		// A handle index outside screenPoints is ignored and reported as accepted.
		if(iIndex < 0 || iIndex >= getScreenPointCount())
			return true;
		
		if(48500 == symbolId || combineId(6010104, 2013000000) == symbolId)
		{
		
			if( iIndex < 0 || iIndex >= getScreenPointCount() )
				return true; 
			
			double d_len_total = 0.0;
			for (i=0; i<points.size()-1; i++)
			{
				d_len_total += GeoUtils.distance(points.get(i), points.get(i+1));
			}
			
			if(iIndex == 0 )
			{
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len_total, 0.0))
				{
					return false;
				}			
				
				// Inverse of the radius: values[0] = 2·distance/length, so a handle 5 from
				// points[0] with a length of 200 stores 0.05.
				double d_tmp = GeoUtils.distance(ptCtrlNew, points.get(0))/d_len_total*2;
				values.set(0, d_tmp);
				return true;
			}
			if( (iIndex >= 1) && (iIndex < getScreenPointCount()) )
			{
				Point2D ptNew = new Point2D(x, y);
				// Handle i controls point i−1 and its pair at index 2 + 2(i−1).
				iIndex--;
				
				double d_radius = d_len_total*values.get(0)/2;
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius, 0.0))
				{
					return false;
				}
				// Inverse of validate's (1 + 2·step)·radius: a handle 15 from its point with
				// radius 5 gives 1. Steps above 8 are ignored while the angle is still stored, and
				// a handle nearer than the radius gives a negative step.
				double d_tmp = (GeoUtils.distance(points.get(iIndex), ptNew) - d_radius)/d_radius/2;
				if(d_tmp <= 8.0)
					values.set(2+2*iIndex+1, d_tmp);							
				
				// The rotation is the negated GeoUtils.arcAngle at the point between a point 10
				// above it (y − 10) and the handle.
				values.set(2+2*iIndex, -GeoUtils.arcAngle(points.get(iIndex), new Point2D(points.get(iIndex).coords[0], points.get(iIndex).coords[1]-10), ptNew));				
			}
			
			return true;
		}
		if(combineId(8020100, 2013000000) == symbolId || combineId(11020100, 2013000000) == symbolId  )
		{ 
	
			// Position as distance from points[0] over the segment length, with no clamping; mode
			// 0 validate replaces it with 0.13.
			if(iIndex == 0)
			{
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
				{
					return false;
				}
				
				double d_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				double d_t = d_dist/d_len;
				values.set(0, d_t);
			}
			
		}
		
		else if (49301 == symbolId)
		{ 
	
			// Handle 0 is accepted between 0.13 and values[1] − 0.1 of the segment: with values[1]
			// at 0.5 that is 0.13 to 0.4.
			if(iIndex == 0)
			{
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
				{
					return false;
				}
				
				double d_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				
				double d_t = d_dist/d_len;
				if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t, 0.13) || GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t, values.get(1)-0.1))
					return false;
	
				values.set(0, d_t);//添加一个最小量限制,0.13
				return true;
			}
			// Handle 1 is accepted from values[0] + 0.1 up to 1 minus the bracket helper's value
			// 2.
			if(iIndex == 1)
			{
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
				{
					return false;
				}
				
				double d_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				
				double d_t = d_dist/d_len;
				
				double[] d_ctrlvalue = {0.0};
				brushCurve.getValue(d_ctrlvalue, 2);
				double d_t2 =  1-d_ctrlvalue[0];
				
				if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t, values.get(0).doubleValue()+0.1) || GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t, d_t2))
					return false;
	
				values.set(1, d_t);//添加一个最小量限制,0.1
				return true;
			}
			
		}
		else if (49300 == symbolId)
		{ 
	
			// Handle 0 is accepted between 0.13 and 1 minus the bracket helper's value 2.
			if(iIndex == 0)
			{
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
				{
					return false;
				}
				
				double d_dist = GeoUtils.distance(ptCtrlNew, points.get(0));				
				double d_t = d_dist/d_len;
				
				double[] d_ctrlvalue = {0.0};
				brushCurve.getValue(d_ctrlvalue, 2);
				
				double d_t2 =  1-d_ctrlvalue[0];
				if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t, 0.13) || GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t, d_t2))
					return false;
	
				values.set(0, d_t);//添加一个最小量限制,0.13
				return true;
			}
			
		}
		else if ((49500 == symbolId) || (49501 == symbolId) || (49502 == symbolId) || (combineId(6020400, 2013000000) == symbolId) || (combineId(6020401, 2013000000) == symbolId) || (combineId(6020402, 2013000000) == symbolId))
		{
			// Handle 0 is measured from the arc point (the midpoint of points2[2] and points2[3])
			// over the radius. A ratio above 0.2 is ignored but still returns true, so with radius
			// 50 only drags up to 10 from the arc point are taken.
			if(iIndex == 0)
			{
				double d_radius = bodies[0].getRadius();
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius, 0.0))
				{
					return false;
				}
				Point2D ptPoint = GeoUtils.midpoint(points2.get(2), points2.get(3));
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, ptPoint);
				
				
				//当控制点距离大于0.2则认为控制点没变化
				double d_tmp = d_ctrl_dist/d_radius;
				if(d_tmp > 0.2)
				{
					return true;
				}
				values.set(iIndex, d_tmp);
			}
			else if(iIndex == 1)
			{
				double d_angle_start = bodies[0].getStartAngle();
				double d_angle_end = bodies[0].getEndAngle();
				double d_angle = d_angle_end - d_angle_start;
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_angle, 0.0))
				{
					return false;
				}
				if(d_angle < 0.0)
					d_angle += 360.0;
				Point2D ptPoint = GeoUtils.midpoint(points2.get(2), points2.get(3));
				double d_angle_ctrl = GeoUtils.arcAngle(points.get(0), ptCtrlNew, ptPoint);
				double d_tmp = d_angle_ctrl/d_angle;
				if(d_tmp < 1.0/6.0)
					values.set(1, d_tmp);
			}
		}
		else if (49601 == symbolId || combineId(6020501, 2013000000) == symbolId) 
		{ 
			
			int i_pointcount = getPointCount();
			if (i_pointcount < 2)
				return false;

			double d_polyline_len = 0.0;
			for (i=0; i<i_pointcount-1; i++)
			{
				d_polyline_len += GeoUtils.distance(points.get(i), points.get(i+1));
			}
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0.0))
				return false;

			// Handle 0 gives the perpendicular distance to the segment holding the polyline
			// midpoint, found as in validate; values[0] = 2·distance/length, so 7.5 off a
			// length-100 line stores 0.15. Distances of 0.1 or less are refused.
			if (iIndex == 0)
			{	
				//计算符号的位置
				double d_remain = d_polyline_len/2;
				double d_dist;
				int i_seg = 0;
				for (i_seg = 0; i_seg < getPointCount()-1; i_seg++)
				{
					d_dist = GeoUtils.distance(points.get(i_seg), points.get(i_seg+1));
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_remain, d_dist))
						break;
					d_remain = d_remain - d_dist;
				}				
				
				Point2D pt1 = points.get(i_seg).copy();
				Point2D pt2 = points.get(i_seg+1).copy();	
				Point2D pt = new Point2D(); 
				double d_len = GeoUtils.pointLineDistance(pt1, pt2, ptCtrlNew, pt);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len, 0.1)) 
					return false;
				
				double d_tmp = (2 * d_len)/d_polyline_len;
				values.set(iIndex, d_tmp);
				
				return true;
			}	
		}
		else if ((49800 == symbolId) || (50300 == symbolId) || (50900 == symbolId) || (combineId(6021200, 2013000000) == symbolId) || (combineId(6021300, 2013000000) == symbolId)) 
		{ 
			// Handle 0 is its distance from points[0] over the segment length.
			if(iIndex == 0)
			{
				double d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
				{
					return false;
				}
				
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				
				double d_tmp = d_ctrl_dist/d_point_dist;
				values.set(0, d_tmp);//控制符号尺寸
			}
			else if( iIndex == 1 )
			{
				// Handle 1 is its distance from the gapped side's centre, doubled, over the
				// length; it is refused at 0.1 or less or when the doubled distance exceeds the
				// length, so values[1] stays at most 1. A handle 10 off with length 200 stores
				// 0.1.
				Point2D pt1;
				Point2D pt2;
				if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(points2.get(0).coords[1], points2.get(1).coords[1]) )
				{
					pt1 = points2.get(0);
					pt2 = points2.get(2);
				}
				else
				{
					pt1 = points2.get(1);
					pt2 = points2.get(3);
				}
				
				Point2D ptCenter = GeoUtils.midpoint(pt1, pt2); 
				double d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
				{
					return false;
				}
				
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, ptCenter);
				if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_dist, 0.1))
				{
					return false;
				}
				d_ctrl_dist *= 2;
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_dist, d_point_dist))
				{
					return false;
				}
				
				double d_tmp = d_ctrl_dist/d_point_dist;		
				values.set(1, d_tmp);//控制符号尺寸
			}
		}	
		else if (49900 == symbolId){
			// Both handles store, in values[iIndex], the distance nearestPoint reports to the
			// spline over the spline length; distances under 0.1 are refused.
			double d_cur_len = spline.getSpline().getLength(-1);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_cur_len, 0.0))
				return false;
			
			if(iIndex > 1)
				return false; //两个控制点
			
			double[] d_t = {0.0};
			double[] d_dist = {0.0};
			spline.getSpline().nearestPoint(ptCtrlNew, d_t, d_dist);
			
			
			if ( GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist[0], 0.1) ) //靠的太近
				return false;				

			double d_tmp = d_dist[0]/d_cur_len;// 根据曲线长计算
	
			values.set(iIndex, d_tmp);	
		
		}
		else if ((49902 == symbolId) || (combineId(6020800, 2013000000) == symbolId))
		{
	
			// Handle 1 sets values[1] from its distance to anchors[0], handle 0 sets values[4]
			// from its distance to points[0], both over the spline's polyline length and with no
			// lower bound.
			double d_polyline_len = spline.getSpline().getPolylineLength(-1);
			
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0.0) )
				return false;
			
			if (iIndex == 1)
			{
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[0]);
				values.set(1, d_ctrl_dist/d_polyline_len);
			}
			else if (iIndex == 0)
			{
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				double d_tmp = d_ctrl_dist/d_polyline_len;
				
				values.set(4, d_tmp);
			}	
		}
		else if ((54100 == symbolId) || (21900 == symbolId)|| (symbolId == combineId(7020300, 2013000000)) || (symbolId == combineId(8020200, 2013000000)))
		{
	
			// Handle 0 sets values[1] from its distance to anchors[0], handle 1 sets values[0]
			// from its distance to points[0], both over the straight points[0]–points[1] distance.
			if (iIndex == 0)
			{
				double d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
				{
					return false;
				}
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[0]);
				values.set(1, d_ctrl_dist/d_point_dist);
			}
			else if (iIndex == 1)
			{
				double d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
				{
					return false;
				}
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				double d_tmp = d_ctrl_dist/d_point_dist;
				
				values.set(0, d_tmp);
			}	
			
		}
		else if (50000 == symbolId)
		{
			
			if (iIndex == 0)
			{
				double d_point_dist = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
				{
					return false;
				}
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				double d_tmp = d_ctrl_dist/d_point_dist;
				values.set(0, d_tmp);
			}
		}
		else if ((50400 == symbolId) || (combineId(6020403, 2013000000) == symbolId))
		{
			// A missing arc leaves values unchanged and still returns true.
			if (iIndex == 0)
			{
				if( bodies[0] == null )
					return true;
				double d_radius = bodies[0].getRadius();
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius, 0.0))
				{
					return false;
				}
				// With only two points, or when points[1] is farther than points[2], points[1] is
				// used. The ratio is taken over the arc radius.
				if(points.size() < 3 || GeoUtils.distance(points.get(0), points.get(1)) > GeoUtils.distance(points.get(0), points.get(2)))
				{
					double d_len = GeoUtils.distance(ptCtrlNew, points.get(1));
					values.set(0, d_len/d_radius);
				}
				else
				{
					double d_len = GeoUtils.distance(ptCtrlNew, points.get(2));
					values.set(0, d_len/d_radius);		
				}
			}
		}
		else if (50500 == symbolId)
		{
			// The last segment is the reference: the perpendicular distance to its line is the
			// width and the distance from the foot of that perpendicular to the last point the
			// height, both as fractions of its length and both refused at 0.1 or less. A handle
			// 12.5 back from the end and 2 off a length-100 segment gives the defaults 0.125 and
			// 0.02.
			int i_pointcount = getPointCount();
			if (i_pointcount < 2)
				return false;
			Point2D pt1 = points.get(i_pointcount-1).copy();
			Point2D pt2 = points.get(i_pointcount-2).copy();
			double d_dist = GeoUtils.distance(pt1, pt2);
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.0))
				return false;
			if (iIndex == 0)
			{
				Point2D pt = new Point2D();
				double d_arrow_width = GeoUtils.pointLineDistance(pt1, pt2, ptCtrlNew, pt);	
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_arrow_width, 0.1))
					return false;
				double d_arrow_height = GeoUtils.distance(pt, pt1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_arrow_height, 0.1))
					return false;
				values.set(0, d_arrow_height/d_dist);//箭头高度相对值
				values.set(1, d_arrow_width/d_dist);//箭头宽度相对值
			}
					
		}
		else if (50501 == symbolId)
		{
			int i_pointcount = getPointCount();
			if (i_pointcount < 2)
				return false;
			Point2D pt1 = points.get(i_pointcount-1).copy();
			Point2D pt2 = points.get(i_pointcount-2).copy();
			double d_dist = GeoUtils.distance(pt1, pt2);
			if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.0))
				return false;
			if (iIndex == 0)
			{
				Point2D pt = new Point2D();
				double d_arrow_width = GeoUtils.pointLineDistance(pt1, pt2, ptCtrlNew, pt);	
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_arrow_width, 0.1))
					return false;
				double d_arrow_height = GeoUtils.distance(pt, pt1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_arrow_height, 0.1))
					return false;
				values.set(0, d_arrow_height/d_dist);//箭头高度相对值
				values.set(1, d_arrow_width/d_dist);//箭头宽度相对值
			}
			else if ((iIndex == 1) || (iIndex == 2))
			{
				// Handles 1 and 2 are projected onto points[0]→points[1] and accepted only when
				// GeoUtils.pointSegmentPosition reports 0 for the foot; values[iIndex + 1] gets
				// the foot's distance from points[1] over the last segment's length, which with
				// two points is the same segment.
				Point2D pt = new Point2D();
				GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt);	

				if (GeoUtils.pointSegmentPosition(points.get(0), points.get(1), pt) != 0)
					return false;
	
				values.set(iIndex+1, GeoUtils.distance(pt, points.get(1))/d_dist);	
				
			}
		}
		else if (50600 == symbolId || 50700 == symbolId || 50800 == symbolId)
		{
			// Twice the perpendicular distance over the segment length, since validate places the
			// sub-symbols half the height off the line.
			if (iIndex == 0)
			{
				double d_dist = GeoUtils.distance(points.get(0), points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
				{
					return false;
				}	
				Point2D pt = new Point2D();
				double d_ctrl_len = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_len, 0.0))
					return false;
				values.set(1, d_ctrl_len*2/d_dist);
	
			}
		}
		else if (51500 == symbolId)
		{		
			// Same reading as 50500 on the last segment: width from the perpendicular distance,
			// height from the foot to the last point, each refused at 0.1 or less.
			if (iIndex == 0)
			{
				int i_point_count = getPointCount();
				Point2D pt1 = points.get(i_point_count-2).copy();
				Point2D pt2 = points.get(i_point_count-1).copy();
				double d_len = GeoUtils.distance(pt1, pt2);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len, 0.0))
					return false;
				Point2D pt = new Point2D();
				double d_width = GeoUtils.pointLineDistance(pt1, pt2, ptCtrlNew, pt);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_width, 0.1))
					return false;
				double d_height = GeoUtils.distance(pt, pt2);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_height, 0.1))
					return false;
				values.set(0, d_height/d_len);//箭头高度比例
				values.set(1, d_width/d_len);//箭头宽度比例	
				
			}
	
		}
		else if ((51200 == symbolId) || (combineId(6020404, 2013000000) == symbolId))
		{
	
			// values[0] is the straight distance from points[0] to the handle over the total
			// length.
			if (iIndex == 0)
			{
				double d_len_total = 0.0;
				i=0;
				for (i=0; i<getPointCount()-1; i++)
				{
					d_len_total += GeoUtils.distance(points.get(i), points.get(i+1));
				}
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len_total, 0.0))
					return false;
				
				double d_len = GeoUtils.distance(points.get(0), ptCtrlNew);
				values.set(0, d_len/d_len_total);//平行线长度系数		
					
				
				// The side flag is 1.0 when GeoUtils.isReflexAngle reports true for points[0],
				// points[1] and the handle, else 0.0; validate turns the triangles and the handle
				// by −90 for 1 and +90 for 0.
				if (GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
					values.set(1, 1.0);
				else
					values.set(1, 0.0);
				
				return true;
			}		
		
		}
		else if ((49901 == symbolId))
		{
			// Handle 0 is accepted only when GeoUtils.isReflexAngle reports true for points[0],
			// points[1] and the handle and its perpendicular distance exceeds 0.2; values[0] then
			// becomes twice that distance over the centreline length.
			double d_polylinelen = arrows[0].partialLength(-1);		
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0.0))
				return false;
			if (iIndex == 0) {
	
				Point2D pt_ctrl = new Point2D(x,y);
				Point2D pt_vertical = new Point2D();
				if( !GeoUtils.isReflexAngle(points.get(0), points.get(1), pt_ctrl) )
					return false; //不变尾部		
				double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), pt_ctrl, pt_vertical);
				if( !GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.2) )
					return false; //不变尾部	
				double d_tmp = (d_dist*2)/d_polylinelen;	
				values.set( 0, d_tmp );
			}	
		}
		
		return true;	
	}	
	

}
