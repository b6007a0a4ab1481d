package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.syvatec.symbol2.IGT_PictureFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import app.symbol3.BitmapCache;
import app.symbol3.BitmapConverter;

/**
 * Renders a polygon filled with a bitmap/picture pattern.
 */
public class PictureFillRenderer {

    // ------------------------------------------------------------------ //
    //  Fields
    // ------------------------------------------------------------------ //

    private double displayFactor;
    private FillSymbolizer   borderRenderer;

    // ------------------------------------------------------------------ //
    //  Public constructor
    // ------------------------------------------------------------------ //

    /**
     * @param dDisplayFactor display scale factor
     */
    public PictureFillRenderer(double dDisplayFactor) {
        this.displayFactor = dDisplayFactor;
        // The border is drawn with the same display factor as the fill.
        this.borderRenderer = new FillSymbolizer(displayFactor);
    }

    // ================================================================== //
    //  Public draw entry
    // ================================================================== //

    /**
     * Fills a polygon defined by pPoints with a bitmap or picture pattern.
     *
     * @param pSymbol      symbol holding the picture fill
     * @param pSymbolizeInfo SymbolizeInfo
     * @param pPoints      polygon vertex coordinate array
     * @param iPointCount  vertex count
     */
    public void drawPictureFill(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo,
                                 float[] pPoints, int iPointCount) {
        IGT_PictureFillSymbol p_picturefill = pSymbol.GetPictureFillSymbol();
        if (p_picturefill == null) return;
        // Fewer than three vertices enclose no area.
        if (iPointCount < 3) return;

        Bitmap p_image = null;

        // Load the picture by name
        String sz_name = p_picturefill.GetPictureName();
        BitmapConverter p_base = BitmapCache.getInstance();
        p_image = p_base.loadBitmap(sz_name);

        // With no bitmap, nothing is drawn, not even the border.
        if (p_image == null) return;

        // Tiled vs clamped
        int i_mode = p_picturefill.GetFillPattern();
        Shader.TileMode wrapmode;
        // Pattern 0 tiles the picture; any other value clamps, extending its edge pixels.
        if (i_mode == 0) {
            wrapmode = Shader.TileMode.REPEAT;
        } else {
            wrapmode = Shader.TileMode.CLAMP;
        }

        // Create bitmap shader
        Shader mShader = new BitmapShader(p_image, wrapmode, wrapmode);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(mShader);

        Canvas p_graphics = pSymbolizeInfo.canvas;

        // build polygon path
        Path path = new Path();
        // The path is closed back to the first vertex.
        path.moveTo(pPoints[0], pPoints[1]);
        for (int i = 1; i < iPointCount; i++) {
            path.lineTo(pPoints[i*2], pPoints[i*2+1]);
        }
        path.close();

        // The clip must be undone by restore so it does not affect later drawing on the shared
        // canvas.
        p_graphics.save();
        p_graphics.clipPath(path);

        // With clamping and a locked aspect ratio, the whole picture is scaled into the polygon's
        // bounding box and then clipped to the polygon.
        if (wrapmode == Shader.TileMode.CLAMP && p_picturefill.IsAspectRatioLocked()) {
            // stretch bitmap to fill the bounding box of the polygon
            RectF rect_fill = new RectF();
            path.computeBounds(rect_fill, true);
            p_graphics.drawBitmap(p_image, null, rect_fill, paint);
        } else {
            // Otherwise the shader is anchored at the canvas origin, not at the polygon.
            p_graphics.drawPath(path, paint);
        }

        // Restoring first lets the border draw outside the clip.
        p_graphics.restore();

        // draw border (delegate to BorderDrawer)
        borderRenderer.drawFill(pSymbol, pSymbolizeInfo, pPoints, iPointCount,
                p_picturefill.GetBorderDirection());
    }
}
