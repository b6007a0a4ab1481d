/*
 * Turns an editing command ID into a call on GM_EditCommandTool, passing along the MapView given
 * at construction. A caller can enumerate the IDs by taking GetCommandCount and feeding indices 0
 * to count minus one to GetCommandID, then hand any ID to ExecuteCommand. ExecuteCommand walks an
 * if-else chain and returns the tool's boolean for most IDs. For a few IDs it works instead
 * through the layer and geometry tools that GM_EditGlobalFunc hands out. The view and the single
 * tool instance are the only state; both are set in the constructor and read on every call.
 */
package com.syvatec.egraphic.edit.main;

import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.edittool.GM_EditCommandTool;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.views.MapView;

public class GM_EditCommand {
    /**
     * Passed to every tool call; ExecuteCommand returns false for any ID while this is null, and
     * because it is public it can be replaced after construction.
     */
    public MapView m_pMain;
    /**
     * One tool object per GM_EditCommand; every dispatched call goes to this same instance, with
     * the view supplied as an argument each time.
     */
    public GM_EditCommandTool m_pEditCommandToolPtr;

    /**
     * Stores the view as given, without a null check, and creates the tool at once; a null view
     * only shows up later, when ExecuteCommand returns false.
     */
    public GM_EditCommand(MapView pMain) {
        m_pMain = pMain;
        m_pEditCommandToolPtr = new GM_EditCommandTool();

    }

    /**
     * The literal is kept equal to the number of cases in GetCommandID rather than computed from
     * it: 72 covers indices 0 through 71, the last giving CREATE_MARKERSYMBOL, so a loop up to
     * count minus one reaches each listed ID, while index 72 would fall to the default 0.
     */
    public int GetCommandCount() {
        // 新增加工具后必须修改命令数量，否则无法被调用。改为根据编辑工具数量确定最好。
        return 72;
    }

