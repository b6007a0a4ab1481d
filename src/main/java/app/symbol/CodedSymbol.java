/*
 * Represents a symbol of type 0 that has no drawing data and keeps only an integer code and a
 * name. Open reads and Save writes one flat char buffer laid out as type, code, name length, then
 * the name chars ending in '\0', with each int taking four slots. Every typed accessor returns
 * null and the colour and opacity calls store nothing, so callers get an IGT_Symbol2 that draws
 * nothing. Clone, the copy constructor and copyfrom carry over just the code and the name.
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

/** @brief ●空渲染配置符号
* <p>											\n
* 说明：符号类型为0，只保存符号编码和名称。					\n
*/			

public class CodedSymbol implements IGT_Symbol2 
{
	private int      code;			/**< ●符号编码				*/
	private String name ="";		/**< ●符号名称				*/
	
	/**	@brief ●
	*			析构函数。空渲染配置
	*/												
	public void Release()
	{
	}
	/**	@brief ●
	*			构造函数。
	*/
	public CodedSymbol()
	{
	}
	/**	@brief ● 空渲染
	*			拷贝构造函数。
	*/
	public CodedSymbol(CodedSymbol right)
	{
		// Strings are immutable, so sharing the name reference is enough for an independent copy.
		code = right.code;
		name = right.name;
	}
	
	  //功能函数									                             
	/**	@brief ● 
	*			复制本符号。
	*/
	public IGT_Symbol2 Clone()
	{
    CodedSymbol p_symbol = new CodedSymbol(this);
		return p_symbol;
	}

/**	@brief ● 空渲染配置
*			从Data中读取符号信息。
*/
	public boolean Open(GT_DataBuffer pDataBuffer)
	{
		// A null or empty buffer returns false before any field changes; otherwise parsing starts
		// at slot 0.
		if (pDataBuffer == null|| pDataBuffer.GetSize()<=0)return false;
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset=0;

		// The type slot is passed over without being checked against 0.
		offset+=4;					//i_type
	  code = GT_Util.ReadValueInt(p_buffer,offset); offset+=4;
		int i_size_name = GT_Util.ReadValueInt(p_buffer,offset); offset+=4;
		// The name length comes from the data, so it is checked against the buffer before the
		// String is built; a negative or too large length returns false after code has already
		// been overwritten.
		if(!fits(p_buffer,offset,i_size_name))return false;
		name = new String(p_buffer,offset,i_size_name).trim();
		return true;
	}

	/**
	 * Tests that size slots starting at offset lie inside buffer without computing offset + size,
	 * which could overflow. With a 20-slot buffer and offset 12, size 8 passes and size 9 fails.
	 */
	private static boolean fits(char[] buffer, int offset, int size)
	{
		return size >= 0 && offset >= 0 && offset <= buffer.length && size <= buffer.length - offset;
	}

	/**	@brief ●空渲染配置
	*			从Data中读取符号信息。
	*/
	public boolean Open(char[] szDataBuffer) 
	{
		if(szDataBuffer==null)return false;

		int offset=0;

		offset+=4;					//i_type
	  code = GT_Util.ReadValueInt(szDataBuffer,offset); offset+=4;
		int i_size_name = GT_Util.ReadValueInt(szDataBuffer,offset); offset+=4;
		if(!fits(szDataBuffer,offset,i_size_name))return false;
		// As in the GT_DataBuffer overload, trim() drops the '\0' that Save writes after the name,
		// along with any leading or trailing spaces.
		name = new String(szDataBuffer,offset,i_size_name).trim();
		return true;
	}
	/**	@brief ●空渲染配置
	*			将本符号数据保存到Data中。
	*/
	public boolean Save(GT_DataBuffer pDataBuffer) 
	{
		if(pDataBuffer == null)return false;
		int i_size_total = 0;

		i_size_total+=4;		//i_type
		i_size_total+=4;		//code
		// The stored name length includes one slot for the '\0' terminator; a name "road" gives 5,
		// for a total of 4 + 4 + 4 + 5 = 17 slots.
		int i_size_name = name.length()+1;
		i_size_total+=i_size_name+4;

		// The array is fetched only after SetSize has sized the buffer to i_size_total.
		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset=0;

		// Type 0 matches GetType and is the slot that Open skips over.
		int i_type = 0;				//空渲染
		GT_Util.WriteValueInt(p_buffer,offset,i_type); offset+=4;
		GT_Util.WriteValueInt(p_buffer,offset,code);		offset+=4;
		GT_Util.WriteValueInt(p_buffer,offset,i_size_name);		offset+=4;
		name.getChars(0,name.length(),p_buffer,offset);
		// The terminator goes in the last slot of the name field, which the stored length already
		// counts.
		p_buffer[offset+i_size_name-1] = '\0';
		offset+=i_size_name;

		// Cross-checks that the slots written add up to the size computed above.
		if(offset!=i_size_total)return false;

		return true;
	}
	public int GetType()
	{
		return 0;
	}

	// 获取/设置符号码和名称					                             
	public int GetCode()
	{
		return code;
	}
	public void SetCode(int iCode)	
	{
		code = iCode;
	}
	
 
	public String GetName()
	{
		return name;
	}
	public boolean SetName(String szName)
	{
	  name = szName;
    return true;
	}
	// 从自身获取具体符号指针                                                                    
	public IGT_MarkerSymbol GetMarkerSymbol()						
	{
		// Like every typed accessor in this class, this returns null, since a type-0 symbol has no
		// marker, line, fill or text part.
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
		return null;
	}
	public IGT_Symbol2Text GetTextSymbol()							
	{ 
		return null;
	}
	public IGT_Symbol2TextEx GetTextExSymbol()						
	{
		return null;
	}
	/**
	 * Colour and opacity are not stored: both getters read 0, SetColor changes nothing and
	 * SetOpacity reports failure.
	 */
	public int GetColor()		
	{
		return 0;
	}
	public void SetColor(int iColor)	
	{						                             
	}
	public int GetOpacity()		
	{
		return 0;
	}
	public boolean SetOpacity(int iOpacity)	
	{
		return false;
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
					                              
	public boolean OpenFromString(byte[] pString)				
	{
		return false;
	}	
	public boolean SaveToString(byte[] pString)					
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

	/**
	 * Copies only from another type-0 symbol; a different type, or this same object, leaves both
	 * fields unchanged.
	 */
	public void copyfrom(IGT_Symbol2 right)
	{
		if(right == this)return;
		if(right.GetType() != this.GetType())return;

		code = right.GetCode();
		name = right.GetName();
	}
	
	public boolean equals(IGT_Symbol2 right)
	{
		if(right == this)return true;
		// True for the same object, or whenever IsIdentical reports 0.
		if(IsIdentical(right)== 0)return true;
		return false;
	}

	// 返回0表示相同，1表示不同
	public int IsIdentical(IGT_Symbol2 pSymbol)               
	{
		// Any symbol whose type is 0 counts as identical, whatever its code or name; null or any
		// other type gives 1.
		if(pSymbol==null)return 1;
		if(pSymbol.GetType()==0)return 0;

		return 1;
	}

	public boolean OpenFromXML(Element pRPNode, int iBaseCode){
		return false;
	}
};
