package com.syvatec.egraphic.engine;

/**
 * Command form of grouping a feature set into one compound feature.
 */
public interface IGM_NewCompoundFeatureCommand extends IGM_EngineCommand {

	/**
	 * 创建复合要素
	 * @param pFeatureSet 复合要素集
	 * @param szSubLayerName 次级图层名称
	 * @return 复合要素
	 */
	IGM_CompoundFeature NewCompoundFeatures(
			IGM_FeatureSet pFeatureSet, String szSubLayerName);
}
