/*
 * Holds a compound symbol as an ordered list of sub-symbols, each with a visible flag and a locked
 * flag, plus a numeric code and a name. The insert, remove, move and swap methods edit layers by
 * index and keep the three lists aligned. Each write method first saves every sub-symbol to its
 * own buffer to learn the total size, then sizes the target buffer once and lays out a header, the
 * flags and the symbol blocks. The read methods walk the same layout and rebuild the sub-symbols
 * through the symbol factory. The XML loaders build layers from child elements and add a scaled
 * base code to the code.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* 复合符号类
*/
public class CompoundSymbol {
	/**
	 * Index i of symbols, layerLocks and layerVisibles describes the same layer; insert, remove
	 * and the swaps change all three together so their sizes stay equal.
	 */
	protected Vector<IGT_Symbol2>  symbols    =new Vector<IGT_Symbol2>();	    //符号集
	protected Vector<Boolean>      layerLocks    =new Vector<Boolean>();		    //锁定标志集
	protected Vector<Boolean>      layerVisibles    =new Vector<Boolean>();	//可见标志集
	/**
	 * Written and read as a header int; the XML loaders add a scaled base code to it.
	 */
	protected int                  code          ;           //代码
	/**
	 * Serialized with a trailing 0 char, which the readers trim back off.
	 */
	protected String               name= "";           //名称
	
	/**
	 * 构造函数
	 */
	public CompoundSymbol()
	{
		code = 0;
		name = "";
	};

    /**
     * 拷贝构造函数
     * @param src
     */
	public CompoundSymbol(CompoundSymbol src)
	{
		// Sub-symbols are copied through Clone one by one, so the copy holds the objects Clone
		// returns. The loop assumes src's flag lists are at least as long as its symbol list.
		this.code = src.code;
		this.name = src.name;
		this.symbols.clear();
		this.layerLocks.clear();
		this.layerVisibles.clear();
		for(int i=0;i<src.symbols.size();i++)
		{
			this.symbols.add(src.symbols.get(i).Clone());
			this.layerLocks.add(src.layerLocks.get(i));
			this.layerVisibles.add(src.layerVisibles.get(i));
		}
	};

    /**
     * 拷贝符号
     * @return
     */
    public CompoundSymbol copy()
    {
        // Delegates to the copy constructor, so it inherits the per-layer cloning.
        CompoundSymbol p_symbol = new CompoundSymbol(this);
        return p_symbol;
    };

    /**
     * 写到数据块
     * @param pDataBuffer
     * @param iType 符号类型
     * @return
     */
	public boolean writeToBuffer(GT_DataBuffer pDataBuffer,int iType)
	{
		// Returns false at once on a null target without touching any state.
		if(pDataBuffer==null) return false;
		// Starts at 4 for the leading type int.
		int i_size_total=4;
		int i,i_size,i_count;
		boolean b_value;
		GT_DataBuffer p_databuffer,p_databuffer_temp;
		char[] p_buffer;
        IGT_Symbol2 p_symbol;
		// Starts at 4 for the symbol count int; each layer then adds 4 for its size prefix plus
		// its saved length.
		int i_size_symbol=4;
		i_count = symbols.size();
        Vector<GT_DataBuffer> v_databuffer   =new Vector<GT_DataBuffer>();
        for (i=0;i<i_count;i++){
            p_databuffer = GT_DataBuffer.CreateDataBufferObject(0);
            p_symbol     = symbols.get(i);
            // Each symbol is saved into its own temporary buffer first because its length is
            // needed before the target can be sized; a failed Save returns false before
            // pDataBuffer is resized.
            if (p_symbol.Save(p_databuffer)==false) return false;
            v_databuffer.add(p_databuffer);
            i_size_symbol += 4;
            i_size_symbol += p_databuffer.GetSize();
        }
        i_size_total+=i_size_symbol;

        // One char per name character plus one for the 0 terminator written later; for the name
        // "ab" this is 3.
        int i_size_name=name.length()+1;
        // Adds the code int, the name-length int and the name itself.
        i_size_total+=4+4+i_size_name;

        // One char per visible flag and one per lock flag.
        i_size_total+=1*i_count*2;
        //建立数据块
        pDataBuffer.SetSize(i_size_total);
        p_buffer = pDataBuffer.GetBufferPtr();

        //置数据
        int offset=0;
        int i_type=iType;
        // Layout order is type, code, name length, name, count, visible flags, lock flags, then
        // the size-prefixed symbol blocks; readFromBuffer and readFromChars depend on this exact
        // order.
        GT_Util.WriteValueInt(p_buffer,offset,i_type);offset+=4;
        GT_Util.WriteValueInt(p_buffer,offset,code);offset+=4;
        GT_Util.WriteValueInt(p_buffer,offset,i_size_name);offset+=4;
        name.getChars(0,name.length(),p_buffer,offset);
        // The terminator goes in the last of the i_size_name slots, so an empty name writes a
        // single 0.
        p_buffer[offset+i_size_name-1]=0;
        offset+=i_size_name;
        GT_Util.WriteValueInt(p_buffer,offset,i_count);offset+=4;
        //写入可见信息
        for (i=0;i<i_count;i++)
        {
            b_value = layerVisibles.get(i);
            // Stored as char 1 or 0; the readers treat only exactly 1 as true.
            p_buffer[offset] = (char) (b_value ? 1 : 0);
            offset++;
        }
        //写入锁定信息
        for (i=0;i<i_count;i++)
        {
            b_value = layerLocks.get(i);
            p_buffer[offset] = (char) (b_value ? 1 : 0);
            offset++;
        }

        // Copies each saved block behind a 4-char length prefix in layer order, so index i on read
        // matches index i here.
        for (i=0;i<i_count;i++){
            p_databuffer_temp=v_databuffer.get(i);
            i_size=p_databuffer_temp.GetSize();
            GT_Util.WriteValueInt(p_buffer,offset,i_size);offset+=4;
            System.arraycopy(p_databuffer_temp.GetBufferPtr(),0,p_buffer,offset,i_size);
            offset+=i_size;
        }
        // Checks that the precomputed size and the chars actually written agree; a mismatch yields
        // false even though the buffer was already filled.
        if(offset!=i_size_total) return false;
        return true;
	};

