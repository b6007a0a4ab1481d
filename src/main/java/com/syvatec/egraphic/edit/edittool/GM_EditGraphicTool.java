/*
 * Draws editing feedback onto the temporary bitmap of a map view's graphic overlay: whole
 * features, the current layer's selection, rubber rectangles, polylines, Bezier curves and square
 * handle markers. Each drawing method that takes a map view wraps that bitmap in a new Canvas
 * carrying the overlay's current matrix, draws on it, then requests a redraw of the view. Compound
 * features are drawn by walking their sub-features and recursing into nested compounds. The
 * overlay is fetched through GM_EditLayerTool on every call.
 */
package com.syvatec.egraphic.edit.edittool;

import app.render.RenderConfig;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.views.MapView;

public class GM_EditGraphicTool
{
	
	/**
	 * Draws one feature, sending compound features through DrawCompoundFeature. Returns false only
	 * for a null pMain; a null feature still requests a redraw and returns true.
	 */
	public boolean RedrawFeature(MapView pMain,IGM_Feature pFeature,boolean bTransparent)
	{
		if(pMain==null)
			return false;
		Bitmap p_tmpbuffer=GM_EditLayerTool.GetGraphicOverlay(pMain).GetTempBmpBuffer();
		Matrix mtx=GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
		Canvas p_graphics=new Canvas(p_tmpbuffer);
		// With the overlay's matrix set, every draw call below goes through the same transform the
		// overlay uses.
		p_graphics.setMatrix(mtx);
		if(pFeature!=null)
		{
			if(GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND==pFeature.GetType())
				this.DrawCompoundFeature(pMain,pFeature,p_graphics,0);
			else
				pFeature.Draw(p_graphics, false, pMain, 1, 1.0f,0);
		}
		// postInvalidate may be called from any thread; the view repaints later and shows the
		// updated bitmap.
		pMain.postInvalidate();;
		return true;
	}
	
	/**
	 * Redraws each selected feature of the current editable layer. Returns false when there is no
	 * such layer or the selection is empty; IDs that no longer resolve to a feature are skipped.
	 */
	public boolean RedrawSelectedFeature(MapView pMain,int iDrawType)
	{
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(pMain, false);
		if(p_layer==null)
			return false;
		IGM_FeatureSet p_selection=p_layer.GetSelectionPtr();
		int i_count=p_selection.GetFeatureCount();
		if(i_count<=0)
			return false;
		Bitmap p_tmpbuffer=GM_EditLayerTool.GetGraphicOverlay(pMain).GetTempBmpBuffer();
		Matrix mtx=GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
		Canvas p_graphics=new Canvas(p_tmpbuffer);
		p_graphics.setMatrix(mtx);
		//对选择的要素进行绘制
		for(int i=0;i<i_count;i++)
		{
			int i_id=p_selection.GetFeatureID(i);
			IGM_Feature p_feature=p_layer.GetFeatureByID(i_id);
			if(p_feature==null)
				continue;
			// The snapshot's properties are copied back after drawing, so property changes made
			// while drawing, such as the Reset on situation polylines, are replaced by the values
			// from before.
			IGM_Feature p_feature_Origin=p_feature.Clone(null);
			// Only compound features and callouts receive iDrawType; every other type is drawn
			// with draw type 0.
			if(GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND==p_feature.GetType())
				this.DrawCompoundFeature(pMain,p_feature,p_graphics,iDrawType);
			else if(p_feature.GetType()==GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT)
				p_feature.Draw(p_graphics, false, pMain, 1, 1.0f, iDrawType);
			else
			{
				if(p_feature.GetType()==GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)	
				{
					((IGM_SituationFeaturePolyline)p_feature).Reset();
				}
				
				p_feature.Draw(p_graphics, false, pMain, 1, 1.0f, 0);
			}
			p_feature.CopyFrom(p_feature_Origin, GM_TypeDefines.GM_COPY_PROPERTY);
			p_feature_Origin=null;
		}
		pMain.postInvalidate();;
		return true;
	}	
	/**
	 * Walks sub-features from the last index down to the first, so lower-index sub-features are
	 * painted over higher ones. A null sub-feature ends the walk with false, and the remaining
	 * lower-index sub-features stay undrawn.
	 */
	public boolean DrawCompoundFeature(MapView pMain,IGM_Feature pFeature,Canvas pgraphics,int iDrawType)
	{
		int i_feature_count=((IGM_CompoundFeature)pFeature).GetFeatureCount();
		for(int i_feature_index=i_feature_count-1;i_feature_index>=0;i_feature_index--)
		{
			IGM_Feature p_SubFeature=((IGM_CompoundFeature)pFeature).GetFeature(i_feature_index);
			if(p_SubFeature==null)
				return false;
			//子要素重绘时iDrawType无效
			if(GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND==p_SubFeature.GetType())
				this.DrawCompoundFeature(pMain,p_SubFeature,pgraphics,0);
			else
				p_SubFeature.Draw(pgraphics, false, pMain, 1, 1.0f,0);
		}
		return true;
	} 

	public void DrawText(MapView pMain,int iX,int iY,String pszText)
	{
		if(pMain==null)
			return;
		if(pszText==null)
			return;
		
	}

