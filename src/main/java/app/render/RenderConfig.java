/*
 * Final subclass with only a private constructor, so no outside code can instantiate it.
 */
package app.render;

/**
 * 渲染配置：DefaultSymbolRenderer的静态入口（getInstance、displayFactor、enabled）
 */
public final class RenderConfig extends DefaultSymbolRenderer {
    /**
     * Empty private constructor blocks outside instantiation.
     */
    private RenderConfig() {
    }
}
