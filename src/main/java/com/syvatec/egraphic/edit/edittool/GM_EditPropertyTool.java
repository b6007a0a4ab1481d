/*
 * Manages per-type default properties for graphic features and applies style edits to them.
 * GetDefaultPropFeaturePtr lazily builds one template feature per recognised feature type and
 * caches it in the matching field. SaveFeatureDefaultProperty and SetFeatureDefaultProperty copy
 * properties into or out of that template, so the first feature of a type fixes the template's
 * symbol and layer. Fill colour and opacity edits dispatch on GetType and cast to the concrete
 * feature interface, and compound features are walked recursively. Line widths are held in
 * millimetres and converted to pixels with the display factor read once at construction.
 */
package com.syvatec.egraphic.edit.edittool;

import app.render.RenderConfig;
import app.render.SymbolRenderer;

import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCrossCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseEllipseFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseParallelogramFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseRectangleFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.views.MapView;

public class GM_EditPropertyTool
{
    /**
     * Millimetre-to-pixel factor. It stays 1 when RenderConfig supplies no renderer; otherwise the
     * constructor replaces it with the renderer's display factor.
     */
    private double 					m_dMM2Pix					= 1;
    private IGM_Feature				m_feature_SITUATION_POINT;		//缺省态势点要素属性
	private IGM_Feature				m_feature_SITUATION_POLYLINE;	//缺省态势线要素属性
	private IGM_Feature				m_feature_BASE_POINT;		//缺省基本点要素属性
	private IGM_Feature				m_feature_BASE_LINE;		//缺省基本线要素属性
	private IGM_Feature				m_feature_BASE_CURVE;		//缺省基本曲线要素属性
	private IGM_Feature				m_feature_BASE_ELLIPSE;		//缺省基本椭圆要素属性
	private IGM_Feature				m_feature_BASE_CIRCLE;		//缺省基本圆要素属性
	private IGM_Feature				m_feature_BASE_ARC;			//缺省基本扇形要素属性
	private IGM_Feature				m_feature_BASE_PARALLELOGRAM;//缺省基本平行四边形要素属性
	private IGM_Feature				m_feature_BASE_CROSS_CIRCLE;//缺省基本十字圆要素属性
	private IGM_Feature				m_feature_BASE_ANNULUS;		//缺省基本环要素属性
	private IGM_Feature				m_feature_CALLOUT;			//缺省标注要素属性
	


    //缺省构造函数
    public GM_EditPropertyTool() {
        // The factor is read only here, so a later change to the renderer's display factor is not
        // seen by GetFeatureLineWidthPix.
        SymbolRenderer p_symbolize = RenderConfig.getInstance();
        if (p_symbolize != null) {
            m_dMM2Pix = p_symbolize.getDisplayFactor();
        }
    }


    //复制pFeatureFrom的基础符号属性到pFeatureTo
    public boolean CopyFromAll(IGM_Feature pFeatureTo, IGM_Feature pFeatureFrom)
    {
        // Copies four aspects in a fixed order (properties, geometry, avoid, rotate) and stops at
        // the first CopyFrom that fails. Aspects copied before the failure stay on pFeatureTo, so
        // false can mean a partial copy.
        if (!pFeatureTo.CopyFrom(pFeatureFrom, GM_TypeDefines.GM_COPY_PROPERTY)) {
            return false;
        }
        if (!pFeatureTo.CopyFrom(pFeatureFrom, GM_TypeDefines.GM_COPY_GEO)) {
            return false;
        }
        if (!pFeatureTo.CopyFrom(pFeatureFrom, GM_TypeDefines.GM_COPY_AVOID)) {
            return false;
        }
        if (!pFeatureTo.CopyFrom(pFeatureFrom, GM_TypeDefines.GM_COPY_ROTATE)) {
            return false;
        }

        return true;
    }


