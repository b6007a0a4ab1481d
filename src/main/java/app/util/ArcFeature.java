/*
 * Implements an arc-shaped map feature that is drawn as an open arc, an arc closed by its chord,
 * or a pie-shaped sector, chosen by subType 0, 1 or 2. Shared attributes such as owner layer, lock
 * state, name, ID, size limits and rotation angle are delegated to a base feature created in the
 * constructor. The arc itself keeps its center, radius, radius direction, start and end angles,
 * and a ShapeStyle for fill and line symbols. Geometry comes in as two points (center, then a
 * point on the radius) plus two control points that set the start and end angles; the point,
 * angle, radius and sub-type setters clear the cached bounding box and flag the owner layer as
 * modified. Drawing projects the geometry to pixels, builds an Android Path for the shape and a
 * closed sector path for selection outlines, and passes them to FeatureUtils; XML load and save
 * mirror each other.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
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

import app.callout.ShapeStyle;
import app.symbol2.SymbolManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A center of (0, 0) and a radius of -1 are the markers for "not set yet"; AddPoint and buildPaths
 * test for exactly these values, so a real arc centred on (0, 0) is treated as incomplete.
 */
public class ArcFeature implements IGM_BaseArcFeature {

    /**
     * Holds the attributes shared with other features; most getters and setters here forward to
     * it, and its owner layer is the one marked modified after edits.
     */
    private IGM_Feature baseFeature;
    /**
     * Cached result of GetBoundRect; an empty (all-zero) box means it must be recomputed, which is
     * why every geometry change calls clearBoundBox.
     */
    private BoundingBoxE6 boundBox;
    /**
     * 0 draws an open arc, 1 closes it with a chord, 2 closes it through the center; GetSymbolId
     * and GetTypeCaption map these values to symbol ids and captions.
     */
    private int subType;
    /**
     * Degrees in the Android arc convention, clockwise from the +x axis on screen and before
     * rotation; the matching geographic azimuth is this value plus 90 plus the rotate angle.
     */
    private double startAngle;
    private double endAngle;
    /**
     * Length used with GetPointAndAzimuthByDistance and produced by ComputeGaussDistance; -1 means
     * no radius point has been given yet.
     */
    private double radius;
    /**
     * Azimuth of the radius point minus 90, kept only so GetPoint(1) can rebuild that point; it
     * does not affect the drawn angles.
     */
    private double radiusAngle;
    private GeoPoint center = new GeoPoint(0, 0);
    private ShapeStyle style;

    /**
     * Starts with the unset center and radius markers, so the arc cannot be drawn until both
     * points have been supplied.
     */
    public ArcFeature(IGM_GraphicLayer pGraphicLayer) {
        boundBox = new BoundingBoxE6(0, 0, 0, 0);
        baseFeature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
        // Line width limits are set on the base feature; the lock is still off at this point, so
        // these calls are not refused.
        baseFeature.SetMaxLineWidth(30);
        baseFeature.SetMinLineWidth(0);
        style = new ShapeStyle();
        center = new GeoPoint(0, 0);
        radius = -1;
        radiusAngle = 0;
        // With start 135 and end 45, GetSweepAngle gives 360 - (135 - 45) = 270 degrees as the
        // default sweep.
        endAngle = 45;
        startAngle = 135;
        subType = 0;
        clearBoundBox();
    }

