/*
 * Static helpers that read a feature's size or line width by checking its type code and casting to
 * the matching interface, then rescale the value for the current map scale. computeDisplaySize
 * builds on getFeatureSize, and getLineWidthAtScale builds on getFeatureLineWidth. Both rescale
 * only when the owner layer zooms its features and the feature itself follows the map scale, and
 * both then clamp the result to the feature's own limits. The other helpers mark a feature's layer
 * as modified, rotate a point in E6 coordinates, and pass a symbol with a path or a point list to
 * the shared renderer, with colour settings taken from the draw type and the RGB flag.
 */
package app.util;

import app.color.ColorTable;
import app.render.RenderConfig;
import app.render.SymbolRenderer;
import app.render.SymbolizeInfo;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCrossCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseEllipseFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseParallelogramFeature;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseRectangleFeature;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.callout.IGM_MultiTipCalloutFeature;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;

/// <summary>
/// 要素辅助操作类
/// </summary>
public class FeatureUtils {

	/**
	 * Returns true for any box that differs from the box built with all four values zero, so only
	 * that exact box counts as empty.
	 */
	public static boolean isNonEmpty(BoundingBoxE6 drc_bound) {
		if (!drc_bound.IsEqual(new BoundingBoxE6(0, 0, 0, 0)))
			return true;
		else
			return false;
	}

