package com.syvatec.egraphic.engine;

/**
 * Deletion as an engine command, so it can be stepped back through Undo.
 */
public interface IGM_DeleteFeaturesCommand extends IGM_EngineCommand {

	/**
	 * 删除要素命令
	 * @param pFeatureSet 删除要素数组
	 * @return 是否调用成功
	 */
	boolean DeleteFeatures(
			IGM_FeatureSet pFeatureSet);

}
