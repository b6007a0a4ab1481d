/*
 * Same layered-children contract as the compound fill, but built on the line symbol: child symbols
 * are added, deleted, reordered, looked up by layer index, and each layer has its own visibility
 * and lock flags.
 */
package com.syvatec.symbol2;

public interface IGT_CompoundLineSymbol extends IGT_LineSymbol {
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
