/*
 * Holds a line symbol as a list of layers plus an integer code and a name, and moves it between
 * that in-memory form, a flat char buffer and an XML element. Save writes every layer into a
 * length-prefixed buffer, while the two Open overloads and their untagged fallbacks read back only
 * the first layer and replace the list with it. Width and color setters touch all layers, but most
 * other getters and setters touch only the first, so the list must hold at least one layer before
 * those calls. Queries for other symbol kinds return null, and line queries return this object.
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

public class SimpleLineSymbol implements IGT_SimpleLineSymbol
{
	/**
	 * Symbol code; OpenFromXML folds the base code into it, and IsIdentical compares it.
	 */
	protected int		code;
	protected String	name		= "";

	/**
	 * Render layers; the no-argument constructor starts with one, and the first entry backs every
	 * single-layer getter and setter.
	 */
	protected Vector<Layer>	layers		= new Vector<Layer>();

	public SimpleLineSymbol()
	{
		code = 0;
		name = "";

		Layer p_layer = new Layer();
		layers.add(p_layer);
	}

	/**
	 * Copies code and name and rebuilds the list from each layer's copy(); Clone goes through this
	 * constructor.
	 */
	public SimpleLineSymbol(SimpleLineSymbol right)
	{
		code = right.code;
		name = right.name;

		layers.clear();

		for (int i = 0; i < right.layers.size(); i++)
		{
			layers.add(right.layers.get(i).copy());
		}
	}

	@Override
	public double GetSymbolWidth()
	{
		// Widest layer width; 0 for an empty list or when no width is above 0.
		double d_width = 0;

		for (int i = 0; i < layers.size(); i++)
		{
			Layer p_layer = layers.get(i);
			if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(p_layer.width, d_width))
				d_width = p_layer.width;
		}

		return d_width;
	}

	/**
	 * Same widest-width scan as GetSymbolWidth; SetSymbolWidth uses it as the base of its scale
	 * factor.
	 */
	private double maxLayerWidth()
	{
		double d_width = 0;

		for (int i = 0; i < layers.size(); i++)
		{
			Layer p_layer = layers.get(i);
			if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(p_layer.width, d_width))
				d_width = p_layer.width;
		}

		return d_width;
	}

	@Override
	public void SetSymbolWidth(double dWidth)
	{
		// Negative targets are ignored; the test goes through GIS_DOUBLE_SMALLER rather than a
		// plain less-than.
		if( GT_GeoArithmetic.GIS_DOUBLE_SMALLER( dWidth, 0.0 ) )
			return ;

		// Rescales so the widest layer becomes dWidth. Widths 2 and 4 with dWidth 8 give a factor
		// of 2, so 4 and 8.
		double d_widthmax = maxLayerWidth();
		
		// When every width is zero the ratio would divide by zero, so each layer takes dWidth
		// directly.
		if( GT_GeoArithmetic.GIS_DOUBLE_EQUAL( d_widthmax, 0.0 ) )
		{
			for( int i=0; i<layers.size(); i++ )
			{
				Layer p_layer = layers.get( i );
				p_layer.width = dWidth;
			}
			
			return ;
		}
		
		for( int i=0; i<layers.size(); i++ )
		{
			Layer p_layer = layers.get( i );
			p_layer.width *= dWidth / d_widthmax;
		}
	}

	@Override
	public void Release()
	{
		
	}

	@Override
	public IGT_Symbol2 Clone()
	{
		SimpleLineSymbol p_symbol = new SimpleLineSymbol(this);

		return p_symbol;
	}

	/**
	 * True when size chars starting at offset lie inside buffer. Comparing against length minus
	 * offset keeps offset plus size from overflowing int; with length 10, offset 4 and size 8, 8
	 * is above 6, so it fails.
	 */
	private static boolean fits(char[] buffer, int offset, int size)
	{
		return buffer != null && size >= 0 && offset >= 0 && offset <= buffer.length && size <= buffer.length - offset;
	}

	/**
	 * Reads the untagged layout: skip the 4-char type, then code, name size, name, a skipped
	 * 4-char layer count, one layer size and that layer's data. Only the first layer is kept.
	 */
	private boolean loadFromBuffer(GT_DataBuffer pDataBuffer)
	{
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
			return false;// 内存空间数据错误

		char p_buffer[] = pDataBuffer.GetBufferPtr();

		int offset = 0;
		offset += 4;

		// Eight chars cover the code and the name size read next.
		if (!fits(p_buffer, offset, 8))
			return false;
		code = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(p_buffer, offset, i_size_name))
				return false;
			// trim also strips the terminating 0 char that Save writes, since trim removes every
			// char up to U+0020.
			name = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		// Skips the layer count; only the first layer is read after it.
		offset += 4;
		int i_size_temp = 0;

		// 读取第一个渲染层
		if (!fits(p_buffer, offset, 4))
			return false;
		i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		if (!fits(p_buffer, offset, i_size_temp))
			return false;
		// The layer gets its own buffer of exactly i_size_temp chars, so readFrom sees its data
		// starting at offset 0.
		GT_DataBuffer p_databuffer_temp = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
		System.arraycopy(p_buffer, offset, p_databuffer_temp.GetBufferPtr(), 0, i_size_temp);
		Layer p_layer = new Layer();
		if (!p_layer.readFrom(p_databuffer_temp))
			return false;

		// The list is replaced only after the layer parsed, so a failed read leaves the previous
		// layers in place.
		layers.clear();
		layers.add(p_layer);
		offset += i_size_temp;

		return true;
	}

	/**
	 * Same untagged layout as loadFromBuffer, read straight from a char array.
	 */
	private boolean loadFromChars(char[] szDataBuffer)
	{
		if (szDataBuffer == null || szDataBuffer.length <= 0)
			return false;// 内存空间数据错误

		int offset = 0;
		offset += 4;

		if (!fits(szDataBuffer, offset, 8))
			return false;
		code = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		int i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(szDataBuffer, offset, i_size_name))
				return false;
			name = new String(szDataBuffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		offset += 4;
		int i_size_temp = 0;

		// 读取第一个渲染层
		if (!fits(szDataBuffer, offset, 4))
			return false;
		i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		if (!fits(szDataBuffer, offset, i_size_temp))
			return false;
		GT_DataBuffer p_databuffer_temp = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
		System.arraycopy(szDataBuffer, offset, p_databuffer_temp.GetBufferPtr(), 0, i_size_temp);
		Layer p_layer = new Layer();
		if (!p_layer.readFrom(p_databuffer_temp))
			return false;

		layers.clear();
		layers.add(p_layer);
		offset += i_size_temp;

		return true;
	}

	/**
	 * Reads the tagged layout. The offset after the 4-char type travels to TagCodec.readTag in a
	 * one-element array and is read back from it afterwards; when readTag reports no tag, the
	 * whole buffer is parsed again from the start by loadFromBuffer.
	 */
	@Override
	public boolean Open(GT_DataBuffer pDataBuffer)
	{
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
			return false;// 内存空间数据错误

		char p_buffer[] = pDataBuffer.GetBufferPtr();

		int offset = 0;
		offset += 4;

		int[] in = { offset };
		if (!TagCodec.readTag(p_buffer, in))
		{
			return loadFromBuffer( pDataBuffer);
		}
		offset = in[0];
		
		if (!fits(p_buffer, offset, 8))
			return false;
		code = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(p_buffer, offset, i_size_name))
				return false;
			name = new String(p_buffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		offset += 4;
		int i_size_temp = 0;

		// 读取第一个渲染层
		if (!fits(p_buffer, offset, 4))
			return false;
		i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		if (!fits(p_buffer, offset, i_size_temp))
			return false;
		GT_DataBuffer p_databuffer_temp = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
		System.arraycopy(p_buffer, offset, p_databuffer_temp.GetBufferPtr(), 0, i_size_temp);
		Layer p_layer = new Layer();
		if (!p_layer.readFrom(p_databuffer_temp))
			return false;

		layers.clear();
		layers.add(p_layer);
		offset += i_size_temp;

		return true;
	}

	/**
	 * Char-array twin of Open(GT_DataBuffer), falling back to loadFromChars when readTag reports
	 * no tag.
	 */
	@Override
	public boolean Open(char[] szDataBuffer)
	{
		if (szDataBuffer == null || szDataBuffer.length <= 0)
			return false;// 内存空间数据错误

		int offset = 0;
		offset += 4;

		int[] in = { offset };
		if (!TagCodec.readTag(szDataBuffer, in))
		{
			return loadFromChars( szDataBuffer );
		}
		offset = in[0];
		
		if (!fits(szDataBuffer, offset, 8))
			return false;
		code = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		int i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			if (!fits(szDataBuffer, offset, i_size_name))
				return false;
			name = new String(szDataBuffer, offset, i_size_name).trim();
			offset += i_size_name;
		}

		offset += 4;
		int i_size_temp = 0;

		// 读取第一个渲染层
		if (!fits(szDataBuffer, offset, 4))
			return false;
		i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		if (!fits(szDataBuffer, offset, i_size_temp))
			return false;
		GT_DataBuffer p_databuffer_temp = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
		System.arraycopy(szDataBuffer, offset, p_databuffer_temp.GetBufferPtr(), 0, i_size_temp);
		Layer p_layer = new Layer();
		if (!p_layer.readFrom(p_databuffer_temp))
			return false;

		layers.clear();
		layers.add(p_layer);
		offset += i_size_temp;

		return true;
	}

	/**
	 * Sizes the whole record first, resizes pDataBuffer once, then writes into it. Layout: type 5,
	 * code, name size, name with a trailing 0, layer count, then a size and data for each layer,
	 * then the trailing dash fields. With name "ab" and one 10-char layer:
	 * 4+4+4+3+4+4+10+4+1+8+4+4 = 54.
	 */
	@Override
	public boolean Save(GT_DataBuffer pDataBuffer)
	{
		if (pDataBuffer == null)
			return false;

		int i_size_total = 0;
		i_size_total += 4;// 符号类型
		i_size_total += 4; // code
		// Name size counts the terminating 0, so an empty name still writes size 1 and reads back
		// as an empty string.
		int i_size_name = name.length() + 1;
		i_size_total += i_size_name + 4; // name

		Vector<GT_DataBuffer> v_databuffer = new Vector<GT_DataBuffer>();
		int i_layercount = layers.size();
		i_size_total += 4; // 图层个数
		for (int i = 0; i < i_layercount; i++)
		{
			GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(0);
			// A layer that fails to serialize aborts before pDataBuffer is resized.
			if (!layers.get(i).writeTo(p_databuffer))
				return false;

			i_size_total += 4;
			i_size_total += p_databuffer.GetSize(); // 单个图层数据

			v_databuffer.add(p_databuffer);
		}

		// The trailing dash block is always written with fixed values: 13, a 0 char, 0.0 and two
		// zero counts, 21 chars in all.
		i_size_total += 4; // 虚线schema类型
		i_size_total += 1; // 虚线schema类型\0
		i_size_total += 8; // 圆点起始位置
		i_size_total += 4; // 圆点个数
		i_size_total += 4; // 圆点偏移位置个数

		pDataBuffer.SetSize(i_size_total);

		char p_buffer[] = pDataBuffer.GetBufferPtr();
		int offset = 0;

		// 当前符号类型
		int i_type = 5;
		GT_Util.WriteValueInt(p_buffer, offset, i_type);
		offset += 4;

		GT_Util.WriteValueInt(p_buffer, offset, code);
		offset += 4;

		// 写入符号名称
		GT_Util.WriteValueInt(p_buffer, offset, i_size_name);
		offset += 4;
		name.getChars(0, name.length(), p_buffer, offset);
		// Writes the terminator into the last name slot, after the name's own chars.
		p_buffer[offset + i_size_name - 1] = 0;
		offset += i_size_name;

		// 写入图层
		GT_Util.WriteValueInt(p_buffer, offset, i_layercount);
		offset += 4;

		for (int i = 0; i < i_layercount; i++)
		{
			int i_size_temp = v_databuffer.get(i).GetSize();
			GT_Util.WriteValueInt(p_buffer, offset, i_size_temp);
			offset += 4;

			System.arraycopy(v_databuffer.get(i).GetBufferPtr(), 0, p_buffer, offset, i_size_temp);
			offset += i_size_temp;
		}

		// 写入虚线schema
		int i_stylefactory = 13;
		GT_Util.WriteValueInt(p_buffer, offset, i_stylefactory);
		offset += 4;

		p_buffer[offset] = 0;
		offset++;

		GT_Util.WriteValueDouble(p_buffer, offset, 0.0);
		offset += 8;

		int i_dashescount = 0;
		GT_Util.WriteValueInt(p_buffer, offset, i_dashescount);
		offset += 4;

		int i_offsetcount = 0;
		GT_Util.WriteValueInt(p_buffer, offset, i_offsetcount);
		offset += 4;

		// Final check that the chars written match the computed size.
		if (offset != i_size_total)
			return false;

		return true;
	}

	@Override
	public int GetType()
	{
		// Type 5 is also the first value Save writes and the value IsIdentical checks.
		return 5;
	}

	@Override
	public int GetCode()
	{
		return code;
	}

	@Override
	public void SetCode(int iCode)
	{
		code = iCode;
	}

	@Override
	public String GetName()
	{
		return name;
	}

	@Override
	public boolean SetName(String szName)
	{
		if (szName == null)
			return false;
		// Names over 100 chars are rejected and the old name is kept.
		if (szName.length() > 100)
			return false;

		name = szName;
		return true;
	}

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

	@Override
	public IGT_LineSymbol GetLineSymbol()
	{
		return this;
	}

	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol()
	{
		return this;
	}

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

	@Override
	public int GetColor()
	{
		// Color and opacity are read from the first layer, while SetColor writes to all layers.
		return layers.get(0).color;
	}

	@Override
	public void SetColor(int iColor)
	{
		for (int i = 0; i < layers.size(); i++)
		{
			Layer p_layer = layers.get(i);
			p_layer.color = iColor;
		}
	}

	@Override
	public int GetOpacity()
	{
		return layers.get(0).opacity;
	}

	@Override
	public boolean SetOpacity(int iOpacity)
	{
		if (iOpacity < 0 || iOpacity > 100)
			return false;

		// Opacity accepts 0 to 100 inclusive and goes only to the first layer.
		layers.get(0).opacity = iOpacity;

		return true;
	}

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

	@Override
	public IGT_GradientFillSymbol GetGradientFillSymbol()
	{
		return null;
	}

	@Override
	public boolean OpenFromString(byte[] pString)
	{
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
		return null;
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

	@Override
	public void copyfrom(IGT_Symbol2 right)
	{
		
	}

	@Override
	public boolean equals(IGT_Symbol2 right)
	{
		if (right == this)
		{
			return true;
		}

		// IsIdentical returns 0 for a match, so only 0 maps to true.
		if (this.IsIdentical(right) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns 0 when type, code, name, layer count and each layer in order match, and 1 otherwise.
	 * A null or non-type-5 symbol gives 1; any type-5 symbol is cast to this class before its
	 * fields are read.
	 */
	@Override
	public int IsIdentical(IGT_Symbol2 pSymbol)
	{
		if (pSymbol == null)
			return 1;

		// 比较符号类型
		if (pSymbol.GetType() != 5)
			return 1;

		SimpleLineSymbol p_simpleline = (SimpleLineSymbol) pSymbol;

		if (p_simpleline.code != this.code)
			return 1;
		if (!p_simpleline.name.equals(this.name))
			return 1;

		if (layers.size() != p_simpleline.layers.size())
			return 1;
		
		for( int i=0; i<layers.size(); i++ )
		{
			if( layers.get(i).identicalTo(p_simpleline.layers.get(i)) != 0 )
				return 1;
		}
		
		return 0;
	}

	/**
	 * Accepts only a SimpleLine element. Reads the name and code attributes, then builds one layer
	 * per Layer child element, each attribute overriding the new layer's default only when
	 * present. Numeric attributes go through parseInt or parseDouble, which throw
	 * NumberFormatException on malformed text.
	 */
	@Override
	public boolean OpenFromXML(Element reader, int iBaseCode)
	{
		if (!reader.getNodeName().equals("SimpleLine"))
			return false;

		if (reader.hasAttribute("name"))
			name = reader.getAttribute("name");
		if (reader.hasAttribute("code"))
		{
			int i_code = Integer.parseInt(reader.getAttribute("code"));
			// The base code is folded in with a scale that depends on its size: code 7 with base
			// 50 gives 50,000,007, and with base 3 gives 300,000,007.
			if (iBaseCode > 42)
			{
				i_code += iBaseCode * 1000000;
			}
			else
			{
				i_code += iBaseCode * 100000000;
			}
			code = i_code;
		}

		// Layers are cleared before the children are read, so an element with no Layer children
		// leaves an empty list, on which get(0) in the first-layer accessors throws
		// ArrayIndexOutOfBoundsException.
		layers.clear();
		if (!reader.hasChildNodes())
			return true;

		Layer p_layer = null;

		NodeList groupList = reader.getChildNodes();
		for (int i = 0; i < groupList.getLength(); i++)
		{
			Node node = groupList.item(i);
			// Text, comment and other non-element nodes, and elements not named Layer, are
			// skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (!node.getNodeName().equals("Layer"))
				continue;

			Element readerlayer = (Element) node;

			p_layer = new Layer();
			if (readerlayer.hasAttribute("width"))
				p_layer.width = Double.parseDouble(readerlayer.getAttribute("width"));
			if (readerlayer.hasAttribute("color"))
				p_layer.color = Integer.parseInt(readerlayer.getAttribute("color"));
			if (readerlayer.hasAttribute("dashstyle"))
				p_layer.dashStyle = Integer.parseInt(readerlayer.getAttribute("dashstyle"));
			// dashCount comes from dasharraysize, independently of how many values dasharray
			// holds.
			if (readerlayer.hasAttribute("dasharraysize"))
				p_layer.dashCount = Integer.parseInt(readerlayer.getAttribute("dasharraysize"));
			if (readerlayer.hasAttribute("linejoin"))
				p_layer.lineJoin = Integer.parseInt(readerlayer.getAttribute("linejoin"));
			if (readerlayer.hasAttribute("linecap"))
				p_layer.lineCap = Integer.parseInt(readerlayer.getAttribute("linecap"));
			if (readerlayer.hasAttribute("beginmarker"))
				p_layer.beginMarker = Integer.parseInt(readerlayer.getAttribute("beginmarker"));
			if (readerlayer.hasAttribute("endmarker"))
				p_layer.endMarker = Integer.parseInt(readerlayer.getAttribute("endmarker"));

			if (readerlayer.hasAttribute("dasharray") && !readerlayer.getAttribute("dasharray").isEmpty())
			{
				String sDashArray = readerlayer.getAttribute("dasharray");
				// Empty tokens are dropped: "2,,3" yields 2 and 3, with icount 2. The temporary
				// array is sized for every token, then trimmed to icount.
				String[] str_dasharray = sDashArray.split(",");
				int icount = 0;
				double[] temp = new double[str_dasharray.length];
				for (int k = 0; k < str_dasharray.length; k++)
				{
					if (!str_dasharray[k].isEmpty())
					{
						temp[icount] = Double.parseDouble(str_dasharray[k]);
						icount++;
					}
				}

				// A dasharray with no numbers, such as ",," whose split gives no tokens, fails the
				// whole load.
				if (icount <= 0)
					return false;
				p_layer.dashLengths = new double[icount];
				for (int j = 0; j < icount; j++)
				{
					p_layer.dashLengths[j] = temp[j];
				}
			}

			layers.add(p_layer);
		}

		return true;
	}

	@Override
	public int GetLineJoin()
	{
		// Join and cap read and write only the first layer; the setters ignore values outside 0 to
		// 2.
		return layers.get(0).lineJoin;
	}

	@Override
	public void SetLineJoin(int iLineJoin)
	{
		if (iLineJoin < 0 || iLineJoin > 2)
			return;

		layers.get(0).lineJoin = iLineJoin;
	}

	@Override
	public int GetLineCap()
	{
		return layers.get(0).lineCap;
	}

	@Override
	public void SetLineCap(int iLineCap)
	{
		if (iLineCap < 0 || iLineCap > 2)
			return;

		layers.get(0).lineCap = iLineCap;
	}

	@Override
	public void GetDash(Vector<Float> pDashArray, int[] iDashCount)
	{
		Layer p_layer = layers.get(0);
		// only the custom dash style (5) carries a dash array
		if (p_layer.dashStyle == 5)
		{
			iDashCount[0] = p_layer.dashCount;
			if (p_layer.dashCount == 0)
				return ;
			
			// Reads dashCount entries, so dashLengths must hold at least that many.
			for( int i=0; i<iDashCount[0]; i++ )
			{
				pDashArray.add( (float)p_layer.dashLengths[i] );
			}

			return ;
		}

		iDashCount[0] = 0;
	}

	@Override
	public void SetDash(float[] pDasharray, int iDashCount)
	{
		// Counts below 2 and a null array are ignored; otherwise the first iDashCount values are
		// copied as doubles into the first layer, so pDasharray must hold that many. The dash
		// style is not changed here.
		if (iDashCount < 2 || pDasharray == null)
			return;
		Layer p_layer = layers.get(0);
		p_layer.dashLengths = new double[iDashCount];
		for (int i = 0; i < iDashCount; i++)
		{
			p_layer.dashLengths[i] = pDasharray[i];
		}

		p_layer.dashCount = iDashCount;
	}

	@Override
	public int GetDashStyle()
	{
		return layers.get(0).dashStyle;
	}

	@Override
	public void SetDashStyle(int iStyle)
	{
		// Only styles 0 to 5 are stored, on the first layer.
		if (iStyle < 0 || iStyle > 5)
			return;

		layers.get(0).dashStyle = iStyle;

		// Choosing style 5 drops any existing dash array and zeroes its count, so call
		// SetDashStyle(5) before SetDash; the reverse order loses the array.
		if (iStyle == 5)
		{
			if (layers.get(0).dashLengths != null)
			{
				layers.get(0).dashLengths = null;
				layers.get(0).dashCount = 0;
			}
		}

	}

}
