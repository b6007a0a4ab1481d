/*
 * Records an edit to features on a graphic layer as an undoable command, by swapping saved copies
 * with the live features. ModifyFeatures checks that every target ID exists, then stores a clone
 * of each feature with its layer index and sorts by that index. Because it records the state at
 * the moment of the call, it is called before the edit is applied. Undo swaps each stored clone
 * with the feature at the saved index, so the entry then holds the edited state; Redo calls Undo
 * to swap back. Release frees the stored clones and empties the list.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_ModifyFeaturesCommand;

import java.util.Collections;
import java.util.Vector;

public class ModifyFeaturesCommand implements IGM_ModifyFeaturesCommand{
	private GM_GraphicLayer layer;
    /**
     * After each swap, an entry's feature holds whichever state is not currently in the layer.
     */
    private Vector<FeatureEntry> items=new Vector<FeatureEntry>();
    
    
	@Override
	public boolean Undo() {
		int count=items.size();
		IGM_FeatureSet featureSet=FeatureSetImpl.create(layer, "");
		//交换保存的要素与当前要素。
		for(int i=0;i<count;i+=1){
			FeatureEntry item=items.get(i);
			IGM_Feature tempFeature=item.feature.Clone(null);
			// The live feature is found by its saved index, not by ID, so the swap reaches
			// whatever feature now sits at that position.
			IGM_Feature feature=layer.GetFeatureByIndex(item.order);
			featureSet.AddFeatureByIndex(item.order);
			// The swap runs in three steps: the temp clone holds the saved state, the entry takes
			// the current state, then the current feature takes the temp. Both copies use mask 15
			// and then the flag group 32 (lock, closed), which compound and multi-flag features
			// refuse, so the swap is symmetric.
			item.feature.CopyFrom(feature, 15);
			item.feature.CopyFrom(feature, GM_TypeDefines.GM_COPY_OTHER);
			feature.CopyFrom(tempFeature,15);
			feature.CopyFrom(tempFeature,GM_TypeDefines.GM_COPY_OTHER);
			tempFeature.Release();
		}
		featureSet.Release();
		return true;
	}

	@Override
	public boolean Redo() {
		// A swap is its own inverse, so swapping again reapplies the edit.
		return Undo();
	}

	public ModifyFeaturesCommand(GM_GraphicLayer graphicLayer){
       if(graphicLayer==null)
    	   return;
       layer=graphicLayer;
       
    }
	@Override
	public void Release() {
		// Frees each stored clone and empties the list; after this, Undo and Redo find no entries.
		int count=items.size();
		for(int i=0;i<count;i+=1){
			items.get(i).feature.Release();
		}
		items.clear();
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_MODIFY_FEATURES;
	}

	@Override
	public boolean ModifyFeatures(IGM_FeatureSet targets) {
		if(targets==null)
			return false;
		if(layer==null)
			return false;
		IGM_FeatureSet featureSet=targets;
		int count=featureSet.GetFeatureCount();
		// This pass only validates; if one ID is missing, nothing is recorded and the method
		// returns false.
		for (int i = 0; i < count; i += 1) {
			int id = featureSet.GetFeatureID(i);
			IGM_Feature feature = layer.GetFeatureByID(id);
			if (feature == null)
				return false;
		}
		for (int i = 0; i < count; i += 1) {
			int id = featureSet.GetFeatureID(i);
			IGM_Feature feature = layer.GetFeatureByID(id);
			FeatureEntry item = new FeatureEntry();
			item.feature = feature.Clone(null);
			// The position at recording time, which every later swap reads.
			item.order = layer.GetFeatureIndex(feature);
			item.layerIndex = layer.GetSubLayerIndex(feature.GetSubLayer());
			item.featureId = id;
			items.add(item);
		}
		Collections.sort(items, FeatureEntry.ORDER_BY_ORDER);
		return true;
	}

}
