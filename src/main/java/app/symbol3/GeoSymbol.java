/*
 * Base mark that holds a name, bounds, a code, an anchor point and a list of Symbol parts. reset
 * empties the list and sets code and both anchor values to -1.
 */
package app.symbol3;

import com.syvatec.common.GT_DPoint;
import com.syvatec.common.GT_DRect;

import java.util.Vector;

//mark基类
public class GeoSymbol {
	public String name;
	public GT_DRect bounds;
	public int code;
	public Vector<Symbol> symbols;
	public GT_DPoint anchor;

	/**
	 * anchor and symbols are created before reset runs, because reset writes to them. Any subclass
	 * reset override also runs at this point.
	 */
	public GeoSymbol() {
		anchor = new GT_DPoint();
		bounds = new GT_DRect(0, 0, 0, 0);
		name = "";
		symbols = new Vector<Symbol>();
		reset();
	}

	public void reset() {
		code = -1;
		name = "";
		symbols.clear();
		anchor.dx = anchor.dy = -1;
	}

	public int getType() {
		return 2;
	}

}
