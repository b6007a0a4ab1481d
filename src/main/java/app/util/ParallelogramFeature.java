/*
 * Models a parallelogram map feature defined by three stored points: start, angle and end. The
 * fourth vertex is derived as start + end − angle. Generic feature state such as lock, visibility,
 * name, ID, layer and rotation angle is delegated to a wrapped IGM_Feature, and fill and line
 * symbols live in a ShapeStyle. Every geometry change funnels through resetBoundRect and
 * FeatureUtils.markLayerModified, so the cached bounding box is rebuilt lazily by GetBoundRect and
 * the layer learns of the edit. Drawing first builds an Android Path from projected pixels, then
 * fills and strokes it. XML load and save mirror each other's element names and coordinate
 * scaling.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import app.callout.ShapeStyle;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseParallelogramFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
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
 * Geometry and style setters check the wrapped feature's lock first and return false, or do
 * nothing, while it is locked. Visibility, name and ID setters pass straight through without that
 * check.
 */
public class ParallelogramFeature implements IGM_BaseParallelogramFeature {

    /**
     * Delegate created against the owning layer; it carries all non-geometric attributes and
     * answers every pass-through getter and setter below.
     */
    private IGM_Feature feature;
    /**
     * A point equal to (0, 0) counts as not yet placed in AddPoint and buildPath, which is how a
     * partly digitised shape is told apart from a complete one.
     */
    private GeoPoint startPoint;
    /**
     * Middle corner: the edges start→angle and angle→end are the two adjacent sides, and the
     * fourth corner is computed opposite this one.
     */
    private GeoPoint anglePoint;
    private GeoPoint endPoint;
    /**
     * Holds the fill symbol, line symbol, colour and width; drawPath briefly overwrites its line
     * width and restores it afterwards.
     */
    private ShapeStyle style;
    /**
     * Lazily computed world bounds; an all-zero box marks the cache as stale so GetBoundRect
     * recomputes it.
     */
    private BoundingBoxE6 boundRect = new BoundingBoxE6(0, 0, 0, 0);

    public ParallelogramFeature(IGM_GraphicLayer pGraphicLayer) {
        // The delegate feature is created at (0, 0) in the given layer and then given a line width
        // range of 0 to 30.
        feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
        feature.SetMaxLineWidth(30);
        feature.SetMinLineWidth(.0);
        style = new ShapeStyle();

        // All three points start at (0, 0), so a new feature has zero placed points for AddPoint
        // and draws nothing until at least two are set.
        startPoint = new GeoPoint(0, 0);
        anglePoint = new GeoPoint(0, 0);
        endPoint = new GeoPoint(0, 0);

        resetBoundRect();
    }

