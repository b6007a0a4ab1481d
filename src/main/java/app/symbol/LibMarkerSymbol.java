/*
 * Represents a marker symbol whose shape comes from a symbol-library resource, chosen by
 * resourceCode and laid out by a MarkerAgent (size, offsets, rotation, flip, mirror, code, name),
 * plus style state: colors, opacities, outline, line width and style, one annotation, a list of
 * text attributes, underground fill and a joint point. The state round-trips through a binary
 * buffer (type int 2, then a TagCodec tag, then fields, with a fallback reader for untagged legacy
 * buffers) and through two XML forms: capitalized attributes from saveToXmlNode/openFromXmlNode,
 * and lowercase library definitions read by OpenFromXML. Size setters rescale line width and
 * annotation while the aspect ratio is locked. Bounds, underground-fill capability and joint-line
 * presence come from the SymbolLibrary singleton, keyed by resourceCode, so a valid resource code
 * should be set before those queries mean anything.
 */
package app.symbol;

import static com.syvatec.common.GT_GeoArithmetic.GIS_DOUBLE_EQUAL;
import static com.syvatec.common.GT_GeoArithmetic.GIS_DOUBLE_LARGER;
import static com.syvatec.common.GT_GeoArithmetic.GIS_DOUBLE_SMALLER;

import app.symbol3.BaseSymbol;
import app.symbol3.GeoSymbol;
import app.symbol3.GeometryOperations;
import app.symbol3.Symbol;
import app.symbol3.SymbolLibrary;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.symbol2.GT_TextAttribute;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as both the marker and library-marker view of itself: GetMarkerSymbol and
 * GetLibMarkerSymbol return this, while every other kind probe returns null. textCount and
 * textAttributes are kept side by side, and the index accessors, GetBoundTight and the copy paths
 * read textAttributes only up to textCount, so textCount must never exceed textAttributes.size().
 */
public class LibMarkerSymbol implements IGT_LibMarkerSymbol {
    //类成员变量

    // 标记
    protected MarkerAgent marker;

    // 检索码
    protected int resourceCode;

    // 符号叠透
    protected int opacity;

    // 填充颜色
    protected int color;

    // 轮廓颜色
    protected int outLineColor;

    // 轮廓透明
    protected int outLineOpacity;

    // 是否显示轮廓
    protected boolean renderOutLine;

    // 锁定线宽
    protected boolean lockLineWidth;

    // 线性样式
    protected int lineStyle;

    // 线宽度
    protected double lineWidth;

    // 注记
    protected GT_AnnoAttribute annoAttribute;

    // 锁定注记大小
    protected boolean lockAnnoSize;

    // 文字数量
    protected int textCount;

    // 文字
    protected Vector<GT_TextAttribute> textAttributes;

    // 是否锚点位于中心
    protected boolean anchorAtCenter;

    // 地下颜色
    protected int underGroundColor;

    // 地下透明
    protected int underGroundOpacity;

    // 是否填充地下面
    protected boolean fillUnderGround;

    // 接点 X 偏移
    protected double jointPointOffsetX;

    // 接点 Y 偏移
    protected double jointPointOffsetY;

    // 接点连线类型
    protected int jointLineType;

    //构函数

    public LibMarkerSymbol() {
        // Starts with no resource (code 0), no text entries and sizes left to the MarkerAgent
        // default. resetToDefaults sets nearly the same values, but it uses 0.6 for line width
        // where this constructor uses 0.5.
        marker = new MarkerAgent();
        annoAttribute = new GT_AnnoAttribute();
        textAttributes = new Vector<GT_TextAttribute>();
        resourceCode = 0;
        opacity = 0;
        color = 0x00ff0000;
        outLineColor = 0x0000ff00;
        outLineOpacity = 0;
        renderOutLine = false;
        lockLineWidth = true;
        lineStyle = 0;
        lineWidth = 0.5;
        lockAnnoSize = true;
        textCount = 0;
        textAttributes.clear();
        anchorAtCenter = false;
        underGroundColor = 0x00ffffff;
        underGroundOpacity = 30;
        fillUnderGround = false;
        jointLineType = 0;
        jointPointOffsetX = jointPointOffsetY = 0;
    }

    /**
     * Deep copy: the marker, the annotation and each text attribute are cloned, so edits to the
     * copy never reach right. The three fresh objects are created first so the fields are non-null
     * even on the early return.
     */
    public LibMarkerSymbol(LibMarkerSymbol right) {
        marker = new MarkerAgent();
        annoAttribute = new GT_AnnoAttribute();
        textAttributes = new Vector<GT_TextAttribute>();
        if (right == this) return;
        marker = right.marker.Clone();
        resourceCode = right.resourceCode;
        opacity = right.opacity;
        color = right.color;
        outLineColor = right.outLineColor;
        outLineOpacity = right.outLineOpacity;
        renderOutLine = right.renderOutLine;
        lockLineWidth = right.lockLineWidth;
        lineStyle = right.lineStyle;
        lineWidth = right.lineWidth;
        annoAttribute = right.annoAttribute.Clone();
        lockAnnoSize = right.lockAnnoSize;
        textCount = right.textCount;
        textAttributes.clear();
        // Copies exactly right.textCount entries, so right must hold at least that many text
        // attributes or Vector.get throws.
        for (int i = 0; i < textCount; i++)
            textAttributes.add(right.textAttributes.get(i).Clone());
        anchorAtCenter = right.anchorAtCenter;
        fillUnderGround = right.fillUnderGround;
        underGroundColor = right.underGroundColor;
        underGroundOpacity = right.underGroundOpacity;
        jointLineType = right.jointLineType;
        jointPointOffsetX = right.jointPointOffsetX;
        jointPointOffsetY = right.jointPointOffsetY;
    }

    /**
     * The flip, aspect-lock and mirror accessors delegate straight to the marker; this class keeps
     * no copy of them.
     */
    @Override
    public boolean IsFliped() {
        return marker.getFlip();
    }

    @Override
    public void SetFlip(boolean bFlip) {
        marker.setFlip(bFlip);
    }

    @Override
    public boolean IsAspectRatioLocked() {
        return marker.isLockAspectRatio();
    }

    @Override
    public void LockAspectRatio(boolean bLock) {
        marker.setLockAspectRatio(bLock);
    }

    @Override
    public boolean IsMirrored() {
        return marker.getMirror();
    }

    @Override
    public void SetMirror(boolean bMirror) {
        marker.setMirror(bMirror);
    }

    @Override
    public double GetHeight() {
        return marker.getHeight();
    }

    /**
     * Negative heights are rejected except the sentinel -1, which marks both dimensions as not yet
     * sized (SetResourceCode later replaces -1 with the resource's bounds). For the sentinel, the
     * aspect lock is switched off around the two calls and then restored, so the marker stores -1
     * in both dimensions with its aspect handling out of the way.
     */
    @Override
    public boolean SetHeight(double dHeight) {
        if (GIS_DOUBLE_SMALLER(dHeight, 0.0)) {
            if (GIS_DOUBLE_EQUAL(-1.0, dHeight)) {
                boolean b_lockaspect = marker.isLockAspectRatio();
                marker.setLockAspectRatio(false);
                marker.setWidth(-1);
                marker.setHeight(-1);
                marker.setLockAspectRatio(b_lockaspect);

                return true;
            } else
                return false;
        }
        // Heights above maxHeight (1000) are refused and leave every field unchanged.
        if (GIS_DOUBLE_LARGER(dHeight, this.maxHeight))  // 1000
            return false;
        // The ratio is taken from the old height before setHeight overwrites it. Example: old
        // height 10, new height 20 gives ratio 2, so an unlocked lineWidth of 0.5 becomes 1.0 and
        // an unlocked annotation height doubles. When the old height is 0, the ratio is infinite
        // or NaN, but b_scale is false, so nothing is scaled.
        double d_ratio = dHeight / marker.getHeight();
        boolean b_scale = !GIS_DOUBLE_EQUAL(marker.getHeight(), 0.0);
        marker.setHeight(dHeight);
        if (b_scale && marker.isLockAspectRatio()) {
            if (!lockLineWidth)
                lineWidth *= d_ratio;
            if (!lockAnnoSize)
                annoAttribute.dHeight *= d_ratio;
            // The annotation offset scales even when lockAnnoSize is set; only the annotation
            // height obeys that lock.
            annoAttribute.dOffset *= d_ratio;
        }
        return true;
    }

    @Override
    public double GetOffsetX() {
        return marker.getOffsetX();
    }

