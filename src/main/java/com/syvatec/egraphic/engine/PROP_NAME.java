/*
 * Enumerates named feature properties spanning line, outline, fill, inline text, point annotation,
 * annotation font, text halo, and model and wall settings.
 */
package com.syvatec.egraphic.engine;

public enum PROP_NAME {

	/**
	 * Ordinals follow declaration order, with LineColor at 0 and LineWidth at 1, so inserting or
	 * reordering names shifts ordinal() and compareTo() for every later constant.
	 */
	LineColor,LineWidth, LineStyle, LineCapStart, LineCapEnd, LineSymbolID, 
	Width, Height, LockWHScale, OutLineShow, OutLineColor, OutLineWidth,
	OutLineDiret, LineOpacity, RotateAngle, Fliped, Mirrored, FillType, 
	SolidFillColor, SolidFillOpacity, GradientFillStartColor,
	GradientFillStartColorOpacity,GradientFillEndColor,
	GradientFillEndColorOpacity, GradientFillMidPos, GradientFillAngle, 
	GraphicFillStyle, GraphicFillColor, PictureFillPath, SLineMarkerColor, 
	SLineMarkerCode1, SLineMarkerCode2, SLineMarkerPic1, SLineMarkerPic2,
	InlineText, InlineText2,InlineTextFontName, InlineTextFontColor, InlineTextFontSize, 
	InlineTextFontSpace, InlineTextFontHalo, InlineTextFontHaloColor,
	/**
	 * Casing is mixed as written, SPoint beside Spoint, so valueOf lookups must match each name
	 * exactly.
	 */
	InlineTextVisible, SPointAnnoText, SPointAnnoTextPos, SpointAnnoTextDistance,
	SpointAnnoFontName, SpointAnnoFontSize, SPointAnnoFontColor, SPointAnnoVisible, 
	AnnoFontName, AnnoFontSize, AnnoFontColor, AnnoFontBold, AnnoFontItalic, 
	AnnoFontUnderline, AnnoFontAlign, AnnoFontLineSpace, AnnoFontLeftSpace, AnnoFontRightSpace,
	AnnoFontTopSpace, AnnoFontBottomSpace, TextOpaticy,	TextHaloVisible, TextHaloColor,
	TextHaloWidth, ShowStyle, Occluded,
	HeightLine, ModelPath, ModelSize, ModelColorOpacity, ModelCenter, WallVisible, 
	WallOpacity, WallHeight
}
