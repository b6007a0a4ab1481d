/*
 * Keeps a circle map feature as a centre GeoPoint plus a radius distance. A base feature created
 * on the owning layer holds the shared state: lock flag, visibility, name, rotation, scale limits
 * and XML common attributes, and most interface calls are forwarded to it. Geometry setters clear
 * the cached bounding box and mark the layer modified, so GetBoundRect and GetClientBoundRect
 * recompute the box on their next call. Draw projects the circle into a screen-space oval Path,
 * then fills and outlines it with the style's symbols. SaveToXML and OpenFromXML write and read
 * bounds, centre, radius and style under a DetailData element.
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
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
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

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 圆要素
 * 
 */
public class CircleFeature implements IGM_BaseCircleFeature {
	// 基本要素对象的指针
	private IGM_Feature feature;

	// 圆心点的地理坐标
	private GeoPoint centre = new GeoPoint(0, 0);
	// 半径
	private double radius;
	// 半径角度
	private double radiusAngle;
	// 要素对象的样式
	private ShapeStyle style;
	// 要素对象的外接矩形
	private BoundingBoxE6 bounds = new BoundingBoxE6(0, 0, 0, 0);

	/**
	 * The centre is set to (0,0) and the radius to -1 as "not set" markers; AddPoint counts
	 * defined points and buildPath refuses to draw by testing these exact values.
	 */
	public CircleFeature(IGM_GraphicLayer pGraphicLayer) {
		feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
		feature.SetMaxLineWidth(30.0);
		feature.SetMinLineWidth(0.0);
		style = new ShapeStyle();
		radiusAngle = 0;

		centre = new GeoPoint(0, 0);
		radius = -1;

		resetBounds();
	}

