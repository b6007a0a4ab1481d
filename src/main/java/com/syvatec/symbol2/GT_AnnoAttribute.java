/*
 * Holds the settings of one annotation (text, font, height, color, position, offset, opacity, and
 * the display and background flags) and copies, compares and serializes them. Reset sets the
 * defaults used by the no-argument constructor. The copy constructor and Clone build a second
 * instance field by field. Save writes a fixed char layout into a GT_DataBuffer, and both Open
 * overloads read that layout back in the same order, so any change to the layout must be made in
 * all three together.
 */
package com.syvatec.symbol2;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;

public class GT_AnnoAttribute {
    public int iBackgroundColor;// 背景颜色
    public boolean bDisplay; // 是否显示注记
    public boolean bFillBackground; // 背景是否填充
    public String szContent; // 注记字符串内容
    public String szFont; // 注记字体
    public double dHeight; // 注记高度
    public double dOffset; // 位移（对线符号和面符号有效）
    public int iOpacity; // 不透明度
    public int iPos; // 注记相对于所关联点的位置
    public int iBackgroundOpacity; // 背景不透明度
    public int iColor;// 注记颜色

    public GT_AnnoAttribute() {
        // Defaults live only in Reset, so a new object and a reset one start out identical.
        Reset();
    }

    public void Reset() {
        szContent = "";
        szFont = "";
        dHeight = 0;
        iColor = 0;
        iPos = 0;
        dOffset = 0;
        bDisplay = false;
        bFillBackground = false;
        iOpacity = 0;
        iBackgroundColor = 0;
        // Background opacity is the only field given a nonzero default, 100; every other number
        // starts at 0.
        iBackgroundOpacity = 100;
    }

    public GT_AnnoAttribute(GT_AnnoAttribute right) {
        // The source's szContent and szFont must be non-null, since length() is called on them. An
        // empty source string gives an empty string here.
        if (right.szContent.length() != 0) {
            this.szContent = right.szContent.toString();
        } else {
            this.szContent = "";
        }

        if (right.szFont.length() != 0) {
            this.szFont = right.szFont.toString();
        } else {
            this.szFont = "";
        }

        this.dHeight = right.dHeight;
        this.iColor = right.iColor;
        this.iPos = right.iPos;
        this.dOffset = right.dOffset;
        this.bDisplay = right.bDisplay;
        this.bFillBackground = right.bFillBackground;
        this.iOpacity = right.iOpacity;
        this.iBackgroundColor = right.iBackgroundColor;
        this.iBackgroundOpacity = right.iBackgroundOpacity;
    }

