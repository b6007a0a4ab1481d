/*
 * Draws point markers on an Android Canvas at a single anchor point: picture markers as a cached
 * bitmap and character markers as a font glyph path, each with an optional text label. Both draw
 * methods scale symbol sizes by the SymbolizeInfo scale times the display factor given at
 * construction. They place the marker with a matrix that buildMatrix makes from applyTransform's
 * flip, mirror, rotation and offset around the point. drawAnnotation places the label above,
 * below, left or right of the unrotated box that computeBounds gives. Colours looked up in the
 * colour table are byte-swapped by bgrToRgb and given an alpha derived from a 0–100 transparency
 * value.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.symbol2.IGT_CharMarkerSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_PictureMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import app.symbol3.BitmapCache;
import app.symbol3.BitmapConverter;

/*
 * Picture marker symbol renderer
 */
public class PictureMarkerRenderer {

	/*
	 * Construction function
	 */
	public PictureMarkerRenderer(double dDisplayFactor) {

		// The display factor multiplies every size, offset and font height this renderer computes,
		// on top of the per-call scale in SymbolizeInfo.
		displayScale = dDisplayFactor;
	}
	
	/*
	 * Draw picture marker
	 */
	public void drawPictureMarker(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, 
			float[] pPoints, int iPointCount) {
		
		// Only a single anchor point is drawn; any other count, or a missing argument, draws
		// nothing.
		if(pSymbol == null || pSymbolizeInfo == null 
				|| pPoints == null || iPointCount != 1) {
			
			return;
		}
		
		IGT_PictureMarkerSymbol p_picmarker = pSymbol.GetPictureMarkerSymbol();
		
		if(p_picmarker == null) {
			
			return;
		}
		
		//transformation
		Matrix matrix = new Matrix();
		// The placement matrix flips, mirrors, rotates and offsets around the anchor point; it is
		// built before the bitmap is loaded but used only if loading succeeds.
		buildMatrix(matrix, p_picmarker, pSymbolizeInfo, pPoints);
		
		//load bitmap
		BitmapConverter p_base = BitmapCache.getInstance();
		// Bitmaps come from the shared BitmapCache by picture name; a null result draws nothing,
		// not even the annotation.
		Bitmap p_image = p_base.loadBitmap(
				p_picmarker.GetPictureName());
		if(p_image == null) {
			
			return;
		}
		
		//Concat matrix
		Canvas p_canvas = pSymbolizeInfo.canvas;
		// Canvas matrix as it was on entry; it is restored before the annotation and again at the
		// end, so later drawing on the canvas is unaffected.
		Matrix matrix_old = p_canvas.getMatrix();
		Matrix matrix_trans = new Matrix();
		p_canvas.getMatrix(matrix_trans);
		// preConcat applies the placement first and the existing canvas transform after it, so the
		// bitmap is positioned in the caller's coordinate space.
		matrix_trans.preConcat(matrix);
		p_canvas.setMatrix(matrix_trans);
		
		//Draw picture symbol
		double d_widht = p_picmarker.GetWidth();
		double d_height= p_picmarker.GetHeight();
		double d_scale_x = 1;
		double d_scale_y = 1;
		d_scale_x *= pSymbolizeInfo.scale;
		d_scale_y *= pSymbolizeInfo.scale;
		d_scale_x *= displayScale;
		d_scale_y *= displayScale;
		// Marker size in pixels is symbol size times symbolize scale times display factor: width
		// 10, scale 2 and factor 1.5 give 30, so the bitmap spans 15 either side of the point.
		d_widht *= d_scale_x;
		d_height*= d_scale_y;
		
		//annotation
		p_canvas.setMatrix(matrix_old);
		drawAnnotation(p_picmarker,pSymbolizeInfo, pPoints);
		p_canvas.setMatrix(matrix_trans);
		
		// A null source rect stretches the whole bitmap into the box centred on the anchor point,
		// whatever the bitmap's own aspect ratio.
		p_canvas.drawBitmap(p_image, null, new RectF(
				(float)(pPoints[0] - d_widht / 2), 
				(float)(pPoints[1] - d_height/ 2), (float)(pPoints[0] + d_widht / 2),
				(float)(pPoints[1] + d_height/ 2)), null);
		
		p_canvas.setMatrix(matrix_old);		
	}
	
