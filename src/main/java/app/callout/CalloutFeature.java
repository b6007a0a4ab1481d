/*
 * Models a map callout: a box fixed by a left-top corner, a signed width and a height-to-width
 * ratio, which for type 0 may carry a triangular tail. Common attributes such as lock, name,
 * visibility, rotation and owner layer pass to an inner generic feature, while the outline style,
 * tail fill and text are held here. Draw calls buildPaths, which turns the geometry into Android
 * paths and, for type 0, has computePolyline splice the tail into a seven-point outline;
 * drawCallout then fills, strokes and writes text. Setters that move the box drop the cached
 * bounds and text path and mark the layer modified. GeoPoint(0, 0) means not yet placed.
 */
package app.callout;

import app.util.FeatureUtils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Geometry is kept in two forms: the stored left-top corner with rectangleWidth and
 * rectangleHeightRatio, and a right-bottom corner that GetRightBottomPoint derives from them on
 * each call. A raw rightBottomPoint is read only while the width is still zero, that is, before a
 * valid pair of corners has been seen.
 */
public class CalloutFeature
implements IGM_CallOutFeature {
    /**
     * Fill and stroke of the box outline; drawCallout swaps its line width for a scaled value
     * while stroking and restores it afterwards.
     */
    private ShapeStyle outlineStyle;
    /**
     * Fill for the tail alone, used only when fillTip is set on type 0; it is owned here, released
     * before being replaced, and cloned on copy.
     */
    private IGT_FillSymbol tipFillSymbol;
    /**
     * When true and the type is 0, box and tail are filled separately; otherwise the whole outline
     * gets the outline fill.
     */
    private boolean fillTip;
    /**
     * Anchor corner; (0,0) means not placed. For types 1 and 2 it is kept in its turned position,
     * since SetRotateAngle turns it, while the width and ratio describe the box before rotation.
     */
    private GeoPoint leftTopPoint;
    /**
     * Raw opposite corner, consulted by GetRightBottomPoint only while rectangleWidth is zero.
     */
    private GeoPoint rightBottomPoint;
    /**
     * Tail tip as given by the caller; (0,0) lets computePolyline place a default tail below the
     * box.
     */
    private GeoPoint triangleTipPoint;
    /**
     * Tail base; SetControlPoint snaps it onto half an edge, and updateTriangleBottom writes into
     * this object in place.
     */
    private GeoPoint triangleBottomPoint;
    /**
     * Signed longitude extent of the unrotated box in E6 units; zero marks that no size has been
     * set, which keeps buildPaths from drawing.
     */
    private double rectangleWidth;
    /**
     * Signed latitude extent divided by the width, so the height is rectangleWidth times this
     * value; a box reaching south of its anchor with a positive width has a negative ratio.
     */
    private double rectangleHeightRatio;
    /**
     * Default tail tip last computed by buildPaths, returned by GetControlPoint while
     * triangleTipPoint is still (0,0).
     */
    private GeoPoint savedTipPoint;
    /**
     * Tail base last computed by buildPaths, adopted by GetControlPoint in the same way as
     * savedTipPoint.
     */
    private GeoPoint savedBottomPoint;

    /**
     * Text, text symbol, border spaces and line spacing; its cached path must be cleared whenever
     * the box size, scaling or spacing changes.
     */
    private CalloutTextFeature calloutText;
    /**
     * 0 is an axis-aligned box that may have a tail; 1 and 2 are rotated boxes with no tail, and 2
     * is drawn without an outline stroke; 3 is accepted by SetCallOutType, but buildPaths gives it
     * no path.
     */
    private int calloutType;

    /**
     * Inner generic feature carrying the shared attributes; it is also what markLayerModified is
     * given.
     */
    private IGM_Feature feature;
    /**
     * Cached world bounds, reset by clearBoundRect and refilled by GetBoundRect.
     */
    private BoundingBoxE6 boundRect = new BoundingBoxE6(0, 0, 0, 0);

    /**
     * Sets defaults: the outline fill gets colour 0xFFFFFF, opacity 70 and pattern 0, the tail
     * gets a new factory fill symbol with pattern 1, and the inner feature is created on the given
     * layer with line-width bounds of 30 and 0. All points start at (0,0) and the width at zero,
     * so nothing draws until two corners are placed.
     */
    public CalloutFeature(IGM_GraphicLayer pGraphicLayer) {
        this.outlineStyle = new ShapeStyle();

        this.calloutText = new CalloutTextFeature(false);
        // SetFillSymbolOfTip rebuilds this same default when it is given null.
        this.tipFillSymbol = (IGT_FillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
        ((IGT_SimpleFillSymbol)this.tipFillSymbol).SetFillPattern(1);

        IGT_FillSymbol p_fill = this.outlineStyle.getFillSymbol(null);
        IGT_SimpleFillSymbol p_simple_fill = p_fill.GetSimpleFillSymbol();
        p_simple_fill.SetFrontColor(0xFFFFFF);
        p_simple_fill.SetFrontOpacity(70);
        p_simple_fill.SetFillPattern(0);

        this.feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
        this.feature.SetMaxLineWidth(30.0);
        this.feature.SetMinLineWidth(0.0);

        this.leftTopPoint = new GeoPoint(0, 0);
        this.rightBottomPoint = new GeoPoint(0, 0);
        this.triangleTipPoint = new GeoPoint(0, 0);
        this.triangleBottomPoint = new GeoPoint(0, 0);
        this.rectangleWidth = 0.0;
        this.rectangleHeightRatio = 0.0;
        this.savedTipPoint = new GeoPoint(0, 0);
        this.savedBottomPoint = new GeoPoint(0, 0);
        this.calloutType = 0;
        this.fillTip = false;
        clearBoundRect();
    }

    /**
     * Resets the cache to an all-zero box; GetBoundRect recomputes whenever
     * FeatureUtils.isNonEmpty rejects the cached box. Changes that can move the bounds call this
     * so that the old box is not returned again.
     */
    void clearBoundRect() {
        this.boundRect = new BoundingBoxE6(0, 0, 0, 0);
    }
    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return this.feature.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        return this.feature.SetSubLayer(pSubLayer);
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        return this.feature.GetSubLayer();
    }

    @Override
    public int GetType() {
        return GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT;
    }

    @Override
    public int SaveToBuffer(GT_DataBuffer pBuffer) {
        return 0;
    }

    @Override
    public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID) {
        return 0;
    }

    @Override
    public void SetLocked(boolean bLocked) {
        this.feature.SetLocked(bLocked);
    }

    @Override
    public boolean IsLocked() {
        return this.feature.IsLocked();
    }

    /**
     * Clears the text path only when the flag really flips, so the text is laid out again under
     * the new scaling mode; setting the same value keeps the cached layout.
     */
    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        if (this.IsScaledByMapScale() != bScaleFeature) {
            this.calloutText.clearPath();
        }
        this.feature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        return this.feature.IsScaledByMapScale();
    }

    /**
     * Size and line-width limits are refused while the inner feature is locked; otherwise the
     * inner feature decides, and its answer is returned.
     */
    @Override
    public boolean SetMaxSize(double dSize) {
        if (this.feature.IsLocked()) {
            return false;
        }
        return this.feature.SetMaxSize(dSize);
    }

    @Override
    public double GetMaxSize() {
        return this.feature.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if (this.feature.IsLocked()) {
            return false;
        }
        return this.feature.SetMinSize(dSize);
    }

    @Override
    public double GetMinSize() {
        return this.feature.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (this.feature.IsLocked()) {
            return false;
        }
        return this.feature.SetMaxLineWidth(dLineWidth);
    }

    @Override
    public double GetMaxLineWidth() {
        return this.feature.GetMaxLineWidth();
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        return this.feature.SetMinLineWidth(dLineWidth);
    }

    @Override
    public double GetMinLineWidth() {
        return this.feature.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        return this.feature.SetInvisibleMapScale(iScale);
    }

    @Override
    public int GetInvisibleMapScale() {
        return this.feature.GetInvisibleMapScale();
    }

    @Override
    public void SetRotateAngle(double dAngle) {
        if (this.feature.IsLocked()) {
            return;
        }
        // Types 1 and 2 are drawn turned by the angle, so their corner turns by the difference
        // about the rotate point; type 0 stays axis-aligned and only keeps the angle.
        if (this.calloutType != 0) {
            // GetRotateAngle still returns the old angle while this runs, so the corner turns by
            // the difference: going from 30 to 45 turns it by 15. The rotate point is also
            // computed from the old corner, because arguments are evaluated before the assignment.
            this.leftTopPoint = FeatureUtils.rotatePoint(dAngle - GetRotateAngle(), GetRotatePoint(), this.leftTopPoint);
        }
        this.feature.SetRotateAngle(dAngle);
        // Text layout and bounds both depend on the angle, so both caches are dropped.
        this.calloutText.clearPath();
        this.clearBoundRect();
        FeatureUtils.markLayerModified(this.feature);
    }

    @Override
    public double GetRotateAngle() {
        return this.feature.GetRotateAngle();
    }

    /**
     * Returns the cached box while FeatureUtils.isNonEmpty accepts it; otherwise it recomputes,
     * stores and returns the box, so callers receive the cache object itself.
     */
    @Override
    public com.syvatec.util.BoundingBoxE6 GetBoundRect(double dScale) {
        if (FeatureUtils.isNonEmpty(this.boundRect)) {
            return this.boundRect;
        }
        BoundingBoxE6 drc_bound = new BoundingBoxE6(0, 0, 0, 0);
        GeoPoint m_dptRightBottom = GetRightBottomPoint();
        if (this.calloutType == 0) {
            drc_bound = BoundingBoxE6.fromGeoPoints(Arrays.asList(this.leftTopPoint, m_dptRightBottom));
        } else {
            // Rotated types: both stored corners are turned back by 360 minus the angle about the
            // rotate point to get the unrotated box, whose four corners are then turned forward
            // again; the box around those four points encloses the whole tilted rectangle, not
            // just the two stored corners.
            GeoPoint dpt_rotate = GetRotatePoint();
            double d_rotate_angle = GetRotateAngle();
            GeoPoint dpt_lt = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, this.leftTopPoint);
            GeoPoint dpt_rb = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, m_dptRightBottom);
            // GT_DRect takes longitude as x and latitude as y, while setCoordsE6 takes latitude
            // first; the corners go top-left, top-right, bottom-right, bottom-left.
            GT_DRect drc_rectangle = new GT_DRect(dpt_lt.getLongitudeE6(), dpt_lt.getLatitudeE6(), dpt_rb.getLongitudeE6(), dpt_rb.getLatitudeE6());
            GeoPoint[] dpt = new GeoPoint[]{new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0)};
            dpt[0].setCoordsE6((int) drc_rectangle.dtop, (int) drc_rectangle.dleft);
            dpt[1].setCoordsE6((int) drc_rectangle.dtop, (int) drc_rectangle.dright);
            dpt[2].setCoordsE6((int) drc_rectangle.dbottom, (int) drc_rectangle.dright);
            dpt[3].setCoordsE6((int) drc_rectangle.dbottom, (int) drc_rectangle.dleft);
            dpt[0] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[0]);
            dpt[1] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[1]);
            dpt[2] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[2]);
            dpt[3] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[3]);
            ArrayList<GeoPoint> lst = new ArrayList<>();
            lst.add(dpt[0]);
            lst.add(dpt[1]);
            lst.add(dpt[2]);
            lst.add(dpt[3]);
            drc_bound = BoundingBoxE6.fromGeoPoints(lst);
        }
        this.boundRect = drc_bound;
        return drc_bound;
    }

    @Override
    public IGT_PropertySet GetPropertyPtr() {
        return this.feature.GetPropertyPtr();
    }

    @Override
    public void SetVisible(boolean bVisible) {
        this.feature.SetVisible(bVisible);
    }

    @Override
    public boolean IsVisible() {
        return this.feature.IsVisible();
    }

    @Override
    public void SetTrackFeature(boolean bTrack) {
        this.feature.SetTrackFeature(bTrack);
    }

    @Override
    public boolean IsTrackFeature() {
        return this.feature.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption() {
        return "单角标注";
    }

    @Override
    public boolean SetName(String szName) {
        return this.feature.SetName(szName);
    }

    @Override
    public String GetName() {
        return this.feature.GetName();
    }

    @Override
    public int GetFeatureID() {
        return this.feature.GetFeatureID();
    }

    /**
     * Success only means a clone was made: Clone has already registered it in the target layer
     * through NewFeature, and the local reference is then dropped.
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null) {
            return false;
        }
        CalloutFeature p_callout = (CalloutFeature) this.Clone(pGraphicLayer);
        if (p_callout == null) {
            return false;
        }
        return true;
    }

    /**
     * iType is a bit mask: 1 style and text settings, 2 geometry, 4 avoid areas, 8 rotation, 16
     * multimedia, 32 other; Clone passes 63, the sum of all six. A source whose GetType differs
     * leaves p_callout null, so nothing is copied, yet true is still returned.
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        if (pFeature == null) {
            return false;
        }
        CalloutFeature p_callout = null;
        if (this.GetType() == pFeature.GetType()) {
            p_callout = (CalloutFeature)pFeature;
            // Cached bounds are reused only when style and geometry both come across; any partial
            // copy could change the bounds, so they are cleared.
            if ((iType & 1) != 0 && (iType & 2) != 0) {
                this.boundRect = p_callout.boundRect;
            } else {
                this.clearBoundRect();
            }
        }
        if ((iType & 1) == 1 && p_callout != null) {
            this.fillTip = p_callout.fillTip;
            this.calloutType = p_callout.calloutType;
            // The destination keeps its own text: it is read before calloutText is copied and
            // written back afterwards, so only the formatting comes from the source. Clone
            // therefore sets the text itself.
            String s_text = this.GetCallOutText();
            this.calloutText.copyFrom(p_callout.calloutText);
            this.SetCallOutText(s_text);
            this.outlineStyle.copyFrom(p_callout.outlineStyle);
            // The old tail symbol is released before the source's clone replaces it, so the two
            // features never share a tail symbol.
            this.tipFillSymbol.Release();
            this.tipFillSymbol = (IGT_FillSymbol)p_callout.tipFillSymbol.Clone();
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_PROPERTY);
        }
        if ((iType & 2) == 2 && p_callout != null) {
            // The corner and tip GeoPoint objects themselves are assigned, so both features hold
            // the same instances afterwards; edits replace them rather than write into them.
            // The tail base is copied, because updateTriangleBottom writes into it in place.
            // rightBottomPoint is not copied, because the corner follows from rectangleWidth and
            // rectangleHeightRatio.
            this.leftTopPoint = p_callout.leftTopPoint;
            this.triangleBottomPoint = (GeoPoint)p_callout.triangleBottomPoint.clone();
            this.triangleTipPoint = p_callout.triangleTipPoint;
            this.rectangleWidth = p_callout.rectangleWidth;
            this.rectangleHeightRatio = p_callout.rectangleHeightRatio;
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_GEO);
        }
        if ((iType & 4) == 4 && p_callout != null) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_AVOID);
        }
        if ((iType & 8) == 8 && p_callout != null) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_ROTATE);
        }
        if ((iType & 16) == 16 && p_callout != null) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_MULTIMEDIA);
        }
        if ((iType & 32) == 32 && p_callout != null) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_OTHER);
        }
        return true;
    }

    /**
     * Each type maps to a fixed symbol ID; any other type, including 3, which SetCallOutType
     * accepts, gives -1.
     */
    @Override
    public int GetSymbolId() {
        if (this.calloutType == 0) {
            return 2001000009;
        }
        if (this.calloutType == 1) {
            return 2001001005;
        }
        if (this.calloutType == 2) {
            return 2001001006;
        }
        return -1;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return this.feature.GetAvoidAreaListPtr();
    }

    @Override
    public int GetMaxPointCount() {
        return 2;
    }

    @Override
    public int GetMinPointCount() {
        return 2;
    }

    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (this.feature.IsLocked()) {
            return false;
        }
        // A slot counts as filled when left-top differs from (0,0), and another when a non-zero
        // width exists; a raw rightBottomPoint stored while the width is zero is not counted.
        int i_pt_count = 0;
        boolean b_ltpoint_valid = false;
        if (!this.leftTopPoint.equals(new GeoPoint(0, 0))) {
            ++ i_pt_count;
            b_ltpoint_valid = true;
        }
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.rectangleWidth, 0.0)) {
            ++ i_pt_count;
        }
        // Refused when both slots are filled, or when an explicit index is not below the current
        // count. Example: with only left-top placed the count is 1, so index 0 is allowed and
        // replaces it while index 1 is refused; with nothing placed, any explicit index is
        // refused.
        if (iIndex != -1 && (iIndex < 0 || iIndex >= i_pt_count) || i_pt_count >= this.GetMaxPointCount()) {
            return false;
        }
        this.calloutText.clearPath();
        // -1 appends: the first call fills left-top and the next fills right-bottom, which turns
        // the pair into a width and ratio; after that the count is 2 and further calls are
        // refused.
        if (iIndex == -1) {
            if (!b_ltpoint_valid) {
                SetLeftTopPoint(point);
            } else {
                SetRightBottomPoint(point);
            }
        } else if (iIndex == 0) {
            SetLeftTopPoint(point);
        } else if (iIndex == 1) {
            SetRightBottomPoint(point);
        }
        this.clearBoundRect();

        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public int GetPointCount() {
        return 2;
    }

    /**
     * Index 0 moves the anchor and keeps the current right-bottom corner where it is when the new
     * pair is valid; index 1 moves the right-bottom corner; any other index is refused. Both
     * setters repeat the lock check.
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (this.feature.IsLocked()) {
            return false;
        }
        if (iIndex < 0 || iIndex > 1) {
            return false;
        }
        if (iIndex == 0) {
            SetLeftTopPoint(point);
        } else if (iIndex == 1) {
            SetRightBottomPoint(point);
        }
        this.calloutText.clearPath();
        this.clearBoundRect();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Index 0 returns the stored anchor object itself, so writing into it from outside changes the
     * callout without any cache being cleared; index 1 returns a newly derived corner; other
     * indices give a new (0,0).
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        if (iIndex < 0 || iIndex > 1) {
            return new GeoPoint(0, 0);
        }
        if (iIndex == 0) {
            return this.leftTopPoint;
        }
        if (iIndex == 1) {
            return this.GetRightBottomPoint();
        }
        return new GeoPoint(0, 0);
    }

    /**
     * Needs exactly two points. The anchor is set first and the right-bottom corner second, so the
     * final width and ratio are measured between the two given points.
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (this.feature.IsLocked()) {
            return false;
        }
        if (iCount != 2 || pPoints == null) {
            return false;
        }
        SetLeftTopPoint(pPoints[0]);
        SetRightBottomPoint(pPoints[1]);
        this.calloutText.clearPath();
        this.clearBoundRect();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Replaces the vector's contents with the stored anchor object and a derived right-bottom
     * corner.
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        if (pPoints == null) {
            return false;
        }
        pPoints.clear();
        pPoints.add(this.leftTopPoint);
        pPoints.add(this.GetRightBottomPoint());
        return true;
    }

    @Override
    public boolean DeletePoint(int iIndex) {
        return false;
    }

    @Override
    public boolean AddControlPoint(GeoPoint point, int iIndex) {
        return false;
    }

    /**
     * Only type 0 has a tail, so only it exposes two control points: 0 is the tip and 1 the base.
     */
    @Override
    public int GetControlPointCount() {
        if (this.calloutType == 0) {
            return 2;
        }
        return 0;
    }

    /**
     * While the tip or base is still (0,0), the default that buildPaths last computed is adopted
     * into the field, so the field and the saved default become one object. Before any draw, the
     * saved defaults are (0,0) too.
     */
    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
        if (iIndex != 0 && iIndex != 1) {
            return new GeoPoint(0, 0);
        }
        if (iIndex == 0) {
            if (this.triangleTipPoint.equals(new GeoPoint(0, 0))) {
                this.triangleTipPoint = this.savedTipPoint;
            }
            return this.triangleTipPoint;
        }
        if (iIndex == 1) {
            if (this.triangleBottomPoint.equals(new GeoPoint(0, 0))) {
                this.triangleBottomPoint = this.savedBottomPoint;
            }
            return this.triangleBottomPoint;
        }
        return new GeoPoint(0, 0);
    }

    /**
     * The tip is stored as given, while the base is snapped onto half an edge of the box by
     * updateTriangleBottom. The text cache is kept because the box itself does not move.
     */
    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point) {
        if (this.feature.IsLocked()) {
            return false;
        }
        if (iIndex != 0 && iIndex != 1) {
            return false;
        }
        if (iIndex == 0) {
            this.triangleTipPoint = point;
        } else if (iIndex == 1) {
            this.updateTriangleBottom(point);
        }
        this.clearBoundRect();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public int GetControlLineCount() {
        return 0;
    }

    @Override
    public boolean GetControlLine(int iIndex, GeoPoint pPointStart, GeoPoint pPointEnd) {
        return false;
    }

    @Override
    public boolean SetControlPointCount(int iCount) {
        return false;
    }

    @Override
    public int GetMaxControlPointCount() {
        if (this.calloutType == 0) {
            return 2;
        }
        return 0;
    }

    @Override
    public int GetMinControlPointCount() {
        if (this.calloutType == 0) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean DeleteControlPointByIndex(int iIndex) {
        return false;
    }

    @Override
    public boolean DeleteAllControlPoint() {
        return false;
    }

    /**
     * Builds paths in pixels (last argument 0) and draws them. Returns false for a missing canvas
     * or map view, or when buildPaths fails: before both corners are set, or when a tail tip falls
     * in no sector.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) {
        if (pGraphics == null || pMain == null) {
            return false;
        }
        // path gets the full outline (the box with any tail); pathRectangle gets the bare box and
        // pathTip the tail triangle, both for type 0 only; rcText gets the text box.
        Path path = new Path();
        Path pathTip = new Path();
        Path pathRectangle = new Path();
        RectF rcText = new RectF();
        if (!this.buildPaths(pMain, path, pathRectangle, pathTip, rcText, bIsPrinting, 0)) {
            return false;
        }

        return this.drawCallout(pGraphics, path,pathRectangle, pathTip, rcText, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
    }

    /**
     * The clone is built on the given layer, or on this feature's own layer when none is given;
     * only a given layer also receives it through NewFeature.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        IGM_GraphicLayer p_parent_layer = pLayer != null ? pLayer : this.GetOwnerLayerPtr();
        CalloutFeature p_callout = new CalloutFeature(p_parent_layer);
        if (pLayer != null) {
            pLayer.NewFeature(p_callout, 0, 0);
        }
        p_callout.CopyFrom(this, 63);
        // CopyFrom keeps the destination's own text, so the source text is set explicitly here.
        p_callout.SetCallOutText(this.GetCallOutText());
        return p_callout;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return this.feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {
    }

    @Override
    public boolean SetScale(double dScale) {
        return this.feature.SetScale(dScale);
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        this.feature.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable() {
        return this.feature.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID) {
        this.feature.SetFeatureID(iFeatureID);
    }

    /**
     * Stores an explicit rotate point; GetRotatePoint returns it while the inner feature reports
     * the rotate point as modified.
     */
    @Override
    public void SetRotatePoint(GeoPoint point) {
        if (this.feature.IsLocked()) {
            return;
        }
        this.feature.SetRotatePoint(point);
        FeatureUtils.markLayerModified(this.feature);
    }

    @Override
    public GeoPoint GetRotatePoint() {
        if (this.feature.IsRotatePointModified()) {
            return this.feature.GetRotatePoint();
        }
        // Without an explicit point, the box centre is used, measured from the stored anchor: half
        // the width along longitude and half of width times ratio along latitude. Example: anchor
        // lat 40000000, lon 116000000, width 2000000 and ratio -0.5 give lat 39500000, lon
        // 117000000.
        return new GeoPoint((int) ((double) this.leftTopPoint.getLatitudeE6() + this.rectangleWidth * this.rectangleHeightRatio / 2.0), (int) ((double) this.leftTopPoint.getLongitudeE6() + this.rectangleWidth / 2.0));
    }

    @Override
    public void ClearRotatePointModified() {
        if (this.feature.IsLocked()) {
            return;
        }
        this.feature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {
        return this.feature.IsRotatePointModified();
    }

    /**
     * Valid indices are 0 and 1, since the point count is fixed at 2.
     */
    @Override
    public boolean IsValidPoint(int iIndex) {
        if (iIndex >= 0 && iIndex < this.GetPointCount()) {
            return true;
        }
        return false;
    }

    /**
     * Rescales the line width and simple-text font when the owner layer zooms its features and
     * this callout follows the map scale; otherwise nothing changes. Every path returns true.
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        IGM_GraphicLayer p_graphic_layer = this.GetOwnerLayerPtr();
        if (p_graphic_layer.IsFeatureZoomWithLayer() && this.IsScaledByMapScale()) {
            double d_linewidth;
            // A negative or zero scale leaves everything unchanged, which also keeps the division
            // below away from zero.
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dOriginalScale, 0.0)) {
                return true;
            }
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0.0)) {
                return true;
            }
            double d_factor = 1.0;
            double d_current_scale = dOriginalScale;
            double d_base_scale = p_graphic_layer.GetOriginalScale();
            // The factor is the layer's original scale over the given one. Example: 10000 over
            // 5000 gives 2, so a line width of 1.5 becomes 3.0 and a font size of 12 becomes 24.
            d_factor = d_base_scale / d_current_scale * d_factor;
            d_linewidth = this.outlineStyle.getLineWidth() * d_factor;
            double d_max_linewidth = this.GetMaxLineWidth();
            // Capped at the maximum line width only when that maximum is positive; for example, 40
            // becomes 30 under the default maximum of 30.
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_max_linewidth, 0.0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, d_max_linewidth)) {
                d_linewidth = d_max_linewidth;
            }
            // Never below 0.1, so a large scale cannot shrink the line to nothing.
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_linewidth, 0.1)) {
                d_linewidth = 0.1;
            }
            this.outlineStyle.setLineWidth(d_linewidth);
            // Only simple text carries a font size to scale; the text path is then dropped so the
            // text is laid out with the new settings.
            if (this.calloutText.isSimpleText) {
                IGT_Symbol2Text p_text = this.calloutText.getSymbol().GetTextSymbol();
                double d_fontsize = p_text.GetFontSize();
                d_fontsize *= d_factor;
                p_text.SetFontSize(d_fontsize);
            }
            this.calloutText.clearPath();
            return true;
        }
        return true;
    }

    /**
     * Projects the four corners of the world bound box to pixels and keeps the minimum and maximum
     * of x and y, so the rectangle stays ordered whatever directions the projection maps north and
     * east to.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        BoundingBoxE6 drc_bound_world = this.GetBoundRect(pDisplay.GetCurrentScale());
        Rect drc_bound_client = new Rect(0, 0, 0, 0);
        GeoPoint[] dpt = new GeoPoint[]{new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0)};
        dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
        dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
        dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
        dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());
        Point[] dpt_t = new Point[]{new Point(), new Point(), new Point(), new Point()};
        pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
        pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
        pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
        pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);
        drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
        drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;
        for (int i = 1; i < 4; ++i) {
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x, drc_bound_client.left)) {
                drc_bound_client.left = dpt_t[i].x;
            }
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right, dpt_t[i].x)) {
                drc_bound_client.right = dpt_t[i].x;
            }
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y, drc_bound_client.top)) {
                drc_bound_client.top = dpt_t[i].y;
            }
            if (!GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom, dpt_t[i].y)) continue;
            drc_bound_client.bottom = dpt_t[i].y;
        }
        return drc_bound_client;
    }

    /**
     * Accepts 0 to 3. Only the bound cache is dropped, since the type decides whether rotation
     * enters the bounds; the stored anchor is left as it is.
     */
    @Override
    public boolean SetCallOutType(int iType) {
        if (iType < 0 || iType > 3) {
            return false;
        }
        this.calloutType = iType;
        this.clearBoundRect();
        return true;
    }

    @Override
    public int GetCallOutType() {
        return this.calloutType;
    }

    @Override
    public boolean SetLeftTopPoint(GeoPoint dpt) {
        if (this.feature.IsLocked()) {
            return false;
        }
        // The opposite corner is read before the anchor moves, because it is derived from
        // leftTopPoint and would otherwise move with it; this keeps that corner where it was.
        GeoPoint dpt_rb = this.GetRightBottomPoint();
        this.leftTopPoint = dpt;
        // With no opposite corner yet, only the anchor is stored. If updateRectangleSize refuses
        // the pair because it shares a longitude or latitude, a previous non-zero size is kept, so
        // the whole box moves with the anchor.
        if (!dpt_rb.equals(new GeoPoint(0, 0))) {
            this.updateRectangleSize(this.leftTopPoint, dpt_rb);
            // A width still at zero means the pair was refused and no size existed before; the raw
            // corner stays in rightBottomPoint so that it is not lost.
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.rectangleWidth, 0.0)) {
                this.rightBottomPoint = dpt_rb;
            }
        }
        this.calloutText.clearPath();
        this.clearBoundRect();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public GeoPoint GetLeftTopPoint() {
        return this.leftTopPoint;
    }

    @Override
    public boolean SetRightBottomPoint(GeoPoint dpt) {
        if (this.feature.IsLocked()) {
            return false;
        }
        // Without an anchor, the corner is only stored raw; a later SetLeftTopPoint turns the pair
        // into a size.
        if (this.leftTopPoint.equals(new GeoPoint(0, 0))) {
            this.rightBottomPoint = dpt;
        } else {
            // This is a reference check: passing the anchor object itself is refused, while an
            // equal point in another object reaches updateRectangleSize, which refuses it there
            // and keeps the old size.
            if (dpt == this.leftTopPoint) {
                return false;
            }
            this.updateRectangleSize(this.leftTopPoint, dpt);
            // If no size could be made, the raw corner is stored so that a later anchor can still
            // pair with it.
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.rectangleWidth, 0.0)) {
                this.rightBottomPoint = dpt;
            }
        }
        this.calloutText.clearPath();
        this.clearBoundRect();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public GeoPoint GetRightBottomPoint() {
        // With a non-zero width, the corner is derived as longitude plus width and latitude plus
        // width times ratio. Example: anchor lat 40000000, lon 116000000, width 2000000 and ratio
        // -0.5 give lat 39000000, lon 118000000. A negative width puts it west of the anchor, and
        // a positive product of width and ratio puts it north.
        GeoPoint dpt_rb = new GeoPoint(0, 0);
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.rectangleWidth, 0.0)) {
            GeoPoint dpt_lt = this.leftTopPoint;
            GeoPoint dpt_rotate = this.GetRotatePoint();
            double d_rotate_angle = this.GetRotateAngle();
            // For rotated types, the anchor is turned back about the rotate point, offset, and the
            // result turned forward again, so the corner lies on the tilted box.
            if (this.calloutType != 0) {
                dpt_lt = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, this.leftTopPoint);
            }
            dpt_rb.setCoordsE6((int) ((double) dpt_lt.getLatitudeE6() + this.rectangleWidth * this.rectangleHeightRatio), (int) ((double) dpt_lt.getLongitudeE6() + this.rectangleWidth));
            if (this.calloutType != 0) {
                dpt_rb = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt_rb);
            }
            return dpt_rb;
        }
        return this.rightBottomPoint;
    }

    /**
     * Stores the tip unsnapped and keeps the bound cache; getTipSide works out which side the tail
     * leaves from at the next draw.
     */
    @Override
    public boolean SetTriangleTipPoint(GeoPoint point) {
        if (this.feature.IsLocked()) {
            return false;
        }
        this.triangleTipPoint = point;
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public GeoPoint GetTriangleTipPoint() {
        return this.triangleTipPoint;
    }

    /**
     * Stored as given, unlike control point 1, which is snapped; computePolyline uses it only when
     * it sits on the same half-edge as the tip, and uses a default position otherwise.
     */
    @Override
    public boolean SetTriangleBottomPoint(GeoPoint point) {
        if (this.feature.IsLocked()) {
            return false;
        }
        this.triangleBottomPoint = point;
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public GeoPoint GetTriangleBottomPoint() {
        return this.triangleBottomPoint;
    }

    /**
     * The result comes from the text block; the layer is marked modified either way.
     */
    @Override
    public boolean SetCallOutText(String szText) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b1 = this.calloutText.setText(szText);
        FeatureUtils.markLayerModified(this.feature);
        return b1;
    }

    @Override
    public String GetCallOutText() {
        return this.calloutText.getText();
    }

    @Override
    public boolean SetTextSymbol(IGT_Symbol2Text pSymbolText) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b1 = this.calloutText.setSymbol(pSymbolText);
        FeatureUtils.markLayerModified(this.feature);
        return b1;
    }

    @Override
    public IGT_Symbol2Text GetTextSymbol() {
        return this.calloutText.getSymbol().GetTextSymbol();
    }

    /**
     * Style setters pass the value to outlineStyle and mark the layer modified whether or not the
     * style accepted it; the returned flag is the style's answer.
     */
    @Override
    public boolean SetLineColor(int iColor) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b_return = this.outlineStyle.setLineColor(iColor);
        FeatureUtils.markLayerModified(this.feature);
        return b_return;
    }

    @Override
    public int GetLineColor() {
        return this.outlineStyle.getLineColor();
    }

    @Override
    public boolean SetLineWidth(double dWidth) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b_return = this.outlineStyle.setLineWidth(dWidth);
        FeatureUtils.markLayerModified(this.feature);
        return b_return;
    }

    @Override
    public double GetLineWidth() {
        return this.outlineStyle.getLineWidth();
    }

    @Override
    public boolean SetLineSymbolID(int iID) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b_return = this.outlineStyle.setLineStyle(iID);
        FeatureUtils.markLayerModified(this.feature);
        return b_return;
    }

    @Override
    public int GetLineSymbolID() {
        return this.outlineStyle.getLineCode();
    }

    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b_return = this.outlineStyle.setLineSymbol(pLineSymbol, false);
        FeatureUtils.markLayerModified(this.feature);
        return b_return;
    }

    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
        if (this.feature.IsLocked()) {
            return false;
        }
        boolean b_return = this.outlineStyle.setFillSymbol(pFillSymbol, false);
        FeatureUtils.markLayerModified(this.feature);
        return b_return;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol() {
        return this.outlineStyle.getFillSymbol(null);
    }

    @Override
    public boolean SetFillSymbolOfTip(IGT_FillSymbol pFillSymbol) {
        if (this.feature.IsLocked()) {
            return false;
        }
        // Passing the current symbol object changes nothing but still marks the layer. Any other
        // symbol is cloned after the old one is released, so the caller's object is never stored;
        // null brings back the default made in the constructor.
        if (this.tipFillSymbol != pFillSymbol) {
            this.tipFillSymbol.Release();
            this.tipFillSymbol = null;
            if (pFillSymbol != null) {
                this.tipFillSymbol = (IGT_FillSymbol)pFillSymbol.Clone();
            } else {
                this.tipFillSymbol = (IGT_FillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
                ((IGT_SimpleFillSymbol)this.tipFillSymbol).SetFillPattern(1);
            }
        }
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public IGT_FillSymbol GetFillSymbolOfTip() {
        return this.tipFillSymbol;
    }

    /**
     * Has a visible effect only for type 0, where drawCallout then fills the bare box with the
     * outline fill and the tail with tipFillSymbol.
     */
    @Override
    public void SetFillTip(boolean bFillTip) {
        this.fillTip = bFillTip;
    }

    @Override
    public boolean IsFillTip() {
        return this.fillTip;
    }

    /**
     * Index 0 is left, 1 top, 2 right and 3 bottom; other indices give -1.0.
     */
    @Override
    public double GetBorderSpace(int iIndex) {
        if (iIndex < 0 || iIndex > 3) {
            return -1.0;
        }
        if (iIndex == 0) {
            return this.calloutText.leftSpace;
        }
        if (iIndex == 1) {
            return this.calloutText.topSpace;
        }
        if (iIndex == 2) {
            return this.calloutText.rightSpace;
        }
        if (iIndex == 3) {
            return this.calloutText.bottomSpace;
        }
        return -1.0;
    }

    /**
     * Negative spaces are refused. An unchanged value returns true without dropping the text path,
     * so only a real change makes the text lay out again.
     */
    @Override
    public boolean SetBorderSpace(int iIndex, double dSpace) {
        if (iIndex < 0 || iIndex > 3) {
            return false;
        }
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dSpace, 0.0)) {
            return false;
        }
        if (iIndex == 0) {
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.calloutText.leftSpace)) {
                return true;
            }
            this.calloutText.leftSpace = dSpace;
        } else if (iIndex == 1) {
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.calloutText.topSpace)) {
                return true;
            }
            this.calloutText.topSpace = dSpace;
        } else if (iIndex == 2) {
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.calloutText.rightSpace)) {
                return true;
            }
            this.calloutText.rightSpace = dSpace;
        } else if (iIndex == 3) {
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.calloutText.bottomSpace)) {
                return true;
            }
            this.calloutText.bottomSpace = dSpace;
        }
        this.calloutText.clearPath();
        return true;
    }

    /**
     * Follows the same rules as SetBorderSpace: a negative value is refused, an equal value
     * returns true without doing anything, and a change drops the text path.
     */
    @Override
    public boolean SetLineSpcae(double dLineSpace) {
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dLineSpace, 0.0)) {
            return false;
        }
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dLineSpace, this.calloutText.lineSpace)) {
            return true;
        }
        this.calloutText.lineSpace = dLineSpace;
        this.calloutText.clearPath();
        return true;
    }

    @Override
    public double GetLineSpace() {
        return this.calloutText.lineSpace;
    }

    /**
     * Snaps a dragged tail base onto the box outline. The box is split into eight half-edges
     * numbered clockwise from the top: 1 top-left, 2 top-right, 3 right-upper, 4 right-lower, 5
     * bottom-right, 6 bottom-left, 7 left-lower, 8 left-upper. The new point is clamped along the
     * half-edge the current base already sits on.
     */
    boolean updateTriangleBottom(GeoPoint ptPoint) {
        // The side comes from the current base, before it moves, so a drag slides the base along
        // its own half-edge and never jumps to another.
        int i_position_bottom = this.getBottomSide();
        GeoPoint m_dptRightBottom = this.GetRightBottomPoint();
        // Normalizes the corners: left-top takes the smaller longitude and the larger latitude,
        // and right-bottom the others, whatever order the stored corners are in.
        int dpt_left_top_dx = this.leftTopPoint.getLongitudeE6() < m_dptRightBottom.getLongitudeE6() ? this.leftTopPoint.getLongitudeE6() : m_dptRightBottom.getLongitudeE6();
        int dpt_left_top_dy = this.leftTopPoint.getLatitudeE6() > m_dptRightBottom.getLatitudeE6() ? this.leftTopPoint.getLatitudeE6() : m_dptRightBottom.getLatitudeE6();
        int dpt_right_bottom_dx = this.leftTopPoint.getLongitudeE6() < m_dptRightBottom.getLongitudeE6() ? m_dptRightBottom.getLongitudeE6() : this.leftTopPoint.getLongitudeE6();
        int dpt_right_bottom_dy = this.leftTopPoint.getLatitudeE6() > m_dptRightBottom.getLatitudeE6() ? m_dptRightBottom.getLatitudeE6() : this.leftTopPoint.getLatitudeE6();
        GeoPoint dpt_left_top = new GeoPoint(dpt_left_top_dy, dpt_left_top_dx);
        GeoPoint dpt_right_bottom = new GeoPoint(dpt_right_bottom_dy, dpt_right_bottom_dx);
        int m_dptTriangleBottom_dx = 0;
        int m_dptTriangleBottom_dy = 0;
        // Example for side 1, with left 116000000, right 118000000 and top 40000000: the middle is
        // 117000000, so a drag to longitude 117500000 is clamped to 117000000 and one to 115000000
        // is clamped to 116000000, both at latitude 40000000.
        if (i_position_bottom == 1) {
            if (ptPoint.getLongitudeE6() < dpt_left_top.getLongitudeE6()) {
                m_dptTriangleBottom_dx = dpt_left_top.getLongitudeE6();
            } else if (ptPoint.getLongitudeE6() > (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                m_dptTriangleBottom_dx = (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dx = ptPoint.getLongitudeE6();
            }
            m_dptTriangleBottom_dy = dpt_left_top.getLatitudeE6();
        } else if (i_position_bottom == 2) {
            if (ptPoint.getLongitudeE6() < (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                m_dptTriangleBottom_dx = (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2;
            } else if (ptPoint.getLongitudeE6() > dpt_right_bottom.getLongitudeE6()) {
                m_dptTriangleBottom_dx = dpt_right_bottom.getLongitudeE6();
            } else {
                m_dptTriangleBottom_dx = ptPoint.getLongitudeE6();
            }
            m_dptTriangleBottom_dy = dpt_left_top.getLatitudeE6();
        } else if (i_position_bottom == 3) {
            m_dptTriangleBottom_dx = dpt_right_bottom.getLongitudeE6();
            if (ptPoint.getLatitudeE6() > dpt_left_top.getLatitudeE6()) {
                m_dptTriangleBottom_dy = dpt_left_top.getLatitudeE6();
            } else if (ptPoint.getLatitudeE6() < (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                m_dptTriangleBottom_dy = (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dy = ptPoint.getLatitudeE6();
            }
        } else if (i_position_bottom == 4) {
            m_dptTriangleBottom_dx = dpt_right_bottom.getLongitudeE6();
            if (ptPoint.getLatitudeE6() < dpt_right_bottom.getLatitudeE6()) {
                m_dptTriangleBottom_dy = dpt_right_bottom.getLatitudeE6();
            } else if (ptPoint.getLatitudeE6() > (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                m_dptTriangleBottom_dy = (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dy = ptPoint.getLatitudeE6();
            }
        } else if (i_position_bottom == 5) {
            if (ptPoint.getLongitudeE6() > dpt_right_bottom.getLongitudeE6()) {
                m_dptTriangleBottom_dx = dpt_right_bottom.getLongitudeE6();
            } else if (ptPoint.getLongitudeE6() < (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                m_dptTriangleBottom_dx = (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dx = ptPoint.getLongitudeE6();
            }
            m_dptTriangleBottom_dy = dpt_right_bottom.getLatitudeE6();
        } else if (i_position_bottom == 6) {
            if (ptPoint.getLongitudeE6() < dpt_left_top.getLongitudeE6()) {
                m_dptTriangleBottom_dx = dpt_left_top.getLongitudeE6();
            } else if (ptPoint.getLongitudeE6() > (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                m_dptTriangleBottom_dx = (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dx = ptPoint.getLongitudeE6();
            }
            m_dptTriangleBottom_dy = dpt_right_bottom.getLatitudeE6();
        } else if (i_position_bottom == 7) {
            m_dptTriangleBottom_dx = dpt_left_top.getLongitudeE6();
            if (ptPoint.getLatitudeE6() < dpt_right_bottom.getLatitudeE6()) {
                m_dptTriangleBottom_dy = dpt_right_bottom.getLatitudeE6();
            } else if (ptPoint.getLatitudeE6() > (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                m_dptTriangleBottom_dy = (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dy = ptPoint.getLatitudeE6();
            }
        } else if (i_position_bottom == 8) {
            m_dptTriangleBottom_dx = dpt_left_top.getLongitudeE6();
            if (ptPoint.getLatitudeE6() > dpt_left_top.getLatitudeE6()) {
                m_dptTriangleBottom_dy = dpt_left_top.getLatitudeE6();
            } else if (ptPoint.getLatitudeE6() < (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                m_dptTriangleBottom_dy = (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2;
            } else {
                m_dptTriangleBottom_dy = ptPoint.getLatitudeE6();
            }
        }
        // Writes into the existing object, so any field sharing it, such as savedBottomPoint after
        // buildPaths or GetControlPoint adopted it, changes too. If the current base lies on no
        // half-edge (side -1), no branch runs and the base becomes (0,0).
        this.triangleBottomPoint.setCoordsE6(m_dptTriangleBottom_dy, m_dptTriangleBottom_dx);
        return true;
    }

    /**
     * Finds which of the eight half-edges, numbered as in updateTriangleBottom, the stored base
     * lies on, or returns -1.
     */
    int getBottomSide() {
        GeoPoint dpt_left_top = (GeoPoint)this.leftTopPoint.clone();
        GeoPoint m_dptRightBottom = this.GetRightBottomPoint();
        GeoPoint dpt_right_bottom = (GeoPoint)m_dptRightBottom.clone();
        GeoPoint dpt_triangle_bottom = (GeoPoint)this.triangleBottomPoint.clone();
        int dpt_left_top_dx = this.leftTopPoint.getLongitudeE6() < m_dptRightBottom.getLongitudeE6() ? this.leftTopPoint.getLongitudeE6() : m_dptRightBottom.getLongitudeE6();
        int dpt_left_top_dy = this.leftTopPoint.getLatitudeE6() > m_dptRightBottom.getLatitudeE6() ? this.leftTopPoint.getLatitudeE6() : m_dptRightBottom.getLatitudeE6();
        int dpt_right_bottom_dx = this.leftTopPoint.getLongitudeE6() < m_dptRightBottom.getLongitudeE6() ? m_dptRightBottom.getLongitudeE6() : this.leftTopPoint.getLongitudeE6();
        int dpt_right_bottom_dy = this.leftTopPoint.getLatitudeE6() > m_dptRightBottom.getLatitudeE6() ? m_dptRightBottom.getLatitudeE6() : this.leftTopPoint.getLatitudeE6();
        dpt_left_top.setCoordsE6(dpt_left_top_dy, dpt_left_top_dx);
        dpt_right_bottom.setCoordsE6(dpt_right_bottom_dy, dpt_right_bottom_dx);
        // The tolerance is less than 100 E6 units, that is 0.0001 degree. Edges are tried in the
        // order top, bottom, left, right, and only the first edge within tolerance is checked for
        // a half; a base near the top line but beyond its ends returns -1 without the side edges
        // being tried.
        int i_count = 100;
        if (Math.abs(dpt_triangle_bottom.getLatitudeE6() - dpt_left_top.getLatitudeE6()) < i_count) {
            // Midpoints use integer division, and every edge puts the exact middle in its left or
            // upper half.
            if (dpt_triangle_bottom.getLongitudeE6() >= dpt_left_top.getLongitudeE6() && dpt_triangle_bottom.getLongitudeE6() <= (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                return 1;
            }
            if (dpt_triangle_bottom.getLongitudeE6() <= dpt_right_bottom.getLongitudeE6() && dpt_triangle_bottom.getLongitudeE6() > (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                return 2;
            }
        } else if (Math.abs(dpt_triangle_bottom.getLatitudeE6() - dpt_right_bottom.getLatitudeE6()) < i_count) {
            if (dpt_triangle_bottom.getLongitudeE6() >= dpt_left_top.getLongitudeE6() && dpt_triangle_bottom.getLongitudeE6() <= (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                return 6;
            }
            if (dpt_triangle_bottom.getLongitudeE6() <= dpt_right_bottom.getLongitudeE6() && dpt_triangle_bottom.getLongitudeE6() > (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                return 5;
            }
        } else if (Math.abs(dpt_triangle_bottom.getLongitudeE6() - dpt_left_top.getLongitudeE6()) < i_count) {
            if (dpt_triangle_bottom.getLatitudeE6() <= dpt_left_top.getLatitudeE6() && dpt_triangle_bottom.getLatitudeE6() >= (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                return 8;
            }
            if (dpt_triangle_bottom.getLatitudeE6() >= dpt_right_bottom.getLatitudeE6() && dpt_triangle_bottom.getLatitudeE6() <= (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                return 7;
            }
        } else if (Math.abs(dpt_triangle_bottom.getLongitudeE6() - dpt_right_bottom.getLongitudeE6()) < i_count) {
            if (dpt_triangle_bottom.getLatitudeE6() <= dpt_left_top.getLatitudeE6() && dpt_triangle_bottom.getLatitudeE6() >= (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                return 3;
            }
            if (dpt_triangle_bottom.getLatitudeE6() >= dpt_right_bottom.getLatitudeE6() && dpt_triangle_bottom.getLatitudeE6() < (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                return 4;
            }
        }
        return -1;
    }

    /**
     * Picks the sector, numbered like the half-edges in updateTriangleBottom, that the tail tip
     * points into, or returns -1 if no test matches.
     */
    int getTipSide() {
        GeoPoint dpt_left_top = (GeoPoint)this.leftTopPoint.clone();
        GeoPoint dpt_right_bottom = (GeoPoint)this.GetRightBottomPoint().clone();
        GeoPoint dpt_tip = (GeoPoint)this.triangleTipPoint.clone();
        // A box with no width is treated as a vertical line: a tip left of it gives 8 or 7 and
        // right of it 3 or 4, split at the middle latitude. A box with no height is split the same
        // way into 1, 2, 6 and 5.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_left_top.getLongitudeE6(), dpt_right_bottom.getLongitudeE6())) {
            if (dpt_tip.getLongitudeE6() <= dpt_left_top.getLongitudeE6()) {
                if (dpt_tip.getLatitudeE6() >= (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                    return 8;
                }
                return 7;
            }
            if (dpt_tip.getLatitudeE6() >= (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2) {
                return 3;
            }
            return 4;
        }
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_left_top.getLatitudeE6(), dpt_right_bottom.getLatitudeE6())) {
            if (dpt_tip.getLatitudeE6() >= dpt_left_top.getLatitudeE6()) {
                if (dpt_tip.getLongitudeE6() <= (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                    return 1;
                }
                return 2;
            }
            if (dpt_tip.getLongitudeE6() <= (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2) {
                return 6;
            }
            return 5;
        }
        // Swaps coordinates on local copies so that left-top has the smaller longitude and the
        // larger latitude.
        if (dpt_left_top.getLongitudeE6() > dpt_right_bottom.getLongitudeE6()) {
            int d_temp = dpt_left_top.getLongitudeE6();
            dpt_left_top.setCoordsE6(dpt_left_top.getLatitudeE6(), dpt_right_bottom.getLongitudeE6());
            dpt_right_bottom.setCoordsE6(dpt_right_bottom.getLatitudeE6(), d_temp);
        }
        if (dpt_left_top.getLatitudeE6() < dpt_right_bottom.getLatitudeE6()) {
            int d_temp = dpt_left_top.getLatitudeE6();
            dpt_left_top.setCoordsE6(dpt_right_bottom.getLatitudeE6(), dpt_left_top.getLongitudeE6());
            dpt_right_bottom.setCoordsE6(d_temp, dpt_right_bottom.getLongitudeE6());
        }
        // Width and height are both non-zero past the checks above, so the slope ratios below are
        // finite.
        double d_width = Math.abs(dpt_right_bottom.getLongitudeE6() - dpt_left_top.getLongitudeE6());
        double d_height = Math.abs(dpt_right_bottom.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        double d_middle_x = (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2;
        double d_middle_y = (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2;
        // Each d_inline value is where a line through a corner, with slope height over width or
        // its inverse, sits at the tip's longitude or latitude; the tests below combine these with
        // the middle lines.
        double d_inline_y1 = (double)dpt_left_top.getLatitudeE6() + d_height / d_width * (double)Math.abs(dpt_tip.getLongitudeE6() - dpt_left_top.getLongitudeE6());
        double d_inline_y11 = (double)dpt_left_top.getLatitudeE6() - d_height / d_width * (double)Math.abs(dpt_tip.getLongitudeE6() - dpt_left_top.getLongitudeE6());
        double d_inline_x1 = (double)dpt_left_top.getLongitudeE6() + d_width / d_height * (double)Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        double d_inline_x11 = (double)dpt_left_top.getLongitudeE6() - d_width / d_height * (double)Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        double d_inline_y2 = (double)dpt_left_top.getLatitudeE6() - d_height / d_width * (double)Math.abs(dpt_tip.getLongitudeE6() - dpt_right_bottom.getLongitudeE6());
        double d_inline_y22 = (double)dpt_left_top.getLatitudeE6() + d_height / d_width * (double)Math.abs(dpt_tip.getLongitudeE6() - dpt_right_bottom.getLongitudeE6());
        double d_inline_x2 = (double)dpt_right_bottom.getLongitudeE6() - d_width / d_height * (double)Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        double d_inline_x22 = (double)dpt_right_bottom.getLongitudeE6() + d_width / d_height * (double)Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        // Sectors are tested in order from 1 to 8 and the first match wins, so a tip that
        // satisfies two tests gets the lower number.
        if ((double)dpt_tip.getLongitudeE6() < d_middle_x && (double)dpt_tip.getLatitudeE6() >= d_inline_y11 && (double)dpt_tip.getLongitudeE6() >= d_inline_x11) {
            return 1;
        }
        if ((double)dpt_tip.getLongitudeE6() >= d_middle_x && (double)dpt_tip.getLatitudeE6() >= d_inline_y2 && (double)dpt_tip.getLongitudeE6() <= d_inline_x22) {
            return 2;
        }
        if ((double)dpt_tip.getLatitudeE6() >= d_middle_y && (double)dpt_tip.getLongitudeE6() >= d_inline_x2 && (double)dpt_tip.getLatitudeE6() <= d_inline_y22) {
            return 3;
        }
        if ((double)dpt_tip.getLatitudeE6() <= d_middle_y && (double)dpt_tip.getLongitudeE6() >= d_inline_x1 && (double)dpt_tip.getLatitudeE6() >= d_inline_y11) {
            return 4;
        }
        if ((double)dpt_tip.getLongitudeE6() >= d_middle_x && (double)dpt_tip.getLatitudeE6() <= d_inline_y11 && (double)dpt_tip.getLongitudeE6() <= d_inline_x1) {
            return 5;
        }
        if ((double)dpt_tip.getLongitudeE6() <= d_middle_x && (double)dpt_tip.getLatitudeE6() <= d_inline_y2 && (double)dpt_tip.getLongitudeE6() >= d_inline_x2) {
            return 6;
        }
        if ((double)dpt_tip.getLatitudeE6() <= d_middle_y && (double)dpt_tip.getLongitudeE6() <= d_inline_x2 && (double)dpt_tip.getLatitudeE6() >= d_inline_y2) {
            return 7;
        }
        if ((double)dpt_tip.getLatitudeE6() >= d_middle_y && (double)dpt_tip.getLongitudeE6() <= d_inline_x1 && (double)dpt_tip.getLatitudeE6() <= d_inline_y1) {
            return 8;
        }
        return -1;
    }

    /**
     * Fills path, pathRectangle, pathTip and rcText. iType 0 gives pixel coordinates for the
     * screen; any other value gives E6 units with latitude negated, so that y grows downward as it
     * does in pixels. Returns false when there is no box yet or the tail cannot be placed.
     */
    boolean buildPaths(MapView pMain, Path path, Path pathRectangle, Path pathTip, RectF rcText, boolean bIsPrinting, int iType) {
        if (this.leftTopPoint.equals(new GeoPoint(0, 0)) || GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.rectangleWidth, 0.0)) {
            return false;
        }
        GeoPoint m_dptRightBottom = this.GetRightBottomPoint();
        // Normalizes the two corners into a world left-top (smaller longitude, larger latitude)
        // and right-bottom before projecting.
        int dpt_lt_world_dx = GT_GeoArithmetic.GM_DOUBLE_SMALLER(this.leftTopPoint.getLongitudeE6(), m_dptRightBottom.getLongitudeE6()) ? this.leftTopPoint.getLongitudeE6() : m_dptRightBottom.getLongitudeE6();
        int dpt_lt_world_dy = GT_GeoArithmetic.GM_DOUBLE_SMALLER(this.leftTopPoint.getLatitudeE6(), m_dptRightBottom.getLatitudeE6()) ? m_dptRightBottom.getLatitudeE6() : this.leftTopPoint.getLatitudeE6();
        int dpt_rb_world_dx = GT_GeoArithmetic.GM_DOUBLE_LARGER(this.leftTopPoint.getLongitudeE6(), m_dptRightBottom.getLongitudeE6()) ? this.leftTopPoint.getLongitudeE6() : m_dptRightBottom.getLongitudeE6();
        int dpt_rb_world_dy = GT_GeoArithmetic.GM_DOUBLE_LARGER(this.leftTopPoint.getLatitudeE6(), m_dptRightBottom.getLatitudeE6()) ? m_dptRightBottom.getLatitudeE6() : this.leftTopPoint.getLatitudeE6();
        GeoPoint dpt_lt_world = new GeoPoint(dpt_lt_world_dy, dpt_lt_world_dx);
        GeoPoint dpt_rb_world = new GeoPoint(dpt_rb_world_dy, dpt_rb_world_dx);
        Point dpt_lt_client = new Point();
        Point dpt_rb_client = new Point();
        pMain.getProjection().toPixels(dpt_lt_world, dpt_lt_client);
        pMain.getProjection().toPixels(dpt_rb_world, dpt_rb_client);
        Point dpt_lt_after = new Point();
        Point dpt_rb_after = new Point();
        if (iType != 0) {
            dpt_lt_after.set(dpt_lt_world.getLongitudeE6(), -dpt_lt_world.getLatitudeE6());
            dpt_rb_after.set(dpt_rb_world.getLongitudeE6(), -dpt_rb_world.getLatitudeE6());
        } else {
            dpt_lt_after = dpt_lt_client;
            dpt_rb_after = dpt_rb_client;
        }
        // Type 0 ignores the rotation angle; for types 1 and 2, dpt_lt and dpt_rb are the corners
        // turned back to the unrotated box.
        double d_rotate_angle = this.GetRotateAngle();
        if (this.calloutType == 0) {
            d_rotate_angle = 0.0;
        }
        GeoPoint dpt_rotate = this.GetRotatePoint();
        GeoPoint dpt_lt = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, this.leftTopPoint);
        GeoPoint dpt_rb = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, m_dptRightBottom);
        // Corners in the order top-left, top-right, bottom-right, bottom-left, built from the two
        // projected corners.
        Point[] dpt_tmp = new Point[]{new Point(), new Point(), new Point(), new Point()};
        dpt_tmp[0].x = dpt_lt_client.x;
        dpt_tmp[0].y = dpt_lt_client.y;
        dpt_tmp[1].x = dpt_rb_client.x;
        dpt_tmp[1].y = dpt_tmp[0].y;
        dpt_tmp[2].x = dpt_tmp[1].x;
        dpt_tmp[2].y = dpt_rb_client.y;
        dpt_tmp[3].x = dpt_tmp[0].x;
        dpt_tmp[3].y = dpt_tmp[2].y;
        // In E6 mode, the pixel corners are mapped back to world coordinates through the
        // projection and stored as longitude and negated latitude.
        if (iType != 0) {
            GeoPoint corner0 = (GeoPoint)pMain.getProjection().fromPixels(dpt_tmp[0].x, dpt_tmp[0].y);
            GeoPoint corner1 = (GeoPoint)pMain.getProjection().fromPixels(dpt_tmp[1].x, dpt_tmp[1].y);
            GeoPoint corner2 = (GeoPoint)pMain.getProjection().fromPixels(dpt_tmp[2].x, dpt_tmp[2].y);
            GeoPoint corner3 = (GeoPoint)pMain.getProjection().fromPixels(dpt_tmp[3].x, dpt_tmp[3].y);
            dpt_tmp[0].x = corner0.getLongitudeE6();
            dpt_tmp[0].y = -corner0.getLatitudeE6();
            dpt_tmp[1].x = corner1.getLongitudeE6();
            dpt_tmp[1].y = -corner1.getLatitudeE6();
            dpt_tmp[2].x = corner2.getLongitudeE6();
            dpt_tmp[2].y = -corner2.getLatitudeE6();
            dpt_tmp[3].x = corner3.getLongitudeE6();
            dpt_tmp[3].y = -corner3.getLatitudeE6();
        }
        PointF[] pts =new PointF[]{new PointF(),new PointF(),new PointF(),new PointF()};
        for (int i = 0; i < 4; ++i) {
            pts[i].x = dpt_tmp[i].x;
            pts[i].y = dpt_tmp[i].y;
        }
        // Side lengths of the box, measured from corner 0 to corner 1 and from corner 0 to corner
        // 3, used for the text box.
        double d_w = Math.sqrt((dpt_tmp[0].x * 1.0 - dpt_tmp[1].x) * (dpt_tmp[0].x * 1.0 - dpt_tmp[1].x) + (dpt_tmp[0].y * 1.0 - dpt_tmp[1].y) * (dpt_tmp[0].y * 1.0 - dpt_tmp[1].y));
        double d_h = Math.sqrt((dpt_tmp[0].x * 1.0 - dpt_tmp[3].x) * (dpt_tmp[0].x * 1.0 - dpt_tmp[3].x) + (dpt_tmp[0].y * 1.0 - dpt_tmp[3].y) * (dpt_tmp[0].y * 1.0 - dpt_tmp[3].y));

        // The text box is axis-aligned and centred between the two normalized corners, in the same
        // units as the paths.
        Point dpt_center = new Point();
        dpt_center.x = (dpt_lt_after.x + dpt_rb_after.x) / 2;
        dpt_center.y = (dpt_lt_after.y + dpt_rb_after.y) / 2;
        rcText.left = (float)dpt_center.x - (float)(d_w / 2.0);
        rcText.top = (float)dpt_center.y - (float)(d_h / 2.0);
        rcText.right = (float)dpt_center.x + (float)(d_w / 2.0);
        rcText.bottom = (float)dpt_center.y + (float)(d_h / 2.0);
        if (this.calloutType == 0) {
            pathRectangle.moveTo(pts[0].x, pts[0].y);
            pathRectangle.lineTo(pts[1].x, pts[1].y);
            pathRectangle.lineTo(pts[2].x, pts[2].y);
            pathRectangle.lineTo(pts[3].x, pts[3].y);
            pathRectangle.close();
            // May compute and cache the bounds if they are stale.
            BoundingBoxE6 drc_bound = this.GetBoundRect(pMain.GetCurrentScale());

            // A tail is drawn when the tip is unset, which gives a default tail, or when it lies
            // outside the box; a tip inside the box gives a plain rectangle in path.
            if (this.triangleTipPoint.equals(new GeoPoint(0, 0)) || !drc_bound.contains(this.triangleTipPoint)) {
                Point[] pt_polyline = new Point[]{new Point(), new Point(), new Point(), new Point(), new Point(), new Point(), new Point()};
                Point[]  pt_tips = new Point[]{new Point(), new Point(), new Point()};
                GeoPoint dpt_tip = (GeoPoint)this.triangleTipPoint.clone();
                GeoPoint dpt_triangle_bottom = (GeoPoint)this.triangleBottomPoint.clone();

                // Clones are passed so that computePolyline can write the default tip and the
                // placed base into them without touching the fields.
                if (!this.computePolyline(pt_polyline, pt_tips, pMain, dpt_tip, dpt_triangle_bottom, dpt_lt_client, dpt_rb_client)) {
                    return false;
                }
                // The computed points become the saved defaults. A placed tip or base is replaced
                // by its computed value, which keeps a placed tip's coordinates but may move the
                // base to its default position; points still at (0,0) stay so until
                // GetControlPoint adopts the saved ones.
                this.savedTipPoint = dpt_tip;
                this.savedBottomPoint = dpt_triangle_bottom;
                if (!this.triangleTipPoint.equals(new GeoPoint(0, 0))) {
                    this.triangleTipPoint = this.savedTipPoint;
                }
                if (!this.triangleBottomPoint.equals(new GeoPoint(0, 0))) {
                    this.triangleBottomPoint = this.savedBottomPoint;
                }
                // Only iType 1 converts the tail polyline to E6 units. All projections are read
                // before any point is overwritten, because the entries of pt_tips are the same
                // Point objects as some entries of pt_polyline; overwriting first would feed E6
                // values back into fromPixels.
                if (iType == 1) {
                    GeoPoint pl_0 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[0].x, pt_polyline[0].y);
                    GeoPoint pl_1 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[1].x, pt_polyline[1].y);
                    GeoPoint pl_2 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[2].x, pt_polyline[2].y);
                    GeoPoint pl_3 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[3].x, pt_polyline[3].y);
                    GeoPoint pl_4 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[4].x, pt_polyline[4].y);
                    GeoPoint pl_5 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[5].x, pt_polyline[5].y);
                    GeoPoint pl_6 = (GeoPoint)pMain.getProjection().fromPixels(pt_polyline[6].x, pt_polyline[6].y);
                    GeoPoint pt_0 = (GeoPoint)pMain.getProjection().fromPixels(pt_tips[0].x, pt_tips[0].y);
                    GeoPoint pt_1 = (GeoPoint)pMain.getProjection().fromPixels(pt_tips[1].x, pt_tips[1].y);
                    GeoPoint pt_2 = (GeoPoint)pMain.getProjection().fromPixels(pt_tips[2].x, pt_tips[2].y);
                    pt_polyline[0].set(pl_0.getLongitudeE6(), -pl_0.getLatitudeE6());
                    pt_polyline[1].set(pl_1.getLongitudeE6(), -pl_1.getLatitudeE6());
                    pt_polyline[2].set(pl_2.getLongitudeE6(), -pl_2.getLatitudeE6());
                    pt_polyline[3].set(pl_3.getLongitudeE6(), -pl_3.getLatitudeE6());
                    pt_polyline[4].set(pl_4.getLongitudeE6(), -pl_4.getLatitudeE6());
                    pt_polyline[5].set(pl_5.getLongitudeE6(), -pl_5.getLatitudeE6());
                    pt_polyline[6].set(pl_6.getLongitudeE6(), -pl_6.getLatitudeE6());
                    pt_tips[0].set(pt_0.getLongitudeE6(), -pt_0.getLatitudeE6());
                    pt_tips[1].set(pt_1.getLongitudeE6(), -pt_1.getLatitudeE6());
                    pt_tips[2].set(pt_2.getLongitudeE6(), -pt_2.getLatitudeE6());
                }
                PointF[] ptf_polyline = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF(), new PointF(), new PointF(), new PointF()};
                PointF[] ptf_tips = new PointF[]{new PointF(), new PointF(), new PointF()};
                for (int i = 0; i < 7; ++i) {
                    ptf_polyline[i].x = (float)pt_polyline[i].x;
                    ptf_polyline[i].y = (float)pt_polyline[i].y;
                }
                for (int i = 0; i < 3; ++i) {
                    ptf_tips[i].x = (float)pt_tips[i].x;
                    ptf_tips[i].y =(float) pt_tips[i].y;
                }
                path.moveTo(ptf_polyline[0].x, ptf_polyline[0].y);
                path.lineTo(ptf_polyline[1].x, ptf_polyline[1].y);
                path.lineTo(ptf_polyline[2].x, ptf_polyline[2].y);
                path.lineTo(ptf_polyline[3].x, ptf_polyline[3].y);
                path.lineTo(ptf_polyline[4].x, ptf_polyline[4].y);
                path.lineTo(ptf_polyline[5].x, ptf_polyline[5].y);
                path.lineTo(ptf_polyline[6].x, ptf_polyline[6].y);
                path.close();
                pathTip.moveTo(ptf_tips[0].x, ptf_tips[0].y);
                pathTip.lineTo(ptf_tips[1].x, ptf_tips[1].y);
                pathTip.lineTo(ptf_tips[2].x, ptf_tips[2].y);
                pathTip.close();
                return true;
            }
            // With the tip inside the box, the full outline is just the rectangle and pathTip
            // stays empty.
            path.moveTo(pts[0].x, pts[0].y);
            path.lineTo(pts[1].x, pts[1].y);
            path.lineTo(pts[2].x, pts[2].y);
            path.lineTo(pts[3].x, pts[3].y);
            path.close();
            return true;
        }
        // Types other than 0, 1 and 2 leave all paths empty and still report success.
        if (this.calloutType != 1 && this.calloutType != 2) {
            return true;
        }
        // Rotated types: the four corners of the unrotated box are turned forward about the rotate
        // point and then projected, or in E6 mode stored with negated latitude; these types draw
        // no tail.
        GT_DRect drc_rectangle = new GT_DRect(dpt_lt.getLongitudeE6(), dpt_lt.getLatitudeE6(), dpt_rb.getLongitudeE6(), dpt_rb.getLatitudeE6());
        GeoPoint[] dpt = new GeoPoint[]{new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0)};
        dpt[0].setCoordsE6((int) drc_rectangle.dtop, (int) drc_rectangle.dleft);
        dpt[1].setCoordsE6((int) drc_rectangle.dtop, (int) drc_rectangle.dright);
        dpt[2].setCoordsE6((int) drc_rectangle.dbottom, (int) drc_rectangle.dright);
        dpt[3].setCoordsE6((int) drc_rectangle.dbottom, (int) drc_rectangle.dleft);
        dpt[0] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[0]);
        dpt[1] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[1]);
        dpt[2] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[2]);
        dpt[3] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[3]);
        Point[] dpt_t = {new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        if (iType != 0) {
            dpt_t[0].set(dpt[0].getLongitudeE6(), -dpt[0].getLatitudeE6());
            dpt_t[1].set(dpt[1].getLongitudeE6(), -dpt[1].getLatitudeE6());
            dpt_t[2].set(dpt[2].getLongitudeE6(), -dpt[2].getLatitudeE6());
            dpt_t[3].set(dpt[3].getLongitudeE6(), -dpt[3].getLatitudeE6());
        } else {
            pMain.getProjection().toPixels(dpt[0], dpt_t[0]);
            pMain.getProjection().toPixels(dpt[1], dpt_t[1]);
            pMain.getProjection().toPixels(dpt[2], dpt_t[2]);
            pMain.getProjection().toPixels(dpt[3], dpt_t[3]);
        }
        path.moveTo(dpt_t[0].x, dpt_t[0].y);
        path.lineTo(dpt_t[1].x, dpt_t[1].y);
        path.lineTo(dpt_t[2].x, dpt_t[2].y);
        path.lineTo(dpt_t[3].x, dpt_t[3].y);
        path.close();
        return true;
    }

    /**
     * Fills, strokes and then writes text, in that order, so the outline lies over the fill and
     * the text over both.
     */
    boolean drawCallout(Canvas pGraphics, Path path, Path pathRectangle, Path pathTip, RectF rcText, MapView pMain, boolean bIsPrinting, double dSymbolScale, double dAnnoScale, int iDrawType) {
        double d_scale = pMain.GetCurrentScale();
        // Line width for this map scale, as FeatureUtils works it out from this feature's
        // settings.
        double d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
        // Separate filling happens only for type 0 with fillTip: the bare box takes the outline
        // fill and the tail takes tipFillSymbol, with the last argument fixed to true rather than
        // the style's fillUseRgb. Otherwise the whole outline takes the outline fill.
        if (this.fillTip) {
            if (this.calloutType == 0) {
                FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, this.outlineStyle.getFillSymbol(null), pathRectangle, this.outlineStyle.fillUseRgb);
                FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, this.tipFillSymbol, pathTip, true);
            } else {
                FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, this.outlineStyle.getFillSymbol(null), path, this.outlineStyle.fillUseRgb);
            }
        } else {
            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, this.outlineStyle.getFillSymbol(null), path, this.outlineStyle.fillUseRgb);
        }
        // Type 2 and non-positive widths are not stroked. The scaled width is set for this one
        // draw only, and the stored width is restored afterwards.
        if (this.calloutType != 2 && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0.0)) {
            double d_old_linewidth = this.outlineStyle.getLineWidth();
            this.outlineStyle.setLineWidth(d_linewidth);
            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, this.outlineStyle.getLineSymbol(null), path, this.outlineStyle.lineUseRgb);
            this.outlineStyle.setLineWidth(d_old_linewidth);
        }
        // Text is drawn only for non-empty simple text.
        if (this.calloutText.isSimpleText && !this.calloutText.getText().isEmpty()) {
            double d_factor = 1.0;
            if (this.GetOwnerLayerPtr().IsFeatureZoomWithLayer() && this.IsScaledByMapScale() && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_scale, 0.0)) {
                // Example: original scale 10000, current scale 20000 and GetScaleOfMapAndFeature
                // returning 1 give a factor of 0.5, so the text is drawn at half size.
                d_factor = this.GetOwnerLayerPtr().GetOriginalScale() / d_scale * this.GetOwnerLayerPtr().GetScaleOfMapAndFeature();
            }
            // Text is skipped when the box measures 10 units or less in either direction.
            if (Math.abs(rcText.width()) > 10.0f && Math.abs(rcText.height()) > 10.0f) {
                this.calloutText.draw(pGraphics, rcText, d_factor, dSymbolScale, dAnnoScale, iDrawType);
            }
        }
        return true;
    }

    /**
     * Builds the seven-point outline (the box corners with three tail points inserted on one edge)
     * and the three-point tail, in pixels. dptTip and dptTriangleBottom are outputs in world
     * coordinates; the caller passes clones.
     */
    boolean computePolyline(Point[] pPtPolyline, Point[] pPtTipPolyline, MapView pDisplay, GeoPoint dptTip, GeoPoint dptTriangleBottom, Point dptLTClient, Point dptRBClient) {
        Point dpt_lt_client = dptLTClient;
        Point dpt_rb_client = dptRBClient;
        double d_width = dpt_rb_client.x - dpt_lt_client.x;
        double d_height = dpt_rb_client.y - dpt_lt_client.y;
        // Three eighths of the width or height is the default distance of the tail base from a
        // corner when the stored base does not sit on the tip's half-edge.
        double dWidth3D8 = d_width * 3.0 / 8.0;
        double dHeight3D8 = d_height * 3.0 / 8.0;
        // With no tip yet, a default tail is placed below the box, left of centre. Example:
        // corners (100,100) and (300,200) give 75 for three eighths of the width, and an outline
        // of (100,100), (300,100), (300,200), (200,200), tip (137,225), base (175,200), (100,200).
        if (this.triangleTipPoint.equals(new GeoPoint(0, 0))) {
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[2].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[2].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtPolyline[3].x = (dpt_lt_client.x + dpt_rb_client.x) / 2;
            pPtPolyline[3].y = dpt_rb_client.y;
            pPtPolyline[5].x = (int) ((double) dpt_lt_client.x + dWidth3D8);
            pPtPolyline[5].y = pPtPolyline[3].y;
            int dptTriangleBottom_x = pPtPolyline[5].x;
            int dptTriangleBottom_y = pPtPolyline[5].y;
            pPtPolyline[4].x = (pPtPolyline[5].x + dpt_lt_client.x) / 2;
            pPtPolyline[4].y = (int) ((double) dpt_rb_client.y + d_height / 4.0);
            int dptTip_x = pPtPolyline[4].x;
            int dptTip_y = pPtPolyline[4].y;
            // The tail entries are the same Point objects as the polyline entries, not copies.
            pPtTipPolyline[0] = pPtPolyline[3];
            pPtTipPolyline[1] = pPtPolyline[4];
            pPtTipPolyline[2] = pPtPolyline[5];
            // The default tip and base are mapped back to world coordinates for the caller to
            // save.
            GeoPoint pt1 = (GeoPoint)pDisplay.getProjection().fromPixels(dptTip_x, dptTip_y);
            dptTip.setCoordsE6(pt1.getLatitudeE6(), pt1.getLongitudeE6());
            pt1 = (GeoPoint)pDisplay.getProjection().fromPixels(dptTriangleBottom_x, dptTriangleBottom_y);
            dptTriangleBottom.setCoordsE6(pt1.getLatitudeE6(), pt1.getLongitudeE6());
            return true;
        }
        // With a tip set, its sector picks the edge; a tip in no sector makes the whole build
        // fail.
        int i_position_tip = this.getTipSide();
        int i_position_bottom = this.getBottomSide();
        if (i_position_tip == -1) {
            return false;
        }
        Point dpt_trianglebottom_client = new Point();
        pDisplay.getProjection().toPixels(this.triangleBottomPoint, dpt_trianglebottom_client);
        Point dpt_triangletip_client = new Point();
        pDisplay.getProjection().toPixels(this.triangleTipPoint, dpt_triangletip_client);
        int dptTriangleBottom_x = 0;
        int dptTriangleBottom_y = 0;
        // Side 1, for example with corners (100,100) and (300,200), the default base and a tip at
        // (150,40): the outline is (100,100), base (175,100), tip (150,40), middle (200,100),
        // (300,100), (300,200), (100,200). The stored base replaces the default only when it lies
        // on half-edge 1.
        if (i_position_tip == 1) {
            pPtPolyline[3].x = (dpt_rb_client.x + dpt_lt_client.x) / 2;
            pPtPolyline[3].y = dpt_lt_client.y;
            if (i_position_bottom == 1) {
                pPtPolyline[1].x = dpt_trianglebottom_client.x;
                pPtPolyline[1].y = pPtPolyline[3].y;
            } else {
                pPtPolyline[1].x = (int) ((double) dpt_lt_client.x + dWidth3D8);
                pPtPolyline[1].y = pPtPolyline[3].y;
            }
            dptTriangleBottom_x = pPtPolyline[1].x;
            dptTriangleBottom_y = pPtPolyline[1].y;
            pPtPolyline[2].x = dpt_triangletip_client.x;
            pPtPolyline[2].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[4].x = pPtPolyline[5].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[4].y = dpt_lt_client.y;
            pPtPolyline[5].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[1];
            pPtTipPolyline[1] = pPtPolyline[2];
            pPtTipPolyline[2] = pPtPolyline[3];
        } else if (i_position_tip == 2) {
            pPtPolyline[1].x = (dpt_rb_client.x + dpt_lt_client.x) / 2;
            pPtPolyline[1].y = dpt_lt_client.y;
            if (i_position_bottom == 2) {
                pPtPolyline[3].x = dpt_trianglebottom_client.x;
                pPtPolyline[3].y = pPtPolyline[1].y;
            } else {
                pPtPolyline[3].x = (int) ((double) dpt_rb_client.x - dWidth3D8);
                pPtPolyline[3].y = pPtPolyline[1].y;
            }
            dptTriangleBottom_x = pPtPolyline[3].x;
            dptTriangleBottom_y = pPtPolyline[3].y;
            pPtPolyline[2].x = dpt_triangletip_client.x;
            pPtPolyline[2].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[4].x = pPtPolyline[5].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[4].y = dpt_lt_client.y;
            pPtPolyline[5].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[1];
            pPtTipPolyline[1] = pPtPolyline[2];
            pPtTipPolyline[2] = pPtPolyline[3];
        } else if (i_position_tip == 3) {
            pPtPolyline[4].x = dpt_rb_client.x;
            pPtPolyline[4].y = (dpt_lt_client.y + dpt_rb_client.y) / 2;
            if (i_position_bottom == 3) {
                pPtPolyline[2].x = pPtPolyline[4].x;
                pPtPolyline[2].y = dpt_trianglebottom_client.y;
            } else {
                pPtPolyline[2].x = pPtPolyline[4].x;
                pPtPolyline[2].y = (int) ((double) dpt_lt_client.y + dHeight3D8);
            }
            dptTriangleBottom_x = pPtPolyline[2].x;
            dptTriangleBottom_y = pPtPolyline[2].y;
            pPtPolyline[3].x = dpt_triangletip_client.x;
            pPtPolyline[3].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[5].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[5].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[2];
            pPtTipPolyline[1] = pPtPolyline[3];
            pPtTipPolyline[2] = pPtPolyline[4];
        } else if (i_position_tip == 4) {
            pPtPolyline[2].x = dpt_rb_client.x;
            pPtPolyline[2].y = (dpt_rb_client.y + dpt_lt_client.y) / 2;
            if (i_position_bottom == 4) {
                pPtPolyline[4].x = pPtPolyline[2].x;
                pPtPolyline[4].y = dpt_trianglebottom_client.y;
            } else {
                pPtPolyline[4].x = pPtPolyline[2].x;
                pPtPolyline[4].y = (int) ((double) dpt_rb_client.y - dHeight3D8);
            }
            dptTriangleBottom_x = pPtPolyline[4].x;
            dptTriangleBottom_y = pPtPolyline[4].y;
            pPtPolyline[3].x = dpt_triangletip_client.x;
            pPtPolyline[3].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[5].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[5].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[2];
            pPtTipPolyline[1] = pPtPolyline[3];
            pPtTipPolyline[2] = pPtPolyline[4];
        } else if (i_position_tip == 5) {
            pPtPolyline[5].x = (dpt_rb_client.x + dpt_lt_client.x) / 2;
            pPtPolyline[5].y = dpt_rb_client.y;
            if (i_position_bottom == 5) {
                pPtPolyline[3].x = dpt_trianglebottom_client.x;
                pPtPolyline[3].y = pPtPolyline[5].y;
            } else {
                pPtPolyline[3].x = (int) ((double) dpt_rb_client.x - dWidth3D8);
                pPtPolyline[3].y = pPtPolyline[5].y;
            }
            dptTriangleBottom_x = pPtPolyline[3].x;
            dptTriangleBottom_y = pPtPolyline[3].y;
            pPtPolyline[4].x = dpt_triangletip_client.x;
            pPtPolyline[4].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[2].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[2].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[3];
            pPtTipPolyline[1] = pPtPolyline[4];
            pPtTipPolyline[2] = pPtPolyline[5];
        } else if (i_position_tip == 6) {
            pPtPolyline[3].x = (dpt_rb_client.x + dpt_lt_client.x) / 2;
            pPtPolyline[3].y = dpt_rb_client.y;
            if (i_position_bottom == 6) {
                pPtPolyline[5].x = dpt_trianglebottom_client.x;
                pPtPolyline[5].y = pPtPolyline[3].y;
            } else {
                pPtPolyline[5].x = (int) ((double) dpt_lt_client.x + dWidth3D8);
                pPtPolyline[5].y = pPtPolyline[3].y;
            }
            dptTriangleBottom_x = pPtPolyline[5].x;
            dptTriangleBottom_y = pPtPolyline[5].y;
            pPtPolyline[4].x = dpt_triangletip_client.x;
            pPtPolyline[4].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[2].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[2].y = pPtPolyline[6].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[3];
            pPtTipPolyline[1] = pPtPolyline[4];
            pPtTipPolyline[2] = pPtPolyline[5];
        } else if (i_position_tip == 7) {
            pPtPolyline[6].x = dpt_lt_client.x;
            pPtPolyline[6].y = (dpt_rb_client.y + dpt_lt_client.y) / 2;
            if (i_position_bottom == 7) {
                pPtPolyline[4].x = pPtPolyline[6].x;
                pPtPolyline[4].y = dpt_trianglebottom_client.y;
            } else {
                pPtPolyline[4].x = pPtPolyline[6].x;
                pPtPolyline[4].y = (int) ((double) dpt_rb_client.y - dHeight3D8);
            }
            dptTriangleBottom_x = pPtPolyline[4].x;
            dptTriangleBottom_y = pPtPolyline[4].y;
            pPtPolyline[5].x = dpt_triangletip_client.x;
            pPtPolyline[5].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[3].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[2].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[2].y = pPtPolyline[3].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[4];
            pPtTipPolyline[1] = pPtPolyline[5];
            pPtTipPolyline[2] = pPtPolyline[6];
        } else if (i_position_tip == 8) {
            pPtPolyline[4].x = dpt_lt_client.x;
            pPtPolyline[4].y = (dpt_rb_client.y + dpt_lt_client.y) / 2;
            if (i_position_bottom == 8) {
                pPtPolyline[6].x = pPtPolyline[4].x;
                pPtPolyline[6].y = dpt_trianglebottom_client.y;
            } else {
                pPtPolyline[6].x = pPtPolyline[4].x;
                pPtPolyline[6].y = (int) ((double) dpt_lt_client.y + dHeight3D8);
            }
            dptTriangleBottom_x = pPtPolyline[6].x;
            dptTriangleBottom_y = pPtPolyline[6].y;
            pPtPolyline[5].x = dpt_triangletip_client.x;
            pPtPolyline[5].y = dpt_triangletip_client.y;
            pPtPolyline[0].x = pPtPolyline[3].x = dpt_lt_client.x;
            pPtPolyline[1].x = pPtPolyline[2].x = dpt_rb_client.x;
            pPtPolyline[0].y = pPtPolyline[1].y = dpt_lt_client.y;
            pPtPolyline[2].y = pPtPolyline[3].y = dpt_rb_client.y;
            pPtTipPolyline[0] = pPtPolyline[4];
            pPtTipPolyline[1] = pPtPolyline[5];
            pPtTipPolyline[2] = pPtPolyline[6];
        }
        // Only the base is handed back; the tip was given and is not written.
        GeoPoint pt1 = (GeoPoint)pDisplay.getProjection().fromPixels(dptTriangleBottom_x, dptTriangleBottom_y);
        dptTriangleBottom.setCoordsE6(pt1.getLatitudeE6(), pt1.getLongitudeE6());
        return true;
    }

    /**
     * Turns both corners back to the unrotated box, using an angle of 0 for type 0, and stores
     * their signed offsets. Example: anchor lat 40000000, lon 116000000 and corner lat 39000000,
     * lon 118000000 give a width of 2000000 and a ratio of -1000000 / 2000000 = -0.5. Corners
     * sharing a longitude or latitude are refused, which leaves the old size.
     */
    boolean updateRectangleSize(GeoPoint dpt_lt, GeoPoint dpt_rb) {
        double d_rotate_angle = this.GetRotateAngle();
        GeoPoint dpt_rotate = this.GetRotatePoint();
        if (this.calloutType == 0) {
            d_rotate_angle = 0.0;
        }
        GeoPoint dpt_lt_before = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, dpt_lt);
        GeoPoint dpt_rb_before = FeatureUtils.rotatePoint(360 - d_rotate_angle, dpt_rotate, dpt_rb);
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_lt_before.getLongitudeE6(), dpt_rb_before.getLongitudeE6()) || GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_lt_before.getLatitudeE6(), dpt_rb_before.getLatitudeE6())) {
            return false;
        }
        this.rectangleWidth = dpt_rb_before.getLongitudeE6() - dpt_lt_before.getLongitudeE6();
        this.rectangleHeightRatio =(double) (dpt_rb_before.getLatitudeE6() - dpt_lt_before.getLatitudeE6()) / this.rectangleWidth;
        return true;
    }

    /**
     * Reads the common block into the inner feature and the DetailData children into the fields,
     * then lets the text block and the style read the whole node. Returns -1 only for a null node.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        if(xNode==null){
            return -1;
        }
        NodeList groupList=xNode.getChildNodes();
        for(int i=0;i<groupList.getLength();i++)
        {
            Node node=groupList.item(i);
            if(node.getNodeType()==Node.ELEMENT_NODE)
            {
                if(node.getNodeName().equals("CommonAttributes")){
                    feature.OpenFromXML((Element)node,bOpenID);
                }else if(node.getNodeName().equals("DetailData")){
                    NodeList DetailList=node.getChildNodes();
                    for(int j=0;j<DetailList.getLength();j++){
                        Node Detailnode=DetailList.item(j);
                        // GeoBoundRect is not read back.
                        if(Detailnode.getNodeType()== Node.ELEMENT_NODE&&!Detailnode.getNodeName().equals("GeoBoundRect")){
                            if(Detailnode.getNodeName().equals("LeftTopPoint")){
                                // Stored values are E6 units times 0.36; dividing by 360000 gives
                                // degrees, and multiplying by 1E6 gives E6 units again. Example:
                                // PX 41760000.000000 gives 116.0 and then 116000000. The int cast
                                // truncates toward zero.
                                double px = Double.parseDouble(((Element) Detailnode).getAttribute("PX")) / 360000;
                                double py = Double.parseDouble(((Element) Detailnode).getAttribute("PY")) / 360000;
                                leftTopPoint.setCoordsE6((int) (py*1E6),(int) (px*1E6));
                            }else if(Detailnode.getNodeName().equals("RectangleWidth")){
                                // The width is stored as E6 units times 0.36, so dividing by 0.36
                                // restores it.
                                rectangleWidth=Double.parseDouble(Detailnode.getTextContent())/0.36;
                            }
                            else if(Detailnode.getNodeName().equals("RectangleWDH")){
                                rectangleHeightRatio=Double.parseDouble(Detailnode.getTextContent());
                            }else if(Detailnode.getNodeName().equals("TriangleTipPoint")){
                                double px = Double.parseDouble(((Element) Detailnode).getAttribute("PX")) / 360000;
                                double py = Double.parseDouble(((Element) Detailnode).getAttribute("PY")) / 360000;
                                triangleTipPoint.setCoordsE6((int) (py*1E6),(int) (px*1E6));
                            }else if(Detailnode.getNodeName().equals("TriangleBottomPoint")){
                                double px = Double.parseDouble(((Element) Detailnode).getAttribute("PX")) / 360000;
                                double py = Double.parseDouble(((Element) Detailnode).getAttribute("PY")) / 360000;
                                triangleBottomPoint.setCoordsE6((int) (py*1E6),(int) (px*1E6));
                            }else if(Detailnode.getNodeName().equals("FillTipAlone")){
                                // SaveToXML writes String.valueOf of the flag, which is true or
                                // false in lower case, hence the case-insensitive match.
                                fillTip=Detailnode.getTextContent().equalsIgnoreCase("TRUE");
                            }else if(!Detailnode.getNodeName().equals("TipFillColorUseRGB")){     //TipFillColorUseRGB 属性不加载
                                if(Detailnode.getNodeName().equals("SubType")){
                                    // parseInt here and parseDouble above throw
                                    // NumberFormatException on malformed text, and nothing in this
                                    // method catches it.
                                    calloutType=Integer.parseInt(Detailnode.getTextContent());
                                }else if(Detailnode.getNodeName().equals("TipFillSymbol")){
                                    // The Base64 text is decoded and copied byte by byte into a
                                    // data buffer as chars masked to the range 0 to 255, which
                                    // CreateSymbolFromBuffer reads; an empty buffer leaves the
                                    // current tail symbol in place.
                                    byte[] pbuffer_t = Base64.decode(Detailnode.getTextContent(), Base64.DEFAULT);
                                    int i_size = pbuffer_t.length;
                                    GT_DataBuffer pdatabuffer = GT_DataBuffer.CreateDataBufferObject(i_size);
                                    for (int k = 0; k < i_size; k++) {
                                        pdatabuffer.GetBufferPtr()[k] = (char) (pbuffer_t[k] & 0xFF);
                                    }
                                    if (i_size > 0) {
                                        tipFillSymbol = (IGT_FillSymbol) IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbolFromBuffer(pdatabuffer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Text and style read from the whole node, not from DetailData, after the loop.
        calloutText.readXml(xNode);
        outlineStyle.loadFromXml(xNode);
        return 0;
    }

    /**
     * Writes the common block through the inner feature, then one DetailData element holding the
     * bounds, geometry, type, fill flag, text, style and tail symbol. Returns -1 for a null node
     * or when there is no owner layer.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        if(xNode==null){
            return -1;
        }
        if(this.GetOwnerLayerPtr()==null){
            return -1;
        }
        feature.SaveToXML(xNode,dom);
        // The bounds are written out, but OpenFromXML does not read them back.
        BoundingBoxE6 rect = this.GetBoundRect(this.GetOwnerLayerPtr().GetOriginalScale());
        Element node_parent=dom.createElement("DetailData");
        Element node_bound=dom.createElement("GeoBoundRect");
        // Every coordinate is E6 units times 0.36, written with %f to six decimals: longitude
        // 116000000 becomes 41760000.000000, which OpenFromXML turns back into 116000000.
        node_bound.setAttribute("Left",String.format("%f",rect.getLonWestE6()*0.36));
        node_bound.setAttribute("Top",String.format("%f",rect.getLatNorthE6()*0.36));
        node_bound.setAttribute("Right",String.format("%f",rect.getLonEastE6()*0.36));
        node_bound.setAttribute("Bottom",String.format("%f",rect.getLatSouthE6()*0.36));
        node_parent.appendChild(node_bound);
        Element node_lt = dom.createElement("LeftTopPoint");
        node_lt.setAttribute("PX", String.format("%f", this.leftTopPoint.getLongitudeE6()*0.36));
        node_lt.setAttribute("PY", String.format("%f", this.leftTopPoint.getLatitudeE6()*0.36));
        node_parent.appendChild(node_lt);
        Element mode_recwidth=dom.createElement("RectangleWidth");
        // The width uses the same 0.36 factor but goes through String.valueOf, so 2000000 is
        // written as about 720000.0.
        mode_recwidth.setTextContent(String.valueOf(this.rectangleWidth*0.36));
        node_parent.appendChild(mode_recwidth);
        Element node_wdh=dom.createElement("RectangleWDH");
        node_wdh.setTextContent(String.valueOf(this.rectangleHeightRatio));
        node_parent.appendChild(node_wdh);
        Element node_tip = dom.createElement("TriangleTipPoint");
        node_tip.setAttribute("PX", String.format("%f", this.triangleTipPoint.getLongitudeE6()*0.36));
        node_tip.setAttribute("PY", String.format("%f", this.triangleTipPoint.getLatitudeE6()*0.36));
        node_parent.appendChild(node_tip);
        Element node_bottom = dom.createElement("TriangleBottomPoint");
        node_bottom.setAttribute("PX", String.format("%f", this.triangleBottomPoint.getLongitudeE6()*0.36));
        node_bottom.setAttribute("PY", String.format("%f", this.triangleBottomPoint.getLatitudeE6()*0.36));
        node_parent.appendChild(node_bottom);
        Element node_subtype=dom.createElement("SubType");
        node_subtype.setTextContent(String.valueOf(calloutType));
        node_parent.appendChild(node_subtype);
        Element node_filltipalone=dom.createElement("FillTipAlone");
        node_filltipalone.setTextContent(String.valueOf(fillTip));
        node_parent.appendChild(node_filltipalone);
        calloutText.writeXml(node_parent,dom);
        outlineStyle.saveToXml(node_parent,dom);
        // The tail symbol is saved into a data buffer whose chars are cut to single bytes and then
        // Base64-encoded, the reverse of the load step.
        GT_DataBuffer p_databuffer_tip = GT_DataBuffer.CreateDataBufferObject(0);
        this.tipFillSymbol.Save(p_databuffer_tip);
        char[] p_data_tip = p_databuffer_tip.GetBufferPtr();
        byte pDest_tip[] = new byte[p_databuffer_tip.GetSize()];
        for (int i1 = 0; i1< p_data_tip.length; i1++) {
            pDest_tip[i1] = (byte)p_data_tip[i1];
        }
        Element node_TIPFILLSYMBOL=dom.createElement("TipFillSymbol");
        node_TIPFILLSYMBOL.setTextContent(Base64.encodeToString(pDest_tip, Base64.DEFAULT));
        node_parent.appendChild(node_TIPFILLSYMBOL);
        xNode.appendChild(node_parent);
        return 0;
    }
}
