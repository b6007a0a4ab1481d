/*
 * Defines an extended text symbol laid out as a box, with width, height, per-axis scale, an
 * aspect-ratio lock, an anchor type and rotation, plus font settings and text. It adds an optional
 * border rectangle with its own width, colour, opacity, line style, extension, fill colour and
 * fill opacity. Drawing and filling of that rectangle are switched separately. Colours and
 * opacities pass as ints. Bounds come back as GT_DRect, either tight around the content or
 * including the border, each taking the same selection flag.
 */
package com.syvatec.symbol2;

import com.syvatec.common.GT_DRect;

public abstract interface IGT_Symbol2TextEx extends IGT_Symbol2 {
	public abstract double GetRotate();

	public abstract void SetRotate(double dAngle);

	public abstract boolean IsAspectRatioLocked();

	public abstract void LockAspectRatio(boolean lock);

	public abstract double GetWidth();

	public abstract boolean SetWidth(double dWidth);

	public abstract double GetHeight();

	public abstract boolean SetHeight(double dHeight);

	public abstract void ApplyDefaultSize();

	public abstract String GetFontName();

	public abstract boolean SetFontName(String fontname);

	public abstract double GetFontSize();

	public abstract boolean SetFontSize(double fontSize);

	public abstract int GetFontStyle();

	public abstract boolean SetFontStyle(int fontstyle);

	public abstract boolean IsDrawBorderRect();

	public abstract void SetDrawBorderRect(boolean bSet);

	public abstract double GetBorderWidth();

	public abstract void SetBorderWidth(double BorderWidth);

	public abstract int GetBorderColor();

	public abstract void SetBorderColor(int pBorderColor);

	public abstract int GetBorderOpacity();

	public abstract void SetBorderOpacity(int nOpacity);

	public abstract boolean GetBorderExtension(double[] dBorderExtension);

	public abstract boolean SetBorderExtension(double[] dBorderExtension);

	public abstract int GetBorderRectFillColor();

	public abstract void SetBorderRectFillColor(int pFillColor);

	public abstract int GetBorderRectFillOpacity();

	public abstract boolean SetBorderRectFillOpacity(int nTransparency);

	public abstract boolean IsFillBorderRect();

	public abstract void SetFillBorderRect(boolean bFill);

	public abstract String GetText();

	public abstract void SetText(String mText);

	public abstract int GetAnchorType();

	public abstract void SetAnchorType(int pAnchor);

	public abstract GT_DRect GetBoundTight(boolean bForSelect);

	/**
	 * Line spacing here is named Linespacing and its setter returns nothing, unlike SetLineSpace
	 * in the plain text interface.
	 */
	public abstract void SetLinespacing(double linespacing);

	public abstract double GetLinespacing();

	public abstract GT_DRect GetBoundTightWithBorder(boolean bForSelect);

	public abstract void SetBorderLineStyle(int linestyle);

	public abstract int GetBorderLineStyle();

	/**
	 * Scale is read and set one axis at a time; there is no combined accessor.
	 */
	public abstract double GetScaleX();
	public abstract double GetScaleY();
	
	public abstract void SetScaleX(double dScaleX);
	public abstract void SetScaleY(double dScaleY);
}
