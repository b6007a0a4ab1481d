/*
 * Holds the drawing settings of one line layer and turns them to and from a flat char buffer
 * through GT_Util, with a copy constructor and a field-by-field comparison. writeTo sizes the
 * buffer from dashCount before writing, and readFrom walks the same fixed order back, so the two
 * methods must change together.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;

/**
 * One line layer. It serializes as width (double), dashCount, dashCount doubles, then dashStyle,
 * lineJoin, lineCap, beginMarker, endMarker, color and opacity as ints. This order differs from the
 * field declaration order.
 */
public class Layer{
	public double width;		//样式线宽度
	public int	dashStyle;			//样式线类型
	public int dashCount;	//自定义虚线划个数
	public double[] dashLengths;//自定义虚线划成员
	public int lineJoin;				//线相交形状
	public int lineCap;				//线端点形状
	public int beginMarker;			//起点标记
	public int endMarker;			//终点标记
	public int color;			//样式线颜色
	public int opacity;				//样式线透明度
	
	/**
	 * Starts with width 1 and no dash array, so dashCount zero and a null dashLengths agree from
	 * the start.
	 */
	public Layer(){
		width = 1.0f;
		this.dashStyle = 0;
		this.dashCount = 0;
		this.dashLengths = null;
		this.lineJoin = 0;
		this.lineCap = 0;
		this.beginMarker = 0;
		this.endMarker = 0;
		this.color = 0;
		this.opacity = 0;
	}
	/**
	 * Builds a new dash array rather than sharing src's, reading only the first dashCount entries
	 * of src.dashLengths, so src must hold at least that many values whenever its count is
	 * positive.
	 */
	public Layer(Layer src){
		this.width = src.width;
		this.dashStyle = src.dashStyle;
		this.dashCount = src.dashCount;
		this.dashLengths = null;
		if(dashCount>0)
		{
			this.dashLengths = new double[dashCount];
			for(int i=0;i<dashCount;i++)
				this.dashLengths[i] = src.dashLengths[i];
		}
		this.lineJoin = src.lineJoin;
		this.lineCap  = src.lineCap;
		this.beginMarker = src.beginMarker; 
		this.endMarker = src.endMarker;
		this.color = src.color;
		this.opacity = src.opacity;
	}

	public Layer copy(){
		Layer p_layer = new Layer(this);
		return p_layer;
	}
	
	/**
	 * Returns 0 when every field matches and 1 on the first difference or a null argument; width
	 * and dash lengths go through GIS_ISEQUAL_DBL, and every other field is compared with ==.
	 */
	public int identicalTo(Layer pLayer){
		if(pLayer == null)
			return 1;
		
		if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width,pLayer.width))
			return 1;
		
		if(this.dashStyle!=pLayer.dashStyle)
			return 1;
		
		if(this.dashCount!=pLayer.dashCount)
			return 1;
		
		// Dash arrays are compared only when both counts are equal and nonzero; a null array on
		// either side then counts as a difference.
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
		
		if(this.lineJoin!=pLayer.lineJoin)
			return 1;
			
		if(this.lineCap!=pLayer.lineCap)
			return 1;
			
		if(this.beginMarker!=pLayer.beginMarker)
			return 1;
		
		if(this.endMarker!=pLayer.endMarker)
			return 1;
		
		if(this.color!=pLayer.color)
			return 1;
		
		if(this.opacity!=pLayer.opacity)
			return 1;
		
		return 0;
	
	}
	
	public boolean writeTo(GT_DataBuffer pDataBuffer){
		if(pDataBuffer == null)
			return false;
		
		// One double, the count int, dashCount doubles and seven trailing ints; with dashCount 2
		// this gives 8+4+16+28 = 56.
		int i_size_total = 8 + 4 + this.dashCount*8 + 4*7;
		pDataBuffer.SetSize(i_size_total);
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		
		int offset = 0;
		
		GT_Util.WriteValueDouble(p_buffer, offset, this.width);
		offset += 8;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.dashCount);
		offset += 4;
		
		for(int i=0;i<this.dashCount;i++){
			GT_Util.WriteValueDouble(p_buffer, offset, this.dashLengths[i]);
			offset += 8;
		}
		
		GT_Util.WriteValueInt(p_buffer, offset, this.dashStyle);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.lineJoin);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.lineCap);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.beginMarker);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.endMarker);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.color);
		offset += 4;
		
		GT_Util.WriteValueInt(p_buffer, offset, this.opacity);
		offset += 4;
		
		// Confirms that the writes filled exactly the size given to SetSize.
		if(offset != i_size_total)
			return false;
		return true;
	}
	
	public boolean readFrom(GT_DataBuffer pDataBuffer){
		// An empty buffer is rejected before any field is changed.
		if(pDataBuffer == null || pDataBuffer.GetSize()<=0)
			return false;
		
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		
		int offset = 0;
		
		this.width = GT_Util.ReadValueDouble(p_buffer, offset);
		offset += 8;
		
		this.dashCount  = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		// A zero or negative count leaves dashLengths null, and no dash values are read.
		this.dashLengths = null;
		if(this.dashCount >0){
			// Rejects counts that could not fit in the rest of the buffer before allocating. With
			// a buffer length of 20 and offset 12 only one double fits, so a count of 2 returns
			// false, while width and dashCount have already been overwritten.
			if(this.dashCount > (p_buffer.length - offset) / 8)
				return false;
			this.dashLengths = new double[dashCount];
			for(int i=0;i<dashCount;i++){
				this.dashLengths[i] = GT_Util.ReadValueDouble(p_buffer, offset);
				offset += 8;
			}
		}
		
		this.dashStyle = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.lineJoin  = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.lineCap = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.beginMarker = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.endMarker = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.color = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		this.opacity= GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		
		return true;
	}
}
