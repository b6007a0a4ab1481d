package com.syvatec.egraphic.basesymbol;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.GeoPoint;

import java.util.Vector;

/**
 * Java has no out parameters, so the getters with array parameters return extra values through
 * those arrays: GetFillSymbol, GetLineSymbolPtr and GetLineCap. The caller allocates the arrays
 * before the call.
 */
public interface IGM_BaseLineFeature extends IGM_Feature {

    //多段线：允许任意个节点

    public void SetClosed(boolean bClose);

    public boolean IsClosed();

    //返回节点的总个数
    public int GetLinePointCount();

    public boolean AddLinePoint(GeoPoint pt,
                                int iIndex);   //添加一个新的节点

    //删除第index个点
    public boolean DeleteLinePoint(int index);

    //设置第index个点的值
    public boolean SetLinePoint(int index, GeoPoint pt);

    //获取第index个点的值
    public boolean GetLinePoint(int index, GeoPoint pt);

    public boolean SetLinePoints(GeoPoint[] pPt,
                                 int nCount);      //设置所有点

    public boolean GetLinePoints(
            Vector<GeoPoint> pPtVector);        //获取所有点

    public boolean SetFillSymbolByID(int SymbolID);

    /**
     * bUseColorTable goes in as a plain boolean here, but GetFillSymbol returns it through a
     * boolean array.
     */
    public boolean SetFillSymbol(IGT_FillSymbol fillSymbol, boolean bUseColorTable);

    public IGT_FillSymbol GetFillSymbol(boolean[] bUseColorTable);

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

    public boolean SetLineSymoblByPtr(IGT_LineSymbol ptrLineSymbol, boolean bUseColorTable);

    /**
     * The bUseColorTable flag comes back through the array argument, as with GetFillSymbol.
     */
    public IGT_LineSymbol GetLineSymbolPtr(boolean[] bUseColorTable);

    //设置起点和终点的线头类型
    public boolean SetLineCap(int StartLineCap, int EndLineCap);

    //获取起点和终点的线头类型
    public boolean GetLineCap(int[] StartLineCap, int[] EndLineCap);

    /**
     * This interface has no matching getter for the fire line setting.
     */
    public void SetFireLine(boolean bIsFire);
}
