package com.syvatec.egraphic.engine;

import app.avoid.FeatureSetImpl;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseRectangleFeature;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.overlay.Overlay;
import java.util.Vector;

/**
 * Overlay that edits graphic features by layer name and feature ID. Methods return 0 or a new
 * feature ID on success and a negative code on failure: -1 bad layer, -2 bad feature, -3 wrong
 * feature type, -4 bad value. A few methods depart from this, as noted below.
 */
public class GraphicOverlay extends Overlay implements IGT_Observer {

	// 设置圆或弧的半径
	public int SetCircleRadius(int iID, double dRadius, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2; // 无效要素
		}
		// The radius is checked before the feature type, so a non-positive radius returns -4 even
		// for a feature that is not a circle or arc.
		if (!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dRadius, 0)) {
			return -4; // 无效半径
		}

		// Type 8 is a circle and type 10 is an arc. Only these two carry a radius.
		if (p_feature.GetType() == 8) {
			final IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) p_feature;
			p_circle.SetRadiusLen(dRadius);
		} else if (p_feature.GetType() == 10) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;
			p_arc.SetRadiusLen(dRadius);
		} else {
			return -3; // 要素类型不对
		}

		NotifyPropertyChanged(p_feature);

		return 0;
	}

	private void NotifyPropertyChanged(IGM_Feature pFeature) {
		if (pFeature == null) {
			return;
		}
		final IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();

		if (p_layer == null) {
			return;
		}

		// Observers are notified with a feature set, so the single feature is wrapped in a
		// temporary set. The set is released only after Notify has returned.
		final IGM_FeatureSet p_set = FeatureSetImpl.create(p_layer,
				"SYVATEC_TEMP");
		p_set.AddFeature(pFeature);
		p_layer.Notify(
				GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_PROPERTY_CHANGED,
				p_layer, p_set);
		p_set.Release();
	}

	// 获取圆或弧的半径，失败返回负值
	public double GetCircleRadius(int iID, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		// Failure values are negative, and SetCircleRadius only stores radii greater than 0, so
		// any negative result means failure. A missing layer and a missing feature both give -1.0.
		if (p_layer == null) {
			return -1.0; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -1.0; // 无效要素
		}
		double d_radius = 0;
		if (p_feature.GetType() == 8) {
			final IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) p_feature;
			d_radius = p_circle.GetRadiusLen();
		} else if (p_feature.GetType() == 10) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;
			d_radius = p_arc.GetRadiusLen();
		} else {
			return -3.0; // 要素类型不对
		}

		return d_radius;
	}

	// 设置弧的角度，单位度，值为-1时不修改该角度
	public int SetArcAngle(int iID, double dStartAngle, double dSweepAngle,
			String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		// Here a missing feature also returns -1, the same code as a missing layer.
		if (p_feature == null) {
			return -1; // 无效要素
		}
		// -1 is a "leave unchanged" marker. Any other start angle must lie in [0, 360), so 359.9
		// is accepted and 360 is rejected. The check runs before the type test, so a bad angle on
		// a non-arc returns -2, not -3.
		if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dStartAngle, -1)
				&& (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dStartAngle, 0) || !GT_GeoArithmetic
						.GIS_ISLESSTHAN_DBL(dStartAngle, 360))) {
			return -2; // 无效角度
		}
		// Sweep must lie in (0, 360), so a zero sweep is rejected, unlike a zero start angle.
		if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSweepAngle, -1)
				&& (!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dSweepAngle, 0) || !GT_GeoArithmetic
						.GIS_ISLESSTHAN_DBL(dSweepAngle, 360))) {
			return -2; // 无效角度
		}

		if (p_feature.GetType() == 10) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;

			if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dStartAngle, -1)) {
				p_arc.SetStartAngle(dStartAngle);
			}
			if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSweepAngle, -1)) {
				p_arc.SetSweepAngle(dSweepAngle);
			}
		} else {
			return -3; // 要素类型不对
		}

		NotifyPropertyChanged(p_feature);

		return 0;
	}

	// 获取弧的角度，单位度
	public int GetArcAngle(int iID, double[] pdStartAngle,
			double[] pdSweepAngle, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -1; // 无效要素
		}

		if (p_feature.GetType() == 10) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;
			// A null output array skips that angle, so a caller can ask for only one of the two.
			if (pdStartAngle != null) {
				pdStartAngle[0] = p_arc.GetStartAngle();
			}
			if (pdSweepAngle != null) {
				pdSweepAngle[0] = p_arc.GetSweepAngle();
			}
		} else {
			return -3; // 要素类型不对
		}
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// rectangle
	// 增加矩形, 两个点定位矩形
	public int AddRectangle(double dLeft, double dTop, double dRight,
			double dBottom, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				9, 2001000015, p_layer);
		final IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) p_feature;
		// The GeoPoint constructor takes latitude first, so top and bottom give latitude and left
		// and right give longitude. GetRectanglePoints reads them back in that same pairing.
		final GeoPoint dpt_lt = new GeoPoint(dTop, dLeft);
		final GeoPoint dpt_rb = new GeoPoint(dBottom, dRight);
		p_rectangle.SetLeftTopPoint(dpt_lt);
		p_rectangle.SetRightBottomPoint(dpt_rb);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		// 0 keeps the default color, so pure black cannot be set here. The mask drops the top
		// byte, so 0xFF00FF00 becomes 0x00FF00.
		if (iColor != 0) {
			// 设置颜色
			p_rectangle.SetLineColor(iColor & 0xFFFFFF);
		}
		return p_feature.GetFeatureID();
	}

	// 设置矩形顶点坐标，经度(longitude) 纬度(latitude)，单位度
	public int SetRectanglePoints(int iID, double dLeft, double dTop,
			double dRight, double dBotom, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 9) {
			return -3; // 要素类型不对
		}
		final GeoPoint dpt_lt = new GeoPoint(dTop, dLeft);
		final GeoPoint dpt_rb = new GeoPoint(dBotom, dRight);
		final IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) p_feature;
		p_rectangle.SetLeftTopPoint(dpt_lt);
		p_rectangle.SetRightBottomPoint(dpt_rb);

		// 通知图层更新
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取矩形顶点坐标，经度(longitude) 纬度(latitude)，单位度
	public int GetRectanglePoints(int iID, double[] dLeft, double[] dTop,
			double[] dRight, double[] dBotom, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 9) {
			return -3; // 要素类型不对
		}
		final IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) p_feature;
		final GeoPoint dpt_lt = p_rectangle.GetLeftTopPoint();
		final GeoPoint dpt_rb = p_rectangle.GetRightBottomPoint();
		// Stored coordinates are in E6 units, so 116391000 becomes 116.391 degrees. Each output
		// array needs at least one element.
		dLeft[0] = dpt_lt.getLongitudeE6() / 1e6;
		dTop[0] = dpt_lt.getLatitudeE6() / 1e6;
		dRight[0] = dpt_rb.getLongitudeE6() / 1e6;
		dBotom[0] = dpt_rb.getLatitudeE6() / 1e6;
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// polyline
	// 增加多义线，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddPolyline(GeoPoint[] pts, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				6, 2001000010, p_layer);
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_line.SetLineColor(iColor & 0xFFFFFF);
		}
		return p_feature.GetFeatureID();
	}

	// 设置多义线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetPolylinePoints(int iID, GeoPoint[] pts, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 6) {
			return -3; // 要素类型不对
		}
		// An empty array is rejected before anything changes. A null array throws.
		if (pts.length <= 0) {
			return -4; // 无效点个数
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);

		// 通知移动
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取多义线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetPolylinePoints(int iID, Vector<GeoPoint> ptsReturn,
			String szLayerName) {
		// The vector is cleared first, so on any failure the caller gets an empty result instead
		// of stale points.
		ptsReturn.clear();

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 6) {
			return -3; // 要素类型不对
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;

		p_line.GetLinePoints(ptsReturn);
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// polygon
	// 增加多边形，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddPolygon(GeoPoint[] pts, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		// 新建PolyLine
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				6, 2001000108, p_layer);
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_line.SetLineColor(iColor & 0xFFFFFF);
		}
		// Closing happens after the feature has been added to the layer and colored.
		p_line.SetClosed(true);
		return p_feature.GetFeatureID();
	}

	// 设置多边形顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetPolygonPoints(int iID, GeoPoint[] pts, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 6) {
			return -3; // 要素类型不对
		}
		if (pts.length <= 0) {
			return -4; // 无效点个数
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取多边形顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetPolygonPoints(int iID, Vector<GeoPoint> ptsReturn,
			String szLayerName) {
		ptsReturn.clear();

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 6) {
			return -3; // 要素类型不对
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;

		p_line.GetLinePoints(ptsReturn);
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// curve
	// 增加曲线，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddCurve(GeoPoint[] pts, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				5, 2001001004, p_layer);
		final IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;
		p_curve.SetCurvePoints(pts, pts.length);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_curve.SetLineColor(iColor & 0xFFFFFF);
		}

		return p_feature.GetFeatureID();
	}

	// 设置曲线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetCurvePoints(int iID, GeoPoint[] pts, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 5) {
			return -3; // 要素类型不对
		}
		if (pts.length <= 0) {
			return -4; // 无效点个数
		}
		final IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;
		p_curve.SetCurvePoints(pts, pts.length);

		// 通知移动
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取曲线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetCurvePoints(int iID, Vector<GeoPoint> ptsReturn,
			String szLayerName) {
		ptsReturn.clear();

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 5) {
			return -3; // 要素类型不对
		}
		final IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;

		p_curve.GetCurvePoints(ptsReturn);
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// annotation
	// 增加标注，标注点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddText(GeoPoint dpt_pos, String szText, boolean bAlignCenter,
			String szFontName, double dFontH, int iFontStyle,
			boolean bShowBorder, int iFontColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				17, 2001000003, p_layer);
		final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
		// Subtype 0 draws a border and subtype 1 does not.
		if (bShowBorder) {
			p_anno.SetSubType(0);
		} else {
			p_anno.SetSubType(1);
		}
		p_anno.SetAnnoText(szText);
		p_anno.SetAnnoPoint(dpt_pos);
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		// now modify symbol style
		final IGT_Symbol2TextEx p_text = p_anno.GetTextSymbol().Clone()
				.GetTextExSymbol();
		p_text.SetFontName(szFontName);
		p_text.SetFontSize(dFontH);
		p_text.SetFontStyle(iFontStyle);
		// The high byte of the font color is masked off here. In AddCallout the font color is
		// passed through unmasked.
		p_text.SetColor(iFontColor & 0xFFFFFF);
		// Anchor 1 centers the text and anchor 0 is used otherwise.
		p_text.SetAnchorType(bAlignCenter ? 1 : 0);
		p_anno.SetTextSymbol(p_text);
		p_text.Release();

		return p_feature.GetFeatureID();
	}

	// 增加callout, 3个点按左顶、右底、尖顶以此填写
	// 点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	// 参数 3个点 内容文字 字体名 字体大小 字体风格 字体颜色 边框颜色 边框风格
	// 返回要素ID
	public int AddCallout(GeoPoint[] pts, String szContent, String szFontName,
			double dFontH, int iFontStyle, int iFontColor, int iBorderColor,
			int iBorderStyle, String szLayerName) {
		// Exactly three points are required, in the order left-top, right-bottom, tip. A wrong
		// count returns -1, the same code as a missing layer.
		if (pts == null || pts.length != 3) {
			return -1;
		}

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}

		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				18, 0, p_layer);
		final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;

		p_callout.SetLeftTopPoint(pts[0]);
		p_callout.SetRightBottomPoint(pts[1]);
		p_callout.SetTriangleTipPoint(pts[2]);

		p_callout.SetCallOutText(szContent);
		final IGT_Symbol2Text p_text = p_callout.GetTextSymbol().Clone()
				.GetTextSymbol();
		p_text.SetFontName(szFontName);
		p_text.SetFontSize(dFontH);
		p_text.SetFontStyle(iFontStyle);
		p_text.SetColor(iFontColor);
		p_callout.SetTextSymbol(p_text);
		p_text.Release();

		// As with line colors, a border color of 0 keeps the default.
		if (iBorderColor != 0)
			p_callout.SetLineColor(iBorderColor & 0xFFFFFF);
		p_callout.SetCallOutType(iBorderStyle);
		// Unlike the other add methods, the callout is fully configured before it is added to the
		// layer.
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		return p_feature.GetFeatureID();
	}

	// 设置标注位置，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetAnnoTextPos(int iID, GeoPoint dpt_pos, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 17) {
			return -3; // 要素类型不对
		}

		final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
		p_anno.SetAnnoPoint(dpt_pos);

		// 通知图层改变
		NotifyGeoChanged(p_anno);

		return 0;
	}

	// 获取标注位置，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetAnnoTextPos(int iID, GeoPoint dpt_pos, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 17) {
			return -3; // 要素类型不对
		}
		final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;

		final GeoPoint dpt = p_anno.GetAnnoPoint();
		// setCoordsE6 takes latitude first, and the result is written into the caller's GeoPoint,
		// so dpt_pos must not be null.
		dpt_pos.setCoordsE6(dpt.getLatitudeE6(), dpt.getLongitudeE6());
		return 0;
	}

	// 设置callout，点坐标为WGS84E6 经度(longitude) 纬度(latitude) 左上 右下 尖顶
	public int SetCalloutPoints(int iID, GeoPoint dLeftTop,
			GeoPoint dRightBottom, GeoPoint dTip, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 18) {
			return -3; // 要素类型不对
		}

		final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
		p_callout.SetLeftTopPoint(dLeftTop);
		p_callout.SetRightBottomPoint(dRightBottom);
		p_callout.SetTriangleTipPoint(dTip);

		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取callout 左上 右下 尖顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetCalloutPoints(int iID, GeoPoint dLeftTop,
			GeoPoint dRightBottom, GeoPoint dTip, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != 18) {
			return -3; // 要素类型不对
		}
		final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;

		final GeoPoint dpt_lt = p_callout.GetLeftTopPoint();
		final GeoPoint dpt_rb = p_callout.GetRightBottomPoint();
		final GeoPoint dpt_tip = p_callout.GetTriangleTipPoint();
		// The three output GeoPoints are overwritten in place and must all be non-null.
		dLeftTop.setCoordsE6(dpt_lt.getLatitudeE6(), dpt_lt.getLongitudeE6());
		dRightBottom.setCoordsE6(dpt_rb.getLatitudeE6(),
				dpt_rb.getLongitudeE6());
		dTip.setCoordsE6(dpt_tip.getLatitudeE6(), dpt_tip.getLongitudeE6());
		return 0;
	}

	// 设置文本内容，支持标注和CallOut
	public int SetTextContent(int iID, String szText, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() == 17) {
			final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
			p_anno.SetAnnoText(szText);
		} else if (p_feature.GetType() == 18) {
			final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
			p_callout.SetCallOutText(szText);
		} else {
			return -3; // 要素类型不对
		}

		// Text edits send a text-changed message and then a property-changed message, so listeners
		// for either one see the update.
		p_layer.Notify(
				GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_TEXT_CHANGED, 0,
				p_feature);

		NotifyPropertyChanged(p_feature);

		return 0;
	}

}
