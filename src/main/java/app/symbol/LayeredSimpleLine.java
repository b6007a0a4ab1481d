/*
 * Holds a line symbol made of an ordered list of Layer records, plus an integer code and a name,
 * and converts it to and from a packed char buffer and an XML element. Save writes this layout,
 * which Open reads back: a 4-position type value, a TagCodec block, the code, a length-prefixed
 * name, a layer count, and then each layer as a size followed by what Layer.writeTo produced.
 * Buffers without a readable tag fall back to readFromDataBuffer or readFromCharBuffer, which
 * expect the same layout without the tag. Width, colour and opacity getters read the widest layer
 * found by findWidestLayerIndex, while the layer-list methods insert, remove and reorder entries
 * in place.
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

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayeredSimpleLine implements IGT_LayeredSimpleLineSymbol
{

	// 找出宽度最宽的图层
	private int findWidestLayerIndex()
	{
		if (this.layers.isEmpty())
		{
			return -1;
		}

		double d_width = 0;
		int i_index = 0;

		for (int i = 0; i < this.layers.size(); i++)
		{
			Layer p_layer = this.layers.get(i);
			if (!GT_GeoArithmetic
					.GIS_DOUBLE_LARGER(d_width, p_layer.width))
			{

				d_width = p_layer.width;
				i_index = i;
			}
		}
		return i_index;
	}

	/* Layer */
	private Vector<Layer> layers = new Vector<Layer>();

	/* constructors */
	public LayeredSimpleLine()
	{
		// A fresh symbol has code -1 and an empty name until SetCode, SetName, Open or OpenFromXML
		// fills them.
		m_dwCode = -1;
	}

	/**
	 * Builds its own list from the copy() of each of right's layers, so adding or removing layers
	 * in right later does not touch this list; code and name are taken as they are.
	 */
	public LayeredSimpleLine(LayeredSimpleLine right)
	{
		for (int i = 0; i < right.layers.size(); i++)
		{
			Layer p_layer = right.layers.get(i).copy();
			layers.add(p_layer);
		}
		m_dwCode = right.m_dwCode;
		m_pszSymbolName = right.m_pszSymbolName;
	}

	/* IGT_LayeredSimpleLineSymbol */

	// Symbol Width
	@Override
	public double GetSymbolWidth()
	{
		// -1.0 stands for "no layers" here, since there is no widest layer to read.
		if (this.layers.size() == 0)
		{
			return -1.0;
		}

		// 寻找最宽的图层
		int i_index = findWidestLayerIndex();

		Layer p_layer = this.layers.get(i_index);

		return p_layer.width;
	}

	/**
	 * Scales every layer by one factor so the widest ends at dWidth and the ratios between layers
	 * stay fixed. For widths 2 and 4 and a dWidth of 6, the factor is 6 / 4 = 1.5, giving 3 and 6.
	 * With no layers it does nothing.
	 */
	@Override
	public void SetSymbolWidth(double dWidth)
	{
		if (this.layers.size() == 0)
		{
			return;
		}

		// 寻找最宽的图层
		int i_index = findWidestLayerIndex();
		Layer p_layer = this.layers.get(i_index);

		double d_width = p_layer.width;
		// The factor stays 0 when the widest width is not larger than 0, so every layer width then
		// becomes 0 rather than being divided by zero.
		double d_factor = 0;
		if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_width, 0.0))
			d_factor = dWidth / d_width;

		for (int i = 0; i < this.layers.size(); i++)
		{
			p_layer = this.layers.get(i);
			p_layer.width *= d_factor;
		}
	}

	/**
	 * Holds nothing that needs freeing, so the body is empty.
	 */
	@Override
	public void Release()
	{
	}

	/* Interface to IGT_Symbol2 */
	// Clone
	@Override
	public IGT_Symbol2 Clone()
	{
		// Goes through the copy constructor, so the result has its own layer list.
		LayeredSimpleLine p_symbol = new LayeredSimpleLine(this);

		return p_symbol;
	}

	/**
	 * Tests that size positions starting at offset lie inside the buffer. It compares size with
	 * buffer.length - offset instead of adding offset + size, so a huge size from corrupt data
	 * cannot overflow into a false pass. For a 20-long buffer at offset 16, a size of 4 fits and a
	 * size of 5 does not.
	 */
	private static boolean fits(char[] buffer, int offset, int size)
	{
		return offset >= 0 && size >= 0 && offset <= buffer.length
				&& size <= buffer.length - offset;
	}

	/**
	 * Reads the untagged layout, in which the code follows the 4-position type directly. It does
	 * not clear the layer list itself; Open clears it before calling here.
	 */
	private boolean readFromDataBuffer(GT_DataBuffer pDataBuffer)
	{
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
		{
			return false;
		}

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		// code
		offset += 4;
		// Checks room for both the code and the name length in one step, hence 8.
		if (!fits(p_buffer, offset, 8))
		{
			return false;
		}
		m_dwCode = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// symbol name
		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		// A name length of 0 or below leaves the current name as it was.
		if (i_size_name > 0)
		{
			if (!fits(p_buffer, offset, i_size_name))
			{
				return false;
			}
			// trim also strips the trailing 0 char that Save writes after the name.
			m_pszSymbolName = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		// layer count
		int i_layercount = 0;

		if (!fits(p_buffer, offset, 4))
		{
			return false;
		}
		i_layercount = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// Each layer is a length prefix followed by its content, which is copied into a buffer of
		// exactly that size so Layer.readFrom sees only its own data. One failing layer stops the
		// whole read with false.
		for (int i = 0; i < i_layercount; i++)
		{
			// layer size
			int i_size_temp = 0;
			if (!fits(p_buffer, offset, 4))
			{
				return false;
			}
			i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
			offset += 4;
			if (!fits(p_buffer, offset, i_size_temp))
			{
				return false;
			}

			// layer buffer
			GT_DataBuffer p_databuffer_temp = GT_DataBuffer
					.CreateDataBufferObject(i_size_temp);
			System.arraycopy(p_buffer, offset, p_databuffer_temp.GetBufferPtr(),
					0, i_size_temp);

			Layer p_layer = new Layer();
			if (!p_layer.readFrom(p_databuffer_temp))
			{
				return false;
			}
			this.layers.add(p_layer);
			offset += i_size_temp;
		}

		return true;
	}

	/**
	 * Reads the same untagged layout as readFromDataBuffer, but straight from a char array. An
	 * empty array fails at the first fits call, because offset 4 already lies past its length.
	 */
	private boolean readFromCharBuffer(char[] szDataBuffer)
	{
		if (szDataBuffer == null)
		{
			return false;
		}

		int offset = 0;

		// code
		offset += 4;
		if (!fits(szDataBuffer, offset, 8))
		{
			return false;
		}
		m_dwCode = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		// symbol name
		int i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(szDataBuffer, offset, i_size_name))
			{
				return false;
			}
			m_pszSymbolName = new String(szDataBuffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		// layer count
		int i_layercount = 0;

		if (!fits(szDataBuffer, offset, 4))
		{
			return false;
		}
		i_layercount = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		for (int i = 0; i < i_layercount; i++)
		{
			// layer size
			int i_size_temp = 0;
			if (!fits(szDataBuffer, offset, 4))
			{
				return false;
			}
			i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
			offset += 4;
			if (!fits(szDataBuffer, offset, i_size_temp))
			{
				return false;
			}

			// layer buffer
			GT_DataBuffer p_databuffer_temp = GT_DataBuffer
					.CreateDataBufferObject(i_size_temp);
			System.arraycopy(szDataBuffer, offset,
					p_databuffer_temp.GetBufferPtr(), 0, i_size_temp);

			Layer p_layer = new Layer();
			if (!p_layer.readFrom(p_databuffer_temp))
			{
				return false;
			}
			this.layers.add(p_layer);
			offset += i_size_temp;

		}

		return true;
	}

	// Open
	@Override
	public boolean Open(GT_DataBuffer pDataBuffer)
	{
		// Tries the tagged layout first. TagCodec.readTag gets the position after the 4-position
		// type and, on success, moves it past the tag through the one-element array. When the tag
		// is not recognised, the whole buffer is read again from the start as the untagged layout.
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
		{
			return false;
		}

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		offset += 4;

		// Clearing here lets both read paths append layers without keeping those from an earlier
		// Open.
		this.layers.clear();
		// 检查Tag
		int idx[] =
		{ offset };
		if (!TagCodec.readTag(p_buffer, idx))
		{
			return readFromDataBuffer(pDataBuffer);
		}
		offset = idx[0];

		// code
		if (!fits(p_buffer, offset, 8))
		{
			return false;
		}
		m_dwCode = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		// symbol name
		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(p_buffer, offset, i_size_name))
			{
				return false;
			}
			m_pszSymbolName = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		// layer count
		int i_layercount = 0;

		if (!fits(p_buffer, offset, 4))
		{
			return false;
		}
		i_layercount = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		for (int i = 0; i < i_layercount; i++)
		{
			// layer size
			int i_size_temp = 0;
			if (!fits(p_buffer, offset, 4))
			{
				return false;
			}
			i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
			offset += 4;
			if (!fits(p_buffer, offset, i_size_temp))
			{
				return false;
			}

			// layer buffer
			GT_DataBuffer p_databuffer_temp = GT_DataBuffer
					.CreateDataBufferObject(i_size_temp);
			System.arraycopy(p_buffer, offset, p_databuffer_temp.GetBufferPtr(),
					0, i_size_temp);

			Layer p_layer = new Layer();
			if (!p_layer.readFrom(p_databuffer_temp))
			{
				return false;
			}
			this.layers.add(p_layer);
			offset += i_size_temp;
		}

		return true;
	}

	/**
	 * Char-array twin of Open(GT_DataBuffer), with readFromCharBuffer as the untagged fallback.
	 */
	@Override
	public boolean Open(char[] szDataBuffer)
	{
		if (szDataBuffer == null)
		{
			return false;
		}

		int offset = 0;

		offset += 4;

		this.layers.clear();
		// 检查Tag
		int idx[] =
		{ offset };
		if (!TagCodec.readTag(szDataBuffer, idx))
		{
			return readFromCharBuffer(szDataBuffer);
		}
		offset = idx[0];

		// code
		if (!fits(szDataBuffer, offset, 8))
		{
			return false;
		}
		m_dwCode = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		// symbol name
		int i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(szDataBuffer, offset, i_size_name))
			{
				return false;
			}
			m_pszSymbolName = new String(szDataBuffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		// layer count
		int i_layercount = 0;

		if (!fits(szDataBuffer, offset, 4))
		{
			return false;
		}
		i_layercount = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		for (int i = 0; i < i_layercount; i++)
		{
			// layer size
			int i_size_temp = 0;
			if (!fits(szDataBuffer, offset, 4))
			{
				return false;
			}
			i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
			offset += 4;
			if (!fits(szDataBuffer, offset, i_size_temp))
			{
				return false;
			}

			// layer buffer
			GT_DataBuffer p_databuffer_temp = GT_DataBuffer
					.CreateDataBufferObject(i_size_temp);
			System.arraycopy(szDataBuffer, offset,
					p_databuffer_temp.GetBufferPtr(), 0, i_size_temp);

			Layer p_layer = new Layer();
			if (!p_layer.readFrom(p_databuffer_temp))
			{
				return false;
			}
			this.layers.add(p_layer);
			offset += i_size_temp;

		}

		return true;
	}

	// Save
	@Override
	public boolean Save(GT_DataBuffer pDataBuffer)
	{
		// Works in two passes. The first sizes the output, serialising each layer into its own
		// temporary buffer to learn its length. The second sizes pDataBuffer once and writes the
		// fields in the order Open reads them. A layer whose writeTo fails aborts the call before
		// pDataBuffer is resized.
		if (pDataBuffer == null)
		{
			return false;
		}
		// symbol type
		int i_size_total = 0;
		i_size_total += 4;

		// 增加对签名块的处理
		i_size_total += TagCodec.tagLength();

		// symbol code
		i_size_total += 4;

		// symbol name
		int i_size_name = m_pszSymbolName.length() + 1;
		i_size_total += i_size_name + 4;

		// layers
		Vector<GT_DataBuffer> v_databuffer = new Vector<GT_DataBuffer>();
		int i_layercount = this.layers.size();
		i_size_total += 4;

		for (int i = 0; i < i_layercount; i++)
		{
			GT_DataBuffer p_databuffer = GT_DataBuffer
					.CreateDataBufferObject(0);

			if (!this.layers.get(i).writeTo(p_databuffer))
			{
				return false;
			}
			i_size_total += 4;
			i_size_total += p_databuffer.GetSize();
			v_databuffer.add(p_databuffer);
		}
		// symbol type
		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		// 19 is the same value GetType returns; Open skips over it without checking it.
		int i_type = 19;
		GT_Util.WriteValueInt(p_buffer, offset, i_type);
		offset += 4;

		// 增加对签名块的处理
		int in[] =
		{ offset };
		// writeTag hands back the new offset through the array, just as readTag does when reading.
		TagCodec.writeTag(p_buffer, in);
		offset = in[0];

		// symbol code
		GT_Util.WriteValueInt(p_buffer, offset, m_dwCode);
		offset += 4;

		// symbol name
		GT_Util.WriteValueInt(p_buffer, offset, i_size_name);
		offset += 4;
		m_pszSymbolName.getChars(0, m_pszSymbolName.length(), p_buffer, offset);
		p_buffer[offset + i_size_name - 1] = 0;
		offset += i_size_name;

		// layer count
		GT_Util.WriteValueInt(p_buffer, offset, i_layercount);
		offset += 4;

		// layers
		for (int j = 0; j < i_layercount; j++)
		{
			int i_size_temp = v_databuffer.get(j).GetSize();

			GT_Util.WriteValueInt(p_buffer, offset, i_size_temp);
			offset += 4;
			System.arraycopy(v_databuffer.get(j).GetBufferPtr(), 0, p_buffer,
					offset, i_size_temp);
			offset += i_size_temp;
		}

		// A mismatch between the counted total and the written offset is reported as failure, even
		// though the buffer has already been written.
		if (offset != i_size_total)
		{
			return false;
		}

		return true;
	}

	// GetType
	@Override
	public int GetType()
	{
		return 19;
	}

	// Symbol Code
	@Override
	public int GetCode()
	{
		return m_dwCode;
	}

	@Override
	public void SetCode(int iCode)
	{
		m_dwCode = iCode;
	}

	// Symbol Name
	@Override
	public String GetName()
	{
		return m_pszSymbolName;
	}

	/**
	 * Rejects null and names longer than 100 characters, leaving the current name in place; an
	 * empty string is accepted.
	 */
	@Override
	public boolean SetName(String szName)
	{
		if (szName == null)
		{
			return false;
		}

		if (szName.length() > 100)
		{
			return false;
		}

		m_pszSymbolName = szName;

		return true;
	}

	// Marker Symbol
	@Override
	public IGT_MarkerSymbol GetMarkerSymbol()
	{
		return null;
	}

	@Override
	public IGT_LibMarkerSymbol GetLibMarkerSymbol()
	{
		return null;
	}

	// Line Symbol
	@Override
	public IGT_LineSymbol GetLineSymbol()
	{
		// Answers as a line symbol and as a layered simple line symbol by returning itself; every
		// other Get...Symbol accessor here returns null.
		return this;
	}

	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol()
	{
		return null;
	}

	// Fill Symbol
	@Override
	public IGT_FillSymbol GetFillSymbol()
	{
		return null;
	}

	@Override
	public IGT_SimpleFillSymbol GetSimpleFillSymbol()
	{
		return null;
	}

	// Text Symbol
	@Override
	public IGT_Symbol2Text GetTextSymbol()
	{
		return null;
	}

	@Override
	public IGT_Symbol2TextEx GetTextExSymbol()
	{
		return null;
	}

	//
	// GetColor、SetColor、GetOpacity 按最宽的一根线处理，SetOpacity 作用于所有图层
	//
	@Override
	public int GetColor()
	{
		// With no layers, the colour and opacity getters return 0 and SetColor does nothing.
		if (this.layers.size() == 0)
		{
			return 0;
		}

		// 寻找最宽的图层
		int i_index = findWidestLayerIndex();

		Layer p_layer = this.layers.get(i_index);

		return p_layer.color;
	}

	@Override
	public void SetColor(int iColor)
	{
		if (this.layers.size() == 0)
		{
			return;
		}

		// 寻找最宽的图层
		int i_index = findWidestLayerIndex();

		Layer p_layer = this.layers.get(i_index);

		p_layer.color = iColor;
	}

	@Override
	public int GetOpacity()
	{
		if (this.layers.size() == 0)
		{
			return 0;
		}

		// 寻找最宽的图层
		int i_index = findWidestLayerIndex();

		Layer p_layer = this.layers.get(i_index);

		return p_layer.opacity;
	}

	/**
	 * Accepts only 0 to 100 inclusive; a valid value returns true even when there are no layers to
	 * change.
	 */
	@Override
	public boolean SetOpacity(int iOpacity)
	{
		if (iOpacity < 0 || iOpacity > 100)
		{
			return false;
		}

		for (int i = 0; i < this.layers.size(); i++)
		{
			Layer p_layer = this.layers.get(i);
			p_layer.opacity = iOpacity;
		}

		return true;
	}

	// Picture Symbol
	@Override
	public IGT_PictureMarkerSymbol GetPictureMarkerSymbol()
	{
		return null;
	}

	@Override
	public IGT_PictureFillSymbol GetPictureFillSymbol()
	{
		return null;
	}

	// Gradient Symbol
	@Override
	public IGT_GradientFillSymbol GetGradientFillSymbol()
	{
		return null;
	}

	// Open
	@Override
	public boolean OpenFromString(byte[] pString)
	{
		// The string form is not handled: both calls return false without touching the array.
		return false;
	}

	@Override
	public boolean SaveToString(byte[] pString)
	{
		return false;
	}

	@Override
	public IGT_CartographicLineSymbol GetCartographicLineSymbol()
	{
		return null;
	}

	@Override
	public IGT_RigidLineSymbol GetRigidLineSymbol()
	{
		return null;
	}

	@Override
	public IGT_MarkerLineSymbol GetMarkerLineSymbol()
	{
		return null;
	}

	@Override
	public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol()
	{
		return this;
	}

	@Override
	public IGT_CompoundLineSymbol GetCompoundLineSymbol()
	{
		return null;
	}

	@Override
	public IGT_MarkerFillSymbol GetMarkerFillSymbol()
	{
		return null;
	}

	@Override
	public IGT_LineFillSymbol GetLineFillSymbol()
	{
		return null;
	}

	@Override
	public IGT_CompoundFillSymbol GetCompoundFillSymbol()
	{
		return null;
	}

	@Override
	public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol()
	{
		return null;
	}

	/**
	 * Replaces this symbol's layers, code and name with those of right. Passing this same object,
	 * or a right of another type, leaves everything as it is.
	 */
	@Override
	public void copyfrom(IGT_Symbol2 right)
	{
		if (right == this)
		{
			return;
		}

		if (right.GetType() != this.GetType())
		{
			return;
		}
		LayeredSimpleLine p_layeredline = (LayeredSimpleLine) right;

		this.layers.clear();
		for (int i = 0; i < p_layeredline.layers.size(); i++)
		{
			Layer p_layer = p_layeredline.layers.get(i).copy();
			this.layers.add(p_layer);
		}
		m_dwCode = p_layeredline.m_dwCode;
		m_pszSymbolName = p_layeredline.m_pszSymbolName;
	}

	/**
	 * Overloads rather than overrides Object.equals, since it takes an IGT_Symbol2. It is true for
	 * the same object or when IsIdentical returns 0.
	 */
	@Override
	public boolean equals(IGT_Symbol2 right)
	{
		if (right == this)
		{
			return true;
		}

		if (this.IsIdentical(right) == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 when identical and 1 otherwise. It checks type, layer count, code and name before
	 * comparing layers pairwise by index, so the same layers in another order count as different.
	 * Any symbol of type 19 is cast to this class.
	 */
	@Override
	public int IsIdentical(IGT_Symbol2 pSymbol)
	{
		if (pSymbol.GetType() != 19)
		{
			return 1;
		}

		LayeredSimpleLine p_symbol = (LayeredSimpleLine) pSymbol;
		if (p_symbol.layers.size() != this.layers.size())
		{
			return 1;
		}
		if (this.m_dwCode != p_symbol.m_dwCode)
		{
			return 1;
		}
		if (!this.m_pszSymbolName.equals(p_symbol.m_pszSymbolName))
		{
			return 1;
		}
		for (int i = 0; i < this.layers.size(); i++)
		{
			Layer p_layer = p_symbol.layers.get(i);
			if (p_layer.identicalTo(this.layers.get(i)) != 0)
			{
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Reads the name and code attributes and one Layer per Layer child element, appending to the
	 * current list without clearing it. Attributes that are absent keep the values of a new Layer.
	 * Integer.parseInt and Double.parseDouble throw NumberFormatException on malformed numbers.
	 */
	@Override
	public boolean OpenFromXML(Element reader, int iBaseCode)
	{
		if (!reader.getNodeName().equals("LayeredSimpleLine"))
			return false;
		Layer p_layer = null;
		if (reader.hasAttribute("name"))
			this.m_pszSymbolName = reader.getAttribute("name");

		if (reader.hasAttribute("code"))
		{

			int i_code = Integer.parseInt(reader.getAttribute("code"));
			// Offsets the code by the base code, on a scale that depends on the base: code 5 with
			// base 3 gives 5 + 300000000 = 300000005, while base 50 gives 5 + 50000000 = 50000005.
			if (iBaseCode > 42)
			{
				i_code = i_code + iBaseCode * 1000000;
			} else
			{
				i_code = i_code + iBaseCode * 100000000;
			}
			this.m_dwCode = i_code;
		}

		if (reader.hasChildNodes())
		{
			NodeList groupList = reader.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++)
			{
				Node node = groupList.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE)
					continue;
				if (node.getNodeName().equals("Layer"))
				{
					Element readerlayer = (Element) node;
					p_layer = new Layer();
					if (readerlayer.hasAttribute("width"))
						p_layer.width = Double.parseDouble(readerlayer
								.getAttribute("width"));
					if (readerlayer.hasAttribute("color"))
						p_layer.color = Integer.parseInt(readerlayer
								.getAttribute("color"));
					if (readerlayer.hasAttribute("dashstyle"))
						p_layer.dashStyle = Integer.parseInt(readerlayer
								.getAttribute("dashstyle"));
					// dasharraysize sets dashCount separately from dasharray, which fills
					// dashLengths; the two are not checked against each other.
					if (readerlayer.hasAttribute("dasharraysize"))
						p_layer.dashCount = Integer.parseInt(readerlayer
								.getAttribute("dasharraysize"));
					if (readerlayer.hasAttribute("linejoin"))
						p_layer.lineJoin = Integer.parseInt(readerlayer
								.getAttribute("linejoin"));
					if (readerlayer.hasAttribute("linecap"))
						p_layer.lineCap = Integer.parseInt(readerlayer
								.getAttribute("linecap"));
					if (readerlayer.hasAttribute("beginmarker"))
						p_layer.beginMarker = Integer.parseInt(readerlayer
								.getAttribute("beginmarker"));
					if (readerlayer.hasAttribute("endmarker"))
						p_layer.endMarker = Integer.parseInt(readerlayer
								.getAttribute("endmarker"));
					// Empty pieces between commas are skipped, so "4,,2" yields the lengths 4 and
					// 2. A value with no number at all, such as ",", makes the whole call return
					// false, and that layer is not added.
					if (readerlayer.hasAttribute("dasharray")
							&& !readerlayer.getAttribute("dasharray").isEmpty())
					{
						String str_dasharray[] = readerlayer
								.getAttribute("dasharray").split(",");
						int icount = 0;
						double[] temp = new double[str_dasharray.length];
						for (int k = 0; k < str_dasharray.length; k++)
						{
							if (!str_dasharray[k].isEmpty())
							{
								temp[icount] = Double
										.parseDouble(str_dasharray[k]);
								icount++;
							}
						}
						if (icount <= 0)
						{
							return false;
						}
						p_layer.dashLengths = new double[icount];
						for (int j = 0; j < icount; j++)
						{
							p_layer.dashLengths[j] = temp[j];
						}
					}
					this.layers.add(p_layer);
				}
			}
		} else
		{
			return true;
		}

		return true;
	}

	@Override
	public int GetLayerCount()
	{
		return this.layers.size();
	}

	/**
	 * Inserts a new Layer at iIndex, where an iIndex equal to the layer count appends. Anything
	 * outside 0 to the count returns false.
	 */
	@Override
	public boolean AddLayer(int iIndex)
	{
		if (iIndex < 0 || iIndex > this.layers.size())
		{
			return false;
		}
		Layer pLayeredSimpleLine = new Layer();
		if (iIndex != this.layers.size())
		{
			this.layers.add(iIndex, pLayeredSimpleLine);
		} else
		{
			this.layers.add(pLayeredSimpleLine);
		}
		return true;
	}

	@Override
	public boolean DeleteLayer(int iIndex)
	{
		if (iIndex < 0 || iIndex >= this.layers.size())
		{
			return false;
		}
		this.layers.remove(iIndex);
		return true;
	}

	/**
	 * Swaps the layer with its neighbour at iIndex - 1. Index 0 is already first, so it returns
	 * true with no change.
	 */
	@Override
	public boolean MoveLayerUp(int iIndex)
	{
		if (iIndex < 0 || iIndex >= this.layers.size())
		{
			return false;
		}
		if (iIndex == 0)
			return true;
		else
		{
			Layer pLayeredSimpleLine = this.layers.get(iIndex);
			this.layers.remove(iIndex);
			this.layers.add(iIndex - 1, pLayeredSimpleLine);
		}
		return true;
	}

	/**
	 * Mirror of MoveLayerUp toward the end of the list; the last index returns true unchanged.
	 */
	@Override
	public boolean MoveLayerDown(int iIndex)
	{
		if (iIndex < 0 || iIndex >= this.layers.size())
		{
			return false;
		}
		if (iIndex == GetLayerCount() - 1)
		{
			return true;
		} else
		{

			Layer pLayeredSimpleLine = this.layers.get(iIndex);
			this.layers.remove(iIndex);
			this.layers.add(iIndex + 1, pLayeredSimpleLine);
		}
		return true;
	}

	/**
	 * Moves the layer to index 0 and shifts those before it back by one, so index 2 of [A, B, C]
	 * gives [C, A, B].
	 */
	@Override
	public boolean MoveLayerTop(int iIndex)
	{
		if (iIndex < 0 || iIndex >= this.layers.size())
		{
			return false;
		}
		if (iIndex == 0)
		{
			return true;
		} else
		{

			Layer pLayeredSimpleLine = this.layers.get(iIndex);
			this.layers.remove(iIndex);
			this.layers.add(0, pLayeredSimpleLine);
		}
		return true;
	}

	/**
	 * Moves the layer to the end of the list, so index 0 of [A, B, C] gives [B, C, A].
	 */
	@Override
	public boolean MoveLayerBottom(int iIndex)
	{
		if (iIndex < 0 || iIndex >= this.layers.size())
		{
			return false;
		}
		if (iIndex == GetLayerCount() - 1)
			return true;
		else
		{
			Layer pLayeredSimpleLine = this.layers.get(iIndex);
			this.layers.remove(iIndex);
			this.layers.add(pLayeredSimpleLine);
		}
		return true;
	}

	/**
	 * Returns the stored Layer itself, not a copy, so changes made through it alter this symbol.
	 * Out-of-range indexes give null.
	 */
	@Override
	public Layer GetLayerByIndex(int iIndex)
	{
		if (iIndex < this.layers.size() && iIndex >= 0)
		{
			return this.layers.get(iIndex);
		} else
		{
			return null;
		}
	}

	/**
	 * Read and written as a single int in the buffer layout, and offset by the base code in
	 * OpenFromXML.
	 */
	private int m_dwCode;
	/**
	 * Starts empty rather than null, since Save and IsIdentical call methods on it.
	 */
	private String m_pszSymbolName = "";

}