	/**
	 * Strokes a gray, width-1 rectangle with corners spLT and spRB, in coordinates passed through
	 * the overlay matrix.
	 */
	public void DrawRubberRect(MapView pMain,Point spLT,Point spRB)
	{
		Bitmap p_tmpbuffer=GM_EditLayerTool.GetGraphicOverlay(pMain).GetTempBmpBuffer();
		Matrix mtx=GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
		Canvas p_graphics=new Canvas(p_tmpbuffer);
		p_graphics.setMatrix(mtx);
		Paint paint1=new Paint();
		paint1.setStyle(Style.STROKE);
		paint1.setStrokeWidth(1);
		paint1.setColor(Color.GRAY);
		p_graphics.drawRect(spLT.x,spLT.y,spRB.x,spRB.y,paint1);
		pMain.postInvalidate();;
	}
	
	/**
	 * Strokes the first iCount points as an open or closed path; with fewer than two points
	 * nothing is drawn, but a redraw is still requested.
	 */
	public void DrawPolyline(MapView pMain,PointF[] pPoints,int iCount,int crColor,double iWidth,boolean bClosed)
	{
		Bitmap p_tmpbuffer=GM_EditLayerTool.GetGraphicOverlay(pMain).GetTempBmpBuffer();
		Matrix mtx=GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
		Canvas p_graphics=new Canvas(p_tmpbuffer);
		p_graphics.setMatrix(mtx);
		// Width is scaled into pixels by the display factor: iWidth 2 with displayFactor 1.5 gives
		// a 3-pixel stroke.
		double d_linewidth_pixel=iWidth*RenderConfig.displayFactor;
		Paint paint=new Paint();//画笔 
		// OR-ing in 0xFF000000 sets full alpha, so callers pass only the RGB part: 0x00123456
		// becomes 0xFF123456.
		paint.setColor(0xFF000000|crColor);
		paint.setAntiAlias(RenderConfig.enabled);				//反走样
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth((float)d_linewidth_pixel);
		
		Path path;	
		if(iCount>=2)
		{
			path=new Path();
			path.moveTo(pPoints[0].x, pPoints[0].y);
			for(int i=1;i<iCount;i++)
				path.lineTo(pPoints[i].x, pPoints[i].y);
			if(bClosed)
				path.close();
			p_graphics.drawPath(path,paint);
		}
		pMain.postInvalidate();;
	}

	public void DrawGradientAngleLine(MapView pMain,Point[] pPoints,int iCount,int crStartColor,int crEndColor)
	{
	}
	
	public void DrawSelectedAngle(MapView pMain)
	{
	}
	
	/**
	 * Strokes a chain of cubic segments with a fixed 0.5 width scaled by the display factor; fewer
	 * than four points draws nothing.
	 */
	public void DrawBeziers(MapView pMain,PointF[] pPoints,int iCount,boolean bDrawCtrlLine)
	{
		Bitmap p_tmpbuffer=GM_EditLayerTool.GetGraphicOverlay(pMain).GetTempBmpBuffer();
		Matrix mtx=GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
		Canvas p_graphics=new Canvas(p_tmpbuffer);
		p_graphics.setMatrix(mtx);
		double d_linewidthmm=0.5;
		int i_line_color=0x00FF0000;
		
		double d_linewidth_pixel=d_linewidthmm*RenderConfig.displayFactor;
		Paint paint=new Paint();//画笔 
		paint.setColor(0xFF000000|i_line_color);
		paint.setAntiAlias(RenderConfig.enabled);				//反走样
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth((float)d_linewidth_pixel);
		
		Path path;
		if(iCount>=4)
		{
			path=new Path();
			path.moveTo(pPoints[0].x, pPoints[0].y);
			// Expects iCount = 1 + 3n and draws one cubic segment per three points after the first,
			// two control points then an end point. For iCount 7 the segments end at points 3 and 6.
			// Other counts can index past the array.
			for(int i=1;i<iCount;i+=3)
				path.cubicTo(pPoints[i].x, pPoints[i].y, pPoints[i+1].x, pPoints[i+1].y, pPoints[i+2].x, pPoints[i+2].y);
			p_graphics.drawPath(path,paint);
		}
		pMain.postInvalidate();;
	}	
	
	public void DrawRectangle(MapView pMain,int iX,int iY,int iWidth,int iHeight,int iLineWidth,int iColor,boolean bFill)
	{
		
	}
	
	public boolean DrawFeatureAnchorPoint(MapView pMain,IGM_Feature pFeature,int iAnchorType,int iAnchorIndex)
	{
		return true;
	}
//	功能：矩形图块点
	public void DrawRectWithColor(Canvas pGraphics, Point dpt,int iPenColor,int iBrushColor, int iSize)
	{
		int i_align = iSize;
		RectF rect= new RectF();
		rect.left = dpt.x-i_align;
		rect.top = dpt.y-i_align;
		rect.right= dpt.x+i_align;
		rect.bottom =dpt.y+i_align;
		RectF rect_white= new RectF(rect);
		rect_white.left--;
		rect_white.top--;
		rect_white.right++;
		rect_white.bottom++;
		Paint paint=new Paint();//画笔 
		paint.setColor(iPenColor);
		paint.setStyle(Style.FILL);
		// The pen-colored square goes first; drawn second, it would cover the brush-colored one.
		pGraphics.drawRect(rect_white,paint);
		paint.setColor(iBrushColor);
		pGraphics.drawRect(rect,paint);
	}
	
	public boolean DrawFeatureRotatePoint(MapView pMain,IGM_Feature pFeature)
	{
		return true;
	}	
}
