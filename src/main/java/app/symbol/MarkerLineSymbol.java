/*
 * Holds the settings of a line symbol that repeats a marker along a line, and moves them between
 * memory, a char-buffer binary record and an XML element. Save writes a type value, an encoding
 * tag from TagCodec, the code, a length-prefixed name, the placement and size fields, a version
 * marker and two fill fields. Open reads them back in the same order; when the tag is absent it
 * hands the record to private readers for an older layout that also carries a halo block to skip.
 * Setters tie some fields together: markerPattern decides which positions SetMarkerPos accepts,
 * SetResourceCode resets the sizes, and SetSymbolWidth scales all three sizes together. Clone,
 * copyfrom and IsIdentical copy or compare every field.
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

/**
 * Implements the marker-line interface directly, so the conversion getters return this for the
 * line and marker-line views and null for every other symbol kind.
 */
public class MarkerLineSymbol implements IGT_MarkerLineSymbol {


	/**
	 * 符号编码
	 */
	protected int code;

	/**
	 * 符号名称
	 */
	protected String name;

	/**
	 * 资源编码
	 */
	protected int resourceCode;

	/**
	 * 颜色
	 */
	protected int color;

	/**
	 * 透明度
	 */
	protected int opacity;

	/**
	 * 符号宽度
	 */
	protected double markerWidth;

	/**
	 * 符号高度
	 */
	protected double markerHeight;

	/**
	 * 线宽
	 */
	protected double markerLineWidth;

	/**
	 * 整体偏移,这是整个线的偏移
	 */
	protected double offset;
	/**
	 * 偏移
	 */
	protected double excursion;
	/**
	 * 符号间距离
	 */
	protected double interval;

	/**
	 * 符号出现位置类型
	 */
	protected int markerPattern;
	/**
	 * 符号出现在线(面)上的位置
	 */
	protected double markerPos;

	/**
	 * 旋转角度
	 */
	protected double markerRotate;

	/**
	 * 符号偏移量 x
	 */
	protected double markerOffsetX;

	/**
	 * 符号偏移量 y
	 */
	protected double markerOffsetY;

	/**
	 * 填充颜色
	 */
	protected int fillColor;
	/**
	 * 是否填充符号
	 */
	protected boolean fillMarker;


	/**
	 * Code, resource code, color, opacity and the three marker sizes start at -1; an opacity of -1
	 * lies outside the 0 to 100 range that SetOpacity would accept.
	 */
	public MarkerLineSymbol() {
		code = -1;
		name = "";
		resourceCode = -1;
		color = -1;
		opacity = -1;
		markerWidth = -1;
		markerHeight = -1;
		markerLineWidth = -1;
		// Placement values start at zero, which together with markerPattern 0 is the same state
		// SetMarkerPattern(0) leaves: pattern 0 with position 0.
		offset = 0;
		excursion = 0;
		interval = 0;

		markerPattern = 0;
		markerPos = 0;
		markerRotate = 0;
		markerOffsetY = 0;
		markerOffsetX = 0;

		// For a fresh object these are also the fill values kept after reading a binary record
		// without the version marker, because the readers return before reaching the fill fields.
		fillColor = 0;
		fillMarker = false;
	}

	/**
	 * 拷贝构造函数
	 */
	public MarkerLineSymbol(MarkerLineSymbol src) {

		// Copies each field one to one; the fields are primitives or a String, so the copy shares
		// nothing mutable with src. A null src throws NullPointerException at the first access.
		code = src.code;
		name = src.name.toString();
		resourceCode = src.resourceCode;
		color = src.color;
		opacity = src.opacity;
		markerWidth = src.markerWidth;
		markerHeight = src.markerHeight;
		markerLineWidth = src.markerLineWidth;
		offset = src.offset;
		excursion = src.excursion;
		interval = src.interval;

		markerPattern = src.markerPattern;
		markerPos = src.markerPos;
		markerRotate = src.markerRotate;
		markerOffsetX = src.markerOffsetX;
		markerOffsetY = src.markerOffsetY;

		fillColor = src.fillColor;
		fillMarker = src.fillMarker;
	}

	/**
	 * 获取符号宽度
	 * 
	 * @return 符号宽度
	 */
	@Override
	public double GetSymbolWidth() {
		// Returns the marker width alone, although SetSymbolWidth rescales the height and line
		// width along with it.
		return markerWidth;
	}

	/**
	 * 设置符号宽度 </br>
	 * 等比缩放
	 * 
	 * @param dWidth
	 *            符号宽度
	 */
	@Override
	public void SetSymbolWidth(double dWidth) {
		// A width that does not compare as greater than zero is ignored, and all three sizes keep
		// their values.
		if (!GT_GeoArithmetic.GIS_DOUBLE_LARGER(dWidth, 0)) {
			return;
		}
		// The ratios are taken before markerWidth changes, so height and line width keep their
		// proportion to the width. For example, width 10, height 20, line width 1 and dWidth 5
		// give ratios 2 and 0.1, then height 10 and line width 0.5.
		double d1 = markerHeight / markerWidth;
		double d2 = markerLineWidth / markerWidth;
		markerWidth = dWidth;
		markerHeight = d1 * dWidth;
		markerLineWidth = d2 * dWidth;
	}

