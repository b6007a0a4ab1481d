package app.symbol3;

//符号基类
public class Symbol {
	public int flags;
	public int layerId;
	public boolean visible, selected, hidden, locked;
	public int groupId; 
	public int color;
	public double alpha;
	public int priority;

	public Symbol() {

		// reset is virtual, so subclass overrides run here, before their own field initializers.
		reset();
	}

	public void reset() {
		layerId = -1;
		color = 0xff0000;
		flags = 0;
		visible = false;
		selected = false;
		groupId = -1;
		alpha = 0.6;
		hidden = false;
		priority = -1;
		locked = false;

	}

	public int getType() {
		return 4;
	};
}
