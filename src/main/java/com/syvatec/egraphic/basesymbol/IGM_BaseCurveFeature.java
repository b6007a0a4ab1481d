/*
 * Declares a curve feature made of an ordered list of nodes that can be closed. Each segment
 * between nodes can be marked curved or straight, and each node carries a point type. Fill and
 * line styling come on top of IGM_Feature.
 */
package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

import java.util.Vector;

public interface IGM_BaseCurveFeature extends IGM_Feature {
    //曲线：允许任意个节点，支持光滑曲线
    public boolean SetSubType(int newParticularType);

    public int GetSubType();

    public void SetClosed(boolean bCurveClose);

    //是否是封闭曲线
    public boolean IsClosed();

    //返回节点的总个数
    public int GetCurvePointCount();

    //添加一个节点
    public boolean AddCurvePoint(GeoPoint ptNew,
                                 int iIndex);

    //删除第index个点
    public boolean DeleteCurvePoint(int index);

    public boolean SetCurvePoint(
            int index,
            GeoPoint ptNew); //设置第index个点的值

    //获取第index个点的值
    public boolean GetCurvePoint(int index, GeoPoint pt);

    /**
     * Unlike the single-node calls, the bulk setter takes an array plus a separate count, and the
     * bulk getter fills a Vector that the caller supplies.
     */
    public boolean SetCurvePoints(GeoPoint[] pPt,
                                  int nCount);        //设置所有点

    public boolean GetCurvePoints(
            Vector<GeoPoint> pPtVector);        //获取所有点

    /**
     * The fill symbol goes in by ID or object and comes out only as the object. The line symbol
     * goes in by ID or object and comes out only as an ID.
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

    //======================================
    //多段线中的段操作
    //======================================
    //返回线段的个数
    public int GetSegCount();

    //设置和获取第index段的曲线类型(均从0开始)
    public boolean SetSegCurve(int index, boolean bCurve);

    public boolean GetSegCurve(int index);

    //设置和获取第index点的点类型

    public boolean SetPointType(int Index,
                                int ptType);

    /**
     * Point types are bare ints, the same kind SetPointType takes as ptType.
     */
    public int GetPointType(int index);
}
