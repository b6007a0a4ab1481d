/*
 * Builds and draws a tapered, curved arrow from a polyline. Its first two points are the ends of
 * the base, and the later points run to the tip. validate() turns those points into three results:
 * width-tapered cubic segments for both sides, five head points, and the edit handles in
 * screenPoints. drawBody() then strokes, and optionally fills, an outline that appendCurvePath(),
 * appendSplinePath() or appendHeadPath() assembles from those results. acceptPoint() turns a
 * dragged handle back into the head size and ratios kept in values, which validate() reads again
 * when getMode() is 1. applyStyle() must have sized values and screenPoints for the current
 * symbolId first, because validate() and acceptPoint() write into fixed indexes.
 */
package app.graphics.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

import app.symbol.render.Vector3D;
import app.draw.shape.BezierPolyline;
import app.draw.shape.SegmentedCurve;
import app.geometry.BoundingBox;
import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.Vector;

public class BezierArrow extends LineSymbol {
	/**
	 * Head outline written by validate(): index 0 is the inner neck point, 1 the inner wing, 2 the
	 * tip, 3 the outer wing and 4 the outer neck point; the outline builders draw straight lines
	 * through 1, 2 and 3.
	 */
	private Point2D[] controlPoints = {new Point2D(), new Point2D(), new Point2D(), new Point2D(), new Point2D() };
	/**
	 * Cubic segments of one side, each holding start, two handles and end; validate() stores them
	 * from base to neck, so each segment's end equals the next one's start, which the path
	 * builders rely on when they emit that shared point once.
	 */
	private Vector<ControlPoints> leftCurves = new Vector<>();
	/**
	 * Cubic segments of the other side, stored from the neck back to the base so an outline can
	 * run left side, head, then this side without reversing anything.
	 */
	private Vector<ControlPoints> rightCurves = new Vector<>();
	private BezierPolyline pathSampler; 	// samples the centre line from the middle of the base to the tip

	public BezierArrow() {
		// Two points are enough: validate() then builds nothing and every outline builder draws a
		// single straight segment.
		lineInfo.minPointCount = 2;
		lineInfo.maxPointCount = 30;
		lineInfo.canFill =true;

		drawAttr.closed = false;
		pathSampler = null;
		// Sizes values and screenPoints so validate() and acceptPoint() can index them before any
		// other style call.
		applyStyle(0, false);
	}

	/**
	 * Resets the symbol, then lays out per-id storage: four values and three handles for every id.
	 * Ids 40401 and 40406 also get a fifth value of 0.1, a fourth handle and a new BezierPolyline
	 * for sampling the centre line. Id 40407 gets two extra values. iPointCount and bClosed are
	 * not read.
	 */
	@Override
	public void applyStyle(int iPointCount, boolean bClosed) {
		int i;
		reset();

		// Indexes 0 to 3 hold At_l / LineLen, r_jt, r_rt and r_rwt as validate() and acceptPoint()
		// use them; validate() overwrites these zeros in mode 0.
		for (i = 0; i < 4; i++) values.add(0.0);

		if (symbolId == 40410
				|| symbolId == 40411
				|| symbolId == 54) {
			// validate() places three handles for every id, and the two-point outline reads two.
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
		} else {
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));
			screenPoints.add(new Point2D(0.0F, 0.0F));

			if (symbolId == 40409
					|| symbolId == 40410
					|| symbolId == 40411
					|| symbolId == 54) {
				lineInfo.minPointCount = 2;
			}

			if (symbolId == 40401 || symbolId == 40406) {
				// Index 4 is handle 3's position as a share of the polyline length; validate()
				// sets it back to 0.1 in mode 0.
				values.add(0.1);
				// Handle 3, placed on the sampled centre line by validate() and read back by
				// acceptPoint().
				screenPoints.add(new Point2D(0.0F, 0.0F));
				if (pathSampler != null) {
					pathSampler.reset2();
					pathSampler = null;
				}
				pathSampler = new BezierPolyline();
			}

