/*
 * Models a ring or ring sector on a map: a center point, two radii each stored as a length and an
 * angle, and start and end angles that bound the arc. Common feature attributes such as lock,
 * visibility, rotation, name, ID and owning layer are delegated to an inner engine feature.
 * Editing goes through SetPoint, AddPoint, SetControlPoint, SetRotateAngle and the radius and
 * angle setters, and each of these clears the cached bound and flags the owning layer as modified.
 * GetBoundRect rebuilds that cache on demand, and buildPaths turns the geometry into screen paths
 * that drawSymbol fills and strokes with the shared style. OpenFromXML and SaveToXML read and
 * write the same DetailData layout.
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
import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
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
 * Ring-sector feature that keeps its own geometry and style and forwards every shared attribute
 * call to m_feature. Its geometry angles relate to GT_GeoArithmetic azimuths by an offset of 90
 * degrees plus the current rotation.
 */
public class AnnulusFeature implements IGM_BaseAnnulusFeature {

	/**
	 * Inner engine feature that holds the lock flag, visibility, rotation, IDs, the owning layer
	 * and the other common attributes. Most shared getters and setters forward straight to it.
	 */
	private IGM_Feature m_feature;
	/**
	 * Fill and line symbols used when drawing; its line width is swapped for a scaled value during
	 * each normal draw and then restored.
	 */
	private ShapeStyle style;

	/**
	 * Cached geographic bound; the all-zero box means "not computed", and geometry setters reset
	 * it to that value through clearBound.
	 */
	private BoundingBoxE6 m_bound = new BoundingBoxE6(0, 0, 0, 0);

	/**
	 * Center of the ring; (0,0) is treated as "not yet placed" by AddPoint and buildPaths.
	 */
	private GeoPoint m_centerpoint;
	/**
	 * Ground length of the first radius as returned by ComputeGaussDistance; -1 means the radius
	 * has not been set.
	 */
	private double m_radius1_len;
	/**
	 * Direction of the first radius point, stored as its azimuth minus 90 and kept above 0 and at
	 * most 360 by SetPoint.
	 */
	private double m_radius1_angle;
	private double m_radius2_len;
	private double m_radius2_angle;
	/**
	 * Start and end of the arc in the un-rotated frame; with start 0 and end 360 the feature is a
	 * full ring, and an end below the start means the arc wraps past 0.
	 */
	private double m_start_angle;
	private double m_end_angle;

	/**
	 * Resets the cache to the all-zero box so the next GetBoundRect call recomputes the bound from
	 * the current geometry.
	 */
	void clearBound() {
		m_bound = new BoundingBoxE6(0, 0, 0, 0);
	}

	/**
	 * Creates the delegate feature in the given layer and leaves the ring empty: center unset,
	 * both radii unset, and a full 0 to 360 arc.
	 */
	public AnnulusFeature(IGM_GraphicLayer pGraphicLayer) {
		m_feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
		m_feature.SetMaxLineWidth(30);
		m_feature.SetMinLineWidth(0);

		style = new ShapeStyle();
		m_centerpoint = new GeoPoint(0, 0);
		// -1 is the "unset" marker that AddPoint and buildPaths test with GM_DOUBLE_EQUAL; the
		// radius setters reject negative values, so this marker cannot be set through them.
		m_radius1_len = -1;
		m_radius2_len = -1;
		m_radius1_angle = 0;
		m_radius2_angle = 0;
		m_start_angle = 0;
		m_end_angle = 360;
		clearBound();
	}

	@Override
	public IGM_GraphicLayer GetOwnerLayerPtr() {
		return m_feature.GetOwnerLayerPtr();
	}

