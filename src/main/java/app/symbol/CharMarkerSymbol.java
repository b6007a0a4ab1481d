/*
 * Stores a font-and-char-code marker on top of PictureMarkerSymbol's agent, opacity and
 * annotation, and converts it to and from a buffer of char slots. Open on a GT_DataBuffer passes
 * its array to the char[] Open, which reads the fields one after another at a running offset. Save
 * first serialises the agent and annotation into scratch buffers so their lengths are known. It
 * then sizes the target once and writes the fields in the exact order Open reads them, so any
 * field added to one method must be added to the other at the same position.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.IGT_CharMarkerSymbol;
import com.syvatec.symbol2.IGT_PictureMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import java.nio.charset.Charset;

/**
 * Char marker symbol of type 3. Placement (size, rotation, offset, flip, mirror), opacity and
 * annotation are kept as by the picture marker; the font name and char code take the place of
 * the picture. Binary: type, agent length, agent block, font name length, font name as GBK bytes
 * (one per slot) and '\0', char code, colour, opacity, annotation length and block.
 */
public class CharMarkerSymbol extends PictureMarkerSymbol implements IGT_CharMarkerSymbol {

    protected String fontName; //字体名称
    protected int charCode; //字符编码
    protected int color; //颜色

    /**
     * Gives a new char marker a 10×10 agent size; the copy constructor instead takes the sizes
     * from the source through super.
     */
    public CharMarkerSymbol() {
        fontName = "";
        charCode = 0;
        color = 0;
        agent.setWidth(10.0);
        agent.setHeight(10.0);
    }

    public CharMarkerSymbol(final CharMarkerSymbol src) {
        super(src);
        // Sharing the String reference is enough, since Java strings cannot change.
        fontName = src.fontName;
        charCode = src.charCode;
        color = src.color;
    }

    @Override
    public IGT_Symbol2 Clone() {
        return new CharMarkerSymbol(this);
    }

    @Override
    public int GetType() {
        return 3;
    }

    @Override
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
        // Returns null even though the class extends the picture marker, so callers that ask for a
        // picture marker do not treat this symbol as one.
        return null;
    }

    @Override
    public int GetColor() {
        return color;
    }

    @Override
    public void SetColor(int iColor) {
        color = iColor;
    }

    @Override
    public String GetFontName() {
        return fontName;
    }

    @Override
    public void SetFontName(String szFontName) {
        fontName = szFontName;
    }

    @Override
    public int GetCharCode() {
        return charCode;
    }

    @Override
    public void SetCharCode(int iCode) {
        charCode = iCode;
    }

    @Override
    public boolean Open(GT_DataBuffer pDataBuffer) {
        // An empty buffer fails here instead of being read as zero-length fields.
        if (pDataBuffer == null || pDataBuffer.GetSize() <= 0) {
            return false;
        }
        return Open(pDataBuffer.GetBufferPtr());
    }

    @Override
    public boolean Open(char[] szDataBuffer) {
        if (szDataBuffer == null || szDataBuffer.length <= 0) {
            return false;
        }
        // The type slot is skipped, not checked against 3.
        int offset = 4; //类型
        int i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
        // The agent length comes from the data; System.arraycopy throws IndexOutOfBoundsException
        // if it runs past the array.
        System.arraycopy(szDataBuffer, offset, p_databuffer.GetBufferPtr(), 0, i_size_temp);
        offset += i_size_temp;
        // A failed agent read stops the open before the font fields are touched.
        if (!agent.readFromBuffer(p_databuffer)) {
            return false;
        }
        i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        // The stored length counts the terminating 0, which is left out of the name.
        byte[] p_fontname = new byte[Math.max(i_size_temp - 1, 0)];
        for (int k = 0; k < p_fontname.length; k++) {
            // Each slot holds one byte, and the cast keeps the low 8 bits, matching Save's & 0xff.
            p_fontname[k] = (byte) szDataBuffer[offset + k];
        }
        // For example, a two-character Chinese name is 4 GBK bytes and is stored with length 5.
        fontName = new String(p_fontname, Charset.forName("GBK"));
        // Advances by the full stored length, which also steps over the terminator.
        offset += i_size_temp;
        charCode = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        color = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        // Fills the inherited opacity field.
        opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
        System.arraycopy(szDataBuffer, offset, p_databuffer_anno.GetBufferPtr(), 0, i_size_temp);
        // The annotation's own open result becomes the result of the whole open.
        return annotation.Open(p_databuffer_anno);
    }

    @Override
    public boolean Save(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null) {
            return false;
        }
        // The agent is serialised first so its length is known before the target is sized.
        GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(0);
        if (!agent.writeToBuffer(p_databuffer)) {
            return false;
        }
        int i_size_agent = p_databuffer.GetSize();
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(0);
        // The annotation's save result is not checked; only its size is used.
        annotation.Save(p_databuffer_anno);
        int i_size_anno = p_databuffer_anno.GetSize();
        byte[] p_fontname = fontName.getBytes(Charset.forName("GBK"));
        // Adds one slot for the terminating 0.
        int i_size_fontname = p_fontname.length + 1;
        // With a 40-slot agent, a 4-byte name and a 10-slot annotation: 4+4+40+4+5+12+4+10 = 83.
        int i_size_total = 4 + 4 + i_size_agent + 4 + i_size_fontname + 4 * 3 + 4 + i_size_anno;

        pDataBuffer.SetSize(i_size_total);
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;
        GT_Util.WriteValueInt(p_buffer, offset, GetType());
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_agent);
        offset += 4;
        System.arraycopy(p_databuffer.GetBufferPtr(), 0, p_buffer, offset, i_size_agent);
        offset += i_size_agent;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_fontname);
        offset += 4;
        for (int k = 0; k < p_fontname.length; k++) {
            p_buffer[offset + k] = (char) (p_fontname[k] & 0xff);
        }
        // Writes the terminator into the last name slot.
        p_buffer[offset + i_size_fontname - 1] = 0;
        offset += i_size_fontname;
        GT_Util.WriteValueInt(p_buffer, offset, charCode);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, color);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, opacity);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_anno);
        offset += 4;
        System.arraycopy(p_databuffer_anno.GetBufferPtr(), 0, p_buffer, offset, i_size_anno);
        offset += i_size_anno;
        // Fails if the written length and the computed total have drifted apart.
        return offset == i_size_total;
    }
}
