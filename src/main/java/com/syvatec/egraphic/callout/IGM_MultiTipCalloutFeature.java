/*
 * Declares the contract for a callout with many tips: a text box set by its left-top and
 * right-bottom corners, and a list of tip points. Tips are counted, added, deleted, and read or
 * written by index. The rest of the contract holds text with a text symbol, line style, a fill
 * symbol and border and line spacing.
 */
package com.syvatec.egraphic.callout;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.util.GeoPoint;

public abstract interface IGM_MultiTipCalloutFeature extends IGM_Feature
{
	abstract public boolean SetLeftTopPoint(GeoPoint sNewLeftTopPoint);
	
	abstract public GeoPoint GetLeftTopPoint();
	
	abstract public boolean SetRightBottomPoint(GeoPoint sNewRightBottomPoint);

	abstract public GeoPoint GetRightBottomPoint();

	/**
	 * Tips form an indexed collection: GetTipCount gives its size, AddTip, DeleteTip and
	 * DeleteAllTip change it, and SetTipPoint and GetTipPoint address one tip by nIndex.
	 */
	abstract public int GetTipCount();

	abstract public boolean AddTip(GeoPoint pPoint);

	abstract public boolean DeleteTip(int nIndex);

	abstract public boolean DeleteAllTip();

	abstract public boolean SetTipPoint(int nIndex, GeoPoint pPoint);
	
	/**
	 * Returns a boolean instead of a point, so a tip's coordinates can only come back through the
	 * GeoPoint the caller passes in.
	 */
	abstract public boolean GetTipPoint(int nIndex, GeoPoint pPoint);
	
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
	 * Border space is indexed by nIndex; the valid range is left to the implementation.
	 */
	abstract public double GetBorderSpace(int nIndex);
	abstract public boolean SetBorderSpace(int nIndex, double dSpace);
	abstract public boolean SetLineSpcae(double dLineSpace);
	abstract public double GetLineSpace();
}
