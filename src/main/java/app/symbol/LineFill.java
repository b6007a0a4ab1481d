/*
 * Holds a fill symbol that covers an area with parallel copies of a line symbol, placed by
 * spacing, angle, x/y offset and a flip flag. The border line, border direction, code and name are
 * kept in an Outline. Save writes a binary record: a type int 9, a tag, a length-prefixed Outline
 * block, the flip char, four doubles and a length-prefixed line symbol. Open reads that record
 * back, and hands the untagged layout to readFromBuffer or readFromChars when no tag follows the
 * type. OpenFromXML fills the same fields from a LineFill element, and color and opacity pass
 * through to the fill line, so they act only once one is set.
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

/**
 * Answers the IGT_Symbol2 type views itself, and GetType reports 9, the number Save writes first
 * and IsIdentical and copyfrom check against.
 */
public class LineFill implements IGT_LineFillSymbol
{
	/**
	 * Holds code, name, border line and border direction; Save, Open and IsIdentical treat it as
	 * one nested block through writeTo, readFrom and differsFrom.
	 */
	protected Outline attributes = new Outline();
	
	/**
	 * Line drawn repeatedly to make the fill; null means no fill line, so nothing is saved into
	 * the line block and the color and opacity getters return 0.
	 */
	protected IGT_LineSymbol fillLine;
	/**
	 * Spacing between fill lines; SetInterval refuses negatives, while Open and OpenFromXML store
	 * whatever value they read.
	 */
	protected double interval;
	protected double offsetX;
	protected double offsetY;
	/**
	 * Wrapped by SetAngle, but Open and OpenFromXML assign it directly without that wrap.
	 */
	protected double angle;
	/**
	 * Saved as a single char, 1 for true and 0 for false; on reading, any char other than 1 yields
	 * false.
	 */
	protected boolean flip;

