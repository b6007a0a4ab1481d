/*
 * Turns the vertices of a line symbol into a chain of cubic Bézier curves, builds Android Paths
 * from them and draws those paths. Within this class, curves is filled only by validate and
 * acceptValues; validate builds it either from smoothed vertices or from stored handle offsets,
 * copies it into the approximated segments, and then calls buildPath for mainPath and for a dashed
 * secondPath. When intervalScale is positive, the points sampled while building mainPath go
 * through OffsetPolyline to give leftPath and rightPath. buildPath cuts the curves at the
 * inherited intervals, which are ranges in a whole-line parameter t equal to curve index plus
 * local t. Point and length queries read curves or segments, so they see the geometry from the
 * last rebuild.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;

import app.symbol.render.Vector3D;
import app.geometry.BezierCurve;
import app.geometry.BoundingBox;
import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 贝塞尔曲线
 */
public class BezierPolyline extends LineSymbol {
	/**
	 * One ControlPoints per Bézier piece, in order. Piece i covers whole-line parameter t from i
	 * to i+1, which is how pointAt and buildPath pick a piece from the integer part of t.
	 */
	protected Vector<ControlPoints> curves;			// 贝塞尔曲线控制点集
	/**
	 * BezierCurve copies of curves, each approximated with tolerance 0.001. They are read by
	 * getSegmentLength, pointOnSegment, pointAtLength and lengthUpTo, so they must be rebuilt with
	 * rebuildSegments whenever curves changes.
	 */
	protected Vector<BezierCurve> segments;			//将贝塞尔曲线分段好作为线路径保存

	/**
	 * Any value other than 1 makes validate return before rebuilding anything, and makes
	 * computeBoundingBox use only the vertices.
	 */
	protected int editMode; 						// 1 -- 对所有点加控制点进行编辑，其他值只对顶点进行编辑
	protected Path mainPath; 						// 线路径
	/**
	 * Side lines built from OffsetPolyline output. They are refreshed only when intervalScale is
	 * positive, and in that case drawStroke strokes them instead of the path it is given.
	 */
	protected Path leftPath;
	protected Path rightPath;
	/**
	 * Built by validate with lineStyle forced to 2, so it carries the dash gaps that buildPath
	 * adds.
	 */
	protected Path secondPath;

	protected Vector<Point2D> sampledPoints;		// 采样点，用于生成两侧路径
	/**
	 * Number of consecutive entries in sampledPoints that belong to one drawn piece: 101 for a
	 * curve piece and 2 for a straight piece. validate walks both lists together so that each
	 * piece gets its own offset run.
	 */
	protected Vector<Integer> sampleCounts;
	/**
	 * Sorts interval copies by ascending start, so that the merge in buildPath only needs to
	 * compare each interval with the one before it.
	 */
	private static final Comparator<Coordinate> clipOrder = new Comparator() {
		public int compareStart(Coordinate lhs, Coordinate rhs) {
			return lhs.start - rhs.start > 0 ? 1 : -1;
		}

		@Override
		public int compare(Object o, Object o1) {
			return compareStart((Coordinate) o, (Coordinate) o1);
		}
	};
	protected double tolerance;
	// 根据采样点生成两侧路径
	protected OffsetPolyline outlineBuilder;

	/**
	 * applyStyle runs after symbolId is set to 13, so none of its literal-id branches apply at
	 * construction; values and screenPoints are sized again when applyStyle is called with a real
	 * id and point count.
	 */
	public BezierPolyline() {
		curves = new Vector<ControlPoints>();
		sampledPoints = new Vector<Point2D>();
		sampleCounts = new Vector<Integer>();
		outlineBuilder = new OffsetPolyline();

		// The three scratch arrays are static, so they are allocated once and shared by every
		// instance. Each buildCurves call overwrites them, which means two buildCurves calls must
		// not run at the same time.
		if (!initialized) {
			initialized = true;
			vertexPoints = new Vector3D[2048];
			handlesBefore = new Vector3D[2048];
			handlesAfter = new Vector3D[2048];
			for (int i = 0; i < 2048; i++) {
				vertexPoints[i] = new Vector3D();
				handlesBefore[i] = new Vector3D();
				handlesAfter[i] = new Vector3D();
			}
		}

		lineInfo.minPointCount = 2; // default;
		lineInfo.subSymbolCount = 0; // default;
		symbolId = 13;
		tolerance = 0.02;
		editMode = 1;
		applyStyle(0, false);
		segments = new Vector<BezierCurve>();

		mainPath = new Path();
		secondPath = new Path();

		leftPath = new Path();
		rightPath = new Path();
	}

	static boolean initialized = false;
	static Vector3D[] vertexPoints = null;
	static Vector3D[] handlesBefore = null;
	static Vector3D[] handlesAfter = null;
	/*
	 * extended interface
	 */

	@Override
	public void applyStyle(int iPointCount, boolean bClosed) {
		// reset runs first, so the values and screenPoints added below start from whatever reset
		// leaves. validate writes four values and two screen points per curve at positions 4i and
		// 2i, so the sizes here must cover that. For example, with iPointCount 3, id 35503 gets 17
		// values and 6 screen points, and id 55002 gets 13 values and 7 screen points.
		reset();

		int i;
		if (symbolId == 35503)
		{
			for (i = 0; i < iPointCount * 4 + 5; i++)
			{
				values.add(0.0);
				if (i < iPointCount * 2) {
					screenPoints.add(new Point2D(0.0f, 0.0f));
				}
			}
		} else if (symbolId == 55002) {
			for (i = 0; i < 4 * iPointCount + 1; i++)
			{
				values.add(0.0);
				if (i < iPointCount * 2 + 1) {
					screenPoints.add(new Point2D(0.0f, 0.0f));
				}
			}
		} else if (symbolId == 35713
				|| symbolId == combineId(4010500, 2013000000))
		{
			values.add(0.0);
			values.add(0.0);
			values.add(0.0);
		}
	}

	/**
	 * Copies each curve's four control points into a new BezierCurve through getCurvePoints and
	 * approximates it. It clears first, so segments always matches curves one to one, and it
	 * always returns true.
	 */
	boolean rebuildSegments() {
		// save curves as segments
		segments.clear();
		for (int i = 0; i < getCurveCount(); i++) {
			BezierCurve bezier = new BezierCurve();
			getCurvePoints(i, bezier.controlPoints[0], bezier.controlPoints[1], bezier.controlPoints[2],
					bezier.controlPoints[3]);
			bezier.approximate(0.001);
			segments.add(bezier);
		}
		return true;
	}

