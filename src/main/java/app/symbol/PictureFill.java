/*
 * Implements a picture fill symbol made of a border outline plus a picture name, picture index,
 * opacity, fill pattern and aspect-ratio lock. The symbol's code and name are kept on the border
 * rather than on the fill itself. Save writes type tag 11, then the border's own serialized record
 * prefixed by its length, then the fill fields, and both Open overloads read that same layout
 * back, so all three must change together. Among the typed accessors, only GetFillSymbol and
 * GetPictureFillSymbol return this object, and the picture bitmap starts null, as it does in
 * copies.
 */
package app.symbol;

import android.graphics.Bitmap;

import com.syvatec.common.GT_DataBuffer;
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

public class PictureFill implements IGT_PictureFillSymbol{

	/**
	 * Carries the border line, its direction, and the code and name reported by GetCode and
	 * GetName; Open refills it through readFrom.
	 */
	protected Outline border = new Outline(); // 边界
	protected String pictureName; // 图片名称(字符串）
	/**
	 * Kept within 0 to 100 when set through SetOpacity, while Open stores whatever integer the
	 * record holds.
	 */
	protected int opacity; // 透明度
	protected int fillPattern; // 填充方式
	protected boolean aspectRatioLocked; // 是否锁定比例
	protected Bitmap picture; // 图片
	/**
	 * -1 on a new object, 0 after SetPictureName, or the stored value after Open.
	 */
	protected int pictureIndex; // 图片索引

	public PictureFill() {
		pictureName = "";
		opacity = 0;
		fillPattern = 0;
		aspectRatioLocked = true;
		picture = null;
		pictureIndex = -1;
	}

	/**
	 * Copies the scalar fields and builds a separate Outline from src.border through copyFrom;
	 * picture stays null, so the copy carries no bitmap. src and its pictureName must not be null.
	 */
	public PictureFill(PictureFill src) {
		pictureName = src.pictureName.toString();
		opacity = src.opacity;
		fillPattern = src.fillPattern;
		aspectRatioLocked = src.aspectRatioLocked;
		picture = null;
		Bitmap srcPicture = src.picture;
		pictureIndex = src.pictureIndex;
		border = new Outline().copyFrom(src.border);
	}

	@Override
	public IGT_LineSymbol GetBorderLinePtr() {
		return border.getBorderLine();
	}

	@Override
	public void SetBorderLine(IGT_LineSymbol pLineSymbol) {
		border.setBorderLine(pLineSymbol);
	}

	@Override
	public void SetBorderDirection(boolean bClockWise) {
		border.setClockwise(bClockWise);
	}

	@Override
	public boolean GetBorderDirection() {
		return border.isClockwise();
	}

	/**
	 * Releases only the border line symbol, when one is set.
	 */
	@Override
	public void Release() {
		IGT_LineSymbol p_border_line = border.getBorderLine();
		if (p_border_line != null) {
			p_border_line.Release();
		}
	}

	@Override
	public IGT_Symbol2 Clone() {
		PictureFill p_symbol = new PictureFill(this);

		return p_symbol;
	}

	/**
	 * Layout: a 4-position type tag that is skipped without being read, the border record length
	 * (4) and the record, then opacity, fillPattern and pictureIndex (4 each), the lock flag (1),
	 * the picture-name length (4) and the name chars. Both lengths are checked against the rest of
	 * the buffer, so a negative or oversized one returns false.
	 */
	@Override
	public boolean Open(GT_DataBuffer pDataBuffer) {
		if (pDataBuffer == null)
			return false;

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;
		offset += 4;

		int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		if (i_size_agent < 0 || i_size_agent > p_buffer.length - offset) {
			return false;
		}
		// The border record is copied into its own buffer, so Outline.readFrom sees it starting at
		// position 0.
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(i_size_agent);
		System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(),
				0, i_size_agent);
		offset += i_size_agent;

		// If the border cannot parse its record, false is returned before any fill field is read.
		if (!border.readFrom(p_databuffer_agent)) {
			return false;
		}

		opacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		fillPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		pictureIndex = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		aspectRatioLocked = p_buffer[offset++] == 1;

		int i_size_picname = 0;
		i_size_picname = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		if (i_size_picname < 0 || i_size_picname > p_buffer.length - offset) {
			return false;
		}
		// trim removes the 0 terminator written by Save, along with any surrounding whitespace.
		pictureName = new String(p_buffer, offset, i_size_picname).trim();
		offset += i_size_picname;

