/*
 * Represents a single-point map feature drawn with a library marker symbol by pairing two
 * delegates: feature, an IGM_Feature created for the owning layer that keeps layer membership,
 * lock, visibility, name, rotation and scale settings, and marker, an IGT_LibMarkerSymbol that
 * holds size, colours, texts and annotation. Position is one anchor point in E6 units plus a joint
 * offset; when the joint line is shown the symbol sits at anchor plus offset and a line runs back
 * to the anchor. Draw, GetPath and the client-bound methods project these points to pixels and
 * pass the marker to the shared SymbolRenderer, scaling by the layer's original-to-current scale
 * ratio when the feature zooms with the layer. Setters that change the marker's drawn extent clear
 * a per-zoom bound cache so GetClientBoundRect recomputes it. OpenFromXML and SaveToXML read and
 * write the same element names, with coordinates in 1/360000-degree units.
 */
package app.symbol.point;

import app.avoid.GraphicFeature;
import app.symbol2.SymbolManager;
import app.render.RenderConfig;
import app.render.SymbolizeInfo;
import app.render.SymbolRenderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.symbol2.GT_TextAttribute;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbolbase.IGT_SymbolBase;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most methods forward to feature or marker after a null check and return a fixed fallback such as
 * false, 0, -1 or null when the delegate they need is absent; the anchor, joint offset, joint line
 * state and bound cache are the only geometry this class keeps itself.
 */
public class SituationPointFeature implements IGM_SituationFeaturePoint {
    
    //图标库符号
    private IGT_LibMarkerSymbol marker;
    //图形要素
    private IGM_Feature feature;
    //基准点
    private GeoPoint anchorPoint;
    //要素的范围
    private BoundingBoxE6 bound;
    //标识图标的连接线可见性
    private boolean jointLineVisible;
    //标识连接点的偏移量，相对于AchorPoint
    private GeoPoint jointOffset;
    //标识连接点的形态
    private int jointLineType;

    //显示比例系数
    private double pointScale;

    //是否锁定标识点的线宽的大小
    private boolean lineWidthLocked;


    // 极线颜色
    private int poleColor;
    // 极线线宽
    private double poleWidth;
    // 绘制时是否按多旗标方式绘制
    private boolean multiFlagOnDraw;
    //缩放比例不同时, 边框范围的缓存
    GT_DRect[] boundCache = new GT_DRect[25];

    /**
     * Builds the layer-side feature first, then the marker; an iSymbolId of 0 skips the library
     * lookup and leaves marker null, which is how Clone creates an empty shell before installing a
     * copied marker.
     */
    public SituationPointFeature(IGM_GraphicLayer pGraphicLayer, int iSymbolId)
    {
        anchorPoint = new GeoPoint(0,0);
        bound = new BoundingBoxE6(0,0,0,0);
        // jointOffset must exist before loadSymbol runs, because loadSymbol calls
        // SetJointLineVisible, which zeroes this offset in place.
        jointOffset = new GeoPoint(0,0);

        // The feature object is bound to pGraphicLayer here; GetOwnerLayerPtr and every forwarding
        // method read through it afterwards.
        feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 1, pGraphicLayer);
        marker = null;
        if(iSymbolId!=0)
            loadSymbol(iSymbolId);
        // Reset after loadSymbol so the joint line starts hidden even when no library symbol was
        // found and SetJointLineVisible was never reached.
        jointLineVisible = false;
        jointLineType = 1;
        // The display factor is captured once here. Draw and the bound-rect methods use it to turn
        // symbol units into pixels. getInstance makes the renderer, which sets it.
        pointScale = RenderConfig.getInstance().getDisplayFactor();
        // These limits match the ranges this class enforces itself: 0.1 to 1000 for width and
        // height, 300 for line width, and 0.1 as the minimum line width.
        feature.SetMaxLineWidth(300.0);
        feature.SetMinSize(0.1);
        feature.SetMaxSize(1000);
        feature.SetMinLineWidth(0.1);

