/*
 * Extends the line symbol contract with an offset, an excursion, dash and drawing-style settings,
 * each read and written through its own getter and setter. Dashes go in as a float array with a
 * count and come back through a Vector and an int array.
 */
package com.syvatec.symbol2;

import java.util.Vector;

public interface IGT_CartographicLineSymbol extends IGT_LineSymbol {

    public double GetOffset();

    public void SetOffset(double dOffset);


    public boolean SetDashArray(float[] pDashArray, int nSize);


    public boolean GetDashArray(Vector<Float> vDash, int[] nSize);


    public void SetExcursion(double dExcursion);


    public double GetExcursion();


    public boolean IsProcessAsParallel();


    public void SetProcessAsParallel(boolean bProcessAsParallel);


    public int GetLineJoin();


    public void SetLineJoin(int nLineJoin);


    public int GetLineCap();


    public void SetlineCap(int nLineCap);
}
