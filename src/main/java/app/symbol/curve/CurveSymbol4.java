/*
 * Builds, edits and draws a family of line symbols from two or more user points, with the shape
 * chosen branch by branch on symbolId. applyStyle seeds the ratio list values and the screen
 * handles. validate and acceptValues rebuild the derived point lists from points and values, along
 * with the curve or curveFitter delegate and, for some ids, slot 0 of anchors, sizes and angles.
 * acceptPoint turns a dragged handle back into entries of values. drawBody and computeBoundingBox
 * only read what the last rebuild left, so every id must appear in matching branches of each
 * method, with the list layout its rebuild branch wrote.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.Vector;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;

// Bounding-box calculation for a curve symbol, which gathers extents from its
// control, auxiliary and point lists, and a helper that returns the tangent
// angle of a vector in degrees.
/**
 * Line symbol whose shape depends on symbolId; each id, short or combined, must be matched in both
 * applyStyle and drawBody for its values and drawing to agree.
 *
 * Turns a dragged control point into length-relative parameters in values, chosen by symbolId and
 * control index.
 *
 * A line symbol whose control geometry is chosen by symbolId. It rebuilds curve or curveFitter
 * from points, then fills controlPoints, ctrlPoints or auxPoints together with the screen
 * handles, anchors, sizes and angles.
 *
 * Curve line symbol that derives its drawing points from the user's points and the ratio list
 * values.
 */
public class CurveSymbol4 extends LineSymbol
{
	/**
	 * The three point lists come from their field initializers, which Java runs before this body
	 * even though they are written below it, so applyStyle and the rebuild branches can append to
	 * them at once.
	 */
	public CurveSymbol4()
	{
		// The guarded drawBody branches compare getPointCount against this value, so they draw
		// nothing with fewer than two user points; the rebuild branches read points 0 and 1
		// directly.
		lineInfo.minPointCount = 2;
		// applyStyle creates a BezierPolyline only while curve is null, so starting from null lets
		// the call below create one just for the ids that use it; curveFitter is created later, by
		// the first rebuild of its id.
		curve = null;
		curveFitter = null;
		// Seeds values and screenPoints for the symbolId current at construction; the rebuild
		// branches index those lists at fixed positions, so the entries added here must match the
		// id they are later read for.
		applyStyle(0, false);
	}

	/**
	 * 平滑曲线
	 *
     * Must be non-null before acceptPoint runs for the curve-based ids, which dereference it.
	 *
     * Delegate used by the 24400, 24300 and 22100-group branches; skipped when null.
	 */
    private BezierPolyline curve;

    /**
     * Offset polyline used only by 23900 and its combined id. validate and acceptValues create it
     * on first need, and drawBody and computeBoundingBox test it for null rather than assume it
     * exists.
     */
    private OffsetPolyline curveFitter;

	/**
	 * Read as whole outlines or pairs by most branches; ctrlPoints and auxPoints hold the derived
	 * marks some branches draw.
	 *
     * Read by the 25100, 24700-group, 24600 and 22100-group branches; ctrlPoints is a separate
     * list.
	 */
    private Vector<Point2D> controlPoints = new Vector<Point2D>();
	/**
	 * The layout depends on the id: pairs straddling the curve for 24300, triangles of three for
	 * 23900, slanted dash pairs for 23500, crossbar pairs for 23300, one alternating zigzag for
	 * the 23100 group, eight points of inner strokes for 25100, and a five-point square for 26500.
	 * drawBody reads with those strides, so a rebuild must keep them.
	 */
	private Vector<Point2D> ctrlPoints = new Vector<Point2D>();// 控制点

	/**
	 * Filled only for 23300, as eight points per pair of neighbouring crossbars that form two
	 * cubic pieces, and for the 23100 group, with 6, 4, 2, 4, 3 or 4 points per step depending on
	 * the id; drawBody walks it with the matching stride.
	 */
	private Vector<Point2D> auxPoints = new Vector<Point2D>();// 辅助点

