package com.syvatec.egraphic.engine;

import com.syvatec.util.GeoPoint;

/**
 * Ordered avoid areas of one feature, which GetOwnerFeaturePtr leads back to. Areas are addressed
 * by index. SelectAvoidArea marks one index, and GetSelectedAvoidArea returns that one area.
 */
public interface IGM_AvoidAreaList {

	/**
	 * 获取区域个数
	 * @return 区域个数
	 */
	int GetAvoidCount();

	/**
	 * 创建一个避让区域
	 * @param pPoints 区域的点
	 * @param iCount 点的个数
	 * @return 空间引用
	 */
	IGM_AvoidArea NewAvoidArea(GeoPoint[] pPoints, int iCount);

	/**
	 * 根据索引返回避让处理
	 * @param iIndex 索引
	 * @return 空间引用
	 */
	IGM_AvoidArea GetAvoidAreaByIndex(int iIndex);

	/**
	 * 清空避让区域
	 * @return 是否清空成功
	 */
	boolean Clear();

	/**
	 * 根据索引删除避让区域
	 * @param iIndex 索引
	 * @return 是否删除成功
	 */
	boolean DeleteAvoidAreaByIndex(int iIndex);

	/**
	 * 根据索引选择避让区域
	 * @param iIndex 索引
	 * @return 是否选择成功
	 */
	boolean SelectAvoidArea(int iIndex);

	/**
	 * 返回被选择的避让区域引用
	 * @return 被选择的避让区域引用
	 */
	IGM_AvoidArea GetSelectedAvoidArea();

	/**
	 * 获取所属要素的轮廓引用
	 * @return 要素的轮廓引用
	 */
	IGM_Feature GetOwnerFeaturePtr();

	/**
	 * 将避让区域拷贝到这里来
	 * @param right 
	 */
	void copyfrom(IGM_AvoidAreaList right);

}
