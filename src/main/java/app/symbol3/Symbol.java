/*
 * Base class for symbol parts, holding an id and drawing settings. Its constructor calls the
 * overridable reset, so a subclass's reset runs before that subclass's field initializers.
 */
package app.symbol3;

//符号基类
public class Symbol {
	public int renderType;
	public int id;
	public boolean renderEdge, fill, fillColorBound, colorFixed;
	public int fillColor; 
	public int color;
	public double lineWidth;
	public int widthBindId;

	public Symbol() {

		reset();
	}

	public void reset() {
		id = -1;
		color = 0xff0000;
		renderType = 0;
		renderEdge = false;
		fill = false;
		fillColor = -1;
		lineWidth = 0.6;
		fillColorBound = false;
		widthBindId = -1;
		colorFixed = false;

	}

	/**
	 * Each subclass overrides this with its own code.
	 */
	public int getType() {
		return 4;
	};
}