        // The annotation height needs a marker to write into, so it is only set when the lookup
        // produced one.
        if (marker != null)
            SetAnnoHeight(4.0);
        multiFlagOnDraw = false;
        // Fills every cache slot with an empty rectangle so the first GetClientBoundRect call at
        // any zoom level computes its bound.
        clearBoundCache();
    }

    /**
     * Replaces all 25 slots with new empty rectangles; GetClientBoundRect treats an entry equal to
     * (0,0,0,0) as not yet computed, so any change to the symbol's size, mirror, flip, offsets,
     * line width or rotation must call this or stale bounds will be returned.
     */
    void clearBoundCache()
    {
        int i = 0;
        for(i=0; i<25; i++)
            boundCache[i] = new GT_DRect(0,0,0,0);
    }
    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        if(feature!=null)
            return feature.GetOwnerLayerPtr();
        return null;
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        if(feature!=null)
            return feature.SetSubLayer(pSubLayer);
        return false;
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        if(feature!=null)
            return feature.GetSubLayer();
        return null;
    }

    @Override
    public int GetType() {
        // The type is a fixed constant, independent of the symbol loaded.
        return GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT;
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
        if(feature==null)
            return;
        feature.SetLocked(bLocked);
    }

    @Override
    public boolean IsLocked() {
        if(feature!=null)
            return feature.IsLocked();
        return false;
    }

    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        if(feature==null)
            return;
        feature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        if(feature!=null)
            return feature.IsScaledByMapScale();
        return false;
    }

    @Override
    public boolean SetMaxSize(double dSize) {
        if(feature!=null)
            return feature.SetMaxSize(dSize);
        return false;
    }

    @Override
    public double GetMaxSize() {
        if(feature!=null)
            return feature.GetMaxSize();
        return 0;
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if(feature!=null)
            return feature.SetMinSize(dSize);
        return false;
    }

    @Override
    public double GetMinSize() {
        if(feature!=null)
            return feature.GetMinSize();
        return 0;
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if(feature!=null) {
            feature.SetMaxLineWidth(dLineWidth);
            return true;
        }
        return false;
    }

    @Override
    public double GetMaxLineWidth() {
        if(feature!=null)
            return feature.GetMaxLineWidth();
        return 0;
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        // Values below 0.1 are refused, the same floor the constructor sets, so the minimum can
        // never drop under it through this method.
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dLineWidth, 0.1))
            return false;
        if(feature==null)
            return false;
        feature.SetMinLineWidth(dLineWidth);
        return true;
    }

    @Override
    public double GetMinLineWidth() {
        // Without a feature the reported minimum is the 0.1 floor rather than 0.
        if (feature == null)
            return 0.1;
        return feature.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        if(feature!=null)
            return feature.SetInvisibleMapScale(iScale);
        return false;
    }

    @Override
    public int GetInvisibleMapScale() {
        if(feature!=null)
            return feature.GetInvisibleMapScale();
        return 0;
    }

    /**
     * Rotates the symbol to an absolute angle in degrees; when a custom rotate point is set, the
     * visible symbol position is also swung around that point by the change in angle before the
     * new angle is stored.
     */
    @Override
    public void SetRotateAngle(double dAngle) {
        if(feature==null || marker==null)
            return;
        // Angles outside 0 to 360 are ignored without error, with the tolerance built into the
        // GIS_DOUBLE comparisons.
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dAngle,0) ||
                GT_GeoArithmetic.GIS_DOUBLE_LARGER(dAngle,360))
            return;

        // With the default rotate point the symbol turns about its own position, so no coordinates
        // move; only a modified rotate point needs the position rotated.
        if (IsRotatePointModified())
        {
            GraphicFeature p_feature_internal = (GraphicFeature)feature;
            GeoPoint s_rotatepoint = p_feature_internal.GetRotatePoint();

            GT_TransAffine transaffine = new GT_TransAffine();
            // The transform turns by the difference between the new and current angle, negated;
            // going from 30 to 90 degrees rotates by -60 around the rotate point, with longitude
            // as x and latitude as y.
            transaffine.SetRotateAt(-(dAngle - GetRotateAngle()),s_rotatepoint.getLongitudeE6(),
                    s_rotatepoint.getLatitudeE6(),true);


            double[] d_ox = new double[]{0};
            double[] d_oy = new double[]{0};
            GeoPoint pt = (GeoPoint)anchorPoint.clone();
            // The point that moves is where the symbol is drawn: the joint point (anchor plus
            // offset) when the joint line is visible, otherwise the anchor itself.
            if (IsJointLineVisible()) {
                pt.setCoordsE6(pt.getLatitudeE6()+jointOffset.getLatitudeE6(),pt.getLongitudeE6()+jointOffset.getLongitudeE6());
            }
            transaffine.CalculateTransAffinedPoint(pt.getLongitudeE6(),pt.getLatitudeE6(),d_ox,d_oy);

            // With a joint line the anchor stays fixed and only the offset changes, so the line
            // end at the anchor does not move; results are truncated to whole E6 units by the int
            // casts.
            if (IsJointLineVisible()){
                jointOffset.setCoordsE6((int)d_oy[0]-anchorPoint.getLatitudeE6(),
                        (int)d_ox[0] - anchorPoint.getLongitudeE6());
            }else {
                anchorPoint.setCoordsE6((int)d_oy[0],(int)d_ox[0]);
            }
        }

        // The angle is stored on both delegates: feature reports it through GetRotateAngle, and
        // the marker uses it for drawing and its tight bound.
        feature.SetRotateAngle(dAngle);
        marker.SetRotate(dAngle);

        // A feature not yet in a layer returns before clearing the bound cache.
        if (feature.GetOwnerLayerPtr() == null)
            return;

        clearBoundCache();

    }

    @Override
    public double GetRotateAngle() {
        if(feature!=null)
            return feature.GetRotateAngle();
        return 0;
    }

    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        // Rebuilds bound as a box two E6 units wide centred on the anchor, in north, east, south,
        // west order; for an anchor at lat 100, lon 200 it spans 101/201 to 99/199, whatever
        // dScale is. SaveToXML writes this field out.
        bound = new BoundingBoxE6(anchorPoint.getLatitudeE6()+1,anchorPoint.getLongitudeE6()+1,
                anchorPoint.getLatitudeE6()-1,anchorPoint.getLongitudeE6()-1);
        return bound;
    }

    @Override
    public IGT_PropertySet GetPropertyPtr() {
        if(feature==null)
            return null;
        return feature.GetPropertyPtr();
    }

    @Override
    public void SetVisible(boolean bVisible) {
        if(feature==null)
            return;
        feature.SetVisible(bVisible);
    }

    @Override
    public boolean IsVisible() {
        if(feature!=null)
            return feature.IsVisible();
        return false;
    }

    @Override
    public void SetTrackFeature(boolean bTrack) {
        if(feature==null)
            return;
        feature.SetTrackFeature(bTrack);
    }

    @Override
    public boolean IsTrackFeature() {
        if(feature!=null)
            return feature.IsTrackFeature();
        return false;
    }

    @Override
    public String GetTypeCaption() {
        if(feature!=null)
            return feature.GetTypeCaption();
        return null;
    }

    @Override
    public boolean SetName(String szName) {
        if(feature!=null)
            return feature.SetName(szName);
        return false;
    }

    @Override
    public String GetName() {
        if(feature!=null)
            return feature.GetName();
        return null;
    }

    @Override
    public int GetFeatureID() {
        if(feature!=null)
            return feature.GetFeatureID();
        return -1;
    }

    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if(pGraphicLayer==null)
            return false;
        // Clone already registers the copy with pGraphicLayer and sets its anchor.
        IGM_Feature p_feature = Clone(pGraphicLayer);
        ((SituationPointFeature)p_feature).AddPoint((GeoPoint)anchorPoint.clone(),-1);

        return true;
    }

    /**
     * Copies selected parts of another situation point, chosen by bit flags in iType: bit 1
     * styling, bit 2 position and size, bit 4 avoid areas, bit 8 rotation, bit 16 multimedia;
     * flags combine, so 3 copies both styling and position.
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        if(pFeature==null)
            return false;
        int i_type = pFeature.GetType();
        // Any other type code returns false before the cast below, so only features reporting this
        // code are read.
        if(i_type!= 2)
            return false;

        SituationPointFeature p_feature = (SituationPointFeature)pFeature;

        // Copied whatever the flags are, but only into the field; the marker receives the lock
        // only through loadSymbol.
        lineWidthLocked = p_feature.lineWidthLocked;

        // Bit 1 copies the feature's own properties and the marker's size, line width, colours,
        // outline, text fonts and colours, and annotation settings.
        if ((iType&1) == 1){
            jointLineVisible = p_feature.jointLineVisible;
            jointLineType = p_feature.jointLineType;
            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_PROPERTY);
            // The aspect lock is lifted while width and height are set, so both are applied as
            // separate values, then the earlier lock state is restored.
            boolean b_lockaspect = IsAspectRatioLocked();
            LockAspectRatio(false);
            SetWidth(p_feature.GetWidth());
            SetHeight(p_feature.GetHeight());
            SetLineWidth(p_feature.GetLineWidth());
            LockAspectRatio(b_lockaspect);
            SetColor(p_feature.GetColor());
            SetOpacity(p_feature.GetOpacity());
            SetOutlineColor(p_feature.GetOutlineColor());
            SetOutlineOpacity(p_feature.GetOutlineOpacity());
            SetOutlineVisible(p_feature.IsOutlineVisible());
            SetOutLineWidth(p_feature.GetOutLineWidth());

            int i_textcount = GetTextCount();
            if(i_textcount>= p_feature.GetTextCount())
                i_textcount = p_feature.GetTextCount();
            // Only indexes present in both symbols are copied; with 3 texts here and 5 in the
            // source, indexes 0 to 2 are written.
            for(int i=0; i<p_feature.GetTextCount() && i<GetTextCount();i++){
                SetTextColor(i,p_feature.GetTextColor(i));
                SetTextFontName(i,p_feature.GetTextFontName(i));
            }
            SetAnnoColor(p_feature.GetAnnoColor());
            SetAnnoFontName(p_feature.GetAnnoFontName());
            SetAnnoHeight(p_feature.GetAnnoHeight());
            SetAnnoDistance(p_feature.GetAnnoDistance());
            SetAnnoBackgroundColor(p_feature.GetAnnoBackgroundColor());
            SetAnnoBackgroundOpacity(p_feature.GetAnnoBackgroundOpacity());
            SetAnnoPosition(p_feature.GetAnnoPosition());
            SetAnnoTextOffsetX(p_feature.GetAnnoTextOffsetX());
            SetAnnoTextOffsetY(p_feature.GetAnnoTextOffsetY());
            SetAnnoTextOffsetColor(p_feature. GetAnnoTextOffsetColor());
        }

        // Bit 2 copies the anchor, size, joint offset and symbol offsets, then the feature's
        // geometric data.
        if ((iType&2) == 2)
        {
            anchorPoint = (GeoPoint)p_feature.anchorPoint.clone();
            boolean b_lockaspect = IsAspectRatioLocked();
            LockAspectRatio(false);
            SetWidth(p_feature.GetWidth());
            SetHeight(p_feature.GetHeight());
            LockAspectRatio(b_lockaspect);
            jointOffset = (GeoPoint)p_feature.jointOffset.clone();
            SetOffsetX(p_feature.GetOffsetX());
            SetOffsetY(p_feature.GetOffsetY());

            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_GEO);
        }

        // Bit 4 hands the avoid areas over to the feature's own copy.
        if ((iType&4) == 4)
            feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_AVOID);
        // The rotate point must be copied before the angle, because SetRotateAngle moves the
        // symbol around the rotate point when one is set.
        if ((iType&8) == 8)
        {
            if (p_feature.IsRotatePointModified()) {
                SetRotatePoint((GeoPoint)p_feature.GetRotatePoint().clone());
            }

            SetRotateAngle(p_feature.GetRotateAngle());
        }

        // Bit 16 delegates the multimedia copy to the feature.
        if ((iType&0x10) == 16)
        {
            if (p_feature != null)
                feature.CopyFrom(p_feature.feature, GM_TypeDefines.GM_COPY_MULTIMEDIA);
        }

        return true;
    }

    /**
     * Returns the marker's code, or -1 when no marker exists; a code set by loadSymbol for a
     * symbol missing from the library is still reported.
     */
    @Override
    public int GetSymbolId() {
        if(marker!=null)
            return marker.GetCode();
        return -1;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        if(feature!=null)
            return feature.GetAvoidAreaListPtr();
        return null;
    }

    @Override
    public int GetMaxPointCount() {
        return 1;
    }

    @Override
    public int GetMinPointCount() {
        return 1;
    }

    /**
     * Only the append index -1 is accepted; the anchor is replaced with the caller's object
     * itself, without the lock check or joint-offset compensation that SetAnchorPoint applies.
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (iIndex != -1)
            return false;

        anchorPoint = point;

        // Marks the owning layer dirty so the change is noticed by whatever tracks layer
        // modifications.
        if (feature.GetOwnerLayerPtr() != null)
            feature.GetOwnerLayerPtr().SetModified(true);

        if (IsLocked())
            return true;
        return true;
    }

    @Override
    public int GetPointCount() {
        return 1;
    }

    /**
     * Index 0 is the only point; a locked feature reports success without moving.
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (iIndex != 0)
            return false;
        if (IsLocked())
            return true;
        return SetAnchorPoint(point);
    }

    /**
     * Index 0 returns the anchor object itself, so changes a caller makes to it move the feature;
     * other indexes get a fresh (0,0) point.
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        if (iIndex != 0)
            return new GeoPoint(0,0);

        return anchorPoint;
    }

    /**
     * Exactly one point is required, matching GetMaxPointCount and GetMinPointCount.
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (pPoints == null || iCount != 1)
            return false;
        if (IsLocked())
            return true;

        return SetAnchorPoint(pPoints[0]);
    }

    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        if (pPoints == null)
            return false;
        // Appends the anchor object itself to the caller's vector, without a copy and without the
        // joint offset.
        pPoints.add(anchorPoint);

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

    @Override
    public int GetControlPointCount() {
        return 0;
    }

    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
        return new GeoPoint(0,0);
    }

    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point) {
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
     * Draws the marker at the feature's position on pGraphics; returns false without drawing when
     * the canvas, view, marker, owning layer or renderer is missing.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) {
        if (pGraphics == null || pMain == null)
            return false;
        if (marker == null)
            return false;

        IGM_GraphicLayer p_layer = GetOwnerLayerPtr();
        if (p_layer == null)
            return false;

        // The renderer is the shared instance from RenderConfig, the same one the constructor read
        // the display factor from.
        SymbolRenderer p_symbolize = RenderConfig.getInstance();
        if (p_symbolize == null)
            return false;

        SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
        s_symbolizeinfo.scale = fSymbolScale;
        s_symbolizeinfo.canvas = pGraphics;
        // Draw type 0 keeps the symbol's own colours and 1 forces red; any other value leaves
        // SymbolizeInfo's default colour settings.
        if (iDrawType == 0)
            s_symbolizeinfo.useFixedColor = false;
        else if (iDrawType == 1) {
            s_symbolizeinfo.useFixedColor = true;
            s_symbolizeinfo.fixedColor = Color.RED;
        }


        // When the feature zooms with its layer, the symbol scale is multiplied by original over
        // current scale; with an original scale of 50000 and a current scale of 100000 the symbol
        // is drawn at half of fSymbolScale.
        double d_scale_current = pMain.GetCurrentScale();
        double d_scale_original = feature.GetOwnerLayerPtr().GetOriginalScale();
        if (p_layer.IsFeatureZoomWithLayer() &&
                IsScaledByMapScale())
        {
            double d_scale_factor = d_scale_original / d_scale_current;
            s_symbolizeinfo.scale *= d_scale_factor;

        }

        // The anchor is cloned before projection so the stored anchor is not touched.
        GeoPoint point = (GeoPoint)anchorPoint.clone();
        Point out = new Point();
        pMain.getProjection().toPixels(point,out);

        float points[] = new float[2];
        points[0] = (float)out.x;
        points[1] = (float)out.y;

        // With the joint line shown, the symbol is drawn at the joint point and the marker is told
        // how far back the anchor lies, so it can draw the line there.
        if (jointLineVisible){
            GeoPoint point_joint = (GeoPoint)anchorPoint.clone();
            point_joint.setCoordsE6(point_joint.getLatitudeE6()+jointOffset.getLatitudeE6(),
                    point_joint.getLongitudeE6()+jointOffset.getLongitudeE6());
            Point out2 = new Point();
            pMain.getProjection().toPixels(point_joint,out2);

            // Pixel distance from anchor to joint point, found by projecting both points rather
            // than scaling the E6 offset, so it follows the current projection.
            double d_offset_x = out2.x - out.x;
            double d_offset_y = out2.y - out.y;

            points[0] = (float)(points[0] + d_offset_x);
            points[1] = (float)(points[1] + d_offset_y);

            // The pixel offset is converted to symbol units: divided by 100 when printing,
            // otherwise by pointScale; with pointScale 2 and a joint point 40 pixels right of the
            // anchor the marker receives -20, 0.
            double d_factor = 100.0;
            if (!bIsPrinting)
                d_factor = pointScale;

            d_offset_x /= d_factor ;
            d_offset_y /= d_factor;


            // The sign is flipped because the marker needs the vector from the drawn symbol back
            // to the anchor, not the other way round.
            marker.SetJointPointOffset(-d_offset_x, -d_offset_y);
            marker.SetJointLineType(jointLineType);
        }
        else {
            // Zeroing the offset keeps a joint line offset left from an earlier draw from being
            // drawn again.
            marker.SetJointPointOffset(0.0,0.0);
        }
        // Multi-flag drawing goes through drawMarkerPole with the pole colour and width set by
        // SetPoleColor and SetPoleWidth; otherwise the single point is drawn normally.
        if (!multiFlagOnDraw)
            p_symbolize.drawSymbolPoints(marker,s_symbolizeinfo,points,1);
        else
            p_symbolize.drawMarkerPole(marker,s_symbolizeinfo, points,1,poleColor,poleWidth);

        return true;
    }

    /**
     * Creates a new situation point in pLayer with a copy of this marker, the same feature
     * properties, name, anchor and joint line settings; returns null if the feature copy or the
     * anchor placement fails.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        IGM_GraphicLayer p_layer = pLayer;
        // Symbol id 0 skips the library lookup; the marker is supplied from this feature's marker
        // instead.
        SituationPointFeature p_feature = new SituationPointFeature(p_layer, 0);

        // The new feature gets its own object from Clone() of this marker rather than sharing the
        // same marker reference.
        if (marker != null)
            p_feature.marker = marker.Clone().GetLibMarkerSymbol();

        // The flag value passed here selects what the feature copies; a failed copy abandons the
        // clone.
        if (!p_feature.feature.CopyFrom(feature, 29))
            return null;
        p_feature.feature.SetName(feature.GetName());

        // The copy is registered with the layer before AddPoint, so AddPoint can mark that layer
        // modified.
        if (p_layer != null)
            p_layer.NewFeature(p_feature, 0, 0);

        // The anchor is cloned so moving the copy leaves this feature's anchor in place.
        if (!p_feature.AddPoint((GeoPoint)anchorPoint.clone(), -1))
            return null;

        p_feature.jointLineVisible = jointLineVisible;
        p_feature.jointOffset = (GeoPoint)jointOffset.clone();
        p_feature.jointLineType = jointLineType;
        p_feature.lineWidthLocked = lineWidthLocked;

        // The geometric data is copied after the anchor and joint state are set on the copy.
        p_feature.feature.CopyFrom(feature, GM_TypeDefines.GM_COPY_GEO);

        return p_feature;
    }

    /**
     * Attaches the feature to a layer; on first attachment the anchor is re-added so the new layer
     * is marked modified.
     */
    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        if (feature == null || pGraphicLayer == null)
            return false;
        if (GetOwnerLayerPtr() == null)
        {
            if (!feature.SetOwnerLayerPtr(pGraphicLayer))
                return false;
            AddPoint(anchorPoint, -1);
            return true;
        }
        // Re-attaching to the same layer is a no-op that still reports success.
        if (GetOwnerLayerPtr() == pGraphicLayer)
            return true;
        return feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {

    }

    @Override
    public boolean SetScale(double dScale) {
        if(feature!=null)
            return feature.SetScale(dScale);
        return false;
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        if(feature==null)
            return;
        feature.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable() {
        if(feature==null)
            return false;
        return feature.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID) {
        if(feature==null)
            return;
        feature.SetFeatureID(iFeatureID);
    }

    @Override
    public void SetRotatePoint(GeoPoint point) {
        if(feature==null)
            return;
        feature.SetRotatePoint(point);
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

        if (iIndex < 0)
            return false;
        return true;
    }

    /**
     * Rescales the marker from the layer's original scale to dOriginalScale, scaling width, height
     * and line width by the same factor; refuses when the result would leave the 0.1 to 1000 size
     * range.
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        if (feature == null)
            return false;

        if (marker == null)
            return false;

        // Negative scales are rejected here; a zero scale is caught by the next check because the
        // ratio would not be above 0.
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(0, dOriginalScale))
            return false;
        double d_scale = dOriginalScale / feature.GetOwnerLayerPtr().GetOriginalScale();
        if (!GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_scale, 0))
            return false;
        // The factor is layer original over dOriginalScale: with a layer scale of 50000 and
        // dOriginalScale 100000 the ratio is 2, so the symbol is halved.
        d_scale = 1 / d_scale;

        IGT_LibMarkerSymbol p_libmarker = marker.GetLibMarkerSymbol();

        // Line width is captured before resizing and is scaled by the same factor without its own
        // range check.
        double d_linewidth = p_libmarker.GetLineWidth();
        double d_height = p_libmarker.GetHeight() * d_scale;
        double d_width = p_libmarker.GetWidth() * d_scale;
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_height, 0.1) ||
                GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_height, 1000.0))
            return false;
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_width, 0.1) ||
                GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_width, 1000.0))
            return false;

        // Aspect locking is switched off so the height and width computed above are both applied
        // as given, then restored.
        boolean b_aspectlocked = p_libmarker.IsAspectRatioLocked();
        p_libmarker.LockAspectRatio(false);

        p_libmarker.SetHeight(d_height);
        p_libmarker.SetWidth(d_width);
        p_libmarker.SetLineWidth(d_linewidth * d_scale);
        clearBoundCache();

        p_libmarker.LockAspectRatio(b_aspectlocked);
        return true;
    }

    /**
     * Line colour and symbol colour are the same value on the marker.
     */
    @Override
    public boolean SetLineColor(int iColor) {
        return SetColor(iColor);
    }

    @Override
    public int GetLineColor() {
        return GetColor();
    }

    /**
     * Without a custom rotate point, the symbol rotates about the point where it is drawn: the
     * anchor plus the joint offset, returned as a new object.
     */
    @Override
    public GeoPoint GetRotatePoint() {
        if (feature == null)
            return new GeoPoint(0,0);
        if (feature.IsRotatePointModified())
            return feature.GetRotatePoint();
        GeoPoint pt_rotate = (GeoPoint)anchorPoint.clone();
        pt_rotate.setCoordsE6(pt_rotate.getLatitudeE6()+jointOffset.getLatitudeE6(),
                pt_rotate.getLongitudeE6()+jointOffset.getLongitudeE6());

        return pt_rotate;
    }

    @Override
    public double GetWidth() {
        if (marker == null)
            return 0;
        return marker.GetWidth();
    }

    /**
     * Sets the marker width within 0.1 to 1000; with the aspect ratio locked it first checks that
     * the proportional height stays in that range and, unless line width is locked, that the
     * proportional line width stays at or below 300.
     */
    @Override
    public boolean SetWidth(double dWidth) {
        if (marker == null)
            return false;

        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dWidth, 0.1) ||
                GT_GeoArithmetic.GIS_DOUBLE_LARGER(dWidth, 1000.0))
            return false;

        if (marker.IsAspectRatioLocked()) {
            double d_width = marker.GetWidth();
            double d_height = marker.GetHeight();
            // Proportional height: a 10 by 20 symbol widened to 30 would become 60 high, which
            // passes; a width that makes it exceed 1000 is refused.
            double d_value = d_height / d_width * dWidth;

            if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_value, 1000.0))
                return false;

            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_value, 0.1))
                return false;

            if (!marker.IsLineWidthLocked()) {
                if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_width, 0)) {

                    // Proportional line width: widening from 10 to 30 triples a line width of 120
                    // to 360, which is over 300 and refused; a zero current width skips this
                    // check.
                    double d_linewidth = dWidth / d_width * marker.GetLineWidth();
                    if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_linewidth, 300.0))
                        return false;
                }
            }
        }
        // Only the width is written here; clearing the cache forces the bound to be measured again
        // at every zoom level.
        marker.SetWidth(dWidth);
        clearBoundCache();
        return true;
    }

    @Override
    public double GetHeight() {
        if (marker == null)
            return 0;
        return marker.GetHeight();
    }

    /**
     * Mirrors SetWidth with the roles of width and height swapped: the proportional width must
     * stay within 0.1 to 1000 and the proportional line width at or below 300.
     */
    @Override
    public boolean SetHeight(double dHeight) {
        if (marker == null)
            return false;

        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dHeight, 0.1) ||
                GT_GeoArithmetic.GIS_DOUBLE_LARGER(dHeight, 1000.0))
            return false;

        if (marker.IsAspectRatioLocked()) {
            double d_width = marker.GetWidth();
            double d_height = marker.GetHeight();
            double d_value = d_width / d_height * dHeight;

            if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_value, 1000.0))
                return false;

            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_value, 0.1))
                return false;

            if (!marker.IsLineWidthLocked()) {
                if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_height, 0)) {

                    double d_linewidth = dHeight / d_height * marker.GetLineWidth();
                    if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_linewidth, 300.0))
                        return false;
                }
            }
        }
        marker.SetHeight(dHeight);
        clearBoundCache();
        return true;
    }

    @Override
    public int GetLineStyle() {
        if(marker!=null)
            return marker.GetLineStyle();
        return 0;
    }

    @Override
    public boolean SetLineStyle(int iType) {
        if(marker!=null){
            marker.SetLineStyle(iType);
            return true;
        }
        return false;
    }

    @Override
    public boolean IsMirrored() {
        if(marker!=null)
            return marker.IsMirrored();
        return false;
    }

    /**
     * Mirroring changes the tight bound, so the bound cache is cleared.
     */
    @Override
    public boolean SetMirror(boolean bMirror) {
        if(marker!=null){
            marker.SetMirror(bMirror);
            clearBoundCache();
            return true;
        }
        return false;
    }

    @Override
    public boolean IsFliped() {
        if(marker!=null)
            return marker.IsFliped();
        return false;
    }

    @Override
    public boolean SetFlip(boolean bFlip) {
        if(marker!=null) {
            marker.SetFlip(bFlip);
            clearBoundCache();
            return true;
        }
        return false;
    }

    @Override
    public double GetLineWidth() {
        if(marker!=null)
            return marker.GetLineWidth();
        return 0;
    }

    @Override
    public boolean SetLineWidth(double dLineWidth) {
        if(marker!=null){
            marker.SetLineWidth(dLineWidth);
            clearBoundCache();
            return true;
        }
        return false;
    }

    @Override
    public double GetOffsetX() {
        if(marker!=null)
            return marker.GetOffsetX();
        return 0;
    }

    @Override
    public boolean SetOffsetX(double dOffset) {
        if(marker!=null){
            marker.SetOffsetX(dOffset);
            clearBoundCache();
            return true;
        }
        return false;
    }

    @Override
    public double GetOffsetY() {
        if(marker!=null)
            return marker.GetOffsetY();
        return 0;
    }

    @Override
    public boolean SetOffsetY(double dOffset) {
        if(marker!=null){
            marker.SetOffsetY(dOffset);
            clearBoundCache();
            return true;
        }
        return false;
    }

    @Override
    public int GetColor() {
        if(marker!=null)
            return marker.GetColor();
        return 0;
    }

    @Override
    public boolean SetColor(int iColor) {
        if(marker!=null){
            marker.SetColor(iColor);
            return true;
        }
        return false;
    }

    @Override
    public boolean ApplyOriginalColor() {
        return true;
    }

    @Override
    public int GetOpacity() {
        if(marker!=null)
            return marker.GetOpacity();
        return 100;
    }

    @Override
    public boolean SetOpacity(int iOpacity) {
        if(marker!=null){
            marker.SetOpacity(iOpacity);
            return true;
        }
        return false;
    }

    @Override
    public boolean ApplyOriginalOpacity() {
        if(marker!=null)
            return true;
        return false;
    }

    @Override
    public boolean IsOutlineVisible() {
        if(marker!=null)
            return marker.IfRenderOutLine();
        return false;
    }

    @Override
    public boolean SetOutlineVisible(boolean bVisible) {
        if(marker!=null){
            marker.SetRenderOutLine(bVisible);
            return true;
        }
        return false;
    }

    @Override
    public int GetOutlineColor() {
        if(marker!=null)
            return marker.GetOutlineColor();
        return 0;
    }

    @Override
    public boolean SetOutlineColor(int iColor) {
        if(marker!=null){
            marker.SetOutlineColor(iColor);
            return true;
        }
        return false;
    }

    @Override
    public int GetOutlineOpacity() {
        if(marker!=null)
            return marker.GetOutLineOpacity();
        return 100;
    }

    @Override
    public boolean SetOutlineOpacity(int iOpacity) {
        if(marker!=null){
            marker.SetOutLineOpacity(iOpacity);
            return true;
        }
        return false;
    }

    /**
     * Annotation getters and setters read and write fields on the object GetAnnoAttribute returns,
     * so a change takes effect on the marker without a separate write-back.
     */
    @Override
    public String GetAnnoText() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.szContent;
            }
        }
        return null;
    }

    /**
     * Null text and text longer than 30 characters are refused.
     */
    @Override
    public boolean SetAnnoText(String szTextContent) {
        if (szTextContent == null)
            return false;

        if (szTextContent.length() > 30)
            return false;
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.szContent = szTextContent;
                return true;
            }
        }
        return false;
    }

    @Override
    public String GetAnnoFontName() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.szFont;
            }
        }
        return null;
    }

    @Override
    public boolean SetAnnoFontName(String szFontName) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.szFont=szFontName;
                return true;
            }
        }
        return false;
    }

    @Override
    public int GetAnnoColor() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.iColor;
            }
        }
        return 0;
    }

    @Override
    public boolean SetAnnoColor(int iColor)
    {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.iColor=iColor;
                return true;
            }
        }
        return false;
    }

    @Override
    public int GetAnnoOpacity() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.iOpacity;
            }
        }
        return 0;
    }

    @Override
    public boolean SetAnnoOpacity(int iOpacity) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.iOpacity=iOpacity;
                return true;
            }
        }
        return false;
    }

    @Override
    public double GetAnnoHeight() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.dHeight;
            }
        }
        return 0;
    }

    /**
     * Heights from 0 to 1000 are accepted; the constructor uses 4.0.
     */
    @Override
    public boolean SetAnnoHeight(double dHeight) {
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dHeight, 0) || GT_GeoArithmetic.GIS_DOUBLE_LARGER(dHeight, 1000))
            return false;
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.dHeight=dHeight;
                return true;
            }
        }
        return false;
    }

    @Override
    public int GetAnnoPosition() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.iPos;
            }
        }
        return 0;
    }

    @Override
    public boolean SetAnnoPosition(int iPosition) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.iPos=iPosition;
                return true;
            }
        }
        return false;
    }

    @Override
    public double GetAnnoDistance() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.dOffset;
            }
        }
        return 0;
    }

    @Override
    public boolean SetAnnoDistance(double dDistance) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.dOffset=dDistance;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean IsAnnoBackgroundVisible() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.bFillBackground;
            }
        }
        return false;
    }

    @Override
    public boolean SetAnnoBackgroundVisible(boolean bVisible) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.bFillBackground=bVisible;
                return true;
            }
        }
        return true;
    }

    @Override
    public int GetAnnoBackgroundColor() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.iBackgroundColor;
            }
        }
        return 0;
    }

    @Override
    public boolean SetAnnoBackgroundColor(int iColor) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.iBackgroundColor=iColor;
                return true;
            }
        }
        return true;
    }

    @Override
    public int GetAnnoBackgroundOpacity() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.iBackgroundOpacity;
            }
        }
        return 100;
    }

    @Override
    public boolean SetAnnoBackgroundOpacity(int iOpacity) {
        if(marker!=null) {
            GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
            p_anno.iBackgroundOpacity=iOpacity;
            return true;
        }
        return false;
    }

    /**
     * The count bounds every indexed text method below; an index outside 0 to count-1 returns
     * null, 0 or false.
     */
    @Override
    public int GetTextCount() {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                return marker.GetTextCount();
            }
        }
        return 0;
    }

    @Override
    public String GetText(int iIndex) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                if (iIndex < 0 || iIndex >= marker.GetTextCount())
                    return null;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                return p_text.szContent;
            }
        }
        return null;
    }

    /**
     * Text content follows the same null and 30-character limits as the annotation text.
     */
    @Override
    public boolean SetText(int iIndex, String szTextContent) {
        if(szTextContent==null)
            return false;

        if (szTextContent.length() > 30)
            return false;

        if(marker!=null){
            if(marker.GetLibMarkerSymbol()!=null){
                if (iIndex < 0 || iIndex >= marker.GetTextCount())
                    return false;

                // The text attribute is cloned, edited and written back with
                // SetTextAttributeByIndex, the same pattern the font, colour and opacity setters
                // use.
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                GT_TextAttribute p_text_clone = p_text.Clone();
                p_text_clone.szContent=szTextContent;
                marker.SetTextAttributeByIndex(p_text_clone,iIndex);
                return true;
            }
        }
        return false;
    }

    @Override
    public String GetTextFontName(int iIndex) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                if(iIndex<0 || iIndex>=marker.GetTextCount())
                    return null;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                return p_text.szFont;
            }
        }
        return null;
    }

    @Override
    public boolean SetTextFontName(int iIndex, String szFontName) {
        if(marker!=null){
            if(marker.GetLibMarkerSymbol()!=null){
                if(iIndex<0 || iIndex>=marker.GetTextCount())
                    return false;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                GT_TextAttribute p_text_clone = p_text.Clone();
                p_text_clone.szFont=szFontName;
                marker.SetTextAttributeByIndex(p_text_clone,iIndex);
                return true;
            }
        }
        return false;
    }

    @Override
    public int GetTextColor(int iIndex) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                if(iIndex<0 || iIndex>=marker.GetTextCount())
                    return 0;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                return p_text.iColor;
            }
        }
        return 0;
    }

    @Override
    public boolean SetTextColor(int iIndex, int iColor) {
        if(marker!=null){
            if(marker.GetLibMarkerSymbol()!=null){
                if(iIndex<0 || iIndex>=marker.GetTextCount())
                    return false;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                GT_TextAttribute p_text_clone = p_text.Clone();
                p_text_clone.iColor=iColor;
                marker.SetTextAttributeByIndex(p_text_clone,iIndex);
                return true;
            }
        }
        return false;
    }

    @Override
    public int GetTextOpacity(int iIndex) {
        if(marker!=null) {
            if (marker.GetLibMarkerSymbol() != null) {
                if(iIndex<0 || iIndex>=marker.GetTextCount())
                    return 0;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                return p_text.iOpacity;
            }
        }
        return 0;
    }

    @Override
    public boolean SetTextOpacity(int iIndex, int iOpacity) {
        if(marker!=null){
            if(marker.GetLibMarkerSymbol()!=null){
                if(iIndex<0 || iIndex>=marker.GetTextCount())
                    return false;
                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                GT_TextAttribute p_text_clone = p_text.Clone();
                p_text_clone.iOpacity=iOpacity;
                marker.SetTextAttributeByIndex(p_text_clone,iIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * Without a marker the ratio is reported as locked.
     */
    @Override
    public boolean IsAspectRatioLocked() {
        if (marker == null)
            return true;
        return marker.IsAspectRatioLocked();
    }

    @Override
    public void LockAspectRatio(boolean bLocked) {
        if (marker == null)
            return;
        marker.LockAspectRatio(bLocked);
    }
    /**
     * Looks up uiCode in the symbol library and installs its own copy as the marker; if the code
     * is unknown it keeps or creates a blank marker carrying the code and returns false.
     */
    boolean loadSymbol(int uiCode)
    {
        IGT_SymbolBase p_base = SymbolManager.getInstance();
        if (p_base == null)
            return false;

        IGT_Symbol2 p_symbol = p_base.GetSymbol(uiCode);
        // An unknown code still leaves a marker holding the code, so GetSymbolId reports it and
        // OpenFromXML has a target to read into.
        if(p_symbol==null) {
            if (marker != null)
                marker.SetCode(uiCode);
            else {
                marker = (IGT_LibMarkerSymbol) (IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(2));
                marker.SetCode(uiCode);
            }
            return false;
        }
        // The marker is taken from Clone() of the library symbol rather than the library's object
        // itself.
        marker = p_symbol.Clone().GetLibMarkerSymbol();

        marker.SetAnnoSizeLocked(true);

        // At construction time lineWidthLocked still holds its default false, since nothing has
        // set it before this call.
        marker.SetLineWidthLocked(lineWidthLocked);
        marker.LockAspectRatio(true);
        // The annotation position and hidden joint line are reset each time a symbol is loaded.
        SetAnnoPosition(1);
        SetJointLineVisible(false);
        return true;
    }
    @Override
    public boolean IsAnnotationVisible() {
        if (marker != null)
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                return p_anno.bDisplay;
            }
        return false;
    }

    @Override
    public boolean SetAnnotationVisible(boolean bVisible) {
        if (marker != null)
            if (marker.GetLibMarkerSymbol() != null) {
                GT_AnnoAttribute p_anno = marker.GetAnnoAttribute();
                p_anno.bDisplay = bVisible;
                return true;
            }
        return false;
    }

    @Override
    public boolean IsTextVisible(int iIndex) {
        if (marker != null) {
            if (marker.GetLibMarkerSymbol() != null) {
                if (iIndex < 0 || iIndex >= marker.GetTextCount())
                    return false;

                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);
                return p_text.bDisplay;
            }
        }
        return false;
    }

    /**
     * Unlike the other text setters, the display flag is set on the returned attribute directly
     * with no write-back.
     */
    @Override
    public boolean SetTextVisible(int iIndex, boolean bVisible) {
        if (marker != null) {
            if (marker.GetLibMarkerSymbol() != null) {
                if (iIndex < 0 || iIndex >= marker.GetTextCount())
                    return false;

                GT_TextAttribute p_text = marker.GetTextAttributeByIndex(iIndex);

                p_text.bDisplay = bVisible;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean HasJointLine() {
        if (marker == null)
            return false;

        return marker.HasJointLine();
    }

    /**
     * A joint line counts as visible only when the symbol supports one and the flag is set.
     */
    @Override
    public boolean IsJointLineVisible() {
        if (!HasJointLine())
            return false;
        return jointLineVisible;
    }

    /**
     * Changing visibility in either direction discards any previous offset, so the symbol returns
     * to the anchor.
     */
    @Override
    public boolean SetJointLineVisible(boolean bVisible) {
        if (!HasJointLine())
            return false;

        if (marker == null)
            return false;

        jointLineVisible = bVisible;
        jointOffset.setCoordsE6(0,0);
        return true;
    }

    /**
     * Returns the offset in E6 units through the first element of each array: longitude as X,
     * latitude as Y; fails when the symbol has no joint line or it is hidden.
     */
    @Override
    public boolean GetJointLineOffset(double[] dOffsetX, double[] dOffsetY) {
        if (!HasJointLine())
            return false;

        if (!IsJointLineVisible())
            return false;

        dOffsetX[0] = (double)jointOffset.getLongitudeE6();
        dOffsetY[0] = (double)jointOffset.getLatitudeE6();

        return true;
    }

    @Override
    public boolean SetJointLineOffset(double dOffsetX, double dOffsetY) {
        if (!HasJointLine())
            return false;

        if (!IsJointLineVisible())
            return false;

        // The doubles are truncated to whole E6 units; the offset is only accepted while the joint
        // line is visible.
        jointOffset.setCoordsE6((int)(dOffsetY),(int)dOffsetX);
        return true;
    }

    /**
     * Returns -1 when there is no marker or the symbol has no joint line, otherwise the stored
     * type.
     */
    @Override
    public int GetJointLineType() {
        if (marker == null)
            return -1;

        if (HasJointLine())
            return jointLineType;
        return -1;
    }

    /**
     * The type is stored in the field and on the marker; Draw sets it on the marker again before
     * each draw with a visible joint line.
     */
    @Override
    public boolean SetJointLineType(int iType) {
        if (marker == null)
            return false;
        marker.SetJointLineType(iType);
        jointLineType = iType;

        return true;
    }

    /**
     * The fill colour, opacity and show flag map onto the marker's underground settings.
     */
    @Override
    public int GetFillColor() {
        if (marker == null)
            return 0;
        return marker.GetUnderGroundColor();
    }

    @Override
    public boolean SetFillColor(int iColor) {
        if (marker == null)
            return false;
        marker.SetUnderGroundColor(iColor);
        return true;
    }

    @Override
    public int GetFillOpacity() {
        if (marker == null)
            return 0;
        return  marker.GetUnderGroundOpacity();
    }

    @Override
    public boolean SetFillOpacity(int iOpacity) {
        if (marker == null)
            return false;
        marker.SetUnderGroundOpacity(iOpacity);
        return true;
    }

    @Override
    public boolean IfShowFillColor() {
        if (marker == null)
            return false;
        return marker.IfFillUnderGround();
    }

    @Override
    public boolean SetShowFillColor(boolean bShow) {
        if (marker == null)
            return false;
        marker.SetFillUnderGround(bShow);
        return true;
    }

    @Override
    public boolean CanbeFilled() {
        if (marker == null)
            return false;
        return marker.CanUnderGroundBeFilled();
    }

    @Override
    public String GetSymbolName() {
        if (marker == null)
            return null;
        return marker.GetName();
    }

    /**
     * Returns the screen rectangle of the symbol around its drawn position; the symbol-space bound
     * is scaled once per zoom level and cached, then moved to the current pixel position on every
     * call.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        if (marker == null || feature == null || pDisplay == null)
            return new Rect(0,0,0,0);

        IGM_GraphicLayer p_layer = GetOwnerLayerPtr();
        if (p_layer == null)
            return new Rect(0,0,0,0);

        GT_DRect rect;
        // The zoom level indexes the 25-slot cache, so it must lie in 0 to 24; an empty rectangle
        // means the slot has not been computed.
        if(boundCache[pDisplay.getZoomLevel()].IsEqual(new GT_DRect(0,0,0,0))) {
            boundCache[pDisplay.getZoomLevel()] = marker.GetBoundTight();

            double d_scale_original = feature.GetOwnerLayerPtr().GetOriginalScale();
            double d_scale_current = pDisplay.GetCurrentScale();

            // The scale factor combines the layer zoom ratio used by Draw with pointScale; the
            // translation is left out so the cached entry stays valid when the feature moves.
            double d_factor = 1.0;
            if (p_layer.IsFeatureZoomWithLayer() &&
                    IsScaledByMapScale()) {
                d_factor *= d_scale_original / d_scale_current;
            }
            d_factor *= pointScale;

            boundCache[pDisplay.getZoomLevel()].dleft *= d_factor;
            boundCache[pDisplay.getZoomLevel()].dright *= d_factor;
            boundCache[pDisplay.getZoomLevel()].dtop *= d_factor;
            boundCache[pDisplay.getZoomLevel()].dbottom *= d_factor;
        }
        // A clone is translated so the cached entry keeps its pixel-size-only values.
        rect = boundCache[pDisplay.getZoomLevel()].clone();
        // The rectangle is placed at the joint point, where Draw puts the symbol.
        GeoPoint point = (GeoPoint)anchorPoint.clone();
        point.setCoordsE6(point.getLatitudeE6()+jointOffset.getLatitudeE6(),
                point.getLongitudeE6()+jointOffset.getLongitudeE6());
        Point out = new Point();
        pDisplay.getProjection().toPixels(point,out);

        rect.dleft += out.x;
        rect.dright += out.x;
        rect.dtop += out.y;
        rect.dbottom += out.y;

        // Example: a tight bound of -5 to 5 each way with factor 2 becomes -10 to 10, and at joint
        // pixel 300, 200 gives Rect(290, 190, 310, 210); the int casts truncate.
        return new Rect((int)rect.dleft,(int)rect.dtop,(int)rect.dright,(int)rect.dbottom);
    }

    /**
     * Moves the anchor, keeping the symbol in place when a joint line is shown; a locked feature
     * reports success without moving.
     */
    @Override
    public boolean SetAnchorPoint(GeoPoint dptPoint) {
        if (IsLocked())
            return true;
        if (jointLineVisible && HasJointLine()) {
            int d_offsetx = dptPoint.getLongitudeE6() - anchorPoint.getLongitudeE6();
            int d_offsety = dptPoint.getLatitudeE6() - anchorPoint.getLatitudeE6();

            // The offset is reduced by the anchor's move so anchor plus offset stays put: anchor
            // longitude 100 with offset 50 puts the symbol at 150; moving the anchor to 120 leaves
            // offset 30, still 150.
            jointOffset.setCoordsE6(jointOffset.getLatitudeE6()-d_offsety,jointOffset.getLongitudeE6()-d_offsetx);
        }
        // The caller's object becomes the anchor itself, without a copy.
        anchorPoint = dptPoint;
        if (feature.GetOwnerLayerPtr() != null)
            feature.GetOwnerLayerPtr().SetModified(true);
        return true;
    }

    @Override
    public GeoPoint GetAnchorPoint() {
        return anchorPoint;
    }

    @Override
    public boolean SetOutLineWidth(double dLineWidth) {
        if (marker == null)
            return false;

        return true;
    }

    @Override
    public double GetOutLineWidth() {
        if (marker == null)
            return 0;
        return 0;
    }

    @Override
    public boolean IsFlagFeature() {
        if (marker == null)
            return false;

        int i_resourcecode = marker.GetResourceCode();
        // 旗标类资源编码范围，其中 2000002100~2000002106 除外
        if ((i_resourcecode < 2000001900) ||
                (i_resourcecode > 2000002500))
            return false;

        // For example code 2000002050 is a flag feature, while 2000002103 lies in the range but is
        // excluded.
        if ((i_resourcecode == 2000002100) ||
                (i_resourcecode == 2000002101) ||
                (i_resourcecode == 2000002102) ||
                (i_resourcecode == 2000002103) ||
                (i_resourcecode == 2000002104) ||
                (i_resourcecode == 2000002105) ||
                (i_resourcecode == 2000002106))
            return false;

        return true;
    }

    /**
     * The pole colour and width are only read by Draw when multi-flag drawing is on.
     */
    @Override
    public void SetPoleColor(int iColor) {
        poleColor = iColor;

    }

    @Override
    public void SetPoleWidth(double dWidth) {
        poleWidth = dWidth;
    }

    @Override
    public void SetMultiFlagOnDraw(boolean bOnDraw) {
        multiFlagOnDraw = bOnDraw;
    }

    /**
     * For a flag feature with a visible joint line, returns the symbol's screen rectangle grown to
     * include the anchor pixel, so it covers the line; otherwise defers to GetClientBoundRect.
     */
    @Override
    public Rect GetClientBoundRectWithJointLine(MapView pDisplay) {
        if(!IsFlagFeature())
            return GetClientBoundRect(pDisplay);
        if (!IsJointLineVisible())
            return GetClientBoundRect(pDisplay);
        if(marker==null || feature==null || pDisplay==null)
            return new Rect(0,0,0,0);
        IGM_GraphicLayer p_layer = GetOwnerLayerPtr();
        if(p_layer==null)
            return new Rect(0,0,0,0);

        GT_DRect rect;
        // This bound is computed fresh on every call rather than taken from the per-zoom cache.
        rect = marker.GetBoundTight();
        double d_scale_original = feature.GetOwnerLayerPtr().GetOriginalScale();
        double d_scale_current = pDisplay.GetCurrentScale();

        double d_factor = 1.0;
        if(p_layer.IsFeatureZoomWithLayer() &&
                IsScaledByMapScale()){
            d_factor *= d_scale_original /d_scale_current;
        }
        d_factor *= pointScale;
        rect.dleft *= d_factor;
        rect.dright *= d_factor;
        rect.dtop *= d_factor;
        rect.dbottom *= d_factor;

        GeoPoint point = (GeoPoint)anchorPoint.clone();
        point.setCoordsE6(point.getLatitudeE6()+jointOffset.getLatitudeE6(),
                point.getLongitudeE6()+jointOffset.getLongitudeE6());
        Point out = new Point();
        pDisplay.getProjection().toPixels(point,out);

        rect.dleft += out.x;
        rect.dright += out.x;
        rect.dtop += out.y;
        rect.dbottom += out.y;

        // The anchor's pixel position extends the rectangle on whichever side it lies outside.
        point = (GeoPoint)anchorPoint.clone();
        pDisplay.getProjection().toPixels(point,out);
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(out.x,rect.dleft))
            rect.dleft = out.x;
        else if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(out.x,rect.dright))
            rect.dright = out.x;

        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(out.y,rect.dtop))
            rect.dtop = out.y;
        else if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(out.y,rect.dbottom))
            rect.dbottom = out.y;

        return new Rect((int)rect.dleft,(int)rect.dtop,(int)rect.dright,(int)rect.dbottom);
    }

    @Override
    public int GetAnnoTextOffsetColor() {
        return 0;
    }

    @Override
    public void SetAnnoTextOffsetColor(int iOffsetColor) {

    }

    @Override
    public double GetAnnoTextOffsetX() {
        return 0;
    }

    @Override
    public void SetAnnoTextOffsetX(double dOffsetX) {

    }

    @Override
    public double GetAnnoTextOffsetY() {
        return 0;
    }

    @Override
    public void SetAnnoTextOffsetY(double dOffsetY) {

    }

    @Override
    public int TransmitSave(GT_DataBuffer pBuffer) {
        return 0;
    }

    @Override
    public int OpenFromTransmit(GT_DataBuffer pBuffer) {
        return 0;
    }

    /**
     * Stores free text in the feature's property set under TextInfo, creating the field on first
     * use.
     */
    @Override
    public void SetTextInformation(String szText) {
        IGT_PropertySet p_proeprty = GetPropertyPtr();
        if (p_proeprty == null)
            return;

        GT_Field p_field = p_proeprty.GetPropertyPtr("TextInfo");
        if (p_field == null)
            p_field = p_proeprty.AddProperty("TextInfo", "",
                    4);

        if (p_field == null)
            return;

        p_field.SetString(szText);
    }

    /**
     * Returns null when the property set or the TextInfo field is absent, for example before
     * SetTextInformation was ever called.
     */
    @Override
    public String GetTextInformation() {
        IGT_PropertySet p_property = GetPropertyPtr();
        if (p_property == null)
            return null;

        GT_Field p_field = p_property.GetPropertyPtr("TextInfo");
        if (p_field == null)
            return null;
        return  p_field.GetString();
    }

    /**
     * Reads the feature from the children of xNode, dispatching on element name; unknown elements
     * are skipped. Returns 0 on success and -1 on a missing node or feature or a failed sub-read,
     * leaving whatever was already applied.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        if (xNode == null)
            return -1;

        if (feature == null)
            return -1;

        // A blank marker is made first so a Symbol element always has an object to load into.
        if (marker == null){
            IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
            marker = p_factory.CreateSymbol(2).GetLibMarkerSymbol();
        }

        // XML中的坐标以 1/360000 度为单位
        if(xNode.hasChildNodes()) {
            NodeList groupList = xNode.getChildNodes();
            for (int i = 0; i < groupList.getLength(); i++) {

                Node node = groupList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getNodeName().equals("CommonAttributes")) {
                        // CommonAttributes goes to the feature's own XML reader; its failure stops
                        // the whole read.
                        if (feature.OpenFromXML((Element) node, bOpenID) != 0)
                            return -1;
                    } else if (node.getNodeName().equals("AvoidAreas")) {
                        NodeList avoidList = node.getChildNodes();
                        for (int j = 0; j < avoidList.getLength(); j++) {
                            Node avoidnode = avoidList.item(j);
                            if (avoidnode.getNodeType() == Node.ELEMENT_NODE &&
                                    avoidnode.getNodeName().equals("AvoidArea")) {
                                // Each AvoidArea becomes a new area on the feature's avoid list,
                                // filled from its space-separated numbers.
                                IGM_AvoidArea p_new = ((GraphicFeature) feature).avoidAreaList.NewAvoidArea(null, 0);
                                String sz_value = avoidnode.getTextContent();
                                String ptlst[] = sz_value.split(" ");
                                int index = 0;
                                double pos[] = new double[2];
                                // Numbers are read in x y pairs, skipping empty tokens from
                                // repeated spaces; each full pair adds one point with y as
                                // latitude and x as longitude, and a trailing odd number is
                                // dropped.
                                for (int idx = 0; idx < ptlst.length; idx++) {
                                    if (ptlst[idx].isEmpty())
                                        continue;
                                    pos[index++] = Double.parseDouble(ptlst[idx]) / 360000.0;
                                    if (index == 2) {
                                        index = 0;
                                        p_new.AddPoint(new GeoPoint(pos[1], pos[0]), -1);
                                    }
                                }
                            }
                        }
                    } else if (node.getNodeName().equals("GeoPoints")) {
                        // GeoPoints holds one x y pair; pos has room for two values, and missing
                        // values leave 0.
                        String str_value = node.getTextContent();
                        String data[] = str_value.split(" ");
                        int index = 0;
                        double pos[] = new double[2];
                        for (int idx = 0; idx < data.length; idx++) {
                            if (data[idx].isEmpty())
                                continue;
                            pos[index++] = Double.parseDouble(data[idx]) / 360000.0;
                        }
                        // Values go from 1/360000-degree units to degrees to rounded E6 units:
                        // 36000000 becomes 100 degrees and then 100000000.
                        anchorPoint.setCoordsE6((int) Math.round(pos[1] * 1000000), (int) Math.round(pos[0] * 1000000));
                    } else if (node.getNodeName().equals("GeoBoundRect")) {
                        // The four attributes must be present and numeric, since getAttribute
                        // returns an empty string for a missing one and parseDouble then throws.
                        double left = Double.parseDouble(((Element) node).getAttribute("Left")) / 360000.0;
                        double top = Double.parseDouble(((Element) node).getAttribute("Top")) / 360000.0;
                        double right = Double.parseDouble(((Element) node).getAttribute("Right")) / 360000.0;
                        double bottom = Double.parseDouble(((Element) node).getAttribute("Bottom")) / 360000.0;
                        // Corners are truncated rather than rounded to E6 units, passed in north,
                        // east, south, west order.
                        bound.SetBound(new BoundingBoxE6((int) (top * 1000000), (int) (right * 1000000), (int) (bottom * 1000000), (int) (left * 1000000)));
                    } else if (node.getNodeName().equals("JointLine")) {
                        // A visibility value of 1 means shown; any other integer means hidden.
                        jointLineVisible = (Integer.parseInt(((Element) node).getAttribute("JointLineVisible"))) == 1 ? true : false;
                        jointLineType = Integer.parseInt(((Element) node).getAttribute("JointLineType"));
                        double dx = Double.parseDouble(((Element) node).getAttribute("JointPointX")) / 360000.0;
                        double dy = Double.parseDouble(((Element) node).getAttribute("JointPointY")) / 360000.0;
                        // The joint offset is converted like GeoPoints and rounded to E6 units.
                        jointOffset.setCoordsE6((int) Math.round(dy * 1000000), (int) Math.round(dx * 1000000));
                    } else if (node.getNodeName().equals("Symbol")) {
                        IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
                        if (p_factory == null)
                            return -1;

                        // The symbol element is read into the existing marker; a missing factory
                        // or a failed read returns -1.
                        if (!p_factory.OpenFromXml((Element) node, marker, bOpenID))
                            return -1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Asks the renderer to build the marker's outline into pPath at the anchor's pixel position,
     * at a base scale of 1.0 adjusted only by the layer zoom ratio; the joint offset is not
     * applied.
     */
    @Override
    public boolean GetPath(MapView pMain, Path pPath, int iType) {
        if (marker == null)
            return false;

        if (feature == null)
            return false;

        IGM_GraphicLayer p_layer = GetOwnerLayerPtr();
        if (p_layer == null)
            return  false;

        SymbolRenderer p_symbolize = RenderConfig.getInstance();

        SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
        s_symbolizeinfo.canvas = null;
        // No canvas is supplied, since only the path is requested from drawMarkerOnPath.
        s_symbolizeinfo.scale = 1.0;

        double d_scale_current = pMain.GetCurrentScale();
        double d_scale_original = feature.GetOwnerLayerPtr().GetOriginalScale();
        if (p_layer.IsFeatureZoomWithLayer() &&
            IsScaledByMapScale()) {
            s_symbolizeinfo.scale *= d_scale_original/d_scale_current;
        }

        Point point = new Point();
        pMain.getProjection().toPixels(anchorPoint, point);

        float points[] = new float[2];
        points[0] = point.x;
        points[1] = point.y;

        if (!p_symbolize.drawMarkerOnPath(marker, s_symbolizeinfo, points, pPath, iType))
            return false;
        return true;
    }

    /**
     * Writes the feature to xNode under the element names OpenFromXML reads; returns -1 without a
     * node, feature or marker, or when the symbol cannot be saved.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        if(xNode==null)
            return -1;

        if(feature==null || marker==null)
            return -1;

        // The common feature attributes are written first by the feature itself.
        feature.SaveToXML(xNode, dom);

        // E6 坐标转换为 1/360000 度单位
        Element node_AnchorPoint = dom.createElement("GeoPoints");
        // E6 times 0.36 gives 1/360000-degree units: 100 degrees, stored as 100000000, becomes
        // 36000000.000000; Locale.ROOT keeps a dot as the decimal separator so Double.parseDouble
        // can read it back.
        node_AnchorPoint.setTextContent(String.format(Locale.ROOT, "%f", (anchorPoint.getLongitudeE6() * 0.36))+" "+
                String.format(Locale.ROOT, "%f", anchorPoint.getLatitudeE6() * 0.36)+" ");
        xNode.appendChild(node_AnchorPoint);

        // The bound written is whatever the field currently holds, as last set by GetBoundRect or
        // OpenFromXML.
        Element p_xmlNodeBound = dom.createElement("GeoBoundRect");
        p_xmlNodeBound.setAttribute("Left", String.format(Locale.ROOT, "%f", bound.getLonWestE6() * 0.36));
        p_xmlNodeBound.setAttribute("Top", String.format(Locale.ROOT, "%f", bound.getLatNorthE6() * 0.36));
        p_xmlNodeBound.setAttribute("Right", String.format(Locale.ROOT, "%f", bound.getLonEastE6() * 0.36));
        p_xmlNodeBound.setAttribute("Bottom", String.format(Locale.ROOT, "%f", bound.getLatSouthE6() * 0.36));
        xNode.appendChild(p_xmlNodeBound);

        // Visibility is written as 1 or 0, matching the reader's test for 1.
        Element p_xmlNodeJointLine = dom.createElement("JointLine");
        p_xmlNodeJointLine.setAttribute("JointLineVisible", String.valueOf(jointLineVisible ? 1 : 0));
        p_xmlNodeJointLine.setAttribute("JointLineType", String.valueOf(jointLineType));
        p_xmlNodeJointLine.setAttribute("JointPointX", String.format(Locale.ROOT, "%f", jointOffset.getLongitudeE6() * 0.36));
        p_xmlNodeJointLine.setAttribute("JointPointY", String.format(Locale.ROOT, "%f", jointOffset.getLatitudeE6() * 0.36));
        xNode.appendChild(p_xmlNodeJointLine);

        // The symbol element is appended only after the factory has filled it successfully.
        Element p_node_symbol = dom.createElement("Symbol");
        IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
        if(!p_factory.SaveToXml(p_node_symbol,marker, dom))
            return -1;

        xNode.appendChild(p_node_symbol);
        return 0;
    }
}
