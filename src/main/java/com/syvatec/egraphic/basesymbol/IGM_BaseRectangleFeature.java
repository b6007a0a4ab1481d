/*
 * Declares the rectangle feature, given by its left-top and right-bottom corner points, with fill
 * and line styling on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BaseRectangleFeature extends IGM_Feature {
    //矩形：由左上角点和右下角点确定


    public boolean SetLeftTopPoint(GeoPoint ptLeftTop);

    public GeoPoint GetLeftTopPoint();

    /**
     * This interface only sets the two opposite corners; width and height have no setters here.
     */
    public boolean SetRightBottomPoint(GeoPoint ptRightBottom);

    public GeoPoint GetRightBottomPoint();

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
