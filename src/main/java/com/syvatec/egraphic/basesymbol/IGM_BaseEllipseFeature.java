/*
 * Declares the ellipse feature as a centre point with separate long and short radius lengths, plus
 * fill and line styling on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BaseEllipseFeature extends IGM_Feature {

    //椭圆

    public boolean SetCentrePoint(GeoPoint ptCenter);

    public GeoPoint GetCentrePoint();

    //长半径
    public boolean SetLongRadius(double r1);

    public double GetLongRadius();

    //短半径
    public boolean SetShortRadius(double r2);

    /**
     * The two radii are set independently, and nothing in these signatures requires the long
     * radius to be the larger one.
     */
    public double GetShortRadius();

    public boolean SetFillSymbolByID(int SymbolID);

    public boolean SetFillSymbol(IGT_FillSymbol fillSymbol);

    public IGT_FillSymbol GetFillSymbol();


    //线属性
    @Override
    public boolean SetLineColor(int color);

    @Override
    public int GetLineColor();

    @Override
    public boolean SetLineWidth(double LineWidth);

    @Override
    public double GetLineWidth();

    //线符号
    public boolean SetLineSymbolID(int SymbolID);

    public int GetLineSymbolID();

    public boolean SetLineSymoblByPtr(IGT_LineSymbol ptrLineSymbol);

}
