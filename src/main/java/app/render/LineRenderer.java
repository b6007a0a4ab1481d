/*
 * Strokes polylines and Android paths with a simple line symbol. drawPolyline packs interleaved
 * coordinates into a Path and passes it to drawPath. drawPath builds a new Paint through
 * applyLineStyle and draws on the canvas held by SymbolizeInfo. applyLineStyle scales the width
 * and gets the colour from getLineColor. It then maps the symbol's dash, join and cap codes onto
 * Paint settings.
 */
package app.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_SimpleLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import java.util.Vector;

public class LineRenderer {
	/**
	 * 显示设备因子
	 */
	private double displayFactor; 
	
	public LineRenderer(double dDisplayFactor) {
		displayFactor = dDisplayFactor;
	}
	/**
	 * 绘制线符号的折线
	 * @param pSymbol 线符号
	 * @param pSymbolizeInfo 制图信息
	 * @param pPoints 折线坐标数组(x, y交错存放)
	 * @param iPointCount 点数
	 * @param bClosed 是否闭合
	 */
	public void drawPolyline(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount, boolean bClosed) {
		// Fewer than two points cannot form a segment, so nothing is drawn. pPoints must hold at
		// least 2 * iPointCount floats, with x at even and y at odd indices.
		if (iPointCount < 2) {
			return;
		}
		Path path = new Path();
		path.moveTo(pPoints[0], pPoints[1]);
		for (int i = 1; i < iPointCount; i++) {
			path.lineTo(pPoints[2 * i], pPoints[2 * i + 1]);
		}
		// Closing adds a segment from the last point back to the first, so a ring need not repeat
		// its start point.
		if (bClosed) {
			path.close();
		}
		drawPath(pSymbol, pSymbolizeInfo, path);
	}
	
