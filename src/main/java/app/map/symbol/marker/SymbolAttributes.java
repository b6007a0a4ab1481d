/*
 * Mutable holder for one marker's appearance, read by the marker drawer. The constructor sets
 * width and height to 50, line width 2, red, opacity 0 and no rotation or flip.
 */
package app.map.symbol.marker;

public class SymbolAttributes {
    public SymbolAttributes() {
        symbolType = 1;
        width = 50;
        height = 50;
        lineWidth = 2;
        color = 0xFFFF0000;    // 默认红色
        opacity = 0;
        rotation = 0;
        flipMode = 0;
    }

    public int symbolType = 1;         // 符号类型
    public double width;               // 点符号宽
    public double height;              // 点符号高
    public int opacity;               // 不透明度
    public double rotation;            // 旋转
    public int flipMode;              // 翻转方式：0为不翻转，1为镜像，2为翻转，3为镜像并翻转
    public double lineWidth;           // 线宽
    public int color;                 // 颜色
}
