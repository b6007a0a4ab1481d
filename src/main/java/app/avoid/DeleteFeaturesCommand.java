/*
 * Records the deletion of a set of features from a graphic layer so it can be undone and redone.
 * DeleteFeatures first checks that every target ID exists in the layer. It then saves a clone, the
 * layer index, the sub-layer index and the ID of each feature, sorts these entries by index, and
 * deletes the targets. Undo reinserts clones of the saved copies in ascending index order and
 * selects them. Redo deletes them again by ID. Undo and Redo have nothing to act on until
 * DeleteFeatures has filled the entry list.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_DeleteFeaturesCommand;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;

import java.util.Collections;
import java.util.Vector;

public class DeleteFeaturesCommand implements IGM_DeleteFeaturesCommand {
	/**
	 * Left null when the constructor receives null, in which case DeleteFeatures returns false
	 * before recording anything.
	 */
	private GM_GraphicLayer layer;
	/**
	 * One entry per deleted feature, kept sorted by the index the feature had before deletion.
	 */
	private Vector<FeatureEntry> items = new Vector<FeatureEntry>();
    public DeleteFeaturesCommand(GM_GraphicLayer graphicLayer){
       if(graphicLayer==null)
    	   return;      
       
       layer=graphicLayer;
    }
	@Override
	public boolean Undo() {
		//选择要删除的要素。
		if(items.size()==0)
			return true;
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		selection.RemoveAllFeatures();		
		IGM_FeatureSet featureSet=FeatureSetImpl.create(layer, "");
		int count=items.size();
		// Entries run in ascending saved index, so each insertion lands where it was before. If
		// features at 1 and 3 were deleted, inserting at 1 then at 3 restores both positions.
		for(int i=0;i<count;i+=1){
			FeatureEntry item=items.get(i);
			// A fresh clone goes into the layer, so the saved copy stays unchanged for a later
			// Undo after another Redo.
			IGM_Feature feature=item.feature.Clone(null);
			int index = 0;
			// A saved index past the current feature count falls back to 0. For example, saved
			// order 7 with only 5 features left puts the feature at the front.
			if (item.order > layer.GetFeatureCount()) {
				index = 0;
			} else
				index = item.order;
			// The clone takes back its old ID before NewFeature files it, so Redo's
			// AddFeatureByID finds it.
			feature.SetFeatureID(item.featureId);
			layer.NewFeature(feature,index, item.layerIndex);
			selection.AddFeature(feature);
			featureSet.AddFeature(feature);
		}
		featureSet.Release();
		return true;
	}

	@Override
	public boolean Redo() {
		if(items.size()==0)
			return true;
		IGM_FeatureSet featureSet=FeatureSetImpl.create(layer, "");
		int count=items.size();
		for(int i=0;i<count;i+=1){
			FeatureEntry item=items.get(i);
			featureSet.AddFeatureByID(item.featureId);
		}
		layer.DeleteFeatures(featureSet);
		featureSet.Release();
		return true;
	}

	@Override
	public void Release() {

	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_DELETE_FEATURES;
	}

	@Override
	public boolean DeleteFeatures(IGM_FeatureSet targets) {
		if(targets==null)
			return false;		
		if(layer==null)
			return false;
		IGM_FeatureSet featureSet=targets;
		int count=featureSet.GetFeatureCount();
		// This first pass only validates: if any ID is missing, the method returns false with
		// nothing recorded and nothing deleted.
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
			// The index before deletion, which Undo later uses as the insertion point.
			item.order = layer.GetFeatureIndexByID(id);
			item.layerIndex = layer.GetSubLayerIndex(feature.GetSubLayer());
			item.featureId = id;
			items.add(item);
		}
		// Sorting here is what lets Undo walk the entries in ascending index order.
		Collections.sort(items, FeatureEntry.ORDER_BY_ORDER);
		layer.DeleteFeatures(featureSet);
		return true;
	}

}
