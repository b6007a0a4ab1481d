package com.syvatec.egraphic.engine;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;
import java.util.Vector;

//绘制地图图层
public class GraphicOverlay extends Overlay implements IGT_Observer {
	
	void DrawCurrentSelection(Canvas pGraphics, MapView m_pMain)
	{
		// 无当前工具时不绘制选择集
		if (m_pMain.getCurrentTool() == -1)
			return;
	
		// Selection handles are drawn only while a tool is active and the current layer exists and
		// is editable.
		IGM_GraphicLayer p_graphic_layer = GetCurrentMapLayer();
	
		if (p_graphic_layer == null)
			return;
	
		if (!p_graphic_layer.IsEditable())
			return;
	
		// 获取当前显示区域
		BoundingBoxE6 drc_draw_bound_w = m_pMain.getBoundingBox();
		Rect drc_draw_bound = m_pMain.getProjection().toPixels(drc_draw_bound_w);
	
		int i_edit_mode = 2;	// 1--编辑矩形框 2--编辑节点 3--编辑旋转点
		// Edit mode is 2 (node editing) when the property is absent.
		GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_NODE_EDIT_MODE");
	
		if (p_field != null)
			i_edit_mode = p_field.GetInt();
	
		// 获取回避区可见性
		boolean b_avoid_visible = false;
		GT_Field p_field_avoid = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_IS_AVOIDAREA_VISIBLE");
	
		if (p_field_avoid != null)
			b_avoid_visible = p_field_avoid.GetBool();
	
		int i_bound_offset = 10;
	
		int	i_boundpt_size = 10;
		int i_anchorpt_size = 10;
		int i_rotatept_size = 10;
		int i_currentpt_size = 15;
	
		IGM_FeatureSet p_selection = p_graphic_layer.GetSelectionPtr();
	
		for (int i = 0; i < p_selection.GetFeatureCount(); i++)
		{
			IGM_Feature p_feature = p_graphic_layer.GetFeatureByID(p_selection.GetFeatureID(i));
	
			if (!p_feature.IsVisible())
				continue;
	
			Rect drc_bound_client = p_feature.GetClientBoundRect(m_pMain);
			
			//判断是否与图形区域相交
			if (!Rect.intersects(drc_bound_client, drc_draw_bound))
				continue;
	
			// 绘制要素实体
			if (p_feature.GetType() == 14 || p_feature.GetType() == 10 ||
				p_feature.GetType() == 17)
			{
				// Only types 10, 12, 14, 17 and 18 are redrawn over the selection; other types
				// keep just their handles.
				p_feature.Draw(pGraphics, false, m_pMain, 1, 1, 8);
			}
			else if (p_feature.GetType() == 12)
			{
				p_feature.Draw(pGraphics, false, m_pMain, 1, 1, 8);
			}
			else if (p_feature.GetType() == 18)
			{
				p_feature.Draw(pGraphics, false, m_pMain, 1, 1, 0);
			}
	
			// 生成外包框边界控制点
	
			if (p_feature.IsLocked())		// 显示锁
			{
				// Eight markers sit 10 px outside the bound rectangle at corners and edge
				// midpoints, e.g. bounds left 100, top 50, right 140 give the top row at (90,40),
				// (120,40), (150,40).
				Point dpt_bp1 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top - i_bound_offset);
				Point dpt_bp2 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.top - i_bound_offset);
				Point dpt_bp3 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top - i_bound_offset);
				Point dpt_bp4 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
				Point dpt_bp5 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.bottom + i_bound_offset);
				Point dpt_bp6 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.bottom + i_bound_offset);
				Point dpt_bp7 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.bottom + i_bound_offset);
				Point dpt_bp8 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
	
				DrawLockWithColor(pGraphics, dpt_bp1, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp2, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp3, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp4, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp5, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp6, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp7, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp8, Color.BLUE, i_boundpt_size);
			}
			else
			{
				// 绘制外包框的8个控制点
				if (i_edit_mode == 1 || (i_edit_mode == 2 && p_feature.GetType() == 1))
				{
					// Bound handles appear in mode 1, and also in mode 2 for features of type 1,
					// which then get node handles as well.
					Point dpt_bp1 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top - i_bound_offset);
					Point dpt_bp2 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.top - i_bound_offset);
					Point dpt_bp3 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top - i_bound_offset);
					Point dpt_bp4 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
					Point dpt_bp5 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.bottom + i_bound_offset);
					Point dpt_bp6 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.bottom + i_bound_offset);
					Point dpt_bp7 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.bottom + i_bound_offset);
					Point dpt_bp8 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
	
					DrawRectWithColor(pGraphics, dpt_bp1, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp2, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp3, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp4, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp5, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp6, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp7, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp8, Color.WHITE, Color.BLUE, i_boundpt_size);
	
					// 绘制旋转提示箭头
					boolean b_showAlone = true;
					GT_Field p_ModeField = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().
							GetPropertyPtr("GM_GRAPHIC2_EDIT_SHOW_ROTATEPOINT_ALONE");
	
					if (p_ModeField != null)
						b_showAlone = p_ModeField.GetBool();
	
					// The rotation hint shows only in mode 1 when the rotate point is not shown
					// alone; that property defaults to true, so the hint is off unless it is set.
					if (i_edit_mode == 1 && !b_showAlone)
					{
						Paint paint = new Paint();
						paint.setAntiAlias(true);			// 设置画笔的抗锯齿效果
						paint.setColor(Color.BLUE);
						paint.setStyle(Style.FILL);
						int i_excursion = 30;
						PointF[] pt = new PointF[] { new PointF(), new PointF(), new PointF() };
	
						// 绘制圆弧箭头
						pt[0].x = drc_bound_client.right + i_excursion + 3;		// 设置三角箭头的3个顶点
						pt[0].y = drc_bound_client.top - i_excursion - i_bound_offset - 4;
						pt[1].x = drc_bound_client.right + i_excursion + 2;
						pt[1].y = drc_bound_client.top - i_excursion - i_bound_offset + 4;
						pt[2].x = drc_bound_client.right + i_excursion - 6;
						pt[2].y = drc_bound_client.top - i_excursion - i_bound_offset - 2;
	
						Path path = new Path();
						path.moveTo(pt[0].x, pt[0].y);		//绘制一个三角形
						path.lineTo(pt[1].x, pt[1].y);
						path.lineTo(pt[2].x, pt[2].y);
						path.close();						//首尾相接
	
						pGraphics.drawPath(path, paint);		// 绘制这个三角箭头
	
						pt[0].x = drc_bound_client.right + i_excursion + i_bound_offset - 4;		// 设置三角箭头的3个顶点
						pt[0].y = drc_bound_client.top - i_excursion - 2;
						pt[1].x = drc_bound_client.right + i_excursion + i_bound_offset + 4;
						pt[1].y = drc_bound_client.top - i_excursion - 3;
						pt[2].x = drc_bound_client.right + i_excursion + i_bound_offset + 2;
						pt[2].y = drc_bound_client.top - i_excursion + 6;
	
						path.reset();
						path.moveTo(pt[0].x, pt[0].y);		//绘制一个三角形
						path.lineTo(pt[1].x, pt[1].y);
						path.lineTo(pt[2].x, pt[2].y);
						path.close();						//首尾相接
	
						pGraphics.drawPath(path, paint);		// 绘制这个三角箭头
	
						//画圆弧
						RectF oval = new RectF(
								drc_bound_client.right + i_excursion - i_bound_offset, 
								drc_bound_client.top - i_excursion - i_bound_offset, 
								drc_bound_client.right + i_excursion + i_bound_offset, 
								drc_bound_client.top - i_excursion + i_bound_offset);
						
						paint.setStrokeWidth(1.5f);
						paint.setStyle(Style.STROKE);
						
				        // The arc lies on a 20 px circle centered at (right + 30, top - 30),
				        // starting at 280 degrees and sweeping 70 degrees clockwise between the
				        // two arrow heads drawn above.
				        pGraphics.drawArc(oval, 280, 70, false, paint);	        
					}
				}
	
				// 绘制旋转锚点
	
				if (i_edit_mode == 3)
				{
					DrawRotateBound(pGraphics, drc_bound_client, Color.BLUE, i_bound_offset);
	
					GeoPoint dpt_rotate_world = p_feature.GetRotatePoint();
					Point dpt_rotate_client = new Point();
	
					// A rotate point of (0,0) is treated as unset, and the center of the bound
					// rectangle is used instead.
					if (dpt_rotate_world.equals(new GeoPoint(0,0)))
					{
						dpt_rotate_client.set(drc_bound_client.centerX(), drc_bound_client.centerY());
					}
					else
					{
						m_pMain.getProjection().toPixels(dpt_rotate_world, dpt_rotate_client);
					}
	
					Paint paint = new Paint();
					paint.setAntiAlias(true);			// 设置画笔的抗锯齿效果
					paint.setColor(Color.BLUE);
					paint.setStyle(Style.FILL);
	
					pGraphics.drawCircle(dpt_rotate_client.x, dpt_rotate_client.y, 2, paint);
					paint.setStrokeWidth(1);
					paint.setStyle(Style.STROKE);
					pGraphics.drawCircle(dpt_rotate_client.x, dpt_rotate_client.y, i_rotatept_size, paint);
				}
	
				int j = 0;
	
				if (i_edit_mode == 2)
				{
					int i_pt_count = p_feature.GetPointCount();
					for (j = 0; j < i_pt_count; j ++)
					{
						GeoPoint dpt_world = p_feature.GetPoint(j, m_pMain);
						Point dpt_client = new Point();
						m_pMain.getProjection().toPixels(dpt_world, dpt_client);
						DrawRectWithColor(pGraphics, dpt_client, Color.WHITE, Color.BLUE, i_anchorpt_size);
					}
	
					int i_ctrline_count = p_feature.GetControlLineCount();
					for (j = 0; j < i_ctrline_count; j ++)
					{
						GeoPoint[] dpt_w = new GeoPoint[] {new GeoPoint(0,0),new GeoPoint(0,0)};
						Point[] dpt = new Point[] {new Point(0,0),new Point(0,0)};
	
						p_feature.GetControlLine(j, dpt_w[0], dpt_w[1]);
						m_pMain.getProjection().toPixels(dpt_w[0], dpt[0]);
						m_pMain.getProjection().toPixels(dpt_w[1], dpt[1]);
	
						Paint pen = new Paint();
						pen.setAntiAlias(true);			// 设置画笔的抗锯齿效果
						pen.setColor(Color.WHITE);
						pen.setStyle(Style.STROKE);
						pen.setStrokeWidth(1.5f);
	
						// The control line is drawn twice, a 1.5 px white line under a 1 px blue
						// one, so it shows a light edge on dark and light maps alike.
						pGraphics.drawLine(dpt[0].x, dpt[0].y, dpt[1].x, dpt[1].y, pen);
	
						pen.setColor(Color.BLUE);
						pen.setStrokeWidth(1);		//设置画笔粗细
						pGraphics.drawLine(dpt[0].x, dpt[0].y, dpt[1].x, dpt[1].y, pen);
					}
	
					int i_ctrlpt_count = p_feature.GetControlPointCount();
					for (j = 0; j < i_ctrlpt_count; j ++)
					{
						GeoPoint dpt_world = p_feature.GetControlPoint(j, m_pMain);
						Point dpt_client = new Point();
						m_pMain.getProjection().toPixels(dpt_world, dpt_client);
						DrawRectWithColor(pGraphics, dpt_client, Color.BLACK, Color.YELLOW, i_anchorpt_size);
					}
				}
	
				// Avoid areas are outlined only for unlocked selected features, and only when the
				// visibility property is set.
				if (b_avoid_visible)
				{
					DrawFeatureAvoid(pGraphics, p_feature, m_pMain);
				}
			}
		}
	
		// 绘制当前点
	
		if (true)
		{
			GT_Field p_field_feature = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_OWNER_FEATURE_ID");
			GT_Field p_field_ptindex = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_INDEX");
			GT_Field p_field_pttype = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_TYPE");
	
			if (p_field_feature != null && p_field_ptindex != null)
			{
				int i_feature_id = p_field_feature.GetInt();
				
				// Every exit in this block returns from the whole method; an id of -1 means there
				// is no current point.
				if (i_feature_id == -1) 
					return;
	
				IGM_Feature p_feature = p_graphic_layer.GetFeatureByID(i_feature_id);
	
				if (p_feature == null || p_feature.IsLocked())
					return;
	
				// 绘制当前要素的提示矩形
				int i_pt_type = p_field_pttype.GetInt();
	
				if (i_pt_type == 0)
				{
					int i_pt_index = p_field_ptindex.GetInt();
	
					// An index outside the feature's nodes (type 0) or control points (type 1)
					// draws no current-point marker.
					if (i_pt_index < 0 || i_pt_index >= p_feature.GetPointCount())
						return;
	
					Point dpt = new Point();
					m_pMain.getProjection().toPixels(p_feature.GetPoint(i_pt_index, m_pMain), dpt);
					DrawRectWithColor(pGraphics, dpt, Color.WHITE, Color.BLUE, i_currentpt_size);
				}
				else if (i_pt_type == 1)
				{
					int i_pt_index = p_field_ptindex.GetInt();
	
					if (i_pt_index < 0 || i_pt_index >= p_feature.GetControlPointCount())
						return;
	
					Point dpt = new Point();
					m_pMain.getProjection().toPixels(p_feature.GetControlPoint(i_pt_index, m_pMain), dpt);
					DrawRectWithColor(pGraphics, dpt, Color.BLACK, Color.YELLOW, i_currentpt_size);
				}
	
				return;
			}
		}
	}
	
	//绘制图层
	void DrawGraphicLayer(Canvas pGraphics, IGM_GraphicLayer pLayer, MapView m_pMain)
	{
		if (pGraphics == null || pLayer == null)
			return;
	
		// 检查图层是否可见
		if (!pLayer.IsVisible())
			return;
		// 计算地图比例尺
		double d_scale = m_pMain.GetCurrentScale();
		// 获取绘图范围
		BoundingBoxE6 drc_draw_pos1 = m_pMain.getBoundingBox();
		// All features and the selection handles after them are clipped to the visible map area in
		// pixels.
		Rect drc_draw_pos = m_pMain.getProjection().toPixels(drc_draw_pos1);
		// 限制图形绘制范围
		pGraphics.clipRect(drc_draw_pos);
		int i = 0;
		// Features are painted from the last index down to 0, so the feature at index 0 ends up on
		// top.
		for (i = pLayer.GetFeatureCount() - 1; i >= 0; i--) {
			IGM_Feature p_feature = pLayer.GetFeatureByIndex(i);
			IGM_SubGraphicLayer p_sublayer = p_feature.GetSubLayer();
			if (!(p_sublayer.IsVisible() && p_feature.IsVisible()))
				continue;
			int i_invisible_scale = p_feature.GetInvisibleMapScale();
			// An invisible scale of 0 means no limit; otherwise a feature scaled by map scale is
			// skipped once the current scale is larger than that value.
			if (i_invisible_scale != 0) {
				if (p_feature.IsScaledByMapScale()
						&& GT_GeoArithmetic.GM_DOUBLE_LARGER(d_scale,
								i_invisible_scale))
					continue;
			}
			Rect drc_bound_client = p_feature.GetClientBoundRect(m_pMain);
			// Features whose pixel bounds miss the view are skipped; the selection is drawn after
			// this loop so its handles sit above every feature.
			if(Rect.intersects(drc_bound_client, drc_draw_pos))
				DrawFeature(p_feature, pGraphics, m_pMain);
		}
		// 绘制选择要素
		DrawCurrentSelection(pGraphics, m_pMain);
	}
	
	boolean SetFeatureAvoid(Canvas pGraphics, IGM_Feature pFeature,MapView p_display)
	{
		IGM_AvoidAreaList p_avoid_list = pFeature.GetAvoidAreaListPtr();
		for (int i = 0; i < p_avoid_list.GetAvoidCount(); i ++)
		{
			IGM_AvoidArea p_area = p_avoid_list.GetAvoidAreaByIndex(i);
			int i_pt_count = p_area.GetPointCount();
			Vector<GeoPoint> pPoints = new Vector<GeoPoint>();
			p_area.GetPoints(pPoints);
	
			Path path = new Path();
			for (int j = 0; j < i_pt_count; j ++)
			{
				Point pt = new Point();
				p_display.getProjection().toPixels(pPoints.get(j), pt);
				if (j == 0) {
					path.moveTo(pt.x, pt.y);  
				} else {
					path.lineTo(pt.x, pt.y);  
				}
			}
			path.close();
			// Each avoid polygon is subtracted from the current clip, so the feature is drawn
			// everywhere except inside its avoid areas; several areas accumulate. Points are
			// projected to pixels in list order and the path is closed back to the first one.
			pGraphics.clipPath(path, Region.Op.DIFFERENCE);
		}
		
		// True when at least one avoid area was clipped out, false when the list is empty and the
		// clip is unchanged.
		if(p_avoid_list.GetAvoidCount()!=0)
			return true;
		else return false;
	}
	
	boolean DrawFeature(IGM_Feature pFeature, Canvas pGraphics, MapView m_pMain)
	{
		if (pFeature == null || pGraphics == null)
			return false;

		// 保存所属图层的Modify标记
		boolean b_layer_modified = pFeature.GetOwnerLayerPtr().IsModified();

		float f_symbol_scale = 1f;
		float f_text_scale = 1f;
		// The save/restore pair bounds the avoid-area clips added below; without restore, each
		// feature's excluded polygons would stay cut out of the canvas for every later feature.
		pGraphics.save();   
		// 避让区绘制
		SetFeatureAvoid(pGraphics, pFeature, m_pMain);	
		if (pFeature.GetType() == 1)
		{
			pFeature.Draw(pGraphics, false, m_pMain, f_symbol_scale, f_text_scale, 0);
		}
		else
		{
			pFeature.Draw(pGraphics, false, m_pMain, f_symbol_scale, f_text_scale, 0);
		}	
		pGraphics.restore();
		
		// 恢复所属图层的Modify标记
		pFeature.GetOwnerLayerPtr().SetModified(b_layer_modified);
		return true;
	}

	@Override
	protected void draw2(Canvas c, MapView osmv, boolean shadow) {
	}
	
}