    /**
     * 从数据块读取数据
     * @param pDataBuffer
     * @return
     */
	public boolean readFromBuffer(GT_DataBuffer pDataBuffer)
	{
		// Rebuilds code, name, flags and sub-symbols from the layout written by writeToBuffer; the
		// leading type int is skipped, not stored. Fields are replaced as parsing goes, so a false
		// return partway leaves the object partly loaded, for example with flags set but fewer
		// symbols than flags.
		if(pDataBuffer==null) return false;

        GT_DataBuffer p_databuffer;
        char[] p_buffer;
		p_buffer=pDataBuffer.GetBufferPtr();
        int i,i_size;
        int i_count,offset=0;
        int i_size_name=0;
		boolean b_value;
        IGT_Symbol2 p_symbol;
        IGT_Symbol2Factory p_factory;
		// 12 covers the type, code and name-length ints before any of them is read.
		if(!hasRoom(p_buffer,0,12)) return false;
		//跳过类型
		offset+=4;
        code    = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
        i_size_name=GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
        // A non-positive name length leaves the current name unchanged; trim drops the trailing 0
        // char along with any padding spaces.
        if(i_size_name>0){
            if(!hasRoom(p_buffer,offset,i_size_name)) return false;
            name=new String(p_buffer,offset,i_size_name).trim();
            offset+=i_size_name;
        }

        if(!hasRoom(p_buffer,offset,4)) return false;
        i_count=GT_Util.ReadValueInt(p_buffer,offset);
        offset+=4;
        // Bounds the count so that both flag runs of i_count chars fit in what is left: with 7
        // chars left the largest accepted count is 3. A negative count is rejected.
        if(i_count<0||i_count>(p_buffer.length-offset)/2) return false;
        // From here the old layers are discarded before the new ones are fully parsed.
        symbols.clear();
    
        layerVisibles.clear();
        //读取可见信息
		for(i=0;i<i_count;i++)
		{
			// Any stored value other than 1 reads as false.
			b_value=(p_buffer[offset]==1);
			offset++;
			layerVisibles.add(b_value);
		}
		layerLocks.clear();
        //读取锁定信息
		for(i=0;i<i_count;i++)
		{
			b_value=(p_buffer[offset]==1);
			offset++;
			layerLocks.add(b_value);
		}

		// Each layer block is copied into its own buffer because the factory builds one symbol
		// from a whole buffer.
		p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
		for(i=0;i<i_count;i++)
		{
            //生成数据块
			if(!hasRoom(p_buffer,offset,4)) return false;
			// The size prefix comes from the data, so hasRoom checks it before the copy; a
			// negative or too-large size makes the read fail.
			i_size=GT_Util.ReadValueInt(p_buffer,offset);
			offset+=4;
			if(!hasRoom(p_buffer,offset,i_size)) return false;
			p_databuffer=GT_DataBuffer.CreateDataBufferObject(i_size);
			//复制到数据块
			System.arraycopy(p_buffer,offset,p_databuffer.GetBufferPtr(),0,i_size);
			offset+=i_size;
            //解析符号
			p_symbol=p_factory.CreateSymbolFromBuffer(p_databuffer);
            // A block the factory cannot turn into a symbol fails the whole read.
            if(p_symbol==null) return false;
			symbols.add(p_symbol);
		}

		return true;
	};

	/**
	 * 判断数组从指定位置起是否还有指定长度的数据
	 * @param pBuffer
	 * @param iOffset
	 * @param iLength
	 * @return
	 */
	private static boolean hasRoom(char[] pBuffer,int iOffset,int iLength)
	{
		// Compares iLength with the chars left instead of computing iOffset+iLength, so large
		// values cannot overflow into a passing sum. An offset equal to the array length is
		// allowed but leaves room only for a zero length.
		return pBuffer!=null&&iLength>=0&&iOffset>=0&&iOffset<=pBuffer.length&&iLength<=pBuffer.length-iOffset;
	}

    /**
     * 从char数组读取数据
     * @param szDataBuffer
     * @return
     */
	public boolean readFromChars(char[] szDataBuffer)
	{
		// Same parsing as readFromBuffer, applied directly to the caller's char array instead of a
		// data buffer's backing array.
		if(szDataBuffer==null) return false;
        GT_DataBuffer p_databuffer;
        char[] p_buffer;
		p_buffer=szDataBuffer;
        int i,i_size;
        int i_count,offset=0;
        int i_size_name=0;
		boolean b_value;
        IGT_Symbol2 p_symbol;
        IGT_Symbol2Factory p_factory;
		if(!hasRoom(p_buffer,0,12)) return false;
		//跳过类型
		offset+=4;
        code    = GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
        i_size_name=GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
        if(i_size_name>0){
            if(!hasRoom(p_buffer,offset,i_size_name)) return false;
            name=new String(p_buffer,offset,i_size_name).trim();
            offset+=i_size_name;
        }

        if(!hasRoom(p_buffer,offset,4)) return false;
        i_count=GT_Util.ReadValueInt(p_buffer,offset);
        offset+=4;
        if(i_count<0||i_count>(p_buffer.length-offset)/2) return false;
        symbols.clear();
    
        layerVisibles.clear();
        //读取可见信息
		for(i=0;i<i_count;i++)
		{
			b_value=(p_buffer[offset]==1);
			offset++;
			layerVisibles.add(b_value);
		}
		layerLocks.clear();
        //读取锁定信息
		for(i=0;i<i_count;i++)
		{
			b_value=(p_buffer[offset]==1);
			offset++;
			layerLocks.add(b_value);
		}

		p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
		for(i=0;i<i_count;i++)
		{
            //生成数据块
			if(!hasRoom(p_buffer,offset,4)) return false;
			i_size=GT_Util.ReadValueInt(p_buffer,offset);
			offset+=4;
			if(!hasRoom(p_buffer,offset,i_size)) return false;
			p_databuffer=GT_DataBuffer.CreateDataBufferObject(i_size);
			//复制到数据块
			System.arraycopy(p_buffer,offset,p_databuffer.GetBufferPtr(),0,i_size);
			offset+=i_size;
            //解析符号
			p_symbol=p_factory.CreateSymbolFromBuffer(p_databuffer);
            if(p_symbol==null) return false;
			symbols.add(p_symbol);
		}
		return true;
	};

