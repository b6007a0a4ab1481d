/*
 * Declares the circle feature as a centre point and a radius length, with fill symbol and line
 * color, width and symbol settings on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BaseCircleFeature extends IGM_Feature {
    //圆
    public boolean SetCentrePoint(GeoPoint ptCenter);

    public GeoPoint GetCentrePoint();

    public boolean SetRadiusLen(double newRadiusLen);

    public double GetRadiusLen();

    /**
     * The fill symbol is set either through a numeric symbol ID or an IGT_FillSymbol object, and
     * is read back only as the object.
     */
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
