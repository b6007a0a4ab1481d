/*
 * Models an ellipse map symbol made of three pieces: a geographic center and a long and a short
 * radius, each radius stored as the distance GT_GeoArithmetic computes from the center to a picked
 * point. The wrapped IGM_Feature holds the rotation angle, lock flag, name, ID and scale limits,
 * and most interface methods simply forward to it. Every geometry edit discards the cached
 * bounding box with resetBound and marks the layer modified through FeatureUtils. Draw runs
 * buildPath, which builds a rotated oval Path in screen pixels, and then drawPath, which paints
 * fill and outline with the style. SaveToXML writes the center, radii and cached box in
 * 0.36-scaled E6 units, and OpenFromXML reads them back.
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
import com.syvatec.egraphic.basesymbol.IGM_BaseEllipseFeature;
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
 * Geometry and style are kept in this class, while lock state, rotation and common attributes come
 * from the wrapped feature. A lock set through SetLocked therefore makes the geometry, rotation
 * and style setters here return without changing anything.
 */
public class EllipseFeature implements IGM_BaseEllipseFeature{

	/**
	 * Assigned only in the constructor, so every delegated call for the object's whole life goes
	 * to the same base feature.
	 */
	private IGM_Feature feature; // 基本图元对象
	/**
	 * The value (0,0) counts as "no center yet": AddPoint and buildPath both test for exactly that
	 * point.
	 */
	private GeoPoint centerPoint; // 中心点
	
	// 椭圆的长轴半径和短轴半径的长度, 为-1时表示没有初始化
	private double longRadius;
	private double shortRadius;
	
	/**
	 * Cached E6 bounding box. GetBoundRect reuses it until a geometry change calls resetBound, and
	 * SaveToXML writes it out.
	 */
	private BoundingBoxE6 bound = new BoundingBoxE6(0,0,0,0);
	/**
	 * Fill symbol, line symbol, line colour and line width used by drawPath. CopyFrom copies it
	 * under bit 1, and the XML methods load and save it.
	 */
	private ShapeStyle style;
	
	/**
	 * The base feature is created in the given layer with line-width limits of 0 and 30. The
	 * geometry starts in its "nothing set" state: center (0,0) and both radii -1.
	 */
	public EllipseFeature(IGM_GraphicLayer pGraphicLayer)
	{
		feature = GM_GraphicLayer.GM_CreateFeatureObject(0,0,pGraphicLayer);
		feature.SetMaxLineWidth(30);
		feature.SetMinLineWidth(0);
		
		style = new ShapeStyle();
		centerPoint = new GeoPoint(0,0);
		
		longRadius = -1;
		shortRadius = -1;
		resetBound();
	}

	/**
	 * Puts back the zero-size box the constructor starts with. GetBoundRect returns the cached box
	 * only while FeatureUtils.isNonEmpty accepts it, so this makes the next call rebuild it.
	 */
	void resetBound()
	{
		bound = new BoundingBoxE6(0,0,0,0);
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
		return GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE;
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
	 * The size and line-width setters return false, and leave the base feature alone, while the
	 * feature is locked.
	 */
	@Override
	public boolean SetMaxSize(double dSize) {
		if (feature.IsLocked())	return false;
		return feature.SetMaxSize(dSize);
	}
	

	@Override
	public double GetMaxSize() {
		return feature.GetMaxSize();
	}

	@Override
	public boolean SetMinSize(double dSize) {
		if (feature.IsLocked())	return false;
		return feature.SetMinSize(dSize);
	}

	@Override
	public double GetMinSize() {
		return feature.GetMinSize();
	}

	@Override
	public boolean SetMaxLineWidth(double dLineWidth) {
		if (feature.IsLocked())	return false;
		return feature.SetMaxLineWidth(dLineWidth);
	}

	@Override
	public double GetMaxLineWidth() {
		return feature.GetMaxLineWidth();
	}

	@Override
	public boolean SetMinLineWidth(double dLineWidth) {
		if (feature.IsLocked())	return false;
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
		if (feature.IsLocked())	return;
		
		// Only the change in angle is applied to the center. Example: going from 10° to 40° turns
		// centerPoint 30° about GetRotatePoint(). When no separate rotate point is set, that pivot
		// is the center itself, so the center does not move.
		double d_rotate_angle = dAngle - GetRotateAngle();
		centerPoint = FeatureUtils.rotatePoint(d_rotate_angle,GetRotatePoint(),centerPoint);
		feature.SetRotateAngle(dAngle);
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
	}

	@Override
	public double GetRotateAngle() {
		return feature.GetRotateAngle();
	}

	@Override
	public BoundingBoxE6 GetBoundRect(double dScale) {
		// Returns the cached box when one exists. dScale plays no part in the result.
		if (FeatureUtils.isNonEmpty(bound))	return bound;
		
		BoundingBoxE6 drc_bound = new BoundingBoxE6(0,0,0,0);
		GeoPoint dpt_longradius = new GeoPoint(0,0);
		GeoPoint dpt_shortradius = new GeoPoint(0,0);
		double dAzimuth1 = 90.0;
		double[] dAzimuth2 = new double[1];
		dAzimuth2[0] = 0;
		dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);

		// The long radius is measured at azimuth 90 and the short radius at azimuth 180, and both
		// are turned into E6 distances. The ellipse's own
		// rotation is applied afterwards by the matrix, not here.
		GT_GeoArithmetic.GetPointAndAzimuthByDistance(centerPoint, dAzimuth1, longRadius,dpt_longradius,dAzimuth2);
		
		// Plain Euclidean length in E6 degree units. Example: center lon 116000000, lat 40000000
		// and axis point lon 116011745 at the same latitude give sqrt(11745² + 0²) = 11745.
		double d_long_radius = Math.sqrt((centerPoint.getLongitudeE6() * 1.0 - dpt_longradius.getLongitudeE6() * 1.0)*(centerPoint.getLongitudeE6() * 1.0 - dpt_longradius.getLongitudeE6() * 1.0)
				+ (centerPoint.getLatitudeE6() * 1.0 - dpt_longradius.getLatitudeE6() * 1.0)*(centerPoint.getLatitudeE6() * 1.0 - dpt_longradius.getLatitudeE6() * 1.0));
				
		dAzimuth1 = 180;
		dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);

