/*
 * Routes map-window mouse and tool-switch events to one of three sub-tools (create, select, fire
 * line), chosen by the current tool that the graphic overlay reports for the map view. The
 * constructor builds each sub-tool and hands it the same map view. OnMouseEvent then forwards each
 * event to the matching sub-tool. OnToolSelected and OnToolUnSelected reset sub-tool state, set
 * the node edit mode and the global "TEMP_GRAPHIC_EDIT_DRAW_CURRENT_SELECTION" flag, and refresh
 * the graphic layers. GetToolCount and GetToolID expose the fourteen edit tool IDs by index.
 */
package com.syvatec.egraphic.edit.main;

import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.edittool.GM_EditLayerTool;
import com.syvatec.egraphic.edit.maintool.GM_EditSubToolCreate;
import com.syvatec.egraphic.edit.maintool.GM_EditSubToolFireLine;
import com.syvatec.egraphic.edit.maintool.GM_EditSubToolSelect;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.views.MapView;

// ///////////////////////////////////////////////////////////
// 文件： GM_EditTool.java
// 
// 功能： 绘图编辑工具
// 
// ///////////////////////////////////////////////////////////
public class GM_EditTool
{
	private MapView m_pMain;

	/**
	 * Every sub-tool gets the same map view as this class, so all of them read and draw on one
	 * window.
	 */
	public GM_EditTool(MapView pMain)
	{
		m_pMain = pMain;
		m_pSubToolCreate = new GM_EditSubToolCreate();

		m_pSubToolCreate.SetMainPtr(pMain);

		m_pSubToolSelect = new GM_EditSubToolSelect();

		m_pSubToolSelect.SetMainPtr(pMain);

		m_pSubToolFireLine =  new GM_EditSubToolFireLine();
		m_pSubToolFireLine.SetMainPtr(pMain);

	}

	public int OnMouseEvent(int iMouseEvent, // 鼠标事件
			int iKeyStatus, // 按键1：左键 2：滚轮 4：右键
			int iX,    // 鼠标 X 坐标
			int iY,    // 鼠标 Y 坐标
			int iDelta, // 滚轮值，大于0 向上（远），小于0 向下（近）, 铺导航条缩放最大最小值
			IGT_PropertySet pInParam, // 传入参数
			IGT_PropertySet pOutParam, // 传出参数
			boolean[] pbLocked)// 是否需要屏蔽后续的无处理
	{
		// 验证主窗口指针是否无效
		if (m_pMain == null)
			return 0;

		// 获取绘图层指针
		GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(m_pMain);

		// 获取当前激活的工具
		int i_curtool = p_map.GetCurrentTool(m_pMain);

		// 创建地物工具
		if (i_curtool == GM_TypeDefines.GM_TOOL_EDIT_CREATE)
		{
			// pbLocked is a one-element out parameter; it is cleared before forwarding, so later
			// handling stays enabled unless the sub-tool sets it.
			pbLocked[0] = false;
			int i_return = m_pSubToolCreate.OnMouseEvent(iMouseEvent, iKeyStatus, iX,
					iY, iDelta, pInParam, pOutParam, pbLocked);
			return i_return ;
		}

		// 选择工具
		else if (i_curtool == GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT)
		{
			pbLocked[0] = false;

			return m_pSubToolSelect.OnMouseEvent(iMouseEvent, iKeyStatus, iX, iY, iDelta,
					pInParam, pOutParam, pbLocked);

		} else if (i_curtool == GM_TypeDefines.GM_TOOL_EDIT_SHAPE)
		{
			pbLocked[0] = false;

			// The shape tool reuses the select sub-tool; the two differ only by the node edit mode
			// that OnToolSelected sets (1 for select, 2 for shape).
			return m_pSubToolSelect.OnMouseEvent(iMouseEvent, iKeyStatus, iX, iY, iDelta,
					pInParam, pOutParam, pbLocked);

		} else if (i_curtool == GM_TypeDefines.GM_TOOL_EDIT_FIRELINE)
		{
			pbLocked[0] = false;

			return m_pSubToolFireLine.OnMouseEvent(iMouseEvent, iKeyStatus, iX, iY, iDelta,
					pInParam, pOutParam, pbLocked);
		} else if (i_curtool == -1 && iMouseEvent != 5)
		{
			// With no active tool (-1), every event except 5 still reaches the select sub-tool,
			// but pbLocked is preset to true, so later handling is blocked unless the sub-tool
			// clears it.
			pbLocked[0] = true;

			return m_pSubToolSelect.OnMouseEvent(iMouseEvent, iKeyStatus, iX, iY, iDelta,
					pInParam, pOutParam, pbLocked);
		}

		// Any other tool, such as the brush or pencil IDs from GetToolID, returns 0 and leaves
		// pbLocked unchanged.
		return 0;
	}