	@Override
	public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
		return m_feature.SetSubLayer(pSubLayer);
	}

	@Override
	public IGM_SubGraphicLayer GetSubLayer() {
		return m_feature.GetSubLayer();
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS;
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
		m_feature.SetLocked(bLocked);

	}

	@Override
	public boolean IsLocked() {
		return m_feature.IsLocked();
	}

	@Override
	public void SetScaledByMapScale(boolean bScaleFeature) {
		m_feature.SetScaledByMapScale(bScaleFeature);

	}

	@Override
	public boolean IsScaledByMapScale() {
		return m_feature.IsScaledByMapScale();
	}

	/**
	 * Size and line-width limits can only be changed while the feature is unlocked; a locked
	 * feature returns false without touching the delegate.
	 */
	@Override
	public boolean SetMaxSize(double dSize) {
		if (m_feature.IsLocked())
			return false;
		return m_feature.SetMaxSize(dSize);
	}

	@Override
	public double GetMaxSize() {
		return m_feature.GetMaxSize();
	}

	@Override
	public boolean SetMinSize(double dSize) {
		if (m_feature.IsLocked())
			return false;
		return m_feature.SetMinSize(dSize);
	}

	@Override
	public double GetMinSize() {
		return m_feature.GetMinSize();
	}

	@Override
	public boolean SetMaxLineWidth(double dLineWidth) {
		if (m_feature.IsLocked())
			return false;
		return m_feature.SetMaxLineWidth(dLineWidth);
	}

	@Override
	public double GetMaxLineWidth() {
		return m_feature.GetMaxLineWidth();
	}

	@Override
	public boolean SetMinLineWidth(double dLineWidth) {
		if (m_feature.IsLocked())
			return false;
		return m_feature.SetMinLineWidth(dLineWidth);
	}

	@Override
	public double GetMinLineWidth() {
		return m_feature.GetMinLineWidth();
	}

	@Override
	public boolean SetInvisibleMapScale(int iScale) {
		return m_feature.SetInvisibleMapScale(iScale);
	}

	@Override
	public int GetInvisibleMapScale() {
		return m_feature.GetInvisibleMapScale();
	}

	/**
	 * Only the center has to move here: radii are stored relative to the center, and the start and
	 * end angles get the rotation added when they are used. The center is turned by the change in
	 * angle, not by the new angle itself. For example, going from 30 to 50 degrees turns it by 20
	 * around the pivot. If no separate pivot was set, GetRotatePoint returns the center, and
	 * turning the center about itself leaves it in place.
	 */
	@Override
	public void SetRotateAngle(double dAngle) {
		if (m_feature.IsLocked())
			return;
		double d_rotate_old = GetRotateAngle();

		m_centerpoint = GT_GeoArithmetic.G_RotatePointAt(dAngle - d_rotate_old,
				GetRotatePoint(), m_centerpoint);

		m_feature.SetRotateAngle(dAngle);
		clearBound();

		markModified(m_feature);

	}

	@Override
	public double GetRotateAngle() {
		return m_feature.GetRotateAngle();
	}

	/**
	 * Returns true for any box that is not all zeros; a real bound that happened to be all zeros
	 * would be recomputed on every call.
	 */
	boolean isBoundValid(BoundingBoxE6 drc_bound) {
		if (!drc_bound.IsEqual(new BoundingBoxE6(0, 0, 0, 0)))
			return true;
		return false;
	}

	/**
	 * Returns the cached bound when present. Otherwise it builds the bound in E6 units: a full
	 * ring gets the outer circle's square, and a sector gets the four corner points plus the
	 * circle's axis extremes that the arc passes. The result is stored in m_bound. The dScale
	 * argument does not affect the result.
	 */
	@Override
	public BoundingBoxE6 GetBoundRect(double dScale) {
		if (isBoundValid(m_bound)) {
			return m_bound;
		}

		BoundingBoxE6 drc_bound = new BoundingBoxE6(0, 0, 0, 0);

		// Both radii are measured as planar distances in E6 units from the center to the points
		// GetPoint rebuilds, so the bound is expressed in the same units as the coordinates.
		GeoPoint dpt_radius_inner = GetPoint(1, null);
		double d_radius_inner = Math
				.sqrt((m_centerpoint.getLongitudeE6()
						- dpt_radius_inner.getLongitudeE6() * 1.0)
						* (m_centerpoint.getLongitudeE6()
								- dpt_radius_inner.getLongitudeE6() * 1.0)
						+ (m_centerpoint.getLatitudeE6()
								- dpt_radius_inner.getLatitudeE6() * 1.0)
						* (m_centerpoint.getLatitudeE6()
								- dpt_radius_inner.getLatitudeE6() * 1.0));

		GeoPoint dpt_radius_outter = GetPoint(2, null);
		double d_radius_outter = Math
				.sqrt((m_centerpoint.getLongitudeE6()
						- dpt_radius_outter.getLongitudeE6() * 1.0)
						* (m_centerpoint.getLongitudeE6()
								- dpt_radius_outter.getLongitudeE6() * 1.0)
						+ (m_centerpoint.getLatitudeE6()
								- dpt_radius_outter.getLatitudeE6() * 1.0)
						* (m_centerpoint.getLatitudeE6()
								- dpt_radius_outter.getLatitudeE6() * 1.0));
		// Keeps the smaller distance as inner and the larger as outer, because either radius may
		// be the bigger one and the box uses the outer value.
		if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_radius_inner, d_radius_outter)) {
			double d_radius = d_radius_inner;
			d_radius_inner = d_radius_outter;
			d_radius_outter = d_radius;

			GeoPoint dpt_radius = (GeoPoint) dpt_radius_inner.clone();
			dpt_radius_inner = (GeoPoint) dpt_radius_outter.clone();
			dpt_radius_outter = dpt_radius;
		}

		// A full ring is bounded by the outer circle's square, the center plus or minus the outer
		// radius on both axes. This branch also caches its result in m_bound.
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(GetSweepAngle(), 360)) {
			double dleft = m_centerpoint.getLongitudeE6() * 1.0
					- d_radius_outter;
			double dright = m_centerpoint.getLongitudeE6() * 1.0
					+ d_radius_outter;
			double dtop = m_centerpoint.getLatitudeE6() * 1.0 + d_radius_outter;
			double dbottom = m_centerpoint.getLatitudeE6() * 1.0
					- d_radius_outter;
			drc_bound = new BoundingBoxE6((int) dtop, (int) dright,
					(int) dbottom, (int) dleft);
			m_bound = drc_bound;
			return drc_bound;
		}

		// The sector corners are where the start and end rays cross each radius, and the rotation
		// is added to the stored angles first.
		GeoPoint dpt_innerstart = new GeoPoint(0, 0);
		GeoPoint dpt_outerstart = new GeoPoint(0, 0);
		GeoPoint dpt_innerend = new GeoPoint(0, 0);
		GeoPoint dpt_outerend = new GeoPoint(0, 0);
		double[] dAzimuth2 = { 0 };

		double d_start_angle = m_start_angle + GetRotateAngle();
		double d_end_angle = m_end_angle + GetRotateAngle();

		// Adding 90 turns an arc angle into the azimuth that GetPointAndAzimuthByDistance expects;
		// the azimuth it returns through dAzimuth2 is not used.
		double dAzimuth1 = d_start_angle + 90;
		dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
		GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
				dAzimuth1, m_radius1_len, dpt_innerstart, dAzimuth2);
		dAzimuth1 = d_end_angle + 90;
		dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
		GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
				dAzimuth1, m_radius1_len, dpt_innerend, dAzimuth2);

		dAzimuth1 = d_start_angle + 90;
		dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
		GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
				dAzimuth1, m_radius2_len, dpt_outerstart, dAzimuth2);
		dAzimuth1 = d_end_angle + 90;
		dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
		GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
				dAzimuth1, m_radius2_len, dpt_outerend, dAzimuth2);

		// The four corners alone bound a sector only when the arc does not bulge past an axis
		// direction; the checks below add those extreme points.
		ArrayList<GeoPoint> vc_pts = new ArrayList<GeoPoint>();
		vc_pts.add(dpt_innerstart);
		vc_pts.add(dpt_innerend);
		vc_pts.add(dpt_outerstart);
		vc_pts.add(dpt_outerend);

		// End is re-derived as start plus sweep, so it can exceed 360 when the arc wraps. For
		// example, a start of 300 with a sweep of 120 gives an end of 420.
		d_start_angle = d_start_angle > 360 ? d_start_angle - 360
				: d_start_angle;
		d_end_angle = d_start_angle + GetSweepAngle();

		// Arc angles grow clockwise on screen from east, so passing 90 adds the southern extreme,
		// passing 180 adds the western one and passing 270 adds the northern one, each at the
		// outer radius. For example, a start of 45 with a sweep of 90 ends at 135, which passes
		// 90, so the point at center latitude minus the outer radius is added.
		if ((d_start_angle < 90 && d_end_angle > 90)
				|| (d_start_angle > 90 && d_end_angle > 450)) {
			vc_pts.add(new GeoPoint(m_centerpoint.getLatitudeE6()
					- (int) d_radius_outter, m_centerpoint.getLongitudeE6()));
		}

		if ((d_start_angle < 180 && d_end_angle > 180)
				|| (d_start_angle > 180 && d_end_angle > 540)) {
			vc_pts.add(new GeoPoint(m_centerpoint.getLatitudeE6(),
					m_centerpoint.getLongitudeE6() - (int) d_radius_outter));
		}

		if ((d_start_angle < 270 && d_end_angle > 270)
				|| (d_start_angle > 180 && d_end_angle > 630)) {
			vc_pts.add(new GeoPoint(m_centerpoint.getLatitudeE6()
					+ (int) d_radius_outter, m_centerpoint.getLongitudeE6()));
		}

		// After wrapping the end back below 360, an end at or before the start means the arc
		// passed 0. Example: start 300 and end 420 becomes 60, so the eastern extreme at center
		// longitude plus the outer radius is added.
		d_end_angle = d_end_angle > 360 ? d_end_angle - 360 : d_end_angle;
		if ((GT_GeoArithmetic.GM_DOUBLE_LARGER(d_start_angle, d_end_angle))
				|| GT_GeoArithmetic
						.GM_DOUBLE_EQUAL(d_start_angle, d_end_angle)) {
			vc_pts.add(new GeoPoint(m_centerpoint.getLatitudeE6(),
					m_centerpoint.getLongitudeE6() + (int) d_radius_outter));
		}

		// The bound is the box around all collected points and is cached for later calls.
		drc_bound = BoundingBoxE6.fromGeoPoints(vc_pts);
		m_bound = drc_bound;

		return drc_bound;
	}

	@Override
	public IGT_PropertySet GetPropertyPtr() {
		return m_feature.GetPropertyPtr();
	}

	@Override
	public void SetVisible(boolean bVisible) {
		m_feature.SetVisible(bVisible);

	}

	@Override
	public boolean IsVisible() {
		return m_feature.IsVisible();
	}

	@Override
	public void SetTrackFeature(boolean bTrack) {
		m_feature.SetTrackFeature(bTrack);
	}

	@Override
	public boolean IsTrackFeature() {
		return m_feature.IsTrackFeature();
	}

	@Override
	public String GetTypeCaption() {
		return "基本符号-环";
	}

	@Override
	public boolean SetName(String szName) {
		return m_feature.SetName(szName);
	}

	@Override
	public String GetName() {
		return m_feature.GetName();
	}

	@Override
	public int GetFeatureID() {
		return m_feature.GetFeatureID();
	}

	/**
	 * Clone creates the copy and registers it in the target layer; this method only reports
	 * whether a copy was produced.
	 */
	@Override
	public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
		if (pGraphicLayer == null)
			return false;

		AnnulusFeature p_annulus = (AnnulusFeature) Clone(pGraphicLayer);
		if (p_annulus == null)
			return false;

		return true;
	}

	/**
	 * iType is a bit mask. Bit 1 copies style and the delegate's first attribute group, bit 2
	 * copies the geometry, and bits 4, 8, 16 and 32 pass straight through to the delegate. Nothing
	 * is copied unless the source reports the same feature type, but the method still returns true
	 * in that case.
	 */
	@Override
	public boolean CopyFrom(IGM_Feature pFeature, int iType) {
		if (pFeature == null)
			return false;

		AnnulusFeature p_annulus = null;
		// A matching type code is taken to mean the source is an AnnulusFeature, which the cast
		// relies on.
		if (GetType() == pFeature.GetType()) {
			p_annulus = (AnnulusFeature) pFeature;

			// The cached bound only matches when both style and geometry are copied; any partial
			// copy clears it so it is rebuilt.
			if ((iType & 1) != 0 && (iType & 2) != 0) {
				m_bound = new BoundingBoxE6(p_annulus.m_bound.getLatNorthE6(), p_annulus.m_bound.getLonEastE6(),
						p_annulus.m_bound.getLatSouthE6(), p_annulus.m_bound.getLonWestE6());
			} else
				clearBound();
		}

		// Each remaining branch also requires p_annulus, so a source of another type leaves this
		// feature unchanged.
		if ((iType & 1) == 1 && p_annulus != null) {
			style.copyFrom(p_annulus.style);

			m_feature.CopyFrom(p_annulus.m_feature, 1);
		}

		if ((iType & 2) == 2 && p_annulus != null) {
			// The source's GeoPoint object is copied, so each feature holds its own center
			// instance.
			m_centerpoint = (GeoPoint) p_annulus.m_centerpoint.clone();

			m_radius1_len = p_annulus.m_radius1_len;
			m_radius1_angle = p_annulus.m_radius1_angle;
			m_radius2_len = p_annulus.m_radius2_len;
			m_radius2_angle = p_annulus.m_radius2_angle;

			m_start_angle = p_annulus.m_start_angle;
			m_end_angle = p_annulus.m_end_angle;

			m_feature.CopyFrom(p_annulus.m_feature, 2);
		}

		// These groups belong to the delegate alone and are passed on with the same bit value.
		if ((iType & 4) == 4 && p_annulus != null) {
			m_feature.CopyFrom(p_annulus.m_feature, 4);
		}
		if ((iType & 8) == 8 && p_annulus != null) {
			m_feature.CopyFrom(p_annulus.m_feature, 8);
		}
		if ((iType & 0x10) == 16 && p_annulus != null) {
			m_feature.CopyFrom(p_annulus.m_feature, 16);
		}
		if ((iType & 0x20) == 32 && p_annulus != null) {
			m_feature.CopyFrom(p_annulus.m_feature, 32);
		}
		return true;
	}

	@Override
	public int GetSymbolId() {
		return 2001001002;
	}

	@Override
	public IGM_AvoidAreaList GetAvoidAreaListPtr() {
		return m_feature.GetAvoidAreaListPtr();
	}

	/**
	 * The ring always takes exactly three points: center, first radius point and second radius
	 * point.
	 */
	@Override
	public int GetMaxPointCount() {
		return 3;
	}

	@Override
	public int GetMinPointCount() {
		return 3;
	}

	/**
	 * Appends the next missing point while the ring is being digitized; only iIndex -1 is
	 * accepted, and once all three points exist it returns false. The center is filled first when
	 * missing, because SetPoint measures both radii from the current center. For example, three
	 * calls on a new feature set the center, then radius 1, then radius 2.
	 */
	@Override
	public boolean AddPoint(GeoPoint point, int iIndex) {
		if (m_feature.IsLocked())
			return false;

		int i_pt_count = 0;
		boolean b_centerpoint_valid = false;
		boolean b_radius1point_valid = false;
		boolean b_radius2point_valid = false;
		// A point counts as present when the center differs from (0,0) or a radius length differs
		// from -1.
		if (!m_centerpoint.equals(new GeoPoint(0, 0))) {
			i_pt_count++;
			b_centerpoint_valid = true;
		}
		if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_radius1_len, -1)) {
			i_pt_count++;
			b_radius1point_valid = true;
		}

		if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_radius2_len, -1)) {
			i_pt_count++;
			b_radius2point_valid = true;
		}

		// Inserting at a specific index is not supported; any index other than -1 is rejected.
		if (iIndex != -1 || i_pt_count >= GetMaxPointCount())
			return false;

		// With one point present, the new point becomes radius 1 if the center exists and the
		// center otherwise. With two present, the first missing slot is filled in the order
		// center, radius 1, radius 2.
		if (i_pt_count == 0) {
			SetPoint(0, point);
		} else if (i_pt_count == 1) {
			if (b_centerpoint_valid)
				SetPoint(1, point);
			else if (!b_centerpoint_valid) {
				SetPoint(0, point);
			}
		} else if (i_pt_count == 2) {
			if (!b_centerpoint_valid) {
				SetPoint(0, point);
			} else if (!b_radius1point_valid) {
				SetPoint(1, point);
			} else if (!b_radius2point_valid) {
				SetPoint(2, point);
			}
		}
		clearBound();
		markModified(m_feature);
		return true;

	}

	@Override
	public int GetPointCount() {
		return 3;
	}

	/**
	 * Flags the owning layer as changed; a feature with no layer is skipped quietly.
	 */
	void markModified(IGM_Feature ff) {
		if (ff == null || ff.GetOwnerLayerPtr() == null)
			return;
		ff.GetOwnerLayerPtr().SetModified(true);
	}

	/**
	 * Index 0 replaces the center and keeps both radii as length and angle, so the radius points
	 * move with it. Index 1 or 2 measures the new point's distance and azimuth from the current
	 * center. The center is stored by reference, so later changes to the passed object also move
	 * the ring.
	 */
	@Override
	public boolean SetPoint(int iIndex, GeoPoint point) {
		if (m_feature.IsLocked())
			return false;

		if (iIndex < 0 || iIndex >= GetPointCount())
			return false;
		if (iIndex == 0)
			m_centerpoint = point;
		else if (iIndex == 1) {
			double d_len = GT_GeoArithmetic.ComputeGaussDistance(m_centerpoint,
					point);
			double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(
					m_centerpoint, point);

			// Storing the azimuth minus 90 puts the radius in the same frame as the arc angles.
			// For example, an azimuth of 30 gives -60, which is raised to 300, and an azimuth of
			// 90 gives 0, which becomes 360, so the stored value is always above 0 and at most
			// 360.
			m_radius1_len = d_len;
			d_angle = d_angle - 90;
			m_radius1_angle = d_angle > 0 ? d_angle : d_angle + 360;
		} else if (iIndex == 2) {
			double d_len = GT_GeoArithmetic.ComputeGaussDistance(m_centerpoint,
					point);
			double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(
					m_centerpoint, point);

			m_radius2_len = d_len;
			d_angle = d_angle - 90;
			m_radius2_angle = d_angle > 0 ? d_angle : d_angle + 360;
		}
		clearBound();
		markModified(m_feature);
		return true;
	}

	/**
	 * Index 0 returns the center object itself. Indexes 1 and 2 rebuild the radius point from the
	 * center, the stored angle plus 90 and the stored length, so the result follows any later
	 * center change. The display argument is not used, and out-of-range indexes give (0,0).
	 */
	@Override
	public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
		if (iIndex < 0 || iIndex >= GetPointCount()) {
			return new GeoPoint(0, 0);
		}
		if (iIndex == 0)
			return m_centerpoint;
		else if (iIndex == 1) {
			GeoPoint dpt = new GeoPoint(0, 0);
			double[] dAzimuth2 = { 0 };

			double dAzimuth1 = m_radius1_angle + 90;
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
					dAzimuth1, m_radius1_len, dpt, dAzimuth2);
			return dpt;
		} else if (iIndex == 2) {
			GeoPoint dpt = new GeoPoint(0, 0);
			double[] dAzimuth2 = { 0 };

			double dAzimuth1 = m_radius2_angle + 90;
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
					dAzimuth1, m_radius2_len, dpt, dAzimuth2);

			return dpt;
		}
		return new GeoPoint(0, 0);
	}

	/**
	 * Requires exactly three points. The center is assigned first so that the two radii are
	 * measured from the new center rather than the old one.
	 */
	@Override
	public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
		if (m_feature.IsLocked())
			return false;

		if (pPoints == null || iCount != GetMinPointCount())
			return false;
		m_centerpoint = pPoints[0];
		SetPoint(1, pPoints[1]);
		SetPoint(2, pPoints[2]);
		clearBound();
		markModified(m_feature);
		return true;
	}

	/**
	 * Fills the vector with the center and the two rebuilt radius points, replacing whatever it
	 * held before.
	 */
	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
		if (pPoints == null)
			return false;

		pPoints.clear();
		pPoints.add(m_centerpoint);
		pPoints.add(GetPoint(1, pDisplay));
		pPoints.add(GetPoint(2, pDisplay));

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
	 * Returns the drag handle for the start angle (index 0) or the end angle (index 1), placed on
	 * screen at half the first or second radius. It needs a display for the projection and returns
	 * (0,0) without one.
	 */
	@Override
	public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
		if (iIndex < 0 || iIndex > 1 || pDisplay == null)
			return new GeoPoint(0, 0);

		if (iIndex == 0) {
			GeoPoint dpt = new GeoPoint(0, 0);
			double[] dAzimuth2 = { 0 };

			// A geographic point half a radius out along the ray is projected only to find the
			// handle's distance in pixels from the projected center.
			double dAzimuth1 = m_start_angle + 90 + GetRotateAngle();
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
					dAzimuth1, m_radius1_len / 2, dpt, dAzimuth2);

			Point dpt_start = new Point();
			Point dpt_center = new Point();
			pDisplay.getProjection().toPixels(dpt, dpt_start);
			pDisplay.getProjection().toPixels(m_centerpoint, dpt_center);

			double d_length = Math.sqrt((dpt_center.x * 1.0 - dpt_start.x)
					* (dpt_center.x * 1.0 - dpt_start.x)
					+ (dpt_center.y * 1.0 - dpt_start.y)
					* (dpt_center.y * 1.0 - dpt_start.y));

			Point dpt_start_client = new Point();

			// The handle is placed at that pixel distance using the screen angle convention of
			// Path.addArc. With the negated angle, x = cx + L cos(a) and y = cy + L sin(a), so the
			// angle grows clockwise from east. This keeps the handle on the same edge that
			// buildPaths draws.
			double d_angle = -GT_GeoArithmetic
					.NormalizeAngle(m_start_angle + GetRotateAngle())
					* Math.PI / 180.0;
			dpt_start_client.x = (int) (dpt_center.x + d_length * Math
					.cos(d_angle));
			dpt_start_client.y = (int) (dpt_center.y - d_length
					* Math.sin(d_angle));

			dpt = (GeoPoint) pDisplay.getProjection().fromPixels(
					dpt_start_client.x, dpt_start_client.y);
			return dpt;
		} else if (iIndex == 1) {
			GeoPoint dpt = new GeoPoint(0, 0);
			double[] dAzimuth2 = { 0 };

			double dAzimuth1 = m_end_angle + 90 + GetRotateAngle();
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(m_centerpoint,
					dAzimuth1, m_radius2_len / 2, dpt, dAzimuth2);

			Point dpt_end = new Point();
			Point dpt_center = new Point();
			pDisplay.getProjection().toPixels(dpt, dpt_end);
			pDisplay.getProjection().toPixels(m_centerpoint, dpt_center);

			double d_length = Math.sqrt((dpt_center.x * 1.0 - dpt_end.x)
					* (dpt_center.x * 1.0 - dpt_end.x)
					+ (dpt_center.y * 1.0 - dpt_end.y)
					* (dpt_center.y * 1.0 - dpt_end.y));

			Point dpt_end_client = new Point();

			double d_angle = -GT_GeoArithmetic
					.NormalizeAngle(m_end_angle + GetRotateAngle())
					* Math.PI / 180.0;
			dpt_end_client.x = (int) (dpt_center.x + d_length * Math
					.cos(d_angle));
			dpt_end_client.y = (int) (dpt_center.y - d_length
					* Math.sin(d_angle));

			dpt = (GeoPoint) pDisplay.getProjection().fromPixels(
					dpt_end_client.x, dpt_end_client.y);
			return dpt;
		}
		return new GeoPoint(0, 0);
	}

	/**
	 * Sets the start or end angle from the direction of the dragged point relative to the center,
	 * using azimuth minus 90 minus rotation so it is in the un-rotated arc frame. The other radius
	 * and angle values stay unchanged.
	 */
	@Override
	public boolean SetControlPoint(int iIndex, GeoPoint point) {
		if (m_feature.IsLocked())
			return false;

		if (iIndex < 0 || iIndex > 1) {
			return false;
		}

		if (iIndex == 0) {
			double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(
					m_centerpoint, point);
			// The end is normalized as well, because a full ring stores its end as start plus 360,
			// and that unnormalized value would throw off GetSweepAngle once the start moves.
			m_start_angle = d_angle - 90 - GetRotateAngle();
			m_start_angle = GT_GeoArithmetic.NormalizeAngle(m_start_angle);
			m_end_angle = GT_GeoArithmetic.NormalizeAngle(m_end_angle);
		} else if (iIndex == 1) {
			double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(
					m_centerpoint, point);
			m_end_angle = d_angle - 90 - GetRotateAngle();
			m_end_angle = GT_GeoArithmetic.NormalizeAngle(m_end_angle);
		}

		// If both angles land on 0, the sweep would read as zero, so the end is set back to 360
		// and the ring stays full.
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_end_angle, m_start_angle)
				&& GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_start_angle, 0))
			m_end_angle = 360;
		clearBound();
		markModified(m_feature);
		return true;
	}

	@Override
	public int GetControlLineCount() {
		return 0;
	}

	@Override
	public boolean GetControlLine(int iIndex, GeoPoint pPointStart,
			GeoPoint pPointEnd) {
		return false;
	}

	@Override
	public boolean SetControlPointCount(int iCount) {
		return false;
	}

	@Override
	public int GetMaxControlPointCount() {
		return 2;
	}

	@Override
	public int GetMinControlPointCount() {
		return 2;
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
	 * Builds the screen paths for the current projection and draws them; it returns false when
	 * there is no canvas or map view, or when too few points are set to draw.
	 */
	@Override
	public boolean Draw(Canvas graphics, boolean bIsPrinting, MapView pMain,
			float fSymbolScale, float dAnnoScale, int iDrawType) {
		if (graphics == null || pMain == null)
			return false;

		Path pathBound = new Path();
		Path pathFill = new Path();
		Path pathSel = new Path();
		if (buildPaths(pMain, pathBound, pathFill, pathSel, bIsPrinting, 0) == false)
			return false;

		return drawSymbol(graphics, pathBound, pathFill, pathSel, pMain,
				bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
	}

	/**
	 * Makes a new feature in the given layer, or in this feature's own layer when none is given.
	 * Mask 63 is 1|2|4|8|16|32, so every style, geometry and delegate group is copied. Only an
	 * explicitly given layer gets the copy registered through NewFeature.
	 */
	@Override
	public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
		IGM_GraphicLayer p_parent_layer = (pLayer != null) ? pLayer
				: GetOwnerLayerPtr();

		AnnulusFeature p_annulus = new AnnulusFeature(p_parent_layer);
		p_annulus.CopyFrom(this, 63);

		if (pLayer != null)
			pLayer.NewFeature(p_annulus, 0, 0);

		return p_annulus;
	}

	@Override
	public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
		return m_feature.SetOwnerLayerPtr(pGraphicLayer);
	}

	@Override
	public void Release() {
	}

	@Override
	public boolean SetScale(double dScale) {
		return m_feature.SetScale(dScale);
	}

	@Override
	public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
		m_feature.SetFeatureTransmittable(bFeatureTransmittable);
	}

	@Override
	public boolean IsFeatureTransmittable() {
		return m_feature.IsFeatureTransmittable();
	}

	@Override
	public void SetFeatureID(int iFeatureID) {
		m_feature.SetFeatureID(iFeatureID);
	}

	@Override
	public void SetRotatePoint(GeoPoint point) {
		if (m_feature.IsLocked())
			return;
		m_feature.SetRotatePoint(point);
		markModified(m_feature);
	}

	/**
	 * Rotation pivots around an explicitly set point when one exists, and around the center
	 * otherwise.
	 */
	@Override
	public GeoPoint GetRotatePoint() {
		if (m_feature.IsRotatePointModified())
			return m_feature.GetRotatePoint();
		else
			return m_centerpoint;
	}

	@Override
	public void ClearRotatePointModified() {
		if (m_feature.IsLocked())
			return;
		m_feature.ClearRotatePointModified();
	}

	@Override
	public boolean IsRotatePointModified() {
		return m_feature.IsRotatePointModified();
	}

	/**
	 * Only the center is reported as a valid point; the radius indexes and out-of-range indexes
	 * return false.
	 */
	@Override
	public boolean IsValidPoint(int iIndex) {
		if (iIndex < 0 || iIndex >= GetPointCount()) {
			return false;
		}
		if (iIndex == 0)
			return true;
		else
			return false;
	}

	/**
	 * Builds three paths in screen or E6 space: pathBound for the outline, pathFill for the area
	 * and pathSel for the selection wedge. The arcs are built around the un-rotated center, and
	 * then all three paths are rotated about the pivot. A nonzero iType uses raw E6 coordinates
	 * with y set to minus the latitude instead of the map projection.
	 */
	boolean buildPaths(MapView pMain, Path pathBound, Path pathFill,
			Path pathSel, boolean bIsPrinting, int iType) {
		int i_pt_count = 0;
		boolean b_centerpoint_valid = false;
		boolean b_radius1point_valid = false;
		boolean b_radius2point_valid = false;
		if (!m_centerpoint.equals(new GeoPoint(0, 0))) {
			i_pt_count++;
			b_centerpoint_valid = true;
		}
		if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_radius1_len, -1)) {
			i_pt_count++;
			b_radius1point_valid = true;
		}

		if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_radius2_len, -1)) {
			i_pt_count++;
			b_radius2point_valid = true;
		}

		// Drawing needs the center and at least one radius; fewer than two points, or any case
		// without a center, gives no paths.
		if (i_pt_count < 2 || !b_centerpoint_valid)
			return false;

		Point dpt_center = new Point();
		// Negating the latitude makes north point toward smaller y, matching the y-down direction
		// of screen pixels.
		if (iType != 0) {
			dpt_center = new Point(m_centerpoint.getLongitudeE6(),
					-m_centerpoint.getLatitudeE6());
		} else {
			pMain.getProjection().toPixels(m_centerpoint, dpt_center);
		}

		GeoPoint dpt_rotate_geo = GetRotatePoint();
		Point dpt_rotate = new Point();
		if (iType != 0) {
			dpt_rotate = new Point(dpt_rotate_geo.getLongitudeE6(),
					-dpt_rotate_geo.getLatitudeE6());
		} else {
			pMain.getProjection().toPixels(dpt_rotate_geo, dpt_rotate);
		}
		PointF pt_rotate = new PointF(dpt_rotate.x, dpt_rotate.y);

		double d_rotate_angle = GetRotateAngle();
		double d_start_angle = m_start_angle;
		double d_sweep_angle = GetSweepAngle();

		// Printing mirrors the angles, so rotation, start and sweep are all negated.
		if (bIsPrinting) {
			d_rotate_angle = d_rotate_angle * -1;
			d_start_angle = d_start_angle * -1;
			d_sweep_angle = d_sweep_angle * -1;

			// A negated full ring of -360 is turned back to 360 so the full-ring checks below
			// still recognise it.
			if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_sweep_angle, -360))
				d_sweep_angle = 360;

		}

		// 求得旋转之前中心点坐标
		PointF ptCenter_before_rotate = new PointF(dpt_center.x, dpt_center.y);
		// Rotating by 360 minus the feature angle about the pivot undoes the feature rotation, so
		// the arcs can use the stored angles directly before the final rotation is applied.
		Matrix matrix = new Matrix();
		matrix.setRotate((float) (360 - d_rotate_angle), pt_rotate.x,
				pt_rotate.y);
		float[] pts = { ptCenter_before_rotate.x,
				ptCenter_before_rotate.y };
		matrix.mapPoints(pts);
		ptCenter_before_rotate.x = pts[0];
		ptCenter_before_rotate.y = pts[1];
		matrix.reset();

		RectF rc_outer_circle = new RectF();

		// The radius in pixels is measured from the rotated center to the projected radius point.
		// Rotation about the pivot keeps this distance the same as from the un-rotated center.
		if (b_radius1point_valid) {
			GeoPoint dpt_radius1_geo = GetPoint(1, pMain);
			Point dpt_radius1 = new Point();
			if (iType != 0) {
				dpt_radius1.set(dpt_radius1_geo.getLongitudeE6(),
						-dpt_radius1_geo.getLatitudeE6());
			} else {
				pMain.getProjection().toPixels(dpt_radius1_geo, dpt_radius1);
			}
			double d_radius1 = Math.sqrt((dpt_center.x * 1.0 - dpt_radius1.x)
					*(dpt_center.x*1.0 - dpt_radius1.x)
							+(dpt_center.y*1.0 - dpt_radius1.y)*(dpt_center.y*1.0 - dpt_radius1.y));

			// 扇形:内圆
			RectF rc_inner = new RectF();
			rc_inner.left =(float)( ptCenter_before_rotate.x - d_radius1);
			rc_inner.top = (float)(ptCenter_before_rotate.y - d_radius1);
			rc_inner.right = (float)(ptCenter_before_rotate.x + d_radius1);
			rc_inner.bottom = (float)(ptCenter_before_rotate.y + d_radius1);
			// The selection wedge uses the larger circle. This starts as the inner rectangle and
			// is replaced by the outer one below when the second radius is longer.
			rc_outer_circle = rc_inner;
			
			pathBound.addArc(rc_inner, (float) d_start_angle,
					(float) d_sweep_angle);
			pathFill.addArc(rc_inner, (float) d_start_angle,
					(float) d_sweep_angle);
		}

		if (b_radius2point_valid) {
			GeoPoint dpt_radius2_geo = GetPoint(2, pMain);
			Point dpt_radius2 = new Point();
			if (iType != 0) {
				dpt_radius2.set(dpt_radius2_geo.getLongitudeE6(),
						-dpt_radius2_geo.getLatitudeE6());
			} else {
				pMain.getProjection().toPixels(dpt_radius2_geo, dpt_radius2);
			}
			double d_radius2 = Math.sqrt((dpt_center.x * 1.0 - dpt_radius2.x)
					* (dpt_center.x * 1.0 - dpt_radius2.x)
					+ (dpt_center.y * 1.0 - dpt_radius2.y)
					* (dpt_center.y * 1.0 - dpt_radius2.y));

			// 扇形:外圆
			RectF rc_outer = new RectF();
			rc_outer.left = (float)(ptCenter_before_rotate.x - d_radius2);
			rc_outer.top = (float)(ptCenter_before_rotate.y - d_radius2);
			rc_outer.right = (float) (ptCenter_before_rotate.x + d_radius2);
			rc_outer.bottom = (float) (ptCenter_before_rotate.y + d_radius2);
			// Comparing the stored ground lengths picks the circle that is actually larger,
			// whichever slot holds it.
			rc_outer_circle = m_radius2_len > m_radius1_len ? rc_outer
					: rc_outer_circle;

			pathBound.addArc(rc_outer, (float) d_start_angle,
					(float) d_sweep_angle);
		

			// The fill traces the outer arc backwards, from the end angle to the start, before it
			// is closed. For example, a start of 30 with a sweep of 90 gives an arc from 120
			// sweeping -90.
			double d_start = GT_GeoArithmetic
					.GIS_ROUND(d_start_angle + d_sweep_angle) % 360;
			double d_sweep = -d_sweep_angle;
			pathFill.addArc(rc_outer, (float) d_start, (float) d_sweep);
			pathFill.close();
		}

		// The pie-shaped selection path is built only for a partial ring; a full ring leaves
		// pathSel empty.
		if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_sweep_angle, 360)) {
			pathSel.addArc(rc_outer_circle, (float) d_start_angle,
					(float) d_sweep_angle);
			pathSel.lineTo(rc_outer_circle.centerX(), rc_outer_circle.centerY());
		}

		// 角度=360度的时候
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_sweep_angle, 360)) {
			// With the even-odd rule, the area inside both circles counts as outside, so the inner
			// disc is a hole when the full-ring outline is filled.
			pathBound.setFillType(Path.FillType.EVEN_ODD);
		}

		// 求得旋转之后的路径
		matrix.reset();
		// Applying the feature rotation about the same pivot puts all three paths back in their
		// final drawn position.
		matrix.setRotate((float) (d_rotate_angle), pt_rotate.x, pt_rotate.y);
		pathBound.transform(matrix);
		pathFill.transform(matrix);
		pathSel.transform(matrix);

		return true;
	}

	/**
	 * Draw type 8, when not printing, draws only the selection wedge in a thin line. Every other
	 * case fills and strokes the ring with the feature's style.
	 */
	boolean drawSymbol(Canvas graphics, Path pathBound, Path pathFill,
			Path pathSel, MapView pMain, boolean bIsPrinting,
			double dSymbolScale, double dAnnoScale, int iDrawType) {
		if (bIsPrinting || iDrawType != 8) {
			double d_scale = pMain.GetCurrentScale();
			double d_linewidth = FeatureUtils.getLineWidthAtScale(this,
					d_scale, dSymbolScale);

			// The style's stored width is swapped for the width scaled to the current map and
			// symbol scale while drawing, and it is restored afterwards, so the saved style is not
			// changed.
			double d_old_linewidth = style.getLineWidth();
			style.setLineWidth(d_linewidth);
			// 填充
			if (style != null) {
				FeatureUtils.drawSymbolPath(graphics, bIsPrinting,
						dSymbolScale, dAnnoScale, iDrawType, style
								.getFillSymbol(null), pathFill, style.fillUseRgb);
			}
			// 边线
			if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)) {
				FeatureUtils.drawSymbolPath(graphics, bIsPrinting,
						dSymbolScale, dAnnoScale, iDrawType, style
								.getLineSymbol(null), pathBound, style.lineUseRgb);
			}

			// 恢复线宽
			style.setLineWidth(d_old_linewidth);
		} else {
			// A temporary copy of symbol 2003 is recoloured and thinned for the selection outline,
			// then released once it has been drawn.
			IGT_LineSymbol p_linesymbol = (IGT_LineSymbol) SymbolManager
					.getInstance().GetSymbol(2003).Clone();
			p_linesymbol.SetColor(0);
			p_linesymbol.SetSymbolWidth(0.3);
			FeatureUtils
					.drawSymbolPath(graphics, bIsPrinting, dSymbolScale,
							dAnnoScale, iDrawType, p_linesymbol, pathSel, true);
			p_linesymbol.Release();
		}
		return true;
	}

	/**
	 * Rescales the line width from the layer's original scale to the given one. For example, layer
	 * scale 10000, width 2 and dOriginalScale 5000 give a width of 4. A zero scale is rejected
	 * before it can be used as a divisor.
	 */
	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(dOriginalScale, 0))
			return false;

		double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();

		double d_linewidth = d_last_scale * style.getLineWidth()
				/ dOriginalScale;
		style.setLineWidth(d_linewidth);

		return true;
	}

	/**
	 * Converts the geographic bound into a pixel rectangle by projecting its four corners and
	 * keeping the smallest and largest x and y. This works whichever way the projection orients
	 * the axes.
	 */
	@Override
	public Rect GetClientBoundRect(MapView pDisplay) {
		BoundingBoxE6 drc_bound_world = GetBoundRect(pDisplay
				.GetCurrentScale());
		Rect drc_bound_client = new Rect(0, 0, 0, 0);

		GeoPoint[] dpt = { new GeoPoint(0, 0), new GeoPoint(0, 0),
				new GeoPoint(0, 0), new GeoPoint(0, 0) };

		dpt[0]
				.setCoordsE6(drc_bound_world.getLatNorthE6(),
						drc_bound_world.getLonWestE6());

		dpt[1]
				.setCoordsE6(drc_bound_world.getLatNorthE6(),
						drc_bound_world.getLonEastE6());

		dpt[2]
				.setCoordsE6(drc_bound_world.getLatSouthE6(),
						drc_bound_world.getLonEastE6());

		dpt[3]
				.setCoordsE6(drc_bound_world.getLatSouthE6(),
						drc_bound_world.getLonWestE6());

		Point[] dpt_t = { new Point(), new Point(), new Point(), new Point() };

		pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
		pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
		pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
		pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);

		// The first projected corner seeds all four edges, and the loop widens them with the other
		// three corners.
		drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
		drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;

		for (int i = 1; i < 4; i++) {
			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x,
					drc_bound_client.left))
				drc_bound_client.left = dpt_t[i].x;

			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right,
					dpt_t[i].x))
				drc_bound_client.right = dpt_t[i].x;

			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y,
					drc_bound_client.top))
				drc_bound_client.top = dpt_t[i].y;

			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom,
					dpt_t[i].y))
				drc_bound_client.bottom = dpt_t[i].y;
		}

		return drc_bound_client;
	}

	@Override
	public boolean SetCentrePoint(GeoPoint dptCenter) {
		if (m_feature.IsLocked())
			return false;
		// Replaces the center by reference; the radii keep their lengths and angles and so move
		// with it.
		m_centerpoint = dptCenter;
		clearBound();
		markModified(m_feature);
		return true;
	}

	@Override
	public GeoPoint GetCentrePoint() {
		return m_centerpoint;
	}

	@Override
	public boolean SetRadius1Len(double dRadius) {
		if (m_feature.IsLocked())
			return false;
		// Negative lengths are refused, so these setters cannot write the -1 "unset" marker.
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dRadius, 0))
			return false;
		m_radius1_len = dRadius;
		clearBound();
		markModified(m_feature);
		return true;
	}

	@Override
	public double GetRadius1Len() {
		return m_radius1_len;
	}

	@Override
	public boolean SetRadius2Len(double dRadius) {
		if (m_feature.IsLocked())
			return false;
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dRadius, 0))
			return false;
		m_radius2_len = dRadius;
		clearBound();
		markModified(m_feature);
		return true;
	}

	@Override
	public double GetRadius2Len() {
		return m_radius2_len;
	}

	@Override
	public boolean SetStartAngle(double dAngle) {
		if (m_feature.IsLocked())
			return false;
		// The end is derived from the old sweep before the start changes, so the arc keeps its
		// width. For example, a sweep of 90 with a new start of 300 gives an end of 390, which is
		// normalized to the end of a 90-degree arc.
		m_end_angle = dAngle + GetSweepAngle();
		m_start_angle = GT_GeoArithmetic.NormalizeAngle(dAngle);
		// A full ring keeps its end as start plus 360, because normalizing it would make it equal
		// to the start and GetSweepAngle would then return 0.
		m_end_angle = GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_end_angle - dAngle, 360) ? m_start_angle + 360 : GT_GeoArithmetic.NormalizeAngle(m_end_angle);
		clearBound();
		markModified(m_feature);
		return true;
	}

	@Override
	public double GetStartAngle() {
		return m_start_angle;
	}

	@Override
	public boolean SetSweepAngle(double dAngle) {
		if (m_feature.IsLocked())
			return false;
		// A sweep of exactly 360 leaves the end unnormalized at start plus 360 so the ring stays
		// full; every other sweep is wrapped into range.
		m_end_angle = m_start_angle + dAngle;
		m_end_angle = GT_GeoArithmetic.GM_DOUBLE_EQUAL(dAngle, 360) ? m_end_angle : GT_GeoArithmetic.NormalizeAngle(m_end_angle);
		clearBound();
		markModified(m_feature);
		return true;
	}

	/**
	 * The sweep is measured clockwise from start to end and allows for wrap-around. For example,
	 * start 300 and end 60 give 360 - 240 = 120, start 0 and end 360 give 360, and equal angles
	 * give 0.
	 */
	@Override
	public double GetSweepAngle() {
		double d_sweep_angle = 0;
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(m_end_angle, m_start_angle)) {
			d_sweep_angle = 360 - (m_start_angle - m_end_angle);
		} else
			d_sweep_angle = m_end_angle - m_start_angle;
		return d_sweep_angle;
	}

	@Override
	public boolean SetFillSymbolByID(int iID) {
		if (m_feature.IsLocked())
			return false;
		boolean b_return = style.loadFillSymbol(iID);
		markModified(m_feature);
		return b_return;
	}

	@Override
	public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
		if (m_feature.IsLocked())
			return false;
		boolean b_return = style.setFillSymbol(pFillSymbol, false);
		markModified(m_feature);
		return b_return;
	}

	@Override
	public IGT_FillSymbol GetFillSymbol() {
		return style.getFillSymbol(null);
	}

	@Override
	public boolean SetLineColor(int iColor) {
		if (m_feature.IsLocked())
			return false;
		boolean b_return = style.setLineColor(iColor);
		markModified(m_feature);
		return b_return;
	}

	@Override
	public int GetLineColor() {
		return style.getLineColor();
	}

	@Override
	public boolean SetLineWidth(double dWidth) {
		if (m_feature.IsLocked())
			return false;
		boolean b_return = style.setLineWidth(dWidth);
		markModified(m_feature);
		return b_return;
	}

	@Override
	public double GetLineWidth() {
		return style.getLineWidth();
	}

	@Override
	public boolean SetLineSymbolID(int iID) {
		if (m_feature.IsLocked())
			return false;
		boolean b_return = style.setLineStyle(iID);
		markModified(m_feature);
		return b_return;
	}

	@Override
	public int GetLineSymbolID() {
		return style.getLineCode();
	}

	@Override
	public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
		if (m_feature.IsLocked())
			return false;
		boolean b_return = style.setLineSymbol(pLineSymbol, false);
		markModified(m_feature);
		return b_return;
	}

	/**
	 * Reads common attributes from CommonAttributes, geometry from the children of DetailData and
	 * the style from the node itself. Unknown or non-element children are skipped. An attribute or
	 * text that does not parse as a number throws NumberFormatException from parseDouble.
	 */
	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID) {
		if (xNode == null)
			return -1;

		NodeList groupList = xNode.getChildNodes();
		for (int i = 0; i < groupList.getLength(); i++) {
			Node node = groupList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (node.getNodeName().equals("CommonAttributes")) {
				m_feature.OpenFromXML((Element) node, bOpenID);
			} else if (node.getNodeName().equals("DetailData")) {
				NodeList detailList = node.getChildNodes();
				for (int j = 0; j < detailList.getLength(); j++) {
					Node detailnode = detailList.item(j);
					if (detailnode.getNodeType() != Node.ELEMENT_NODE)
						continue;

					String sz_node_value = detailnode.getTextContent();
					if (detailnode.getNodeName().equals("GeoBoundRect")) {
						// Stored coordinates are divided by 360000 to get degrees and then
						// multiplied by 1E6 to get E6 units. For example, 360000 becomes 1 degree,
						// which is 1000000 in E6.
						double left = Double
								.parseDouble(((Element) detailnode)
										.getAttribute("Left")) / 360000;
						double top = Double.parseDouble(((Element) detailnode)
								.getAttribute("Top")) / 360000;

						double right = Double.parseDouble(((Element) detailnode)
								.getAttribute("Right")) / 360000;
						double bottom = Double
								.parseDouble(((Element) detailnode)
										.getAttribute("Bottom")) / 360000;
						// The bound read here is written into the existing cache object rather
						// than replacing it.
						m_bound.SetBound(new BoundingBoxE6((int) (top * 1E6),
								(int) (right * 1E6), (int) (bottom * 1E6),
								(int) (left * 1E6)));
					} else if (detailnode.getNodeName().equals("CenterPoint")) {
						double dx = Double.parseDouble(((Element) detailnode)
								.getAttribute("PX")) / 360000;
						double dy = Double.parseDouble(((Element) detailnode)
								.getAttribute("PY")) / 360000;
						// The existing center object is updated in place, with latitude from PY
						// and longitude from PX.
						m_centerpoint.setCoordsE6((int) (dy * 1E6),
								(int) (dx * 1E6));
					} else if (detailnode.getNodeName().equals("Radius1")) {
						m_radius1_len = Double.parseDouble(((Element) detailnode)
								.getAttribute("Len"));
						m_radius1_angle = Double
								.parseDouble(((Element) detailnode)
										.getAttribute("Angle"));
					} else if (detailnode.getNodeName().equals("Radius2")) {
						m_radius2_len = Double.parseDouble(((Element) detailnode)
								.getAttribute("Len"));
						m_radius2_angle = Double
								.parseDouble(((Element) detailnode)
										.getAttribute("Angle"));
					} else if (detailnode.getNodeName().equals("StartAngle")) {
						// Start and end angles are kept as element text rather than attributes,
						// unlike the radii.
						m_start_angle = Double.parseDouble(sz_node_value);
					} else if (detailnode.getNodeName().equals("EndAngle")) {
						m_end_angle = Double.parseDouble(sz_node_value);
					}

				}
			}
		}
		// The style is loaded from the feature node as a whole, after the geometry.
		style.loadFromXml(xNode);
		return 0;
	}

	/**
	 * Writes common attributes through the delegate, then one DetailData element with the bound,
	 * center, radii, angles and style. It needs an owning layer and returns -1 without one.
	 */
	@Override
	public int SaveToXML(Element xNode, Document dom) {
		if (xNode == null || GetOwnerLayerPtr() == null)
			return -1;

		m_feature.SaveToXML(xNode, dom);

		// Called so that the bound is computed and cached before m_bound is written below.
		GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());
		Element node_parent = dom.createElement("DetailData");
		Element node_bound = dom.createElement("GeoBoundRect");
		// E6 values times 0.36 give the same units that OpenFromXML divides by 360000, so the two
		// round-trip. Locale.US keeps a dot as the decimal separator whatever the device locale
		// is.
		node_bound.setAttribute("Left", String.format(Locale.US, "%f", m_bound
				.getLonWestE6() * 0.36));
		node_bound.setAttribute("Top", String.format(Locale.US, "%f", m_bound
				.getLatNorthE6() * 0.36));
		node_bound.setAttribute("Right", String.format(Locale.US, "%f", m_bound
				.getLonEastE6() * 0.36));
		node_bound.setAttribute("Bottom", String.format(Locale.US, "%f", m_bound
				.getLatSouthE6() * 0.36));
		node_parent.appendChild(node_bound);

		Element node_center = dom.createElement("CenterPoint");
		node_center.setAttribute("PX", String.format(Locale.US, "%f", m_centerpoint
				.getLongitudeE6() * 0.36));
		node_center.setAttribute("PY", String.format(Locale.US, "%f", m_centerpoint
				.getLatitudeE6() * 0.36));
		node_parent.appendChild(node_center);

		Element node_radius1 = dom.createElement("Radius1");
		node_radius1.setAttribute("Len", String.valueOf(m_radius1_len));
		node_radius1.setAttribute("Angle", String.valueOf(m_radius1_angle));
		node_parent.appendChild(node_radius1);

		Element node_radius2 = dom.createElement("Radius2");
		node_radius2.setAttribute("Len", String.valueOf(m_radius2_len));
		node_radius2.setAttribute("Angle", String.valueOf(m_radius2_angle));
		node_parent.appendChild(node_radius2);

		Element node_start_angle = dom.createElement("StartAngle");
		node_start_angle.setTextContent(String.valueOf(m_start_angle));
		node_parent.appendChild(node_start_angle);

		Element node_end_angle = dom.createElement("EndAngle");
		node_end_angle.setTextContent(String.valueOf(m_end_angle));
		node_parent.appendChild(node_end_angle);

		// The style is written inside DetailData, after the geometry elements.
		style.saveToXml(node_parent, dom);

		xNode.appendChild(node_parent);
		return 0;

	}
}