	/**
	 * 获得代码
	 * @return//int
	 */
	public int getCode()
	{
		return this.code;
	};
	
	/**
	 * 设置代码
	 * @param iCode
	 */
	public void setCode(int iCode)
	{
		this.code = iCode;
	};
	
	/**
	 * 设置名称
	 * @param szName
	 */
	public void setName(String szName)
	{
		this.name = szName;
	};
	
	/**
	 * 获得名称
	 * @return String
	 */
	public String getName()
	{
		return this.name;
	};

	/**
	 * 获得符号数量
	 * @return//int
	 */
	public int getSymbolCount()
	{
		return this.symbols.size();
	};
	
	/**
	 * 插入符号
	 * @param iIndex          位置
	 * @param pSymbol         符号
	 * @param bVisible        可见标志
	 * @param bLocked         锁定标志
	 * @return boolean
	 */
	public boolean insertSymbol(int iIndex, IGT_Symbol2 pSymbol, boolean bVisible, boolean bLocked)
	{
		// iIndex may equal the count, which appends; all three lists get the new entry at the same
		// index.
		int i_count=symbols.size();
		if(iIndex<0||iIndex>i_count) return false;

		// Null symbols, and symbols whose GetType returns 0, are refused without changing
		// anything.
		if(pSymbol==null||pSymbol.GetType()==0) return false;

		// Stores the object returned by Clone rather than pSymbol, and clears that object's code
		// and name, so a layer carries no code or name of its own.
		IGT_Symbol2 p_symbol_cloned=pSymbol.Clone();
		p_symbol_cloned.SetCode(0);
		p_symbol_cloned.SetName("");
		symbols.add(iIndex,p_symbol_cloned);
		layerLocks.add(iIndex,bLocked);
		layerVisibles.add(iIndex,bVisible);
		return true;
	};
	
	/**
	 * 移除符号
	 * @param iIndex
	 * @return
	 */
	public boolean removeSymbol(int iIndex)
	{
		// Removes the same index from all three lists, so the later layers shift down together.
		int i_count=symbols.size();
		if(i_count==0) return false;
		if(iIndex<0||iIndex>=i_count) return false;

		symbols.remove(iIndex);
		layerLocks.remove(iIndex);
		layerVisibles.remove(iIndex);
		return true;
	};
	
	/**
	 * 上移符号
	 * @param iIndex
	 * @return//boolean
	 */
	public boolean moveSymbolUp(int iIndex)
	{
		int i_count=symbols.size();
		if(i_count==0) return false;
		if(iIndex<0||iIndex>=i_count) return false;
		// An index already at the top, or a single layer, counts as success with no change.
		if(i_count==1||iIndex==0) return true;
		// Symbols and flags are swapped in two steps; both helpers return true unless they throw,
		// so the flags stay with their symbol.
		if(!swapSymbols(iIndex-1,iIndex))
        {
            return false;
        }
		if(!swapLayerFlags(iIndex-1,iIndex))
        {
            return false;
        }
		return true;
	};
	
	/**
	 * 下移符号
	 * @param iIndex
	 * @return//boolean
	 */
	public boolean moveSymbolDown(int iIndex)
	{
		int i_count=symbols.size();
		if(i_count==0) return false;
		if(iIndex<0||iIndex>=i_count) return false;
		// The last layer cannot move further down; this returns true with no change.
		if(i_count==1||iIndex==i_count-1) return true;
		if(!swapSymbols(iIndex,iIndex+1)) 
        {
            return false;
        }
		if(!swapLayerFlags(iIndex,iIndex+1))
        {
            return false;
        }
		return true;
	};
	
	/**
	 * 移动符号到顶端
	 * @param iIndex
	 * @return//boolean
	 */
	public boolean moveSymbolToTop(int iIndex)
	{
		int i_count=symbols.size();
		if(i_count==0) return false;
		if(iIndex<0||iIndex>=i_count) return false;
		if(i_count==1||iIndex==0) return true;
		// Exchanges positions 0 and iIndex instead of shifting the layers between them: [A,B,C]
		// with iIndex 2 becomes [C,B,A].
		if(!swapSymbols(0,iIndex)) 
        {
            return false;
        }
		if(!swapLayerFlags(0,iIndex))
        {
            return false;
        }
		return true;
	};
	
	/**
	 * 移动符号到底部
	 * @param iIndex
	 * @return
	 */
	public boolean moveSymbolToBottom(int iIndex)
	{
		int i_count=symbols.size();
		if(i_count==0) return false;
		if(iIndex<0||iIndex>=i_count) return false; 
		if(i_count==1||iIndex==i_count-1) return true;
		// Likewise exchanges iIndex with the last position: [A,B,C] with iIndex 0 becomes [C,B,A].
		if(!swapSymbols(iIndex,i_count-1)) 
        {
            return false;
        }
		if(!swapLayerFlags(iIndex,i_count-1)) 
        {
            return false;
        }
		return true;
	};

