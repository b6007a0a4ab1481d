/*
 * Holds a map text symbol: its content, font, size, rotation and an optional border that is
 * stroked with a nested simple line symbol and can be filled. Open parses a char buffer. It skips
 * a leading 4-char type word and checks for a TagCodec tag. If the tag is there, it reads the
 * tagged layout. If not, it hands the whole buffer to one of two legacy readers. Save always
 * writes the tagged layout, which the tagged Open branch reads back field for field. Setting the
 * text, font size or line spacing recomputes width and height by measuring glyph bounds with an
 * Android Paint and the renderer's display factor. GetBoundTightWithBorder turns those sizes into
 * a rotated, border-padded bounding box.
 */
package app.symbol;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.GT_Symbol2Define;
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

import app.render.DefaultSymbolRenderer;

import java.io.UnsupportedEncodingException;

import org.w3c.dom.Element;

/**
 * Keeps all state in plain fields that the Get/Set pairs mostly read and write directly. Several
 * setters check a range and either return false or silently ignore a value outside it.
 */
public class TextSymbol2 implements IGT_Symbol2TextEx {


    protected int 	        code;			    //编号
    protected String 	    name = "";				    //名称
    protected int 	        color;			    //渲染颜色
    protected int           opacity;		    //不透明度：0－透明，100－不透明
    /**
     * Degrees. SetRotate normalizes this into 0..360, but the Open readers store whatever the
     * buffer holds.
     */
    protected double        rotate;			    //绘制角度
    protected boolean 	    aspectRatioLocked;	//是否锁定宽高比
    /**
     * Width and height start at -1. While one is negative, SetWidth and SetHeight skip
     * proportional scaling of the other dimension, and GetBoundTightWithBorder treats exactly -1
     * as "use the measured text size".
     */
    protected double        width;			    //绘制宽度
    protected double        height;			    //绘制高度

    protected String 	    fontName = "";			//字体名称
    protected double        fontSize;			//字体大小
    /**
     * Bit flags that the measuring code reads: bit 0 skews the glyphs, bit 1 uses fake bold, bit 2
     * underlines and bit 3 strikes through.
     */
    protected int           fontStyle;			//字体风格

    protected boolean 	    drawBorderRect;		//是否绘制符号边框
    protected IGT_SimpleLineSymbol borderSymbol;		//边框符号
    /**
     * Four padding values. GetBoundTightWithBorder adds indexes 0 and 2 to the width and indexes 1
     * and 3 to the height, and starts the border rectangle at (index 0, index 1).
     */
    protected double[]  	borderExtension = new double[4];//边框外围
    protected int 	        borderRectFillColor;		//边框填充颜色
    protected int           borderRectFillOpacity;	//边框填充不透明度
    protected boolean 	    fillBorderRect;		//是否绘制填充边框

    /**
     * SetAnchorType accepts only 0 or 1.
     */
    protected int           anchorType;		    //标注对齐样式
    protected String  	    text = "";				    //文字内容
    /**
     * In the same units as width and height. fitSizeToText multiplies it by the display factor
     * before adding it to the pixel heights.
     */
    protected double        linespacing;        //行间距
    /**
     * Apart from the constructors, only readBuffer assigns these. GetBoundTightWithBorder
     * multiplies the measured size and the border padding by them.
     */
    protected double        scaleX, scaleY;     //X轴缩放、Y轴缩放

    /**
     * Builds a default symbol: "arial" at size 20, unset width and height, and no border drawing
     * or fill.
     */
    public TextSymbol2()
    {
        // The display factor is a process-wide static shared by every symbol. It is filled in here
        // only while it is still zero, so a value set earlier by other code is kept.
        if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(GT_Symbol2Define.g_displayfactor, 0))
            GT_Symbol2Define.g_displayfactor = 3.779;

        this.code = 0;
        this.name = "";
        this.color = 0;
        this.opacity = 0;
        this.rotate = 0;
        this.aspectRatioLocked = true;
        this.width = -1;
        this.height = -1;

        this.fontName = "arial";
        this.fontSize = 20;
        this.fontStyle = 0;

        this.drawBorderRect = false;
        // The default border line has width 1, color 0 and opacity 0, so it stays invisible until
        // its opacity is raised.
        this.borderSymbol = new SimpleLineSymbol();
        this.borderSymbol.SetSymbolWidth(1);
        this.borderSymbol.SetOpacity(0);
        this.borderSymbol.SetColor(0);
        this.borderExtension[3] = this.borderExtension[2] = this.borderExtension[1] = this.borderExtension[0] = 0;
        this.borderRectFillColor = 0;
        this.borderRectFillOpacity = 0;
        this.fillBorderRect = false;

