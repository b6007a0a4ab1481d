/*
 * Models a graphic made of one point: a marker drawn at a single geographic base point. An engine
 * feature object holds the shared attributes, such as lock state, rotation, name, size limits and
 * visibility. This class keeps the geometry, flip, mirror, aspect lock, colour and the marker
 * symbol itself. Editing setters check the lock, change state, call resetBounds to drop cached
 * extents and then mark the owning layer modified through FeatureUtils. GetBoundRect turns the
 * marker's millimetre bounds into a rotated geographic box cached per scale, and
 * GetClientBoundRect caches a pixel box per zoom level. Drawing projects the base point to pixels
 * for the default renderer, and XML load and save round-trip the same fields.
 */
package app.util;

import app.color.ColorTable;
import app.render.DefaultSymbolRenderer;
import app.render.SymbolizeInfo;
import app.render.SymbolRenderer;
import app.symbol2.SymbolManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_CharMarkerSymbol;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_PictureMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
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

public class PointFeature implements IGM_BasePointFeature {
    /**
     * The single anchor of the graphic; (0,0) doubles as "no point yet" in AddPoint, and the base
     * point is the rotation centre until one is set explicitly.
     */
    private GeoPoint basePoint = new GeoPoint(0, 0);// 基点
    /**
     * Size in the marker's own units; -1 means unset, in which case GetBoundRect leaves the
     * marker's own dimension alone and the lib, font and picture setters copy the marker's size
     * here.
     */
    private double width;                   // 图元的宽
    private double height;                  // 图元的高
    private boolean aspectRatioLocked;      // 宽高比是否锁定
    private boolean flipped;                // 图元是否上下翻转
    private boolean mirrored;               // 图元是否左右翻转
    /**
     * Selects the marker family (0, 1 or 2, as SetSubType enforces), which decides the symbol type
     * created, the id from GetSymbolId and which content setters are allowed.
     */
    private int subType;                    // 点类型
    private IGT_MarkerSymbol pointSymbol;   // 点符号
    private IGM_Feature feature;
    /**
     * Cached geographic extent in E6 degrees; meaningful only together with lastScale, and
     * replaced by an all-zero box whenever geometry or appearance changes.
     */
    private BoundingBoxE6 bound = new BoundingBoxE6(0, 0, 0, 0);// 地理范围
    /**
     * Starts at -1, before any extent has been computed.
     */
    private double lastScale;               // 最后一次计算地理范围所使用的比例尺
    /**
     * Chooses whether rgbColor or colorTableIndex is the live colour; SetColor, GetLineColor and
     * drawSymbol all branch on it.
     */
    private boolean useRgbColor;            // 是否使用的RGB颜色
    private int rgbColor;                   // RGB颜色
    private int colorTableIndex;            // 颜色表索引
    /**
     * One pixel-space box per map zoom level, relative to the base point's pixel and scaled by the
     * renderer's display factor; a slot stays null until GetClientBoundRect fills it, so zoom
     * levels must lie in 0..24.
     */
    GT_DRect[] boundCache = new GT_DRect[25];    // 地图各个缩放级别下在客户区的矩形缓存

    /**
     * Creates a marker of factory type 2 (the same type SetSubType uses for sub type 0) and an
     * engine feature in the given layer. It starts with unset size (-1), sub type 0, colour-table
     * mode and colour index -1.
     */
    public PointFeature(IGM_GraphicLayer pGraphicLayer) {
        this.aspectRatioLocked = true;
        this.flipped = false;
        this.mirrored = false;

        this.pointSymbol = (IGT_MarkerSymbol) IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(2);

        this.feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0,
                pGraphicLayer);
        // Default line-width and size limits on the engine feature; SetSubType and the content
        // setters later change the maximum size.
        this.feature.SetMaxLineWidth(30);
        this.feature.SetMinLineWidth(0.1);
        this.feature.SetMaxSize(100);
        this.feature.SetMinSize(0.1);

        width = -1;
        height = -1;
        this.resetBounds();

