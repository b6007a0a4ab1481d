/*
 * Removes sub-layers from a graphic layer as an undoable command, either with the features on them
 * or keeping those features. DeleteSubGraphicLayers saves each sub-layer's name, index, visibility
 * and printability. It either hands the features on those sub-layers to an inner
 * DeleteFeaturesCommand, or records each such feature's index and sub-layer index. It then deletes
 * the sub-layers from the highest index down. Undo reinserts the sub-layers in ascending index
 * order, then either restores the deleted features through the inner command or reattaches the
 * kept features. Redo deletes the features again if they were deleted, then removes the sub-layers
 * by name.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_DeleteSubLayersCommand;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;

import java.util.Collections;
import java.util.Vector;

public class DeleteSubLayersCommand implements IGM_DeleteSubLayersCommand{
    private GM_GraphicLayer layer;
    /**
     * Saved display options of each deleted sub-layer, sorted by ascending sub-layer index.
     */
    private Vector<DisplayOption> items=new Vector<DisplayOption>();
    private DeleteFeaturesCommand deleteFeaturesCommand;
    /**
     * Set by the last DeleteSubGraphicLayers call; it chooses which of the two restore paths Undo
     * takes.
     */
    private boolean deleteFeaturesInSubLayer;
    /**
     * first is a feature's index in the layer and second is the index of its sub-layer; these are
     * recorded only when features are kept.
     */
    private Vector<IntPair> subLayerFeatures=new Vector<IntPair>();
    public DeleteSubLayersCommand(GM_GraphicLayer graphicLayer){
    	if(graphicLayer==null)
 		   return;
    	deleteFeaturesCommand=new DeleteFeaturesCommand(graphicLayer);
    	layer=graphicLayer;
    	deleteFeaturesInSubLayer=false;
    }
	@Override
	public boolean Undo() {
		//把图层加回来。
		int count=items.size();
		for(int i=0;i<count;i+=1){
			DisplayOption option=items.get(i);
			// Ascending order puts each sub-layer back at its saved index. Sub-layers removed from
			// 1 and 3 are reinserted at 1, then at 3.
			IGM_SubGraphicLayer subLayer=layer.InsertSubLayer(option.name, option.order);
			subLayer.SetPrintable(option.printable);
			subLayer.SetVisible(option.visible);
		}
		// Kept features are found by their recorded feature index and attached to the sub-layer
		// now at the recorded sub-layer index. A pair is skipped if either lookup returns null.
		if(deleteFeaturesInSubLayer==false){
			count=subLayerFeatures.size();
			for(int i=0;i<count;i+=1){
				IntPair item=subLayerFeatures.get(i);
				IGM_Feature feature = layer.GetFeatureByIndex(item.first);
				IGM_SubGraphicLayer subLayer=layer.GetSubLayerByIndex(item.second);
				if(feature==null||subLayer==null)
					continue;
				feature.SetSubLayer(subLayer);
			}
			return true;
		}
		// This runs after the sub-layers are back, so the sub-layer index saved with each feature
		// points at a recreated sub-layer.
		deleteFeaturesCommand.Undo();	
		return true;
	}

	@Override
	public boolean Redo() {
		//删除要删除的图层。
		if(deleteFeaturesInSubLayer)
			deleteFeaturesCommand.Redo();		
		int count=items.size();
		for(int i=count-1;i>=0;i-=1){
			DisplayOption option=items.get(i);
			layer.DeleteSubLayerByName(option.name,false);
		}						
		return true;
	}

	@Override
	public void Release() {

	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_DELETE_SUBLAYERS;
	}

	@Override
	public boolean DeleteSubGraphicLayers(IGM_SubGraphicLayer[] subGraphicLayers,
			int count, boolean deleteFeaturesInSubLayer) {
		if(subGraphicLayers==null)
			return false;
		if(count<0)
			return false;
		// Every entry up to count must be non-null, otherwise the method returns false before
		// anything is recorded.
		for(int i=0;i<count;i+=1){
			if(subGraphicLayers[i]==null)
				return false;
		}
		//需要删除的要素
		IGM_FeatureSet featureSet = FeatureSetImpl.create(layer,"");
		this.deleteFeaturesInSubLayer=deleteFeaturesInSubLayer;
		if(deleteFeaturesInSubLayer){
			//判断每个要素与要删除的图层是否重合。
			int featureCount=layer.GetFeatureCount();
			// A feature matches when its sub-layer is the same object as an array entry. The break
			// stops at the first match, so a sub-layer listed twice still adds the feature once.
			for(int i=0;i<featureCount;i+=1){
				IGM_Feature feature = layer.GetFeatureByIndex(i);
				int subLayerIndex = 0;
				for (subLayerIndex = 0;subLayerIndex<count;subLayerIndex+=1) {
					IGM_SubGraphicLayer subLayer=feature.GetSubLayer();
					if (subLayer== subGraphicLayers[subLayerIndex]) {
						featureSet.AddFeature( feature);
						break;
					}
				}
			}
			deleteFeaturesCommand.DeleteFeatures(featureSet);
		}
		//记录要素所在的图层。
		else{
			int featureCount=layer.GetFeatureCount();
			for(int i=0;i<featureCount;i+=1){
				IGM_Feature feature = layer.GetFeatureByIndex(i);
				int subLayerIndex = 0;
				for (subLayerIndex=0; subLayerIndex<count;subLayerIndex+=1) {
					IGM_SubGraphicLayer subLayer=feature.GetSubLayer();
					if (subLayer == subGraphicLayers[subLayerIndex]) {
						IntPair item=new IntPair();
						item.first = i;
						// The sub-layer's index is taken before deletion, so Undo can find the
						// recreated sub-layer at the same index.
						item.second=layer.GetSubLayerIndex(subLayer);
						subLayerFeatures.add(item);
						break;
					}
				}
			}
		}
		for(int i=0;i<count;i+=1){
			IGM_SubGraphicLayer subLayer=subGraphicLayers[i];
			DisplayOption option=new DisplayOption();
			option.visible=subLayer.IsVisible();
			option.printable=subLayer.IsPrintable();
			option.order=layer.GetSubLayerIndex(subLayer);
			option.name=subLayer.GetName();
			items.add(option);
		}
		// Sorting by index makes the deletion loop below and Undo's reinsertion loop walk
		// positions in a fixed order.
		Collections.sort(items, DisplayOption.ORDER_BY_ORDER_VALUE);
		//去掉要删除的图层。
		for(int i=count-1;i>=0;i-=1){
			DisplayOption option=items.get(i);
			layer.DeleteSubLayerByIndex(option.order,false);
		}
		return true;
	}

}
