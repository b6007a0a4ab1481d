package com.syvatec.egraphic.engine;

/**
 * A named set of features from one owning graphic layer. Members are added or removed by
 * reference, by feature ID or by layer index. The batch adds take an array plus a count.
 * GetFeatureID maps a position in this set to a feature ID. Release frees the set itself.
 */
public interface IGM_FeatureSet {

	/**
	 * 获取拥有要素集合的容器引用
	 * @return 指定要素容器的引用
	 */
	IGM_GraphicLayer GetOwnerGraphicLayerPtr();

	/**
	 * 根据添加要素
	 * @param pFeature
	 * @return
	 */
	boolean AddFeature(IGM_Feature pFeature);

	/**
	 * 根据要素的ID添加要素
	 * @param id
	 * @return
	 */
	boolean AddFeatureByID(int id);

	/**
	 * 添加一组ID的要素到要素集合中
	 * @param id
	 * @param count
	 * @return
	 */
	boolean AddFeaturesByID(int[] id, int count);

	/**
	 * 根据索引添加
	 * @param index
	 * @return
	 */
	boolean AddFeatureByIndex(int index);

	/**
	 * 较大了一批索引的要素
	 * @param index
	 * @param count
	 * @return
	 */
	boolean AddFeaturesByIndex(int[] index, int count);

	/**
	 * 获取要素个数
	 * @return
	 */
	int GetFeatureCount();

	/**
	 * 根据索引获取ID
	 * @param index
	 * @return
	 */
	int GetFeatureID(int index);

	/**
	 * 释放要素空间
	 */
	void Release();

	/**
	 * 根据索引删除要素
	 * @param index 要素索引
	 * @return 是否调用成功
	 */
	boolean RemoveFeatureByIndex(int index);

	/**
	 * 根据要素直接删除
	 * @param graphicPtr 要素引用
	 * @return 是否调用成功
	 */
	boolean RemoveFeature(IGM_Feature graphicPtr);

	/**
	 * 根据ID删除要素
	 * @param id 要素ID
	 * @return 是否调用成功
	 */	
	boolean RemoveFeatureByID(int id);

	/**
	 * 移除所有的要素
	 * @return 是否调用成功
	 */
	boolean RemoveAllFeatures();

	/**
	 * 获取当前要素集合的名称
	 * @return 当前要素集合的名称
	 */
	String GetFeatureSetName();

	/**
	 * 设置要素集合名称
	 * @param name 要素集合名称
	 * @return 是否调用成功
	 */
	boolean SetFeatureSetName(String name);

	/**
	 * 归类要素
	 */
	void SortFeatures();

}
