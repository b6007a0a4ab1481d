package app.symbol.render;

/**
 * 本类用于定义线文字的样式
 * 文字的样式包括 对齐方式，文字间隔，偏移位置 等等
 */
public class TextStyle
{
    public String name;			//符号名称
    public boolean hasFirstNote ;	//是否有第一注记
    public int maxPointCount ;		//最大点数,0 为不限
    public int minPointCount ;		//最小点数

    public int subSymbolCount = 0;		//子符号个数
    public int offsetX = 0;		//x起始偏移位置,未知量(参考用的)

    public boolean canClose  ;             //可否闭合
    public boolean canFill ;            //可否填充
    public boolean hasSecondNote;          //是否有第二注记

    public int color ;			//缺省线颜色
    public int dashStyle;       //缺省线型: 1 实线, 2 虚线

    /**
     * 构造函数
     */
    public TextStyle()
    {
        // name is not set here and stays null.
        maxPointCount     = 0;
        minPointCount       = 2;
        offsetX       = 0;
        subSymbolCount       = 0;
        hasFirstNote       = false;

        canClose          = false;
        canFill        = false;
        hasSecondNote     = false;

        color         = 0xff0000;

        dashStyle     = 1;
    }
    /**
     * 复制 的风格信息
     * @param right 复制源
     */
    public void copyFrom( TextStyle right)
    {
        // right.name must be non-null or this throws NullPointerException. A newly constructed
        // TextStyle has null name.
        name          = right.name.toString();
        maxPointCount     = right.maxPointCount;
        minPointCount		  = right.minPointCount;
        offsetX       = right.offsetX;
        subSymbolCount		  = right.subSymbolCount;
        canClose          = right.canClose;
        canFill		  = right.canFill;
        color		  = right.color;
        dashStyle	  = right.dashStyle;
        hasFirstNote       = right.hasFirstNote;
        hasSecondNote     = right.hasSecondNote;
    }

}
