package app.symbol.render;

/**
 * The priority and renderer of one entry share the same index, and getCount gives the number of
 * entries.
 */
public interface RendererTable
{
    /**
     * 获取渲染的符号的优先级
     * @param iIndex 渲染的符号的索引
     * @return 渲染的符号的优先级
     */
    public int getPriority(int iIndex);

    /**
     * 获取渲染的符号指针
     * @param iIndex 渲染的符号的索引
     * @return 渲染的符号的指针
     */
    public SymbolRenderer getRenderer(int iIndex);

    /**
     * 获取渲染的符号的个数
     * @return 渲染的符号的个数
     */
    public int getCount();
}
