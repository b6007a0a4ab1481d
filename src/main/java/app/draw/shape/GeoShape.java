/*
 * Builds and draws a family of geometric shapes picked by the inherited symbolId: a star,
 * triangles, a rhombus, horizontal and vertical segments, a rectangle, a two-circle figure and an
 * open polyline. applyStyle seeds one distance coefficient in values and one drag handle in
 * screenPoints. validate turns the user's control points and that coefficient into the vertices
 * list and the closed flag, and buildPath turns vertices into an Android Path for drawBody.
 * acceptPoint is the inverse of validate: dragging handle 0 recomputes the coefficient, and the
 * next validate reshapes the figure. computeBoundingBox reads only vertices, so it reflects the
 * last validate.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.Vector;

/**
 * Notes: 几何图元绘制与计算
 */
public class GeoShape extends LineSymbol {
    //几何图元顶点串
    private Vector<Point2D> vertices = new Vector<Point2D>();
    //标识要素是否闭合
    private boolean closed;

    /**
     * applyStyle ignores both of its arguments and keys only on symbolId, so the coefficient
     * seeded here depends on symbolId at construction.
     */
    public GeoShape() {
        applyStyle(0, false);
    }

    /**按符号类型初始化默认距离系数与控制点
     * @param iPointCount - 要素点串中顶点个数
     * @param bClosed - 要素点串是否是闭合的
     */
    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        // validate and acceptPoint later replace index 0 of values and screenPoints with set, so
        // symbols 12, 21, 23 and 52 rely on the entries added below.
        reset();
        // Meaning of each coefficient: for 12 it scales the star's inner vertices against the edge
        // midpoints, and 1.0 gives a plain polygon. For 21 and 23 it is the apex distance as a
        // multiple of the base length, and for 52 it is the width as a fraction of the first
        // segment. The handle starts at the origin and validate moves it.
        switch (symbolId) {
            case 12:
                values.add(1.0);
                screenPoints.add(new Point2D(0, 0));//控制点
                break;
            case 21:
                values.add(2.0);
                screenPoints.add(new Point2D(0, 0));//控制点
                break;
            case 23:
                values.add(0.2);
                screenPoints.add(new Point2D(0, 0));//控制点
                break;
            case 52:
                values.add(0.1);
                screenPoints.add(new Point2D(0, 0));//控制点
                break;
            default:
                break;
        }
    }

    /**根据给定的控制点计算图形顶点
    */
    @Override
    public boolean validate() {
        // vertices is rebuilt on every call. With fewer than two control points it stays empty and
        // true is still returned, and buildPath then draws nothing.
        vertices.clear();
        if (getPointCount() < 2)//检查用户单击控制点个数是否满足此符号的构成条件
            return true;

        // The method returns false only when a base distance or radius is zero, which would give a
        // degenerate shape. Symbols not listed leave vertices empty.
        switch (symbolId) {
            case 12: {
                vertices.clear();
                int iPointCount = getPointCount();
                // The star has one more tip than there are control points: two control points give
                // 3 tips every 120 degrees, and three give 4 tips every 90 degrees. The first
                // control point is the centre and the last one is an outer tip.
                int iSideCount = iPointCount + 1;//边数
                double dAngle = 360.0 / iSideCount;//每条边对应的旋转角度
                double dRadius = GeoUtils.distance(points.get(0), points.get(iPointCount - 1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dRadius, 0.0))
                    return false;
                // Each pass turns this tip about the centre to the tips at steps i and i+1 and
                // adds the first of them. It then adds an inner vertex on the ray from the centre
                // through the edge midpoint, at values[0] times the midpoint's distance. vertices
                // therefore alternate tip and inner vertex and hold twice the side count.
                Point2D point = points.get(iPointCount - 1).copy();
                for (int i = 0; i < iSideCount; i++) {
                    //绕第一个控制点旋转得到边的两个端点
                    Point2D ptSide = point.copy();
                    GeoUtils.rotatePointAbout(points.get(0), ptSide, i * dAngle);
                    vertices.add(ptSide);
                    Point2D ptSideNext = point.copy();
                    GeoUtils.rotatePointAbout(points.get(0), ptSideNext, (i + 1) * dAngle);
                    //边中点按距离系数缩放得到内凹顶点
                    Point2D ptSideCenter = GeoUtils.midpoint(ptSide, ptSideNext);
                    Point2D ptSideStar = Point2D.plus(points.get(0),
                            Point2D.multiply(Point2D.minus(ptSideCenter, points.get(0)), values.get(0)));
                    vertices.add(ptSideStar);
                    // The first inner vertex doubles as the drag handle. acceptPoint measures a
                    // dragged handle against this same edge midpoint to recover the coefficient.
                    if (i == 0) {
                        screenPoints.set(0, ptSideStar);
                    }
                }
                closed = true;//要素闭合
                break;
            }
            case 21: {
                // The apex starts at the base midpoint, pushed along the base by values[0] times
                // the base length, then turned 270 degrees about the midpoint so it stands
                // perpendicular to the base. For example, a base of 10 with the default 2.0 puts
                // it 20 from the midpoint, and a negative coefficient puts it on the other side.
                Point2D ptCenter = GeoUtils.midpoint(points.get(0), points.get(1));//线段中点
                screenPoints.set(0, Point2D.plus(ptCenter,
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0))));
                //绕线段中点旋转270度,得到控制点
                GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(0), 270.0);
                // 将原始控制点存入顶点串
                vertices.add(points.get(0).copy());
                vertices.add(points.get(1).copy());
                // The apex is copied into vertices, so moving the handle changes the shape only
                // after validate runs again.
                vertices.add(screenPoints.get(0).copy());
                closed = true;//要素闭合
                break;
            }
            case 22: {
                // Turning the second point 300 degrees about the first keeps its distance and
                // leaves a 60 degree angle, which gives an equilateral triangle with no
                // coefficient or handle.
                Point2D ptVertex = points.get(1).copy();//取第二个控制点
                GeoUtils.rotatePointAbout(points.get(0), ptVertex, 300.0);//旋转300度,计算第三个顶点
                // 将原始控制点存入顶点串
                vertices.add(points.get(0).copy());
                vertices.add(points.get(1).copy());
                vertices.add(ptVertex);
                closed = true;//要素闭合
                break;
            }
            case 23: {
                Point2D ptCenter = GeoUtils.midpoint(points.get(0), points.get(1));//线段中点
                screenPoints.set(0, Point2D.plus(ptCenter,
                        Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0))));
                //绕线段中点旋转270度,得到控制点
                GeoUtils.rotatePointAbout(ptCenter, screenPoints.get(0), 270.0);
                //控制点关于线段中点的对称点
                Point2D ptVertex = Point2D.minus(Point2D.scaleOf(2.0, ptCenter), screenPoints.get(0));
                // 将原始控制点存入顶点串
                vertices.add(points.get(0).copy());
                vertices.add(ptVertex);
                vertices.add(points.get(1).copy());
                vertices.add(screenPoints.get(0).copy());
                closed = true;//要素闭合
                break;
            }
            case 24:
                // 将原始控制点存入顶点串
                vertices.add(points.get(0).copy());
                vertices.add(points.get(1).copy());
                //第二个顶点与第一个顶点取相同纵坐标
                vertices.get(1).coords[1] = vertices.get(0).coords[1];
                closed = false;//要素非闭合
                break;
            case 25:
                // 将原始控制点存入顶点串
                vertices.add(points.get(0).copy());
                vertices.add(points.get(1).copy());
                //第二个顶点与第一个顶点取相同横坐标
                vertices.get(1).coords[0] = vertices.get(0).coords[0];
                closed = false;//要素非闭合
                break;
            case 27: {
                Point2D[] p = new Point2D[4];
                p[0] = new Point2D();
                p[1] = new Point2D();
                p[2] = new Point2D();
                p[3] = new Point2D();
                // 第一个点
                p[0] = points.get(0).copy();
                // 第二个点
                p[1] = points.get(1).copy();
                // 计算矩形宽度
                double dWidth = GeoUtils.distance(p[0], p[1]);
                // A zero width is rejected here before it becomes the divisor in the height ratio.
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dWidth, 0.0)) return false;
                // 判断是两个控制点还是3个控制点绘制
                if (getPointCount() == 3) {
                    Point2D ptPos = new Point2D();
                    //第三个控制点到基线的距离作为高度
                    double dTriangleArch = GeoUtils.pointLineDistance(p[0], p[1],
                            points.get(2), ptPos);
                    p[2] = Point2D.plus(p[1], Point2D.multiply(Point2D.minus(p[0], p[1]), dTriangleArch / dWidth));
                    p[3] = Point2D.plus(p[0], Point2D.multiply(Point2D.minus(p[1], p[0]), dTriangleArch / dWidth));
                    if(GeoUtils.isReflexAngle(p[0], p[1],points.get(2))){
                        GeoUtils.rotatePointAbout(p[1], p[2], 270.0);
                        GeoUtils.rotatePointAbout(p[0], p[3], 90.0);
                    }else{
                        GeoUtils.rotatePointAbout(p[1], p[2], 90.0);
                        GeoUtils.rotatePointAbout(p[0], p[3], 270.0);
                    }
                } else {//只有两个控制点时高度取宽度的一半
                    // With two points the height is half the width, so a base of 10 gives corners
                    // standing 5 out from each end.
                    p[2] = Point2D.plus(p[1], Point2D.multiply(Point2D.minus(p[0], p[1]), 0.5));
                    p[3] = Point2D.plus(p[0], Point2D.multiply(Point2D.minus(p[1], p[0]), 0.5));
                    GeoUtils.rotatePointAbout(p[1], p[2], 90.0);
                    GeoUtils.rotatePointAbout(p[0], p[3], 270.0);
                }

                // The vertices run p0, p1, p2, p3 around the rectangle, and closing the path adds
                // the fourth side.
                vertices.clear();
                for (int i = 0; i < 4; i++)
                    vertices.add(p[i]);
                closed = true;//要素闭合
                break;
            }
            case 28: {
                Point2D[] p = new Point2D[4];
                p[0] = new Point2D();
                p[1] = new Point2D();
                p[2] = new Point2D();
                p[3] = new Point2D();
                p[0] = points.get(0).copy();
                p[1] = points.get(1).copy();
                // p[3] is p[1] turned 90 degrees about p[0], then pushed out to twice that
                // distance. With only two points the length is therefore twice the width, so a
                // base of 10 gives a side of 20.
                p[3] = p[1].copy();
                GeoUtils.rotatePointAbout(p[0], p[3], 90.0);
                p[3] = Point2D.minus(Point2D.scaleOf(2.0, p[3]), p[0]);
                int iPointCount = getPointCount();
                if (3 == iPointCount) {
                    Point2D ptPos = new Point2D();
                    double dHeight = GeoUtils.pointLineDistance(p[0], p[1], points.get(2), ptPos);
                    double dWidth = GeoUtils.distance(p[0], p[1]);
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dWidth, 0.0))
                        return false;
                    //高度至少为宽度的两倍
                    if (dHeight < 2.0 * dWidth) {
                        dHeight = 2.0 * dWidth;
                    }
                    // This uses the same perpendicular construction as symbol 27, with the height
                    // ratio dHeight / dWidth, so a third point can only lengthen the shape.
                    p[2] = Point2D.plus(p[1], Point2D.multiply(Point2D.minus(p[0], p[1]), dHeight / dWidth));
                    p[3] = Point2D.plus(p[0], Point2D.multiply(Point2D.minus(p[1], p[0]), dHeight / dWidth));
                    if (GeoUtils.isReflexAngle(p[0], p[1], points.get(2))) {
                        GeoUtils.rotatePointAbout(p[1], p[2], 270.0);
                        GeoUtils.rotatePointAbout(p[0], p[3], 90.0);
                    } else {
                        GeoUtils.rotatePointAbout(p[1], p[2], 90.0);
                        GeoUtils.rotatePointAbout(p[0], p[3], 270.0);
                    }
                }
                //第三个顶点为第一个顶点关于对角线中点的对称点
                Point2D ptCenter = GeoUtils.midpoint(p[1], p[3]);
                // This reflection also supplies the corner that the two-point case never set.
                // closed is not assigned here because buildPath draws this symbol without reading
                // it.
                p[2] = Point2D.minus(Point2D.scaleOf(2.0, ptCenter), p[0]);
                vertices.clear();
                for (int i = 0; i < 4; i++)
                    vertices.add(p[i]);
                break;
            }
            case 52: {
                double dLenFirst = GeoUtils.distance(points.get(0), points.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dLenFirst, 0.0))
                    return false;
                // The default 0.1 on a first segment of 100 gives a width of 10, which is passed
                // to setIntervalScaleByWidth.
                double dWidth = dLenFirst * values.get(0);
                setIntervalScaleByWidth(dWidth);
                // The handle lies perpendicular to the first segment, at twice the width from the
                // first point (20 in that example). acceptPoint divides by twice the segment
                // length to undo this.
                screenPoints.set(0, Point2D.plus(points.get(0),
                        Point2D.multiply(Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)), 2.0)));
                GeoUtils.rotatePointAbout(points.get(0), screenPoints.get(0), 90.0);
                // 将原始控制点存入顶点串
                for (int i = 0; i < getPointCount(); i++) {
                    // Every control point becomes a vertex, so this symbol is an open polyline of
                    // any length.
                    vertices.add(points.get(i).copy());
                }
                closed = false;//要素非闭合
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
        // A new Path is built on each call from the current vertices. bDrawMainLine is not read
        // and the result is always true, so validate must run first for the drawing to match the
        // control points.
        Path path = new Path();
        buildPath(path);
        draw(pGraphics, path, true, 0);
        return true;
    }

    //移动控制点后更新距离系数(屏幕坐标系坐标)
    @Override
    public boolean acceptPoint(double x, double y, int iIndex) {
        // Only handle 0 exists: any other index returns false and leaves the coefficient
        // unchanged. Symbols with no case below still return true for index 0.
        if (iIndex == 0) {
            Point2D ptCtrlNew = new Point2D(x, y);
            //依据控制点与参考点的距离定义距离系数
            switch (symbolId) {
                case 12: {
                    // The drag distance from the centre is divided by the distance from the centre
                    // to the first edge midpoint, between tips vertices[0] and vertices[2]. This
                    // is the same base that validate scales, so it needs vertices from an earlier
                    // validate. A handle dragged to twice that distance gives 2.0.
                    double dist = GeoUtils.distance(ptCtrlNew, points.get(0));
                    Point2D pt = GeoUtils.midpoint(vertices.get(0), vertices.get(2));
                    double len = GeoUtils.distance(pt, points.get(0));
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(len, 0.0))
                        return false;
                    values.set(0, dist / len);//记录控制高度的距离系数
                    break;
                }
                case 21:
                case 23: {
                    Point2D ptPos = new Point2D();
                    //计算目标控制点与基线的距离
                    double dist = GeoUtils.pointLineDistance(points.get(0), points.get(1),
                            ptCtrlNew, ptPos);
                    //计算基线距离
                    double len = GeoUtils.distance(points.get(0), points.get(1));
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(len, 0.0))
                        return false;
                    values.set(0, dist / len);//记录控制高度的距离系数
                    // The sign records the side: on the reflex side the coefficient turns
                    // negative, so validate places the apex across the base.
                    if (GeoUtils.isReflexAngle(points.get(0), points.get(1), ptCtrlNew)) {//判断控制点和基线是否是反向线
                        values.set(0, -values.get(0));//反向控制点,负值
                    }
                    break;
                }
                case 52: {
                    double lenFirst = GeoUtils.distance(points.get(0), points.get(1));
                    if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(lenFirst, 0.0))
                        return false;
                    double dist = GeoUtils.distance(ptCtrlNew, points.get(0));
                    // This inverts validate's handle at 2 × coefficient × length: a handle 20 from
                    // the first point on a segment of 100 gives 0.1.
                    values.set(0, dist / (2.0 * lenFirst));//记录距离系数
                    break;
                }
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    //计算符号图形的屏幕渲染区域
    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
        BoundingBox cbbox = new BoundingBox();
        // The bounds start at plus and minus LARGE_VALUE. With no vertices the results stay
        // inverted, with left greater than right.
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
        dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
        dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
        int i = 0;
        // Coordinates are screen-style, so top takes the smallest y and bottom the largest.
        // Results go out through element 0 of each array, and true is returned even when there are
        // no vertices.
        for (i = 0; i < vertices.size(); i++) {
            cbbox.left = Math.min(vertices.get(i).coords[0], cbbox.left);
            cbbox.top = Math.min(vertices.get(i).coords[1], cbbox.top);
            cbbox.right = Math.max(vertices.get(i).coords[0], cbbox.right);
            cbbox.bottom = Math.max(vertices.get(i).coords[1], cbbox.bottom);
        }
        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;

        return true;
    }

    public boolean buildPath(Path path) {
        // Symbols other than 28 are drawn as one polyline, which closes back to the first vertex
        // only when validate set closed.
        if (28 != symbolId) {
            int i_count = vertices.size();
            if (vertices.isEmpty())
                return true;
            path.moveTo((float) vertices.get(0).coords[0], (float) vertices.get(0).coords[1]);
            for (int i = 1; i < i_count; i++) {
                path.lineTo((float) vertices.get(i).coords[0], (float) vertices.get(i).coords[1]);
            }
            if (closed) {
                path.close();
            }
        } else {
            if (vertices.isEmpty())
                return true;
            // For symbol 28 the vertices form a rectangle whose v0–v1 side is the width and whose
            // v1–v2 side is the length. Every circle drawn below has a diameter equal to the
            // width.
            double d_width=GeoUtils.distance(vertices.get(0), vertices.get(1));
            double d_Length=GeoUtils.distance(vertices.get(1), vertices.get(2));
            // The test compares integer parts, and the width is truncated before it is doubled.
            // Longer shapes get two end circles joined by crossing tangents; otherwise two
            // touching circles are drawn.
            if ((int)d_Length>(int)d_width*2) {
                double radius = d_width / 2;
                Point2D[] midPoint = new Point2D[3];
                midPoint[0] = GeoUtils.midpoint(vertices.get(0), vertices.get(2));
                midPoint[1] = GeoUtils.midpoint(vertices.get(0), vertices.get(1));
                midPoint[2] = GeoUtils.midpoint(vertices.get(2), vertices.get(3));
                Point2D[] ptCircleCenter = new Point2D[2];
                // Each centre sits one radius in from the midpoint of an end side, on the line
                // joining the two end midpoints, so each circle touches its end and both long
                // sides.
                ptCircleCenter[0] = Point2D.plus(midPoint[1], Point2D.multiply(Point2D.minus(midPoint[2], midPoint[1]), radius/d_Length));
                ptCircleCenter[1] = Point2D.plus(midPoint[2], Point2D.multiply(Point2D.minus(midPoint[1], midPoint[2]), radius/d_Length));
                Point2D[] points_triangle1 = new Point2D[3];
                Point2D[] points_triangle2 = new Point2D[3];
                // k1 is the distance from the rectangle centre to a circle centre. For a tangent
                // drawn from that centre, the tangent points project onto the axis at h1 = r²/k1
                // from the circle centre and stand h2 = sqrt(r² − h1²) off it, so the square root
                // needs k1 to exceed the radius. For example, width 10 and length 40 give r 5, k1
                // 15, h1 about 1.67 and h2 about 4.71.
                double k1 = d_Length / 2 - radius;
                double k2 = radius * radius / (k1 * k1);
                double h1 = k1 * k2;
                double h2 = Math.sqrt(radius * radius - h1 * h1);
                points_triangle1[0] = midPoint[0].copy();
                // pts is the foot on the axis, h1 from the circle centre toward the rectangle
                // centre. A step of length h2 toward the circle centre, turned 90 and 270 degrees
                // about pts, gives the two tangent points on the first circle.
                Point2D pts = Point2D.plus(ptCircleCenter[0], Point2D.multiply(Point2D.minus(midPoint[0], ptCircleCenter[0]), k2));
                points_triangle1[1] = Point2D.plus(pts, Point2D.multiply(Point2D.minus(ptCircleCenter[0], pts), h2 / h1));
                points_triangle1[2] = points_triangle1[1].copy();
                GeoUtils.rotatePointAbout(pts, points_triangle1[1], 90.0);
                GeoUtils.rotatePointAbout(pts, points_triangle1[2], 270.0);
                points_triangle2[0] = midPoint[0].copy();
                // Reflecting those tangent points through the rectangle centre gives the matching
                // points on the second circle.
                points_triangle2[1] = Point2D.minus(Point2D.scaleOf(2.0, midPoint[0]), points_triangle1[2]);
                points_triangle2[2] = Point2D.minus(Point2D.scaleOf(2.0, midPoint[0]), points_triangle1[1]);
                // The two circles, joined by the two tangent lines that cross at the centre.
                for (int i = 0; i < 2; i++)
                    path.addCircle((float) ptCircleCenter[i].coords[0], (float) ptCircleCenter[i].coords[1], (float) radius, Path.Direction.CCW);
                // Each tangent is its own moveTo/lineTo subpath, so it stays an open segment and
                // is not joined to the circles.
                path.moveTo((float) points_triangle1[1].coords[0], (float) points_triangle1[1].coords[1]);
                path.lineTo((float) points_triangle2[2].coords[0], (float) points_triangle2[2].coords[1]);
                path.moveTo((float) points_triangle1[2].coords[0], (float) points_triangle1[2].coords[1]);
                path.lineTo((float) points_triangle2[1].coords[0], (float) points_triangle2[1].coords[1]);
            } else {//圆形
                Point2D[] midPoint = new Point2D[3];
                midPoint[0] = GeoUtils.midpoint(this.vertices.get(0), this.vertices.get(2));
                midPoint[1] = GeoUtils.midpoint(this.vertices.get(0), this.vertices.get(1));
                midPoint[2] = GeoUtils.midpoint(this.vertices.get(2), this.vertices.get(3));
                float p_radius = (float) (GeoUtils.distance(this.vertices.get(0), this.vertices.get(1)) / 2);
                // The circle centres lie halfway between each end midpoint and the rectangle
                // centre, a quarter of the length from each end. For a 20 by 10 shape the centres
                // are 5 and 15 along the axis with radius 5, so the circles touch at the centre
                // and meet both ends and sides.
                Point2D ptCircleCenter = GeoUtils.midpoint(midPoint[1], midPoint[0]);
                path.addCircle((float) ptCircleCenter.coords[0], (float) ptCircleCenter.coords[1], p_radius, Path.Direction.CCW);
                ptCircleCenter = GeoUtils.midpoint(midPoint[2], midPoint[0]);
                path.addCircle((float) ptCircleCenter.coords[0], (float) ptCircleCenter.coords[1], p_radius, Path.Direction.CCW);
            }
        }
        return true;
    }
}
