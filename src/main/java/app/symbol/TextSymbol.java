/*
 * Holds the style of a text label (name, code, colour, opacity, text, font, border extensions,
 * alignments, line spacing and rotation) and moves it to and from a flat char buffer. Save writes
 * type 17, zero sizes for halo and shadow blocks, the name, font name and text as length-prefixed
 * fields ending in '\0', then six ints and seven doubles. Both Open overloads read that same order
 * and skip any halo or shadow block. The text travels as GBK bytes, one per slot, while name and
 * font name are stored as chars. Setters with a range return false on a value outside it and leave
 * the field unchanged.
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

import java.io.UnsupportedEncodingException;

import org.w3c.dom.Element;

/**
 * The fields are protected, so subclasses can read and write them directly without going through
 * the setters' range checks.
 */
public class TextSymbol implements IGT_Symbol2Text 
{
	protected int code;						/**< ●符号编码				*/
	protected String name ="";				/**< ●符号名称				*/
	protected int color;					/**< 符号颜色				*/
	protected int opacity;					/**< 不透明度				*/
	protected String text ="";				/**< 所绘制的文字			*/
	protected String fontName ="";		/**< 字体名称				*/
	protected double fontSize;				/**< 字体大小值				*/
	protected int fontStyle;				/**< 字体样式	*/
	/**
	 * Always four entries; the copy constructor, both Opens, Save and the border accessors each
	 * loop over exactly indices 0 to 3.
	 */
	protected double borderExtension[] = new double[4];	/**< 文字四个方向的填加边界大小*/
	protected int alignment;				/**< 文字对齐方式*/
	protected int lineAlignment;			/**< 多行文本对齐方式*/
	protected double lineSpace;				/**< 行间距，范围[0, 30]	*/
	protected double rotate;				/**< 字符串旋转角度 */

    /**
     * Sets every field to zero or to an empty string, the same values the field initializers
     * already give.
     */
    public TextSymbol()
	{
	code = 0;
	name = "";
	color = 0;
	opacity = 0;
	text = "";
	fontName = "";
	fontSize = 0;
	fontStyle = 0;
	for(int i=0;i<4;i++)borderExtension[i] = 0;
	alignment = 0;
	lineAlignment = 0;
	lineSpace = 0;
	rotate = 0;
	}

    /**
     * The strings are shared because they are immutable, while borderExtension is copied element
     * by element so the copy does not share the original's array.
     */
    public TextSymbol(TextSymbol right)
	{
	code = right.code;
	name = right.name;
	color = right.color;
	opacity = right.opacity;
	text = right.text;
	fontName = right.fontName;
	fontSize = right.fontSize;
	fontStyle = right.fontStyle;
	for(int i=0;i<4;i++)borderExtension[i] = right.borderExtension[i];
	alignment = right.alignment;
	lineAlignment = right.lineAlignment;
	lineSpace = right.lineSpace;
	rotate = right.rotate;
	}

	public void Release()										
	{

	}

	public IGT_Symbol2 Clone()	
	{
    // Because Clone uses the copy constructor, later changes to either object do not reach the
    // other.
    TextSymbol p_symbol = new TextSymbol(this);
	return p_symbol;
	}
										                             