			if (symbolId == 40407) {
				values.add(0.0);
				values.add(0.0);
			}
		}
	}

	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		// Flips gradientFillType between 0 and 1 on each draw (0 becomes 1, 1 becomes 0); types 2
		// and above are left alone.
		if (drawAttr.gradientFillType < 2)
			drawAttr.gradientFillType = (drawAttr.gradientFillType + 1) % 2;

		getPointCount();

		// Id 40409 is always solid-filled in its line colour and transparency, whatever fill was
		// set before.
		if (symbolId == 40409) {
			drawAttr.fillType = 1;
			drawAttr.solidFillColor = drawAttr.color;
			drawAttr.solidFillColorOpacity = drawAttr.transparency;
		}

		// 绘制填充
		if ( drawAttr.fillType != 0) {
			// save properties that must be overridden
			int i_linetype = drawAttr.lineStyle;
			// draw() sees lineStyle 0 during the fill pass; the saved style is restored afterwards
			// so the border pass still uses it.
			drawAttr.lineStyle = 0;

			Path path_fill = new Path();
			// Only id 40400 can take the head outline, and only while combineId(3030300,
			// 2013000000) differs from it; every other fill uses the curve outline.
			if (symbolId == 40400
					&& combineId(3030300, 2013000000) != symbolId) {
				appendHeadPath(path_fill);
			} else {
				appendCurvePath(path_fill);
			}
			draw(pGraphics, path_fill, false, 0);

			// restore properties
			drawAttr.lineStyle = i_linetype;
		}

		// 绘制线
		int i_filltype = drawAttr.fillType;
		// The border is drawn with fillType 0 so draw() adds no fill; the saved fill type is put
		// back after it.
		drawAttr.fillType = 0;
		Path path_border = new Path();
		// lineStyle 2 uses the ratio-split outline of appendSplinePath(); any other style traces
		// the full curve outline.
		if (drawAttr.lineStyle != 2) {
			appendCurvePath(path_border);
		} else {
			appendSplinePath(path_border);
		}

		draw(pGraphics, path_border, false, 0);
		drawAttr.fillType = i_filltype; // 恢复
		return true;
	}

	// outline of the arrow: left curve, head and right curve, the curves split by ratio lists
	boolean appendSplinePath(Path path) {
		// With two points it draws only the segment between input points 0 and 1, not between the
		// handles the other builders use. startfalg is a one-element box shared with
		// appendRatioSegments(), so each piece knows whether the path still needs its moveTo. It
		// returns false when either side's segments cannot be loaded into a SegmentedCurve.
		int iPointCount = getPointCount();
		if (iPointCount == 2)
		{
			path.moveTo((float) points.get(0).coords[0], (float) points.get(0).coords[1]);
			path.lineTo((float) points.get(1).coords[0], (float) points.get(1).coords[1]);
			return true;
		}

		boolean[] startfalg = new boolean[]{true};
		SegmentedCurve c_bspline_left = new SegmentedCurve();
		if (!c_bspline_left.setCurves(leftCurves))
			return false;
		// For 40401 and 40406 the outline begins at handle 3 on the centre line and joins the
		// start of the first left segment, which is a base corner.
		if (symbolId == 40401 || symbolId == 40406) {
			Point2D pt1 = new Point2D();
			Point2D pt2 = new Point2D();
			Point2D pt3 = new Point2D();
			Point2D pt4 = new Point2D();
			c_bspline_left.getCurvePoints(0, pt1, pt2, pt3, pt4);
			if (startfalg[0]) {
				startfalg[0] = false;
				path.moveTo((float) screenPoints.get(3).coords[0], (float) screenPoints.get(3).coords[1]);
			} else {
				path.lineTo((float) screenPoints.get(3).coords[0], (float) screenPoints.get(3).coords[1]);
			}
			path.lineTo((float) pt1.coords[0], (float) pt1.coords[1]);
		}
		// The same five ratios go to the right side in mirrored order (2.5, 0.4, 3.5, 0.5, 4.5),
		// matching rightCurves running from the neck to the base while leftCurves runs from the
		// base to the neck.
		Vector<Double> v_ratio = new Vector<>();
		v_ratio.add(4.5);
		v_ratio.add(0.5);
		v_ratio.add(3.5);
		v_ratio.add(0.4);
		v_ratio.add(2.5);
		if (!c_bspline_left.appendRatioSegments(path, v_ratio, startfalg))
			return false;
		// After the left side the outline runs straight through the inner wing, the tip and the
		// outer wing.
		if (startfalg[0]) {
			startfalg[0] = false;
			path.moveTo((float) controlPoints[1].coords[0], (float) controlPoints[1].coords[1]);
		} else {
			path.lineTo((float) controlPoints[1].coords[0], (float) controlPoints[1].coords[1]);
		}
		path.lineTo((float) controlPoints[2].coords[0], (float) controlPoints[2].coords[1]);
		path.lineTo((float) controlPoints[3].coords[0], (float) controlPoints[3].coords[1]);
		SegmentedCurve c_bspline_right = new SegmentedCurve();
		if (!c_bspline_right.setCurves(rightCurves))
			return false;
		v_ratio.clear();
		v_ratio.add(2.5);
		v_ratio.add(0.4);
		v_ratio.add(3.5);
		v_ratio.add(0.5);
		v_ratio.add(4.5);
		if (!c_bspline_right.appendRatioSegments(path, v_ratio, startfalg))
			return false;
		// Returns from the end of the last right segment, the other base corner, to handle 3 and
		// closes the contour.
		if (symbolId == 40401 || symbolId == 40406) {
			Point2D pt1 = new Point2D();
			Point2D pt2 = new Point2D();
			Point2D pt3 = new Point2D();
			Point2D pt4 = new Point2D();
			c_bspline_right.getCurvePoints(c_bspline_right.getSegmentCount() - 1, pt1, pt2, pt3, pt4);
			if (startfalg[0]) {
				startfalg[0] = false;
				path.moveTo((float) pt4.coords[0], (float) pt4.coords[1]);
			} else {
				path.lineTo((float) pt4.coords[0], (float) pt4.coords[1]);
			}
			path.lineTo((float) screenPoints.get(3).coords[0], (float) screenPoints.get(3).coords[1]);
			path.close();
		}
		return true;
	}

	/**
	 * Traces the full outline in one contour: a cubic chain along leftCurves from base to neck,
	 * straight lines through the head, then a cubic chain along rightCurves back to the base. With
	 * two points it draws only the line between handles 0 and 1. Each chain is flattened into 3n +
	 * 1 points for n segments: every segment adds its start and two handles, and the last one also
	 * adds its end. Always returns true.
	 */
	public boolean appendCurvePath(Path path) {
		int iPointCount = getPointCount();
		if (iPointCount == 2)
		{
			path.moveTo((float) screenPoints.get(0).coords[0], (float) screenPoints.get(0).coords[1]);
			path.lineTo((float) screenPoints.get(1).coords[0], (float) screenPoints.get(1).coords[1]);
			return true;
		}
		int i_size = leftCurves.size();
		// Example: 2 segments give 7 points P0, H1, H2, P1, H3, H4, P2, drawn by cubicTo calls
		// starting at indexes 1 and 4. With no segments the array holds one default PointF at the
		// origin and no cubicTo is made.
		int i_point_count1 = i_size * 3 + 1;

		PointF[] points = new PointF[i_point_count1];
		for (int k = 0; k < i_point_count1; k++)
			points[k] = new PointF();
		int i_point_index = 0;
		for (int i = 0; i < i_size; i++) {
			ControlPoints tmp = leftCurves.get(i);
			for (int n = 0; n < 3; n++) {
				points[i_point_index].x = (float) tmp.points[n].coords[0];
				points[i_point_index].y = (float) tmp.points[n].coords[1];
				i_point_index++;
			}
			// 拷贝最后一个点
			if (i == i_size - 1) {
				points[i_point_index].x = (float) tmp.points[3].coords[0];
				points[i_point_index].y = (float) tmp.points[3].coords[1];
				i_point_index++;
			}
		}
		// 贝塞尔曲线
		path.moveTo(points[0].x, points[0].y);
		for (int k = 1; k < i_point_count1; k += 3) {
			path.cubicTo(points[k].x, points[k].y, points[k + 1].x, points[k + 1].y, points[k + 2].x, points[k + 2].y);
		}
		// Head: inner wing, tip, outer wing, drawn as straight lines.
		path.lineTo((float) controlPoints[1].coords[0], (float) controlPoints[1].coords[1]);
		path.lineTo((float) controlPoints[2].coords[0], (float) controlPoints[2].coords[1]);
		path.lineTo((float) controlPoints[3].coords[0], (float) controlPoints[3].coords[1]);
		// 贝塞尔曲线
		i_size = rightCurves.size();
		i_point_count1 = i_size * 3 + 1;
		points = new PointF[i_point_count1];
		for (int k = 0; k < i_point_count1; k++)
			points[k] = new PointF();
		i_point_index = 0;
		for (int i = 0; i < i_size; i++) {
			ControlPoints tmp = rightCurves.get(i);
			for (int n = 0; n < 3; n++) {
				points[i_point_index].x = (float) tmp.points[n].coords[0];
				points[i_point_index].y = (float) tmp.points[n].coords[1];
				i_point_index++;
			}
			// 拷贝最后一个点
			if (i == i_size - 1) {
				points[i_point_index].x = (float) tmp.points[3].coords[0];
				points[i_point_index].y = (float) tmp.points[3].coords[1];
				i_point_index++;
			}
		}
		// lineTo rather than moveTo keeps the right side in the same contour as the left side and
		// the head, so a fill covers the whole shape.
		path.lineTo(points[0].x, points[0].y);
		for (int k = 1; k < i_point_count1; k += 3) {
			path.cubicTo(points[k].x, points[k].y, points[k + 1].x, points[k + 1].y, points[k + 2].x, points[k + 2].y);
		}
		// For 40401 and 40406 the outline goes on from the last right point to handle 3 and
		// closes; the first lineTo repeats the current point.
		if (symbolId == 40401 || symbolId == 40406) {
			path.lineTo(points[i_point_index - 1].x, points[i_point_index - 1].y);
			path.lineTo((float) screenPoints.get(3).coords[0], (float) screenPoints.get(3).coords[1]);
			path.close();
		}
		return true;
	}

	/**
	 * Fill outline used for id 40400. It starts with a cubic that bows the base between input
	 * points 0 and 1, then continues along the same left chain, head and right chain as
	 * appendCurvePath(), and is left unclosed. With two points it draws only the line between
	 * handles 0 and 1. Always returns true.
	 */
	boolean appendHeadPath(Path path) {
		int iPointCount = getPointCount();
		if (iPointCount == 2)
		{
			path.moveTo((float) screenPoints.get(0).coords[0], (float) screenPoints.get(0).coords[1]);
			path.lineTo((float) screenPoints.get(1).coords[0], (float) screenPoints.get(1).coords[1]);
			return true;
		}

		// head curves
		Point2D pt1 = points.get(0).copy();
		Point2D pt2 = points.get(1).copy();
		Point2D pt5 = points.get(2).copy();
		// The sign of the handle angle depends on whether isReflexAngle holds for the first three
		// input points.
		double d_angle = 90.0;
		if (GeoUtils.isReflexAngle(pt1, pt2, pt5)) {
			d_angle = -90.0;
		}
		Point2D pt3 = new Point2D();
		Point2D pt4 = new Point2D();
		// Anchors lie 12% in from each base end: for ends (0,0) and (100,0), pt_temp is (12,0)
		// here and (88,0) below. pt3 and pt4 start as copies of the ends and are passed to
		// rotatePointAbout with those anchors and opposite angles.
		Point2D pt_temp = Point2D.plus(Point2D.multiply(Point2D.minus(pt2, pt1), 0.12), pt1);
		pt3 = pt1.copy();
		GeoUtils.rotatePointAbout(pt_temp, pt3, d_angle);
		pt_temp = Point2D.plus(Point2D.multiply(Point2D.minus(pt1, pt2), 0.12), pt2);
		pt4 = pt2.copy();
		GeoUtils.rotatePointAbout(pt_temp, pt4, -d_angle);

		// The same test flips the direction of the base curve, so it ends at point 0 in one case
		// and at point 1 in the other; the left chain then joins from that end with lineTo.
		if (!GeoUtils.isReflexAngle(pt1, pt2, pt5)) {
			path.moveTo((float) pt2.coords[0], (float) pt2.coords[1]);
			path.cubicTo((float) pt4.coords[0], (float) pt4.coords[1], (float) pt3.coords[0], (float) pt3.coords[1], (float) pt1.coords[0], (float) pt1.coords[1]);
		} else {
			path.moveTo((float) pt1.coords[0], (float) pt1.coords[1]);
			path.cubicTo((float) pt3.coords[0], (float) pt3.coords[1], (float) pt4.coords[0], (float) pt4.coords[1], (float) pt2.coords[0], (float) pt2.coords[1]);
		}
		// 贝塞尔曲线
		int i_size = leftCurves.size();
		int i_point_count1 = i_size * 3 + 1;
		PointF[] points = new PointF[i_point_count1];
		for (int k = 0; k < i_point_count1; k++)
			points[k] = new PointF();
		int i_point_index = 0;
		for (int i = 0; i < i_size; i++) {
			ControlPoints tmp = leftCurves.get(i);
			for (int n = 0; n < 3; n++) {
				points[i_point_index].x = (float) tmp.points[n].coords[0];
				points[i_point_index].y = (float) tmp.points[n].coords[1];
				i_point_index++;
			}
			// 拷贝最后一个点
			if (i == i_size - 1) {
				points[i_point_index].x = (float) tmp.points[3].coords[0];
				points[i_point_index].y = (float) tmp.points[3].coords[1];
				i_point_index++;
			}
		}
		// 贝塞尔曲线
		path.lineTo(points[0].x, points[0].y);
		for (int k = 1; k < i_point_count1; k += 3) {
			path.cubicTo(points[k].x, points[k].y, points[k + 1].x, points[k + 1].y, points[k + 2].x, points[k + 2].y);
		}

		path.lineTo((float) controlPoints[1].coords[0], (float) controlPoints[1].coords[1]);
		path.lineTo((float) controlPoints[2].coords[0], (float) controlPoints[2].coords[1]);
		path.lineTo((float) controlPoints[3].coords[0], (float) controlPoints[3].coords[1]);
		// 贝塞尔曲线
		i_size = rightCurves.size();
		i_point_count1 = i_size * 3 + 1;
		points = new PointF[i_point_count1];
		for (int k = 0; k < i_point_count1; k++)
			points[k] = new PointF();
		i_point_index = 0;
		for (int i = 0; i < i_size; i++) {
			ControlPoints tmp = rightCurves.get(i);
			for (int n = 0; n < 3; n++) {
				points[i_point_index].x = (float) tmp.points[n].coords[0];
				points[i_point_index].y = (float) tmp.points[n].coords[1];
				i_point_index++;
			}
			// 拷贝最后一个点
			if (i == i_size - 1) {
				points[i_point_index].x = (float) tmp.points[3].coords[0];
				points[i_point_index].y = (float) tmp.points[3].coords[1];
				i_point_index++;
			}
		}
		path.lineTo(points[0].x, points[0].y);
		for (int k = 1; k < i_point_count1; k += 3) {
			path.cubicTo(points[k].x, points[k].y, points[k + 1].x, points[k + 1].y, points[k + 2].x, points[k + 2].y);
		}
		return true;
	}

	/**
	 * Rebuilds the arrow geometry from the input points. It returns false for degenerate input: a
	 * zero-length line, a three-point line whose third point repeats a base point, or a first
	 * centre segment of 1 unit or less. Two points return true with nothing built. Otherwise it
	 * finds the base half-width Aw_w, the head length At_l and the neck half-width Aj_w. It then
	 * offsets the centre line by a width tapering from Aw_w to Aj_w, smooths both offset polylines
	 * into cubics, and places the head points and handles.
	 */
	@Override
	public boolean validate() {
		int n1 = 0, i = 0;
		double xl = 0.0, yl = 0.0, xr = 0.0, yr = 0.0, x0 = 0.0, y0 = 0.0, snx = 0.0, sny = 0.0, LineLen = 0.0;
		double Count1 = 0.0, Count2 = 0.0;
		double A = 0.0, B = 0.0, C = 0.0;
		double L1 = 0.0, L2 = 0.0, Aw_w = 0.0, Aj_w = 0.0, At_l = 0.0;
		Vector3D[] samples = new Vector3D[2048];
		Vector3D[] innerPts = new Vector3D[2048];
		Vector3D[] outerPts = new Vector3D[2048];
		Vector3D[] innerLeft = new Vector3D[2048];
		Vector3D[] innerRight = new Vector3D[2048];
		Vector3D[] outerLeft = new Vector3D[2048];
		Vector3D[] outerRight = new Vector3D[2048];
		double[] gdW = new double[2048];
		// Mode 0 defaults: r_jt gives the neck half-width as a share of At_l, r_rt the wing
		// offset, r_rwt the distance from the neck to the foot of the wings, and r_ss the exponent
		// of the width taper.
		double r_jt = 0.148;
		double r_rt = 0.4;
		double r_ss = 1.5;
		double r_rwt = 0.312;
		for (int idx = 0; idx < 2048; idx++) {
			samples[idx] = new Vector3D();
			innerPts[idx] = new Vector3D();
			outerPts[idx] = new Vector3D();
			innerLeft[idx] = new Vector3D();
			innerRight[idx] = new Vector3D();
			outerLeft[idx] = new Vector3D();
			outerRight[idx] = new Vector3D();
		}
		// One-element arrays serve as output parameters for the GeoUtils helpers and are reused
		// between calls.
		double[] temp1 = new double[]{0.0};
		double[] temp2 = new double[]{0.0};
		double[] temp3 = new double[]{0.0};
		double[] temp4 = new double[]{0.0};
		int nn1 = getPointCount();
		n1 = nn1 - 1;
		for (i = 0; i <= n1; i++) {
			samples[i].x = points.get(i).coords[0];
			samples[i].y = points.get(i).coords[1];
		}
		if (n1 == 1) return true;

		LineLen = 0.0;
		for (i = 1; i <= n1; i++)
			LineLen = LineLen + GeoUtils.coordDistance(samples[i - 1].x, samples[i - 1].y, samples[i].x, samples[i].y);
		if (LineLen == 0.0) return false;
		// A three-point line gets an extra centre point so there is always an interior corner to
		// smooth. Example: base (0,0),(0,100) and tip (200,50) give base midpoint (0,50); index 2
		// becomes (100,50), the tip moves to index 3, and n1 becomes 3.
		if (n1 == 2) {
			if ((samples[0].x == samples[2].x && samples[0].y == samples[2].y) || (samples[1].x == samples[2].x && samples[1].y == samples[2].y)) {
				return false;
			}
			samples[3].x = samples[2].x;
			samples[3].y = samples[2].y;
			samples[2].x = (samples[0].x + samples[1].x) / 2;
			samples[2].x = (samples[2].x + samples[3].x) / 2;
			samples[2].y = (samples[0].y + samples[1].y) / 2;
			samples[2].y = (samples[2].y + samples[3].y) / 2;
			n1 = n1 + 1;
		}
		// Mode 1 takes At_l and the ratios from values, as acceptPoint() last left them; mode 0
		// derives them below and stores them back.
		if (getMode() == 1) {
			At_l = values.get(0) * LineLen;
			r_jt = values.get(1);
			r_rt = values.get(2);
			r_rwt = values.get(3);
			Aj_w = At_l * r_jt;
		}
		// with fill type 3, turn the fill to follow the direction of the last segment
		if (getMode() == 0 && drawAttr.fillType == 3 && getPointCount() > 2) {
			Point2D pt1 = points.get(getPointCount() - 1).copy();
			Point2D pt2;
			if (getPointCount() == 3) {
				pt2 = GeoUtils.midpoint(points.get(1), points.get(0));
			} else {
				pt2 = points.get(getPointCount() - 2).copy();
			}
			// The reference point 10 units right of pt2 makes arcAngle measure the last segment
			// against the horizontal; the fill angle is 90 minus that.
			double d_angle = GeoUtils.arcAngle(pt2, new Point2D(pt2.coords[0] + 10.0, pt2.coords[1]), pt1);
			drawAttr.gradientFillAngle = 90.0 - d_angle;
		}
		// L2, the base half-width, is the distance of a base point from the axis through the base
		// midpoint and samples[2]. When that axis is neither near-horizontal nor near-vertical it
		// is written as A x + B y + C = 0, which both the midpoint and samples[2] satisfy.
		// Otherwise the offset of base point 1 across the axis is used. Example: base
		// (0,0),(0,100) with samples[2] at (100,50) is horizontal, so L2 = |50 - 100| = 50.
		x0 = (samples[1].x + samples[0].x) / 2.0;
		y0 = (samples[1].y + samples[0].y) / 2.0;
		xl = Math.abs(x0 - samples[2].x);
		yl = Math.abs(y0 - samples[2].y);
		if (xl > 1.0 && yl > 1.0) {
			A = 1.0 / (x0 - samples[2].x);
			B = -1.0 / (y0 - samples[2].y);
			C = 1.0 * samples[2].y / (y0 - samples[2].y) - 1.0 * samples[2].x / (x0 - samples[2].x);
			L2 = Math.abs(A * samples[0].x + B * samples[0].y + C) / Math.sqrt(A * A + B * B);
		} else if (yl <= 1.0) {
			L2 = Math.abs(y0 - samples[1].y);
		} else if (xl <= 1.0) {
			L2 = Math.abs(x0 - samples[1].x);
		}
		L1 = Math.sqrt(1.0 * (x0 - samples[2].x) * (x0 - samples[2].x) + 1.0 * (y0 - samples[2].y) * (y0 - samples[2].y));
		if (L1 <= 1.0) return false;
		double[] xr_t = new double[]{0.0};
		double[] yr_t = new double[]{0.0};
		double[] xl_t = new double[]{0.0};
		double[] yl_t = new double[]{0.0};
		// Two points offset by L2 across the axis at the base midpoint; half the distance between
		// them becomes Aw_w.
		GeoUtils.offsetPerpendicular(L2, samples[2].x, samples[2].y, x0, y0, xr_t, yr_t, xl_t, yl_t);
		xr = xr_t[0];
		yr = yr_t[0];
		xl = xl_t[0];
		yl = yl_t[0];
		// The side test decides which base corner starts the inner (leftCurves) side and which the
		// outer (rightCurves) side, so input order of the two base points does not matter.
		if (GeoUtils.sideOfLine(samples[1].x, samples[1].y, samples[2].x, samples[2].y, samples[0].x, samples[0].y) != 0) {
			innerPts[1].x = samples[1].x;
			innerPts[1].y = samples[1].y;
			outerPts[1].x = samples[0].x;
			outerPts[1].y = samples[0].y;
		} else {
			innerPts[1].x = samples[0].x;
			innerPts[1].y = samples[0].y;
			outerPts[1].x = samples[1].x;
			outerPts[1].y = samples[1].y;
		}
		// From here samples[1] is the base midpoint, so samples[1..n1] is the centre line from
		// base to tip and samples[0] is no longer read.
		samples[1].x = (samples[1].x + samples[0].x) / 2.0;
		samples[1].y = (samples[1].y + samples[0].y) / 2.0;
		Aw_w = Math.sqrt(1.0 * (xl - xr) * (xl - xr) + 1.0 * (yl - yr) * (yl - yr)) / 2.0;
		if (getMode() == 0) {
			// Mode 0 sizes the head from the base: Aw_w 50 gives At_l 67.5 and, with r_jt 0.148,
			// Aj_w 9.99.
			At_l = Aw_w * 1.35;
			Aj_w = At_l * r_jt;
		}
		// The head may take at most half of the last centre segment: a last segment of 100 against
		// 2 × 67.5 = 135 makes At_l 50 and Aj_w 7.4.
		L1 = Math.sqrt(1.0 * (samples[n1].x - samples[n1 - 1].x) * (samples[n1].x - samples[n1 - 1].x)	+ 1.0 * (samples[n1].y - samples[n1 - 1].y) * (samples[n1].y - samples[n1 - 1].y));
		L2 = At_l * 2.0;
		if (L1 < L2) {
			At_l = L1 / 2.0;
			Aj_w = At_l * r_jt;
		}
		// Keeps the tip at index n1 + 1 before samples[n1] is moved to the neck below.
		samples[n1 + 1].x = samples[n1].x;
		samples[n1 + 1].y = samples[n1].y;
		Count1 = 0.0;
		for (i = 2; i <= n1; i++)
			Count1 = Count1 + Math.sqrt(1.0 * (samples[i - 1].x - samples[i].x) * (samples[i - 1].x - samples[i].x) + 1.0 * (samples[i - 1].y - samples[i].y) * (samples[i - 1].y - samples[i].y));
		Count1 = Count1 - At_l;
		Count2 = 0.0;
		// Half-width at each interior point falls from Aw_w toward Aj_w, with exponent r_ss
		// applied to the share of Count1 still ahead. Continuing the example: centre length 200
		// minus At_l 50 gives Count1 150. samples[2] lies 100 along, so the share is 1/3,
		// (1/3)^1.5 ≈ 0.192, and gdW[2] ≈ 7.4 + 42.6 × 0.192 ≈ 15.6.
		for (i = 2; i <= n1 - 1; i++) {
			Count2 = Count2 + Math.sqrt(1.0 * (samples[i - 1].x - samples[i].x) * (samples[i - 1].x - samples[i].x)	+ 1.0 * (samples[i - 1].y - samples[i].y) * (samples[i - 1].y - samples[i].y));
			gdW[i] = Aj_w + (Aw_w - Aj_w) * Math.pow((Count1 - Count2) / Count1, r_ss);
		}
		gdW[n1] = Aj_w;
		for (i = 2; i <= n1 - 1; i++) {
			// cornerSmoothPoints gives points (xl, yl) and (xr, yr) around each interior centre
			// point. The offset points are placed gdW[i] across the line from (xl, yl), and the
			// side test swaps them so inner and outer stay on consistent sides from corner to
			// corner.
			GeoUtils.cornerSmoothPoints(0, 3, samples[i - 1].x, samples[i - 1].y, samples[i].x, samples[i].y, samples[i + 1].x, samples[i + 1].y, temp1, temp2, temp3, temp4);
			xl = temp1[0];
			yl = temp2[0];
			xr = temp3[0];
			yr = temp4[0];
			// At the last interior corner, reflectedPoint turns the handle (xr, yr), the tip and
			// the previous centre point into (snx, sny), which sets the head's direction;
			// acceptPoint() derives the same point.
			if (i == n1 - 1) {
				GeoUtils.reflectedPoint(0.5, samples[n1].x, samples[n1].y, samples[n1 - 1].x, samples[n1 - 1].y, xr, yr, temp1, temp2);
				snx = temp1[0];
				sny = temp2[0];
			}
			GeoUtils.offsetPerpendicular(gdW[i], xl, yl, samples[i].x, samples[i].y, temp1, temp2, temp3, temp4);
			outerPts[i].x = temp1[0];
			outerPts[i].y = temp2[0];
			innerPts[i].x = temp3[0];
			innerPts[i].y = temp4[0];
			if (GeoUtils.sideOfLine(xr, yr, xl, yl, outerPts[i].x, outerPts[i].y) != 0){
				x0 = innerPts[i].x;
				y0 = innerPts[i].y;
				innerPts[i].x = outerPts[i].x;
				innerPts[i].y = outerPts[i].y;
				outerPts[i].x = x0;
				outerPts[i].y = y0;
			}
		}
		// The neck point is moved from the tip by At_l using (snx, sny), unless that point lies
		// within 1 unit of the tip.
		L1 = Math.sqrt(1.0 * (samples[n1].x - snx) * (samples[n1].x - snx) + 1.0 * (samples[n1].y - sny) * (samples[n1].y - sny));
		if (L1 > 1.0) {
			GeoUtils.extendPointForward(At_l, samples[n1].x, samples[n1].y, snx, sny, temp1, temp2);
			samples[n1].x = temp1[0];
			samples[n1].y = temp2[0];
		}
		// Neck offsets of Aj_w on each side, across the line from the tip to the moved neck point,
		// become the last inner and outer points.
		GeoUtils.offsetPerpendicular(Aj_w, samples[n1 + 1].x, samples[n1 + 1].y, samples[n1].x, samples[n1].y, temp1, temp2, temp3, temp4);
		outerPts[n1].x = temp1[0];
		outerPts[n1].y = temp2[0];
		innerPts[n1].x = temp3[0];
		innerPts[n1].y = temp4[0];
		if (GeoUtils.sideOfLine(samples[n1].x, samples[n1].y, samples[n1 + 1].x, samples[n1 + 1].y, innerPts[n1].x, innerPts[n1].y) != 0) {
			x0 = innerPts[n1].x;
			y0 = innerPts[n1].y;
			innerPts[n1].x = outerPts[n1].x;
			innerPts[n1].y = outerPts[n1].y;
			outerPts[n1].x = x0;
			outerPts[n1].y = y0;
		}
		// Smooths the offset polylines: innerLeft and outerLeft become the handles ending the
		// arriving segment, and innerRight and outerRight the handles starting the leaving one.
		for (i = 2; i <= n1 - 1; i++) {
			//* Left curve
			GeoUtils.cornerSmoothPoints(3, 3, innerPts[i - 1].x, innerPts[i - 1].y, innerPts[i].x, innerPts[i].y, innerPts[i + 1].x, innerPts[i + 1].y, temp1, temp2, temp3, temp4);
			innerLeft[i].x = temp1[0];
			innerLeft[i].y = temp2[0];
			innerRight[i].x = temp3[0];
			innerRight[i].y = temp4[0];
			GeoUtils.cornerSmoothPoints(3, 3, outerPts[i - 1].x, outerPts[i - 1].y, outerPts[i].x, outerPts[i].y, outerPts[i + 1].x, outerPts[i + 1].y, temp1, temp2, temp3, temp4);
			outerLeft[i].x = temp1[0];
			outerLeft[i].y = temp2[0];
			outerRight[i].x = temp3[0];
			outerRight[i].y = temp4[0];
			// The base corners have no point before them, so their leaving handles come from
			// reflectedPoint on the first interior handle.
			if (i == 2) {
				GeoUtils.reflectedPoint(0.5, innerPts[1].x, innerPts[1].y, innerPts[2].x, innerPts[2].y, innerLeft[2].x, innerLeft[2].y, temp1, temp2);
				innerRight[1].x = temp1[0];
				innerRight[1].y = temp2[0];
				GeoUtils.reflectedPoint(0.5, outerPts[1].x, outerPts[1].y, outerPts[2].x, outerPts[2].y, outerLeft[2].x, outerLeft[2].y, temp1, temp2);
				outerRight[1].x = temp1[0];
				outerRight[1].y = temp2[0];
			}
			// At the neck, the arriving handle starts a third of the last inner or outer segment
			// back from the neck along the tip axis, shifted to that side. It is then pushed
			// sideways by (Aw_w - Aj_w) × (L2 / Count1)^r_ss. The inner side takes the second
			// offset point and the outer side the first.
			if (i == n1 - 1) {
				L1 = Math.sqrt(1.0 * (innerPts[n1].x - innerPts[n1 - 1].x) * (innerPts[n1].x - innerPts[n1 - 1].x)	+ 1.0 * (innerPts[n1].y - innerPts[n1 - 1].y) * (innerPts[n1].y - innerPts[n1 - 1].y));
				L2 = L1 / 3.0;
				GeoUtils.extendPointBackward(L2, samples[n1].x, samples[n1].y, samples[n1 + 1].x, samples[n1 + 1].y, temp1, temp2);
				x0 = temp1[0];
				y0 = temp2[0];
				x0 = x0 + (innerPts[n1].x - samples[n1].x);
				y0 = y0 + (innerPts[n1].y - samples[n1].y);
				L1 = Aw_w - Aj_w;
				L2 = L1 * Math.pow(L2 / Count1, r_ss);
				GeoUtils.offsetPerpendicular(L2, innerPts[n1].x, innerPts[n1].y, x0, y0, temp1, temp2, temp3, temp4);
				xr = temp1[0];
				yr = temp2[0];
				xl = temp3[0];
				yl = temp4[0];
				innerLeft[n1].x = xl;
				innerLeft[n1].y = yl;
				//* Right curve
				L1 = Math.sqrt(1.0 * (outerPts[n1].x - outerPts[n1 - 1].x) * (outerPts[n1].x - outerPts[n1 - 1].x)	+ 1.0 * (outerPts[n1].y - outerPts[n1 - 1].y) * (outerPts[n1].y - outerPts[n1 - 1].y));
				L2 = L1 / 3.0;
				GeoUtils.extendPointBackward(L2, samples[n1].x, samples[n1].y, samples[n1 + 1].x, samples[n1 + 1].y, temp1, temp2);
				x0 = temp1[0];
				y0 = temp2[0];
				x0 = x0 + (outerPts[n1].x - samples[n1].x);
				y0 = y0 + (outerPts[n1].y - samples[n1].y);
				L1 = Aw_w - Aj_w;
				L2 = L1 * Math.pow(L2 / Count1, r_ss);
				GeoUtils.offsetPerpendicular(L2, outerPts[n1].x, outerPts[n1].y, x0, y0, temp1, temp2, temp3, temp4);
				xr = temp1[0];
				yr = temp2[0];
				xl = temp3[0];
				yl = temp4[0];
				outerLeft[n1].x = xr;
				outerLeft[n1].y = yr;
			}
		}

		// One cubic per span from innerPts[i] to innerPts[i + 1]: n1 - 1 segments, ordered from
		// base to neck.
		leftCurves.clear();
		for (i = 1; i <= n1 - 1; i++) {
			ControlPoints curve = new ControlPoints();
			curve.points[0].coords[0] = innerPts[i].x;
			curve.points[0].coords[1] = innerPts[i].y;
			curve.points[1].coords[0] = innerRight[i].x;
			curve.points[1].coords[1] = innerRight[i].y;
			curve.points[2].coords[0] = innerLeft[i + 1].x;
			curve.points[2].coords[1] = innerLeft[i + 1].y;
			curve.points[3].coords[0] = innerPts[i + 1].x;
			curve.points[3].coords[1] = innerPts[i + 1].y;
			leftCurves.add(curve);
		}
		//* Head
		L2 = At_l * r_rwt;
		GeoUtils.extendPointBackward(L2, samples[n1].x, samples[n1].y, samples[n1 + 1].x, samples[n1 + 1].y, temp1, temp2);
		x0 = temp1[0];
		y0 = temp2[0];
		L2 = At_l * r_rt;
		GeoUtils.offsetPerpendicular(L2, samples[n1 + 1].x, samples[n1 + 1].y, x0, y0, temp1, temp2, temp3, temp4);
		outerPts[n1 + 1].x = temp1[0];
		outerPts[n1 + 1].y = temp2[0];
		innerPts[n1 + 1].x = temp3[0];
		innerPts[n1 + 1].y = temp4[0];
		controlPoints[0].coords[0] = innerPts[n1].x;
		controlPoints[0].coords[1] = innerPts[n1].y;
		controlPoints[1].coords[0] = innerPts[n1 + 1].x;
		controlPoints[1].coords[1] = innerPts[n1 + 1].y;
		controlPoints[2].coords[0] = samples[n1 + 1].x;
		controlPoints[2].coords[1] = samples[n1 + 1].y;
		controlPoints[3].coords[0] = outerPts[n1 + 1].x;
		controlPoints[3].coords[1] = outerPts[n1 + 1].y;
		controlPoints[4].coords[0] = outerPts[n1].x;
		controlPoints[4].coords[1] = outerPts[n1].y;
		//* Right curve
		rightCurves.clear();
		// Walks backwards so each segment runs from outerPts[i + 1] to outerPts[i], letting the
		// outline continue from the outer neck down to the base.
		for (i = n1 - 1; i >= 1; i--) {
			ControlPoints curve = new ControlPoints();
			curve.points[3].coords[0] = outerPts[i].x;
			curve.points[3].coords[1] = outerPts[i].y;
			curve.points[2].coords[0] = outerRight[i].x;
			curve.points[2].coords[1] = outerRight[i].y;
			curve.points[1].coords[0] = outerLeft[i + 1].x;
			curve.points[1].coords[1] = outerLeft[i + 1].y;
			curve.points[0].coords[0] = outerPts[i + 1].x;
			curve.points[0].coords[1] = outerPts[i + 1].y;
			rightCurves.add(curve);
		}
		// Edit handles read back by acceptPoint(): 0 is the outer neck point, 1 the inner wing and
		// 2 the wing foot.
		screenPoints.get(0).coords[0] = outerPts[n1].x;
		screenPoints.get(0).coords[1] = outerPts[n1].y;
		screenPoints.get(1).coords[0] = innerPts[n1 + 1].x;
		screenPoints.get(1).coords[1] = innerPts[n1 + 1].y;
		screenPoints.get(2).coords[0] = x0;
		screenPoints.get(2).coords[1] = y0;
		// The derived sizes are stored so acceptPoint() and mode 1 start from the current shape;
		// At_l 50 on a line of length 250 stores 0.2.
		if (getMode() == 0) {
			values.set(0, At_l / LineLen);
			values.set(1, r_jt);
			values.set(2, r_rt);
			values.set(3, r_rwt);
		}

		/* 40401 or 40406: sample the centre line from the midpoint of the base and
		 * place screen point 3 at the stored scale of the line length   */
		if (symbolId == 40401 || symbolId == 40406) {
			// Relies on applyStyle() having added value 4 and created pathSampler for these ids.
			// The sampler runs through the base midpoint and samples[2..n1], where samples[n1] is
			// now the neck point.
			if (getMode() == 0) values.set(4, 0.1);
			pathSampler.clearPoints();
			Point2D ptPoint = GeoUtils.midpoint(points.get(0), points.get(1)); // start with midpoint of arrow's base
			pathSampler.insertPoint(ptPoint, -1);
			for (i = 2; i <= n1; i++) {
				Point2D ptPoint_t = new Point2D();
				ptPoint_t.coords[0] = samples[i].x;
				ptPoint_t.coords[1] = samples[i].y;
				pathSampler.insertPoint(ptPoint_t, -1);
			}
			pathSampler.validate();
			int[] i_index = new int[1];
			double[] d_t = new double[]{0.0};
			double d_bezierlen = pathSampler.getLength(-1);
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_bezierlen, 0.0)) return false;
			// values[4] is a share of the input line length, rescaled to the sampled curve's
			// length: 0.1 of 250 on a curve 200 long gives 0.125. A zero-length curve returns
			// false before this division.
			double d_scale = LineLen * values.get(4) / d_bezierlen;
			screenPoints.set(3, pathSampler.pointAtScale(d_scale, i_index, d_t, false));
		}
		return true;
	}

	/**
	 * Writes the symbol's extent into the four one-element arrays and always returns true. Ids
	 * 40410, 40411 and 54 use Path.computeBounds on the curve outline. Other ids take the box over
	 * every point of both curve lists, then widen it by the five head points.
	 */
	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
		int i = 0;
		BoundingBox cbbox = new BoundingBox();
		// Seeded inverted with LARGE_VALUE so the first point moves every side.
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
		cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
		dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
		dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
		if (symbolId == 40410
				|| symbolId == 40411
				|| symbolId == 54) {
			Path path = new Path();
			appendCurvePath(path);
			RectF bounds = new RectF();
			path.computeBounds(bounds,true);
			cbbox.left	= bounds.left;
			cbbox.top	= bounds.top;
			cbbox.right	= bounds.right;
			cbbox.bottom= bounds.bottom;
		} else {
			for (i = 0; i < leftCurves.size(); i++) {
				ControlPoints tmp = leftCurves.get(i);
				GeoConstants.expandBounds(tmp.points[0].coords[0], tmp.points[0].coords[1], tmp.points[1].coords[0], tmp.points[1].coords[1],
						tmp.points[2].coords[0], tmp.points[2].coords[1], tmp.points[3].coords[0], tmp.points[3].coords[1], cbbox);
			}
			dLeft[0] = cbbox.left;
			dTop[0] = cbbox.top;
			dRight[0] = cbbox.right;
			dBottom[0] = cbbox.bottom;
			for (i = 0; i < rightCurves.size(); i++) {
				ControlPoints tmp = rightCurves.get(i);
				GeoConstants.expandBounds(tmp.points[0].coords[0], tmp.points[0].coords[1], tmp.points[1].coords[0], tmp.points[1].coords[1],
						tmp.points[2].coords[0], tmp.points[2].coords[1], tmp.points[3].coords[0], tmp.points[3].coords[1], cbbox);
			}
			// This copy matters: the head loop below reads dLeft to dBottom as its running box.
			dLeft[0] = cbbox.left;
			dTop[0] = cbbox.top;
			dRight[0] = cbbox.right;
			dBottom[0] = cbbox.bottom;
			// Each head point widens the box by min and max, and cbbox and the out arrays are kept
			// equal after each step.
			for (i = 0; i < 5; i++) {
				cbbox.left = Math.min(dLeft[0], controlPoints[i].coords[0]);
				cbbox.top = Math.min(dTop[0], controlPoints[i].coords[1]);
				cbbox.right = Math.max(dRight[0], controlPoints[i].coords[0]);
				cbbox.bottom = Math.max(dBottom[0], controlPoints[i].coords[1]);
				dLeft[0] = cbbox.left;
				dTop[0] = cbbox.top;
				dRight[0] = cbbox.right;
				dBottom[0] = cbbox.bottom;
			}
		}
		dLeft[0] = cbbox.left;
		dTop[0] = cbbox.top;
		dRight[0] = cbbox.right;
		dBottom[0] = cbbox.bottom;
		return true;
	}

	/**
	 * Returns the field itself, so changes made through it alter what the outline builders draw.
	 */
	Vector<ControlPoints> getLeftCurves() {
		return leftCurves;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	Vector<ControlPoints> getRightCurves() {
		return rightCurves;
	}

	/**
	 * Returns the array field itself; validate() overwrites its points in place.
	 */
	Point2D[] getControlPoints() {
		return controlPoints;
	}

	/**
	 * Moves handle iIndex to (x, y) and turns its position back into what validate() reads: values
	 * 0 to 3, plus value 4 for handle 3 of 40401 and 40406. The handle is written before any
	 * check, so it keeps its new position even when false is returned. That happens for fewer than
	 * two points, 2048 or more points, or a zero-length line. Positions come from localCoordinates
	 * relative to the tip and the same (snx, sny) validate() uses.
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex) {
		int i, n1 = 0;
		double xr = 0.0, yr = 0.0;
		double snx = 0.0, sny = 0.0, LineLen = 0.0;
		double r_jt = 0.148, r_rt = 0.4, r_rwt = 0.312;
		Vector3D mid1 = new Vector3D();
		Vector3D mid2 = new Vector3D();
		Vector3D[] samples = new Vector3D[2048];
		Vector3D[] refs = new Vector3D[10];
		for (int idx = 0; idx < 2048; idx++) {
			samples[idx] = new Vector3D();
		}
		for (int idx = 0; idx < 10; idx++) {
			refs[idx] = new Vector3D();
		}
		double[] temp1 = new double[]{0.0};
		double[] temp2 = new double[]{0.0};
		double[] temp3 = new double[]{0.0};
		double[] temp4 = new double[]{0.0};
		screenPoints.get(iIndex).coords[0] = x;
		screenPoints.get(iIndex).coords[1] = y;
		int n2 = iIndex;
		int nn1 = getPointCount();
		if (nn1 <= 1 || nn1 >= 2048) return false;
		n1 = nn1 - 1;
		for (i = 0; i <= n1; i++) {
			samples[i].x = points.get(i).coords[0];
			samples[i].y = points.get(i).coords[1];
		}
		LineLen = 0.0;
		for (i = 1; i <= n1; i++)
			LineLen = LineLen + GeoUtils.coordDistance(samples[i - 1].x, samples[i - 1].y, samples[i].x, samples[i].y);
		if (LineLen == 0.0) return false;

		for (i = 0; i < 3; i++) {
			refs[i].x = screenPoints.get(i).coords[0];
			refs[i].y = screenPoints.get(i).coords[1];
		}

		// Same three-point expansion as validate(), so the corner and tip below match the built
		// shape.
		if (n1 == 2) {
			if ((samples[0].x == samples[2].x && samples[0].y == samples[2].y) || (samples[1].x == samples[2].x && samples[1].y == samples[2].y)) {
				return false;
			}
			samples[3].x = samples[2].x;
			samples[3].y = samples[2].y;
			samples[2].x = (samples[0].x + samples[1].x) / 2;
			samples[2].x = (samples[2].x + samples[3].x) / 2;
			samples[2].y = (samples[0].y + samples[1].y) / 2;
			samples[2].y = (samples[2].y + samples[3].y) / 2;
			n1 = n1 + 1;
		}

		double B, Aj_w, At_l;
		// Starts from the stored values; each handle case below replaces only what that handle
		// controls.
		B = At_l = values.get(0) * LineLen;
		r_jt = values.get(1);
		r_rt = values.get(2);
		r_rwt = values.get(3);
		i = n1 - 1;
		// validate() replaced samples[1] with the base midpoint, so with n1 of 3 the point before
		// the last corner must be that midpoint; longer lines use samples[n1 - 2] unchanged.
		if (n1 <= 3) {
			mid1.x = (samples[0].x + samples[1].x) / 2.0;
			mid1.y = (samples[0].y + samples[1].y) / 2.0;
		} else {
			mid1.x = samples[i - 1].x;
			mid1.y = samples[i - 1].y;
		}
		GeoUtils.cornerSmoothPoints(0, 3, mid1.x, mid1.y, samples[i].x, samples[i].y, samples[i + 1].x, samples[i + 1].y, temp1, temp2, temp3, temp4);
		xr = temp3[0];
		yr = temp4[0];
		GeoUtils.reflectedPoint(0.5,samples[n1].x, samples[n1].y, samples[n1 - 1].x, samples[n1 - 1].y,xr,yr,temp1,temp2);
		snx = temp1[0];
		sny = temp2[0];
		mid2.x = snx;
		mid2.y = sny;
		GeoUtils.localCoordinates(samples[n1],mid2,refs[2],temp1,temp2);
		double D2 = temp1[0]; // we need a value for At_l to normalize other params
		double A = temp2[0];
		if (D2 == 0.0)
			D2 = 0.1;		// don't divide by 0
		A = D2;
		// The code treats D2 as At_l × (1 + r_rwt): D2 65.6 with r_rwt 0.312 gives At_l 50. A
		// keeps D2 for the neck case.
		At_l = D2 / (r_rwt + 1);
		// Dragging the inner wing keeps At_l and re-derives r_rt from its sideways coordinate and
		// r_rwt from its lengthwise one; D1 70 and B 25 with At_l 50 give r_rwt 0.4 and r_rt 0.5.
		if (n2 == 1) {
			GeoUtils.localCoordinates(samples[n1],mid2,refs[1],temp1,temp2);
			double D1 = temp1[0];
			B = temp2[0];
			r_rt = B / At_l;
			r_rwt = (D1 - At_l) / At_l;
			values.set(2, r_rt);
			values.set(3, r_rwt);
		}
		// Dragging the neck handle sets At_l from its lengthwise coordinate and r_jt from its
		// sideways one. It then rescales r_rwt to keep handle 2's distance and r_rt to keep handle
		// 1's offset: 40 along and 6 across with D2 65.6 give r_jt 0.15 and r_rwt 0.64.
		if (n2 == 0) {
			GeoUtils.localCoordinates(samples[n1],mid2,refs[0],temp1,temp2);
			At_l = temp1[0];
			Aj_w = temp2[0];
			r_jt = Aj_w / At_l;
			r_rwt = (A - At_l) / At_l;
			GeoUtils.localCoordinates(samples[n1],mid2,refs[1],temp1,temp2);
			B = temp2[0];
			r_rt = B / At_l;
			values.set(1, r_jt);
			values.set(2, r_rt);
			values.set(3, r_rwt);
		}
		Aj_w = At_l * r_jt;
		// Every accepted drag stores the head length as a share of the line; dragging handle 2
		// changes only this value.
		values.set(0, At_l / LineLen);
		// 40401 or 40406
		if (n2 == 3 && (symbolId == 40401 || symbolId == 40406)) {
			// Handle 3 is stored as its straight distance from the base midpoint over the line
			// length (25 on 250 gives 0.1); validate() places it by that share along the sampled
			// centre line.
			Point2D ptCenter  = GeoUtils.midpoint(points.get(0), points.get(1));
			double d_len_ctrl = GeoUtils.distance(screenPoints.get(3), ptCenter);
			double d_scale    = d_len_ctrl / LineLen;
			values.set(4, d_scale);
		}
		return true;
	}
}
