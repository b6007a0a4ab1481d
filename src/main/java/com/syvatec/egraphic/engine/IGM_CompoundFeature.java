package com.syvatec.egraphic.engine;

/**
 * A feature made of child features, read by index alongside GetFeatureCount. Decompound opens the
 * group.
 */
public interface IGM_CompoundFeature extends IGM_Feature{

	/**
	 * 获取复合要素内部要素个数
	 * @return 复合要素内部要素个数
	 */
	int GetFeatureCount();

	/**
	 * 根据索引获取子要素
	 * @param index 要素索引
	 * @return 指定的要素引用
	 */
	IGM_Feature GetFeature(int index);

	/**
	 * 打开复合要素
	 */
	void Decompound();

}