	/**	@brief 
	*			从Data中读取符号信息。
	*/
	public boolean Open(GT_DataBuffer pDataBuffer)												
	{
	// A null or empty buffer returns false before any field changes.
	if(pDataBuffer==null|| pDataBuffer.GetSize() <=0)return false;

	char[] p_buffer = pDataBuffer.GetBufferPtr();
	// Reading starts at slot 0; the type slot is passed over without checking that it is 17.
	int offset=0;
	//type=17
	offset+=4;

	// A positive halo size means that many slots follow, and they are skipped unread; zero, which
	// Save writes, or a negative size skips nothing.
	int i_size_halo = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	if(i_size_halo > 0)
	{
		//DataBuffer伪边缘数据缓冲区
		if(!fits(p_buffer,offset,i_size_halo))return false;
		offset+=i_size_halo;
	}
	
	// The shadow block is handled the same way as the halo block.
	int i_size_shadow = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	if(i_size_shadow > 0)
	{
		//DataBuffer伪阴影数据缓冲区
		if(!fits(p_buffer,offset,i_size_shadow))return false;
		offset+=i_size_shadow;
	}

	// From here on, a failed bounds check returns false while the fields read so far keep their
	// new values.
	int i_size_name = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	// trim() drops the '\0' terminator that Save writes after the name and the font name.
	if(!fits(p_buffer,offset,i_size_name))return false;
	name = new String(p_buffer,offset,i_size_name).trim();offset+=i_size_name;

	int i_size_fontname = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	if(!fits(p_buffer,offset,i_size_fontname))return false;
	fontName = new String(p_buffer,offset,i_size_fontname).trim();offset+=i_size_fontname;

	int i_size_text = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	if(!fits(p_buffer,offset,i_size_text))return false;
	try 
		{
			// Each char is narrowed to its low byte, which undoes the &0xff widening done in Save.
			byte[] data = new byte[i_size_text];
			for (int k = 0; k < i_size_text; k++) {    
				data[k] = (byte) p_buffer[offset+k];
			}
			// Trailing zero bytes, the terminator among them, are dropped before decoding: a
			// stored "x" arrives as {0x78, 0}, so one byte is decoded.
			int i_size_data = i_size_text;
			while(i_size_data > 0 && data[i_size_data-1] == 0)i_size_data--;
			text = new String(data,0,i_size_data,"GBK");
		} 
		catch (UnsupportedEncodingException e)
		{
			// If GBK is unavailable the text becomes empty, but offset still moves past the field
			// so the rest of the record is read.
			text  = "";
			e.printStackTrace();
		}
	offset+=i_size_text;
	
	// The fixed tail follows: six ints of four slots each and seven doubles of eight slots each,
	// in the order Save writes them.
	code = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	color = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	opacity = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	alignment = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	lineAlignment = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	fontStyle = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
	fontSize = GT_Util.ReadValueDouble(p_buffer,offset);offset+=8;
	for(int i = 0;i<4;i++){
		double d_value = 0.0f;
		d_value = GT_Util.ReadValueDouble(p_buffer,offset);offset+=8;
		borderExtension[i] = d_value;
	}
	lineSpace = GT_Util.ReadValueDouble(p_buffer,offset);offset+=8;
	rotate = GT_Util.ReadValueDouble(p_buffer,offset);offset+=8;
	return true;
	}

	/**	@brief 
	*			从Data中读取符号信息。
	*/
	public boolean Open(char[] szDataBuffer)
	{
		// Uses the same layout, bounds checks and GBK decoding as the GT_DataBuffer overload,
		// working on the array directly.
		if(szDataBuffer==null|| szDataBuffer.length<=0)return false;
		int offset=0;
		//type=17
		offset+=4;

	int i_size_halo = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
	if(i_size_halo > 0)
	{
		//DataBuffer伪边缘数据缓冲区
		if(!fits(szDataBuffer,offset,i_size_halo))return false;
		offset+=i_size_halo;
	}
	
	int i_size_shadow = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
	if(i_size_shadow > 0)
	{
		//DataBuffer伪阴影数据缓冲区
		if(!fits(szDataBuffer,offset,i_size_shadow))return false;
		offset+=i_size_shadow;
	}
		int i_size_name = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		if(!fits(szDataBuffer,offset,i_size_name))return false;
		name = new String(szDataBuffer,offset,i_size_name).trim();offset+=i_size_name;

		int i_size_fontname = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		if(!fits(szDataBuffer,offset,i_size_fontname))return false;
		fontName = new String(szDataBuffer,offset,i_size_fontname).trim();offset+=i_size_fontname;

		int i_size_text = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		if(!fits(szDataBuffer,offset,i_size_text))return false;
		// Here the text chars are decoded as GBK, as the GT_DataBuffer overload does.
		try
		{
			byte[] data = new byte[i_size_text];
			for (int k = 0; k < i_size_text; k++) {
				data[k] = (byte) szDataBuffer[offset+k];
			}
			int i_size_data = i_size_text;
			while(i_size_data > 0 && data[i_size_data-1] == 0)i_size_data--;
			text = new String(data,0,i_size_data,"GBK");
		}
		catch (UnsupportedEncodingException e)
		{
			text = "";
			e.printStackTrace();
		}
		offset+=i_size_text;
		code = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		color = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		opacity = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		alignment = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		lineAlignment = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		fontStyle = GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		fontSize = GT_Util.ReadValueDouble(szDataBuffer,offset);offset+=8;
		for(int i = 0;i<4;i++){
			double d_value = 0.0f;
			d_value = GT_Util.ReadValueDouble(szDataBuffer,offset);offset+=8;
			borderExtension[i] = d_value;
		}
		lineSpace = GT_Util.ReadValueDouble(szDataBuffer,offset);offset+=8;
		rotate = GT_Util.ReadValueDouble(szDataBuffer,offset);offset+=8;
		return true;
	}

