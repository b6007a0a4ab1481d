package com.syvatec.egraphic.situationpolylinesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;

//! 接口IGM_FeatureFactorySituationPolyline。
public interface IGM_FeatureFactorySituationPolyline
{
	/*!
		\brief 创建IGM_Feature子类对象。
		\param iSymbolId 待创建要素的符号ID。
		\param pGraphicLayer 图层指针。
	*/
	public IGM_Feature CreateFeature(int iSymbolId,IGM_GraphicLayer pGraphicLayer);
}