	/**
	 * Nothing to free, since the object holds only primitives and a String.
	 */
	@Override
	public void Release() {
	}

	/**
	 * 产生该符号的拷贝
	 * 
	 * @return 拷贝出的符号
	 */
	@Override
	public IGT_Symbol2 Clone() {
		// Goes through the copy constructor, so the result is a separate MarkerLineSymbol and
		// IsIdentical reports 0 against the source.
		MarkerLineSymbol p_symbol = new MarkerLineSymbol(this);
		return p_symbol;
	}

	/**
	 * 通过数据缓冲区读取数据
	 */
	private boolean readDataBuffer(GT_DataBuffer pDataBuffer) {
		// Reads the tagless layout that Open falls back to; a null buffer returns false with no
		// field changed.
		if (pDataBuffer == null) {
			return false;
		}

		char p_buffer[] = pDataBuffer.GetBufferPtr();
		int i_size_tag;
		int offset = 0;

		// The first 4 chars hold the type value written ahead of the record, so the fields begin
		// at offset 4; this layout has no encoding tag after it.
		i_size_tag = 4;
		offset += i_size_tag;

		// 符号编码
		code = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// 符号名称
		int i_size_name = 0;
		i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		// A length of zero or less leaves the current name in place. trim also drops the
		// terminating 0 char counted in the length, because trim removes characters up to and
		// including the space.
		if (i_size_name > 0) {
			name = (new String(p_buffer, offset, i_size_name)).trim();
			offset += i_size_name;
		}

		// 符号 halo

		int i_size_halo = 0;
		// The halo block is a length followed by that many chars; its content is not kept, only
		// skipped so the fields after it line up.
		i_size_halo = GT_Util.ReadValueInt(p_buffer, offset); // Halo的符号名字
		offset += 4;
		offset += i_size_halo; // jump to the next data block

		// From here the order is pattern, position, interval, line offset, excursion, resource
		// code, color, opacity, the three sizes, rotation and the two marker offsets. Each int
		// takes 4 chars and each double takes 8, the same order Save writes.
		markerPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		markerPos = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		interval = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		// this.offset is the line-offset field; the local offset is the read position that shadows
		// it.
		this.offset = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		excursion = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		resourceCode = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		color = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		opacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		markerWidth = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerHeight = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerLineWidth = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerRotate = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerOffsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerOffsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		String sz_version = "";
		String sz_version2 = "Version2.0";
		// The marker takes 11 chars: the 10 letters plus a terminating 0, which trim removes
		// before the comparison.
		int i_len_version = sz_version2.length() + 1;

		sz_version = (new String(p_buffer, offset, i_len_version)).trim();

		// Records without the marker end here and still count as read; fillColor and fillMarker
		// keep their previous values.
		if (!sz_version2.equals(sz_version)) {
			return true;
		}

		offset += i_len_version;

		fillColor = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// Only a char equal to 1 sets fillMarker; any other value clears it.
		fillMarker = p_buffer[offset] == 1;
		offset += 1;

		return true;
	}

	/**
	 * 通过字符读取符号关联数据
	 */
	private boolean readChars(char szDataBuffer[]) {
		// Same field order as readDataBuffer, read straight from a char array instead of a
		// GT_DataBuffer; the two readers have to change together when the tagless layout changes.
		if (szDataBuffer == null) {
			return false;
		}

		int offset = 0;

		offset += 4;

		// 符号编码
		code = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		// 符号名称
		int i_size_name = 0;
		i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_name > 0) {
			name = (new String(szDataBuffer, offset, i_size_name)).trim();
			offset += i_size_name;
		}

		// 符号 halo

		int i_size_halo = 0;
		i_size_halo = GT_Util.ReadValueInt(szDataBuffer, offset); // Halo的符号名字
		offset += 4;
		// Skips the halo chars by their length prefix, exactly as readDataBuffer does.
		offset += i_size_halo; // jump to the next data block

		markerPattern = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		markerPos = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		interval = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		this.offset = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		excursion = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		resourceCode = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		color = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		markerWidth = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerHeight = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerLineWidth = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerRotate = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerOffsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerOffsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		String sz_version = "";
		String sz_version2 = "Version2.0";
		int i_len_version = sz_version2.length() + 1;

		sz_version = (new String(szDataBuffer, offset, i_len_version)).trim();

		// Without the version marker the record is accepted and the two fill fields stay
		// unchanged.
		if (!sz_version2.equals(sz_version)) {
			return true;
		}

		offset += i_len_version;

		fillColor = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		fillMarker = szDataBuffer[offset] == 1;
		offset += 1;

