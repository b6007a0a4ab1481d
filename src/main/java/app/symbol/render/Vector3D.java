/*
 * A plain mutable 3D vector whose x, y and z start at zero.
 */
package app.symbol.render;

/**
 * 3D向量类
 */
public class Vector3D {

    public double x;
    public double y;
    public double z;

    /**
     * 构造函数
     */
    public Vector3D()
    {
        x = y = z = 0.0;
    }

}
