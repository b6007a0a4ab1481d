/*
 * Implements a gradient fill symbol that holds a gradient style, an angle, start and end colors
 * and opacities, and a centre offset, and passes its code, name and border line to an embedded
 * Outline. Save writes a binary record: a type tag, a length-prefixed Outline block, then the
 * gradient fields; both Open overloads read that same layout back. The Outline block is built in a
 * separate buffer first, because its length has to be written ahead of its bytes. Clone and the
 * copy constructor deep-copy the Outline, so the border line is cloned rather than shared. Of the
 * symbol-kind queries, only the fill and gradient-fill ones return this object.
 */
package app.symbol;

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

public
class GradientFill implements IGT_GradientFillSymbol
{
	/**
	 * Holds the code, name, border line and border direction; the identity accessors below read
	 * and write this object, and it is serialized as a nested block inside Save.
	 */
	private Outline   outline;
	private int       gradientStyle;
	private double    angle;
	private int       startColor;
	private int       endColor;
	private int       startOpacity;
	private int       endOpacity;
	private double    offsetX;
	private double    offsetY;
	
	/**
	 * Defaults are style 0, angle and offsets 0, both opacities 0, start color 0 and end color
	 * 0xffffff, plus a fresh Outline whose code starts at -1.
	 */
	public GradientFill(){
		gradientStyle = 0;
		angle         = 0.0;
		startOpacity  = 0;
		endOpacity    = 0;
		startColor    = 0;
	    endColor      = 0xffffff;
	    offsetY       = 0.0;
	    offsetX 	  = 0.0;
	    outline       = new Outline();
	}
	
	/**
	 * Copies each scalar and copies the outline through copyFrom, which clones the border line, so
	 * replacing the copy's border does not touch src.
	 */
	public GradientFill( GradientFill src)
	{
		gradientStyle    = src.gradientStyle;
		angle            = src.angle;
		endColor         = src.endColor;
		startColor       = src.startColor;
		startOpacity     = src.startOpacity;
		endOpacity       = src.endOpacity;
		outline          = new Outline().copyFrom(src.outline);
		offsetX          = src.offsetX;
		offsetY          = src.offsetY;
	}
	
	@Override
	public IGT_LineSymbol GetBorderLinePtr()
	{
		return outline.getBorderLine();
	}
	
	
	@Override
	public void SetBorderLine(IGT_LineSymbol pLineSymbol)
	{
		outline.setBorderLine(pLineSymbol);
	}
	
	
	@Override
	public void SetBorderDirection(boolean bClockWise)
	{
		outline.setClockwise(bClockWise);
	}
	
	
	@Override
	public boolean GetBorderDirection()
	{
		return outline.isClockwise();
	}
	
	
	@Override
	public void Release()
	{
	}
	
	
	/**
	 * Delegates to the copy constructor, so the result has its own Outline and its own border line
	 * clone.
	 */
	@Override
	public IGT_Symbol2 Clone()
	{
		IGT_Symbol2 p_symbol = new GradientFill(this);
		
		return p_symbol;
	}
	
	
	/**
	 * Reads the layout Save writes, skipping the 4-position type tag without checking it. The
	 * outline block length is read next, and those positions are copied into their own buffer for
	 * Outline.readFrom; the gradient fields follow directly after that block. A failed outline
	 * read returns false before any gradient field is assigned.
	 */
	@Override
	public boolean Open(GT_DataBuffer pDataBuffer)
	{
	    if (pDataBuffer == null)
	    {
	        return false;
	    }
	    
	    char p_buffer[] = pDataBuffer.GetBufferPtr ();
	    int offset = 0;
	    offset += 4;
	    // Length of the nested outline block; the gradient fields start at position 8 plus this
	    // length.
	    int i_size_agent = GT_Util.ReadValueInt (p_buffer, offset);
	    offset += 4;
	    GT_DataBuffer p_databuffer_agent =
	        GT_DataBuffer.CreateDataBufferObject (i_size_agent);
	    System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
	    offset += i_size_agent;
	    if (!outline.readFrom(p_databuffer_agent))
	    {
	        return false;
	    }
	    
	    // Five ints, then three doubles, in exactly the order Save writes them; reordering one
	    // side without the other shifts every later field.
	    gradientStyle = GT_Util.ReadValueInt(p_buffer, offset);
	    offset += 4;
	    startColor = GT_Util.ReadValueInt(p_buffer, offset);
	    offset += 4;
	    endColor = GT_Util.ReadValueInt(p_buffer, offset);
	    offset += 4;
	    startOpacity = GT_Util.ReadValueInt(p_buffer, offset);
	    offset += 4;
	    endOpacity = GT_Util.ReadValueInt(p_buffer, offset);
	    offset += 4;
	    angle = GT_Util.ReadValueDouble(p_buffer, offset);
	    offset += 8;
	    offsetX = GT_Util.ReadValueDouble(p_buffer, offset);
	    offset += 8;
	    offsetY = GT_Util.ReadValueDouble(p_buffer, offset);
	    offset += 8;
	    
	    return true;
	}
	
