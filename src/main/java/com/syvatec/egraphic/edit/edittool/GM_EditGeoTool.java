/*
 * Applies screen-space editing gestures to map graphic features: moving, resizing, rotating,
 * flipping and dragging single points. It also keeps a few edit-session values in the global
 * property set. Most geometry work projects geo points to pixels, applies a pixel offset or scale,
 * and projects back, while rotation and flipping work directly on E6 longitude/latitude values.
 * Compound and multi-flag containers forward each operation to their children by recursion, then
 * update their own avoid areas, rotate point or rotate angle. The resize methods take a second
 * feature holding the pre-drag state and derive every new value from it, so repeated mouse-move
 * calls start again from that state rather than from the previous result.
 */
package com.syvatec.egraphic.edit.edittool;

import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.api.IGeoPoint;
import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

/**
 * Holds no fields, so one instance can serve any map; everything that outlives a call is stored in
 * the features themselves or in the global property set.
 */
public class GM_EditGeoTool {
    /**
     * Shifts every child of a compound by a pixel offset. A locked compound is left untouched but
     * still reports true. This method never moves the compound's own avoid areas or rotate point;
     * MoveFeature does that after calling it. For nested children with type code 1, this method
     * moves their avoid areas itself after recursing.
     */
    public boolean MoveCompoundFeature(MapView pMain, IGM_CompoundFeature pFeature, double dXOffSet, double dYOffSet) {
        int i_count = pFeature.GetFeatureCount();

        if (pFeature.IsLocked()) {
            return true;
        }
        for (int i = 0; i < i_count; i++) {
            IGM_Feature p_feature = pFeature.GetFeature(i);
            int i_type = p_feature.GetType();

            // Children with type code 1 are cast to IGM_CompoundFeature and recursed into directly
            // rather than through MoveFeature, so on this path their rotate point is not shifted,
            // only their children and avoid areas.
            if (i_type == 1) {
                MoveCompoundFeature(pMain, (IGM_CompoundFeature) p_feature, dXOffSet, dYOffSet);
                IGM_AvoidAreaList p_avoid_list = p_feature.GetAvoidAreaListPtr();
                if (p_avoid_list != null) {
                    int i_avoid_count = p_avoid_list.GetAvoidCount();
                    for (int i1 = 0; i1 < i_avoid_count; i1++) {
                        IGM_AvoidArea p_area = p_avoid_list.GetAvoidAreaByIndex(i1);
                        int i_pt_count = p_area.GetPointCount();
                        for (int n = 0; n < i_pt_count; n++) {
                            GeoPoint sdp_tmp = p_area.GetPoint(n);
                            Point pt_client = new Point();
                            // Each avoid-area vertex goes geo to pixel to geo. Point fields are
                            // int, so += with a double offset truncates: x 100 plus an offset of
                            // 2.7 becomes 102.
                            pMain.getProjection().toPixels(sdp_tmp, pt_client);
                            pt_client.x += dXOffSet;
                            pt_client.y += dYOffSet;
                            sdp_tmp = (GeoPoint) pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
                            p_area.SetPoint(n, sdp_tmp);
                        }
                    }
                }
            } else {
                // Every other child receives the full move, control points included, because
                // bMoveWhole is passed as true.
                MoveFeature(pMain, p_feature, dXOffSet, dYOffSet, true);
            }
        }
        return true;
    }

