/*
 * Builds and draws a family of line symbols, each picked by symbolId, from the defining points,
 * the adjustable ratios and angles in values, and the draggable handles in screenPoints.
 * applyStyle seeds the default values and handle placeholders and creates the helper shapes.
 * acceptPoint turns a dragged handle position back into a value, and validate then rebuilds the
 * handles and helper point lists. drawBody and computeBoundingBox only read what validate left.
 * Arc patterns are stored as triples of a circle center followed by two points on that circle, and
 * one shared ArcShape is reloaded with each triple in turn before it is drawn or measured.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

import app.draw.shape.ArcShape;
import app.draw.shape.CircleShape;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

/**
 * Line symbol that draws several curve-based patterns chosen by symbolId. validate derives helper
 * points from points and values, and drawBody and computeBoundingBox read them as validate last left
 * them.
 */
public class CurvePattern extends LineSymbol
{
    /**
     * Helper list whose layout depends on symbolId: five arc triples for 30200, six fixed points
     * for 30000, segment endpoint pairs (6 or 10 points) for 29900, and a two-point horizontal bar
     * for 29600 and 29700.
     */
    private Vector<Point2D>    leftPoints      = new Vector<Point2D>();
    /**
     * Circles used by 30000 (index 0 only) and by 29500 to 29700 (both); validate gives each one
     * two points. Entries a pattern does not use stay null, and drawBody and computeBoundingBox
     * check for that.
     */
    private CircleShape[]      subSymbols      = new CircleShape[2];
    /**
     * Single three-point arc shared by every arc pattern. For 30300, 30200 and 29900 it is
     * reloaded with one triple at a time, so after drawing or measuring it holds the last triple;
     * for 30000 it keeps the points validate sets.
     */
    private ArcShape           mainSymbol;

    // 辅助变量
    private Vector<Point2D>    branchPoints    = new Vector<Point2D>();
    /**
     * Second arc chain for 30300, built along the offset of (1 + ratio) times the line length;
     * branchPoints holds the first chain for 30300 and the fan triples for 29900.
     */
    private Vector<Point2D>    mirrorPoints    = new Vector<Point2D>();

    /**
     * Needs at least two defining points and starts with no helper shapes, so applyStyle creates
     * only the ones the current symbolId uses.
     */
    public CurvePattern( )
    {
        super();
        lineInfo.minPointCount = 2;

        subSymbols[0] = null;
        subSymbols[1] = null;
        mainSymbol = null;
        applyStyle(0,false);
    }

    /**
     * Per-pattern defaults: after reset(), each branch appends its starting values and one
     * placeholder per handle, and creates helper shapes only while they are still null, so a
     * repeated call keeps the existing shapes. The two parameters are not read here.
     */
    @Override
    public void applyStyle( int iPointCount, boolean bClosed )
    {
        reset();

        if (30300 == symbolId)
        {
            // Ratio of the first branch offset to the line length; on a 100-unit line the first
            // chain runs 60 units out from the first point.
            values.add(0.6);
            screenPoints.add(new Point2D(0, 0));

            if (mainSymbol == null)
            {
                // The three placeholder points are overwritten with a triple before every draw or
                // measurement.
                mainSymbol = new ArcShape();
                for (int i = 0; i < 3; i++)
                {
                    mainSymbol.insertPoint(new Point2D(0, 0), -1);
                }
            }
        }
        else if (30200 == symbolId)
        {
            if (mainSymbol == null)
            {
                mainSymbol = new ArcShape();
                for (int i = 0; i < 3; i++)
                {
                    mainSymbol.insertPoint(new Point2D(0, 0), -1);
                }
            }
        }
        else if ((30000 == symbolId) || (combineId(3033200,2013000000) == symbolId))
        {
            // values[0] is the handle distance behind the first point as a fraction of the line
            // length; values[1] is the arc half-opening in degrees.
            values.add(0.2);
            values.add(20.0);

            for (int i = 0; i < 2; i++)
            {
                screenPoints.add(new Point2D(0, 0));
            }

            if (mainSymbol == null)
            {
                mainSymbol = new ArcShape();
                for (int i = 0; i < 3; i++)
                {
                    mainSymbol.insertPoint(new Point2D(0, 0), -1);
                }
            }
            // This pattern uses circle 0 only.
            if (subSymbols[0] == null)
            {
                subSymbols[0] = new CircleShape();
                subSymbols[0].insertPoint(new Point2D(0, 0), -1);
                subSymbols[0].insertPoint(new Point2D(0, 0), -1);
            }
        }
        else if ((29900 == symbolId) || (combineId(3033100,2013000000) == symbolId))
        {
            // values[0] is the perpendicular stroke length as a fraction of |p0p1|; values[1] is
            // the fan half-angle in radians, about 0.2618 for 15 degrees, which validate turns
            // back into degrees.
            values.add(0.4);
            values.add(15 / 180.0 * 3.1415926);

            // validate positions handles 0 and 1 of these four placeholders.
            for (int i = 0; i < 4; i++)
            {
                screenPoints.add(new Point2D(0, 0));
            }

            if (mainSymbol == null)
            {
                mainSymbol = new ArcShape();
                for (int i = 0; i < 3; i++)
                {
                    mainSymbol.insertPoint(new Point2D(0, 0), -1);
                }
            }
        }
        else if ((29500 == symbolId) || (29600 == symbolId) || (29700 == symbolId))
        {
            // Fraction along p0→p1 of the second point of circle 1; 0.2 puts it a fifth of the way
            // along.
            values.add(0.2);
            screenPoints.add(new Point2D(0, 0));

            // Both circles are rebuilt if either one is missing.
            if ((subSymbols[0] == null) || (subSymbols[1] == null))
            {
                for (int i = 0; i < 2; i++)
                {
                    subSymbols[i] = new CircleShape();
                    subSymbols[i].insertPoint(new Point2D(0, 0), -1);
                    subSymbols[i].insertPoint(new Point2D(0, 0), -1);
                }
            }
        }
        else if ((30101 == symbolId) || (30102 == symbolId))
        {
            values.add(0.2);
            screenPoints.add(new Point2D(0, 0));

            // This pattern draws through drawSymbols with two sub-symbols, whose anchors, sizes
            // and angles validate fills.
            getLineInfo().subSymbolCount = 2;
        }
    }

