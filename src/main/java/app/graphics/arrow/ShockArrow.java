/*
 * Builds and draws a family of arrow symbols from an axis of input points, choosing the outline by
 * symbolId. applyStyle allocates the helper shapes for the current symbol and seeds two lists:
 * values, which holds ratios measured against the axis length, and screenPoints, which holds the
 * edit handles. validate turns the points and those ratios into outline points in mainShape,
 * headShape, curveShape or the two tail curves, and moves the handles onto the new geometry.
 * drawBody, buildPath and computeBoundingBox only read what validate built, so validate must run
 * after every change to points or values and before drawing. acceptPoint turns a dragged handle
 * back into ratios. In mode 0, validate resets or caps the ratios of several forms.
 */
package app.graphics.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;

import app.symbol.render.SymbolStyle;
import app.draw.shape.OffsetPolyline;
import app.geometry.ControlPoints;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.Vector;

/**
 * Ratios in values are measured against the distance between the two points, against the summed
 * polyline length for the 3030201 and 3030301 forms, or against getLength() for 40408. Because of
 * this the outline scales with the symbol.
 */
public class ShockArrow extends LineSymbol {

	private OffsetPolyline mainShape; // Main outline shape
	private BezierArrow curveShape; // Bezier shape of arbitrary radiation
	/**
	 * Index 0 is the left tail curve and index 1 the right one. validate fills them for 40408, and
	 * buildPath strokes them when there are three points.
	 */
	private ControlPoints[] bezierCurves = { new ControlPoints(), new ControlPoints() }; // Tail curves of
																						// arbitrary radiation
	private OffsetPolyline headShape; // Head shape of the single tail single arrow

	/**
	 * The shape fields are set to null first so that applyStyle allocates only the shapes the
	 * current symbolId uses.
	 */
	public ShockArrow() {
		lineInfo.minPointCount = 2;
		lineInfo.maxPointCount = 2;
		mainShape = null;
		curveShape = null;
		headShape = null;
		applyStyle(0, false);
	}

