package com.syvatec.egraphic.engine;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.IGT_Observer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.util.BoundingBoxE6;

public interface IGM_GraphicLayer {

	/**
	 * 空间释放
	 */
	void Release();

	/**
	 * 保存要素到文件中
	 * @param buffer 保存数据buffer
	 * @return 函数执行状态
	 */
	int Save(GT_DataBuffer buffer);

	/**
	 * 打开文件中要素并解析到当前要素图层中
	 * @param buffer 解析文件路径的buffer
	 * @return 函数执行状态
	 */
	int Open(GT_DataBuffer buffer);

	/**
	 * 导出要素
	 * @param path 导出文件路径
	 * @param format 文件格式
	 * @return 函数执行状态
	 */
	int Export(String path, int format);

	/**
	 * 导入要素文件
	 * @param path 导入文件路径
	 * @return 函数执行状态
	 */
	int Import(String path);

	/**
	 * 获取要素图层的描述信息
	 * @return 要素图层的描述信息
	 */
	String GetDescription();

	/**
	 * 设置要素图层的描述信息
	 * @param description 要素图层的描述信息
	 * @return 是否调用成功
	 */
	boolean SetDescription(String description);

	/**
	 * 获取要素图层的名称
	 * @return 要素图层的名称
	 */
	String GetName();

	/**
	 * 设置要素图层的名称
	 * @param name 要素名称
	 * @return 是否调用成功
	 */
	boolean SetName(String name);

	/**
	 * 设置要素图层脏状态
	 * @param ismodified 是否为脏状态
	 */
	void SetModified(boolean ismodified);

	/**
	 * 判断要素图层是否为脏状态
	 * @return 是否为脏状态
	 */
	boolean IsModified();

	/**
	 * 设置地图与图层相对比例尺
	 * @param scale 比例尺
	 * @return 是否调用成功
	 */
	boolean SetScaleOfMapAndFeature(double scale);

	/**
	 * 获取地图与图层的对比例尺
	 * @return 与图层的对比例尺
	 */
	double GetScaleOfMapAndFeature();

	/**
	 * 获取属性
	 * @return 图层属性
	 */
	IGT_PropertySet GetPropertyPtr();

	/**
	 * 追加次级图层到当前图层
	 * @param pGraphicLayer 次级图层
	 * @param iType 合并方式
	 * @return 是否调用成功
	 */
	boolean AppendLayer(IGM_GraphicLayer pGraphicLayer, int iType);

	/**
	 *  获取图层的范围
	 * @param scale 创建比例尺
	 * @return 图层的范围
	 */
	BoundingBoxE6 GetBound(double scale);

	/**
	 * 设置图层原始比例尺
	 * @param dscale 图层原始比例尺
	 * @param bzoomfeature 是否缩放要素
	 * @return 是否调用成功
	 */
	boolean SetOriginalScale(double dscale, boolean bzoomfeature);

	/**
	 * 获取原始比例尺
	 * @return 原始比例尺
	 */
	double GetOriginalScale();

	/**
	 * 设置是否可以编辑此图层的要素
	 * @param iscanedit 是否可以编辑 true:可编辑 false:不可编辑
	 */
	void SetEditable(boolean iscanedit);

	/**
	 * 判断是否可以编辑该图层的要素
	 * @return 是否可以编辑
	 */
	boolean IsEditable();

	/**
	 * 设置是否可以选择此图层的要素
	 * @param isselectable  是否可以选择 true:可选择 false:不可选择
	 */
	void SetSelectable(boolean isselectable);

	/**
	 * 判断是否可以选择该图层的要素
	 * @return 是否可以选择
	 */
	boolean IsSelectable();

	/**
	 * 获取编辑器引用
	 * @return 编辑器引用
	 */
	IGM_EngineEditProcessor GetEditProcessor();

	/**
	 * 设置地图和要素一起缩放
	 * @param iszoomfeature 是否缩放要素
	 */
	void SetFeatureZoomWithLayer(boolean iszoomfeature);

	/**
	 * 判断要素是否在地图放大时一起缩放
	 * @return 要素是否在地图放大时一起缩放
	 */
	boolean IsFeatureZoomWithLayer();

	/**
	 * 根据要素类型、名称查找符合要求的要素
	 * @param type 要素类型
	 * @param name 要素名称
	 * @param resultFeatureSet 结果要素集
	 * @return 是否调用成功
	 */
	boolean Query(int type, String name, IGM_FeatureSet resultFeatureSet);