	/**
	 * 获得Symbol
	 * @param iIndex
	 * @return//IGT_Symbol2
	 */
	public IGT_Symbol2 getSymbol(int iIndex)
	{
		// Returns the stored object itself, not a clone, so changes made through it affect this
		// compound symbol; an out-of-range index gives null.
		int i_count=symbols.size();
		if(i_count==0) return null;
		if(iIndex<0||iIndex>=i_count) return null;
		return symbols.get(iIndex);
	};

    /**
     * 交换符号
     * @param iFirst
     * @param iSecond
     * @return
     */
	public boolean swapSymbols(int iFirst,int iSecond)
	{
        // Does no bounds check; the move methods validate indices first, and an out-of-range index
        // makes Vector.get throw ArrayIndexOutOfBoundsException.
        IGT_Symbol2 p_symbol_first=symbols.get(iFirst);
        symbols.set(iFirst, symbols.get(iSecond));
        symbols.set(iSecond,p_symbol_first);
		return true;
	};

    /**
     * 交换标记
     * @param iFirst
     * @param iSecond
     * @return
     */
	public boolean swapLayerFlags(int iFirst,int iSecond)
	{
		// Swaps the lock and visible flags at the same pair of indices that swapSymbols uses, so
		// each flag stays with its layer.
		boolean b_lock_first=layerLocks.get(iFirst);
		layerLocks.set(iFirst,layerLocks.get(iSecond));
		layerLocks.set(iSecond,b_lock_first);
		boolean b_visible_first=layerVisibles.get(iFirst);
		layerVisibles.set(iFirst,layerVisibles.get(iSecond));
		layerVisibles.set(iSecond,b_visible_first);
		return true;
	};
	
	/**
	 * 是否锁定
	 * @param iIndex
	 * @return//boolean
	 */
	public boolean isLocked(int iIndex)
	{
		int i_count=symbols.size();
		// The index is checked against the symbol list, relying on the flag lists having the same
		// length; an out-of-range index reads as not locked.
		if(iIndex<0||iIndex>=i_count) return false;
		boolean b_locked=layerLocks.get(iIndex);
		return b_locked;
	};							

	/**
	 * 是否可见
	 * @param iIndex
	 * @return
	 */
	public boolean isVisible(int iIndex)
	{
		int i_count=symbols.size();
		// An out-of-range index reads as not visible.
		if(iIndex<0||iIndex>=i_count) return false;
		boolean b_visible=layerVisibles.get(iIndex);
		return b_visible;
	};
	
	/**
	 * 设置可见标志
	 * @param bVisible
	 * @param iIndex
	 */
	public void setVisible(boolean bVisible, int iIndex)
	{
		int i_count=symbols.size();
		// Out-of-range indices are ignored silently, and no result is reported.
		if(iIndex<0||iIndex>=i_count) return;
		layerVisibles.set(iIndex,bVisible);
	};
	
	/**
	 * 设置锁定标志
	 * @param bLock
	 * @param iIndex
	 */
	public void setLocked(boolean bLock,int iIndex)
	{
		int i_count=symbols.size();
		if(iIndex<0||iIndex>=i_count) return;
		layerLocks.set(iIndex, bLock);
	};
	
	/**
	 * 比较两个符号
	 * @param pSymbol
	 * @return//int
	 */
	public int compare(CompoundSymbol pSymbol)
	{
		// Returns 0 only when code, name, every sub-symbol pair (IsIdentical returning 0) and both
		// flag lists match in order; any difference gives 1, so this is an equality test, not an
		// ordering. pSymbol must be non-null.
		if(code!=pSymbol.code) return 1;
		if(!name.equals(pSymbol.name)) return 1;
		int i;
		if(symbols.size()!=pSymbol.symbols.size()) return 1;
		for(i=0;i<symbols.size();i++)
			if(symbols.get(i).IsIdentical(pSymbol.symbols.get(i)) != 0)
				return 1;
		if(layerVisibles.size()!=pSymbol.layerVisibles.size())
			return 1;
		for(i=0;i<layerVisibles.size();i++)
			if(layerVisibles.get(i)!=pSymbol.layerVisibles.get(i))
				return 1;
		{
		if(layerLocks.size()!=pSymbol.layerLocks.size())
			return 1;
		for(i=0;i<layerLocks.size();i++)
			if(layerLocks.get(i)!=pSymbol.layerLocks.get(i))
				return 1;
		}
		return 0;
	};

