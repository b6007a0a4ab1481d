package app.geometry;

/**
 * Axis-aligned box in screen coordinates: left/top hold the minimum x/y, right/bottom the maximum.
 */
public class BoundingBox {
    public double left;
    public double top;
    public double right;
    public double bottom;
}
