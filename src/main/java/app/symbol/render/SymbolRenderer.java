package app.symbol.render;

import android.graphics.Canvas;

/**
 * 符号绘制接口
 */
public interface SymbolRenderer {
    /**
     * 绘制符号
     * @param symbolId 符号id
     * @param destBitmap 绘制目标画布
     * @param symStyle 绘制符号样式
     * @param pPt 点集数据
     * @param nPtCount 点集中点个数
     * @param fValue 点集中每个点对应的值大小（方位图中方位征的实值、属性值等）
     * @param nValCount fValue中值的个数
     * @param pRect 符号矩形对象
     * @param bRelativeTime 是否是相对时间类型
     * @return 绘制成功与否标志
     */
    public boolean draw(int	symbolId,Canvas destBitmap,SymbolStyle symStyle,
                        Vector3D[] pPt,int nPtCount,
                        double[] fValue,int[] nValCount,
                        Vector3D[] pFillPt,int[] nFillCount,
                        BoundsRect pRect,boolean bRelativeTime);


    /**
     * 判断是否选中,在此函数内可以以控制点为中心,能返回多个选中的码点
     * @param symbolId：符号id，可根据不同的符号ID类型进行处理
     * @param symStyle：符号样式
     * @param pPt：符号的随机分布码点数组
     * @param nPtCount：符号的随机分布码点个数
     * @param fValue：附加符号值信息数组
     * @param nValCount：附加符号值信息的个数
     * @param nHittedCount：点击的命中个数，可以用来多个选取的。
     * @param point：传入一个点，用来进行点击测试的
     * @return 是否命中
     */
    public boolean hitTest(int symbolId,SymbolStyle symStyle,Vector3D pPt[],int nPtCount,double fValue[],int[] nValCount,int nHittedCount,Vector3D point);



    /**
     * 绘制填充的部分
     * @param symbolId：符号的Id
     * @param symStyle：符号样式
     * @param pPt：符号的随机分布码点数组
     * @param nPtCount：符号的随机分布码点个数
     * @param fValue：附加符号值信息数组
     * @param nValCount：附加符号值信息的个数
     * @param pFillPt：填充的点
     * @param nFillPtCount ：填充点的个数
     * @return:是否绘制成功
     */
    public boolean drawFill(int symbolId, SymbolStyle symStyle, Vector3D[] pPt, int nPtCount, double[] fValue, int[] nValCount, Vector3D[] pFillPt, int[] nFillPtCount);

    /**
     * 判断是否可以绘制
     * @param symbolId:设备符号的ID，可以根据不同的设备ID来判断
     * @param nPtCount ：点的个数，可以根据有些设备没有回放数据可以不绘制
     * @param symStyle: 符号样式
     * @return ：是否可以绘制
     */
    public boolean isVisible(int symbolId, int nPtCount, SymbolStyle symStyle);

    /**
     * 绘制标注
     * @param symbolId：符号的Id
     * @param symStyle：符号样式
     * @param pPt：符号的随机分布码点数组
     * @param nPtCount:符号的随机分布码点个数
     * @param fValue：附加符号值信息数组
     * @param nValCount:附加符号值信息的个数
     * @param fLableInfo:标注信息
     * @param nCount ：标注的个数
     * @return:是否绘制成功
     */

    public boolean drawLabel(int symbolId,Canvas pDC,SymbolStyle style,Vector3D[] pPt,int nPtCount,double[] fValue,int[] nValCount,double[] fLableInfo,int nCount);
    /**
     * 绘制符号
     * @param symbolId：符号id
     * @param symStyle：符号样式
     * @param pPt：点集数据
     * @param nPtCount：点集中点个数
     * @param fValue：点集中每个点对应的值大小（方位图中方位征的实值、属性值等）
     * @param nValCount：fValue中值的个数
     * @param pRect：符号矩形对象
     * @return 绘制成功与否标志
     */
    public boolean drawSegments(int symbolId, SymbolStyle symStyle,
                                Vector3D[] pPt, int nPtCount,
                                double[] fValue, int nValCount,
                                BoundsRect pRect);

    /**
     * 获取绘制符号的最小点个数，比如点符号，点个数为1，线符号至少点个数大于等于2
     * @param nSymId：绘制的符号id
     * @param symStyle 绘制符号样式
     * @param linewidth:线宽
     * @return  符号所要求的最小点个数
     */
    public int getPointCount(int nSymId, SymbolStyle symStyle,int linewidth);

    /**
     * 获取绘制符号的最小线段个数，比如点符号，线段个数为0，线符号至少线段个数大于等于1
     * @param nCount 点个数（带时间值），判断时是否带时间值
     * @param symStyle 绘制符号样式
     * @param nSymId 符号id，可根据不同的符号id进行返回绘制
     * @return  符号所要求的最小点个数
     */
    public int getSegmentCount(int nCount, SymbolStyle symStyle,int nSymId);

    /**
     * 设置符号渲染样式信息/查询
     * @param nSymId：符号id
     * @param symStyle：符号样式
     * @return 是否成功设置/查询
     */
    public boolean checkStyle(int nSymId, TextStyle symStyle);

    /**
     * 绘制符号
     * @param symbolId 符号id
     * @param pPt 点集数据
     * @param nPtCount 点集中点个数
     * @param fValue 点集中每个点对应的值大小（方位图中方位征的实值、属性值等）
     * @param nValCount fValue中值的个数
     * @param symStyle 绘制符号样式
     * @param pRangeVal 范围量
     * @param nRangeCount 范围量内个数
     * @param pRect 符号矩形对象
     * @return 绘制成功与否标志
     */
    public boolean drawRange(int symbolId, SymbolStyle symStyle,
                             Vector3D[] pPt, int nPtCount,
                             double[] fValue, int nValCount,
                             double[] pRangeVal, int nRangeCount,
                             BoundsRect pRect);

    /**
     *释放空间
     */
    public void release();
};
