/*
 * Wraps a polyline situation symbol: a list of geographic anchor points plus a style, drawn by a
 * SymbolRenderer looked up by symbol ID, while a delegate feature created on the owner layer keeps
 * layer membership, lock, visibility, size limits, names, rotation centre and avoid areas. Draw
 * and Adapt project the anchors to pixels and let the renderer compute control values, control
 * points and a pixel bounding rectangle. They then convert the control points and the rectangle
 * back to geographic coordinates for later hit tests and extent queries. Control values are the
 * symbol's shape parameters; SetSymbolValue, GetSymbolValue, SetControlPoint, SetLineWidth and the
 * XML methods all read or write them. OpenFromXML and SaveToXML use matching element names and the
 * same coordinate scaling, and four compound symbol IDs expand into several child features on the
 * owner layer.
 */
package app.situation;

import app.avoid.GraphicFeature;
import app.gis.line.SymbolTable;
import app.symbol.render.BoundsRect;
import app.symbol.render.RendererTable;
import app.symbol.render.SymbolRenderer;
import app.symbol.render.SymbolStyle;
import app.symbol.render.TextStyle;
import app.symbol.render.Vector3D;
import app.render.DisplayConfig;
import app.render.RenderConfig;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most interface members pass straight through to the feature field; the rest read or write
 * drawAttr, symbolInfo or the point lists. Every geometry edit calls SetModified on the owner
 * layer, so an owner layer must be set before points are added, replaced or removed.
 */
public class SituationPolylineFeature implements IGM_SituationFeaturePolyline {

    /**
     * Delegate created on the owner layer in the constructor. It holds every property this class
     * does not keep itself, and CopyFrom, copyState and the XML methods hand part of their work to
     * it.
     */
    private IGM_Feature feature;
    /**
     * Renderer for symbolId, taken from the SymbolTable. When it is null, Draw, Adapt, both
     * SetControlPoint overloads and the name lookups return early.
     */
    private SymbolRenderer symbol;
    private TextStyle symbolInfo = new TextStyle();
    /**
     * Persistent drawing style. Draw, Adapt and the hit tests copy it into a fresh SymbolStyle
     * before they scale widths, so the scaling never builds up in this object.
     */
    private SymbolStyle drawAttr = new SymbolStyle();
    private int symbolId;
    /**
     * Anchor points in geographic coordinates, in drawing order. SetPoints, SetPoint and AddPoint
     * keep the caller's objects, and rotation moves these objects in place.
     */
    private Vector<GeoPoint> points = new Vector<GeoPoint>();
    /**
     * Control points derived from the renderer's pixel output. Draw and Adapt clear and refill
     * them on each pass, so they match the projection of the last pass.
     */
    private Vector<GeoPoint> controlPoints = new Vector<GeoPoint>();
    /**
     * Shape parameters of the symbol. The renderer decides what each slot means. SetSymbolValue
     * writes slots 0 and 2, and SetLineWidth rescales slot 0 for one symbol ID.
     */
    private Vector<Double> controlValues = new Vector<Double>();
    /**
     * A box of all zeros means the bounds have not been computed yet. GetBoundRect and
     * GetClientBoundRect test for exactly this value.
     */
    private BoundingBoxE6 bounds = new BoundingBoxE6(0, 0, 0, 0);
    /**
     * Carried over only by copyState.
     */
    private Vector<Double> spareValues = new Vector<Double>();
    /**
     * Mode passed to the renderer's isVisible. SetMode limits it to 0..3, and the constructor
     * starts it at 1. In mode 0, Draw and Adapt write the renderer's updated control values back
     * into controlValues.
     */
    private int drawMode;
    /**
     * Flattened x,y pairs. When the list is not empty, Draw takes the drawOnCanvas path and
     * GetClientBoundRect calls drawRange; both pass size/2 as the pair count.
     */
    private Vector<Double> bezierValues = new Vector<Double>();

    /**
     * The steps must run in this order. resetSubSymbolColor reads symbolId, so it comes after the
     * assignment. SetMaxLineWidth and SetMinLineWidth store into the delegate, so they come after
     * it is created. Without a renderer, symbolInfo keeps its defaults, and the colour and dash
     * style copied from it are those defaults.
     */
    public SituationPolylineFeature(IGM_GraphicLayer pGraphicLayer, int iSymbolId) {
        symbol = loadSymbol(iSymbolId);
        if (symbol != null)
            symbol.checkStyle(iSymbolId, symbolInfo);
        feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
        symbolId = iSymbolId;
        drawAttr.color = symbolInfo.color;
        drawAttr.lineStyle = symbolInfo.dashStyle;
        resetSubSymbolColor();
        // Upper limit applied to the scaled line and outline widths in Draw, Adapt and
        // drawOnCanvas.
        SetMaxLineWidth(30);
        SetMinLineWidth(0);
        drawMode = 1;
    }

    @Override
    public void Reset() {
        if (symbol != null)
            symbol.release();
    }

