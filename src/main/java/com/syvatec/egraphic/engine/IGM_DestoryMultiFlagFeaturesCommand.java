package com.syvatec.egraphic.engine;

/**
 * Undoable counterpart of NewMultiFlagFeatures. It takes the features as an array plus a count.
 */
public interface IGM_DestoryMultiFlagFeaturesCommand extends IGM_EngineCommand{

	/**
	 * 拆分要素命令
	 * @param pMultiFlagFeatures 拆分要素
	 * @param featurecount 拆分要素个数
	 * @return 是否调用成功
	 */
	boolean DestoryMultiFlagFeatures(
			IGM_MultiFlagFeature[] pMultiFlagFeatures, int featurecount);
}
