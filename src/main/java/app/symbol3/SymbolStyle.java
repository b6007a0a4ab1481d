/*
 * Style with fixed defaults for width, height, spacing and thickness, reported as type 0.
 * LineStyle changes only thickness and the type.
 */
package app.symbol3;

//符号样式
public class SymbolStyle {
	public double width, height, spacing, thickness;

	public int getType() {
		return 0;
	};

	public SymbolStyle() {

		width = 6.5;
		height = 4.0;
		spacing = 1.7;
		thickness = 1.7;
	}
}
