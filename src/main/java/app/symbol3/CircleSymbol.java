package app.symbol3;

//圆标记
public class CircleSymbol extends Symbol {
	public double startX, startY, endX, endY;
	public int index;

	@Override
	public int getType() {
		return 1;
	}

	/**
	 * Package-private, so only classes in app.symbol3 can construct it directly.
	 */
	CircleSymbol() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		endY = 0;
		endX = 0;
		startY = 0;
		startX = 0;
		index = -1;
	}
}