	/**
	 * Appends default ratios to values and zeroed handles to screenPoints after reset. Later code
	 * reads and writes these by fixed index, so each branch must add at least as many entries as
	 * the same id's validate, acceptValues and acceptPoint branches touch. 25500, 25400 and 25100
	 * add none, because their rebuilds read no ratio and move no handle.
	 */
	@Override
	public void applyStyle(int iPointCount, boolean bClosed)
	{
		reset();

		// Every symbol is matched by a short id or by its combineId pair, and both spellings
		// must stay listed together.
		if (24400 == symbolId
				|| combineId(2151101, 2013000000) == symbolId)
		{
			// values[0] is the mark spacing and values[1] the handle height, both as fractions of
			// the curve length. For a curve 100 long this gives a mark every 40 and a height of
			// 10, before validate applies its mode 0 caps.
			values.add(0.4);
			values.add(0.1);
			// Handle 0 sits on the first mark and handle 1 stands off it by the height;
			// acceptPoint turns drags of these two back into values[0] and values[1].
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			// Later calls reuse an existing delegate instead of replacing it, so the same
			// BezierPolyline serves every rebuild of this symbol.
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (23900 == symbolId
				|| combineId(2150900, 2013000000) == symbolId)
		{
			// Only the sign of values[0] is read. The rebuild puts the triangle apexes and the
			// fitter offset on one side when it is not negative and on the other when it is, and
			// acceptPoint overwrites it with 1 or -1.
			values.add(0.2);
			// The single handle follows the first triangle apex.
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (23500 == symbolId
				|| combineId(2150800, 2013000000) == symbolId)
		{
			// values[0] is half the dash height and values[2] the dash spacing, both as fractions
			// of the polyline length; values[1] equal to 1 mirrors the dash slant. For a length of
			// 50 these give a height of 10 and a spacing of 5, unless mode 0 replaces them.
			values.add(0.1);
			values.add(1.0);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (23300 == symbolId
				|| combineId(2150706, 2013000000) == symbolId)
		{
			// Same slots as 23500, but here the side flag works the other way: values[1] equal to
			// 0 turns the crossbars by -90 degrees instead of 90, which swaps their two ends.
			values.add(0.1);
			values.add(1.0);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (26500 == symbolId)
		{
			// values[0] is the distance of each parallel bar from the axis, as a fraction of the
			// endpoint distance, so 0.2 over a distance of 20 puts the bars 4 either side. The one
			// sub-symbol enabled here is placed through slot 0 of anchors, sizes and angles, which
			// the rebuild fills.
			values.add(0.2);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			lineInfo.subSymbolCount = 1;
			drawAttr.subSymbolId1 = 25800;
		}
		else if (28100 == symbolId)
		{
			// values[0] is the offset of the dashed line as a fraction of the endpoint distance,
			// and values[1] picks its side in validate: 0 offsets toward minus y in the turned
			// frame, anything else toward plus y.
			values.add(0.2);
			values.add(0.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (26104 == symbolId)
		{
			// values[0] and values[1] are the outward and sideways reach of the four fork points,
			// both as fractions of the endpoint distance.
			values.add(0.2);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (25500 == symbolId || 25400 == symbolId || 25100 == symbolId)
		{

		}
		else if (24700 == symbolId
				|| combineId(2151102, 2013000000) == symbolId
				|| combineId(2152500, 2013000000) == symbolId)
		{
			// values[0] is the half-width of the two parallel lines as a fraction of the endpoint
			// distance; the rebuild also sizes the sub-symbol from it.
			values.add(0.2);
			values.add(0.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			lineInfo.subSymbolCount = 1;
			drawAttr.subSymbolId1 = 13100;
		}
		else if (24600 == symbolId)
		{
			// values[0] is the step between ticks as a fraction of the segment, values[1] the tick
			// length as a fraction of each tick's distance from the start, and values[2] equal to
			// 0 turns the ticks the other way in validate. Handle 0 is the first tick and handle 1
			// the apex of the triangle at the end.
			values.add(0.2);
			values.add(0.5);
			values.add(1.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (23100 == symbolId
				|| combineId(2150702, 2013000000) == symbolId
				|| 23101 == symbolId
				|| combineId(2150701, 2013000000) == symbolId
				|| 23102 == symbolId
				|| combineId(2150700, 2013000000) == symbolId
				|| 23200 == symbolId
				|| combineId(2150703, 2013000000) == symbolId
				|| 23201 == symbolId
				|| combineId(2150704, 2013000000) == symbolId
				|| 23400 == symbolId
				|| combineId(2150705, 2013000000) == symbolId)
		{
			// For all twelve ids of this group, values[0] is half the zigzag height and values[2]
			// the spacing between zigzag corners, both as fractions of the polyline length;
			// values[1] equal to 0 starts the zigzag on the other side.
			values.add(0.2);
			values.add(1.0);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (22100 == symbolId
				|| combineId(2150100, 2013000000) == symbolId
				|| 23700 == symbolId)
		{
			// All three ratios start at 0, and in mode 0 the rebuild replaces them. values[0] is
			// the full tick height and values[2] the tick spacing. values[1] is the side flag, but
			// its meaning differs by id: 0 flips 22100 and 1 flips 23700.
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (24300 == symbolId
				|| combineId(2151100, 2013000000) == symbolId
				|| 24301 == symbolId
				|| combineId(2151103, 2013000000) == symbolId)
		{
			// values[1] is half the tick height and values[2] the tick spacing, as fractions of
			// the polyline length; both start at 0 and the rebuild fills them in mode 0.
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			values.add(0.01);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
	}

	/**
	 * 绘制复合曲线主体
	 */
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
	{
		// Reads only the lists the last validate or acceptValues left and never rebuilds them.
		// Every path returns true, including ids with no branch and guarded branches whose guard
		// fails, so the result does not tell whether anything was drawn.
		int i_color = drawAttr.color;
		int i, n;
		// Transparency is a percentage turned into an alpha byte: 0 gives 255, 100 gives 0 and 40
		// gives 153.
		int i_alpha = GT_GeoArithmetic.GM_ROUND(
				(100 - drawAttr.transparency) * 255 / 100);
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		// The alpha replaces the top byte of the colour and the low 24 bits are kept. This pen
		// draws the helper marks, while the main paths go through the inherited draw call.
		pen.setColor(i_alpha << 24 | i_color & 0xffffff);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth((float) drawAttr.lineWidth);

		if (24400 == symbolId
				|| combineId(2151101, 2013000000) == symbolId)
		{
			if (curve != null)
			{
				// The current draw attributes are pushed to the delegate on every paint, so it
				// strokes with the present colour and width before the circles are added on top.
				curve.applyDrawAttr(getDrawAttr());
				curve.drawBody(pGraphics, false);
			}

			n = controlPoints.size();
			double d_curelen = curve.getLength(-1);

			// 圆的半径按曲线长度比例计算
			for (i = 0; i < n; i++)
			{
				// The radius is half the handle height. With a curve 200 long and values[1] of
				// 0.1, each circle has radius 10 and is centred on a mark that the rebuild stored
				// in controlPoints.
				double dRadius = d_curelen * values.get(1) / 2.0;
				pGraphics.drawCircle((float) controlPoints.get(i).coords[0],
						(float) controlPoints.get(i).coords[1],
						(float) dRadius, pen);
			}

			return true;
		}
		else if (24300 == symbolId
				|| combineId(2151100, 2013000000) == symbolId)
		{
			// Drawing needs at least lineInfo.minPointCount points (2, set in the constructor); with
			// fewer, control falls to the final return without drawing anything.
			if (getPointCount() >= lineInfo.minPointCount)
			{
				if (curve != null)
				{
					curve.applyDrawAttr(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				// The rebuild adds two points per mark, one on each side of the curve, so pairs
				// (0,1), (2,3) and so on each form a crossbar; the i_count - 1 bound keeps an odd
				// trailing point from being read past the end.
				int i_count = ctrlPoints.size();

				for (i = 0; i < i_count - 1; i += 2)
					GeoUtils.drawLine(pGraphics, pen, ctrlPoints.get(i),
							ctrlPoints.get(i + 1));

				return true;
			}
		}
		else if (23900 == symbolId
				|| combineId(2150900, 2013000000) == symbolId)
		{
			if (curveFitter != null)
			{
				curveFitter.applyDrawAttr(getDrawAttr());
				curveFitter.drawBody(pGraphics, false);
			}

			n = 0;
			// A separate paint with FILL_AND_STROKE makes the triangles solid, while pen stays a
			// plain stroke for everything else.
			Paint brush = new Paint();
			brush.setAntiAlias(true);
			brush.setColor(i_alpha << 24 | i_color & 0xffffff);
			brush.setStyle(Paint.Style.FILL_AND_STROKE);
			brush.setStrokeWidth((float) drawAttr.lineWidth);
			Path pathtemp = new Path();
			// 每三个控制点组成一个填充三角形
			while (n < ctrlPoints.size())
			{
				pathtemp.reset();
				// The rebuild appends ctrlPoints in threes (base start, base end, apex), so
				// reading n + 1 and n + 2 stays in range only while that stride is kept.
				pathtemp.moveTo((float) ctrlPoints.get(n).coords[0],
						(float) ctrlPoints.get(n).coords[1]);
				pathtemp.lineTo((float) ctrlPoints.get(n + 1).coords[0],
						(float) ctrlPoints.get(n + 1).coords[1]);
				pathtemp.lineTo((float) ctrlPoints.get(n + 2).coords[0],
						(float) ctrlPoints.get(n + 2).coords[1]);
				pathtemp.close();
				n += 3;

				pGraphics.drawPath(pathtemp, brush);
			}

			return true;
		}
		else if (23500 == symbolId
				|| combineId(2150800, 2013000000) == symbolId)
		{
			// Each pair is one slanted dash centred on the curve; all the dashes go into one path
			// and are handed to draw in a single call.
			int i_count = ctrlPoints.size();

			Path path = new Path();
			for (i = 0; i < i_count; i += 2)
			{
				path.moveTo((float) ctrlPoints.get(i).coords[0],
						(float) ctrlPoints.get(i).coords[1]);
				path.lineTo((float) ctrlPoints.get(i + 1).coords[0],
						(float) ctrlPoints.get(i + 1).coords[1]);
			}

			draw(pGraphics, path, true, 0);

			return true;
		}
		else if (23300 == symbolId
				|| combineId(2150706, 2013000000) == symbolId)
		{
			// 每四个辅助点组成一段三次贝塞尔曲线
			Path path = new Path();
			// The rebuild writes eight points per pair of crossbars, and every four make one
			// cubic: start, two control points, end. The i_count - 3 bound drops an incomplete
			// group.
			int i_count = auxPoints.size();
			for (i = 0; i < i_count - 3; i += 4)
			{
				path.moveTo((float) auxPoints.get(i + 0).coords[0],
						(float) auxPoints.get(i + 0).coords[1]);
				path.cubicTo((float) auxPoints.get(i + 1).coords[0],
						(float) auxPoints.get(i + 1).coords[1],
						(float) auxPoints.get(i + 2).coords[0],
						(float) auxPoints.get(i + 2).coords[1],
						(float) auxPoints.get(i + 3).coords[0],
						(float) auxPoints.get(i + 3).coords[1]);
			}

			draw(pGraphics, path, true, 0);

			return true;
		}
		else if (25100 == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				int i_count = controlPoints.size();
				Path path = new Path();
				// controlPoints holds the four rectangle corners in walking order, so lineTo plus
				// close gives the outline; ctrlPoints then adds four separate strokes, the two
				// inset diagonals and the two halves of the split middle line.
				path.moveTo((float) controlPoints.get(0).coords[0],
						(float) controlPoints.get(0).coords[1]);

				for (i = 1; i < i_count; i++)
				{
					path.lineTo((float) controlPoints.get(i).coords[0],
							(float) controlPoints.get(i).coords[1]);
				}
				path.close();
				i_count = ctrlPoints.size();
				for (i = 0; i < i_count; i += 2)
				{
					path.moveTo((float) ctrlPoints.get(i + 0).coords[0],
							(float) ctrlPoints.get(i + 0).coords[1]);
					path.lineTo((float) ctrlPoints.get(i + 1).coords[0],
							(float) ctrlPoints.get(i + 1).coords[1]);
				}

				draw(pGraphics, path, true, 0);

				return true;
			}
		}
		else if (26500 == symbolId)
		{
			// Needs the four bar ends from the rebuild and draws nothing until they exist. Ends 0
			// and 2 lie on one side of the axis and ends 1 and 3 on the other, so these two
			// strokes are the parallel bars.
			if (controlPoints.size() == 4)
			{
				Path path = new Path();
				path.moveTo((float) controlPoints.get(0).coords[0],
						(float) controlPoints.get(0).coords[1]);
				path.lineTo((float) controlPoints.get(2).coords[0],
						(float) controlPoints.get(2).coords[1]);
				path.moveTo((float) controlPoints.get(1).coords[0],
						(float) controlPoints.get(1).coords[1]);
				path.lineTo((float) controlPoints.get(3).coords[0],
						(float) controlPoints.get(3).coords[1]);
				draw(pGraphics, path, true, 0);

				path.reset();
				// ctrlPoints holds five square corners, and the fifth comes back to the first
				// after four quarter turns, so this open polyline closes the square without
				// close().
				path.moveTo((float) ctrlPoints.get(0).coords[0],
						(float) ctrlPoints.get(0).coords[1]);
				for (i = 1; i < ctrlPoints.size(); i++)
				{
					path.lineTo((float) ctrlPoints.get(i).coords[0],
							(float) ctrlPoints.get(i).coords[1]);
				}
				pGraphics.drawPath(path, pen);

				// Draws the sub-symbol enabled in applyStyle; the rebuild fills slot 0 of anchors,
				// sizes and angles before this runs.
				drawSymbols(pGraphics, drawAttr.size);

				return true;
			}
		}
		else if (28100 == symbolId)
		{
			if (controlPoints.size() == 4)
			{
				// The dash pattern is 10 on and 5 off with a phase of 1, in canvas units. It
				// applies only to the offset line drawn next; the baseline between entries 2 and 3
				// goes through draw.
				float[] d_dash = new float[2];
				d_dash[0] = 10;
				d_dash[1] = 5;
				pen.setPathEffect(new DashPathEffect(d_dash, 1));
				GeoUtils.drawLine(pGraphics, pen, controlPoints.get(0),
						controlPoints.get(1));

				Path path = new Path();
				path.moveTo((float) controlPoints.get(2).coords[0],
						(float) controlPoints.get(2).coords[1]);
				path.lineTo((float) controlPoints.get(3).coords[0],
						(float) controlPoints.get(3).coords[1]);
				draw(pGraphics, path, true, 0);
			}
		}
		else if (26104 == symbolId)
		{
			// The main line is the raw user polyline, so it is drawn even before the rebuild has
			// made the fork points; points must hold at least one entry for get(0).
			Path path = new Path();
			int i_count = points.size();
			path.moveTo((float) points.get(0).coords[0],
					(float) points.get(0).coords[1]);
			for (i = 1; i < i_count; i++)
				path.lineTo((float) points.get(i).coords[0],
						(float) points.get(i).coords[1]);

			draw(pGraphics, path, true, 0);

			// The fork strokes need all four points: 0 and 1 fan out from the start, 2 and 3 from
			// the end.
			if (controlPoints.size() == 4)
			{
				GeoUtils.drawLine(pGraphics, pen, points.get(0),
						controlPoints.get(0));

				GeoUtils.drawLine(pGraphics, pen, points.get(0),
						controlPoints.get(1));

				GeoUtils.drawLine(pGraphics, pen, points.get(1),
						controlPoints.get(2));

				GeoUtils.drawLine(pGraphics, pen, points.get(1),
						controlPoints.get(3));

			}

			return true;
		}
		else if (25500 == symbolId)
		{
			Path path = new Path();
			int i_count = controlPoints.size();
			// The rebuild gives four points: start, start pushed sideways, end pushed sideways,
			// end. The open polyline is a three-sided frame, and the extra stroke joins the
			// midpoints of its two short sides.
			path.moveTo((float) controlPoints.get(0).coords[0],
					(float) controlPoints.get(0).coords[1]);
			for (i = 1; i < i_count; i++)
				path.lineTo((float) controlPoints.get(i).coords[0],
						(float) controlPoints.get(i).coords[1]);

			Point2D pt0 = GeoUtils.midpoint(controlPoints.get(0),
					controlPoints.get(1));
			Point2D pt1 = GeoUtils.midpoint(controlPoints.get(2),
					controlPoints.get(3));
			path.moveTo((float) pt0.coords[0], (float) pt0.coords[1]);
			path.lineTo((float) pt1.coords[0], (float) pt1.coords[1]);
			draw(pGraphics, path, true, 0);
			return true;
		}
		else if (25400 == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				Path path = new Path();
				int i_count = controlPoints.size();
				// The first four entries are the square's corners and entries 4 onward are
				// corner-and-stub pairs drawn with pen, so the rebuild must keep that part even in
				// length.
				path.moveTo((float) controlPoints.get(0).coords[0],
						(float) controlPoints.get(0).coords[1]);

				// 前四个点为外框，其余点两两成线
				for (i = 1; i < 4; i++)
					path.lineTo((float) controlPoints.get(i).coords[0],
							(float) controlPoints.get(i).coords[1]);
				path.close();
				for (i = 4; i < i_count; i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				draw(pGraphics, path, true, 0);
				return true;
			}
		}
		else if (24700 == symbolId
				|| combineId(2151102, 2013000000) == symbolId
				|| combineId(2152500, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				// After the swap in the rebuild, pairs (0,1) and (2,3) each join the same-side
				// offsets of the two endpoints, giving two lines parallel to the segment.
				int i_count = controlPoints.size();
				Path path = new Path();

				for (i = 0; i < i_count; i += 2)
				{
					path.moveTo((float) controlPoints.get(i).coords[0],
							(float) controlPoints.get(i).coords[1]);
					path.lineTo((float) controlPoints.get(i + 1).coords[0],
							(float) controlPoints.get(i + 1).coords[1]);
				}

				draw(pGraphics, path, true, 0);

				drawSymbols(pGraphics, drawAttr.size);

				return true;
			}
		}
		else if (24600 == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				Path path = new Path();
				// The outline is a closed triangle from the two endpoints to handle 1, which the
				// rebuild places square to the segment at its end. Because that apex is in no
				// list, computeBoundingBox reads screenPoints for this id.
				path.moveTo((float) points.get(0).coords[0],
						(float) points.get(0).coords[1]);
				path.lineTo((float) points.get(1).coords[0],
						(float) points.get(1).coords[1]);
				path.lineTo((float) screenPoints.get(1).coords[0],
						(float) screenPoints.get(1).coords[1]);
				path.close();
				draw(pGraphics, path, true, 0);

				// Each pair is a tick base and its tip. The ticks lengthen along the line because
				// each length is measured from the start.
				for (i = 0; i < controlPoints.size(); i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				return true;
			}
		}
		else if (24301 == symbolId
				|| combineId(2151103, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				if (curve != null)
				{
					curve.applyDrawAttr(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				// Tick pairs for this id are three times as wide as the main stroke; the change
				// lasts only for this paint because pen is local.
				pen.setStrokeWidth(pen.getStrokeWidth() * 3.0f);

				for (i = 0; i < controlPoints.size(); i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				return true;
			}
		}
		else if (22100 == symbolId
				|| combineId(2150100, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				if (curve != null)
				{
					curve.applyDrawAttr(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				// Ticks here are half the main width; controlPoints holds pairs for both rows of
				// ticks.
				pen.setStrokeWidth(pen.getStrokeWidth() / 2.0f);

				for (i = 0; i < controlPoints.size(); i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				return true;
			}
		}
		else if (23700 == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				if (curve != null)
				{
					curve.applyDrawAttr(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				// 每组四个点：后两点为粗线，前两点为细线
				i = 0;
				// Entries come in fours, a short tick then a long one. The long ticks (entries 2
				// and 3) are drawn at full width first, then the width is halved for the short
				// ones; a trailing short tick with no long partner is skipped by the i_count - 3
				// bound.
				int i_count = controlPoints.size();
				for (; i < i_count - 3; i += 4)
				{
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i + 2),
							controlPoints.get(i + 3));
				}

				i = 0;
				pen.setStrokeWidth(pen.getStrokeWidth() / 2.0f);

				for (; i < i_count - 3; i += 4)
				{
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));
				}

				return true;
			}
		}
		else if (23100 == symbolId
				|| combineId(2150702, 2013000000) == symbolId
				|| 23101 == symbolId
				|| combineId(2150701, 2013000000) == symbolId
				|| 23102 == symbolId
				|| combineId(2150700, 2013000000) == symbolId
				|| 23200 == symbolId
				|| combineId(2150703, 2013000000) == symbolId
				|| 23201 == symbolId
				|| combineId(2150704, 2013000000) == symbolId
				|| 23400 == symbolId
				|| combineId(2150705, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minPointCount)
			{
				Path path = new Path();
				// ctrlPoints is the zigzag whose corners alternate between the two sides of the
				// curve; its polyline goes through draw, and the decorations from auxPoints follow
				// with pen.
				int i_count = ctrlPoints.size();

				path.moveTo((float) ctrlPoints.get(0).coords[0],
						(float) ctrlPoints.get(0).coords[1]);
				for (i = 1; i < i_count; i++)
				{
					path.lineTo((float) ctrlPoints.get(i).coords[0],
							(float) ctrlPoints.get(i).coords[1]);
				}

				draw(pGraphics, path, true, 0);

				i = 0;

				i_count = auxPoints.size();

				// 按符号类型把辅助点两点、三点或四点一组连成折线
				if (23100 == symbolId
						|| combineId(2150700, 2013000000) == symbolId
						|| 23101 == symbolId
						|| combineId(2150701, 2013000000) == symbolId
						|| 23102 == symbolId
						|| combineId(2150702, 2013000000) == symbolId
						|| 23200 == symbolId
						|| combineId(2150703, 2013000000) == symbolId)
				{
					// Pair stride: 23100 writes six points per leg (three bars), 23101 four (two
					// bars), 23102 two (one bar) and 23200 four per inner corner (two crossing
					// strokes), so all of them draw as consecutive pairs.
					for (; i < i_count - 1; i += 2)
					{
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i),
								auxPoints.get(i + 1));
					}
				}
				else if (23201 == symbolId
						|| combineId(2150704, 2013000000) == symbolId)
				{
					// 23201 writes three points per leg (outer, tip, outer), drawn as a chevron of
					// two strokes.
					for (; i < i_count - 2; i += 3)
					{
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i),
								auxPoints.get(i + 1));

						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i + 1),
								auxPoints.get(i + 2));
					}
				}
				else if (23400 == symbolId
						|| combineId(2150705, 2013000000) == symbolId)
				{
					// 23400 writes four points per decorated leg, drawn as one polyline of three
					// strokes.
					for (; i < i_count - 3; i += 4)
					{
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i),
								auxPoints.get(i + 1));
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i + 1),
								auxPoints.get(i + 2));
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i + 2),
								auxPoints.get(i + 3));
					}
				}

				return true;
			}
		}

		// Reached by ids with no branch, by guarded branches whose guard failed, and by 28100
		// after its strokes; the result is true in every case.
		return true;
	}

    //根据拖动后的控制点位置更新符号的比例参数
    @Override
    public boolean acceptPoint(double x, double y, int iIndex)
    {
    	// Turns the dragged position into ratios in values without touching any point list, so the
    	// change only shows after a rebuild reads values. Returns false only when a reference
    	// length is zero or, for 24600 handle 0, when the ratio is out of range; every other path,
    	// including ignored indices and ids, returns true.
    	Point2D ptCtrlNew = new Point2D(x,y);
    	// Indices outside the handle list fall through to the final return with no change.
    	if (iIndex >= 0 && iIndex < getScreenPointCount())
    	{
    		
    		// The drag is measured in the frame validate builds: the end point and the drag are
    		// turned about the start by the same arcAngle rotation, so x runs along the segment
    		// and y across it.
    		if(26104 == this.symbolId){
        		if (iIndex == 0)
        		{
        			Point2D[] ptPoint = {new Point2D(), new Point2D()};
        			ptPoint[0] = points.get(0).copy();
        			ptPoint[1] = points.get(1).copy();
        			double d_angle = GeoUtils.arcAngle(ptPoint[0], new Point2D(ptPoint[0].coords[0] + 10,ptPoint[0].coords[1]), ptPoint[1]);
        			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
        			GeoUtils.rotatePointAbout(ptPoint[0], ptCtrlNew, d_angle);
        			
        			// Endpoints that coincide after the turn would make both ratios divide by
        			// zero, so the drag is refused.
        			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptPoint[1].coords[0]-ptPoint[0].coords[0] , 0)){
        				return false;
        			}
        			// Both offsets are stored as magnitudes over the segment length. With
        			// endpoints 10 apart, a drag 2 behind the start and 3 to the side stores 0.2
        			// and 0.3, which validate turns back into fork points 2 out and 3 across.
        			values.set(0, Math.abs(ptCtrlNew.coords[0] - ptPoint[0].coords[0]) / (ptPoint[1].coords[0]-ptPoint[0].coords[0]));		
        			values.set(1, Math.abs(ptCtrlNew.coords[1] - ptPoint[0].coords[1]) / (ptPoint[1].coords[0]-ptPoint[0].coords[0]));
        			}
    		}
    		else if (23900 == this.symbolId||combineId(2150900, 2013000000) == this.symbolId)
            {
                if(iIndex == 0 ){
        			// Only the side is kept: isReflexAngle on the two user points and the drag
        			// decides whether values[0] becomes -1 or 1, and the rebuild reads only its
        			// sign.
        			if(GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew))
        				values.set(0, -1.0);	
        			else
        				values.set(0, 1.0);
                }
            }
    		else if (28100 == this.symbolId||26500 == this.symbolId)
    		{
    			if (iIndex == 0)
    			{
    				Point2D[] ptPoint = new Point2D[2];
    				ptPoint[0] = points.get(0).copy();
    				ptPoint[1] = points.get(1).copy();
    				
    				//将其中一个端点及对应高度点都移到另一端点正右方（当量状态下），后期好以高度占长度百分比计算比例
    				double d_angle = GeoUtils.arcAngle(ptPoint[0], new Point2D(ptPoint[0].coords[0] + 10,ptPoint[0].coords[1]), ptPoint[1]);
    				
    				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
    				GeoUtils.rotatePointAbout(ptPoint[0], ptCtrlNew, d_angle);
    				
    				// A zero length after the turn would divide by zero below, so the drag is
    				// refused.
    				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptPoint[1].coords[0] - ptPoint[0].coords[0], 0)){
        				return false;
        			}
    				
                    double d_scale1 = Math.abs(ptCtrlNew.coords[1] - ptPoint[0].coords[1]) / (ptPoint[1].coords[0] -ptPoint[0].coords[0]);
                    values.set(0, d_scale1);
                    // values[0] holds only the magnitude. For 28100 the side goes in values[1]: 1 when the
                    // rotated control lies above the axis, otherwise 0.
                    if(28100 == this.symbolId){
                    if(GT_GeoArithmetic.GM_DOUBLE_LARGER((ptCtrlNew.coords[1] - ptPoint[0].coords[1]) / (ptPoint[1].coords[0] -ptPoint[0].coords[0]), 0))
                    	values.set(1, 1.0);
                    else
                    	values.set(1, 0.0);
                    }
    			}
    		}
    		else if (24700 == this.symbolId||combineId(2151102, 2013000000) == this.symbolId||combineId(2152500, 2013000000) == this.symbolId)
            {
                if(iIndex == 0 ){
                	Point2D ptPos = new Point2D();
                	double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPos);
                	double d_head_len = GeoUtils.distance(points.get(0), points.get(1));
                	if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_head_len, 0))//判断起点与终点是否在同一点上,是则返回
                    	return false;
                	values.set(0, d_dist / d_head_len);
                }
            }
    		else if (24600 == this.symbolId)
            {
                if(iIndex == 0){
                	Point2D ptPos = new Point2D();
                	GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPos);
                    // Uses the distance along the segment to the projected point, not the
                    // deviation that pointLineDistance returns.
                    double d_dist = GeoUtils.distance(points.get(0), ptPos);
                    double d_head_len = GeoUtils.distance(points.get(0), points.get(1));
                    if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_head_len, 0))//判断起点与终点是否在同一点上,是则返回
                    	return false;
                    double d_tmp = d_dist / d_head_len;
                    // The ratio must be above zero and at most one half; anything else is refused
                    // and values keeps its old entry.
                    if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_tmp, 0) || d_tmp > 0.5)
                    	return false;
                    //取不大于当前比例的最大 1/i 作为比例
                    for (int i = 2; i <= 100; ++i)
                    {
                        // With a ratio of 0.3, 1/2 and 1/3 are too large, so 1/4 is stored. A
                        // ratio below 1/100 matches no step of the loop and leaves values[0]
                        // unchanged, while the method still returns true.
                        double d_scale = 1.0 / i;
                        if (d_tmp > d_scale || GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_tmp, d_scale))
                        {
                            values.set(0, d_scale);
                            break;
                        }
                    }
                }
                else if(1 == iIndex){
                	Point2D ptPos = new Point2D();
                	// Handle 1 is the triangle apex, and its distance from the line over the
                	// segment length becomes values[1].
                	double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPos);
                	double d_head_len = GeoUtils.distance(points.get(0), points.get(1));
                	if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_head_len, 0))//判断起点与终点是否在同一点上,是则返回
                    	return false;
                	// The side goes into values[2]: 1 when arcAngle at the start is below 90,
                	// otherwise 0. validate reads 0 as a turn of -90 for the ticks and the apex.
                	values.set(1, d_dist / d_head_len);
                	
                	//根据夹角是否小于90度，参数取1或0
                	if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(GeoUtils.arcAngle(points.get(0), points.get(1), ptCtrlNew), 90))
                		values.set(2, 1.0);
                	else
                		values.set(2, 0.0);
                }
            }
    		else if (24400 == this.symbolId||combineId(2151101, 2013000000) == this.symbolId)
            {
                if(iIndex == 0){
                	double[] d_dist = {0};
                	double[] d_t = {0.0};
                	// nearestPoint fills the one-element arrays with the curve parameter and the
                	// distance. The arc length up to that parameter over the full length becomes
                	// the spacing, so a nearest point 50 along a curve 200 long stores 0.25. A
                	// drag within 0.5 of arc length from the start is ignored.
                	curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                	double d_bspline = curve.getLengthAt(d_t[0]);
                	//长度需大于某一个值时起作用
                	if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_bspline, 0.5)){
                		values.set(0,  d_bspline / curve.getLength(-1));
                		}
                }
    			else if(1 == iIndex){
        			// Handle 1 sets the circle and handle height as distance from the curve over
        			// the curve length; a drag closer than 5 to the curve is ignored, so the
        			// height cannot be pulled down onto the line.
        			double d_curelen = curve.getLength(-1);
    				double[] d_dist1 = {0};
    				double[] d_t1 = {0.0};
    				curve.nearestPoint(ptCtrlNew, d_t1, d_dist1);
    				if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist1[0], 5))
    					values.set(1, d_dist1[0] / d_curelen);
    			}
            }
    		else if (24300 == this.symbolId||combineId(2151100, 2013000000) == this.symbolId||24301 == this.symbolId||combineId(2151103, 2013000000) == this.symbolId)
            {
    			// The polyline length is the denominator for both handles, so a zero length leaves
    			// values alone.
    			double d_curvelen = curve.getPolylineLength(-1);
	    		if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen, 0)){
					return true;
					}
    			if(1 == iIndex){
	    			double[] d_dist = {0};
	    			double[] d_t = {0};
	    			curve.nearestPoint(ptCtrlNew, d_t, d_dist);
	    			values.set(1, d_dist[0]/d_curvelen);//通过最短距离与曲线长度之比来记录位置
    			}
    			else if(iIndex == 0){
    				double[] d_dist = {0};
	    			double[] d_t = {0};
	    			curve.nearestPoint(ptCtrlNew, d_t, d_dist);
					double d_len = curve.getLengthAt(d_t[0]) ;
					
					values.set(2, d_len/d_curvelen);
    			}
            }
    		
    		else if (23500 == this.symbolId||combineId(2150800, 2013000000) == this.symbolId)
            {
    			// A length that is not positive leaves values unchanged, since both ratios divide
    			// by it.
    			double d_polyline_len = curve.getPolylineLength(-1);
	    		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)){
					return true;
					}
    			if(iIndex == 0){
    				double[] d_dist = {0};
    				double[] d_t = {0};
        			Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    // Half the distance from the curve is stored because the rebuild doubles
                    // values[0] to get the dash height.
                    values.set(0, d_dist[0]/2/d_polyline_len);
                    // d_t2 lies a fifth of the way from d_t to the end of the same Bezier piece,
                    // the next whole parameter; for example 2.5 becomes 2.6. That second point
                    // gives a direction along the curve, and isReflexAngle with the drag tells
                    // which side the drag is on.
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1.0);	
                    else
                    	values.set(1, 0.0);
    				}
    			else if(1 == iIndex){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				curve.nearestPoint(ptCtrlNew, d_t, d_dist);
					d_dist[0] = curve.getLengthAt(d_t[0]);
					values.set(2, d_dist[0] / 2 / d_polyline_len);
    				}
            }
    		
    		else if (23300 == this.symbolId||combineId(2150706, 2013000000) == this.symbolId)
            {
    			double d_polyline_len = curve.getPolylineLength(-1);
	    		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)){
					return true;
					}
    			if(1 == iIndex){
    				double[] d_dist = {0};
    				double[] d_t = {0};
        			curve. nearestPoint(ptCtrlNew, d_t, d_dist);
					// values[2] is again half the arc length, matching the rebuild, which puts
					// handle 1 at twice the spacing; a drag within 0.01 of the start is ignored.
					d_dist[0] = curve.getLengthAt(d_t[0]);
					if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist[0], 0.01)){
						return true;
					}
					values.set(2, d_dist[0] / d_polyline_len/2);
    				}
    			else if(iIndex == 0){
    				double[] d_dist = {0};
    				double[] d_t = {0};
        			Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist[0], 0.01)){
                        return true;
                    }
                    // Here values[0] takes the full distance, and the rebuild doubles it into the
                    // bar length, so each bar end reaches the drag distance on its side of the
                    // curve.
                    values.set(0, d_dist[0]/d_polyline_len);
                    //取当前段内稍后的参数位置,用于判断控制点在线的哪一侧
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1.0);	
                    else
                    	values.set(1, 0.0);
    				}
                
            }
    		else if (23300 == this.symbolId||23100 == this.symbolId||combineId(2150706, 2013000000) == this.symbolId||combineId(2150702, 2013000000) == this.symbolId
    				||23101 == this.symbolId||combineId(2150701, 2013000000) == this.symbolId||23102 == this.symbolId||combineId(2150700, 2013000000) == this.symbolId
    				||23200 == this.symbolId||combineId(2150703, 2013000000) == this.symbolId||23201 == this.symbolId||combineId(2150704, 2013000000) == this.symbolId
    				||23400 == this.symbolId||combineId(2150705, 2013000000) == this.symbolId)
            {
    			// A length that is not positive leaves values unchanged, since both handles divide
    			// by it.
    			double d_polyline_len = curve.getPolylineLength(-1);
	    		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)){
					return true;
					}
    			
    			if(iIndex == 0 ){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				curve.nearestPoint(ptCtrlNew, d_t, d_dist);
    				d_dist[0] = curve.getLengthAt(d_t[0]);
    				// Handle 0 sets the zigzag spacing as arc length over polyline length; the
    				// rebuild reads it back as the distance walked between corners.
    				values.set(2, d_dist[0] / d_polyline_len);
    				}
    			else if(iIndex == 1 ){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    // Half the distance goes into values[0] because the rebuild doubles it into
                    // the corner height, which puts handle 1 back at the drag distance.
                    values.set(0, d_dist[0]/2/d_polyline_len);
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1.0);	
                    else
                    	values.set(1, 0.0);
                    }
            }
    		
    		else if (22100 == this.symbolId||combineId(2150100, 2013000000) == this.symbolId||23700 == this.symbolId)
            {
                // Both ids share this handle logic even though their rebuilds differ; a zero
                // length leaves values unchanged.
                double d_polyline_len = curve.getPolylineLength(-1);
    			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polyline_len, 0))
    				return true;
                if(iIndex == 0 ){	
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
    				double d_len = GeoUtils.distance(points.get(0), pt_online);
    				values.set(2, d_len * 2 / d_polyline_len);
    				}
    			else if(iIndex == 1 ){
    				double[] d_dist = {0};
    				double[] d_t = {0};
    				Point2D pt_online = curve.nearestPoint(ptCtrlNew, d_t, d_dist);
                    // The full distance becomes the tick height, and the isReflexAngle test below
                    // sets the side flag in values[1].
                    values.set(0, d_dist[0]/d_polyline_len);
                    double d_t2 = d_t[0] + ((int)(d_t[0] + 1) - d_t[0]) / 5;
                    
                    Point2D pt_online2 = new Point2D();
                    curve.pointAt(d_t2, pt_online2);
                    if(GeoUtils.isReflexAngle(pt_online, pt_online2, ptCtrlNew))
                    		values.set(1, 1.0);	
                    else
                    	values.set(1, 0.0);
                    }
            }
    		
		    
        }
    		
    	// Also reached after every accepted or ignored drag; only the early returns above report
    	// false.
    	return true;
    }

    /**
     * Rebuilds the derived lists, the delegates and, for some ids, slot 0 of anchors, sizes and
     * angles from points and values. The curve-based branches first refill curve from the user
     * points, and in mode 0 they overwrite values with lengths scaled by drawAttr.size and
     * unitScale. Returns false only for a zero-length 23900 segment or a zero first step in the
     * 23100 group; the early returns on zero length return true and skip the delegate refresh at
     * the end.
     */
    @Override
    public boolean validate() {
        if (24400 == symbolId || combineId(2151101, 2013000000) == symbolId) {
            // The delegate is refilled from the user points, in order, before any sampling, so the
            // pointAt and getLength calls below see the current points.
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.applyDrawAttr(getDrawAttr());
            curve.validate();
            double d_curelen=curve.getLength(-1);
            double INIT_INTERVAL=13.23;
            double INIT_HEIGHT=2.117;
            double d_ctrl_interval=d_curelen* values.get(0);
            double d_ctrl_height=d_curelen* values.get(1);
            // Mode 0 only shrinks: the spacing and height are capped at their INIT values times
            // size times unitScale, and a capped length is stored back as a ratio. With length
            // 500, values[0] of 0.4 and size and unitScale of 1, the spacing of 200 is cut to
            // 13.23 and values[0] becomes 0.02646.
            if(getMode()==0&&!GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curelen,0)){
                if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_interval,INIT_INTERVAL*drawAttr.size*drawAttr.unitScale)){
                    d_ctrl_interval=INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
                    values.set(0, d_ctrl_interval/ d_curelen);
                }
                if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_height,INIT_HEIGHT*drawAttr.size*drawAttr.unitScale)){
                    d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                    values.set(1, d_ctrl_height/ d_curelen);
                }
            }
            controlPoints.clear();
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            curve.pointAt(t, ptVertex[0]);
            // Walks the parameter t from 0 to pointCount - 1, adding chord lengths between
            // samples. Each time the whole-number part of the running length reaches that of the
            // spacing, the sample becomes a mark and the count restarts. A spacing below 1
            // truncates to 0, so every step then makes a mark.
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += GeoConstants.STEP;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                // Repeated samples are skipped, so the division by d_point_dist below never sees
                // zero.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                // 累计距离达到d_ctrl_interval时记录控制点，只设置第一组屏幕控制点
                if ((int) (d_len) >= (int) (d_ctrl_interval)) {
                    controlPoints.add(ptVertex[1].copy());
                    // Only the first mark moves the two handles, so dragging them always edits the
                    // start of the pattern.
                    if (b_setCtrl == false) {
                        screenPoints.get(0).set(ptVertex[1]);
                        // Steps back from the mark toward the previous sample by the height, then
                        // turns that point a quarter turn about the mark. With samples (0,0) and
                        // (1,0) and a height of 5, this gives (-4,0), which ends up 5 from (1,0)
                        // and square to the step.
                        ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                        GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                        screenPoints.get(1).set(ptPoint);
                        b_setCtrl = true;
                    }
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
            curve.setIntervalScaleByWidth(d_ctrl_height);
        } else if (24300 == symbolId || combineId(2151100, 2013000000) == symbolId) {
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            double d_curvelen = curve.getPolylineLength(-1);
            // A zero length returns before ctrlPoints is cleared, so the previous crossbars stay
            // as they were.
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen,0)){
                return true;
            }
            double INIT_HEIGHT=2.646;
            double INIT_INTERVAL=5.292;
            double d_ctrl_height = 0;
            double d_ctrl_interval = 0;
            // Mode 0 sets both lengths from the INIT values and stores them as ratios, with
            // values[1] as half the height; other modes read them back the same way. For length
            // 100 with size and unitScale of 1, a height of 2.646 is stored as 0.01323 and read
            // back as 2.646.
            if(getMode()==0){
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                d_ctrl_interval=INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
                values.set(1, d_ctrl_height*0.5/d_curvelen);
                values.set(2, d_ctrl_interval/d_curvelen);
            }else{
                d_ctrl_height = values.get(1)*d_curvelen * 2;
                d_ctrl_interval = values.get(2)*d_curvelen;
            }
            ctrlPoints.clear();
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            curve.pointAt(t, ptVertex[0]);
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += GeoConstants.STEP;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                /*
                 * 计算d_len，若中间取点值大于或等于d_ctrl_interval，就需要计算控制点
                 */
                if ((int) (d_len) >= (int) (d_ctrl_interval)) {
                    // Each mark yields two points: the handle-side point first, then the same
                    // point turned 180 about the mark, so each pair straddles the curve at the
                    // height on either side.
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    ctrlPoints.add(ptPoint.copy());
                    if(b_setCtrl==false){
                        screenPoints.get(0).set(ptVertex[1]);
                        screenPoints.get(1).set(ptPoint);
                        b_setCtrl=true;
                    }
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
                    ctrlPoints.add(ptPoint.copy());
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
            // Hands height over line width over 2 to the delegate; a height of 6 with width 2
            // gives 1.5.
            curve.setIntervalScale(d_ctrl_height/drawAttr.lineWidth/2);
        } else if (23900 == symbolId || combineId(2150900, 2013000000) == symbolId) {
            int i = 0;
            // Created on first use, since applyStyle never makes this delegate.
            if (curveFitter == null) {
                curveFitter = new OffsetPolyline();
            }
            curveFitter.clearPoints();
            for (i = 0; i < getPointCount(); i++) {
                curveFitter.insertPoint(points.get(i).copy(), -1);
            }
            ctrlPoints.clear();
            // With line width 2 and size and unitScale of 1, the base of each triangle is 7 (half
            // of 14) and the spacing is 20.
            double d_ctrl_height = drawAttr.lineWidth* 7.0*drawAttr.unitScale;
            double d_ctrl_len = 20.0;
            d_ctrl_len *= drawAttr.size*drawAttr.unitScale;
            for (i = 0; i < getPointCount() - 1; i++) {
                double d_len = GeoUtils.distance(points.get(i), points.get(i + 1));
                // A repeated point ends the rebuild with false; the triangles for earlier segments
                // stay in ctrlPoints, and the fitter is neither offset nor validated this time.
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0)){
                    return false;
                }
                double d_tmp=d_len;
                // d_tmp is the distance still left to the segment end. Each pass moves one spacing
                // along, then lays a base of half the height. For a segment of 50, spacing 20 and
                // height 14, the first pass puts a base from 20 to 27 with its apex 10.5 off the
                // line; the second pass leaves 3, too short for a base, and stops.
                while(d_tmp>0&&(int)(d_tmp-d_ctrl_len)>=0){
                    d_tmp=d_tmp-d_ctrl_len;
                    // Truncation toward zero lets a remainder that falls short by less than one
                    // unit still pass both loop tests; a shortfall of one unit or more ends the
                    // segment.
                    if ((int) (d_tmp - d_ctrl_height / 2.0) < 0) {
                        d_tmp = d_tmp - d_ctrl_height / 2.0;
                        break;
                    }
                    Point2D ptPoint1 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len-d_tmp)/d_len));
                    ctrlPoints.add(ptPoint1.copy());
                    d_tmp = d_tmp - d_ctrl_height / 2.0;
                    Point2D ptPoint2 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len-d_tmp)/d_len));
                    ctrlPoints.add(ptPoint2.copy());
                    Point2D ptCenter = GeoUtils.midpoint(ptPoint1, ptPoint2);
                    // The apex is three times as far from the base centre as the base start, which
                    // is 0.75 of the height, and gets a quarter turn whose direction follows the
                    // sign of values[0].
                    Point2D ptHeight = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptPoint1, ptCenter),3.0));
                    if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0)) {
                        GeoUtils.rotatePointAbout(ptCenter, ptHeight, 90.0);
                    } else {
                        GeoUtils.rotatePointAbout(ptCenter, ptHeight, -90.0);
                    }
                    ctrlPoints.add(ptHeight.copy());
                }
            }
            // Handle 0 is the first apex at index 2, so it only moves once a triangle exists.
            if (ctrlPoints.size() > 2) {
                screenPoints.get(0).set(ctrlPoints.get(2));
            }
            // The fitter offset goes to side 1 or side 0 using the same sign test as the apexes,
            // by the height over 2.4.
            if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0)) {
                curveFitter.setOffset(1, d_ctrl_height/2.4);
            } else {
                curveFitter.setOffset(0, d_ctrl_height/2.4);
            }
            curveFitter.validate();
        } else if(23500 == symbolId || combineId(2150800, 2013000000) == symbolId){
            double INIT_HEIGHT=2.117;
            double INIT_LEN=1.588;
            //polyline计算矢量控制点
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            ctrlPoints.clear();
            auxPoints.clear();
            // A length that is not positive returns true before the pattern is laid, leaving both
            // lists empty.
            double d_polylinelen=curve.getPolylineLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen,0)) return true;
            double d_ctrl_height=d_polylinelen*values.get(0) * 2;
            double d_ctrl_len=d_polylinelen*values.get(2);
            // Mode 0 replaces both lengths with their INIT values times size times unitScale and
            // stores them back, with values[0] again as half the height.
            if(getMode()==0){
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                d_ctrl_len=INIT_LEN*drawAttr.size*drawAttr.unitScale;
                values.set(0, d_ctrl_height/d_polylinelen/2);
                values.set(2, d_ctrl_len/d_polylinelen);
            }
            double d_offset_start=d_ctrl_len*0.5;//记录开始的偏移量
            // The dash slant is the angle of a box whose sides are the dash height and the
            // spacing, and each dash is that box's diagonal. With size 1, atan(2.117 / 1.588) is
            // about 53.1 degrees and the diagonal about 2.646. values[1] equal to 1 mirrors the
            // slant.
            double d_angle_original=Math.atan(d_ctrl_height/d_ctrl_len)*180/Math.PI;
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1),1)){
                d_angle_original=d_angle_original*-1;
            }
            double d_segment_len=Math.sqrt(Math.pow(d_ctrl_height,2)+Math.pow(d_ctrl_len,2));

            // Handle 1 goes twice the spacing along the curve; the distance still owed is carried
            // across Bezier pieces until one piece is long enough.
            double d_ctrl_remains=d_ctrl_len*2;//每一段剩余的距离
            int i_bezier_count=curve.getCurveCount();
            boolean b_ctrl_found=false;
            for(i=0;i<i_bezier_count;i++){
                double d_len_cur=curve.getSegmentLength(i);
                if(!b_ctrl_found){//计算第一个控制点
                    if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len_cur,d_ctrl_remains)){//如果有这段剩余曲线的话
                        double[] d_t=new double[1];
                        Point2D pt_ctrl2=new Point2D(), pt_tan=new Point2D();
                        curve.pointOnSegment(i,d_ctrl_remains, d_t,pt_ctrl2,pt_tan);
                        screenPoints.get(1).set(pt_ctrl2);//设置第二个屏幕控制点
                        b_ctrl_found=true;
                    }else {
                        d_ctrl_remains-=d_len_cur;//减去除剩余线段 ，更新d_ctrl_remains
                    }
                }
                // The first piece starts half a spacing in and later pieces a full spacing in; the
                // doubling happens only once because the value is never reset.
                if(i==1) {d_offset_start*=2;}
                d_len_cur-=d_offset_start;//减去开始的偏移量
                // Counts the whole spacings that fit after the offset and spreads the leftover
                // evenly between them. For a piece of 10, spacing 1.588 and offset 0.794, five
                // fit, each gap grows by about 0.253, and six dashes run from 0.794 to about 10.
                int i_count_cur=(int)(d_len_cur/d_ctrl_len);
                double d_extra_len=((d_len_cur-i_count_cur*d_ctrl_len))/i_count_cur;//当前Bezier要增加的长度，使其均匀的分布
                double d_increase=d_offset_start;
                for(int j=0;j<=i_count_cur;j++){
                    if(j!=0) {d_increase+=d_ctrl_len+d_extra_len;}
                    double[] d_t=new double[1];
                    Point2D pt_center=new Point2D(), pt_tan=new Point2D();
                    curve.pointOnSegment(i,d_increase, d_t,pt_center,pt_tan);

                    Point2D pt_point1 = new Point2D(), pt_point2 = new Point2D();
                    pt_point1.coords[1] = pt_center.coords[1];
                    // Each dash starts horizontal, centred on the curve point, with the diagonal
                    // as its length; then both ends turn by the tangent angle plus the slant.
                    pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;
                    pt_point2.coords[1] = pt_center.coords[1];
                    pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
                    double d_rotate = tangentAngle(pt_tan);//记录当前点的切线与X轴的夹角
                    d_rotate += d_angle_original;
                    GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
                    GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);
                    ctrlPoints.add(pt_point1.copy());
                    ctrlPoints.add(pt_point2.copy());
                    if(i==0&&j==0){//设置第一个border点
                        // Handle 0 is the far end of the first dash, and acceptPoint turns a drag
                        // of it into values[0] and values[1].
                        screenPoints.get(0).set(pt_point2);
                    }
                }
            }
        }else if (23300 == symbolId || combineId(2150706, 2013000000) == symbolId) {
            //polyline计算矢量控制点
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            ctrlPoints.clear();
            auxPoints.clear();
            double d_polyline_len=curve.getPolylineLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0)) return true;
            double INIT_LEN=1.72;
            double INIT_HEIGHT=3.308;
            // Unlike 23500, the bars are square to the curve and as long as the full height, so
            // values[0] times the length is how far each bar end reaches from the curve.
            double d_ctrl_height=d_polyline_len*values.get(0) * 2;
            double d_ctrl_len=d_polyline_len*values.get(2);
            if(getMode()==0){
                d_ctrl_len=INIT_LEN*drawAttr.size*drawAttr.unitScale;
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                values.set(0, d_ctrl_height/d_polyline_len/2);
                values.set(2, d_ctrl_len/d_polyline_len);
            }
            // The offset is 0 on the first piece and becomes one spacing on later pieces.
            double d_offset_start=0;//记录开始的偏移量
            double d_angle_original=90;
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1),0)){
                d_angle_original=d_angle_original*-1;
            }
            double d_segment_len=d_ctrl_height;

            double d_ctrl_remains=d_ctrl_len*2;//每一段剩余的距离
            int i_bezier_count=curve.getCurveCount();
            boolean b_ctrl_found=false;
            for(i=0;i<i_bezier_count;i++){
                double d_len_cur=curve.getSegmentLength(i);
                if(!b_ctrl_found){//计算第一个控制点
                    if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len_cur,d_ctrl_remains)){//如果有这段剩余曲线的话
                        double[] d_t=new double[1];
                        Point2D pt_ctrl2=new Point2D(), pt_tan=new Point2D();
                        curve.pointOnSegment(i,d_ctrl_remains, d_t,pt_ctrl2,pt_tan);
                        screenPoints.get(1).set(pt_ctrl2);//设置第二个屏幕控制点
                        b_ctrl_found=true;
                    }else {
                        d_ctrl_remains-=d_len_cur;//减去除剩余线段 ，更新d_ctrl_remains
                    }
                }
                if(i==1) {d_offset_start=d_ctrl_len ;}
                d_len_cur-=d_offset_start;//减去开始的偏移量
                int i_count_cur=(int)(d_len_cur/d_ctrl_len);
                double d_extra_len=((d_len_cur-i_count_cur*d_ctrl_len))/i_count_cur;//当前Bezier要增加的长度，使其均匀的分布
                double d_increase=d_offset_start;
                for(int j=0;j<=i_count_cur;j++){
                    if(j!=0) {d_increase+=d_ctrl_len+d_extra_len;}
                    double[] d_t=new double[1];
                    Point2D pt_center=new Point2D(), pt_tan=new Point2D();
                    curve.pointOnSegment(i,d_increase, d_t,pt_center,pt_tan);

                    Point2D pt_point1 = new Point2D(), pt_point2 = new Point2D();
                    pt_point1.coords[1] = pt_center.coords[1];
                    pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;
                    pt_point2.coords[1] = pt_center.coords[1];
                    pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
                    double d_rotate = tangentAngle(pt_tan);//记录当前点的切线与X轴的夹角
                    d_rotate += d_angle_original;
                    GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
                    GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);
                    ctrlPoints.add(pt_point1.copy());
                    ctrlPoints.add(pt_point2.copy());
                    if(i==0&&j==0){//设置第一个border点
                        // Handle 0 is the first end of the first bar, the end that acceptPoint
                        // handle 0 measures.
                        screenPoints.get(0).set(pt_point1);
                    }
                }
            }
            //将控制点转换为auxPoints，auxpoint存放lien上所有组合点，按顺序排列
            for (i = 0; i < ctrlPoints.size() - 2; i += 2) {
                Point2D ptCenter = GeoUtils.midpoint(ctrlPoints.get(i + 1), ctrlPoints.get(i + 3));
                Point2D ptPoint = ctrlPoints.get(i).copy();
                auxPoints.add(ptPoint.copy());
                if(i==0){
                    ptPoint = ctrlPoints.get(i + 2).copy();
                }else{
                    // From the second step on, the first control point mirrors the previous
                    // cubic's last control point, ctrlPoints[i - 2], through ctrlPoints[i], so the
                    // pieces leave each join in one direction. auxPoints.size() - 3 reaches that
                    // point by counting back past the previous end and the start just added.
                    ptPoint = Point2D.minus(Point2D.scaleOf(2, ptPoint), auxPoints.get(auxPoints.size()-3));
                }
                auxPoints.add(ptPoint.copy());
                ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i + 3));
                auxPoints.add(ptPoint.copy());
                ptPoint = ptCenter;
                // The centre goes in twice, as the end of one cubic and the start of the next,
                // because drawBody begins every group of four with moveTo.
                auxPoints.add(ptPoint.copy());
                ptPoint = ptCenter;
                auxPoints.add(ptPoint.copy());
                ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i + 1));
                auxPoints.add(ptPoint.copy());
                ptPoint = ctrlPoints.get(i);
                auxPoints.add(ptPoint.copy());
                ptPoint = ctrlPoints.get(i + 2);
                auxPoints.add(ptPoint.copy());
            }
        }  else if (26500 == symbolId) {
            controlPoints.clear();
            ctrlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            ptPoint[0] = points.get(0).copy();
            ptPoint[1] = points.get(1).copy();
            // Everything is built in the frame given by turning the end about the start by
            // d_angle, then turned back by 360 - d_angle, so only the x difference of the turned
            // endpoints is used.
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]), ptPoint[1]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
            // Taking a level segment from (0,0) to (20,0), where the turn leaves the points in
            // place, and values[0] of 0.2: the bar ends are (0,-4), (0,4), (20,-4) and (20,4).
            double d_ctrl_len = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * values.get(0);
            Point2D ptTmp = new Point2D();
            int i = 0;
            for (i = 0; i < 2; i++) {
                ptTmp.coords[0] = ptPoint[i].coords[0];
                ptTmp.coords[1] = ptPoint[i].coords[1] - d_ctrl_len;
                GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360 - d_angle);
                controlPoints.add(ptTmp.copy());
                ptTmp.coords[0] = ptPoint[i].coords[0];
                ptTmp.coords[1] = ptPoint[i].coords[1] + d_ctrl_len;
                GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360 - d_angle);
                controlPoints.add(ptTmp.copy());
            }
            screenPoints.get(0).set(controlPoints.get(0));

            double d_scale = values.get(0) * 0.5;
            // The scale is capped at 1/6 so the square reaches no farther than the end point. In
            // the example 0.2 gives 0.1: the square centre is at x 14 with a half side of 2, so
            // its corners span x 12 to 16; at the cap its far side lands exactly on the end.
            d_scale = Math.min(d_scale, 1.0 / 6.0);
            Point2D ptCenter = GeoUtils.midpoint(ptPoint[0], ptPoint[1]);
            Point2D ptRectCenter = new Point2D();
            ptRectCenter.coords[1] = ptPoint[0].coords[1];
            ptRectCenter.coords[0] = ptCenter.coords[0]
                    + (ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale * 2;

            ptTmp.coords[0] = ptRectCenter.coords[0]
                    + (ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale;
            ptTmp.coords[1] = ptRectCenter.coords[1]
                    + (ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale;
            // Five corners: the start corner and four quarter turns about the centre, the last
            // landing back on the first so the polyline in drawBody closes.
            ctrlPoints.add(ptTmp.copy());
            for (i = 0; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptRectCenter, ptTmp, 90);
                ctrlPoints.add(ptTmp.copy());
            }
            for (i = 0; i < 5; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], ctrlPoints.get(i), 360 - d_angle);
            }
            // The anchor mirrors the square centre through the segment midpoint, so the sub-symbol
            // sits on the other half, at x 6 in the example; the size is the square's side, 4
            // there.
            anchors[0] = Point2D.minus(Point2D.scaleOf(2, ptCenter), ptRectCenter);
            GeoUtils.rotatePointAbout(ptPoint[0], anchors[0], 360 - d_angle);
            sizes[0] = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * d_scale * 2;
            // The angle is measured at the end point against the +x direction and then subtracted
            // from 180.
            angles[0] = GeoUtils.arcAngle(points.get(1),
                    new Point2D(points.get(1).coords[0] + 10, points.get(1).coords[1]), points.get(0));

            angles[0] = 180 - angles[0];
        }  else if (28100 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            ptPoint[0] = points.get(0).copy();
            ptPoint[1] = points.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]), ptPoint[1]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
            double d_len_total=Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]);
            double d_ctrl_len=d_len_total* values.get(0);
            double INIT_LEN=2.646;
            // Mode 0 only caps the offset at its INIT value times size times unitScale and stores
            // the capped ratio back; a zero-length segment skips the cap.
            if(getMode()==0&& GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total,0)
                    &&GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_len,INIT_LEN*drawAttr.size*drawAttr.unitScale)){
                d_ctrl_len=INIT_LEN*drawAttr.size*drawAttr.unitScale;
                values.set(0, d_ctrl_len/d_len_total);
            }
            Point2D ptTmp = new Point2D();
            for (int i = 0; i < 2; i++) {
                ptTmp.coords[0] = ptPoint[i].coords[0];
                // values[1] equal to 0 offsets toward minus y in the turned frame and anything
                // else toward plus y, matching what acceptPoint stores.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0)) {
                    ptTmp.coords[1] = ptPoint[i].coords[1] - d_ctrl_len;
                }else{
                    ptTmp.coords[1] = ptPoint[i].coords[1] + d_ctrl_len;
                }
                GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360 - d_angle);
                controlPoints.add(ptTmp.copy());
            }
            // Entries 2 and 3 are copies of the endpoints, the solid baseline in drawBody; entries
            // 0 and 1 are the ends of the offset line, and entry 0 is also handle 0.
            controlPoints.add(points.get(0).copy());
            controlPoints.add(points.get(1).copy());
            screenPoints.get(0).set(controlPoints.get(0));
        } else if (26104 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            ptPoint[0] = points.get(0).copy();
            ptPoint[1] = points.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]), ptPoint[1]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);

            // For a level segment from (0,0) to (10,0) with the defaults 0.2 and 0.1, the fork
            // points are (-2,-1), (-2,1), (12,-1) and (12,1).
            double d_x_ctrl = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * values.get(0);
            double d_y_ctrl = Math.abs(ptPoint[1].coords[0] - ptPoint[0].coords[0]) * values.get(1);
            Point2D ptTmp = new Point2D();
            ptTmp.coords[0] = ptPoint[0].coords[0] - d_x_ctrl;
            ptTmp.coords[1] = ptPoint[0].coords[1] - d_y_ctrl;
            controlPoints.add(ptTmp.copy());

            ptTmp.coords[0] = ptPoint[0].coords[0] - d_x_ctrl;
            ptTmp.coords[1] = ptPoint[0].coords[1] + d_y_ctrl;
            controlPoints.add(ptTmp.copy());

            ptTmp.coords[0] = ptPoint[1].coords[0] + d_x_ctrl;
            ptTmp.coords[1] = ptPoint[1].coords[1] - d_y_ctrl;
            controlPoints.add(ptTmp.copy());

            ptTmp.coords[0] = ptPoint[1].coords[0] + d_x_ctrl;
            ptTmp.coords[1] = ptPoint[1].coords[1] + d_y_ctrl;
            controlPoints.add(ptTmp.copy());
            for (int i = 0; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], controlPoints.get(i), 360 - d_angle);
            }
            // Handle 0 is the first fork point, so acceptPoint reads both ratios from where it is
            // dragged.
            screenPoints.get(0).set(controlPoints.get(0));
        } else if (25500 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D(), new Point2D(),
                    new Point2D()};
            ptPoint[0] = points.get(0).copy();
            ptPoint[3] = points.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]),
                    ptPoint[3]);
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[3], d_angle);
            ptPoint[1].coords[0] = ptPoint[0].coords[0];
            // The side offset is a quarter of the x difference. From (0,0) to (8,0) the points are
            // (0,0), (0,-2), (8,-2) and (8,0), and drawBody adds the stroke from (0,-1) to (8,-1).
            ptPoint[1].coords[1] = ptPoint[0].coords[1]
                    - (ptPoint[3].coords[0] - ptPoint[0].coords[0]) * 0.25;
            ptPoint[2].coords[0] = ptPoint[3].coords[0];
            ptPoint[2].coords[1] = ptPoint[1].coords[1];
            int i = 0;
            for (i = 1; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360 - d_angle);
            }
            for (i = 0; i < 4; i++) {
                controlPoints.add(ptPoint[i].copy());
            }

        } else if (25400 == symbolId) {
            controlPoints.clear();
            Point2D[] ptPoint = {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
            ptPoint[0] = points.get(0).copy();
            ptPoint[2] = points.get(1).copy();
            double d_angle = GeoUtils.arcAngle(ptPoint[0],
                    new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]),
                    ptPoint[2]);
            // Subtracting 45 gives the frame in which the segment is the square's diagonal; a
            // negative result is wrapped into 0 to 360 before the turn.
            d_angle -= 45;
            if (d_angle < 0) {
                d_angle += 360;
            }
            GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[2], d_angle);
            ptPoint[1].coords[0] = ptPoint[0].coords[0];
            // p0 and p1 become opposite corners, and the other two corners each copy one
            // coordinate from each. In that frame, with p0 at (0,0) and p1 landing at (4,4), the
            // corners are (0,0), (0,4), (4,4) and (4,0).
            ptPoint[1].coords[1] = ptPoint[2].coords[1];
            ptPoint[3].coords[0] = ptPoint[2].coords[0];
            ptPoint[3].coords[1] = ptPoint[0].coords[1];
            int i = 0;
            for (i = 1; i < 4; i++) {
                GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360 - d_angle);
            }
            for (i = 0; i < 4; i++) {
                controlPoints.add(ptPoint[i].copy());
            }
            Point2D ptTmp = new Point2D();
            // Each corner then gets a stub a quarter of the diagonal long, pointing away from the
            // opposite corner; in the example, (0,0) pairs with (-1,-1) and (4,4) with (5,5). The
            // stubs are built from the corners after they are turned back, so they lie in the
            // original frame.
            ptTmp = Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(controlPoints.get(0),controlPoints.get(2)),0.25));
            controlPoints.add(ptPoint[0].copy());
            controlPoints.add(ptTmp.copy());

            ptTmp = Point2D.plus(ptPoint[2], Point2D.multiply(Point2D.minus(controlPoints.get(2),controlPoints.get(0)), 0.25));
            controlPoints.add(ptPoint[2].copy());
            controlPoints.add(ptTmp.copy());

            ptTmp = Point2D.plus(ptPoint[1], Point2D.multiply(Point2D.minus(controlPoints.get(1),controlPoints.get(3)), 0.25));
            controlPoints.add(ptPoint[1].copy());
            controlPoints.add(ptTmp.copy());

            ptTmp = Point2D.plus(ptPoint[3], Point2D.multiply(Point2D.minus(controlPoints.get(3),controlPoints.get(1)), 0.25));
            controlPoints.add(ptPoint[3].copy());
            controlPoints.add(ptTmp.copy());

        } else if (25100 == symbolId) {
            controlPoints.clear();
            ctrlPoints.clear();
            Point2D ptPoint= new Point2D();
            // The corners come from the minimum and maximum of the two points, so any two opposite
            // corners give the same result. For (0,0) and (20,10) they are (0,10), (0,0), (20,0)
            // and (20,10).
            ptPoint.coords[0] = Math.min(points.get(0).coords[0],points.get(1).coords[0]);
            ptPoint.coords[1] = Math.max(points.get(0).coords[1],points.get(1).coords[1]);
            controlPoints.add(ptPoint.copy());
            ptPoint.coords[1] = Math.min(points.get(0).coords[1],points.get(1).coords[1]);
            controlPoints.add(ptPoint.copy());
            ptPoint.coords[0] = Math.max(points.get(0).coords[0],points.get(1).coords[0]);
            controlPoints.add(ptPoint.copy());
            ptPoint.coords[1] = Math.max(points.get(0).coords[1],points.get(1).coords[1]);
            controlPoints.add(ptPoint.copy());

            // The diagonals are inset by a tenth at each end: (2,9) to (18,1) and (2,1) to (18,9)
            // in the example.
            ptPoint = Point2D.plus(controlPoints.get(0), Point2D.multiply(Point2D.minus(controlPoints.get(2),controlPoints.get(0)), 0.1));
            ctrlPoints.add(ptPoint.copy());

            ptPoint = Point2D.plus(controlPoints.get(2), Point2D.multiply(Point2D.minus(controlPoints.get(0),controlPoints.get(2)), 0.1));
            ctrlPoints.add(ptPoint.copy());

            ptPoint = Point2D.plus(controlPoints.get(1), Point2D.multiply(Point2D.minus(controlPoints.get(3),controlPoints.get(1)), 0.1));
            ctrlPoints.add(ptPoint.copy());

            ptPoint = Point2D.plus(controlPoints.get(3), Point2D.multiply(Point2D.minus(controlPoints.get(1),controlPoints.get(3)), 0.1));
            ctrlPoints.add(ptPoint.copy());
            /*
             * 中间横线
             */
            Point2D[] ptCenter={new Point2D(),new Point2D(),new Point2D()};

            ptCenter[0]= GeoUtils.midpoint(controlPoints.get(0), controlPoints.get(1));
            ptCenter[2]= GeoUtils.midpoint(controlPoints.get(2), controlPoints.get(3));
            ptCenter[1]= GeoUtils.midpoint(ptCenter[0], ptCenter[2]);
            // The middle line runs between the side midpoints with a gap at the centre, each half
            // trimmed by a fifth of its length at both ends: (2,5) to (8,5) and (12,5) to (18,5)
            // in the example.
            ptPoint=Point2D.plus(ptCenter[0],Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[0]),0.2));
            ctrlPoints.add(ptPoint.copy());
            ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[0], ptCenter[1]),0.2));
            ctrlPoints.add(ptPoint.copy());
            ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[2], ptCenter[1]),0.2));
            ctrlPoints.add(ptPoint.copy());
            ptPoint=Point2D.plus(ptCenter[2], Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[2]),0.2));
            ctrlPoints.add(ptPoint.copy());

        }else if (24700 == symbolId || combineId(2151102, 2013000000) == symbolId ||combineId(2152500, 2013000000) == symbolId) {
            controlPoints.clear();
            double d_angle = 90;
            Point2D ptPoint = new Point2D();
            for (int i = 0; i <= 1; i++) {
                // Goes back from each endpoint by values[0] of the segment vector, then turns a
                // quarter about that endpoint; the mirror through the endpoint gives the other
                // side. From (0,0) to (40,0) with 0.15, the offsets are 6 to either side.
                ptPoint = Point2D.minus(points.get(i), Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(0)));
                GeoUtils.rotatePointAbout(points.get(i), ptPoint, d_angle);
                controlPoints.add(ptPoint.copy());

                ptPoint = Point2D.minus(Point2D.scaleOf(2, points.get(i)), ptPoint);
                controlPoints.add(ptPoint.copy());
            }
            // Before the swap the list is start side A, start side B, end side A, end side B;
            // swapping entries 1 and 2 makes pairs (0,1) and (2,3) the two parallels that drawBody
            // strokes.
            controlPoints.get(1).swap(controlPoints.get(2));
            screenPoints.get(0).set(controlPoints.get(0));

            anchors[0] = GeoUtils.midpoint(points.get(0), points.get(1));
            // The sub-symbol sits at the segment midpoint, and its size is the half-width, 6 in
            // the example.
            sizes[0] = GeoUtils.distance(points.get(0), points.get(1)) * values.get(0);

            angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0] + 10, points.get(1).coords[1]), points.get(0));
            angles[0] = 180 - angles[0];
        } else if (24600 == symbolId ) {
            controlPoints.clear();
            double d_angle = 90;
            // values[2] equal to 0 turns both the ticks and the apex the other way.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 0)) {
                d_angle = -90;
            }
            double t = 0;
            Point2D[] ptPoint = {new Point2D(), new Point2D()};
            // Adds values[0] to t until it reaches 1, making a tick at each step inside the
            // segment. From (0,0) to (10,0) with 0.25 and 0.5, ticks fall at x 2.5, 5 and 7.5 with
            // lengths 1.25, 2.5 and 3.75. values[0] must be above 0 for the loop to end.
            while (t < 1) {// 此处t为控制点所在位置为线的百分比位置
                t += values.get(0);
                if (t < 1) {
                    ptPoint[0] = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), t));
                    ptPoint[1] = Point2D.minus(ptPoint[0], Point2D.multiply(Point2D.minus(ptPoint[0],points.get(0)), values.get(1)));
                    GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
                    controlPoints.add(ptPoint[0].copy());
                    controlPoints.add(ptPoint[1].copy());
                }
            }
            if (controlPoints.size() > 0) {
                screenPoints.get(0).set(controlPoints.get(0));
            }
            // Handle 1 is the apex: values[1] of the segment back from the end, turned about the
            // end, which puts it 5 across in the example.
            screenPoints.get(1).set(Point2D.minus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(1))));
            GeoUtils.rotatePointAbout(points.get(1), screenPoints.get(1), d_angle);
        } else if (24301 == symbolId || combineId(2151103, 2013000000) == symbolId) {
            // Same marking walk as 24300, but the pairs go into controlPoints, the INIT values
            // differ, and the delegate gets no interval scale.
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen,0)){
                return true;
            }
            double INIT_INTERVAL=5.293;
            double INIT_HEIGHT=1.588;
            double d_ctrl_height = 0;
            double d_ctrl_interval = 0;
            if(getMode()==0){
                d_ctrl_interval=INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                values.set(1, d_ctrl_height*0.5/d_polylinelen);
                values.set(2, d_ctrl_interval/d_polylinelen);
            }else{
                d_ctrl_height = values.get(1)*d_polylinelen * 2;
                d_ctrl_interval = values.get(2)*d_polylinelen;
            }
            controlPoints.clear();
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            curve.pointAt(t, ptVertex[0]);
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += GeoConstants.STEP;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                // 累计距离达到d_ctrl_interval时计算一对控制点，只设置第一组屏幕控制点
                if ((int) (d_len) >= (int) (d_ctrl_interval)) {
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0],ptVertex[1]), d_ctrl_height / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    controlPoints.add(ptPoint.copy());

                    if (b_setCtrl == false) {
                        screenPoints.get(0).set(ptVertex[1]);
                        screenPoints.get(1).set(ptPoint);
                        b_setCtrl = true;
                    }
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
                    controlPoints.add(ptPoint.copy());
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
        } else if (22100 == symbolId  || combineId(2150100, 2013000000) == symbolId) {
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            controlPoints.clear();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen,0)){
                return true;
            }
            double INIT_HEIGHT=2.733;
            double INIT_INTERVAL=17.079;
            double d_ctrl_height = 0;
            double d_ctrl_interval =0;
            if(getMode()==0){
                d_ctrl_interval=INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                // In mode 0, values[0] holds the full height here, not half as for 24300.
                values.set(0, d_ctrl_height/d_polylinelen);
                values.set(2, d_ctrl_interval/d_polylinelen);
            }else{
                d_ctrl_height = d_polylinelen* values.get(0);
                d_ctrl_interval = d_polylinelen* values.get(2);
            }
            // The second row of ticks sits 0.4 of the height further along than the first;
            // values[1] equal to 0 turns the ticks by 270 instead of 90.
            double d_ctrl_offset = d_ctrl_height*0.4;
            double d_angle = 90;// 记录旋转角度
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0)) {
                d_angle = 360 - d_angle;
            }
            // The row counts below come from this sum of Bezier piece lengths, not from the
            // polyline length.
            double d_xbezierlen = 0.0;
            for (i = 0; i < curve.getCurveCount(); i++) {
                d_xbezierlen += curve.getSegmentLength(i);
            }
            double d_remains=d_xbezierlen;
            d_remains -= d_ctrl_interval / 2;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remains, 0)) {
                return true;
            }
            // The row counts decide whether the first row drops its last tick. For a total of 91,
            // interval 20 and height 5, the offset is 2; 81 fits 4 intervals but 79 fits only 3,
            // so the last first-row tick, at 90, is removed, since the second row's last tick
            // would fall at 92, past the end.
            int i_first_count = (int) (d_remains / d_ctrl_interval);
            d_remains -= d_ctrl_offset;
            int i_second_count = (int) (d_remains / d_ctrl_interval);
            boolean b_ctrlpoint = false;
            double d_remain_interval = d_ctrl_interval / 2;
            for (i = 0; i < curve.getCurveCount(); i++) {
                double d_bezierlen = curve.getSegmentLength(i);
                // A piece shorter than the distance still owed just reduces that distance;
                // otherwise ticks are laid along it.
                if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_bezierlen, d_remain_interval)) {
                    double d_remain_curve = d_bezierlen;
                    double d_increase_curve = 0;
                    // d_remain_interval is the arc length still owed before the next tick. Inside
                    // one Bezier piece, ticks are placed while that distance is strictly shorter
                    // than what is left of the piece. After the first tick the spacing switches
                    // from interval/2 to the full interval.
                    while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_increase_curve += d_remain_interval;
                        Point2D pt_cur = new Point2D(), pt_tan = new Point2D();
                        double[] d_t = new double[1];
                        curve.pointOnSegment(i, d_increase_curve, d_t, pt_cur, pt_tan);
                        Point2D pt_point1 = pt_cur.copy(), pt_point2 = pt_cur.copy();
                        // The tip starts one height along +x and turns about the base by the
                        // tangent angle plus 90 or 270, so each tick stands square to the curve.
                        pt_point2.coords[0] += d_ctrl_height;
                        double d_rotate = tangentAngle(pt_tan);
                        d_rotate += d_angle;
                        GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
                        controlPoints.add(pt_point1.copy());
                        controlPoints.add(pt_point2.copy());
                        d_remain_curve -= d_remain_interval;
                        d_remain_interval = d_ctrl_interval;
                        // Only the first tick of the first row moves the handles.
                        if (!b_ctrlpoint) {
                            b_ctrlpoint = true;
                            screenPoints.get(1).set(pt_point2);
                            screenPoints.get(0).set(pt_point1);
                        }
                    }
                    // Carries the distance still owed into the next piece. After the loop this
                    // test always holds, since the loop stops once the owed distance is no longer
                    // shorter than what is left.
                    if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_remain_interval -= d_remain_curve;
                    }
                } else {
                    d_remain_interval -= d_bezierlen;
                }
            }
            // Removes the first row's last pair when the shifted row fits one interval fewer, so
            // both rows end with the same number of ticks.
            if (i_second_count != i_first_count) {
                controlPoints.remove(controlPoints.size() - 1);
                controlPoints.remove(controlPoints.size() - 1);
            }
            // The second pass repeats the walk, starting half an interval plus the offset in; it
            // never moves the handles.
            d_remain_interval = d_ctrl_interval / 2 + d_ctrl_offset;
            for (i = 0; i < curve.getCurveCount(); i++) {
                double d_bezierlen = curve.getSegmentLength(i);
                if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_bezierlen, d_remain_interval)) {
                    double d_remain_curve = d_bezierlen;
                    double d_increase_curve = 0;
                    while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_increase_curve += d_remain_interval;
                        Point2D pt_cur = new Point2D(), pt_tan = new Point2D();
                        double[] d_t = new double[1];
                        curve.pointOnSegment(i, d_increase_curve, d_t, pt_cur, pt_tan);
                        Point2D pt_point1 = pt_cur.copy(), pt_point2 = pt_cur.copy();
                        pt_point2.coords[0] += d_ctrl_height;
                        double d_rotate = tangentAngle(pt_tan);
                        d_rotate += d_angle;
                        GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
                        controlPoints.add(pt_point1.copy());
                        controlPoints.add(pt_point2.copy());

                        d_remain_curve -= d_remain_interval;
                        d_remain_interval = d_ctrl_interval;
                    }
                    if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_remain_interval, d_remain_curve)) {
                        d_remain_interval -= d_remain_curve;
                    }
                } else {
                    d_remain_interval -= d_bezierlen;
                }

            }
        } else if ( 23700 == symbolId) {
            curve.clearPoints();
            for (int i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            controlPoints.clear();
            double d_polylinelen=curve.getPolylineLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen,0)){
                return true;
            }
            double INIT_INTERVAL=4.234;
            double INIT_HEIGHT=2.118;
            double d_ctrl_height = 0;
            double d_ctrl_interval = 0;
            if(getMode()==0){
                d_ctrl_interval=INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                values.set(0, d_ctrl_height/d_polylinelen);
                values.set(2, d_ctrl_interval/d_polylinelen);
            }else{
                d_ctrl_height = d_polylinelen* values.get(0);
                d_ctrl_interval = d_polylinelen*values.get(2);
            }
            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            int i_index = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            // values[1] equal to 1 turns the ticks by -90.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1)) {
                d_angle = -90;
            }
            curve.pointAt(t, ptVertex[0]);
            while (t < (getPointCount() - 1)) {// 移动步长为0.01
                t += GeoConstants.STEP;
                curve.pointAt(t, ptVertex[1]);
                double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                // A short tick (half height) comes when the whole-number length first reaches half
                // the interval, and a long one when it reaches the interval plus a quarter of the
                // height. d_len is not reset after a short tick, so both count from the last long
                // tick. With size 1, short ticks come at a whole length of 2 and long ticks only
                // at 5, because 4 plus 0.5295 needs a whole length of at least 5.
                if ((int) (d_len) >= (int) (d_ctrl_interval / 2.0) && i_index == 0) {
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), (d_ctrl_height / 2) / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    // Each tick adds its base and then its tip, so drawBody reads groups of four:
                    // the short pair, then the long pair.
                    controlPoints.add(ptVertex[1].copy());
                    controlPoints.add(ptPoint.copy());
                    i_index++;
                } else {
                    if ((int) (d_len) >= (int) d_ctrl_interval + d_ctrl_height / 4) {
                        ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                        GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                        controlPoints.add(ptVertex[1].copy());
                        controlPoints.add(ptPoint.copy());
                        if (b_setCtrl == false) {
                            screenPoints.get(0).set(ptVertex[1]);
                            screenPoints.get(1).set(ptPoint);
                            b_setCtrl = true;
                        }
                        i_index = 0;
                        d_len = 0;
                    }
                }
                ptVertex[0] = ptVertex[1].copy();
            }

        } else if (23100 == symbolId || 23101 == symbolId || 23102 == symbolId
                || 23200 == symbolId || 23201 == symbolId || 23400 == symbolId|| combineId(2150700, 2013000000) == symbolId || combineId(2150701, 2013000000) == symbolId || combineId(2150702, 2013000000) == symbolId
                 || combineId(2150703, 2013000000) == symbolId || combineId(2150704, 2013000000) == symbolId||combineId(2150705, 2013000000) == symbolId) {
            //polyline计算矢量控制点
            curve.clearPoints();
            int i=0;
            for (i = 0; i < getPointCount(); i++) {
                curve.insertPoint(points.get(i).copy(), -1);
            }
            curve.validate();
            ctrlPoints.clear();
            auxPoints.clear();
            double d_polyline_len=curve.getPolylineLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0))
                return true;
            double INIT_HEIGHT=2.646;
            double INIT_LEN=3.969;
            double d_ctrl_len=d_polyline_len*values.get(2);//控制点间隔
            double d_ctrl_height=d_polyline_len*values.get(0) * 2;//控制点高度的2倍
            if(getMode()==0){
                d_ctrl_height=INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
                d_ctrl_len=INIT_LEN*drawAttr.size*drawAttr.unitScale;
                values.set(0, d_ctrl_height/d_polyline_len/2);
                values.set(2, d_ctrl_len/d_polyline_len);
            }

            double t = 0;
            Point2D[] ptVertex = {new Point2D(), new Point2D()};// 记录两个主节点
            Point2D ptPoint = new Point2D();// 记录想要计算的控制点
            double d_len = 0;
            boolean b_setCtrl = false;// 判断是否已经设置了bezier曲线的控制点
            double d_angle = 90;// 记录旋转角度
            // values[1] equal to 0 starts the zigzag on the -90 side.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0)) {
                d_angle = -90;
            }
            // The first corner stands off the start: the direction to the curve at parameter 0.01
            // is scaled to the full height and given a quarter turn, and handle 1 takes that spot.
            ptVertex[0] =  points.get(0);
            curve.pointAt(0.01, ptVertex[1]);// 移动步长为0.01
            double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
            // A first step of zero length gives no direction, so the rebuild stops with false and
            // leaves ctrlPoints empty.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                return false;
            }
            ptPoint = Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1],ptVertex[0]), d_ctrl_height / d_point_dist));
            GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, d_angle);
            screenPoints.get(1).set(ptPoint);
            ctrlPoints.add(ptPoint);
            curve.pointAt(t, ptVertex[0]);
            // Unlike the other walks, this bound also lets a sample run at t equal to the last
            // index; d_len resets at each corner.
            while (t <=(getPointCount()-1)) {
                   t += GeoConstants.STEP;
                   curve.pointAt(t, ptVertex[1]);
                   d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);

                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0)) {
                    continue;
                }
                d_len += d_point_dist;
                /*
                 * 计算d_len，若中间取点值大于或等于d_ctrl_len，就需要计算控制点
                 */
                if ((int) (d_len) >= (int) (d_ctrl_len)) {
                    ptPoint = Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]), d_ctrl_height / d_point_dist));
                    GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
                    // Flipping to 360 - d_angle after each corner alternates the sides (90, then
                    // 270, then 90), which makes the zigzag.
                    d_angle = 360 - d_angle;
                    ctrlPoints.add(ptPoint.copy());
                    if(b_setCtrl == false){
                        screenPoints.get(0).set(ptVertex[1]);
                        b_setCtrl = true;
                    }
                    d_len = 0;
                }
                ptVertex[0] = ptVertex[1].copy();
            }
            // Each id below decorates the zigzag with its own stride, matching the strides in
            // drawBody; d_angle keeps whatever the walk left unless a branch resets it.
            Point2D[] pt = {new Point2D(), new Point2D()};
            //将控制点转换为auxPoints，auxpoint存放lien上所有组合点，按顺序排列
            if(23100 == symbolId || combineId(2150702, 2013000000) == symbolId) {
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    // For each leg: a bar square to the leg through its midpoint, reaching a
                    // quarter of the half-leg to each side, plus copies of that bar shifted a
                    // fifth of the half-leg toward each corner. A leg of 40 gets three bars 10
                    // long, 4 apart.
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
                    auxPoints.add(pt[0].copy());

                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    auxPoints.add(pt[1].copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i),ptVertex[0]), 5));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ptVertex[0]), 5));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }else if(23101 == symbolId || combineId(2150701, 2013000000) == symbolId){
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    // Same bar as 23100, but without the centre bar and with shifts of a tenth of
                    // the half-leg, so a leg of 40 gets two bars 10 long, 2 either side of the
                    // midpoint.
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);

                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i),ptVertex[0]), 10));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ptVertex[0]), 10));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());

                    ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }else if(23102 == symbolId || combineId(2150700, 2013000000) == symbolId){
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    // Only the centre bar, two points per leg.
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
                    auxPoints.add(pt[0].copy());

                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    auxPoints.add(pt[1].copy());
                }
            }else if( 23200 == symbolId||combineId(2150703, 2013000000) == symbolId){
                // Works on corners, not legs, so it needs at least three corners. At each inner
                // corner, a quarter of the next leg and a quarter of the previous leg are each
                // turned by a quarter of the corner's arcAngle (or of its 360 complement when it
                // is above 180) and mirrored through the corner, giving two crossing strokes.
                for (i = 0; i < ctrlPoints.size()-2&&ctrlPoints.size()>2; i++) {
                    d_angle=GeoUtils.arcAngle(ctrlPoints.get(i+1), ctrlPoints.get(i), ctrlPoints.get(i + 2));
                    ptPoint = Point2D.plus(ctrlPoints.get(i+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i+2),ctrlPoints.get(i+1)), 4));
                    if(d_angle>180){
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, 360-(360-d_angle)/4);
                    }else{
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, d_angle/4);
                    }
                    auxPoints.add(ptPoint.copy());

                    ptPoint = Point2D.minus(Point2D.scaleOf(2, ctrlPoints.get(i + 1)), ptPoint);
                    auxPoints.add(ptPoint.copy());

                    ptPoint = Point2D.plus(ctrlPoints.get(i+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i),ctrlPoints.get(i+1)), 4));
                    if(d_angle>180){
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, (360-d_angle)/4);
                    }else{
                        GeoUtils.rotatePointAbout(ctrlPoints.get(i + 1), ptPoint, 360-d_angle/4);
                    }
                    auxPoints.add(ptPoint.copy());

                    ptPoint = Point2D.minus(Point2D.scaleOf(2, ctrlPoints.get(i + 1)), ptPoint);
                    auxPoints.add(ptPoint.copy());
                }
            }else if( 23201 == symbolId||combineId(2150704, 2013000000) == symbolId){
                // Forced to 90, so every chevron opens on the same side whatever value the walk
                // left.
                d_angle = 90;
                for (i = 0; i < ctrlPoints.size() - 1; i++) {
                    ptVertex[0] = GeoUtils.midpoint(ctrlPoints.get(i), ctrlPoints.get(i + 1));
                    pt[0] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0],ctrlPoints.get(i)), 4));
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
                    pt[1] = pt[0].copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180);
                    // Per leg: one outer point an eighth of the half-leg toward the first corner,
                    // the tip on the opposite side at the midpoint, and the other outer point
                    // toward the second corner; drawBody joins them as a chevron.
                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i),ptVertex[0]), 8));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                    auxPoints.add(pt[1].copy());

                    ptVertex[1] = Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ptVertex[0]), 8));
                    ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }else if( 23400 == symbolId||combineId(2150705, 2013000000) == symbolId){
                d_angle = 120;// 记录旋转角度
                // Decorates every other leg. The first point sits a third of the way along the leg
                // and the second is the leg's first corner turned 120 about it; two more points
                // follow from a 45-degree turn and a shift by the same vector, and drawBody joins
                // all four.
                for (i = 0; i < ctrlPoints.size()-1; i+=2) {
                    ptVertex[0] = Point2D.plus(ctrlPoints.get(i), Point2D.divide(Point2D.minus(ctrlPoints.get(i+1),ctrlPoints.get(i)), 3));
                    auxPoints.add(ptVertex[0].copy());
                    ptVertex[1]=ctrlPoints.get(i).copy();
                    GeoUtils.rotatePointAbout(ptVertex[0], ptVertex[1], d_angle);
                    auxPoints.add(ptVertex[1].copy());

                    pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[1],ptVertex[0]), 2));
                    ptPoint=Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1],ptVertex[0]), Math.sqrt(2.0)/2));

                    GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, 45);
                    auxPoints.add(ptPoint.copy());
                    ptPoint= Point2D.plus(ptPoint, Point2D.minus(ptVertex[1],ptVertex[0]));
                    auxPoints.add(ptPoint.copy());
                }
            }
        }
        // Refreshes the delegate for every id that has one, after any branch that did not return
        // early.
        if (curve != null) {
            curve.applyDrawAttr(getDrawAttr());
            curve.validate();
        }
        return true;
    }

    /**
     * Widens a box over the lists and curves picked by symbolId, then writes it to index 0 of
     * each array. Callers must pass arrays of length 1 or more. The min X and Y go to dLeft and
     * dTop, the max X and Y to dRight and dBottom.
     */
    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight,
            double[] dBottom) {
        BoundingBox cbbox = new BoundingBox();
        // Starts inverted, so the first coordinate read sets both ends of each axis.
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

        // 24400 and its combined id take only the curve's box; 24300 adds its crossbars, and 23900
        // adds its triangles, the fitter and the user points. Other ids pass through this block
        // unchanged and are handled below.
        if (24400 != symbolId
                && combineId(2151101, 2013000000) != symbolId) {
            if (24300 == symbolId
                    || combineId(2151100, 2013000000) == symbolId) {
                int i;

                for (i = 0; i < ctrlPoints.size(); i++) {
                    cbbox.left = Math.min(ctrlPoints.get(i).coords[0], cbbox.left);
                    cbbox.top = Math.min(ctrlPoints.get(i).coords[1], cbbox.top);
                    cbbox.right = Math.max(ctrlPoints.get(i).coords[0], cbbox.right);
                    cbbox.bottom = Math.max(ctrlPoints.get(i).coords[1], cbbox.bottom);
                }

                if (curve != null) {
                    // The delegate writes its box into the caller's arrays, which serve as scratch
                    // space here; the final values are written at the end.
                    curve.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                    cbbox.left = Math.min(dLeft[0], cbbox.left);
                    cbbox.top = Math.min(dTop[0], cbbox.top);
                    cbbox.right = Math.max(dRight[0], cbbox.right);
                    cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
                }
            } else if (23900 == symbolId
                    || combineId(2150900, 2013000000) == symbolId) {
                int i = 0;

                for (i = 0; i < ctrlPoints.size(); i++) {
                    cbbox.left = Math.min(ctrlPoints.get(i).coords[0], cbbox.left);
                    cbbox.top = Math.min(ctrlPoints.get(i).coords[1], cbbox.top);
                    cbbox.right = Math.max(ctrlPoints.get(i).coords[0], cbbox.right);
                    cbbox.bottom = Math.max(ctrlPoints.get(i).coords[1], cbbox.bottom);
                }
                if (curveFitter != null) {
                    curveFitter.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                    cbbox.left = Math.min(dLeft[0], cbbox.left);
                    cbbox.top = Math.min(dTop[0], cbbox.top);
                    cbbox.right = Math.max(dRight[0], cbbox.right);
                    cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
                }

                for (i = 0; i < points.size(); i++) {
                    cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
                    cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
                    cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
                    cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
                }
            }
        } else if (curve != null) {
            curve.computeBoundingBox(dLeft, dTop, dRight, dBottom);
            cbbox.left = Math.min(dLeft[0], cbbox.left);
            cbbox.top = Math.min(dTop[0], cbbox.top);
            cbbox.right = Math.max(dRight[0], cbbox.right);
            cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
        }

        // The dash ids read ctrlPoints and the user points; their curve and auxPoints are not read
        // here.
        if (23300 == symbolId
                || 23500 == symbolId
                || combineId(2150800, 2013000000) == symbolId
                || combineId(2150706, 2013000000) == symbolId) {
            int i = 0;
            for (i = 0; i < ctrlPoints.size(); i++) {
                cbbox.left = Math.min(ctrlPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(ctrlPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(ctrlPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(ctrlPoints.get(i).coords[1], cbbox.bottom);
            }
            for (i = 0; i < points.size(); i++) {
                cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
            }
        }
        else if (25100 == symbolId) {
            // Rectangle corners plus the inner strokes, which all lie inside those corners.
            int i = 0;
            for (i = 0; i < controlPoints.size(); i++) {
                cbbox.left = Math.min(controlPoints.get(i).coords[0],
                        cbbox.left);
                cbbox.top = Math.min(controlPoints.get(i).coords[1],
                        cbbox.top);
                cbbox.right = Math.max(controlPoints.get(i).coords[0],
                        cbbox.right);
                cbbox.bottom = Math.max(controlPoints.get(i).coords[1],
                        cbbox.bottom);
            }
            for (i = 0; i < ctrlPoints.size(); i++) {
                cbbox.left = Math.min(ctrlPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(ctrlPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(ctrlPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(ctrlPoints.get(i).coords[1], cbbox.bottom);
            }
        }
        else if (24700 == symbolId
                || 25400 == symbolId
                || 25500 == symbolId
                || 26104 == symbolId
                || 28100 == symbolId
                || 26500 == symbolId
                || combineId(2151102, 2013000000) == symbolId
                || combineId(2152500, 2013000000) == symbolId) {
            // Only controlPoints is read for these ids.
            for (int i = 0; i < controlPoints.size(); i++) {
                cbbox.left = Math.min(controlPoints.get(i).coords[0],
                        cbbox.left);
                cbbox.top = Math.min(controlPoints.get(i).coords[1],
                        cbbox.top);
                cbbox.right = Math.max(controlPoints.get(i).coords[0],
                        cbbox.right);
                cbbox.bottom = Math.max(controlPoints.get(i).coords[1],
                        cbbox.bottom);
            }
        } else if (24600 == symbolId) {
            int i = 0;

            for (i = 0; i < controlPoints.size(); i++) {
                cbbox.left = Math.min(controlPoints.get(i).coords[0],
                        cbbox.left);
                cbbox.top = Math.min(controlPoints.get(i).coords[1],
                        cbbox.top);
                cbbox.right = Math.max(controlPoints.get(i).coords[0],
                        cbbox.right);
                cbbox.bottom = Math.max(controlPoints.get(i).coords[1],
                        cbbox.bottom);
            }

            for (i = 0; i < points.size(); i++) {
                cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
            }

            // The triangle apex is in no list, so handle 1 is added by hand.
            cbbox.left = Math.min(screenPoints.get(1).coords[0], cbbox.left);
            cbbox.top = Math.min(screenPoints.get(1).coords[1], cbbox.top);
            cbbox.right = Math.max(screenPoints.get(1).coords[0], cbbox.right);
            cbbox.bottom = Math.max(screenPoints.get(1).coords[1], cbbox.bottom);
        }
        else if (22100 == symbolId
                || 23700 == symbolId
                || 24301 == symbolId
                || combineId(2150100, 2013000000) == symbolId
                || combineId(2151103, 2013000000) == symbolId) {
            // The delegate curve plus the ticks; ctrlPoints and auxPoints are not read for these
            // ids.
            if (curve != null) {
                curve.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }

            for (int i = 0; i < controlPoints.size(); i++) {
                cbbox.left = Math.min(controlPoints.get(i).coords[0],
                        cbbox.left);
                cbbox.top = Math.min(controlPoints.get(i).coords[1],
                        cbbox.top);
                cbbox.right = Math.max(controlPoints.get(i).coords[0],
                        cbbox.right);
                cbbox.bottom = Math.max(controlPoints.get(i).coords[1],
                        cbbox.bottom);
            }
        }
        else if (23100 == symbolId
                || 23101 == symbolId
                || 23102 == symbolId
                || 23200 == symbolId
                || 23201 == symbolId
                || 23400 == symbolId
                || combineId(2150700, 2013000000) == symbolId
                || combineId(2150701, 2013000000) == symbolId
                || combineId(2150702, 2013000000) == symbolId
                || combineId(2150703, 2013000000) == symbolId
                || combineId(2150704, 2013000000) == symbolId
                || combineId(2150705, 2013000000) == symbolId) {
            int i = 0;

            // Zigzag corners, their decorations and the user points together bound this group.
            for (i = 0; i < ctrlPoints.size(); i++) {
                cbbox.left = Math.min(ctrlPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(ctrlPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(ctrlPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(ctrlPoints.get(i).coords[1], cbbox.bottom);
            }

            for (i = 0; i < auxPoints.size(); i++) {
                cbbox.left = Math.min(auxPoints.get(i).coords[0],
                        cbbox.left);
                cbbox.top = Math.min(auxPoints.get(i).coords[1],
                        cbbox.top);
                cbbox.right = Math.max(auxPoints.get(i).coords[0],
                        cbbox.right);
                cbbox.bottom = Math.max(auxPoints.get(i).coords[1],
                        cbbox.bottom);
            }

            for (i = 0; i < points.size(); i++) {
                cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
            }
        }

        // If no branch matched, or every list read was empty and no delegate ran, this writes the
        // inverted box: left and top are LARGE_VALUE, right and bottom are -LARGE_VALUE.
        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;

        return true;
    }

    /**
     * Returns the direction of ptTan in degrees, from -90 up to but not including 270: atan covers
     * the right half-plane, and 180 is added on the left. (1,1) gives 45, (-1,1) gives 135,
     * (-1,-1) gives 225 and (1,-1) gives -45; a zero vector gives -90.
     */
    double tangentAngle(Point2D ptTan) {
        double d_rotate = 0;
        // 知道终点求旋转角度
        double x = ptTan.coords[0];
        double y = ptTan.coords[1];
        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(x, 0)) { // 在Y轴上
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(y, 0)) {
                d_rotate = 90;
            } else {
                d_rotate = -90;
            }
        } else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(y, 0)) { // 在X轴上
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(x, 0)) {
                d_rotate = 0;
            } else {
                d_rotate = 180;
            }
        } else {
            d_rotate = Math.atan(y / x) * 180 / Math.PI;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(y, 0)
                    && GT_GeoArithmetic.GM_DOUBLE_SMALLER(x, 0)) { // 三象限时+180
                d_rotate += 180;
            }

            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(x, 0)
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(y, 0)) { // 二象限时+180
                d_rotate += 180;
            }
        }
        return d_rotate;
    }

	/**
	 * Mirrors validate branch by branch, but for curve ids it passes pPoint and iCount to the
	 * delegate's acceptValues instead of validating it, and it never refreshes the delegate at the
	 * end. Other ids ignore pPoint. Every path returns true except a zero-length 23900 segment or
	 * a zero first step in the 23100 group.
	 */
	@Override
	public boolean acceptValues(double[] pPoint, int iCount)
	{
		if(24400==symbolId||combineId(2151101, 2013000000)==symbolId)
		{
			//控制点初始值的指定
			curve.clearPoints();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.insertPoint(points.get(i1).copy(), -1);
			// This is the only branch here that applies draw attributes to the delegate before
			// handing it the values.
			curve.applyDrawAttr(getDrawAttr());
			curve.acceptValues(pPoint, iCount);
			double d_curelen=curve.getLength(-1);
			// Same caps as validate, so a rebuild through either method gives the same spacing and
			// height.
			final double INIT_INTERVAL	= 13.23;
			final double INIT_HEIGHT = 2.117;
			double d_ctrl_interval=d_curelen*values.get(0);
			double d_ctrl_height=d_curelen*values.get(1);
			//高宽值的初始化
			if(getMode()==0)
			{
				if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curelen,0.0))
				{			
					if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_interval, INIT_INTERVAL*drawAttr.size*drawAttr.unitScale))
					{
						d_ctrl_interval = INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
						values.set(0, d_ctrl_interval/d_curelen);
					}	
					if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_height, INIT_HEIGHT*drawAttr.size*drawAttr.unitScale))
					{
						d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
						values.set(1, d_ctrl_height/d_curelen);
					}
				}
			}
			
			controlPoints.clear();
			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			curve.pointAt(t,ptVertex[0]);
			// Same marking walk as validate's 24400 branch: a mark each time the whole-number
			// running length reaches the spacing, with the handles taken from the first mark.
			while(t<getPointCount()-1)
			{
				t+=GeoConstants.STEP;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_interval)
				{	
					//控制点
					controlPoints.add(ptVertex[1].copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
						GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}
					
					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			curve.setIntervalScaleByWidth(d_ctrl_height);
			return true;
		}
		else if(24300==symbolId||combineId(2151100, 2013000000)==symbolId)
		{
			//控制点初始值的指定
			curve.clearPoints();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.insertPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			double d_curvelen = curve.getPolylineLength(-1);
			// A zero length returns before ctrlPoints is cleared, keeping the old crossbars.
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen, 0)) return true;
			final double INIT_HEIGHT	  = 2.646;
			final double INIT_INTERVAL = 5.292;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				d_ctrl_interval = INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
				values.set(1, d_ctrl_height*0.5/d_curvelen);
				values.set(2, d_ctrl_interval/d_curvelen);
			}
			else
			{
				d_ctrl_height = values.get(1) * d_curvelen *2.0;
				d_ctrl_interval = values.get(2)*d_curvelen;
			}

			ctrlPoints.clear();
			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			curve.pointAt(t,ptVertex[0]);
			while(t<getPointCount()-1)
			{
				t+=GeoConstants.STEP;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;
		
				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_interval)
				{	
					//控制点
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					ctrlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}

					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
					ctrlPoints.add(ptPoint.copy());

					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			// Hands height over line width over 2 to the delegate, as validate does.
			curve.setIntervalScale(d_ctrl_height/drawAttr.lineWidth/2.0);
			return true;
		}
		else if(23900==symbolId||combineId(2150900, 2013000000)==symbolId)
		{
			int i=0;
			if(curveFitter==null)
				curveFitter = new OffsetPolyline();
			curveFitter.clearPoints();
			for ( i =0;i<getPointCount(); i++)
			{
				curveFitter.insertPoint(points.get(i).copy(), -1);
			}
			ctrlPoints.clear();
			// The height scales with lineWidth, not size, unlike the gap length.
			double d_ctrl_height = 7 * drawAttr.lineWidth * drawAttr.unitScale;
			double   d_ctrl_len = 20.0;
			d_ctrl_len *= (drawAttr.size * drawAttr.unitScale);
			for( i = 0;i < getPointCount()-1; i++)
			{
				double d_len = GeoUtils.distance(points.get(i),points.get(i+1));
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
				{
					return false;
				}
				double d_tmp = d_len;
				// Same triangle walk as validate: one spacing forward, a base of half the height,
				// an apex 0.75 of the height off the line, and truncation toward zero in both
				// tests.
				while(d_tmp > 0 && (int)(d_tmp - d_ctrl_len)>= 0)
				{
					d_tmp -= d_ctrl_len;
					if( (int)(d_tmp - d_ctrl_height/2.0)<0)
					{					
						d_tmp -= d_ctrl_height/2.0;
						break;
					}
					{
						Point2D ptPoint1 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len - d_tmp)/d_len));
						ctrlPoints.add(ptPoint1.copy());
						d_tmp -= d_ctrl_height/2.0;
						Point2D ptPoint2 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)),  (d_len - d_tmp)/d_len));
						ctrlPoints.add(ptPoint2.copy());
						Point2D ptCenter = GeoUtils.midpoint(ptPoint1, ptPoint2);
						Point2D ptHeight = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptPoint1, ptCenter), 3.0));
						if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0))
						{
						    GeoUtils.rotatePointAbout(ptCenter, ptHeight, 90);
						}
						else
						{
							GeoUtils.rotatePointAbout(ptCenter, ptHeight, -90);
						}
						ctrlPoints.add(ptHeight.copy());
					}
				}
			}

			// Handle 0 is the first apex, so it moves only once a triangle exists.
			if(ctrlPoints.size() > 2){
				screenPoints.get( 0).set(ctrlPoints.get(2));
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0))
					curveFitter.setOffset( 1,d_ctrl_height/2.4);
			else 
				curveFitter.setOffset(0, d_ctrl_height/2.4);
			curveFitter.validate();
			return true;
		}
		else if(23500==symbolId||combineId(2150800, 2013000000)==symbolId)
		{
			int i=0, j=0;
			double INIT_HEIGHT	= 2.117;
			double INIT_LEN = 1.588;
			curve.clearPoints();
			for(i = 0;i < getPointCount(); i++)
				curve.insertPoint(points.get(i).copy(), -1);
			// The delegate receives pPoint here, where validate calls curve.validate().
			curve.acceptValues(pPoint, iCount);

			ctrlPoints.clear();
			auxPoints.clear();
			double d_polylinelen = curve.getPolylineLength(-1);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				return true;

			// The height and spacing come from values unless mode 0 replaces them.
			double d_ctrl_height = 2.0* d_polylinelen * values.get(0);
			double d_ctrl_len = d_polylinelen *values.get( 2);

			if(getMode()==0)
			{
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				d_ctrl_len = INIT_LEN*drawAttr.size*drawAttr.unitScale;
				values.set(0, d_ctrl_height/d_polylinelen/2.0);
				values.set(2, d_ctrl_len/d_polylinelen);
			}
			
			double d_offset_start = d_ctrl_len * 0.5;

			// Same slant and diagonal as validate: with size 1, about 53.1 degrees and 2.646.
			double d_angle_original = Math.atan(d_ctrl_height/d_ctrl_len)*180.0/Math.PI;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1))
				d_angle_original *= -1.0;

			double d_segment_len = Math.sqrt(Math.pow(d_ctrl_height, 2) + Math.pow(d_ctrl_len, 2));
			double d_ctrl_remains=2.0*d_ctrl_len;
			int i_bezier_count = curve.getCurveCount();

			boolean b_ctrl_found = false;
			for(i = 0;i < i_bezier_count;i++)
			{
				double d_len = curve.getSegmentLength(i);

				//查找控制点
				if(!b_ctrl_found)
				{
					if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len, d_ctrl_remains))
					{
						double d_t[]={0};
						Point2D pt_ctrl=new Point2D();
						Point2D pt_tan=new Point2D();
						// Handle 1 goes twice the spacing along the curve, as in validate.
						curve.pointOnSegment(i, d_ctrl_remains, d_t, pt_ctrl, pt_tan);
						screenPoints.get(1).set(pt_ctrl);
						b_ctrl_found = true;
					}
					else
					{
						d_ctrl_remains -= d_len;
					}
				}

				//生成符号控制点
				if(i==1)
					d_offset_start*=2.0;
				d_len-=d_offset_start;
				// Whole spacings after the offset, with the leftover spread evenly; dash j sits at
				// the offset plus j spacings plus j shares of the leftover.
				int i_count = (int)(d_len/ d_ctrl_len);
				double d_extra_len = (d_len -i_count* d_ctrl_len) / i_count;
				double d_increase = d_offset_start;//第一个控制点偏移
				for(j = 0;j <= i_count; j++)
				{	
					if(j != 0)
					{
						d_increase += d_ctrl_len + d_extra_len;
					}

					double d_t[]={0};
					Point2D pt_center = new Point2D();
					Point2D pt_tan = new Point2D();
					curve.pointOnSegment(i, d_increase, d_t, pt_center, pt_tan);

					Point2D pt_point1 = new Point2D();
					Point2D pt_point2 = new Point2D();
					pt_point1.coords[1] = pt_center.coords[1];
					pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;

					pt_point2.coords[1] = pt_center.coords[1];
					pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
					//求角度
					double d_rotate = tangentAngle(pt_tan);
					d_rotate += d_angle_original;

					//旋转坐标
					GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
					GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);

					ctrlPoints.add(pt_point1.copy());
					ctrlPoints.add(pt_point2.copy());
					if(i == 0 && j == 0)
					{
						// Handle 0 is the far end of the first dash.
						screenPoints.get(0).set(pt_point2);
					}
				}
			}
			return true;
		}
		else if(23300==symbolId||combineId(2150706, 2013000000)==symbolId)
		{
			int i=0, j=0;
			curve.clearPoints();

			for( i = 0;i < getPointCount(); i++)
				curve.insertPoint(points.get(i).copy(), -1);
			
			// The delegate receives pPoint before the bars are laid along it.
			curve.acceptValues(pPoint, iCount);
			
			ctrlPoints.clear();
			auxPoints.clear();
			double d_polyline_len = curve.getPolylineLength(-1);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0))
				return true;
			double INIT_LEN		= 1.72;
			double INIT_HEIGHT	= 3.308;
			double d_ctrl_height = d_polyline_len*values.get(0) * 2.0;
			double d_ctrl_len = d_polyline_len*values.get( 2);
			
			if(getMode()==0)
			{
				d_ctrl_len = INIT_LEN * drawAttr.size *drawAttr.unitScale;
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				values.set(0, d_ctrl_height/d_polyline_len/2);
				values.set(2, d_ctrl_len/d_polyline_len);
			}

			//控制点
			double d_offset_start = 0.0;
			double d_angle_original = 90.0;
			// values[1] equal to 0 reverses the bars, the opposite of 23500's flag.
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0))
				d_angle_original *= -1.0;

			double d_segment_len = d_ctrl_height;
			double d_ctrl_remains = d_ctrl_len * 2.0;
			int i_bezier_count = curve.getCurveCount();

			boolean b_ctrl_found = false;
			for(i = 0;i < i_bezier_count;i++)
			{
				double d_len = curve.getSegmentLength(i);
				if(!b_ctrl_found)
				{
					if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len, d_ctrl_remains)) //寻找第一个控制点
					{
						double d_t[]={0};
						Point2D pt_ctrl=new Point2D();
						Point2D pt_tan=new Point2D();
						
						curve.pointOnSegment(i, d_ctrl_remains, d_t, pt_ctrl, pt_tan);
						
						screenPoints.get(1).set(pt_ctrl);

						b_ctrl_found = true;
					}
					else
					{
						d_ctrl_remains -= d_len;
					}
				}

				//生成符号控制点
				if(i==1)
					d_offset_start += d_ctrl_len;
				// d_offset_start grows to one spacing at the second piece and stays there for the
				// rest.
				d_len-= d_offset_start;
				int i_count=(int)(d_len/d_ctrl_len);			//控制点个数计算
				double d_extra_len=(d_len-i_count*d_ctrl_len)/i_count;
				double d_increase=d_offset_start;				//累计长度
				for(j=0; j<=i_count; j++)
				{
					//累计长度计算
					if(j!=0)
						d_increase+= d_ctrl_len+d_extra_len;
					double d_t[]={0};
					Point2D pt_center=new Point2D();
					Point2D pt_tan=new Point2D();
					curve.pointOnSegment(i,d_increase, d_t, pt_center,pt_tan);

					Point2D pt_point1 =new Point2D(), pt_point2=new Point2D();

					pt_point1.coords[1] = pt_center.coords[1];
					pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;

					pt_point2.coords[1] = pt_center.coords[1];
					pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
					//求角度
					double d_rotate = tangentAngle(pt_tan);
						d_rotate += d_angle_original;

					//旋转坐标
					GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
					GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);

					ctrlPoints.add(pt_point1.copy());
					ctrlPoints.add(pt_point2.copy());
						
					if( i == 0 && j == 0 )
					{
						screenPoints.get(0).set( pt_point1);
					}
				}
			}

			//生成扭转点
			for(i = 0;i < ctrlPoints.size()-2;i+=2)
			{
				// Same eight points per pair of neighbouring bars as validate: two cubics per
				// step, with the first control point of later steps mirrored so the joins keep one
				// direction.
				Point2D ptCenter = GeoUtils.midpoint(ctrlPoints.get(i+1), ctrlPoints.get(i+3));
				Point2D ptPoint = ctrlPoints.get(i).copy();
				auxPoints.add(ptPoint.copy());
				if( i == 0 )
				{
					ptPoint = ctrlPoints.get(i+2).copy();
				}
				else
				{
					ptPoint = Point2D.minus(Point2D.scaleOf(2.0,ptPoint), auxPoints.get(auxPoints.size()-3));
				}
				auxPoints.add(ptPoint.copy());

				ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i+3));
				auxPoints.add(ptPoint.copy());

				ptPoint = ptCenter;
				auxPoints.add(ptPoint.copy());
				ptPoint = ptCenter;
				auxPoints.add(ptPoint.copy());

				ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i+1));
				auxPoints.add(ptPoint.copy());

				ptPoint = ctrlPoints.get(i);
				auxPoints.add(ptPoint.copy());

				ptPoint = ctrlPoints.get(i+2);
				auxPoints.add(ptPoint.copy());
			}
			return true;
		}
		else if(26500==symbolId)
		{
			int i=0;
			controlPoints.clear();
			ctrlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0).copy();
			ptPoint[1]=points.get(1).copy();

			// Built exactly as in validate: bars at the values[0] offset, a square whose scale is
			// capped at 1/6, and slot 0 of anchors, sizes and angles.
			Point2D ptPointA = new Point2D(ptPoint[0].coords[0] + 10,  ptPoint[0].coords[1]);
			double d_angle = GeoUtils.arcAngle(ptPoint[0], ptPointA,  ptPoint[1]);
			//将终点旋转到起点所在的水平线上
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
			double d_ctrl_len = Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*values.get(0);
		
			Point2D ptTmp=new Point2D();
			for(i=0; i< 2; i++)
			{		
				ptTmp.coords[0]=ptPoint[i].coords[0];
				ptTmp.coords[1]=ptPoint[i].coords[1]-d_ctrl_len;
				GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360-d_angle);
				controlPoints.add(ptTmp.copy());

				ptTmp.coords[0]=ptPoint[i].coords[0];
				ptTmp.coords[1]=ptPoint[i].coords[1]+d_ctrl_len;
				GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360-d_angle);
				controlPoints.add(ptTmp.copy());
			}
				
			screenPoints.get(0).set(controlPoints.get(0));
				
			double d_scale = values.get(0)*0.5;
			d_scale = Math.min(d_scale,1.0/6.0);
			Point2D ptCenter=GeoUtils.midpoint(ptPoint[0], ptPoint[1]);//中心点
			Point2D ptRectCenter =new Point2D();
			//矩形中心点
			ptRectCenter.coords[1]= ptPoint[0].coords[1];
			ptRectCenter.coords[0]=ptCenter.coords[0]+(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale*2.0;
				
			ptTmp.coords[0]=ptRectCenter.coords[0]+(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale; 
			ptTmp.coords[1]=ptRectCenter.coords[1]+(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale;
			ctrlPoints.add(ptTmp.copy());
					
			//矩形四个点
			for( i = 0; i< 4; i++)
			{
				//绕着矩形中心点旋转90度
				GeoUtils.rotatePointAbout(ptRectCenter, ptTmp, 90);
				ctrlPoints.add(ptTmp.copy());
			}
			for( i = 0; i<5; i ++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], ctrlPoints.get(i), 360-d_angle);
			}

			anchors[0] = Point2D.minus(Point2D.scaleOf(2.0, ptCenter), ptRectCenter);
			GeoUtils.rotatePointAbout(ptPoint[0], anchors[0], 360-d_angle);
			sizes[0] = Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale*2.0;
			angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10,  points.get(1).coords[1]),points.get(0));
			angles[0]=180.0-angles[0];
			return true;
		}
		else if(28100==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0);
			ptPoint[1]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[1]);
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
			double d_len_total=Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0]);
			double d_ctrl_len=d_len_total*values.get(0);
			double INIT_LEN = 2.646;
			// Mode 0 caps the offset only when the segment has length, storing the capped ratio
			// back.
			if( getMode()==0&&GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total,0.0))
			{
				double tmp = INIT_LEN * drawAttr.size * drawAttr.unitScale;
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_len, tmp))
				{
					d_ctrl_len =  tmp;
					values.set(0, d_ctrl_len/d_len_total);
				}
			}
			
			int i=0;
			Point2D ptTmp=new Point2D();
		
			for(i=0; i< 2; i++)
			{
				ptTmp.coords[0]=ptPoint[i].coords[0];
				ptTmp.coords[1]=ptPoint[i].coords[1]-d_ctrl_len;
				GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360-d_angle);
				controlPoints.add(ptTmp.copy());
			}
			
			//点索引2，3（起点和终点）
			controlPoints.add(points.get(0).copy());
			controlPoints.add(points.get(1).copy());
			
			screenPoints.get(0).set(controlPoints.get(0));
			return true;
		}
		else if(26104==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D()};		//ptPoint[0]起点，ptPoint[1]终点
			ptPoint[0]=points.get(0).copy();
			ptPoint[1]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[1]);
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
			// Outward and sideways reach, each a fraction of the segment length, as in validate.
			double d_x_ctrl=Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*values.get(0);
			double d_y_ctrl=Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*values.get(1);
			Point2D ptTmp=new Point2D();
			ptTmp.coords[0]=ptPoint[0].coords[0]-d_x_ctrl;
			ptTmp.coords[1]=ptPoint[0].coords[1]-d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			ptTmp.coords[0]=ptPoint[0].coords[0]-d_x_ctrl;
			ptTmp.coords[1]=ptPoint[0].coords[1]+d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			ptTmp.coords[0]=ptPoint[1].coords[0]+d_x_ctrl;
			ptTmp.coords[1]=ptPoint[1].coords[1]-d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			ptTmp.coords[0]=ptPoint[1].coords[0]+d_x_ctrl;
			ptTmp.coords[1]=ptPoint[1].coords[1]+d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			for(int i=0; i< 4; i++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], controlPoints.get(i), 360-d_angle);
			}
			screenPoints.get(0).set(controlPoints.get(0));
			
			return true;
		}
		else if(25500==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D(),new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0).copy();
			ptPoint[3]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[3]);
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[3], d_angle);
			ptPoint[1].coords[0]=ptPoint[0].coords[0];
			// A quarter of the length to the side, so (0,0) to (8,0) gives a frame 2 deep.
			ptPoint[1].coords[1]=ptPoint[0].coords[1]-(ptPoint[3].coords[0]-ptPoint[0].coords[0])*0.25;
			ptPoint[2].coords[0]=ptPoint[3].coords[0];
			ptPoint[2].coords[1]=ptPoint[1].coords[1];
			for(int i=1; i< 4; i++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360-d_angle);
			}
			for(int i=0; i< 4; i++)
			{
				controlPoints.add(ptPoint[i]);
			}
			return true;
		}
		else if(25400==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D(),new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0).copy();
			ptPoint[2]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[2]);
			// Same 45-degree frame as validate, so p0 and p1 end up as opposite corners of the
			// square.
			d_angle -= 45.0;
			if(d_angle<0)
				d_angle += 360.0;
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[2], d_angle);
			ptPoint[1].coords[0]=ptPoint[0].coords[0];
			ptPoint[1].coords[1]=ptPoint[2].coords[1];
			ptPoint[3].coords[0]=ptPoint[2].coords[0];
			ptPoint[3].coords[1]=ptPoint[0].coords[1];
			
			for(int i=1; i< 4; i++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360-d_angle);
			}
			for(int i=0; i< 4; i++)
			{
				controlPoints.add(ptPoint[i]);
			}
			
			
			Point2D ptTmp=new Point2D();
			// Each stub is a quarter of the diagonal long and points out of its corner, away from
			// the opposite corner.
			ptTmp=Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(controlPoints.get(0),controlPoints.get(2)), 0.25));
			controlPoints.add(ptPoint[0].copy());
			controlPoints.add(ptTmp.copy());
			ptTmp=Point2D.plus(ptPoint[2],Point2D.multiply(Point2D.minus(controlPoints.get(2),controlPoints.get(0)), 0.25));
			controlPoints.add(ptPoint[2].copy());
			controlPoints.add(ptTmp.copy());
			ptTmp=Point2D.plus(ptPoint[1],Point2D.multiply(Point2D.minus(controlPoints.get(1),controlPoints.get(3)), 0.25));
			controlPoints.add(ptPoint[1].copy());
			controlPoints.add(ptTmp.copy());
			ptTmp=Point2D.plus(ptPoint[3],Point2D.multiply(Point2D.minus(controlPoints.get(3),controlPoints.get(1)), 0.25));
			controlPoints.add(ptPoint[3].copy());
			controlPoints.add(ptTmp.copy());
			return true;
		}
		else if(25100==symbolId)
		{
			controlPoints.clear();
			ctrlPoints.clear();
			Point2D ptPoint=new Point2D();
			// Corners from the minimum and maximum of the two points, in the order (minX,maxY),
			// (minX,minY), (maxX,minY), (maxX,maxY).
			ptPoint.coords[0]=Math.min(points.get(0).coords[0], points.get(1).coords[0]);
			ptPoint.coords[1]=Math.max(points.get(0).coords[1], points.get(1).coords[1]);
			//矩形框的四个角
			controlPoints.add(ptPoint.copy());
			ptPoint.coords[1]=Math.min(points.get(0).coords[1], points.get(1).coords[1]);
			controlPoints.add(ptPoint.copy());
			ptPoint.coords[0]=Math.max(points.get(0).coords[0], points.get(1).coords[0]);
			controlPoints.add(ptPoint.copy());
			ptPoint.coords[1]=Math.max(points.get(0).coords[1], points.get(1).coords[1]);
			controlPoints.add(ptPoint.copy());
			
			ptPoint=Point2D.plus(controlPoints.get(0), Point2D.multiply(Point2D.minus(controlPoints.get(2), controlPoints.get(0)),0.1));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(controlPoints.get(2), Point2D.multiply(Point2D.minus(controlPoints.get(0), controlPoints.get(2)),0.1));
			ctrlPoints.add(ptPoint.copy());
			
			ptPoint=Point2D.plus(controlPoints.get(1), Point2D.multiply(Point2D.minus(controlPoints.get(3), controlPoints.get(1)),0.1));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(controlPoints.get(3), Point2D.multiply(Point2D.minus(controlPoints.get(1), controlPoints.get(3)),0.1));
			ctrlPoints.add(ptPoint.copy());
			
			Point2D ptCenter[]=new Point2D[3];
			ptCenter[0]=GeoUtils.midpoint(controlPoints.get(0),controlPoints.get(1));
			ptCenter[2]=GeoUtils.midpoint(controlPoints.get(2),controlPoints.get(3));
			ptCenter[1]=GeoUtils.midpoint(ptCenter[0], ptCenter[2]);
			// The split middle line: each half runs between a side midpoint and the centre,
			// trimmed by a fifth at both ends.
			ptPoint=Point2D.plus(ptCenter[0], Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[0]), 0.2));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[0], ptCenter[1]), 0.2));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[2], ptCenter[1]), 0.2));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(ptCenter[2], Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[2]), 0.2));
			ctrlPoints.add(ptPoint.copy());
		}
		else if(24700==symbolId||combineId(2151102, 2013000000)==symbolId||combineId(2152500, 2013000000)==symbolId)
		{
			controlPoints.clear();
			double d_angle=90.0;
			Point2D ptPoint=new Point2D();
			// Builds each endpoint's pair of side offsets; the swap below regroups them into the
			// two parallels.
			for(int i=0; i<=1; i++)
			{
				ptPoint=Point2D.minus(points.get(i), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
				GeoUtils.rotatePointAbout(points.get(i), ptPoint, d_angle);
				controlPoints.add(ptPoint.copy());
				//关于端点的对称点
				ptPoint=Point2D.minus(Point2D.scaleOf(2.0, points.get(i)), ptPoint);
				controlPoints.add(ptPoint.copy());
			}
			controlPoints.get(1).swap(controlPoints.get(2));
			screenPoints.get(0).set(controlPoints.get(0));
			anchors[0] = GeoUtils.midpoint(points.get(0), points.get(1));
			sizes[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0);
			angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10,  points.get(1).coords[1]),points.get(0));
			angles[0]=180.0-angles[0];
			return true;
		}
		else if(24600==symbolId)
		{
			controlPoints.clear();
			double d_angle=90.0;
			double t=0.0;
			Point2D[] ptPoint={new Point2D(),new Point2D()};
			// Same tick walk as validate; values[0] must be above 0 for it to end.
			while(t<1.0)
			{
				t+=values.get(0);
				if(t<1.0)
				{
					ptPoint[0]=Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), t));
					ptPoint[1]=Point2D.minus(ptPoint[0], Point2D.multiply(Point2D.minus(ptPoint[0], points.get(0)), values.get(1)));
					GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
					controlPoints.add(ptPoint[0].copy());
					controlPoints.add(ptPoint[1].copy());
				}
			}
			if(controlPoints.size()>0)
				screenPoints.get(0).set(controlPoints.get(0));
			screenPoints.get(1).set(Point2D.minus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1))));
			GeoUtils.rotatePointAbout(points.get(1), screenPoints.get(1), d_angle);
			return true;
		}
		else if(24301==symbolId||combineId(2151103, 2013000000)==symbolId)
		{
			//控制点初始值的指定
			curve.clearPoints();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.insertPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			// Same as validate's branch, except that the delegate receives pPoint first.
			double d_polylinelen = curve.getPolylineLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0)) return true;
			final double INIT_INTERVAL = 5.293;
			final double INIT_HEIGHT = 1.588;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_interval = INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				values.set(1, d_ctrl_height*0.5/d_polylinelen);
				values.set(2, d_ctrl_interval/d_polylinelen);
			}
			else
			{
				d_ctrl_height = values.get(1) * d_polylinelen *2.0;
				d_ctrl_interval = values.get(2)*d_polylinelen;
			}

			controlPoints.clear();
			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			curve.pointAt(t,ptVertex[0]);
			// The marks pair up across the curve into controlPoints, and the first mark moves both
			// handles.
			while(t<getPointCount()-1)
			{
				t+=GeoConstants.STEP;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_interval)
				{
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					controlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}

					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
					controlPoints.add(ptPoint.copy());

					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			return true;
		}
		else if(22100==symbolId||combineId(2150100, 2013000000)==symbolId)
		{
			curve.clearPoints();
			int i1 = 0;
			for(i1 = 0; i1 < getPointCount(); i1++)
				curve.insertPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			controlPoints.clear();
			double d_polylinelen = curve.getPolylineLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0)) return true;
			final double INIT_HEIGHT = 2.733;
			final double INIT_INTERVAL = 17.079;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_interval = INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				values.set(0, d_ctrl_height/d_polylinelen);
				values.set(2, d_ctrl_interval/d_polylinelen);
			}
			else
			{
				d_ctrl_height = d_polylinelen*values.get(0);
				d_ctrl_interval = d_polylinelen*values.get(2);
			}
			double d_ctrl_offset = d_ctrl_height*0.4;
			double d_angle = 90.0;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0))
				d_angle = 360.0-d_angle;

			// A single pass, unlike validate's two: each step lays one tick and a partner
			// d_ctrl_offset further on, so controlPoints alternates between the two rows.
			boolean b_ctrl_found = false;
			// Handle 0 is placed half an interval along the curve, carrying the distance still
			// owed across short pieces.
			double d_ctrl_remains = d_ctrl_interval/2.0;
			for(i1 = 0; i1 < curve.getCurveCount(); i1++)
			{
				double d_bezierlen = curve.getSegmentLength(i1);
				if(!b_ctrl_found)
				{
					if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_bezierlen, d_ctrl_remains))
					{
						double d_t[]={0};
						Point2D pt_ctrl=new Point2D();
						Point2D pt_tan=new Point2D();
						curve.pointOnSegment(i1, d_ctrl_remains, d_t, pt_ctrl, pt_tan);
						screenPoints.get(0).set(pt_ctrl);
						b_ctrl_found = true;
					}
					else
					{
						d_ctrl_remains -= d_bezierlen;
					}
				}

				//生成符号控制点
				if(i1==0)
					d_bezierlen -= d_ctrl_interval*0.5;
				else
					d_bezierlen -= d_ctrl_interval;
				// Each piece loses half an interval (first piece) or a whole one (later pieces),
				// plus the offset; i_count is the whole intervals left and d_offset_per spreads
				// the rest. For a first piece of 100, interval 20 and height 5: 100 - 10 - 2 = 88,
				// so there are 4 intervals with 2 added to each.
				d_bezierlen -= d_ctrl_offset;
				int i_count = (int)(d_bezierlen/d_ctrl_interval);			//控制点个数计算
				double d_offset_per = (d_bezierlen-i_count*d_ctrl_interval)/i_count;
				double d_increase = 0.0;				//累计长度
				if(i1==0)
					d_increase += d_ctrl_interval*0.5;
				else
					d_increase += d_ctrl_interval;
				//最后一段曲线不生成末尾的控制点
				for(int j = 0; j <= i_count && (j != i_count || i1 != curve.getCurveCount()-1); j++)
				{
					// With that piece as the only one, ticks sit at 10, 32, 54 and 76, and the
					// fifth, at 98, is skipped.
					if(j != 0)
						d_increase += d_ctrl_interval+d_offset_per;
					Point2D pt_cur=new Point2D();
					Point2D pt_tan=new Point2D();
					double d_t[]={0};
					curve.pointOnSegment(i1, d_increase, d_t, pt_cur, pt_tan);
					Point2D pt_point1 = pt_cur.copy();
					Point2D pt_point2 = pt_cur.copy();
					pt_point2.coords[0] += d_ctrl_height;
					//求角度
					double d_rotate = tangentAngle(pt_tan);
					d_rotate += d_angle;
					//旋转坐标
					GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
					controlPoints.add(pt_point1.copy());
					controlPoints.add(pt_point2.copy());
					if(i1 == 0 && j == 0)
					{
						// Handle 1 is the tip of the very first tick.
						screenPoints.get(1).set(pt_point2);
					}

					// The partner tick has the same height and side and sits d_ctrl_offset further
					// along.
					curve.pointOnSegment(i1, d_increase+d_ctrl_offset, d_t, pt_cur, pt_tan);
					pt_point1 = pt_cur.copy();
					pt_point2 = pt_cur.copy();
					pt_point2.coords[0] += d_ctrl_height;
					d_rotate = tangentAngle(pt_tan);
					d_rotate += d_angle;
					GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
					controlPoints.add(pt_point1.copy());
					controlPoints.add(pt_point2.copy());
				}
			}
			return true;
		}
		else if(23700==symbolId)
		{
			curve.clearPoints();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.insertPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			controlPoints.clear();
			double d_polylinelen = curve.getPolylineLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0)) return true;
			final double INIT_INTERVAL = 4.234;
			final double INIT_HEIGHT = 2.118;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_interval = INIT_INTERVAL*drawAttr.size*drawAttr.unitScale;
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				values.set(0, d_ctrl_height/d_polylinelen);
				values.set(2, d_ctrl_interval/d_polylinelen);
			}
			else
			{
				d_ctrl_height = d_polylinelen*values.get(0);
				d_ctrl_interval = d_polylinelen*values.get(2);
			}

			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			int i_index=0;
			boolean b_setCtrl=false;
			double d_angle=90.0;
			// values[1] equal to 1 turns the ticks by -90, as in validate.
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1))
				d_angle=-90.0;
			curve.pointAt(t,ptVertex[0]);
			while(t<getPointCount()-1)
			{
				t+=GeoConstants.STEP;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//半个间距处生成短线，整个间距处生成长线
				if((int)d_len>=(int)(d_ctrl_interval/2.0)&&i_index==0)
				{
					// Same short-then-long rule as validate; d_len is kept after the short tick,
					// so spacing counts from the last long one.
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/2.0/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					controlPoints.add(ptVertex[1].copy());
					controlPoints.add(ptPoint.copy());
					i_index++;
				}
				else if((int)d_len>=(int)d_ctrl_interval+d_ctrl_height/4.0)
				{
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					controlPoints.add(ptVertex[1].copy());
					controlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}
					i_index=0;
					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			return true;
		}
		else if(23100==symbolId||23101==symbolId||23102==symbolId||23200==symbolId||23201==symbolId||23400==symbolId
				||combineId(2150700, 2013000000)==symbolId||combineId(2150701, 2013000000)==symbolId||combineId(2150702, 2013000000)==symbolId
				||combineId(2150703, 2013000000)==symbolId||combineId(2150704, 2013000000)==symbolId||combineId(2150705, 2013000000)==symbolId)
		{
			curve.clearPoints();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.insertPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			ctrlPoints.clear();
			auxPoints.clear();
			double d_polyline_len = curve.getPolylineLength(-1);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0.0))
				return true;
			final double INIT_HEIGHT = 2.646;
			final double INIT_LEN	 = 3.969;

			double d_ctrl_len = d_polyline_len*values.get(2);
			double d_ctrl_height = d_polyline_len*values.get(0)*2.0;

			if(getMode()==0)
			{
				d_ctrl_height = INIT_HEIGHT*drawAttr.size*drawAttr.unitScale;
				d_ctrl_len = INIT_LEN*drawAttr.size*drawAttr.unitScale;
				values.set(0, d_ctrl_height/d_polyline_len/2.0);
				values.set(2, d_ctrl_len/d_polyline_len);
			}

			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0))
				d_angle=-90.0;

			//起点处的控制点
			ptVertex[0]=points.get(0);
			// The first corner comes from the direction to parameter 0.01, scaled to the full
			// height and turned to the side; a zero first step returns false.
			curve.pointAt(0.01,ptVertex[1]);
			double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
				return false;
			ptPoint=Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1], ptVertex[0]),d_ctrl_height/d_point_dist));
			GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, d_angle);
			screenPoints.get(1).set(ptPoint);
			ctrlPoints.add(ptPoint.copy());

			curve.pointAt(t,ptVertex[0]);
			// Inclusive bound, as in validate, so one more sample runs at the last index.
			while(t<=getPointCount()-1)
			{
				t+=GeoConstants.STEP;
				curve.pointAt(t,ptVertex[1]);
				d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_len)
				{
					//控制点交替位于曲线两侧
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					d_angle=360.0-d_angle;
					ctrlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						b_setCtrl=true;
					}
					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}

			Point2D[] pt={new Point2D(),new Point2D()};
			if(23100==symbolId||combineId(2150702, 2013000000)==symbolId)
			{
				// Three bars per leg, 10 long and 4 apart for a leg of 40, as in validate.
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					auxPoints.add(pt[0].copy());
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					auxPoints.add(pt[1].copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ptVertex[0]), 5.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ptVertex[0]), 5.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23101==symbolId||combineId(2150701, 2013000000)==symbolId)
			{
				// Two bars per leg, a tenth of the half-leg either side of the midpoint.
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ptVertex[0]), 10.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ptVertex[0]), 10.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23102==symbolId||combineId(2150700, 2013000000)==symbolId)
			{
				// Only the centre bar, two points per leg.
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					auxPoints.add(pt[0].copy());
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					auxPoints.add(pt[1].copy());
				}
			}
			else if(23200==symbolId||combineId(2150703, 2013000000)==symbolId)
			{
				// Crossing strokes at each inner corner, so at least three corners are needed.
				for(int i1 = 0; i1 < ctrlPoints.size()-2 && ctrlPoints.size() > 2; i1++)
				{
					d_angle=GeoUtils.arcAngle(ctrlPoints.get(i1+1), ctrlPoints.get(i1), ctrlPoints.get(i1+2));
					ptPoint=Point2D.plus(ctrlPoints.get(i1+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i1+2), ctrlPoints.get(i1+1)), 4.0));
					if(d_angle>180.0)
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, 360.0-(360.0-d_angle)/4.0);
					else
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, d_angle/4.0);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.minus(Point2D.scaleOf(2.0, ctrlPoints.get(i1+1)), ptPoint);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(ctrlPoints.get(i1+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ctrlPoints.get(i1+1)), 4.0));
					if(d_angle>180.0)
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, (360.0-d_angle)/4.0);
					else
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, 360.0-d_angle/4.0);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.minus(Point2D.scaleOf(2.0, ctrlPoints.get(i1+1)), ptPoint);
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23201==symbolId||combineId(2150704, 2013000000)==symbolId)
			{
				// Forced to 90 so every chevron opens on the same side.
				d_angle=90.0;
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ptVertex[0]), 8.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					auxPoints.add(pt[1].copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ptVertex[0]), 8.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23400==symbolId||combineId(2150705, 2013000000)==symbolId)
			{
				// Every other leg gets four points, starting a third of the way along it.
				d_angle=120.0;
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1+=2)
				{
					ptVertex[0]=Point2D.plus(ctrlPoints.get(i1), Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ctrlPoints.get(i1)), 3.0));
					auxPoints.add(ptVertex[0].copy());
					ptVertex[1]=ctrlPoints.get(i1).copy();
					GeoUtils.rotatePointAbout(ptVertex[0], ptVertex[1], d_angle);
					auxPoints.add(ptVertex[1].copy());
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[1], ptVertex[0]), 2.0));
					ptPoint=Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1], ptVertex[0]), Math.sqrt(2.0)/2.0));
					GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, 45.0);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(ptPoint, Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			return true;
		}
		// Ids with no branch, and 25100 after its rebuild, end here with true.
		return true;
	}
	
}
