package com.syvatec.egraphic.engine;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A drawable feature owned by one graphic layer and optionally placed in a sublayer. Its geometry
 * has two separate lists, ordinary points and control points. Each list has its own count,
 * minimum, maximum, setter and delete methods. Reading points (GetPoint, GetPoints,
 * GetControlPoint) needs a MapView, while writing them does not. GetPoints fills a caller-supplied
 * Vector. GetControlLine writes into the startpoint and endpoint passed in instead of returning
 * new points. SaveToBuffer and OpenFromBuffer return a data length, and SaveToXML and OpenFromXML
 * are their XML pair. Clone returns a new feature for a layer, while CopyFrom fills this feature
 * from another and CopyTo reports success only. Release frees the feature itself.
 */
public interface IGM_Feature {
	
	/**
	 * 获取要素所在容器
	 * @return 要素所在容器引用
	 */
	IGM_GraphicLayer GetOwnerLayerPtr();

	/**
	 * 设置要素所在次级图层
	 * @param pSubLayer 次级图层引用
	 * @return 是否操作成功
	 */
	boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer);

	/**
	 * 获取要素所在次级图层
	 * @return 次级图层引用
	 */
	IGM_SubGraphicLayer GetSubLayer();

	/**
	 * 获取要素类型
	 * @return 要素类型
	 */
	int GetType();

	/**
	 * 保存要素
	 * @param pBuffer 保存的数据buffer
	 * @return 保存数据的长度
	 */
	int SaveToBuffer(GT_DataBuffer pBuffer);
	
	/**
	 *  读取要素
	 * @param pBuffer 读取数据buffer
	 * @param bOpenID 是否读取要素ID
	 * @return 要素保存时长度
	 */
	int OpenFromBuffer(GT_DataBuffer pBuffer,boolean bOpenID);

	/**
	 * 设置是否可以编辑要素
	 * @param isLocked 是否可以编辑
	 */
	void SetLocked(boolean isLocked);

	/**
	 * 判断要素是否可以被编辑
	 * @return 是否可以被编辑
	 */
	boolean IsLocked();

	/**
	 * 设置是否与图层一同缩放
	 * @param isScale 是否与图层一同缩放
	 */
	void SetScaledByMapScale(boolean isScale);

	/**
	 * 判断我要素是否与图层一同缩放
	 * @return 与图层一同缩放
	 */
	boolean IsScaledByMapScale();

	/**
	 * 设置要素最大
	 * @param maxscale 最大比例尺
	 * @return 是否调用成功
	 */
	boolean SetMaxSize(double maxscale);

	/**
	 * 获取要素最大比例尺
	 * @return  至少要素最大比例尺
	 */
	double GetMaxSize();

	/**
	 * 设置要素最小比例尺
	 * @param minScale  最小比例尺
	 * @return 是否设置成功
	 */
	boolean SetMinSize(double minScale);

	/**
	 * 获取要素最小比例尺
	 * @return 要素最小比例尺
	 */
	double GetMinSize();

	/**
	 * 设置要素最大线宽
	 * @param maxlinewidth 要素最大线宽
	 * @return 是否调用成功
	 */
	boolean SetMaxLineWidth(double maxlinewidth);

	/**
	 * 获取要素最大线宽
	 * @return 要素最大线宽
	 */
	double GetMaxLineWidth();

	/**
	 * 设置要素最小线宽
	 * @param minlinewidth 要素最小线宽
	 * @return 是否调用成功
	 */
	boolean SetMinLineWidth(double minlinewidth);

	/**
	 * 获取要素最小线宽
	 * @return 要素最小线宽
	 */
	double GetMinLineWidth();

	/**
	 * 设置要素不可见比例尺
	 * @param invalidscale 要素比例尺
	 * @return 是否调用成功
	 */
	boolean SetInvisibleMapScale(int invalidscale);

	/**
	 * 获取要素不可见的比例尺
	 * @return 要素不可见的比例尺
	 */
	int GetInvisibleMapScale();

	/**
	 * 设置要素显示的旋转角度
	 * @param angle 旋转角度
	 */
	void SetRotateAngle(double angle);

	/**
	 * 获取要素显示的旋转角度
	 * @return 要素显示的旋转角度
	 */
	double GetRotateAngle();

	/**
	 * 获取要素在指定的比例尺下的最小外接矩形
	 * @param scale 指定比例尺
	 * @return 要素在指定的比例尺下的最小外接矩形
	 */
	BoundingBoxE6 GetBoundRect(double scale);

	/**
	 * 获取要素属性
	 * @return 要素属性
	 */
	IGT_PropertySet GetPropertyPtr();

	/**
	 * 要素是否可见
	 * @param isvisible 是否可见 true：可见 false：不可见
	 */
	void SetVisible(boolean isvisible);

	/**
	 * 判断要素是否可见
	 * @return 是否可见
	 */
	boolean IsVisible();

	/**
	 * 设置要素是否被选中
	 * @param istrackfeature 是否被选中
	 */
	void SetTrackFeature(boolean istrackfeature);

	/**
	 * 判断要素是否被选中
	 * @return 是否被选中
	 */
	boolean IsTrackFeature();

	/**
	 * 获取要素的类型说明
	 * @return 要素的类型说明
	 */
	String GetTypeCaption();

	/**
	 * 设置要素的名称
	 * @param name 要素名称
	 * @return 是否调用成功
	 */
	boolean SetName(String name);

	/**
	 * 获取要素的名称
	 * @return 要素的名称
	 */
	String GetName();

	/**
	 * 获取要素ID
	 * @return 要素ID
	 */
	int GetFeatureID();

	/**
	 * 要素拷贝
	 * @param Layer 指定图层
	 * @return 是否拷贝成功
	 */
	boolean CopyTo(IGM_GraphicLayer Layer);

	/**
	 * 克隆要素内部参数到当前要素
	 * @param pGraphic 要素
	 * @param iType 复制类型，GM_TypeDefines.GM_COPY_* 标志的组合
	 * @return 是否调用成功
	 */
	boolean CopyFrom(IGM_Feature pGraphic, int iType);

	/**
	 * 获取要素拥有的标准icon的ID
	 * @return 要素拥有的标准icon的ID
	 */
	int GetSymbolId();

	/**
	 * 避让区域引用
	 * @return 避让区域引用
	 */
	IGM_AvoidAreaList GetAvoidAreaListPtr();

	/**
	 * 获取要素拥有的最大点个数
	 * @return 要素拥有的最大点个数
	 */
	int GetMaxPointCount();

	/**
	 * 获取要素拥有的最小点个数
	 * @return 要素拥有的最小点个数
	 */
	int GetMinPointCount();

	/**
	 * 向要素内添加点
	 * @param point 添加点坐标
	 * @param insertpos 位置
	 * @return 是否调用成功
	 */
	boolean AddPoint(GeoPoint point, int insertpos);

	/**
	 * 获取要素拥有的点个数
	 * @return 要素拥有的点个数
	 */
	int GetPointCount();

	/**
	 * 向指定位置添加一个点
	 * @param index 点索引
	 * @param point 添加点的坐标
	 * @return 是否调用成功
	 */
	boolean SetPoint(int index, GeoPoint point);

	/**
	 * 获取要素坐标
	 * @param index 点索引
	 * @param pMap 地图窗口
	 * @return 点坐标
	 */
	GeoPoint GetPoint(int index, MapView pMap);

	/**
	 * 设置要素点集
	 * @param pPoints 点集
	 * @param PointCount 点的个数
	 * @return 是否调用成功
	 */
	boolean SetPoints(GeoPoint[] pPoints, int PointCount);

	/**
	 * 获取要素点集
	 * @param pPoints 复制的点集
	 * @param pMap 地图窗口
	 * @return 是否调用成功
	 */
	boolean GetPoints(Vector<GeoPoint> pPoints, MapView pMap);

	/**
	 * 删除指定点
	 * @param Index 索引位置
	 * @return 是否删除成功
	 */
	boolean DeletePoint(int Index);

	/**
	 * 增加控制点
	 * @param geopoint 名称
	 * @param insertpos 插入位置
	 * @return 是否调用成功
	 */
	boolean AddControlPoint(GeoPoint geopoint, int insertpos);

	/**
	 *  获取控制点个数
	 * @return 控制点个数
	 */
	int GetControlPointCount();

	/**
	 * 获取控制点坐标
	 * @param index 控制点索引
	 * @param pMap 地图窗口
	 * @return 控制点坐标
	 */
	GeoPoint GetControlPoint(int index, MapView pMap);

	/**
	 * 设置控制点坐标
	 * @param index 控制点索引
	 * @param geopoint 控制点坐标
	 * @return 是否调用成功
	 */
	boolean SetControlPoint(int index, GeoPoint geopoint);

	/**
	 * 获取当前要素的控制线条个数
	 * @return 当前要素的控制线条个数
	 */
	int GetControlLineCount();

	/**
	 *  获取控制线条的坐标数据
	 * @param lineindex 线条索引
	 * @param startpoint 起点坐标GeoPoint型
	 * @param endpoint 终点坐标GeoPoint型
	 * @return 是否调用成功
	 */
	boolean GetControlLine(int lineindex, GeoPoint startpoint,
			GeoPoint endpoint);

	/**
	 * 设置拥有的控制点个数
	 * @param count 拥有的控制点个数
	 * @return 是否调用成功
	 */
	boolean SetControlPointCount(int count);

	/**
	 * 获取最大控制点个数
	 * @return 最大控制点个数
	 */
	int GetMaxControlPointCount();

	/**
	 * 获取最小控制点个数
	 * @return 最小控制点个数
	 */
	int GetMinControlPointCount();

	/**
	 * 根据索引删除控制点
	 * @param Index 索引
	 * @return 是否调用成功
	 */
	boolean DeleteControlPointByIndex(int Index);

	/**
	 * 删除所有的控制点
	 * @return 是否收到成功
	 */
	boolean DeleteAllControlPoint();

	/**
	 * 绘制要素
	 * @param pCanvas 绘图CANVAS
	 * @param bIsPrinting 是否打印
	 * @param pMap 地图窗口
	 * @param fSymbolScale 符号缩放比例
	 * @param fAnnoScale 注记缩放比例
	 * @param iDrawType 绘制类型
	 * @return 是否绘制成功
	 */
	boolean Draw(Canvas pCanvas, boolean bIsPrinting, MapView pMap,
			float fSymbolScale, float fAnnoScale, int iDrawType);

	/**
	 * 克隆要素内部属性到指定图层
	 * @param pGraphicLayerPtr 指定图层引用
	 * @return 克隆要素引用
	 */
	IGM_Feature Clone(IGM_GraphicLayer pGraphicLayerPtr);

	/**
	 * 设置要素所属层引
	 * @param pL 引用
	 * @return 是否调用成功
	 */
	boolean SetOwnerLayerPtr(IGM_GraphicLayer pL);

	/**
	 * 释放要素空间
	 */
	void Release();

	/**
	 * 置要素真实大小范围比例尺
	 * @param fScale 比例尺
	 * @return 是否调用成功
	 */
	boolean SetScale(double fScale);

	/**
	 * 设置要素是可以传递的
	 * @param isFeatureTransmittable true：要素是可以传递的 false：要素不可传递
	 */
	void SetFeatureTransmittable(boolean isFeatureTransmittable);

	/**
	 * 判断要素是否可以传递
	 * @return 要素是可以传递的 
	 */
	boolean IsFeatureTransmittable();

	/**
	 * 设置要素ID
	 * @param id 要素ID
	 */
	void SetFeatureID(int id);
	
	/**
	 * 设置旋转核心点
	 * @param geopoint 旋转核心点
	 */
	void SetRotatePoint(GeoPoint geopoint);
	
    /**
     * Returns the point set by SetRotatePoint. IsRotatePointModified and ClearRotatePointModified
     * track whether it has been changed.
     */
    GeoPoint GetRotatePoint();
	/**
	 * 保存要素数据到xml中
	 * @param FeatureElement 要素节点
	 * @param doc 设计文档
	 * @return 保存信息
	 */
	int SaveToXML(Element FeatureElement, Document doc);
    /**
     * 读取要素
     * @param FeatureElement 设置节点
     * @param bOpenID 是否读取要素ID
     * @return 保存信息
     */
	int OpenFromXML(Element FeatureElement, boolean bOpenID);
    /**
         * 清除标记
         */
	void ClearRotatePointModified();
    /**
     * 判断要素是否可以旋转
     * @return 要素是否可以旋转
     */
	boolean IsRotatePointModified();
    /**
     * 判断是否是有效点
     * @param index 点索引
     * @return 是否是有效点
     */
	boolean IsValidPoint(int index);
	
	/**
	 * 设置要素的真实大小范围比例尺
	 * @param fScale 比例尺
	 * @return 是否使用原始比例尺
	 */
	boolean SetFeatureSizeByOriginalScale(double fScale);

	/**
	 * Screen-space bound as an android.graphics.Rect for the given MapView, unlike GetBoundRect,
	 * which returns a BoundingBoxE6 for a scale.
	 */
	android.graphics.Rect GetClientBoundRect(MapView pMap);
	
	/**
	 * Line colour is a packed int, and the boolean result tells whether it was accepted.
	 */
	boolean SetLineColor(int value);
	
	int GetLineColor();
	
	/**
	 * Line width is a double, unlike the int colour.
	 */
	boolean SetLineWidth(double value);
	
	double GetLineWidth();
}
