package com.syvatec.egraphic.engine;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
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
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.views.overlay.Overlay;

public class GraphicOverlay extends Overlay implements IGT_Observer {

	/**
	 * Copies the style fields of prop onto pFeature and dispatches on GetType(). A field is
	 * applied only when IsValueValid or IsColorValid accepts it, so a field that fails the check
	 * leaves the feature's current setting as it is. The strings sz_anno and sz_anno_fontname are
	 * dereferenced without a null check for point types 4 and 2. Types with no branch, and type
	 * 13, receive only rotation and map-scale zooming.
	 */
	private void SetPropertyToFeature(IGM_Feature pFeature, Feature_Prop prop) {
		if (pFeature == null)
			return;
		// Rotation and map-scale zooming apply to every type before the type-specific branches
		// run.
		if (IsValueValid(prop.d_rotate_angle)) // 1.Rotate Angle
			pFeature.SetRotateAngle(prop.d_rotate_angle);

		if (IsValueValid(prop.b_zoomwithscale)) // 2.Scale according to range
													// level
			pFeature.SetScaledByMapScale(prop.b_zoomwithscale == 1);

		// Type 1 is never cast, so it gets only the line width and line colour setters that
		// IGM_Feature itself declares.
		if (pFeature.GetType() == 1) {
			if (IsValueValid(prop.d_line_width))
				pFeature.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				pFeature.SetLineColor(color_format(prop.i_line_color));
		} else if (pFeature.GetType() == 5) // TER_TYPE_CUREVE
		{
			IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_curve.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_curve.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_curve.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.b_closed))
				p_curve.SetClosed(prop.b_closed == 1);

