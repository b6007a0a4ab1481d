package com.syvatec.egraphic.engine;

/**
 * Creation in command form, so new features can be undone.
 */
public interface IGM_NewFeatureCommand extends IGM_EngineCommand {

	/**
	 * 增加要素
	 * @param pFeatureSet 增加要素数组
	 * @return 是否调用成功
	 */
	boolean NewFeatures(IGM_FeatureSet pFeatureSet);

}
