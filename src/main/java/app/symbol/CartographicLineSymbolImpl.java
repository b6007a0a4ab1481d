/*
 * Holds the settings of a line symbol with type code 13 (colour, opacity, width, offset,
 * excursion, join and cap values, a parallel-processing flag, a dash pattern and a name) and moves
 * them between memory, a char buffer and an XML element. Save writes a type int, a tag from
 * TagCodec, the fixed fields, the dashes, a second join/cap pair and a '\0'-terminated name. The
 * two Open overloads read that layout when TagCodec finds its tag after the type int. Otherwise
 * they hand off to the private legacy readers, whose layout has no tag and no second join/cap
 * pair. Clone, the copy constructor and copyfrom give the copy its own dash array, and IsIdentical
 * compares every stored field.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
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
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The lookup methods return this only for line and cartographic line requests, and every other
 * Get...Symbol returns null, so callers can test the kind of symbol by a non-null result.
 */
public class CartographicLineSymbolImpl implements IGT_CartographicLineSymbol{
    private int code;
    private String name;
    private int  color;
    /**
     * SetOpacity keeps this in 0 to 100, but Open and OpenFromXML store whatever value they read
     * without that range check.
     */
    private int opacity;
    private double width;
    private boolean processAsParallel;
    /**
     * This field shares its name with the local read and write position used in the serializers,
     * which reach the field as this.offset.
     */
    private double offset;
    /**
     * Holds dashCount entries when dashCount is positive and may be null or empty when it is zero.
     * Save, IsIdentical and the copy paths index it up to dashCount, so the two fields must change
     * together.
     */
    private double[] dashArray;
    private int dashCount;
    private double excursion;
    private int lineJoin,lineCap;

    public CartographicLineSymbolImpl ()
    {

        // Starts with width 1.0, every other number, flag and join/cap value at zero, an empty
        // name and no dash pattern.
        code = 0;
        name = "";
        color = 0;
        opacity = 0;
        width = 1.0;
        processAsParallel = false;
        offset = 0.0;
        dashArray = null;
        dashCount = 0;
        excursion = 0.0;
        lineCap = 0;
        lineJoin = 0;
    }
    public CartographicLineSymbolImpl (final CartographicLineSymbolImpl right)
    {
        // Copies every field; the name String reference is shared, and Strings cannot change.
        code = right.code;
        color = right.color;
        opacity = right.opacity;
        width = right.width;
        name = right.name;
        processAsParallel = right.processAsParallel;
        offset = right.offset;
        dashCount = right.dashCount;
        excursion = right.excursion;
        lineJoin = right.lineJoin;
        lineCap = right.lineCap;
        dashArray = null;
        // The dash values go into a fresh array so the copy and the source never share dash
        // storage; the source must hold at least dashCount entries or arraycopy throws.
        if(dashCount > 0){
            dashArray = new double[dashCount];
            System.arraycopy(right.dashArray,0,dashArray,0,dashCount);
        }
    }
    /**获得符号宽度**/
    public double GetSymbolWidth(){

        return width;
    }

    /**设定符号宽度**/
    public void SetSymbolWidth( double dWidth){

        // Stored without a range check.
        width = dWidth;
    }
    public void Release(){
        // Holds no resources, so there is nothing to free.
        return;
    }

    /**克隆一个符号**/
    public IGT_Symbol2 Clone(){


        // Delegates to the copy constructor, so the clone gets its own dash array.
        CartographicLineSymbolImpl p_symbol = new CartographicLineSymbolImpl(this);
        return p_symbol;
    }

