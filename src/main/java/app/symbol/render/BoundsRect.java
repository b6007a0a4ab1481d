package app.symbol.render;

/**
 * 范围矩形类
 */
public class BoundsRect {

    /**
     * Public mutable bounds that the symbols write and the features read directly.
     */
    public double left;
    public double top;
    public double right;
    public double bottom;

}
