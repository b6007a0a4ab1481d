/*
 * Draws a text symbol at a single anchor point, with an optional filled and outlined border box.
 * The box is built in symbol units and transformed by buildDefaultMatrix. Lines are laid out at
 * fontScale times the font size and measured by layoutText. computeLineRatio then finds the factor
 * that fits them into the symbol height. All line outlines go into one Path placed relative to the
 * anchor. buildScaledMatrix then applies the fit ratios, divides out fontScale, applies map scale,
 * displayFactor and symbol scale, and rotates the result about the anchor.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import java.util.Vector;

public class TextRenderer {
	/**
	 * 显示设备因子
	 */
	private double displayFactor; 
	/**
	 * Layout uses fontScale times the font size; applyScaleRotate divides by the same value, so
	 * the factor cancels out in the drawn size.
	 */
	private double fontScale = 10;

	public TextRenderer(double dDisplayFactor) {
		displayFactor = dDisplayFactor;
	}

	public void drawText(IGT_Symbol2 pSymbol,
			SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
		IGT_Symbol2TextEx p_textsymbol = pSymbol.GetTextExSymbol();
        // Only exactly one anchor point is accepted; more or fewer points, or a symbol with no
        // text part, draw nothing.
        if (p_textsymbol == null || pSymbolizeInfo == null
                || pPoints == null || iPointCount != 1) {
            return;
        }

        String str_text = p_textsymbol.GetText();
        if (str_text.isEmpty()) {
            return;
        }

        double d_width_symbol = p_textsymbol.GetWidth();
        double d_height_symbol = p_textsymbol.GetHeight();
        // A width or height of -1 means nothing is drawn.
        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_width_symbol, -1)
            || GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_height_symbol, -1)) {
            return;
        }

        double d_linespacing = p_textsymbol.GetLinespacing();

        double[] p_extension = new double[4];
        p_textsymbol.GetBorderExtension(p_extension);

        Canvas pGraphics = pSymbolizeInfo.canvas;
        // Extension entries 0 and 2 widen the box and entries 1 and 3 make it taller; the text
        // loop later shifts lines right by entry 0 and down by entry 1.
        double d_width_total = d_width_symbol + p_extension[0] + p_extension[2];
        double d_height_total = d_height_symbol + p_extension[1] + p_extension[3];

        Path path_border = new Path();
        // The box is built in symbol units from the anchor, then scaled (by the symbol's own scale
        // too) and rotated about it without the text ratios.
        path_border.addRect(pPoints[0], pPoints[1], pPoints[0]
        		+ (float)d_width_total, pPoints[1] + (float)d_height_total , Path.Direction.CCW);
        
        Matrix  matrix_border = new Matrix();// 初始化矩阵为单位阵
        buildDefaultMatrix(matrix_border, p_textsymbol, pSymbolizeInfo,
                pPoints[0], pPoints[1]);
        path_border.transform(matrix_border);
        
        // The fill is drawn before the outline, so the stroke lies on top of it.
        if (p_textsymbol.IsFillBorderRect()) {
        	int i_color = p_textsymbol.GetBorderRectFillColor();
        	// Same transparency rule as the text colour: alpha = round((100 − opacity) / 100 ×
        	// 255).
        	int i_opacity = GT_GeoArithmetic.GIS_ROUND((100 - p_textsymbol.GetBorderRectFillOpacity()) / 100.0 * 0xFF);
            i_color = (i_opacity << 0x18) | i_color;
            
            Paint paint = new Paint();
            paint.setAntiAlias(true);
    		paint.setColor(i_color);
    		paint.setStyle(Paint.Style.FILL);
    		
    		pGraphics.drawPath(path_border, paint);
        }

        if (p_textsymbol.IsDrawBorderRect()) {
        	int i_color = p_textsymbol.GetBorderColor();
			int i_opacity = GT_GeoArithmetic.GIS_ROUND((100 - p_textsymbol.GetBorderOpacity()) / 100.0 * 0xFF);
			i_color = (i_opacity << 0x18) | i_color;
			
			Paint paint = new Paint();
            paint.setAntiAlias(true);
    		paint.setColor(i_color);
    		paint.setStyle(Paint.Style.STROKE);
            double d_linewidth = p_textsymbol.GetBorderWidth();
            // The border stroke width follows the map scale and displayFactor but not the symbol's
            // X and Y scale, which reaches only the box outline through the matrix.
            d_linewidth = d_linewidth * displayFactor * pSymbolizeInfo.scale;
            paint.setStrokeWidth((float)d_linewidth);
            
            // Same codes and fixed canvas-unit patterns as the line renderer's dash styles 1 to 4.
            switch (p_textsymbol.GetBorderLineStyle()) {
            case 1:
            	paint.setPathEffect(new DashPathEffect(new float[]{5, 1}, 1));
                break;
            case 2:
            	paint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
                break;
            case 3:
            	paint.setPathEffect(new DashPathEffect(new float[]{5, 1, 1, 1}, 1));
                break;
            case 4:
            	paint.setPathEffect(new DashPathEffect(new float[]{5, 1, 1, 1, 1, 1}, 1));
                break;
            case 0: //solid
            default:
                break;
            }

            pGraphics.drawPath(path_border, paint);
        }

        //字体样式
        Paint pFont = new Paint();
        pFont.setAntiAlias(true);
        pFont.setStyle(Paint.Style.FILL);
        // With fontScale 10, a font size of 12 is laid out at 120.
        pFont.setTextSize((float) (p_textsymbol.GetFontSize() *fontScale));
        // Style bits: 1 skews for italic, 2 fakes bold, 4 underlines and 8 strikes through. They
        // are set before layoutText, so measuring uses the same Paint.
        int i_style = p_textsymbol.GetFontStyle();
        if ((i_style & 1) != 0) {
        	pFont.setTextSkewX(-0.5f);
        }
        if ((i_style & 2) != 0) {
        	pFont.setFakeBoldText(true);
        }
        if ((i_style & 4) != 0) {
        	pFont.setUnderlineText(true);
        }
        if ((i_style & 8) != 0) {
        	pFont.setStrikeThruText(true);
        }

        //单行文字排列
        Vector<String> v_strText = new Vector<String>();
        Vector<Double> v_dHeightOri = new Vector<Double>();
        double[] d_width_max = new double[1];
        d_width_max[0] = 0;
        if (!layoutText(p_textsymbol, pFont, v_strText, v_dHeightOri, d_width_max)){
            return;
        }

        //计算行变倍信息
        double[] d_ratio_y_t = new double[1];
        // Layout stops if the line spacing alone is greater than the symbol height.
        if (!computeLineRatio(p_textsymbol, v_dHeightOri, d_ratio_y_t)) {
        	return;
        }
        
        double d_ratio_y = d_ratio_y_t[0];
        double d_ratio_x = 1.0;
        // A locked aspect ratio reuses the vertical factor. Otherwise the widest line is stretched
        // to the symbol width: width 20 gives 200 layout units, so a widest line of 100 gives
        // ratio 2.
        if (p_textsymbol.IsAspectRatioLocked()) {
        	d_ratio_x = d_ratio_y;
        } else {
        	d_ratio_x = p_textsymbol.GetWidth() * fontScale / d_width_max[0];
        }

        // Spacing and extensions are divided by the ratios and multiplied by fontScale. The final
        // matrix multiplies by the ratio and divides by fontScale, so they end at their
        // symbol-unit size, like the border box.
        d_linespacing = d_linespacing / d_ratio_y;

        p_extension[0] = p_extension[0] / d_ratio_x * fontScale;
        p_extension[1] = p_extension[1] / d_ratio_y * fontScale;
        p_extension[2] = p_extension[2] / d_ratio_x * fontScale;
        p_extension[3] = p_extension[3] / d_ratio_y * fontScale;

        //行间距乘放大倍数
        d_linespacing = d_linespacing * fontScale;

        // 颜色特殊处理
        int i_color = getTextColor(p_textsymbol, pSymbolizeInfo);
        pFont.setColor(i_color);

        Path path_total = new Path();
        for (int i = 0; i < v_strText.size(); i++) {
            // 空字串跳过
            if (v_strText.get(i).isEmpty()
                || v_strText.get(i).replaceAll(" ", "").isEmpty()) {
                continue;
            }

            double d_offsetx = p_extension[0];
            double d_offsety = p_extension[1];

            //累加之前行信息，使y总是为当前行顶部
            for (int j = 0; j < i; j++) {
            	d_offsety += d_linespacing * (i != 0 ? 1 : 0);
                d_offsety += v_dHeightOri.get(j);
            }

            //计算字体位置
            double d_x = pPoints[0];
            double d_y = pPoints[1];
            d_x += d_offsetx;
            d_y += d_offsety;
            
            Path path = new Path();
    		// The outline is built at the origin and its tight bounds are found. It is then
    		// shifted so its top-left ink corner, not its baseline, lands on the line position.
    		pFont.getTextPath(v_strText.get(i), 0, v_strText.get(i).length(), 0, 0, path);
    		RectF rect_bound = new RectF();
    		path.computeBounds(rect_bound, true);
    		path_total.addPath(path, (float)(d_x-rect_bound.left), (float)(d_y-rect_bound.top));
        }
        
        // Unlike the border matrix, this one carries the fit ratios and the 1 / fontScale factor.
        Matrix  matrix = new Matrix();// 初始化矩阵为单位阵
        buildScaledMatrix(matrix, p_textsymbol, pSymbolizeInfo, pPoints[0], pPoints[1], d_ratio_x, d_ratio_y);
        path_total.transform(matrix);
        pGraphics.drawPath(path_total, pFont);
	}

	//文字排列
	private boolean layoutText(IGT_Symbol2TextEx pSymbol, Paint pFont, 
								Vector<String> vText, Vector<Double> vHeight, double[] dWidthMax) {
		// Splitting on newline gives one entry per line; String.split drops trailing empty
		// strings, so a final newline adds no line.
		String[] str_text = pSymbol.GetText().split("\n");
		for (int i = 0; i < str_text.length; i++) {
			String str_temp = str_text[i];
			vText.add(str_temp);

			//存储行长宽信息
			Rect rect = new Rect();
			// getTextBounds gives integer ink bounds, so a line's height depends on its glyphs:
			// lowercase without ascenders measures shorter than capitals.
			pFont.getTextBounds(str_temp, 0, str_temp.length(), rect);
			if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(rect.height(), 0.0)) {
	            vHeight.add(0.0);
	        } else {
	            vHeight.add(Double.valueOf(rect.height()));
	        }
			// dWidthMax keeps the widest line, which drawText uses for the horizontal ratio when
			// the aspect ratio is not locked.
			if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(rect.width(), dWidthMax[0])) {
	            dWidthMax[0] = rect.width();
	        }
        }
        return true;
	}
	
	private int getTextColor(IGT_Symbol2TextEx pSymbol, SymbolizeInfo pSymbolizeInfo) {
		// Unlike the line colour, no colour table is applied here, only the opacity.
		if (pSymbolizeInfo.useFixedColor) {
			return pSymbolizeInfo.fixedColor;
		}
		
		int i_color = pSymbol.GetColor();
		int i_opacity = GT_GeoArithmetic.GIS_ROUND((100 - pSymbol.GetOpacity()) / 100.0 * 0xFF);
		return (i_opacity << 0x18) | i_color;
    }
	
	/**
	 * 计算行变倍信息
	 * @param pSymbol 文字符号
	 * @param vHeight 文字高度值
	 * @param dRatio 输出比例
	 * @return
	 */
	private boolean computeLineRatio(IGT_Symbol2TextEx pSymbol, Vector<Double> vHeight, double[] dRatio) {
		// Works in layout units. Height 30 and spacing 2 become 300 and 20; two lines subtract one
		// spacing, leaving 280, and measured heights 70 + 70 give ratio 2.
		double d_linespacing = pSymbol.GetLinespacing();//获取行间距
	    d_linespacing = d_linespacing * fontScale;
	    double d_height = pSymbol.GetHeight();//获取字框高度
	    d_height = d_height *fontScale;

	    //计算行数量
	    int i_lines_count = vHeight.size();
		 
		//计算行间距总和
		double d_linespacing_total = d_linespacing * (i_lines_count - 1);
		 
		//检测行间距总和是否大于字框高度
	    if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_linespacing_total, d_height)) {
	        return false;
	    }
	    
	    //计算文字总高度
	    double d_text_all = d_height - d_linespacing_total;

		//计算原始文字总高度
	    double d_height_ori_all = 0;
	    for (int i = 0; i < vHeight.size(); i++) {
	        d_height_ori_all += vHeight.get(i);
	    }

	    dRatio[0] = d_text_all / d_height_ori_all;
	    return true;
	}
	
	/**
	 * Copies the affine fields into Android's row-major 3×3 order: scale-x, skew-x, translate-x,
	 * skew-y, scale-y, translate-y.
	 */
	private void buildScaledMatrix(Matrix matrix, IGT_Symbol2TextEx pSymbol, 
										SymbolizeInfo pSymbolizeInfo, double dX, double dY, double dScaleX, double dScaleY) {
		GT_TransAffine transaffine = new GT_TransAffine();
		applyScaleRotate(transaffine, pSymbol, pSymbolizeInfo, dX, dY, dScaleX, dScaleY);
		// m[6]=m[7]=0,m[8]=1
		float[] values = new float[] { (float) transaffine.m00,
				(float) transaffine.m01, (float) transaffine.dx,
				(float) transaffine.m10, (float) transaffine.m11,
				(float) transaffine.dy, 0, 0, 1 };
		matrix.setValues(values);
	}
	
    private void applyScaleRotate(GT_TransAffine pTransAffine,
            IGT_Symbol2TextEx pSymbol,
            SymbolizeInfo pSymbolizeInfo, double dX, double dY, double dRatioX, double dRatioY) {
        // Per axis the factor is ratio × map scale × displayFactor ÷ fontScale × symbol scale.
        // Ratio 2, scale 1, factor 1.5 and symbol scale 1 give 2 × 1.5 / 10 = 0.3.
        double d_scale_x = dRatioX;
        double d_scale_y = dRatioY;

        d_scale_x *= pSymbolizeInfo.scale * displayFactor;
        d_scale_y *= pSymbolizeInfo.scale * displayFactor;

        d_scale_x /= fontScale;
        d_scale_y /= fontScale;

        d_scale_x *= pSymbol.GetScaleX();
        d_scale_y *= pSymbol.GetScaleY();

        pTransAffine.SetSacleAt(d_scale_x, d_scale_y, dX, dY, true);

        // 文字符号自身旋转角度
        double d_rotate = pSymbol.GetRotate();
        // 调整角度旋转
        d_rotate += pSymbolizeInfo.rotation;
        pTransAffine.SetRotateAt(d_rotate, dX, dY, true);
    }
	
    /**
     * The border transform has no fontScale division because the box is built in symbol units, not
     * layout units. Like the text, it takes the symbol's own X and Y scale.
     */
    private void applyDefaultTransform(GT_TransAffine pTransAffine,
            IGT_Symbol2TextEx pSymbol,
            SymbolizeInfo pSymbolizeInfo, double dX, double dY) {
        double d_scale_x = 1.0;
        double d_scale_y = 1.0;

        d_scale_x *= pSymbolizeInfo.scale * displayFactor;
        d_scale_y *= pSymbolizeInfo.scale * displayFactor;

        d_scale_x *= pSymbol.GetScaleX();
        d_scale_y *= pSymbol.GetScaleY();

        pTransAffine.SetSacleAt(d_scale_x, d_scale_y, dX, dY, true);

        // 自身旋转角度
        double d_rotate = pSymbol.GetRotate();
        // 调整角度旋转
        d_rotate += pSymbolizeInfo.rotation;

        pTransAffine.SetRotateAt(d_rotate, dX, dY, true);
    }
    
    /**
     * Packs the matrix the same way as buildScaledMatrix, but from applyDefaultTransform, so the
     * border box gets no fit ratios.
     */
    private void buildDefaultMatrix(Matrix matrix, IGT_Symbol2TextEx pSymbol, 
			SymbolizeInfo pSymbolizeInfo, double dX, double dY) {
    	GT_TransAffine transaffine = new GT_TransAffine();
    	applyDefaultTransform(transaffine, pSymbol, pSymbolizeInfo, dX, dY);
    	// m[6]=m[7]=0,m[8]=1
    	float[] values = new float[] { (float) transaffine.m00,
				(float) transaffine.m01, (float) transaffine.dx,
				(float) transaffine.m10, (float) transaffine.m11,
				(float) transaffine.dy, 0, 0, 1 };
    	matrix.setValues(values);
    }
}