	/*
	 * Draw char marker: the font's glyph fills the marker box and is placed like a picture
	 */
	public void drawCharMarker(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo,
			float[] pPoints, int iPointCount) {
		
		// Only type 3 is accepted, because the symbol itself is cast to the char marker interface
		// below.
		if(pSymbol == null || pSymbolizeInfo == null || pSymbolizeInfo.canvas == null
				|| pPoints == null || iPointCount != 1 || pSymbol.GetType() != 3) {
			
			return;
		}
		
		IGT_CharMarkerSymbol p_charmarker = (IGT_CharMarkerSymbol) pSymbol;
		double d_scale = pSymbolizeInfo.scale * displayScale;
		double d_widht = p_charmarker.GetWidth() * d_scale;
		double d_height = p_charmarker.GetHeight() * d_scale;
		
		//glyph outline
		Paint paint = new Paint();
		paint.setAntiAlias(DefaultSymbolRenderer.enabled);
		paint.setTypeface(Typeface.create(p_charmarker.GetFontName(), Typeface.NORMAL));
		// The glyph is laid out at a fixed size of 100; the value does not change the result,
		// because setRectToRect below rescales the glyph bounds to the marker box.
		paint.setTextSize(100);
		String sz_char = String.valueOf((char) p_charmarker.GetCharCode());
		Path path = new Path();
		paint.getTextPath(sz_char, 0, sz_char.length(), 0, 0, path);
		RectF rect_glyph = new RectF();
		path.computeBounds(rect_glyph, true);
		// An empty glyph, such as a blank character, or a non-positive box size draws nothing; the
		// check also keeps setRectToRect from mapping an empty rectangle.
		if(rect_glyph.isEmpty() || d_widht <= 0 || d_height <= 0) {
			
			return;
		}
		
		//transformation: into the box centred on the point, then flip, mirror, rotate, offset
		Matrix matrix = new Matrix();
		// FILL stretches the glyph bounds separately in x and y onto the width×height box centred
		// on the point, so the glyph's aspect ratio is not kept.
		matrix.setRectToRect(rect_glyph, new RectF(
				(float)(pPoints[0] - d_widht / 2), 
				(float)(pPoints[1] - d_height/ 2), (float)(pPoints[0] + d_widht / 2),
				(float)(pPoints[1] + d_height/ 2)), Matrix.ScaleToFit.FILL);
		Matrix matrix_place = new Matrix();
		buildMatrix(matrix_place, p_charmarker, pSymbolizeInfo, pPoints);
		// postConcat makes the placement run after the box mapping, so flip, mirror and rotation
		// act around the anchor on the already sized glyph.
		matrix.postConcat(matrix_place);
		path.transform(matrix);
		
		//colour
		int i_color = pSymbolizeInfo.fixedColor;
		if(!pSymbolizeInfo.useFixedColor) {
			
			i_color = p_charmarker.GetColor();
			if(pSymbolizeInfo.colorTable != null) {
				
				i_color = bgrToRgb(pSymbolizeInfo.colorTable.getColorById(i_color));
			}
			// GetOpacity works as a transparency percentage: 0 gives alpha 255, 100 gives 0, and
			// 25 gives 255*75/100 = 191.
			int i_opacity = (int) (255 * (100 - p_charmarker.GetOpacity()) / 100.0);
			i_color = (i_opacity << 24)|(0xffffff&i_color);
		}
		paint.setColor(i_color);
		paint.setStyle(Paint.Style.FILL);
		
		//annotation
		drawAnnotation(p_charmarker, pSymbolizeInfo, pPoints);
		
		// The glyph is drawn after the annotation, so where the two overlap the glyph covers the
		// text.
		pSymbolizeInfo.canvas.drawPath(path, paint);
	}
	
