package com.syvatec.egraphic.engine;

/**
 * Sublayer creation in command form, so it can be undone.
 */
public interface IGM_NewSubLayerCommand extends IGM_EngineCommand {

	/**
	 * 创建新的次级图层
	 * @param pSubLayer 新的次级图层
	 * @return 是否调用成功
	 */
	boolean NewSubGraphicLayer(IGM_SubGraphicLayer pSubLayer);

}
