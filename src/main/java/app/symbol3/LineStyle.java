/*
 * Hollow line style with SymbolStyle's defaults except thickness 0, reported as type 1.
 */
package app.symbol3;

//空心线样式
public class LineStyle extends SymbolStyle {
	@Override
	public int getType() {
		return 1;
	}

	public LineStyle() {
		width = 6.5;
		height = 4.0;
		spacing = 1.7;
		thickness = 0.0;
	}
}