	/**
	 * Set once in the constructor and read by every size and offset calculation in this class.
	 */
	private double displayScale;
	
	/*
	 * Build transformation matrix
	 */
	void buildMatrix(Matrix matrix, IGT_MarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, 
			float[] pPoints) {
		
		// The six affine coefficients are copied row by row into Android's 3×3 layout (scaleX,
		// skewX, transX, skewY, scaleY, transY) with an identity last row, so a point maps as x' =
		// m00·x + m01·y + dx, y' = m10·x + m11·y + dy.
		GT_TransAffine transaffine = new GT_TransAffine();
		applyTransform(transaffine, pSymbol, pSymbolizeInfo, pPoints);
		float[] values = new float[]{(float) transaffine.m00, 
				(float)transaffine.m01, (float)transaffine.dx, 
				(float)transaffine.m10, (float)transaffine.m11,
				(float)transaffine.dy, 0, 0, 1};
		matrix.setValues(values);
	}
	
	/*
	 * Apply transformation
	 */
	void applyTransform(GT_TransAffine pTransAffine,IGT_MarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo,  
			float[] pPoints) {
		
		// Steps run in the order flip, mirror, rotate, translate; these do not commute, so
		// reordering them moves or turns the marker differently.
		if(pSymbol.IsFliped()) {
			
			// The flip is about the horizontal line through the anchor and the mirror about the
			// vertical line through it, so the anchor itself stays fixed.
			pTransAffine.SetFlipAt(pPoints[1], true);
		}
		
		if(pSymbol.IsMirrored()) {
			
			pTransAffine.SetMirrorAt(pPoints[0], true);
		}
		double d_rotate = pSymbol.GetRotate();
		// Symbol rotation and map rotation add, and the turn is centred on the anchor point.
		d_rotate+= pSymbolizeInfo.rotation;
		pTransAffine.SetRotateAt(d_rotate, pPoints[0], pPoints[1], true);
		// The offset is scaled by the display factor only, not by the symbolize scale, and its Y
		// is negated so a positive Y offset moves toward smaller y.
		pTransAffine.SetTranslate(
				pSymbol.GetOffsetX() * displayScale, 
				-pSymbol.GetOffsetY() * displayScale, true);
	}
	
	/*
	 * BGR to RGB
	 */
	private int bgrToRgb(int iBGR) {
		
		// Swaps the low and high bytes and drops the top byte: 0x00336699 becomes 0x996633, with
		// alpha zero for the caller to fill in.
		int r = 0xff & iBGR;
		int g = 0xff00 & iBGR;
		int b = 0xff0000 & iBGR;
		
		iBGR = (r << 16) | g | (b >> 16);
		
		return iBGR;
	}
	
