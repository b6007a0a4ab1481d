/*
 * Declares gradient fill settings: style, angle, start and end colors with separate start and end
 * opacities, and an X/Y offset. The opacity setters return a boolean, while the color, angle,
 * style and offset setters return nothing.
 */
package com.syvatec.symbol2;

public interface IGT_GradientFillSymbol extends IGT_FillSymbol
{
    public  int GetGradientStyle();

    public  void SetGradientStyle( int nStyle );

    public  double GetAngle();

    public  void SetAngle( double dAngle );

    public  int GetStartColor();

    public  int GetEndColor();

    public  void SetStartColor( int nColor );

    public  void SetEndColor( int nColor );

    public  boolean SetStartOpacity( int nOpaque );

    public  int GetStartOpacity();

    public  boolean SetEndOpacity( int nOpaque );

    public  int GetEndOpacity();

    public  void SetOffsetX( double dOffsetX);

    public  double GetOffsetX();

    public  void SetOffsetY( double dOffsetY);

    public  double GetOffsetY();
}
