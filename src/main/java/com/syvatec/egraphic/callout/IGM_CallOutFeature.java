/*
 * Declares the contract for a callout feature: a text box set by its left-top and right-bottom
 * corners, plus a triangle pointer set by a tip point and a bottom point. It holds its own text,
 * text symbol, an int callout type and line style. It also has two fill symbols, one for the box
 * and one for the tip, with a boolean flag set by SetFillTip and read by IsFillTip.
 */
package com.syvatec.egraphic.callout;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.util.GeoPoint;

public abstract interface IGM_CallOutFeature extends IGM_Feature
{
	/**
	 * The callout type is a plain int; this interface does not list which values are valid.
	 */
	abstract public boolean SetCallOutType( int nType );
	abstract public int GetCallOutType();
	
	abstract public boolean SetLeftTopPoint(GeoPoint sNewLeftTopPoint);
	
	abstract public GeoPoint GetLeftTopPoint();
	
	abstract public boolean SetRightBottomPoint(GeoPoint sNewRightBottomPoint);

	abstract public GeoPoint GetRightBottomPoint();

	abstract public boolean SetTriangleTipPoint(GeoPoint sPoint);
	
	abstract public GeoPoint GetTriangleTipPoint();
	
	abstract public boolean SetTriangleBottomPoint(GeoPoint sPoint);
	
	abstract public GeoPoint GetTriangleBottomPoint();

	abstract public boolean SetCallOutText( String pText );
	abstract public String GetCallOutText();

	abstract public boolean SetTextSymbol( IGT_Symbol2Text pTextSymbol );
	abstract public IGT_Symbol2Text GetTextSymbol();

	@Override
	abstract public boolean SetLineColor( int nNewColor );
	@Override
	abstract public int GetLineColor();

	@Override
	abstract public boolean SetLineWidth( double dLineWidth );
	@Override
	abstract public double GetLineWidth();

	abstract public boolean SetLineSymbolID( int nSymbolID );
	abstract public int GetLineSymbolID();

	abstract public boolean SetLineSymoblByPtr( IGT_LineSymbol pSymbol );

	abstract public boolean SetFillSymbol( IGT_FillSymbol pSymbol );
	abstract public IGT_FillSymbol GetFillSymbol();

	/**
	 * The tip has a fill symbol of its own, separate from the box fill set by SetFillSymbol.
	 */
	abstract public boolean SetFillSymbolOfTip( IGT_FillSymbol pSymbol );
	abstract public IGT_FillSymbol GetFillSymbolOfTip();

	abstract public void SetFillTip( boolean mark);
	abstract public boolean IsFillTip();
	
	/**
	 * Border space is addressed by nIndex, so several spacing values can be kept; the valid
	 * indexes are left to the implementation.
	 */
	abstract public double GetBorderSpace( int nIndex );
	abstract public boolean SetBorderSpace( int nIndex, double dSpace );
	abstract public boolean SetLineSpcae( double dLineSpace );
	abstract public double GetLineSpace();
}
