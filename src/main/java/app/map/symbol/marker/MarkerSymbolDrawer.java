/*
 * Draws one library marker symbol at a canvas position. It looks the symbol up by ID in the shared
 * symbol manager and makes every change on a clone rather than on the instance returned by
 * GetSymbol. Size, line width, colour, opacity and mirror/flip come from a SymbolAttributes
 * instance, after which the clone goes to the shared renderer and is released. Sizes in the
 * attributes are divided by the renderer's display factor before being set, and a few specific IDs
 * get their own anchor, sizing, line-width-lock or colour handling. The method returns -1 only for
 * a negative ID or a missing renderer or symbol manager.
 */
package app.map.symbol.marker;

import app.render.RenderConfig;
import app.render.SymbolRenderer;
import app.render.SymbolizeInfo;
import app.symbol2.SymbolManager;

import android.graphics.Canvas;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbolbase.IGT_SymbolBase;

/**
 * 点符号绘制类
 */
public class MarkerSymbolDrawer {
    public MarkerSymbolDrawer() {

    }

    /**
    * 点符号绘制函数
    *
    * @param canvas          绘制的 Canvas 对象
    * @param pnSymbolID      点符号ID
    * @param nX              X坐标(相对于Canvas原点)
    * @param nY              Y坐标(相对于Canvas原点)
    * @param localSymbolAttr 矢量符号属性
    * @param displayFactor   展点系数（未使用）
    * @return 成功返回0， 失败返回-1
    */
    public int draw(
            Canvas canvas,      // [IN] 画布
            int pnSymbolID,     // [IN] 符号ID
            int nX,             // [IN] 符号绘制点X坐标
            int nY,             // [IN] 符号绘制点Y坐标
            SymbolAttributes localSymbolAttr,
            double displayFactor
    ) {
        // Negative IDs fail before the renderer or manager is touched; zero passes on to the
        // lookup.
        if (pnSymbolID < 0) {
            return -1;
        }

        // The renderer supplies both the display factor used to scale every size below and the
        // drawing call itself, so without it the method reports failure.
        SymbolRenderer symbolRenderer = RenderConfig.getInstance();
        if (symbolRenderer == null) {
            return -1;
        }

        // Only the canvas and rotation go into the info object; the position travels separately in
        // ptPos.
        SymbolizeInfo symInfo = new SymbolizeInfo();
        symInfo.canvas = canvas;
        symInfo.rotation = localSymbolAttr.rotation;

        // 屏幕展点系数
        double mmToPix = symbolRenderer.getDisplayFactor();

        // 符号绘制起始位置点
        float[] ptPos = new float[2];
        // A flat array holding the single x,y pair handed to the renderer.
        ptPos[0] = nX;
        ptPos[1] = nY;

        IGT_SymbolBase pSymbolManager = SymbolManager.getInstance();
        if (pSymbolManager == null) {
            return -1;
        }

        // 点符号
        IGT_Symbol2 pMarkerSymbolNode = pSymbolManager.GetSymbol(pnSymbolID);
        // An ID that is not in the library is not an error: nothing is drawn and 0 is returned.
        if (pMarkerSymbolNode == null) {
            return 0;
        }

        // 点符号本地更新实例
        IGT_Symbol2 pMarkerSymbolNodeCopy = pMarkerSymbolNode.Clone();
        if (pMarkerSymbolNodeCopy == null) {
            return 0;
        }

        // The clone belongs to this method, so from here on every early return releases it first.
        IGT_LibMarkerSymbol pMarkerSymbol = pMarkerSymbolNodeCopy.GetLibMarkerSymbol();
        if (pMarkerSymbol == null) {
            pMarkerSymbolNodeCopy.Release();
            return 0;
        }

        // 除部分符号外，锚点设在符号中心
        if (pnSymbolID != 2000200024 && pnSymbolID != 2000200025 && pnSymbolID != 2000200026 && pnSymbolID != 2000200027 && pnSymbolID != 2000200028 &&
                pnSymbolID != 2000035200 && pnSymbolID != 2000200091 && pnSymbolID != 2000200092 && pnSymbolID != 2000200093 && pnSymbolID != 2000038800 &&
                pnSymbolID != 2000200094 && pnSymbolID != 2000200095)
            pMarkerSymbol.SetAnchorAtCenter(true);
        // 有些符号需要设置不锁定线宽
        if (pnSymbolID == 2000200089)
            pMarkerSymbol.SetLineWidthLocked(false);
        // 锁定长宽比
        pMarkerSymbol.LockAspectRatio(true);

        // This ID is sized by width only; any height in the attributes is ignored for it.
        if (pnSymbolID == 2000035200) {
            // Example: width 50 with a display factor of 5 gives 10. Math.abs makes a negative
            // width usable, and a result equal to zero stops drawing and returns 0.
            double dMarkerSymWidth = Math.abs(localSymbolAttr.width / mmToPix);
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dMarkerSymWidth, 0.0)) {
                pMarkerSymbolNodeCopy.Release();
                return 0;
            }
            pMarkerSymbol.SetWidth(dMarkerSymWidth);
        } else if (pnSymbolID == 2000200089 || pnSymbolID == 2000200090) {
            // 优先使用高度，未设置时使用宽度，均作为符号宽度
            double dMarkerSymWidth;
            // Height -1 means unset. Example: height 30 with a factor of 3 sets the width to 10.
            if (!(GT_GeoArithmetic.GIS_ISEQUAL_DBL(localSymbolAttr.height, -1))) {
                dMarkerSymWidth = Math.abs(localSymbolAttr.height / mmToPix);
            } else {
                dMarkerSymWidth = Math.abs(localSymbolAttr.width / mmToPix);
            }
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dMarkerSymWidth, 0.0)) {
                pMarkerSymbolNodeCopy.Release();
                return 0;
            }
            pMarkerSymbol.SetWidth(dMarkerSymWidth);
        } else {
            // For all other IDs height takes priority, and width is used only when height is -1.
            // If both are -1, the symbol keeps its library size.
            if (localSymbolAttr.height != -1) {
                // 修改所有点符号大小
                double dMarkerSymHeight = Math.abs(localSymbolAttr.height / mmToPix);
                // A zero size ends the call with 0 after the clone is released, so nothing is
                // drawn.
                if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dMarkerSymHeight, 0.0)) {
                    pMarkerSymbolNodeCopy.Release();
                    return 0;
                }
                pMarkerSymbol.SetHeight(dMarkerSymHeight);
            } else if (localSymbolAttr.width != -1) {
                double dMarkerSymWidth = Math.abs(localSymbolAttr.width / mmToPix);
                if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dMarkerSymWidth, 0.0)) {
                    pMarkerSymbolNodeCopy.Release();
                    return 0;
                }
                pMarkerSymbol.SetWidth(dMarkerSymWidth);
            }
        }

        // 设置点符号线宽
        pMarkerSymbol.SetLineWidth(Math.abs(localSymbolAttr.lineWidth / mmToPix));
        if (pnSymbolID != 2053000028 && pnSymbolID != 2053000031) {
            // 设置点符号颜色，这两个符号不修改颜色
            pMarkerSymbol.SetColor(localSymbolAttr.color);
        }
        // Opacity is passed through without scaling. Flip mode 3 satisfies both checks below, so
        // it sets mirror and flip together.
        pMarkerSymbol.SetOpacity(localSymbolAttr.opacity);
        // 设为非渲染外轮廓
        pMarkerSymbol.SetRenderOutLine(false);

        // 镜像
        if (localSymbolAttr.flipMode == 1 ||
                localSymbolAttr.flipMode == 3)
            pMarkerSymbol.SetMirror(true);

        // 翻转
        if (localSymbolAttr.flipMode == 2 ||
                localSymbolAttr.flipMode == 3)
            pMarkerSymbol.SetFlip(true);

        // The modified clone is drawn, not the library instance.
        symbolRenderer.drawSymbolPoints(pMarkerSymbolNodeCopy, symInfo, ptPos, 1);

        // The result is 0 here whatever the renderer did, because its return value is not read.
        pMarkerSymbolNodeCopy.Release();
        return 0;
    }
}
