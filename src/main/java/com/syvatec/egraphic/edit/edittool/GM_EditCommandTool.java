/*
 * Carries out the editing commands of a map graphics editor on the selection of the current
 * graphic layer. The commands cover undo and redo, matching size, aligning, centring and spacing,
 * grouping, drawing order, locking, flipping and rotating, clipboard copy and paste, point and
 * segment edits on curves and lines, avoid areas, multi-flag markers and joining lines. Each
 * command fetches the layer through GM_EditGlobalFunc's layer tool, reads that layer's selection,
 * and does its work through the geometry, property and capture tools reached the same way. The
 * resize, centre, align and spacing commands call NotifyFeatureGeoTobeChanged and
 * SetRedoCheckPoint before changing anything, then move or resize features in screen terms, then
 * notify, refresh and update the property dialog. The only state kept between calls is the
 * clipboard of cloned features, which Copy fills and Paste reads.
 */
package com.syvatec.egraphic.edit.edittool;

import app.avoid.FeatureSetImpl;
import app.geometry.Point2D;
import app.geometry.GeoConstants;

import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.main.GM_EditTool;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_EngineEditProcessor;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The clipboard vector is the only field; every command looks up the layer, selection and tools
 * again on each call, so it always acts on whatever layer is current at that moment.
 */
public class GM_EditCommandTool {
	/**
	 * 设置当前创建工具
	 * 
	 * @return
	 */
	public boolean SetCurrentCreateTool(MapView pMain,
			IGT_PropertySet pInParam, IGT_PropertySet pOutParam) {

		// 创建工具前先结束当前的创建操作，再切换工具
		GM_EditTool p_tool = GM_EditLayerTool.GetGraphicOverlay(pMain).m_EditCom.GetTool();
		// The tool comes from the overlay's m_EditCom; pInParam and pOutParam are neither read nor
		// written, and the result is true once SelectTool has been called.
		p_tool.CancelFeatureCreate();

		// 切换到创建工具
		GM_EditLayerTool.GetGraphicOverlay(pMain).SelectTool(
				GM_TypeDefines.GM_TOOL_EDIT_CREATE, pMain);
		return true;
	}

