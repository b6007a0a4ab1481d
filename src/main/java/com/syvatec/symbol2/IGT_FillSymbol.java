/*
 * Adds a border line symbol and a boolean border direction to the base symbol contract.
 */
package com.syvatec.symbol2;

public interface IGT_FillSymbol extends IGT_Symbol2 {

    public  IGT_LineSymbol GetBorderLinePtr();

    public  void SetBorderLine( IGT_LineSymbol pVal );

    public  void SetBorderDirection( boolean bInOut );

    public  boolean GetBorderDirection();
}
