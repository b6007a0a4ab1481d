/*
 * Implements a compound fill symbol: a stack of fill layers kept in one CompoundSymbol container,
 * to which storage, serialization, layer order and the per-layer visible and locked flags are all
 * passed. Border line reads and writes go to the last layer's fill, while border direction goes to
 * layer 0. Color and opacity setters change every unlocked layer, and their getters report the
 * first unlocked layer. The type code 12 is written on save, returned by GetType and checked by
 * copyfrom and IsIdentical before casting.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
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

public class CompoundFillSymbol implements IGT_CompoundFillSymbol
{
	/**
	 * Layer container used by nearly every method; copies take symbol.copy() rather than sharing
	 * this reference.
	 */
	protected CompoundSymbol symbol;
	
	public CompoundFillSymbol()
	{
		symbol=new CompoundSymbol();
	}
	/**
	 * When src holds no container, the new instance keeps symbol null instead of creating an empty
	 * one.
	 */
	public CompoundFillSymbol(CompoundFillSymbol src)
	{
		symbol=null;
		if (src.symbol!=null) symbol=src.symbol.copy();
	}
	public IGT_LineSymbol GetBorderLinePtr()
	{
		// The border comes from the last layer, e.g. with 3 layers layer 2 is read; null when
		// there are no layers or that layer has no fill sub-symbol.
		int i_count=this.GetSymbolCount();
		if (i_count==0) return null;
		IGT_FillSymbol p_symbol=this.GetSymbolPtr(i_count-1).GetFillSymbol();
		if (p_symbol==null) return null;
		return p_symbol.GetBorderLinePtr();
	}
	public void SetBorderLine(IGT_LineSymbol pLineSymbol)
	{
		// Writes to the same last layer the getter reads, and does nothing when there are no
		// layers or that layer has no fill.
		int i_count=this.GetSymbolCount();
		if (i_count==0) return;
		IGT_FillSymbol p_symbol=this.GetSymbolPtr(i_count-1).GetFillSymbol();
		if (p_symbol==null) return;
		p_symbol.SetBorderLine(pLineSymbol);
	}
	public void SetBorderDirection(boolean bClockWise)
	{
		// Direction uses layer 0, not the last layer, so with two or more layers border line and
		// direction live on different layers.
		if (this.GetSymbolCount()==0) return;
		IGT_FillSymbol p_symbol=this.GetSymbolPtr(0).GetFillSymbol();
		if (p_symbol==null) return;
		p_symbol.SetBorderDirection(bClockWise);
	}
	public boolean GetBorderDirection()
	{
		// An empty symbol or a non-fill first layer reports false.
		if (this.GetSymbolCount()==0) return false;
		IGT_FillSymbol p_symbol=this.GetSymbolPtr(0).GetFillSymbol();
		if (p_symbol==null) return false;
		return p_symbol.GetBorderDirection();
	}
	public void Release()
	{
	}
	public IGT_Symbol2 Clone()
	{
		CompoundFillSymbol p_symbol=new CompoundFillSymbol(this);
		return p_symbol;
	}
	/** 从数据流缓冲区读取符号 */
	public boolean Open(GT_DataBuffer pDataBuffer)
	{
		return symbol.readFromBuffer(pDataBuffer);
	}
	/** 从字符串中读取符号 */
	public boolean Open(char[] szDataBuffer)
	{
		return symbol.readFromChars(szDataBuffer);
	}
	/** 保存符号到数据流缓冲区 */
	public boolean Save(GT_DataBuffer pDataBuffer)
	{
		// 12 matches GetType and the type check in IsIdentical, so a saved record carries the same
		// code other methods test for.
		return symbol.writeToBuffer(pDataBuffer,12);
	}
	/** 返回符号类型 */
	public int GetType()
	{
		return 12;
	}
	/** 获取自定义符号码 */
	public int GetCode()
	{
		return symbol.getCode();
	}
	/** 设置自定义符号码 */
	public void SetCode(int iCode)
	{
		symbol.setCode(iCode);
	}
	/** 获取符号名 */
	public String GetName()
	{
		return symbol.getName();
	}
	/** 设置符号名 */
	public boolean SetName(final String szName)
	{
		if(szName==null) return false;
		// Names of up to 100 characters are stored; a 101-character name returns false and the old
		// name is kept.
		if(szName.length()>100) return false;
		symbol.setName(szName);
		return true;
	}
	/** 得到标记点符号子符号 */
	public IGT_MarkerSymbol GetMarkerSymbol()
	{
		return null;
	}
	/** 得到图块点符号子符号 */
	public IGT_LibMarkerSymbol GetLibMarkerSymbol()
	{
		return null;
	}
	/** 得到线符号子符号 */
	public IGT_LineSymbol GetLineSymbol()
	{
		return null;
	}
	/** 得到简单线符号子符号 */
	public IGT_SimpleLineSymbol GetSimpleLineSymbol()
	{
		return null;
	}
	/** 得到填充符号子符号 */
	public IGT_FillSymbol GetFillSymbol()
	{
		// A compound fill is itself a fill, so it returns itself here and in
		// GetCompoundFillSymbol, and null from the other sub-symbol getters.
		return this;
	}
	/** 得到简单填充符号子符号 */
	public IGT_SimpleFillSymbol GetSimpleFillSymbol()
	{
		return null;
	}
	/** 得到文字符号 */
	public IGT_Symbol2Text GetTextSymbol()
	{
		return null;
	}
	/** 得到扩展文字符号 */
	public IGT_Symbol2TextEx GetTextExSymbol()
	{
		return null;
	}
	/** 获取符号颜色 */
	public int GetColor()
	{
		int i_layercount=this.GetSymbolCount();
		for (int i=0;i<i_layercount;i++)
		{
			// Locked layers are skipped; with layer 0 locked and layer 1 unlocked, layer 1's color
			// is returned. With no layers or all locked, 0 is returned.
			if (this.IsLayerLocked(i)) continue;
			IGT_FillSymbol p_symbol=this.GetSymbolPtr(i).GetFillSymbol();
			return p_symbol.GetColor();
		}
		return 0;
	}
	/** 设置符号颜色 */
	public void SetColor(int iColor)
	{
		int i_layercount=this.GetSymbolCount();
		for (int i=0;i<i_layercount;i++)
		{
			// Unlike the getter, this does not stop at the first unlocked layer but sets every
			// unlocked one.
			if (this.IsLayerLocked(i)) continue;
			IGT_FillSymbol p_symbol=this.GetSymbolPtr(i).GetFillSymbol();
			p_symbol.SetColor(iColor);
		}
	}
	/** 获取不透明度，取值范围为0～100。先遇到第一个处于解锁状态的图层的不透明度返回。若全为锁定，返回0 */
	public int GetOpacity()
	{
		int i_layercount=this.GetSymbolCount();
		for (int i=0;i<i_layercount;i++)
		{
			if (this.IsLayerLocked(i)) continue;
			IGT_FillSymbol p_symbol=this.GetSymbolPtr(i).GetFillSymbol();
			return p_symbol.GetOpacity();
		}
		return 0;
	}
	/** 设置不透明度，取值范围为0～100 */
	public boolean SetOpacity(int iOpacity)
	{
		// The range check runs before any layer is touched, so 101 or -1 changes nothing; true is
		// returned even when every layer is locked and nothing changed.
		if (iOpacity<0||iOpacity>100) return false;
		int i_layercount=this.GetSymbolCount();
		for (int i=0;i<i_layercount;i++)
		{
			if (this.IsLayerLocked(i)) continue;
			IGT_FillSymbol p_symbol=this.GetSymbolPtr(i).GetFillSymbol();
			p_symbol.SetOpacity(iOpacity);
		}
		return true;
	}
	/** 得到图片点符号子符号 */
	public IGT_PictureMarkerSymbol GetPictureMarkerSymbol()
	{
		return null;
	}
	/** 得到图片填充符号子符号 */
	public IGT_PictureFillSymbol GetPictureFillSymbol()
	{
		return null;
	}
	/** 得到渐变填充符号子符号 */
	public IGT_GradientFillSymbol GetGradientFillSymbol()
	{
		return null;
	}
	/** 从二进制字符串读取符号，此符号不支持 */
	public boolean OpenFromString(byte[] pString)
	{
		// Binary string form is not supported, so this and SaveToString return false without
		// reading or writing pString.
		return false;
	}
	/** 保存符号到二进制字符串，此符号不支持 */
	public boolean SaveToString(byte[] pString)
	{
		return false;
	}
	/** 得到纹理线符号子符号 */
	public IGT_CartographicLineSymbol GetCartographicLineSymbol()
	{
		return null;
	}
	/** 得到虚化线符号子符号 */
	public IGT_RigidLineSymbol GetRigidLineSymbol()
	{
		return null;
	}
	/** 得到标记线符号子符号 */
	public IGT_MarkerLineSymbol GetMarkerLineSymbol()
	{
		return null;
	}
	/** 得到层叠线符号子符号 */
	public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol()
	{
		return null;
	}
	/** 得到复合线符号子符号 */
	public IGT_CompoundLineSymbol GetCompoundLineSymbol()
	{
		return null;
	}
	/** 得到标记填充符号子符号 */
	public IGT_MarkerFillSymbol GetMarkerFillSymbol()
	{
		return null;
	}
	/** 得到线填充符号子符号 */
	public IGT_LineFillSymbol GetLineFillSymbol()
	{
		return null;
	}
	/** 得到复合填充符号子符号 */
	public IGT_CompoundFillSymbol GetCompoundFillSymbol()
	{
		return this;
	}
	/** 得到复合标记符号子符号 */
	public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol()
	{
		return null;
	}
	/** 复制符号 */
	public void copyfrom(IGT_Symbol2 right)
	{
		if (right==this) return;
		// A symbol of another type is ignored without signal; the cast that follows relies on type
		// 12 being this class.
		if (right.GetType()!=this.GetType()) return;
		CompoundFillSymbol p_compoundfill=(CompoundFillSymbol)right;
		// The current container is replaced, not merged; a source without a container leaves this
		// one null.
		symbol=null;
		if (p_compoundfill.symbol!=null) symbol=p_compoundfill.symbol.copy();
	}
	public boolean equals(IGT_Symbol2 right)
	{
		if (right==this) return true;
		// IsIdentical uses 0 for identical, so equality maps 0 to true and 1 to false.
		if (this.IsIdentical(right)==0) return true;
		return false;
	}
	public int IsIdentical(IGT_Symbol2 pSymbol)
	{
		// Null or any type other than 12 counts as different (1) before the cast is attempted.
		if (pSymbol==null) return 1;
		if (pSymbol.GetType()!=12) return 1;
		CompoundFillSymbol p_compoundfill=(CompoundFillSymbol)pSymbol;
		// Layer contents are compared by the containers; any non-zero result means they differ.
		if (p_compoundfill.symbol.compare(symbol)!=0) return 1;
		return 0;
	}
	/** 从XML数据结构中读取符号 */
	public boolean OpenFromXML(Element reader,int iBaseCode)
	{
		return symbol.loadFromXml(reader,iBaseCode);
	}
	/** 获取子符号个数 */
	public int GetSymbolCount()
	{
		return symbol.getSymbolCount();
	}
	// 插入矢量符号，填充符号，可以选择复合填充
	// bVisible,bLocked分别表示控制显示与锁定标志
	public boolean AddSymbol(int iIndex,IGT_Symbol2 pSymbol,boolean bVisible,boolean bLocked)
	{
		// Only symbols that expose a fill sub-symbol become layers; a compound fill passes since
		// it returns itself, while a symbol whose GetFillSymbol is null returns false and nothing
		// is inserted.
		if (pSymbol==null||pSymbol.GetFillSymbol()==null) return false;
		return symbol.insertSymbol(iIndex,pSymbol,bVisible,bLocked);
	}
	/*  删除,删除指定索引位置的符号
	 *  参    数: iIndex:要删除的符号索引
	 *  返    回: 是否删除成功
	 */
	public boolean DeleteSymbol(int iIndex)
	{
		return symbol.removeSymbol(iIndex);
	}
	/*  上移,将指定索引位置符号上移一个位置
	 *  参    数: iIndex:要上移的符号索引
	 *  返    回: 是否上移成功
	 */
	public boolean MoveSymbolUp(int iIndex)
	{
		return symbol.moveSymbolUp(iIndex);
	}
	/*  下移,将指定索引位置符号下移一个位置
	 *  参    数: iIndex:要下移的符号索引
	 *  返    回: 是否下移成功
	 */
	public boolean MoveSymbolDown(int iIndex)
	{
		return symbol.moveSymbolDown(iIndex);
	}
	/*  置顶,将指定索引位置符号上移动到最顶层
	 *  参    数: iIndex:要置顶的符号索引
	 *  返    回: 是否置顶成功
	 */
	public boolean MoveSymbolTop(int iIndex)
	{
		return symbol.moveSymbolToTop(iIndex);
	}
	/*  置底,将指定索引位置符号下移动到最底层
	 *  参    数: iIndex:要置底的符号索引
	 *  返    回: 是否置底成功
	 */
	public boolean MoveSymbolBottom(int iIndex)
	{
		return symbol.moveSymbolToBottom(iIndex);
	}
	/*  获取指定索引位置的符号
	 *  参    数: iIndex:要获取的符号索引
	 *  返    回: 指定索引位置的符号
	 */
	public IGT_Symbol2 GetSymbolPtr(int iIndex)
	{
		// The color, opacity and border methods call GetFillSymbol on the layer returned here,
		// since every layer was checked to be a fill when added.
		return symbol.getSymbol(iIndex);
	}
	/*  获取指定索引位置符号的锁定信息
	 *  参    数: iIndex:要获取锁定信息的符号索引
	 *  返    回: 是否锁定
	 */
	public boolean IsLayerLocked(int iIndex)
	{
		// Locked layers are skipped by the color and opacity getters and setters, which change and
		// report only unlocked layers.
		return symbol.isLocked(iIndex);
	}
	/*  获取指定索引位置符号的显示信息
	 *  参    数: iIndex:要获取显示信息的符号索引
	 *  返    回: 是否显示
	 */
	public boolean IsLayerVisible(int iIndex)
	{
		return symbol.isVisible(iIndex);
	}
	/*  设置指定索引位置符号的锁定信息
	 *  参    数: bLock:锁定信息，允许锁定或者解锁
	 *            iIndex:要设置锁定信息的符号索引
	 */
	public void SetLayerLock(boolean bLock,int iIndex)
	{
		symbol.setLocked(bLock,iIndex);
	}
	/*  设置指定索引位置符号的显示信息
	 *  参    数: bVisible:显示信息，允许显示或者不显示
	 *            iIndex:要设置显示信息的符号索引
	 */
	public void SetLayerVisible(boolean bVisible,int iIndex)
	{
		symbol.setVisible(bVisible,iIndex);
	}
}