	/**
	 * The order of the add calls here fixes what each index of values and screenPoints means.
	 * validate and acceptPoint read and write both lists by fixed indices, so any reordering must
	 * be made in all three places. An id that matches no branch gets no shape.
	 */
	@Override
	public void applyStyle(int iPointCount, boolean bClosed) {
		reset();

		// The fixed-ratio forms need no values and no handles, because validate builds their seven
		// outline points from constants.
		if (symbolId == 40500 || symbolId == 40501 || symbolId == combineId(3030100, 2013000000)) {// Simple
			// attack
			// arrow,
			// bold
			// attack
			// arrow
			if (mainShape == null)
				mainShape = new OffsetPolyline();
		}

		else if (combineId(3030201, 2013000000) == symbolId) {// Single tail double arrow
			if (mainShape == null)
				mainShape = new OffsetPolyline();
			// values[0] is the head length past the last point, values[1] the body half-width and
			// values[2] the ear offset, each as a ratio of the polyline length. The three handles
			// are the tip, the end of the left offset line and one ear.
			values.add(0.5);
			values.add(0.2);
			values.add(0.5);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		else if (combineId(3030301, 2013000000) == symbolId) {// Double tail double arrow
			if (mainShape == null)
				mainShape = new OffsetPolyline();
			// This is the same layout as the single tail double arrow. The two forms share
			// validate, buildPath, acceptPoint and bounds, and differ only in drawBody.
			values.add(0.5);
			values.add(0.2);
			values.add(0.5);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		} else if (combineId(3030200, 2013000000) == symbolId) {// Single tail single arrow
			if (mainShape == null)
				mainShape = new OffsetPolyline();
			if (headShape == null)
				headShape = new OffsetPolyline();
			// values[0] is the head height, values[1] the shaft half-width and values[2] how far
			// the inner head's tip lies past the head base, all as axis ratios. The handles are
			// the head base, a tail corner and the inner tip.
			values.add(0.3);
			values.add(0.2);
			values.add(0.25);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		else if (symbolId == 40502) {// Swallow-tail attack arrow
			if (mainShape == null)
				mainShape = new OffsetPolyline();
			// These are five placeholders that validate overwrites in mode 0. Of the four handles,
			// validate moves only the first three.
			for (int i = 0; i < 5; i++)
				values.add(0.0);
			for (int i = 0; i < 4; i++)
				screenPoints.add(new Point2D(0, 0));
			return;
		} else if (symbolId == 40403)// Straight arrow
		{
			if (mainShape == null)
				mainShape = new OffsetPolyline();
			// values[0] is the head length and values[1] the barb offset, both as axis ratios. The
			// single handle is one barb.
			values.add(0.25);
			values.add(0.033333);
			screenPoints.add(new Point2D(0, 0));
		} else if (symbolId == 40408) {// Arbitrary radiation
			if (curveShape == null)
				curveShape = new BezierArrow();
			// curveShape is styled first so its value count and handle count are known. Its values
			// come first in values, followed by the four tail offsets.
			curveShape.applyStyle(0, false);
			for (int i = 0; i < curveShape.getValueCount(); i++) { // Take over the curve shape's initial values
				double value[] = { 0.0 };
				curveShape.getValue(value, i);
				values.add(value[0]);
			}
			values.add(0.039655); // Arrow leg direction x control point offset
			values.add(0.042671); // Arrow leg direction y control point offset
			values.add(-0.016867); // Arrow leg other direction x control point offset
			values.add(-0.068698); // Arrow leg other direction y control point offset
			for (int i = 0; i < curveShape.getScreenPointCount() + 2; i++) { // Screen point adds two points: control
																				// points on both sides of the two
																				// legs
				screenPoints.add(new Point2D(0, 0));
			}
			return;
		}
	}

	/**
	 * Only the first group passes on the result of the shape's draw; every other branch returns
	 * true. Every branch depends on shapes that validate built for the current points.
	 */
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		if (symbolId == 40500 || symbolId == 40501 || symbolId == 40502

				|| symbolId == combineId(3030100, 2013000000)) {
			mainShape.applyDrawAttr(getDrawAttr());
			return mainShape.drawBody(pGraphics, false);
		} else if (combineId(3030301, 2013000000) == symbolId) {
			mainShape.applyDrawAttr(getDrawAttr());
			mainShape.drawBody(pGraphics, false);
		} else if (combineId(3030201, 2013000000) == symbolId) {
			mainShape.applyDrawAttr(getDrawAttr());
			mainShape.drawBody(pGraphics, false);
			// pt2 lies 56% of the way from the tip handle toward the last input point. With the
			// tip at (0,0) and the last point at (100,0), it is (56,0).
			double d_scale = 0.56;
			Point2D pt1 = screenPoints.get(0).copy();
			Point2D pt2 = Point2D.plus(screenPoints.get(0), Point2D.multiply(
					Point2D.minus(points.get(points.size() - 1), screenPoints.get(0)), d_scale));
			OffsetPolyline p_polyline = new OffsetPolyline();
			p_polyline.insertPoint(pt1, -1);
			p_polyline.insertPoint(pt2, -1);
			p_polyline.applyDrawAttr(getDrawAttr());
			p_polyline.drawBody(pGraphics, false);
			p_polyline.clearPoints();
			// pt3 is the midpoint of that line, and pt4 is pt2 turned a quarter turn about pt3, so
			// the line pt3-pt4 is perpendicular to it. That perpendicular is cut against the
			// segment from the tip handle to the ear handle, and pt6 mirrors the cut point through
			// pt3, giving a crossbar centred on the line.
			Point2D pt3 = Point2D.divide(Point2D.plus(pt1, pt2), 2);
			Point2D pt4 = pt2.copy();
			GeoUtils.rotatePointAbout(pt3, pt4, 90);
			Point2D pt5 = new Point2D();
			GeoUtils.segmentIntersection(screenPoints.get(0), screenPoints.get(2), pt3, pt4, pt5);
			Point2D pt6 = pt5.copy();
			GeoUtils.rotatePointAbout(pt3, pt6, 180);
			p_polyline.insertPoint(pt5, -1);
			p_polyline.insertPoint(pt6, -1);
			p_polyline.applyDrawAttr(getDrawAttr());
			p_polyline.drawBody(pGraphics, false);
			p_polyline.reset3();
		}

		else if (combineId(3030200, 2013000000) == symbolId) {// Single tail single arrow
			mainShape.applyDrawAttr(getDrawAttr());
			mainShape.drawBody(pGraphics, false);
			// The outline is drawn at the symbol width and the inner head at half that width.
			SymbolStyle attr = getDrawAttr();
			attr.lineWidth *= 0.5;
			headShape.applyDrawAttr(attr);
			headShape.drawBody(pGraphics, false);
		} else if (symbolId == 40403) {
			// The straight arrow and arbitrary radiation are stroked from a path that buildPath
			// assembles, not through a shape's own drawBody.
			Path path = new Path();
			buildPath(path);
			draw(pGraphics, path, true, 0);
		} else if (symbolId == 40408) {
			Path path = new Path();
			buildPath(path);
			draw(pGraphics, path, false, 0);
		}
		return true;
	}

	/**
	 * The fixed two-point forms run only with exactly two points. The polyline double arrows and
	 * arbitrary radiation have their own branches further down, which check the point count
	 * themselves.
	 */
	@Override
	public boolean validate() {
		Point2D[] p_cpts0;
		Point2D[] p_cpts1;
		if (getPointCount() == 2) {
			if (symbolId == 40500

					|| symbolId == combineId(3030100, 2013000000)) {// Simple attack arrow, bold attack arrow

				// Width, neck width, head width and head height ratios of the arrow
				double[] scales = new double[4];
				scales[0] = 0.3411764705882353; // Maximum width
				scales[1] = 0.2196078431372549; // Neck width
				scales[2] = 0.4549019607843137; // Head width
				scales[3] = 0.2901960784313726; // Arrow head height
				// The head base is scales[3] of the axis back from the tip. For an axis of 100,
				// the base sits 29.02 back, the tail corners 34.12 off the axis, the neck 21.96
				// off and the barbs 45.49 off. Each ratio is therefore an offset from the axis,
				// not a full width.
				Point2D ptArrowHeight = Point2D.plus(points.get(1),
						Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), scales[3]));

				// Construct a simple attack arrow
				mainShape.clearPoints();
				Point2D pt[] = new Point2D[2];

				pt[0] = points.get(0).copy();
				pt[1] = points.get(1).copy();
				Point2D ptTmp = Point2D.plus(points.get(0),
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				// Scaling p1-p0 by a ratio and turning it 270 degrees about p0 gives a point that
				// far off the axis at the tail. Turning it 90 degrees gives the mirror point on
				// the other side.
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270);
				mainShape.insertPoint(ptTmp.copy(), -1);

				// The base-to-tip distance is scales[3] of the axis. Dividing by scales[3]
				// converts the ratio to that distance, so the offset comes out as scales[1] times
				// the full axis length.
				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), ptArrowHeight), scales[1] / scales[3]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
				mainShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), ptArrowHeight), scales[2] / scales[3]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
				mainShape.insertPoint(ptTmp.copy(), -1);

				// The points run tail, neck, barb, tip, barb, neck, tail, so mainShape traces one
				// side of the arrow and comes back down the other.
				mainShape.insertPoint(points.get(1).copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), ptArrowHeight), scales[2] / scales[3]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
				mainShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), ptArrowHeight), scales[1] / scales[3]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
				mainShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(points.get(0),
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 90);
				mainShape.insertPoint(ptTmp.copy(), -1);
			} else if (combineId(3030200, 2013000000) == symbolId) {// Single tail single arrow
				// Width and arrow head height ratios of the arrow
				double[] scales = new double[4];
				// Unlike the fixed forms, this one reads its width and head height from values,
				// which acceptPoint edits.
				scales[0] = values.get(1); // Maximum width
				scales[1] = 0.2196078431372549; // Neck width
				scales[2] = 0.4549019607843137; // Arrow neck height
				scales[3] = values.get(0); // Arrow head height

				// Construct simple attack arrow
				Point2D ptArrowHeight = Point2D.plus(points.get(1),
						Point2D.multiply(Point2D.minus(points.get(0), points.get(1)), scales[3]));

				// Handle 0 is the head base on the axis.
				screenPoints.get(0).set(ptArrowHeight);

				mainShape.clearPoints();
				Point2D pt[] = new Point2D[2];

				pt[0] = points.get(0).copy();
				pt[1] = points.get(1).copy();
				Point2D ptTmp = Point2D.plus(points.get(0),
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270);
				mainShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
				mainShape.insertPoint(ptTmp.copy(), -1);

				// The barb offset is the head height times sqrt(3), so each edge meets the axis at
				// 60 degrees at the tip. With values[0] at 0.3 and a length of 100, the base is 30
				// back and the barbs 51.96 off the axis.
				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[3] * Math.sqrt(3)));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
				mainShape.insertPoint(ptTmp.copy(), -1);

				mainShape.insertPoint(points.get(1).copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[3] * Math.sqrt(3)));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
				mainShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
				mainShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(points.get(0),
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 90);
				mainShape.insertPoint(ptTmp.copy(), -1);
				// Handle 1 is the tail corner on the 90-degree side. Its distance from the axis
				// becomes values[1] in acceptPoint.
				screenPoints.get(1).set(ptTmp);

				// headShape repeats the tail and shaft points but closes on a smaller inner head
				// whose tip is values[2] of the axis past the head base. Its barbs are values[2]
				// times sqrt(3) off the axis, which keeps the 60-degree angle. With values[2] at
				// 0.25 and a length of 100, the inner tip is 25 past the base, 5 short of the real
				// tip.
				headShape.clearPoints();

				ptTmp = Point2D.plus(points.get(0),
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270);
				headShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
				headShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2) * Math.sqrt(3)));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 270);
				headShape.insertPoint(ptTmp.copy(), -1);
				Point2D pt_head = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2)));
				headShape.insertPoint(pt_head.copy(), -1);
				screenPoints.get(2).set(pt_head);
				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2) * Math.sqrt(3)));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
				headShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(ptArrowHeight,
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(ptArrowHeight, ptTmp, 90);
				headShape.insertPoint(ptTmp.copy(), -1);

				ptTmp = Point2D.plus(points.get(0),
						Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), scales[0]));
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 90);
				headShape.insertPoint(ptTmp.copy(), -1);

			} else if (symbolId == 40502) {// Swallow-tail attack arrow
				// In mode 0 the ratios are reset to defaults on every validate, so handle drags
				// made through acceptPoint last only in other modes.
				if (getMode() == 0) {
					values.set(0, 0.5);
					values.set(1, 0.222222);
					values.set(2, 0.5);
					values.set(3, 0.5);
					values.set(4, 0.5);
				}
				// This local array shadows the points field, which this branch reaches as
				// this.points.
				Point2D[] points = { new Point2D(), new Point2D(), new Point2D(), new Point2D(), new Point2D(),
						new Point2D(), new Point2D(), };
				mainShape.clearPoints();
				// values[0] is the tail corner offset, and points[0] and points[6] are the two
				// tail corners.
				points[0] = Point2D.plus(this.points.get(0),
						Point2D.multiply(Point2D.minus(this.points.get(1), this.points.get(0)), values.get(0)));
				points[6] = points[0].copy();
				GeoUtils.rotatePointAbout(this.points.get(0), points[0], 90);
				GeoUtils.rotatePointAbout(this.points.get(0), points[6], 270);

				// Outline points on both sides of the axis
				Point2D ptPoint = Point2D.plus(this.points.get(1),
						Point2D.multiply(Point2D.minus(this.points.get(0), this.points.get(1)), values.get(3)));
				points[1] = Point2D.plus(ptPoint,
						Point2D.multiply(Point2D.minus(this.points.get(1), ptPoint),
								values.get(1) / values.get(3)));
				points[5] = points[1].copy();
				GeoUtils.rotatePointAbout(ptPoint, points[1], 90);
				GeoUtils.rotatePointAbout(ptPoint, points[5], 270);

				ptPoint = Point2D.plus(this.points.get(1),
						Point2D.multiply(Point2D.minus(this.points.get(0), this.points.get(1)), values.get(4)));
				points[2] = Point2D.plus(ptPoint,
						Point2D.multiply(Point2D.minus(this.points.get(1), ptPoint),
								values.get(2) / values.get(4)));
				points[4] = points[2].copy();
				GeoUtils.rotatePointAbout(ptPoint, points[2], 90);
				GeoUtils.rotatePointAbout(ptPoint, points[4], 270);
				points[3] = this.points.get(1).copy();
				// Only three handles are set: the tail corner, the neck and the barb on the
				// 90-degree side.
				int i = 0;
				for (i = 0; i < 3; i++) {
					screenPoints.get(i).set(points[i]);
				}
				for (i = 0; i < 7; i++) {
					mainShape.insertPoint(points[i], -1);
				}
			} else if (symbolId == 40501) {// Bold attack arrow
				// For a length of 100, the tail corners are 12.06 off the axis, the neck 3.89 off
				// at 25.81 back from the tip, and the barbs 8.69 off at 32.60 back. No handles are
				// moved.
				double[] scales = new double[5]; // Width and position ratios of the outline relative to the axis
													// length
				scales[0] = 0.12064146822419;
				scales[1] = 0.038928540005072;
				scales[2] = 0.086898914669303;
				scales[3] = 0.25812704114112;
				scales[4] = 0.32599255743661;
				// Construct a bold attack arrow
				Point2D[] points = { new Point2D(), new Point2D(), new Point2D(), new Point2D(), new Point2D(),
						new Point2D(), new Point2D(), };
				mainShape.clearPoints();

				points[0] = Point2D.plus(this.points.get(0),
						Point2D.multiply(Point2D.minus(this.points.get(1), this.points.get(0)), scales[0]));
				points[6] = points[0].copy();
				GeoUtils.rotatePointAbout(this.points.get(0), points[0], 90);
				GeoUtils.rotatePointAbout(this.points.get(0), points[6], 270);

				// Outline points on both sides of the axis
				Point2D ptPoint = Point2D.plus(this.points.get(1),
						Point2D.multiply(Point2D.minus(this.points.get(0), this.points.get(1)), scales[3]));
				points[1] = Point2D.plus(ptPoint,
						Point2D.multiply(Point2D.minus(this.points.get(1), ptPoint), scales[1] / scales[3]));
				points[5] = points[1].copy();
				GeoUtils.rotatePointAbout(ptPoint, points[1], 90);
				GeoUtils.rotatePointAbout(ptPoint, points[5], 270);

				ptPoint = Point2D.plus(this.points.get(1),
						Point2D.multiply(Point2D.minus(this.points.get(0), this.points.get(1)), scales[4]));
				points[2] = Point2D.plus(ptPoint,
						Point2D.multiply(Point2D.minus(this.points.get(1), ptPoint), scales[2] / scales[4]));
				points[4] = points[2].copy();
				GeoUtils.rotatePointAbout(ptPoint, points[2], 90);
				GeoUtils.rotatePointAbout(ptPoint, points[4], 270);

				points[3] = this.points.get(1).copy();
				int i = 0;
				for (i = 0; i < 7; i++) {
					mainShape.insertPoint(points[i], -1);
				}
			} else if (symbolId == 40403) {// Straight arrow
				if (getMode() == 0) {
					values.set(0, 0.25);
					values.set(1, 0.033333);
				}
				mainShape.clearPoints();
				Point2D[] points = { new Point2D(), new Point2D(), new Point2D(), };
				// The head base is values[0] of the axis back from the tip. A zero head length
				// returns before any point is added, so mainShape stays empty.
				Point2D ptPoint = Point2D.plus(this.points.get(1), Point2D.multiply(
						Point2D.minus(this.points.get(0), this.points.get(1)), values.get(0)));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(0), 0)) {
					return true;
				}
				points[0] = Point2D.plus(ptPoint,
						Point2D.multiply(Point2D.minus(this.points.get(1), ptPoint),
								values.get(1) / values.get(0)));
				// The order is barb, tip, barb, then tail, and buildPath relies on it. For a
				// length of 100 with the defaults, the base is 25 back and the barbs 3.33 off the
				// axis.
				points[1] = this.points.get(1).copy();
				points[2] = points[0].copy();
				GeoUtils.rotatePointAbout(ptPoint, points[0], 90);
				GeoUtils.rotatePointAbout(ptPoint, points[2], 270);
				for (int i = 0; i < 3; i++) {
					mainShape.insertPoint(points[i], -1);
				}
				mainShape.insertPoint(this.points.get(0).copy(), -1);
				this.screenPoints.get(0).set(points[2]);
			}
		}

		// The polyline double arrows take any point count of two or more, outside the two-point
		// block above.
		if (combineId(3030301, 2013000000) == symbolId || combineId(3030201, 2013000000) == symbolId) {
			int i_pointcount = points.size();
			if (i_pointcount < 2)
				return false;

			int i = 0;
			double d_polylinelen = 0;
			for (i = 0; i < i_pointcount - 1; i++)
				d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));
			double d_r = d_polylinelen * values.get(1);

			// Modify logical parameters
			if (getMode() == 0) {
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_r, 6 * drawAttr.size * drawAttr.unitScale))
					d_r = 6 * drawAttr.size * drawAttr.unitScale;
				values.set(1, d_r / d_polylinelen);

				double d_ear = d_polylinelen * values.get(2);
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ear, 15 * drawAttr.size * drawAttr.unitScale))
					d_ear = 15 * drawAttr.size * drawAttr.unitScale;
				values.set(2, d_ear / d_polylinelen);

				double d_head = d_polylinelen * values.get(0);
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_head, 30 * drawAttr.size * drawAttr.unitScale))
					d_head = 30 * drawAttr.size * drawAttr.unitScale;
				values.set(0, d_head / d_polylinelen);
			}

			// Calculate the coordinates of the widened pattern feature points
			Point2D[] p_points = new Point2D[points.size()];
			Point2D[] p_lpts = new Point2D[points.size()];
			Point2D[] p_rpts = new Point2D[points.size()];

			for (i = 0; i < points.size(); i++) {
				p_points[i] = points.get(i).copy();
				p_lpts[i] = new Point2D();
				p_rpts[i] = new Point2D();
			} // 多线的曲折点

			// This fills p_lpts and p_rpts with the polyline offset by d_r to each side.
			GeoUtils.offsetPolyline(p_points, points.size(), d_r, p_lpts, p_rpts);

			// Calculate the head points of arrows and adjust control points
			Point2D ptArrowHeight = Point2D.plus(points.get(i_pointcount - 1),
					Point2D.multiply(Point2D.minus(points.get(i_pointcount - 1), points.get(i_pointcount - 2)),
							values.get(0) * d_polylinelen
									/ GeoUtils.distance(points.get(i_pointcount - 1), points.get(i_pointcount - 2))));
			screenPoints.get(0).set(ptArrowHeight);

			// Left offset data for computing multi-line
			mainShape.clearPoints();
			for (i = 0; i < points.size(); i++) {
				mainShape.insertPoint(p_lpts[i], -1);
			}
			screenPoints.get(1).set(p_lpts[i_pointcount - 1]);

			// Calculate the arrow points and head offset points
			Point2D ptTmp = Point2D.plus(points.get(i_pointcount - 1),
					Point2D.multiply(Point2D.minus(points.get(i_pointcount - 1), points.get(i_pointcount - 2)),
							values.get(2) * d_polylinelen
									/ GeoUtils.distance(points.get(i_pointcount - 1), points.get(i_pointcount - 2))));
			// The ear is taken values[2] times the length along the last direction and turned 270
			// degrees about the last point. That puts it the same distance off the axis, beside
			// the last point.
			GeoUtils.rotatePointAbout(points.get(i_pointcount - 1), ptTmp, 270);
			mainShape.insertPoint(ptTmp.copy(), -1);
			mainShape.insertPoint(ptArrowHeight.copy(), -1);
			ptTmp = Point2D.plus(points.get(i_pointcount - 1),
					Point2D.multiply(Point2D.minus(points.get(i_pointcount - 1), points.get(i_pointcount - 2)),
							values.get(2) * d_polylinelen
									/ GeoUtils.distance(points.get(i_pointcount - 1), points.get(i_pointcount - 2))));
			GeoUtils.rotatePointAbout(points.get(i_pointcount - 1), ptTmp, 90);
			mainShape.insertPoint(ptTmp.copy(), -1);
			screenPoints.get(2).set(ptTmp);

			// Right offset
			for (i = points.size() - 1; i >= 0; i--) {
				mainShape.insertPoint(p_rpts[i], -1);
			}
		} else if (symbolId == 40408) {// Arbitrary radiation
			// With two points nothing is rebuilt, and bezierCurves and the handles keep their
			// previous contents.
			int i_point_count = getPointCount();
			// Needs at least three points
			if (i_point_count <= 2)
				return true;
			Point2D ptPoint = new Point2D();

			double d_Linelen = getLength();
			curveShape.clearPoints();
			for (int i = 0; i < i_point_count; i++) {
				curveShape.insertPoint(points.get(i).copy(), -1);
			}
			// In mode 1, this symbol's curve values are pushed into curveShape before it
			// validates, so values stored here shape the curve.
			curveShape.setMode(getMode());
			if (getMode() == 1) {
				for (int i = 0; i < getValueCount() - 4; i++) {
					double value[] = { 0.0 };
					getValue(value, i);
					curveShape.setValue(value[0], i);
				}
			}

			// Calculate the bezier parameters of two curves
			curveShape.validate();
			// Mode 0 adopts the values curveShape computed and resets the tail offsets. The
			// offsets are then overwritten further down with ones measured from the new controls.
			if (getMode() == 0) {
				for (int i = 0; i < getValueCount() - 4; i++) {
					double value[] = { 0.0 };
					curveShape.getValue(value, i);
					values.set(i, value[0]);
				}
				values.set(4, 0.039655);
				values.set(5, 0.042671);
				values.set(6, -0.016867);
				values.set(7, -0.068698);
			} else {
				for (int i = 0; i < getValueCount() - 4; i++) {
					double value[] = { 0.0 };
					getValue(value, i);
					curveShape.setValue(value[0], i);
				}
			}

			// Get the end points of the left and the right curves
			Vector<ControlPoints> pLeftBezierList = curveShape.getLeftCurves();
			Vector<ControlPoints> pRightBezierList = curveShape.getRightCurves();
			// Each tail curve runs from the start of the first curve in its list to the end of the
			// last one.
			bezierCurves[0].points[0] = pLeftBezierList.get(0).points[0].copy();
			bezierCurves[0].points[3] = pLeftBezierList.get(pLeftBezierList.size() - 1).points[3].copy();
			bezierCurves[1].points[0] = pRightBezierList.get(0).points[0].copy();
			bezierCurves[1].points[3] = pRightBezierList.get(pLeftBezierList.size() - 1).points[3].copy();

			// Inner control points at the ends of the two tail curves
			p_cpts0 = bezierCurves[0].points;
			p_cpts1 = bezierCurves[1].points;
			// Each tail curve keeps one free control point. The left curve's second control sits
			// on its end and the right curve's first control on its start, so the left tail bends
			// near its start and the right near its end.
			p_cpts0[2] = p_cpts0[3].copy();
			p_cpts1[1] = p_cpts1[0].copy();

			// Compute the control points of the left and right tail curves
			if (getMode() == 0) {
				// Point between the center of the first two points and the third point
				Point2D ptCenter = GeoUtils.midpoint(points.get(0), points.get(1));
				Point2D ptPoint1 = Point2D.plus(ptCenter,
						Point2D.multiply(Point2D.minus(points.get(2), ptCenter), 0.4));
				p_cpts0 = bezierCurves[0].points;
				p_cpts1 = bezierCurves[1].points;
				p_cpts0[1] = Point2D.plus(p_cpts0[0],
						Point2D.multiply(Point2D.minus(ptPoint1, p_cpts0[0]), 0.8));
				p_cpts1[2] = Point2D.plus(p_cpts1[3],
						Point2D.multiply(Point2D.minus(ptPoint1, p_cpts1[3]), 0.8));
				values.set(4, (p_cpts0[1].coords[0] - p_cpts0[0].coords[0]) / d_Linelen);
				values.set(5, (p_cpts0[1].coords[1] - p_cpts0[0].coords[1]) / d_Linelen);
				values.set(6, (p_cpts1[2].coords[0] - p_cpts1[3].coords[0]) / d_Linelen);
				values.set(7, (p_cpts1[2].coords[1] - p_cpts1[3].coords[1]) / d_Linelen);
			} else {
				// Other modes rebuild the controls from the stored ratios, so the tails scale with
				// the symbol.
				p_cpts0 = bezierCurves[0].points;
				p_cpts1 = bezierCurves[1].points;
				p_cpts0[1].coords[0] = p_cpts0[0].coords[0] + d_Linelen * values.get(4);
				p_cpts0[1].coords[1] = p_cpts0[0].coords[1] + d_Linelen * values.get(5);
				p_cpts1[2].coords[0] = p_cpts1[3].coords[0] + d_Linelen * values.get(6);
				p_cpts1[2].coords[1] = p_cpts1[3].coords[1] + d_Linelen * values.get(7);
			}

			// Control points for updating radiation body
			int i = 0;
			// The curve's own handles come first, followed by the left and then the right tail
			// control, matching the count applyStyle allocated.
			for (i = 0; i < curveShape.getScreenPointCount(); i++) {
				curveShape.copyScreenPoint(ptPoint, i);
				screenPoints.get(i).set(ptPoint);
			}
			// Set the two points corresponding to the control points of the arrow tail
			screenPoints.get(i).set(bezierCurves[0].points[1]);
			i++;
			screenPoints.get(i).set(bezierCurves[1].points[2]);
		}
		return true;
	}

	/**
	 * The outline forms delegate to mainShape. For 40408 the bounds come from curveShape alone and
	 * its result is not passed on. If curveShape is missing, the outputs are left untouched and
	 * the method still returns true.
	 */
	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
		if (symbolId == 40500 || symbolId == 40501 || symbolId == 40502

				|| symbolId == combineId(3030100, 2013000000)) {
			return mainShape.computeBoundingBox(dLeft, dTop, dRight, dBottom);
		} else if (symbolId == combineId(3030200, 2013000000)) {
			return mainShape.computeBoundingBox(dLeft, dTop, dRight, dBottom);
		} else if (combineId(3030301, 2013000000) == symbolId || combineId(3030201, 2013000000) == symbolId) // Double tail arrow,
																								// double arrow
		{
			return mainShape.computeBoundingBox(dLeft, dTop, dRight, dBottom);
		} else if (symbolId == 40403)// Straight arrow
		{
			return mainShape.computeBoundingBox(dLeft, dTop, dRight, dBottom);
		} else if (symbolId == 40408) {
			if (curveShape == null)
				return true;
			curveShape.computeBoundingBox(dLeft, dTop, dRight, dBottom);
		}
		return true;
	}

	/**
	 * The mainShape forms let that shape build the path. The straight arrow and arbitrary
	 * radiation lay out their own subpaths from points that validate produced.
	 */
	public boolean buildPath(Path path) {
		if (symbolId == 40500 || symbolId == 40501 || symbolId == 40502

				|| symbolId == combineId(3030100, 2013000000)) {
			mainShape.applyDrawAttr(getDrawAttr());
			return mainShape.buildPath(path);
		} else if (combineId(3030301, 2013000000) == symbolId || combineId(3030201, 2013000000) == symbolId) {// Double tail arrow,
																								// double arrow
			mainShape.applyDrawAttr(getDrawAttr());
			return mainShape.buildPath(path);
		} else if (combineId(3030200, 2013000000) == symbolId) {// Single tailed arrow
			mainShape.applyDrawAttr(getDrawAttr());
			return mainShape.buildPath(path);
		} else if (symbolId == 40403) {// Straight arrow
			// The four points are read in the order validate stored them: barb, tip, barb, tail.
			Point2D point = new Point2D();
			PointF[] points = new PointF[] { new PointF(), new PointF(), new PointF(), new PointF() };
			for (int i = 0; i < 4; i++) {
				mainShape.getPoint(point, i);
				points[i].x = (float) point.coords[0];
				points[i].y = (float) point.coords[1];
			}
			// Draw the body parts
			Path subPath = new Path();
			subPath.moveTo(points[0].x, points[0].y);
			subPath.lineTo(points[1].x, points[1].y);
			subPath.lineTo(points[2].x, points[2].y);
			path.addPath(subPath);

			// Draw the tailed part
			points[0].set(points[1]);
			points[1].set(points[3]);
			subPath.reset();
			subPath.moveTo(points[0].x, points[0].y);
			subPath.lineTo(points[1].x, points[1].y);
			path.addPath(subPath);
			return true;
		} else if (symbolId == 40408)// Arbitrary radiation
		{
			if (curveShape == null)
				return false;
			// With two points the arrow is a plain line. With three, it is the left tail curve,
			// then lines through curveShape's first three control points, then a line to the right
			// tail's start and the right tail curve. Other point counts add nothing to path.
			if (getPointCount() == 2) {// Only one arrow
				path.moveTo((float) points.get(0).coords[0], (float) points.get(0).coords[1]);
				path.lineTo((float) points.get(1).coords[0], (float) points.get(1).coords[1]);
			} else if (getPointCount() == 3) {// Plotted arrow
				path.moveTo((float) bezierCurves[0].points[0].coords[0], (float) bezierCurves[0].points[0].coords[1]);
				path.cubicTo((float) bezierCurves[0].points[1].coords[0], (float) bezierCurves[0].points[1].coords[1],
						(float) bezierCurves[0].points[2].coords[0], (float) bezierCurves[0].points[2].coords[1],
						(float) bezierCurves[0].points[3].coords[0], (float) bezierCurves[0].points[3].coords[1]);
				Point2D[] nrPoints = curveShape.getControlPoints();
				path.lineTo((float) nrPoints[0].coords[0], (float) nrPoints[0].coords[1]);
				path.lineTo((float) nrPoints[1].coords[0], (float) nrPoints[1].coords[1]);
				path.lineTo((float) nrPoints[2].coords[0], (float) nrPoints[2].coords[1]);

				path.lineTo((float) bezierCurves[1].points[0].coords[0], (float) bezierCurves[1].points[0].coords[1]);
				path.cubicTo((float) bezierCurves[1].points[1].coords[0], (float) bezierCurves[1].points[1].coords[1],
						(float) bezierCurves[1].points[2].coords[0], (float) bezierCurves[1].points[2].coords[1],
						(float) bezierCurves[1].points[3].coords[0], (float) bezierCurves[1].points[3].coords[1]);
			}
		}
		return true;
	}

	/**
	 * @return 返回true,则移动成功
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex) {
		Point2D ptCtrlNew = new Point2D(x, y);
		if (symbolId == 40502) {
			// A zero-length axis returns true without changing anything.
			double d_LineLen = GeoUtils.distance(points.get(0), points.get(1));
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0))
				return true;
			switch (iIndex) {
			case 0: {
				Point2D ptPosition = new Point2D();
				// Handle 0 sets only the tail offset. Handles 1 and 2 set an offset and a station;
				// for example, on an axis of 100, handle 1 dragged 20 off the axis with its foot
				// 40 from the tip gives values[1] of 0.2 and values[3] of 0.4. Other indices
				// change nothing.
				double d_len0 = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPosition);
				values.set(0, d_len0 / d_LineLen);
			}
				break;
			case 1: {
				Point2D ptPosition = new Point2D();
				double d_len1 = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPosition);
				double d_len3 = GeoUtils.distance(ptPosition, points.get(1));
				values.set(1, d_len1 / d_LineLen);
				values.set(3, d_len3 / d_LineLen);
			}
				break;
			case 2: {
				Point2D ptPosition = new Point2D();
				double d_len2 = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPosition);
				double d_len4 = GeoUtils.distance(ptPosition, points.get(1));
				values.set(2, d_len2 / d_LineLen);
				values.set(4, d_len4 / d_LineLen);
			}
			}
		} else if (combineId(3030301, 2013000000) == symbolId || combineId(3030201, 2013000000) == symbolId) {
			int i_pointcount = points.size();
			if (i_pointcount < 2)
				return false;

			int i = 0;
			double d_polylinelen = 0;
			for (i = 0; i < i_pointcount - 1; i++)
				d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));

			// Distances are measured against the line through the last two points, as ratios of
			// the total polyline length. For handle 0, the head length is the distance from the
			// foot to the last point.
			if (iIndex == 0) {
				Point2D pt_temp = new Point2D();
				GeoUtils.pointLineDistance(points.get(i_pointcount - 1), points.get(i_pointcount - 2), ptCtrlNew, pt_temp);
				double d_dist = GeoUtils.distance(pt_temp, points.get(i_pointcount - 1));
				values.set(0, d_dist / d_polylinelen);
			} else if (iIndex == 1) {
				// Offset from the axis as a ratio of the total length
				Point2D pt_temp = new Point2D();
				double d_len = GeoUtils.pointLineDistance(points.get(i_pointcount - 1), points.get(i_pointcount - 2), ptCtrlNew,
						pt_temp);
				values.set(1, d_len / d_polylinelen);
			} else if (iIndex == 2) {
				// Offset from the axis as a ratio of the total length
				Point2D pt_temp = new Point2D();
				double d_len = GeoUtils.pointLineDistance(points.get(i_pointcount - 1), points.get(i_pointcount - 2), ptCtrlNew,
						pt_temp);
				values.set(2, d_len / d_polylinelen);
			}
		} else if (combineId(3030200, 2013000000) == symbolId) {
			// Dragging the head base rescales values[2] by the same factor as the head height, so
			// the inner head keeps its proportion. For example, with values of 0.3 and 0.25 and
			// the base dragged to 0.15, values[2] becomes 0.125.
			if (iIndex == 0) {
				Point2D pt_temp = new Point2D();
				GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt_temp);
				double d_dist = GeoUtils.distance(pt_temp, points.get(1));
				double d_lentotal = GeoUtils.distance(points.get(0), points.get(1));
				values.set(2, values.get(2) * (d_dist / (d_lentotal * values.get(0))));
				values.set(0, d_dist / d_lentotal);
			} else if (iIndex == 1) {
				// Offset from the axis as a ratio of the total length
				Point2D pt_temp = new Point2D();
				double d_len = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt_temp);
				double d_lentotal = GeoUtils.distance(points.get(0), points.get(1));
				values.set(1, d_len / d_lentotal);
			} else if (iIndex == 2) {
				// Distance from the tip as a ratio of the total length
				Point2D pt_temp = new Point2D();
				// The inner tip must stay in the half of the head nearest the tip; otherwise the
				// drag is refused with false. With values[0] at 0.3, a foot 0.1 of the axis from
				// the tip gives values[2] of 0.2, while a foot 0.15 or more away is refused.
				GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt_temp);
				double d_dist = GeoUtils.distance(pt_temp, points.get(1));
				double d_lentotal = GeoUtils.distance(points.get(0), points.get(1));
				double d_value = d_dist / d_lentotal;

				if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_value, values.get(0) / 2))
					return false;

				values.set(2, values.get(0) - d_dist / d_lentotal);
			}
		} else if (symbolId == 40403) {
			// A zero length refuses the drag. Otherwise, the foot's distance from the tip becomes
			// the head length, and the offset from the axis becomes the barb width.
			double d_LineLen = GeoUtils.distance(points.get(0), points.get(1));
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0))
				return false;
			Point2D ptPosition = new Point2D();
			double d_len1 = GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, ptPosition);
			double d_len0 = GeoUtils.distance(ptPosition, points.get(1));
			values.set(0, d_len0 / d_LineLen);
			values.set(1, d_len1 / d_LineLen);
		} else if (symbolId == 40408) {
			// Control points of the curve shape
			if (iIndex >= 0 && iIndex < curveShape.getScreenPointCount()) {
				curveShape.acceptPoint(x, y, iIndex);
				for (int i = 0; i < curveShape.getValueCount(); i++) {
					double value[] = { 0.0 };
					curveShape.getValue(value, i);
					setValue(value[0], i);
				}
				return true;
			} else if (iIndex >= curveShape.getScreenPointCount() && iIndex < getScreenPointCount()) {
				// Tail curve control points
				if (iIndex == curveShape.getScreenPointCount()) {
					// Left arrow tail control point
					double d_Linelen = getLength();
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_Linelen, 0))
						return false;
					values.set(4, (ptCtrlNew.coords[0] - bezierCurves[0].points[0].coords[0]) / d_Linelen);
					values.set(5, (ptCtrlNew.coords[1] - bezierCurves[0].points[0].coords[1]) / d_Linelen);
				} else if (iIndex == curveShape.getScreenPointCount() + 1) {
					// Right arrow tail control point
					double d_Linelen = getLength();
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_Linelen, 0))
						return false;
					values.set(6, (ptCtrlNew.coords[0] - bezierCurves[1].points[3].coords[0]) / d_Linelen);
					values.set(7, (ptCtrlNew.coords[1] - bezierCurves[1].points[3].coords[1]) / d_Linelen);
				}
			}
		}
		return true;
	}
}
