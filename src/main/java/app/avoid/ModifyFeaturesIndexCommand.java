package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_ModifyFeaturesIndexCommand;

import java.util.Collections;
import java.util.Vector;

/**
 * Records source and destination index pairs. Redo moves source to destination, and Undo moves
 * destination back to source.
 */
public class ModifyFeaturesIndexCommand implements IGM_ModifyFeaturesIndexCommand{
   
	private GM_GraphicLayer layer;
    private Vector<OrderKey> items=new Vector<OrderKey>();
	@Override
	public boolean Undo() {
		return moveFeatures(false);
		
	}

	@Override
	public boolean Redo() {
		return moveFeatures(true);
	}

	@Override
	public void Release() {

	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_MODIFY_FEATURES_INDEX;
	}

	public ModifyFeaturesIndexCommand(GM_GraphicLayer graphicLayer){
		if(graphicLayer==null)
	    	   return;
	    layer=graphicLayer;
	    
	}
	@Override
	public boolean ModifyFeaturesIndex(int[] indexSrc, int[] indexDest, int count) {
		if(indexDest==null||indexSrc==null||count<=0)
			return false;
		for (int i = 0; i < count; i += 1) {
			OrderKey item = new OrderKey();
			item.sourceIndex = indexSrc[i];
			item.destIndex = indexDest[i];
			items.add(item);
		}
		Collections.sort(items, OrderKey.ORDER_BY_SOURCE_INDEX);
		return true;
		
	}

	private boolean moveFeatures(boolean fromSrcToDest) {
		int count = items.size();
		// Entries moving to a lower index run first to last, entries moving to a higher index last
		// to first, so no move shifts an index still to come. Undo moves each entry the other way,
		// so it runs in the other order. Mixed directions return false with nothing moved.
		if (allMove(true)) {
			for (int i = count - 1; i >= 0; i--) {
				OrderKey item = items.get(fromSrcToDest ? count - 1 - i : i);
				if (fromSrcToDest)
					layer.MoveFeatureTo(item.sourceIndex, item.destIndex);
				else
					layer.MoveFeatureTo(item.destIndex, item.sourceIndex);
			}
		} else if (allMove(false)) {
			for (int i = 0; i < count; i += 1) {
				OrderKey item = items.get(fromSrcToDest ? count - 1 - i : i);
				if (fromSrcToDest)
					layer.MoveFeatureTo(item.sourceIndex, item.destIndex);
				else
					layer.MoveFeatureTo(item.destIndex, item.sourceIndex);
			}
		} else
			return false;
		return true;
	}

	private boolean allMove(boolean toLower) {
		for (OrderKey item : items)
			if (toLower ? item.sourceIndex < item.destIndex : item.sourceIndex > item.destIndex)
				return false;
		return true;
	}
}