	// 重新将外接矩形边框置空
	void resetBounds() {
		// Storing an all-zero box is how every geometry change invalidates the cache; GetBoundRect
		// rebuilds it when FeatureUtils.isNonEmpty rejects the stored box.
		bounds = new BoundingBoxE6(0, 0, 0, 0);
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

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE;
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

	@Override
	public boolean SetMaxSize(double dSize) {
		// Each size and line-width setter returns false on a locked feature without reaching the
		// base feature, whereas SetInvisibleMapScale forwards with no lock check.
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
		// The old angle must be read before feature.SetRotateAngle stores the new one, or the
		// delta would be zero. The centre turns by the difference about the rotate point: going
		// from 30 to 45 rotates it 15 degrees. If no rotate point was set, GetRotatePoint returns
		// the centre itself, so the centre stays put.
		double d_rotate_old = GetRotateAngle();
		centre = FeatureUtils.rotatePoint(dAngle - d_rotate_old, GetRotatePoint(), centre);

		feature.SetRotateAngle(dAngle);
		resetBounds();

		FeatureUtils.markLayerModified(feature);
	}

	@Override
	public double GetRotateAngle() {
		return feature.GetRotateAngle();
	}

	@Override
	public BoundingBoxE6 GetBoundRect(double dScale) {
		// A non-empty cached box is returned as is; setters that call resetBounds force the
		// recomputation below.
		if (FeatureUtils.isNonEmpty(bounds)) {
			return bounds;
		}

		// The radius point lies due east of the centre. Its straight-line E6 distance from the
		// centre is used as the half-width in both longitude and latitude. Example: centre lon
		// 116000000 and radius point lon 116010000 at the same latitude give a half-size of 10000,
		// so the box spans lon 115990000 to 116010000 and lat ±10000 around the centre.
		GeoPoint dpt_radius = GetPoint(1, null);
		double d_longitude_radius = Math.sqrt(
				(centre.getLongitudeE6() * 1.0 - dpt_radius.getLongitudeE6())
						* (centre.getLongitudeE6() * 1.0 - dpt_radius.getLongitudeE6())
						+ (centre.getLatitudeE6() * 1.0 - dpt_radius.getLatitudeE6())
								* (centre.getLatitudeE6() * 1.0 - dpt_radius.getLatitudeE6()));
		int dleft = (int) (centre.getLongitudeE6() - d_longitude_radius);
		int dright = (int) (centre.getLongitudeE6() + d_longitude_radius);

		int dtop = (int) (centre.getLatitudeE6() + d_longitude_radius);
		int dbottom = (int) (centre.getLatitudeE6() - d_longitude_radius);

		// BoundingBoxE6 takes north, east, south, west in that order.
		BoundingBoxE6 drc_bound = new BoundingBoxE6(dtop, dright, dbottom, dleft);

		bounds = drc_bound;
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
		return "基本－圆";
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
		// Clone builds the copy and registers it with the target layer through NewFeature; the
		// returned object is only checked for null.
		CircleFeature p_circle = (CircleFeature) Clone(pGraphicLayer);
		if (p_circle == null) {
			return false;
		}

		return true;
	}

	@Override
	public boolean CopyFrom(IGM_Feature pFeature, int iType) {
		if (pFeature == null) {
			return false;
		}
		CircleFeature p_circle = null;
		// Only a source of the same circle type is read. For any other type p_circle stays null,
		// every block below is skipped, the bounds are left untouched, and the method still
		// returns true.
		if (GetType() == pFeature.GetType()) {
			p_circle = (CircleFeature) pFeature;
			// Cached bounds are valid for the copy only when style (bit 1) and geometry (bit 2)
			// are both copied; otherwise they are cleared for recomputation.
			if (((iType & 1) != 0) && ((iType & 2) != 0)) {
				bounds = new BoundingBoxE6(p_circle.bounds.getLatNorthE6(), p_circle.bounds.getLonEastE6(),
						p_circle.bounds.getLatSouthE6(), p_circle.bounds.getLonWestE6());
			} else {
				resetBounds();
			}
		}
		// Bit 1 copies the style plus part 1 of the base feature. Bit 2 copies centre, radius and
		// angle. Bits 4 to 32 are forwarded to the base feature alone. Clone passes 63, which sets
		// all six bits.
		if ((iType & 1) == 1) {
			if (p_circle != null) {
				style.copyFrom(p_circle.style);
				feature.CopyFrom(p_circle.feature, 1);
			}
		}
		if ((iType & 2) == 2) {
			if (p_circle != null) {
				// This copies the source's centre coordinates into a new GeoPoint object.
				centre = new GeoPoint(0, 0);
				// setCoordsE6 takes latitude first, then longitude.
				centre.setCoordsE6(p_circle.centre.getLatitudeE6(), p_circle.centre.getLongitudeE6());
				radius = p_circle.radius;
				radiusAngle = p_circle.radiusAngle;
				feature.CopyFrom(p_circle.feature, 2);
			}
		}
		if ((iType & 4) == 4) {
			if (p_circle != null) {
				feature.CopyFrom(p_circle.feature, 4);
			}
		}

		if ((iType & 8) == 8) {
			if (p_circle != null) {
				feature.CopyFrom(p_circle.feature, 8);
			}
		}

		if ((iType & 16) == 16) {
			if (p_circle != null) {
				feature.CopyFrom(p_circle.feature, 16);
			}
		}

		if ((iType & 32) == 32) {
			if (p_circle != null) {
				feature.CopyFrom(p_circle.feature, 32);
			}
		}

		return true;
	}

	@Override
	public int GetSymbolId() {
		return 2001000016;
	}

	@Override
	public IGM_AvoidAreaList GetAvoidAreaListPtr() {
		return feature.GetAvoidAreaListPtr();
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
		if (feature.IsLocked()) {
			return false;
		}
		int i_pt_count = 0;
		boolean b_centerpoint_valid = false;// 圆心点是否有效
		boolean b_radiuspoint_valid = false;// 圆半径点是否有效

		// Points count as defined by the sentinels: a centre other than (0,0) and a radius other
		// than -1. Only appending (iIndex -1) is accepted. With nothing set, the point becomes the
		// centre; with only the centre set, it becomes the radius point; with only the radius set,
		// it becomes the centre. Once both are set the count reaches 2 and the call returns false.
		if (!centre.equals(new GeoPoint(0, 0))) {
			i_pt_count++;
			b_centerpoint_valid = true;
		}

		if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(radius, -1)) {
			i_pt_count++;
			b_radiuspoint_valid = true;
		}

		if ((iIndex == -1) && (i_pt_count < GetMaxPointCount())) {
			if (i_pt_count == 0) {
				SetPoint(0, point);
			} else if (b_centerpoint_valid) {
				SetPoint(1, point);
			} else if (b_radiuspoint_valid) {
				SetPoint(0, point);
			}
			resetBounds();
			FeatureUtils.markLayerModified(feature);
			return true;
		}
		return false;
	}

