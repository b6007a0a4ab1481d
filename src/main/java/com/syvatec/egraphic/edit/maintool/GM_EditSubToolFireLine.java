/*
 * Builds a freehand line feature on a map view from pointer events. The first left press or move
 * looks up the feature under construction by its id and layer name. If none is found, it creates a
 * line feature on the current graphic layer, or on a new default layer, and remembers the
 * feature's id and layer name. Each move converts the buffered stroke to screen pixels, appends
 * the pointer position, draws a preview polyline and converts the stroke back to E6
 * longitude/latitude. A left release or right press commits the buffered points in EndCreate and
 * resets the shared state: feature id, layer name, point buffer and segment list.
 */
package com.syvatec.egraphic.edit.maintool;

import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

import android.graphics.Point;
import android.graphics.PointF;

import com.syvatec.common.GT_Field;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.edittool.GM_EditLayerTool;
import com.syvatec.egraphic.engine.GM_MESSAGE_ENGINE;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Vector;


public class GM_EditSubToolFireLine {

    /**
     * Supplies the projection for every pixel/GeoPoint conversion and is the surface previews are
     * drawn on, so SetMainPtr must run before any event arrives.
     */
    protected MapView m_pMain = null;
    /**
     * -1 means no feature is under construction; it is set from GetFeatureID on creation and reset
     * after commit or cancel.
     */
    protected int m_iFeatureID = -1;
    /**
     * Between events the buffered points hold E6 longitude in coords[0] and latitude in coords[1];
     * they hold pixels only inside OnMouseMove.
     */
    private SPPencilContext m_SPPencilContext = new SPPencilContext();

    /**
     * Used together with m_iFeatureID so GM_GetFeature can find the same feature again on later
     * events; empty when none is in progress.
     */
    public String m_currentLayer = "";
    /**
     * Each entry carries four control points, converted together with the point buffer and cleared
     * on commit or cancel.
     */
    private Vector<ControlPoints> m_SPFreeCurveSegList = new Vector<ControlPoints>();
    private boolean m_bLeftButtonDown = false;
    private boolean m_bFristMouseMove = false;


    public void SetMainPtr(MapView pMain) {
        m_pMain = pMain;
    }

    // Dispatches by event code: 0 left down, 1 left up, 5 move, 4 right down, 6 wheel.
    public int OnMouseEvent(int iMouseEvent, int iKeyStatus, int iX, int iY, int iDelta, IGT_PropertySet pInParam,
                            IGT_PropertySet pOutParam, boolean[] pbLocked) {
        // Left press, left release and move return 1 whatever their handler returns; codes not
        // listed here fall through to return 1 with no effect.
        if (iMouseEvent == 0) {
            OnMouseLeftButtonDown(iKeyStatus, iKeyStatus, iX, iY, iDelta, pInParam, pOutParam, pbLocked);
        } else if (iMouseEvent == 1) {
            OnMouseLeftButtonUp(iKeyStatus, iKeyStatus, iX, iY, iDelta, pInParam, pOutParam, pbLocked);
        } else if (iMouseEvent == 5) {
            OnMouseMove(iKeyStatus, iKeyStatus, iX, iY, iDelta, pInParam, pOutParam, pbLocked);
        } else {
            if (iMouseEvent == 4) {
                return OnMouseRightButtonDown(iMouseEvent, iX, iY, iDelta, pInParam, pOutParam, pbLocked);
            }
            if (iMouseEvent == 6) {
                return OnMouseWheel(iKeyStatus, iX, iY, iDelta, pInParam, pOutParam, pbLocked);
            }
        }
        return 1;
    }

