package com.syvatec.egraphic.engine;

import com.syvatec.views.MapView;

/**
 * Command form of NewMultiFlagFeatures. It needs the MapView to place the flags.
 */
public interface IGM_NewMultiFlagFeatureCommand   extends IGM_EngineCommand {

	/**
	 * 创建标志比要素命令
	 * @param pFeatureSet 要素集
	 * @param szSubLayerName 次级图层名称
	 * @param pMapview 地图窗口
	 * @return 新建标志比要素
	 */
	IGM_MultiFlagFeature NewMultiFlagFeatures(IGM_FeatureSet pFeatureSet,
			String szSubLayerName, MapView pMapview);

}
