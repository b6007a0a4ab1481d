package com.syvatec.egraphic.engine;

/**
 * Source and target index arrays are read together, and each needs count entries.
 */
public interface IGM_ModifyFeaturesIndexCommand extends IGM_EngineCommand{

	/**
	 * 修改要素序号
	 * @param sourceIndexes 初始索引序列
	 * @param targetIndexes 目标索引序列
	 * @param count 索引数目
	 * @return 是否调用成功
	 */
	boolean ModifyFeaturesIndex(int[] sourceIndexes, int[] targetIndexes,
			int count);

}
