/*
 * Holds integer codes naming line dash patterns; the five codes run consecutively from -100 down
 * to -104.
 */
package com.syvatec.egraphic.engine;

public class GRAPHICS_DashStyle {
	public static final int LineStyle_Solid        =-100;		
	public static final int LineStyle_Dash         =-101;
	public static final int LineStyle_Dot          =-102;
	public static final int LineStyle_DashDot      =-103;
	public static final int LineStyle_DashDotDot   =-104;
}
