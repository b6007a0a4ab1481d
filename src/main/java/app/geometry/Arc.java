/*
 * Models a circle arc by its center, radius and two end points, and finds where the straight line
 * through those end points meets the circle. intersectCircle solves the line–circle equation and
 * returns up to two hits, nearest to the start point first. intersectSegment calls it and keeps
 * only the hits that GeoUtils.pointSegmentPosition accepts against the start–end segment. Results
 * go back through Point2D objects supplied by the caller and a one-element int array that carries
 * the hit count.
 */
package app.geometry;

import com.syvatec.common.GT_GeoArithmetic;

/**
 * @ClassName: Arc
 * @Description: 弧数据结构
 */
public class Arc
{
    //中心点
    private  Point2D center = new Point2D();

    //半径
    private  double radius;

    //起始点
    private Point2D startPoint = new Point2D();

    //终止点
    private Point2D endPoint = new Point2D();


    //构建弧
    public Arc(Point2D ptCenter , double dRadius , Point2D pt1, Point2D pt2)
    {
        center.set(ptCenter);
        radius = dRadius;
        startPoint.set(pt1);
        endPoint.set(pt2);
    }

    //弧与线段的交点
    boolean intersectSegment(Point2D pt1 , Point2D pt2 , int[] iCount)
    {
        // pt1 and pt2 are outputs only. The segment tested is the arc's own start–end pair, and
        // the circle hits are first collected in these locals.
        Point2D pt_start = new Point2D();
        Point2D pt_end = new Point2D();
        int[] i_count_line = {0};
        if( !intersectCircle( pt_start , pt_end , i_count_line) )
        {
            return false;
        }

        if(i_count_line[0] == 0)
        {
            iCount[0] = 0;
            return true;
        }
        else if(i_count_line[0] == 1)
        {
            // Position codes 4 and 3 both reject the single touching point. Any other code accepts
            // it and copies it into both outputs.
            int i_ret = GeoUtils.pointSegmentPosition(startPoint , endPoint , pt_start);
            if(i_ret == 4)
            {
                iCount[0] = 0;
                return false;
            }
            else if( i_ret != 3 )
            {
                pt1.set(pt_start);
                pt2.set(pt_start);
                iCount[0] = 1;
                return true;
            }
            else
            {
                iCount[0] = 0;
                return false;
            }
        }
        else
        {
            // The two hits arrive nearest-first. Code 4 on either hit returns false. Each accepted
            // hit increments iCount[0], which is not reset here, so counting starts from whatever
            // value the caller passed in.
            int i_ret = GeoUtils.pointSegmentPosition(startPoint , endPoint , pt_start);
            if(i_ret == 4)
            {
                iCount[0] = 0;
                return false;
            }
            else if( i_ret != 3 )
            {
                pt1.set(pt_start);
                iCount[0]++;
            }
            i_ret = GeoUtils.pointSegmentPosition(startPoint , endPoint , pt_end);
            if(i_ret == 4)
            {
                return false;
            }
            else if( i_ret != 3 )
            {
                pt2.set(pt_end);
                // If the near hit was rejected, the far hit also fills pt1, so both outputs hold
                // the one accepted point.
                if(iCount[0] == 0)
                {
                    pt1.set(pt_end);
                }
                iCount[0]++;
            }
            else
            {
                // When the far hit is rejected, pt2 is made equal to pt1.
                pt2.set(pt1);
            }
            return true;
        }
    }

    //弧与圆的交点
    boolean intersectCircle(Point2D pt1 , Point2D pt2 , int[] iCount)
    {
        Point2D pt_position =  new Point2D();
        // The point written into pt_position is measured against the center. If it is farther than
        // radius there is no hit. If it is equal within GM_DOUBLE_EQUAL, the line touches the
        // circle there and both outputs get that point.
        GeoUtils.pointLineDistance(startPoint , endPoint , center, pt_position);
        double d_distance = GeoUtils.distance(pt_position , center);
        if( GT_GeoArithmetic.GM_DOUBLE_LARGER(d_distance , radius) )//无交点
        {
            iCount[0] = 0;
            return true;
        }
        else if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_distance , radius) )//相切
        {
            iCount[0] = 1;
            pt1.set(pt_position);
            pt2.set(pt_position);
            return true;
        }
        else//相交
        {
            iCount[0] = 2;
        }
        double x1 = 0;
        double x2 = 0;
        double y1 = 0;
        double y2 = 0;

        // A vertical line has no slope, so x is fixed and y = cy ± sqrt(r² − (x − cx)²). For
        // example, center (0,0), radius 5 and x = 3 give y = 4 and y = −4.
        if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(startPoint.coords[0] ,  endPoint.coords[0]) )
        {
            //线段与x轴垂直
            x1 = x2 = startPoint.coords[0];
            double sqt = Math.sqrt( Math.pow(radius , 2) -	Math.pow((x1 - center.coords[0]) , 2) );
            y1 = center.coords[1] + sqt;
            y2 = center.coords[1] - sqt;
        }
        else
        {
            // Substituting y = kx + a1 into the circle equation and dividing by k²+1 gives x² +
            // b1·x + c1 = 0. For example, center (0,0), radius 5 and a line through (0,3) and
            // (1,3) give k = 0, a1 = 3, b1 = 0 and c1 = −16. So x = ±4, and the hits are (4,3) and
            // (−4,3).
            double k = ( endPoint.coords[1] - startPoint.coords[1] ) / (endPoint.coords[0] - startPoint.coords[0]) ;
            double a1 = startPoint.coords[1] - k*startPoint.coords[0];
            double b1 = 2*(k*(a1-center.coords[1])-center.coords[0])/(k*k+1);
            double c1 = ((Math.pow((a1-center.coords[1]),2)+Math.pow(center.coords[0],2)-Math.pow(radius,2))/(k*k+1));
            x1 = (-b1 + Math.sqrt((b1 * b1) - 4 * c1))/2;
            x2 = (-b1 - Math.sqrt((b1 * b1) - 4 * c1))/2;
            y1 = k*x1+a1;
            y2 = k*x2+a1;
        }
        pt1.coords[0] = x1; pt1.coords[1] = y1;
        pt2.coords[0] = x2; pt2.coords[1] = y2;
        // Swaps the hits so that pt1 is the one nearer startPoint, which is the order
        // intersectSegment relies on.
        double d_d1 = GeoUtils.distance( startPoint, pt1 );
        double d_d2 = GeoUtils.distance( startPoint, pt2 );
        if( GT_GeoArithmetic.GM_DOUBLE_LARGER(d_d1 , d_d2) )
        {
            pt1.coords[0] = x2; pt1.coords[1] = y2;
            pt2.coords[0] = x1; pt2.coords[1] = y1;
        }
        return true;
    }

    //弧的两端点是否包含于某圆，即两端点与圆心的距离都不大于半径
    boolean isEndpointsWithin()
    {
        // Checks the start point, then the end point, and returns false at the first one that
        // GM_DOUBLE_LARGER finds farther than radius. A point on the circle counts as within.
        double d1 = GeoUtils.distance(center, startPoint);
        if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d1, radius))
            return false;
        double d2 = GeoUtils.distance(center, endPoint);
        if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d2, radius))
            return false;
        return true;
    }
}
