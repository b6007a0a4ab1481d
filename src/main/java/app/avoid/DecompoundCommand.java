/*
 * Splits a batch of compound features into their member features and lets that split be undone and
 * redone. DecompoundCompoundFeatures records each compound's position in the layer, its member
 * count and its sub-layer index. It sorts these records by position and decompounds from the
 * highest position down. Undo walks the records upward, gathers featureCount features starting at
 * each recorded position, rebuilds a compound in the recorded sub-layer and selects it. Redo
 * decompounds again from the highest position down. All three rely on the recorded layer
 * positions, so the layer's feature order must be the same between calls.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_DecompoundCompoundFeaturesCommand;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class DecompoundCommand implements IGM_DecompoundCompoundFeaturesCommand  {
    private GM_GraphicLayer layer;    //绘图层指针
    /**
     * Holds one record per decompounded compound; the records are sorted by featureIndex after
     * DecompoundCompoundFeatures runs.
     */
    private Vector<DecompoundItem> items = new Vector<DecompoundItem>();
    public DecompoundCommand(GM_GraphicLayer pGraphicLayer){
        if (pGraphicLayer == null)
            return;
        layer = pGraphicLayer;
    }

    @Override
    public boolean Undo()
    {
        // A command built with a null layer has no layer, and Undo then reports failure.
        if (layer == null)
            return false;
        IGM_FeatureSet p_selection= layer.GetSelectionPtr();
        p_selection.RemoveAllFeatures();
        // A scratch set reused for each compound: it is filled with that compound's members,
        // handed to NewCompoundFeature, then emptied, and it is released at the end.
        IGM_FeatureSet p_featureset = FeatureSetImpl.create(layer, "");
        int i_count = items.size();
        DecompoundItem p_item;
        IGM_Feature p_feature;
        int i,i_feature;
        for (i = 0;i<i_count;i++)
        {
            p_item = items.get(i);
            // Members are taken as a run of consecutive layer positions; e.g. featureIndex 4 with
            // featureCount 3 gathers the features at 4, 5 and 6.
            for (i_feature = 0; i_feature<p_item.featureCount; i_feature++)
            {
                p_feature = layer.GetFeatureByIndex(p_item.featureIndex+i_feature);
                p_featureset.AddFeature(p_feature);
            }
            p_feature = layer.NewCompoundFeature(p_featureset, layer.GetSubLayerByIndex(p_item.subLayerIndex).GetName());
            // The selection was emptied first, so after Undo it holds only the rebuilt compounds.
            p_selection.AddFeature(p_feature);
            p_featureset.RemoveAllFeatures();
        }
        p_featureset.Release();
        return true;
    }
    @Override
    public boolean Redo(){
        IGM_FeatureSet p_selection= layer.GetSelectionPtr();
        p_selection.RemoveAllFeatures();
        int i_count = items.size();
        DecompoundItem p_item;
        CompoundFeature p_compound;
        // Uses the same descending order as DecompoundCompoundFeatures, so Redo repeats the
        // original split step by step.
        for (int i = i_count - 1;i>=0;i--)
        {
            p_item = items.get(i);
            // The cast needs the feature at that position to be this package's CompoundFeature;
            // anything else throws ClassCastException.
            p_compound = (CompoundFeature)layer.GetFeatureByIndex(p_item.featureIndex);
            p_compound.Decompound();
        }
        return true;
    }
    @Override
    public void Release(){}
    @Override
    public int GetType()
    {
        return GM_TypeDefines.GM_ENGINE_COMMAND_DECOMPOUND_COMPOUND_FEATURES;
    }
    @Override
    public boolean DecompoundCompoundFeatures(IGM_CompoundFeature[] pCompoundFeatures,int iCount){
        if(pCompoundFeatures == null)
            return false;
        // A count of zero passes and records nothing; the array must hold at least iCount entries.
        if(iCount<0)
            return false;
        int i;
        // Every entry is checked before any record is made, so a null anywhere in the batch leaves
        // the records and the layer untouched.
        for(i = 0;i<iCount;i++)
        {
            if(pCompoundFeatures[i] == null)
                return false;
        }
        DecompoundItem p_item;
        IGM_CompoundFeature p_compound;
        for (i = 0;i<iCount;i++)
        {
            p_compound = pCompoundFeatures[i];
            p_item = new DecompoundItem();
            p_item.featureIndex = layer.GetFeatureIndex(p_compound);
            p_item.subLayerIndex = layer.GetSubLayerIndex(p_compound.GetSubLayer());
            p_item.featureCount = p_compound.GetFeatureCount();
            items.add(p_item);
        }
        // Sorting lets the loop below work from the end; e.g. compounds at positions 7, 2 and 5
        // are recorded as 2, 5, 7 and split as 7, then 5, then 2.
        Collections.sort(items,comparator);
        IGM_FeatureSet p_selection= layer.GetSelectionPtr();
        p_selection.RemoveAllFeatures();
        for (i = iCount - 1;i>=0;i--)
        {
            p_item = items.get(i);
            CompoundFeature p_decompound = (CompoundFeature)layer.GetFeatureByIndex(p_item.featureIndex);
            p_decompound.Decompound();
        }
        return true;
    }
    private class DecompoundItem{
        public int   featureCount = -1;
        public int   featureIndex = -1;
        public int   subLayerIndex = -1;
    }
    /**
     * Orders records by ascending featureIndex, using the difference of the two indices as the
     * comparison result.
     */
    private static final Comparator<DecompoundItem> comparator = new Comparator<DecompoundItem>()
    {
        public int compareByFeatureIndex(
                DecompoundItem lhs, DecompoundItem rhs)
        {
            return (lhs.featureIndex - rhs.featureIndex);
        }

        @Override
        public int compare(DecompoundItem lhs, DecompoundItem rhs)
        {
            return compareByFeatureIndex(lhs, rhs);
        }
    };
}
