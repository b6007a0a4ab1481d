/*
 * Measures and walks a cubic Bézier curve held as four public control points. approximate halves
 * the curve recursively until each piece is nearly flat, storing each piece's start parameter with
 * an estimated length, then turns those lengths into running totals. getLength and getPositionAt
 * read that table, so approximate must run first and again after controlPoints change. splitAt
 * evaluates a point and a tangent directly from the control points.
 */
package app.geometry;

import android.util.Pair;

import java.util.Iterator;
import java.util.Vector;

/**
 * @ClassName: BezierCurve
 */
public class BezierCurve
{
    /**
     * Each entry is (start parameter t of a piece, cumulative length at the end of that piece).
     * Entries are in increasing t because the left half is always recorded before the right.
     */
    private  Vector<Pair<Double, Double>> lengthTable =  new Vector<Pair<Double, Double>>();
    public Point2D[] controlPoints= {new Point2D(), new Point2D(), new Point2D(), new Point2D()};
    public double getLength()
    {
        // Vector.lastElement throws NoSuchElementException if approximate has not filled the
        // table.
        return lengthTable.lastElement().second;
    }
    public double getPositionAt(double len)
    {
        if ( len <= 0.0 )
        {
            return 0.0;
        }
        //注意 getLength()对贝塞尔曲线进行了长度度量
        if ( len >= lengthTable.lastElement().second )
        {
            return 1.0;
        }

        // A single piece covers the whole curve, so length maps linearly to t.
        if ( lengthTable.size() == 1 )
        {
            return len / lengthTable.get(0).second;
        }
        // Linear scan for the first piece whose cumulative end length reaches len.
        int it = 0;
        for (it = 0; it < lengthTable.size(); it++ ) //遍历查找GT_Vector<GT_Pair<double, double>>，寻找根据len参数输入的一端
        {
            if ( lengthTable.get(it).second >= len )
            {
                break;
            }
        }

        //没有查找到
        if (  it == lengthTable.size() )
        {
            return 1.0;
        }

        // Within piece it, t is the fraction of that piece's length already covered. That fraction
        // is blended between the piece's start parameter and the next piece's start, or 1.0 for
        // the last piece. Example with table (0, 2), (0.5, 5): len 3 gives it = 1 (the last
        // piece), t = 1/3, and a result of 2/3·0.5 + 1/3 ≈ 0.667. len 1 gives it = 0, t = 0.5, and
        // a result of 0.25.
        if ( it == 0 )
        {
            int  nextit = it+1;
            double t = len / lengthTable.get(it).second;
            return t * lengthTable.get(nextit).first;
        }
        else if ( it == ( lengthTable.size() - 1 ) )
        {
            int previt = it-1;
            double t = ( len - lengthTable.get(previt).second ) / ( lengthTable.get(it).second - lengthTable.get(previt).second );
            return ( 1-t ) * lengthTable.get(it).first + t ;
        }
        else
        {
            int previt = it-1, nextit = it+1;
            double t = ( len - lengthTable.get(previt).second ) / ( lengthTable.get(it).second - lengthTable.get(previt).second );
            return ( 1-t ) * lengthTable.get(it).first + t * lengthTable.get(nextit).first;
        }

    }
    public void splitAt(Point2D point, Point2D tan, double t)
    {
        // De Casteljau evaluation at t: three linear blends of the control points, then two, then
        // one.
        Point2D q0 = Point2D.plus(Point2D.multiply(controlPoints[0],(1.0-t)) , Point2D.multiply(controlPoints[1],t));
        Point2D q1 = Point2D.plus(Point2D.multiply(controlPoints[1],(1.0-t)) , Point2D.multiply(controlPoints[2],t));
        Point2D q2 = Point2D.plus(Point2D.multiply(controlPoints[2],(1.0-t)) , Point2D.multiply(controlPoints[3],t));

        Point2D r0 = Point2D.plus(Point2D.multiply(q0,(1.0-t)) , Point2D.multiply(q1,t));
        Point2D r1 = Point2D.plus(Point2D.multiply(q1,(1.0-t)) , Point2D.multiply(q2,t));

        point.set(Point2D.plus(Point2D.multiply(r0,(1.0-t)) , Point2D.multiply(r1,t)));

        // Both branches equal r1 − r0, which is a third of the derivative, because point − r0 =
        // t(r1 − r0) and r1 − point = (1 − t)(r1 − r0). Dividing by the larger of t and 1 − t
        // keeps the divisor at least 0.5.
        if ( t > 0.5 )
        {
            tan.set(Point2D.divide(Point2D.minus(point,r0),t));
        }
        else
        {
            tan.set(Point2D.divide(Point2D.minus(r1,point),(1.0-t)));
        }
    }
    public void approximate(double episilon)
    {
        // Clearing first makes each call rebuild the table rather than append to it.
        lengthTable.clear();
        approximateRecursive( this, episilon, 0.0, 1.0, 0 );

        // Turns per-segment lengths into running totals. The table is emptied at the start of
        // each call, so only this call's entries are summed.
        double sumlength = 0.0;
        Iterator<Pair<Double, Double>> it = lengthTable.iterator();
        while (it.hasNext()) {
            Pair<Double, Double> data = it.next();
            sumlength += data.second;
            // indexOf finds the right slot because every piece has a distinct start parameter. set
            // replaces the entry without changing the size, so the iterator keeps going.
            int index = lengthTable.indexOf(data);
            lengthTable.set(index, new Pair<Double, Double>(data.first, sumlength));
        }

    }