    /**读取不带标记的旧格式**/
    private boolean loadFromBuffer(GT_DataBuffer pDataBuffer)
    {

        // Legacy reader reached from Open(GT_DataBuffer) when no tag follows the type int. After
        // the 4 skipped type chars it reads code, color and opacity (4 each), width (8), a
        // one-char flag, lineJoin and lineCap (4 each), offset and excursion (8 each), dashCount
        // (4), the dashes and the name. It returns false for a null or empty buffer.
        if(pDataBuffer != null && pDataBuffer.GetSize() > 0)
        {
            char[] p_buffer = pDataBuffer.GetBufferPtr();
            int i_size_name;
            int offset = 0;
            offset += 4;

            this.code = GT_Util.ReadValueInt(p_buffer, offset); offset += 4;
            this.color = GT_Util.ReadValueInt(p_buffer, offset); offset += 4;
            this.opacity = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
            this.width = GT_Util.ReadValueDouble(p_buffer, offset); offset = offset + 8;
            // Only a char equal to 1 counts as true; any other value reads as false.
            this.processAsParallel = p_buffer[offset] == 1; offset++;
            this.lineJoin = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
            this.lineCap = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;

            this.offset = GT_Util.ReadValueDouble(p_buffer, offset); offset = offset + 8;

            this.excursion = GT_Util.ReadValueDouble(p_buffer, offset); offset = offset + 8;
            this.dashCount = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
            if(this.dashCount > 0){
                // Rejects a count larger than the doubles that fit in the chars left. For example,
                // 20 remaining chars allow at most 2 dashes, so a count of 3 clears both dash
                // fields and fails. Fields read before this point keep their new values, and a
                // zero or negative count skips the block.
                if(this.dashCount > (p_buffer.length - offset) / 8){
                    this.dashCount = 0;
                    this.dashArray = null;
                    return false;
                }
                this.dashArray = new double[this.dashCount];

                for(int i = 0; i < this.dashCount; i++){
                    this.dashArray[i] = GT_Util.ReadValueDouble(p_buffer, offset);
                    offset += 8;
                }
            }

            i_size_name = GT_Util.ReadValueInt(p_buffer, offset); offset += 4;
            // The stored length includes the '\0' that Save appends, and trim() removes it along
            // with any surrounding whitespace.
            this.name = new String(p_buffer,offset,i_size_name).trim(); offset += i_size_name;

            return true;
        }
        else{
            return false;
        }
    }
    /**读取不带标记的旧格式**/
    private boolean loadFromChars(char[] szDataBuffer)
    {
        // Reads the same legacy layout as loadFromBuffer, straight from the array passed to
        // Open(char[]). Only a null array is rejected here, while the buffer overload also rejects
        // an empty buffer.
        if ( szDataBuffer == null) {
            return false ;
        }

        int i_size_name;
        int offset = 0;
        offset += 4;

        this.code = GT_Util.ReadValueInt(szDataBuffer, offset); offset += 4;
        this.color = GT_Util.ReadValueInt(szDataBuffer, offset); offset += 4;
        this.opacity = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
        this.width = GT_Util.ReadValueDouble(szDataBuffer, offset); offset = offset + 8;
        this.processAsParallel = (szDataBuffer[offset] == 1); offset++;
        this.lineJoin = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
        this.lineCap = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;

        this.offset = GT_Util.ReadValueDouble(szDataBuffer, offset); offset = offset + 8;

        this.excursion = GT_Util.ReadValueDouble(szDataBuffer, offset); offset = offset + 8;
        this.dashCount = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
        if(this.dashCount > 0){
            // Uses the same bound as the buffer reader: a count that can't fit in the remaining
            // chars resets dashCount and dashArray and returns false.
            if(this.dashCount > (szDataBuffer.length - offset) / 8){
                this.dashCount = 0;
                this.dashArray = null;
                return false;
            }
            this.dashArray = new double[this.dashCount];

            for(int i = 0; i < this.dashCount; i++){
                this.dashArray[i] = GT_Util.ReadValueDouble(szDataBuffer, offset);
                offset += 8;
            }
        }
        i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset); offset += 4;
        this.name = new String(szDataBuffer,offset,i_size_name).trim(); offset += i_size_name;

