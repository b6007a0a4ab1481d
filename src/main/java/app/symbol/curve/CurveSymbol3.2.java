package app.symbol.curve;

import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * Line symbol whose acceptValues turns the input polyline into per-symbol geometry: anchors,
 * angles, sizes, offsets, screen control points, anchor point lists and clip ranges on the helper
 * curves. The symbolId decides which fields are filled. Fields a branch does not touch keep
 * whatever they held before the call.
 */
public class CurveSymbol3 extends LineSymbol {

	/**
	 *
	 * 接受点串，并进行变换，计算锚点、角度、大小和偏移量。
	 *
	 */
	@Override
	public boolean acceptValues(double[] pPoint, int iCount) {
		if ( ( symbolId == 34400) || (combineId(3010700, 2013000000) == symbolId) || (symbolId == 35000)
				|| (combineId(3010803, 2013000000) == symbolId) ) {
			if (getPointCount() >= 2) {
				anchorPoints.clear();
				areaSymbol.clear();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.addPoint( points.get(i).copy(), -1);
				}

				areaSymbol.setDrawAttr(getDrawAttr());

				areaSymbol.acceptValues(pPoint, iCount);
				// clip holds a parameter pair, with xCoord as the clip start and yCoord as the
				// clip end. A range is added only when the curve has none, so setClipRange(..., 0)
				// inside the walk always has an entry at index 0 to replace.
				Coordinate clip = new Coordinate();
				if( areaSymbol.getClipCount() == 0 )
					areaSymbol.addClipRange( clip.xCoord, clip.yCoord);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;

				Point2D[] ptBsplineT = new Point2D[2];
				for (int i = 0; i < 2; i++) {
					ptBsplineT[i] = new Point2D();
				}
				// The control distance is values[0] times the curve length. In mode 0 it is capped
				// at 8 mm in display units, and the capped ratio is written back. Example: curve
				// length 200, values[0] 0.25, mmToDot * scale 4 gives 50 against a cap of 32. So
				// d_ctrl_dist1 becomes 32 and values[0] becomes 0.16.
				double d_ctrl_dist1 = d_len_total * values.get(0).doubleValue();
				double d_defaultlen = 8.0;
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len_total, 0.0 ) &&
						GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_dist1, d_defaultlen * display.mmToDot * display.scale ) ){
					d_ctrl_dist1 = d_defaultlen * display.mmToDot * display.scale;
					values.set( 0, d_ctrl_dist1 / d_len_total );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;

				// Walks the curve parameter from 0 to pointCount - 1 in steps of 0.01 and sums
				// chord lengths as an approximate arc length. Three thresholds fire in order: the
				// clip start at half length minus half the control distance, the midpoint, then
				// the clip end. Lengths are truncated to int before comparing, so each threshold
				// fires on the first step whose whole-unit length reaches it. The continue
				// statements stop one step from firing two thresholds. If the walk ends before the
				// last threshold, clip.yCoord keeps its earlier value and setClipRange is not
				// called.
				while( d_t < (double)( getPointCount() - 1 ) ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += 0.01;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );

					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0 ) && iIndex == 0 ){
						clip.xCoord = d_t;
						iIndex++;
						continue;
					}

					// At the midpoint, the handle is placed d_ctrl_dist1 from the current curve
					// point back along the last step, then turned 90 degrees about that point so
					// it stands across the line. A zero-length step returns false, because the
					// scale below divides by it.
					if( (int)d_len >= (int)( d_len_total / 2.0) && 1 == iIndex ){
						double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
							return false;
						Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D
								.multiply(Point2D.minus(ptBsplineT[0], ptBsplineT[1]), d_ctrl_dist1 / d_dist));
						GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 ) ){
						clip.yCoord = d_t;
						areaSymbol.setClipRange( clip.xCoord, clip.yCoord, 0);
						break;
					}
				}
				areaSymbol.pointAt(clip.xCoord, ptBsplineT[0]);
				areaSymbol.pointAt(clip.yCoord, ptBsplineT[1]);
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0], new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]),
						ptBsplineT[1]);
				angles[0] = 360.0 - angles[0];
				anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);

				offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);

				// This count indexes both areaSymbol and points, so both must hold the same number
				// of points. They do here because areaSymbol was just rebuilt from points.
				int i_pointcount = areaSymbol.getPointCount();
				double d_angle = 270.0;
				// The direction at the start is taken from the first point toward the curve point
				// one step in. If that distance is zero, the method returns false before dividing
				// by it.
				areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
				d_len = GeoUtils.distance(ptBsplineT[0], points.get(0));
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len, 0.0 ) )
					return false;
				// Places ptTmp a quarter of the control distance from the start along that
				// direction, then turns it 270 degrees about the start so it sits across the line.
				Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)),
						d_ctrl_dist1 / 4.0 / d_len));
				GeoUtils.rotatePointAbout(this.points.get(0), ptTmp, d_angle);
				cornerMarkers[0].setPoint(ptTmp.copy(), 0);
				cornerMarkers[0].setPoint(points.get(0).copy(), 2);
				// 2 * ptTmp - start reflects the start through ptTmp, doubling the offset to half
				// the control distance. Example: start (0,0) and ptTmp (0,5) give (0,10). Corner
				// marker slot 0 gets the quarter point, slot 1 this point, and slot 2 the start.
				ptTmp = Point2D.minus( Point2D.scaleOf( 2.0, ptTmp ), points.get(0) );
				cornerMarkers[0].setPoint(ptTmp.copy(), 1);
				this.anchorPoints.add(ptTmp.copy());
				Point2D ptPoint = this.points.get(0).copy();
				// The second anchor is the start turned 270 degrees about the far corner point. So
				// each end contributes two anchor points: the far corner, then the rotated start.
				GeoUtils.rotatePointAbout(ptTmp, ptPoint, d_angle);
				this.anchorPoints.add(ptPoint.copy());

				// Marker 右下
				areaSymbol.pointAt(i_pointcount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
				// The end marker repeats the start marker, using the point one step before the
				// last parameter and the last input point.
				d_len = GeoUtils.distance(ptBsplineT[0], points.get(i_pointcount - 1));
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len, 0.0 ) )
					return false;
				ptTmp = Point2D.plus(points.get(i_pointcount - 1), Point2D.multiply(Point2D.minus(ptBsplineT[0],
						points.get(i_pointcount - 1)), d_ctrl_dist1 / 4.0 / d_len));
				GeoUtils.rotatePointAbout(this.points.get(i_pointcount - 1), ptTmp, d_angle);
				cornerMarkers[1].setPoint(ptTmp.copy(), 0);
				cornerMarkers[1].setPoint(points.get(i_pointcount - 1).copy(), 2);
				ptTmp = Point2D.minus( Point2D.scaleOf( 2.0, ptTmp ), points.get(i_pointcount - 1) );
				cornerMarkers[1].setPoint(ptTmp.copy(), 1);

				this.anchorPoints.add(ptTmp.copy());
				ptPoint = this.points.get(i_pointcount - 1).copy();
				GeoUtils.rotatePointAbout(ptTmp, ptPoint, d_angle);
				this.anchorPoints.add(ptPoint.copy());
				return true;
			}
		} else if ( (symbolId == 34100) ) {
			if (getPointCount() == 2) {
				anchorPoints.clear();

				Point2D ptRotatePoint1 = this.points.get(1).copy();
				Point2D ptTmp = this.points.get(0).copy();
				ptTmp.coords[0] += 10.0;
				double d_angle = GeoUtils.arcAngle(this.points.get(0), ptTmp, ptRotatePoint1);
				GeoUtils.rotatePointAbout(this.points.get(0), ptRotatePoint1, d_angle);

				double d_point_dist = ( ptRotatePoint1.coords[0] - this.points.get(0).coords[0] );
				// d_y is the half-height across the line, equal to values[0] times the line
				// length. In mode 0 it is capped at 5.3 mm in display units, with the ratio
				// written back. Example: length 100, values[0] 0.3, cap 21.2 gives d_y 21.2 and
				// values[0] 0.212.
				double d_y = d_point_dist  * values.get(0).doubleValue();
				double d_defaultlen = 5.3;
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_point_dist, 0.0 ) &&
						GT_GeoArithmetic.GM_DOUBLE_LARGER( d_y, d_defaultlen * display.scale * display.mmToDot ) ){
					d_y = d_defaultlen * display.scale * display.mmToDot;
					values.set( 0, d_y / d_point_dist );
				}
				double d_x1 = d_y * 0.25;
				double d_x2 = d_y * 0.4;

				// Point layout: 0 and 1 lie below and above the start. 2 to 5 are the start
				// rectangle corners, d_x1 to either side. 6 to 11 are the same at the end, and 6
				// is also screenPoints[0]. 12 to 15 are the triangle points: 12 and 15 lie d_x2
				// outside the ends, 13 and 14 are the inner tips.
				final int PTNUM = 16;
				Point2D[] ptPoint = new Point2D[PTNUM];
				// 矩形1的顶点
				ptTmp = this.points.get(0).copy();
				ptTmp.coords[1] -= d_y;
				ptPoint[0] = ptTmp.copy();
				ptTmp.coords[0] -= d_x1;
				ptPoint[2] = ptTmp.copy();
				ptTmp.coords[0] += 2.0 * d_x1;
				ptPoint[3] = ptTmp.copy();

				ptTmp = this.points.get(0).copy();
				ptTmp.coords[1] += d_y;
				ptPoint[1] = ptTmp.copy();
				ptTmp.coords[0] -= d_x1;
				ptPoint[4] = ptTmp.copy();
				ptTmp.coords[0] += 2.0 * d_x1;
				ptPoint[5] = ptTmp.copy();

				//矩形2的顶点
				ptTmp = ptRotatePoint1.copy();
				ptTmp.coords[1] -= d_y;
				screenPoints.get(0).set( ptTmp );
				ptPoint[6] = ptTmp.copy();
				ptTmp.coords[0] -= d_x1;
				ptPoint[8] = ptTmp.copy();
				ptTmp.coords[0] += 2.0 * d_x1;
				ptPoint[9] = ptTmp.copy();

				ptTmp = ptRotatePoint1.copy();
				ptTmp.coords[1] +=  d_y;
				ptPoint[7] = ptTmp.copy();
				ptTmp.coords[0] -= d_x1;
				ptPoint[10] = ptTmp.copy();
				ptTmp.coords[0] += 2.0 * d_x1;
				ptPoint[11] = ptTmp.copy();

				// The inner triangle tips sit (1 - 2 * values[0]) / 2 of the length in from each
				// end. Example: length 100 and values[0] 0.1 put them at 40 and 60 from the start,
				// 20 apart.
				double d_symbol_len_scale = 2.0 * values.get(0).doubleValue();

				//三角形的顶点
				ptTmp = this.points.get(0).copy();
				ptTmp.coords[0] -= d_x2;
				ptPoint[12] = ptTmp.copy();

				ptTmp = this.points.get(0).copy();
				ptTmp.coords[0] += d_point_dist * ( 1.0 - d_symbol_len_scale ) / 2.0;
				ptPoint[13] = ptTmp.copy();

				ptTmp = ptRotatePoint1.copy();
				ptTmp.coords[0] += d_x2;
				ptPoint[15] = ptTmp.copy();

				ptTmp = ptRotatePoint1.copy();
				ptTmp.coords[0] -= d_point_dist * ( 1.0 - d_symbol_len_scale ) / 2.0;
				ptPoint[14] = ptTmp.copy();

				// Undoes the alignment rotation. The 16 points are rotated and then added to
				// anchorPoints without copying, so anchorPoints holds these exact objects.
				GeoUtils.rotatePointAbout(this.points.get(0), this.screenPoints.get(0), 360.0 - d_angle);
				for (int i = 0; i < PTNUM; i++) {
					GeoUtils.rotatePointAbout(this.points.get(0), ptPoint[i], 360.0 - d_angle);
					this.anchorPoints.add(ptPoint[i]);
				}

				//三角形锚点
				this.anchors[0] = GeoUtils.midpoint( ptPoint[13], ptPoint[14] );
				this.angles[0] =  GeoUtils.arcAngle( ptPoint[13],
						new Point2D( ptPoint[13].coords[0] + 10.0, ptPoint[13].coords[1] ),
						ptPoint[14] );
				this.angles[0] = 180.0 - this.angles[0];

				// 0.8 of the distance between points 0 and 1, which is 1.6 * d_y.
				this.offsets[0] = GeoUtils.distance(ptPoint[0], ptPoint[1]) * 0.8;
				return true;
			}
		} else if ((symbolId == 34000) || (combineId(3010500, 2013000000) == symbolId)) {
			if ( getPointCount() == 2 ) {
				anchorPoints.clear();

				Point2D ptRotatePoint1 = this.points.get(1).copy();
				Point2D ptTmp = this.points.get(0).copy();
				ptTmp.coords[0] += 10.0;
				double d_angle = GeoUtils.arcAngle(this.points.get(0), ptTmp, ptRotatePoint1);
				GeoUtils.rotatePointAbout(this.points.get(0), ptRotatePoint1, d_angle);

				double d_point_dist = ( ptRotatePoint1.coords[0] - this.points.get(0).coords[0] );
				double d_y = d_point_dist  * values.get(0).doubleValue();
				double d_defaultlen = 10.58;
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_point_dist, 0.0 ) &&
						GT_GeoArithmetic.GM_DOUBLE_LARGER( d_y, d_defaultlen * display.mmToDot * display.scale ) ){
					d_y = d_defaultlen * display.mmToDot * display.scale;
					values.set( 0, d_y / d_point_dist );
				}

				double d_x = d_y * 0.4;

				final int PTNUM = 4;
				Point2D[] ptPoint = new Point2D[PTNUM];
				// 矩形的顶点
				ptTmp = this.points.get(0).copy();
				// Start rectangle: its corners run from the start toward the end by d_x (0.4 *
				// d_y). screenPoints[0] is the corner below the start.
				ptTmp.coords[1] -= d_y;
				ptPoint[1] = ptTmp.copy();
				screenPoints.get(0).set( ptTmp );
				ptTmp.coords[0] += d_x;
				ptPoint[0] = ptTmp.copy();

				ptTmp = this.points.get(0).copy();
				ptTmp.coords[1] += d_y;
				ptPoint[2] = ptTmp.copy();
				ptTmp.coords[0] += d_x;
				ptPoint[3] = ptTmp.copy();

				int i = 0;
				for (i = 0; i < PTNUM; i++) {
					this.anchorPoints.add(ptPoint[i].copy());
				}

				// End rectangle: it runs back toward the start by d_x. It is added in reverse
				// index order, so anchorPoints runs: start-side lower inner, lower, upper, upper
				// inner, then end-side upper inner, upper, lower, lower inner.
				ptTmp = ptRotatePoint1.copy();
				ptTmp.coords[1] -= d_y;
				ptPoint[1] = ptTmp.copy();
				ptTmp.coords[0] -= d_x;
				ptPoint[0] = ptTmp.copy();

				ptTmp = ptRotatePoint1.copy();
				ptTmp.coords[1] +=  d_y;
				ptPoint[2] = ptTmp.copy();
				ptTmp.coords[0] -= d_x;
				ptPoint[3] = ptTmp.copy();

				for (i = PTNUM - 1; i >= 0; i--) {
					this.anchorPoints.add(ptPoint[i].copy());
				}

				// anchorPoints was cleared at the top of this branch, so only the eight rectangle
				// corners are rotated back here.
				GeoUtils.rotatePointAbout(this.points.get(0), this.screenPoints.get(0), 360.0 - d_angle);
				for (i = 0; i < this.anchorPoints.size(); i++) {
					GeoUtils.rotatePointAbout(this.points.get(0), this.anchorPoints.get(i), 360.0 - d_angle);
				}
				return true;
			}
		} else if ( (symbolId == 33700) || (symbolId == combineId(3010300, 2013000000))
			||(symbolId == 33702) || (symbolId == 33704) ||(symbolId == 33706)
			|| (symbolId == 42500) ) {
			if (getPointCount() >= 2) {
				areaSymbol.clear();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.addPoint(points.get(i).copy(), -1);
				}

				areaSymbol.setDrawAttr(getDrawAttr());

				areaSymbol.acceptValues(pPoint, iCount);
				Coordinate clip = new Coordinate();
				if( areaSymbol.getClipCount() == 0 )
					areaSymbol.addClipRange( clip.xCoord, clip.yCoord);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;

				Point2D[] ptBsplineT = new Point2D[2];
				for (int i = 0; i < 2; i++) {
					ptBsplineT[i] = new Point2D();
				}
				double d_polylinelen = getLength();
				// Here the control distance is a ratio of the input polyline length, not of the
				// curve length. The walk thresholds below still use the curve length d_len_total.
				double d_ctrl_dist1 = d_polylinelen * values.get(0).doubleValue();
				if (getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_polylinelen, 0.0 )) {
					double d_defaultlen = 10.5;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_dist1, d_defaultlen * display.mmToDot * display.scale ) ){
						d_ctrl_dist1 = d_defaultlen * display.mmToDot * display.scale;
						values.set( 0, d_ctrl_dist1 / d_polylinelen );
					}
				}

				// The second control distance is written back divided by twice the polyline
				// length. Example: cap 21, length 200 gives values[1] = 0.0525, half of 21 / 200.
				double d_ctrl_dist2 = d_polylinelen * values.get(1).doubleValue();
				if (getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_polylinelen, 0.0 )) {
					double d_defaultlen = 5.25;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_dist2, d_defaultlen * display.mmToDot * display.scale ) ){
						d_ctrl_dist2 = d_defaultlen * display.mmToDot * display.scale;
						values.set( 1, d_ctrl_dist2 / (2.0 * d_polylinelen) );
					}
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;

				while( d_t < (double)( getPointCount() - 1 ) ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += 0.01;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );

					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0 ) && iIndex == 0 ){
						clip.xCoord = d_t;
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0) && 1 == iIndex ){
						double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
							return false;
						Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D
								.multiply(Point2D.minus(ptBsplineT[0], ptBsplineT[1]), d_ctrl_dist1 / d_dist));
						GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 ) ){
						clip.yCoord = d_t;
						areaSymbol.setClipRange( clip.xCoord, clip.yCoord, 0);
						break;
					}
				}

				// anchorPoints is cleared only after the walk. The end handles below are its only
				// contents.
				anchorPoints.clear();
				areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
				d_len = GeoUtils.distance(ptBsplineT[0], points.get(0));
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len, 0.0 ) )
					return false;
				Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)),
						d_ctrl_dist2 / d_len));
				// The end handle lies d_ctrl_dist2 from the first point along the curve, turned
				// 270 degrees, and is also screenPoints[1]. The extra 180-degree turn adds the
				// mirror point on the other side.
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270.0);
				anchorPoints.add(ptTmp.copy());
				screenPoints.get(1).set(ptTmp);
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 180.0);
				anchorPoints.add(ptTmp.copy());

				int i_pointcount = areaSymbol.getPointCount();
				areaSymbol.pointAt(i_pointcount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
				d_len = GeoUtils.distance(ptBsplineT[0], points.get(i_pointcount - 1));
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len, 0.0 ) )
					return false;
				ptTmp = Point2D.plus(points.get(i_pointcount - 1), Point2D.multiply(Point2D.minus(ptBsplineT[0],
						points.get(i_pointcount - 1)), d_ctrl_dist2 / d_len));
				GeoUtils.rotatePointAbout(points.get(i_pointcount - 1), ptTmp, 270.0);
				anchorPoints.add(ptTmp.copy());
				GeoUtils.rotatePointAbout(points.get(i_pointcount - 1), ptTmp, 180.0);
				anchorPoints.add(ptTmp.copy());
				return true;
			}

			//弧形陡坎
		} else if (symbolId == 33113) {
			// Unlike most branches, this one returns false for fewer than two points.
			if ( getPointCount() < 2 )
				return false;
			curveBuilder.clear();
			int i = 0;
			for (i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.addPoint(points.get(i).copy(), -1);
			}

			curveBuilder.setDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			BezierPolyline pBspLine = curveBuilder.getCurve();
			double d_curve_len = pBspLine.getLength(-1);
			double[] d_subsymbol_size = new double[1];
			d_subsymbol_size[0] = 0.0;

			double d_LineLen = getLength();
			double d_ctrl_len = 0.0;

			// values[0] always records the polyline length. In mode 0, values[1] and values[2] are
			// reset to fixed defaults. If clampSubSymbolSize returns true, the adjusted size is
			// stored back as a ratio of the line length.
			values.set(0, d_LineLen);
			if( getMode() == 0 ){
				values.set(1,  0.443767);
				values.set(2,  0.01);
				d_subsymbol_size[0] = d_LineLen * values.get(1).doubleValue();
				if( clampSubSymbolSize( d_subsymbol_size ) )
					values.set( 1, d_subsymbol_size[0] / d_LineLen );
			}
			d_ctrl_len = d_LineLen * values.get(1).doubleValue() ;

			Coordinate clip = new Coordinate();
			double[] scales = new double[3];
			scales[1] = 0.5;
			// scales are fractions of the curve length centred on 0.5, half the control length to
			// each side. Example: curve 200 and control 40 give 0.4, 0.5 and 0.6. The loop clamps
			// them to [0, 1].
			scales[0] = scales[1] - d_ctrl_len / 2.0 / d_curve_len;
			scales[2] = scales[1] + d_ctrl_len / 2.0 / d_curve_len;

			double[] t = new double[3];
			int[] i_bezier_index = new int[3];
			Point2D[] ptBsplineT = new Point2D[3];
			for (i = 0; i < 3; i++) {
				scales[i] = Math.min( 1.0, scales[i] );
				scales[i] = Math.max( 0.0, scales[i] );
				int[] intt = new int[1];
				double[] doublet = new double[1];
				doublet[0] = 0.0;
				// pointAtScale writes the segment index and local parameter into the one-element
				// arrays. Their sum is the curve parameter used for the clip range.
				ptBsplineT[i] = pBspLine.pointAtScale( scales[i], intt, doublet, true );
				i_bezier_index[i] = intt[0];
				t[i] = doublet[0];
			}

			clip.xCoord = i_bezier_index[0] + t[0];
			clip.yCoord = i_bezier_index[2] + t[2];
			pBspLine.addClipRange( clip.xCoord, clip.yCoord );

			this.screenPoints.get(0).set(ptBsplineT[2]);
			GeoUtils.rotatePointAbout(ptBsplineT[1], this.screenPoints.get(0), 270.0);

			//陡坎箭头线
			angles[0] = GeoUtils.arcAngle( ptBsplineT[0], new Point2D( ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1] ), ptBsplineT[2] );
			// Angle of the chord from the first to the last scale point, taken against a point 10
			// units along +x and stored as 90 minus it.
			angles[0] = 90.0 - angles[0];
			this.anchors[0] = GeoUtils.midpoint( ptBsplineT[0], ptBsplineT[2] );
			this.sizes[0] = GeoUtils.distance( ptBsplineT[0], ptBsplineT[2] );

			//下陡坎形符号
			this.anchors[0] = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus( ptBsplineT[2], ptBsplineT[0] ), 0.45) );
			// Anchor at 45 percent of the chord from its start, and size 0.9 of the chord length.
			this.sizes[0] *= 0.9;

			//崖壁弧形线
			arrowCurve.clear();
			// Tail arrow at the first point: pt1 lies unitLength * 10 back from the curve
			// direction, sampled at parameter 0.01. It is turned +30 degrees, then -60, giving two
			// arms at plus and minus 30 degrees around the backward direction with the apex at the
			// first point.
			Point2D pt_temp = new Point2D();
			pBspLine.pointAt( 0.01, pt_temp );
			double d_len_tail = display.unitLength * 10.0;

			Point2D pt1 = Point2D.plus(points.get(0), Point2D.multiply( Point2D.minus(points.get(0), pt_temp ),
					d_len_tail / GeoUtils.distance( points.get(0), pt_temp ) ));
			GeoUtils.rotatePointAbout( points.get(0), pt1, 30.0 );
			arrowCurve.addPoint( pt1.copy(), -1 );
			arrowCurve.addPoint( points.get(0).copy(), -1 );
			GeoUtils.rotatePointAbout( points.get(0), pt1, -60.0 );
			arrowCurve.addPoint( pt1.copy(), -1 );
			arrowCurve.setDrawAttr( getDrawAttr() );
			arrowCurve.validate();
			return true;
		} else if ( (symbolId == 47401) || (symbolId == 47402) || (combineId(5021601, 2013000000) == symbolId)
				|| (combineId(5021602, 2013000000) == symbolId)  ) {
			int i_pointcount = getPointCount();
			if ( i_pointcount < 2 )
				return false;
			double d_polylinelen = 0.0;
			int i = 0;
			for ( i = 0; i < i_pointcount - 1; i++ ) {
				d_polylinelen += GeoUtils.distance( this.points.get(i), this.points.get(i+1) );
			}
			// A zero or negative summed length returns false before any ratio divides by it.
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen, 0.0 ) )
				return false;
			values.set( 0, d_polylinelen );

			double d_shipheight = 0.0;
			double d_markerheight = 0.0;
			// In mode 0, the ship height (5 mm) and marker height (3 mm) are stored as ratios of
			// the polyline length. Outside mode 0, the stored ratios are used as they are.
			if( getMode() == 0 ){
				//船筏符号
				d_shipheight = 5.0 * display.mmToDot * display.scale;
				values.set( 2,  d_shipheight / d_polylinelen);
				//角标符号
				d_markerheight = 3.0 * display.mmToDot * display.scale;
				values.set( 1,  d_markerheight / d_polylinelen);
			}
			d_shipheight = values.get(2).doubleValue() * d_polylinelen;
			d_markerheight = values.get(1).doubleValue() * d_polylinelen;

			// When the second point is not to the right of the first, levels[0] becomes 2 and the
			// offset rotation flips from -90 to +90 degrees, so the control point stays on the
			// same visual side.
			boolean b_mirror = false;
			double d_angle = -90.0;
			if ( !GT_GeoArithmetic.GM_DOUBLE_LARGER( this.points.get(1).coords[0], this.points.get(0).coords[0] ) )
				b_mirror = true;
			if ( b_mirror ) {
				this.levels[0] = 2;
				d_angle *= -1.0;
			}
			else
				this.levels[0] = 0;

			curveBuilder.clear();

			for (i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.addPoint( this.points.get(i).copy(), -1);
			}
			curveBuilder.setDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			//Marker1
			this.anchors[0] = this.points.get(0).copy();
			this.sizes[0] = d_shipheight;

			double[] d_t = new double[1];
			d_t[0] = 0.0;
			Point2D pt_temp = new Point2D();
			Point2D pt_tan = new Point2D();
			// The tangent near the start of segment 0 gives the direction. The angle is negated to
			// get angles[0].
			curveBuilder.getCurve().pointOnSegment( 0, 0.1, d_t, pt_temp, pt_tan );
			angles[0] = -GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			if ( !GT_GeoArithmetic.GM_DOUBLE_LARGER( this.points.get(1).coords[0], this.points.get(0).coords[0] ) )
				this.levels[0] = 2;
			else
				this.levels[0] = 0;

			// screenPoints[0] is the first point moved by the ship height along the tangent, then
			// turned by d_angle across the line.
			pt_temp = Point2D.plus( this.points.get(0), Point2D.multiply( pt_tan, d_polylinelen * values.get(2).doubleValue() /
					GeoUtils.distance( pt_tan, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( this.points.get(0), pt_temp, d_angle );
			this.screenPoints.get(0).set(pt_temp);

			//Marker2
			curveBuilder.getCurve().pointAtLength( d_polylinelen / 2.0, d_t, pt_temp, pt_tan );
			// Marker 2 sits at half the polyline length, measured along the curve.
			this.anchors[1] = pt_temp.copy();
			this.angles[1] = -GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			this.sizes[1] = d_markerheight;

			pt_temp = Point2D.plus( this.anchors[1], Point2D.multiply( pt_tan, d_polylinelen * values.get(1).doubleValue() /
					GeoUtils.distance( pt_tan, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( this.anchors[1], pt_temp, d_angle );
			this.screenPoints.get(1).set(pt_temp);
			// The curve is clipped 2.5 marker heights to each side of its middle. Example: marker
			// height 12 leaves a 60-unit gap centred at half length.
			curveBuilder.getCurve().pointAtLength( d_polylinelen / 2.0 - d_markerheight * 2.5, d_t, pt_temp, pt_tan );
			double d_clip_start = d_t[0];
			curveBuilder.getCurve().pointAtLength( d_polylinelen / 2.0 + d_markerheight * 2.5, d_t, pt_temp, pt_tan );
			double d_clip_end = d_t[0];
			curveBuilder.getCurve().addClipRange( d_clip_start, d_clip_end );
			return true;
		} else if ( (symbolId == 47400) || (combineId(5021600, 2013000000) == symbolId) ) {
			int i_pointcount = getPointCount();
			if ( i_pointcount < 2 )
				return false;
			double d_polylinelen = 0.0;
			int i = 0;
			for ( i = 0; i < i_pointcount - 1; i++ ) {
				d_polylinelen += GeoUtils.distance( this.points.get(i), this.points.get(i+1) );
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen, 0.0 ) )
				return false;
			values.set( 0, d_polylinelen );

			double d_shipheight = 0.0;
			if( getMode() == 0 ){
				//船筏符号
				d_shipheight = 5.0 * display.mmToDot * display.scale;
				values.set( 2,  d_shipheight / d_polylinelen );
				// This variant has no middle marker. values[1] is set to 1.0 in mode 0.
				values.set( 1,  1.0);
			}
			d_shipheight = values.get(2).doubleValue() * d_polylinelen;

			boolean b_mirror = false;
			double d_angle = -90.0;
			if ( !GT_GeoArithmetic.GM_DOUBLE_LARGER( this.points.get(1).coords[0], this.points.get(0).coords[0] ) )
				b_mirror = true;
			if ( b_mirror ) {
				this.levels[0] = 2;
				d_angle *= -1.0;
			}
			else
				this.levels[0] = 0;
			curveBuilder.clear();
			for (i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.addPoint( this.points.get(i).copy(), -1);
			}
			curveBuilder.setDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			this.anchors[0] = this.points.get(0).copy();
			this.sizes[0] = d_shipheight;
			double[] d_t = new double[1];
			d_t[0] = 0.0;
			Point2D pt_temp = new Point2D();
			Point2D pt_tan = new Point2D();
			curveBuilder.getCurve().pointOnSegment( 0, 0.1, d_t, pt_temp, pt_tan );
			angles[0] = -GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			if ( !GT_GeoArithmetic.GM_DOUBLE_LARGER( this.points.get(1).coords[0], this.points.get(0).coords[0] ) )
				this.levels[0] = 2;
			else
				this.levels[0] = 0;

			pt_temp = Point2D.plus( this.points.get(0), Point2D.multiply( pt_tan, d_polylinelen * values.get(2).doubleValue() /
					GeoUtils.distance( pt_tan, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( this.points.get(0), pt_temp, d_angle );
			this.screenPoints.get(0).set(pt_temp);
			return true;
		} else if ( (symbolId == 33102) || (symbolId == 33103) || (symbolId == combineId(3010107, 2013000000))
				//下陡坎、上陡坎
				|| (symbolId == combineId(3010108, 2013000000)) || (symbolId == combineId(3010203, 2013000000))
				|| (symbolId == combineId(3010204, 2013000000)) || (symbolId == combineId(3010201, 2013000000))
				|| (symbolId == 33301) || (symbolId == 33400) || (symbolId == combineId(3010202, 2013000000))
				|| (symbolId == 33500) || (symbolId == 33501) || (symbolId == 34300)
				|| (combineId(3010600, 2013000000) == symbolId) || (symbolId == 34301) || (symbolId == 34302)
				//斜坡、泥石流、滑坡、地裂缝
				|| (symbolId == 45500) || (combineId(5020100, 2013000000) == symbolId) || (symbolId == 46001)
				|| (symbolId == 39801) || (symbolId == 39802) ) {
			if ( getPointCount() >= 2 ) {
				curveBuilder.clear();
				int i = 0;
				for (i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.addPoint( this.points.get(i).copy(), -1);
				}

				curveBuilder.setDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);

				BezierPolyline pBspLine = curveBuilder.getCurve();
				double d_curve_len = pBspLine.getLength(-1);
				double[] d_subsymbol_size = new double[1];
				d_subsymbol_size[0] = 0.0;

				double d_LineLen = getLength();
				double d_ctrl_len = 0.0;

				values.set(0, d_LineLen);
				if( getMode() == 0 ){
					// Of the ids that reach this branch, only 45500, 46001 and combineId(5020100,
					// ...) take the else path. The other ids listed are caught by earlier
					// branches.
					if( (symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401)
							&& (symbolId != 47402) && (combineId(5020100, 2013000000) != symbolId)
							&& (combineId(5021600, 2013000000) != symbolId) && (combineId(5021601, 2013000000) != symbolId)
							&& (combineId(5021602, 2013000000) != symbolId) ){
						values.set(1,  0.443767);
						values.set(2,  0.01);
						d_subsymbol_size[0] = d_LineLen * values.get(1).doubleValue();
						if( clampSubSymbolSize( d_subsymbol_size ) )
							values.set( 1, d_subsymbol_size[0] / d_LineLen );
					} else {
						// values[3] and values[4] are the start and end fractions of the
						// sub-symbol along the curve. values[1] and values[2] are its size ratio.
						// After clamping, values[4] is reset to values[3] + values[2], so the span
						// matches the clamped size.
						values.set(1, 0.110915 );
						values.set(2, 0.110915 );
						values.set(3,  0.0);
						values.set(4,  0.112803);

						d_subsymbol_size[0] = d_curve_len * values.get(2).doubleValue();
						if (clampSubSymbolSize( d_subsymbol_size )) {
							values.set(1, d_subsymbol_size[0] / d_curve_len);
							values.set(2, values.get(1));
							values.set(4, values.get(3).doubleValue() + values.get(2).doubleValue());
						}
					}
				}

				if( (symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401)
						&& (symbolId != 47402) && (combineId(5020100, 2013000000) != symbolId)
						&& (combineId(5021600, 2013000000) != symbolId) && (combineId(5021601, 2013000000) != symbolId)
						&& (combineId(5021602, 2013000000) != symbolId) ) {
					d_ctrl_len = d_LineLen * values.get(1).doubleValue() ;
				} else
					d_ctrl_len = d_curve_len * values.get(2).doubleValue() ;

				Coordinate clip = new Coordinate();
				double[] scales = new double[3];
				if( (symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401)
						&& (symbolId != 47402) && (combineId(5020100, 2013000000) != symbolId)
						&& (combineId(5021600, 2013000000) != symbolId) && (combineId(5021601, 2013000000) != symbolId)
						&& (combineId(5021602, 2013000000) != symbolId) ) {
					scales[1] = 0.5;
					scales[0] = scales[1] - d_ctrl_len / 2.0 / d_curve_len;
					scales[2] = scales[1] + d_ctrl_len / 2.0 / d_curve_len;
				} else {
					// The span comes straight from values[3] to values[4], with its midpoint as
					// the middle scale.
					scales[1] = ( values.get(4).doubleValue() + values.get(3).doubleValue() ) / 2.0;
					scales[0] = values.get(3).doubleValue();
					scales[2] = values.get(4).doubleValue();
				}

				double[] t = new double[3];
				int[] i_bezier_index = new int[3];
				Point2D[] ptBsplineT = new Point2D[3];
				for (i = 0; i < 3; i++) {
					scales[i] = Math.min( 1.0, scales[i] );
					scales[i] = Math.max( 0.0, scales[i] );
					int[] intt = new int[1];
					double[] doublet = new double[1];
					doublet[0] = 0.0;
					ptBsplineT[i] = pBspLine.pointAtScale( scales[i], intt, doublet, true );
					i_bezier_index[i] = intt[0];
					t[i] = doublet[0];
				}

				clip.xCoord = i_bezier_index[0] + t[0];
				clip.yCoord = i_bezier_index[2] + t[2];
				pBspLine.addClipRange( clip.xCoord, clip.yCoord );

				if( (symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401)
						&& (symbolId != 47402) && (combineId(5020100, 2013000000) != symbolId)
						&& (combineId(5021600, 2013000000) != symbolId) && (combineId(5021601, 2013000000) != symbolId)
						&& (combineId(5021602, 2013000000) != symbolId) ) {
					// First set: screenPoints[0] is the span end turned 270 degrees about the
					// middle point.
					this.screenPoints.get(0).set(ptBsplineT[2]);
					GeoUtils.rotatePointAbout(ptBsplineT[1], this.screenPoints.get(0), 270.0);
				} else {
					// Second set: screenPoints[0] stays on the span end and only screenPoints[1]
					// is turned.
					this.screenPoints.get(0).set(ptBsplineT[2]);
					this.screenPoints.get(1).set(ptBsplineT[2]);
					GeoUtils.rotatePointAbout(ptBsplineT[1], this.screenPoints.get(1), 270.0);
				}

				// Adds 2 to whatever levels[0] already holds. This method does not reset it for
				// these ids.
				if ( (symbolId == 33301) || (combineId(3010201, 2013000000) == symbolId)
					||(symbolId == 39801) || (symbolId == 39802)
					||(symbolId == 34300) || (combineId(3010600, 2013000000) == symbolId)
					|| (symbolId == 34301)  ) {
					levels[0] += 2;
				}

				// Ids not excluded here get the bank-style angle, anchor and size, and return
				// inside this block. The excluded ids continue to the left-to-right handling
				// below.
				if ((symbolId != 33301) && (combineId(3010201, 2013000000) != symbolId)
					&& (symbolId != 39801) && (symbolId != 39802)  //断崖、切坎
					&& (symbolId != 33400) && (symbolId != combineId(3010202, 2013000000)) //围墙、栅栏
					&& (symbolId != 33501) && (symbolId != 34300)  //陡崖、斜坡
					&& (combineId(3010600, 2013000000) != symbolId) && (symbolId != 34301)
					&& (symbolId != 45500) && (combineId(5020100, 2013000000) != symbolId) && (symbolId != 46001)
					&& (symbolId != 47551) && (symbolId != 47552) && (symbolId != 47400) && (combineId(5021600, 2013000000) != symbolId)
					&& (symbolId != 47401) && (combineId(5021601, 2013000000) != symbolId) && (symbolId != 47402)
					&& (combineId(5021602, 2013000000) != symbolId)) {
					//陡坎形符号的角度
					angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
							new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[2]);
					angles[0] = 90.0 - angles[0];
					//陡坎形符号的锚点
					anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
					//陡坎形符号的大小
					sizes[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[2]);
					if( (symbolId == 33500) || (symbolId == 34302) ){
						sizes[0] *= 0.6;
					}
					// All ids except those listed return with the chord midpoint and full size.
					// The listed ids instead get the 45 percent anchor and 0.9 size.
					if ( (symbolId != 33103) && (symbolId != 33113) && (symbolId != combineId(3010107, 2013000000))
							&& (symbolId != combineId(3010108, 2013000000)) && (symbolId != combineId(3010203, 2013000000))
							&& (symbolId != combineId(3010204, 2013000000)) && (symbolId != combineId(3010201, 2013000000)) ) {
						return true;
					}
					this.anchors[0] = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus( ptBsplineT[2], ptBsplineT[0] ), 0.45) );
					this.sizes[0] *= 0.9;
					return true;
				}

				// Orders the chord left to right. levels[0] is incremented to record the swap.
				if (ptBsplineT[0].coords[0] > ptBsplineT[2].coords[0]) {
					ptBsplineT[0].swap(ptBsplineT[2]);
					levels[0]++;
				}
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
						new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[2]);
				// 33501 keeps the negated angle. The others use 180 minus it.
				if (symbolId != 33501) {
					angles[0] = 180.0 - angles[0];
				} else {
					angles[0] *= -1.0;
				}
				anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
				offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[2]);
				return true;
			}
		} else if ( (symbolId == 47550) || (symbolId == 47551) || (symbolId == 47552) ) {
			curveBuilder.clear();
			for (int i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.addPoint( this.points.get(i).copy(), -1);
			}
			curveBuilder.setDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			BezierPolyline p_bspline = curveBuilder.getCurve();
			double d_polylinelen = p_bspline.getPolylineLength(-1);
			// This branch has no point-count guard. A zero or negative polyline length returns
			// false.
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen, 0.0 ) )
				return false;
			double d_curvelen = p_bspline.getLength(-1);
			anchorPoints.clear();
			if( getMode() == 0 ){
				// Mode 0 defaults differ by point count. Two points use values[2] to values[3] as
				// the ship span along the straight line. More points use values[3] to values[4]
				// along the curve. In both cases the span end is the start plus 15 mm as a ratio.
				if( getPointCount() == 2 ){
					values.set( 0, 0.0 );
					values.set( 1, 0.0 );
					values.set( 2, 0.2 );
					values.set( 3, 15.0 * display.mmToDot * display.scale / d_polylinelen + values.get(2).doubleValue() );
					values.set( 4, 0.45 );
					values.set( 5, 0.85 );
					values.set( 6, 0.0 );
				} else {
					values.set( 0, 0.0 );
					values.set( 1, 0.1 );
					values.set( 2, 0.1 );
					values.set( 3, 0.2 );
					values.set( 4, 15.0 * display.mmToDot * display.scale / d_curvelen + values.get(3).doubleValue() );
					values.set( 5, 0.45 );
					values.set( 6, 0.85 );
				}
			}
			// values[0] is overwritten with the polyline length after the defaults are set.
			values.set( 0, d_polylinelen );

			double d_shipwidth = 0.0;
			double d_len_total = 0.0;
			double d_value1 = 0.0;
			double d_value2 = 0.0;
			double d_angle = 0.0;
			if( getPointCount() == 2 ){
				d_len_total = d_polylinelen;
				d_value1 = values.get(2).doubleValue();
				d_value2 = values.get(3).doubleValue();
			} else {
				d_len_total = d_curvelen;
				d_value1 = values.get(3).doubleValue();
				d_value2 = values.get(4).doubleValue();
			}
			// The ship width is the span fraction times the length. Example: two points, length
			// 300, mmToDot * scale 4: 15 mm is 60, values[3] is 0.2 + 0.2 = 0.4, and the width is
			// 0.2 * 300 = 60.
			d_shipwidth = ( d_value2 - d_value1 ) * d_len_total;
			if( getPointCount() > 2 ){
				values.set( 1, d_shipwidth / d_len_total );
				values.set( 2, d_shipwidth / d_len_total );
			}
			offsets[0] = d_shipwidth;

			Point2D pt_ctrl = new Point2D();
			Point2D pt_tan = new Point2D();
			Point2D pt_temp = new Point2D();
			// Two points are interpolated linearly, and the fractions go to addClipRange as they
			// are. With more points, d_value1 and d_value2 are replaced by the curve parameters
			// that pointAtLength returns.
			if( getPointCount() == 2 ){
				pt_ctrl = Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), d_value2 ) );
				pt_temp = Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), d_value1 ) );
				pt_tan = Point2D.minus( points.get(1), points.get(0) );
			} else {
				double[] d_t = new double[1];
				d_t[0] = 0.0;
				p_bspline.pointAtLength( d_value2 * d_len_total, d_t, pt_ctrl, pt_tan );
				d_value2 = d_t[0];
				p_bspline.pointAtLength( d_value1 * d_len_total, d_t, pt_temp, pt_tan );
				d_value1 = d_t[0];
			}
			screenPoints.get(0).set( pt_ctrl );
			anchors[0] = GeoUtils.midpoint( pt_ctrl, pt_temp );
			// With more than two points, the angle comes from the chord between the points at
			// values[4] and values[3] lengths, not from the tangent.
			d_angle = GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			if( getPointCount() > 2 ){
				Point2D pt1 = new Point2D();
				Point2D pt2 = new Point2D();
				Point2D pt3 = new Point2D();
				double[] d_t_temp = new double[1];
				d_t_temp[0] = 0.0;
				p_bspline.pointAtLength( d_len_total * values.get(4).doubleValue(), d_t_temp, pt1, pt3 );
				p_bspline.pointAtLength( d_len_total * values.get(3).doubleValue(), d_t_temp, pt2, pt3 );
				d_angle = GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ),
						Point2D.minus( pt1, pt2 ) );
			}
			angles[0] = 180.0 - d_angle;
			// The control point is turned -90 degrees when the tangent points right and +90
			// otherwise, so it lands on one fixed side on screen.
			if( GT_GeoArithmetic.GM_DOUBLE_LARGER( pt_tan.coords[0], 0.0 ) ){
				GeoUtils.rotatePointAbout( pt_temp, pt_ctrl, -90.0 );
			} else {
				GeoUtils.rotatePointAbout( pt_temp, pt_ctrl, 90.0 );
			}
			screenPoints.get(1).set( pt_ctrl );
			p_bspline.addClipRange( d_value1, d_value2 );

			if( getPointCount() == 2 ){
				Point2D pt1 = Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), values.get(4).doubleValue() ) );
				Point2D pt2 = Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), values.get(5).doubleValue() ) );
				screenPoints.get(2).set( pt1 );
				screenPoints.get(3).set( pt2 );
				// The half-width of the rigid marks is 0.15 of the ship width. Example: width 60
				// gives 9, and each mark size is 18.
				double d_dist = offsets[0] * 0.3 * 0.5;
				Point2D pt_temp1 = Point2D.plus( pt1,
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), d_dist / d_len_total ) );
				GeoUtils.rotatePointAbout( pt1, pt_temp1, 90.0 );
				anchorPoints.add( pt_temp1.copy() );
				GeoUtils.rotatePointAbout( pt1, pt_temp1, 180.0 );
				anchorPoints.add( pt_temp1.copy() );
				pt_temp1 = Point2D.plus( pt2,
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), d_dist / d_len_total ) );
				GeoUtils.rotatePointAbout( pt2, pt_temp1, 90.0 );
				anchorPoints.add( pt_temp1.copy() );
				GeoUtils.rotatePointAbout( pt2, pt_temp1, 180.0 );
				anchorPoints.add( pt_temp1.copy() );

				double d_ratio = 0.09;
				// Marker 1 steps 9 percent of the length from pt1 toward the last point. Marker 2
				// steps the same amount from pt2 back away from it, so the two step toward each
				// other when values[4] < values[5].
				Point2D pt_marker1 = Point2D.plus( pt1,
						Point2D.multiply( Point2D.minus( points.get(1), pt1 ),
						d_len_total * d_ratio / GeoUtils.distance( pt1, points.get(1) ) ) );
				pt_temp1 = Point2D.plus( pt1,
						Point2D.multiply( Point2D.minus( points.get(1), pt1 ),
						( d_len_total * d_ratio + d_dist ) / GeoUtils.distance( pt1, points.get(1) ) ) );
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( points.get(1).coords[0], points.get(0).coords[0] ) ){
					GeoUtils.rotatePointAbout( pt_marker1, pt_temp1, -90.0 );
				} else {
					GeoUtils.rotatePointAbout( pt_marker1, pt_temp1, 90.0 );
				}
				anchors[1] = pt_temp1.copy();
				sizes[1] = d_dist * 2.0;
				angles[1] = angles[0];
				// 47551 and 47552 turn both side markers 180 degrees from the ship angle.
				if( (symbolId == 47551) || (symbolId == 47552) ){
					angles[1] = angles[0] + 180.0;
				}

				Point2D pt_marker2 = Point2D.plus( pt2,
						Point2D.multiply( Point2D.minus( pt2, points.get(1) ),
						d_len_total * d_ratio / GeoUtils.distance( pt2, points.get(1) ) ) );
				pt_temp1 = Point2D.plus( pt2,
						Point2D.multiply( Point2D.minus( pt2, points.get(1) ),
						( d_len_total * d_ratio + d_dist ) / GeoUtils.distance( pt2, points.get(1) ) ) );
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( points.get(1).coords[0], points.get(0).coords[0] ) ){
					GeoUtils.rotatePointAbout( pt_marker2, pt_temp1, 90.0 );
				} else {
					GeoUtils.rotatePointAbout( pt_marker2, pt_temp1, -90.0 );
				}
				anchors[2] = pt_temp1.copy();
				sizes[2] = d_dist * 2.0;
				angles[2] = angles[0];
				if( (symbolId != 47551) && (symbolId != 47552) ){
					return true;
				}
				angles[2] = angles[0] + 180.0;
				return true;
			}

			// With more than two points, the rigid marks sit at values[5] and values[6] times the
			// curve length. Markers step 9 percent inward from each mark, and each marker's angle
			// follows its own tangent.
			double d_rigid1 = values.get(5).doubleValue() * d_len_total;
			double d_rigid2 = values.get(6).doubleValue() * d_len_total;
			double[] d_t = new double[1];
			d_t[0] = 0.0;
			Point2D pt = new Point2D();
			Point2D pt_tan1 = new Point2D();
			p_bspline.pointAtLength( d_rigid1, d_t, pt, pt_tan1 );
			double d_dist = offsets[0] * 0.3 * 0.5;
			Point2D pt_temp1 = Point2D.plus( pt,
					Point2D.multiply( pt_tan1, d_dist / GeoUtils.distance( pt_tan1, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( pt, pt_temp1, 90.0 );
			anchorPoints.add( pt_temp1.copy() );
			GeoUtils.rotatePointAbout( pt, pt_temp1, 180.0 );
			anchorPoints.add( pt_temp1.copy() );
			screenPoints.get(2).set( pt );

			p_bspline.pointAtLength( d_rigid2, d_t, pt, pt_tan1 );
			d_dist = offsets[0] * 0.3 * 0.5;
			pt_temp1 = Point2D.plus( pt,
					Point2D.multiply( pt_tan1, d_dist / GeoUtils.distance( pt_tan1, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( pt, pt_temp1, 90.0 );
			anchorPoints.add( pt_temp1.copy() );
			GeoUtils.rotatePointAbout( pt, pt_temp1, 180.0 );
			anchorPoints.add( pt_temp1.copy() );
			screenPoints.get(3).set( pt );

			double d_ratio = 0.09;
			p_bspline.pointAtLength( d_rigid1 + d_ratio * d_len_total, d_t, pt, pt_tan1 );
			pt_temp1 = Point2D.plus( pt,
					Point2D.multiply( pt_tan1, d_dist / GeoUtils.distance( pt_tan1, new Point2D( 0.0F, 0.0F ) ) ) );
			double d_angle1 = 0.0;
			if( GT_GeoArithmetic.GM_DOUBLE_LARGER( pt_tan1.coords[0], 0.0 ) ){
				d_angle1 = -90.0;
			} else {
				d_angle1 = 90.0;
			}
			GeoUtils.rotatePointAbout( pt, pt_temp1, d_angle1 );
			anchors[1] = pt_temp1.copy();
			sizes[1] = d_dist * 2.0;
			angles[1] = 180.0 - GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan1 );
			if( (symbolId == 47551) || (symbolId == 47552) ){
				angles[1] += 180.0;
			}

			p_bspline.pointAtLength( d_rigid2 - d_ratio * d_len_total, d_t, pt, pt_tan1 );
			pt_temp1 = Point2D.plus( pt,
					Point2D.multiply( pt_tan1, d_dist / GeoUtils.distance( pt_tan1, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( pt, pt_temp1, d_angle1 );
			anchors[2] = pt_temp1.copy();
			sizes[2] = d_dist * 2.0;
			angles[2] = 180.0 - GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan1 );
			if( (symbolId != 47551) && (symbolId != 47552) ){
				return true;
			}
			angles[2] += 180.0;
			return true;
		} else if ( (symbolId == 33200) || (symbolId == 33201) || (symbolId == 33202) || (symbolId == 33206)
				|| (symbolId == combineId(3010102, 2013000000)) || (symbolId == combineId(3010103, 2013000000))
				|| (symbolId == combineId(3010104, 2013000000)) || (symbolId == combineId(3010105, 2013000000)) ) {
			if( getPointCount() >= 2 ) {
				curveBuilder.clear();
				for( int i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.addPoint(points.get(i).copy(), -1);
				}

				curveBuilder.setDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);

				BezierPolyline pBspLine = curveBuilder.getCurve();
				double d_curve_len = pBspLine.getLength(-1);
				double[] d_subsymbol_size = new double[1];
				d_subsymbol_size[0] = 0.0;

				double d_LineLen = getLength();
				double d_ctrl_len = 0.0;

				values.set( 0, d_LineLen );
				if( getMode() == 0 ){
					values.set( 1,  0.165981);
					values.set( 2,  0.294238);
					values.set( 3, 0.01 );

					d_subsymbol_size[0] = d_LineLen * values.get(1).doubleValue();
					if( clampSubSymbolSize( d_subsymbol_size ) )
						values.set( 1, d_subsymbol_size[0] / d_LineLen );
				}
				d_ctrl_len = d_LineLen * values.get(1).doubleValue();

				double[] scales = new double[2];
				// Two sub-symbols: the first starts at (1 - values[2]) / 2 minus half the control
				// length over the curve length, and the second starts values[2] later. Example:
				// values[2] 0.3 and control 0.1 of the curve give 0.3 and 0.6.
				scales[0] = ( 1.0 - values.get(2).doubleValue() ) / 2.0 - d_ctrl_len / 2.0 / d_curve_len;
				scales[1] = values.get(2).doubleValue() + scales[0];

				double[] t = new double[2];
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				for (int n = 0; n < 2; n++) {
					scales[n] = Math.min( 1.0, scales[n] );
					scales[n] = Math.max( 0.0, scales[n] );
					int[] intt = new int[1];
					double[] doublet = new double[1];
					doublet[0] = 0.0;
					ptBsplineT[0] = pBspLine.pointAtScale( scales[n], intt, doublet, true );
					int i_bezier_index = intt[0];
					t[0] = doublet[0];
					t[0] += (double) i_bezier_index;
					// The second point is d_ctrl_len further along the curve. The clip between the
					// two is where this sub-symbol is drawn.
					ptBsplineT[1] = pBspLine.pointAfterDistance( t[0], doublet, d_ctrl_len );
					t[1] = doublet[0];
					pBspLine.addClipRange( t[0], t[1] );

					// Overwritten on each pass, so it ends holding the second sub-symbol's control
					// point.
					this.screenPoints.get(0).set(ptBsplineT[1]);
					Point2D ptCenter = GeoUtils.midpoint( ptBsplineT[0], ptBsplineT[1] );
					GeoUtils.rotatePointAbout(ptCenter, this.screenPoints.get(0), 270.0);

					anchors[n] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
					angles[n] = GeoUtils.arcAngle(ptBsplineT[0],
							new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
					angles[n] = 180.0 - angles[n];

					// For 33202, levels[0] gets 2 added when the first sub-symbol runs left to
					// right. The second copies that level.
					if (33202 == symbolId) { //河心洲
						if (n == 0) {
							if (ptBsplineT[1].coords[0] > ptBsplineT[0].coords[0]) {
								levels[n] += 2;
							}
						} else {
							levels[n] = levels[0];
						}
					}
				}

				// Taken from the last pass, then shared by both sub-symbols.
				offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
				offsets[1] = offsets[0];
				return true;
			}
		} else if ( symbolId == 35302 ) {
			if( getPointCount() >= 2 ) {
				leftPoints.clear();
				double d_len_head = getLength();
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len_head, 0.0 ) )
					return false;
				for (int i = 0; i < getPointCount() - 1; i++) {
					Point2D ptCenter = GeoUtils.midpoint( points.get(i), points.get(i + 1) );
					// ptCenter - point i is half the segment. Times 2 * values[0], the control
					// point lies values[0] of the segment length from the midpoint, turned 90
					// degrees. Example: segment 100 and values[0] 0.1 give 10.
					Point2D ptCtrl = Point2D.plus( ptCenter, Point2D.multiply( Point2D.minus( ptCenter, points.get(i) ),
							values.get(0).doubleValue() * 2.0 ) );
					GeoUtils.rotatePointAbout( ptCenter, ptCtrl, 90.0 );
					leftPoints.add( ptCenter.copy() );
					leftPoints.add( ptCtrl.copy() );
				}
				screenPoints.get(0).set( leftPoints.get(1) );
				// screenPoints[1] lies values[1] of the way along the first segment.
				screenPoints.get(1).set( Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), values.get(1).doubleValue() ) ) );
				return true;
			}
		} else if ( symbolId == 35301 ) {
			if( getPointCount() >= 2 ) {
				leftPoints.clear();
				double d_len_head = getLength();
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len_head, 0.0 ) )
					return false;
				double d_interval = d_len_head * values.get(0).doubleValue();
				Point2D[] ptCtrlPoint = { new Point2D(), new Point2D() };
				double d_ctrl_len = d_len_head * values.get(1).doubleValue();
				boolean b_first = true;
				Point2D[] ptPoint = new Point2D[3];
				Point2D ptHead = new Point2D();
				Point2D ptRear = new Point2D();
				int n = 0;
				while( n < getPointCount() - 1 ) {
					loadPoint( ptHead, n );
					n++;
					loadPoint( ptRear, n );
					double d_dist = GeoUtils.distance( ptHead, ptRear );
					// A zero segment length or zero interval returns false before dividing.
					if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist * d_interval, 0.0 ) )
						return false;
					// Spacing restarts on each segment. Example: segment 100, interval 20, control
					// 8 gives (100 - 2) / 20, truncated to 4 symbols, centred at 20, 40, 60 and
					// 80, each spanning 2 to either side.
					int iSymbolNum = (int) ( ( d_dist - Math.abs( d_ctrl_len / 4.0 ) ) / d_interval );
					for (int i = 0; i < iSymbolNum; i++) {
						double d_scale = ( ( i + 1 ) * d_interval - Math.abs( d_ctrl_len / 4.0 ) ) / d_dist;
						ptPoint[0] = Point2D.plus( ptHead, Point2D.multiply( Point2D.minus( ptRear, ptHead ), d_scale ) );
						d_scale = ( ( i + 1 ) * d_interval + Math.abs( d_ctrl_len / 4.0 ) ) / d_dist;
						ptPoint[1] = Point2D.plus( ptHead, Point2D.multiply( Point2D.minus( ptRear, ptHead ), d_scale ) );
						Point2D ptCenter = GeoUtils.midpoint( ptPoint[0], ptPoint[1] );
						double d_dist_tmp = GeoUtils.distance( ptCenter, ptPoint[0] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist_tmp, 0.0 ) )
							return false;
						ptPoint[2] = Point2D.plus( ptCenter, Point2D.multiply( Point2D.minus( ptPoint[0], ptCenter ),
								d_ctrl_len / d_dist_tmp ) );
						GeoUtils.rotatePointAbout( ptCenter, ptPoint[2], 90.0 );
						for (int k1 = 0; k1 < 3; k1++) {
							leftPoints.add( ptPoint[k1].copy() );
						}
						// The screen points follow the first symbol. If no segment fits a symbol,
						// they keep the values ptCtrlPoint was created with.
						if( b_first ) {
							ptCtrlPoint[0] = ptCenter.copy();
							ptCtrlPoint[1] = ptPoint[2].copy();
							b_first = false;
						}
					}
					screenPoints.get(0).set( ptCtrlPoint[0] );
					screenPoints.get(1).set( ptCtrlPoint[1] );
				}
				return true;
			}
		} else if ( symbolId == 35300 ) {
			if( getPointCount() >= 2 ) {
				areaSymbol.clear();
				int i = 0;
				// Built last point first, so parameter 0 is at the last input point. The interval
				// is measured from there.
				for (i = getPointCount() - 1; i >= 0; i--) {
					areaSymbol.addPoint(points.get(i).copy(), -1);
				}
				areaSymbol.acceptValues(pPoint, iCount);
				leftPoints.clear();

				Point2D ptBspLineT = new Point2D();
				areaSymbol.pointAt( values.get(0).doubleValue(), ptBspLineT );
				double d_interval = GeoUtils.distance( ptBspLineT, points.get(getPointCount() - 1) );
				if( getMode() == 0 ) {
					double d_defaultlen = 10.58;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_interval, d_defaultlen * display.mmToDot * display.scale ) ) {
						// The cap is applied even when the loop below finds no parameter, and in
						// that case values[0] keeps its old value.
						d_interval = d_defaultlen * display.mmToDot * display.scale;
						// 逐步缩小控制值，直到间距不超过默认长度
						for (double d_ctrlvalue = values.get(0).doubleValue();
								!GT_GeoArithmetic.GM_DOUBLE_SMALLER( d_ctrlvalue, 0.0 ); d_ctrlvalue -= 0.01) {
							areaSymbol.pointAt( d_ctrlvalue, ptBspLineT );
							double d_interval_temp = GeoUtils.distance( ptBspLineT, points.get(getPointCount() - 1) );
							if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_interval_temp, d_interval ) ) {
								values.set( 0, d_ctrlvalue );
								break;
							}
						}
					}
				}

				double d_dist_to_point = 0.0;
				Point2D[] ptVertex = { new Point2D(), new Point2D() };
				double t = 0.0;
				Point2D ptCtrlPoint1 = new Point2D();
				double d_bsplen = areaSymbol.getLength(-1);
				// The control length is a ratio of the reversed curve's length. In mode 0 it is
				// capped at 5.3 mm.
				double d_ctrl_len = d_bsplen * values.get(1).doubleValue();
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_ctrl_len, 0.0 ) ) {
					double d_defaultlen = 5.3;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_len, d_defaultlen * display.mmToDot * display.scale ) ) {
						d_ctrl_len = d_defaultlen * display.mmToDot * display.scale;
						values.set( 1, d_ctrl_len / d_bsplen );
					}
				}
				boolean b_first = true;
				Point2D[] ptPoint = { new Point2D(), new Point2D(), new Point2D() };
				int i_index = 0;
				areaSymbol.pointAt( t, ptVertex[0] );
				// Each symbol spans from interval - |control| / 4 to interval + |control| / 4,
				// measured from the end of the previous symbol, because the distance resets to 0
				// after each one.
				while( t <= getPointCount() - 1 ) {
					t += 0.01;
					areaSymbol.pointAt( t, ptVertex[1] );
					d_dist_to_point += GeoUtils.distance( ptVertex[0], ptVertex[1] );
					if( (int) d_dist_to_point >= (int) ( d_interval - Math.abs( d_ctrl_len ) / 4.0 ) && i_index == 0 ) {
						ptPoint[0] = ptVertex[1].copy();
						i_index++;
					} else if( (int) d_dist_to_point >= (int) ( d_interval + Math.abs( d_ctrl_len ) / 4.0 ) ) {
						ptPoint[1] = ptVertex[1].copy();
						Point2D ptCenter = GeoUtils.midpoint( ptPoint[0], ptPoint[1] );
						double d_dist = GeoUtils.distance( ptCenter, ptPoint[0] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
							return false;
						ptPoint[2] = Point2D.plus( ptCenter, Point2D.multiply( Point2D.minus( ptPoint[0], ptCenter ),
								d_ctrl_len / d_dist ) );
						// Turned 270 degrees here, against 90 degrees in the 35301 branch, so the
						// peaks fall on the other side relative to the walk direction.
						GeoUtils.rotatePointAbout( ptCenter, ptPoint[2], 270.0 );
						for (i = 0; i < 3; i++) {
							leftPoints.add( ptPoint[i] );
						}
						d_dist_to_point = 0.0;
						i_index = 0;
						if( b_first ) {
							ptCtrlPoint1 = ptPoint[2].copy();
							b_first = false;
						}
					}
					ptVertex[0] = ptVertex[1].copy();
				}
				screenPoints.get(0).set( ptBspLineT );
				screenPoints.get(1).set( ptCtrlPoint1 );
				return true;
			}
		} else if ( (symbolId == 33300) || (symbolId == combineId(3010200, 2013000000))
				||(combineId(6021401, 2013000000) == symbolId) ){
			if (getPointCount() >= 2) {
				areaSymbol.clear();
				curveBuilder.clear();
				int i = 0;
				// areaSymbol runs last point to first, while curveBuilder runs forward. The ticks
				// below follow the reversed direction.
				for ( i = getPointCount() - 1; i >= 0; i--) {
					areaSymbol.addPoint(points.get(i).copy(), -1);
				}

				for (i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.addPoint(points.get(i).copy(), -1);
				}

				areaSymbol.acceptValues(pPoint, iCount);
				curveBuilder.setDrawAttr( getDrawAttr() );
				curveBuilder.setDrawAttr(getDrawAttr());
				// curveBuilder receives the last value and, below, the last screen point of this
				// symbol.
				curveBuilder.setValue(values.get(getValueCount() - 1).doubleValue(), 0);
				curveBuilder.acceptValues(pPoint, iCount);
				curveBuilder.setScreenPoint(screenPoints.get(getScreenPointCount() - 1), 0);

				leftPoints.clear();
				rightPoints.clear();

				double d_polylinelen = getLength();
				values.set( 0, d_polylinelen );

				double d_linelen = 2.65;
				d_linelen *= display.scale * display.mmToDot;
				double d_interval = 5.3;
				d_interval *= display.scale * display.mmToDot;
				// In mode 0, tick length 2.65 mm and interval 5.3 mm are stored as ratios.
				// Otherwise both are rebuilt from the stored ratios.
				if ( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0)) {
					values.set(1, d_linelen / d_polylinelen );
					values.set(2, d_interval / d_polylinelen );
					values.set( 3, 0.01 );
				}
				else {
					d_linelen = values.get(1).doubleValue() * d_polylinelen;
					d_interval = values.get(2).doubleValue() * d_polylinelen;
				}

				Point2D[] ptVertex = { new Point2D(), new Point2D() };
				double t = 0.0;
				int i_line_count = 0;
				double d_dist_to_point = 0.0;

				areaSymbol.pointAt(t, ptVertex[0]);
				while (t <= (double) (getPointCount() - 1)) {
					t += 0.01;
					areaSymbol.pointAt(t, ptVertex[1]);

					d_dist_to_point += GeoUtils.distance(ptVertex[0], ptVertex[1]);
					if ( i_line_count == 0 ) {
						if( (int)d_dist_to_point >= (int)d_interval ) {
							Point2D[] pt = { new Point2D(), new Point2D() };

							pt[0] = ptVertex[1].copy();
							pt[0].coords[0] += d_linelen;
							pt[1] = pt[0].copy();

							// Angle of the backward walk direction against +x at the current
							// point. Rotating by that angle minus and plus 90 degrees puts the two
							// tick ends across the line, one to each side.
							double d_angle = GeoUtils.arcAngle(ptVertex[1], ptVertex[0], pt[0]);
							GeoUtils.rotatePointAbout(ptVertex[1], pt[0], d_angle - 90.0);
							GeoUtils.rotatePointAbout(ptVertex[1], pt[1], d_angle + 90.0);
							leftPoints.add( pt[0].copy() );
							rightPoints.add( pt[1].copy() );
							d_dist_to_point = 0.0;
							// screenPoints[0] is the first tick's right end. screenPoints[1] is
							// set at the second tick's curve point.
							this.screenPoints.get(0).set(pt[1]);
							i_line_count ++;
						}
					} else {
						if( (int)d_dist_to_point >= (int)d_interval ) {
							Point2D[] pt = { new Point2D(), new Point2D() };

							pt[0] = ptVertex[1].copy();
							pt[0].coords[0] += d_linelen;
							pt[1] = pt[0].copy();
							double d_angle = GeoUtils.arcAngle(ptVertex[1], ptVertex[0], pt[0]);
							GeoUtils.rotatePointAbout(ptVertex[1], pt[0], d_angle - 90.0);
							GeoUtils.rotatePointAbout(ptVertex[1], pt[1], d_angle + 90.0);
							leftPoints.add( pt[0].copy() );
							rightPoints.add( pt[1].copy() );
							d_dist_to_point = 0.0;
							i_line_count ++;
							if( i_line_count == 2 ) {
								this.screenPoints.get(1).set(ptVertex[1]);
							}
						}
					}
					ptVertex[0] = ptVertex[1].copy();
				}

				return true;
			}

			/* 冲沟符号收边线优化 */
		} else if ( 33601 == symbolId){ //冲沟
			// The curve is rebuilt only when the minimum point count is met. The screen point and
			// clip below still run, and with fewer points they act on the curve as it already was.
			if (getPointCount() >= getSymbolDef().minPointCount) {
				curveBuilder.clear();
				for ( int i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.addPoint(points.get(i).copy(), -1);
				}

				curveBuilder.setDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);
			}
			this.screenPoints.get(0).set( this.points.get( 0 ) );
			double d_polylinelen = getLength();

			if ( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0)) {
				double d_radius = d_polylinelen * values.get(0).doubleValue();
				double d_defaultlen = 2.65;
				d_defaultlen *= display.mmToDot * display.scale;
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_radius, d_defaultlen ) ) {
					d_radius = d_defaultlen;
					values.set( 0, d_radius / d_polylinelen );
				}
				// The screen point sits straight below the first point, at the radius in y. In
				// mode 0 the radius is capped at 2.65 mm.
				this.screenPoints.get(0).coords[1] -= d_radius;
			}
			else{
				this.screenPoints.get(0).coords[1] -= d_polylinelen * this.values.get(0).doubleValue();
			}

			if ( getPointCount() > 1 ) {
				double d_radius = d_polylinelen * values.get(0).doubleValue() / 2.0;
				double[] d_t = new double[1];
				d_t[0] = 0.0;
				Point2D pt1 = new Point2D();
				Point2D pt2 = new Point2D();
				BezierPolyline p_bspline = curveBuilder.getCurve();
				// Clips the start of segment 0 up to half the radius. pointOnSegment writes the
				// reached parameter into d_t.
				p_bspline.pointOnSegment( 0, d_radius, d_t, pt1, pt2);
				p_bspline.addClipRange( 0.0, d_t[0] );
			}

			/* 陡壁符号收边线优化，分三段设置 */
		} else if ( 35201 == symbolId){ //陡壁
			int i;
			int i_pointcount = getPointCount();
			if ( i_pointcount >= getSymbolDef().minPointCount ) {
				areaSymbol.clear();

				for (i = 0; i <= i_pointcount - 1; i++) {
					areaSymbol.addPoint(points.get(i).copy(), -1);
				}
				areaSymbol.acceptValues(pPoint, iCount);
			}

			this.screenPoints.get(0).set( this.points.get( 0 ) );

			double d_polylinelen = getLength();

			if ( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0)) {
				double d_defaultlen = 5.3;
				d_defaultlen *= display.scale * display.mmToDot;
				// In mode 0 the ratio is always set to 5.3 mm over the length, whether or not it
				// was smaller.
				values.set( 0, d_defaultlen / d_polylinelen );
			}
			this.screenPoints.get(0).coords[1] -= d_polylinelen * values.get(0).doubleValue();

			if ( i_pointcount > 1 ) {
				// Each clip range is a gap of d_radius on each side of a vertex, so every vertex
				// gets a 2 * d_radius gap. The first and last points get d_radius. Example: length
				// 200, values[0] 0.106 gives a radius of 10.6.
				double d_radius = d_polylinelen * values.get(0).doubleValue() / 2.0;
				double[] d_t = new double[1];
				d_t[0] = 0.0;
				Point2D pt1 = new Point2D();
				Point2D pt2 = new Point2D();
				areaSymbol.pointOnSegment( 0, d_radius, d_t, pt1, pt2 );
				areaSymbol.addClipRange( 0.0, d_t[0] );

				for ( i = 1; i < i_pointcount - 1; i ++ ) {
					double[] d_t1 = new double[1];
					d_t1[0] = 0.0;
					areaSymbol.pointOnSegment( i - 1, areaSymbol.getSegmentLength( i - 1 ) - d_radius, d_t1, pt1, pt2 );
					// pointOnSegment returns a local parameter, so the segment index is added to
					// make it a curve parameter.
					d_t1[0] = d_t1[0] + (double)( i - 1 );
					double[] d_t2 = new double[1];
					d_t2[0] = 0.0;
					areaSymbol.pointOnSegment( i, d_radius, d_t2, pt1, pt2 );
					d_t2[0] = d_t2[0] + (double)i;

					areaSymbol.addClipRange( d_t1[0], d_t2[0] );
				}

				areaSymbol.pointOnSegment( i_pointcount - 2, areaSymbol.getSegmentLength( i_pointcount - 2 ) - d_radius,
					d_t, pt1, pt2 );
				areaSymbol.addClipRange( d_t[0] + i_pointcount - 2.0, (double)( i_pointcount - 1) );
				return true;
			}
		} else if ( symbolId == combineId(8020400, 2013000000) ) {
			if( getPointCount() >= 2 ) {
				areaSymbol.clear();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.addPoint( points.get(i).copy(), -1);
				}
				// This branch alone sets a curve factor of 2.0 before computing.
				areaSymbol.setCurveFactor( 2.0 );
				areaSymbol.setDrawAttr( getDrawAttr() );
				areaSymbol.acceptValues( pPoint, iCount );

				Coordinate clip = new Coordinate();
				if( areaSymbol.getClipCount() == 0 )
					areaSymbol.addClipRange( clip.xCoord, clip.yCoord);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len_polyline = areaSymbol.getPolylineLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				double d_ctrl_dist1 = d_len_polyline * values.get(0).doubleValue();

				double INIT_SIZE = 5.293;
				// Here INIT_SIZE is always applied in mode 0, not used as a cap. The ratio uses
				// the polyline length, while the walk uses the curve length.
				if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_len_total, 0.0 ) ) {
					d_ctrl_dist1 =  INIT_SIZE * display.mmToDot * display.scale;
					values.set( 0, d_ctrl_dist1 / d_len_polyline );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;
				// The clip range is widened by offset (5 units) beyond the symbol on each side.
				// d_t1 and d_t2 keep the unwidened bounds for the angle, anchor and offset.
				double offset = display.unitLength * 5.0;
				double d_t1 = 0.0, d_t2 = 0.0;

				while( d_t < (double)( getPointCount() - 1 ) ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += 0.01;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );
					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					// 0.0 means not found yet. If a bound is never reached it stays 0.0, and
					// pointAt(0) below uses the curve start.
					if( (int)d_len >= (int)(d_len_total / 2.0 - d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t1, 0.0 ) )
						d_t1 = d_t;

					if( (int)d_len >= (int)(d_len_total / 2.0 + d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t2, 0.0 ) )
						d_t2 = d_t;

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0  - offset ) && iIndex == 0 ){
						clip.xCoord = d_t;
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0) && 1 == iIndex ){
						double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
							return false;
						Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D
								.multiply(Point2D.minus(ptBsplineT[0], ptBsplineT[1]), d_ctrl_dist1 / d_dist));
						GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 + offset ) ){
						clip.yCoord = d_t;
						areaSymbol.setClipRange( clip.xCoord, clip.yCoord, 0);
						break;
					}
				}
				areaSymbol.pointAt(d_t1, ptBsplineT[0]);
				areaSymbol.pointAt(d_t2, ptBsplineT[1]);
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0], new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]),
						ptBsplineT[1]);
				angles[0] = 360.0 - angles[0];
				anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);

				offsets[0] = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
				return true;
			}
		} else if ( (symbolId == combineId(3010301, 2013000000)) || (symbolId == combineId(3010302, 2013000000))
				|| (symbolId == combineId(3010303, 2013000000)) || (symbolId == combineId(3010304, 2013000000))
				|| (symbolId == combineId(8020401, 2013000000)) || (symbolId == combineId(8020600, 2013000000)) ) {
			// Same computation as the branch above, without the curve factor.
			if( getPointCount() >= 2 ) {
				areaSymbol.clear();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.addPoint( points.get(i).copy(), -1);
				}
				areaSymbol.setDrawAttr( getDrawAttr() );
				areaSymbol.acceptValues( pPoint, iCount );

				Coordinate clip = new Coordinate();
				if( areaSymbol.getClipCount() == 0 )
					areaSymbol.addClipRange( clip.xCoord, clip.yCoord);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len_polyline = areaSymbol.getPolylineLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				double d_ctrl_dist1 = d_len_polyline * values.get(0).doubleValue();

				double INIT_SIZE = 5.293;
				if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_len_total, 0.0 ) ) {
					d_ctrl_dist1 =  INIT_SIZE * display.mmToDot * display.scale;
					values.set( 0, d_ctrl_dist1 / d_len_polyline );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;
				double offset = display.unitLength * 5.0;
				double d_t1 = 0.0, d_t2 = 0.0;

				while( d_t < (double)( getPointCount() - 1 ) ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += 0.01;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );
					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if( (int)d_len >= (int)(d_len_total / 2.0 - d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t1, 0.0 ) )
						d_t1 = d_t;

					if( (int)d_len >= (int)(d_len_total / 2.0 + d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t2, 0.0 ) )
						d_t2 = d_t;

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0  - offset ) && iIndex == 0 ){
						clip.xCoord = d_t;
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0) && 1 == iIndex ){
						double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
							return false;
						Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D
								.multiply(Point2D.minus(ptBsplineT[0], ptBsplineT[1]), d_ctrl_dist1 / d_dist));
						GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 + offset ) ){
						clip.yCoord = d_t;
						areaSymbol.setClipRange( clip.xCoord, clip.yCoord, 0);
						break;
					}
				}
				areaSymbol.pointAt(d_t1, ptBsplineT[0]);
				areaSymbol.pointAt(d_t2, ptBsplineT[1]);
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0], new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]),
						ptBsplineT[1]);
				angles[0] = 360.0 - angles[0];
				anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);

				offsets[0] = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
				return true;
			}
		} else if ( (symbolId == 25000) || (symbolId == 25001) || (combineId(2152601, 2013000000) == symbolId)
				|| (combineId(2152602, 2013000000) == symbolId) ) {
			// Same computation as the 8020400 branch, without the curve factor.
			if( getPointCount() >= 2 ) {
				areaSymbol.clear();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.addPoint( points.get(i).copy(), -1);
				}
				areaSymbol.setDrawAttr( getDrawAttr() );
				areaSymbol.acceptValues( pPoint, iCount );

				Coordinate clip = new Coordinate();
				if( areaSymbol.getClipCount() == 0 )
					areaSymbol.addClipRange( clip.xCoord, clip.yCoord);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len_polyline = areaSymbol.getPolylineLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				double d_ctrl_dist1 = d_len_polyline * values.get(0).doubleValue();

				double INIT_SIZE = 5.293;
				if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_len_total, 0.0 ) ) {
					d_ctrl_dist1 =  INIT_SIZE * display.mmToDot * display.scale;
					values.set( 0, d_ctrl_dist1 / d_len_polyline );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;
				double offset = display.unitLength * 5.0;
				double d_t1 = 0.0, d_t2 = 0.0;

				while( d_t < (double)( getPointCount() - 1 ) ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += 0.01;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );
					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if( (int)d_len >= (int)(d_len_total / 2.0 - d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t1, 0.0 ) )
						d_t1 = d_t;

					if( (int)d_len >= (int)(d_len_total / 2.0 + d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t2, 0.0 ) )
						d_t2 = d_t;

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0  - offset ) && iIndex == 0 ){
						clip.xCoord = d_t;
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0) && 1 == iIndex ){
						double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
						if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
							return false;
						Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D
								.multiply(Point2D.minus(ptBsplineT[0], ptBsplineT[1]), d_ctrl_dist1 / d_dist));
						GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
						screenPoints.get(0).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 + offset ) ){
						clip.yCoord = d_t;
						areaSymbol.setClipRange( clip.xCoord, clip.yCoord, 0);
						break;
					}
				}
				areaSymbol.pointAt(d_t1, ptBsplineT[0]);
				areaSymbol.pointAt(d_t2, ptBsplineT[1]);
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0], new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]),
						ptBsplineT[1]);
				angles[0] = 360.0 - angles[0];
				anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);

				offsets[0] = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
				return true;
			}
		} else if ( (symbolId == 33100) || (combineId(3010101, 2013000000) == symbolId) ){
			double INIT_RADIUS = 1.708;
			if( getPointCount() >= 2 ) {
				curveBuilder.clear();
				for( int i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.addPoint(points.get(i).copy(), -1);
				}

				curveBuilder.setDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);

				BezierPolyline pBspLine = curveBuilder.getCurve();
				double d_radius_circle = 0.0;
				double d_LineLen = getLength();
				double d_ctrl_len = 0.0;
				values.set( 0, d_LineLen );
				if( getMode() == 0 ){
					values.set( 1,  0.039902);
					values.set( 2,  0.247391);
					values.set( 3, 0.01 );
					d_radius_circle = d_LineLen * values.get( 1 ).doubleValue();

					// The circle radius ratio is capped at 1.708 mm in mode 0.
					if ( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_radius_circle, INIT_RADIUS * display.scale * display.mmToDot ) ) {
						values.set( 1, INIT_RADIUS * display.scale * display.mmToDot / d_LineLen );
					}
				}
				d_ctrl_len = d_LineLen * values.get(1).doubleValue();

				double[] scales = new double[2];
				// The two circles sit symmetrically around the middle. Example: values[2] 0.25
				// gives 0.375 and 0.625.
				scales[0] = ( 1.0 - values.get(2).doubleValue() ) / 2.0;
				scales[1] = values.get(2).doubleValue() + scales[0];
				anchorPoints.clear();
				for (int n = 0; n < 2; n++) {
					double[] t = new double[1];
					t[0] = 0.0;
					int[] i_bezier_index = new int[1];
					Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
					// Only the upper bound is clamped here. scales[0] stays non-negative only
					// while values[2] is at most 1.
					scales[n] = Math.min( 1.0, scales[n] );
					ptBsplineT[0] = pBspLine.pointAtScale( scales[n], i_bezier_index, t, true );
					pBspLine.pointAt( i_bezier_index[0] + t[0] + GeoConstants.PARAM_STEP, ptBsplineT[1] );

					double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
					if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
						return false;
					Point2D ptTmp = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus( ptBsplineT[1], ptBsplineT[0] ),
							d_ctrl_len / d_dist ));

					// The rim point is turned 90 degrees when the last point lies right of the
					// first, and 270 otherwise, keeping it on one screen side.
					if( points.get(getPointCount() - 1).coords[0] > points.get(0).coords[0] ){
						GeoUtils.rotatePointAbout( ptBsplineT[0], ptTmp, 90.0 );
					}else{
						GeoUtils.rotatePointAbout( ptBsplineT[0], ptTmp,  270.0 );
					}

					// anchorPoints gets a rim point and its centre for each circle.
					// screenPoints[0] ends on the second rim point.
					anchorPoints.add( ptTmp.copy() );
					anchorPoints.add( ptBsplineT[0].copy() );
					this.screenPoints.get(0).set(ptTmp);
				}
				return true;
			}
		} else if ( ( (symbolId == 33101) || (symbolId == combineId(3010106, 2013000000)) ) && getPointCount() >= 2 ) {
			curveBuilder.clear();
			for( int i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.addPoint(points.get(i).copy(), -1);
			}

			curveBuilder.setDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			BezierPolyline pBspLine = curveBuilder.getCurve();
			double[] d_subsymbol_size = new double[1];
			d_subsymbol_size[0] = 0.0;
			double d_LineLen = getLength();
			double d_ctrl_len = 0.0;

			values.set( 0, d_LineLen );
			if( getMode() == 0 ){
				values.set( 1,  0.041783);
				values.set( 2,  0.243732);
				values.set( 3, 0.01 );

				d_subsymbol_size[0] = d_LineLen * values.get(1).doubleValue();
				if( clampSubSymbolSize( d_subsymbol_size ) )
					values.set( 1, d_subsymbol_size[0] / d_LineLen );
			}
			// The square side is twice values[1] times the line length.
			d_ctrl_len = d_LineLen * values.get(1).doubleValue() * 2.0;

			double[] scales = new double[2];
			scales[0] = ( 1.0 - values.get(2).doubleValue() ) / 2.0;
			scales[1] = values.get(2).doubleValue() + scales[0];

			anchorPoints.clear();
			for (int n = 0; n < 2; n++) {
				double[] t = new double[2];
				double[] tt = new double[1];
				tt[0] = 0.0;
				int[] i_bezier_index = new int[1];
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				scales[n] = Math.min( 1.0, scales[n] );
				ptBsplineT[0] = pBspLine.pointAtScale( scales[n], i_bezier_index, tt, true );
				t[0] = tt[0];
				t[0] += (double) i_bezier_index[0];

				ptBsplineT[1] = pBspLine.pointAfterDistance( t[0], tt, d_ctrl_len / 2.0 );
				// Scaling the half-side chord by sqrt(2) and turning it 45 degrees gives a corner.
				// Each further 90-degree turn gives the next corner. Example: side 20 puts each
				// corner 14.14 from the centre.
				ptBsplineT[1] = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus(ptBsplineT[1], ptBsplineT[0]),
					Math.sqrt( 2.0 )) );

				GeoUtils.rotatePointAbout( ptBsplineT[0], ptBsplineT[1], 45.0 );
				anchorPoints.add( ptBsplineT[1].copy() );

				GeoUtils.rotatePointAbout( ptBsplineT[0], ptBsplineT[1],  90.0 );
				anchorPoints.add( ptBsplineT[1].copy() );

				GeoUtils.rotatePointAbout( ptBsplineT[0], ptBsplineT[1],  90.0 );
				anchorPoints.add( ptBsplineT[1].copy() );

				GeoUtils.rotatePointAbout( ptBsplineT[0], ptBsplineT[1],  90.0 );
				anchorPoints.add(  ptBsplineT[1].copy() );
				// 第二个方框的前两个顶点生成后才能取中点
				if ( this.anchorPoints.size() > 5 ) {
					// anchorPoints indices 4 and 5 are the second square's first two corners.
					this.screenPoints.get(0).set(  GeoUtils.midpoint( this.anchorPoints.get( 4 ), this.anchorPoints.get( 5 ) ) );
				}
			}
			return true;
		}

		// Reached when no branch matches symbolId. Also reached when a branch's point-count guard
		// fails, as in the 34100 branch with three points. Either way true is returned and nothing
		// is recomputed.
		return true;
	}



	/**
	 * Curve used for parameter walks, length measurement and clipping in several branches. Rebuilt
	 * from copies of points before use.
	 */
	private BezierPolyline areaSymbol;
	private MarkerHolder curveBuilder;

	/**
	 * Slot 0 holds the quarter point, slot 1 the half point, and slot 2 the curve end, for the
	 * start and end markers.
	 */
	private ArcShape[] cornerMarkers = new ArcShape[2];

	/**
	 * Only index 0 is written: the curve point where the middle handle was placed.
	 */
	private Point2D[] anchors2 = { new Point2D(), new Point2D() }; //线符号中部的锚点

	/**
	 * Cleared only by branches that fill it. Other branches leave earlier contents in place.
	 */
	private Vector<Point2D> anchorPoints = new Vector<Point2D>();//偏移过的锚点
	private OffsetPolyline arrowCurve;       //临时的箭头曲线
	/**
	 * Filled and cleared together with rightPoints in the 33300 branch. The 353xx branches use
	 * leftPoints alone.
	 */
	private Vector<Point2D> leftPoints = new Vector<Point2D>();    //走向线串的左边点
	private Vector<Point2D> rightPoints = new Vector<Point2D>();   //走向线串的右边点

}