    /**
     * Returns the chosen tool method's result for most IDs. COPY, the three node-mode IDs and any
     * ID without a branch end at the final return true, so true does not by itself mean the
     * command did anything. pInParam and pOutParam are read only by the SETCURRENTTOOL branch.
     */
    public boolean ExecuteCommand(int iCommandID, IGT_PropertySet pInParam, IGT_PropertySet pOutParam) {
        // Checked before any dispatch, so a null view yields false even for IDs that have no
        // branch.
        if (m_pMain == null) {
            return false;
        }
        // Branch order carries no meaning: the constants are distinct, so at most one condition
        // can hold for a given ID, and reordering the branches does not change which tool method
        // runs.
        if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_SETCURRENTTOOL) {
            // Unlike every other call in this chain, this one passes the in and out property sets
            // through.
            return m_pEditCommandToolPtr.SetCurrentCreateTool(m_pMain, pInParam, pOutParam);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DELETE) {
            return m_pEditCommandToolPtr.Delete(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_MOVETOTOP) {
            return m_pEditCommandToolPtr.MoveToTop(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_MOVETOBOTTOM) {
            return m_pEditCommandToolPtr.MoveToBottom(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_MOVEUP) {
            return m_pEditCommandToolPtr.MoveUp(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_MOVEDOWN) {
            return m_pEditCommandToolPtr.MoveDown(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_LOCK) {
            return m_pEditCommandToolPtr.Lock(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_UNLOCK) {
            return m_pEditCommandToolPtr.UnLock(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_COPY) {
            // Copy's outcome is not returned; this branch falls through to the final return true.
            m_pEditCommandToolPtr.Copy(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_CUT) {
            return m_pEditCommandToolPtr.Cut(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_REDO) {
            return m_pEditCommandToolPtr.Redo(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_UNDO) {
            return m_pEditCommandToolPtr.Undo(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_SAMEWIDTH) {
            return m_pEditCommandToolPtr.SameWidth(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_SAMEHEIGHT) {
            return m_pEditCommandToolPtr.SameHeight(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_SAMEHW) {
            return m_pEditCommandToolPtr.SameWH(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_CENTERV) {
            return m_pEditCommandToolPtr.CenterV(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_CENTERH) {
            return m_pEditCommandToolPtr.CenterH(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALIGNLEFT) {
            return m_pEditCommandToolPtr.AlignLeft(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALIGNRIGHT) {
            return m_pEditCommandToolPtr.AlignRight(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALIGNTOP) {
            return m_pEditCommandToolPtr.AlignTop(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALIGNBOTTOM) {
            return m_pEditCommandToolPtr.AlignBottom(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_EQUALITYH) {
            return m_pEditCommandToolPtr.EqualityH(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_EQUALITYV) {
            return m_pEditCommandToolPtr.EqualityV(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_PASTE) {
            // Example: index 23 from GetCommandID gives 200004, which lands here and calls Paste
            // with 10 and 10; PASTE_STANDARD, at index 60, reaches the same method with 0 and 0.
            return m_pEditCommandToolPtr.Paste(m_pMain, 10, 10);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_PASTE_STANDARD) {
            return m_pEditCommandToolPtr.Paste(m_pMain, 0, 0);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_PASTETOCURSOR) {
            return m_pEditCommandToolPtr.PasteToCursor(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALIGNCENTERV) {
            return m_pEditCommandToolPtr.AlignCenterV(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALIGNCENTERH) {
            return m_pEditCommandToolPtr.AlignCenterH(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_GROUP) {
            return m_pEditCommandToolPtr.Group(m_pMain);
        }
        else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_CREATE_MULTIFLAG) {
            return m_pEditCommandToolPtr.CreateMultiFlagFeature(m_pMain);
        }
        else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DESTORY_MULTIFLAG) {
            return m_pEditCommandToolPtr.DestoryMultiFlagFeature(m_pMain);
        }
        else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_UNGROUP) {
            return m_pEditCommandToolPtr.UnGroup(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_REVERSE_HORIZONTAL) {
            return m_pEditCommandToolPtr.ReverseHorizontal(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_REVERSE_VERTICAL) {
            return m_pEditCommandToolPtr.ReverseVertical(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_REVERSE_HORIZONTAL_AND_VERTICAL) {
            return m_pEditCommandToolPtr.ReverseHorizontalAndVertical(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ROTATE_CLOCKWISE) {
            return m_pEditCommandToolPtr.RotateClockwise(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ROTATE_ANTICLOCKWISE) {
            return m_pEditCommandToolPtr.RotateAnitclockwise(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_SHOW_PANEL_DLG) {
            return m_pEditCommandToolPtr.ShowPanelDlg(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DELETEL_POINT) {
            return m_pEditCommandToolPtr.DeleteBasePoint(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ADD_POINT) {
            return m_pEditCommandToolPtr.AddBasePoint(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DELETE_CONTROL_POINT) {
            return m_pEditCommandToolPtr.DeleteControlPoint(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ADD_CONTROL_POINT) {
            return m_pEditCommandToolPtr.AddControlPoint(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_CURVE_BREAK) {
            return m_pEditCommandToolPtr.CurveBreak(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_CURVE_LINK) {
            return m_pEditCommandToolPtr.CurveLink(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_SMOOTHCONTROLPOINT) {
            return m_pEditCommandToolPtr.SetCurveBaseControlType(m_pMain, 0);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ANGLECONTROLPOINT) {
            return m_pEditCommandToolPtr.SetCurveBaseControlType(m_pMain, 1);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_LINECONTROLPOINT) {
            return m_pEditCommandToolPtr.SetCurveBaseControlType(m_pMain, 2);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALTER_PATH_CLOSED) {
            return m_pEditCommandToolPtr.AlterPathClosed(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DELETE_CURVE_SEGMENT) {
            return m_pEditCommandToolPtr.DeleteCurveSegment(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ADD_CURVE_POINTTOSEGMENT) {
            // The redo checkpoint on the current graphic layer is set before the segment edit. If
            // there is no editable current layer or setting it fails, the method returns false and
            // AddCurvePointToSegment is never called. The result of AddCurvePointToSegment itself is discarded, so the value
            // returned is that of the refresh.
            IGM_GraphicLayer p_layer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(m_pMain, false);
            if (p_layer == null) {
                return false;
            }
            if (!GM_EditGlobalFunc.GM_GetLayerToolPtr().SetRedoCheckPoint(p_layer, null)) {
                return false;
            }
            m_pEditCommandToolPtr.AddCurvePointToSegment(m_pMain);
            // Example: a layer is found and the checkpoint is set; even if AddCurvePointToSegment
            // reports failure, a successful refresh makes this branch return true.
            return GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 0);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ALTER_CURVE_SEGTYPE) {
            return m_pEditCommandToolPtr.AlterCurveSegmentType(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DEFAULTPROP_SAVE) {
            return m_pEditCommandToolPtr.SaveDefaultProp(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_DEFAULTPROP_SET) {
            return m_pEditCommandToolPtr.SetDefaultProp(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_AUTO_AVOID) {
            return m_pEditCommandToolPtr.AutoAvoid(m_pMain);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_AUTO_UNAVOID) {
            return m_pEditCommandToolPtr.AutoUnAvoid(m_pMain);
        }
        //设置适配框编辑模式
        else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_BOUNDRECT) {
            // The mode is stored on the object returned by GM_GetGeoToolPtr rather than in this
            // class; BOUNDRECT, NODE and ROTATE set it to 1, 2 and 3. The refresh result is
            // ignored and the method ends at return true.
            GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
            GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 1);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_NODE) {
            GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(2);
            GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 1);
        } else if (iCommandID == GM_CommandDef.GM_COMMAND_EDIT_ROTATE) {
            GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(3);
            GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 1);
        }
        // Reached by COPY, BOUNDRECT, NODE and ROTATE, and by any ID that matched no branch, such
        // as the 0 that GetCommandID returns for an unknown index.
        return true;
    }

    /**
     * A fixed index-to-ID table whose order is not the numeric order of the IDs: index 1 gives
     * DELETE (200001), but COPY (200002) sits at index 8. Indices outside 0 to 71, including
     * negative ones, return 0, which matches no constant.
     */
    public int GetCommandID(int iIndex) {
        switch (iIndex) {
            case 0:
                return GM_CommandDef.GM_COMMAND_EDIT_SETCURRENTTOOL;
            case 1:
                return GM_CommandDef.GM_COMMAND_EDIT_DELETE;
            case 2:
                return GM_CommandDef.GM_COMMAND_EDIT_MOVETOTOP;
            case 3:
                return GM_CommandDef.GM_COMMAND_EDIT_MOVETOBOTTOM;
            case 4:
                return GM_CommandDef.GM_COMMAND_EDIT_MOVEUP;
            case 5:
                return GM_CommandDef.GM_COMMAND_EDIT_MOVEDOWN;
            case 6:
                return GM_CommandDef.GM_COMMAND_EDIT_LOCK;
            case 7:
                return GM_CommandDef.GM_COMMAND_EDIT_UNLOCK;
            case 8:
                return GM_CommandDef.GM_COMMAND_EDIT_COPY;
            case 9:
                return GM_CommandDef.GM_COMMAND_EDIT_CUT;
            case 10:
                return GM_CommandDef.GM_COMMAND_EDIT_REDO;
            case 11:
                return GM_CommandDef.GM_COMMAND_EDIT_UNDO;
            case 12:
                return GM_CommandDef.GM_COMMAND_EDIT_SAMEWIDTH;
            case 13:
                return GM_CommandDef.GM_COMMAND_EDIT_SAMEHEIGHT;
            case 14:
                return GM_CommandDef.GM_COMMAND_EDIT_SAMEHW;
            case 15:
                return GM_CommandDef.GM_COMMAND_EDIT_CENTERV;
            case 16:
                return GM_CommandDef.GM_COMMAND_EDIT_CENTERH;
            case 17:
                return GM_CommandDef.GM_COMMAND_EDIT_ALIGNLEFT;
            case 18:
                return GM_CommandDef.GM_COMMAND_EDIT_ALIGNRIGHT;
            case 19:
                return GM_CommandDef.GM_COMMAND_EDIT_ALIGNTOP;
            case 20:
                return GM_CommandDef.GM_COMMAND_EDIT_ALIGNBOTTOM;
            case 21:
                return GM_CommandDef.GM_COMMAND_EDIT_EQUALITYH;
            case 22:
                return GM_CommandDef.GM_COMMAND_EDIT_EQUALITYV;
            case 23:
                return GM_CommandDef.GM_COMMAND_EDIT_PASTE;
            case 24:
                return GM_CommandDef.GM_COMMAND_EDIT_PASTETOCURSOR;
            case 25:
                return GM_CommandDef.GM_COMMAND_EDIT_ALIGNCENTERV;
            case 26:
                return GM_CommandDef.GM_COMMAND_EDIT_ALIGNCENTERH;
            case 27:
                return GM_CommandDef.GM_COMMAND_EDIT_GROUP;
            case 28:
                return GM_CommandDef.GM_COMMAND_EDIT_UNGROUP;
            case 29:
                return GM_CommandDef.GM_COMMAND_EDIT_REVERSE_HORIZONTAL;
            case 30:
                return GM_CommandDef.GM_COMMAND_EDIT_REVERSE_VERTICAL;
            case 31:
                return GM_CommandDef.GM_COMMAND_EDIT_REVERSE_HORIZONTAL_AND_VERTICAL;
            case 32:
                return GM_CommandDef.GM_COMMAND_EDIT_ROTATE_CLOCKWISE;
            case 33:
                return GM_CommandDef.GM_COMMAND_EDIT_ROTATE_ANTICLOCKWISE;
            case 34:
                return GM_CommandDef.GM_COMMAND_EDIT_SHOW_PANEL_DLG;
            // From here on, indices 35, 36, 50 to 53, 56 to 59, 66 and 69 to 71 name IDs that
            // ExecuteCommand has no branch for, so executing them with a non-null view returns
            // true without any tool call.
            case 35:
                return GM_CommandDef.GM_COMMAND_EDIT_ADDFEATURE_EXACT;
            case 36:
                return GM_CommandDef.GM_COMMAND_EDIT_EDITFEATURE_EXACT;
            case 37:
                return GM_CommandDef.GM_COMMAND_EDIT_DELETEL_POINT;
            case 38:
                return GM_CommandDef.GM_COMMAND_EDIT_ADD_POINT;
            case 39:
                return GM_CommandDef.GM_COMMAND_EDIT_DELETE_CONTROL_POINT;
            case 40:
                return GM_CommandDef.GM_COMMAND_EDIT_ADD_CONTROL_POINT;
            case 41:
                return GM_CommandDef.GM_COMMAND_EDIT_CURVE_BREAK;
            case 42:
                return GM_CommandDef.GM_COMMAND_EDIT_CURVE_LINK;
            case 43:
                return GM_CommandDef.GM_COMMAND_EDIT_SMOOTHCONTROLPOINT;
            case 44:
                return GM_CommandDef.GM_COMMAND_EDIT_ANGLECONTROLPOINT;
            case 45:
                return GM_CommandDef.GM_COMMAND_EDIT_LINECONTROLPOINT;
            case 46:
                return GM_CommandDef.GM_COMMAND_EDIT_ALTER_PATH_CLOSED;
            case 47:
                return GM_CommandDef.GM_COMMAND_EDIT_DELETE_CURVE_SEGMENT;
            case 48:
                return GM_CommandDef.GM_COMMAND_EDIT_ADD_CURVE_POINTTOSEGMENT;
            case 49:
                return GM_CommandDef.GM_COMMAND_EDIT_ALTER_CURVE_SEGTYPE;
            case 50:
                return GM_CommandDef.GM_COMMAND_EDIT_EXPROT_FEATURES_TO_SVGFILE;
            case 51:
                return GM_CommandDef.GM_COMMAND_EDIT_EXPROT_FEATURES_TO_SVGBUFFER;
            case 52:
                return GM_CommandDef.GM_COMMAND_EDIT_SHOW_SYMBOL_MANAGER_DLG;
            case 53:
                return GM_CommandDef.GM_COMMAND_EDIT_CREATE_SYMBOL;
            case 54:
                return GM_CommandDef.GM_COMMAND_EDIT_DEFAULTPROP_SAVE;
            case 55:
                return GM_CommandDef.GM_COMMAND_EDIT_DEFAULTPROP_SET;
            case 56:
                return GM_CommandDef.GM_COMMAND_EDIT_CONVERT_TO_BASESYMBOL;
            case 57:
                return GM_CommandDef.GM_COMMAND_EDIT_EXPROT_FEATURES_BITMAP_TO_BUFFER;
            case 58:
                return GM_CommandDef.GM_COMMAND_EDIT_EXPROT_SYMBOL_ICON_TO_BUFFER;
            case 59:
                return GM_CommandDef.GM_COMMAND_EDIT_SHOW_GRAPHIC_ANIMATION_EDIT_DLG;
            // PASTE_STANDARD (200005) appears here, far from PASTE at index 23, so index order
            // follows no value order; callers that rely on an index keep getting the same ID only
            // while existing cases are not reordered.
            case 60:
                return GM_CommandDef.GM_COMMAND_EDIT_PASTE_STANDARD;
            case 61:
                return GM_CommandDef.GM_COMMAND_EDIT_AUTO_AVOID;
            case 62:
                return GM_CommandDef.GM_COMMAND_EDIT_AUTO_UNAVOID;
            case 63:
                return GM_CommandDef.GM_COMMAND_EDIT_BOUNDRECT;
            case 64:
                return GM_CommandDef.GM_COMMAND_EDIT_NODE;
            case 65:
                return GM_CommandDef.GM_COMMAND_EDIT_ROTATE;
            case 66:
                return GM_CommandDef.GM_COMMAND_EDIT_MULTICALLOUT_ADD_TIP;
            case 67:
                return GM_CommandDef.GM_COMMAND_EDIT_CREATE_MULTIFLAG;
            case 68:
               return GM_CommandDef.GM_COMMAND_EDIT_DESTORY_MULTIFLAG;
            case 69:
                return GM_CommandDef.GM_COMMAND_EDIT_DESTORY_MULTIFLAG_TEMP1;
            case 70:
                return GM_CommandDef.GM_COMMAND_EDIT_DESTORY_MULTIFLAG_TEMP2;
            case 71:
                return GM_CommandDef.GM_COMMAND_EDIT_CREATE_MARKERSYMBOL;
            default:
                return 0;
        }
    }


}