	/**
	 * Appends to the given list without clearing it, so callers clear it first. Two vertices give
	 * one curve whose handles sit on its end points, which draws as a straight segment. Fewer than
	 * two vertices add nothing, and every path returns true.
	 */
	boolean buildCurves(Vector<ControlPoints> bezierCurveList) {
		int N = getPointCount();
		int i = 0;

		if (N == 2)
		{
			ControlPoints curve = new ControlPoints();
			curve.points[0] = points.get(0).copy();
			curve.points[1] = points.get(0).copy();
			curve.points[2] = points.get(1).copy();
			curve.points[3] = points.get(1).copy();

			bezierCurveList.add(curve);
		} else if (N > 2) {
			Point2D[] s4 = new Point2D[] { new Point2D(), new Point2D(), new Point2D(), new Point2D() };

			// The scratch arrays are 1-based here: vertices occupy vertexPoints[1..N], and a closed
			// line repeats the first vertex at N+1. With 2048 slots an open line can hold at most
			// 2047 vertices and a closed one 2046.
			for (i = 1; i <= N; i++) {
				vertexPoints[i].x = points.get(i - 1).coords[0];
				vertexPoints[i].y = points.get(i - 1).coords[1];
			}
			// Repeating the first vertex lets the loop below make the closing curve. For example,
			// four closed vertices become N = 5 and yield curves 1-2, 2-3, 3-4 and 4-1.
			if (getDrawAttr().closed)
			{
				vertexPoints[N + 1].x = points.get(0).coords[0];
				vertexPoints[N + 1].y = points.get(0).coords[1];
				N += 1;
			}
			// Fills handlesAfter and handlesBefore for vertices 1..N from the same 1-based slots.
			GeoUtils.offsetSmoothCurve(vertexPoints, 1, N, handlesAfter, 1, handlesBefore, 1);
			Point2D pt_anchor = new Point2D();
			Point2D pt_ctrl1 = new Point2D();
			Point2D pt_ctrl2 = new Point2D();
			// Curve i runs from vertex i to vertex i+1. Its first handle comes from handlesAfter[i]
			// and its second from handlesBefore[i+1]. An open line of N vertices yields N-1 curves,
			// and a closed one yields N, the last returning to the first vertex.
			for (i = 1; i <= N - 1; i++)
			{
				s4[0].coords[0] = vertexPoints[i].x;
				s4[0].coords[1] = vertexPoints[i].y;
				s4[1].coords[0] = handlesAfter[i].x;
				s4[1].coords[1] = handlesAfter[i].y;
				s4[2].coords[0] = handlesBefore[i + 1].x;
				s4[2].coords[1] = handlesBefore[i + 1].y;
				s4[3].coords[0] = vertexPoints[i + 1].x;
				s4[3].coords[1] = vertexPoints[i + 1].y;
				// For a closed line, the anchor and outgoing handle of the first vertex are
				// recorded on the first curve so that the last curve's incoming handle at that
				// vertex can be redirected.
				if (getDrawAttr().closed) {
					if (i == 1) {
						pt_anchor = new Point2D(s4[0].coords[0], s4[0].coords[1]);
						pt_ctrl1 = new Point2D(s4[1].coords[0], s4[1].coords[1]);
					}
					if (i == N - 1) {
						pt_ctrl2 = new Point2D(s4[2].coords[0], s4[2].coords[1]);
						Point2D pt_pos = new Point2D();
						// The new handle keeps the length of the original incoming handle, which
						// is the distance from ctrl2 to the anchor. It points from the anchor
						// toward pt_pos, or in the opposite direction when pointSegmentPosition
						// returns 3 or more.
						GeoUtils.pointLineDistance(pt_ctrl1, pt_anchor, pt_ctrl2, pt_pos);
						if (GeoUtils.pointSegmentPosition(pt_ctrl1, pt_pos, pt_anchor) < 3) {
							pt_pos = Point2D.plus(
									Point2D.multiply(Point2D.minus(pt_pos, pt_anchor),
											(GeoUtils.distance(pt_ctrl2, pt_anchor)
													/ GeoUtils.distance(pt_pos, pt_anchor))),
									pt_anchor);
						} else {
							pt_pos = Point2D.minus(pt_anchor,
									Point2D.multiply(Point2D.minus(pt_pos, pt_anchor),
											(GeoUtils.distance(pt_ctrl2, pt_anchor)
													/ GeoUtils.distance(pt_pos, pt_anchor))));
						}
						s4[2].coords[0] = pt_pos.coords[0];
						s4[2].coords[1] = pt_pos.coords[1];
					}
				}
				// s4 is reused on every pass, so its values are copied into a fresh ControlPoints
				// before being stored.
				ControlPoints curve = new ControlPoints();
				curve.points[0].set(s4[0]);
				curve.points[1].set(s4[1]);
				curve.points[2].set(s4[2]);
				curve.points[3].set(s4[3]);
				bezierCurveList.add(curve);
			}
			return true;
		}
		return true;
	}

	/**
	 * For ids 35503 and 55002, (x, y) is the new position of handle iIndex. The handle is stored
	 * as an offset from its vertex divided by the line length, in values[2*iIndex] and
	 * values[2*iIndex + 1]. The partner handle on the other side of the same vertex is then turned
	 * to point the opposite way while keeping its length. Other ids store nothing and still return
	 * true.
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex) {
		Point2D ptCtrlNew = new Point2D(x, y);

		// accept control point.
		if (symbolId == 35503 || symbolId == 55002) {

			int i_ctrlpointcount = getScreenPointCount();
			if (iIndex < 0 || iIndex >= i_ctrlpointcount)
				return false;

			if (getPointCount() <= 2) // 控制点越界, 两个点的情况下没有控制点，那么控制点就为0
				return false;

			// calc control point param
			// 屏幕点是控制点，顶点是点，因此按总点集排序
			double d_polylinelen = getLength();
			// Handles 2k-1 and 2k belong to vertex k, and handle 0 belongs to vertex 0. The last
			// handle wraps back to vertex 0. With three vertices, for example, handles 3 and 4 map
			// to vertex 2, and handle 5 gives 3, which wraps to 0.
			int i_ptindex = (iIndex + 1) / 2;
			if (i_ptindex == getPointCount())
				i_ptindex = 0;
			values.set(2 * iIndex, (x - points.get(i_ptindex).coords[0]) / d_polylinelen);
			values.set(2 * iIndex + 1, (y - points.get(i_ptindex).coords[1]) / d_polylinelen);
			// end calc

			int i_index_other = 0;
			// Partners pair up around a vertex, with the first and last handles paired together.
			// With six handles the pairs are 0 with 5, 1 with 2, and 3 with 4.
			if (iIndex == 0) {
				i_index_other = i_ctrlpointcount - 1;
			} else if (iIndex == i_ctrlpointcount - 1) {
				i_index_other = 0;
			} else {
				if (iIndex % 2 == 0) {
					i_index_other = iIndex - 1;
				} else {
					i_index_other = iIndex + 1;
				}
			}

			// The partner's old offsets are read before being overwritten; times the line length
			// they give its length, whose square is d below.
			double d_ctrlvalue_x = values.get(2 * i_index_other);
			double d_ctrlvalue_y = values.get(2 * i_index_other + 1);

			// calc the other control point of the same hermite curve
			if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0, values.get(2 * iIndex + 1))) {
				double A = values.get(2 * iIndex) / values.get(2 * iIndex + 1);
				double d = (d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen))
						+ (d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen));
				double y1 = points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
				double y2 = points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
				double x1 = points.get(i_ptindex).coords[0] - A * (points.get(i_ptindex).coords[1] - y1);
				double x2 = points.get(i_ptindex).coords[0] - A * (points.get(i_ptindex).coords[1] - y2);

				// determine one point
				if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
						new Point2D(x1, y1)), 180)) {
					x1 = x2;
					y1 = y2;
				}

				values.set(2 * i_index_other, (x1 - points.get(i_ptindex).coords[0]) / d_polylinelen);
				values.set(2 * i_index_other + 1, (y1 - points.get(i_ptindex).coords[1]) / d_polylinelen);

			} else {
				values.set(2 * i_index_other + 1, 0.0);
				if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(2 * iIndex), 0)) {
					values.set(2 * i_index_other, Math.sqrt(
							(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen))
									+ (d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen)))
							/ d_polylinelen);
				} else {
					values.set(2 * i_index_other, -Math.sqrt(
							(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen))
									+ (d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen)))
							/ d_polylinelen);
				}
			}
			// end calc
		}
		return true;
	}

	/**
	 * pPoint holds two doubles per point, and each curve takes four points, that is eight doubles
	 * starting at 2*i. iCount counts points, so an iCount of 8 builds two curves, from
	 * pPoint[0..7] and pPoint[8..15].
	 */
	@Override
	public boolean acceptValues(double[] pPoint, int iCount) {
		int i = 0;
		ControlPoints curve;

		curves.clear();

		for (i = 0; i < iCount; i += 4) {
			curve = new ControlPoints();
			curve.points[0].coords[0] = pPoint[2 * i + 0];
			curve.points[0].coords[1] = pPoint[2 * i + 1];
			curve.points[1].coords[0] = pPoint[2 * i + 2];
			curve.points[1].coords[1] = pPoint[2 * i + 3];
			curve.points[2].coords[0] = pPoint[2 * i + 4];
			curve.points[2].coords[1] = pPoint[2 * i + 5];
			curve.points[3].coords[0] = pPoint[2 * i + 6];
			curve.points[3].coords[1] = pPoint[2 * i + 7];
			curves.add(curve);
		}
		rebuildSegments();
		return true;
	}

