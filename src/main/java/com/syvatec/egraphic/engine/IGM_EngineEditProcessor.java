package com.syvatec.egraphic.engine;

import com.syvatec.views.MapView;

/**
 * Edit entry point of a layer, returned by IGM_GraphicLayer.GetEditProcessor. Its edit methods
 * share names and parameters with the command interfaces (NewFeatures, DeleteFeatures,
 * ModifyFeatures, AddAvoidArea, the sublayer and multi-flag commands). Check IsUndoable or
 * IsRedoable before stepping. Clear drops every recorded operation. Extra commands are made with
 * CreateCommand and added with PushCommand.
 */
public interface IGM_EngineEditProcessor {

	/**
	 * 重做上一步操作
	 * @return 是否函数执行成功
	 */
	boolean Redo();

	/**
	 * 重做所有操作
	 * @return 是否函数执行成功
	 */
	boolean RedoAll();

	/**
	 * 判断是否能进行Redo操作
	 * @return 是否能进行Redo操作
	 */
	boolean IsRedoable();

	/**
	 * 撤销上一步的操作
	 * @return 是否函数执行成功
	 */
	boolean Undo();

	/**
	 * 撤销全部操作
	 * @return 是否函数执行成功
	 */
	boolean UndoAll();

	/**
	 * 判断能否执行Undo操作
	 * @return 能否执行Undo操作
	 */
	boolean IsUndoable();

	/**
	 * 清空所有的操作
	 */
	void Clear();

	/**
	 * 创建要素
	 * @param pFeatureSet 要素
	 * @return 是否函数执行成功
	 */
	boolean NewFeatures(IGM_FeatureSet pFeatureSet);

	/**
	 * 删除要素
	 * @param pFeatureSet 要素
	 * @return 是否函数执行成功
	 */
	boolean DeleteFeatures(IGM_FeatureSet pFeatureSet);

	/**
	 * 创建一个Compound类型要素
	 * @param pFeatureSet 要素
	 * @param szSubLayerName 次级图层名称
	 * @return Compound要素引用
	 */
	IGM_CompoundFeature NewCompoundFeatures(IGM_FeatureSet pFeatureSet,
			String szSubLayerName);

	/**
	 * 释放Compound要素引用
	 * @param pCompoundFeature Compound要素
	 * @param count 要素个数
	 * @return 是否函数执行成功
	 */
	boolean DecompoundCompoundFeatures(IGM_CompoundFeature[] pCompoundFeature,
			int count);

	/**
	 * 修改要素
	 * @param pFeatureSet 要素
	 * @return 是否函数执行成功
	 */
	boolean ModifyFeatures(IGM_FeatureSet pFeatureSet);

	/**
	 * 创建新的Sublayer
	 * @param pSubLayer 新建Sublayer图层
	 * @return 是否函数执行成功
	 */
	boolean NewSubGraphicLayer(IGM_SubGraphicLayer pSubLayer);

	/**
	 * 删除指定Sublayer
	 * @param pSubLayers 指定Sublayer引用
	 * @param layercount Sublayer图层个数
	 * @param bDeleteFeatureInSubLayer 是否删除次级图层中的要素
	 * @return 是否函数执行成功
	 */
	boolean DeleteSubGraphicLayers(IGM_SubGraphicLayer[] pSubLayers,
			int layercount, boolean bDeleteFeatureInSubLayer);

	/**
	 * 增加可以避让的区域
	 * @param pFeature 要素引用
	 * @param pAvoidArea 可避让区域引用
	 * @return 是否函数执行成功
	 */
	boolean AddAvoidArea(IGM_Feature pFeature, IGM_AvoidArea pAvoidArea);

	/**
	 * 将命令压入命令栈
	 * @param pEngineCommand 命令引用
	 * @return 是否函数执行成功
	 */
	boolean PushCommand(IGM_EngineCommand pEngineCommand);

	/**
	 * 创建命令
	 * @param iType 命令类型
	 * @return 命令引用
	 */
	IGM_EngineCommand CreateCommand(int iType);

	/**
	 * 创建一个标志比要素
	 * @param pFeatureSet 要素
	 * @param szSubLayerName 次级图层名称
	 * @param pMapview 显示地图窗口
	 * @return 标志比要素引用
	 */
	IGM_MultiFlagFeature NewMultiFlagFeatures(IGM_FeatureSet pFeatureSet,
			String szSubLayerName, MapView pMapview);

	/**
	 * 释放标志比要素引用
	 * @param pMultiFlagFeatures 想要释放的要素
	 * @param featurecount 要素数量
	 * @return 是否函数执行成功
	 */
	boolean DestoryMultiFlagFeatures(
			IGM_MultiFlagFeature[] pMultiFlagFeatures, int featurecount);

}
