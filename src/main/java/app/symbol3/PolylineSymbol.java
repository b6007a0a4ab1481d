/*
 * A Symbol holding a flat list of float values and a closed flag, reported as type 0.
 */
package app.symbol3;

import java.util.Vector;

public class PolylineSymbol extends Symbol {
	public Vector<Float> points = new Vector<Float>();
	public boolean closed;

	@Override
	public int getType() {
		return 0;
	}

	public PolylineSymbol() {
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		// This check is needed because Symbol's constructor calls reset before the points
		// initializer runs.
		if (points != null) {
			this.points.clear();
		}
		closed = false;
	}
}
