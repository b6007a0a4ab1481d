/*
 * Plain fill with front and back colors, each with its own opacity, and a fill pattern code. All
 * setters return void.
 */
package com.syvatec.symbol2;

public interface IGT_SimpleFillSymbol extends IGT_FillSymbol{

    public  int GetFrontColor();

    public  void SetFrontColor(int nColor);

    public  int GetBackColor();

    public  void SetBackColor(int nColor);

    public  int GetFrontOpacity();

    public  void SetFrontOpacity(int nOpaque);

    public  int GetBackOpacity();

    public  void SetBackOpacity(int nOpaque);
    public  int GetFillPattern();

    public  void SetFillPattern(int nPattern);
}
