/*
 * Keeps a list of circles, each a geographic center plus a radius and a handle angle, and presents
 * them to the map engine as one cross-circle feature. Shared attributes such as lock, visibility,
 * name, ID and rotation are forwarded to an inner engine feature, while line and fill appearance
 * live in a ShapeStyle. Editing calls change the circle list, reset the cached geographic bound
 * through clearBound and mark the owner layer modified, and GetBoundRect rebuilds the cache on
 * demand. Drawing first turns the circles into oval paths with buildPaths and then paints them
 * with drawCircles. OpenFromXML and SaveToXML carry the circles, the bound and the style to and
 * from XML.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseCrossCircleFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.callout.ShapeStyle;
import app.symbol2.SymbolManager;

public class CrossCircleFeature implements IGM_BaseCrossCircleFeature {

    /**
     * One circle with its center, radius and angle. A radius of -1 marks a circle that has a
     * center but no radius yet; AddPoint and SetPoints create such circles, and buildPaths fills
     * in the radius later. angle is the handle direction relative to the feature rotation, read by
     * GetControlPoint and written by SetControlPoint.
     */
    private class CircleItem{
        public GeoPoint center = new GeoPoint(0, 0);
        public double radius = -1;
        public double angle = 0;
    }

    /**
     * Point, control point and circle indices all address this list, so inserting or deleting
     * shifts every later index.
     */
    private Vector<CircleItem> circles = new Vector<CircleItem>();
    /**
     * Cached geographic bound of all circles. Mutators reset it through clearBound, GetBoundRect
     * refills it, and OpenFromXML can preload it from the file.
     */
    private BoundingBoxE6 bound = new BoundingBoxE6(0, 0, 0, 0);
    /**
     * Engine feature that holds the shared attributes (lock, rotation and rotate point, name, ID,
     * layer links, visibility). Most interface methods delegate to it.
     */
    private IGM_Feature m_featureInner;
    private ShapeStyle m_style;

    /**
     * Creates the inner feature in the given layer and sets its line width limits to 0 through 30
     * before the style is created.
     */
    public CrossCircleFeature(IGM_GraphicLayer pGraphicLayer) {
        m_featureInner = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
        m_featureInner.SetMaxLineWidth(30);
        m_featureInner.SetMinLineWidth(0);
        m_style = new ShapeStyle();
        clearBound();
    }

    /**
     * Called after every geometry change so that GetBoundRect does not hand back a box that still
     * describes the old circles.
     */
    void clearBound() {
        bound = new BoundingBoxE6(0, 0, 0, 0);
    }

    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return m_featureInner.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        return m_featureInner.SetSubLayer(pSubLayer);
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        return m_featureInner.GetSubLayer();
    }

    @Override
    public int GetType() {
        // CopyFrom compares this value with the source feature's type before casting the source to
        // this class.
        return GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE;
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
        m_featureInner.SetLocked(bLocked);
    }

    @Override
    public boolean IsLocked() {
        return m_featureInner.IsLocked();
    }

    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        m_featureInner.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        return m_featureInner.IsScaledByMapScale();
    }

    /**
     * Size and line width setters refuse changes while the feature is locked; the getters keep
     * working.
     */
    @Override
    public boolean SetMaxSize(double dSize) {
        if (m_featureInner.IsLocked())
            return false;
        return m_featureInner.SetMaxSize(dSize);
    }

    @Override
    public double GetMaxSize() {
        return m_featureInner.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if (m_featureInner.IsLocked())
            return false;
        return m_featureInner.SetMinSize(dSize);
    }

    @Override
    public double GetMinSize() {
        return m_featureInner.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (m_featureInner.IsLocked())
            return false;
        return m_featureInner.SetMaxLineWidth(dLineWidth);
    }

    @Override
    public double GetMaxLineWidth() {
        return m_featureInner.GetMaxLineWidth();
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        if (m_featureInner.IsLocked())
            return false;
        return m_featureInner.SetMinLineWidth(dLineWidth);
    }

    @Override
    public double GetMinLineWidth() {
        return m_featureInner.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        return m_featureInner.SetInvisibleMapScale(iScale);
    }

    @Override
    public int GetInvisibleMapScale() {
        return m_featureInner.GetInvisibleMapScale();
    }

    /**
     * Rotates by the difference between the requested and the current angle, so repeating the same
     * value moves the circles only once. For example, a current angle of 30 and a requested 45
     * turn every center by 15 about the rotate point. The pivot and the current angle must be read
     * before the inner feature stores the new angle. Circle angles stay unchanged because
     * GetControlPoint adds the feature rotation, so the handles turn along with the centers.
     */
    @Override
    public void SetRotateAngle(double dAngle) {
        if (m_featureInner.IsLocked())
            return;

        GeoPoint dpt_rotate_center = GetRotatePoint();
        double d_rotate_angle = dAngle - GetRotateAngle();

        for (int i = 0; i < circles.size(); i++){
            circles.get(i).center = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate_center, circles.get(i).center);
        }

        m_featureInner.SetRotateAngle(dAngle);

        clearBound();
        FeatureUtils.markLayerModified(m_featureInner);
    }

    @Override
    public double GetRotateAngle() {
        return m_featureInner.GetRotateAngle();
    }

    /**
     * Each circle uses the planar distance in E6 units from its center to its handle as its
     * half-width, in both latitude and longitude. The per-circle boxes are united in list order.
     * With no circles the result is the all-zero box. dScale does not affect the result, and the
     * box is cached in bound until the next geometry change.
     */
    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        if (FeatureUtils.isNonEmpty(bound))
            return bound;

        BoundingBoxE6 drc_bound = new BoundingBoxE6(0,0,0,0);
        for (int i = 0;i < circles.size(); i++){
            CircleItem p_item = circles.get(i);
            // The handle position includes the circle's angle and the feature rotation, but only
            // its distance from the center is used here.
            GeoPoint dpt_radius = GetControlPoint(i, null);
            double d_longitude_radius = Math.sqrt((p_item.center.getLongitudeE6() * 1.0 - dpt_radius.getLongitudeE6())*(p_item.center.getLongitudeE6() * 1.0 - dpt_radius.getLongitudeE6())
                    + (p_item.center.getLatitudeE6() * 1.0 - dpt_radius.getLatitudeE6())*(p_item.center.getLatitudeE6() * 1.0 - dpt_radius.getLatitudeE6()));

            int dleft = (int)(p_item.center.getLongitudeE6() - d_longitude_radius);
            int dright = (int)(p_item.center.getLongitudeE6() + d_longitude_radius);
            int dtop = (int)(p_item.center.getLatitudeE6() + d_longitude_radius);
            int dbottom = (int)(p_item.center.getLatitudeE6() - d_longitude_radius);
            BoundingBoxE6 drc_bound_circle = new BoundingBoxE6(dtop, dright, dbottom, dleft);
            if (i == 0)
                drc_bound = drc_bound_circle;
            else
                drc_bound = drc_bound.Union(drc_bound_circle);
        }

        bound = drc_bound;
        return drc_bound;
    }

    @Override
    public IGT_PropertySet GetPropertyPtr() {
        return m_featureInner.GetPropertyPtr();
    }

    @Override
    public void SetVisible(boolean bVisible) {
        m_featureInner.SetVisible(bVisible);
    }

    @Override
    public boolean IsVisible() {
        return m_featureInner.IsVisible();
    }

    @Override
    public void SetTrackFeature(boolean bTrack) {
        m_featureInner.SetTrackFeature(bTrack);
    }

    @Override
    public boolean IsTrackFeature() {
        return m_featureInner.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption() {
        return "基本符号-相交圆";
    }

    @Override
    public boolean SetName(String szName) {
        return m_featureInner.SetName(szName);
    }

    @Override
    public String GetName() {
        return m_featureInner.GetName();
    }

    @Override
    public int GetFeatureID() {
        return m_featureInner.GetFeatureID();
    }

    /**
     * Clone with a non-null layer already registers the copy in that layer, so nothing else is
     * needed here; a null layer is refused.
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null)
            return false;

        CrossCircleFeature p_crosscircle = (CrossCircleFeature)Clone(pGraphicLayer);
        if (p_crosscircle == null)
            return false;

        return true;
    }

    /**
     * iType is a bit set. Bit 1 copies the style and inner bit 1, bit 2 replaces the circles and
     * copies inner bit 2, and bits 4, 8, 16 and 32 go to the inner feature only. When pFeature has
     * another type, every bit is skipped, yet the call still returns true.
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        if (pFeature == null)
            return false;

        CrossCircleFeature p_crosscircle = null;
        if (GetType() == pFeature.GetType()){
            p_crosscircle = (CrossCircleFeature)pFeature;
            // The source's cached bound is taken over only when bits 1 and 2 are both set.
            // Otherwise the cache is reset so that GetBoundRect recomputes it.
            if ((iType & 1) != 0 && (iType & 2) != 0)
                bound = new BoundingBoxE6(p_crosscircle.bound.getLatNorthE6(), p_crosscircle.bound.getLonEastE6(),
                        p_crosscircle.bound.getLatSouthE6(), p_crosscircle.bound.getLonWestE6());
            else
                clearBound();
        }

        if ((iType & 1) == 1 && p_crosscircle != null){
            m_style.copyFrom(p_crosscircle.m_style);
            m_featureInner.CopyFrom(p_crosscircle.m_featureInner, 1);
        }

        if ((iType & 2) == 2 && p_crosscircle != null){
            // The old circles are dropped first, so the result has exactly the source's circles in
            // the same order, each with its radius and angle.
            clearCircles();
            for (int i = 0; i < p_crosscircle.circles.size(); i ++){
                CircleItem p_item_new = new CircleItem();
                CircleItem p_item = p_crosscircle.circles.get(i);
                p_item_new.center = p_item.center;
                p_item_new.radius = p_item.radius;
                p_item_new.angle = p_item.angle;
                circles.add(p_item_new);
            }

            m_featureInner.CopyFrom(p_crosscircle.m_featureInner, 2);
        }

        if ((iType & 4) == 4 && p_crosscircle != null)
            m_featureInner.CopyFrom(p_crosscircle.m_featureInner, 4);

        if ((iType & 8) == 8 && p_crosscircle != null)
            m_featureInner.CopyFrom(p_crosscircle.m_featureInner, 8);

        if ((iType & 16) == 16 && p_crosscircle != null)
            m_featureInner.CopyFrom(p_crosscircle.m_featureInner, 16);

        if ((iType & 32) == 32 && p_crosscircle != null)
            m_featureInner.CopyFrom(p_crosscircle.m_featureInner, 32);

        return true;
    }

    @Override
    public int GetSymbolId() {
        return 2001001001;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return m_featureInner.GetAvoidAreaListPtr();
    }

    @Override
    public int GetMaxPointCount() {
        return 0;
    }

    @Override
    public int GetMinPointCount() {
        return 1;
    }

    /**
     * An iIndex of -1 appends; any other index inserts before that position, so an index equal to
     * the size is refused. The new circle has only a center and keeps radius -1 until buildPaths
     * gives it one during drawing.
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (m_featureInner.IsLocked())
            return false;
        if (iIndex != -1 && (iIndex < 0 || iIndex >= circles.size()))
            return false;

        CircleItem p_item = new CircleItem();
        p_item.center = point;
        if (iIndex == -1)
            circles.add(p_item);
        else
            circles.add(iIndex, p_item);

        clearBound();
        FeatureUtils.markLayerModified(m_featureInner);
        return true;
    }

    /**
     * Each circle contributes one point, its center.
     */
    @Override
    public int GetPointCount() {
        return circles.size();
    }

    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (m_featureInner.IsLocked())
            return false;
        if (iIndex >= 0 && iIndex < circles.size()){
            CircleItem p_item = circles.get(iIndex);
            p_item.center = point;

            clearBound();
            FeatureUtils.markLayerModified(m_featureInner);
            return true;
        }
        return false;
    }

    /**
     * Returns the stored center object; an out-of-range index gets a new (0,0) point instead of an
     * error.
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        if (iIndex >= 0 && iIndex < circles.size()){
            return circles.get(iIndex).center;
        }
        return new GeoPoint(0, 0);
    }

    /**
     * Existing circles are reused for the first iCount points and keep their radius and angle.
     * Extra points become new radius -1 circles, and surplus circles are trimmed from the end. For
     * example, 3 circles with iCount 1 update circle 0 and remove the other two. pPoints must hold
     * at least iCount entries.
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (m_featureInner.IsLocked())
            return false;
        if (iCount >= 1 && pPoints != null){
            int i_circle_count = circles.size();
            for (int i = 0; i < iCount; i ++){
                if (i < i_circle_count) {
                    CircleItem p_item = circles.get(i);
                    p_item.center = pPoints[i];
                }
                else{
                    CircleItem p_item = new CircleItem();
                    p_item.center = pPoints[i];
                    circles.add(p_item);
                }
            }
            for (int j = iCount; j < i_circle_count; j ++)
                circles.remove(circles.size()-1);

            clearBound();
            FeatureUtils.markLayerModified(m_featureInner);
            return true;
        }
        return false;
    }

    /**
     * Appends to the caller's vector without clearing it first.
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        if (pPoints == null)
            return false;

        for (int i = 0; i < circles.size(); i ++)
            pPoints.add(circles.get(i).center);

        return true;
    }

    /**
     * Removes the whole circle, not only its center; DeleteCircle also goes through here.
     */
    @Override
    public boolean DeletePoint(int iIndex) {
        if (m_featureInner.IsLocked())
            return false;

        if (iIndex >= 0 && iIndex < circles.size()){
            circles.remove(iIndex);
            clearBound();
            FeatureUtils.markLayerModified(m_featureInner);
            return true;
        }
        return false;
    }

    /**
     * Handles exist one per circle, as GetControlPointCount reports, and are never added on their
     * own.
     */
    @Override
    public boolean AddControlPoint(GeoPoint point, int iIndex) {
        return false;
    }

    @Override
    public int GetControlPointCount() {
        return circles.size();
    }

    /**
     * The handle lies at distance radius from the center, on azimuth angle + 90 plus the feature
     * rotation. With angle 0 and no rotation it lies due east. pDisplay is not used.
     */
    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
        if (iIndex >= 0 && iIndex < circles.size()){
            CircleItem p_item = circles.get(iIndex);

            GeoPoint dpt = new GeoPoint(0, 0);
            double[] dAzimuth2 = {0};
            // Example: angle 30 with a feature rotation of 20 gives an azimuth of 140 before
            // normalizing.
            double dAzimuth1 = p_item.angle + 90 + GetRotateAngle();
            dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
            // dAzimuth2 receives the library's second azimuth output and is not used; only dpt is
            // returned.
            GT_GeoArithmetic.GetPointAndAzimuthByDistance(p_item.center, dAzimuth1, p_item.radius, dpt, dAzimuth2);

            return dpt;
        }
        return new GeoPoint(0, 0);
    }

    /**
     * Sets the radius and angle of a circle from a dragged handle. This is the inverse of
     * GetControlPoint, with the feature rotation taken out of the stored angle.
     */
    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point) {
        if (m_featureInner.IsLocked())
            return false;
        if (iIndex >= 0 && iIndex < circles.size()){
            CircleItem p_item = circles.get(iIndex);

            // A handle dropped exactly on the center is refused, and the radius and angle stay as
            // they were.
            if (point.equals(p_item.center))
                return false;

            double d_len = GT_GeoArithmetic.ComputeGaussDistance(p_item.center, point);
            double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(p_item.center, point);

            p_item.radius = d_len;
            // Removes the +90 and the rotation that GetControlPoint adds. An azimuth of 140 with
            // rotation 20 stores angle 30, so the handle reappears where it was dragged.
            d_angle = d_angle - 90 - GetRotateAngle();
            p_item.angle = GT_GeoArithmetic.NormalizeAngle(d_angle);

            clearBound();
            FeatureUtils.markLayerModified(m_featureInner);
            return true;
        }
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
        return -1;
    }

    @Override
    public int GetMinControlPointCount() {
        return -1;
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
     * Paths are built in screen pixels (type 0) for this map view. buildPaths can assign a radius
     * to circles that had none, so the first draw may change the feature and mark its layer
     * modified. Returns false without a canvas or map, or when there are no circles.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) {
        if (pGraphics == null || pMain == null)
            return false;

        Path path = new Path();
        Path path_select = new Path();
        if (!buildPaths(pMain, path, path_select, 0))
            return false;

        return drawCircles(pGraphics, path, path_select, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
    }

    /**
     * Copies all six CopyFrom bits (1+2+4+8+16+32 = 63). Without a layer, the copy is attached to
     * this feature's owner layer but is not registered there as a new feature.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        IGM_GraphicLayer p_parent_layer = (pLayer != null) ? pLayer : GetOwnerLayerPtr();
        CrossCircleFeature p_crosscircle = new CrossCircleFeature(p_parent_layer);

        p_crosscircle.CopyFrom(this, 63);
        if (pLayer != null)
            pLayer.NewFeature(p_crosscircle, 0, 0);

        return p_crosscircle;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return m_featureInner.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {

    }

    @Override
    public boolean SetScale(double dScale) {
        return m_featureInner.SetScale(dScale);
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        m_featureInner.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable() {
        return m_featureInner.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID) {
        m_featureInner.SetFeatureID(iFeatureID);
    }

    @Override
    public void SetRotatePoint(GeoPoint point) {
        if (m_featureInner.IsLocked())
            return;
        m_featureInner.SetRotatePoint(point);
        FeatureUtils.markLayerModified(m_featureInner);
    }

    /**
     * With no explicit rotate point, the pivot is the center of the geographic bound, so it moves
     * whenever the circles change.
     */
    @Override
    public GeoPoint GetRotatePoint() {
        if (m_featureInner.IsRotatePointModified())
            return m_featureInner.GetRotatePoint();

        BoundingBoxE6 drc_bound_world = GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());
        return drc_bound_world.getCenter();
    }

    @Override
    public void ClearRotatePointModified() {
        if (m_featureInner.IsLocked())
            return;
        m_featureInner.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {
        return m_featureInner.IsRotatePointModified();
    }

    @Override
    public boolean IsValidPoint(int iIndex) {
        if (iIndex < 0 || iIndex >= GetPointCount())
            return false;
        return true;
    }

    /**
     * Rescales the style line width by the ratio of the owner layer's original scale to the given
     * one. For example, width 2 at scale 10000 moved to 20000 becomes 1. A zero scale is refused
     * so the division cannot be by zero.
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0))
            return false;
        double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();
        double d_linewidth = d_last_scale * m_style.getLineWidth() / dOriginalScale;

        m_style.setLineWidth(d_linewidth);
        return true;
    }

    /**
     * Projects the four corners of the geographic bound into pixels and keeps the smallest and
     * largest x and y. The rectangle therefore covers every corner, whichever way the projection
     * orients them.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        BoundingBoxE6 drc_bound_world = GetBoundRect(pDisplay.GetCurrentScale());
        Rect drc_bound_client = new Rect(0,0,0,0);
        GeoPoint[] dpt = {new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0)};
        dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
        dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
        dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
        dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());
        Point[] dpt_t = {new Point(),new Point(),new Point(),new Point()};
        pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
        pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
        pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
        pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);
        drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
        drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;
        for (int i = 1; i < 4; i++){
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x, drc_bound_client.left))
                drc_bound_client.left =  dpt_t[i].x;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right, dpt_t[i].x))
                drc_bound_client.right =  dpt_t[i].x;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y, drc_bound_client.top))
                drc_bound_client.top =  dpt_t[i].y;
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom, dpt_t[i].y))
                drc_bound_client.bottom =  dpt_t[i].y;
        }
        return drc_bound_client;
    }

    @Override
    public int GetCirlceCount() {
        return circles.size();
    }

    /**
     * A negative radius is rejected and zero is allowed. The new circle's handle starts at angle 0.
     */
    @Override
    public boolean AddCircle(GeoPoint dptCentrePoint, double dRadius) {
        if (m_featureInner.IsLocked())
            return false;
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dRadius, 0))
            return false;

        CircleItem p_item = new CircleItem();
        p_item.center = dptCentrePoint;
        p_item.radius = dRadius;
        p_item.angle = 0;
        // Always appended at the end; unlike AddPoint there is no insert position.
        circles.add(p_item);
        clearBound();
        FeatureUtils.markLayerModified(m_featureInner);
        return true;
    }

    @Override
    public boolean DeleteCircle(int iIndex) {
        return DeletePoint(iIndex);
    }

    /**
     * Replaces the center and radius but keeps the stored angle, so the handle stays in the same
     * direction at the new distance.
     */
    @Override
    public boolean SetCircle(int iIndex, GeoPoint dptCentrePoint, double dRadius) {
        if (m_featureInner.IsLocked())
            return false;
        if (iIndex < 0 || iIndex >= circles.size())
            return false;
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dRadius, 0))
            return false;
        CircleItem p_item = circles.get(iIndex);
        p_item.center = dptCentrePoint;
        p_item.radius = dRadius;

        clearBound();
        FeatureUtils.markLayerModified(m_featureInner);
        return true;
    }

    /**
     * Copies the coordinates into the caller's point rather than handing out the stored object,
     * and writes the radius into pRadius[0].
     */
    @Override
    public boolean GetCircle(int iIndex, GeoPoint dptCentrePoint, double[] pRadius) {
        if (iIndex < 0 || iIndex >= circles.size() || dptCentrePoint == null || pRadius == null)
            return false;
        GeoPoint pt = circles.get(iIndex).center;
        dptCentrePoint.setCoordsE6(pt.getLatitudeE6(), pt.getLongitudeE6());
        pRadius[0] = circles.get(iIndex).radius;
        return true;
    }

    /**
     * The radius check covers every entry before clearCircles runs, so a rejected call leaves the
     * old circles untouched. Both arrays must hold at least iCount entries, and each new circle's
     * angle is reset to 0.
     */
    @Override
    public boolean SetAllCircles(int iCount, GeoPoint[] pCentrePoint, double[] pRadius) {
        if (m_featureInner.IsLocked())
            return false;

        if (iCount <= 0 || pCentrePoint == null || pRadius == null)
            return false;

        for (int i = 0; i < iCount; i++)
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(pRadius[i], 0))
                return false;

        clearCircles();
        for (int i = 0; i < iCount; i++){
            CircleItem p_item = new CircleItem();
            p_item.center = pCentrePoint[i];
            p_item.radius = pRadius[i];
            p_item.angle = 0;
            circles.add(p_item);
        }
        clearBound();
        FeatureUtils.markLayerModified(m_featureInner);
        return true;
    }

    /**
     * pRadius must have room for every circle, as GetCirlceCount reports. Centers are appended to
     * the vector without clearing it.
     */
    @Override
    public void GetAllCircles(double[] pRadius, Vector<GeoPoint> pCenterPoint) {
        if (pRadius == null || pCenterPoint == null)
            return;

        for (int i=0;i < circles.size(); i++){
            CircleItem p_item = circles.get(i);
            pCenterPoint.add(p_item.center);
            pRadius[i] = p_item.radius;
        }
    }

    /**
     * Moves only the center; the radius and angle stay, so the handle moves along with it.
     */
    @Override
    public boolean SetCentrePoint(int iIndex, GeoPoint dptCentrePoint) {
        if (m_featureInner.IsLocked())
            return false;
        if (iIndex >= 0 && iIndex < circles.size()){
            CircleItem p_item = circles.get(iIndex);
            p_item.center = dptCentrePoint;

            clearBound();
            FeatureUtils.markLayerModified(m_featureInner);
            return true;
        }
        return false;
    }

    @Override
    public GeoPoint GetCentrePoint(int iIndex) {
        if (iIndex >= 0 && iIndex < circles.size()){
            CircleItem p_item = circles.get(iIndex);
            return p_item.center;
        }
        return new GeoPoint(0, 0);
    }

    /**
     * An out-of-range index returns false before the radius is checked. A negative radius is
     * refused and zero is accepted.
     */
    @Override
    public boolean SetRadius(int iIndex, double dRadius) {
        if (m_featureInner.IsLocked())
            return false;
        if (iIndex >= 0 && iIndex < circles.size()){
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dRadius, 0))
                return false;
            CircleItem p_item = circles.get(iIndex);
            p_item.radius = dRadius;

            clearBound();
            FeatureUtils.markLayerModified(m_featureInner);
            return true;
        }
        return false;
    }

    /**
     * An out-of-range index returns 0, which looks the same as a real zero radius.
     */
    @Override
    public double GetRadius(int iIndex) {
        if (iIndex >= 0 && iIndex < circles.size()){
            CircleItem p_item = circles.get(iIndex);
            return p_item.radius;
        }
        return 0;
    }

    /**
     * Style setters check the lock, delegate to ShapeStyle and mark the layer modified even when
     * the style reports failure. The style's result is passed back unchanged.
     */
    @Override
    public boolean SetFillSymbolByID(int iID) {
        if (m_featureInner.IsLocked())
            return false;
        boolean b_return = m_style.loadFillSymbol(iID);

        FeatureUtils.markLayerModified(m_featureInner);
        return b_return;
    }

    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
        if (m_featureInner.IsLocked())
            return false;
        boolean b_return = m_style.setFillSymbol(pFillSymbol, false);

        FeatureUtils.markLayerModified(m_featureInner);
        return b_return;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol() {
        return m_style.getFillSymbol((boolean[])null);
    }

    @Override
    public boolean SetLineColor(int iColor) {
        if (m_featureInner.IsLocked())
            return false;
        boolean b_return = m_style.setLineColor(iColor);

        FeatureUtils.markLayerModified(m_featureInner);
        return b_return;
    }

    @Override
    public int GetLineColor() {
        return m_style.getLineColor();
    }

    @Override
    public boolean SetLineWidth(double dWidth) {
        if (m_featureInner.IsLocked())
            return false;
        boolean b_return = m_style.setLineWidth(dWidth);

        FeatureUtils.markLayerModified(m_featureInner);
        return b_return;
    }

    @Override
    public double GetLineWidth() {
        return m_style.getLineWidth();
    }

    @Override
    public boolean SetLineSymbolID(int iID) {
        if (m_featureInner.IsLocked())
            return false;
        boolean b_return = m_style.setLineStyle(iID);

        FeatureUtils.markLayerModified(m_featureInner);
        return b_return;
    }

    @Override
    public int GetLineSymbolID() {
        return m_style.getLineCode();
    }

    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
        if (m_featureInner.IsLocked())
            return false;
        boolean b_return = m_style.setLineSymbol(pLineSymbol, false);

        FeatureUtils.markLayerModified(m_featureInner);
        return b_return;
    }

    void clearCircles() {
        circles.clear();
    }

    /**
     * iType 0 converts centers and handles to screen pixels through the map projection. Any other
     * value uses raw E6 coordinates with latitude negated, so north points up in y-down drawing
     * space. Each result is a temporary CircleItem: its center holds x in the longitude slot and y
     * in the latitude slot, and its radius is the distance to the handle in those units. Returns
     * false when there are no circles.
     */
    boolean buildPaths(MapView pMain, Path path, Path pathSel, int iType){
        int i_pt_count = circles.size();
        if (i_pt_count < 1)
            return false;

        // The E6 longitude distance that 50 pixels cover in the current view. For example, a span
        // of 1,000,000 across 1000 pixels gives 50,000.
        int i_radius_create = (int)(pMain.getBoundingBox().getLongitudeSpanE6() * 50.0 / pMain.getWidth());
        int i = 0;
        Vector<CircleItem> circle_list = new Vector<CircleItem>();
        for (i = 0; i < i_pt_count; i ++){
            CircleItem p_item = circles.get(i);
            CircleItem p_item_new = new CircleItem();
            Point dpt_center = new Point();
            if (iType != 0)
                dpt_center.set(p_item.center.getLongitudeE6(), -p_item.center.getLatitudeE6());
            else
                pMain.getProjection().toPixels(p_item.center, dpt_center);

            p_item_new.center.setCoordsE6(dpt_center.y, dpt_center.x);
            // A circle still at the -1 sentinel gets its handle placed that far east of its center
            // through SetControlPoint, which stores a real radius and angle. In this pass it is
            // drawn with a radius of 50 pixels, or with the E6 length in raw mode.
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_item.radius, -1)){
                GeoPoint dpt_ctrl = new GeoPoint(0, 0);
                dpt_ctrl.setCoordsE6(p_item.center.getLatitudeE6(), p_item.center.getLongitudeE6() + i_radius_create);
                SetControlPoint(i, dpt_ctrl);
                p_item_new.radius = (iType != 0 ? i_radius_create : 50);
            }else{
                GeoPoint dpt_radius_geo = GetControlPoint(i, pMain);
                Point dpt_radius = new Point();
                if (iType != 0)
                    dpt_radius.set(dpt_radius_geo.getLongitudeE6(), -dpt_radius_geo.getLatitudeE6());
                else
                    pMain.getProjection().toPixels(dpt_radius_geo, dpt_radius);

                // The handle already includes the angle and the rotation, so only its distance
                // from the center sets the drawn radius.
                p_item_new.radius = Math.sqrt((dpt_center.x * 1.0 - dpt_radius.x)*(dpt_center.x * 1.0 - dpt_radius.x)
                        + (dpt_center.y * 1.0 - dpt_radius.y)*(dpt_center.y * 1.0 - dpt_radius.y));
            }
            p_item_new.angle = p_item.angle;
            circle_list.add(p_item_new);
        }
        for (i = 0; i < circle_list.size(); i ++){
            CircleItem p_item = circle_list.get(i);
            RectF rc_circle = new RectF();
            // Pixel y grows downward, so the top edge is the center minus the radius.
            rc_circle.left = (float)(p_item.center.getLongitudeE6() - p_item.radius);
            rc_circle.top = (float)(p_item.center.getLatitudeE6() - p_item.radius);
            rc_circle.right = (float)(p_item.center.getLongitudeE6() + p_item.radius);
            rc_circle.bottom = (float)(p_item.center.getLatitudeE6() + p_item.radius);

            Path path_t = new Path();
            // Every oval runs the same direction, so under Path's default winding fill the places
            // where circles overlap stay filled rather than cancelling out.
            path_t.addOval(rc_circle, Path.Direction.CCW);
            if (i == 0)
                path.addPath(path_t);
            else
                path.addPath(path_t);
            // pathSel gets the same ovals and is only used for the selection outline in
            // drawCircles.
            pathSel.addOval(rc_circle, Path.Direction.CCW);
        }

        return true;
    }

    /**
     * With iDrawType 8 on screen, the circles are only outlined with a thin temporary line symbol
     * and get no fill. In every other case the style's fill is drawn first and its line on top.
     */
    boolean drawCircles(Canvas pGraphics, Path path, Path pathSel, MapView pMain, boolean bIsPrinting, double dSymbolScale, double dAnnoScale, int iDrawType){
        if (!bIsPrinting && iDrawType == 8){
            // A clone is taken so its color and width can change without touching the shared
            // symbol from SymbolManager; the clone is released after use.
            IGT_LineSymbol p_linesymbol = (IGT_LineSymbol)SymbolManager.getInstance().GetSymbol(2003).Clone();
            p_linesymbol.SetColor(0);
            p_linesymbol.SetSymbolWidth(0.3);

            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType,
                    p_linesymbol, pathSel, true);

            p_linesymbol.Release();
        }else{
            double d_scale = pMain.GetCurrentScale();
            // The scale-adjusted width is put into the style only for this draw and restored
            // afterwards. The stored width, which SaveToXML writes and
            // SetFeatureSizeByOriginalScale rescales, therefore never keeps the temporary value.
            double d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
            double d_old_linewidth = m_style.getLineWidth();
            m_style.setLineWidth(d_linewidth);
            //画背景
            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale,
                    dAnnoScale, iDrawType, m_style.getFillSymbol((boolean[])null), path, m_style.fillUseRgb);
            //画线
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0))
                FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale,
                    dAnnoScale, iDrawType, m_style.getLineSymbol(null), path, m_style.lineUseRgb);

            m_style.setLineWidth(d_old_linewidth);
        }
        return true;
    }

    /**
     * CommonAttributes is read into the inner feature, and DetailData supplies the bound and the
     * circles, in document order; the style is read from xNode itself. A Circles element clears
     * the existing list first, so without one the current circles remain. Returns -1 for a null
     * node and 0 otherwise.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID){
        if (xNode == null)
            return -1;

        NodeList groupList = xNode.getChildNodes();
        for(int i = 0; i < groupList.getLength(); i ++){
            Node node = groupList.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE){
                if (node.getNodeName().equals("CommonAttributes")){
                    m_featureInner.OpenFromXML((Element)node, bOpenID);
                }
                else if (node.getNodeName().equals("DetailData")){
                    NodeList detailList = node.getChildNodes();
                    for(int j = 0; j < detailList.getLength(); j ++){
                        Node detailnode = detailList.item(j);
                        if(detailnode.getNodeType() == Node.ELEMENT_NODE){
                            if (detailnode.getNodeName().equals("GeoBoundRect")){
                                // Stored values are divided by 360000, scaled by 1e6 and
                                // truncated, which undoes the 0.36 factor used in SaveToXML. For
                                // example, a saved 10800000.000000 becomes 30.0 and then
                                // 30,000,000.
                                double left = Double.parseDouble(((Element)detailnode).getAttribute("Left")) / 360000.0;
                                double top = Double.parseDouble(((Element)detailnode).getAttribute("Top")) / 360000.0;
                                double right = Double.parseDouble(((Element)detailnode).getAttribute("Right")) / 360000.0;
                                double bottom = Double.parseDouble(((Element)detailnode).getAttribute("Bottom")) / 360000.0;

                                // The loaded box replaces the cache directly, so GetBoundRect
                                // returns it until the next geometry change.
                                bound.SetBound(new BoundingBoxE6((int)(top * 1e6), (int)(right * 1e6), (int)(bottom * 1e6), (int)(left * 1e6)));
                            }
                            else if (detailnode.getNodeName().equals("Circles")){
                                clearCircles();

                                NodeList circleList = detailnode.getChildNodes();
                                for(int k = 0; k < circleList.getLength(); k ++){
                                    Node circlenode = circleList.item(k);
                                    // A Circle without CenterPoint keeps (0,0). One without Radius
                                    // keeps radius -1 and gets a radius at its first draw.
                                    if (circlenode.getNodeType() == Node.ELEMENT_NODE && circlenode.getNodeName().equals("Circle")){
                                        CircleItem p_item = new CircleItem();

                                        NodeList circledetailList = circlenode.getChildNodes();
                                        for(int l = 0; l < circledetailList.getLength(); l ++){
                                            Node circledetailnode = circledetailList.item(l);
                                            if(circledetailnode.getNodeType() == Node.ELEMENT_NODE){
                                                if (circledetailnode.getNodeName().equals("CenterPoint")){
                                                    double dx = Double.parseDouble(((Element)circledetailnode).getAttribute("PX")) / 360000.0;
                                                    double dy = Double.parseDouble(((Element)circledetailnode).getAttribute("PY")) / 360000.0;

                                                    p_item.center.setCoordsE6((int)(dy * 1e6), (int)(dx * 1e6));
                                                }else if (circledetailnode.getNodeName().equals("Radius")){
                                                    // Radius and angle are read as raw numbers, not
                                                    // scaled like the coordinates.
                                                    p_item.radius = Double.parseDouble(((Element)circledetailnode).getAttribute("Len"));
                                                    p_item.angle = Double.parseDouble(((Element)circledetailnode).getAttribute("Angle"));
                                                }
                                            }
                                        }
                                        circles.add(p_item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        m_style.loadFromXml(xNode);
        return 0;
    }

    /**
     * Requires an owner layer because the bound is refreshed at its original scale before writing.
     * The inner feature writes its attributes straight into xNode, and a DetailData child holding
     * the bound, the circles and the style is appended after them.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom){
        if (xNode == null || GetOwnerLayerPtr() == null)
            return -1;

        m_featureInner.SaveToXML(xNode, dom);
        GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());

        Element node_parent = dom.createElement("DetailData");
        {
            Element node_bound = dom.createElement("GeoBoundRect");
            // Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble in OpenFromXML
            // reads the text back in any device locale. For example, E6 30,000,000 is written as
            // 10800000.000000.
            node_bound.setAttribute("Left", String.format(Locale.ROOT, "%f", bound.getLonWestE6() * 0.36));
            node_bound.setAttribute("Top", String.format(Locale.ROOT, "%f", bound.getLatNorthE6() * 0.36));
            node_bound.setAttribute("Right", String.format(Locale.ROOT, "%f", bound.getLonEastE6() * 0.36));
            node_bound.setAttribute("Bottom", String.format(Locale.ROOT, "%f", bound.getLatSouthE6() * 0.36));
            node_parent.appendChild(node_bound);
        }
        Element p_crosscirle = dom.createElement("Circles");
        int i_circle_count = circles.size();
        for (int i = 0;i < i_circle_count; i ++){
            CircleItem p_item = circles.get(i);
            Element p_circle = dom.createElement("Circle");
            {
                Element node_center = dom.createElement("CenterPoint");
                node_center.setAttribute("PX", String.format(Locale.ROOT, "%f", p_item.center.getLongitudeE6() * 0.36));
                node_center.setAttribute("PY", String.format(Locale.ROOT, "%f", p_item.center.getLatitudeE6() * 0.36));
                p_circle.appendChild(node_center);

                Element p_radius = dom.createElement("Radius");
                // String.valueOf keeps the full double precision, while the %f coordinates are
                // written with six decimals.
                p_radius.setAttribute("Len", String.valueOf(p_item.radius));
                p_radius.setAttribute("Angle", String.valueOf(p_item.angle));
                p_circle.appendChild(p_radius);
            }
            p_crosscirle.appendChild(p_circle);
        }
        node_parent.appendChild(p_crosscirle);

        m_style.saveToXml(node_parent, dom);

        xNode.appendChild(node_parent);
        return 0;
    }
}
