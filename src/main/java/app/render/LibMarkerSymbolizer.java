/*
 * Draws point markers onto an Android Canvas, with their geometry taken from a shared symbol
 * library, and can also collect that geometry into a Path. symbolize looks up the library resource
 * by the marker's resource code and builds one affine Matrix from anchor, size, scale, flip,
 * mirror, rotation and offset. It passes each resource element to a draw method chosen by element
 * type, and each draw method branches on the element's renderType into underground, fill, edge,
 * text, joint or arrow handling. Centred square markers without outline or underground fill are
 * drawn once into an off-screen bitmap and reused from a static cache keyed by a string of their
 * drawing inputs. drawPole repeats the element loop with a caller-given colour and width for joint
 * lines. collectPath gathers element outlines in resource units and transforms them once at the
 * end.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.color.ColorTable;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.symbol3.BaseSymbol;
import app.symbol3.CircleSymbol;
import app.symbol3.GeoSymbol;
import app.symbol3.GeometryOperations;
import app.symbol3.GroupSymbol;
import app.symbol3.LineStyle;
import app.symbol3.PathBuffer;
import app.symbol3.PolylineSymbol;
import app.symbol3.RingSymbol;
import app.symbol3.Symbol;
import app.symbol3.SymbolLibrary;
import app.symbol3.SymbolStyle;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.symbol2.GT_TextAttribute;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import java.util.Vector;

/**
 * Each instance holds only displayScale. Everything else comes in per call, apart from the static
 * bitmap cache, so one instance can draw many markers one after another.
 */
public class LibMarkerSymbolizer {

	/**
	 * Resolution factor multiplied into the transform scale, line widths, font sizes, joint
	 * offsets, marker offsets and the cached bitmap size.
	 */
	private double displayScale;
    /**
     * Static, so its entries are shared by every instance of this class and are not tied to any
     * one of them.
     */
    private static BitmapCache bitmapCache = new BitmapCache(512);
	
	public LibMarkerSymbolizer(double dDisplayFactor) {
		displayScale = dDisplayFactor;
	}
	
