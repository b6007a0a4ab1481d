/*
 * Declares a feature built from a variable list of circles, each with its own centre and radius
 * addressed by index. All the circles share one fill symbol and one set of line attributes.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

import java.util.Vector;

public interface IGM_BaseCrossCircleFeature extends IGM_Feature {
    //相交圆：任意个圆，每个圆有圆心和半径

    //返回所有子圆的个数
    public int GetCirlceCount();

    //在末尾添加一个圆
    public boolean AddCircle(GeoPoint ptCenter, double R);

    //删除第index个圆
    public boolean DeleteCircle(int index);

    //设置第index个圆的圆心和半径
    public boolean SetCircle(int index, GeoPoint ptCenter, double R);

    //获取第index个圆的圆心和半径
    public boolean GetCircle(int index, GeoPoint pCenter, double[] R);

    //设置所有圆的圆心和半径
    public boolean SetAllCircles(int nCount, GeoPoint pCenter[], double[] pR);

    //获取所有圆的半径和圆心
    public void GetAllCircles(double[] pR,
                              Vector<GeoPoint> pCenter);

    //均设置或获取第index个圆的相关属性
    public boolean SetCentrePoint(int index, GeoPoint ptCenter);

    /**
     * These per-circle accessors take the same index as GetCircle and SetCircle. The fill and line
     * settings below take no index and so apply to the whole feature.
     */
    public GeoPoint GetCentrePoint(int index);

    public boolean SetRadius(int index, double R);

    /**
     * GetRadius returns the radius directly, while GetCircle hands it back through its double[]
     * argument, since a Java method cannot assign to a caller's double variable.
     */
    public double GetRadius(int index);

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