    /**
     * Renders the helper data from the last validate call and always returns true. validate must
     * have run first, because several branches index leftPoints or points without checking their
     * size.
     */
    @Override
    public boolean drawBody( Canvas pGraphics, boolean bDrawMainLine )
    {
        if (30300 == symbolId)
        {
            if (mainSymbol != null)
            {
                // Attributes are applied once and then reused for every triple drawn with the
                // shared arc.
                mainSymbol.applyDrawAttr(getDrawAttr());
                int i = 0, n;
                // Each step of 3 consumes one center-and-endpoints triple; buildArcPoints appends
                // whole triples only, so the list length is a multiple of 3.
                for (i = 0, n = branchPoints.size(); i < n; i += 3)
                {
                    for (int j = 0; j < 3; j++)
                    {
                        mainSymbol.setPoint(branchPoints.get(i + j).copy(), j);
                    }
                    mainSymbol.drawBody(pGraphics, false);
                }

                for (i = 0, n = mirrorPoints.size(); i < n; i += 3)
                {
                    for (int j = 0; j < 3; j++)
                    {
                        mainSymbol.setPoint(mirrorPoints.get(i + j).copy(), j);
                    }
                    mainSymbol.drawBody(pGraphics, false);
                }
            }

            // 绘制直线部分
            Path path = new Path();
            // The straight shaft runs from the second defining point back to the first.
            path.moveTo((float)points.get(1).coords[0],(float)points.get(1).coords[1]);
            path.lineTo((float)points.get(0).coords[0],(float)points.get(0).coords[1]);
            draw(pGraphics,path,true,0);
        }
        else if (30200 == symbolId)
        {
            if (mainSymbol != null)
            {
                mainSymbol.applyDrawAttr(getDrawAttr());
                int i = 0, n;
                // Five triples when buildArcPoints succeeded, and none when it returned false.
                for (i = 0, n = leftPoints.size(); i < n; i += 3)
                {
                    for (int j = 0; j < 3; j++)
                    {
                        mainSymbol.setPoint(leftPoints.get(i + j).copy(), j);
                    }
                    mainSymbol.drawBody(pGraphics, false);
                }
            }
        }
        else if ((30000 == symbolId) || (combineId(3033200,2013000000) == symbolId))
        {
            // 绘制从点圆
            if (subSymbols[0] != null)
            {
                // Circle through the first point and handle 0, which lies behind the first point.
                subSymbols[0].applyDrawAttr(getDrawAttr());
                subSymbols[0].drawBody(pGraphics, false);
            }

            // 绘制主直线
            Path path = new Path();
            Path PathTmp = new Path();
            Path mainPath = new Path();
            // Main shaft from leftPoints[0], the first point, to leftPoints[1], the second point.
            PathTmp.moveTo((float)leftPoints.get(0).coords[0],(float)leftPoints.get(0).coords[1]);
            PathTmp.lineTo((float)leftPoints.get(1).coords[0],(float)leftPoints.get(1).coords[1]);
            path.addPath(PathTmp);
            PathTmp.reset();
            // 绘制主圆弧
            {
                if (mainSymbol != null)
                {
                    mainSymbol.applyDrawAttr(getDrawAttr());
                    // buildPath adds the arc; the two lineTo calls then continue to leftPoints[3]
                    // and [4], which are handle 0 turned by 90 and 270 degrees about the first
                    // point, and close() shuts that contour to form the head.
                    mainSymbol.buildPath(mainPath);
                }

                mainPath.lineTo((float)leftPoints.get(3).coords[0],(float)leftPoints.get(3).coords[1]);
                mainPath.lineTo((float)leftPoints.get(4).coords[0],(float)leftPoints.get(4).coords[1]);
                mainPath.close();
                path.addPath(mainPath);
            }


            draw(pGraphics,path,true,0);
        }
        else if ((29900 == symbolId) || (combineId(3033100,2013000000) == symbolId))
        {
            // symbolPath collects every piece; drawPath is scratch space and is reset after each
            // piece is copied in.
            Path symbolPath = new Path();
            Path drawPath = new Path();
            if (mainSymbol != null)
            {
                // Triple 0 is the outermost fan arc. Its path stays in drawPath and reaches
                // symbolPath together with the first segment below.
                for (int i = 0; i < 1; i++)
                {
                    for (int j = 0; j < 3; j++)
                    {
                        mainSymbol.setPoint(branchPoints.get(i * 3 + j).copy(), j);
                    }
                    mainSymbol.setArcType(1);
                    mainSymbol.applyDrawAttr(getDrawAttr());
                    mainSymbol.buildPath(drawPath);
                }
            }

            // 绘制短直线
            int i_size = leftPoints.size();
            // Pairs from index 4 are segments: 4–5 runs from the first to the last point, and 6–7
            // and 8–9 exist only for three or four points. Indices 0 to 3 are used only by
            // computeBoundingBox.
            if (i_size >= 6)
            {
                drawPath.moveTo((float)leftPoints.get(4).coords[0],(float)leftPoints.get(4).coords[1]);
                drawPath.lineTo((float)leftPoints.get(5).coords[0],(float)leftPoints.get(5).coords[1]);
                symbolPath.addPath(drawPath);
                drawPath.reset();
            }
            if (i_size >= 8)
            {
                drawPath.moveTo((float)leftPoints.get(6).coords[0],(float)leftPoints.get(6).coords[1]);
                drawPath.lineTo((float)leftPoints.get(7).coords[0],(float)leftPoints.get(7).coords[1]);
                symbolPath.addPath(drawPath);
                drawPath.reset();
            }
            if (i_size >= 10)
            {
                drawPath.moveTo((float)leftPoints.get(8).coords[0],(float)leftPoints.get(8).coords[1]);
                drawPath.lineTo((float)leftPoints.get(9).coords[0],(float)leftPoints.get(9).coords[1]);
                symbolPath.addPath(drawPath);
                drawPath.reset();
            }

            // 绘制圆弧
            if (mainSymbol == null)
            {
                // With no arc shape, only the straight segments are drawn.
                draw(pGraphics,symbolPath,true,0);
                return true;
            }

            // Triple 0 is drawn with arc type 1 and triples 1 to 3 with type 0. At most four
            // triples are used, the same cap computeBoundingBox applies.
            int iCount = (int) (branchPoints.size() / 3);
            for (int i = 1; i < 4 && i < iCount; i++)
            {
                for (int j = 0; j < 3; j++)
                {
                    mainSymbol.setPoint(branchPoints.get(i * 3 + j).copy(), j);
                }
                mainSymbol.setArcType(0);
                mainSymbol.applyDrawAttr(getDrawAttr());
                mainSymbol.buildPath(drawPath);
                symbolPath.addPath(drawPath);
                drawPath.reset();
            }

            draw(pGraphics,symbolPath,true,0);
        }

        else if ((29500 == symbolId) || (29600 == symbolId) || (29700 == symbolId))
        {
            // 绘制从点圆
            for (int i = 0; i < 2; i++)
            {
                // Circle 0 passes through both defining points, and circle 1 through the first
                // point and handle 0.
                if (subSymbols[i] != null)
                {
                    subSymbols[i].applyDrawAttr(getDrawAttr());
                    subSymbols[i].drawBody(pGraphics, false);
                }
            }

            // 绘制直线部分
            if (leftPoints.size() > 0)
            {
                Path path = new Path();
                path.moveTo((float)leftPoints.get(0).coords[0],(float)leftPoints.get(0).coords[1]);
                path.lineTo((float)leftPoints.get(1).coords[0],(float)leftPoints.get(1).coords[1]);
                draw(pGraphics,path,true,0);
            }
        }
        else if ((30101 == symbolId) || (30102 == symbolId))
        {
            drawSymbols(pGraphics, getDrawAttr().size);
        }

        return (true);
    }

