/*
 * Defines a text symbol on top of the base symbol interface, with string content, font name, size
 * and style, alignment, line alignment, line spacing, border extension and rotation. Most setters
 * return a boolean, while SetText and SetRotate return nothing. Border extension is exchanged
 * through a double array parameter.
 */
package com.syvatec.symbol2;

public abstract interface IGT_Symbol2Text extends IGT_Symbol2 {
	public abstract void SetText(String text);

	public abstract String GetText();

	public abstract String GetFontName();

	public abstract boolean SetFontName(String fontname);

	public abstract double GetFontSize();

	public abstract boolean SetFontSize(double fontSize);

	public abstract int GetFontStyle();

	public abstract boolean SetFontStyle(int fontstyle);

	public abstract boolean GetBorderExtension(double[] dBorderExtension);

	public abstract boolean SetBorderExtension(double[] dBorderExtension);

	public abstract int GetAlignment();

	public abstract boolean SetAlignment(int nValue);

	public abstract int GetLineAlignment();

	public abstract boolean SetLineAlignment(int nLineAlignment);

	public abstract double GetLineSpace();

	public abstract boolean SetLineSpace(double dblLineSpace);

	public abstract void SetRotate(double dAngle);

	public abstract double GetRotate();
}
