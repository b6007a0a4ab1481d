/*
 * Fills an area with a marker symbol placed by a pattern code, separate X and Y intervals and X
 * and Y offsets. Only the two interval setters return a boolean.
 */
package com.syvatec.symbol2;

public interface IGT_MarkerFillSymbol extends IGT_FillSymbol {

    public  int GetFillPattern();
    public  void SetFillPattern(int nPattern);

    public  IGT_MarkerSymbol GetFillingSymbolPtr();
    public  void SetFillingSymbol(IGT_MarkerSymbol val);

    public  double GetIntervalX();
    public  boolean SetIntervalX(double dInterval);

    public  double GetIntervalY();
    public  boolean SetIntervalY(double dInterval);

    public  double GetOffsetX();
    public  void SetOffsetX(double dOffset);

    public  double GetOffsetY();
    public  void SetOffsetY(double dOffset);
}
