/*
 * Declares offset, line cap, rigid width, interval and excursion settings for a rigid line. The
 * cap setter is spelled SetlineCap, as in the cartographic line interface.
 */
package com.syvatec.symbol2;

public interface IGT_RigidLineSymbol extends IGT_LineSymbol {

    public double GetOffset();

    public void SetOffset(double dOffset);

    public int GetLineCap();

    public void SetlineCap(int nlineCap);

    public double GetRigidWidth();

    public void SetRigidWidth(double dWidth);

    public double GetInterval();

    public void SetInterval(double dInterval);

    public void SetExcursion(double dExcursion);

    public double GetExcursion();
}
