/*
 * Makes grouping existing layer features into one multi-flag feature undoable.
 * NewMultiFlagFeatures records each member's id, position and sub-layer index, has the layer build
 * the group, remembers the group's position, sub-layer index and id, and selects the group. Undo
 * pops the group, hands its member instances back to the matching entries, empties it, and pushes
 * the members back at their old positions and sub-layers as the new selection. Redo builds a
 * replacement group from the member ids under the original id and selects it.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;
import com.syvatec.egraphic.engine.IGM_NewMultiFlagFeatureCommand;
import com.syvatec.views.MapView;

import java.util.Collections;
import java.util.Vector;

public class MultiFlagCreateCommand implements IGM_NewMultiFlagFeatureCommand {
	private GM_GraphicLayer layer;
	private Vector<FeatureEntry> items = new Vector<FeatureEntry>();
	/**
	 * Position, sub-layer index and id of the created group, left at -1 until NewMultiFlagFeatures
	 * builds one.
	 */
	private int featureIndex, subLayerIndex, featureId;
	private Vector<Double> flagOffsets = new Vector<Double>();

	@Override
	public boolean Undo() {
		// Pops the group at the position recorded at creation; the cast expects this package's
		// MultiFlagFeature there.
		MultiFlagFeature p_multiflag = (MultiFlagFeature) layer
				.PopFeature(featureIndex);
		IGM_FeatureSet p_selection = layer.GetSelectionPtr();

		p_selection.RemoveAllFeatures();
		int i, j, i_count = p_multiflag.GetFeatureCount();
		for (i = 0; i < i_count; i++) {
			IGM_Feature p_feature = p_multiflag.GetFeature(i);
			int i_id = p_feature.GetFeatureID();
			// Matches each member to its entry by id, so the same instance is pushed back below;
			// an entry with no matching member keeps its previous feature and is skipped while
			// that is null.
			for (j = 0; j < items.size(); j++) {
				if (i_id == items.get(j).featureId) {
					items.get(j).feature = p_feature;
					break;
				}
			}
		}
		// Clears the popped group's members only after every member has been handed to an entry.
		p_multiflag.clearFeatures();

		i_count = items.size();
		for (i = 0; i < i_count; i++) {
			FeatureEntry p_item = items.get(i);

			if (p_item.feature != null) {
				// Pushes in sorted entry order at each recorded position, then restores the
				// sub-layer and adds the member to the cleared selection.
				layer.PushFeature(p_item.feature, p_item.order);
				p_item.feature.SetSubLayer(layer
						.GetSubLayerByIndex(p_item.layerIndex));
				p_selection.AddFeature(p_item.feature);
			}
		}

		return true;
	}

	@Override
	public boolean Redo() {
		int i, i_count = items.size();
		IGM_FeatureSet p_featureset = FeatureSetImpl.create(layer, "");
		for (i = 0; i < i_count; i++) {
			FeatureEntry p_item = items.get(i);
			p_featureset.AddFeatureByID(p_item.featureId);
		}
		// Rebuilds the group from the member ids, which the preceding Undo put back into the
		// layer. The display argument is null, and the original id is reapplied afterwards and
		// the group filed again under it.
		IGM_Feature p_multiflag = layer.NewMultiFlagFeature(p_featureset, layer
				.GetSubLayerByIndex(subLayerIndex).GetName(), null);
		// Popping and pushing at the same position keeps the group where the layer placed it; only
		// its id changes in between.
		int i_index = layer.GetFeatureIndex(p_multiflag);
		layer.PopFeature(i_index);
		p_multiflag.SetFeatureID(featureId);
		layer.PushFeature(p_multiflag, i_index);
		p_featureset.Release();
		IGM_FeatureSet p_selection = layer.GetSelectionPtr();
		p_selection.RemoveAllFeatures();
		p_selection.AddFeature(p_multiflag);
		return true;
	}

	public MultiFlagCreateCommand(GM_GraphicLayer pGraphicLayer) {
		if (pGraphicLayer == null)
			return;
		layer = pGraphicLayer;
		featureIndex = -1;
		subLayerIndex = -1;
		featureId = -1;
	}

	@Override
	public void Release() {
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_NEW_MULTIFLAG_FEATURE;
	}

	@Override
	public IGM_MultiFlagFeature NewMultiFlagFeatures(
			IGM_FeatureSet pFeatureSet, String szSubLayerName, MapView pDisplay) {
		if (pFeatureSet == null)
			return null;

		if (szSubLayerName == null)
			return null;

		IGM_FeatureSet p_featureset = pFeatureSet;

		int i, i_count = p_featureset.GetFeatureCount();
		int i_id;
		IGM_Feature p_feature;
		// Returns null before recording anything if any id is missing from the layer.
		for (i = 0; i < i_count; i++) {
			i_id = p_featureset.GetFeatureID(i);
			p_feature = layer.GetFeatureByID(i_id);
			if (p_feature == null)
				return null;
		}

		FeatureEntry p_item;
		for (i = 0; i < i_count; i++) {
			i_id = p_featureset.GetFeatureID(i);
			p_feature = layer.GetFeatureByID(i_id);

			p_item = new FeatureEntry();
			// Only position, sub-layer and id are stored; the feature instances are filled in
			// later by Undo from the group's members.
			p_item.order = layer.GetFeatureIndexByID(i_id);
			p_item.layerIndex = layer.GetSubLayerIndex(p_feature.GetSubLayer());
			p_item.featureId = i_id;

			items.add(p_item);
		}
		Collections.sort(items, FeatureEntry.ORDER_BY_ORDER);

		IGM_MultiFlagFeature p_multiflag = layer.NewMultiFlagFeature(
				p_featureset, szSubLayerName, pDisplay);
		if (p_multiflag == null)
			return null;

		// Undo uses the position to find the group, and Redo uses the sub-layer index and id to
		// rebuild it in the same sub-layer under the same id.
		featureIndex = layer.GetFeatureIndex(p_multiflag);
		subLayerIndex = layer.GetSubLayerIndexByName(szSubLayerName);
		featureId = p_multiflag.GetFeatureID();
		flagOffsets.clear();
		double[] d_offset;
		for (int j = 0; j < p_multiflag.GetFeatureCount(); j++) {
			d_offset = new double[1];
			p_multiflag.GetFlagOffset(d_offset, j);
			flagOffsets.add(Double.valueOf(d_offset[0]));
		}
		// Replaces the current selection with the new group only when the layer returns a
		// selection.
		IGM_FeatureSet p_selection = layer.GetSelectionPtr();
		if (p_selection != null) {
			p_selection.RemoveAllFeatures();
			p_selection.AddFeature(p_multiflag);
		}

		return p_multiflag;
	}

}
