package app.symbol3;

import java.util.Vector;

public class PathBuffer {
	public int type;
	public Vector<Float> points = new Vector<Float>();
	public boolean closed;

	public PathBuffer() { 
		reset(); 
	}

	/**
	 * Empties the same Vector in place; type and closed also go back to zero and false.
	 */
	public void reset() {
		type = 0;
		points.clear();
		closed = false;
	}
}