	/*
	 * Draw annotation
	 */
	void drawAnnotation(IGT_MarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, 
			float[] pPoints) {
		
		// A hidden annotation, an empty font name, empty content or a zero height each draw
		// nothing; szFont is only tested here, and the Paint keeps its default typeface.
		GT_AnnoAttribute p_anno = pSymbol.GetAnnoAttribute();
		if(p_anno.bDisplay == false) {
			
			return;
		}
		
		if(p_anno.szFont.isEmpty()) {
			
	    	return;
	    }
		
		if(p_anno.szContent.isEmpty()) {
			
	    	return;
	    }
		
		double d_fontsize = p_anno.dHeight;
		if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_fontsize, 0)) {
			
	    	return;
	    }
		
		// Text is laid out at 20 times its height and scaled down by d_scale later: height 3,
		// scale 1 and factor 2 give text size 60 and d_scale 0.1, so the drawn text is 6 units
		// tall.
		final int NOMORALIZE_SCALE = 20;
		// This height has only the display factor applied; the placements below multiply it by the
		// symbolize scale and halve it to get half the drawn text height.
		float f_fontsize = (float) (d_fontsize * displayScale);

		// basic parameters
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize((float) (d_fontsize * NOMORALIZE_SCALE));
		
		Matrix matrix = new Matrix();
		
		// The label is placed against the marker's box under scale and display factor, without its
		// rotation or offset.
		RectF rect_symbol = computeBounds(pSymbol, pSymbolizeInfo, pPoints);
		RectF rect_rough = new RectF();
		rect_rough.left = 0;
		rect_rough.top = 0;
		rect_rough.right = (float) (d_fontsize*NOMORALIZE_SCALE*p_anno.szContent.length()*2);
		rect_rough.bottom = (float) (d_fontsize*NOMORALIZE_SCALE*2);

		double d_scale = displayScale * pSymbolizeInfo.scale / NOMORALIZE_SCALE;

		//Text
		Path path = new Path();
		Rect rect_precise = new Rect();
		paint.getTextPath(p_anno.szContent, 0, p_anno.szContent.length(), 0, 0, path);
		// rect_precise holds the text bounds in the 20× layout space with the baseline at y = 0,
		// so its top is negative; its centre is the point that gets moved onto the target centre.
		paint.getTextBounds(p_anno.szContent, 0, p_anno.szContent.length(), rect_precise);
		// Gap between the marker box and the label, under both scale and display factor.
		double d_offset = p_anno.dOffset*pSymbolizeInfo.scale;
		d_offset *= displayScale;
		
		//Rect
		Path path_border = new Path();
		// The background rectangle uses the same layout-space bounds, so the same matrix puts it
		// exactly behind the text.
		path_border.addRect(rect_precise.left, rect_precise.top, 
				rect_precise.right, rect_precise.bottom, Path.Direction.CCW);
		
		float d_offset_x = 0;
		float d_offset_y = 0;
		// Position 1 is below the marker, 0 above, 2 to the left and any other value to the right;
		// each branch computes the label centre in canvas space and the shift from rect_precise's
		// centre to it.
		if(p_anno.iPos == 1) {
			
			float f_center_x = rect_symbol.left + Math.abs(rect_symbol.width())/2;
			float f_center_y = (float) (rect_symbol.top + 
					Math.abs(rect_symbol.height()) + d_offset + f_fontsize * pSymbolizeInfo.scale / 2);
			
			d_offset_x = (float) (f_center_x - rect_precise.left - Math.abs(rect_precise.width()/2.0));
			d_offset_y = (float) (f_center_y - rect_precise.top - Math.abs(rect_precise.height()/2.0));	
		}
		else if(p_anno.iPos == 0) {
			
			float f_center_x = rect_symbol.left + Math.abs(rect_symbol.width()) / 2;
			float f_center_y = (float) (rect_symbol.top - d_offset - f_fontsize * pSymbolizeInfo.scale / 2);
			
			d_offset_x = (float)(f_center_x - rect_precise.left - Math.abs(rect_precise.width()/2.0));
			d_offset_y = (float) (f_center_y - rect_precise.top - Math.abs(rect_precise.height()/2.0));
		}
		else if(p_anno.iPos == 2) {
			
			// Left and right placements add half the scaled text width, so the label's near edge,
			// not its centre, sits d_offset from the box.
			float f_center_x = (float) (rect_symbol.left - d_offset - Math.abs(rect_precise.width()/2.0) * d_scale);
			float f_center_y = rect_symbol.top + Math.abs(rect_symbol.height()) / 2;
			
			d_offset_x = f_center_x - rect_precise.left - Math.abs(rect_precise.width()) / 2.0f;
			d_offset_y = f_center_y - rect_precise.top - Math.abs(rect_precise.height()) / 2.0f;
		}
		else {
			
			float f_center_x = (float) (rect_symbol.left + Math.abs(rect_symbol.width())
					+ d_offset + Math.abs(rect_precise.width()/2.0f) * d_scale);
			float f_center_y = rect_symbol.top + rect_symbol.height()/2;
			
			d_offset_x =f_center_x - rect_precise.left - Math.abs(rect_precise.width()) / 2.0f;
			d_offset_y =f_center_y - rect_precise.top - Math.abs(rect_precise.height()) / 2.0f;
		}
		
		//transformation
		GT_TransAffine transaffine = new GT_TransAffine();
		// Scaling about rect_precise's centre keeps that centre in place, so the translation alone
		// then moves it onto the chosen centre.
		transaffine.SetSacleAt(
				d_scale, d_scale, rect_precise.left + 
				Math.abs(rect_precise.width()) / 2.0, 
				rect_precise.top + Math.abs(rect_precise.height()) / 2.0, true);
		transaffine.SetTranslate(d_offset_x, d_offset_y, true);
		float[] values = new float[]{(float) transaffine.m00, 
				(float)transaffine.m01, (float)transaffine.dx, 
				(float)transaffine.m10, (float)transaffine.m11,
				(float)transaffine.dy, 0, 0, 1};
		matrix.setValues(values);
		
		//transform text and rect
		path.transform(matrix);
		path_border.transform(matrix);
		
		//draw background
		if(p_anno.bFillBackground == true) {
			
			int i_fillcolor = p_anno.iBackgroundColor;
	        if(pSymbolizeInfo.colorTable != null) {
	        	
	        	i_fillcolor = pSymbolizeInfo.colorTable.getColorById(i_fillcolor);
	        	i_fillcolor = bgrToRgb(i_fillcolor);
	        }
			
	        int i_fillopacity = p_anno.iBackgroundOpacity;
	        // Background alpha is 2*(100 - opacity): 0 gives 200, 50 gives 100 and 100 gives 0.
	        i_fillopacity = 2*(100 - i_fillopacity);
			paint.setColor((i_fillopacity << 24)|(0xffffff&i_fillcolor));
			paint.setStyle(Paint.Style.FILL);
			
			// The background is drawn before the text so the text stays on top; the same Paint is
			// reused, and its colour is reset below.
			pSymbolizeInfo.canvas.drawPath(path_border, paint);
		}
		
		//draw text
		int i_color = p_anno.iColor;
		if(pSymbolizeInfo.colorTable != null) {
			
		    i_color = pSymbolizeInfo.colorTable.getColorById(i_color);
		    i_color = bgrToRgb(i_color);
		}
		
		int i_opacity = p_anno.iOpacity;
		i_opacity = (int) (255 * (100 - i_opacity) / 100.0);
		paint.setColor((i_opacity << 24)|(0xffffff&i_color));
		paint.setStyle(Paint.Style.FILL);
		path.setFillType(Path.FillType.WINDING);
		pSymbolizeInfo.canvas.drawPath(path, paint);
	}	
	
	/*
	 * Compute marker symbol bounds
	 */
	RectF computeBounds(	IGT_MarkerSymbol pSymbol, 
			SymbolizeInfo pSymbolizeInfo, 
			float[] pPoints) {
		
		// Tight bounds in symbol units are scaled by scale times display factor and moved to the
		// anchor: left -5 and right 5, with scale 2 and factor 1 at x = 100, give 90 to 110.
		GT_DRect rect_bound = pSymbol.GetBoundTight();
		double d_scale_x = 1;
		double d_scale_y = 1;
		d_scale_x *= pSymbolizeInfo.scale;
		d_scale_y *= pSymbolizeInfo.scale;
		d_scale_x *= displayScale;
		d_scale_y *= displayScale;
		
		rect_bound.dleft *= d_scale_x;
		rect_bound.dright *= d_scale_x;
		rect_bound.dtop *= d_scale_y;
		rect_bound.dbottom *= d_scale_y;
		
		rect_bound.dleft += pPoints[0];
		rect_bound.dright += pPoints[0];
		rect_bound.dtop += pPoints[1];
		rect_bound.dbottom += pPoints[1];
		
		return new RectF((float) rect_bound.dleft, 
				(float) rect_bound.dtop, 
				(float) rect_bound.dright, 
				(float) rect_bound.dbottom);
	}
}
