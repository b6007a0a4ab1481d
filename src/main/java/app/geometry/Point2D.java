/*
 * A two-coordinate point or vector stored in a two-element array. The instance methods add,
 * subtract and scale change this point and return it for chaining. The static divide, multiply,
 * scaleOf, plus and minus build a new point and leave their arguments untouched. Equality checks
 * compare each coordinate with GIS_DOUBLE_EQUAL rather than ==.
 */
package app.geometry;

import com.syvatec.common.GT_GeoArithmetic;

/**
 * @ClassName: Point2D
 */
public class Point2D  {

    /**
     * Index 0 is x and index 1 is y. The array is public, so other classes read and write it
     * directly.
     */
    public double[] coords = new double[2];

    public Point2D()
    {
        coords[0] = coords[1] = 0.0;
    }

    public Point2D(double x , double y)
    {
        coords[0] = x;
        coords[1] = y;
    }

    /**
     * This overload is chosen when both arguments are float; the values widen to double.
     */
    public Point2D(float x , float y)
    {
        coords[0] = x;
        coords[1] = y;
    }

    /**
     * Copies the coordinates, so the new point does not follow later changes to p.
     */
    public Point2D(Point2D p)
    {
        for ( int i = 0; i < 2; i++ )
        {
            coords[i] = p.coords[i];
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public Point2D set(Point2D p)
    {
        for ( int i = 0; i < 2; i++ )
        {
            coords[i] = p.coords[i];
        }
        return this;
    }

    /**
     * i must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public double get(int i)
    {
        return coords[i];
    }

    public void put(int i , double v)
    {
        coords[i] = v;
    }

    public double length()
    {
        // Distance from the origin; for example, (3,4) gives 5.
        return Math.sqrt( Math.pow(coords[0] , 2.0) + Math.pow(coords[1] , 2.0) );
    }

    public Point2D copy()
    {
        return new Point2D( coords[0] , coords[1] );
    }

    public Point2D add(Point2D o)
    {
        for ( int i = 0; i < 2; i++ )
        {
            coords[i] += o.coords[i];
        }
        return this;
    }

    public Point2D subtract(Point2D o)
    {
        for ( int i = 0; i < 2; i++ )
        {
            coords[i] -= o.coords[i];
        }
        return this;
    }

    public Point2D scale(double s)
    {
        for ( int i = 0; i < 2; i++ )
        {
            coords[i] *= s;
        }
        return this;
    }

    /**
     * A zero s yields infinite or NaN coordinates, as any double division does.
     */
    public static Point2D divide(Point2D p , double s)
    {
        Point2D result = new Point2D();
        for ( int i = 0; i < 2; i++ )
        {
            result.coords[i] = p.coords[i] / s;
        }
        return result;
    }

    public static Point2D multiply(Point2D p , double s )
    {
        Point2D result = new Point2D();
        for ( int i = 0; i < 2; i++ )
        {
            result.coords[i] = p.coords[i] * s;
        }
        return result;
    }

    /**
     * Gives the same result as multiply, with the scalar as the first argument.
     */
    public static Point2D scaleOf(double s , Point2D p)
    {
        Point2D result = new Point2D();
        for ( int i = 0; i < 2; i++ )
        {
            result.coords[i] = s * p.coords[i];
        }
        return result;
    }

    public static Point2D plus(Point2D p , Point2D q)
    {
        Point2D result = new Point2D();
        for ( int i = 0; i < 2; i++ )
        {
            result.coords[i] = p.coords[i] + q.coords[i];
        }
        return result;
    }

    public static Point2D minus(Point2D p , Point2D q)
    {
        Point2D result = new Point2D();
        for ( int i = 0; i < 2; i++ )
        {
            result.coords[i] = p.coords[i] - q.coords[i];
        }
        return result;
    }

    //两点是否重合
    public boolean isEqualTo( Point2D in_pnt )
    {
        if( GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.coords[0] , in_pnt.coords[0])
                && GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.coords[1] , in_pnt.coords[1]) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //两点是否不重合
    public boolean isNotEqualTo( Point2D in_pnt )
    {
        // Exact negation of isEqualTo: true if either coordinate differs beyond the tolerance.
        if( !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.coords[0] , in_pnt.coords[0])
                || !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.coords[1] , in_pnt.coords[1]) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //交换两点
    public void swap( Point2D in_pnt )
    {
        // The temporary copy keeps in_pnt's old values while in_pnt is overwritten.
        Point2D nrTmp = in_pnt.copy();
        in_pnt.coords[0] = this.coords[0];
        in_pnt.coords[1] = this.coords[1];

        this.coords[0] = nrTmp.coords[0];
        this.coords[1] = nrTmp.coords[1];
    }

    public void reset()
    {

    }

    //返回copy()的结果
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy() rather than super.clone(), so the class does not need to implement
        // Cloneable.
        return copy();
    }
}
