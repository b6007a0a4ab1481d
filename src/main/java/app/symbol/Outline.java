/*
 * Holds the shared identity and border of a symbol: an integer code, a name, an optional border
 * line and a direction flag. writeTo and readFrom convert it to and from a binary block that
 * GradientFill embeds with a length prefix. Each time it replaces the border line, whether in
 * setBorderLine or readFrom, it calls Release on the previous one first. differsFrom compares
 * every field, using IsIdentical for the border lines.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

public
class Outline
{
	/**
	 * Stays -1 until setCode or readFrom assigns a value.
	 */
	private int code = -1;
	private String name = "";
	private IGT_LineSymbol borderLine = null;
	private boolean clockwise = false;
	
	public Outline()
	{}

	/**
	 * Returns 0 when both outlines are identical, 1 otherwise.
	 */
	public int differsFrom ( Outline pSymbol )
	{
		if (pSymbol == null) { return 1; }
		if (this.code != pSymbol.code) { return 1; }
		if (!this.name.equals(pSymbol.name)) { return 1; }
		if (this.borderLine == null)
		{
			if (pSymbol.borderLine != null) { return 1; }
		} else
		{
			if (pSymbol.borderLine == null) { return 1; }
			if (pSymbol.borderLine.IsIdentical(this.borderLine) != 0) { return 1; }
		}
		if (this.clockwise != pSymbol.isClockwise()) { return 1; }
		return 0;
	}
	
	/**
	 * Releases the current border, then stores a clone of the argument with its code set to 0 and
	 * its name cleared. If the argument is null or gives no line-symbol view, the outline is left
	 * with no border.
	 */
	public void setBorderLine ( IGT_LineSymbol pLineSymbol )
	{
		if (this.borderLine != null)
		{
			this.borderLine.Release();
			this.borderLine = null;
		}
		if ((pLineSymbol != null) && (pLineSymbol.GetLineSymbol() != null))
		{
			this.borderLine = (IGT_LineSymbol) pLineSymbol.Clone();
			borderLine.SetCode(0);
			borderLine.SetName("");
		}
	}
	
	/**
	 * Package-private; it clones the border line and returns this, so the GradientFill copy
	 * constructor can chain it onto new Outline().
	 */
	Outline copyFrom ( Outline right )
	{
		this.code = right.code;
		this.name = right.name;
		this.borderLine = null;
		if (right.borderLine != null)
		{
			borderLine = (IGT_LineSymbol) right.borderLine.Clone();
		}
		clockwise = right.clockwise;
		return this;
	}
	
	
	public int getCode ( )
	{
		return this.code;
	}
	
	public void setCode ( int iCode )
	{
		this.code = iCode;
	}
	
	public String getName ( )
	{
		return this.name;
	}
	
	public void setName ( String szName )
	{
		this.name = szName;
	}
	
	public IGT_LineSymbol getBorderLine ( )
	{
		return this.borderLine;
	}
	
	public void setClockwise ( boolean bClockWise )
	{
		this.clockwise = bClockWise;
	}
	
	public boolean isClockwise ( )
	{
		return this.clockwise;
	}
	
	/**
	 * Reads code, name length, name, border length, border bytes and one direction flag, in that
	 * order. The trim removes the terminating 0 that writeTo appends. If the name length is 0, the
	 * current name is kept. Returns false if the symbol factory cannot build the border from its
	 * bytes.
	 */
	public boolean readFrom ( GT_DataBuffer pDataBuffer )
	{
		if (pDataBuffer == null)
		{
			return false;
		}
		if (borderLine != null)
		{
			borderLine.Release();
			borderLine = null;
		}
		char p_buffer[] = pDataBuffer.GetBufferPtr();
		int offset = 0;
		code = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		int i_size_name = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if (i_size_name > 0)
		{
			name = (new String(p_buffer, offset, i_size_name)).trim();
			offset += i_size_name;
		}
		int i_size_line = GT_Util.ReadValueInt(p_buffer, offset);
		offset += 4;
		if (i_size_line > 0)
		{
			GT_DataBuffer p_databuffer_line = GT_DataBuffer
					.CreateDataBufferObject(i_size_line);
			System.arraycopy(p_buffer, offset, p_databuffer_line
					.GetBufferPtr(), 0, i_size_line);
			offset += i_size_line;
			
			IGT_Symbol2Factory p_factory = IGT_Symbol2Factory
					.GetSymbol2FactoryObject();
			IGT_Symbol2 p_symbol = p_factory
					.CreateSymbolFromBuffer(p_databuffer_line);
			if (p_symbol == null) { return false; }
			borderLine = p_symbol.GetLineSymbol();
		}
		// Only a stored 1 means clockwise; any other value reads as false.
		clockwise = (p_buffer[offset] == 1) ? true : false;
		offset++;
		return true;
	}
	
	public boolean writeTo ( GT_DataBuffer pDataBuffer )
	{
		if (pDataBuffer == null) { return false; }
		int i_size_total = 0;
		i_size_total += 4; // code
		// Counts one extra position for the terminating 0. For "Road" that is 5, so with no border
		// the total is 4 + 4 + 5 + 4 + 0 + 1 = 18.
		int i_size_name = name.length() + 1;
		i_size_total += i_size_name + 4;
		// borderline
		GT_DataBuffer p_databuffer_line = GT_DataBuffer
				.CreateDataBufferObject(0);
		// A null border leaves the scratch buffer empty, so a 0 length is written and readFrom
		// skips building a line.
		if (borderLine != null)
		{
			if (!borderLine.Save(p_databuffer_line))
			{
				return false;
			}
		}
		i_size_total += 4;
		int i_size_line = p_databuffer_line.GetSize();
		i_size_total += i_size_line;
		
		i_size_total++; // clockwise
		
		pDataBuffer.SetSize(i_size_total);
		char p_buffer[] = pDataBuffer.GetBufferPtr();
		int offset = 0;
		GT_Util.WriteValueInt(p_buffer, offset, code);
		offset += 4;
		GT_Util.WriteValueInt(p_buffer, offset, i_size_name);
		offset += 4;
		name.getChars(0, name.length(), p_buffer, offset);
		p_buffer[offset + i_size_name - 1] = 0;
		offset += i_size_name;
		GT_Util.WriteValueInt(p_buffer, offset, i_size_line);
		offset += 4;
		if (i_size_line > 0)
		{
			System.arraycopy(p_databuffer_line.GetBufferPtr(), 0, p_buffer,
					offset, i_size_line);
			offset += i_size_line;
		}
		p_buffer[offset] = (char) ((clockwise == true) ? 1 : 0);
		offset++;
		// Confirms that the positions written match the precomputed size.
		if (offset != i_size_total)
		{
			return false;
		}
		return true;
	}
	
}// end of class Outline
