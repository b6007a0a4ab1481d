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
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.views.overlay.Overlay;

public class GraphicOverlay extends Overlay implements IGT_Observer {

    /**
     * Copies the drawing properties of a feature into prop, chosen by the feature's type code.
     * prop must not be null, and a null feature leaves prop untouched. Any field a case does not
     * set keeps what prop already held, so a reused prop carries values over from the previous
     * feature.
     */
    private void GetPropertyFromFeature(IGM_Feature pFeature, Feature_Prop prop) {
        if (pFeature == null) {
            return;
        }

        prop.d_rotate_angle = pFeature.GetRotateAngle();
        prop.b_zoomwithscale = (short) (pFeature.IsScaledByMapScale() ? 1 : 0);
        // This default applies to every type, and only types 6 and 4 set it again below. An
        // unknown type code gets just the rotation, the scale flag and this field.
        prop.b_line_rgb = 1;

        // Branch on the feature's type code
        switch (pFeature.GetType()) {
            // Each case casts pFeature to the interface that matches its code. A feature whose
            // GetType value disagrees with its class fails with ClassCastException.
            case 1:
                prop.d_line_width = pFeature.GetLineWidth();
                prop.i_line_color = color_format(pFeature.GetLineColor());
                break;
            case 6:
            {
                IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) pFeature;
                // One-element array used as an out parameter: GetLineSymbolPtr reports through it
                // whether the line color comes from a color table.
                boolean[] b_colortable = new boolean[1];
                IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(b_colortable);

                prop.b_line_rgb = (short) (!b_colortable[0] ? 1 : 0);
                if (b_colortable[0])
                {
                    // A color-table color is stored as returned, without color_format, and
                    // b_line_rgb is 0 to mark it that way.
                    prop.i_line_color = p_linesymbol.GetColor();
                } else
                {
                    prop.i_line_color = color_format(p_line.GetLineColor());
                }
                prop.d_line_width = RoundDouble(p_line.GetLineWidth());
                prop.i_line_symbolid = p_line.GetLineSymbolID();
                prop.b_closed = (short) (p_line.IsClosed() ? 1 : 0);
                GetFillPropFromSymbol(p_line.GetFillSymbol(b_colortable), prop);
            }
            break;
            case 5:
            {
                IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) pFeature;

                prop.i_line_color = color_format(p_curve.GetLineColor());
                prop.d_line_width = RoundDouble(p_curve.GetLineWidth());
                prop.i_line_symbolid = p_curve.GetLineSymbolID();
                prop.b_closed = (short) (p_curve.IsClosed() ? 1 : 0);
                GetFillPropFromSymbol(p_curve.GetFillSymbol(), prop);
            }
            break;
            case 7: {
                IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature) pFeature;

