/*
 * Holds four points and copies them deeply: copy writes each coordinate into fresh Point2D
 * objects, and clone returns that copy.
 */
package app.geometry;

/**
 * @ClassName: ControlPoints
 */
public class ControlPoints  {

    public Point2D[] points = {new Point2D() , new Point2D() , new Point2D() , new Point2D()};

    public ControlPoints copy()
    {
        ControlPoints newc = new ControlPoints();
        newc.points[0].set(points[0]);
        newc.points[1].set(points[1]);
        newc.points[2].set(points[2]);
        newc.points[3].set(points[3]);
        return newc;
    }

    //返回copy()的结果
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
