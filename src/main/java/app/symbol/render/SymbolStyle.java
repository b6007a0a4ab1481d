/*
 * Holds every drawing parameter for one symbol as public mutable fields: line, outline, solid,
 * pattern and gradient fill, scale, sub-symbols, and the font, icon and label strings. The
 * no-argument constructor sets the defaults. The copy constructor, copy() and clone() produce a
 * new independent style, while assignFrom overwrites an existing one in place. The copy
 * constructor and assignFrom each list the fields by hand, so a new field has to be added to the
 * constructor and to both of these to be carried along.
 */
package app.symbol.render;

/**
 * 符号渲染风格
 */
 public class SymbolStyle {

    /**
     * The fields are public and unchecked: the ranges and meanings noted beside them are not
     * enforced anywhere in this class.
     */
    public int lineStyle; //线型: 0 无, 1 实线, 2 虚线
    public boolean drawOutline; //绘制轮廓标志
    public double lineWidth; //线宽
    public int color; //线颜色
    public int transparency; //线透明度(百分比)

    public int outlineColor; //轮廓颜色
    public int outlineDirect; //轮廓方向
    public boolean closed; //闭合标志
    public double outlineWidth; //轮廓宽度

    public int solidFillColor; //实心填充颜色
    public int solidFillColorOpacity; //实心填充透明度(百分比)
    public int graphicFillType; //图案填充类型

    public int graphicFillColor; //图案填充颜色
    public int graphicFillColorOpacity; //图案填充透明度(百分比)

    public int graphicFillBkColor; //图案填充底色
    public int graphicFillBkColorOpacity; //图案填充底色透明度
    public int gradientFillType; //渐变填充类型

    public double gradientFillAngle; //渐变填充角度
    public double gradientFillMidPosition; //渐变填充中点位置
    public double unitScale; //显示比例
    public double size; //毫米到像素的系数
    public double angle; //角度
    public int fillType; //填充类型
    public int outlineColorOpacity; //轮廓透明度

    public boolean visible ; //非0 ，则为可见,默认为1

    public int gradientFillStartColor; //渐变填充起始颜色,默认为白色

    /**
     * Opacity of the gradient start colour; it defaults to 100, like the end opacity.
     */
    public int gradientFillStartColorOpacity;
    /**
     * Gradient end colour; it defaults to 0xff0000, the same value as color, solidFillColor and
     * graphicFillColor.
     */
    public int gradientFillEndColor ;
    public int gradientFillEndColorOpacity;


    public int subSymbolId1  ;         //子符号1,-1 则不使用
    public int subSymbolId2;        //子符号2,-1 则不使用
    public int subSymbolColor;        //子符号颜色,-1 则取线颜色

    public String fontName;         //字体名(注:此项的值即可以是单字节串，也可以是双字节串)
    public String iconPath;         //图标路径(注:此项的值即可以是单字节串，也可以是双字节串)
    public String label ;           //标签。数据为 UTF-8编码(注 为了方便可视化操作时候使用,文字使用的风格则参照 char* fontname 方向和扭曲参照 角度 rotation)

    public int flag;              //其余向后兼容扩展数据段


    /**
     * 符号渲染风格构造函数
     */
    public SymbolStyle() {
        // outlineColorOpacity and flag are not set here and start at Java's default 0.
        lineStyle = 1;
        // Line and outline both start 0.5 wide.
        lineWidth = 0.5;
        color = 0xff0000;
        transparency = 0;
        drawOutline = false;

        outlineColor = 0xffff00;
        outlineDirect = 0;
        outlineWidth = 0.5;
        closed = false;

        // The solid and pattern fill colours default to the line colour value, and their opacities
        // start at 0.
        solidFillColor = 0xff0000;
        solidFillColorOpacity = 0;
        graphicFillType = 0;

        graphicFillColor = 0xff0000;
        graphicFillColorOpacity = 0;

        // The pattern background opacity and both gradient opacities start at 100, while
        // transparency and the other fill opacities start at 0.
        graphicFillBkColor = 0xffff00;
        graphicFillBkColorOpacity = 100;
        gradientFillType = 0;

        gradientFillAngle = 0.0;
        visible = true;  //默认填充visibel
        gradientFillStartColor = 0xffffff; //背景色默认填充白色
        gradientFillStartColorOpacity = 100;   //初始化背景透明度，透明
        gradientFillEndColor            = 0xff0000;  //初始化边界颜色
        gradientFillEndColorOpacity            = 100;       //初始化边界透明度,默认为100
        gradientFillMidPosition                  = 60;        //初始化比例
        subSymbolId1              = -1;         //pattern索引,-1 则不使用
        subSymbolId2           = -1;
        subSymbolColor           = -1;
        // unitScale starts at 1.0.
        unitScale            = 1.0;


        size = 0.0; //X偏移量
        angle = 1.0; //Y偏移量
        fillType = 0; //文本对齐风格
        // The three strings start null, and both copy paths carry null through as null.
        fontName = null;
        iconPath = null;
        label = null; //可视化显示
	}



    /**
     * Copies every field except outlineColorOpacity and flag, which stay 0 in the new style. right must not
     * be null.
     */
    public SymbolStyle(SymbolStyle right)
    {
        // Primitive fields are copied by value, so later edits to right do not reach this style.
        lineStyle		                  = right.lineStyle;
        lineWidth	                  = right.lineWidth;
        color		                  = right.color;
        transparency	                  = right.transparency;
        drawOutline	                  = right.drawOutline;

        outlineColor		                  = right.outlineColor;
        outlineDirect		                  = right.outlineDirect;
        outlineWidth		                  = right.outlineWidth;
        closed		                  = right.closed;

        solidFillColor		                  = right.solidFillColor;
        solidFillColorOpacity		                  = right.solidFillColorOpacity;
        graphicFillType		                  = right.graphicFillType;

        graphicFillColor		                  = right.graphicFillColor;
        graphicFillColorOpacity		                  = right.graphicFillColorOpacity;

        graphicFillBkColor	                  = right.graphicFillBkColor;
        graphicFillBkColorOpacity	                  = right.graphicFillBkColorOpacity;
        gradientFillType	                  = right.gradientFillType;

        gradientFillAngle		                  = right.gradientFillAngle;
        visible		                  = right.visible; //默认填充visibel
        gradientFillStartColor           = right.gradientFillStartColor; //背景色默认填充白色
        gradientFillStartColorOpacity           = right.gradientFillStartColorOpacity;   //初始化背景透明度，透明
        gradientFillEndColor            = right.gradientFillEndColor;  //初始化边界颜色
        gradientFillEndColorOpacity      = right.gradientFillEndColorOpacity;       //初始化边界透明度,默认为100
        gradientFillMidPosition                = right.gradientFillMidPosition;        //初始化比例
        subSymbolId1              = right.subSymbolId1;         //pattern索引,-1 则不使用
        subSymbolId2           = right.subSymbolId2;
        subSymbolColor           = right.subSymbolColor;
        size          = right.size; //X偏移量
        angle           = right.angle; //Y偏移量
        fillType             = right.fillType; //文本对齐风格
        unitScale       =   right.unitScale;
        // The null check keeps toString from throwing. String.toString returns the same immutable
        // string, so both styles refer to one text value.
        if(right.fontName != null) {
            fontName   =   right.fontName.toString();
        }
        else {
            fontName   =  null;
        }
        if(right.iconPath != null) {
            iconPath = right.iconPath.toString();
        }
        else {
            iconPath = null;
        }
        if(right.label != null) {
            label     = right.label.toString();
        }
        else {
            label = null;
        }
    }



    /**
     * 复制
     * @return 新符号渲染风格
     */
    public SymbolStyle copy() {
        // Delegates to the copy constructor, so it has the same exclusions and string handling.
        return new SymbolStyle(this);
    }

    /**
     * 赋值
     * @param right 右值
     */
    public void assignFrom(SymbolStyle right)
    {
        // Overwrites this style from right, but outlineColorOpacity and flag keep their current values.
        // right must not be null.
        lineStyle		        = right.lineStyle;
        // Assigning a style to itself leaves every field unchanged, because each value is read and
        // written straight back.
        lineWidth		    = right.lineWidth;
        color		        = right.color;
        transparency		    = right.transparency;
        drawOutline		    = right.drawOutline;

        outlineColor		        = right.outlineColor;
        outlineDirect		        = right.outlineDirect;
        outlineWidth		        = right.outlineWidth;
        closed		        = right.closed;

        solidFillColor		        = right.solidFillColor;
        solidFillColorOpacity		        = right.solidFillColorOpacity;
        graphicFillType		        = right.graphicFillType;

        graphicFillColor		        = right.graphicFillColor;
        graphicFillColorOpacity		        = right.graphicFillColorOpacity;

        graphicFillBkColor	        = right.graphicFillBkColor;
        graphicFillBkColorOpacity	        = right.graphicFillBkColorOpacity;
        gradientFillType	        = right.gradientFillType;

        gradientFillAngle		        = right.gradientFillAngle;
        visible                 = right.visible; //默认填充visibel
        gradientFillStartColor         = right.gradientFillStartColor; //背景色默认填充白色
        gradientFillStartColorOpacity         = right.gradientFillStartColorOpacity;   //初始化背景透明度，透明
        gradientFillEndColor             = right.gradientFillEndColor;  //初始化边界颜色
        gradientFillEndColorOpacity             = right.gradientFillEndColorOpacity;       //初始化边界透明度,默认为100
        gradientFillMidPosition                   = right.gradientFillMidPosition;        //初始化比例
        subSymbolId1               = right.subSymbolId1;         //pattern索引,-1 则不使用
        subSymbolId2            = right.subSymbolId2;
        subSymbolColor            = right.subSymbolColor;
        size                 = right.size; //X偏移量
        angle                 = right.angle; //Y偏移量
        fillType               = right.fillType; //文本对齐风格
        unitScale             =   right.unitScale;
        // Same null handling as the copy constructor: a null string in right sets this style's
        // string to null.
        if(right.fontName != null) {
            fontName   =   right.fontName.toString();
        }
        else {
            fontName   =  null;
        }
        if(right.iconPath != null) {
            iconPath = right.iconPath.toString();
        }
        else {
            iconPath = null;
        }
        if(right.label != null) {
            label     = right.label.toString();
        }
        else {
            label = null;
        }

    }

    /**
     * 重载clone方法，返回copy()的结果
     * @return 符号渲染风格的副本
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone()  throws CloneNotSupportedException {
        // Returns copy() instead of calling super.clone(), so Cloneable is not required and no
        // CloneNotSupportedException is raised here.
        return copy();
    }
}