    /**
     * Resetting to an all-zero box makes FeatureUtils.isNonEmpty fail, forcing the next
     * GetBoundRect call to rebuild the box.
     */
    void clearBoundBox() {
        boundBox = new BoundingBoxE6(0, 0, 0, 0);
    }

    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return baseFeature.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        return baseFeature.SetSubLayer(pSubLayer);
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        return baseFeature.GetSubLayer();
    }

    @Override
    public int GetType()
    {
        return GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC;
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
        baseFeature.SetLocked(bLocked);
    }

    @Override
    public boolean IsLocked() {
        return baseFeature.IsLocked();
    }

    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        baseFeature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale() {
        return baseFeature.IsScaledByMapScale();
    }

    /**
     * The lock is checked here before forwarding, so a locked arc refuses size changes even if the
     * base feature would accept them.
     */
    @Override
    public boolean SetMaxSize(double dSize) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        return baseFeature.SetMaxSize(dSize);
    }

    @Override
    public double GetMaxSize() {
        return baseFeature.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        return baseFeature.SetMinSize(dSize);
    }

    @Override
    public double GetMinSize() {
        return baseFeature.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        return baseFeature.SetMaxLineWidth(dLineWidth);
    }

    @Override
    public double GetMaxLineWidth() {
        return baseFeature.GetMaxLineWidth();
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        return baseFeature.SetMinLineWidth(dLineWidth);
    }

    @Override
    public double GetMinLineWidth() {
        return baseFeature.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        return baseFeature.SetInvisibleMapScale(iScale);
    }

    @Override
    public int GetInvisibleMapScale() {
        return baseFeature.GetInvisibleMapScale();
    }

    /**
     * The center is rotated by the change in angle, not by the full new angle, because the stored
     * center already reflects the old rotation.
     */
    @Override
    public void SetRotateAngle(double dAngle) {
        if (baseFeature.IsLocked()) {
            return;
        }
        double d_rotate_old = GetRotateAngle();
        // When no separate rotate point has been set, GetRotatePoint returns the center itself, so
        // the center is rotated about itself.
        center = FeatureUtils.rotatePoint(dAngle - d_rotate_old, GetRotatePoint(), center);
        // The old angle must be read before this call; storing the new angle first would make the
        // difference zero.
        baseFeature.SetRotateAngle(dAngle);
        clearBoundBox();
        markLayerModified(baseFeature);
    }

    @Override
    public double GetRotateAngle() {
        return baseFeature.GetRotateAngle();
    }

    /**
     * Returns the cached box when it is non-empty; otherwise collects the arc's end points, the
     * center for sectors, and the extreme points on each side the arc passes, then caches their
     * bounding box.
     */
    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        if (FeatureUtils.isNonEmpty(boundBox)) {
            return boundBox;
        }
        BoundingBoxE6 drc_bound = new BoundingBoxE6(0, 0, 0, 0);
        // The planar E6 distance from the center to the radius point is used as the offset for the
        // extreme points added below.
        GeoPoint dpt_radius = this.GetPoint(1, null);
        double d_longitude_radius = Math.sqrt(
                (center.getLongitudeE6() * 1.0 - dpt_radius.getLongitudeE6())
                        * (center.getLongitudeE6() * 1.0 - dpt_radius.getLongitudeE6())
                        + (center.getLatitudeE6() * 1.0 - dpt_radius.getLatitudeE6())
                        * (center.getLatitudeE6() * 1.0 - dpt_radius.getLatitudeE6()));
        GeoPoint dpt_start = new GeoPoint(0, 0);
        GeoPoint dpt_end = new GeoPoint(0, 0);
        double[] dAzimuth2 = {0};
        double dAzimuth1;
        // Start and end points are found by walking the radius along azimuth angle + 90 +
        // rotation, the inverse of SetControlPoint.
        dAzimuth1 = startAngle + 90 + this.GetRotateAngle();
        dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
        GT_GeoArithmetic.GetPointAndAzimuthByDistance(center, dAzimuth1, radius, dpt_start, dAzimuth2);
        dAzimuth1 = endAngle + 90 + this.GetRotateAngle();
        dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
        GT_GeoArithmetic.GetPointAndAzimuthByDistance(center, dAzimuth1, radius, dpt_end, dAzimuth2);
        ArrayList<GeoPoint> vc_pts = new ArrayList<GeoPoint>();
        vc_pts.add(dpt_start);
        vc_pts.add(dpt_end);
        // Only the sector shape reaches the center, so only then is the center part of the
        // outline.
        if (subType == 2) {
            vc_pts.add(center);
        }
        // The start is wrapped once into the range up to 360, and the end is start plus sweep, so
        // it may exceed 360 when the arc crosses the 0 direction.
        double d_start_angle = this.startAngle + this.GetRotateAngle();
        d_start_angle = d_start_angle > 360 ? d_start_angle - 360 : d_start_angle;
        double d_end_angle = d_start_angle + this.GetSweepAngle();
        // Screen angles run clockwise from east, so crossing 90 means the arc reaches its
        // southernmost point, added as latitude minus the radius.
        if ((d_start_angle < 90 && d_end_angle > 90) || (d_start_angle > 90 && d_end_angle > 90 + 360))// 90
        {
            vc_pts.add(new GeoPoint(center.getLatitudeE6() - (int) d_longitude_radius, center.getLongitudeE6()));
        }
        // Crossing 180 reaches the western extreme, added as longitude minus the radius.
        if ((d_start_angle < 180 && d_end_angle > 180) || (d_start_angle > 180 && d_end_angle > 180 + 360))// 180
        {
            vc_pts.add(new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6() - (int) d_longitude_radius));
        }

        // The 270 direction is the northern extreme, added as latitude plus the radius.
        if ((d_start_angle < 270 && d_end_angle > 270) || (d_start_angle > 180 && d_end_angle > 180 + 450))// 270
        {
            vc_pts.add(new GeoPoint(center.getLatitudeE6() + (int) d_longitude_radius, center.getLongitudeE6()));
        }
        // After wrapping, an end at or before the start means the arc passed 0, the eastern
        // extreme; for example start 300 with sweep 90 gives end 390, wrapped to 30, which is less
        // than 300.
        d_end_angle = d_end_angle > 360 ? d_end_angle - 360 : d_end_angle;
        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_start_angle, d_end_angle)
                || GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_start_angle, d_end_angle))// 0
        {
            vc_pts.add(new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6() + (int) d_longitude_radius));
        }
        drc_bound = BoundingBoxE6.fromGeoPoints(vc_pts);
        // The new box is cached until the next geometry change clears it.
        boundBox = drc_bound;
        return drc_bound;
    }

    @Override
    public IGT_PropertySet GetPropertyPtr() {
        return baseFeature.GetPropertyPtr();
    }

    @Override
    public void SetVisible(boolean bVisible) {
        baseFeature.SetVisible(bVisible);
    }

    @Override
    public boolean IsVisible() {
        return baseFeature.IsVisible();
    }

    @Override
    public void SetTrackFeature(boolean bTrack) {
        baseFeature.SetTrackFeature(bTrack);
    }

    @Override
    public boolean IsTrackFeature() {
        return baseFeature.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption() {
        // Maps the id from GetSymbolId back to a caption; for a sub type outside 0 to 2 the id is
        // -1 and the caption is null.
        if (this.GetSymbolId() == 2001000017) {
            return "基本符号-弧";
        } else if (this.GetSymbolId() == 2001000019) {
            return "基本符号-弓形";
        } else if (this.GetSymbolId() == 2001000018) {
            return "基本符号-扇形";
        }
        return null;
    }

    @Override
    public boolean SetName(String szName) {
        return baseFeature.SetName(szName);
    }

    @Override
    public String GetName() {
        return baseFeature.GetName();
    }

    @Override
    public int GetFeatureID() {
        return baseFeature.GetFeatureID();
    }

    /**
     * Clone registers the copy with the given layer through NewFeature, so success here only needs
     * a non-null clone.
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null) {
            return false;
        }
        ArcFeature p_arc;
        p_arc = (ArcFeature) this.Clone(pGraphicLayer);
        if (p_arc == null) {
            return false;
        }
        return true;
    }

    // iType bits: 1 copies style, 2 copies geometry, higher bits are passed on to the base feature
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {
        // A null source copies nothing and returns false; a source of another type copies nothing
        // either but still returns true.
        if (pFeature == null) {
            return false;
        }
        ArcFeature p_arc = null;
        // The cast is only attempted when both report the base arc type, so p_arc stays null for
        // other feature kinds and all later bit checks are skipped.
        if (GetType() == pFeature.GetType()) {
            p_arc = (ArcFeature) pFeature;
            // The cached bounds are only valid when both style and geometry are copied; any
            // partial copy clears them so GetBoundRect recomputes.
            if (((iType & 1) != 0)
                    && ((iType & 2) != 0)) {
                boundBox = new BoundingBoxE6(p_arc.boundBox.getLatNorthE6(), p_arc.boundBox.getLonEastE6(),
                        p_arc.boundBox.getLatSouthE6(), p_arc.boundBox.getLonWestE6());
            } else {
                clearBoundBox();
            }

        }
        // subType travels with the style bit, not the geometry bit, so a geometry-only copy keeps
        // this arc's shape kind.
        if ((iType & 1) == 1 && p_arc != null) {
            style.copyFrom(p_arc.style);
            baseFeature.CopyFrom(p_arc.baseFeature, 1);
            subType = p_arc.subType;
        }
        if ((iType & 2) == 2 && p_arc != null) {
            // The center is cloned so the two arcs do not share one GeoPoint object.
            center = (GeoPoint) p_arc.center.clone();
            radius = p_arc.radius;
            radiusAngle = p_arc.radiusAngle;
            startAngle = p_arc.startAngle;
            endAngle = p_arc.endAngle;
            baseFeature.CopyFrom(p_arc.baseFeature, 2);
        }
        if ((iType & 4) == 4 && p_arc != null) {
            baseFeature.CopyFrom(p_arc.baseFeature, 4);
        }
        if ((iType & 8) == 8
                && p_arc != null) {
            baseFeature.CopyFrom(p_arc.baseFeature, 8);
        }
        if ((iType & 16) == 16
                && p_arc != null) {
            baseFeature.CopyFrom(p_arc.baseFeature, 16);
        }
        if ((iType & 32) == 32 && p_arc != null) {
            baseFeature.CopyFrom(p_arc.baseFeature, 32);
        }
        return true;
    }

    /**
     * Ids follow subType order 0, 1, 2; any other subType yields -1.
     */
    @Override
    public int GetSymbolId() {
        if (subType == 0) {
            return 2001000017;
        } else if (subType == 1) {
            return 2001000019;
        } else if (subType == 2) {
            return 2001000018;
        }
        return -1;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return baseFeature.GetAvoidAreaListPtr();
    }

    @Override
    public int GetMaxPointCount() {
        return 2;
    }

    @Override
    public int GetMinPointCount() {
        return 2;
    }

    // sets the center point first, then the radius point
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        // Returns false unless iIndex is -1 and fewer than two points are set; a third call on a
        // complete arc changes nothing.
        if (baseFeature.IsLocked()) {
            return false;
        }
        int i_pt_count = 0;
        boolean b_centerpoint_valid = false;
        // A set point is detected only by comparing against the unset markers; (0, 0) and -1.
        if (!center.equals(new GeoPoint(0, 0))) {
            i_pt_count++;
            b_centerpoint_valid = true;
        }
        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(radius, -1)) {
            i_pt_count++;
        }
        if (iIndex == -1 && i_pt_count < this.GetMaxPointCount()) {
            if (i_pt_count == 0) {
                this.SetPoint(0, point);
            } else if (i_pt_count == 1) {
                if (b_centerpoint_valid) {
                    this.SetPoint(1, point);
                } else if (!b_centerpoint_valid) {
                    this.SetPoint(0, point);
                }
            }
            clearBoundBox();
            markLayerModified(baseFeature);
            return true;
        }
        return false;
    }

    @Override
    public int GetPointCount() {
        return 2;
    }

    /**
     * Index 0 stores the center; index 1 turns a point into a radius and a radius direction
     * measured from the current center, so the center must be set first.
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        // Only indexes 0 and 1 exist, matching GetPointCount.
        if (iIndex < 0 || iIndex >= this.GetPointCount()) {
            return false;
        }
        if (iIndex == 0) {
            // The caller's GeoPoint object is stored directly, not copied.
            center = point;
        } else if (iIndex == 1) {
            // Both distance and azimuth are taken from the current center; changing the center
            // later does not move the stored radius.
            double d_len = GT_GeoArithmetic.ComputeGaussDistance(center, point);
            double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(center, point);
            radius = d_len;
            // Converts azimuth to radiusAngle by subtracting 90 and lifting non-positive values by
            // 360; azimuth 30 gives -60 and then 300, azimuth 90 gives 0 and then 360.
            d_angle = d_angle - 90;
            radiusAngle = d_angle > 0 ? d_angle : d_angle + 360;
        }
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    /**
     * The display is not used; out-of-range indexes return a new (0, 0) point rather than failing.
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        if (iIndex < 0 || iIndex >= this.GetPointCount()) {
            return new GeoPoint(0, 0);
        }
        if (iIndex == 0) {
            // Returns the field object itself, so changes made to it by the caller change the arc.
            return center;
        } else if (iIndex == 1) {
            GeoPoint dpt = new GeoPoint(0, 0);
            double[] dAzimuth2 = {0};
            // Adds back the 90 that SetPoint subtracted, giving the original azimuth; radiusAngle
            // 300 becomes 390 before normalizing.
            double dAzimuth1 = radiusAngle + 90;
            dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
            GT_GeoArithmetic.GetPointAndAzimuthByDistance(center, dAzimuth1, radius, dpt, dAzimuth2);
            return dpt;
        }
        return new GeoPoint(0, 0);
    }

    /**
     * Requires exactly two points; the center is stored first because SetPoint(1) measures the
     * radius from it.
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        // iCount must equal 2; an array shorter than two with iCount 2 would throw when indexed.
        if (pPoints == null || iCount != this.GetMinPointCount()) {
            return false;
        }

        center = pPoints[0];
        SetPoint(1, pPoints[1]);
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    /**
     * Fills the vector with the center and the rebuilt radius point, replacing any previous
     * content.
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
        if (pPoints == null) {
            return false;
        }
        pPoints.clear();
        pPoints.add(center);
        pPoints.add(GetPoint(1, pDisplay));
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
        return 2;
    }

    /**
     * Places each handle at half the radius along the start (0) or end (1) direction, as it
     * appears on screen; a display is required to get pixel coordinates.
     */
    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
        // Without a display the pixel step cannot be done, so a (0, 0) point is returned instead.
        if ((iIndex == 0 || iIndex == 1) && pDisplay == null) {
            return new GeoPoint(0, 0);
        }
        if (iIndex == 0) {
            GeoPoint dpt = new GeoPoint(0, 0);
            double[] dAzimuth2 = {0};
            double dAzimuth1 = startAngle + 90 + this.GetRotateAngle();
            dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
            // The geodesic point at half the radius is used only to measure the handle's pixel
            // distance from the center.
            GT_GeoArithmetic.GetPointAndAzimuthByDistance(center, dAzimuth1, radius / 2, dpt, dAzimuth2);
            Point dpt_start = new Point();
            Point dpt_center = new Point();
            pDisplay.getProjection().toPixels(dpt, dpt_start);
            pDisplay.getProjection().toPixels(center, dpt_center);
            double d_length = Math.sqrt(((dpt_center.x * 1.0 - dpt_start.x) * (dpt_center.x * 1.0 - dpt_start.x)
                    + (dpt_center.y * 1.0 - dpt_start.y) * (dpt_center.y * 1.0 - dpt_start.y)));
            Point dpt_start_client = new Point();
            // The direction is recomputed on screen as start plus rotation, clockwise from +x, so
            // the handle lies on the ray where buildPaths starts the arc; for angle 90 the handle
            // ends up directly below the center.
            double d_angle = -GT_GeoArithmetic.NormalizeAngle(
                    startAngle + this.GetRotateAngle()) * Math.PI / 180;
            dpt_start_client.x = (int) (dpt_center.x + d_length * Math.cos(d_angle));
            // Subtracting the sine of the negated angle equals adding the sine of the angle, which
            // matches screen y growing downward.
            dpt_start_client.y = (int) (dpt_center.y - d_length * Math.sin(d_angle));
            dpt = (GeoPoint) pDisplay.getProjection().fromPixels(dpt_start_client.x, dpt_start_client.y);
            return dpt;
        } else if (iIndex == 1) {
            GeoPoint dpt = new GeoPoint(0, 0);
            double[] dAzimuth2 = {0};
            double dAzimuth1 = endAngle + 90 + this.GetRotateAngle();
            dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
            GT_GeoArithmetic.GetPointAndAzimuthByDistance(center, dAzimuth1, radius / 2, dpt, dAzimuth2);
            Point dpt_end = new Point();
            Point dpt_center = new Point();
            pDisplay.getProjection().toPixels(dpt, dpt_end);
            pDisplay.getProjection().toPixels(center, dpt_center);
            double d_length = Math.sqrt(((dpt_center.x * 1.0 - dpt_end.x) * (dpt_center.x * 1.0 - dpt_end.x)
                    + (dpt_center.y * 1.0 - dpt_end.y) * (dpt_center.y * 1.0 - dpt_end.y)));
            Point dpt_end_client = new Point();
            double d_angle = -GT_GeoArithmetic.NormalizeAngle(
                    endAngle + this.GetRotateAngle()) * Math.PI / 180;
            dpt_end_client.x = (int) (dpt_center.x + d_length * Math.cos(d_angle));
            dpt_end_client.y = (int) (dpt_center.y - d_length * Math.sin(d_angle));
            dpt = (GeoPoint) pDisplay.getProjection().fromPixels(dpt_end_client.x, dpt_end_client.y);

            return dpt;
        }
        return new GeoPoint(0, 0);
    }

    /**
     * Takes the azimuth from center to the dragged point and reverses GetControlPoint's mapping;
     * for azimuth 180 with rotation 0, the stored angle is 90 before normalizing.
     */
    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        if (iIndex != 0 && iIndex != 1) {
            return false;
        }
        if (iIndex == 0) {
            double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(center, point);
            // Rotation is subtracted so the stored angle stays in the unrotated frame that
            // buildPaths and GetBoundRect add rotation back to.
            startAngle = d_angle - 90 - this.GetRotateAngle();
            startAngle = GT_GeoArithmetic.NormalizeAngle(startAngle);
        } else if (iIndex == 1) {
            double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(center, point);
            endAngle = d_angle - 90 - this.GetRotateAngle();
            endAngle = GT_GeoArithmetic.NormalizeAngle(endAngle);
        }
        clearBoundBox();
        markLayerModified(baseFeature);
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
     * Does nothing and returns false when there is no canvas or map, or when buildPaths finds the
     * arc incomplete.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale,
                        int iDrawType) {
        if (pGraphics == null || pMain == null) {
            return false;
        }
        Path path = new Path();
        Path pathSel = new Path();
        // Type 0 asks buildPaths for map projection pixels rather than raw E6 coordinates.
        if (!this.buildPaths(pMain, path, pathSel, bIsPrinting, 0)) {
            return false;
        }
        return this.drawArc(pGraphics, path, pathSel, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
    }

    /**
     * With no layer, the copy is built for this arc's owner layer but not registered with any
     * layer.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        IGM_GraphicLayer p_parent_layer = (pLayer == null) ? GetOwnerLayerPtr() : pLayer;
        ArcFeature p_arc = new ArcFeature(p_parent_layer);
        // 63 sets bits 1 through 32, so style, geometry and every base-feature part are copied.
        p_arc.CopyFrom(this, 63);
        if (pLayer != null) {
            pLayer.NewFeature(p_arc, 0, 0);
        }
        return p_arc;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return baseFeature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {

    }

    @Override
    public boolean SetScale(double dScale) {
        return baseFeature.SetScale(dScale);
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        baseFeature.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable() {
        return baseFeature.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID) {
        baseFeature.SetFeatureID(iFeatureID);
    }

    @Override
    public void SetRotatePoint(GeoPoint point) {
        if (baseFeature.IsLocked()) {
            return;
        }
        baseFeature.SetRotatePoint(point);
        markLayerModified(baseFeature);
    }

    /**
     * The center is the default pivot until a rotate point has been set on the base feature.
     */
    @Override
    public GeoPoint GetRotatePoint() {
        if (baseFeature.IsRotatePointModified()) {
            return baseFeature.GetRotatePoint();
        }
        return center;
    }

    @Override
    public void ClearRotatePointModified() {
        if (baseFeature.IsLocked()) {
            return;
        }
        baseFeature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {
        return baseFeature.IsRotatePointModified();
    }

    /**
     * Only the center index counts as valid; the radius point at index 1 always reports false.
     */
    @Override
    public boolean IsValidPoint(int iIndex) {
        if (iIndex < 0 || iIndex >= this.GetPointCount()) {
            return false;
        }
        if (iIndex == 0) {
            return true;
        }
        return false;
    }

    /**
     * Rescales the stored line width by the ratio of the layer's original scale to the given
     * scale; layer scale 10000, width 2 and given scale 5000 give 10000 * 2 / 5000 = 4.
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
        // A zero scale would divide by zero, so it is refused before any change.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0)) {
            return false;
        }
        double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();
        double d_linewidth = d_last_scale * style.getLineWidth() / dOriginalScale;
        style.setLineWidth(d_linewidth);
        return true;
    }

    /**
     * Projects the four corners of the cached world box and keeps the pixel minimum and maximum,
     * which stays correct even though screen y runs opposite to latitude.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        BoundingBoxE6 drc_bound_world = this.GetBoundRect(pDisplay.GetCurrentScale());
        Rect drc_bound_client = new Rect(0, 0, 0, 0);
        GeoPoint[] dpt = {new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0)};
        dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
        dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
        dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
        dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());
        Point[] dpt_t = {new Point(), new Point(), new Point(), new Point()};
        pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
        pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
        pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
        pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);
        // The first corner seeds all four edges so the loop only has to widen them.
        drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
        drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;
        for (int i = 1; i < 4; i++) {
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

    /**
     * Stores the caller's object directly; the radius and angles are left as they are, so the arc
     * moves without resizing.
     */
    @Override
    public boolean SetCentrePoint(GeoPoint dptCenter) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        center = dptCenter;
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    @Override
    public GeoPoint GetCentrePoint() {
        return center;
    }

    /**
     * Negative lengths are refused; zero is accepted and leaves a degenerate arc.
     */
    @Override
    public boolean SetRadiusLen(double dRadius) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dRadius, 0)) {
            return false;
        }
        radius = dRadius;
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    @Override
    public double GetRadiusLen() {
        return radius;
    }

    /**
     * The sweep is read before startAngle changes, so the end moves with the start and the sweep
     * is kept; with start 135, end 45 and a new start of 10, the end becomes 10 + 270 = 280.
     */
    @Override
    public boolean SetStartAngle(double dAngle) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        this.endAngle = dAngle + GetSweepAngle();
        startAngle = GT_GeoArithmetic.NormalizeAngle(dAngle);
        endAngle = GT_GeoArithmetic.NormalizeAngle(endAngle);
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    @Override
    public double GetStartAngle() {
        return startAngle;
    }

    /**
     * Only the end angle moves; a sweep of 360 normalizes back to the start, and GetSweepAngle
     * then reports 0.
     */
    @Override
    public boolean SetSweepAngle(double dAngle) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        endAngle = startAngle + dAngle;
        endAngle = GT_GeoArithmetic.NormalizeAngle(endAngle);
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    /**
     * Derives the sweep from the two stored angles, going clockwise from start to end; start 135
     * and end 45 give 270, and equal angles give 0.
     */
    @Override
    public double GetSweepAngle() {
        double d_sweep_angle = 0;
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(endAngle, startAngle)) {
            d_sweep_angle = 360 - (startAngle - endAngle);
        } else {
            d_sweep_angle = endAngle - startAngle;
        }
        return d_sweep_angle;
    }

    /**
     * Values outside 0 to 2 are refused so GetSymbolId never falls into its -1 branch through this
     * setter.
     */
    @Override
    public boolean SetSubType(int iSubType) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        if (iSubType < 0 || iSubType > 2) {
            return false;
        }

        subType = iSubType;
        clearBoundBox();
        markLayerModified(baseFeature);
        return true;
    }

    @Override
    public int GetSubType() {
        return subType;
    }

    /**
     * The layer is marked modified even when loading the fill symbol fails, and the style call's
     * result is returned as is.
     */
    @Override
    public boolean SetFillSymbolByID(int iID) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        boolean b_return = style.loadFillSymbol(iID);
        markLayerModified(baseFeature);
        return b_return;
    }

    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setFillSymbol(pFillSymbol, false);
        markLayerModified(baseFeature);
        return b_return;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol() {
        return style.getFillSymbol((boolean[]) null);
    }

    @Override
    public boolean SetLineColor(int iColor) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineColor(iColor);
        markLayerModified(baseFeature);
        return b_return;
    }

    @Override
    public int GetLineColor() {
        return style.getLineColor();
    }

    @Override
    public boolean SetLineWidth(double dWidth) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineWidth(dWidth);
        markLayerModified(baseFeature);
        return b_return;
    }

    @Override
    public double GetLineWidth() {
        return style.getLineWidth();
    }

    @Override
    public boolean SetLineSymbolID(int iID) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineStyle(iID);
        markLayerModified(baseFeature);
        return b_return;
    }

    @Override
    public int GetLineSymbolID() {
        return style.getLineCode();
    }

    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
        if (baseFeature.IsLocked()) {
            return false;
        }
        boolean b_return = style.setLineSymbol(pLineSymbol, false);
        markLayerModified(baseFeature);
        return b_return;
    }

    /**
     * Does nothing when the feature or its owner layer is null, so edits on an arc without a layer
     * are allowed.
     */
    void markLayerModified(IGM_Feature ff) {
        if (ff != null && ff.GetOwnerLayerPtr() != null) {
            ff.GetOwnerLayerPtr().SetModified(true);
        }
    }

    /**
     * Builds the shape path and the selection path in screen coordinates; returns false, leaving
     * both paths empty, when the center or radius is still unset.
     */
    boolean buildPaths(MapView pMain, Path path, Path pathSel, boolean bIsPrinting, int iType) {
        if (center.equals(new GeoPoint(0, 0)) || GT_GeoArithmetic.GIS_ISEQUAL_DBL(radius, -1)) {
            return false;
        }
        Point dpt_center = new Point();
        // A non-zero iType uses raw E6 values with latitude negated, so north stays up as on
        // screen; type 0 uses the map projection.
        if (iType != 0) {
            dpt_center.set(center.getLongitudeE6(), -center.getLatitudeE6());
        } else {
            pMain.getProjection().toPixels(center, dpt_center);
        }
        GeoPoint dpt_radius_geo = this.GetPoint(1, pMain);
        Point dpt_radius = new Point();
        if (iType != 0) {
            dpt_radius.set(dpt_radius_geo.getLongitudeE6(), -dpt_radius_geo.getLatitudeE6());
        } else {
            pMain.getProjection().toPixels(dpt_radius_geo, dpt_radius);
        }
        // The pixel radius comes from the distance between the projected center and radius point,
        // so it follows the map's current scale.
        double d_radius_pixel = Math.sqrt(((dpt_center.x * 1.0 - dpt_radius.x) * (dpt_center.x * 1.0 - dpt_radius.x)
                + (dpt_center.y * 1.0 - dpt_radius.y) * (dpt_center.y * 1.0 - dpt_radius.y)));
        GeoPoint dpt_rotate_geo = this.GetRotatePoint();
        Point dpt_rotate = new Point();
        if (iType != 0) {
            dpt_rotate.set(dpt_rotate_geo.getLongitudeE6(), -dpt_rotate_geo.getLatitudeE6());
        } else {
            pMain.getProjection().toPixels(dpt_rotate_geo, dpt_rotate);
        }
        PointF pt_rotate = new PointF(dpt_rotate.x, dpt_rotate.y);
        // The stored center already includes rotation, so it is first turned back by 360 minus the
        // angle about the pivot, the arc is built unrotated, and the whole path is rotated forward
        // at the end.
        double d_rotate_angle = GetRotateAngle();
        double d_start_angle = startAngle;
        double d_sweep_angle = GetSweepAngle();
        // Printing negates rotation, start and sweep so angles run the other way on the print
        // canvas.
        if (bIsPrinting) {
            d_rotate_angle *= -1;
            d_start_angle *= -1;
            d_sweep_angle *= -1;
        }
        float[] pts = {dpt_center.x, dpt_center.y};
        Matrix matrix = new Matrix();
        matrix.setRotate((float) (360 - d_rotate_angle), pt_rotate.x, pt_rotate.y);
        matrix.mapPoints(pts);
        matrix.reset();
        dpt_center.x = (int) pts[0];
        dpt_center.y = (int) pts[1];
        // The square bounding the circle; Path.addArc draws the part of its inscribed circle from
        // start through sweep.
        RectF rc = new RectF();
        rc.left = (float) (dpt_center.x - d_radius_pixel);
        rc.top = (float) (dpt_center.y - d_radius_pixel);
        rc.right = (float) (dpt_center.x + d_radius_pixel);
        rc.bottom = (float) (dpt_center.y + d_radius_pixel);

        // Subtype 1 closes the arc with a straight chord; subtype 2 draws to the center before
        // closing.
        if (subType == 0) {
            path.addArc(rc, (float)d_start_angle, (float)d_sweep_angle);
        } else if (subType == 1) {
            path.addArc(rc, (float)d_start_angle, (float)d_sweep_angle);
            path.close();
        } else if (subType == 2) {
            path.addArc(rc, (float)d_start_angle, (float)d_sweep_angle);
            path.lineTo( rc.centerX(), rc.centerY());
            path.close();
        }

        // The selection path is always a closed sector, whatever the subtype, so the outline drawn
        // for type 8 covers the whole wedge.
        pathSel.addArc(rc, (float)d_start_angle, (float)d_sweep_angle);
        pathSel.lineTo(rc.centerX(), rc.centerY());
        pathSel.close();
        matrix.reset();
        // Rotating both paths about the same pivot that un-rotated the center returns the center
        // to its stored position and turns the arc angles by the rotation.
        matrix.setRotate((float)d_rotate_angle, pt_rotate.x, pt_rotate.y);
        path.transform(matrix);
        pathSel.transform(matrix);
        return true;
    }

    /**
     * Draws fill then line symbols on the shape path; for type 8 when not printing, it outlines
     * the selection path with a thin line symbol cloned from SymbolManager instead.
     */
    boolean drawArc(Canvas pGraphics, Path path, Path pathSel, MapView pMain, boolean bIsPrinting, double dSymbolScale,
                    double dAnnoScale, int iDrawType) {
        // draw type 8 (when not printing) only outlines the selection path
        if (bIsPrinting || iDrawType != 8) {
            // The style's stored width is replaced only for the duration of the draw, with a width
            // adjusted for the current map scale and symbol scale.
            double d_scale = pMain.GetCurrentScale();
            double d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
            double d_old_linewidth = style.getLineWidth();
            style.setLineWidth(d_linewidth);

            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType,
                    style.getFillSymbol((boolean[]) null), path, style.fillUseRgb);
            // A zero or negative scaled width skips the line, but the fill is still drawn.
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)) {
                FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType,
                        style.getLineSymbol(null), path, style.lineUseRgb);
            }
            // Restoring the stored width keeps the scaled value out of XML output and
            // SetFeatureSizeByOriginalScale.
            style.setLineWidth(d_old_linewidth);

        } else {
            // A cloned symbol is changed so the shared one in the manager keeps its color and
            // width; the clone is released after drawing.
            IGT_LineSymbol p_linesymbol = (IGT_LineSymbol) SymbolManager.getInstance()
                    .GetSymbol(2003).Clone();
            p_linesymbol.SetColor(0);
            p_linesymbol.SetSymbolWidth(0.3);
            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, p_linesymbol,
                    pathSel, true);
            p_linesymbol.Release();
        }
        return true;
    }

    /**
     * Returns -1 for a null node and 0 otherwise; values whose child elements are missing keep
     * whatever the arc held before.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        if (xNode == null) {
            return -1;
        }
        // Child elements are matched by name, so their order in the file does not matter and
        // unknown names are skipped.
        NodeList groupList = xNode.getChildNodes();
        Node node;
        for (int i = 0; i < groupList.getLength(); i++) {
            node = groupList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (node.getNodeName().equals("CommonAttributes")) {
                    baseFeature.OpenFromXML((Element) node, bOpenID);
                } else if (node.getNodeName().equals("DetailData")) {
                    NodeList detailList = node.getChildNodes();
                    for (int j = 0; j < detailList.getLength(); j++) {
                        Node detailnode = detailList.item(j);
                        if (detailnode.getNodeType() == Node.ELEMENT_NODE) {
                            String sz_node_value = detailnode.getTextContent();
                            // Dividing by 360000 and multiplying by 1e6 undoes SaveToXML's factor
                            // of 0.36: a latitude E6 of 30000000 is saved as 10800000 and read
                            // back as 30000000.
                            if (detailnode.getNodeName().equals("GeoBoundRect")) {// boundbox
                                double left = Double
                                        .parseDouble(((Element) detailnode).getAttribute("Left"))
                                        / 360000;
                                double top = Double
                                        .parseDouble(((Element) detailnode).getAttribute("Top"))
                                        / 360000;
                                double right = Double
                                        .parseDouble(((Element) detailnode).getAttribute("Right"))
                                        / 360000;
                                double bottom = Double
                                        .parseDouble(((Element) detailnode).getAttribute("Bottom"))
                                        / 360000;
                                // The cached box is restored from the file, so GetBoundRect
                                // returns it without recomputing until geometry changes.
                                this.boundBox.SetBound(new BoundingBoxE6((int) (top * 1e6), (int) (right * 1e6),
                                        (int) (bottom * 1e6), (int) (left * 1e6)));
                            } else if (detailnode.getNodeName().equals("CenterPoint")) {// 中心点
                                double dx = Double
                                        .parseDouble(((Element) detailnode).getAttribute("PX"))
                                        / 360000;
                                double dy = Double
                                        .parseDouble(((Element) detailnode).getAttribute("PY"))
                                        / 360000;
                                // Writes into the existing center object rather than replacing it,
                                // so any caller still holding that object sees the new
                                // coordinates.
                                center.setCoordsE6((int) (dy * 1e6), (int) (dx * 1e6));
                            } else if (detailnode.getNodeName().equals("Radius")) {// 半径
                                // Radius and its angle are stored without unit conversion; a
                                // malformed number throws NumberFormatException, which this method
                                // does not catch.
                                radius = Double
                                        .parseDouble(((Element) detailnode).getAttribute("Len"));
                                radiusAngle = Double
                                        .parseDouble(((Element) detailnode).getAttribute("Angle"));
                            } else if (detailnode.getNodeName().equals("StartAngle")) {// 开始角度
                                startAngle = Double.parseDouble(sz_node_value);
                            } else if (detailnode.getNodeName().equals("EndAngle")) {// 结束角度
                                endAngle = Double.parseDouble(sz_node_value);
                            } else if (detailnode.getNodeName().equals("SubType")) {// 弓形、弧形、扇形
                                subType = Integer.parseInt(sz_node_value);
                            }

                        }
                    }

                }
            }
        }
        // The style is read from the whole feature element after the detail fields are parsed.
        style.loadFromXml(xNode);
        return 0;
    }

    /**
     * Returns -1 when there is no node or the arc has no owner layer; otherwise writes the base
     * attributes, then a DetailData element with geometry and style.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        if (xNode == null || this.GetOwnerLayerPtr() == null) {
            return -1;
        }
        baseFeature.SaveToXML(xNode, dom);
        // Called so the cached boundBox is filled before its edges are written.
        this.GetBoundRect(this.GetOwnerLayerPtr().GetOriginalScale());
        Element node_parent = dom.createElement("DetailData");
        Element node_bound = dom.createElement("GeoBoundRect");
        // Locale.US keeps a dot as the decimal separator so Double.parseDouble in OpenFromXML can
        // read the value back.
        node_bound.setAttribute("Left", String.format(Locale.US, "%f", boundBox.getLonWestE6() * 0.36));
        node_bound.setAttribute("Top", String.format(Locale.US, "%f", boundBox.getLatNorthE6() * 0.36));
        node_bound.setAttribute("Right", String.format(Locale.US, "%f", boundBox.getLonEastE6() * 0.36));
        node_bound.setAttribute("Bottom", String.format(Locale.US, "%f", boundBox.getLatSouthE6() * 0.36));
        node_parent.appendChild(node_bound);
        Element node_center = dom.createElement("CenterPoint");
        node_center.setAttribute("PX", String.format(Locale.US, "%f", center.getLongitudeE6() * 0.36));
        node_center.setAttribute("PY", String.format(Locale.US, "%f", center.getLatitudeE6() * 0.36));
        node_parent.appendChild(node_center);
        Element p_radius = dom.createElement("Radius");
        p_radius.setAttribute("Len", String.valueOf(radius));
        p_radius.setAttribute("Angle", String.valueOf(radiusAngle));
        node_parent.appendChild(p_radius);
        Element node_start_angle = dom.createElement("StartAngle");
        node_start_angle.setTextContent(String.valueOf(startAngle));
        node_parent.appendChild(node_start_angle);
        Element node_end_angle = dom.createElement("EndAngle");
        node_end_angle.setTextContent(String.valueOf(endAngle));
        node_parent.appendChild(node_end_angle);
        Element p_subtype = dom.createElement("SubType");
        p_subtype.setTextContent(String.valueOf(subType));
        node_parent.appendChild(p_subtype);
        style.saveToXml(node_parent, dom);
        xNode.appendChild(node_parent);
        return 0;
    }

}
