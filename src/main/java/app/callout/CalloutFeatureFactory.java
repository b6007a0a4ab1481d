/*
 * Builds the callout feature object for a graphics-engine feature type code and binds it to the
 * given layer. For some types, the symbol id then selects the new object's style variant. Four
 * type codes are handled, each creating a different class. Any other code yields null.
 */
package app.callout;

import com.syvatec.egraphic.callout.IGM_CallOutFeatureFactory;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;

public class CalloutFeatureFactory implements IGM_CallOutFeatureFactory {

	static CalloutFeatureFactory instance = null;
	
	@Override
	public IGM_Feature CreateFeature(int iType, int iSymbolId, IGM_GraphicLayer pGraphicLayer)
	{
		if(iType == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT)
		{
			CalloutFeature p_callout = new CalloutFeature(pGraphicLayer);
			// Only these three ids set a variant. Any other id returns the callout without calling
			// SetCallOutType.
			if(iSymbolId == 2001000009)
			{
				p_callout.SetCallOutType(0);
			}
			else if(iSymbolId == 2001001005)
			{
				p_callout.SetCallOutType(1);
			}
			else if(iSymbolId == 2001001006)
			{
				p_callout.SetCallOutType(2);
			}
			return p_callout;
		}
		else if(iType == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT)
		{
			Callout p_linecallout = new Callout(pGraphicLayer);
			// The line callout maps its own set of ids, and not in ascending order: the second id
			// listed here selects variant 2 and the third selects variant 1.
			if(iSymbolId == 2001001007)
			{
				p_linecallout.SetCallOutType(0);
			}
			else if(iSymbolId == 2001000106)
			{
				p_linecallout.SetCallOutType(2);
			}
			else if(iSymbolId == 2001000107)
			{
				p_linecallout.SetCallOutType(1);
			}
			return p_linecallout;
		}
		else if(iType == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT)
		{
			MultiTipCallout p_multitip = new MultiTipCallout(pGraphicLayer);
			return p_multitip;
		}
		else if(iType == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT)
		{
			TextAnnoFeature p_anno = new TextAnnoFeature(pGraphicLayer);
			if(iSymbolId == 2001000100)
			{
				p_anno.SetSubType(0);
			}
			else if(iSymbolId == 2001000003)
			{
				p_anno.SetSubType(1);
			}
			return p_anno;
		}
		
		// Callers must be ready for null when the type code matches none of the four branches.
		return null;
	}
	
	/**
	 * Creates the shared factory on the first call and returns that same object on every later
	 * call.
	 */
	public static IGM_CallOutFeatureFactory getInstance()
	{
		if(instance == null)
			instance = new CalloutFeatureFactory();
		return instance;
	}
}