	public int OnKeyEvent(int iKeyEvent, // 键盘事件
			int iChar, 		// 字符码
			int iRepCount, 	// 重复次数
			int iFlag, 		// Alt键、Ctrl键、Shift键和功能键状态，1:0x01，2：Alt，4：ctrl，8：shift，16：F
			IGT_PropertySet pInParam, // 传入参数
			IGT_PropertySet pOutParam, // 传出参数
			boolean[] pLocked) // 是否需要屏蔽后续的无处理
	{
		// Keyboard events are ignored: the method returns 1 and never touches pLocked.
		return 1;
	}

	public int OnToolSelected(int iToolID, // 地图窗口工具 ID
			IGT_PropertySet pInParam) // 传入参数
	{
		// 当激活选择工具时
		if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT)
		{
			// 设置节点编辑模式为选择
			GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,1);

			// Resets the select sub-tool's button-down flag, so the new mode starts with no
			// pending press.
			m_pSubToolSelect.m_bHasLButtonDown = false;

		} else if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_SHAPE)
		{
			// 设置节点编辑模式为编辑
			GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(2);

			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,1);

			m_pSubToolSelect.m_bHasLButtonDown = false;
		} else if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_CREATE)
		{
			// Choosing the create tool drops any feature that was still being created.
			m_pSubToolCreate.CancelFeatureCreate();
		}else if (iToolID == -1)
		{
			// 设置节点编辑模式为选择
			GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);

			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,1);

			m_pSubToolSelect.m_bHasLButtonDown = false;
		}
		// Selection drawing is on only for the select, create and shape tools and off for every
		// other ID, including -1 and fire line. The layers are refreshed again so the new flag
		// shows.
		if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT
				|| iToolID == GM_TypeDefines.GM_TOOL_EDIT_CREATE
				|| iToolID == GM_TypeDefines.GM_TOOL_EDIT_SHAPE)
		{
			GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().SetBoolProperty(
					"TEMP_GRAPHIC_EDIT_DRAW_CURRENT_SELECTION", true);

			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,1);
		} else
		{
			GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().SetBoolProperty(
					"TEMP_GRAPHIC_EDIT_DRAW_CURRENT_SELECTION", false);

			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,1);
		}

		return 1;
	}

	public int OnToolUnSelected(int iToolID, // 地图窗口工具 ID
			IGT_PropertySet pOutParam) // 传出参数
	{
		if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_CREATE)
		{
			m_pSubToolCreate.CancelFeatureCreate();
		}
		// Leaving the fire line tool discards an unfinished stroke.
		if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_FIRELINE)
		{
			m_pSubToolFireLine.CancelFeatureCreate();
		}

		// Leaving the fire line tool does not touch the flag, because OnToolSelected already set
		// it to false for that tool.
		if (iToolID == GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT
				|| iToolID == GM_TypeDefines.GM_TOOL_EDIT_CREATE
				|| iToolID == GM_TypeDefines.GM_TOOL_EDIT_SHAPE)
		{
			GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().SetBoolProperty(
					"TEMP_GRAPHIC_EDIT_DRAW_CURRENT_SELECTION", false);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,1);
		}

		return 1;
	}

	public int GetToolCount()
	{
		// This count must match the cases in GetToolID, which covers indices 0 to 13.
		return 14;
	}

	public int GetToolID(int iIndex)
	{
		switch (iIndex)
		{
		case 0:
			return GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT;

		case 1:
			return GM_TypeDefines.GM_TOOL_EDIT_CREATE;

		case 2:
			return GM_TypeDefines.GM_TOOL_EDIT_BRUSH;

		case 3:
			return GM_TypeDefines.GM_TOOL_EDIT_CREATE_AVOIDAREA;

		case 4:
			return GM_TypeDefines.GM_TOOL_EDIT_SELECT_AVOIDAREA;

		case 5:
			return GM_TypeDefines.GM_TOOL_EDIT_GRADIENT;

		case 6:
			return GM_TypeDefines.GM_TOOL_EDIT_PENCIL;

		case 7:
			return GM_TypeDefines.GM_TOOL_EDIT_PEN;

		case 8:
			return GM_TypeDefines.GM_TOOL_EDIT_LINK;

		case 9:
			return GM_TypeDefines.GM_TOOL_EDIT_CREATE_CUSTOM_SYMBOL;

		case 10:
			return GM_TypeDefines.GM_TOOL_EDIT_SHAPE;

		case 11:
			return GM_TypeDefines.GM_TOOL_EDIT_GET_FEATURE_COLOR;

		case 12:
			return GM_TypeDefines.GM_TOOL_EDIT_SET_FEATURE_COLOR;

		case 13:
			return GM_TypeDefines.GM_TOOL_EDIT_FILL;

		default:
			// An index outside 0 to 13 gives -1, the same value OnMouseEvent treats as no active
			// tool.
			return -1;
		}

	}
	/**
	 * Aborts only the create sub-tool's pending feature. An unfinished fire line stroke is kept.
	 */
	public void CancelFeatureCreate()
	{
		m_pSubToolCreate.CancelFeatureCreate();
	}

	private GM_EditSubToolCreate m_pSubToolCreate; // 子工具句柄
	private GM_EditSubToolSelect m_pSubToolSelect; // 子工具句柄
	private GM_EditSubToolFireLine m_pSubToolFireLine;
}