    /**
     * 序列化为数据块
     * @param pDataBuffer
     * @param pMarkerSymbol
     * @param dAnchorX
     * @param dAnchorY
     * @return
     */
	public boolean writeToBufferWithMarker(GT_DataBuffer pDataBuffer,MarkerAgent pMarkerSymbol,double dAnchorX,double dAnchorY)
	{
		// Writes the writeToBuffer layout with two anchor doubles inserted after the name, then
		// appends a version string and the marker's own size-prefixed block.
		if(pDataBuffer==null) return false;
		int i_type_byte=4;
		int i_size_total=i_type_byte;
		int i,i_size,i_count;
		boolean b_value;
		GT_DataBuffer p_databuffer,p_databuffer_temp,p_databuffer_marker;
		char[] p_buffer;
		IGT_Symbol2 p_symbol;
		
		int i_size_symbol=4;	
		i_count = symbols.size();
        Vector<GT_DataBuffer> v_databuffer   =new Vector<GT_DataBuffer>();
		for(i=0;i<i_count;i++){
			p_databuffer=GT_DataBuffer.CreateDataBufferObject(0);
			p_symbol=symbols.get(i);
			if(!p_symbol.Save(p_databuffer)) return false;
			v_databuffer.add(p_databuffer);
			i_size_symbol+=4;
			i_size_symbol+=p_databuffer.GetSize();
		}
		i_size_total+=i_size_symbol;

		int i_size_name=name.length()+1;
		i_size_total+=4+4+i_size_name;


		i_size_total+=1*i_count*2;


		// Two doubles of 8 chars each for the anchor pair.
		int i_size_ratio=8*2;
		i_size_total+=i_size_ratio;

		// 10 characters plus the 0 terminator give 11 chars; the readers look for this exact text
		// to decide whether a marker block follows.
		String sz_version = "VERSION2.0";
		int i_size_version=sz_version.length()+1;
		i_size_total+=i_size_version;

		//获取符号数据
		p_databuffer_marker=GT_DataBuffer.CreateDataBufferObject(0);
		// The marker is saved before sizing for the same reason as the sub-symbols: its length is
		// part of the total.
		if(!pMarkerSymbol.writeToBuffer(p_databuffer_marker)) return false;
		i_size_total+=4;
		int i_size_marker=p_databuffer_marker.GetSize();
		i_size_total+=i_size_marker;

		//建立数据块
		pDataBuffer.SetSize(i_size_total);
		p_buffer=pDataBuffer.GetBufferPtr();

		//置数据
		int offset=0;
		// The type field is fixed to 4 here rather than taken from an argument.
		int i_type=4;
		GT_Util.WriteValueInt(p_buffer,offset,i_type);offset+=4;
		GT_Util.WriteValueInt(p_buffer,offset,code);offset+=4;
		GT_Util.WriteValueInt(p_buffer,offset,i_size_name);offset+=4;
		name.getChars(0,name.length(),p_buffer,offset);
		p_buffer[offset+i_size_name-1]=0;
		offset+=i_size_name;

		// The anchors sit between the name and the count, so readFromBuffer, which expects the
		// count right after the name, cannot parse this layout.
		GT_Util.WriteValueDouble(p_buffer,offset,dAnchorX);offset+=8;
		GT_Util.WriteValueDouble(p_buffer,offset,dAnchorY);offset+=8;
		GT_Util.WriteValueInt(p_buffer,offset,i_count);offset+=4;

		//写入可见信息
		for(i=0;i<i_count;i++)
		{
			b_value = layerVisibles.get(i);
			p_buffer[offset] = (char) (b_value ? 1 : 0);
			offset++;
		}


		//写入锁定信息
		for(i=0;i<i_count;i++)
		{
			b_value = layerLocks.get(i);
			p_buffer[offset] = (char) (b_value ? 1 : 0);
			offset++;
		}

		for(i=0;i<i_count;i++){
			p_databuffer_temp=v_databuffer.get(i);
			i_size=p_databuffer_temp.GetSize();
			GT_Util.WriteValueInt(p_buffer,offset,i_size);offset+=4;
			System.arraycopy(p_databuffer_temp.GetBufferPtr(),0,p_buffer,offset,i_size);
			offset+=i_size;
		}

		//设计版本
		sz_version.getChars(0,sz_version.length(),p_buffer,offset);
		p_buffer[offset+i_size_version-1]=0;
		offset+=i_size_version;

		//写入符号数据
		GT_Util.WriteValueInt(p_buffer,offset,i_size_marker);offset+=4;
		System.arraycopy(p_databuffer_marker.GetBufferPtr(),0,p_buffer,offset,i_size_marker);
		offset+=i_size_marker;

		// Same size check as in writeToBuffer, with the version and marker parts now included.
		if(offset!=i_size_total) return false;
		return true;
	};
	
