/*
 * Turns pointer events on a map view into a new graphic feature, or extends the last point of one
 * selected feature, point by point. OnMouseEvent dispatches each event by code. Left-down adds
 * vertices, move drags the trailing vertex or sizes a single-point symbol, and left-up,
 * double-click or right-click end the input through CompleteNewFeatureCreate or
 * CancelFeatureCreate. The only state kept between events is the feature id, the layer name, the
 * vertex count and the creating and continuing flags. Each handler finds the feature again from
 * that id and layer through GM_GetFeature, and any handler finds nothing once completion or
 * cancelling has reset them.
 */
package com.syvatec.egraphic.edit.maintool;

import android.graphics.Point;

import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.edittool.GM_EditLayerTool;
import com.syvatec.egraphic.engine.GM_MESSAGE_ENGINE;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.panel.GM_PnlGlobalFunc;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

/**
 * Sub-tool for interactive creation. SetMainPtr must be called before it does anything, because
 * the event handlers return early or dereference m_pMain.
 */
public class
GM_EditSubToolCreate
extends
GM_EditSubTool
{
	/**
	 * Map view used for pixel/geo projection, scale and tool switching; OnMouseEvent returns 0
	 * while it is null.
	 */
	protected	MapView				m_pMain = null;
	/**
	 * Name of the layer holding the feature being created, paired with m_iFeatureID to look it up;
	 * empty when nothing is in progress.
	 */
	public 		String				m_currentLayer = "";
	protected	boolean				m_bCreating = false;			//是否正在输入要素
	/**
	 * Not read or written anywhere in this class.
	 */
	protected	boolean				m_bCompleteCreate;
	/**
	 * Counts the trailing rubber-band vertex too, so m_iCurPointCount - 1 is the index that
	 * OnMouseMove drags.
	 */
	protected	int					m_iCurPointCount = 0;			//当前创建要素的节点数
	protected	int					m_iFeatureID = -1;				//当前创建要素的ID
	/**
	 * True while the input extends an existing feature rather than a new one;
	 * CompleteNewFeatureCreate then skips registering and notifying, and clears the flag.
	 */
	private		boolean				m_bContinueCreate = false;
	/**
	 * Last height derived from the drag distance for a single-point symbol.
	 */
	private  double			m_dDefualtPointH= 0;

	public
	GM_EditSubToolCreate
	()
	{
		m_bCreating = false;		
	}

	@Override
	public int				
	OnMouseEvent
	(		
		int iMouseEvent, 				//鼠标消息
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked				//锁定标志
	)
	{
		// Returns 1 for every other case, including event codes with no handler here, which are
		// ignored.
		if ( m_pMain == null )	return 0;
		if ( iMouseEvent == 0 )			//左键按下
			OnMouseLeftButtonDown( iKeyStatus,iX,iY,iDelta, pInParam,  pOutParam, pbLocked );
		else if ( iMouseEvent == 1 )	//左键抬起
			OnMouseLeftButtonUp( iKeyStatus,iX,iY,iDelta, pInParam,  pOutParam, pbLocked );
		else if ( iMouseEvent == 3 )	//右键按下
			OnMouseRightButtonDown( iKeyStatus,iX,iY,iDelta, pInParam,  pOutParam, pbLocked );
		else if ( iMouseEvent == 2 )	//左键双击
			OnMouseLeftButtonDBClick( iKeyStatus,iX,iY,iDelta, pInParam,  pOutParam, pbLocked );
		else if ( iMouseEvent == 5 )	//鼠标移动
			OnMouseMove( iKeyStatus,iX,iY,iDelta, pInParam,  pOutParam, pbLocked );
		else if ( iMouseEvent == 6 )	//滚轮
			OnMouseWheel( iKeyStatus,iX,iY,iDelta, pInParam,  pOutParam, pbLocked );
		return 1;
	
	}
	private int				
	OnMouseWheel
	(		
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked	
	)	
	{
		return 1;
	}

	private int				
	OnMouseLeftButtonDown
	(		
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked	
	)
	{
		if ( m_pMain == null )	return 0;
		// One-element array used as an out parameter: GM_GetFeature fills it with the layer that
		// owns the feature.
		IGM_GraphicLayer  m_pGraphicLayer[] = new IGM_GraphicLayer[1];
		IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
		// No feature in progress, so this click either hands off to another tool, starts
		// continuing a selected feature, or creates a new one.
		if ( m_pFeatureCreate == null )	
		{
			int[] i_id = new int[1];
			int[] i_itype = new int[1];
			i_itype[0] = -1;
			GM_PnlGlobalFunc.GetCreatingInfo( i_itype, i_id );
			// For this particular id reported by the panel, the click creates nothing and switches
			// to the fire-line edit tool instead.
			if ( i_id[0] == 2001010047 )
			{	
				GM_EditLayerTool.GetGraphicOverlay( m_pMain ).SelectTool( GM_TypeDefines.GM_TOOL_EDIT_FIRELINE, m_pMain );
				return 1;
			}
			IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(m_pMain,false);
			if ( p_layer != null )
			{
				IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
				if ( p_selection != null && p_selection.GetFeatureCount() == 1 )
				{
					 IGM_Feature p_feature = p_layer.GetFeatureByID( p_selection.GetFeatureID( 0 ) );
					 if ( p_feature != null && ( p_feature.GetPointCount() < p_feature.GetMaxPointCount() || p_feature.GetMaxPointCount() == 0 ) )
					 {
						int[] i_index = new int[1];
						int i_type = GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeatureAnchor( m_pMain, p_feature, iX, iY, i_index, true );
						// Continuing an existing feature needs exactly one selected feature that
						// still has room for points (a maximum of 0 means unlimited) and a capture
						// on its last point. This click adds a trailing point at the tail that
						// follows the mouse; the next click appends after it.
						if ( i_type == 1 && i_index[0] == ( p_feature.GetPointCount() - 1 ) )		//捕捉到要素的尾点
						{
							// Set before completion so that CompleteNewFeatureCreate does not
							// register this existing feature as new.
							m_bContinueCreate = true;
							//续接要素不new Feature, 但要更新redo check point
							GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer,null);
							m_iCurPointCount = p_feature.GetPointCount();
							// Duplicates the current tail: with 3 points, m_iCurPointCount becomes
							// 3, point 2 is copied as point 3, and the count becomes 4, so
							// OnMouseMove drags index 3.
							p_feature.AddPoint( p_feature.GetPoint( m_iCurPointCount - 1, null ), -1 );
							m_iCurPointCount++;
							if ( m_bCreating == false )
							{
								m_bCreating = true;
								p_feature.GetPropertyPtr().SetBoolProperty("EDIT_IS_CREATING", true );
							}
			
							m_iFeatureID = p_feature.GetFeatureID();
							m_currentLayer = p_layer.GetName();
							m_pFeatureCreate = p_feature;
							m_pGraphicLayer[0] = p_layer;
							return 1;
						}						
					 }
				}
			}
			if ( m_pFeatureCreate == null )
			{
				// Also returns 0 for compound polyline symbols, which CreateNewFeature handles
				// itself and reports as false.
				if ( CreateNewFeature( iX, iY ) == false )	return 0;
				m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );	
				//不需重画
				m_pFeatureCreate.GetPropertyPtr().SetBoolProperty("EDIT_IS_CREATING", true );
			}
		}
		if ( m_pFeatureCreate != null )
		{
			
			int i_maxpointcount = m_pFeatureCreate.GetMaxPointCount();//返回点要素(文本要素，点符号要素)输入的最大点数
			if( 1 == i_maxpointcount ) //只有一点
			{
				GeoPoint  sdp_point_w = null;
				sdp_point_w = (GeoPoint) m_pMain.getProjection().fromPixels(iX, iY);
				m_pFeatureCreate.SetPoint( 0, sdp_point_w);
			}
			else //需要增加点
			{
				//先不加点，所以增加节点的条件为m_iCurPointCount < i_maxpointcount		
				if ( m_iCurPointCount == i_maxpointcount && i_maxpointcount != 0 )
					return CompleteNewFeatureCreate() == true ? 1 : 0;
				else if ( m_iCurPointCount < i_maxpointcount || i_maxpointcount == 0 )
				{
					GeoPoint  sdp_point_w = null;
					sdp_point_w = (GeoPoint) m_pMain.getProjection().fromPixels(iX, iY);
					// Traced with an unlimited maximum (0): the first click adds the point twice,
					// giving count 2. The second copy follows the mouse. The next click adds a
					// third point, and the new last point then follows the mouse. With a maximum
					// of 2, the first click gives count 2, and the second click finds count equal
					// to the maximum and completes without adding, so the end point is where the
					// mouse last moved.
					m_pFeatureCreate.AddPoint( sdp_point_w, -1 );//新增加的点
					m_iCurPointCount++;
					if(m_bCreating == false)
					{
						m_pFeatureCreate.AddPoint( sdp_point_w, -1 );//如果是第一个点，要添加两个点(一个点可以看到创建的显示)
						m_iCurPointCount++;
					}
				}
			}
		}
		// Marks input as started, so the next click adds a single point and the right-click and
		// double-click handlers act.
		if(m_bCreating == false )
		{
			m_bCreating = true;
		}
		return 1;		
	}
	
	private int				
	OnMouseLeftButtonUp
	(		
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked	
	)
	{
		if ( m_bCreating )
		{
			// Button-up only matters for single-point features; for multi-point input it does
			// nothing.
			IGM_GraphicLayer  m_pGraphicLayer[] = new IGM_GraphicLayer[1];
			IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
			if ( m_pFeatureCreate == null || m_pGraphicLayer[0] == null ) return 0;
			int i_maxpointcount = m_pFeatureCreate.GetMaxPointCount();//返回点要素(文本要素，点符号要素)输入的最大点数
			if( 1 == i_maxpointcount ) //只有一点
			{
				GeoPoint sdp_point_w = m_pFeatureCreate.GetPoint( 0, null );
				Point sdp_point = new Point();
				m_pMain.getProjection().toPixels(sdp_point_w, sdp_point);
				// Half the pixel distance from the anchor to the release point becomes the symbol
				// height. A release 30 px right and 40 px below gives distance 50, so 25 px. This
				// is at least the 5 px threshold, and the height becomes 25 / m_dMM2Pix * current
				// scale / the layer's original scale.
				double d_height = Math.sqrt( ( sdp_point.y - iY ) * ( sdp_point.y - iY ) + ( sdp_point.x - iX ) * ( sdp_point.x - iX ) );
				d_height *= 0.5;
				if (  d_height >= 5 )
				{					
					m_dDefualtPointH = ( d_height / m_dMM2Pix ) * m_pMain.GetCurrentScale() / m_pGraphicLayer[0].GetOriginalScale();		
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_dDefualtPointH, 0.0))
					{
						if( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
						{
							((IGM_BasePointFeature)m_pFeatureCreate).SetHeight(m_dDefualtPointH);
							//更新下m_dDefualtPointH
							m_dDefualtPointH = ((IGM_BasePointFeature)m_pFeatureCreate).GetHeight();
						}
						else if( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
						{
							((IGM_SituationFeaturePoint)m_pFeatureCreate).SetHeight(m_dDefualtPointH);
							//更新下m_dDefualtPointH
							m_dDefualtPointH = ((IGM_SituationFeaturePoint)m_pFeatureCreate).GetHeight();
						}
					}
					
				}
				// Called whether or not the drag reached 5 px, so a plain click completes the
				// point with its existing height.
				CompleteNewFeatureCreate();				
			}

		}			
		return 1;
	}
	
	private int				
	OnMouseRightButtonDown
	(		
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked	
	)
	{
		if ( m_bCreating )
		{
			IGM_GraphicLayer  m_pGraphicLayer[] = new IGM_GraphicLayer[1];
			IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
			if ( m_pFeatureCreate != null )
			{
				//完成编辑,或者取消编辑
				if ( m_pFeatureCreate.GetMinPointCount() == 1 )
					CancelFeatureCreate();
				else if ( m_iCurPointCount >= m_pFeatureCreate.GetMinPointCount() )
					CompleteNewFeatureCreate();
				else
					CancelFeatureCreate();
			}
		}
		// Whether or not anything was being created, a right-click leaves this tool, choosing the
		// shape tool in node edit mode 2 and the select-and-edit tool otherwise.
		if ( GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2 )
		{
			GM_EditLayerTool.GetGraphicOverlay( m_pMain ).SelectTool( GM_TypeDefines.GM_TOOL_EDIT_SHAPE, m_pMain );
		}
		else
		{
			GM_EditLayerTool.GetGraphicOverlay( m_pMain ).SelectTool( GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT, m_pMain );
		}
		// Sets the lock flag for the caller through the one-element array.
		pbLocked[0] = true;
		return 1;
	}
	
	private int				
	OnMouseLeftButtonDBClick
	(		
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked	
	)
	{
		if ( m_bCreating )
		{
			IGM_GraphicLayer  m_pGraphicLayer[] = new IGM_GraphicLayer[1];
			IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
			if ( m_pFeatureCreate == null )	return 0;
			// The left-down of a double-click has already appended a point at the same spot. If
			// the last two points project to the same pixel, that duplicate is dropped before the
			// minimum-count check.
			if ( m_iCurPointCount >= 2 )
			{
				GeoPoint pt1_w = m_pFeatureCreate.GetPoint( m_pFeatureCreate.GetPointCount() - 1, null );
				GeoPoint pt2_w = m_pFeatureCreate.GetPoint( m_pFeatureCreate.GetPointCount() - 2, null );
				Point pt1 = new Point();
				Point pt2 = new Point();
				m_pMain.getProjection().toPixels(pt1_w, pt1);
				m_pMain.getProjection().toPixels(pt2_w, pt2);
				if ( pt1.equals(pt2.x, pt2.y) )
				{
					m_iCurPointCount--;
					m_pFeatureCreate.DeletePoint( m_pFeatureCreate.GetPointCount() - 1 );
				}
			}
			int i_minpointcount = m_pFeatureCreate.GetMinPointCount();
			// Below the minimum the double-click leaves the input open, and further clicks keep
			// adding points.
			if ( m_iCurPointCount >= i_minpointcount )
				return CompleteNewFeatureCreate() == true ? 1 : 0;
		}
		return 1;
	}
	
	private int				
	OnMouseMove
	(		
		int iKeyStatus, 				//控制键状态
		int iX, 				//鼠标局部坐标x位置
		int iY, 				//鼠标局部坐标y位置
		int iDelta,				//滚轮产生的delta值
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pbLocked	
	)
	{
		IGM_GraphicLayer  m_pGraphicLayer[] = new IGM_GraphicLayer[1];
		IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
		//如果要素没有创建则先创建要素
		if ( m_pFeatureCreate == null )	
		{
			int[] i_info_type = { -1 };
			int[] i_info_id = { -1 };
			GM_PnlGlobalFunc.GetCreatingInfo( i_info_type, i_info_id );
			int i_type = i_info_type[0];
			int i_id = i_info_id[0];
			// For this panel id, moving the mouse with no feature in progress does nothing.
			if ( i_id == 2001001004 )
				return 1;
			
			if ( i_id == 2001001003 )
			{
				GM_EditLayerTool.GetGraphicOverlay( m_pMain ).SelectTool( GM_TypeDefines.GM_TOOL_EDIT_PENCIL, m_pMain );
				return 1;
			}
			
			// For these creating types the feature is made on the first move, before any click,
			// and this move returns. Later moves reach the branch below that places point 0 at the
			// cursor, so the symbol previews under the pointer.
			if ( 2 == i_type || 4 == i_type )			//生成一个点
			{
				CreateNewFeature( iX, iY );
				m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
				return 1;
			}
		}
		if ( m_pFeatureCreate != null && m_pGraphicLayer[0] != null )
		{			
			int i_maxpointcount = m_pFeatureCreate.GetMaxPointCount();//返回点要素(文本要素，点符号要素)输入的最大点数
			// After the first click of a single-point feature, moving resizes it instead of moving
			// it, using the same half-distance rule as button-up. The height is not read back
			// here.
			if( m_bCreating && 1 == i_maxpointcount ) 
			{
				GeoPoint  sdp_point_w = m_pFeatureCreate.GetPoint( 0, null );
				
				Point	 sdp_point = new Point();
				m_pMain.getProjection().toPixels(sdp_point_w, sdp_point);
								
				double d_height = Math.sqrt( ( sdp_point.y - iY ) * ( sdp_point.y - iY ) + ( sdp_point.x - iX ) * ( sdp_point.x - iX ) );
				
				d_height *= 0.5;
				
				if ( d_height >= 5 )
				{
					m_dDefualtPointH = ( d_height / m_dMM2Pix ) * m_pMain.GetCurrentScale() / m_pGraphicLayer[0].GetOriginalScale();		
					
					if (! GT_GeoArithmetic.GM_DOUBLE_EQUAL(m_dDefualtPointH, 0.0))
					{
						if( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
						{
							((IGM_BasePointFeature)m_pFeatureCreate).SetHeight(m_dDefualtPointH);
						}
						else if( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
						{
							((IGM_SituationFeaturePoint)m_pFeatureCreate).SetHeight(m_dDefualtPointH);
						}
					}	
				}
				
				GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawFeature(m_pMain,m_pFeatureCreate,false);
				return 1;
			}

			
			GeoPoint  sdp_point_w = (GeoPoint )m_pMain.getProjection().fromPixels(iX, iY);

			if( 1 == i_maxpointcount ) //只有一点
			{
				m_pFeatureCreate.SetPoint( 0, sdp_point_w);
			}
			else //需要设置拖动的点（最后一个点）
			{
				// Relies on m_iCurPointCount matching the feature's points, with the last one
				// being the rubber-band vertex added on left-down.
				m_pFeatureCreate.SetPoint(m_iCurPointCount - 1, sdp_point_w);
			}

			if ( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)				//态势线要素需重置以动态生成符号
				((IGM_SituationFeaturePolyline)m_pFeatureCreate).Reset();
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawFeature(m_pMain,m_pFeatureCreate,false);
		}
		return 1;
	}

	
	private boolean
	CompleteNewFeatureCreate
	()
	{
		IGM_GraphicLayer[] m_pGraphicLayer = new IGM_GraphicLayer[1];
		IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );

		// Returns false without resetting state, so the same feature is still found by the next
		// event.
		if ( m_pGraphicLayer[0] == null || m_pFeatureCreate == null )	return false;
		
		if ( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE )
		{
			IGM_SituationFeaturePolyline p_sitpoly_internal = ( IGM_SituationFeaturePolyline )m_pFeatureCreate;
			p_sitpoly_internal.Reset();
			p_sitpoly_internal.SetMode( 1 );
		}
		// Removing this property marks the feature as finished; left-down set it when the input
		// started.
		m_pFeatureCreate.GetPropertyPtr().DeleteProperty("EDIT_IS_CREATING" );				

		if ( m_bContinueCreate == false )
		{				
			// A new feature becomes the layer's only selection and is passed to the edit processor
			// as a set. If NewFeatures fails, completion stops before notifying or resetting
			// state.
			IGM_FeatureSet p_selection = m_pGraphicLayer[0].GetSelectionPtr();
			p_selection.RemoveAllFeatures();	//新建要素会自动选择.
			p_selection.AddFeature(m_pFeatureCreate);					
			if ( m_pGraphicLayer[0].GetEditProcessor().NewFeatures(p_selection) == false )
			{
				return false;
			}
			//通知图层要素创建完成
			m_pGraphicLayer[0].Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_EDIT_CREATE_END, m_pFeatureCreate.GetFeatureID(), m_pGraphicLayer[0].GetName() );
		}
		else
		{
			m_bContinueCreate = false;
		}
				
		int i_maxpointcount = m_pFeatureCreate.GetMaxPointCount();//返回点要素(文本要素，点符号要素)输入的最大点数
		// Single-point features leave node edit mode 1 active and others mode 2; the tool switch
		// below and the right-click handler choose the next tool by this mode.
		if ( 1 == i_maxpointcount )
		{
			if ( GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() != 1 )
				GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode( 1 );
		}
		else
		{
			if ( GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() != 2 )
				GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode( 2 );
		}
		
		//取消当前激活的target
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCurrentEditPoint( m_pMain, -1, -1, -1 );	
		// Clearing the id and layer name makes every later lookup return null, so the next click
		// starts a new feature.
		m_iFeatureID = -1;
		m_currentLayer = "";
		m_iCurPointCount = 0;
		if ( m_bCreating )
		{
			m_bCreating = false;
		}
		
		GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr( "GM_EDIT2_KEEP_CREATE" );		
		// Only an existing property set to false ends creation mode. When it is missing or true,
		// the tool stays active for the next feature.
		if ( p_field != null && p_field.GetBool() == false )
		{
			if ( GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2 )
			{
				GM_EditLayerTool.GetGraphicOverlay( m_pMain ).SelectTool( GM_TypeDefines.GM_TOOL_EDIT_SHAPE, m_pMain );
			}
			else
			{
				GM_EditLayerTool.GetGraphicOverlay( m_pMain ).SelectTool( GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT, m_pMain );
			}
		}
	
		// The return value reflects this refresh, even though the feature is already completed by
		// this point.
		if ( GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,0) == false )
		{
			return false;
		}
	
		return true;
	}

	public int
	OnKeyEvent
	(
		int iKeyEvent, 				//键盘消息
		int iChar,		 			//键盘值
		int iRepCount, 				//重复次数
		int iFlag, 				    //其他标志参数
		IGT_PropertySet 	pInParam,        // 工具的输入参数
		IGT_PropertySet 	pOutParam, 		 // 工具的输出参数
		boolean[]		pLocked				//锁定标志
	)
	{				
		// Keyboard input is accepted and ignored.
		return 1;
	}

	
	public void
	SetMainPtr
	(
		MapView pMain
	)
	{		
		m_pMain = pMain;		
	}
	
	//新建要素
	private boolean
	CreateNewFeature
	(
		int iX,
		int iY 
	)
	{
		// Uses the current graphic layer, or creates a default one if there is none; fails only if
		// both give null.
		IGM_GraphicLayer m_pGraphicLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer( m_pMain, false );
		if ( m_pGraphicLayer == null )	
		{
			m_pGraphicLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().CreateDefaultGraphicLayer( m_pMain, null );
		}
		if ( m_pGraphicLayer == null )	return false;

		m_pGraphicLayer.SetModified( true );
		
		// The feature object comes from the creation panel, and this tool only inserts it and
		// records its id and layer name.
		IGM_Feature m_pFeatureCreate = GM_PnlGlobalFunc.GetCreatingFeature();
		if ( m_pFeatureCreate == null ) return false;
		
		// Inserts into the current sub-layer; the feature id is read after insertion.
		m_pGraphicLayer.NewFeature( m_pFeatureCreate, 0, GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurSubLayerIndex( m_pMain ) );
		
		m_iFeatureID = m_pFeatureCreate.GetFeatureID();
		m_currentLayer = m_pGraphicLayer.GetName();		
		if ( m_pFeatureCreate.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE )
		{
			IGM_SituationFeaturePolyline p_sitpoly_internal = ( IGM_SituationFeaturePolyline )m_pFeatureCreate;
			if ( p_sitpoly_internal.IsCompoundSymbol() )
			{
				// Compound symbols are created in one step from the click position. Returning
				// false makes the left-down handler stop without adding points.
				p_sitpoly_internal.NewCompoundSymbol(m_pMain,new Point(iX,iY));
				CompleteNewCompoundFeatureCreate();
				return false;
			}
			// Mode 0 is set while input is in progress; CompleteNewFeatureCreate switches it to 1.
			p_sitpoly_internal.SetMode( 0 );
		}
		return true;		
	}

	private boolean CompleteNewCompoundFeatureCreate()
	{
		return true;
	}

	//取消当前创建
	public boolean
	CancelFeatureCreate
	()
	{
		IGM_GraphicLayer m_pGraphicLayer[] = new IGM_GraphicLayer[1];
		IGM_Feature m_pFeatureCreate = GM_EditGlobalFunc.GM_GetFeature( m_pMain, m_iFeatureID, m_currentLayer, m_pGraphicLayer );
		// Returns true when there is nothing to delete, or when the layer is no longer valid,
		// leaving state untouched.
		if ( m_pGraphicLayer[0] == null || GM_EditGlobalFunc.GM_GetLayerToolPtr().IsGraphicLayerValid(m_pMain,m_pGraphicLayer[0]) == false ||  m_pFeatureCreate == null )	return true;
		
		// Deletes through the feature's own owner layer, then resets the same state that
		// completion resets.
		m_pFeatureCreate.GetOwnerLayerPtr().DeleteFeature( m_pFeatureCreate  ); 
		m_pGraphicLayer = null;
		m_pFeatureCreate = null;
		m_iFeatureID = -1;
		m_currentLayer = "";
		m_iCurPointCount = 0;
		if ( m_bCreating )
		{
			m_bCreating = false;
		}
		// Redraw with a null feature so the deleted preview is cleared from the view.
		GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawFeature(m_pMain,null,false);
				
		return true;
	}
}
