package app.symbol3;

import java.util.Vector;

public class PathBuffer {
	public int count;
	public Vector<Float> values = new Vector<Float>();
	public boolean dirty;

	public PathBuffer() { 
		reset(); 
	}

	/**
	 * Empties the same Vector in place; count and dirty also go back to zero and false.
	 */
	public void reset() {
		count = 0;
		values.clear();
		dirty = false;
	}
}
