/*
 * Lays out and draws three families of area symbols picked by symbolId. The rectangle family
 * (36300–36303, 36400–36402) uses the box spanned by two points. Symbol 37001 is a triangle with a
 * circle at each vertex and a flag at an inner core point. Symbols 37506/37507 are a single circle
 * with a height handle. applyStyle must run first, because it allocates the circle sub-shapes and
 * the values/screenPoints slots that the other methods read and write by index. Each edit is
 * stored by acceptPoint as a ratio in values; validate turns those ratios back into circles,
 * handles and the anchors/sizes/angles used for annotation; drawBody and computeBoundingBox then
 * read that result.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.draw.shape.CircleShape;
import app.draw.shape.OffsetPolyline;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * @class TriangleArcSymbol,三角弧外接圆弧
 */
public class TriangleArcSymbol extends LineSymbol {
	
	/**
	 * Two end points of an extra line drawn over the rectangle: validate fills it only for 36301
	 * and 36302, and drawBody draws the line only when it holds exactly two points.
	 */
	private Vector<Point2D>			markerPoints = new Vector<Point2D>();
	/**
	 * Circle sub-shapes: all three (one per triangle vertex) are used by 37001, only index 0 by
	 * 37506/37507; the rectangle family leaves them null.
	 */
	private CircleShape [] 	subSymbols = new CircleShape[3];
	
	//************************************************************************
	/**
	 * @brief 构造函数
	 * 
	 */
	//************************************************************************
	public TriangleArcSymbol()
	{
		// Two placed points are enough for every family, because the triangle's third vertex can
		// be derived by getThirdPoint.
		lineInfo.minPointCount = 2;
		
		subSymbols[2] = subSymbols[1] = subSymbols[0] = null;
		// applyStyle's clear() calls test these slots against null, so they are nulled before it
		// runs.
		applyStyle(0, false);
	}
	
	//************************************************************************
	/**
	 * @brief 应用风格
	 * 
	 * @return void
	 */
	//************************************************************************
	@Override
	public void applyStyle(int iPointCount,boolean bClosed)
	{
		// reset() runs before any values or screenPoints are added, so the index-based get/set
		// calls elsewhere can rely on the order added below.
		reset();

		// The rectangle family needs no sub-shapes or control points; the box, anchor and size
		// come from the two points in validate.
		if (36300 == symbolId
				|| 36301 == symbolId
				|| 36302 == symbolId
				|| 36303 == symbolId
				|| 36400 == symbolId
				|| 36401 == symbolId
				|| 36402 == symbolId)
		{
			lineInfo.subSymbolCount = 1;
		}
		
		else if(symbolId == 37001)
		{
			// Any earlier circle is cleared before it is replaced, so repeated applyStyle calls
			// rebuild all three from scratch.
			if (subSymbols[0] != null)
				subSymbols[0].clear();
			subSymbols[0] = new CircleShape();
			if (subSymbols[1] != null)
				subSymbols[1].clear();
			subSymbols[1] = new CircleShape();
			if (subSymbols[2] != null)
				subSymbols[2].clear();
			subSymbols[2] = new CircleShape();

			lineInfo.subSymbolCount = 1;
			// Slot order is fixed: acceptPoint and validate use values 0–4 and screenPoints 0–2
			// with exactly these meanings.
			values.add(0.2);	// arc radius / perimeter
			values.add(0.0);	// distance from the first point to the core point / perimeter
			values.add(0.0);	// angle of the core point / angle of the triangle
			values.add(0.0);	// height / perimeter
			values.add(90.0);	// angle of the height control point around the core point
			screenPoints.add(new Point2D(0.0,0.0));	// radius control point
			screenPoints.add(new Point2D(0.0,0.0));	// core point
			screenPoints.add(new Point2D(0.0,0.0));	// height control point
		}
		else if(symbolId == 37506 || symbolId == 37507)
		{
			if (subSymbols[0] != null)
				subSymbols[0].clear();
			subSymbols[0] = new CircleShape();

			// One ratio and one handle: the height is stored relative to the distance between the
			// two points.
			lineInfo.subSymbolCount = 1;
			values.add(0.0);	// height / radius
			screenPoints.add(new Point2D(0.0f,0.0f));		// height control point
		}

		return;
	}
	