	/**
	 * 绘制线符号
	 * @param pSymbol
	 * @param pSymbolizeInfo
	 * @param pGraphicsPath
	 */
	public void drawPath(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath) {
		// A missing symbol, info or canvas draws nothing; pGraphicsPath itself is not checked
		// here.
		if (pSymbol == null || pSymbolizeInfo == null 
				|| pSymbolizeInfo.canvas == null) {
			return;
		}
		
		// A new Paint on each call keeps one symbol's dash effect, join and cap from carrying over
		// to the next.
		Paint paint = new Paint();
		
		applyLineStyle(pSymbol, pSymbolizeInfo, paint);
		
		pSymbolizeInfo.canvas.drawPath(pGraphicsPath, paint);
	}
	/**
	 * 应用线样式
	 * @param pSymbol
	 * @param pSymbolizeInfo
	 * @param pen
	 */
	private void applyLineStyle(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, Paint pen) {
		// Starting from colour 0 means a symbol with no simple line part, or with zero width,
		// still reaches canvas.drawPath, but with a fully transparent paint.
		pen.setColor(0);
		IGT_SimpleLineSymbol p_simpleline = pSymbol.GetSimpleLineSymbol();
        if (p_simpleline == null) {
            return;
        }

        double d_drawwidth = p_simpleline.GetSymbolWidth();
        // A zero width returns before the line colour, width or stroke style is set, leaving the paint transparent.
        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_drawwidth, 0.0)) {
            return;
        }

        // Stroke width is symbol width × scale × displayFactor; width 0.5, scale 2 and factor 3
        // give a 3-unit stroke.
        double d_scale = pSymbolizeInfo.scale;
        d_scale *= displayFactor;
        d_drawwidth = d_drawwidth * d_scale;
        
        // 颜色做特殊处理
        int i_color = getLineColor(pSymbol, pSymbolizeInfo);
        pen.setColor(i_color);
        
        // set stroke width
        pen.setStrokeWidth((float) d_drawwidth);       
        
        // anti-aliasing
        pen.setAntiAlias(RenderConfig.enabled);
        
        // set brush style
        pen.setStyle(Paint.Style.STROKE);
        
        // line dash style
        if (p_simpleline.GetDashStyle() == 5) {
            int[] i_dashcount = new int[1];
            Vector<Float> p_dasharray = new Vector<Float>();
            // GetDash fills the list and writes the number of entries into i_dashcount[0]; with no
            // entries no path effect is set and the line stays solid.
            p_simpleline.GetDash(p_dasharray, i_dashcount);
            // An odd array is taken twice, as Android needs an even count: 4,2,1 gives 4,2,1,4,2,1.
            float[] pp_dasharray = new float[i_dashcount[0] % 2 == 0 ? i_dashcount[0] : i_dashcount[0] * 2];
            if(i_dashcount[0] > 0) {
            	for (int i = 0; i < pp_dasharray.length; i++) {
                    // Each entry is divided by the unscaled symbol width, so a dash of 4 on a
                    // width-2 symbol becomes 2 canvas units whatever the map scale; the phase of 1
                    // starts the pattern one unit in.
                    pp_dasharray[i] = (float) (p_dasharray.get(i % i_dashcount[0]) / p_simpleline.GetSymbolWidth());
                }
            	pen.setPathEffect(new DashPathEffect(pp_dasharray, 1));
            }
        }
        else {
            switch (p_simpleline.GetDashStyle()) {
                case 1:
                	pen.setPathEffect(new DashPathEffect(new float[]{5, 1}, 1));
                    break;
                case 2:
                	pen.setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
                    break;
                case 3:
                	pen.setPathEffect(new DashPathEffect(new float[]{5, 1, 1, 1}, 1));
                    break;
                case 4:
                	pen.setPathEffect(new DashPathEffect(new float[]{5, 1, 1, 1, 1, 1}, 1));
                    break;
                case 0: //solid
                default:
                    break;
            }
        }
        
        // line join type
        switch (p_simpleline.GetLineJoin()) {
        	case 0:
        		pen.setStrokeJoin(Paint.Join.MITER);
        		break;
        	case 1:
        		pen.setStrokeJoin(Paint.Join.BEVEL);
        		break;
        	case 2:
        		pen.setStrokeJoin(Paint.Join.ROUND);
        	default:
        		break;
        }
        
        // line cap type
        switch (p_simpleline.GetLineCap()) {
	    	case 0:
	    		pen.setStrokeCap(Paint.Cap.BUTT);
	    		break;
	    	case 1:
	    		pen.setStrokeCap(Paint.Cap.SQUARE);
	    		break;
	    	case 2:
	    		pen.setStrokeCap(Paint.Cap.ROUND);
	    	default:
	    		break; 
        }  
	}
	
	/**
	 * 获取线Color
	 * @param pSymbol
	 * @param pSymbolizeInfo
	 * @return
	 */
	private int getLineColor(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo) {
		// A fixed colour from SymbolizeInfo is returned as is, without the colour table or
		// opacity.
		if (pSymbolizeInfo.useFixedColor) {
			return pSymbolizeInfo.fixedColor;
		}
		
		int i_color = pSymbol.GetColor();
		if (pSymbolizeInfo.colorTable != null) {
			i_color = toArgbColor(pSymbolizeInfo.colorTable.getColorById(i_color));
		}
		// GetOpacity works as a transparency percentage: 0 gives alpha 255, 20 gives 0.8 × 255 =
		// 204, and 100 gives 0.
		int i_opacity = GT_GeoArithmetic.GIS_ROUND((100 - pSymbol.GetOpacity()) / 100.0 * 0xFF);
		return (i_opacity << 0x18) | i_color;
	}
	/**
	 * BGR->RGB
	 * @param iBGR
	 * @return
	 */
	private int toArgbColor(int iBGR) {
		// Swaps the lowest and third bytes and keeps the middle one, so 0x112233 becomes 0x332211;
		// the top byte is dropped, so the alpha comes only from getLineColor.
		int r = iBGR & 0xff;
		int g = iBGR & 0xff00;
		int b = iBGR & 0xff0000;
		iBGR = b>>16 | g | r<<16;
		return iBGR;
	}
}
