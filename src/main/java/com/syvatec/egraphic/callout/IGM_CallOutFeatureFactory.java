/*
 * Declares one factory method that builds a feature for a given graphic layer from an int type and
 * a symbol ID, and returns it as the general IGM_Feature type.
 */
package com.syvatec.egraphic.callout;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;

public abstract interface IGM_CallOutFeatureFactory
{
	abstract public IGM_Feature CreateFeature( int nType, int iSymbolId, IGM_GraphicLayer  pGraphicLayer );
}
