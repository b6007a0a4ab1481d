/*
 * Creates a new feature attached to the given layer from a type code and a symbol id, and sets its
 * subtype or closed flag from the id. It returns null for any type, or type and id pair, that it
 * does not handle. One shared instance is created lazily through getInstance.
 */
package app.util;

import com.syvatec.egraphic.basesymbol.IGM_BaseSymbolFeatureFactory;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;

/// <summary>
/// 符号工厂对应的obj类
/// </summary>
public class SymbolFeatureFactory implements IGM_BaseSymbolFeatureFactory {

	private static SymbolFeatureFactory instance = null;

	public static IGM_BaseSymbolFeatureFactory getInstance() {
		if (instance == null)
			instance = new SymbolFeatureFactory();
		return instance;
	}

	@Override
	public IGM_Feature CreateFeature(int iType, int iSymbolId,
			IGM_GraphicLayer pGraphicLayer) {

		// Circle, parallelogram, rectangle, cross-circle, ellipse and annulus features ignore the
		// symbol id.
		if (iType ==   GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE	)    // 圆
		{
			return new CircleFeature(pGraphicLayer);
		}
		else if (iType == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE)  //BezierCurve 
		{
			BezierCurve p_curve = new BezierCurve(pGraphicLayer);
			// Ids other than these two return a curve whose subtype is not set here.
			if (iSymbolId ==  2001001004	)
			{
				p_curve.SetSubType(0);
			}
			else if (iSymbolId ==  2001001003)
			{
				p_curve.SetSubType(1);
			}
			return p_curve;
		}
		else if (iType == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
			PolylineFeature p_line = new PolylineFeature(pGraphicLayer);

			// One id makes a closed line and another makes an open one. Any other id leaves the
			// closed flag as constructed.
			if (iSymbolId == 2001000108)
			{
				p_line.SetClosed(true);
			}
			else if (iSymbolId == 2001000010)
			{
				p_line.SetClosed(false);
			}
			return p_line;
		}
		
		else if (iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_PARALLELOGRAM	)
		{
			return new ParallelogramFeature(pGraphicLayer);
		}
		else if (iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_RECTANGLE	)      //矩形目标
		{
			return new RectangleFeature(pGraphicLayer);
		}
		else if (iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE	)
		{
			return new CrossCircleFeature(pGraphicLayer);
		}
		else if (iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE	)
		{
			return new EllipseFeature(pGraphicLayer);
		}
		else if (iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC&& (iSymbolId ==  2001000017	|| iSymbolId ==  2001000019	|| iSymbolId ==  2001000018		))
		{
			// Arcs are created only for these three ids, and any other arc id falls through to
			// null. The subtypes 0, 1 and 2 follow the order 017, 019, 018, not the numeric order
			// of the ids.
			ArcFeature p_arc = new ArcFeature(pGraphicLayer);
			if (iSymbolId ==  2001000017	)
			{
				p_arc.SetSubType(0);
			}
			else if (iSymbolId ==  2001000019	)
			{
				p_arc.SetSubType(1);
			}
			else if (iSymbolId ==  2001000018	)
			{
				p_arc.SetSubType(2);
			}

			return p_arc;
		}	
		
		else if (iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS	)
		{
			return new AnnulusFeature(pGraphicLayer);
		}
		else if	(iType ==  GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT && (iSymbolId ==  2001000103	||  iSymbolId ==2001000104 
		||	iSymbolId ==2001000105	)) {
			// Points are created only for these three ids, which map in order to subtypes 0, 1 and
			// 2. Any other point id returns null.
			PointFeature p_point = new PointFeature(pGraphicLayer);
			if (iSymbolId == 2001000103	)
			{
				p_point.SetSubType(0);
			}
			else if (iSymbolId == 2001000104)
			{
				p_point.SetSubType(1);
			}
			else if (iSymbolId == 2001000105)
			{
				p_point.SetSubType(2);
			}
			return p_point;
		}
		return null;
	}


}
