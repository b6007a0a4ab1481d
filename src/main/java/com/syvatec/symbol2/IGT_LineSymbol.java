/*
 * Adds a symbol width getter and setter to the base symbol contract, and the line symbol
 * interfaces in this package extend it.
 */
package com.syvatec.symbol2;

public interface IGT_LineSymbol extends IGT_Symbol2 {

    public  double GetSymbolWidth();

    public  void SetSymbolWidth(double dSymbolWidth);


}