    /**
     * Converts a handle dragged to (x, y) into a new entry of values; validate must run afterwards
     * to move the helper points. Indices out of range are ignored with true. false comes only from
     * a zero-length defining line or, for 29900, from a handle within 0.1 of the first point. A
     * position that fails a range check leaves values unchanged but still returns true.
     */
    @Override
    public boolean acceptPoint( double x, double y,  int iIndex )
    {
        Point2D ptCtrlNew = new Point2D(x, y);
        if ((iIndex<0) || (iIndex>=getScreenPointCount()))
            return true;

        if (30300 == symbolId)
        {
            // Handle 0 sits at ratio times |p0p1| from the first point, so distance over length
            // gives back the ratio: 60 on a 100-unit line gives 0.6.
            double d_len = GeoUtils.distance(points.get(0), points.get(1));
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
            {
                return (false);
            }
            // Only handle 0 is adjustable for this pattern.
            if( iIndex == 0 )
            {
                // 拖的是第一个点
                double d_ctrl_len = GeoUtils.distance(points.get(0), ptCtrlNew);
                values.set(iIndex, d_ctrl_len / d_len);
            }
        }
        else if ((30000 == symbolId) || (combineId(3033200,2013000000) == symbolId))
        {
            double d_len = GeoUtils.distance(points.get(0), points.get(1));
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
            {
                return (false);
            }
            if( iIndex == 0 )
            {
                double d_ctrl_len = GeoUtils.distance(points.get(0), ptCtrlNew);
                values.set(iIndex, d_ctrl_len / d_len);
            }
            else if( 1 == iIndex )
            {
                // Opening angle in degrees between the line and the handle; only values below 90
                // are stored, so 30 is kept while 120 leaves the old angle.
                double d_angle = GeoUtils.arcAngle(points.get(0), points.get(1), ptCtrlNew);
                if( d_angle < 90 )
                {
                    values.set(iIndex, d_angle);
                }
            }
        }
        else if ((29900 == symbolId) || (combineId(3033100,2013000000) == symbolId))
        {
            double d_len = GeoUtils.distance(points.get(0), points.get(1));
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
            {
                return (false);
            }

            // Handle 0 is the fan tip and sets the angle in values[1]; handle 1 is the
            // perpendicular stroke end and sets the ratio in values[0]. This matches where
            // validate places screenPoints 0 and 1.
            if (iIndex == 0)
            {
                // Measured against the direction to the last point, because validate builds the
                // fan around that direction. It is stored in radians, so 15 degrees becomes about
                // 0.2618.
                double d_angle = GeoUtils.arcAngle(points.get(0), points.get(getPointCount() - 1), ptCtrlNew);
                values.set(1, d_angle / 180.0 * 3.1415926);
            }
            else if (1 == iIndex)
            {
                double d_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
                // A handle within 0.1 of the first point is rejected with false.
                if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
                {
                    return (false);
                }
                values.set(0, d_dist / GeoUtils.distance(points.get(0), points.get(1)));
            }
        }

        else if( (29500 == symbolId) || (29600 == symbolId) || (29700 == symbolId) )
        {
            if( iIndex == 0 )
            {
                double d_len = GeoUtils.distance(points.get(0), points.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
                {
                    return (false);
                }

                double d_ctrl_len = GeoUtils.distance(points.get(0), ptCtrlNew);
                double d_tmp = d_ctrl_len / d_len;
                // Ratios of 1 or more are ignored, so circle 1's second point stays closer to the
                // first point than the second defining point is.
                if (d_tmp < 1.0)
                {
                    values.set(iIndex, d_tmp);
                }
            }
        }
        else if ((30101 == symbolId) || (30102 == symbolId))
        {
            double d_len = GeoUtils.distance(points.get(0), points.get(1));
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
            {
                return (false);
            }
            if( iIndex == 0 )
            {
                // Doubled because validate places the handle at half the symbol size: on a
                // 100-unit line, a handle 15 units away gives 0.3.
                double d_ctrl_len = GeoUtils.distance(points.get(0), ptCtrlNew) * 2;
                values.set(iIndex, d_ctrl_len / d_len);
            }
        }
        return (true);
    }

    /**
     * Recomputes the handles and helper lists from points and values for the current symbolId. It
     * must run after points or values change and before drawBody or computeBoundingBox. It returns
     * false only for 29900 with fewer than two points.
     */
    @Override
    public boolean validate( )
    {
        if (30300 == symbolId)
        {
            branchPoints.clear();
            mirrorPoints.clear();
            Point2D[] ptPoint = new Point2D[2];
            // Both branch ends start on the line direction: ptPoint[0] lies ratio times |p0p1|
            // from the first point, and ptPoint[1] lies the same distance past the second point.
            // With (0,0), (100,0) and 0.6 they are (60,0) and (160,0).
            ptPoint[0] = Point2D.plus(points.get(0), Point2D.multiply(
                (Point2D.minus(points.get(1), points.get(0))), values.get(0)));
            ptPoint[1] = Point2D.plus(points.get(1), Point2D.multiply(
                (Point2D.minus(points.get(1), points.get(0))), values.get(0)));


            double d_angle = 90.0;
            // Turning both ends by 90 degrees about the first point makes the two chains
            // perpendicular to the line, each starting at the first point.
            GeoUtils.rotatePointAbout(points.get(0), ptPoint[0], d_angle);
            GeoUtils.rotatePointAbout(points.get(0), ptPoint[1], d_angle);
            // Handle 0 follows the shorter branch end, which acceptPoint reads back as the ratio.
            screenPoints.get(0).set(ptPoint[0]);
            buildArcPoints(points.get(0), ptPoint[0], branchPoints);
            buildArcPoints(points.get(0), ptPoint[1], mirrorPoints);
        }
        else if (30200 == symbolId)
        {
            leftPoints.clear();
            // One chain of five arc triples from the first point to the second, or nothing if
            // buildArcPoints fails.
            buildArcPoints(points.get(0), points.get(1), leftPoints);
        }
        else if ((30000 == symbolId) || (combineId(3033200,2013000000) == symbolId))
        {
            leftPoints.clear();
            // Handle 0 lies behind the first point, on the side away from the second: (0,0),
            // (100,0) and 0.2 give (-20,0).
            screenPoints.get(0).set(Point2D.plus(points.get(0), Point2D.multiply(
                Point2D.minus(points.get(0), points.get(1)), values.get(0))));

            // The circle reads its two points from copies, so later edits to points or
            // screenPoints do not move it until validate runs again.
            subSymbols[0].setPoint(points.get(0).copy(), 0);
            subSymbols[0].setPoint(screenPoints.get(0).copy(), 1);

            // 主圆弧
            {
                // values[1] is in degrees here, unlike the radians stored for 29900.
                double d_angle = values.get(1);
                // 主圆弧三个点
                mainSymbol.setPoint(points.get(0).copy(), 0);
                Point2D ptPoint = points.get(1).copy();
                GeoUtils.rotatePointAbout(points.get(0), ptPoint, d_angle);
                mainSymbol.setPoint(ptPoint.copy(), 1);
                ptPoint = points.get(1).copy();
                GeoUtils.rotatePointAbout(points.get(0), ptPoint, 360 - d_angle);
                mainSymbol.setPoint(ptPoint.copy(), 2);
                // 暂存圆弧点
                screenPoints.get(1).set(ptPoint);

                // leftPoints layout: 0 is the first point, 1 the second point, 2 and 5 the arc
                // ends, and 3 and 4 handle 0 turned by 90 and 270 degrees about the first point.
                // drawBody indexes 0, 1, 3 and 4 directly.
                leftPoints.add(points.get(0).copy());
                leftPoints.add(points.get(1).copy());
                mainSymbol.getPoint(ptPoint, 2);
                leftPoints.add(ptPoint.copy());

                d_angle = 90.0;
                ptPoint = screenPoints.get(0).copy();
                GeoUtils.rotatePointAbout(points.get(0), ptPoint, d_angle);
                leftPoints.add(ptPoint.copy());
                ptPoint = screenPoints.get(0).copy();
                GeoUtils.rotatePointAbout(points.get(0), ptPoint, 360 - d_angle);
                leftPoints.add(ptPoint.copy());

                mainSymbol.getPoint(ptPoint, 1);
                leftPoints.add(ptPoint.copy());
            }
        }
        else if ((29900 == symbolId) || (combineId(3033100,2013000000) == symbolId))
        {
            // Needs two or more points. The count decides how many triples branchPoints gets: 3
            // points for two defining points, 9 for three, and 12 for four or more.
            int i_pointcount = getPointCount();
            if (i_pointcount < 2)
            {
                return (false);
            }
            branchPoints.clear();
            leftPoints.clear();

            // pt_direct runs from the first to the last point and is divided by its own length
            // below, so each derived point lies on that direction at a chosen distance from the
            // first point.
            Point2D pt_direct = getDirection();
            Point2D pt;
            double d_len_direct = GeoUtils.distance(pt_direct, new Point2D((float) 0,
                                                                           (float) 0));

            Point2D pt0, pt1, pt2;
            // pt0 lies behind the first point at ratio times |p0p1|, pt1 ahead at |p0p1|, and pt2
            // ahead at |p0p2|. With (0,0) and (100,0) as the only points and ratio 0.4, pt0 is
            // (-40,0) and pt1 is (100,0).
            pt0 = Point2D.plus(points.get(0), Point2D.multiply(
                (new Point2D(pt_direct.coords[0] * -1, pt_direct.coords[1] * -1)), (GeoUtils.distance(
                    points.get(0), points.get(1))) * values.get(0) / d_len_direct));
            pt1 = Point2D.plus(points.get(0), Point2D.multiply(pt_direct,
                                                               (GeoUtils.distance(points.get(0), points.get(1))
                                                                    / d_len_direct)));
            pt2 = new Point2D();
            if (i_pointcount > 2)
            {
                pt2 = Point2D.plus(points.get(0), Point2D.multiply(pt_direct,
                                                                   (GeoUtils.distance(
                                                                       points.get(0), points.get(2))
                                                                        / d_len_direct)));
            }

            // Converted back to degrees for rotatePointAbout; 0.2618 gives about 15.
            double d_angle = values.get(1) / 3.1415926 * 180;
            // Triples are appended outermost first. Triple 0 comes from the fourth point (rotated
            // as given, not projected) when there are four or more points, from pt2 for three, and
            // from pt1 for two; screenPoints[0] takes the 360 - angle end of that first triple.
            if (i_pointcount > 3)// 短直线（线方向）
            {
                branchPoints.add(points.get(0).copy());
                pt = points.get(3).copy();
                GeoUtils.rotatePointAbout(points.get(0), pt, d_angle);
                branchPoints.add(pt.copy());
                pt = points.get(3).copy();
                GeoUtils.rotatePointAbout(points.get(0), pt, 360.0 - d_angle);
                branchPoints.add(pt.copy());
                screenPoints.get(0).set(pt);
            }
            if (i_pointcount > 2)// 短直线（线方向）
            {
                branchPoints.add(points.get(0).copy());
                pt = pt2.copy();
                GeoUtils.rotatePointAbout(points.get(0), pt, d_angle);
                branchPoints.add(pt.copy());
                pt = pt2.copy();
                GeoUtils.rotatePointAbout(points.get(0), pt, 360.0 - d_angle);
                branchPoints.add(pt.copy());
                if (i_pointcount < 4)
                {
                    screenPoints.get(0).set(pt);
                }
            }

            // 圆弧
            branchPoints.add(points.get(0).copy());
            pt = pt1.copy();
            GeoUtils.rotatePointAbout(points.get(0), pt, d_angle);
            branchPoints.add(pt.copy());
            pt = pt1.copy();
            GeoUtils.rotatePointAbout(points.get(0), pt, 360.0 - d_angle);
            branchPoints.add(pt.copy());
            if (i_pointcount < 3)
            {
                screenPoints.get(0).set(pt);
            }

            // 短直线（垂直方向）
            {
                // The perpendicular triple exists only with three or more points; its source pt0
                // becomes screenPoints[1], the stroke-end handle that acceptPoint turns into
                // values[0].
                d_angle = 90;
                if (i_pointcount > 2)
                {
                    branchPoints.add(points.get(0).copy());
                    pt = pt0.copy();
                    GeoUtils.rotatePointAbout(points.get(0), pt, d_angle);
                    branchPoints.add(pt.copy());
                    pt = pt0.copy();
                    GeoUtils.rotatePointAbout(points.get(0), pt, 360.0 - d_angle);
                    branchPoints.add(pt.copy());
                    screenPoints.get(1).set(pt0);
                }
            }

            // Six base entries: two segments from the first point to triple 0's ends, then the
            // segment from the first point to the last point.
            leftPoints.add(points.get(0).copy());
            leftPoints.add(branchPoints.get(1).copy());
            leftPoints.add(points.get(0).copy());
            leftPoints.add(branchPoints.get(2).copy());

            leftPoints.add(points.get(0).copy());
            leftPoints.add(points.get(i_pointcount - 1).copy());

            // With four points, indices 4/5 are pt2's fan ends and 10/11 the perpendicular ends;
            // with three points the same roles fall on 1/2 and 7/8. Each added pair joins a fan
            // end to the perpendicular end on the same side of the line. Five or more points add
            // no pairs.
            if (i_pointcount == 4)
            {
                leftPoints.add(branchPoints.get(4).copy());
                leftPoints.add(branchPoints.get(11).copy());
                leftPoints.add(branchPoints.get(5).copy());
                leftPoints.add(branchPoints.get(10).copy());
            }
            else if (i_pointcount == 3)
            {
                leftPoints.add(branchPoints.get(1).copy());
                leftPoints.add(branchPoints.get(8).copy());
                leftPoints.add(branchPoints.get(2).copy());
                leftPoints.add(branchPoints.get(7).copy());
            }
        }
        else if ((29500 == symbolId) || (29600 == symbolId) || (29700 == symbolId))
        {
            // Circle 0 gets both defining points. Circle 1 gets the first point and the point at
            // the ratio along p0→p1, which is also handle 0; (0,0), (100,0) and 0.2 give (20,0).
            subSymbols[0].setPoint(points.get(0).copy(), 0);
            subSymbols[0].setPoint(points.get(1).copy(), 1);

            subSymbols[1].setPoint(points.get(0).copy(), 0);
            Point2D ptPoint = Point2D.plus(points.get(0), Point2D.multiply(
                Point2D.minus(points.get(1), points.get(0)), values.get(0)));
            subSymbols[1].setPoint(ptPoint.copy(), 1);
            screenPoints.get(0).set(ptPoint);

            if ((29600 == symbolId) || (29700 == symbolId))
            {
                leftPoints.clear();
                // The bar is offset by circle 1's radius in y (+ for 29600, - for 29700) and spans
                // 1.2 radii on each side of the first point's x: radius 10 at (50,50) gives
                // (38,60) to (62,60) for 29600.
                double d_radius = subSymbols[1].getRadius();
                ptPoint = points.get(0).copy();
                if (29600 == symbolId)
                {
                    ptPoint.coords[1] += d_radius;
                }
                else if (29700 == symbolId)
                {
                    ptPoint.coords[1] -= d_radius;
                }
                leftPoints.add(ptPoint.copy());
                leftPoints.add(ptPoint.copy());
                leftPoints.get(0).coords[0] = ptPoint.coords[0] - d_radius * 1.2;
                leftPoints.get(1).coords[0] = ptPoint.coords[0] + d_radius * 1.2;
            }
        }
        else if ((30101 == symbolId) || (30102 == symbolId))
        {
            // Handle 0 sits half the symbol size from the first point in -y, where the size is
            // |p0p1| times the ratio: 100 and 0.2 give a size of 20 and a handle 10 units away.
            screenPoints.get(0).set(points.get(0).copy());
            screenPoints.get(0).coords[1] -= (GeoUtils.distance(points.get(0), points.get(1))
                * values.get(0)) / 2;

            // There are two entries each, matching the subSymbolCount of 2 set in applyStyle; both
            // sub-symbols share one size and one angle.
            anchors[0] = points.get(0).copy();
            anchors[1] = points.get(1).copy();
            sizes[0] = GeoUtils.distance(points.get(0), points.get(1)) * values.get(0);
            sizes[1] = sizes[0];

            // Angle from the p0→p1 direction to a reference point 10 units in -y from the first
            // point, minus 90; a negative result is raised once by 360.
            angles[0] = GeoUtils.arcAngle(points.get(0), points.get(1), new Point2D(
                points.get(0).coords[0], points.get(0).coords[1] - 10.0));
            angles[0] -= 90;
            if (angles[0] < 0)
            {
                angles[0] += 360;
            }
            angles[1] = angles[0];
        }
        return (true);
    }

    /**
     * Merges the extents of the helper data from validate and always returns true. The four
     * one-element arrays also receive each child shape's own extent, which is merged at once,
     * before the final values overwrite them.
     */
    @Override
    public boolean computeBoundingBox( double[] dLeft, double[] dTop, double[] dRight, double[] dBottom  )
    {
        BoundingBox cbbox = new BoundingBox();
        // The box starts inverted so the first extent sets every side; if nothing contributes, the
        // inverted LARGE_VALUE box is returned.
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

        if (30300 == symbolId)
        {
            int i = 0, n;
            // Same triple walk as drawBody, measuring each arc instead of drawing it; only the
            // arcs of the two chains are measured.
            for (i = 0, n = branchPoints.size(); i < n; i += 3)
            {
                for (int j = 0; j < 3; j++)
                {
                    mainSymbol.setPoint(branchPoints.get(i + j).copy(), j);
                }
                mainSymbol.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }

            for (i = 0, n = mirrorPoints.size(); i < n; i += 3)
            {
                for (int j = 0; j < 3; j++)
                {
                    mainSymbol.setPoint(mirrorPoints.get(i + j).copy(), j);
                }
                mainSymbol.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }
        }
        else if (30200 == symbolId)
        {
            int i = 0, n;
            for (i = 0, n = leftPoints.size(); i < n; i += 3)
            {
                for (int j = 0; j < 3; j++)
                {
                    mainSymbol.setPoint(leftPoints.get(i + j).copy(), j);
                }
                mainSymbol.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }
        }
        else if ((30000 == symbolId) || (combineId(3033200,2013000000) == symbolId))
        {
            // 主直线点，只计算放入leftPoints中的点
            for (int i = 0; i < leftPoints.size(); i++)
            {
                cbbox.left = Math.min(leftPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(leftPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(leftPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(leftPoints.get(i).coords[1], cbbox.bottom);
            }

            if (subSymbols[0] != null)
            {
                subSymbols[0].computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }

            if (mainSymbol != null)
            {
                // mainSymbol still holds the triple validate set, since no other method reloads it
                // for this pattern.
                mainSymbol.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }
        }
        else if ((29900 == symbolId) || (combineId(3033100,2013000000) == symbolId))
        {
            int i = 0;
            // 主直线点，只计算放入leftPoints中的点
            for (i = 0; i < leftPoints.size(); i++)
            {
                cbbox.left = Math.min(leftPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(leftPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(leftPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(leftPoints.get(i).coords[1], cbbox.bottom);
            }

            if (mainSymbol != null)
            {
                // Same cap of four triples as drawBody, which covers every triple validate builds,
                // since it builds at most four.
                for (i = 0; i < 4 && i < (int) (branchPoints.size() / 3); i++)
                {
                    for (int j = 0; j < 3; j++)
                    {
                        mainSymbol.setPoint(branchPoints.get(i * 3 + j).copy(), j);
                    }

                    mainSymbol.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                    cbbox.left = Math.min(dLeft[0], cbbox.left);
                    cbbox.top = Math.min(dTop[0], cbbox.top);
                    cbbox.right = Math.max(dRight[0], cbbox.right);
                    cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
                }
            }
        }
        else if ((29500 == symbolId) || (29600 == symbolId) || (29700 == symbolId))
        {
            if (subSymbols[0] != null)
            {
                subSymbols[0].computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0], cbbox.left);
                cbbox.top = Math.min(dTop[0], cbbox.top);
                cbbox.right = Math.max(dRight[0], cbbox.right);
                cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
            }

            for (int i = 0; i < leftPoints.size(); i++)
            {
                cbbox.left = Math.min(leftPoints.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(leftPoints.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(leftPoints.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(leftPoints.get(i).coords[1], cbbox.bottom);
            }
        }
        else if ((30101 == symbolId) || (30102 == symbolId))
        {
            // Only the defining points are measured for this pattern.
            for (int i = 0; i < points.size(); i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0], cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1], cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0], cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1], cbbox.bottom);
            }
        }

        // Results leave through index 0 of each array, as they do for the child shapes.
        dLeft[0] = (cbbox.left);
        dTop[0] = (cbbox.top);
        dRight[0] = (cbbox.right);
        dBottom[0] = (cbbox.bottom);

        return true;
    }
    // Y轴向上为负
    boolean buildArcPoints( Point2D ptPoint1,
                                   Point2D ptPoint2,Vector<Point2D> ptArcPointList )
    {
        // Appends five arc triples along the segment from ptPoint1 to ptPoint2 and returns true;
        // it returns false with nothing appended when a radius or a spacing between centers is
        // zero. It works on copies in a frame where the segment lies on y = 0, with three circles
        // whose centers sit at 0.135, 0.42 and 0.86 of the segment and whose radii are 0.135, 0.22
        // and 0.36 of its x extent.
        double[] d_center_scale =
        {
            0.135, 0.42, 0.86
        };
        double[] d_radius_scale =
        {
            0.135, 0.22, 0.36
        };
        double[] d_radius = new double[3];

        Point2D[] ptCircleCenter =
        {
            new Point2D(), new Point2D(), new Point2D()
        };
        Point2D[] ptPoint =
        {
            new Point2D(), new Point2D()
        };
        ptPoint[0] = ptPoint1.copy();
        ptPoint[1] = ptPoint2.copy();

        // Y轴向上为负，所以 参考向量为向右，所以d_angle为逆时针旋转角度
        double d_angle = GeoUtils.arcAngle(ptPoint[0], new Point2D((ptPoint[0].coords[0] + 10.0),
                                                                   ptPoint[0].coords[1]),
                                           ptPoint[1]);
        // ptPoint[1] is turned about ptPoint[0] so the segment lines up with the horizontal
        // reference; subtracting dY then moves both ends onto y = 0, which the intersection
        // formulas below rely on.
        GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
        double dY = ptPoint[0].coords[1];
        ptPoint[0].coords[1] -= dY;
        ptPoint[1].coords[1] -= dY;

        int i = 0;
        for (i = 0; i < 3; i++)
        {
            // Example from (0,0) to (100,0): centers at x 13.5, 42 and 86 with radii 13.5, 22 and
            // 36, so circle 0 passes through the start point.
            ptCircleCenter[i] = Point2D.plus(ptPoint[0], Point2D.multiply(
                Point2D.minus(ptPoint[1], ptPoint[0]), d_center_scale[i]));
            d_radius[i] = Math.abs(ptPoint[0].coords[0] - ptPoint[1].coords[0]) * d_radius_scale[i];
        }

        // 计算三个圆的相交点，设共顶点(pt0)
        Point2D[] ptCrossPoint =
        {
            new Point2D(), new Point2D(), new Point2D(), new Point2D(), new Point2D(), new Point2D()
        };
        for (i = 0; i < 2; i++)
        {
            // Checks are made before anything is appended, so a failure leaves the caller's list
            // unchanged.
            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_radius[i], 0))
            {
                return false;
            }

            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCircleCenter[i + 1].coords[0] - ptCircleCenter[i].coords[0], 0))
            {
                return false;
            }

            // Two circles centered on y = 0 meet where x = (r_i² - r_{i+1}² + c_{i+1}² - c_i²) /
            // (2 (c_{i+1} - c_i)), with y taken from circle i, lower root first and its mirror
            // second. In the example, circles 0 and 1 meet at (22.46, ∓10.10) and circles 1 and 2
            // at (54.77, ∓17.91).
            ptCrossPoint[i * 2].coords[0] = (Math.pow(d_radius[i], 2) - Math.pow(
                d_radius[i + 1], 2) + Math.pow(ptCircleCenter[i + 1].coords[0], 2) - Math.pow(
                ptCircleCenter[i].coords[0], 2))
                / (2 * (ptCircleCenter[i + 1].coords[0] - ptCircleCenter[i].coords[0]));

            ptCrossPoint[i * 2].coords[1] = -Math.sqrt(Math.pow(d_radius[i], 2) - Math.pow(ptCrossPoint[i * 2].coords[0]
                                                                                                - ptCircleCenter[i].coords[0],
                                                                                            2));
            ptCrossPoint[i * 2 + 1].coords[0] = ptCrossPoint[i * 2].coords[0];
            ptCrossPoint[i * 2 + 1].coords[1] = -ptCrossPoint[i * 2].coords[1];
        }

