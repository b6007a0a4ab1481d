/*
 * Groups features into one compound feature on a graphic layer as an undoable command.
 * NewCompoundFeatures checks that every target ID exists, then records each member's ID, layer
 * index and sub-layer index, sorted by index. It creates the compound on the named sub-layer,
 * saves the compound's index, sub-layer index and ID, and selects it. Undo pops the compound from
 * its saved index, matches its children back to the entries by ID, clears its children, and pushes
 * each member back at its saved index and sub-layer. Redo regroups the members by ID and gives the
 * new compound the saved ID.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_NewCompoundFeatureCommand;

import java.util.Collections;
import java.util.Vector;

/**
 * 用于记录合成要素的命令。
 */
public class NewCompoundFeatureCommand implements IGM_NewCompoundFeatureCommand {
	private GM_GraphicLayer layer;
	/**
	 * Entries are created without a feature; Undo fills each one from the compound's children,
	 * matched by ID.
	 */
	private Vector<FeatureEntry> items=new Vector<FeatureEntry>();
	/**
	 * All three of these fields stay -1 until NewCompoundFeatures creates the compound.
	 */
	private int compoundIndex;
	private int subLayerIndex;
	private int compoundFeatureId;
	@Override
	public boolean Undo() {
		// The compound is popped from the index saved when it was created.
		CompoundFeature compound=(CompoundFeature) layer.PopFeature(compoundIndex);
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		selection.RemoveAllFeatures();
		//把要素找回来。
		int count=compound.GetFeatureCount();
		for(int i=0;i<count;i+=1){
			IGM_Feature feature=compound.GetFeature(i);
			int id=feature.GetFeatureID();
			// Each child is matched to its entry by ID. A child with no matching ID is not pushed
			// back into the layer.
			for(int k=0;k<items.size();k+=1)
				if(id==items.get(k).featureId){
					items.get(k).feature=feature;
					break;
				}
		}
		// The children are detached from the compound before they go back into the layer.
		compound.clearChildren();
		count=items.size();
		// Ascending saved order puts each member back at its old position. Members from 2 and 5
		// are pushed at 2, then at 5.
		for(int i=0;i<count;i+=1){
			FeatureEntry item=items.get(i);
			// An entry whose ID matched no child keeps a null feature and is skipped.
			if(item.feature!=null){
				layer.PushFeature(item.feature,item.order);
				item.feature.SetSubLayer(layer.GetSubLayerByIndex(item.layerIndex));
				selection.AddFeature(item.feature);
			}
			
		}
		
		return true;
	}
	
	@Override
	public boolean Redo() {
		int count=items.size();
		IGM_FeatureSet featureSet=FeatureSetImpl.create(layer,"");
		for(int i=0;i<count;i+=1){
			FeatureEntry item=items.get(i);
			featureSet.AddFeatureByID(item.featureId);
		}
		// The regrouped compound goes onto the sub-layer found at the index saved at creation.
		IGM_Feature compound=layer.NewCompoundFeature(featureSet, layer.GetSubLayerByIndex(subLayerIndex).GetName());
		// The recreated compound takes the ID of the one Undo removed, and is filed again under
		// it.
		int index=layer.GetFeatureIndex(compound);
		layer.PopFeature(index);
		compound.SetFeatureID(compoundFeatureId);
		layer.PushFeature(compound,index);
		featureSet.Release();
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		selection.RemoveAllFeatures();
		selection.AddFeature(compound);
		return true;
	}
	@Override
	public void Release() {

	}
	public  NewCompoundFeatureCommand(GM_GraphicLayer graphicLayer){
		if(graphicLayer==null)
	    	   return;
	    layer=graphicLayer;
	    compoundIndex=-1;
	    subLayerIndex=-1;
	    compoundFeatureId=-1;
	}
	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_NEW_COMPOUND_FEATURE;
	}

	@Override
	public IGM_CompoundFeature NewCompoundFeatures(IGM_FeatureSet targets, String subLayerName) {
		//合成要素。
		if(targets==null)
			return null;
		if(subLayerName==null)
			return null;	
		IGM_FeatureSet featureSet=targets;
		int count=featureSet.GetFeatureCount();
		for(int i=0;i<count;i+=1){
			int id=featureSet.GetFeatureID(i);
			IGM_Feature feature=layer.GetFeatureByID(id);
			if(feature==null)
				return null;
		}
		for(int i=0;i<count;i+=1){
			int id=featureSet.GetFeatureID(i);
			IGM_Feature feature=layer.GetFeatureByID(id);
			FeatureEntry item=new FeatureEntry();
			// Each member's position before grouping, which Undo uses when pushing it back.
			item.order=layer.GetFeatureIndexByID(id);
			item.layerIndex=layer.GetSubLayerIndex(feature.GetSubLayer());
			item.featureId=id;
			items.add(item);
		}
		//保存要素次序，要素层次序。
		Collections.sort(items, FeatureEntry.ORDER_BY_ORDER);
		IGM_CompoundFeature compound= layer.NewCompoundFeature(featureSet,subLayerName);
		if(compound==null)
			return null;
		// Index, sub-layer index and ID are read right after creation, for Undo's pop and Redo's
		// regrouping.
		compoundIndex=layer.GetFeatureIndex(compound);
		subLayerIndex=layer.GetSubLayerIndexByName(subLayerName);
		compoundFeatureId=compound.GetFeatureID();
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		if(selection!=null){
		   selection.RemoveAllFeatures();
		   selection.AddFeature(compound);
		}
		return compound;
	}

}
