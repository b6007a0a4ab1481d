/*
 * Keeps the name and the visible and printable flags of a sub-layer inside one owning graphic
 * layer, and marks that owner modified on each rename or flag change. Its features are not stored
 * here but gathered by scanning the owner layer for features whose sub-layer is this very object.
 */
package app.avoid;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;

public class SubGraphicLayer implements IGM_SubGraphicLayer
{
    private String name;
    private boolean visible;
    private boolean printable;

    private IGM_GraphicLayer ownerLayer;

    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr()
    {
        return ownerLayer;
    }

    /**
     * With a null name or layer the constructor returns early, so name and owner stay null and
     * both flags keep their default of false.
     */
    public SubGraphicLayer(String szName, IGM_GraphicLayer pGraphicLayer)
    {
        if (szName == null)
            return;
        if (pGraphicLayer == null)
            return;
        name = szName;
        ownerLayer = pGraphicLayer;
        printable = true;
        visible = true;
    }

    @Override
    public boolean SetName(String szName)
    {
        if (szName == null)
            return false;
        // Renaming to the current name succeeds without a lookup and without marking the owner
        // modified.
        if (szName.equals(name))
            return true;
        // A name already used by any sub-layer of the owner is refused, so names stay unique
        // within one layer.
        if (ownerLayer.GetSubLayerByName(szName) != null)
            return false;
        name = szName;
        ownerLayer.SetModified(true);
        return true;
    }

    @Override
    public String GetName()
    {
        return name;
    }

    @Override
    public void SetVisible(boolean bVisible)
    {
        visible = bVisible;
        ownerLayer.SetModified(true);
    }

    @Override
    public boolean IsVisible()
    {
        return visible;
    }

    @Override
    public void SetPrintable(boolean bPrintable)
    {
        printable = bPrintable;
        ownerLayer.SetModified(true);
    }

    @Override
    public boolean IsPrintable()
    {
        return printable;
    }

    //得到本子图层上的要素集合
    //pFeatureSet: 满足要求的要素集合。
    @Override
    public boolean GetFeatures(IGM_FeatureSet pFeatureSet)
    {
        if (pFeatureSet == null)
            return false;
        if (ownerLayer == null)
            return false;
        // The set is not cleared first, so features already in it remain. The method returns true
        // even when no feature matches.
        final int i_count = ownerLayer.GetFeatureCount();
        for (int i = 0; i < i_count; i++) {
            final IGM_Feature p_feature = ownerLayer.GetFeatureByIndex(i);
            // Matching uses object identity, not the sub-layer name.
            if (p_feature.GetSubLayer() == this)
                pFeatureSet.AddFeature(p_feature);
        }
        return true;
    }
}