                prop.i_line_color = color_format(p_ellipse.GetLineColor());
                prop.d_line_width = RoundDouble(p_ellipse.GetLineWidth());
                prop.i_line_symbolid = p_ellipse.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_ellipse.GetFillSymbol(), prop);
            }
            break;
            case 8: {
                IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) pFeature;

                prop.i_line_color = color_format(p_circle.GetLineColor());
                prop.d_line_width = RoundDouble(p_circle.GetLineWidth());
                prop.i_line_symbolid = p_circle.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_circle.GetFillSymbol(), prop);
            }
            break;
            case 9: {
                IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) pFeature;

                prop.i_line_color = color_format(p_rectangle.GetLineColor());
                prop.d_line_width = RoundDouble(p_rectangle.GetLineWidth());
                prop.i_line_symbolid = p_rectangle.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_rectangle.GetFillSymbol(), prop);
            }
            break;
            case 10: {
                IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) pFeature;

                prop.i_arc_type = p_arc.GetSubType();
                prop.i_line_color = color_format(p_arc.GetLineColor());
                prop.d_line_width = RoundDouble(p_arc.GetLineWidth());
                prop.i_line_symbolid = p_arc.GetLineSymbolID();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_arc.GetFillSymbol(), prop);
            }
            break;
            case 11: {
                IGM_BaseParallelogramFeature p_parallelogram = (IGM_BaseParallelogramFeature) pFeature;

                prop.i_line_color = color_format(p_parallelogram.GetLineColor());
                prop.d_line_width = RoundDouble(p_parallelogram.GetLineWidth());
                prop.i_line_symbolid = p_parallelogram.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_parallelogram.GetFillSymbol(), prop);
            }
            break;
            case 12: {
                IGM_BaseCrossCircleFeature p_cross_circle = (IGM_BaseCrossCircleFeature) pFeature;

                prop.i_line_color = color_format(p_cross_circle.GetLineColor());
                prop.d_line_width = RoundDouble(p_cross_circle.GetLineWidth());
                prop.i_line_symbolid = p_cross_circle.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_cross_circle.GetFillSymbol(), prop);
            }
            break;
            case 14: {
                IGM_BaseAnnulusFeature p_annulus = (IGM_BaseAnnulusFeature) pFeature;

                prop.i_line_color = color_format(p_annulus.GetLineColor());
                prop.d_line_width = RoundDouble(p_annulus.GetLineWidth());
                prop.i_line_symbolid = p_annulus.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_annulus.GetFillSymbol(), prop);
            }
            break;
            case 2: {
                IGM_SituationFeaturePoint p_situation_point = (IGM_SituationFeaturePoint) pFeature;

                prop.i_line_color = color_format(p_situation_point.GetColor());
                prop.d_line_width = RoundDouble(p_situation_point.GetLineWidth());
                prop.i_line_symbolid = p_situation_point.GetLineStyle();
                prop.i_line_opacity = p_situation_point.GetOpacity();

                prop.b_ratio_lockd = (short) (p_situation_point.IsAspectRatioLocked() ? 1 : 0);
                prop.d_width = RoundDouble(p_situation_point.GetWidth());
                prop.d_height = RoundDouble(p_situation_point.GetHeight());
                prop.b_mirrored = (short) (p_situation_point.IsMirrored() ? 1 : 0);
                prop.b_filped = (short) (p_situation_point.IsFliped() ? 1 : 0);
                prop.b_outline = (short) (p_situation_point.IsOutlineVisible() ? 1 : 0);
                prop.i_outline_color = color_format(p_situation_point.GetOutlineColor());
                prop.i_outline_opacity = p_situation_point.GetOutlineOpacity();
                prop.d_outline_width = RoundDouble(p_situation_point.GetOutLineWidth());
                prop.i_text_opacity = p_situation_point.GetAnnoOpacity();
                prop.b_canfill = (short) (p_situation_point.CanbeFilled() ? 1 : 0);
                // This type has only solid fill or no fill, so the pattern is set to 0 either way.
                if (p_situation_point.IfShowFillColor()) {
                    prop.i_fill_type = 1;
                } else {
                    prop.i_fill_type = 0;
                }
                prop.i_fill_pattern = 0;
                prop.i_fill_frontcolor = color_format(p_situation_point.GetFillColor());
                prop.i_fill_opacity = p_situation_point.GetFillOpacity();
                prop.sz_anno = p_situation_point.GetAnnoText();

                if (p_situation_point.GetAnnoFontName().isEmpty()) {
                    p_situation_point.SetAnnoFontName("宋体");
                    p_situation_point.SetAnnoPosition(1);
                    p_situation_point.SetAnnoDistance(1.0);
                }
                prop.sz_anno_fontname = p_situation_point.GetAnnoFontName();

                // A zero annotation height is replaced by 4.0 on the feature. The stored height is
                // therefore never zero after this call.
                if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_situation_point.GetAnnoHeight(), 0.0)) {
                    p_situation_point.SetAnnoHeight(4.0);
                }
                prop.d_anno_fontsize = RoundDouble(p_situation_point.GetAnnoHeight());

                prop.i_anno_pos = p_situation_point.GetAnnoPosition();
                prop.d_anno_distance = RoundDouble(p_situation_point.GetAnnoDistance());
                prop.i_anno_fontcolor = color_format(p_situation_point.GetAnnoColor());
                prop.b_anno_fillback = (short) (p_situation_point.IsAnnoBackgroundVisible() ? 1 : 0);
                prop.i_anno_backcolor = color_format(p_situation_point.GetAnnoBackgroundColor());
                prop.i_anno_backopacity = p_situation_point.GetAnnoBackgroundOpacity();
                prop.i_anno_offsetcolor = color_format(p_situation_point.GetAnnoTextOffsetColor());
                prop.d_anno_offsetx = RoundDouble(p_situation_point.GetAnnoTextOffsetX());
                prop.d_anno_offsety = RoundDouble(p_situation_point.GetAnnoTextOffsetY());
                prop.i_anno_visible = (p_situation_point.IsAnnotationVisible()) ? 1 : 0;
            }
            break;
            case 3:
            {
                IGM_SituationFeaturePolyline p_situation_polyline = (IGM_SituationFeaturePolyline) pFeature;
                int i_line_color = pFeature.GetLineColor();
                double d_line_width = pFeature.GetLineWidth();
                prop.i_line_color = color_format(i_line_color);
                prop.d_line_width = RoundDouble(d_line_width);
                int i_linetype = p_situation_polyline.GetLineType();
                // Only line types 1 and 2 get a symbol id, -100 and -101. Other types keep the id
                // prop already had. The style is the type shifted down by one, so type 1 gives
                // style 0 and type 2 gives style 1.
                if (i_linetype == 1)
                    prop.i_line_symbolid = -100;
                else if (i_linetype == 2)
                    prop.i_line_symbolid = -101;
                prop.i_line_style = i_linetype - 1;
                prop.i_line_opacity = p_situation_polyline.GetLineColorOpacity();
                prop.b_outline = (short) (p_situation_polyline.IsDrawOutLine() ? 1 : 0);
                prop.d_outline_width = RoundDouble(p_situation_polyline.GetOutLineWidth());
                prop.i_outline_color = color_format(p_situation_polyline.GetOutLineColor());
                prop.i_outline_direc = p_situation_polyline.GetOutLineDirect();
                prop.b_canfill = (short) (p_situation_polyline.CanFilled() ? 1 : 0);
                prop.b_closed = (short) (p_situation_polyline.CanClosed() ? 1 : 0);
                prop.i_marker_count = p_situation_polyline.GetSubSymbolNum();
                // With a count of 0 or below, both marker codes and the marker color keep their
                // earlier values. The second code is read only when the count is exactly 2.
                if (prop.i_marker_count > 0)
                {
                    prop.i_sline_markercolor = color_format(p_situation_polyline.GetSubSymbolColor());
                    prop.i_marker_code1 = p_situation_polyline.GetSubSymbol1ID();
                    if (prop.i_marker_count == 2)
                        prop.i_marker_code2 = p_situation_polyline.GetSubSymbol2ID();
                }
                int i_fill_type = p_situation_polyline.GetFillType();
                // Fill types 0 to 3 are copied together with their matching fields. Any other
                // value leaves i_fill_type and all fill fields as they were.
                if (i_fill_type == 0)
                {
                    prop.i_fill_type = 0;
                } else if (i_fill_type == 1)
                {
                    prop.i_fill_type = 1;
                    prop.i_fill_pattern = 0;
                    prop.i_fill_frontcolor = color_format(p_situation_polyline.GetSolidFillColor());
                    prop.i_fill_opacity = p_situation_polyline.GetSolidFillOpacity();
                } else if (i_fill_type == 2)
                {
                    prop.i_fill_type = 2;
                    prop.i_fill_pattern = p_situation_polyline.GetGraphicFillType();
                    prop.i_fill_frontcolor = color_format(p_situation_polyline.GetGraphicFillColor());
                    prop.i_fill_backcolor = color_format(p_situation_polyline.GetGraphicFillBKColor());
                    prop.i_fill_opacity = p_situation_polyline.GetGraphicFillColorOpacity();
                } else if (i_fill_type == 3)
                {
                    prop.i_fill_type = 3;
                    prop.i_gradientfill_type = p_situation_polyline.GetGradientFillType();
                    prop.i_gradientfill_startcolor = color_format(p_situation_polyline.GetGradientFillStartColor());
                    prop.i_gradientfill_startcolor_opacity = p_situation_polyline.GetGradientFillStartColorOpacity();
                    prop.i_gradientfill_endcolor = color_format(p_situation_polyline.GetGradientFillEndColor());
                    prop.i_gradientfill_endcolor_opacity = p_situation_polyline.GetGradientFillEndColorOpacity();
                    prop.b_gradientfill_rotatewithfeature = (short) (p_situation_polyline.IsGradientFillRotateWidthShape() ? 1 : 0);
                    // The int casts drop the fraction, so an angle of 45.9 is stored as 45 and a
                    // middle position of 50.7 as 50.
                    prop.i_gradientfill_angle = (int) p_situation_polyline.GetGradientFillAngle();
                    prop.i_gradientfill_middlepos = (int) p_situation_polyline.GetGradientFillMidPosition();
                }
            }
            break;
            case 18: {
                IGM_CallOutFeature p_callout = (IGM_CallOutFeature) pFeature;

                prop.i_calloutType = p_callout.GetCallOutType();
                prop.i_line_color = color_format(p_callout.GetLineColor());
                prop.d_line_width = RoundDouble(p_callout.GetLineWidth());
                prop.i_line_symbolid = p_callout.GetLineSymbolID();

                // Border space indices 0 to 3 are left, top, right and bottom, in that order.
                prop.d_leftspace = RoundDouble(p_callout.GetBorderSpace(0));
                prop.d_topspace = RoundDouble(p_callout.GetBorderSpace(1));
                prop.d_rightspace = RoundDouble(p_callout.GetBorderSpace(2));
                prop.d_bottomspace = RoundDouble(p_callout.GetBorderSpace(3));
                prop.d_linespace = RoundDouble(p_callout.GetLineSpace());

                prop.i_text_opacity = p_callout.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_callout.GetFillSymbol(), prop);
                prop.b_filltipalone = (short) (p_callout.IsFillTip() ? 1 : 0);
                // Text properties are read from a clone, and the clone is released right after.
                // p_text must not be used past Release.
                IGT_Symbol2 p_text = p_callout.GetTextSymbol().Clone();

                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 15: {
                IGM_LineCalloutFeature p_linecallout = (IGM_LineCalloutFeature) pFeature;

                prop.i_lineCalloutType = p_linecallout.GetCallOutType();
                prop.b_showLineCalloutCircle = (short) (p_linecallout.IsShowCircle() ? 1 : 0);

                prop.i_line_color = color_format(p_linecallout.GetLineColor());
                prop.d_line_width = RoundDouble(p_linecallout.GetLineWidth());
                prop.i_line_symbolid = p_linecallout.GetLineSymbolID();

                prop.d_leftspace = RoundDouble(p_linecallout.GetBorderSpace(0));
                prop.d_topspace = RoundDouble(p_linecallout.GetBorderSpace(1));
                prop.d_rightspace = RoundDouble(p_linecallout.GetBorderSpace(2));
                prop.d_bottomspace = RoundDouble(p_linecallout.GetBorderSpace(3));
                prop.d_linespace = RoundDouble(p_linecallout.GetLineSpace());

                prop.i_text_opacity = p_linecallout.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_linecallout.GetFillSymbol(), prop);

                // Same clone, read and release order as for type 18.
                IGT_Symbol2 p_text = p_linecallout.GetTextSymbol().Clone();

                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 16: {
                IGM_MultiTipCalloutFeature p_multitipcallout = (IGM_MultiTipCalloutFeature) pFeature;

                prop.i_line_color = color_format(p_multitipcallout.GetLineColor());
                prop.d_line_width = RoundDouble(p_multitipcallout.GetLineWidth());
                prop.i_line_symbolid = p_multitipcallout.GetLineSymbolID();

                prop.d_leftspace = p_multitipcallout.GetBorderSpace(0);
                prop.d_topspace = p_multitipcallout.GetBorderSpace(1);
                prop.d_rightspace = p_multitipcallout.GetBorderSpace(2);
                prop.d_bottomspace = p_multitipcallout.GetBorderSpace(3);
                prop.d_linespace = p_multitipcallout.GetLineSpace();

                prop.i_text_opacity = p_multitipcallout.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_multitipcallout.GetFillSymbol(), prop);

                IGT_Symbol2 p_text = p_multitipcallout.GetTextSymbol().Clone();

                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 17: {
                IGM_AnnoFeature p_anno = (IGM_AnnoFeature) pFeature;

                prop.i_line_color = color_format(p_anno.GetLineColor());
                prop.d_line_width = RoundDouble(p_anno.GetLineWidth());
                prop.i_line_symbolid = p_anno.GetLineSymbolID();

                prop.i_annotype = p_anno.GetSubType();

                prop.d_leftspace = p_anno.GetBorderSpace(0);
                prop.d_topspace = p_anno.GetBorderSpace(1);
                prop.d_rightspace = p_anno.GetBorderSpace(2);
                prop.d_bottomspace = p_anno.GetBorderSpace(3);
                prop.d_linespace = p_anno.GetLineSpace();

                prop.i_text_opacity = p_anno.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_anno.GetFillSymbol(), prop);

                // Same clone, read and release order as for type 18.
                IGT_Symbol2 p_text = p_anno.GetTextSymbol().Clone();
                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 4: {
                IGM_BasePointFeature p_point = (IGM_BasePointFeature) pFeature;
                prop.b_ratio_lockd = (short) (p_point.IsAspectRatioLocked() ? 1 : 0);

                prop.b_canfill = 0;

                boolean b_colortable = false;
                IGT_MarkerSymbol p_marker = p_point.GetPointSymbol();
                prop.b_line_rgb = (short) (!b_colortable ? 1 : 0);

                if (prop.b_line_rgb == 1)
                {
                    prop.i_line_color = color_format(p_marker.GetColor());
                } else {
                    prop.i_line_color = p_marker.GetColor();
                }

                prop.d_width = RoundDouble(p_point.GetWidth());
                prop.d_height = RoundDouble(p_point.GetHeight());

                prop.b_mirrored = (short) (p_point.IsMirrored() ? 1 : 0);
                prop.b_filped = (short) (p_point.IsFliped() ? 1 : 0);

                GT_AnnoAttribute p_annoinfo = p_marker.GetAnnoAttribute();

                // When the marker has no anno attribute, the annotation fields of prop keep their
                // earlier values.
                if (p_annoinfo != null) {
                    prop.sz_anno = p_annoinfo.szContent;
                    prop.sz_anno_fontname = p_annoinfo.szFont;
                    prop.d_anno_fontsize = RoundDouble(p_annoinfo.dHeight);
                    prop.i_anno_pos = p_annoinfo.iPos;
                    prop.d_anno_distance = RoundDouble(p_annoinfo.dOffset);
                    prop.b_anno_fillback = (short) (p_annoinfo.bFillBackground ? 1 : 0);
                    prop.i_anno_backopacity = p_annoinfo.iBackgroundOpacity;
                    prop.i_text_opacity = p_annoinfo.iOpacity;
                    prop.i_anno_fontcolor = color_format(p_annoinfo.iColor);
                    prop.i_anno_backcolor = color_format(p_annoinfo.iBackgroundColor);
                    prop.i_anno_visible = p_annoinfo.bDisplay ? 1 : 0;
                }
            }
            break;
            default:
                break;
        }
    }

    // Rounds to three decimal places
    private double RoundDouble(double dValue) {
        // Example: 2.34567 times 1000 is 2345.67, GIS_ROUND gives 2346, and dividing by 1000
        // returns 2.346.
        return (GT_GeoArithmetic.GIS_ROUND(dValue * 1000.0) / 1000.0);
    }
}
