/*
 * Implements the simple fill symbol, type 7: an Outline that carries the border line, its winding
 * direction and the symbol's code and name, plus front and back colors, their opacities and a fill
 * pattern. Save writes the type, a TagCodec tag, the length-prefixed outline block and five ints;
 * Open reads the tag and, when none is found, hands the whole buffer to the untagged readers.
 * OpenFromXML fills the same fields from a SimpleFill element and builds the border through the
 * symbol factory. GetFillSymbol and GetSimpleFillSymbol return this, and every other typed getter
 * returns null.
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
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SimpleFill implements IGT_SimpleFillSymbol{
	/**
	 * Also stores the symbol's code and name, which GetCode, SetCode, GetName and SetName delegate
	 * to instead of keeping fields here.
	 */
	protected Outline	border = new Outline();//边界线
	protected int			frontColor;	//填充前景色
	protected int			backColor;	//填充背景色
	protected int			frontOpacity;//填充前景色透明度
	protected int 		backOpacity;//填充背景色透明度
	protected int 		fillPattern;//填充样式
	
	public SimpleFill(){
		frontColor = 0;	
		backColor = 0;
		backOpacity = 0;
		frontOpacity = 0;
		fillPattern = 0;
	}
	
	/**
	 * The outline is copied through copyFrom into this instance's own Outline object, so the two
	 * symbols never share the same Outline reference.
	 */
	public SimpleFill(SimpleFill src){
		this.border.copyFrom(src.border);
		this.frontColor	= src.frontColor;
		this.backColor		= src.backColor;
		this.frontOpacity		= src.frontOpacity; 
		this.backOpacity= src.backOpacity;
		this.fillPattern	= src.fillPattern;
	}
	
	/** 获取边框线符号指针
	@returns 获取成功,返回边框线符号指针;获取失败,返回null
	 */
	public IGT_LineSymbol GetBorderLinePtr(){
		return border.getBorderLine();
	}
	/** 设置边框线符号
	@param pLineSymbol [IN] 新的边框线符号
	 */
	public void SetBorderLine(IGT_LineSymbol pLineSymbol){
		this.border.setBorderLine(pLineSymbol);
	}
	/** 设置填充数据点顺序方向
	@param bClockWise 顺时针方向;true 顺时针;false 逆时针
	 */
	public void SetBorderDirection(boolean bClockWise){
		this.border.setClockwise(bClockWise);
	}
	/** 获取填充数据点顺序方向
	@returns 顺时针;逆时针
	 */
	public boolean GetBorderDirection(){
		return this.border.isClockwise();
	}
	
	/** 释放该符号
	 */
	public void Release(){
	}
	/** 复制该符号
	@returns 获取的法号拷贝,返回符号指针;获取失败,返回null
	 */
	public IGT_Symbol2 Clone(){
		// The clone is built by the copy constructor, so it gets its own Outline object and its
		// own copies of the five int fields.
		IGT_Symbol2 p_symbol = new SimpleFill(this);
		return p_symbol;
	}
	
	/**
	 * Reads the untagged layout: type int, outline size, outline block, then frontColor,
	 * backColor, frontOpacity, backOpacity and fillPattern. Open(GT_DataBuffer) falls back to it
	 * when no tag follows the type.
	 */
	private boolean readFromDataBuffer(GT_DataBuffer pDataBuffer) {
		if(pDataBuffer == null)
			return false;

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		//跳过符号类型
		offset += 4;

		{
			int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
			offset += 4;

			// Keeps the outline block inside the buffer, so the array copy below cannot run past
			// its end; a negative size is rejected as well.
			if(i_size_agent < 0 || i_size_agent > p_buffer.length - offset)
				return false;

			// The block is copied into a buffer of exactly its size, so the outline reader gets
			// only its own data starting at position 0.
			GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
			System.arraycopy(p_buffer, offset, p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
			offset += i_size_agent;

			if(!this.border.readFrom(p_databuffer_agent))
				return false;
		}
		this.frontColor = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.backColor = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.frontOpacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.backOpacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.fillPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		return true;
	}

	/**
	 * Reads the same untagged layout as readFromDataBuffer, but straight from a char array;
	 * Open(char[]) uses it as its fallback.
	 */
	private boolean readFromChars(char[] szDataBuffer) {
		if(szDataBuffer == null)
			return false;

		int offset = 0;

		//跳过符号类型
		offset += 4;

		{
			int i_size_agent = GT_Util.ReadValueInt(szDataBuffer, offset);
			offset += 4;

			if(i_size_agent < 0 || i_size_agent > szDataBuffer.length - offset)
				return false;

			GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
			System.arraycopy(szDataBuffer, offset,  p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
			offset += i_size_agent;

			if(!this.border.readFrom(p_databuffer_agent))
				return false;
		}
		this.frontColor = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.backColor = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.frontOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.backOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.fillPattern = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		return true;
	}

	/** 根据指定数据缓冲区打开数据
	@param pDataBuffer [IN] 数据缓冲区
	@returns 成功打开数据，返回true;否则，返回false
	 */
	public boolean Open(GT_DataBuffer pDataBuffer){
		if(pDataBuffer == null)
			return false;

		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		//跳过符号类型
		offset += 4;

		{//读取带标记的数据
			int[] offsetRef = new int[1];
			offsetRef[0] = offset;
			// On success readTag moves offsetRef past the tag. On failure the whole buffer is
			// reread from the start in the untagged layout, so data that has no tag after the type
			// still opens.
			if(!TagCodec.readTag(p_buffer, offsetRef))
				return this.readFromDataBuffer(pDataBuffer);//无标记时按旧格式读取
			offset = offsetRef[0];

			int i_size_agent = GT_Util.ReadValueInt(p_buffer, offset);
			offset += 4;

			// The same bound check as the untagged readers, applied after the tag.
			if(i_size_agent < 0 || i_size_agent > p_buffer.length - offset)
				return false;

			GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
			System.arraycopy(p_buffer, offset,  p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
			offset += i_size_agent;

			if(!this.border.readFrom(p_databuffer_agent))
				return false;
		}
		// The five ints follow the outline block in the order Save writes them. Because fields are
		// assigned one at a time, a false return from the outline step leaves all five unchanged.
		this.frontColor = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.backColor = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.frontOpacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.backOpacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.fillPattern = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;

		return true;
	}
	/** 根据指定字符缓冲区打开数据
	@param szDataBuffer [IN] 字符缓冲区
	@returns 成功打开数据，返回true;否则，返回false
	 */
	public boolean Open(char[] szDataBuffer){
		// Mirrors Open(GT_DataBuffer) over a raw char array and falls back to readFromChars when
		// no tag is found.
		if(szDataBuffer == null)
			return false;

		int offset = 0;

		//跳过符号类型
		offset += 4;

		{//读取带标记的数据
			int[] offsetRef = new int[1];
			offsetRef[0] = offset;
			if(!TagCodec.readTag(szDataBuffer, offsetRef))
				return this.readFromChars(szDataBuffer);//无标记时按旧格式读取
			offset = offsetRef[0];

			int i_size_agent = GT_Util.ReadValueInt(szDataBuffer, offset);
			offset += 4;

			if(i_size_agent < 0 || i_size_agent > szDataBuffer.length - offset)
				return false;

			GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(i_size_agent);
			System.arraycopy(szDataBuffer, offset,  p_databuffer_agent.GetBufferPtr(), 0, i_size_agent);
			offset += i_size_agent;

			if(!this.border.readFrom(p_databuffer_agent))
				return false;
		}
		this.frontColor = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.backColor = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.frontOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.backOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;
		
		this.fillPattern = GT_Util.ReadValueInt(szDataBuffer, offset);
		offset += 4;

		return true;
	}
	/** 根据指定数据缓冲区存储数据
	@param pDataBuffer [OUT] 数据缓冲区
	@returns 成功存储数据，返回true;否则，返回false
	 */
	public boolean Save(GT_DataBuffer pDataBuffer){
		if(pDataBuffer == null)
			return false;

		// For a tag of t positions and an outline block of n, the total is t+4+4+n+20. With t 4
		// and n 30 that gives 62.
		int i_size_total = 0;

		//标记长度
		i_size_total += TagCodec.tagLength();
		
		//符号类型
		i_size_total += 4;

		//边界线内容
		//分配临时空间
		GT_DataBuffer p_databuffer_agent = GT_DataBuffer.CreateDataBufferObject(0);
		// The outline is serialized first into a temporary buffer, because its size must be known
		// before the output buffer is sized.
		if(!this.border.writeTo(p_databuffer_agent))
			return false;

		int i_size_agent = p_databuffer_agent.GetSize();
		i_size_total += 4;//长度标识

		i_size_total += i_size_agent;

		i_size_total += 4*5;//5个int量

		//设置缓存的空间大小
		pDataBuffer.SetSize(i_size_total);

		//获取缓存的内容指针
		char[] p_buffer = pDataBuffer.GetBufferPtr();

		int offset = 0;

		//符号类型及标记
		{
			// This 7 matches GetType and the check in IsIdentical, which copyfrom reaches through
			// GetType; these values must change together.
			int i_type = 7;
			GT_Util.WriteValueInt(p_buffer, offset, i_type);
			offset += 4;
			
			{
				int[] offsetRef = new int[1];
				offsetRef[0] = offset;
				// The tag goes right after the type, which is where both Open overloads look for
				// it.
				TagCodec.writeTag(p_buffer, offsetRef);
				offset = offsetRef[0];
			}
		}
		
		//写边界线内容
		GT_Util.WriteValueInt(p_buffer, offset, i_size_agent);
		offset += 4;
		System.arraycopy(p_databuffer_agent.GetBufferPtr(), 0, p_buffer, offset, i_size_agent);
		offset += i_size_agent;

		GT_Util.WriteValueInt(p_buffer, offset, this.frontColor);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.backColor);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.frontOpacity);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.backOpacity);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.fillPattern);
		offset += 4;

		// Confirms that the writes filled exactly the size passed to SetSize.
		if(offset != i_size_total)
			return false;

		return true;
	}
	/** 获取符号的类型
	@returns 返回符号的类型
	 */
	public int GetType(){
		return 7;
	}
	/** 获取符号的编码
	@returns 返回符号的编码
	 */
	public int GetCode(){
		// Code and name are kept in the Outline rather than in this class.
		return this.border.getCode();
	}
	/** 设置符号编码
	@param iCode [IN] 要设置的符号编码
	 */
	public void SetCode(int iCode){
		this.border.setCode(iCode);
	}
	/** 获取符号的名称
	@returns 返回符号的名称
	 */
	public String GetName(){
		return this.border.getName();
	}
	/** 设置符号名称
	@param szName [IN] 新的符号名称
	@returns 设置成功返回true;设置失败返回false
	 */
	public boolean SetName(String szName){
		// Rejects null and names longer than 100 characters, returning false and leaving the
		// stored name as it was.
		if(szName == null)
			return false;
		if(szName.length() > 100)//名称最大长度
			return false;
		this.border.setName(szName);
		return true;
	}
	/** 获取Marker符号指针
	@returns 返回Marker符号指针
	 */
	public IGT_MarkerSymbol GetMarkerSymbol(){
		return null;
	}
	/** 获取LibMarker符号指针
	@returns 返回LibMarker符号指针
	 */
	public IGT_LibMarkerSymbol GetLibMarkerSymbol(){
		return null;
	}
	/** 获取Line符号指针
	@returns 返回Line符号指针
	 */
	public IGT_LineSymbol GetLineSymbol(){
		return null;
	}

	/** 获取SimpleLine符号指针
	@returns 返回SimpleLine符号指针
	 */
	public IGT_SimpleLineSymbol GetSimpleLineSymbol(){
		return null;
	}

	/** 获取Fill符号指针
	@returns 返回Fill符号指针
	 */
	public IGT_FillSymbol GetFillSymbol(){
		return this;
	}
	/** 获取SimpleFill符号指针
	@returns 返回SimpleFill符号指针
	 */
	public IGT_SimpleFillSymbol GetSimpleFillSymbol(){
		return this;
	}
	/** 获取单个文本符号指针
	@returns 返回TextSymbol符号指针
	 */
	public IGT_Symbol2Text GetTextSymbol(){
		return null;
	}

	/** 获取多行文本符号指针
	@returns 返回TextExSymbol符号指针
	 */
	public IGT_Symbol2TextEx GetTextExSymbol(){
		return null;
	}
	
	/** 获取前景颜色
	 @returns 返回符号的前景色
	  */
	public int GetColor(){
		// GetColor and SetColor act on the same field as GetFrontColor and SetFrontColor.
		return this.frontColor;
	}
	
	/** 设置前景颜色
	 @params [IN]iColor要设置的颜色
	  */
	public void SetColor(int iColor){
		this.frontColor =  iColor;
	}
	
	/** 获取透明度
		@returns 返回符号的透明度
	 */
	public int GetOpacity(){
		// Reports the front opacity; the back opacity is reached only through GetBackOpacity.
		return this.frontOpacity;
	}
	
	/** 设置透明度
	@params [IN]iOpacity要设置的透明度
	@returns 设置成功返回true;失败返回false
	 */
	public boolean SetOpacity(int iOpacity){
		// Only 0 to 100 is accepted here, while SetFrontOpacity writes the same field with no
		// range check.
		if(iOpacity<0 || iOpacity>100)
			return false;
		this.frontOpacity = iOpacity;
		
		return true;
	}
	/** 获取图片点符号指针
	@returns 返回图片点符号指针
	 */
	public IGT_PictureMarkerSymbol GetPictureMarkerSymbol(){
		return null;
	}

	/** 获取图片面符号指针
	@returns 返回图片面符号指针
	 */
	public IGT_PictureFillSymbol GetPictureFillSymbol(){
		return null;
	}

	/** 获取渐变面符号指针
	@returns 返回渐变面符号指针
	 */
	public IGT_GradientFillSymbol GetGradientFillSymbol(){
		return null;
	}

	/** 根据指定字符缓冲区打开数据
	@param pString [IN] 缓冲区内容
	@returns 成功打开数据，返回true;否则，返回false
	 */
	public boolean OpenFromString(byte[] pString){
		return false;
	}

	/** 根据指定字符缓冲区存储数据
	@returns 成功存储数据，返回true;否则，返回false
	 */
	public boolean SaveToString(byte[] pString){
		return false;
	}

	/** 获取CartographicLine符号指针
	@returns 返回CartographicLine符号指针
	 */
	public IGT_CartographicLineSymbol GetCartographicLineSymbol(){
		return null;
	}

	/** 获取RigidLine符号指针
	@returns 返回RigidLine符号指针          
	 */
	public IGT_RigidLineSymbol GetRigidLineSymbol(){
		return null;
	}

	/** 获取MarkerLine符号指针
	@returns 返回MarkerLine符号指针
	 */
	public IGT_MarkerLineSymbol GetMarkerLineSymbol(){
		return null;
	}

	/** 获取LayerSimpleLine符号指针
	@returns 返回LayerSimpleLine符号指针
	 */
	public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol(){
		return null;
	}

	/** 获取CompoundLine符号指针
	@returns 返回CompoundLine符号指针
	 */
	public IGT_CompoundLineSymbol GetCompoundLineSymbol(){
		return null;
	}

	/** 获取点填充符号指针
	@returns 返回MarkerFill符号指针
	 */
	public IGT_MarkerFillSymbol GetMarkerFillSymbol(){
		return null;
	}

	/** 获取线填充符号指针
	@returns 返回LineFill符号指针
	 */
	public IGT_LineFillSymbol GetLineFillSymbol(){
		return null;
	}

	/** 获取复合填充符号指针
	@returns 返回CompoundFill符号指针
	 */
	public IGT_CompoundFillSymbol GetCompoundFillSymbol(){
		return null;
	}

	/** 获取复合点符号指针
	@returns 返回复合点符号指针
	 */
	public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol(){
		return null;
	}
	
	/** 根据指定符号对自身赋值
	@param right [IN]用于赋值的目标符号
	@attention 当两个符号类型不一致的时候，函数不作任何事情;如果要复制的符号是本身，函数不作任何事情
	 */
	public void copyfrom(IGT_Symbol2 right ){
		// Does nothing for itself or for a symbol of another type. A type-7 symbol is then cast to
		// SimpleFill, so this relies on every type-7 symbol being a SimpleFill.
		if(right == this)
			return;
		
		if(right.GetType() != this.GetType())
			return;
		
		SimpleFill p_simplefill = (SimpleFill)right;
		this.border.copyFrom(p_simplefill.border);
		this.frontColor = p_simplefill.frontColor;
		this.backColor	= p_simplefill.backColor;
		this.frontOpacity = p_simplefill.frontOpacity;
		this.backOpacity = p_simplefill.backOpacity;
		this.fillPattern = p_simplefill.fillPattern;
			
	}
	
	/** 判读两个符号是否相等
	@param right [IN]用于比较的符号
	@returns 相等时返回true;不相等时返回false
	@attention 如果判断的符号是本身，函数返回true
	 */
	public boolean equals(IGT_Symbol2 right){
		// Delegates to IsIdentical, so two distinct objects with equal fields count as equal.
		// Because it takes IGT_Symbol2, it is an overload and not Object.equals.
		if(right == this)
			return true;
		
		if((IsIdentical(right)) == 0)
			return true;
		
		return false;

	}
	
	/** 比较该符号是否和指定符号相同
	@param pSymbol 用于比较的符号
	@params 如果指定符号为空，或者与本符号不一致,返回1;如果相同，返回0
	 */
	public int IsIdentical(IGT_Symbol2 pSymbol){
		if(pSymbol == null)
			return 1;
		
		// Any type but 7 counts as different, and the cast below relies on type 7 meaning
		// SimpleFill.
		if(pSymbol.GetType() != 7)
			return 1;
		
		SimpleFill p_fill = (SimpleFill)pSymbol;
		
		// The outline is compared first through differsFrom, then the five ints with ==. The first
		// difference returns 1.
		if(border.differsFrom(p_fill.border)!=0)
			return 1;
		
		if(frontColor!=p_fill.frontColor)
			return 1;
		
		if(backColor!=p_fill.backColor)
			return 1;
		
		if(frontOpacity!=p_fill.frontOpacity)
			return 1;
		
		if(backOpacity!=p_fill.backOpacity)
			return 1;
		
		if(fillPattern!=p_fill.fillPattern)
			return 1;
		
		return 0;
	}
	
	/** 从XML元素中读取符号
	@param reader XML元素，指向符号储存节点
	@params iBaseCode 符号编码的基值
	@params 读取成功，函数返回true
	 */
	public boolean OpenFromXML(Element reader, int iBaseCode){
		// Only an element named SimpleFill is read. Each attribute is optional, and a missing one
		// leaves its field unchanged.
		if(!reader.getNodeName().equals("SimpleFill"))
			return false;
		
		String value = null;
		
		//获取名称
		if (reader.hasAttribute("name")) //$NON-NLS-1$
			border.setName(reader.getAttribute("name")); //$NON-NLS-1$
		
		//获取编码
		if (reader.hasAttribute("code")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("code"); //$NON-NLS-1$
			// Integer.parseInt throws NumberFormatException on text that is not a whole number,
			// and the same holds for the other numeric attributes below.
			int i_code = Integer.parseInt(value);
			// The base is scaled by a million above 42 and by a hundred million otherwise. Code 5
			// with base 3 gives 300000005, and with base 50 it gives 50000005.
			if(iBaseCode > 42)
				i_code += iBaseCode * 1000000;
			else
				i_code += iBaseCode * 100000000;
		
			border.setCode(i_code);
		}	
		
		if (reader.hasAttribute("fillpattern")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("fillpattern"); //$NON-NLS-1$
			this.fillPattern = Integer.parseInt(value);
		}
		
		if (reader.hasAttribute("frontcolor")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("frontcolor"); //$NON-NLS-1$
			this.frontColor = Integer.parseInt(value);
		}
		
		if (reader.hasAttribute("backcolor")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("backcolor"); //$NON-NLS-1$
			this.backColor = Integer.parseInt(value);
		}

		if (reader.hasAttribute("opacity")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("opacity"); //$NON-NLS-1$
			// The opacity attribute sets the front opacity, while bkopacity below sets the back
			// opacity.
			this.frontOpacity = Integer.parseInt(value);
		}

		if (reader.hasAttribute("bkopacity")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("bkopacity"); //$NON-NLS-1$
			this.backOpacity = Integer.parseInt(value);
		}
		
		if (reader.hasAttribute("borderdirection")){ //$NON-NLS-1$
			// if there is a value
			value = reader.getAttribute("borderdirection"); //$NON-NLS-1$
			int i_clockwise = Integer.parseInt(value);
			
			// Zero means counterclockwise, and any other number means clockwise.
			if(i_clockwise == 0)
				this.border.setClockwise(false);
			else
				this.border.setClockwise(true);
		}
		
		// Each element child named BorderLine is scanned, and every element inside it is built
		// into a line symbol and set as the border in turn.
		if(reader.hasChildNodes()){
			NodeList groupList = reader.getChildNodes();
			for(int i=0;i<groupList.getLength();i++){
				Node node = groupList.item(i);
				if(node.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				if (node.getNodeName().equals("BorderLine")) { //$NON-NLS-1$
					if(node.hasChildNodes()){
						NodeList blList = node.getChildNodes();
						for(int j=0;j<blList.getLength();j++){
							Node blnode = blList.item(j);
							if(blnode.getNodeType()==Node.ELEMENT_NODE ){
								IGT_Symbol2 p_symbol = null;
								int i_symboltype = 0;
								// The element name picks the type code passed to the factory.
								IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
								if (blnode.getNodeName().equals("SimpleLine")) //$NON-NLS-1$
									i_symboltype = 5;
								else if (blnode.getNodeName().equals("CartographicLine")) //$NON-NLS-1$
									i_symboltype = 13;
								else if (blnode.getNodeName().equals("RigidLine")) //$NON-NLS-1$
									i_symboltype = 14;
								else if (blnode.getNodeName().equals("MarkerLine")) //$NON-NLS-1$
									i_symboltype = 16;
								else if (blnode.getNodeName().equals("CompoundLine")) //$NON-NLS-1$
									i_symboltype = 15;	
								else
									return false;

								// The factory is given base code 0 for the border line, and a null
								// result also fails the read. The border receives the symbol's
								// line view from GetLineSymbol.
								p_symbol = p_factory.CreateSymbolFromXML((Element)blnode, i_symboltype, 0);
								if (p_symbol == null)
									return false;
								this.border.setBorderLine(p_symbol.GetLineSymbol());
							}
						}
					}

				}
			}
		}
		
		return true;
	}
	
	/** 获取前景色
	@returns 返回填充前景色
	 */
	public int GetFrontColor(){
		return this.frontColor;
	}
	/** 设置前景色
	@param iColor [IN] 前景色
	 */
	public void SetFrontColor(int iColor){
		this.frontColor = iColor;
	}

	/** 获取背景色
	@returns 返回填充背景色
	 */
	public int GetBackColor(){
		return this.backColor;
	}
	/** 设置背景色
	@param iColor [IN] 背景色
	 */
	public void SetBackColor(int iColor){
		this.backColor = iColor;
	}
	
	/** 获取前景色透明度
	@returns 返回填充前景色透明度
	 */
	public int GetFrontOpacity(){
		return this.frontOpacity;
	}
	
	/** 设置前景色透明度
	 @params iOpacity [IN]要设置的透明度
	 */
	public void SetFrontOpacity(int iOpacity){
		// Unlike SetOpacity, this setter applies no range check.
		this.frontOpacity = iOpacity;
	}
	
	/** 获取背景色透明度
	@returns 返回填充背景色透明度
	 */
	public int GetBackOpacity(){
		return this.backOpacity;
	}
	
	/** 设置背景色透明度
	 @params iOpacity [IN]要设置的透明度
	 */
	public void SetBackOpacity(int iOpacity){
		// No range check is applied to the back opacity either.
		this.backOpacity = iOpacity;
	}

	/** 获取填充样式
	@returns 返回填充样式
	 */
	public int GetFillPattern(){
		return this.fillPattern;
	}
	
	/** 设置填充样式
	 @params iFillPattern [IN]要设置的填充样式
	 */
	public void SetFillPattern(int iFillPattern){
		// The pattern is stored as given, and Save, IsIdentical and copyfrom treat it like the
		// other int fields.
		this.fillPattern = iFillPattern;
	}
}