    private double getControlPolygonLength()
    {
        // Sum of the three control-polygon edges, which is an upper bound on the curve length.
        return Point2D.minus(controlPoints[1],controlPoints[0]).length() + Point2D.minus(controlPoints[2],controlPoints[1]).length() + Point2D.minus(controlPoints[3],controlPoints[2]).length();
    }
    private double getChordLength()
    {
        // Straight distance between the end points, which is a lower bound on the curve length.
        return Point2D.minus(controlPoints[3],controlPoints[0]).length();
    }
    private void subdivide(BezierCurve b1, BezierCurve b2)
    {
        // Halves the curve at t = 0.5 by de Casteljau. b1 gets the first half and b2 the second,
        // both built from new Point2D objects that share nothing with this curve.
        Point2D tp = Point2D.multiply(Point2D.plus(controlPoints[1],controlPoints[2]),0.5);

        b1.controlPoints[0] = controlPoints[0].copy();
        b1.controlPoints[1] = Point2D.multiply(Point2D.plus(controlPoints[0],controlPoints[1]),0.5);

        b2.controlPoints[2] = Point2D.multiply(Point2D.plus(controlPoints[2],controlPoints[3]),0.5);
        b2.controlPoints[3] = controlPoints[3].copy();

        b1.controlPoints[2] = Point2D.multiply(Point2D.plus(b1.controlPoints[1],tp) ,0.5);
        b2.controlPoints[1] = Point2D.multiply(Point2D.plus(b2.controlPoints[2],tp) ,0.5);

        // Both halves meet at the curve point for t = 0.5. The two assignments build separate
        // objects with equal coordinates.
        b1.controlPoints[3] = Point2D.multiply(Point2D.plus(b1.controlPoints[2],b2.controlPoints[1]),0.5);
        b2.controlPoints[0] = Point2D.multiply(Point2D.plus(b1.controlPoints[2],b2.controlPoints[1]),0.5);
    }
    private void approximateRecursive(BezierCurve bezier, double episilon, double t1, double t2, int level)
    {
        // A flat piece, such as one with collinear, evenly spaced control points, has upper equal
        // to lower and is recorded without splitting. Coincident points give 0 for both and also
        // stop.
        double upper = bezier.getControlPolygonLength();
        double lower = bezier.getChordLength();

        //如果控制多边形之和和首尾点连线距离的差值（也即多边形弧度的程度）除以首尾点连线的长度大于阈值，即再次进行切割
        if ( ( upper - lower ) > ( lower * episilon ) )
        {
            BezierCurve b1 = new BezierCurve();
            BezierCurve b2 = new BezierCurve();
            //切割
            bezier.subdivide(b1,b2);

            //递归
            double ct = ( t1 + t2 ) * 0.5;
            // The left half recurses first, so table entries land in increasing t order.
            approximateRecursive( b1, episilon, t1, ct, level+1 );
            approximateRecursive( b2, episilon, ct, t2, level+1 );
        }
        else
        {
            //取控制多边形长度与首尾点连线长度的平均值作为该段贝塞尔曲线的长度
            lengthTable.add(new Pair<Double, Double>( t1, (upper+lower) * 0.5 ));

        }
    }
}
