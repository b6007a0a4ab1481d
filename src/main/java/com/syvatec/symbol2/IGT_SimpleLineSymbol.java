/*
 * Line join, cap, dash style and a custom dash array. The array is passed in as floats with a
 * count and read back through a Vector and an int array.
 */
package com.syvatec.symbol2;

import java.util.Vector;

public interface IGT_SimpleLineSymbol extends IGT_LineSymbol {
    public  int GetLineJoin();

    public  void SetLineJoin(int nLineJoin);

    public  int GetLineCap();

    public  void SetLineCap(int nLineCap);

    public  void GetDash(Vector<Float> fArray, int[] pSize);

    public  void SetDash(float[] fArray, int nSize);

    public  int GetDashStyle();

    public  void SetDashStyle(int nStyle);
}
