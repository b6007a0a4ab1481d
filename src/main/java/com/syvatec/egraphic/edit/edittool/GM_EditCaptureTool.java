/*
 * Hit-tests map features for editing: it decides whether a screen point touches a feature, one of
 * its segments or an edit handle, whether a selection rectangle encloses a feature, and where two
 * features overlap. Geometric tests project feature points to pixels and accept anything within 10
 * pixels. Pixel tests draw a feature into an offscreen bitmap the size of the view, cleared to
 * opaque white, and treat any pixel other than 0xFFFFFFFF as ink. The single shared instance owns
 * these bitmaps, so each test redraws them before reading pixels.
 */
package com.syvatec.egraphic.edit.edittool;

import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_Field;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.ArrayList;

/**
 * 编辑捕捉工具类
 * 
 */
public class GM_EditCaptureTool {
	
    // 图形和背景合并的内存图层
    // 目标图层
    private Bitmap     m_hMemBitmap      = null;        
    /**
     * Second offscreen bitmap, used only by CrossWithFeature: it holds the other feature's drawing
     * so each pixel can be compared with the same pixel of m_hMemBitmap; both are sized from the
     * same view, so their coordinates line up.
     */
    private Bitmap     m_hMemBitmapAvoid = null;        
    /**
     * 获得图片捕获工具类
     * 
     * @return GM_EditCaptureTool
     */
    static private GM_EditCaptureTool g_capturetool = null;              
    /**
     * Creates the instance lazily on the first call and returns the same one afterwards, so every
     * caller shares its two bitmaps.
     */
    static public GM_EditCaptureTool GM_GetCaptureToolPtr() {
        if (g_capturetool == null) {
            g_capturetool = new GM_EditCaptureTool();
        }
        return g_capturetool;
    }