	/**
	 * Id 14 is forced closed before anything else, so it is drawn as a loop even when the caller
	 * left it open.
	 */
	@Override
	public boolean validate() {
		if (14 == symbolId) {
			getDrawAttr().closed = true;
		}

		if (editMode != 1) {
			return true;
		}

		if (symbolId == 35503 || symbolId == 55002) {
			// In mode 0 the handles come from the smoothed vertices and are written back as screen
			// points and as ratios of the line length. values[4i..4i+1] hold the first handle
			// minus the start vertex, and values[4i+2..4i+3] hold the second handle minus the end
			// vertex. For example, with a length of 100, a start at (10,0) and a handle at (20,5)
			// store 0.1 and 0.05. These are set calls, so applyStyle must already have sized both
			// lists.
			if (getMode() == 0) {
				// pointcount to bezier curve count
				int i_beziercount = 0;

				curves.clear();
				this.buildCurves(curves);
				rebuildSegments();

				i_beziercount = curves.size();
				double d_polylinelen = this.getLength();
				int i = 0;
				for (i = 0; i < i_beziercount; i++)
				{
					ControlPoints curve = curves.get(i);
					screenPoints.set(i * 2, curve.points[1].copy());
					screenPoints.set(i * 2 + 1, curve.points[2].copy());
					values.set(i * 4, (curve.points[1].coords[0] - curve.points[0].coords[0]) / d_polylinelen); 		// 计算百分比
					values.set(i * 4 + 1, (curve.points[1].coords[1] - curve.points[0].coords[1]) / d_polylinelen);
					values.set(i * 4 + 2, (curve.points[2].coords[0] - curve.points[3].coords[0]) / d_polylinelen);
					values.set(i * 4 + 3, (curve.points[2].coords[1] - curve.points[3].coords[1]) / d_polylinelen);
				}
			} else {
				// 使用百分比重建控制点
				curves.clear();
				// In other modes, each vertex starts one curve, and the last curve runs back to
				// vertex 0, so this layout always forms a loop of getPointCount() curves. The
				// screen points are recomputed from the stored ratios before the curves copy them.
				int i = 0;
				double d_polylinelen = getLength();
				for (i = 0; i < getPointCount(); i++)
				// 末段连接到首点
				{
					ControlPoints curve = new ControlPoints();

					if (i == getPointCount() - 1) {
						curve.points[0] = points.get(i).copy();
						screenPoints.get(2 * i).coords[0] = values.get(4 * i) * d_polylinelen + curve.points[0].coords[0];
						screenPoints.get(2 * i).coords[1] = values.get(4 * i + 1) * d_polylinelen
								+ curve.points[0].coords[1];

						curve.points[1] = screenPoints.get(2 * i).copy();
						curve.points[3] = points.get(0).copy();

						screenPoints.get(2 * i + 1).coords[0] = values.get(4 * i + 2) * d_polylinelen
								+ curve.points[3].coords[0];
						screenPoints.get(2 * i + 1).coords[1] = values.get(4 * i + 3) * d_polylinelen
								+ curve.points[3].coords[1];
						curve.points[2] = screenPoints.get(2 * i + 1).copy();
					} else {
						curve.points[0] = points.get(i).copy();
						screenPoints.get(2 * i).coords[0] = values.get(4 * i) * d_polylinelen + curve.points[0].coords[0];
						screenPoints.get(2 * i).coords[1] = values.get(4 * i + 1) * d_polylinelen
								+ curve.points[0].coords[1];

						curve.points[1] = screenPoints.get(2 * i).copy();
						curve.points[3] = points.get(i + 1).copy();
						screenPoints.get(2 * i + 1).coords[0] = values.get(4 * i + 2) * d_polylinelen
								+ curve.points[3].coords[0];
						screenPoints.get(2 * i + 1).coords[1] = values.get(4 * i + 3) * d_polylinelen
								+ curve.points[3].coords[1];
						curve.points[2] = screenPoints.get(2 * i + 1).copy();
					}
					curves.add(curve);
				}
				rebuildSegments();
			}
		} else {
			curves.clear();
			buildCurves(curves);
			rebuildSegments();
		}

		// buildPath only appends to a Path, so both paths are emptied first.
		mainPath.reset();
		secondPath.reset();
		// buildPath clears and refills sampledPoints, so the side lines below use the samples of
		// mainPath. The secondPath build further down then replaces those samples with the dashed
		// ones.
		buildPath(mainPath);

		if (intervalScale > 0)
		{
			leftPath.reset();
			rightPath.reset();
			int index = 0;

			for (int i = 0; i < sampleCounts.size(); i++) {
				int icount = sampleCounts.get(i);

				outlineBuilder.clearPoints();
				for (int j = 0; j < icount; j++)
					outlineBuilder.insertPoint(sampledPoints.get(index++).copy(), -1);
				// Each side lies intervalScale × lineWidth / 2 from the centre line. For example,
				// expand sets a scale of 2, so a width of 4 gives an offset of 4.
				outlineBuilder.setOffset(2, intervalScale * drawAttr.lineWidth / 2);
				outlineBuilder.validate();

				// Each sample group starts with its own moveTo, so the gaps between clipped pieces
				// are not bridged on either side.
				if (!outlineBuilder.leftVertices.isEmpty()) {
					leftPath.moveTo((float) outlineBuilder.leftVertices.get(0).coords[0],
							(float) outlineBuilder.leftVertices.get(0).coords[1]);
					for (int j = 1; j < outlineBuilder.leftVertices.size(); j++)
						leftPath.lineTo((float) outlineBuilder.leftVertices.get(j).coords[0],
								(float) outlineBuilder.leftVertices.get(j).coords[1]);
				}
				if (!outlineBuilder.rightVertices.isEmpty()) {
					rightPath.moveTo((float) outlineBuilder.rightVertices.get(0).coords[0],
							(float) outlineBuilder.rightVertices.get(0).coords[1]);
					for (int j = 1; j < outlineBuilder.rightVertices.size(); j++)
						rightPath.lineTo((float) outlineBuilder.rightVertices.get(j).coords[0],
								(float) outlineBuilder.rightVertices.get(j).coords[1]);
				}
			}
		}

		// lineStyle is forced to 2 only for this build and restored afterwards, so the caller's
		// style is unchanged.
		int iTemp = drawAttr.lineStyle;
		drawAttr.lineStyle = 2;
		buildPath(secondPath);
		drawAttr.lineStyle = iTemp;
		return true;
	}

	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
		// These ids draw the solid main path first and then the dashed second path.
		// The caller's drawAttr.lineStyle is restored on return.
		int i_line_style = drawAttr.lineStyle;
		if (combineId(2152600, 2013000000) == symbolId) {
			drawAttr.lineStyle = 1;
			draw(pGraphics, mainPath, false, 0);

			drawAttr.lineStyle = 2;
			draw(pGraphics, secondPath, false, 0);
		} else if (combineId(8020400, 2013000000) == symbolId) {
			Path path = new Path();

			drawAttr.lineStyle = 1;
			draw(pGraphics, mainPath, false, 0);

			path.reset();

			// drawStroke takes only the low 24 bits of the colour and adds alpha from
			// transparency, so a colour of zero draws this dashed pass in black at the configured
			// opacity.
			int i_color = drawAttr.color;
			drawAttr.color = 0x00000000;
			drawAttr.lineStyle = 2;

			draw(pGraphics, secondPath, false, 0);

			drawAttr.color = i_color;
		} else {
			if (14 == symbolId) {
				getDrawAttr().closed = true;
			}
			draw(pGraphics, mainPath, false, 0);
		}
		drawAttr.lineStyle = i_line_style;
		return true;
	}

	/**
	 * Whole-line parameter t runs from 0 to count - 1. Its integer part picks the curve and its
	 * fraction gives the local parameter. At the end value the index is stepped back, so the local
	 * T becomes 1. With four vertices, t = 2.5 gives curve 2 at 0.5, and t = 3 gives curve 2 at 1.
	 * Two vertices are interpolated straight, without reading curves.
	 */
	public boolean pointAt(double t, Point2D ptVertex) {
		int i_count = getPointCount();

		if (i_count < 2)
			return false;

		if (i_count == 2) {
			ptVertex.set(Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), t)));
		} else {
			int i_index = (int) t;
			if (i_index == i_count - 1)
				i_index--;
			double T = t - i_index;
			ptVertex.set(GeoConstants.curvePoint(curves.get(i_index).points, T));
		}

		return true;
	}

	public void reset2() {
	}

	/**
	 * Results go out through the first element of each array. Starting from opposite LARGE_VALUE
	 * extremes lets the first point set every bound, and top holds the smallest y. With editMode 1
	 * and more than two points, the box comes from expandBounds over every curve, so handles can
	 * widen it.
	 */
	@Override
	public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
		dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
		dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;

		if (editMode != 1) {
			for (int i = 0; i < getPointCount(); i++)
			{
				dLeft[0] = Math.min(dLeft[0], points.get(i).coords[0]);
				dTop[0] = Math.min(dTop[0], points.get(i).coords[1]);
				dRight[0] = Math.max(dRight[0], points.get(i).coords[0]);
				dBottom[0] = Math.max(dBottom[0], points.get(i).coords[1]);
			}
			return true;
		}

		if (getPointCount() == 2) {
			dLeft[0] = Math.min(points.get(0).coords[0], points.get(1).coords[0]);
			dTop[0] = Math.min(points.get(0).coords[1], points.get(1).coords[1]);
			dRight[0] = Math.max(points.get(0).coords[0], points.get(1).coords[0]);
			dBottom[0] = Math.max(points.get(0).coords[1], points.get(1).coords[1]);
			return true;
		} else {
			BoundingBox cbbox = new BoundingBox();
			cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
			cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

			int i = 0;
			for (i = 0; i < curves.size(); i++) {
				ControlPoints tmp = curves.get(i);

				GeoConstants.expandBounds(tmp.points[0].coords[0], tmp.points[0].coords[1], tmp.points[1].coords[0],
						tmp.points[1].coords[1], tmp.points[2].coords[0], tmp.points[2].coords[1], tmp.points[3].coords[0],
						tmp.points[3].coords[1], cbbox);
			}

			dLeft[0] = cbbox.left;
			dTop[0] = cbbox.top;
			dRight[0] = cbbox.right;
			dBottom[0] = cbbox.bottom;
			return true;
		}
	}

	/**
	 * Appends the visible pieces of the curves to path, leaving out every interval range. It also
	 * records samples for the side lines when intervalScale is positive. Dashing applies only when
	 * lineStyle is 2 and fillType is 0.
	 */
	public boolean buildPath(Path path) {
		boolean bDashLine = false;

		if (drawAttr.lineStyle == 2 && drawAttr.fillType == 0)
			bDashLine = true;

		int i_point_count = getPointCount();
		sampledPoints.clear();
		sampleCounts.clear();

		// Dashes are made by appending temporary gap intervals in curve parameter t. Step 1 then
		// removes those ranges from the path, and the same intervals are taken off again at the end.
		if (bDashLine && i_point_count >= 2) // 添加虚拟切割点，使用背景虚线
		{
			// The existing interval count is recorded so that the gaps added next can be addressed
			// at indexes i_clip_count + i. The total length is the curve length, not the vertex
			// polygon length.
			double d_len_total = getLength(-1);
			int i_clip_count = getIntervalCount();
			int i_dash_clip_count = 0;

			if (drawAttr.closed) // 首尾相接时虚拟切分点最少是两个应保证两端各有一个虚线的符号效果
				i_dash_clip_count = Math.max(i_point_count - 1, 2);
			else
				i_dash_clip_count = 2; // 默认最少加两个虚线切分点，即是虚线也是实线

			int i = 0;
			for (i = 0; i < i_dash_clip_count; i++) {
				addInterval(0.0, 0.0);
			}
			// All gaps together take 10% of the length, and the drawn dashes take 90%. On an open
			// line with two gaps, each gap is 0.05 and each dash is 0.3. The gaps then span 0.30
			// to 0.35 and 0.65 to 0.70 of the total length.
			double d_dash_len = 0.1 / i_dash_clip_count;
			double d_line_len = 0;
			double t = 0;
			double d_dist = 0;
			Point2D ptBspVertexTPre = new Point2D();
			Point2D ptBspVertexT = new Point2D();
			pointAt(0, ptBspVertexTPre);
			// Two flags per gap mark whether its start and its end are still unset. Each step sets
			// at most one boundary, because of the break below. The walk stops once all 2k
			// boundaries are set or t reaches count - 1; any boundary not reached keeps its 0.0.
			int[] p_marks = new int[i_dash_clip_count * 2];
			for (i = 0; i < i_dash_clip_count * 2; i++)
			{
				p_marks[i] = 1;
			}
			int i_mark_index = 0;

			while (t < i_point_count - 1 && i_mark_index < i_dash_clip_count * 2) {
				pointAt(t, ptBspVertexT);
				d_dist += GeoUtils.distance(ptBspVertexT, ptBspVertexTPre);
				ptBspVertexTPre = ptBspVertexT.copy();

				for (i = 0; i < i_dash_clip_count; i++)
				{
					if (drawAttr.closed)
					{
						// On a closed line the dashes are 0.9/k each and gap i begins at i × (dash
						// + gap). Gap 0 therefore starts at t = 0, and with k = 2 the gaps cover 0
						// to 0.05 and 0.5 to 0.55 of the length.
						d_line_len = 0.9 / i_dash_clip_count;
						if (p_marks[i * 2] != 0 && (d_dist >= i * (d_line_len + d_dash_len) * d_len_total)) {
							Coordinate clip = new Coordinate();
							double[] a3 = { 0 };
							double[] b1 = { 0 };
							getInterval(a3, b1, i_clip_count + i); // 获取添加的虚拟切点
							clip.start = a3[0];
							clip.end = b1[0];
							// Only the start is replaced here; the end read back through
							// getInterval is kept. The end branch below does the opposite.
							setInterval(t, clip.end, i_clip_count + i);
							p_marks[i * 2] = 0;
							i_mark_index++;
							break;
						} else if (p_marks[i * 2 + 1] != 0 && (d_dist >= (i * d_line_len + (i + 1) * d_dash_len) * d_len_total)) {
							Coordinate clip = new Coordinate();
							double[] a3 = { 0 };
							double[] b1 = { 0 };
							getInterval(a3, b1, i_clip_count + i); // 获取添加的虚拟切点
							clip.start = a3[0];
							clip.end = b1[0];
							setInterval(clip.start, t, i_clip_count + i);
							p_marks[i * 2 + 1] = 0;
							i_mark_index++;
							break;
						}
					} else {
						// On an open line the dashes are split into k + 1 pieces, so no gap starts
						// at either end.
						d_line_len = 0.9 / (i_dash_clip_count + 1);
						if (p_marks[i * 2] != 0 && (d_dist >= ((i + 1) * d_line_len + i * d_dash_len) * d_len_total)) {
							Coordinate clip = new Coordinate();
							double a3[] = { 0 };
							double b1[] = { 0 };
							getInterval(a3, b1, i_clip_count + i); // 获取添加的虚拟切点
							clip.start = a3[0];
							clip.end = b1[0];
							setInterval(t, clip.end, i_clip_count + i);
							p_marks[i * 2] = 0;
							i_mark_index++;
							break;
						} else if (p_marks[i * 2 + 1] != 0 && (d_dist >= (i + 1) * (d_line_len + d_dash_len) * d_len_total)) {
							Coordinate clip = new Coordinate();
							double[] a3 = { 0 };
							double[] b1 = { 0 };
							getInterval(a3, b1, i_clip_count + i); // 获取添加的虚拟切点
							clip.start = a3[0];
							clip.end = b1[0];
							setInterval(clip.start, t, i_clip_count + i);
							p_marks[i * 2 + 1] = 0;
							i_mark_index++;
							break;
						}
					}
				}
				// d_dist adds up chord lengths between successive samples, so the gap positions
				// follow this approximation of arc length.
				t += getStep();
			}
		}

		/******************************************/
		/***** step 0. re-order clips *************/
		/******************************************/

		ArrayList<Coordinate> sortCliplist = new ArrayList<Coordinate>();
		// Copies are sorted and merged, so the inherited intervals themselves are not changed
		// here.
		int i = 0;
		for (i = 0; i < getIntervalCount(); i++)
		{
			Coordinate clip = intervals.get(i).copy();
			sortCliplist.add(clip);
		}
		Collections.sort(sortCliplist, clipOrder);
		i = 1;
		// An interval whose end does not pass its predecessor's end is contained in it and is
		// dropped. One that starts inside its predecessor extends it. For example, [0.2,0.5] and
		// [0.4,0.9] merge into [0.2,0.9], while [1,3] swallows [1.5,2].
		while (i < sortCliplist.size()) {
			Coordinate clip = sortCliplist.get(i);
			Coordinate clipPre = sortCliplist.get(i - 1);

			if (clip.end <= clipPre.end)
			{
				sortCliplist.remove(i);
				continue;
			}

			if (clip.start >= clipPre.start && clip.start <= clipPre.end)
			{
				clipPre.end = clip.end;
				sortCliplist.get(i - 1).assignFrom(clipPre);
				sortCliplist.remove(i);
				continue;
			}

			i++;
		}

		/*****************************************/
		/***** step 1. clip curves ***************/
		/*****************************************/

		if (getPointCount() != 2)
		{
			// This branch covers fewer than two vertices. The cubic loop needs at least four
			// points, so at most a moveTo is recorded.
			if (getPointCount() <= 2) {
				int i_count = getPointCount();
				PointF[] pPoint = new PointF[i_count + 1];
				for (int k = 0; k < i_count + 1; k++) {
					pPoint[k] = new PointF();
				}
				int i_size = 0;

				for (i = 0; i < i_count; i++) {
					pPoint[i_size].x = (float) points.get(i).coords[0];
					pPoint[i_size].y = (float) points.get(i).coords[1];
					i_size++;
				}

				path.moveTo(pPoint[0].x, pPoint[0].y);
				for (i = 1; i < i_size; i += 3)
					path.cubicTo(pPoint[i].x, pPoint[i].y, pPoint[i + 1].x, pPoint[i + 1].y, pPoint[i + 2].x,
							pPoint[i + 2].y);
			} else {
				// Curves are walked in order while a cursor moves through the sorted clips.
				// clipList holds copies because later clips are rescaled whenever the current
				// curve is shortened to its tail.
				int i_clip_count = sortCliplist.size();
				if (i_clip_count > 0)
				{
					Vector<ControlPoints> clipBezierList = new Vector<ControlPoints>();
					int i_clip_index = 0;
					Coordinate clip = new Coordinate();
					int i_curve_size = curves.size();
					int i_curve_index = 0;
					Vector<Coordinate> clipList = new Vector<Coordinate>();
					ControlPoints newCurve = new ControlPoints();

					for (i = 0; i < i_clip_count; i++)
					{
						clipList.add(sortCliplist.get(i).copy());
					}

					while (i_curve_index < i_curve_size)
					{
						// 每次获取一根曲线，将切点与此比较，移除或者分割或者都不做，由于剪切结果传到下根曲线剪切，所以curve需要重新读取
						ControlPoints beizer = curves.get(i_curve_index).copy();
						while (i_clip_index < i_clip_count)
						{
							clip = clipList.get(i_clip_index).copy();

							// The clip starts inside the current curve's parameter range [index,
							// index + 1).
							if (clip.start >= i_curve_index && clip.start < i_curve_index + 1) // 切割点
							{
								if (clip.end <= i_curve_index + 1) // 切割的一段在一根贝塞尔曲线内
								{
									// 分割跟终点重叠的话只分割起始部分，与起点重叠的话只分割截尾部分
									if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(clip.start, i_curve_index)) // 跟起点重叠
									{
										if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(clip.end, i_curve_index + 1)) // 跟终点不重叠
										{
											Point2D[] pNewNode = new Point2D[] { new Point2D(), new Point2D(), new Point2D() };
											// The local split position is the fractional part of
											// clip.end. The kept tail is pNewNode[1] and
											// pNewNode[2] followed by the curve's last two
											// original points.
											GeoConstants.splitCurve(beizer.points, pNewNode, clip.end - (int) (clip.end));

											// 保留切点之后的后段曲线，供下一切点使用
											newCurve.points[0] = pNewNode[1].copy();
											newCurve.points[1] = pNewNode[2].copy();
											newCurve.points[2] = beizer.points[2].copy();
											newCurve.points[3] = beizer.points[3].copy();
											beizer = newCurve.copy();

											i_clip_index++;
											// Later clips on this curve are remapped onto the
											// tail's parameter range. For example, on curve 2 with
											// a cut ending at 2.4, a clip starting at 2.7 becomes
											// 2 + (2.7 - 2.4) / (3 - 2.4) = 2.5.
											for (int i_clip_nex_index = i_clip_index; i_clip_nex_index < i_clip_count; i_clip_nex_index++)
											{
												Coordinate clipNext = clipList.get(i_clip_nex_index).copy();
												if (clipNext.start < i_curve_index + 1)
													clipList.get(i_clip_nex_index).start = i_curve_index + (clipList.get(i_clip_nex_index).start - clip.end) / (i_curve_index + 1 - clip.end);
												if (clipNext.end <= i_curve_index + 1)
													clipList.get(i_clip_nex_index).end = i_curve_index + (clipList.get(i_clip_nex_index).end - clip.end) / (i_curve_index + 1 - clip.end);
											}
											// The tail is checked against the next clip before the
											// curve advances.
											continue;
										}
										else // eat a complete curve
										{
											i_clip_index++;
											i_curve_index++;

											if (i_curve_index < i_curve_size)
											{
												beizer = curves.get(i_curve_index).copy();
											}
										}
									} else {
										// The clip ends at the curve's end, so only the head up to
										// clip.start is kept.
										if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(clip.end, i_curve_index + 1)) // 跟终点重叠
										{
											Point2D[] pNewNode = new Point2D[] { new Point2D(), new Point2D(), new Point2D() };
											GeoConstants.splitCurve(beizer.points, pNewNode, clip.start - (int) (clip.start));
											// 保留切点之前的前段曲线
											newCurve.points[0] = beizer.points[0].copy();
											newCurve.points[1] = beizer.points[1].copy();
											newCurve.points[2] = pNewNode[0].copy();
											newCurve.points[3] = pNewNode[1].copy();
											clipBezierList.add(newCurve.copy());
											i_clip_index++;
											i_curve_index++;

											if (i_curve_index < i_curve_size)
											{
												beizer = curves.get(i_curve_index).copy();
											}
										}
										else
										{
											// The clip lies strictly inside the curve. The head
											// before clip.start is emitted, and the tail after
											// clip.end stays as beizer for any further clips.
											Point2D[] pNewNode1 = new Point2D[] { new Point2D(), new Point2D(), new Point2D() };
											Point2D[] Curve1 = new Point2D[] { beizer.points[0].copy(), beizer.points[1].copy(), beizer.points[2].copy(), beizer.points[3].copy() };
											GeoConstants.splitCurve(Curve1, pNewNode1, clip.start - (int) (clip.start));
											newCurve.points[0] = Curve1[0].copy();
											newCurve.points[1] = Curve1[1].copy();
											newCurve.points[2] = pNewNode1[0].copy();
											newCurve.points[3] = pNewNode1[1].copy();
											clipBezierList.add(newCurve.copy());

											Point2D[] pNewNode2 = new Point2D[] { new Point2D(), new Point2D(), new Point2D() };
											Point2D[] Curve2 = new Point2D[] { beizer.points[0].copy(), beizer.points[1].copy(), beizer.points[2].copy(), beizer.points[3].copy() };
											GeoConstants.splitCurve(Curve2, pNewNode2, clip.end - (int) (clip.end));
											// 保留切点之后的后段曲线，供下一切点使用
											newCurve.points[0] = pNewNode2[1].copy();
											newCurve.points[1] = pNewNode2[2].copy();
											newCurve.points[2] = Curve2[2].copy();
											newCurve.points[3] = Curve2[3].copy();
											beizer = newCurve.copy();

											i_clip_index++;

											for (int i_clip_nex_index = i_clip_index; i_clip_nex_index < i_clip_count; i_clip_nex_index++)
											{
												Coordinate clipNext = clipList.get(i_clip_nex_index).copy();
												if (clipNext.start < i_curve_index + 1)
													clipList.get(i_clip_nex_index).start = i_curve_index + (clipList.get(i_clip_nex_index).start - clip.end) / (i_curve_index + 1 - clip.end);
												if (clipNext.end <= i_curve_index + 1)
													clipList.get(i_clip_nex_index).end = i_curve_index + (clipList.get(i_clip_nex_index).end - clip.end) / (i_curve_index + 1 - clip.end);
											}
											continue;
										}
									}
								} else { // 切割的一段超出当前曲线 [5,9] , [1,2]
									if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(clip.start, i_curve_index)) // 跟起点不重叠
									{
										Point2D[] pNewNode = new Point2D[] { new Point2D(), new Point2D(), new Point2D() };
										GeoConstants.splitCurve(beizer.points, pNewNode, clip.start - (int) (clip.start));
										newCurve.points[0] = beizer.points[0].copy();
										newCurve.points[1] = beizer.points[1].copy();
										newCurve.points[2] = pNewNode[0].copy();
										newCurve.points[3] = pNewNode[1].copy();
										clipBezierList.add(newCurve.copy());
									}
									// 跳到切割段终点所在的曲线，剩余部分交给该曲线处理
									i_curve_index = (int) clip.end;
									clipList.get(i_clip_index).start = i_curve_index;
								}
								break;
							} else {
								// Clips are sorted, so one that starts later means the current
								// remainder is emitted whole.
								clipBezierList.add(beizer); // 无需切分，直接添加到线集
								i_curve_index++;
								break;
							}
						}
						// Once every clip is consumed, this emits one remaining curve per outer
						// pass. It includes a tail left behind by the last clip.
						if (i_clip_index >= i_clip_count && i_curve_index < i_curve_size) {
							clipBezierList.add(beizer);
							i_curve_index++;
						}
					}

					/******************************************/
					/***** step 2. rebuild curves ***************/
					/******************************************/

					int i_clipcurve_size = clipBezierList.size();
					// Each piece goes in as its own subpath, so the cut gaps stay open.
					if (i_clipcurve_size > 0) {
						for (i = 0; i < i_clipcurve_size; i++) {
							appendCurve(path, clipBezierList.get(i));
						}
					}
				}
				else
				{
					// With no clips the curves are joined into one path. The layout is the first
					// vertex plus three points per curve; three curves give 10 points, and cubicTo
					// consumes them in triples from index 1. This relies on each curve starting
					// where the previous one ends. Inside this block the local array named points
					// hides the vertex list field.
					int i_size = curves.size();
					int i_point_count1 = i_size * 3 + 1;
					PointF[] points = new PointF[i_point_count1];
					for (int k = 0; k < i_point_count1; k++) {
						points[k] = new PointF();
					}
					int i_point_index = 0;

					for (i = 0; i < i_size; i++) {
						ControlPoints tmp = curves.get(i);
						for (int n = 0; n < 3; n++) {
							points[i_point_index].x = (float) tmp.points[n].coords[0];
							points[i_point_index].y = (float) tmp.points[n].coords[1];
							i_point_index++;
						}
						if (i == i_size - 1) {
							points[i_point_index].x = (float) tmp.points[3].coords[0];
							points[i_point_index].y = (float) tmp.points[3].coords[1];
							i_point_index++;
						}

						if (intervalScale > 0) {
							// Local parameter steps of 0.01 from 0 to 1 inclusive give the 101
							// samples recorded for this curve.
							for (int k = 0; k <= 100; k++) // 100 sampled points
							{
								Point2D pt = GeoConstants.curvePoint(curves.get(i).points, k / 100.0);
								sampledPoints.add(pt);
							}
							sampleCounts.add(new Integer(101));
						}
					}
					path.moveTo(points[0].x, points[0].y);
					for (i = 1; i < i_point_count1; i += 3)
						path.cubicTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x,
								points[i + 2].y);
				}
			}
		}
		else
		{
			// For two vertices, the list alternates between the start and the end of each drawn
			// piece, and clip bounds are fractions along the segment. A clip of [0.3,0.5] gives 0,
			// 0.3, 0.5 and 1, which draws 0–0.3 and 0.5–1. A clip of [0.6,1] ends at the end
			// vertex, so that point is dropped and only 0–0.6 is drawn.
			Vector<Point2D> pointList = new Vector<Point2D>();
			pointList.add(points.get(0).copy());
			for (i = 0; i < sortCliplist.size(); i++) {
				Coordinate clip = sortCliplist.get(i);
				Point2D ptClipStart = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), clip.start));
				Point2D ptClipEnd = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), clip.end));
				pointList.add(ptClipStart);
				pointList.add(ptClipEnd);
			}

			Point2D pt_last = pointList.get(pointList.size() - 1);
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt_last.coords[0], points.get(1).coords[0])
					&& GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt_last.coords[1], points.get(1).coords[1]))
				pointList.remove(pointList.size() - 1);
			else
				pointList.add(points.get(1).copy());

			for (int i_index = 0; i_index < pointList.size() - 1; i_index += 2) {
				Path subPath = new Path();
				subPath.moveTo((float) pointList.get(i_index).coords[0], (float) pointList.get(i_index).coords[1]);
				subPath.lineTo((float) pointList.get(i_index + 1).coords[0],
						(float) pointList.get(i_index + 1).coords[1]);
				path.addPath(subPath);

				if (intervalScale > 0) {
					sampledPoints.add(pointList.get(i_index).copy());
					sampledPoints.add(pointList.get(i_index + 1).copy());
					sampleCounts.add(new Integer(2));
				}
			}
		}

		// 删除添加的虚拟切点
		if (bDashLine && i_point_count >= 2) {
			// Removes as many intervals from the end as were added above. This relies on the
			// temporary gaps being the last ones, as the indexes i_clip_count + i above assume.
			int i_dash_clip_count = 0;
			if (drawAttr.closed)
				i_dash_clip_count = Math.max(i_point_count - 1, 2);
			else
				i_dash_clip_count = 2;
			for (i = 0; i < i_dash_clip_count; i++) {
				int i_clip_count = getIntervalCount();
				removeInterval(i_clip_count - 1);
			}
		}
		return true;
	}

	/**
	 * Adds one curve as a separate subpath starting with its own moveTo. When intervalScale is
	 * positive it also records 101 samples and a count of 101 for it. It always returns true.
	 */
	boolean appendCurve(Path path, ControlPoints curve) {
		PointF[] pPoint = new PointF[] { new PointF(), new PointF(), new PointF(), new PointF() };

		pPoint[0].x = (float) curve.points[0].coords[0];
		pPoint[0].y = (float) curve.points[0].coords[1];

		pPoint[1].x = (float) curve.points[1].coords[0];
		pPoint[1].y = (float) curve.points[1].coords[1];

		pPoint[2].x = (float) curve.points[2].coords[0];
		pPoint[2].y = (float) curve.points[2].coords[1];

		pPoint[3].x = (float) curve.points[3].coords[0];
		pPoint[3].y = (float) curve.points[3].coords[1];

		Path subPath = new Path();
		subPath.moveTo(pPoint[0].x, pPoint[0].y);

		subPath.cubicTo(pPoint[1].x, pPoint[1].y, pPoint[2].x, pPoint[2].y, pPoint[3].x, pPoint[3].y);
		path.addPath(subPath);

		if (intervalScale > 0) {
			for (int i = 0; i <= 100; i++) {
				Point2D pt = GeoConstants.curvePoint(curve.points, i / 100.0);
				sampledPoints.add(pt);
			}
			sampleCounts.add(new Integer(101));
		}

		return true;
	}

	/*
	 * new interface & implementation
	 */

	public int getCurveCount() {
		// Counts curve pieces, which is one fewer than the vertex count for an open line and equal
		// to it for a closed one.
		return curves.size();
	}

	/**
	 * Stores copies of the four points. segments and the paths are not refreshed here, and a later
	 * validate rebuilds curves from the vertices.
	 */
	public boolean setCurvePoints(int iIndex, Point2D pBezier0, Point2D pBezier1, Point2D pBezier2, Point2D pBezier3)
	{
		if (iIndex < 0 || iIndex > curves.size() - 1)
			return false;

		curves.get(iIndex).points[0] = pBezier0.copy();
		curves.get(iIndex).points[1] = pBezier1.copy();
		curves.get(iIndex).points[2] = pBezier2.copy();
		curves.get(iIndex).points[3] = pBezier3.copy();

		return true;
	}

	/**
	 * Copies into the caller's objects. An out-of-range index returns false and leaves them
	 * unchanged.
	 */
	public boolean getCurvePoints(int iIndex, Point2D pBezier0, Point2D pBezier1, Point2D pBezier2, Point2D pBezier3) {
		if (iIndex < 0 || iIndex >= curves.size()) {
			return false;
		}

		ControlPoints tmp = curves.get(iIndex);
		pBezier0.set(tmp.points[0]);
		pBezier1.set(tmp.points[1]);
		pBezier2.set(tmp.points[2]);
		pBezier3.set(tmp.points[3]);

		return true;
	}

	/**
	 * Curve length from t = 0 to dT. It adds whole curves up to the integer part, plus
	 * bezierLengthPoints from local 0 to the fraction. For example, dT = 2.25 adds curves 0 and 1
	 * and the first quarter-parameter of curve 2. Out-of-range values give 0.
	 */
	public double getLengthAt(double dT) {
		if (dT < 0 || dT > getPointCount() - 1)
			return 0;

		double d_len = 0;

		if (points.size() == 2) {
			d_len = GeoUtils.distance(points.get(0), points.get(1)) * dT;
		} else if (points.size() > 2) {
			int i = 0;
			for (i = 0; i < (int) dT; i++) {
				d_len += GeoConstants.curveLength(curves.get(i).points, GeoConstants.STEP);
			}
			if (dT - (int) dT > 0) {
				d_len += GeoUtils.bezierLengthPoints(curves.get(i).points, 0, dT - (int) dT, 2);
			}
			return d_len;
		}

		return d_len;
	}

	/**
	 * Two vertices give their straight distance. More than two give the sum of curveLength over
	 * all curves; the argument does not change the result.
	 */
	public double getLength(int iCount) {
		double d_len = 0;

		if (points.size() == 2) {
			d_len = GeoUtils.distance(points.get(0), points.get(1));
		} else if (points.size() > 2) {
			for (int i = 0; i < curves.size(); i++) {
				d_len += GeoConstants.curveLength(curves.get(i).points, GeoConstants.STEP);
			}
			return d_len;
		}

		return d_len;
	}

	/* get polyline length */
	public double getPolylineLength(int iCount) {
		// Chord length of the vertex polygon over the first iCount vertices, where -1 means all of
		// them. It does not include a closing edge. For example, (0,0), (3,4) and (3,10) give 5 +
		// 6 = 11. A count above the vertex count gives 0.
		double d_len = 0;

		if (iCount > getPointCount())
			return 0;

		if (iCount == -1)
			iCount = getPointCount();

		if (iCount == 2) {
			d_len = GeoUtils.distance(points.get(0), points.get(1));
		} else if (iCount > 2) {
			Point2D pt1 = points.get(0).copy();
			for (int i = 1; i < iCount; i++) {
				Point2D pt2 = points.get(i).copy();
				d_len += GeoUtils.distance(pt1, pt2);
				pt1.set(pt2);
			}
			return d_len;
		}

		return d_len;
	}

	/**
	 * Samples the line every STEP in t and keeps the closest sample. Because the comparison is
	 * strict, the first of several equal minima wins. The parameter and distance go out through
	 * the arrays.
	 */
	public Point2D nearestPoint(Point2D ptPoint, double[] dT, double[] dDist) {
		double d_min_t = 0;
		Point2D nr_min_point = new Point2D();
		double d_min_dist = GeoConstants.LARGE_VALUE;

		for (double d_t = 0; d_t <= getPointCount() - 1; d_t += GeoConstants.STEP) {
			Point2D ptVertex = new Point2D();

			pointAt(d_t, ptVertex);

			double d_dist = GeoUtils.distance(ptVertex, ptPoint);
			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, d_min_dist)) {
				d_min_dist = d_dist;
				d_min_t = d_t;
				nr_min_point = ptVertex.copy();
			}
		}

		dT[0] = d_min_t;
		dDist[0] = d_min_dist;
		return nr_min_point;
	}

	/**
	 * Walks samples from the first vertex, adding chord lengths and skipping zero-length steps. It
	 * stops at the first sample where the total reaches dDistance. The tangent is the unnormalised
	 * difference to the next sample. It returns false when the line is shorter than dDistance.
	 */
	public boolean pointAtDistance(double dDistance, double[] dT, Point2D pPoint, Point2D pTan) {
		Point2D[] ptVertex = new Point2D[] { new Point2D(), new Point2D() };
		double t = 0.0;
		double d_totallen = 0;

		ptVertex[0] = points.get(0).copy();

		while (t <= getPointCount() - 1) {
			t += GeoConstants.STEP;
			pointAt(t, ptVertex[1]);

			double d_point_dist = GeoUtils.distance(ptVertex[0], ptVertex[1]);
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
				continue;

			d_totallen += d_point_dist;
			if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_totallen, dDistance)) {
				pPoint.set(ptVertex[1]);
				dT[0] = t;

				pointAt(t + GeoConstants.STEP, ptVertex[0]);
				pTan.set(Point2D.minus(ptVertex[0], ptVertex[1]));
				return true;
			} else {
				ptVertex[0].set(ptVertex[1]);
			}
		}

		return false;
	}

	// dScale percent[0..1]
	public Point2D pointAtScale(double dScale, int[] iBezierIndex, double[] dVertexT, boolean bCurve) {
		// At or below 0 this returns the first vertex. At or above 1 it returns the last vertex,
		// with piece index count - 2 and local t 1.
		if (dScale <= 0) {
			iBezierIndex[0] = 0;
			dVertexT[0] = 0.0;
			return points.get(0).copy();
		}

		if (dScale >= 1) {
			iBezierIndex[0] = getPointCount() - 2;
			dVertexT[0] = 1.0;
			return points.get(getPointCount() - 1).copy();
		}

		if (getPointCount() == 2) {
			iBezierIndex[0] = 0;
			dVertexT[0] = dScale;
			Point2D ptVertex = Point2D.plus(points.get(0),
					Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dScale));
			return ptVertex;
		}

		// Accumulated chord length is compared with either the curve length or, when bCurve is
		// false, the vertex polygon length. The first sample whose share reaches dScale returns
		// its piece index and local t.
		double d_Total_Len = getLength(-1);
		if (!bCurve)
			d_Total_Len = getPolylineLength(-1);

		int i = 0;
		double t1 = 0.0;
		double t2 = 0.0;
		double d_count = 0;
		Point2D[] ptVertexs = new Point2D[2];
		for (i = 0; i < curves.size(); i++) {
			t1 = t2 = 0;
			for (int n = 0; n < GeoConstants.SAMPLE_COUNT; n++) {
				t2 += GeoConstants.STEP;
				ptVertexs[0] = GeoConstants.curvePoint(curves.get(i).points, t1);
				ptVertexs[1] = GeoConstants.curvePoint(curves.get(i).points, t2);
				double d_dist = GeoUtils.distance(ptVertexs[0], ptVertexs[1]);
				d_count += d_dist;
				if (d_count / d_Total_Len >= dScale) {
					Point2D ptVertex = GeoConstants.curvePoint(curves.get(i).points, t2);
					dVertexT[0] = t2;
					iBezierIndex[0] = i;
					return ptVertex;
				}
				t1 += GeoConstants.STEP;
			}
		}

		return points.get(getPointCount() - 1).copy();
	}

	/**
	 * Finds the first sample after t0 whose straight-line distance from the point at t0 reaches
	 * dDist; this is a chord distance, not an arc length. Values of t0 outside the range return
	 * the matching end vertex.
	 */
	public Point2D pointAfterDistance(double t0, double[] t1, double dDist) {
		if (t0 < 0)
			return points.get(0).copy();

		if (t0 > getPointCount() - 1)
			return points.get(getPointCount() - 1).copy();

		Point2D[] ptVertexT = new Point2D[] { new Point2D(), new Point2D() };
		double d_dist = 0.0;

		t1[0] = t0 + GeoConstants.STEP;
		while (t1[0] <= getPointCount() - 1) {
			pointAt(t0, ptVertexT[0]);
			pointAt(t1[0], ptVertexT[1]);
			d_dist = GeoUtils.distance(ptVertexT[0], ptVertexT[1]);
			if (d_dist >= dDist)
				return ptVertexT[1];

			t1[0] += GeoConstants.STEP;
		}

		return points.get(getPointCount() - 1).copy();
	}

	/**
	 * Widens the line into its two edge lines (边线外扩): the curve is rebuilt as a double line
	 * whose sides lie one line width to either side of the centre line.
	 */
	public void expand() {
		// A scale of 2 makes validate place each side one full line width from the centre line.
		setIntervalScale(2.0);
		validate();
	}

	public double getStep() {
		return GeoConstants.STEP;
	}

	/**
	 * Takes the point dDist from ptOnLine in the direction of the line's start (t = 0), not along
	 * the tangent, and rotates it 90 degrees about ptOnLine. For example, ptOnLine (10,0), start
	 * (0,0) and dDist 2 give (8,0) before the rotation. If ptOnLine is the start, a default
	 * Point2D is returned.
	 */
	public Point2D perpendicularPoint(Point2D ptOnLine, double dDist) {
		Point2D pt_per = new Point2D();
		Point2D pt = new Point2D();
		pointAt(0, pt);

		double d_dist = GeoUtils.distance(pt, ptOnLine);
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0))
			return pt_per;

		pt_per = Point2D.plus(ptOnLine,
				Point2D.multiply(Point2D.minus(pt, ptOnLine), dDist / d_dist));
		GeoUtils.rotatePointAbout(ptOnLine, pt_per, 90);
		return pt_per;
	}

	/**
	 * Reads the approximated length from segments, so it reflects the last rebuildSegments. An
	 * out-of-range index gives 0.
	 */
	public double getSegmentLength(int iIndex) {
		int i_count = segments.size();
		if (iIndex >= 0 && iIndex < i_count) {
			BezierCurve p_bezier = segments.get(iIndex);
			return p_bezier.getLength();
		}
		return 0;
	}

	/**
	 * With a single segment, the line is treated as straight from vertex 0 to vertex 1. For
	 * example, (0,0) to (10,0) with dLen 4 gives dT 0.4, point (4,0) and tangent (10,0). Otherwise
	 * BezierCurve finds the local parameter for dLen and the point and tangent there.
	 */
	public boolean pointOnSegment(int iIndex, double dLen, double[] dT, Point2D ptPoint, Point2D ptTan) {
		int i_count = segments.size();
		if (iIndex >= 0 && iIndex < i_count) {
			if (i_count == 1) {
				double d_total_len = getPolylineLength(-1);
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dLen, d_total_len)) {
					return false;
				}
				dT[0] = dLen / d_total_len;
				ptPoint.set(Point2D.minus(points.get(1), points.get(0)));
				ptTan.set(ptPoint);
				ptPoint.scale(dT[0]);
				ptPoint.add(points.get(0));
			} else {
				BezierCurve p_bezier = segments.get(iIndex);
				dT[0] = p_bezier.getPositionAt(dLen);
				p_bezier.splitAt(ptPoint, ptTan, dT[0]);
			}
			return true;
		}
		return false;
	}

	/**
	 * Sum of the approximated segment lengths, which can differ from getLength, since that
	 * measures with curveLength.
	 */
	public double getTotalLength() {
		double d_totallen = 0;
		for (int i = 0; i < segments.size(); i++) {
			d_totallen += getSegmentLength(i);
		}
		return d_totallen;
	}

	/**
	 * The distance must lie within 0 and the total. Exactly the total is pulled back by 0.01, so
	 * the loop stops inside the last segment.
	 */
	public boolean pointAtLength(double dDistance, double[] dT, Point2D pPoint, Point2D pTan) {
		double d_totallen = getTotalLength();
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dDistance, 0) || GT_GeoArithmetic.GM_DOUBLE_LARGER(dDistance, d_totallen))
			return false;

		// 保证在线的范围内
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dDistance, d_totallen))
			dDistance -= 0.01;

		if (pPoint == null || pTan == null || dT == null)
			return false;

		double d_remains = dDistance;
		int i = 0;
		// Subtracts whole segment lengths until the remainder fits inside one. For example,
		// lengths 5 and 7 with a distance of 9 give segment 1 and a remainder of 4. The local
		// parameter plus the segment index gives the whole-line t.
		for (i = 0; i < segments.size(); i++) {
			double d_len = getSegmentLength(i);
			double d_temp = d_remains - d_len;
			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_temp, 0)) {
				break;
			}
			d_remains -= d_len;
		}
		if (!pointOnSegment(i, d_remains, dT, pPoint, pTan))
			return false;
		dT[0] += i;
		return true;
	}

	/**
	 * Length along segments from t = 0 to dT. It adds whole segments up to the integer part, then
	 * the approximated head of the next segment cut at the fraction. For example, 1.5 adds segment
	 * 0 and the first half-parameter of segment 1. Values outside 0 to the segment count give 0.
	 */
	public double lengthUpTo(double dT) {
		int i_seg_max = segments.size();
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dT, 0) || GT_GeoArithmetic.GM_DOUBLE_LARGER(dT, i_seg_max))
			return 0;

		int i_count = (int) dT;
		double d_total = 0.0;
		int i = 0;
		for (i = 0; i < i_count; i++) {
			d_total += getSegmentLength(i);
		}

		double d_t_remain = dT - i_count;
		// An integral dT returns here, so segments.get(i_count) is never read at dT equal to the
		// segment count.
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_t_remain, 0)) {
			return d_total;
		}

		Point2D[] pt_nr = new Point2D[4];
		BezierCurve p_bezier = segments.get(i_count);
		pt_nr[0] = p_bezier.controlPoints[0].copy();
		pt_nr[1] = p_bezier.controlPoints[1].copy();
		pt_nr[2] = p_bezier.controlPoints[2].copy();
		pt_nr[3] = p_bezier.controlPoints[3].copy();
		Point2D[] pt_new = new Point2D[] { new Point2D(), new Point2D(), new Point2D() };
		GeoConstants.splitCurve(pt_nr, pt_new, d_t_remain);

		BezierCurve bezier = new BezierCurve();
		bezier.controlPoints[0] = pt_nr[0].copy();
		bezier.controlPoints[1] = pt_nr[1].copy();
		bezier.controlPoints[2] = pt_new[0].copy();
		bezier.controlPoints[3] = pt_new[1].copy();
		bezier.approximate(0.001);
		d_total += bezier.getLength();

		return d_total;
	}

	/**
	 * Fills according to fillType when the symbol can fill, then draws the outline, then the
	 * stroke, so the stroke lies over the outline.
	 */
	@Override
	public boolean draw(Canvas pGraphics, Path path, boolean bUseDefuatDashStyle, int iTag)
	{
		if (lineInfo.canFill)
		{
			switch (drawAttr.fillType) {
				case 1:

						drawFill(pGraphics, path, iTag);

					break;

				case 2:

						drawDotPattern(pGraphics, path, iTag);

					break;

				case 3:

						drawPlaceholder(pGraphics, path, iTag);

					break;
				default:

					break;
			}
		}

		drawOutline(pGraphics, path, bUseDefuatDashStyle, 100000);
		drawStroke(pGraphics, path, bUseDefuatDashStyle, iTag);
		return true;
	}

	/**
	 * Alpha comes from the transparency percentage using integer division before rounding;
	 * transparency 40 gives 60 × 255 / 100 = 153. When intervalScale is positive the side paths
	 * are drawn instead of path. For id 2152600, dashed style takes the right side and solid style
	 * the left.
	 */
	@Override
	public boolean drawStroke(Canvas pGraphics, Path path, boolean bUseDefuatDashStyle, int iTag)
	{
		int i_color = drawAttr.color;
		int i_alpha = GT_GeoArithmetic.GIS_ROUND((100 - drawAttr.transparency) * 255 / 100);

		if (i_alpha == 0)
			return true;

		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setStrokeWidth((float) drawAttr.lineWidth);

		pen.setColor((i_alpha << 24) | (i_color & 0x00FFFFFF));
		pen.setStyle(Paint.Style.STROKE);

		switch (drawAttr.lineStyle) {
		case 0: // 不绘制
			return true;
		case 2: // dash
			if (bUseDefuatDashStyle) {
				// Style 2 adds the 10-on, 5-off dash only when the caller asks for it.
				float[] d_dash = new float[] { 10.0f, 5.0f };
				pen.setPathEffect(new DashPathEffect(d_dash, 1.0f));
			}
			break;
		default:
			break;
		}

		if (intervalScale > 0) {
			if (combineId(2152600, 2013000000) == symbolId) {
				if (drawAttr.lineStyle == 2)
					pGraphics.drawPath(rightPath, pen);
				else if (drawAttr.lineStyle == 1)
					pGraphics.drawPath(leftPath, pen);
			} else if (combineId(8020400, 2013000000) == symbolId) {
				// For this id the right side is always dashed, whatever the flag.
				if (drawAttr.lineStyle == 2) {
					float[] d_dash = new float[] { 10.0f, 5.0f };
					pen.setPathEffect(new DashPathEffect(d_dash, 1.0f));
					pGraphics.drawPath(rightPath, pen);
				} else if (drawAttr.lineStyle == 1)
					pGraphics.drawPath(leftPath, pen);
			} else {
				pGraphics.drawPath(rightPath, pen);
				if (46800 == symbolId) {
					// For id 46800 the left side is drawn in opaque blue.
					pen.setColor(0xFF0000FF);
				}
				pGraphics.drawPath(leftPath, pen);
			}
			return true;
		} else {
			pGraphics.drawPath(path, pen);
			return true;
		}
	}


	/**
	 * Draws nothing and returns false unless drawOutline is set. It uses outlineColor,
	 * outlineWidth and the same transparency-derived alpha as drawStroke.
	 */
	@Override
	public boolean drawOutline(Canvas pGraphics, Path path, boolean bUseDefuatDashStyle, int iTag)
	{
		if (drawAttr.drawOutline)
		{
			int i_out_color = drawAttr.outlineColor;
			int i_out_alpha = GT_GeoArithmetic.GIS_ROUND((100 - drawAttr.transparency) * 255 / 100);

			Paint penoutline = new Paint();
			penoutline.setAntiAlias(true);
			penoutline.setStrokeWidth((float) drawAttr.outlineWidth);
			penoutline.setColor(((i_out_alpha << 24) | (i_out_color & 0x00FFFFFF)));
			penoutline.setStyle(Paint.Style.STROKE);

			switch (drawAttr.lineStyle) {
			case 0: // 不绘制
				return true;
			case 2: // dash
				if (bUseDefuatDashStyle) {
					float[] d_dash = new float[] { 10.0f, 5.0f };
					penoutline.setPathEffect(new DashPathEffect(d_dash, 1.0f));
				}
				break;
			default:
				break;
			}

			pGraphics.drawPath(path, penoutline);
			return true;
		}

		return false;
	}
}
