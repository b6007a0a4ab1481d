package com.syvatec.egraphic.engine;

/**
 * Modification in command form, so changes go through Undo and Redo.
 */
public interface IGM_ModifyFeaturesCommand extends IGM_EngineCommand {

	/**
	 * 修改要素命令
	 * @param pFeatureSet 修改要素数组
	 * @return 是否调用成功
	 */
	boolean ModifyFeatures(IGM_FeatureSet pFeatureSet);

}
