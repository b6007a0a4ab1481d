/*
 * Declares the contract for a line callout: a text box set by its left-top and right-bottom
 * corners, and a single tip point. Unlike IGM_CallOutFeature, it has no triangle bottom point and
 * no separate tip fill. It holds text with a text symbol, line style, a fill symbol, an int
 * callout type and a show-circle flag.
 */
package com.syvatec.egraphic.callout;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.util.GeoPoint;

public abstract interface IGM_LineCalloutFeature extends IGM_Feature
{
	abstract public boolean SetLeftTopPoint(GeoPoint sNewLeftTopPoint);
	
	abstract public GeoPoint GetLeftTopPoint();
	
	abstract public boolean SetRightBottomPoint(GeoPoint sNewRightBottomPoint);

	abstract public GeoPoint GetRightBottomPoint();

	abstract public boolean SetTriangleTipPoint(GeoPoint pPoint);
	
	abstract public GeoPoint GetTriangleTipPoint();
	
	/**
	 * This method and the next lack the abstract modifier but are still abstract, because every
	 * bodiless interface method is implicitly abstract.
	 */
	public boolean SetCallOutText(String pText);
	
	public String GetCallOutText();

	abstract public boolean SetTextSymbol( IGT_Symbol2Text pText );
	abstract public IGT_Symbol2Text GetTextSymbol();

	@Override
	abstract public boolean SetLineColor( int nNewColor );
	@Override
	abstract public int GetLineColor();

	@Override
	abstract public boolean SetLineWidth( double dWidth );
	@Override
	abstract public double GetLineWidth();

	abstract public boolean SetLineSymbolID( int nSymbolID );
	abstract public int GetLineSymbolID();

	abstract public boolean SetLineSymoblByPtr( IGT_LineSymbol pSymbol );

	abstract public boolean SetFillSymbol( IGT_FillSymbol pSymbol );
	abstract public IGT_FillSymbol GetFillSymbol();

	/**
	 * The callout type is a plain int; valid values are not fixed by this interface.
	 */
	abstract public boolean SetCallOutType( int nType );
	abstract public int GetCallOutType();

	/**
	 * A boolean flag with its own getter, kept apart from the callout type.
	 */
	abstract public void SetShowCircle(boolean bShowCircle);
	abstract public boolean IsShowCircle();

	abstract public double GetBorderSpace(int nIndex);
	abstract public boolean SetBorderSpace(int nIndex, double dSpace);
	abstract public boolean SetLineSpcae(double dLineSpace);
	abstract public double GetLineSpace();
}
