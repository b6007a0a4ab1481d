package app.symbol.curve;

import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import java.util.Vector;

/**
 * Curve line symbol. applyStyle fills values and screenPoints with defaults whose count and order
 * depend on mSymbolId and, for the per-point families, on nShapePoint.
 */
public class CurveSymbol3 extends LineSymbol {
	private MarkerHolder curveBuilder;
	private BezierPolyline areaSymbol;												// 区域屏幕点
	private ArcShape[] cornerMarkers;
	private Point2D[] anchors2;
	private Vector<Point2D> anchorPoints;
	private OffsetPolyline arrowCurve;
	private Vector<Point2D> leftPoints;
	private Vector<Point2D> rightPoints;
	private BezierPolyline arrowMarker;

	public CurveSymbol3() {
		cornerMarkers = new ArcShape[2];
		anchors2 = new Point2D[] { new Point2D(),
				new Point2D() };
		anchorPoints = new Vector<Point2D>();
		leftPoints = new Vector<Point2D>();
		rightPoints = new Vector<Point2D>();

		// DrawStyle fields are set through the class, so this value and those set in applyStyle
		// are shared by every symbol, not held per instance.
		DrawStyle.defaultStyle = 2;
		curveBuilder = new MarkerHolder(false, true);
		curveBuilder.applyStyle(0, false);
		areaSymbol = new BezierPolyline();
		arrowCurve = new OffsetPolyline();
		arrowMarker = new BezierPolyline();

		// Corner markers start out null. applyStyle creates them only for the explosion-area IDs.
		for (int i = 0; i < 2; i++)
			cornerMarkers[i] = null;
		applyStyle(0, false);
	}

