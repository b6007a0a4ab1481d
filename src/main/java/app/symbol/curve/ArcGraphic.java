/*
 * Draws two kinds of arc-based line symbols, chosen by symbolId. Symbol 53400 rebuilds a
 * BezierArrow guide from the control points and places one sub-symbol on the line from the
 * midpoint of the first two points to the third. Symbol 54200 and the combined id build one or two
 * ArcShape sectors centred on the first point, plus a sub-symbol on the first-to-second axis. The
 * values list holds the ratios and angles both variants read: applyStyle seeds it with defaults,
 * acceptPoint rewrites entries when a screen handle is dragged, and validate turns them into
 * anchors, angles, sizes and handle positions. The guide's points, the sectors and curveLine are
 * only built by validate, so it has to run before drawing.
 */
package app.symbol.curve;

import android.graphics.Canvas;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

import app.draw.shape.ArcShape;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import app.graphics.arrow.BezierArrow;

public class ArcGraphic extends LineSymbol{

	/**
	 * Sectors centred on the first point: index 0 takes the second point as its radius and
	 * values[0] as its half-angle; index 1 exists only once a third point sets its radius, with
	 * values[1] as its half-angle.
	 */
	private ArcShape[] fillParts = new ArcShape[2];
	private ArrowElement  curveLine;
	// pairs of segment end points drawn through curveLine
	private Vector<Point2D> points3 = new Vector<>();
	/**
	 * Refilled from this symbol's own points in validate for symbol 53400; it is created only by
	 * applyStyle while symbolId is 53400, and validate uses it without a null check.
	 */
	private BezierArrow guide;
	public ArcGraphic(){
		// Three control points are required because the 53400 branch of validate reads points 0 to
		// 2.
		lineInfo.minPointCount = 3;
		fillParts[0] = fillParts[1] = null;
		curveLine = null;
		guide = null;
		applyStyle(0, false);
	}
	@Override
	public void applyStyle(int iPointCount, boolean bClosed){
		// reset() comes before seeding so that values and screenPoints start at the indices the
		// other methods address; for 53400, values 0 to 2 are the anchor ratio, the size ratio and
		// the rotation in degrees, and two handles are added.
		reset();
		if(53400==symbolId){
			values.add(.2);
			values.add(.2);
			values.add(0.);
			values.add(0.312);
			values.add(0.);
			values.add(0.125);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			lineInfo.subSymbolCount = 1;
			if(guide == null)
				guide = new BezierArrow();
			guide.applyStyle(0, false);
		}else if(54200==symbolId||combineId(7020400,2013000000)==symbolId){
			// Half-angles are kept in radians: validate divides by 3.1415926 and multiplies by
			// 180, which gives 30 degrees. Index 2 is the size ratio and index 3 is the anchor
			// ratio along the first-to-second axis; four handles are added.
			values.add(0.5235987666666667);
			values.add(0.5235987666666667);
			values.add(0.3);
			values.add(0.);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			lineInfo.subSymbolCount = 1;
		}
	}
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		int i = 0;
		if(53400==symbolId) {
			if (guide != null) {
				guide.applyDrawAttr(getDrawAttr());
				guide.drawBody(pGraphics, false);
			}
			// The guide is drawn first so the sub-symbol lands on top of it.
			drawSymbols(pGraphics, drawAttr.size);
		}else if(54200==symbolId||combineId(7020400,2013000000)==symbolId){
			for(i=0; i<2; ++i)
			{
				if(fillParts[i] != null){
					fillParts[i].applyDrawAttr(getDrawAttr());
					fillParts[i].drawBody(pGraphics, false);
				}
			}
			if(curveLine != null){
				curveLine.applyDrawAttr(getDrawAttr());
				// Every pair reuses the same curveLine: its two placeholder points from validate
				// are overwritten and revalidated before each draw.
				for(i=0; i<points3.size(); i+=2) {
					curveLine.setPoint(points3.get(i).copy(), 0);
					curveLine.setPoint(points3.get(i+1).copy(), 1);
					curveLine.validate();
					curveLine.drawBody(pGraphics, false);
				}
			}
			//draw symbols
			drawSymbols(pGraphics, drawAttr.size);
			return true;
		}
		return true;
	}
	@Override
	public boolean acceptPoint(double x, double y, int iIndex){
		Point2D ptCtrlNew = new Point2D(x, y);
		// Handle indices outside the screen points are ignored but still report success.
		if(iIndex < 0 || iIndex >= getScreenPointCount())
			return true;
		if(53400==symbolId){
			double d_len;
			Point2D[] ptCenterPoint = new Point2D[2];
			ptCenterPoint[0] = GeoUtils.midpoint(points.get(0), points.get(1));
			ptCenterPoint[1] = points.get(2).copy();

			// Example: a midpoint of (0,0) and a third point of (0,10) give d_len 10; dragging
			// handle 0 to (0,4) stores 0.4, and validate then places the anchor at (0,4).
			if(iIndex == 0){
				d_len = GeoUtils.distance(ptCenterPoint[0], ptCenterPoint[1]);
				// A zero axis length would divide by zero, so the drag is dropped and values keep
				// their old entries.
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0)){
					return true;
				}
				values.set(0, GeoUtils.distance(ptCtrlNew, ptCenterPoint[0]) / d_len);
			}
			else if(1 == iIndex){
				d_len = GeoUtils.distance(ptCenterPoint[0], ptCenterPoint[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0)){
					return true;
				}
				// The size ratio is measured from the current anchor, so handle 1 sets both size
				// and rotation relative to where validate last put the anchor.
				values.set(1, GeoUtils.distance(ptCtrlNew, anchors[0]) / d_len);
				values.set(2, GeoUtils.arcAngle(anchors[0], ptCenterPoint[1], ptCtrlNew));
			}
			return true;
		}else if(54200==symbolId||combineId(7020400,2013000000)==symbolId){
			int i_pointcount = getPointCount();
			if(i_pointcount < 2){
				return false;
			}
			double d_dist_first = GeoUtils.distance(points.get(0), points.get(1));
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0)){
				return false;
			}
			if(iIndex == 0){
				// The arc angle in degrees is negated and converted to radians, the unit that
				// validate converts back from.
				values.set(0, -GeoUtils.arcAngle(points.get(0), points.get(1), ptCtrlNew) / 180.0*3.1415926);
			}
			else if(1 == iIndex){
				values.set(1, -GeoUtils.arcAngle(points.get(0), points.get(1), ptCtrlNew) / 180.0*3.1415926);
			}
			else if(2 == iIndex){
				// This is the same centre that validate derives from values[3]; the distance to
				// the dragged point becomes the size ratio.
				Point2D pt_center = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), values.get(3)));
				values.set(2, GeoUtils.distance(pt_center, ptCtrlNew) / d_dist_first);
			}
			else if(3 == iIndex){
				Point2D pt_vertical = new Point2D();
				GeoUtils.pointLineDistance(points.get(0), points.get(1), ptCtrlNew, pt_vertical);
				// The foot point is accepted only when pointSegmentPosition reports 0. Otherwise
				// the drag is rejected and values[3] keeps its old value.
				if(GeoUtils.pointSegmentPosition(points.get(0), points.get(1), pt_vertical) != 0){
					return false;
				}
				values.set(3, GeoUtils.distance(pt_vertical, points.get(0)) / d_dist_first);
			}
		}
		return true;
	}
	@Override
	public boolean validate() {
		if(53400==symbolId){
			Point2D ptPoint;
			// The guide is refilled from all points before the count check, so it follows the
			// points even when there are too few to place the sub-symbol.
			guide.clearPoints();
			int i1;
			for (i1 = 0; i1 < getPointCount(); i1++) {
				guide.insertPoint(points.get(i1).copy(), -1);
			}
			guide.validate();

			if(getPointCount() < lineInfo.minPointCount || (getPointCount() > lineInfo.maxPointCount && lineInfo.maxPointCount != 0)) {
				return true;
			}
			Point2D[] ptCenterPoint = new Point2D[2];
			ptCenterPoint[0] = GeoUtils.midpoint(points.get(0), points.get(1));
			ptCenterPoint[1] = points.get(2).copy();

			double d_point_dist = GeoUtils.distance(ptCenterPoint[0], ptCenterPoint[1]);
			// The anchor sits values[0] of the way from the midpoint to the third point.
			ptPoint = Point2D.plus(ptCenterPoint[0],  Point2D.multiply(Point2D.minus(ptCenterPoint[1], ptCenterPoint[0]), values.get(0)));
			anchors[0] = ptPoint.copy();
			// Direction at the third point between a horizontal reference 10 units to its right
			// and the midpoint, offset by the stored rotation; 270 minus this gives the sub-symbol
			// angle.
			angles[0] = values.get(2) + GeoUtils.arcAngle(ptCenterPoint[1], new Point2D(ptCenterPoint[1].coords[0] + 10, ptCenterPoint[1].coords[1]), ptCenterPoint[0]);

			angles[0] = 270.0 - angles[0];
			this.sizes[0] = d_point_dist * values.get(1);
			screenPoints.get(0).set(ptPoint);
			// Handle 1 goes values[1] beyond the anchor along the same axis, then is rotated about
			// the anchor by 360 minus the rotation so it tracks the stored angle.
			screenPoints.get(1).set(Point2D.plus(ptCenterPoint[0],  Point2D.multiply(Point2D.minus(ptCenterPoint[1], ptCenterPoint[0]), values.get(1)+values.get(0))));
			GeoUtils.rotatePointAbout(anchors[0], screenPoints.get(1), 360.0 - values.get(2));
			return true;
		}else if(54200==symbolId||combineId(7020400,2013000000)==symbolId){
			Point2D pt_center;
			int i_pointcount = getPointCount();
			if(i_pointcount < 2){
				return false;
			}
			double d_dist_first = GeoUtils.distance(points.get(0), points.get(1));
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0)){
				return false;
			}
			// curveLine is created once with two placeholder points, which drawBody overwrites for
			// each segment pair.
			if(curveLine == null) {
				curveLine = new ArrowElement(false, true);
				curveLine.insertPoint(new Point2D(0, 0), -1);
				curveLine.insertPoint(new Point2D(0, 0), -1);
			}
			if(fillParts[0] == null){
				fillParts[0] = new ArcShape();
			}
			fillParts[0].clearPoints();
			fillParts[0].insertPoint(points.get(0).copy(), -1);
			double d_angle_inner = values.get(0).doubleValue() / 3.1415926 * 180.0;
			Point2D pt_point = points.get(1).copy();
			// Rotating the second point by the angle and by 360 minus it gives two arc ends
			// symmetric about the first-to-second axis; the first end doubles as handle 0.
			GeoUtils.rotatePointAbout(points.get(0), pt_point,  d_angle_inner);
			fillParts[0].insertPoint(pt_point.copy(), -1);
			screenPoints.get(0).set(pt_point);
			pt_point = points.get(1).copy();
			GeoUtils.rotatePointAbout(points.get(0), pt_point,  360.0 - d_angle_inner);
			fillParts[0].insertPoint(pt_point.copy(), -1);
			fillParts[0].validate();
			if(getPointCount()==3) {
				if (fillParts[1] == null) {
					fillParts[1] = new ArcShape();
				}
				fillParts[1].clearPoints();
				fillParts[1].insertPoint(points.get(0).copy(), -1);
				double d_angle_out = values.get(1).doubleValue() / 3.1415926 * 180.0;
				// Outer radius point: the first-to-second direction scaled to the third point's
				// distance from the first, which keeps the outer sector on the same axis.
				Point2D pt_point2 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), GeoUtils.distance(points.get(2), points.get(0)) / d_dist_first));
				pt_point = pt_point2.copy();
				GeoUtils.rotatePointAbout(points.get(0), pt_point, d_angle_out);
				fillParts[1].insertPoint(pt_point.copy(), -1);
				screenPoints.get(1).set(pt_point);
				pt_point = pt_point2.copy();
				GeoUtils.rotatePointAbout(points.get(0), pt_point, 360.0 - d_angle_out);
				fillParts[1].insertPoint(pt_point.copy(), -1);
				fillParts[1].validate();
			}
			pt_center = points.get(0).copy();
			// Example: a first point of (0,0), a second of (10,0), values[3] of 0 and values[2] of
			// 0.3 put the anchor at (0,0), sizes[0] at 3 and handle 2 at (3,0).
			pt_center = Point2D.plus(pt_center, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));

			anchors[0] = pt_center.copy();
			screenPoints.get(3).set(pt_center);
			this.sizes[0] = values.get(2) * GeoUtils.distance(points.get(0), points.get(1));
			screenPoints.get(2).set(Point2D.plus(pt_center, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(2))));

			// The sub-symbol angle follows the first-to-second direction, measured against a
			// horizontal reference at the first point.
			angles[0] = 90 - GeoUtils.arcAngle(points.get(0),  new Point2D(points.get(0).coords[0] + 10, points.get(0).coords[1]), points.get(1));
		}
		return true;
	}
	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom){
		BoundingBox cbbox = new BoundingBox();
		// The box starts inverted so that the first min/max replaces it; for 53400 with no guide,
		// these extremes are returned unchanged.
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
		cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
		int i=0;
		if(53400==symbolId) {
			if (guide != null) {
				// The output arrays double as scratch space for each part's box before the union
				// is written back.
				guide.computeBoundingBox(dLeft, dTop, dRight, dBottom);
				cbbox.left = dLeft[0];
				cbbox.top = dTop[0];
				cbbox.right = dRight[0];
				cbbox.bottom = dBottom[0];
			}
		}
		else if(54200==symbolId||combineId(7020400,2013000000)==symbolId){
			for(i=0; i<2; ++i)
			{
				if(fillParts[i] != null){
					fillParts[i].computeBoundingBox(dLeft, dTop, dRight, dBottom);
					cbbox.left = Math.min(dLeft[0], cbbox.left);
					cbbox.top = Math.min(dTop[0], cbbox.top);
					cbbox.right = Math.max(dRight[0], cbbox.right);
					cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
				}
			}
			// The first point is the sectors' centre and is included even when no sector was
			// built.
			cbbox.left = Math.min(points.get(0).coords[0], cbbox.left);
			cbbox.top =  Math.min(points.get(0).coords[1], cbbox.top);
			cbbox.right = Math.max(points.get(0).coords[0], cbbox.right);
			cbbox.bottom = Math.max(points.get(0).coords[1], cbbox.bottom);
		}
		dLeft[0] = cbbox.left;
		dTop[0] = cbbox.top;
		dRight[0] = cbbox.right;
		dBottom[0] = cbbox.bottom;
		return true;
	}
}
