/*
 * Draws a compound line symbol by handing the unchanged point array to the shared SymbolRenderer
 * for each visible layer, in layer index order.
 */
package app.render;

import com.syvatec.symbol2.IGT_CompoundLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

public class CompoundLineSymbolizer {
    /**
     * The display factor argument is not stored or used.
     */
    public CompoundLineSymbolizer(double dDisplayFactor) {

    }

    public void symbolize(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
        // Null inputs are ignored silently, and the point count is not checked here.
        if( pSymbol == null || pSymbolizeInfo == null || pPoints == null )
            return;

        IGT_CompoundLineSymbol p_compoundsymbol =  pSymbol.GetCompoundLineSymbol();
        if( p_compoundsymbol == null )
            return;

        int i_count = p_compoundsymbol.GetSymbolCount();
        SymbolRenderer p_symbolize = RenderConfig.getInstance();
        for (int i = 0; i < i_count; ++i){
            if( p_compoundsymbol.IsLayerVisible(i) ){
                IGT_Symbol2 p_symbol = p_compoundsymbol.GetSymbolPtr(i);
                p_symbolize.drawSymbolPoints(p_symbol,pSymbolizeInfo, pPoints,iPointCount);
            }
        }

    }
}