	//************************************************************************
	/**
	 * @brief 根据矢量化后的数据进行渲染
	 * 
	 * @param pGraphics 绘图设备
	 * @param bDrawMainLine  是否仅绘制主线（true）
	 * 
	 * @return 是否绘制成功
	 */
	//************************************************************************
	@Override
	public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
	{
		int			i_color = drawAttr.color;					// r-g-b
		
		// 透明度(0..100)转换为alpha(255..0)
		int			i_alpha = GT_GeoArithmetic.GIS_ROUND((100-drawAttr.transparency)*255/100);

		Paint pen = new Paint();
		pen.setAntiAlias(true);  
		// Alpha goes in the top byte and the colour's low 24 bits keep RGB. For example,
		// transparency 20 gives (100-20)*255/100 = 204 for alpha.
		pen.setColor(i_alpha << 24 | (0x00ffffff & i_color));  
		pen.setStyle(Paint.Style.STROKE);  
		pen.setStrokeWidth((float)drawAttr.lineWidth);	

		// One Path per call; each branch below fills its own path or draws through sub-shapes.
		Path path = new Path();
		
		// 绘制标点
		if(getPointCount()>=lineInfo.minPointCount 
			&& (36300 == symbolId
				|| 36301 == symbolId
				|| 36302 == symbolId
				|| 36303 == symbolId
				|| 36400 == symbolId
				|| 36401 == symbolId
				|| 36402 == symbolId))
		{
			RectF rect = new RectF();
			// Min/max of the two points builds a normalised rectangle, so either diagonal order of
			// the points gives the same box.
			rect.left = (float)Math.min(points.get(0).coords[0], points.get(1).coords[0]);
			rect.top = (float)Math.min(points.get(0).coords[1], points.get(1).coords[1]);
			rect.right = (float)Math.max(points.get(0).coords[0], points.get(1).coords[0]);
			rect.bottom = (float)Math.max(points.get(0).coords[1], points.get(1).coords[1]);

			path.addRect(rect, Path.Direction.CCW);
			//绘制符号
			draw(pGraphics, path, true, 0);
			//绘制注记
			drawSymbols(pGraphics, drawAttr.size);

			// markerPoints is filled by validate only for 36301/36302, so the other rectangle ids
			// draw no extra line.
			if (markerPoints.size() == 2)
			{
				GeoUtils.drawLine(pGraphics, pen, markerPoints.get(0),markerPoints.get(1));
			}
		}
		
		if(symbolId == 37001)
		{// 绘制外接圆旗帜
			// 两个或三个点
			if(getPointCount()>3 || getPointCount()<2) return false;
			
			// 绘制三角形
			Point2D pt_third = getThirdPoint();
			int i = 0;
			// The outline passes through the first two points and the third vertex, which may be
			// derived; the polyline is validated before it is styled and drawn.
			OffsetPolyline polyline = new OffsetPolyline();
			for (i=0; i<2; i++)
			{
				polyline.insertPoint(points.get(i).copy(), -1);
			}
			polyline.insertPoint(pt_third.copy(), -1);
			
			polyline.enableHighlight();
			polyline.validate();	// 预处理

			polyline.applyDrawAttr(getDrawAttr());
			polyline.drawBody(pGraphics, false);
			
			// 计算外周长
			double d_perimeter = GeoUtils.distance(points.get(1), points.get(0));
			d_perimeter += GeoUtils.distance(points.get(0), pt_third);
			d_perimeter += GeoUtils.distance(points.get(1), pt_third);
			// A zero perimeter means all vertices coincide; drawing stops with false before the
			// circles are built.
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_perimeter, 0)) return false;
			
