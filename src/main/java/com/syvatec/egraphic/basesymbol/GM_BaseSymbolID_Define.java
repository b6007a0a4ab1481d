/*
 * Collects the integer IDs of the base symbol kinds and the string names of the XML elements that
 * hold their properties, as constants on one class with no methods or state. The 28 ID values are
 * pairwise distinct, so each identifies one kind, but they are not declared in numeric order.
 * Every field is a static final int or String set from a literal, so Java copies the value into
 * each class that reads it. A changed value takes effect there only after those classes are
 * recompiled.
 */
package com.syvatec.egraphic.basesymbol;

//基础符号ID定义及XML元素名称定义
public class GM_BaseSymbolID_Define
{
    //点符号
    static public final int BASESYMBOL_CIRCLE				= 2001000016;		//圆
    static public final int BASESYMBOL_RECTANGLE			= 2001000015;		//矩形

    static public final int BASESYMBOL_PARALLELOGRAM        = 2001000051;		//平行四边形

    //线符号
    static public final int BASESYMBOL_CROSS_CIRCLE         = 2001001001;		//相交圆
    /**
     * The ellipse interface takes a fill symbol as well as line attributes, so being grouped under
     * line symbols does not mean this kind has no fill.
     */
    static public final int BASESYMBOL_ELLIPSE              = 2001000020;		//椭圆
    static public final int BASESYMBOL_CURVE_PEN            = 2001001004;		//曲线
    static public final int BASESYMBOL_POLYLINE                   = 2001000010;		//多段线


    /**
     * Arc, sector and bow take the consecutive values 2001000017, 2001000018 and 2001000019. The
     * sector sits numerically between arc and bow even though it is declared last.
     */
    static public final int BASESYMBOL_ARC					= 2001000017;		//圆弧
    static public final int BASESYMBOL_BOW					= 2001000019;		//弓形
    static public final int BASESYMBOL_SECTOR				= 2001000018;		//扇形

    static public final int BASESYMBOL_CURVE_PENCIL			= 2001001003;		//手绘笔（铅笔）
    static public final int BASESYMBOL_FIRELINE             = 2001010047;		//火线

    static public final int BASESYMBOL_ANNULUS              = 2001001002;		//圆环


    //标注符号
    //点标注
    static public final int CALLOUTSYMBOL_TRIANGLE          = 2001000009;
    /**
     * The triangle point callout uses 2001000009 from the lower block, while the rectangle and
     * no-border point callouts continue the 2001001xxx run at 2001001005 and 2001001006.
     */
    static public final int CALLOUTSYMBOL_RECTANGLE			= 2001001005;
    static public final int CALLOUTSYMBOL_NOBORDER			= 2001001006;

    //线标注
    static public final int LINE_CALLOUTSYMBOL_RECTANGLE	= 2001001007;
    /**
     * The no-border and bottom-line line callouts follow the picture point's 2001000105 as
     * 2001000106 and 2001000107. The rectangle line callout instead continues the other run at
     * 2001001007.
     */
    static public final int LINE_CALLOUTSYMBOL_NOBORDER		= 2001000106;
    static public final int LINE_CALLOUTSYMBOL_BOTTOMLINE	= 2001000107;

    /**
     * Ends the 2001001001 to 2001001008 run: cross circle, annulus, pencil, curve pen, the two
     * point callouts, the rectangle line callout and this multi-tip callout.
     */
    static public final int MULTITIP_CALLOUTSYMBOL			= 2001001008;

    static public final int ANNO_NOBORDER					= 2001000003;
    static public final int ANNO_RECTANGLE					= 2001000100;

    // 卡通符号
    static public final int	BASESYMBOL_CARTOON              = 2001000101;

    //富文本
    static public final int BASESYMBOL_RICHTEXT             = 2001000102;

    //库点
    static public final int BASESYMBOL_LIBPOINT             = 2001000103;

    //字体点
    static public final int BASESYMBOL_CHARPOINT            = 2001000104;

    //图片点
    static public final int BASESYMBOL_PICPOINT             = 2001000105;

    static public final int BASESYMBOL_POLYGON              = 2001000108;

    //XML文件元素名称定义

    //线符号属性
    static public final String GM_XML_LINEID				= "LineID";

    //圆心和半径属性
    static public final String GM_XML_CENTERPT              = "CenterPoint";
    /**
     * Radius1, Radius2, Radius and Len are four different element names, so each refers to its own
     * element and they are not interchangeable when reading.
     */
    static public final String GM_XML_RADIUS1               = "Radius1";
    static public final String GM_XML_RADIUS2               = "Radius2";

    static public final String GM_XML_RADIUS                = "Radius";

    //曲线属性
    static public final String GM_XML_CURVES                = "Curves";
    static public final String GM_XML_CURVE                 = "Curve";
    /**
     * The element text for this constant is the bare "Point", and matching uses that exact text,
     * not the constant's name.
     */
    static public final String GM_XML_ANCHORPOINT           = "Point";
    static public final String GM_XML_LEFTCTRLPT            = "LeftCtrlPoint";
    static public final String GM_XML_RIGHTCTRLPT           = "RightCtrlPoint";
    static public final String GM_XML_ISCURVE               = "IsCurve";
    static public final String GM_XML_PTTYPE                = "PointType";

