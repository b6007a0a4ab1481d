/*
 * A Symbol holding a list of PathBuffer curves, reported as type 3. Its reset only empties that
 * list and does not call Symbol's reset.
 */
package app.symbol3;

import java.util.Vector;

public class GroupSymbol extends Symbol {
	public Vector<PathBuffer> curves = new Vector<PathBuffer>();

	public GroupSymbol() {
		reset();
	}

	@Override
	public void reset() {
		// Symbol's constructor calls this before the curves initializer has run, so curves is null
		// at that point.
		if (curves != null) {
			curves.clear();
		}
	}

	@Override
	public int getType() {
		return 3;
	}

}
