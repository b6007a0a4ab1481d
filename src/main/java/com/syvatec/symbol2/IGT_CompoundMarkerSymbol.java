/*
 * Layered child symbols as in the compound fill and line interfaces, applied to markers, plus an
 * original anchor point and an original rectangle.
 */
package com.syvatec.symbol2;

import com.syvatec.common.GT_DRect;

public interface IGT_CompoundMarkerSymbol extends IGT_MarkerSymbol {
    public  int GetSymbolCount();

    public  boolean AddSymbol( int nLayer,IGT_Symbol2 pSymbol , boolean bVisible , boolean bLocked);

    public  boolean DeleteSymbol( int nLayer );

    public  boolean MoveSymbolUp( int nLayer );

    public  boolean MoveSymbolDown( int nLayer );

    public  boolean MoveSymbolTop( int nLayer );

    public  boolean MoveSymbolBottom( int nLayer );

    public  IGT_Symbol2 GetSymbolPtr( int nLayer );

    public  boolean IsLayerLocked( int nLayer );

    public  boolean IsLayerVisible( int nLayer );

    public  void SetLayerLock( boolean bLocked , int nLayer );

    public  void SetLayerVisible( boolean bVisible , int nLayer );

    public void SetOriginalAnchor( double dX, double dY );

    /**
     * Both anchor coordinates come back through double arrays rather than through a return value.
     */
    public void GetOriginalAnchor( double [] dX, double [] dY );

    public GT_DRect GetOriginalRect();
}