    // Converts buffered points and curve segments from screen pixels to E6 longitude/latitude.
    public void ChangeToJWXY() {
        // fromPixels receives the coordinates truncated to int, and the integer E6 results are
        // stored back into the double coords in place.
        if (m_SPPencilContext.npoints > 0) {
            for (int i = 0; i < m_SPPencilContext.npoints; i++) {
                GeoPoint pt = (GeoPoint) m_pMain.getProjection().fromPixels((int) m_SPPencilContext.p[i].coords[0],
                        (int) m_SPPencilContext.p[i].coords[1]);
                m_SPPencilContext.p[i].coords[0] = pt.getLongitudeE6();
                m_SPPencilContext.p[i].coords[1] = pt.getLatitudeE6();
            }
        }
        // Each segment's four control points are converted one by one with the same pattern used
        // for the buffer.
        int i_seg_count = m_SPFreeCurveSegList.size();
        if (i_seg_count > 0) {
            for (int i = 0; i < i_seg_count; i++) {
                GeoPoint pt = (GeoPoint) m_pMain.getProjection().fromPixels(
                        (int) m_SPFreeCurveSegList.get(i).points[0].coords[0],
                        (int) m_SPFreeCurveSegList.get(i).points[0].coords[1]);
                m_SPFreeCurveSegList.get(i).points[0].coords[0] = pt.getLongitudeE6();
                m_SPFreeCurveSegList.get(i).points[0].coords[1] = pt.getLatitudeE6();

                pt = (GeoPoint) m_pMain.getProjection().fromPixels(
                        (int) m_SPFreeCurveSegList.get(i).points[1].coords[0],
                        (int) m_SPFreeCurveSegList.get(i).points[1].coords[1]);
                m_SPFreeCurveSegList.get(i).points[1].coords[0] = pt.getLongitudeE6();
                m_SPFreeCurveSegList.get(i).points[1].coords[1] = pt.getLatitudeE6();

                pt = (GeoPoint) m_pMain.getProjection().fromPixels(
                        (int) m_SPFreeCurveSegList.get(i).points[2].coords[0],
                        (int) m_SPFreeCurveSegList.get(i).points[2].coords[1]);
                m_SPFreeCurveSegList.get(i).points[2].coords[0] = pt.getLongitudeE6();
                m_SPFreeCurveSegList.get(i).points[2].coords[1] = pt.getLatitudeE6();

                pt = (GeoPoint) m_pMain.getProjection().fromPixels(
                        (int) m_SPFreeCurveSegList.get(i).points[3].coords[0],
                        (int) m_SPFreeCurveSegList.get(i).points[3].coords[1]);
                m_SPFreeCurveSegList.get(i).points[3].coords[0] = pt.getLongitudeE6();
                m_SPFreeCurveSegList.get(i).points[3].coords[1] = pt.getLatitudeE6();
            }

        }
    }

    // Converts buffered points and curve segments from E6 longitude/latitude to screen pixels.
    public void ChangeToScreenXY() {
        // The buffer must hold E6 values when this runs; two calls in a row would project pixel
        // values as if they were E6.
        if (m_SPPencilContext.npoints > 0) {
            for (int i = 0; i < m_SPPencilContext.npoints; i++) {
                Point pt = new Point(0, 0);
                // coords[1] goes first because ChangeToJWXY stores the latitude there; GeoPoint is
                // built with latitude before longitude throughout this class.
                m_pMain.getProjection().toPixels(new GeoPoint((int) m_SPPencilContext.p[i].coords[1],
                        (int) m_SPPencilContext.p[i].coords[0]), pt);
                m_SPPencilContext.p[i].coords[0] = pt.x;
                m_SPPencilContext.p[i].coords[1] = pt.y;
            }
        }
        int i_seg_count = m_SPFreeCurveSegList.size();
        if (i_seg_count > 0) {
            for (int i = 0; i < i_seg_count; i++) {
                // One Point serves all four control points of a segment, because each result is
                // copied out before toPixels overwrites it.
                Point pt = new Point(0, 0);
                m_pMain.getProjection().toPixels(new GeoPoint((int) m_SPFreeCurveSegList.get(i).points[0].coords[1],
                        (int) m_SPFreeCurveSegList.get(i).points[0].coords[0]), pt);
                m_SPFreeCurveSegList.get(i).points[0].coords[0] = pt.x;
                m_SPFreeCurveSegList.get(i).points[0].coords[1] = pt.y;

                m_pMain.getProjection()
                        .toPixels(
                                new GeoPoint((int) m_SPFreeCurveSegList.get(i).points[1].coords[1],
                                        (int) m_SPFreeCurveSegList.get(i).points[1].coords[0]), pt);
                m_SPFreeCurveSegList.get(i).points[1].coords[0] = pt.x;
                m_SPFreeCurveSegList.get(i).points[1].coords[1] = pt.y;

                m_pMain.getProjection()
                        .toPixels(
                                new GeoPoint((int) m_SPFreeCurveSegList.get(i).points[2].coords[1],
                                        (int) m_SPFreeCurveSegList.get(i).points[2].coords[0]), pt);
                m_SPFreeCurveSegList.get(i).points[2].coords[0] = pt.x;
                m_SPFreeCurveSegList.get(i).points[2].coords[1] = pt.y;

                m_pMain.getProjection()
                        .toPixels(
                                new GeoPoint((int) m_SPFreeCurveSegList.get(i).points[3].coords[1],
                                        (int) m_SPFreeCurveSegList.get(i).points[3].coords[0]), pt);
                m_SPFreeCurveSegList.get(i).points[3].coords[0] = pt.x;
                m_SPFreeCurveSegList.get(i).points[3].coords[1] = pt.y;
            }
        }
    }