	/**
	 * 重复操作
	 * 
	 * @return
	 */
	public boolean Redo(MapView pMain) {
		// Hands redo to the current layer's edit processor; the refresh and the property-dialog
		// update run only when Redo() reports success, so a failed redo leaves the view untouched.
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();
		if (p_processor == null) {
			return false;
		}

		// 获取图层处理器重做功能
		if (!p_processor.Redo()) {
			return false;
		}
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain, 0);
		// 通知属性工具对话框更新
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);
		return true;
	}

	/**
	 * 撤销操作
	 * 
	 * @return
	 */
	public boolean Undo(MapView pMain) {
		// 获取当前选中的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Mirrors Redo: a missing layer or processor, or a failed Undo(), returns false before
		// anything is redrawn.
		if (p_layer == null)
			return false;
		// 获取图层的处理器
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();
		if (p_processor == null) {
			return false;
		}

		// 获取图层处理器的撤销功能
		if (!p_processor.Undo()) {
			return false;
		}
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain, 0);
		// 通知属性工具对话框更新
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);
		return true;
	}

	/**
	 * 同宽
	 * 
	 * @return
	 */
	public boolean SameWidth(MapView pMain) {
		// 获取当前图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// The first selected feature is the reference and the others take its width; with a single
		// selected feature the loop has no work, but the notification and checkpoint below still
		// run.
		if (p_layer == null)
			return false;
		// 获取要素点的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		// 获取点参考点
		IGM_Feature p_feature_ref = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));
		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);
		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// Point features give their width directly; any other reference gives the width of its
		// normalized screen bound rectangle.
		double d_width_same = 0;// 目标要素的宽度
		if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {// 要素点
			d_width_same = ((IGM_SituationFeaturePoint) p_feature_ref)
					.GetWidth();// 获取要素点的宽度
		} else if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {// 基础要素点
			d_width_same = ((IGM_BasePointFeature) p_feature_ref).GetWidth();// 获取基础要素点的宽度
		} else {
			// 获取范围
			Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature_ref, false,
							false);
			d_width_same = sdr_bound.width();// 获取要素宽度
		}

		// Circles, arcs and annuli copy radii only when the reference is the same shape and ignore
		// d_width_same; a circle matched against a non-circle reference falls through to the bound
		// branch and is stretched like any other feature.
		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 判断当前要素的类型，确定重设要素点宽度，还是通过要素范围进行适配
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {// 要素点
				((IGM_SituationFeaturePoint) p_feature)
						.SetWidth(d_width_same);// 设置要素点的宽度
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {// 基础要素点
				((IGM_BasePointFeature) p_feature).SetWidth(d_width_same);// 设置基础要素点的宽度
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {// 圆
				((IGM_BaseCircleFeature) p_feature)
						.SetRadiusLen(((IGM_BaseCircleFeature) p_feature_ref)
								.GetRadiusLen());
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {// 圆弧
				((IGM_BaseArcFeature) p_feature)
						.SetRadiusLen(((IGM_BaseArcFeature) p_feature_ref)
								.GetRadiusLen());
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) {// 圆环
				((IGM_BaseAnnulusFeature) p_feature)
						.SetRadius1Len(((IGM_BaseAnnulusFeature) p_feature_ref)
								.GetRadius1Len());
				((IGM_BaseAnnulusFeature) p_feature)
						.SetRadius2Len(((IGM_BaseAnnulusFeature) p_feature_ref)
								.GetRadius2Len());

			} else {

				// 获取范围
				Rect sdr_bound_old = GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.GetFeatureNormalizeBoundRect(pMain, p_feature, false,
								false);

				// 根据宽度和高度参数进行调节
				Rect sdr_bound_new = new Rect(sdr_bound_old);
				// The new bound keeps the old horizontal centre and spans d_width_same; e.g.
				// centre 200 and width 61 give left (int)169.5 = 169 and right (int)230.5 = 230.
				// Top and bottom are copied from the old rect, so height is untouched.
				sdr_bound_new.left = (int) (sdr_bound_old.centerX() - d_width_same / 2);
				sdr_bound_new.right = (int) (sdr_bound_old.centerX() + d_width_same / 2);
				
				// 根据给定的一个范围调整要素
				GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.ModifyFeatureRectByScreen(pMain, p_feature,
								sdr_bound_old, sdr_bound_new);

			}

		}

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		// 通知所有跟随该几何对象的事物进行几何改变,通知改变形状等变换
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知更新当前的要素属性和高级属性对话框
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, false);
		return true;
	}

	/**
	 * 同高
	 * 
	 * @return
	 */
	public boolean SameHeight(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Vertical counterpart of SameWidth: the first selected feature sets the height, point
		// features copy it, matching round shapes copy radii, and everything else has its bound
		// stretched about its centre.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 首选选择的要素点参考点
		IGM_Feature p_feature_ref = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		double d_height_same = 0;// 目标要素的高度
		if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {// 要素点
			d_height_same = ((IGM_SituationFeaturePoint) p_feature_ref)
					.GetHeight();// 获取要素点的高度
		} else if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {// 基础要素点
			d_height_same = ((IGM_BasePointFeature) p_feature_ref).GetHeight();// 获取基础要素点的高度
		} else {
			// 获取范围
			Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature_ref, false,
							false);
			d_height_same = sdr_bound.height();// 获取要素高度
		}

		// A circle or arc copies the whole radius, so matching height here also changes its width;
		// an annulus copies both of its radii.
		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 判断当前要素的类型，确定重设要素点高度，还是通过要素范围进行适配
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {// 要素点
				((IGM_SituationFeaturePoint) p_feature)
						.SetHeight(d_height_same);// 设置要素点的高度
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {// 基础要素点
				((IGM_BasePointFeature) p_feature).SetHeight(d_height_same);// 设置基础要素点的高度
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {// 圆
				((IGM_BaseCircleFeature) p_feature)
						.SetRadiusLen(((IGM_BaseCircleFeature) p_feature_ref)
								.GetRadiusLen());
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {// 圆弧
				((IGM_BaseArcFeature) p_feature)
						.SetRadiusLen(((IGM_BaseArcFeature) p_feature_ref)
								.GetRadiusLen());
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) {// 圆环
				((IGM_BaseAnnulusFeature) p_feature)
						.SetRadius1Len(((IGM_BaseAnnulusFeature) p_feature_ref)
								.GetRadius1Len());
				((IGM_BaseAnnulusFeature) p_feature)
						.SetRadius2Len(((IGM_BaseAnnulusFeature) p_feature_ref)
								.GetRadius2Len());

			} else {

				// 获取范围
				Rect sdr_bound_old = GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.GetFeatureNormalizeBoundRect(pMain, p_feature, false,
								false);

				// 根据宽度和高度参数进行调节
				Rect sdr_bound_new = new Rect(sdr_bound_old);
				// Only top and bottom change, centred on the old centerY; e.g. centre 300 and
				// height 40 give top 280 and bottom 320 while left and right keep their old
				// values.
				sdr_bound_new.top = (int) (sdr_bound_old.centerY() - d_height_same / 2);
				sdr_bound_new.bottom = (int) (sdr_bound_old.centerY() + d_height_same / 2);
				// 根据给定的一个范围调整要素
				GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.ModifyFeatureRectByScreen(pMain, p_feature,
								sdr_bound_old, sdr_bound_new);

			}

		}

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;
		// 通知所有跟随该几何对象的事物进行几何改变,通知改变形状等变换
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知更新当前的要素属性和高级属性对话框
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, false);
		return true;
	}

	/**
	 * 同宽高
	 * 
	 * @return
	 */
	public boolean SameWH(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Does both SameWidth and SameHeight in one pass, with a single checkpoint taken before
		// any feature changes.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 首选选择的要素点参考点
		IGM_Feature p_feature_ref = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		double d_width_same = 0;// 目标要素的宽度
		double d_height_same = 0;// 目标要素的高度

		if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {// 要素点
			d_width_same = ((IGM_SituationFeaturePoint) p_feature_ref)
					.GetWidth(); // 获取要素点的宽度
			d_height_same = ((IGM_SituationFeaturePoint) p_feature_ref)
					.GetHeight(); // 获取要素点的高度
		} else if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {// 基础要素点
			d_width_same = ((IGM_BasePointFeature) p_feature_ref).GetWidth();// 获取基础要素点的宽度
			d_height_same = ((IGM_BasePointFeature) p_feature_ref).GetHeight();// 获取基础要素点的高度
		} else if (p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {// 圆
			// A circle reference supplies the width and height of its screen bound, its diameter,
			// as in SameWidth and SameHeight. Those values are used only by the point and bound
			// branches below. Circle targets copy the radius directly.
			Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature_ref, false,
							false);
			d_width_same = sdr_bound.width();
			d_height_same = sdr_bound.height();
		} else {
			// 获取范围
			Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature_ref, false,
							false);
			d_width_same = sdr_bound.width();// 获取要素宽度
			d_height_same = sdr_bound.height();// 获取要素高度
		}

		// A point target gets both width and height, even when they came from a non-point
		// reference's bound rectangle.
		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 判断当前要素的类型，确定重设要素点宽高，还是通过要素范围进行适配
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {// 要素点
				((IGM_SituationFeaturePoint) p_feature)
						.SetWidth(d_width_same);// 设置要素点的宽度
				((IGM_SituationFeaturePoint) p_feature)
						.SetHeight(d_height_same);// 设置要素点的高度
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {// 基础要素点
				((IGM_BasePointFeature) p_feature).SetWidth(d_width_same);// 设置基础要素点的宽度
				((IGM_BasePointFeature) p_feature).SetHeight(d_height_same);// 设置基础要素点的高度
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {// 圆
				((IGM_BaseCircleFeature) p_feature)
						.SetRadiusLen(((IGM_BaseCircleFeature) p_feature_ref)
								.GetRadiusLen());
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {// 圆弧
				((IGM_BaseArcFeature) p_feature)
						.SetRadiusLen(((IGM_BaseArcFeature) p_feature_ref)
								.GetRadiusLen());
			} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS && p_feature_ref.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) {// 圆环
				((IGM_BaseAnnulusFeature) p_feature)
						.SetRadius1Len(((IGM_BaseAnnulusFeature) p_feature_ref)
								.GetRadius1Len());
				((IGM_BaseAnnulusFeature) p_feature)
						.SetRadius2Len(((IGM_BaseAnnulusFeature) p_feature_ref)
								.GetRadius2Len());

			} else {

				// 获取范围
				Rect sdr_bound_old = GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.GetFeatureNormalizeBoundRect(pMain, p_feature, false,
								false);

				// 根据宽度和高度参数进行调节
				Rect sdr_bound_new = new Rect(sdr_bound_old);
				// Both axes are rebuilt about the old centre; e.g. an old bound 100..160 by 50..90
				// with target 80 by 20 becomes 90..170 by 60..80.
				sdr_bound_new.left = (int) (sdr_bound_old.centerX() - d_width_same / 2);
				sdr_bound_new.right = (int) (sdr_bound_old.centerX() + d_width_same / 2);
				sdr_bound_new.top = (int) (sdr_bound_old.centerY() - d_height_same / 2);
				sdr_bound_new.bottom = (int) (sdr_bound_old.centerY() + d_height_same / 2);
				// 根据给定的一个范围调整要素
				GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.ModifyFeatureRectByScreen(pMain, p_feature,
								sdr_bound_old, sdr_bound_new);
			}

		}

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;
		// 通知所有跟随该几何对象的事物进行几何改变,通知改变形状等变换
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知更新当前的要素属性和高级属性对话框
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, false);
		return true;
	}

	/**
	 * 纵向居中
	 * 
	 * @return
	 */
	public boolean CenterV(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);

		// Unlike the resize commands, this one checks for an empty selection before it touches
		// anything.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 没有选择要素，直接返回
		if (i_selcount == 0)
			return false;

		// 获取显示地图
		MapView pMapView = pMain;// 获取显示地图控件
		// The map's visible bounding box is turned into pixels, so its centre is the centre of the
		// view; every selected feature, the first included, is moved so its bound centre lands on
		// that Y.
		Rect screen = pMapView.getProjection().toPixels(pMapView.getBoundingBox());
		Point sp_center_screen = new Point(screen.centerX(), screen.centerY());

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 循环选中要素
		for (int i = 0; i < i_selcount; i++) {

			// 获取ID
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

			// 获取中心点
			Point sdp_center = new Point(sdr_bound_client.centerX(),
					sdr_bound_client.centerY());
			// 移动要素
			double d_yoffset = sp_center_screen.y - sdp_center.y;

			// X offset is 0, so horizontal position is kept; view centre Y 400 and feature centre
			// 250 give a move of +150. A failed move returns false at once, with earlier features
			// already moved and no refresh done.
			if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					p_feature, 0, d_yoffset, true))
				return false;

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 横向居中
	 * 
	 * @return
	 */
	public boolean CenterH(MapView pMain) {
		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Horizontal counterpart of CenterV, with the same empty-selection check and the same view
		// centre taken from the map's bounding box.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		// 没有选择要素，直接返回

		if (i_selcount == 0)
			return false;

		// 获取显示地图
		MapView pMapView = pMain;// 获取显示地图控件
		Rect screen = pMapView.getProjection().toPixels(pMapView.getBoundingBox());
		Point sp_center_screen = new Point(screen.centerX(), screen.centerY());

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 循环选中要素
		for (int i = 0; i < i_selcount; i++) {
			// 获取ID
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

			// 获取中心点
			Point sdp_center = new Point(sdr_bound_client.centerX(),
					sdr_bound_client.centerY());
			// 移动要素
			double d_xoffset = sp_center_screen.x - sdp_center.x;

			// Only the X offset is non-zero; view centre X 640 and feature centre 700 give -60.
			if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					p_feature, d_xoffset, 0, true))
				return false;

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 左对齐
	 * 
	 * @return
	 */
	public boolean AlignLeft(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// The first selected feature's left edge is the target; the features after it move
		// horizontally until their left edges match it.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		// 没有选择要素，直接返回

		if (i_selcount == 0)
			return false;

		// 获取第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 获取第一个要素屏幕边框
		Rect drc_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature1 = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect drc_bound_client_other = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature1, true,
							false);

			// Features already on the line are skipped, not moved by zero; e.g. reference left 100
			// and other left 140 give an offset of -40.
			if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(
					drc_bound_client_other.left, drc_bound_client.left)) {
				// 计算偏移量
				double d_XOffSet = drc_bound_client.left
						- drc_bound_client_other.left;
				// 移动要素
				if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
						p_feature1, d_XOffSet, 0, true))
					return false;

			}

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 设置组合要素的偏移
	 * 
	 * @param pCompoundFeature
	 */
	public boolean SetCompoundFeatureOffsets(MapView pMain,
			IGM_CompoundFeature pCompoundFeature) {

		// 参数判断
		if (pCompoundFeature == null)
			return false;
		if (pMain == null)
			return false;

		return true;

	}

	/**
	 * 组合
	 * 
	 * @return
	 */
	public boolean Group(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Needs at least two selected features; the compound is created in the sublayer named
		// after the first selected feature's sublayer.
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 初始化选择对象
		int i_selcount = p_selection.GetFeatureCount();
		// 小于等于1个，无法组合
		if (i_selcount <= 1)
			return false;
		// 获取子图层名称
		String str_sublayername = p_layer.GetFeatureByID(
				p_selection.GetFeatureID(0)).GetSubLayer().GetName();

		// 获取图层处理器
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();

		// 组合要素
		IGM_CompoundFeature p_compoundfeature = p_processor.NewCompoundFeatures(
				p_layer.GetSelectionPtr(), str_sublayername);
		// On success the members are replaced in the selection by the one compound, so later
		// commands treat the group as one feature.
		if (p_compoundfeature == null)
			return false;
		// 删除该选择集中的所有对象
		p_selection.RemoveAllFeatures();
		// 加进刚合成的对象
		p_selection.AddFeature(p_compoundfeature);

		// 获取选中要素屏幕边框
		Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_compoundfeature, false,
						false);
		// 获取中心点
		GeoPoint sdp_center = (GeoPoint) pMain.getProjection().fromPixels(
				sdr_bound.centerX(), sdr_bound.centerY());
		// The rotate point is the geo position of the compound's screen bound centre; it is set on
		// the compound and also handed to the geometry tool's SetCompoundFeatureRoatatePoint.
		p_compoundfeature.SetRotatePoint(sdp_center);
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCompoundFeatureRoatatePoint(
				p_compoundfeature, sdp_center);

		// 设置组合要素中各个要素参与组合时的偏移量
		SetCompoundFeatureOffsets(pMain, p_compoundfeature);

		// 刷新图层
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		// 通知更新属性对话框
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);

		return true;

	}

	/**
	 * 取消组合
	 * 
	 * @return
	 */
	public boolean UnGroup(MapView pMain) {
		// Every compound in the selection is split back into its members and other selected
		// features are skipped. The selection is replaced after each split, so with several
		// compounds selected it ends holding only the last compound's members.
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取图层处理器
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();

		// The count and the selected IDs are read once before the loop. The selection is cleared
		// and refilled inside the loop.
		int i_selcount = p_selection.GetFeatureCount();
		if (i_selcount == 0)
			return false;
		int[] sel_ids = new int[i_selcount];
		for (int i = 0; i < i_selcount; i++)
			sel_ids[i] = p_selection.GetFeatureID(i);

		// 获取被选择组合要素数量和ID
		for (int i = 0; i < i_selcount; i++) {
			// 获取ID
			IGM_Feature p_feature = p_layer.GetFeatureByID(sel_ids[i]);
			if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
				continue;
			}
			// 组合目标
			IGM_CompoundFeature p_compoundfeature = (IGM_CompoundFeature) p_feature;
			// 获取数量
			int i_feature_count = p_compoundfeature.GetFeatureCount();
			// 对组合目标中的每个要素设置参考点，并重设要素点的跟随关系
			for (int i1 = 0; i1 < i_feature_count; i1++) {
				// 要素点
				IGM_Feature p_feature1 = p_compoundfeature.GetFeature(i1);
				// A null member ends the command with false; compounds handled earlier in the loop
				// stay split and no refresh runs.
				if (p_feature1 == null)
					return false;

				// Each member's rotate point is reset before decomposing: point types use their
				// first point, other types the geo position of their screen bound centre.
				GeoPoint sdp_point;
				if (p_feature1.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT
						|| p_feature1.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) {
					// 取得点特征第一个点
					sdp_point = p_feature1.GetPoint(0, null);
				} else {
					// 获取选中要素屏幕边框
					Rect sdp_point_r = GM_EditGlobalFunc.GM_GetGeoToolPtr()
							.GetFeatureNormalizeBoundRect(pMain, p_feature1,
									false, false);
					// 获取中心点
					sdp_point = (GeoPoint) pMain.getProjection().fromPixels(
							sdp_point_r.centerX(), sdp_point_r.centerY());
				}

				// A nested compound receives the point through the geometry tool instead of a
				// direct SetRotatePoint call.
				if (p_feature1.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
					GM_EditGlobalFunc.GM_GetGeoToolPtr()
							.SetCompoundFeatureRoatatePoint(
									((IGM_CompoundFeature) p_feature1),
									sdp_point);
				} else {
					p_feature1.SetRotatePoint(sdp_point);

				}
			}
			// 先获取当前选择集中各个要素的ID
			int[] pid = new int[i_feature_count];
			// Member IDs are read while the compound still holds them, so the selection can be
			// rebuilt from them after DecompoundCompoundFeatures; the count 1 matches the
			// one-element array.
			for (int n = 0; n < i_feature_count; n++) {
				pid[n] = p_compoundfeature.GetFeature(n).GetFeatureID();
			}
			IGM_CompoundFeature[] p_compoundfeaturel = { p_compoundfeature };
			// 还原组合要素到组合要素内各个简单要素，再指定选择集
			p_processor.DecompoundCompoundFeatures(p_compoundfeaturel, 1);
			// 删除该选择集中的所有对象
			p_selection.RemoveAllFeatures();

			for (int n = 0; n < i_feature_count; n++) {
				// 重新加入原来的要素
				p_selection.AddFeatureByID(pid[n]);
			}

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);
		return true;
	}

	/**
	 * 右对齐
	 * 
	 * @return
	 */
	public boolean AlignRight(MapView pMain) {
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Needs two or more selected features; the first one's right edge is the target.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 选择要素少于两个，直接返回
		if (i_selcount < 2)
			return false;

		// 获取第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 获取第一个要素屏幕边框
		Rect drc_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature1 = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect drc_bound_client_other = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature1, true,
							false);

			// Right edges are compared as ints and only features off the line move; reference
			// right 500 and other right 460 give +40.
			if (drc_bound_client_other.right != drc_bound_client.right) {
				// 计算偏移量
				double d_XOffSet = drc_bound_client.right
						- drc_bound_client_other.right;
				// 移动要素
				if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
						p_feature1, d_XOffSet, 0, true))
					return false;
			}

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 顶对齐
	 * 
	 * @return
	 */
	public boolean AlignTop(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Top-edge counterpart of AlignLeft: the first selected feature's top is the target and
		// only vertical offsets are applied.
		if (p_layer == null)
			return false;
		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		// 没有选择要素，直接返回
		if (i_selcount == 0)
			return false;
		// 获取第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 获取第一个要素屏幕边框
		Rect drc_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature1 = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect drc_bound_client_other = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature1, true,
							false);

			// Features already level are left alone; reference top 80 and other top 120 give an
			// offset of -40.
			if (drc_bound_client_other.top != drc_bound_client.top) {
				// 计算偏移量
				double d_YOffSet = drc_bound_client.top
						- drc_bound_client_other.top;
				// 移动要素
				if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
						p_feature1, 0, d_YOffSet, true))
					return false;
			}

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;
		return true;

	}

	/**
	 * 底对齐
	 * 
	 * @return
	 */
	public boolean AlignBottom(MapView pMain) {
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Bottom-edge counterpart: the first selected feature's bottom is the target and each
		// other feature moves by the difference in Y.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		// 没有选择要素，直接返回
		if (i_selcount == 0)
			return false;
		// 获取第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 获取第一个要素屏幕边框
		Rect drc_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature1 = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect drc_bound_client_other = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature1, true,
							false);

			// Reference bottom 300 and other bottom 280 give an offset of +20.
			if (drc_bound_client_other.bottom != drc_bound_client.bottom) {
				// 计算偏移量
				double d_YOffSet = drc_bound_client.bottom
						- drc_bound_client_other.bottom;
				// 移动要素
				if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
						p_feature1, 0, d_YOffSet, true))
					return false;
			}

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 等间距（水平）
	 * 
	 * @return
	 */
	public boolean EqualityH(MapView pMain) {
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Spacing needs three or more features, since with two both are ends and neither would
		// move.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		if (i_selcount <= 2)
			return false;

		// d_left and d_right start at opposite extremes, so the first centre seen sets both and
		// later ones widen the range.
		double d_left = Double.MAX_VALUE;
		double d_right = -Double.MAX_VALUE;
		// 获取所有要素中心的左右范围
		for (int i = 0; i < i_selcount; i++) {
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);
			if (d_left > sdr_bound_client.centerX()) {
				d_left = sdr_bound_client.centerX();
			}
			if (d_right < sdr_bound_client.centerX()) {
				d_right = sdr_bound_client.centerX();
			}

		}
		// 计算平均距离
		double d_interval = (d_right - d_left) / (i_selcount - 1);

		// 按照X坐标从小到大排列选中要素
		Vector<Param> v_flists = new Vector<Param>();
		for (int i = 0; i < i_selcount; i++) {
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

			// Each entry stores the feature and the rounded distance of its centre from d_left,
			// the only per-feature value kept for the sort.
			Param param_toadd = new Param();
			param_toadd.m_pF = p_feature;
			param_toadd.i_IntervalToLeft = GT_GeoArithmetic
					.GIS_ROUND(sdr_bound_client.centerX() - d_left);
			v_flists.add(param_toadd);
		}

		// 排序
		Collections.sort(v_flists, Param.ParamCompare);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// The first and last sorted entries stay put and anchor the spacing; the others go to
		// d_left + i × interval. Centres 0, 30 and 100 give interval (100 − 0) / 2 = 50, so the
		// middle feature moves from 30 to 50, an offset of +20.
		for (int i = 1; i < v_flists.size() - 1; i++) {
			Param param_temp = v_flists.get(i);

			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, param_temp.m_pF, true,
							false);
			// The bound is read again here, so the move is measured from the feature's current
			// centre.
			double d_center_x = sdr_bound_client.centerX();
			double d_center_x_new = i * d_interval + d_left;
			if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					param_temp.m_pF, d_center_x_new - d_center_x, 0, true))
				return false;
		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;
	}

	/**
	 * 等间距（纵向）
	 * 
	 * @return
	 */
	public boolean EqualityV(MapView pMain) {
		
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Vertical counterpart of EqualityH, also requiring three or more selected features.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		if (i_selcount <= 2)
			return false;

		// d_bottom collects the largest centre Y and d_top the smallest; in screen coordinates the
		// lower feature has the larger Y.
		double d_bottom = -Double.MAX_VALUE;
		double d_top = Double.MAX_VALUE;
		// 获取所有要素中心的上下范围
		for (int i = 0; i < i_selcount; i++) {
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

			if (d_bottom < sdr_bound_client.centerY()) {
				d_bottom = sdr_bound_client.centerY();
			}
			if (d_top > sdr_bound_client.centerY()) {
				d_top = sdr_bound_client.centerY();
			}

		}
		// 计算平均距离
		double d_interval = (d_bottom - d_top) / (i_selcount - 1);

		// 按照Y坐标从小到大排列选中要素
		Vector<Param> v_flists = new Vector<Param>();
		for (int i = 0; i < i_selcount; i++) {
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

			Param param_toadd = new Param();
			param_toadd.m_pF = p_feature;
			// The stored value is centre Y minus d_bottom, zero or negative for every feature,
			// which still keeps the centres' relative order.
			param_toadd.i_IntervalToLeft = GT_GeoArithmetic
					.GIS_ROUND(sdr_bound_client.centerY() - d_bottom);
			v_flists.add(param_toadd);
		}

		// 排序
		Collections.sort(v_flists, Param.ParamCompare);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// Interior features go to d_top + i × interval; centres Y 10, 25 and 70 give interval (70
		// − 10) / 2 = 30, so the feature at 25 moves to 40, an offset of +15.
		for (int i = 1; i < v_flists.size() - 1; i++) {
			Param param_temp = v_flists.get(i);

			// 获取要素屏幕边框
			Rect sdr_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, param_temp.m_pF, true,
							false);

			double d_center_y = sdr_bound_client.centerY();
			double d_center_y_new = i * d_interval + d_top;
			if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					param_temp.m_pF, 0, d_center_y_new - d_center_y, true))
				return false;
		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 删除
	 * 
	 * @return
	 */
	public boolean Delete(MapView pMain) {

		// 获取当前选中的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// The current edit point is cleared to -1 before deletion, and the edit processor then
		// deletes the whole selection in one call.
		if (p_layer == null)
			return false;

		// 获取当前图层对应的处理器
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();
		if (p_processor == null) {
			return false;
		}

		// 刷新当前点
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCurrentEditPoint(pMain, -1, -1,
				-1);

		// 删除当前处于选中状态下的所有对象
		if (!p_processor.DeleteFeatures(p_layer.GetSelectionPtr())) {
			return false;
		}

		// 重绘图层
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0)) {
			return false;
		}

		// 通知更新当前几何对象属性对话框
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);

		return true;

	}

	/**
	 * 拷贝
	 * 
	 * @return
	 */
	public boolean Copy(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// An empty selection returns false and leaves the previous clipboard contents in place,
		// because clear() runs only after this check.
		if (p_layer == null)
			return false;
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		if (p_selection.GetFeatureCount() == 0)
			return false;
		// 剪贴板保存选中要素的副本
		m_ClipboardFeatures.clear();
		// Each selected feature is cloned with a null argument and stored; IDs that resolve to no
		// feature are skipped, so the clipboard may hold fewer entries than the selection count.
		for (int i = 0; i < p_selection.GetFeatureCount(); i++) {
			IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
					.GetFeatureID(i));
			if (p_feature != null)
				m_ClipboardFeatures.add(p_feature.Clone(null));
		}
		return true;

	}

	// 剪贴板：拷贝时选中要素的副本
	private Vector<IGM_Feature> m_ClipboardFeatures = new Vector<IGM_Feature>();

	/**
	 * 剪切
	 * 
	 * @return
	 */
	public boolean Cut(MapView pMain) {
		// Copy must succeed before Delete runs, so an empty selection deletes nothing; the result
		// is Delete's, and a failed delete still leaves the clipboard filled.
		boolean b_return = this.Copy(pMain);
		if (!b_return)
			return false;
		b_return = this.Delete(pMain);
		return b_return;
	}

	/**
	 * 粘贴到光标位置
	 * 
	 * @return
	 */
	public boolean PasteToCursor(MapView pMain, int iX, int iY) {

		// The offset passed to Paste is the cursor minus the pixel centre of the clipboard's
		// combined point box; a box centre of (300, 200) and a cursor at (350, 260) give an offset
		// of (50, 60).
		if (!IsPastable())
			return false;
		// 剪贴板要素节点范围的中心移到光标处 (the copies belong to no layer, so their
		// points give the box)
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < m_ClipboardFeatures.size(); i++) {
			IGM_Feature p_feature = m_ClipboardFeatures.get(i);
			// Points of every copy are gathered together, so one box spans all copied features and
			// they keep their spacing relative to one another.
			for (int n = 0; n < p_feature.GetPointCount(); n++)
				points.add(p_feature.GetPoint(n, pMain));
		}
		Rect sdr_mbr = pMain.getProjection().toPixels(BoundingBoxE6.fromGeoPoints(points));
		return Paste(pMain, iX - sdr_mbr.centerX(), iY - sdr_mbr.centerY());

	}

	/**
	 * 粘贴
	 * 
	 * @return
	 */
	public boolean PasteToCursor(MapView pMain) {

		// GetMousePoint writes the last mouse position into one-element arrays, which serve as
		// output parameters.
		int[] i_x = new int[1];
		int[] i_y = new int[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetMousePoint(i_x, i_y);
		return PasteToCursor(pMain, i_x[0], i_y[0]);

	}

	/**
	 * 按偏移粘贴
	 */
	public boolean Paste(MapView pMain, int iOffsetX, int iOffsetY) {

		// The clipboard is not emptied, so the same content can be pasted again; each paste makes
		// fresh clones for the current layer.
		if (!IsPastable())
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		// 粘贴的要素成为新的选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// Clearing first makes the pasted features the only selected ones, and that same set is
		// what NewFeatures registers afterwards.
		p_selection.RemoveAllFeatures();
		for (int i = 0; i < m_ClipboardFeatures.size(); i++) {
			IGM_Feature p_feature_new = m_ClipboardFeatures.get(i).Clone(
					p_layer);
			// Each clone is made with the layer as argument and then shifted by the pixel offset
			// before it joins the selection.
			GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					p_feature_new, iOffsetX, iOffsetY, true);
			p_selection.AddFeature(p_feature_new);
		}
		// 登记到图层的撤销记录
		if (!p_layer.GetEditProcessor().NewFeatures(p_selection))
			return false;
		// The refresh runs only when NewFeatures succeeded; otherwise false is returned with the
		// clones still selected.
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;

	}

	/**
	 * 是否可以粘贴
	 * 
	 * @return
	 */
	public boolean IsPastable() {

		// Becomes true once Copy has stored at least one copy; only the next Copy that passes its
		// empty-selection check clears the clipboard.
		return !m_ClipboardFeatures.isEmpty();

	}

	/**
	 * 垂直居中对齐
	 * 
	 * @return
	 */
	public boolean AlignCenterV(MapView pMain) {

		// Aligns vertical centres to the first selected feature; unlike AlignTop, every other
		// feature is moved even when the offset is zero.
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();
		// 没有选择要素，直接返回
		if (i_selcount == 0)
			return false;
		// 获取第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		// 获取第一个要素屏幕边框
		Rect drc_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature1 = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));

			// 获取要素屏幕边框
			Rect drc_bound_client_other = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature1, true,
							false);

			// 计算偏移
			double d_center = (drc_bound_client.top + drc_bound_client
					.bottom) / 2;
			// Both centres are summed and halved in int arithmetic before widening to double, so
			// halves are dropped: top 10 and bottom 21 give 15, not 15.5.
			double d_center_other = (drc_bound_client_other.top + drc_bound_client_other
					.bottom) / 2;
			double d_YOffSet = d_center - d_center_other;
			if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					p_feature1, 0, d_YOffSet, true))
				return false;

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 水平居中对齐
	 * 
	 * @return
	 */
	public boolean AlignCenterH(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Horizontal-centre counterpart of AlignCenterV; it also returns false when the first or
		// any later selected feature is missing, the latter after earlier features have moved.
		if (p_layer == null)
			return false;

		// 获取选中要素的个数
		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 没有选择要素，直接返回
		if (i_selcount == 0)
			return false;

		// 获取第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
				.GetSelectionPtr().GetFeatureID(0));

		if (p_feature == null)
			return false;

		// 获取第一个要素屏幕边框
		Rect drc_bound_client = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeatureNormalizeBoundRect(pMain, p_feature, true, false);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 1; i < i_selcount; i++) {
			// 参考点已知，遍历其他点
			// 获取ID
			IGM_Feature p_feature1 = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			if (p_feature1 == null)
				return false;

			// 获取要素屏幕边框
			Rect drc_bound_client_other = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature1, true,
							false);

			// 计算偏移
			double d_center = (drc_bound_client.left + drc_bound_client
					.right) / 2;
			// Reference left 100 and right 200 give centre 150; another feature at 40..81 gives
			// 121 / 2 = 60, so it moves by +90.
			double d_center_other = (drc_bound_client_other.left + drc_bound_client_other
					.right) / 2;
			double d_XOffSet = d_center - d_center_other;
			if (!GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(pMain,
					p_feature1, d_XOffSet, 0, true))
				return false;

		}

		// 通知更新当前几何对象的空间参考等内容
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);

		// 通知所有跟随该几何对象的被通被激活被编辑的图层显示被编辑,否则不显示
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 显示或者取消面板对话框
	 * 
	 * @return
	 */
	public boolean ShowPanelDlg(MapView pMain) {

		return true;

	}

	/**
	 * 显示或者取消属性对话框
	 * 
	 * @return
	 */
	public boolean ShowPropertyDlg(MapView pMain) {

		return true;

	}

	/**
	 * 面板对话框是否可见
	 * 
	 * @return
	 */
	public boolean IsPanelVisible() {

		return false;

	}

	/**
	 * 属性对话框是否可见
	 * 
	 * @return
	 */
	public boolean IsPropertyDlgVisible() {

		return false;

	}

	/**
	 * 设置曲线基点的控制方式
	 * 
	 * @return
	 */
	public boolean SetCurveBaseControlType(MapView pMain, int i_type) {

		// Changes the type of the base point the anchor points at on the first selected feature,
		// which must be a base curve for the cast to hold.
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取当前选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		// Both one-element arrays start at -1 and GetAnchorInfo fills them; the index chooses
		// which base point's type changes.
		int[] i_point_index = { -1 };
		int[] i_point_type = { -1 };
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetAnchorInfo(i_point_type,
				i_point_index);

		// 设置点类型
		((IGM_BaseCurveFeature) p_feature).SetPointType(i_point_index[0],
				i_type);

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 移动到最上层
	 * 
	 * @return
	 */
	public boolean MoveToTop(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// The layer reorders the whole selection in one call; a failed refresh turns the result
		// into false although the order has already changed.
		if (p_layer == null)
			return false;

		p_layer.MoveFeaturesToTop(p_layer.GetSelectionPtr());
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 移动到最下层
	 * 
	 * @return
	 */
	public boolean MoveToBottom(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Same pattern as MoveToTop, sending the selection to the bottom of the drawing order.
		if (p_layer == null)
			return false;

		p_layer.MoveFeaturesToBottom(p_layer.GetSelectionPtr());
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 上移一层
	 * 
	 * @return
	 */
	public boolean MoveUp(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Same pattern as MoveToTop, delegating to the layer's MoveFeaturesToUp.
		if (p_layer == null)
			return false;

		p_layer.MoveFeaturesToUp(p_layer.GetSelectionPtr());
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 下移一层
	 * 
	 * @return
	 */
	public boolean MoveDown(MapView pMain) {

		// 获取当前选择的图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Same pattern as MoveToTop, delegating to the layer's MoveFeaturesToDown.
		if (p_layer == null)
			return false;

		p_layer.MoveFeaturesToDown(p_layer.GetSelectionPtr());
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0))
			return false;

		return true;

	}

	/**
	 * 锁定
	 * 
	 * @return
	 */
	public boolean Lock(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// A checkpoint is taken before the lock flags change, although no geometry moves; the
		// refresh here passes 1 rather than the 0 used by the other commands.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			// Every selected feature is locked; one that is already locked is simply set again.
			p_feature.SetLocked(true);

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				1);
		return true;

	}

	/**
	 * 解锁
	 * 
	 * @return
	 */
	public boolean UnLock(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Mirror of Lock, clearing the flag on every selected feature.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			p_feature.SetLocked(false);

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				1);
		return true;

	}

	/**
	 * 水平翻转
	 * 
	 * @return
	 */
	public boolean ReverseHorizontal(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// All selected features flip about one shared point, the centre of the selection's
		// combined screen bound, so the group mirrors as a whole instead of each feature in place.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 获取范围
		Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeautresBoundRect(pMain, p_layer,
						p_layer.GetSelectionPtr());
		// The flip centre stays in pixels, while the rotate commands turn theirs into a GeoPoint;
		// each passes what its geometry-tool call takes.
		Point sdp_center = new Point(sdr_bound.centerX(), sdr_bound.centerY());
		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			// A missing feature stops the loop with false after the earlier features are already
			// flipped and before the refresh.
			if (p_feature == null)
				return false;

			// 翻转要素
			GM_EditGlobalFunc.GM_GetGeoToolPtr().FolioFeature(pMain, p_feature,
					true, false, sdp_center);

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;
	}

	/**
	 * 垂直翻转
	 * 
	 * @return
	 */
	public boolean ReverseVertical(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Same as ReverseHorizontal with the flags swapped: false for horizontal, true for
		// vertical.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 获取范围
		Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeautresBoundRect(pMain, p_layer,
						p_layer.GetSelectionPtr());
		Point sdp_center = new Point(sdr_bound.centerX(), sdr_bound.centerY());
		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			if (p_feature == null)
				return false;

			// 翻转要素
			GM_EditGlobalFunc.GM_GetGeoToolPtr().FolioFeature(pMain, p_feature,
					false, true, sdp_center);
		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 水平和垂直翻转
	 * 
	 * @return
	 */
	public boolean ReverseHorizontalAndVertical(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);

		// Both flags set, mirroring on both axes about the same selection centre.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 获取范围
		Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeautresBoundRect(pMain, p_layer,
						p_layer.GetSelectionPtr());
		Point sdp_center = new Point(sdr_bound.centerX(), sdr_bound.centerY());
		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			if (p_feature == null)
				return false;

			// 翻转要素
			GM_EditGlobalFunc.GM_GetGeoToolPtr().FolioFeature(pMain, p_feature,
					true, true, sdp_center);

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;

	}

	/**
	 * 顺时针旋转
	 * 
	 * @return
	 */
	public boolean RotateClockwise(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Every selected feature turns by 90 about the geo position of the selection's bound
		// centre, so the features keep their layout relative to one another.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 获取范围
		Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeautresBoundRect(pMain, p_layer,
						p_layer.GetSelectionPtr());
		GeoPoint sdp_center = (GeoPoint) pMain.getProjection().fromPixels(
				sdr_bound.centerX(), sdr_bound.centerY());
		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			if (p_feature == null)
				return false;

			// Positive angles turn clockwise: 90 here and 360 - 90 = 270 in RotateAnitclockwise,
			// so the two commands turn a quarter turn in opposite directions around the same kind of centre.
			GM_EditGlobalFunc.GM_GetGeoToolPtr().RotateFeature(pMain, p_feature,
					sdp_center, 90.0);

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;

	}

	/**
	 * 逆时针旋转
	 * 
	 * @return
	 */
	public boolean RotateAnitclockwise(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);

		// Same as RotateClockwise with an angle of 270, which ends where a quarter turn the other
		// way would.
		if (p_layer == null)
			return false;

		int i_selcount = p_layer.GetSelectionPtr().GetFeatureCount();

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null);

		// 获取范围
		Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetFeautresBoundRect(pMain, p_layer,
						p_layer.GetSelectionPtr());
		GeoPoint sdp_center = (GeoPoint) pMain.getProjection().fromPixels(
				sdr_bound.centerX(), sdr_bound.centerY());
		for (int i = 0; i < i_selcount; i++) {

			IGM_Feature p_feature = p_layer.GetFeatureByID(p_layer
					.GetSelectionPtr().GetFeatureID(i));
			if (p_feature == null)
				return false;

			GM_EditGlobalFunc.GM_GetGeoToolPtr().RotateFeature(pMain, p_feature,
					sdp_center, 360.0 - 90.0);

		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 精确编辑要素
	 * 
	 * @return
	 */
	public boolean ExactEditFeature(MapView pMain) {
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取当前选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null) {
			return false;
		}

		return true;

	}

	/**
	 * 精确添加要素
	 * 
	 * @return
	 */
	public boolean ExactAddFeature(MapView pMain) {

		return true;

	}

	/**
	 * 删除基点
	 * 
	 * @return
	 */
	public boolean DeleteBasePoint(MapView pMain) {

		// Removes the base point the anchor points at from the first selected feature.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int i_point_count = p_feature.GetPointCount();
		int i_min_point_count = p_feature.GetMinPointCount();
		// A minimum of 0 means no lower limit; otherwise a feature at or below its minimum keeps
		// its points, so minimum 2 with 2 points returns false while 3 points allow the delete.
		if (i_min_point_count != 0 && i_point_count <= i_min_point_count)
			return false;

		// Anchor info is read before the checkpoint; if SetRedoCheckPoint fails, the command stops
		// before the feature is touched.
		int[] i_point_index = { -1 };
		int[] i_point_type = { -1 };
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetAnchorInfo(i_point_type,
				i_point_index);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,
				null))
			return false;

		p_feature.DeletePoint(i_point_index[0]);
		// Situation polylines get Reset() after their point list changes; other types are left as
		// they are.
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
			((IGM_SituationFeaturePolyline) p_feature).Reset();
		}
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCurrentEditPoint(pMain, -1,
				-1, -1);
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;
	}

	/**
	 * 添加基点
	 * 
	 * @return
	 */
	public boolean AddBasePoint(MapView pMain) {

		// Adds a base point at the last mouse position to the first selected feature.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int i_point_count = p_feature.GetPointCount();
		int i_max_point_count = p_feature.GetMaxPointCount();
		// A maximum of 0 means no upper limit; with maximum 4 and 4 points the add is refused.
		if (i_max_point_count != 0 && i_point_count >= i_max_point_count)
			return false;

		int[] i_x = new int[1];
		int[] i_y = new int[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetMousePoint(i_x, i_y);
		// The mouse position is in screen pixels and goes through the map's projection to become
		// the GeoPoint that is stored.
		GeoPoint sp_add_dpoint = (GeoPoint) pMain.getProjection().fromPixels(
				i_x[0], i_y[0]);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,
				null))
			return false;

		// Insert position -1 is the same value CurveBreak uses when it appends points in order.
		p_feature.AddPoint(sp_add_dpoint, -1);
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
			((IGM_SituationFeaturePolyline) p_feature).Reset();
		}

		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCurrentEditPoint(pMain, -1,
				-1, -1);
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;
	}

	/**
	 * 删除控制点
	 * 
	 * @return
	 */
	public boolean DeleteControlPoint(MapView pMain) {

		// Removes the control point the anchor points at from the first selected feature.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int i_control_point_count = p_feature.GetControlPointCount();
		int i_min_control_point_count = p_feature.GetMinControlPointCount();
		// Control-point limits use -1 for no limit, unlike the base-point limits, which use 0;
		// minimum 2 with 2 control points refuses the delete.
		if (-1 != i_min_control_point_count
				&& i_control_point_count <= i_min_control_point_count)
			return false;

		int[] i_control_point_index = { -1 };
		int[] i_point_type = { -1 };
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetAnchorInfo(i_point_type,
				i_control_point_index);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,
				null))
			return false;

		p_feature.DeleteControlPointByIndex(i_control_point_index[0]);
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
			((IGM_SituationFeaturePolyline) p_feature).Reset();
		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 添加控制点
	 * 
	 * @return
	 */
	public boolean AddControlPoint(MapView pMain) {
		// Adds a control point at the last mouse position to the first selected feature.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;

		// 获取选择要素集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int i_control_point_count = p_feature.GetControlPointCount();
		int i_max_control_point_count = p_feature.GetMaxControlPointCount();
		// -1 means no upper limit; otherwise a count at or above the maximum returns false.
		if (-1 != i_max_control_point_count
				&& i_control_point_count >= i_max_control_point_count)
			return false;

		int[] i_x = new int[1];
		int[] i_y = new int[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetMousePoint(i_x, i_y);
		GeoPoint sp_add_dpoint = (GeoPoint) pMain.getProjection().fromPixels(
				i_x[0], i_y[0]);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,
				null))
			return false;

		// The insert index equals the current count, so the new control point goes after all
		// existing ones; with 3 control points it lands at index 3.
		p_feature.AddControlPoint(sp_add_dpoint, i_control_point_count);
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
			((IGM_SituationFeaturePolyline) p_feature).Reset();
		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		return true;
	}

	/**
	 * 曲线打断
	 * 
	 * @return
	 */
	public boolean CurveBreak(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Splits the first selected feature into two new features at a base point, replacing the
		// original in the layer and in the selection.
		if (p_layer == null)
			return false;

		// 获取选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		if (p_selection.GetFeatureCount() <= 0)
			return false;
		// 选择区第一个要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		// 要素点数目
		int i_point_count = p_feature.GetPointCount();

		// GetAnchorInfo gives the point to break at and its type; GetCurveSegmentInfo gives the
		// segment under the mouse, used when a point must be inserted first.
		int[] i_point_index = { -1 };
		int[] i_point_type = { -1 };
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetAnchorInfo(i_point_type,
				i_point_index);

		int[] i_seg_index = { -1 };
		boolean[] b_curve = new boolean[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetCurveSegmentInfo(b_curve,
				i_seg_index);

		// 通知几何对象，更改操作将发生，用于几何对象在当前状态下更改特殊的几何参数之前的一些必要的准备
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(
				pMain);

		// When the anchor type is not 1, a point is first inserted into the segment under the
		// mouse and the break happens at it. The split index becomes segment index + 1, and
		// i_point_count is raised by one to match the inserted point. Where no point goes in, the
		// break stops before the halves are made.
		if (i_point_type[0] != 1) {// 添加新的节点
			AddCurvePointToSegment(pMain);
			if (p_feature.GetPointCount() <= i_point_count)
				return false;
			i_point_count++;// 点数增加一个
			i_point_index[0] = i_seg_index[0] + 1;
		}

		// Both halves are new features of the original's type and symbol in the current sublayer,
		// with its properties copied; their points are added below.
		IGM_Feature p_feature_new1 = p_layer.NewFeature(p_feature.GetType(),
				p_feature.GetSymbolId(), 0, GM_EditGlobalFunc
						.GM_GetLayerToolPtr().GetCurSubLayerIndex(pMain));
		IGM_Feature p_feature_new2 = p_layer.NewFeature(p_feature.GetType(),
				p_feature.GetSymbolId(), 0, GM_EditGlobalFunc
						.GM_GetLayerToolPtr().GetCurSubLayerIndex(pMain));

		p_feature_new1.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_PROPERTY);
		p_feature_new2.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_PROPERTY);

		// The break point is shared by both halves: with 5 points and break index 2, the first
		// half gets points 0, 1, 2 and the second points 2, 3, 4.
		int i = 0;
		// 添加基点
		for (i = 0; i <= i_point_index[0]; i++) {
			GeoPoint sdp_point = p_feature.GetPoint(i, null);
			p_feature_new1.AddPoint((GeoPoint) sdp_point.clone(), -1);
		}
		for (i = i_point_index[0]; i < i_point_count; i++) {
			GeoPoint sdp_point = p_feature.GetPoint(i, null);
			p_feature_new2.AddPoint((GeoPoint) sdp_point.clone(), -1);
		}

		// 添加控制点
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) {
			// Only base curves carry control points here: a curved segment owns two control points
			// and a straight one none, so i_ctrl_index advances by two per curved segment and runs
			// through both halves in one pass.
			IGM_BaseCurveFeature p_fature_curve = (IGM_BaseCurveFeature) p_feature;
			int i_ctrl_index = 0;
			// Types of points 1 through the break index are copied to the first half; its point 0
			// keeps whatever type the new feature starts with.
			for (i = 0; i < i_point_index[0]; i++) {
				((IGM_BaseCurveFeature) p_feature_new1).SetPointType(i + 1,
						p_fature_curve.GetPointType(i + 1));
				if (p_fature_curve.GetSegCurve(i)) {// 曲线类型
					GeoPoint sdp_point_ctrl = p_feature.GetControlPoint(
							i_ctrl_index, pMain);
					p_feature_new1.SetControlPoint(i_ctrl_index,
							(GeoPoint) sdp_point_ctrl.clone());
					i_ctrl_index++;
					sdp_point_ctrl = p_feature
							.GetControlPoint(i_ctrl_index, pMain);
					p_feature_new1.SetControlPoint(i_ctrl_index,
							(GeoPoint) sdp_point_ctrl.clone());
					i_ctrl_index++;
				} else {
					((IGM_BaseCurveFeature) p_feature_new1).SetSegCurve(i,
							false);// 设置为线段类型
				}
			}
			// 轮廓1的控制点数
			int i_ctrl_count1 = i_ctrl_index;

			// Segment i of the original becomes segment i − k of the second half, and its control
			// points are written at i_ctrl_index minus the first half's count, so they start again
			// at 0; with break index 2 and both earlier segments curved, original control point 4
			// becomes the second half's 0.
			for (i = i_point_index[0]; i < i_point_count - 1; i++) {
				((IGM_BaseCurveFeature) p_feature_new2).SetPointType(i + 1
						- i_point_index[0], p_fature_curve
						.GetPointType(i + 1));
				if (p_fature_curve.GetSegCurve(i)) {// 曲线类型
					GeoPoint sdp_point_ctrl = p_feature.GetControlPoint(
							i_ctrl_index, pMain);
					p_feature_new2.SetControlPoint(i_ctrl_index - i_ctrl_count1,
							(GeoPoint) sdp_point_ctrl.clone());
					i_ctrl_index++;
					sdp_point_ctrl = p_feature
							.GetControlPoint(i_ctrl_index, pMain);
					p_feature_new2.SetControlPoint(i_ctrl_index - i_ctrl_count1,
							(GeoPoint) sdp_point_ctrl.clone());
					i_ctrl_index++;
				} else {
					((IGM_BaseCurveFeature) p_feature_new2).SetSegCurve(i
							- i_point_index[0], false);// 设置为线段类型
				}
			}

		}

		// 设置线宽
		double d_linewidth = GM_EditGlobalFunc.GM_GetPropertyToolPtr()
				.GetFeatureLineWidthMM(p_feature);
		// Line width is carried over in millimetres through the property tool, separately from the
		// property copy made at creation.
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().SetFeatureLineWidthMM(
				p_feature_new1, d_linewidth);
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().SetFeatureLineWidthMM(
				p_feature_new2, d_linewidth);

		// 加入新的轮廓，删除旧的轮廓
		p_layer.GetEditProcessor().DeleteFeatures(p_selection);
		// The original is deleted through the edit processor while still selected; the selection
		// is then refilled with the two halves and registered through NewFeatures.
		p_selection.RemoveAllFeatures();
		p_selection.AddFeature(p_feature_new1);
		p_selection.AddFeature(p_feature_new2);
		p_layer.GetEditProcessor().NewFeatures(p_selection);

		// 通知所有跟随该几何对象的事物进行几何改变,通知改变形状等变换
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(
				pMain);
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 曲线连接
	 * 
	 * @return
	 */
	public boolean CurveLink(MapView pMain) {

		// 切换到连接创建工具
		GM_EditLayerTool.GetGraphicOverlay(pMain).SelectTool(
				GM_TypeDefines.GM_TOOL_EDIT_LINK, pMain);
		return true;

	}

	/**
	 * 更改当前曲线段类型(直线、曲线)
	 * 
	 * @return
	 */
	public boolean AlterCurveSegmentType(MapView pMain) {

		// Flips the segment under the mouse between curved and straight on the first selected
		// feature, which must be a base curve for the cast to hold.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		// 获取当前选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取当前选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		// b_curve receives the segment's current kind and i_seg_index its index; the new kind
		// written below is the opposite of b_curve.
		int[] i_seg_index = { -1 };
		boolean[] b_curve = new boolean[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetCurveSegmentInfo(b_curve,
				i_seg_index);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,
				null))
			return false;

		// 修改类型
		((IGM_BaseCurveFeature) p_feature)
				.SetSegCurve(i_seg_index[0], !b_curve[0]);

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 切换闭合状态
	 * 
	 * @return
	 */
	public boolean AlterPathClosed(MapView pMain) {

		// Toggles open or closed on base curves, base lines and situation polylines; for any other
		// type the checkpoint and refresh still run but nothing changes.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		// 获取当前选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取当前选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int[] i_seg_index = { -1 };
		boolean[] b_curve = new boolean[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetCurveSegmentInfo(b_curve,
				i_seg_index);

		// 判断此次操作是否成功可以重做，保留最新重做操作点
		if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,
				null))
			return false;

		// 修改闭合状态
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) {
			((IGM_BaseCurveFeature) p_feature)
					.SetClosed(!((IGM_BaseCurveFeature) p_feature).IsClosed());
		} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
			((IGM_BaseLineFeature) p_feature)
					.SetClosed(!((IGM_BaseLineFeature) p_feature).IsClosed());
		} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
			((IGM_SituationFeaturePolyline) p_feature)
					.SetClose(!((IGM_SituationFeaturePolyline) p_feature)
							.IsClose());
		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 删除当前曲线段
	 * 
	 * @return
	 */
	public boolean DeleteCurveSegment(MapView pMain) {

		// Removes the segment under the mouse from the first selected feature.
		if (pMain == null)
			return false;
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		// 获取当前选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取当前选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int[] i_seg_index = { -1 };
		boolean[] b_curve = new boolean[1];
		GM_EditGlobalFunc.GM_GetGeoToolPtr().GetCurveSegmentInfo(b_curve,
				i_seg_index);

		// A feature with two points has a single segment, so the whole feature is deleted through
		// the edit processor instead of being left with one point.
		if (p_feature.GetPointCount() == 2) {
			p_layer.GetEditProcessor().DeleteFeatures(p_selection);
		} else {
			// 判断此次操作是否成功可以重做，保留最新重做操作点
			if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(
					p_layer, null))
				return false;
			// Otherwise the point at the segment index, the segment's first point, is removed
			// after the checkpoint.
			p_feature.DeletePoint(i_seg_index[0]);
		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;

	}

	/**
	 * 添加曲线点
	 * 
	 * @return
	 */
	public boolean AddCurvePointToSegment(MapView pMain) {

		// Inserts a base point into the segment of the first selected feature under the last mouse
		// position; CurveBreak calls this and compares point counts to see whether a point went
		// in.
		if (pMain == null)
			return false;
		// 获取当前图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_layer == null)
			return false;
		// 获取当前选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		if (p_selection.GetFeatureCount() <= 0)
			return false;

		// 获取当前选择要素
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature == null)
			return false;

		int i_seg_index = -1;
		boolean[] b_curve = new boolean[1];
		int[] iX = new int[1];
		int[] iY = new int[1];

		GM_EditGlobalFunc.GM_GetGeoToolPtr()
				.GetMousePoint(iX, iY);

		// CaptureCurveFeatureSegment returns the segment index, sets b_curve to whether that
		// segment is curved, and receives sdp_position_c, whose coordinates are then used as the
		// new point's position.
		Point sdp_position_c = new Point(iX[0], iY[0]);
		// 捕获路径曲线段，判断鼠标在哪一段上
		i_seg_index = GM_EditGlobalFunc.GM_GetCaptureToolPtr()
				.CaptureCurveFeatureSegment(pMain, p_feature, iX[0], iY[0],
						b_curve, sdp_position_c);

		GeoPoint sdp_position = (GeoPoint) pMain.getProjection().fromPixels(
				sdp_position_c.x, sdp_position_c.y);

		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) {
			IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;
			// Segment i starts at base point i; walking up to i_seg_index advances the base index
			// by one per segment and the control index by two per curved segment, so both reach
			// the target segment's first points.
			int i_point_index = 0;// 从0开始
			int i_ctrlpoint_index = 0;// 从0开始
			Point2D[] pPoints = { new Point2D(), new Point2D(), new Point2D(),
					new Point2D() };

			GeoPoint[] sdp_points = { new GeoPoint(0, 0), new GeoPoint(0, 0),
					new GeoPoint(0, 0), new GeoPoint(0, 0) };

			for (int i = 0; i <= i_seg_index; i++) {
				if (p_curve.GetSegCurve(i))// 曲线是四个点
				{
					if (i == i_seg_index) {
						// 基点
						sdp_points[0] = p_feature
								.GetPoint(i_point_index++, pMain);
						sdp_points[3] = p_feature
								.GetPoint(i_point_index, pMain);
						// 控制点
						sdp_points[1] = p_feature.GetControlPoint(
								i_ctrlpoint_index++, pMain);
						// The control index is left on the target segment's second control point,
						// which the control-point writes after the split rely on.
						sdp_points[2] = p_feature.GetControlPoint(
								i_ctrlpoint_index, pMain);

						// The four points go to pixel space in the order start, first control,
						// second control, end. This is the order splitCurve receives in pPoints.
						for (int n = 0; n < 4; n++) {
							Point out = new Point();
							pMain.getProjection().toPixels(sdp_points[n], out);
							pPoints[n].coords[0] = out.x;
							pPoints[n].coords[1] = out.y;
						}
					} else {
						i_point_index++;
						i_ctrlpoint_index++;
						i_ctrlpoint_index++;
					}
				} else {
					if (i == i_seg_index) {
						// A straight segment fills only slots 0 and 1 with its two base points;
						// slots 2 and 3 are not filled.
						sdp_points[0] = p_feature
								.GetPoint(i_point_index++, pMain);
						sdp_points[1] = p_feature
								.GetPoint(i_point_index, pMain);

						for (int n = 0; n < 2; n++) {
							Point out = new Point();
							pMain.getProjection().toPixels(sdp_points[n], out);

							pPoints[n].coords[0] = out.x;
							pPoints[n].coords[1] = out.y;
						}
					} else {
						i_point_index++;
					}
				}

			}
			if (b_curve[0])// 曲线类型
			{
				// 添加两个控制点
				double[] d_grabt = { 0 };
				double[] d_dist = { 0 };
				// The captured point on the curve gives the split parameter t.
				GeoConstants.nearestPointOnBezier(pPoints, new Point2D(sdp_position_c.x,
						sdp_position_c.y), d_grabt, d_dist);
				// The clone keeps the control points as they were before the split, because the
				// writes below overwrite positions that the later copies still need to read.
				IGM_Feature p_feature_clone = p_feature.Clone(null);// 假象曲线轮廓

				Point2D[] pNewNode = { new Point2D(), new Point2D(),
						new Point2D() };
				// splitCurve fills pNewNode with three points: index 1 becomes the new base point,
				// and indexes 0 and 2 the control points on either side of it.
				GeoConstants.splitCurve(pPoints, pNewNode, d_grabt[0]);

				GeoPoint[] pNewPoint = new GeoPoint[3];
				int n = 0;
				for (n = 0; n < 3; n++) {
					pNewPoint[n] = (GeoPoint) pMain
							.getProjection()
							.fromPixels((int) pNewNode[n].coords[0],
									(int) pNewNode[n].coords[1]);
				}

				// pPoints is read back after splitCurve, so the outer control points written below
				// are the values splitCurve left there. Each trip through int pixels drops
				// sub-pixel precision.
				for (n = 0; n < 4; n++) {
					sdp_points[n] = (GeoPoint) pMain.getProjection()
							.fromPixels((int) pPoints[n].coords[0],
									(int) pPoints[n].coords[1]);
				}

				// 添加基点
				p_feature.AddPoint((GeoPoint) pNewPoint[1].clone(),
						i_seg_index + 1);
				// The new point sits at i_seg_index + 1; the points on either side get type 1 and
				// the new point type 0.
				p_curve.SetPointType(i_seg_index, 1);
				p_curve.SetPointType(i_seg_index + 1, 0);
				p_curve.SetPointType(i_seg_index + 2, 1);

				// 添加控制点
				p_feature.SetControlPoint(i_ctrlpoint_index - 1,
						(GeoPoint) sdp_points[1].clone());
				// With c as the old second control index, controls are written at c − 1 through c
				// + 2: c − 1 and c + 2 take the outer controls read back from pPoints, and c and c
				// + 1 the new node's controls; with c = 3 indexes 2, 3, 4 and 5 are filled.
				p_feature.SetControlPoint(i_ctrlpoint_index,
						(GeoPoint) pNewPoint[0].clone());
				p_feature.SetControlPoint(i_ctrlpoint_index + 1,
						(GeoPoint) pNewPoint[2].clone());
				p_feature.SetControlPoint(i_ctrlpoint_index + 2,
						(GeoPoint) sdp_points[2].clone());

				// The control point before c − 1 is rewritten from the clone only when its index
				// is above 0.
				if (i_ctrlpoint_index - 2 > 0) {
					// 添加控制点前一段
					GeoPoint sdp_ctrl_pre = p_feature_clone.GetControlPoint(
							i_ctrlpoint_index - 2, null);
					p_feature.SetControlPoint(i_ctrlpoint_index - 2,
							(GeoPoint) sdp_ctrl_pre.clone());
				}
				// The clone's control point c + 1, the first of the following segment, is copied
				// two places later to c + 3, matching the two control points added for the new
				// node.
				if (i_ctrlpoint_index + 1 < p_feature_clone
						.GetControlPointCount()) {
					// 添加控制点后一段
					GeoPoint sdp_ctrl_back = p_feature_clone.GetControlPoint(
							i_ctrlpoint_index + 1, null);
					p_feature.SetControlPoint(i_ctrlpoint_index + 3,
							(GeoPoint) sdp_ctrl_back.clone());
				}

				p_feature_clone.Release();
			} else {
				// On a straight segment the captured position is inserted after the segment's
				// first point, with no control points added.
				p_feature.AddPoint((GeoPoint) sdp_position.clone(),
						i_seg_index + 1);
			}

		} else {
			// Features that are not base curves get a point only when their symbol id equals
			// 2001000010; for all others the method returns true with no change.
			if (p_feature.GetSymbolId() == 2001000010) {
				p_feature.AddPoint((GeoPoint) sdp_position.clone(),
						i_seg_index + 1);
			}
		}

		return true;

	}

	/**
	 * 保存默认属性
	 * 
	 * @return
	 */
	public boolean SaveDefaultProp(MapView pMain) {

		// 参数判断
		if (pMain == null)
			return false;

		// 获取当前链接活动图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Saving defaults needs exactly one selected feature; the property tool stores that
		// feature's properties.
		if (p_layer == null)
			return false;

		// 获取选择集的个数，只能一个图形
		int i_count = p_layer.GetSelectionPtr().GetFeatureCount();

		IGM_Feature p_feature = null;

		if (i_count != 1) {
			return false;
		} else {
			p_feature = p_layer.GetFeatureByID(p_layer.GetSelectionPtr()
					.GetFeatureID(0));
			// 保存属性
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().SaveFeatureDefaultProperty(
					p_feature);

			return true;
		}

	}

	/**
	 * 设置默认属性
	 * 
	 * @return
	 */
	public boolean SetDefaultProp(MapView pMain) {

		// 参数判断
		if (pMain == null)
			return false;

		// 获取当前链接活动图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Applies the stored default properties to every selected feature, skipping IDs that
		// resolve to no feature, then redraws.
		if (p_layer == null)
			return false;

		// 获取选择集的个数
		int i_count = p_layer.GetSelectionPtr().GetFeatureCount();

		IGM_Feature p_feature = null;

		for (int i = 0; i < i_count; i++) {
			// 依次获取选择集中的每个图形
			p_feature = p_layer.GetFeatureByID(p_layer.GetSelectionPtr()
					.GetFeatureID(i));

			if (p_feature != null) {
				// 设置默认值
				GM_EditGlobalFunc.GM_GetPropertyToolPtr().SetFeatureDefaultProperty(
						p_feature);
			}
		}
		// 重绘图层
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		return true;
	}

	/**
	 * 转换为基础符号
	 * 
	 * @return
	 */
	public boolean ConvertToBaseSymbol(MapView pMain) {

		// 参数判断
		if (pMain == null)
			return false;

		return true;

	}

	/**
	 * 自动避让
	 * 
	 * @return
	 */
	public boolean AutoAvoid(MapView pMain) {

		// 参数判断
		if (pMain == null)
			return false;

		// 获取当前图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// For each selected feature, every feature on every overlay layer that crosses it gets an
		// avoid area covering the crossing box.
		if (p_layer == null)
			return false;

		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		int i_count = p_selection.GetFeatureCount();
		// b_add_avoid records whether any crossing was found, so the final refresh runs only when
		// something was added.
		boolean b_add_avoid = false;
		for (int i = 0; i < i_count; i++) {
			// 依次获取选择集中的每个图形
			int i_id = p_selection.GetFeatureID(i);
			IGM_Feature p_feature_select = p_layer.GetFeatureByID(i_id);
			if (p_feature_select == null)
				return false;

			// 设置避让符号
			GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

			// Layers are scanned across the whole overlay, not only the current layer.
			if (p_map != null) {
				int i_layer_count = p_map.GetMapLayerCount();
				IGM_GraphicLayer p_layer1 = null;
				IGM_FeatureSet p_features_avoid = null;
				IGM_Feature p_feature = null;
				for (int i_index = 0; i_index < i_layer_count; i_index++) {
					p_layer1 = p_map.GetGraphicByIndex(i_index);
					if (p_layer1 == null)
						return false;

					// 创建避让要素集
					p_features_avoid = FeatureSetImpl.create(p_layer1, "new");
					// The temporary set and the box list grow together, so entry n of the box list
					// belongs to feature n of the set.
					Vector<BoundingBoxE6> sdr_crossboundlist = new Vector<BoundingBoxE6>();
					int i_feature_count = p_layer1.GetFeatureCount();
					for (int i1 = 0; i1 < i_feature_count; i1++) {
						p_feature = p_layer1.GetFeatureByIndex(i1);
						// The selected feature is skipped by ID so it never avoids itself; other
						// selected features are not skipped and can get areas from one another.
						if (p_feature.GetFeatureID() == p_feature_select
								.GetFeatureID())
							continue;
						// CrossWithFeature fills sdr_crossbound with the crossing box in E6
						// coordinates when it returns true.
						BoundingBoxE6 sdr_crossbound = new BoundingBoxE6(0, 0,
								0, 0);
						// 判断是否交叉
						if (GM_EditGlobalFunc.GM_GetCaptureToolPtr()
								.CrossWithFeature(pMain, p_feature,
										p_feature_select, sdr_crossbound)) {
							p_features_avoid.AddFeature(p_feature);
							sdr_crossboundlist.add(sdr_crossbound);
							b_add_avoid = true;
						}

					}

					if (p_features_avoid.GetFeatureCount() > 0) {
						// The checkpoint covers only this layer's crossing features and is taken
						// before any avoid area is added to them.
						GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(
								p_layer1, p_features_avoid);

						int i1 = 0;
						for (i1 = 0; i1 < p_features_avoid.GetFeatureCount(); i1++) {
							p_feature = p_layer1.GetFeatureByID(p_features_avoid
									.GetFeatureID(i1));
							if (p_feature == null)
								continue;

							// The box becomes a four-corner polygon in the order north-west,
							// north-east, south-east, south-west.
							GeoPoint points[] = { new GeoPoint(0, 0),
									new GeoPoint(0, 0), new GeoPoint(0, 0),
									new GeoPoint(0, 0) };
							points[0].setLongitudeE6(sdr_crossboundlist.get(i1)
									.getLonWestE6());
							points[0].setLatitudeE6(sdr_crossboundlist.get(i1)
									.getLatNorthE6());
							points[1].setLongitudeE6(sdr_crossboundlist.get(i1)
									.getLonEastE6());
							points[1].setLatitudeE6(sdr_crossboundlist.get(i1)
									.getLatNorthE6());
							points[2].setLongitudeE6(sdr_crossboundlist.get(i1)
									.getLonEastE6());
							points[2].setLatitudeE6(sdr_crossboundlist.get(i1)
									.getLatSouthE6());
							points[3].setLongitudeE6(sdr_crossboundlist.get(i1)
									.getLonWestE6());
							points[3].setLatitudeE6(sdr_crossboundlist.get(i1)
									.getLatSouthE6());

							p_feature.GetAvoidAreaListPtr().NewAvoidArea(
									points, 4);

						}
					}

					// The temporary set is released for every layer, whether or not crossings were
					// found.
					p_features_avoid.Release();

				}

			}

		}

		if (b_add_avoid)
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
					0);
		return true;

	}

	/**
	 * 取消避让
	 * 
	 * @return
	 */
	public boolean AutoUnAvoid(MapView pMain) {

		// 参数判断
		if (pMain == null)
			return false;

		// 获取当前图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Deletes, from features on every overlay layer, the avoid areas whose pixel box
		// intersects a selected feature's screen bound.
		if (p_layer == null)
			return false;

		GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		boolean b_del_avoid = false;
		for (int i = 0; i < p_selection.GetFeatureCount(); i++) {
			IGM_Feature p_feature_select = p_layer.GetFeatureByID(p_selection
					.GetFeatureID(i));
			if (p_feature_select == null)
				return false;
			// AutoAvoid puts the avoid areas inside this box (the crossing box plus 10 pixels).
			Rect sdr_bound_select = GM_EditGlobalFunc.GM_GetGeoToolPtr()
					.GetFeatureNormalizeBoundRect(pMain, p_feature_select, true,
							false);

			for (int i_index = 0; i_index < p_map.GetMapLayerCount(); i_index++) {
				IGM_GraphicLayer p_layer1 = p_map.GetGraphicByIndex(i_index);
				if (p_layer1 == null)
					return false;

				// 要取消避让的要素集
				IGM_FeatureSet p_features_avoid = FeatureSetImpl.create(p_layer1, "new");
				for (int i1 = 0; i1 < p_layer1.GetFeatureCount(); i1++) {
					IGM_Feature p_feature = p_layer1.GetFeatureByIndex(i1);
					if (p_feature.GetFeatureID() == p_feature_select.GetFeatureID())
						continue;
					// A feature is collected when at least one of its avoid areas meets the
					// selected feature's bound.
					if (GetAvoidAreaInRect(pMain, p_feature, sdr_bound_select) >= 0)
						p_features_avoid.AddFeature(p_feature);
				}

				if (p_features_avoid.GetFeatureCount() > 0) {
					GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(
							p_layer1, p_features_avoid);
					for (int i1 = 0; i1 < p_features_avoid.GetFeatureCount(); i1++) {
						IGM_Feature p_feature = p_layer1.GetFeatureByID(p_features_avoid
								.GetFeatureID(i1));
						// The search starts over after each deletion because deleting shifts later
						// indexes down; the loop ends when GetAvoidAreaInRect returns -1.
						int i_area;
						// 删除落在选中要素范围内的避让区域
						while ((i_area = GetAvoidAreaInRect(pMain, p_feature,
								sdr_bound_select)) >= 0) {
							p_feature.GetAvoidAreaListPtr().DeleteAvoidAreaByIndex(i_area);
						}
					}
					b_del_avoid = true;
				}
				p_features_avoid.Release();
			}
		}

		if (b_del_avoid)
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
					0);
		return true;

	}

	/**
	 * 要素中与给定屏幕范围相交的第一个避让区域的索引，没有返回 -1
	 */
	private int GetAvoidAreaInRect(MapView pMain, IGM_Feature pFeature, Rect sdrBound) {
		// Returns the index of the first avoid area whose pixel bounding box overlaps sdrBound, or
		// -1; Rect.intersects needs a shared interior, so boxes that only touch along an edge do
		// not match.
		IGM_AvoidAreaList p_avoid_list = pFeature.GetAvoidAreaListPtr();
		for (int i = 0; i < p_avoid_list.GetAvoidCount(); i++) {
			IGM_AvoidArea p_area = p_avoid_list.GetAvoidAreaByIndex(i);
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			for (int n = 0; n < p_area.GetPointCount(); n++)
				points.add(p_area.GetPoint(n));
			Rect sdr_area = pMain.getProjection().toPixels(BoundingBoxE6.fromGeoPoints(points));
			if (Rect.intersects(sdr_area, sdrBound))
				return i;
		}
		return -1;
	}

	/**
	 * 显示连接线
	 * 
	 * @return
	 */
	public boolean ShowJointLine(boolean bShow, MapView pMain) {

		// 获取当前图层
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Acts only when exactly one feature is selected and it is a multi-flag marker; otherwise
		// false is returned with nothing changed.
		if (p_layer == null)
			return false;

		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		int i_selcount = p_selection.GetFeatureCount();
		// 选择要素不是一个，直接返回
		if (i_selcount != 1)
			return false;
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		// 不是多旗标记，直接返回
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_MULTIFLAG)
			return false;
		// 设置是否显示连接线
		IGM_MultiFlagFeature p_multiflagfeature = (IGM_MultiFlagFeature) p_feature;
		p_multiflagfeature.SetJointLineVisible(bShow);
		// 重绘图层
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, false);
		return true;
	}

	/**
	 * 取消多旗标记
	 * 
	 * @return
	 */
	public boolean DestoryMultiFlagFeature(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Splits the single selected multi-flag marker back into its members, which then become
		// the selection.
		if (p_layer == null)
			return false;

		// 获取选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		// 获取图层处理器
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();

		int i_selcount = p_selection.GetFeatureCount();

		if (i_selcount != 1)
			return false;

		// 获取被选择的多旗标记
		IGM_Feature p_feature = p_layer.GetFeatureByID(p_selection
				.GetFeatureID(0));
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_MULTIFLAG)
			return false;

		IGM_MultiFlagFeature p_multiflagfeature = (IGM_MultiFlagFeature) p_feature;
		int i_feature_count = p_multiflagfeature.GetFeatureCount();
		// 对组合目标中的每个要素设置参考点，并重设要素点的跟随关系
		for (int i = 0; i < i_feature_count; i++) {
			// 要素点
			IGM_Feature p_feature1 = p_multiflagfeature.GetFeature(i);

			// A null member returns false before anything is split; every member is cast to a
			// situation point below.
			if (p_feature1 == null)
				return false;

			// 取得点特征第一个点
			GeoPoint sdp_point = p_feature1.GetPoint(0, null);
			// 转换为态势点要素
			IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint) p_feature1;
			// 连接线可见
			if (p_feature_point.IsJointLineVisible()) {
				// 获取连接线偏移
				double[] d_off_x = { 0 };
				double[] d_off_y = { 0 };
				// With the joint line shown, the rotate point is the first point shifted by the
				// joint line offset, y to latitude and x to longitude, each truncated to whole E6
				// units; latitude 30000000 with offset 500.7 gives 30000500.
				p_feature_point.GetJointLineOffset(d_off_x, d_off_y);

				sdp_point.setCoordsE6(
						sdp_point.getLatitudeE6() +(int) d_off_y[0],
						sdp_point.getLongitudeE6() + (int)d_off_x[0]);
			}
			// 设置点要素的旋转点
			p_feature1.SetRotatePoint((GeoPoint) sdp_point.clone());

		}
		// 先获取当前选择集中各个要素的ID
		int[] pid = new int[i_feature_count];
		// IDs are read before DestoryMultiFlagFeatures so the selection can be rebuilt from them
		// afterwards.
		for (int n = 0; n < i_feature_count; n++) {
			pid[n] = p_multiflagfeature.GetFeature(n).GetFeatureID();
		}

		IGM_MultiFlagFeature[] p_multiflagfeature_l = { p_multiflagfeature };
		// 还原多旗标记到其内各个简单要素，再指定选择集
		p_processor.DestoryMultiFlagFeatures(p_multiflagfeature_l, 1);
		// 删除该选择集中的所有对象
		p_selection.RemoveAllFeatures();

		for (int n = 0; n < i_feature_count; n++) {
			// 重新加入原来的要素
			p_selection.AddFeatureByID(pid[n]);
		}

		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);

		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);
		return true;
	}

	/**
	 * 创建多旗标记
	 * 
	 * @return
	 */
	public boolean CreateMultiFlagFeature(MapView pMain) {

		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		// Needs two or more selected features; the marker is created in the sublayer named after
		// the first one's and replaces them in the selection.
		if (p_layer == null)
			return false;

		// 获取选择集
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();

		int i_selcount = p_selection.GetFeatureCount();

		if (i_selcount <= 1)
			return false;

		String str_sublayername = p_layer
				.GetFeatureByID(p_selection.GetFeatureID(0)).GetSubLayer()
				.GetName();

		// 获取图层处理器
		IGM_EngineEditProcessor p_processor = p_layer.GetEditProcessor();

		IGM_MultiFlagFeature p_multiflagfeature = p_processor
				.NewMultiFlagFeatures(p_layer.GetSelectionPtr(),
						str_sublayername, pMain);
		if (p_multiflagfeature == null)
			return false;
		// 删除该选择集中的所有对象
		p_selection.RemoveAllFeatures();
		// 加进刚合成的对象
		p_selection.AddFeature(p_multiflagfeature);
		// 刷新图层
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);
		// 通知更新属性对话框
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
				pMain, p_layer, true);

		return true;

	}

	/**
	 * 判断两个点坐标是否相同
	 */
	private static boolean IsSamePoint(GeoPoint pt1, GeoPoint pt2) {
		// Exact comparison of the integer E6 coordinates with no tolerance, so endpoints one E6
		// unit apart do not link.
		return pt1.getLatitudeE6() == pt2.getLatitudeE6()
				&& pt1.getLongitudeE6() == pt2.getLongitudeE6();
	}

	/**
	 * 合并GM选择区域
	 * 
	 * @return
	 */
	public boolean UnionGMSelection(MapView pMain) {

		// Joins open base lines in the selection that share endpoints into one line, deleting each
		// line once its points have been copied.
		if (pMain == null)
			return false;
		// 获取当前图层
		IGM_GraphicLayer p_graphiclayer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
				.GetCurGraphLayer(pMain, false);
		if (p_graphiclayer == null)
			return false;
		// 获取选择区域
		IGM_FeatureSet p_selection = p_graphiclayer.GetSelectionPtr();
		// Exactly one selected feature returns false; an empty selection finds no lines and
		// returns true after a refresh.
		if (p_selection.GetFeatureCount() == 1)
			return false;

		IGM_Feature p_feature;
		IGM_BaseLineFeature p_line_last = null;
		IGM_BaseLineFeature p_line;
		// 构建线段容器
		List<IGM_BaseLineFeature> vc_list = new ArrayList<IGM_BaseLineFeature>();
		// 查找满足条件的线段
		for (int i = 0; i < p_selection.GetFeatureCount(); i++) {
			// 获得线要素
			p_feature = p_graphiclayer.GetFeatureByID(p_selection
					.GetFeatureID(i));
			// Closed lines and lines with fewer than two points are left out, and other feature
			// types are ignored.
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
				p_line = (IGM_BaseLineFeature) p_feature;
				if (p_line.IsClosed())
					continue;
				if (p_line.GetLinePointCount() < 2)
					continue;
				// The first qualifying line becomes the line the others are joined onto. Later
				// qualifying lines wait in vc_list.
				if (null == p_line_last) {
					p_line_last = p_line;
				} else {
					vc_list.add(p_line);
				}
			}
		}

		GeoPoint pt_dest_first;
		GeoPoint pt_dest_last;
		boolean b_link_end;
		// 逐段查找链接线，如果链接上了，将选择区域单一
		while (vc_list.size() > 0) {
			// The base line's ends are read again on each pass, because appending or prepending
			// points changes them.
			pt_dest_first = new GeoPoint(0, 0);
			pt_dest_last = new GeoPoint(0, 0);
			p_line_last.GetLinePoint(0, pt_dest_first);
			p_line_last.GetLinePoint(
					p_line_last.GetLinePointCount() - 1,
					pt_dest_last);
			// The first match wins, checked in order: base start with link start, base start with
			// link end, base end with link start, base end with link end.
			b_link_end = false;// 从哪个端点链接，默认是首端点
			boolean b_start_pt = false;// 是否为起始点
			IGM_BaseLineFeature p_feature_link = null;
			for (Iterator<IGM_BaseLineFeature> it = vc_list.iterator(); it
					.hasNext();) {
				p_line = it.next();
				GeoPoint pt_start = new GeoPoint(0, 0);
				GeoPoint pt_end = new GeoPoint(0, 0);
				p_line.GetLinePoint(0, pt_start);
				p_line.GetLinePoint(p_line.GetLinePointCount() - 1,
						pt_end);
				if (IsSamePoint(pt_dest_first, pt_start)) {
					b_link_end = false;
					b_start_pt = true;
					p_feature_link = p_line;
					break;
				}
				if (IsSamePoint(pt_dest_first, pt_end)) {
					b_link_end = false;
					b_start_pt = false;
					p_feature_link = p_line;
					break;
				}
				if (IsSamePoint(pt_dest_last, pt_start)) {
					b_link_end = true;
					b_start_pt = true;
					p_feature_link = p_line;
					break;
				}
				if (IsSamePoint(pt_dest_last, pt_end)) {
					b_link_end = true;
					b_start_pt = false;
					p_feature_link = p_line;
					break;
				}
			}
			// With no line touching the base, the next waiting line becomes the base and the old
			// base is kept as it is; every pass removes one line from vc_list, so the loop ends.
			if (null == p_feature_link) {
				// 没有找到可以链接到首或尾的线，所以将将此线作为非端点线处理
				p_line = vc_list.get(0);
				p_line_last = p_line;
				vc_list.remove(0);
			} else {
				vc_list.remove(p_feature_link);
				// b_link_end chooses appending (-1) or inserting at 0, and b_start_pt the reading
				// direction; inserting at 0 reverses order, so a link starting at the base start,
				// (0,0) (−1,0) (−2,0), ends up in front as (−2,0) (−1,0) (0,0).
				if (b_start_pt) {
					for (int i = 0; i < p_feature_link.GetLinePointCount(); i++) {
						GeoPoint dpt = new GeoPoint(0, 0);
						p_feature_link.GetLinePoint(i, dpt);
						// 注意添加节点顺序，因为无需考虑顺时针或逆时针，所以可以直接添加
						if (b_link_end)
							p_line_last.AddLinePoint((GeoPoint) dpt.clone(), -1);
						else
							p_line_last.AddLinePoint((GeoPoint) dpt.clone(), 0);
					}
				} else {
					// Reading backwards handles a link whose end touches the base; when the base
					// end meets the link end, the link is read from its last point so the appended
					// points run away from the joint.
					for (int i = p_feature_link.GetLinePointCount() - 1; i >= 0; i--) {
						GeoPoint dpt = new GeoPoint(0, 0);
						p_feature_link.GetLinePoint(i, dpt);
						// 注意添加节点顺序，因为无需考虑顺时针或逆时针，所以可以直接添加
						if (b_link_end)
							p_line_last.AddLinePoint((GeoPoint) dpt.clone(), -1);
						else
							p_line_last.AddLinePoint((GeoPoint) dpt.clone(), 0);
					}
				}
				p_graphiclayer.DeleteFeature(p_feature_link);
			}
		}
				
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain,
				0);// 刷新
		return true;
	}
}
