/*
 * Manages the graphic layers held by a map view's graphic overlay: locating the overlay, creating
 * uniquely named layers, getting and setting the current layer, checking membership, marking the
 * overlay for redraw, recording edit checkpoints and assigning owner layers through compound
 * features. Every overlay lookup goes through the static GetGraphicOverlay.
 */
package com.syvatec.egraphic.edit.edittool;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_EngineEditProcessor;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;

//编辑图层辅助类
public class GM_EditLayerTool 
{
	public GM_EditLayerTool()
	{
	}

	/**
	 * Modes 0 and 1 both mark the overlay modified and request a redraw; other modes return false.
	 * When the current tool is -1, nothing is done and true is returned.
	 */
	public boolean RefreshGraphicLayers(MapView pMain,int iRefreshMode)
	{
		if(pMain.getCurrentTool()==-1)
			return true;
		if(iRefreshMode==0)
			GetGraphicOverlay(pMain).setModified();
		else
			if(1==iRefreshMode)
				GetGraphicOverlay(pMain).setModified();
			else
				return false;
		pMain.postInvalidate();;
		return true;
	}
	
	/**
	 * The new layer takes the map's current scale as its original scale and is added to the
	 * overlay without becoming the current layer.
	 */
	public IGM_GraphicLayer CreateDefaultGraphicLayer(MapView pMain,String szLayerName)
	{
		IGM_GraphicLayer p_layer = new GM_GraphicLayer();//创建图元层
		
		String sz_name =GetOnlyName(pMain,"图元层");
		p_layer.SetName(sz_name);
		p_layer.SetOriginalScale (pMain.GetCurrentScale(),false);
		p_layer.SetSelectable (true);		
		p_layer.SetEditable (true);
		GraphicOverlay go = GetGraphicOverlay(pMain);
		go.AddLayer (p_layer);
		return p_layer;		
	}

	public boolean SetCurGraphicLayer( MapView pMain,IGM_GraphicLayer pGraphicLayer)
	{
		GraphicOverlay go =  GetGraphicOverlay(pMain);
		go.SetCurrentMapLayer(pGraphicLayer); 
		return true; 
	}
	
	/**
	 * Returns null for a null map view or no current layer, and for a non-editable layer unless
	 * bReturnUnEditableLayer is true.
	 */
	public IGM_GraphicLayer GetCurGraphLayer(MapView pMain,boolean bReturnUnEditableLayer)
	{
		if(pMain==null)
			return null;
		GraphicOverlay go =  GetGraphicOverlay(pMain);
		IGM_GraphicLayer p_maplayer; 
		p_maplayer=go.GetCurrentMapLayer();
		if(p_maplayer==null) 
			return null; 
		if(!bReturnUnEditableLayer && !p_maplayer.IsEditable())
			return null;
			
		return p_maplayer; 
	}
	
	public int GetCurSubLayerIndex(MapView pMain)
	{
		if(pMain==null)
			return 0;
		GraphicOverlay go =  GetGraphicOverlay(pMain);
		go.GetMapLayerCount();
		IGM_GraphicLayer p_maplayer; 
	 	p_maplayer=go.GetCurrentMapLayer();
		if(p_maplayer==null) 
			return 0; 
		
		return 0;
	}

	public boolean IsGraphicLayerValid(MapView pMain,IGM_GraphicLayer pLayer)
	{		
	   //验证给定图元层有效
		if(pMain==null||pLayer==null)
			return false;
		GraphicOverlay go =  GetGraphicOverlay(pMain);
		// References are compared, so a different layer sharing the name counts as invalid.
		if(go.GetLayerByName(pLayer.GetName())==pLayer)
			return true;
	   return false;
	}
	

	/**
	 * Returns the first overlay in list order that reports itself as a graphic overlay, or null
	 * when none does.
	 */
	public static GraphicOverlay GetGraphicOverlay(MapView pMap)  
	{
		int icount = pMap.getOverlayManager().size();
		for(int i = 0 ; i < icount ; i++){
			Overlay ov = pMap.getOverlayManager().get(i);
			if(ov.IsGraphicOverlay()){
				return (GraphicOverlay)ov;
			}
		}
		return null;
	}
	
	/**
	 * Appends a counter from 0: if szSource0 and szSource1 are taken, szSource2 is returned.
	 */
	public String GetOnlyName(MapView pMap,String szSource)
	{
		if(pMap==null)
			return szSource;
		GraphicOverlay go =  GetGraphicOverlay(pMap);
		int i = 0;
		for(;;)
		 {
			String newName = "";
			newName += szSource;
			newName += i++;
			if(go.GetLayerByName(newName)==null)
				return newName;
		 }
	}

    /**
     * Uses the layer's own selection when pSelection is null; false when there is no edit
     * processor or ModifyFeatures fails.
     */
    public boolean SetRedoCheckPoint(IGM_GraphicLayer pLayer,IGM_FeatureSet pSelection)
    {
		IGM_EngineEditProcessor p_processor = pLayer.GetEditProcessor();
		if(p_processor==null)
			return false;
        if(pSelection!=null)
		{
        	if(!p_processor.ModifyFeatures(pSelection))
				return false;
		}
		else
		{
			if (!p_processor.ModifyFeatures (pLayer.GetSelectionPtr()))
        	return false;
		}
        return true;
    }
    
    /**
     * Recursing with SetFeatureOwnerLayer, this gives the compound and its descendants at any
     * depth pLayer as owner; null sub-features are passed over.
     */
    public boolean SetCompoundFeatureOwnerLayer(IGM_GraphicLayer pLayer,IGM_CompoundFeature pCompoundFeature)
    {
    	if(pCompoundFeature==null)
    		return false;
    	pCompoundFeature.SetOwnerLayerPtr(pLayer);//设置所有者父图元层
    	for(int i=0;i<pCompoundFeature.GetFeatureCount();i++)
	    {
    		IGM_Feature p_feature=pCompoundFeature.GetFeature(i);
    		SetFeatureOwnerLayer(pLayer,p_feature);
    	}
    	return true;
    }
    
    public boolean SetFeatureOwnerLayer(IGM_GraphicLayer pLayer,IGM_Feature pFeature)
    {
    	if(pFeature==null)
    		return false;
		if(pFeature.GetType()==GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND)
			SetCompoundFeatureOwnerLayer(pLayer,(IGM_CompoundFeature)pFeature);
		else
			pFeature.SetOwnerLayerPtr(pLayer);//设置所有者父图元层
		return true;
    }
}