	/**
	 * Checks that size slots from offset lie within buffer without adding offset and size, so
	 * large values cannot overflow; a negative size or offset fails.
	 */
	private static boolean fits(char[] buffer, int offset, int size)
	{
		return size >= 0 && offset >= 0 && offset <= buffer.length && size <= buffer.length - offset;
	}
	
	
	/**	@brief 
	*			将本符号数据保存到Data中。
	*/
	public boolean Save(GT_DataBuffer pDataBuffer)
	{
	// A null buffer returns false; otherwise the buffer is resized and fully rewritten.
	if(pDataBuffer == null)return false;
	int i_size_total = 0;

	//1*i_type(4)+6*int(4*6)+7*double(8*7)
	i_size_total+=84;
	// halo size and shadow size (4+4), both 0: no block follows
	i_size_total+=8;
	// 84 + 8 = 4 + 2*4 + 6*4 + 7*8. Each string then adds a 4-slot length plus its chars and '\0'.
	// Name "ab", an empty font name and text "x" give 92 + 12 + 3 + 1 + 2 = 110.
	int i_size_fontname = fontName.length()+1;
	// The sizes are summed in a different order from the one used to write the fields, which does
	// not change the total.
	i_size_total+=4;
	i_size_total+=i_size_fontname;
	int i_size_name = name.length()+1;
	i_size_total+=4;
	i_size_total+=i_size_name;
	// The text is stored as GBK bytes, one per slot, as Open decodes it.
	byte[] p_text;
	try {
		// GBK matches the decoding in Open; the size must come from these bytes rather than from
		// text.length(), because one character can take two bytes.
		p_text = text.getBytes("GBK");
	} catch (UnsupportedEncodingException e) {
		// This falls back to the platform default charset, whose bytes Open will still decode as
		// GBK.
		p_text = text.getBytes();
	}
	// One extra slot holds the terminator, so a text of one two-byte GBK character gives 3.
	int i_size_text = p_text.length+1;
	i_size_total+=4;
	i_size_total+=i_size_text;	

	pDataBuffer.SetSize(i_size_total);
	// The array is fetched only after SetSize has sized the buffer to i_size_total.
	char[] p_buffer = pDataBuffer.GetBufferPtr();
	int offset=0;

	int i_type = 17;
	GT_Util.WriteValueInt(p_buffer,offset,i_type);	offset+=4;
	// Zero halo and shadow sizes tell Open that there is no block to skip.
	GT_Util.WriteValueInt(p_buffer,offset,0);offset+=4;	//halo
	GT_Util.WriteValueInt(p_buffer,offset,0);offset+=4;	//shadow

	GT_Util.WriteValueInt(p_buffer,offset,i_size_name);offset+=4;
	name.getChars(0,name.length(),p_buffer,offset);
	// The terminator sits in the last slot of each string field and is counted in that field's
	// stored length.
	p_buffer[offset+i_size_name-1] = '\0';
	offset+=i_size_name;

	GT_Util.WriteValueInt(p_buffer,offset,i_size_fontname);offset+=4;
	fontName.getChars(0,fontName.length(),p_buffer,offset);
	p_buffer[offset+i_size_fontname-1] = '\0';
	offset+=i_size_fontname;

	GT_Util.WriteValueInt(p_buffer,offset,i_size_text);offset+=4;
	// &0xff keeps bytes 0x80 to 0xFF as chars 128 to 255 instead of sign-extending them.
	for(int k=0;k<p_text.length;k++)p_buffer[offset+k] = (char)(p_text[k]&0xff);
	p_buffer[offset+i_size_text-1] = '\0';
	offset+=i_size_text;

	
	// This tail order must match both Open overloads exactly, or every later field is read from
	// the wrong slots.
	GT_Util.WriteValueInt(p_buffer,offset,code);offset+=4;
	GT_Util.WriteValueInt(p_buffer,offset,color);offset+=4;
	GT_Util.WriteValueInt(p_buffer,offset,opacity);offset+=4;
	GT_Util.WriteValueInt(p_buffer,offset,alignment);offset+=4;
	GT_Util.WriteValueInt(p_buffer,offset,lineAlignment);offset+=4;
	GT_Util.WriteValueInt(p_buffer,offset,fontStyle);offset+=4;
	GT_Util.WriteValueDouble(p_buffer,offset,fontSize);offset+=8;
	for(int i = 0;i<4;i++)
		{
		double d_value = borderExtension[i];
		GT_Util.WriteValueDouble(p_buffer,offset,d_value);offset+=8;
		}
	GT_Util.WriteValueDouble(p_buffer,offset,lineSpace);offset+=8;
	GT_Util.WriteValueDouble(p_buffer,offset,rotate);offset+=8;

	// Fails if the 92-slot fixed part or the string sizes no longer match what was written.
	if(offset!=i_size_total)return false;
	return true;
	}