    @Override
    public void Release() {
    }

    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return feature.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null)
            return false;
        feature.SetOwnerLayerPtr(pGraphicLayer);
        return true;
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        if (pSubLayer == null)
            return false;
        feature.SetSubLayer(pSubLayer);
        return true;
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        return feature.GetSubLayer();
    }

    @Override
    public int GetType() {
        return GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE;
    }

    @Override
    public int SaveToBuffer(GT_DataBuffer pBuffer) {
        return 0;
    }

    @Override
    public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID) {
        return 0;
    }

    /**
     * Stores a ground distance as a pixel ratio in controlValues, so the value follows the symbol
     * as the map zooms. Return codes: 3 without a display, 2 for an index the symbol does not
     * accept, 4 without an owner layer, 1 for a symbol ID that takes no values, 0 on success. The
     * slot being written must already exist, because Vector.set throws for an index past the end.
     */
    @Override
    public int SetSymbolValue(int iIndex, double dValue, MapView pDisplay) {
        if (pDisplay == null)
            return 3;
        // For these two IDs the radius is measured against the first segment. Worked example: a
        // radius that spans 50 pixels on a 200-pixel first segment stores 0.25.
        if ((GetSymbolId() == 2000049800 || GetSymbolId() == 2019021300)) {
            if (iIndex < 0 || iIndex > 1)
                return 2;

            if (iIndex == 0) {
                IGM_GraphicLayer p_layer = this.GetOwnerLayerPtr();
                if (p_layer == null)
                    return 4;
                double d_radius = dValue;
                GeoPoint pt1 = this.GetPoint(0, pDisplay);
                // GetWidthInLongitude gives the radius as degrees of longitude at pt1. Multiplying
                // by 1000000 turns that into E6 units, so pt2 ends up that far east of pt1.
                double d_distance = GT_GeoArithmetic.GetWidthInLongitude(pt1, d_radius);
                d_distance *= 1000000.0;
                GeoPoint pt2 = (GeoPoint) pt1.clone();
                pt2.setLongitudeE6((int) (pt1.getLongitudeE6() + d_distance));
                Point pt_1 = new Point();
                Point pt_2 = new Point();
                pDisplay.getProjection().toPixels(pt1, pt_1);
                pDisplay.getProjection().toPixels(pt2, pt_2);
                // Pixel length of the eastward offset, which is the radius as it appears on
                // screen.
                d_distance = Math.sqrt(Math.pow(pt_1.x - pt_2.x, 2) + Math.pow(pt_1.y - pt_2.y, 2));
                pt1 = this.GetPoint(0, pDisplay);
                pt2 = this.GetPoint(1, pDisplay);
                pDisplay.getProjection().toPixels(pt1, pt_1);
                pDisplay.getProjection().toPixels(pt2, pt_2);
                // Pixel length from anchor 0 to anchor 1, the divisor of the stored ratio. Missing
                // anchors come back from GetPoint as (0,0). Two anchors on the same pixel give a
                // length of 0, and the double division then yields Infinity or NaN.
                double d_len = Math.sqrt(Math.pow(pt_1.x - pt_2.x, 2) + Math.pow(pt_1.y - pt_2.y, 2));
                controlValues.set(0, d_distance / d_len);
            }
            else if (iIndex == 1) {
                // Any non-zero value is stored as 1.0 and zero as 0.0 in slot 2, the third value
                // that the symbol makes. This branch returns before any owner-layer check.
                int i_value = (int) dValue;
                if (i_value == 0)
                    controlValues.set(2, 0.);
                else
                    controlValues.set(2, 1.);
                return 0;
            }
        }
        else if (GetSymbolId() == 2000071000) {
            if (iIndex != 0)
                return 2;

            IGM_GraphicLayer p_layer = this.GetOwnerLayerPtr();
            if (p_layer == null)
                return 4;
            double d_radius = dValue;
            GeoPoint pt1 = this.GetPoint(0, pDisplay);
            // radius as a pixel distance along the longitude
            double d_distance = GT_GeoArithmetic.GetWidthInLongitude(pt1, d_radius);
            d_distance *= 1000000.0;
            GeoPoint pt2 = (GeoPoint) pt1.clone();
            pt2.setLongitudeE6((int) (pt1.getLongitudeE6() + d_distance));
            Point pt_1 = new Point();
            Point pt_2 = new Point();
            pDisplay.getProjection().toPixels(pt1, pt_1);
            pDisplay.getProjection().toPixels(pt2, pt_2);
            d_distance = Math.sqrt(Math.pow(pt_1.x - pt_2.x, 2) + Math.pow(pt_1.y - pt_2.y, 2));
            int i = 0;
            double d_len = 0;

            // Sums segment lengths in pixels. With fewer than two anchors the loop does not run
            // and d_len stays 0.
            for (i = 0; i < GetPointCount() - 1; i++) {
                pt1 = this.GetPoint(i + 0, pDisplay);
                pt2 = this.GetPoint(i + 1, pDisplay);
                pDisplay.getProjection().toPixels(pt1, pt_1);
                pDisplay.getProjection().toPixels(pt2, pt_2);
                d_len += Math.sqrt(Math.pow(pt_1.x - pt_2.x, 2) + Math.pow(pt_1.y - pt_2.y, 2));
            }
            controlValues.set(0, (d_distance * 2 / d_len));
        }
        else
            return 1;
        return 0;
    }

    /**
     * Reverses SetSymbolValue. The stored ratio is scaled back to pixels for the current view and
     * laid off horizontally from a projected anchor. Both ends are converted back to geographic
     * points, and their distance goes into dValue[0]. Unlike the setter, this method checks for an
     * owner layer before testing the index. The return codes are the same as in SetSymbolValue.
     */
    @Override
    public int GetSymbolValue(int iIndex, double[] dValue, MapView pDisplay) {
        if (pDisplay == null) {
            return 3;
        }
        IGM_GraphicLayer p_layer = this.GetOwnerLayerPtr();
        if (p_layer == null) {
            return 4;
        }
        if ((GetSymbolId() == 2000049800 || GetSymbolId() == 2019021300)) {
            if (iIndex < 0 || iIndex > 1) {
                return 2;
            }

            if (iIndex == 0) {
                GeoPoint pt1 = this.GetPoint(0, pDisplay);
                GeoPoint pt2 = this.GetPoint(1, pDisplay);
                Point pt_1 = new Point();
                Point pt_2 = new Point();
                pDisplay.getProjection().toPixels(pt1, pt_1);
                pDisplay.getProjection().toPixels(pt2, pt_2);
                double d_len = Math.sqrt(Math.pow(pt_1.x - pt_2.x, 2) + Math.pow(pt_1.y - pt_2.y, 2));
                // Ratio times the current first-segment length. For example, 0.25 with a 200-pixel
                // segment gives 50 pixels, which ComputeDistanceOfTwoPoints turns back into a
                // ground distance.
                double d_distance = controlValues.get(0) * d_len;
                // The end point keeps pt_1's y, so the distance is taken along a horizontal screen
                // line, matching the eastward offset used by the setter.
                Point pt_temp = new Point(pt_1);
                pt_temp.x = (int) (pt_1.x + d_distance);
                pt1 = (GeoPoint) pDisplay.getProjection().fromPixels(pt_1.x, pt_1.y);
                pt2 = (GeoPoint) pDisplay.getProjection().fromPixels(pt_temp.x, pt_temp.y);
                dValue[0] = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(pt1, pt2);
                return 0;
            } else if (iIndex == 1) {
                // Slot 2 holds 0.0 or 1.0, as written by the setter.
                dValue[0] = controlValues.get(2);
                return 0;
            }
        }
        else if (GetSymbolId() == 2000071000) {
            if (iIndex != 0)
                return 2;
            int i = 0;
            double d_len = 0;
            GeoPoint pt1, pt2;
            Point pt_1 = new Point();
            Point pt_2 = new Point();

            // After this loop pt_1 holds the pixel position of the second-to-last anchor, so the
            // measurement below starts there. With fewer than two anchors pt_1 stays at (0,0) and
            // d_len at 0.
            for (i = 0; i < GetPointCount() - 1; i++) {
                pt1 = this.GetPoint(i + 0, pDisplay);
                pt2 = this.GetPoint(i + 1, pDisplay);
                pDisplay.getProjection().toPixels(pt1, pt_1);
                pDisplay.getProjection().toPixels(pt2, pt_2);
                d_len += Math.sqrt(Math.pow(pt_1.x - pt_2.x, 2) + Math.pow(pt_1.y - pt_2.y, 2));
            }

            // Halves the product because the setter stored twice the radius. For example, 0.25 on
            // a 400-pixel line gives 50 pixels.
            double d_distance = controlValues.get(0) * d_len / 2;
            Point pt_temp = new Point(pt_1);
            pt_temp.x = (int) (pt_1.x + d_distance);
            pt1 = (GeoPoint) pDisplay.getProjection().fromPixels(pt_1.x, pt_1.y);
            pt2 = (GeoPoint) pDisplay.getProjection().fromPixels(pt_temp.x, pt_temp.y);
            dValue[0] = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(pt1, pt2);
            return 0;
        }

        return 1;
    }

    @Override
    public void SetLocked(boolean bLocked) {
        feature.SetLocked(bLocked);
    }

    /**
     * SetPoint, SetPoints, AddPoint, DeletePoint and both SetControlPoint overloads test this
     * flag. When it is set they return true without changing anything.
     */
    @Override
    public boolean IsLocked() {
        return feature.IsLocked();
    }

    /**
     * Draw, Adapt and drawOnCanvas apply the zoom factor only when this flag and the layer's
     * IsFeatureZoomWithLayer are both true.
     */
    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        feature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        return feature.IsScaledByMapScale();
    }

    /**
     * Negative sizes are refused with false; zero is accepted.
     */
    @Override
    public boolean SetMaxSize(double dSize) {
        if (dSize < 0) {
            return false;
        }
        feature.SetMaxSize(dSize);
        return true;
    }

    @Override
    public double GetMaxSize() {
        return feature.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if (dSize < 0) {
            return false;
        }

        feature.SetMinSize(dSize);
        return true;
    }

    @Override
    public double GetMinSize() {
        return feature.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (dLineWidth < 0) {
            return false;
        }
        feature.SetMaxLineWidth(dLineWidth);
        return true;
    }

    @Override
    public double GetMaxLineWidth() {
        return feature.GetMaxLineWidth();
    }

    /**
     * The lower limit is only stored on the delegate. Draw, Adapt and drawOnCanvas apply the
     * maximum and a fixed outline floor of 0.1, not this value.
     */
    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dLineWidth, 0))
            return false;
        if (feature == null)
            return false;
        feature.SetMinLineWidth(dLineWidth);
        return true;
    }

    @Override
    public double GetMinLineWidth() {
        if (feature == null)
            return 0;
        return feature.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        if (iScale < 0) {
            return false;
        }
        feature.SetInvisibleMapScale(iScale);
        return true;
    }

    @Override
    public int GetInvisibleMapScale() {
        return feature.GetInvisibleMapScale();
    }

    /**
     * Brings the angle into [0, 360) for inputs above -360, then rotates the anchors by the change
     * from the current angle. Worked examples: 370 gives 10, -30 gives 330 and -400 gives 320,
     * while exactly -360 gives 360.
     */
    @Override
    public void SetRotateAngle(double dAngle) {
        // check
        if (dAngle >= 0)
            dAngle -= (((int) dAngle / 360) * 360);
        else {
            dAngle = 360 + dAngle + (((int) -dAngle / 360) * 360);
        }

        // rotate points
        rotatePoints(dAngle);
        // The delegate gets the new angle only after rotatePoints has read the old one through
        // GetRotateAngle. In the other order the increment would be 0 and the points would not
        // move.
        feature.SetRotateAngle(dAngle);
        // SaveToXML writes this copy under Angle, and OpenFromXML restores it from there.
        drawAttr.angle = dAngle;
    }

    @Override
    public double GetRotateAngle() {
        return feature.GetRotateAngle();
    }

    /**
     * The scale is ignored and the live bounds object is returned, so a change made by the caller
     * alters this feature's bounds. Until a draw or adapt has set them, the points' extent stands in.
     */
    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        if (bounds.IsEqual(new BoundingBoxE6(0, 0, 0, 0)))
            return BoundingBoxE6.fromGeoPoints(points);
        return bounds;
    }

    @Override
    public IGT_PropertySet GetPropertyPtr() {
        return feature.GetPropertyPtr();
    }

    @Override
    public void SetVisible(boolean bVisible) {
        feature.SetVisible(bVisible);
    }

    @Override
    public boolean IsVisible() {
        return feature.IsVisible();
    }

    @Override
    public void SetTrackFeature(boolean bTrack) {
        feature.SetTrackFeature(bTrack);
        return;
    }

    @Override
    public boolean IsTrackFeature() {
        return feature.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption() {
        // Fixed caption for this feature type, the same for every symbol ID.
        return "线面军标";
    }

    @Override
    public boolean SetName(String szName) {
        if (szName == null)
            return false;
        feature.SetName(szName);
        return true;
    }

    @Override
    public String GetName() {
        return feature.GetName();
    }

    @Override
    public int GetFeatureID() {
        return feature.GetFeatureID();
    }

    /**
     * Clones into the given layer; Clone registers the copy there through NewFeature. The result
     * of Clone is not checked, so any non-null layer reports success.
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null) {
            return false;
        }
        this.Clone(pGraphicLayer);
        return true;
    }

    /**
     * iType is a bit mask: 1 copies style, 2 geometry, 4 avoid areas, 8 rotation and 16
     * multimedia. For example, 3 copies style and geometry only. The source must report type 3 and
     * is then cast to this class.
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        int i_type = pFeature.GetType();
        if (i_type != 3) {
            return false;
        }
        SituationPolylineFeature p_feature = (SituationPolylineFeature) pFeature;
        int i_type_property = (iType & 1);
        int i_type_geo = (iType & 2);
        int i_type_avoid = (iType & 4);
        int i_type_rotate = (iType & 8);

        // The source's whole style is copied, and then this feature's two sub-symbol IDs are put
        // back, so a style copy never changes which sub-symbols are drawn.
        if (i_type_property == 1) {
            int i_symbolid1 = drawAttr.subSymbolId1;
            int i_symbolid2 = drawAttr.subSymbolId2;
            drawAttr.assignFrom(p_feature.drawAttr);
            drawAttr.subSymbolId1 = i_symbolid1;
            drawAttr.subSymbolId2 = i_symbolid2;
            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_PROPERTY);
        }

        // Geometry copies the point objects, since rotation changes them in place. It also
        // overwrites the values of this bounds object with the source's.
        if (i_type_geo == 2) {
            this.points.clear();
            for (GeoPoint pt : p_feature.points)
                this.points.add((GeoPoint) pt.clone());
            this.controlPoints.clear();
            for (GeoPoint pt : p_feature.controlPoints)
                this.controlPoints.add((GeoPoint) pt.clone());
            this.controlValues.clear();
            // Double objects are immutable, so a shallow addAll gives an independent list of
            // values.
            this.controlValues.addAll(p_feature.controlValues);
            bounds.SetBound(p_feature.bounds);
            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_GEO);
        }

        if (i_type_avoid == 4) {
            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_AVOID);
        }

        if (i_type_rotate == 8) {
            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_ROTATE);
        }
        if ((iType & 16) == 16) {
            if (p_feature != null)
                feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_MULTIMEDIA);
        }
        return true;
    }

    /**
     * Without a layer, the clone is made against this feature's owner but not added to it. With a
     * layer, it is created there and registered through NewFeature before copyState fills it, so
     * the layer holds the very object that then receives the state.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        SituationPolylineFeature p_clone_feature = null;
        if (pLayer == null) {
            IGM_GraphicLayer p_layer = GetOwnerLayerPtr();
            p_clone_feature = new SituationPolylineFeature(p_layer, this.symbolId);
        }
        else {
            p_clone_feature = new SituationPolylineFeature(pLayer, this.symbolId);
            pLayer.NewFeature(p_clone_feature, 0, 0);
        }

        p_clone_feature.copyState(this);

        return p_clone_feature;
    }

    @Override
    public int GetSymbolId() {
        return this.symbolId;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return feature.GetAvoidAreaListPtr();
    }

    /**
     * A locked feature keeps its points and still returns true. The array elements themselves are
     * stored, not copies, and iCount must not exceed the array length. The owner layer is marked
     * modified, so it must be set.
     */
    @Override
    public boolean SetPoints(GeoPoint pPoints[], int iCount) {
        if (IsLocked())
            return true;

        this.points.clear();
        for (int i = 0; i < iCount; i++)
            this.points.add(pPoints[i]);

        feature.GetOwnerLayerPtr().SetModified(true);

        return true;
    }

    /**
     * Control points here are produced by the renderer, so the list-editing members below change
     * nothing and report false or 0.
     */
    @Override
    public boolean AddControlPoint(GeoPoint point, int iIndex) {
        return false;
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
        return 0;
    }

    @Override
    public int GetMinControlPointCount() {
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
     * Renders the symbol on the canvas. The anchors are projected to pixels, and a copy of
     * drawAttr has its widths scaled by symbol scale, layer scale, zoom factor and display factor.
     * The renderer then draws and hands back control values, control points and a pixel bounding
     * rectangle. On screen these outputs are stored as geographic control points and bounds; in
     * print the canvas is flipped vertically and nothing is stored. A non-empty bezierValues
     * passes the whole job to drawOnCanvas.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float dSymbolScale, float dAnnoScale, int iDrawType) {
        System.out.println("GM_SituationFeaturePolyline Draw 0");
        if (symbol == null)
            return false;

        SymbolStyle drawattr = new SymbolStyle();
        // The zoom level is clamped to 0..18 and used as the renderer's flag; zoom 20 gives 18,
        // and -1 gives 0.
        if (pMain.getZoomLevel() >= 0 && pMain.getZoomLevel() < 19) {
            drawattr.flag = pMain.getZoomLevel();
        }
        else if (pMain.getZoomLevel() < 0) {
            drawattr.flag = 0;
        }
        else {
            drawattr.flag = 18;
        }
        symbol.isVisible(symbolId, drawMode, drawattr);

        if (bezierValues.size() != 0) {
            return drawOnCanvas(pGraphics, pMain, dSymbolScale);
        }

        IGM_GraphicLayer p_layer = this.GetOwnerLayerPtr();
        MapView p_disp = pMain;

        // Sizes of the stored lists at the start. The renderer can change the counts through the
        // one-element arrays further down.
        int i, i_count = points.size();
        int i_ctrlcount = controlPoints.size();
        int i_ctrlvaluecount = controlValues.size();
        // The renderer's sizes for this symbol and anchor count: getSegmentCount sizes the
        // control-point array, and getPointCount sizes the control-value array.
        int i_ctrl_count_origin = symbol.getSegmentCount(symbolId, drawAttr, i_count);
        int i_ctrl_value_origin = symbol.getPointCount(symbolId, drawAttr, i_count);

        Vector3D pPoint[] = null;
        // Each array holds at least 30 entries, so short symbols still leave the renderer that
        // much room. Only the first i_count anchors and the first i_ctrl_count_origin control
        // points receive Vector3D objects.
        if (i_count > 30) {
            pPoint = new Vector3D[i_count];
        }
        else
            pPoint = new Vector3D[30];
        for (int k = 0; k < i_count; k++) {
            pPoint[k] = new Vector3D();
        }

        Vector3D pCtrlPoint[] = null;
        if (i_ctrl_count_origin > 30) {
            pCtrlPoint = new Vector3D[i_ctrl_count_origin];
        }
        else
            pCtrlPoint = new Vector3D[30];
        for (int k = 0; k < i_ctrl_count_origin; k++) {
            pCtrlPoint[k] = new Vector3D();
        }

        double[] pCtrlValue = null;
        if (i_ctrl_value_origin > 30) {
            pCtrlValue = new double[i_ctrl_value_origin];
        }
        else
            pCtrlValue = new double[30];

        for (i = 0; i < i_count; i++) {
            GeoPoint point = points.get(i);
            Point pt = new Point();
            if (pMain != null) {
                p_disp.getProjection().toPixels(point, pt);
            }
            pPoint[i].x = pt.x;
            pPoint[i].y = pt.y;
        }

        // This copy requires that controlValues holds no more entries than pCtrlValue, which is
        // the larger of 30 and getPointCount.
        for (i = 0; i < i_ctrlvaluecount; i++) {
            pCtrlValue[i] = controlValues.get(i);
        }

        drawattr.assignFrom(drawAttr);

        // Screen path. d_factor scales widths by the layer's original scale over the current
        // scale; for example, a base of 50000 at a current scale of 25000 gives 2. A current scale
        // of 0 leaves the factor at 1.
        if (!bIsPrinting) {
            double d_factor = 1.0f;
            double d_scale = 1.0f;
            if (p_layer != null) {
                if (p_layer.IsFeatureZoomWithLayer() == true && IsScaledByMapScale()) {
                    double d_current_scale = pMain.GetCurrentScale();
                    double d_base_scale = p_layer.GetOriginalScale();

                    if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_current_scale, 0)) {
                        d_factor = d_base_scale / d_current_scale;
                    }
                }
                else {
                    d_factor = 1.0f;
                }

                // Layer-wide multiplier for all of the layer's features, applied on top of the
                // zoom factor.
                d_scale = p_layer.GetScaleOfMapAndFeature();
            }

            // lineWidth and outlineWidth hold the line and outline widths, as SetLineWidth and
            // SetOutLineWidth show. Width 2 with symbol scale 1, layer scale 1 and factor 2 gives
            // 4 before the clamps.
            double d_mm_linewidth = drawattr.lineWidth * dSymbolScale * d_scale * d_factor;
            double d_mm_outlinewidth = drawattr.outlineWidth * dSymbolScale * d_scale * d_factor;

            // The line width is only capped at GetMaxLineWidth, which the constructor sets to 30.
            // The outline width also has a floor, so an outline width of 0 becomes 0.1.
            if (d_mm_linewidth > GetMaxLineWidth())
                d_mm_linewidth = GetMaxLineWidth();

            if (d_mm_outlinewidth < 0.1)
                d_mm_outlinewidth = 0.1;
            if (d_mm_outlinewidth > GetMaxLineWidth())
                d_mm_outlinewidth = GetMaxLineWidth();

            // The display factor is applied after the clamps, so the cap comes before display
            // scaling. With a display factor of 2, a capped width of 30 becomes 60.
            drawattr.lineWidth = d_mm_linewidth * getScaleFactor();
            drawattr.outlineWidth = d_mm_outlinewidth * getScaleFactor();
            drawattr.size = getScaleFactor();
            drawattr.unitScale = d_factor;
            // Draw types 1 and 2 change colours only on this temporary copy, so drawAttr and the
            // saved XML keep the feature's own colours. Type 2 also forces fill type 1 with a
            // green solid fill.
            switch (iDrawType) {
                case 1:
                    drawattr.color = Color.rgb(255, 0, 0);
                    drawattr.outlineColor = Color.rgb(255, 0, 0);
                    break;
                case 2:
                    drawattr.color = Color.rgb(255, 0, 0);
                    drawattr.outlineColor = Color.rgb(255, 0, 0);
                    drawattr.fillType = 1;
                    drawattr.solidFillColor = Color.rgb(0, 255, 0);
                    break;
                default:
                    break;
            }

            // The flag is set again after the copy from drawAttr, with the same 0..18 clamp.
            if (pMain.getZoomLevel() >= 0 && pMain.getZoomLevel() < 19) {
                drawattr.flag = pMain.getZoomLevel();
            }
            else if (pMain.getZoomLevel() < 0) {
                drawattr.flag = 0;
            }
            else {
                drawattr.flag = 18;
            }

            BoundsRect rect = new BoundsRect();

            // The counts travel in one-element arrays so the renderer can report how many control
            // values and control points it produced.
            int i_ctrlvaluecount_t[] = new int[1];
            i_ctrlvaluecount_t[0] = i_ctrlvaluecount;
            int i_ctrlcount_t[] = new int[1];
            i_ctrlcount_t[0] = i_ctrlcount;

            boolean b_ret = symbol.draw(symbolId, pGraphics, drawattr, pPoint, i_count, pCtrlValue, i_ctrlvaluecount_t,
                    pCtrlPoint, i_ctrlcount_t, rect, false);
            i_ctrlvaluecount = i_ctrlvaluecount_t[0];
            i_ctrlcount = i_ctrlcount_t[0];
            // If the renderer fails, nothing is stored, and the control points, bounds and values
            // from the last successful pass remain.
            if (!b_ret)
                return false;

            // Control points come back in pixels and are converted with fromPixels, so
            // GetControlPoint later answers in map coordinates that do not depend on zoom.
            controlPoints.clear();
            for (i = 0; i < i_ctrlcount; i++) {
                Point point = new Point();
                point.x = (int) pCtrlPoint[i].x;
                point.y = (int) pCtrlPoint[i].y;
                GeoPoint geopt = (GeoPoint) p_disp.getProjection().fromPixels(point.x, point.y);
                controlPoints.add(geopt);
            }

            // The corners of the renderer's rectangle go through fromMapPixels. fromGeoPoints then
            // builds the box from the two points, whichever of them ends up north or east.
            GeoPoint ptlt_geo = (GeoPoint) pMain.getProjection().fromMapPixels((float) rect.left, (float) rect.top);
            GeoPoint ptrb_geo = (GeoPoint) pMain.getProjection().fromMapPixels((float) rect.right, (float) rect.bottom);
            ArrayList<GeoPoint> lst = new ArrayList<GeoPoint>();
            lst.add(ptlt_geo);
            lst.add(ptrb_geo);
            bounds = BoundingBoxE6.fromGeoPoints(lst);
            System.out.println(bounds);

            // Only mode 0 writes the renderer's control values back; in other modes a draw leaves
            // the stored values as they were. With fill type 3, the gradient angle chosen by the
            // renderer is kept as well.
            if (drawMode == 0) {
                controlValues.clear();
                for (i = 0; i < i_ctrlvaluecount; i++) {
                    controlValues.add(pCtrlValue[i]);
                }

                if (drawattr.fillType == 3) {
                    drawAttr.gradientFillAngle = drawattr.gradientFillAngle;
                }
            }
        }
        else {
            // get the print factor
            if (p_layer == null) {
                // Printing without an owner layer draws nothing and returns false, because the
                // print scale needs the layer's original scale.
                return false;
            }
            double d_current_scale = pMain.GetCurrentScale();
            double d_base_scale = p_layer.GetOriginalScale();
            // Print scale is base over current. For example, 50000 over 100000 gives 0.5, so a
            // line width of 2 becomes 2 * 100 * 0.5 = 100.
            double d_my = d_base_scale / d_current_scale;

            // adjust symbol size
            drawattr.lineWidth *= 100 * d_my;
            drawattr.outlineWidth *= 100 * d_my;
            drawattr.size = 100;
            drawattr.unitScale = d_my;

            // layer flip y
            for (i = 0; i < i_count; i++)
                pPoint[i].y = -pPoint[i].y;
            // The gradient angle is negated to match the flipped y axis.
            drawattr.gradientFillAngle *= -1;

            // set matrix
            Matrix matrix = new Matrix();
            matrix.setScale(1.0f, -1.0f);
            // setMatrix replaces the canvas matrix. After drawing it is reset to identity, not to
            // whatever matrix the canvas had before Draw.
            pGraphics.setMatrix(matrix);

            BoundsRect rect = new BoundsRect();
            int i_ctrlvaluecount_t[] = new int[1];
            i_ctrlvaluecount_t[0] = i_ctrlvaluecount;
            int i_ctrlcount_t[] = new int[1];
            i_ctrlcount_t[0] = i_ctrlcount;

            // In print the renderer's counts are read back but nothing is stored, so printing
            // never changes control points, values or bounds.
            symbol.draw(symbolId, pGraphics, drawattr, pPoint, i_count, pCtrlValue, i_ctrlvaluecount_t,
                    pCtrlPoint, i_ctrlcount_t, rect, false);
            i_ctrlvaluecount = i_ctrlvaluecount_t[0];
            i_ctrlcount = i_ctrlcount_t[0];

            matrix.reset();
            pGraphics.setMatrix(matrix);
        }

        System.out.println("GM_SituationFeaturePolyline Draw 1");

        return true;
    }

    /**
     * Recomputes control points, bounds and, in mode 0, control values for the current view
     * without drawing anything. drawFill reports control values and control points through the
     * count arrays, and drawSegments fills the pixel bounding rectangle. Width scaling is the same
     * as in Draw except that no symbol scale is applied. Returns false only when the renderer or
     * the map is missing.
     */
    @Override
    public boolean Adapt(MapView pMain) {
        if (symbol != null && pMain != null) {
            SymbolStyle drawattr = new SymbolStyle();
            if (pMain.getZoomLevel() >= 0 && pMain.getZoomLevel() < 19) {
                drawattr.flag = pMain.getZoomLevel();
            }
            else if (pMain.getZoomLevel() < 0) {
                drawattr.flag = 0;
            }
            else {
                drawattr.flag = 18;
            }
            symbol.isVisible(symbolId, drawMode, drawattr);

            int i, i_count = points.size();
            int i_ctrlcount = controlPoints.size();
            int i_ctrlvaluecount = controlValues.size();
            Vector3D pPoint[] = new Vector3D[i_count];
            int i_ctrl_count_origin = symbol.getSegmentCount(symbolId, drawAttr, i_count);
            int i_ctrl_value_origin = symbol.getPointCount(symbolId, drawAttr, i_count);
            Vector3D pCtrlPoint[] = new Vector3D[i_ctrl_count_origin];
            for (int k = 0; k < i_ctrl_count_origin; k++) {
                pCtrlPoint[k] = new Vector3D();
            }
            // The value array is at least as long as the stored values, and slots past the stored
            // count start at 0. For example, 2 stored values with a renderer count of 5 give [v0,
            // v1, 0, 0, 0].
            i_ctrl_value_origin = Math.max(i_ctrlvaluecount, i_ctrl_value_origin);
            double[] pCtrlValue = new double[i_ctrl_value_origin];
            BoundsRect rect = new BoundsRect();

            IGM_GraphicLayer p_layer = this.GetOwnerLayerPtr();
            MapView p_disp = pMain;

            for (i = 0; i < i_count; i++) {
                GeoPoint sdp_point = points.get(i);
                Point dpoint = new Point();
                p_disp.getProjection().toPixels(sdp_point, dpoint);
                pPoint[i] = new Vector3D();
                pPoint[i].x = dpoint.x;
                pPoint[i].y = dpoint.y;
            }

            for (i = 0; i < i_ctrlvaluecount && i < i_ctrl_value_origin; i++) {
                pCtrlValue[i] = controlValues.get(i);
            }
            for (i = i_ctrlvaluecount; i < i_ctrl_value_origin; i++) {
                pCtrlValue[i] = 0;
            }

            drawattr.assignFrom(drawAttr);

            double d_factor = 1.0f;
            double d_scale = 1.0f;
            if (p_layer != null) {
                if (p_layer.IsFeatureZoomWithLayer() == true && IsScaledByMapScale()) {
                    double d_current_scale = pMain.GetCurrentScale();
                    double d_base_scale = p_layer.GetOriginalScale();

                    if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_current_scale, 0)) {
                        d_factor = d_base_scale / d_current_scale;
                    }
                }
                else {
                    d_factor = 1.0f;
                }

                d_scale = p_layer.GetScaleOfMapAndFeature();
            }

            double d_mm_linewidth = drawattr.lineWidth * d_scale * d_factor;
            double d_mm_outlinewidth = drawattr.outlineWidth * d_scale * d_factor;

            if (d_mm_linewidth > GetMaxLineWidth())
                d_mm_linewidth = GetMaxLineWidth();

            if (d_mm_outlinewidth < 0.1)
                d_mm_outlinewidth = 0.1;
            if (d_mm_outlinewidth > GetMaxLineWidth())
                d_mm_outlinewidth = GetMaxLineWidth();

            drawattr.lineWidth = d_mm_linewidth * getScaleFactor();
            drawattr.outlineWidth = d_mm_outlinewidth * getScaleFactor();
            drawattr.size = getScaleFactor();
            drawattr.unitScale = d_factor;

            int i_ctrlvaluecount_t[] = new int[1];
            i_ctrlvaluecount_t[0] = i_ctrlvaluecount;
            int i_ctrlcount_t[] = new int[1];
            i_ctrlcount_t[0] = i_ctrlcount;
            symbol.drawFill(symbolId, drawattr, pPoint, i_count, pCtrlValue, i_ctrlvaluecount_t,
                    pCtrlPoint, i_ctrlcount_t);
            i_ctrlvaluecount = i_ctrlvaluecount_t[0];
            i_ctrlcount = i_ctrlcount_t[0];

            symbol.drawSegments(symbolId, drawattr, pPoint, i_count, pCtrlValue, i_ctrlvaluecount, rect);

            controlPoints.clear();
            for (i = 0; i < i_ctrlcount; i++) {
                Point point = new Point();
                point.x = (int) pCtrlPoint[i].x;
                point.y = (int) pCtrlPoint[i].y;
                GeoPoint geopt = (GeoPoint) p_disp.getProjection().fromPixels(point.x, point.y);
                controlPoints.add(geopt);
            }

            Point ptlt = new Point((int) rect.left, (int) rect.top);
            Point ptrb = new Point((int) rect.right, (int) rect.bottom);
            GeoPoint ptlt_geo = (GeoPoint) pMain.getProjection().fromMapPixels(ptlt.x, ptlt.y);
            GeoPoint ptrb_geo = (GeoPoint) pMain.getProjection().fromMapPixels(ptrb.x, ptrb.y);
            ArrayList<GeoPoint> lst = new ArrayList<GeoPoint>();
            lst.add(ptlt_geo);
            lst.add(ptrb_geo);

            bounds = BoundingBoxE6.fromGeoPoints(lst);

            // getMode reads drawMode, so this follows the same mode-0 rule as Draw.
            if (getMode() == 0) {
                controlValues.clear();
                for (i = 0; i < i_ctrlvaluecount; i++) {
                    controlValues.add(pCtrlValue[i]);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Returns the feature's extent in screen pixels. Bounds are recomputed first when they are
     * unset or less than 100 E6 units (0.0001 degree) across in either direction. Without a
     * display it returns the geographic box itself as a Rect in E6 units: left is west, top is
     * north, right is east and bottom is south.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        System.out.println("GM_SituationFeaturePolyline GetClientBoundRect 0");
        Rect rect;

        if (pDisplay != null) {
            if ((bounds.IsEqual(new BoundingBoxE6(0, 0, 0, 0)) || bounds.getLatitudeSpanE6() < 100 || bounds.getLongitudeSpanE6() < 100)
                    && symbol != null) {
                // On the Bezier path drawRange writes into the local rect1, and bounds keeps its
                // current value. Otherwise Adapt rebuilds the bounds and control points for this
                // display.
                if (bezierValues.size() != 0) {
                    int i_count = points.size();
                    int i_ctrlvaluecount = controlValues.size();
                    Vector3D pPoint[] = new Vector3D[i_count];
                    int i_ctrl_value_origin = symbol.getPointCount(symbolId, drawAttr, i_count);
                    double[] pCtrlValue = new double[i_ctrl_value_origin];
                    BoundsRect rect1 = new BoundsRect();
                    MapView p_disp = pDisplay;

                    int i = 0;
                    for (i = 0; i < i_count; i++) {
                        GeoPoint sdp_point = points.get(i);
                        Point dpoint = new Point();
                        p_disp.getProjection().toPixels(sdp_point, dpoint);
                        pPoint[i].x = dpoint.x;
                        pPoint[i].y = dpoint.y;
                    }

                    for (i = 0; i < i_ctrlvaluecount && i < i_ctrl_value_origin; i++) {
                        pCtrlValue[i] = controlValues.get(i);
                    }
                    for (i = i_ctrlvaluecount; i < i_ctrl_value_origin; i++) {
                        pCtrlValue[i] = 0;
                    }

                    SymbolStyle drawattr = new SymbolStyle();
                    drawattr.assignFrom(drawAttr);
                    // Widths here get only the display factor, not the zoom or layer scale that
                    // Draw applies.
                    drawattr.lineWidth *= getScaleFactor();
                    drawattr.outlineWidth *= getScaleFactor();

                    double[] p_bezierpoints = new double[bezierValues.size()];
                    for (i = 0; i < bezierValues.size(); i++) {
                        p_bezierpoints[i] = bezierValues.get(i);
                    }
                    symbol.drawRange(symbolId, drawattr, pPoint, i_count, pCtrlValue, i_ctrlvaluecount, p_bezierpoints,
                            bezierValues.size() / 2, rect1);
                }
                else {
                    Adapt(pDisplay);
                }
            }

            System.out.println("GM_SituationFeaturePolyline GetClientBoundRect 1" + bounds);

            // Projects the geographic box with the display's current projection.
            return pDisplay.getProjection().toPixels(bounds);
        }
        else
            rect = new Rect(bounds.getLonWestE6(), bounds.getLatNorthE6(), bounds.getLonEastE6(), bounds.getLatSouthE6());
        return rect;
    }

    @Override
    public boolean SetLineColor(int iColor) {
        drawAttr.color = iColor;
        return true;
    }

    @Override
    public int GetLineColor() {
        return drawAttr.color;
    }

    /**
     * Inserts a point at iIndex, or appends it when iIndex is -1, then marks the owner layer
     * modified. Both tests apply to the index, not to the count. With a maximum of 5 and 3 points,
     * index 3 inserts at the end and index 4 is refused, while -1 appends whatever the current
     * count. Locked features return true unchanged, and indexes below -1 return false.
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (IsLocked())
            return true;
        if (iIndex < -1)
            return false;

        int i_maxcount = GetMaxPointCount();
        int i_curcount = GetPointCount();
        if (iIndex < i_maxcount && iIndex <= i_curcount) {
            if (iIndex == -1) {
                points.add(point);
            }
            else {
                points.add(iIndex, point);
            }

            feature.GetOwnerLayerPtr().SetModified(true);
            return true;
        }
        else
            return false;
    }

    @Override
    public int GetMaxPointCount() {
        return symbolInfo.maxPointCount;
    }

    @Override
    public int GetMinPointCount() {
        return symbolInfo.minPointCount;
    }

    @Override
    public int GetPointCount() {
        return points.size();
    }

    /**
     * Replaces a point only within the current range, storing the object as given. Indexes outside
     * the range return false.
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (IsLocked())
            return true;
        if (iIndex < 0)
            return false;

        int i_curcount = GetPointCount();
        if (iIndex >= i_curcount)
            return false;

        points.set(iIndex, point);

        feature.GetOwnerLayerPtr().SetModified(true);

        return true;
    }

    /**
     * Out-of-range indexes, including any index on an empty list, give a fresh (0,0) point instead
     * of throwing. In range, the stored object itself is returned, so changing it changes this
     * feature. The display argument is not used.
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        int i_size = points.size();
        if (i_size == 0)
            return new GeoPoint(0, 0);
        if (iIndex < i_size && iIndex >= 0) {
            return points.get(iIndex);
        }
        else
            return new GeoPoint(0, 0);
    }

    /**
     * Same as the other SetPoints overload, with the arguments in the other order.
     */
    @Override
    public boolean SetPoints(int iCount, GeoPoint pPoints[]) {
        if (IsLocked())
            return true;
        this.points.clear();
        for (int i = 0; i < iCount; i++)
            this.points.add(pPoints[i]);

        feature.GetOwnerLayerPtr().SetModified(true);

        return true;
    }

    /**
     * Appends to the caller's vector without clearing it first, and shares the point objects with
     * this feature.
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        int i_size = points.size();
        for (int i = 0; i < i_size; i++)
            pPoints.add(points.get(i));

        return true;
    }

    /**
     * Removes one anchor. Control points and values stay as they were until the next Draw or
     * Adapt.
     */
    @Override
    public boolean DeletePoint(int iIndex) {
        if (IsLocked())
            return true;
        if (iIndex < 0)
            return false;

        int i_curcount = GetPointCount();
        if (iIndex >= i_curcount)
            return false;

        points.remove(iIndex);

        feature.GetOwnerLayerPtr().SetModified(true);

        return true;
    }

    /**
     * Counted by the renderer for the current number of anchors, so it can differ from the size of
     * controlPoints until the next Draw or Adapt.
     */
    @Override
    public int GetControlPointCount() {
        if (symbol != null)
            return symbol.getSegmentCount(symbolId, drawAttr, GetPointCount());
        else
            return 0;
    }

    // 获取指定控制点
    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
        // Indexes past the derived list give a fresh (0,0) point, while a negative index reaches
        // Vector.get and throws. In range, the stored object is returned.
        GeoPoint sdp_ctrlpoint = new GeoPoint(0, 0);
        if (iIndex < controlPoints.size()) {
            sdp_ctrlpoint = controlPoints.get(iIndex);
        }

        return sdp_ctrlpoint;

    }

    /**
     * Moves control point iIndex to the given point by letting the renderer's hitTest recompute
     * the control values. Coordinates are E6 longitude as x and negated E6 latitude as y, so y
     * grows southward as it does on screen. The value array holds exactly the stored count, and
     * controlValues is then rebuilt from the count the renderer reports. Locked features return
     * true unchanged.
     */
    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point) {
        if (IsLocked())
            return true;

        if (symbol == null)
            return false;

        Vector3D dpPoint = new Vector3D();
        dpPoint.x = point.getLongitudeE6();
        dpPoint.y = -point.getLatitudeE6();

        int i_count = points.size();
        int i_ctrlvaluecount = controlValues.size();

        Vector3D pPoint[] = new Vector3D[i_count];
        double[] pCtrlValue = new double[i_ctrlvaluecount];

        int i;
        for (i = 0; i < i_count; i++) {
            pPoint[i] = new Vector3D();
            GeoPoint pointgeo = points.get(i);
            pPoint[i].x = pointgeo.getLongitudeE6();
            pPoint[i].y = -pointgeo.getLatitudeE6();
        }

        for (i = 0; i < i_ctrlvaluecount; i++) {
            pCtrlValue[i] = controlValues.get(i);
        }

        SymbolStyle drawattr = new SymbolStyle();
        drawattr.assignFrom(drawAttr);
        drawattr.lineWidth *= getScaleFactor();
        drawattr.outlineWidth *= getScaleFactor();
        for (i = 0; i < i_count; i++) {
        }

        // The count goes in a one-element array so hitTest can report a new count. The renderer
        // writes the new values into pCtrlValue in place.
        int ctcount[] = { i_ctrlvaluecount };
        symbol.hitTest(symbolId, drawattr, pPoint, i_count, pCtrlValue, ctcount, iIndex, dpPoint);
        i_ctrlvaluecount = ctcount[0];

        controlValues.clear();
        for (i = 0; i < i_ctrlvaluecount; i++) {
            controlValues.add(pCtrlValue[i]);
        }
        return true;
    }

    /**
     * Same as the two-argument overload, but works in pDisplay's screen pixels, so the new values
     * fit the symbol as drawn. With no anchors or no stored values the renderer receives null
     * arrays. Needs a non-null display and an owner layer.
     */
    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point, MapView pDisplay) {
        if (IsLocked())
            return true;

        if (symbol == null)
            return false;
        if (feature == null || feature.GetOwnerLayerPtr() == null)
            return false;
        Vector3D dpPoint = new Vector3D();

        int i_count = points.size();
        int i_ctrlvaluecount = controlValues.size();

        Vector3D pPoint[] = null;

        if (i_count > 0)
            pPoint = new Vector3D[i_count];
        double[] pCtrlValue = null;

        if (i_ctrlvaluecount > 0)
            pCtrlValue = new double[i_ctrlvaluecount];

        int i;
        for (i = 0; i < i_count; i++) {
            GeoPoint pointgeo = points.get(i);
            Point pointclient = new Point();
            pDisplay.getProjection().toPixels(pointgeo, pointclient);

            pPoint[i] = new Vector3D();
            pPoint[i].x = pointclient.x;
            pPoint[i].y = pointclient.y;
        }
        Point pointclient = new Point();
        pDisplay.getProjection().toPixels(point, pointclient);
        dpPoint.x = pointclient.x;
        dpPoint.y = pointclient.y;
        for (i = 0; i < i_ctrlvaluecount; i++) {
            pCtrlValue[i] = controlValues.get(i);
        }

        SymbolStyle drawattr = new SymbolStyle();
        drawattr.assignFrom(drawAttr);
        drawattr.lineWidth *= getScaleFactor();
        drawattr.outlineWidth *= getScaleFactor();

        int ctcount[] = { i_ctrlvaluecount };
        symbol.hitTest(symbolId, drawattr, pPoint, i_count, pCtrlValue, ctcount, iIndex, dpPoint);
        i_ctrlvaluecount = ctcount[0];
        controlValues.clear();
        for (i = 0; i < i_ctrlvaluecount; i++) {
            controlValues.add(pCtrlValue[i]);
        }
        return true;
    }

    // 获取线面军标数量
    @Override
    public int GetSituationPolylineSymbolCount() {
        // Counts the symbols in the shared SymbolTable, not only those of this feature.
        return SymbolTable.getInstance().getCount();
    }

    // 通过索引(0-GetSituationPolylineSymbolCount()-1)获得军 标ID
    @Override
    public int GetSituationPolylineSymbolIDByIndex(int iIndex) {
        // Valid indexes run from 0 to count-1; any other index gives -1. For a valid index, the
        // result is whatever getPriority returns.
        if (iIndex < 0 || iIndex >= GetSituationPolylineSymbolCount())
            return -1;
        return SymbolTable.getInstance().getPriority(iIndex);
    }

    // 通过ID获得军标名称
    @Override
    public String GetSituationPolylineSymbolNameByID(int iID) {
        // The name is read through this feature's renderer, so without a renderer the result is
        // null for every ID.
        if (symbol != null) {
            TextStyle info = new TextStyle();
            symbol.checkStyle(iID, info);
            return info.name;
        }

        return null;
    }

    // 获取军标样式等级
    @Override
    public int GetLevel() {
        return symbolInfo.offsetX;
    }

    // 获取军标可变子符号数量
    @Override
    public int GetSubSymbolNum() {
        return symbolInfo.subSymbolCount;
    }

    // 该军标是否可以填充
    @Override
    public boolean CanFilled() {
        return symbolInfo.canFill;
    }

    // 该军标是否可以组成封闭区域
    @Override
    public boolean CanClosed() {
        return symbolInfo.canClose;
    }

    // 获取子符号1
    @Override
    public int GetSubSymbol1ID() {
        return drawAttr.subSymbolId1;
    }

    // 修改子符号1
    @Override
    public boolean SetSubSymbol1ID(int iID) {
        // A CopyFrom with the style bit keeps both sub-symbol IDs, while copyState and OpenFromXML
        // overwrite them.
        drawAttr.subSymbolId1 = iID;
        return true;
    }

    // 获取子符号2
    @Override
    public int GetSubSymbol2ID() {
        return drawAttr.subSymbolId2;
    }

    // 修改子符号2
    @Override
    public boolean SetSubSymbol2ID(int iID) {
        drawAttr.subSymbolId2 = iID;
        return true;
    }

    // 设置子符号颜色
    @Override
    public boolean SetSubSymbolColor(int iColor) {
        drawAttr.subSymbolColor = iColor;
        return true;
    }

    // 获取子符号颜色
    @Override
    public int GetSubSymbolColor() {
        return drawAttr.subSymbolColor;
    }

    // 修改军标粗细
    @Override
    public boolean SetLineWidth(double dWidth) {
        // For symbol 2000033000, control value 0 is scaled by the new width over the old one, so
        // it keeps its proportion to the line: 10 at width 2 becomes 20 at width 4. A stored width
        // of 0 skips the rescale, which avoids dividing by zero.
        if (2000033000 == symbolId) {
            if (controlValues.size() > 0 && drawAttr.lineWidth != 0) {
                double d = controlValues.get(0) * dWidth / drawAttr.lineWidth;
                controlValues.set(0, d);
            }
        }
        drawAttr.lineWidth = dWidth;
        return true;
    }

    // 获取军标粗细
    @Override
    public double GetLineWidth() {
        return drawAttr.lineWidth;
    }

    /**
     * The general colour accessors read and write the line colour.
     */
    @Override
    public int GetColor() {
        return GetLineColor();
    }

    @Override
    public boolean SetColor(int iColor) {
        return SetLineColor(iColor);
    }

    // 获取线型类型
    @Override
    public int GetLineType() {
        // The line type is kept in lineStyle, while the width itself is in lineWidth.
        return drawAttr.lineStyle;
    }

    @Override
    public boolean SetLineType(int iType) {
        drawAttr.lineStyle = iType;
        return true;
    }

    // 获取线型颜色透明度
    @Override
    public int GetLineColorOpacity() {
        return drawAttr.transparency;
    }

    @Override
    public boolean SetLineColorOpacity(int iOpacity) {
        drawAttr.transparency = iOpacity;
        return true;
    }

    // 是否封闭
    @Override
    public boolean IsClose() {
        return drawAttr.closed;
    }

    @Override
    public boolean SetClose(boolean bClose) {
        drawAttr.closed = bClose;
        return true;
    }

    // 是否绘制外围轮廓
    @Override
    public boolean IsDrawOutLine() {
        return drawAttr.drawOutline;
    }

    @Override
    public boolean SetDrawOutLine(boolean bDrawOutLine) {
        drawAttr.drawOutline = bDrawOutLine;
        return true;
    }

    // 获取外轮廓方向
    @Override
    public int GetOutLineDirect() {
        return drawAttr.outlineDirect;
    }

    @Override
    public boolean SetOutLineDirect(int iOutLineDirect) {
        drawAttr.outlineDirect = iOutLineDirect;
        return true;
    }

    // 获取外轮廓颜色
    @Override
    public int GetOutLineColor() {
        return drawAttr.outlineColor;
    }

    @Override
    public boolean SetOutLineColor(int iColor) {
        drawAttr.outlineColor = iColor;
        return true;
    }

    // 设置外轮廓线粗细
    @Override
    public boolean SetOutLineWidth(double dWidth) {
        // Before drawing, this width is multiplied like the line width and then held between 0.1
        // and the maximum line width.
        drawAttr.outlineWidth = dWidth;
        return true;
    }

    @Override
    public double GetOutLineWidth() {
        return drawAttr.outlineWidth;
    }

    // 获得填充类型
    @Override
    public int GetFillType() {
        // Draw treats fill type 3 specially, and draw type 2 forces 1.
        return drawAttr.fillType;
    }

    @Override
    public boolean SetFillType(int iType) {
        drawAttr.fillType = iType;
        return true;
    }

    // 获取预设填充颜色
    @Override
    public int GetSolidFillColor() {
        return drawAttr.solidFillColor;
    }

    @Override
    public boolean SetSolidFillColor(int iColor) {
        drawAttr.solidFillColor = iColor;
        return true;
    }

    // 获取填充颜色透明度
    @Override
    public int GetSolidFillOpacity() {
        return drawAttr.solidFillColorOpacity;
    }

    @Override
    public boolean SetSolidFillOpacity(int iOpacity) {
        drawAttr.solidFillColorOpacity = iOpacity;
        return true;
    }

    // 自定义填充图案类型
    @Override
    public int GetGraphicFillType() {
        return drawAttr.graphicFillType;
    }

    @Override
    public boolean SetGraphicFillType(int iType) {
        drawAttr.graphicFillType = iType;
        return true;
    }

    // 自定义填充图案的颜色
    @Override
    public int GetGraphicFillColor() {
        return drawAttr.graphicFillColor;
    }

    @Override
    public boolean SetGraphicFillColor(int iColor) {
        drawAttr.graphicFillColor = iColor;
        return true;
    }

    // 获取自定义填充图案颜色透明度
    @Override
    public int GetGraphicFillColorOpacity() {
        return drawAttr.graphicFillColorOpacity;
    }

    @Override
    public boolean SetGraphicFillColorOpacity(int iOpacity) {
        drawAttr.graphicFillColorOpacity = iOpacity;
        return true;
    }

    // 获取自定义填充图案底色
    @Override
    public int GetGraphicFillBKColor() {
        return drawAttr.graphicFillBkColor;
    }

    @Override
    public boolean SetGraphicFillBKColor(int iColor) {
        drawAttr.graphicFillBkColor = iColor;
        return true;
    }

    // 获取自定义填充图案底色透明度
    @Override
    public int GetGraphicFillBKColorOpacity() {
        return drawAttr.graphicFillBkColorOpacity;
    }

    @Override
    public boolean SetGraphicFillBKColorOpacity(int iOpacity) {
        drawAttr.graphicFillBkColorOpacity = iOpacity;
        return true;
    }

    // 渐变类型
    @Override
    public int GetGradientFillType() {
        return drawAttr.gradientFillType;
    }

    @Override
    public boolean SetGradientFillType(int iType) {
        drawAttr.gradientFillType = iType;
        return true;
    }

    // 获取渐变方向角度
    @Override
    public double GetGradientFillAngle() {
        // The stored angle is 90 above the public one: SetGradientFillAngle(300) stores 390, and
        // this returns 300. The result is wrapped into 0..360, so setting -100 stores -10, which
        // reads back as 260.
        double d_angle = drawAttr.gradientFillAngle - 90.0;
        while (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_angle, 0))
            d_angle += 360.0;
        while (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_angle, 360.0))
            d_angle -= 360.0;
        return d_angle;
    }

    @Override
    public boolean SetGradientFillAngle(double dAngle) {
        drawAttr.gradientFillAngle = dAngle + 90.0;
        return true;
    }

    // 渐变角度是否跟随图案旋转
    @Override
    public boolean IsGradientFillRotateWidthShape() {
        // The flag is kept in drawAttr.visible, and the XML methods store it under
        // GradientFillRotateWithShape.
        return drawAttr.visible;
    }

    @Override
    public boolean SetGradientFillRotateWidthShape(boolean value) {
        drawAttr.visible = value;
        return true;
    }

    // 渐变起始颜色
    @Override
    public int GetGradientFillStartColor() {
        return drawAttr.gradientFillStartColor;
    }

    @Override
    public boolean SetGradientFillStartColor(int iColor) {
        drawAttr.gradientFillStartColor = iColor;
        return true;
    }

    // 获取渐变起始颜色透明度
    @Override
    public int GetGradientFillStartColorOpacity() {
        return drawAttr.gradientFillStartColorOpacity;
    }

    @Override
    public boolean SetGradientFillStartColorOpacity(int iOpacity) {
        drawAttr.gradientFillStartColorOpacity = iOpacity;
        return true;
    }

    // 获取渐变结束颜色
    @Override
    public int GetGradientFillEndColor() {
        return drawAttr.gradientFillEndColor;
    }

    @Override
    public boolean SetGradientFillEndColor(int iColor) {
        drawAttr.gradientFillEndColor = iColor;
        return true;
    }

    // 获取渐变结束颜色透明度
    @Override
    public int GetGradientFillEndColorOpacity() {
        return drawAttr.gradientFillEndColorOpacity;
    }

    @Override
    public boolean SetGradientFillEndColorOpacity(int iOpacity) {
        drawAttr.gradientFillEndColorOpacity = iOpacity;
        return true;
    }

    // 获取渐变中间位置
    @Override
    public double GetGradientFillMidPosition() {
        return drawAttr.gradientFillMidPosition;
    }

    @Override
    public boolean SetGradientFillMidPosition(double value) {
        drawAttr.gradientFillMidPosition = value;
        return true;
    }

    /**
     * The first inline text is kept in drawAttr.fontName and limited to 20 characters. Null or
     * longer text is refused, and the old text stays.
     */
    @Override
    public boolean SetInlineText1(String szText) {
        if (szText == null)
            return false;
        int i_len = szText.length();
        if (i_len > 20)
            return false;

        drawAttr.fontName = szText;
        return true;
    }

    /**
     * A null text is replaced by an empty string in drawAttr itself, so after this call SaveToXML
     * writes an InlineText1 element.
     */
    @Override
    public String GetInlineText1() {
        if (drawAttr.fontName == null) {
            drawAttr.fontName = "";
        }
        return drawAttr.fontName;
    }

    /**
     * The second inline text is kept in drawAttr.iconPath, with the same 20-character limit.
     */
    @Override
    public boolean SetInlineText2(String szText) {
        if (szText == null)
            return false;
        int i_len = szText.length();
        if (i_len > 20)
            return false;

        drawAttr.iconPath = szText;
        return true;
    }

    @Override
    public String GetInlineText2() {
        if (drawAttr.iconPath == null) {
            drawAttr.iconPath = "";
        }
        return drawAttr.iconPath;
    }

    // 是否具有内嵌文字1
    @Override
    public boolean HasInlineText1() {
        return symbolInfo.hasFirstNote;
    }

    @Override
    public boolean HasInlineText2() {
        return symbolInfo.hasSecondNote;
    }

    // 设置内嵌文字字体
    @Override
    public boolean SetInlineTextFont(String szFontName) {
        // The font name is kept in drawAttr.label, up to 40 characters.
        if (szFontName == null)
            return false;
        int i_len = szFontName.length();
        if (i_len > 40)
            return false;

        drawAttr.label = szFontName;
        return true;
    }

    // 获取内嵌文字字体
    @Override
    public String GetinlineTextFont() {
        // A null font is replaced by a fixed default name and kept, so SaveToXML writes that name
        // afterwards.
        if (drawAttr.label == null) {
            drawAttr.label = "宋体";
        }
        return drawAttr.label;
    }

    // 是否是复合符号
    @Override
    public boolean IsCompoundSymbol() {
        // Only these four symbol IDs expand into several features through NewCompoundSymbol.
        if (symbolId == 2000060400)
            return true;
        if (symbolId == 2000060401)
            return true;
        if (symbolId == 2000060402)
            return true;
        if (symbolId == 2000060500)
            return true;
        return false;
    }

    /**
     * Clears the owner layer's selection and builds several child features around sdpPoint. Each
     * child is registered with the layer, given its points, adapted to pMain and selected; this
     * feature itself is not added to the selection. Unknown IDs return false after the selection
     * has already been cleared. The owner layer must be set.
     */
    @Override
    // New一个复合符号
    public boolean NewCompoundSymbol(MapView pMain, Point sdpPoint) {
        IGM_GraphicLayer p_layer = feature.GetOwnerLayerPtr();
        IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
        p_selection.RemoveAllFeatures();

        // Each template gives pixel coordinates relative to a reference point, and every point is
        // shifted by sdpPoint minus that reference. Worked example: with sdpPoint (500, 400) and
        // reference (171, 128), template point (14, 66) lands at (343, 338).
        Point sdp_center = sdpPoint;
        if (symbolId == 2000060500) {
            Point sdp_center_ref = new Point(171, 128);

            SituationPolylineFeature p_feature = new SituationPolylineFeature(p_layer, 2000040405);
            p_layer.NewFeature(p_feature, 0, 0);
            Point points[] = new Point[4];
            points[0] = new Point(14, 66);
            points[1] = new Point(19, 50);
            points[2] = new Point(94, 102);
            points[3] = new Point(175, 139);

            for (int i = 0; i < 4; i++) {
                points[i].x = sdp_center.x - sdp_center_ref.x + points[i].x;
                points[i].y = sdp_center.y - sdp_center_ref.y + points[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points[i].x, points[i].y);
                p_feature.AddPoint(pointgeo, -1);
            }
            // Adapt runs after all points are appended, so the renderer sees the full anchor list
            // in template order when it computes control points and bounds.
            p_feature.Adapt(pMain);
            p_selection.AddFeature(p_feature);

            SituationPolylineFeature p_feature1 = new SituationPolylineFeature(p_layer, 2000035500);
            p_layer.NewFeature(p_feature1, 0, 0);
            Point points1[] = new Point[3];
            points1[0] = new Point(197, 192);
            points1[1] = new Point(198, 69);
            points1[2] = new Point(215, 132);

            for (int i = 0; i < 3; i++) {
                points1[i].x = sdp_center.x - sdp_center_ref.x + points1[i].x;
                points1[i].y = sdp_center.y - sdp_center_ref.y + points1[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points1[i].x, points1[i].y);
                p_feature1.AddPoint(pointgeo, -1);
            }
            p_feature1.Adapt(pMain);
            // Only some children get the colour value 255; the others keep the colour from their
            // own symbol style.
            p_feature1.SetLineColor(255);
            p_selection.AddFeature(p_feature1);

            SituationPolylineFeature p_feature2 = new SituationPolylineFeature(p_layer, 2000000013);
            p_layer.NewFeature(p_feature2, 0, 0);
            Point points2[] = new Point[5];
            points2[0] = new Point(180, 123);
            points2[1] = new Point(234, 124);
            points2[2] = new Point(243, 136);
            points2[3] = new Point(232, 145);
            points2[4] = new Point(180, 148);

            for (int i = 0; i < 5; i++) {
                points2[i].x = sdp_center.x - sdp_center_ref.x + points2[i].x;
                points2[i].y = sdp_center.y - sdp_center_ref.y + points2[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points2[i].x, points2[i].y);
                p_feature2.AddPoint(pointgeo, -1);
            }
            p_feature2.Adapt(pMain);
            p_selection.AddFeature(p_feature2);

            SituationPolylineFeature p_feature3 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature3, 0, 0);
            Point points3[] = new Point[3];
            points3[0] = new Point(244, 136);
            points3[1] = new Point(268, 135);
            points3[2] = new Point(310, 125);

            for (int i = 0; i < 3; i++) {
                points3[i].x = sdp_center.x - sdp_center_ref.x + points3[i].x;
                points3[i].y = sdp_center.y - sdp_center_ref.y + points3[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points3[i].x, points3[i].y);
                p_feature3.AddPoint(pointgeo, -1);
            }
            p_feature3.Adapt(pMain);
            p_selection.AddFeature(p_feature3);
        }
        else if (symbolId == 2000060400) {
            // This template places its parts around reference point (114, 90). The 2000060402
            // branch repeats all of these parts except the first, with the same reference and
            // points, so the shared parts land in the same places in both compounds.
            Point sdp_center_ref = new Point(114, 90);

            SituationPolylineFeature p_feature = new SituationPolylineFeature(p_layer, 2000039900);
            p_layer.NewFeature(p_feature, 0, 0);
            Point points[] = new Point[3];
            points[0] = new Point(7, 30);
            points[1] = new Point(4, 94);
            points[2] = new Point(18, 155);

            for (int i = 0; i < 3; i++) {
                points[i].x = sdp_center.x - sdp_center_ref.x + points[i].x;
                points[i].y = sdp_center.y - sdp_center_ref.y + points[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points[i].x, points[i].y);
                p_feature.AddPoint(pointgeo, -1);
            }
            p_feature.Adapt(pMain);
            p_selection.AddFeature(p_feature);

            SituationPolylineFeature p_feature1 = new SituationPolylineFeature(p_layer, 2000035500);
            p_layer.NewFeature(p_feature1, 0, 0);
            Point points1[] = new Point[3];
            points1[0] = new Point(38, 74);
            points1[1] = new Point(160, 78);
            points1[2] = new Point(81, 56);

            for (int i = 0; i < 3; i++) {
                points1[i].x = sdp_center.x - sdp_center_ref.x + points1[i].x;
                points1[i].y = sdp_center.y - sdp_center_ref.y + points1[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points1[i].x, points1[i].y);
                p_feature1.AddPoint(pointgeo, -1);
            }
            p_feature1.Adapt(pMain);
            p_feature1.SetLineColor(255);
            p_selection.AddFeature(p_feature1);

            SituationPolylineFeature p_feature2 = new SituationPolylineFeature(p_layer, 2000040405);
            p_layer.NewFeature(p_feature2, 0, 0);
            Point points2[] = new Point[4];
            points2[0] = new Point(48, 82);
            points2[1] = new Point(49, 73);
            points2[2] = new Point(81, 78);
            points2[3] = new Point(129, 68);

            for (int i = 0; i < 4; i++) {
                points2[i].x = sdp_center.x - sdp_center_ref.x + points2[i].x;
                points2[i].y = sdp_center.y - sdp_center_ref.y + points2[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points2[i].x, points2[i].y);
                p_feature2.AddPoint(pointgeo, -1);
            }
            p_feature2.Adapt(pMain);
            p_selection.AddFeature(p_feature2);

            SituationPolylineFeature p_feature3 = new SituationPolylineFeature(p_layer, 2000040405);
            p_layer.NewFeature(p_feature3, 0, 0);
            Point points3[] = new Point[4];
            points3[0] = new Point(49, 101);
            points3[1] = new Point(50, 91);
            points3[2] = new Point(85, 99);
            points3[3] = new Point(132, 110);

            for (int i = 0; i < 4; i++) {
                points3[i].x = sdp_center.x - sdp_center_ref.x + points3[i].x;
                points3[i].y = sdp_center.y - sdp_center_ref.y + points3[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points3[i].x, points3[i].y);
                p_feature3.AddPoint(pointgeo, -1);
            }
            p_feature3.Adapt(pMain);
            p_selection.AddFeature(p_feature3);

            SituationPolylineFeature p_feature4 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature4, 0, 0);
            Point points4[] = new Point[5];
            points4[0] = new Point(149, 55);
            points4[1] = new Point(133, 62);
            points4[2] = new Point(131, 49);
            points4[3] = new Point(146, 28);
            points4[4] = new Point(163, 11);

            for (int i = 0; i < 5; i++) {
                points4[i].x = sdp_center.x - sdp_center_ref.x + points4[i].x;
                points4[i].y = sdp_center.y - sdp_center_ref.y + points4[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points4[i].x, points4[i].y);
                p_feature4.AddPoint(pointgeo, -1);
            }
            p_feature4.Adapt(pMain);
            p_feature4.SetLineColor(255);
            p_selection.AddFeature(p_feature4);

            SituationPolylineFeature p_feature5 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature5, 0, 0);
            Point points5[] = new Point[5];
            points5[0] = new Point(175, 83);
            points5[1] = new Point(164, 92);
            points5[2] = new Point(176, 96);
            points5[3] = new Point(201, 94);
            points5[4] = new Point(220, 87);

            for (int i = 0; i < 5; i++) {
                points5[i].x = sdp_center.x - sdp_center_ref.x + points5[i].x;
                points5[i].y = sdp_center.y - sdp_center_ref.y + points5[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points5[i].x, points5[i].y);
                p_feature5.AddPoint(pointgeo, -1);
            }
            p_feature5.Adapt(pMain);
            p_feature5.SetLineColor(255);
            p_selection.AddFeature(p_feature5);

            SituationPolylineFeature p_feature6 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature6, 0, 0);
            Point points6[] = new Point[5];
            points6[0] = new Point(155, 121);
            points6[1] = new Point(140, 115);
            points6[2] = new Point(141, 131);
            points6[3] = new Point(157, 150);
            points6[4] = new Point(173, 164);

            for (int i = 0; i < 5; i++) {
                points6[i].x = sdp_center.x - sdp_center_ref.x + points6[i].x;
                points6[i].y = sdp_center.y - sdp_center_ref.y + points6[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points6[i].x, points6[i].y);
                p_feature6.AddPoint(pointgeo, -1);
            }
            p_feature6.Adapt(pMain);
            p_feature6.SetLineColor(255);
            p_selection.AddFeature(p_feature6);
        }
        else if (symbolId == 2000060401) {
            // Three 2000039900 children are stacked vertically at template x = 0, followed by the
            // other parts.
            Point sdp_center_ref = new Point(140, 135);

            SituationPolylineFeature p_feature = new SituationPolylineFeature(p_layer, 2000039900);
            p_layer.NewFeature(p_feature, 0, 0);
            Point points[] = new Point[2];
            points[0] = new Point(0, 7);
            points[1] = new Point(0, 87);

            for (int i = 0; i < 2; i++) {
                points[i].x = sdp_center.x - sdp_center_ref.x + points[i].x;
                points[i].y = sdp_center.y - sdp_center_ref.y + points[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points[i].x, points[i].y);
                p_feature.AddPoint(pointgeo, -1);
            }
            p_feature.Adapt(pMain);
            p_selection.AddFeature(p_feature);

            SituationPolylineFeature p_feature1 = new SituationPolylineFeature(p_layer, 2000039900);
            p_layer.NewFeature(p_feature1, 0, 0);
            Point points1[] = new Point[2];
            points1[0] = new Point(0, 100);
            points1[1] = new Point(0, 177);

            for (int i = 0; i < 2; i++) {
                points1[i].x = sdp_center.x - sdp_center_ref.x + points1[i].x;
                points1[i].y = sdp_center.y - sdp_center_ref.y + points1[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points1[i].x, points1[i].y);
                p_feature1.AddPoint(pointgeo, -1);
            }
            p_feature1.Adapt(pMain);
            p_selection.AddFeature(p_feature1);

            SituationPolylineFeature p_feature2 = new SituationPolylineFeature(p_layer, 2000039900);
            p_layer.NewFeature(p_feature2, 0, 0);
            Point points2[] = new Point[2];
            points2[0] = new Point(0, 190);
            points2[1] = new Point(0, 263);

            for (int i = 0; i < 2; i++) {
                points2[i].x = sdp_center.x - sdp_center_ref.x + points2[i].x;
                points2[i].y = sdp_center.y - sdp_center_ref.y + points2[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points2[i].x, points2[i].y);
                p_feature2.AddPoint(pointgeo, -1);
            }
            p_feature2.Adapt(pMain);
            p_selection.AddFeature(p_feature2);

            SituationPolylineFeature p_feature3 = new SituationPolylineFeature(p_layer, 2000040701);
            p_layer.NewFeature(p_feature3, 0, 0);
            Point points3[] = new Point[9];
            points3[0] = new Point(34, 43);
            points3[1] = new Point(100, 70);
            points3[2] = new Point(176, 106);
            points3[3] = new Point(40, 142);
            points3[4] = new Point(103, 127);
            points3[5] = new Point(176, 125);
            points3[6] = new Point(40, 239);
            points3[7] = new Point(123, 198);
            points3[8] = new Point(178, 135);

            for (int i = 0; i < 9; i++) {
                points3[i].x = sdp_center.x - sdp_center_ref.x + points3[i].x;
                points3[i].y = sdp_center.y - sdp_center_ref.y + points3[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points3[i].x, points3[i].y);
                p_feature3.AddPoint(pointgeo, -1);
            }
            p_feature3.Adapt(pMain);
            p_selection.AddFeature(p_feature3);

            SituationPolylineFeature p_feature4 = new SituationPolylineFeature(p_layer, 2000000020);
            p_layer.NewFeature(p_feature4, 0, 0);
            Point points4[] = new Point[3];
            points4[0] = new Point(172, 122);
            points4[1] = new Point(212, 122);
            points4[2] = new Point(172, 200);

            for (int i = 0; i < 3; i++) {
                points4[i].x = sdp_center.x - sdp_center_ref.x + points4[i].x;
                points4[i].y = sdp_center.y - sdp_center_ref.y + points4[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points4[i].x, points4[i].y);
                p_feature4.AddPoint(pointgeo, -1);
            }
            p_feature4.Adapt(pMain);
            p_feature4.SetLineColor(255);
            p_selection.AddFeature(p_feature4);

            SituationPolylineFeature p_feature5 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature5, 0, 0);
            Point points5[] = new Point[5];
            points5[0] = new Point(204, 75);
            points5[1] = new Point(192, 79);
            points5[2] = new Point(193, 67);
            points5[3] = new Point(224, 54);
            points5[4] = new Point(261, 46);

            for (int i = 0; i < 5; i++) {
                points5[i].x = sdp_center.x - sdp_center_ref.x + points5[i].x;
                points5[i].y = sdp_center.y - sdp_center_ref.y + points5[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points5[i].x, points5[i].y);
                p_feature5.AddPoint(pointgeo, -1);
            }
            p_feature5.Adapt(pMain);
            p_feature5.SetLineColor(255);
            p_selection.AddFeature(p_feature5);

            SituationPolylineFeature p_feature6 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature6, 0, 0);
            Point points6[] = new Point[5];
            points6[0] = new Point(213, 127);
            points6[1] = new Point(199, 124);
            points6[2] = new Point(207, 115);
            points6[3] = new Point(238, 118);
            points6[4] = new Point(276, 129);

            for (int i = 0; i < 5; i++) {
                points6[i].x = sdp_center.x - sdp_center_ref.x + points6[i].x;
                points6[i].y = sdp_center.y - sdp_center_ref.y + points6[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points6[i].x, points6[i].y);
                p_feature6.AddPoint(pointgeo, -1);
            }
            p_feature6.Adapt(pMain);
            p_feature6.SetLineColor(255);
            p_selection.AddFeature(p_feature6);

            SituationPolylineFeature p_feature7 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature7, 0, 0);
            Point points7[] = new Point[5];
            points7[0] = new Point(206, 165);
            points7[1] = new Point(191, 160);
            points7[2] = new Point(193, 170);
            points7[3] = new Point(224, 178);
            points7[4] = new Point(262, 185);

            for (int i = 0; i < 5; i++) {
                points7[i].x = sdp_center.x - sdp_center_ref.x + points7[i].x;
                points7[i].y = sdp_center.y - sdp_center_ref.y + points7[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points7[i].x, points7[i].y);
                p_feature7.AddPoint(pointgeo, -1);
            }
            p_feature7.Adapt(pMain);
            p_feature7.SetLineColor(255);
            p_selection.AddFeature(p_feature7);
        }
        else if (symbolId == 2000060402) {
            Point sdp_center_ref = new Point(114, 90);

            SituationPolylineFeature p_feature = new SituationPolylineFeature(p_layer, 2000035500);
            p_layer.NewFeature(p_feature, 0, 0);
            Point points[] = new Point[3];
            points[0] = new Point(38, 74);
            points[1] = new Point(160, 78);
            points[2] = new Point(81, 56);

            for (int i = 0; i < 3; i++) {
                points[i].x = sdp_center.x - sdp_center_ref.x + points[i].x;
                points[i].y = sdp_center.y - sdp_center_ref.y + points[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points[i].x, points[i].y);
                p_feature.AddPoint(pointgeo, -1);
            }
            p_feature.Adapt(pMain);
            p_feature.SetLineColor(255);
            p_selection.AddFeature(p_feature);

            SituationPolylineFeature p_feature1 = new SituationPolylineFeature(p_layer, 2000040405);
            p_layer.NewFeature(p_feature1, 0, 0);
            Point points1[] = new Point[4];
            points1[0] = new Point(48, 82);
            points1[1] = new Point(49, 73);
            points1[2] = new Point(81, 78);
            points1[3] = new Point(129, 68);

            for (int i = 0; i < 4; i++) {
                points1[i].x = sdp_center.x - sdp_center_ref.x + points1[i].x;
                points1[i].y = sdp_center.y - sdp_center_ref.y + points1[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points1[i].x, points1[i].y);
                p_feature1.AddPoint(pointgeo, -1);
            }
            p_feature1.Adapt(pMain);
            p_selection.AddFeature(p_feature1);

            SituationPolylineFeature p_feature2 = new SituationPolylineFeature(p_layer, 2000040405);
            p_layer.NewFeature(p_feature2, 0, 0);
            Point points2[] = new Point[4];
            points2[0] = new Point(49, 101);
            points2[1] = new Point(50, 91);
            points2[2] = new Point(85, 99);
            points2[3] = new Point(132, 110);

            for (int i = 0; i < 4; i++) {
                points2[i].x = sdp_center.x - sdp_center_ref.x + points2[i].x;
                points2[i].y = sdp_center.y - sdp_center_ref.y + points2[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points2[i].x, points2[i].y);
                p_feature2.AddPoint(pointgeo, -1);
            }
            p_feature2.Adapt(pMain);
            p_selection.AddFeature(p_feature2);

            SituationPolylineFeature p_feature3 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature3, 0, 0);
            Point points3[] = new Point[5];
            points3[0] = new Point(149, 55);
            points3[1] = new Point(133, 62);
            points3[2] = new Point(131, 49);
            points3[3] = new Point(146, 28);
            points3[4] = new Point(163, 11);

            for (int i = 0; i < 5; i++) {
                points3[i].x = sdp_center.x - sdp_center_ref.x + points3[i].x;
                points3[i].y = sdp_center.y - sdp_center_ref.y + points3[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points3[i].x, points3[i].y);
                p_feature3.AddPoint(pointgeo, -1);
            }
            p_feature3.Adapt(pMain);
            p_feature3.SetLineColor(255);
            p_selection.AddFeature(p_feature3);

            SituationPolylineFeature p_feature4 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature4, 0, 0);
            Point points4[] = new Point[5];
            points4[0] = new Point(175, 83);
            points4[1] = new Point(164, 92);
            points4[2] = new Point(176, 96);
            points4[3] = new Point(201, 94);
            points4[4] = new Point(220, 87);

            for (int i = 0; i < 5; i++) {
                points4[i].x = sdp_center.x - sdp_center_ref.x + points4[i].x;
                points4[i].y = sdp_center.y - sdp_center_ref.y + points4[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points4[i].x, points4[i].y);
                p_feature4.AddPoint(pointgeo, -1);
            }
            p_feature4.Adapt(pMain);
            p_feature4.SetLineColor(255);
            p_selection.AddFeature(p_feature4);

            SituationPolylineFeature p_feature5 = new SituationPolylineFeature(p_layer, 2000033000);
            p_layer.NewFeature(p_feature5, 0, 0);
            Point points5[] = new Point[5];
            points5[0] = new Point(155, 121);
            points5[1] = new Point(140, 115);
            points5[2] = new Point(141, 131);
            points5[3] = new Point(157, 150);
            points5[4] = new Point(173, 164);

            for (int i = 0; i < 5; i++) {
                points5[i].x = sdp_center.x - sdp_center_ref.x + points5[i].x;
                points5[i].y = sdp_center.y - sdp_center_ref.y + points5[i].y;
                GeoPoint pointgeo = (GeoPoint) pMain.getProjection().fromMapPixels(points5[i].x, points5[i].y);
                p_feature5.AddPoint(pointgeo, -1);
            }
            p_feature5.Adapt(pMain);
            p_feature5.SetLineColor(255);
            p_selection.AddFeature(p_feature5);
        }
        else
            return false;

        return true;
    }

    // 设置线面军标Mode
    @Override
    public boolean SetMode(int iMode) {
        // Values outside 0..3 are refused and leave the mode unchanged. Mode 0 makes Draw and
        // Adapt store the renderer's control values.
        if (iMode < 0 || iMode > 3)
            return false;
        drawMode = iMode;
        return true;
    }

    int getMode() {
        return drawMode;
    }

    /**
     * Clears points, control points and control values, then reads the known child elements by
     * name; unknown names and Version3.0 are skipped. Coordinates are stored as degrees times
     * 360000 and divided back here, so 41400000 becomes 115 degrees. A malformed number throws
     * NumberFormatException out of the method and leaves the lists partly filled. Returns 0 when
     * it runs to the end.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        if (xNode == null) {
            return -1;
        }
        points.clear();
        controlPoints.clear();
        controlValues.clear();

        NodeList groupList = xNode.getChildNodes();

        for (int i = 0; i < groupList.getLength(); i++) {
            Node node = groupList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (node.getNodeName().equals("CommonAttributes")) {
                    // Common attributes go to the delegate; this is the counterpart of the
                    // feature.SaveToXML call in SaveToXML.
                    feature.OpenFromXML((Element) node, bOpenID);
                }
                else if (node.getNodeName().equals("AvoidAreas")) {
                    NodeList avoidList = node.getChildNodes();

                    for (int j = 0; j < avoidList.getLength(); j++) {
                        Node avoidnode = avoidList.item(j);
                        if (avoidnode.getNodeType() == Node.ELEMENT_NODE && avoidnode.getNodeName().equals("AvoidArea")) {
                            // The avoid list is reached by casting the delegate to GraphicFeature,
                            // so the delegate created in the constructor must be of that type.
                            IGM_AvoidArea p_new = ((GraphicFeature) feature).avoidAreaList.NewAvoidArea(null, 0);
                            String sz_value = avoidnode.getTextContent();
                            // Values are separated by spaces, and empty tokens from repeated
                            // spaces are skipped. Values pair up as longitude then latitude, and
                            // an odd value left at the end is dropped.
                            String[] ptlst = sz_value.split(" ");
                            int index = 0;
                            double[] pos = new double[2];
                            for (int idx = 0; idx < ptlst.length; idx++) {
                                if (!ptlst[idx].isEmpty()) {
                                    pos[index++] = Double.parseDouble(ptlst[idx]) / 360000.0;
                                    if (index == 2) {
                                        index = 0;
                                        p_new.AddPoint(new GeoPoint(pos[1], pos[0]), -1);
                                    }
                                }
                            }
                        }
                    }
                }
                else if (node.getNodeName().equals("GeoPoints")) {
                    String sz_value = node.getTextContent();
                    String[] ptlst = sz_value.split(" ");
                    int index = 0;
                    double[] pos = new double[2];
                    for (int idx = 0; idx < ptlst.length; idx++) {
                        if (!ptlst[idx].isEmpty()) {
                            pos[index++] = Double.parseDouble(ptlst[idx]) / 360000.0;
                            if (index == 2) {
                                index = 0;
                                // GeoPoint takes latitude first, hence pos[1] before pos[0]. This
                                // matches SaveToXML, which writes longitude then latitude.
                                points.add(new GeoPoint(pos[1], pos[0]));
                            }
                        }
                    }
                }
                else if (node.getNodeName().equals("Version3.0")) {
                    continue;
                }
                else if (node.getNodeName().equals("GeoControlPoints")) {
                    // Control points are read when this element is present. SaveToXML does not
                    // write it, so a file from SaveToXML leaves controlPoints empty until the next
                    // Draw or Adapt.
                    String sz_value = node.getTextContent();
                    String[] ptlst = sz_value.split(" ");

                    int index = 0;
                    double[] pos = new double[2];
                    for (int idx = 0; idx < ptlst.length; idx++) {
                        if (!ptlst[idx].isEmpty()) {
                            pos[index++] = Double.parseDouble(ptlst[idx]) / 360000.0;
                            if (index == 2) {
                                index = 0;
                                controlPoints.add(new GeoPoint(pos[1], pos[0]));
                            }
                        }
                    }
                }
                else if (node.getNodeName().equals("GeoControlValues")) {
                    String sz_value = node.getTextContent();
                    String[] ptlst = sz_value.split(" ");
                    for (int idx = 0; idx < ptlst.length; idx++) {
                        // Control values are plain numbers and are not scaled like coordinates.
                        if (!ptlst[idx].isEmpty())
                            controlValues.add(Double.parseDouble(ptlst[idx]));
                    }
                }
                else if (node.getNodeName().equals("GeoBoundRect")) {
                    // The bound attributes use the same 360000 scale as the points.
                    double left = Double.parseDouble(((Element) node).getAttribute("Left")) / 360000.0;
                    double top = Double.parseDouble(((Element) node).getAttribute("Top")) / 360000.0;
                    double right = Double.parseDouble(((Element) node).getAttribute("Right")) / 360000.0;
                    double bottom = Double.parseDouble(((Element) node).getAttribute("Bottom")) / 360000.0;

                    System.out.println("left,top,right,bottom " + left + "," + top + "," + right + "," + bottom);

                    // BoundingBoxE6 takes north, east, south and west in that order. Each degree
                    // value is multiplied by 1000000 and truncated to an E6 integer, and SetBound
                    // copies the result into the existing bounds object.
                    bounds.SetBound(new BoundingBoxE6((int) (top * 1000000), (int) (right * 1000000), (int) (bottom * 1000000), (int) (left * 1000000)));
                }
                else if (node.getNodeName().equals("DrawAttribute")) {
                    NodeList drawattrList = node.getChildNodes();
                    for (int j = 0; j < drawattrList.getLength(); j++) {
                        Node drawattrnode = drawattrList.item(j);
                        if (drawattrnode.getNodeType() == Node.ELEMENT_NODE) {
                            // Boolean elements hold 1 for true; any other integer reads as false.
                            if (drawattrnode.getNodeName().equals("Close")) {
                                drawAttr.closed = (Integer.parseInt(drawattrnode.getTextContent()) == 1) ? true : false;
                            }
                            else if (drawattrnode.getNodeName().equals("DrawOutline")) {
                                drawAttr.drawOutline = (Integer.parseInt(drawattrnode.getTextContent()) == 1) ? true : false;
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillRotateWithShape")) {
                                drawAttr.visible = (Integer.parseInt(drawattrnode.getTextContent()) == 1) ? true : false;
                            }
                            else if (drawattrnode.getNodeName().equals("Angle")) {
                                drawAttr.angle = Double.parseDouble(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillAngle")) {
                                drawAttr.gradientFillAngle = Double.parseDouble(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillMidPosition")) {
                                drawAttr.gradientFillMidPosition = Double.parseDouble(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("LineWidth")) {
                                drawAttr.lineWidth = Double.parseDouble(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("FillType")) {
                                drawAttr.fillType = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillEndColor")) {
                                drawAttr.gradientFillEndColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillEndColorOpacity")) {
                                drawAttr.gradientFillEndColorOpacity = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillStartColor")) {
                                drawAttr.gradientFillStartColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillStartColorOpacity")) {
                                drawAttr.gradientFillStartColorOpacity = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GradientFillType")) {
                                drawAttr.gradientFillType = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GraphicFillBKColor")) {
                                drawAttr.graphicFillBkColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GraphicFillBKColorOpacity")) {
                                drawAttr.graphicFillBkColorOpacity = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GraphicFillColor")) {
                                drawAttr.graphicFillColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GraphicFillColorOpacity")) {
                                drawAttr.graphicFillColorOpacity = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("GraphicFillType")) {
                                drawAttr.graphicFillType = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("LineColor")) {
                                drawAttr.color = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("LineColorOpacity")) {
                                drawAttr.transparency = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("LineType")) {
                                drawAttr.lineStyle = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("OutLineColor")) {
                                drawAttr.outlineColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("OutLineColorOpacity")) {
                                // OutLineColorOpacity is kept in outlineColorOpacity, as in SaveToXML.
                                drawAttr.outlineColorOpacity = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("OutLineDirect")) {
                                drawAttr.outlineDirect = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("SolidFillColor")) {
                                drawAttr.solidFillColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("SolidFillColorOpacity")) {
                                drawAttr.solidFillColorOpacity = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("SubSymbolColor")) {
                                drawAttr.subSymbolColor = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("SubSymbolID1")) {
                                drawAttr.subSymbolId1 = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("SubSymbolID2")) {
                                drawAttr.subSymbolId2 = Integer.parseInt(drawattrnode.getTextContent());
                            }
                            else if (drawattrnode.getNodeName().equals("InlineText1")) {
                                // Text elements are taken as they are, without the length limits
                                // of the inline text setters.
                                drawAttr.fontName = drawattrnode.getTextContent();
                            }
                            else if (drawattrnode.getNodeName().equals("InlineText2")) {
                                drawAttr.iconPath = drawattrnode.getTextContent();
                            }
                            else if (drawattrnode.getNodeName().equals("InlineTextFont")) {
                                drawAttr.label = drawattrnode.getTextContent();
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Writes the delegate's attributes, then GeoPoints, GeoControlValues, GeoBoundRect,
     * DrawAttribute and an empty Version3.0 marker under xNode, in that order. Points and bounds
     * are written as E6 * 0.36, which equals degrees times 360000; for example, 115000000 E6
     * becomes 41400000. Locale.US keeps the decimal separator a dot whatever the device locale.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        if (xNode == null) {
            return -1;
        }

        // Written first through the delegate. OpenFromXML passes the CommonAttributes child back
        // to the delegate.
        feature.SaveToXML(xNode, dom);

        String str_value = "";
        int i, i1;

        for (i1 = 0; i1 < GetPointCount(); i1++) {
            // Each point adds "longitude latitude " with a trailing space; the reader skips the
            // empty tokens this leaves.
            str_value += String.format(Locale.US, "%f %f ", points.get(i1).getLongitudeE6() * 0.36, points.get(i1).getLatitudeE6() * 0.36);
        }

        Element node_AnchorPoint = dom.createElement("GeoPoints");
        node_AnchorPoint.setTextContent(str_value);
        xNode.appendChild(node_AnchorPoint);

        str_value = "";
        for (i = 0; i < controlValues.size(); i++) {
            // Control values use %f, which writes six decimal places.
            str_value += String.format(Locale.US, "%f ", controlValues.get(i));
        }

        Element node_GEOCONTROLVALUES = dom.createElement("GeoControlValues");
        node_GEOCONTROLVALUES.setTextContent(str_value);
        xNode.appendChild(node_GEOCONTROLVALUES);

        Element p_xmlNodeBound = dom.createElement("GeoBoundRect");

        // Bounds are written even when unset, as four zeros, and OpenFromXML reads those back as
        // the unset marker.
        p_xmlNodeBound.setAttribute("Left", String.format(Locale.US, "%f", (double) (bounds.getLonWestE6()) * 0.36));
        p_xmlNodeBound.setAttribute("Top", String.format(Locale.US, "%f", (double) (bounds.getLatNorthE6()) * 0.36));
        p_xmlNodeBound.setAttribute("Right", String.format(Locale.US, "%f", (double) (bounds.getLonEastE6()) * 0.36));
        p_xmlNodeBound.setAttribute("Bottom", String.format(Locale.US, "%f", (double) (bounds.getLatSouthE6()) * 0.36));

        xNode.appendChild(p_xmlNodeBound);

        // 写入DrawAttribute值
        Element p_node_drawattr = dom.createElement("DrawAttribute");
        {
            Element p_node_drawattr_CLOSE = dom.createElement("Close");
            p_node_drawattr_CLOSE.setTextContent((drawAttr.closed) ? "1" : "0");
            p_node_drawattr.appendChild(p_node_drawattr_CLOSE);

            Element p_node_drawattr_DRAWOUTLINE = dom.createElement("DrawOutline");
            p_node_drawattr_DRAWOUTLINE.setTextContent((drawAttr.drawOutline) ? "1" : "0");
            p_node_drawattr.appendChild(p_node_drawattr_DRAWOUTLINE);

            Element p_node_drawattr_GRADIENTFILLROTATEWITHSHAPE = dom.createElement("GradientFillRotateWithShape");
            p_node_drawattr_GRADIENTFILLROTATEWITHSHAPE.setTextContent((drawAttr.visible) ? "1" : "0");
            p_node_drawattr.appendChild(p_node_drawattr_GRADIENTFILLROTATEWITHSHAPE);

            Element p_node_drawattr_ANGLE = dom.createElement("Angle");
            p_node_drawattr_ANGLE.setTextContent(String.valueOf(drawAttr.angle));
            p_node_drawattr.appendChild(p_node_drawattr_ANGLE);

            Element p_node_drawattr_GRADIENTFILLANGLE = dom.createElement("GradientFillAngle");
            p_node_drawattr_GRADIENTFILLANGLE.setTextContent(String.valueOf(drawAttr.gradientFillAngle));
            p_node_drawattr.appendChild(p_node_drawattr_GRADIENTFILLANGLE);

            Element p_node_drawattr_GRADIENTFILLMIDPOSITION = dom.createElement("GradientFillMidPosition");
            p_node_drawattr_GRADIENTFILLMIDPOSITION.setTextContent(String.valueOf(drawAttr.gradientFillMidPosition));
            p_node_drawattr.appendChild(p_node_drawattr_GRADIENTFILLMIDPOSITION);

            Element p_node_drawattr_LINEWIDTH = dom.createElement("LineWidth");
            p_node_drawattr_LINEWIDTH.setTextContent(String.valueOf(drawAttr.lineWidth));
            p_node_drawattr.appendChild(p_node_drawattr_LINEWIDTH);

            Element p_node_drawattr_FILLTYPE = dom.createElement("FillType");
            p_node_drawattr_FILLTYPE.setTextContent(String.valueOf(drawAttr.fillType));
            p_node_drawattr.appendChild(p_node_drawattr_FILLTYPE);

            Element p_node_drawattr_GradientFillEndColor = dom.createElement("GradientFillEndColor");
            p_node_drawattr_GradientFillEndColor.setTextContent(String.valueOf(drawAttr.gradientFillEndColor));
            p_node_drawattr.appendChild(p_node_drawattr_GradientFillEndColor);

            Element p_node_drawattr_iGradientFillEndColorOpacity = dom.createElement("GradientFillEndColorOpacity");
            p_node_drawattr_iGradientFillEndColorOpacity.setTextContent(String.valueOf(drawAttr.gradientFillEndColorOpacity));
            p_node_drawattr.appendChild(p_node_drawattr_iGradientFillEndColorOpacity);

            Element p_node_drawattr_iGradientFillStartColor = dom.createElement("GradientFillStartColor");
            p_node_drawattr_iGradientFillStartColor.setTextContent(String.valueOf(drawAttr.gradientFillStartColor));
            p_node_drawattr.appendChild(p_node_drawattr_iGradientFillStartColor);

            Element p_node_drawattr_iGradientFillStartColorOpacity = dom.createElement("GradientFillStartColorOpacity");
            p_node_drawattr_iGradientFillStartColorOpacity.setTextContent(String.valueOf(drawAttr.gradientFillStartColorOpacity));
            p_node_drawattr.appendChild(p_node_drawattr_iGradientFillStartColorOpacity);

            Element p_node_drawattr_iGradientFillType = dom.createElement("GradientFillType");
            p_node_drawattr_iGradientFillType.setTextContent(String.valueOf(drawAttr.gradientFillType));
            p_node_drawattr.appendChild(p_node_drawattr_iGradientFillType);

            Element p_node_drawattr_iGraphicFillBKColor = dom.createElement("GraphicFillBKColor");
            p_node_drawattr_iGraphicFillBKColor.setTextContent(String.valueOf(drawAttr.graphicFillBkColor));
            p_node_drawattr.appendChild(p_node_drawattr_iGraphicFillBKColor);

            Element p_node_drawattr_iGraphicFillBKColorOpacity = dom.createElement("GraphicFillBKColorOpacity");
            p_node_drawattr_iGraphicFillBKColorOpacity.setTextContent(String.valueOf(drawAttr.graphicFillBkColorOpacity));
            p_node_drawattr.appendChild(p_node_drawattr_iGraphicFillBKColorOpacity);

            Element p_node_drawattr_iGraphicFillColor = dom.createElement("GraphicFillColor");
            p_node_drawattr_iGraphicFillColor.setTextContent(String.valueOf(drawAttr.graphicFillColor));
            p_node_drawattr.appendChild(p_node_drawattr_iGraphicFillColor);

            Element p_node_drawattr_iGraphicFillColorOpacity = dom.createElement("GraphicFillColorOpacity");
            p_node_drawattr_iGraphicFillColorOpacity.setTextContent(String.valueOf(drawAttr.graphicFillColorOpacity));
            p_node_drawattr.appendChild(p_node_drawattr_iGraphicFillColorOpacity);

            Element p_node_drawattr_iGraphicFillType = dom.createElement("GraphicFillType");
            p_node_drawattr_iGraphicFillType.setTextContent(String.valueOf(drawAttr.graphicFillType));
            p_node_drawattr.appendChild(p_node_drawattr_iGraphicFillType);

            Element p_node_drawattr_iLineColor = dom.createElement("LineColor");
            p_node_drawattr_iLineColor.setTextContent(String.valueOf(drawAttr.color));
            p_node_drawattr.appendChild(p_node_drawattr_iLineColor);

            Element p_node_drawattr_iLineColorOpacity = dom.createElement("LineColorOpacity");
            p_node_drawattr_iLineColorOpacity.setTextContent(String.valueOf(drawAttr.transparency));
            p_node_drawattr.appendChild(p_node_drawattr_iLineColorOpacity);

            Element p_node_drawattr_iLineType = dom.createElement("LineType");
            p_node_drawattr_iLineType.setTextContent(String.valueOf(drawAttr.lineStyle));
            p_node_drawattr.appendChild(p_node_drawattr_iLineType);

            Element p_node_drawattr_iOutLineColor = dom.createElement("OutLineColor");
            p_node_drawattr_iOutLineColor.setTextContent(String.valueOf(drawAttr.outlineColor));
            p_node_drawattr.appendChild(p_node_drawattr_iOutLineColor);

            Element p_node_drawattr_iOutLineColorOpacity = dom.createElement("OutLineColorOpacity");
            p_node_drawattr_iOutLineColorOpacity.setTextContent(String.valueOf(drawAttr.outlineColorOpacity));
            p_node_drawattr.appendChild(p_node_drawattr_iOutLineColorOpacity);

            Element p_node_drawattr_iOutLineDirect = dom.createElement("OutLineDirect");
            p_node_drawattr_iOutLineDirect.setTextContent(String.valueOf(drawAttr.outlineDirect));
            p_node_drawattr.appendChild(p_node_drawattr_iOutLineDirect);

            Element p_node_drawattr_iSolidFillColor = dom.createElement("SolidFillColor");
            p_node_drawattr_iSolidFillColor.setTextContent(String.valueOf(drawAttr.solidFillColor));
            p_node_drawattr.appendChild(p_node_drawattr_iSolidFillColor);

            Element p_node_drawattr_iSolidFillColorOpacity = dom.createElement("SolidFillColorOpacity");
            p_node_drawattr_iSolidFillColorOpacity.setTextContent(String.valueOf(drawAttr.solidFillColorOpacity));
            p_node_drawattr.appendChild(p_node_drawattr_iSolidFillColorOpacity);

            Element p_node_drawattr_iSubSymbolColor = dom.createElement("SubSymbolColor");
            p_node_drawattr_iSubSymbolColor.setTextContent(String.valueOf(drawAttr.subSymbolColor));
            p_node_drawattr.appendChild(p_node_drawattr_iSubSymbolColor);

            Element p_node_drawattr_iSubSymbolID1 = dom.createElement("SubSymbolID1");
            p_node_drawattr_iSubSymbolID1.setTextContent(String.valueOf(drawAttr.subSymbolId1));
            p_node_drawattr.appendChild(p_node_drawattr_iSubSymbolID1);

            Element p_node_drawattr_iSubSymbolID2 = dom.createElement("SubSymbolID2");
            p_node_drawattr_iSubSymbolID2.setTextContent(String.valueOf(drawAttr.subSymbolId2));
            p_node_drawattr.appendChild(p_node_drawattr_iSubSymbolID2);

            // Inline text elements are left out while their fields are null, and OpenFromXML then
            // leaves those fields as they were.
            if (drawAttr.fontName != null) {
                Element p_node_drawattr_szInlineText1 = dom.createElement("InlineText1");
                p_node_drawattr_szInlineText1.setTextContent(drawAttr.fontName);
                p_node_drawattr.appendChild(p_node_drawattr_szInlineText1);
            }
            if (drawAttr.iconPath != null) {
                Element p_node_drawattr_szInlineText2 = dom.createElement("InlineText2");
                p_node_drawattr_szInlineText2.setTextContent(drawAttr.iconPath);
                p_node_drawattr.appendChild(p_node_drawattr_szInlineText2);
            }

            if (drawAttr.label != null) {
                Element p_node_drawattr_szInlineTextFont = dom.createElement("InlineTextFont");
                p_node_drawattr_szInlineTextFont.setTextContent(drawAttr.label);
                p_node_drawattr.appendChild(p_node_drawattr_szInlineTextFont);
            }
        }
        xNode.appendChild(p_node_drawattr);
        // 当前版本信息

        Element p_node_ver = dom.createElement("Version3.0");
        // Marker element that OpenFromXML skips.
        xNode.appendChild(p_node_ver);

        return 0;
    }

    // 内部函数

    SymbolRenderer loadSymbol(int iSymbolID) {
        // Looks the renderer up in the shared SymbolTable. The constructor and the other users of
        // symbol check the result for null.
        RendererTable p_factory = SymbolTable.getInstance();
        SymbolRenderer p_spsymbol = p_factory.getRenderer(iSymbolID);

        return p_spsymbol;
    }

    /**
     * IDs are compared after subtracting 2000000000, so 2000051100 and 2000037700 get sub-symbol
     * colour 0. Must run after symbolId is set.
     */
    void resetSubSymbolColor() {
        int i_symbolid = symbolId - 2000000000;

        if (i_symbolid == 51100 || i_symbolid == 37700) {
            drawAttr.subSymbolColor = 0;
        }
    }

    /**
     * Display factor from the RenderConfig singleton. It multiplies widths and sets size in Draw,
     * Adapt, drawOnCanvas and the hit tests.
     */
    double getScaleFactor() {
        DisplayConfig p_symbolize = RenderConfig.getInstance();
        return p_symbolize.getDisplayFactor();
    }

    /**
     * Reverses the anchor order by copying into a temporary vector and adding the points back from
     * the end. Control points and values are cleared because they belong to the old order. The
     * next Draw or Adapt rebuilds the control points, and rebuilds the values only in mode 0.
     */
    @Override
    public boolean ReversePoints() {
        if (points.size() == 0)
            return true;

        int i = 0, i_size = points.size();
        Vector<GeoPoint> v_points = new Vector<GeoPoint>();
        v_points.addAll(points);

        points.clear();

        for (i = i_size - 1; i >= 0; i--) {
            points.add(v_points.get(i));
        }
        controlPoints.clear();
        controlValues.clear();

        return true;
    }

    /**
     * Copies all state from another feature of this class. Points and bounds are copied.
     * symbolInfo becomes the very same object as the source's until one side replaces it.
     * drawMode and the Bezier values are not copied, so a
     * clone starts in mode 1.
     */
    IGM_Feature copyState(IGM_Feature right) {
        if (right.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
            return this;

        // The type is checked twice: once against the constant and once against 3, the value
        // CopyFrom also tests. A mismatch in either returns this unchanged.
        IGM_Feature p_temfeature = right;
        int i_type = p_temfeature.GetType();
        if (i_type != 3)
            return this;

        SituationPolylineFeature p_right = (SituationPolylineFeature) right;

        // Anchor and control points are cloned, so rotating one feature does not move the other's
        // points.
        points.clear();
        for (GeoPoint pt : p_right.points)
            points.add((GeoPoint) pt.clone());
        controlPoints.clear();
        for (GeoPoint pt : p_right.controlPoints)
            controlPoints.add((GeoPoint) pt.clone());
        controlValues.clear();
        controlValues.addAll(p_right.controlValues);
        spareValues.clear();
        spareValues.addAll(p_right.spareValues);

        symbolId = p_right.symbolId;
        // A new bounds object is created so the clone never shares the source's box, and then the
        // values are copied in.
        bounds = new BoundingBoxE6(0, 0, 0, 0);
        bounds.SetBound(p_right.bounds);
        symbolInfo = p_right.symbolInfo;
        drawAttr.assignFrom(p_right.drawAttr);

        // All five delegate copy kinds run, and then the name is set explicitly.
        feature.CopyFrom(p_right.feature, GM_TypeDefines.GM_COPY_GEO);
        feature.CopyFrom(p_right.feature, GM_TypeDefines.GM_COPY_AVOID);
        feature.CopyFrom(p_right.feature, GM_TypeDefines.GM_COPY_ROTATE);
        feature.CopyFrom(p_right.feature, GM_TypeDefines.GM_COPY_PROPERTY);
        feature.CopyFrom(p_right.feature, GM_TypeDefines.GM_COPY_MULTIMEDIA);

        feature.SetName(p_right.feature.GetName());

        return this;
    }

    /**
     * Bezier drawing path, used by Draw when bezierValues is not empty. It scales widths like
     * Draw's screen path, flattens bezierValues into an array and passes half its length to
     * drawLabel as the pair count. Control points, control values and bounds are not updated, and
     * isVisible is called without setting the zoom flag.
     */
    boolean drawOnCanvas(Canvas pGraphics, MapView pMain, double dSymbolScale) {
        if (symbol == null)
            return false;

        SymbolStyle drawattr = new SymbolStyle();
        symbol.isVisible(symbolId, drawMode, drawattr);

        IGM_GraphicLayer p_layer = this.GetOwnerLayerPtr();
        MapView p_disp = pMain;

        int i, i_anchorcount = points.size();
        int i_ctrlvaluecount = controlValues.size();
        int i_ctrl_value_origin = symbol.getPointCount(symbolId, drawAttr, i_anchorcount);

        Vector3D p_anchorpoints[] = null;
        if (i_anchorcount > 30) {
            p_anchorpoints = new Vector3D[i_anchorcount];
        }
        else
            p_anchorpoints = new Vector3D[30];

        double[] p_ctrlvalue = null;
        if (i_ctrl_value_origin > 30) {
            p_ctrlvalue = new double[i_ctrl_value_origin];
        }
        else
            p_ctrlvalue = new double[30];

        for (i = 0; i < i_anchorcount; i++) {
            GeoPoint point = points.get(i);
            Point pt = new Point();
            if (pMain != null) {
                p_disp.getProjection().toPixels(point, pt);
            }
            p_anchorpoints[i].x = pt.x;
            p_anchorpoints[i].y = pt.y;
        }

        for (i = 0; i < i_ctrlvaluecount; i++) {
            p_ctrlvalue[i] = controlValues.get(i);
        }

        drawattr.assignFrom(drawAttr);
        {
            double d_factor = 1.0f;
            double d_scale = 1.0f;
            if (p_layer != null) {
                if (p_layer.IsFeatureZoomWithLayer() == true && IsScaledByMapScale()) {
                    double d_current_scale = pMain.GetCurrentScale();
                    double d_base_scale = p_layer.GetOriginalScale();

                    if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_current_scale, 0)) {
                        d_factor = d_base_scale / d_current_scale;
                    }
                }
                else {
                    d_factor = 1.0f;
                }

                d_scale = p_layer.GetScaleOfMapAndFeature();
            }

            double d_mm_linewidth = drawattr.lineWidth * dSymbolScale * d_scale * d_factor;
            double d_mm_outlinewidth = drawattr.outlineWidth * dSymbolScale * d_scale * d_factor;

            if (d_mm_linewidth > GetMaxLineWidth())
                d_mm_linewidth = GetMaxLineWidth();

            if (d_mm_outlinewidth < 0.1)
                d_mm_outlinewidth = 0.1;
            if (d_mm_outlinewidth > GetMaxLineWidth())
                d_mm_outlinewidth = GetMaxLineWidth();

            drawattr.lineWidth = d_mm_linewidth * getScaleFactor();
            drawattr.outlineWidth = d_mm_outlinewidth * getScaleFactor();
            drawattr.size = getScaleFactor();
            drawattr.unitScale = d_factor;
        }

        int i_beizercount = bezierValues.size();
        double[] p_bezierpoints = new double[i_beizercount];
        for (i = 0; i < i_beizercount; i++) {
            p_bezierpoints[i] = bezierValues.get(i);
        }

        int i_ctrlvaluecount_t[] = new int[1];
        i_ctrlvaluecount_t[0] = i_ctrlvaluecount;
        symbol.drawLabel(symbolId, pGraphics, drawattr, p_anchorpoints, i_anchorcount, p_ctrlvalue, i_ctrlvaluecount_t,
                p_bezierpoints, i_beizercount / 2);
        return true;
    }

    /**
     * Rotates every anchor about GetRotatePoint by the difference between the new angle and the
     * current one, rounded and folded into 0..359. Worked example: a current angle of 30 and a new
     * angle of 10 give (10 - 30 + 360) % 360 = 340.
     */
    boolean rotatePoints(double dAngleNew) {
        GeoPoint sdp_rotatecenter = GetRotatePoint();

        double d_angle_increment = GT_GeoArithmetic.GIS_ROUND(dAngleNew - GetRotateAngle() + 360.0) % 360;
        for (int i = 0; i < GetPointCount(); i++) {
            rotatePoint(sdp_rotatecenter, points.get(i), d_angle_increment);
        }

        return true;
    }

    /**
     * Turns the point clockwise by dAngle in E6 longitude/latitude space by applying the
     * counter-clockwise formula with 360 - dAngle; longitude and latitude are treated as equal
     * units. Worked example: a point 1000 E6 east of the centre with dAngle 90 uses 270 degrees
     * and ends 1000 E6 south of the centre. Angles outside [0, 360) leave the point as it is.
     */
    void rotatePoint(GeoPoint cpCenter, GeoPoint sdpPoint, double dAngle) {
        if (dAngle < 0 || dAngle >= 360.0)
            return;

        dAngle = 360 - dAngle;
        double d_radian = dAngle / 180.0 * Math.PI;
        int x = GT_GeoArithmetic.GIS_ROUND(cpCenter.getLongitudeE6() + (sdpPoint.getLongitudeE6() - cpCenter.getLongitudeE6())
                * Math.cos(d_radian) - (sdpPoint.getLatitudeE6() - cpCenter.getLatitudeE6()) * Math.sin(d_radian));
        int y = GT_GeoArithmetic.GIS_ROUND(cpCenter.getLatitudeE6() + (sdpPoint.getLatitudeE6() - cpCenter.getLatitudeE6())
                * Math.cos(d_radian) + (sdpPoint.getLongitudeE6() - cpCenter.getLongitudeE6()) * Math.sin(d_radian));
        // The GeoPoint is changed in place. Both SetPoints store the caller's references, so a
        // caller holding these point objects sees them move. setCoordsE6 takes latitude first.
        sdpPoint.setCoordsE6(y, x);
    }

    @Override
    public boolean SetScale(double dScale) {
        return feature.SetScale(dScale);
    }

    /**
     * The name is looked up through this feature's renderer, so the result is null when there is
     * no renderer.
     */
    @Override
    public String GetSymbolName() {
        return GetSituationPolylineSymbolNameByID(symbolId);
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        feature.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable() {
        return feature.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID) {
        feature.SetFeatureID(iFeatureID);
    }

    @Override
    public void SetRotatePoint(GeoPoint point) {
        feature.SetRotatePoint(point);
    }

    // A user-set rotation point wins; otherwise the centre of the points' box.
    @Override
    public GeoPoint GetRotatePoint() {
        if (feature.IsRotatePointModified())
            return feature.GetRotatePoint();
        return BoundingBoxE6.fromGeoPoints(points).getCenter();
    }

    @Override
    public void ClearRotatePointModified() {
        feature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {
        return feature.IsRotatePointModified();
    }

    @Override
    public boolean IsValidPoint(int iIndex) {
        return iIndex >= 0 && iIndex < points.size();
    }

    // 按比例尺换算线宽
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        // Rescales the line width by the layer's original scale over dOriginalScale; for example,
        // width 2 with a layer scale of 50000 and an argument of 25000 gives 4. The change goes
        // through SetLineWidth, so the control-value rescale for 2000033000 applies as well. A
        // zero scale or a missing owner layer returns false.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0.0) || GetOwnerLayerPtr() == null)
            return false;
        return SetLineWidth(GetOwnerLayerPtr().GetOriginalScale() * GetLineWidth() / dOriginalScale);
    }
}