	/**
	 * Same parsing as the GT_DataBuffer overload, but over a raw array; both must stay in step
	 * with Save.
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
	    int i_size_agent = GT_Util.ReadValueInt (szDataBuffer, offset);
	    offset += 4;
	    GT_DataBuffer p_databuffer_agent =
	        GT_DataBuffer.CreateDataBufferObject (i_size_agent);
	    System.arraycopy(szDataBuffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
	    offset += i_size_agent;
	    if (!outline.readFrom(p_databuffer_agent))
	    {
	        return false;
	    }
	    
	    gradientStyle = GT_Util.ReadValueInt(szDataBuffer, offset);
	    offset += 4;
	    startColor = GT_Util.ReadValueInt(szDataBuffer, offset);
	    offset += 4;
	    endColor = GT_Util.ReadValueInt(szDataBuffer, offset);
	    offset += 4;
	    startOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
	    offset += 4;
	    endOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
	    offset += 4;
	    angle = GT_Util.ReadValueDouble(szDataBuffer, offset);
	    offset += 8;
	    offsetX = GT_Util.ReadValueDouble(szDataBuffer, offset);
	    offset += 8;
	    offsetY = GT_Util.ReadValueDouble(szDataBuffer, offset);
	    offset += 8;
	    
	    return true;
	}
	
	
	
	/**
	 * Computes the total size first, sizes the target once, then writes the fields in order.
	 * Example: a 30-position outline block gives 4 + 4 + 30 + 5×4 + 3×8 = 82.
	 */
	@Override
	public boolean Save(GT_DataBuffer pDataBuffer)
	{
	    if (pDataBuffer == null)
	    {
	        return false;
	    }
	    
	    int i_size_total = 0;
	    i_size_total += 4;

	    // The outline is written to a scratch buffer, because its length is needed both for the
	    // total size and for the length prefix written before its bytes.
	    GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(0);
	    if (!outline.writeTo(p_databuffer_agent))
	    {
	        return false;
	    }
	    int i_size_agent = p_databuffer_agent.GetSize();
	    i_size_total += 4;
	    i_size_total += i_size_agent;
	    i_size_total += 4; //gradientStyle
	    i_size_total += 4; //startColor
	    i_size_total += 4; //endColor
	    i_size_total += 4; //startOpacity
	    i_size_total += 4; //endOpacity
	    i_size_total += 8; //angle
	    i_size_total += 8; //offsetX
	    i_size_total += 8; //offsetY

	    pDataBuffer.SetSize(i_size_total);
	    char p_buffer[] = pDataBuffer.GetBufferPtr ();
	    int offset = 0;
	    // Tag 10 is the same value GetType returns, so a reader can tell the record's kind from
	    // its first field.
	    int i_type = 10;
	    GT_Util.WriteValueInt (p_buffer, offset, i_type);
	    offset += 4;
	    GT_Util.WriteValueInt (p_buffer, offset, i_size_agent);
	    offset += 4;
	    System.arraycopy(p_databuffer_agent.GetBufferPtr(), 0, p_buffer, offset, i_size_agent);
	    offset += i_size_agent;
	    
	    GT_Util.WriteValueInt(p_buffer, offset, gradientStyle);
	    offset += 4;
	    GT_Util.WriteValueInt(p_buffer, offset, startColor);
	    offset += 4;
	    GT_Util.WriteValueInt(p_buffer, offset, endColor);
	    offset += 4;
	    GT_Util.WriteValueInt(p_buffer, offset, startOpacity);
	    offset += 4;
	    GT_Util.WriteValueInt(p_buffer, offset, endOpacity);
	    offset += 4;
	    GT_Util.WriteValueDouble(p_buffer, offset, angle);
	    offset += 8;
	    GT_Util.WriteValueDouble(p_buffer, offset, offsetX);
	    offset += 8;
	    GT_Util.WriteValueDouble(p_buffer, offset, offsetY);
	    offset += 8;
	    
	    // Checks that the size tally and the positions actually written agree; a field added to
	    // one list but not the other makes Save return false.
	    if (offset != i_size_total)
	    {
	        return false;
	    }
	    
	    return true;
	}
	