    /**
     * 拖动单图元
     *
     * @param pMain     MAP
     * @param pFeature  单图元
     * @param dXOffSet  x偏移量
     * @param dYOffSet  y偏移量
     * @param bMoveWhole 复杂图元是否移动控制点等
     * @return 图层无效则false, 否则返回true
     */
    public boolean MoveFeature(MapView pMain, IGM_Feature pFeature, double dXOffSet, double dYOffSet, boolean bMoveWhole) {
        // Dispatches on the type code. Code 1 is treated as a compound and code 19 as a multi-flag
        // feature. Everything else is a single feature whose base points, optional control points,
        // modified rotate point and avoid areas are all shifted by the same pixel offset.
        int i_type = pFeature.GetType();
        int i_point_count = pFeature.GetPointCount();
        int i_ctrl_count;
        GeoPoint[] pPoints;
        int i;
        GeoPoint[] pCtrlPoints;
        IGM_AvoidAreaList p_avoid_list;
        Point sdp_tmp;
        IGM_AvoidArea p_area;
        int i_avoid_count;
        GeoPoint sdp_tmp_w;
        Point pt_client;

        if (1 == i_type) {
            // The container's children are moved first. The container's own avoid areas follow
            // right after, because MoveCompoundFeature leaves them alone.
            MoveCompoundFeature(pMain, (IGM_CompoundFeature) pFeature, dXOffSet, dYOffSet);
            p_avoid_list = pFeature.GetAvoidAreaListPtr();
            if (p_avoid_list != null) {
                i_avoid_count = p_avoid_list.GetAvoidCount();
                for (i = 0; i < i_avoid_count; i++) {
                    p_area = p_avoid_list.GetAvoidAreaByIndex(i);
                    i_point_count = p_area.GetPointCount();
                    for (int n = 0; n < i_point_count; n++) {
                        sdp_tmp_w = p_area.GetPoint(n);
                        pt_client = new Point();
                        pMain.getProjection().toPixels(sdp_tmp_w, pt_client);
                        pt_client.x += dXOffSet;
                        pt_client.y += dYOffSet;
                        sdp_tmp_w = (GeoPoint) pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
                        p_area.SetPoint(n, sdp_tmp_w);
                    }
                }
            }

            // Only a rotate point flagged as modified is shifted; an unmodified one is not
            // touched. SetCompoundFeatureRoatatePoint then writes a clone of the shifted point to
            // every nested child and to the container.
            if (pFeature.IsRotatePointModified()) {
                sdp_tmp = GetRotatePoint(pMain, pFeature);
                // GetRotatePoint returns a freshly built Point, so adding the offset to it in
                // place affects nothing but this local value.
                sdp_tmp.x += dXOffSet;
                sdp_tmp.y += dYOffSet;
                sdp_tmp_w = (GeoPoint) pMain.getProjection().fromPixels(sdp_tmp.x, sdp_tmp.y);

                SetCompoundFeatureRoatatePoint((IGM_CompoundFeature) pFeature, sdp_tmp_w);
            }
        } else {
            if (19 == i_type) {
                // MoveMultiFlagFeature moves either the joint-line offset or the anchor; the
                // avoid-area and rotate-point handling below mirrors the compound branch.
                MoveMultiFlagFeature(pMain, (IGM_MultiFlagFeature) pFeature, dXOffSet, dYOffSet);
                p_avoid_list = pFeature.GetAvoidAreaListPtr();
                if (p_avoid_list != null) {
                    i_avoid_count = p_avoid_list.GetAvoidCount();
                    for (i = 0; i < i_avoid_count; i++) {
                        p_area = p_avoid_list.GetAvoidAreaByIndex(i);
                        i_point_count = p_area.GetPointCount();
                        for (int n = 0; n < i_point_count; n++) {
                            sdp_tmp_w = p_area.GetPoint(n);
                            pt_client = new Point();
                            pMain.getProjection().toPixels(sdp_tmp_w, pt_client);
                            pt_client.x += dXOffSet;
                            pt_client.y += dYOffSet;
                            sdp_tmp_w = (GeoPoint) pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
                            p_area.SetPoint(n, sdp_tmp_w);
                        }
                    }
                }

                if (pFeature.IsRotatePointModified()) {
                    sdp_tmp = GetRotatePoint(pMain, pFeature);
                    sdp_tmp.x += dXOffSet;
                    sdp_tmp.y += dYOffSet;

                    sdp_tmp_w = (GeoPoint) pMain.getProjection().fromPixels(sdp_tmp.x, sdp_tmp.y);

                    SetMultiFlagFeatureRoatatePoint((IGM_MultiFlagFeature) pFeature, sdp_tmp_w);
                }
            } else {
                IGM_Feature p_feature_internal = pFeature;
                IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
                // A single feature must have an owner layer that the layer tool still accepts for
                // this map. Otherwise nothing is moved and false is returned, which is the only
                // way this method returns false.
                if (p_layer == null || GM_EditGlobalFunc.GM_GetLayerToolPtr().IsGraphicLayerValid(pMain, p_layer) == false)//已经存入图层管理
                {
                    return false;
                }

                i_ctrl_count = p_feature_internal.GetControlPointCount();

                // Both arrays are sized from counts read before anything is written; i_point_count
                // was taken at method entry.
                pPoints = new GeoPoint[i_point_count];
                pCtrlPoints = new GeoPoint[i_ctrl_count];

                // Control points are read before the base points are rewritten, so the offset
                // applies to their pre-move positions. Situation polylines are excluded here:
                // their control points are not shifted, and the Reset/Adapt pair further down runs
                // for them instead.
                if (bMoveWhole && pFeature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
                    for (i = 0; i < i_ctrl_count; i++) {
                        pCtrlPoints[i] = p_feature_internal.GetControlPoint(i, pMain);
                    }
                }
                for (i = 0; i < i_point_count; i++) {
                    pPoints[i] = p_feature_internal.GetPoint(i, pMain);

                    pt_client = new Point();
                    pMain.getProjection().toPixels(pPoints[i], pt_client);
                    pt_client.x += dXOffSet;
                    pt_client.y += dYOffSet;
                    pPoints[i] = (GeoPoint) pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
                }

                // A situation point with a visible joint line keeps its base points, and its
                // joint-line offset absorbs the move instead. The offset grows by the E6
                // difference between the moved first point and the anchor. For example, x offset
                // 0, anchor longitude 1,000,000 and moved point 1,000,200 give an x offset of 200.
                if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
                    if (((IGM_SituationFeaturePoint) pFeature).IsJointLineVisible()) {
                        IGM_SituationFeaturePoint p_feature_sit_point = (IGM_SituationFeaturePoint) pFeature;

                        // One-element arrays act as out-parameters for GetJointLineOffset; they
                        // are read and written back as plain doubles.
                        double[] d_x = new double[]{0.0f};
                        double[] d_y = new double[]{0.0f};
                        GeoPoint pt_anchor;
                        p_feature_sit_point.GetJointLineOffset(d_x, d_y);
                        pt_anchor = p_feature_sit_point.GetAnchorPoint();

                        d_x[0] += pPoints[0].getLongitudeE6() - pt_anchor.getLongitudeE6();
                        d_y[0] += pPoints[0].getLatitudeE6() - pt_anchor.getLatitudeE6();

                        p_feature_sit_point.SetJointLineOffset(d_x[0], d_y[0]);
                    } else {
                        p_feature_internal.SetPoints(pPoints, i_point_count);
                    }
                } else {
                    p_feature_internal.SetPoints(pPoints, i_point_count);
                }

                // Shifted control points are written one at a time after SetPoints, starting from
                // the positions captured before the base points changed.
                if (bMoveWhole && pFeature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {

                    for (i = 0; i < i_ctrl_count; i++) {
                        pt_client = new Point();
                        pMain.getProjection().toPixels(pCtrlPoints[i], pt_client);
                        pt_client.x += dXOffSet;
                        pt_client.y += dYOffSet;
                        pCtrlPoints[i] = (GeoPoint) pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
                        p_feature_internal.SetControlPoint(i, pCtrlPoints[i]);
                    }

                    if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
                        IGM_SituationFeaturePoint p_feature_sit_point = (IGM_SituationFeaturePoint) pFeature;

                        if (p_feature_sit_point.HasJointLine()) {
                            p_feature_sit_point.IsJointLineVisible();
                        }
                    }
                }

                // Situation polylines are reset and then re-adapted against the map once their
                // base points have moved.
                if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
                    ((IGM_SituationFeaturePolyline) pFeature).Reset();
                    ((IGM_SituationFeaturePolyline) pFeature).Adapt(pMain);
                }

                // For single features the shifted rotate point is set only on the feature itself;
                // no child propagation is needed.
                if (pFeature.IsRotatePointModified()) {
                    sdp_tmp = GetRotatePoint(pMain, pFeature);

                    sdp_tmp.x += dXOffSet;
                    sdp_tmp.y += dYOffSet;
                    sdp_tmp_w = (GeoPoint) pMain.getProjection().fromPixels(sdp_tmp.x, sdp_tmp.y);

                    p_feature_internal.SetRotatePoint(sdp_tmp_w);
                }

                // Avoid-area vertices are shifted last with the same pixel round trip and int
                // truncation as above.
                p_avoid_list = pFeature.GetAvoidAreaListPtr();
                if (p_avoid_list != null) {
                    i_avoid_count = p_avoid_list.GetAvoidCount();
                    for (i = 0; i < i_avoid_count; i++) {
                        p_area = p_avoid_list.GetAvoidAreaByIndex(i);
                        i_point_count = p_area.GetPointCount();
                        for (int n = 0; n < i_point_count; n++) {
                            sdp_tmp_w = p_area.GetPoint(n);
                            pt_client = new Point();
                            pMain.getProjection().toPixels(sdp_tmp_w, pt_client);
                            pt_client.x += dXOffSet;
                            pt_client.y += dYOffSet;
                            sdp_tmp_w = (GeoPoint) pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
                            p_area.SetPoint(n, sdp_tmp_w);
                        }
                    }
                }
            }
        }

        // Reached on every path except a missing or invalid owner layer in the single-feature
        // branch.
        return true;
    }

    /**
     * 单组合图元尺寸缩放 即对每个子图元进行缩放
     *
     * @param pMain       MAP
     * @param pFeature    组合图元
     * @param pDrcClientOld 组合图元原始位置
     * @param pDrcClientNew 新位置
     * @return 只要失败其中之一则false, 否则返回true
     */
    public boolean ModifyCompoundFeatureRect(MapView pMain, IGM_CompoundFeature pFeature, Rect pDrcClientOld, Rect pDrcClientNew) {
        // Resizes a compound by giving each child a new rectangle derived from the container's old
        // and new rectangles. Children are processed in order, and the first failure returns false
        // at once, leaving the earlier children already resized.
        int i_count = pFeature.GetFeatureCount();

        for (int i = 0; i < i_count; i++) {
            IGM_Feature p_feature = pFeature.GetFeature(i);

            // Child bounds are measured with neither padding nor line width.
            Rect sdr_bound_old = GetFeatureNormalizeBoundRect(pMain, p_feature, false, false);

            Rect sdr_bound_new = new Rect();
            // Each child edge is placed from the matching edge of the new rectangle, at its old
            // distance times the size ratio; the int cast truncates. Example: container 0..100
            // widened to 0..200 and child 10..50 give left 0+10×2=20 and right 200+(50−100)×2=100.
            sdr_bound_new.left = pDrcClientNew.left + (int) ((sdr_bound_old.left - pDrcClientOld.left) * ((double) pDrcClientNew.width() / pDrcClientOld.width()));
            sdr_bound_new.right = pDrcClientNew.right + (int) ((sdr_bound_old.right - pDrcClientOld.right) * ((double) pDrcClientNew.width() / pDrcClientOld.width()));
            sdr_bound_new.top = pDrcClientNew.top + (int) ((sdr_bound_old.top - pDrcClientOld.top) * ((double) pDrcClientNew.height() / pDrcClientOld.height()));
            sdr_bound_new.bottom = pDrcClientNew.bottom + (int) ((sdr_bound_old.bottom - pDrcClientOld.bottom) * ((double) pDrcClientNew.height() / pDrcClientOld.height()));

            // Nested compounds recurse with the child's old and new rectangles as their container
            // frames; other children are scaled directly in screen terms.
            if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
                if (ModifyCompoundFeatureRect(pMain, (IGM_CompoundFeature) p_feature, sdr_bound_old, sdr_bound_new) == false) {
                    return false;
                }
            } else {
                if (ModifyFeatureRectByScreen(pMain, p_feature, sdr_bound_old, sdr_bound_new) == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取单图元外包区域
     *
     * @param pMain           MAP
     * @param pFeature        单图元
     * @param bOffset         true表示外包矩形多偏移10个pixels
     * @param bWithLineWidth 是否加上线宽
     * @return 返回外包矩形
     */
    public Rect GetFeatureNormalizeBoundRect(MapView pMain, IGM_Feature pFeature, boolean bOffset, boolean bWithLineWidth) {
        // Null input gives an empty rectangle at the origin instead of null, so callers can always
        // read its fields.
        if ((pFeature == null) || (pMain == null)) {
            return new Rect(0, 0, 0, 0);
        }
        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        // A feature whose layer is missing or no longer valid for this map also gets the empty
        // rectangle.
        if ((p_layer == null) || (GM_EditGlobalFunc.GM_GetLayerToolPtr().IsGraphicLayerValid(pMain, p_layer) == false))//已经存入图层管理
        {
            return new Rect(0, 0, 0, 0);
        }

        Rect sdr_bound = pFeature.GetClientBoundRect(pMain);
        Point sdp_client;
        GeoPoint sdp_point;

        // 这些类型的外包矩形还需包含控制点
        if ((pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT) || (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT) || (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT)) {
            // Each callout control point is projected to pixels and the rectangle is stretched to
            // include it. For example, a bound spanning x 100..200 with a control point at x 250
            // becomes 100..250.
            for (int i = 0; i < pFeature.GetControlPointCount(); i++) {
                sdp_point = pFeature.GetControlPoint(i, pMain);
                sdp_client = new Point();
                pMain.getProjection().toPixels(sdp_point, sdp_client);
                sdr_bound.left = Math.min(sdr_bound.left, sdp_client.x);
                sdr_bound.top = Math.min(sdr_bound.top, sdp_client.y);
                sdr_bound.right = Math.max(sdr_bound.right, sdp_client.x);
                sdr_bound.bottom = Math.max(sdr_bound.bottom, sdp_client.y);
            }
        }

        // Padding is applied before line width, and both grow the rectangle evenly on all four
        // sides.
        if (bOffset) {
            int i_bound_offset = 10;//10个pix
            sdr_bound.left -= i_bound_offset;
            sdr_bound.top -= i_bound_offset;
            sdr_bound.right += i_bound_offset;
            sdr_bound.bottom += i_bound_offset;
        }

        if (bWithLineWidth) {
            double d_line_width = GM_EditGlobalFunc.GM_GetPropertyToolPtr().GetFeatureLineWidthPix(pMain, pFeature);
            // Rect fields are int, so each compound assignment truncates toward zero. A line width
            // of 3 px turns left 100 into 98 (from 98.5) and right 200 into 201 (from 201.5).
            sdr_bound.left -= d_line_width / 2;
            sdr_bound.right += d_line_width / 2;
            sdr_bound.top -= d_line_width / 2;
            sdr_bound.bottom += d_line_width / 2;
        }

        return sdr_bound;
    }

    /**
     * 单图元尺寸缩放
     * @param pMain       MAP
     * @param pFeature    单图元
     * @param pDrcClientOld 单图元原始矩形
     * @param pDrcClientNew 单图元缩放后矩形
     * @return 只要失败其中之一则false, 否则返回true
     */
    public boolean ModifyFeatureRectByScreen(MapView pMain, IGM_Feature pFeature, Rect pDrcClientOld, Rect pDrcClientNew) {
        // A zero-width or zero-height source gives a factor of 1, which leaves that dimension
        // unscaled instead of dividing by zero. Example: old width 50 and new width 75 give 1.5.
        double d_width_scale = pDrcClientOld.width() == 0 ? 1.0f : pDrcClientNew.width() * 1.0
                / pDrcClientOld.width(); //得到宽度的缩放系数
        double d_height_scale = pDrcClientOld.height() == 0 ? 1.0f : pDrcClientNew.height() * 1.0
                / pDrcClientOld.height(); //得到高度的缩放系数

        int i_type = pFeature.GetType();

        // Type code 4 is cast to IGM_BasePointFeature and type code 2 to
        // IGM_SituationFeaturePoint. These two branches only change width and height; they never
        // move the feature's points.
        if (4 == i_type) {
            IGM_BasePointFeature p_feature = (IGM_BasePointFeature) pFeature;

            // 锁定宽高比时设置了宽度或高度即可返回
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_width_scale, 1.0) == false) {
                p_feature.SetWidth(p_feature.GetWidth() * d_width_scale);

                if (p_feature.IsAspectRatioLocked()) {
                    return true;
                }
            }

            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_height_scale, 1.0) == false) {
                p_feature.SetHeight(p_feature.GetHeight() * d_height_scale);

                if (p_feature.IsAspectRatioLocked()) {
                    return true;
                }
            }
            // Both point branches return true whatever the setters do with the new sizes.
            return true;

        } else if (2 == i_type) {
            IGM_SituationFeaturePoint p_feature = (IGM_SituationFeaturePoint) pFeature;
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_width_scale, 1.0) == false) {
                p_feature.SetWidth(p_feature.GetWidth() * d_width_scale);

                if (p_feature.IsAspectRatioLocked()) {
                    return true;
                }
            }

            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_height_scale, 1.0) == false) {
                p_feature.SetHeight(p_feature.GetHeight() * d_height_scale);
                if (p_feature.IsAspectRatioLocked()) {
                    return true;
                }
            }
            return true;
        } else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
            return ModifyCompoundFeatureRect(pMain, (IGM_CompoundFeature) pFeature, pDrcClientOld,
                    pDrcClientNew);
        }

        // Other features are scaled about the rectangle centres. Each point's E6 offset from the
        // old centre is multiplied by the pixel-derived factors and added to the new centre.
        // Example: old centre longitude 1,000,000, point 1,000,500, width factor 2 and new centre
        // 2,000,000 give 2,001,000.
        Point sdp_center_old = new Point(pDrcClientOld.centerX(), pDrcClientOld.centerY());
        Point sdp_center_new = new Point(pDrcClientNew.centerX(), pDrcClientNew.centerY());

        GeoPoint sdp_center_old_w = (GeoPoint) pMain.getProjection().fromPixels(sdp_center_old.x, sdp_center_old.y);
        GeoPoint sdp_center_new_w = (GeoPoint) pMain.getProjection().fromPixels(sdp_center_new.x, sdp_center_new.y);
        int i_point_count = pFeature.GetPointCount();

        GeoPoint[] pPoints = new GeoPoint[i_point_count];
        double d_dis_x = 0;
        double d_dis_y = 0;
        for (int i = 0; i < i_point_count; i++) {
            pPoints[i] = pFeature.GetPoint(i, pMain);

            d_dis_x = pPoints[i].getLongitudeE6() - sdp_center_old_w.getLongitudeE6();
            d_dis_y = pPoints[i].getLatitudeE6() - sdp_center_old_w.getLatitudeE6();
            int x = (int) (sdp_center_new_w.getLongitudeE6() + d_dis_x * d_width_scale);
            int y = (int) (sdp_center_new_w.getLatitudeE6() + d_dis_y * d_height_scale);
            // The constructor gets latitude (y) first, then longitude (x), matching how y and x
            // were built; the int casts truncate the scaled values.
            pPoints[i] = new GeoPoint(y, x);
        }

        // All points are written at once. Control points, the rotate point and avoid areas are not
        // changed on this path.
        pFeature.SetPoints(pPoints, i_point_count);
        return true;
    }

    /**
     * 获取两点之间的夹角角度
     *
     * @param sdpCenter 中心点
     * @param spStart   一点
     * @param spEnd     另一点
     * @return 返回两点的夹角
     */
    public double GetAngle(Point sdpCenter, Point spStart, Point spEnd) {
        // Converts each vector from the centre into degrees: the acos of its normalised x
        // component, or 360 minus that when y is positive. Because screen y grows downward, angles
        // run counterclockwise as seen on screen, starting from straight right: right is 0, up 90,
        // down 270.
        double d_xstart = 0.0f;
        double d_ystart = 0.0f;
        double d_xend = 0;
        double d_yend = 0;

        // If a point coincides with the centre, the division is 0/0 and yields NaN. acos keeps
        // NaN, and the int cast below turns it into 0.
        double d_dis = Math.sqrt((spStart.x - sdpCenter.x) * (spStart.x - sdpCenter.x)
                + (spStart.y - sdpCenter.y) * (spStart.y - sdpCenter.y));
        d_xstart = (spStart.x - sdpCenter.x) / d_dis;
        d_ystart = (spStart.y - sdpCenter.y) / d_dis;
        d_dis = Math.sqrt((spEnd.x - sdpCenter.x) * (spEnd.x - sdpCenter.x)
                + (spEnd.y - sdpCenter.y) * (spEnd.y - sdpCenter.y));
        d_xend = (spEnd.x - sdpCenter.x) / d_dis;
        d_yend = (spEnd.y - sdpCenter.y) / d_dis;

        double d_angle_start = 0.0f;
        double d_angle_end = 0.0f;

        if (d_ystart <= 0) {
            d_angle_start = Math.acos(d_xstart) * 180.0f / Math.PI;
        } else {
            d_angle_start = 360.0f - Math.acos(d_xstart) * 180.0f / Math.PI;
        }
        if (d_yend <= 0) {
            d_angle_end = Math.acos(d_xend) * 180.0f / Math.PI;
        } else {
            d_angle_end = 360.0f - Math.acos(d_xend) * 180.0f / Math.PI;
        }
        // The result is the start angle minus the end angle, wrapped into [0, 360) and truncated
        // to whole degrees by the int cast before rounding. Example: start straight right (0°) and
        // end straight up (90°) give |0 − 90 + 360| = 270.
        double d_angle = GT_GeoArithmetic.GIS_ROUND((int) Math.abs(d_angle_start - d_angle_end + 360)
                % 360);
        return d_angle;
    }

    /**
     * 获取鼠标位置相对中心点的方位角（正上方为0，顺时针）
     *
     * @param sp_center 中心
     * @param iMouseX   当前鼠标x
     * @param iMouseY   当前鼠标y
     * @return 方位角
     */
    public double GetAngle(Point sp_center, int iMouseX, int iMouseY) {
        double d_dis = 0;
        double d_xend = 0;
        double d_yend = 0;
        double d_angle = 0;

        // Screen y is negated so that up is positive. acos(|dy|/distance) is the angle from the
        // vertical axis (0 to 90), and the quadrant checks turn it into a bearing clockwise from
        // straight up.
        d_xend = iMouseX - sp_center.x;
        d_yend = -(iMouseY - sp_center.y);

        d_dis = Math.sqrt(d_xend * d_xend + d_yend * d_yend);
        // A mouse position on the centre has no direction and yields 0.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(0, d_dis)) {
            return 0.0f;
        }
        d_angle = Math.acos(Math.abs(d_yend) / d_dis);
        d_angle = d_angle * 180.0f / Math.PI;

        // Points on an axis fall into the first branch that matches. Straight right (dy 0) fails
        // the first three tests and gives 180 − 90 = 90; straight down gives 0 + 180 = 180;
        // upper-left at 45° gives 360 − 45 = 315.
        if (d_xend >= 0 && d_yend > 0)       //第一象限
        {
        } else if (d_xend <= 0 && d_yend >= 0)//第二象限
        {
            d_angle = 360.0f - d_angle;
        } else if (d_xend <= 0 && d_yend <= 0)//第三象限
        {
            d_angle += 180.0f;
        } else if (d_xend >= 0 && d_yend <= 0)//第四象限
        {
            d_angle = 180.0f - d_angle;
        }
        return d_angle;
    }

    /**
     * 获取当前要素集的点集的中心位置
     *
     * @param pMain     MAP
     * @param pLayer    要素所在图层
     * @param pFeatures 要素集
     * @return 返回计算出的新中心点
     */
    public Point GetFeaturesPointsCenter(MapView pMain, IGM_GraphicLayer pLayer, IGM_FeatureSet pFeatures) {
        // The accumulator starts inverted, so the first point replaces both sides. A null layer or
        // set returns (0,0) at once. If no point is found at all, centerX of MAX and −MAX works
        // out to 0, so the result is also (0,0).
        Rect sdr_mbr = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE,
                -Integer.MAX_VALUE, -Integer.MAX_VALUE);
        Point sdp_Center = new Point();

        if ((pLayer == null) || (pFeatures == null)) {
            return sdp_Center;
        }

        for (int i = 0; i < pFeatures.GetFeatureCount(); i++) {
            // IDs the layer does not resolve are skipped and do not affect the centre.
            IGM_Feature p_feature = pLayer.GetFeatureByID(pFeatures.GetFeatureID(i));
            if (p_feature == null) {
                continue;
            }

            int i_point_count = p_feature.GetPointCount();
            for (int i_point_index = 0; i_point_index < i_point_count; i_point_index++) {
                // Points are read with a null map argument, unlike the map-aware reads elsewhere
                // in this class.
                GeoPoint point = p_feature.GetPoint(i_point_index, null);
                Point point_c = new Point();
                pMain.getProjection().toPixels(point, point_c);

                sdr_mbr.left = Math.min(sdr_mbr.left, point_c.x);
                sdr_mbr.top = Math.min(sdr_mbr.top, point_c.y);
                sdr_mbr.right = Math.max(sdr_mbr.right, point_c.x);
                sdr_mbr.bottom = Math.max(sdr_mbr.bottom, point_c.y);
            }
        }

        // This is the centre of the bounding box of the raw base points, not their average.
        // Control points, line width and avoid areas are not included.
        sdp_Center = new Point(sdr_mbr.centerX(), sdr_mbr.centerY());

        return sdp_Center;
    }

    /**
     * 获取当前图元集合的外包边框
     *
     * @param pMain     MAP
     * @param pLayer    图元集合所在图层
     * @param pFeatures 图元集合
     * @return 返回图元集合的外包边框
     */
    public Rect GetFeautresBoundRect(MapView pMain, IGM_GraphicLayer pLayer,
                                     IGM_FeatureSet pFeatures) {
        // Unions the unpadded bounds of every listed feature. An empty set returns the inverted
        // sentinel rectangle unchanged. An ID the layer does not resolve yields a null feature,
        // which GetFeatureNormalizeBoundRect turns into (0,0,0,0), and that rectangle then joins
        // the union.
        Rect sdr_mbr = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, -Integer.MAX_VALUE);
        IGM_Feature p_feature;
        Rect sdr_bound;

        for (int i = 0; i < pFeatures.GetFeatureCount(); i++) {
            p_feature = pLayer.GetFeatureByID(pFeatures.GetFeatureID(i));
            sdr_bound = GetFeatureNormalizeBoundRect(pMain, p_feature, false, false);

            sdr_mbr.left = Math.min(sdr_mbr.left, sdr_bound.left);
            sdr_mbr.top = Math.min(sdr_mbr.top, sdr_bound.top);
            sdr_mbr.right = Math.max(sdr_mbr.right, sdr_bound.right);
            sdr_mbr.bottom = Math.max(sdr_mbr.bottom, sdr_bound.bottom);
        }
        return sdr_mbr;
    }


    /**
     * 多点图元尺寸缩放
     *
     * @param pMain           MAP
     * @param pFeature        当前要素
     * @param dOffsetX        x方向偏移（相对外包矩形宽度的比例）
     * @param dOffsetY        y方向偏移（相对外包矩形高度的比例）
     * @param pFeatureOrigin 要素原始值
     * @param iAnchorIndex   0~7, 翻转后更新为新的锚点
     * @return 只要失败则false, 否则返回true
     */
    public boolean ResizeFeatureMultiPoint(MapView pMain, IGM_Feature pFeature, double dOffsetX, double dOffsetY, IGM_Feature pFeatureOrigin, int[] iAnchorIndex) {
        // Offsets are fractions of the unpadded original bound. For example, dOffsetX 0.5 on a
        // feature 100 px wide moves the dragged edge by 50 px.
        Rect sdr_bound_old = GetFeatureNormalizeBoundRect(pMain, pFeatureOrigin, false, false);
        Rect sdr_bound_new = new Rect(sdr_bound_old);
        double d_offset_x = dOffsetX * sdr_bound_old.width();
        double d_offset_y = dOffsetY * sdr_bound_old.height();

        // The two flags record whether the dragged edge crossed the opposite edge.
        // sdp_center_folio then holds that opposite edge as the mirror line, and i_AnchorIndexNew
        // holds the handle that now sits under the pointer.
        boolean b_XFolio = false, b_YFolio = false;
        Point sdp_center_folio = new Point();
        int i_AnchorIndexNew = iAnchorIndex[0];

        // The edges each case moves give the handle layout: 0 top-left, 1 top, 2 top-right, 3
        // right, 4 bottom-right, 5 bottom, 6 bottom-left, 7 left. Any other index changes nothing.
        switch (iAnchorIndex[0]) {
            case 0:
                sdr_bound_new.left += d_offset_x;
                sdr_bound_new.top += d_offset_y;
                // Crossing example: old left 100, right 200 and offset +150 give left 250, past
                // 200. The rectangle becomes 200..250, the mirror line is x 200, and the handle
                // becomes 2.
                if (sdr_bound_new.left > sdr_bound_old.right) {
                    b_XFolio = true;
                    sdp_center_folio.x = sdr_bound_old.right;

                    sdr_bound_new.right = sdr_bound_new.left;
                    sdr_bound_new.left = sdr_bound_old.right;
                    i_AnchorIndexNew = 2;
                }
                if (sdr_bound_new.top > sdr_bound_old.bottom) {
                    b_YFolio = true;
                    sdp_center_folio.y = sdr_bound_old.bottom;

                    sdr_bound_new.bottom = sdr_bound_new.top;
                    sdr_bound_new.top = sdr_bound_old.bottom;
                    i_AnchorIndexNew = 6;
                }
                // Crossing on both axes maps the handle to its diagonal opposite, overriding the
                // single-axis choice made just above.
                if (b_XFolio && b_YFolio) {
                    i_AnchorIndexNew = 4;
                }
                break;
            case 1:
                sdr_bound_new.top += d_offset_y;
                if (sdr_bound_new.top > sdr_bound_old.bottom) {
                    b_YFolio = true;
                    sdp_center_folio.y = sdr_bound_old.bottom;

                    sdr_bound_new.bottom = sdr_bound_new.top;
                    sdr_bound_new.top = sdr_bound_old.bottom;
                    i_AnchorIndexNew = 5;
                }
                break;
            case 2:
                sdr_bound_new.right += d_offset_x;
                sdr_bound_new.top += d_offset_y;
                if (sdr_bound_new.right < sdr_bound_old.left) {
                    b_XFolio = true;
                    sdp_center_folio.x = sdr_bound_old.left;

                    sdr_bound_new.left = sdr_bound_new.right;
                    sdr_bound_new.right = sdr_bound_old.left;
                    i_AnchorIndexNew = 0;
                }
                if (sdr_bound_new.top > sdr_bound_old.bottom) {
                    b_YFolio = true;
                    sdp_center_folio.y = sdr_bound_old.bottom;

                    sdr_bound_new.bottom = sdr_bound_new.top;
                    sdr_bound_new.top = sdr_bound_old.bottom;
                    i_AnchorIndexNew = 4;
                }
                if (b_XFolio && b_YFolio) {
                    i_AnchorIndexNew = 6;
                }
                break;
            case 7:
                sdr_bound_new.left += d_offset_x;
                if (sdr_bound_new.left > sdr_bound_old.right) {
                    b_XFolio = true;
                    sdp_center_folio.x = sdr_bound_old.right;

                    sdr_bound_new.right = sdr_bound_new.left;
                    sdr_bound_new.left = sdr_bound_old.right;
                    i_AnchorIndexNew = 3;
                }
                break;
            case 3:
                sdr_bound_new.right += d_offset_x;
                if (sdr_bound_new.right < sdr_bound_old.left) {
                    b_XFolio = true;
                    sdp_center_folio.x = sdr_bound_old.left;

                    sdr_bound_new.left = sdr_bound_new.right;
                    sdr_bound_new.right = sdr_bound_old.left;
                    i_AnchorIndexNew = 7;
                }
                break;
            case 6:
                sdr_bound_new.left += d_offset_x;
                sdr_bound_new.bottom += d_offset_y;
                if (sdr_bound_new.left > sdr_bound_old.right) {
                    b_XFolio = true;
                    sdp_center_folio.x = sdr_bound_old.right;

                    sdr_bound_new.right = sdr_bound_new.left;
                    sdr_bound_new.left = sdr_bound_old.right;
                    i_AnchorIndexNew = 4;
                }
                if (sdr_bound_new.bottom < sdr_bound_old.top) {
                    b_YFolio = true;
                    sdp_center_folio.y = sdr_bound_old.top;

                    sdr_bound_new.top = sdr_bound_new.bottom;
                    sdr_bound_new.bottom = sdr_bound_old.top;
                    i_AnchorIndexNew = 0;
                }
                if (b_XFolio && b_YFolio) {
                    i_AnchorIndexNew = 2;
                }
                break;
            case 5:
                sdr_bound_new.bottom += d_offset_y;
                if (sdr_bound_new.bottom < sdr_bound_old.top) {
                    b_YFolio = true;
                    sdp_center_folio.y = sdr_bound_old.top;

                    sdr_bound_new.top = sdr_bound_new.bottom;
                    sdr_bound_new.bottom = sdr_bound_old.top;
                    i_AnchorIndexNew = 1;
                }
                break;
            case 4:
                sdr_bound_new.right += d_offset_x;
                sdr_bound_new.bottom += d_offset_y;
                if (sdr_bound_new.right < sdr_bound_old.left) {
                    b_XFolio = true;
                    sdp_center_folio.x = sdr_bound_old.left;

                    sdr_bound_new.left = sdr_bound_new.right;
                    sdr_bound_new.right = sdr_bound_old.left;
                    i_AnchorIndexNew = 6;
                }
                if (sdr_bound_new.bottom < sdr_bound_old.top) {
                    b_YFolio = true;
                    sdp_center_folio.y = sdr_bound_old.top;

                    sdr_bound_new.top = sdr_bound_new.bottom;
                    sdr_bound_new.bottom = sdr_bound_old.top;
                    i_AnchorIndexNew = 2;
                }
                if (b_XFolio && b_YFolio) {
                    i_AnchorIndexNew = 0;
                }
                break;
            default:
                break;
        }

        // A result narrower or shorter than 5 px is refused before anything is written, so
        // pFeature, pFeatureOrigin and iAnchorIndex stay as they were.
        if ((sdr_bound_new.width() < 5) || (sdr_bound_new.height() < 5)) {
            return false;
        }

        // A zero-size original has no ratio to scale by and is refused as well.
        if ((sdr_bound_old.width() == 0) || (sdr_bound_old.height() == 0)) {
            return false;
        }

        if ((b_XFolio == false) && (b_YFolio == false)) {
            // Without a crossing, pFeature is first reset to the original's full state and then
            // scaled from the original bound. Each call therefore starts from the pre-drag
            // geometry, not from the previous call's result.
            GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(pFeature, pFeatureOrigin);
            if (ModifyFeatureRectByScreen(pMain, pFeature, sdr_bound_old, sdr_bound_new) == false) {
                return false;
            }
        } else {
            // With a crossing, pFeatureOrigin itself is mirrored about the crossed edge, so the
            // stored original and the returned handle index agree on later calls. Its new bound
            // then becomes the source rectangle for scaling the copy.
            if (FolioFeature(pMain, pFeatureOrigin, b_XFolio, b_YFolio, sdp_center_folio) == false) {
                return false;
            }
            Rect sdr_bound_tmp = GetFeatureNormalizeBoundRect(pMain, pFeatureOrigin, false, false);
            GM_EditGlobalFunc.GM_GetPropertyToolPtr().CopyFromAll(pFeature, pFeatureOrigin);

            if (ModifyFeatureRectByScreen(pMain, pFeature, sdr_bound_tmp, sdr_bound_new) == false) {
                return false;
            }

            // The caller's handle index changes only on a successful flip; in the unflipped case
            // it is never written.
            iAnchorIndex[0] = i_AnchorIndexNew;
        }
        return true;
    }

    /**
     * 点图元尺寸缩放
     *
     * @param pMain           MAP
     * @param pFeature        当前要素
     * @param spMouseDown    鼠标按下位置
     * @param spMouseMove    鼠标移动后位置
     * @param pFeatureOrigin 要素原始值
     * @param iAnchorIndex   0~7
     * @return 只要失败则false, 否则返回true
     */
    public boolean ResizeFeaturePoint(MapView pMain, IGM_Feature pFeature, Point spMouseDown, Point spMouseMove, IGM_Feature pFeatureOrigin, int iAnchorIndex) {
        //	定义变量
        double d_width_new;
        double d_width_old;
        double d_height_new;
        double d_height_old;
        // The drag is halved because the box grows evenly about its centre: each paired edge moves
        // by half, so the size changes by the full drag. Example: dragging the left handle 20 px
        // left gives offset −10, so left moves by −10, right by +10, and the width grows by 20.
        double d_offset_x = (spMouseMove.x - spMouseDown.x) * 0.5f;
        double d_offset_y = (spMouseMove.y - spMouseDown.y) * 0.5f;

        //	定义客户区外包矩形
        Rect sdr_bound_old = GetFeatureNormalizeBoundRect(pMain, pFeatureOrigin, true, false);
        Rect sdr_bound_new = new Rect(sdr_bound_old);

        //	计算基点的像素坐标
        GeoPoint sdp_point_w = pFeature.GetPoint(0, pMain);
        Point sdp_point = new Point();
        pMain.getProjection().toPixels(sdp_point_w, sdp_point);

        // A dimension changes only when the base point lies more than 4% of the box's size away
        // from the dragged edge. On a 100 px wide box, for example, the point must be over 4 px
        // from the left edge for handles 0, 6 and 7 to change the width.
        switch (iAnchorIndex) {
            case 0:
                if ((Math.abs(sdp_point.x - sdr_bound_old.left) * 1.0) / sdr_bound_old.width() > 0.04) {
                    sdr_bound_new.left += d_offset_x;
                    sdr_bound_new.right -= d_offset_x;
                }
                if ((Math.abs(sdp_point.y - sdr_bound_old.top) * 1.0) / sdr_bound_old.height() > 0.04) {
                    sdr_bound_new.top += d_offset_y;
                    sdr_bound_new.bottom -= d_offset_y;
                }
                break;
            case 1:
                if ((Math.abs(sdp_point.y - sdr_bound_old.top) * 1.0) / sdr_bound_old.height() > 0.04) {
                    sdr_bound_new.top += d_offset_y;
                    sdr_bound_new.bottom -= d_offset_y;
                }
                break;
            case 2:
                if ((Math.abs(sdr_bound_old.right - sdp_point.x) * 1.0) / sdr_bound_old.width() > 0.04) {
                    sdr_bound_new.left -= d_offset_x;
                    sdr_bound_new.right += d_offset_x;
                }
                if ((Math.abs(sdp_point.y - sdr_bound_old.top) * 1.0) / sdr_bound_old.height() > 0.04) {
                    sdr_bound_new.top += d_offset_y;
                    sdr_bound_new.bottom -= d_offset_y;
                }
                break;
            case 3:
                if ((Math.abs(sdr_bound_old.right - sdp_point.x) * 1.0) / sdr_bound_old.width() > 0.04) {
                    sdr_bound_new.left -= d_offset_x;
                    sdr_bound_new.right += d_offset_x;
                }
                break;
            case 4:
                if ((Math.abs(sdr_bound_old.right - sdp_point.x) * 1.0) / sdr_bound_old.width() > 0.04) {
                    sdr_bound_new.left -= d_offset_x;
                    sdr_bound_new.right += d_offset_x;
                }
                if ((Math.abs(sdr_bound_old.bottom - sdp_point.y) * 1.0) / sdr_bound_old.height() > 0.04) {
                    sdr_bound_new.top -= d_offset_y;
                    sdr_bound_new.bottom += d_offset_y;
                }
                break;
            case 5:
                if ((Math.abs(sdr_bound_old.bottom - sdp_point.y) * 1.0) / sdr_bound_old.height() > 0.04) {
                    sdr_bound_new.top -= d_offset_y;
                    sdr_bound_new.bottom += d_offset_y;
                }
                break;
            case 6:
                if ((Math.abs(sdp_point.x - sdr_bound_old.left) * 1.0) / sdr_bound_old.width() > 0.04) {
                    sdr_bound_new.left += d_offset_x;
                    sdr_bound_new.right -= d_offset_x;
                }
                if ((Math.abs(sdr_bound_old.bottom - sdp_point.y) * 1.0) / sdr_bound_old.height() > 0.04) {
                    sdr_bound_new.top -= d_offset_y;
                    sdr_bound_new.bottom += d_offset_y;
                }
                break;
            case 7:
                if ((Math.abs(sdp_point.x - sdr_bound_old.left) * 1.0) / sdr_bound_old.width() > 0.04) {
                    sdr_bound_new.left += d_offset_x;
                    sdr_bound_new.right -= d_offset_x;
                }
                break;
            default:
                break;
        }

        d_width_new = sdr_bound_new.width();
        d_height_new = sdr_bound_new.height();
        d_width_old = sdr_bound_old.width();
        d_height_old = sdr_bound_old.height();
        // Results smaller than 5 px in either direction are refused before any setter runs.
        if ((d_height_new < 5) || (d_width_new < 5)) {
            return false;
        }

        double d_width_scale = sdr_bound_new.width() * 1.0 / sdr_bound_old.width(); //得到宽度的缩放系数
        double d_height_scale = sdr_bound_new.height() * 1.0 / sdr_bound_old.height(); //得到高度的缩放系数

        /*
         * 分两种情况：1.态势点图元
         * 2.基本点图元
         */
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint) pFeature;

            // Target sizes are the original's width and height times the factors, so successive
            // mouse-move events do not accumulate.
            double d_width_mm = ((IGM_SituationFeaturePoint) pFeatureOrigin).GetWidth();
            double d_height_mm = ((IGM_SituationFeaturePoint) pFeatureOrigin).GetHeight();

            // With a locked ratio only one setter runs: height for handles 1 and 5 and for every
            // other index, width for 3 and 7. A box turned inside out on the checked axis returns
            // false, as does a setter that reports false; an unchanged size skips the setter.
            if (p_feature_point.IsAspectRatioLocked()) {
                // 锁定宽高比时只设置一个方向
                if ((iAnchorIndex == 1) || (iAnchorIndex == 5)) {
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.top, sdr_bound_new.bottom)) {
                        return false;
                    }
                    if ((GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_height_new, d_height_old) == false)
                            && (p_feature_point.SetHeight(d_height_mm * d_height_scale) == false)) {
                        return false;
                    }
                } else if ((iAnchorIndex == 3) || (iAnchorIndex == 7)) {
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.left, sdr_bound_new.right)) {
                        return false;
                    }
                    if ((GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_width_new, d_width_old) == false)
                            && (p_feature_point.SetWidth(d_width_mm * d_width_scale) == false)) {
                        return false;
                    }
                } else {
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.top, sdr_bound_new.bottom)) {
                        return false;
                    }
                    if ((GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_height_new, d_height_old) == false)
                            && (p_feature_point.SetHeight(d_height_mm * d_height_scale) == false)) {
                        return false;
                    }
                }
            } else if ((iAnchorIndex != 0) && (iAnchorIndex != 2) && (iAnchorIndex != 4) && (iAnchorIndex != 6)) {
                if ((GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_height_new, d_height_old) == false) &&
                        GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.bottom, sdr_bound_new.top) &&
                        (p_feature_point.SetHeight(d_height_mm * d_height_scale) == false)) {
                    return false;
                }

                if ((GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_width_new, d_width_old) == false) &&
                        GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.right, sdr_bound_new.left)
                        && (p_feature_point.SetWidth(d_width_mm * d_width_scale) == false)) {
                    return false;
                }
            } else {
                // 拖动角点时按原外包矩形的宽高比缩放
                double d_wdh;

                // Corner drags keep the padded box's pixel width-to-height ratio. The new height
                // is the original height times the height factor, and the width follows from it.
                // Example: a 200×100 box (ratio 2) with height factor 1.5 and original height 10
                // gives height 15 and width 30; the setter results are not checked.
                d_wdh = sdr_bound_old.width() * 1.0 / sdr_bound_old.height();

                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.top, sdr_bound_new.bottom)) {
                    return false;
                }

                double d_new_height = d_height_scale * d_height_mm;
                double d_new_width = d_new_height * d_wdh;

                p_feature_point.SetWidth(d_new_width);
                p_feature_point.SetHeight(d_new_height);
            }
        } else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) { //2.缩放基本点图元
            // Base point features set each changed dimension independently, whatever the handle or
            // aspect lock. Any other feature type falls through unchanged and still returns true.
            IGM_BasePointFeature p_feature_point = (IGM_BasePointFeature) pFeature;

            double d_width_mm = ((IGM_BasePointFeature) pFeatureOrigin).GetWidth();
            double d_height_mm = ((IGM_BasePointFeature) pFeatureOrigin).GetHeight();

            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_height_new, d_height_old) == false
                    && (p_feature_point.SetHeight(d_height_mm * d_height_scale) == false)) {
                return false;
            }

            if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_width_new, d_width_old) == false
                    && (p_feature_point.SetWidth(d_width_mm * d_width_scale) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 多组合图元旋转
     *
     * @param pMain       MAP
     * @param pFeature    多组合图元
     * @param sdpRotateCenter 中心
     * @param dAngleIncrement 旋转角度增量
     * @return 只要失败则false, 否则返回true
     */
    public boolean RotateMultiFlagFeature(MapView pMain, IGM_MultiFlagFeature pFeature, GeoPoint sdpRotateCenter, double dAngleIncrement) {
        IGM_Feature p_feature;

        // The angle is advanced by the increment and wrapped. Adding 360 keeps sums down to −360
        // non-negative before the modulo, and GIS_ROUND is applied to the sum first. Example: 350
        // + 20 + 360 = 730, which wraps to 10; 10 − 30 + 360 gives 340.
        double d_angle = pFeature.GetRotateAngle();
        d_angle = (GT_GeoArithmetic.GIS_ROUND((d_angle + dAngleIncrement + 360)) % 360);

        for (int i = 0; i < pFeature.GetFeatureCount(); i++) {
            p_feature = pFeature.GetFeature(i);

            // A null child aborts with false before the container's angle is stored, leaving the
            // children before it already rotated.
            if (p_feature == null) {
                return false;
            }

            // Every child turns by the same increment about the shared centre; the children's
            // results are not checked.
            RotateFeature(pMain, p_feature, sdpRotateCenter, dAngleIncrement);
        }

        pFeature.SetRotateAngle(d_angle);
        return true;
    }

    /**
     * 单图元旋转
     *
     * @param pMain           MAP
     * @param pFeature        单图元
     * @param sdpRotateCenter 中心
     * @param dAngleIncrement 旋转角度
     * @return 只要失败则false, 否则返回true
     */
    public boolean RotateFeature(MapView pMain, IGM_Feature pFeature, GeoPoint sdpRotateCenter,
                                 double dAngleIncrement) {
        IGM_AvoidArea p_avoid;
        IGM_AvoidAreaList p_avoid_list;
        GeoPoint sdp_point;

        // Plain features only receive a new rotate angle; their base points are not moved here.
        // Compound and multi-flag containers delegate and set their own angle there, so d_angle is
        // used only in the last branch.
        double d_angle = pFeature.GetRotateAngle();
        d_angle = (GT_GeoArithmetic.GIS_ROUND((d_angle + dAngleIncrement + 360)) % 360);

        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
            RotateCompoundFeature(pMain, (IGM_CompoundFeature) pFeature, sdpRotateCenter,
                    dAngleIncrement);
        } else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTIFLAG) {
            RotateMultiFlagFeature(pMain, (IGM_MultiFlagFeature) pFeature, sdpRotateCenter,
                    dAngleIncrement);
        } else {
            pFeature.SetRotateAngle(d_angle);
        }

        // Avoid area points are rotated around the center in geo units and written back one by
        // one, by the increment brought into [0, 360) as the angle above is.
        p_avoid_list = pFeature.GetAvoidAreaListPtr();
        // The null check sits in the loop condition, so a feature without an avoid list goes
        // straight to returning true.
        for (int i_avoid_index = 0; p_avoid_list != null && i_avoid_index < p_avoid_list.GetAvoidCount(); i_avoid_index++) {
            p_avoid = p_avoid_list.GetAvoidAreaByIndex(i_avoid_index);
            for (int i_point_index = 0; i_point_index < p_avoid.GetPointCount(); i_point_index++) {
                sdp_point = p_avoid.GetPoint(i_point_index);
                RotatePoint(sdpRotateCenter, sdp_point, (dAngleIncrement + 360) % 360);

                // RotatePoint changes sdp_point in place, and SetPoint writes that same object
                // back to the area.
                p_avoid.SetPoint(i_point_index, sdp_point);
            }
        }
        // Always true, even when a delegated container rotation returned false.
        return true;
    }

    /**
     * 绕中心cpCenter旋转点sdpPoint
     *
     * @param cpCenter 中心
     * @param sdpPoint 要旋转的点
     * @param dAngle   角度增量
     */
    public void RotatePoint(GeoPoint cpCenter, GeoPoint sdpPoint, double dAngle) {
        // Angles outside [0, 360) leave the point unchanged. The negated comparisons also reject
        // NaN, which fails both tests.
        if (!(dAngle >= 0) || !(dAngle < 360)) {
            return;
        }
        // Rotating by 360 minus the angle with the counterclockwise formula below turns the point
        // clockwise by the given angle when north is up. Example: 90 becomes 270°, so cos is 0 and
        // sin is −1, and a point 1000 units east of the centre ends 1000 units south of it.
        dAngle = 360 - dAngle;

        double d_radian = dAngle / 180 * Math.PI;

        int sp_resultx;
        int sp_resulty;

        sp_resultx = GT_GeoArithmetic.GIS_ROUND(cpCenter.getLongitudeE6() + (sdpPoint.getLongitudeE6() - cpCenter.getLongitudeE6()) * Math.cos(d_radian) - (sdpPoint.getLatitudeE6() - cpCenter.getLatitudeE6()) * Math.sin(d_radian));
        sp_resulty = GT_GeoArithmetic.GIS_ROUND(cpCenter.getLatitudeE6() + (sdpPoint.getLatitudeE6() - cpCenter.getLatitudeE6()) * Math.cos(d_radian) + (sdpPoint.getLongitudeE6() - cpCenter.getLongitudeE6()) * Math.sin(d_radian));

        // The result overwrites the caller's point, latitude first; nothing new is allocated.
        sdpPoint.setCoordsE6(sp_resulty, sp_resultx);
    }

    /**
     * 组合图元旋转
     *
     * @param pMain           MAP
     * @param pFeature        组合图元
     * @param sdpRotateCenter 中心
     * @param dAngleIncrement 旋转角度
     * @return 只要失败则false, 否则返回true
     */
    public boolean RotateCompoundFeature(MapView pMain, IGM_CompoundFeature pFeature, GeoPoint sdpRotateCenter, double dAngleIncrement) {
        IGM_Feature p_feature;

        // The angle is wrapped as in RotateMultiFlagFeature and stored only after all children
        // succeed.
        double d_angle = pFeature.GetRotateAngle();
        d_angle = (GT_GeoArithmetic.GIS_ROUND((d_angle + dAngleIncrement + 360)) % 360);

        for (int i = 0; i < pFeature.GetFeatureCount(); i++) {
            p_feature = pFeature.GetFeature(i);
            if (p_feature == null) {
                return false;
            }

            // Nested compounds are recursed into directly. Other children go through
            // RotateFeature, which also rotates their avoid areas.
            if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
                RotateCompoundFeature(pMain, (IGM_CompoundFeature) p_feature, sdpRotateCenter,
                        dAngleIncrement);
            } else {
                RotateFeature(pMain, p_feature, sdpRotateCenter, dAngleIncrement);
            }
        }

        pFeature.SetRotateAngle(d_angle);
        return true;
    }

    /**
     * 组合图元翻转 即对每个子图元进行翻转
     *
     * @param pMain       MAP
     * @param pFeature    组合图元
     * @param bXFolio     是否x方向翻转
     * @param bYFolio     是否y方向翻转
     * @param sdpCenter   翻转中心（像素坐标）
     * @return 返回true
     */
    public boolean FolioCompoundFeature(MapView pMain, IGM_CompoundFeature pFeature,
                                        boolean bXFolio, boolean bYFolio, Point sdpCenter) {
        IGM_Feature p_feature;
        // Mirrors each child about the same pixel centre. Children with type code 1 are cast to
        // IGM_CompoundFeature and recursed into. Child results are ignored, and true is always
        // returned.
        int i_count = pFeature.GetFeatureCount();
        int i_type;

        for (int i = 0; i < i_count; i++) {
            p_feature = pFeature.GetFeature(i);
            i_type = p_feature.GetType();

            if (i_type == 1) {
                FolioCompoundFeature(pMain, (IGM_CompoundFeature) p_feature, bXFolio, bYFolio,
                        sdpCenter);
            } else {
                FolioFeature(pMain, p_feature, bXFolio, bYFolio, sdpCenter);
            }
        }
        return true;
    }

    /**
     * 图元翻转
     *
     * @param pMain       MAP
     * @param pFeature    图元
     * @param bXFolio     是否x方向翻转
     * @param bYFolio     是否y方向翻转
     * @param sdpCenter   翻转中心（像素坐标）
     * @return 只要失败则false, 否则返回true
     */
    public boolean FolioFeature(MapView pMain, IGM_Feature pFeature, boolean bXFolio,
                                boolean bYFolio, Point sdpCenter) {
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
            return FolioCompoundFeature(pMain, (IGM_CompoundFeature) pFeature, bXFolio, bYFolio,
                    sdpCenter);
        }

        // The pixel mirror line is converted to geo coordinates once, and mirroring then happens
        // in E6 units as 2×centre − value. Example: centre longitude 1,000,000 and point 1,000,300
        // give 999,700.
        GeoPoint sdp_center_world = (GeoPoint) pMain.getProjection().fromPixels(sdpCenter.x, sdpCenter.y);
        int i_ctrl_count = pFeature.GetControlPointCount();
        GeoPoint[] pCtrlPoints = null;
        if (i_ctrl_count > 0) {
            pCtrlPoints = new GeoPoint[i_ctrl_count];

            for (int i = 0; i < i_ctrl_count; i++) {
                // Clones are edited, so the objects returned by the getters are never changed by
                // the mirroring itself.
                pCtrlPoints[i] = (GeoPoint) pFeature.GetControlPoint(i, pMain).clone();
            }
        }

        int i_point_count = pFeature.GetPointCount();
        GeoPoint[] pPoints = new GeoPoint[i_point_count];

        for (int i = 0; i < i_point_count; i++) {
            pPoints[i] = (GeoPoint) pFeature.GetPoint(i, pMain).clone();

            if (bXFolio) {
                pPoints[i].setLongitudeE6(sdp_center_world.getLongitudeE6() + (sdp_center_world.getLongitudeE6() - pPoints[i].getLongitudeE6()));
            }
            if (bYFolio) {
                pPoints[i].setLatitudeE6(sdp_center_world.getLatitudeE6() + (sdp_center_world.getLatitudeE6() - pPoints[i].getLatitudeE6()));
            }
        }

        // Base points are written before the control points, and both use the same geo mirror
        // line.
        pFeature.SetPoints(pPoints, i_point_count);

        if (pCtrlPoints != null) {
            for (int i = 0; i < i_ctrl_count; i++) {
                if (bXFolio) {
                    pCtrlPoints[i].setLongitudeE6(sdp_center_world.getLongitudeE6() + (sdp_center_world.getLongitudeE6() - pCtrlPoints[i].getLongitudeE6()));
                }
                if (bYFolio) {
                    pCtrlPoints[i].setLatitudeE6(sdp_center_world.getLatitudeE6() + (sdp_center_world.getLatitudeE6() - pCtrlPoints[i].getLatitudeE6()));
                }
                pFeature.SetControlPoint(i, pCtrlPoints[i]);
            }
        }

        // Situation polylines are re-adapted to the map after the flip; unlike MoveFeature, no
        // Reset runs before it.
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
            ((IGM_SituationFeaturePolyline) pFeature).Adapt(pMain);
        }

        return true;
    }

    /**
     * 获取图元旋转点的像素坐标
     *
     * @param pMain    MAP
     * @param pFeature 图元
     * @return 像素坐标
     */
    public Point GetRotatePoint(MapView pMain, IGM_Feature pFeature) {
        // Builds a new Point on every call, so callers may shift the result freely without
        // touching the feature.
        GeoPoint sdp_rotate = pFeature.GetRotatePoint();
        Point pt = new Point();
        pMain.getProjection().toPixels(sdp_rotate, pt);
        return pt;
    }

    /**
     * 多组合图元的移动
     *
     * @param pMain     MAP
     * @param pFeature  图元
     * @param dXOffSet  x偏移量
     * @param dYOffSet  y偏移量
     * @return 只要失败则false, 否则返回true
     */
    public boolean MoveMultiFlagFeature(MapView pMain, IGM_MultiFlagFeature pFeature, double dXOffSet, double dYOffSet) {
        // A locked feature reports success without moving. A null map or a missing owner layer
        // returns false. The anchor is read before these checks.
        if (pFeature.IsLocked()) {
            return true;
        }
        GeoPoint pt_anchor = pFeature.GetAnchorPoint();


        if (pMain == null) {
            return false;
        }
        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        if (p_layer == null) {
            return false;
        }

        Point pt_client = new Point();
        pMain.getProjection().toPixels(pt_anchor, pt_client);
        //引线可见时只移动引线偏移, 否则移动锚点
        if (pFeature.IsJointLineVisible()) {
            // The anchor's pixel position plus the drag is projected back, truncated to int
            // pixels. Its geo difference from the anchor is then added to the existing offset, so
            // the anchor itself is not moved. Example: an x offset of 50 and a drag worth 200 E6
            // units of longitude give 250.
            double d_x = pt_client.x + dXOffSet;
            double d_y = pt_client.y + dYOffSet;

            double[] d_off_orix = new double[]{0.0f};
            double[] d_off_oriy = new double[]{0.0f};

            pFeature.GetJointLineOffset(d_off_orix, d_off_oriy);

            IGeoPoint ptoff = pMain.getProjection().fromPixels((int) d_x, (int) d_y);
            pFeature.SetJointLineOffset(ptoff.getLongitudeE6() - pt_anchor.getLongitudeE6() + d_off_orix[0], ptoff.getLatitudeE6() - pt_anchor.getLatitudeE6() + d_off_oriy[0]);
        } else {

            //移动锚点
            pt_client.x += dXOffSet;
            pt_client.y += dYOffSet;
            IGeoPoint ptoff = pMain.getProjection().fromPixels(pt_client.x, pt_client.y);
            // Without a visible joint line, the shifted anchor position is written as point 0.
            pFeature.SetPoint(0, (GeoPoint) ptoff);
        }
        return true;
    }

    /**
     * 多组合图元设置旋转位置
     *
     * @param pFeature       多组合图元
     * @param sdpRotatePoint 旋转锚点
     */
    public void SetMultiFlagFeatureRoatatePoint(IGM_MultiFlagFeature pFeature, GeoPoint sdpRotatePoint) {
        IGM_Feature p_feature;

        for (int i = 0; i < pFeature.GetFeatureCount(); i++) {
            p_feature = pFeature.GetFeature(i);

            // Each child and the container receive their own clone, so no two features share one
            // mutable GeoPoint; RotatePoint, for instance, edits points in place. Children are not
            // descended into further.
            p_feature.SetRotatePoint((GeoPoint) sdpRotatePoint.clone());
        }
        pFeature.SetRotatePoint((GeoPoint) sdpRotatePoint.clone());
    }

    /**
     * 组合图元设置旋转位置
     *
     * @param pFeature       组合图元
     * @param sdpRotatePoint 旋转锚点
     */
    public void SetCompoundFeatureRoatatePoint(IGM_CompoundFeature pFeature, GeoPoint sdpRotatePoint) {
        IGM_Feature p_feature;

        for (int i = 0; i < pFeature.GetFeatureCount(); i++) {
            p_feature = pFeature.GetFeature(i);

            // Nested compounds recurse with a clone, and each leaf receives another clone of that,
            // so every feature in the tree ends with its own copy.
            if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
                SetCompoundFeatureRoatatePoint((IGM_CompoundFeature) p_feature,
                        (GeoPoint) sdpRotatePoint.clone());
            } else {
                p_feature.SetRotatePoint((GeoPoint) sdpRotatePoint.clone());
            }
        }
        pFeature.SetRotatePoint((GeoPoint) sdpRotatePoint.clone());
    }

    /**
     * 拖动控制点
     *
     * @param pMain    MAP
     * @param pFeature 图元
     * @param iX       像素坐标x
     * @param iY       像素坐标y
     * @param iIndex   控制点index
     * @return 返回true
     */
    public boolean MovingControlPoint(MapView pMain, IGM_Feature pFeature, int iX, int iY,
                                      int iIndex) {
        // The pixel position is converted to geo. Situation polylines get the map-aware setter,
        // other features the two-argument one. The method always returns true and does not
        // range-check the index.
        GeoPoint sdp_control = (GeoPoint) pMain.getProjection().fromPixels(iX, iY);

        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
            IGM_SituationFeaturePolyline p_poly_internal = (IGM_SituationFeaturePolyline) pFeature;
            p_poly_internal.SetControlPoint(iIndex, sdp_control, pMain);
        } else {
            pFeature.SetControlPoint(iIndex, sdp_control);
        }
        return true;
    }

    /**
     * 拖动基点
     *
     * @param pMain    MAP
     * @param pFeature 图元
     * @param iX       x位置
     * @param iY       y位置
     * @param iIndex   点index
     * @return 只要失败则false, 否则返回true
     */
    public boolean MovingBasePoint(MapView pMain, IGM_Feature pFeature, int iX, int iY, int iIndex) {
        // Requires an owner layer but, unlike MoveFeature, does not ask the layer tool whether
        // that layer is still valid.
        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        if (p_layer == null) {
            return false;
        }

        GeoPoint sdp_point = (GeoPoint) pMain.getProjection().fromPixels(iX, iY);
        // Dragging a base point of a situation point that has a joint line makes the line visible;
        // multi-flag features below turn theirs on unconditionally.
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            IGM_SituationFeaturePoint p_featurepoint = (IGM_SituationFeaturePoint) pFeature;
            if (p_featurepoint.HasJointLine()) {
                if (p_featurepoint.IsJointLineVisible() == false) {
                    p_featurepoint.SetJointLineVisible(true);
                }
            }
        }

        //如果拖动的是符号，引线显示
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTIFLAG) {
            IGM_MultiFlagFeature p_multiflag = (IGM_MultiFlagFeature) pFeature;
            if (p_multiflag.IsJointLineVisible() == false) {
                p_multiflag.SetJointLineVisible(true);
            }
        }

        // Only point iIndex is replaced. Other points, control points, the rotate point and avoid
        // areas stay where they are.
        pFeature.SetPoint(iIndex, sdp_point);
        return true;
    }

    /**
     * 拖动旋转点
     *
     * @param pMain    MAP
     * @param pFeature 图元
     * @param iX       旋转点x
     * @param iY       旋转点y
     * @return 只要失败则false, 否则返回true
     */
    public boolean MovingRotatePoint(MapView pMain, IGM_Feature pFeature, int iX, int iY) {
        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        if (p_layer == null) {
            return false;
        }

        GeoPoint sdp_point = (GeoPoint) pMain.getProjection().fromPixels(iX, iY);

        // Compounds pass the new rotate point down as clones to all nested children. Other
        // features are given the converted point object itself.
        if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
            SetCompoundFeatureRoatatePoint((IGM_CompoundFeature) pFeature, sdp_point);
        } else {
            pFeature.SetRotatePoint(sdp_point);
        }
        return true;
    }

    ////////////////////////////鼠标跟随/////////////////////////

    /**
     * 保存鼠标位置到全局属性
     *
     * @param iX
     * @param iY
     * @return
     */
    public boolean SetMousePoint(int iX, int iY) {
        // The X and Y entries are created on first use and overwritten afterwards. If creating X
        // fails, nothing is stored; if creating Y fails, X has already been updated and false is
        // returned.
        GT_Field p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_MOUSE_POINT_X");
        if (p_fild == null) {
            // The property name is passed as both the key and the second argument, and the entry
            // is written with SetInt.
            p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_MOUSE_POINT_X", "GM_EDIT_MOUSE_POINT_X", 1);
            if (p_fild == null) {
                return false;
            }
            p_fild.SetInt(iX);
        } else {
            p_fild.SetInt(iX);
        }

        p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_MOUSE_POINT_Y");
        if (p_fild == null) {
            p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_MOUSE_POINT_Y", "GM_EDIT_MOUSE_POINT_Y", 1);
            if (p_fild == null) {
                return false;
            }
            p_fild.SetInt(iY);
        } else {
            p_fild.SetInt(iY);
        }
        return true;
    }

    /**
     * 获取鼠标全局点量
     *
     * @param iX
     * @param iY
     * @return
     */

    public boolean GetMousePoint(int[] iX, int[] iY) {
        // Returns false until SetMousePoint has stored the entries. iX[0] is written before Y is
        // looked up, so a missing Y entry still leaves iX updated.
        GT_Field p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_MOUSE_POINT_X");
        if (p_fild == null) {
            return false;
        }
        iX[0] = p_fild.GetInt();
        p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_MOUSE_POINT_Y");
        if (p_fild == null) {
            return false;
        }
        iY[0] = p_fild.GetInt();
        return true;
    }