	/**
	 * 17 is the same value Save writes in the type slot.
	 */
	public int GetType()		
	{
		int type = 17 ;
		return type ;						
	}

	// 获取/设置符号码和名称					                             
	public int GetCode()				
	{	
		return code ;	
	}
	public void SetCode(int iCode)									
	{
		code = iCode;
	}	
	public String GetName()							
	{
		return name ;
	}
	public boolean SetName(String szName)	
	{								                             
		// A null name, or one longer than 100 chars, is rejected and the current name is kept.
		if(szName == null){
			return false;
		}
		if(szName.length()>100){
			return false;
		}
		name = szName;
		return true;
	}

	// 从自身获取具体符号指针                                                                    
	public IGT_MarkerSymbol GetMarkerSymbol()						
	{
		return null;
	}
	public IGT_LibMarkerSymbol GetLibMarkerSymbol()						
	{
		return null;
	}
	public IGT_LineSymbol GetLineSymbol()							
	{
		return null;
	}
	public IGT_SimpleLineSymbol GetSimpleLineSymbol()					
	{
		return null;
	}
	public IGT_FillSymbol GetFillSymbol()							
	{
		return null;
	}
	public IGT_SimpleFillSymbol GetSimpleFillSymbol()					
	{
		return  null;
	}
	public IGT_Symbol2Text GetTextSymbol()							
	{ 
		// This is the only typed accessor that does not return null, since this symbol is itself
		// the text symbol.
		return this ;
	}
	public IGT_Symbol2TextEx GetTextExSymbol()								
	{
		return null ;
	}
	
	// 获取/设置颜色和不透明值					                             
	public int GetColor()							
	{
		return color;
	}
	public void SetColor(int iColor)							
	{
		color = iColor;									                             
	}
	public int GetOpacity()							
	{
		return opacity ;
	}
	public boolean SetOpacity(int iOpacity)													
	{
		// Opacity must lie in [0, 100]; any other value returns false and keeps the old opacity.
		if(iOpacity<0 || iOpacity>100){
			return false;
		}
		opacity = iOpacity;
		return true;
	}				

	// 获取/设置自身类型符号的属性（仅Type == EGT_ST_PictureMarker或EGT_ST_PictureFill时有效）
	public IGT_PictureMarkerSymbol GetPictureMarkerSymbol()							
	{
		return null;
	}
	public IGT_PictureFillSymbol GetPictureFillSymbol()							
	{
		return null;
	}
	public IGT_GradientFillSymbol GetGradientFillSymbol()							
	{
		return null;
	}

	public boolean SaveToString(byte [] pString){								
		return false;
	}
	public boolean OpenFromString(byte [] pString)
	{
		return false;	
	}	
	  	
	public IGT_CartographicLineSymbol GetCartographicLineSymbol()			
	{
		return null;
	}
	public IGT_RigidLineSymbol GetRigidLineSymbol()									
	{
		return null;
	}
	public IGT_MarkerLineSymbol GetMarkerLineSymbol()								
	{
		return null;
	}
	public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol()					
	{
		return null;
	}
	public IGT_CompoundLineSymbol GetCompoundLineSymbol()							
	{
		return null;
	}
	public IGT_MarkerFillSymbol GetMarkerFillSymbol()								
	{
		return null;
	}
	public IGT_LineFillSymbol GetLineFillSymbol()									
	{
		return null;
	}
	public IGT_CompoundFillSymbol GetCompoundFillSymbol()							
	{
		return null;
	}
	public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol()					
	{
		return null;
	}	
	
	
                  
public void copyfrom(IGT_Symbol2 right)
	{
	}
public boolean equals(IGT_Symbol2 right)
	{
		return false;
	}
public int IsIdentical(IGT_Symbol2 pSymbol)
	{
		return 1;
	}

public boolean OpenFromXML(Element pNode, int iBaseCode) {
	return false;
}

public void SetText(String szText)
{
	 // The text is stored as given, with no length limit; Save later encodes it as GBK bytes.
	 text = szText;
}
public String GetText()
{
	return this.text;
}


