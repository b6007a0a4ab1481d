package com.syvatec.symbol2;

/**
 * Codes are only distinct within a group. Gradient types, fill patterns, marker fills and font
 * styles all reuse values from 0 onward, so a value means nothing without its group.
 */
public class GT_Symbol2Define {

	/**
	 * Symbol type codes run from 0 to 19, with 0 meaning no symbol.
	 */
	public static final int SYMBOL2_NULL = 0;
	public static final int SYMBOL2_MARKER_PICTURE = 1;//bitmap marker
	public static final int SYMBOL2_MARKER_LIB	= 2;	//font library
	public static final int SYMBOL2_MARKER_CHAR	= 3;	//font char
	public static final int SYMBOL2_MARKER_COMPOUND	= 4; //compound marker

	public static final int SYMBOL2_LINE_SIMPLE	= 5;//simple line
	public static final int SYMBOL2_LINE_LIB  	= 6;	//shape file name

	public static final int SYMBOL2_FILL_SIMPLE	= 7;	//simple fill symbol
	public static final int SYMBOL2_FILL_MARKER	= 8;	//marker fill
	public static final int SYMBOL2_FILL_LINE	= 9;	//line fill symbol
	public static final int SYMBOL2_FILL_GRADIENT = 10;	// gradient fill symbol
	public static final int SYMBOL2_FILL_PICTURE = 11;	//picture fill symbol
	public static final int SYMBOL2_FILL_COMPOUND = 12;	//compound fill symbol

	public static final int SYMBOL2_LINE_CARTOGRAPHIC	= 13;	//cartographic line symbol	
	public static final int SYMBOL2_LINE_RIGID	= 14;	//rigid shape line symbol
	public static final int SYMBOL2_LINE_COMPOUND	= 15;//compound line symbol
	public static final int SYMBOL2_LINE_MARKER		= 16; //marker line  symbol

	public static final int SYMBOL2_TEXT		   = 17; //text symbol
	public static final int SYMBOL2_TEXTEX		   = 18; //textEx symbol
	public static final int SYMBOL2_LINE_LAYEREDSIMPLE = 19; //LayeredSimpleLineSymbl
	
		//gradient fill symbol type 
	public static final int SYMBOL2_FILL_GRADIENT_LINEAR= 0; // linear fill
	public static final int SYMBOL2_FILL_GRADIENT_CIRCLE= 1; // circle fill


	/// SimpleFill - Pattern
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_SIMPLE		=0;//SOLID 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_NONE		=1; //NONE 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_HORIZONTAL  =2; //HORIZONTAL 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_VERTICAL	=3;//VERTICAL 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_FORWARD		=4; //FORWARD DIAGONAL 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_BACKWARD	=5;//BACKWARD DIAGONAL 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_CROSS		=6; //CROSS 填充模式
	public static final int SYMBOL2_SIMPLEFILL_PATTERN_DIAGONALCROSS =7; //DIAGONAL CROSS 填充模式

	/// MARKERFILL..	marker fill symbol
	public static final int MARKERFILL_DIAMOND			= 0;	//diamond fill
	public static final int MARKERFILL_DIZZY			= 1;	//dizzy fill
	public static final int MARKERFILL_GRID				= 2;	//grid fill
	public static final int MARKERFILL_RANDOM			= 3;	//random fill
	public static final int MARKERFILL_CENTER			= 4;	//center cross fill
	


	/// FontStyle..
	public static final int SYMBOL2_FONTSTYLE_REGULAR		= 0;
	public static final int SYMBOL2_FONTSTYLE_ITALIC  	 = 1;
	public static final int SYMBOL2_FONTSTYLE_BOLD  		 = 2;
	public static final int SYMBOL2_FONTSTYLE_UNDERLINE  	= 4;
	// 文字删除线属性
	public static final int SYMBOL2_FONTSTYLE_DELETELINE   = 8;
	public static final int SYMBOL2_FONTSTYLE_POINTLINE   = 16;
	public static final int SYMBOL2_FONTSTYLE_LEFTITALIC   = 32;
	public static final int SYMBOL2_FONTSTYLE_SHRUG   = 64;

	/**
	 * A mutable shared static, unlike the constants here. It stays 0.0 until something assigns it.
	 */
	public  static double g_displayfactor = 0.0;
	
}
