/*
 * Declares the annulus feature as a centre point, two radius lengths, a start angle and a sweep
 * angle, with fill and line styling added on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BaseAnnulusFeature extends IGM_Feature {
    //圆环：圆心、两个半径、起始角和扫过角

    public boolean SetCentrePoint(GeoPoint ptCenter);

    public GeoPoint GetCentrePoint();

    public boolean SetRadius1Len(double R1);

    public double GetRadius1Len();

    public boolean SetRadius2Len(double R2);

    public double GetRadius2Len();

    public boolean SetStartAngle(double newStartAngle);

    public double GetStartAngle();

    /**
     * The extent is given as a sweep measured from the start angle, not as an end angle.
     */
    public boolean SetSweepAngle(double newSweepAngle);

    public double GetSweepAngle();

    //面符号属性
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

    /**
     * The line symbol can be set by ID or by object, but only the ID has a getter here.
     */
    public boolean SetLineSymoblByPtr(IGT_LineSymbol ptrLineSymbol);

}
