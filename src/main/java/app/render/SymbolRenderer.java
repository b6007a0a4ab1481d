package app.render;

import android.graphics.Path;

import com.syvatec.common.GT_DRect;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Text;

/**
 * 提供IGTSymbol图例渲染接口
 */

public interface SymbolRenderer extends DisplayConfig {
    // 绘制一个基于Path的图例符号
    void drawSymbol(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath);

    // 绘制一个基于点串的图例符号
    void drawSymbolPoints(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo,
                          float[] pPoints, int iPointCount);

    // 获取显示设备PPMM
    float getDisplayFactor();

    // 绘制标注杆
    void drawMarkerPole(IGT_LibMarkerSymbol pLibMarkerSymbol,
                        SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount,
                        int iPoleColor, double dPoleWidth);

    // 绘制文字路径
    boolean drawTextPath(IGT_Symbol2Text pTextSymbol,
                         SymbolizeInfo pSymbolizeInfo, Path pPath, GT_DRect sRect,
                         double dRatioX, double dRatioY);

    // 使文字区域填充整个sRect区域
    boolean fitTextToPath(IGT_Symbol2Text pTextSymbol, Path pPath,
                          GT_DRect sRect, double[] ratioX, double[] ratioY);

    // 在Path上绘制Marker Symbol
    boolean drawMarkerOnPath(IGT_LibMarkerSymbol pSymbol,
                             SymbolizeInfo pSymbolizeInfo, float[] pPoints, Path pPath, int iType);

}
