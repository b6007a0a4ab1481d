package com.syvatec.egraphic.engine;

import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.views.MapView;

/**
 * Builds a marker symbol from a feature set, writing to outspath. Being a command, it can be
 * undone.
 */
public interface IGM_CreateMarkerSymbolCommand extends IGM_EngineCommand {

	/**
	 * 创建MarkerSymbol
	 * @param pFeatureSet 要素集
	 * @param outspath 输出文件路径
	 * @param pMap 创建对象
	 * @return 空间引用
	 */
	IGT_Symbol2 CreateMarkerSymbol(IGM_FeatureSet pFeatureSet,
			String outspath,MapView pMap);
	
}
