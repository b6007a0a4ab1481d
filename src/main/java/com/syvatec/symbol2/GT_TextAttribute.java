/*
 * Holds one text label's content, font name, color, display flag and opacity, and copies it to and
 * from a flat char array. Save writes the fields in a fixed order: a one-char display flag, then a
 * 4-slot length followed by the content chars and a terminating zero, then the same for the font,
 * then color and opacity as 4-slot ints. Both Open overloads read back in that same order, so the
 * write sequence and the read sequences must change together. Clone builds a new instance through
 * the copy constructor.
 */
package com.syvatec.symbol2;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Util;

public class GT_TextAttribute {
    public String szContent;             //文本内容
    public String szFont;                //字体名
    public int    iColor;                //颜色
    public boolean bDisplay;             //是否显示
    public int     iOpacity;             //文本颜色透明度
    /**
     * Empty strings rather than null let Save call length() on a freshly built instance.
     */
    public GT_TextAttribute(){
        szContent="";
        szFont="";
        iColor = 0;
        bDisplay=false;
        iOpacity = 0;
    }
    /**
     * A null or empty source string becomes "", so a copy never carries a null string into Save.
     */
    public GT_TextAttribute(GT_TextAttribute textAttribute) {
        if (textAttribute.szContent != null && textAttribute.szContent.length() != 0)
            szContent = textAttribute.szContent.toString();
        else
            szContent = "";
        if (textAttribute.szFont != null && textAttribute.szFont.length() != 0)
            szFont = textAttribute.szFont.toString();
        else
            szFont = "";

        iColor = textAttribute.iColor;
        bDisplay = textAttribute.bDisplay;
        iOpacity = textAttribute.iOpacity;
    }

    public GT_TextAttribute Clone() {
        return new GT_TextAttribute(this);
    }

    public boolean Save(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null)
            return false;

        // Each string slot counts its characters plus one terminator, and the 16 covers the two
        // length prefixes plus color and opacity. Example: content "AB" and font "" give 3 + 1 +
        // 16 + 1 = 21 slots, with the flag at 0, content length at 1–4, content at 5–7, font
        // length at 8–11, font at 12, color at 13–16 and opacity at 17–20.
        int i_size_total = 0;
        int i_size_content = szContent.length() + 1;
        int i_size_font = szFont.length() + 1;
        i_size_total += (i_size_content + i_size_font + 4 * 4);        //4个索引的长度,值用字节为单位
        i_size_total += 1;        //文本显示标识

        // The size is set before the array is fetched, because every write below indexes straight
        // into that array up to i_size_total - 1.
        pDataBuffer.SetSize(i_size_total);
        int offset = 0;
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        // The flag is stored as char 1 or 0, and Open treats only 1 as true.
        p_buffer[offset++] = (char) (bDisplay ? 1 : 0);
        GT_Util.WriteValueInt(p_buffer, offset, i_size_content);
        offset += 4;
        szContent.getChars(0, szContent.length(), p_buffer, offset);    //copy content to buffer
        // The stored length already includes this zero, so readers get the terminator inside the
        // counted span.
        p_buffer[offset + i_size_content - 1] = 0;        //add zero termination
        offset += i_size_content;

        GT_Util.WriteValueInt(p_buffer, offset, i_size_font);
        offset += 4;
        szFont.getChars(0, szFont.length(), p_buffer, offset);    //copy font to buffer
        p_buffer[offset + i_size_font - 1] = 0;        //add zero termination
        offset += i_size_font;

        GT_Util.WriteValueInt(p_buffer, offset, iColor);
        offset += 4;

        GT_Util.WriteValueInt(p_buffer, offset, iOpacity);
        offset += 4;

        // Returns false only when the advanced offset disagrees with the precomputed total, which
        // means the layout arithmetic and the writes have drifted apart.
        if (offset != i_size_total)
            return false;

        return true;
    }
    /**
     * Strings are read with their stored length, terminator included, and then trimmed. The stored
     * lengths are not checked against GetSize.
     */
    public boolean Open(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)        //empty buffer
            return false;

        int i_size = 0;
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;
        // Any flag value other than 1 reads as false.
        bDisplay = p_buffer[offset] == 1;
        offset++;

        i_size = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;

        // trim() strips every char up to a space at both ends, so it removes the zero terminator.
        // It also removes real leading or trailing spaces: a stored " A " plus the zero (length 4)
        // comes back as "A".
        szContent = String.copyValueOf(p_buffer, offset, i_size).trim();
        offset += i_size;

        i_size = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        szFont = String.copyValueOf(p_buffer, offset, i_size).trim();
        offset += i_size;

        iColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;

        iOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;

        return true;
    }

    /**
     * Reads the same layout from a bare char array. A stored length of 0 yields an empty string.
     */
    public boolean Open(char[] pDataBuffer) {
        if (pDataBuffer == null)
            return false;

        int i_size = 0;
        int offset = 0;
        bDisplay = pDataBuffer[offset] == 1;
        offset++;

        i_size = GT_Util.ReadValueInt(pDataBuffer, offset);
        offset += 4;
        // Unlike the buffer overload, there is no trim here; only the terminating zero char is
        // dropped from each string. Only a null array is rejected.
        szContent = String.copyValueOf(pDataBuffer, offset, i_size > 0 && pDataBuffer[offset + i_size - 1] == 0 ? i_size - 1 : i_size);
        offset += i_size;

        i_size = GT_Util.ReadValueInt(pDataBuffer, offset);
        offset += 4;
        szFont = String.copyValueOf(pDataBuffer, offset, i_size > 0 && pDataBuffer[offset + i_size - 1] == 0 ? i_size - 1 : i_size);
        offset += i_size;

        iColor = GT_Util.ReadValueInt(pDataBuffer, offset);
        offset += 4;

        iOpacity = GT_Util.ReadValueInt(pDataBuffer, offset);
        offset += 4;

        return true;
    }
}