	/**
	 * 从数据块读出数据
	 * @param pMarkerSymbol
	 * @return
	 */
	public boolean readFromBufferWithMarker(GT_DataBuffer pDataBuffer,MarkerAgent pMarkerSymbol,double[] dAnchor)
	{
		// Reads the writeToBufferWithMarker layout. dAnchor must hold at least two elements and
		// receives the anchor pair; pMarkerSymbol is filled only when the version tail is present.
		if(pDataBuffer==null||pDataBuffer.GetSize()<=0) return false;

		GT_DataBuffer p_databuffer;
		char[] p_buffer;
		p_buffer=pDataBuffer.GetBufferPtr();
		int i,i_size;
		int i_count,offset=0;
		int i_size_marker=0,i_size_name=0;
		boolean b_value;
		IGT_Symbol2 p_symbol;
		IGT_Symbol2Factory p_factory = null;
		if(!hasRoom(p_buffer,0,12)) return false;
		//跳过类型
		offset+=4;
		code=GT_Util.ReadValueInt(p_buffer,offset);offset+=4;         
		i_size_name=GT_Util.ReadValueInt(p_buffer,offset);offset+=4;  
		if(i_size_name>0){                                        
			if(!hasRoom(p_buffer,offset,i_size_name)) return false;
			name=new String(p_buffer,offset,i_size_name).trim();                      
			offset+=i_size_name;
		}

		// 20 covers the two 8-char anchor doubles and the 4-char count.
		if(!hasRoom(p_buffer,offset,20)) return false;
		dAnchor[0]=GT_Util.ReadValueDouble(p_buffer,offset);
		offset+=8;
		dAnchor[1]=GT_Util.ReadValueDouble(p_buffer,offset);
		offset+=8;

		i_count=GT_Util.ReadValueInt(p_buffer,offset);
		offset+=4;
		// Same flag-room bound as in readFromBuffer, measured after the anchors.
		if(i_count<0||i_count>(p_buffer.length-offset)/2) return false;
		symbols.clear();

		layerVisibles.clear();

		//读取可见信息
		for(i=0;i<i_count;i++)
		{
			b_value=(p_buffer[offset]==1);
			offset++;
			layerVisibles.add(b_value);
		}
		layerLocks.clear();

		//读取锁定信息
		for(i=0;i<i_count;i++)
		{
			b_value=(p_buffer[offset]==1);
			offset++;
			layerLocks.add(b_value);
		}

		p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();

		for(i=0;i<i_count;i++)
		{
			//生成数据块
			if(!hasRoom(p_buffer,offset,4)) return false;
			i_size=GT_Util.ReadValueInt(p_buffer,offset);
			offset+=4;
			if(!hasRoom(p_buffer,offset,i_size)) return false;
			p_databuffer=GT_DataBuffer.CreateDataBufferObject(i_size);
			//复制到数据块
			System.arraycopy(p_buffer,offset,p_databuffer.GetBufferPtr(),0,i_size);
			offset+=i_size;
			//解析符号
			p_symbol=p_factory.CreateSymbolFromBuffer(p_databuffer);
			if(p_symbol==null) return false;
			symbols.add(p_symbol);
		}
		//设计版本
		String sz_version = "VERSION2.0";
		// Data that ends after the symbol blocks, or carries other text there, is accepted as
		// complete: code, name, anchor and layers are loaded, and pMarkerSymbol is left untouched.
		if(!hasRoom(p_buffer,offset,sz_version.length()+1)) return true;
		// Reads 11 chars and trims the terminator before comparing.
		String sz_version_buffer = new String(p_buffer,offset,sz_version.length()+1);
		sz_version_buffer=sz_version_buffer.trim();
		if(!(sz_version_buffer.equals(sz_version))) return true;

		offset+=sz_version.length()+1;

		//读取符号数据
		if(!hasRoom(p_buffer,offset,4)) return false;
		i_size_marker=GT_Util.ReadValueInt(p_buffer,offset);offset+=4;
		if(!hasRoom(p_buffer,offset,i_size_marker)) return false;
		p_databuffer=GT_DataBuffer.CreateDataBufferObject(i_size_marker);
		System.arraycopy(p_buffer,offset,p_databuffer.GetBufferPtr(),0,i_size_marker);

		// The marker's own parse decides the final result.
		if(!pMarkerSymbol.readFromBuffer(p_databuffer)) return false;

		return true;
	};
	
	/**
	 * 从数据块读出数据
	 * @param szDataBuffer
	 * @param pMarkerSymbol
	 * @return
	 */
	public boolean readFromCharsWithMarker(char[] szDataBuffer,MarkerAgent pMarkerSymbol,double[] dAnchor)
	{
		// Same parsing as readFromBufferWithMarker, applied to the caller's char array; an empty
		// array is refused at once.
		if(szDataBuffer==null||szDataBuffer.length<=0) return false;

		GT_DataBuffer p_databuffer;
		int i,i_size;
		int i_count,offset=0;
		int i_size_marker=0,i_size_name=0;
		boolean b_value;
		IGT_Symbol2 p_symbol;
		IGT_Symbol2Factory p_factory = null;
		if(!hasRoom(szDataBuffer,0,12)) return false;
		//跳过类型
		offset+=4;
		code=GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;         
		i_size_name=GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;  
		if(i_size_name>0){                                        
			if(!hasRoom(szDataBuffer,offset,i_size_name)) return false;
			name=new String(szDataBuffer,offset,i_size_name).trim();                      
			offset+=i_size_name;
		}

		if(!hasRoom(szDataBuffer,offset,20)) return false;
		dAnchor[0]=GT_Util.ReadValueDouble(szDataBuffer,offset);
		offset+=8;
		dAnchor[1]=GT_Util.ReadValueDouble(szDataBuffer,offset);
		offset+=8;

		i_count=GT_Util.ReadValueInt(szDataBuffer,offset);
		offset+=4;
		if(i_count<0||i_count>(szDataBuffer.length-offset)/2) return false;
		symbols.clear();

		layerVisibles.clear();

		//读取可见信息
		for(i=0;i<i_count;i++)
		{
			b_value=(szDataBuffer[offset]==1);
			offset++;
			layerVisibles.add(b_value);
		}
		layerLocks.clear();

		//读取锁定信息
		for(i=0;i<i_count;i++)
		{
			b_value=(szDataBuffer[offset]==1);
			offset++;
			layerLocks.add(b_value);
		}

		p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();

		for(i=0;i<i_count;i++)
		{
			//生成数据块
			if(!hasRoom(szDataBuffer,offset,4)) return false;
			i_size=GT_Util.ReadValueInt(szDataBuffer,offset);
			offset+=4;
			if(!hasRoom(szDataBuffer,offset,i_size)) return false;
			p_databuffer=GT_DataBuffer.CreateDataBufferObject(i_size);
			//复制到数据块
			System.arraycopy(szDataBuffer,offset,p_databuffer.GetBufferPtr(),0,i_size);
			offset+=i_size;
			//解析符号
			p_symbol=p_factory.CreateSymbolFromBuffer(p_databuffer);
			if(p_symbol==null) return false;
			symbols.add(p_symbol);
		}
		//设计版本
		String sz_version = "VERSION2.0";
		if(!hasRoom(szDataBuffer,offset,sz_version.length()+1)) return true;
		String sz_version_buffer = new String(szDataBuffer,offset,sz_version.length()+1);
		sz_version_buffer=sz_version_buffer.trim();
		if(!(sz_version_buffer.equals(sz_version))) return true;

		offset+=sz_version.length()+1;

		//读取符号数据
		if(!hasRoom(szDataBuffer,offset,4)) return false;
		i_size_marker=GT_Util.ReadValueInt(szDataBuffer,offset);offset+=4;
		if(!hasRoom(szDataBuffer,offset,i_size_marker)) return false;
		p_databuffer=GT_DataBuffer.CreateDataBufferObject(i_size_marker);
		System.arraycopy(szDataBuffer,offset,p_databuffer.GetBufferPtr(),0,i_size_marker);

		if(!pMarkerSymbol.readFromBuffer(p_databuffer)) return false;

		return true;
	};