    /**
     * With true, the buffer is read as E6 and each point is projected into a new PointF without
     * changing the buffer; with false, it is read as pixels already, as during OnMouseMove. Fewer
     * than two points draws nothing.
     */
    public void Redraw(boolean bChangeToSCreen) {
        if (m_SPPencilContext.npoints >= 2) {
            PointF[] pPoints = new PointF[m_SPPencilContext.npoints];
            for (int n = 0; n < m_SPPencilContext.npoints; n++) {
                if (bChangeToSCreen) {
                    Point out = new Point(0, 0);
                    GeoPoint in = new GeoPoint((int) m_SPPencilContext.p[n].coords[1],
                            (int) m_SPPencilContext.p[n].coords[0]);
                    m_pMain.getProjection().toPixels(in, out);
                    pPoints[n] = new PointF(out.x, out.y);
                } else {
                    pPoints[n] = new PointF((float) m_SPPencilContext.p[n].coords[0],
                            (float) m_SPPencilContext.p[n].coords[1]);
                }
            }
            // The preview uses the same colour value as the committed line, at width 0.5.
            GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawPolyline(m_pMain, pPoints, m_SPPencilContext.npoints, 16711680,
                    0.5, false);
        }
    }

    /**
     * Deletes the line still being drawn, drops the stroke state and clears the curve preview.
     */
    public boolean CancelFeatureCreate() {
        // The one-element array is an out parameter that GM_GetFeature fills with the layer
        // holding the feature.
        IGM_GraphicLayer[] m_pCurLayer = new IGM_GraphicLayer[1];
        IGM_Feature m_pCurFeature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID, m_currentLayer, m_pCurLayer);
        if (m_pCurFeature != null)
            m_pCurLayer[0].DeleteFeature(m_pCurFeature);
        // State is reset even when no feature was found, so a cancel always leaves the tool ready
        // for a new stroke.
        m_iFeatureID = -1;
        m_currentLayer = "";
        m_bFristMouseMove = false;
        m_bLeftButtonDown = false;
        m_SPFreeCurveSegList.clear();
        m_SPPencilContext.npoints = 0;
        GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawBeziers(m_pMain, null, 0, false);
        return true;
    }


    /**
     * A press only makes sure a feature exists; it adds no point, so the first buffered point
     * comes from the next move. It returns 0 only when no layer can be found or created.
     */
    private int OnMouseLeftButtonDown(int iMouseEvent, int iKeyStatus, int iX, int iY, int iDelta,
                                      IGT_PropertySet pInParam, IGT_PropertySet pOutParam, boolean[] pbLocked) {

        IGM_GraphicLayer[] m_pCurLayer = new IGM_GraphicLayer[1];

        IGM_Feature m_pCurFeature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID, m_currentLayer, m_pCurLayer);
        // The same creation block appears in OnMouseMove, so whichever event comes first creates
        // the feature.
        if (m_pCurFeature == null) {
            m_pCurLayer[0] = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(m_pMain, false);
            if (m_pCurLayer[0] == null)
                m_pCurLayer[0] = GM_EditGlobalFunc.GM_GetLayerToolPtr().CreateDefaultGraphicLayer(m_pMain, "");
            if (m_pCurLayer[0] == null)
                return 0;

            m_pCurLayer[0].SetModified(true);

            // The result is cast to IGM_BaseLineFeature, so NewFeature with these arguments has to
            // return a line feature or the cast throws.
            m_pCurFeature = m_pCurLayer[0].NewFeature(6, 2001010047,
                    0, GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurSubLayerIndex(m_pMain));

            ((IGM_BaseLineFeature) m_pCurFeature).SetLineSymbolID(2001010047);
            ((IGM_BaseLineFeature) m_pCurFeature).SetLineWidth(3.0);
            ((IGM_BaseLineFeature) m_pCurFeature).SetLineColor(16711680);

            // Node edit mode is switched to 1, and layers are refreshed, only when the mode
            // differs.
            if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() != 1) {
                GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
                GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 1);
            }
            // Storing the name and id lets later events find this feature again through
            // GM_GetFeature.
            m_currentLayer = m_pCurLayer[0].GetName();
            m_iFeatureID = m_pCurFeature.GetFeatureID();
        }
        return 1;
    }

    private int OnMouseLeftButtonUp(int iMouseEvent, int iKeyStatus, int iX, int iY, int iDelta,
                                    IGT_PropertySet pInParam, IGT_PropertySet pOutParam, boolean[] pbLocked) {
        EndCreate();
        return 1;
    }

    private int OnMouseMove(int iMouseEvent, int iKeyStatus, int iX, int iY, int iDelta, IGT_PropertySet pInParam,
                            IGT_PropertySet pOutParam, boolean[] pbLocked) {
        IGM_GraphicLayer[] m_pCurLayer = new IGM_GraphicLayer[1];

        IGM_Feature m_pCurFeature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID, m_currentLayer, m_pCurLayer);
        if (m_pCurFeature == null) {
            m_pCurLayer[0] = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(m_pMain, false);
            if (m_pCurLayer[0] == null)
                m_pCurLayer[0] = GM_EditGlobalFunc.GM_GetLayerToolPtr().CreateDefaultGraphicLayer(m_pMain, "");
            if (m_pCurLayer[0] == null)
                return 0;

            m_pCurLayer[0].SetModified(true);

            m_pCurFeature = m_pCurLayer[0].NewFeature(6, 2001010047,
                    0, GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurSubLayerIndex(m_pMain));

            ((IGM_BaseLineFeature) m_pCurFeature).SetLineSymbolID(2001010047);
            ((IGM_BaseLineFeature) m_pCurFeature).SetLineWidth(3.0);
            ((IGM_BaseLineFeature) m_pCurFeature).SetLineColor(16711680);

            if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() != 1) {
                GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
                GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 1);
            }
            m_currentLayer = m_pCurLayer[0].GetName();
            m_iFeatureID = m_pCurFeature.GetFeatureID();
        }

        if (m_pCurFeature != null) {
            int i_x = iX;
            int i_y = iY;
            // The buffer is switched to pixels first, so the distance check in
            // spdc_add_freehand_point is measured in screen pixels at the current zoom and the
            // preview can be drawn without projecting.
            ChangeToScreenXY();

            spdc_add_freehand_point(m_SPPencilContext, new Point2D(i_x, i_y));
            Redraw(false);

            // Converting back keeps the stroke tied to map positions if the view pans or zooms
            // before the next event.
            ChangeToJWXY();
        }
        return 1;
    }

    /**
     * With a feature in progress, a right press commits it. Otherwise it leaves this tool,
     * choosing shape editing when node edit mode is 2 and select-and-edit otherwise.
     */
    private int OnMouseRightButtonDown(int iMouseEvent, int iX, int iY, int iDelta, IGT_PropertySet pInParam,
                                       IGT_PropertySet pOutParam, boolean[] pbLocked) {

        IGM_GraphicLayer[] m_pCurLayer = new IGM_GraphicLayer[1];
        IGM_Feature m_pCurFeature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID, m_currentLayer, m_pCurLayer);
        if (m_pCurFeature != null) {
            EndCreate();
        } else
        {

            if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2)
                GM_EditLayerTool.GetGraphicOverlay(m_pMain).SelectTool(GM_TypeDefines.GM_TOOL_EDIT_SHAPE, m_pMain);
            else
                GM_EditLayerTool.GetGraphicOverlay(m_pMain).SelectTool(GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT, m_pMain);
        }
        return 1;
    }

    /**
     * The buffer holds E6 values here, so the preview is projected again with the view's current
     * projection.
     */
    private int OnMouseWheel(int iMouseEvent, int iX, int iY, int iDelta, IGT_PropertySet pInParam,
                             IGT_PropertySet pOutParam, boolean[] pbLocked) {
        IGM_GraphicLayer[] m_pCurLayer = new IGM_GraphicLayer[1];
        IGM_Feature m_pCurFeature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID, m_currentLayer, m_pCurLayer);
        if (m_pCurFeature != null) {
            Redraw(true);

        }
        return 1;
    }

    /**
     * Returns false only when no layer is found for the stored name; otherwise returns true,
     * whether the feature was kept or deleted.
     */
    private boolean EndCreate() {
        IGM_GraphicLayer[] m_pCurLayer = new IGM_GraphicLayer[1];
        IGM_Feature m_pCurFeature = GM_EditGlobalFunc.GM_GetFeature(m_pMain, m_iFeatureID, m_currentLayer, m_pCurLayer);
        // The layer is checked rather than the feature, so with a layer but no feature only the
        // preview clearing at the end runs.
        if (m_pCurLayer[0] == null)
            return false;
        if (m_pCurFeature != null) {
            // Points are added as latitude (coords[1]) then longitude (coords[0]), matching how
            // ChangeToJWXY stored them.
            for (int n = 0; n < m_SPPencilContext.npoints; n++) {
                m_pCurFeature.AddPoint(new GeoPoint((int) (m_SPPencilContext.p[n].coords[1]),
                        (int) (m_SPPencilContext.p[n].coords[0])), -1);
            }

            // For example, if GetMinPointCount returns 2 and a tap with no drag buffered one
            // point, the cancel branch runs and the feature is deleted.
            if (m_pCurFeature.GetPointCount() >= m_pCurFeature.GetMinPointCount()) {
                // The selection is emptied and refilled so that NewFeatures receives exactly the
                // new feature.
                IGM_FeatureSet p_selection = m_pCurLayer[0].GetSelectionPtr();
                p_selection.RemoveAllFeatures();
                p_selection.AddFeature(m_pCurFeature);
                m_pCurLayer[0].GetEditProcessor().NewFeatures(p_selection);
                GM_EditGlobalFunc.GM_GetLayerToolPtr().RefreshGraphicLayers(m_pMain, 0);
                m_pCurLayer[0].Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_EDIT_CREATE_END, m_pCurFeature.GetFeatureID(),
                        m_pCurLayer[0].GetName());
            } else {
                m_pCurLayer[0].Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_EDIT_CREATE_CANCEL, m_pCurFeature.GetFeatureID(),
                        m_pCurLayer[0].GetName());

                m_pCurLayer[0].DeleteFeature(m_pCurFeature);
            }

            // The reset runs in both branches, so the next press starts a new feature instead of
            // extending this one.
            m_iFeatureID = -1;

            m_currentLayer = "";
            m_bFristMouseMove = false;
            m_bLeftButtonDown = false;
            m_SPFreeCurveSegList.clear();
            m_SPPencilContext.npoints = 0;

            // When this property is absent or true, the tool stays active for another line; only
            // an explicit false switches to an editing tool.
            GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr(
                    "GM_EDIT2_KEEP_CREATE");
            if (p_field != null && (p_field.GetBool()) == false) {
                if (GM_EditGlobalFunc.GM_GetGeoToolPtr().GetNodeEditMode() == 2)
                    GM_EditLayerTool.GetGraphicOverlay(m_pMain).SelectTool(GM_TypeDefines.GM_TOOL_EDIT_SHAPE, m_pMain);
                else
                    GM_EditLayerTool.GetGraphicOverlay(m_pMain).SelectTool(GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT, m_pMain);
            }
        }
        // Runs even when no feature was found, so any curve preview is cleared.
        GM_EditGlobalFunc.GM_GetGraphicToolPtr().DrawBeziers(m_pMain, null, 0, false);
        return true;
    }

    // Appends a point only if it lies at least one unit away from the previous one and there is room left.
    private void spdc_add_freehand_point(SPPencilContext pc, Point2D point) {
        // Example: if the last point is (10,10), a new point at (10.6,10) lies 0.6 away and is
        // dropped, while (11,10) is kept. After all 200 slots are used, later points are dropped
        // without notice.
        if (pc.npoints > 0) {
            double d_dist = GeoUtils.distance(point, pc.p[pc.npoints - 1]);
            if (d_dist >= 1 && pc.npoints < pc.p.length)
                pc.p[pc.npoints++] = point;
        } else
            pc.p[pc.npoints++] = point;
    }

    /**
     * Returns at once for fewer than two points. Otherwise the buffer is passed to fitSegments
     * with squared tolerance 10 and the required start tangent from pc.
     */
    private void fit_and_split(SPPencilContext pc) {
        if (pc.npoints < 2) {
            return;
        }

        double tolerance_sq = 10;
        Point2D[] segPoints = new Point2D[4];
        Point2D tHatEnd = new Point2D(0.0F, 0.0F);
        int n_segs = GeoConstants.fitSegments(segPoints, null, pc.p, pc.npoints, pc.req_tangent, tHatEnd, tolerance_sq,
                1);

        assert (n_segs == 1) || (pc.npoints != 2);

        if (n_segs == 1 && pc.npoints < pc.p.length) {
            ControlPoints tmpCurve = new ControlPoints();
            tmpCurve.points[0] = segPoints[0];
            tmpCurve.points[1] = segPoints[1];
            tmpCurve.points[2] = segPoints[2];
            tmpCurve.points[3] = segPoints[3];

            int i_size = m_SPFreeCurveSegList.size();
            // In a non-empty list the new segment is inserted before the current last entry, so
            // that entry stays last.
            if (i_size == 0)
                m_SPFreeCurveSegList.add(tmpCurve);
            else
                m_SPFreeCurveSegList.add(i_size - 1, tmpCurve);

        } else {
            Point2D pt_last = pc.p[pc.npoints - 1];
            int i_size = m_SPFreeCurveSegList.size();
            // This branch expects at least one stored segment, because get(i_size - 1) throws on
            // an empty list.
            ControlPoints tmpCurve = m_SPFreeCurveSegList.get(i_size - 1);
            // The stroke restarts at the end point of the last segment, with its tangent set to
            // the normalised direction from control point 2 to 3, or zero if the two coincide.
            pc.p[0] = tmpCurve.points[3];
            pc.npoints = 1;
            Point2D req_vec = pc.p[0].copy().subtract(tmpCurve.points[2]);
            pc.req_tangent = GeoConstants.isZeroVector(req_vec) ? new Point2D(0.0F, 0.0F) : GeoConstants.normalizeVector(
                    req_vec);

            tmpCurve = m_SPFreeCurveSegList.get(i_size - 1);
            // The same ControlPoints object is appended again, so the last two entries share it.
            // Then the last buffered point is re-added after the new start point.
            m_SPFreeCurveSegList.add(tmpCurve);
            spdc_add_freehand_point(pc, pt_last);
        }
    }

}
