package com.syvatec.egraphic.engine;

import com.syvatec.util.GeoPoint;

import java.util.Vector;

/**
 * One avoid area as an ordered point list. Its AddPoint, GetPoint, SetPoint and DeletePoint share
 * the same point index. GetPoints fills the caller's Vector and reports success as a boolean.
 */
public interface IGM_AvoidArea {

	/**
	 * 增加点
	 * @param geopoint 添加点坐标
	 * @param insertpos 第几个点
	 * @return 是否插入或添加成功
	 */
	boolean AddPoint(GeoPoint geopoint, int insertpos);

	/**
	 * 获取点个数
	 * @return 点个数
	 */
	int GetPointCount();

	/**
	 * 获取点
	 * @param index 点索引
	 * @return 点坐标
	 */
	GeoPoint GetPoint(int index);

	/**
	 * 获取点集的拷贝
	 * @param pPoints 点集
	 * @return 是否获取成功
	 */
	boolean GetPoints(Vector<GeoPoint> pPoints);

	/**
	 * 删除点
	 * @param index 点索引
	 * @return 是否删除成功
	 */
	boolean DeletePoint(int index);

	/**
	 * 修改点
	 * @param index 点索引
	 * @param geopoint 点的新位置
	 * @return 是否修改成功
	 */
	boolean SetPoint(int index, GeoPoint geopoint);

	/**
	 * 克隆操作
	 * @param pAvoidArea 复制源
	 */
	void copyfrom(IGM_AvoidArea pAvoidArea);

}
