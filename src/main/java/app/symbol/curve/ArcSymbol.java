/*
 * Draws a family of composite line symbols (bars with an axis, offset parallels, split arrows,
 * zigzags, hooked curves, arcs and ring series) on an Android Canvas or into a Path, and every
 * method picks its geometry by symbolId. At edit time, data flows one way: the user points and the
 * ratios in values go into validate. validate derives controlPoints, extraPoints, sub-symbol
 * anchors, the handle positions in screenPoints and the points of child shapes such as mainLine
 * and arcSeries. drawBody, drawPathGeometry and computeBoundingBox only read what the last
 * validate left. acceptPoint runs the other way, turning a dragged handle back into values
 * relative to the current points, so validate must run again before the next draw. For several
 * ids, mode 0 makes each validate overwrite values with scale-based or fixed defaults.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;

import app.geometry.BoundingBox;
import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import app.graphics.arrow.BezierArrow;
import app.graphics.arrow.TailArrow;
import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.CircleShape;

import java.util.Vector;

/**
 * One class serves many symbol ids. For each id, applyStyle fixes how many values and screen
 * points exist and in what order. validate, acceptPoint, computeBoundingBox and the draw methods read
 * them by those indices, so all of them must change together.
 */
public class ArcSymbol extends LineSymbol
{	
	protected ControlPoints[] cornerHandles =  new ControlPoints[]{new ControlPoints(),new ControlPoints()};
	/**
	 * Fixed pool of 200 points. validate replaces entries 0–3 for the bar and rectangle ids. For
	 * 43900 it fills entries 0 to 2n−1, with vertex i's left offset at 2i and its right offset at
	 * 2i + 1, so the pool holds the offsets of at most 100 vertices.
	 */
	protected Point2D[] controlPoints = new Point2D[200];
	/**
	 * Curve built by 40600 through its two hook handles and the first segment, and by 40900
	 * through the first two points with the third placed between them.
	 */
	protected BezierPolyline primaryArrow;
	/**
	 * Child arrow for 40600. It receives every user point and owns this symbol's screen handles
	 * from index 0 up to its own screen-point count. Its values are mirrored into this symbol's
	 * values in both directions.
	 */
	protected BezierArrow secondaryArrow;
	/**
	 * Arrow element reused by many ids: the shaft after the arc (39804), the segment after a split
	 * point (43300, 43400), the end of the zigzag (43800), each of the two arms in turn (40504),
	 * the points from index 2 on (40900), and the stroke from 10% to 50% of the first segment
	 * (37503, 37504).
	 */
	protected ArrowElement mainLine ;
	protected TailArrow labelRenderer ;
	/**
	 * Open circle shape drawn with line style 1 for 43300 and 43400, over the part of the first
	 * segment before the split point. applyStyle creates it only in the same step as mainLine, and
	 * the draw and bounding-box code test it for null before use.
	 */
	protected CircleShape sideLine ;
	/**
	 * Three-point arc shared by 39804, 43801 and 37503–37505. Later code only replaces its points
	 * with setPoint by index, so it depends on the three placeholder points inserted in
	 * applyStyle.
	 */
	protected ArcShape arcSeries ;
	/**
	 * Derived points that validate rebuilds on each call: the two tail ends and two arc ends for
	 * 39804, and the two zigzag corners for 43800.
	 */
	protected Vector<Point2D> extraPoints = new Vector<Point2D>();
	
	
	public ArcSymbol()
	{
		primaryArrow = null;
		secondaryArrow = null;
		mainLine = null;
		labelRenderer = null;
		sideLine = null;
		arcSeries = null;
		// Every slot is filled before first use, so code that reads controlPoints before any
		// validate finds objects rather than nulls.
		for (int i = 0; i < 200; i++)
		{
			controlPoints[i] = new Point2D();
		}
		// Sizes lists and children for whatever symbolId holds at construction. applyStyle has to
		// run again whenever symbolId changes, because each branch below sizes values and
		// screenPoints for one id only.
		applyStyle(0,false);
	}
	@Override
	public void applyStyle(int iPointCount, boolean bClosed)
	{
		// Called first. Every branch below then appends values and screen points in a fixed order,
		// and validate, acceptPoint and the draw methods index them by position.
		reset();
		if(symbolId==39804)
		{
			// At most two user points; validate builds this figure only when exactly two are
			// present.
			lineInfo.maxPointCount = 2;		
			if (arcSeries == null)
			{
				arcSeries = new ArcShape();
				// Three placeholder points, one per arc slot 0–2, so later setPoint calls by index
				// have entries to replace. setSymbolId(17) is repeated on each pass with the same
				// value.
				for (int n = 0; n < 3; n++)
				{
					arcSeries.insertPoint(new Point2D(0, 0), -1);
					arcSeries.setSymbolId(17);
				}
			}
			if (mainLine == null)
			{
				mainLine = new ArrowElement(false, true);
			}
			mainLine.applyStyle(0, false);
			// Layout for 39804: values[0] is the tail length as a fraction of the axis (0.3),
			// values[1] the sub-symbol offset fraction (0.2), values[2] its rotation in degrees,
			// and values[3] the mainLine value appended below. screenPoints 0 and 1 are the tail
			// and sub-symbol handles, and screenPoints 2 is the mainLine handle.
			values.add(0.3);
			values.add(0.2);
			values.add(0.0);
			screenPoints.add(new Point2D(0,0));
			screenPoints.add(new Point2D(0,0));
			double[] d_ctrlvalue = {0};
			// Seeds the last value from mainLine, so validate's setValue hands the arrow back its
			// own default. After that, acceptPoint on the last handle keeps this slot in step with
			// the arrow.
			mainLine.getValue(d_ctrlvalue, 0);
			values.add(d_ctrlvalue[0]);
			screenPoints.add(new Point2D(0,0));
			// One sub-symbol slot, placed by validate through anchors[0], offsets[0] and
			// angles[0].
			lineInfo.subSymbolCount = 1;
		}
		else if(symbolId==40600 || combineId(4020100,2013000000) == symbolId)
		{
			// Ten values and ten screen points. validate writes secondaryArrow's handles from
			// index 0 and then the two hook handles at 3 and 4. values 4–7 hold hook offsets and
			// distances, and values 8 and 9 hold the hook sides.
			for (int i = 0; i < 10; i++)
			{
				values.add(0.0);
			}
			for (int i = 0; i < 10; i++)
			{
				screenPoints.add(new Point2D(0,0));
			}
			if (primaryArrow == null)
			{
				primaryArrow = new BezierPolyline();
			}
			if (secondaryArrow == null)
			{
				secondaryArrow = new BezierArrow();
			}
			secondaryArrow.applyStyle(0, false);				
		}
		else if(symbolId==42700 ||
				symbolId==15606 ||
				symbolId==42500 ||
				symbolId==43500 ||
				symbolId==43502 ||
				symbolId==43501 ||
				symbolId==43503 ||
				combineId(4021600,2013000000) == symbolId ||
				combineId(4021602,2013000000) == symbolId ||
				combineId(4021603,2013000000) == symbolId)
		{
			// values[0] is the width as a fraction of the first segment. validate offsets each
			// end-bar corner by length × values[0] / 2 to either side, so 0.05 on a 200-unit axis
			// gives end bars 10 units long.
			values.add(0.05);
			if(symbolId==42500 || 
					symbolId==43500 || 
					symbolId==43502 ||
					symbolId==43503 ||
					symbolId==43501 ||
					combineId(4021603,2013000000) == symbolId || 
					combineId(4021602,2013000000) == symbolId)
			{
				values.add(0.0);
			}		
			// The single screen handle is the end-bar corner controlPoints[1], which validate
			// places.
			screenPoints.add(new Point2D(0,0));
			
			if(symbolId==42500 ||
					symbolId==43500 ||
					symbolId==43502 ||
					symbolId==43501 ||
					symbolId==43503 ||
					combineId(4021602,2013000000) == symbolId ||
					combineId(4021603,2013000000) == symbolId)
			{
				lineInfo.subSymbolCount = 1;
			}
		}
		else if(symbolId==43300)
		{
			// 43300 keeps no values or handles of its own; validate places its split point from
			// the drawing scale alone.
			if (mainLine == null)
			{
				mainLine = new ArrowElement(false, true);
				sideLine = new CircleShape();
			}
			mainLine.applyStyle(0,false);
		}
		else if(symbolId==43400)
		{
			if (mainLine == null)
			{
				mainLine = new ArrowElement(false, true);
				sideLine = new CircleShape();
			}
			mainLine.applyStyle(0,false);
			// Layout for 43400: values[0] is the split point as a fraction of the first segment
			// and values[1] is the mainLine value. screenPoints 0 is the split handle and the last
			// one, index 2, is the mainLine handle.
			values.add(0.05);
			screenPoints.add(new Point2D(0,0));
			screenPoints.add(new Point2D(0,0));
			double[] d_ctrlvalue = {0};
			mainLine.getValue(d_ctrlvalue, 0);
			values.add(d_ctrlvalue[0]);
			screenPoints.add(new Point2D(0,0));
		}
		else if(symbolId==43900)
		{
			// values[0] is the offset of both parallel lines as a fraction of the first segment,
			// used whole rather than halved as in the 42700 group.
			values.add(0.05);
			screenPoints.add(new Point2D(0,0));
		}
		else if(symbolId==43600 ||
				combineId(3031800,2013000000) == symbolId ||
				combineId(3032800,2013000000) == symbolId)
		{
			// values[0] is the side offset as a fraction of the first segment. validate moves each
			// long side length × values[0] from the axis, so 0.05 on a 200-unit axis puts the
			// sides 10 units out.
			values.add(0.05);
			values.add(0.0);
			screenPoints.add(new Point2D(0,0));
		}
		else if(symbolId==43800)
		{
			// values[0] places the zigzag corners along the axis relative to its midpoint,
			// values[1] sets their distance from the axis, and values[2] the turn side as 1.0 or
			// 0.0. validate in mode 0 replaces all three with fixed defaults every time.
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			screenPoints.add(new Point2D(0,0));
			if (mainLine==null)
			{
				mainLine = new ArrowElement(false, true);
			}
			mainLine.applyStyle(0,false);
			// Two placeholder points give validate slots 0 and 1 to overwrite with setPoint.
			mainLine.insertPoint(new Point2D(0,0), -1);				
			mainLine.insertPoint(new Point2D(0,0), -1);
		}
		else if(symbolId==40504)
		{
			// values[0] is the second arm's length as a fraction of the first segment and
			// values[1] its angle in degrees. With these defaults, a 100-unit first segment gets a
			// 40-unit arm turned 30 degrees about points[0].
			values.add(0.4);
			values.add(30.0);
			screenPoints.add(new Point2D(0,0));
			if (mainLine==null)
			{
				mainLine = new ArrowElement(false, true);
			}
			mainLine.applyStyle(0,false);

		}
		else if(symbolId==40900)
		{
			if (mainLine==null)
			{
				mainLine = new ArrowElement(false, true);
			}
			mainLine.applyStyle(0,false);
			// 40900 has no values or handles of its own; its whole shape comes from primaryArrow
			// and mainLine.
			if (primaryArrow==null)
			{
				primaryArrow = new BezierPolyline();
			}
			primaryArrow.applyStyle(0,false);
		}
		else if(symbolId==43801)
		{
			if (arcSeries== null)
			{
				arcSeries =new ArcShape();
				for (int n=0;n<3;n++)
				{
					arcSeries.insertPoint(new Point2D(0,0), -1);
					arcSeries.setSymbolId(17);
				}
			}
			// values[0] is the spacing of the concentric arcs as a fraction of the radius; 0.1
			// gives arcs at 10%, 20% and so on out to the full radius.
			values.add(0.1);
			screenPoints.add(new Point2D(0,0));
		}
		else if(symbolId==37503 ||
				symbolId==37504 ||
				symbolId==37505)
		{
			// 37503–37505 keep no values or handles; the arc and strokes follow the user points
			// directly.
			if (mainLine==null)
			{
				mainLine = new ArrowElement(false, true);
			}
			mainLine.applyStyle(0,false);
			if (arcSeries== null)
			{
				arcSeries =new ArcShape();
				for (int n=0;n<3;n++)
				{
					arcSeries.insertPoint(new Point2D(0,0), -1);
					arcSeries.setSymbolId(17);
				}
			}
		}
	}
	/**
	 * Appends the symbol's outline to pGraphics without painting, from the geometry left by the
	 * last validate, using Path calls instead of Canvas drawing. Every branch returns true.
	 */
	public boolean drawPathGeometry(Path pGraphics)
	{
		// Scratch path, reset before each piece, so every piece enters pGraphics as its own
		// contour.
		Path pathTmp = new Path();
		if(symbolId==39804)
		{
			 // This branch relies on validate having run with exactly two points, since
			 // extraPoints must hold four entries here.
			 if (mainLine!=null)
		     {
		        mainLine.applyDrawAttr(getDrawAttr());
		        mainLine.addToPath(pGraphics);
		     }
			pathTmp.reset();
			// First tail: from its end, where screenPoints[0] sits, forward to the first arc end.
			pathTmp.moveTo((float)extraPoints.get(0).coords[0],(float)extraPoints.get(0).coords[1]);
			pathTmp.lineTo((float)extraPoints.get(1).coords[0],(float)extraPoints.get(1).coords[1]);
			pGraphics.addPath(pathTmp);
			pathTmp.reset();
			arcSeries.buildPath(pathTmp);
			pGraphics.addPath(pathTmp);
			pathTmp.reset();
			// Second tail: from the second arc end backward along the axis by the same length.
			pathTmp.moveTo((float)extraPoints.get(2).coords[0],(float)extraPoints.get(2).coords[1]);
			pathTmp.lineTo((float)extraPoints.get(3).coords[0],(float)extraPoints.get(3).coords[1]);
			pGraphics.addPath(pathTmp);
			return true;
		}
		if(symbolId==40600 || combineId(4020100,2013000000) == symbolId)
		{
			if (primaryArrow !=null)
			{
				primaryArrow.applyDrawAttr(getDrawAttr());
				primaryArrow.buildPath(pGraphics);
			}
			
			// Unlike drawBody, this branch adds the child curve here even with fewer than three
			// points.
			if (secondaryArrow!=null)
			{
				secondaryArrow.applyDrawAttr(getDrawAttr());
				pathTmp.reset();
				secondaryArrow.appendCurvePath(pathTmp);
				pGraphics.addPath(pathTmp);
			}
		}
		else if(symbolId==42700 ||
				    symbolId==15606||
				    symbolId==43500||
				    symbolId==43502||
				    symbolId==42500||
				    symbolId==43501||
				    symbolId==43503
					||combineId(4021600,2013000000) == symbolId
					||combineId(4021602,2013000000) == symbolId
					||combineId(4021603,2013000000) == symbolId)
		{
			// Nothing is added below the minimum point count, because controlPoints would still
			// hold positions from an earlier validate or the zero defaults.
			if(getPointCount()>=lineInfo.minPointCount)
			{
				PointF[] ptPoint = {new PointF(),new PointF()};
				if (symbolId==42700||symbolId==15606||combineId(4021600,2013000000) == symbolId)
				{
					// controlPoints[0] and [1] form the bar through points[0], and [2] and [3] the
					// bar through points[1]. Each bar has total length length × values[0].
					ptPoint[0].x = (float)controlPoints[0].coords[0];
					ptPoint[0].y = (float)controlPoints[0].coords[1];
					ptPoint[1].x = (float)controlPoints[1].coords[0];
					ptPoint[1].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
				    // These ids draw the axis whole; the branches below leave a gap in its middle.
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);		    
				}
				else if (symbolId==42500)
				{
					// Each axis piece ends d_scale of the way from the centre to its end, leaving
					// a gap of length × values[0] × 2. With length 100 and 0.05 the axis is drawn
					// 0–45 and 55–100, and the gap equals sizes[0] from validate.
					Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
					double d_scale = values.get(0)*2.0;
					ptPoint[1].x = (float)controlPoints[0].coords[0];
					ptPoint[1].y = (float)controlPoints[0].coords[1];
					ptPoint[0].x = (float)controlPoints[1].coords[0];
					ptPoint[0].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
					Point2D pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(0),ptCenter),d_scale));
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(1),ptCenter),d_scale));
				    ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				}
				else if (symbolId==43500||symbolId==43502||combineId(4021602,2013000000) == symbolId)
				{
					Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
					// d_scale is four times values[0] here. With length 100 and values[0] 0.05,
					// the axis pieces run 0–40 and 60–100, while drawBody, which uses three times,
					// leaves only 42.5–57.5 open.
					double d_scale = values.get(0)*4.0;
					ptPoint[1].x = (float)controlPoints[0].coords[0];
					ptPoint[1].y = (float)controlPoints[0].coords[1];
					ptPoint[0].x = (float)controlPoints[1].coords[0];
					ptPoint[0].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
					Point2D pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(0),ptCenter),d_scale));
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(1),ptCenter),d_scale));
				    ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				}
				else if (symbolId==43501||symbolId==43503||combineId(4021603,2013000000) == symbolId)
				{
					// Same end bars and axis gap as the branch above, plus a gap in each long
					// side. Each side is drawn as two pieces running from its ends toward its own
					// midpoint, cut short by d_scale.
					double d_scale = values.get(0)*4.0;
					ptPoint[1].x = (float)controlPoints[0].coords[0];
					ptPoint[1].y = (float)controlPoints[0].coords[1];
					ptPoint[0].x = (float)controlPoints[1].coords[0];
					ptPoint[0].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
				    Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
					Point2D pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(0),ptCenter),d_scale));
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);

				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(1),ptCenter),d_scale));
				    ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
				    // Long side between controlPoints[0] and [2], parallel to the axis on the same
				    // side as [0].
				    ptCenter = GeoUtils.midpoint(controlPoints[0],controlPoints[2]);
				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[0],ptCenter),d_scale));
				    ptPoint[0].x = (float)controlPoints[0].coords[0];
					ptPoint[0].y = (float)controlPoints[0].coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[2],ptCenter),d_scale));
				    ptPoint[1].x = (float)controlPoints[2].coords[0];
					ptPoint[1].y = (float)controlPoints[2].coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
				    // Opposite long side, between controlPoints[1] and [3].
				    ptCenter = GeoUtils.midpoint(controlPoints[1],controlPoints[3]);
				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[1],ptCenter),d_scale));
				    ptPoint[1].x = (float)controlPoints[1].coords[0];
					ptPoint[1].y = (float)controlPoints[1].coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				    
				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[3],ptCenter),d_scale));
				    ptPoint[0].x = (float)controlPoints[3].coords[0];
					ptPoint[0].y = (float)controlPoints[3].coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pGraphics.addPath(pathTmp);
				}
			}
		}
		else if(symbolId==43300||symbolId==43400)
		{
			// closed and lineStyle are set after applyDrawAttr copies this symbol's attributes, so
			// the side line is drawn open with line style 1 whatever this symbol uses.
			if (sideLine!=null)
			{
				sideLine.applyDrawAttr(getDrawAttr());
				sideLine.getDrawAttr().closed = false;
				sideLine.getDrawAttr().lineStyle = 1;
				sideLine.buildPath(pGraphics);
			}
			if (mainLine!=null)
		    {
		        mainLine.applyDrawAttr(getDrawAttr());
		        mainLine.addToPath(pathTmp);
		        pGraphics.addPath(pathTmp);
		    }
		}
		else if(symbolId==43600||symbolId==43900
				||combineId(3031800,2013000000) == symbolId
				||combineId(3032800,2013000000) == symbolId)
		{
			// Two long sides only. For 43600 and the combined ids these are the parallels at
			// length × values[0] on either side of the axis. For 43900 they are the left and right
			// offsets between vertices 0 and 1, even when more vertices exist.
			PointF[] ptPoint = {new PointF(),new PointF()};
			ptPoint[0].x = (float)controlPoints[0].coords[0];
			ptPoint[0].y = (float)controlPoints[0].coords[1];
			ptPoint[1].x = (float)controlPoints[2].coords[0];
			ptPoint[1].y = (float)controlPoints[2].coords[1];
		    pathTmp.reset();
		    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
		    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
		    pGraphics.addPath(pathTmp);

		    ptPoint[0].x = (float)controlPoints[1].coords[0];
			ptPoint[0].y = (float)controlPoints[1].coords[1];
			ptPoint[1].x = (float)controlPoints[3].coords[0];
			ptPoint[1].y = (float)controlPoints[3].coords[1];
			pathTmp.reset();
		    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
		    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
		    pGraphics.addPath(pathTmp);
		}
		else if(symbolId==43800)
		{
			// ptTemp mirrors screenPoints[0] through the axis midpoint. validate sets
			// screenPoints[0] to extraPoints[0], and extraPoints[1] is that same mirror, so this
			// outline matches the zigzag drawBody paints.
			Point2D ptCenter = GeoUtils.midpoint(points.get(0), points.get(1));
			Point2D ptTemp = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), screenPoints.get(0));
			PointF[] ptPoint = {new PointF(),new PointF()};
			ptPoint[0].x = (float)points.get(0).coords[0];
			ptPoint[0].y = (float)points.get(0).coords[1];
			ptPoint[1].x = (float)screenPoints.get(0).coords[0];
			ptPoint[1].y = (float)screenPoints.get(0).coords[1];
			// These two segments go straight into pGraphics with moveTo and lineTo rather than
			// through the scratch path.
			pGraphics.moveTo(ptPoint[0].x,ptPoint[0].y);
			pGraphics.lineTo(ptPoint[1].x,ptPoint[1].y);
			ptPoint[0].x = (float)screenPoints.get(0).coords[0];
			ptPoint[0].y = (float)screenPoints.get(0).coords[1];
			ptPoint[1].x = (float)ptTemp.coords[0];
			ptPoint[1].y = (float)ptTemp.coords[1];
			pGraphics.moveTo(ptPoint[0].x,ptPoint[0].y);
			pGraphics.lineTo(ptPoint[1].x,ptPoint[1].y);
			if (mainLine!=null)
			{
				mainLine.addToPath(pGraphics);
			}
		}
		else if (symbolId==40504)
		{
			// mainLine serves both arms. Before each addToPath it is cleared, refilled with copies
			// and revalidated, so it ends up holding the second arm.
			mainLine.clearPoints();
			mainLine.insertPoint(points.get(0).copy(), -1);
			mainLine.insertPoint(points.get(1).copy(), -1);
			mainLine.validate();
			mainLine.addToPath(pathTmp);
			pGraphics.addPath(pathTmp);
			mainLine.clearPoints();
			mainLine.insertPoint(points.get(0).copy(), -1);
			mainLine.insertPoint(screenPoints.get(0).copy(), -1);
			mainLine.validate();
			mainLine.addToPath(pathTmp);
			pGraphics.addPath(pathTmp);
		}
		else if(symbolId==40900)
		{
			if (mainLine!=null)
		    {
		        mainLine.addToPath(pathTmp);
		        pGraphics.addPath(pathTmp);
		    }
			if (primaryArrow!=null)
			{
				primaryArrow.buildPath(pathTmp);
				pGraphics.addPath(pathTmp);
			}		
		}
		else if (symbolId==37503||symbolId==37504||symbolId==37505)
		{
			// With two points, a third is made by turning points[1] 30 degrees about points[0].
			// With any other count, the three points keep their freshly constructed values.
			int i_point_count =getPointCount();
			 
			Point2D[] ptPoint = {new Point2D(),new Point2D(),new Point2D()};
			if (2==i_point_count)
			{
				ptPoint[0] = points.get(0).copy();
				ptPoint[1] = points.get(1).copy();
				ptPoint[2] = points.get(1).copy();
				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[2], 30.0);
			}
			else
			if (3==i_point_count)
			{
				ptPoint[0]= points.get(0).copy();
				ptPoint[1] = points.get(1).copy();
				ptPoint[2] = points.get(2).copy();
			}
		   // An angle under 180 is replaced by 360 minus itself, so d_angle ends up at least 180;
		   // for example, 30 becomes 330.
		   double d_angle = GeoUtils.arcAngle(ptPoint[0], ptPoint[1], ptPoint[2]);
		   if (d_angle < 180.0)
		   {
			  d_angle = 360.0 - d_angle;
		   }
		   arcSeries.setPoint(ptPoint[0].copy(),0);
		   Point2D[] ptArc = {new Point2D(),new Point2D()};
		   ptArc[0] = ptPoint[1].copy();
		   // Turning ptPoint[1] about ptPoint[0] by 360 − d_angle and by d_angle puts the two arc
		   // ends symmetrically on either side of it. arcSeries gets ptPoint[0] in slot 0 and the
		   // two ends in slots 1 and 2.
		   GeoUtils.rotatePointAbout(ptPoint[0], ptArc[0], 360.0 - d_angle);
		   ptArc[1] = ptPoint[1].copy();
		   GeoUtils.rotatePointAbout(ptPoint[0], ptArc[1], d_angle);
		   arcSeries.setPoint(ptArc[0].copy(),1);
		   arcSeries.setPoint(ptArc[1].copy(),2);
		   arcSeries.validate();
		   pathTmp.reset();
		   arcSeries.buildPath(pathTmp);
		   pGraphics.addPath(pathTmp);
		   
		   // This local array hides the points field, which is why the 37505 branch below reaches
		   // the user points through this.points.
		   Point2D[] points = {new Point2D(),new Point2D(),new Point2D(),new Point2D(),new Point2D(),new Point2D()};
		   points[0] = ptArc[0].copy();
		   // Six-point stroke. It runs from one arc end inward to 15% of its radius, then out to a
		   // point a quarter of the way from ptPoint[0] to ptPoint[1] shifted by that same inward
		   // offset. It then crosses to the mirrored point, returns to 15% of the other radius and
		   // goes out to the other arc end.
		   points[1] = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(ptArc[0], ptPoint[0]), 0.15));
		   points[4] = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(ptArc[1], ptPoint[0]), 0.15));
		   points[5] = ptArc[1].copy();
		   points[2] = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(ptPoint[1], ptPoint[0]), 0.25));
		   points[2]. coords[0] += points[1].coords[0] - ptPoint[0].coords[0];
		   points[2]. coords[1] += points[1].coords[1] - ptPoint[0].coords[1];     
		   points[3] = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(ptPoint[1], ptPoint[0]), 0.25));
		   points[3]. coords[0] += points[4].coords[0] - ptPoint[0].coords[0];
		   points[3]. coords[1] += points[4].coords[1] - ptPoint[0].coords[1];     
		   PointF[] pf_points = {new PointF(),new PointF(),new PointF(),new PointF(),new PointF(),new PointF()};
		   
		   int i=0; 
		   for (i = 0; i < 6; i++) 
		   {
		      pf_points[i].x = (float)points[i].coords[0];
		      pf_points[i].y = (float)points[i].coords[1];
		   }
		   pathTmp.reset();
		   pathTmp.moveTo(pf_points[0].x,pf_points[0].y);
		   pathTmp.lineTo(pf_points[1].x, pf_points[1].y);
		   pathTmp.lineTo(pf_points[2].x, pf_points[2].y);
		   pathTmp.lineTo(pf_points[3].x, pf_points[3].y);
		   pathTmp.lineTo(pf_points[4].x, pf_points[4].y);
		   pathTmp.lineTo(pf_points[5].x, pf_points[5].y);
		   pGraphics.addPath(pathTmp);
		   if(37504 ==symbolId)
		   {
			   Point2D ptCenter = GeoUtils.midpoint(points[1],points[3]);
			   // The circle is centred between points[1] and points[3]. Its radius is half the
			   // distance between the two 15% points, less one line width.
			   double d_radius = GeoUtils.distance(points[1], points[4])/2.0 - getDrawAttr().lineWidth;
		       pathTmp.reset();
		       pathTmp.addCircle((float)ptCenter.coords[0],(float)ptCenter.coords[1]
				   ,(float)d_radius,Path.Direction.CCW);
		       pGraphics.addPath(pathTmp);
		       return true;
		   }
		   if(37505 ==symbolId)
		   {
			   // 37505 ends with a plain stroke from 10% to 50% along the first segment, the same
			   // span validate gives mainLine for 37503 and 37504.
			   points[0] = Point2D.plus(this.points.get(0),Point2D.multiply(Point2D.minus(this.points.get(1), this.points.get(0)), 0.1));
			   points[1] = Point2D.plus(this.points.get(0),Point2D.multiply(Point2D.minus( this.points.get(1),this. points.get(0)), 0.5));
			   for (i = 0; i < 2; i++) 
			   {
				   pf_points[i].x = (float)points[i].coords[0];
				   pf_points[i].y = (float)points[i].coords[1];
			   }
			   pathTmp.reset();
			   pathTmp.moveTo(pf_points[0].x, pf_points[0].y);
			   pathTmp.lineTo(pf_points[1].x, pf_points[1].y);
			   pGraphics.addPath(pathTmp);
			   return true;
		   }
		   return true;
		}
		return true;		
	}	
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
	{
		if(symbolId==39804)
		{
			 if (mainLine!=null)
		     {
		        mainLine.applyDrawAttr(getDrawAttr());
		        mainLine.drawBody(pGraphics,false);
		     }
			// The sub-symbol is drawn first, then the arc and both tails as one path in a single
			// draw call.
			drawSymbols(pGraphics, drawAttr.size);	
			Path path = new Path();
			PointF[] ptPoint = {new PointF(),new PointF(), new PointF(), new PointF()};
			for(int i=0;i<4;i++)
			{
				ptPoint[i].x = (float)extraPoints.get(i).coords[0];
				ptPoint[i].y = (float)extraPoints.get(i).coords[1];
			}
			path.moveTo(ptPoint[0].x,ptPoint[0].y);
			path.lineTo(ptPoint[1].x,ptPoint[1].y);
			Path pathTmp = new Path();
			arcSeries.buildPath(pathTmp);
			path.addPath(pathTmp);
			path.moveTo(ptPoint[2].x,ptPoint[2].y);
			path.lineTo(ptPoint[3].x,ptPoint[3].y);
			draw(pGraphics, path, true, 0);
			return true;
		}
		if(symbolId==40600 || combineId(4020100,2013000000) == symbolId)
		{
			if ( primaryArrow!=null)
		    {
		         primaryArrow.applyDrawAttr(getDrawAttr());
		         primaryArrow.drawBody(pGraphics, false);
		    }
	
		    // The secondary arrow needs at least three points, matching validate, which fills it
		    // only then.
		    if (secondaryArrow!=null&&getPointCount()>=3)
		    {
		        secondaryArrow.applyDrawAttr(getDrawAttr());
		        secondaryArrow.drawBody(pGraphics, false);
		    }
		}
		else if(symbolId==42700 ||
				    symbolId==15606||
				    symbolId==43500||
				    symbolId==43502||
				    symbolId==42500||
				    symbolId==43501||
				    symbolId==43503
					||combineId(4021600,2013000000) == symbolId
					||combineId(4021602,2013000000) == symbolId
					||combineId(4021603,2013000000) == symbolId)
		{
			if(getPointCount()>=lineInfo.minPointCount)
			{
				Path path = new Path();
				Path pathTmp = new Path();
				PointF[] ptPoint = {new PointF(),new PointF(),new PointF(),new PointF()};
				if (symbolId==42700||symbolId==15606||combineId(4021600,2013000000) == symbolId)
				{				
					ptPoint[0].x = (float)controlPoints[0].coords[0];
					ptPoint[0].y = (float)controlPoints[0].coords[1];
					ptPoint[1].x = (float)controlPoints[1].coords[0];
					ptPoint[1].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				    
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				}
				else if (symbolId==42500)
				{
					Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
					double d_scale = values.get(0)*2.0;
					ptPoint[1].x = (float)controlPoints[0].coords[0];
					ptPoint[1].y = (float)controlPoints[0].coords[1];
					ptPoint[0].x = (float)controlPoints[1].coords[0];
					ptPoint[0].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				    
					Point2D pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(0),ptCenter),d_scale));
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);

				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(1),ptCenter),d_scale));
				    ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				}
				else if (symbolId==43500||symbolId==43502||combineId(4021602,2013000000) == symbolId)
				{
					Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
					// Three times values[0] here, against four in drawPathGeometry.
					double d_scale = values.get(0)*3.0;
					ptPoint[1].x = (float)controlPoints[0].coords[0];
					ptPoint[1].y = (float)controlPoints[0].coords[1];
					ptPoint[0].x = (float)controlPoints[1].coords[0];
					ptPoint[0].y = (float)controlPoints[1].coords[1];
				    pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);

				    ptPoint[0].x = (float)controlPoints[2].coords[0];
					ptPoint[0].y = (float)controlPoints[2].coords[1];
					ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				    
					Point2D pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(0),ptCenter),d_scale));
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);

				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(1),ptCenter),d_scale));
				    ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				}
				else if (symbolId==43501||symbolId==43503||combineId(4021603,2013000000) == symbolId)
				{
					// Drawn as two brackets facing each other. Each bracket runs from part-way
					// along one long side to its corner, across the end bar and part-way along the
					// other long side; the axis with its central gap follows.
					double d_scale = values.get(0)*3.0;
					Point2D ptCenter = GeoUtils.midpoint(controlPoints[1],controlPoints[3]);
					Point2D pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[1],ptCenter),d_scale));
					ptPoint[1].x = (float)controlPoints[1].coords[0];
					ptPoint[1].y = (float)controlPoints[1].coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					ptPoint[2].x = (float)controlPoints[0].coords[0];
					ptPoint[2].y = (float)controlPoints[0].coords[1];
					ptCenter = GeoUtils.midpoint(controlPoints[0],controlPoints[2]);
					pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[0],ptCenter),d_scale));
					ptPoint[3].x = (float)pt.coords[0];
					ptPoint[3].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pathTmp.lineTo(ptPoint[2].x,ptPoint[2].y);
				    pathTmp.lineTo(ptPoint[3].x,ptPoint[3].y);
				    path.addPath(pathTmp);
				    
				    ptCenter = GeoUtils.midpoint(controlPoints[1],controlPoints[3]);
				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[3],ptCenter),d_scale));
				    ptPoint[1].x = (float)controlPoints[3].coords[0];
					ptPoint[1].y = (float)controlPoints[3].coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					ptPoint[2].x = (float)controlPoints[2].coords[0];
					ptPoint[2].y = (float)controlPoints[2].coords[1];
					ptCenter = GeoUtils.midpoint(controlPoints[0],controlPoints[2]);
					pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(controlPoints[2],ptCenter),d_scale));
					ptPoint[3].x = (float)pt.coords[0];
					ptPoint[3].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    pathTmp.lineTo(ptPoint[2].x,ptPoint[2].y);
				    pathTmp.lineTo(ptPoint[3].x,ptPoint[3].y);
				    path.addPath(pathTmp);
				    
				    ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(0),ptCenter),d_scale));
				    ptPoint[0].x = (float)points.get(0).coords[0];
					ptPoint[0].y = (float)points.get(0).coords[1];
					ptPoint[1].x = (float)pt.coords[0];
					ptPoint[1].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);

				    pt = Point2D.plus(ptCenter,Point2D.multiply(Point2D.minus(points.get(1),ptCenter),d_scale));
				    ptPoint[1].x = (float)points.get(1).coords[0];
					ptPoint[1].y = (float)points.get(1).coords[1];
					ptPoint[0].x = (float)pt.coords[0];
					ptPoint[0].y = (float)pt.coords[1];
					pathTmp.reset();
				    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
				    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
				    path.addPath(pathTmp);
				}
			    // Sub-symbols are drawn on top of the outline, from the anchor and offset or size
			    // that validate set.
			    draw(pGraphics, path, true,0);
				drawSymbols(pGraphics, drawAttr.size);
			}
		}
		else if(symbolId==43300||symbolId==43400)
		{
			if (sideLine!=null)
			{
				sideLine.applyDrawAttr(getDrawAttr());
				sideLine.getDrawAttr().closed = false;
				sideLine.getDrawAttr().lineStyle = 1;
				sideLine.drawBody(pGraphics, false);
			}
		    if (mainLine!=null)
		    {
		         mainLine.applyDrawAttr(getDrawAttr());
		         mainLine.drawBody(pGraphics, false);
		    }
		}
		else if(symbolId==43600
				||combineId(3031800,2013000000) == symbolId
				||combineId(3032800,2013000000) == symbolId)
		{
			Path path = new Path();
			Path pathTmp = new Path();
			PointF[] ptPoint = {new PointF(),new PointF()};
			ptPoint[0].x = (float)controlPoints[0].coords[0];
			ptPoint[0].y = (float)controlPoints[0].coords[1];
			ptPoint[1].x = (float)controlPoints[2].coords[0];
			ptPoint[1].y = (float)controlPoints[2].coords[1];
		    pathTmp.reset();
		    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
		    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
		    path.addPath(pathTmp);

		    ptPoint[0].x = (float)controlPoints[1].coords[0];
			ptPoint[0].y = (float)controlPoints[1].coords[1];
			ptPoint[1].x = (float)controlPoints[3].coords[0];
			ptPoint[1].y = (float)controlPoints[3].coords[1];
			pathTmp.reset();
		    pathTmp.moveTo(ptPoint[0].x,ptPoint[0].y);
		    pathTmp.lineTo(ptPoint[1].x,ptPoint[1].y);
		    path.addPath(pathTmp);
		    
		    draw(pGraphics, path, true,0);
			drawSymbols(pGraphics, drawAttr.size);
		}
		else if(symbolId==43900)
		{
			Path path = new Path();
			Path pathTmp = new Path();
			int i_pointcount = points.size();
			if (i_pointcount > 2)
			{
				// left and right offset lines are stored interleaved in controlPoints
				PointF[] pt_left = new PointF[i_pointcount];
				PointF[] pt_right = new PointF[i_pointcount];
				for (int i = 0; i < i_pointcount; i++)
				{
					pt_left[i] = new PointF();
					pt_right[i] = new PointF();
					pt_left[i].x = (float)controlPoints[i * 2].coords[0];
					pt_right[i].x = (float)controlPoints[i * 2 + 1].coords[0];
					pt_left[i].y = (float)controlPoints[i * 2].coords[1];
					pt_right[i].y = (float)controlPoints[i * 2 + 1].coords[1];
				}
				pathTmp.reset();
				pathTmp.moveTo(pt_left[0].x, pt_left[0].y);
				for (int i = 1; i < i_pointcount; i++)
				{
					pathTmp.lineTo(pt_left[i].x, pt_left[i].y);
				}
				path.addPath(pathTmp);
				pathTmp.reset();
				pathTmp.moveTo(pt_right[0].x, pt_right[0].y);
				for (int i = 1; i < i_pointcount; i++)
				{
					pathTmp.lineTo(pt_right[i].x, pt_right[i].y);
				}
				path.addPath(pathTmp);
				draw(pGraphics, path, true,0);
				drawSymbols(pGraphics, drawAttr.size);
				// With two or fewer vertices, this branch paints nothing and the method ends with
				// true.
				return true;
			}
		}
		else if(symbolId==43800)
		{
			// The zigzag needs both extraPoints from a two-point validate. Any other count paints
			// nothing and returns false.
			if (getPointCount() != 2) return false;
			Path path = new Path();
			PointF[] ptPoint = {new PointF(),new PointF()};
			ptPoint[0].x = (float)points.get(0).coords[0];
			ptPoint[0].y = (float)points.get(0).coords[1];
			// From points[0] to the first corner and across to the mirrored corner; mainLine then
			// paints the arrow from that corner to points[1].
			ptPoint[1].x = (float)extraPoints.get(0).coords[0];
			ptPoint[1].y = (float)extraPoints.get(0).coords[1];
			path.moveTo(ptPoint[0].x,ptPoint[0].y);
			path.lineTo(ptPoint[1].x,ptPoint[1].y);
			ptPoint[0].x = (float)extraPoints.get(0).coords[0];
			ptPoint[0].y = (float)extraPoints.get(0).coords[1];
			ptPoint[1].x = (float)extraPoints.get(1).coords[0];
			ptPoint[1].y = (float)extraPoints.get(1).coords[1];
			path.moveTo(ptPoint[0].x,ptPoint[0].y);
			path.lineTo(ptPoint[1].x,ptPoint[1].y);
			draw(pGraphics, path, true,0);
			mainLine.applyDrawAttr(getDrawAttr());
			mainLine.drawBody(pGraphics, false);
		}
		else if(symbolId==40504)
		{
			// Same two-arm reuse as in drawPathGeometry, painting each arm right after its own
			// validate.
			mainLine.applyDrawAttr(getDrawAttr());
			mainLine.clearPoints();
			mainLine.insertPoint(points.get(0).copy(), -1);
			mainLine.insertPoint(points.get(1).copy(), -1);
			mainLine.validate();
			mainLine.drawBody(pGraphics, false);
			mainLine.clearPoints();
			mainLine.insertPoint(points.get(0).copy(), -1);
			mainLine.insertPoint(screenPoints.get(0).copy(), -1);
			mainLine.validate();
			mainLine.drawBody(pGraphics, false);
		}
		else if(symbolId==40900)
		{
			// primaryArrow and mainLine are used without null checks, so this branch relies on
			// applyStyle having created both for 40900.
			primaryArrow.applyDrawAttr(getDrawAttr());
			primaryArrow.drawBody(pGraphics, false);
			mainLine.applyDrawAttr(getDrawAttr());
			mainLine.drawBody(pGraphics, false);
		}
		else if(symbolId==43801)
		{
			arcSeries.applyDrawAttr(getDrawAttr());
			int i_point_count =getPointCount();
			Point2D[] ptPoint = {new Point2D(),new Point2D(),new Point2D()};
			if (2==i_point_count)
			{
				ptPoint[0] = points.get(0).copy();
				ptPoint[1] = points.get(1).copy();
				ptPoint[2] = points.get(1).copy();
				// Same three-point setup as 37503–37505 in drawPathGeometry.
				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[2], 30.0);
			}
			else if (3==i_point_count)
			{
				ptPoint[0] = points.get(0).copy();
				ptPoint[1] = points.get(1).copy();
				ptPoint[2] = points.get(2).copy();
			}
			double d_angle = GeoUtils.arcAngle(ptPoint[0], ptPoint[1], ptPoint[2]);
			if (d_angle < 180.0)
			{
				d_angle = 360.0 - d_angle;
			}
			// one arc per step of values.get(0) along the first segment
			for (double d_t = values.get(0); d_t <= 1.0; d_t += values.get(0))
			{
				// arcSeries is reused for every ring. Each pass overwrites its three points, then
				// validates and paints it before the next pass.
				arcSeries.setPoint(ptPoint[0],0);
				Point2D[] ptArc = {new Point2D(),new Point2D()};
				// ptTemp lies d_t of the way from ptPoint[0] to ptPoint[1], so each ring's radius
				// is d_t times that distance.
				Point2D ptTemp = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(ptPoint[1],ptPoint[0]), d_t));
				ptArc[0] = ptTemp.copy();
				GeoUtils.rotatePointAbout(ptPoint[0], ptArc[0], 360.0 - d_angle);
				ptArc[1] = ptTemp.copy();
				GeoUtils.rotatePointAbout(ptPoint[0], ptArc[1], d_angle);
				arcSeries.setPoint(ptArc[0].copy(),1);
				arcSeries.setPoint(ptArc[1].copy(),2);
				arcSeries.validate();
				arcSeries.drawBody(pGraphics, false);
			}
			return true;
		}
		else if(symbolId==37503||symbolId==37504||symbolId==37505)
		{
			Path path = new Path();
			// drawPathGeometry builds the outline, which is painted as one path; for 37503 and
			// 37504, mainLine paints the arrow on top.
			drawPathGeometry(path);
			draw(pGraphics, path, true,0);
			if (37503==symbolId||37504==symbolId)
			{
				mainLine.applyDrawAttr(getDrawAttr());
				mainLine.drawBody(pGraphics, bDrawMainLine);
			}
		}
		return true;
	}

	/**
	 * Rebuilds derived geometry from points and values for the current id and stores the handle
	 * positions in screenPoints, where acceptPoint reads drags back. It returns false with fewer
	 * than two points, for 43800 with other than two, and for 40600 when the first segment,
	 * values[5] or values[7] is zero. Every other case returns true.
	 */
	@Override
	public boolean validate()
	{
		// Below two points nothing is rebuilt, and the fields keep whatever the previous call
		// left.
		if (getPointCount()<2)  return false;
		
		if(symbolId==39804)
		{
			if (getPointCount() == 2)
			{
				 // Everything derived is rebuilt from scratch, because extraPoints.add and
				 // insertPoint append and would otherwise grow the lists on each call.
				 extraPoints.clear();
				 mainLine.clearPoints();
				 double d_angle = 90.0;
		       Point2D[] ptArc = {new Point2D(),new Point2D(),new Point2D()};
		       Point2D ptPoint = new Point2D();
		       ptArc[0] = points.get(0).copy();
		       // ptPoint is 20% of the way from points[0] to points[1]. Turned 90 degrees about
		       // points[0] it gives the first arc end, and its mirror through points[0] gives the
		       // second, so the arc radius is length / 5.
		       ptPoint = Point2D.plus(points.get(0),Point2D.divide(Point2D.minus(points.get(1),points.get(0)),5.0));
		       ptArc[1] = ptPoint.copy();
		       GeoUtils.rotatePointAbout(ptArc[0], ptArc[1], d_angle);
               ptArc[2] = Point2D.minus(Point2D.scaleOf(2.0,ptArc[0]), ptArc[1]);
				
               for (int idx = 0; idx < 3; idx++)
               {
                   arcSeries.setPoint(ptArc[idx].copy(),idx);
               }
               // The shaft runs from that 20% point to points[1]. Its value comes from the last
               // values slot and its handle is copied into the last screen point.
               mainLine.insertPoint(ptPoint.copy(), -1);
               mainLine.insertPoint(points.get(1).copy(), -1);
               mainLine.applyDrawAttr(getDrawAttr());
               mainLine.setValue(values.get(getValueCount()-1), 0);
               mainLine.validate();
               mainLine.copyScreenPoint(screenPoints.get(getScreenPointCount()-1), 0);
			   // Mirroring points[0] through the midpoint of ptArc[1] and points[1] gives ptArc[1]
			   // + (points[1] − points[0]), and blending by values[0] leaves ptArc[1] shifted
			   // forward by values[0] × axis. The tails reach back by the same amount, so length
			   // 100 and values[0] 0.3 give each arc end a 30-unit tail.
			   Point2D ptCenter = GeoUtils.midpoint(ptArc[1], points.get(1));
			   ptPoint = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), points.get(0));
			   ptPoint = Point2D.plus(ptArc[1],Point2D.multiply(Point2D.minus(ptPoint, ptArc[1]), values.get(0)));
			   Point2D ptTmp =Point2D.minus( Point2D.scaleOf(2.0,ptArc[1]), ptPoint);
			   screenPoints.get(0).set(ptTmp);
			   extraPoints.add(ptTmp.copy());
			   extraPoints.add(ptArc[1].copy());
			   extraPoints.add(ptArc[2].copy());
				
			   // The second tail end mirrors ptPoint through points[0], which equals ptArc[2]
			   // shifted backward by values[0] × axis.
			   ptTmp = Point2D.minus(Point2D.scaleOf(2.0,points.get(0)), ptPoint);
			   extraPoints.add(ptTmp.copy());
				
			   // The anchor sits a tenth of the length behind points[0]. Its handle starts
			   // values[1] × length from it at smaller y and is turned by 360 − values[2] degrees,
			   // so length 100 and values[1] 0.2 give an offset of 20.
			   anchors[0] = Point2D.plus(points.get(0),Point2D.divide(Point2D.minus(points.get(0),points.get(1)), 10.0));
			   screenPoints.get(1).set(this.anchors[0]);
			   double d_dist = GeoUtils.distance(points.get(0), points.get(1));
			   screenPoints.get(1).coords[1] -= values.get(1) * d_dist;
			   GeoUtils.rotatePointAbout(anchors[0], screenPoints.get(1), 360.0 - values.get(2));
			   anchors[0] = anchors[0].copy();
			   offsets[0] = GeoUtils.distance(anchors[0], screenPoints.get(1));
			   angles[0] = 360.0 - values.get(2);
			   return true;
			}
			return true;
		}
		else if(symbolId==40600 || combineId(4020100,2013000000) == symbolId)
		{
			Point2D ptPoint = new Point2D();
			// Both children are emptied first because insertPoint refills them on every call.
			secondaryArrow.clearPoints(); 
			primaryArrow.clearPoints();
			if (getPointCount() >= 3)
		    {
				// Outside mode 0, the stored values drive the child; in mode 0, values 0–9 are
				// reset to fixed defaults on every call.
				secondaryArrow.setMode(getMode());
				if (getMode() != 0)
		        {
					for (int idx = 0; idx < secondaryArrow.getValueCount(); idx++)
		            {
		                secondaryArrow.setValue(values.get(idx), idx);
		            }
		        }
		        else
		        {
		            values.set(0,0.193342);
		            values.set(1,0.148);
		            values.set(2,0.4);
		            values.set(3,0.312);
		            values.set(4,0.000574);
		            values.set(5,0.00201);
		            values.set(6,0.000574);
		            values.set(7,0.00201);
		            values.set(8,1.0);
		            values.set(9,1.0);
		            
		        }
				for (int idx = 0; idx < getPointCount(); idx++)
		        {
		            getPoint(ptPoint, idx);
		            secondaryArrow.insertPoint(ptPoint.copy(), -1);
		            
		        }
				secondaryArrow.validate();
		        // The child's handles are copied into this symbol's screenPoints from index 0,
		        // which lets acceptPoint forward those indices back to the child.
		        for (int idx = 0; idx < secondaryArrow.getScreenPointCount(); idx++)
		        {
		            secondaryArrow.copyScreenPoint(ptPoint, idx);
		            screenPoints.get(idx).set(ptPoint);
		        }
		        
		        double[] d_angle =new double[2];
		        // values[8] and [9] choose the side of each hook. With both at 1.0, the hook at
		        // points[0] turns 90 degrees and the one at points[1] turns 270. Since the two are
		        // built facing opposite ways along the line, both then land on the same side of
		        // it.
		        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(8), 1.0))
		        {
		            d_angle[0] = 90.0;
		        }
		        else
		        {
		            d_angle[0] = 270.0;
		        }
		        
		        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(9), 1.0))
		        {
		            d_angle[1] = 270.0;
		        }
		        else
		        {
		            d_angle[1] = 90.0;
		        }
		        
		        // getLength() sets the scale of both hooks, and the first segment's length only
		        // turns a fraction into a direction along that segment.
		        double d_LineLen = getLength();
		        double d_FirstLineLen=GeoUtils.distance(points.get(0),points.get(1));
		        
		        // values[5], values[7] and the first segment's length are divisors below, so a
		        // zero in any of them ends validate with false before the hooks are placed.
		        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_FirstLineLen, 0.0) || GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5), 0.0) || GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(7), 0.0))
		            return false;
		        
		        // Hook at points[0]: the foot lies 100 × values[5] × getLength() behind points[0]
		        // on the extended first segment. The hook end lies 100 × values[4] × getLength()
		        // from the foot toward points[0], turned about the foot. With getLength() 100 and
		        // the mode-0 defaults, the foot is 20.1 units behind and the hook end 5.74 units
		        // off the line.
		        Point2D ptPoint1 = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(0),points.get(1)), d_LineLen * values.get(5) *100.0 / d_FirstLineLen));
		        screenPoints.get(3).set(Point2D.plus(ptPoint1,Point2D.multiply(Point2D.minus(points.get(0),ptPoint1),  values.get(4) / values.get(5))));
		        GeoUtils.rotatePointAbout(ptPoint1, screenPoints.get(3), d_angle[0]);
		        ptPoint1 = screenPoints.get(3).copy();

		        // Hook at points[1], built the same way beyond points[1] from values[7] and
		        // values[6].
		        ptPoint1 = Point2D.plus(points.get(1),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_LineLen * values.get(7) *100.0 / d_FirstLineLen));
		        screenPoints.get(4).set(Point2D.plus(ptPoint1,Point2D.multiply(Point2D.minus(points.get(1),ptPoint1 ), values.get(6) / values.get(7))));
		        GeoUtils.rotatePointAbout(ptPoint1, screenPoints.get(4), d_angle[1]);
		        ptPoint1 = screenPoints.get(4).copy();
		        
		        // The curve runs hook, first segment, hook.
		        primaryArrow.insertPoint(screenPoints.get(3).copy(), -1);
		        primaryArrow.insertPoint(points.get(0).copy(), -1);
		        primaryArrow.insertPoint(points.get(1).copy(), -1);
		        primaryArrow.insertPoint(screenPoints.get(4).copy(), -1);
		        primaryArrow.validate();
		        
		    }
			else if (getPointCount() == 2)
		    {
				// With exactly two points, only the plain curve through them is built; the hooks
				// and secondaryArrow stay empty.
				for (int idx = 0; idx < 2; idx++)
		        {
		            getPoint(ptPoint, idx);
		            primaryArrow.insertPoint(ptPoint.copy(), -1);
		        }
		    }
		    primaryArrow.validate();
		}
		else if(symbolId==43500 ||
				    symbolId==43502||
				    symbolId==43501||
				    symbolId==43503
					||combineId(4021602,2013000000) == symbolId
					||combineId(4021603,2013000000) == symbolId)
		{
			if(getPointCount()>=lineInfo.minPointCount)
			{
				// controlPoints[0] and [1] are points[0] plus and minus a perpendicular of length
				// × values[0] / 2. [2] and [3] are the reflections of [1] and [0] through the
				// midpoint, which puts them at points[1] plus and minus the same perpendicular.
				double d_angle =90.0;
				controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), (values.get(0)*0.5)));
				GeoUtils.rotatePointAbout(points.get(0), controlPoints[0], d_angle);
				controlPoints[1] = Point2D.minus(Point2D.scaleOf(2.0,points.get(0)), controlPoints[0]);
				Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
				controlPoints[2] = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), controlPoints[1]);
				controlPoints[3] = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), controlPoints[0]);
				screenPoints.get(0).set(controlPoints[1]);
				if(symbolId==42500||symbolId==43500||symbolId==43502||symbolId==43501||symbolId==43503
						||combineId(4021602,2013000000) == symbolId||combineId(4021603,2013000000) == symbolId)
				{
					if (symbolId==42500)
					{
						anchors[0] = ptCenter.copy();
						sizes[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0)*2.0;
					}
					else if (symbolId==43500||symbolId==43502||symbolId==43501||symbolId==43503
							||combineId(4021602,2013000000) == symbolId||combineId(4021603,2013000000) == symbolId)
					{
						// The sub-symbol sits on the axis midpoint, with offsets[0] = length ×
						// values[0], twice the end-bar half-width.
						anchors[0] = ptCenter.copy();
						offsets[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0);
					}
					// angles[0] measures the axis against a reference point 10 units in +x from
					// points[1], then is taken from 180.
					angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0] + 10.0, points.get(1).coords[1]), points.get(0));
					angles[0] = 180.0-angles[0];
				}
			}
		}
		else if(symbolId==42700||symbolId==15606||symbolId==42500||combineId(4021600,2013000000) == symbolId)
		{
			if(getPointCount()>=lineInfo.minPointCount)
			{
				double d_angle =90.0;
				controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), (values.get(0)*0.5)));
				GeoUtils.rotatePointAbout(points.get(0), controlPoints[0], d_angle);
				final double d_defaultdist = 2.64*drawAttr.unitScale*drawAttr.size;
				if(getMode()==0)
				{
					double d_len_total = GeoUtils.distance(points.get(1), points.get(0));
					// In mode 0 the width is fixed on screen: half-width = length × values[0] / 2
					// = 1.32 × unitScale × size, whatever the segment length. With
					// unitScale 10, size 1 and length 264, values[0] becomes 0.1.
					values.set(0, d_defaultdist/d_len_total);
					controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), (values.get(0)*0.5)));
					GeoUtils.rotatePointAbout(points.get(0), controlPoints[0], d_angle);
				}
				controlPoints[1] = Point2D.minus(Point2D.scaleOf(2.0,points.get(0)), controlPoints[0]);
				Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
				controlPoints[2] = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), controlPoints[1]);
				controlPoints[3] = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), controlPoints[0]);
				screenPoints.get(0).set(controlPoints[1]);
				if(symbolId==42500||symbolId==43500||symbolId==43502||symbolId==43501||symbolId==43503
						||combineId(4021602,2013000000) == symbolId||combineId(4021603,2013000000) == symbolId)
				{
					if (symbolId==42500)
					{
						anchors[0] = ptCenter.copy();
						sizes[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0)*2.0;
					}
					else if (symbolId==43500||symbolId==43502||symbolId==43501||symbolId==43503
							||combineId(4021602,2013000000) == symbolId||combineId(4021603,2013000000) == symbolId)
					{
						anchors[0] = ptCenter.copy();
						offsets[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0);
					}
					angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0] + 10.0, points.get(1).coords[1]), points.get(0));
					angles[0] = 180.0-angles[0];
				}
			}
		}
		else if(symbolId==43300)
		{
			if (getPointCount()>=lineInfo.minPointCount)
			{
				mainLine.clearPoints();
				sideLine.clearPoints();
				double d_ctrlvalue = 0.0;
				// The split point starts at points[0] and moves in steps of 1% of the segment.
				Point2D ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_ctrlvalue));
				double d_dist_init = GeoUtils.distance(ptPoint, points.get(0));
				final double d_per = 0.01;
				final double d_defautdist = 1.323*drawAttr.unitScale*drawAttr.size;
				// move the split point until its distance from the start matches the default
				while (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist_init, d_defautdist))
				{
					d_ctrlvalue -= d_per;
					ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_ctrlvalue));
					d_dist_init = GeoUtils.distance(ptPoint, points.get(0));
				}
				// This loop stops at the first step at or past the default distance. With
				// unitScale 10, size 1 and a 100-unit segment, the target is 13.23, so the split
				// lands at 14, fraction 0.14. A zero-length segment skips the loop.
				while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist_init, d_defautdist) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.distance(points.get(0), points.get(1)), 0.0))
				{
					d_ctrlvalue += d_per;
					ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_ctrlvalue));
					d_dist_init = GeoUtils.distance(ptPoint, points.get(0));
				}
				// mainLine covers the split point to points[1] and sideLine covers points[0] to
				// the split point, so the two pieces meet at the split.
				mainLine.insertPoint(ptPoint.copy(), -1);
				mainLine.insertPoint(points.get(1).copy(), -1);
				mainLine.applyDrawAttr(getDrawAttr());
				mainLine.validate();
				sideLine.insertPoint(points.get(0).copy(), -1);
				sideLine.insertPoint(ptPoint.copy(), -1);
				sideLine.validate();
				return true;
			}
		}
		else if(symbolId==43400)
		{
			if (getPointCount()>=lineInfo.minPointCount)
			{
				mainLine.clearPoints();
				sideLine.clearPoints();
				Point2D ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
				// In mode 0, values[0] moves in steps of 2% of its starting value until the split
				// sits 1.323 × unitScale × size from points[0]. Starting at 0.05 on a 100-unit
				// segment with a 13.23 target, it climbs in steps of 0.001 to about 0.133.
				if(getMode()==0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.distance(points.get(0), points.get(1)), 0.0))
				{
					double d_dist_init = GeoUtils.distance(ptPoint, points.get(0));
					final double d_per = values.get(0)*0.02;
					final double d_defautdist = 1.323*drawAttr.unitScale*drawAttr.size;
					while (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist_init, d_defautdist))
					{
						values.set(0, values.get(0)-d_per);
						ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
						d_dist_init = GeoUtils.distance(ptPoint, points.get(0));
					}
					while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist_init, d_defautdist))
					{
						values.set(0, values.get(0)+d_per);
						ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
						d_dist_init = GeoUtils.distance(ptPoint, points.get(0));
					}
				}
				mainLine.insertPoint(ptPoint.copy(), -1);
				mainLine.insertPoint(points.get(1).copy(), -1);
				mainLine.applyDrawAttr(getDrawAttr());
				// The arrow's value comes from the last values slot and its handle goes to the
				// last screen point, which matches acceptPoint forwarding that index to mainLine.
				mainLine.setValue(values.get(getValueCount()-1), 0);
				mainLine.validate();
				mainLine.copyScreenPoint(screenPoints.get(getScreenPointCount()-1), 0);
				sideLine.insertPoint(points.get(0).copy(), -1);
				sideLine.insertPoint(ptPoint.copy(), -1);
				sideLine.validate();
				// Handle 0 sits on the split point, so dragging it sets values[0] to its distance
				// ratio.
				screenPoints.get(0).set(ptPoint);
			}
		}
		else if(symbolId==43900)
		{
			if (getPointCount()>=lineInfo.minPointCount)
			{
				// The start point is not rotated here; only its distance from points[0], length ×
				// values[0], is used, as the offset passed to offsetPolyline.
				controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
				double d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
				if(getMode()==0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.distance(points.get(0), points.get(1)), 0.0))
				{
					d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
					final double d_per = values.get(0)*0.02;
					// For 43900, the mode-0 target offset is 3.969 × size × unitScale, which is
					// 39.69 with unitScale 10 and size 1.
					double d_standard = 3.969*drawAttr.size*drawAttr.unitScale;
					if (symbolId==43600||combineId(3031800,2013000000) == symbolId||combineId(3032800,2013000000) == symbolId)
					{
						d_standard *= 2.0;
					}
					while (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist_init, d_standard))
					{
						values.set(0, values.get(0)-d_per);
						controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
						d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
					}
					while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist_init, d_standard))
					{
						values.set(0, values.get(0)+d_per);
						controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
						d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
					}
				}
				// offsetPolyline gets copies of all vertices and writes a left and a right point
				// at distance d_dist_init for each vertex.
				Point2D[] pt_original = new Point2D[getPointCount()];
				int i = 0;
				for (i = 0; i < getPointCount(); i++)
				{
					pt_original[i] = new Point2D();
					pt_original[i].coords[0] = points.get(i).coords[0];
					pt_original[i].coords[1] = points.get(i).coords[1];
				}
				Point2D[] pt_left = new Point2D[getPointCount()];
				Point2D[] pt_right = new Point2D[getPointCount()];
				for (i = 0; i < getPointCount(); i++)
				{
					pt_left[i] = new Point2D();
					pt_right[i] = new Point2D();
				}
				GeoUtils.offsetPolyline(pt_original, getPointCount(), d_dist_init, pt_left, pt_right);
				for (i = 0; i < getPointCount(); i++)
				{
					controlPoints[i * 2] = pt_left[i].copy();
					controlPoints[i * 2 + 1] = pt_right[i].copy();
				}
				// Handle 0 is the right offset of the first vertex, the point acceptPoint measures
				// from points[0] to set values[0].
				screenPoints.get(0).set(controlPoints[1]);
				return true;
			}
		}
		else if(symbolId==43800)
		{
			if (getPointCount() != 2) return false;
			extraPoints.clear();
			if(getMode()==0)
			{
				values.set(0, 0.1);
				values.set(1, 0.05);
				values.set(2, 1.0);
			}
			double d_len = GeoUtils.distance(points.get(0), points.get(1));
			Point2D pt_center = GeoUtils.midpoint(points.get(0), points.get(1));
			Point2D[] pt_vertical = new Point2D[2];
			// The corner bases mirror each other about the axis midpoint: pt_vertical[0] lies
			// values[0] × length past it and pt_vertical[1] the same distance before it. Each
			// corner starts values[1] × length further along the axis from its base and is turned
			// by ±90 degrees about it. With length 100 along x and the defaults, the bases are at
			// 40 and 60 and the corners sit 5 units off the axis on opposite sides.
			pt_vertical[0] = Point2D.plus(Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)), pt_center);
			pt_vertical[1] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)),
					(d_len - GeoUtils.distance(pt_vertical[0], points.get(0))) / d_len));
			Point2D[] pt_point = new Point2D[2];
			double d_dist = d_len * values.get(1);
			pt_point[0] = Point2D.plus(pt_vertical[0],Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_dist / d_len));
			pt_point[1] = Point2D.plus(pt_vertical[1],Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_dist / d_len));
			double d_angle = 90.0;
			// values[2] equal to 1.0 flips the turn direction, which swaps the sides the two
			// corners fall on.
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 1.0))
			{
				d_angle *= -1.0;
			}
			GeoUtils.rotatePointAbout(pt_vertical[0], pt_point[0], d_angle);
			GeoUtils.rotatePointAbout(pt_vertical[1], pt_point[1], -d_angle);
			extraPoints.add(pt_point[0]);
			extraPoints.add(pt_point[1]);
			// mainLine's two placeholder slots become the second corner and points[1], so the
			// arrow finishes the zigzag.
			mainLine.setPoint(points.get(1), 1);
			mainLine.setPoint(pt_point[1], 0);
			mainLine.applyDrawAttr(getDrawAttr());
			mainLine.validate();
			screenPoints.get(0).set(extraPoints.get(0));
		}
		else if(symbolId==40504)
		{
			if (getPointCount() == 2)
			{
				// Handle 0 is the end of the second arm.
				screenPoints.get(0).set(Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0))));
				GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), values.get(1));
			}
		}
		else if (symbolId==40900)
		{
			 primaryArrow.clearPoints();			
			 mainLine.clearPoints();		
		     int idx = 0;
			 final int i_point_count = getPointCount();
			 // With three points the curve runs points[0], points[2], points[1] and mainLine stays
			 // empty. With four or more, the curve is the same and mainLine gets every point from
			 // index 2 on, starting at the curve's middle point.
			 switch(i_point_count)
			 {
			     case 2:
			    	 primaryArrow.insertPoint(points.get(0).copy(),-1);
			    	 primaryArrow.insertPoint(points.get(1).copy(),-1);
			    	 break;
			     case 3:
			    	 primaryArrow.insertPoint(points.get(0).copy(),-1);
			    	 primaryArrow.insertPoint(points.get(2).copy(),-1);
			    	 primaryArrow.insertPoint(points.get(1).copy(),-1);
			    	 break;
			     default:
			    	 primaryArrow.insertPoint(points.get(0).copy(),-1);
			    	 primaryArrow.insertPoint(points.get(2).copy(),-1);
			    	 primaryArrow.insertPoint(points.get(1).copy(),-1);
			         idx = 2;
			         while (idx < i_point_count)
			         {
				         mainLine.insertPoint(points.get(idx).copy(), -1);
				         idx++;
			         }
		             break;
			 }
			 
			 primaryArrow.validate();
			 mainLine.validate();
		}
		else if (symbolId==43801)
		{
			// Handle 0 lies values[0] of the way from points[1] back toward points[0], and
			// acceptPoint measures the drag from points[1] too.
			screenPoints.get(0).set(Point2D.plus(points.get(1),Point2D.multiply(Point2D.minus(points.get(0),points.get(1)), values.get(0))));
		}
		else if (symbolId==37503||symbolId==37504)
		{
			Point2D[] ptLine = new Point2D[2];
			// The arrow covers 10% to 50% of the first segment; 37505 draws that span itself in
			// drawPathGeometry.
			ptLine[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), 0.1));
			ptLine[1] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), 0.5));
			mainLine.clearPoints();
			mainLine.insertPoint(ptLine[0].copy(), -1);
			mainLine.insertPoint(ptLine[1].copy(), -1);
			mainLine.validate();
		}
		else if(symbolId==43600
				||combineId(3031800,2013000000) == symbolId
				||combineId(3032800,2013000000) == symbolId)
		{
			if(getPointCount()>=lineInfo.minPointCount)
			{
				double d_angle =90.0;
				// Here the offset is length × values[0] rather than half of it. In mode 0,
				// unitScale 10, size 1, length 1000 and values[0] 0.05 step up by 0.001 until
				// values[0] is about 0.080, an 80-unit offset.
				controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
				if(getMode()==0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.distance(points.get(0), points.get(1)), 0.0))
				{
					double d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
					final double d_per = values.get(0)*0.02;
					// In mode 0, values[0] is stepped by 2% of itself until the offset reaches
					// 3.969 × size × unitScale, doubled here.
					double d_standard = 3.969*drawAttr.size*drawAttr.unitScale;
					if (symbolId==43600||combineId(3031800,2013000000) == symbolId||combineId(3032800,2013000000) == symbolId)
					{
						d_standard *= 2.0;
					}
					while (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist_init, d_standard))
					{
						values.set(0, values.get(0)-d_per);
						controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
						d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
					}
					while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist_init, d_standard))
					{
						values.set(0, values.get(0)+d_per);
						controlPoints[0] = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
						d_dist_init = GeoUtils.distance(controlPoints[0], points.get(0));
					}
				}
				GeoUtils.rotatePointAbout(points.get(0), controlPoints[0], d_angle);
				controlPoints[1] = Point2D.minus(Point2D.scaleOf(2.0,points.get(0)), controlPoints[0]);
				Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
				controlPoints[2] = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), controlPoints[1]);
				controlPoints[3] = Point2D.minus(Point2D.scaleOf(2.0,ptCenter), controlPoints[0]);
				screenPoints.get(0).set(controlPoints[1]);
				if(symbolId==43600||combineId(3031800,2013000000) == symbolId||combineId(3032800,2013000000) == symbolId)
				{
					anchors[0] = ptCenter;
				    // sizes[0] is 60% of the full distance between the two long sides.
				    sizes[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0)*2.0*0.6;
				    angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0] + 10.0, points.get(1).coords[1]), points.get(0));
				    angles[0] = 180.0-angles[0];
				}
			}
		}
		return true;		
	}
	/**
	 * Unions the extents of the pieces validate built for the current id and writes them to the
	 * first element of each out array. For an id with no branch, left and top get LARGE_VALUE and
	 * right and bottom its negative. It always returns true.
	 */
	@Override
	public boolean computeBoundingBox(double[] dLeft,double[] dTop,double[] dRight,double[] dBottom)
	{
		BoundingBox cbbox = new BoundingBox();
		// The box starts inverted, so the first Math.min or Math.max fold takes any real
		// coordinate.
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
	    cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
	    
	    dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
        dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
	    
        if(symbolId==39804)
        {        	
        	if (mainLine != null)
			{
				// Each child computeBoundingBox overwrites the out arrays, so its result is folded into
				// cbbox before the next call.
				mainLine.computeBoundingBox(dLeft, dTop, dRight, dBottom);
				cbbox.left = Math.min(dLeft[0],  cbbox.left);
	            cbbox.top = Math.min(dTop[0], cbbox.top);
	            cbbox.right = Math.max(dRight[0], cbbox.right);
	            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
			}
             // Tail ends and arc ends from extraPoints.
             for (int i = 0; i < extraPoints.size(); i++)
             {
                 cbbox.left = Math.min(extraPoints.get(i).coords[0], cbbox.left);
                 cbbox.top = Math.min(extraPoints.get(i).coords[1], cbbox.top);
                 cbbox.right = Math.max(extraPoints.get(i).coords[0], cbbox.right);
                 cbbox.bottom = Math.max(extraPoints.get(i).coords[1], cbbox.bottom);
             }
        }
        else if(symbolId==40600 || combineId(4020100,2013000000) == symbolId)
        {
          if(primaryArrow!=null)
          {
        	  primaryArrow.computeBoundingBox(dLeft, dTop, dRight, dBottom);
              cbbox.left = Math.min(dLeft[0], cbbox.left);
              cbbox.top = Math.min(dTop[0], cbbox.top);
              cbbox.right = Math.max(dRight[0], cbbox.right);
              cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
          }

		  if(secondaryArrow!=null)
          {
            secondaryArrow.computeBoundingBox(dLeft, dTop, dRight, dBottom);
              cbbox.left = Math.min(dLeft[0], cbbox.left);
              cbbox.top = Math.min(dTop[0], cbbox.top);
              cbbox.right = Math.max(dRight[0], cbbox.right);
              cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
          }
		  
        }
        else if(symbolId==42700 ||
        		symbolId==15606||
        		symbolId==43500||
        		symbolId==43502||
        		symbolId==42500||
        		symbolId==43501||
        		symbolId==43503||
        		symbolId==43600||
        		symbolId==43900
				||combineId(3031800,2013000000) == symbolId
				||combineId(3032800,2013000000) == symbolId
				||combineId(4021602,2013000000) == symbolId
				||combineId(4021603,2013000000) == symbolId
				||combineId(4021600,2013000000) == symbolId)
        {
              // For 43900 with more than two vertices, this covers the left and right offsets of
              // every vertex; otherwise the four are the offsets of the first two vertices.
              for (int i=0; i<((symbolId==43900 && getPointCount()>2) ? getPointCount()*2 : 4); i++)
              {
                cbbox.left = Math.min(this.controlPoints[i].coords[0], cbbox.left);
                cbbox.top = Math.min(this.controlPoints[i].coords[1], cbbox.top);
                cbbox.right = Math.max(this.controlPoints[i].coords[0], cbbox.right);
                cbbox.bottom = Math.max(this.controlPoints[i].coords[1], cbbox.bottom);
              }
        }
        else if(symbolId==43300||symbolId==43400)
        {
        	if (sideLine != null)
        	{
        		sideLine.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }
        	if (mainLine != null)
        	{
        		mainLine.computeBoundingBox(dLeft, dTop, dRight, dBottom);
        		cbbox.left = Math.min(dLeft[0], cbbox.left);
        		cbbox.top = Math.min(dTop[0], cbbox.top);
        		cbbox.right = Math.max(dRight[0],  cbbox.right);
        		cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        	}
        }
        else if(symbolId==43800)
        {
        	// Covers points[0], handle 0 (the first zigzag corner) and the arrow's box, which
        	// starts at the second corner.
        	cbbox.left = Math.min(points.get(0).coords[0], cbbox.left);
            cbbox.top = Math.min(points.get(0).coords[1],  cbbox.top);
            cbbox.right = Math.max(points.get(0).coords[0], cbbox.right);
            cbbox.bottom = Math.max(points.get(0).coords[1], cbbox.bottom);
            cbbox.left = Math.min(screenPoints.get(0).coords[0], cbbox.left);
            cbbox.top = Math.min(screenPoints.get(0).coords[1],  cbbox.top);
            cbbox.right = Math.max(screenPoints.get(0).coords[0], cbbox.right);
            cbbox.bottom = Math.max(screenPoints.get(0).coords[1], cbbox.bottom);
        	if (mainLine != null)
			{
				mainLine.computeBoundingBox(dLeft, dTop, dRight, dBottom);
				cbbox.left = Math.min(dLeft[0],  cbbox.left);
	            cbbox.top = Math.min(dTop[0], cbbox.top);
	            cbbox.right = Math.max(dRight[0], cbbox.right);
	            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
			}
        }
        else if(symbolId==40504)
        {
        	int i = 0;
        	// Both ends of the first segment plus the end of the second arm.
        	for (i = 0; i < 2; i++)
		    {
		      cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
		      cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
		      cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
		      cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
		    }
        	cbbox.left = Math.min(screenPoints.get(0).coords[0], cbbox.left);
            cbbox.top = Math.min(screenPoints.get(0).coords[1],  cbbox.top);
            cbbox.right = Math.max(screenPoints.get(0).coords[0], cbbox.right);
            cbbox.bottom = Math.max(screenPoints.get(0).coords[1], cbbox.bottom);
        }
        else if(symbolId==40900)
        {
        	primaryArrow.computeBoundingBox(dLeft, dTop, dRight, dBottom);
        	cbbox.left = Math.min(dLeft[0], cbbox.left);
        	cbbox.top = Math.min(dTop[0], cbbox.top);
        	cbbox.right = Math.max(dRight[0],  cbbox.right);
        	cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        	mainLine.computeBoundingBox(dLeft, dTop, dRight, dBottom);
        	cbbox.left = Math.min(dLeft[0], cbbox.left);
        	cbbox.top = Math.min(dTop[0], cbbox.top);
        	cbbox.right = Math.max(dRight[0], cbbox.right);
        	cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        }
        else if(symbolId==43801)
        {
        	// arcSeries holds the last arc set in drawBody's ring loop, the outermost ring, and
        	// points[0] is the centre the rings turn about.
        	arcSeries.computeBoundingBox(dLeft, dTop, dRight, dBottom);
            cbbox.left = Math.min(dLeft[0], cbbox.left);
            cbbox.top = Math.min(dTop[0], cbbox.top);
            cbbox.right = Math.max(dRight[0], cbbox.right);
            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            
            cbbox.left = Math.min(points.get(0).coords[0], cbbox.left);
            cbbox.top = Math.min(points.get(0).coords[1],  cbbox.top);
            cbbox.right = Math.max(points.get(0).coords[0], cbbox.right);
            cbbox.bottom = Math.max(points.get(0).coords[1], cbbox.bottom);
        }
        else if(symbolId==37503||symbolId==37504||symbolId==37505)
        {
        	// The arc's box plus points[0], the point the arc ends are turned about.
        	arcSeries.computeBoundingBox(dLeft, dTop, dRight, dBottom);
            cbbox.left = Math.min(dLeft[0], cbbox.left);
            cbbox.top = Math.min(dTop[0], cbbox.top);
            cbbox.right = Math.max(dRight[0], cbbox.right);
            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            
            cbbox.left = Math.min(points.get(0).coords[0], cbbox.left);
            cbbox.top = Math.min(points.get(0).coords[1],  cbbox.top);
            cbbox.right = Math.max(points.get(0).coords[0], cbbox.right);
            cbbox.bottom = Math.max(points.get(0).coords[1], cbbox.bottom);
        }
        
	  dLeft[0] = cbbox.left;
	  dTop[0] = cbbox.top;
	  dRight[0] = cbbox.right;
	  dBottom[0] = cbbox.bottom;
      return true;	
	}
	/**
	 * Turns a dragged handle at (x, y) with index iIndex into ratios and angles in values,
	 * relative to the current user points, and validate turns them back into geometry. It returns
	 * false when the base segment or line has zero length, or for some ids when the drag is out of
	 * range. Otherwise it returns true, including for indices an id ignores.
	 */
	@Override
	public boolean acceptPoint(final double x,final double y,final int iIndex)
	{
		Point2D ptCtrlNew = new Point2D(x,y);
		if(symbolId==39804)
		{
			if(iIndex==0)
			{
				double d_dist = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
				  return false;
		        Point2D ptPoint = new Point2D();
		        // values[0] becomes the drag distance from the first arc end over the axis length,
		        // the fraction validate shifts that arc end by; 30 units on a 100-unit axis gives
		        // 0.3.
		        arcSeries.getPoint(ptPoint,1);
		        double d_ctrl_dist = GeoUtils.distance(  ptCtrlNew,ptPoint);
		        values.set(0, d_ctrl_dist / d_dist);
		        return true;
			}
			else if(iIndex==1)
			{
				double d_dist = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
					return false;
	          
				// values[1] is the distance from the anchor over the axis length. values[2] is the
				// angle from a point that far from the anchor at smaller y to the drag point, the
				// same reference validate rotates from.
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew,anchors[0]);
				values.set(1, d_ctrl_dist / d_dist);

	  			Point2D ptPoint1 =anchors[0].copy();
	  			ptPoint1.coords[1] -= d_ctrl_dist;
	  			values.set(2, GeoUtils.arcAngle(anchors[0], ptPoint1, ptCtrlNew));
	  			return true;	            
			}
			else if (iIndex == getScreenPointCount()-1)
			{
				// The last handle belongs to mainLine: the arrow takes the drag itself, and its
				// resulting value is copied into the last values slot, which validate hands back
				// to it.
				this.mainLine.acceptPoint(x, y, 0);
				double[] d_ctrlvalue = {0}; 
				this.mainLine.getValue(d_ctrlvalue, 0);
				values.set(getValueCount()-1, d_ctrlvalue[0]);
			}
				
		}
		else if(symbolId==40600 || combineId(4020100,2013000000)==symbolId)
		{
			// Indices inside the child's handle range go to secondaryArrow, and all its values are
			// copied back so that validate, outside mode 0, feeds them to it again.
			if (iIndex >= 0 && iIndex < secondaryArrow.getScreenPointCount())
		    {
		        secondaryArrow.acceptPoint(x, y, iIndex);
		        for (int i = 0; i < secondaryArrow.getValueCount(); i++)
		        {
		        	double[] value = {0};
		        	secondaryArrow.getValue(value, i);
		            setValue(value[0], i);
		        }
		        return true;
		    }
			else if (iIndex == 3)
		    {
			    // Reached only when secondaryArrow has at most three handles. values[4] is the
			    // drag point's distance from the first segment's line and values[5] its foot's
			    // distance from points[0], each divided by getLength() × 100 as validate
			    // multiplies back; a foot 20.1 away with getLength() 100 gives 0.00201. values[8]
			    // records which side of the line the drag is on.
			    double d_LineLen=getLength();
			    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
			    	return false;
			    
			    Point2D ptPosition = new Point2D();
			    double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPosition);
			    values.set(4, d_dist / d_LineLen /100.0);
			    d_dist = GeoUtils.distance(points.get(0), ptPosition);
			    values.set(5, d_dist / d_LineLen /100.0);
	            
			    values.set(8, GeoUtils.isReflexAngle(ptCtrlNew, points.get(0), points.get(1))?1.0:0.0);
		    }
			else if (iIndex == 4)
			{
		        double d_LineLen=getLength();
		        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
		        	return false;
		        
		        Point2D ptPosition = new Point2D();
		        double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew,  ptPosition);
		        // Hook at points[1], measured the same way from points[1] into values[6], [7] and
		        // [9].
		        values.set(6, d_dist / d_LineLen /100.0);
		        
		        d_dist = GeoUtils.distance(points.get(1), ptPosition);
				values.set(7, d_dist / d_LineLen /100.0);
				values.set(9, GeoUtils.isReflexAngle(ptCtrlNew, points.get(0), points.get(1))?1.0:0.0);
			}
			return true;	
				
		}
		else if(symbolId==43300 || symbolId==43400)
		{
			if (iIndex == 0)
			{
				// values[0] becomes the drag distance from points[0] over the segment length, the
				// fraction at which validate places the split point for 43400; 20 units on a
				// 100-unit segment gives 0.2.
				double d_dist_ctrl = GeoUtils.distance(ptCtrlNew, points.get(0));
				double d_dist_line = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_line, 0.0))
					return false;
				values.set(0, d_dist_ctrl / d_dist_line);
			}
			else if (iIndex == getScreenPointCount()-1)
			{
				this.mainLine.acceptPoint(x, y, 0);
				double[] d_ctrlvalue = {0}; 
				this.mainLine.getValue(d_ctrlvalue, 0);
				values.set(getValueCount()-1, d_ctrlvalue[0]);
			}
		}
		else if(symbolId==43800)
		{
			if (iIndex == 0)
			{
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
					return false;
                Point2D pt_vertical =new Point2D();
		        // The drag point's perpendicular distance from the axis becomes values[1], and
		        // drags within 0.1 of the axis are refused. Its foot's distance from points[0],
		        // less half the length, becomes values[0]: with length 100 and the foot at 70,
		        // values[0] is 0.2. values[2] records the side.
		        double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt_vertical);
		        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
		        	return false;
	            
		        values.set(1, d_dist / d_len);
		        
		        d_dist = GeoUtils.distance(pt_vertical, points.get(0));
		        values.set(0, (d_dist - d_len * 0.5) / d_len);
		        
		        if (GeoUtils. isReflexAngle(points.get(1), points.get(0), ptCtrlNew)) 
	            {
	                values.set( 2,1.0);
	            }
	            else 
	            {
	            	values.set( 2,0.0);
	            }
	        }
		}
		else if(symbolId==40504)
		{
			if (iIndex == 0)
			{
				// values[0] is the drag distance from points[0] over the length. values[1] is 360
				// minus the angle from points[1] to the drag point about points[0], the angle
				// validate turns the arm by.
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
					return false;
				double d_len_ctrl=GeoUtils.distance(ptCtrlNew, points.get(0));
			    values.set(0, d_len_ctrl / d_len);
			    values.set(1, 360.0 - GeoUtils.arcAngle(points.get(0), points.get(1), ptCtrlNew));
			}
		}
		else if(symbolId==43801)
		{
			if(iIndex == 0)
			{
				double d_len = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0.0))
					return false;
				
                // Measured from points[1], where validate puts handle 0. Ratios of 0, or of 1 and
                // beyond, leave values[0] unchanged, which keeps drawBody's ring step positive and
                // below the full radius.
                double d_len_ctrl= GeoUtils.distance(ptCtrlNew, points.get(1));               
                double d_scale =d_len_ctrl/d_len;
                if(d_scale>0.0&&d_scale<1.0)
                {
                	values.set(0,d_len_ctrl/d_len);
                }
			}
		}
		else if(symbolId==42500 ||
				symbolId==42700 ||
				symbolId==15606 ||
				symbolId==43500 ||
				symbolId==43502 ||
				symbolId==43501 ||
				symbolId==43503 ||
				symbolId==43600 ||
				symbolId==43900
				||combineId(3031800,2013000000) == symbolId
				||combineId(3032800,2013000000) == symbolId
				||combineId(4021602,2013000000) == symbolId
				||combineId(4021603,2013000000) == symbolId
				||combineId(4021600,2013000000) == symbolId)
		{
			if(iIndex == 0)
			{
				// Distance of the drag from points[0] over the first segment's length.
				double d_dist_ctrl = GeoUtils.distance(ptCtrlNew, points.get(0));
				double d_dist_line = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_line, 0.0))
					return false;
				double d_scale = d_dist_ctrl / d_dist_line;
				// The else below binds to the outer if. Only 42700, 15606, 42500 and the combined
				// 4021600 id are refused at 0.5, and they store the measured ratio doubled, since
				// validate offsets by half of values[0]. 43600, 43900 and the combined
				// 3031800/3032800 ids store any ratio.
				if (symbolId!=42700 && symbolId!=15606 && symbolId!=42500 && combineId(4021600,2013000000) != symbolId)
				{
					if (symbolId==43500||symbolId==43502||symbolId==43501||symbolId==43503
							||combineId(4021602,2013000000) == symbolId||combineId(4021603,2013000000) == symbolId)
					{
						// For the 43500-style ids, a ratio of 0.25 or more is refused and the rest
						// is doubled, since validate offsets by half of values[0]; a drag 5 units
						// out on a 100-unit axis stores 0.1.
						if (d_scale >= 0.25)
							return false;
						d_scale *= 2.0;
					}
				}
				else if (d_scale >= 0.5)
				{
					return false;
				}
				else
				{
					d_scale *= 2.0;
				}
				values.set(0, d_scale);
			}
		}

		// Ids and indices with no branch leave values unchanged and still report true.
		return true;
	}
}