	////////////////////////////////////////////////////////////////////////////////////////////
	public LineFill()
	{
		fillLine = null;
		// Defaults: spacing 10, no fill line, no offset, no rotation, no flip.
		interval = 10;
		offsetX = 0;
		offsetY = 0;
		angle = 0; 
		flip = false;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public LineFill(LineFill src) 
	{
		// The source's fill line is cloned rather than shared, so this symbol gets its own
		// instance.
		attributes.copyFrom(src.attributes);
		fillLine = null;
		if(src.fillLine != null)
		{
			fillLine = (IGT_LineSymbol)src.fillLine.Clone();
		}
		
		interval = src.interval;
		offsetX = src.offsetX;
		offsetY = src.offsetY;
		angle = src.angle;
		flip = src.flip;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public IGT_LineSymbol GetBorderLinePtr()
	{
		return attributes.getBorderLine();
	}
	
	@Override public void SetBorderLine(IGT_LineSymbol pLineSymbol)
	{
		attributes.setBorderLine(pLineSymbol);
	}

	@Override public void SetBorderDirection(boolean bClockWise)
	{
		attributes.setClockwise(bClockWise);
	}

	@Override public boolean GetBorderDirection()
	{
		return attributes.isClockwise();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public void Release()
	{
		// no operation
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public IGT_Symbol2 Clone()
	{
		// Goes through the copy constructor, so the clone gets a cloned fill line instead of this
		// symbol's instance.
		LineFill p_symbol = new LineFill(this);
		return (IGT_Symbol2)p_symbol;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// reads the untagged layout
	private boolean readFromBuffer(GT_DataBuffer pDataBuffer)
	{
		// Reads from offset 0 of the whole buffer in the order type int, Outline size and block,
		// flip char, interval, offsetX, offsetY, angle, line size and line block; this differs
		// from the tagged layout only by having no tag after the type.
		if(pDataBuffer == null) return false;
		int offset = 0;
		
		// Cleared first so a record with no line block leaves no stale fill line behind.
		fillLine = null;
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		// Skips the 4-byte type int without checking it.
		offset += 4;
		int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
		// The Outline block is copied into its own buffer so attributes.readFrom sees it from
		// offset 0; offset then moves past the stated size, whatever readFrom consumes.
		System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
		offset += i_size_agent;
		// A failed Outline read returns false with fillLine already cleared; later failures
		// likewise leave the fields read so far in place.
		if(!attributes.readFrom(p_databuffer_agent)) 
		{
			return false;
		}
		
		flip =  p_buffer[offset++] == 1;
		
		interval = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		offsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		offsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		angle = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		// A size of 0 or less means the record holds no fill line, and fillLine stays null.
		int i_size_line = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if(i_size_line > 0)
		{
			GT_DataBuffer p_databuffer_line = GT_DataBuffer.CreateDataBufferObject(i_size_line);
			System.arraycopy(p_buffer, offset, p_databuffer_line.GetBufferPtr(), 0, i_size_line);
			offset += i_size_line;

			IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
			// The nested line record is rebuilt by the factory from its own bytes and then viewed
			// through GetLineSymbol.
			IGT_Symbol2 p_symbol = p_factory.CreateSymbolFromBuffer(p_databuffer_line);
			if(p_symbol == null) return false;
			fillLine = p_symbol.GetLineSymbol();
		}
		return true;
	}
	
	/**
	 * Same untagged layout as readFromBuffer, read straight from a char array instead of a
	 * GT_DataBuffer.
	 */
	private boolean readFromChars(char[] szDataBuffer)
	{
		if(szDataBuffer == null) return false;
		int offset = 0;
		
		fillLine = null;
		offset += 4;
		int i_size_agent = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
		System.arraycopy(szDataBuffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
		offset += i_size_agent;
		if(!attributes.readFrom(p_databuffer_agent)) 
		{
			return false;
		}
		
		flip =  szDataBuffer[offset++] == 1;
		
		interval = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		offsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		offsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		angle = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		int i_size_line = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if(i_size_line > 0)
		{
			GT_DataBuffer p_databuffer_line = GT_DataBuffer.CreateDataBufferObject(i_size_line);
			System.arraycopy(szDataBuffer, offset, p_databuffer_line.GetBufferPtr(), 0, i_size_line);
			offset += i_size_line;

			IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
			IGT_Symbol2 p_symbol = p_factory.CreateSymbolFromBuffer(p_databuffer_line);
			if(p_symbol == null) return false;
			fillLine = p_symbol.GetLineSymbol();
		}
		return true;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public boolean Open(GT_DataBuffer pDataBuffer)
	{
		if(pDataBuffer == null) return false;
		int offset = 0;
		
		fillLine = null;
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		offset += 4;
		// One-element array passes the offset to TagCodec.readTag and, when the tag is found,
		// carries back the position just after it.
		int[] in = new int[1];
		in[0] = offset;
		// No tag after the type int means the untagged layout; that reader restarts from offset 0
		// of the same buffer, so nothing read here is lost.
		if(!TagCodec.readTag(p_buffer, in)){
			return readFromBuffer(pDataBuffer);
		}
		offset = in[0];
		
		int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
		System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
		offset += i_size_agent;
		if(!attributes.readFrom(p_databuffer_agent)) return false;

		flip =  p_buffer[offset++] == 1;
		
		interval = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		offsetX = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		offsetY = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		angle = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		// Worked offsets with tag length T and Outline size A: flip char at 8+T+A, the four
		// doubles from 9+T+A to 40+T+A, line size at 41+T+A, line block from 45+T+A.
		int i_size_line = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if(i_size_line > 0)
		{
			GT_DataBuffer p_databuffer_line = GT_DataBuffer.CreateDataBufferObject(i_size_line);
			System.arraycopy(p_buffer, offset, p_databuffer_line.GetBufferPtr(), 0, i_size_line);
			offset += i_size_line;

			IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
			IGT_Symbol2 p_symbol = p_factory.CreateSymbolFromBuffer(p_databuffer_line);
			if(p_symbol == null) return false;
			fillLine = p_symbol.GetLineSymbol();
		}
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override public boolean Open(char[] szDataBuffer)
	{
		// Char-array twin of Open(GT_DataBuffer), with the same tag check and the same fallback,
		// here to readFromChars.
		if(szDataBuffer == null) return false;
		int offset = 0;
		
		fillLine = null;
		offset += 4;
		int[] in = new int[1];
		in[0] = offset;
		if(!TagCodec.readTag(szDataBuffer, in)){
			return readFromChars(szDataBuffer);
		}
		offset = in[0];
		
		int i_size_agent = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
		System.arraycopy(szDataBuffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
		offset += i_size_agent;
		if(!attributes.readFrom(p_databuffer_agent)) return false;

		flip =  szDataBuffer[offset++] == 1;
		
		interval = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		offsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		offsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		angle = GT_Util.ReadValueDouble(szDataBuffer, offset);
		offset += 8;
		
		int i_size_line = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		if(i_size_line > 0)
		{
			GT_DataBuffer p_databuffer_line = GT_DataBuffer.CreateDataBufferObject(i_size_line);
			System.arraycopy(szDataBuffer, offset, p_databuffer_line.GetBufferPtr(), 0, i_size_line);
			offset += i_size_line;
			IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
			IGT_Symbol2 p_symbol = p_factory.CreateSymbolFromBuffer(p_databuffer_line);
			if(p_symbol == null) return false;
			fillLine = p_symbol.GetLineSymbol();
		}
		return true;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public boolean Save(GT_DataBuffer pDataBuffer)
	{
		if(pDataBuffer == null) return false;
		
		// The total size is summed first so pDataBuffer is sized once before any write; it counts
		// the type int, tag, Outline size field and block, the 33 fixed bytes, the line size field
		// and the line block.
		int i_size_total = 0;
		i_size_total += TagCodec.tagLength();
		i_size_total += 4;

		// save agent
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(0);
		// The Outline and the fill line are each saved to a scratch buffer first, because their
		// sizes are only known after saving.
		if(!attributes.writeTo(p_databuffer_agent)) return false;
		int i_size_agent= p_databuffer_agent.GetSize();
		i_size_total += 4;
		i_size_total += i_size_agent;
		
		// One char for flip plus four 8-byte doubles: 1 + 4*8 = 33.
		i_size_total += 33; // flip + interval + offsetX + offsetY + angle

		// save line
		GT_DataBuffer p_databuffer_line = GT_DataBuffer.CreateDataBufferObject(0);
		// With no fill line, the scratch buffer is left as created and its size is written as the
		// line length.
		if(fillLine != null){
			if(!fillLine.Save(p_databuffer_line)) return false;
		}
		i_size_total += 4;
		int i_size_line = p_databuffer_line.GetSize();
		i_size_total += i_size_line;
		
		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		int offset = 0;
		// save type
		int i_type = 9;
		GT_Util.WriteValueInt(p_buffer, offset, i_type);
		offset += 4;
		
		int[] in = new int[1];
		in[0] = offset;
		// The tag is always written, so anything Save produces is read back through the tagged
		// branch of Open.
		TagCodec.writeTag(p_buffer, in);
		offset = in[0];

		// save agent
		GT_Util.WriteValueInt(p_buffer, offset, i_size_agent);
		offset += 4;
		System.arraycopy(p_databuffer_agent.GetBufferPtr(), 0, p_buffer, offset, i_size_agent);
		offset += i_size_agent;
		
		p_buffer[offset] = (char)(flip ? 1 : 0);
		offset++;
		
		GT_Util.WriteValueDouble(p_buffer, offset,interval);
		offset += 8;
		
		GT_Util.WriteValueDouble(p_buffer, offset,offsetX);
		offset += 8;
		
		GT_Util.WriteValueDouble(p_buffer, offset,offsetY);
		offset += 8;
		
		GT_Util.WriteValueDouble(p_buffer, offset,angle);
		offset += 8;

		// save line
		GT_Util.WriteValueInt(p_buffer, offset, i_size_line);
		offset += 4;
		if(i_size_line > 0){
			System.arraycopy(p_databuffer_line.GetBufferPtr(), 0, p_buffer, offset, i_size_line);
			offset += i_size_line;
		}

		// Checks the size sum against the bytes actually written; a field added to the writes but
		// not to i_size_total shows up here as false.
		if(offset != i_size_total) return false;
		return true;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public int GetType()
	{
		// Must stay equal to the type written by Save and checked by IsIdentical and copyfrom.
		return 9;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public int GetCode()
	{
		return attributes.getCode();
	}
	
	@Override public void SetCode(int iCode)
	{
		attributes.setCode(iCode);
	}
	
	@Override public String GetName()
	{
		return attributes.getName();
	}
	
	@Override public boolean SetName(String szName)
	{
		if(szName == null) return false;
		// A null name or one longer than 100 characters is rejected, and the current name is kept.
		if(szName.length() > 100) return false;
		attributes.setName(szName);
		return true;
	}

	@Override public IGT_MarkerSymbol GetMarkerSymbol()
	{
		return null;
	}
	
	@Override public IGT_LibMarkerSymbol GetLibMarkerSymbol()
	{
		return null;
	}
	
	@Override public IGT_LineSymbol GetLineSymbol()
	{
		return null;
	}
	
	@Override public IGT_SimpleLineSymbol GetSimpleLineSymbol()
	{
		return null;
	}
	
	@Override public IGT_FillSymbol GetFillSymbol() 
	{
		return (IGT_FillSymbol)this; 
	}
	
	@Override public IGT_SimpleFillSymbol GetSimpleFillSymbol() 
	{
		return null; 
	}
	
	@Override public IGT_Symbol2Text GetTextSymbol()
	{
		return null;
	}
	
	@Override public IGT_Symbol2TextEx GetTextExSymbol()
	{
		return null;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// IGT_FillSymbol
	@Override public int GetColor()
	{
		// Color lives on the fill line, so with no fill line the getter returns 0 and the setter
		// does nothing.
		if(fillLine != null)
			return fillLine.GetColor();
		return 0;
	}
	
	@Override public void SetColor(int iColor)
	{
		if(fillLine != null)
			fillLine.SetColor(iColor);
	}
	
	@Override public int GetOpacity() 
	{
		if(fillLine != null)
			return fillLine.GetOpacity();
		return 0;
	}
	
	/**
	 * Values outside 0 to 100 are rejected; a value in range still returns false when there is no
	 * fill line to receive it.
	 */
	@Override public boolean SetOpacity(int iOpacity)
	{
		if(iOpacity < 0 || iOpacity > 100) return false;
		if(fillLine != null)
		{
			fillLine.SetOpacity(iOpacity);
			return true;
		}
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() { return null; }
	/**
	 * Of the type views, only GetFillSymbol and GetLineFillSymbol return this object and the rest
	 * give null; the string-based open and save always report false.
	 */
	@Override public IGT_PictureFillSymbol GetPictureFillSymbol() { return null; }
	@Override public IGT_GradientFillSymbol GetGradientFillSymbol() { return null; }
	@Override public boolean OpenFromString(byte[] pString) { return false; }
	@Override public boolean SaveToString(byte[] pString) { return false; }
	@Override public IGT_CartographicLineSymbol GetCartographicLineSymbol() { return null; }
	@Override public IGT_RigidLineSymbol GetRigidLineSymbol() { return null; }
	@Override public IGT_MarkerLineSymbol GetMarkerLineSymbol() { return null; }
	@Override public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol() { return null; }
	@Override public IGT_CompoundLineSymbol GetCompoundLineSymbol() { return null; }
	@Override public IGT_MarkerFillSymbol GetMarkerFillSymbol() { return null; }
	@Override public IGT_LineFillSymbol GetLineFillSymbol() { return (IGT_LineFillSymbol)this; }
	@Override public IGT_CompoundFillSymbol GetCompoundFillSymbol() { return null; }
	@Override public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol() { return null; }
	
	/**
	 * Does nothing when handed itself or a symbol of another type; otherwise it copies like the
	 * copy constructor, cloning the source's fill line.
	 */
	@Override public void copyfrom(IGT_Symbol2 right)
	{
		if(right == this) return;
		if(right.GetType() != GetType())
			return;
		
		// The cast assumes any symbol reporting type 9 is a LineFill; any other class would throw
		// ClassCastException here.
		LineFill p_linefill = (LineFill)right;
		attributes.copyFrom(p_linefill.attributes);
		
		fillLine = null;
		if(p_linefill.fillLine != null)
		{
			fillLine = (IGT_LineSymbol)p_linefill.fillLine.Clone();
		}
		
		interval = p_linefill.interval;
		offsetX = p_linefill.offsetX;
		offsetY = p_linefill.offsetY;
		angle = p_linefill.angle;
		flip = p_linefill.flip;
	}
	
	/**
	 * True for the same object or when IsIdentical reports 0.
	 */
	@Override public boolean equals(IGT_Symbol2 right)
	{
		if(right == this)
			return true;
		if(IsIdentical(right) == 0)
			return true;
		return false;
	}
	
	/**
	 * Returns 0 when identical and 1 at the first difference; doubles are compared with
	 * GIS_DOUBLE_EQUAL instead of exact ==.
	 */
	@Override public int IsIdentical(IGT_Symbol2 pSymbol)
	{
		// Null and symbols of other types count as different.
		if(pSymbol == null)	return 1;		
		if(pSymbol.GetType() != 9) return 1;
		
		LineFill p_fill = (LineFill)pSymbol;
		if(attributes.differsFrom(p_fill.attributes) != 0)  return 1;
		
		if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(interval, p_fill.interval)) return 1;
		if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offsetX, p_fill.offsetX)) return 1;
		if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offsetY, p_fill.offsetY)) return 1;
		if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(angle, p_fill.angle)) return 1;
		if(flip != p_fill.flip) return 1;

		// Two missing fill lines match and one missing against one present does not; two present
		// lines are compared with their own IsIdentical.
		if(fillLine == null)
		{
			if(p_fill.fillLine != null) return 1;
		}
		else
		{
			if(p_fill.fillLine == null) return 1;
			if(p_fill.fillLine.IsIdentical(fillLine) != 0) return 1;
		}
		return 0;
	}
	
	/**
	 * Reads only an element named LineFill, and each absent attribute leaves the current value;
	 * numeric attributes go through Integer.parseInt or Double.parseDouble, which throw
	 * NumberFormatException on malformed text.
	 */
	@Override public boolean OpenFromXML(Element reader, int iBaseCode)
	{
		if(!reader.getNodeName().equals("LineFill"))
			return false;
		if(reader.hasAttribute("name"))
			attributes.setName(reader.getAttribute("name"));
		if(reader.hasAttribute("code"))
		{
			int i_code = Integer.parseInt(reader.getAttribute("code"));
			// The base code is folded in with one of two multipliers: code 7 with base 50 gives 7
			// + 50*1000000 = 50000007, and with base 3 gives 7 + 3*100000000 = 300000007.
			if(iBaseCode > 42)
				i_code += iBaseCode * 1000000;
			else
				i_code += iBaseCode * 100000000;
			attributes.setCode(i_code);
		}
		if(reader.hasAttribute("angle"))
			angle = Double.parseDouble(reader.getAttribute("angle"));
		if(reader.hasAttribute("interval"))
			interval = Double.parseDouble(reader.getAttribute("interval"));
		if(reader.hasAttribute("flipflag"))
		{ 
			// Only 1 sets flip; any other integer clears it.
			int i_flip = Integer.parseInt(reader.getAttribute("flipflag"));
			flip = (i_flip == 1)?true:false;
		}
		
		if(reader.hasAttribute("offsetx"))
			offsetX = Double.parseDouble(reader.getAttribute("offsetx"));
		if(reader.hasAttribute("offsety"))
			offsetY = Double.parseDouble(reader.getAttribute("offsety"));
		if(reader.hasAttribute("borderdirection"))
		{
			// 0 clears the clockwise flag; any other integer sets it.
			int i_clockwise = Integer.parseInt(reader.getAttribute("borderdirection"));
			if(i_clockwise == 0)
				attributes.setClockwise(false);
			else
				attributes.setClockwise(true);				
		}

		// Child elements other than BorderLine and FillLine are skipped.
		if(reader.hasChildNodes())
		{
			NodeList groupList = reader.getChildNodes();
			for(int i = 0; i< groupList.getLength(); i++)
			{
				Node node = groupList.item(i);   
				// 处理每个结点
				if(node.getNodeType() == Node.ELEMENT_NODE)
				{
					if(node.getNodeName().equals("BorderLine"))
					{
						if(node.hasChildNodes())
						{
                            NodeList blList = node.getChildNodes();
                            for(int i1=0; i1 < blList.getLength(); i1++)
                            {
                                Node blnode = blList.item(i1);
                                // 处理每个结点
                                if(blnode.getNodeType() == Node.ELEMENT_NODE)
                                {
									IGT_Symbol2 p_symbol = null;
									int i_symboltype = 0;
									IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
									// Element names map to the factory's symbol type numbers, and
									// an unrecognised name makes the whole read return false at
									// once with the fields read so far kept; several elements
									// under one parent each replace the last, so the final one
									// wins.
									if(blnode.getNodeName().equals("SimpleLine"))
										i_symboltype = 5;
									else if(blnode.getNodeName().equals("CartographicLine"))
										i_symboltype = 13;
									else if(blnode.getNodeName().equals("RigidLine"))	
										i_symboltype = 14;	
									else if(blnode.getNodeName().equals("MarkerLine"))
										i_symboltype = 16;
									else if(blnode.getNodeName().equals("CompoundLine"))
										i_symboltype = 15;
									else
										return false;	
									p_symbol = p_factory.CreateSymbolFromXML((Element)blnode, i_symboltype, 0);
									if(p_symbol == null) return false;
									// The border line is stored as built, while the fill line
									// below goes through SetFillLineSymbol, which clones it and
									// clears its code and name.
									attributes.setBorderLine(p_symbol.GetLineSymbol());
                                }  
                            }							
						}	
					}
					else if(node.getNodeName().equals("FillLine"))
					{
						if(node.hasChildNodes())
						{
							NodeList flList = node.getChildNodes();
							for(int i1=0; i1 < flList.getLength(); i1++)
							{
								Node flnode = flList.item(i1);    
								// 处理每个结点
								if(flnode.getNodeType() == Node.ELEMENT_NODE)
								{
									IGT_Symbol2 p_symbol = null;
									int i_symboltype = 0;
									IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
									if(flnode.getNodeName().equals("SimpleLine"))
										i_symboltype = 5;
									else if(flnode.getNodeName().equals("CartographicLine"))
										i_symboltype = 13;
									else if(flnode.getNodeName().equals("RigidLine"))
										i_symboltype = 14;
									else if(flnode.getNodeName().equals("MarkerLine"))
										i_symboltype = 16;
									else if(flnode.getNodeName().equals("CompoundLine"))
										i_symboltype = 15;
									else
										return false;
									
									p_symbol = p_factory.CreateSymbolFromXML((Element)flnode, i_symboltype, 0);
									if(p_symbol == null) return false;
									SetFillLineSymbol(p_symbol.GetLineSymbol());
								}  
							}						
						}
						
					}
				}				
			}
		}
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override public double GetInterval() 
	{
		return interval; 
	}
	
	@Override public boolean SetInterval(double dInterval)
	{
		// Negative spacing is refused and the old value kept; zero is accepted.
		if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dInterval, 0)) return false;
		interval = dInterval;
		return true;
	}
	
	@Override public double GetAngle()
	{
		return angle; 
	}
	
	@Override public boolean SetAngle(double dAngle)
	{
		// (int) truncates toward zero, so this strips whole turns but keeps the sign: 725 gives
		// 725 - 2*360 = 5, and -400 gives -400 - (-1)*360 = -40.
		angle = dAngle - ((int)(dAngle/360))*360;
		// A negative remainder moves up one turn: -40 becomes 320 and -30 becomes 330.
		if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(angle, 0)){
			angle = 360 + angle;
		}	
		return true;
	}
	
	/**
	 * Returns the held instance, not a copy, so changes made through it alter this symbol.
	 */
	@Override public IGT_LineSymbol GetFillLineSymbolPtr() 
	{
		return fillLine; 
	}
	
	@Override public void SetFillLineSymbol(IGT_LineSymbol pLineSymbol)
	{
		// The current fill line is dropped first, so null, or a symbol whose GetLineSymbol is
		// null, leaves the symbol with no fill line.
		fillLine = null;
		if(pLineSymbol == null) return;
		if(pLineSymbol.GetLineSymbol() == null) return;

		// Stores a clone with code 0 and an empty name, so the caller's object is not held and its
		// identity fields are not carried into the fill.
		fillLine = (IGT_LineSymbol)pLineSymbol.Clone();
		fillLine.SetCode(0);
		fillLine.SetName("");
	}
	
	@Override public double GetOffsetX() 
	{
		return offsetX; 
	}
	
	@Override public void SetOffsetX(double dOffsetX)
	{
		// Offsets accept any value, unlike interval, which is checked, and angle, which is
		// wrapped.
		offsetX = dOffsetX;
	}
	
	@Override public double GetOffsetY() 
	{
		return offsetY; 
	}
	
	@Override public void SetOffsetY(double dOffsetY)
	{
		offsetY = dOffsetY;
	}

	@Override public void SetFlip(boolean bFlip)
	{
		flip = bFlip;
	}

	@Override public boolean GetFlip()
	{
		return flip;
	}
	

}