	/**
	 * Draws one marker at pPoints[0], pPoints[1]. pSymbolizeInfo supplies the canvas, map scale,
	 * extra rotation, colour table and the optional fixed colour. Once the resource passes the
	 * checks below, the annotation is drawn last, on the caller's canvas at the real point,
	 * whether or not the bitmap cache is used.
	 */
	public void symbolize(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {

		// A missing argument, or any point count other than exactly one, draws nothing.
		if(pSymbol == null || pSymbolizeInfo == null || pPoints == null || iPointCount != 1)
			return;
		
		// Symbols without a library-marker part are ignored.
		IGT_LibMarkerSymbol p_libmarker = pSymbol.GetLibMarkerSymbol();
		if(p_libmarker == null)
			return;
		
		// The resource code keys the singleton library. A resource of type 2 is handled like a
		// missing one and only logs a warning.
		int i_code = p_libmarker.GetResourceCode();
		GeometryOperations p_base = SymbolLibrary.getInstance();
		GeoSymbol p_symbolres = p_base.getSymbol(i_code);
		if (p_symbolres == null || p_symbolres.getType() == 2) {
			System.out.println("WARNING: no symbol [" + i_code + "] GTLibMarkerSymbolize::Symbolize ");
			return;
		}
		else if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetHeight(), 0) &&
				GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetWidth(), 0)) {
			// A resource whose bounds have zero width and zero height draws nothing, not even the
			// annotation.
			return;
		}

		// Marker size in pixels is (marker width + 1) × displayScale × map scale, rounded.
		// Example: width 10, displayScale 2 and scale 1.5 give 11 × 3 = 33.
		int ww = GT_GeoArithmetic.GIS_ROUND((p_libmarker.GetWidth() + 1) * (displayScale * pSymbolizeInfo.scale));
		int hh = GT_GeoArithmetic.GIS_ROUND((p_libmarker.GetHeight() + 1) * (displayScale * pSymbolizeInfo.scale));
		
		// The bitmap path is open only to resources with square bounds whose anchor is the bounds
		// centre, and only when neither outline rendering nor underground fill is on. Rotation is
		// drawn into the bitmap, so it has to appear in the key.
		final boolean bUseBmpSymbol = GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetHeight(), p_symbolres.bounds.GetWidth()) && 
				GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.anchor.dx, p_symbolres.bounds.GetWidth() / 2) && 
				GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.anchor.dy, p_symbolres.bounds.GetHeight() / 2) && 
				!p_libmarker.IfRenderOutLine() && 
				!p_libmarker.IfFillUnderGround();
		double[] d_joint_x = new double[1];
		double[] d_joint_y = new double[1];
		// The joint offset goes into the key, so two markers that differ only in their joint point
		// get separate bitmaps.
		boolean b_joint = p_libmarker.GetJointPointOffset(d_joint_x, d_joint_y);
		// Cache key, built from the size before it is doubled. Line width is stored in hundredths
		// and truncated, so widths 1.234 and 1.239 share a key. Both rotations are truncated to
		// whole degrees. The annotation is drawn outside the bitmap and so has no part in the key,
		// while the text of text slots is drawn inside it and does.
		String index_buffer = new StringBuilder("libmarker").append(i_code).append("-")
				.append(ww).append("-")
				.append(hh).append("-")
				.append(p_libmarker.GetColor()).append("-")
				.append((int)p_libmarker.GetRotate()).append("-")
				.append(p_libmarker.IsFliped() ? 1 : 0).append("-")
				.append(p_libmarker.IsMirrored() ? 1 : 0).append("-")
				.append((int)(p_libmarker.GetLineWidth() * 100)).append("-")
				.append(p_libmarker.GetLineStyle()).append("-")
				.append((int)pSymbolizeInfo.rotation).append("-")
				.append(pSymbolizeInfo.useFixedColor ? 1 : 0).append("-")
				.append(pSymbolizeInfo.fixedColor).append("-")
				.append(p_libmarker.GetOpacity()).append("-")
				.append(p_libmarker.GetOffsetX()).append("-")
				.append(p_libmarker.GetOffsetY()).append("-")
				.append(b_joint ? 1 : 0).append("-")
				.append(d_joint_x[0]).append("-")
				.append(d_joint_y[0]).append("-")
				.append(buildTextKey(p_libmarker, (BaseSymbol) p_symbolres)).toString();
		
		// From here ww and hh are the bitmap size, twice the scaled marker size, with the point at
		// the centre. The example above gives a 66-pixel bitmap. Doubling also makes both values
		// even.
		ww *= 2;
		hh *= 2;

		// Working copy of the point. It holds the real position for direct drawing and is replaced
		// by the bitmap centre when a new bitmap is drawn.
		float[] points = new float[2];
		points[0] = pPoints[0];
		points[1] = pPoints[1];
		Bitmap pbmp = null;
		// Copy of the caller's settings. Its canvas can be pointed at the bitmap without changing
		// pSymbolizeInfo, which still targets the real canvas for the final copy and the
		// annotation.
		SymbolizeInfo symbolizeInfo = new SymbolizeInfo();
		symbolizeInfo.useFixedColor = pSymbolizeInfo.useFixedColor;
		symbolizeInfo.fixedColor = pSymbolizeInfo.fixedColor;
		symbolizeInfo.scale = pSymbolizeInfo.scale;
		symbolizeInfo.rotation = pSymbolizeInfo.rotation;
		symbolizeInfo.canvas = pSymbolizeInfo.canvas;
		symbolizeInfo.colorTable = pSymbolizeInfo.colorTable;
		// 是否使用缓存
		if(bUseBmpSymbol && ww > 0 && hh > 0 && ww < 200) {
			// The 200 limit is checked on the doubled width, so only bitmaps narrower than 200
			// pixels are cached. Wider or non-positive sizes are drawn straight onto the canvas on
			// every call.
			if(bitmapCache.containsKey(index_buffer)) {
				pbmp = (Bitmap) bitmapCache.get(index_buffer);
				// The destination rect is ww by hh, the bitmap's own size, centred on the point.
				// Because ww and hh are even, the integer halves are exact and the image is copied
				// without scaling.
				pSymbolizeInfo.canvas.drawBitmap(pbmp, null,  
						new RectF(pPoints[0] - ww / 2, pPoints[1] - hh / 2, pPoints[0] + ww / 2, pPoints[1] + hh / 2),
						null);
				drawAnnotation(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres);
				return;
			} else {
				// A new ARGB_8888 bitmap starts fully transparent, so only the drawn elements
				// cover the canvas when it is copied.
				pbmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
				Canvas new_graphics = new Canvas(pbmp);
				symbolizeInfo.canvas = new_graphics;
				// The bitmap centre becomes the drawing point, so the transform built below puts
				// the anchor there.
				points[0] = (float)(ww / 2.0);
				points[1] = (float)(hh / 2.0);
			}
		}
		
        Matrix matrix = new Matrix();
        // One matrix, from resource units to canvas pixels, is shared by every element draw of
        // this marker. It is built from points, which is the bitmap centre when a new bitmap is
        // being drawn.
        setSymbolMatrix(matrix, p_libmarker, symbolizeInfo, points, (BaseSymbol) p_symbolres);

        // draw symbol
		int i_size = p_symbolres.symbols.size();
		for(int i = 0; i < i_size; i++) {
			// Element type selects the draw method and the cast: 0 is a PolylineSymbol, 1 a
			// CircleSymbol drawn as a rectangle, 2 a RingSymbol drawn as an oval, and 3 a
			// GroupSymbol of curves. The trailing 0 is the iType that lets fills happen.
			int i_type = p_symbolres.symbols.get(i).getType();
			switch(i_type) {
				case 0: {
					drawLineElement(p_libmarker, symbolizeInfo, points, (BaseSymbol) p_symbolres, (PolylineSymbol)(p_symbolres.symbols.get(i)), 0, matrix);
				} break;
				case 1: {
					drawRectElement(p_libmarker, symbolizeInfo, points, (BaseSymbol) p_symbolres, (CircleSymbol)(p_symbolres.symbols.get(i)), 0, matrix);
				} break;
				case 2: {
					drawEllipseElement(p_libmarker, symbolizeInfo, points, (BaseSymbol) p_symbolres, (RingSymbol)(p_symbolres.symbols.get(i)), 0, matrix);
				} break;
				case 3: {
					drawPathElement(p_libmarker, symbolizeInfo, points, (BaseSymbol) p_symbolres, (GroupSymbol)p_symbolres.symbols.get(i), 0, matrix);
				} break;
				default: {
					// Unknown element types are logged and skipped, and the rest of the marker is
					// still drawn.
					System.out.println("GTLibMarkerSymbolize::Symbolize Unknow SymbolElement");
				} break;
			}
		}

		// Reached only for a newly drawn bitmap, since a cache hit returned earlier. The bitmap is
		// copied to the real canvas and then stored under the key built before the size was
		// doubled.
		if(bUseBmpSymbol && ww > 0 && hh > 0 && ww < 200) {
			pSymbolizeInfo.canvas.drawBitmap(pbmp, null,  
					new RectF(pPoints[0] - ww / 2, pPoints[1] - hh / 2, pPoints[0] + ww / 2, pPoints[1] + hh / 2),
					null);
			bitmapCache.put(index_buffer, pbmp);
		}

		drawAnnotation(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres);
        
	}
	
	/**
	 * For each rect element with a non-negative textId, appends the shown text of that slot
	 * followed by '|'. The separator is added even for hidden or missing text, so positions stay
	 * distinct. Example: two slots, the first hidden and the second showing A, give '|A|'.
	 */
	private String buildTextKey(IGT_LibMarkerSymbol pSymbol, BaseSymbol pResource) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pResource.symbols.size(); i++) {
			Symbol p_element = pResource.symbols.get(i);
			if (p_element.getType() != 1 || ((CircleSymbol) p_element).textId < 0)
				continue;
			GT_TextAttribute p_text = pSymbol.GetTextAttributeByIndex(((CircleSymbol) p_element).textId);
			if (p_text != null && p_text.bDisplay)
				sb.append(p_text.szContent);
			sb.append("|");
		}
		return sb.toString();
	}

	/**
	 * Places the annotation text beside the marker's scaled tight bounds. The text is laid out at
	 * 20 times its height, turned into a glyph path, and scaled back down by displayScale × scale
	 * / 20. The optional background rectangle and the text share one matrix.
	 */
	private void drawAnnotation(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource) {
		
		GT_AnnoAttribute p_anno = pSymbol.GetAnnoAttribute();
	    // 确定标注是否要绘制
	    if(!p_anno.bDisplay)
	    	return;
	    // 确定标注内容不为空
	    if(p_anno.szFont.isEmpty())
	    	return;
	    if(p_anno.szContent.isEmpty())
	    	return;
	    // 确定字体不为0
	    double d_fontsize;
		// The annotation height is in marker units. A height equal to zero draws nothing.
		d_fontsize = p_anno.dHeight;
	    if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_fontsize, 0))
	    	return;
	    
	    final int NOMORALIZE_SCALE = 20;
	    // Font height in device units without the map scale. The placement branches below multiply
	    // it by the scale.
	    float f_fontsize = (float)(d_fontsize * displayScale);
    
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Layout size is the height times 20, and d_scale below undoes the 20. Example: height 3
		// gives a 60-pixel layout. With displayScale 2 and scale 1, d_scale is 0.1, so the text
		// ends up about 6 pixels high.
		paint.setTextSize((float)(d_fontsize * NOMORALIZE_SCALE));
		
	    Matrix matrix = new Matrix();

	    // 符号的边界
	    RectF rect_symbol = computeBounds(pSymbol, pSymbolizeInfo, pPoints, pSymbolResource);

	    RectF rect_rough = new RectF();
	    rect_rough.left = 0;
	    rect_rough.top = 0;
	    rect_rough.right = (float)(d_fontsize * NOMORALIZE_SCALE * p_anno.szContent.length() * 2);
	    rect_rough.bottom = (float)(d_fontsize * NOMORALIZE_SCALE * 2);

	    // Scales the layout-size path down to the canvas. The left and right branches also use it
	    // for the horizontal gap.
	    double d_scale = displayScale * pSymbolizeInfo.scale / NOMORALIZE_SCALE;
	    
	    Path path = new Path();
	    Rect rect_precise = new Rect();
		// The glyph path and the integer bounds are both taken with the baseline at the origin, so
		// the bounds top is usually negative.
		paint.getTextPath(p_anno.szContent, 0, p_anno.szContent.length(), 0, 0, path);
		paint.getTextBounds(p_anno.szContent, 0, p_anno.szContent.length(), rect_precise);
		// Gap between marker and text, scaled like the marker itself.
		double d_offset = p_anno.dOffset * pSymbolizeInfo.scale;
		d_offset *= displayScale;
	    
		Path path_border = new Path();
		// The background rectangle goes through the same transform as the text, so it exactly
		// covers the glyph bounds.
		path_border.addRect(rect_precise.left, rect_precise.top, rect_precise.right, rect_precise.bottom, Path.Direction.CCW);
		
	    float d_offset_x = 0, d_offset_y = 0;
	    // Each branch finds the wanted centre of the text, then the shift that moves the centre of
	    // the unscaled bounds there. The scaling below is about that same bounds centre, so it
	    // leaves the centre in place. Above and below use offset plus half the scaled font height
	    // as the vertical gap.
	    if(p_anno.iPos == 1) {
	    	// 标注位于符号下方
	    	float f_center_x = rect_symbol.left + Math.abs(rect_symbol.width()) / 2;
	    	// Example: symbol bottom at y 100, a scaled offset of 4 and a font height of 6 at
	    	// scale 1 put the text centre at y 107.
	    	float f_center_y = (float)(rect_symbol.top + Math.abs(rect_symbol.height()) + d_offset + f_fontsize * pSymbolizeInfo.scale / 2);
	    	d_offset_x = (float)(f_center_x - rect_precise.left - Math.abs(rect_precise.width() / 2.0));
	    	d_offset_y = (float)(f_center_y - rect_precise.top - Math.abs(rect_precise.height() / 2.0));
	    } else if (p_anno.iPos == 0) {
	    	// 标注位于符号上方
	    	float f_center_x = rect_symbol.left + Math.abs(rect_symbol.width()) / 2;
	    	float f_center_y = (float)(rect_symbol.top  - d_offset - f_fontsize * pSymbolizeInfo.scale / 2);
	    	d_offset_x = (float)(f_center_x - rect_precise.left - Math.abs(rect_precise.width() / 2.0));
	    	d_offset_y = (float)(f_center_y - rect_precise.top - Math.abs(rect_precise.height() / 2.0));
	    } else if (p_anno.iPos == 2) {
	    	// 标注位于符号左侧
	    	float f_center_x = (float)(rect_symbol.left - d_offset - Math.abs(rect_precise.width() / 2.0) * d_scale);
	    	float f_center_y = rect_symbol.top + Math.abs(rect_symbol.height()) / 2;
	    	// Half the scaled text width was subtracted from the target, so the text's right edge
	    	// sits d_offset to the left of the marker.
	    	d_offset_x = f_center_x - rect_precise.left - Math.abs(rect_precise.width()) / 2.0F;
	    	d_offset_y = f_center_y - rect_precise.top - Math.abs(rect_precise.height()) / 2.0F;
	    } else {
	    	// 标注位于符号右侧
	    	float f_center_x = (float)(rect_symbol.left + Math.abs(rect_symbol.width()) + d_offset + Math.abs(rect_precise.width() / 2.0F) * d_scale);
	    	float f_center_y = rect_symbol.top + rect_symbol.height() / 2;
	    	// The text's left edge sits d_offset to the right of the marker. Any iPos other than
	    	// 0, 1 or 2 lands in this branch.
	    	d_offset_x = f_center_x - rect_precise.left - Math.abs(rect_precise.width()) / 2.0F;
	    	d_offset_y = f_center_y - rect_precise.top - Math.abs(rect_precise.height()) / 2.0F;
	    }

		GT_TransAffine transaffine = new GT_TransAffine();
		// Scales about the bounds centre first and then translates, so the centre ends where the
		// branch above placed it.
		transaffine.SetSacleAt(d_scale, d_scale, rect_precise.left + Math.abs(rect_precise.width()) / 2.0, rect_precise.top + Math.abs(rect_precise.height()) / 2.0, true);
		transaffine.SetTranslate(d_offset_x, d_offset_y, true);
		// Android Matrix values are row-major. The first row is scaleX, skewX, translateX, the
		// second is skewY, scaleY, translateY, and the last row 0, 0, 1 keeps the map affine.
		float []values = {(float)transaffine.m00, (float)transaffine.m01, (float)transaffine.dx, 
				(float)transaffine.m10, (float)transaffine.m11, (float)transaffine.dy, 
				0, 0, 1};
		matrix.setValues(values);
		path.transform(matrix);
		path_border.transform(matrix);
		
	    // 是否绘制背景
	    if(p_anno.bFillBackground)	{
	    	// With a colour table the stored value is a table id, and the table's result has its
	    	// red and blue bytes swapped. Without a table the value is used as the colour itself.
	    	int i_fillcolor = p_anno.iBackgroundColor;
			if (pSymbolizeInfo.colorTable != null) {
				i_fillcolor = pSymbolizeInfo.colorTable.getColorById(i_fillcolor);
				i_fillcolor = swapColorChannels(i_fillcolor);
			}
			int i_fillopacity = p_anno.iBackgroundOpacity;
			// Background alpha is 2 × (100 − opacity). Example: opacity 30 gives alpha 140.
			i_fillopacity = (int)(2.0 * (100 - i_fillopacity));
            // & binds tighter than |, so the colour keeps its low 24 bits and the alpha fills the
            // top byte.
            paint.setColor(i_fillopacity << 24 | 0x00FFFFFF & i_fillcolor);
            paint.setStyle(Paint.Style.FILL);
            pSymbolizeInfo.canvas.drawPath(path_border, paint);
	    }
	    
		// Text colour follows the same table rule as the background.
		int i_color = p_anno.iColor;
		if(pSymbolizeInfo.colorTable != null) {
			i_color = pSymbolizeInfo.colorTable.getColorById(i_color);
			i_color = swapColorChannels(i_color);
		}
		int i_opacity = p_anno.iOpacity;
		// Converts percent transparency to an alpha byte: opacity 0 gives 255 and 40 gives 153.
		i_opacity = (int)((100.0 - i_opacity) * 255.0 / 100.0);
        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
        paint.setStyle(Paint.Style.FILL);
        // Winding fill keeps overlapping glyph contours filled.
        path.setFillType(Path.FillType.WINDING);
        pSymbolizeInfo.canvas.drawPath(path, paint);

	}
	
	/**
	 * Takes the symbol's tight bounds, scales them by map scale × displayScale and moves them to
	 * the point. Anchor, rotation and offsets do not enter. The fields of the returned GT_DRect
	 * are changed in place before they are copied into a RectF.
	 */
	private RectF computeBounds(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource) {
	    
	    GT_DRect rect_bound = pSymbol.GetBoundTight();
	    double d_scale = pSymbolizeInfo.scale;
	    d_scale *= displayScale;
	    rect_bound.dleft *= d_scale;
	    rect_bound.dright *= d_scale;
	    rect_bound.dtop *= d_scale;
	    rect_bound.dbottom *= d_scale;
	    rect_bound.dleft += pPoints[0];
	    rect_bound.dright += pPoints[0];
	    rect_bound.dtop += pPoints[1];
	    rect_bound.dbottom += pPoints[1];
	    return new RectF((float)rect_bound.dleft, (float)rect_bound.dtop, (float)rect_bound.dright, (float)rect_bound.dbottom);
	}
	
	/**
	 * Flag 1 is drawn only with outline rendering and flag 6 only with underground fill. The
	 * fill comes before the renderEdge check, so a filled element without an edge is still filled.
	 */
	private void drawPathElement(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, GroupSymbol pPath, int iType, Matrix matrix) {
		
		if(pSymbolResource == null || pPath == null)
			return;
		// 判断元素是否需要进行绘制
		if(pPath.renderType == 1)
		{
			if(!pSymbol.IfRenderOutLine())
				return;
		}

		// 计算pPath对应的图形路径
		Path path = new Path();
		
		// The path is built in resource units and transformed once afterwards.
		int i_size = pPath.curves.size();
		for(int i = 0; i < i_size; i++) {
			PathBuffer p_curve = pPath.curves.get(i);
			// Points are stored as flat x, y pairs. An odd trailing value is dropped by the
			// halving.
			int i_count_points = p_curve.points.size() / 2;
	        if(i_count_points > 0) {
	        	// Type 1 is a polyline and 2 is a Bezier. Other types add no points but can
	        	// still close the path.
	        	if(p_curve.type == 1) {
	        		// The first curve opens the contour. Later curves connect to it with lineTo,
	        		// so all curves of the group form one continuous contour.
	        		if(path.isEmpty()) {
	        			path.moveTo(p_curve.points.get(0).floatValue(), p_curve.points.get(1).floatValue());
	        		}
					else {
	        			path.lineTo(p_curve.points.get(0).floatValue(), p_curve.points.get(1).floatValue());
					}
					for(int ii = 1; ii < i_count_points; ii++) {
						path.lineTo(p_curve.points.get(2 * ii).floatValue(), p_curve.points.get(2 * ii + 1).floatValue());
					}
	        	} else if (p_curve.type == 2) {
	        		if(path.isEmpty()) {
	        			path.moveTo(p_curve.points.get(0).floatValue(), p_curve.points.get(1).floatValue());
	        		}
					else {
	        			path.lineTo(p_curve.points.get(0).floatValue(), p_curve.points.get(1).floatValue());
					}
					// 贝塞尔曲线点数截取为 1 + 3n
					i_count_points -= (i_count_points - 1) % 3;
					// Example: 8 points are trimmed to 7, since (8 − 1) % 3 = 1. That gives two
					// cubics, using points 1 to 3 and 4 to 6.
					for(int ii = 1; ii < i_count_points; ii+=3) {
						path.cubicTo(p_curve.points.get(2 * ii).floatValue(), p_curve.points.get(2 * ii + 1).floatValue(), 
								p_curve.points.get(2 * (ii + 1)).floatValue(), p_curve.points.get(2 * (ii + 1) + 1).floatValue(),
								p_curve.points.get(2 * (ii + 2)).floatValue(), p_curve.points.get(2 * (ii + 2) + 1).floatValue());
					}
	        	}
	        	// A closed curve ends the current contour. A later curve then joins it with lineTo
	        	// from where that contour restarts.
	        	if(p_curve.closed) {
	        		path.close();
	        	}
	        }
		}
		
		// The path is transformed instead of the canvas, so stroke widths stay in device pixels
		// and are computed separately by computeLineWidth.
		path.transform(matrix);

		// Underground parts draw only as a fill, with their own colour and opacity, and then
		// return without the fill and edge steps below.
		if(pPath.renderType == 6) {
			
		    if(!pSymbol.IfFillUnderGround())
		    	return;

		    // 地下符号部分, 不使用选择高亮色
		    int i_color = computeUnderGroundColor(pSymbol, pSymbolizeInfo, pSymbolResource, pPath);
		    int i_opacity = pSymbol.GetUnderGroundOpacity();
		    // Example: underground opacity 25 becomes round(0.75 × 255) = 191.
		    i_opacity = GT_GeoArithmetic.GIS_ROUND((100.0 - i_opacity) / 100 * 255);
		    Paint paint = new Paint();
		    paint.setColor(i_opacity << 24 | i_color);
		    paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
            
			pSymbolizeInfo.canvas.drawPath(path, paint);
		    
		    return;
		}
		// 填充
        if(pPath.fill && iType == 0) {
        	// Fills happen only when iType is 0, and both callers in this class, symbolize and
        	// drawPole, pass 0.
        	int i_color = computeFillColor(pSymbol, pSymbolizeInfo, pSymbolResource, pPath);
            Paint paint = new Paint();
            // Path and polyline fills are fully opaque. Rect and ellipse fills use the marker
            // opacity instead.
            paint.setColor(0xFF000000 | i_color);
            paint.setStyle(Paint.Style.FILL);
    		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
            pSymbolizeInfo.canvas.drawPath(path, paint);
        }

        // 符号元素是否可见
        if (!pPath.renderEdge) {
            return;
        }
		
		// The edge stroke gets its colour, alpha and width per element, and the marker's line
		// style adds a dash effect.
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, pPath);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pPath);
		double d_linewidth = computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pPath);
		
        Paint paint = new Paint();
        // The element colour keeps its low 24 bits and the alpha becomes the top byte. Example:
        // alpha 204 and colour 0x112233 give 0xCC112233.
        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in pixels, because the path was transformed before drawing.
        paint.setStrokeWidth((float)d_linewidth);
		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        applyDashStyle(paint, pSymbol, pPath);
        pSymbolizeInfo.canvas.drawPath(path, paint);
        
	}

	/**
	 * Flag 101 is a joint point.
	 */
	private void drawEllipseElement(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, RingSymbol pEllipse, int iType, Matrix matrix) {
		
		if(pEllipse == null || pSymbolResource == null)
			return;
		// 判断元素是否需要进行绘制
		if(pEllipse.renderType == 1)
		{
			if(!pSymbol.IfRenderOutLine())
				return;
		}
		// 对于关联点符号, 由另外一个函数进行绘制
		if(pEllipse.renderType == 101)
		{
			// Joint ellipses skip the oval drawing entirely and take their colour and width from
			// another element.
			drawJointEllipse(pSymbol, pSymbolizeInfo, pPoints, pSymbolResource, pEllipse, iType, matrix);
			return;
		}
	    // 计算pEllipse对应的椭圆
		Path path = new Path();
		// Oval centred at the origin fields with radii radiusX and radiusY, in resource units.
		path.addOval(new RectF((float)(pEllipse.originX - pEllipse.radiusX), 
				(float)(pEllipse.originY - pEllipse.radiusY),
				(float)(pEllipse.originX + pEllipse.radiusX), 
				(float)(pEllipse.originY + pEllipse.radiusY)), Path.Direction.CCW);

        path.transform(matrix);

		if(pEllipse.renderType == 6) {
			
		    if(!pSymbol.IfFillUnderGround())
		    	return;

		    // 地下符号部分, 不使用选择高亮色
		    int i_color = computeUnderGroundColor(pSymbol, pSymbolizeInfo, pSymbolResource, pEllipse);
		    int i_opacity = pSymbol.GetUnderGroundOpacity();
		    i_opacity = GT_GeoArithmetic.GIS_ROUND((100.0 - i_opacity) / 100 * 255);
			Paint paint = new Paint();
		    paint.setColor(i_opacity << 24 | i_color);
		    paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
            pSymbolizeInfo.canvas.drawPath(path, paint);
		    
		    return;
		}
		
		// 填充
        if(pEllipse.fill && iType == 0) {
        	// Unlike path and polyline fills, ellipse fills use the marker opacity.
        	int i_color = computeFillColor(pSymbol, pSymbolizeInfo, pSymbolResource, pEllipse);
			int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pEllipse);
            Paint paint = new Paint();
            paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
            paint.setStyle(Paint.Style.FILL);
    		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
            pSymbolizeInfo.canvas.drawPath(path, paint);
        }

        // 符号元素是否可见
        if (!pEllipse.renderEdge) {
            return;
        }
        
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, pEllipse);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pEllipse);
		double d_linewidth = computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pEllipse);
		Paint paint = new Paint();
        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float)d_linewidth);
		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        applyDashStyle(paint, pSymbol, pEllipse);
        pSymbolizeInfo.canvas.drawPath(path, paint);
	
	}
	
	/**
	 * Flag 4 is never drawn.
	 */
	private void drawRectElement(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, CircleSymbol pRect, int iType, Matrix matrix) {
		
		if(pSymbolResource == null || pRect == null)
			return;

		// 判断元素是否需要进行绘制
		if(pRect.renderType == 1)
		{
			if(!pSymbol.IfRenderOutLine())
				return;
		}
		if(pRect.renderType == 4)
			return;

	    //计算pRect对应的矩形
		Path path = new Path();
		// x, y is one corner, and width and height extend from it in resource units.
		path.addRect((float)pRect.x, (float)pRect.y, (float)pRect.x + (float)pRect.width, (float)pRect.y + (float)pRect.height, Path.Direction.CCW);
	    
        path.transform(matrix);

		if(pRect.renderType == 6) {
			
		    if(!pSymbol.IfFillUnderGround())
		    	return;

		    // 地下符号部分, 不使用选择高亮色
		    int i_color = computeUnderGroundColor(pSymbol, pSymbolizeInfo, pSymbolResource, pRect);
		    int i_opacity = pSymbol.GetUnderGroundOpacity();
		    i_opacity = GT_GeoArithmetic.GIS_ROUND((100.0 - i_opacity) / 100 * 255);
			Paint paint = new Paint();
		    paint.setColor(i_opacity << 24 | i_color);
		    paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
            pSymbolizeInfo.canvas.drawPath(path, paint);
		    
		    return;
		}
		// 计算匹配的文本内容
		if(pRect.textId >= 0) {
			// A rect with textId ≥ 0 is a text slot. The text is drawn in place of the rect, and
			// only when its attribute is shown.
			GT_TextAttribute p_textattribute = pSymbol.GetTextAttributeByIndex(pRect.textId);
			if(p_textattribute == null || !p_textattribute.bDisplay)
				return;
			// 进行文本绘制
			drawTextRect(pSymbolizeInfo, pRect, p_textattribute, matrix);
			return;
		}
		
		// 填充
        if(pRect.fill && iType == 0) {
        	int i_color = computeFillColor(pSymbol, pSymbolizeInfo, pSymbolResource, pRect);
			int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pRect);
            Paint paint = new Paint();
            // Rect fills also use the marker opacity for their alpha.
            paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
            paint.setStyle(Paint.Style.FILL);
    		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
            pSymbolizeInfo.canvas.drawPath(path, paint);
        }

        // 符号元素是否可见
        if (!pRect.renderEdge) {
            return;
        }
        
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, pRect);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pRect);
		double d_linewidth = computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pRect);
		Paint paint = new Paint();
        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float)d_linewidth);
		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        applyDashStyle(paint, pSymbol, pRect);
        pSymbolizeInfo.canvas.drawPath(path, paint);
        
	}
	
	private void drawLineElement(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, int iType, Matrix matrix) {
		
		if(pSymbolResource == null || pLines == null)
			return;

		// 判断元素是否需要进行绘制
		if(pLines.renderType == 1)
		{
			if(!pSymbol.IfRenderOutLine())
				return;
		}
		// 对于关联点符号, 由另外一个函数进行绘制
		if(pLines.renderType == 100) {
			// Joint lines skip the normal path, fill and edge drawing.
			drawJointLines(pSymbol, pSymbolizeInfo, pPoints, pSymbolResource, pLines, iType, matrix);
			return;
		}
		// 对于方向箭头符号, 有另外一个函数进行绘制
		 if (pLines.renderType>=7 && pLines.renderType<=10) {
			 drawArrowLine(pSymbol, pSymbolizeInfo, pPoints, pSymbolResource, pLines, iType, matrix);
			return;
		}
		
		// 计算pLines对应的图形
		Path path = new Path();
		// Fewer than two stored values give an empty path, and closed still calls close on it.
		int i_count_points = pLines.points.size() / 2;
        if(i_count_points > 0)
        {
    		// A new Path is always empty here, so drawing always starts with moveTo.
    		if(path.isEmpty())
    			path.moveTo(pLines.points.get(0).floatValue(), pLines.points.get(1).floatValue());
    		for(int i = 1; i < i_count_points; i++) {
    			path.lineTo(pLines.points.get(2 * i).floatValue(), pLines.points.get(2 * i + 1).floatValue());
    		}
        }
        // close joins the last point back to the first, which gives a polygon for both fill and
        // stroke.
        if(pLines.closed)
            path.close();
        
        path.transform(matrix);

        // Taken once because every branch below draws on the same canvas, which is the cache
        // bitmap's while a new bitmap is built.
        Canvas graphics = pSymbolizeInfo.canvas;
		if(pLines.renderType == 6) {
			
		    if(!pSymbol.IfFillUnderGround())
		    	return;

		    // 地下符号部分, 不使用选择高亮色
		    int i_color = computeUnderGroundColor(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
		    int i_opacity = pSymbol.GetUnderGroundOpacity();
		    i_opacity = GT_GeoArithmetic.GIS_ROUND((100.0 - i_opacity) / 100 * 255);
			Paint paint = new Paint();
		    paint.setColor(i_opacity << 24 | i_color);
		    paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
		    graphics.drawPath(path, paint);
		    
		    return;
		}
		
		// 填充
        if(pLines.fill && iType == 0) {
        	int i_color = computeFillColor(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
            Paint paint = new Paint();
            paint.setColor(0xFF000000 | i_color);
            paint.setStyle(Paint.Style.FILL);
    		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        	graphics.drawPath(path, paint);
        }

        // 符号元素是否可见
        if (!pLines.renderEdge) {
            return;
        }
        
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pLines);
		double d_linewidth = computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
        
		Paint paint = new Paint();
        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float)d_linewidth);
		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        applyDashStyle(paint, pSymbol, pLines);
        graphics.drawPath(path, paint);
        
		
	}
	
	/**
	 * Draws the link from a two-point polyline to the marker's joint point. Only a polyline with
	 * exactly four stored values is used. Its ends are ordered so d_y_up is the smaller y, and
	 * both are mapped by the symbol matrix. The joint is the mapped lower end plus the joint
	 * offset times displayScale, without the map scale.
	 */
	private void drawJointLines(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, int iType, Matrix matrix) {
		
		// 计算关联点位置
		double d_x_joint = 0, d_y_joint = 0;
		double [] d_x = new double[1];
		d_x[0] = 0;
		double[]  d_y = new double[1];
		d_y[0] = 0;
		// Without a joint offset nothing is drawn.
		if(!pSymbol.GetJointPointOffset(d_x, d_y))
			return;
		d_x_joint = d_x[0];
		d_y_joint = d_y[0];
		
	    // 计算屏幕坐标系内符号与关联点的位置
	    // 首先计算关联点坐标
		if(pLines.points.size() != 4)
			return;
		
		double d_x_up = pLines.points.get(0).floatValue();
		double d_x_down = pLines.points.get(2).floatValue();
		double d_y_up = pLines.points.get(1).floatValue();
		double d_y_down = pLines.points.get(3).floatValue();
		// 计算出Up在Down的上面
		if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_y_up, d_y_down)) {
			d_y_up = d_y_down;
			d_y_down = pLines.points.get(1).floatValue();
		}
		// 先把逻辑坐标转换为设备坐标
		float []pt_temp_up = new float[2];
		float []pt_temp_down = new float[2];
		pt_temp_up[0] = (float)d_x_up; pt_temp_up[1] = (float)d_y_up;
		pt_temp_down[0] = (float)d_x_down; pt_temp_down[1] = (float)d_y_down;
		// Mapping both ends through the matrix gives canvas pixels, so the joint offset is added
		// in pixels.
		matrix.mapPoints(pt_temp_up);
		matrix.mapPoints(pt_temp_down);
		d_x_up = pt_temp_up[0]; d_y_up = pt_temp_up[1];
		d_x_down = pt_temp_down[0]; d_y_down = pt_temp_down[1];
		// 再根据displayScale计算
		d_x_joint *= displayScale;
		d_x_joint += d_x_down;
		d_y_joint *= displayScale;
		d_y_joint += d_y_down;
        
	    Canvas graphics = pSymbolizeInfo.canvas;
		Path path = new Path();
   		path.setFillType(Path.FillType.WINDING);
        //计算pLines对应的颜色与透明度
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pLines);
		PointF[] points = new PointF[5];
		points[0] = new PointF();
		points[1] = new PointF();
		points[2] = new PointF();
		points[3] = new PointF();
		points[4] = new PointF();
		// Line type 0 strokes up, down, joint as one polyline. Type 1 strokes only a tenth of the
		// way to the joint and then fills a triangle from there to the joint. Any other type draws
		// nothing.
		switch(pSymbol.GetJointLineType())
		{
		case 0:
		{
			// 设置数据
			points[0].x = (float)d_x_up;
			points[0].y = (float)d_y_up;
			points[1].x = (float)d_x_down;
			points[1].y = (float)d_y_down;
			points[2].x = (float)d_x_joint;
			points[2].y = (float)d_y_joint;

			// 计算附加数据
			if(path.isEmpty()) {
        		path.moveTo(points[0].x, points[0].y);
        	}
			for(int i = 1; i < 3; i++) {
				path.lineTo(points[i].x, points[i].y);
			}
            
	        // 绘制连线
	        Paint paint = new Paint();
	        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
	        paint.setStyle(Paint.Style.STROKE);
	        // Uses the element's own width, rescaled against the base element like other strokes.
	        paint.setStrokeWidth((float)computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pLines));
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
	        graphics.drawPath(path, paint);
		}
			break;
		case 1:
		{
			//铅笔符号
			double d_pen_factor = 0.1;
			points[0].x = (float)d_x_up;
			points[0].y = (float)d_y_up;
			points[1].x = (float)d_x_down;
			points[1].y = (float)d_y_down;
			// With pen factor 0.1, a lower end at (0, 0) and a joint at (50, 0) make the line stop
			// at (5, 0).
			points[2].x = (float)((d_x_joint - d_x_down) * d_pen_factor + d_x_down);
			points[2].y = (float)((d_y_joint - d_y_down) * d_pen_factor + d_y_down);

			// 计算附加数据
        	path.moveTo(points[0].x, points[0].y);
			for(int i = 1; i < 3; i++) {
				path.lineTo(points[i].x, points[i].y);
			}
            Paint paint = new Paint();
	        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth((float)computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pLines));
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
			graphics.drawPath(path, paint);
			
            // 根据线宽, 更新点3的坐标位置
			double d_tolerate = computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
			// For a horizontal link the base is vertical, with half the width above and half
			// below.
			if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_y_down, d_y_joint))
			{
				points[0].x = points[2].x;
				points[0].y = (float)(points[2].y - d_tolerate / 2);
				points[1].x = points[2].x;
				points[1].y = (float)(points[2].y + d_tolerate / 2);
				points[2].x = (float)d_x_joint;
				points[2].y = (float)d_y_joint;
			}
			else if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_x_down, d_x_joint))
			{
				// For a vertical link the base is horizontal.
				points[0].y = points[2].y;
				points[0].x = (float)(points[2].x - d_tolerate / 2);
				points[1].y = points[2].y;
				points[1].x = (float)(points[2].x + d_tolerate / 2);
				points[2].x = (float)d_x_joint;
				points[2].y = (float)d_y_joint;
			}
			else {
				// In the general case pt3 lies half the width from pt1 toward the joint. The two
				// base corners are read from pt3 after each rotation about pt1, first by 90 and
				// then by 180 degrees.
				Point2D pt1 = new Point2D(points[2].x, points[2].y);
				Point2D pt2 = new Point2D(d_x_joint, d_y_joint);
				Point2D pt3 = Point2D.plus(pt1, 
						Point2D.multiply(
								Point2D.minus(pt2, pt1), d_tolerate * 0.5 / GeoUtils.distance(pt1, pt2)));
				GeoUtils.rotatePointAbout(pt1, pt3 , 90);//旋转90度
				points[0].x = (float)pt3.coords[0];
				points[0].y = (float)pt3.coords[1];
				GeoUtils.rotatePointAbout(pt1, pt3 , 180);//旋转180度
				points[1].x = (float)pt3.coords[0];
				points[1].y = (float)pt3.coords[1];
				points[2].x = (float)d_x_joint;
				points[2].y = (float)d_y_joint;
			}
	        // 多边形内部填充
	        path.reset();
			// The reset path is reused for the triangle, so the stroked polyline is not drawn
			// again.
			if(path.isEmpty()) {
	    		path.moveTo(points[0].x, points[0].y);
	    	}
			for(int i = 1; i < 3; i++) {
				path.lineTo(points[i].x, points[i].y);
			}
        	path.close();
            // The triangle fill is fully opaque. A one-pixel butt-capped line along the base is
            // then stroked with the same paint.
            paint.setColor(0xFF000000 | i_color);
            paint.setStyle(Paint.Style.FILL);
            graphics.drawPath(path, paint);
            
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setStrokeCap(Paint.Cap.BUTT);
            graphics.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);
		}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Links an ellipse element's centre to the marker's joint point. The centre is mapped by the
	 * symbol matrix, and the joint is that centre plus the offset times displayScale. An offset
	 * that lands on the centre draws nothing.
	 */
	private void drawJointEllipse(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, RingSymbol pEllipse, int iType, Matrix matrix) {
		
		// 计算关联点位置
		double d_x_joint = 0, d_y_joint = 0;
		double [] d_xt = new double[1];
		d_xt[0] = 0;
		double[]  d_yt = new double[1];
		d_yt[0] = 0;
		if(!pSymbol.GetJointPointOffset(d_xt, d_yt))
		    return;
		// 分别得到x, y坐标
		d_x_joint = d_xt[0];
		d_y_joint = d_yt[0];
		double d_x = pEllipse.originX;
		double d_y = pEllipse.originY;
		// 先把逻辑坐标转换为设备坐标
		float []pt_temp = new float[2];
		pt_temp[0] = (float)d_x; pt_temp[1] = (float)d_y;
		// Only the centre is mapped; the radii play no part in the joint drawing.
		matrix.mapPoints(pt_temp);
		d_x = pt_temp[0]; d_y = pt_temp[1];
		// 再根据displayScale进行转换
		d_x_joint *= displayScale;
		d_x_joint += d_x;
		d_y_joint *= displayScale;
		d_y_joint += d_y;
		
		if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_x_joint, d_x) && GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_y_joint, d_y))
		    return;

	    Canvas graphics = pSymbolizeInfo.canvas;
		// 计算pEllipse对应的图形
		Path path = new Path();
   		path.setFillType(Path.FillType.WINDING);

		// 找到真正的符号元素
    	Symbol p_element = findElementForEllipse(pSymbolResource, pEllipse);
    	// Colour and width come from the first element whose id equals the ellipse's
    	// widthBindId.
    	if(p_element == null)
    		return;

    	//计算pEllipse对应的颜色与透明度
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, p_element);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, p_element);
		double d_width = computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, p_element);

		PointF[] points = new PointF[5];
		points[0] = new PointF();
		points[1] = new PointF();
		points[2] = new PointF();
		points[3] = new PointF();
		points[4] = new PointF();
		// Type 0 draws a straight line to the joint and a dot at the centre. Type 1 draws the same
		// dot, a line a tenth of the way, and then a triangle from the line's end to the joint.
		// Any other type draws nothing.
		switch(pSymbol.GetJointLineType())
		{
		case 0:
		{
			// 设置数据
			points[0].x = (float)d_x;
			points[0].y = (float)d_y;
			points[1].x = (float)d_x_joint;
			points[1].y = (float)d_y_joint;

	        // 绘制连线
	        Paint paint = new Paint();
	        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth((float)d_width);
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
	        graphics.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);
	        
	        // 端点圆点
            paint.setStyle(Paint.Style.FILL);
            // Dot whose diameter equals the stroke width, drawn at the ellipse centre over the
            // line's start.
            graphics.drawOval(new RectF((float)d_x - (float)d_width / 2,
    				(float)d_y - (float)d_width / 2, (float)d_x + (float)d_width / 2,
    				(float)d_y + (float)d_width / 2), paint);
		}
			break;
		case 1:
		{
			//铅笔符号
			double d_pen_factor = 0.1;
			points[0].x = (float)d_x;
			points[0].y = (float)d_y;
			points[1].x = (float)((d_x_joint - d_x) * d_pen_factor + d_x);
			points[1].y = (float)((d_y_joint - d_y) * d_pen_factor + d_y);

			// 计算附加数据
			Paint paint = new Paint();
	        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth((float)d_width);
			paint.setAntiAlias(DefaultSymbolRenderer.enabled);
		    graphics.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);
		    
	        // 端点圆点
            paint.setStyle(Paint.Style.FILL);
            graphics.drawOval(new RectF((float)d_x - (float)d_width / 2,
    				(float)d_y - (float)d_width / 2, (float)d_x + (float)d_width / 2,
    				(float)d_y + (float)d_width / 2), paint);

            // 根据线宽, 更新点2的坐标位置
            double d_symbol_width = pSymbol.GetLineWidth();
            // Triangle base width is the marker line width × displayScale × scale, not the element
            // width used for the line.
            double d_tolerate = d_symbol_width * displayScale * pSymbolizeInfo.scale;
			if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_y, d_y_joint))
			{
				points[0].x = points[1].x;
				points[0].y = (float)(points[1].y - d_tolerate / 2);
				points[1].x = points[1].x;
				points[1].y = (float)(points[1].y + d_tolerate / 2);
				points[2].x = (float)d_x_joint;
				points[2].y = (float)d_y_joint;
			}
			else if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_x, d_x_joint))
			{
				points[0].y = points[1].y;
				points[0].x = (float)(points[1].x - d_tolerate / 2);
				points[1].y = points[1].y;
				points[1].x = (float)(points[1].x + d_tolerate / 2);
				points[2].x = (float)d_x_joint;
				points[2].y = (float)d_y_joint;
			}
			else {
				// Slope of the line through points[1] perpendicular to the link. Horizontal links
				// took the first branch before reaching this division.
				double slope = - (points[1].x - d_x_joint) / (points[1].y - d_y_joint);
				double intercept = points[1].y - slope * points[1].x;
				
				// 垂线 y = slope * x + intercept 与以points[1]为圆心、d_tolerate / 2为半径的圆求交点
				double d_a = slope * slope + 1;
				// Putting y = slope·x + intercept into (x − cx)² + (y − cy)² = r² gives a·x² + b·x
				// + c = 0 with these coefficients. Its two roots are the base corners on either
				// side of the link.
				double d_b = 2 * (intercept * slope - points[1].y * slope - points[1].x);
				double d_c = (intercept - points[1].y) * (intercept - points[1].y) + points[1].x * points[1].x - d_tolerate / 2 * (d_tolerate / 2);
				double x1 = (-d_b + Math.sqrt(d_b * d_b - 4 * d_a * d_c)) / (2 * d_a);
				double x2 = (-d_b - Math.sqrt(d_b * d_b - 4 * d_a * d_c)) / (2 * d_a);
				double y1 = slope * x1 + intercept;
				double y2 = slope * x2 + intercept;
				points[0].x = (float)x1;
				points[0].y = (float)y1;
				points[1].x = (float)x2;
				points[1].y = (float)y2;
				points[2].x = (float)d_x_joint;
				points[2].y = (float)d_y_joint;
			}
	        // 多边形内部填充
	        path.reset();
			if(path.isEmpty()) {
	    		path.moveTo(points[0].x, points[0].y);
	    	}
			for(int i = 1; i < 3; i++) {
				path.lineTo(points[i].x, points[i].y);
			}
            // The triangle fill here uses the marker opacity.
            paint.setColor(i_opacity << 24 | i_color);
            paint.setStyle(Paint.Style.FILL);
            graphics.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setStrokeCap(Paint.Cap.BUTT);
            graphics.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);
		}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Linear scan. The first element whose id equals widthBindId is returned, and null means no
	 * match.
	 */
	private Symbol findElementForEllipse(GeoSymbol pResource, RingSymbol pEllipse) {
		
		int i_size = pResource.symbols.size();
		for(int i = 0; i < i_size; i++) {
			if(pResource.symbols.get(i).id == pEllipse.widthBindId)
				return pResource.symbols.get(i);
		}
		return null;
	}
	
	/**
	 * Draws a polyline with an arrowhead at its start. renderType 7 and 8 take head proportions
	 * from a new SymbolStyle, 9 and 10 from a new LineStyle. Height, width, spacing and thickness
	 * are multiples of the element's lineWidth in resource units. Types 8 and 10 need outline
	 * rendering.
	 */
	private void drawArrowLine(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, int iType, Matrix matrix) {
		
		// Fewer than two stored values draw nothing.
		if(pLines.points.size() < 2)
			return;

		// 判断元素是否需要进行绘制
		if(!pSymbol.IfRenderOutLine() && (pLines.renderType == 8 ||pLines.renderType == 10))
		{
			return;
		}
		
	    int i_count_points = pLines.points.size() / 2;
		PointF[] points = new PointF[i_count_points];
		for (int i = 0; i < i_count_points; i++) {
			points[i] = new PointF();
			points[i].x = pLines.points.get(2 * i).floatValue();
			points[i].y = pLines.points.get(2 * i + 1).floatValue();
		}

		SymbolStyle p_arrow = null;
		switch(pLines.renderType) 
		{
		case 7:
		case 8:
			p_arrow = new SymbolStyle();
			break;
		case 9:
		case 10:
			p_arrow = new LineStyle();
			break;
		default:
			return;
		}

	    double d_linewidth = pLines.lineWidth;
	    // 计算箭头长度
	    double d_arrow_height = d_linewidth * p_arrow.height;
	    PointF pt_start = new PointF();
    	PointF pt_end = new PointF();
        pt_start.x = points[0].x;
        pt_start.y = points[0].y;
        pt_end.x = points[1].x;
        pt_end.y = points[1].y;
        // 计算cos, sin
        double d_length = Math.sqrt(Math.pow(pt_start.x - pt_end.x, 2) + Math.pow(pt_start.y- pt_end.y, 2));
        // Unit direction of the first segment, from the start point toward the second point.
        double d_cos = (pt_end.x - pt_start.x) / d_length;
        double d_sin = (pt_end.y - pt_start.y) / d_length;

        // The first point moves along the first segment by the head length, so the stroke begins
        // where the head ends. Example: lineWidth 2 and height 3 move it 6 units.
        points[0].x = (float)(pt_start.x +  d_cos * d_arrow_height);
        points[0].y = (float)(pt_start.y +  d_sin * d_arrow_height);
        // 点数组转换为graphics path
	    Path path = new Path();
		if(path.isEmpty()) {
    		path.moveTo(points[0].x, points[0].y);
    	}
		for(int i = 1; i < i_count_points; i++) {
			path.lineTo(points[i].x, points[i].y);
		}

		// The line is built in resource units and transformed like the other element paths, so the
		// head follows the marker's scale and rotation.
		path.transform(matrix);

	    Canvas graphics = pSymbolizeInfo.canvas;
		int i_color = computeColor(pSymbol, pSymbolizeInfo, pSymbolResource, pLines);
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pLines);
        // 首先绘制线段
		Paint paint = new Paint();
        paint.setColor(i_opacity << 24 | 0x00FFFFFF & i_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float)computeLineWidth(pSymbol, pSymbolizeInfo, pSymbolResource, pLines));
		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        graphics.drawPath(path, paint);
        path.reset();

        // 绘制三角形
        PointF pt_proj = new PointF();
        // pt_proj lies width × lineWidth along the segment. pt1 and pt2 start short of it by
        // spacing and thickness and are turned 90 and 270 degrees about pt_proj, which puts them
        // on opposite sides of the line.
        pt_proj.x = (float)(pt_start.x + d_cos * d_linewidth * p_arrow.width);
        pt_proj.y = (float)(pt_start.y + d_sin * d_linewidth * p_arrow.width);
        PointF pt1 = new PointF();
        PointF pt2 = new PointF();
        pt1.x = (float)(pt_start.x + d_cos * d_linewidth * (p_arrow.width - p_arrow.spacing));
        pt1.y = (float)(pt_start.y + d_sin * d_linewidth * (p_arrow.width - p_arrow.spacing));
        pt2.x = (float)(pt_start.x + d_cos * d_linewidth * (p_arrow.width - p_arrow.thickness));
        pt2.y = (float)(pt_start.y + d_sin * d_linewidth * (p_arrow.width - p_arrow.thickness));

        rotatePoint(pt_proj, pt1, 90);
        rotatePoint(pt_proj, pt2, 270);
        int i_pointcount = 0;
        PointF[] pts = new PointF[5];
        pts[0] = new PointF();
        pts[1] = new PointF();
        pts[2] = new PointF();
        pts[3] = new PointF();
        pts[4] = new PointF();
        // Head type 0 is a closed five-point outline through pt1 and pt2, stroked at half the
        // width. Type 1 uses only pt1. Any other type leaves zero points, so the head path is a
        // single point.
        if(p_arrow.getType() == 0) {
        	i_pointcount = 5;
            pts[0].x = pt_start.x;
            pts[0].y = pt_start.y;
            pts[1].x = pt1.x;
            pts[1].y = pt1.y;
            // Tip of the head, one lineWidth beyond the moved first point.
            pts[2].x = (float)(points[0].x + d_cos * d_linewidth);
            pts[2].y = (float)(points[0].y + d_sin * d_linewidth);
            pts[3].x = pt2.x;
            pts[3].y = pt2.y;
            pts[4].x = pt_start.x;
            pts[4].y = pt_start.y;
            // The halving applies only to the head outline; the line was already stroked at full
            // width.
            paint.setStrokeWidth(paint.getStrokeWidth() / 2);
        } else if(p_arrow.getType() == 1) {
        	i_pointcount = 4;
        	pts[0].x = pt_start.x;
            pts[0].y = pt_start.y;
            pts[1].x = pt1.x;
            pts[1].y = pt1.y;
            pts[2].x = (float)(points[0].x + d_cos * d_linewidth);
            pts[2].y = (float)(points[0].y + d_sin * d_linewidth);
            pts[3].x = pt_start.x;
            pts[3].y = pt_start.y;
        }
        
        // 点数组转换为graphics path
	    Path path_arrow = new Path();
		if(path_arrow.isEmpty()) {
            path_arrow.moveTo(pts[0].x, pts[0].y);
    	}
		for(int i = 1; i < i_pointcount; i++) {
            path_arrow.lineTo(pts[i].x, pts[i].y);
		}
		path_arrow.close();

		path_arrow.transform(matrix);

        // The head is stroked and then filled with the same colour.
        graphics.drawPath(path_arrow, paint);

        paint.setStyle(Paint.Style.FILL);
        path_arrow.setFillType(Path.FillType.WINDING);
        graphics.drawPath(path_arrow, paint);

        // 恢复数据
        points[0].x = pt_start.x;
        points[0].y = pt_start.y;
	}
	
	/**
	 * The text is laid out at size 20 or more, then scaled into the element's rect.
	 */
	private void drawTextRect(SymbolizeInfo pSymbolizeInfo, CircleSymbol pElement, GT_TextAttribute pTextAttribute, Matrix matrix) {
		
		// Text height is the rect's height in resource units. Zero height or empty text draws
		// nothing.
		double d_fontsize = pElement.height;
		if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_fontsize, 0) || pTextAttribute.szContent == null || pTextAttribute.szContent.isEmpty())
			return;
		
		double d_factor = 1.0;
		// Example: height 5 gives factor 4 and layout size 20. Heights of 20 or more keep factor
		// 1.
		if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(20, d_fontsize))
			d_factor = 20.0 / d_fontsize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize((float)(d_fontsize * d_factor));

		Path path = new Path();
		// Glyph outlines are used so that the non-uniform fit and the symbol matrix can both be
		// applied to the text as a path.
		paint.getTextPath(pTextAttribute.szContent, 0, pTextAttribute.szContent.length(), 0, 0, path);
		Rect bounds = new Rect();
		paint.getTextBounds(pTextAttribute.szContent, 0, pTextAttribute.szContent.length(), bounds);

		// 首先计算出高度符合设定高度的缩放比例
		double d_scale_y = d_fontsize / bounds.height();
		// The height always fits the rect. The width uses the same factor unless that would exceed
		// the width. Example: bounds 60x15 at size 20 into a 30x5 rect give scale_y 1/3 and width 20 ≤
		// 30, so scale_x is also 1/3.
		double d_scale_x = 1;
		if(bounds.width() * d_scale_y <= pElement.width) {
			// 如果修改高度后, 实际宽度小于设定宽度, 则选择高度缩放比例 
			d_scale_x = d_scale_y;
		} else {
			// 否则按照宽度调整, 重新计算缩放比例
			d_scale_x = pElement.width / bounds.width();
		}
		
	    // 以矩形中心为参考, 计算偏置x y
	    float d_offset_x = 0, d_offset_y = 0;
	    float f_center_x = (float)(pElement.x + pElement.width / 2);
	    float f_center_y = (float)(pElement.y + pElement.height / 2);
	    // Shift that moves the bounds centre to the rect centre. It is applied after scaling about
	    // the bounds centre.
	    d_offset_x = f_center_x - bounds.left - bounds.width() / 2;
	    d_offset_y = f_center_y - bounds.top - bounds.height() / 2;

        Matrix mtx = new Matrix();
    	GT_TransAffine transaffine = new GT_TransAffine();
    	// The x and y scales differ when the width limit applies, which squeezes the text
    	// horizontally.
    	transaffine.SetSacleAt(d_scale_x, d_scale_y, bounds.centerX(), bounds.centerY(), true);
    	transaffine.SetTranslate(d_offset_x, d_offset_y, true);
    	float []values = {(float)transaffine.m00, (float)transaffine.m01, (float)transaffine.dx, 
    			(float)transaffine.m10, (float)transaffine.m11, (float)transaffine.dy, 
    			0, 0, 1};
    	mtx.setValues(values);
    	// postConcat applies the symbol matrix after the text fit, so the text follows the
    	// marker's scale, flip, mirror, rotation and position.
    	mtx.postConcat(matrix);
    	
    	path.transform(mtx);

		// 设置文本颜色
        int i_color = pTextAttribute.iColor;
		if(pSymbolizeInfo.colorTable != null) {
			i_color = pSymbolizeInfo.colorTable.getColorById(i_color);
			i_color = swapColorChannels(i_color);
		}
        // Text is always opaque; the marker opacity is not applied.
        paint.setColor(0xff000000 | 0x00FFFFFF & i_color);
        pSymbolizeInfo.canvas.drawPath(path, paint);

	}
	
	/**
	 * 以ptCenter为中心旋转点ptRotatePoint dAngle角度
	 */
	private void rotatePoint(PointF ptCenter, PointF ptRotatePoint, double dAngle) {
		
	    if(dAngle < 0 && dAngle > 360)
	    {
	        dAngle = ((int)(dAngle + 360)) % 360 + (dAngle - (int)(dAngle));
	    }
	    // Converts degrees to radians. The formula rotates by +angle in x-right, y-down
	    // coordinates, which is clockwise on screen.
	    double d_radian = dAngle / 180 * 3.141592653589793;

	    final PointF pt_result = new PointF();
	    pt_result.x = (float)(ptCenter.x + (ptRotatePoint.x - ptCenter.x) * Math.cos(d_radian) - (ptRotatePoint.y - ptCenter.y) * Math.sin(d_radian));
	    pt_result.y = (float)(ptCenter.y + (ptRotatePoint.y - ptCenter.y) * Math.cos(d_radian) + (ptRotatePoint.x - ptCenter.x) * Math.sin(d_radian));
	    // The result is written back into ptRotatePoint, and ptCenter is left as it was.
	    ptRotatePoint.set(pt_result);
	}
	
	/**
	 * The dash pattern comes from the marker's line style alone. Intervals are in canvas pixels
	 * with phase 1, and any style not listed leaves the new Paint's solid stroke.
	 */
	private void applyDashStyle(Paint paint, IGT_LibMarkerSymbol pSymbol, Symbol pElement) {
		
	    // Example: style 1 gives 5-pixel dashes with 1-pixel gaps.
	    int i_linestyle = pSymbol.GetLineStyle();
	    switch(i_linestyle) {
		case 1:{
	        paint.setPathEffect(new DashPathEffect(new float[]{5, 1}, 1));
	    } break;
		case 2:{
	        paint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
	    } break;
		case 3:{
	        paint.setPathEffect(new DashPathEffect(new float[]{5, 1, 1, 1}, 1));
	    } break;
		case 4:{
	        paint.setPathEffect(new DashPathEffect(new float[]{5, 1, 1, 1, 1, 1}, 1));
	    } break;
	    default:{
	    } break;
	    }
	}
	
	/**
	 * Starts from the element width in resource units. When the marker sets a width of zero or
	 * more, that width replaces the base element's width and other elements keep their ratio to
	 * it. Example: marker width 2, element 3 and base 1.5 give 4, which is then multiplied by
	 * displayScale and scale. A negative marker width keeps the element's own width.
	 */
	private double computeLineWidth(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, BaseSymbol pSymbolResource, Symbol pElement) {
		
	    double d_linewidth = pElement.lineWidth;
		if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(pSymbol.GetLineWidth(), 0) ||
				GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pSymbol.GetLineWidth(), 0))	{

		    // 调整线宽(基准分辨率估计下)
			double d_baselinewidth = 0;
			Vector<Symbol> v_elements = pSymbolResource.symbols;
			if(v_elements.size() != 0) {
				Symbol p_element = v_elements.get(0);
				int i_size = v_elements.size();
				for(int ii = 0; ii < i_size; ii++) {
					// The base width comes from the element whose id equals the resource's
					// baselineId. If there is none, the first element is used.
					if(v_elements.get(ii).id == pSymbolResource.baselineId) {
						p_element = v_elements.get(ii);
						break;
					}
				}
				d_baselinewidth = p_element.lineWidth;
			}

			// A zero base width, including an empty element list, makes the width 0 instead of
			// dividing.
			if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(0, d_baselinewidth))
				d_linewidth = pSymbol.GetLineWidth() * d_linewidth / d_baselinewidth;
			else
				d_linewidth = 0;

		}

		d_linewidth *= displayScale;
		d_linewidth *= pSymbolizeInfo.scale;
	    return d_linewidth;
	}
	
	/**
	 * A fixed colour draws fully opaque. Otherwise percent transparency becomes a rounded alpha
	 * byte.
	 */
	private int computeOpacity(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, Symbol pElement) {
		
	    if(pSymbolizeInfo.useFixedColor) {
	    	return 255;
	    }
		
		int i_opacity = pSymbol.GetOpacity();
	    // Example: opacity 20 gives round(80 / 100 × 255) = 204.
	    i_opacity = GT_GeoArithmetic.GIS_ROUND((100.0 - i_opacity) / 100 * 255);
	    return i_opacity;
	}
	
	/**
	 * 计算描边颜色
	 */
	private int computeColor(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, BaseSymbol pSymbolResource, Symbol pElement) {
	
		// A fixed colour is RGB already, so it is returned unswapped, with a table or without.
		ColorTable p_symbolcolortable = pSymbolizeInfo.colorTable;
		if(pSymbolizeInfo.useFixedColor) {
			return pSymbolizeInfo.fixedColor;
		}
		
		int i_color = 0;
	    // renderType 0, 7, 9 and 100 use the marker colour. 1, 8 and 10 use the outline colour
	    // unless it is −1. Any other renderType gives 0, which callers turn into black with the
	    // computed alpha.
	    switch(pElement.renderType)
	    {
	    case 0:
	    case 7:
	    case 9:
	    case 100:
	    {
	    	i_color = pElement.color;
	    	// 元素颜色未锁定时使用符号基类的颜色
            if(!pElement.colorFixed && pSymbol.GetColor() != -1) {
                // A marker colour of −1 leaves the element colour in place.
                i_color = pSymbol.GetColor();
            }
            if(p_symbolcolortable == null) {
            	return i_color;
            }
            else {
            	return swapColorChannels(p_symbolcolortable.getColorById(i_color));
            }
	    }
	    case 1:
	    case 8:
	    case 10:
	    {
	        if(pSymbol.GetOutlineColor() == -1) {
	        	i_color = pElement.color; // 不定义新的颜色，则使用原有颜色
	        }
	        else {
	        	i_color = pSymbol.GetOutlineColor(); // 如果修改了颜色，则使用新的颜色定义
	        }
            if(p_symbolcolortable == null) {
            	return i_color;
            }
            else {
            	return swapColorChannels(p_symbolcolortable.getColorById(i_color));
            }
	    }
	    default:{
	    	return 0;
	    } 
	    }
	}
	
	/**
	 * 计算填充颜色
	 */
	private int computeFillColor(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, BaseSymbol pSymbolResource, Symbol pElement) {
		
		// Every branch below overwrites this initial value.
		int i_color = 0xFFFFFFFF;
		
		ColorTable p_symbolcolortable = pSymbolizeInfo.colorTable;
		if(pSymbolizeInfo.useFixedColor) {
			return pSymbolizeInfo.fixedColor;
		}

		int i_symbolcolor = pSymbol.GetColor();
		// Outline elements use the outline colour in place of the marker colour.
		if(pElement.renderType == 1) {
			i_symbolcolor = pSymbol.GetOutlineColor();
		}
		
		// The symbol colour is used only when it is set and the element's fill colour is bound
		// to it. Otherwise the element's fillColor is the colour.
		if(i_symbolcolor == -1) {
			i_color = pElement.fillColor;
		}
		else if(pElement.fillColorBound) {
			i_color = i_symbolcolor;
		}
		else {
			i_color = pElement.fillColor;
		}
		if(p_symbolcolortable == null) {
			return i_color;
		}
		else {
			return swapColorChannels(p_symbolcolortable.getColorById(i_color));
		}
	}
	
	/**
	 * Underground colour is the marker's own, or the element's stroke colour when the marker gives
	 * −1. With a table the value is looked up and swapped. The fixed colour does not apply here.
	 */
	private int computeUnderGroundColor(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, BaseSymbol pSymbolResource, Symbol pElement) {
		
		int i_color = pSymbol.GetUnderGroundColor();
		ColorTable p_symbolcolortable = pSymbolizeInfo.colorTable;
		
		if(i_color == -1)
		{
			if(p_symbolcolortable == null) {
				return pElement.color;
			}
			else {
				return swapColorChannels(p_symbolcolortable.getColorById(pElement.color));
			}
		}
		else {
			if(p_symbolcolortable == null) {
				return i_color;
			}
			else {
				return swapColorChannels(p_symbolcolortable.getColorById(i_color));
			}
		}
	}
	
	/**
	 * Swaps the lowest and third bytes and drops the top byte. Example: 0x80112233 becomes
	 * 0x00332211.
	 */
	private int swapColorChannels(int iBGR) {
		int r = iBGR & 0x000000FF;
		int g = iBGR & 0x0000FF00;
		int b = iBGR & 0x00FF0000;
		iBGR = (r << 16) | g | (b >> 16);
		return iBGR;
	}
	
    /**
     * Copies the affine built by buildSymbolTransform into the row-major Android matrix.
     */
    private void setSymbolMatrix(Matrix matrix, IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource) {

    	GT_TransAffine transaffine = new GT_TransAffine();
    	buildSymbolTransform(transaffine, pSymbol, pSymbolizeInfo, pPoints, pSymbolResource);
    	float []values = {(float)transaffine.m00, (float)transaffine.m01, (float)transaffine.dx, 
    			(float)transaffine.m10, (float)transaffine.m11, (float)transaffine.dy, 
    			0, 0, 1};
    	matrix.setValues(values);
    }
    
    /**
     * Composes, in order: scale about the anchor, optional flip and mirror through the anchor,
     * rotation about the anchor, and a translation that puts the anchor on the point plus the
     * offset. OffsetY is subtracted, so a positive value moves the marker up. Example: anchor (5,
     * 5), point (100, 200), offsets (2, 3) and displayScale 2 give a shift of (99, 189).
     */
    private void buildSymbolTransform(GT_TransAffine pTransAffine, IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource) {

        boolean b_anchoratcenter = pSymbol.IsAnchorAtCenter();
        double d_anchor_x = pSymbolResource.anchor.dx;
        double d_anchor_y = pSymbolResource.anchor.dy;
        double d_scale_x = 1.0, d_scale_y = 1.0;
        double d_width_resource = 0;
        double d_height_resource = 0;
        
        // Markers with text measure the resource through the library's computeBounds instead of
        // the stored bounds.
        if(pSymbol.GetTextCount() == 0) {
        d_width_resource = Math.abs(pSymbolResource.bounds.dleft - pSymbolResource.bounds.dright);
        d_height_resource = Math.abs(pSymbolResource.bounds.dtop - pSymbolResource.bounds.dbottom);
        }
        else {
        	GeometryOperations p_base = SymbolLibrary.getInstance();
        	GT_DRect rect_bound = p_base.computeBounds(pSymbol.GetResourceCode(), 0, 0, 0, -1, -1, false, false, false, false);
            d_width_resource = rect_bound.GetWidth();
            d_height_resource = rect_bound.GetHeight();
        }

        // 如果是居中
        if (b_anchoratcenter) {
    		d_anchor_x = d_width_resource / 2;
    		d_anchor_y = d_height_resource / 2;
        }
        // 水平方向的缩放系数
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(pSymbol.GetWidth(), 0)) {
            // A size of zero or less keeps scale 1 on that axis. Example: marker width 20,
            // resource width 10, map scale 1 and displayScale 2 give 2 × 1 × 2 = 4.
            d_scale_x *= (pSymbol.GetWidth() / d_width_resource);
        }
        // 垂直方向的缩放系数
        if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(pSymbol.GetHeight(), 0)) {
            d_scale_y *= (pSymbol.GetHeight() / d_height_resource);
        }
        // 比例也是缩放系数
        d_scale_x *= pSymbolizeInfo.scale;
        d_scale_y *= pSymbolizeInfo.scale;
        // 分辨率也要考虑
        d_scale_x *= displayScale;
        d_scale_y *= displayScale;

        pTransAffine.SetSacleAt(d_scale_x, d_scale_y, d_anchor_x, d_anchor_y, true);
        
        if(pSymbol.IsFliped()) {
            // Flip goes through the anchor's y and mirror through its x, both before rotation.
            pTransAffine.SetFlipAt(d_anchor_y, true);
        }
        if(pSymbol.IsMirrored()) {
            pTransAffine.SetMirrorAt(d_anchor_x, true);
        }

        // 旋转
        double d_rotate = pSymbol.GetRotate();
        // Map rotation is added to the marker's own rotation.
        d_rotate += pSymbolizeInfo.rotation;
        pTransAffine.SetRotateAt(d_rotate, d_anchor_x, d_anchor_y, true);

        // 平移到绘制点, 并加上符号偏置
        pTransAffine.SetTranslate(pPoints[0] - d_anchor_x + pSymbol.GetOffsetX() * displayScale, 
        		pPoints[1] - d_anchor_y - pSymbol.GetOffsetY() * displayScale, true);
    }

	/**
	 * 使用指定的杆颜色与线宽绘制关联点符号
	 */
	public void drawPole(IGT_LibMarkerSymbol pLibMarkerSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount, int iPoleColor, double dPoleWidth)
	{
	    // 检查输入参数
		if(pLibMarkerSymbol == null || pSymbolizeInfo == null || pPoints == null || iPointCount != 1)
			return;
		
	    // Only markers of type 2 and resources of type 0 or 1 are drawn. Unlike symbolize, there
	    // is no bitmap cache and no annotation.
	    if(pLibMarkerSymbol.GetType() != 2)
	    	return;

		IGT_LibMarkerSymbol p_libmarker = pLibMarkerSymbol;
		int i_code = p_libmarker.GetResourceCode();
		GeometryOperations p_base = SymbolLibrary.getInstance();
		GeoSymbol p_symbolres = p_base.getSymbol(i_code);
		// A missing resource returns here without the warning that symbolize prints.
		if (p_symbolres == null) {
			return;
		}
		else if (p_symbolres.getType() != 0 &&
				p_symbolres.getType() != 1) {
			return;
		}
		else if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetHeight(), 0) &&
				GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetWidth(), 0)) {
			return;
		}
		
        Matrix matrix = new Matrix();
        // Elements are drawn with the caller's point and settings, straight onto its canvas.
        setSymbolMatrix(matrix, p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres);

        // draw symbol
		for(int i = 0; i < p_symbolres.symbols.size(); i++) {
			int i_type = p_symbolres.symbols.get(i).getType();
			switch(i_type) {
			case 0: {
				// 非关联点元素按普通线绘制
				if(p_symbolres.symbols.get(i).renderType != 100) {
					drawLineElement(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (PolylineSymbol)(p_symbolres.symbols.get(i)), 0, matrix);
				}
				// 如果是关联点符号
				else {
					drawPoleLine(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (PolylineSymbol)(p_symbolres.symbols.get(i)), matrix, iPoleColor, dPoleWidth);
				}
			}
			break;
			case 1: {
				drawRectElement(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (CircleSymbol)(p_symbolres.symbols.get(i)), 0, matrix);
			}
			break;
			case 2: {
				drawEllipseElement(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (RingSymbol)(p_symbolres.symbols.get(i)), 0, matrix);
			}
			break;
			case 3: {
				drawPathElement(p_libmarker, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (GroupSymbol)p_symbolres.symbols.get(i), 0, matrix);
			}
			break;
			default:
			break;
			}
		}
	}
	
	/**
	 * Outline joint lines, renderType 1 or 8, are skipped when outline rendering is off. All
	 * others go on to drawPoleJoint.
	 */
	void drawPoleLine(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, Matrix matrix, int iPoleColor, double dPoleWidth) {
		
		if(pSymbolResource == null || pLines == null)
			return;

		// 判断元素是否需要进行绘制
		if((pLines.renderType == 1 || pLines.renderType == 8) && !pSymbol.IfRenderOutLine())
		{
			return;
		}
		
		drawPoleJoint(pSymbol, pSymbolizeInfo, pPoints, pSymbolResource, pLines, matrix, iPoleColor, dPoleWidth);
	}
	
	/**
	 * Uses the same geometry as drawJointLines, with these differences. The upper y is reduced by
	 * half the element's line width before the order check. The colour is iPoleColor with no table
	 * lookup. Widths come from dPoleWidth. Antialiasing is not set on these paints.
	 */
	void drawPoleJoint(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, Matrix matrix, int iPoleColor, double dPoleWidth) {
		
		// 计算关联点位置
		double [] d_x_joint_t = new double[1];
		d_x_joint_t[0] = 0;
		double[]  d_y_joint_t = new double[1];
		d_y_joint_t[0] = 0;
		// Without a joint offset no pole is drawn.
		if(!pSymbol.GetJointPointOffset(d_x_joint_t, d_y_joint_t))
			return;
		
	    // 计算屏幕坐标系内符号与关联点的位置
	    // 首先计算关联点坐标
		if(pLines.points.size() != 4)
			return;
		double d_x_up = pLines.points.get(0).floatValue();
		double d_x_down = pLines.points.get(2).floatValue();
		double d_y_up = pLines.points.get(1).floatValue();
		d_y_up -= pLines.lineWidth / 2;
		double d_y_down = pLines.points.get(3).floatValue();
		// 计算出Up在Down的上面
		if(GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_y_up, d_y_down)) {
			d_y_up = d_y_down;
			d_y_down = pLines.points.get(1).floatValue();
		}
		// 先把逻辑坐标转换为设备坐标
		PointF pt_temp_up = new PointF(), pt_temp_down = new PointF();
		pt_temp_up.x = (float)(d_x_up);
		pt_temp_up.y = (float)(d_y_up);
		pt_temp_down.x = (float)(d_x_down);
		pt_temp_down.y = (float)(d_y_down);
		float []pt_temp_up_t = new float[2];
		pt_temp_up_t[0] = pt_temp_up.x;
		pt_temp_up_t[1] = pt_temp_up.y;
		float []pt_temp_down_t = new float[2];
		pt_temp_down_t[0] = pt_temp_down.x;
		pt_temp_down_t[1] = pt_temp_down.y;
		matrix.mapPoints(pt_temp_up_t);
		matrix.mapPoints(pt_temp_down_t);
		pt_temp_up.x = pt_temp_up_t[0];
		pt_temp_up.y = pt_temp_up_t[1];
		pt_temp_down.x = pt_temp_down_t[0];
		pt_temp_down.y = pt_temp_down_t[1];
		d_x_up = pt_temp_up.x; d_y_up = pt_temp_up.y;
		d_x_down = pt_temp_down.x; d_y_down = pt_temp_down.y;
		// 再根据displayScale计算
		d_x_joint_t[0] *= displayScale;
		d_x_joint_t[0] += d_x_down;
		d_y_joint_t[0] *= displayScale;
		d_y_joint_t[0] += d_y_down;
	    Canvas graphics = pSymbolizeInfo.canvas;
		Path path = new Path();
   		path.setFillType(Path.FillType.WINDING);
        //计算颜色与透明度
		int i_color = iPoleColor;
		int i_opacity = computeOpacity(pSymbol, pSymbolizeInfo, pLines);
		PointF[] points = new PointF[5];
		points[0] = new PointF();
		points[1] = new PointF();
		points[2] = new PointF();
		points[3] = new PointF();
		points[4] = new PointF();
		switch(pSymbol.GetJointLineType())
		{
		case 0:{
			// 设置数据
			points[0].x = (float)d_x_up;
			points[0].y = (float)d_y_up;
			points[1].x = (float)d_x_down;
			points[1].y = (float)d_y_down;
			points[2].x = (float)d_x_joint_t[0];
			points[2].y = (float)d_y_joint_t[0];

			// 计算附加数据
        	path.moveTo(points[0].x, points[0].y);
        	path.lineTo(points[1].x, points[1].y);
        	path.lineTo(points[2].x, points[2].y);

        	// 绘制连线
	        Paint paint = new Paint();
	        paint.setColor(i_opacity << 24 | i_color);
	        paint.setStyle(Paint.Style.STROKE);
	        // The width comes from computePoleLineWidth, so the pole width takes the marker
	        // width's place in the ratio.
	        paint.setStrokeWidth((float)computePoleLineWidth(dPoleWidth, pSymbolizeInfo, pSymbolResource, pLines));
			graphics.drawPath(path, paint);
		}
			break;
		case 1:{

			//铅笔符号
			double d_pen_factor = 0.1;
			points[0].x = (float)d_x_up;
			points[0].y = (float)d_y_up;
			points[1].x = (float)d_x_down;
			points[1].y = (float)d_y_down;
			points[2].x = (float)((d_x_joint_t[0] - d_x_down) * d_pen_factor + d_x_down);
			points[2].y = (float)((d_y_joint_t[0] - d_y_down) * d_pen_factor + d_y_down);

			// 计算附加数据
        	path.moveTo(points[0].x, points[0].y);
        	path.lineTo(points[1].x, points[1].y);
        	path.lineTo(points[2].x, points[2].y);
            Paint paint = new Paint();
	        paint.setColor(i_opacity << 24 | i_color);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth((float)computePoleLineWidth(dPoleWidth, pSymbolizeInfo, pSymbolResource, pLines));
			graphics.drawPath(path, paint);
			
            // 根据线宽, 更新点3的坐标位置
            double d_symbol_width = dPoleWidth;
            // Triangle base width is the pole width scaled to pixels.
            double d_tolerate = d_symbol_width * displayScale * pSymbolizeInfo.scale;

            // 计算下方连线与实符号之间的关联
			if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_y_down, d_y_joint_t[0]))
			{
				points[0].x = points[2].x;
				points[0].y = (float)(points[2].y - d_tolerate / 2);
				points[1].x = points[2].x;
				points[1].y = (float)(points[2].y + d_tolerate / 2);
				points[2].x = (float)d_x_joint_t[0];
				points[2].y = (float)d_y_joint_t[0];
			}
			else if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_x_down, d_x_joint_t[0]))
			{
				points[0].y = points[2].y;
				points[0].x = (float)(points[2].x - d_tolerate / 2);
				points[1].y = points[2].y;
				points[1].x = (float)(points[2].x + d_tolerate / 2);
				points[2].x = (float)d_x_joint_t[0];
				points[2].y = (float)d_y_joint_t[0];
			} else {
				// The same perpendicular-line and circle intersection as in drawJointEllipse,
				// centred on the short line's end.
				double slope = - (points[2].x - d_x_joint_t[0]) / (points[2].y - d_y_joint_t[0]);
				double intercept = points[2].y - slope * points[2].x;
				
				// 垂线 y = slope * x + intercept 与以points[2]为圆心、d_tolerate / 2为半径的圆求交点
				double d_a = slope * slope + 1;
				double d_b = 2 * (intercept * slope - points[2].y * slope - points[2].x);
				double d_c = Math.pow(intercept - points[2].y, 2) + Math.pow(points[2].x, 2) - Math.pow(d_tolerate / 2, 2);
				double x1 = (-d_b + Math.sqrt(d_b * d_b - 4 * d_a * d_c)) / (2 * d_a);
				double x2 = (-d_b - Math.sqrt(d_b * d_b - 4 * d_a * d_c)) / (2 * d_a);
				double y1 = slope * x1 + intercept;
				double y2 = slope * x2 + intercept;
				points[0].x = (float)x1;
				points[0].y = (float)y1;
				points[1].x = (float)x2;
				points[1].y = (float)y2;

				points[2].x = (float)d_x_joint_t[0];
				points[2].y = (float)d_y_joint_t[0];
			}
			
	        // 多边形内部填充
	        path.reset();
        	path.moveTo(points[0].x, points[0].y);
        	path.lineTo(points[1].x, points[1].y);
        	path.lineTo(points[2].x, points[2].y);
            // The pole triangle fill is opaque.
            paint.setColor(0xFF000000 | i_color);
            paint.setStyle(Paint.Style.FILL);
            graphics.drawPath(path, paint);

            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            graphics.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint);

		}
			break;
		default:
			break;
		}
		
		return;
	}
	
	/**
	 * Same rule as computeLineWidth, with dPoleWidth in place of the marker width. A pole width of
	 * zero or more rescales against the base element.
	 */
	double computePoleLineWidth(double dPoleWidth, SymbolizeInfo pSymbolizeInfo, BaseSymbol pSymbolResource, Symbol pElement){
		
	    double d_linewidth = pElement.lineWidth;
		if(!GT_GeoArithmetic.GIS_DOUBLE_SMALLER(dPoleWidth, 0))	{

		    // 调整线宽(基准分辨率估计下)
			double d_baselinewidth = 0;
			Vector<Symbol> v_elements = pSymbolResource.symbols;
			if(v_elements.size() != 0) {
				Symbol p_element = v_elements.get(0);
				for(int ii = 0; ii < v_elements.size(); ii++) {
					if(v_elements.get(ii).id == pSymbolResource.baselineId) {
						p_element = v_elements.get(ii);
						break;
					}
				}
				d_baselinewidth = p_element.lineWidth;
			}

			if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(0, d_baselinewidth))
				d_linewidth = dPoleWidth * d_linewidth / d_baselinewidth;
			else
				d_linewidth = 0;

		}

		d_linewidth *= displayScale;
		d_linewidth *= pSymbolizeInfo.scale;
	    return d_linewidth;
	}
	
	/**
	 * Adds the marker's element outlines to pPath and maps them to canvas coordinates. iType
	 * chooses which elements are collected, and each collect method applies its own filter.
	 * Elements are added in resource units, and pPath as a whole is transformed at the end, so
	 * anything already in it is transformed as well.
	 */
	public boolean collectPath(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, Path pPath, int iType)
	{
	    // 检查输入参数
		if(pPath == null || pSymbolizeInfo == null || pPoints == null || pSymbol == null)
			return false;

		GeometryOperations p_base = SymbolLibrary.getInstance();
	    GeoSymbol p_symbolres = p_base.getSymbol(pSymbol.GetResourceCode());
	    if(p_symbolres == null)
	    	return false;
		
	    Path p_path = pPath;
        // A zero-size resource adds nothing and still counts as success.
        if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetHeight(), 0) &&
        		GT_GeoArithmetic.GIS_DOUBLE_EQUAL(p_symbolres.bounds.GetWidth(), 0)) {
            return true;
        }

        // 针对pPoints计算得到变换矩阵
        Matrix matrix = new Matrix();
        // The matrix is built here but applied only once, after all elements are collected.
        setSymbolMatrix(matrix, pSymbol, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres);
		
		// 依次处理其内部的SymbolElement
		for(int i = 0; i < p_symbolres.symbols.size(); i++) {
			int i_type = p_symbolres.symbols.get(i).getType();
			switch(i_type) {
			case 0: {
		        collectLinePath(pSymbol, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (PolylineSymbol)(p_symbolres.symbols.get(i)), iType, matrix, p_path);
		    }
		    break;
			case 1: {
		    	collectRectPath(pSymbol, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (CircleSymbol)(p_symbolres.symbols.get(i)), iType, matrix, p_path);
		    }
		    break;
			case 2: {
		    	collectEllipsePath(pSymbol, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (RingSymbol)(p_symbolres.symbols.get(i)), iType, matrix, p_path);
		    }
			break;
			case 3: {
		        collectCurvePath(pSymbol, pSymbolizeInfo, pPoints, (BaseSymbol) p_symbolres, (GroupSymbol)p_symbolres.symbols.get(i), iType, matrix, p_path);
		    } 
		    break;
		    default: {
		    	return false;
		    }
			}
		}
		// 变换结果图形
	    p_path.transform(matrix);

		return true;
	}
	
    /**
     * Types 1, 8 and 10 are collected only for iType 1, and 0, 7 and 9 only for iType 0. Other
     * types, such as 6 or 100, pass both filters. Arrow types that match iType go to
     * collectArrowPath.
     */
    public boolean collectLinePath(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, int iType, Matrix matrix, Path pGraphicsPath)
    {
		if(pSymbolResource == null || pLines == null)
			return false;

		// 判断元素是否需要进行绘制
		if((pLines.renderType == 1 || pLines.renderType == 8 ||pLines.renderType == 10) 
				&& iType == 0)
			return false;
		if((pLines.renderType == 0 || pLines.renderType == 7  || pLines.renderType == 9) 
				&& iType == 1)
			return false;
		// 对于方向箭头符号, 由另外一个函数进行处理
		if(iType == 0 && (pLines.renderType == 7 ||pLines.renderType == 9) ||
			iType == 1 && (pLines.renderType == 8 ||pLines.renderType == 10)){
			collectArrowPath(pSymbol, pSymbolizeInfo, pPoints, pSymbolResource, pLines, matrix, pGraphicsPath);
			return true;
		}
		
		// 计算pLines对应的图形
		Path path = new Path();
		int i_count_points = pLines.points.size() / 2;
		path.moveTo(pLines.points.get(0).floatValue(), pLines.points.get(1).floatValue());
		for(int i = 1; i < i_count_points; i++) {
			path.lineTo(pLines.points.get(2 * i).floatValue(), pLines.points.get(2 * i + 1).floatValue());
		}
        if(pLines.closed) {
            path.close();
        }

        // The line is added untransformed; collectPath transforms the whole result.
        pGraphicsPath.addPath(path);
        
		return true;
    }

    /**
     * Same head geometry as drawArrowLine. The shortened line and the head go into pGraphicsPath
     * in resource units, and the matrix argument is not used here.
     */
    public boolean collectArrowPath(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, PolylineSymbol pLines, Matrix matrix, Path pGraphicsPath)
    {
		if(pLines.points.size() < 2)
			return false;

		// 判断元素是否需要进行绘制
		if(!pSymbol.IfRenderOutLine() && (pLines.renderType == 8 ||pLines.renderType == 10))
		{
			return false;
		}
		
	    int i_count_points = pLines.points.size() / 2;
		PointF[] points = new PointF[i_count_points];
		for (int i = 0; i < i_count_points; i++) {
			points[i] = new PointF();
			points[i].x = pLines.points.get(2 * i).floatValue();
			points[i].y = pLines.points.get(2 * i + 1).floatValue();
		}

		SymbolStyle p_arrow = null;
		switch(pLines.renderType) 
		{
		case 7:
		case 8:
			p_arrow = new SymbolStyle();
			break;
		case 9:
		case 10:
			p_arrow = new LineStyle();
			break;
		default:
			return false;
		}

	    double d_linewidth = pLines.lineWidth;
	    // 计算箭头长度
	    double d_arrow_height = d_linewidth * p_arrow.height;
	    PointF pt_start = new PointF();
    	PointF pt_end = new PointF();
        pt_start.x = points[0].x;
        pt_start.y = points[0].y;
        pt_end.x = points[1].x;
        pt_end.y = points[1].y;
        // 计算cos, sin
        double d_length = Math.sqrt(Math.pow(pt_start.x - pt_end.x, 2) + Math.pow(pt_start.y- pt_end.y, 2));
        double d_cos = (pt_end.x - pt_start.x) / d_length;
        double d_sin = (pt_end.y - pt_start.y) / d_length;

        // The start is shortened as in drawArrowLine, using the local PointF copies.
        points[0].x = (float)(pt_start.x +  d_cos * d_arrow_height);
        points[0].y = (float)(pt_start.y +  d_sin * d_arrow_height);
        // 点数组转换为graphics path
        pGraphicsPath.moveTo(points[0].x, points[0].y);
		for(int i = 1; i < i_count_points; i++) {
			pGraphicsPath.lineTo(points[i].x, points[i].y);
		}

        // 绘制三角形
	    PointF pt_proj = new PointF();
	    pt_proj.x = (float)(pt_start.x + d_cos * d_linewidth * p_arrow.width);
	    pt_proj.y = (float)(pt_start.y + d_sin * d_linewidth * p_arrow.width);
	    PointF pt1 = new PointF();
	    PointF pt2 = new PointF();
	    pt1.x = (float)(pt_start.x + d_cos * d_linewidth * (p_arrow.width - p_arrow.spacing));
	    pt1.y = (float)(pt_start.y + d_sin * d_linewidth * (p_arrow.width - p_arrow.spacing));
	    pt2.x = (float)(pt_start.x + d_cos * d_linewidth * (p_arrow.width - p_arrow.thickness));
	    pt2.y = (float)(pt_start.y + d_sin * d_linewidth * (p_arrow.width - p_arrow.thickness));

        rotatePoint(pt_proj, pt1, 90);
        rotatePoint(pt_proj, pt2, 270);
        int i_pointcount = 0;
        PointF[] pts = new PointF[5];
        pts[0] = new PointF();
        pts[1] = new PointF();
        pts[2] = new PointF();
        pts[3] = new PointF();
        pts[4] = new PointF();
        
        // For head type 0 the five points end up as tip, pt2, start, pt1, tip, so the head contour
        // starts and ends at the tip.
        if(p_arrow.getType() == 0) {
        	i_pointcount = 5;
            pts[0].x = pt_start.x;
            pts[0].y = pt_start.y;
            pts[1].x = pt1.x;
            pts[1].y = pt1.y;
            pts[2].x = (float)(points[0].x + d_cos * d_linewidth);
            pts[2].y = (float)(points[0].y + d_sin * d_linewidth);
            pts[3].x = pt2.x;
            pts[3].y = pt2.y;
            pts[4].x = pt_start.x;
            pts[4].y = pt_start.y;
            pts[0].x = (float)(points[0].x + d_cos * d_linewidth);
            pts[0].y = (float)(points[0].y + d_sin * d_linewidth);
            pts[1].x = pt2.x;
            pts[1].y = pt2.y;
            pts[2].x = pt_start.x;
            pts[2].y = pt_start.y;
            pts[3].x = pt1.x;
            pts[3].y = pt1.y;
            pts[4].x = (float)(points[0].x + d_cos * d_linewidth);
            pts[4].y = (float)(points[0].y + d_sin * d_linewidth);
        } else if(p_arrow.getType() == 1) {
        	i_pointcount = 4;
            pts[0].x = pt_start.x;
            pts[0].y = pt_start.y;
            pts[1].x = pt1.x;
            pts[1].y = pt1.y;
            pts[2].x = (float)(points[0].x + d_cos * d_linewidth);
            pts[2].y = (float)(points[0].y + d_sin * d_linewidth);
            pts[3].x = pt_start.x;
            pts[3].y = pt_start.y;
        }
        
        // 点数组转换为graphics path
	    Path path_arrow = new Path();
        // The head is a separate closed subpath, added after the line.
        path_arrow.moveTo(pts[0].x, pts[0].y);
		for(int i = 1; i < i_pointcount; i++) {
			path_arrow.lineTo(pts[i].x, pts[i].y);
		}
		path_arrow.close();
        pGraphicsPath.addPath(path_arrow);

        return true;
    }
    
    /**
     * Rect elements of renderType 3, 4 and 6 are never collected. renderType 1 needs outline
     * rendering on and iType 1, and all other types need iType 0. Text slots are collected as
     * plain rectangles.
     */
    public boolean collectRectPath(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, CircleSymbol pRect, int iType, Matrix matrix, Path pGraphicsPath)
    {
    	if(pSymbolResource == null || pRect == null)
    		return false;
    	
    	// 判断元素是否需要进行绘制
    	if(pRect.renderType == 1 && !pSymbol.IfRenderOutLine())
    		return false;
    	if(pRect.renderType == 4 || pRect.renderType == 3
    			|| pRect.renderType == 6) {
    		return false;
    	}
    	
    	// 根据轮廓标志与iType进行筛选
    	if(pRect.renderType == 1) {
    		if(iType == 0)
    			return false;
    	} else {
    		if(iType == 1)
    			return false;
    	}
    	
    	// 计算pRect对应的矩形
    	Path path = new Path();
    	path.addRect((float)pRect.x, (float)pRect.y, 
    			(float)pRect.x + (float)pRect.width, 
    			(float)pRect.y + (float)pRect.height, Path.Direction.CCW);
		
    	pGraphicsPath.addPath(path);
        
    	return true;
    }
	
	/**
	 * There is no outline-rendering check here. renderType 1 ellipses go to iType 1, and every
	 * other ellipse, including types 6 and 101, goes to iType 0.
	 */
	public boolean collectEllipsePath(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, RingSymbol pEllipse, int iType, Matrix matrix, Path pGraphicsPath
			) {
		
		if(pEllipse == null || pSymbolResource == null)
			return false;
		// 判断元素是否需要进行绘制
		if(pEllipse.renderType == 1)
		{
			if(iType == 0)
				return false;
		} else {
			if(iType == 1)
				return false;
		}
		// 计算多边形路径
		Path path = new Path();
		// Same oval as in drawEllipseElement, left in resource units.
		path.addOval(new RectF((float)(pEllipse.originX - pEllipse.radiusX), 
				(float)(pEllipse.originY - pEllipse.radiusY),
				(float)(pEllipse.originX + pEllipse.radiusX), 
				(float)(pEllipse.originY + pEllipse.radiusY)), Path.Direction.CCW);
		pGraphicsPath.addPath(path);
		
		return true;
	}

	/**
	 * Group curves with renderType 1 go to iType 1, and all others to iType 0. Curve types other
	 * than 1 and 2 add no points but may still close the current subpath.
	 */
	public boolean collectCurvePath(IGT_LibMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, BaseSymbol pSymbolResource, GroupSymbol pPath, int iType, Matrix matrix, Path pGraphicsPath
			) {
		
		if(pSymbolResource == null || pPath == null)
			return false;
		// 判断元素是否需要进行绘制
		if(pPath.renderType == 1)
		{
			if(iType == 0)
				return false;
		} else {
			if(iType == 1)
				return false;
		}
		// 计算多边形路径
		Path path = new Path();
		
		for(int i = 0; i < pPath.curves.size(); i++) {
			PathBuffer p_curve = pPath.curves.get(i);
			// Each curve's flat pairs are copied into PointF first, so the cubic loop can index
			// them by point.
			int i_count_points = p_curve.points.size() / 2;
			PointF[] points = new PointF[i_count_points];
			for (int j = 0; j < i_count_points; j++) {
				points[j] = new PointF();
				points[j].x = p_curve.points.get(2 * j).floatValue();
				points[j].y = p_curve.points.get(2 * j + 1).floatValue();
			}
	        if(p_curve.type == 1) {
	        	// Unlike drawPathElement, each curve here starts its own subpath with moveTo.
	        	path.moveTo(points[0].x, points[0].y);
		        for (int ii = 1; ii < i_count_points; ii++) {
		            path.lineTo(points[ii].x, points[ii].y);
		        }
	        } else if (p_curve.type == 2) {
	        	path.moveTo(points[0].x, points[0].y);
	        	// The point count is trimmed to 1 + 3n, as in drawPathElement.
	        	i_count_points -= (i_count_points - 1) % 3;
	        	for(int ii = 1; ii < i_count_points; ii+=3) {
	            	path.cubicTo(points[ii].x, points[ii].y, points[ii + 1].x, points[ii + 1].y, points[ii + 2].x, points[ii + 2].y);
	        	}
	        }
	        if(p_curve.closed) {
	            path.close();
	        }
		}
		// All curves of the group enter pGraphicsPath as a single added path.
		pGraphicsPath.addPath(path);
		
		return true;
	}
}
