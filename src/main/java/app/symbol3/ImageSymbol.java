/*
 * A BaseSymbol that differs only in reporting type 1 instead of 0.
 */
package app.symbol3;

public class ImageSymbol extends BaseSymbol {
	@Override
	public int getType() {
		return 1;
	}
}