		return true;
	}

    /**
     * 读取存有符号的数据块
     * @param pDataBuffer 存有数据块的 DataBuffer
     * @return 成功返回true，失败返回false
     */
	@Override
    public boolean Open(GT_DataBuffer pDataBuffer) {
		// Reads the layout Save writes: 4 chars of type, the TagCodec tag, then the fields with no
		// halo block. If the tag is absent, the whole record goes to readDataBuffer, which starts
		// again from offset 0 of the same buffer.
		if (pDataBuffer == null) {
			return false;
		}

		char p_buffer[] = pDataBuffer.GetBufferPtr();
		int offset = 0;

		// Skips the type value; the type is not checked here.
		offset += 4;

		// 无编码标记时按旧格式读取
		int offsetRef[] = { offset };
		// The one-element array lets readTag report how far it read; its value after a true result
		// becomes the start of the fields.
		if (!TagCodec.readTag(p_buffer, offsetRef)) {
			return readDataBuffer(pDataBuffer);
		}
		offset = offsetRef[0];

		// 符号编码
		code = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// 符号名称
		int i_size_name = 0;
		i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if (i_size_name > 0) {
			name = (new String(p_buffer, offset, i_size_name)).trim();
			offset += i_size_name;
		}

		// The pattern follows the name directly, because this layout has no halo block, unlike the
		// tagless one.
		markerPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		markerPos = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		interval = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		this.offset = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		excursion = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		resourceCode = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		color = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		opacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		markerWidth = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerHeight = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerLineWidth = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerRotate = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerOffsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		markerOffsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		String sz_version = "";
		String sz_version2 = "Version2.0";
		int i_len_version = sz_version2.length() + 1;

		// Needs at least 11 chars left at the current position; the String constructor throws
		// IndexOutOfBoundsException otherwise.
		sz_version = (new String(p_buffer, offset, i_len_version)).trim();

		if (!sz_version2.equals(sz_version)) {
			return true;
		}

		offset += i_len_version;

		fillColor = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// A char equal to 1 means the marker is filled; the position after it is the end of the
		// record Save writes.
		fillMarker = p_buffer[offset] == 1;
		offset += 1;

		return true;
	}

    /**
     * 读取存有符号的字节数组
     * @param szDataBuffer 存有数据块的字节数组
     * @return 成功返回true，失败返回false
     */
	@Override
    public boolean Open(char szDataBuffer[]) {
		// Same layout as the GT_DataBuffer overload, read from a bare char array; a tagless record
		// goes to readChars.
		if (szDataBuffer == null) {
			return false;
		}

		int offset = 0;

		offset += 4;

		// 无编码标记时按旧格式读取
		int offsetRef[] = { offset };
		if (!TagCodec.readTag(szDataBuffer, offsetRef)) {
			return readChars(szDataBuffer);
		}
		offset = offsetRef[0];

		// 符号编码
		code = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		// 符号名称
		int i_size_name = 0;
		i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_name > 0) {
			name = (new String(szDataBuffer, offset, i_size_name)).trim();
			offset += i_size_name;
		}

		// As in the other Open overload, no halo block sits between the name and the pattern.
		markerPattern = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		markerPos = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		interval = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		this.offset = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		excursion = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		resourceCode = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		color = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		markerWidth = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerHeight = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerLineWidth = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerRotate = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerOffsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		markerOffsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		String sz_version = "";
		String sz_version2 = "Version2.0";
		int i_len_version = sz_version2.length() + 1;

		sz_version = (new String(szDataBuffer, offset, i_len_version)).trim();

		if (!sz_version2.equals(sz_version)) {
			return true;
		}

		offset += i_len_version;

		fillColor = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		fillMarker = szDataBuffer[offset] == 1;
		offset += 1;

		return true;
	}

    /**
     * 将符号以数据块形式写入 GT_DataBuffer
     * @param pDataBuffer 要写入的 GT_DataBuffer
     * @return 成功返回true，失败返回false
     */
	@Override
    public boolean Save(GT_DataBuffer pDataBuffer) {
		// Computes the record size first, sizes the buffer with SetSize, then writes each field in
		// the order Open reads them.
		if (pDataBuffer == null) {
			return false;
		}

		int i_size_total;

		i_size_total = 0;
		// 4 chars for the type value written first.
		i_size_total += 4;

		// The tag length comes from TagCodec so the computed size matches what writeTag puts down.
		int i_size_tag = TagCodec.tagLength();
		i_size_total += i_size_tag;

		// 4 chars for the code.
		i_size_total += 4;

		// The name length counts one extra char for a terminating 0, and the length prefix takes 4
		// more; for the name "abc" that is 4 + 4 = 8 chars.
		int i_size_name = name.length() + 1;
		i_size_total += (i_size_name + 4);

		// 36 chars: the pattern int (4) plus position, interval, line offset and excursion as four
		// doubles (32).
		i_size_total += 36;

		// 36 chars: resource code, color and opacity as three ints (12) plus width, height and
		// line width as three doubles (24).
		i_size_total += 36;

		// 24 chars: rotation and the two marker offsets as three doubles.
		i_size_total += 24;

		String sz_version = "Version2.0";
		// 10 letters plus the terminating 0 gives 11 chars.
		int i_len_verison = sz_version.length() + 1;
		i_size_total += i_len_verison;

		// 4 chars for fillColor, followed by the single flag char below.
		i_size_total += 4;

		// fillmarkerFlag
		i_size_total += 1;

		// For an empty name the total is 4 + 4 + 5 + 36 + 36 + 24 + 11 + 4 + 1 = 125 chars plus
		// the tag length.
		pDataBuffer.SetSize(i_size_total);
		char p_buffer[] = pDataBuffer.GetBufferPtr();

		int offset = 0;

		// 符号类型
		int i_type = 16;
		// 16 is the value GetType returns and the value IsIdentical and copyfrom compare against.
		GT_Util.WriteValueInt(p_buffer, offset, i_type);
		offset += 4;

		// 编码方式
		int offsetRef[] = { offset };
		// writeTag advances the position through the one-element array, and the returned position
		// is where the code goes.
		TagCodec.writeTag(p_buffer, offsetRef);
		offset = offsetRef[0];

		// 符号编码
		GT_Util.WriteValueInt(p_buffer, offset, code);
		offset += 4;

		// 符号名称
		GT_Util.WriteValueInt(p_buffer, offset, i_size_name);
		offset += 4;
		// getChars copies the name chars, then the slot after them is set to 0; readers trim it
		// off again.
		name.getChars(0, name.length(), p_buffer, offset);
		p_buffer[offset + i_size_name - 1] = 0;
		offset += i_size_name;

		GT_Util.WriteValueInt(p_buffer, offset, markerPattern);
		offset += 4;

		GT_Util.WriteValueDouble(p_buffer, offset, markerPos);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, interval);
		offset += 8;

		// Writes the line-offset field; the local offset is the write position.
		GT_Util.WriteValueDouble(p_buffer, offset, this.offset);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, excursion);
		offset += 8;

		GT_Util.WriteValueInt(p_buffer, offset, resourceCode);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, color);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, opacity);
		offset += 4;

		GT_Util.WriteValueDouble(p_buffer, offset, markerWidth);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, markerHeight);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, markerLineWidth);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, markerRotate);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, markerOffsetX);
		offset += 8;

		GT_Util.WriteValueDouble(p_buffer, offset, markerOffsetY);
		offset += 8;

		// Writes the version marker that tells Open the fill fields follow.
		sz_version.getChars(0, sz_version.length(), p_buffer, offset);
		p_buffer[offset + i_len_verison - 1] = 0;
		offset += i_len_verison;

		GT_Util.WriteValueInt(p_buffer, offset, fillColor);
		offset += 4;

		// fillMarker is stored as a single char, 1 or 0.
		p_buffer[offset] = (char) (fillMarker ? 1 : 0);
		offset += 1;

		// Checks that the writes used exactly the computed size; a mismatch returns false after
		// the buffer has already been written.
		if (offset != i_size_total) {
			return false;
		}

		return true;
	}

    /**
     * 获取符号类型
     * @return 返回符号类型
     */
	@Override
    public int GetType() {
		// Constant 16, the same value Save writes at the start of the record.
		return 16;
	}

    /**
     * 获取符号编码
     * @return 返回符号编码
     */
	@Override
    public int GetCode() {
		return code;
	}

    /**
     * 设置符号编码
     * @param iCode 要给该符号设置的编码
     */
	@Override
    public void SetCode(int iCode) {
		code = iCode;
	}

    /**
     * 获取符号名称
     * @return 返回符号名称
     */
	@Override
    public String GetName() {
		return name;
	}

    /**
     * 设置符号名称
     * @param szName 符号名称
     * @return 成功返回true，失败返回false
     */
	@Override
    public boolean SetName(String szName) {
		// A null name or one longer than 100 chars is refused, and the current name stays.
		if (szName == null) {
			return false;
		}
		if (szName.length() > 100) {
			return false;
		}
		name = szName;
		return true;
	}

    /**
     * 转化为GT_MarkerSymbol对象
     * @return 如果本符号能转，则返回GT_MarkerSymbol。否则，返回NULL
     */
	@Override
    public IGT_MarkerSymbol GetMarkerSymbol() {
		return null;
	}

    /**
     * 转化为GT_LibMarkerSymbol对象
     * @return 如果本符号能转，则返回GT_LibMarkerSymbol。否则，返回NULL
     */
	@Override
    public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
		return null;
	}

    /**
     * 转化为GT_LineSymbol对象
     * @return 如果本符号能转，则返回GT_LineSymbol。否则，返回NULL
     */
	@Override
    public IGT_LineSymbol GetLineSymbol() {
		// This class is itself a line symbol, so the line view is the object.
		return this;
	}

	/**
	 * 转化为GT_SimpleLineSymbol对象
	 * 
	 * @return 如果本符号能转，则返回GT_SimpleLineSymbol。否则，返回NULL
	 */
	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
		return null;
	}

    /**
     * 转化为GT_FillSymbol对象
     * @return 如果本符号能转，则返回GT_FillSymbol。否则，返回NULL
     */
	@Override
    public IGT_FillSymbol GetFillSymbol() {
		return null;
	}

    /**
     * 转化为GT_SimpleFillSymbol对象
     * @return 如果本符号能转，则返回GT_SimpleFillSymbol。否则，返回NULL
     */
	@Override
    public IGT_SimpleFillSymbol GetSimpleFillSymbol() {
		return null;
	}

    /**
     * 转化为GT_Symbol2Text对象
     * @return 如果本符号能转，则返回GT_Symbol2Text。否则，返回NULL
     */
	@Override
    public IGT_Symbol2Text GetTextSymbol() {
		return null;
	}

    /**
     * 转化为GT_Symbol2TextEx对象
     * @return 如果本符号能转，则返回GT_Symbol2TextEx。否则，返回NULL
     */
	@Override
    public IGT_Symbol2TextEx GetTextExSymbol() {
		return null;
	}

    /**
     * 获取符号颜色
     * @return 返回符号颜色
     */
	@Override
    public int GetColor() {
		return color;
	}

    /**
     * 设置符号颜色
     * @param iColor 符号颜色
     */
	@Override
    public void SetColor(int iColor) {
		color = iColor;
	}

    /**
     * 获取符号透明度
     * @return 返回符号透明度
     */
	@Override
    public int GetOpacity() {
		return opacity;
	}

    /**
     * 设置符号透明度
     * @param iOpacity 透明度
     * @return 成功返回true，失败返回false
     */
	@Override
    public boolean SetOpacity(int iOpacity) {
		// Accepts 0 to 100 inclusive; anything else returns false and keeps the old value.
		if (iOpacity >= 0 && iOpacity <= 100) {
			opacity = iOpacity;
			return true;
		}
		return false;
	}

    /**
     * 转化为GT_PictureMarkerSymbol对象
     * @return 如果本符号能转，则返回GT_GetPictureMarkerSymbol。否则，返回NULL
     */
	@Override
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
		return null;
	}

    /**
     * 转化为GT_PictureFillSymbol对象
     * @return 如果本符号能转，则返回GT_PictureFillSymbol。否则，返回NULL
     */
	@Override
    public IGT_PictureFillSymbol GetPictureFillSymbol() {
		return null;
	}

    /**
     * 转化为GT_GradientFillSymbol对象
     * @return 如果本符号能转，则返回GT_GradientFillSymbol。否则，返回NULL
     */
	@Override
    public IGT_GradientFillSymbol GetGradientFillSymbol() {
		return null;
	}

	/**
	 * 读取符号数据
	 * 
	 * @param pString
	 *            包含符号信息的byte数组
	 * @return 成功时返回true,失败时返回false
	 */
	@Override
	public boolean OpenFromString(byte[] pString) {
		// Reads nothing and always returns false for this symbol.
		return false;
	}

	/**
	 * 保存符号数据
	 * 
	 * @param pString
	 *            包含符号信息的byte数组
	 * @return 成功时返回true,失败时返回false
	 */
	@Override
	public boolean SaveToString(byte[] pString) {
		// Writes nothing and always returns false for this symbol.
		return false;
	}

	@Override
	public IGT_CartographicLineSymbol GetCartographicLineSymbol() {
		return null;
	}

	@Override
	public IGT_RigidLineSymbol GetRigidLineSymbol() {
		return null;
	}

	@Override
	public IGT_MarkerLineSymbol GetMarkerLineSymbol() {
		// Returns the object itself, so callers reach the marker-line getters and setters through
		// this view.
		return this;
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

    /**
     * 将实始化过的符号复制到本符号中
     * @param right 待复制的符号，不能为空
     */
	@Override
    public void copyfrom(IGT_Symbol2 right) {
		// Copying onto itself changes nothing.
		if (right == this) {
			return;
		}
		// A symbol of another type is ignored without any signal. This check is what the cast
		// below relies on: any symbol reporting type 16 is treated as a MarkerLineSymbol.
		if (right.GetType() != this.GetType()) {
			return;
		}

		MarkerLineSymbol p_markerline = (MarkerLineSymbol) right;
		code = p_markerline.code;
		name = p_markerline.name;

		resourceCode = p_markerline.resourceCode;

		color = p_markerline.color;
		opacity = p_markerline.opacity;
		markerWidth = p_markerline.markerWidth;
		markerHeight = p_markerline.markerHeight;
		markerLineWidth = p_markerline.markerLineWidth;

		offset = p_markerline.offset;
		excursion = p_markerline.excursion;
		interval = p_markerline.interval;

		markerPattern = p_markerline.markerPattern;
		markerPos = p_markerline.markerPos;
		markerRotate = p_markerline.markerRotate;
		markerOffsetX = p_markerline.markerOffsetX;
		markerOffsetY = p_markerline.markerOffsetY;

		fillColor = p_markerline.fillColor;
		fillMarker = p_markerline.fillMarker;
	}

    /**
     * 判断参数指定的符号是否与本符号相等
     * @param right  待比较符号
     * @return 相等返回true，不等返回false
     */
	@Override
    public boolean equals(IGT_Symbol2 right) {
		// 检查地址
		if (right == this) {
			// The same reference is equal without comparing fields. This overload takes
			// IGT_Symbol2 and does not override Object.equals, so a call typed as Object uses
			// reference equality.
			return true;
		}
		// 检查符号
		if (IsIdentical(right) == 0) {
			// IsIdentical signals a match with 0, so only that result means equal.
			return true;
		}
		// 返回结果
		return false;
	}

    /**
     * 检查本符号与参数指定的符号是否相同
     * @param pSymbol 待比较符号
     * @return 相同返回 0， 不同返回1
     */
	@Override
    public int IsIdentical(IGT_Symbol2 pSymbol) {
		// 检查符号指针
		if (pSymbol == null) {
			// Returns 1 for null, so a null argument is never identical.
			return 1;
		}
		// 检查符号类型
		if (pSymbol.GetType() != 16) {
			// Any type other than 16 differs; past this check the cast assumes that a type-16
			// symbol is a MarkerLineSymbol.
			return 1;
		}
		// 检查符号属性
		MarkerLineSymbol p_markerline = (MarkerLineSymbol) pSymbol;
		// Integer fields and the name are compared exactly, and the first difference returns 1.
		if (p_markerline.code != this.code) {
			return 1;
		}
		if (p_markerline.color != this.color) {
			return 1;
		}
		if (p_markerline.opacity != this.opacity) {
			return 1;
		}
		if (!p_markerline.name.equals(this.name)) {
			return 1;
		}
		if (p_markerline.resourceCode != this.resourceCode) {
			return 1;
		}
		if (p_markerline.markerPattern != this.markerPattern) {
			return 1;
		}

		// Double fields go through GIS_DOUBLE_EQUAL rather than ==.
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerWidth,
				p_markerline.markerWidth)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerHeight,
				p_markerline.markerHeight)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerLineWidth,
				p_markerline.markerLineWidth)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offset,
				p_markerline.offset)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(excursion,
				p_markerline.excursion)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(interval,
				p_markerline.interval)) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerPos,
				p_markerline.markerPos)) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerRotate, p_markerline.markerRotate)) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerOffsetX,
				p_markerline.markerOffsetX)) {
			return 1;
		}

		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(markerOffsetY,
				p_markerline.markerOffsetY)) {
			return 1;
		}

		// The fill fields come last and are compared exactly.
		if (p_markerline.fillColor != this.fillColor) {
			return 1;
		}

		if (p_markerline.fillMarker != this.fillMarker) {
			return 1;
		}

		// 相同
		return 0;
	}

    /**
     * 打开XML流
     * @param reader XML流
     * @param iBaseCode 基本符号编码
     * @return 成功返回true，否则返回false
     */
	@Override
    public boolean OpenFromXML(Element reader, int iBaseCode) {
		// Only an element named MarkerLine is read; otherwise the method returns false and nothing
		// changes. Each attribute that is present overwrites its field, and an absent one leaves
		// the current value.
		if (!reader.getNodeName().equals("MarkerLine")) {
			return false;
		}
		if (reader.hasAttribute("name")) {
			name = reader.getAttribute("name");
		}
		if (reader.hasAttribute("code")) {
			// The code is shifted by the base code: above 42 the base is multiplied by 1000000,
			// otherwise by 100000000. Code 7 with base 3 gives 300000007, and with base 50 gives
			// 50000007. This is int arithmetic, so a product above 2147483647, as from base 22,
			// wraps.
			int i_code = Integer.parseInt(reader.getAttribute("code"));
			if (iBaseCode > 42) {
				i_code += (iBaseCode * 1000000);
			} else {
				i_code += (iBaseCode * 100000000);
			}
			code = i_code;
		}
		// Integer.parseInt and Double.parseDouble throw NumberFormatException on malformed text,
		// leaving the fields already set by earlier attributes changed.
		if (reader.hasAttribute("markerpattern")) {
			markerPattern = Integer.parseInt(reader
					.getAttribute("markerpattern"));
		}
		if (reader.hasAttribute("markerpos")) {
			markerPos = Double.parseDouble(reader.getAttribute("markerpos"));
		}
		if (reader.hasAttribute("markerrotate")) {
			markerRotate = Double
					.parseDouble(reader.getAttribute("markerrotate"));
		}
		if (reader.hasAttribute("interval")) {
			interval = Double.parseDouble(reader.getAttribute("interval"));
		}
		if (reader.hasAttribute("offset")) {
			// Sets the line-offset field; in this method there is no local offset shadowing it.
			offset = Double.parseDouble(reader.getAttribute("offset"));
		}
		if (reader.hasAttribute("excursion")) {
			excursion = Double.parseDouble(reader.getAttribute("excursion"));
		}
		if (reader.hasAttribute("markerwidth")) {
			markerWidth = Double
					.parseDouble(reader.getAttribute("markerwidth"));
		}
		if (reader.hasAttribute("markerheight")) {
			markerHeight = Double.parseDouble(reader
					.getAttribute("markerheight"));
		}
		if (reader.hasAttribute("markerlinewidth")) {
			markerLineWidth = Double.parseDouble(reader
					.getAttribute("markerlinewidth"));
		}
		if (reader.hasAttribute("markeroffsetx")) {
			markerOffsetX = Double.parseDouble(reader
					.getAttribute("markeroffsetx"));
		}
		if (reader.hasAttribute("markeroffsety")) {
			markerOffsetY = Double.parseDouble(reader
					.getAttribute("markeroffsety"));
		}
		if (reader.hasAttribute("resourcecode")) {
			resourceCode = Integer.parseInt(reader.getAttribute("resourcecode"));
		}
		if (reader.hasAttribute("color")) {
			color = Integer.parseInt(reader.getAttribute("color"));
		}
		if (reader.hasAttribute("opacity")) {
			opacity = Integer.parseInt(reader.getAttribute("opacity"));
		}
		
		if (reader.hasAttribute("fillcolor")) {
			fillColor = Integer.parseInt(reader.getAttribute("fillcolor"));
		}
		
		if (reader.hasAttribute("fillmarkerflag")) {
			// Only the value 1 turns the flag on; any other integer turns it off.
			fillMarker = Integer.parseInt(reader.getAttribute("fillmarkerflag")) ==1;
		}

		// Returns true even when the element carries none of the attributes.
		return true;
	}
	
	 /**
     * 获取标记线的偏移
     * 
     * @return 线偏移
     */
    @Override
	public double GetOffset(){
    	return offset;
    }
	    
	 /**
     * 设置标记线的偏移
     * 
     * @param dOffset
     *            线偏移
     */
    @Override
	public void SetOffset(double dOffset){
    	offset = dOffset;
    }
    
	 /**
     * 获取标记符号宽度
     * 
     * @return Marker宽度
     */
    @Override
	public double GetMarkerWidth(){
    	return markerWidth;
    }
	    
	 /**
     * 设置标记宽度
     * 
     * @param dWidth
     *            Marker宽度
     */
    @Override
	public void SetMarkerWidth(double dWidth){
    	// Sets only the width, unlike SetSymbolWidth, which rescales the height and line width
    	// too.
    	markerWidth = dWidth;
    }
	    
	 /**
     * 获取标记符号高度
     * 
     * @return Marker高度
     */
    @Override
	public double GetMarkerHeight(){
    	return markerHeight;
    }
	    
	 /**
     * 设置标记符号高度
     * 
     * @param dHeight
     *            Marker高度
     */
    @Override
	public void SetMarkerHeight(double dHeight){
    	markerHeight = dHeight;
    }
	    
	/**
     * 获取标记符号线宽
     * 
     * @return Marker线宽
     */
    @Override
	public double GetMarkerLineWidth(){
    	return markerLineWidth;
    }
	    
	/**
     * 设置标记符号线宽
     * 
     * @param dLineWidth
     *            Marker线宽
     */
    @Override
	public void SetMarkerLineWidth(double dLineWidth){
    	markerLineWidth = dLineWidth;
    }
	    
	 /**
     * 获取标记符号间隔
     * 
     * @return Marker间距
     */
    @Override
	public double GetInterval(){
    	return interval;
    }
	 /**
     * 设置标记符号间隔
     * 
     * @param dInterval
     *            Marker间距
     */
    @Override
	public void SetInterval(double dInterval){
    	// No range check: zero or negative intervals are stored as given.
    	interval = dInterval;
    }
    
    /**
     * 设置标记符号偏移
     * 
     * @param dExcursion
     *            Marker偏移
     */
    @Override
	public void SetExcursion(double dExcursion){
    	excursion = dExcursion;
    }
    
    /**
     * 获取标记符号偏移
     * 
     * @return Marker偏移
     */
    @Override
	public double GetExcursion(){
    	return excursion;
    }
	    
	    /**
	     * 获取资源编码
	     * 
	     * @return 资源编码
	     */
	    @Override
		public int GetResourceCode(){
	    	return resourceCode;
	    }
	    /**
	     * 设置资源编码，并重置符号尺寸
	     * 
	     * @param iResourceCode
	     *            资源编码
	     */
	    @Override
		public void SetResourceCode(int iResourceCode){
	    	// A new resource code resets the sizes to width 10, height 10 and line width 1,
	    	// dropping any earlier scaling from SetSymbolWidth.
	    	resourceCode = iResourceCode;
	    	markerHeight = 10;
			markerWidth = 10;
			markerLineWidth = 1;
	    }
    
    /**
     * 设置多符号模式
     * 
     * @param iType
     *            0: 规则符号 1：绝对符号 2：相对符号
     */
    @Override
	public void SetMarkerPattern(int iType){
    	// Values outside 0 to 2 are ignored, and pattern and position stay unchanged.
    	if (iType < 0 || iType > 2) {
			return;
		}

		// Pattern 0 always resets the position to 0, and SetMarkerPos then leaves it there because
		// it ignores calls under pattern 0.
		if (iType == 0) {
			markerPattern = 0;
			markerPos = 0;
		} else if (iType == 1) {
			// The position is kept when the pattern is already 1. Otherwise it becomes 0.
			if (markerPattern != 1) {
				markerPos = 0;
			}
			markerPattern = iType;
		} else {// iType == 2
			// The position is kept when the pattern is already 2. Otherwise it
			// becomes 50, the middle of the 0 to 100 range.
			if (markerPattern != 2) {
				markerPos = 50;
			}
			markerPattern = iType;
		}
    }
	    
    /**
     * 获取多符号模式
     * 
     * @return 0: 规则符号 1：绝对符号 2：相对符号
     */
    @Override
	public int GetMarkerPattern(){
    	return markerPattern;
    }
    
	 /**
     * 设置符号出现位置
     * 
     * @param dPos
     *            符号出现的位置 <br>
     *            iPattern=0 不区分距离的多符号<br>
     *            iPattern=1，绝对位置<br>
     *            iPattern=2,相对位置时,范围为0-100
     */
    @Override
	public void SetMarkerPos(double dPos){
    	// Pattern 0 ignores the position. A stored pattern outside 0 to 2, which a file or XML can
    	// set without a check, also ignores the call.
    	if (markerPattern == 0) {
    		return;
    		}else if (markerPattern == 1) {
    			// Pattern 1 takes any value, negative ones included.
    			markerPos = dPos;
    		}else if(markerPattern ==2){
    		// Pattern 2 accepts 0 to 100 through the comparison helpers; for example, 120 is
    		// dropped and 100 is stored.
    		if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dPos, 0)
    				|| GT_GeoArithmetic.GIS_DOUBLE_LARGER(dPos, 100)) {
    			return;
    		}
    		markerPos = dPos;
    	}
    }
	    
    /**
     * 获取符号出现位置
     * 
     * @return 符号出现位置
     */
    @Override
	public double GetMarkerPos(){
    	// The value's meaning follows markerPattern: it is fixed at 0 for pattern 0, a free value
    	// for 1, and 0 to 100 for 2.
    	return markerPos;
    }
	    
	    /**
	     * 设置符号旋转角度
	     * 
	     * @param dRotate
	     *            旋转角度，规整到0-360
	     */
	    @Override
		public void SetMarkerRotate(double dRotate){
	    	// Subtracting whole turns through the truncating int cast leaves a value with the sign
	    	// of dRotate: 725 gives 5, and -400 gives -40.
	    	this.markerRotate =  dRotate-((int)(dRotate/360))*360;
	    	// Negative results gain 360, so -40 becomes 320 and -30 becomes 330; 360 itself
	    	// becomes 0.
	    	if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(this.markerRotate, 0)) {
	    		this.markerRotate += 360;
	    	}
	    }
	    
	    /**
	     * 获取符号旋转角度
	     * 
	     * @return 旋转角度0-360
	     */
	    @Override
		public double GetMarkerRotate(){
	    	return markerRotate;
	    }
	    
	    /**
	     * 设置符号绘制在X方向的偏移量
	     * 
	     * @param dOffsetX
	     *            X方向偏移
	     */
	    @Override
		public void SetMarkerOffsetX(double dOffsetX){
	    	markerOffsetX = dOffsetX;
	    }
	    
	    /**
	     * 获取符号绘制在X方向的偏移量
	     * 
	     * @return X方向偏移
	     */
	    @Override
		public double GetMarkerOffsetX(){
	    	return markerOffsetX;
	    }
	    
	    /**
	     * 设置符号绘制在Y方向的偏移量
	     * 
	     * @param dOffsetY
	     *            Y方向偏移
	     */
	    @Override
		public void SetMarkerOffsetY(double dOffsetY){
	    	markerOffsetY = dOffsetY;
	    }
	    
	    /**
	     * 获取符号绘制在Y方向的偏移量
	     * 
	     * @return Y方向偏移
	     */
	    @Override
		public double GetMarkerOffsetY(){
	    	return markerOffsetY;
	    }
	    

	/**
     * 获取填充符号的填充颜色
     * 
     * @return 填充符号的填充颜色
     */
	@Override
	public int GetFillColor() {
		return fillColor;
	}

	/**
     * 设置填充符号的填充颜色
     * 
     * @param iColor 填充符号的填充颜色
     */
	@Override
	public void SetFillColor(int iColor) {
		this.fillColor = iColor;
	}
	
	/**
     * 设置是否填充符号
     * 
     * @param bFill 是true否false
     */
	@Override
	public void SetFillMarker(boolean bFill){
		this.fillMarker = bFill;
	}
	
	/**
     * 是否填充符号
     * 
     * @return 是true否false
     */
	@Override
	public boolean IsFillMarker(){
		return fillMarker;
	}
}