		return true;
	}

	/**
	 * Same layout and checks as Open(GT_DataBuffer), on a raw char array; a change to one overload
	 * must be copied to the other.
	 */
	@Override
	public boolean Open(char[] szDataBuffer) {
		if (szDataBuffer == null)
			return false;

		char[] p_buffer = szDataBuffer;

		int offset = 0;
		offset += 4;

		int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		if (i_size_agent < 0 || i_size_agent > p_buffer.length - offset) {
			return false;
		}
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(i_size_agent);
		System.arraycopy(szDataBuffer, offset, p_databuffer_agent.GetBufferPtr(),
				0, i_size_agent);
		offset += i_size_agent;

		if (!border.readFrom(p_databuffer_agent)) {
			return false;
		}

		opacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		fillPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		pictureIndex = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		aspectRatioLocked = p_buffer[offset++] == 1;

		int i_size_picname = 0;
		i_size_picname = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		if (i_size_picname < 0 || i_size_picname > p_buffer.length - offset) {
			return false;
		}
		pictureName = new String(p_buffer, offset, i_size_picname).trim();
		offset += i_size_picname;

		return true;
	}

	/**
	 * Serializes the border into a temporary buffer first to learn its length, since the total
	 * must be known before SetSize. Returns false for a null buffer, a border that fails to write,
	 * or a final position that differs from the total.
	 */
	@Override
	public boolean Save(GT_DataBuffer pDataBuffer) {
		if (pDataBuffer == null)
			return false;

		int i_size_total = 0;

		i_size_total += 4;

		GT_DataBuffer p_databuffer_agent = GT_DataBuffer
				.CreateDataBufferObject(0);
		if (!border.writeTo(p_databuffer_agent)) {
			return false;
		}
		int i_size_agent = p_databuffer_agent.GetSize();
		i_size_total += 4;
		i_size_total += i_size_agent;

		// 13 is opacity, fillPattern and pictureIndex (4 each) plus the lock flag (1).
		i_size_total += 13;

		// Name chars plus a 0 terminator, after a 4-position length; with a 50-position border
		// record and the name "grass" the total is 4 + 4 + 50 + 13 + 4 + 6 = 81.
		int i_size_picname = pictureName.length() + 1;
		i_size_total += 4 + i_size_picname;

		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		// The tag matches GetType, and both Open overloads step over it.
		int i_type = 11;
		GT_Util.WriteValueInt(p_buffer, offset, i_type);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, i_size_agent);
		offset += 4;

		System.arraycopy(p_databuffer_agent.GetBufferPtr(), 0, p_buffer,
				offset, i_size_agent);
		offset += i_size_agent;

		GT_Util.WriteValueInt(p_buffer, offset, opacity);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, fillPattern);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, pictureIndex);
		offset += 4;

		p_buffer[offset] = (char) (aspectRatioLocked ? 1 : 0);
		offset++;

		GT_Util.WriteValueInt(p_buffer, offset, i_size_picname);
		offset += 4;

		pictureName.getChars(0, pictureName.length(), p_buffer, offset);
		p_buffer[offset + i_size_picname - 1] = 0;
		offset += i_size_picname;

		if (offset != i_size_total) {
			return false;
		}

		return true;
	}

	@Override
	public int GetType() {
		return 11;
	}

	/**
	 * Code and name are delegated to the border, so the fill reports whatever the border holds.
	 */
	@Override
	public int GetCode() {
		return border.getCode();
	}

	@Override
	public void SetCode(int iCode) {
		border.setCode(iCode);
	}

	@Override
	public String GetName() {
		return border.getName();
	}

	/**
	 * Rejects null and names longer than 100 chars, returning false and keeping the old name;
	 * otherwise the name is stored on the border.
	 */
	@Override
	public boolean SetName(String szName) {
		if (szName == null) {
			return false;
		}
		if (szName.length() > 100) {
			return false;
		}
		border.setName(szName);
		return true;
	}

	@Override
	public int GetColor() {
		return 0;
	}

	@Override
	public void SetColor(int iColor) {

	}

	@Override
	public int GetOpacity() {
		return opacity;
	}

	/**
	 * Accepts 0 to 100 inclusive, and an out-of-range value returns false with opacity unchanged.
	 */
	@Override
	public boolean SetOpacity(int iOpacity) {
		if (iOpacity < 0 || iOpacity > 100) {
			return false;
		}
		this.opacity = iOpacity;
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

	@Override
	public IGT_LineSymbol GetLineSymbol() {
		return null;
	}

	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
		return null;
	}

	/**
	 * Returns this, so a caller holding the general symbol type reaches the fill interface without
	 * a cast.
	 */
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

	@Override
	public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
		return null;
	}

	@Override
	public IGT_PictureFillSymbol GetPictureFillSymbol() {
		return this;
	}

	@Override
	public IGT_GradientFillSymbol GetGradientFillSymbol() {
		return null;
	}

	@Override
	public boolean OpenFromString(byte[] pString) {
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

	}

	@Override
	public boolean equals(IGT_Symbol2 right) {
		return false;
	}

	@Override
	public int IsIdentical(IGT_Symbol2 pSymbol) {
		return 1;
	}

	@Override
	public boolean OpenFromXML(Element reader, int iBaseCode) {
		return false;
	}

	@Override
	public int GetFillPattern() {
		return this.fillPattern;
	}

	@Override
	public void SetFillPattern(int iFillPattern) {
		this.fillPattern = iFillPattern;
	}

	@Override
	public boolean IsAspectRatioLocked() {
		return aspectRatioLocked;
	}

	@Override
	public void SetAspectRatioLocked(boolean bLockAspectRatio) {
		this.aspectRatioLocked = bLockAspectRatio;
	}

	@Override
	public String GetPictureName() {
		return this.pictureName;
	}

	/**
	 * Setting a name also sets pictureIndex to 0, so an index loaded by Open does not survive a
	 * rename.
	 */
	@Override
	public void SetPictureName(String szName) {
		this.pictureName = szName;
		pictureIndex = 0;
	}

}