        {
            // Points 4 and 5 are where circle 2 crosses the vertical through the end point: x =
            // 100 and y = ∓sqrt(36² - 14²), about ∓33.17, in the example.
            ptCrossPoint[4].coords[0] = ptPoint[1].coords[0];
            ptCrossPoint[4].coords[1] = -Math.sqrt(Math.pow(d_radius[2],
                                                            2)
                                                       - Math.pow(ptPoint[1].coords[0]
                                                                      - ptCircleCenter[2].coords[0], 2));
            ptCrossPoint[5].coords[0] = ptCrossPoint[4].coords[0];
            ptCrossPoint[5].coords[1] = -ptCrossPoint[4].coords[1];
        }

        // 圆弧的内边线
        ptArcPointList.add(ptCircleCenter[0].copy());
        ptArcPointList.add(ptCrossPoint[0].copy());
        ptArcPointList.add(ptCrossPoint[1].copy());

        // Triple order: circle 0 between its two crossings with circle 1, then the lower and upper
        // arcs of circle 1, then the lower and upper arcs of circle 2 ending at points 4 and 5.
        ptArcPointList.add(ptCircleCenter[1].copy());
        ptArcPointList.add(ptCrossPoint[2].copy());
        ptArcPointList.add(ptCrossPoint[0].copy());

