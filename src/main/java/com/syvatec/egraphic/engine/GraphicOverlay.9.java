package com.syvatec.egraphic.engine;

import app.symbol2.SymbolManager;
import com.syvatec.common.IGT_Observer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_GradientFillSymbol;
import com.syvatec.symbol2.IGT_PictureFillSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.views.overlay.Overlay;

public class GraphicOverlay extends Overlay implements IGT_Observer {

	/**
	 * 根据Feature设置的属性修改符号属性
	 */
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * 根据Feature_Prop属性设置构造填充符号
	 * @param pFillSymbol 选中样式所在符号
	 * @param prop Feature样式
	 */
	private IGT_FillSymbol CreateFillSymbolFromProp(IGT_FillSymbol pFillSymbol, Feature_Prop prop) {
		// Returns null for any i_fill_type outside 0 to 5, and in type 2 when the pattern code has
		// no symbol or that symbol has no fill part.
		IGT_FillSymbol p_fill_return = null;
		if(prop.i_fill_type == 0){
			IGT_SimpleFillSymbol p_simple_fill = null;
			// Only a selected symbol of the matching type is cloned, so its other settings carry
			// over; any other type starts from a fresh default.
			if(pFillSymbol!=null && pFillSymbol.GetType()==7) {
				p_simple_fill = (IGT_SimpleFillSymbol)pFillSymbol.Clone();
			}
			else {
				p_simple_fill = (IGT_SimpleFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
			}
			p_simple_fill.SetFillPattern(1);
			p_fill_return = (IGT_FillSymbol)p_simple_fill;
		}
		else if(prop.i_fill_type == 1){
			// This clone exists only for the IsRGBSymbol check and is released below, whichever
			// branch ran.
			IGT_FillSymbol p_fill_clone = pFillSymbol != null ? pFillSymbol.Clone().GetFillSymbol() : null;
			IGT_SimpleFillSymbol p_simple_fill = null;
			if(pFillSymbol!=null && pFillSymbol.GetType()==7
					&& IsRGBSymbol(p_fill_clone))
			{
				p_simple_fill = (IGT_SimpleFillSymbol)pFillSymbol.Clone();
			}
			else {
				p_simple_fill = (IGT_SimpleFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
			}
			if(p_fill_clone != null) {
				p_fill_clone.Release();
			}
			p_simple_fill.SetFillPattern(0);
			// Each property is applied only when valid, so an unset field keeps the value cloned
			// from the selected symbol.
			if(IsColorValid(prop.i_fill_frontcolor)) {
				p_simple_fill.SetFrontColor(color_format(prop.i_fill_frontcolor));
			}
			if(IsValueValid(prop.i_fill_opacity)) {
				p_simple_fill.SetOpacity(prop.i_fill_opacity);
			}
			p_fill_return = (IGT_FillSymbol)p_simple_fill;
		}
		else if(prop.i_fill_type == 2){
			IGT_FillSymbol p_fill = null;
			if(IsValueValid(prop.i_fill_pattern)) {
				// The same pattern code keeps the selected symbol's look; a different code loads
				// that pattern and carries over the selected symbol's color.
				if(pFillSymbol.GetCode() == prop.i_fill_pattern) {
					p_fill = pFillSymbol.Clone().GetFillSymbol();
				}
				else {
					IGT_Symbol2 p_temp = SymbolManager.getInstance().GetSymbol(prop.i_fill_pattern);
					if(p_temp==null) return null;
					IGT_FillSymbol p_fill_temp = p_temp.GetFillSymbol();
					if(p_fill_temp==null) return null;
					p_fill = p_fill_temp.Clone().GetFillSymbol();
					p_fill.SetColor(pFillSymbol.GetColor());
				}
			}
			else {
				p_fill = pFillSymbol.Clone().GetFillSymbol();
			}
			// A valid front color overrides the color carried over above.
			if(IsColorValid(prop.i_fill_frontcolor)) {
				p_fill.SetColor(color_format(prop.i_fill_frontcolor));
			}
			p_fill_return = p_fill;
		}
		else if(prop.i_fill_type == 3
			||prop.i_fill_type == 5){// 渐变
		// Types 3 and 5 both produce this gradient fill.
		IGT_GradientFillSymbol p_graident_fill = null;
		if(pFillSymbol!=null && pFillSymbol.GetType()==10) {
			p_graident_fill = (IGT_GradientFillSymbol)pFillSymbol.Clone();
		}
		else {
		p_graident_fill = (IGT_GradientFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().
			CreateSymbol(10);
		}
		if(IsValueValid(prop.i_gradientfill_type)) {
			p_graident_fill.SetGradientStyle(prop.i_gradientfill_type);
		}
		if(IsColorValid(prop.i_gradientfill_startcolor)) {
			p_graident_fill.SetStartColor(color_format(prop.i_gradientfill_startcolor));
		}
		if(IsColorValid(prop.i_gradientfill_endcolor)) {
			p_graident_fill.SetEndColor(color_format(prop.i_gradientfill_endcolor));
		}
		if(IsValueValid(prop.i_gradientfill_startcolor_opacity)) {
			p_graident_fill.SetStartOpacity(prop.i_gradientfill_startcolor_opacity);
		}
		if(IsValueValid(prop.i_gradientfill_endcolor_opacity)) {
			p_graident_fill.SetEndOpacity(prop.i_gradientfill_endcolor_opacity);
		}
		if(IsValueValid(prop.i_gradientfill_angle)) {
			p_graident_fill.SetAngle(prop.i_gradientfill_angle);
		}
		p_fill_return = (IGT_FillSymbol)p_graident_fill;
		}
		else if(prop.i_fill_type == 4)// 图片
		{
			IGT_PictureFillSymbol p_picture_fill = null;
			if(pFillSymbol!=null && pFillSymbol.GetType()==11) {
				p_picture_fill = (IGT_PictureFillSymbol)pFillSymbol.Clone();
			}
			else {
				p_picture_fill = (IGT_PictureFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().
				CreateSymbol(11);
			}
			// The picture name is set even when empty.
			p_picture_fill.SetPictureName(prop.sz_fillpicture);
			p_picture_fill.SetFillPattern(1);
			p_fill_return = (IGT_FillSymbol)p_picture_fill;
		}
		return p_fill_return;
	}
	
	//RGB填充符号,未完成
	private boolean IsRGBSymbol(IGT_Symbol2 pSymbol) {
		boolean b_return = true;
		return b_return;
	}

	
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * 对文本符号进行属性设置
	 */
	private void SetPropToTextSymbol(Feature_Prop prop, IGT_Symbol2 pTextSymbol) {
		// Only type 17 and 18 symbols are changed; any other type is left as it is.
		if(pTextSymbol.GetType() == 17) {
			IGT_Symbol2Text p_textsymbol = pTextSymbol.GetTextSymbol();
			if(!prop.sz_fontname.isEmpty()) {
				p_textsymbol.SetFontName(prop.sz_fontname);
			}
			if(IsValueValid(prop.d_fontsize)) {
				double d_fontsize = prop.d_fontsize;
				p_textsymbol.SetFontSize(d_fontsize);
			}
			if(IsColorValid(prop.i_fontcolor)) {
				p_textsymbol.SetColor(color_format(prop.i_fontcolor));
			}
			// Starts from the existing style so unset flags keep their bits: bold is bit 2, italic
			// 1, underline 4. A valid value other than 1 clears the bit.
			int i_font_style = p_textsymbol.GetFontStyle();
			if(IsValueValid(prop.b_bold)) {
				if(prop.b_bold==1) {
					i_font_style |= 2;
				}
				else {
					i_font_style &= ~2;
				}
			}
			if(IsValueValid(prop.b_italic)) {
				if(prop.b_italic==1) {
					i_font_style	|= 1;
				}
				else {
					i_font_style	&= ~1;
				}
			}
			if(IsValueValid(prop.b_underline)) {
				if(prop.b_underline==1) {
					i_font_style	|= 4;
				}
				else {
					i_font_style	&= ~4;
				}
			}
			p_textsymbol.SetFontStyle(i_font_style);
			if(IsValueValid(prop.i_align)) {
				p_textsymbol.SetAlignment(prop.i_align);
			}
		}
		else if(pTextSymbol.GetType() == 18) {
			// This symbol gets only font name, size and color; style flags and alignment are not
			// applied.
			IGT_Symbol2TextEx p_textsymbol = pTextSymbol.GetTextExSymbol();
			if(!prop.sz_fontname.isEmpty()) {
				p_textsymbol.SetFontName(prop.sz_fontname);
			}
			if(IsValueValid(prop.d_fontsize)) {
				double d_fontsize = prop.d_fontsize;
				p_textsymbol.SetFontSize(d_fontsize);
			}
			if(IsColorValid(prop.i_fontcolor)) {
				p_textsymbol.SetColor(color_format(prop.i_fontcolor));
			}
		}
	}

}
