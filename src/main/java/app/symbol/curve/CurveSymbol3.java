/*
 * Turns a user polyline into one of many line symbols, and every method picks its geometry through
 * a chain of symbolId tests. applyStyle sizes values and screenPoints for the current code.
 * acceptValues and validate copy the points into the helper shapes (curveBuilder, areaSymbol,
 * arrowMarker, arrowCurve, cornerMarkers), sample them, and write anchors, angles, sizes, offsets,
 * levels, the screen handles and the lists anchorPoints, leftPoints and rightPoints. acceptPoint
 * turns a dragged handle back into values entries, which the next rebuild reads.
 * computeBoundingBox and drawBody only read what the last rebuild left, and the rebuilds index
 * values and screenPoints by position, so applyStyle must have run for the same code and point
 * count.
 */
package app.symbol.curve;

import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import java.util.Vector;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import com.syvatec.common.GT_GeoArithmetic;
import app.geometry.BoundingBox;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import app.symbol.render.SymbolStyle;
import app.map.symbol.marker.SymbolAttributes;

/**
 * Curve line symbol. applyStyle fills values and screenPoints with defaults whose count and order
 * depend on symbolId and, for the per-point families, on nShapePoint.
 *
 * Line symbol whose acceptValues turns the input polyline into per-symbol geometry: anchors,
 * angles, sizes, offsets, screen control points, anchor point lists and clip ranges on the helper
 * curves. The symbolId decides which fields are filled. Fields a branch does not touch keep
 * whatever they held before the call.
 *
 * Line symbol whose geometry is chosen by symbolId. validate() rebuilds the helper shapes from the
 * user points and writes its results into the inherited arrays anchors, angles, sizes, offsets,
 * levels, screenPoints and values. Most values entries are lengths divided by a reference length,
 * so the parts scale with the line when points move. Several branches instead store the raw
 * polyline length in values[0].
 *
 * Line symbol whose drawn geometry is spread over several parts (curve builder, area polyline,
 * arrow, corner arcs, point lists); which of them holds the shape depends on symbolId.
 *
 * A line symbol whose acceptPoint turns a dragged control handle into entries of values, chosen
 * per symbolId. Most entries are distances or offsets divided by the line length, so they keep
 * their meaning when the symbol is resized. false marks a rejected drag.
 *
 * 箭头&面状线标号
 */
public class CurveSymbol3 extends LineSymbol {
    /**
     * Holds a copy of the points for the arrow, scarp, flag, square and circle families. Its
     * getSpline() curve is what those branches measure with pointAtScale, pointAtLength and
     * pointAfterDistance, and where they record clip ranges with addInterval. It is built before
     * the constructor's applyStyle call because several applyStyle branches reset it.
     */
    private ArrowElement curveBuilder;								//构建曲线,用于获取样条线

    //面状线标号
	private BezierPolyline areaSymbol;												// 区域屏幕点

	/**
	 * Slot 0 holds the quarter point, slot 1 the half point, and slot 2 the curve end, for the
	 * start and end markers.
	 *
	 * Fixed at two slots; either slot may stay null and is then skipped when bounds are computed.
	 */
    private ArcShape[] cornerMarkers = new ArcShape[2];			//两端的弧形标记

	/**
	 * Only index 0 is written: the curve point where the middle handle was placed.
	 *
	 * anchors2[0] is the reference point several handle groups measure from.
	 */
    private Point2D[] anchors2 = new Point2D[] { new Point2D(), new Point2D() };//曲线中部的参考点

    /**
     * The layout depends on the code. It holds segment pairs drawn as single lines for the 34400
     * group, the 33700 group and the tangent-handle families; sixteen points in eight pairs for
     * 34100; two runs of four bracket points for 34000; four corners per square for 33101; centre
     * and curve-point pairs for 33100; and four tick ends for the two-point 47550 family. drawBody
     * and acceptPoint read it by these positions.
     */
    private Vector<Point2D> anchorPoints = new Vector<Point2D>();	//控制点的临时数据存储变量

    //箭头标号
    private OffsetPolyline arrowCurve;							//尾部的箭头折线

	/**
	 * Holds centre and perpendicular-point pairs for 35302, start, end and apex triplets for 35301
	 * and 35300, and one end of each perpendicular tick for the 33300 group.
	 */
	private Vector<Point2D> leftPoints = new Vector<Point2D>();    //走向线串的左边点
	/**
	 * Other end of each 33300-group tick, matched by index with leftPoints; drawBody joins
	 * leftPoints[i] to rightPoints[i]. Only the 33300-group branches clear and fill it.
	 */
	private Vector<Point2D> rightPoints = new Vector<Point2D>();   //走向线串的右边点
    /**
     * Copy of the points for the 8020402 code. It gets the same Bezier control points as
     * areaSymbol and an interval scale of the range divided by lineWidth. validate revalidates it
     * at its end, and many early false returns revalidate it too.
     */
    private BezierPolyline arrowMarker;							//S线的箭头折线

	/**
	 * Repeats the field initialisers, then builds the helper shapes before the closing applyStyle
	 * call. That call resets curveBuilder, areaSymbol or arrowCurve for some codes, so they must
	 * already exist.
	 */
	public CurveSymbol3() {
		cornerMarkers = new ArcShape[2];
		anchors2 = new Point2D[] { new Point2D(),
				new Point2D() };
		anchorPoints = new Vector<Point2D>();
		leftPoints = new Vector<Point2D>();
		rightPoints = new Vector<Point2D>();

		// At least two points are required; the 33601 and 35201 branches compare getPointCount
		// against this value before rebuilding their curves.
		lineInfo.minPointCount = 2;
		curveBuilder = new ArrowElement(false, true);
		curveBuilder.applyStyle(0, false);
		areaSymbol = new BezierPolyline();
		arrowCurve = new OffsetPolyline();
		arrowMarker = new BezierPolyline();

		// Both slots start null so that applyStyle's lazy creation, which tests slot 0, runs for
		// the first matching code.
		for (int i = 0; i < 2; i++)
			cornerMarkers[i] = null;
		// Called with nShapePoint 0. The per-point families then get loop bounds such as 0 * 4 - 3
		// = -3 and add no tangent entries, keeping only their trailing fixed entries; 33700 adds
		// nothing at all.
		applyStyle(0, false);
	}

