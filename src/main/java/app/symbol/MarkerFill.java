/*
 * Holds the settings of a fill that covers an area with a repeated marker symbol: a fill pattern
 * number, X and Y intervals, X and Y offsets, and an optional marker, while the name, code, border
 * line and border direction live in a shared Outline object. The state is filled in one of three
 * ways: by Open from a binary buffer, by OpenFromXML from a DOM element, or by copying another
 * instance. Save writes a layout that the tagged branch of Open reads back. Open falls back to an
 * older untagged layout when no tag follows the type field. Color and opacity calls pass through
 * to the marker and do nothing when there is none.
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
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MarkerFill implements IGT_MarkerFillSymbol {

	/**
	 * Owns the properties shared by fill symbols; the border, name and code accessors below all
	 * read and write through this object.
	 */
	protected Outline baseProperties = new Outline();

	/**
	 * Null means no marker is set; Open, copyfrom and SetFillingSymbol all clear it first, so a
	 * failed or absent marker block leaves it null.
	 */
	protected IGT_MarkerSymbol fillingSymbol;
	protected int fillPattern;
	/**
	 * Spacing values; the setters reject any value that GIS_DOUBLE_SMALLER reports as below zero,
	 * but Open and OpenFromXML assign them with no such check.
	 */
	protected double intervalX;
	protected double intervalY;
	protected double offsetX;
	protected double offsetY;

	/**
	 * Starts with no marker, pattern 0, a spacing of 10 on both axes and no offset.
	 */
	public MarkerFill() {
		fillingSymbol = null;
		fillPattern = 0;
		intervalX = 10;
		intervalY = 10;
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Stores the result of the source marker's Clone rather than its reference, so later changes
	 * made through this instance's setters go to a separate marker object.
	 */
	public MarkerFill(MarkerFill src) {
		baseProperties.copyFrom(src.baseProperties);
		fillingSymbol = null;
		if (src.fillingSymbol != null) {
			fillingSymbol = (IGT_MarkerSymbol) src.fillingSymbol.Clone();
		}
		fillPattern = src.fillPattern;
		intervalX = src.intervalX;
		intervalY = src.intervalY;
		offsetX = src.offsetX;
		offsetY = src.offsetY;
	}

	@Override
	public IGT_LineSymbol GetBorderLinePtr() {
		return baseProperties.getBorderLine();
	}

	@Override
	public void SetBorderLine(final IGT_LineSymbol pLineSymbol) {
		baseProperties.setBorderLine(pLineSymbol);
	}

	/**
	 * The border direction is kept only in baseProperties and can also be set by the
	 * borderdirection XML attribute.
	 */
	@Override
	public void SetBorderDirection(final boolean bClockWise) {
		baseProperties.setClockwise(bClockWise);
	}

	@Override
	public boolean GetBorderDirection() {
		return baseProperties.isClockwise();
	}

	/**
	 * Holds no resources of its own, so there is nothing to free here.
	 */
	@Override
	public void Release() {

	}

	/**
	 * Goes through the copy constructor, so the clone gets its own cloned marker and a copy of the
	 * base properties.
	 */
	@Override
	public IGT_Symbol2 Clone() {
		final MarkerFill p_symbol = new MarkerFill(this);
		return p_symbol;
	}

	/**
	 * Reads the untagged layout: a 4-position type field that is skipped, an agent size and block
	 * for baseProperties, then the pattern, four doubles, a marker size and the marker bytes; Open
	 * calls this when no tag follows the type field.
	 */
	private boolean loadFromBuffer(final GT_DataBuffer pDataBuffer) {
		if (pDataBuffer == null) {
			return false;
		}
		fillingSymbol = null;
		final char[] p_buffer = pDataBuffer.GetBufferPtr();
		int offset = 0;

		// symbol type
		offset += 4;
		// agent
		final int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
		// The agent block is copied into its own buffer because baseProperties.readFrom takes a
		// whole GT_DataBuffer rather than a position in this array.
		offset += 4;
		final GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(i_size_agent);
		System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(), 0,
				i_size_agent);
		offset += i_size_agent;
		// A bad agent block stops loading before any field of the data block is changed.
		if (!baseProperties.readFrom(p_databuffer_agent)) {
			return false;
		}

		// data block
		fillPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		intervalX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		intervalY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		offsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		offsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		final int i_size_marker = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		// A marker size of zero or less means no marker was saved, which is what Save writes when
		// fillingSymbol is null.
		if (i_size_marker > 0) {
			final GT_DataBuffer p_databuffer_marker = GT_DataBuffer
					.CreateDataBufferObject(i_size_marker);
			System.arraycopy(p_buffer, offset,
					p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
			offset += i_size_marker;

			final IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
					.GetSymbol2FactoryObject();
			final IGT_Symbol2 p_symbol = p_factory
					.CreateSymbolFromBuffer(p_databuffer_marker);
			// The factory returns null when it cannot build a symbol, and loading then fails even
			// though the pattern and spacing were already assigned.
			if (p_symbol == null) {
				return false;
			}
			// Only the marker view of the built symbol is kept; if the symbol has none,
			// fillingSymbol stays null.
			fillingSymbol = p_symbol.GetMarkerSymbol();
		}
		return true;
	}

	/**
	 * Same untagged layout as loadFromBuffer, read straight from a char array; the tagged
	 * Open(char[]) uses it as its fallback.
	 */
	private boolean loadFromChars(final char[] szDataBuffer) {
		if (szDataBuffer == null) {
			return false;
		}
		fillingSymbol = null;
		int offset = 0;

		// symbol type
		offset += 4;
		// agent
		final int i_size_agent = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		final GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(i_size_agent);
		System.arraycopy(szDataBuffer, offset,
				p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
		offset += i_size_agent;
		if (!baseProperties.readFrom(p_databuffer_agent)) {
			return false;
		}

		// data block
		fillPattern = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		intervalX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		intervalY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		offsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		offsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		final int i_size_marker = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_marker > 0) {
			final GT_DataBuffer p_databuffer_marker = GT_DataBuffer
					.CreateDataBufferObject(i_size_marker);
			System.arraycopy(szDataBuffer, offset,
					p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
			offset += i_size_marker;

			final IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
					.GetSymbol2FactoryObject();
			final IGT_Symbol2 p_symbol = p_factory
					.CreateSymbolFromBuffer(p_databuffer_marker);
			if (p_symbol == null) {
				return false;
			}
			fillingSymbol = p_symbol.GetMarkerSymbol();
		}
		return true;
	}

	/**
	 * Reads what Save writes: type, tag, agent size and block, fill pattern, X and Y intervals, X
	 * and Y offsets, marker size and marker block. For example, with an agent block of 20
	 * positions and a tag ending at position T, the pattern is read at T + 24 and the marker size
	 * at T + 60.
	 */
	@Override
	public boolean Open(final GT_DataBuffer pDataBuffer) {
		if (pDataBuffer == null) {
			return false;
		}

		// Clearing the marker first means a buffer whose marker size is 0 loads as a fill with no
		// marker, not one that keeps the previous marker.
		fillingSymbol = null;
		final char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		// symbol type
		offset += 4;
		// The one-element array carries the offset into TagCodec.readTag and back out, so after a
		// successful read it points just past the tag.
		final int[] in = { offset };
		// Without a readable tag the buffer is taken to be in the older layout and is parsed again
		// from the start, and its result is returned.
		if (!TagCodec.readTag(p_buffer, in)) {
			return loadFromBuffer(pDataBuffer);
		}
		offset = in[0];

		// data size
		final int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// agent
		final GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(i_size_agent);
		System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(), 0,
				i_size_agent);
		offset += i_size_agent;

		// The agent block must load before the data block, because the data block's position
		// depends on the agent size read just above.
		if (!baseProperties.readFrom(p_databuffer_agent)) {
			return false;
		}

		// data block
		fillPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		intervalX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		intervalY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		offsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		offsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;

		// marker fill
		final int i_size_marker = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// The marker bytes are a complete symbol record of their own, so the factory decides which
		// marker class to build from them.
		if (i_size_marker > 0) {
			final GT_DataBuffer p_databuffer_marker = GT_DataBuffer
					.CreateDataBufferObject(i_size_marker);
			System.arraycopy(p_buffer, offset,
					p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
			offset += i_size_marker;

			final IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
					.GetSymbol2FactoryObject();
			final IGT_Symbol2 p_symbol = p_factory
					.CreateSymbolFromBuffer(p_databuffer_marker);
			if (p_symbol == null) {
				return false;
			}

			fillingSymbol = p_symbol.GetMarkerSymbol();
		}

		return true;
	}

	/**
	 * Works like the GT_DataBuffer overload but reads straight from the char array, with
	 * loadFromChars as its untagged fallback.
	 */
	@Override
	public boolean Open(final char[] szDataBuffer) {
		if (szDataBuffer == null) {
			return false;
		}
		fillingSymbol = null;

		int offset = 0;

		// symbol type
		offset += 4;
		final int[] in = { offset };
		if (!TagCodec.readTag(szDataBuffer, in)) {
			return loadFromChars(szDataBuffer);
		}
		offset = in[0];

		// data size
		final int i_size_agent = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		// agent
		final GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(i_size_agent);
		System.arraycopy(szDataBuffer, offset,
				p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
		offset += i_size_agent;

		if (!baseProperties.readFrom(p_databuffer_agent)) {
			return false;
		}

		// data block
		fillPattern = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		intervalX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		intervalY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		offsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		offsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;

		// marker fill
		final int i_size_marker = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		if (i_size_marker > 0) {
			final GT_DataBuffer p_databuffer_marker = GT_DataBuffer
					.CreateDataBufferObject(i_size_marker);
			System.arraycopy(szDataBuffer, offset,
					p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
			offset += i_size_marker;

			final IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
					.GetSymbol2FactoryObject();
			final IGT_Symbol2 p_symbol = p_factory
					.CreateSymbolFromBuffer(p_databuffer_marker);
			if (p_symbol == null) {
				return false;
			}

			fillingSymbol = p_symbol.GetMarkerSymbol();
		}

		return true;
	}

	/**
	 * Works out the full size first, sizes the target buffer once, then writes each field in the
	 * order Open reads them. With a tag of length T, a 20-position agent block and a 30-position
	 * marker the total is T + 4 + 4 + 20 + 4 + 32 + 4 + 30 = T + 98.
	 */
	@Override
	public boolean Save(final GT_DataBuffer pDataBuffer) {
		if (pDataBuffer == null) {
			return false;
		}
		int i_size_total = 0;

		// tag
		i_size_total += TagCodec.tagLength();
		// symbol type
		i_size_total += 4;

		// agent
		final GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(0);
		// The agent is written into a scratch buffer first so that its length is known before the
		// target buffer is sized.
		if (!baseProperties.writeTo(p_databuffer_agent)) {
			return false;
		}
		final int i_size_agent = p_databuffer_agent.GetSize();
		// data size
		i_size_total += 4;
		i_size_total += i_size_agent;

		// data block
		// fill pattern
		i_size_total += 4;
		// X-interval
		i_size_total += 8;
		// Y-interval
		i_size_total += 8;
		// X-offset
		i_size_total += 8;
		// Y-offset
		i_size_total += 8;
		// data size
		i_size_total += 4;
		// marker fill
		final GT_DataBuffer p_databuffer_marker = GT_DataBuffer
				.CreateDataBufferObject(0);
		// With no marker the scratch buffer stays empty, so a marker size of 0 is written and no
		// marker bytes follow.
		if (fillingSymbol != null) {
			if (!fillingSymbol.Save(p_databuffer_marker)) {
				return false;
			}
		}
		final int i_size_marker = p_databuffer_marker.GetSize();
		i_size_total += i_size_marker;

		// The target must be at least i_size_total long before GetBufferPtr is called, since every
		// write below goes straight into that array.
		pDataBuffer.SetSize(i_size_total);

		final char[] p_buffer = pDataBuffer.GetBufferPtr();
		int offset = 0;

		// symbol type
		final int i_type = 8;
		// The type value 8 matches GetType and the type check in IsIdentical.
		GT_Util.WriteValueInt(p_buffer, offset, i_type);
		offset += 4;
		final int[] in = { offset };
		// The tag goes just after the type field, which is where Open looks for it.
		TagCodec.writeTag(p_buffer, in);
		offset = in[0];

		// data size
		GT_Util.WriteValueInt(p_buffer, offset, i_size_agent);
		offset += 4;
		// agent
		System.arraycopy(p_databuffer_agent.GetBufferPtr(), 0, p_buffer,
				offset, i_size_agent);
		offset += i_size_agent;

		// data block
		// fill pattern
		GT_Util.WriteValueInt(p_buffer, offset, fillPattern);
		offset += 4;
		// X-interval
		GT_Util.WriteValueDouble(p_buffer, offset, intervalX);
		offset += 8;
		// Y-interval
		GT_Util.WriteValueDouble(p_buffer, offset, intervalY);
		offset += 8;
		// X-offset
		GT_Util.WriteValueDouble(p_buffer, offset, offsetX);
		offset += 8;
		// Y-offset
		GT_Util.WriteValueDouble(p_buffer, offset, offsetY);
		offset += 8;
		// data size
		GT_Util.WriteValueInt(p_buffer, offset, i_size_marker);
		offset += 4;
		// marker fill
		if (i_size_marker > 0) {
			System.arraycopy(p_databuffer_marker.GetBufferPtr(), 0, p_buffer,
					offset, i_size_marker);
			offset += i_size_marker;
		}
		// A mismatch between the positions written and the size computed above makes the save
		// report failure.
		if (offset != i_size_total) {
			return false;
		}

		return true;
	}

	/**
	 * Type 8 identifies this fill kind to IsIdentical, copyfrom and Save.
	 */
	@Override
	public int GetType() {
		return 8;
	}

	@Override
	public int GetCode() {
		return baseProperties.getCode();
	}

	@Override
	public void SetCode(final int iCode) {
		baseProperties.setCode(iCode);
	}

	@Override
	public String GetName() {
		return baseProperties.getName();
	}

	@Override
	public boolean SetName(final String szName) {
		if (szName == null) {
			return false;
		}
		// Names longer than 100 characters are refused here, but OpenFromXML sets the name
		// directly without this check.
		if (szName.length() > 100) {
			return false;
		}
		baseProperties.setName(szName);
		return true;
	}

	/**
	 * The accessors that follow return this only for the fill and marker-fill views and null for
	 * every other kind, so callers can test a symbol's kind by checking for null.
	 */
	@Override
	public IGT_MarkerSymbol GetMarkerSymbol() {
		return null;
	}

	@Override
	public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
		return null;
	}

	@Override
	public IGT_LineSymbol GetLineSymbol() {
		return null;
	}

	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
		return null;
	}

	@Override
	public IGT_FillSymbol GetFillSymbol() {
		return this;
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

	/**
	 * Color comes from the marker; with no marker the getter returns 0 and the setter does
	 * nothing.
	 */
	@Override
	public int GetColor() {
		if (fillingSymbol != null) {
			return fillingSymbol.GetColor();
		}
		return 0;
	}

	@Override
	public void SetColor(final int iColor) {
		if (fillingSymbol != null) {
			fillingSymbol.SetColor(iColor);
		}
	}

	@Override
	public int GetOpacity() {
		if (fillingSymbol != null) {
			return fillingSymbol.GetOpacity();
		}
		return 0;
	}

	/**
	 * Accepts only 0 to 100 and also returns false when there is no marker to pass the value on
	 * to.
	 */
	@Override
	public boolean SetOpacity(final int iOpacity) {
		if (iOpacity < 0 || iOpacity > 100) {
			return false;
		}

		if (fillingSymbol != null) {
			fillingSymbol.SetOpacity(iOpacity);
			return true;
		}

		return false;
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

	/**
	 * String input and output are not supported, so both methods always return false.
	 */
	@Override
	public boolean OpenFromString(final byte[] pString) {
		return false;
	}

	@Override
	public boolean SaveToString(final byte[] pString) {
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
		return this;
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
	 * Returns without change when the argument is this object or has a different type. Otherwise
	 * it copies the base properties and the scalar fields and stores a clone of the source marker.
	 */
	@Override
	public void copyfrom(final IGT_Symbol2 right) {
		if (right == this) {
			return;
		}
		if (right.GetType() != this.GetType()) {
			return;
		}

		// The cast relies on type 8 being reported only by MarkerFill objects.
		final MarkerFill p_markerfill = (MarkerFill) right;

		baseProperties.copyFrom(p_markerfill.baseProperties);
		fillingSymbol = null;
		if (p_markerfill.fillingSymbol != null) {
			fillingSymbol = (IGT_MarkerSymbol) p_markerfill.fillingSymbol
					.Clone();
		}
		fillPattern = p_markerfill.fillPattern;
		intervalX = p_markerfill.intervalX;
		intervalY = p_markerfill.intervalY;
		offsetX = p_markerfill.offsetX;
		offsetY = p_markerfill.offsetY;
	}

	/**
	 * Equality here means IsIdentical returns 0.
	 */
	@Override
	public boolean equals(final IGT_Symbol2 right) {
		if (right == this) {
			return true;
		}
		if (this.IsIdentical(right) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 when every field matches and 1 at the first difference, checking base properties,
	 * then the marker, then the pattern and the four spacing values.
	 */
	@Override
	public int IsIdentical(final IGT_Symbol2 pSymbol) {
		if (pSymbol == null) {
			return 1;
		}
		if (pSymbol.GetType() != 8) {
			return 1;
		}

		final MarkerFill p_markerfill = (MarkerFill) pSymbol;

		if (baseProperties.differsFrom(p_markerfill.baseProperties) != 0) {
			return 1;
		}

		if (fillingSymbol == null) {
			if (p_markerfill.fillingSymbol != null) {
				return 1;
			}
		} else {
			if (p_markerfill.fillingSymbol == null) {
				return 1;
			}
			// Two markers must either both be null or both exist and compare identical.
			if (p_markerfill.fillingSymbol.IsIdentical(fillingSymbol) != 0) {
				return 1;
			}
		}

		if (fillPattern != p_markerfill.fillPattern) {
			return 1;
		}
		// Doubles are compared with GIS_DOUBLE_EQUAL rather than ==.
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(intervalX, p_markerfill.intervalX)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(intervalY, p_markerfill.intervalY)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offsetX, p_markerfill.offsetX)) {
			return 1;
		}
		if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offsetY, p_markerfill.offsetY)) {
			return 1;
		}

		return 0;
	}

	/**
	 * Only an element named MarkerFill is accepted. Missing attributes leave the current values
	 * unchanged, and child elements set the border line and the marker.
	 */
	@Override
	public boolean OpenFromXML(final Element reader, final int iBaseCode) {
		if (!reader.getNodeName().equals("MarkerFill")) {
			return false;
		}

		if (reader.hasAttribute("name")) {
			baseProperties.setName(reader.getAttribute("name"));
		}
		if (reader.hasAttribute("code")) {
			int i_code = Integer.parseInt(reader.getAttribute("code"));
			// The code attribute is offset by the base code. For example, code 7 with base 50
			// gives 7 + 50 × 1,000,000 = 50,000,007, while base 3 gives 7 + 3 × 100,000,000 =
			// 300,000,007.
			if (iBaseCode > 42) {
				i_code += iBaseCode * 1000000;
			} else {
				i_code += iBaseCode * 100000000;
			}
			baseProperties.setCode(i_code);
		}
		if (reader.hasAttribute("fillpattern")) {
			fillPattern = Integer.parseInt(reader.getAttribute("fillpattern"));
		}
		if (reader.hasAttribute("intervalx")) {
			intervalX = Double.parseDouble(reader.getAttribute("intervalx"));
		}
		if (reader.hasAttribute("intervaly")) {
			intervalY = Double.parseDouble(reader.getAttribute("intervaly"));
		}
		if (reader.hasAttribute("offsetx")) {
			offsetX = Double.parseDouble(reader.getAttribute("offsetx"));
		}
		if (reader.hasAttribute("offsety")) {
			offsetY = Double.parseDouble(reader.getAttribute("offsety"));
		}
		if (reader.hasAttribute("borderdirection")) {
			final int i_clockwise = Integer.parseInt(reader
					.getAttribute("borderdirection"));
			if (i_clockwise == 0) {
				baseProperties.setClockwise(false);
			} else {
				baseProperties.setClockwise(true);
			}
		}

		// Only BorderLine and FillMarker children are read; other element names at this level are
		// skipped.
		if (reader.hasChildNodes()) {
			final NodeList groupList = reader.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++) {
				final Node node = groupList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equals("BorderLine")) {
						if (node.hasChildNodes()) {
							final NodeList blList = node.getChildNodes();
							for (int j = 0; j < blList.getLength(); j++) {
								final Node blnode = blList.item(j);
								if (blnode.getNodeType() == Node.ELEMENT_NODE) {
									// Each line element name maps to a factory type number, and
									// each matching child replaces the border set before it, so
									// the last one wins.
									IGT_Symbol2 p_symbol = null;
									int i_symboltype = 0;
									final IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
											.GetSymbol2FactoryObject();
									if (blnode.getNodeName().equals(
											"SimpleLine")) {
										i_symboltype = 5;
									} else if (blnode.getNodeName().equals(
											"CartographicLine")) {
										i_symboltype = 13;
									} else if (blnode.getNodeName().equals(
											"RigidLine")) {
										i_symboltype = 14;
									} else if (blnode.getNodeName().equals(
											"MarkerLine")) {
										i_symboltype = 16;
									} else if (blnode.getNodeName().equals(
											"CompoundLine")) {
										i_symboltype = 15;
									} else {
										// An unknown line element ends parsing with false, but
										// attributes and children already read stay applied.
										return false;
									}
									p_symbol = p_factory.CreateSymbolFromXML(
											(Element) blnode, i_symboltype, 0);
									if (p_symbol == null) {
										return false;
									}
									baseProperties
											.setBorderLine(p_symbol.GetLineSymbol());
								}
							}
						}
					} else if (node.getNodeName().equals("FillMarker")) {
						if (node.hasChildNodes()) {
							final NodeList fmList = node.getChildNodes();
							for (int j = 0; j < fmList.getLength(); j++) {
								final Node fmnode = fmList.item(j);
								if (fmnode.getNodeType() == Node.ELEMENT_NODE) {
									IGT_Symbol2 p_symbol = null;
									int i_symboltype = 0;
									final IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
											.GetSymbol2FactoryObject();
									if (fmnode.getNodeName().equals(
											"LibMarker")) {
										i_symboltype = 2;
									} else if (fmnode.getNodeName().equals(
											"CharMarker")) {
										i_symboltype = 3;
									} else if (fmnode.getNodeName().equals(
											"PictureMarker")) {
										i_symboltype = 1;
									} else if (fmnode.getNodeName().equals(
											"CompoundMarker")) {
										i_symboltype = 4;
									} else {
										return false;
									}
									p_symbol = p_factory.CreateSymbolFromXML(
											(Element) fmnode, i_symboltype, 0);
									if (p_symbol == null) {
										return false;
									}
									// Going through SetFillingSymbol stores a clone with its
									// aspect ratio unlocked and its code and name cleared; when
									// there are several marker children, the last one is kept.
									SetFillingSymbol(p_symbol
											.GetMarkerSymbol());
								}
							}
						}
					}
				}
			}
		} else {
			// An element with no children still loads, keeping only what its attributes set.
			return true;
		}

		return true;
	}

	@Override
	public int GetFillPattern() {
		return fillPattern;
	}

	@Override
	public void SetFillPattern(final int iFillPattern) {
		fillPattern = iFillPattern;
	}

	@Override
	public IGT_MarkerSymbol GetFillingSymbolPtr() {
		return fillingSymbol;
	}

	/**
	 * Clears the current marker first, so passing null, or a symbol with no marker view, removes
	 * the marker.
	 */
	@Override
	public void SetFillingSymbol(final IGT_MarkerSymbol pMarkerSymbol) {
		fillingSymbol = null;
		if (pMarkerSymbol == null) {
			return;
		}
		if (pMarkerSymbol.GetMarkerSymbol() == null) {
			return;
		}
		// Stores the result of Clone instead of the caller's reference. That stored copy gets an
		// unlocked aspect ratio, code 0 and an empty name, so it carries no identity of its own.
		fillingSymbol = (IGT_MarkerSymbol) pMarkerSymbol.Clone();
		fillingSymbol.LockAspectRatio(false);
		fillingSymbol.SetCode(0);
		fillingSymbol.SetName("");
	}

	@Override
	public double GetIntervalX() {
		return intervalX;
	}

	/**
	 * Returns false and keeps the old value for input that GIS_DOUBLE_SMALLER reports as below
	 * zero, so 0 is accepted; SetIntervalY does the same for Y.
	 */
	@Override
	public boolean SetIntervalX(final double dIntervalX) {
		if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dIntervalX, 0.)) {
			return false;
		}
		intervalX = dIntervalX;
		return true;
	}

	@Override
	public double GetIntervalY() {
		return intervalY;
	}

	@Override
	public boolean SetIntervalY(final double dIntervalY) {
		if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dIntervalY, 0.)) {
			return false;
		}
		intervalY = dIntervalY;
		return true;
	}

	@Override
	public double GetOffsetX() {
		return offsetX;
	}

	/**
	 * Offsets take any value, including negative ones, with no check.
	 */
	@Override
	public void SetOffsetX(final double dOffsetX) {
		offsetX = dOffsetX;
	}

	@Override
	public double GetOffsetY() {
		return offsetY;
	}

	@Override
	public void SetOffsetY(final double dOffsetY) {
		offsetY = dOffsetY;
	}

}
