/*
 * Keeps a marker symbol built from an ordered list of marker layers, with one set of size, offset,
 * rotation, flip and mirror settings applied to the whole group. The layers live in a
 * CompoundSymbol, and the shared settings live in a MarkerAgent. Loading, adding, deleting or
 * reordering layers first calls updateAnchorAndRect, which rebuilds the origin-based layer
 * rectangle and the anchor. It then calls refreshBounds, which uses that rectangle to compute the
 * tight bound under the current settings. Setters that change geometry call refreshBounds
 * themselves, so boundTight always follows the latest settings.
 */
package app.symbol;

import com.syvatec.common.GT_DPoint;
import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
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

import app.symbol3.GeometryOperations;
import app.symbol3.SymbolLibrary;

import org.w3c.dom.Element;

public class CompoundMarkerSymbol implements IGT_CompoundMarkerSymbol {
    /**
     * Ordered marker layers, with a visible flag and a locked flag for each layer; GetSymbolPtr,
     * GetSymbolCount and the layer calls all go through it.
     */
    protected CompoundSymbol symbol;
    /**
     * Group-wide width, height, offsets, rotation, flip, mirror and aspect-ratio lock. It is read
     * and written with the data and compared in IsIdentical.
     */
    protected MarkerAgent props;
    /**
     * Anchor in the same frame as originalRect, so it is relative to the lower-left corner of the
     * layer union, with y taken as the negated layer offset.
     */
    protected double anchorX;
    protected double anchorY;
    /**
     * Union of the layer bounds, moved so that dleft and dbottom are 0. Its width and height are
     * the natural size that refreshBounds divides by.
     */
    protected GT_DRect originalRect = new GT_DRect(0, 0, 0, 0);
    /**
     * Bound of the whole group after the current settings are applied; it is replaced, not
     * mutated, by each refreshBounds.
     */
    protected GT_DRect boundTight = new GT_DRect(0, 0, 0, 0);
    protected GT_AnnoAttribute annoAttribute = new GT_AnnoAttribute();
    /**
     * Starts with no layers, a 10 by 10 size and an unlocked aspect ratio. Bounds stay zero until
     * layers are added or loaded.
     */
    public CompoundMarkerSymbol() {
        this.symbol = new CompoundSymbol();
        this.props = new MarkerAgent();
        this.anchorX = 0.0;
        this.anchorY = 0.0;
        this.props.setLockAspectRatio(false);
        this.props.setHeight(10.0);
        this.props.setWidth(10.0);
    }
    /**
     * Copies the layers and settings as deep copies and clones both rectangles, so changes to the
     * copy do not reach the source.
     */
    public CompoundMarkerSymbol(CompoundMarkerSymbol src) {
        this.symbol = null;
        if (src.symbol != null){
            this.symbol = src.symbol.copy();
        }
        this.props = null;
        if(src.props != null) {
            this.props = src.props.Clone();
        }
        this.anchorX = src.anchorX;
        this.anchorY = src.anchorY;
        this.originalRect = src.originalRect.clone();
        this.boundTight = src.boundTight.clone();
    }
    public GT_AnnoAttribute GetAnnoAttribute() {
        return this.annoAttribute;
    }
    public void SetAnnotAttribute(GT_AnnoAttribute sAnnoAttribute) {
        this.annoAttribute = sAnnoAttribute;
    }
    public boolean IsFliped() {
        return this.props.getFlip();
    }
    public void SetFlip(boolean bFlip) {
        this.props.setFlip(bFlip);
        this.refreshBounds();
    }
    public boolean IsAspectRatioLocked() {
        return this.props.isLockAspectRatio();
    }
    /**
     * Only sets the flag. It changes nothing drawn, so no bound refresh is needed; the flag is
     * read by later SetWidth and SetHeight calls.
     */
    public void LockAspectRatio(boolean bLock) {
        this.props.setLockAspectRatio(bLock);
    }
    public boolean IsMirrored() {
        return this.props.getMirror();
    }
    public void SetMirror(boolean bMirror) {
        this.props.setMirror(bMirror);
        this.refreshBounds();
    }
    public double GetHeight() {
        return this.props.getHeight();
    }
    /**
     * Heights outside 0 to 1000 are rejected, and nothing changes. With the ratio locked, the line
     * width of each lib-marker layer whose width is not locked is scaled by new over old height.
     * For example, going from height 10 to 20 turns a line width of 1.5 into 3.
     */
    public boolean SetHeight(double dHeight) {
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dHeight,0.0) || GT_GeoArithmetic.GIS_DOUBLE_LARGER(dHeight,1000.0)){
            return false;
        }
        // The ratio may be infinite or NaN when the old height is 0, but b_scale then keeps it
        // from being used.
        double d_ratio = dHeight / this.props.getHeight();
        boolean b_scale = !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.props.getHeight(),0.0);
        this.props.setHeight(dHeight);
        if (b_scale && this.props.isLockAspectRatio()){
            for(int i=0;i<this.GetSymbolCount();i++){
                IGT_LibMarkerSymbol p_libmarker = this.GetSymbolPtr(i).GetLibMarkerSymbol();
                if (p_libmarker != null && !p_libmarker.IsLineWidthLocked()){
                    p_libmarker.SetLineWidth(p_libmarker.GetLineWidth() * d_ratio);
                }
            }
        }
        this.refreshBounds();
        return true;
    }
    public double GetOffsetX() {
        return this.props.getOffsetX();
    }
    /**
     * Offsets outside -50 to 50 are rejected with false and leave the symbol unchanged.
     */
    public boolean SetOffsetX(double dOffsetX) {
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dOffsetX,-50.0) || GT_GeoArithmetic.GIS_DOUBLE_LARGER(dOffsetX,50.0)){
            return false;
        }
        this.props.setOffsetX(dOffsetX);
        this.refreshBounds();
        return true;
    }
    public double GetOffsetY() {
        return this.props.getOffsetY();
    }
    public boolean SetOffsetY(double dOffsetY) {
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dOffsetY, -50.0) || GT_GeoArithmetic.GIS_DOUBLE_LARGER(dOffsetY,50.0)){
            return false;
        }
        this.props.setOffsetY(dOffsetY);
        this.refreshBounds();
        return true;
    }
    public double GetRotate() {
        return this.props.getRotate();
    }
    public void SetRotate(double dRotate) {
        this.props.setRotate(dRotate);
        this.refreshBounds();
    }
    public double GetWidth() {
        return this.props.getWidth();
    }
    /**
     * Same rules as SetHeight, using width. Going from width 10 to 5 with the ratio locked halves
     * each unlocked lib-marker line width.
     */
    public boolean SetWidth(double dWidth) {
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dWidth,0.0) || GT_GeoArithmetic.GIS_DOUBLE_LARGER(dWidth,1000.0)){
            return false;
        }
        double d_ratio = dWidth / this.props.getWidth();
        boolean b_scale = !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.props.getWidth(),0.0);
        this.props.setWidth(dWidth);
        if (b_scale && this.props.isLockAspectRatio()){
            for(int i=0;i<this.GetSymbolCount();i++){
                IGT_LibMarkerSymbol p_libmarker = this.GetSymbolPtr(i).GetLibMarkerSymbol();
                if (p_libmarker != null && !p_libmarker.IsLineWidthLocked()){
                    p_libmarker.SetLineWidth(p_libmarker.GetLineWidth() * d_ratio);
                }
            }
        }
        this.refreshBounds();
        return true;
    }
    public GT_DRect GetBoundTight() {
        return this.boundTight;
    }
    public void Release() {

    }
    /**
     * The copy constructor gives the clone its own layer list, settings and rectangles.
     */
    public IGT_Symbol2 Clone() {
        CompoundMarkerSymbol p_symbol = new CompoundMarkerSymbol(this);
        return p_symbol;
    }
    /**
     * The anchor read from the data is kept only when there are no layers. Otherwise
     * updateAnchorAndRect takes it from the last layer, and must run before refreshBounds.
     */
    public boolean Open(GT_DataBuffer pDataBuffer){
        double[] dAnchor = { this.anchorX, this.anchorY };
        this.symbol.readFromBufferWithMarker(pDataBuffer, props, dAnchor);
        this.anchorX = dAnchor[0];
        this.anchorY = dAnchor[1];
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    /**
     * Same steps as the buffer overload, reading from a char array. The anchor passed in is the
     * current one, and the read may replace it.
     */
    public boolean Open(char[] szDataBuffer){
        double[] dAnchor = { this.anchorX, this.anchorY };
        this.symbol.readFromCharsWithMarker(szDataBuffer, props, dAnchor);
        this.anchorX = dAnchor[0];
        this.anchorY = dAnchor[1];
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    // Recomputes the tight bound from each layer transformed by the current size, rotation, offset, flip and mirror.
    private void refreshBounds(){
        GeometryOperations geometry = SymbolLibrary.getInstance();
        if (geometry == null){
            return;
        }
        double d_scale_x = 1;
        double d_scale_y = 1;
        // The scale is the set size divided by the natural size. Width 10 over an originalRect
        // width of 5 gives 2, and a zero-width rectangle gives scale 0.
        if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.originalRect.GetWidth(),0.0)){
            d_scale_x *= (this.GetWidth()/this.originalRect.GetWidth());
        } else {
            d_scale_x = 0;
        }
        if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.originalRect.GetHeight(),0.0)){
            d_scale_y *= (this.GetHeight() / this.originalRect.GetHeight());
        } else {
            d_scale_y = 0;
        }
        boolean b_flip = this.IsFliped();
        boolean b_mirror = this.IsMirrored();
        double d_rotate = this.GetRotate();
        double d_offset_x = this.GetOffsetX();
        double d_offset_y = this.GetOffsetY();
        GT_DRect rect = new GT_DRect();
        double d_offx_anchorsymbol = 0;
        double d_offy_anchorsymbol = 0;
        // Each layer is worked on as a clone, so the stored layers keep their own size, rotation
        // and offsets.
        for(int i=0;i<this.GetSymbolCount();i++){
            IGT_Symbol2 p_symbol = this.GetSymbolPtr(i);
            IGT_MarkerSymbol p_marker = (IGT_MarkerSymbol)p_symbol.GetMarkerSymbol().Clone();
            // The last layer is the anchor layer, as in updateAnchorAndRect. Its offset, with y
            // negated, is subtracted from every layer so that positions are measured from it.
            if(i == 0){
                IGT_MarkerSymbol p_marker_anchor = (IGT_MarkerSymbol)this.GetSymbolPtr(this.GetSymbolCount() - 1);
                d_offx_anchorsymbol = p_marker_anchor.GetOffsetX();
                d_offy_anchorsymbol = -p_marker_anchor.GetOffsetY();
            }
            double d_x = p_marker.GetOffsetX();
            // Layer y offsets are negated to match the y direction used by the anchor and the
            // rectangles.
            double d_y = -p_marker.GetOffsetY();
            d_x -= d_offx_anchorsymbol;
            d_y -= d_offy_anchorsymbol;
            // Moves the layer's anchor-relative position through the group scale, rotation,
            // offset, flip and mirror. The result is where the layer's bound is placed.
            GT_DPoint point_anchor = geometry.shiftPoint(new GT_DPoint(d_x,d_y),d_scale_x,d_scale_y,d_rotate,d_offset_x,d_offset_y,b_flip,b_mirror);
            // Unlocked so that the x and y scales can differ. Otherwise setting the width could
            // also change the height.
            p_marker.LockAspectRatio(false);
            p_marker.SetWidth(p_marker.GetWidth() * d_scale_x);
            p_marker.SetHeight(p_marker.GetHeight() * d_scale_y);
            // A group flip toggles the layer's own flip, so two flips cancel out; the mirror works
            // the same way.
            if (b_flip){
                if (p_marker.IsFliped()){
                    p_marker.SetFlip(false);
                } else {
                    p_marker.SetFlip(true);
                }
            }
            if (b_mirror){
                if (p_marker.IsMirrored()){
                    p_marker.SetMirror(false);
                } else {
                    p_marker.SetMirror(true);
                }
            }
            // Rotation adds up: a layer at 30 inside a group at 45 is measured at 75.
            p_marker.SetRotate(d_rotate + p_marker.GetRotate());
            // Offsets are zeroed because the position is already carried by point_anchor. Keeping
            // them would count them twice.
            p_marker.SetOffsetX(0);
            p_marker.SetOffsetY(0);
            GT_DRect rect_symbol = p_marker.GetBoundTight();
            rect_symbol.dleft += point_anchor.dx;
            rect_symbol.dright += point_anchor.dx;
            rect_symbol.dbottom += point_anchor.dy;
            rect_symbol.dtop += point_anchor.dy;
            if (i == 0){
                rect = rect_symbol;
            } else {
                rect.Union(rect,rect_symbol);
            }
        }
        this.boundTight = rect;
    }
    /**
     * Writes the layers, the settings and the anchor. originalRect and boundTight are not written,
     * because Open rebuilds them from the layers.
     */
    public boolean Save(GT_DataBuffer pDataBuffer){
        return this.symbol.writeToBufferWithMarker(pDataBuffer,props,anchorX,anchorY);
    }
    public int GetType() {
        return 4;
    }
    public int GetCode() {
        return this.symbol.getCode();
    }
    public void SetCode(int iCode) {
        this.symbol.setCode(iCode);
    }
    public String GetName() {
        return this.symbol.getName();
    }
    /**
     * A null name, or one longer than 100 characters, is rejected, and the old name is kept.
     */
    public boolean SetName(String szName) {
        if (szName == null){
            return false;
        }
        if (szName.length() > 100){
            return false;
        }
        this.symbol.setName(szName);
        return true;
    }
    public IGT_MarkerSymbol GetMarkerSymbol() {
        return this;
    }
    public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
        return null;
    }
    public IGT_LineSymbol GetLineSymbol() {
        return null;
    }
    public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
        return null;
    }
    public IGT_FillSymbol GetFillSymbol() {
        return null;
    }
    public IGT_SimpleFillSymbol GetSimpleFillSymbol() {
        return null;
    }
    public IGT_Symbol2Text GetTextSymbol() {
        return null;
    }
    public IGT_Symbol2TextEx GetTextExSymbol() {
        return null;
    }
    /**
     * Takes the color of the first unlocked layer. It returns 0 when there are no layers or all of
     * them are locked.
     */
    public int GetColor() {
        int i_layercount = this.GetSymbolCount();
        for(int i=0;i<i_layercount;i++){
            if (!this.IsLayerLocked(i)){
                IGT_MarkerSymbol p_symbol = this.GetSymbolPtr(i).GetMarkerSymbol();
                return p_symbol.GetColor();
            }
        }
        return 0;
    }
    /**
     * Only unlocked layers are recolored, so locked layers keep their own color.
     */
    public void SetColor(int iColor) {
        int i_layercount = this.GetSymbolCount();
        for(int i=0;i<i_layercount;i++){
            if (!this.IsLayerLocked(i)){
                IGT_MarkerSymbol p_symbol = this.GetSymbolPtr(i).GetMarkerSymbol();
                p_symbol.SetColor(iColor);
            }
        }
    }
    public int GetOpacity() {
        int i_layercount = this.GetSymbolCount();
        for(int i=0;i<i_layercount;i++){
            if (!this.IsLayerLocked(i)){
                IGT_MarkerSymbol p_symbol = this.GetSymbolPtr(i).GetMarkerSymbol();
                return p_symbol.GetOpacity();
            }
        }
        return 0;
    }
    /**
     * Opacity must be between 0 and 100. A valid value is applied to every unlocked layer, and
     * true is returned even when no layer changed.
     */
    public boolean SetOpacity(int iOpacity) {
        if (iOpacity < 0 || iOpacity > 100){
            return false;
        }
        int i_layercount = this.GetSymbolCount();
        for(int i=0;i<i_layercount;i++){
            if (!this.IsLayerLocked(i)){
                IGT_MarkerSymbol p_symbol = this.GetSymbolPtr(i).GetMarkerSymbol();
                p_symbol.SetOpacity(iOpacity);
            }
        }
        return true;
    }
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
        return null;
    }
    public IGT_PictureFillSymbol GetPictureFillSymbol() {
        return null;
    }
    public IGT_GradientFillSymbol GetGradientFillSymbol() {
        return null;
    }
    public boolean OpenFromString(byte[] pString) {
        return false;
    }
    public boolean SaveToString(byte[] pString) {
        return false;
    }
    public IGT_CartographicLineSymbol GetCartographicLineSymbol() {
        return null;
    }
    public IGT_RigidLineSymbol GetRigidLineSymbol() {
        return null;
    }
    public IGT_MarkerLineSymbol GetMarkerLineSymbol() {
        return null;
    }
    public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol() {
        return null;
    }
    public IGT_CompoundLineSymbol GetCompoundLineSymbol() {
        return null;
    }
    public IGT_MarkerFillSymbol GetMarkerFillSymbol() {
        return null;
    }
    public IGT_LineFillSymbol GetLineFillSymbol() {
        return null;
    }
    public IGT_CompoundFillSymbol GetCompoundFillSymbol() {
        return null;
    }
    public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol() {
        return this;
    }
    /**
     * Does nothing for itself or for a symbol of a different type. Otherwise it deep copies the
     * layers and settings. The two rectangles are taken as the same objects the source holds.
     */
    public void copyfrom(IGT_Symbol2 right) {
        if (right == this) {
            return;
        }
        if (right.GetType() != this.GetType()) {
            return;
        }
        this.symbol = null;
        CompoundMarkerSymbol p_compoundmarker = (CompoundMarkerSymbol) right;
        if(p_compoundmarker.symbol != null) {
            this.symbol = p_compoundmarker.symbol.copy();
        }
        this.props = null;
        if(p_compoundmarker.props != null){
            this.props = p_compoundmarker.props.Clone();
        }
        this.anchorX = p_compoundmarker.anchorX;
        this.anchorY = p_compoundmarker.anchorY;
        this.originalRect = p_compoundmarker.originalRect;
        this.boundTight = p_compoundmarker.boundTight;
    }
    /**
     * Equal only when IsIdentical reports 0, which covers settings, anchor and layers but not the
     * rectangles or the annotation attribute.
     */
    public  boolean equals(IGT_Symbol2 right) {
        if (right == this) {
            return true;
        }
        if (right.GetType() != this.GetType()) {
            return false;
        }
        if(this.IsIdentical(right) == 0) {
            return true;
        }
        return false;
    }
    /**
     * Returns 0 when identical and 1 otherwise. The anchors are compared with the tolerant double
     * compare, not with ==.
     */
    public int IsIdentical(IGT_Symbol2 pSymbol) {
        if(pSymbol == null){
            return 1;
        }
        // The cast below relies on type 4 being reported only by this class.
        if (pSymbol.GetType() != 4){
            return 1;
        }
        CompoundMarkerSymbol p_compoundmarker = (CompoundMarkerSymbol)pSymbol;
        if(this.props.compare(p_compoundmarker.props) != 0) {
            return 1;
        }
        if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.anchorX,p_compoundmarker.anchorX)){
            return 1;
        }
        if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(this.anchorY, p_compoundmarker.anchorY)){
            return 1;
        }
        if(this.symbol.compare(p_compoundmarker.symbol) != 0) {
            return 1;
        }
        return 0;
    }
    /**
     * The anchor starts at 0,0 before the XML is read. Unlike Open, the group size is then reset
     * to the natural layer size.
     */
    public boolean OpenFromXML(Element reader, int iBaseCode){
        double[] dAnchor = new double[2];
        dAnchor[1] = 0.0;
        dAnchor[0] = 0.0;
        this.symbol.loadMarkerFromXml(reader, iBaseCode, props, dAnchor);
        this.anchorX = dAnchor[0];
        this.anchorY = dAnchor[1];
        this.updateAnchorAndRect();
        // A layer union wider or taller than 1000 makes this setter return false, and the earlier
        // size is kept; the result is not checked here.
        this.SetWidth(Math.abs(this.originalRect.dleft - this.originalRect.dright));
        this.SetHeight(Math.abs(this.originalRect.dtop - this.originalRect.dbottom));
        this.refreshBounds();
        return true;
    }
    public int GetSymbolCount() {
        return this.symbol.getSymbolCount();
    }
    /**
     * Only symbols that expose a marker view are accepted. After the insert, the group is resized
     * to the new natural extent of the layers, which also rescales unlocked lib-marker line widths
     * if the ratio is locked.
     */
    public boolean AddSymbol(int iIndex, IGT_Symbol2 pSymbol, boolean bVisible, boolean bLocked) {
        if (pSymbol == null || pSymbol.GetMarkerSymbol() == null){
            return false;
        }
        this.symbol.insertSymbol(iIndex,pSymbol,bVisible,bLocked);
        this.updateAnchorAndRect();
        this.SetWidth(Math.abs(this.originalRect.dleft - this.originalRect.dright));
        this.SetHeight(Math.abs(this.originalRect.dtop - this.originalRect.dbottom));
        this.refreshBounds();
        return true;
    }
    /**
     * A failed remove leaves the anchor and the bounds as they were. The group size is kept, so
     * the remaining layers are stretched to it.
     */
    public boolean DeleteSymbol(int iIndex) {
        if (!this.symbol.removeSymbol(iIndex)){
            return false;
        }
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    /**
     * Reordering can change which layer is last, and so the anchor; that is why the anchor and the
     * rectangle are rebuilt.
     */
    public boolean MoveSymbolUp(int iIndex) {
        if (!this.symbol.moveSymbolUp(iIndex)){
            return false;
        }
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    public boolean MoveSymbolDown(int iIndex) {
        if (!this.symbol.moveSymbolDown(iIndex)){
            return false;
        }
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    public boolean MoveSymbolTop(int iIndex) {
        if (!this.symbol.moveSymbolToTop(iIndex)){
            return false;
        }
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    public boolean MoveSymbolBottom(int iIndex) {
        if (!this.symbol.moveSymbolToBottom(iIndex)){
            return false;
        }
        this.updateAnchorAndRect();
        this.refreshBounds();
        return true;
    }
    public IGT_Symbol2 GetSymbolPtr(int iIndex) {
        return this.symbol.getSymbol(iIndex);
    }
    public boolean IsLayerLocked(int iIndex){
        return this.symbol.isLocked(iIndex);
    }
    public boolean IsLayerVisible(int iIndex){
        return this.symbol.isVisible(iIndex);
    }
    public void SetLayerLock(boolean bLock, int iIndex){
        this.symbol.setLocked(bLock,iIndex);
    }
    public void SetLayerVisible(boolean bVisible, int iIndex){
        this.symbol.setVisible(bVisible,iIndex);
    }
    /**
     * Sets the anchor directly without refreshing the bounds. The next layer change or load
     * replaces it whenever layers exist.
     */
    public void SetOriginalAnchor(double dAnchorX,double dAnchorY){
        this.anchorX = dAnchorX;
        this.anchorY = dAnchorY;
    }
    /**
     * Each array receives its value at index 0, so each needs at least one element.
     */
    public void GetOriginalAnchor(double[] dAnchorX,double[] dAnchorY){
        dAnchorX[0] = this.anchorX;
        dAnchorY[0] = this.anchorY;
    }
    public GT_DRect GetOriginalRect(){
        return originalRect;
    }
    // Unites the layer bounds, moves them to the origin and takes the last layer's offset as the anchor.
    private void updateAnchorAndRect() {
        if (this.GetSymbolCount() <= 0){
            return;
        }
        GT_DRect rect = new GT_DRect(0, 0, 0, 0);
        for(int i=0;i<this.GetSymbolCount();i++){
            IGT_MarkerSymbol p_symbol = (IGT_MarkerSymbol)this.GetSymbolPtr(i);
            GT_DRect rect_symbol = p_symbol.GetBoundTight();
            if (i == 0){
                rect = rect_symbol;
            } else {
                rect.Union(rect,rect_symbol);
            }
        }
        int i_count = this.GetSymbolCount();
        IGT_MarkerSymbol p_symbol = (IGT_MarkerSymbol)this.GetSymbolPtr(i_count - 1);
        anchorX = p_symbol.GetOffsetX();
        anchorY = -p_symbol.GetOffsetY();
        // The lower-left corner becomes the origin. The anchor is shifted by the same amount, so
        // its place among the layers does not change.
        double d_off_x = rect.dleft;
        double d_off_y = rect.dbottom;
        rect.dleft = 0.0;
        rect.dright -= d_off_x;
        rect.dbottom = 0.0;
        rect.dtop -= d_off_y;
        anchorX -= d_off_x;
        anchorY -= d_off_y;
        this.originalRect = rect;
    }
}
