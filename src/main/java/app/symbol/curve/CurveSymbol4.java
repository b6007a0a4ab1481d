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

/**
 * Line symbol whose shape depends on symbolId; each id, short or combined, must be matched in both
 * applyStyle and drawBody for its values and drawing to agree.
 */
public class CurveSymbol4 extends LineSymbol
{
	public CurveSymbol4()
	{
		lineInfo.minLevel = 2;
		curve = null;
		curveFitter = null;
		// applyStyle ignores both arguments; it is called here so that a fresh symbol already
		// carries the values for its symbolId.
		applyStyle(0, false);
	}

	/** 平滑曲线 */
	private BezierPolyline curve;
	private OffsetPolyline curveFitter;

	/**
	 * Read as whole outlines or pairs by most branches; ctrlPoints and auxPoints hold the derived
	 * marks some branches draw.
	 */
	private Vector<Point2D> controlPoints = new Vector<Point2D>();
	private Vector<Point2D> ctrlPoints = new Vector<Point2D>();// 控制点
	private Vector<Point2D> auxPoints = new Vector<Point2D>();// 辅助点

	@Override
	public void applyStyle(int iPointCount, boolean bClosed)
	{
		// Runs before the branches below, which only append to values and screenPoints, so
		// repeated calls do not stack entries from earlier styles.
		reset();

		// Every symbol is matched by a short id or by its GM_CombinedId pair, and both spellings
		// must stay listed together.
		if (24400 == symbolId
				|| GM_CombinedId(2151101, 2013000000) == symbolId)
		{
			values.add(0.4);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			// The curve is created once and kept across later calls; only ids whose drawBody
			// branch draws through curve create it.
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (23900 == symbolId
				|| GM_CombinedId(2150900, 2013000000) == symbolId)
		{
			values.add(0.2);
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (23500 == symbolId
				|| GM_CombinedId(2150800, 2013000000) == symbolId)
		{
			values.add(0.1);
			values.add(1.0);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (23300 == symbolId
				|| GM_CombinedId(2150706, 2013000000) == symbolId)
		{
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
			values.add(0.2);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			lineInfo.drawMode = 1;
			drawAttr.replacementId = 25800;
		}
		else if (28100 == symbolId)
		{
			values.add(0.2);
			values.add(0.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (26104 == symbolId)
		{
			values.add(0.2);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (25500 == symbolId || 25400 == symbolId || 25100 == symbolId)
		{

		}
		else if (24700 == symbolId
				|| GM_CombinedId(2151102, 2013000000) == symbolId
				|| GM_CombinedId(2152500, 2013000000) == symbolId)
		{
			values.add(0.2);
			values.add(0.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			lineInfo.drawMode = 1;
			drawAttr.replacementId = 13100;
		}
		else if (24600 == symbolId)
		{
			values.add(0.2);
			values.add(0.5);
			values.add(1.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
		}
		else if (23100 == symbolId
				|| GM_CombinedId(2150702, 2013000000) == symbolId
				|| 23101 == symbolId
				|| GM_CombinedId(2150701, 2013000000) == symbolId
				|| 23102 == symbolId
				|| GM_CombinedId(2150700, 2013000000) == symbolId
				|| 23200 == symbolId
				|| GM_CombinedId(2150703, 2013000000) == symbolId
				|| 23201 == symbolId
				|| GM_CombinedId(2150704, 2013000000) == symbolId
				|| 23400 == symbolId
				|| GM_CombinedId(2150705, 2013000000) == symbolId)
		{
			values.add(0.2);
			values.add(1.0);
			values.add(0.1);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (22100 == symbolId
				|| GM_CombinedId(2150100, 2013000000) == symbolId
				|| 23700 == symbolId)
		{
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			if (curve == null)
				curve = new BezierPolyline();
		}
		else if (24300 == symbolId
				|| GM_CombinedId(2151100, 2013000000) == symbolId
				|| 24301 == symbolId
				|| GM_CombinedId(2151103, 2013000000) == symbolId)
		{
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
		int i_color = drawAttr.color;
		int i, n;
		// Transparency is a percentage turned into an alpha byte: 0 gives 255 (opaque), 100 gives
		// 0, and 40 gives 60 * 255 / 100 = 153.
		int i_alpha = GT_GeoArithmetic.GM_ROUND(
				(100 - drawAttr.transparency) * 255 / 100);
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		// Shift and mask bind tighter than OR, so this is (alpha << 24) | (color & 0xffffff): the
		// color's own alpha byte is dropped and replaced by the one derived from transparency.
		pen.setColor(i_alpha << 24 | i_color & 0xffffff);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth((float) drawAttr.width);

		if (24400 == symbolId
				|| GM_CombinedId(2151101, 2013000000) == symbolId)
		{
			if (curve != null)
			{
				curve.buildCurves(getDrawAttr());
				curve.drawBody(pGraphics, false);
			}

			n = controlPoints.size();
			double d_curelen = curve.getLength(-1);

			// 圆的半径按曲线长度比例计算
			for (i = 0; i < n; i++)
			{
				// Radius is half of values[1] times the curve length; for this symbol values[1] is
				// 0.1, so a curve 200 long gives circles of radius 10.
				double dRadius = d_curelen * values.get(1) / 2.0;
				pGraphics.drawCircle((float) controlPoints.get(i).coords[0],
						(float) controlPoints.get(i).coords[1],
						(float) dRadius, pen);
			}

			return true;
		}
		else if (24300 == symbolId
				|| GM_CombinedId(2151100, 2013000000) == symbolId)
		{
			// Drawing needs at least lineInfo.minLevel points (2, set in the constructor); with
			// fewer, control falls to the final return without drawing anything.
			if (getPointCount() >= lineInfo.minLevel)
			{
				if (curve != null)
				{
					curve.buildCurves(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				int i_count = ctrlPoints.size();

				// Points are joined in pairs; the i_count - 1 bound skips an odd last point, so 5
				// points give segments 0-1 and 2-3.
				for (i = 0; i < i_count - 1; i += 2)
					GeoUtils.drawLine(pGraphics, pen, ctrlPoints.get(i),
							ctrlPoints.get(i + 1));

				return true;
			}
		}
		else if (23900 == symbolId
				|| GM_CombinedId(2150900, 2013000000) == symbolId)
		{
			if (curveFitter != null)
			{
				curveFitter.buildCurves(getDrawAttr());
				curveFitter.drawBody(pGraphics, false);
			}

			n = 0;
			Paint brush = new Paint();
			brush.setAntiAlias(true);
			brush.setColor(i_alpha << 24 | i_color & 0xffffff);
			brush.setStyle(Paint.Style.FILL_AND_STROKE);
			brush.setStrokeWidth((float) drawAttr.width);
			Path pathtemp = new Path();
			// 每三个控制点组成一个填充三角形
			while (n < ctrlPoints.size())
			{
				pathtemp.reset();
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
				|| GM_CombinedId(2150800, 2013000000) == symbolId)
		{
			int i_count = ctrlPoints.size();

			Path path = new Path();
			// Pairs are read without a bound check on i + 1, so ctrlPoints must hold an even
			// number of points.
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
				|| GM_CombinedId(2150706, 2013000000) == symbolId)
		{
			// 每四个辅助点组成一段三次贝塞尔曲线
			Path path = new Path();
			int i_count = auxPoints.size();
			// The bound i_count - 3 drops a trailing group of one to three points; 10 aux points
			// give two Bezier segments.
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
			if (getPointCount() >= lineInfo.minLevel)
			{
				int i_count = controlPoints.size();
				Path path = new Path();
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
			// Four control points give two crossing strokes, 0 to 2 and 1 to 3; the ctrlPoints
			// polyline that follows uses the plain pen rather than draw().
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
				path.moveTo((float) ctrlPoints.get(0).coords[0],
						(float) ctrlPoints.get(0).coords[1]);
				for (i = 1; i < ctrlPoints.size(); i++)
				{
					path.lineTo((float) ctrlPoints.get(i).coords[0],
							(float) ctrlPoints.get(i).coords[1]);
				}
				pGraphics.drawPath(path, pen);

				drawSymbols(pGraphics, drawAttr.symbolSize);

				return true;
			}
		}
		else if (28100 == symbolId)
		{
			if (controlPoints.size() == 4)
			{
				float[] d_dash = new float[2];
				d_dash[0] = 10;
				d_dash[1] = 5;
				// Dash of 10 on and 5 off, phase 1; only the first segment is dashed, the second
				// goes through draw().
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
			Path path = new Path();
			int i_count = points.size();
			path.moveTo((float) points.get(0).coords[0],
					(float) points.get(0).coords[1]);
			for (i = 1; i < i_count; i++)
				path.lineTo((float) points.get(i).coords[0],
						(float) points.get(i).coords[1]);

			draw(pGraphics, path, true, 0);

			// Uses points.get(1), so points needs at least two entries here: the first point is
			// tied to control points 0 and 1, the second to 2 and 3.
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
			path.moveTo((float) controlPoints.get(0).coords[0],
					(float) controlPoints.get(0).coords[1]);
			for (i = 1; i < i_count; i++)
				path.lineTo((float) controlPoints.get(i).coords[0],
						(float) controlPoints.get(i).coords[1]);

			// Needs at least four control points; joins the midpoint of edge 0-1 to the midpoint
			// of edge 2-3. Unlike most branches, this one does not check minLevel.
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
			if (getPointCount() >= lineInfo.minLevel)
			{
				Path path = new Path();
				int i_count = controlPoints.size();
				path.moveTo((float) controlPoints.get(0).coords[0],
						(float) controlPoints.get(0).coords[1]);

				// 前四个点为外框，其余点两两成线
				for (i = 1; i < 4; i++)
					path.lineTo((float) controlPoints.get(i).coords[0],
							(float) controlPoints.get(i).coords[1]);
				path.close();
				// Points after the first four are joined pairwise with the plain pen before the
				// frame is drawn, so the frame is painted over them; the remainder must be even.
				for (i = 4; i < i_count; i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				draw(pGraphics, path, true, 0);
				return true;
			}
		}
		else if (24700 == symbolId
				|| GM_CombinedId(2151102, 2013000000) == symbolId
				|| GM_CombinedId(2152500, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minLevel)
			{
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

				drawSymbols(pGraphics, drawAttr.symbolSize);

				return true;
			}
		}
		else if (24600 == symbolId)
		{
			if (getPointCount() >= lineInfo.minLevel)
			{
				Path path = new Path();
				path.moveTo((float) points.get(0).coords[0],
						(float) points.get(0).coords[1]);
				path.lineTo((float) points.get(1).coords[0],
						(float) points.get(1).coords[1]);
				// screenPoints has two entries only because applyStyle adds two for 24600; the
				// triangle closes through the second one.
				path.lineTo((float) screenPoints.get(1).coords[0],
						(float) screenPoints.get(1).coords[1]);
				path.close();
				draw(pGraphics, path, true, 0);

				for (i = 0; i < controlPoints.size(); i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				return true;
			}
		}
		else if (24301 == symbolId
				|| GM_CombinedId(2151103, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minLevel)
			{
				if (curve != null)
				{
					curve.buildCurves(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				// Cross strokes are three times the body width, while 22100 below halves it
				// instead.
				pen.setStrokeWidth(pen.getStrokeWidth() * 3.0f);

				for (i = 0; i < controlPoints.size(); i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				return true;
			}
		}
		else if (22100 == symbolId
				|| GM_CombinedId(2150100, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minLevel)
			{
				if (curve != null)
				{
					curve.buildCurves(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				pen.setStrokeWidth(pen.getStrokeWidth() / 2.0f);

				for (i = 0; i < controlPoints.size(); i += 2)
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i),
							controlPoints.get(i + 1));

				return true;
			}
		}
		else if (23700 == symbolId)
		{
			if (getPointCount() >= lineInfo.minLevel)
			{
				if (curve != null)
				{
					curve.buildCurves(getDrawAttr());
					curve.drawBody(pGraphics, false);
				}

				// 每组四个点：后两点为粗线，前两点为细线
				i = 0;
				int i_count = controlPoints.size();
				for (; i < i_count - 3; i += 4)
				{
					GeoUtils.drawLine(pGraphics, pen, controlPoints.get(i + 2),
							controlPoints.get(i + 3));
				}

				i = 0;
				// The thick pass must run first, because the width is halved in place for the thin
				// pass: width 4 draws points 2-3 of each group at 4, then points 0-1 at 2.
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
				|| GM_CombinedId(2150702, 2013000000) == symbolId
				|| 23101 == symbolId
				|| GM_CombinedId(2150701, 2013000000) == symbolId
				|| 23102 == symbolId
				|| GM_CombinedId(2150700, 2013000000) == symbolId
				|| 23200 == symbolId
				|| GM_CombinedId(2150703, 2013000000) == symbolId
				|| 23201 == symbolId
				|| GM_CombinedId(2150704, 2013000000) == symbolId
				|| 23400 == symbolId
				|| GM_CombinedId(2150705, 2013000000) == symbolId)
		{
			if (getPointCount() >= lineInfo.minLevel)
			{
				Path path = new Path();
				int i_count = ctrlPoints.size();

				path.moveTo((float) ctrlPoints.get(0).coords[0],
						(float) ctrlPoints.get(0).coords[1]);
				for (i = 1; i < i_count; i++)
				{
					path.lineTo((float) ctrlPoints.get(i).coords[0],
							(float) ctrlPoints.get(i).coords[1]);
				}

				draw(pGraphics, path, true, 0);

				// The index is reused from the polyline loop and must restart at zero for the aux
				// point groups.
				i = 0;

				i_count = auxPoints.size();

				// 按符号类型把辅助点两点、三点或四点一组连成折线
				if (23100 == symbolId
						|| GM_CombinedId(2150700, 2013000000) == symbolId
						|| 23101 == symbolId
						|| GM_CombinedId(2150701, 2013000000) == symbolId
						|| 23102 == symbolId
						|| GM_CombinedId(2150702, 2013000000) == symbolId
						|| 23200 == symbolId
						|| GM_CombinedId(2150703, 2013000000) == symbolId)
				{
					for (; i < i_count - 1; i += 2)
					{
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i),
								auxPoints.get(i + 1));
					}
				}
				else if (23201 == symbolId
						|| GM_CombinedId(2150704, 2013000000) == symbolId)
				{
					for (; i < i_count - 2; i += 3)
					{
						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i),
								auxPoints.get(i + 1));

						GeoUtils.drawLine(pGraphics, pen, auxPoints.get(i + 1),
								auxPoints.get(i + 2));
					}
				}
				else if (23400 == symbolId
						|| GM_CombinedId(2150705, 2013000000) == symbolId)
				{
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

		// Reached both after drawing and when nothing was drawn (too few points, wrong control
		// point count, or an id with no branch), so callers cannot tell these apart by the result.
		return true;
	}
	
}
