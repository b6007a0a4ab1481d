/*
 * Turns mouse events on a MapView into selection and direct editing of map graphic features. The
 * editing covers point and rubber-band selection, moving, copy-moving, resizing, rotating, and
 * moving vertices, control points, rotate points and curve segments. A left press picks a state in
 * m_selectmode, mostly through SelectFeatureByPoint. Each mouse move then applies that state's
 * step and redraws. Release runs the matching DoAfter handler, refreshes the layers and returns to
 * idle. Drags clone the features into m_MapFeatureOrigin on the first move and rebuild every frame
 * from those clones, using the offset from the press point. SetMainPtr must be called before
 * events arrive, because most paths use m_pMain.
 */
package com.syvatec.egraphic.edit.maintool;

import app.geometry.GeoConstants;
import app.geometry.Point2D;

import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.edittool.GM_EditLayerTool;
import com.syvatec.egraphic.edit.main.GM_CommandDef;
import com.syvatec.egraphic.engine.GM_MESSAGE_ENGINE;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the state of one press-move-release gesture, so that the three mouse handlers can share
 * the mode, the target feature, the press point and the snapshots.
 */
public class GM_EditSubToolSelect {

	/**
	 * Null until SetMainPtr is called; the selection, drag and projection paths all use it.
	 */
	private MapView m_pMain;// 主地图视图
	/**
	 * As the release and move branches use it: 0 idle, 1 rubber-band rectangle, 2 move base point,
	 * 3 move control point, 4 move rotate point, 5 move features, 6 resize, 7 rotate, 8 drag curve
	 * segment, 9 copy-move.
	 */
	private int m_selectmode; // 当前选择模式
	/**
	 * Filled from CaptureFeatureAnchor while handles are tested, and reset to -1 on every button
	 * release. It serves as the handle number 0..7 when resizing, and as the point index when
	 * moving vertices or control points and when measuring the cross-circle radius.
	 */
	private int m_iAnchorIndex; // 当前锚点索引
	/**
	 * Set true on every left press and cleared after the first move. Each drag step uses it to
	 * take snapshots and set a redo checkpoint exactly once per gesture.
	 */
	private boolean m_bMouseFirstMove; // 首次鼠标移动标志
	/**
	 * True when the captured segment is already curved; only then does a selected single curve
	 * enter segment-drag mode 8.
	 */
	private boolean m_bCurveSegmentType; // 当前曲线段类型
	/**
	 * -1 means no segment was captured.
	 */
	private int m_iCurveSegmentIndex; // 当前曲线段索引
	/**
	 * Bezier parameter of the point on the dragged segment nearest the cursor at the first move.
	 * It decides how the drag offset is shared between the segment's two control points.
	 */
	private double m_dDragT;

	// 当前曲线段的屏幕坐标
	private Point2D[] m_pPoints = { new Point2D(), new Point2D(),
			new Point2D(), new Point2D() };

	/**
	 * Written at the end of every mouse move that completes.
	 */
	private Point m_PointMouseLastMove = new Point(); // 上次鼠标位置
	/**
	 * Origin of every drag offset and one corner of the rubber rectangle. It is not overwritten
	 * while in rubber-band mode.
	 */
	private Point m_PointMouseDown = new Point(); // 鼠标按下位置
	private Point m_PointMouseUp = new Point(); // 鼠标放开位置
	/**
	 * -1 until a feature is hit. Together with m_currentLayer it is resolved again through
	 * GM_GetFeature on each use, instead of keeping a feature reference.
	 */
	private int m_iFeatureID; // 当前要素的ID
	public String m_currentLayer; // 当前图层名称
	/**
	 * Computed once on the first rotate move and used only to measure angles between the press
	 * point and the cursor.
	 */
	private Point m_sdpRotateCenter = new Point(); // 旋转中心屏幕坐标

	/**
	 * Maps each live selected feature to its clone taken on the first move. Every frame restores
	 * the live feature from this clone before applying the full offset. The DoAfter handlers for
	 * moving, resizing, rotating and segment dragging clear it.
	 */
	private Map<IGM_Feature, IGM_Feature> m_MapFeatureOrigin = new HashMap<IGM_Feature, IGM_Feature>(); // 要素与原始要素的对应表
	/**
	 * Id of an already selected feature that was Ctrl-clicked in copy mode. Its removal from the
	 * selection waits until release, and happens only if the mouse did not move.
	 */
	private int m_iFeatureIDCanelSelect;
	/**
	 * Double clicks are ignored until at least one left press has been seen.
	 */
	public boolean m_bHasLButtonDown;
	// 是否整体移动
	private boolean m_bMoveWhole;

	/**
	 * Starts idle, with no feature, anchor, segment or pending deselection.
	 */
	public GM_EditSubToolSelect() {
		m_pMain = null;
		m_selectmode = 0;
		m_iAnchorIndex = -1;
		m_bMouseFirstMove = false;
		m_bCurveSegmentType = false;
		m_iCurveSegmentIndex = -1;
		m_dDragT = 0.0;
		m_iFeatureIDCanelSelect = -1;
		m_bMoveWhole = false;
		m_iFeatureID = -1;
		m_bHasLButtonDown = false;
	}

	/**
	 * Dispatches by event code: 0 left down, 1 left up, 2 double click, 3 right down, 5 move, 6
	 * wheel. The handler's return value is passed through; any other code returns 1 and does
	 * nothing.
	 */
	public int OnMouseEvent(int iMouseEvent, int iKeyStatus, int iX, int iY,
			int iDelta, IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		if (iMouseEvent == 0) {
			return OnMouseLeftButtonDown(iKeyStatus, iX, iY, iDelta, pInParam,
					pOutParam, pbLocked);
		} else if (iMouseEvent == 3) {
			return OnMouseRightButtonDown(iKeyStatus, iX, iY, iDelta, pInParam,
					pOutParam, pbLocked);
		} else if (iMouseEvent == 2) {
			return OnMouseLeftButtonDBClick(iKeyStatus, iX, iY, iDelta,
					pInParam, pOutParam, pbLocked);
		} else if (iMouseEvent == 5) {
			return OnMouseMove(iKeyStatus, iX, iY, iDelta, pInParam, pOutParam,
					pbLocked);
		} else if (iMouseEvent == 5) {
			return OnMouseMove(iKeyStatus, iX, iY, iDelta, pInParam, pOutParam,
					pbLocked);
		} else if (iMouseEvent == 1) {
			return OnMouseLeftButtonUp(iKeyStatus, iX, iY, iDelta, pInParam,
					pOutParam, pbLocked);
		} else if (iMouseEvent == 6) {
			return OnMouseWheel(iKeyStatus, iX, iY, iDelta, pInParam,
					pOutParam, pbLocked);
		}

		return 1;
	}

	public void SetMainPtr(MapView pMain) {
		m_pMain = pMain;
	}

	/**
	 * Wheel events are accepted and return 1 without any effect on the selection or mode.
	 */
	private int OnMouseWheel(int iKeyStatus, int iX, int iY, int iDelta,
			IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		return 1;
	}

