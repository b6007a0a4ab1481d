/*
 * Builds and draws a circle from two points or a rotated ellipse from three, always centred on the
 * first point. buildPath turns the points into an Android Path that drawBody strokes through the
 * inherited draw and that computeBoundingBox measures, so drawing and bounds follow the same
 * geometry. drawBody then sets anchors[0] and offsets[0], which drawLabel reads, so the label
 * depends on drawBody having run first.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.gis.line.LineSymbol;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

// 2点圆 / 3点可旋转椭圆
public class EllipseArc extends LineSymbol {

	public EllipseArc() {
		lineInfo.maxPointCount = 3;
		lineInfo.minPointCount = 2;
		lineInfo.subSymbolCount = 1;
        lineInfo.canFill = true;
		this.applyStyle(0, false);
	}

	@Override
	public void applyStyle(int iPointCount, boolean bClosed) {
		this.reset();
		// Only symbol 25200 gets extra values, three of them, each starting at 0.0, added after
		// reset().
		if (symbolId == 25200)
		{
			this.values.add(0.0);
			this.values.add(0.0);
			this.values.add(0.0);
		}
	}

	@Override
	public boolean validate() {
		return true;

	}

	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		Path path = new Path();
		buildPath(path);

		draw(pGraphics, path, true, 0);

		// Needs at least two points, since points.get(1) is read without a check; centre (0,0) and
		// second point (0,5) give a label offset of 0.8 × 5 = 4 to the right.
		anchors[0] = this.points.get(0).copy();
		offsets[0] = GeoUtils.distance(this.points.get(0), this.points.get(1)) * 0.8;

		drawLabel(pGraphics, this.getDrawAttr().label);
		return true;
	}

	/**
	 * Draws szText (nothing when it is null or empty) at anchors[0] moved right by offsets[0], in
	 * the line colour.
	 */
	public boolean drawLabel(Canvas pGraphics, String szText) {
		if (szText == null || szText.isEmpty())
			return false;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// OR-ing in 0xff000000 forces full alpha, so the label is opaque whatever alpha
		// drawAttr.color holds.
		paint.setColor(0xff000000 | drawAttr.color);
		pGraphics.drawText(szText, (float) (anchors[0].coords[0] + offsets[0]), (float) anchors[0].coords[1], paint);
		return true;
	}

	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
		Path path = new Path();
		if (buildPath(path)) {
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);

			dLeft[0] = bounds.left;
			dTop[0] = bounds.top;
			dRight[0] = bounds.right;
			dBottom[0] = bounds.bottom;
			return true;
		}

		return false;
	}
	
	public boolean buildPath(Path path)
	{
		if (this.getPointCount() == 2) {
			double dRadius = GeoUtils.distance(this.points.get(0), this.points.get(1));
			RectF rect = new RectF();

			rect.left = (float) (this.points.get(0).coords[0] - dRadius);
			rect.top = (float) (this.points.get(0).coords[1] - dRadius);
			rect.right = (float) (this.points.get(0).coords[0] + dRadius);
			rect.bottom = (float) (this.points.get(0).coords[1] + dRadius);
			path.addOval(rect, Path.Direction.CCW);
		} else if (this.getPointCount() == 3) {
			// The second point sets the vertical semi-axis and the third the horizontal one, both
			// measured before rotation.
			double dYRadius = GeoUtils.distance(this.points.get(0), this.points.get(1));
			double dXRadius = GeoUtils.distance(this.points.get(0), this.points.get(2));
			// Angle between a horizontal reference ray (a point 10 units right of the centre) and
			// the third point; the axis-aligned oval is then rotated by the negated angle about
			// the centre.
			double d_angle = GeoUtils.arcAngle(this.points.get(0), new Point2D(this.points.get(0).coords[0] + 10,
					this.points.get(0).coords[1]), this.points.get(2));

			RectF rect = new RectF();
			rect.left = (float) (this.points.get(0).coords[0] - dXRadius);
			rect.top = (float) (this.points.get(0).coords[1] - dYRadius);
			rect.right = (float) (this.points.get(0).coords[0] + dXRadius);
			rect.bottom = (float) (this.points.get(0).coords[1] + dYRadius);
			path.addOval(rect, Path.Direction.CCW);

			Matrix matrix = new Matrix();
			matrix.setRotate((float) (-d_angle), (float) this.points.get(0).coords[0], (float) this.points.get(0).coords[1]);
			path.transform(matrix);
		}
		
		// Any other point count leaves the path untouched but still returns true.
		return true;
	}	
}