        this.anchorType = 0;
        this.text = "";
        this.linespacing = 0;
        this.scaleX = 1.0;
        this.scaleY = 1.0;
    }

    /**
     * Copies every field from another text symbol. Strings are immutable, so sharing their
     * references is harmless.
     */
    public TextSymbol2(TextSymbol2 textSymbol)
    {
        this.code = textSymbol.code;
        this.name = textSymbol.name;
        this.color = textSymbol.color;
        this.opacity = textSymbol.opacity;
        this.rotate = textSymbol.rotate;
        this.aspectRatioLocked = textSymbol.aspectRatioLocked;
        this.width = textSymbol.width;
        this.height = textSymbol.height;

        this.fontName = textSymbol.fontName;
        this.fontSize = textSymbol.fontSize;
        this.fontStyle = textSymbol.fontStyle;

        this.drawBorderRect = textSymbol.drawBorderRect;
        // Clones the border symbol so that border setters on the copy do not change the source
        // symbol's border.
        this.borderSymbol = (IGT_SimpleLineSymbol) textSymbol.borderSymbol.Clone();
        // Copies the values into this object's own array rather than sharing the source's array
        // reference, so later SetBorderExtension calls stay independent.
        this.borderExtension[0] = textSymbol.borderExtension[0];
        this.borderExtension[1] = textSymbol.borderExtension[1];
        this.borderExtension[2] = textSymbol.borderExtension[2];
        this.borderExtension[3] = textSymbol.borderExtension[3];
        this.borderRectFillColor = textSymbol.borderRectFillColor;
        this.borderRectFillOpacity = textSymbol.borderRectFillOpacity;
        this.fillBorderRect = textSymbol.fillBorderRect;
        this.text = textSymbol.text;

        this.anchorType = textSymbol.anchorType;
        this.linespacing = textSymbol.linespacing;
        this.scaleX = textSymbol.scaleX;
        this.scaleY = textSymbol.scaleY;
    }

    @Override
    public void Release() {

    }

    /**
     * Returns an independent copy made by the copy constructor, including a cloned border symbol.
     */
    @Override
    public IGT_Symbol2 Clone()
    {
        TextSymbol2 p_symbol = new TextSymbol2(this);
        return p_symbol;
    }

    /**
     * Legacy untagged reader for a GT_DataBuffer. The layout is: type word, then length-prefixed
     * border symbol, halo, shadow, name, font name and text, then the fixed block. It ends with an
     * optional version marker followed by two scale doubles. It returns false as soon as a length
     * or remaining size check fails, so fields read before that point stay changed.
     */
    private boolean readBuffer(GT_DataBuffer pDataBuffer)
    {
        if( ( pDataBuffer == null ) ||
            ( pDataBuffer.GetSize() <= 0 ) )
            return false;
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;
        // Skips the 4-char type word without checking it.
        offset += 4;
        int i_size_borderline = 0;
        i_size_borderline = readLength(p_buffer, offset);    //符号边框所在字节长度
        if (i_size_borderline < 0)
            return false;
        offset += 4;
        // The nested border symbol is copied into its own buffer, so the factory parses only those
        // i_size_borderline chars. The result is cast to a simple line symbol.
        GT_DataBuffer p_databuffer_borderline =
                GT_DataBuffer.CreateDataBufferObject(i_size_borderline);
        System.arraycopy(p_buffer, offset,
                p_databuffer_borderline.GetBufferPtr(), 0, i_size_borderline);  //符号边框所在缓存指针
        offset += i_size_borderline;
        IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
        this.borderSymbol = (IGT_SimpleLineSymbol)p_factory.CreateSymbolFromBuffer(p_databuffer_borderline);

        // Halo and shadow sections are only stepped over by their length prefix. Their contents
        // are not parsed.
        int i_size_halo = 0;
        i_size_halo = readLength(p_buffer, offset);           //晕背景
        if (i_size_halo < 0)
            return false;
        offset += 4;
        offset += i_size_halo;
        int i_size_shadow = 0;
        i_size_shadow = readLength(p_buffer, offset);         //影子
        if (i_size_shadow < 0)
            return false;
        offset += 4;
        offset += i_size_shadow;

        int i_size_name = readLength(p_buffer, offset);
        if (i_size_name < 0)
            return false;
        offset += 4;
        // trim also drops a trailing '\0', because it removes every char at or below U+0020.
        this.name = new String(p_buffer, offset, i_size_name).trim();
        offset += i_size_name;
        int i_size_fontname = readLength(p_buffer, offset);
        if (i_size_fontname < 0)
            return false;
        offset += 4;
        this.fontName = new String(p_buffer, offset, i_size_fontname);
        offset += i_size_fontname;
        int i_size_text = readLength(p_buffer, offset);
        if (i_size_text < 0)
            return false;
        offset += 4;
        // Here the text is decoded as GBK bytes, unlike the other readers, which take each char as
        // it is.
        try {
            byte [] data = new byte[i_size_text];
            for(int k = 0; k< i_size_text; k++)
                data[k] = (byte)p_buffer[offset+k];
            this.text = new String(data, 0, i_size_text, "GBK");
        }
        catch (UnsupportedEncodingException e)
        {
            this.text = "";
            e.printStackTrace();
        }
        offset += i_size_text;
        // The fixed block needs 103 chars: 7 ints × 4 + 9 doubles × 8 + 3 flag chars = 28 + 72 +
        // 3.
        if (p_buffer.length - offset < 7 * 4 + 9 * 8 + 3)
            return false;
        this.code = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.color = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.opacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.borderRectFillColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.borderRectFillOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.fontStyle = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.anchorType = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.fontSize = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.rotate = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.width = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.height = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        // Reads the four border extension values in index order 0..3.
        double d_value = 0.0;
        for( int i = 0; i < 4; i++ )
        {
            d_value = GT_Util.ReadValueDouble(p_buffer, offset);
            offset += 8;
            this.borderExtension[i] = d_value;
        }
        this.linespacing = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        // Only a char exactly equal to 0x01 counts as true. Any other value reads as false.
        this.aspectRatioLocked = (p_buffer[offset] == 0X01) ? true : false;
        offset++;
        this.drawBorderRect = (p_buffer[offset] == 0X01) ? true : false;
        offset++;
        this.fillBorderRect = (p_buffer[offset] == 0X01) ? true : false;
        offset++;

        //Version2.0数据在版本标记后附带X、Y缩放比例
        String version = "Version2.0";
        // The marker takes 11 chars: the 10 chars of the version text plus one terminator.
        int i_size_version = version.length() + 1;
        // Uses the buffer's logical size rather than the backing array length to decide whether a
        // tail follows the flags.
        int bytes_remain = pDataBuffer.GetSize() - offset;
        // No trailing data means the older form. scaleX and scaleY then keep their current values,
        // which are 1.0 on a fresh object.
        if(bytes_remain == 0)
            return true;
        else if(bytes_remain < i_size_version)
            return false;
        // The marker is skipped by its length only. Its content is not compared with the version
        // text.
        offset += i_size_version;
        // Two doubles follow the marker, so at least 16 chars must remain.
        if (p_buffer.length - offset < 16)
            return false;

        this.scaleX = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.scaleY = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;

        return true;
    }

    /**
     * Reads a 4-char length prefix at offset and validates it against the array. It returns -1
     * when fewer than 4 chars remain, when the value is negative, or when the value is larger than
     * what follows the prefix. For example, with a 20-char array, offset 8 and a stored length of
     * 9, only 20 - 8 - 4 = 8 chars remain, so the result is -1.
     */
    private static int readLength(char[] buffer, int offset)
    {
        if( offset < 0 || buffer.length - offset < 4 )
            return -1;
        int i_size = GT_Util.ReadValueInt(buffer, offset);
        if( i_size < 0 || i_size > buffer.length - offset - 4 )
            return -1;
        return i_size;
    }

    /**
     * Legacy untagged reader for a raw char array. It follows the same layout and checks as
     * readBuffer, except that the text is taken char for char and no version tail or scale values
     * are read.
     */
    private boolean readChars(char[] szDataBuffer)
    {
        if( (szDataBuffer != null ) && ( szDataBuffer.length > 0 ) )
        {
            int offset = 0;
            offset += 4;
            int i_size_borderline = 0;
            i_size_borderline = readLength(szDataBuffer, offset);    //符号边框所在字节长度
            if (i_size_borderline < 0)
                return false;
            offset += 4;
            GT_DataBuffer p_databuffer_borderline =
                    GT_DataBuffer.CreateDataBufferObject(i_size_borderline);
            System.arraycopy(szDataBuffer, offset,
                    p_databuffer_borderline.GetBufferPtr(), 0, i_size_borderline);  //符号边框所在缓存指针
            offset += i_size_borderline;

            IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
            this.borderSymbol = (IGT_SimpleLineSymbol)p_factory.CreateSymbolFromBuffer(p_databuffer_borderline);

            int i_size_halo = 0;
            i_size_halo = readLength(szDataBuffer, offset);           //晕背景
            if (i_size_halo < 0)
                return false;
            offset += 4;
            // Halo data is stepped over here as well.
            offset += i_size_halo;  //HALO未实现

            int i_size_shadow = 0;
            i_size_shadow = readLength(szDataBuffer, offset);         //影子
            if (i_size_shadow < 0)
                return false;
            offset += 4;
            offset += i_size_shadow;    //SHADOW未实现

            int i_size_name = readLength(szDataBuffer, offset);
            if (i_size_name < 0)
                return false;
            offset += 4;
            this.name = new String(szDataBuffer, offset, i_size_name).trim();
            offset += i_size_name;
            int i_size_fontname = readLength(szDataBuffer, offset);
            if (i_size_fontname < 0)
                return false;
            offset += 4;
            this.fontName = new String(szDataBuffer, offset, i_size_fontname);
            offset += i_size_fontname;
            int i_size_text = readLength(szDataBuffer, offset);
            if (i_size_text < 0)
                return false;
            offset += 4;
            // The text length includes whatever the writer stored at the end. No terminator is
            // stripped and no trim is applied.
            this.text = new String(szDataBuffer, offset, i_size_text);
            offset += i_size_text;
            // Same 103-char fixed block check as in readBuffer.
            if (szDataBuffer.length - offset < 7 * 4 + 9 * 8 + 3)
                return false;
            this.code = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.color = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.borderRectFillColor = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.borderRectFillOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.fontStyle = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.anchorType = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.fontSize = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.rotate = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.width = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.height = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            double d_value = 0.0;
            for( int i = 0; i < 4; i++ )
            {
                d_value = GT_Util.ReadValueDouble(szDataBuffer, offset);
                offset += 8;
                this.borderExtension[i] = d_value;
            }
            this.linespacing = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.aspectRatioLocked = (szDataBuffer[offset] == 0X01) ? true : false;
            offset++;
            this.drawBorderRect = (szDataBuffer[offset] == 0X01) ? true : false;
            offset++;
            this.fillBorderRect = (szDataBuffer[offset] == 0X01) ? true : false;
            offset++;

            return true;
        }
        else
            return false;
    }

    /**
     * Reads a buffer that starts with a type word. If a TagCodec tag follows, it parses the tagged
     * layout, which has no halo or shadow sections. Otherwise it delegates to readBuffer.
     */
    @Override
    public boolean Open(GT_DataBuffer pDataBuffer)
    {
        if( ( pDataBuffer == null ) ||
                ( pDataBuffer.GetSize() <= 0 ) )
            return false;

        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;
        offset += 4;

        // The one-element array carries the offset into readTag and brings the position after the
        // tag back out.
        int[] in = new int[1];
        in[0] = offset;
        if(!TagCodec.readTag(p_buffer, in))
            return readBuffer(pDataBuffer);
        offset = in[0];


        int i_size_borderline = 0;
        i_size_borderline = readLength(p_buffer, offset);    //符号边框所在字节长度
        if (i_size_borderline < 0)
            return false;
        offset += 4;
        GT_DataBuffer p_databuffer_borderline =
                GT_DataBuffer.CreateDataBufferObject(i_size_borderline);
        System.arraycopy(p_buffer, offset,
                p_databuffer_borderline.GetBufferPtr(), 0, i_size_borderline);  //符号边框所在缓存指针
        offset += i_size_borderline;
        IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
        this.borderSymbol = (IGT_SimpleLineSymbol)p_factory.CreateSymbolFromBuffer(p_databuffer_borderline);

        // In the tagged layout the name comes straight after the border symbol, because halo and
        // shadow sections are absent.
        int i_size_name = readLength(p_buffer, offset);
        if (i_size_name < 0)
            return false;
        offset += 4;
        this.name = new String(p_buffer, offset, i_size_name).trim();
        offset += i_size_name;
        int i_size_fontname = readLength(p_buffer, offset);
        if (i_size_fontname < 0)
            return false;
        offset += 4;
        // The font name is trimmed here, so the '\0' written by Save is removed.
        this.fontName = new String(p_buffer, offset, i_size_fontname).trim();
        offset += i_size_fontname;
        int i_size_text = readLength(p_buffer, offset);
        if (i_size_text < 0)
            return false;
        offset += 4;
        // The text is not trimmed, so leading and trailing spaces survive. Math.max keeps a stored
        // length of 0 from becoming -1.
        this.text = new String(p_buffer, offset, Math.max(i_size_text - 1, 0));  // without the '\0'
        offset += i_size_text;
        // 103 = 7 ints × 4 + 9 doubles × 8 + 3 flags, the fixed block that Save writes after the
        // three strings.
        if (p_buffer.length - offset < 7 * 4 + 9 * 8 + 3)
            return false;
        this.code = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.color = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.opacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.borderRectFillColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.borderRectFillOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.fontStyle = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.anchorType = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        this.fontSize = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.rotate = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.width = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.height = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        double d_value = 0.0;
        for( int i = 0; i < 4; i++ )
        {
            d_value = GT_Util.ReadValueDouble(p_buffer, offset);
            offset += 8;
            this.borderExtension[i] = d_value;
        }
        this.linespacing = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;
        this.aspectRatioLocked = (p_buffer[offset] == 0X01) ? true : false;
        offset++;
        this.drawBorderRect = (p_buffer[offset] == 0X01) ? true : false;
        offset++;
        this.fillBorderRect = (p_buffer[offset] == 0X01) ? true : false;
        offset++;

        // The tagged layout carries no scale values, so scaleX and scaleY keep their current
        // values.
        return true;
    }

    /**
     * Char-array form of Open. It makes the same tag check and parses the same tagged layout, but
     * falls back to readChars instead of readBuffer.
     */
    @Override
    public boolean Open(char[] szDataBuffer)
    {
        if( (szDataBuffer != null ) && ( szDataBuffer.length > 0 ) )
        {
            int offset = 0;
            offset += 4;

            // Same in/out offset array as in the buffer overload.
            int[] in = new int[1];
            in[0] = offset;
            if(!TagCodec.readTag(szDataBuffer, in))
                return readChars(szDataBuffer);
            offset = in[0];

            int i_size_borderline = 0;
            i_size_borderline = readLength(szDataBuffer, offset);    //符号边框所在字节长度
            if (i_size_borderline < 0)
                return false;
            offset += 4;
            GT_DataBuffer p_databuffer_borderline =
                    GT_DataBuffer.CreateDataBufferObject(i_size_borderline);
            System.arraycopy(szDataBuffer, offset,
                    p_databuffer_borderline.GetBufferPtr(), 0, i_size_borderline);  //符号边框所在缓存指针
            offset += i_size_borderline;

            IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
            this.borderSymbol = (IGT_SimpleLineSymbol)p_factory.CreateSymbolFromBuffer(p_databuffer_borderline);

            int i_size_name = readLength(szDataBuffer, offset);
            if (i_size_name < 0)
                return false;
            offset += 4;
            this.name = new String(szDataBuffer, offset, i_size_name).trim();
            offset += i_size_name;
            int i_size_fontname = readLength(szDataBuffer, offset);
            if (i_size_fontname < 0)
                return false;
            offset += 4;
            this.fontName = new String(szDataBuffer, offset, i_size_fontname).trim();
            offset += i_size_fontname;
            int i_size_text = readLength(szDataBuffer, offset);
            if (i_size_text < 0)
                return false;
            offset += 4;
            // Drops the final char that holds the terminator, as the buffer overload does.
            this.text = new String(szDataBuffer, offset, Math.max(i_size_text - 1, 0));  // without the '\0'
            offset += i_size_text;
            if (szDataBuffer.length - offset < 7 * 4 + 9 * 8 + 3)
                return false;
            this.code = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.color = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.borderRectFillColor = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.borderRectFillOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.fontStyle = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.anchorType = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            this.fontSize = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.rotate = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.width = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.height = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            double d_value = 0.0;
            for( int i = 0; i < 4; i++ )
            {
                d_value = GT_Util.ReadValueDouble(szDataBuffer, offset);
                offset += 8;
                this.borderExtension[i] = d_value;
            }
            this.linespacing = GT_Util.ReadValueDouble(szDataBuffer, offset);
            offset += 8;
            this.aspectRatioLocked = (szDataBuffer[offset] == 0X01) ? true : false;
            offset++;
            this.drawBorderRect = (szDataBuffer[offset] == 0X01) ? true : false;
            offset++;
            this.fillBorderRect = (szDataBuffer[offset] == 0X01) ? true : false;
            offset++;

            return true;
        }
        else
            return false;
    }

    /**
     * Serializes this symbol in the tagged layout. The order is: type word, tag, border symbol,
     * name, font name, text, fixed block. It sizes the target buffer exactly first and returns
     * false if the border fails to save or if the written length differs from the computed total.
     */
    @Override
    public boolean Save(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null)
            return false;
        //存储长度计算
        int i_size_total = 0;
        // 107 = 4 (type) + 7 × 4 (ints) + 9 × 8 (doubles) + 3 (flags).
        i_size_total += 107;//类型int + 7个int + 9个double + 3个标志字节
        int i_size_version = TagCodec.tagLength();
        i_size_total += i_size_version;

        // Each string takes its length plus one char for the '\0', plus a 4-char length prefix.
        int i_size_fontname = this.fontName.length() + 1;
        i_size_total += 4;
        i_size_total += i_size_fontname;

        int i_size_name = this.name.length() + 1;
        i_size_total += 4;
        i_size_total += i_size_name;

        int i_size_text = this.text.length() + 1;
        i_size_total += 4;
        i_size_total += i_size_text;

        int i_size_borderline = 0;
        // The border symbol is saved into a scratch buffer first so that its size is known before
        // the total is fixed. If that save fails, pDataBuffer has not yet been resized.
        GT_DataBuffer p_databuffer_borderline =
                GT_DataBuffer.CreateDataBufferObject(0);
        if( !this.borderSymbol.Save( p_databuffer_borderline ) )
            return false;
        i_size_borderline = p_databuffer_borderline.GetSize();
        i_size_total += 4;
        i_size_total += i_size_borderline;

        // fill buffer
        pDataBuffer.SetSize(i_size_total);
        // After SetSize, the pointer is taken from the resized buffer, so all writes land in the
        // final storage.
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;

        // The same type value that GetType returns.
        int i_type = 18;
        GT_Util.WriteValueInt(p_buffer, offset, i_type);
        offset += 4;

        // writeTag advances in[0] past the tag. That advance must equal tagLength for the final
        // size check to pass.
        int[] in = new int[1];
        in[0] = offset;
        TagCodec.writeTag(p_buffer, in);
        offset = in[0];

        // Length prefix then raw chars of the nested border symbol, matching the copy that Open
        // makes into its own buffer.
        GT_Util.WriteValueInt(p_buffer, offset, i_size_borderline);
        offset += 4;
        System.arraycopy(p_databuffer_borderline.GetBufferPtr(), 0, p_buffer, offset, i_size_borderline);
        offset += i_size_borderline;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_name);
        offset += 4;
        // getChars copies the name one char per slot, and the slot reserved by the +1 gets the
        // '\0'. An empty name still writes a length of 1 and a single '\0'.
        this.name.getChars(0, this.name.length(), p_buffer, offset);
        p_buffer[offset + i_size_name - 1] = '\0';
        offset += i_size_name;

        GT_Util.WriteValueInt(p_buffer, offset, i_size_fontname);
        offset += 4;
        this.fontName.getChars(0, this.fontName.length(), p_buffer, offset);
        p_buffer[offset + i_size_fontname - 1] = '\0';
        offset += i_size_fontname;

        GT_Util.WriteValueInt(p_buffer, offset, i_size_text);
        offset += 4;
        this.text.getChars(0, this.text.length(), p_buffer, offset);
        p_buffer[offset + i_size_text - 1] = '\0';
        offset += i_size_text;

        // Fixed block order: code, color, opacity, fill color, fill opacity, font style, anchor
        // type, then font size, rotate, width, height, four extensions, line spacing. Every reader
        // expects exactly this order.
        GT_Util.WriteValueInt(p_buffer, offset, this.code);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.color);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.opacity);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.borderRectFillColor);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.borderRectFillOpacity);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.fontStyle);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.anchorType);
        offset += 4;
        GT_Util.WriteValueDouble(p_buffer, offset, this.fontSize);
        offset += 8;
        GT_Util.WriteValueDouble(p_buffer, offset, this.rotate);
        offset += 8;
        GT_Util.WriteValueDouble(p_buffer, offset, this.width);
        offset += 8;
        GT_Util.WriteValueDouble(p_buffer, offset, this.height);
        offset += 8;
        double d_value = this.borderExtension[0];
        GT_Util.WriteValueDouble(p_buffer, offset, d_value);
        offset += 8;
        d_value = this.borderExtension[1];
        GT_Util.WriteValueDouble(p_buffer, offset, d_value);
        offset += 8;
        d_value = this.borderExtension[2];
        GT_Util.WriteValueDouble(p_buffer, offset, d_value);
        offset += 8;
        d_value = this.borderExtension[3];
        GT_Util.WriteValueDouble(p_buffer, offset, d_value);
        offset += 8;

        d_value = this.linespacing;
        GT_Util.WriteValueDouble(p_buffer, offset, d_value);
        offset += 8;
        // Flags are written as 0x01 or 0x00, which the readers compare against 0x01.
        p_buffer[offset] = (char) (this.aspectRatioLocked ? 0X01 : 0X00);
        offset++;
        p_buffer[offset] = (char) (this.drawBorderRect ? 0X01 : 0X00);
        offset++;
        p_buffer[offset] = (char) (this.fillBorderRect ? 0X01 : 0X00);
        offset ++;

        // Checks that the writes filled exactly the computed size. For example, with name "A",
        // font "arial", text "Hi", a border of B chars and a tag of T chars, the total is 107 + T
        // + (4 + 2) + (4 + 6) + (4 + 3) + (4 + B) = 134 + T + B.
        if (offset != i_size_total)
            return false;

        return true;
    }

    @Override
    public int GetType() {
        return 18;
    }

    @Override
    public int GetCode() {
        return this.code;
    }

    @Override
    public void SetCode(int iCode) {
        this.code = iCode;
    }

    @Override
    public String GetName() {
        return this.name;
    }

    /**
     * Rejects null and names longer than 100 chars. Otherwise the name is stored unchanged.
     */
    @Override
    public boolean SetName(String szName) {
        if(szName == null)
            return false;
        if(szName.length() > 100)
            return false;

        this.name = szName;
        return true;
    }

    /**
     * Among the typed accessors, only GetTextExSymbol returns a non-null value, so a caller
     * probing them finds this symbol only there.
     */
    @Override
    public IGT_MarkerSymbol GetMarkerSymbol() {
        return null;
    }

    @Override
    public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
        return null;
    }

    @Override
    public IGT_LineSymbol GetLineSymbol() {
        return null;
    }

    @Override
    public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
        return null;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol() {
        return null;
    }

    @Override
    public IGT_SimpleFillSymbol GetSimpleFillSymbol() {
        return null;
    }

    @Override
    public IGT_Symbol2Text GetTextSymbol() {
        return null;
    }

    /**
     * Returns this object itself, not a copy.
     */
    @Override
    public IGT_Symbol2TextEx GetTextExSymbol() {
        return this;
    }

    @Override
    public int GetColor() {
        return this.color;
    }

    @Override
    public void SetColor(int iColor) {
        this.color = iColor;
    }

    @Override
    public int GetOpacity() {
        return this.opacity;
    }

    /**
     * Accepts 0..100 inclusive. A value outside that range leaves the opacity unchanged and
     * returns false.
     */
    @Override
    public boolean SetOpacity(int iOpacity) {
        if( ( iOpacity < 0 ) || ( iOpacity > 100 ) )
            return false;
        this.opacity = iOpacity;
        return true;
    }

    @Override
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
        return null;
    }

    @Override
    public IGT_PictureFillSymbol GetPictureFillSymbol() {
        return null;
    }

    @Override
    public IGT_GradientFillSymbol GetGradientFillSymbol() {
        return null;
    }

    @Override
    public boolean OpenFromString(byte[] pString) {
        return false;
    }

    @Override
    public boolean SaveToString(byte[] pString) {
        return false;
    }

    @Override
    public IGT_CartographicLineSymbol GetCartographicLineSymbol() {
        return null;
    }

    @Override
    public IGT_RigidLineSymbol GetRigidLineSymbol() {
        return null;
    }

    @Override
    public IGT_MarkerLineSymbol GetMarkerLineSymbol() {
        return null;
    }

    @Override
    public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol() {
        return null;
    }

    @Override
    public IGT_CompoundLineSymbol GetCompoundLineSymbol() {
        return null;
    }

    @Override
    public IGT_MarkerFillSymbol GetMarkerFillSymbol() {
        return null;
    }

    @Override
    public IGT_LineFillSymbol GetLineFillSymbol() {
        return null;
    }

    @Override
    public IGT_CompoundFillSymbol GetCompoundFillSymbol() {
        return null;
    }

    @Override
    public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol() {
        return null;
    }

    @Override
    public void copyfrom(IGT_Symbol2 right) {
    }

    @Override
    public boolean equals(IGT_Symbol2 right) {
        return false;
    }

    @Override
    public int IsIdentical(IGT_Symbol2 pSymbol) {
        return 1;
    }

    @Override
    public boolean OpenFromXML(Element reader, int iBaseCode) {
        return false;
    }

    @Override
    public double GetRotate() {
        return this.rotate;
    }

    /**
     * Normalizes by whole turns. For example, 725 becomes 365 and then 5, and -30 becomes 330. A
     * value of 360 is kept, because the upper test is strictly larger.
     */
    @Override
    public void SetRotate(double dAngle) {
        this.rotate = dAngle;
        while(GT_GeoArithmetic.GIS_DOUBLE_LARGER(this.rotate, 360.0))
            this.rotate -= 360;
        while(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(this.rotate, 0.0))
            this.rotate += 360;
    }

    @Override
    public boolean IsAspectRatioLocked() {
        return this.aspectRatioLocked;
    }

    @Override
    public void LockAspectRatio(boolean bLock) {
        this.aspectRatioLocked = bLock;
    }

    @Override
    public double GetWidth() {
        return this.width;
    }

    /**
     * Rejects the call when the text is empty or the width lies outside 0..300. With the aspect
     * ratio locked and a current width that is not negative, it scales the height by the same
     * ratio. Line spacing is left out of the scaling.
     */
    @Override
    public boolean SetWidth(double dWidth) {
        if(text.length() == 0)
            return false;
        if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dWidth,0.0))
            return false;
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(dWidth,300.0))
            return false;
        if(this.aspectRatioLocked && !GT_GeoArithmetic.GIS_DOUBLE_SMALLER(this.width,0.0))
        {
            double d_ratio = dWidth / width;

            //按比例缩放高度，行间距部分不参与缩放
            String str_text = text;
            // split drops trailing empty strings, so "a\n" counts as one line while "a\nb" counts
            // as two.
            String[] i_pos = str_text.split("\n");
            int i_line = i_pos.length;
            // Example: two lines, height 10, line spacing 2, width 20 and a new width of 40. The
            // ratio is 2, the glyph part is 10 - 2 = 8, which scales to 16, and the new height is
            // 16 + 2 = 18.
            double d_height = height - (i_line - 1) * linespacing;
            d_height = d_height * d_ratio;
            d_height += (i_line - 1) * linespacing;
            height = d_height;
        }
        width = dWidth;
        return true;
    }

    @Override
    public double GetHeight() {
        return this.height;
    }

    /**
     * Mirror of SetWidth. It rejects the call for empty text or a height outside 0..300, and when
     * the aspect ratio is locked and the current height is not negative, it scales the width by
     * the change in glyph height with line spacing left out.
     */
    @Override
    public boolean SetHeight(double dHeight) {
        if(text.length() == 0)
            return false;
        if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dHeight,0.0))
            return false;
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(dHeight,300.0))
            return false;
        if(this.aspectRatioLocked && !GT_GeoArithmetic.GIS_DOUBLE_SMALLER(this.height,0.0))
        {
            double d_height = this.height;

            //按比例缩放宽度，行间距部分不参与缩放
            String[] i_pos = text.split("\n");
            int i_line = i_pos.length;
            d_height = d_height - (i_line - 1) * linespacing;

            // Example: current height 18, two lines, spacing 2, width 40 and a new height of 10.
            // The old glyph part is 16, the ratio is (10 - 2) / 16 = 0.5, and the width becomes
            // 20.
            double d_ratio = (dHeight - (i_line - 1) * linespacing ) / d_height;
            width = width * d_ratio;
        }
        this.height = dHeight;
        return true;
    }

    /**
     * Replaces width and height with the measured size of the current text, discarding any size
     * set by hand.
     */
    @Override
    public void ApplyDefaultSize() {
        fitSizeToText();
    }

    @Override
    public String GetFontName() {
        return this.fontName;
    }

    /**
     * Same rule as SetName: null or more than 100 chars is rejected.
     */
    @Override
    public boolean SetFontName(String szFontName) {
        if(szFontName == null)
            return false;
        if(szFontName.length() > 100)
            return false;

        this.fontName = szFontName;
        return true;
    }

    @Override
    public double GetFontSize() {
        return this.fontSize;
    }

    /**
     * Accepts 0..100. Any size set by hand is then replaced with the size measured at the new font
     * size.
     */
    @Override
    public boolean SetFontSize(double dSize) {
        if( GT_GeoArithmetic.GIS_DOUBLE_SMALLER( dSize , 0.0 ) )
            return false;
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(dSize,100.0))
            return false;
        this.fontSize = dSize;

        //按新的字体大小重新计算宽高
        this.fitSizeToText();

        return true;
    }

    @Override
    public int GetFontStyle() {
        return this.fontStyle;
    }

    /**
     * Accepts 0..128. Only bits 0..3 change the measuring paint.
     */
    @Override
    public boolean SetFontStyle(int iStyle) {
        if(iStyle < 0 || iStyle > 128 )
            return false;
        this.fontStyle = iStyle;
        return true;
    }

    @Override
    public boolean IsDrawBorderRect() {
        return this.drawBorderRect;
    }

    @Override
    public void SetDrawBorderRect(boolean bDraw) {
        this.drawBorderRect = bDraw;
    }

    /**
     * Border width, color, opacity and dash style all live in the nested border symbol. Each
     * accessor returns 0, or does nothing, when that symbol is null.
     */
    @Override
    public double GetBorderWidth() {
        if(this.borderSymbol == null)
            return 0;
        return this.borderSymbol.GetSymbolWidth();
    }

    /**
     * Widths outside 0..30 are ignored without any signal to the caller.
     */
    @Override
    public void SetBorderWidth(double dWidth) {
        if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dWidth,0.0))
            return;
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(dWidth,30.0))
            return;
        if(this.borderSymbol == null)
            return;
        this.borderSymbol.SetSymbolWidth(dWidth);
    }

    @Override
    public int GetBorderColor() {
        if(this.borderSymbol == null)
            return 0;
        return this.borderSymbol.GetColor();
    }

    @Override
    public void SetBorderColor(int iColor) {
        if(this.borderSymbol == null)
            return;
        this.borderSymbol.SetColor(iColor);
    }

    @Override
    public int GetBorderOpacity() {
        if(this.borderSymbol == null)
            return 0;
        return this.borderSymbol.GetOpacity();
    }

    @Override
    public void SetBorderOpacity(int iOpacity) {
        // Values outside 0..100 are ignored without any signal to the caller.
        if(iOpacity < 0 || iOpacity > 100)
            return;
        if(this.borderSymbol == null)
            return;
        this.borderSymbol.SetOpacity(iOpacity);
    }

    /**
     * Copies the four padding values out. The caller's array must hold at least 4 elements.
     */
    @Override
    public boolean GetBorderExtension(double[] pExtensions) {
        if ( pExtensions == null )
            return false;
        for( int i = 0; i < 4; i++ )
         pExtensions[i] = borderExtension[i];
        return true;
    }

    /**
     * Copies values in, so later changes to the caller's array do not affect this symbol. At least
     * 4 elements are required.
     */
    @Override
    public boolean SetBorderExtension(double[] pExtensions) {
        if ( pExtensions == null )
            return false;
        for( int i = 0; i < 4; i++ )
            borderExtension[i] = pExtensions[i];
        return true;
    }

    /**
     * Sets width and height, in symbol units, from the measured glyph bounds of each line. It
     * measures at fontSize × displayFactor pixels and then divides by the factor again.
     */
    private void fitSizeToText() {
        // Both sizes are reset to 0 before the empty-text return, so empty text yields 0 × 0
        // rather than the unset value -1.
        height = 0;
        width = 0;
        if (text == null || text.isEmpty())
            return;

        // displayFactor is set when the renderer is first made
        DefaultSymbolRenderer.getInstance();
        // A fresh Paint is used for each measurement, so no style is carried over from an earlier
        // call.
        Paint iFontMeasurer = new Paint();
        iFontMeasurer.setTextSize((float)(fontSize * DefaultSymbolRenderer.displayFactor));
        // Same style bits that GetBoundTightWithBorder applies.
        int i_style = fontStyle;
        if ((i_style & 1) != 0)
            iFontMeasurer.setTextSkewX(-0.5f);
        if ((i_style & (0x1 << 1)) != 0)
            iFontMeasurer.setFakeBoldText(true);
        if ((i_style & (0x1 << 2)) != 0)
            iFontMeasurer.setUnderlineText(true);
        if ((i_style & (0x1 << 3)) != 0)
            iFontMeasurer.setStrikeThruText(true);

        String[] str_text = text.split("\n");
        double textHeight = 0, textWidth = 0;

        for(int i = 0; i < str_text.length; i++) {
            String str_temp = str_text[i];
            Rect rect = new Rect();
            iFontMeasurer.getTextBounds(str_temp, 0, str_temp.length(), rect);
            // Line heights are added together and the widest line sets the width. Glyph bounds
            // give tight ink heights, not full font line heights.
            textHeight += rect.height();
            textWidth = Math.max(rect.width(), textWidth);
        }
        // Line spacing is converted to pixels so that it can be added to the pixel heights before
        // the single division below.
        textHeight += (str_text.length - 1) * linespacing * DefaultSymbolRenderer.displayFactor;

        // Example with factor 4 and two lines measuring 60 × 200 and 58 × 240 pixels at spacing 2:
        // height is (118 + 8) / 4 = 31.5 and width is 240 / 4 = 60.
        height = textHeight / DefaultSymbolRenderer.displayFactor;
        width = textWidth / DefaultSymbolRenderer.displayFactor;
    }

    @Override
    public int GetBorderRectFillColor() {
        return this.borderRectFillColor;
    }

    @Override
    public void SetBorderRectFillColor(int iColor) {
        this.borderRectFillColor = iColor;
    }

    @Override
    public int GetBorderRectFillOpacity() {
        return this.borderRectFillOpacity;
    }

    /**
     * Accepts 0..100 and returns false otherwise.
     */
    @Override
    public boolean SetBorderRectFillOpacity(int iOpacity) {
        if(iOpacity < 0 || iOpacity > 100)
            return false;
        this.borderRectFillOpacity = iOpacity;

        return true;
    }

    @Override
    public boolean IsFillBorderRect() {
        return this.fillBorderRect;
    }

    @Override
    public void SetFillBorderRect(boolean bFill) {
        this.fillBorderRect = bFill;
    }

    @Override
    public String GetText() {
        return this.text;
    }

    /**
     * Stores the text and refits width and height, discarding any size set by hand.
     */
    @Override
    public void SetText(String szText) {
        this.text = szText;
        fitSizeToText();
    }

    @Override
    public int GetAnchorType() {
        return this.anchorType;
    }

    @Override
    public void SetAnchorType(int iType) {
        // Any other value leaves the anchor type unchanged.
        if(iType < 0 || iType > 1 )
            return;
        this.anchorType = iType;
    }

    /**
     * Always returns an empty rectangle at the origin.
     */
    @Override
    public GT_DRect GetBoundTight(boolean bIsPrinting) {
        return new GT_DRect(0,0,0,0);
    }

    /**
     * Values outside 0..100 are ignored. An accepted value refits width and height.
     */
    @Override
    public void SetLinespacing(double dLinespacing) {
        if(GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dLinespacing,0.0))
            return;
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER( dLinespacing , 100.0))
            return;
        linespacing = dLinespacing;
        fitSizeToText();
    }

    @Override
    public double GetLinespacing() {
        return this.linespacing;
    }

    /**
     * Returns the axis-aligned bounds of the border rectangle after rotation. The rectangle is the
     * measured text size stretched to the stored width and height, multiplied by scaleX and
     * scaleY, and padded by the border extension. Empty text gives an empty rectangle.
     */
    @Override
    public GT_DRect GetBoundTightWithBorder(boolean bIsPrinting) {
        if(text.isEmpty())
            return new GT_DRect(0,0,0,0);

        ///设置画笔-字体属性
        Paint paint =  new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Here fontSize is used directly as the pixel text size, without the display factor that
        // fitSizeToText applies.
        paint.setTextSize((float)fontSize);
        int i_style = fontStyle;
        if ((i_style & 1) != 0)
            paint.setTextSkewX(-0.5f);
        if ((i_style & (0x1 << 1)) != 0)
            paint.setFakeBoldText(true);
        if ((i_style & (0x1 << 2)) != 0)
            paint.setUnderlineText(true);
        if ((i_style & (0x1 << 3)) != 0)
            paint.setStrikeThruText(true);

        double[] d_width = {0};
        double[] d_height = {0};
        int[] i_lines = new int[1];
        ///计算文本的宽度（d_width）、文本的高度（d_height）、文本行数（i_lines）
        measureText( d_width , d_height , paint , i_lines );

        double d_scale_x = 1;
        double d_scale_y = 1;
        double d_symbolwidth = width;
        double d_symbolheight = height;

        // An unset dimension (-1) falls back to the measured size, which makes its scale factor 1.
        if( GT_GeoArithmetic.GIS_DOUBLE_EQUAL( -1 , height ) )
            d_symbolheight = d_height[0];
        if( GT_GeoArithmetic.GIS_DOUBLE_EQUAL( -1 , width ) )
            d_symbolwidth = d_width[0];

        // Example: measured 50 × 20, width -1 and height 40. scale_x is 1 and scale_y is 2, so the
        // size becomes 50 × 40.
        d_scale_x *= d_symbolwidth / d_width[0];
        d_scale_y *= d_symbolheight / d_height[0];

        d_width[0] *= d_scale_x;
        d_height[0] *= d_scale_y;

        d_width[0] *= scaleX;
        d_height[0] *= scaleY;

        // Continuing the example with scale 1 and extension {2, 3, 2, 3}: the size grows to 54 ×
        // 46, and the rectangle below spans (2, 3) to (56, 49).
        d_width[0] += (borderExtension[0]+borderExtension[2])*scaleX;
        d_height[0] += (borderExtension[1]+borderExtension[3])*scaleY;

        //创建边框填充框路径
        RectF rect_border =
                new RectF((float) borderExtension[0],
                        (float) borderExtension[1],
                        (float) borderExtension[0] + (float) d_width[0],
                        (float) borderExtension[1] + (float) d_height[0] );

        //路径定义，仅定义边框外框，不考虑和shadow和halo相反关系
        //按照逆时针，创建Path
        Path path = new Path();
        // Adds the rectangle to a Path so that the rotation can be applied to all four corners.
        path.addRect(rect_border, Path.Direction.CCW);
        // The rotation is about the origin, not the rectangle's centre. Printing uses the opposite
        // direction.
        Matrix matrix = new Matrix();
        if( !bIsPrinting )
            matrix.setRotate( (float)rotate, 0, 0 );
        else
            matrix.setRotate( (float)rotate*-1, 0, 0 );

        path.transform(matrix);
        // With exact set to true, the bounds are computed from the rotated corners themselves, so
        // the result tightly encloses the rotated rectangle.
        path.computeBounds(rect_border,true);

        GT_DRect rect = new GT_DRect();
        //返回经旋转后的外接矩形
        rect.dleft = rect_border.left;
        rect.dtop = rect_border.top;
        rect.dright = rect_border.right;
        rect.dbottom = rect_border.bottom;
        return rect;
    }

    /**
     * Measures the current text with the given paint. It splits on newlines, sums the glyph-bound
     * heights of all lines, keeps the widest line width and reports the line count. All three
     * results return through one-element arrays.
     */
    private void measureText(double[] dWidth, double[] dHeight, Paint pFont, int[] iLineCount)
    {
        dHeight[0] = 0;
        dWidth[0] = 0;

        //计算文本行数
        String[] str_text = text.split("\n");
        // This count comes from split, so trailing empty lines are not counted.
        iLineCount[0] = str_text.length;
        //计算文本宽和高
        for(int i = 0; i < str_text.length; i++) {
            String str_temp = str_text[i];

            Rect rect=new Rect();
            pFont.getTextBounds(str_temp, 0, str_temp.length(), rect);
            if(!GT_GeoArithmetic.GIS_DOUBLE_SMALLER(rect.height(),0.0))
                dHeight[0] += rect.height();
            if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(rect.width(), dWidth[0]))
                dWidth[0] = rect.width();
        }
    }

    /**
     * Accepts dash styles 0..4 and passes them to the border symbol. Other values are ignored.
     */
    @Override
    public void SetBorderLineStyle(int iStyle) {
        if(this.borderSymbol == null)
            return;
        if(iStyle < 0 || iStyle > 4)
            return;
        this.borderSymbol.SetDashStyle(iStyle);
    }

    @Override
    public int GetBorderLineStyle() {
        if(this.borderSymbol == null)
            return 0;
        return this.borderSymbol.GetDashStyle();
    }

    @Override
    public double GetScaleX() {
        return scaleX;
    }

    @Override
    public double GetScaleY() {
        return scaleY;
    }

    @Override
    public void SetScaleX(double dScaleX) {

    }

    @Override
    public void SetScaleY(double dScaleY) {

    }
}