	// 由指定点重计算图元参数
	@Override
	public void applyStyle(int nShapePoint, boolean bPlotStyle) {

		// This must run before the branches, which only append to values and screenPoints and
		// never clear them.
		reset();

		// 爆炸点区域
		if (34400 == mSymbolId
				|| combineId(3010700, 2013000000) == mSymbolId
				|| 35000 == mSymbolId
				|| combineId(3010803, 2013000000) == mSymbolId) {
			// The markers are built once per instance and kept across later calls. Their three
			// origin points are not reset here.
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
			DrawStyle.activeStyle = 1;
		} else if (34100 == mSymbolId) {
			values.add(0.15d);
			DrawStyle.activeStyle = 1;
			screenPoints.add(new Point2D(0, 0));
		}
		// 封闭曲线区域
		else if (34000 == mSymbolId
				|| combineId(3010500, 2013000000) == mSymbolId) {
			values.add(0.3d);
			screenPoints.add(new Point2D(0, 0));
		}
		// 弹搂齐射区域
		else if (mSymbolId == combineId(8020402, 2013000000)) {
			// Per-point layout: 4n-3 values and 2n-1 screen points, so nShapePoint 3 gives 9
			// values and 5 points. With nShapePoint 0 or less, both loops add nothing and only the
			// two fixed tail entries remain.
			int i = 0;
			for (i = 0; i < nShapePoint * 4 - 3; i++)
				values.add(0d);
			for (i = 0; i < nShapePoint * 2 - 1; i++)
				screenPoints.add(new Point2D(0, 0));
			// The tail values follow the per-point block, so 0.2 sits at index 4n-3 and 0.25 at
			// 4n-2.
			values.add(0.2d);
			screenPoints.add(new Point2D(0, 0));
			values.add(0.25d);
			screenPoints.add(new Point2D(0, 0));
			DrawStyle.activeStyle = 1;
			return;
		}
		// 分析冲击领域
		else if (mSymbolId == combineId(3010301, 2013000000)
				|| mSymbolId == combineId(3010302, 2013000000)
				|| mSymbolId == combineId(3010303, 2013000000)
				|| mSymbolId == combineId(3010304, 2013000000)

				|| mSymbolId == combineId(8020400, 2013000000)
				|| mSymbolId == combineId(8020401, 2013000000)
				|| mSymbolId == combineId(8020600, 2013000000)) {
			// This is the same per-point block as above, with a single 0.2 tail value at index
			// 4n-3.
			int i = 0;
			for (i = 0; i < nShapePoint * 4 - 3; i++)
				values.add(0d);
			for (i = 0; i < nShapePoint * 2 - 1; i++)
				screenPoints.add(new Point2D(0, 0));
			values.add(0.2d);
			screenPoints.add(new Point2D(0, 0));
			DrawStyle.activeStyle = 1;
			return;
		}
		// 开放曲线区域--雷达
		else if (25000 == mSymbolId
				|| 25001 == mSymbolId
				|| combineId(2152601, 2013000000) == mSymbolId
				|| combineId(2152602, 2013000000) == mSymbolId) {
			// This is the per-point block only, with no tail value or extra point.
			int i = 0;
			for (i = 0; i < nShapePoint * 4 - 3; i++)
				values.add(0d);
			for (i = 0; i < nShapePoint * 2 - 1; i++)
				screenPoints.add(new Point2D(0, 0));

			DrawStyle.activeStyle = 1;
			return;
		}
		// 开放曲线区域
		else if (33700 == mSymbolId
				|| mSymbolId == combineId(3010300, 2013000000)) {
			// The loop runs 4n-3 times and adds a screen point only on the first 2n-1 passes. The
			// last value, at index 4n-4, becomes 0.1. For n = 3 that gives 9 values with index 8
			// set to 0.1, and 5 points.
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
		else if (33702 == mSymbolId || 33704 == mSymbolId
				|| 33706 == mSymbolId || 42500 == mSymbolId) {
			values.add(0.3d);
			values.add(0.05d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}
		// //带箭头的平行线
		else if (33113 == mSymbolId) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			arrowCurve.applyStyle(0, false);
			DrawStyle.activeStyle = 1;
			return;
		}

		else if (47400 == mSymbolId || 
				combineId(5021600, 2013000000) == mSymbolId ) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			DrawStyle.activeStyle = 1;
			return;
		}
		else if (47401 == mSymbolId || 47402 == mSymbolId || 
				combineId(5021601, 2013000000) == mSymbolId ||
				combineId(5021602, 2013000000) == mSymbolId ) {
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			DrawStyle.activeStyle = 2;
			return;
		}
		// 三线共线
		else if (33102 == mSymbolId
				|| 33103 == mSymbolId
				|| combineId(3010107, 2013000000) == mSymbolId
				|| combineId(3010108, 2013000000) == mSymbolId

				|| combineId(3010203, 2013000000) == mSymbolId
				|| combineId(3010204, 2013000000) == mSymbolId

				|| combineId(3010201, 2013000000) == mSymbolId
				|| 33301 == mSymbolId
				|| 39801 == mSymbolId
				|| 39802 == mSymbolId
				|| 33400 == mSymbolId
				|| combineId(3010202, 2013000000) == mSymbolId
				|| 33500 == mSymbolId
				|| 33501 == mSymbolId
				|| 34300 == mSymbolId
				|| combineId(3010600, 2013000000) == mSymbolId
				|| 34301 == mSymbolId
				|| 34302 == mSymbolId
				|| 45500 == mSymbolId
				|| combineId(5020100, 2013000000) == mSymbolId
				|| 46001 == mSymbolId
				|| 47401 == mSymbolId
				|| combineId(5021601, 2013000000) == mSymbolId
				|| 47402 == mSymbolId
				|| combineId(5021602, 2013000000) == mSymbolId) {
			// The base layout is three values and one point. 33301 adds a fourth value. 5020100
			// adds two values and a point, giving 5 values and 2 points. 45500 and 46001 get two
			// more values and a point below.
			for (int i = 0; i < 3; i++)
				values.add(0.d);
			if (33301 == mSymbolId)
				values.add(0.d);
			if (combineId(5020100, 2013000000) == mSymbolId) {
				values.add(0.d);
				values.add(0.d);
				screenPoints.add(new Point2D(0, 0));
			}
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			if (45500 == mSymbolId || 46001 == mSymbolId 
					|| 47400 == mSymbolId || combineId(5021600, 2013000000) == mSymbolId 
					|| 47401 == mSymbolId || combineId(5021601, 2013000000) == mSymbolId
					|| 47402 == mSymbolId || combineId(5021602, 2013000000) == mSymbolId) {
				for (int i = 0; i < 2; i++)
					values.add(0d);
				screenPoints.add(new Point2D(0, 0));
			} else if (47550 == mSymbolId || 47551 == mSymbolId
					|| 47552 == mSymbolId) {
				values.add(0.7d);
			}
			DrawStyle.activeStyle = 1;
			return;
		}

		// 三边
		else if (47550 == mSymbolId || 47551 == mSymbolId || 47552 == mSymbolId) {
			// This is the fixed layout of seven values and four points, drawn with style 2.
			for (int i = 0; i < 7; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			DrawStyle.activeStyle = 2;
			return;
		} else if (33200 == mSymbolId
				|| 33201 == mSymbolId
				|| 33202 == mSymbolId
				|| 33206 == mSymbolId
				|| combineId(3010102, 2013000000) == mSymbolId
				|| combineId(3010103, 2013000000) == mSymbolId
				|| combineId(3010104, 2013000000) == mSymbolId
				|| combineId(3010105, 2013000000) == mSymbolId) {
			for (int i = 0; i < 4; i++)
				values.add(0d);
			DrawStyle.activeStyle = 2;
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;
		} else if (33101 == mSymbolId || combineId(3010106, 2013000000) == mSymbolId) {
			for (int i = 0; i < 4; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;
		} else if (33100 == mSymbolId || combineId(3010101, 2013000000) == mSymbolId) {
			for (int i = 0; i < 4; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;
		}

		// 线垂直双划线
		else if (35302 == mSymbolId) {
			values.add(0.1d);
			values.add(0.1d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		else if (35301 == mSymbolId) {
			values.add(0.2d);
			values.add(0.1d);
			values.add(1.d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		else if (35300 == mSymbolId) {
			values.add(0.2d);
			values.add(0.1d);
			values.add(1.d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
		}

		// 线中间加方块的双划线
		else if ((33300 == mSymbolId
				|| combineId(3010200, 2013000000) == mSymbolId || combineId(
				6021401, 2013000000) == mSymbolId)) {
			// This is four values and four points, with no DrawStyle change.
			for (int i = 0; i < 4; i++)
				values.add(0d);
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			screenPoints.add(new Point2D(0, 0));
			curveBuilder.applyStyle(0, false);
			return;

		}
		// 树线
		else if (33601 == mSymbolId) {
			values.add(0.1d);
			screenPoints.add(new Point2D(0, 0));
		} else if (35201 == mSymbolId) {
			values.add(0.1d);
			screenPoints.add(new Point2D(0, 0));
			areaSymbol.applyStyle(0, false);
		}

		return;
	}

}
