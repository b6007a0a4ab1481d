/*
 * Holds the placement settings of a marker symbol reference: code, name, rotation, offsets, flip
 * and mirror flags, size and an aspect-ratio lock. It moves them between objects, a flat char
 * buffer and XML elements. The setters keep the state consistent: rotation is wrapped into 0..360,
 * toggling flip or mirror reflects the rotation, and with the lock on a width or height change
 * rescales the other side. writeToBuffer and readFromBuffer share one positional layout, and
 * saveToXml and loadFromXml share attribute names, so each pair must change together.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MarkerAgent{

	private int code; // 编码
	private String name = ""; // 名称
	private double rotate; // 旋转角度
	private double offsetX, offsetY; // 偏移量
	private boolean flip; // 翻转标志
	private boolean mirror; // 镜像标志
	/**
	 * Both sides default to -1, which still takes part in the ratio math of setWidth and
	 * setHeight, because scaling is skipped only for a side equal to zero under GIS_DOUBLE_EQUAL.
	 */
	private double width, height; // 尺寸大小
	private boolean lockAspectRatio; // 锁住比例标志

	/**
	 * Defaults are no rotation or offset, both flags off, code and both sides -1, an empty name
	 * and the aspect lock on.
	 */
	public MarkerAgent() {
		rotate = 0;
		offsetX = offsetY = 0;
		flip = false;
		mirror = false;
		width = height = -1;
		lockAspectRatio = true;
		code = -1;
	}

	/**
	 * Copies every field from right, which must not be null; the name reference is shared, and
	 * Strings cannot change.
	 */
	public MarkerAgent(MarkerAgent right) {
		rotate = right.rotate;
		offsetX = right.offsetX;
		offsetY = right.offsetY;
		flip = right.flip;
		mirror = right.mirror;
		width = right.width;
		height = right.height;
		lockAspectRatio = right.lockAspectRatio;
		code = right.code;
		name = right.name;
	}

	/**
	 * Built through the copy constructor, so later setter calls on either object leave the other
	 * untouched.
	 */
	public MarkerAgent Clone() {
		MarkerAgent p_symbol = new MarkerAgent(this);
		return p_symbol;
	}

	/**
	 * Stores the angle, then subtracts or adds whole turns until it is neither above 360 nor below
	 * 0 under the tolerant comparisons, so 725 becomes 365 then 5, and -30 becomes 330; the loops
	 * run once per turn.
	 */
	public void setRotate(double dRotate) {
		rotate = dRotate;
		while (GT_GeoArithmetic.GIS_DOUBLE_LARGER(rotate, 360.0))
			rotate = rotate - 360.0;
		while (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(rotate, 0.0))
			rotate = rotate + 360.0;
	}

	/**
	 * With the lock on and a non-zero current height, width is scaled by the same ratio before
	 * height is replaced, so the ratio uses the old height. Width 10 and height 20 with
	 * setHeight(40) give ratio 2 and width 20; from the defaults -1 and -1, setHeight(30) gives
	 * ratio -30 and width 30.
	 */
	public void setHeight(double dHeight) {
		if (lockAspectRatio && !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(height, 0.0)) {
			double d_ratio = dHeight / height;
			width = width * d_ratio;
		}
		height = dHeight;
	}

	/**
	 * Counterpart of setHeight: with the lock on and a non-zero width, height is rescaled by
	 * dWidth / width before width is replaced, so width 8, height 4 and setWidth(2) give height 1.
	 */
	public void setWidth(double dWidth) {
		if (lockAspectRatio && !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(width, 0.0)) {
			double d_ratio = dWidth / width;
			height = height * d_ratio;
		}
		width = dWidth;
	}

	/**
	 * Only a real change of the flag reflects the angle to 360 - rotate, so 30 becomes 330 and
	 * toggling back returns 30; setting the same value again leaves rotation alone.
	 */
	public void setMirror(boolean bMirror) {
		if (mirror != bMirror){
			setRotate(360.0 - rotate);
		}
		mirror = bMirror;
	}

	/**
	 * Same reflection as setMirror, applied once per actual change of the flip flag.
	 */
	public void setFlip(boolean bFlip) {
		if (flip != bFlip){
			setRotate(360.0 - rotate);
		}
		flip = bFlip;
	}

	/**
	 * An equality test, not an ordering: returns 0 only when every field matches, with doubles
	 * compared through GIS_DOUBLE_EQUAL, and 1 for null or any difference; it never returns a
	 * negative value.
	 */
	public int compare(MarkerAgent pMarker) {
		if (pMarker == null)
			return 1;
		if (code != pMarker.code)
			return 1;
		if (!name.equals(pMarker.name))
			return 1;
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(rotate, pMarker.rotate))
			return 1;
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offsetX, pMarker.offsetX))
			return 1;
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offsetY, pMarker.offsetY))
			return 1;
		if (flip != pMarker.flip)
			return 1;
		if (mirror != pMarker.mirror)
			return 1;
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(width, pMarker.width))
			return 1;
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(height, pMarker.height))
			return 1;
		if (lockAspectRatio != pMarker.lockAspectRatio)
			return 1;

		return 0;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double dOffsetX) {
		offsetX = dOffsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double dOffsetY) {
		offsetY = dOffsetY;
	}

	public double getRotate() {
		return rotate;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int iCode) {
		code = iCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String szName) {
		name = szName;
	}

	public boolean getFlip() {
		return flip;
	}

	public boolean getMirror() {
		return mirror;
	}

	public boolean isLockAspectRatio() {
		return lockAspectRatio;
	}

	public void setLockAspectRatio(boolean bLockAspectRatio) {
		lockAspectRatio = bLockAspectRatio;
	}

	public double getHeight() {
		return height;
	}

	public double getWidth() {
		return width;
	}

	/**
	 * Reads the writeToBuffer layout from position 0: code and name length (4 each), the name
	 * chars, rotate, offsetX and offsetY (8 each), flip and mirror (1 each), width and height (8
	 * each), then the lock flag (1); the reserved tail is not read. Returns false for a null or
	 * empty buffer or a name length past the buffer end, and fields read before that keep their
	 * new values.
	 */
	public boolean readFromBuffer(GT_DataBuffer pDataBuffer) {
		int offset = 0;
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
			return false;
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		code = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		// A length of 0 or less leaves name unchanged; trim drops the 0 terminator that
		// writeToBuffer stores, along with any surrounding whitespace.
		if (i_size_name > 0) {
			if (i_size_name > p_buffer.length - offset)
				return false;
			name = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}
		rotate = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		offsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		offsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		// Each flag takes one position, and only the value 1 counts as true.
		flip = p_buffer[offset++] == 1;

		mirror = p_buffer[offset++] == 1;

		width = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		height = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		lockAspectRatio = p_buffer[offset++] == 1;

		return true;
	}

	public boolean writeToBuffer(GT_DataBuffer pDataBuffer) {
		int offset = 0;
		if (pDataBuffer == null) {
			return false;
		}

		// Fixed part: code 4, plus rotate, offsetX and offsetY 24, plus flip and mirror 2, plus
		// width and height 16, plus the lock flag 1, giving 47.
		int i_size_total = 4 + 8 * 3 + 1 * 2 + 8 * 2 + 1;

		// The name takes one position per char plus a 0 terminator, after its 4-position length;
		// for "abc" that adds 8, and with the 21-position tail the total is 76.
		int i_size_name = name.length() + 1;
		i_size_total += i_size_name + 4;

		// 尾部保留字段
		i_size_total += 4 * 3 + 1 + 8;

		pDataBuffer.SetSize(i_size_total);

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		GT_Util.WriteValueInt(p_buffer, offset, code);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, i_size_name);
		offset += 4;
		name.getChars(0, name.length(), p_buffer, offset);
		p_buffer[offset + i_size_name - 1] = 0;
		offset += i_size_name;

		GT_Util.WriteValueDouble(p_buffer, offset, rotate);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, offsetX);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, offsetY);
		offset += 8;

		p_buffer[offset] = (char) (flip ? 1 : 0);
		offset++;

		p_buffer[offset] = (char) (mirror ? 1 : 0);
		offset++;

		GT_Util.WriteValueDouble(p_buffer, offset, width);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, height);
		offset += 8;

		p_buffer[offset] = (char) (lockAspectRatio ? 1 : 0);
		offset++;

		// Reserved tail of 21 positions: the constant 13, a zero flag, a zero double and two zero
		// ints; its size must stay in step with the count added above.
		GT_Util.WriteValueInt(p_buffer, offset, 13);
		offset += 4;

		p_buffer[offset] = 0;
		offset++;

		GT_Util.WriteValueDouble(p_buffer, offset, 0.0);
		offset += 8;

		GT_Util.WriteValueInt(p_buffer, offset, 0);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, 0);
		offset += 4;

		// Confirms the precomputed size matches what was written, so a field added in only one of
		// the two places makes this return false.
		if (offset != i_size_total) {
			return false;
		}

		return true;
	}

	/**
	 * Passes base code 0 to loadFromXml and returns true whatever that call returns.
	 */
	public boolean loadFromXmlSimple(Element xNode, boolean bOpenID) {
		loadFromXml(xNode, 0);
		return true;
	}

	/**
	 * Only attributes that are present overwrite fields, so missing ones keep their current
	 * values; the names, including OffSetX and OffSetY, match saveToXml. Flags are integers where
	 * only 1 is true. Rotation is stored without the wrapping setRotate applies, and a malformed
	 * number throws NumberFormatException after earlier fields are already set.
	 */
	public boolean loadFromXml(Element xNode, int iBaseCode) {
		if (xNode == null)
			return false;
		if (xNode.hasAttribute("Code"))
			code = Integer.parseInt(xNode.getAttribute("Code"));
		if (xNode.hasAttribute("Name"))
			name = xNode.getAttribute("Name");
		if (xNode.hasAttribute("Rotate"))
			rotate = Double.parseDouble(xNode.getAttribute("Rotate"));
		if (xNode.hasAttribute("OffSetX"))
			offsetX = Double.parseDouble(xNode.getAttribute("OffSetX"));
		if (xNode.hasAttribute("OffSetY"))
			offsetY = Double.parseDouble(xNode.getAttribute("OffSetY"));
		if (xNode.hasAttribute("FlipFlag"))
			flip = Integer.parseInt(xNode.getAttribute("FlipFlag")) == 1;
		if (xNode.hasAttribute("MirrorFlag"))
			mirror = Integer.parseInt(xNode.getAttribute("MirrorFlag")) == 1;
		if (xNode.hasAttribute("Width"))
			width = Double.parseDouble(xNode.getAttribute("Width"));
		if (xNode.hasAttribute("Height"))
			height = Double.parseDouble(xNode.getAttribute("Height"));
		if (xNode.hasAttribute("LockAspectRatioFlag"))
			lockAspectRatio = Integer.parseInt(xNode
					.getAttribute("LockAspectRatioFlag")) == 1;

		return true;
	};

	/**
	 * Appends a new MarkerAgent child to xNode with every field as a string attribute and flags as
	 * 1 or 0; dom must be the document that owns xNode, as DOM appendChild requires, and false is
	 * returned only for a null xNode.
	 */
	public boolean saveToXml(Element xNode, Document dom) {
		if (xNode == null)
			return false;

		Element p_node = dom.createElement("MarkerAgent");

		p_node.setAttribute("Code", String.valueOf(code));
		p_node.setAttribute("Name", name);

		p_node.setAttribute("Rotate", String.valueOf(rotate));
		p_node.setAttribute("OffSetX", String.valueOf(offsetX));
		p_node.setAttribute("OffSetY", String.valueOf(offsetY));

		p_node.setAttribute("FlipFlag", String.valueOf(flip == true ? 1 : 0));
		p_node.setAttribute("MirrorFlag",
				String.valueOf(mirror == true ? 1 : 0));

		p_node.setAttribute("Width", String.valueOf(width));
		p_node.setAttribute("Height", String.valueOf(height));
		p_node.setAttribute("LockAspectRatioFlag",
				String.valueOf(lockAspectRatio == true ? 1 : 0));
		xNode.appendChild(p_node);
		return true;
	};
};
