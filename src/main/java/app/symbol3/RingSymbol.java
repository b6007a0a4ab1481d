/*
 * Ring mark given by an origin and separate x and y radii. reset zeroes all four on top of
 * Symbol's defaults, and it reports type 2.
 */
package app.symbol3;

//环形标记
public class RingSymbol extends Symbol {
	public double originX, originY;
	public double radiusX, radiusY;

	@Override
	public int getType() {
		return 2;
	}

	public RingSymbol() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		radiusY = 0;
		radiusX = 0;
		originY = 0;
		originX = 0;
	}
}
