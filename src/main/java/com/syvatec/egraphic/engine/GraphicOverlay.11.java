package com.syvatec.egraphic.engine;

import com.syvatec.common.IGT_Observer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_GradientFillSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.views.overlay.Overlay;

/**
 * Overlay that also acts as an observer. It copies fill and text symbol settings into Feature_Prop
 * fields and turns those fields into strings by property name.
 */
public class GraphicOverlay extends Overlay implements
		IGT_Observer {

	// copy fill symbol settings into the property holder
	private void GetFillPropFromSymbol(IGT_FillSymbol p_fillsymbol,
			Feature_Prop prop) {
		if (p_fillsymbol != null) {
			// Type 7 is cast to the simple fill symbol and type 10 to the gradient one. Any other
			// non-null type goes to the patterned branch at the end.
			if (p_fillsymbol.GetType() == 7) {
				IGT_SimpleFillSymbol p_fill_simple = (IGT_SimpleFillSymbol) p_fillsymbol;
				// Pattern 1 maps to no fill (type 0). Pattern 0 maps to solid (type 1) with colour
				// and opacity. Any other pattern maps to type 2 with its code.
				if (p_fill_simple.GetFillPattern() == 1) {
					prop.i_fill_type = 0;
				} else if (p_fill_simple.GetFillPattern() == 0) {
					prop.i_fill_type = 1;
					prop.i_fill_frontcolor = color_format(p_fill_simple
							.GetFrontColor());
					prop.i_fill_opacity = p_fill_simple.GetOpacity();
				} else {
					prop.i_fill_type = 2;
					prop.i_fill_frontcolor = color_format(p_fill_simple
							.GetFrontColor());
					prop.i_fill_pattern = p_fill_simple.GetCode();
				}
			} else if (p_fillsymbol.GetType() == 11) {
				// Type 11 only sets fill type 4; no colour, opacity or pattern is copied.
				prop.i_fill_type = 4;
			} else if (p_fillsymbol.GetType() == 10) {
				IGT_GradientFillSymbol p_fill_gradient = (IGT_GradientFillSymbol) p_fillsymbol;
				prop.i_gradientfill_type = p_fill_gradient.GetGradientStyle();

				// Gradient style 0 maps to fill type 3 and style 1 to type 5. Other styles keep
				// the previous i_fill_type, yet the gradient colours, opacities and angle below
				// are still copied.
				if (prop.i_gradientfill_type == 0) {
					prop.i_fill_type = 3;
				} else if (prop.i_gradientfill_type == 1) {
					prop.i_fill_type = 5;
				}

				prop.i_gradientfill_startcolor = color_format(p_fill_gradient
						.GetStartColor());
				prop.i_gradientfill_endcolor = color_format(p_fill_gradient
						.GetEndColor());
				prop.i_gradientfill_startcolor_opacity = p_fill_gradient
						.GetStartOpacity();
				prop.i_gradientfill_endcolor_opacity = p_fill_gradient
						.GetEndOpacity();
				// The cast truncates toward zero, e.g. 45.9 becomes 45.
				prop.i_gradientfill_angle = (int) p_fill_gradient.GetAngle();
			}
			else {
				// other type fill symbol
				prop.i_fill_type = 2;
				prop.i_fill_pattern = p_fillsymbol.GetCode();
				prop.i_fill_frontcolor = color_format(p_fillsymbol.GetColor());
			}
		} else {
			// A null symbol means no fill; the other fill fields in prop are not reset.
			prop.i_fill_type = 0;
		}

	}

	// get text symbol property
	private void GetPropFromTextSymbol(Feature_Prop prop,
			IGT_Symbol2 pTextSymbol) {
		// pTextSymbol must be non-null. Only types 17 and 18 are read; any other type leaves prop
		// unchanged.
		if (pTextSymbol.GetType() == 17) {
			IGT_Symbol2Text p_textsymbol = pTextSymbol.GetTextSymbol();
			prop.sz_fontname = p_textsymbol.GetFontName();
			double d_fontsize = p_textsymbol.GetFontSize(); // mm
			// Font size arrives in millimetres and is stored in points (72 per inch, 25.4 mm per
			// inch), e.g. 10 mm becomes about 28.346 pt.
			d_fontsize = d_fontsize * 72 / 25.4;
			prop.d_fontsize = d_fontsize;
			int i_fontstyle = p_textsymbol.GetFontStyle();
			// Font style is a bit mask: 1 italic, 2 bold, 4 underline. A style of 6 sets bold and
			// underline but not italic.
			if ((i_fontstyle & 1) != 0)
				prop.b_italic = 1;
			else
				prop.b_italic = 0;
			if ((i_fontstyle & 2) != 0)
				prop.b_bold = 1;
			else
				prop.b_bold = 0;
			if ((i_fontstyle & 4) != 0)
				prop.b_underline = 1;
			else
				prop.b_underline = 0;
			prop.i_fontcolor = color_format(p_textsymbol.GetColor());
			// Only type 17 copies alignment; the type 18 branch leaves i_align as it was.
			prop.i_align = p_textsymbol.GetAlignment();
		} else if (pTextSymbol.GetType() == 18) {
			IGT_Symbol2TextEx p_textsymbol = pTextSymbol
					.GetTextExSymbol();
			prop.sz_fontname = p_textsymbol.GetFontName();
			double d_fontsize = p_textsymbol.GetFontSize();
			// Same millimetre-to-point conversion as the type 17 branch, so both text symbol kinds
			// store d_fontsize in points.
			d_fontsize = d_fontsize * 72 / 25.4;
			prop.d_fontsize = d_fontsize;
			int i_fontstyle = p_textsymbol.GetFontStyle();
			if ((i_fontstyle & 1) != 0)
				prop.b_italic = 1;
			else
				prop.b_italic = 0;
			if ((i_fontstyle & 2) != 0)
				prop.b_bold = 1;
			else
				prop.b_bold = 0;
			if ((i_fontstyle & 4) != 0)
				prop.b_underline = 1;
			else
				prop.b_underline = 0;
			prop.i_fontcolor = color_format(p_textsymbol.GetColor());
		}
	}

	// format one named property as a string into pStr[0]
	private boolean GetStringFromProp(PROP_NAME iPropIndex, String[] pStr,
			Feature_Prop prop) {
		// Returns false when the property is not handled here, or for AnnoFontAlign when i_align
		// is not 0, 1 or 2. On false, pStr[0] is left as passed in. pStr needs at least one
		// element.
		if (iPropIndex == PROP_NAME.LineWidth) {
			// String.format without a locale uses the default locale, so the decimal separator may
			// be a comma.
			pStr[0] = String.format("%.3f", prop.d_line_width);
			return true;

		} else if (iPropIndex == PROP_NAME.LineStyle) {
			pStr[0] = String.format("%d", prop.i_line_symbolid);
			return true;

		} else if (iPropIndex == PROP_NAME.LineColor) {
			// OR-ing 0xff000000 forces the top byte to ff, so "%d" prints a negative int, e.g.
			// 0x000000ff becomes 0xff0000ff and prints as -16776961.
			pStr[0] = String.format("%d",
					color_format(prop.i_line_color) | 0xff000000);
			return true;

		} else if (iPropIndex == PROP_NAME.LineOpacity) {
			pStr[0] = String.format("%d", prop.i_line_opacity);
			return true;

		} else if (iPropIndex == PROP_NAME.Width) {
			pStr[0] = String.format("%.3f", prop.d_width);
			return true;

		} else if (iPropIndex == PROP_NAME.Height) {
			pStr[0] = String.format("%.3f", prop.d_height);
			return true;

		} else if (iPropIndex == PROP_NAME.LockWHScale) {
			pStr[0] = abot(prop.b_ratio_lockd);
			return true;

		} else if (iPropIndex == PROP_NAME.OutLineColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_outline_color) | 0xff000000);
			return true;

		} else if (iPropIndex == PROP_NAME.OutLineWidth) {
			pStr[0] = String.format("%.3f", prop.d_outline_width);
			return true;

		} else if (iPropIndex == PROP_NAME.OutLineDiret) {
			pStr[0] = String.format("%d", prop.i_outline_direc);
			return true;
		}

		else if (iPropIndex == PROP_NAME.OutLineShow) {
			pStr[0] = abot(prop.b_outline);
			return true;
		} else if (iPropIndex == PROP_NAME.RotateAngle) {
			pStr[0] = String.format("%.3f", prop.d_rotate_angle);
			return true;
		} else if (iPropIndex == PROP_NAME.Fliped) {
			pStr[0] = abot(prop.b_filped);
			return true;
		} else if (iPropIndex == PROP_NAME.Mirrored) {
			pStr[0] = abot(prop.b_mirrored);
			return true;
		} else if (iPropIndex == PROP_NAME.FillType) {
			if (prop.i_fill_type == 0) {
				pStr[0] = "None";
			} else if (prop.i_fill_type == 1) {
				pStr[0] = "SolidGradient";
			} else if (prop.i_fill_type == 3) {
				pStr[0] = "LineGradient";
			}
			return true;
		} else if (iPropIndex == PROP_NAME.SolidFillColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_fill_frontcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.SolidFillOpacity) {
			pStr[0] = String.format("%d", prop.i_fill_opacity);
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillStartColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_gradientfill_startcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillStartColorOpacity) {
			pStr[0] = String.format("%d", prop.i_gradientfill_startcolor_opacity);
			return true;
		} else if (iPropIndex == PROP_NAME.GradientFillEndColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_gradientfill_endcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillEndColorOpacity) {
			pStr[0] = String.format("%d", prop.i_gradientfill_endcolor_opacity);
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillMidPos) {
			pStr[0] = String.format("%d", prop.i_gradientfill_middlepos);
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillAngle) {
			pStr[0] = String.format("%d", prop.i_gradientfill_angle);
			return true;

		} else if (iPropIndex == PROP_NAME.GraphicFillStyle) {
			pStr[0] = String.format("%d", prop.i_fill_pattern);
			return true;

		} else if (iPropIndex == PROP_NAME.GraphicFillColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_fill_frontcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontName) {
			pStr[0] = prop.sz_fontname;
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontSize) {
			pStr[0] = String.format("%.3f", prop.d_fontsize);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_fontcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontBold) {
			pStr[0] = abot(prop.b_bold);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontItalic) {
			pStr[0] = abot(prop.b_italic);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontUnderline) {
			pStr[0] = abot(prop.b_underline);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontAlign) {
			if (prop.i_align == 0) {
				pStr[0] = "Left";
			} else if (prop.i_align == 1) {
				pStr[0] = "Center";
			} else if (prop.i_align == 2) {
				pStr[0] = "Right";
			} else {
				return false;
			}
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontLineSpace) {
			pStr[0] = String.format("%.3f", prop.d_linespace);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontLeftSpace) {
			pStr[0] = String.format("%.3f", prop.d_leftspace);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontRightSpace) {
			pStr[0] = String.format("%.3f", prop.d_rightspace);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontTopSpace) {
			pStr[0] = String.format("%.3f", prop.d_topspace);
			return true;
		} else if (iPropIndex == PROP_NAME.AnnoFontBottomSpace) {
			pStr[0] = String.format("%.3f", prop.d_bottomspace);
			return true;
		} else if (iPropIndex == PROP_NAME.SLineMarkerColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_sline_markercolor | 0xff000000));
			return true;
		} else if (iPropIndex == PROP_NAME.SLineMarkerCode1) {
			pStr[0] = String.format("%d",
					prop.i_marker_code1);
			return true;
		} else if (iPropIndex == PROP_NAME.SLineMarkerCode2) {
			pStr[0] = String.format("%d",
					prop.i_marker_code2);
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoText) {
			pStr[0] = prop.sz_anno;
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoTextPos) {
			pStr[0] = String.format("%d",
					prop.i_anno_pos);
			return true;
		} else if (iPropIndex == PROP_NAME.SpointAnnoTextDistance) {
			pStr[0] = String.format("%.3f",
					prop.d_anno_distance);
			return true;
		} else if (iPropIndex == PROP_NAME.SpointAnnoFontName) {
			pStr[0] = prop.sz_anno_fontname;
			return true;
		} else if (iPropIndex == PROP_NAME.SpointAnnoFontSize) {
			pStr[0] = String.format("%.3f",
					prop.d_anno_fontsize);
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoFontColor) {
			pStr[0] = String.format("%d",
					 color_format(prop.i_anno_fontcolor  | 0xff000000));
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoVisible) {
			// Only exactly 1 counts as visible; 0 and any other value give "N".
			boolean b_visile = false;
			if (prop.i_anno_visible == 1)
				b_visile = true;
			pStr[0] = abot(b_visile);
			return true;
		} else if (iPropIndex == PROP_NAME.TextOpaticy) {
			pStr[0] = String.format("%d",
					prop.i_text_opacity );
			return true;
		} else if (iPropIndex == PROP_NAME.TextHaloVisible) {
			boolean b_visible = false;
			if (prop.i_halo_visible == 1)
				b_visible = true;
			pStr[0] = abot(b_visible);
			return true;
		} else if (iPropIndex == PROP_NAME.TextHaloWidth) {
			pStr[0] = String.format("%.3f",
					prop.d_halo_width);
			return true;
		} else if (iPropIndex == PROP_NAME.TextHaloColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_halo_color | 0xff000000));
			return true;
		} 

		return false;
	}

	/**
	 * Booleans are written as "Y" or "N".
	 */
	private String abot(boolean flag) {
		return flag ? "Y" : "N";
	}

	/**
	 * Only exactly 1 gives "Y"; 0, 2, -1 or any other value gives "N".
	 */
	private String abot(short value) {
		return (value == 1) ? "Y" : "N";
	}
}
