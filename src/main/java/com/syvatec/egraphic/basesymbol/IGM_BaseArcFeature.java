/*
 * Declares the arc feature as a centre point, one radius length, a start angle, a sweep angle and
 * a sub-type int, with fill and line styling added on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BaseArcFeature extends IGM_Feature {

    //arc
    public boolean SetCentrePoint(GeoPoint ptCenter);

    public GeoPoint GetCentrePoint();

    public boolean SetRadiusLen(double RadiusLen);

    public double GetRadiusLen();

    public boolean SetStartAngle(double newStartAngle);

    public double GetStartAngle();

    public boolean SetSweepAngle(double newSweepAngle);

    public double GetSweepAngle();

    /**
     * The sub-type is a bare int, and this interface puts no limit on which values it accepts.
     */
    public boolean SetSubType(int subType);

    public int GetSubType();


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
