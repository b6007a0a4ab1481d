/*
 * Declares the contract for an annotation feature: a graphic feature placed at one annotation
 * point, carrying text, an int subtype, an extended text symbol, and line and fill styling.
 * Setters return a boolean while getters return the value, so state is read back through the
 * matching Get method.
 */
package com.syvatec.egraphic.callout;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.util.GeoPoint;

public abstract interface IGM_AnnoFeature extends IGM_Feature
{
	abstract public boolean SetSubType(int subType);
	abstract public int GetSubType();

	abstract public boolean SetAnnoPoint( GeoPoint sPoint );
	public GeoPoint GetAnnoPoint();

	abstract public boolean SetAnnoText( String pText );
	abstract public String GetAnnoText();

	abstract public boolean SetTextSymbol( IGT_Symbol2TextEx pTextSymbol );
	abstract public IGT_Symbol2TextEx GetTextSymbol();

	@Override
	abstract public boolean SetLineColor( int nNewColor );
	@Override
	abstract public int GetLineColor();

	@Override
	abstract public boolean SetLineWidth( double dLineWidth );
	@Override
	abstract public double GetLineWidth();

	/**
	 * Line style can be given either as an int symbol ID or as an IGT_LineSymbol object through
	 * SetLineSymoblByPtr.
	 */
	abstract public boolean SetLineSymbolID( int nSymbolID );
	abstract public int GetLineSymbolID();

	abstract public boolean SetLineSymoblByPtr( IGT_LineSymbol pSymbol );

	abstract public boolean SetFillSymbol( IGT_FillSymbol pSymbol);
	abstract public IGT_FillSymbol GetFillSymbol();

	/**
	 * Border space is looked up by nIndex, so one feature can hold several spacing values; the
	 * valid index range is not fixed by this interface.
	 */
	abstract public double GetBorderSpace( int nIndex );
	abstract public boolean SetBorderSpace( int nIndex, double dSpace );
	abstract public boolean SetLineSpcae( double dTextSpace );
	abstract public double GetLineSpace();
	abstract public boolean SetFontScale(double dWidthScale, double dHeightScale);
	/**
	 * Returns nothing, so both scales come back only through the caller-supplied arrays, which the
	 * caller must allocate before the call.
	 */
	abstract public void GetFontScale(double[] dWidthScale, double[] dHeightScale);
}