	/**
	 * 获取指定点上要素及相关索引
	 * @param resultGraphicPtr 返回结果
	 * @param resultGraphicIndex 要素相关索引信息
	 * @param resultPointIndex 结果点索引
	 * @return 要到要素的个数
	 */
	int GetCurrentPointAndFeature(IGM_Feature[] resultGraphicPtr,
			int[] resultGraphicIndex, int[] resultPointIndex);

	/**
	 * 追加要素到要素容器中
	 * @param FeatureSet 添加要素集合
	 * @param iType 合并方式
	 * @return 是否调用成功
	 */
	boolean AppendFeatures(IGM_FeatureSet FeatureSet, int iType);

	/**
	 * 新建次级图层
	 * @param name 次级图层名称
	 * @return 次级图层引用
	 */
	IGM_SubGraphicLayer NewSubLayer(String name);

	/**
	 * 根据索引删除次级图层
	 * @param index 次级图层
	 * @param bDeleteFeatureInSubLayer 是否删除次级图层中的要素
	 * @return 是否调用成功
	 */
	boolean DeleteSubLayerByIndex(int index, boolean bDeleteFeatureInSubLayer);

	/**
	 * 根据名称删除次级图层
	 * @param name 次级图层名称
	 * @param bDeleteFeatureInSubLayer  是否删除次级图层中的要素
	 * @return 是否调用成功
	 */
	boolean DeleteSubLayerByName(String name, boolean bDeleteFeatureInSubLayer);

	/**
	 * 删除所有的次级图层
	 * @param bDeleteFeatureInSubLayer 是否删除次级图层中的要素
	 * @return 是否调用成功
	 */
	boolean DeleteAllSubLayers(boolean bDeleteFeatureInSubLayer);

	/**
	 * 获取次级图层个数
	 * @return 次级图层个数
	 */
	int GetSubLayerCount();

	/**
	 * 根据索引获取次级图层
	 * @param index 次级图层索引
	 * @return 次级图层引用
	 */
	IGM_SubGraphicLayer GetSubLayerByIndex(int index);

	/**
	 * 根据名称获取图层索引
	 * @param name 图层名称
	 * @return 图层索引
	 */
	int GetSubLayerIndexByName(String name);

	/**
	 * 根据名称获取次级图层
	 * @param name 次级图层名称
	 * @return 次级图层引用
	 */
	IGM_SubGraphicLayer GetSubLayerByName(String name);

	/**
	 * 获取次级图层索引
	 * @param SubLayerPtr 次级图层引用
	 * @return 次级图层索引
	 */
	int GetSubLayerIndex(IGM_SubGraphicLayer SubLayerPtr);

	/**
	 * 获取选择要素集合
	 * @return 选择要素集合
	 */
	IGM_FeatureSet GetSelectionPtr();

	/**
	 * 获取要素集个数
	 * @return 要素集个数
	 */
	int GetFeatureSetCount();

	/**
	 * 根据索引位置获取要素集
	 * @param index 要素集索引
	 * @return 要素集
	 */
	IGM_FeatureSet GetFeatureSetPtrByIndex(int index);

	/**
	 * 根据名称获取要素
	 * @param name 要素集名称
	 * @return 要素集
	 */
	IGM_FeatureSet GetFeatureSetPtrByName(String name);

	/**
	 * 创建新的要素集
	 * @param name 要素集名称
	 * @return 要素集引用
	 */
	IGM_FeatureSet NewFeatureSet(String name);

	/**
	 * 获取新要素集的名称
	 * @return 新要素集的名称
	 */
	String GetNewFeatureSetName();

	/**
	 * 根据要素名称删除要素集
	 * @param name 要素名称
	 * @return 是否调用成功
	 */
	boolean DeleteFeatureSetByName(String name);

	/**
	 * 根据要素索引删除
	 * @param index 要素索引
	 * @return 是否调用成功
	 */
	boolean DeleteFeatureSetByIndex(int index);

	/**
	 * 根据要素类型，位置，参考地图创建新要素
	 * @param FeatureType 要素类型
	 * @param iSymbolId 符号ID
	 * @param pos 位置
	 * @return 要素引用
	 */
	IGM_Feature NewFeature(int FeatureType, int iSymbolId, int pos, String szSubLayerName);

	/**
	 * 根据要素类型，位置，参考地图创建新要素
	 * @param FeatureType 要素类型
	 * @param iSymbolId 符号ID
	 * @param pos 位置
	 * @param iSubLayerIndex 次级图层索引
	 * @return 要素引用
	 */
	IGM_Feature NewFeature(int FeatureType, int iSymbolId, int pos, int iSubLayerIndex);