        lastScale = -1;
        subType = 0;
        useRgbColor = false;
        rgbColor = 0;
        colorTableIndex = -1;
    }

    //重置地理范围
    void resetBounds() {
        // GetBoundRect reuses bound only when FeatureUtils.isNonEmpty accepts it and the scale
        // matches. The per-zoom pixel cache is cleared too, since its boxes depend on size, flip
        // and mirror.
        this.bound = new BoundingBoxE6(0, 0, 0, 0);
        this.clearBoundCache();
    }

    /**
     * Nulls all 25 slots so the next GetClientBoundRect at any zoom level rebuilds its box.
     */
    void clearBoundCache() {
        for (int i = 0; i < 25; ++i) {
            boundCache[i] = null;
        }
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
        return GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT;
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

    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        this.feature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        return this.feature.IsScaledByMapScale();
    }

    /**
     * The size-limit setters refuse changes while the feature is locked and otherwise delegate;
     * the getters read straight from the engine feature.
     */
    @Override
    public boolean SetMaxSize(double dSize) {
        if (this.feature.IsLocked())
            return false;
        return this.feature.SetMaxSize(dSize);
    }

    @Override
    public double GetMaxSize() {
        return this.feature.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if (this.feature.IsLocked())
            return false;
        return this.feature.SetMinSize(dSize);
    }

    @Override
    public double GetMinSize() {
        return this.feature.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (this.feature.IsLocked())
            return false;
        return this.feature.SetMaxLineWidth(dLineWidth);
    }

    @Override
    public double GetMaxLineWidth() {
        return this.feature.GetMaxLineWidth();
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        if (this.feature.IsLocked())
            return false;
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

    /**
     * Moves the base point by the change in angle, not the new angle, about the current rotation
     * centre: going from 30 to 45 degrees turns it by 15. When no rotation point is set, the base
     * point is rotated about itself.
     */
    @Override
    public void SetRotateAngle(double dAngle) {
        if (this.feature.IsLocked())
            return;
        double d_rotate_old = this.GetRotateAngle();
        this.basePoint = FeatureUtils.rotatePoint(dAngle-d_rotate_old, this.GetRotatePoint(), this.basePoint);
        // The old angle has to be read before this call, since GetRotateAngle reads it back from
        // the feature.
        this.feature.SetRotateAngle(dAngle);

        // 旋转后，失效
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
    }

    @Override
    public double GetRotateAngle() {
        return this.feature.GetRotateAngle();
    }

    /**
     * Returns the cached box when it is non-empty and was computed for the same scale; otherwise
     * the steps below rebuild it and cache it together with dScale.
     */
    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        // *********************************************************************
        // * 点的地理范围
        // *
        // * 1.如果当前使用比例尺与最后一次计算比例尺相同，并且范围大小非空，那么直接返回范围
        // * 2.通过比例尺计算符号大小
        // * 3.获取符号的范围，并换算到经纬度长度
        // * 4.按旋转角度旋转范围的四个角点，取外接范围
        // *********************************************************************
        if (FeatureUtils.isNonEmpty(this.bound) && GT_GeoArithmetic.GIS_DOUBLE_EQUAL(dScale, this.lastScale))
            return this.bound;

        IGM_GraphicLayer p_graphiclayer = this.feature.GetOwnerLayerPtr();

        // 图层原始比例尺
        double d_scale = p_graphiclayer.GetOriginalScale();

        // dScale (the map scale) drives the displayed marker size, while the layer's original
        // scale d_scale converts millimetres on the marker to metres on the ground.
        double[] d_width = { 0 }, d_height = { 0 };
        // Fills the one-element arrays with the display width and height for dScale at a symbol
        // scale of 1.0.
        FeatureUtils.computeDisplaySize(this, dScale, 1.0, d_width, d_height);

        // A width or height of -1 means unset, so the marker keeps its own dimension on that axis;
        // otherwise it takes the scaled size from computeDisplaySize.
        this.pointSymbol.LockAspectRatio(this.aspectRatioLocked);
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0))
            this.pointSymbol.SetWidth(d_width[0]);
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0))
            this.pointSymbol.SetHeight(d_height[0]);
        // Tight bound of the marker, in millimetres.
        GT_DRect drc_bound_mm = this.pointSymbol.GetBoundTight();
        // 转换到米

        double d_height_m = drc_bound_mm.GetHeight() * d_scale / 1000;
        // Example: a marker 10 mm wide at an original scale of 50000 spans 10*50000/1000 = 500 m.
        double d_width_m = drc_bound_mm.GetWidth() * d_scale / 1000;
        // 转换到经纬度度长度
        double d_width_world = 1E06 * GT_GeoArithmetic.GetWidthInLongitude(this.basePoint,
                d_width_m);
        // Width is converted at the base point, and height with a point on latitude 0 at the same
        // longitude, both through the longitude helper. Each result is multiplied by 1E06 to match
        // the E6 integer coordinates.
        double d_height_world = 1E06 * GT_GeoArithmetic.GetWidthInLongitude(new GeoPoint(0, this.basePoint.getLongitudeE6()),
                d_height_m);

        // Centres an axis-aligned box on the base point; each half-extent is truncated to an int,
        // so an extent under two E6 units collapses onto the point.
        BoundingBoxE6 drc_bound = new BoundingBoxE6(
                this.basePoint.getLatitudeE6() + (int)(d_height_world/2), 
                this.basePoint.getLongitudeE6() + (int)(d_width_world/2),
                this.basePoint.getLatitudeE6() - (int)(d_height_world/2), 
                this.basePoint.getLongitudeE6() - (int)(d_width_world/2));

        // All four corners are turned about the rotation point, and fromGeoPoints takes the box
        // that encloses them. For a square rotated 45 degrees, each side of the box grows by a
        // factor of about 1.41.
        double d_rotate_angle = this.GetRotateAngle();
        GeoPoint dpt_rotate = this.GetRotatePoint();
        GeoPoint[] dpts = {
                new GeoPoint(0, 0),
                new GeoPoint(0, 0),
                new GeoPoint(0, 0),
                new GeoPoint(0, 0)
        };
        dpts[0] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, new GeoPoint(drc_bound.getLatNorthE6(),
                drc_bound.getLonWestE6()));
        dpts[1] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, new GeoPoint(drc_bound.getLatNorthE6(),
                drc_bound.getLonEastE6()));
        dpts[2] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, new GeoPoint(drc_bound.getLatSouthE6(),
                drc_bound.getLonEastE6()));
        dpts[3] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, new GeoPoint(drc_bound.getLatSouthE6(),
                drc_bound.getLonWestE6()));
        ArrayList<GeoPoint> lst = new ArrayList<>();
        lst.add(dpts[0]);
        lst.add(dpts[1]);
        lst.add(dpts[2]);
        lst.add(dpts[3]);
        drc_bound = BoundingBoxE6.fromGeoPoints(lst);

        // Stored with its scale so the early return at the top can reuse it.
        this.bound = drc_bound;
        this.lastScale = dScale;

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
        return "基本符号-点";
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
     * Succeeds whenever Clone yields an object; Clone itself registers the copy in pGraphicLayer
     * through NewFeature.
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null)
            return false;
        PointFeature p_point = (PointFeature) this.Clone(pGraphicLayer);
        if (p_point == null)
            return false;
        return true;
    }

    /**
     * iType is a bit mask: 1 copies appearance, 2 copies the base point, and 4, 8, 16 and 32 are
     * only passed on to the engine feature's CopyFrom. When the source's type differs, nothing is
     * copied but true is still returned.
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        if (pFeature == null)
            return false;

        PointFeature p_point = null;
        if (this.GetType() == pFeature.GetType()) {
            p_point = (PointFeature) pFeature;

            // The bound and its scale are copied only when bits 1 and 2 are both set; any other
            // mask with a matching type drops the cache instead.
            if ((iType & 1) != 0
                    && (iType & 2) != 0) {
                this.bound = new BoundingBoxE6(p_point.bound.getLatNorthE6(), p_point.bound.getLonEastE6(),
                        p_point.bound.getLatSouthE6(), p_point.bound.getLonWestE6());
                this.lastScale = p_point.lastScale;
            } else {
                this.resetBounds();
            }
        }
        if ((iType & 1) == 1 && p_point != null) {
            this.mirrored = p_point.mirrored;
            this.flipped = p_point.flipped;
            this.aspectRatioLocked = p_point.aspectRatioLocked;
            this.subType = p_point.subType;
            // Colour and size are copied only when this feature's current marker type is 3 or 1.
            // Clone copies these fields itself afterwards, so a clone gets them whatever its
            // marker type.
            if (this.pointSymbol.GetType() == 3
                    || this.pointSymbol.GetType() == 1) {
                this.useRgbColor = p_point.useRgbColor;
                this.rgbColor = p_point.rgbColor;
                this.colorTableIndex = p_point.colorTableIndex;
                this.height = p_point.height;
                this.width = p_point.width;
            }
            this.feature.CopyFrom(p_point.feature, 1);
        }
        if ((iType & 2) == 2 && p_point != null) {
            // Takes the source point through clone() rather than by reference; OpenFromXML edits
            // basePoint in place with setCoordsE6.
            this.basePoint = (GeoPoint) p_point.basePoint.clone();
            this.feature.CopyFrom(p_point.feature, 2);
        }
        if ((iType & 4) == 4 && p_point != null) {
            this.feature.CopyFrom(p_point.feature, 4);
        }
        if ((iType & 8) == 8
                && p_point != null) {
            this.feature.CopyFrom(p_point.feature, 8);
        }
        if ((iType & 16) == 16
                && p_point != null) {
            this.feature.CopyFrom(p_point.feature, 16);
        }
        if ((iType & 32) == 32
                && p_point != null) {
            this.feature.CopyFrom(p_point.feature, 32);
        }
        return true;
    }

    /**
     * Maps sub types 0, 1 and 2 to fixed ids, and the lib, font and picture setters each accept
     * only one of them. Any other value yields -1.
     */
    @Override
    public int GetSymbolId() {
        if (subType == 0)
            return 2001000103;
        else if (subType == 1)
            return 2001000104;
        else if (subType == 2)
            return 2001000105;
        return -1;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return this.feature.GetAvoidAreaListPtr();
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
     * Only an append (iIndex -1) is accepted, and only while the base point is still (0,0), which
     * counts as no point. After SetBasePoint to a real location, any further AddPoint returns
     * false.
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (this.feature.IsLocked())
            return false;

        int i_pt_count = 0;
        if (!this.basePoint.equals(new GeoPoint(0, 0)))
            i_pt_count++;
        if (iIndex == -1 && i_pt_count < this.GetMaxPointCount()) {
            this.basePoint = point;
            this.resetBounds();
            FeatureUtils.markLayerModified(this.feature);
            return true;
        }

        return false;
    }

    @Override
    public int GetPointCount() {
        return 1;
    }

    /**
     * Index 0 is the only point; any other index fails without a change.
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (this.feature.IsLocked())
            return false;
        if (iIndex != 0)
            return false;
        this.basePoint = point;
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * An out-of-range index yields a new (0,0) point rather than null; index 0 returns the stored
     * base point object itself.
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        if (iIndex != 0)
            return new GeoPoint(0, 0);
        return this.basePoint;
    }

    /**
     * Exactly one point is required; pPoints[0] is taken as is, so the array must hold at least
     * one entry.
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (this.feature.IsLocked())
            return false;
        if (iCount != 1)
            return false;
        this.basePoint = pPoints[0];
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Replaces whatever the vector held with the single base point.
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        if (pPoints == null)
            return false;
        pPoints.clear();
        pPoints.add(this.basePoint);
        return true;
    }

    /**
     * A point feature has no control points and cannot lose its one point, so this and the
     * control-point methods below return false, 0 or a (0,0) point.
     */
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
        return new GeoPoint(0, 0);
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
     * Projects the base point to pixels with the map's projection and draws the marker there;
     * fails if the canvas, map or symbol is missing.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain,
            float fSymbolScale, float dAnnoScale, int iDrawType) {
        if (pGraphics == null || pMain == null || this.pointSymbol == null) {
            return false;
        }
        Point dpt = new Point();
        pMain.getProjection().toPixels(this.basePoint, dpt);
        return this.drawSymbol(pGraphics, dpt, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
    }

    /**
     * Falls back to the owner layer when pLayer is null, but only a non-null pLayer receives the
     * clone through NewFeature; a clone made with a null layer is not added to any layer.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        IGM_GraphicLayer p_parent_layer = (pLayer != null) ? pLayer : this.GetOwnerLayerPtr();
        PointFeature p_point = new PointFeature(p_parent_layer);
        // 63 sets all six bits (1+2+4+8+16+32), so appearance, position and every engine attribute
        // group are copied.
        p_point.CopyFrom(this, 63);
        p_point.useRgbColor = this.useRgbColor;
        p_point.rgbColor = this.rgbColor;
        p_point.colorTableIndex = this.colorTableIndex;
        p_point.height = this.height;
        p_point.width = this.width;
        // The constructor's fresh marker is released and replaced by a clone of this marker, so
        // content set through the lib, font or picture setters carries over.
        p_point.pointSymbol.Release();
        p_point.pointSymbol = (IGT_MarkerSymbol) this.pointSymbol.Clone();
        if (pLayer != null) {
            pLayer.NewFeature(p_point, 0, 0);
        }
        return p_point;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return this.feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {
        return;
    }

    /**
     * Drops the cached extents before delegating, since the scale feeds the sizes they were built
     * from.
     */
    @Override
    public boolean SetScale(double dScale) {
        this.resetBounds();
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

    @Override
    public void SetRotatePoint(GeoPoint point) {
        if (this.feature.IsLocked())
            return;
        this.feature.SetRotatePoint(point);
        FeatureUtils.markLayerModified(this.feature);
    }

    /**
     * Until a rotation centre is set explicitly, the base point serves as it, so rotation turns
     * the marker in place.
     */
    @Override
    public GeoPoint GetRotatePoint() {
        if (this.feature.IsRotatePointModified())
            return this.feature.GetRotatePoint();
        return this.basePoint;
    }

    @Override
    public void ClearRotatePointModified() {
        if (this.feature.IsLocked())
            return;
        this.feature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {
        return this.feature.IsRotatePointModified();
    }

    /**
     * Only index 0 is valid, since GetPointCount returns 1.
     */
    @Override
    public boolean IsValidPoint(int iIndex) {
        if (iIndex >= 0 && iIndex < this.GetPointCount())
            return true;
        return false;
    }

    /**
     * Rescales width and height from dOriginalScale to the layer's original scale. With a layer
     * scale of 10000, dOriginalScale 5000 and width 4, the width becomes 10000*4/5000 = 8. A zero
     * scale is rejected before it can be divided by.
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0))
            return false;

        // 按原始比例尺更改图元的宽高
        double d_last_scale = this.GetOwnerLayerPtr().GetOriginalScale();
        this.height = d_last_scale * this.height / dOriginalScale;
        this.width = d_last_scale * this.width / dOriginalScale;

        // 失效
        this.resetBounds();
        return true;
    }

    /**
     * Builds the marker box in pixels once per zoom level and caches it relative to the anchor.
     * Each call then shifts a copy by the base point's pixel position, so panning reuses the cache
     * while edits clear it via resetBounds.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        if (this.boundCache[pDisplay.getZoomLevel()] == null) {
            double[] d_width = { 0 }, d_height = { 0 };
            FeatureUtils.computeDisplaySize(this, pDisplay.GetCurrentScale(),
                    1.0, d_width, d_height);

            this.pointSymbol.SetFlip(this.flipped);
            this.pointSymbol.SetMirror(this.mirrored);
            this.pointSymbol.LockAspectRatio(this.aspectRatioLocked);
            this.pointSymbol.SetWidth(d_width[0]);
            this.pointSymbol.SetHeight(d_height[0]);

            this.boundCache[pDisplay.getZoomLevel()] = this.pointSymbol.GetBoundTight();

            // 乘以缩放
            SymbolRenderer p_symbolize = DefaultSymbolRenderer.getInstance();
            // All four edges are multiplied by the default renderer's display factor before the
            // box is kept, so the cache holds already-scaled values.
            double d_factor = p_symbolize.getDisplayFactor();

            this.boundCache[pDisplay.getZoomLevel()].dleft *= d_factor;
            this.boundCache[pDisplay.getZoomLevel()].dright *= d_factor;
            this.boundCache[pDisplay.getZoomLevel()].dtop *= d_factor;
            this.boundCache[pDisplay.getZoomLevel()].dbottom *= d_factor;
        }

        // Works on a clone so the offset below leaves the cached, anchor-relative box untouched.
        GT_DRect drc_bound_client = this.boundCache[pDisplay.getZoomLevel()].clone();

        Point point = new Point();
        pDisplay.getProjection().toPixels(this.basePoint, point);

        drc_bound_client.dleft += point.x;
        drc_bound_client.dright += point.x;
        drc_bound_client.dtop += point.y;
        drc_bound_client.dbottom += point.y;
        // The int casts truncate toward zero, so fractional edges are cut rather than rounded.
        return new Rect((int) drc_bound_client.dleft,
                (int) drc_bound_client.dtop,
                (int) drc_bound_client.dright,
                (int) drc_bound_client.dbottom);
    }

    /**
     * Line colour and marker colour are one value here, set through SetColor.
     */
    @Override
    public boolean SetLineColor(int iColor) {
        this.SetColor(iColor);
        return true;
    }

    /**
     * Returns whichever value is live: an RGB colour in RGB mode, otherwise the colour-table
     * index. Callers need IsUseColorTable to read it correctly.
     */
    @Override
    public int GetLineColor() {
        if (this.useRgbColor)
            return this.rgbColor;
        else
            return this.colorTableIndex;
    }

    /**
     * Line width applies only to sub type 0 and only when the marker carries a library symbol;
     * every other case changes nothing and still reports success.
     */
    @Override
    public boolean SetLineWidth(double dWidth) {
        if (this.subType == 0) {
            IGT_LibMarkerSymbol p_libmarker = this.pointSymbol.GetLibMarkerSymbol();
            if (p_libmarker == null)
                return true;
            p_libmarker.SetLineWidth(dWidth);
        }
        return true;
    }

    /**
     * Returns -1 whenever no library marker line width applies.
     */
    @Override
    public double GetLineWidth() {
        if (this.subType == 0) {
            IGT_LibMarkerSymbol p_libmarker = this.pointSymbol.GetLibMarkerSymbol();
            if (p_libmarker != null)
                return p_libmarker.GetLineWidth();
            return -1;
        }
        return -1;
    }

    @Override
    public boolean SetBasePoint(GeoPoint dpt) {
        if (this.feature.IsLocked())
            return false;
        this.basePoint = dpt;
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public GeoPoint GetBasePoint() {
        return this.basePoint;
    }

    /**
     * Non-positive widths are rejected. With the aspect ratio locked, the height follows: width
     * 10, height 5 and a new width 20 give height 20*5/10 = 10. The change is refused if that
     * height falls outside GetMinSize..GetMaxSize.
     */
    @Override
    public boolean SetWidth(double dWidth) {
        if (this.feature.IsLocked())
            return false;
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dWidth, 0))
            return false;

        if (this.IsAspectRatioLocked()) {
            double d_height = dWidth * this.height / this.width;
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_height, this.GetMaxSize()))
                return false;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_height, this.GetMinSize()))
                return false;
            this.height = d_height;
        }

        this.width = dWidth;

        // 失效
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public double GetWidth() {
        return this.width;
    }

    /**
     * Mirrors SetWidth with the axes swapped: with width 10 and height 5, a new height of 10 makes
     * the width 10*10/5 = 20, provided it stays inside the size limits.
     */
    @Override
    public boolean SetHeight(double dHeight) {
        if (this.feature.IsLocked())
            return false;
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dHeight, 0))
            return false;

        if (this.IsAspectRatioLocked()) {
            double d_width = dHeight * this.width / this.height;
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_width, this.GetMaxSize()))
                return false;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_width, this.GetMinSize()))
                return false;
            this.width = d_width;
        }

        this.height = dHeight;

        // 失效
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public double GetHeight() {
        return this.height;
    }

    /**
     * Only flips which stored value is live; neither rgbColor nor colorTableIndex is converted, so
     * switching modes exposes whatever the other field last held.
     */
    @Override
    public void SetColorMode(boolean bUseColorTable) {
        if (bUseColorTable == !this.useRgbColor)
            return;
        this.useRgbColor = !bUseColorTable;
    }

    @Override
    public boolean IsUseColorTable() {
        return !this.useRgbColor;
    }

    /**
     * Writes the value both to the field chosen by the current mode and to the marker, so the
     * marker carries the colour that OpenFromXML later reads back.
     */
    @Override
    public boolean SetColor(int iColor) {
        if (this.feature.IsLocked())
            return false;

        if (this.useRgbColor)
            this.rgbColor = iColor;
        else
            this.colorTableIndex = iColor;

        this.pointSymbol.SetColor(iColor);
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Updates both the flag and the marker; the stored width and height stay as they are.
     */
    @Override
    public void LockAspectRatio(boolean bLock) {
        if (this.feature.IsLocked())
            return;

        this.aspectRatioLocked = bLock;
        this.pointSymbol.LockAspectRatio(bLock);
        FeatureUtils.markLayerModified(this.feature);
    }

    @Override
    public boolean IsAspectRatioLocked() {
        return this.aspectRatioLocked;
    }

    @Override
    public boolean IsFliped() {
        return this.flipped;
    }

    /**
     * Flip and mirror both change the marker's tight bound, so each setter drops the geographic
     * and pixel caches.
     */
    @Override
    public void SetFlip(boolean bFlip) {
        if (this.feature.IsLocked())
            return;

        this.flipped = bFlip;
        this.pointSymbol.SetFlip(bFlip);

        // 失效
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
    }

    @Override
    public boolean IsMirrored() {
        return this.mirrored;
    }

    @Override
    public void SetMirror(boolean bMirror) {
        if (this.feature.IsLocked())
            return;
        this.mirrored = bMirror;

        this.pointSymbol.SetMirror(bMirror);

        // 失效
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
    }

    /**
     * Accepts only 0, 1 and 2. A different sub type replaces the marker with a new factory symbol
     * of type 2, 3 or 1 respectively. It also sets the colour mode (colour table for 0, RGB
     * otherwise), the size cap (500 only for sub type 2) and reapplies flip, mirror and aspect
     * lock. The same sub type keeps the marker but still clears caches and marks the layer
     * modified.
     */
    @Override
    public boolean SetSubType(int iSubType) {
        if (this.feature.IsLocked())
            return false;

        if (iSubType < 0 || iSubType > 2)
            return false;

        if (iSubType != this.subType) {
            if (iSubType == 0) {
                this.pointSymbol = (IGT_MarkerSymbol) IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(2);
                this.useRgbColor = false;
                this.feature.SetMaxSize(100);
            } else if (iSubType == 1) {
                this.pointSymbol = (IGT_MarkerSymbol) IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(3);
                this.useRgbColor = true;
                this.feature.SetMaxSize(100);
            } else if (iSubType == 2) {
                this.pointSymbol = (IGT_MarkerSymbol) IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(1);
                this.useRgbColor = true;
                this.feature.SetMaxSize(500);
            }
            this.pointSymbol.SetFlip(this.flipped);
            this.pointSymbol.SetMirror(this.mirrored);
            this.pointSymbol.LockAspectRatio(this.aspectRatioLocked);
        }
        this.subType = iSubType;
        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public int GetSubType() {
        return this.subType;
    }

    /**
     * Allowed only for sub type 0. The symbol is looked up by code in SymbolManager, and a null
     * lookup leaves everything unchanged. Otherwise the marker of its Clone() is taken, the
     * marker's size is adopted only if width and height are both still -1, and its colour becomes
     * the RGB colour.
     */
    @Override
    public boolean SetLibPointCode(int iCode) {
        if (this.feature.IsLocked())
            return false;
        if (this.GetSymbolId() != 2001000103)
            return false;

        IGT_Symbol2 p_symbol2 = SymbolManager.getInstance().GetSymbol(iCode);
        if (p_symbol2 == null)
            return false;

        this.pointSymbol = p_symbol2.Clone().GetMarkerSymbol();
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0)
                && GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0)) {
            this.width = this.pointSymbol.GetWidth();
            this.height = this.pointSymbol.GetHeight();
        }

        this.useRgbColor = true;
        this.rgbColor = this.pointSymbol.GetColor();

        this.feature.SetMaxSize(100);

        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);

        return true;
    }

    /**
     * Requires sub type 1, a non-null font name and a marker whose type is 3; only then is the
     * char-marker cast reached. Sets font and character code, adopts the marker size if none is
     * set and switches to RGB mode.
     */
    @Override
    public boolean SetTrueTypeFontNameAndCode(String szFontName, int iCode) {
        if (this.feature.IsLocked())
            return false;

        if (this.GetSymbolId() != 2001000104)
            return false;

        if (szFontName == null)
            return false;

        if (this.pointSymbol.GetType() != 3)
            return false;

        ((IGT_CharMarkerSymbol) this.pointSymbol).SetFontName(szFontName);
        ((IGT_CharMarkerSymbol) this.pointSymbol).SetCharCode(iCode);

        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0)
                && GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0)) {
            this.width = this.pointSymbol.GetWidth();
            this.height = this.pointSymbol.GetHeight();
        }

        this.feature.SetMaxSize(100);

        this.useRgbColor = true;

        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Picture counterpart for sub type 2: the marker must be type 1 before the picture-marker
     * cast, and the size cap is raised to 500.
     */
    @Override
    public boolean SetPicPath(String szPath) {
        if (this.feature.IsLocked())
            return false;

        if (this.GetSymbolId() != 2001000105)
            return false;

        if (szPath == null)
            return false;

        if (this.pointSymbol.GetType() != 1)
            return false;

        ((IGT_PictureMarkerSymbol) this.pointSymbol).SetPictureName(szPath);
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0)
                && GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0)) {
            this.width = this.pointSymbol.GetWidth();
            this.height = this.pointSymbol.GetHeight();
        }

        this.feature.SetMaxSize(500);

        this.useRgbColor = true;

        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Same checks and follow-up steps as SetPicPath, but the picture comes from a Bitmap instead
     * of a name.
     */
    @Override
    public boolean SetPicture(Bitmap bmp) {
        if (this.feature.IsLocked())
            return false;

        if (this.GetSymbolId() != 2001000105)
            return false;

        if (bmp == null)
            return false;

        if (this.pointSymbol.GetType() != 1)
            return false;

        ((IGT_PictureMarkerSymbol) this.pointSymbol).SetPicture(bmp);
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0)
                && GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0)) {
            this.width = this.pointSymbol.GetWidth();
            this.height = this.pointSymbol.GetHeight();
        }

        this.feature.SetMaxSize(500);

        this.useRgbColor = true;

        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public boolean SetPicTransparentColor(int iColor) {
        if (this.feature.IsLocked())
            return false;
        if (this.GetSymbolId() != 2001000105)
            return false;
        if (this.pointSymbol.GetType() != 1)
            return false;

        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0)
                && GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0)) {
            this.width = this.pointSymbol.GetWidth();
            this.height = this.pointSymbol.GetHeight();
        }

        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    /**
     * Stores pMarkSymbol.Clone() instead of the caller's object and takes its colour in RGB mode.
     * It adopts the marker's size if none is set and raises the size cap to 500 only for a type-1
     * marker; subType is not changed.
     */
    @Override
    public boolean SetPointSymbol(IGT_MarkerSymbol pMarkSymbol) {
        if (this.feature.IsLocked())
            return false;
        if (pMarkSymbol == null)
            return false;

        this.pointSymbol = (IGT_MarkerSymbol) pMarkSymbol.Clone();
        this.useRgbColor = true;
        this.rgbColor = this.pointSymbol.GetColor();

        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, -1.0)
                && GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.height, -1.0)) {
            this.width = this.pointSymbol.GetWidth();
            this.height = this.pointSymbol.GetHeight();
        }

        if (this.pointSymbol.GetType() == 1)
            this.feature.SetMaxSize(500);

        this.resetBounds();
        FeatureUtils.markLayerModified(this.feature);
        return true;
    }

    @Override
    public IGT_MarkerSymbol GetPointSymbol() {
        return this.pointSymbol;
    }

    /**
     * Sets up the shared marker for this draw and renders one point at dpt: size from the map
     * scale times dSymbolScale, plus flip, mirror, aspect, rotation and colour. Canvas state is
     * saved first and restored after rendering.
     */
    boolean drawSymbol(Canvas pGraphics, Point dpt, MapView pMain,
            boolean bIsPrinting, double dSymbolScale, double dAnnoScale,
            int iDrawType) {
        SymbolRenderer p_symbolize = DefaultSymbolRenderer.getInstance();
        pGraphics.save();

        // 获取绘制参数
        SymbolizeInfo symbolizeInfo = new SymbolizeInfo();
        symbolizeInfo.canvas = pGraphics;
        // Draw type 0 uses the marker's own colours and draw type 1 forces opaque red (ARGB
        // 0xffff0000); other values leave SymbolizeInfo at its defaults.
        if (iDrawType == 0) {
            symbolizeInfo.useFixedColor = false;
        } else if (iDrawType == 1) {
            symbolizeInfo.useFixedColor = true;
            symbolizeInfo.fixedColor = 0xffff0000;
        }

        double[] d_width = { 0 }, d_height = { 0 };
        // A false result from computeDisplaySize ends the draw without rendering.
        boolean b_succeed = FeatureUtils.computeDisplaySize(this,
                pMain.GetCurrentScale(), dSymbolScale, d_width, d_height);
        if (!b_succeed)
            return false;

        this.pointSymbol.SetFlip(this.flipped);
        this.pointSymbol.SetMirror(this.mirrored);
        this.pointSymbol.LockAspectRatio(this.aspectRatioLocked);
        this.pointSymbol.SetWidth(d_width[0]);
        this.pointSymbol.SetHeight(d_height[0]);
        this.pointSymbol.SetRotate(this.feature.GetRotateAngle());

        // In colour-table mode the marker holds an index, so the renderer also gets colour table 0
        // to resolve it.
        if (this.useRgbColor)
            this.pointSymbol.SetColor(this.rgbColor);
        else {
            this.pointSymbol.SetColor(this.colorTableIndex);
            symbolizeInfo.colorTable = ColorTable.getInstance(0);
        }

        // One x,y pair, hence the point count of 1.
        float[] points = new float[2];
        points[0] = dpt.x;
        points[1] = dpt.y;
        p_symbolize.drawSymbolPoints(this.pointSymbol, symbolizeInfo, points, 1);

        pGraphics.restore();

        return true;
    }

    /**
     * Reads the engine's common attributes from CommonAttributes and this class's fields from
     * DetailData children; unknown elements are ignored. Malformed numbers raise
     * NumberFormatException from the parse calls. Returns -1 only for a null node.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        if (xNode == null)
            return -1;

        // Marker bytes are collected here and opened only after every node is read, so a
        // Symbol2MarkerType that comes after MarkerSymbol still creates the marker first.
        GT_DataBuffer p_buffer_marker = GT_DataBuffer.CreateDataBufferObject(0);

        NodeList groupList = xNode.getChildNodes();

        for (int i = 0; i < groupList.getLength(); i++) {
            Node node = groupList.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (node.getNodeName().equals("CommonAttributes")) {
                this.feature.OpenFromXML((Element) node, bOpenID);
            } else if (node.getNodeName().equals("DetailData")) {
                NodeList detailList = node.getChildNodes();
                for (int j = 0; j < detailList.getLength(); j++) {
                    Node detailnode = detailList.item(j);
                    if (detailnode.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    String sz_node_value = detailnode.getTextContent();

                    if (detailnode.getNodeName().equals("GeoBoundRect")) {
                        double left = Double.parseDouble(((Element) detailnode)
                                .getAttribute("Left"));
                        double top = Double.parseDouble(((Element) detailnode)
                                .getAttribute("Top"));
                        double right = Double.parseDouble(((Element) detailnode)
                                .getAttribute("Right"));
                        double bottom = Double
                                .parseDouble(((Element) detailnode)
                                        .getAttribute("Bottom"));
                        // Saved values are degrees times 360000; dividing by 3600*100 gives
                        // degrees and multiplying by 1E06 gives E6 units. For example, 360000
                        // becomes 1.0 degree, then 1000000.
                        left /= 3600.0 * 100.0;
                        top /= 3600.0 * 100.0;
                        right /= 3600.0 * 100.0;
                        bottom /= 3600.0 * 100.0;
                        // Top, Right, Bottom and Left go in as north, east, south and west, the
                        // argument order of BoundingBoxE6.
                        this.bound.SetBound(new BoundingBoxE6(
                                (int)(top*1E06), 
                                (int)(right*1E06), 
                                (int)(bottom*1E06), 
                                (int)(left*1E06)));
                    } else if (detailnode.getNodeName().equals("Point")) {
                        double dx = Double.parseDouble(((Element) detailnode)
                                .getAttribute("PX")) / (3600.0 * 100.0);
                        double dy = Double.parseDouble(((Element) detailnode)
                                .getAttribute("PY")) / (3600.0 * 100.0);
                        // PY holds the latitude and PX the longitude, so the latitude goes first.
                        this.basePoint.setCoordsE6((int) (dy * 1E06),
                                (int) (dx * 1E06));
                    } else if (detailnode.getNodeName().equals("Flip")) {
                        this.flipped = sz_node_value.equalsIgnoreCase("TRUE");
                    } else if (detailnode.getNodeName().equals("Mirror")) {
                        this.mirrored = sz_node_value.equalsIgnoreCase("TRUE");
                    } else if (detailnode.getNodeName().equals(
                            "LockAspectRatio")) {
                        this.aspectRatioLocked = sz_node_value
                                .equalsIgnoreCase("TRUE");
                    } else if (detailnode.getNodeName().equals("Width")) {
                        this.width = Double.parseDouble(sz_node_value);
                    } else if (detailnode.getNodeName().equals("Height")) {
                        this.height = Double.parseDouble(sz_node_value);
                    } else if (detailnode.getNodeName().equals("SubType")) {
                        this.subType = Integer.parseInt(sz_node_value);
                    } else if (detailnode.getNodeName().equals(
                            "LineColorUseRGB")) {
                        this.useRgbColor = sz_node_value
                                .equalsIgnoreCase("TRUE");
                    } else if (detailnode.getNodeName().equals("Halo")) {
                        // Halo 不处理
                    } else if (detailnode.getNodeName().equals(
                            "Symbol2MarkerType")) {
                        int i_point_type = Integer.parseInt(sz_node_value);
                        // Replaces the marker with a new factory symbol of the saved type; the
                        // MarkerSymbol data is opened into it after the loop.
                        this.pointSymbol = IGT_Symbol2Factory
                                .GetSymbol2FactoryObject()
                                .CreateSymbol(i_point_type).GetMarkerSymbol();
                    } else if (detailnode.getNodeName()
                            .equals("MarkerSymbol")) {
                        // Each decoded signed byte is masked with 0xFF so the char buffer holds
                        // values 0..255, the reverse of the byte cast in SaveToXML.
                        byte[] pbuffer_t = Base64.decode(sz_node_value,
                                Base64.DEFAULT);
                        int i_size = pbuffer_t.length;
                        p_buffer_marker.SetSize(i_size);
                        for (int idx = 0; idx < i_size; ++idx)
                            p_buffer_marker.GetBufferPtr()[idx] = (char) (pbuffer_t[idx] & 0xFF);
                    }
                }
            }

        }

        // The colour is kept by the saved marker, as SetColor gives it to the marker too.
        if (p_buffer_marker.GetSize() > 0) {
            // LineColorUseRGB has already been read by now, so the colour taken from the marker
            // goes into the matching field.
            this.pointSymbol.Open(p_buffer_marker);
            if (this.useRgbColor)
                this.rgbColor = this.pointSymbol.GetColor();
            else
                this.colorTableIndex = this.pointSymbol.GetColor();
        }

        // Clears the cached extents so GetBoundRect and GetClientBoundRect rebuild them from the
        // loaded fields.
        this.resetBounds();
        return 0;
    }

    /**
     * Needs an owner layer, whose original scale is used to refresh this.bound before it is
     * written. The engine's common attributes go into xNode first, then one DetailData element
     * with this class's fields.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        if (xNode == null || this.GetOwnerLayerPtr() == null)
            return -1;

        this.feature.SaveToXML(xNode, dom);

        this.GetBoundRect(this.GetOwnerLayerPtr().GetOriginalScale());

        Element node_parent = dom.createElement("DetailData");
        Element node_bound = dom.createElement("GeoBoundRect");
        // E6 values times 0.36 give degrees times 360000, the inverse of the division in
        // OpenFromXML: 1000000 E6 is written as 360000.0. Locale.US keeps a dot as the decimal
        // separator.
        node_bound.setAttribute("Left", String.format(Locale.US, "%f", this.bound.getLonWestE6()*0.36));
        node_bound.setAttribute("Top", String.format(Locale.US, "%f", this.bound.getLatNorthE6()*0.36));
        node_bound.setAttribute("Right", String.format(Locale.US, "%f", this.bound.getLonEastE6()*0.36));
        node_bound.setAttribute("Bottom", String.format(Locale.US, "%f", this.bound.getLatSouthE6()*0.36));
        node_parent.appendChild(node_bound);

        Element node_pt = dom.createElement("Point");
        node_pt.setAttribute("PX", String.format(Locale.US, "%f", this.basePoint.getLongitudeE6()*0.36));
        node_pt.setAttribute("PY", String.format(Locale.US, "%f", this.basePoint.getLatitudeE6()*0.36));
        node_parent.appendChild(node_pt);

        Element node_flip = dom.createElement("Flip");
        node_flip.setTextContent((this.flipped) ? "TRUE" : "FALSE");
        node_parent.appendChild(node_flip);

        Element node_mirror = dom.createElement("Mirror");
        node_mirror.setTextContent((this.mirrored) ? "TRUE" : "FALSE");
        node_parent.appendChild(node_mirror);

        Element node_lockratio = dom.createElement("LockAspectRatio");
        node_lockratio.setTextContent((this.aspectRatioLocked) ? "TRUE" : "FALSE");
        node_parent.appendChild(node_lockratio);

        Element node_width = dom.createElement("Width");
        // An unset size is written as -1.0 and parsed back as -1, so it stays unset after loading.
        node_width.setTextContent(String.valueOf(this.width));
        node_parent.appendChild(node_width);

        Element node_height = dom.createElement("Height");
        node_height.setTextContent(String.valueOf(this.height));
        node_parent.appendChild(node_height);

        Element node_subtype = dom.createElement("SubType");
        node_subtype.setTextContent(String.valueOf(this.subType));
        node_parent.appendChild(node_subtype);

        Element node_bRGB = dom.createElement("LineColorUseRGB");
        node_bRGB.setTextContent(this.useRgbColor ? "TRUE" : "FALSE");
        node_parent.appendChild(node_bRGB);

        // The marker type is saved so loading can create a marker of the same type before opening
        // its bytes.
        int i_type = this.pointSymbol.GetType();
        Element node_type = dom.createElement("Symbol2MarkerType");
        node_type.setTextContent(String.valueOf(i_type));
        node_parent.appendChild(node_type);

        GT_DataBuffer p_databuffer_marker = GT_DataBuffer
                .CreateDataBufferObject(0);
        // The marker's own serialized form is stored as Base64, one byte per buffer char, keeping
        // only each char's low 8 bits.
        this.pointSymbol.Save(p_databuffer_marker);
        char[] p_data_marker = p_databuffer_marker.GetBufferPtr();
        byte[] p_dest_marker = new byte[p_databuffer_marker.GetSize()];
        for (int idx = 0; idx < p_data_marker.length; ++idx)
            p_dest_marker[idx] = (byte) p_data_marker[idx];
        Element node_sym = dom.createElement("MarkerSymbol");
        node_sym.setTextContent(android.util.Base64.encodeToString(p_dest_marker, android.util.Base64.DEFAULT));
        node_parent.appendChild(node_sym);

        xNode.appendChild(node_parent);

        return 0;
    }

}
