package com.syvatec.egraphic.edit.maintool;

import app.render.RenderConfig;
import app.render.SymbolRenderer;

import android.graphics.Point;

import com.syvatec.common.GT_Field;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.views.MapView;

public class GM_EditSubTool {
	// 上一次鼠标按下的点，此点为屏幕坐标系下坐标
	protected Point m_PointMouseDown = new Point();

	// 上一次鼠标弹起的点，此点为屏幕坐标系下坐标
	protected Point m_PointMouseUp = new Point();

	// 上一次鼠标移动的点，此点为屏幕坐标系下坐标
	protected Point m_PointMouseLastMove = new Point();

	public GM_EditSubTool() {
		m_bFirstMouseMove = true;
		m_bIsRightMenuPopup = false;
		// This stays 1 when no renderer config is available.
		m_dMM2Pix=1;
		 // 获取符号渲染引擎配置对象指针
	   SymbolRenderer p_symbolize= RenderConfig.getInstance();
	   if(p_symbolize!=null)
	   {
		   //设置当前显示倍数
		   m_dMM2Pix= p_symbolize.getDisplayFactor();
	   }

		// -1 means no current node. Every sub-tool instance runs this, so each construction resets
		// these shared global values.
		GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty(
				"GM_EDIT_CURRENT_POINT_OWNER_FEATURE_ID",
				"当前编辑节点所属的目标ID", 1); 

	        p_field.SetInt(-1);

		p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty(
				"GM_EDIT_CURRENT_POINT_INDEX",
				"当前编辑节点索引号", 1); 

			p_field.SetInt(-1);

        
        p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty(
				"GM_EDIT_CURRENT_POINT_TYPE",
				"当前编辑节点类型", 1); 
		
			p_field.SetInt(-1);

		//设置成初始时不需要绘制提示信息
		p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty(
				"GM_EDIT_CURRENT_NEEDTODRAW_INDICATINGINFO",
				"是否需要绘制提示信息", 32); 

	        p_field.SetBool(false);
		return;
	}

	/**
	 * 功能：所有鼠标事件回调函数
	 * 
	 * @param iMouseEvent
	 *            ：鼠标事件
	 * @param iKeyStatus
	 *            ：按键 1：左键 2：滚轮 4：右键 8：左键双击 16：滚轮双击
	 * @param iX
	 *            ：鼠标X坐标
	 * @param iY
	 *            ：鼠标Y坐标
	 * @param iDelta
	 *            ：滚轮值，大于 0 向上（远），小于 0 向下（近）
	 * @param pInParam
	 *            ：传入参数
	 * @param pOutParam
	 *            ：传出参数
	 * @param pbLocked
	 *            ：是否需要屏蔽后续的绘制与处理
	 * @return int
	 * 
	 */
	public int OnMouseEvent(int iMouseEvent, // 鼠标事件
			int iKeyStatus, // 按键1：左键 2：滚轮 4：右键
			int iX, // 鼠标 X 坐标
			int iY, // 鼠标 Y 坐标
			int iDelta, // 滚轮值，大于0 向上（远），小于0 向下（近）, 铺导航条缩放最大最小值
			IGT_PropertySet pInParam, // 传入参数
			IGT_PropertySet pOutParam, // 传出参数
			boolean[] pbLocked) // 是否需要屏蔽后续的无处理
	{
		// The base handler does nothing.
		return 1;

	}

	/**
	 * 功能：计算地图平移时鼠标在 x轴和 y轴上分别移动的像素数目 *
	 */
	protected void GetMousePanMovingOffset(int iXScreen, // 结束点屏幕坐标X
											// （相对于地图窗口m_pMain）
			int iYScreen, // 结束点屏幕坐标Y（相对于地图窗口m_pMain）
			int[] iXOffSet, // 移动像素数目X：结束点X - 开始点X
			int[] iYOffSet) // 移动像素数目Y: 结束点Y - 开始点Y
	{
		// The offset is from the last move point, not the mouse-down point. A last move of
		// (100,50) and a current point of (110,45) give (10,-5). The caller must update
		// m_PointMouseLastMove after each move.
		iXOffSet[0] = iXScreen - m_PointMouseLastMove.x;
		iYOffSet[0] = iYScreen - m_PointMouseLastMove.y;
	}

	protected boolean m_bFirstMouseMove; // 第一次鼠标移动标志

	protected boolean m_bIsRightMenuPopup; // 显示右键菜单 标志

	public MapView m_pMain = null;// 主程序实体
	
	//图幅内毫米与显示单位转换系数，默认为1像素=1毫米
	protected double m_dMM2Pix;
}
