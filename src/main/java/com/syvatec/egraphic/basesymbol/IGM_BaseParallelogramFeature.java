/*
 * Declares the parallelogram feature, fixed by three points (start, angle and end point), with
 * fill and line styling on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BaseParallelogramFeature extends IGM_Feature {

    //平行四边形：由起点、角点和终点确定

    public boolean SetStartPoint(GeoPoint pt);

    public GeoPoint GetStartPoint();

    /**
     * Each of the three points has its own setter and getter, so one point can be changed without
     * passing the other two.
     */
    public boolean SetAnglePoint(GeoPoint pt);

    public GeoPoint GetAnglePoint();

    public boolean SetEndPoint(GeoPoint pt);

    public GeoPoint GetEndPoint();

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
