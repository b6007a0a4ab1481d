package com.syvatec.symbol2;

/**
 * Char marker (type 3, "font char"): one character of a font, drawn to fill the marker size.
 */
public interface IGT_CharMarkerSymbol extends IGT_MarkerSymbol {

    public  String GetFontName();
    public  void SetFontName( String szFontName );
    public  int GetCharCode();
    public  void SetCharCode( int iCode );
}