	@Override
	public int GetPointCount() {
		// 圆要素据有固定的2个点
		return 2;
	}

	@Override
	public boolean SetPoint(int iIndex, GeoPoint point) {
		if (feature.IsLocked()) {
			return false;
		}
		// 圆心点和半径点。
		if ((iIndex < 0) || (iIndex > 1)) {
			return false;
		}

		// 设置圆心点
		if (iIndex == 0) {
			// 圆中心，不作任何校正
			centre = point;
		}
		// 设置半径角度点
		else {
			// The radius is the terrestrial distance, the first element of the returned array. The
			// azimuth is shifted by -90 and folded upward when not positive: azimuth 45 gives -45,
			// then 315; azimuth 90 gives 0, then 360.
			double d_len = GT_GeoArithmetic.ComputeTerraDistanceandAzimuth(centre, point)[0];// 长度。
			double d_angle = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(centre, point);
			radius = d_len;
			d_angle -= 90.0;
			radiusAngle = d_angle > 0 ? d_angle : d_angle + 360;
		}

		resetBounds();
		FeatureUtils.markLayerModified(feature);
		return true;
	}

	@Override
	public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
		// 圆中心或者右边最接近的点
		if ((iIndex < 0) || (iIndex > 1)) {
			return new GeoPoint(0, 0);
		}
		// 获取圆心点
		if (iIndex == 0) {
			return centre;
		}
		// 获取半径点
		else if (iIndex == 1) {
			// The radius point is rebuilt on every call at radius distance due east (azimuth 90)
			// of the centre. radiusAngle and pDisplay play no part in it, so it differs from the
			// point passed to SetPoint unless that point lay due east.
			GeoPoint dpt = new GeoPoint(0, 0);
			double[] dAzimuth2 = { 0 };
			double dAzimuth1 = 90.0;// 正东方向。

			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(centre, dAzimuth1, radius, dpt, dAzimuth2);
			return dpt;
		} else {
			return new GeoPoint(0, 0);
		}

	}

	@Override
	public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
		if (feature.IsLocked()) {
			return false;
		}
		// 只有圆心点和半径角度点
		if (iCount != 2) {
			return false;
		}

		if (pPoints == null) {
			return false;
		}

		// The centre must be stored before SetPoint(1, ...) runs, because the radius is measured
		// from the current centre. Note that index 0 keeps the caller's GeoPoint object itself,
		// not a copy.
		centre = pPoints[0];
		SetPoint(1, pPoints[1]);
		resetBounds();

		FeatureUtils.markLayerModified(feature);
		return true;

	}

	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
		if (pPoints == null) {
			return false;
		}

		// Points are appended to whatever the vector already holds; it is not cleared first.
		pPoints.add(centre);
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
	public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) {
		if ((pGraphics == null) || (pMain == null)) {
			return false;
		}

		// buildPath with type 0 projects through the map view into pixel coordinates. A missing
		// centre or radius, or a zero pixel radius, aborts drawing with false.
		Path path = new Path();
		if (!buildPath(pMain, path, 0)) {
			return false;
		}
		return drawCircle(pGraphics, path, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
	}

	@Override
	public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
		// Without a target layer, the copy is created on this feature's own layer but is not added
		// to it. With a layer, the copy gets all attribute groups (63) and is registered through
		// NewFeature.
		IGM_GraphicLayer p_parent_layer = (pLayer != null) ? pLayer : GetOwnerLayerPtr();
		CircleFeature p_circle = new CircleFeature(p_parent_layer);
		p_circle.CopyFrom(this, 63);
		if (pLayer != null) {
			pLayer.NewFeature(p_circle, 0, 0);
		}
		return p_circle;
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
		// Rotation happens around the centre unless a rotate point was explicitly set and is still
		// flagged as modified.
		if (feature.IsRotatePointModified()) {
			return feature.GetRotatePoint();
		} else {
			return centre;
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
		if ((iIndex < 0) || (iIndex >= GetPointCount())) {
			return false;
		}
		// 圆上仅第一个点有效
		if (iIndex == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
		if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0.0)) {
			return false;
		}
		// The line width is rescaled as layer original scale × width / given scale. Example: layer
		// scale 10000, width 2, argument 5000 gives width 4. A zero argument is rejected to avoid
		// dividing by zero, and the owner layer must exist.
		double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();

		// 按比例尺换算线宽
		double d_linewidth = d_last_scale * style.getLineWidth() / dOriginalScale;
		style.setLineWidth(d_linewidth);
		return true;
	}

	@Override
	public Rect GetClientBoundRect(MapView pDisplay) {
		// All four corners of the geographic box are projected, then min and max are taken. This
		// does not depend on the projection's axis directions; for example, north usually maps to
		// a smaller screen y.
		BoundingBoxE6 drc_bound_world = GetBoundRect(pDisplay.GetCurrentScale());
		Rect drc_bound_client = new Rect(0, 0, 0, 0);

		GeoPoint dpt[] = { new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0), new GeoPoint(0, 0) };
		dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
		dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
		dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
		dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());

		Point dpt_t[] = { new Point(), new Point(), new Point(), new Point() };
		pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
		pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
		pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
		pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);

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

	// 设置圆心点。dpt:圆心点坐标。函数返回值：设置成功则返回于TRUE，否则FALSE。
	@Override
	public boolean SetCentrePoint(GeoPoint dpt) {
		if (feature.IsLocked()) {
			return false;
		}
		centre = dpt;
		resetBounds();
		FeatureUtils.markLayerModified(feature);
		return true;
	}

	// 获取圆心点坐标。函数返回值：返回圆心点的坐标。
	@Override
	public GeoPoint GetCentrePoint() {
		return centre;
	}

	// 设置半径长度。dLen:要素的半径长度。函数返回值：设置成功则返回于TRUE，否则FALSE。
	@Override
	public boolean SetRadiusLen(double dLen) {
		if (feature.IsLocked()) {
			return false;
		}
		// Negative lengths are rejected. Zero is accepted, but buildPath then finds a zero pixel
		// radius and draws nothing.
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dLen, 0.0)) {
			return false;
		}
		radius = dLen;
		resetBounds();
		FeatureUtils.markLayerModified(feature);
		return true;
	}

	// 获取半径长度。
	@Override
	public double GetRadiusLen() {
		return radius;
	}

	// 设置面符号。iID:表示面符号的ID号，函数返回值：设置成功则返回于TRUE，否则FALSE。
	@Override
	public boolean SetFillSymbolByID(int iID) {
		if (feature.IsLocked()) {
			return false;
		}
		// The layer is marked modified even when the symbol fails to load; the load result is
		// passed back to the caller.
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
		return style.getFillSymbol(null);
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

	boolean buildPath(MapView pMain, Path path, int iType) {
		// The circle is not drawable while the centre is still (0,0) or the radius is unset (-1)
		// or negative.
		if (centre.equals(new GeoPoint(0, 0)) || GT_GeoArithmetic.GIS_ISEQUAL_DBL(radius, -1)
				|| GT_GeoArithmetic.GIS_DOUBLE_SMALLER(radius, 0.0)) {
			return false;
		}
		Point dpt_center = new Point();
		Point dpt_radius = new Point();
		GeoPoint dpt_radius_geo = GetPoint(1, pMain);
		// A non-zero iType uses raw E6 coordinates with latitude negated, so north points toward
		// smaller y as on a screen. Type 0 projects both points through the map view.
		if (iType != 0) {
			dpt_center.set(centre.getLongitudeE6(), -centre.getLatitudeE6());
			dpt_radius.set(dpt_radius_geo.getLongitudeE6(), -dpt_radius_geo.getLatitudeE6());
		} else {
			pMain.getProjection().toPixels(centre, dpt_center);
			pMain.getProjection().toPixels(dpt_radius_geo, dpt_radius);
		}


		// 计算半径所占像素长度
		double d_radius_pixel = Math.sqrt((dpt_center.x * 1.0 - dpt_radius.x) * (dpt_center.x * 1.0 - dpt_radius.x)
				+ (dpt_center.y * 1.0 - dpt_radius.y) * (dpt_center.y * 1.0 - dpt_radius.y));

		if (d_radius_pixel <= 0.0) {
			return false;
		}

		// 创建圆所在矩形
		RectF rc_circle = new RectF();
		// The oval's bounding square has a half-side equal to the pixel distance between the
		// centre and the east radius point.
		rc_circle.left = (float) (dpt_center.x - d_radius_pixel);
		rc_circle.top = (float) (dpt_center.y - d_radius_pixel);
		rc_circle.right = (float) (dpt_center.x + d_radius_pixel);
		rc_circle.bottom = (float) (dpt_center.y + d_radius_pixel);

		path.addOval(rc_circle, Path.Direction.CCW);
		return true;
	}

	// 绘制圆
	boolean drawCircle(Canvas pGraphics, Path path, MapView pMain, boolean bIsPrinting, double dSymbolScale, double dAnnoScale, int iDrawType) {
		// 获取当前比例尺
		double d_scale = pMain.GetCurrentScale();

		// 获取线宽受比例尺控制后的宽度
		double d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
		// 设置要素填充符号的线宽，并保存已前的输线宽
		double d_old_linewidth = style.getLineWidth();
		// The stored width is swapped for the scale-adjusted width only while drawing. It is
		// restored afterwards, so drawing never changes the saved style. The outline is skipped
		// when the adjusted width is not positive.
		style.setLineWidth(d_linewidth);

		// 绘制填充部分
		FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, style.getFillSymbol(null), path, style.fillUseRgb);

		if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)) {
			// 处理轮廓绘制
			FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, style.getLineSymbol(null), path, style.lineUseRgb);
		}

		// 还原原来的线宽，以便绘制其他要素
		style.setLineWidth(d_old_linewidth);

		return true;
	}

	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID) {
		if (xNode == null) {
			return -1;
		}

		NodeList groupList = xNode.getChildNodes();
		for (int i = 0; i < groupList.getLength(); i++) {
			Node node = groupList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// 基本信息节点(Common Attributes)
				if (node.getNodeName().equals("CommonAttributes")) {
					feature.OpenFromXML((Element) node, bOpenID);
				} else if (node.getNodeName().equals("DetailData")) {
					NodeList detailList = node.getChildNodes();
					for (int j = 0; j < detailList.getLength(); j++) {
						Node detailnode = detailList.item(j);
						if (detailnode.getNodeType() == Node.ELEMENT_NODE) {
							// 外接矩形
							if (detailnode.getNodeName().equals("GeoBoundRect")) {
								// Attribute values are divided by 360000 and then multiplied by
								// 1e6, the inverse of the 0.36 factor in SaveToXML. Example: a
								// saved Left of 41760000 gives 116.0, which becomes E6 116000000.
								double left = Double.parseDouble(((Element) detailnode).getAttribute("Left")) / 360000.0;
								double top = Double.parseDouble(((Element) detailnode).getAttribute("Top")) / 360000.0;
								double right = Double.parseDouble(((Element) detailnode).getAttribute("Right")) / 360000.0;
								double bottom = Double.parseDouble(((Element) detailnode).getAttribute("Bottom")) / 360000.0;

								// SetBound overwrites the existing bounds object in place, so a
								// loaded box is used as the cache until the next geometry change.
								bounds.SetBound(new BoundingBoxE6((int) (top * 1e6), (int) (right * 1e6), (int) (bottom * 1e6),
										(int) (left * 1e6)));
							}
							// 圆心点
							else if (detailnode.getNodeName().equals("CenterPoint")) {
								double dx = Double.parseDouble(((Element) detailnode).getAttribute("PX")) / 360000.0;
								double dy = Double.parseDouble(((Element) detailnode).getAttribute("PY")) / 360000.0;

								// The existing centre object is updated in place rather than
								// replaced. PY supplies latitude and PX longitude.
								centre.setCoordsE6((int) (dy * 1e6), (int) (dx * 1e6));
							} else if (detailnode.getNodeName().equals("Radius")) {
								// Len and Angle are read back as the plain decimal strings that
								// String.valueOf wrote.
								radius = Double.parseDouble(((Element) detailnode).getAttribute("Len"));
								radiusAngle = Double.parseDouble(((Element) detailnode).getAttribute("Angle"));
							}
						}
					}

				}
			}
		}

		// The style is read from the element passed in, after all DetailData children have been
		// processed.
		style.loadFromXml(xNode);
		// Returns 0 on success and -1 only for a null node; a malformed number makes
		// Double.parseDouble throw.
		return 0;
	}

	// 把要素的内容保存到一个给定的XML文档中
	@Override
	public int SaveToXML(Element xNode, Document dom) {
		// A missing owner layer aborts saving, because its original scale is needed below.
		if (xNode == null || GetOwnerLayerPtr() == null) {
			return -1;
		}
		feature.SaveToXML(xNode, dom);
		// GetBoundRect is called for its side effect of filling the bounds cache; the return value
		// is ignored and the field is read directly.
		GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());

		Element node_parent = dom.createElement("DetailData");

		Element node_bound = dom.createElement("GeoBoundRect");

		// 外接矩形
		node_bound.setAttribute("Left", String.format(Locale.US, "%f", bounds.getLonWestE6() * 0.36));
		// Locale.US keeps a dot as the decimal separator on any device locale, so
		// Double.parseDouble in OpenFromXML can read the value back. Multiplying by 0.36 turns E6
		// into the saved unit: 116000000 becomes 41760000.
		node_bound.setAttribute("Top", String.format(Locale.US, "%f", bounds.getLatNorthE6() * 0.36));
		node_bound.setAttribute("Right", String.format(Locale.US, "%f", bounds.getLonEastE6() * 0.36));
		node_bound.setAttribute("Bottom", String.format(Locale.US, "%f", bounds.getLatSouthE6() * 0.36));
		node_parent.appendChild(node_bound);

		// 圆心点
		Element node_center = dom.createElement("CenterPoint");
		node_center.setAttribute("PX", String.format(Locale.US, "%f", centre.getLongitudeE6() * 0.36));
		node_center.setAttribute("PY", String.format(Locale.US, "%f", centre.getLatitudeE6() * 0.36));
		node_parent.appendChild(node_center);

		// 圆半径
		Element p_radius = dom.createElement("Radius");
		p_radius.setAttribute("Len", String.valueOf(radius));
		p_radius.setAttribute("Angle", String.valueOf(radiusAngle));
		node_parent.appendChild(p_radius);

		style.saveToXml(node_parent, dom);
		// DetailData is attached only after bounds, centre, radius and style have all been added
		// to it.
		xNode.appendChild(node_parent);
		return 0;
	}

}