	@Override
	public int GetType()
	{
		return 10;
	}
	
	
	/**
	 * Code and name live on the outline, so they are saved and restored inside the nested outline
	 * block.
	 */
	@Override
	public int GetCode()
	{
		return outline.getCode();
	}
	
	
	@Override
	public void SetCode(int iCode)
	{
		outline.setCode(iCode);
	}
	
	
	@Override
	public String GetName()
	{
		return outline.getName();
	}
	
	
	/**
	 * Rejects null and names longer than 100 characters and keeps the current name;
	 * Outline.setName itself does no checking.
	 */
	@Override
	public boolean SetName (String szName)
	{
	    if (szName == null)
	    {
	        return false;
	    }
	    if (szName.length () > 100)
	    {
	        return false;
	    }
	    outline.setName(szName);
	    
	    return true;
	}
	
	
	/**
	 * Each kind query returns null except GetFillSymbol and GetGradientFillSymbol, which return
	 * this, so callers learn the symbol's kind by testing for null.
	 */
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
		return null;
	}
	
	
	@Override
	public IGT_SimpleLineSymbol GetSimpleLineSymbol()
	{
		return null;
	}
	
	
	@Override
	public IGT_FillSymbol GetFillSymbol()
	{
		return (IGT_FillSymbol) this;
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
	
	
	/**
	 * The single-color view of this symbol reports the gradient's start color.
	 */
	@Override
	public int GetColor()
	{
		return startColor;
	}
	
	
	@Override
	public void SetColor(int iColor)
	{
	}
	
	
	@Override
	public int GetOpacity()
	{
		return startOpacity;
	}
	
	
	/**
	 * Uses the same 0..100 rule as SetStartOpacity and changes only the start opacity;
	 * out-of-range values return false and leave it unchanged.
	 */
	@Override
	public boolean SetOpacity(int iOpacity)
	{
		if (iOpacity < 0 || iOpacity > 100)
		{
			return false;
		}
		startOpacity = iOpacity;
		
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
		return (IGT_GradientFillSymbol) this;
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
		return false;
	}
	
	
	@Override
	public int IsIdentical(IGT_Symbol2 pSymbol)
	{
		return 1;
	}
	
	
	@Override
	public boolean OpenFromXML(Element reader, int iBaseCode)
	{
		return false;
	}

	/**
	 *渐变风格
	 */
	@Override
	public int GetGradientStyle()
	{
		return gradientStyle;
	}

	/**
	 *设置渐变风格，只接受0或1
	 */
	@Override
	public void SetGradientStyle(int iGradientStyle)
	{
		// Only 0 and 1 are accepted; any other value is ignored without a signal, and the previous
		// style stays.
		if (iGradientStyle < 0 || iGradientStyle > 1)
		{
			return;
		}
		gradientStyle = iGradientStyle;
	}

	/**
	 *渐变角度
	 */
	@Override
	public double GetAngle()
	{
		return angle;
	}

	/**
	 *设置渐变角度
	 */
	@Override
	public void SetAngle(double dAngle)
	{
		angle = dAngle;
	}

	/**
	 *渐变的起始颜色
	 */
	@Override
	public int GetStartColor()
	{
		return startColor;
	}

	/**
	 *渐变的终止颜色
	 */
	@Override
	public int GetEndColor()
	{
		return endColor;
	}

	/**
	 *指定渐变的起始点颜色
	 */
	@Override
	public void SetStartColor(int iColor)
	{
		startColor = iColor;
	}

	/**
	 *指定渐变的终止点颜色
	 */
	@Override
	public void SetEndColor(int iColor)
	{
		endColor = iColor;
	}

	/**
	 *设置渐变的初始透明度
	 */
	@Override
	public boolean SetStartOpacity(int iOpacity)
	{
		// Values outside 0..100 return false and keep the previous value; Open does not apply this
		// range check.
		if (iOpacity < 0 || iOpacity > 100)
		{
			return false;
		}
		startOpacity = iOpacity;

		return true;
	}

	/**
	 *渐变的初始透明度
	 */
	@Override
	public int GetStartOpacity()
	{
		return startOpacity;
	}

	/**
	 *设置渐变的终止透明度
	 */
	@Override
	public boolean SetEndOpacity(int iOpacity)
	{
		// Same 0..100 rule as the start opacity, applied to the end value.
		if (iOpacity < 0 || iOpacity > 100)
		{
			return false;
		}
		endOpacity = iOpacity;

		return true;
	}

	/**
	 *渐变的终止透明度
	 */
	@Override
	public int GetEndOpacity()
	{
		return endOpacity;
	}

	/**
	 *设置渐变中心点X偏移量
	 */
	@Override
	public void SetOffsetX(double dOffsetX)
	{
		offsetX = dOffsetX;
	}

	/**
	 *渐变中心点X偏移量
	 */
	@Override
	public double GetOffsetX()
	{
		return offsetX;
	}

	/**
	 *设置渐变中心点Y偏移量
	 */
	@Override
	public void SetOffsetY(double dOffsetY)
	{
		offsetY = dOffsetY;
	}

	/**
	 *渐变中心点Y偏移量
	 */
	@Override
	public double GetOffsetY()
	{
		return offsetY;
	}
}

//End of class