    /**
     * 从XML读取
     * @param reader
     * @param iBaseCode 基础代码
     * @return
     */
	public boolean loadFromXml(Element reader,int iBaseCode)
	{
		// Accepts only CompoundFill and CompoundLine elements; any other element returns false
		// before anything changes.
		if (!reader.getNodeName().equals("CompoundFill")  && !reader.getNodeName().equals("CompoundLine")) return false;

        // The flags are gathered first and then matched to the children by position as the
        // children are read.
        Vector<Boolean> v_layerlock=new Vector<Boolean>();
        Vector<Boolean> v_layervisible=new Vector<Boolean>();

        String[] str_array;
        int i,i_code;
        // Absent attributes leave the name and code as they were.
        if (reader.hasAttribute("name")) name=reader.getAttribute("name");
        if (reader.hasAttribute("code")){
            // A non-numeric code attribute throws NumberFormatException from parseInt.
            i_code=Integer.parseInt(reader.getAttribute("code"));
			//基础代码叠加到高位
			if (iBaseCode > 42)
				i_code+=iBaseCode*1000000;
			else
				i_code+=iBaseCode*100000000;
			
            // Example: code 5 with base 3 becomes 5+3*100000000=300000005; with base 50 it becomes
            // 5+50*1000000=50000005.
            code  =i_code;
        }
        if (reader.hasAttribute("layerlockinfo"))
        {
            // Splits on single spaces and skips the empty tokens that repeated spaces produce; the
            // token 1 means locked and any other number means unlocked.
            str_array=reader.getAttribute("layerlockinfo").split(" ");
            for (i=0;i<str_array.length;i++)
            {
                if (!str_array[i].isEmpty())
                {
                    v_layerlock.add(Integer.parseInt(str_array[i])==1);
                }
            }
            // An attribute that is present but holds no tokens fails the load.
            if (v_layerlock.size()==0) return false;
        }
        if (reader.hasAttribute("layervisibleinfo"))
        {
            str_array=reader.getAttribute("layervisibleinfo").split(" ");
            for (i=0;i<str_array.length;i++)
            {
                if (!str_array[i].isEmpty())
                {
                    v_layervisible.add(Integer.parseInt(str_array[i])==1);
                }
            }
            if (v_layervisible.size()==0) return false;
        }

       IGT_Symbol2Factory p_factory=IGT_Symbol2Factory.GetSymbol2FactoryObject();
        // Children are appended after any layers already held, because symbols is not cleared
        // first.
        if(reader.hasChildNodes()){
            IGT_Symbol2 p_symbol;
            int i_symbolcount=0;
            NodeList groupList = reader.getChildNodes();
            for (i = 0; i < groupList.getLength(); i++) {
                Node node = groupList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if(node.getNodeName().equals("RigidLine")) {
                        // Each recognized element name goes to the factory with its own type
                        // number; unrecognized elements and non-element nodes are skipped.
                        p_symbol = p_factory.CreateSymbolFromXML((Element) node, 14, iBaseCode);
                        // Flag lists of unequal length fail the load, but only once a recognized
                        // child is met.
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        // Flags are taken by the child's position among recognized children, and
                        // children past the end of the lists get visible and unlocked.
                        // insertSymbol's result is ignored, so a child it refuses is left out
                        // while the position counter still advances.
                        if (v_layerlock.size() > i_symbolcount)
                            insertSymbol(symbols.size(), p_symbol, v_layervisible.get(i_symbolcount), v_layerlock.get(i_symbolcount));
                        else
                            insertSymbol(symbols.size(), p_symbol, true, false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("CartographicLine")) {
                        p_symbol = p_factory.CreateSymbolFromXML((Element) node, 13, iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount)
                            insertSymbol(symbols.size(), p_symbol, v_layervisible.get(i_symbolcount), v_layerlock.get(i_symbolcount));
                        else
                            insertSymbol(symbols.size(), p_symbol, true, false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("MarkerLine")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,16,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) 
                            insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else
                            insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("SimpleLine")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,5,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("CompoundLine")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,15,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("SimpleFill")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,7,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("MarkerFill")) {
						p_symbol=p_factory.CreateSymbolFromXML((Element)node,8,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("LineFill")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,9,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("PictureFill")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,11,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if(v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("GradientFill")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,10,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }
                    if(node.getNodeName().equals("CompoundFill")) {
                        p_symbol=p_factory.CreateSymbolFromXML((Element)node,12,iBaseCode);
                        if (v_layerlock.size() != v_layervisible.size()) return false;
                        if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
                        else insertSymbol(symbols.size(), p_symbol,true,false);
                        i_symbolcount++;
                    }

                 }
            }
        }
		// Returns true even when no child produced a layer.
		return true;
	};
	
	/**
	 * 读符号
	 * @param reader
	 */
	public boolean loadMarkerFromXml(Element reader,int iBaseCode,MarkerAgent pMarkerSymbol,double[] dAnchor)
	{
		// Only a CompoundMarker element is accepted; other names return false with no change.
		if (!reader.getNodeName().equals("CompoundMarker")) return false;

        // Flag parsing follows loadFromXml: blank tokens are skipped, 1 means true, and a present
        // but empty attribute fails.
        Vector<Boolean> v_layerlock=new Vector<Boolean>();
        Vector<Boolean> v_layervisible=new Vector<Boolean>();

        String[] str_array;
		int i,i_code;
		if (reader.hasAttribute("name")) 
			name=reader.getAttribute("name");
		if (reader.hasAttribute("code")){
			i_code=Integer.parseInt(reader.getAttribute("code"));
			//基础代码叠加到高位
			if (iBaseCode > 42)
				i_code+=iBaseCode*1000000;
			else
				i_code+=iBaseCode*100000000;

			code  =i_code;
		}
		if (reader.hasAttribute("layerlockinfo")) 
		{
			str_array=reader.getAttribute("layerlockinfo").split(" ");
            for (i=0;i<str_array.length;i++)
            {
                if (!str_array[i].isEmpty())
                {
                    v_layerlock.add(Integer.parseInt(str_array[i])==1);
                }
            }
			if (v_layerlock.size()==0) return false;
		}
		if (reader.hasAttribute("layervisibleinfo")) 
		{
			str_array=reader.getAttribute("layervisibleinfo").split(" ");
            for (i=0;i<str_array.length;i++)
            {
                if (!str_array[i].isEmpty())
                {
                    v_layervisible.add(Integer.parseInt(str_array[i])==1);
                }
            }
			if (v_layervisible.size()==0) return false;
		}

		// Placement attributes are forwarded to pMarkerSymbol one by one; an absent attribute
		// leaves that marker property unchanged, and a malformed number throws from its parse
		// call.
		if (reader.hasAttribute("rotate")) 
		{
			double d_rotate=Double.parseDouble(reader.getAttribute("rotate"));
			pMarkerSymbol.setRotate(d_rotate);
		}
		if (reader.hasAttribute("lockaspectratioflag")) 
		{
			// Flag attributes are integers where 1 means true and any other number means false.
			boolean b_lockaspect=Integer.parseInt(reader.getAttribute("lockaspectratioflag"))==1;
			pMarkerSymbol.setLockAspectRatio(b_lockaspect);
		}
		if (reader.hasAttribute("offsetx")) 
		{
			double d_offsetx=Double.parseDouble(reader.getAttribute("offsetx"));

			pMarkerSymbol.setOffsetX(d_offsetx);
		}
		if (reader.hasAttribute("offsety")) 
		{
			double d_offsety=Double.parseDouble(reader.getAttribute("offsety"));

			pMarkerSymbol.setOffsetY(d_offsety);
		}

		if (reader.hasAttribute("flipflag")) 
		{
			boolean b_flip=Integer.parseInt(reader.getAttribute("flipflag"))==1;
			pMarkerSymbol.setFlip(b_flip);
		}
		//mirror
		if (reader.hasAttribute("mirrorflag")) 
		{
			boolean b_mirror=Integer.parseInt(reader.getAttribute("mirrorflag"))==1;
			pMarkerSymbol.setMirror(b_mirror);
		}

		if (reader.hasAttribute("width")) 
		{
			double d_width=Double.parseDouble(reader.getAttribute("width"));
			pMarkerSymbol.setWidth(d_width);
		}
		if (reader.hasAttribute("height")) 
		{
			double d_height=Double.parseDouble(reader.getAttribute("height"));
			pMarkerSymbol.setHeight(d_height);
		}

		// Anchor values go into dAnchor, which needs at least two elements; absent attributes
		// leave the caller's values in place.
		if (reader.hasAttribute("anchorx")) 
		{
			double d_anchorx=Double.parseDouble(reader.getAttribute("anchorx"));
			dAnchor[0]=d_anchorx;
		}
		if (reader.hasAttribute("anchory")) 
		{
			double d_anchory=Double.parseDouble(reader.getAttribute("anchory"));
			dAnchor[1]=d_anchory;
		}

		IGT_Symbol2Factory p_factory=IGT_Symbol2Factory.GetSymbol2FactoryObject();
		// Child markers are appended and matched to flags exactly as in loadFromXml, by position
		// among recognized children.
		if(reader.hasChildNodes()){
			IGT_Symbol2 p_symbol;
			int i_symbolcount=0;
			NodeList groupList = reader.getChildNodes();
			for (i = 0; i < groupList.getLength(); i++) {
				Node node = groupList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if(node.getNodeName().equals("LibMarker")) {
						p_symbol=p_factory.CreateSymbolFromXML((Element)node,2,iBaseCode);
						if (v_layerlock.size() != v_layervisible.size()) return false;
						if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
						else insertSymbol(symbols.size(), p_symbol,true,false);
						i_symbolcount++;
					}
					if(node.getNodeName().equals("CharMarker")) {
						p_symbol=p_factory.CreateSymbolFromXML((Element)node,3,iBaseCode);
						if (v_layerlock.size() != v_layervisible.size()) return false;
						if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
						else insertSymbol(symbols.size(), p_symbol,true,false);
						i_symbolcount++;
					}
					if(node.getNodeName().equals("PictureMarker")) {
						p_symbol=p_factory.CreateSymbolFromXML((Element)node,1,iBaseCode);
						if (v_layerlock.size() != v_layervisible.size()) return false;
						if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
						else insertSymbol(symbols.size(), p_symbol,true,false);
						i_symbolcount++;
					}
					if(node.getNodeName().equals("CompoundMarker")) {
						p_symbol=p_factory.CreateSymbolFromXML((Element)node,4,iBaseCode);
						if (v_layerlock.size() != v_layervisible.size()) return false;
						if (v_layerlock.size() > i_symbolcount) insertSymbol(symbols.size(), p_symbol,v_layervisible.get(i_symbolcount),v_layerlock.get(i_symbolcount));
						else insertSymbol(symbols.size(), p_symbol,true,false);
						i_symbolcount++;
					}
				}
			}
		}
		// Returns true once attributes and children are processed, whether or not any layer was
		// added.
		return true;
	};
}
