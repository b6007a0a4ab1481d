/*
 * Holds per-draw settings passed with each symbol: canvas, fixed-colour override, scale, extra
 * rotation and colour table.
 */
package app.render;

import android.graphics.Canvas;

import app.color.ColorTable;

public class SymbolizeInfo {
	public Canvas canvas=null;              //画布
	public boolean useFixedColor=false;     //使用固定的颜色
	public int fixedColor=0;                //要使用的固定颜色
	public double scale=1.0;                //比例尺
	public double rotation=0.0;             //附加旋转角度
	public ColorTable colorTable=null;   //渲染表

}