        ptArcPointList.add(ptCircleCenter[1].copy());
        ptArcPointList.add(ptCrossPoint[1].copy());
        ptArcPointList.add(ptCrossPoint[3].copy());

        ptArcPointList.add(ptCircleCenter[2].copy());
        ptArcPointList.add(ptCrossPoint[4].copy());
        ptArcPointList.add(ptCrossPoint[2].copy());

        ptArcPointList.add(ptCircleCenter[2].copy());
        ptArcPointList.add(ptCrossPoint[3].copy());
        ptArcPointList.add(ptCrossPoint[5].copy());

        // 将所有点旋转回原方向，并恢复Y偏移
        for (i = 0; i < ptArcPointList.size(); i++)
        {
            // Turning by 360 - angle about ptPoint[0], which is still at y = 0, and then adding dY
            // back undoes the rotation and the shift, so the triples land in the caller's frame.
            GeoUtils.rotatePointAbout(ptPoint[0], ptArcPointList.get(i), 360 - d_angle);
            ptArcPointList.get(i).coords[1] += dY;
        }

        return true;
    }

    Point2D getDirection( )
    {
        // Vector from the first to the last defining point; it needs at least one point and has
        // zero length when those two points coincide.
        int i_pointcount = getPointCount();
        return Point2D.minus(points.get(i_pointcount - 1), points.get(0));
    }
}