	/**
	 * Starts a gesture. The press point is kept unless a rubber band is already in progress, so
	 * that the rectangle keeps its first corner. Selection runs only from idle.
	 */
	private int OnMouseLeftButtonDown(int iKeyStatus, int iX, int iY,
			int iDelta, IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		m_bHasLButtonDown = true;
		if (m_selectmode != 1) {
			m_PointMouseDown.x = iX;
			m_PointMouseDown.y = iY;
		}
		// 空闲状态下进行点选
		if (m_selectmode == 0) {
			// A return of 0 means nothing was hit, which starts a rubber-band selection unless the
			// caller reports the tool as locked. A return of 1 means a handle or selected body was
			// hit, and the mode was already set by SelectFeatureByPoint. A return of 2 means the
			// selection changed.
			int i_return = SelectFeatureByPoint(iKeyStatus, iX, iY);
			if (i_return == 0
					&& pbLocked[0] == false) {
				m_selectmode = 1;
			} else if (i_return == 2) // 选择集发生改变时更新当前要素和属性框
			{
				// The layer found for m_iFeatureID and m_currentLayer is passed to the property
				// tool, so that the current-feature view and the property dialog follow the new
				// selection.
				IGM_GraphicLayer[] p_graphic_layer = new IGM_GraphicLayer[1];
				GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
						m_currentLayer, p_graphic_layer);
				GM_EditGlobalFunc.GM_GetPropertyToolPtr().NofityUpdateCurFeature(
						m_pMain, p_graphic_layer[0], true);
				GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(
						m_pMain, p_graphic_layer[0], true);
			}
		}
		// Set after selection so that the first move of any drag takes its snapshot and redo
		// checkpoint.
		m_bMouseFirstMove = true;
		return 1;
	}

	/**
	 * Ends a gesture. It runs the handler for the mode chosen at press time, refreshes the layers
	 * for the edit modes, then returns to idle.
	 */
	private int OnMouseLeftButtonUp(int iKeyStatus, int iX, int iY,
			int iDelta, IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		// Clears the handle so that a later move or radius query cannot use the previous gesture's
		// anchor.
		m_iAnchorIndex = -1;
		GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr(
				"GM_EDIT_CURRENT_NEEDTODRAW_INDICATINGINFO");
		// The global flag is set only when the property exists; a missing property is skipped.
		if (p_field != null) {
			p_field.SetBool(true);
		}
		m_PointMouseUp.x = iX;
		m_PointMouseUp.y = iY;
		m_bMoveWhole = false;
		IGM_GraphicLayer p_layer = null;
		// 如果当前操作的是选择要素图层，则对选择要素图层进行操作处理
		if (m_selectmode == 1) {
			p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
					m_pMain, true);
		} else {
			p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
					m_pMain, false);
		}
		// With no layer, the gesture is dropped and 0 is returned before any DoAfter handler or
		// refresh runs.
		if (p_layer == null) {
			m_selectmode = 0;
			m_bMouseFirstMove = false;
			return 0;
		}
		if (m_selectmode == 1) {
			DoAfterFakeRect();// 处理框选
		} else if (m_selectmode == 0 // 空闲状态
				|| m_selectmode == 9) // 拷贝移动状态
		{
			// Mode 9 reaches this branch only when no move happened. A successful DragCopy on the
			// first move switches the mode to 5, so the release then takes the move branch.
			DoAfterSelectByPoint(p_layer); // 处理点选后续操作
		} else if (m_selectmode == 2) {
			DoAfterMovingBasePoint(); // 移动基点
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
					0);
		} else if (m_selectmode == 3) {
			DoAfterMovingControlPoint(); // 移动控制点
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
					0);
		} else if (m_selectmode == 4) // 单独移动旋转点
		{
			DoAfterMovingRotatePoint();
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
					0);
		} else if (m_selectmode == 8) {
			DoAfterDragCurveSegment(p_layer);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
					0);
		} else if (m_selectmode == 5) {
			// A release at the exact press point counts as a click, so no geometry-changed notice
			// or refresh is sent.
			if (!m_PointMouseUp.equals(m_PointMouseDown)) {
				DoAfterMoving(p_layer);
				GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(
						m_pMain, 0);
			}
			m_bMouseFirstMove = false;
		} else if (m_selectmode == 6) {
			DoAfterResizing(p_layer);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
					0);
		} else if (m_selectmode == 7) {
			DoAfterRotating(p_layer);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
					0);
		}
		// Every release that has a layer ends here in idle mode and drops the overlay's temporary
		// bitmap.
		m_selectmode = 0;
		GM_EditLayerTool.GetGraphicOverlay(m_pMain).ClearTempBmpBuffer();
		return 1;
	}

	/**
	 * Only records the screen point in the geo tool; the mode and the selection are not changed.
	 */
	private int OnMouseRightButtonDown(int iKeyStatus, int iX, int iY,
			int iDelta, IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		// 记录鼠标点
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetMousePoint(iX, iY);
		return 1;
	}

	/**
	 * Edits vertices in node edit mode 2 on a single selected feature. A hit vertex is deleted, or
	 * a hit segment of a curve or line gets a new point. Returns 0 when no press has been seen,
	 * there is no layer, the feature is missing or the selection is empty, and 1 otherwise.
	 */
	private int OnMouseLeftButtonDBClick(int iKeyStatus, int iX, int iY,
			int iDelta, IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		if (m_bHasLButtonDown == false) {
			return 0;
		}

		if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2) {
			IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
					m_pMain, false);
			if (p_layer == null) {
				return 0;
			}
			IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
			// With two or more features selected, nothing is done and 1 is returned.
			if (p_selection.GetFeatureCount() == 1) {
				int[] i_index = new int[1];
				i_index[0] = -1;
				int i_id = p_selection.GetFeatureID(0);
				IGM_Feature p_feature = p_layer.GetFeatureByID(i_id);
				if (p_feature == null) {
					return 0;
				}
				int iAnchorType = GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeatureAnchor(
						m_pMain, p_feature, iX, iY, i_index, true);
				// Anchor type 1 is a vertex. The geo tool is given the mouse point and the anchor
				// before ExecuteCommand, because the command receives null parameters and has to
				// read its target from that shared state.
				if (iAnchorType == 1) {
					GM_EditGlobalFunc.GM_GetGeoToolPtr().SetMousePoint(iX, iY);
					GM_EditGlobalFunc.GM_GetGeoToolPtr().SetAnchorInfo(iAnchorType,
							i_index[0]);
					// Clears the highlighted edit point before the vertex is deleted.
					GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCurrentEditPoint(m_pMain,
							-1, -1, -1);
					GM_EditLayerTool.GetGraphicOverlay(m_pMain).ExecuteCommand(
							GM_CommandDef.GM_COMMAND_EDIT_DELETEL_POINT, null, null);
					return 1;
				} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE
						|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
					// Only tried when the double click missed a vertex; -1 from
					// CaptureCurveFeatureSegment means no segment was under the cursor.
					boolean[] b_curve = new boolean[1];
					Point sdp_position = new Point();
					int i_seg_index = -1;
					// 判断是否选择到曲线
					i_seg_index = GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureCurveFeatureSegment(
							m_pMain, p_feature, iX, iY, b_curve, sdp_position);
					// 双击鼠标插入折点
					if (i_seg_index != -1) {
						GM_EditGlobalFunc.GM_GetGeoToolPtr().SetMousePoint(iX, iY);
						// The segment kind and index are stored for the add-point command, which,
						// like the delete command, gets null parameters.
						GM_EditGlobalFunc.GM_GetGeoToolPtr().SetCurveSegmentInfo(
								b_curve[0], i_seg_index);
						GM_EditLayerTool.GetGraphicOverlay(m_pMain).ExecuteCommand(
								GM_CommandDef.GM_COMMAND_EDIT_ADD_CURVE_POINTTOSEGMENT, null, null);
						return 1;
					}
				}
			} else if (p_selection.GetFeatureCount() == 0) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Applies one step of the current mode and redraws. The numeric argument to
	 * RedrawSelectedFeature varies by mode and is passed through unchanged.
	 */
	private int OnMouseMove(int iKeyStatus, int iX, int iY, int iDelta,
			IGT_PropertySet pInParam, IGT_PropertySet pOutParam,
			boolean[] pbLocked) {
		IGM_GraphicLayer p_layer = null;
		// 如果当前操作的是选择要素图层，则对选择要素图层进行操作处理
		if (m_selectmode == 1) {
			p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
					m_pMain, true);
		} else {
			p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
					m_pMain, false);
		}
		if (p_layer == null) {
			return 0;
		}
		if (m_selectmode == 0) {
			ResetCursorOnMove(iX, iY);
		} else if (m_selectmode == 1) {
			// Both branches draw the rubber rectangle from the press point to the cursor.
			if (m_bMouseFirstMove) {
				GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawRubberRect(m_pMain,
						m_PointMouseDown, new Point(iX, iY));
				m_bMouseFirstMove = false;
			} else {
				GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawRubberRect(m_pMain,
						m_PointMouseDown, new Point(iX, iY));
			}
		} else if (m_selectmode == 2) {
			MovingBasePoint(iX, iY, p_layer);

			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					4);
		} else if (m_selectmode == 3) {
			MovingControlPoint(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					0);
			IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
			IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain,
					m_iFeatureID, m_currentLayer, p_graphiclayer);
			// For a cross-circle feature, the radius is shown after its control point is moved. A
			// locked feature returns 0 here, which skips the last-move bookkeeping at the end of
			// this method.
			if (p_feature != null && p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE) {
				// 判断要素是否锁定
				if ((p_feature).IsLocked())
					return 0;
				this.ShowCrossCircleRadius(p_graphiclayer[0], iX, iY);
			}

		} else if (m_selectmode == 4) {
			IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
			IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain,
					m_iFeatureID, m_currentLayer, p_graphiclayer);
			// Rotate-point mode needs the feature to redraw its rotate point; if the feature has
			// gone, 0 is returned.
			if (p_feature == null) {
				return 0;
			}
			MovingRotatePoint(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawFeatureRotatePoint(
					m_pMain, p_feature);
		} else if (m_selectmode == 8) {
			DragCurveSegment(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					0);
		} else if (m_selectmode == 5) {
			MovingFeatures(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					3);
		} else if (m_selectmode == 6) {
			ResizingFeatures(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					4);
		} else if (m_selectmode == 7) {
			RotatingFeatures(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					4);
		}else if (m_selectmode == 9) {
			// DragCopy moves the mode to 5 once its clones are registered, so later moves take the
			// plain move branch.
			DragCopy(iX, iY, p_layer);
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().RedrawSelectedFeature(m_pMain,
					0);
		}
		// Cleared here as well as inside the step methods, so that a mode whose step never cleared
		// it, such as rubber band, does not take a snapshot later.
		m_bMouseFirstMove = false;
		m_PointMouseLastMove.x = iX;
		m_PointMouseLastMove.y = iY;
		return 1;
	}

	private boolean ResetCursorOnMove(int iX, int iY) {
		return true;
	}

	public int OnKeyEvent(int iKeyEvent, int iChar, int iRepCount, int iFlag,
			IGT_PropertySet pInParam, IGT_PropertySet pOutParam, boolean[] pLocked) {
		return 1;

	}

	/*
	 * 以点选方式选择要素
	 * 
	 * @param iKeyStatus
	 *            当前操作辅状态按键
	 * @param iX
	 *            鼠标的屏幕坐标
	 * @param iY
	 *            鼠标的屏幕坐标
	 * @return 1 点中已选要素的夹点或要素本身
	 * @return 2 选择集发生改变
	 * @return 0 未选中任何要素
	 */
	int SelectFeatureByPoint(int iKeyStatus, int iX, int iY) {
		// Works in phases. Without Ctrl (bit 8), it first tests the handles of the selected
		// features and then their bodies; a hit returns 1 with the mode set. With Ctrl, the
		// feature hit in the current layer is toggled in or out of the selection. Otherwise all
		// selections are cleared and a new feature is picked, first from the current layer and
		// then from all layers.
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
				m_pMain, false);
		if (p_layer != null) {
			IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
			// 未按下Ctrl键时,先检测已选要素的夹点
			if ((iKeyStatus & 8) == 0) {
				int i = 0;
				// The first selected feature whose handle is hit under the current node edit mode
				// wins; the others are not tested.
				for (i = 0; i < p_selection.GetFeatureCount(); i++) {
					int i_id = p_selection.GetFeatureID(i);
					IGM_Feature p_feature = p_layer.GetFeatureByID(i_id);
					if (p_feature != null) {
						int[] idx = new int[1];
						int m_iAnchorType = GM_EditGlobalFunc.GM_GetCaptureToolPtr()
								.CaptureFeatureAnchor(m_pMain, p_feature, iX,
										iY, idx, true);
						// Overwritten for every feature tested, even on a miss, so after the loop
						// it holds the last capture's index.
						m_iAnchorIndex = idx[0];
						// A non-negative type means a handle was hit, and its meaning depends on
						// the node edit mode. In mode 1, 2 resizes and 3 rotates. In mode 3 with
						// rotate-alone shown, 3 rotates and 4 moves the rotate point. In mode 2, 0
						// moves a control point and 1 moves a vertex. Any other pairing goes on to
						// the body test.
						if (m_iAnchorType >= 0) {
							// 如果当前点到要素缩放旋转组合夹点上，则移动缩放夹点
							if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 1) {
								if (m_iAnchorType == 2) {
									m_iFeatureID = p_feature.GetFeatureID();
									m_currentLayer = p_layer.GetName();
									m_selectmode = 6;
									// 将编辑地物的编辑夹点置空
									GM_EditGlobalFunc.GM_GetGeoToolPtr()
											.SetCurrentEditPoint(m_pMain, -1,
													-1, -1);
									return 1;
								} else if (m_iAnchorType == 3) {
									m_iFeatureID = p_feature.GetFeatureID();
									m_currentLayer = p_layer.GetName();
									m_selectmode = 7;
									// 将编辑地物的编辑夹点置空
									GM_EditGlobalFunc.GM_GetGeoToolPtr()
											.SetCurrentEditPoint(m_pMain, -1,
													-1, -1);
									return 1;
								}
							} else if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 3
									&& (GM_EditGlobalFunc.GM_GetCaptureToolPtr().IsShowRotateAlone() == true)) {
								// 单独旋转模式下,处理旋转夹点和旋转中心点
								switch (m_iAnchorType) {
								case 3:
									m_iFeatureID = p_feature.GetFeatureID();
									m_currentLayer = p_layer.GetName();
									m_selectmode = 7;
									// 将编辑地物的编辑夹点置空
									GM_EditGlobalFunc.GM_GetGeoToolPtr()
											.SetCurrentEditPoint(m_pMain, -1,
													-1, -1);
									return 1;
								case 4:
									m_iFeatureID = p_feature.GetFeatureID();
									m_currentLayer = p_layer.GetName();
									m_selectmode = 4;
									GM_EditGlobalFunc.GM_GetGeoToolPtr()
											.SetCurrentEditPoint(m_pMain, p_feature
													.GetFeatureID(), 0,
													2);
									return 1;
								}
							} else if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2) {
								switch (m_iAnchorType) {
								// 如果当前点到控制点，则移动控制点
								case 0:
									m_iFeatureID = p_feature.GetFeatureID();
									m_currentLayer = p_layer.GetName();
									m_selectmode = 3;
									GM_EditGlobalFunc.GM_GetGeoToolPtr()
											.SetCurrentEditPoint(m_pMain,
													p_feature.GetFeatureID(),
													m_iAnchorIndex,
													1);
									return 1;
									// 编辑地物点
								case 1:
									m_iFeatureID = p_feature.GetFeatureID();
									m_currentLayer = p_layer.GetName();
									m_selectmode = 2;
									GM_EditGlobalFunc.GM_GetGeoToolPtr()
											.SetCurrentEditPoint(m_pMain,
													p_feature.GetFeatureID(),
													m_iAnchorIndex,
													0);
									return 1;
								}
							}
						}
					}
				}
				// Clears the highlighted edit point before the body test, so that a body click
				// does not keep the previous vertex highlighted.
				GM_EditGlobalFunc.GM_GetGeoToolPtr()
						.SetCurrentEditPoint(m_pMain, -1, -1, -1);
				// 首先检测是否有包含该点要素
				// 作点选操作
				for (i = 0; i < p_selection.GetFeatureCount(); i++) {
					int i_id = p_selection.GetFeatureID(i);
					IGM_Feature p_feature = p_layer.GetFeatureByID(i_id);
					if (p_feature == null
							|| !GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeature(
									m_pMain, p_feature, iX, iY)) {
						continue;
					}
					// 移动要素
					m_selectmode = 5;
					// 注意只有单独选中1根线，并且是编辑节点情况下才可以做曲线编辑处理
					if (p_selection.GetFeatureCount() == 1
							&& p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE
							&& GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2) {
						Point sdp_position = new Point();
						boolean[] btx=new boolean[1];
						m_iCurveSegmentIndex = GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureCurveFeatureSegment(
								m_pMain, p_feature, iX, iY, btx,
								sdp_position);
						m_bCurveSegmentType = btx[0];
						if (m_bCurveSegmentType == true
								&& m_iCurveSegmentIndex != -1) {
							m_selectmode = 8;
						}
					}
					// In node edit mode 1 the drag is always a move. For a single callout clicked
					// outside its client bound rectangle, m_bMoveWhole is set and passed on to
					// MoveFeature.
					if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 1) {
						m_selectmode = 5;
						// 单选时,标注类要素点在包围盒以外则整体移动
						if (p_selection.GetFeatureCount() == 1) {
							if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
								IGM_SituationFeaturePoint p_feature_sit_point = (IGM_SituationFeaturePoint) p_feature;
								p_feature_sit_point.HasJointLine();
							} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT
									|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT
									|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
								Rect sdr_bound = p_feature
										.GetClientBoundRect(m_pMain);
								if (sdr_bound.contains(iX, iY) == false) {
									m_bMoveWhole = true;
								}
							}
						}
					} else if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 3
							&& (GM_EditGlobalFunc.GM_GetCaptureToolPtr()
									.IsShowRotateAlone())) {
						m_selectmode = 7;
					}
					m_iFeatureID = p_feature.GetFeatureID();
					m_currentLayer = p_layer.GetName();
					return 1;
				}
			}
		}
		// 更新要素图层选择内容
		if ((iKeyStatus & 8) != 0) {
			if (p_layer != null) {
				IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
				for (int i = 0; i < p_layer.GetFeatureCount(); i++) {
					IGM_Feature p_feature = p_layer.GetFeatureByIndex(i);
					if (GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeature(m_pMain,
							p_feature, iX, iY) == true) {
						// 如果点中的地物为已选择的地物，把已选择地物取消
						for (int n = 0; n < p_selection.GetFeatureCount(); n++) {
							if (p_feature.GetFeatureID() == p_selection
									.GetFeatureID(n)) {
								// Shift (bit 4) keeps the feature selected and enters copy mode.
								// DoAfterSelectByPoint deselects it on release only if the mouse
								// did not move.
								m_iFeatureIDCanelSelect = p_feature
										.GetFeatureID();
								if ((iKeyStatus & 4) != 0) {
									m_selectmode = 9;
								} else {
									p_selection
											.RemoveFeatureByID(m_iFeatureIDCanelSelect);
									GM_EditGlobalFunc.GM_GetLayerToolPtr()
											.RefreshGraphicLayers(
													m_pMain,
													1);
								}
								return 2;
							}
						}
						// A feature that was not selected is added and becomes the current
						// feature; with Shift held, the next drag copies the selection.
						p_selection.AddFeature(p_feature);
						m_iFeatureID = p_feature.GetFeatureID();
						m_currentLayer = p_layer.GetName();
						// 按下Shift键时切换到拷贝移动模式
						if ((iKeyStatus & 4) != 0) {
							m_selectmode = 9;
						}
						GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
								1);
						return 2;
					}
				}
			}
		} else {
			// 点选其它图层要素，当前图层设置为其它含要素图层并进行选择操作
			GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(m_pMain);
			if (p_map != null) {
				int i_layer_count = p_map.GetMapLayerCount();
				IGM_GraphicLayer p_graphic_layer = null;
				int i_index = 0;
				// 取消地图所有地物选择
				for (i_index = 0; i_index < i_layer_count; i_index++) {
					IGM_GraphicLayer p_maplayer = p_map.GetGraphicByIndex(i_index);
					p_graphic_layer = p_maplayer;
					p_graphic_layer.GetSelectionPtr().RemoveAllFeatures();
				}
				// 在当前可选择要素图层中检测选择要素多于1,则选中包围盒中心距点击位置最近的要素
				if (p_layer != null && p_layer.IsSelectable()) {
					int i = 0;
					// 保存在当前可选择要素图层中选择要素
					Vector<IGM_Feature> v_features = new Vector<IGM_Feature>();
					for (i = 0; i < p_layer.GetFeatureCount(); i++) {
						IGM_Feature p_feature = p_layer.GetFeatureByIndex(i);
						IGM_SubGraphicLayer p_subgraphiclayer = p_feature.GetSubLayer();
						
						if (p_subgraphiclayer.IsVisible() == true
								&& GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeature(
										m_pMain, p_feature, iX, iY) == true) {
							v_features.add(p_feature);
						}
					}
					IGM_Feature p_feature_hit = null;
					if (v_features.size() == 1) {
						p_feature_hit = v_features.get(0);
					} else if (v_features.size() > 1) {
						int j = 0;
						double d_min = 10000000.0;
						int i_min_index = 0;
						for (j = 0; j < v_features.size(); j++) {
							// 计算包围盒中心到点击位置的距离
							IGM_Feature p_featureinternal = v_features.get(j);
							Rect rect_bound = p_featureinternal
									.GetClientBoundRect(m_pMain);
							double ox = (rect_bound.left + rect_bound.right) / 2.0;
							double oy = (rect_bound.top + rect_bound.bottom) / 2.0;
							double d_dist = (iX - ox) * (iX - ox) + (iY - oy)
									* (iY - oy);
							if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist, d_min)) {
								d_min = d_dist;
								i_min_index = j;
							}
						}
						p_feature_hit = v_features.get(i_min_index);
					}
					if (p_feature_hit != null) {
						// AddFeatureToCurSelection adds nothing when the owner layer is not
						// selectable, but the feature still becomes current and 2 is still
						// returned.
						AddFeatureToCurSelection(p_layer.GetSelectionPtr(),
								p_feature_hit);
						m_iFeatureID = p_feature_hit.GetFeatureID();
						m_currentLayer = p_layer.GetName();
						GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
								1);
						return 2;
					}
				}
				// 在所有图层中查找选择要素,如果有可编辑的图层上的要素被命中
				// 注意：这里需要找到至上而下第一个图层上的要素
				for (i_index = 0; i_index < i_layer_count; i_index++) {
					IGM_GraphicLayer p_maplayer = p_map.GetGraphicByIndex(i_index);
					if (p_maplayer.IsVisible()
							&& p_maplayer != null
							&& p_maplayer.IsSelectable()) {
						for (int i = 0; i < p_maplayer.GetFeatureCount(); i++) 
						{
							IGM_Feature p_feature = p_maplayer.GetFeatureByIndex(i);
							IGM_SubGraphicLayer p_subgraphiclayer = p_feature
							.GetSubLayer();
							if (p_subgraphiclayer.IsVisible()
									&& GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeature(
											m_pMain, p_feature, iX, iY) == true) 
							{
								AddFeatureToCurSelection(p_maplayer.GetSelectionPtr(),
										p_feature);
								m_iFeatureID = p_feature.GetFeatureID();
								m_currentLayer = p_feature.GetOwnerLayerPtr()
								.GetName();
								// Makes the hit layer the current map layer, so that the next
								// GetCurGraphLayer call returns it.
								p_map.SetCurrentMapLayer(p_maplayer);
								GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(
										m_pMain, 0);
								return 2;
							}
						}
					}
				}

			}

		}
		// 点选要素失败
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
				1);
		return 0;
	}

	void DragCopy(int iX, int iY, IGM_GraphicLayer pLayer)
	{
		// Copy-drag step. Each selected feature is cloned into the layer, the selection is
		// replaced by the clones' ids, and the clones are registered through NewFeatures. Control
		// then passes to MovingFeatures, so the clones move while the originals stay.
		IGM_FeatureSet p_selection = pLayer.GetSelectionPtr();
		int i_count = p_selection.GetFeatureCount();
		int[] p_featurelist = new int[i_count];
		int i = 0;
		for (i = 0 ; i < i_count; i++)
		{
			int i_feature_id = p_selection.GetFeatureID(i);
			IGM_Feature p_feature = pLayer.GetFeatureByID(i_feature_id);
			if (p_feature == null)
			{
				// A missing feature ends the step before the selection is replaced; clones made
				// earlier in this loop are left in the layer.
				return;
			}
			// Cloned with the layer rather than null, unlike the snapshot clones, because these
			// copies become real features and their ids are selected below.
			IGM_Feature p_feature_new = p_feature.Clone(pLayer);
			p_featurelist[i]=p_feature_new.GetFeatureID();
		}
		p_selection.RemoveAllFeatures();
        for (i = 0; i < i_count; i++) 
        {
            p_selection.AddFeatureByID( p_featurelist[i]);
        }
        
		// If registration fails, the mode stays 9 and nothing moves on this frame.
		if( !pLayer.GetEditProcessor().NewFeatures(p_selection) )
		{
			return ;
		}
		// 更改操作模式为要素移动
		m_selectmode = 5;
		// m_bMouseFirstMove is still true on this first move, so MovingFeatures snapshots the
		// clones just created.
		MovingFeatures(iX,iY,pLayer);
	}
	/**
	 * 移动要素
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 *            */
	void MovingFeatures(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {

		// The offset is measured from the press point, not from the last move, because each frame
		// restores the original and applies the whole displacement. A press at (50,50) and a move
		// to (60,45) give (10,-5).
		int i_xoffset = iXScreen - m_PointMouseDown.x;
		int i_yoffset = iYScreen - m_PointMouseDown.y;
		boolean b_result = false;
		IGM_FeatureSet p_selection = pLayer.GetSelectionPtr();
		int i_count = p_selection.GetFeatureCount();
		// 首次鼠标移动保存要素操作前状态
		if (m_bMouseFirstMove) {
			// 拷贝当前要素，作为初始态，所有移动过程中，都以此初始态为参考进行移动
			for (int i = 0; i < i_count; i++) {
				// Snapshots are taken only on the first move; every later frame restores from
				// them.
				IGM_Feature p_feature = pLayer.GetFeatureByID(p_selection.GetFeatureID(i));
				IGM_Feature p_feature_origin = p_feature.Clone(null);
				m_MapFeatureOrigin.put(p_feature, p_feature_origin);
			}
			// The to-be-changed notice and the redo checkpoint come before any geometry changes,
			// once per drag.
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
			m_bMouseFirstMove = false;
		}
		for (int i = 0; i < i_count; i++) {
			IGM_Feature p_feature = pLayer.GetFeatureByID(p_selection.GetFeatureID(i));
			// If MoveFeature fails, the feature returns to its state before this frame, so a
			// rejected offset leaves the previous frame's position in place.
			IGM_Feature p_feature_origin = m_MapFeatureOrigin.get(p_feature);
			IGM_Feature p_feature_pre_state = p_feature.Clone(null);
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(p_feature, p_feature_origin);
			b_result = GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(m_pMain,
					p_feature, i_xoffset, i_yoffset, m_bMoveWhole);
			if (b_result == false) {
				GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(p_feature,
						p_feature_pre_state);
			}
			// The per-frame clone is released as soon as the result is known.
			p_feature_pre_state.Release();
			p_feature_pre_state = null;
		}

	}

	/**
	 * 拖动曲线段
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 */
	void DragCurveSegment(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {
		// The offset is taken from the press point, as in MovingFeatures, and applied to the
		// first-move snapshot each frame.
		int i_xoffset = iXScreen - m_PointMouseDown.x;
		int i_yoffset = iYScreen - m_PointMouseDown.y;
		boolean b_result = true;
		IGM_FeatureSet p_selection = pLayer.GetSelectionPtr();
		int i_count = p_selection.GetFeatureCount();
		// Only a single selected curve can have a segment dragged.
		if (i_count != 1) {
			return;
		}
		if (m_bMouseFirstMove) {
			// 拷贝当前要素，作为初始态，所有移动过程中，都以此初始态为参考进行移动
			IGM_Feature p_feature = pLayer.GetFeatureByID(p_selection.GetFeatureID(0));
			IGM_Feature p_feature_origin = p_feature.Clone(null);
			m_MapFeatureOrigin.put(p_feature, p_feature_origin);
			IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) (p_feature);
			// 首次拖动存在两种情况
			// 1）首次选择到直线状态，这时候首先将直线线段转化成曲线，然后作拖动处理
			// 2）首次选择到已经是曲线，直接作拖动处理
			if (m_iCurveSegmentIndex == -1) { // 没有控制线段可拖,退出
				DoAfterDragCurveSegment(pLayer);
				return;
			} else {
				if (m_bCurveSegmentType == false) {
					// A straight target segment is made curved before its points are read, so the
					// code below finds two control points for it.
					p_curve.SetSegCurve(m_iCurveSegmentIndex, true);
					m_bCurveSegmentType = true;
				}
			}
			// Walks segments 0..index to find the target's vertices and control points. Every
			// segment uses one vertex and curved ones also use two control points. For segments
			// [curve, line, curve] and index 2, the target starts at vertex 2 and uses control
			// points 2 and 3. The modulo wraps the end vertex to 0 for the last segment.
			int i_point_index = 0;
			int i_ctrlpoint_index = 0;
			GeoPoint[] sdp_points = new GeoPoint[4]; // 线段的地理坐标
			int i_point_count = p_feature.GetPointCount();
			for (int i = 0; i <= m_iCurveSegmentIndex; i++) {
				if (p_curve.GetSegCurve(i)) // 线段是曲线的情况
				{
					if (i == m_iCurveSegmentIndex) {
						sdp_points[0] = p_feature.GetPoint(
								((i_point_index++) % i_point_count), m_pMain);
						sdp_points[3] = p_feature.GetPoint(
								((i_point_index) % i_point_count), m_pMain);
						sdp_points[1] = p_feature
								.GetControlPoint((i_ctrlpoint_index++),
										m_pMain);
						sdp_points[2] = p_feature
								.GetControlPoint((i_ctrlpoint_index++),
										m_pMain);
						// 转换成屏幕坐标m_pPoints
						for (int n = 0; n < 4; n++) {
							Point pt = new Point();
							m_pMain.getProjection().toPixels(sdp_points[n], pt);
							m_pPoints[n].coords[0] = pt.x;
							m_pPoints[n].coords[1] = pt.y;
						}
						continue;
					} else {
						i_point_index++;
						i_ctrlpoint_index++;
						i_ctrlpoint_index++;
					}
				} else {
					if (i == m_iCurveSegmentIndex) // 线段是直线的情况
					{
						sdp_points[0] = p_feature.GetPoint(
								((i_point_index++) % i_point_count), m_pMain);
						sdp_points[1] = p_feature.GetPoint(
								((i_point_index) % i_point_count), m_pMain);
						// 转换成屏幕坐标m_pPoints
						for (int n = 0; n < 2; n++) {
							Point pt = new Point();
							m_pMain.getProjection().toPixels(sdp_points[n], pt);
							m_pPoints[n].coords[0] = pt.x;
							m_pPoints[n].coords[1] = pt.y;
						}
						continue;
					} else {
						i_point_index++;
					}
				}
			}
			// nearestPointOnBezier returns in dt the parameter of the point on the segment nearest
			// the cursor at this first move; d_dist receives the distance and is not used further.
			double[] d_dist = { 0 };
			double[] dt = { 0 };
			// 获取点在曲线上的参数位置dt
			GeoConstants.nearestPointOnBezier(m_pPoints, new Point2D(iXScreen,
					iYScreen), dt, d_dist);
			m_dDragT = dt[0];
			GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
			m_bMouseFirstMove = false;
		}
		// Each frame restores the geometry from the snapshot, then places both control points so
		// that the curve point at m_dDragT moves by the total offset.
		for (int i = 0; i < i_count; i++) {
			IGM_Feature p_feature = pLayer.GetFeatureByID(p_selection.GetFeatureID(i));
			IGM_Feature p_feature_origin = m_MapFeatureOrigin.get(p_feature);
			IGM_Feature p_feature_pre_state = p_feature.Clone(null);
			IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) (p_feature);
			p_feature.CopyFrom(p_feature_origin, GM_TypeDefines.GM_COPY_GEO); // 拷贝几何信息
			// moveControlPoints changes its arguments, and m_pPoints must keep the first-move
			// shape for later frames.
			Point2D b1 = m_pPoints[1].copy(); // 需要首先复制一下
			Point2D b2 = m_pPoints[2].copy();
			Point2D delta = new Point2D(i_xoffset, i_yoffset);
			GeoConstants.moveControlPoints(m_dDragT, delta, b1, b2);
			// 将拖动的到的屏幕坐标转化为世界坐标
			int i_ctrlpoint_index = 0;
			// Counts control points through the target segment; the last two indices are the
			// target's. For segments [curve, line, curve] and index 2 the count is 4, so indices 2
			// and 3 are written.
			for (int i1 = 0; i1 <= m_iCurveSegmentIndex; i1++) {
				if (p_curve.GetSegCurve(i1)) {
					i_ctrlpoint_index++;
					i_ctrlpoint_index++;
				}
			}
			GeoPoint sdp_ctrlpoint = null;
			// Screen coordinates are cut to int before being turned back into world points.
			sdp_ctrlpoint = (GeoPoint) (m_pMain.getProjection().fromPixels((int) b1.coords[0],
					(int) b1.coords[1]));
			p_feature.SetControlPoint(i_ctrlpoint_index - 2, sdp_ctrlpoint);
			sdp_ctrlpoint = (GeoPoint) (m_pMain.getProjection().fromPixels((int) b2.coords[0],
					(int) b2.coords[1]));
			p_feature.SetControlPoint(i_ctrlpoint_index - 1, sdp_ctrlpoint);
			if (b_result == false) {
				p_feature.CopyFrom(p_feature_pre_state, GM_TypeDefines.GM_COPY_GEO);
			}
			p_feature_pre_state.Release();
			p_feature_pre_state = null;
		}

	}

	/**
	 * 移动基点
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 */
	void MovingBasePoint(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {
		// The first move only notifies and sets a checkpoint. The geo tool moves the vertex at
		// m_iAnchorIndex straight to the cursor, so no snapshot is needed.
		if (m_bMouseFirstMove) {
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
			m_bMouseFirstMove = false;
		}
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
				m_currentLayer, p_graphiclayer);
		if (p_feature == null) {
			return;
		}
		GM_EditGlobalFunc.GM_GetGeoToolPtr().MovingBasePoint(m_pMain, p_feature,
				iXScreen, iYScreen, m_iAnchorIndex);
	}

	/**
	 * 移动旋转点
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 */
	void MovingRotatePoint(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {
		// Same first-move bookkeeping as MovingBasePoint; the geo tool places the rotate point at
		// the cursor.
		if (m_bMouseFirstMove) {
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
			m_bMouseFirstMove = false;
		}
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
				m_currentLayer, p_graphiclayer);
		if (p_feature == null) {
			return;
		}
		GM_EditGlobalFunc.GM_GetGeoToolPtr().MovingRotatePoint(m_pMain,
				p_feature, iXScreen, iYScreen);
	}

	/**
	 * 移动控制点
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 **/
	void MovingControlPoint(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {
		// The feature is looked up before the first-move bookkeeping, so a missing feature returns
		// without a redo checkpoint.
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
				m_currentLayer, p_graphiclayer);
		if (p_feature == null) {
			return;
		}
		if (m_bMouseFirstMove) {
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
			m_bMouseFirstMove = false;
			p_feature.GetType();
		}
		// m_iAnchorIndex selects which control point follows the cursor.
		GM_EditGlobalFunc.GM_GetGeoToolPtr().MovingControlPoint(m_pMain, p_feature,
				iXScreen, iYScreen, m_iAnchorIndex);
	}

	/**
	 * 缩放要素.缩放要素会对地物的位置和宽度属性大小进行更改
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 */
	void ResizingFeatures(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {
		// Resize step. Handle positions and ratios come from the snapshot's bounds, so every frame
		// scales from the starting size rather than compounding.
		boolean b_result = true;
		int i_count = pLayer.GetSelectionPtr().GetFeatureCount();
		// 首次缩放保存要素原始状态
		if (m_bMouseFirstMove) {
			// Snapshot clones with no owner layer are given the live feature's owner layer, which
			// the move and rotate snapshots do not do.
			for (int i = 0; i < i_count; i++) {
				IGM_Feature p_feature = pLayer.GetFeatureByID(pLayer
						.GetSelectionPtr().GetFeatureID(i));
				IGM_Feature p_feature_origin = p_feature.Clone(null);
				if (p_feature_origin.GetOwnerLayerPtr() == null) {
					p_feature_origin.SetOwnerLayerPtr(p_feature
							.GetOwnerLayerPtr());
				}
				m_MapFeatureOrigin.put(p_feature, p_feature_origin);
			}
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
			// If the checkpoint fails, the method returns with the first-move flag still set, so
			// the next move takes the snapshots and tries again.
			if (GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null) == false) {
				return;
			} else {
				m_bMouseFirstMove = false;
			}
		}
		Point sdp_current_anchor = new Point(); // 当前锚点的屏幕坐标
		Point sdp_mouse_offset = new Point(); // 考虑夹点偏移后的鼠标屏幕坐标
		sdp_mouse_offset.x = iXScreen;
		sdp_mouse_offset.y = iYScreen;
		// A 10 pixel inward shift per handle. sdp_mouse_offset is used only by the arc, circle and
		// annulus radius branch.
		int i_bound_offset = 10; // 考虑由于夹点大小引起的偏移量
		
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature_cur = GM_EditGlobalFunc.GM_GetFeature(m_pMain,
				m_iFeatureID, m_currentLayer,p_graphiclayer);
		if (p_feature_cur == null) {
			return;
		}
		IGM_Feature p_feature_cur_origin = m_MapFeatureOrigin
				.get(p_feature_cur);
		
		// Bounds come from the origin snapshot of the current feature, not from the live one that
		// changes every frame.
		Rect sdr_bound_current = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeatureNormalizeBoundRect(
				m_pMain, p_feature_cur_origin, false, false);
		// Handles run clockwise from top-left: 0 top-left, 1 top-middle, 2 top-right, 3
		// right-middle, 4 bottom-right, 5 bottom-middle, 6 bottom-left, 7 left-middle.
		switch (m_iAnchorIndex) {
		case 0:
			sdp_current_anchor.x = sdr_bound_current.left;
			sdp_current_anchor.y = sdr_bound_current.top;
			sdp_mouse_offset.x += i_bound_offset;
			sdp_mouse_offset.y += i_bound_offset;
			break;
		case 1:
			sdp_current_anchor.x = sdr_bound_current.centerX();
			sdp_current_anchor.y = sdr_bound_current.top;
			sdp_mouse_offset.y += i_bound_offset;
			break;
		case 2:
			sdp_current_anchor.x = sdr_bound_current.right;
			sdp_current_anchor.y = sdr_bound_current.top;
			sdp_mouse_offset.x -= i_bound_offset;
			sdp_mouse_offset.y += i_bound_offset;
			break;
		case 3:
			sdp_current_anchor.x = sdr_bound_current.right;
			sdp_current_anchor.y = sdr_bound_current.centerY();
			sdp_mouse_offset.x -= i_bound_offset;
			break;
		case 4:
			sdp_current_anchor.x = sdr_bound_current.right;
			sdp_current_anchor.y = sdr_bound_current.bottom;
			sdp_mouse_offset.x -= i_bound_offset;
			sdp_mouse_offset.y -= i_bound_offset;
			break;
		case 5:
			sdp_current_anchor.x = sdr_bound_current.centerX();
			sdp_current_anchor.y = sdr_bound_current.bottom;
			sdp_mouse_offset.y -= i_bound_offset;
			break;
		case 6:
			sdp_current_anchor.x = sdr_bound_current.left;
			sdp_current_anchor.y = sdr_bound_current.bottom;
			sdp_mouse_offset.x += i_bound_offset;
			sdp_mouse_offset.y -= i_bound_offset;
			break;
		case 7:
			sdp_current_anchor.x = sdr_bound_current.left;
			sdp_current_anchor.y = sdr_bound_current.centerY();
			sdp_mouse_offset.x += i_bound_offset;
			break;
		}
		// An empty width or height would make the ratios below divide by zero, so no resize
		// happens.
		if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(sdr_bound_current.width(),0.0) ||
			GT_GeoArithmetic.GM_DOUBLE_EQUAL(sdr_bound_current.height(),0.0)) {
			return;
		}
		// 计算缩放比例系数
		double d_offset_x = (double) (iXScreen - sdp_current_anchor.x)
				/ sdr_bound_current.width();
		double d_offset_y = (double) (iYScreen - sdp_current_anchor.y)
				/ sdr_bound_current.height();
		// 执行缩放操作
		int i_CurSizeIndex = m_iAnchorIndex; // 保存当前的缩放索引
		Point sp_MouseMove = new Point();
		sp_MouseMove.x = iXScreen;
		sp_MouseMove.y = iYScreen;
		for (int i = 0; i < i_count; i++) {
			IGM_Feature p_feature = pLayer.GetFeatureByID(pLayer
					.GetSelectionPtr().GetFeatureID(i));
			// Locked features are skipped and keep their shape.
			if (p_feature.IsLocked()) {
				continue;
			}
			IGM_Feature p_feature_origin = m_MapFeatureOrigin.get(p_feature);
			IGM_Feature p_feature_pre_state = p_feature.Clone(null);
			// Arcs, circles and annuli set their radius directly from the cursor, without the
			// pre-state revert that the other branch uses.
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC
					|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE
					|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) { // 圆弧、圆、圆环要素单独处理,按半径缩放

				// 得到拖动点世界坐标
				GeoPoint sdp_mouse_offset_w = (GeoPoint)(m_pMain
						.getProjection().fromMapPixels(sdp_mouse_offset.x,
								sdp_mouse_offset.y));
				GeoPoint sdp_center = new GeoPoint(0, 0);

				if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
					sdp_center = ((IGM_BaseArcFeature) p_feature).GetCentrePoint();
				} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {
					sdp_center = ((IGM_BaseCircleFeature) p_feature)
							.GetCentrePoint();
				} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) {
					sdp_center = ((IGM_BaseAnnulusFeature) p_feature)
							.GetCentrePoint();
				}
				// 定义分别由两个拖动坐标点计算的拖动半径
				double d_radius1 = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(
						sdp_center, new GeoPoint(
								sdp_center.getLatitudeE6(),
								sdp_mouse_offset_w.getLongitudeE6()));
				double d_radius2 = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(
						sdp_center, new GeoPoint(
								sdp_mouse_offset_w.getLatitudeE6(),
								sdp_center.getLongitudeE6()));
				if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
					((IGM_BaseArcFeature) p_feature).SetRadiusLen(Math.max(
							d_radius1, d_radius2));
				} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {
					((IGM_BaseCircleFeature) p_feature)
							.SetRadiusLen(Math.max(d_radius1, d_radius2));
				} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) {
					double d_radius1_annu = ((IGM_BaseAnnulusFeature) p_feature)
							.GetRadius1Len();
					double d_radius2_annu = ((IGM_BaseAnnulusFeature) p_feature)
							.GetRadius2Len();
					// An annulus keeps its radius ratio. The larger radius takes the new value and
					// the smaller one scales with it: 100 and 50 resized to 200 become 200 and
					// 100.
					if (d_radius1_annu > d_radius2_annu) {
						((IGM_BaseAnnulusFeature) p_feature).SetRadius1Len(Math
								.max(d_radius1, d_radius2));
						((IGM_BaseAnnulusFeature) p_feature)
								.SetRadius2Len(Math.max(d_radius1, d_radius2)
										* d_radius2_annu / d_radius1_annu);
					} else {
						((IGM_BaseAnnulusFeature) p_feature).SetRadius2Len(Math
								.max(d_radius1, d_radius2));
						((IGM_BaseAnnulusFeature) p_feature)
								.SetRadius1Len(Math.max(d_radius1, d_radius2)
										* d_radius1_annu / d_radius2_annu);
					}
				}

			} else {
				// Callouts and one-point callouts resize from the press and current points against
				// their snapshot. Single-point features do the same through ResizeFeaturePoint.
				// Multi-point features use the ratios, with a copy of the handle index passed in
				// an array.
				if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT
						|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT
						|| p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT) {
					b_result = GM_EditGlobalFunc.GM_GetGeoToolPtr().ResizeCalloutFeature(
							m_pMain, p_feature, m_PointMouseDown, sp_MouseMove,
							p_feature_origin, m_iAnchorIndex);
				} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
					b_result = GM_EditGlobalFunc.GM_GetGeoToolPtr().ResizeAnnoFeaturePoint(
							m_pMain, p_feature, m_PointMouseDown, sp_MouseMove,
							p_feature_origin, m_iAnchorIndex);
				} else {
					if (1 == p_feature.GetPointCount()) {
						b_result = GM_EditGlobalFunc.GM_GetGeoToolPtr().ResizeFeaturePoint(
								m_pMain, p_feature, m_PointMouseDown, sp_MouseMove,
								p_feature_origin, m_iAnchorIndex);
					} else {
						int[] iCurSizeIndex = new int[1];
						iCurSizeIndex[0] = m_iAnchorIndex;
						b_result = GM_EditGlobalFunc.GM_GetGeoToolPtr().ResizeFeatureMultiPoint(
								m_pMain, p_feature, d_offset_x, d_offset_y,
								p_feature_origin, iCurSizeIndex);
					}
				}
				// On failure the feature returns to its state before this frame.
				if (b_result == false) {
					GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(p_feature,
							p_feature_pre_state);
				}
			}
			p_feature_pre_state.Release();
			p_feature_pre_state = null;
		}
		m_iAnchorIndex = i_CurSizeIndex; // 还原当前的缩放索引，用于图层批量操作时候的缩放索引
		return;
	}

	/**
	 * 旋转多个要素
	 * 
	 * @param iXScreen
	 *            鼠标的屏幕坐标
	 * @param iYScreen
	 *            鼠标的屏幕坐标
	 */
	void RotatingFeatures(int iXScreen, int iYScreen, IGM_GraphicLayer pLayer) {
		// Rotate step. The first move only records the snapshots and the rotation centre. Later
		// moves rotate each selected feature, from its snapshot, by the angle swept about that
		// centre.
		int i_count = pLayer.GetSelectionPtr().GetFeatureCount();
		// 首次旋转要素，需要记录要素在操作前的状态，以及将要旋转的中心点位置等属性数据
		if (m_bMouseFirstMove) {
			for (int i = 0; i < i_count; i++) {
				IGM_Feature p_feature = pLayer.GetFeatureByID(pLayer
						.GetSelectionPtr().GetFeatureID(i));
				IGM_Feature p_feature_origin = p_feature.Clone(null);
				m_MapFeatureOrigin.put(p_feature, p_feature_origin);
			}
			// One feature uses its own rotate point as the centre. Several use the screen centre
			// of their combined bound rectangle. With an empty selection the centre is not
			// changed.
			if (i_count == 1) {
				IGM_Feature p_feature = pLayer
						.GetFeatureByID(pLayer.GetSelectionPtr().GetFeatureID(
								0));
				 m_pMain.getProjection().toPixels(p_feature.GetRotatePoint(),
						m_sdpRotateCenter);
			} else if (i_count > 1) {
				Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeautresBoundRect(
						m_pMain, pLayer, pLayer.GetSelectionPtr());
				m_sdpRotateCenter.set(sdr_bound.centerX(),sdr_bound.centerY());
			}

			GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
			m_bMouseFirstMove = false;
			// No rotation happens on the first move; it only prepares for the following frames.
			return;
		}
		// 1 根据两条线的夹角获取旋转角度增量
		double d_angle_increment = 0.00;
		// 2 获取旋转中心和鼠标位置的世界坐标
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
				m_currentLayer, p_graphiclayer);
		// The angle is the azimuth from the centre to the cursor minus the azimuth to the press
		// point. It is rounded with GIS_ROUND, shifted by 360 and taken modulo 360. With start 350
		// and end 10: 10-350 = -340, plus 360 gives 20. With start 10 and end 350 the result is
		// 340.
		if (p_feature != null && p_graphiclayer[0] != null) {
			IGM_Feature p_feature_origin = m_MapFeatureOrigin.get(p_feature);
			// 将初始要素的复制到当前要素，保证角度和几何结构未做改变
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(p_feature,
					p_feature_origin);
			GeoPoint sdp_center_world = (GeoPoint) (m_pMain
					.getProjection().fromPixels(m_sdpRotateCenter.x,
							m_sdpRotateCenter.y));
			GeoPoint sp_mouse_down = (GeoPoint) (m_pMain
					.getProjection().fromPixels(m_PointMouseDown.x,
							m_PointMouseDown.y));
			GeoPoint sp_mouse_move = (GeoPoint) (m_pMain.getProjection()
					.fromPixels(iXScreen, iYScreen));
			double d_angle_end = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(
					sdp_center_world, sp_mouse_move);
			double d_angle_start = GT_GeoArithmetic.ComputeAzimuthOfTwoPoints(
					sdp_center_world, sp_mouse_down);
			d_angle_increment = d_angle_end - d_angle_start;
			d_angle_increment = (GT_GeoArithmetic
					.GIS_ROUND(d_angle_increment + 360.0)) % 360;
		} else {
			// Without the current feature or its layer, no feature is rotated on this frame.
			return;
		}
		// 3 旋转所有要素，保留初始要素，循环旋转所有要素
		int i_selcount = pLayer.GetSelectionPtr().GetFeatureCount();
		for (int i = 0; i < i_selcount; i++) {
			boolean b_result = false;
			IGM_Feature p_feature1 = pLayer.GetFeatureByID(pLayer
					.GetSelectionPtr().GetFeatureID(i));
			double d_angle_increment_now = d_angle_increment;
			IGM_Feature p_feature_origin1 = m_MapFeatureOrigin.get(p_feature1);
			IGM_Feature p_feature_pre_state = p_feature1.Clone(null);
			GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(p_feature1,
					p_feature_origin1);
			// Read after restoring from the snapshot, so each feature turns about its own original
			// rotate point, not about m_sdpRotateCenter.
			GeoPoint sdp_rotate_point = p_feature1.GetRotatePoint();
			b_result = (GM_EditGlobalFunc.GM_GetGeoToolPtr().RotateFeature(m_pMain,
					p_feature1, sdp_rotate_point, d_angle_increment_now));
			// On failure the feature returns to its state before this frame.
			if (b_result == false) {
				GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(p_feature1,
						p_feature_pre_state);
			}
			p_feature_pre_state.Release();
			p_feature_pre_state = null;
		}
	}

	/***************************************************************************
	 * 选择相关后续处理
	 ***************************************************************************/

	/**
	 * 处理点选后续操作的枢纽函数.
	 * 
	 * */
	boolean DoAfterSelectByPoint(IGM_GraphicLayer pLayer) {
		// 拷贝移动模式下点中已选要素且未拖动时,取消该要素的选择
		if(m_PointMouseDown.equals(m_PointMouseUp)
				&& m_selectmode==9
				&& m_iFeatureIDCanelSelect != -1){
			// Copy mode with no drag: the Ctrl-clicked feature that was kept selected at press
			// time is now removed, and the mode returns to idle so that the empty-selection check
			// below can run.
			IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr()
			.GetCurGraphLayer(m_pMain, false);
			IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
			p_selection.RemoveFeatureByID(m_iFeatureIDCanelSelect);
			GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(
					m_pMain, 1);
			m_selectmode = 0;
			m_iFeatureIDCanelSelect = -1;
		}
		// 如果点选没有选中要素则提示
		if (m_selectmode == 0
				&& pLayer.GetSelectionPtr().GetFeatureCount() == 0) // 当前无选中要素
		{
			// An empty selection in idle mode sends the select-null message with the release point
			// and the layer name.
			pLayer.Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECT_NULL, m_PointMouseUp,
					pLayer.GetName());
		}
		return true;
	}

	/**
	 * 处理框选后续操作的枢纽函数.
	 * 
	 * */
	boolean DoAfterFakeRect() {
		// Replaces the layer's selection with the features that CaptureFeatureByRect reports for
		// the rubber rectangle. The rectangle is built from the press and release points in either
		// drag direction. Features are added through AddFeatureToCurSelection, so a layer that is
		// not selectable contributes none.
		IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
				m_pMain, true);
		Rect rc_rubber = new Rect();
		rc_rubber.left = Math.min(m_PointMouseDown.x, m_PointMouseUp.x);
		rc_rubber.right = Math.max(m_PointMouseDown.x, m_PointMouseUp.x);
		rc_rubber.top = Math.min(m_PointMouseDown.y, m_PointMouseUp.y);
		rc_rubber.bottom = Math.max(m_PointMouseDown.y, m_PointMouseUp.y);
		// 再遍历当前层的所有要素,若有位于rect里面的，则更新选择地物list
		// 注意选择的时候，要清空list
		p_layer.GetSelectionPtr().RemoveAllFeatures();
		int i_count = p_layer.GetFeatureCount();
		for (int i = 0; i < i_count; i++) {
			IGM_Feature p_feature = p_layer.GetFeatureByIndex(i);
			if (GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeatureByRect(m_pMain,
					p_feature, rc_rubber) == true) {
				AddFeatureToCurSelection(p_layer.GetSelectionPtr(), p_feature);
			}
		}
		if (p_layer.GetSelectionPtr().GetFeatureCount() == 0) {
			p_layer.Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECT_NULL, m_PointMouseUp,
					p_layer.GetName());
		}
		// The property dialog is updated even when the rectangle selected nothing.
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(m_pMain, p_layer,
				true);
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
				1);
		return true;
	}

	/**
	 * 处理选择要素旋转后续任务.
	 * 
	 * */
	boolean DoAfterRotating(IGM_GraphicLayer pLayer) {
		// 拖动完成，删除MAP中数据
		m_MapFeatureOrigin.clear();
		// Paired with the to-be-changed notice sent on the first rotate move; the property dialog
		// is updated because a rotation can change shown values.
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(m_pMain, pLayer,
				false);
		return true;
	}

	/**
	 * 处理选择要素移动后续任务.
	 * 
	 * */
	boolean DoAfterMoving(IGM_GraphicLayer pLayer) {
		// 拖动完成，删除MAP中数据
		m_MapFeatureOrigin.clear();
		// 通知要素几何已改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// The snapshot map was cleared above, so the next drag's first move fills it again.
		return true;
	}

	/**
	 * 处理选择要素缩放后续任务.
	 * 
	 * */
	boolean DoAfterResizing(IGM_GraphicLayer pLayer) {
		// 拖动完成，删除MAP中数据
		m_MapFeatureOrigin.clear();
		// 通知要素几何已改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// 更新属性
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyUpdataPropertyDlg(m_pMain, pLayer,
				false);
		// Returns true unconditionally; the caller ignores the value.
		return true;
	}

	/**
	 * 处理拖动控制线段后续任务.
	 * 
	 * */
	boolean DoAfterDragCurveSegment(IGM_GraphicLayer pLayer) {
		// 拖动完成，删除MAP中数据
		m_MapFeatureOrigin.clear();
		// 通知要素几何已改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// Also reached straight from DragCurveSegment when no segment was captured.
		return true;
	}

	/**
	 * 处理移动基点后续任务.
	 * 
	 * */
	boolean DoAfterMovingBasePoint() {
		// 通知要素几何已改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// The base-point drag takes no snapshots, so only the notice is needed.
		return true;
	}

	/**
	 * 处理移动旋转点后续任务.
	 * 
	 * */
	boolean DoAfterMovingRotatePoint() {

		// 通知要素几何已改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// Pairs with the to-be-changed notice sent on the first rotate-point move.
		return true;
	}

	/**
	 * 处理移动控制点后续任务.
	 * 
	 * */
	boolean DoAfterMovingControlPoint() {
		// 拖动完成，通知要素几何已改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// Returns false only when the edited feature can no longer be found; the geometry notice
		// has already been sent.
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
				m_currentLayer, p_graphiclayer);
		if (p_feature == null) {
			return false;
		}
		p_feature.GetType();
		return true;
	}

	/**
	 * 通过键盘移动要素.
	 * 
	 * @param iChar
	 *            移动方向
	 * @param iOffset
	 *            移动偏移量
	 * */
	void MovingFeaturesByKeyboard(int iChar, int iOffset) {
		// 通知属性系统，地物将要发生几何改变
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoTobeChanged(m_pMain);
		// Direction codes: 0 is negative x, 1 positive x, 2 negative y, 3 positive y. Code 2 with
		// offset 5 gives (0,-5); other codes give no movement.
		int i_xoffset = 0;
		int i_yoffset = 0;
		switch (iChar) {
		case 0:
			i_xoffset = -iOffset;
			break;
		case 1:
			i_xoffset = iOffset;
			break;
		case 2:
			i_yoffset = -iOffset;
			break;
		case 3:
			i_yoffset = iOffset;
			break;
		}
		IGM_GraphicLayer pLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(
				m_pMain, false);
		// Returning here, or for an empty selection below, skips the geometry-changed notice that
		// pairs with the to-be-changed notice sent above.
		if (pLayer == null) {
			return;
		}
		GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(pLayer, null);
		int i_selcount = pLayer.GetSelectionPtr().GetFeatureCount();
		if (i_selcount == 0) {
			return;
		}
		for (int i = 0; i < i_selcount; i++) {
			IGM_Feature p_feature = pLayer.GetFeatureByID(pLayer.GetSelectionPtr()
					.GetFeatureID(i));
			// Keyboard moves always move the whole feature and do not check the result.
			GM_EditGlobalFunc.GM_GetGeoToolPtr().MoveFeature(m_pMain, p_feature,
					i_xoffset, i_yoffset, true);
		}
		GM_EditGlobalFunc.GM_GetPropertyToolPtr().NotifyFeatureGeoChanged(m_pMain);
		// 刷新图形显示
		GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain,
				0);

	}

	/**
	 * Draws the cross-circle radius next to the cursor in kilometres when the global display flag
	 * is set. For example, 2500 becomes "2.5公里".
	 */
	boolean ShowCrossCircleRadius(IGM_GraphicLayer p_layer, int iX, int iY) {
		double d_radius = GetCrossCircleRadius(p_layer, iX, iY);
		GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr(
				"GM_EDIT2_ISSHOW_CROSSCIRCLE_RADIUS");
		if (p_field != null && p_field.GetBool()) {
			d_radius /= 1000.0f;
			GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawText(m_pMain, iX, iY,
					d_radius + "公里");
		}
		return true;
	}

	/**
	 * Radius is the distance between the vertex and the control point that share m_iAnchorIndex on
	 * the current feature; 0 is returned when the feature is missing.
	 */
	double GetCrossCircleRadius(IGM_GraphicLayer p_layer, int iX, int iY) {
		double d_radius = 0.0f;
		IGM_GraphicLayer[] p_graphiclayer = new IGM_GraphicLayer[1];
		IGM_Feature p_feature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID,
				m_currentLayer, p_graphiclayer);
		if (p_feature == null || p_graphiclayer == null) {
			return 0;
		}
		GeoPoint sdp_control = p_feature.GetControlPoint(
				m_iAnchorIndex, m_pMain);
		GeoPoint sdp_point = p_feature.GetPoint(m_iAnchorIndex,
				m_pMain);
		d_radius = GT_GeoArithmetic.ComputeDistanceOfTwoPoints(sdp_point,
				sdp_control);
		return d_radius;
	}

	/**
	 * 如果要素所在图层可选择，在当前选择集中加入要素.
	 * 
	 * */
	boolean AddFeatureToCurSelection(IGM_FeatureSet pSelection,
			IGM_Feature pFeature) {
		// Returns false and adds nothing when the feature's owner layer is not selectable;
		// otherwise it returns the selection's own AddFeature result.
		if (pFeature.GetOwnerLayerPtr().IsSelectable() == false) {
			return false;
		}
		return pSelection.AddFeature(pFeature);
	}

}
