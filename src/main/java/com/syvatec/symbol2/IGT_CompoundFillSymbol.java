/*
 * Extends the fill symbol contract with child symbols addressed by a layer index. Each layer
 * carries visible and locked flags that are given when the symbol is added and can be changed
 * later. The move methods reorder layers by index.
 */
package com.syvatec.symbol2;

public interface IGT_CompoundFillSymbol extends IGT_FillSymbol {

    public int GetSymbolCount();

    public boolean AddSymbol(int nLayer, IGT_Symbol2 pSymbol, boolean bVisible, boolean bLocked);

    public boolean DeleteSymbol(int nLayer);

    public boolean MoveSymbolUp(int nLayer);


    public boolean MoveSymbolDown(int nLayer);

    public boolean MoveSymbolTop(int nLayer);


    public boolean MoveSymbolBottom(int nLayer);


    public IGT_Symbol2 GetSymbolPtr(int nLayer);

    public boolean IsLayerLocked(int nLayer);

    public boolean IsLayerVisible(int nLayer);

    public void SetLayerLock(boolean bLocked, int nLayer);

    public void SetLayerVisible(boolean bVisible, int nLayer);
}
