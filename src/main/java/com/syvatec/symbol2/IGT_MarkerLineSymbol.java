/*
 * Declares a line drawn with markers: line offset and excursion, marker width, height and outline
 * width, interval, resource code, pattern, position, rotation and X/Y offset, and a fill color
 * used together with a fill flag. Every setter here returns void, so none of them reports rejected
 * input.
 */
package com.syvatec.symbol2;

public interface IGT_MarkerLineSymbol extends IGT_LineSymbol {

    public double GetOffset();

    public void SetOffset(double dOffset);

    public double GetMarkerWidth();

    public void SetMarkerWidth(double w);

    public double GetMarkerHeight();

    public void SetMarkerHeight(double h);

    public double GetMarkerLineWidth();

    public void SetMarkerLineWidth(double mlw);

    public double GetInterval();

    public void SetInterval(double dInterval);

    public void SetExcursion(double dExcursion);

    public double GetExcursion();

    public int GetResourceCode();

    public void SetResourceCode(int nCode);

    public void SetMarkerPattern(int nPattern);

    public int GetMarkerPattern();

    public void SetMarkerPos(double dMarkerPos);

    public double GetMarkerPos();

    public void SetMarkerRotate(double dMarkerRotate);

    public double GetMarkerRotate();

    public void SetMarkerOffsetX(double dMarkerOffsetX);

    public double GetMarkerOffsetX();

    public void SetMarkerOffsetY(double dMarkerOffsetY);

    public double GetMarkerOffsetY();

    public int GetFillColor();

    public void SetFillColor(int nColor);

    /**
     * Toggles the flag that IsFillMarker reads back, which is separate from the color stored by
     * SetFillColor.
     */
    public void SetFillMarker(boolean bFillMarker);

    public boolean IsFillMarker();
}
