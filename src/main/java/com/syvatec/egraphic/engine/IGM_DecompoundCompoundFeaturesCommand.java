package com.syvatec.egraphic.engine;

/**
 * Like the other multi-object commands, it takes an array together with a separate count.
 */
public interface IGM_DecompoundCompoundFeaturesCommand extends IGM_EngineCommand {

	/**
	 * 打开复合要素
	 * @param pCompoundFeature 复合要素
	 * @param featurecount 复合要素内部要素个数
	 * @return 是否调用成功
	 */
	boolean DecompoundCompoundFeatures(IGM_CompoundFeature[] pCompoundFeature,
			int featurecount);

}
