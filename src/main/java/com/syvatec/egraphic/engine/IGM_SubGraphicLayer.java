package com.syvatec.egraphic.engine;

/**
 * A named group of features under a parent graphic layer. GetFeatures fills the supplied set
 * instead of returning a new one.
 */
public interface IGM_SubGraphicLayer {

	/**
	 * 获取要素所在次级图层的父图层引用
	 * @return 要素所在次级图层的父图层引用
	 */
	IGM_GraphicLayer GetOwnerLayerPtr();

	/**
	 * 设置次级图层名称
	 * @param name
	 * @return
	 */
	boolean SetName(String name);

	/**
	 * 获取次级图层名称
	 * @return 次级图层名称
	 */
	String GetName();

	/**
	 * 设置图层可见性
	 * @param isvisible 图层可见性 true; 可见 false: 不可见
	 */
	void SetVisible(boolean isvisible);

	/**
	 * 判断图层是否可见
	 * @return 图层是否可见
	 */
	boolean IsVisible();

	/**
	 * 设置图层是否可以打印
	 * @param isprintable 图层可以打印状态
	 */
	void SetPrintable(boolean isprintable);

	/**
	 * 判断图层是否可以打印
	 * @return 图层是否可以打印
	 */
	boolean IsPrintable();

	/**
	 *  获取次级图层要素集合
	 * @param pFeatures 要素集合
	 * @return 是否调用成功
	 */
	boolean GetFeatures(IGM_FeatureSet pFeatures);

}
