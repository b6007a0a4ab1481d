package com.syvatec.egraphic.engine;

/**
 * dotransform chooses whether the features of the removed sublayers are moved into the parent
 * layer.
 */
public interface IGM_DeleteSubLayersCommand  extends IGM_EngineCommand{

	/**
	 * 删除次级图层
	 * @param pSubLayers 次级图层
	 * @param layercount 次级图层数量
	 * @param bDeleteFeatureInSubLayer 是否删除次级图层中的要素
	 * @return 是否调用成功
	 */
	boolean DeleteSubGraphicLayers(IGM_SubGraphicLayer[] pSubLayers,
			int layercount, boolean bDeleteFeatureInSubLayer);

}
