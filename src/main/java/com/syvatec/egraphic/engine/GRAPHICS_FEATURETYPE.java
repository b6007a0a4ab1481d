/*
 * Holds integer codes for feature kinds as public static final constants, each with its own label
 * comment.
 */
package com.syvatec.egraphic.engine;

/**
 * Values are declared out of numeric order and are not contiguous: 1, 2, 3, 5, 6, 8, 9, 10, 17 and
 * 18 sit beside 50, 51 and 52.
 */
public class GRAPHICS_FEATURETYPE {
	//复合类型要素
	public static final int TYPE_COMPOUND =1;
	
	//Spoint特效符号要素
	public static final int TYPE_SITUATION_POINT =2;
	
	//SPolyline特效符号要素
	public static final int TYPE_SITUATION_POLYLINE =3;
	
	//曲线要素类型
	public static final int TYPE_CURVE =5;
	
	//多段线类型
	public static final int TYPE_POLYLINE =6;
	
	//多边形类型
	public static final int TYPE_POLYGON =50;
	
	//标志要素
	public static final int TYPE_MARK_PIC =51;
	
	//标注要素
	public static final int TYPE_MARK_TRUETYPE =52;
	
	//圆类型
	public static final int TYPE_CIRCLE =8;
	
	//矩形
	public static final int TYPE_RECTANGLE =9;
	
	//椭圆类型
	public static final int TYPE_ARC =10;
	
	//文本类型
	public static final int TYPE_ANNO =17;
	
	//注记类型
	public static final int TYPE_CALLOUT =18;
}