	// 由指定点重计算图元参数
	@Override
	public void applyStyle(int nShapePoint, boolean bPlotStyle) {

		// Rebuilds the default contents of values and screenPoints for the current symbolId and
		// sets subSymbolCount where a branch needs it. Every branch appends with add after reset,
		// so the order of the add calls fixes which index acceptValues, validate and acceptPoint
		// use for each entry. nShapePoint matters only to the per-point families, whose value and
		// handle counts grow with it.
		reset();

		// 爆炸点区域
		if (34400 == symbolId
				|| combineId(3010700, 2013000000) == symbolId
				|| 35000 == symbolId
				|| combineId(3010803, 2013000000) == symbolId) {
			// The markers are created only when slot 0 is empty, so a second applyStyle call keeps
			// the existing arcs and their points. Each arc gets three placeholder points; the
			// rebuilds later set them to the turned point, the reflected point and the user end
			// point.
			if (null == cornerMarkers[0]) {
				for (int i = 0; i < 2; i++) {
					cornerMarkers[i] = new ArcShape();
					for (int j = 0; j < 3; j++) {
						cornerMarkers[i].insertPoint(new Point2D(0, 0), -1);
						cornerMarkers[i].setSymbolId(17);
					}
				}
			}
			values.add(0.3d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			lineInfo.subSymbolCount = 1;
		} else if (34100 == symbolId) {
			values.add(0.15d);
			lineInfo.subSymbolCount = 1;
			screenPoints.add(new Point2D(0, 0));
		}
		// 封闭曲线区域
		else if (34000 == symbolId
				|| combineId(3010500, 2013000000) == symbolId) {
			values.add(0.3d);
			screenPoints.add(new Point2D(0, 0));
		}
		// 弹搂齐射区域
		else if (symbolId == combineId(8020402, 2013000000)) {
			int i = 0;
			for (i = 0; i < nShapePoint * 4 - 3; i++)
				values.add(0d);
			for (i = 0; i < nShapePoint * 2 - 1; i++)
				screenPoints.add(new Point2D(0, 0));
			values.add(0.2d);
			screenPoints.add(new Point2D(0, 0));
			values.add(0.25d);
			screenPoints.add(new Point2D(0, 0));
			lineInfo.subSymbolCount = 1;
			return;
		}
		// 分析冲击领域
		else if (symbolId == combineId(3010301, 2013000000)
				|| symbolId == combineId(3010302, 2013000000)
				|| symbolId == combineId(3010303, 2013000000)
				|| symbolId == combineId(3010304, 2013000000)

				|| symbolId == combineId(8020400, 2013000000)
				|| symbolId == combineId(8020401, 2013000000)
				|| symbolId == combineId(8020600, 2013000000)) {
			// Same tangent layout with a single trailing 0.2. values[size - 2] is the
			// middle-window ratio and values[size - 1] the end-handle ratio, matched by screen
			// points size - 2 and size - 1. Example for n = 3: 10 values and 6 screen points, with
			// handles 0 to 3 on the curves.
			int i = 0;
			for (i = 0; i < nShapePoint * 4 - 3; i++)
				values.add(0d);
			for (i = 0; i < nShapePoint * 2 - 1; i++)
				screenPoints.add(new Point2D(0, 0));
			values.add(0.2d);
			screenPoints.add(new Point2D(0, 0));
			lineInfo.subSymbolCount = 1;
			return;
		}
		// 开放曲线区域--雷达
		else if (25000 == symbolId
				|| 25001 == symbolId
				|| combineId(2152601, 2013000000) == symbolId
				|| combineId(2152602, 2013000000) == symbolId) {
			// No trailing entries. The last zero, values[4n - 4], becomes the middle-window ratio
			// and the last screen point its handle. Example for n = 2: five values and three
			// screen points.
			int i = 0;
			for (i = 0; i < nShapePoint * 4 - 3; i++)
				values.add(0d);
			for (i = 0; i < nShapePoint * 2 - 1; i++)
				screenPoints.add(new Point2D(0, 0));

			lineInfo.subSymbolCount = 1;
			return;
		}
		// 开放曲线区域
		else if (33700 == symbolId
				|| symbolId == combineId(3010300, 2013000000)) {
			// Values and screen points are added in one loop. Each pass adds a zero, the first 2n
			// - 1 passes also add a screen point, and the last pass overwrites its own zero with
			// 0.1, the half end width. Example: n = 2 gives five values ending in 0.1 and three
			// screen points; n = 0 adds nothing.
			int nPointCount = nShapePoint;
			for (int i = 0; i < nPointCount * 4 - 3; i++) {
				values.add(0.d);
				if (i < nPointCount * 2 - 1) {
					screenPoints.add(new Point2D(0, 0));
				}
				if (i == nPointCount * 4 - 4)
					values.set(i, 0.1d);
			}
			return;
		}

		// 其它封闭曲线边界
		else if (33702 == symbolId || 33704 == symbolId
				|| 33706 == symbolId || 42500 == symbolId) {
			values.add(0.3d);
			values.add(0.05d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}
		// //带箭头的平行线
		else if (33113 == symbolId) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			arrowCurve.applyStyle(0, false);
			lineInfo.subSymbolCount = 1;
			return;
		}

		else if (47400 == symbolId || 
				combineId(5021600, 2013000000) == symbolId ) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			lineInfo.subSymbolCount = 1;
			return;
		}
		else if (47401 == symbolId || 47402 == symbolId || 
				combineId(5021601, 2013000000) == symbolId ||
				combineId(5021602, 2013000000) == symbolId ) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			lineInfo.subSymbolCount = 2;
			return;
		}
		// 三线共线
		else if (33102 == symbolId
				|| 33103 == symbolId
				|| combineId(3010107, 2013000000) == symbolId
				|| combineId(3010108, 2013000000) == symbolId

				|| combineId(3010203, 2013000000) == symbolId
				|| combineId(3010204, 2013000000) == symbolId

				|| combineId(3010201, 2013000000) == symbolId
				|| 33301 == symbolId
				|| 39801 == symbolId
				|| 39802 == symbolId
				|| 33400 == symbolId
				|| combineId(3010202, 2013000000) == symbolId
				|| 33500 == symbolId
				|| 33501 == symbolId
				|| 34300 == symbolId
				|| combineId(3010600, 2013000000) == symbolId
				|| 34301 == symbolId
				|| 34302 == symbolId
				|| 45500 == symbolId
				|| combineId(5020100, 2013000000) == symbolId
				|| 46001 == symbolId
				|| 47401 == symbolId
				|| combineId(5021601, 2013000000) == symbolId
				|| 47402 == symbolId
				|| combineId(5021602, 2013000000) == symbolId) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			if (33301 == symbolId)
				values.add(0.d);
			if (combineId(5020100, 2013000000) == symbolId) {
				values.add(0.d);
				values.add(0.d);
				screenPoints.add(new Point2D(0, 0));
			}
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			if (45500 == symbolId || 46001 == symbolId 
					|| 47400 == symbolId || combineId(5021600, 2013000000) == symbolId 
					|| 47401 == symbolId || combineId(5021601, 2013000000) == symbolId
					|| 47402 == symbolId || combineId(5021602, 2013000000) == symbolId) {
				for (int i = 0; i < 2; i++)
					values.add(0d);
				screenPoints.add(new Point2D(0, 0));
			} else if (47550 == symbolId || 47551 == symbolId
					|| 47552 == symbolId) {
				values.add(0.7d);
			}
			lineInfo.subSymbolCount = 1;
			return;
		}

		// 三边
		else if (47550 == symbolId || 47551 == symbolId || 47552 == symbolId) {
			for (int i = 0; i < 7; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			lineInfo.subSymbolCount = 2;
			return;
		} else if (33200 == symbolId
				|| 33201 == symbolId
				|| 33202 == symbolId
				|| 33206 == symbolId
				|| combineId(3010102, 2013000000) == symbolId
				|| combineId(3010103, 2013000000) == symbolId
				|| combineId(3010104, 2013000000) == symbolId
				|| combineId(3010105, 2013000000) == symbolId) {
			for (int i = 0; i < 4; i++)
				values.add(0d);
			lineInfo.subSymbolCount = 2;
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;
		} else if (33101 == symbolId || combineId(3010106, 2013000000) == symbolId) {
			for (int i = 0; i < 4; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;
		} else if (33100 == symbolId || combineId(3010101, 2013000000) == symbolId) {
			for (int i = 0; i < 4; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;
		}

		// 线垂直双划线
		else if (35302 == symbolId) {
			values.add(0.1d);
			values.add(0.1d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		else if (35301 == symbolId) {
			values.add(0.2d);
			values.add(0.1d);
			values.add(1.d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		else if (35300 == symbolId) {
			values.add(0.2d);
			values.add(0.1d);
			values.add(1.d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		// 线中间加方块的双划线
		else if ((33300 == symbolId
				|| combineId(3010200, 2013000000) == symbolId || combineId(
				6021401, 2013000000) == symbolId)) {
			// This is four values and four points, with no lineInfo change.
			for (int i = 0; i < 4; i++)
				values.add(0d);
			// The last value is handed to curveBuilder as its value 0, and the last screen point
			// becomes its screen point 0, so that handle is forwarded to curveBuilder.
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;

		}
		// 树线
		else if (33601 == symbolId) {
			// values[0] 0.1 is the circle diameter as a fraction of the polyline length; the
			// rebuild puts the screen point that far below the first point.
			values.add(0.1d);
			screenPoints.add(new Point2D(0, 0));
		} else if (35201 == symbolId) {
			// Same handle as 33601; areaSymbol is reset because this code draws through it.
			values.add(0.1d);
			screenPoints.add(new Point2D(0, 0));
			areaSymbol.applyStyle(0, false);
		}

		// Codes not matched above add nothing.
		return;
	}

	/**
	 *
	 * 接受点串，并进行变换，计算锚点、角度、大小和偏移量。
	 *
	 */
	@Override
	public boolean acceptValues(double[] pPoint, int iCount) {
		// Rebuilds the current code's geometry from this.points and forwards pPoint and iCount to
		// the helper curves' own acceptValues. It returns false on degenerate input, such as a
		// zero-length sample step, a zero end distance or too few points for the codes that check.
		// Codes that are not handled, or that have too few points for a guarded branch, fall
		// through to the final true and keep their previous outputs.
		if ( ( symbolId == 34400) || (combineId(3010700, 2013000000) == symbolId) || (symbolId == 35000)
				|| (combineId(3010803, 2013000000) == symbolId) ) {
			// With fewer than two points the branch is skipped and the method returns true at its
			// end, leaving the old geometry in place.
			if (getPointCount() >= 2) {
				anchorPoints.clear();
				// areaSymbol is emptied and refilled with copies, so whatever it does to its own
				// points cannot move this.points.
				areaSymbol.clearPoints();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.insertPoint( points.get(i).copy(), -1);
				}

				// Draw attributes go in before acceptValues, so the helper builds its curve with
				// the same size and line width this symbol uses.
				areaSymbol.applyDrawAttr(getDrawAttr());

				areaSymbol.acceptValues(pPoint, iCount);
				// clip holds a parameter pair, the clip start and end. A range is added only when the
				// curve has none, so setInterval(..., 0)
				// inside the walk always has an entry at index 0 to replace.
				Coordinate clip = new Coordinate();
				if( areaSymbol.getIntervalCount() == 0 )
					areaSymbol.addInterval( clip.start, clip.end);

				// The window is measured along the curve length here, while acceptPoint turns the
				// handle back into a ratio of the polyline length from getLength.
				double d_len_total = areaSymbol.getLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;

				Point2D[] ptBsplineT = new Point2D[2];
				for (int i = 0; i < 2; i++) {
					ptBsplineT[i] = new Point2D();
				}
				// The control distance is values[0] times the curve length. In mode 0 it is capped
				// at 8 mm in display units, and the capped ratio is written back. Example: curve
				// length 200, values[0] 0.25, size * unitScale 4 gives 50 against a cap of 32. So
				// d_ctrl_dist1 becomes 32 and values[0] becomes 0.16.
				double d_ctrl_dist1 = d_len_total * values.get(0).doubleValue();
				double d_defaultlen = 8.0;
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len_total, 0.0 ) &&
						GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_dist1, d_defaultlen * drawAttr.size * drawAttr.unitScale ) ){
					d_ctrl_dist1 = d_defaultlen * drawAttr.size * drawAttr.unitScale;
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
				// last threshold, clip.end keeps its earlier value and setInterval is not
				// called.
				while( d_t < getPointCount() - 1 ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += GeoConstants.STEP;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );

					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					// Example: a curve length of 200 and a control distance of 32 put the three
					// thresholds at 84, 100 and 116 units of accumulated length.
					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0 ) && iIndex == 0 ){
						clip.start = d_t;
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0) && 1 == iIndex ){
						// The window handle is the point d_ctrl_dist1 back along the last step,
						// turned 90 degrees about the half-length sample, so it stands off the
						// curve by the control distance. anchors2[0] keeps that sample so that
						// acceptPoint can turn a drag distance back into the ratio.
						double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
						// A zero step length would make d_ctrl_dist1 / d_dist infinite, so the
						// rebuild stops here with false.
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
						clip.end = d_t;
						areaSymbol.setInterval( clip.start, clip.end, 0);
						break;
					}
				}
				// The chord comes from the clip parameters, so angles[0], anchors[0] and
				// offsets[0] describe the straight line from window start to window end.
				areaSymbol.pointAt(clip.start, ptBsplineT[0]);
				areaSymbol.pointAt(clip.end, ptBsplineT[1]);
				// The middle argument lies 10 units right of the first point, so arcAngle measures
				// the chord against the +x direction; 360 minus that reverses the rotation sense.
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0], new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]),
						ptBsplineT[1]);
				angles[0] = 360.0 - angles[0];
				anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);

				offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);

				// areaSymbol holds exactly the inserted points, so this count also indexes the
				// last user point in points.
				int i_pointcount = areaSymbol.getPointCount();
				double d_angle = 270.0;
				// Start marker: a sample one step into the curve gives the direction. The marker
				// point lies a quarter of the control distance from the first point along it and
				// is turned 270 degrees; a control distance of 32 puts it 8 units away.
				areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
				d_len = GeoUtils.distance(ptBsplineT[0], points.get(0));
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len, 0.0 ) )
					return false;
				Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)),
						d_ctrl_dist1 / 4.0 / d_len));
				GeoUtils.rotatePointAbout(this.points.get(0), ptTmp, d_angle);
				// Slot 0 takes the turned point and slot 2 the first user point. Slot 1 takes the
				// first point reflected through the turned point, so that end of the arc lies
				// twice as far out.
				cornerMarkers[0].setPoint(ptTmp.copy(), 0);
				cornerMarkers[0].setPoint(points.get(0).copy(), 2);
				ptTmp = Point2D.minus( Point2D.scaleOf( 2.0, ptTmp ), points.get(0) );
				cornerMarkers[0].setPoint(ptTmp.copy(), 1);
				// anchorPoints gets the far point and then the first point turned 270 degrees
				// about it; drawBody joins each such pair with one line.
				this.anchorPoints.add(ptTmp.copy());
				Point2D ptPoint = this.points.get(0).copy();
				GeoUtils.rotatePointAbout(ptTmp, ptPoint, d_angle);
				this.anchorPoints.add(ptPoint.copy());

				// Marker 右下
				areaSymbol.pointAt(i_pointcount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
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
			// Needs exactly two points; any other count skips the branch and returns true
			// unchanged.
			if (getPointCount() == 2) {
				anchorPoints.clear();

				// The second point is turned about the first by the line's angle. The shape is
				// then built axis-aligned from x offsets and y offsets and turned back by 360
				// minus that angle at the end.
				Point2D ptRotatePoint1 = this.points.get(1).copy();
				Point2D ptTmp = this.points.get(0).copy();
				ptTmp.coords[0] += 10.0;
				double d_angle = GeoUtils.arcAngle(this.points.get(0), ptTmp, ptRotatePoint1);
				GeoUtils.rotatePointAbout(this.points.get(0), ptRotatePoint1, d_angle);

				// Signed x distance between the aligned points; every size below scales with it.
				double d_point_dist = ( ptRotatePoint1.coords[0] - this.points.get(0).coords[0] );
				// d_y is the bar half-height. Example: distance 100 and values[0] 0.15 give 15.
				// With size times unitScale 2 the cap is 10.6, so d_y becomes 10.6 and values[0]
				// is rewritten to 0.106.
				double d_y = d_point_dist  * values.get(0).doubleValue();
				double d_defaultlen = 5.3;
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_point_dist, 0.0 ) &&
						GT_GeoArithmetic.GM_DOUBLE_LARGER( d_y, d_defaultlen * drawAttr.unitScale * drawAttr.size ) ){
					d_y = d_defaultlen * drawAttr.unitScale * drawAttr.size;
					values.set( 0, d_y / d_point_dist );
				}
				// Tick half-widths: a quarter of d_y for the bar ends and 0.4 of d_y for the outer
				// line stubs. With d_y 10.6 they are 2.65 and 4.24.
				double d_x1 = d_y * 0.25;
				double d_x2 = d_y * 0.4;

				final int PTNUM = 16;
				// Eight segments as index pairs: 0-1 the bar at the first point, 2-3 and 4-5 its
				// end ticks, 6-7 to 10-11 the same at the second point, and 12-13 and 14-15 the
				// line pieces on either side of the central gap.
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
				// The lower end of the second bar is the handle; it is turned back with the other
				// points below.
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

				// Points 13 and 14 are pulled in from each bar by distance × (1 - 2 × values[0]) /
				// 2. Example: distance 100 and ratio 0.106 give 39.4 from each end, leaving a gap
				// of 21.2, which equals the bar height 2 × d_y.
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

				// Turning by 360 minus the alignment angle about the first point restores the
				// user's orientation for the handle and all sixteen points.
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

				// The triangle size is 0.8 of the bar height, 2 × d_y.
				this.offsets[0] = GeoUtils.distance(ptPoint[0], ptPoint[1]) * 0.8;
				return true;
			}
		} else if ((symbolId == 34000) || (combineId(3010500, 2013000000) == symbolId)) {
			// Needs exactly two points, like 34100.
			if ( getPointCount() == 2 ) {
				anchorPoints.clear();

				Point2D ptRotatePoint1 = this.points.get(1).copy();
				Point2D ptTmp = this.points.get(0).copy();
				ptTmp.coords[0] += 10.0;
				double d_angle = GeoUtils.arcAngle(this.points.get(0), ptTmp, ptRotatePoint1);
				GeoUtils.rotatePointAbout(this.points.get(0), ptRotatePoint1, d_angle);

				double d_point_dist = ( ptRotatePoint1.coords[0] - this.points.get(0).coords[0] );
				double d_y = d_point_dist  * values.get(0).doubleValue();
				// The half-height cap is 10.58 × size × unitScale; otherwise the same ratio
				// write-back as 34100.
				double d_defaultlen = 10.58;
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_point_dist, 0.0 ) &&
						GT_GeoArithmetic.GM_DOUBLE_LARGER( d_y, d_defaultlen * drawAttr.size * drawAttr.unitScale ) ){
					d_y = d_defaultlen * drawAttr.size * drawAttr.unitScale;
					values.set( 0, d_y / d_point_dist );
				}

				// Each bracket arm is 0.4 of the half-height long.
				double d_x = d_y * 0.4;

				final int PTNUM = 4;
				Point2D[] ptPoint = new Point2D[PTNUM];
				// 矩形的顶点
				ptTmp = this.points.get(0).copy();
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

				// Second bracket at the second point, with arms pointing back toward the first; it
				// is appended in reverse so both halves read the same way when drawBody splits the
				// list in two.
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

				// Turning back by 360 minus the angle restores the orientation of the handle and
				// of all eight points.
				GeoUtils.rotatePointAbout(this.points.get(0), this.screenPoints.get(0), 360.0 - d_angle);
				for (i = 0; i < this.anchorPoints.size(); i++) {
					GeoUtils.rotatePointAbout(this.points.get(0), this.anchorPoints.get(i), 360.0 - d_angle);
				}
				return true;
			}
		} else if ( (symbolId == 33700) || (symbolId == combineId(3010300, 2013000000))
			||(symbolId == 33702) || (symbolId == 33704) ||(symbolId == 33706)
			|| (symbolId == 42500) ) {
			// Shared by the open codes 33700 and its combineId form and the closed codes 33702,
			// 33704, 33706 and 42500; b_open below tells them apart.
			if (getPointCount() >= 2) {
				areaSymbol.clearPoints();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.insertPoint(points.get(i).copy(), -1);
				}

				areaSymbol.applyDrawAttr(getDrawAttr());

				areaSymbol.acceptValues(pPoint, iCount);
				Coordinate clip = new Coordinate();
				if( areaSymbol.getIntervalCount() == 0 )
					areaSymbol.addInterval( clip.start, clip.end);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;

				Point2D[] ptBsplineT = new Point2D[2];
				for (int i = 0; i < 2; i++) {
					ptBsplineT[i] = new Point2D();
				}
				// The ratios here are kept over the polyline length, while the window walk below
				// runs on the curve length, d_len_total.
				double d_polylinelen = getLength();
				// 33700 and its kin have no middle window: values[0..n-2] are their tangent handle
				// offsets, values[n-1] is half the end width and the last screen point the end handle.
				boolean b_open = (symbolId == 33700) || (symbolId == combineId(3010300, 2013000000));
				// Only the closed codes cap their window width, at 10.5 × size × unitScale.
				double d_ctrl_dist1 = d_polylinelen * values.get(0).doubleValue();
				if (!b_open && getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_polylinelen, 0.0 )) {
					double d_defaultlen = 10.5;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_dist1, d_defaultlen * drawAttr.size * drawAttr.unitScale ) ){
						d_ctrl_dist1 = d_defaultlen * drawAttr.size * drawAttr.unitScale;
						values.set( 0, d_ctrl_dist1 / d_polylinelen );
					}
				}

				// The second control distance is written back over the polyline length, as it is
				// read. Example: cap 21, length 200 gives values[1] = 0.105. For 33700 it is twice
				// values[n-1], and is written back halved, as validate and the end handle drag do.
				int i_endvalue = 1;
				double d_endscale = 1.0;
				if (b_open) {
					i_endvalue = values.size() - 1;
					d_endscale = 2.0;
				}
				double d_ctrl_dist2 = d_polylinelen * values.get(i_endvalue).doubleValue() * d_endscale;
				if (getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_polylinelen, 0.0 )) {
					double d_defaultlen = 5.25;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_dist2, d_defaultlen * drawAttr.size * drawAttr.unitScale ) ){
						d_ctrl_dist2 = d_defaultlen * drawAttr.size * drawAttr.unitScale;
						values.set( i_endvalue, d_ctrl_dist2 / (d_endscale * d_polylinelen) );
					}
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;

				// The open codes skip the walk entirely because they have no middle window.
				while( !b_open && d_t < getPointCount() - 1 ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += GeoConstants.STEP;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );

					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0 ) && iIndex == 0 ){
						clip.start = d_t;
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
						clip.end = d_t;
						areaSymbol.setInterval( clip.start, clip.end, 0);
						break;
					}
				}

				// The end handles are rebuilt from scratch at each call, two points at each end.
				anchorPoints.clear();
				areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
				d_len = GeoUtils.distance(ptBsplineT[0], points.get(0));
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len, 0.0 ) )
					return false;
				Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)),
						d_ctrl_dist2 / d_len));
				// The end handle lies d_ctrl_dist2 from the first point along the curve, turned
				// 270 degrees, and is also screenPoints[1], for 33700 the last screen point. The
				// extra 180-degree turn adds the mirror point on the other side.
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270.0);
				anchorPoints.add(ptTmp.copy());
				if (b_open)
					screenPoints.get(screenPoints.size() - 1).set(ptTmp);
				else
					screenPoints.get(1).set(ptTmp);
				GeoUtils.rotatePointAbout(points.get(0), ptTmp, 180.0);
				anchorPoints.add(ptTmp.copy());

				// End of the line: the same construction mirrored at the last point, sampling one
				// step before the curve end.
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
			// This code needs two points; with fewer it returns false instead of falling through.
			if ( getPointCount() < 2 )
				return false;
			curveBuilder.clearPoints();
			int i = 0;
			for (i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.insertPoint(points.get(i).copy(), -1);
			}

			curveBuilder.applyDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			// The clip range and the sample points come from curveBuilder's spline, not from the
			// raw polyline.
			BezierPolyline pBspLine = curveBuilder.getSpline();
			double d_curve_len = pBspLine.getLength(-1);
			double[] d_subsymbol_size = new double[1];
			d_subsymbol_size[0] = 0.0;

			double d_LineLen = getLength();
			double d_ctrl_len = 0.0;

			// values[0] holds the raw polyline length, not a ratio.
			values.set(0, d_LineLen);
			// Mode 0 reapplies the defaults at every call and then clamps the window length
			// through clampSubSymbolSize.
			if( getMode() == 0 ){
				values.set(1,  0.443767);
				values.set(2,  0.01);
				d_subsymbol_size[0] = d_LineLen * values.get(1).doubleValue();
				if( clampSubSymbolSize( d_subsymbol_size ) )
					values.set( 1, d_subsymbol_size[0] / d_LineLen );
			}
			// The window length is a ratio of the polyline length, but the scales below divide it
			// by the curve length.
			d_ctrl_len = d_LineLen * values.get(1).doubleValue() ;

			Coordinate clip = new Coordinate();
			double[] scales = new double[3];
			// Example: equal polyline and curve lengths of 200, with size times unitScale 2. The
			// default ratio 0.443767 gives 88.75, which clamps to 26.4 and a ratio of 0.132. The
			// scales then become 0.434, 0.5 and 0.566.
			scales[1] = 0.5;
			scales[0] = scales[1] - d_ctrl_len / 2.0 / d_curve_len;
			scales[2] = scales[1] + d_ctrl_len / 2.0 / d_curve_len;

			double[] t = new double[3];
			int[] i_bezier_index = new int[3];
			Point2D[] ptBsplineT = new Point2D[3];
			for (i = 0; i < 3; i++) {
				// Clamped to [0, 1] so that pointAtScale stays on the curve when the window is
				// longer than the line.
				scales[i] = Math.min( 1.0, scales[i] );
				scales[i] = Math.max( 0.0, scales[i] );
				int[] bezierIdx = new int[1];
				double[] tParam = new double[1];
				tParam[0] = 0.0;
				ptBsplineT[i] = pBspLine.pointAtScale( scales[i], bezierIdx, tParam, true );
				i_bezier_index[i] = bezierIdx[0];
				t[i] = tParam[0];
			}

			clip.start = i_bezier_index[0] + t[0];
			clip.end = i_bezier_index[2] + t[2];
			pBspLine.addInterval( clip.start, clip.end );

			// The handle is the window end turned 270 degrees about the window middle, so its
			// distance from the middle is half the window chord.
			this.screenPoints.get(0).set(ptBsplineT[2]);
			GeoUtils.rotatePointAbout(ptBsplineT[1], this.screenPoints.get(0), 270.0);

			//陡坎箭头线
			angles[0] = GeoUtils.arcAngle( ptBsplineT[0], new Point2D( ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1] ), ptBsplineT[2] );
			// The scarp symbol is rotated 90 minus the chord angle, standing at right angles to
			// the window chord.
			angles[0] = 90.0 - angles[0];
			this.anchors[0] = GeoUtils.midpoint( ptBsplineT[0], ptBsplineT[2] );
			this.sizes[0] = GeoUtils.distance( ptBsplineT[0], ptBsplineT[2] );

			//下陡坎形符号
			this.anchors[0] = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus( ptBsplineT[2], ptBsplineT[0] ), 0.45) );
			this.sizes[0] *= 0.9;

			//崖壁弧形线
			arrowCurve.clearPoints();
			// Tail arrow at the first point: pt1 lies lineWidth * 10 back from the curve
			// direction, sampled at parameter 0.01. It is turned +30 degrees, then -60, giving two
			// arms at plus and minus 30 degrees around the backward direction with the apex at the
			// first point.
			Point2D pt_temp = new Point2D();
			pBspLine.pointAt( 0.01, pt_temp );
			// The tail length follows only the line width: lineWidth 2 gives arms 20 long.
			double d_len_tail = drawAttr.lineWidth * 10.0;

			Point2D pt1 = Point2D.plus(points.get(0), Point2D.multiply( Point2D.minus(points.get(0), pt_temp ),
					d_len_tail / GeoUtils.distance( points.get(0), pt_temp ) ));
			GeoUtils.rotatePointAbout( points.get(0), pt1, 30.0 );
			arrowCurve.insertPoint( pt1.copy(), -1 );
			arrowCurve.insertPoint( points.get(0).copy(), -1 );
			GeoUtils.rotatePointAbout( points.get(0), pt1, -60.0 );
			arrowCurve.insertPoint( pt1.copy(), -1 );
			arrowCurve.applyDrawAttr( getDrawAttr() );
			// The tail is revalidated here because drawBody draws arrowCurve as it is.
			arrowCurve.validate();
			return true;
		} else if ( (symbolId == 47401) || (symbolId == 47402) || (combineId(5021601, 2013000000) == symbolId)
				|| (combineId(5021602, 2013000000) == symbolId)  ) {
			// Needs two points; with fewer the method returns false.
			int i_pointcount = getPointCount();
			if ( i_pointcount < 2 )
				return false;
			double d_polylinelen = 0.0;
			int i = 0;
			// The polyline length is summed segment by segment and must be positive, because every
			// ratio below divides by it.
			for ( i = 0; i < i_pointcount - 1; i++ ) {
				d_polylinelen += GeoUtils.distance( this.points.get(i), this.points.get(i+1) );
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen, 0.0 ) )
				return false;
			values.set( 0, d_polylinelen );

			double d_shipheight = 0.0;
			double d_markerheight = 0.0;
			// Mode 0 sets the ship height to 5 and the marker height to 3 times size × unitScale.
			// Example: size times unitScale 2 and length 200 give values[2] 0.05 and values[1]
			// 0.03.
			if( getMode() == 0 ){
				//船筏符号
				d_shipheight = 5.0 * drawAttr.size * drawAttr.unitScale;
				values.set( 2,  d_shipheight / d_polylinelen);
				//角标符号
				d_markerheight = 3.0 * drawAttr.size * drawAttr.unitScale;
				values.set( 1,  d_markerheight / d_polylinelen);
			}
			d_shipheight = values.get(2).doubleValue() * d_polylinelen;
			d_markerheight = values.get(1).doubleValue() * d_polylinelen;

			// When the second point is not to the right of the first, the symbols are mirrored:
			// levels[0] becomes 2 and the handle rotation flips from -90 to +90 degrees.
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

			curveBuilder.clearPoints();

			for (i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.insertPoint( this.points.get(i).copy(), -1);
			}
			curveBuilder.applyDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			//Marker1
			this.anchors[0] = this.points.get(0).copy();
			this.sizes[0] = d_shipheight;

			double[] d_t = new double[1];
			d_t[0] = 0.0;
			Point2D pt_temp = new Point2D();
			Point2D pt_tan = new Point2D();
			// A point and tangent a short way into segment 0 give the ship's heading; angles[0] is
			// the negated tangent angle against +x.
			curveBuilder.getSpline().pointOnSegment( 0, 0.1, d_t, pt_temp, pt_tan );
			angles[0] = -GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			if ( !GT_GeoArithmetic.GM_DOUBLE_LARGER( this.points.get(1).coords[0], this.points.get(0).coords[0] ) )
				this.levels[0] = 2;
			else
				this.levels[0] = 0;

			// The ship handle sits at ship height from the first point along the tangent, turned
			// ±90 degrees; acceptPoint reads its distance from the first point back into
			// values[2].
			pt_temp = Point2D.plus( this.points.get(0), Point2D.multiply( pt_tan, d_polylinelen * values.get(2).doubleValue() /
					GeoUtils.distance( pt_tan, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( this.points.get(0), pt_temp, d_angle );
			this.screenPoints.get(0).set(pt_temp);

			//Marker2
			curveBuilder.getSpline().pointAtLength( d_polylinelen / 2.0, d_t, pt_temp, pt_tan );
			this.anchors[1] = pt_temp.copy();
			this.angles[1] = -GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			this.sizes[1] = d_markerheight;

			pt_temp = Point2D.plus( this.anchors[1], Point2D.multiply( pt_tan, d_polylinelen * values.get(1).doubleValue() /
					GeoUtils.distance( pt_tan, new Point2D( 0.0F, 0.0F ) ) ) );
			GeoUtils.rotatePointAbout( this.anchors[1], pt_temp, d_angle );
			this.screenPoints.get(1).set(pt_temp);
			// The range passed to addInterval spans 2.5 marker heights before and after the
			// marker. Example: marker height 6 gives 15 on each side.
			curveBuilder.getSpline().pointAtLength( d_polylinelen / 2.0 - d_markerheight * 2.5, d_t, pt_temp, pt_tan );
			double d_clip_start = d_t[0];
			curveBuilder.getSpline().pointAtLength( d_polylinelen / 2.0 + d_markerheight * 2.5, d_t, pt_temp, pt_tan );
			double d_clip_end = d_t[0];
			curveBuilder.getSpline().addInterval( d_clip_start, d_clip_end );
			return true;
		} else if ( (symbolId == 47400) || (combineId(5021600, 2013000000) == symbolId) ) {
			// Same as the 47401 family without the marker; in mode 0, values[1] is fixed at 1.0.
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
				d_shipheight = 5.0 * drawAttr.size * drawAttr.unitScale;
				values.set( 2,  d_shipheight / d_polylinelen );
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
			curveBuilder.clearPoints();
			for (i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.insertPoint( this.points.get(i).copy(), -1);
			}
			curveBuilder.applyDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			// Ship anchor, angle, mirror level and handle are built exactly as in the 47401
			// branch.
			this.anchors[0] = this.points.get(0).copy();
			this.sizes[0] = d_shipheight;
			double[] d_t = new double[1];
			d_t[0] = 0.0;
			Point2D pt_temp = new Point2D();
			Point2D pt_tan = new Point2D();
			curveBuilder.getSpline().pointOnSegment( 0, 0.1, d_t, pt_temp, pt_tan );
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
			// Shared by the scarp and slope codes. Two sub-families follow: the range codes 45500,
			// 46001 and the 5020100 form use values[3] and values[4] as start and end fractions of
			// the curve, and the rest centre a window whose length comes from values[1].
			if ( getPointCount() >= 2 ) {
				curveBuilder.clearPoints();
				int i = 0;
				for (i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.insertPoint( this.points.get(i).copy(), -1);
				}

				curveBuilder.applyDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);

				BezierPolyline pBspLine = curveBuilder.getSpline();
				double d_curve_len = pBspLine.getLength(-1);
				double[] d_subsymbol_size = new double[1];
				d_subsymbol_size[0] = 0.0;

				double d_LineLen = getLength();
				double d_ctrl_len = 0.0;

				// values[0] is overwritten with the raw polyline length at every call.
				values.set(0, d_LineLen);
				if( getMode() == 0 ){
					// This test, repeated below, selects the centred-window codes; the range codes
					// take the else branch.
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
						// Range defaults: start 0, width 0.110915, end 0.112803. If width × curve
						// length exceeds the clamp, values[1] and values[2] both become clamp /
						// curve length and the end becomes start plus width.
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

				// Window length: polyline length × values[1] for the centred codes, curve length ×
				// values[2] for the range codes.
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
					// Range codes take their window straight from the stored fractions, with the
					// middle halfway between them.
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
					int[] bezierIdx = new int[1];
					double[] tParam = new double[1];
					tParam[0] = 0.0;
					ptBsplineT[i] = pBspLine.pointAtScale( scales[i], bezierIdx, tParam, true );
					i_bezier_index[i] = bezierIdx[0];
					t[i] = tParam[0];
				}

				// pointAtScale splits the position into a segment index and a local parameter;
				// their sum is the global parameter that addInterval expects.
				clip.start = i_bezier_index[0] + t[0];
				clip.end = i_bezier_index[2] + t[2];
				pBspLine.addInterval( clip.start, clip.end );

				if( (symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401)
						&& (symbolId != 47402) && (combineId(5020100, 2013000000) != symbolId)
						&& (combineId(5021600, 2013000000) != symbolId) && (combineId(5021601, 2013000000) != symbolId)
						&& (combineId(5021602, 2013000000) != symbolId) ) {
					// Centred codes: the single handle is the window end turned 270 degrees about
					// the middle.
					this.screenPoints.get(0).set(ptBsplineT[2]);
					GeoUtils.rotatePointAbout(ptBsplineT[1], this.screenPoints.get(0), 270.0);
				} else {
					// Range codes: screenPoints[0] is the window end itself and screenPoints[1]
					// the end turned 270 degrees about the middle, the width handle.
					this.screenPoints.get(0).set(ptBsplineT[2]);
					this.screenPoints.get(1).set(ptBsplineT[2]);
					GeoUtils.rotatePointAbout(ptBsplineT[1], this.screenPoints.get(1), 270.0);
				}

				// These codes draw on the other side of the line and shift their level by 2 before
				// the chord tests below.
				if ( (symbolId == 33301) || (combineId(3010201, 2013000000) == symbolId)
					||(symbolId == 39801) || (symbolId == 39802)
					||(symbolId == 34300) || (combineId(3010600, 2013000000) == symbolId)
					|| (symbolId == 34301)  ) {
					levels[0] += 2;
				}

				// Codes outside this list take the mirrored-arrow path at the end; those inside
				// get a scarp symbol angled 90 minus the chord angle.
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
					// 33500 and 34302 draw the symbol at 60 percent of the chord.
					if( (symbolId == 33500) || (symbolId == 34302) ){
						sizes[0] *= 0.6;
					}
					// Codes outside this second list return with the midpoint anchor; the listed
					// ones move on to the 45 percent anchor and 90 percent size.
					if ( (symbolId != 33103) && (symbolId != 33113) && (symbolId != combineId(3010107, 2013000000))
							&& (symbolId != combineId(3010108, 2013000000)) && (symbolId != combineId(3010203, 2013000000))
							&& (symbolId != combineId(3010204, 2013000000)) && (symbolId != combineId(3010201, 2013000000)) ) {
						return true;
					}
					this.anchors[0] = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus( ptBsplineT[2], ptBsplineT[0] ), 0.45) );
					this.sizes[0] *= 0.9;
					return true;
				}

				// Swapping the ends keeps the chord pointing right, and levels[0] is incremented
				// to record the flip, so the symbol reads the same either way.
				if (ptBsplineT[0].coords[0] > ptBsplineT[2].coords[0]) {
					ptBsplineT[0].swap(ptBsplineT[2]);
					levels[0]++;
				}
				angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
						new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[2]);
				// 33501 uses the negated chord angle; the others use 180 minus it.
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
			// No point-count check here; the positive-length test below stops the degenerate
			// cases.
			curveBuilder.clearPoints();
			for (int i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.insertPoint( this.points.get(i).copy(), -1);
			}
			curveBuilder.applyDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			BezierPolyline p_bspline = curveBuilder.getSpline();
			// Both the polyline length and the spline length are taken; two points use the first,
			// longer lines the second.
			double d_polylinelen = p_bspline.getPolylineLength(-1);
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen, 0.0 ) )
				return false;
			double d_curvelen = p_bspline.getLength(-1);
			anchorPoints.clear();
			// Mode 0 reapplies defaults each call. With two points, values[2] and values[3] hold
			// the ship start and end fractions and values[4] and values[5] the two marker
			// positions. With more points these shift up by one, to values[3] to values[6], and
			// values[1] and values[2] hold width ratios.
			if( getMode() == 0 ){
				if( getPointCount() == 2 ){
					values.set( 0, 0.0 );
					values.set( 1, 0.0 );
					values.set( 2, 0.2 );
					values.set( 3, 15.0 * drawAttr.size * drawAttr.unitScale / d_polylinelen + values.get(2).doubleValue() );
					values.set( 4, 0.45 );
					values.set( 5, 0.85 );
					values.set( 6, 0.0 );
				} else {
					values.set( 0, 0.0 );
					values.set( 1, 0.1 );
					values.set( 2, 0.1 );
					values.set( 3, 0.2 );
					values.set( 4, 15.0 * drawAttr.size * drawAttr.unitScale / d_curvelen + values.get(3).doubleValue() );
					values.set( 5, 0.45 );
					values.set( 6, 0.85 );
				}
			}
			// values[0] is overwritten with the polyline length after the defaults, so the mode 0
			// default for it is never read.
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
			// 300, size * unitScale 4: 15 mm is 60, values[3] is 0.2 + 0.2 = 0.4, and the width is
			// 0.2 * 300 = 60.
			d_shipwidth = ( d_value2 - d_value1 ) * d_len_total;
			// With more than two points the width ratio is stored twice, in values[1] and
			// values[2].
			if( getPointCount() > 2 ){
				values.set( 1, d_shipwidth / d_len_total );
				values.set( 2, d_shipwidth / d_len_total );
			}
			offsets[0] = d_shipwidth;

			Point2D pt_ctrl = new Point2D();
			Point2D pt_tan = new Point2D();
			Point2D pt_temp = new Point2D();
			// Two points are interpolated linearly, and the fractions go to addInterval as they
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
			// The first handle is the ship end point; the second becomes the ship end turned by 90
			// degrees about the ship start, below.
			screenPoints.get(0).set( pt_ctrl );
			anchors[0] = GeoUtils.midpoint( pt_ctrl, pt_temp );
			d_angle = GeoUtils.arcAngle( new Point2D( 0.0F, 0.0F ), new Point2D( 10.0F, 0.0F ), pt_tan );
			// With more than two points the ship angle follows the chord between the start and end
			// fractions rather than the tangent at the start.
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
			// The sign of the tangent's x part picks the turn direction, so the width handle lands
			// on the same side of the line whichever way it runs.
			if( GT_GeoArithmetic.GM_DOUBLE_LARGER( pt_tan.coords[0], 0.0 ) ){
				GeoUtils.rotatePointAbout( pt_temp, pt_ctrl, -90.0 );
			} else {
				GeoUtils.rotatePointAbout( pt_temp, pt_ctrl, 90.0 );
			}
			screenPoints.get(1).set( pt_ctrl );
			// Two points pass fractions to addInterval unchanged; more points pass the curve
			// parameters returned by pointAtLength.
			p_bspline.addInterval( d_value1, d_value2 );

			// Two-point layout: the markers sit at fractions values[4] and values[5] of the
			// straight segment, and their positions are also screen handles 2 and 3.
			if( getPointCount() == 2 ){
				Point2D pt1 = Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), values.get(4).doubleValue() ) );
				Point2D pt2 = Point2D.plus( points.get(0),
						Point2D.multiply( Point2D.minus( points.get(1), points.get(0) ), values.get(5).doubleValue() ) );
				screenPoints.get(2).set( pt1 );
				screenPoints.get(3).set( pt2 );
				// Half tick length is 15 percent of the ship width. Example: width 60 gives 9, so
				// each tick across the line is 18 long and each marker is 18 in size.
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

				// Each marker stands 0.09 of the length plus the half tick along the line from its
				// tick, then turns to the side. Example: length 300 puts the base 27 units from
				// the tick.
				double d_ratio = 0.09;
				Point2D pt_marker1 = Point2D.plus( pt1,
						Point2D.multiply( Point2D.minus( points.get(1), pt1 ),
						d_len_total * d_ratio / GeoUtils.distance( pt1, points.get(1) ) ) );
				pt_temp1 = Point2D.plus( pt1,
						Point2D.multiply( Point2D.minus( points.get(1), pt1 ),
						( d_len_total * d_ratio + d_dist ) / GeoUtils.distance( pt1, points.get(1) ) ) );
				// The turn direction follows the line's x direction, so both markers stay on the
				// same side of the line.
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( points.get(1).coords[0], points.get(0).coords[0] ) ){
					GeoUtils.rotatePointAbout( pt_marker1, pt_temp1, -90.0 );
				} else {
					GeoUtils.rotatePointAbout( pt_marker1, pt_temp1, 90.0 );
				}
				anchors[1] = pt_temp1.copy();
				sizes[1] = d_dist * 2.0;
				angles[1] = angles[0];
				if( (symbolId == 47551) || (symbolId == 47552) ){
					angles[1] = angles[0] + 180.0;
				}

				// The second marker is measured from its tick away from the second point, so the
				// two markers face each other across the span.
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

			// Longer lines place the ticks at values[5] and values[6] of the curve length, using
			// the spline tangent for the perpendicular.
			double d_rigid1 = values.get(5).doubleValue() * d_len_total;
			double d_rigid2 = values.get(6).doubleValue() * d_len_total;
			double[] d_t = new double[1];
			d_t[0] = 0.0;
			Point2D pt = new Point2D();
			Point2D pt_tan1 = new Point2D();
			p_bspline.pointAtLength( d_rigid1, d_t, pt, pt_tan1 );
			// Same half tick length as the two-point case, 15 percent of the ship width.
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

			// The markers sit 0.09 of the length inside the tick span, after the first tick and
			// before the second.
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
			// 47551 and 47552 turn both markers by a further 180 degrees.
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
			// Two windows of equal length, spaced by values[2], placed about the middle of the
			// curve.
			if( getPointCount() >= 2 ) {
				curveBuilder.clearPoints();
				for( int i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.insertPoint(points.get(i).copy(), -1);
				}

				curveBuilder.applyDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);

				BezierPolyline pBspLine = curveBuilder.getSpline();
				double d_curve_len = pBspLine.getLength(-1);
				double[] d_subsymbol_size = new double[1];
				d_subsymbol_size[0] = 0.0;

				double d_LineLen = getLength();
				double d_ctrl_len = 0.0;

				// values[0] is the polyline length; mode 0 resets values[1] to values[3] and
				// clamps the window length.
				values.set( 0, d_LineLen );
				if( getMode() == 0 ){
					values.set( 1,  0.165981);
					values.set( 2,  0.294238);
					values.set( 3, 0.01 );

					d_subsymbol_size[0] = d_LineLen * values.get(1).doubleValue();
					if( clampSubSymbolSize( d_subsymbol_size ) )
						values.set( 1, d_subsymbol_size[0] / d_LineLen );
				}
				// Window length is polyline length × values[1].
				d_ctrl_len = d_LineLen * values.get(1).doubleValue();

				double[] scales = new double[2];
				// Start scales are (1 - spacing) / 2 minus half a window, then that plus the
				// spacing. Example: ratio 0.165981 with equal lengths and spacing 0.294238 gives
				// 0.2699 and 0.5641.
				scales[0] = ( 1.0 - values.get(2).doubleValue() ) / 2.0 - d_ctrl_len / 2.0 / d_curve_len;
				scales[1] = values.get(2).doubleValue() + scales[0];

				double[] t = new double[2];
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				for (int n = 0; n < 2; n++) {
					scales[n] = Math.min( 1.0, scales[n] );
					scales[n] = Math.max( 0.0, scales[n] );
					int[] bezierIdx = new int[1];
					double[] tParam = new double[1];
					tParam[0] = 0.0;
					ptBsplineT[0] = pBspLine.pointAtScale( scales[n], bezierIdx, tParam, true );
					int i_bezier_index = bezierIdx[0];
					t[0] = tParam[0];
					t[0] += i_bezier_index;
					// pointAfterDistance walks d_ctrl_len along the curve from the global
					// parameter t[0] and returns the end point, leaving its parameter in tParam.
					ptBsplineT[1] = pBspLine.pointAfterDistance( t[0], tParam, d_ctrl_len );
					t[1] = tParam[0];
					pBspLine.addInterval( t[0], t[1] );

					// screenPoints[0] is rewritten on each pass, so the second window's end,
					// turned 270 degrees about its centre, is the one kept; acceptPoint measures
					// it from anchors[1].
					this.screenPoints.get(0).set(ptBsplineT[1]);
					Point2D ptCenter = GeoUtils.midpoint( ptBsplineT[0], ptBsplineT[1] );
					GeoUtils.rotatePointAbout(ptCenter, this.screenPoints.get(0), 270.0);

					anchors[n] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
					angles[n] = GeoUtils.arcAngle(ptBsplineT[0],
							new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
					angles[n] = 180.0 - angles[n];

					// For 33202, levels[0] gains 2 when the first window runs left to right, and
					// the second window copies that level.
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

				// Both offsets take the chord of the second window.
				offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
				offsets[1] = offsets[0];
				return true;
			}
		} else if ( symbolId == 35302 ) {
			// Needs two points; a zero polyline length returns false.
			if( getPointCount() >= 2 ) {
				leftPoints.clear();
				double d_len_head = getLength();
				if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_len_head, 0.0 ) )
					return false;
				// For each segment, the centre and a point at values[0] × segment length from it,
				// turned 90 degrees. Example: segment 100 with ratio 0.1 gives a tick 10 long.
				for (int i = 0; i < getPointCount() - 1; i++) {
					Point2D ptCenter = GeoUtils.midpoint( points.get(i), points.get(i + 1) );
					Point2D ptCtrl = Point2D.plus( ptCenter, Point2D.multiply( Point2D.minus( ptCenter, points.get(i) ),
							values.get(0).doubleValue() * 2.0 ) );
					GeoUtils.rotatePointAbout( ptCenter, ptCtrl, 90.0 );
					leftPoints.add( ptCenter.copy() );
					leftPoints.add( ptCtrl.copy() );
				}
				// Handle 0 is the first segment's tick end; handle 1 lies at fraction values[1]
				// along the first segment, the drawn inset.
				screenPoints.get(0).set( leftPoints.get(1) );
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
				// Interval and apex length are both ratios of the polyline length, applied to each
				// segment in turn.
				double d_interval = d_len_head * values.get(0).doubleValue();
				Point2D[] ptCtrlPoint = { new Point2D(), new Point2D() };
				double d_ctrl_len = d_len_head * values.get(1).doubleValue();
				boolean b_first = true;
				Point2D[] ptPoint = new Point2D[3];
				Point2D ptHead = new Point2D();
				Point2D ptRear = new Point2D();
				int n = 0;
				while( n < getPointCount() - 1 ) {
					getPoint( ptHead, n );
					n++;
					getPoint( ptRear, n );
					double d_dist = GeoUtils.distance( ptHead, ptRear );
					if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist * d_interval, 0.0 ) )
						return false;
					// Ticks per segment are (segment - |ctrl| / 4) / interval, truncated. Example:
					// segment 100, interval 20 and ctrl 10 give 4.875, so four ticks centred at
					// 20, 40, 60 and 80, each spanning ±2.5.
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
						// The apex stands ctrl from the tick centre, turned 90 degrees; a negative
						// ctrl puts it on the other side.
						ptPoint[2] = Point2D.plus( ptCenter, Point2D.multiply( Point2D.minus( ptPoint[0], ptCenter ),
								d_ctrl_len / d_dist_tmp ) );
						GeoUtils.rotatePointAbout( ptCenter, ptPoint[2], 90.0 );
						// Each tick stores start, end and apex; drawBody draws end to apex to
						// start.
						for (int k1 = 0; k1 < 3; k1++) {
							leftPoints.add( ptPoint[k1].copy() );
						}
						if( b_first ) {
							ptCtrlPoint[0] = ptCenter.copy();
							ptCtrlPoint[1] = ptPoint[2].copy();
							b_first = false;
						}
					}
					// The handles follow the first tick built. If a segment yields no ticks they
					// keep the previous tick's values, or stay at the placeholders when no tick
					// exists.
					screenPoints.get(0).set( ptCtrlPoint[0] );
					screenPoints.get(1).set( ptCtrlPoint[1] );
				}
				return true;
			}
		} else if ( symbolId == 35300 ) {
			if( getPointCount() >= 2 ) {
				areaSymbol.clearPoints();
				int i = 0;
				// Points go in reversed, so curve parameter 0 is the last user point and the ticks
				// start from that end.
				for (i = getPointCount() - 1; i >= 0; i--) {
					areaSymbol.insertPoint(points.get(i).copy(), -1);
				}
				areaSymbol.acceptValues(pPoint, iCount);
				leftPoints.clear();

				Point2D ptBspLineT = new Point2D();
				// values[0] is a curve parameter; the interval is the straight distance from that
				// curve point to the last user point.
				areaSymbol.pointAt( values.get(0).doubleValue(), ptBspLineT );
				double d_interval = GeoUtils.distance( ptBspLineT, points.get(getPointCount() - 1) );
				if( getMode() == 0 ) {
					double d_defaultlen = 10.58;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_interval, d_defaultlen * drawAttr.size * drawAttr.unitScale ) ) {
						// Mode 0 cap: when the interval exceeds 10.58 × size × unitScale,
						// values[0] steps down by 0.01 until the sample at it lies within that
						// distance. If none qualifies before 0, values[0] keeps its value, but
						// d_interval still takes the cap.
						d_interval = d_defaultlen * drawAttr.size * drawAttr.unitScale;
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
				// The apex length is a ratio of the curve length, capped at 5.3 × size × unitScale
				// in mode 0.
				double d_ctrl_len = d_bsplen * values.get(1).doubleValue();
				if( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_ctrl_len, 0.0 ) ) {
					double d_defaultlen = 5.3;
					if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_ctrl_len, d_defaultlen * drawAttr.size * drawAttr.unitScale ) ) {
						d_ctrl_len = d_defaultlen * drawAttr.size * drawAttr.unitScale;
						values.set( 1, d_ctrl_len / d_bsplen );
					}
				}
				boolean b_first = true;
				Point2D[] ptPoint = { new Point2D(), new Point2D(), new Point2D() };
				int i_index = 0;
				areaSymbol.pointAt( t, ptVertex[0] );
				// A tick starts once the accumulated distance reaches interval - |ctrl| / 4 and
				// ends at interval + |ctrl| / 4; the distance then resets, so the next start is
				// measured from the previous end. Example: interval 20 and ctrl 8 give starts at
				// 18 and ends at 22.
				while( t <= getPointCount() - 1 ) {
					t += GeoConstants.STEP;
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
						// The apex turns 270 degrees, the opposite side from the 35301 ticks.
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
				// Handle 0 is the curve point at values[0], possibly moved by the cap loop; handle
				// 1 is the first apex.
				screenPoints.get(0).set( ptBspLineT );
				screenPoints.get(1).set( ptCtrlPoint1 );
				return true;
			}
		} else if ( (symbolId == 33300) || (symbolId == combineId(3010200, 2013000000))
				||(combineId(6021401, 2013000000) == symbolId) ){
			if (getPointCount() >= 2) {
				areaSymbol.clearPoints();
				curveBuilder.clearPoints();
				int i = 0;
				// areaSymbol gets the points reversed and curveBuilder in order; the ticks walk
				// the reversed curve while curveBuilder draws the line.
				for ( i = getPointCount() - 1; i >= 0; i--) {
					areaSymbol.insertPoint(points.get(i).copy(), -1);
				}

				for (i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.insertPoint(points.get(i).copy(), -1);
				}

				areaSymbol.acceptValues(pPoint, iCount);
				curveBuilder.applyDrawAttr( getDrawAttr() );
				curveBuilder.applyDrawAttr(getDrawAttr());
				// The last value and last screen point are forwarded to curveBuilder as its own
				// value and handle 0, so one handle drives both.
				curveBuilder.setValue(values.get(getValueCount() - 1).doubleValue(), 0);
				curveBuilder.acceptValues(pPoint, iCount);
				curveBuilder.setScreenPoint(screenPoints.get(getScreenPointCount() - 1), 0);

				leftPoints.clear();
				rightPoints.clear();

				double d_polylinelen = getLength();
				values.set( 0, d_polylinelen );

				// Half tick length 2.65 and interval 5.3, both times size × unitScale.
				double d_linelen = 2.65;
				d_linelen *= drawAttr.unitScale * drawAttr.size;
				double d_interval = 5.3;
				d_interval *= drawAttr.unitScale * drawAttr.size;
				// Mode 0 stores both as ratios of the polyline length; otherwise the stored ratios
				// decide the lengths, so resized lines keep their proportions.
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
				while (t <= getPointCount() - 1) {
					t += GeoConstants.STEP;
					areaSymbol.pointAt(t, ptVertex[1]);

					d_dist_to_point += GeoUtils.distance(ptVertex[0], ptVertex[1]);
					// A tick is placed when the distance since the last tick reaches the interval.
					// Both ends start linelen to the right of the sample and are turned by the
					// measured angle minus and plus 90 degrees, ending on opposite sides, so the
					// tick is 2 × linelen long. Example: size times unitScale 2 gives ticks 10.6
					// long every 10.6.
					if ( i_line_count == 0 ) {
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
							// Handle 0 is the right end of the first tick.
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
							// Handle 1 is the sample at the second tick, which acceptPoint reads
							// as the spacing handle.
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
			// The curve is rebuilt only with enough points, but the handle is still set from the
			// first point, so at least one point must exist.
			if (getPointCount() >= getLineInfo().minPointCount) {
				curveBuilder.clearPoints();
				for ( int i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.insertPoint(points.get(i).copy(), -1);
				}

				curveBuilder.applyDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);
			}
			this.screenPoints.get(0).set( this.points.get( 0 ) );
			double d_polylinelen = getLength();

			// The circle diameter is polyline length × values[0], capped at 2.65 × size ×
			// unitScale in mode 0; the handle hangs that far below the first point.
			if ( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0)) {
				double d_radius = d_polylinelen * values.get(0).doubleValue();
				double d_defaultlen = 2.65;
				d_defaultlen *= drawAttr.size * drawAttr.unitScale;
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_radius, d_defaultlen ) ) {
					d_radius = d_defaultlen;
					values.set( 0, d_radius / d_polylinelen );
				}
				this.screenPoints.get(0).coords[1] -= d_radius;
			}
			else{
				this.screenPoints.get(0).coords[1] -= d_polylinelen * this.values.get(0).doubleValue();
			}

			if ( getPointCount() > 1 ) {
				// The first stretch of the spline, up to half the diameter along segment 0, is
				// recorded with addInterval, matching the circle drawBody puts at the first point.
				double d_radius = d_polylinelen * values.get(0).doubleValue() / 2.0;
				double[] d_t = new double[1];
				d_t[0] = 0.0;
				Point2D pt1 = new Point2D();
				Point2D pt2 = new Point2D();
				BezierPolyline p_bspline = curveBuilder.getSpline();
				p_bspline.pointOnSegment( 0, d_radius, d_t, pt1, pt2);
				p_bspline.addInterval( 0.0, d_t[0] );
			}

			/* 陡壁符号收边线优化，分三段设置 */
		} else if ( 35201 == symbolId){ //陡壁
			int i;
			int i_pointcount = getPointCount();
			// The curve is rebuilt only when the point count reaches the minimum.
			if ( i_pointcount >= getLineInfo().minPointCount ) {
				areaSymbol.clearPoints();

				for (i = 0; i <= i_pointcount - 1; i++) {
					areaSymbol.insertPoint(points.get(i).copy(), -1);
				}
				areaSymbol.acceptValues(pPoint, iCount);
			}

			this.screenPoints.get(0).set( this.points.get( 0 ) );

			double d_polylinelen = getLength();

			if ( getMode() == 0 && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0)) {
				double d_defaultlen = 5.3;
				d_defaultlen *= drawAttr.unitScale * drawAttr.size;
				// Mode 0 sets values[0] to 5.3 × size × unitScale over the length outright, with
				// no cap comparison.
				values.set( 0, d_defaultlen / d_polylinelen );
			}
			this.screenPoints.get(0).coords[1] -= d_polylinelen * values.get(0).doubleValue();

			// Intervals are recorded around every vertex at radius r, half of length × values[0]:
			// from 0 to r on the first segment, from segment end minus r to r into the next
			// segment at each inner vertex, and from last segment end minus r to the end.
			if ( i_pointcount > 1 ) {
				double d_radius = d_polylinelen * values.get(0).doubleValue() / 2.0;
				double[] d_t = new double[1];
				d_t[0] = 0.0;
				Point2D pt1 = new Point2D();
				Point2D pt2 = new Point2D();
				areaSymbol.pointOnSegment( 0, d_radius, d_t, pt1, pt2 );
				areaSymbol.addInterval( 0.0, d_t[0] );

				// pointOnSegment returns a local parameter, and adding the segment index gives the
				// global parameter for addInterval.
				for ( i = 1; i < i_pointcount - 1; i ++ ) {
					double[] d_t1 = new double[1];
					d_t1[0] = 0.0;
					areaSymbol.pointOnSegment( i - 1, areaSymbol.getSegmentLength( i - 1 ) - d_radius, d_t1, pt1, pt2 );
					d_t1[0] = d_t1[0] + ( i - 1 );
					double[] d_t2 = new double[1];
					d_t2[0] = 0.0;
					areaSymbol.pointOnSegment( i, d_radius, d_t2, pt1, pt2 );
					d_t2[0] = d_t2[0] + i;

					areaSymbol.addInterval( d_t1[0], d_t2[0] );
				}

				// Last vertex: the range runs from the last segment's end minus r to parameter
				// count - 1, the curve end.
				areaSymbol.pointOnSegment( i_pointcount - 2, areaSymbol.getSegmentLength( i_pointcount - 2 ) - d_radius,
					d_t, pt1, pt2 );
				areaSymbol.addInterval( d_t[0] + i_pointcount - 2.0, i_pointcount - 1 );
				return true;
			}
		} else if ( symbolId == combineId(8020400, 2013000000) ) {
			if( getPointCount() >= 2 ) {
				areaSymbol.clearPoints();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.insertPoint( points.get(i).copy(), -1);
				}
				// This code doubles the interval scale of areaSymbol before building it.
				areaSymbol.setIntervalScale( 2.0 );
				areaSymbol.applyDrawAttr( getDrawAttr() );
				areaSymbol.acceptValues( pPoint, iCount );

				Coordinate clip = new Coordinate();
				if( areaSymbol.getIntervalCount() == 0 )
					areaSymbol.addInterval( clip.start, clip.end);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len_polyline = areaSymbol.getPolylineLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				// The window ratio is values[size - 2] over the polyline length; mode 0 sets the
				// window to 5.293 × size × unitScale at every call.
				double d_ctrl_dist1 = d_len_polyline * values.get(values.size() - 2).doubleValue();

				double INIT_SIZE = 5.293;
				if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_len_total, 0.0 ) ) {
					d_ctrl_dist1 =  INIT_SIZE * drawAttr.size * drawAttr.unitScale;
					values.set( values.size() - 2, d_ctrl_dist1 / d_len_polyline );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;
				// The clip window is padded by 5 × lineWidth on each side; d_t1 and d_t2 record
				// the unpadded edges, which give the symbol's angle and anchor.
				double offset = drawAttr.lineWidth * 5.0;
				double d_t1 = 0.0, d_t2 = 0.0;

				while( d_t < getPointCount() - 1 ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += GeoConstants.STEP;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );
					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					// d_t1 and d_t2 start at 0 and are set once, the first time the accumulated
					// length passes each edge.
					if( (int)d_len >= (int)(d_len_total / 2.0 - d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t1, 0.0 ) )
						d_t1 = d_t;

					if( (int)d_len >= (int)(d_len_total / 2.0 + d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t2, 0.0 ) )
						d_t2 = d_t;

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0  - offset ) && iIndex == 0 ){
						clip.start = d_t;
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
						// The window handle is screen point size - 2, matching the analysis-family
						// layout from applyStyle.
						screenPoints.get(screenPoints.size() - 2).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 + offset ) ){
						clip.end = d_t;
						areaSymbol.setInterval( clip.start, clip.end, 0);
						break;
					}
				}
				// Angle, anchor and offset use the unpadded edges, so the symbol fits the window
				// and not the padded clip.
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
			// Same as the 8020400 branch without the doubled interval scale.
			if( getPointCount() >= 2 ) {
				areaSymbol.clearPoints();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.insertPoint( points.get(i).copy(), -1);
				}
				areaSymbol.applyDrawAttr( getDrawAttr() );
				areaSymbol.acceptValues( pPoint, iCount );

				Coordinate clip = new Coordinate();
				if( areaSymbol.getIntervalCount() == 0 )
					areaSymbol.addInterval( clip.start, clip.end);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len_polyline = areaSymbol.getPolylineLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				double d_ctrl_dist1 = d_len_polyline * values.get(values.size() - 2).doubleValue();

				double INIT_SIZE = 5.293;
				if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_len_total, 0.0 ) ) {
					d_ctrl_dist1 =  INIT_SIZE * drawAttr.size * drawAttr.unitScale;
					values.set( values.size() - 2, d_ctrl_dist1 / d_len_polyline );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;
				double offset = drawAttr.lineWidth * 5.0;
				double d_t1 = 0.0, d_t2 = 0.0;

				while( d_t < getPointCount() - 1 ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += GeoConstants.STEP;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );
					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if( (int)d_len >= (int)(d_len_total / 2.0 - d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t1, 0.0 ) )
						d_t1 = d_t;

					if( (int)d_len >= (int)(d_len_total / 2.0 + d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t2, 0.0 ) )
						d_t2 = d_t;

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0  - offset ) && iIndex == 0 ){
						clip.start = d_t;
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
						screenPoints.get(screenPoints.size() - 2).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 + offset ) ){
						clip.end = d_t;
						areaSymbol.setInterval( clip.start, clip.end, 0);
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
			if( getPointCount() >= 2 ) {
				areaSymbol.clearPoints();
				for (int i = 0; i <= getPointCount() - 1; i++) {
					areaSymbol.insertPoint( points.get(i).copy(), -1);
				}
				areaSymbol.applyDrawAttr( getDrawAttr() );
				areaSymbol.acceptValues( pPoint, iCount );

				Coordinate clip = new Coordinate();
				if( areaSymbol.getIntervalCount() == 0 )
					areaSymbol.addInterval( clip.start, clip.end);

				double d_len_total = areaSymbol.getLength(-1);
				double d_len_polyline = areaSymbol.getPolylineLength(-1);
				double d_len = 0.0;
				double d_t = 0.0;
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				// The radar codes keep the window ratio in the last value and its handle in the
				// last screen point, since they have no end handle.
				double d_ctrl_dist1 = d_len_polyline * values.get(values.size() - 1).doubleValue();

				double INIT_SIZE = 5.293;
				if (getMode() == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_len_total, 0.0 ) ) {
					d_ctrl_dist1 =  INIT_SIZE * drawAttr.size * drawAttr.unitScale;
					values.set( values.size() - 1, d_ctrl_dist1 / d_len_polyline );
				}

				d_t = 0.0;
				d_len = 0.0;
				int iIndex = 0;
				double offset = drawAttr.lineWidth * 5.0;
				double d_t1 = 0.0, d_t2 = 0.0;

				while( d_t < getPointCount() - 1 ) {
					areaSymbol.pointAt( d_t, ptBsplineT[0] );
					d_t += GeoConstants.STEP;
					areaSymbol.pointAt( d_t, ptBsplineT[1] );
					d_len += GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );

					if( (int)d_len >= (int)(d_len_total / 2.0 - d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t1, 0.0 ) )
						d_t1 = d_t;

					if( (int)d_len >= (int)(d_len_total / 2.0 + d_ctrl_dist1 / 2.0) &&
						GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_t2, 0.0 ) )
						d_t2 = d_t;

					if(  (int)d_len >= (int)( d_len_total / 2.0 - d_ctrl_dist1 / 2.0  - offset ) && iIndex == 0 ){
						clip.start = d_t;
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
						screenPoints.get(screenPoints.size() - 1).set(ptTmp);
						anchors2[0] = ptBsplineT[1].copy();
						iIndex++;
						continue;
					}

					if( (int)d_len >= (int)( d_len_total / 2.0 + d_ctrl_dist1 / 2.0 + offset ) ){
						clip.end = d_t;
						areaSymbol.setInterval( clip.start, clip.end, 0);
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
			// The circle radius cap in size units.
			double INIT_RADIUS = 1.708;
			if( getPointCount() >= 2 ) {
				curveBuilder.clearPoints();
				for( int i = 0; i <= getPointCount() - 1; i++) {
					curveBuilder.insertPoint(points.get(i).copy(), -1);
				}

				curveBuilder.applyDrawAttr(getDrawAttr());
				curveBuilder.acceptValues(pPoint, iCount);

				BezierPolyline pBspLine = curveBuilder.getSpline();
				double d_radius_circle = 0.0;
				double d_LineLen = getLength();
				double d_ctrl_len = 0.0;
				values.set( 0, d_LineLen );
				// Mode 0 defaults: radius ratio 0.039902, spacing 0.247391. Example: length 200
				// gives a radius of 7.98, capped at 1.708 × 2 = 3.416 when size times unitScale is
				// 2, so the ratio becomes 0.01708.
				if( getMode() == 0 ){
					values.set( 1,  0.039902);
					values.set( 2,  0.247391);
					values.set( 3, 0.01 );
					d_radius_circle = d_LineLen * values.get( 1 ).doubleValue();

					if ( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_radius_circle, INIT_RADIUS * drawAttr.unitScale * drawAttr.size ) ) {
						values.set( 1, INIT_RADIUS * drawAttr.unitScale * drawAttr.size / d_LineLen );
					}
				}
				d_ctrl_len = d_LineLen * values.get(1).doubleValue();

				double[] scales = new double[2];
				// The circles sit at (1 - spacing) / 2 and that plus the spacing; 0.247391 gives
				// 0.3763 and 0.6237.
				scales[0] = ( 1.0 - values.get(2).doubleValue() ) / 2.0;
				scales[1] = values.get(2).doubleValue() + scales[0];
				anchorPoints.clear();
				for (int n = 0; n < 2; n++) {
					double[] t = new double[1];
					t[0] = 0.0;
					int[] i_bezier_index = new int[1];
					Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
					scales[n] = Math.min( 1.0, scales[n] );
					ptBsplineT[0] = pBspLine.pointAtScale( scales[n], i_bezier_index, t, true );
					// A sample one step later gives the local direction.
					pBspLine.pointAt( i_bezier_index[0] + t[0] + GeoConstants.STEP, ptBsplineT[1] );

					double d_dist = GeoUtils.distance( ptBsplineT[0], ptBsplineT[1] );
					if( GT_GeoArithmetic.GM_DOUBLE_EQUAL( d_dist, 0.0 ) )
						return false;
					// The centre lies one radius from the curve point along that direction, turned
					// 90 or 270 degrees depending on whether the line runs right or left, so the
					// circles stay on one side.
					Point2D ptTmp = Point2D.plus( ptBsplineT[0], Point2D.multiply( Point2D.minus( ptBsplineT[1], ptBsplineT[0] ),
							d_ctrl_len / d_dist ));

					if( points.get(getPointCount() - 1).coords[0] > points.get(0).coords[0] ){
						GeoUtils.rotatePointAbout( ptBsplineT[0], ptTmp, 90.0 );
					}else{
						GeoUtils.rotatePointAbout( ptBsplineT[0], ptTmp,  270.0 );
					}

					// Each circle adds its centre, then its curve point; drawBody draws circles at
					// the even indices and acceptPoint measures from index 3.
					anchorPoints.add( ptTmp.copy() );
					anchorPoints.add( ptBsplineT[0].copy() );
					this.screenPoints.get(0).set(ptTmp);
				}
				return true;
			}
		} else if ( ( (symbolId == 33101) || (symbolId == combineId(3010106, 2013000000)) ) && getPointCount() >= 2 ) {
			curveBuilder.clearPoints();
			for( int i = 0; i <= getPointCount() - 1; i++) {
				curveBuilder.insertPoint(points.get(i).copy(), -1);
			}

			curveBuilder.applyDrawAttr(getDrawAttr());
			curveBuilder.acceptValues(pPoint, iCount);

			BezierPolyline pBspLine = curveBuilder.getSpline();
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
			// d_ctrl_len is twice length × values[1]; half of it is walked along the curve and
			// scaled by √2, so each square corner lies √2 × half-size from the centre and the
			// square is 2 × length × values[1] wide.
			d_ctrl_len = d_LineLen * values.get(1).doubleValue() * 2.0;

			double[] scales = new double[2];
			scales[0] = ( 1.0 - values.get(2).doubleValue() ) / 2.0;
			scales[1] = values.get(2).doubleValue() + scales[0];

			anchorPoints.clear();
			for (int n = 0; n < 2; n++) {
				double[] t = new double[2];
				double[] tParam = new double[1];
				tParam[0] = 0.0;
				int[] i_bezier_index = new int[1];
				Point2D[] ptBsplineT = { new Point2D(), new Point2D() };
				scales[n] = Math.min( 1.0, scales[n] );
				ptBsplineT[0] = pBspLine.pointAtScale( scales[n], i_bezier_index, tParam, true );
				t[0] = tParam[0];
				t[0] += i_bezier_index[0];

				// The four rotations by 45, 90, 90 and 90 degrees give the corners in order around
				// the curve point.
				ptBsplineT[1] = pBspLine.pointAfterDistance( t[0], tParam, d_ctrl_len / 2.0 );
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
					this.screenPoints.get(0).set(  GeoUtils.midpoint( this.anchorPoints.get( 4 ), this.anchorPoints.get( 5 ) ) );
				}
			}
			return true;
		}

		// Codes with no branch, or whose guard failed, end here unchanged.
		return true;
	}

    // 按当前符号编号重新计算曲线、控制点和各子符号的位置
    @Override
    public boolean validate() {
        // Same per-code rebuild as acceptValues, but it calls validate on the helpers and, for the
        // tangent-handle families, moves control points to and from values. Some early false
        // returns validate arrowMarker and areaSymbol first. Every path that reaches the end
        // reapplies draw attributes and validates areaSymbol, arrowMarker and curveBuilder's
        // spline.
        System.out.println("March Adapt " + symbolId);
        if ((symbolId == 34400) || (combineId(3010700, 2013000000) == symbolId)
            || (symbolId == 35000) || (combineId(3010803, 2013000000) == symbolId))
        {
            // Same as acceptValues for these codes: middle window, end markers and marker segment
            // pairs.
            if (getPointCount() >= 2)
            {
                anchorPoints.clear();
                areaSymbol.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                // validate replaces acceptValues here, so areaSymbol builds its curve from its
                // points alone.
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值，用于复位
                if (areaSymbol.getIntervalCount() == 0)
                {
                    areaSymbol.addInterval(clip.start, clip.end);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                double dCtrlDist1 = dLenTotal * values.get(0);
                double dDefaultlen = 8.0;
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenTotal, 0.0)
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist1, dDefaultlen * drawAttr.unitScale * drawAttr.size))//开始绘制时,控制最大的尺寸
                {
                    dCtrlDist1 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                    values.set(0, dCtrlDist1 / dLenTotal);
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += GeoConstants.STEP;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0)) && (iIndex == 0))
                    {
                        clip.start = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            // Before giving up, the two helpers are validated so that they are
                            // consistent for drawing.
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(0).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                    {
                        clip.end = dt;
                        areaSymbol.setInterval(clip.start, clip.end, 0);
                        break;
                    }
                }
                areaSymbol.pointAt(clip.start, ptBsplineT[0]);
                areaSymbol.pointAt(clip.end, ptBsplineT[1]);
                //设置角度
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
                        new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360.0 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                int iPointCount = areaSymbol.getPointCount();
                double dAngle = 270.0;
                //起点处的弧形标记
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp = Point2D.plus(points.get(0),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist1 / 4.0 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, dAngle);
                cornerMarkers[0].setPoint(ptTmp.copy(), 0);
                cornerMarkers[0].setPoint(points.get(0).copy(), 2);
                ptTmp = Point2D.minus(Point2D.scaleOf(2.0, ptTmp), points.get(0));//起点关于该点的对称点
                cornerMarkers[0].setPoint(ptTmp.copy(), 1);
                anchorPoints.add(ptTmp.copy());
                Point2D ptPoint = points.get(0).copy();
                GeoUtils.rotatePointAbout(ptTmp, ptPoint, dAngle);
                anchorPoints.add(ptPoint.copy());
                //终点处的弧形标记
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist1 / 4.0 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, dAngle);
                cornerMarkers[1].setPoint(ptTmp.copy(), 0);
                cornerMarkers[1].setPoint(points.get(iPointCount - 1).copy(), 2);
                ptTmp = Point2D.minus(Point2D.scaleOf(2.0, ptTmp), points.get(iPointCount - 1));
                cornerMarkers[1].setPoint(ptTmp.copy(), 1);
                anchorPoints.add(ptTmp.copy());
                ptPoint = points.get(iPointCount - 1).copy();
                GeoUtils.rotatePointAbout(ptTmp, ptPoint, dAngle);
                anchorPoints.add(ptPoint.copy());
            }
        }
        else if (symbolId == 34100)
        {
            // Same bar-and-gap construction as the acceptValues branch for 34100.
            if (getPointCount() == 2)
            {
                anchorPoints.clear();
                Point2D ptRotatePoint1 = points.get(1).copy();		//旋转的点
                Point2D ptTmp = points.get(0).copy();
                ptTmp.coords[0] += 10.0f; 
                double dAngle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);//获得原始线与水平轴的夹角
                GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, dAngle);//把终点绕着第一点旋转回到一条线上
                double dPointDist = ptRotatePoint1.coords[0] - points.get(0).coords[0];//旋转以后的二点在X方向距离,用于计算箭头的宽度
                double dY = dPointDist * values.get(0);
                double dDefaultlen = 5.3;
                if ((getMode() == 0) && (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPointDist, 0.0f))
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dY, dDefaultlen * drawAttr.size*drawAttr.unitScale))//开始绘制时,控制最大的尺寸
                {
                    dY = dDefaultlen * drawAttr.size*drawAttr.unitScale;
                    values.set(0, dY / dPointDist);
                }
                double dX1 = dY * 0.25f;//下线段所在矩形的宽度
                double dX2 = dY * 0.4;//上线段所在矩形的宽度
                Point2D[] ptPoint = new Point2D[16];
                //下线
                ptTmp = points.get(0).copy();//初始点的Y-dY;
                ptTmp.coords[1] -= dY;
                ptPoint[0] = ptTmp.copy();  
                ptTmp.coords[0] -= dX1;
                ptPoint[2] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[3] = ptTmp.copy();
                ptTmp  = points.get(0).copy();//初始点的Y+dY;
                ptTmp.coords[1] += dY;
                ptPoint[1] = ptTmp.copy();
                ptTmp.coords[0] -= dX1;
                ptPoint[4] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[5] = ptTmp.copy();
                //上线            
                ptTmp = ptRotatePoint1.copy();      
                ptTmp.coords[1] -= dY;
                screenPoints.get(0).set(ptTmp);
                ptPoint[6] = ptTmp.copy();
                ptTmp.coords[0] -= dX1;
                ptPoint[8] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[9] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[1] += dY;
                ptPoint[7] = ptTmp.copy();
                ptTmp.coords[0] -= dX1;
                ptPoint[10] = ptTmp.copy();
                ptTmp.coords[0] += dX1 * 2;
                ptPoint[11] = ptTmp.copy();
                double dSymbolLenScale = 2.0 * values.get(0);//2*curvevalue表示缩减量
                ptTmp = points.get(0).copy();
                ptTmp.coords[0] -= dX2;        
                ptPoint[12] = ptTmp.copy();
                ptTmp  = points.get(0).copy();
                ptTmp.coords[0] += dPointDist * (1.0 - dSymbolLenScale) / 2.0;//用来计算曲线的起点
                ptPoint[13] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[0] += dX2;
                ptPoint[15] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[0] -= dPointDist * (1.0 - dSymbolLenScale) / 2.0;//用来计算曲线的终点
                ptPoint[14] = ptTmp.copy(); 
                //变换各点角度,还原到原始线的角度
                GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 360.0 - dAngle);
                for (int i = 0; i < 16; ++i)
                {
                    GeoUtils.rotatePointAbout(points.get(0), ptPoint[i], 360.0 - dAngle);             
                    anchorPoints.add(ptPoint[i].copy());                      
                }
                anchors[0] = GeoUtils.midpoint(ptPoint[13], ptPoint[14]);
                angles[0] = GeoUtils.arcAngle(ptPoint[13], new Point2D(ptPoint[13].coords[0] + 10, ptPoint[13].coords[1]), ptPoint[14]);
                angles[0] = 180 - angles[0];
                offsets[0] = GeoUtils.distance(ptPoint[0], ptPoint[1]) * 0.8;
            }
        }
        else if ((symbolId == 34000) || (combineId(3010500, 2013000000) == symbolId))//弓形
        {  
            // Same bracket construction as the acceptValues branch for 34000.
            if (getPointCount() == 2)
            {
                anchorPoints.clear();
                Point2D ptRotatePoint1 = points.get(1).copy();	//旋转的点
                Point2D ptTmp = points.get(0).copy();
                ptTmp.coords[0] += 10.0f; 
                double dAngle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);//获得原始线与水平轴的夹角
                GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, dAngle);//把终点绕着第一点旋转回到一条线上
                double dPointDist = ptRotatePoint1.coords[0] - points.get(0).coords[0];//旋转以后的二点在X方向距离,用于计算箭头的宽度
                double dY = dPointDist * values.get(0);
                double dDefaultlen = 10.58;
                if ((getMode() == 0) 
                    && (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPointDist, 0.0f))
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dY, dDefaultlen * drawAttr.unitScale*drawAttr.size))//开始绘制时,控制最大的尺寸
                {
                    dY = dDefaultlen * drawAttr.unitScale*drawAttr.size;
                    values.set(0,dY / dPointDist);
                }
                double dX = dY * 0.4;//线段所在矩形的宽度
                Point2D[] ptPoint = new Point2D[4];
                //下线
                ptTmp  = points.get(0).copy();//初始点的Y-dY;
                ptTmp.coords[1] -= dY;
                ptPoint[1] = ptTmp.copy();
                screenPoints.get(0).set(ptTmp); 
                ptTmp.coords[0] += dX;
                ptPoint[0] = ptTmp.copy();
                            
                ptTmp = points.get(0).copy();
                ptTmp.coords[1] += dY;
                ptPoint[2] = ptTmp.copy();
                ptTmp.coords[0] += dX;
                ptPoint[3] = ptTmp.copy();
                for (int i = 0; i < 4; ++i)
                {
                    anchorPoints.add(ptPoint[i].copy());                         
                }          
                //上线           
                ptTmp = ptRotatePoint1.copy();      
                ptTmp.coords[1] -= dY;
                ptPoint[1] = ptTmp.copy();
                ptTmp.coords[0] -= dX;
                ptPoint[0] = ptTmp.copy();
                ptTmp = ptRotatePoint1.copy();
                ptTmp.coords[1] += dY;
                ptPoint[2] = ptTmp.copy();
                ptTmp.coords[0] -= dX;
                ptPoint[3] = ptTmp.copy();
                
                //倒序输入4点,使在画累积线时一定能够连续形成闭合
                for (int i = 3; i >= 0; --i)
                {
                    anchorPoints.add(ptPoint[i].copy());                
                }                              
                //变换各点角度,还原到原始线的角度
                GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 360.0 - dAngle);
                for (int i = 0; i < anchorPoints.size(); ++i)
                {
                    GeoUtils.rotatePointAbout(points.get(0), anchorPoints.get(i), 360.0 - dAngle);                        
                } 
            }
        }
        else if (symbolId == combineId(8020402, 2013000000))//S线
        {
            // Tangent-handle code with a middle window, end handles and an arrow range.
            if (getPointCount()>= 2)
            {                
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }  
                areaSymbol.applyDrawAttr(getDrawAttr());
                // Interval scale 4 for this code's curve.
                areaSymbol.setIntervalScale(4*1.0);
                areaSymbol.validate();
                
                double dLenTotal = areaSymbol.getLength(-1);//用于检查曲线的第一段和中间段和最末段的始端交点位置
                double dLenPolyline = areaSymbol.getPolylineLength(-1);//计算曲线的控制点时按原始线条的长度计算
                double dLen = 0.0f;
                double dt = 0.0f;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // The middle-window ratio is values[size - 3]; mode 0 sets the window to 5.293 ×
                // size × unitScale at every call.
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 3);
                {
                    double dDefaultlen = 5.293;
                    if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0f))//开始绘制时,控制最大的尺寸
                    {
                        dCtrlDist1 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                        values.set(i_ctrlvaluecount - 3, dCtrlDist1 / dLenPolyline);
                        // In mode 0 the control points that areaSymbol.validate just built are
                        // captured as offsets over the polyline length: the first handle from the
                        // curve start and the second from the curve end. Outside mode 0 the stored
                        // offsets win and reshape the curve below.
                        for (i = 0; i < areaSymbol.getCurveCount(); ++i)//还需要设置曲线各点相对于原始折线的百分比
                        {
                            Point2D pt1 = new Point2D();
                            Point2D pt2 = new Point2D();
                            Point2D pt3 = new Point2D();
                            Point2D pt4 = new Point2D();
                            areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                            // Example: start (0, 0), handle (30, 10) and polyline 200 store 0.15
                            // and 0.05.
                            values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                            values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                            values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                            values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                        }    
                    }
                }
                //进行箭头折线的生成
                arrowMarker.clearPoints();
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    arrowMarker.insertPoint(points.get(i).copy(), -1);
                }                
                //进行符号大小检查
                double dRange = values.get(i_ctrlvaluecount - 1) * dLenPolyline;//控制显示区域的长度                                              
                //开始绘制时,控制最大的尺寸
                if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0f)
                    && GT_GeoArithmetic.GM_DOUBLE_LARGER(dRange, 50.0))
                {
                    dRange = 50.0;
                    //此时的控制数需百分比化
                    values.set(i_ctrlvaluecount - 1, dRange / dLenPolyline);
                }                
                arrowMarker.applyDrawAttr(getDrawAttr());
                // The arrow curve's interval scale is the range measured in lineWidth units.
                arrowMarker.setIntervalScale(dRange / drawAttr.lineWidth);
                arrowMarker.validate();
                //箭头折线的生成完成
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值，用于复位
                //获得绘制线的区域                
                if (areaSymbol.getIntervalCount() == 0)
                {
                    areaSymbol.addInterval(clip.start, clip.end);	//复位可视区
                }
                // Each curve's handles are restored from the stored offsets, so they scale with
                // the line when points move; the same four points go to arrowMarker and to screen
                // handles 2i and 2i + 1.
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 *i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 *i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 *i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 *i + 3) * dLenPolyline + pt4.coords[1];   
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    arrowMarker.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }                   
                //检查曲线的第一段和中间段和最末段的始端交点位置
                dt = 0.0F;
                dLen = 0.0f;
                int iIndex = 0;
                // As in acceptValues, the clip is padded by 5 × lineWidth while dT1 and dT2 hold
                // the unpadded edges.
                double dOffset = drawAttr.lineWidth * 5.0;
                double dT1 = 0.0f;//检查第一段
                double dT2 = 0.0f;//检查中间一段
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += GeoConstants.STEP;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);                    
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0f))//对中部线段的第一段
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0f))//对中部线段的第二段
                    {
                        dT2 = dt;
                    }                                    	    
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset))&&(iIndex == 0))
                    {
                        clip.start = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0))&&(1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0f))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);//此点即为第三个控制点                            
                        // The middle-window handle is screen point size - 3 for this layout.
                        screenPoints.get(screenPoints.size() - 3).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset)))
                    {
                        clip.end = dt;                            
                        areaSymbol.setInterval(clip.start, clip.end, 0);
                        break;                                     	    	    	    
                    }
                }                                 
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]);                    
                //设置角度
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                        new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360 - angles[0];//符号的走向与角度变化方向正好相反  
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);                
                offsets[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[1]);
                // The end handle distance is twice values[size - 2] × length; mode 0 caps it at 3
                // × size × unitScale and writes it back halved even when uncapped. Example: 0.2,
                // 200 and size times unitScale 2 give 80, capped to 6 and stored as 0.015.
                double dCtrlDist2 = dLenPolyline * values.get(i_ctrlvaluecount - 2) * 2.0f;    
                //开始绘制时,控制最大的尺寸
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenPolyline, 0.0f))
                {
                    double dDefaultlen = 3.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * drawAttr.unitScale * drawAttr.size))
                    {
                        dCtrlDist2 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                    }
                    values.set(i_ctrlvaluecount - 2, dCtrlDist2 / (2.0f * dLenPolyline));
                }    
                //设置控制点                     
                anchorPoints.clear();    
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));//如果返回的距离为0，则区域将不能进行绘制
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                
                // The end handle is screen point size - 2; acceptPoint divides its distance from
                // the first point by twice the length, matching the halving here.
                screenPoints.get(screenPoints.size() - 2).set(ptTmp1);//整个符号的第一控制点           
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp1 = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                //绘制控制点设置完成    	            
            }
        }
        else if (symbolId == combineId(8020400, 2013000000))//单独的实线S线
        {
            // Same as 8020402 without the arrow: window at values[size - 2], end handle at
            // values[size - 1], screen handles size - 2 and size - 1.
            if (getPointCount() >= 2)
            {                
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.setIntervalScale(4*1.0);
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getIntervalCount() == 0)//用于获得绘制线的区域
                {
                    areaSymbol.addInterval(clip.start, clip.end);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);//用于检查曲线的第一段和中间段和最末段的始端交点位置
                double dLenPolyline = areaSymbol.getPolylineLength(-1);//计算曲线的控制点时按原始线条的长度计算
                double dLen = 0.0f;
                double dt = 0.0f;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // The window ratio comes from the second-last value here because there is no range
                // entry.
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 2);
                {
                    double dDefaultlen = 5.293;
                    if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0f))//开始绘制时,控制最大的尺寸
                    {
                        dCtrlDist1 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                        values.set(i_ctrlvaluecount - 2, dCtrlDist1 / dLenPolyline);
                        for (i = 0; i < areaSymbol.getCurveCount(); ++i)//还需要设置曲线各点相对于原始折线的百分比
                        {
                            Point2D pt1 = new Point2D();
                            Point2D pt2 = new Point2D();
                            Point2D pt3 = new Point2D();
                            Point2D pt4 = new Point2D();
                            areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                            values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                            values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                            values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                            values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                        }      
                    }
                }
                // Handles are restored from the offsets, as for 8020402, but only areaSymbol
                // receives them.
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    //位置恢复
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dLenPolyline + pt4.coords[1];   
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }     
                //检查曲线的第一段和中间段和最末段的始端交点位置
                dt = 0.0f;
                dLen = 0.0f;
                int iIndex = 0;
                double dOffset = drawAttr.lineWidth * 5.0;
                double dT1 = 0.0f;//检查第一段
                double dT2 = 0.0f;//检查中间一段
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += GeoConstants.STEP;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0],  ptBsplineT[1]);
                    
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0f))//对中部线段的第一段
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0f))//对中部线段的第二段
                    {
                        dT2 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset))&&(iIndex == 0))
                    {
                        clip.start = dt;
                        ++iIndex;                            
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0))&&(1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0f))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                                Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0F);//此点即为第三个控制点                            
                        screenPoints.get(screenPoints.size() - 2).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;    
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset)))
                    {
                        clip.end = dt;                            
                        areaSymbol.setInterval(clip.start, clip.end, 0);
                        break;	                        
                    }   
                }                    
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]); 
                //设置角度              	 
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                        new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);                
                offsets[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[1]);                           
                // The end handle distance is twice the last value × length, capped at 3 × size ×
                // unitScale in mode 0 and stored halved.
                double dCtrlDist2 = dLenPolyline * values.get(i_ctrlvaluecount - 1) * 2.0f;
                //开始绘制时,控制最大的尺寸
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenPolyline, 0.0f))
                {
                    double dDefaultlen = 3.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * drawAttr.unitScale * drawAttr.size))
                    {
                        dCtrlDist2 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                    }
                    values.set(i_ctrlvaluecount - 1, dCtrlDist2 / (2.0 * dLenPolyline));
                }   
                //设置控制点                       
                anchorPoints.clear();    
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));//如果返回的距离为0，则区域将不能进行绘制
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                
                screenPoints.get(screenPoints.size() - 1).set(ptTmp1);//整个符号的第一控制点           
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], 
                        points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0f))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp1 = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                //绘制控制点设置完成  
            }
        }
        else if ((symbolId == combineId(3010301, 2013000000)) || //燕尾 牛尾
                 (symbolId == combineId(3010302, 2013000000)) ||
                 (symbolId == combineId(3010303, 2013000000)) ||
                 (symbolId == combineId(3010304, 2013000000)) ||
                 (symbolId == combineId(8020401, 2013000000)) ||
                 (symbolId == combineId(8020600, 2013000000)))
        {
            // Same as the 8020400 validate branch without the interval scale.
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getIntervalCount() == 0)
                {
                    areaSymbol.addInterval(clip.start, clip.end);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLenPolyline = areaSymbol.getPolylineLength(-1);//计算曲线的控制点时按原始线条的长度计算
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // The window ratio is values[size - 2] and the end handle values[size - 1], the
                // analysis layout from applyStyle.
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 2);
                double dDefaultlen = 5.293;
                if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0))//开始绘制时,控制最大的尺寸
                {
                    dCtrlDist1 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                    values.set(i_ctrlvaluecount - 2, dCtrlDist1 / dLenPolyline);
                    for (i = 0; i < areaSymbol.getCurveCount(); ++i)//还需要设置曲线各点相对于原始折线的百分比
                    {
                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();
                        Point2D pt4 = new Point2D();
                        areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                        values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                        values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                        values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                        values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    //位置恢复
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dLenPolyline + pt4.coords[1];
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                double dOffset = drawAttr.lineWidth * 5.0;
                double dT1 = 0.0;//检查第一段
                double dT2 = 0.0;//检查中间一段
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += GeoConstants.STEP;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0))
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0))
                    {
                        dT2 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset)) && (iIndex == 0))
                    {
                        clip.start = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(screenPoints.size() - 2).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset))
                    {
                        clip.end = dt;
                        areaSymbol.setInterval(clip.start, clip.end, 0);
                        break;
                    }
                }
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]);
                //设置角度
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
                        new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360.0 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                // End handle distance and write-back as in the 8020400 branch.
                double dCtrlDist2 = dLenPolyline * values.get(i_ctrlvaluecount - 1) * 2.0;
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenPolyline, 0.0))
                {
                    double dDefaultlen2 = 3.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen2 * drawAttr.unitScale * drawAttr.size))
                    {
                        dCtrlDist2 = dDefaultlen2 * drawAttr.unitScale * drawAttr.size;
                    }
                    values.set(i_ctrlvaluecount - 1, dCtrlDist2 / (2.0 * dLenPolyline));
                }
                //设置控制点
                anchorPoints.clear();
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                screenPoints.get(screenPoints.size() - 1).set(ptTmp1);
                GeoUtils.rotatePointAbout(points.get(0), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp1 = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 270.0);
                anchorPoints.add(ptTmp1.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp1, 180.0);
                anchorPoints.add(ptTmp1.copy());
            }
        }
        else if ((25000 == symbolId) || (25001 == symbolId)
                  ||(combineId(2152601, 2013000000) == symbolId)
                  ||(combineId(2152602, 2013000000) == symbolId))
        {
            // Radar codes: tangent handles and a middle window, with no end handles.
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getIntervalCount() == 0)
                {
                    areaSymbol.addInterval(clip.start, clip.end);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLenPolyline = areaSymbol.getPolylineLength(-1);
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                int i_ctrlvaluecount = values.size();
                // The window ratio lives in the last value because these codes have no end-handle
                // entry.
                double dCtrlDist1 = dLenPolyline * values.get(i_ctrlvaluecount - 1);
                double dDefaultlen = 5.293;
                if ((getMode() == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(dLenTotal, 0.0))//开始绘制时,控制最大的尺寸
                {
                    dCtrlDist1 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                    values.set(i_ctrlvaluecount - 1, dCtrlDist1 / dLenPolyline);
                    for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                    {
                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();
                        Point2D pt4 = new Point2D();
                        areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                        values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dLenPolyline);
                        values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dLenPolyline);
                        values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dLenPolyline);
                        values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dLenPolyline);
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dLenPolyline + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dLenPolyline + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dLenPolyline + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dLenPolyline + pt4.coords[1];
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                double dOffset = drawAttr.lineWidth * 5.0;
                double dT1 = 0.0;
                double dT2 = 0.0;
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += GeoConstants.STEP;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT1, 0.0))
                    {
                        dT1 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                        && GT_GeoArithmetic.GM_DOUBLE_EQUAL(dT2, 0.0))
                    {
                        dT2 = dt;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0 - dOffset)) && (iIndex == 0))
                    {
                        clip.start = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(screenPoints.size() - 1).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0 + dOffset))
                    {
                        clip.end = dt;
                        areaSymbol.setInterval(clip.start, clip.end, 0);
                        break;
                    }
                }
                areaSymbol.pointAt(dT1, ptBsplineT[0]);
                areaSymbol.pointAt(dT2, ptBsplineT[1]);
                angles[0] = GeoUtils.arcAngle(ptBsplineT[0],
                        new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                angles[0] = 360.0 - angles[0];//符号的走向与角度变化方向正好相反
                anchors[0] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
            }
        }
        else if ((symbolId == 33700) || (symbolId == combineId(3010300, 2013000000)))
        {
            // Open codes: tangent handles and end handles, with no middle window.
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                double dLen = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                double dPolylineLen = getLength();
                int i_ctrlvalue_count = values.size();
                // The end handle distance is twice the last value × polyline length, capped at
                // 5.25 × size × unitScale in mode 0.
                double dCtrlDist2 = dPolylineLen * values.get(i_ctrlvalue_count - 1) * 2.0;
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    double dDefaultlen = 5.25;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * drawAttr.unitScale * drawAttr.size))
                    {
                        dCtrlDist2 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                        values.set(i_ctrlvalue_count - 1, dCtrlDist2 / (2.0 * dPolylineLen));
                    }
                    // Mode 0 captures the curve's own control points as offsets, as for the
                    // windowed codes.
                    for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                    {
                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();
                        Point2D pt4 = new Point2D();
                        areaSymbol.getCurvePoints(i, pt1, pt2, pt3, pt4);
                        values.set(4 * i, (pt2.coords[0] - pt1.coords[0]) / dPolylineLen);
                        values.set(4 * i + 1, (pt2.coords[1] - pt1.coords[1]) / dPolylineLen);
                        values.set(4 * i + 2, (pt3.coords[0] - pt4.coords[0]) / dPolylineLen);
                        values.set(4 * i + 3, (pt3.coords[1] - pt4.coords[1]) / dPolylineLen);
                    }
                }
                for (i = 0; i < areaSymbol.getCurveCount(); ++i)
                {
                    Point2D pt1 = new Point2D();
                    Point2D pt2 = new Point2D();
                    Point2D pt3 = new Point2D();
                    Point2D pt4 = new Point2D();
                    pt1 = points.get(i).copy();
                    pt4 = points.get(i + 1).copy();
                    pt2.coords[0] = values.get(4 * i) * dPolylineLen + pt1.coords[0];
                    pt2.coords[1] = values.get(4 * i + 1) * dPolylineLen + pt1.coords[1];
                    pt3.coords[0] = values.get(4 * i + 2) * dPolylineLen + pt4.coords[0];
                    pt3.coords[1] = values.get(4 * i + 3) * dPolylineLen + pt4.coords[1];
                    areaSymbol.setCurvePoints(i, pt1, pt2, pt3, pt4);
                    screenPoints.get(2 * i).set(pt2);
                    screenPoints.get(2 * i + 1).set(pt3);
                }
                //设置控制点
                anchorPoints.clear();
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                // The end handle is the last screen point; acceptPoint reads it back into the last
                // value.
                screenPoints.get(screenPoints.size() - 1).set(ptTmp);
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
            }
        }
        else if ((symbolId == 33702) || (symbolId == 33704) || (symbolId == 33706) || (symbolId == 42500))
        {
            // Closed codes: a middle window from values[0] and end handles from values[1], with no
            // tangent offsets.
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.validate();
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值
                if (areaSymbol.getIntervalCount() == 0)
                {
                    areaSymbol.addInterval(clip.start, clip.end);//复位可视区
                }
                double dLenTotal = areaSymbol.getLength(-1);
                double dLen = 0.0;
                double dt = 0.0;
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                double dPolylineLen = getLength();
                // Both ratios use getLength, the polyline length, with caps 10.5 and 5.25 × size ×
                // unitScale in mode 0.
                double dCtrlDist1 = dPolylineLen * values.get(0);
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    double dDefaultlen = 10.5;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist1, dDefaultlen * drawAttr.unitScale * drawAttr.size))
                    {
                        dCtrlDist1 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                        values.set(0, dCtrlDist1 / dPolylineLen);
                    }
                }
                double dCtrlDist2 = dPolylineLen * values.get(1);
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    double dDefaultlen = 5.25;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlDist2, dDefaultlen * drawAttr.unitScale * drawAttr.size))
                    {
                        dCtrlDist2 = dDefaultlen * drawAttr.unitScale * drawAttr.size;
                        values.set(1, dCtrlDist2 / dPolylineLen);
                    }
                }
                dt = 0.0;
                dLen = 0.0;
                int iIndex = 0;
                while (dt < getPointCount() - 1)
                {
                    areaSymbol.pointAt(dt, ptBsplineT[0]);
                    dt += GeoConstants.STEP;
                    areaSymbol.pointAt(dt, ptBsplineT[1]);
                    dLen += GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    if (((int)dLen >= (int)(dLenTotal / 2.0 - dCtrlDist1 / 2.0)) && (iIndex == 0))
                    {
                        clip.start = dt;
                        ++iIndex;
                        continue;
                    }
                    if (((int)dLen >= (int)(dLenTotal / 2.0)) && (1 == iIndex))
                    {
                        double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }
                        Point2D ptTmp = Point2D.plus(ptBsplineT[1], Point2D.multiply(
                            Point2D.minus(ptBsplineT[0], ptBsplineT[1]), dCtrlDist1 / dDist));
                        GeoUtils.rotatePointAbout(ptBsplineT[1], ptTmp, 90.0);
                        screenPoints.get(0).set(ptTmp);
                        anchors2[0] = ptBsplineT[1].copy();
                        ++iIndex;
                        continue;
                    }
                    if ((int)dLen >= (int)(dLenTotal / 2.0 + dCtrlDist1 / 2.0))
                    {
                        clip.end = dt;
                        areaSymbol.setInterval(clip.start, clip.end, 0);
                        break;
                    }
                }
                //设置控制点
                anchorPoints.clear();
                areaSymbol.pointAt(areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(0));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                Point2D ptTmp = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(0)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                // The end handle is screen point 1, the index acceptPoint reads for values[1].
                screenPoints.get(1).set(ptTmp);
                GeoUtils.rotatePointAbout(points.get(0), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
                int iPointCount = areaSymbol.getPointCount();
                areaSymbol.pointAt(iPointCount - 1 - areaSymbol.getStep(), ptBsplineT[0]);
                dLen = GeoUtils.distance(ptBsplineT[0], points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLen, 0.0))
                {
                    arrowMarker.validate();
                    areaSymbol.validate();
                    return false;
                }
                ptTmp = Point2D.plus(points.get(iPointCount - 1),
                    Point2D.multiply(Point2D.minus(ptBsplineT[0], points.get(iPointCount - 1)), dCtrlDist2 / dLen));
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 270.0);
                anchorPoints.add(ptTmp.copy());
                GeoUtils.rotatePointAbout(points.get(iPointCount - 1), ptTmp, 180.0);
                anchorPoints.add(ptTmp.copy());
            }
        }
        else if (symbolId == 33113)
        {
            // Same construction as the acceptValues branch for 33113.
            if (getPointCount() < 2)
            {
                return false;
            }        
            curveBuilder.clearPoints();
            int i = 0;
            for (i = 0; i <= getPointCount() - 1; ++i)
            {
                curveBuilder.insertPoint(points.get(i).copy(), -1);
            }
            curveBuilder.applyDrawAttr(getDrawAttr());
            curveBuilder.validate();
            BezierPolyline pBspLine = curveBuilder.getSpline();
            double dCurveLen = pBspLine.getLength(-1);
            double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
            double dLineLen = getLength();
            double dCtrlLen = 0.0f;
            values.set(0,dLineLen);
            if (getMode() == 0)
            {
                values.set(1, 0.443767);
                values.set(2, 0.01);
                dSubSymbolSize[0] = dLineLen * values.get(1);
                if (clampSubSymbolSize(dSubSymbolSize))
                {
                    values.set(1, dSubSymbolSize[0] / dLineLen);
                } 
            }            
            dCtrlLen = dLineLen * values.get(1);
            LineSymbol.Coordinate clip = new LineSymbol.Coordinate();//获得曲线的可视区初始值，用于复位
            // The window is centred at scale 0.5 and spans the window length, clamped to [0, 1] in
            // the loop below.
            double[] dTlow = new double[]{0.5 - dCtrlLen / 2.0 / dCurveLen, 0.5, 0.5 + dCtrlLen / 2.0 / dCurveLen};
            double[] t = new double[3];
            int[] i_bezier_index = new int[3];
            Point2D[] ptBsplineT = new Point2D[3];           
            for (i = 0; i < 3; i++)
            {
                dTlow[i] = Math.min(1.0, dTlow[i]);
                dTlow[i] = Math.max(0.0, dTlow[i]);
                int[] bezierIdx = new int[1];
                double[] tParam = new double[]{0.0};
                ptBsplineT[i] = pBspLine.pointAtScale(dTlow[i], bezierIdx, tParam, true);
                i_bezier_index[i] = bezierIdx[0];
                t[i] = tParam[0];
            }
            // pointAtScale returns a segment index and a local parameter. Their sum is the global
            // parameter that addInterval takes.
            clip.start = i_bezier_index[0] + t[0];//整体上是上下对称的
            clip.end = i_bezier_index[2] + t[2];
            pBspLine.addInterval(clip.start, clip.end);    
            //旋转角度的设定
            screenPoints.get(0).set(ptBsplineT[2]);
            GeoUtils.rotatePointAbout(ptBsplineT[1], screenPoints.get(0), 270.0);             
            //设置角度  
            angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                    new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[2]);
            angles[0] = 90 - angles[0];
            //确定控制点所在的位置 
            anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
            sizes[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[2]);
            anchors[0] = Point2D.plus(ptBsplineT[0], 
                    Point2D.multiply(Point2D.minus(ptBsplineT[2], ptBsplineT[0]), 0.45));
            sizes[0] *= 0.9;
            arrowCurve.clearPoints();
            //生成尾部箭头
            Point2D pt_temp = new Point2D();//用于控制角度
            pBspLine.pointAt(0.01, pt_temp);
            // The tail length is lineWidth*10 whatever the line length.
            double d_len_tail = drawAttr.lineWidth * 10;//尾部长度固定
            Point2D pt1 = Point2D.plus(points.get(0), Point2D.multiply(
                    Point2D.minus(points.get(0), pt_temp), 
                    d_len_tail / GeoUtils.distance(points.get(0), pt_temp)));            
            GeoUtils.rotatePointAbout(points.get(0), pt1, 30.0);
            arrowCurve.insertPoint(pt1.copy(), -1);
            arrowCurve.insertPoint(points.get(0).copy(), -1);
            GeoUtils.rotatePointAbout(points.get(0), pt1, -60.0);
            arrowCurve.insertPoint(pt1.copy(), -1);
            arrowCurve.applyDrawAttr(getDrawAttr());
            arrowCurve.validate();		                       
        }
        else if (symbolId == 47401 || symbolId ==47402  
                || (combineId(5021601, 2013000000) == symbolId) 
                || (combineId(5021602, 2013000000) == symbolId)) // 刚挂的渔船旗语符号, 航行中的渔船旗语符号.
        {
             // Ship and marker handling as in the acceptValues branch for this family.
             int iPointCount = getPointCount();
             if (iPointCount < 2)
             {
                 return false;
             }            
             //绘制长度参数是船高
             double dPolylineLen = 0.0;
             int i = 0;
             for (i = 0; i < iPointCount - 1; ++i)
             {
                 dPolylineLen += GeoUtils.distance(points.get(i), points.get(i + 1));
             }
             // A non-positive polyline length returns false before any values are written.
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dPolylineLen, 0.0f))
             {
                 return false;
             }            
             values.set(0, dPolylineLen);
             double dShipHeight = 0;
             double dMarkerlHeight = 0;
             if (getMode() == 0)
             {
                 dShipHeight = 5.0 * drawAttr.unitScale*drawAttr.size;
                 values.set(2, dShipHeight / dPolylineLen);
                 dMarkerlHeight = 3.0 * drawAttr.unitScale*drawAttr.size;
                 values.set(1, dMarkerlHeight/ dPolylineLen);
             }               
             dShipHeight = values.get(2) * dPolylineLen;
             dMarkerlHeight = values.get(1) * dPolylineLen;
             boolean bMirror = false;
             double dAngle = -90.0; 
             
             //对二点的相对位置进行检查
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {                    
                 bMirror = true; 
             }
             
             if (bMirror)
             {
                 levels[0] = 2;
                 dAngle *= -1;
             }
             else
             {
                 levels[0] = 0;
             } 
             curveBuilder.clearPoints();
             for (i = 0; i <= getPointCount() - 1; ++i)
             {
                 curveBuilder.insertPoint(points.get(i).copy(), -1);
             }  
             curveBuilder.applyDrawAttr(getDrawAttr());
             curveBuilder.validate();
             anchors[0] = points.get(0).copy();
             sizes[0] = dShipHeight;
             double[] d_t = new double[]{0.0};
             Point2D pt_temp = new Point2D();
             Point2D pt_tan = new Point2D();
             curveBuilder.getSpline().pointOnSegment(0, 0.1, d_t, pt_temp, pt_tan);
             angles[0] = -GeoUtils.arcAngle(new Point2D(0.0f,0.0f), new Point2D(10.0f,0.0f), pt_tan);
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {
                 levels[0] = 2;//对称显示
             }
             else
             {
                 levels[0] = 0;
             }
             pt_temp = Point2D.plus(points.get(0),
             Point2D.multiply(pt_tan, (dPolylineLen * values.get(2)/ 
                 GeoUtils.distance(pt_tan, new Point2D(0.0f,0.0f)))));
             GeoUtils.rotatePointAbout(points.get(0), pt_temp, dAngle);
             screenPoints.get(0).set(pt_temp);  
             //设置标记的角度
             curveBuilder.getSpline().pointAtLength(dPolylineLen / 2.0, d_t, pt_temp, pt_tan);
             anchors[1] = pt_temp.copy();
             angles[1] = -GeoUtils.arcAngle(new Point2D(0.0f,0.0f), new Point2D(10.0f,0.0f), pt_tan);
             sizes[1] = dMarkerlHeight;
             pt_temp = Point2D.plus(anchors[1],
             Point2D.multiply(pt_tan, (dPolylineLen * values.get(1)/ 
                 GeoUtils.distance(pt_tan, new Point2D(0.0f,0.0f)))));
             GeoUtils.rotatePointAbout(anchors[1], pt_temp, dAngle);
             screenPoints.get(1).set(pt_temp); 
             //设置局部的控制区域           
             curveBuilder.getSpline().pointAtLength(dPolylineLen / 2.0 - dMarkerlHeight * 2.5, d_t, pt_temp, pt_tan);
             double dClipStart = d_t[0];
             curveBuilder.getSpline().pointAtLength(dPolylineLen / 2.0 + dMarkerlHeight * 2.5, d_t, pt_temp, pt_tan);
             double dClipEnd = d_t[0];
             curveBuilder.getSpline().addInterval(dClipStart, dClipEnd);  
        }
        else if (symbolId == 47400 || (combineId(5021600, 2013000000) == symbolId)) // 刚挂的渔船旗语符号
        {
             // Ship handling as in the acceptValues branch for 47400.
             int iPointCount = getPointCount();
             if (iPointCount < 2)
             {
                 return false;
             }            
             //绘制长度参数是船高
             double dPolylineLen = 0.0;
             int i = 0;
             for (i = 0; i < iPointCount - 1; ++i)
             {
                 dPolylineLen += GeoUtils.distance(points.get(i), points.get(i + 1));
             }
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dPolylineLen, 0.0f))
             {
                 return false;
             }            
             values.set(0, dPolylineLen);
             double dShipHeight = 0;
             if (getMode() == 0)
             {
                 dShipHeight = 5.0 * drawAttr.unitScale*drawAttr.size;
                 values.set(2, dShipHeight / dPolylineLen); 
                 values.set(1, 1.0); 
             }               
             dShipHeight = values.get(2) * dPolylineLen;
             boolean bMirror = false;
             double dAngle = -90.0; 
             
             //对二点的相对位置进行检查
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {                    
                 bMirror = true; 
             }
             
             if (bMirror)
             {
                 levels[0] = 2;
                 dAngle *= -1;
             }
             else
             {
                 levels[0] = 0;
             } 
             curveBuilder.clearPoints();
             for (i = 0; i <= getPointCount() - 1; ++i)
             {
                 curveBuilder.insertPoint(points.get(i).copy(), -1);
             }  
             curveBuilder.applyDrawAttr(getDrawAttr());
             curveBuilder.validate();
             anchors[0] = points.get(0).copy();
             sizes[0] = dShipHeight;
             double[] d_t = new double[]{0.0};
             Point2D pt_temp = new Point2D();
             Point2D pt_tan = new Point2D();
             curveBuilder.getSpline().pointOnSegment(0, 0.1, d_t, pt_temp, pt_tan);
             angles[0] = -GeoUtils.arcAngle(new Point2D(0.0f,0.0f), new Point2D(10.0f,0.0f), pt_tan);
             if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
             {
                 levels[0] = 2;//对称显示
             }
             else
             {
                 levels[0] = 0;
             }
             pt_temp = Point2D.plus(points.get(0),
             Point2D.multiply(pt_tan, (dPolylineLen * values.get(2)/ 
                 GeoUtils.distance(pt_tan, new Point2D(0.0f,0.0f)))));
             GeoUtils.rotatePointAbout(points.get(0), pt_temp, dAngle);
             screenPoints.get(0).set(pt_temp);                
        }
        else if (symbolId == 33102 || symbolId == 33103 ||  //尾羽平行箭头 镂空尾羽平行箭头
                (symbolId == combineId(3010107, 2013000000)) ||
                (symbolId == combineId(3010108, 2013000000)) ||
                (symbolId == combineId(3010203, 2013000000)) ||
                (symbolId == combineId(3010204, 2013000000)) ||
                (symbolId == combineId(3010201, 2013000000)) ||
                (33301 == symbolId) || (33400 == symbolId) || (combineId(3010202, 2013000000) == symbolId) ||
                (33500 == symbolId) || (33501 == symbolId) || (34300 == symbolId) ||
                (combineId(3010600, 2013000000) == symbolId) || (34301 == symbolId) ||
                (34302 == symbolId) ||
                (45500 == symbolId) || (combineId(5020100, 2013000000) == symbolId) ||
                (46001 == symbolId) ||
                (39801 == symbolId) || (39802 == symbolId))
        {
            // Same two sub-families as the acceptValues branch: centred windows, and stored start
            // and end fractions for the range codes.
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                int iPointCount = 0;
                for (iPointCount = 0; iPointCount <= getPointCount() - 1; ++iPointCount)
                {
                    curveBuilder.insertPoint(points.get(iPointCount).copy(), -1);
                }  
                curveBuilder.applyDrawAttr(getDrawAttr());             
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double dCurveLen = pBspLine.getLength(-1);
                double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
                double dLineLen = getLength();
                double dCtrlLen = 0.0f;
                values.set(0, dLineLen);   
                if (getMode() == 0)
                {
                    if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                        && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                        && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                    {
                        values.set(1, 0.443767);
                        values.set(2, 0.01);
                        dSubSymbolSize[0] = dLineLen * values.get(1);
                        if (clampSubSymbolSize(dSubSymbolSize))
                        {
                            values.set(1, dSubSymbolSize[0] / dLineLen);
                        }
                    }
                    else
                    {
                        // Range defaults, clamped so that width times curve length stays within
                        // the sub-symbol limit; the end is kept at start plus width.
                        values.set(1, 0.110915);
                        values.set(2, 0.110915);
                        values.set(3, 0.0);
                        values.set(4, 0.112803);
                        dSubSymbolSize[0] = dCurveLen * values.get(2);
                        if (clampSubSymbolSize(dSubSymbolSize))
                        {
                            values.set(1, dSubSymbolSize[0] / dCurveLen);
                            values.set(2, values.get(1));
                            values.set(4, values.get(3) + values.get(2));
                        }
                    }
                }
                if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                    && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                    && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                {
                    dCtrlLen = dLineLen * values.get(1);
                }
                else
                {
                    dCtrlLen = dCurveLen * values.get(2);
                }
                LineSymbol.Coordinate clip = new LineSymbol.Coordinate();	//获得曲线的可视区初始值，用于复位
                double[] dTlow = new double[3];
                if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                    && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                    && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                {
                    dTlow[1] = 0.5;
                    dTlow[0] = dTlow[1] - dCtrlLen / 2.0 / dCurveLen;
                    dTlow[2] = dTlow[1] + dCtrlLen / 2.0 / dCurveLen;
                }
                else
                {
                    dTlow[1] = (values.get(4) + values.get(3)) / 2.0;
                    dTlow[0] = values.get(3);
                    dTlow[2] = values.get(4);
                }
                double[] t = new double[3];
                int[] i_bezier_index = new int[3];
                Point2D[] ptBsplineT = new Point2D[3];
                for (int i = 0; i < 3; i++)
                {
                    dTlow[i] = Math.min(1.0, dTlow[i]);
                    dTlow[i] = Math.max(0.0, dTlow[i]);
                    int[] bezierIdx = new int[1];
                    double[] tParam = new double[]{0.0};
                    ptBsplineT[i] = pBspLine.pointAtScale(dTlow[i], bezierIdx, tParam, true);
                    i_bezier_index[i] = bezierIdx[0];
                    t[i] = tParam[0];                
                }
                clip.start = i_bezier_index[0] + t[0];//整体上是上下对称的
                clip.end = i_bezier_index[2] + t[2];
                pBspLine.addInterval(clip.start, clip.end);             
                if ((symbolId != 45500) && (symbolId != 46001) && (symbolId != 47400) && (symbolId != 47401) && (symbolId != 47402)
                    && (combineId(5020100, 2013000000) != symbolId) && (combineId(5021600, 2013000000) != symbolId)
                    && (combineId(5021601, 2013000000) != symbolId) && (combineId(5021602, 2013000000) != symbolId))
                {
                    //旋转角度的设定
                    screenPoints.get(0).set(ptBsplineT[2]);
                    GeoUtils.rotatePointAbout(ptBsplineT[1], screenPoints.get(0), 270.0);              
                }
                else
                {
                    //旋转角度的设定
                    screenPoints.get(0).set(ptBsplineT[2]);
                    screenPoints.get(1).set(ptBsplineT[2]);
                    GeoUtils.rotatePointAbout(ptBsplineT[1], screenPoints.get(1), 270.0);
                }
                // Codes that draw on the other side shift their level by 2.
                if ((symbolId == 33301) || (symbolId == combineId(3010201, 2013000000))
                           || (symbolId == 39801) || (symbolId == 39802) ||
                           (symbolId == 34300) || 
                        (combineId(3010600, 2013000000) == symbolId) || (symbolId == 34301))
                {
                    levels[0] += 2;
                }
                //设置角度
                if ((symbolId != 33301) && (combineId(3010201, 2013000000) != symbolId) && (symbolId != 39801) && (symbolId != 39802)
                    && (symbolId != 33400) && (symbolId != combineId(3010202, 2013000000)) && (symbolId != 33501) && (symbolId != 34300)
                    && (combineId(3010600, 2013000000) != symbolId) && (symbolId != 34301) && (symbolId != 45500)
                    && (combineId(5020100, 2013000000) != symbolId) && (symbolId != 46001) && (symbolId != 47551) && (symbolId != 47552)
                    && (symbolId != 47400) && (combineId(5021600, 2013000000) != symbolId) && (symbolId != 47401)
                    && (combineId(5021601, 2013000000) != symbolId) && (symbolId != 47402) && (combineId(5021602, 2013000000) != symbolId))
                {
                    angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                            new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[2]);
                    angles[0] = 90 - angles[0];
                    anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
                    sizes[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[2]);
                    if ((symbolId == 33500) || (symbolId == 34302))
                    {
                        sizes[0] *= 0.6;
                    }
                    if ((symbolId == 33103) || (symbolId == 33113) || (symbolId == combineId(3010107, 2013000000))
                        || (symbolId == combineId(3010108, 2013000000)) || (symbolId == combineId(3010203, 2013000000))
                        || (symbolId == combineId(3010204, 2013000000)) || (symbolId == combineId(3010201, 2013000000)))
                    {
                        anchors[0] = Point2D.plus(ptBsplineT[0],
                                Point2D.multiply(Point2D.minus(ptBsplineT[2], ptBsplineT[0]), 0.45));
                        sizes[0] *= 0.9;
                    }
                }
                else
                {                       	
                    if (ptBsplineT[0].coords[0] > ptBsplineT[2].coords[0])//90~270度范围为左箭头
                    {
                        ptBsplineT[0] .swap( ptBsplineT[2]);
                        ++levels[0];
                    }
                    angles[0] = GeoUtils.arcAngle(ptBsplineT[0], 
                            new Point2D(ptBsplineT[0].coords[0] + 10, ptBsplineT[0].coords[1]), ptBsplineT[2]);
                    if (symbolId != 33501)
                    {
                        angles[0] = 180 - angles[0];//符号的走向与角度变化方向正好相反  
                    }
                    else
                    {
                        angles[0] *= -1;//符号的走向与角度变化方向正好相同 
                    }                      
                    anchors[0] = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[2]);
                    offsets[0] = GeoUtils.distance (ptBsplineT[0], ptBsplineT[2]);
                }
            }
        }
        else if ((symbolId == 47550) || (symbolId == 47551) || (symbolId == 47552))//渔船的旗语符号
        {
            // Same ship, width and marker construction as the acceptValues branch for this family.
            curveBuilder.clearPoints();
            for (int i = 0; i <= getPointCount() - 1; ++i)
            {
                curveBuilder.insertPoint(points.get(i).copy(), -1);
            }
            curveBuilder.applyDrawAttr(getDrawAttr());
            curveBuilder.validate();
            BezierPolyline p_bspline = curveBuilder.getSpline();
            double dPolylineLen = p_bspline.getPolylineLength(-1);
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dPolylineLen, 0.0))
            {
                return false;
            }
            double dCurveLen = p_bspline.getLength(-1);
            anchorPoints.clear();
            if (getMode() == 0)
            {
                if (getPointCount() == 2)
                {
                    values.set(0, 0.0);
                    values.set(1, 0.0);
                    values.set(2, 0.2);
                    // Two points measure the default ship span as a fraction of the polyline;
                    // longer lines use the curve length.
                    values.set(3, 15.0 * drawAttr.unitScale * drawAttr.size / dPolylineLen + values.get(2));
                    values.set(4, 0.45);
                    values.set(5, 0.85);
                    values.set(6, 0.0);
                }
                else
                {
                    values.set(0, 0.0);
                    values.set(1, 0.1);
                    values.set(2, 0.1);
                    values.set(3, 0.2);
                    values.set(4, 15.0 * drawAttr.unitScale * drawAttr.size / dCurveLen + values.get(3));
                    values.set(5, 0.45);
                    values.set(6, 0.85);
                }
            }
            values.set(0, dPolylineLen);
            double dShipWidth = 0.0;
            double dLenTotal = 0.0;
            double dValue1 = 0.0;
            double dValue2 = 0.0;
            double dAngle = 0.0;
            if (getPointCount() == 2)
            {
                dLenTotal = dPolylineLen;
                dValue1 = values.get(2);
                dValue2 = values.get(3);
            }
            else
            {
                dLenTotal = dCurveLen;
                dValue1 = values.get(3);
                dValue2 = values.get(4);
            }
            dShipWidth = (dValue2 - dValue1) * dLenTotal;
            if (getPointCount() > 2)
            {
                values.set(1, dShipWidth / dLenTotal);
                values.set(2, dShipWidth / dLenTotal);
            }
            offsets[0] = dShipWidth;
            Point2D pt_ctrl = new Point2D();
            Point2D pt_tan = new Point2D();
            Point2D pt_temp = new Point2D();
            if (getPointCount() == 2)
            {
                pt_ctrl = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dValue2));
                pt_temp = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dValue1));
                pt_tan = Point2D.minus(points.get(1), points.get(0));
            }
            else
            {
                double[] d_t = new double[] { 0.0 };
                p_bspline.pointAtLength(dValue2 * dLenTotal, d_t, pt_ctrl, pt_tan);
                dValue2 = d_t[0];
                p_bspline.pointAtLength(dValue1 * dLenTotal, d_t, pt_temp, pt_tan);
                dValue1 = d_t[0];
            }
            screenPoints.get(0).set(pt_ctrl);
            anchors[0] = GeoUtils.midpoint(pt_ctrl, pt_temp);
            dAngle = GeoUtils.arcAngle(new Point2D(0.0f, 0.0f), new Point2D(10.0f, 0.0f), pt_tan);
            if (getPointCount() > 2)
            {
                Point2D pt1 = new Point2D();
                Point2D pt2 = new Point2D();
                Point2D pt3 = new Point2D();
                double[] d_t_temp = new double[] { 0.0 };
                p_bspline.pointAtLength(dLenTotal * values.get(4), d_t_temp, pt1, pt3);
                p_bspline.pointAtLength(dLenTotal * values.get(3), d_t_temp, pt2, pt3);
                dAngle = GeoUtils.arcAngle(new Point2D(0.0f, 0.0f), new Point2D(10.0f, 0.0f),
                        Point2D.minus(pt1, pt2));
            }
            angles[0] = 180.0 - dAngle;
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt_tan.coords[0], 0.0))
            {
                GeoUtils.rotatePointAbout(pt_temp, pt_ctrl, -90.0);
            }
            else
            {
                GeoUtils.rotatePointAbout(pt_temp, pt_ctrl, 90.0);
            }
            screenPoints.get(1).set(pt_ctrl);
            p_bspline.addInterval(dValue1, dValue2);
            if (getPointCount() == 2)
            {
                Point2D pt1 = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(4)));
                Point2D pt2 = Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(5)));
                screenPoints.get(2).set(pt1);
                screenPoints.get(3).set(pt2);
                double dDist = offsets[0] * 0.3 * 0.5;
                Point2D pt_temp1 = Point2D.plus(pt1,
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dDist / dLenTotal));
                GeoUtils.rotatePointAbout(pt1, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt1, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                pt_temp1 = Point2D.plus(pt2,
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dDist / dLenTotal));
                GeoUtils.rotatePointAbout(pt2, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt2, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                double dRatio = 0.09;
                Point2D pt_marker1 = Point2D.plus(pt1,
                        Point2D.multiply(Point2D.minus(points.get(1), pt1),
                        dLenTotal * dRatio / GeoUtils.distance(pt1, points.get(1))));
                pt_temp1 = Point2D.plus(pt1,
                        Point2D.multiply(Point2D.minus(points.get(1), pt1),
                        (dLenTotal * dRatio + dDist) / GeoUtils.distance(pt1, points.get(1))));
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
                {
                    GeoUtils.rotatePointAbout(pt_marker1, pt_temp1, -90.0);
                }
                else
                {
                    GeoUtils.rotatePointAbout(pt_marker1, pt_temp1, 90.0);
                }
                anchors[1] = pt_temp1.copy();
                sizes[1] = dDist * 2.0;
                angles[1] = angles[0];
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[1] = angles[0] + 180.0;
                }
                Point2D pt_marker2 = Point2D.plus(pt2,
                        Point2D.multiply(Point2D.minus(pt2, points.get(1)),
                        dLenTotal * dRatio / GeoUtils.distance(pt2, points.get(1))));
                pt_temp1 = Point2D.plus(pt2,
                        Point2D.multiply(Point2D.minus(pt2, points.get(1)),
                        (dLenTotal * dRatio + dDist) / GeoUtils.distance(pt2, points.get(1))));
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(points.get(1).coords[0], points.get(0).coords[0]))
                {
                    GeoUtils.rotatePointAbout(pt_marker2, pt_temp1, 90.0);
                }
                else
                {
                    GeoUtils.rotatePointAbout(pt_marker2, pt_temp1, -90.0);
                }
                anchors[2] = pt_temp1.copy();
                sizes[2] = dDist * 2.0;
                angles[2] = angles[0];
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[2] = angles[0] + 180.0;
                }
            }
            else
            {
                // Longer lines put the ticks at values[5] and values[6] of the curve length.
                double dRigid1 = values.get(5) * dLenTotal;
                double dRigid2 = values.get(6) * dLenTotal;
                double[] d_t = new double[] { 0.0 };
                Point2D pt = new Point2D();
                Point2D pt_tan1 = new Point2D();
                p_bspline.pointAtLength(dRigid1, d_t, pt, pt_tan1);
                double dDist = offsets[0] * 0.3 * 0.5;
                Point2D pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                screenPoints.get(2).set(pt);
                p_bspline.pointAtLength(dRigid2, d_t, pt, pt_tan1);
                dDist = offsets[0] * 0.3 * 0.5;
                pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt, pt_temp1, 90.0);
                anchorPoints.add(pt_temp1.copy());
                GeoUtils.rotatePointAbout(pt, pt_temp1, 180.0);
                anchorPoints.add(pt_temp1.copy());
                screenPoints.get(3).set(pt);
                double dRatio = 0.09;
                p_bspline.pointAtLength(dRigid1 + dRatio * dLenTotal, d_t, pt, pt_tan1);
                pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                double dAngle1 = 0.0;
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(pt_tan1.coords[0], 0.0))
                {
                    dAngle1 = -90.0;
                }
                else
                {
                    dAngle1 = 90.0;
                }
                GeoUtils.rotatePointAbout(pt, pt_temp1, dAngle1);
                anchors[1] = pt_temp1.copy();
                sizes[1] = dDist * 2.0;
                angles[1] = 180.0 - GeoUtils.arcAngle(new Point2D(0.0f, 0.0f),
                        new Point2D(10.0f, 0.0f), pt_tan1);
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[1] += 180.0;
                }
                p_bspline.pointAtLength(dRigid2 - dRatio * dLenTotal, d_t, pt, pt_tan1);
                pt_temp1 = Point2D.plus(pt,
                        Point2D.multiply(pt_tan1, dDist / GeoUtils.distance(pt_tan1, new Point2D(0.0f, 0.0f))));
                GeoUtils.rotatePointAbout(pt, pt_temp1, dAngle1);
                anchors[2] = pt_temp1.copy();
                sizes[2] = dDist * 2.0;
                angles[2] = 180.0 - GeoUtils.arcAngle(new Point2D(0.0f, 0.0f),
                        new Point2D(10.0f, 0.0f), pt_tan1);
                if ((symbolId == 47551) || (symbolId == 47552))
                {
                    angles[2] += 180.0;
                }
            }
        }
        else if ((symbolId == 33200) || // 双尖箭头
                (symbolId == 33201) ||  //镂空双尖箭头
                (symbolId == 33202) ||  // 不规则双尖箭头
                (symbolId == 33206) ||  //多重双尖箭头
                (symbolId == combineId(3010102, 2013000000)) ||
                (symbolId == combineId(3010103, 2013000000)) ||
                (symbolId == combineId(3010104, 2013000000)) ||
                (symbolId == combineId(3010105, 2013000000)))
        {
            // Two equal windows spaced about the middle, as in acceptValues.
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double dCurveLen = pBspLine.getLength(-1);
                double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
                double dLineLen = getLength();
                double dCtrlLen = 0.0;
                values.set(0, dLineLen);
                if (getMode() == 0)
                {
                    values.set(1, 0.165981);
                    values.set(2, 0.294238);
                    values.set(3, 0.01);
                    dSubSymbolSize[0] = dLineLen * values.get(1);
                    if (clampSubSymbolSize(dSubSymbolSize))
                    {
                        values.set(1, dSubSymbolSize[0] / dLineLen);
                    }
                }
                dCtrlLen = dLineLen * values.get(1);
                double[] dScales = new double[2];
                dScales[0] = (1.0 - values.get(2)) / 2.0 - dCtrlLen / 2.0 / dCurveLen;
                dScales[1] = values.get(2) + dScales[0];
                double[] t = new double[2];
                int[] i_bezier_index = new int[1];
                Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                for (int n = 0; n < 2; n++)
                {
                    dScales[n] = Math.min(1.0, dScales[n]);
                    dScales[n] = Math.max(0.0, dScales[n]);
                    double[] tParam = new double[]{0.0};
                    // i_bezier_index is reused for both windows; each pass reads it right after
                    // pointAtScale fills it.
                    ptBsplineT[0] = pBspLine.pointAtScale(dScales[n], i_bezier_index, tParam, true);
                    t[0] = tParam[0];
                    t[0] += i_bezier_index[0];
                    ptBsplineT[1] = pBspLine.pointAfterDistance(t[0], tParam, dCtrlLen);
                    t[1] = tParam[0];
                    pBspLine.addInterval(t[0], t[1]);
                    screenPoints.get(0).set(ptBsplineT[1]);
                    Point2D ptCenter = GeoUtils.midpoint(ptBsplineT[0], ptBsplineT[1]);
                    GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(0), 270.0);
                    anchors[n] = GeoUtils.midpoint(ptBsplineT[1], ptBsplineT[0]);
                    angles[n] = GeoUtils.arcAngle(ptBsplineT[0],
                            new Point2D(ptBsplineT[0].coords[0] + 10.0, ptBsplineT[0].coords[1]), ptBsplineT[1]);
                    angles[n] = 180.0 - angles[n];
                    if (33202 == symbolId)
                    {
                        if (n == 0)
                        {
                            if (ptBsplineT[1].coords[0] > ptBsplineT[0].coords[0])
                            {
                                levels[n] += 2;
                            }
                        }
                        else
                        {
                            levels[n] = levels[0];
                        }
                    }
                }
                offsets[0] = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                offsets[1] = offsets[0];
            }
        }
        else if ((symbolId == 33101) || (symbolId == combineId(3010106, 2013000000)))
        {
            // Two squares at the spacing fractions, built from √2-scaled corners.
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double[] dSubSymbolSize = new double[]{0.0};					//各种子符号的大小
                double dLineLen = getLength();
                double dCtrlLen = 0.0;
                values.set(0, dLineLen);
                if (getMode() == 0)
                {
                    values.set(1, 0.041783);
                    values.set(2, 0.243732);
                    values.set(3, 0.01);
                    dSubSymbolSize[0] = dLineLen * values.get(1);
                    if (clampSubSymbolSize(dSubSymbolSize))
                    {
                        values.set(1, dSubSymbolSize[0] / dLineLen);
                    }
                }
                dCtrlLen = dLineLen * values.get(1) * 2.0;
                double[] dScales = new double[2];
                dScales[0] = (1.0 - values.get(2)) / 2.0;
                dScales[1] = values.get(2) + dScales[0];
                anchorPoints.clear();
                for (int n = 0; n < 2; n++)
                {
                    double[] t = new double[2];
                    int[] i_bezier_index = new int[1];
                    Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                    double[] tParam = new double[]{0.0};
                    dScales[n] = Math.min(1.0, dScales[n]);
                    ptBsplineT[0] = pBspLine.pointAtScale(dScales[n], i_bezier_index, tParam, true);
                    t[0] = tParam[0];
                    t[0] += i_bezier_index[0];
                    ptBsplineT[1] = pBspLine.pointAfterDistance(t[0], tParam, dCtrlLen / 2.0);
                    t[1] = tParam[0];
                    //以曲线上的点为中心生成正方形的四个顶点
                    ptBsplineT[1] = Point2D.plus(ptBsplineT[0],
                            Point2D.multiply(Point2D.minus(ptBsplineT[1], ptBsplineT[0]), Math.sqrt(2.0)));
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 45.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 90.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 90.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    GeoUtils.rotatePointAbout(ptBsplineT[0], ptBsplineT[1], 90.0);
                    anchorPoints.add(ptBsplineT[1].copy());
                    // After the second square, handle 0 is the midpoint of its first two corners,
                    // the middle of one side.
                    if (n == 1)
                    {
                        screenPoints.get(0).set(GeoUtils.midpoint(anchorPoints.get(4), anchorPoints.get(5)));
                    }
                }
            }
        }
        else if ((symbolId == 33100) || (combineId(3010101, 2013000000) == symbolId))
        {
            // Two circles offset from the curve, radius capped at 1.708 × size × unitScale in mode
            // 0.
            double INIT_RADIUS = 1.708;
            if (getPointCount() >= 2)
            {
                curveBuilder.clearPoints();
                for (int i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.validate();
                BezierPolyline pBspLine = curveBuilder.getSpline();
                double dRadiusCircle = 0.0;
                double dLineLen = getLength();
                double dCtrlLen = 0.0;
                values.set(0, dLineLen);
                if (getMode() == 0)
                {
                    values.set(1, 0.039902);
                    values.set(2, 0.247391);
                    values.set(3, 0.01);
                    dRadiusCircle = dLineLen * values.get(1);
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dRadiusCircle,
                            INIT_RADIUS * drawAttr.size * drawAttr.unitScale))
                    {
                        values.set(1, INIT_RADIUS * drawAttr.size * drawAttr.unitScale / dLineLen);
                    }
                }
                dCtrlLen = dLineLen * values.get(1);
                double[] dScales = new double[2];
                dScales[0] = (1.0 - values.get(2)) / 2.0;
                dScales[1] = values.get(2) + dScales[0];
                anchorPoints.clear();
                for (int n = 0; n < 2; n++)
                {
                    double[] t = new double[]{0.0};
                    int[] i_bezier_index = new int[1];
                    Point2D[] ptBsplineT = new Point2D[] { new Point2D(), new Point2D() };
                    dScales[n] = Math.min(1.0, dScales[n]);
                    ptBsplineT[0] = pBspLine.pointAtScale(dScales[n], i_bezier_index, t, true);
                    pBspLine.pointAt(i_bezier_index[0] + t[0] + GeoConstants.STEP, ptBsplineT[1]);
                    double dDist = GeoUtils.distance(ptBsplineT[0], ptBsplineT[1]);
                    // A zero step makes the direction undefined, so the helpers are validated and
                    // the method returns false.
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist, 0.0))
                    {
                        arrowMarker.validate();
                        areaSymbol.validate();
                        return false;
                    }
                    Point2D ptTmp = Point2D.plus(ptBsplineT[0],
                            Point2D.multiply(Point2D.minus(ptBsplineT[1], ptBsplineT[0]), dCtrlLen / dDist));
                    if (points.get(getPointCount() - 1).coords[0] > points.get(0).coords[0])
                    {
                        GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, 90.0);
                    }
                    else
                    {
                        GeoUtils.rotatePointAbout(ptBsplineT[0], ptTmp, 270.0);
                    }
                    anchorPoints.add(ptTmp.copy());
                    anchorPoints.add(ptBsplineT[0].copy());
                    screenPoints.get(0).set(ptTmp.copy());
                }
            }
        }
        else if ((symbolId == 35302))          // 双条带控制曲线圆弧吸入
        {
            // Per-segment ticks and inset handles, as in acceptValues.
            if (getPointCount() >= 2)
            {
                leftPoints.clear();
                double dLenHead = getLength();
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenHead, 0.0f))
                {
                    return false;
                }
                for (int i = 0; i < getPointCount()-1; ++i)
                {
                    Point2D ptCenter = GeoUtils.midpoint(points.get(i), points.get(i + 1));
                    Point2D ptCtrl = Point2D.plus(ptCenter, Point2D.multiply(
                            Point2D.minus(ptCenter, points.get(i)), values.get(0) * 2.0) );
                    GeoUtils.rotatePointAbout(ptCenter, ptCtrl, 90.0);
                    leftPoints.add(ptCenter.copy());
                    leftPoints.add(ptCtrl.copy());
                }                         
                screenPoints.get(0).set(leftPoints.get(1));
                screenPoints.get(1).set(Point2D.plus(points.get(0), Point2D.multiply(
                        Point2D.minus(points.get(1), points.get(0)), values.get(1))));
            }      
        }
        else if ((symbolId == 35301))          // 单条带控制曲线圆弧吸入
        {
            // Same ticks as acceptValues, with mode 0 caps and a side flag.
            if (getPointCount() >= 2)
            {
                leftPoints.clear();
                double dLenHead = getLength();
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenHead, 0.0f))
                {
                    return false;
                }
                double dInterval = dLenHead * values.get(0);
                Point2D[] ptCtrlPoint = new Point2D[] {new Point2D(), new Point2D()};
                double dCtrlLen = dLenHead * values.get(1);
                // values[2] equal to 0 flips the apex to the other side by negating the length.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 0.0f))
                {
                    dCtrlLen *= -1;
                }                    
                // Mode 0 caps the interval at 8 and the apex length at 4, times size × unitScale,
                // writing the ratios back; a negative apex length is never larger than the cap, so
                // it stays as is.
                if (getMode() == 0)
                {
                    double dDefaultInterval = 8;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dInterval, dDefaultInterval * drawAttr.unitScale*drawAttr.size))//开始绘制时,控制最大的尺寸
                    {
                        dInterval = dDefaultInterval * drawAttr.unitScale*drawAttr.size;
                        values.set(0, dInterval / dLenHead);
                    }
                    double dDefaultLen = 4.0;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlLen, dDefaultLen * drawAttr.unitScale*drawAttr.size))//开始绘制时,控制最大的尺寸
                    {
                        dCtrlLen = dDefaultLen * drawAttr.unitScale*drawAttr.size;
                        values.set(1, dCtrlLen / dLenHead);
                    }
                }                    
                boolean bFirst = true;
                Point2D[] ptPoint = new Point2D[] {new Point2D(), new Point2D(), new Point2D()};
                Point2D ptHead = new Point2D();
                Point2D ptRear = new Point2D();
                int n = 0;
                while (n < getPointCount() - 1)
                {
                    getPoint(ptHead, n);
                    ++n;
                    getPoint(ptRear, n);
                    double dDist = GeoUtils.distance(ptHead, ptRear);
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist * dInterval, 0.0f))
                    {
                        return false;
                    }
                    double dWH = 3.0;
                    // Here the tick half-span is |ctrl| / 3. Example: segment 100, interval 20 and
                    // ctrl 6 give (100 - 2) / 20 = 4.9, so four ticks.
                    int iSymbolNum = (int)((dDist - Math.abs(dCtrlLen / dWH)) / dInterval);
                    for (int i=0; i<iSymbolNum; ++i)
                    {
                        double dScale = ((i + 1) * dInterval - Math.abs(dCtrlLen / dWH)) / dDist;
                        ptPoint[0] = Point2D.plus(ptHead, Point2D.multiply(
                                Point2D.minus(ptRear, ptHead), dScale));
                        dScale = ((i + 1) * dInterval + Math.abs(dCtrlLen / dWH)) / dDist;
                        ptPoint[1] = Point2D.plus(ptHead, Point2D.multiply(
                                Point2D.minus(ptRear, ptHead), dScale));
                        Point2D ptCenter = GeoUtils.midpoint(ptPoint[0], ptPoint[1]);
                        double dDistTmp = GeoUtils.distance(ptCenter, ptPoint[0]);
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDistTmp, 0.0f))
                        {
                            return false;
                        }
                        ptPoint[2] = Point2D.plus(ptCenter, Point2D.multiply(
                                Point2D.minus(ptPoint[0], ptCenter), dCtrlLen / dDistTmp));
                        GeoUtils.rotatePointAbout(ptCenter, ptPoint[2], 90.0);
                        for (int l = 0; l < 3; l++)
                        {
                            leftPoints.add(ptPoint[l].copy());
                        }
                        if (bFirst)//记录下显示及调整控制点的位置
                        {
                            ptCtrlPoint[0] = ptCenter.copy();
                            ptCtrlPoint[1] = ptPoint[2].copy();
                            bFirst = false;
                        }                            
                    }               
                    screenPoints.get(0).set(ptCtrlPoint[0]);
                    screenPoints.get(1).set(ptCtrlPoint[1]);                        
                }
            }               
        }            
        else if ((symbolId == 35300))          // 双条带尖点控制曲线
        {
            // Reversed-curve ticks as in acceptValues, plus the side flag from values[2].
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                int i = 0;
                for (i = getPointCount() - 1; i >= 0; --i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                
                areaSymbol.validate();
                leftPoints.clear();           
                Point2D ptBspLineT = new Point2D();
                areaSymbol.pointAt(values.get(0), ptBspLineT);
                double dInterval = GeoUtils.distance(ptBspLineT, points.get(getPointCount()-1));//反向绘制因此以终点算
                if (getMode() == 0)
                {
                    double dDefaultlen = 10.58;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dInterval, dDefaultlen*drawAttr.unitScale * drawAttr.size))
                    {
                        dInterval = dDefaultlen * drawAttr.unitScale*drawAttr.size;
                        for (double d_ctrlvalue = values.get(0); !GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_ctrlvalue, 0.0f); 
                                d_ctrlvalue -= 0.01)
                        {
                            areaSymbol.pointAt(d_ctrlvalue, ptBspLineT);
                            double dInterval_temp = GeoUtils.distance(ptBspLineT, points.get(getPointCount() - 1));
                            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dInterval_temp, dInterval))
                            {                                    
                                values.set(0, d_ctrlvalue);
                                break;
                            }
                        }
                    }
                }                    
                double dDistToPoint = 0.0f;
                Point2D[] ptVertex = new Point2D[] {new Point2D(), new Point2D()};
                double t = 0.0f;
                Point2D ptCtrlPoint1 = new Point2D();
                double dBSPLen = areaSymbol.getLength(-1);
                double dCtrlLen = dBSPLen * values.get(1);
                // values[2] equal to 0 negates the apex length, putting the apex on the other side
                // of the curve.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2), 0.0f))
                {
                    dCtrlLen *= -1;
                }                    
                
                if ((getMode() == 0)
                    && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dCtrlLen,0.0))
                {
                    double dDefaultlen = 5.3;
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dCtrlLen, 
                            dDefaultlen * drawAttr.unitScale*drawAttr.size))
                    {
                        dCtrlLen = dDefaultlen * drawAttr.unitScale*drawAttr.size;
                        values.set(1, dCtrlLen / dBSPLen);
                    }
                }                    
                boolean bFirst = true;
                Point2D[] ptPoint = new Point2D[] {new Point2D(), new Point2D(), new Point2D()};//第1，2点为点列线的位置，第三点为控制点位置
                i = 0;
                areaSymbol.pointAt(t, ptVertex[0]);
                
                while (t <= getPointCount() - 1)
                {
                    t += GeoConstants.STEP;
                    areaSymbol.pointAt(t, ptVertex[1]);
                    dDistToPoint += GeoUtils.distance(ptVertex[0], ptVertex[1]);
                    if (((int)dDistToPoint >= (int)(dInterval - Math.abs(dCtrlLen) / 4.0))&&(i == 0))
                    {
                        ptPoint[0] = ptVertex[1].copy();	//初始点
                        ++i;
                    }
                    else if (((int)dDistToPoint >= (int)(dInterval + Math.abs(dCtrlLen) / 4.0)))
                    {
                        ptPoint[1] = ptVertex[1].copy();        //结束点                            
                        Point2D ptCenter = GeoUtils.midpoint(ptPoint[0], ptPoint[1]);
                        double dDist = GeoUtils.distance(ptCenter, ptPoint[0]);               
                        if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDist,0.0f))
                        {
                            arrowMarker.validate();
                            areaSymbol.validate();
                            return false;
                        }                            
                        ptPoint[2] = Point2D.plus(ptCenter, Point2D.multiply(
                            Point2D.minus(ptPoint[0], ptCenter), dCtrlLen / dDist));
                        GeoUtils.rotatePointAbout(ptCenter, ptPoint[2], 270.0);                            
                        for (i = 0; i < 3; i++)
                        {
                            leftPoints.add(ptPoint[i].copy());
                        }
                        dDistToPoint = 0.0f;
                        i = 0;
                        if (bFirst)//记录下显示及调整控制点的位置
                        {
                            ptCtrlPoint1 = ptPoint[2].copy();
                            bFirst = false;
                        }                                                                
                    }
                    ptVertex[0] = ptVertex[1].copy();
                }                             
                screenPoints.get(0).set(ptBspLineT);
                screenPoints.get(1).set(ptCtrlPoint1);              
            }  
        }
        else if ((symbolId == 33300) ||
                   (combineId(3010200, 2013000000) == symbolId)||  //点线数列箭头的线型		
                   (combineId(6021401, 2013000000) == symbolId))   //点线数列箭头的线型
        {            
            // Same tick walk as acceptValues for the 33300 group, with validate on the helpers.
            if (getPointCount() >= 2)
            {
                areaSymbol.clearPoints();
                curveBuilder.clearPoints();
                int i = 0;
                for (i = getPointCount() - 1; i >= 0; --i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }
                areaSymbol.validate();
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.applyDrawAttr(getDrawAttr());
                // The last value goes to curveBuilder before its validate, and its handle is
                // copied back into the last screen point after.
                curveBuilder.setValue(values.get(getValueCount() - 1), 0);
                curveBuilder.validate();
                curveBuilder.setScreenPoint(screenPoints.get(getScreenPointCount() - 1), 0);
                leftPoints.clear();
                rightPoints.clear();
                double dPolylineLen = getLength();
                values.set(0, dPolylineLen);
                double dLinelen = 2.65;
                dLinelen *= drawAttr.size * drawAttr.unitScale;
                double dInterval = 5.3;
                dInterval *= drawAttr.size * drawAttr.unitScale;
                if ((getMode() == 0) && !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0))
                {
                    values.set(1, dLinelen / dPolylineLen);
                    values.set(2, dInterval / dPolylineLen);
                    values.set(3, 0.01);
                }
                else
                {
                    dLinelen = values.get(1) * dPolylineLen;
                    dInterval = values.get(2) * dPolylineLen;
                }
                Point2D[] ptVertex = new Point2D[] {new Point2D(), new Point2D()};
                double t = 0.0;
                int iLineCount = 0;
                double dDistToPoint = 0.0;
                areaSymbol.pointAt(t, ptVertex[0]);
                //沿曲线每隔一个间隔生成一条垂直短线
                while (t <= getPointCount() - 1)
                {
                    t += GeoConstants.STEP;
                    areaSymbol.pointAt(t, ptVertex[1]);
                    dDistToPoint += GeoUtils.distance(ptVertex[0], ptVertex[1]);
                    if (iLineCount == 0)
                    {
                        if ((int)dDistToPoint >= (int)dInterval)
                        {
                            Point2D[] pt = new Point2D[] {new Point2D(), new Point2D()};
                            pt[0] = ptVertex[1].copy();
                            pt[0].coords[0] += dLinelen;
                            pt[1] = pt[0].copy();
                            double dAngle = GeoUtils.arcAngle(ptVertex[1], ptVertex[0], pt[0]);
                            GeoUtils.rotatePointAbout(ptVertex[1], pt[0], dAngle - 90.0);
                            GeoUtils.rotatePointAbout(ptVertex[1], pt[1], dAngle + 90.0);
                            leftPoints.add(pt[0].copy());
                            rightPoints.add(pt[1].copy());
                            dDistToPoint = 0.0;
                            screenPoints.get(0).set(pt[1]);
                            ++iLineCount;
                        }
                    }
                    else if ((int)dDistToPoint >= (int)dInterval)
                    {
                        Point2D[] pt = new Point2D[] {new Point2D(), new Point2D()};
                        pt[0] = ptVertex[1].copy();
                        pt[0].coords[0] += dLinelen;
                        pt[1] = pt[0].copy();
                        double dAngle = GeoUtils.arcAngle(ptVertex[1], ptVertex[0], pt[0]);
                        GeoUtils.rotatePointAbout(ptVertex[1], pt[0], dAngle - 90.0);
                        GeoUtils.rotatePointAbout(ptVertex[1], pt[1], dAngle + 90.0);
                        leftPoints.add(pt[0].copy());
                        rightPoints.add(pt[1].copy());
                        dDistToPoint = 0.0;
                        if (++iLineCount == 2)
                        {
                            screenPoints.get(1).set(ptVertex[1]);
                        }
                    }
                    ptVertex[0] = ptVertex[1].copy();
                }
            }
        }
        else if (33601 == symbolId)  // 控制曲线圆弧吸入
        {
            // Circle at the first point and a clipped start, as in acceptValues.
            if (getPointCount() >= getLineInfo().minPointCount)
            {
                curveBuilder.clearPoints();
                int i = 0;
                for (i = 0; i <= getPointCount() - 1; ++i)
                {
                    curveBuilder.insertPoint(points.get(i).copy(), -1);
                }  
                curveBuilder.applyDrawAttr(getDrawAttr());                
                curveBuilder.validate();
            }
            screenPoints.get(0).set(points.get(0)); 
            double dPolylineLen = getLength();
            if ((getMode() == 0) && //控制点
                !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0f))
            {
                double dRadius = dPolylineLen * values.get(0);
                double dDefaultlen = 2.65;
                dDefaultlen *= drawAttr.unitScale*drawAttr.size;
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dRadius, dDefaultlen))
                {
                    dRadius = dDefaultlen;
                    values.set(0, dRadius / dPolylineLen);
                }                    
                screenPoints.get(0).coords[1] -= dRadius;
            }
            else
                screenPoints.get(0).coords[1] -= dPolylineLen * values.get(0);
            // The interval covers the part of the first segment inside the circle, radius half of
            // length × values[0].
            if (getPointCount() > 1)//在前二点间设置切点
            {
                double dRadius = dPolylineLen * values.get(0) / 2.0;
                double[] d_t = new double[] { 0.0 };
                Point2D pt1 = new Point2D();
                Point2D pt2 = new Point2D();
                BezierPolyline p_bspline = curveBuilder.getSpline();
                p_bspline.pointOnSegment(0, dRadius, d_t, pt1, pt2);
                p_bspline.addInterval(0.0, d_t[0]);
            }
        }
        else if (35201 == symbolId)   // 用于控制曲线圆弧吸入,分段使用定长
        {
            // Discs around every vertex and clipped ranges around them, as in acceptValues.
            int iPointCount = getPointCount();
            if (iPointCount >= getLineInfo().minPointCount)
            {
                areaSymbol.clearPoints();
                int i=0;
                for (i = 0; i <= iPointCount - 1; ++i)
                {
                    areaSymbol.insertPoint(points.get(i).copy(), -1);
                }  
                areaSymbol.validate();
            }
            screenPoints.get(0).set(points.get(0));
            double dPolylineLen = getLength();
            if ((getMode() == 0) && //控制点
                !GT_GeoArithmetic.GM_DOUBLE_EQUAL(dPolylineLen, 0.0f))
            {
                double dDefaultlen = 5.3;
                dDefaultlen *= drawAttr.size*drawAttr.unitScale;
                values.set(0,dDefaultlen / dPolylineLen);
            }
            screenPoints.get(0).coords[1] -= dPolylineLen * values.get(0);                    
            if (iPointCount > 1)//在前二点间设置切点
            {
                double dRadius = dPolylineLen * values.get(0) / 2.0;
                double[] d_t = new double[] { 0.0 };
                Point2D pt1 = new Point2D();
                Point2D pt2 = new Point2D();
                areaSymbol.pointOnSegment(0, dRadius, d_t, pt1, pt2);
                areaSymbol.addInterval(0.0, d_t[0]);
                for (int i = 1; i < iPointCount- 1; ++i)//对每条间线段设置切点区域
                {
                    double[] d_t1 = new double[] { 0.0 };//获得右切点的参数值
                    areaSymbol.pointOnSegment(i - 1, areaSymbol.getSegmentLength(i - 1) - dRadius,
                      d_t1, pt1, pt2);
                    d_t1[0] += (i - 1);
                    double[] d_t2 = new double[] { 0.0 };//获得左切点的参数值
                    areaSymbol.pointOnSegment(i, dRadius, d_t2, pt1, pt2);
                    d_t2[0] += i;
                    areaSymbol.addInterval(d_t1[0], d_t2[0]);                                                                
                }
                //处理最后一点
                areaSymbol.pointOnSegment(iPointCount-2, 
                    areaSymbol.getSegmentLength(iPointCount-2) - dRadius, d_t,pt1,pt2);
                areaSymbol.addInterval(d_t[0] + iPointCount - 2.0, iPointCount - 1);
            }                           
        }
        // Every path that reaches here, matched or not, reapplies draw attributes and revalidates
        // areaSymbol, arrowMarker and curveBuilder's spline, so drawing sees geometry built with
        // current attributes.
        areaSymbol.applyDrawAttr(getDrawAttr());
        areaSymbol.validate();
        arrowMarker.applyDrawAttr(getDrawAttr());
        arrowMarker.validate();
        curveBuilder.getSpline().validate();
        return true;
    }
	
	/**
	 * Bounding rectangle of the symbol: the union of the bounds of its parts
	 * and of its points, chosen by symbol code.
	 */
	@Override
	public boolean computeBoundingBox(double[] min_x,double[] min_y,double[] max_x,double[] max_y)
	{
		// Unions the boxes of the parts each code draws with the point lists it fills; top is the
		// smaller y and bottom the larger. It reads only what the last rebuild stored and always
		// returns true.
		System.out.println("March GetBoundRect");
		
		// Running union of every contributing part. The out-arrays cannot hold it because each
		// part's computeBoundingBox overwrites them.
		BoundingBox cbbox=new BoundingBox();
		// Starts as an inverted box (min at +LARGE_VALUE, max at -LARGE_VALUE) so the first real
		// coordinate replaces both ends. If no branch matches, or every contributing list is empty
		// and every part is null, this inverted box is what gets returned.
		cbbox.left=cbbox.top=GeoConstants.LARGE_VALUE;
		cbbox.right=cbbox.bottom=-GeoConstants.LARGE_VALUE;
		
		// The out-arrays start inverted too; each part call below overwrites them before its
		// result is merged.
		min_x[0]=min_y[0]=GeoConstants.LARGE_VALUE;
		max_x[0]=max_y[0]=-GeoConstants.LARGE_VALUE;
		
		// Some codes are compared as plain numbers and some through combineId(..., 2013000000).
		// Both forms must be listed for a symbol to be matched either way.
		if (symbolId==34400
			||combineId(3010700,2013000000)==symbolId
			||symbolId==35000
			||combineId(3010803,2013000000)==symbolId)
		{
			// areaSymbol's box comes first, then the end markers and the marker segment ends.
			areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			int i=0;
			for(i=0;i<2;i++)
			{
				// A null slot means this code never created its markers and is skipped.
				if( cornerMarkers[i]!=null)
				{
					cornerMarkers[i].computeBoundingBox(min_x, min_y, max_x, max_y);
					cbbox.left=Math.min(min_x[0], cbbox.left);
					cbbox.top=Math.min(min_y[0], cbbox.top);
					cbbox.right=Math.max(max_x[0], cbbox.right);
					cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
				}
			}			
			// The marker segments stick out beyond the curve, so their ends must widen the box.
			for(i=0;i<anchorPoints.size();i++)
			{
				cbbox.left=Math.min(anchorPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(anchorPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(anchorPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(anchorPoints.get(i).coords[1], cbbox.bottom);
			}
			
		}
		else if (symbolId==combineId(8020402,2013000000))
		{
			// Both the area curve and the arrow curve can set the extent for this code.
			if (areaSymbol!=null) 
			{
				areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
				cbbox.left=Math.min(min_x[0], cbbox.left);
				cbbox.top=Math.min(min_y[0], cbbox.top);
				cbbox.right=Math.max(max_x[0], cbbox.right);
				cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			}
			if (arrowMarker!=null) 
			{
				arrowMarker.computeBoundingBox(min_x, min_y, max_x, max_y);
				
				cbbox.left=Math.min(min_x[0], cbbox.left);
				cbbox.top=Math.min(min_y[0], cbbox.top);
				cbbox.right=Math.max(max_x[0], cbbox.right);
				cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			}			
		}		
		else if (symbolId==34000
				|| combineId(3010500,2013000000)==symbolId
		   		|| symbolId==34100
				)
		{
			// These codes keep all their drawn geometry in anchorPoints, so those points alone
			// give the box.
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				
				cbbox.left=Math.min(anchorPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(anchorPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(anchorPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(anchorPoints.get(i).coords[1], cbbox.bottom);
			}
		}
		else if (symbolId==25000
			|| symbolId==25001
			|| combineId(2152601,2013000000)==symbolId
			|| combineId(2152602,2013000000)==symbolId
			)
		{
			// The radar codes draw only areaSymbol.
			areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
		}
		else if (symbolId==combineId(3010301,2013000000)
			|| symbolId==combineId(3010302,2013000000)
			|| symbolId==combineId(3010303,2013000000)
			|| symbolId==combineId(3010304,2013000000)
			|| symbolId==combineId(8020401,2013000000)
			|| symbolId==combineId(8020400,2013000000)
			|| symbolId==combineId(8020600,2013000000)
			)
		{
			areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
		}		
		else if (symbolId==33700
			||symbolId==combineId(3010300,2013000000)
			||symbolId==33702
			||symbolId==33704
			||symbolId==33706
			||symbolId==42500
			)
		{
			// The area curve plus the end handle segments in anchorPoints.
			areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				cbbox.left=Math.min(anchorPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(anchorPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(anchorPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(anchorPoints.get(i).coords[1], cbbox.bottom);
			}			
		}
		else if (symbolId==33102
		 ||symbolId==33103
		 ||symbolId==combineId(3010107,2013000000)
		 ||symbolId==combineId(3010108,2013000000)
		 ||symbolId==combineId(3010203,2013000000)
		 ||symbolId==combineId(3010204,2013000000)
		 ||symbolId==combineId(3010201,2013000000)
		 ||symbolId==33113
		 ||symbolId==33301
		 ||symbolId==39801
		 ||symbolId==39802
		 ||symbolId==33400
		 ||symbolId==combineId(3010202,2013000000)
		 ||symbolId==33500
		 ||symbolId==33501
		 ||symbolId==34300
		 ||combineId(3010600,2013000000)==symbolId
		 ||symbolId==34301
		 ||symbolId==34302
		 ||symbolId==45500
		 ||combineId(5020100,2013000000)==symbolId
		 ||symbolId==46001
		 
		 ||symbolId==47550
		 ||symbolId==47551
		 ||symbolId==47552

		 ||symbolId==47400
		 ||combineId(5021600,2013000000)==symbolId
		 ||symbolId==47401
		 ||combineId(5021601,2013000000)==symbolId
		 ||symbolId==47402
		 ||combineId(5021602,2013000000)==symbolId
		 )
		{			
			// curveBuilder's box plus anchorPoints, which hold tick ends for the 47550 family and
			// corner or circle points for others.
			curveBuilder.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				cbbox.left=Math.min(anchorPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(anchorPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(anchorPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(anchorPoints.get(i).coords[1], cbbox.bottom);
			}			
		}
		else if (symbolId==33200
				|| symbolId==33201
				|| symbolId==33202
				|| symbolId==33206
				|| symbolId==combineId(3010102,2013000000)
				|| symbolId==combineId(3010103,2013000000)
				|| symbolId==combineId(3010104,2013000000)
				|| symbolId==combineId(3010105,2013000000)
		)
		{
			// The window codes draw only through curveBuilder.
			curveBuilder.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			
		}
		else if (symbolId==33101
			||symbolId==combineId(3010106,2013000000)
			)
		{
			curveBuilder.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				cbbox.left=Math.min(anchorPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(anchorPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(anchorPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(anchorPoints.get(i).coords[1], cbbox.bottom);
			}			
		}
		else if (symbolId==33100
			||combineId(3010101,2013000000)==symbolId
			)		
		{
			// curveBuilder is tested for null here, then anchorPoints adds the circle centres.
			if(curveBuilder!=null){
				
				curveBuilder.computeBoundingBox(min_x, min_y, max_x, max_y);
				cbbox.left=Math.min(min_x[0], cbbox.left);
				cbbox.top=Math.min(min_y[0], cbbox.top);
				cbbox.right=Math.max(max_x[0], cbbox.right);
				cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			}
			int i=0;
			for (i=0;i<anchorPoints.size();i++) {
				
				cbbox.left=Math.min(anchorPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(anchorPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(anchorPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(anchorPoints.get(i).coords[1], cbbox.bottom);
			}			
		}
		else if (symbolId==35302
			|| symbolId==35301
			|| symbolId==35300
			|| symbolId==33300
			|| symbolId==combineId(3010200,2013000000)
			|| symbolId==combineId(6021401,2013000000)
			)
		{
			// 35301 and 35302 draw straight from the user points, so those replace a curve box.
			if (symbolId==35301 || symbolId==35302)
			{				
				int i;
				for(i=0;i<points.size();i++)
				{
					cbbox.left=Math.min(points.get(i).coords[0], cbbox.left);
					cbbox.top=Math.min(points.get(i).coords[1], cbbox.top);
					cbbox.right=Math.max(points.get(i).coords[0], cbbox.right);
					cbbox.bottom=Math.max(points.get(i).coords[1], cbbox.bottom);
				}
			}
			else {
				areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
				cbbox.left=Math.min(min_x[0], cbbox.left);
				cbbox.top=Math.min(min_y[0], cbbox.top);
				cbbox.right=Math.max(max_x[0], cbbox.right);
				cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			}			
			int i=0;
			// Tick points from leftPoints and rightPoints extend the box for all six codes.
			for (i=0;i<leftPoints.size();i++) {
				cbbox.left=Math.min(leftPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(leftPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(leftPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(leftPoints.get(i).coords[1], cbbox.bottom);
			}
			for (i=0;i<rightPoints.size();i++) {
				cbbox.left=Math.min(rightPoints.get(i).coords[0], cbbox.left);
				cbbox.top=Math.min(rightPoints.get(i).coords[1], cbbox.top);
				cbbox.right=Math.max(rightPoints.get(i).coords[0], cbbox.right);
				cbbox.bottom=Math.max(rightPoints.get(i).coords[1], cbbox.bottom);
			}					
			
		}
		else if (33601==symbolId)
		{			
			// Circle at the first point, radius taken as length × values[0].
			curveBuilder.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			// circle around the first point, radius scaled by the first value
			double d_radius=getLength()*values.get(0).doubleValue();
			cbbox.left=Math.min(points.get(0).coords[0]-d_radius, cbbox.left);
			cbbox.top=Math.min(points.get(0).coords[1]-d_radius, cbbox.top);
			cbbox.right=Math.max(points.get(0).coords[0]	+d_radius, cbbox.right);
			cbbox.bottom=Math.max(points.get(0).coords[1]+d_radius, cbbox.bottom);
		}
	    else if (35201==symbolId)
		{
			// The same radius around every vertex, matching the discs drawBody places at each
			// point.
			areaSymbol.computeBoundingBox(min_x, min_y, max_x, max_y);
			cbbox.left=Math.min(min_x[0], cbbox.left);
			cbbox.top=Math.min(min_y[0], cbbox.top);
			cbbox.right=Math.max(max_x[0], cbbox.right);
			cbbox.bottom=Math.max(max_y[0], cbbox.bottom);
			double d_radius=getLength()*values.get(0).doubleValue();
			int i=0;
			for(i=0;i<getPointCount();i++)
			{
				cbbox.left=Math.min(points.get(i).coords[0]-d_radius, cbbox.left);
				cbbox.top=Math.min(points.get(i).coords[1]-d_radius, cbbox.top);
				cbbox.right=Math.max(points.get(i).coords[0]	+d_radius, cbbox.right);
				cbbox.bottom=Math.max(points.get(i).coords[1]+d_radius, cbbox.bottom);
			}			
		}
		
		// The merged box goes back through the out-arrays, inverted if nothing contributed.
		min_x[0]=cbbox.left;
		min_y[0]=cbbox.top;
		
		max_x[0]=cbbox.right;
		max_y[0]=cbbox.bottom;
		
		return true;
	}

	/**
	 * Drag point at index.
	 * 
	 * @param x
	 *            New x-coord of the point
	 * @param y
	 *            New y-coord of the point
	 * @param iIndex
	 *            Index of the point to accept.
	 * @return Need for further respond the dragging
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex)
	{
		// Converts a drag of screen handle iIndex to (x, y) into values entries for the current
		// code. false rejects the drag; true accepts it or ignores it without change. Indices
		// outside screenPoints are ignored and return true.
		if (iIndex >= 0 && iIndex < getScreenPointCount())
		{
			Point2D ptCtrlNew = new Point2D(x, y);
			if (symbolId == 34400 || combineId(3010700, 2013000000) == symbolId
					|| symbolId == 35000 || combineId(3010803, 2013000000) == symbolId)
			{
				// Middle-window handle: the new ratio is the distance from the window's middle
				// sample over the polyline length, and a ratio above 1 is rejected.
				if (iIndex == 0)
				{
					double d_dist;
					d_dist = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						return false;
					double d_ctrl_dist;
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					if ((d_ctrl_dist / d_dist) > 1)
						return false;
					values.set(0, (d_ctrl_dist / d_dist));
				}
				return true;
			}
			else if (symbolId == 34100)
			{
				// rotate around the first point so that the first segment lies horizontally
				if (iIndex == 0)
				{
					Point2D ptRotatePoint1;
					ptRotatePoint1 = points.get(1).copy();
					Point2D ptTmp = points.get(0).copy();
					ptTmp.coords[0] += 10.0;
					double d_angle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);
					GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, d_angle);
					GeoUtils.rotatePointAbout(points.get(0), ptCtrlNew, d_angle);
					double d_point_dist;
					d_point_dist = (ptRotatePoint1.coords[0]) - (points.get(0).coords[0]);
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
						return true;
					// Half-height ratio is |dy| over the aligned distance and is kept only when 3
					// × ratio < 1. Example: distance 90 and dy 20 give 0.222, which is kept; dy 30
					// gives 0.333, which is ignored and still returns true.
					double d_tmp = Math.abs((ptCtrlNew.coords[1] - points.get(0).coords[1])) / d_point_dist;
					if ((d_tmp * 3) < 1)
						values.set(0, d_tmp);
				}
			}
			else if (symbolId == 34000 || combineId(3010500, 2013000000) == symbolId)
			{
				if (iIndex == 0)
				{
					Point2D ptRotatePoint1;
					ptRotatePoint1 = points.get(1).copy();
					Point2D ptTmp = points.get(0).copy();
					ptTmp.coords[0] += 10.0;
					double d_angle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);
					GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, d_angle);
					GeoUtils.rotatePointAbout(points.get(0), ptCtrlNew, d_angle);
					double d_point_dist;
					d_point_dist = ptRotatePoint1.coords[0] - points.get(0).coords[0];
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
						return true;
					// The same ratio with no upper bound.
					double d_tmp = Math.abs(ptCtrlNew.coords[1] - points.get(0).coords[1]);
					d_tmp = d_tmp / d_point_dist;
					values.set(0, d_tmp);
				}
				return true;
			}
			else if (symbolId == combineId(8020402, 2013000000))
			{
				// Handle size - 3 is the middle window, size - 2 the end width, and the rest are
				// tangent handles on the curves.
				double d_polylinelen = getLength();

				int i_ctrlpointcount = screenPoints.size();

				if (iIndex == (i_ctrlpointcount - 3))
				{
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					d_ctrl_dist = d_ctrl_dist / d_polylinelen;
					values.set(values.size() - 3, d_ctrl_dist);
				}
				else if (iIndex == (i_ctrlpointcount - 2))
				{
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_polylinelen) > 1.0)
						return false;
					d_ctrl_dist = d_ctrl_dist / (2.0 * d_polylinelen);
					values.set(values.size() - 2, d_ctrl_dist);
				}
				else
				{
					// Handle 0 belongs to point 0, and handles 2k - 1 and 2k to point k; an index
					// past the last point wraps to 0. The offsets go to values 2 × iIndex and 2 ×
					// iIndex + 1, the same four-per-curve layout validate restores from.
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, (x - points.get(i_ptindex).coords[0]) / d_polylinelen);
					values.set(2 * iIndex + 1, (y - points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					// The first handle and the last tangent handle, at size−4, have no partner, so
					// nothing else changes after their own offset is stored.
					if (iIndex == 0 || iIndex == i_ctrlpointcount - 4)
						return true;

					int i_index_other = 0;

					// Even handles pair with the one before and odd with the one after, so the two
					// handles meeting at point k move together.
					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 1;
					else if (iIndex == i_ctrlpointcount - 1)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					// keep the paired control point on the opposite side at its previous distance
					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					// The partner keeps its previous length d and goes on the line through the
					// point with the dragged handle's slope A = dx / dy. Of the two candidates,
					// the one at 180 degrees from the drag is kept, so the tangent stays smooth.
					// Example: offset (3, 4) and partner length 10 give (-6, -8).
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.0, values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = values.get(2 * iIndex).doubleValue()
								/ values.get(2 * iIndex + 1).doubleValue();

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen) + d_ctrlvalue_y
								* d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y1);
						double x2 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
								new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, (x1 - points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, (y1 - points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						// With a zero y offset, the partner is laid flat and its x offset becomes
						// its previous normalised length, on the side opposite the dragged handle.
						// Offsets 0.3 and 0.4 give a length of 0.5, because
						// multiplying by the line length and dividing by it again cancel out.
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(2 * iIndex).doubleValue(), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									-Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == combineId(3010301, 2013000000)
					|| symbolId == combineId(3010302, 2013000000)
					|| symbolId == combineId(3010303, 2013000000) || symbolId == combineId(3010304, 2013000000)
					|| symbolId == combineId(8020401, 2013000000)
					|| symbolId == combineId(8020400, 2013000000)
					|| symbolId == combineId(8020600, 2013000000))
			{
				// Handle size - 2 is the middle window and size - 1 the end width; size - 3 is the
				// last tangent handle and has no partner.
				double d_polylinelen = getLength();

				int i_ctrlpointcount = screenPoints.size();

				if (iIndex == (i_ctrlpointcount - 2))
				{
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					d_ctrl_dist = d_ctrl_dist / d_polylinelen;
					values.set(values.size() - 2, d_ctrl_dist);
				}
				else if (iIndex == (i_ctrlpointcount - 1))
				{
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_polylinelen) > 1.0)
						return false;
					d_ctrl_dist = d_ctrl_dist / (2.0 * d_polylinelen);
					values.set(values.size() - 1, d_ctrl_dist);
				}
				else
				{
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, (x - points.get(i_ptindex).coords[0])
							/ d_polylinelen);
					values.set(2 * iIndex + 1, (y - points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					if (iIndex == 0 || iIndex == i_ctrlpointcount - 3)
						return true;

					int i_index_other = 0;

					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 1;
					else if (iIndex == i_ctrlpointcount - 1)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					if (!GT_GeoArithmetic
							.GM_DOUBLE_EQUAL(0.0, values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = values.get(2 * iIndex).doubleValue()
								/ values.get(2 * iIndex + 1).doubleValue();

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
								+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y1);
						double x2 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex),
								ptCtrlNew, new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, (x1 - points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, (y1 - points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(2 * iIndex)
								.doubleValue(), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									-Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == 25000
					|| symbolId == 25001
					|| symbolId == combineId(2152601, 2013000000)
					|| symbolId == combineId(2152602, 2013000000))
			{
				// Last handle is the middle window; size - 2 is the last tangent handle.
				double d_polylinelen = getLength();

				int i_ctrlpointcount = screenPoints.size();

				if (iIndex == (i_ctrlpointcount - 1))
				{
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					d_ctrl_dist = d_ctrl_dist / d_polylinelen;
					values.set(values.size() - 1, d_ctrl_dist);
				}
				else
				{
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, (x - points.get(i_ptindex).coords[0]) / d_polylinelen);
					values.set(2 * iIndex + 1, (y - points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					if (iIndex == 0 || iIndex == screenPoints.size() - 2)
						return true;

					int i_index_other = 0;

					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 1;
					else if (iIndex == i_ctrlpointcount - 1)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.0, values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = values.get(2 * iIndex).doubleValue()
								/ values.get(2 * iIndex + 1).doubleValue();

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen) + d_ctrlvalue_y
								* d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y1);
						double x2 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
								new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, (x1 - points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, (y1 - points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(2 * iIndex).doubleValue(), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									-Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == 33700
					|| symbolId == combineId(3010300, 2013000000))
			{
				double d_polylinelen = getLength();
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
					return false;

				// The value count locates the end width value below. The first and the last
				// tangent handle have no partner.
				int i_ctrlpointcount = values.size();

				// The last screen handle sets the half end width: distance from the first point
				// over twice the length, rejected above the full length.
				if (iIndex == getScreenPointCount() - 1)
				{
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_polylinelen) > 1.0)
						return false;
					d_ctrl_dist = d_ctrl_dist / (2.0 * d_polylinelen);
					values.set(i_ctrlpointcount - 1, d_ctrl_dist);
				}
				else
				{
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, (x - points.get(i_ptindex).coords[0]) / d_polylinelen);
					values.set(2 * iIndex + 1, (y - points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					if (iIndex == 0 || iIndex == getScreenPointCount() - 2)
						return true;

					int i_index_other = 0;

					// This pairing uses the value count, but as in the other families, even
					// handles pair with the one before and odd with the one after.
					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 2;
					else if (iIndex == i_ctrlpointcount - 2)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.0, values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = values.get(2 * iIndex).doubleValue()
								/ values.get(2 * iIndex + 1).doubleValue();

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen) + d_ctrlvalue_y
								* d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y1);
						double x2 = points.get(i_ptindex).coords[0] - A
								* (points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
								new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, (x1 - points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, (y1 - points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(2 * iIndex).doubleValue(), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									-Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == 33702 || symbolId == 33704 || symbolId == 33706
					|| symbolId == 42500)
			{
				// Handle 0 is the middle window ratio from anchors2[0]; handle 1 the end ratio
				// from the first point, rejected above 1.
				if (iIndex == 0)
				{
					double d_dist;
					d_dist = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						return false;

					double d_ctrl_dist;
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, this.anchors2[0]);

					values.set(0, (d_ctrl_dist / d_dist));

				}
				else if (iIndex == 1)
				{
					double d_dist;
					d_dist = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						return false;

					double d_ctrl_dist;
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_dist) > 1)
						return false;
					values.set(1, (d_ctrl_dist / d_dist));

				}
			}
			else if (symbolId == 33102
					|| symbolId == 33103
					|| symbolId == combineId(3010107, 2013000000)
					|| symbolId == combineId(3010108, 2013000000)
					|| symbolId == combineId(3010203, 2013000000)
					|| symbolId == combineId(3010204, 2013000000)
					|| symbolId == combineId(3010201, 2013000000)
					|| symbolId == 33113 || symbolId == 33301
					|| symbolId == 39801
					|| symbolId == 39802
					|| symbolId == 33400 || symbolId == combineId(3010202, 2013000000)
					|| symbolId == 33500
					|| symbolId == 33501 || symbolId == 34300
					|| combineId(3010600, 2013000000) == symbolId || symbolId == 34301
					|| symbolId == 34302 || symbolId == 45500
					|| combineId(5020100, 2013000000) == symbolId
					|| symbolId == 46001)
			{
				// The centred-window codes store twice the distance from the symbol anchor over
				// the line length in values[1]. Example: distance 20 on length 200 gives 0.2.
				if (iIndex == 0)
				{
					if (symbolId != 45500
						&& symbolId != 46001
						&& symbolId != 47401
						&& symbolId != 47402
						&& combineId(5020100, 2013000000) != symbolId
						&& combineId(5021601, 2013000000) != symbolId
						&& combineId(5021602, 2013000000) != symbolId)
					{
						double d_LineLen;
						d_LineLen = getLength();
						if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
							return false;
						double d_ctrl_dist;
						d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[0]);

						values.set(1, d_ctrl_dist * 2 / d_LineLen);
					}
					else
					{
						// The range codes project the drag onto the curve: the length to the
						// nearest point over the curve length becomes the end fraction, and the
						// start follows so that the width is kept.
						double[] d_t_min = { GeoConstants.LARGE_VALUE };
						double[] d_dist_min = { GeoConstants.LARGE_VALUE };
						curveBuilder.getSpline().nearestPoint(ptCtrlNew, d_t_min, d_dist_min);
						double d_curve_len = curveBuilder.getSpline().getLength(-1);
						if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len, 0.0))
							return false;
						double d_dist_ctrl = curveBuilder.getSpline().getLengthAt(d_t_min[0]);

						values.set(4, d_dist_ctrl / d_curve_len);
						values.set(3, (values.get(4).doubleValue() - values.get(2).doubleValue()));
					}
				}
				else if (iIndex == 1)
				{
					if (symbolId == 45500
						|| symbolId == 46001
						|| symbolId == 47401
						|| symbolId == 47402
						|| combineId(5020100, 2013000000) == symbolId
						|| combineId(5021601, 2013000000) == symbolId
						|| combineId(5021602, 2013000000) == symbolId)
					{
						// widen the range symmetrically around its centre
						double d_curve_len = curveBuilder.getSpline().getLength(-1);
						double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[0]);

						values.set(1, d_ctrl_dist * 2 / d_curve_len);

						// Example: new width 0.2, old width 0.11, start 0.3 and end 0.41 give
						// 0.255 and 0.455, still centred on 0.355.
						values.set(3,	values.get(3).doubleValue()	- (values.get(1).doubleValue() - values.get(2).doubleValue())	/ 2);
						values.set(4,values.get(4).doubleValue()+ (values.get(1).doubleValue() - values.get(2).doubleValue())	/ 2);
						values.set(2, values.get(1));
					}
				}
			}
			else if (symbolId == 47550
					|| symbolId == 47551
					|| symbolId == 47552)
			{
				if (getPointCount() < 2)
				{
					return false;
				}

				if (curveBuilder == null)
					return false;

				// Every handle here is measured on curveBuilder's spline from the last rebuild, so
				// a rebuild must have run first.
				BezierPolyline p_bspline = curveBuilder.getSpline();
				double d_polylinelen = p_bspline.getPolylineLength(-1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					return false;
				}
				double d_curvelen = p_bspline.getLength(-1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_curvelen, 0))
				{
					return false;
				}

				Point2D pt_ctrl = new Point2D(x, y);

				if (iIndex == 0)
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						// The dragged point is projected onto the segment. A foot point that
						// pointSegmentPosition does not report as 0 rejects the drag.
						GeoUtils.pointLineDistance(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentPosition(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						// Moving the ship keeps its width. Example: width 0.2 and a foot point at
						// 0.5 of the segment give a start of 0.3, and a start at or below 0 is
						// rejected.
						double d_offset = values.get(3).doubleValue() - values.get(2).doubleValue();
						double d_value2 = GeoUtils.distance(pt_vertical, points.get(0))
								/ GeoUtils.distance(points.get(0), points.get(1));
						double d_value1 = d_value2 - d_offset;
						if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_value1, 0))
						{
							return false;
						}

						values.set(2, d_value1);
						values.set(3, d_value2);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						// Projections that land before parameter 0.01 or beyond the curve end are
						// rejected.
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t[0], getPointCount() - 1)
								|| GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t[0], 0.01))
						{
							return false;
						}
						// The end fraction follows the projection, the start is the end length
						// minus the width length, and a start below 0.01 is rejected.
						double d_offset = (values.get(4).doubleValue() - values.get(3).doubleValue())
								* d_curvelen;
						double d_len = p_bspline.lengthUpTo(d_t[0]);
						double d_value2 = d_len / d_curvelen;
						d_len -= d_offset;
						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len, 0.01))
						{
							return false;
						}
						Point2D pt1 = new Point2D();
						Point2D pt2 = new Point2D();
						p_bspline.pointAtLength(d_len, d_t, pt1, pt2);
						double d_value1 = d_len / d_curvelen;

						values.set(3, d_value1);
						values.set(4, d_value2);
					}
				}
				else if (iIndex == 1)
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						double d_dist = GeoUtils.pointLineDistance(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentPosition(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						double d_value1 = values.get(2).doubleValue();
						// The end is set to the start plus the distance returned by pointLineDistance,
						// as a fraction of the polyline length. It is capped at 0.98.
						double d_value2 = d_value1 + d_dist / d_polylinelen;
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_value2, 0.98))
						{
							return false;
						}
						values.set(2, d_value1);
						values.set(3, d_value2);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						// The end moves to the start plus the drag's distance from the curve,
						// rejected when it passes the curve length.
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						double d_len = values.get(3).doubleValue() * d_curvelen;
						d_len += d_dist[0];
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len, d_curvelen))
						{
							return false;
						}
						values.set(4, d_len / d_curvelen);
					}
				}
				else if (iIndex == 2) // arrow 1
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						GeoUtils.pointLineDistance(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentPosition(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						double d_value = GeoUtils.distance(pt_vertical, points.get(0))
								/ GeoUtils.distance(points.get(0), points.get(1));

						// Two points store the first tick at values[4]; longer lines store it at
						// values[5], matching validate's two layouts.
						values.set(4, d_value);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t[0], getPointCount() - 1)
								|| GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t[0], 0.01))
						{
							return false;
						}
						double d_len = p_bspline.lengthUpTo(d_t[0]);

						double d_value = d_len / d_curvelen;

						values.set(5, d_value);
					}
				}
				else if (iIndex == 3) // arrow 2
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						GeoUtils.pointLineDistance(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentPosition(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						double d_value = GeoUtils.distance(pt_vertical, points.get(0))
								/ GeoUtils.distance(points.get(0), points.get(1));

						// The second tick goes to values[5] for two points and values[6] for
						// longer lines.
						values.set(5, d_value);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t[0], getPointCount() - 1)
								|| GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t[0], 0.01))
						{
							return false;
						}
						double d_len = p_bspline.lengthUpTo(d_t[0]);

						double d_value = d_len / d_curvelen;

						values.set(6, d_value);
					}
				}

				return true;
			}
			else if (symbolId == 47401 || symbolId == 47402
					|| combineId(5021601, 2013000000) == symbolId
					|| combineId(5021602, 2013000000) == symbolId)
			{
				int i_pointcount = getPointCount();
				if (i_pointcount < 2)
					return false;
				int i;
				double d_polylinelen = 0;
				for (i = 0; i < i_pointcount - 1; i++)
				{
					d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));
				}

				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					return false;
				}

				// values[0] is refreshed with the summed polyline length before any ratio divides
				// by it.
				values.set(0, d_polylinelen);

				if (iIndex == 0)
				{
					double d_dist;
					d_dist = GeoUtils.distance(points.get(0), ptCtrlNew);
					// Drags closer than 0.1 to the first point are rejected, keeping the ship
					// height positive.
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
					{
						return false;
					}
					values.set(2, d_dist / d_polylinelen);
				}
				else if (iIndex == 1)
				{
					// distance from the point halfway along the curve
					Point2D pt_center = new Point2D();
					double[] d_t = new double[1];
					d_t[0] = 0;

					Point2D pt_tan = new Point2D();
					// The marker handle is measured from the curve point at half the polyline
					// length, the same point validate anchors the marker to.
					curveBuilder.getSpline().pointAtLength(d_polylinelen / 2.0, d_t, pt_center, pt_tan);
					double d_dist;
					d_dist = GeoUtils.distance(pt_center, ptCtrlNew);
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
					{
						return false;
					}
					values.set(1, d_dist / d_polylinelen);
				}
				return true;
			}
			else if (symbolId == 47400
			|| combineId(5021600, 2013000000) == symbolId)
			{
				int i_pointcount = getPointCount();
				if (i_pointcount < 2)
					return false;
				int i;
				double d_polylinelen = 0;
				for (i = 0; i < i_pointcount - 1; i++)
				{
					d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));
				}

				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					return false;
				}

				values.set(0, d_polylinelen);

				if (iIndex == 0)
				{
					double d_dist;
					d_dist = GeoUtils.distance(points.get(0), ptCtrlNew);
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
					{
						return false;
					}
					values.set(2, d_dist / d_polylinelen);
				}

				return true;
			}
			else if (symbolId == 33200
					|| symbolId == 33201
					|| symbolId == 33202
					|| symbolId == 33206
					|| symbolId == combineId(3010102, 2013000000)
					|| symbolId == combineId(3010103, 2013000000)
					|| symbolId == combineId(3010104, 2013000000)
					|| symbolId == combineId(3010105, 2013000000))
			{
				if (iIndex == 0)
				{
					double d_LineLen;
					d_LineLen = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
						return false;

					double d_ctrl_dist;

					// The handle sits half a window chord from anchors[1], the second window's
					// centre, so twice its distance over the line length gives the window ratio
					// back.
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[1]) * 2.0;
					values.set(1, d_ctrl_dist / d_LineLen);
				}
			}
			else if (symbolId == 33101
					|| symbolId == combineId(3010106, 2013000000))
			{
				if (iIndex == 0)
				{
					// Corners 4 and 6 are opposite corners of the second square, so their midpoint
					// is its centre; the handle's distance from it over the length becomes the
					// size ratio.
					Point2D ptCenter = GeoUtils.midpoint(this.anchorPoints.get(4), this.anchorPoints.get(6));
					double d_LineLen;
					d_LineLen = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
						return false;

					double d_ctrl_len;

					d_ctrl_len = GeoUtils.distance(ptCtrlNew, ptCenter);
					values.set(1, d_ctrl_len / d_LineLen);
				}
			}
			else if (symbolId == 33100
					|| symbolId == combineId(3010101, 2013000000))
			{
				if (iIndex == 0)
				{
					double d_LineLen;
					d_LineLen = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
						return false;

					double d_ctrl_dist;

					// anchorPoints[3] is the second circle's curve point, and the handle is that
					// circle's centre, so the distance between them is the radius.
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, this.anchorPoints.get(3));
					values.set(1, d_ctrl_dist / d_LineLen);
				}
			}
			else if (symbolId == 35302)
			{
				// A zero total length ignores the drag.
				double d_dist_first = getLength();
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0.0))
					return true;

				Point2D ptCtrlNew1 = new Point2D(x, y);
				// validate applies both ratios to the first segment's length.
				double d_seg_len = GeoUtils.distance(points.get(0), points.get(1));
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_seg_len, 0.0))
					return true;
				switch (iIndex)
				{
					case 0:
					{
						Point2D ptCenter = GeoUtils.midpoint(points.get(0), points.get(1));
						// A handle farther than 0.2 of the total length from the first segment's
						// centre is rejected; the value is stored over the first segment length,
						// as validate uses it.
						double d_ctrl_len = GeoUtils.distance(ptCenter, ptCtrlNew1);
						if ((d_ctrl_len / d_dist_first) > 0.2)
							return false;
						values.set(0, d_ctrl_len / d_seg_len);
						// the sign tells on which side of the first segment the point lies
						if (!GeoUtils.isReflexAngle(ptCtrlNew1, points.get(0), points.get(1)))
							values.set(0, -values.get(0).doubleValue());
					}
						break;
					case 1:
					{
						double d_internal_dist = GeoUtils.distance(points.get(0), ptCtrlNew1);
						// The inset handle is ignored once it is a quarter of the total length or
						// more from the first point.
						if (d_internal_dist >= d_dist_first / 4.0)
							return true;
						values.set(1, d_internal_dist / d_seg_len);
					}
						break;
					default:
						break;
				}
			}
			else if (symbolId == 35301)
			{
				Point2D[] ptCenterLine = new Point2D[2];
				ptCenterLine[0] = points.get(0).copy();
				ptCenterLine[1] = points.get(1).copy();
				// rotate around the second point so that the centre line lies horizontally
				double d_angle = GeoUtils.arcAngle(ptCenterLine[1], new Point2D(ptCenterLine[1].coords[0] + 10.0, ptCenterLine[1].coords[1]), ptCenterLine[0]);
				GeoUtils.rotatePointAbout(ptCenterLine[1], ptCenterLine[0], d_angle);
				GeoUtils.rotatePointAbout(ptCenterLine[1], ptCtrlNew, d_angle);
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0], 0.0))
					return true;
				switch (iIndex)
				{
					case 0:
					{
						// The value kept is the distance from the first point over the total
						// length, ignored outside (0, 1].
						double d_tmp = (ptCenterLine[0].coords[0] - ptCtrlNew.coords[0]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
						d_tmp = GeoUtils.distance(ptCenterLine[0], ptCtrlNew) / getLength();
						if ((d_tmp <= 0) || (d_tmp > 1))
							return true;
						values.set(0, d_tmp);
					}
						break;
					case 1:
					{
						// The apex ratio is |dy| over the aligned first segment, rejected above
						// 0.5; values[2] records the side, 0 or 1.
						double d_tmp = (ptCtrlNew.coords[1] - ptCenterLine[1].coords[1]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
						if (Math.abs(d_tmp) > 0.5)
							return false;
						values.set(1, Math.abs(d_tmp));
						if (GeoUtils.isReflexAngle(ptCenterLine[0], ptCenterLine[1], ptCtrlNew))
							values.set(2, 0.0);
						else
							values.set(2, 1.0);
					}
						break;
					default:
						break;
				}
			}
			else if (symbolId == 35300)
			{
				if (getPointCount() == 2)
				{
					Point2D[] ptCenterLine = { new Point2D(), new Point2D() };
					// areaSymbol holds the points reversed, so its point 0 is the last user point
					// and ratios are measured from that end.
					areaSymbol.getPoint(ptCenterLine[0], 0);
					areaSymbol.getPoint(ptCenterLine[1], 1);
					double d_angle = GeoUtils.arcAngle(ptCenterLine[1], new Point2D(ptCenterLine[1].coords[0] + 10.0, ptCenterLine[1].coords[1]), ptCenterLine[0]);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCenterLine[0], d_angle);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCtrlNew, d_angle);
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0], 0.0))
						return true;
					switch (iIndex)
					{
						case 0:
						{
							double d_tmp = (ptCenterLine[0].coords[0] - ptCtrlNew.coords[0]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
							if ((d_tmp <= 0) || (d_tmp > 1))
								return true;
							values.set(0, d_tmp);
						}
							break;
						case 1:
						{
							double d_tmp = (ptCtrlNew.coords[1] - ptCenterLine[1].coords[1]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
							if (d_tmp > 1.0)
								return false;
							values.set(1, d_tmp * -1.0);
						}
							break;
						default:
							break;
					}
				}
				else if (getPointCount() > 2)
				{
					// find the curve parameter nearest to the dragged point
					Point2D ptMinDistOnBspLine = new Point2D();
					Point2D ptBspLineT = new Point2D();
					double d_t_min = 0;
					double d_dist_min = GeoConstants.LARGE_VALUE;
					double d_dist = 0.0;

					// Only curve parameters from 0 to 1 are searched, and a failing pointAt
					// ignores the drag.
					for (double t = 0.0; t <= 1.0; t += GeoConstants.STEP)
					{
						if (!areaSymbol.pointAt(t, ptBspLineT))
							return true;

						d_dist = GeoUtils.distance(ptCtrlNew, ptBspLineT);
						if (d_dist_min > d_dist)
						{
							d_dist_min = d_dist;
							d_t_min = t;
							ptMinDistOnBspLine = ptBspLineT.copy();
						}
					}

					areaSymbol.pointAt(values.get(0).doubleValue(), ptBspLineT);

					switch (iIndex)
					{
						case 0:
							if ((d_t_min <= 0) || (d_t_min > 1))
								return true;
							values.set(0, d_t_min);
							break;
						case 1:
						{
							double d_dist_first = getLength();
							if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0.0))
								return true;
							// The apex ratio is the distance from the curve over the total length,
							// rejected above 1; values[2] goes to 0 when the angle test finds the
							// drag on the other side.
							if ((d_dist_min / d_dist_first) > 1.0)
								return false;
							values.set(1, d_dist_min / d_dist_first);
							values.set(2, 1.0);
							double dAngle = GeoUtils.arcAngle(ptMinDistOnBspLine, ptCtrlNew, points.get(getPointCount() - 1));
							if (dAngle < 180.0)
								values.set(2, 0.0);
						}
							break;
						case 2:
						{
							// Handle 2 is forwarded to curveBuilder, and its resulting value 0 is
							// copied into the last value.
							curveBuilder.acceptPoint(x, y, 0);
							double[] d_ctrlvalue = new double[1];
							curveBuilder.getValue(d_ctrlvalue, 0);
							double a = d_ctrlvalue[0];
							values.set((getValueCount() - 1), a);
						}
							break;
						default:
							break;
					}
				}
			}
			else if (symbolId == 33300
					|| symbolId == combineId(3010200, 2013000000)
					|| symbolId == combineId(6021401, 2013000000))
			{
				double d_polylinelen = getLength();
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
				{
					return true;
				}

				if (getPointCount() == 2)
				{
					Point2D[] ptCenterLine = new Point2D[2];
					ptCenterLine[0] = new Point2D();
					ptCenterLine[1] = new Point2D();
					areaSymbol.getPoint(ptCenterLine[0], 0);
					areaSymbol.getPoint(ptCenterLine[1], 1);
					double d_angle = GeoUtils.arcAngle(ptCenterLine[1], new Point2D(ptCenterLine[1].coords[0] + 10.0, ptCenterLine[1].coords[1]), ptCenterLine[0]);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCenterLine[0], d_angle);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCtrlNew, d_angle);
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0], 0.0))
						return true;
					switch (iIndex)
					{
						case 0:
						{
							// Two points: handle 0 sets the tick half length as |dy| over the
							// length, rejected above 0.5, and handle 1 sets the spacing from the
							// last point over twice the length.
							double d_tmp = (ptCtrlNew.coords[1] - ptCenterLine[1].coords[1]) / d_polylinelen;
							d_tmp = Math.abs(d_tmp);
							if (d_tmp > 0.5)
								return false;
							values.set(1, d_tmp);
						}
							break;
						case 1:
						{
							Point2D ptPoint = points.get(points.size() - 1).copy();
							double d_tmp = GeoUtils.distance(ptPoint, ptCtrlNew) / d_polylinelen / 2.0;
							values.set(2, d_tmp);
						}
							break;
						default:
							break;
					}
				}
				else if (getPointCount() > 2)
				{
					if (iIndex != getScreenPointCount() - 1)
					{
						Point2D ptMinDistOnBspLine = new Point2D();
						Point2D ptBspLineT = new Point2D();
						Point2D ptBspLineTPre = new Point2D();
						areaSymbol.getPoint(ptBspLineTPre, 0);
						double t = 0.0;
						double d_t_min = 0;
						double d_dist_min = GeoConstants.LARGE_VALUE;
						double d_dist = 0.0;
						double d_dist_count = 0.0;
						double d_scale = 0.0;

						// find the curve parameter nearest to the dragged point
						for (; t <= 1.0; t += GeoConstants.STEP)
						{
							if (!areaSymbol.pointAt(t, ptBspLineT))
								return true;

							d_dist = GeoUtils.distance(ptCtrlNew, ptBspLineT);
							if (d_dist_min > d_dist)
							{
								d_dist_min = d_dist;
								d_t_min = t;
								ptMinDistOnBspLine = ptBspLineT.copy();
							}
						}

						// approximate the curve length up to that parameter
						t = 0.0;
						// The curve length up to the nearest parameter is summed from samples,
						// step by step.
						while (t <= d_t_min)
						{
							if (!areaSymbol.pointAt(t, ptBspLineT))
								return true;
							d_dist_count += GeoUtils.distance(ptBspLineT, ptBspLineTPre);
							t += GeoConstants.STEP;
							ptBspLineTPre = ptBspLineT.copy();
						}

						switch (iIndex)
						{
							case 0:
							{
								if ((d_dist_min / d_polylinelen) > 1.0)
									return false;
								values.set(1, d_dist_min / d_polylinelen);
								// The tick length goes negative when the drag is on the far side
								// of the curve.
								if (GeoUtils.arcAngle(ptMinDistOnBspLine, ptCtrlNew, points.get(getPointCount() - 1)) > 180.0)
									values.set(1, -values.get(1).doubleValue());
								return true;
							}
							case 1:
							{
								double d_dist_begin = d_polylinelen * values.get(0).doubleValue();
								// The spacing is the curve distance to the drag minus length ×
								// values[0], over the length.
								d_scale = (d_dist_count - d_dist_begin) / d_polylinelen;
								values.set(2, d_scale);
								return true;
							}
							default:
								return true;
						}
					}

					// The last handle sets the spacing from the distance to the last point, over
					// twice the length.
					Point2D ptPoint = points.get(points.size() - 1).copy();
					double d_tmp = GeoUtils.distance(ptPoint, ptCtrlNew) / d_polylinelen / 2.0;
					values.set(2, d_tmp);
				}
			}
			else if (33601 == symbolId)
			{
				if (iIndex == 0)
				{
					double d_point_dist = getLength();
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					// The diameter ratio is the drag's distance from the first point over the
					// length, without the mode 0 cap validate applies.
					values.set(0, d_ctrl_dist / d_point_dist);
				}
				else if (iIndex == getScreenPointCount() - 1)
				{
					// The last handle is forwarded to curveBuilder, and its value 0 is copied into
					// the last value.
					curveBuilder.acceptPoint(x, y, 0);
					double[] d_ctrlvalue = { 0.0 };
					curveBuilder.getValue(d_ctrlvalue, 0);
					values.set(getValueCount() - 1, d_ctrlvalue[0]);
				}
			}
			else if (35201 == symbolId && iIndex == 0)
			{
				double d_point_dist = getLength();
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
					return false;
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				// Same diameter ratio for 35201, only for handle 0.
				values.set(0, d_ctrl_dist / d_point_dist);
			}

		}
		return true;
	}

	/**
	 * Check and adjust sub symbol size.
	 * 
	 * @param dSubSymbolSize
	 *            in/out
	 * @return Whether the size was adjusted
	 */
	boolean clampSubSymbolSize(double[] dSubSymbolSize)
	{
		// The sub-symbol limit is 13.2 × size × unitScale. Example: size times unitScale 2 gives
		// 26.4, so 30 becomes 26.4 and the method returns true, while 20 stays and it returns
		// false.
		final double d_subsymbol_limit = 13.2 * drawAttr.size * drawAttr.unitScale;

		if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dSubSymbolSize[0], d_subsymbol_limit))
		{
			dSubSymbolSize[0] = d_subsymbol_limit;
			return true;
		}
		return false;
	}

    /**
     * Draws the current code from the geometry of the last rebuild. The pen uses the draw colour
     * with alpha from transparency. When bDrawMainLine is true, many codes draw only their widened
     * line and skip sub-symbols. It returns true on every path.
     */
    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
    {
        Path path = new Path();
        int i_color = drawAttr.color;
        // Alpha is 255 × (100 - transparency) / 100, so transparency 0 gives 255 and 100 gives 0.
        int i_alpha = GT_GeoArithmetic.GM_ROUND((100 - drawAttr.transparency) * 255 / 100);
        Paint pen = new Paint();
        pen.setAntiAlias(true);
        // Only the colour's low 24 bits are kept; the computed alpha fills the top byte.
        pen.setColor((i_alpha << 24) | (0x00FFFFFF & i_color));
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth((float)drawAttr.lineWidth);
        int i;

        if(symbolId == 34400 || combineId(3010700, 2013000000)== this.symbolId || symbolId == 35000 || //双绘线
           combineId(3010803, 2013000000) == this.symbolId)
        {//州界线
            areaSymbol.drawBody(pGraphics, false);
            //绘制端线
            for (i = 0; i < 2; i++)
            {
                if (cornerMarkers[i] != null)
                {
                    // drawOutline is switched off after applyDrawAttr, so the attributes just
                    // applied do not decide it.
                    cornerMarkers[i].applyDrawAttr(getDrawAttr());
                    cornerMarkers[i].getDrawAttr().drawOutline = false;
                    cornerMarkers[i].drawBody(pGraphics, false);
                }
            }
            //绘制内部线段
            for (i = 0; i < anchorPoints.size() - 1; i += 2)
            {
                // anchorPoints hold segment pairs here, so only even indices start a line.
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i + 1));
            }
            if(!bDrawMainLine)
            {
                drawSymbols(pGraphics, drawAttr.size);
            }
            return true;
        }
        else if(symbolId == 34100)
        {//军事设施标号
            // The sixteen points are eight segment pairs, drawn in one path.
            for (i = 0; i < anchorPoints.size() - 1; i += 2)
            {
                path.moveTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
                path.lineTo((float)anchorPoints.get(i+1).coords[0], (float)anchorPoints.get(i+1).coords[1]);
            }
            draw(pGraphics, path, true, 0);
            if(!bDrawMainLine)
            {
                drawSymbols(pGraphics, drawAttr.size);
            }
            return true;
        }
        else if(symbolId == 34000 || combineId(3010500, 2013000000)== symbolId)
        {//军事设施标号
            // The first half of anchorPoints is one bracket and the second half the other, each
            // drawn as its own polyline; an empty list would fail here, so a rebuild with two
            // points must have run.
            path.moveTo((float)anchorPoints.get(0).coords[0], (float)anchorPoints.get(0).coords[1]);
            for(i = 1;i < anchorPoints.size()/2;i++)
            {
                path.lineTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
            }

            i = anchorPoints.size()/2;
            path.moveTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
            for(i = anchorPoints.size()/2+1;i<anchorPoints.size();i++)
            {
                path.lineTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
            }
            draw(pGraphics, path, true, 0);
            return  true;
        }
        else if (symbolId == combineId(8020402, 2013000000))
        {//中等复杂区划界线
            // The curve's symbol id is swapped to a fill id for this one draw and then restored,
            // so its stored id is unchanged.
            int i_id = areaSymbol.getSymbolId();
            //绘制填充多边形
            areaSymbol.setSymbolId(2021020400);
            areaSymbol.drawBody(pGraphics, false);
            areaSymbol.setSymbolId(i_id);
            //绘制端线
            arrowMarker.drawBody(pGraphics, false);
            //绘制符号
            drawSymbols(pGraphics, getDrawAttr().size);

            for(i = 0;i < anchorPoints.size() - 1 ;i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if(symbolId == combineId(8020400, 2013000000))
        {//简单区划界线
            // The curve is drawn under this symbol's id, then its own id is restored.
            int i_id = areaSymbol.getSymbolId();
            areaSymbol.setSymbolId(symbolId);
            areaSymbol.drawBody(pGraphics, false);
            areaSymbol.setSymbolId(i_id);
            //绘制符号
            drawSymbols(pGraphics, getDrawAttr().size);

            for(i = 0;i < anchorPoints.size() - 1 ;i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if (symbolId == combineId(3010301, 2013000000) || symbolId == combineId(3010302, 2013000000) || //高速公路
                 symbolId == combineId(3010303, 2013000000) || symbolId == combineId(3010304, 2013000000) ||
                 symbolId == combineId(8020401, 2013000000) || symbolId == combineId(8020600, 2013000000))
        {
            //绘制填充多边形
            areaSymbol.drawBody(pGraphics, false);
            //绘制符号
            drawSymbols(pGraphics, getDrawAttr().size);

            for(i = 0; i < anchorPoints.size() - 1 ; i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if(symbolId == 25000 || symbolId == 25001 || //高铁
                combineId(2152601, 2013000000) == symbolId || combineId(2152602, 2013000000) == symbolId)
        {
            areaSymbol.drawBody(pGraphics, false);
            drawSymbols(pGraphics, getDrawAttr().size);
            return true;
        }
        else if(symbolId == 33700 || symbolId == combineId(3010300, 2013000000) || symbolId == 33702 || //堤坝形符号
                symbolId == 33704 || symbolId == 33706
                || symbolId == 42500)
        {
            areaSymbol.drawBody(pGraphics, false);
            for(i = 0;i < anchorPoints.size() - 1 ;i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if(symbolId == 33113)
        {//简单地裂
            // The main-line pass draws only the widened curve; the other pass adds the tail arrow
            // and the sub-symbols.
            if(bDrawMainLine)
            {
                curveBuilder.getSpline().expand(); //边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);
                //绘制箭头
                SymbolStyle drawattr = arrowCurve.getDrawAttr();
                boolean b_drawoutline = drawattr.drawOutline;
                int i_linetype = drawattr.lineStyle;
                // The arrow is drawn with lineStyle 1 and no outline, then its attributes are put
                // back.
                drawattr.lineStyle = 1;
                drawattr.drawOutline = false;
                arrowCurve.applyDrawAttr(drawattr);
                arrowCurve.drawBody(pGraphics, false);
                drawattr.drawOutline = b_drawoutline;
                drawattr.lineStyle = i_linetype;//箭头只进行单色填充,不绘制边线
                arrowCurve.applyDrawAttr(drawattr);
                //绘制符号
                drawSymbols(pGraphics, drawAttr.size);
            }
        }
        else if (symbolId == 33102 || symbolId == 33103 || symbolId == combineId(3010107, 2013000000) || //地裂
                 symbolId == combineId(3010108, 2013000000) ||
                 symbolId == combineId(3010203, 2013000000) || symbolId == combineId(3010204, 2013000000) ||//冲沟
                 symbolId == combineId(3010201, 2013000000) || symbolId == 33301 ||symbolId == 39801 ||
                 symbolId == 39802 || symbolId == 33400 || symbolId == combineId(3010202, 2013000000) ||
                   symbolId == 33500 || symbolId == 33501 || symbolId == 34300 ||combineId(3010600, 2013000000) == symbolId || //长城
                   symbolId == 34301 || symbolId == 34302 || symbolId == 33200 ||symbolId == 33201 ||
                   symbolId == 33202 ||symbolId == 33206 ||symbolId == 45500 ||combineId(5020100, 2013000000) == symbolId ||
                   symbolId == 46001 || symbolId == 47401 || combineId(5021601, 2013000000) == symbolId || //行政边界
                   symbolId == 47402 || combineId(5021602, 2013000000) == symbolId || combineId(3010102, 2013000000) == symbolId ||
                   combineId(3010103, 2013000000) == symbolId || combineId(3010104, 2013000000) == symbolId ||
                   combineId(3010105, 2013000000) == symbolId)
        {
            if(bDrawMainLine)
            {
                curveBuilder.getSpline().expand(); //边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);
                //绘制符号
                drawSymbols(pGraphics, drawAttr.size);
            }
        }
        else if(symbolId == 47550 || symbolId == 47551 || symbolId == 47552)//向洋扇形边界
        {
            if(bDrawMainLine)
            {
                curveBuilder.getSpline().expand();//边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);

                //绘制符号
                drawSymbols(pGraphics, drawAttr.size);

                // Four points means the two-point layout with two ticks, each drawn through a
                // temporary polyline that is released afterwards.
                if(anchorPoints.size() == 4)//渐变扇形面
                {
                    if(arrowCurve != null)
                    {
                        arrowCurve.reset3();
                    }
                    arrowCurve = new OffsetPolyline();
                    arrowCurve.applyStyle(0,false);
                    arrowCurve.insertPoint(anchorPoints.get(0).copy(),-1);
                    arrowCurve.insertPoint(anchorPoints.get(1).copy(),-1);

                    boolean b_defaultcolor = false;
                    // The default colour 0xFF0000 is swapped for 0 while the ticks draw and then
                    // restored.
                    if(drawAttr.color == 0xFF0000)//符号库中的默认颜色
                    {
                        b_defaultcolor = true;
                        drawAttr.color = 0;
                    }
                    arrowCurve.applyDrawAttr(drawAttr);
                    arrowCurve.validate();
                    arrowCurve.drawBody(pGraphics, bDrawMainLine);
                    arrowCurve.clearPoints();
                    arrowCurve.insertPoint(anchorPoints.get(2).copy(),-1);
                    arrowCurve.insertPoint(anchorPoints.get(3).copy(),-1);
                    arrowCurve.validate();
                    arrowCurve.drawBody(pGraphics, bDrawMainLine);
                    if(b_defaultcolor)
                    {
                        drawAttr.color = 0xFF0000;
                    }
                    arrowCurve.reset3();
                    arrowCurve = null;
                }
            }
        }
        else if(symbolId == 33100 || combineId(3010101, 2013000000) == symbolId) //盐碱地界线
        {
            curveBuilder.drawBody(pGraphics, false);

            if(!bDrawMainLine)
            {
                int i_size = anchorPoints.size();
                // Circle radius is length × values[1] minus the line width, drawn around each
                // centre at the even indices.
                double d_radius = getLength() * values.get(1).doubleValue();
                d_radius -= getDrawAttr().lineWidth;
                for(i = 0;i < i_size - 1;i += 2)
                {
                    GeoUtils.drawCircle(pGraphics, pen, anchorPoints.get(i),d_radius);
                }
                return true;
            }
        }
        else if(symbolId == 33101 || symbolId ==  combineId(3010106, 2013000000)) //固定沙害—沙丘移动方向
        {
            curveBuilder.drawBody(pGraphics, false);

            if(!bDrawMainLine)
            {
                int i_size = anchorPoints.size();
                // Square corners are joined in pairs, drawing two sides of each square.
                for(i = 0;i < i_size - 1;i += 2)
                {
                    GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i),anchorPoints.get(i + 1));
                }
                return true;
            }
        }
        else if(symbolId == 47400 || combineId(5021600, 2013000000) == symbolId)
        {
            if(bDrawMainLine)
            {
                curveBuilder.getSpline().expand();//边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);
                //绘制符号
                drawSymbols(pGraphics, drawAttr.size);
            }
        }
        else if(symbolId ==  combineId(3010200, 2013000000) || symbolId == 33300 || combineId(6021401, 2013000000) == symbolId) //内陆河
        {
            curveBuilder.applyDrawAttr(getDrawAttr());
            // curveBuilder draws the line, and the ticks join matching left and right ends when
            // this is not the main-line pass.
            curveBuilder.drawBody(pGraphics, bDrawMainLine);

            if(!bDrawMainLine)
            {
                for(i = 0;i < leftPoints.size();i ++)
                {
                    GeoUtils.drawLine(pGraphics, pen, leftPoints.get(i), rightPoints.get(i));
                }
                return true;
            }
        }
        else if(symbolId == 35300 || symbolId == 35301 || symbolId == 35302)
        {//土堤/矿坑
            if(symbolId == 35302)//坡坎
            {
                // 35302 draws the per-segment ticks and then each segment inset by values[1] from
                // both ends.
                for (i = 0; i < leftPoints.size() - 1; i += 2)
                {
                    path.moveTo((float) leftPoints.get(i).coords[0], (float) leftPoints.get(i).coords[1]);
                    path.lineTo((float) leftPoints.get(i + 1).coords[0], (float) leftPoints.get(i + 1).coords[1]);
                }
                Point2D pt0,pt1;
                for(i = 0;i < getPointCount() - 1; ++i)
                {
                    pt0 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i + 1),
                                       points.get(i)), values.get(1).doubleValue()));
                    pt1 = Point2D.plus(points.get(i + 1), Point2D.multiply(Point2D.minus(points.get(i),
                                         points.get(i + 1)), values.get(1).doubleValue()));
                    path.moveTo((float)pt0.coords[0],(float)pt0.coords[1]);
                    path.lineTo((float)pt1.coords[0],(float)pt1.coords[1]);
                }
                draw(pGraphics,path,true,0);
                return true;
            }

            if(symbolId == 35301)//土堤
            {//采用描边绘制
                // 35301 strokes the raw polyline, while 35300 takes the path areaSymbol builds.
                path.moveTo((float)points.get(0).coords[0], (float)points.get(0).coords[1]);
                for(i = 1;i < points.size();i ++)
                {
                    path.lineTo((float)points.get(i).coords[0],
                                (float)points.get(i).coords[1]);
                }
            }
            else if(symbolId == 35300)//矿
            {
                Path subPath = new Path();
                areaSymbol.buildPath(subPath);
                path.addPath(subPath);
            }

            if (!bDrawMainLine)
            {
                // Each triplet draws end to apex to start, a chevron above the line.
                int i_size = leftPoints.size();
                for (i = 0; i < i_size - 1; i += 3)
                {
                    path.moveTo((float)leftPoints.get(i + 1).coords[0], (float)leftPoints.get(i + 1).coords[1]);
                    path.lineTo((float)leftPoints.get(i + 2).coords[0], (float)leftPoints.get(i + 2).coords[1]);
                    path.lineTo((float)leftPoints.get(i).coords[0], (float)leftPoints.get(i).coords[1]);
                }
            }
            draw(pGraphics, path, true, 0);
            return true;
        }
        else if(symbolId == 33601 || symbolId == 35201)
        {
            if(symbolId == 33601)
            {
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.drawBody(pGraphics,bDrawMainLine);
                // The circle's diameter is values[0] × length, centred on the first point.
                double d_di = values.get(0).doubleValue() * getLength();
                path.addCircle((float)points.get(0).coords[0], (float)points.get(0).coords[1], (float) d_di/2, Path.Direction.CCW);
                draw(pGraphics,path,true,0);
            }
            else if(symbolId == 35201)
            {
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.drawBody(pGraphics,bDrawMainLine);

                // A 35200 symbol of width values[0] × length is drawn at every user point, with
                // coordinates truncated to int.
                SymbolAttributes attr = new SymbolAttributes();
                attr.width = values.get(0).doubleValue() * getLength();

                attr.color = getDrawAttr().color;
                attr.opacity = getDrawAttr().transparency;
                attr.lineWidth = getDrawAttr().lineWidth;
                attr.symbolType = 1;

                //在每个控制点处绘制 35200 符号
                for(i = 0;i < getPointCount();i ++)
                {
                    drawSymbolAt(pGraphics, 35200, (int)points.get(i).coords[0], (int)points.get(i).coords[1], attr, getDrawAttr().size);
                }
            }
        }
        return true;
    }

}
