/*
 * Makes the creation of a sub-layer undoable by its position. NewSubGraphicLayer records the new
 * sub-layer's index. Undo saves that sub-layer's name and its printable and visible flags before
 * deleting it, and Redo inserts a sub-layer with those values at the same index, so Redo relies on
 * a prior Undo having filled them.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_NewSubLayerCommand;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;

public class SubLayerCreateCommand implements IGM_NewSubLayerCommand {
	private GM_GraphicLayer layer;
	private DisplayOption state = new DisplayOption();

	@Override
	public boolean Undo() {
		// Returns false and deletes nothing when no sub-layer sits at the recorded index.
		IGM_SubGraphicLayer p_sublayer = layer.GetSubLayerByIndex(state.order);
		if (p_sublayer == null)
			return false;
		state.name = p_sublayer.GetName();
		state.printable = p_sublayer.IsPrintable();
		state.visible = p_sublayer.IsVisible();
		layer.DeleteSubLayerByIndex(state.order, false);
		return true;
	}

	@Override
	public boolean Redo() {
		IGM_SubGraphicLayer p_sublayer = layer
				.InsertSubLayer(state.name, state.order);
		p_sublayer.SetPrintable(state.printable);
		p_sublayer.SetVisible(state.visible);
		return true;
	}

	public SubLayerCreateCommand(GM_GraphicLayer pGraphicLayer) {
		if (pGraphicLayer == null)
			return;
		this.layer = pGraphicLayer;
	}

	@Override
	public void Release() {
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_ENGINE_COMMAND_NEW_SUBLAYERS;
	}

	@Override
	public boolean NewSubGraphicLayer(IGM_SubGraphicLayer pSubGraphicLayer) {
		if (pSubGraphicLayer == null)
			return false;

		state.order = layer.GetSubLayerIndex(pSubGraphicLayer);
		return true;
	}
}