		GT_GeoArithmetic.GetPointAndAzimuthByDistance(centerPoint, dAzimuth1, shortRadius,dpt_shortradius,dAzimuth2);
		
		double d_short_radius = Math.sqrt((centerPoint.getLongitudeE6() * 1.0 - dpt_shortradius.getLongitudeE6() * 1.0)*(centerPoint.getLongitudeE6() * 1.0 - dpt_shortradius.getLongitudeE6() * 1.0)
				+ (centerPoint.getLatitudeE6() * 1.0 - dpt_shortradius.getLatitudeE6() * 1.0)*(centerPoint.getLatitudeE6() * 1.0 - dpt_shortradius.getLatitudeE6() * 1.0));
		
		RectF rc_ellipse = new RectF();
		// The unrotated oval lies along the longitude axis for the long radius and the latitude
		// axis for the short radius, in raw E6 numbers with no projection.
		rc_ellipse.left = (float)(centerPoint.getLongitudeE6() - d_long_radius);
		rc_ellipse.top = (float)(centerPoint.getLatitudeE6() - d_short_radius);
		rc_ellipse.right = (float)(centerPoint.getLongitudeE6() + d_long_radius);
		rc_ellipse.bottom = (float)(centerPoint.getLatitudeE6() + d_short_radius);
		
		Path path = new Path();
		path.addOval(rc_ellipse,Path.Direction.CCW);

		Matrix matrix = new Matrix();
		// Rotates about the center in the same E6 plane, so the result is the box of the rotated
		// outline and not only of the four axis ends.
		matrix.setRotate((float) GetRotateAngle(),centerPoint.getLongitudeE6(), centerPoint.getLatitudeE6());
		path.transform(matrix);

		RectF rc_bound = new RectF();
		// Passing true asks for exact bounds of the curve instead of the control-point hull, which
		// keeps the box tight around the rotated oval.
		path.computeBounds(rc_bound,true);

		// RectF.bottom holds the larger latitude value and so becomes the north edge. The
		// arguments go in the same north, east, south, west order that CopyFrom uses. The int
		// casts truncate the float edges.
		drc_bound = new BoundingBoxE6((int) rc_bound.bottom, (int) rc_bound.right, (int) rc_bound.top, (int) rc_bound.left);
		bound = drc_bound;
		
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
		return "基本符号-椭圆";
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

		if (pGraphicLayer == null) return false;

		// Clone adds the copy to pGraphicLayer through NewFeature, so success here only means a
		// clone was produced. The local reference is not used further.
		EllipseFeature p_ellipse = (EllipseFeature)Clone(pGraphicLayer);
		if (p_ellipse == null) return false;