			// An i_fill_type of -1 leaves the fill alone. Any other value rebuilds the fill from
			// the current one plus prop, and a null result is still passed to SetFillSymbol. The
			// local reference is released only after SetFillSymbol, so the feature receives a live
			// symbol.
			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_curve.GetFillSymbol(), prop);
				p_curve.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}

		} else if (pFeature.GetType() == 6) // TER_TYPE_BASELINE
		{
			IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_line.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color)
					&& IsValueValid(prop.b_line_rgb)) {
				// A b_line_rgb of 1 sends color_format(i_line_color) through SetLineColor. Any
				// other valid value writes the raw i_line_color into a cloned line symbol instead.
				if (prop.b_line_rgb == 1) // 1-rgb
					p_line.SetLineColor(color_format(prop.i_line_color));
				else
				{
					boolean[] bus = new boolean[1];
					// The current line symbol is cloned, edited and handed back, and the clone's
					// local reference is released afterwards. The true passed here differs from
					// the false used for opacity below.
					IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(bus)
							.Clone().GetLineSymbol();
					p_linesymbol.SetColor(prop.i_line_color);
					p_line.SetLineSymoblByPtr(p_linesymbol, true);
					p_linesymbol.Release();
				}
			}
			if (IsValueValid(prop.i_line_symbolid))
				p_line.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.b_closed))
				p_line.SetClosed(prop.b_closed == 1);
			if (IsValueValid(prop.i_line_opacity)) {
				boolean[] bus = new boolean[1];
				IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(bus)
						.Clone().GetLineSymbol();
				p_linesymbol.SetOpacity(prop.i_line_opacity);
				p_line.SetLineSymoblByPtr(p_linesymbol, false);
				p_linesymbol.Release();
			}
			if (prop.i_fill_type != -1) {
				boolean[] bus = new boolean[1];
				// Unlike the other shapes, a null fill here is not passed on, so the existing fill
				// symbol stays in place.
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_line.GetFillSymbol(bus), prop);
				if (p_fill != null) {
					p_line.SetFillSymbol(p_fill, false);
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == 7) // TER_TYPE_ELLIPSE
		{
			IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_ellipse.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_ellipse.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_ellipse.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_ellipse.GetFillSymbol(), prop);
				p_ellipse.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == 8) // TER_TYPE_CIRCLE
		{
			IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_circle.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_circle.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_circle.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_circle.GetFillSymbol(), prop);
				p_circle.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == 9) // TER_TYPE_RECTANGLE
		{
			IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_rectangle.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_rectangle.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_rectangle.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_rectangle.GetFillSymbol(), prop);
				p_rectangle.SetFillSymbol(p_fill);
				if (p_fill != null)
					p_fill.Release();
			}
		} else if (pFeature.GetType() == 10) // TER_TYPE_ARC
		{
			IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) pFeature;
			if (IsValueValid(prop.i_arc_type))
				p_arc.SetSubType(prop.i_arc_type);
			if (IsValueValid(prop.d_line_width))
				p_arc.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_arc.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_arc.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_arc.GetFillSymbol(), prop);
				p_arc.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == 11) // TER_TYPE_PARALLELOGRAM
		{
			IGM_BaseParallelogramFeature p_parallelogram = (IGM_BaseParallelogramFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_parallelogram.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_parallelogram.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_parallelogram.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_parallelogram.GetFillSymbol(), prop);
				p_parallelogram.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == 12) // TER_TYPE_CROSSCIRCLE
		{
			IGM_BaseCrossCircleFeature p_cross_circle = (IGM_BaseCrossCircleFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_cross_circle.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_cross_circle.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_cross_circle.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_cross_circle.GetFillSymbol(), prop);
				p_cross_circle.SetFillSymbol(p_fill);
				if (p_fill != null)
					p_fill.Release();
			}
		} else if (pFeature.GetType() == 13) // TER_TYPE_DYNAMICFRAME
		{
		} else if (pFeature.GetType() == 14) // TER_TYPE_ANNULUS
		{
			IGM_BaseAnnulusFeature p_annulus = (IGM_BaseAnnulusFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_annulus.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_annulus.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_annulus.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_annulus.GetFillSymbol(), prop);
				p_annulus.SetFillSymbol(p_fill);
				if (p_fill != null)
					p_fill.Release();
			}

		} else if (pFeature.GetType() == 18) // TER_TYPE_CALLOUT
		{
			IGM_CallOutFeature p_callout = (IGM_CallOutFeature) pFeature;
			if (IsValueValid(prop.i_calloutType))
				p_callout.SetCallOutType(prop.i_calloutType);

			if (IsValueValid(prop.d_line_width))
				p_callout.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_callout.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_callout.SetLineSymbolID(prop.i_line_symbolid);
			// Border space indices are 0 for left, 1 for top, 2 for right and 3 for bottom. The
			// same mapping is used for every callout and anno type.
			if (IsValueValid(prop.d_leftspace))
				p_callout.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_callout.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_callout.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_callout.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_callout.SetLineSpcae(prop.d_linespace);
			// Opacity goes into a cloned text symbol that is stored first. The later
			// SetPropToTextSymbol step clones the stored symbol again, so the opacity is carried
			// into it.
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2Text p_text = p_callout.GetTextSymbol().Clone()
						.GetTextSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_callout.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_callout.GetFillSymbol(), prop);
				p_callout.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
			// Only type 18 has a separate fill-tip flag.
			if (IsValueValid(prop.b_filltipalone)) {
				p_callout.SetFillTip(prop.b_filltipalone == 1);
			}

			// The text symbol is always cloned, passed through SetPropToTextSymbol and stored
			// back, even when prop holds no valid text fields.
			IGT_Symbol2Text p_textsymbol = p_callout.GetTextSymbol().Clone()
					.GetTextSymbol();
			SetPropToTextSymbol(prop, p_textsymbol);
			p_callout.SetTextSymbol(p_textsymbol);
			p_textsymbol.Release();
		} else if (pFeature.GetType() == 15) // TER_TYPE_LINECALLOUT
		{
			IGM_LineCalloutFeature p_linecallout = (IGM_LineCalloutFeature) pFeature;
			if (IsValueValid(prop.i_lineCalloutType))
				p_linecallout.SetCallOutType(prop.i_lineCalloutType);

			if (IsValueValid(prop.b_showLineCalloutCircle))
				p_linecallout.SetShowCircle(prop.b_showLineCalloutCircle == 1);

			if (IsValueValid(prop.d_line_width))
				p_linecallout.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_linecallout.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_linecallout.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.d_leftspace))
				p_linecallout.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_linecallout.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_linecallout.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_linecallout.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_linecallout.SetLineSpcae(prop.d_linespace);
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2Text p_text = p_linecallout.GetTextSymbol().Clone()
						.GetTextSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_linecallout.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_linecallout.GetFillSymbol(), prop);
				p_linecallout.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}

			IGT_Symbol2Text p_textsymbol = p_linecallout.GetTextSymbol()
					.Clone().GetTextSymbol();
			SetPropToTextSymbol(prop, p_textsymbol);
			p_linecallout.SetTextSymbol(p_textsymbol);
			p_textsymbol.Release();
		}

		else if (pFeature.GetType() == 16) // TER_TYPE_MULTITIPCALLOUT
		{
			IGM_MultiTipCalloutFeature p_multitipcallout = (IGM_MultiTipCalloutFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_multitipcallout.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_multitipcallout.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_multitipcallout.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.d_leftspace))
				p_multitipcallout.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_multitipcallout.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_multitipcallout.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_multitipcallout.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_multitipcallout.SetLineSpcae(prop.d_linespace);
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2Text p_text = p_multitipcallout.GetTextSymbol()
						.Clone().GetTextSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_multitipcallout.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_multitipcallout.GetFillSymbol(), prop);
				p_multitipcallout.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}

			IGT_Symbol2Text p_textsymbol = p_multitipcallout.GetTextSymbol()
					.Clone().GetTextSymbol();
			SetPropToTextSymbol(prop, p_textsymbol);
			p_multitipcallout.SetTextSymbol(p_textsymbol);
			p_textsymbol.Release();
		}

		else if (pFeature.GetType() == 17) // TER_TYPE_ANNO
		{
			IGM_AnnoFeature p_anno = (IGM_AnnoFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_anno.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_anno.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_anno.SetLineSymbolID(prop.i_line_symbolid);

			if (IsValueValid(prop.i_annotype))
				p_anno.SetSubType(prop.i_annotype);

			if (IsValueValid(prop.d_leftspace))
				p_anno.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_anno.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_anno.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_anno.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_anno.SetLineSpcae(prop.d_linespace);
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2TextEx p_text = p_anno.GetTextSymbol().Clone()
						.GetTextExSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_anno.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_anno.GetFillSymbol(), prop);
				p_anno.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
			// Anno features carry the extended text symbol, so both clones use GetTextExSymbol
			// rather than GetTextSymbol.
			IGT_Symbol2TextEx p_textex = p_anno.GetTextSymbol().Clone()
					.GetTextExSymbol();
			SetPropToTextSymbol(prop, p_textex);
			p_anno.SetTextSymbol(p_textex);
			p_textex.Release();
		} else if (pFeature.GetType() == 4) // TER_TYPE_BASEPOINT
		{

			IGM_BasePointFeature p_point = (IGM_BasePointFeature) pFeature;
			// The lock is applied before the size step, but the size step below tests
			// prop.b_ratio_lockd, not the feature's lock state.
			if (IsValueValid(prop.b_ratio_lockd))
				p_point.LockAspectRatio(prop.b_ratio_lockd == 1);
			// 1.line color
			if (IsColorValid(prop.i_line_color) && IsValueValid(prop.b_line_rgb)) {
				// The marker is edited and set back. A b_line_rgb of 1 stores
				// color_format(i_line_color), and any other valid value stores i_line_color
				// unchanged.
				IGT_MarkerSymbol p_marker = p_point.GetPointSymbol();
				if (prop.b_line_rgb == 1) // 1-rgb
					p_marker.SetColor(color_format(prop.i_line_color));
				else
					p_marker.SetColor(prop.i_line_color);
				p_point.SetPointSymbol(p_marker);
			}
			// 2.width (library marker symbols only)
			if (IsValueValid(prop.d_line_width)) {
				IGT_MarkerSymbol p_marker = p_point.GetPointSymbol();
				// Only marker type 2, read through GetLibMarkerSymbol, takes a line width; other
				// marker types ignore d_line_width.
				if (p_marker.GetType() == 2) {
					IGT_LibMarkerSymbol p_marker_lib = p_marker
							.GetLibMarkerSymbol();
					p_marker_lib.SetLineWidth(prop.d_line_width);
				}
			}
			// 3.size
			if (prop.b_ratio_lockd == 1) {
				// With the ratio locked, at most one dimension is set, and width wins. Width is
				// applied if it is valid and differs from the current width within
				// GIS_ISEQUAL_DBL. Otherwise height is applied under the same test. Example: the
				// current size is 20 x 10 and prop gives width 20, height 15; the width matches,
				// so only the height is set to 15. With prop width 30, height 15, only the width
				// is set.
				if (IsValueValid(prop.d_width)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_width,
								p_point.GetWidth())) {
					p_point.SetWidth(prop.d_width);
				} else if (IsValueValid(prop.d_height)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_height,
								p_point.GetHeight())) {
					p_point.SetHeight(prop.d_height);
				}

			} else {
				// Unlocked, width and height are applied independently.
				if (IsValueValid(prop.d_width))
					p_point.SetWidth(prop.d_width);
				if (IsValueValid(prop.d_height))
					p_point.SetHeight(prop.d_height);
			}

			// 4.symbol opacity
			if (IsValueValid(prop.i_line_opacity))
				p_point.GetPointSymbol().SetOpacity(prop.i_line_opacity);
			// 5.mirror
			if (IsValueValid(prop.b_mirrored))
				p_point.SetMirror(prop.b_mirrored == 1);
			// 6.filped
			if (IsValueValid(prop.b_filped))
				p_point.SetFlip(prop.b_filped == 1);

			// 10.Annotation
			boolean b_usecolortalbe = false;

			// The anno attribute is edited on a clone, and the clone is written back as a whole
			// only when it is non-null.
			GT_AnnoAttribute p_anno = p_point.GetPointSymbol().GetAnnoAttribute()
					.Clone();
			if (p_anno != null) {
				// The case-insensitive "invalid_anno" means keep the current text. Any other
				// string, including an empty one, replaces it.
				if (!prop.sz_anno.equalsIgnoreCase("invalid_anno"))
					p_anno.szContent = prop.sz_anno;

				// An empty font name keeps the current font.
				if (!prop.sz_anno_fontname.isEmpty())
					p_anno.szFont = prop.sz_anno_fontname;
				if (IsValueValid(prop.d_anno_fontsize))
					p_anno.dHeight = prop.d_anno_fontsize;
				if (IsValueValid(prop.d_anno_distance))
					p_anno.dOffset = prop.d_anno_distance;
				if (IsValueValid(prop.i_anno_pos))
					p_anno.iPos = prop.i_anno_pos;

				if (IsValueValid(prop.b_anno_fillback))
					p_anno.bFillBackground = prop.b_anno_fillback == 1;
				if (IsValueValid(prop.i_anno_backopacity))
					p_anno.iBackgroundOpacity = prop.i_anno_backopacity;
				if (IsValueValid(prop.i_text_opacity))
					p_anno.iOpacity = prop.i_text_opacity;

				if (!b_usecolortalbe) {
					if (IsColorValid(prop.i_anno_fontcolor))
						p_anno.iColor = color_format(prop.i_anno_fontcolor);
					if (IsColorValid(prop.i_anno_backcolor))
						p_anno.iBackgroundColor = color_format(prop.i_anno_backcolor);
				}

				// i_anno_visible is three-state: 1 shows the annotation, 0 hides it, and any other
				// value keeps the current setting.
				if (prop.i_anno_visible == 1)
					p_anno.bDisplay = true;
				else if (prop.i_anno_visible == 0)
					p_anno.bDisplay = false;

				p_point.GetPointSymbol().SetAnnotAttribute(p_anno);
			}
		} else if (pFeature.GetType() == 2) // INTERNAL_SIT_POINT
		{
			// An i_line_color of -1 restores the original colour and is tested before
			// IsColorValid. An i_line_symbolid from -100 to -104 selects line styles 0 to 4; any
			// other id leaves the style unchanged.
			IGM_SituationFeaturePoint p_situation_point = (IGM_SituationFeaturePoint) pFeature;
			// 1.point color
			if (prop.i_line_color == -1)
				p_situation_point.ApplyOriginalColor();
			else if (IsColorValid(prop.i_line_color))
				p_situation_point.SetColor(color_format(prop.i_line_color));
			// 2.point width
			if (IsValueValid(prop.d_line_width))
				p_situation_point.SetLineWidth(prop.d_line_width);
			// 3.point outline width
			if (IsValueValid(prop.d_outline_width))
				p_situation_point.SetOutLineWidth(prop.d_outline_width);
			// 4.line style
			if (prop.i_line_symbolid == -100)
				p_situation_point.SetLineStyle(0);
			else if (prop.i_line_symbolid == -101)
				p_situation_point.SetLineStyle(1);
			else if (prop.i_line_symbolid == -102)
				p_situation_point.SetLineStyle(2);
			else if (prop.i_line_symbolid == -103)
				p_situation_point.SetLineStyle(3);
			else if (prop.i_line_symbolid == -104)
				p_situation_point.SetLineStyle(4);
			// 5.line opacity
			if (IsValueValid(prop.i_line_opacity))
				p_situation_point.SetOpacity(prop.i_line_opacity);
			// 6.lock aspect ratio
			if (IsValueValid(prop.b_ratio_lockd))
				p_situation_point.LockAspectRatio(prop.b_ratio_lockd == 1);

			// 6.anno opacity
			if (IsValueValid(prop.i_text_opacity)) {
				// Text opacity also sets the anno and anno background opacity. A valid
				// i_anno_backopacity applied later overrides the background value.
				p_situation_point.SetTextOpacity(0, prop.i_text_opacity);
				p_situation_point.SetAnnoOpacity(prop.i_text_opacity);
				p_situation_point.SetAnnoBackgroundOpacity(prop.i_text_opacity);
			}
			// 7.outline opacity
			if (IsValueValid(prop.i_line_opacity)) {
				// i_line_opacity is applied again here and also sets the outline opacity. A valid
				// i_outline_opacity applied later takes precedence, so that step must stay after
				// this one.
				p_situation_point.SetOpacity(prop.i_line_opacity);
				p_situation_point.SetOutlineOpacity(prop.i_line_opacity);
			}
			// 8.Size
			if (p_situation_point.IsAspectRatioLocked()) {
				// Unlike the base point, this test reads the feature's lock state, which already
				// reflects the b_ratio_lockd applied above. The same width-first, one-dimension
				// rule applies.
				if (IsValueValid(prop.d_width)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_width,
								p_situation_point.GetWidth())) {
					p_situation_point.SetWidth(prop.d_width);
				} else if (IsValueValid(prop.d_height)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_height,
								p_situation_point.GetHeight())) {
					p_situation_point.SetHeight(prop.d_height);
				}

			} else {
				if (IsValueValid(prop.d_width))
					p_situation_point.SetWidth(prop.d_width);
				if (IsValueValid(prop.d_height))
					p_situation_point.SetHeight(prop.d_height);
			}

			// 9.mirror
			if (IsValueValid(prop.b_mirrored))
				p_situation_point.SetMirror(prop.b_mirrored == 1);
			// 10.filped
			if (IsValueValid(prop.b_filped))
				p_situation_point.SetFlip(prop.b_filped == 1);
			// 11.outline visible
			if (IsValueValid(prop.b_outline))
				p_situation_point.SetOutlineVisible(prop.b_outline == 1);
			// 12.outline color
			if (IsColorValid(prop.i_outline_color))
				p_situation_point.SetOutlineColor(color_format(prop.i_outline_color));
			// 13.outline opacity
			if (IsValueValid(prop.i_outline_opacity))
				p_situation_point.SetOutlineOpacity(prop.i_outline_opacity);

			// 9.fill menu
			if (prop.i_fill_type == 0) // 0-null
				p_situation_point.SetShowFillColor(false);
			else if (prop.i_fill_type == 1) {
				// Only fill types 0 and 1 are handled for situation points; other values leave the
				// fill unchanged.
				p_situation_point.SetShowFillColor(true);

				// set front color
				if (IsColorValid(prop.i_fill_frontcolor))
					p_situation_point
							.SetFillColor(color_format(prop.i_fill_frontcolor));

				// set opacity
				if (IsValueValid(prop.i_fill_opacity))
					p_situation_point.SetFillOpacity(prop.i_fill_opacity);
			}

			// 10.Annotation
			if (!prop.sz_anno.equalsIgnoreCase("invalid_anno")) // anno
				p_situation_point.SetAnnoText(prop.sz_anno);
			// As with the base point, "invalid_anno" and an empty font name mean no change for
			// those fields.
			if (!prop.sz_anno_fontname.isEmpty()) // fontname
				p_situation_point.SetAnnoFontName(prop.sz_anno_fontname);
			if (IsValueValid(prop.d_anno_fontsize)) // fontsize
				p_situation_point.SetAnnoHeight(prop.d_anno_fontsize);
			if (IsValueValid(prop.d_anno_distance)) // distance
				p_situation_point.SetAnnoDistance(prop.d_anno_distance);
			if (IsValueValid(prop.i_anno_pos)) // pos
				p_situation_point.SetAnnoPosition(prop.i_anno_pos);

			if (IsColorValid(prop.i_anno_fontcolor)) // fontcolor
				p_situation_point.SetAnnoColor(color_format(prop.i_anno_fontcolor));
			if (IsValueValid(prop.b_anno_fillback)) // fillbackground
				p_situation_point.SetAnnoBackgroundVisible(prop.b_anno_fillback == 1);
			if (IsColorValid(prop.i_anno_backcolor)) // backcolor
				p_situation_point
						.SetAnnoBackgroundColor(color_format(prop.i_anno_backcolor));
			if (IsValueValid(prop.i_anno_backopacity)) // backopacity
				p_situation_point
						.SetAnnoBackgroundOpacity(prop.i_anno_backopacity);
			if (IsColorValid(prop.i_anno_offsetcolor)) // offset color
				p_situation_point.SetAnnoTextOffsetColor(color_format(prop.i_anno_offsetcolor));
			if (IsValueValid(prop.d_anno_offsetx)) // offset x
				p_situation_point.SetAnnoTextOffsetX(prop.d_anno_offsetx);
			if (IsValueValid(prop.d_anno_offsety)) // offset y
				p_situation_point.SetAnnoTextOffsetY(prop.d_anno_offsety);

			// i_anno_visible follows the same rule: 1 shows, 0 hides, and any other value keeps
			// the current setting.
			if (prop.i_anno_visible == 1)
				p_situation_point.SetAnnotationVisible(true);
			else if (prop.i_anno_visible == 0)
				p_situation_point.SetAnnotationVisible(false);
		} else if (pFeature.GetType() == 3) // INTERNAL_SIT_POLYLINE
		{

			// Width and colour go through the IGM_Feature setters. An i_line_symbolid of -100
			// selects line type 1 and -101 selects type 2; other ids leave the type unchanged.
			IGM_SituationFeaturePolyline p_situation_polyline = (IGM_SituationFeaturePolyline) pFeature;
			// 1.line width
			if (IsValueValid(prop.d_line_width))
				pFeature.SetLineWidth(prop.d_line_width);

			// 2.line color
			if (IsColorValid(prop.i_line_color))
				pFeature.SetLineColor(color_format(prop.i_line_color));
			// 3.line type
			if (prop.i_line_symbolid == -100)
				p_situation_polyline.SetLineType(1);
			else if (prop.i_line_symbolid == -101)
				p_situation_polyline.SetLineType(2);
			// 4.line color opacity
			if (IsValueValid(prop.i_line_opacity))
				p_situation_polyline.SetLineColorOpacity(prop.i_line_opacity);
			// 5.outline
			if (IsValueValid(prop.b_outline))
				p_situation_polyline.SetDrawOutLine(prop.b_outline == 1);
			// 6.outline width
			if (IsValueValid(prop.d_outline_width))
				p_situation_polyline.SetOutLineWidth(prop.d_outline_width);
			// 7.outline color
			if (IsColorValid(prop.i_outline_color))
				p_situation_polyline.SetOutLineColor(color_format(prop.i_outline_color));
			// 8.outline direction
			if (IsValueValid(prop.i_outline_direc))
				p_situation_polyline.SetOutLineDirect(prop.i_outline_direc);
			// 9.polyline marker symbols
			int i_marker_count = p_situation_polyline.GetSubSymbolNum();
			// Marker settings apply only when the polyline has sub-symbols. The marker colour
			// applies to all of them.
			if (i_marker_count > 0) // has pt symbol
			{
				if (IsColorValid(prop.i_sline_markercolor)) // color
					p_situation_polyline
							.SetSubSymbolColor(color_format(prop.i_sline_markercolor));

				if (IsValueValid(prop.i_marker_code1)) // first symbol
					p_situation_polyline.SetSubSymbol1ID(prop.i_marker_code1);
				// A second symbol id is applied only when there are exactly two sub-symbols, so a
				// second code is ignored for any other count.
				if (i_marker_count == 2) // second symbol
				{
					if (IsValueValid(prop.i_marker_code2))
						p_situation_polyline.SetSubSymbol2ID(prop.i_marker_code2);
				}
			}
			// 10.fill type: 0-null,1-solid,2-pattern,3-gradient
			if (prop.i_fill_type == 0) // null
				p_situation_polyline.SetFillType(0);
			else if (prop.i_fill_type == 1) // solid
			{
				// Fill types 0 to 3 each set the fill type before their own fields. An i_fill_type
				// outside 0 to 3, including -1, leaves the fill unchanged.
				p_situation_polyline.SetFillType(1);
				if (IsColorValid(prop.i_fill_frontcolor)) // color
					p_situation_polyline
							.SetSolidFillColor(color_format(prop.i_fill_frontcolor));
				if (IsValueValid(prop.i_fill_opacity)) // opacity
					p_situation_polyline.SetSolidFillOpacity(prop.i_fill_opacity);
			} else if (prop.i_fill_type == 2) // hatch
			{
				p_situation_polyline.SetFillType(2);
				if (IsValueValid(prop.i_fill_pattern)) // pattern
					p_situation_polyline.SetGraphicFillType(prop.i_fill_pattern);
				if (IsColorValid(prop.i_fill_frontcolor)) // color
					p_situation_polyline
							.SetGraphicFillColor(color_format(prop.i_fill_frontcolor));
				if (IsColorValid(prop.i_fill_backcolor)) // backcolor
					p_situation_polyline
							.SetGraphicFillBKColor(color_format(prop.i_fill_backcolor));
				if (IsValueValid(prop.i_fill_opacity)) // opacity
					p_situation_polyline.SetGraphicFillColorOpacity(prop.i_fill_opacity);
			} else if (prop.i_fill_type == 3) // gradient
			{
				p_situation_polyline.SetFillType(3);
				if (IsValueValid(prop.i_gradientfill_type))
					p_situation_polyline.SetGradientFillType(prop.i_gradientfill_type);
				if (IsValueValid(prop.i_gradientfill_angle))
					p_situation_polyline.SetGradientFillAngle(prop.i_gradientfill_angle);
				if (IsValueValid(prop.b_gradientfill_rotatewithfeature))
					p_situation_polyline.SetGradientFillRotateWidthShape(prop.b_gradientfill_rotatewithfeature == 1);
				if (IsColorValid(prop.i_gradientfill_startcolor))
					p_situation_polyline.SetGradientFillStartColor(color_format(prop.i_gradientfill_startcolor));
				if (IsColorValid(prop.i_gradientfill_endcolor))
					p_situation_polyline.SetGradientFillEndColor(color_format(prop.i_gradientfill_endcolor));
				if (IsValueValid(prop.i_gradientfill_startcolor_opacity))
					p_situation_polyline.SetGradientFillStartColorOpacity(prop.i_gradientfill_startcolor_opacity);
				if (IsValueValid(prop.i_gradientfill_endcolor_opacity))
					p_situation_polyline.SetGradientFillEndColorOpacity(prop.i_gradientfill_endcolor_opacity);
				if (IsValueValid(prop.i_gradientfill_middlepos))
					p_situation_polyline.SetGradientFillMidPosition(prop.i_gradientfill_middlepos);
			}
		}
	}
}