    /**
     * Called after each change to the points or rotation so that the next GetBoundRect call
     * rebuilds the box from current geometry.
     */
    void resetBoundRect() {
        boundRect = new BoundingBoxE6(0, 0, 0, 0);
    }

    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return feature.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        return feature.SetSubLayer(pSubLayer);
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        return feature.GetSubLayer();
    }

    /**
     * CopyFrom compares this value with the source's type before casting the source to
     * ParallelogramFeature, so it must stay unique to this class.
     */
    @Override
    public int GetType() {
        return 11;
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
        feature.SetLocked(bLocked);
    }

    @Override
    public boolean IsLocked() {
        return feature.IsLocked();
    }

    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        feature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        return feature.IsScaledByMapScale();
    }

    /**
     * The lock check here, and in the other size and width setters, keeps a locked feature's
     * limits unchanged even though the delegate is asked directly.
     */
    @Override
    public boolean SetMaxSize(double dSize) {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMaxSize(dSize);
    }

    @Override
    public double GetMaxSize() {
        return feature.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMinSize(dSize);
    }

    @Override
    public double GetMinSize() {
        return feature.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMaxLineWidth(dLineWidth);
    }

    @Override
    public double GetMaxLineWidth() {
        return feature.GetMaxLineWidth();
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMinLineWidth(dLineWidth);
    }

    @Override
    public double GetMinLineWidth() {
        return feature.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        return feature.SetInvisibleMapScale(iScale);
    }

    @Override
    public int GetInvisibleMapScale() {
        return feature.GetInvisibleMapScale();
    }

    @Override
    public void SetRotateAngle(double dAngle) {
        if (feature.IsLocked()) {
            return;
        }
        // The delegate stores an absolute angle, so the points are turned only by the difference;
        // for example, going from 30 to 45 rotates each point by 15. This must be read before
        // feature.SetRotateAngle below, or the difference would be zero.
        double d_rotate_angle = dAngle - GetRotateAngle();
        // The centre is taken once before any point moves, because the default centre is derived
        // from startPoint and endPoint, which are about to change.
        GeoPoint dpt_rotate_center = GetRotatePoint();

        startPoint = FeatureUtils.rotatePoint(
                d_rotate_angle,
                dpt_rotate_center,
                startPoint);
        anglePoint = FeatureUtils.rotatePoint(
                d_rotate_angle,
                dpt_rotate_center,
                anglePoint);
        endPoint = FeatureUtils.rotatePoint(
                d_rotate_angle,
                dpt_rotate_center,
                endPoint);

        // The new absolute angle is recorded only after the points are rotated, and the bounds are
        // invalidated because every vertex may have moved.
        feature.SetRotateAngle(dAngle);
        resetBoundRect();

        FeatureUtils.markLayerModified(feature);
    }

    @Override
    public double GetRotateAngle() {
        return feature.GetRotateAngle();
    }

    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        // The dScale argument is not used; the box depends only on the world coordinates of the
        // vertices.
        if (FeatureUtils.isNonEmpty(boundRect)) {
            return boundRect;
        }
        ArrayList<GeoPoint> lst = new ArrayList<>();
        lst.add(startPoint);
        lst.add(anglePoint);
        lst.add(endPoint);
        // Fourth vertex is start + end − angle on each axis. For example, start (3, 1), angle (1,
        // 1) and end (1, 5) give (3, 5), so the box covers all four corners, not just the three
        // stored ones.
        lst.add(new GeoPoint(
                startPoint.getLatitudeE6() + endPoint.getLatitudeE6() - anglePoint.getLatitudeE6(),
                startPoint.getLongitudeE6() + endPoint.getLongitudeE6() - anglePoint.getLongitudeE6()
        ));
        BoundingBoxE6 drc_bound = BoundingBoxE6.fromGeoPoints(lst);
        boundRect = drc_bound;
        return drc_bound;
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
    }

    @Override
    public boolean IsTrackFeature() {
        return feature.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption() {
        return "基本符号-平行四边形";
    }

    @Override
    public boolean SetName(String szName) {
        return feature.SetName(szName);
    }

    @Override
    public String GetName() {
        return feature.GetName();
    }

    @Override
    public int GetFeatureID() {
        return feature.GetFeatureID();
    }

    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null) {
            return false;
        }
        // Clone with a non-null layer both builds the copy and registers it in that layer through
        // NewFeature, so nothing else is needed here. The result only reports whether a copy was
        // produced.
        ParallelogramFeature p_parallelogram = (ParallelogramFeature) Clone(pGraphicLayer);
        if (p_parallelogram == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        if (pFeature == null) {
            return false;
        }
        ParallelogramFeature p_parallelogram = null;
        // The source is used only when its GetType matches this class. A mismatched feature leaves
        // p_parallelogram null, so every flag block below is skipped and the method still returns
        // true.
        if (GetType() == pFeature.GetType()) {
            p_parallelogram = (ParallelogramFeature) pFeature;
            // The cached bounds are copied only when both style (1) and geometry (2) are being
            // copied. Otherwise the cache is cleared and recomputed from whatever points end up
            // here.
            if ((iType & 1) != 0
                    && (iType & 2) != 0) {
                boundRect = new BoundingBoxE6(p_parallelogram.boundRect.getLatNorthE6(), p_parallelogram.boundRect.getLonEastE6(),
                        p_parallelogram.boundRect.getLatSouthE6(), p_parallelogram.boundRect.getLonWestE6());
            } else {
                resetBoundRect();
            }
        }
        // Flag 1 copies the ShapeStyle and the delegate's part 1. Flags 4, 8, 16 and 32 below are
        // passed to the delegate alone.
        if ((iType & 1) == 1
                && p_parallelogram != null) {
            style.copyFrom(p_parallelogram.style);
            feature.CopyFrom(p_parallelogram.feature, 1);
        }
        // Flag 2 takes the source's three points plus the delegate's part 2.
        if ((iType & 2) == 2
                && p_parallelogram != null) {
            // The source's GeoPoint objects are copied, so an in-place change such as
            // setCoordsE6 on either feature leaves the other alone.
            startPoint = (GeoPoint) p_parallelogram.startPoint.clone();
            anglePoint = (GeoPoint) p_parallelogram.anglePoint.clone();
            endPoint = (GeoPoint) p_parallelogram.endPoint.clone();

            feature.CopyFrom(p_parallelogram.feature, 2);
        }
        if ((iType & 4) == 4
                && p_parallelogram != null) {
            feature.CopyFrom(p_parallelogram.feature, 4);
        }
        if ((iType & 8) == 8
                && p_parallelogram != null) {
            feature.CopyFrom(p_parallelogram.feature, 8);
        }
        if ((iType & 0x10) == 16
                && p_parallelogram != null) {
            feature.CopyFrom(p_parallelogram.feature, 16);
        }
        if ((iType & 0x20) == 32
                && p_parallelogram != null) {
            feature.CopyFrom(p_parallelogram.feature, 32);
        }
        return true;
    }

    @Override
    public int GetSymbolId() {
        return 2001000051;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return feature.GetAvoidAreaListPtr();
    }

    @Override
    public int GetMaxPointCount() {
        return 3;
    }

    @Override
    public int GetMinPointCount() {
        return 3;
    }

    /**
     * Places a point into the first empty slot (iIndex −1) or inserts it before an existing point
     * (iIndex 0 or 1), shifting later points along. A point counts as present when it differs from
     * (0, 0). The call is rejected once three points exist, or when iIndex is not −1 and not below
     * the current count.
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (feature.IsLocked()) {
            return false;
        }
        int i_pt_count = 0;

        boolean b_startpoint_valid = false;
        boolean b_anglepoint_valid = false;
        boolean b_endpoint_valid = false;

        // Each slot is tested separately, because SetPoint or the setters can leave a gap, for
        // example start unset while angle is set.
        if (startPoint.equals(new GeoPoint(0, 0)) == false) {
            i_pt_count++;
            b_startpoint_valid = true;
        }
        if (anglePoint.equals(new GeoPoint(0, 0)) == false) {
            i_pt_count++;
            b_anglepoint_valid = true;
        }
        if (endPoint.equals(new GeoPoint(0, 0)) == false) {
            i_pt_count++;
            b_endpoint_valid = true;
        }

        // With no points only −1 is accepted; with two points only −1, 0 or 1 is accepted.
        if ((iIndex != -1 && (iIndex < 0 || iIndex >= i_pt_count))
                || i_pt_count >= GetMaxPointCount()) {
            return false;
        }
        // Append: fill start, then angle, then end, taking the first one still at (0, 0).
        if (iIndex == -1) {
            if (i_pt_count == 0) {
                startPoint = point;
            } else if (i_pt_count == 1) {
                if (!b_startpoint_valid) {
                    startPoint = point;
                } else {
                    anglePoint = point;
                }
            } else if (i_pt_count == 2) {
                if (!b_startpoint_valid) {
                    startPoint = point;
                } else if (!b_anglepoint_valid) {
                    anglePoint = point;
                } else if (!b_endpoint_valid) {
                    endPoint = point;
                }
            }

        } else if (iIndex == 0 && i_pt_count == 1) {
            // Insert at 0 with one point: if start is already placed it moves to angle and the new
            // point becomes start; start (5, 5) plus new (7, 7) gives start (7, 7), angle (5, 5).
            if (b_startpoint_valid) {
                anglePoint = (GeoPoint) startPoint.clone();
                startPoint = point;
            } else {
                startPoint = point;
            }
        } else if (iIndex == 0 && i_pt_count == 2) {
            // Insert at 0 with two points shifts the existing points one slot toward end and puts
            // the new point at start. Which points shift depends on which slot is empty.
            if (!b_startpoint_valid) {
                startPoint = point;
            } else if (!b_anglepoint_valid) {
                anglePoint = (GeoPoint) startPoint.clone();
                startPoint = point;
            } else if (!b_endpoint_valid) {
                endPoint = (GeoPoint) anglePoint.clone();
                anglePoint = (GeoPoint) startPoint.clone();
                startPoint = point;
            }
        } else if (iIndex == 1 && i_pt_count == 2) {
            // Insert at 1 with two points puts the new point at angle. If start was the empty
            // slot, the old angle first moves to start; if end was empty, the old angle first
            // moves to end.
            if (!b_startpoint_valid) {
                startPoint = (GeoPoint) anglePoint.clone();
                anglePoint = point;
            } else if (!b_anglepoint_valid) {
                anglePoint = point;
            } else if (!b_endpoint_valid) {
                endPoint = (GeoPoint) anglePoint.clone();
                anglePoint = point;
            }
        }

        // Reached only when no earlier return happened, so every accepted insert invalidates the
        // bounds and marks the layer.
        resetBoundRect();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public int GetPointCount() {
        return 3;
    }

    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (feature.IsLocked()) {
            return false;
        }
        // Unlike AddPoint, any slot may be overwritten here, including with (0, 0), which makes
        // that slot count as unset again. The caller's GeoPoint reference is stored as is.
        if (iIndex < 0 || iIndex >= 3) {
            return false;
        }
        if (iIndex == 0) {
            startPoint = point;
        } else if (iIndex == 1) {
            anglePoint = point;
        } else if (iIndex == 2) {
            endPoint = point;
        }
        resetBoundRect();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        // An out-of-range index yields a fresh (0, 0) point, the same value used for unset slots,
        // rather than null.
        if (iIndex < 0 || iIndex >= 3) {
            return new GeoPoint(0, 0);
        }
        if (iIndex == 0) {
            return startPoint;
        } else if (iIndex == 1) {
            return anglePoint;
        } else if (iIndex == 2) {
            return endPoint;
        }
        return new GeoPoint(0, 0);
    }

    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (feature.IsLocked()) {
            return false;
        }
        // Exactly three points are required; index 0 becomes start, 1 angle and 2 end.
        if (pPoints == null || iCount != 3) {
            return false;
        }
        startPoint = pPoints[0];
        anglePoint = pPoints[1];
        endPoint = pPoints[2];
        resetBoundRect();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        if (pPoints == null) {
            return false;
        }
        // The vector is cleared first, so it always holds exactly start, angle and end afterwards,
        // including any still at (0, 0).
        pPoints.clear();
        pPoints.add(startPoint);
        pPoints.add(anglePoint);
        pPoints.add(endPoint);
        return true;
    }

    @Override
    public boolean DeletePoint(int iIndex) {
        return false;
    }

    // 控制点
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

    @Override
    public boolean Draw(Canvas pGraphics,
                        boolean bIsPrinting, MapView pMain,
                        float fSymbolScale,   //地图符号比例
                        float dAnnoScale, //地图注记比例
                        int iDrawType) {
        // Draws nothing and reports false when buildPath finds fewer than two placed points.
        if (pGraphics == null || pMain == null) {
            return false;
        }
        Path path = new Path();
        // Type 0 asks buildPath for screen pixels through the map projection, not raw E6
        // coordinates.
        if (!buildPath(pMain, path, 0)) {
            return false;
        }
        return drawPath(pGraphics, path, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
    }

    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        // Without a target layer the clone is created in this feature's own layer but is not added
        // to it. Only a non-null pLayer gets NewFeature.
        IGM_GraphicLayer p_parent_layer = (pLayer != null ? pLayer : GetOwnerLayerPtr());
        ParallelogramFeature p_parallelogram = new ParallelogramFeature(p_parent_layer);
        // 63 is 1|2|4|8|16|32, every flag CopyFrom handles, so style, geometry, cached bounds and
        // all delegate parts are copied.
        p_parallelogram.CopyFrom(this, 63);
        if (pLayer != null) {
            pLayer.NewFeature(p_parallelogram, 0, 0);
        }
        return p_parallelogram;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {
    }

    @Override
    public boolean SetScale(double dScale) {
        return feature.SetScale(dScale);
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
        if (feature.IsLocked()) {
            return;
        }

        feature.SetRotatePoint(point);
        FeatureUtils.markLayerModified(feature);
    }

    @Override
    public GeoPoint GetRotatePoint() {
        // Until a centre is set explicitly, the centre is the midpoint of start and end, which is
        // where a parallelogram's diagonals cross. Each axis is averaged in double and truncated
        // by the int cast, so latitudes 3 and 2 give 2.
        if (feature.IsRotatePointModified()) {
            return feature.GetRotatePoint();
        } else {
            GeoPoint target = new GeoPoint(
                    (int) ((startPoint.getLatitudeE6() + endPoint.getLatitudeE6()) / 2.0),
                    (int) ((startPoint.getLongitudeE6() + endPoint.getLongitudeE6()) / 2.0)
            );
            return target;
        }
    }

    @Override
    public void ClearRotatePointModified() {
        if (feature.IsLocked()) {
            return;
        }

        feature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {
        return feature.IsRotatePointModified();
    }

    @Override
    public boolean IsValidPoint(int iIndex) {
        // Valid indices are 0 to 2 whether or not those slots hold placed points.
        if (iIndex >= 0 && iIndex < GetPointCount()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        // A scale treated as zero by GIS_ISEQUAL_DBL is rejected, which keeps the division below
        // from blowing up.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0)) {
            return false;
        }
        // Width is rescaled by layerScale / dOriginalScale; with a layer scale of 10000, a width
        // of 2 and an argument of 5000, the new width is 4. GetOwnerLayerPtr must not be null
        // here.
        double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();
        double d_linewidth = d_last_scale * style.getLineWidth() / dOriginalScale;
        style.setLineWidth(d_linewidth);
        return true;
    }

    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        // Project the four corners of the world box to pixels and take their pixel extremes, since
        // screen y grows downward and the projection decides which corner lands where.
        BoundingBoxE6 drc_bound_world = GetBoundRect(pDisplay.GetCurrentScale());
        Rect drc_bound_client = new Rect(0, 0, 0, 0);

        GeoPoint[] dpt = {
                new GeoPoint(0, 0),
                new GeoPoint(0, 0),
                new GeoPoint(0, 0),
                new GeoPoint(0, 0)
        };
        dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
        dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
        dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
        dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());
        Point[] dpt_t = {new Point(), new Point(), new Point(), new Point()};
        pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
        pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
        pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
        pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);

        // Seed every edge from the first corner so the loop only needs the other three.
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
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom, dpt_t[i].y)) {
                drc_bound_client.bottom = dpt_t[i].y;
            }
        }

        return drc_bound_client;
    }

    @Override
    public boolean SetStartPoint(GeoPoint dptStartPoint) {
        if (feature.IsLocked()) {
            return false;
        }
        // The reference is kept without copying. OpenFromXML later edits these objects in place
        // with setCoordsE6, so a caller's GeoPoint passed here can change with it.
        startPoint = dptStartPoint;
        resetBoundRect();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetStartPoint() {
        return startPoint;
    }

    @Override
    public boolean SetAnglePoint(GeoPoint dptAnglePoint) {
        if (feature.IsLocked()) {
            return false;
        }
        anglePoint = dptAnglePoint;
        resetBoundRect();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetAnglePoint() {
        return anglePoint;
    }

    @Override
    public boolean SetEndPoint(GeoPoint dptEndPoint) {
        if (feature.IsLocked()) {
            return false;
        }
        endPoint = dptEndPoint;
        resetBoundRect();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetEndPoint() {
        return endPoint;
    }

    @Override
    public boolean SetFillSymbolByID(int iID) {
        if (feature.IsLocked()) {
            return false;
        }
        // The layer is marked modified even when loading the symbol fails; the style's result is
        // what is returned.
        boolean b_return = style.loadFillSymbol(iID);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
        if (feature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setFillSymbol(pFillSymbol, false);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol() {
        // Passing null asks the style for its fill symbol without collecting any extra flag.
        return style.getFillSymbol((boolean[]) null);
    }

    @Override
    public boolean SetLineColor(int iColor) {
        if (feature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineColor(iColor);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public int GetLineColor() {
        return style.getLineColor();
    }

    @Override
    public boolean SetLineWidth(double dWidth) {
        if (feature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineWidth(dWidth);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public double GetLineWidth() {
        return style.getLineWidth();
    }

    @Override
    public boolean SetLineSymbolID(int iID) {
        if (feature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineStyle(iID);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public int GetLineSymbolID() {
        return style.getLineCode();
    }

    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
        if (feature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineSymbol(pLineSymbol, false);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    /**
     * Builds either a single segment (two placed points) or a closed four-corner outline (three
     * placed points). Coordinates are pixels from the map projection when iType is 0; otherwise
     * they are raw E6 values with longitude as x and negated latitude as y, so north points up in
     * y-down space. Returns false with fewer than two placed points.
     */
    boolean buildPath(MapView pMain, Path path, int iType) {
        Vector<GeoPoint> m_vcValidPoint = new Vector<GeoPoint>();
        // Placed points are collected in slot order, so with one gap the first two placed points
        // form the segment whatever their slots are.
        if (startPoint.equals(new GeoPoint(0, 0)) == false) {
            m_vcValidPoint.add(startPoint);
        }
        if (anglePoint.equals(new GeoPoint(0, 0)) == false) {
            m_vcValidPoint.add(anglePoint);
        }
        if (endPoint.equals(new GeoPoint(0, 0)) == false) {
            m_vcValidPoint.add(endPoint);
        }
        if (m_vcValidPoint.size() <= 1) {
            return false;
        }
        int i_pt_count = 0;
        // Three placed points make a full parallelogram: three stored corners plus the computed
        // fourth.
        if (m_vcValidPoint.size() == 2) {
            i_pt_count = 2;
        } else {
            i_pt_count = 4;
        }
        Point pt1, pt2;
        pt1 = new Point();
        pt2 = new Point();
        // Negating latitude flips the y axis so the shape keeps its map orientation in the same
        // coordinate space Android uses for pixels.
        if (iType != 0) {
            pt1.set(m_vcValidPoint.get(0).getLongitudeE6(), -m_vcValidPoint.get(0).getLatitudeE6());
            pt2.set(m_vcValidPoint.get(1).getLongitudeE6(), -m_vcValidPoint.get(1).getLatitudeE6());
        } else {
            pMain.getProjection().toPixels(m_vcValidPoint.get(0), pt1);
            pMain.getProjection().toPixels(m_vcValidPoint.get(1), pt2);
        }
        // PointF is used because Path takes float coordinates; only the first two entries are
        // filled when just two points are placed.
        PointF[] pt = {new PointF(), new PointF(), new PointF(), new PointF()};
        pt[0].x = pt1.x;
        pt[0].y = pt1.y;
        pt[1].x = pt2.x;
        pt[1].y = pt2.y;
        // This branch is reached only when all three slots are placed, so endPoint is the third
        // placed point here.
        if (i_pt_count == 4) {
            Point pt3 = new Point();
            if (iType != 0) {
                pt3.set(endPoint.getLongitudeE6(), -endPoint.getLatitudeE6());
            } else {
                pMain.getProjection().toPixels(endPoint, pt3);
            }
            pt[2].x = pt3.x;
            pt[2].y = pt3.y;
            // The fourth corner is computed in the output space as pt1 + pt3 − pt2. With pixels
            // (0, 0), (10, 0) and (10, 10) it is (0, 10).
            pt[3].x = pt1.x + pt3.x - pt2.x;
            pt[3].y = pt1.y + pt3.y - pt2.y;
        }

        // A segment is left open; the parallelogram is closed back to its first corner so the fill
        // covers its inside.
        if (i_pt_count == 2) {
            path.moveTo(pt[0].x, pt[0].y);
            path.lineTo(pt[1].x, pt[1].y);
        } else if (i_pt_count == 4) {
            path.moveTo(pt[0].x, pt[0].y);
            path.lineTo(pt[1].x, pt[1].y);
            path.lineTo(pt[2].x, pt[2].y);
            path.lineTo(pt[3].x, pt[3].y);
            path.close();
        }
        return true;
    }

    boolean drawPath(Canvas pGraphics,
                     Path path, MapView pMain,
                     boolean bIsPrinting,
                     double dSymbolScale,
                     double dAnnoScale, int iDrawType) {
        //计算了比例尺才有线宽
        double d_scale = pMain.GetCurrentScale();
        // The width for the map's current scale is computed from this feature and the symbol
        // scale, and is used only for this draw.
        double d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
        // The stored width is saved so that drawing leaves the persistent style, which XML save
        // and rescaling read, unchanged.
        double d_old_linewidth = style.getLineWidth();

        // The scaled width is set before both drawSymbolPath calls so the fill and line symbols
        // see it.
        style.setLineWidth(d_linewidth);
        FeatureUtils.drawSymbolPath(
                pGraphics,
                bIsPrinting,
                dSymbolScale,
                dAnnoScale,
                iDrawType,
                style.getFillSymbol((boolean[]) null),
                path,
                style.fillUseRgb);
        // The outline is stroked only when the scaled width is above zero; the fill is drawn
        // regardless.
        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)) {
            FeatureUtils.drawSymbolPath(
                    pGraphics,
                    bIsPrinting,
                    dSymbolScale,
                    dAnnoScale,
                    iDrawType,
                    style.getLineSymbol(null),
                    path,
                    style.lineUseRgb);
        }
        // Restore the stored width; without this, each draw would replace it with a
        // scale-dependent value.
        style.setLineWidth(d_old_linewidth);
        return true;
    }

    /**
     * Reads CommonAttributes into the delegate and DetailData into the bounds and three points;
     * any other child elements and non-element nodes are skipped. Each number is divided by 360000
     * and multiplied by 1e6, the inverse of SaveToXML's factor of 0.36. For example, PX
     * "360000.000000" becomes 1.0 and then 1000000 in E6.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        if (xNode == null) {
            return -1;
        }

        NodeList groupList = xNode.getChildNodes();
        for (int i = 0; i < groupList.getLength(); i++) {
            Node node = groupList.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Element order does not matter; each child is dispatched by name.
            if (node.getNodeName().equals("CommonAttributes")) {

                feature.OpenFromXML((Element) node, bOpenID);
            } else if (node.getNodeName().equals("DetailData")) {
                NodeList detailList = node.getChildNodes();
                for (int j = 0; j < detailList.getLength(); j++) {
                    Node detailnode = detailList.item(j);

                    if (detailnode.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }

                    if (detailnode.getNodeName().equals("GeoBoundRect")) {
                        // Top and Bottom go to latitude and Right and Left to longitude, matching
                        // the argument order the BoundingBoxE6 constructor uses elsewhere in this
                        // class (north, east, south, west).
                        double left = Double.parseDouble(((Element) detailnode).getAttribute("Left")) / 360000.0;
                        double top = Double.parseDouble(((Element) detailnode).getAttribute("Top")) / 360000.0;
                        double right = Double.parseDouble(((Element) detailnode).getAttribute("Right")) / 360000.0;
                        double bottom = Double.parseDouble(((Element) detailnode).getAttribute("Bottom")) / 360000.0;

                        // The cast truncates toward zero, so a fraction lost in saving is not
                        // recovered.
                        boundRect.SetBound(new BoundingBoxE6((int) (top * 1e6),
                                (int) (right * 1e6),
                                (int) (bottom * 1e6),
                                (int) (left * 1e6)));
                        continue;
                    } else if (detailnode.getNodeName().equals("StartPoint")) {
                        // PX is read as longitude and PY as latitude, matching how SaveToXML
                        // writes them, so PY is passed first to setCoordsE6.
                        double dx = Double.parseDouble(
                                ((Element) detailnode).getAttribute("PX"));
                        dx = dx / 360000.0;

                        double dy = Double.parseDouble(
                                ((Element) detailnode).getAttribute("PY"));
                        dy = dy / 360000.0;

                        // The existing GeoPoint is modified in place rather than replaced, so any
                        // outside holder of this object sees the loaded value.
                        startPoint.setCoordsE6((int) (dy * 1e6), (int) (dx * 1e6));
                    } else if (detailnode.getNodeName().equals("AnglePoint")) {
                        double dx = Double.parseDouble(
                                ((Element) detailnode).getAttribute("PX"));
                        dx = dx / 360000.0;

                        double dy = Double.parseDouble(
                                ((Element) detailnode).getAttribute("PY"));
                        dy = dy / 360000.0;

                        anglePoint.setCoordsE6((int) (dy * 1e6), (int) (dx * 1e6));
                    } else if (detailnode.getNodeName().equals("EndPoint")) {
                        double dx = Double.parseDouble(
                                ((Element) detailnode).getAttribute("PX"));
                        dx = dx / 360000.0;

                        double dy = Double.parseDouble(
                                ((Element) detailnode).getAttribute("PY"));
                        dy = dy / 360000.0;

                        endPoint.setCoordsE6((int) (dy * 1e6), (int) (dx * 1e6));
                    }
                }
            }
        }

        //解析符号
        style.loadFromXml(xNode);
        // Returns 0 whenever xNode is not null, even if DetailData is absent and the points stay
        // as they were.
        return 0;
    }

    /**
     * Writes the delegate's attributes to xNode, then appends one DetailData element holding
     * bounds, the three points and the style. Returns −1 when xNode is null or the feature has no
     * owner layer.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        // The owner layer is needed below, both for its scale and for GetBoundRect.
        if (xNode == null || GetOwnerLayerPtr() == null) {
            return -1;
        }

        feature.SaveToXML(xNode, dom);
        // This local box shadows the field; calling GetBoundRect also fills the cache when it was
        // stale.
        BoundingBoxE6 boundRect =
                GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());

        Element node_parent;
        Element node_bound, node_start, node_angle, node_end;
        node_parent = dom.createElement("DetailData");

        node_bound = dom.createElement("GeoBoundRect");
        // Locale.ROOT keeps a dot as the decimal separator on any device locale so
        // Double.parseDouble can read the value back. %f writes six decimals.
        node_bound.setAttribute("Left", String.format(Locale.ROOT, "%f",
                boundRect.getLonWestE6() * 0.36));
        node_bound.setAttribute("Top", String.format(Locale.ROOT, "%f",
                boundRect.getLatNorthE6() * 0.36));
        node_bound.setAttribute("Right", String.format(Locale.ROOT, "%f",
                boundRect.getLonEastE6() * 0.36));
        node_bound.setAttribute("Bottom", String.format(Locale.ROOT, "%f",
                boundRect.getLatSouthE6() * 0.36));
        node_parent.appendChild(node_bound);

        // Unset points at (0, 0) are written too, so reloading restores them as unset.
        node_start = dom.createElement("StartPoint");
        node_start.setAttribute("PX", String.format(Locale.ROOT, "%f",
                startPoint.getLongitudeE6() * 0.36));
        node_start.setAttribute("PY", String.format(Locale.ROOT, "%f",
                startPoint.getLatitudeE6() * 0.36));
        node_parent.appendChild(node_start);

        node_angle = dom.createElement("AnglePoint");
        node_angle.setAttribute("PX", String.format(Locale.ROOT, "%f",
                anglePoint.getLongitudeE6() * 0.36));
        node_angle.setAttribute("PY", String.format(Locale.ROOT, "%f",
                anglePoint.getLatitudeE6() * 0.36));
        node_parent.appendChild(node_angle);

        node_end = dom.createElement("EndPoint");
        node_end.setAttribute("PX", String.format(Locale.ROOT, "%f",
                endPoint.getLongitudeE6() * 0.36));
        node_end.setAttribute("PY", String.format(Locale.ROOT, "%f",
                endPoint.getLatitudeE6() * 0.36));
        node_parent.appendChild(node_end);

        // The style is written inside DetailData before DetailData is attached to xNode.
        style.saveToXml(node_parent, dom);
        xNode.appendChild(node_parent);

        return 0;
    }
}