    /**
     * Accepts offsets only within the closed range -50..50. Anything outside returns false and
     * keeps the old offset.
     */
    @Override
    public boolean SetOffsetX(double dOffsetX) {
        if (GIS_DOUBLE_SMALLER(dOffsetX, -50.00)) // -50
            return false;
        if (GIS_DOUBLE_LARGER(dOffsetX, 50.00)) // 50
            return false;
        marker.setOffsetX(dOffsetX);
        return true;
    }

    @Override
    public double GetOffsetY() {
        return marker.getOffsetY();
    }

    /**
     * Same -50..50 window as SetOffsetX. GetBoundTight negates this value before passing it to the
     * library, so positive Y here runs opposite to the library's Y axis.
     */
    @Override
    public boolean SetOffsetY(double dOffsetY) {
        if (GIS_DOUBLE_SMALLER(dOffsetY, -50.00)) // -50
            return false;
        if (GIS_DOUBLE_LARGER(dOffsetY, 50.00)) // 50
            return false;
        marker.setOffsetY(dOffsetY);
        return true;
    }

    @Override
    public double GetRotate() {
        return marker.getRotate();
    }

    @Override
    public void SetRotate(double dRotate) {
        marker.setRotate(dRotate);
    }

    @Override
    public double GetWidth() {
        return marker.getWidth();
    }

    /**
     * Mirror image of SetHeight, keyed on width: -1 resets both dimensions, other negatives and
     * anything above maxWidth are refused, and with the aspect lock on, the old-to-new width ratio
     * rescales line width and annotation. Example: width 4 to 2 gives ratio 0.5, so annotation
     * offset 6 becomes 3.
     */
    @Override
    public boolean SetWidth(double dWidth) {
        if (GIS_DOUBLE_SMALLER(dWidth, 0.0)) {
            if (GIS_DOUBLE_EQUAL(-1.0, dWidth)) {
                boolean b_lockaspect = marker.isLockAspectRatio();
                marker.setLockAspectRatio(false);
                marker.setWidth(-1);
                marker.setHeight(-1);
                marker.setLockAspectRatio(b_lockaspect);

                return true;
            } else
                return false;
        }
        if (GIS_DOUBLE_LARGER(dWidth, this.maxWidth))  // 1000
            return false;

        double d_ratio = dWidth / marker.getWidth();
        boolean b_scale = !GIS_DOUBLE_EQUAL(marker.getWidth(), 0.0);
        marker.setWidth(dWidth);
        if (b_scale && marker.isLockAspectRatio()) {
            if (!lockLineWidth)
                lineWidth *= d_ratio;
            if (!lockAnnoSize)
                annoAttribute.dHeight *= d_ratio;
            annoAttribute.dOffset *= d_ratio;
        }
        return true;
    }

    /**
     * Delegates the geometry to the library's computeBounds, passing the marker's rotation,
     * offsets (Y negated), size, flip, mirror, the anchor flag, and whether any text attribute is
     * displayed. Without a library instance it returns an all-zero rectangle instead of failing.
     */
    @Override
    public GT_DRect GetBoundTight() {
        GeometryOperations p_base = SymbolLibrary.getInstance();
        if (p_base == null)
            return new GT_DRect(0, 0, 0, 0);

        double d_angle = marker.getRotate();
        double d_offset_x = marker.getOffsetX();
        double d_offset_y = marker.getOffsetY();
        double d_width = marker.getWidth();
        double d_height = marker.getHeight();
        boolean b_flip = marker.getFlip();
        boolean b_mirror = marker.getMirror();
        int i_textcount = GetTextCount();
        boolean b_hastext = false;
        // Stops at the first displayed text attribute; one visible text is enough for the library
        // to include text in the bounds.
        for (int i = 0; i < i_textcount; i++) {
            GT_TextAttribute p_text = GetTextAttributeByIndex(i);
            if (p_text.bDisplay) {
                b_hastext = true;
                break;
            }
        }
        GT_DRect rect = p_base.computeBounds(resourceCode, d_angle, d_offset_x
                , -d_offset_y, d_width, d_height, b_flip, b_mirror, IsAnchorAtCenter(), b_hastext);

        return rect;
    }

    /**
     * Holds no external resources, so there is nothing to free.
     */
    @Override
    public void Release() {
    }

    /**
     * Returns an independent deep copy through the copy constructor.
     */
    @Override
    public IGT_Symbol2 Clone() {

        LibMarkerSymbol p_symbol = new LibMarkerSymbol(this);
        return p_symbol;
    }

