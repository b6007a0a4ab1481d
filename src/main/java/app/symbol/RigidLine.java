/*
 * Holds the settings of a type-14 rigid line symbol and converts them to and from a flat
 * char-array record and an XML element. Save writes the type, a tag from TagCodec, nine fixed
 * fields and a length-prefixed name. The Open methods skip the type and read the tag when readTag
 * reports one; otherwise readFromBuffer or readFromChars read the same fields with no tag. The ten
 * fields are shared by the readers, Save, the setters, the copy paths (copy constructor, Clone,
 * copyfrom) and IsIdentical, so a new field has to be added to each of them in the same order.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.IGT_CartographicLineSymbol;
import com.syvatec.symbol2.IGT_CompoundFillSymbol;
import com.syvatec.symbol2.IGT_CompoundLineSymbol;
import com.syvatec.symbol2.IGT_CompoundMarkerSymbol;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_GradientFillSymbol;
import com.syvatec.symbol2.IGT_LayeredSimpleLineSymbol;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_LineFillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_MarkerFillSymbol;
import com.syvatec.symbol2.IGT_MarkerLineSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_PictureFillSymbol;
import com.syvatec.symbol2.IGT_PictureMarkerSymbol;
import com.syvatec.symbol2.IGT_RigidLineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_SimpleLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import org.w3c.dom.Element;

public class RigidLine implements IGT_RigidLineSymbol {

	/**
	 * Starts at -1 in the default constructor and can be shifted by the base code in OpenFromXML.
	 */
	protected int code;
	protected int color;
	protected int opacity;
	protected double width;
	protected String name ="";
	protected int lineCap;
	protected double offset;
	protected double excursion;
	/**
	 * Exposed both through GetSymbolWidth/SetSymbolWidth and through the record, while the
	 * separate width field is exposed through GetRigidWidth.
	 */
	protected double length;
	protected double interval;

	public RigidLine() {
		code = -1;
		color = 0;
		opacity = 0;
		width = 0;
		name = "";
		lineCap = 0;
		offset = 0;
		excursion = 0;
		length = 0;
		interval = 0;
	}

	/**
	 * Copies all ten fields one by one; the name String is shared, which is harmless because Java
	 * strings cannot change.
	 */
	public RigidLine(RigidLine src) {
		code = src.code;
		color = src.color;
		opacity = src.opacity;
		width = src.width;
		name = src.name;
		lineCap = src.lineCap;
		offset = src.offset;
		length = src.length;
		interval = src.interval;
		excursion = src.excursion;
	}

	@Override
	public double GetSymbolWidth() {
		return length;
	}

	@Override
	public void SetSymbolWidth(double dWidth) {
		this.length = dWidth;
	}

	@Override
	public void Release() {
	}

	@Override
	public IGT_Symbol2 Clone() {
		// Builds the copy through the copy constructor, so it has the same field values and the
		// same IsIdentical result as this object.
		RigidLine p_symbol = new RigidLine(this);
		return p_symbol;
	}

	// Reads the layout without a tag.
	private boolean readFromBuffer(GT_DataBuffer pDataBuffer) {
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0) {
			return false;
		}

		// Positions below count elements of this char array as GT_Util reads them; the type at
		// position 0 is skipped, so code starts at 4.
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		// This local hides the offset field, which is why the field is written as this.offset
		// further down.
		int offset = 0;

		offset += 4;
		code = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		color = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		opacity = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		width = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		// After width the record has taken 4+4+4+4+8 = 24 positions, so lineCap sits at 24 in the
		// untagged layout.
		lineCap = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		this.offset = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		excursion = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		length = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		interval = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		// In the untagged layout, the name length sits at 4 + 56 = 60, and the name's characters
		// start at 64.
		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		// The stored length counts the '\0' written by Save, which trim() drops. A length of zero
		// or less leaves the current name unchanged.
		if (i_size_name > 0) {
			name = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		return true;
	}

	// Reads the layout without a tag.
	private boolean readFromChars(char[] szDataBuffer) {
		// Same untagged layout as readFromBuffer, read straight from a caller's array; null or
		// empty input returns false and changes no field.
		if (szDataBuffer == null || szDataBuffer.length <= 0) {
			return false;
		}

		int offset = 0;

		offset += 4;
		code = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		color = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		opacity = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		width = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		lineCap = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		this.offset = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		excursion = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		length = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		interval = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		int i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		if (i_size_name > 0) {
			name = new String(szDataBuffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		return true;
	}

	@Override
	public boolean Open(GT_DataBuffer pDataBuffer) {
		// Null or empty input returns false before any field is touched; later reads do not check
		// the array length against the record size.
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0) {
			return false;
		}

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		offset += 4;
		// skip type

		int[] in = new int[] { offset };
		// readTag gets the position just after the type in a one-element array and, when a tag is
		// found, leaves the position after the tag there for the field reads below.
		boolean is = TagCodec.readTag(p_buffer, in);
		if (!is) {
			// A record without a tag is read again from the start by the untagged reader, so both
			// layouts stay readable.
			return this.readFromBuffer(pDataBuffer);
		}
		offset = in[0];

		code = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		color = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		opacity = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		width = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		lineCap = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		this.offset = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		excursion = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		length = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		interval = GT_Util.ReadValueDouble(p_buffer, offset);

		offset += 8;
		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);

		offset += 4;
		if (i_size_name > 0) {
			name = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		return true;
	}

	@Override
	public boolean Open(char[] szDataBuffer) {
		if (szDataBuffer == null || szDataBuffer.length <= 0) {
			return false;
		}

		int offset = 0;

		offset += 4;
		// skip type
		int[] in = new int[] { offset };
		// Same tag test and fallback as the GT_DataBuffer overload, on a raw array.
		boolean is = TagCodec.readTag(szDataBuffer, in);
		if (!is) {
			return this.readFromChars(szDataBuffer);
		}
		offset = in[0];

		code = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		color = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		opacity = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		width = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		lineCap = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		this.offset = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		excursion = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		length = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		interval = GT_Util.ReadValueDouble(szDataBuffer, offset);

		offset += 8;
		int i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);

		offset += 4;
		if (i_size_name > 0) {
			name = new String(szDataBuffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		return true;
	}

	@Override
	public boolean Save(GT_DataBuffer pDataBuffer) {
		// The size is worked out before anything is written, so the buffer is resized once to fit
		// the whole record.
		if (pDataBuffer == null) {
			return false;
		}

		int i_size_total = 0;

		i_size_total += 4;

		i_size_total += TagCodec.tagLength();

		// 56 covers the nine fixed fields, from code through interval: four ints of 4 and five
		// doubles of 8.
		i_size_total += 56;
		// One extra slot holds the '\0' terminator. For the name "ab" this gives 3, and the total
		// is 4 + tagLength + 56 + 4 + 3 = 67 + tagLength.
		int i_size_name = name.length() + 1;
		i_size_total += i_size_name + 4;

		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		// 14 is the same value that GetType returns and that the readers skip at position 0.
		int i_type = 14;
		GT_Util.WriteValueInt(p_buffer, offset, i_type);

		offset += 4;
		// write tag

		int[] in = new int[] { offset };
		TagCodec.writeTag(p_buffer, in);

		// The position is advanced by tagLength here rather than read back from in[0], so the tag
		// must take exactly tagLength positions.
		offset += TagCodec.tagLength();

		GT_Util.WriteValueInt(p_buffer, offset, code);

		offset += 4;
		GT_Util.WriteValueInt(p_buffer, offset, color);

		offset += 4;
		GT_Util.WriteValueInt(p_buffer, offset, opacity);

		offset += 4;
		GT_Util.WriteValueDouble(p_buffer, offset, width);

		offset += 8;
		GT_Util.WriteValueInt(p_buffer, offset, lineCap);

		offset += 4;
		GT_Util.WriteValueDouble(p_buffer, offset, this.offset);

		offset += 8;
		GT_Util.WriteValueDouble(p_buffer, offset, excursion);

		offset += 8;
		GT_Util.WriteValueDouble(p_buffer, offset, length);

		offset += 8;
		GT_Util.WriteValueDouble(p_buffer, offset, interval);

		offset += 8;
		// write the length of the name
		GT_Util.WriteValueInt(p_buffer, offset, i_size_name);

		offset += 4;
		// write the name
		name.getChars(0, name.length(), p_buffer, offset);
		// getChars copies only the name's own characters, so the last reserved slot is set to '\0'
		// here; "ab" becomes 'a', 'b', '\0'.
		p_buffer[offset + i_size_name - 1] = '\0';

		offset += i_size_name;

		// This returns false when the running position differs from the computed total, which
		// exposes any step whose size does not match its entry in the sizing sum.
		if (offset != i_size_total) {
			return false;
		}

		return true;
	}

	@Override
	public int GetType() {
		// Fixed for this class; copyfrom and IsIdentical use this value to decide whether a cast
		// to RigidLine is taken.
		return 14;
	}

	@Override
	public int GetCode() {
		return code;
	}

	@Override
	public void SetCode(int iCode) {
		code = iCode;
	}

	@Override
	public String GetName() {
		return name;
	}

	@Override
	public boolean SetName(String szName) {
		// Null names and names longer than 100 characters are refused and the current name is
		// kept; the Open methods and OpenFromXML set the name without this limit.
		if (szName == null) {
			return false;
		}
		if (szName.length() > 100) {
			return false;
		}

		name = szName;
		return true;
	}

	@Override
	public IGT_MarkerSymbol GetMarkerSymbol() {
		return null;
	}

	@Override
	public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
		return null;
	}

	/**
	 * Of the view accessors, only this one and GetRigidLineSymbol return this object; every other
	 * one returns null, so callers can tell which interfaces the symbol serves.
	 */
	@Override
	public IGT_LineSymbol GetLineSymbol() {
		return this;
	}

	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
		return null;
	}

	@Override
	public IGT_FillSymbol GetFillSymbol() {
		return null;
	}

	@Override
	public IGT_SimpleFillSymbol GetSimpleFillSymbol() {
		return null;
	}

	@Override
	public IGT_Symbol2Text GetTextSymbol() {
		return null;
	}

	@Override
	public IGT_Symbol2TextEx GetTextExSymbol() {
		return null;
	}

	@Override
	public int GetColor() {
		return color;
	}

	@Override
	public void SetColor(int iColor) {
		this.color = iColor;
	}

	@Override
	public int GetOpacity() {
		return opacity;
	}

	@Override
	public boolean SetOpacity(int iOpacity) {
		// The accepted range is 0 to 100 inclusive; a rejected value returns false and keeps the
		// old opacity. The readers and OpenFromXML assign opacity without this check.
		if (iOpacity < 0 || iOpacity > 100) {
			return false;
		}
		opacity = iOpacity;
		return true;
	}

	@Override
	public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
		return null;
	}

	@Override
	public IGT_PictureFillSymbol GetPictureFillSymbol() {
		return null;
	}

	@Override
	public IGT_GradientFillSymbol GetGradientFillSymbol() {
		return null;
	}

	@Override
	public boolean OpenFromString(byte[] pString) {
		// The string form is not handled here: both string methods return false and leave the
		// fields and the array alone.
		return false;
	}

	@Override
	public boolean SaveToString(byte[] pString) {
		return false;
	}

	@Override
	public IGT_CartographicLineSymbol GetCartographicLineSymbol() {
		return null;
	}

	@Override
	public IGT_RigidLineSymbol GetRigidLineSymbol() {
		return this;
	}

	@Override
	public IGT_MarkerLineSymbol GetMarkerLineSymbol() {
		return null;
	}

	@Override
	public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol() {
		return null;
	}

	@Override
	public IGT_CompoundLineSymbol GetCompoundLineSymbol() {
		return null;
	}

	@Override
	public IGT_MarkerFillSymbol GetMarkerFillSymbol() {
		return null;
	}

	@Override
	public IGT_LineFillSymbol GetLineFillSymbol() {
		return null;
	}

	@Override
	public IGT_CompoundFillSymbol GetCompoundFillSymbol() {
		return null;
	}

	@Override
	public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol() {
		return null;
	}

	@Override
	public void copyfrom(IGT_Symbol2 right) {
		// Copying onto itself does nothing; a symbol of another type is ignored with no signal,
		// and a null right throws NullPointerException when GetType is called on it.
		if (right == this) {
			return;
		}
		if (right.GetType() != GetType()) {
			return;
		}

		// The cast depends on type 14 meaning RigidLine, which is what the GetType test above
		// checks.
		RigidLine p_rigidline = (RigidLine) right;
		code = p_rigidline.code;
		color = p_rigidline.color;
		opacity = p_rigidline.opacity;
		width = p_rigidline.width;
		name = p_rigidline.name;
		lineCap = p_rigidline.lineCap;
		offset = p_rigidline.offset;
		length = p_rigidline.length;
		interval = p_rigidline.interval;
		excursion = p_rigidline.excursion;
	}

	@Override
	public boolean equals(IGT_Symbol2 right) {
		if (this == right)
			return true;

		if (IsIdentical(right) == 0)
			return true;

		return false;
	}

	@Override
	public int IsIdentical(IGT_Symbol2 pSymbol) {
		if (pSymbol == null) {
			return 1;
		}

		if (pSymbol.GetType() != 14) {
			return 1;
		}

		RigidLine p_rigid = (RigidLine) pSymbol;
		if (p_rigid.code != code) {
			return 1;
		}

		if (p_rigid.color != color) {
			return 1;
		}

		if (p_rigid.opacity != opacity) {
			return 1;
		}

		if (!p_rigid.name.equals(name)) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(width, p_rigid.width)) {
			return 1;
		}

		if (p_rigid.lineCap != lineCap) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offset, p_rigid.offset)) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(excursion, p_rigid.excursion)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(length, p_rigid.length)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(interval, p_rigid.interval)) {
			return 1;
		}

		return 0;
	}

	@Override
	public boolean OpenFromXML(Element reader, int iBaseCode) {
		// An element with any other node name returns false with no field changed; a missing
		// attribute keeps the field's current value.
		if (!reader.getNodeName().equals("RigidLine")) {
			return false;
		}

		if (reader.hasAttribute("name")) {
			name = reader.getAttribute("name");
		}

		if (reader.hasAttribute("code")) {

			int i_code = Integer.parseInt(reader.getAttribute("code"));

			// The base code moves the symbol's code into a range. For code "5", base 50 gives
			// 50,000,005 and base 3 gives 300,000,005. The sum uses int arithmetic, so results
			// beyond the int range wrap.
			if (iBaseCode > 42) {
				i_code += (iBaseCode * 1000000);
			} else {
				i_code += (iBaseCode * 100000000);
			}
			code = i_code;
		}

		if (reader.hasAttribute("color")) {
			// The number parsers throw NumberFormatException on malformed text; fields already set
			// from earlier attributes stay set.
			color = Integer.parseInt(reader.getAttribute("color"));
		}

		if (reader.hasAttribute("opacity")) {
			opacity = Integer.parseInt(reader.getAttribute("opacity"));
		}

		if (reader.hasAttribute("width")) {
			width = Double.parseDouble(reader.getAttribute("width"));
		}

		if (reader.hasAttribute("offset")) {
			offset = Double.parseDouble(reader.getAttribute("offset"));
		}

		if (reader.hasAttribute("excursion")) {
			// Taken as written, so a negative excursion from XML is not clamped the way
			// SetExcursion clamps it.
			excursion = Double.parseDouble(reader.getAttribute("excursion"));
		}

		if (reader.hasAttribute("linecap")) {
			lineCap = Integer.parseInt(reader.getAttribute("linecap"));
		}

		if (reader.hasAttribute("length")) {
			length = Double.parseDouble(reader.getAttribute("length"));
		}

		if (reader.hasAttribute("interval")) {
			interval = Double.parseDouble(reader.getAttribute("interval"));
		}

		return true;
	}

	@Override
	public double GetOffset() {
		return offset;
	}

	@Override
	public void SetOffset(double dOffset) {
		offset = dOffset;
	}

	@Override
	public int GetLineCap() {
		return lineCap;
	}

	@Override
	public void SetlineCap(int iLineCap) {
		// Any int is accepted; the value is stored and written to the record unchanged.
		lineCap = iLineCap;
	}

	@Override
	public double GetRigidWidth() {
		return width;
	}

	@Override
	public void SetRigidWidth(double dWidth) {
		width = dWidth;
	}

	@Override
	public double GetInterval() {
		return interval;
	}

	@Override
	public void SetInterval(double dInterval) {
		interval = dInterval;
	}

	@Override
	public void SetExcursion(double dExcursion) {
		// Negative values are clamped to zero through GIS_DOUBLE_SMALLER; -2.5 is stored as 0, and
		// 3.0 as 3.0.
		if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dExcursion, 0.0)) {
			this.excursion = 0;
		} else {
			this.excursion = dExcursion;
		}
	}

	@Override
	public double GetExcursion() {
		return this.excursion;
	}
}