    /**
     * 捕捉图形在曲线或者多边形上的分段索引
     * 
     * @param pMain
     * @param pFeature
     * @param iX 屏幕坐标X
     * @param iY 屏幕坐标Y
     * @param bCurve 是否曲线或者贝塞尔弧段
     * @param sdpPointOnCurve 捕捉到的分段上的点
     * @return 存在 分段索引,不存在 -1
     */
    public int CaptureCurveFeatureSegment(MapView pMain, IGM_Feature pFeature, int iX,
                                          int iY, boolean[] bCurve,Point sdpPointOnCurve) {
        // Base curve features are walked segment by segment, each either a cubic Bezier or a
        // straight line; the first segment within 10 pixels of (iX, iY) wins, so an earlier
        // segment hides a later, nearer one.
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) {
            IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) pFeature;
            IGM_Feature p_feature_internal = pFeature;
            int i_segcount = p_curve.GetSegCount();
            int i_point_count = p_feature_internal.GetPointCount();
            // Two cursors advance independently: i_point_index moves one node per segment,
            // i_ctrlpoint_index moves two control points per curved segment only, so control
            // points are consumed in segment order by curved segments alone.
            int i_point_index = 0;
            int i_ctrlpoint_index = 0;
            // Scratch arrays reused for every segment; straight segments use only the first two
            // slots.
            Point2D[] pPoints = { new Point2D(), new Point2D(), new Point2D(), new Point2D() };
            GeoPoint[] sdp_points = { new GeoPoint(0, 0), new GeoPoint(0, 0),
                    new GeoPoint(0, 0), new GeoPoint(0, 0) };
            for (int i = 0; i < i_segcount; i++) {
                if (p_curve.GetSegCurve(i)) {
                    // The start node takes the cursor before it is incremented and the end node
                    // its new value, so consecutive segments share a node, and the modulo closes
                    // the shape: with 4 nodes and 4 segments, segment 3 runs from node 3 to node 4
                    // % 4 = 0.
                    sdp_points[0] = p_feature_internal.GetPoint(i_point_index++ % i_point_count,
                            pMain);
                    sdp_points[3] = p_feature_internal.GetPoint(i_point_index % i_point_count,
                            pMain);
                    // Slots 1 and 2 take the next two control points, giving the cubic Bezier
                    // order end, control, control, end.
                    sdp_points[1] = p_feature_internal.GetControlPoint(i_ctrlpoint_index++, pMain);
                    sdp_points[2] = p_feature_internal.GetControlPoint(i_ctrlpoint_index++, pMain);
                    for (int n = 0; n < 4; n++) {
                     // 用户坐标转换为屏幕坐标
                        Point pt = new Point();
                        // The projection yields integer screen pixels; the Bezier and line tests
                        // below work in these pixels, so the 10-pixel tolerance stays the same at
                        // any zoom.
                        pMain.getProjection().toPixels(sdp_points[n], pt);
                        pPoints[n].coords[0] = pt.x; 
                        pPoints[n].coords[1] = pt.y;
                    }
                    // One-element arrays act as out parameters: nearestPointOnBezier fills the
                    // curve parameter into t and the pixel distance into d_dist, and returns the
                    // nearest point itself.
                    double[] t = { 0.0 };
                    double[] d_dist = { 0.0 };
                    Point2D ptPoint = GeoConstants.nearestPointOnBezier(pPoints, new Point2D(iX,
                            iY), t, d_dist);
                    // On a hit the nearest point is truncated to int into sdpPointOnCurve, and
                    // bCurve[0] tells the caller the captured segment is curved.
                    if (d_dist[0] <= 10) {
                        sdpPointOnCurve.x = (int) ptPoint.coords[0];
                        sdpPointOnCurve.y = (int) ptPoint.coords[1];
                        bCurve[0] = true;
                        return i;
                    }
                } else {
                    // Same node stepping as the curved branch, without consuming any control
                    // points.
                    sdp_points[0] = p_feature_internal.GetPoint(i_point_index++ % i_point_count,
                            pMain);
                    sdp_points[1] = p_feature_internal.GetPoint(i_point_index % i_point_count,
                            pMain);
                    for (int n = 0; n < 2; n++) {
                        // 用户坐标转换为屏幕坐标
                        Point pt = new Point();
                        pMain.getProjection().toPixels(sdp_points[n], pt);
                        pPoints[n].coords[0] = pt.x; 
                        pPoints[n].coords[1] = pt.y;
                    }
                    Point2D ptPostion = new Point2D();
                    double d_dist = GeoUtils.pointLineDistance(
                            pPoints[0],
                            pPoints[1],
                            new Point2D(iX, iY), ptPostion);
                    // Distance alone is not enough: the foot point must also lie inside the
                    // segment's bounding box grown by 10 pixels. Example: endpoints (0, 0) and
                    // (100, 0); a foot point returned at (150, 0) lies past x = 110 and the click
                    // is rejected.
                    if (d_dist <= 10 && ptPostion.coords[0] >= Math.min(pPoints[0].coords[0], pPoints[1].coords[0]) - 10
                            && ptPostion.coords[0] <= Math.max(pPoints[0].coords[0], pPoints[1].coords[0]) + 10
                            && ptPostion.coords[1] >= Math.min(pPoints[0].coords[1], pPoints[1].coords[1]) - 10
                            && ptPostion.coords[1] <= Math.max(pPoints[0].coords[1], pPoints[1].coords[1]) + 10) {
                        sdpPointOnCurve.x = (int) ptPostion.coords[0];
                        sdpPointOnCurve.y = (int) ptPostion.coords[1];
                        bCurve[0] = false;
                        return i;
                    }
                }
            }
        } else if (pFeature.GetSymbolId() == 2001000010) {
            IGM_Feature p_feature_internal = pFeature;
            int i_point_count = p_feature_internal.GetPointCount();
            GeoPoint[] sdp_points = new GeoPoint[2];
            Point2D[] pPoints = { new Point2D(), new Point2D() };
            for (int i = 0; i < i_point_count - 1; i++) {
                sdp_points[0] = p_feature_internal.GetPoint(i, pMain);
                sdp_points[1] = p_feature_internal.GetPoint(i + 1,
                        pMain);
                for (int n = 0; n<2; n++) {
                    Point pt = new Point();
                    pMain.getProjection().toPixels(sdp_points[n], pt);
                    pPoints[n].coords[0] = pt.x; 
                    pPoints[n].coords[1] = pt.y;
                }
                Point2D ptPostion = new Point2D();
                double d_dist = GeoUtils.pointLineDistance(pPoints[0],pPoints[1], new Point2D(iX, iY), ptPostion);
                if (d_dist <= 10 && ptPostion.coords[0] >= Math.min(pPoints[0].coords[0], pPoints[1].coords[0]) - 10
                        && ptPostion.coords[0] <= Math.max(pPoints[0].coords[0], pPoints[1].coords[0]) + 10
                        && ptPostion.coords[1] >= Math.min(pPoints[0].coords[1], pPoints[1].coords[1]) - 10
                        && ptPostion.coords[1] <= Math.max(pPoints[0].coords[1], pPoints[1].coords[1]) + 10) {
                    sdpPointOnCurve.x = (int) ptPostion.coords[0];
                    sdpPointOnCurve.y = (int) ptPostion.coords[1];
                    bCurve[0] = false;
                    // The returned index is the segment's first node.
                    return i;
                }
            }
            
        }
        // -1 also covers every feature outside the two branches above; bCurve and sdpPointOnCurve
        // are then left untouched.
        return -1;
    }

    /**
     * 获取鼠标指定捕捉的要素的节点
     * 
     * @param pMain
     * @param pFeature
     * @param iX
     * @param iY
     * @param iIndex
     * @return 控制点返回0，节点返回1，拉伸角点返回2，旋转点返回3，旋转中心返回4（节点及角点的索引存入iIndex），未捕捉到返回 -1
     */
    public int CaptureFeatureAnchor(MapView pMain, IGM_Feature pFeature, int iX,
                                    int iY, int[] iIndex, boolean bDrawCapturedAnchor) {
        IGM_Feature pFeatureInternal = pFeature;
        int i_bound_offset = 10;
        int i_point_count = 0;
        int i_ctrl_point_count = 0;
        // Compound features keep both counts at 0, so node-edit mode captures nothing on them.
        if (GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND != pFeature.GetType()) {
            // 获得多边形的顶点序列的个数
            i_point_count = pFeatureInternal.GetPointCount();
            i_ctrl_point_count = pFeatureInternal.GetControlPointCount();
        }
        // The result depends on the global node edit mode: 2 tests control points and nodes, 1
        // tests the eight stretch handles and a corner rotate handle, 3 tests the rotation centre
        // and corner rotate zones; any other mode returns -1.
        if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2) {
             // 节点编辑状态                   
            int i = 0;
            // 控制点
            GeoPoint sdp_tmp_w;
            // Control points are tested before nodes, so where a control point and a node share a
            // spot the control point wins. Each test is a 21-by-21-pixel square centred on the
            // point, not a circle.
            for (i = 0; i < i_ctrl_point_count; i++) {
                sdp_tmp_w = pFeatureInternal.GetControlPoint(i, pMain);
                // 把控制点转换为屏幕坐标
                Point sdp_tmp = new Point();
                pMain.getProjection().toPixels(sdp_tmp_w, sdp_tmp);
                if (Math.abs(iX - sdp_tmp.x) <= 10 && Math.abs(iY - sdp_tmp.y) <= 10 ) {
                    iIndex[0] = i;
                    if (bDrawCapturedAnchor == true) {
                        // The kind passed to DrawFeatureAnchorPoint is 1 for a control point here
                        // and 0 for a node below, while the return codes are 0 and 1 the other way
                        // round.
                        GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawFeatureAnchorPoint(pMain,
                                pFeature, 1, i);
                    }
                    return 0;
                }
            }
            // 用户坐标
            for (i = 0; i < i_point_count; i++) {
                sdp_tmp_w = pFeatureInternal.GetPoint(i, pMain);
                pFeature.GetType();
                // 把节点转换为屏幕坐标
                Point sdp_tmp = new Point();
                pMain.getProjection().toPixels(sdp_tmp_w, sdp_tmp);
                if (Math.abs(iX - sdp_tmp.x) <= 10 && Math.abs(iY - sdp_tmp.y) <= 10) {
                    iIndex[0] = i;
                    if (bDrawCapturedAnchor == true) {
                        GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawFeatureAnchorPoint(pMain,
                                pFeature, 0, i);
                    }
                    return 1;
                }
            }
            return -1;
        } else if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 1) {
            // 拉伸缩放编辑状态
            Rect sdr_bound = new Rect();
            // 常规获得归一化矩形
            if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT
                    || pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT
                    || pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT) {
                // Callout types use their client bound grown by 10 pixels on each side, so their
                // handles sit 10 pixels outside the drawn box.
                sdr_bound = pFeature.GetClientBoundRect(pMain);
                int i_bound_offset1 = 10;
                sdr_bound.left -= i_bound_offset1;
                sdr_bound.top -= i_bound_offset1;
                sdr_bound.right += i_bound_offset1;
                sdr_bound.bottom += i_bound_offset1;
            } else {
                 // 一般要素
                sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeatureNormalizeBoundRect(
                        pMain, pFeature, true/* 是否归一化 */, false/* 是否包括节点 */);
               
            }
            // Handles are tested in order clockwise from top-left: 0 top-left, 1 top-centre, 2
            // top-right, 3 right-centre, 4 bottom-right, 5 bottom-centre, 6 bottom-left, 7
            // left-centre; iIndex gets that number and the method returns 2. On a box narrower
            // than about 20 pixels the zones overlap and the earlier handle wins.
            Point sdp_center = new Point(sdr_bound.centerX(), sdr_bound.centerY());
            if (Math.abs(sdr_bound.left - iX) <= 10 && Math.abs(sdr_bound.top - iY) <= 10) {
                iIndex[0] = 0;
                return 2;
            } else if (Math.abs(sdp_center.x - iX) <= 10
                    && Math.abs(sdr_bound.top - iY) <= 10) {
                iIndex[0] = 1;
                return 2;
            } else if (Math.abs(sdr_bound.right - iX) <= 10
                    && Math.abs(sdr_bound.top - iY) <= 10) {
                iIndex[0] = 2;
                return 2;
            } else if (Math.abs(sdr_bound.right - iX) <= 10
                    && Math.abs(sdp_center.y - iY) <= 10) {
                iIndex[0] = 3;
                return 2;
            } else if (Math.abs(sdr_bound.right - iX) <= 10
                    && Math.abs(sdr_bound.bottom - iY) <= 10) {
                iIndex[0] = 4;
                return 2;
            } else if (Math.abs(sdp_center.x - iX) <= 10
                    && Math.abs(sdr_bound.bottom - iY) <= 10) {
                iIndex[0] = 5;
                return 2;
            } else if (Math.abs(sdr_bound.left - iX) <= 10
                    && Math.abs(sdr_bound.bottom - iY) <= 10) {
                iIndex[0] = 6;
                return 2;
            } else if (Math.abs(sdr_bound.left - iX) <= 10
                    && Math.abs(sdp_center.y - iY) <= 10) {
                iIndex[0] = 7;
                return 2;
            } else {
                // 旋转点和拉伸角点未分离时，在右上角捕捉旋转点
                if (!IsShowRotateAlone()) {
                    // With rotate and corner handles shown together, the rotate handle sits off
                    // the top-right corner: i_bound_offset becomes 45, half of it is 22 by integer
                    // division, and the zone is centred at (right + 22, top - 22) with 22 pixels
                    // of reach, i.e. x from right to right + 44 and y from top - 44 to top.
                    i_bound_offset += 35;
                    if (Math.abs(sdr_bound.right + i_bound_offset / 2 - iX) <= i_bound_offset / 2
                            && Math.abs(sdr_bound.top - i_bound_offset / 2 - iY) <= i_bound_offset / 2) {
                        return 3;
                    }
                    return -1;
                }
                return -1;
            }
        } else if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 3) {                    
            // In mode 3 nothing is captured unless the rotate handle is shown apart from the
            // corner handles.
            if (IsShowRotateAlone()/* 分离显示，旋转点才需要捕捉 */) {
                Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
                        .GetFeatureNormalizeBoundRect(pMain, pFeature, true/* 是否归一化 */,
                                false/* 是否包括节点 */);
                Point sdp_rotate_center = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetRotatePoint(
                        pMain, pFeature);

                // The rotation centre is checked first and returns 4; it is drawn highlighted
                // whatever bDrawCapturedAnchor says, and iIndex is not written.
                if (Math.abs(sdp_rotate_center.x - iX) <= 10
                        && Math.abs(sdp_rotate_center.y - iY) <= 10) {
                    GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawFeatureAnchorPoint(pMain,
                            pFeature, 2, 0);
                    return 4;
                }
                else if (Math.abs(sdr_bound.left + i_bound_offset / 2 - iX) <= i_bound_offset / 2 + 10
                        && Math.abs(sdr_bound.top + i_bound_offset / 2 - iY) <= i_bound_offset / 2 + 10
                        || Math.abs(sdr_bound.left + i_bound_offset / 2 - iX) <= i_bound_offset / 2 + 10
                        && Math.abs(sdr_bound.bottom - i_bound_offset / 2 - iY) <= i_bound_offset / 2 + 10
                        || Math.abs(sdr_bound.right - i_bound_offset / 2 - iX) <= i_bound_offset / 2 + 10
                        && Math.abs(sdr_bound.top + i_bound_offset / 2 - iY) <= i_bound_offset / 2 + 10
                        || Math.abs(sdr_bound.right - i_bound_offset / 2 - iX) <= i_bound_offset / 2 + 10
                        && Math.abs(sdr_bound.bottom - i_bound_offset / 2 - iY) <= i_bound_offset / 2 + 10) {
                    return 3;
                }
                return -1;
            }

        }
        return -1;
    }

    /**
     * 要素的捕捉测试
     * 
     * @param pMain
     * @param pFeature
     * @param iX
     * @param iY
     * @return 捕捉到 返回TRUE, 否则返回 FALSE
     */
    public boolean CaptureFeature(MapView pMain, IGM_Feature pFeature, int iX, int iY) {
        // True only when FeatureHitTest reports 1, meaning the point passed both the
        // bounding-rectangle check and the pixel scan.
        if (FeatureHitTest(pMain, pFeature, iX, iY, 1) == 1) {
            return true;
        }
        return false;
    }

    /**
     * 要素内部的捕捉测试
     * 
     * @param pMain
     * @param pFeature
     * @param iX
     * @param iY
     * @return 捕获到 返回 TRUE, 否则返回 FALSE
     */
    public boolean CaptureFeatureInternal(MapView pMain, IGM_Feature pFeature, int iX, int iY) {
        // Passes type 2 to FeatureHitTest and reads its result the same way as CaptureFeature.
        if (FeatureHitTest(pMain, pFeature, iX, iY, 2) == 1) {
            return true;
        }
        return false;
    }

    /**
     * 通过框选捕捉要素
     * 
     * @param pMain
     * @param pFeature
     * @param rect
     *            框选矩形，窗口坐标
     * @return 捕捉到 返回 TRUE, 否则返回 FALSE
     */
    public boolean CaptureFeatureByRect(MapView pMain, IGM_Feature pFeature,
                                        Rect rect) {
        if (pMain == null) {
            return false;
        }
        // 要素的屏幕包围盒
        Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr()
                .GetFeatureNormalizeBoundRect(pMain, pFeature,
                        true/* 是否归一化 */, false/* 是否包括节点 */);

       // Only full containment counts: a feature lying partly inside rect is not captured, and
       // android.graphics.Rect.contains returns false when rect is empty, such as a zero-width
       // drag.
       return rect.contains(sdr_bound);

    }

    /**
     * Reads the shared bitmap, so the value reflects whatever the last hit or cross test drew; iX
     * and iY must lie inside it or getPixel throws. The -1 returned with no bitmap is the same int
     * as the white background 0xFFFFFFFF, so both read as an empty pixel.
     */
    public int GetHitTestPixel(int iX, int iY) {
        if (m_hMemBitmap == null) {
            return -1;
        }
        return m_hMemBitmap.getPixel(iX, iY);
    }

    /**
     * 捕捉测试
     * 
     * @param pMain
     * @param pFeature
     * @param iX
     * @param iY
     * @param iType
     *            捕捉类型 1 要素，2 内部
     * @return 捕捉到 返回 1 ,捕获不到 返回0
     */
    public int FeatureHitTest(MapView pMain, IGM_Feature pFeature, int iX, int iY, int iType) {
        if (pFeature == null) {
            return 0;
        }
        if (pMain == null) {
            return 0;
        }
        // The null and visibility checks return 0 before any drawing, so hidden features are never
        // hit.
        if (!pFeature.IsVisible()) {
            return 0;
        }
        Rect sdr_bound = new Rect();
        // 计算要素归一化矩形
        sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeatureNormalizeBoundRect(
                pMain,
                pFeature, true,
                false);
        // A situation point with a visible joint line has its rectangle stretched to include its
        // anchor point, so clicks on the line between symbol and anchor pass the bound check
        // below.
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            IGM_SituationFeaturePoint p_feature_sit_point = (IGM_SituationFeaturePoint) pFeature;
            if (p_feature_sit_point.HasJointLine()) {
                if (p_feature_sit_point.IsJointLineVisible()) {
                    GeoPoint sdp_anchor_w = p_feature_sit_point.GetAnchorPoint();
                    Point sdp_anchor = new Point();
                    // 从用户坐标转换为屏幕坐标
                    pMain.getProjection().toPixels(sdp_anchor_w, sdp_anchor);
                    // 重新计算包围盒，包括线的包围盒
                    sdr_bound.left = Math.min(sdp_anchor.x,
                            sdr_bound.left);
                    sdr_bound.top = Math.min(sdp_anchor.y,
                            sdr_bound.top);
                    sdr_bound.right = Math.max(sdp_anchor.x,
                            sdr_bound.right);
                    sdr_bound.bottom = Math.max(sdp_anchor.y,
                            sdr_bound.bottom);
                }
            }
        }
        // 判断屏幕XY坐标是否在包围盒内
        if(!sdr_bound.contains(iX, iY)){
            // This cheap rejection runs before any drawing and has no 10-pixel margin, so a click
            // just outside the rectangle fails even when the stroke is within reach; Rect.contains
            // also excludes the right and bottom edges.
            return  0;
        }
        // 创建临时图片内存
        CreateMemBitmap(pMain);
        // 目标图层的画布
            Canvas grahics = new Canvas(m_hMemBitmap);
            // 获得目标图层的变换矩阵
            Matrix mtx = GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
            // 设置临时仿射变换矩阵
            grahics.setMatrix(mtx);
            // Callouts are drawn with a last argument of 3, all other types with 0.
            if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
                pFeature.Draw(grahics, false, pMain,1.0f,1.0f, 3);
            } else {
                pFeature.Draw(grahics, false, pMain,1.0f,1.0f, 0);
            }
            Point pt = new Point();
            // 屏幕坐标转换为图片坐标
            pMain.getProjection().fromMapPixelsToScreenCoords(iX, iY, pt);
            int i_rows = 10;
            int i_cols = 10;
            // Samples a 21-by-21 window from -10 to +10 around the point, skipping positions
            // outside the bitmap, and stops at the first non-white pixel. Example: a click at (3,
            // 50) only checks x from 0 to 13. A feature painted in pure opaque white leaves no
            // trace and is never hit.
            for (int i = -i_rows; i < i_rows + 1; i++) {
                for (int j = -i_cols; j < i_cols + 1; j++) {
                    if (pt.x + j < m_hMemBitmap.getWidth()
                            && pt.y + i < m_hMemBitmap.getHeight()
                            && pt.x + j >= 0 && pt.y + i >= 0) {
                        int pix = m_hMemBitmap.getPixel(pt.x + j, pt.y + i);
                        if (pix != 0xFFFFFFFF) {
                            System.out.println("点选选中目标 :" + pFeature.GetFeatureID());
                            return 1;
                        }
                    }
                }
            }
        
        return 0;
    }

    /**
     * 判断要素是否和指定要素相交
     * 
     * @param pFeature
     * @param pFeatureCross
     * @param sdrCrossBound
     * @return 相交 返回TRUE, 否则返回 FALSE
     */
    public boolean CrossWithFeature(MapView pMain, IGM_Feature pFeature,
                                    IGM_Feature pFeatureCross, BoundingBoxE6 sdrCrossBound) {
        if (pFeature == null) {
            return false;
        }
        if (pMain == null) {
            return false;
        }
        // 要素的归一化矩形(客户区矩形)
        Rect sdr_bound = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeatureNormalizeBoundRect(
                pMain,
                pFeature, false, false);
        // 计算符号包围盒，归一化（包括节点）（客户区）
        Rect sdr_bound_point = GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeatureNormalizeBoundRect(
                pMain,
                pFeatureCross, true, true);
        // Quick rejection on screen rectangles: pFeature's bound (not normalised, no nodes)
        // against pFeatureCross's bound (normalised, nodes included); if they do not overlap,
        // nothing is drawn.
        if (sdr_bound_point.left > sdr_bound.right
                || sdr_bound_point.right < sdr_bound.left
                || sdr_bound_point.top > sdr_bound.bottom
                || sdr_bound_point.bottom < sdr_bound.top) {
            return false;
        }
        // ////////////////////////////////////////////////////////////////////////
        // 创建临时图片内存
        CreateMemBitmap(pMain);
        //获得目标图层的矩阵 目标图层是显示所有图层的视图
        Matrix mtx = GM_EditLayerTool.GetGraphicOverlay(pMain).GetCurrentMatrix();
        
            // pFeature goes into m_hMemBitmap and pFeatureCross into m_hMemBitmapAvoid with the
            // same matrix, so a pixel inked in both marks a spot where the two drawings overlap.
            Canvas grahics = new Canvas(m_hMemBitmap);       
            grahics.setMatrix(mtx);
            // 绘制要素
            pFeature.Draw(grahics, false, pMain,1.0f,1.0f, 0);
        // ///////////////////////////////////////////////////
        // 创建临时图片内存
            CreateMemBitmapAvoid(pMain);
            Canvas grahics_avoid = new Canvas(m_hMemBitmapAvoid);
            grahics_avoid.setMatrix(mtx);
            // 特殊处理，重绘多边形要素内部，避免内部节点覆盖之
            if (pFeatureCross.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
                // A situation point is replaced by its path, filled and stroked in red at its own
                // pixel line width, so its whole interior counts as ink rather than only what its
                // normal drawing paints.
                Path path = new Path();
                ((IGM_SituationFeaturePoint) pFeatureCross).GetPath(pMain, path, 0);
                double d_linewidth = GM_EditGlobalFunc.GM_GetPropertyToolPtr()
                        .GetFeatureLineWidthPix(pMain, pFeatureCross);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                paint.setStrokeWidth((float) d_linewidth);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // 绘制要素
                grahics_avoid.drawPath(path, paint);
            } else if (pFeatureCross.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE
                    && ((IGM_SituationFeaturePolyline) pFeatureCross).CanFilled()) {
            	// A fillable situation polyline is drawn once with fill type 1 and a red solid
            	// fill so its interior is inked, and its own fill type and colour are then put
            	// back; the feature itself is altered while this draw runs.
            	int i_fill_type= ((IGM_SituationFeaturePolyline) pFeatureCross).GetFillType();
            	int i_fill_color =((IGM_SituationFeaturePolyline) pFeatureCross).GetSolidFillColor();
            	((IGM_SituationFeaturePolyline) pFeatureCross).SetFillType(1);
            	((IGM_SituationFeaturePolyline) pFeatureCross).SetSolidFillColor(Color.RED);
            	pFeatureCross.Draw(grahics_avoid, false, pMain,1.0f,1.0f, 0);
                 //还原
            	((IGM_SituationFeaturePolyline) pFeatureCross).SetFillType(i_fill_type);
            	((IGM_SituationFeaturePolyline) pFeatureCross).SetSolidFillColor(i_fill_color);
            } else {
            	// Any other feature is drawn as it normally looks.
            	pFeatureCross.Draw(grahics_avoid, false, pMain,1.0f,1.0f, 0);
            }       
        // ////////////////////////////////////////////////////////////////////////

        Rect sdrCrossBound_c = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE,
                -2147483647, -2147483647);
        boolean b_cross = false;
        // 客户区坐标到图片坐标的偏移; the scan stays inside the bitmap
        Point sdp_offset = new Point();
        // Map pixel (0, 0) in screen coordinates gives the shift between the two systems: adding
        // it to the cross feature's bound gives the bitmap area to scan, and subtracting it from
        // each hit turns the hit back. Example: if (0, 0) maps to (30, -20), bound (100, 100, 200,
        // 200) is scanned as (130, 80, 230, 180), and a hit at bitmap x 150 is stored as map x
        // 120.
        pMain.getProjection().fromMapPixelsToScreenCoords(0, 0, sdp_offset);
        Rect sdr_scan = new Rect(sdr_bound_point);
        sdr_scan.offset(sdp_offset.x, sdp_offset.y);
        // Rect.intersect clips sdr_scan to the bitmap in place and returns false when they do not
        // meet, so getPixel below only reads inside the bitmap.
        if (!sdr_scan.intersect(0, 0, m_hMemBitmap.getWidth(), m_hMemBitmap.getHeight())) {
            return false;
        }
        // Every pixel of the clipped area is visited without early exit, so the recorded box
        // covers all overlapping pixels, not just the first one found.
        for (int i = sdr_scan.left; i < sdr_scan.right; i++) {
            for (int j = sdr_scan.top; j < sdr_scan.bottom; j++) {
                int pix = m_hMemBitmap.getPixel(i, j);

                int pix_avoid = m_hMemBitmapAvoid.getPixel(i, j);
                if (pix != 0xFFFFFFFF && pix_avoid != 0xFFFFFFFF) {
                    b_cross = true;
                    sdrCrossBound_c.left = Math.min(sdrCrossBound_c.left, i - sdp_offset.x);
                    sdrCrossBound_c.top = Math.min(sdrCrossBound_c.top, j - sdp_offset.y);
                    sdrCrossBound_c.right = Math.max(sdrCrossBound_c.right, i - sdp_offset.x);
                    sdrCrossBound_c.bottom = Math.max(sdrCrossBound_c.bottom, j - sdp_offset.y);
                }
            }
        }

        // 小误差
        sdrCrossBound_c.left -= 10;
        sdrCrossBound_c.top -= 10;
        sdrCrossBound_c.right += 10;
        sdrCrossBound_c.bottom += 10;
        // The box was padded by 10 pixels on each side just above; only on overlap are its four
        // corners converted from map pixels to geographic points with fromPixels and the box
        // enclosing them written into sdrCrossBound, otherwise sdrCrossBound keeps its previous
        // value.
        if (b_cross) {
            ArrayList<GeoPoint> ptlst = new ArrayList<GeoPoint>();
            ptlst.add((GeoPoint)pMain.getProjection().fromPixels(sdrCrossBound_c.left, sdrCrossBound_c.top));
            ptlst.add((GeoPoint)pMain.getProjection().fromPixels(sdrCrossBound_c.right, sdrCrossBound_c.top));
            ptlst.add((GeoPoint)pMain.getProjection().fromPixels(sdrCrossBound_c.right, sdrCrossBound_c.bottom));
            ptlst.add((GeoPoint)pMain.getProjection().fromPixels(sdrCrossBound_c.left, sdrCrossBound_c.bottom));
            sdrCrossBound.SetBound(BoundingBoxE6.fromGeoPoints(ptlst));
        }
        return b_cross;

    }

    /**
     * 创建内存位图
     * 
     * @param pMain
     * @return 创建成功 返回 TRUE, 否则返回 FALSE
     */
    public boolean CreateMemBitmap(MapView pMain) {
        if (pMain == null)
            return false;
        // The bitmap is reused while its size matches the view and replaced otherwise: the old one
        // is recycled first, then a new ARGB_8888 bitmap at the view's width and height is
        // created. Bitmap.createBitmap throws when the view has zero width or height, for example
        // before layout.
        boolean b_needcreate = false;
        // 得到主窗口动态位图大小（客户端）
        Rect sr_screen = new Rect(0, 0, pMain.getWidth(), pMain.getHeight());
        if (m_hMemBitmap == null) {
            b_needcreate = true;
        } else {
            if (m_hMemBitmap.getHeight() != sr_screen.height() || m_hMemBitmap.getWidth() != sr_screen.width()) {
                b_needcreate = true;
            }
        }
        if (b_needcreate) {
            if (m_hMemBitmap != null) {
                m_hMemBitmap.recycle();
            }
            // 创建大小合适的图片
            m_hMemBitmap = Bitmap.createBitmap(sr_screen.width(), sr_screen.height(),
                    Bitmap.Config.ARGB_8888);
        }
        // 清除背景
        int clf_bkg = 0xFFFFFFFF;
        // Erased on every call, not only after creation, so a test never sees ink left by an
        // earlier one.
        m_hMemBitmap.eraseColor(clf_bkg);
        return true;
    }

    /**
     * 创建内存位图
     * 
     * @param pMain
     * @return 创建成功 返回 TRUE, 否则返回 FALSE
     */
    public boolean CreateMemBitmapAvoid(MapView pMain) {
        if (pMain == null)
            return false;
        // Same reuse, recycle and erase steps as CreateMemBitmap, applied to m_hMemBitmapAvoid so
        // both bitmaps keep the view's size.
        boolean b_needcreate = false;
        // 得到主窗口动态位图大小（客户端）
        Rect sr_screen = new Rect(0, 0, pMain.getWidth(), pMain.getHeight());
        if (m_hMemBitmapAvoid == null) {
            b_needcreate = true;
        } else {
            if (m_hMemBitmapAvoid.getHeight() != sr_screen.height()  || m_hMemBitmapAvoid.getWidth() != sr_screen.width() ) {
                b_needcreate = true;
            }
        }
        if (b_needcreate) {
            if (m_hMemBitmapAvoid != null) {
                m_hMemBitmapAvoid.recycle();
            }
            m_hMemBitmapAvoid = Bitmap.createBitmap(sr_screen.width(), sr_screen.height(),
                    Bitmap.Config.ARGB_8888);
        }
        // 清除背景
        int clf_bkg = 0xFFFFFFFF;
        m_hMemBitmapAvoid.eraseColor(clf_bkg);
        return true;
    }

    /**
     * 捕获要素选中的分段 不需要实现
     * 
     * @param pMain
     * @param pFeature
     * @param iIndex
     * @param iX
     * @param iY
     * @return
     */
    public boolean FeatureSegmentHitTest(MapView pMain, IGM_Feature pFeature,
                                         int[] iIndex, int iX, int iY) {
        return true;
    }

    /**
     * 把要素设置为指定单一颜色显示
     * 
     * @param pMain
     * @param pGraphics
     * @param pFeature
     * @param iSingleColor
     * @param iOpacity
     * @return
     */
    public boolean DrawFeatureWithSingleColor(MapView pMain,
                                              Canvas pGraphics, IGM_Feature pFeature,
                                              int iSingleColor, int iOpacity) {
        // 保存要素副本，设置颜色后再从副本还原
        IGM_Feature p_feature_old = pFeature.Clone(null);
        // The clone is taken before SetLineColor so that CopyFrom with GM_COPY_PROPERTY can copy
        // the saved properties back onto pFeature; the clone is then released.
        pFeature.SetLineColor(iSingleColor);
        pFeature.CopyFrom(p_feature_old, GM_TypeDefines.GM_COPY_PROPERTY);
        p_feature_old.Release();
        return true;
    }

    /**
     * 旋转点和角点是否分离显示
     * 
     * @return
     */
    public boolean IsShowRotateAlone() {
        // The property is looked up on every call; when it is missing the answer is true, and only
        // a present property whose GetBool is false gives false.
        GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr()
                .GetPropertyPtr("GM_GRAPHIC2_EDIT_SHOW_ROTATEPOINT_ALONE");
        if (p_field != null) {
            if (!p_field.GetBool()) {
                return false;
            }
        }
        return true;
    }
}