    //加载无标记的旧格式数据缓冲区的内容
    private boolean loadLegacyBuffer(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
            return false;
        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;

        offset += 4;
        int i_size_marker = 0;
        i_size_marker = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // A negative or too-large marker length returns false. Fields assigned earlier in the same
        // call keep their new values, so a failed load can leave the symbol partly updated.
        if (!fitsInBuffer(p_buffer, offset, i_size_marker))
            return false;
        GT_DataBuffer p_databuffer_marker = GT_DataBuffer.CreateDataBufferObject(i_size_marker);
        System.arraycopy(p_buffer, offset, p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
        offset += i_size_marker;
        marker.readFromBuffer(p_databuffer_marker);

        resourceCode = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        opacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        color = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        outLineColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        outLineOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // After the outline flag, the legacy layout holds one more byte and two 4-byte values
        // before the line-width lock. That is 1 + 4 + 4 = 9 skipped bytes plus the flag's own
        // byte, which the tagged layout does not have.
        renderOutLine = (p_buffer[offset] == 0x01);
        offset++;
        offset++;
        offset += 4;
        offset += 4;
        lockLineWidth = (p_buffer[offset] == 0x01);
        offset++;
        lineStyle = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        lineWidth = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;

        int i_size_anno = 0;
        i_size_anno = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        if (!fitsInBuffer(p_buffer, offset, i_size_anno))
            return false;
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(i_size_anno);
        System.arraycopy(p_buffer, offset, p_databuffer_anno.GetBufferPtr(), 0, i_size_anno);
        offset += i_size_anno;
        annoAttribute.Open(p_databuffer_anno);

        lockAnnoSize = (p_buffer[offset] == 0x01);
        offset++;
        textCount = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // Each text entry is a 4-byte length followed by that many chars. The length prefix and
        // the body are each checked with fitsInBuffer before use, so a textCount larger than the
        // data stops at the first block that does not fit.
        for (int i = 0; i < textCount; i++) {
            if (!fitsInBuffer(p_buffer, offset, 4))
                return false;
            int i_size_text = 0;
            i_size_text = GT_Util.ReadValueInt(p_buffer, offset);
            offset += 4;
            if (!fitsInBuffer(p_buffer, offset, i_size_text))
                return false;
            GT_DataBuffer p_databuffer_text = GT_DataBuffer.CreateDataBufferObject(i_size_text);
            System.arraycopy(p_buffer, offset, p_databuffer_text.GetBufferPtr(), 0, i_size_text);
            offset += i_size_text;
            GT_TextAttribute s_textattribute = new GT_TextAttribute();
            s_textattribute.Open(p_databuffer_text);
            textAttributes.add(s_textattribute);
        }

        anchorAtCenter = (p_buffer[offset] == 0x01);
        offset++;
        underGroundColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        underGroundOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        fillUnderGround = (p_buffer[offset] == 0x01);
        offset++;

        return true;
    }

    //加载无标记的旧格式字符缓冲区的内容
    private boolean loadLegacyChars(char[] szDataBuffer) {
        if (szDataBuffer == null)
            return false;

        int offset = 0;

        offset += 4;
        int i_size_marker = 0;
        i_size_marker = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        if (!fitsInBuffer(szDataBuffer, offset, i_size_marker))
            return false;
        GT_DataBuffer p_databuffer_marker = GT_DataBuffer.CreateDataBufferObject(i_size_marker);
        System.arraycopy(szDataBuffer, offset, p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
        offset += i_size_marker;
        marker.readFromBuffer(p_databuffer_marker);

        resourceCode = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        color = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        outLineColor = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        outLineOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        renderOutLine = (szDataBuffer[offset] == 0x01);
        offset++;
        offset++;
        // Skips the same nine legacy bytes (one byte plus two ints) that loadLegacyBuffer skips,
        // so the line-width lock is read from the matching position.
        offset += 4;
        offset += 4;
        lockLineWidth = (szDataBuffer[offset] == 0x01);
        offset++;
        lineStyle = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        lineWidth = GT_Util.ReadValueDouble(szDataBuffer, offset);
        offset += 8;

        int i_size_anno = 0;
        i_size_anno = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        if (!fitsInBuffer(szDataBuffer, offset, i_size_anno))
            return false;
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(i_size_anno);
        System.arraycopy(szDataBuffer, offset, p_databuffer_anno.GetBufferPtr(), 0, i_size_anno);
        offset += i_size_anno;
        annoAttribute.Open(p_databuffer_anno);

        lockAnnoSize = (szDataBuffer[offset] == 0x01);
        offset++;
        textCount = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        for (int i = 0; i < textCount; i++) {
            if (!fitsInBuffer(szDataBuffer, offset, 4))
                return false;
            int i_size_text = 0;
            i_size_text = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            if (!fitsInBuffer(szDataBuffer, offset, i_size_text))
                return false;
            GT_DataBuffer p_databuffer_text = GT_DataBuffer.CreateDataBufferObject(i_size_text);
            System.arraycopy(szDataBuffer, offset, p_databuffer_text.GetBufferPtr(), 0, i_size_text);
            offset += i_size_text;
            GT_TextAttribute s_textattribute = new GT_TextAttribute();
            s_textattribute.Open(p_databuffer_text);
            textAttributes.add(s_textattribute);
        }

        anchorAtCenter = (szDataBuffer[offset] == 0x01);
        offset++;
        underGroundColor = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        underGroundOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        fillUnderGround = (szDataBuffer[offset] == 0x01);
        offset++;

        return true;
    }

    /**
     * Reads the tagged layout that Save writes. The leading type int is skipped without being
     * checked against 2. TagCodec.readTag uses in[0] as an in/out cursor: on success it leaves the
     * cursor just past the tag; on failure the buffer is reread from the start as a legacy layout.
     * textAttributes is cleared before either path so texts are never appended to stale entries.
     */
    @Override
    public boolean Open(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null || pDataBuffer.GetSize() <= 0)
            return false;
        int offset = 0;
        char[] p_buffer = pDataBuffer.GetBufferPtr();

        offset += 4;
        //判断是否有标记
        int[] in = {offset};
        textAttributes.clear();
        if (!TagCodec.readTag(p_buffer, in))
            return loadLegacyBuffer(pDataBuffer);
        else
            offset = in[0];

        // From here the layout matches Save exactly, field for field, and any change on one side
        // must be copied to the other and to the size arithmetic in Save.
        int i_size_marker = 0;
        i_size_marker = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        if (!fitsInBuffer(p_buffer, offset, i_size_marker))
            return false;
        GT_DataBuffer p_databuffer_marker = GT_DataBuffer.CreateDataBufferObject(i_size_marker);
        System.arraycopy(p_buffer, offset, p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
        offset += i_size_marker;
        marker.readFromBuffer(p_databuffer_marker);

        resourceCode = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        opacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        color = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        outLineColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        outLineOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // In the tagged layout the line-width lock follows the outline flag directly; the nine
        // extra legacy bytes are gone.
        renderOutLine = (p_buffer[offset] == 0x01);
        offset++;
        lockLineWidth = (p_buffer[offset] == 0x01);
        offset++;
        lineStyle = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        lineWidth = GT_Util.ReadValueDouble(p_buffer, offset);
        offset += 8;

        int i_size_anno = 0;
        i_size_anno = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        if (!fitsInBuffer(p_buffer, offset, i_size_anno))
            return false;
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(i_size_anno);
        System.arraycopy(p_buffer, offset, p_databuffer_anno.GetBufferPtr(), 0, i_size_anno);
        offset += i_size_anno;
        annoAttribute.Open(p_databuffer_anno);

        lockAnnoSize = (p_buffer[offset] == 0x01);
        offset++;
        // The saved count is the list size at save time, so after a successful load textCount and
        // textAttributes.size() agree.
        textCount = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        for (int i = 0; i < textCount; i++) {
            if (!fitsInBuffer(p_buffer, offset, 4))
                return false;
            int i_size_text = 0;
            i_size_text = GT_Util.ReadValueInt(p_buffer, offset);
            offset += 4;
            if (!fitsInBuffer(p_buffer, offset, i_size_text))
                return false;
            GT_DataBuffer p_databuffer_text = GT_DataBuffer.CreateDataBufferObject(i_size_text);
            System.arraycopy(p_buffer, offset, p_databuffer_text.GetBufferPtr(), 0, i_size_text);
            offset += i_size_text;
            GT_TextAttribute s_textattribute = new GT_TextAttribute();
            s_textattribute.Open(p_databuffer_text);
            textAttributes.add(s_textattribute);
        }

        // The joint point fields are not part of the binary layout; they survive only through XML
        // or copies.
        anchorAtCenter = (p_buffer[offset] == 0x01);
        offset++;
        underGroundColor = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        underGroundOpacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        fillUnderGround = (p_buffer[offset] == 0x01);
        offset++;

        return true;
    }

    /**
     * Char-array variant of the buffer Open, with the same tag probe, legacy fallback and field
     * order. Only null is rejected up front.
     */
    @Override
    public boolean Open(char[] szDataBuffer) {
        if (szDataBuffer == null)
            return false;

        int offset = 0;

        offset += 4;
        //判断是否有标记
        int[] in = {offset};
        textAttributes.clear();
        // readTag starts at offset 4, just past the type int. When no tag is found,
        // loadLegacyChars rereads the whole array from the beginning.
        if (!TagCodec.readTag(szDataBuffer, in))
            return loadLegacyChars(szDataBuffer);
        else
            offset = in[0];

        int i_size_marker = 0;
        i_size_marker = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        if (!fitsInBuffer(szDataBuffer, offset, i_size_marker))
            return false;
        GT_DataBuffer p_databuffer_marker = GT_DataBuffer.CreateDataBufferObject(i_size_marker);
        System.arraycopy(szDataBuffer, offset, p_databuffer_marker.GetBufferPtr(), 0, i_size_marker);
        offset += i_size_marker;
        marker.readFromBuffer(p_databuffer_marker);

        resourceCode = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        color = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        outLineColor = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        outLineOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        renderOutLine = (szDataBuffer[offset] == 0x01);
        offset++;
        lockLineWidth = (szDataBuffer[offset] == 0x01);
        offset++;
        lineStyle = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        lineWidth = GT_Util.ReadValueDouble(szDataBuffer, offset);
        offset += 8;

        int i_size_anno = 0;
        i_size_anno = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        if (!fitsInBuffer(szDataBuffer, offset, i_size_anno))
            return false;
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(i_size_anno);
        System.arraycopy(szDataBuffer, offset, p_databuffer_anno.GetBufferPtr(), 0, i_size_anno);
        offset += i_size_anno;
        annoAttribute.Open(p_databuffer_anno);

        lockAnnoSize = (szDataBuffer[offset] == 0x01);
        offset++;
        textCount = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        for (int i = 0; i < textCount; i++) {
            if (!fitsInBuffer(szDataBuffer, offset, 4))
                return false;
            int i_size_text = 0;
            i_size_text = GT_Util.ReadValueInt(szDataBuffer, offset);
            offset += 4;
            if (!fitsInBuffer(szDataBuffer, offset, i_size_text))
                return false;
            GT_DataBuffer p_databuffer_text = GT_DataBuffer.CreateDataBufferObject(i_size_text);
            System.arraycopy(szDataBuffer, offset, p_databuffer_text.GetBufferPtr(), 0, i_size_text);
            offset += i_size_text;
            GT_TextAttribute s_textattribute = new GT_TextAttribute();
            s_textattribute.Open(p_databuffer_text);
            textAttributes.add(s_textattribute);
        }

        anchorAtCenter = (szDataBuffer[offset] == 0x01);
        offset++;
        underGroundColor = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        underGroundOpacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        fillUnderGround = (szDataBuffer[offset] == 0x01);
        offset++;

        return true;
    }

    /**
     * Computes the exact output size first, sizes the target buffer once, then writes every field
     * in the order Open reads it. It returns false only for a null target or when the written
     * length differs from the computed one.
     */
    @Override
    public boolean Save(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null)
            return false;

        // The 43 fixed bytes cover the type, the five ints from resourceCode to outLineOpacity,
        // the two flag bytes, lineStyle, the 8-byte lineWidth, the annotation lock and the text
        // count. The added 1 is the anchor flag, and the added 9 is two underground ints plus the
        // fill flag. Length prefixes and blocks are added below. Example: annotation 20, marker
        // 30, no texts, tag 8 gives 53 + 24 + 34 + 8 = 119.
        int i_size_total = 43;

        i_size_total++;
        i_size_total += 9;

        int i_size_anno = 0;
        int i_size_marker = 0;
        int i_type = 0;

        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(0);
        Vector<GT_DataBuffer> v_databuffer = new Vector<GT_DataBuffer>();
        GT_DataBuffer p_databuffer_marker = GT_DataBuffer.CreateDataBufferObject(0);

        // Each nested object is serialized into its own buffer first, so its length is known
        // before the length prefix is written.
        annoAttribute.Save(p_databuffer_anno);
        i_size_anno = p_databuffer_anno.GetSize();
        i_size_total += 4;
        i_size_total += i_size_anno;

        // Iterates the whole list rather than textCount, and the count written later is
        // v_databuffer.size(), so the saved count always matches the saved blocks.
        if (!textAttributes.isEmpty()) {
            int i_size_att = textAttributes.size();
            for (int i = 0; i < i_size_att; i++) {
                GT_DataBuffer p_databuffer_text = GT_DataBuffer.CreateDataBufferObject(0);
                textAttributes.get(i).Save(p_databuffer_text);
                i_size_total += 4;
                i_size_total += p_databuffer_text.GetSize();
                v_databuffer.add(p_databuffer_text);
            }
        }

        p_databuffer_marker = GT_DataBuffer.CreateDataBufferObject(0);
        marker.writeToBuffer(p_databuffer_marker);
        i_size_marker = p_databuffer_marker.GetSize();
        i_size_total += 4;
        i_size_total += i_size_marker;

        // Reserves room for the tag; the final offset check passes only if writeTag advances the
        // cursor by exactly this many chars.
        int i_size_egistage = TagCodec.tagLength();
        i_size_total += i_size_egistage;

        pDataBuffer.SetSize(i_size_total);

        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;

        // Type 2 matches GetType and is the value IsIdentical and copyfrom test for.
        i_type = 2;

        GT_Util.WriteValueInt(p_buffer, offset, i_type);
        offset += 4;

        //写入标记
        int[] in = {offset};
        // writeTag advances in[0] past the tag it writes, and the new cursor is copied back into
        // offset.
        TagCodec.writeTag(p_buffer, in);
        offset = in[0];

        GT_Util.WriteValueInt(p_buffer, offset, i_size_marker);
        offset += 4;
        System.arraycopy(p_databuffer_marker.GetBufferPtr(), 0, p_buffer, offset, i_size_marker);
        offset += i_size_marker;

        GT_Util.WriteValueInt(p_buffer, offset, resourceCode);
        offset += 4;//1
        GT_Util.WriteValueInt(p_buffer, offset, opacity);
        offset += 4;//2

        GT_Util.WriteValueInt(p_buffer, offset, color);
        offset += 4;//3

        GT_Util.WriteValueInt(p_buffer, offset, outLineColor);
        offset += 4;//4

        GT_Util.WriteValueInt(p_buffer, offset, outLineOpacity);
        offset += 4;//5

        // Booleans are stored as one char, 1 or 0; the readers treat only 0x01 as true.
        p_buffer[offset] = (char) (renderOutLine ? 0x01 : 0x00);
        offset++;//6

        p_buffer[offset] = (char) (lockLineWidth ? 0x01 : 0x00);
        offset++;//7

        GT_Util.WriteValueInt(p_buffer, offset, lineStyle);
        offset += 4;//8

        GT_Util.WriteValueDouble(p_buffer, offset, lineWidth);
        offset += 8;//9

        GT_Util.WriteValueInt(p_buffer, offset, i_size_anno);
        offset += 4;//10
        System.arraycopy(p_databuffer_anno.GetBufferPtr(), 0, p_buffer, offset, i_size_anno);
        offset += i_size_anno;//11

        p_buffer[offset] = (char) (lockAnnoSize ? 0x01 : 0x00);
        offset++;//12
        // Writes the number of serialized blocks, not textCount, so a reload sets textCount to the
        // list size.
        GT_Util.WriteValueInt(p_buffer, offset, v_databuffer.size());
        offset += 4;//13

        for (int i = 0; i < v_databuffer.size(); i++) {
            int i_size_text = v_databuffer.get(i).GetSize();
            GT_Util.WriteValueInt(p_buffer, offset, i_size_text);
            offset += 4;
            System.arraycopy(v_databuffer.get(i).GetBufferPtr(), 0, p_buffer, offset, i_size_text);
            offset += i_size_text;
        }
        p_buffer[offset] = (char) (anchorAtCenter ? 0x01 : 0x00);
        offset++;
        GT_Util.WriteValueInt(p_buffer, offset, underGroundColor);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, underGroundOpacity);
        offset += 4;
        p_buffer[offset] = (char) (fillUnderGround ? 0x01 : 0x00);
        // The pre-increment counts the final fill byte. A mismatch means the size arithmetic and
        // the write sequence disagree; the buffer has already been filled by then.
        if (++offset != i_size_total)
            return false;
        return true;
    }