        return true;
    }

    /**根据buffer数据构造符号**/
    public boolean Open(GT_DataBuffer pDataBuffer){

        // Returns false for a null or empty buffer. Otherwise the layout is chosen by
        // TagCodec.readTag at position 4, just after the type int that Save writes.
        if(pDataBuffer != null && pDataBuffer.GetSize() > 0)
        {
            char[] p_buffer = pDataBuffer.GetBufferPtr();
            int i_size_name;
            int offset = 0;
            offset += 4;

            // readTag gets its position through a one-element array, and on success the position
            // left there becomes the start of the fields.
            int[] in = new int[1];
            in[0] = offset;
            if(!TagCodec.readTag(p_buffer, in)){
                // No tag means the data uses the legacy layout, so loadFromBuffer rereads the
                // whole buffer from its start.
                return loadFromBuffer(pDataBuffer);
            }else{
                offset = in[0];
                code = GT_Util.ReadValueInt(p_buffer, offset); offset += 4;
                color = GT_Util.ReadValueInt(p_buffer, offset); offset += 4;
                opacity = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
                width = GT_Util.ReadValueDouble(p_buffer, offset); offset = offset + 8;
                processAsParallel = p_buffer[offset] == 1; offset++;
                // These join and cap values are replaced by the second pair read after the dashes,
                // so that later copy is the one that sticks.
                lineJoin = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
                lineCap = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;

                this.offset = GT_Util.ReadValueDouble(p_buffer, offset); offset = offset + 8;

                this.excursion = GT_Util.ReadValueDouble(p_buffer, offset); offset = offset + 8;
                this.dashCount = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
                if(this.dashCount > 0){
                    // For example, with 40 chars left at most 5 dashes are accepted. The bound
                    // uses the char array length rather than GetSize().
                    if(this.dashCount > (p_buffer.length - offset) / 8){
                        this.dashCount = 0;
                        this.dashArray = null;
                        return false;
                    }
                    this.dashArray = new double[this.dashCount];

                    for(int i = 0; i < this.dashCount; i++){
                        this.dashArray[i] = GT_Util.ReadValueDouble(p_buffer, offset);
                        offset += 8;
                    }
                }

                // Save writes lineJoin and lineCap a second time after the dashes.
                lineJoin = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;
                lineCap = GT_Util.ReadValueInt(p_buffer, offset); offset = offset + 4;

                i_size_name = GT_Util.ReadValueInt(p_buffer, offset); offset += 4;
                // Reading stops after the name, and any chars beyond it are ignored.
                this.name = new String(p_buffer,offset,i_size_name).trim(); offset += i_size_name;

                return true;
            }
        }
        else{
            return false;
        }
    }
    public boolean Open(char[] szDataBuffer){
        // Makes the same tagged-or-legacy choice as the buffer overload on a bare char array,
        // falling back to loadFromChars when readTag finds no tag.
        if ( szDataBuffer == null) {
            return false ;
        }

        int i_size_name;
        int offset = 0;
        offset += 4;

        int[] in = new int[1];
        in[0] = offset;
        if(!TagCodec.readTag(szDataBuffer, in)){
            return loadFromChars(szDataBuffer);
        }else{
            offset = in[0];
            code = GT_Util.ReadValueInt(szDataBuffer, offset); offset += 4;
            color = GT_Util.ReadValueInt(szDataBuffer, offset); offset += 4;
            opacity = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
            width = GT_Util.ReadValueDouble(szDataBuffer, offset); offset = offset + 8;
            processAsParallel = szDataBuffer[offset] == 1; offset++;
            lineJoin = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
            lineCap = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;

            this.offset = GT_Util.ReadValueDouble(szDataBuffer, offset); offset = offset + 8;

            this.excursion = GT_Util.ReadValueDouble(szDataBuffer, offset); offset = offset + 8;
            this.dashCount = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
            if(this.dashCount > 0){
                // Resets both dash fields before failing, so the symbol is not left with a count
                // that lacks matching storage.
                if(this.dashCount > (szDataBuffer.length - offset) / 8){
                    this.dashCount = 0;
                    this.dashArray = null;
                    return false;
                }
                this.dashArray = new double[this.dashCount];

                for(int i = 0; i < this.dashCount; i++){
                    this.dashArray[i] = GT_Util.ReadValueDouble(szDataBuffer, offset);
                    offset += 8;
                }
            }

            // Save writes lineJoin and lineCap a second time after the dashes.
            lineJoin = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;
            lineCap = GT_Util.ReadValueInt(szDataBuffer, offset); offset = offset + 4;

            i_size_name = GT_Util.ReadValueInt(szDataBuffer, offset); offset += 4;
            // trim() drops the '\0' terminator that Save counts in the name length.
            this.name = new String(szDataBuffer,offset,i_size_name).trim(); offset += i_size_name;

            return true;
        }
    }

    /**保存符号到buffer中,参数buffer将自动分配分配大小**/
    public boolean Save(GT_DataBuffer pDataBuffer){

        // A null buffer fails before anything is sized or written.
        if(pDataBuffer == null)
        {
            return false;
        }

        // The size adds 4 for the type int, the tag length, 45 for code through excursion
        // (4+4+4+8+1+4+4+8+8) and 8 for the repeated join and cap. It also adds 4 plus the name
        // length plus one for the name, and 4 plus 8 per dash. With the name "Road", two dashes
        // and a tag of length T, that gives 4+T+45+8+9+20 = 86+T.
        int i_size_total = 0;
        i_size_total += 4;
        int i_size_tag = TagCodec.tagLength();
        i_size_total += i_size_tag;
        i_size_total += 45;
        i_size_total += 8;
        int i_size_name = name.length() + 1;
        i_size_total += (i_size_name + 4);
        i_size_total += (4 + dashCount * 8);
        pDataBuffer.SetSize(i_size_total);

        int offset = 0;

        char[] p_buffer = pDataBuffer.GetBufferPtr();

        // Type code 13 matches GetType and the type checks in copyfrom and IsIdentical; Open skips
        // these four chars without reading them.
        int i_type = 13;
        GT_Util.WriteValueInt(p_buffer, offset, i_type);offset += 4;

        int[] in = new int[1];
        in[0] = offset;
        TagCodec.writeTag(p_buffer, in);
        offset = in[0];

        GT_Util.WriteValueInt(p_buffer, offset, this.code);offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.color);offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.opacity);offset += 4;
        GT_Util.WriteValueDouble(p_buffer, offset, this.width);offset += 8;
        // The flag is stored as one char, 1 or 0, matching the == 1 test in every reader.
        p_buffer[offset] = (char)(this.processAsParallel?1:0);offset += 1;
        GT_Util.WriteValueInt(p_buffer, offset, this.lineJoin);offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.lineCap);offset += 4;
        GT_Util.WriteValueDouble(p_buffer, offset, this.offset);offset += 8;

        GT_Util.WriteValueDouble(p_buffer, offset, this.excursion);offset += 8;
        GT_Util.WriteValueInt(p_buffer, offset, this.dashCount);offset += 4;

        if(this.dashCount > 0){
            // A positive dashCount with no array stops here with false, leaving the buffer already
            // resized and partly written.
            if(this.dashArray == null) return false;

            for(int i = 0; i < this.dashCount;  i++){
                GT_Util.WriteValueDouble(p_buffer, offset, this.dashArray[i]);
                offset += 8;
            }
        }

        // This is the second join/cap pair, covered by the 8 added to the size, and the tagged
        // readers take their final join and cap values from it.
        GT_Util.WriteValueInt(p_buffer, offset, this.lineJoin);offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, this.lineCap);offset += 4;

        GT_Util.WriteValueInt(p_buffer, offset, i_size_name);offset += 4;
        // Copies the name's chars and then sets the last slot to '\0'. For example, "Road" fills 4
        // chars and the fifth holds the terminator.
        this.name.getChars(0, this.name.length(), p_buffer, offset);
        p_buffer[offset + i_size_name-1] = '\0';
        offset += i_size_name;

        // Checks that the written length matches the precomputed size; on a mismatch it reports
        // failure, though the data stays in the buffer.
        if(offset != i_size_total){
            return false;
        }

        return true;
    }

    /**获取符号的类型**/
    public int GetType(){


        // This is the same code 13 that Save writes first.
        return 13;
    }
    /**获得符号的编码**/
    public int GetCode(){
        return code;
    }

    /**设定符号的编码**/
    public void SetCode(int iCode){
        this.code = iCode;
    }

    /**获得符号的名称**/
    public String GetName(){
        return this.name;
    }

    /**设定名称,参数为NULL则功能失败**/
    public boolean SetName(final String szName){

        // Rejects null and names longer than 100 chars and keeps the old name in both cases; an
        // empty name is accepted.
        if(szName == null){
            return false;
        } else if(szName.length() > 100){
            return false;
        }

        this.name = szName;
        return true;
    }

    /**返回自己的类型指针，如果不支持，返回NULL**/
    public IGT_MarkerSymbol GetMarkerSymbol(){

        return null;
    }
    public IGT_LibMarkerSymbol GetLibMarkerSymbol(){
        return null;
    }

    public IGT_LineSymbol GetLineSymbol(){
        return this;
    }

    public IGT_SimpleLineSymbol GetSimpleLineSymbol(){
        return null;
    }

    public IGT_FillSymbol GetFillSymbol(){
        return null;
    }
    public IGT_SimpleFillSymbol GetSimpleFillSymbol(){

        return null;
    }

    public IGT_Symbol2Text GetTextSymbol(){
        return null;
    }
    public IGT_Symbol2TextEx GetTextExSymbol(){
        return null;
    }

    /**获取和设定颜色**/
    public int GetColor(){
        return color;
    }
    public void SetColor(int iColor){
        this.color = iColor;
    }

    /**获取和设定透明度，取值范围为0-100**/
    public int GetOpacity(){
        return opacity;
    }
    public boolean SetOpacity(int iOpacity){
        // Accepts 0 through 100 inclusive; any other value returns false and leaves the opacity
        // unchanged.
        if(iOpacity < 0 || iOpacity > 100){
            return false;
        }
        this.opacity = iOpacity;
        return true;
    }

    /**返回自己的类型指针，如果不支持，返回NULL**/
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol(){
        return null;
    }
    public IGT_PictureFillSymbol GetPictureFillSymbol(){
        return null;
    }
    public IGT_GradientFillSymbol GetGradientFillSymbol(){
        return null;
    }

    public boolean OpenFromString(byte[] pString){
        // Both text methods report failure and leave the array untouched.
        return false;
    }

    public boolean SaveToString(byte[] pString){
        return false;
    }

    public IGT_CartographicLineSymbol GetCartographicLineSymbol()
    {return this;}
    public IGT_RigidLineSymbol GetRigidLineSymbol()
    {return null;}
    public  IGT_MarkerLineSymbol GetMarkerLineSymbol()
    {return null;}
    public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol()
    {return null;}

    public IGT_CompoundLineSymbol GetCompoundLineSymbol()
    {return null;}

    public  IGT_MarkerFillSymbol GetMarkerFillSymbol()
    {return null;}
    public  IGT_LineFillSymbol GetLineFillSymbol()
    {return null;}

    public IGT_CompoundFillSymbol GetCompoundFillSymbol()
    {return null;}
    public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol()
    {return null;}

    public void copyfrom(IGT_Symbol2 right)
    {
        // Only a type-13 source is copied, and any other symbol is ignored with no result. The
        // casts assume every symbol reporting type 13 is this class.
        if(right.GetType() == 13)
        {
            this.code = ((CartographicLineSymbolImpl)right).code;
            this.color = ((CartographicLineSymbolImpl)right).color;
            this.opacity = ((CartographicLineSymbolImpl)right).opacity;
            this.width = ((CartographicLineSymbolImpl)right).width;
            this.name = ((CartographicLineSymbolImpl)right).name;
            this.processAsParallel = ((CartographicLineSymbolImpl)right).processAsParallel;
            this.offset = ((CartographicLineSymbolImpl)right).offset;
            this.dashCount = ((CartographicLineSymbolImpl)right).dashCount;
            this.excursion = ((CartographicLineSymbolImpl)right).excursion;
            this.lineJoin = ((CartographicLineSymbolImpl)right).lineJoin;
            this.lineCap = ((CartographicLineSymbolImpl)right).lineCap;
            this.dashArray = null;
            // The dash values go into a new array, so later changes to either symbol's dashes stay
            // separate.
            if(this.dashCount > 0){
                this.dashArray = new double[this.dashCount];
                System.arraycopy(((CartographicLineSymbolImpl)right).dashArray,0,this.dashArray,0,this.dashCount);
            }
        }
    }
    public boolean equals(IGT_Symbol2 right)
    {
        // The same reference is equal without comparing; otherwise the result is true exactly when
        // IsIdentical returns 0. This overload takes IGT_Symbol2, so Object.equals(Object) is not
        // overridden and hash-based collections don't use it.
        if (right == this)
            return true;

        if (IsIdentical(right) == 0)
            return true;
        else
            return false;

    }
    public int		 IsIdentical(final IGT_Symbol2 pSymbol)
    {
        // Returns 0 when identical and 1 at the first difference; null or any type other than 13
        // counts as different.
        if(pSymbol == null)
            return 1;
        if(!(pSymbol.GetType() == 13))
            return 1;

        CartographicLineSymbolImpl p_carto = (CartographicLineSymbolImpl)pSymbol;

        if(p_carto.code != code)
            return 1;

        if(p_carto.color != color)
            return 1;

        if(p_carto.opacity != opacity)
            return 1;

        if(p_carto.lineJoin != lineJoin)
            return 1;

        if(p_carto.lineCap != lineCap)
            return 1;

        if (!name.equals(p_carto.name))
            return 1;



        if (processAsParallel != p_carto.processAsParallel)
            return 1;

        // Doubles go through GT_GeoArithmetic.GIS_DOUBLE_EQUAL rather than ==, while the ints, the
        // flag and the name are compared exactly.
        if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(width, p_carto.width))
            return 1;

        if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(offset, p_carto.offset))
            return 1;

        if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(excursion, p_carto.excursion))
            return 1;

        if(this.dashCount != p_carto.dashCount)
            return 1;

        // The counts already match here, so both arrays are indexed up to the same bound.
        for(int i = 0; i < this.dashCount; i++)
        {
            if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.dashArray[i], p_carto.dashArray[i]))
                return 1;
        }

        return 0;

    }

    public boolean OpenFromXML(Element reader, int iBaseCode)
    {
        // Only an element named CartographicLine is read; each absent attribute leaves its field
        // as it was.
        if(!(reader.getNodeName().equals("CartographicLine"))) {
            return false;
        }

        if(reader.hasAttribute("name")) {
            this.name = reader.getAttribute("name");
        }

        if(reader.hasAttribute("code")) {

            // parseInt throws NumberFormatException on non-numeric text, and fields set before
            // that point keep their new values.
            int i_code = Integer.parseInt(reader.getAttribute("code"));

            // A base above 42 is scaled by one million, and a base of 42 or less by one hundred
            // million. For example, code "7" with base 50 gives 50000007, and with base 3 gives
            // 300000007.
            if(iBaseCode > 42) {
                i_code = i_code + iBaseCode * 1000000;
            }
            else {
                i_code = i_code + iBaseCode * 100000000;
            }
            this.code = i_code;
        }

        if(reader.hasAttribute("color")) {
            String strValue = reader.getAttribute("color");
            this.color = Integer.parseInt(strValue);

        }

        if(reader.hasAttribute("opacity")) {
            String strValue = reader.getAttribute("opacity");
            this.opacity = Integer.parseInt(strValue);
        }

        if(reader.hasAttribute("width")) {
            String strValue = reader.getAttribute("width");
            this.width = Double.parseDouble(strValue);
        }

        if(reader.hasAttribute("offset")) {
            String strValue = reader.getAttribute("offset");
            this.offset = Double.parseDouble(strValue);
        }

        if(reader.hasAttribute("processflag")) {
            String strValue = reader.getAttribute("processflag");
            // Only a value that parses to 1 sets the flag; any other integer clears it.
            this.processAsParallel = (Integer.parseInt(strValue) == 1);
        }

        if(reader.hasAttribute("excursion")) {
            String strValue = reader.getAttribute("excursion");
            this.excursion = Double.parseDouble(strValue);
        }

        if(reader.hasAttribute("linejoin")) {
            String strValue = reader.getAttribute("linejoin");
            this.lineJoin = Integer.parseInt(strValue);
        }

        if(reader.hasAttribute("linecap")) {
            String strValue = reader.getAttribute("linecap");
            this.lineCap = Integer.parseInt(strValue);
        }

        {

            reader.hasAttribute("dashcount");
            if(reader.hasAttribute("dasharray")) {

                String str_dasharray = reader.getAttribute("dasharray");
                // Splits on single spaces and skips the empty tokens that runs of spaces produce,
                // so "4  2" yields two dashes, 4 and 2.
                String[] str_array = str_dasharray.split(" ");


                int icount = 0;
                double[] temp = new double[str_array.length];
                for( int i = 0; i < str_array.length; i++) {
                    if(!str_array[i].isEmpty()) {
                        temp[icount] = Double.parseDouble(str_array[i]);
                        icount++;
                    }
                }
                // The array is trimmed to the icount parsed values and dashCount follows it; an
                // attribute holding only spaces leaves an empty array with count 0.
                this.dashArray = new double[icount];
                for(int i = 0; i < icount; i++) {
                    this.dashArray[i] = temp[i];
                }
                this.dashCount = icount;
            }
            else {
                // Without a dasharray attribute the existing dash pattern is kept.
                return true;
            }
        }

        return true;
    }

    public double GetOffset()
    {
        return this.offset;
    }

    public void SetOffset(double dOffset)
    {
        this.offset = dOffset;
    }

    public boolean SetDashArray(float[] pDashArray, int iDashCount)
    {
        // A null array is accepted only with count 0, which clears the pattern; a non-null array
        // needs a positive count.
        if(pDashArray == null) {
            if(iDashCount == 0) {
                this.dashArray = null;
                this.dashCount = iDashCount;
                return true;
            }
            else {
                return false;
            }
        }

        if(iDashCount <= 0) return false;

        // Copies the first iDashCount floats, widened to double, into new storage, so the caller's
        // array is not kept; it must hold at least that many entries.
        this.dashArray = new double[iDashCount];
        for(int i = 0; i < iDashCount; i++)
        {
            this.dashArray[i] = pDashArray[i];
        }

        this.dashCount = iDashCount;
        return true;
    }

    public boolean  GetDashArray(Vector<Float> pDashArray, int[] iDashCount)
    {
        // With no dashes the vector is emptied and the count slot set to 0, and the call returns
        // true whatever dashArray holds.
        if(this.dashCount == 0) {
            pDashArray.clear();
            iDashCount[0] = 0;
            return true;
        }

        if(this.dashArray == null) return false;

        pDashArray.clear();
        // Values are narrowed back to float, mirroring SetDashArray, and the earlier clear means
        // the vector ends with exactly dashCount entries.
        for(int i = 0; i < this.dashCount; i++) {
            pDashArray.add((float)this.dashArray[i]);
        }

        iDashCount[0] = this.dashCount;
        return true;
    }

    public void SetExcursion(double dExcursion)
    {
        this.excursion = dExcursion;
    }

    public double GetExcursion()
    {
        return this.excursion;
    }

    public boolean IsProcessAsParallel()
    {
        return this.processAsParallel;
    }

    public void SetProcessAsParallel(boolean bAsParallel)
    {
        this.processAsParallel = bAsParallel;
    }

    public int GetLineJoin()
    {
        return this.lineJoin;
    }

    public void SetLineJoin(int iLineJoin)
    {
        this.lineJoin = iLineJoin;
    }

    public int GetLineCap()
    {
        return this.lineCap;
    }

    public void SetlineCap(int iLineCap)
    {
        this.lineCap = iLineCap;
    }

}
