/*
 * Breaks multi-flag features on a graphic layer into their members as an undoable command.
 * DestoryMultiFlagFeatures saves, for each multi-flag, its layer index, sub-layer index, member
 * count, pole colour, pole line width and per-member flag offsets. It sorts these records by
 * feature index and calls Decompound on each, from the highest index down. Undo rebuilds each
 * multi-flag from the members at its saved position, reapplies the pole settings and offsets, and
 * selects the results. Redo decompounds again. Both reach features through the layer indices saved
 * when the records were made.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_DestoryMultiFlagFeaturesCommand;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;

import java.util.Collections;
import java.util.Vector;

public class DestroyMultiFlagFeaturesCommand implements IGM_DestoryMultiFlagFeaturesCommand{
   private GM_GraphicLayer layer;
   /**
    * One record per multi-flag feature, sorted by ascending feature index after recording.
    */
   private Vector<RecordState> items=new Vector<RecordState>();
   
	@Override
	public boolean Undo() {
		if(layer==null)
			return false;
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		selection.RemoveAllFeatures();
		IGM_FeatureSet featureSet=FeatureSetImpl.create(layer,"");
		int count=items.size();
		// Records are rebuilt in ascending featureIndex order, the reverse of the descending order
		// used to decompound.
		for(int i=0;i<count;i+=1){
		   RecordState item=items.get(i);
		 
			// Members are read from item.featureCount consecutive positions starting at
			// item.featureIndex; featureIndex 4 with 3 members reads indices 4, 5, 6.
			for(int index=0;index<item.featureCount;index+=1){
				IGM_Feature feature=layer.GetFeatureByIndex(item.featureIndex+index);
				featureSet.AddFeature(feature);
			}
			// The rebuilt feature goes onto the sub-layer found at the saved index, by name. A
			// null result makes Undo return false, and any records already rebuilt stay rebuilt.
			IGM_Feature multiFlag=layer.NewMultiFlagFeature(featureSet, layer.GetSubLayerByIndex(item.subLayerIndex).GetName(),null);
			IGM_MultiFlagFeature multiFeature;
			if(multiFlag==null)
				return false;
			multiFeature=(IGM_MultiFlagFeature)multiFlag;
			multiFeature.SetPoleColor(item.poleColor);
			multiFeature.SetPoleLineWidth(item.poleLineWidth);
			// Offsets are reapplied only when the rebuilt feature has at least one member and
			// exactly as many members as offsets were saved.
			if(item.flagOffsets.size()==multiFeature.GetFeatureCount()&&item.flagOffsets.size()>0){
				double[] offsets=new double[item.flagOffsets.size()];
				for(int j=0;j<item.flagOffsets.size();j++)
					offsets[j]=item.flagOffsets.get(j);
				((MultiFlagFeature)multiFeature).setFlagOffsets(offsets,item.flagOffsets.size());
			}
			selection.AddFeature(multiFlag);
			// Emptied so the next record's members are not mixed with this one's.
			featureSet.RemoveAllFeatures();
		}
		featureSet.Release();
		return true;
	}

	@Override
	public boolean Redo() {
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		selection.RemoveAllFeatures();
		RecordState item;
		int count=items.size();
		// Highest saved index first, the same order the recording method decompounds in.
		for(int i=count-1;i>=0;i-=1){
			item=items.get(i);
			MultiFlagFeature multiFlag=(MultiFlagFeature)layer.GetFeatureByIndex(item.featureIndex);
			multiFlag.Decompound();
		}
		return true;
	}
	public DestroyMultiFlagFeaturesCommand(GM_GraphicLayer graphicLayer){
		if(graphicLayer==null)
	    	   return;
	    layer=graphicLayer;
	}
	@Override
	public void Release() {

	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_DESTORY_MULTIFLAG_FEATURES;
	}

	@Override
	public boolean DestoryMultiFlagFeatures(IGM_MultiFlagFeature[] multiFlagFeatures, int count) {
		if(multiFlagFeatures==null)
			return false;
		if(count<0)
			return false;
		for(int i=0;i<count;i+=1){
			if(multiFlagFeatures[i]==null)
				return false;
		}
		
		for(int i=0;i<count;i+=1){
			IGM_MultiFlagFeature multiFlag=multiFlagFeatures[i];
			RecordState item=new RecordState();
			// All values are read before anything is decompounded, while each multi-flag still
			// holds its members.
			item.featureIndex=layer.GetFeatureIndex(multiFlag);
			item.subLayerIndex=layer.GetSubLayerIndex(multiFlag.GetSubLayer());
			item.featureCount=multiFlag.GetFeatureCount();
			item.poleColor=multiFlag.GetPoleColor();
			item.poleLineWidth=multiFlag.GetPoleLineWidth();
			// offset is a one-element array that GetFlagOffset fills for member j.
			for(int j=0;j<multiFlag.GetFeatureCount();j++){
				double[] offset={0};
				multiFlag.GetFlagOffset(offset,j);
				item.flagOffsets.add(offset[0]);
			}
			 
			items.add(item);
		}
		Collections.sort(items, RecordState.ORDER_BY_FEATURE_INDEX);
		IGM_FeatureSet selection=layer.GetSelectionPtr();
		selection.RemoveAllFeatures();
		// Highest saved index first, so members placed at one position do not move a lower
		// position still waiting. Records at 2 and 6 are handled as 6, then 2.
		for(int i=count-1;i>=0;i-=1){
			RecordState item=items.get(i);
			MultiFlagFeature multiFlag=(MultiFlagFeature)layer.GetFeatureByIndex(item.featureIndex);
			multiFlag.Decompound();
		}
		return true;
	}

}
