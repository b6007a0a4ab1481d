package app.symbol.render;

/**
 * 本类用于定义线文字的样式
 * 文字的样式包括 对齐方式，文字间隔，偏移位置 等等
 */
public class TextStyle
{
    public String text;			//文字串
    public boolean enabled ;	//可否显示
    public int alignment ;		//对齐方式
    public int spacing ;		//最小间隔

    public int offsetY = 0;		//y起始偏移位置,未知量(参考用的)
    public int offsetX = 0;		//x起始偏移位置,未知量(参考用的)

    public boolean bold  ;             //是否加粗
    public boolean italic ;            //是否为斜体
    public boolean underline;          //是否有下划线

    public int color ;			//颜色
    public int sizeScale;       //大小的缩放比例

    /**
     * 构造函数
     */
    public TextStyle()
    {
        // text is not set here and stays null.
        alignment     = 0;
        spacing       = 2;
        offsetX       = 0;
        offsetY       = 0;
        enabled       = false;

        bold          = false;
        italic        = false;
        underline     = false;

        color         = 0xff0000;

        sizeScale     = 1;
    }
    /**
     * 复制 的风格信息
     * @param right 复制源
     */
    public void copyFrom( TextStyle right)
    {
        // right.text must be non-null or this throws NullPointerException. A newly constructed
        // TextStyle has null text.
        text          = right.text.toString();
        alignment     = right.alignment;
        spacing		  = right.spacing;
        offsetX       = right.offsetX;
        offsetY		  = right.offsetY;
        bold          = right.bold;
        italic		  = right.italic;
        color		  = right.color;
        sizeScale	  = right.sizeScale;
        enabled       = right.enabled;
        underline     = right.underline;
    }

}
