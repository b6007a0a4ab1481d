/*
 * Fills a polygon with a simple-fill symbol and then has FillSymbolizer draw its border on top of
 * the fill. The two public entry points take either interleaved x/y floats or a ready Path. Each
 * one checks for a simple-fill symbol and a canvas, then calls fillPath and hands the same
 * geometry to the border renderer. displayFactor is shared by both steps: it is passed to the
 * border renderer when it is built, and it sets the hatch spacing here. Colours are resolved per
 * call from the SymbolizeInfo.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

/**
 * Simple fill (type 7) renderer. Pattern 0 fills with the front colour, 1 leaves the inside
 * empty, 2 to 7 draw hatch lines of the front colour on the back colour (horizontal, vertical,
 * forward diagonal, backward diagonal, cross, diagonal cross). The border follows through
 * FillSymbolizer.
 */
public class IconRenderer {

    /**
     * Multiplied by SymbolizeInfo.scale to give the hatch spacing in pixels.
     */
    private double displayFactor;
    private FillSymbolizer borderRenderer;

    public IconRenderer(double dDisplayFactor) {
        displayFactor = dDisplayFactor;
        borderRenderer = new FillSymbolizer(displayFactor);
    }

    /**
     * 绘制点串面（x, y交错存放，至少3点，自动闭合）
     */
    public void drawPoints(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
        IGT_SimpleFillSymbol p_simplefill = pSymbol.GetSimpleFillSymbol();
        // Fewer than three points cannot enclose an area. pPoints must hold at least 2 *
        // iPointCount floats.
        if (p_simplefill == null || pSymbolizeInfo.canvas == null || iPointCount < 3)
            return;

        Path path = new Path();
        path.moveTo(pPoints[0], pPoints[1]);
        for (int i = 1; i < iPointCount; i++)
            path.lineTo(pPoints[i * 2], pPoints[i * 2 + 1]);
        path.close();

        // The fill comes first, so the border drawn next lies over it.
        fillPath(p_simplefill, pSymbolizeInfo, path);
        borderRenderer.drawFill(pSymbol, pSymbolizeInfo, pPoints, iPointCount, p_simplefill.GetBorderDirection());
    }

    /**
     * 绘制Path面
     */
    public void drawPath(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath) {
        IGT_SimpleFillSymbol p_simplefill = pSymbol.GetSimpleFillSymbol();
        if (p_simplefill == null || pSymbolizeInfo.canvas == null)
            return;

        fillPath(p_simplefill, pSymbolizeInfo, pGraphicsPath);
        borderRenderer.drawFillPath(pSymbol, pSymbolizeInfo, pGraphicsPath);
    }

    private void fillPath(IGT_SimpleFillSymbol pFill, SymbolizeInfo pSymbolizeInfo, Path pPath) {
        int i_pattern = pFill.GetFillPattern();
        // Pattern 1 and out-of-range patterns paint no interior, but the caller still draws the
        // border.
        if (i_pattern < 0 || i_pattern == 1 || i_pattern > 7)
            return;

        Canvas canvas = pSymbolizeInfo.canvas;
        Paint paint = new Paint();
        paint.setAntiAlias(DefaultSymbolRenderer.enabled);
        paint.setStyle(Paint.Style.FILL);
        int i_front = getFillColor(pFill.GetFrontColor(), pFill.GetFrontOpacity(), pSymbolizeInfo);
        if (i_pattern == 0) {
            paint.setColor(i_front);
            canvas.drawPath(pPath, paint);
            return;
        }

        // 阴影线：背景色打底，前景色画线，间隔2mm
        canvas.save();
        // Hatch lines are drawn across the whole bounding box, so the clip keeps them inside the
        // shape; the restore below removes the clip for later drawing.
        canvas.clipPath(pPath);
        paint.setColor(getFillColor(pFill.GetBackColor(), pFill.GetBackOpacity(), pSymbolizeInfo));
        canvas.drawPath(pPath, paint);

        RectF rect = new RectF();
        pPath.computeBounds(rect, true);
        // Adding width and height gives a length at least as long as the box's diagonal, so 45°
        // strokes of that span cross the whole box.
        float f_size = rect.width() + rect.height();
        // The spacing never drops below 2 px: for example, scale 0.1 and factor 5 give 1.0, which
        // is raised to 2.
        float f_interval = (float) Math.max(2.0, 2.0 * pSymbolizeInfo.scale * displayFactor);
        paint.setColor(i_front);
        paint.setStyle(Paint.Style.STROKE);
        // For a 100×50 box, f_size is 150 and d runs up to 300. At a 10 px spacing that is 31
        // steps, and lines past the box are clipped away.
        for (float d = 0; d <= 2 * f_size; d += f_interval) {
            if (i_pattern == 2 || i_pattern == 6)
                canvas.drawLine(rect.left, rect.top + d, rect.right, rect.top + d, paint);
            if (i_pattern == 3 || i_pattern == 6)
                canvas.drawLine(rect.left + d, rect.top, rect.left + d, rect.bottom, paint);
            if (i_pattern == 4 || i_pattern == 7)
                canvas.drawLine(rect.left - f_size + d, rect.top, rect.left + d, rect.top + f_size, paint);
            if (i_pattern == 5 || i_pattern == 7)
                canvas.drawLine(rect.left + d, rect.top, rect.left + d - f_size, rect.top + f_size, paint);
        }
        canvas.restore();
    }

    /**
     * Fixed colour as is; else colour id through the colour table (BGR to RGB), or the raw RGB,
     * with alpha from the transparency percent.
     */
    private int getFillColor(int iColor, int iOpacity, SymbolizeInfo pSymbolizeInfo) {
        if (pSymbolizeInfo.useFixedColor)
            return pSymbolizeInfo.fixedColor;
        if (pSymbolizeInfo.colorTable != null) {
            int i_bgr = pSymbolizeInfo.colorTable.getColorById(iColor);
            // Swaps the low and high bytes, so 0x112233 becomes 0x332211.
            iColor = (i_bgr & 0xff) << 16 | (i_bgr & 0xff00) | (i_bgr >> 16 & 0xff);
        }
        // The stored value is a transparency percent: 0 gives alpha 255, 100 gives 0, and 25 gives
        // 191.25 before GIS_ROUND.
        int i_opacity = GT_GeoArithmetic.GIS_ROUND((100 - iOpacity) / 100.0 * 0xFF);
        // Any top byte the colour carried is replaced by the computed alpha.
        return (i_opacity << 24) | (0x00ffffff & iColor);
    }
}