/////////////////////////////锚点处理///////////////////////////

    /**
     * 设置当前选中的锚点信息
     *
     * @param iAnchorType   锚点类型
     * @param iAnchorIndex 0~7
     * @return 只要失败则false, 否则返回true
     */

    public boolean SetAnchorInfo(int iAnchorType, int iAnchorIndex) {
        // Anchor type and handle index are stored as two integer entries under fixed names,
        // created on first use; a failure creating the index entry leaves the new type already
        // stored.
        GT_Field p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_ANCHOR_TYPE");
        if (p_fild == null) {
            p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_ANCHOR_TYPE", "GM_EDIT_ANCHOR_TYPE", 1);
            if (p_fild == null) {
                return false;
            }
            p_fild.SetInt(iAnchorType);
        } else {
            p_fild.SetInt(iAnchorType);
        }
        p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_ANCHOR_INDEX");
        if (p_fild == null) {
            p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_ANCHOR_INDEX", "GM_EDIT_ANCHOR_INDEX", 1);
            if (p_fild == null) {
                return false;
            }
            p_fild.SetInt(iAnchorIndex);
        } else {
            p_fild.SetInt(iAnchorIndex);
        }
        return true;
    }

    /**
     * 获取当前选中的锚点信息
     *
     * @param iAnchorType   锚点类型
     * @param iAnchorIndex 0~7
     * @return
     */
    public boolean GetAnchorInfo(int[] iAnchorType, int[] iAnchorIndex) {
        // Reads back what SetAnchorInfo stored. As with the mouse point, the type is written to
        // its array before the index entry is checked.
        GT_Field p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_ANCHOR_TYPE");
        if (p_fild == null) {
            return false;
        }
        iAnchorType[0] = p_fild.GetInt();

        p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_ANCHOR_INDEX");
        if (p_fild == null) {
            return false;
        }
        iAnchorIndex[0] = p_fild.GetInt();
        return true;
    }

