package app.symbol.render;

/**
 * 符号渲染风格
 */
 public class SymbolStyle {

    public int lineStyle; //线型: 0 无, 1 实线, 2 虚线
    public boolean strokeEnabled; //线使用标志
    public double strokeOpacity; //线不透明度
    public int color; //线颜色
    public int transparency; //线透明度(百分比)

    public int fillColor; //填充颜色
    public int fillPattern; //填充样式
    public boolean fillEnabled; //填充标志
    public double fillOpacity; //填充不透明度

    public int textColor; //字体颜色
    public int textStyle; //字体风格
    public int textSize; //字体大小

    public int shadowColor; //阴影颜色
    public int shadowStyle; //阴影风格

    public int highlightColor; //高亮颜色       ????
    public int highlightAlpha; //可透明是否显示  ????
    public int highlightStyle; //高亮风格 0 自动灰度，1 自动填充，2 普通高亮   ????

    public double rotation; //旋转角度
    public double scale; //尺度
    public double unitScale; //显示比例
    public double size; //毫米到像素的系数
    public double yOffset; //Y偏移量
    public int textAlign; //文本对齐风格
    public int markerSize; //标记大小

    public boolean visible ; //非0 ，则为可见,默认为1

    public int backgroundColor; //底色(背景填充色),默认为白色

    public int backgroundAlpha;
    public int borderColor ;
    public int borderAlpha;


    public int dashIndex  ;         //pattern索引,-1 则不使用
    public int symbolIndexA;        //符号索引,-1 则不使用
    public int symbolIndexB;        //符号索引,-1 则不使用

    public String fontName;         //字体名(注:此项的值即可以是单字节串，也可以是双字节串)
    public String iconPath;         //图标路径(注:此项的值即可以是单字节串，也可以是双字节串)
    public String label ;           //标签。数据为 UTF-8编码(注 为了方便可视化操作时候使用,文字使用的风格则参照 char* fontname 方向和扭曲参照 角度 rotation)

    public int flag;              //其余向后兼容扩展数据段


    /**
     * 符号渲染风格构造函数
     */
    public SymbolStyle() {
        // markerSize and flag are not set here and start at Java's default 0.
        lineStyle = 1;
        strokeOpacity = 0.5;
        // Colors are plain 0xRRGGBB values, so 0xff0000 has no alpha byte. Transparency is held in
        // the opacity and alpha fields.
        color = 0xff0000;
        transparency = 0;
        strokeEnabled = false;

        fillColor = 0xffff00;
        fillPattern = 0;
        fillOpacity = 0.5;
        fillEnabled = false;

        textColor = 0xff0000;
        textStyle = 0;
        textSize = 0;

        shadowColor = 0xff0000;
        shadowStyle = 0;

        highlightColor = 0xffff00;
        highlightAlpha = 100;
        highlightStyle = 0;

        rotation = 0.0;
        visible = true;  //默认填充visibel
        backgroundColor = 0xffffff; //背景色默认填充白色
        backgroundAlpha = 100;   //初始化背景透明度，透明
        borderColor            = 0xff0000;  //初始化边界颜色
        borderAlpha            = 100;       //初始化边界透明度,默认为100
        scale                  = 60;        //初始化比例
        dashIndex              = -1;         //pattern索引,-1 则不使用
        symbolIndexA           = -1;
        symbolIndexB           = -1;
        unitScale            = 1.0;


        size = 0.0; //X偏移量
        // The default offset is (0, 1), not (0, 0).
        yOffset = 1.0; //Y偏移量
        textAlign = 0; //文本对齐风格
        fontName = null;
        iconPath = null;
        label = null; //可视化显示
	}



    /**
     * Copies every field except markerSize and flag, which stay 0 in the new style. right must not
     * be null.
     */
    public SymbolStyle(SymbolStyle right)
    {
        lineStyle		                  = right.lineStyle;
        strokeOpacity	                  = right.strokeOpacity;
        color		                  = right.color;
        transparency	                  = right.transparency;
        strokeEnabled	                  = right.strokeEnabled;

        fillColor		                  = right.fillColor;
        fillPattern		                  = right.fillPattern;
        fillOpacity		                  = right.fillOpacity;
        fillEnabled		                  = right.fillEnabled;

        textColor		                  = right.textColor;
        textStyle		                  = right.textStyle;
        textSize		                  = right.textSize;

        shadowColor		                  = right.shadowColor;
        shadowStyle		                  = right.shadowStyle;

        highlightColor	                  = right.highlightColor;
        highlightAlpha	                  = right.highlightAlpha;
        highlightStyle	                  = right.highlightStyle;

        rotation		                  = right.rotation;
        visible		                  = right.visible; //默认填充visibel
        backgroundColor           = right.backgroundColor; //背景色默认填充白色
        backgroundAlpha           = right.backgroundAlpha;   //初始化背景透明度，透明
        borderColor            = right.borderColor;  //初始化边界颜色
        borderAlpha      = right.borderAlpha;       //初始化边界透明度,默认为100
        scale                = right.scale;        //初始化比例
        dashIndex              = right.dashIndex;         //pattern索引,-1 则不使用
        symbolIndexA           = right.symbolIndexA;
        symbolIndexB           = right.symbolIndexB;
        size          = right.size; //X偏移量
        yOffset           = right.yOffset; //Y偏移量
        textAlign             = right.textAlign; //文本对齐风格
        unitScale       =   right.unitScale;
        // String is immutable and String.toString returns the same object, so this shares the
        // reference. The null check only avoids calling toString on null.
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
        return new SymbolStyle(this);
    }

    /**
     * 赋值
     * @param right 右值
     */
    public void assignFrom(SymbolStyle right)
    {
        // Overwrites this style from right, but markerSize and flag keep their current values.
        // right must not be null.
        lineStyle		        = right.lineStyle;
        strokeOpacity		    = right.strokeOpacity;
        color		        = right.color;
        transparency		    = right.transparency;
        strokeEnabled		    = right.strokeEnabled;

        fillColor		        = right.fillColor;
        fillPattern		        = right.fillPattern;
        fillOpacity		        = right.fillOpacity;
        fillEnabled		        = right.fillEnabled;

        textColor		        = right.textColor;
        textStyle		        = right.textStyle;
        textSize		        = right.textSize;

        shadowColor		        = right.shadowColor;
        shadowStyle		        = right.shadowStyle;

        highlightColor	        = right.highlightColor;
        highlightAlpha	        = right.highlightAlpha;
        highlightStyle	        = right.highlightStyle;

        rotation		        = right.rotation;
        visible                 = right.visible; //默认填充visibel
        backgroundColor         = right.backgroundColor; //背景色默认填充白色
        backgroundAlpha         = right.backgroundAlpha;   //初始化背景透明度，透明
        borderColor             = right.borderColor;  //初始化边界颜色
        borderAlpha             = right.borderAlpha;       //初始化边界透明度,默认为100
        scale                   = right.scale;        //初始化比例
        dashIndex               = right.dashIndex;         //pattern索引,-1 则不使用
        symbolIndexA            = right.symbolIndexA;
        symbolIndexB            = right.symbolIndexB;
        size                 = right.size; //X偏移量
        yOffset                 = right.yOffset; //Y偏移量
        textAlign               = right.textAlign; //文本对齐风格
        unitScale             =   right.unitScale;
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
        // Returns copy() instead of calling Object.clone, so the class need not implement
        // Cloneable and this never throws CloneNotSupportedException.
        return copy();
    }
}