		return true;
	}

	@Override
	public boolean CopyFrom(IGM_Feature pFeature, int iType) {
		if (pFeature == null) return false;

		EllipseFeature p_ellipse = null;
		// Copying happens only between features that report the ellipse type; such a source is
		// cast to EllipseFeature. With any other type, p_ellipse stays null, no branch below runs,
		// and the method still returns true.
		if (GetType() == pFeature.GetType())
		{
			p_ellipse = (EllipseFeature)pFeature;
			// The bound is taken over, as a copy, only when both style and geometry are
			// copied. Otherwise it is rebuilt on the next GetBoundRect.
			if (((iType & 1) != 0) && ((iType & 2) != 0))
				bound = new BoundingBoxE6(p_ellipse.bound.getLatNorthE6(), p_ellipse.bound.getLonEastE6(),
						p_ellipse.bound.getLatSouthE6(), p_ellipse.bound.getLonWestE6());
			else resetBound();
		}

		// Bit 1 copies the style and also passes bit 1 to the base feature, so its own
		// style-related data stays in step.
		if (((iType & 1) == 1) && (p_ellipse != null))
		{
			style.copyFrom(p_ellipse.style);
			feature.CopyFrom(p_ellipse.feature,1);
		}
		// Bit 2 carries the geometry: center, both radii and the base feature's geometric part,
		// such as its rotation.
		if (((iType & 2) == 2) && (p_ellipse != null))
		{
			// The GeoPoint is copied, not shared with the source, because OpenFromXML changes
			// centerPoint in place with setCoordsE6.
			centerPoint = new GeoPoint(p_ellipse.centerPoint.getLatitudeE6(), p_ellipse.centerPoint.getLongitudeE6());
			longRadius = p_ellipse.longRadius;
			shortRadius = p_ellipse.shortRadius;
			feature.CopyFrom(p_ellipse.feature,2);
		}
		// Bits 4, 8, 16 and 32 have no ellipse-specific data and are only forwarded one by one to
		// the base feature. Clone passes 63, which sets all six bits.
		if (((iType & 4) == 4) && (p_ellipse != null))
		{
			feature.CopyFrom(p_ellipse.feature,4);
		}
		if (((iType & 8) == 8) && (p_ellipse != null))
		{
			feature.CopyFrom(p_ellipse.feature,8);
		}
		if (((iType & 0x10) == 16) && (p_ellipse != null))
		{
			feature.CopyFrom(p_ellipse.feature,16);
		}
		if (((iType & 0x20) == 32) && (p_ellipse != null))
		{
			feature.CopyFrom(p_ellipse.feature,32);
		}

		return true;
	}

	@Override
	public int GetSymbolId() {
		return 2001000020;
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

	@Override
	public boolean AddPoint(GeoPoint point, int iIndex) {
		if(feature.IsLocked()) return false;

		int i_pt_count = 0;
		boolean b_centerpoint_valid = false;
		boolean b_longradius_valid = false;
		boolean b_shortradius_valid = false;
		
		// Same "is this piece set" test as buildPath: center not (0,0), and each radius not equal
		// to the -1 sentinel.
		if(!centerPoint.equals(new GeoPoint(0,0)))
		{
			i_pt_count ++;
			b_centerpoint_valid = true;
		}
		
		if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(longRadius,-1.0))
		{
			i_pt_count ++;
			b_longradius_valid = true;
		}
			
		if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(shortRadius,-1.0))
		{
			i_pt_count ++;
			b_shortradius_valid = true;
		}
			
		// Only appending is supported (iIndex -1), and only while some piece is still missing.
		if(iIndex != -1 || i_pt_count >= GetMaxPointCount())
			return false;

		// Fills the first missing piece in the order center, long radius, short radius. Example:
		// center and short radius set but long radius missing gives count 2, so the point goes to
		// SetPoint(1).
		if (i_pt_count == 0)	SetPoint(0,point);
		else if(i_pt_count ==1)
		{
			if(b_centerpoint_valid)
				SetPoint(1,point);
			else SetPoint(0,point);
		}
		else if(i_pt_count == 2)
		{
			if(!b_centerpoint_valid)
				SetPoint(0,point);
			else if(!b_longradius_valid)
				SetPoint(1,point);
			else if(!b_shortradius_valid)
				SetPoint(2,point);
		}

		// SetPoint has already reset the bound and marked the layer. Repeating it here keeps
		// AddPoint correct on its own.
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
		
		return true;
	}


	@Override
	public int GetPointCount() {
		return 3;
	}


	@Override
	public boolean SetPoint(int iIndex, GeoPoint point) {

		if(feature.IsLocked()) return false;
		// Index 0 is the center, 1 the long-radius point and 2 the short-radius point. Any other
		// index is rejected.
		if(iIndex < 0 || iIndex >= 3) return false;
		
		// The caller's GeoPoint object becomes centerPoint itself; it is not copied.
		if( iIndex == 0)
			centerPoint = point;
		else if( iIndex == 1)
		{
			// The radius is measured from the current centerPoint, so the center has to be placed
			// before the radius points. A later change of center keeps the stored lengths, not the
			// picked points.
			longRadius = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(centerPoint,point);
			longRadius = Math.abs(longRadius);
		}
		else if( iIndex == 2)
		{
			shortRadius = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(centerPoint,point);
			shortRadius = Math.abs(shortRadius);
		}
		
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
		
		return true;
	}

	
	@Override
	public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
		// A bad index or a missing display yields a fresh (0,0) point instead of null.
		if(iIndex< 0 || iIndex >= GetPointCount()) 
			return new GeoPoint(0,0);
		
		if(pDisplay == null) return new GeoPoint(0,0);
		
		if(iIndex == 0)
			return centerPoint;
		else if(iIndex == 1 )
		{
			/// 参照当前角度信息
			GeoPoint dpt = new GeoPoint(0,0);
			double[] dAzimuth2 = new double[1];
			dAzimuth2[0] = 0;
	
			// The geo point at the rotated azimuth only supplies the radius length in pixels. The
			// handle is then placed again along the screen axis that buildPath draws, so it sits
			// on the drawn outline.
			double dAzimuth1 = feature.GetRotateAngle() + 90.0;
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(centerPoint, dAzimuth1, longRadius,dpt,dAzimuth2);

			Point dpt_radius = new Point();
			Point dpt_center = new Point();
			pDisplay.getProjection().toPixels(dpt,dpt_radius);
			pDisplay.getProjection().toPixels(centerPoint,dpt_center);
			double d_longradius = Math.sqrt((dpt_center.x * 1.0 - dpt_radius.x * 1.0)*(dpt_center.x * 1.0 - dpt_radius.x * 1.0)
			+(dpt_center.y * 1.0 - dpt_radius.y * 1.0)*(dpt_center.y * 1.0 - dpt_radius.y * 1.0));
			
			Point dpt_radius_client = new Point();
			// Example with rotation 0: the angle is 0, so the handle is d_longradius pixels to the
			// right of the center. With rotation 30 it lands at (cx + 0.866·len, cy + 0.5·len),
			// turned clockwise on the y-down screen.
			double d_angle = - GT_GeoArithmetic.NormalizeAngle(GetRotateAngle()) * Math.PI / 180.0;
			dpt_radius_client.x = (int)(dpt_center.x + d_longradius * Math.cos(d_angle));
			dpt_radius_client.y = (int)(dpt_center.y - d_longradius * Math.sin(d_angle));

			dpt = (GeoPoint)pDisplay.getProjection().fromPixels(dpt_radius_client.x,dpt_radius_client.y);
			return dpt;
		}
		else
		{
			// 参照当前角度信息
			GeoPoint dpt = new GeoPoint(0,0);
			double[] dAzimuth2 = new double[1];
			dAzimuth2[0] = 0;
	
			double dAzimuth1 = feature.GetRotateAngle() + 180.0;
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(centerPoint, dAzimuth1, shortRadius,dpt,dAzimuth2);

			Point dpt_radius = new Point();
			Point dpt_center = new Point();
			pDisplay.getProjection().toPixels(dpt,dpt_radius);
			pDisplay.getProjection().toPixels(centerPoint,dpt_center);
			double d_shortradius = Math.sqrt((dpt_center.x * 1.0 - dpt_radius.x * 1.0)*(dpt_center.x * 1.0 - dpt_radius.x * 1.0)
			+(dpt_center.y * 1.0 - dpt_radius.y * 1.0)*(dpt_center.y * 1.0 - dpt_radius.y * 1.0));

			Point dpt_radius_client = new Point();
			// The short axis is a further 90° on. With rotation 0 the angle is -90°, so the handle
			// is d_shortradius pixels straight below the center, matching azimuth 180.
			double d_angle = - GT_GeoArithmetic.NormalizeAngle(GetRotateAngle() + 90.0) * Math.PI / 180.0;
			dpt_radius_client.x = (int)(dpt_center.x + d_shortradius * Math.cos(d_angle));
			dpt_radius_client.y = (int)(dpt_center.y - d_shortradius * Math.sin(d_angle));

			dpt = (GeoPoint)pDisplay.getProjection().fromPixels(dpt_radius_client.x,dpt_radius_client.y);
			return dpt;
		}
	}

	
	@Override
	public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
		if(feature.IsLocked()) return false;
		// Exactly three points are required. The center is set before the radii because SetPoint
		// measures each radius from it.
		if((pPoints == null) || (iCount != 3)) return false;
		
		centerPoint = pPoints[0];
		SetPoint(1, pPoints[1]);
		SetPoint(2, pPoints[2]);
		
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
		
		return true;
	}

	
	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {

		if (pPoints == null) return false;

		// The center is returned as stored, while the two radius handles are rebuilt for the given
		// display by GetPoint.
		pPoints.clear();
		pPoints.add(centerPoint);
		pPoints.add(GetPoint(1,pDisplay));
		pPoints.add(GetPoint(2,pDisplay));
		
		return true;
	}

	/**
	 * The ellipse has no control points, so each control-point method is a fixed no-op that
	 * returns false, 0 or a (0,0) point.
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
	public boolean GetControlLine(int iIndex, GeoPoint pPointStart,GeoPoint pPointEnd) {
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
	public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain,float fSymbolScale, float dAnnoScale, int iDrawType) {
		if (pGraphics == null || pMain == null) return false;
		
		Path path = new Path();
		// Draw always builds in projected pixels (type 0). It stops with false when buildPath
		// finds too little geometry.
		if(!buildPath(pMain, path, bIsPrinting, 0))
			return false;
		
		return drawPath(pGraphics,path, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
	}

	@Override
	public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
		// With no target layer, the copy is built against this feature's own layer but is not
		// added to any layer.
		IGM_GraphicLayer p_parent_layer = (pLayer!= null)?pLayer:GetOwnerLayerPtr();

		EllipseFeature p_ellipse = new EllipseFeature(p_parent_layer);
		// 63 sets all six copy bits (1+2+4+8+16+32), so style, geometry and every forwarded
		// base-feature part are copied.
		p_ellipse.CopyFrom(this,63);


		if(pLayer != null)
		{
			pLayer.NewFeature(p_ellipse,0,0);
		}

		return p_ellipse;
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
		if (feature.IsLocked())	return;
		
		feature.SetRotatePoint(point);
		
		FeatureUtils.markLayerModified(feature);
	}

	
	@Override
	public GeoPoint GetRotatePoint() {
		// A rotate point set through SetRotatePoint is used only while the base feature reports it
		// as modified. Otherwise rotation turns about the ellipse center.
		if(feature.IsRotatePointModified())
			return feature.GetRotatePoint();
		return centerPoint;
	}

	@Override
	public void ClearRotatePointModified() {
		if (feature.IsLocked())	return;
		feature.ClearRotatePointModified();
	}

	@Override
	public boolean IsRotatePointModified() {
		return feature.IsRotatePointModified();
	}

	@Override
	public boolean IsValidPoint(int iIndex) {
		// Reports only the center (index 0) as valid. Both radius indexes and out-of-range indexes
		// give false.
		if(iIndex< 0 || iIndex >=GetPointCount())
			return false;
		if(iIndex == 0)
			return true;
		
		return false;
	}

	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
		// A zero original scale is rejected before it can be used as a divisor.
		if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale,0)) return false;

		double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();
		// Rescales the stored line width by the ratio of the layer's original scale to the given
		// one. Example: layer scale 50000, width 2, dOriginalScale 100000 gives 1. The owner layer
		// must be set.
		double d_linewidth = d_last_scale * style.getLineWidth() / dOriginalScale;
		
		style.setLineWidth(d_linewidth);

		return true;
	}

	@Override
	public Rect GetClientBoundRect(MapView pDisplay) {
		// Projects all four corners of the world box and takes their minimum and maximum, because
		// the projection can flip axes. North, for example, maps to a smaller pixel y than south.
		BoundingBoxE6 drc_bound_world = GetBoundRect(pDisplay.GetCurrentScale());
		Rect drc_bound_client = new Rect(0,0,0,0);

		GeoPoint[] dpt = new GeoPoint[4];
		dpt[0] = new GeoPoint(0,0);
		dpt[1] = new GeoPoint(0,0);
		dpt[2] = new GeoPoint(0,0);
		dpt[3] = new GeoPoint(0,0);

		dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(),drc_bound_world.getLonWestE6());
		dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(),drc_bound_world.getLonEastE6());
		dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(),drc_bound_world.getLonEastE6());
		dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(),drc_bound_world.getLonWestE6());

		Point[] dpt_t = new Point[4];
		dpt_t[0] = new Point();
		dpt_t[1] = new Point();
		dpt_t[2] = new Point();
		dpt_t[3] = new Point();
		
		pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
		pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
		pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
		pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);

		drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
		drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;
		
		for(int i = 1; i < 4; i ++)
		{
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x, drc_bound_client.left))
				drc_bound_client.left = dpt_t[i].x;
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right, dpt_t[i].x))
				drc_bound_client.right = dpt_t[i].x;
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y, drc_bound_client.top))
				drc_bound_client.top = dpt_t[i].y;
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom, dpt_t[i].y))
				drc_bound_client.bottom = dpt_t[i].y;
		}

		return drc_bound_client;
	}

	@Override
	public boolean SetCentrePoint(GeoPoint dpt) {
		if (feature.IsLocked())	return false;
		
		centerPoint = dpt;
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
		
		return true;
	}

	@Override
	public GeoPoint GetCentrePoint() {
		return centerPoint;
	}

	@Override
	public boolean SetLongRadius(double dLen) {
		if (feature.IsLocked())	return false;
		
		// Negative lengths are rejected and zero is allowed, so the -1 "unset" sentinel cannot be
		// set through this method.
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dLen, 0.0)) return false;

		longRadius = dLen;
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
		
		return true;
	}

	@Override
	public double GetLongRadius() {
		return longRadius;
	}

	@Override
	public boolean SetShortRadius(double dLen) {
		if (feature.IsLocked())	return false;
		
		if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dLen, 0.0)) return false;
		
		shortRadius = dLen;
		resetBound();
		
		FeatureUtils.markLayerModified(feature);
		
		return true;
	}

	@Override
	public double GetShortRadius() {
		return shortRadius;
	}

	@Override
	public boolean SetFillSymbolByID(int iID) {
		if (feature.IsLocked())	return false;
		
		// The layer is marked modified even when the style rejects the symbol. The style's own
		// result is what gets returned.
		boolean b_return = style.loadFillSymbol(iID);
		
		FeatureUtils.markLayerModified(feature);
		
		return b_return;
	}

	@Override
	public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
		if (feature.IsLocked())	return false;
		
		boolean b_return = style.setFillSymbol(pFillSymbol, false);
		
		FeatureUtils.markLayerModified(feature);
		
		return b_return;
	}

	@Override
	public IGT_FillSymbol GetFillSymbol() {
		return style.getFillSymbol((boolean[])null);
	}

	@Override
	public boolean SetLineColor(int iColor) {
		if (feature.IsLocked())	return false;
		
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
		if (feature.IsLocked())	return false;
		
		boolean  b_return = style.setLineWidth(dWidth);
		
		FeatureUtils.markLayerModified(feature);
		
		return b_return;
	}

	@Override
	public double GetLineWidth() {
		return style.getLineWidth();
	}

	@Override
	public boolean SetLineSymbolID(int iID) {
		if (feature.IsLocked())	return false;
		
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
		if (feature.IsLocked())	return false;
		
		boolean b_return = style.setLineSymbol(pLineSymbol, false);
		
		FeatureUtils.markLayerModified(feature);
		
		return b_return;
	}

	boolean buildPath(MapView pMain,Path path,boolean bIsPrinting,int iType)
	{
		int i_pt_count = 0;
		boolean b_centerpoint_valid = false;
		boolean b_longradius_valid = false;
		boolean b_shortradius_valid = false;
		
		if(!centerPoint.equals(new GeoPoint(0,0)))
		{
			i_pt_count ++;
			b_centerpoint_valid = true;
		}
		
		if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(longRadius,-1.0))
		{
			i_pt_count ++;
			b_longradius_valid = true;
		}
			
		if(!GT_GeoArithmetic.GIS_ISEQUAL_DBL(shortRadius,-1.0))
		{
			i_pt_count ++;
			b_shortradius_valid = true;
		}
		
		// Needs the center and at least one radius. A missing radius falls back to the 10-unit
		// default below.
		if(i_pt_count < 2) return false;
		if(!b_centerpoint_valid) return false;
		
		Point dpt_center = new Point();
		// A non-zero iType skips the map projection and uses raw E6 longitude and negated latitude
		// as coordinates, so north points up in the y-down Path space.
		if(iType != 0)
		{
			dpt_center.set(centerPoint.getLongitudeE6(), -centerPoint.getLatitudeE6());
		}
		else
		{
			pMain.getProjection().toPixels(centerPoint, dpt_center);
		}
		
		// Default half-axis, in pixels for Draw's type 0, used when that radius has not been set.
		double d_longradius = 10;
		double d_shortradius = 10;
		
		if(b_longradius_valid)
		{
			GeoPoint dpt_longradius_geo = new GeoPoint(0,0);
			double[] dAzimuth2 = new double[1];
			dAzimuth2[0] = 0;

			double dAzimuth1 = feature.GetRotateAngle() + 90.0;
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(centerPoint,dAzimuth1,longRadius,dpt_longradius_geo,dAzimuth2);
			
			Point dpt_longradius = new Point();
			if(iType != 0)
			{
				dpt_longradius.set(dpt_longradius_geo.getLongitudeE6(), -dpt_longradius_geo.getLatitudeE6());
			}
			else
			{
				pMain.getProjection().toPixels(dpt_longradius_geo, dpt_longradius);
			}
			
			d_longradius = Math.sqrt(((double)dpt_center.x - (double)dpt_longradius.x)*((double)dpt_center.x - (double)dpt_longradius.x) + 
					((double)dpt_center.y - (double)dpt_longradius.y)*((double)dpt_center.y - (double)dpt_longradius.y));
		}
		
		if(b_shortradius_valid)
		{
			GeoPoint dpt_shortradius_geo = new GeoPoint(0,0);
			double[] dAzimuth2 = new double[1];
			dAzimuth2[0] = 0;

			double dAzimuth1 = feature.GetRotateAngle() + 180.0;
			dAzimuth1 = GT_GeoArithmetic.NormalizeAngle(dAzimuth1);
			GT_GeoArithmetic.GetPointAndAzimuthByDistance(centerPoint,dAzimuth1,shortRadius,dpt_shortradius_geo,dAzimuth2);
			
			Point dpt_shortradius = new Point();
			if(iType != 0)
			{
				dpt_shortradius.set(dpt_shortradius_geo.getLongitudeE6(), -dpt_shortradius_geo.getLatitudeE6());
			}
			else
			{
				pMain.getProjection().toPixels(dpt_shortradius_geo, dpt_shortradius);
			}
			
			d_shortradius = Math.sqrt(((double)dpt_center.x - (double)dpt_shortradius.x)*((double)dpt_center.x - (double)dpt_shortradius.x) + 
					((double)dpt_center.y - (double)dpt_shortradius.y)*((double)dpt_center.y - (double)dpt_shortradius.y));
		}

		Point dpt_rotate = new Point();
		GeoPoint dpt_rotate_geo = centerPoint;
		if(iType != 0)
		{
			dpt_rotate.set(dpt_rotate_geo.getLongitudeE6(), -dpt_rotate_geo.getLatitudeE6());
		}
		else
		{
			pMain.getProjection().toPixels(dpt_rotate_geo, dpt_rotate);
		}
		
		// Printing negates the angle, so the rotation turns the other way in the printed output.
		double d_rotate_angle = GetRotateAngle();
		if(bIsPrinting)
		{
			d_rotate_angle *= -1.0;
		}
		
		PointF pt_center = new PointF(dpt_center.x,dpt_center.y);
		PointF pt_rotate = new PointF(dpt_rotate.x,dpt_rotate.y);

		Matrix matrix = new Matrix();
		// The pivot and the point being mapped are both the projected center, so this mapping
		// leaves pt_center where it is. Example: (100,200) stays (100,200).
		matrix.setRotate((float)(360 - d_rotate_angle), pt_rotate.x, pt_rotate.y);
		float[] pts = {pt_center.x,pt_center.y};
		matrix.mapPoints(pts);
		pt_center.set(pts[0], pts[1]);
		
		// The oval is built without rotation, with the long radius along screen x and the short
		// radius along screen y.
		RectF rc_ellipse = new RectF();
		rc_ellipse.left = (float)(pt_center.x -d_longradius);
		rc_ellipse.top = (float)(pt_center.y -d_shortradius);
		rc_ellipse.right = (float)(pt_center.x + d_longradius);
		rc_ellipse.bottom = (float)(pt_center.y + d_shortradius);
		path.addOval(rc_ellipse, Path.Direction.CCW);

		 matrix.reset();
		 // Android's Matrix turns positive angles clockwise on the y-down canvas, which is the
		 // same direction in which GetPoint places the radius handles.
		 matrix.setRotate((float)d_rotate_angle, pt_rotate.x, pt_rotate.y);
		 path.transform(matrix);
		    
		return true;
	}
	boolean drawPath(Canvas pGraphics,Path path,MapView pMain,boolean bIsPrinting,double dSymbolScale,double dAnnoScale,int iDrawType)
	{
		double d_scale = pMain.GetCurrentScale();
		
		double d_linewidth = FeatureUtils.getLineWidthAtScale(this,d_scale,dSymbolScale);
		
		// The line width is swapped for the scale-dependent value only while drawing and restored
		// afterwards, so the stored width is unchanged.
		double d_old_linewidth = style.getLineWidth();
		style.setLineWidth(d_linewidth);

    	// Fill is painted first so the outline drawn next lies on top of it.
    	FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting,dSymbolScale,dAnnoScale,iDrawType, style.getFillSymbol((boolean[])null),
    			path, style.fillUseRgb);
    	
		// The outline is skipped when the line width at this scale comes out as zero or less.
		if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth,0))
			FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting,dSymbolScale,dAnnoScale,iDrawType, style.getLineSymbol(null),
				path, style.lineUseRgb);

		style.setLineWidth(d_old_linewidth);
		 
		return true;
	}

	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID) {

		if (xNode == null) return -1;

		// Only element children are read: CommonAttributes goes to the base feature, and
		// DetailData holds the box, center and radii. Non-numeric text makes parseDouble throw
		// NumberFormatException, which is not caught.
		NodeList groupList = xNode.getChildNodes();

		for(int i=0;i<groupList.getLength();i++){
			Node node = groupList.item(i);

			if(node.getNodeType()==Element.ELEMENT_NODE){

				if (node.getNodeName().equals("CommonAttributes")){
					feature.OpenFromXML((Element)node, bOpenID);
				}
				else if (node.getNodeName().equals("DetailData")){

					NodeList detailList = node.getChildNodes();

					for(int j=0;j<detailList.getLength();j++){
						Node detailnode = detailList.item(j);

						if(detailnode.getNodeType()==Element.ELEMENT_NODE){

							String sz_node_value = detailnode.getTextContent();

							if (detailnode.getNodeName().equals("GeoBoundRect"))
							{
								// Undoes SaveToXML's ×0.36 scaling. Example: 41760000.000000 /
								// 360000 = 116.0, and ×1e6 gives back the E6 value 116000000.
								double left = Double.parseDouble(((Element)detailnode).getAttribute("Left")) / 360000.0;
								double top = Double.parseDouble(((Element)detailnode).getAttribute("Top")) / 360000.0;
								double right = Double.parseDouble(((Element)detailnode).getAttribute("Right")) / 360000.0;
								double bottom = Double.parseDouble(((Element)detailnode).getAttribute("Bottom")) / 360000.0;
								// Reuses the saved box as the cache, so GetBoundRect can return it
								// without rebuilding.
								bound.SetBound(new BoundingBoxE6((int) (top * 1e6),(int) (right * 1e6),(int) (bottom * 1e6),(int) (left * 1e6)));
							}
							else if (detailnode.getNodeName().equals("CenterPoint"))
							{
								double dx = Double.parseDouble(((Element)detailnode).getAttribute("PX")) / 360000.0;
								double dy = Double.parseDouble(((Element)detailnode).getAttribute("PY")) / 360000.0;
								// Writes into the existing centerPoint object, so anything holding
								// a reference to that GeoPoint sees the new coordinates.
								centerPoint.setCoordsE6((int) (dy * 1e6), (int) (dx * 1e6));
							}
							else if (detailnode.getNodeName().equals("Radius1"))
								longRadius = Double.parseDouble(sz_node_value);
							else if (detailnode.getNodeName().equals("Radius2"))
								shortRadius = Double.parseDouble(sz_node_value);
						}
					}
				}

			}
		}

		// The style reads the whole feature element after the geometry, not only DetailData.
		style.loadFromXml(xNode);

		return 0;
	}

	@Override
	public int SaveToXML(Element xNode, Document dom) {
		// An owner layer is required because its original scale is passed to GetBoundRect.
		if (xNode == null || GetOwnerLayerPtr() == null) return -1;

		this.feature.SaveToXML(xNode, dom);

		// refreshes the cached bound written below
		GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());

		Element node_parent = dom.createElement("DetailData");

		Element node_bound = dom.createElement("GeoBoundRect");
		// Locale.US forces '.' as the decimal separator, so Double.parseDouble in OpenFromXML
		// reads the value back whatever the device locale. %f keeps six decimals.
		node_bound.setAttribute("Left",String.format(Locale.US, "%f", bound.getLonWestE6() * 0.36));
		node_bound.setAttribute("Top",String.format(Locale.US, "%f", bound.getLatNorthE6() * 0.36));
		node_bound.setAttribute("Right",String.format(Locale.US, "%f", bound.getLonEastE6() * 0.36));
		node_bound.setAttribute("Bottom",String.format(Locale.US, "%f", bound.getLatSouthE6() * 0.36));
		node_parent.appendChild(node_bound);

		Element node_center = dom.createElement("CenterPoint");
		node_center.setAttribute("PX", String.format(Locale.US, "%f", centerPoint.getLongitudeE6() * 0.36));
		node_center.setAttribute("PY", String.format(Locale.US, "%f", centerPoint.getLatitudeE6() * 0.36));
		node_parent.appendChild(node_center);

		Element node_radius1 = dom.createElement("Radius1");
		// String.valueOf writes the radius in a form parseDouble accepts, so an unset radius of -1
		// is restored as unset.
		node_radius1.setTextContent(String.valueOf(longRadius));
		node_parent.appendChild(node_radius1);

		Element node_radius2 = dom.createElement("Radius2");
		node_radius2.setTextContent(String.valueOf(shortRadius));
		node_parent.appendChild(node_radius2);

		style.saveToXml(node_parent, dom);

		xNode.appendChild(node_parent);

		return 0;
	}

}
