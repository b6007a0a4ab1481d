/*
 * Declares a point feature placed at a base point, with width and height, flip, mirror, an
 * aspect-ratio lock and a sub-type. Its content can come from a library point code, a TrueType
 * font name and code, a picture path, an Android Bitmap or a marker symbol object.
 */
package com.syvatec.egraphic.basesymbol;

import android.graphics.Bitmap;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.util.GeoPoint;

public interface IGM_BasePointFeature extends IGM_Feature {
    //点：库点、字体点、图片点
    public boolean SetBasePoint(GeoPoint point);

    public GeoPoint GetBasePoint();

    public boolean SetWidth(double width);

    public double GetWidth();

    public boolean SetHeight(double height);

    public double GetHeight();

    /**
     * The flag given to SetColorMode is read back by IsUseColorTable, and SetColor takes a
     * separate int color.
     */
    public void SetColorMode(boolean bUseColorTable);

    public boolean IsUseColorTable();

    public boolean SetColor(int iColor);

    public void LockAspectRatio(boolean IsRatio1To1);

    public boolean IsAspectRatioLocked();

    public boolean IsFliped();

    public void SetFlip(boolean IsFlip);

    public boolean IsMirrored();

    public void SetMirror(boolean IsMirror);


    public boolean SetSubType(int newSubType);

    public int GetSubType();


    public boolean SetLibPointCode(int Code);

    public boolean SetTrueTypeFontNameAndCode(String FontName, int Code);

    public boolean SetPicPath(String pBMPName);

    public boolean SetPicture(Bitmap pBMP);

    public boolean SetPicTransparentColor(int RGBColor);

    public boolean SetPointSymbol(IGT_MarkerSymbol markerSymbol);

    public IGT_MarkerSymbol GetPointSymbol();
}
