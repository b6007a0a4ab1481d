/*
 * Lays out a text symbol's string as glyph outlines in a Path measured in pixels, then paints that
 * Path scaled and moved onto a target rectangle. renderTextPath lays the text out twice, first to
 * measure where the ink lands and then at a corrected position, and records mmToPix. drawTextPath
 * reads that mmToPix, so it must come after renderTextPath on the same instance.
 */
package app.render;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.symbol2.IGT_Symbol2Text;

public class TextSymbolRenderer {
	private double displayFactor;
	/**
	 * Set by the last renderTextPath call and 0 until then, so calling drawTextPath first divides
	 * by zero.
	 */
	private double mmToPix;

	public TextSymbolRenderer(double dDisplayFactor)
	{
		displayFactor = dDisplayFactor;
	}
	int resolveColor(IGT_Symbol2Text pSymbol, SymbolizeInfo pSymbolizeInfo) {
		if (pSymbolizeInfo.useFixedColor)
			return pSymbolizeInfo.fixedColor;

		int i_color = pSymbol.GetColor();
		// Opacity is a transparency percent turned into alpha, which is ORed over the colour:
		// opacity 40 gives 60 / 100 * 255 = 153, and opacity 0 gives 255.
		int i_opacity = GT_GeoArithmetic.GIS_ROUND(((100 - pSymbol.GetOpacity()) / 100.0) * 255.0);
		return (i_opacity << 24) | i_color;
	}

	
	/**
	 * Characters are placed left to right with 2 px between glyph boxes, wrapping when the next
	 * glyph would pass the right edge, and stopping once a line would pass the bottom edge; empty
	 * lines add no space.
	 */
	void layoutText(String str,Paint paint,RectF layoutRect, double linespacing, int format,Path path)
	{
		if (paint == null || str == null || path == null || str.isEmpty())
			return;
		
		double x = layoutRect.left;
		double y = layoutRect.top + linespacing;
		double right_line = layoutRect.right;
		double bottom_line = layoutRect.bottom;
		
		String[] lines = str.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String strT = lines[i];
			if (strT.isEmpty())
				continue;
			Rect bounds = new Rect();
			paint.getTextBounds(strT, 0, strT.length(), bounds);
			int ilinelen=strT.length();
			for (int j = 0; j < ilinelen; j++) {
				String letter=strT.substring(j, j + 1);
				Path letterPath = new Path();
				paint.getTextPath(letter, 0, 1, 0, 0, letterPath);
				Rect letterbounds = new Rect();
				paint.getTextBounds(letter, 0, 1, letterbounds);
				
				if (x + letterbounds.width() > right_line) {
					x = layoutRect.left;
					y+=linespacing;					
					y+=letterbounds.height();		
				
					if (y + bounds.height() > bottom_line)
						break;
				}
				// Subtracting letterbounds.left puts each glyph's ink edge at x, and subtracting
				// the whole line's bounds.top gives every glyph in the line one baseline.
				path.addPath(letterPath, (float) (x - letterbounds.left), (float) (y - bounds.top));
				x += 2;
				x+=letterbounds.width();
			}
			// 换行
			x = layoutRect.left;
			y+=linespacing;			
			y+=bounds.height();		
		
			if (y + bounds.height() > bottom_line)
				break;
		}
	}	
	
	
	public boolean renderTextPath(IGT_Symbol2Text pTextSymbol,Path pPath,double dWidth,double dHeight,double dMM2Pix,double[] pdRatioX,double[] pdRatioY)
	{
		if (pTextSymbol.GetType() != 17)
			return false;
		
		String sz_text = pTextSymbol.GetText();
		if (sz_text == null || sz_text.isEmpty())
			return false;

		if (pPath == null)
			return false;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize((float)(pTextSymbol.GetFontSize() * dMM2Pix));
		// 设置风格
		int i_style = pTextSymbol.GetFontStyle();
		// Style bits: 1 slants, 2 fakes bold, 4 underlines, 8 strikes through, e.g. 3 gives
		// slanted bold text.
		if ((i_style & 1) != 0)
			paint.setTextSkewX(-0.5f);
		if ((i_style & 2) != 0)
			paint.setFakeBoldText(true);
		if ((i_style & 4) != 0)
			paint.setUnderlineText(true);
		if ((i_style & 8) != 0)
			paint.setStrikeThruText(true);		
		// 行间距
		double d_linespacing = pTextSymbol.GetLineSpace() / pTextSymbol.GetFontSize() + 1;
		
		// 边界扩展
		double[] p_extension=new double[4];
		if (!pTextSymbol.GetBorderExtension(p_extension) || p_extension == null)
			return false;
		// Extensions are in millimetres and act as left, top, right and bottom insets, e.g. a 100
		// px width with 2 mm on each side at 10 px/mm leaves 60 px.
		for (int i = 0; i < 4; i++) {
			p_extension[i] *= dMM2Pix;
		}


		// 排版算法::测试排版,获得排版的矩形框
		float f_x = (float)(0 + p_extension[0]);
		float f_y = (float)(0 + p_extension[1]);
		float f_wid = (float)(dWidth - p_extension[0] - p_extension[2]);
		float f_hei = (float)(dHeight - p_extension[1] - p_extension[3]);
		if (!GT_GeoArithmetic.GIS_DOUBLE_LARGER(f_wid, 0.0) || !GT_GeoArithmetic.GIS_DOUBLE_LARGER(f_hei, 0.0))
			return false;
		RectF rect_temp=new RectF(f_x, f_y, f_x + f_wid, f_y + f_hei);
		
		Path path_offset=new Path();
		RectF rect_offs=new RectF();
		// 测试排版
		layoutText(sz_text,paint,rect_temp,d_linespacing,pTextSymbol.GetAlignment(),path_offset);
		path_offset.computeBounds(rect_offs, true);	
		if (!GT_GeoArithmetic.GIS_DOUBLE_LARGER(Math.abs(rect_offs.width()), 0.0) || !GT_GeoArithmetic.GIS_DOUBLE_LARGER(Math.abs(rect_offs.height()), 0.0))
			return false;

		// 1,设置offset和wid
		double d_off_x = rect_offs.left - rect_temp.left;
		double d_off_y = rect_offs.top - rect_temp.top;
		// 右对齐
		if (pTextSymbol.GetAlignment() == 2)
			d_off_x += rect_offs.width() - rect_temp.width();
		// 居中对齐
		else if (pTextSymbol.GetAlignment() == 1)
			d_off_x += (rect_offs.width() - rect_temp.width()) / 2.0;
		
		RectF rect_bound=new RectF((float)(f_x-d_off_x), (float)(f_y-d_off_y), (float)(f_x-d_off_x+f_wid), (float)(f_y-d_off_y+f_hei));
		RectF rect_temp2=new RectF();
		// 2,设置Path
		layoutText(sz_text,paint,rect_bound,d_linespacing,pTextSymbol.GetAlignment(),pPath);
		pPath.computeBounds(rect_temp2, true);

		// 记录一个毫米到像素的转换值
		this.mmToPix = dMM2Pix;
		// Each ratio is the inset box's far edge over the full size, e.g. (60 + 20) / 100 = 0.8;
		// both arrays need at least one element.
		pdRatioX[0]=(rect_temp.width()+rect_temp.left)/dWidth;
		pdRatioY[0]=(rect_temp.height()+rect_temp.top)/dHeight;
		
		return true;
	}
	
	public boolean drawTextPath(IGT_Symbol2Text pTextSymbol,SymbolizeInfo pSymbolizeInfo,Path pPath, GT_DRect sRect,double dRatioX,double dRatioY)
	{
		if (pSymbolizeInfo == null || pPath == null || pTextSymbol == null)
			return false;
		
		// 1, 适配区域
		Matrix matrix=new Matrix();		
		GT_TransAffine transaffine=new GT_TransAffine();		
		transaffine.SetTranslate(sRect.dleft, sRect.dtop,true);
		// The Path was laid out at mmToPix pixels per mm, so it is rescaled to displayFactor and
		// to the map scale, e.g. scale 2, mmToPix 5 and displayFactor 10 give 4.
		transaffine.SetSacleAt(pSymbolizeInfo.scale / mmToPix * displayFactor, pSymbolizeInfo.scale/ mmToPix * displayFactor, sRect.dleft, sRect.dtop,true);	
		float[] values={(float)transaffine.m00,(float)transaffine.m01,(float)transaffine.dx,(float)transaffine.m10,(float)transaffine.m11,(float)transaffine.dy,0,0,1};
		matrix.setValues(values);
		Path dstPath=new Path();		
		pPath.transform(matrix,dstPath);

		// 2,绘制路径
		int i_color = resolveColor(pTextSymbol, pSymbolizeInfo);
		
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(i_color);		
		// canvas is not null-checked and SymbolizeInfo defaults it to null, so it must be set
		// before drawing.
		pSymbolizeInfo.canvas.drawPath(dstPath, paint);
		return true;
	}
	

}