    //当前选择要素的几何信息已经改变
    public void NotifyFeatureGeoChanged(MapView pMain) {
        if (pMain == null) {
            return;
        }
        IGM_GraphicLayer p_CurLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(pMain,false);
        if (p_CurLayer == null) {
            return;
        }

    }
    //当前选择要素的几何信息即将改变
    public void NotifyFeatureGeoTobeChanged(MapView pMain) {
        if (pMain == null) {
            return;
        }
        IGM_GraphicLayer p_CurLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(pMain,false);
        if (p_CurLayer == null) {
            return;
        }

    }
    public void NotifyUpdataPropertyDlg(MapView pMain,IGM_GraphicLayer pLayer,boolean bSelectionChanged) {}
	
	
	/***
	* 取当前要素类型对应的默认属性要素指针
	* 如果没有,则在第一次调用时，创建之，用pFeature的符号对象创建之
	* 以后修改时，需要拷贝该pFEature的属性到默认
	* </br>如果创建失败，返回NULL
	****/
	public IGM_Feature GetDefaultPropFeaturePtr(IGM_Feature pFeature)
	{
		// A null feature yields null, which makes SaveFeatureDefaultProperty and
		// SetFeatureDefaultProperty return false.
		if(pFeature == null) {
            return null;
        }
		
		// Stays null for any type not listed below, for example a compound feature, so those types
		// have no default template.
		IGM_Feature	p_defualtprop_feature = null;
		if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
		{
			// Each template is created only on the first request for its type, from that feature's
			// symbol id and owner layer. Later features of the same type share it even if their
			// symbol or layer differ. If GM_CreateFeatureObject returns null, the field stays null
			// and the next call tries again.
			if(m_feature_SITUATION_POINT == null)
			{
				m_feature_SITUATION_POINT = GM_GraphicLayer.GM_CreateFeatureObject(2, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_SITUATION_POINT;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
		{
			if(m_feature_SITUATION_POLYLINE == null)
			{
				m_feature_SITUATION_POLYLINE = GM_GraphicLayer.GM_CreateFeatureObject(3, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_SITUATION_POLYLINE;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
		{
			if(m_feature_BASE_POINT == null)
			{
				m_feature_BASE_POINT = GM_GraphicLayer.GM_CreateFeatureObject(4,pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_POINT;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE)
		{
			if(m_feature_BASE_LINE == null)
			{
				m_feature_BASE_LINE = GM_GraphicLayer.GM_CreateFeatureObject(6, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_LINE;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE)
		{
			if(m_feature_BASE_CURVE == null)
			{
				m_feature_BASE_CURVE = GM_GraphicLayer.GM_CreateFeatureObject(5, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_CURVE;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE)
		{
			if(m_feature_BASE_ELLIPSE == null)
			{
				m_feature_BASE_ELLIPSE = GM_GraphicLayer.GM_CreateFeatureObject(7, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_ELLIPSE;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE)
		{
			if(m_feature_BASE_CIRCLE == null)
			{
				m_feature_BASE_CIRCLE = GM_GraphicLayer.GM_CreateFeatureObject(8, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_CIRCLE;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC)
		{
			if(m_feature_BASE_ARC == null)
			{
				m_feature_BASE_ARC = GM_GraphicLayer.GM_CreateFeatureObject(10, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_ARC;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_PARALLELOGRAM)
		{
			if(m_feature_BASE_PARALLELOGRAM == null)
			{
				m_feature_BASE_PARALLELOGRAM = GM_GraphicLayer.GM_CreateFeatureObject(11, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_PARALLELOGRAM;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE)
		{
			if(m_feature_BASE_CROSS_CIRCLE == null)
			{
				m_feature_BASE_CROSS_CIRCLE = GM_GraphicLayer.GM_CreateFeatureObject(12, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_CROSS_CIRCLE;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS)
		{
			if(m_feature_BASE_ANNULUS == null)
			{
				m_feature_BASE_ANNULUS = GM_GraphicLayer.GM_CreateFeatureObject(14, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_BASE_ANNULUS;
		}
		else if(pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT)
		{
			if(m_feature_CALLOUT == null)
			{
				m_feature_CALLOUT = GM_GraphicLayer.GM_CreateFeatureObject(18, pFeature.GetSymbolId(), pFeature.GetOwnerLayerPtr());
			}
			p_defualtprop_feature = m_feature_CALLOUT;
		}
		
		
		return p_defualtprop_feature;
	}
	//保存要素为同类型要素的的缺省属性值
	public boolean  SaveFeatureDefaultProperty(IGM_Feature pFeature)
	{
		// Only GM_COPY_PROPERTY is copied into the shared template, so the geometry, avoid and
		// rotation of pFeature are not remembered. The first call for a type also creates the
		// template from this feature.
		IGM_Feature	p_defaultprop_feature = GetDefaultPropFeaturePtr(pFeature);
		if(p_defaultprop_feature == null) {
            return false;
        }
		
		
		return p_defaultprop_feature.CopyFrom(pFeature, GM_TypeDefines.GM_COPY_PROPERTY);
	}
	
	
	/***
	* 用同类型要素的缺省属性设置要素属性
	* */
	public boolean SetFeatureDefaultProperty(IGM_Feature pFeature) {

        IGM_Feature p_defaultprop_feature = GetDefaultPropFeaturePtr(pFeature);
        if (p_defaultprop_feature == null) {
            return false;
        }

        // Reverse direction of SaveFeatureDefaultProperty: the template's properties overwrite
        // pFeature's and leave its geometry untouched. If nothing was saved yet, the template is
        // the freshly created object, so pFeature gets whatever properties that object starts
        // with.
        return pFeature.CopyFrom(p_defaultprop_feature, GM_TypeDefines.GM_COPY_PROPERTY);
    }


	
	
	//修改当前选择要素的属性即将改变
	public void NotifyFeaturePropertyTobeChanged(MapView pMain)
	{
		if(pMain == null) {
            return;
        }
		
		//得到当前图层
		IGM_GraphicLayer	p_CurLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(pMain,false);
		if(p_CurLayer == null) {
            return;
        }
	}
	//修改当前选择要素的属性已经改变
	public void NotifyFeaturePropertyChanged(MapView pMain)
	{
		if(pMain == null) {
            return;
        }
		
		//得到当前图层
		IGM_GraphicLayer	p_CurLayer = GM_EditGlobalFunc.GM_GetLayerToolPtr().GetCurGraphLayer(pMain,false);
		if(p_CurLayer == null) {
            return;
        }
	}
	//修改当前选择要素的排序即将改变
	public void NotifyFeatureOrderTobeChanged(MapView pMain) {}

	public void NotifyFeatureOrderChanged(MapView pMain) {}

    public void SetFeatureSolidFillColor(IGM_Feature pFeature, int iColor) {
        // A null feature is ignored here, while SetFeatureOpacity dereferences pFeature straight
        // away.
        if (pFeature == null) {
            return;
        }

        IGT_SimpleFillSymbol p_solidfillsym;
        IGT_FillSymbol p_fillsymbol;
        int i_type = pFeature.GetType();
        switch (i_type) {
            case 1:
                // Type 1 is handled as a compound, and each child is coloured through
                // SetCompoundFeatureSolidFillColor.
                SetCompoundFeatureSolidFillColor(pFeature, iColor);
                break;
            // The fill type is set to 1 before the colour. SetFeatureOpacity treats fill type 1 as
            // the solid-fill case, so later opacity edits reach this colour.
            case 3:
                ((IGM_SituationFeaturePolyline) pFeature).SetFillType(1);
                ((IGM_SituationFeaturePolyline) pFeature).SetSolidFillColor(iColor);
                break;
            default:
                // Every other type gets a new fill symbol from the factory, created with code 7.
                // It is cast to a simple fill symbol and given iColor as its back colour; a null
                // symbol leaves the feature unchanged.
                p_fillsymbol = (IGT_FillSymbol) IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
                if (p_fillsymbol == null) {
                    break;
                }
                //对填充符号相关设置
                p_solidfillsym = (IGT_SimpleFillSymbol) p_fillsymbol;
                p_solidfillsym.SetBackColor(iColor);
                switch (i_type) {
                    case 6:
                        ((IGM_BaseLineFeature) pFeature).SetFillSymbol(p_fillsymbol, false);
                        break;
                    // Type 4 and any type missing from this switch get no fill, but the symbol is
                    // still created and released.
                    case 4:
                        break;
                    case 5:
                        ((IGM_BaseCurveFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 7:
                        ((IGM_BaseEllipseFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 8:
                        ((IGM_BaseCircleFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 10:
                        ((IGM_BaseArcFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 11:
                        ((IGM_BaseParallelogramFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 12:
                        ((IGM_BaseCrossCircleFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 14:
                        ((IGM_BaseAnnulusFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 9:
                        ((IGM_BaseRectangleFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    case 18:
                        ((IGM_CallOutFeature) pFeature).SetFillSymbol(p_fillsymbol);
                        break;
                    default:
                        break;
                }
                // Released on every path after the switch, whether or not a feature took the
                // symbol; this method keeps no reference to it.
                p_fillsymbol.Release();
                break;
        }
    }


    /**
     * Only type 3 features are changed, and any other type, including a compound, is left as is,
     * so compounds need SetCompoundFeatureOpacity. A null pFeature throws NullPointerException at
     * GetType.
     */
    public void SetFeatureOpacity(IGM_Feature pFeature, int iOpacity) {
        IGM_SituationFeaturePolyline p_sp_feature;
        switch (pFeature.GetType()) {
            case 3:
                p_sp_feature = (IGM_SituationFeaturePolyline) pFeature;
                // The line colour opacity is always set for type 3. The fill parts follow the
                // current fill type, and fill types other than 1, 2 and 3 get only the line
                // change.
                p_sp_feature.SetLineColorOpacity(iOpacity);
                switch (p_sp_feature.GetFillType()) {
                    case 1:
                        p_sp_feature.SetSolidFillOpacity(iOpacity);
                        break;
                    case 2:
                        // Fill type 2 has a background and a foreground colour, and both receive
                        // the same opacity, as do the start and end colours of a type 3 gradient.
                        p_sp_feature.SetGraphicFillBKColorOpacity(iOpacity);
                        p_sp_feature.SetGraphicFillColorOpacity(iOpacity);
                        break;
                    case 3:
                        p_sp_feature.SetGradientFillStartColorOpacity(iOpacity);
                        p_sp_feature.SetGradientFillEndColorOpacity(iOpacity);
                        break;
                }
                break;
        }
    }


    public void SetCompoundFeatureSolidFillColor(IGM_Feature pFeature, int iColor) {
        // The cast is unconditional, so pFeature must be a compound. Children are read by index
        // from 0 to GetFeatureCount() - 1.
        IGM_CompoundFeature p_compound_feature = (IGM_CompoundFeature) pFeature;
        IGM_Feature p_feature = null;
        for (int i = 0; i < p_compound_feature.GetFeatureCount(); i++) {
            p_feature = p_compound_feature.GetFeature(i);
            // Nested compounds recurse here directly, and other children go through
            // SetFeatureSolidFillColor; the recursion is as deep as the nesting.
            if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
                SetCompoundFeatureSolidFillColor(p_feature, iColor);
            } else {
                SetFeatureSolidFillColor(p_feature, iColor);
            }
        }
    }


    public void SetCompoundFeatureOpacity(IGM_Feature pFeature, int iOpacity) {
        // Same walk as SetCompoundFeatureSolidFillColor, but ending in SetFeatureOpacity for each
        // non-compound child, which only changes type 3 children.
        IGM_CompoundFeature p_compound_feature = (IGM_CompoundFeature) pFeature;
        IGM_Feature p_feature = null;
        for (int i = 0; i < p_compound_feature.GetFeatureCount(); i++) {
            p_feature = p_compound_feature.GetFeature(i);
            if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
                SetCompoundFeatureOpacity(p_feature, iOpacity);
            } else {
                SetFeatureOpacity(p_feature, iOpacity);
            }
        }
    }

    public double GetFeatureLineWidthPix(MapView pMain,IGM_Feature pFeature) {
        // A null view or a null feature returns a width of 0 instead of throwing.
        if (pMain == null) {
            return 0;
        }
        if (pFeature == null) {
            return 0;
        }

        double d_linewidth = 0;
        d_linewidth = pFeature.GetLineWidth();
        // Pixel width = millimetres × display factor × layer original scale ÷ current view scale.
        // For example, 0.5 mm with factor 4, original scale 10000 and view scale 20000 gives 0.5 ×
        // 4 × 10000 / 20000 = 1.0 pixel. The division happens in double, so a current scale of 0
        // gives an infinite or NaN width rather than an exception.
        d_linewidth *= m_dMM2Pix * pFeature.GetOwnerLayerPtr().GetOriginalScale() / pMain.GetCurrentScale();

        return d_linewidth;
    }
    public double GetFeatureLineWidthMM(IGM_Feature pFeature) {
        // Returns the stored millimetre width without scaling; GetFeatureLineWidthPix gives the
        // on-screen pixel width.
        return pFeature.GetLineWidth();
    }
    //设置当前要素线宽
    public boolean SetFeatureLineWidthMM(IGM_Feature pFeature, double dLineWidth) {
        // The width is stored in millimetres as given, and the result of the feature's
        // SetLineWidth is passed back.
        return pFeature.SetLineWidth(dLineWidth);
    }


    public void NofityUpdateCurFeature(MapView pMain,IGM_GraphicLayer pLayer,boolean bSelectionChanged ) {

    }

}
