/*
 * A Symbol with a box given by x, y, width and height, and a textId. reset sets the box to zero
 * and textId to -1, and the symbol reports type 1.
 */
package app.symbol3;

//圆标记
public class CircleSymbol extends Symbol {
	public double x, y, width, height;
	public int textId;

	@Override
	public int getType() {
		return 1;
	}

	CircleSymbol() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		height = 0;
		width = 0;
		y = 0;
		x = 0;
		textId = -1;
	}
}
