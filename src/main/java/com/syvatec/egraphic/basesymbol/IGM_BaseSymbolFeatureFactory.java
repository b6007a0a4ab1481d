/*
 * Declares a factory that builds one IGM_Feature from a type int, a symbol ID and an
 * IGM_GraphicLayer passed in.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;

//-------------------------------------------------------------
// 说明：基础符号工厂接口，含有IGM_GraphicLayer接口参数
//-------------------------------------------------------------
public interface IGM_BaseSymbolFeatureFactory {
    public IGM_Feature CreateFeature(int iType,
                                     int iSymbolId,
                                     IGM_GraphicLayer pGraphicLayer);
}
