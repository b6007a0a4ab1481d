/*
 * Makes the creation of a batch of layer features undoable. NewFeatures runs once the features
 * already exist on the layer. It snapshots each one as a FeatureEntry holding a clone, its id, its
 * position and its sub-layer index. Undo deletes the whole batch by id, and Redo inserts fresh
 * clones of the snapshots back at their recorded positions and sub-layers.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_NewFeatureCommand;

import java.util.Collections;
import java.util.Vector;

public class FeatureCreateCommand implements IGM_NewFeatureCommand {
	private GM_GraphicLayer layer;
	/**
	 * Snapshots filled by NewFeatures and sorted with FeatureEntry.ORDER_BY_ORDER; Redo reinserts
	 * in this list order.
	 */
	private Vector<FeatureEntry> items = new Vector<FeatureEntry>();

	@Override
	public boolean Undo() {
		int i, i_count = items.size();
		// Gathers the recorded ids into a temporary set so the layer removes the batch in one
		// DeleteFeatures call.
		IGM_FeatureSet p_featureset = FeatureSetImpl.create(layer, "");
		for (i = 0; i < i_count; i++) {
			FeatureEntry p_item = items.get(i);
			int i_id = p_item.featureId;
			p_featureset.AddFeatureByID(i_id);
		}
		layer.DeleteFeatures(p_featureset);
		p_featureset.Release();
		return true;
	}

	@Override
	public boolean Redo() {
		IGM_FeatureSet p_featureset = FeatureSetImpl.create(layer, "");
		IGM_Feature p_feature;
		int i, i_count = items.size();
		for (i = 0; i < i_count; i++) {
			FeatureEntry p_item = items.get(i);
			// Clones the snapshot rather than handing it to the layer, so the entry stays intact
			// for Redo after any later Undo.
			p_feature = p_item.feature.Clone(null);
			int i_index = 0;
			// A stored position past the current feature count falls back to the end; e.g. order 7
			// on a layer holding 5 features inserts at 5.
			if (p_item.order > layer.GetFeatureCount()) {
				i_index = layer.GetFeatureCount();
			} else {
				i_index = p_item.order;
			}
			int i_id = p_item.featureId;
			// Reapplies the recorded id before NewFeature, which files the feature under its id,
			// so a later Undo, which deletes by id, finds the recreated feature.
			p_feature.SetFeatureID(i_id);
			layer.NewFeature(p_feature, i_index, p_item.layerIndex);
			p_featureset.AddFeatureByID(i_id);
		}
		p_featureset.Release();
		return true;
	}

	public FeatureCreateCommand(GM_GraphicLayer pGraphicLayer) {
		// With a null layer the field stays null, so NewFeatures returns false and nothing is
		// recorded.
		if (pGraphicLayer == null)
			return;
		this.layer = pGraphicLayer;
	}

	@Override
	public void Release() {
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_NEW_FEATURES;
	}

	@Override
	public boolean NewFeatures(IGM_FeatureSet pFeatureSet) {
		if (pFeatureSet == null)
			return false;

		if (layer == null)
			return false;

		IGM_FeatureSet p_featureset = pFeatureSet;

		int i, i_count = p_featureset.GetFeatureCount();
		int i_id;
		IGM_Feature p_feature;
		// Checks every id first, so a missing feature returns false before any entry is added and
		// no partial batch is kept.
		for (i = 0; i < i_count; i++) {
			i_id = p_featureset.GetFeatureID(i);
			p_feature = layer.GetFeatureByID(i_id);
			if (p_feature == null)
				return false;
		}

		FeatureEntry p_item;
		for (i = 0; i < i_count; i++) {
			i_id = p_featureset.GetFeatureID(i);
			p_feature = layer.GetFeatureByID(i_id);

			p_item = new FeatureEntry();
			p_item.feature = p_feature.Clone(null);
			p_item.featureId = i_id;
			p_item.order = layer.GetFeatureIndexByID(i_id);
			p_item.layerIndex = layer.GetSubLayerIndex(p_feature.GetSubLayer());

			items.add(p_item);
		}
		Collections.sort(items, FeatureEntry.ORDER_BY_ORDER);
		return true;
	}

}