      /**	@brief 
			*				获取字体名称
			*/	
	public String GetFontName()
	{
		return fontName;
	}
			/**	@brief 
			*				设置字体名称，长度不超过100
			*/	
	public boolean SetFontName( String szFontName )
	{
		if(szFontName == null)return false;
		// A rejected name leaves fontName unchanged.
		if(szFontName.length() > 100)
		{
			return false;
		}
		fontName = szFontName;
		return true;
	}
			/**	@brief 
			*				获取字体大小
			*/	
	public double GetFontSize()
	{
		return fontSize;
	}
			/**	@brief 
			*			设置字体大小。
			*			输入参数：	dSize	字体大小，范围在[0, 100]内。
			*/	
	public boolean SetFontSize( double dSize )
	{
		// A size that these two comparisons place below 0 or above 100 is rejected, and the old
		// size is kept.
		if( GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dSize, 0.0) || 
			GT_GeoArithmetic.GIS_DOUBLE_LARGER(dSize, 100.0) )
		{
			return false;
		}
		fontSize = dSize;
		return true;
	}
			/**	@brief 
			*				获取字体样式
			*/	
	public int GetFontStyle()
	{
		return fontStyle;
	}
			/**	@brief 
			*			设置字体样式。
			*			输入参数：	iStyle	字体样式，范围在[0, 128]内
			*/	
	public boolean SetFontStyle( int iStyle )
	{
		if( iStyle < 0
			|| iStyle > 128)return false;
		fontStyle = iStyle;
		return true;
	}
	/**	@brief 
			*				取文字填加边界。（四个方向）
			*				pExtensions为NULL时返回false，其上需预留四个元素的空间。
			*/	
	public boolean GetBorderExtension( double pExtensions[])
	{
		// Entries after the fourth in the caller's array are left as they are.
		if(pExtensions == null)return false;
		for(int i=0;i<4;i++){
			pExtensions[i] = borderExtension[i];
		}
		return true;
	}
	public boolean SetBorderExtension( double pExtensions[])
	{
		// Only the first four entries of pExtensions are read, so the array needs at least four.
		if(pExtensions == null)return false;
		for(int i=0;i<4;i++){
			borderExtension[i] = pExtensions[i];
		}
		return true;
	}

			/*!	@brief 
			*				获取字体对齐方式
			*/	
	public int GetAlignment()
	{
		return alignment;
	}

			/**	@brief 
			*				设置字体对齐方式
			*				输入参数：	iAlignment	对齐方式，范围在[0, 2]内
			*/	
	public boolean SetAlignment( int iAlignment )
	{
		if( iAlignment<0
			||iAlignment>2)return false;
		alignment = iAlignment;
		return true;
	}



	/**	@brief 
			*				获取多行文本内行对齐方式
			*/	
	public int GetLineAlignment()
	{
		return lineAlignment;
	}

			/**	@brief 
			*				设置多行文本内行对齐方式。
			*				输入参数：	iAlignment	对齐方式，范围在[0, 2]内
			*/	
	public boolean SetLineAlignment( int iAlignment )
	{
		// Uses the same [0, 2] range as SetAlignment; a rejected value keeps the old
		// lineAlignment.
		if( iAlignment<0 ||
			iAlignment> 2)return false;
		lineAlignment = iAlignment;
		return true;
	}
			/**	@brief 
			*				获取行间距
			*/	
	public double GetLineSpace()
	{
		return lineSpace;
	}
	/**	@brief 
			*				设置行间距
			*				输入参数：	dLineSpace	行间距，范围在[0, 30]内
			*/	
	public boolean SetLineSpace( double dLineSpace )
	{
		if( 
			GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dLineSpace, 0.0) || 
			GT_GeoArithmetic.GIS_DOUBLE_LARGER(dLineSpace, 30.0) )
		{
			return false;
		}
		lineSpace = dLineSpace;
		return true;
	}
			/**	@brief 
			*				设置字符串旋转角度，结果规范到[0, 360]内
			*/	
public void SetRotate(double dRotate)                          
{
	// Whole turns of 360 are removed until the value lies in range: 725 becomes 365 and then 5,
	// -30 becomes 330, and exactly 360 stays 360.
	rotate = dRotate;

	while( GT_GeoArithmetic.GIS_DOUBLE_LARGER(rotate, 360)) rotate -= 360;
	while( GT_GeoArithmetic.GIS_DOUBLE_SMALLER(rotate, 0)) rotate += 360;
}
public double GetRotate()							
{
		return rotate; 
}

}