			// 绘制圆弧
			Path path_circles = new Path();	
			// The subSymbols entries are assumed non-null here; applyStyle creates them only when
			// symbolId is 37001.
			for (i=0; i<3; i++)
			{
				Path patho = new Path();
				subSymbols[i].buildPath(patho);
				path_circles.addPath(patho);
			}
			
			// This path is left open (two segments), and it is stroked together with the three
			// circles in one draw call.
			Path poly = new Path();
			poly.moveTo((float)points.get(0).coords[0], (float)points.get(0).coords[1]);
			poly.lineTo((float)points.get(1).coords[0], (float)points.get(1).coords[1]);
			poly.lineTo((float)pt_third.coords[0], (float)pt_third.coords[1]);
			
			path_circles.addPath(poly);
			//绘制符号
			draw(pGraphics, path_circles, true, 0);
			//绘制注记
			drawSymbols(pGraphics, drawAttr.size);
		}
		
		if(symbolId == 37506 || symbolId == 37507)
		{
			// The circle's points were set in validate; it is drawn with this symbol's current
			// draw attributes.
			if(subSymbols[0] != null)
			{
				subSymbols[0].applyDrawAttr(getDrawAttr());
				subSymbols[0].drawBody(pGraphics, false);
			}
			
			//绘制注记
			drawSymbols(pGraphics, drawAttr.size);
		}
		
		return true;
	}
	
	//************************************************************************
	/**
	 * @brief 定形处理
	 * <p>接收鼠标点击点

	 *
	 * @param x , y 屏幕坐标
	 * @param iIndex 调整点控制点索引号
	 * 
	 * @return 是否接受点
	 */
	//************************************************************************

	@Override
	public boolean acceptPoint(double x, double y, int iIndex)
	{
		Point2D ptCtrlNew = new Point2D(x, y);

		if(iIndex >= 0)
		{
			getScreenPointCount();
		}
		
		if(symbolId == 37001)
		{
			if(getPointCount()>3 || getPointCount()<2) return false;
			// 第三个点
			Point2D pt_third = getThirdPoint();
			
			// 计算外周长
			double d_perimeter = GeoUtils.distance(points.get(1), points.get(0));
			d_perimeter += GeoUtils.distance(points.get(0), pt_third);
			d_perimeter += GeoUtils.distance(points.get(1), pt_third);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_perimeter, 0)) return false;
			
			// 固定三角形边长
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_perimeter, 26.462 * drawAttr.size * drawAttr.unitScale))
			{
				// The perimeter has a floor: shorter triangles are measured as if this long. For
				// example, size 1 and unitScale 2 give 52.924. This keeps the ratios below from
				// growing without bound on tiny triangles.
				d_perimeter = 26.462 * drawAttr.size * drawAttr.unitScale;
			}

			if(iIndex==0)
			{// 直接更新圆弧半径
				// Handle 0 sets the circle radius as its distance from the first point; a drag
				// closer than 0.1 is rejected with false.
				double d_radius = GeoUtils.distance(ptCtrlNew, points.get(0));
				if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_radius, 0.1)) return false;
				values.set(0, d_radius / d_perimeter);
			}
			else if(iIndex==1)
			{// core point
				// 位置控制点位置必须在三角形内
				int i_rel = GeoUtils.pointInTriangle(points.get(0),points.get(1),pt_third, ptCtrlNew);
				// A core point outside the triangle (pointInTriangle returns -1) is rejected, and
				// the stored values are left unchanged.
				if(i_rel == -1)	return false;
				
				// The core point is stored as two ratios: its distance from the first point over
				// the perimeter, and its angle over the triangle's angle. Both angles are folded
				// into 0–180 first, so the side of the turn does not matter.
				values.set(1, GeoUtils.distance(ptCtrlNew, points.get(0)) / d_perimeter);
				
				double d_angle1 = GeoUtils.arcAngle(points.get(0), ptCtrlNew, points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle1, 180.0)) d_angle1 = 360.0-d_angle1;
				double d_angle2 = GeoUtils.arcAngle(points.get(0), pt_third, points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle2, 180.0)) d_angle2 = 360.0-d_angle2;
				
				// 等比缩放
				values.set(2, d_angle1 / d_angle2);
			}			
			else if(iIndex==2)
			{// height / angle around the core point
				// 距离控制点
				double d_dist = GeoUtils.distance(ptCtrlNew, screenPoints.get(1));
				
				// compute distance stretch
				double  d_radius = d_dist * 2.0;
				// The distance is doubled before it is stored, and validate halves it when placing
				// the handle. For example, a handle 15 from the core with perimeter 300 stores 0.1
				// and is placed back at 15.
				values.set(3, d_radius / d_perimeter);
				
				// angle against the horizontal direction
				double d_angle = GeoUtils.arcAngle(screenPoints.get(1), new Point2D(screenPoints.get(1).coords[0]+10, screenPoints.get(1).coords[1]), ptCtrlNew);
				// The angle is measured from a horizontal ray pointing to +x from the core point;
				// validate rotates by its negative to put the handle back.
				values.set(4, d_angle);
			}
		}
		
		if(symbolId == 37506 || symbolId == 37507)
		{// 直接更新高度
			// 两点距离必须大于0
			double d_radius = GeoUtils.distance(points.get(0), points.get(1));
			// Coincident points would divide by zero below, so the edit is refused.
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_radius, 0)) return false;
			
			if(iIndex==0)
			{// 高度占两点距离的比
				double d_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				// The height ratio round-trips: validate multiplies it by the same point distance
				// to rebuild the handle.
				values.set(0, d_dist / d_radius);
			}
		}

		return true;
	}
	
	//************************************************************************
	/**
	 * @brief 验证符号
	 * <p>1）更新控制点位置后要求
	 * <p>2）更新定形点后调用

	 * 
	 * @return 是否验证有效
	 */
	//************************************************************************

	@Override
	public boolean validate()
	{
		// With too few points nothing is laid out yet, and the symbol still counts as valid.
		if(getPointCount() < lineInfo.minPointCount) return true;
		
		if(36300 == symbolId
				|| 36301 == symbolId
				|| 36302 == symbolId
				|| 36303 == symbolId
				|| 36400 == symbolId
				|| 36401 == symbolId
				|| 36402 == symbolId)
		{
			if(getPointCount() >= 2)
			{
				markerPoints.clear();
				lineInfo.subSymbolCount = 1;
					

				// Corners go 0=(minX,minY), 1=(maxX,minY), 2=(maxX,maxY), 3=(minX,maxY), whatever
				// order the two points were placed in.
				Point2D []				ptPoint = {new Point2D(),new Point2D(),new Point2D(),new Point2D()};
					
				ptPoint[0].coords[0] = Math.min(points.get(0).coords[0], points.get(1).coords[0]);
				ptPoint[2].coords[0] = Math.max(points.get(0).coords[0], points.get(1).coords[0]);
				
				ptPoint[0].coords[1] = Math.min(points.get(0).coords[1], points.get(1).coords[1]);
				ptPoint[2].coords[1] = Math.max(points.get(0).coords[1], points.get(1).coords[1]);
				
				ptPoint[1].coords[0] = ptPoint[2].coords[0];
				ptPoint[1].coords[1] = ptPoint[0].coords[1];
				
				ptPoint[3].coords[0] = ptPoint[0].coords[0];
				ptPoint[3].coords[1] = ptPoint[2].coords[1];

					
				// The annotation anchor sits a fifth of the width in from the min-x side, at
				// mid-height. For points (0,0) and (100,50) it is (20,25), and the size is 0.4*50
				// = 20.
				anchors[0].coords[0] = ptPoint[0].coords[0] + (ptPoint[1].coords[0] - ptPoint[0].coords[0])*0.2;
				anchors[0].coords[1] = ptPoint[3].coords[1] +  (ptPoint[0].coords[1] - ptPoint[3].coords[1])/2;
					
				this.sizes[0] = Math.abs(points.get(0).coords[1] - points.get(1).coords[1])*0.4;
					
				// 标记点
				if(36301 ==  symbolId)
				{	
					// 36301 joins the midpoint of edge 1–2 to the midpoint of edge 3–2: for
					// (0,0),(100,50) that is (100,25) to (50,50).
					markerPoints.add(GeoUtils.midpoint(ptPoint[1], ptPoint[2]));	
					markerPoints.add(GeoUtils.midpoint(ptPoint[3], ptPoint[2]));
				}
				else if(36302 ==  symbolId)
				{
					// 36302 draws the diagonal from corner 1 to corner 3, e.g. (100,0) to (0,50).
					markerPoints.add(ptPoint[1].copy());
					markerPoints.add(ptPoint[3].copy());
				}
			}
		}
		else if(symbolId == 37001)
		{// 三角弧外接圆旗帜
			// 两个或三个点
			if(getPointCount()>3 || getPointCount()<2) return false;
			
			// Identical base points would give no direction for the radius handle or the core
			// line, so validation fails.
			if(points.get(0).isEqualTo(points.get(1))) return false;
			
			// 第三个点
			Point2D point_third = getThirdPoint();
			
			// 保证三个点不共线
			Point2D pt_pos = new Point2D();
			double d_distance =	GeoUtils.pointLineDistance(points.get(0), points.get(1), point_third, pt_pos);
			// The third vertex must be more than 0.1 from the line through the first two points;
			// otherwise the triangle is degenerate.
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_distance, 0.1)) return false;
			
			// 计算外周长
			double d_perimeter = GeoUtils.distance(points.get(1), points.get(0));
			d_perimeter += GeoUtils.distance(points.get(0), point_third);
			d_perimeter += GeoUtils.distance(points.get(1), point_third);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_perimeter, 0)) return false;
			
			// 固定三角形边长			
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_perimeter, 26.462 * drawAttr.size * drawAttr.unitScale))
			{
				d_perimeter = 26.462 * drawAttr.size * drawAttr.unitScale;
			}
			
			Point2D pt_core;
			// 如果是默认风格初始化数据
			if(getMode() == 0)
			{
				// In mode 0 all five values are reset on every call: the core point goes back to
				// the centroid, with default radius, height and handle angle. Edits from
				// acceptPoint therefore persist only in other modes.
				pt_core = new Point2D();
				
				// 三角形中心点
				pt_core.coords[0] = (points.get(0).coords[0] + points.get(1).coords[0] + point_third.coords[0]) / 3.0;
				pt_core.coords[1] = (points.get(0).coords[1] + points.get(1).coords[1] + point_third.coords[1]) / 3.0;
				
				// 圆弧半径占周长
				values.set(0, 0.2);
				
				// 中心点到第一个点的距离占周长
				values.set(1, GeoUtils.distance(points.get(0), pt_core) / d_perimeter);
				
				// compute angle
				double d_angle1 = GeoUtils.arcAngle(points.get(0), pt_core, points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle1, 180.0)) d_angle1 = 360.0-d_angle1;
				double d_angle2 = GeoUtils.arcAngle(points.get(0), point_third, points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle2, 180.0)) d_angle2 = 360.0-d_angle2;
				values.set(2, d_angle1 / d_angle2);
				
				// 高度占周长
				values.set(3, 0.1);
				
				values.set(4, 90.0);
			}
			
			// 圆弧半径
			double  d_radius = d_perimeter * (values.get(0)).doubleValue();
			
			// Each circle gets its vertex plus a point d_radius along +x from that vertex.
			subSymbols[0].clearPoints();
			subSymbols[0].insertPoint(points.get(0).copy(), -1);
			subSymbols[0].insertPoint(new Point2D(points.get(0).coords[0]+d_radius, points.get(0).coords[1]), -1);
			
			subSymbols[1].clearPoints();
			subSymbols[1].insertPoint(points.get(1).copy(), -1);
			subSymbols[1].insertPoint(new Point2D(points.get(1).coords[0]+d_radius, points.get(1).coords[1]), -1);
			
			subSymbols[2].clearPoints();
			subSymbols[2].insertPoint(point_third.copy(), -1);
			subSymbols[2].insertPoint(new Point2D(point_third.coords[0]+d_radius, point_third.coords[1]), -1);
			
			subSymbols[0].validate();
			subSymbols[1].validate();
			subSymbols[2].validate();

			// update radius control point near the first point
			screenPoints.get(0).set(Point2D.plus(Point2D.multiply(Point2D.minus(points.get(0),points.get(1)), d_radius/GeoUtils.distance(points.get(0),points.get(1))),points.get(0)));

			// triangle angle
			double d_angle_triangle = GeoUtils.arcAngle(points.get(0),points.get(1),point_third);
			// The vertex angle is folded into 0–180 so that scaling by values[2] gives an angle
			// inside the triangle.
			if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle_triangle, 180.0)) d_angle_triangle = 360.0-d_angle_triangle;
			
			double d_angle_plus = d_angle_triangle *  (values.get(2)).doubleValue();

			// direction angle from the first point toward the core point
			double d_angle_10 = GeoUtils.arcAngle(points.get(0),new Point2D(points.get(0).coords[0]+10, points.get(0).coords[1]),points.get(1));
			// The stored angle fraction is added or subtracted according to isReflexAngle, so the
			// core line turns from the base edge toward the third vertex. It is then negated to
			// match the sign used by tan below.
			if(GeoUtils.isReflexAngle(points.get(1),points.get(0),point_third))
			{
				d_angle_10 += d_angle_plus;
			}
			else
			{
				d_angle_10 -= d_angle_plus;
			}
			d_angle_10 *= (-1.0);
			
			// line through the first point: y = k * x + b
			double k = Math.tan(d_angle_10/ 180.0*3.1415926);

			// b is set so that the line y = k*x + b passes through the first point.
			double b = points.get(0).coords[1] - k * points.get(0).coords[0];
			
			Point2D pt_core1 = new Point2D();
			Point2D pt_core2 = new Point2D();
			
			// intersect the line with the circle around the first point
			double d_a = 1.0 + k * k;
			// Substituting y = k*x + b into the circle of radius values[1]*perimeter around the
			// first point gives a*x² + d_b*x + d_c = 0. The circle is centred on a point of the
			// line, so the line meets it twice, once on each side of that point.
			double d_b = 2.0 * (k * (b - points.get(0).coords[1]) - points.get(0).coords[0]);

			double d_p1 = Math.pow(points.get(0).coords[0], 2);
			double d_p2 = Math.pow(b- points.get(0).coords[1], 2);
			double d_p3 = Math.pow(values.get(1).doubleValue() * d_perimeter, 2);
			double d_c = d_p1 + d_p2 - d_p3;

			double t1 = Math.pow(d_b, 2);
			double t2 = 4.0 * d_a * d_c;
			
			double d_4ac = Math.sqrt(t1-t2);

			pt_core1.coords[0] = (d_4ac - d_b)/(2.0 * d_a);
			pt_core2.coords[0] = (0 - d_4ac-d_b)/(2.0 * d_a);
			
			pt_core1.coords[1] = k * pt_core1.coords[0] + b;
			pt_core2.coords[1] = k * pt_core2.coords[0] + b;

			// choose right point
			if(GeoUtils.pointInTriangle(points.get(0),points.get(1),point_third, pt_core1) != -1)
			{
				// Of the two roots, the one inside the triangle becomes the core point; the other
				// lies on the opposite side of the first point.
				screenPoints.get(1).set(pt_core1);
			}
			else if(GeoUtils.pointInTriangle(points.get(0),points.get(1),point_third, pt_core2) != -1)
			{
				screenPoints.get(1).set(pt_core2);
			}
			else
			{// 取与三角形边的交点
				// If neither root is inside, the core point is clamped to where the ray meets the
				// edge from the second to the third vertex. values[1] and values[2] are then
				// rewritten to match the clamped point.
				pt_core = new Point2D();
				GeoUtils.segmentIntersection(points.get(1), point_third, points.get(0), pt_core1, pt_core);
				screenPoints.set(1, pt_core.copy());
				
				// compute ratio
				values.set(1, GeoUtils.distance(points.get(0), pt_core)/d_perimeter);

                // compute angle
				double d_angle1 = GeoUtils.arcAngle(points.get(0), pt_core, points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle1, 180.0)) d_angle1 = 360.0-d_angle1;
				double d_angle2 = GeoUtils.arcAngle(points.get(0), point_third, points.get(1));
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle2, 180.0)) d_angle2 = 360.0-d_angle2;
				values.set(2, d_angle1 / d_angle2);
			}
			
			// update height control point around the core point
			double d_height = d_perimeter * values.get(3).doubleValue();
			// The handle sits half the height from the core and is rotated by -values[4]; with the
			// default 90 it points straight along the rotation to the perpendicular.
			Point2D pt_ctrl = new Point2D(screenPoints.get(1).coords[0] + d_height/2, screenPoints.get(1).coords[1]);
			
			GeoUtils.rotatePointAbout(screenPoints.get(1), pt_ctrl, values.get(4).doubleValue()*(-1.0));
			screenPoints.get(2).set(pt_ctrl);
			
			// update flag properties
			anchors[0] = screenPoints.get(1).copy();
			this.sizes[0] = d_height;
			this.angles[0] = 90.0 - values.get(4).doubleValue();
		}
		else if(symbolId == 37506 || symbolId == 37507)
		{
			// 两点距离必须大于0
			double d_radius = GeoUtils.distance(points.get(0), points.get(1));
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_radius, 0)) return false;

			// 高度占两点距离的比
			double d_height = d_radius * (values.get(0)).doubleValue();
			
			// Mode 0 ignores the stored ratio and uses a fixed height of 20*unitScale*size, then
			// stores the ratio that matches it.
			if(getMode() == 0)
			{// 如果是默认风格初始化数据
				d_height = 20.0 * drawAttr.unitScale * drawAttr.size;
				values.set(0, d_height / d_radius);
			}
			
			subSymbols[0].clearPoints();
			subSymbols[0].insertPoint(points.get(0).copy(), -1);
			subSymbols[0].insertPoint(points.get(1).copy(), -1);
			
			subSymbols[0].validate();
			
			// 更新控制点
			Point2D pt = points.get(0).copy();
			
			// The height handle is the first point moved d_height along +x and then rotated -90
			// degrees about that point.
			pt.coords[0] += d_height;
			GeoUtils.rotatePointAbout(points.get(0), pt,-90.0);
			screenPoints.get(0).set(pt);
			anchors[0] = points.get(0).copy();
			this.sizes[0] = d_height;
		}

		return true;
	}
	
	//************************************************************************
	/**
	 * @brief 计算下包络矩形
	 * 

	 * 
	 * @return 是否验证有效
	 */
	//************************************************************************

	@Override
	public boolean computeBoundingBox(double [] dLeft,double [] dTop,double [] dRight,double [] dBottom)
	{
		BoundingBox cbbox = new BoundingBox();
		
		// The box starts inverted. If no branch adds anything (other ids, or circles not yet
		// created), the caller receives LARGE_VALUE for left/top and -LARGE_VALUE for
		// right/bottom.
		cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
		cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
		
		if(36300 == symbolId
				|| 36301 == symbolId
				|| 36302 == symbolId
				|| 36303 == symbolId
				|| 36400 == symbolId
				|| 36401 == symbolId
				|| 36402 == symbolId)
		{		
			for(int i = 0; i < points.size();i++)
			{
				
				cbbox.left =Math.min((points.get(i)).coords[0], cbbox.left);
				cbbox.top =Math.min((points.get(i)).coords[1], cbbox.top);
				cbbox.right =Math.max((points.get(i)).coords[0], cbbox.right);
				cbbox.bottom =Math.max((points.get(i)).coords[1], cbbox.bottom);

			}
		}
		else if(symbolId == 37001)
		{// 三角弧外接圆旗帜
			// The output arrays double as scratch: each circle writes its box into them, and that
			// box is merged before the next circle overwrites it.
			if(subSymbols[0] != null && subSymbols[1] != null && subSymbols[2] != null)
			{
				subSymbols[0].computeBoundingBox(dLeft, dTop, dRight, dBottom);
				cbbox.left =Math.min(dLeft[0], cbbox.left);
				cbbox.top =Math.min(dTop[0], cbbox.top);
				cbbox.right =Math.max(dRight[0], cbbox.right);
				cbbox.bottom =Math.max(dBottom[0], cbbox.bottom);

				subSymbols[1].computeBoundingBox(dLeft, dTop, dRight, dBottom);
				cbbox.left =Math.min(dLeft[0], cbbox.left);
				cbbox.top =Math.min(dTop[0], cbbox.top);
				cbbox.right =Math.max(dRight[0], cbbox.right);
				cbbox.bottom =Math.max(dBottom[0], cbbox.bottom);

				subSymbols[2].computeBoundingBox(dLeft, dTop, dRight, dBottom);
				cbbox.left =Math.min(dLeft[0], cbbox.left);
				cbbox.top =Math.min(dTop[0], cbbox.top);
				cbbox.right =Math.max(dRight[0], cbbox.right);
				cbbox.bottom =Math.max(dBottom[0], cbbox.bottom);
			}
		}
		else if((symbolId == 37506 || symbolId == 37507) && subSymbols[0] != null)
		{
			subSymbols[0].computeBoundingBox(dLeft, dTop, dRight, dBottom);
			cbbox.left =Math.min(dLeft[0], cbbox.left);
			cbbox.top =Math.min(dTop[0], cbbox.top);
			cbbox.right =Math.max(dRight[0], cbbox.right);
			cbbox.bottom =Math.max(dBottom[0], cbbox.bottom);
		}
		// Each output array must hold at least one element; index 0 carries the merged result, and
		// the method returns true in every case.
		dLeft[0] = cbbox.left;
		dTop[0] = cbbox.top;
		dRight[0] = cbbox.right;
		dBottom[0] = cbbox.bottom;

		return true;
	}
	
	//终点绕起点旋转-60度得到第三点,以计算三角形相关数据
	Point2D getThirdPoint()
	{
		// Only two or three points are meaningful; any other count yields the origin.
		int  i_pointcount = getPointCount();

		if (i_pointcount == 3)
		{
			return points.get(2).copy();
		}
		else if (i_pointcount != 2)
		{
			// Callers that draw or validate the triangle first check for 2 or 3 points, so they
			// never receive this fallback.
			return new Point2D(0.0f,0.0f);
		}

		Point2D pt1 = points.get(0).copy();
		Point2D pt2 = points.get(1).copy();
		Point2D pt_third = pt2.copy();
		// Rotating the second point 60 degrees about the first keeps its distance, so the three
		// points form an equilateral triangle. For (0,0),(10,0) the third point is (5, ±8.66),
		// with the sign following GeoUtils' rotation convention.
		GeoUtils.rotatePointAbout(pt1, pt_third, -60.0);
		return pt_third;
	}
}