/////////////////////////////曲线相关///////////////////////////

    /**
     * 设置当前选中的曲线段信息
     *
     * @param bCurveSegmentType  曲线段类型
     * @param iCurveSegmentIndex 曲线段index
     * @return 只要失败则false, 否则返回true
     */

    public boolean SetCurveSegmentInfo(boolean bCurveSegmentType, int iCurveSegmentIndex) {
        // The segment type is kept as a boolean entry, created with a different type code from the
        // integer entries and written with SetBool; the index is an integer entry.
        GT_Field p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURVESEGMENT_TYPE");
        if (p_fild == null) {
            p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_CURVESEGMENT_TYPE", "GM_EDIT_CURVESEGMENT_TYPE", 32);
            if (p_fild == null) {
                return false;
            }
            p_fild.SetBool(bCurveSegmentType);
        } else {
            p_fild.SetBool(bCurveSegmentType);
        }
        p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURVESEGMENT_INDEX");
        if (p_fild == null) {
            p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_CURVESEGMENT_INDEX", "GM_EDIT_CURVESEGMENT_INDEX", 1);
            if (p_fild == null) {
                return false;
            }
            p_fild.SetInt(iCurveSegmentIndex);
        } else {
            p_fild.SetInt(iCurveSegmentIndex);
        }
        return true;
    }

    /**
     * 获取当前选中的曲线段信息
     *
     * @param bCurveSegmentType  曲线段类型
     * @param iCurveSegmentIndex 曲线段index
     * @return
     */
    public boolean GetCurveSegmentInfo(boolean[] bCurveSegmentType, int[] iCurveSegmentIndex) {
        // Returns false while either entry is absent; the boolean is copied out before the index
        // entry is looked up.
        GT_Field p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURVESEGMENT_TYPE");
        if (p_fild == null) {
            return false;
        }
        bCurveSegmentType[0] = p_fild.GetBool();

        p_fild = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURVESEGMENT_INDEX");
        if (p_fild == null) {
            return false;
        }
        iCurveSegmentIndex[0] = p_fild.GetInt();
        return true;
    }

    /**
     * 获取节点编辑模式
     *
     * @return 未设置时返回-1
     */

    public int GetNodeEditMode() {
        // An absent entry and an explicitly stored −1 return the same value, so callers cannot
        // tell them apart.
        GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_NODE_EDIT_MODE");
        if (p_field == null) {
            return -1;
        }
        return p_field.GetInt();
    }

    /**
     * 设置节点编辑模式
     *
     * @return
     */

    public boolean SetNodeEditMode(int iMode) {
        // On first use the entry is created and true is returned whatever SetInt reports; after
        // that, SetInt's own result is returned.
        GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_NODE_EDIT_MODE");
        if (p_field == null) {
            p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().AddProperty("GM_EDIT_NODE_EDIT_MODE", "GM_EDIT_NODE_EDIT_MODE", 1);
            if (p_field == null) {
                return false;
            }
            p_field.SetInt(iMode);
            return true;
        }
        return p_field.SetInt(iMode);
    }

    /**
     * 设置当前编辑点
     *
     * @return 未变化或失败时返回false
     */
    public boolean SetCurrentEditPoint(MapView pMain, int pFeaureID, int iIndex, int iType) {
        // Unlike the other setters, this never creates its entries: all three must already exist,
        // or false is returned. Storing the same feature ID, index and type again also returns
        // false, so the layer refresh at the end runs only on a real change.
        GT_Field p_field_feature = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_OWNER_FEATURE_ID");
        if (p_field_feature == null) {
            return false;
        }

        GT_Field p_field_index = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_INDEX");
        if (p_field_index == null) {
            return false;
        }

        GT_Field p_field_type = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_TYPE");
        if (p_field_type == null) {
            return false;
        }

        if ((p_field_feature.GetInt() == pFeaureID) && (p_field_index.GetInt() == iIndex) && (p_field_type.GetInt() == iType)) {
            return false;
        }

        p_field_feature.SetInt(pFeaureID);
        p_field_index.SetInt(iIndex);
        p_field_type.SetInt(iType);

        // The refresh comes after all three values are written, so redrawn layers see the complete
        // new edit point.
        GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(pMain, 1);

        return true;
    }

    /**
     * 设置避让区是否可见
     *
     * @param bValue
     */
    public boolean SetFeatureAvoidAreaVisible(boolean bValue) {
        // Does not create the entry: until something else has added it, this returns false and
        // stores nothing.
        GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_IS_AVOIDAREA_VISIBLE");
        if (p_field == null) {
            return false;
        }

        return p_field.SetBool(bValue);
    }

    /**
     * 反转曲线方向
     *
     * @param pMain
     * @param pFeature
     * @return
     */
    public boolean ReverseCurveGeo(MapView pMain, IGM_Feature pFeature) {
        // A clone keeps the original order while pFeature is overwritten in place; the clone is
        // released on both exit paths.
        IGM_Feature p_feature_origin = pFeature.Clone(null);
        int i_point_count = p_feature_origin.GetPointCount();

        if (pFeature.GetSymbolId() == 6)//只反转点位
        {
            for (int i = 0; i < i_point_count; i++) {
                // Point i takes original point n−1−i. With 4 points, 0←3, 1←2, 2←1 and 3←0.
                pFeature.SetPoint(i, p_feature_origin.GetPoint(i_point_count - 1 - i, pMain));
            }
        } else if (pFeature.GetSymbolId() == 5)//反转点集，弧段曲率，控制点
        {
            int i_ctrl_count = 0;
            int i = 0;
            for (i = 0; i < i_point_count; i++) {
                pFeature.SetPoint(i, p_feature_origin.GetPoint(i_point_count - 1 - i, pMain));
            }

            // n points have n−1 segments, and segment i takes original segment n−2−i. With 4
            // points, 0←2, 1←1 and 2←0, which keeps each curvature on the segment between the same
            // two points.
            for (i = 0; i < i_point_count - 1; i++) {
                ((IGM_BaseCurveFeature) pFeature).SetSegCurve(i,
                        ((IGM_BaseCurveFeature) p_feature_origin).GetSegCurve(i_point_count - 2 - i));
            }

            i_ctrl_count = p_feature_origin.GetControlPointCount();

            // Control points are reversed in the same way, using the clone's count, which is
            // assumed to match pFeature's.
            for (i = 0; i < i_ctrl_count; i++) {
                pFeature.SetControlPoint(i, p_feature_origin.GetControlPoint(i_ctrl_count - 1 - i,
                        pMain));
            }
        } else {
            // Any other symbol ID leaves the feature unchanged and returns false.
            p_feature_origin.Release();
            return false;
        }

        p_feature_origin.Release();
        return true;
    }

    /**
     * 缩放注记尺寸，通过改变字体大小改变尺寸
     *
     * @param pMain
     * @param pFeature
     * @param spMouseDown
     * @param spMouseMove
     * @param pFeatureOrigin
     * @param iAnchorIndex
     * @return 失败返回false
     */
    public boolean ResizeAnnoFeaturePoint(MapView pMain, IGM_Feature pFeature, Point spMouseDown, Point spMouseMove, IGM_Feature pFeatureOrigin, int iAnchorIndex) {
        double d_width_new;
        double d_height_new;
        // Full drag distances are used here, not halved: only the dragged edges move, and the
        // opposite edges stay fixed.
        double d_offset_x = spMouseMove.x - spMouseDown.x;
        double d_offset_y = spMouseMove.y - spMouseDown.y;

        //	定义客户区外包矩形
        Rect sdr_bound_old = GetFeatureNormalizeBoundRect(pMain, pFeatureOrigin, true, false);
        Rect sdr_bound_new = new Rect(sdr_bound_old);

        // After each case, d_offset_x and d_offset_y keep only the parts of the drag that moved
        // the left or top edge. Right and bottom movement is zeroed, so the anno point below moves
        // only with the left and top edges.
        switch (iAnchorIndex) {
            case 0:
                sdr_bound_new.left += d_offset_x;
                sdr_bound_new.top += d_offset_y;
                break;
            case 1:
                sdr_bound_new.top += d_offset_y;
                d_offset_x = 0;
                break;
            case 2:
                sdr_bound_new.right += d_offset_x;
                sdr_bound_new.top += d_offset_y;
                d_offset_x = 0;
                break;
            case 3:
                sdr_bound_new.right += d_offset_x;
                d_offset_x = 0;
                d_offset_y = 0;
                break;
            case 4:
                sdr_bound_new.right += d_offset_x;
                sdr_bound_new.bottom += d_offset_y;
                d_offset_x = 0;
                d_offset_y = 0;
                break;
            case 5:
                sdr_bound_new.bottom += d_offset_y;
                d_offset_x = 0;
                d_offset_y = 0;
                break;
            case 6:
                sdr_bound_new.left += d_offset_x;
                sdr_bound_new.bottom += d_offset_y;
                d_offset_y = 0;
                break;
            case 7:
                sdr_bound_new.left += d_offset_x;
                d_offset_y = 0;
                break;
            default:
                break;
        }

        d_width_new = sdr_bound_new.width();
        d_height_new = sdr_bound_new.height();
        if ((d_height_new < 5) || (d_width_new < 5)) {
            return false;
        }
        // Example: a padded width of 100 px dragged +50 on the right handle gives a width factor
        // of 1.5.
        double d_width_scale = sdr_bound_new.width() * 1.0 / sdr_bound_old.width(); //得到宽度的缩放系数
        double d_height_scale = sdr_bound_new.height() * 1.0 / sdr_bound_old.height(); //得到高度的缩放系数

        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.top, sdr_bound_new.bottom)) {
            return false;
        }
        if (GT_GeoArithmetic.GM_DOUBLE_LARGER(sdr_bound_new.left, sdr_bound_new.right)) {
            return false;
        }

        IGM_AnnoFeature p_feature_anno = (IGM_AnnoFeature) pFeature;

        // The new anno point is the original's point plus the retained offsets, so repeated calls
        // do not drift.
        GeoPoint dpt_anchor = ((IGM_AnnoFeature) pFeatureOrigin).GetAnnoPoint();
        Point dpt_anchor_client = new Point();
        pMain.getProjection().toPixels(dpt_anchor, dpt_anchor_client);
        dpt_anchor_client.x = (int) (dpt_anchor_client.x + d_offset_x);
        dpt_anchor_client.y = (int) (dpt_anchor_client.y + d_offset_y);
        GeoPoint dpt_anchor_world = (GeoPoint) pMain.getProjection().fromPixels(dpt_anchor_client.x, dpt_anchor_client.y);
        p_feature_anno.SetAnnoPoint(dpt_anchor_world);

        double[] d_fontscale_x = new double[]{0.0f};
        double[] d_fontscale_y = new double[]{0.0f};
        ((IGM_AnnoFeature) pFeatureOrigin).GetFontScale(d_fontscale_x, d_fontscale_y);

        // The original's font scales are multiplied by the factors, width to x and height to y.
        // With the 1.5 example above, an x font scale of 1.0 becomes 1.5.
        p_feature_anno.SetFontScale(d_fontscale_x[0] * d_width_scale, d_fontscale_y[0] * d_height_scale);

        return true;
    }

    /**
     * 缩放注记框
     *
     * @param pMain          MAP
     * @param pFeature       当前要素
     * @param spMouseDown   鼠标按下位置
     * @param spMouseMove   鼠标移动后位置
     * @param pFeatureOrigin 要素原始值
     * @param iAnchorIndex  0~7
     * @return 只要失败则false, 否则返回true
     */
    public boolean ResizeCalloutFeature(MapView pMain, IGM_Feature pFeature, Point spMouseDown, Point spMouseMove,
                                        IGM_Feature pFeatureOrigin, int iAnchorIndex) {
        //	定义变量
        double d_offset_x = spMouseMove.x - spMouseDown.x;
        double d_offset_y = spMouseMove.y - spMouseDown.y;
        Point dpt_lt = new Point();
        Point dpt_rb = new Point();
        Point dpt_lt_tmp = new Point();
        Point dpt_rb_tmp = new Point();

        IGM_Feature p_feature_internal_old = pFeatureOrigin;

        // Points 0 and 1 of the original are treated as corners in either order. Min/max sorting
        // gives a proper top-left/bottom-right pair, so the handle numbering works however the
        // callout was drawn.
        GeoPoint dpt_lt_tmp_w = p_feature_internal_old.GetPoint(0, pMain);
        GeoPoint dpt_rb_tmp_w = p_feature_internal_old.GetPoint(1, pMain);

        pMain.getProjection().toPixels(dpt_lt_tmp_w, dpt_lt_tmp);
        pMain.getProjection().toPixels(dpt_rb_tmp_w, dpt_rb_tmp);

        dpt_lt.x = GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_lt_tmp.x, dpt_rb_tmp.x) ? dpt_lt_tmp.x : dpt_rb_tmp.x;
        dpt_lt.y = GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_lt_tmp.y, dpt_rb_tmp.y) ? dpt_lt_tmp.y : dpt_rb_tmp.y;
        dpt_rb.x = GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_lt_tmp.x, dpt_rb_tmp.x) ? dpt_rb_tmp.x : dpt_lt_tmp.x;
        dpt_rb.y = GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_lt_tmp.y, dpt_rb_tmp.y) ? dpt_rb_tmp.y : dpt_lt_tmp.y;

        // Same handle layout as the other resize methods. The int fields truncate the added
        // offsets, and handles outside 0..7 leave the box as it was.
        switch (iAnchorIndex) {
            case 0:
                dpt_lt.x += d_offset_x;
                dpt_lt.y += d_offset_y;
                break;
            case 1:
                dpt_lt.y += d_offset_y;
                break;
            case 2:
                dpt_rb.x += d_offset_x;
                dpt_lt.y += d_offset_y;
                break;
            case 3:
                dpt_rb.x += d_offset_x;
                break;
            case 4:
                dpt_rb.x += d_offset_x;
                dpt_rb.y += d_offset_y;
                break;
            case 5:
                dpt_rb.y += d_offset_y;
                break;
            case 6:
                dpt_lt.x += d_offset_x;
                dpt_rb.y += d_offset_y;
                break;
            case 7:
                dpt_lt.x += d_offset_x;
                break;
            default:
                break;
        }
        // Edges that cross, or a box under 5 px in either direction, reject the change and leave
        // pFeature untouched.
        if ((GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_rb.x, dpt_lt.x)) ||
                (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_rb.y, dpt_lt.y))) {
            return false;
        }

        if ((Math.abs(dpt_lt.x - dpt_rb.x) < 5) || (Math.abs(dpt_lt.y - dpt_rb.y) < 5)) {
            return false;
        }

        GeoPoint dpt_lt_w = (GeoPoint) pMain.getProjection().fromPixels(dpt_lt.x, dpt_lt.y);
        GeoPoint dpt_rb_w = (GeoPoint) pMain.getProjection().fromPixels(dpt_rb.x, dpt_rb.y);
        // The points are written back sorted: point 0 becomes the top-left corner and point 1 the
        // bottom-right, whatever order the original used.
        pFeature.SetPoint(1, dpt_rb_w);
        pFeature.SetPoint(0, dpt_lt_w);

        return true;
    }
}
