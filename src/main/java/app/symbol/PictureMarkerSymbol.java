/*
 * Implements a picture marker symbol: a bitmap, identified by a file name or an encoded image
 * string, drawn with the size, offset, rotation, flip and mirror state held in a MarkerAgent, plus
 * an opacity and an annotation attribute. Setters check ranges and return false rather than store
 * a rejected value. The picture setters also reset the size to a height of 10 with a width taken
 * from the image's aspect ratio. State goes to and from a char buffer through Save and the Open
 * overloads, which must agree on one field order, and to and from DOM elements through writeXml
 * and parseXml. GetBoundTight turns the size into an origin-centred rectangle that the shared
 * SymbolLibrary instance shifts by the symbol's transform.
 */
package app.symbol;

import android.graphics.Bitmap;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_Util;
import com.syvatec.symbol2.GT_AnnoAttribute;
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

import app.symbol3.BitmapCache;
import app.symbol3.BitmapConverter;
import app.symbol3.GeometryOperations;
import app.symbol3.SymbolLibrary;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PictureMarkerSymbol implements IGT_PictureMarkerSymbol {

    /**
     * Holds width, height, offsets, rotation, flip, mirror, aspect lock, code and name; the
     * getters and setters for these delegate to it, and Save and Open move it as its own
     * length-prefixed block.
     */
    protected MarkerAgent agent = new MarkerAgent(); //符号实现代理
    protected String pictureName; //文件名或编码后的图片字符串
    /**
     * Stored by SetOpacity only within 0 to 100 inclusive; written to the buffer and to XML as a
     * plain int.
     */
    protected int opacity; //透明度
    protected boolean flag; //标识

    /**
     * Handed out and replaced by reference through GetAnnoAttribute and SetAnnotAttribute, so
     * callers edit this object in place.
     */
    protected GT_AnnoAttribute annotation = new GT_AnnoAttribute(); //注记属性
    protected boolean annoSizeLocked; //注记大小锁定标识

    /**
     * Starts with opacity 0, an empty picture name and the annotation size locked; the agent and
     * annotation keep whatever their own constructors set.
     */
    public PictureMarkerSymbol() {
        opacity = 0;
        pictureName = "";
        flag = false;

        annoSizeLocked = true;
    }

    /**
     * Calls Clone on the agent and annotation instead of copying their references; the picture
     * name string is shared, which is harmless because Java strings are immutable.
     */
    public PictureMarkerSymbol(final PictureMarkerSymbol src) {
        agent = src.agent.Clone();
        pictureName = src.pictureName;
        opacity = src.opacity;
        flag = src.flag;

        annotation = src.annotation.Clone();
        annoSizeLocked = src.annoSizeLocked;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean IsFliped() {
        return agent.getFlip();
    }

    @Override
    public void SetFlip(boolean bFlip) {
        agent.setFlip(bFlip);
    }

    @Override
    public boolean IsAspectRatioLocked() {
        return agent.isLockAspectRatio();
    }

    @Override
    public void LockAspectRatio(boolean bLock) {
        agent.setLockAspectRatio(bLock);
    }

    @Override
    public boolean IsMirrored() {
        return agent.getMirror();
    }

    @Override
    public void SetMirror(boolean bMirror) {
        agent.setMirror(bMirror);
    }

    @Override
    public double GetHeight() {
        return agent.getHeight();
    }

    @Override
    public boolean SetHeight(double dHeight) {
        // Heights that GIS_DOUBLE_SMALLER ranks below 0 are refused and the old height is kept; 0
        // itself passes.
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dHeight, 0)) {
            return false;
        }
        agent.setHeight(dHeight);
        return true;
    }

    @Override
    public double GetOffsetX() {
        return agent.getOffsetX();
    }

    @Override
    public boolean SetOffsetX(double dOffsetX) {
        // Offsets are stored only within -50 to 50 as judged by the GIS comparison helpers; for
        // example 50 is stored, while 60 returns false and leaves the agent unchanged.
        if ((GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dOffsetX, -50))
                || (GT_GeoArithmetic.GIS_DOUBLE_LARGER(dOffsetX, 50))) {
            return false;
        }
        agent.setOffsetX(dOffsetX);
        return true;
    }

    @Override
    public double GetOffsetY() {
        return agent.getOffsetY();
    }

    @Override
    public boolean SetOffsetY(double dOffsetY) {
        // Same -50 to 50 window as SetOffsetX, applied to the vertical offset.
        if ((GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dOffsetY, -50))
                || (GT_GeoArithmetic.GIS_DOUBLE_LARGER(dOffsetY, 50))) {
            return false;
        }
        agent.setOffsetY(dOffsetY);
        return true;
    }

    @Override
    public double GetRotate() {
        return agent.getRotate();
    }

    @Override
    public void SetRotate(double dRotate) {
        agent.setRotate(dRotate);
    }

    @Override
    public double GetWidth() {
        return agent.getWidth();
    }

    @Override
    public boolean SetWidth(double dWidth) {
        // Same rule as SetHeight: values below zero are refused, zero is kept.
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dWidth, 0)) {
            return false;
        }
        agent.setWidth(dWidth);
        return true;
    }

    @Override
    public GT_DRect GetBoundTight() {
        // Builds the unrotated box centred on the origin: width 8 and height 6 give left -4, right
        // 4, top 3 and bottom -3, with top as the larger y value.
        double d_width = GetWidth();
        double d_height = GetHeight();
        GT_DRect rect = new GT_DRect();
        rect.dleft = -d_width / 2;
        rect.dright = d_width / 2;
        rect.dtop = d_height / 2;
        rect.dbottom = -d_height / 2;

        // The geometry helper is a shared singleton; without it the method returns an all-zero
        // rectangle rather than the unshifted box.
        GeometryOperations p_base = SymbolLibrary.getInstance();
        if (p_base == null) {
            return new GT_DRect(0, 0, 0, 0);
        }

        // Rotation, offsets, flip and mirror are all passed to shiftRect, so the bound describes
        // the symbol as placed, not just its size.
        return p_base.shiftRect(rect, GetRotate(), GetOffsetX(), GetOffsetY(), IsFliped(), IsMirrored());
    }

    @Override
    public void Release() {
    }

    @Override
    public IGT_Symbol2 Clone() {
        // Goes through the copy constructor, so the new symbol holds clones of the agent and
        // annotation.
        PictureMarkerSymbol p_symbol = new PictureMarkerSymbol(this);
        return p_symbol;
    }

    @Override
    public boolean Open(GT_DataBuffer pDataBuffer) {
        // A null or empty buffer fails before any field is touched; if the agent block fails to
        // read, the method returns before name, opacity or annotation change.
        if (pDataBuffer == null || pDataBuffer.GetSize() <= 0) {
            return false;
        }

        char[] p_buffer = pDataBuffer.GetBufferPtr();
        int offset = 0;
        int i_size_temp = 0;

        // The first 4 chars hold the type tag that Save writes as 1; it is skipped, not compared.
        offset += 4;
        // The layout is [type][agent length][agent block][name length][name chars][opacity]
        // [annotation length][annotation block]. Each int field takes 4 chars.
        i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // The agent block is copied into a buffer of exactly its stored length so readFromBuffer
        // sees only its own chars.
        GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
        System.arraycopy(p_buffer, offset, p_databuffer.GetBufferPtr(), 0, i_size_temp);
        offset += i_size_temp;
        if (!agent.readFromBuffer(p_databuffer)) {
            return false;
        }

        i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        // The stored name length counts the terminating 0 that Save writes; trim() removes it, and
        // any leading or trailing whitespace in the name as well.
        pictureName = new String(p_buffer, offset, i_size_temp).trim();
        offset += i_size_temp;

        opacity = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;

        i_size_temp = GT_Util.ReadValueInt(p_buffer, offset);
        offset += 4;
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
        System.arraycopy(p_buffer, offset, p_databuffer_anno.GetBufferPtr(), 0, i_size_temp);
        // The result of annotation.Open is not checked, so once the agent has been read this
        // overload returns true whatever the annotation block holds.
        annotation.Open(p_databuffer_anno);

        return true;
    }

    @Override
    public boolean Open(char[] szDataBuffer) {
        if (szDataBuffer == null || szDataBuffer.length <= 0) {
            return false;
        }

        int offset = 0;
        int i_size_temp = 0;

        // Reads the same leading fields as the GT_DataBuffer overload, taking the array itself as
        // the source: type tag skipped, then agent block, name and opacity.
        offset += 4;
        i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(i_size_temp);
        System.arraycopy(szDataBuffer, offset, p_databuffer.GetBufferPtr(), 0, i_size_temp);
        offset += i_size_temp;
        if (!agent.readFromBuffer(p_databuffer)) {
            return false;
        }

        i_size_temp = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;
        // As in the other overload, trim() drops the terminating 0 written by Save.
        pictureName = new String(szDataBuffer, offset, i_size_temp).trim();
        offset += i_size_temp;

        opacity = GT_Util.ReadValueInt(szDataBuffer, offset);
        offset += 4;

        // This overload stops after opacity and does not read the annotation block, so annotation
        // keeps the value it had before the call.
        return true;
    }

    @Override
    public boolean Save(GT_DataBuffer pDataBuffer) {
        if (pDataBuffer == null) {
            return false;
        }
        // The agent and annotation are first written to scratch buffers so their lengths are known
        // before the output buffer is sized.
        GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(0);
        if (!agent.writeToBuffer(p_databuffer)) {
            return false;
        }
        int i_size_mlattribute = p_databuffer.GetSize();
        GT_DataBuffer p_databuffer_anno = GT_DataBuffer.CreateDataBufferObject(0);
        annotation.Save(p_databuffer_anno);
        int i_size_anno = p_databuffer_anno.GetSize();

        // Total is type + agent length + agent block + name length + name + opacity, then the
        // annotation length and block.
        int i_size_total = 0;
        i_size_total += 4;
        i_size_total += 4;
        i_size_total += i_size_mlattribute;
        i_size_total += 4;
        // One extra char is reserved for the terminating 0; with an agent block of 20, name
        // "a.png" (6 chars with the 0) and an annotation block of 12, the total is
        // 4+4+20+4+6+4+4+12 = 58.
        int i_size_picturename = pictureName.length() + 1;
        i_size_total += i_size_picturename;
        i_size_total += 4;
        i_size_total += 4 + i_size_anno; //注记

        // The output buffer is sized once and then filled by offset, so the writes below must
        // follow the same order as the size sum above and as Open reads them.
        pDataBuffer.SetSize(i_size_total);
        char[] p_buffer = pDataBuffer.GetBufferPtr();

        int offset = 0;
        // Type tag 1, the same value GetType returns.
        int i_type = 1;
        GT_Util.WriteValueInt(p_buffer, offset, i_type);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_mlattribute);
        offset += 4;
        System.arraycopy(p_databuffer.GetBufferPtr(), 0, p_buffer, offset, i_size_mlattribute);
        offset += i_size_mlattribute;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_picturename);
        offset += 4;
        pictureName.getChars(0, pictureName.length(), p_buffer, offset);
        // Places the 0 terminator in the char just after the copied name.
        p_buffer[offset + i_size_picturename - 1] = 0;
        offset += i_size_picturename;
        GT_Util.WriteValueInt(p_buffer, offset, opacity);
        offset += 4;
        GT_Util.WriteValueInt(p_buffer, offset, i_size_anno);
        offset += 4;
        System.arraycopy(p_databuffer_anno.GetBufferPtr(), 0, p_buffer, offset, i_size_anno);
        offset += i_size_anno;

        // Checks that the writes used exactly the computed total; on a mismatch it returns false
        // even though the buffer has already been filled.
        if (offset != i_size_total) {
            return false;
        }

        return true;
    }

    @Override
    public int GetType() {
        return 1;
    }

    @Override
    public int GetCode() {
        return agent.getCode();
    }

    @Override
    public void SetCode(int iCode) {
        agent.setCode(iCode);
    }

    @Override
    public String GetName() {
        return agent.getName();
    }

    @Override
    public boolean SetName(String szName) {
        if (szName == null) { //null 指针，返回失败
            return false;
        }
        if (szName.length() > 100) { //长度大于规定长度，返回失败
            return false;
        }
        agent.setName(szName);
        return true;
    }

    /**
     * Only this view and GetPictureMarkerSymbol return the instance itself; the queries for every
     * other symbol kind return null.
     */
    @Override
    public IGT_MarkerSymbol GetMarkerSymbol() {
        return this;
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

    @Override
    public IGT_Symbol2TextEx GetTextExSymbol() {
        return null;
    }

    /**
     * Colour is fixed for this symbol: GetColor returns 0 and SetColor ignores its argument.
     */
    @Override
    public int GetColor() {
        return 0;
    }

    @Override
    public void SetColor(int iColor) {
    }

    @Override
    public int GetOpacity() {
        return opacity;
    }

    @Override
    public boolean SetOpacity(int iOpacity) {
        // Range is 0 to 100 inclusive; for example 100 is stored, while 101 returns false and
        // keeps the old value.
        if (iOpacity < 0 || iOpacity > 100) {
            return false;
        }
        opacity = iOpacity;
        return true;
    }

    @Override
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
        return this;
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
        // Neither string direction reads or writes the array; both return false.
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
     * Leaves this symbol unchanged; copies are made through Clone or the copy constructor.
     */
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
        // Returns false without reading; parseXml below is the method that reads this symbol's XML
        // element.
        return false;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public String GetPictureName() {
        return pictureName;
    }

    @Override
    public boolean SetPictureName(String szPicName) {
        // The name is stored before the image is loaded, so it stays set even when loadBitmap
        // returns null and the method reports false.
        pictureName = szPicName;
        //同时修改符号大小
        BitmapConverter p_base = BitmapCache.getInstance();
        Bitmap p_image = p_base.loadBitmap(szPicName);
        if (p_image == null) {
            return false;
        }

        // The aspect lock is switched off while height and width are set, and the caller's
        // previous setting is restored afterwards.
        boolean b_lock = IsAspectRatioLocked();
        LockAspectRatio(false);
        int i_height = p_image.getHeight();
        if (i_height != 0) {
            SetHeight(10.0);
            // The width is computed in int arithmetic: a 64 x 48 image gives 640 / 48 = 13, not
            // 13.33, so the height is 10 and the width is rounded down.
            SetWidth(p_image.getWidth() * 10 / p_image.getHeight());
        } else {
            // A zero-height image gets a square 10 x 10 size, which also avoids dividing by zero.
            SetHeight(10.0);
            SetWidth(10.0);
        }
        LockAspectRatio(b_lock);
        return true;
    }

    @Override
    public boolean SetPicture(Bitmap p_image) {
        if (p_image == null) {
            return false;
        }
        BitmapConverter p_base = BitmapCache.getInstance();
        // No field keeps the bitmap itself; it is encoded into a string and stored in the same
        // field that otherwise holds a file name.
        pictureName = p_base.encodeBitmap(p_image);

        //同时修改符号大小
        boolean b_lock = IsAspectRatioLocked();
        LockAspectRatio(false);
        int i_height = p_image.getHeight();
        if (i_height != 0) {
            SetHeight(10.0);
            // Same int division as SetPictureName, so the width is rounded down.
            SetWidth(p_image.getWidth() * 10 / p_image.getHeight());
        } else {
            SetHeight(10.0);
            SetWidth(10.0);
        }
        LockAspectRatio(b_lock);
        return true;
    }

    @Override
    public void SetAnnoSizeLocked(boolean bLock) {
        annoSizeLocked = bLock;
    }

    @Override
    public boolean IsAnnoSizeLocked() {
        return annoSizeLocked;
    }

    @Override
    public GT_AnnoAttribute GetAnnoAttribute() {
        return annotation;
    }

    @Override
    public void SetAnnotAttribute(GT_AnnoAttribute sAnnoAttribute) {
        // Stores the caller's object itself, so later edits made through that reference appear in
        // this symbol.
        annotation = sAnnoAttribute;
    }

    //----------------------------------------------------------------------------------------------

    //根据xml文本创建符号
    public boolean parseXml(Element xNode, boolean bOpenID) {
        if (xNode == null) {
            return false;
        }

        String sz_xmlvalue = null;
        sz_xmlvalue = xNode.getAttribute("PictureName");
        // getAttribute returns an empty string for a missing attribute, so presence is tested
        // separately; an explicitly empty PictureName still clears the name.
        if (xNode.hasAttribute("PictureName")) {
            pictureName = sz_xmlvalue;
        }
        sz_xmlvalue = xNode.getAttribute("Opacity");
        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
            // A missing or empty attribute keeps the current opacity; non-numeric text makes
            // parseInt throw NumberFormatException out of this method.
            opacity = Integer.parseInt(sz_xmlvalue);
        }

        //读取子节点
        if (xNode.hasChildNodes() == true) {
            NodeList groupList = xNode.getChildNodes();
            // Only element children named MarkerAgent or Annotation are read; text nodes and other
            // elements are skipped, and a repeated element is applied again over the earlier one.
            for (int i = 0; i < groupList.getLength(); i++) {
                Node node_cur = groupList.item(i);
                if (node_cur.getNodeType() == Node.ELEMENT_NODE) {
                    //data blocks
                    if (node_cur.getNodeName().equals("MarkerAgent")) {
                        // bOpenID is passed to the agent unchanged.
                        agent.loadFromXmlSimple((Element) node_cur, bOpenID);
                    } else if (node_cur.getNodeName().equals("Annotation")) {
                        //standard attributes
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoDisplayFlag");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            // A flag is true only for the number 1; 0 or any other integer gives
                            // false.
                            annotation.bDisplay = Integer.parseInt(sz_xmlvalue) == 1;
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoFillBKFlag");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.bFillBackground = Integer.parseInt(sz_xmlvalue) == 1;
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoHeight");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            // A missing or empty numeric attribute leaves the current annotation
                            // value in place, so a partial Annotation element overrides only the
                            // fields it names.
                            annotation.dHeight = Double.parseDouble(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoOffset");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.dOffset = Double.parseDouble(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoBKColor");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.iBackgroundColor = Integer.parseInt(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoBKOpacity");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.iBackgroundOpacity = Integer.parseInt(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoColor");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.iColor = Integer.parseInt(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoOpacity");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.iOpacity = Integer.parseInt(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoPos");
                        if (sz_xmlvalue != null && !sz_xmlvalue.isEmpty()) {
                            annotation.iPos = Integer.parseInt(sz_xmlvalue);
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoContent");
                        if (sz_xmlvalue != null) {
                            // Per DOM, getAttribute yields an empty string for an absent
                            // attribute, so content and font are assigned whenever an Annotation
                            // element is read and an absent attribute clears them.
                            annotation.szContent = sz_xmlvalue.toString();
                        }
                        sz_xmlvalue = ((Element) node_cur).getAttribute("AnnoFont");
                        if (sz_xmlvalue != null) {
                            annotation.szFont = sz_xmlvalue.toString();
                        }
                    }
                }
            }

            // Both paths return true: an element with no children still counts as parsed, with
            // only its own attributes applied.
            return true;
        }

        return true;
    }

    //保存为xml文本
    public boolean writeXml(Element xNode, Document dom) {
        // Only xNode is checked; dom is used as given to create the new elements.
        if (xNode == null) {
            return false;
        }

        //element
        Element p_node = dom.createElement("PictureMarker");
        // The agent writes its data onto the new PictureMarker element before the opacity and
        // picture name attributes are added.
        agent.saveToXml(p_node, dom);

        p_node.setAttribute("Opacity", String.valueOf(opacity));
        p_node.setAttribute("PictureName", pictureName);

        //node
        Element p_node_annotation = dom.createElement("Annotation");
        // Annotation attribute names match the ones parseXml reads, with flags written as 1 or 0
        // to suit its equals-1 test.
        p_node_annotation.setAttribute("AnnoDisplayFlag", String.valueOf(annotation.bDisplay ? 1 : 0));
        p_node_annotation.setAttribute("AnnoFillBKFlag", String.valueOf(annotation.bFillBackground ? 1 : 0));
        p_node_annotation.setAttribute("AnnoHeight", String.valueOf(annotation.dHeight));
        p_node_annotation.setAttribute("AnnoOffset", String.valueOf(annotation.dOffset));
        p_node_annotation.setAttribute("AnnoBKColor", String.valueOf(annotation.iBackgroundColor));
        p_node_annotation.setAttribute("AnnoBKOpacity", String.valueOf(annotation.iBackgroundOpacity));
        p_node_annotation.setAttribute("AnnoColor", String.valueOf(annotation.iColor));
        p_node_annotation.setAttribute("AnnoOpacity", String.valueOf(annotation.iOpacity));
        p_node_annotation.setAttribute("AnnoPos", String.valueOf(annotation.iPos));
        p_node_annotation.setAttribute("AnnoContent", annotation.szContent);
        p_node_annotation.setAttribute("AnnoFont", annotation.szFont);
        p_node.appendChild(p_node_annotation);

        //add data in
        xNode.appendChild(p_node);

        return true;
    }

}
