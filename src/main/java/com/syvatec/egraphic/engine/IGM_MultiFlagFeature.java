package com.syvatec.egraphic.engine;

import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

/**
 * A grouped feature of several flags tied to an anchor point by a pole and a joint line.
 * GetJointLineOffset and GetFlagOffset return values through the double arrays passed in, so
 * callers must supply writable arrays. CalculateFlagOffset needs the MapView because the offsets
 * come from the anchor and the zoom.
 */
public interface IGM_MultiFlagFeature  extends IGM_Feature{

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

	/**
	 * 判断连接线是否可视
	 * @return 连接线是否可视
	 */
	boolean IsJointLineVisible();

	/**
	 * 设置连接线是否是可见的
	 * @param isVisible 连接线是否可见
	 * @return 是否调用成功
	 */
	boolean SetJointLineVisible(boolean isVisible);

	/**
	 * 获取连接线偏移
	 * @param xOffset X方向偏移量
	 * @param yOffset Y方向偏移量
	 * @return 是否调用成功
	 */
	boolean GetJointLineOffset(double[] xOffset, double[] yOffset);

	/**
	 * 设置偏移量
	 * @param xOffset X方向偏移量
	 * @param yOffset Y方向偏移量
	 * @return 是否调用成功
	 */
	boolean SetJointLineOffset(double xOffset, double yOffset);

	/**
	 * 获取连接线类型：直线连接或L型连接
	 * @return 连接线类型：直线连接或L型连接
	 */
	int GetJointLineType();

	/**
	 * 设置连接线类型
	 * @param jointLineType  连接线类型：直线连接或L型连接
	 * @return 是否调用成功
	 */
	boolean SetJointLineType(int jointLineType);

	/**
	 * 获取锚点
	 * @return 锚点
	 */
	GeoPoint GetAnchorPoint();

	/**
	 * 设置标志杠颜色
	 * @param poleColor 标志杠颜色
	 */
	void SetPoleColor(int poleColor);

	/**
	 * 设置标志杠宽度
	 * @param poleLineWidth 标志杠宽度
	 */
	void SetPoleLineWidth(double poleLineWidth);

	/**
	 * 获取指定标志的偏移值
	 * @param pdY 偏移值
	 * @param index 标志索引
	 * @return 是否调用成功
	 */
	boolean GetFlagOffset(double[] pdY, int index);

	/**
	 * 根据锚点坐标和缩放比例自动计算标志比偏移
	 * @param pMap 地图
	 */
	void CalculateFlagOffset(MapView pMap);

	/**
	 * 获取杆状体颜色
	 * @return 杆状体颜色
	 */
	int GetPoleColor();

	/**
	 * 获取杆子的线宽
	 * @return 杆子的线宽
	 */
	double GetPoleLineWidth();

}
