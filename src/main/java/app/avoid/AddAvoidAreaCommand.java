/*
 * Records the addition of one avoid area to a feature so that the addition can be undone and
 * redone. AddAvoidArea is called once, after the area already sits in the feature's list. It
 * stores the feature's ID, the area's points and the area's position in that list. Undo deletes
 * the list entry at that position. Redo builds a new area at the end of the list from the stored
 * points and moves the stored position to it, so a following Undo removes the rebuilt area.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AddAvoidAreaCommand;
import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.util.GeoPoint;

import java.util.Vector;

public class AddAvoidAreaCommand implements IGM_AddAvoidAreaCommand {
    private GM_GraphicLayer layer;    //绘图层指针
    private Vector<GeoPoint> points = new Vector<GeoPoint>();
    /**
     * The feature is looked up again by this ID on each Undo and Redo; the value stays -1 until
     * AddAvoidArea runs.
     */
    private int featureId;  //被添加刺入并且其列表拥有者的地理要素ID
    /**
     * Stays -1 if AddAvoidArea does not find the area in the list; the AvoidAreaList in this
     * package then refuses the delete in Undo through its range check.
     */
    private int areaIndex;
    public AddAvoidAreaCommand(GM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null)
            return;
        layer = pGraphicLayer;
        featureId = -1;
        areaIndex = -1;
    }

    @Override
    public boolean Undo() {
        IGM_Feature p_feature;
        //矢量要素指针
        p_feature = layer.GetFeatureByID(featureId);
        IGM_AvoidAreaList p_avoidarea_list = p_feature.GetAvoidAreaListPtr();
        return p_avoidarea_list.DeleteAvoidAreaByIndex(areaIndex);

    }

    @Override
    public boolean Redo() {
        IGM_Feature p_feature;
        //矢量要素指针
        p_feature = layer.GetFeatureByID(featureId);
        IGM_AvoidAreaList p_avoidarea_list = p_feature.GetAvoidAreaListPtr();
        // NewAvoidArea(null, 0) appends an empty area, and the stored points are then appended to
        // it one by one with index -1.
        IGM_AvoidArea p_avoidarea = p_avoidarea_list.NewAvoidArea(null, 0);
        int i_count = points.size();
        int i;
        for (i = 0; i < i_count; i++) {
            p_avoidarea.AddPoint(points.get(i),-1);
        }
        // The rebuilt area is last in the list, so its index is the count minus one; e.g. with
        // three areas after the append, areaIndex becomes 2.
        areaIndex = p_avoidarea_list.GetAvoidCount() - 1;
        return true;
    }

    @Override
    public void Release() {
    }

    @Override
    public int GetType() {
        return GM_TypeDefines.GM_ENGINE_COMMAND_ADD_AVOID_AREA;
    }

    @Override
    public boolean AddAvoidArea(IGM_Feature pFeature,
                                IGM_AvoidArea pAvoidArea) {
        if( pFeature == null )
            return false;
        if( pAvoidArea == null )
            return false;

        featureId = pFeature.GetFeatureID();

        int i,i_count;
        i_count = pAvoidArea.GetPointCount();
        for(i=0;i<i_count;i++)
        {
            // Points are captured now so that Redo can rebuild the area after Undo has removed it.
            points.add(pAvoidArea.GetPoint(i));
        }
        IGM_AvoidAreaList p_avoidarea_list = pFeature.GetAvoidAreaListPtr();
        i_count = p_avoidarea_list.GetAvoidCount();
        IGM_AvoidArea p_avoidarea;
        for (i = 0;i<i_count;i++)
        {
        p_avoidarea = p_avoidarea_list.GetAvoidAreaByIndex(i);
        // This is an identity comparison, so the exact object must already be in the feature's
        // list when this method is called.
        if (p_avoidarea == pAvoidArea)
        {
            areaIndex = i;
            break;
        }
        }
        return true;
    }
}
