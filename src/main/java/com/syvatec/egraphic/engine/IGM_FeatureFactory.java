package com.syvatec.egraphic.engine;

/**
 * Feature types offered are listed by index next to GetFeatureTypeCount. CreateFeature makes one
 * from an ID, a type and its owning layer.
 */
public interface IGM_FeatureFactory {

	/**
	 * 获取工厂拥有的要素类型
	 * @return 要素类型
	 */
	int GetFeatureTypeCount();

	/**
	 * 获取指定位置上的要素类型
	 * @param index 指定位置
	 * @return 要素类型
	 */
	int GetFeatureType(int index);

	/**
	 * 根据要素ID，要素类型，要素所在的容器创建要素
	 * @param GraphicID 要素ID
	 * @param GraphicType 要素类型
	 * @param pL 要素所在容器引用
	 * @return 空间引用
	 */
	IGM_Feature CreateFeature(int GraphicID, int GraphicType,
			IGM_GraphicLayer pL);

}
