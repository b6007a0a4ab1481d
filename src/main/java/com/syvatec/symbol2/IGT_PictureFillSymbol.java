/*
 * Fills an area with a named picture using a pattern code and an aspect-ratio lock flag, and all
 * three setters return void.
 */
package com.syvatec.symbol2;

public interface IGT_PictureFillSymbol extends IGT_FillSymbol {

    public  int GetFillPattern();

    public  void SetFillPattern( int nPattern);

    public  boolean IsAspectRatioLocked();

    public  void SetAspectRatioLocked( boolean bLocked );

    public  String GetPictureName();

    public  void SetPictureName( String szName); 
}
