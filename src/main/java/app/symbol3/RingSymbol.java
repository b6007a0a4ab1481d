package app.symbol3;

//环形标记
public class RingSymbol extends Symbol {
	public double originX, originY;
	public double radius, angle;

	@Override
	public int getType() {
		return 2;
	}

	public RingSymbol() {
		reset();
	}

	@Override
	public void reset() {
		// Symbol.reset runs first, so the shared fields also return to their defaults.
		super.reset();
		angle = 0;
		radius = 0;
		originY = 0;
		originX = 0;
	}
}
