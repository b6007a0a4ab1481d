package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;

/**
 * One line layer. It serializes as scale (double), dashCount, dashCount doubles, then color, cap,
 * join, style, weight, opacity and flags as ints. This order differs from the field declaration
 * order.
 * As SimpleLineSymbol, LayeredSimpleLine and LineSymbolDrawer use the fields: scale is the width,
 * opacity the colour, flags the transparency, color the dash style, cap the line join, join the
 * line cap, style and weight the begin and end markers.
 */
public class Layer{
	public double scale;		//样式刻度比率
	public int	color;			//样式线颜色
	public int dashCount;	//自定义虚线划个数
	public double[] dashLengths;//自定义虚线划成员
	public int cap;				//线端点形状
	public int join;				//线相交形状
	public int style;			//样式线类型
	public int weight;			//样式线宽度
	public int opacity;			//样式线透明度
	public int flags;				//全局效果
	
	public Layer(){
		scale = 1.0f;
		this.color = 0;
		this.dashCount = 0;
		this.dashLengths = null;
		this.cap = 0;
		this.join = 0;
		this.style = 0;
		this.weight = 0;
		this.opacity = 0;
		this.flags = 0;
	}
	/**
	 * Deep-copies the first dashCount dash lengths. When dashCount > 0, src.dashLengths must hold
	 * at least that many.
	 */
	public Layer(Layer src){
		this.scale = src.scale;
		this.color = src.color;
		this.dashCount = src.dashCount;
		this.dashLengths = null;
		if(dashCount>0)
		{
			this.dashLengths = new double[dashCount];
			for(int i=0;i<dashCount;i++)
				this.dashLengths[i] = src.dashLengths[i];
		}
		this.cap = src.cap;
		this.join  = src.join;
		this.style = src.style; 
		this.weight = src.weight;
		this.opacity = src.opacity;
		this.flags = src.flags;
	}

	public Layer copy(){
		Layer p_layer = new Layer(this);
		return p_layer;
	}
	
	/**
	 * Returns 0 when identical and 1 otherwise. Doubles are compared with GIS_ISEQUAL_DBL instead
	 * of ==. When dashCount is equal and nonzero, a null array on either side counts as different.
	 */
	public int identicalTo(Layer pLayer){
		if(pLayer == null)
			return 1;
		
		if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.scale,pLayer.scale))
			return 1;
		
		if(this.color!=pLayer.color)
			return 1;
		
		if(this.dashCount!=pLayer.dashCount)
			return 1;
		
		if(dashCount != 0){
			if(this.dashLengths == null)
				return 1;
			
			if(pLayer.dashLengths == null)
				return 1;
			
			for(int i=0;i<dashCount;i++){
				if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.dashLengths[i], pLayer.dashLengths[i]))
					return 1;
			}
		}
		
		if(this.cap!=pLayer.cap)
			return 1;
			
		if(this.join!=pLayer.join)
			return 1;
			
		if(this.style!=pLayer.style)
			return 1;
		
		if(this.weight!=pLayer.weight)
			return 1;
		
		if(this.opacity!=pLayer.opacity)
			return 1;
		
		if(this.flags!=pLayer.flags)
			return 1;
		
		return 0;
	
	}
	
	public boolean writeTo(GT_DataBuffer pDataBuffer){
		if(pDataBuffer == null)
			return false;
		
		// With dashCount 2: 8 + 4 + 16 + 28 = 56 bytes. dashLengths must hold at least dashCount
		// entries.
		int i_size_total = 8 + 4 + this.dashCount*8 + 4*7;
		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		
		int offset = 0;
		
		GT_Util.WriteValueDouble(p_buffer, offset, this.scale);
		offset += 8;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.dashCount);
		offset += 4;
		
		for(int i=0;i<this.dashCount;i++){
			GT_Util.WriteValueDouble(p_buffer, offset, this.dashLengths[i]);
			offset += 8;
		}
		
		GT_Util.WriteValueInt(p_buffer, offset, this.color);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.cap);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.join);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.style);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.weight);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.opacity);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.flags);
		offset += 4;
		
		if(offset != i_size_total)
			return false;
		return true;
	}
	
	public boolean readFrom(GT_DataBuffer pDataBuffer){
		// If a check below fails, scale and dashCount have already been overwritten.
		if(pDataBuffer == null || pDataBuffer.GetSize()<=0)
			return false;
		
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		
		int offset = 0;
		
		this.scale = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		this.dashCount  = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.dashLengths = null;
		if(this.dashCount >0){
			// The division avoids overflowing dashCount * 8, and it rejects counts that would read
			// past the end of the buffer. A zero or negative count leaves dashLengths null.
			if(this.dashCount > (p_buffer.length - offset) / 8)
				return false;
			this.dashLengths = new double[dashCount];
			for(int i=0;i<dashCount;i++){
				this.dashLengths[i] = GT_Util.ReadValueDouble(p_buffer, offset);
				offset += 8;
			}
		}
		
		this.color = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.cap  = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.join = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.style = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.weight = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.opacity = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.flags= GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		return true;
	}
}