	/**
	 * Results go into the first slot of each out-array. Width and height are reset to 0 first, so
	 * an unsupported type leaves zeros there and returns false, and bLockRatio is not touched in
	 * that case. Only base points and situation points report a size, and situation points are
	 * always treated as ratio-locked.
	 */
	public static boolean getFeatureSize(IGM_Feature pFeature,
			double[] dWidth, double[] dHeight,
			boolean[] bLockRatio) {
		dHeight[0] = 0;
		dWidth[0] = 0;
		if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {
			IGM_BasePointFeature p_point = (IGM_BasePointFeature) (pFeature);
			dWidth[0] = (p_point.GetWidth());
			dHeight[0] = (p_point.GetHeight());
			bLockRatio[0] = (p_point.IsAspectRatioLocked());
			return true;
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
			IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) (pFeature);
			dWidth[0] = (p_point.GetWidth());
			dHeight[0] = (p_point.GetHeight());
			bLockRatio[0] = (true);
			return true;
		}
		return false;
	}

	/**
	 * Example: a locked 20x10 feature with original scale 10000, current scale 5000, layer ratio 1
	 * and symbol scale 1 gets a zoom factor of 2, giving 40x20. With a max size of 30, the width
	 * becomes 30 and the height becomes 30*10/20 = 15. That height passes the later checks.
	 */
	public static boolean computeDisplaySize(IGM_Feature pFeature,
			double dCurrentScale, double dSymbolSCale, double[] pDisplayW,
			double[] pDisplayH) {
		if (pFeature == null)
			return false;

		IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
		if (p_layer == null)
			return false;

		double[] d_width_save = { -1 };
		double[] d_height_save = { -1 };
		boolean[] b_ratio_locked = { true };
		// A feature type without a stored size makes the whole computation fail, and the output
		// arrays are left unchanged.
		if (!getFeatureSize(pFeature, d_width_save, d_height_save, b_ratio_locked)) {
			return false;
		}

		// Rescaling needs both the layer and the feature to opt in. Otherwise the stored size
		// passes through unchanged.
		if (p_layer.IsFeatureZoomWithLayer() && pFeature.IsScaledByMapScale()) {
			// A zero or negative current scale cannot be divided by, so the stored size is
			// returned as it is.
			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dCurrentScale, 0.0)
					|| GT_GeoArithmetic.GIS_ISEQUAL_DBL(dCurrentScale, 0.0)) {
				pDisplayH[0] = d_height_save[0];
				pDisplayW[0] = d_width_save[0];
				return true;
			} else {
				double d_original_scale = p_layer.GetOriginalScale();
				double d_scale = p_layer.GetScaleOfMapAndFeature();
				// The factor is original scale / current scale × the layer's map-to-feature ratio
				// × the symbol scale. A smaller current scale value therefore enlarges the symbol.
				double d_zoom_factor = (d_original_scale / dCurrentScale
						* d_scale * dSymbolSCale);
				double d_width = d_width_save[0] * d_zoom_factor;
				double d_height = d_height_save[0] * d_zoom_factor;

				double d_max_size = pFeature.GetMaxSize();
				double d_min_size = pFeature.GetMinSize();
				// A limit takes effect only when it is greater than zero.
				boolean b_maxsize_valid = GT_GeoArithmetic.GM_DOUBLE_LARGER(
						d_max_size, 0);
				boolean b_minsize_valid = GT_GeoArithmetic.GM_DOUBLE_LARGER(
						d_min_size, 0);

				// The four clamps run in this order: max width, max height, min width, min height.
				// With a locked ratio, each clamp recomputes the other side from the saved
				// proportions, so a later clamp can move a side past a bound that an earlier clamp
				// set.
				if (b_maxsize_valid
						&& GT_GeoArithmetic.GM_DOUBLE_LARGER(d_width,
								d_max_size)) {
					d_width = d_max_size;
					d_height = b_ratio_locked[0] ? (d_width * d_height_save[0] / d_width_save[0])
							: d_height;
				}
				if (b_maxsize_valid
						&& GT_GeoArithmetic.GM_DOUBLE_LARGER(d_height,
								d_max_size)) {
					d_height = d_max_size;
					d_width = b_ratio_locked[0] ? (d_height * d_width_save[0] / d_height_save[0])
							: d_width;
				}
				if (b_minsize_valid
						&& GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_width,
								d_min_size)) {
					d_width = d_min_size;
					d_height = b_ratio_locked[0] ? (d_width * d_height_save[0] / d_width_save[0])
							: d_height;
				}
				if (b_minsize_valid
						&& GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_height,
								d_min_size)) {
					d_height = d_min_size;
					d_width = b_ratio_locked[0] ? (d_height * d_width_save[0] / d_height_save[0])
							: d_width;
				}

				pDisplayW[0] = d_width;
				pDisplayH[0] = d_height;
			}
		} else {
			pDisplayH[0] = d_height_save[0];
			pDisplayW[0] = d_width_save[0];
		}
		return true;
	}

	/**
	 * Does nothing for a null feature or for a feature without an owner layer.
	 */
	public static void markLayerModified(IGM_Feature f) {
		if (f == null)
			return;

		if (f.GetOwnerLayerPtr() == null)
			return;

		f.GetOwnerLayerPtr().SetModified(true);
	}

	public static GeoPoint rotatePoint(double d_angle,
			GeoPoint dptRotateCenter, GeoPoint dptRotatePoint) {
		// The angle comes in degrees and is converted to radians for Math.cos and Math.sin.
		double d_angle_radian = (d_angle / 180 * Math.PI);
		int dpt_return_dx;
		int dpt_return_dy;

		// The point is rotated about the centre: x' = cx + dx·cos + dy·sin and y' = cy + dy·cos −
		// dx·sin. Example: centre (0,0), point longitude 1000000, latitude 0, angle 90 gives
		// longitude about 0 and latitude −1000000. Each result is truncated toward zero by the int
		// cast.
		dpt_return_dx = (int) (dptRotateCenter.getLongitudeE6() + (dptRotatePoint
				.getLongitudeE6() - dptRotateCenter.getLongitudeE6())
				* Math.cos(d_angle_radian) + (dptRotatePoint.getLatitudeE6() - dptRotateCenter
				.getLatitudeE6()) * Math.sin(d_angle_radian));
		dpt_return_dy = (int) (dptRotateCenter.getLatitudeE6() + (dptRotatePoint
				.getLatitudeE6() - dptRotateCenter.getLatitudeE6())
				* Math.cos(d_angle_radian) - (dptRotatePoint.getLongitudeE6() - dptRotateCenter
				.getLongitudeE6()) * Math.sin(d_angle_radian));

		// The new latitude is passed first and the new longitude second.
		return new GeoPoint(dpt_return_dy, dpt_return_dx);
	}

	// 获取按当前比例尺缩放后的线宽
	public static double getLineWidthAtScale(IGM_Feature pFeature,
			double dCurrentScale, double dSymbolScale) {
		// Returns −1 when there is no feature, no owner layer or no line width set. A width of
		// exactly 0 is returned at once, so it never reaches the 0.1 floor below.
		if (pFeature == null)
			return -1;

		IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
		if (p_layer == null)
			return -1;

		double d_linewidth_return = getFeatureLineWidth(pFeature);
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_linewidth_return, 0)) {
			return 0;
		} else if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_linewidth_return, -1.0)) {
			// not setted
			return -1;
		}

		// Uses the same opt-in check as computeDisplaySize. A zero or negative current scale
		// returns the unscaled width.
		if (p_layer.IsFeatureZoomWithLayer() && pFeature.IsScaledByMapScale()) {
			if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dCurrentScale, 0.0)
					|| GT_GeoArithmetic.GM_DOUBLE_EQUAL(dCurrentScale, 0.0)) {
				return d_linewidth_return;
			} else {
				double d_factor = 1.0;
				double d_base_scale = p_layer.GetOriginalScale();
				// Example: width 2, base scale 10000, current scale 20000, layer ratio 1 and
				// symbol scale 1 give a factor of 0.5 and a width of 1.0. That value is then
				// capped by a positive max line width and raised to at least 0.1.
				d_factor = d_base_scale / dCurrentScale;
				double d_scale = p_layer.GetScaleOfMapAndFeature();
				d_linewidth_return = d_linewidth_return * dSymbolScale
						* d_scale * d_factor;

				double d_max_linewidth = pFeature.GetMaxLineWidth();
				if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_max_linewidth, 0.0)
						&& GT_GeoArithmetic.GM_DOUBLE_LARGER(
								d_linewidth_return, d_max_linewidth)) {
					d_linewidth_return = d_max_linewidth;
				}
				if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_linewidth_return, 0.1)) {
					d_linewidth_return = 0.1;
				} // make min linewidth = 0.1 pixel

				return d_linewidth_return;
			}
		}
		return d_linewidth_return;
	}

	public static double getFeatureLineWidth(IGM_Feature pFeature) {
		// A base point reports a width only for subtype 0, where the width is read from its
		// library marker symbol. Other subtypes fall through to −1.
		if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) { // 扩展点目标
			IGM_BasePointFeature p_point = (IGM_BasePointFeature) (pFeature);
			if (p_point.GetSubType() == 0) {
				IGT_LibMarkerSymbol p_libmark = p_point.GetPointSymbol()
						.GetLibMarkerSymbol();
				return p_libmark.GetLineWidth();
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE) { // 椭圆
			return ((IGM_BaseEllipseFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) { // 圆环
			return ((IGM_BaseAnnulusFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_RECTANGLE) {
			return ((IGM_BaseRectangleFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
			return ((IGM_BaseArcFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) { // 圆
			return ((IGM_BaseCircleFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) { // 曲线
			return ((IGM_BaseCurveFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) { // 折线
			return ((IGM_BaseLineFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_PARALLELOGRAM) { // 平行四边形
			return ((IGM_BaseParallelogramFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE) { // 十字圆
			return ((IGM_BaseCrossCircleFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
			return ((IGM_SituationFeaturePoint) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
			return ((IGM_SituationFeaturePolyline) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
			return ((IGM_CallOutFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT) {
			return ((IGM_LineCalloutFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT) {
			return ((IGM_MultiTipCalloutFeature) (pFeature)).GetLineWidth();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
			return ((IGM_AnnoFeature) (pFeature)).GetLineWidth();
		}
		// −1 is returned for any type not listed above, and getLineWidthAtScale treats it as "not
		// set".
		return -1;
	}

	public static void drawSymbolPath(Canvas pGraphics, boolean bIsPrinting,
			double dSymbolScale, double dAnnoScale, int iDrawType,

			IGT_Symbol2 pSymbol, Path pGraphicPath, boolean bRGBColor

	) {
		// Nothing is drawn without both a path and a symbol.
		if (pGraphicPath == null || pSymbol == null)
			return;

		SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
		s_symbolizeinfo.canvas = (pGraphics);

		{
			// Draw type 1 turns the fixed colour on and 0 turns it off. Any other value leaves the
			// SymbolizeInfo default unchanged.
			if (iDrawType == 0) {
				s_symbolizeinfo.useFixedColor = (false);
			} else if (iDrawType == 1) {
				s_symbolizeinfo.useFixedColor = true;
			}
		}

		// When RGB colour is requested, the colour table is cleared. Otherwise the shared table at
		// index 0 is used.
		if (bRGBColor) {
			s_symbolizeinfo.colorTable = (null);
		} else {
			s_symbolizeinfo.colorTable = ColorTable.getInstance(0);
		}

		SymbolRenderer p_symbolize = RenderConfig.getInstance();
		
		p_symbolize.drawSymbol(pSymbol, s_symbolizeinfo, pGraphicPath);
	}

	public static void drawSymbolPoints(Canvas pGraphics, boolean bIsPrinting,
			double dSymbolScale, double dAnnoScale, int iDrawType,

			IGT_Symbol2 pSymbol, PointF[] dpts, int iPtCount,

			boolean bRGBColor) {
		// iPtCount must not exceed dpts.length, because the loop below reads dpts[0..iPtCount−1].
		if (dpts == null || pSymbol == null)
			return;

		SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
		s_symbolizeinfo.canvas = (pGraphics);

		{
			if (iDrawType == 0) {
				s_symbolizeinfo.useFixedColor = (false);
			} else if (iDrawType == 1) {
				s_symbolizeinfo.useFixedColor = true;
			}
		}

		if (bRGBColor) {
			s_symbolizeinfo.colorTable = (null);
		} else {
			s_symbolizeinfo.colorTable = ColorTable.getInstance(0);
		}

		SymbolRenderer p_symbolize = RenderConfig.getInstance();

		// 将点数组展开为 x,y 交替的浮点数组
		float[] p_dpts = new float[iPtCount * 2];
		for (int i = 0; i < iPtCount; i++) {
			p_dpts[2 * i] = dpts[i].x;
			p_dpts[2 * i + 1] = dpts[i].y;
		}

		// The renderer receives the point count, not the float count, which is half the array
		// length.
		p_symbolize.drawSymbolPoints(pSymbol, s_symbolizeinfo, p_dpts, iPtCount);
	}
}
