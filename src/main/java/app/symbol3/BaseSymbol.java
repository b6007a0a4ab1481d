/*
 * Adds to GeoSymbol a baselineId and a textCount, which reset sets to 1 and 0, and it reports type
 * 0.
 */
package app.symbol3;

public class BaseSymbol extends GeoSymbol {
	public int baselineId;
	public int textCount;

	public BaseSymbol() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		baselineId = 1;
		textCount = 0;
	}

	@Override
	public int getType() {
		return 0;
	}
}