    /**
     * Fields are checked in turn and the first mismatch returns false. The two doubles go through
     * GIS_ISEQUAL_DBL instead of !=, and the strings use String.equals, so this object's strings
     * must be non-null.
     */
    public boolean equals(GT_AnnoAttribute right) {
        if (!this.szContent.equals(right.szContent))
            return false;
        if (!this.szFont.equals(right.szFont))
            return false;
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.dHeight, right.dHeight))
            return false;
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.dOffset, right.dOffset))
            return false;
        if (this.iColor != right.iColor)
            return false;
        if (this.iOpacity != right.iOpacity)
            return false;
        if (this.iPos != right.iPos)
            return false;
        if (this.bDisplay != right.bDisplay)
            return false;
        if (this.bFillBackground != right.bFillBackground)
            return false;
        if (this.iBackgroundColor != right.iBackgroundColor)
            return false;
        if (this.iBackgroundOpacity != right.iBackgroundOpacity)
            return false;
        return true;
    }

    public GT_AnnoAttribute Clone() {
        return new GT_AnnoAttribute(this);
    }

    public boolean Save(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null) {
            return false;
        }

        int i_size_total = 0;
        // Each string field takes one extra char for the zero written after its characters, so
        // empty text still takes 1.
        int i_size_content = szContent.length() + 1;
        int i_size_font = szFont.length() + 1;

        // 七个整数、两个double、两个布尔变量
        i_size_total += i_size_content + i_size_font
                + 16
                + 16
                + 1
                + 12
                + 1;

        // The fixed part is 46 chars: two one-char flags, seven 4-char ints (the two length
        // prefixes and five values) and two 8-char doubles. For example, content "AB" (size 3)
        // with an empty font (size 1) gives 46+3+1 = 50. Each write below then advances offset by
        // exactly its width.
        pDataBuffer.SetSize(i_size_total);
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;

        p_buffer[offset] = (char) (bDisplay ? 0x01 : 0x00);
        offset += 1;
        // The length prefix includes the terminator, which is what lets the readers step over the
        // whole field.
        GT_Util.WriteValueInt(p_buffer, offset, i_size_content);
        offset += 4;
        szContent.getChars(0, szContent.length(), p_buffer, offset);
        p_buffer[offset + i_size_content - 1] = 0;
        offset += i_size_content;

        GT_Util.WriteValueInt(p_buffer, offset, i_size_font);
        offset += 4;
        szFont.getChars(0, szFont.length(), p_buffer, offset);
        p_buffer[offset + i_size_font - 1] = 0;
        offset += i_size_font;

        GT_Util.WriteValueDouble(p_buffer, offset, dHeight);
        offset += 8;
        GT_Util.WriteValueInt(p_buffer, offset, iColor);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, iPos);
        offset += 4;
        GT_Util.WriteValueDouble(p_buffer, offset, dOffset);
        offset += 8;

        GT_Util.WriteValueInt(p_buffer, offset, iOpacity);
        offset += 4;
        p_buffer[offset] = (char) (bFillBackground ? 0x01 : 0x00);
        offset += 1;
        GT_Util.WriteValueInt(p_buffer, offset, iBackgroundColor);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, iBackgroundOpacity);
        offset += 4;
        // A final offset that differs from i_size_total means the size sum and the writes
        // disagree. In that case false is returned even though the buffer has already been filled.
        if (offset != i_size_total) {
            return false;
        }
        return true;
    }

    public boolean Open(GT_DataBuffer pDataBuffer) {
        // Only a null buffer or a size of zero or less is turned away. After that, fields are read
        // at fixed offsets in the order Save wrote them.
        if (pDataBuffer == null || pDataBuffer.GetSize() <= 0) {
            return false;
        }
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;

        bDisplay = (p_buffer[offset] == 0x01);
        offset += 1;

        int i_size = 0;
        i_size = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // The stored length counts the terminator, and trim() drops it along with any chars at or
        // below a space at either end of the text.
        szContent = new String(p_buffer, offset, i_size).trim();
        offset += i_size;

        i_size = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        szFont = new String(p_buffer, offset, i_size).trim();
        offset += i_size;

        dHeight = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        iColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        iPos = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        dOffset = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;

        iOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        bFillBackground = (p_buffer[offset] == 0x01);
        offset += 1;
        iBackgroundColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        iBackgroundOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;

        return true;
    }

    public boolean Open(char[] szDataBuffer) {
        if (szDataBuffer == null) {
            return false;
        }
        int offset = 0;

        bDisplay = (szDataBuffer[offset] == 0x01);
        offset += 1;

        int i_size = 0;
        i_size = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        // The last char is dropped only when it is zero. A length of 3 holding 'A','B',0 yields
        // "AB", unlike the trim() overload, which also drops leading and trailing spaces. A length
        // of 0 yields an empty string.
        szContent = new String(szDataBuffer, offset,
                i_size > 0 && szDataBuffer[offset + i_size - 1] == 0 ? i_size - 1 : i_size);
        offset += i_size;

        i_size = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        szFont = new String(szDataBuffer, offset,
                i_size > 0 && szDataBuffer[offset + i_size - 1] == 0 ? i_size - 1 : i_size);
        offset += i_size;

        dHeight = GT_Util.ReadValueDouble(szDataBuffer, offset);
        offset += 8;
        iColor = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        iPos = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        dOffset = GT_Util.ReadValueDouble(szDataBuffer, offset);
        offset += 8;

        iOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        bFillBackground = (szDataBuffer[offset] == 0x01);
        offset += 1;
        iBackgroundColor = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        iBackgroundOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;

        return true;
    }
}