    //角度属性
    static public final String GM_XML_STARTANGLE            = "StartAngle";
    static public final String GM_XML_ENDANGLE              = "EndAngle";
    static public final String GM_XML_SUBTYPE               = "SubType";

    //起点、角点和终点属性
    static public final String GM_XML_STARTPT               = "StartPoint";
    static public final String GM_XML_ANGLEPT               = "AnglePoint";
    static public final String GM_XML_ENDPT                 = "EndPoint";

    //圆属性
    static public final String GM_XML_CIRCLES               = "Circles";
    static public final String GM_XML_CIRCLE                = "Circle";

    //三角箭头属性
    static public final String GM_XML_TRIANGLETIPPT         = "TriangleTipPoint";
    static public final String GM_XML_TRIANGLEBOTTOMPT      = "TriangleBottomPoint";

    static public final String GM_XML_FILLTIPALONE          = "FillTipAlone";
    static public final String GM_XML_PX                    = "PX";
    static public final String GM_XML_PY                    = "PY";
    static public final String GM_XML_RADIUSLEN             = "Len";		//半径长度

    //面符号属性
    static public final String GM_XML_FILLSYMBOL            = "FillSymbol";

    //点显示属性
    static public final String GM_XML_FLIP                  = "Flip";
    static public final String GM_XML_MIRROR                = "Mirror";
    /**
     * Stored names can differ from constant names, as LOCKRATIO holds "LockAspectRatio", so code
     * should go through these constants rather than retyping the text.
     */
    static public final String GM_XML_LOCKRATIO             = "LockAspectRatio";
    static public final String GM_XML_WIDTH                 = "Width";
    static public final String GM_XML_HEIGHT                = "Height";
    /**
     * XML element names are case-sensitive and matched exactly, so this value has to stay as
     * written for XML that uses it to be read.
     */
    static public final String GM_XML_BOUNDSCALE            = "BoundSclae";

    //点符号属性
    static public final String GM_XML_MARKERSYMBOL          = "MarkerSymbol";

    //矩形属性
    static public final String GM_XML_LEFTTOPPT             = "LeftTopPoint";
    static public final String GM_XML_RIGHTBOTTOMPT         = "RightBottomPoint";

    public static final String GM_XML_RECTANGLE_WIDTH       = "RectangleWidth";
    public static final String GM_XML_RECTANGLE_WDH         = "RectangleWDH";

    //富文本
    static public final String GM_XML_RICHTEXT              = "RichText";

    //文字符号
    static public final String GM_XML_TEXTSYMBOL            = "TextSymbol";

    //扩展的文字符号
    static public final String GM_XML_TEXTSYMBOLEX          = "TextSymbolEx";

    //快捷文本体标志
    static public final String GM_XML_IS_SIMPLETEXT         = "IsSimpleText";

    static public final String GM_XML_TIPFILLSYMBOL         = "TipFillSymbol";
    static public final String GM_XML_SHADOW                = "Shadow";
    static public final String GM_XML_HALO                  = "Halo";
    static public final String GM_XML_SHOWCIRCLE            = "ShowCircle";

    //线符号属性
    static public final String GM_XML_LINESYMBOL            = "LineSymbol";
    /**
     * Line color is spread over three element names: a use-RGB flag, an RGB value and a color
     * index. The fill color names below follow the same three-part pattern.
     */
    static public final String GM_XML_LINECOLORUSERGB       = "LineColorUseRGB";
    static public final String GM_XML_LINECOLORRGB          = "LineColorRGB";
    static public final String GM_XML_LineColorIndex        = "LineColorIndex";

    //面符号颜色属性
    static public final String GM_XML_FILLCOLORUSERGB       = "FillColorUseRGB";
    static public final String GM_XML_FillCOLORRGB          = "FillColorRGB";
    static public final String GM_XML_FillColorIndex        = "FillColorIndex";

    //符号类型属性：线符号、面符号、点符号
    static public final String GM_XML_SYMBOL2LINETYPE       = "Symbol2LineType";
    static public final String GM_XML_SYMBOL2FILLTYPE       = "Symbol2FillType";
    static public final String GM_XML_SYMBOL2MARKERTYPE     = "Symbol2MarkerType";

    //文字拖放体
    static public final String GM_XML_LEFTSPACE             = "LeftSpace";
    static public final String GM_XML_RIGHTSPACE            = "RightSpace";
    static public final String GM_XML_TOPSPACE              = "TopSpace";
    static public final String GM_XML_BOTTOMSPACE           = "BottomSpace";
    static public final String GM_XML_LINESPACE             = "LineSpace";
    static public final String GM_XML_LINE_VISIBLE          = "LineVisible";

}
