/*
 * Declares line-based fill settings: the interval and angle between fill lines, the line symbol
 * used to draw them, an X/Y offset and a flip flag. Only the interval and angle setters return a
 * boolean.
 */
package com.syvatec.symbol2;

public interface IGT_LineFillSymbol extends IGT_FillSymbol {

    public  double GetInterval();
    public  boolean SetInterval(double dInterval);

    public  double GetAngle();
    public  boolean SetAngle(double dAngle);

    public  IGT_LineSymbol GetFillLineSymbolPtr();
    public  void SetFillLineSymbol(IGT_LineSymbol pVal);

    public  double GetOffsetX();
    public  void SetOffsetX( double dOffsetX );

    public  double GetOffsetY();
    public  void SetOffsetY( double dOffsetY );

    public  void SetFlip( boolean bFlip );
    public  boolean GetFlip();
}
