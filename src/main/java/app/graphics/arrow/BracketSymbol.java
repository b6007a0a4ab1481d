/*
 * Builds an arrow outline from exactly two points, a tail and a tip, with every width and position
 * given as a ratio of the axis length. From the tail corners, the edges narrow to a neck, step
 * back out to barb corners, and meet at the tip. buildPath traces this outline once for drawing
 * and once for the bounding box. When lineStyle is 2, it leaves fixed gaps along both tail edges.
 * getWidthAt rebuilds the corners on one side and measures the full width across the axis at a
 * given position.
 */
package app.graphics.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import com.syvatec.common.GT_GeoArithmetic;

/**
 * 拱券符箭头.
 */
public class BracketSymbol extends LineSymbol {

    /**
     * The point count is fixed at two, and applyStyle loads the default ratios.
     */
    public BracketSymbol() {
        lineInfo.maxPointCount = 2;
        lineInfo.minPointCount = 2;
        applyStyle(0, false);
    }

    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        reset();
        values.add(0.250);
        values.add(0.040);
        values.add(0.340);
        values.add(0.090);
        values.add(0.125);
    }

    public double getWidthAt(double dT) {
        // dT is the fraction of the way along the axis from tail to tip; an invalid axis or a dT
        // outside 0 to 1 gives 0.
        if (!validate())
            return 0;
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dT, 0) || GT_GeoArithmetic.GM_DOUBLE_LARGER(dT, 1.0))
            return 0;

        Point2D pt1 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), dT));
        // pt2 works out to the tip itself; turning it 90 degrees about pt1 sets the line pt1 to
        // pt2 across the axis at dT.
        Point2D pt2 = Point2D.plus(pt1, Point2D.minus(points.get(1), pt1));
        GeoUtils.rotatePointAbout(pt1, pt2, 90.0);

        // These are the tail corner, the barb corner and the neck corner, all on the same side,
        // matching outline points 0, 2 and 1 in buildPath.
        Point2D pt3 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(4)));
        GeoUtils.rotatePointAbout(points.get(0), pt3, 90.0);

        // the oblique line's equation
        Point2D pt_vertical = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 1.0 - values.get(2)));
        Point2D pt4 = Point2D.plus(pt_vertical, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));
        GeoUtils.rotatePointAbout(pt_vertical, pt4, 90.0);

        Point2D pt5 = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 1.0 - values.get(0)));
        Point2D pt6 = Point2D.plus(pt5, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1)));
        GeoUtils.rotatePointAbout(pt5, pt6, 90.0);

        //intersect the lines
        Point2D pt = new Point2D();
        // The edge runs from the tail corner to the neck, back to the barb corner and on to the
        // tip, as drawn. segmentIntersection meets whole lines, so a piece counts only where dT
        // lies between its ends' places along the axis; where several pieces do, the widest
        // crossing counts. With the default values and a length of 100, dT 0.33 lands on a
        // half-width of about 8.76.
        Point2D[] edge = new Point2D[]{pt3, pt6, pt4, points.get(1)};
        // These are the axis positions of the four edge points. With the defaults they are 0,
        // 0.75, 0.66 and 1, so the tail-to-neck piece covers 0 to 0.75 and the barb-to-tip piece
        // covers 0.66 to 1.
        double[] edgeT = new double[]{0, 1.0 - values.get(0), 1.0 - values.get(2), 1.0};
        Point2D ptTmp = new Point2D();
        double d_dist = 0;
        for (int i = 0; i < 3; i++) {
            if (dT >= Math.min(edgeT[i], edgeT[i + 1]) && dT <= Math.max(edgeT[i], edgeT[i + 1])
                    && GeoUtils.segmentIntersection(edge[i], edge[i + 1], pt1, pt2, pt))
                d_dist = Math.max(d_dist, GeoUtils.pointLineDistance(points.get(0), points.get(1), pt, ptTmp));
        }
        // Doubling turns the half-width into the full width; if no piece is crossed, the result
        // stays 0.
        return d_dist * 2;
    }

    @Override
    public boolean validate() {
        // Rendering and width queries give up unless there are two points whose distance compares
        // larger than zero.
        if (getPointCount() < 2)
            return false;

        double d_len_total = GeoUtils.distance(points.get(0), points.get(1));
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total, 0))
            return false;
        return true;
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine) {
        // When validate fails the path stays empty and nothing visible is drawn, yet the method
        // still returns true.
        Path path = new Path();
        buildPath(path);
        draw(pGraphics, path, false, 0);
        return true;
    }

    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
        Path path = new Path();
        buildPath(path);
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        dLeft[0] = rect.left;
        dTop[0] = rect.top;
        dRight[0] = rect.right;
        dBottom[0] = rect.bottom;
        return true;
    }

    @Override
    public boolean acceptPoint(double x, double y, int iIndex) {
        return true;
    }

    public boolean buildPath(Path path) {
        if (!validate()) {
            return false;
        }

        // Outline points are numbered around the shape: the tail corner, then the neck, the barb
        // and the tip at 3, and the mirror side from 4 to 6. Each side comes from turning the same
        // offset point plus or minus 90 degrees about its axis point.
        if (drawAttr.lineStyle != 2) {
            PointF[] outline = new PointF[]{
                    new PointF(), new PointF(), new PointF(), new PointF(),
                    new PointF(), new PointF(), new PointF()
            };

            // Tail corners: the point values[4] of the length along the axis, turned to either
            // side of the tail.
            Point2D pt = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(4)));
            Point2D ptTmp = pt.copy();
            GeoUtils.rotatePointAbout(points.get(0), pt, 90.0);
            outline[0].x = (float) pt.coords[0];
            outline[0].y = (float) pt.coords[1];
            GeoUtils.rotatePointAbout(points.get(0), ptTmp, -90.0);
            outline[6].x = (float) ptTmp.coords[0];
            outline[6].y = (float) ptTmp.coords[1];

            // the oblique line's equation
            Point2D pt_vertical = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 1.0 - values.get(2)));
            pt = Point2D.plus(pt_vertical, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));
            ptTmp = pt.copy();
            GeoUtils.rotatePointAbout(pt_vertical, pt, 90.0);
            outline[2].x = (float) pt.coords[0];
            outline[2].y = (float) pt.coords[1];
            GeoUtils.rotatePointAbout(pt_vertical, ptTmp, -90.0);
            outline[4].x = (float) ptTmp.coords[0];
            outline[4].y = (float) ptTmp.coords[1];

            // The neck sits at 1 - values[0] along the axis and is offset by values[1]; with the
            // defaults, 75 along and 4 out.
            pt_vertical = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 1.0 - values.get(0)));
            pt = Point2D.plus(pt_vertical, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1)));
            ptTmp = pt.copy();
            GeoUtils.rotatePointAbout(pt_vertical, pt, 90.0);
            outline[1].x = (float) pt.coords[0];
            outline[1].y = (float) pt.coords[1];
            GeoUtils.rotatePointAbout(pt_vertical, ptTmp, -90.0);
            outline[5].x = (float) ptTmp.coords[0];
            outline[5].y = (float) ptTmp.coords[1];

            outline[3].x = (float) points.get(1).coords[0];
            outline[3].y = (float) points.get(1).coords[1];

            // The path is left open, so no edge joins the two tail corners.
            path.moveTo(outline[0].x, outline[0].y);
            path.lineTo(outline[1].x, outline[1].y);
            path.lineTo(outline[2].x, outline[2].y);
            path.lineTo(outline[3].x, outline[3].y);
            path.lineTo(outline[4].x, outline[4].y);
            path.lineTo(outline[5].x, outline[5].y);
            path.lineTo(outline[6].x, outline[6].y);
        } else {
            // outline with gaps cut into both sides
            PointF[] outline = new PointF[]{
                    new PointF(), new PointF(), new PointF(), new PointF(),
                    new PointF(), new PointF(), new PointF(), new PointF(),
                    new PointF(), new PointF(), new PointF(), new PointF(),
                    new PointF(), new PointF(), new PointF()
            };

            // Here the tail corners become 0 and 14, the barbs 6 and 8, the necks 5 and 9, and the
            // tip 7. Points 1 to 4 and 10 to 13 mark the ends of the gaps.
            Point2D pt = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(4)));
            Point2D ptTmp = pt.copy();
            GeoUtils.rotatePointAbout(points.get(0), pt, 90.0);
            outline[0].x = (float) pt.coords[0];
            outline[0].y = (float) pt.coords[1];
            GeoUtils.rotatePointAbout(points.get(0), ptTmp, -90.0);
            outline[14].x = (float) ptTmp.coords[0];
            outline[14].y = (float) ptTmp.coords[1];

            // the oblique line's equation
            Point2D pt_vertical = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 1.0 - values.get(2)));
            pt = Point2D.plus(pt_vertical, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));
            ptTmp = pt.copy();
            GeoUtils.rotatePointAbout(pt_vertical, pt, 90.0);
            outline[6].x = (float) pt.coords[0];
            outline[6].y = (float) pt.coords[1];
            GeoUtils.rotatePointAbout(pt_vertical, ptTmp, -90.0);
            outline[8].x = (float) ptTmp.coords[0];
            outline[8].y = (float) ptTmp.coords[1];

            pt_vertical = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), 1.0 - values.get(0)));
            pt = Point2D.plus(pt_vertical, Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1)));
            ptTmp = pt.copy();
            GeoUtils.rotatePointAbout(pt_vertical, pt, 90.0);
            outline[5].x = (float) pt.coords[0];
            outline[5].y = (float) pt.coords[1];
            GeoUtils.rotatePointAbout(pt_vertical, ptTmp, -90.0);
            outline[9].x = (float) ptTmp.coords[0];
            outline[9].y = (float) ptTmp.coords[1];

            Point2D pt1, pt2;
            pt1 = new Point2D(outline[0].x, outline[0].y);
            pt2 = new Point2D(outline[5].x, outline[5].y);
            // These four fixed fractions of each tail-to-neck edge cut two gaps. With the defaults
            // and a length of 100, they fall at about 29.6 to 32.9 and 55.9 to 58.6 along the
            // axis.
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.39473684210526316));
            outline[1].x = (float) ptTmp.coords[0];
            outline[1].y = (float) ptTmp.coords[1];
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.43859649122807015));
            outline[2].x = (float) ptTmp.coords[0];
            outline[2].y = (float) ptTmp.coords[1];
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.7456140350877193));
            outline[3].x = (float) ptTmp.coords[0];
            outline[3].y = (float) ptTmp.coords[1];
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.7807017543859649));
            outline[4].x = (float) ptTmp.coords[0];
            outline[4].y = (float) ptTmp.coords[1];

            // The mirror edge is measured from its own tail corner, so the gaps line up with those
            // on the first side.
            pt1 = new Point2D(outline[14].x, outline[14].y);
            pt2 = new Point2D(outline[9].x, outline[9].y);
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.39473684210526316));
            outline[13].x = (float) ptTmp.coords[0];
            outline[13].y = (float) ptTmp.coords[1];
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.43859649122807015));
            outline[12].x = (float) ptTmp.coords[0];
            outline[12].y = (float) ptTmp.coords[1];
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.7456140350877193));
            outline[11].x = (float) ptTmp.coords[0];
            outline[11].y = (float) ptTmp.coords[1];
            ptTmp = Point2D.plus(pt1, Point2D.multiply(Point2D.minus(pt2, pt1), 0.7807017543859649));
            outline[10].x = (float) ptTmp.coords[0];
            outline[10].y = (float) ptTmp.coords[1];

            outline[7].x = (float) points.get(1).coords[0];
            outline[7].y = (float) points.get(1).coords[1];

            // Each moveTo starts a new piece: short dashes on the tail edges and one unbroken
            // stroke from the first neck around the tip to the second neck.
            path.moveTo(outline[0].x, outline[0].y);
            path.lineTo(outline[1].x, outline[1].y);

            path.moveTo(outline[2].x, outline[2].y);
            path.lineTo(outline[3].x, outline[3].y);

            path.moveTo(outline[4].x, outline[4].y);
            path.lineTo(outline[5].x, outline[5].y);
            path.lineTo(outline[6].x, outline[6].y);
            path.lineTo(outline[7].x, outline[7].y);
            path.lineTo(outline[8].x, outline[8].y);
            path.lineTo(outline[9].x, outline[9].y);
            path.lineTo(outline[10].x, outline[10].y);

            path.moveTo(outline[11].x, outline[11].y);
            path.lineTo(outline[12].x, outline[12].y);

            path.moveTo(outline[13].x, outline[13].y);
            path.lineTo(outline[14].x, outline[14].y);
        }
        return true;
    }
}
