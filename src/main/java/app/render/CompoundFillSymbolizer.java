/*
 * Draws a compound fill symbol by passing the same point array to the shared SymbolRenderer once
 * for each layer marked visible, in layer index order. The public method unwraps the compound from
 * the generic symbol, and symbolizeLayers does the per-layer loop.
 */
package app.render;

import com.syvatec.symbol2.IGT_CompoundFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

public class CompoundFillSymbolizer {
    public void symbolize(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
        // Null inputs are ignored silently; iPointCount is passed through unchecked.
        if( pSymbol == null || pSymbolizeInfo == null || pPoints == null )
            return;

        IGT_CompoundFillSymbol p_compoundsymbol = pSymbol.GetCompoundFillSymbol();

        if( p_compoundsymbol == null )
            return;

        symbolizeLayers(p_compoundsymbol,pSymbolizeInfo,pPoints,iPointCount);
    }

    private void symbolizeLayers(IGT_CompoundFillSymbol pFillSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints,
            int iPointCount){
        IGT_CompoundFillSymbol p_compoundsymbol = pFillSymbol;
        if( p_compoundsymbol == null )
            return;

        int i_count = p_compoundsymbol.GetSymbolCount();
        SymbolRenderer p_symbolize = RenderConfig.getInstance();
        IGT_Symbol2 p_symbol;
        for (int i = 0; i < i_count; ++i){
            // Each layer is fetched before its visibility is tested, and hidden layers are
            // skipped.
            p_symbol = p_compoundsymbol.GetSymbolPtr(i);
            if( p_compoundsymbol.IsLayerVisible(i)){
                p_symbolize.drawSymbolPoints(p_symbol,pSymbolizeInfo,pPoints,iPointCount);
            }
        }

    }
}
