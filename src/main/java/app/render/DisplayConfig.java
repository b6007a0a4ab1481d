package app.render;

/**
 * 显示设备参数，RenderConfig.getInstance()所返回的SymbolRenderer
 */
public interface DisplayConfig {
    // 获取显示设备PPMM
    float getDisplayFactor();
}