	/**
	 * 新建要素并放置到指定的图层位置
	 * @param pFeature 要素引用
	 * @param pos 要素索引
	 * @return 是否调用成功
	 */
	boolean NewFeature(IGM_Feature pFeature, int pos, int iSubLayerIndex);

	/**
	 * 获取要素个数
	 * @return 要素个数
	 */
	int GetFeatureCount();

	/**
	 * 根据索引位置获取要素
	 * @param index 要素索引
	 * @return 要素
	 */
	IGM_Feature GetFeatureByIndex(int index);

	/**
	 * 获取要素位置
	 * @param pFeature 要素引用
	 * @return 要素位置
	 */
	int GetFeatureIndex(IGM_Feature pFeature);

	/**
	 * 根据数据包和图纸比例尺，读入一个要素到指定图层
	 * @param pPakage
	 * @param drawingScale
	 * @param pos
	 * @return
	 */
	IGM_Feature AddFeatureFromBuffer(GT_DataBuffer pPakage, int drawingScale,
			int pos);

	/**
	 * 根据要素索引位置删除要素
	 * @param index 要素索引
	 * @return 是否删除成功
	 */
	boolean DeleteFeatureByIndex(int index);

	/**
	 * 根据要素引用删除要素
	 * @param pFeature 要素引用
	 * @return 是否删除成功
	 */
	boolean DeleteFeature(IGM_Feature pFeature);

	/**
	 * 根据要素引用删除要素
	 * @param pFeatureSet 想要删除的要素引用
	 * @return 是否删除成功
	 */
	boolean DeleteFeatures(IGM_FeatureSet pFeatureSet);

	/**
	 * 删除所有要素
	 * @return 是否调用成功
	 */
	boolean DeleteAllFeatures();

	/**
	 * 根据要素ID删除要素
	 * @param FeatureID 要素ID
	 * @return 是否调用成功
	 */
	boolean DeleteFeatureByID(int FeatureID);

	/**
	 * 根据要素ID获取要素
	 * @param FeatureID 要素ID
	 * @return 要素
	 */
	IGM_Feature GetFeatureByID(int FeatureID);

	/**
	 * 根据索引获取要素ID
	 * @param pos 要素索引
	 * @return 要素ID
	 */
	int GetFeatureIDByIndex(int pos);

	/**
	 * 根据要素ID获取要素索引
	 * @param FeatureID 要素ID
	 * @return 要素索引
	 */
	int GetFeatureIndexByID(int FeatureID);

	/**
	 * 由要素集创建复合要素
	 * @param pFeatureSet 要素集
	 * @param szSubLayerName 次级图层名称
	 * @return 复合要素引用
	 */
	IGM_CompoundFeature NewCompoundFeature(IGM_FeatureSet pFeatureSet,
			String szSubLayerName);

	/**
	 * 向上移动要素
	 * @param pFeatureSet 所有要素
	 * @return 是否调用成功
	 */
	boolean MoveFeaturesToUp(IGM_FeatureSet pFeatureSet);

	/**
	 * 向下移动要素
	 * @param pFeatureSet 所有要素
	 * @return 是否调用成功
	 */
	boolean MoveFeaturesToDown(IGM_FeatureSet pFeatureSet);

	/**
	 * 移动要素到最顶层
	 * @param pFeatureSet 所有要素
	 * @return 是否调用成功
	 */
	boolean MoveFeaturesToTop(IGM_FeatureSet pFeatureSet);

	/**
	 * 移动要素到最底层
	 * @param pFeatureSet 所有要素
	 * @return 是否调用成功
	 */
	boolean MoveFeaturesToBottom(IGM_FeatureSet pFeatureSet);

	/**
	 * 增加要素
	 * @param pBuffer 数据缓存
	 * @return 是否调用成功
	 */
	boolean AddFeature(GT_DataBuffer pBuffer);

	/**
	 * 获取图层可见属性
	 * @return 图层可见属性
	 */
	boolean IsVisible();

	/**
	 * 设置图层可见信息
	 * @param isvisible true:可见 false:不可见
	 */
	void SetVisible(boolean isvisible);

	/**
	 * 观测者模式消息通知
	 * @param type 通知类型
	 * @param param 通知参数
	 * @param pValue 引用
	 */
	void Notify(int type, Object param, Object pValue);

	/**
	 * 关联观察者
	 * @param pObserver 观察者的引用
	 * @param type 观察者的类型
	 */
	void Attach(IGT_Observer pObserver, int type);

	/**
	 * 解除观察者模式
	 * @param pObserver 观察者引用
	 * @param type 类型
	 */
	void Detach(IGT_Observer pObserver, int type);

	/**
	 * 解除所有的关联
	 */
	void DetachAll();
}
