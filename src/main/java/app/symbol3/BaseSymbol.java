package app.symbol3;

public class BaseSymbol extends GeoSymbol {
	public int scale;
	public int mode;

	/**
	 * reset runs twice: once virtually from GeoSymbol's constructor, then again here.
	 */
	public BaseSymbol() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		scale = 1;
		mode = 0;
	}

	@Override
	public int getType() {
		return 0;
	}
}