    /**
     * Fixed kind code for library markers; it is the first int of every saved buffer.
     */
    @Override
    public int GetType() {
        return 2;
    }

    @Override
    public int GetCode() {
        // Code and name live in the marker, not in this class.
        return marker.getCode();
    }

    @Override
    public void SetCode(int iCode) {
        marker.setCode(iCode);
    }

    @Override
    public String GetName() {
        return marker.getName();
    }

    /**
     * Rejects null and names longer than 100 chars, leaving the old name in place.
     */
    @Override
    public boolean SetName(String szName) {
        if (szName == null)
            return false;
        if (szName.length() > 100)
            return false;
        marker.setName(szName);

        return true;
    }

    @Override
    public IGT_MarkerSymbol GetMarkerSymbol() {
        return this;
    }

    @Override
    public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
        return this;
    }

    /**
     * Every other Get*Symbol probe returns null, telling callers this symbol is not of that kind.
     */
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

    @Override
    public IGT_Symbol2TextEx GetTextExSymbol() {
        return null;
    }

    /**
     * Color is stored as a plain int with no range check.
     */
    @Override
    public int GetColor() {
        return color;
    }

    @Override
    public void SetColor(int iColor) {
        color = iColor;
    }

    @Override
    public int GetOpacity() {
        return opacity;
    }

    /**
     * Accepts 0..100 inclusive; out-of-range values return false and keep the old opacity.
     */
    @Override
    public boolean SetOpacity(int iOpacity) {
        if (iOpacity < 0 || iOpacity > 100)
            return false;
        opacity = iOpacity;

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

    /**
     * Deep-copies every field, joint fields included, from right. A same-object call and a
     * different kind code are silently ignored. The cast assumes any symbol reporting type 2 is a
     * LibMarkerSymbol, and right must be non-null because GetType is called on it. As in the copy
     * constructor, right must hold at least textCount text attributes.
     */
    @Override
    public void copyfrom(IGT_Symbol2 right) {
        if (right == this) return;
        if (right.GetType() != GetType()) return;

        LibMarkerSymbol p_libmarker = (LibMarkerSymbol) right;

        marker = p_libmarker.marker.Clone();
        resourceCode = p_libmarker.resourceCode;
        opacity = p_libmarker.opacity;
        color = p_libmarker.color;
        outLineColor = p_libmarker.outLineColor;
        outLineOpacity = p_libmarker.outLineOpacity;
        renderOutLine = p_libmarker.renderOutLine;
        lockLineWidth = p_libmarker.lockLineWidth;
        lineStyle = p_libmarker.lineStyle;
        lineWidth = p_libmarker.lineWidth;
        annoAttribute = p_libmarker.annoAttribute.Clone();
        lockAnnoSize = p_libmarker.lockAnnoSize;
        textCount = p_libmarker.textCount;
        textAttributes.clear();
        for (int i = 0; i < textCount; i++)
            textAttributes.add(p_libmarker.textAttributes.get(i).Clone());
        anchorAtCenter = p_libmarker.anchorAtCenter;
        fillUnderGround = p_libmarker.fillUnderGround;
        underGroundColor = p_libmarker.underGroundColor;
        underGroundOpacity = p_libmarker.underGroundOpacity;
        jointLineType = p_libmarker.jointLineType;
        jointPointOffsetX = p_libmarker.jointPointOffsetX;
        jointPointOffsetY = p_libmarker.jointPointOffsetY;
    }

    /**
     * right must be non-null, since GetType is called on it before IsIdentical's own null check.
     * Same reference means equal; otherwise equality is exactly IsIdentical returning 0.
     */
    @Override
    public boolean equals(IGT_Symbol2 right) {
        if (right == this) return true;
        if (right.GetType() != GetType()) return false;
        if (IsIdentical(right) == 0) return true;
        return false;
    }

    /**
     * Returns 0 for a match and 1 otherwise. It compares only resourceCode, the marker, opacity,
     * color, the line-width lock, lineStyle and lineWidth (with tolerance), so two symbols that
     * differ only in outline, annotation, texts, anchor, underground or joint settings count as
     * identical.
     */
    @Override
    public int IsIdentical(IGT_Symbol2 pSymbol) {
        if (pSymbol == null)
            return 1;
        if (pSymbol.GetType() != 2)
            return 1;
        LibMarkerSymbol p_libmarker = (LibMarkerSymbol) pSymbol;
        if (p_libmarker.resourceCode != resourceCode)
            return 1;
        if (marker.compare(p_libmarker.marker) != 0)
            return 1;
        if (opacity != p_libmarker.opacity)
            return 1;
        if (color != p_libmarker.color)
            return 1;
        if (lockLineWidth != p_libmarker.lockLineWidth)
            return 1;
        if (lineStyle != p_libmarker.lineStyle)
            return 1;
        if (!GIS_DOUBLE_EQUAL(lineWidth, p_libmarker.lineWidth))
            return 1;
        return 0;
    }

    /**
     * Reads the capitalized form that saveToXmlNode writes, but xNode must be the LibMarker
     * element itself, not the parent that saveToXmlNode received. Missing or empty attributes
     * leave their fields unchanged, because DOM getAttribute returns an empty string for an absent
     * attribute. Malformed numbers throw NumberFormatException partway, leaving earlier fields
     * updated.
     */
    public boolean openFromXmlNode(Element xNode, boolean bOpenID) {
        if (xNode == null)
            return false;
        String sz_xmlvalue = null;

        sz_xmlvalue = xNode.getAttribute("ResourceCode");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            resourceCode = Integer.parseInt(sz_xmlvalue);

        sz_xmlvalue = xNode.getAttribute("Opacity");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            opacity = Integer.parseInt(sz_xmlvalue);

        sz_xmlvalue = xNode.getAttribute("Color");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            color = Integer.parseInt(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("OutLineColor");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            outLineColor = Integer.parseInt(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("OutLineOpacity");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            outLineOpacity = Integer.parseInt(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("RenderOutLineFlag");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            renderOutLine = (Integer.parseInt(sz_xmlvalue) == 1);
        sz_xmlvalue = xNode.getAttribute("LockLineWidthFlag");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            lockLineWidth = (Integer.parseInt(sz_xmlvalue) == 1);
        sz_xmlvalue = xNode.getAttribute("LineStyle");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            lineStyle = Integer.parseInt(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("LineWidth");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            lineWidth = Double.parseDouble(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("LockAnnoSizeFlag");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            lockAnnoSize = (Integer.parseInt(sz_xmlvalue) == 1);
        sz_xmlvalue = xNode.getAttribute("TextCount");
        // A TextCount attribute clears the list so the TextAttribute children below rebuild it.
        // Without that attribute, children are appended after whatever entries already exist. The
        // count itself is not checked against the number of children.
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
            textCount = Integer.parseInt(sz_xmlvalue);
            textAttributes.ensureCapacity(textCount);
            textAttributes.clear();
        }
        sz_xmlvalue = xNode.getAttribute("AnchorAtCenterFlag");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            anchorAtCenter = (Integer.parseInt(sz_xmlvalue) == 1);
        sz_xmlvalue = xNode.getAttribute("UnderGroundColor");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            underGroundColor = Integer.parseInt(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("UnderGroundOpacity");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            underGroundOpacity = Integer.parseInt(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("FillUnderGroundFlag");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            fillUnderGround = (Integer.parseInt(sz_xmlvalue) == 1);
        sz_xmlvalue = xNode.getAttribute("JointPointOffsetX");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            jointPointOffsetX = Double.parseDouble(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("JointPointOffsetY");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            jointPointOffsetY = Double.parseDouble(sz_xmlvalue);
        sz_xmlvalue = xNode.getAttribute("JointPointType");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty())
            jointLineType = Integer.parseInt(sz_xmlvalue);
        if (!xNode.hasChildNodes()) {
            return true;
        }
        NodeList groupList = xNode.getChildNodes();

        for (int i = 0; i < groupList.getLength(); i++) {
            Node node_cur = groupList.item(i);
            if (node_cur.getNodeType() == Node.ELEMENT_NODE) {
                // The MarkerAgent child carries the geometry; bOpenID is passed through to the
                // marker unchanged.
                if (node_cur.getNodeName().equals("MarkerAgent")) {
                    marker.loadFromXmlSimple((Element) node_cur, bOpenID);
                } else if (node_cur.getNodeName().equals("Annotation")) {
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoDisplayFlag");
                    if (sz_xmlvalue != null)
                        annoAttribute.bDisplay = (Integer.parseInt(sz_xmlvalue) == 1);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoFillBKFlag");
                    if (sz_xmlvalue != null)
                        annoAttribute.bFillBackground = (Integer.parseInt(sz_xmlvalue) == 1);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoHeight");
                    if (sz_xmlvalue != null)
                        annoAttribute.dHeight = Double.parseDouble(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoOffset");
                    if (sz_xmlvalue != null)
                        annoAttribute.dOffset = Double.parseDouble(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoBKColor");
                    if (sz_xmlvalue != null)
                        annoAttribute.iBackgroundColor = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoBKOpacity");
                    if (sz_xmlvalue != null)
                        annoAttribute.iBackgroundOpacity = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoColor");
                    if (sz_xmlvalue != null)
                        annoAttribute.iColor = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoOpacity");
                    if (sz_xmlvalue != null)
                        annoAttribute.iOpacity = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoPos");
                    if (sz_xmlvalue != null)
                        annoAttribute.iPos = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoContent");
                    if (sz_xmlvalue != null)
                        annoAttribute.szContent = sz_xmlvalue.toString();
                    sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoFont");
                    if (sz_xmlvalue != null)
                        annoAttribute.szFont = sz_xmlvalue.toString();
                } else if (node_cur.getNodeName().equals("TextAttribute") || node_cur.getNodeName().contains("TextAttribute")) {
                    GT_TextAttribute s_textattribute = new GT_TextAttribute();
                    sz_xmlvalue = ((Element) node_cur).getAttribute("TextDisplayFlag");
                    if (sz_xmlvalue != null)
                        s_textattribute.bDisplay = (Integer.parseInt(sz_xmlvalue) == 1);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("TextColor");
                    if (sz_xmlvalue != null)
                        s_textattribute.iColor = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("TextOpacity");
                    if (sz_xmlvalue != null)
                        s_textattribute.iOpacity = Integer.parseInt(sz_xmlvalue);
                    sz_xmlvalue = ((Element) node_cur).getAttribute("TextContent");
                    if (sz_xmlvalue != null)
                        s_textattribute.szContent = sz_xmlvalue.toString();
                    sz_xmlvalue = ((Element) node_cur).getAttribute("TextFont");
                    if (sz_xmlvalue != null)
                        s_textattribute.szFont = sz_xmlvalue.toString();
                    textAttributes.add(s_textattribute);
                }
            }
        }

        return true;
    }

    /**
     * Reads a library definition with lowercase attribute names. Geometry goes into the marker
     * first, then style fields, then child elements for the marker, annotation and text entries.
     * Absent attributes leave fields as they were, and textAttributes is not cleared here, so text
     * children append to existing entries.
     */
    @Override
    public boolean OpenFromXML(Element reader, int iBaseCode) {
        if (reader == null) return false;

        if (reader.hasAttribute("name"))
            marker.setName(reader.getAttribute("name"));

        // The local code is widened by the base code. Below 2000, the base is multiplied by
        // 100000000: base 12, code 345 gives 1200000345. From 2000 up, it is multiplied by
        // 1000000: base 2100, code 7 gives 2100000007. The arithmetic is int, so products past
        // Integer.MAX_VALUE wrap, starting at base 22 under the first rule.
        if (reader.hasAttribute("code")) {
            int i_code = Integer.parseInt(reader.getAttribute("code"));
            if (iBaseCode < 2000) {
                i_code += iBaseCode * 100000000;
            } else {
                i_code += iBaseCode * 1000000;
            }
            marker.setCode(i_code);
        }
        if (reader.hasAttribute("rotate")) {
            double d_rotate = Double.parseDouble(reader.getAttribute("rotate"));
            marker.setRotate(d_rotate);
        }
        if (reader.hasAttribute("offsetx")) {
            double d_offsetx = Double.parseDouble(reader.getAttribute("offsetx"));
            marker.setOffsetX(d_offsetx);
        }
        if (reader.hasAttribute("offsety")) {
            double d_offsety = Double.parseDouble(reader.getAttribute("offsety"));
            marker.setOffsetY(d_offsety);
        }
        if (reader.hasAttribute("flipflag")) {
            boolean b_flip = (Integer.parseInt(reader.getAttribute("flipflag")) == 1);
            marker.setFlip(b_flip);
        }
        if (reader.hasAttribute("mirrorflag")) {
            boolean b_mirror = (Integer.parseInt(reader.getAttribute("mirrorflag")) == 1);
            marker.setMirror(b_mirror);
        }
        // The aspect lock is turned off while the width is stored and then restored, so the marker
        // takes the value as given. The lockaspectratioflag attribute is applied only after both
        // dimensions, so it cannot affect how they are loaded.
        if (reader.hasAttribute("width")) {
            double d_width = Double.parseDouble(reader.getAttribute("width"));
            boolean b_aspect = marker.isLockAspectRatio();
            marker.setLockAspectRatio(false);
            marker.setWidth(d_width);
            marker.setLockAspectRatio(b_aspect);
        }
        if (reader.hasAttribute("height")) {
            double d_height = Double.parseDouble(reader.getAttribute("height"));
            boolean b_aspect = marker.isLockAspectRatio();
            marker.setLockAspectRatio(false);
            marker.setHeight(d_height);
            marker.setLockAspectRatio(b_aspect);
        }
        if (reader.hasAttribute("lockaspectratioflag")) {
            boolean b_lockaspect = (Integer.parseInt(reader.getAttribute("lockaspectratioflag")) == 1);
            marker.setLockAspectRatio(b_lockaspect);
        }
        // toLowerCase turns each capitalized name into the same lowercase key that hasAttribute
        // tested, so the check and the read use one attribute.
        if (reader.hasAttribute("resourcecode"))
            resourceCode = Integer.parseInt(reader.getAttribute("ResourceCode".toLowerCase()));
        if (reader.hasAttribute("opacity"))
            opacity = Integer.parseInt(reader.getAttribute("Opacity".toLowerCase()));
        if (reader.hasAttribute("color"))
            color = Integer.parseInt(reader.getAttribute("Color".toLowerCase()));
        if (reader.hasAttribute("outlinecolor"))
            outLineColor = Integer.parseInt(reader.getAttribute("OutLineColor".toLowerCase()));
        if (reader.hasAttribute("outlineopacity"))
            outLineOpacity = Integer.parseInt(reader.getAttribute("OutLineOpacity".toLowerCase()));
        if (reader.hasAttribute("renderoutlineflag"))
            renderOutLine = (Integer.parseInt(reader.getAttribute("RenderOutLineFlag".toLowerCase())) == 1);
        if (reader.hasAttribute("locklinewidthflag"))
            lockLineWidth = (Integer.parseInt(reader.getAttribute("LockLineWidthFlag".toLowerCase())) == 1);
        if (reader.hasAttribute("linestyle"))
            lineStyle = Integer.parseInt(reader.getAttribute("LineStyle".toLowerCase()));
        if (reader.hasAttribute("linewidth"))
            lineWidth = Double.parseDouble(reader.getAttribute("LineWidth".toLowerCase()));
        if (reader.hasAttribute("lockannosizeflag"))
            lockAnnoSize = (Integer.parseInt(reader.getAttribute("LockAnnoSizeFlag".toLowerCase())) == 1);
        if (reader.hasAttribute("textcount")) {
            textCount = Integer.parseInt(reader.getAttribute("TextCount".toLowerCase()));
            textAttributes.ensureCapacity(textCount);
        }
        // When both textcount and textattributecount are present, textattributecount wins because
        // it is read second. Only capacity is reserved; no entries are created here.
        if (reader.hasAttribute("textattributecount")) {
            textCount = Integer.parseInt(reader.getAttribute("textattributecount".toLowerCase()));
            textAttributes.ensureCapacity(textCount);
        }
        if (reader.hasAttribute("anchoratcenterflag"))
            anchorAtCenter = (Integer.parseInt(reader.getAttribute("AnchorAtCenterFlag".toLowerCase())) == 1);
        if (reader.hasAttribute("undergroundcolor"))
            underGroundColor = Integer.parseInt(reader.getAttribute("UnderGroundColor".toLowerCase()));
        if (reader.hasAttribute("undergroundopacity"))
            underGroundOpacity = Integer.parseInt(reader.getAttribute("UnderGroundOpacity".toLowerCase()));
        if (reader.hasAttribute("fillundergroundflag"))
            fillUnderGround = (Integer.parseInt(reader.getAttribute("FillUnderGroundFlag".toLowerCase())) == 1);
        if (reader.hasAttribute("jointpointoffsetx"))
            jointPointOffsetX = Double.parseDouble(reader.getAttribute("JointPointOffsetX".toLowerCase()));
        if (reader.hasAttribute("jointpointoffsety"))
            jointPointOffsetY = Double.parseDouble(reader.getAttribute("JointPointOffsetY".toLowerCase()));
        if (reader.hasAttribute("jointpointtype"))
            jointLineType = Integer.parseInt(reader.getAttribute("JointPointType".toLowerCase()));
        if (!reader.hasChildNodes()) {
            return true;
        }
        NodeList groupList = reader.getChildNodes();
        for (int i = 0; i < groupList.getLength(); i++) {
            Node node = groupList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Unlike openFromXmlNode, the marker here is loaded with the base code, which it
                // may use to widen codes the same way as above.
                if (node.getNodeName().equals("MarkerAgent")) {
                    marker.loadFromXml((Element) node, iBaseCode);
                } else if (node.getNodeName().equals("Annotation")) {
                    if (((Element) node).hasAttribute("annodisplayflag"))
                        annoAttribute.bDisplay = (Integer.parseInt(((Element) node).getAttribute("annodisplayflag")) == 1);
                    if (((Element) node).hasAttribute("annofillbkflag"))
                        annoAttribute.bFillBackground = (Integer.parseInt(((Element) node).getAttribute("annofillbkflag")) == 1);
                    if (((Element) node).hasAttribute("annoheight"))
                        annoAttribute.dHeight = Double.parseDouble(((Element) node).getAttribute("annoheight"));
                    if (((Element) node).hasAttribute("annooffset"))
                        annoAttribute.dOffset = Double.parseDouble(((Element) node).getAttribute("annooffset"));
                    if (((Element) node).hasAttribute("annobkcolor"))
                        annoAttribute.iBackgroundColor = Integer.parseInt(((Element) node).getAttribute("annobkcolor"));
                    if (((Element) node).hasAttribute("annobkopacity"))
                        annoAttribute.iBackgroundOpacity = Integer.parseInt(((Element) node).getAttribute("annobkopacity"));
                    if (((Element) node).hasAttribute("annocolor"))
                        annoAttribute.iColor = Integer.parseInt(((Element) node).getAttribute("annocolor"));
                    if (((Element) node).hasAttribute("annoopacity"))
                        annoAttribute.iOpacity = Integer.parseInt(((Element) node).getAttribute("annoopacity"));
                    if (((Element) node).hasAttribute("annopos"))
                        annoAttribute.iPos = Integer.parseInt(((Element) node).getAttribute("annopos"));
                    if (((Element) node).hasAttribute("annocontent"))
                        annoAttribute.szContent = ((Element) node).getAttribute("annocontent");
                    if (((Element) node).hasAttribute("annofont"))
                        annoAttribute.szFont = ((Element) node).getAttribute("annofont");
                } else if (node.getNodeName().equals("TextAttribute")) {
                    GT_TextAttribute s_textattribute = new GT_TextAttribute();
                    if (((Element) node).hasAttribute("TextDisplayFlag".toLowerCase()))
                        s_textattribute.bDisplay = (Integer.parseInt(((Element) node).getAttribute("TextDisplayFlag".toLowerCase())) == 1);
                    if (((Element) node).hasAttribute("TextColor".toLowerCase()))
                        s_textattribute.iColor = Integer.parseInt(((Element) node).getAttribute("TextColor".toLowerCase()));
                    if (((Element) node).hasAttribute("TextOpacity".toLowerCase()))
                        s_textattribute.iOpacity = Integer.parseInt(((Element) node).getAttribute("TextOpacity".toLowerCase()));
                    if (((Element) node).hasAttribute("TextContent".toLowerCase()))
                        s_textattribute.szContent = ((Element) node).getAttribute("TextContent".toLowerCase());
                    if (((Element) node).hasAttribute("TextFont".toLowerCase()))
                        s_textattribute.szFont = ((Element) node).getAttribute("TextFont".toLowerCase());
                    textAttributes.add(s_textattribute);
                } else if (node.getNodeName().equals("TextBox")) {
                    GT_TextAttribute s_textattribute = new GT_TextAttribute();
                    if (((Element) node).hasAttribute("displayflag"))
                        s_textattribute.bDisplay = (Integer.parseInt(((Element) node).getAttribute("displayflag")) == 1);
                    if (((Element) node).hasAttribute("content"))
                        s_textattribute.szContent = ((Element) node).getAttribute("content");
                    if (((Element) node).hasAttribute("color"))
                        s_textattribute.iColor = Integer.parseInt(((Element) node).getAttribute("color"));
                    if (((Element) node).hasAttribute("font"))
                        s_textattribute.szFont = ((Element) node).getAttribute("font");
                    textAttributes.add(s_textattribute);
                }
            }
        }

        return true;
    }

    @Override
    public boolean IsLineWidthLocked() {
        return lockLineWidth;
    }

    /**
     * Governs whether SetWidth and SetHeight rescale lineWidth under a locked aspect ratio.
     */
    @Override
    public void SetLineWidthLocked(boolean bLocked) {
        lockLineWidth = bLocked;
    }

    @Override
    public double GetLineWidth() {
        return lineWidth;
    }

    @Override
    public int GetLineStyle() {
        return lineStyle;
    }

    /**
     * Accepts line styles from -1 through 4 inclusive; other values return false.
     */
    @Override
    public boolean SetLineStyle(int iLineStyle) {
        if (iLineStyle < -1 || iLineStyle > 4)
            return false;
        lineStyle = iLineStyle;

        return true;
    }

    @Override
    public int GetOutlineColor() {
        return outLineColor;
    }

    @Override
    public void SetOutlineColor(int iColor) {
        outLineColor = iColor;
    }

    @Override
    public int GetOutLineOpacity() {
        return outLineOpacity;
    }

    /**
     * Same 0..100 inclusive rule as SetOpacity.
     */
    @Override
    public boolean SetOutLineOpacity(int iOpacity) {
        if (iOpacity < 0 || iOpacity > 100)
            return false;
        outLineOpacity = iOpacity;

        return true;
    }

    /**
     * Returns the stored count, which may differ from the list size after OpenFromXML or
     * SetResourceCode; the index accessors trust this number.
     */
    @Override
    public int GetTextCount() {
        return textCount;
    }

    /**
     * Bounds are checked against textCount, not the list size. The returned object is the stored
     * one, so changes made to it by the caller change this symbol.
     */
    @Override
    public GT_TextAttribute GetTextAttributeByIndex(int iIndex) {
        if (iIndex < 0 || iIndex >= textCount)
            return null;
        return textAttributes.get(iIndex);
    }

    /**
     * Stores the caller's object by reference, replacing the old entry; the index must already be
     * below textCount, so this cannot grow the list.
     */
    @Override
    public boolean SetTextAttributeByIndex(GT_TextAttribute sTextAttribute, int iIndex) {
        if (iIndex < 0 || iIndex >= textCount)
            return false;
        textAttributes.set(iIndex, sTextAttribute);

        return true;
    }

    @Override
    public GT_AnnoAttribute GetAnnoAttribute() {
        return annoAttribute;
    }

    /**
     * Stores the given object by reference, so the caller and this symbol share one annotation
     * from then on.
     */
    @Override
    public void SetAnnotAttribute(GT_AnnoAttribute sAnnoAttribute) {

        annoAttribute = sAnnoAttribute;
    }

    @Override
    public boolean IfRenderOutLine() {
        return renderOutLine;
    }

    @Override
    public void SetRenderOutLine(boolean bRenderOutLine) {
        renderOutLine = bRenderOutLine;
    }

    /**
     * Accepts 0..maxLineWidth (100) and the sentinel -1. Example: -0.5 is refused, -1 is kept and
     * later replaced by the resource's baseline width in SetResourceCode, and 100.5 is refused.
     */
    @Override
    public boolean SetLineWidth(double dLineWidth) {
        if (GIS_DOUBLE_SMALLER(dLineWidth, 0.00) && !GIS_DOUBLE_EQUAL(-1.0, dLineWidth))
            return false;
        if (GIS_DOUBLE_LARGER(dLineWidth, this.maxLineWidth)) // 100
            return false;

        lineWidth = dLineWidth;
        return true;
    }

    @Override
    public int GetResourceCode() {
        return resourceCode;
    }

    /**
     * Switches the library resource. An unknown code returns false with nothing changed.
     * Otherwise, in order: store the code, optionally reset style and size to sentinels, resolve a
     * -1 line width from the resource, resolve -1 sizes from the computed bounds, then take the
     * resource's text count. The SymbolLibrary instance must exist, since getSymbol is called on
     * it directly.
     */
    @Override
    public boolean SetResourceCode(int iCode, boolean bReset) {
        GeometryOperations p_base = SymbolLibrary.getInstance();
        GeoSymbol p_symbolres = p_base.getSymbol(iCode);
        if (p_symbolres == null)
            return false;

        resourceCode = iCode;
        // Reset runs before the sentinel checks below; that is how bReset makes the resource
        // supply line width and size. Without reset, only fields already at -1 are filled in.
        if (bReset)
            resetToDefaults();

        BaseSymbol p_markerres = (BaseSymbol) p_symbolres;
        // The line width is taken from the element whose id equals the resource's baselineId,
        // falling back to the first element. A resource with no elements leaves lineWidth at -1.
        if (GIS_DOUBLE_EQUAL(-1.0, lineWidth)) {
            Vector<Symbol> v_elements = p_markerres.symbols;
            if (v_elements.size() != 0) {
                Symbol p_element = v_elements.get(0);
                //遍历elements前判断是否有合适的
                int i_size = v_elements.size();
                for (int i = 0; i < i_size; i++) {
                    if (v_elements.get(i).id == p_markerres.baselineId) {
                        p_element = v_elements.get(i);
                        break;
                    }
                }
                lineWidth = p_element.lineWidth;
            }
        }

        // The bounds are computed while any -1 sizes are still in the marker, and then they
        // replace each -1 dimension separately. A dimension that already had a size is kept.
        double d_height = marker.getHeight();
        double d_width = marker.getWidth();
        GT_DRect rect_bound = GetBoundTight();
        if (GIS_DOUBLE_EQUAL(-1.0, d_height))
            marker.setHeight(rect_bound.GetHeight());
        if (GIS_DOUBLE_EQUAL(-1.0, d_width))
            marker.setWidth(rect_bound.GetWidth());
        // Grows the list with blank entries until it reaches the resource's count, and never
        // shrinks it. Example: one existing entry and a count of 3 add two blanks; with five
        // entries and a count of 3, only the first three stay reachable through the index
        // accessors.
        textCount = p_markerres.textCount;
        textAttributes.ensureCapacity(textCount);
        while (textAttributes.size() < textCount)
            textAttributes.add(new GT_TextAttribute());

        return true;
    }

    @Override
    public void SetAnchorAtCenter(boolean bSetAtCenter) {
        anchorAtCenter = bSetAtCenter;
    }

    @Override
    public boolean IsAnchorAtCenter()//中心锚点
    {
        return anchorAtCenter;
    }

    /**
     * Any int is accepted, so this always returns true.
     */
    @Override
    public boolean SetUnderGroundColor(int iColor) {
        underGroundColor = iColor;

        return true;
    }

    @Override
    public int GetUnderGroundColor() {
        return underGroundColor;
    }

    /**
     * Same 0..100 inclusive rule as the other opacity setters.
     */
    @Override
    public boolean SetUnderGroundOpacity(int iOpacity) {
        if (iOpacity < 0 || iOpacity > 100)
            return false;
        underGroundOpacity = iOpacity;

        return true;
    }

    @Override
    public int GetUnderGroundOpacity() {
        return underGroundOpacity;
    }

    @Override
    public boolean IfFillUnderGround() {
        return fillUnderGround;
    }

    /**
     * Refused whenever the library says the resource cannot be filled, even when bFill is false,
     * so the flag cannot be changed at all for such resources.
     */
    @Override
    public boolean SetFillUnderGround(boolean bFill) {
        if (!CanUnderGroundBeFilled())
            return false;
        fillUnderGround = bFill;

        return true;
    }

    /**
     * Reports false when no library instance exists, which also blocks SetFillUnderGround.
     */
    @Override
    public boolean CanUnderGroundBeFilled() {
        GeometryOperations p_base = SymbolLibrary.getInstance();
        if (p_base == null)
            return false;

        return p_base.canUnderGroundBeFilled(resourceCode);
    }

    /**
     * Every joint accessor below is gated on this library query, keyed by the current
     * resourceCode.
     */
    @Override
    public boolean HasJointLine() {
        GeometryOperations p_base = SymbolLibrary.getInstance();
        if (p_base == null)
            return false;

        return p_base.hasJointLine(resourceCode);
    }

    /**
     * Offsets are stored without range checks, but only while the resource has a joint line.
     */
    @Override
    public boolean SetJointPointOffset(double dX, double dY) {
        if (!HasJointLine())
            return false;
        jointPointOffsetX = dX;
        jointPointOffsetY = dY;

        return true;
    }

    /**
     * Results go into index 0 of the two arrays, which must each hold at least one element. The
     * arrays are left untouched when there is no joint line.
     */
    @Override
    public boolean GetJointPointOffset(double[] pX, double[] pY) {
        if (!HasJointLine())
            return false;
        pX[0] = jointPointOffsetX;
        pY[0] = jointPointOffsetY;

        return true;
    }

    /**
     * Returns -1 instead of the stored value when the resource has no joint line.
     */
    @Override
    public int GetJointLineType() {
        if (!HasJointLine())
            return -1;

        return jointLineType;
    }

    /**
     * Only types 0 and 1 are accepted, and only for resources with a joint line.
     */
    @Override
    public boolean SetJointLineType(int iType) {
        if (!HasJointLine())
            return false;
        if (iType < 0 || iType > 1)
            return false;
        jointLineType = iType;

        return true;
    }

    @Override
    public void SetAnnoSizeLocked(boolean bLock) {
        lockAnnoSize = bLock;
    }

    /**
     * Governs whether SetWidth and SetHeight rescale the annotation height under a locked aspect
     * ratio.
     */
    @Override
    public boolean IsAnnoSizeLocked() {
        return lockAnnoSize;
    }

    /**
     * These instance initializers run before any constructor body, even though they appear last,
     * so SetHeight, SetWidth and SetLineWidth always see the limits.
     */
    private final double maxHeight = 1000.00;
    private final double maxWidth = 1000.00;
    private final double maxLineWidth = 100.00;
    private final int maxPercent = 100;

    /**
     * Checks that size chars starting at offset lie inside buffer. The limit is written as
     * buffer.length - offset rather than offset + size, so a huge size cannot overflow int.
     * Example: length 100 and offset 96 allow size 4 but not 5; a negative size or offset fails.
     */
    private static boolean fitsInBuffer(char[] buffer, int offset, int size) {
        return size >= 0 && offset >= 0 && offset <= buffer.length && size <= buffer.length - offset;
    }

    /**
     * Resets style and size to the resource-defaults state. Code, name, resource code, offsets,
     * rotation, flip and mirror are kept. The aspect lock is cleared first and left cleared, so
     * the two -1 sizes are stored independently; SetResourceCode then fills them in from the
     * bounds.
     */
    private void resetToDefaults() {
        marker.setLockAspectRatio(false);
        marker.setHeight(-1);
        marker.setWidth(-1);
        lineWidth = 0.6;
        lineStyle = 0;
        anchorAtCenter = false;
        opacity = 0;
        color = 0x00ff0000;
        outLineColor = 0x0000ff00;
        outLineOpacity = 0;
        renderOutLine = false;
        lockLineWidth = true;
        lockAnnoSize = true;
        textCount = 0;
        textAttributes.clear();
        underGroundColor = 0x00ffffff;
        underGroundOpacity = 30;
        fillUnderGround = false;
        jointLineType = 0;
        jointPointOffsetX = jointPointOffsetY = 0;
        annoAttribute.Reset();
    }

    /**
     * Appends a new LibMarker element under xNode, and dom must be the document that owns xNode.
     * The marker writes itself into that element first, then style attributes, one Annotation
     * child and one child per list entry. TextCount is written from the field while the children
     * follow the list size. openFromXmlNode reads the LibMarker element back; the joint fields
     * appear only in this form.
     */
    public boolean saveToXmlNode(Element xNode, Document dom) {
        if (xNode == null) return false;
        Element p_node = dom.createElement("LibMarker");
        marker.saveToXml(p_node, dom);
        p_node.setAttribute("ResourceCode", String.valueOf(resourceCode));
        p_node.setAttribute("Opacity", String.valueOf(opacity));
        p_node.setAttribute("Color", String.valueOf(color));
        p_node.setAttribute("OutLineColor", String.valueOf(outLineColor));
        p_node.setAttribute("OutLineOpacity", String.valueOf(outLineOpacity));
        p_node.setAttribute("RenderOutLineFlag", String.valueOf(renderOutLine ? 1 : 0));
        p_node.setAttribute("LockLineWidthFlag", String.valueOf(lockLineWidth ? 1 : 0));
        p_node.setAttribute("LineStyle", String.valueOf(lineStyle));
        p_node.setAttribute("LineWidth", String.valueOf(lineWidth));
        Element p_node_Annotation = dom.createElement("Annotation");
        p_node_Annotation.setAttribute("AnnoDisplayFlag", String.valueOf(annoAttribute.bDisplay ? 1 : 0));
        p_node_Annotation.setAttribute("AnnoFillBKFlag", String.valueOf(annoAttribute.bFillBackground ? 1 : 0));
        p_node_Annotation.setAttribute("AnnoHeight", String.valueOf(annoAttribute.dHeight));
        p_node_Annotation.setAttribute("AnnoOffset", String.valueOf(annoAttribute.dOffset));
        p_node_Annotation.setAttribute("AnnoBKColor", String.valueOf(annoAttribute.iBackgroundColor));
        p_node_Annotation.setAttribute("AnnoBKOpacity", String.valueOf(annoAttribute.iBackgroundOpacity));
        p_node_Annotation.setAttribute("AnnoColor", String.valueOf(annoAttribute.iColor));
        p_node_Annotation.setAttribute("AnnoOpacity", String.valueOf(annoAttribute.iOpacity));
        p_node_Annotation.setAttribute("AnnoPos", String.valueOf(annoAttribute.iPos));
        p_node_Annotation.setAttribute("AnnoContent", annoAttribute.szContent);
        p_node_Annotation.setAttribute("AnnoFont", annoAttribute.szFont);
        p_node.appendChild(p_node_Annotation);

        p_node.setAttribute("LockAnnoSizeFlag", String.valueOf(lockAnnoSize ? 1 : 0));
        p_node.setAttribute("TextCount", String.valueOf(textCount));
        // Children are numbered TextAttribute0, TextAttribute1 and so on by list position.
        // openFromXmlNode matches these names by substring, in document order.
        for (int i = 0; i < textAttributes.size(); i++) {
            Element p_node_text = dom.createElement(String.format("TextAttribute%d", i));
            GT_TextAttribute textattribute = textAttributes.get(i);
            p_node_text.setAttribute("TextDisplayFlag", String.valueOf(textattribute.bDisplay ? 1 : 0));
            p_node_text.setAttribute("TextColor", String.valueOf(textattribute.iColor));
            p_node_text.setAttribute("TextOpacity", String.valueOf(textattribute.iOpacity));
            p_node_text.setAttribute("TextContent", textattribute.szContent);
            p_node_text.setAttribute("TextFont", textattribute.szFont);
            p_node.appendChild(p_node_text);
        }
        p_node.setAttribute("AnchorAtCenterFlag", String.valueOf(anchorAtCenter ? 1 : 0));
        p_node.setAttribute("UnderGroundColor", String.valueOf(underGroundColor));
        p_node.setAttribute("UnderGroundOpacity", String.valueOf(underGroundOpacity));
        p_node.setAttribute("FillUnderGroundFlag", String.valueOf(fillUnderGround ? 1 : 0));
        p_node.setAttribute("JointPointOffsetX", String.valueOf(jointPointOffsetX));
        p_node.setAttribute("JointPointOffsetY", String.valueOf(jointPointOffsetY));
        p_node.setAttribute("JointPointType", String.valueOf(jointLineType));
        xNode.appendChild(p_node);
        return true;
    }
}
