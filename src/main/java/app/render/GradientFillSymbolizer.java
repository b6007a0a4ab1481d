/*
 * Fills a polygon or an Android Path with a linear or radial gradient, then draws its border
 * through FillSymbolizer.drawFillPath. symbolize turns interleaved x,y floats into a closed Path
 * and calls drawGradientPath, which chooses the shader by gradient style. The linear shader runs
 * top to bottom across the path bounds and is then stretched and rotated about their center by the
 * symbol angle. The radial shader is centered on the bounds, shifted by the scaled offset. Both
 * turn the start and end opacity percentages into alpha bytes joined with the stored colors.
 */
package app.render;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.GT_Symbol2Define;
import com.syvatec.symbol2.IGT_GradientFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

public class GradientFillSymbolizer {
    public GradientFillSymbolizer(double dDisplayFactor) {
        displayFactor = dDisplayFactor;
        borderSymbolizer = new FillSymbolizer(displayFactor);
    }

    public void symbolize(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
        IGT_GradientFillSymbol p_gradientfill = pSymbol.GetGradientFillSymbol();
        if( p_gradientfill == null )
            return;

        // Fewer than three points cannot form an area, so nothing is drawn.
        if( iPointCount < 3 )
            return;

        Path path = new Path();
        path.moveTo(pPoints[0],pPoints[1]);
        for (int i= 1; i< iPointCount;++i){
            path.lineTo(pPoints[i * 2], pPoints[i * 2 + 1]);
        }
        path.close();

        drawGradientPath(pSymbol, pSymbolizeInfo, path);

    }

    public void drawGradientPath(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath){
        if( pSymbol == null || pSymbol.GetGradientFillSymbol() == null )
            return;
        if( pSymbolizeInfo == null || pGraphicsPath == null)
            return;
        if( pSymbolizeInfo.canvas == null)
            return;
        IGT_GradientFillSymbol p_gradientfill = pSymbol.GetGradientFillSymbol();

        // Any style other than linear is drawn as radial.
        if( p_gradientfill.GetGradientStyle() == GT_Symbol2Define.SYMBOL2_FILL_GRADIENT_LINEAR ){
            LinearGradient linerbrush = createLinearGradient(p_gradientfill,pSymbolizeInfo,pGraphicsPath);

            double d_angle = p_gradientfill.GetAngle();

            RectF rect_bound = new RectF();
            pGraphicsPath.computeBounds(rect_bound,true);
            // The product reduces to the width of the bounds rotated by the chosen angle divided
            // by the bounds' height. For 200x100 bounds at angle 0, that is 0.5*200/100 = 1, so
            // the gradient spans the full height.
            double d_scale = this.getGradientScale(d_angle + 90, rect_bound) * rect_bound.width() / rect_bound.height();

            Matrix localM = new Matrix();
            // The vertical gradient is stretched along y first, and then rotated by the angle,
            // both about the bounds center.
            localM.setScale(1, (float)d_scale, rect_bound.centerX(), rect_bound.centerY());
            localM.postRotate((float)d_angle, rect_bound.centerX(), rect_bound.centerY());
            linerbrush.setLocalMatrix(localM);

            Paint paint = new Paint();
            paint.setShader(linerbrush);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            pSymbolizeInfo.canvas.drawPath(pGraphicsPath,paint);
        }
        else{
            RadialGradient p_linearbrush = createRadialGradient(p_gradientfill,pSymbolizeInfo,pGraphicsPath);

            Paint paint = new Paint();
            paint.setShader(p_linearbrush);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            pSymbolizeInfo.canvas.drawPath(pGraphicsPath,paint);
        }

        // The border is drawn after the fill, so it is painted on top.
        borderSymbolizer.drawFillPath(pSymbol,pSymbolizeInfo,pGraphicsPath);
    }

    /**
     * Returns the width of the axis-aligned bounds of rect, rotated about its center, divided by
     * rect's own width. Angles in 0..90 or 180..270 rotate by -dAngle, and other angles rotate by
     * 180-dAngle. For 200x100 and dAngle 90, the rotation is -90, the bounds width becomes 100,
     * and the result is 0.5.
     */
    double getGradientScale(double dAngle,RectF rect){
        float fx = rect.centerX();
        float fy = rect.centerY();

        double d_rotate = 180-dAngle;

        if( (dAngle >= 0 && dAngle <= 90) || (dAngle >=180 && dAngle <=270) ){
            d_rotate = -dAngle;
        }

        Path path = new Path();
        path.addRect(rect, Path.Direction.CCW);
        Matrix matrix = new Matrix();
        // Translate, then pre-rotate, then pre-translate composes a rotation about the center
        // (fx,fy).
        matrix.setTranslate(fx,fy);
        matrix.preRotate((float)d_rotate);
        matrix.preTranslate(-fx,-fy);
        path.transform(matrix);

        RectF rect2 = new RectF();
        path.computeBounds(rect2,true);

        return Math.abs(rect2.width() /rect.width());
    }


    LinearGradient createLinearGradient(IGT_GradientFillSymbol pGradientFillSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath){
        int i_opacity_start = pGradientFillSymbol.GetStartOpacity();
        int i_opacity_end = pGradientFillSymbol.GetEndOpacity();

        // opacity is stored as transparency percent; convert to an alpha byte
        i_opacity_start = (int) (((100 - i_opacity_start)/100.f) * 255.f);
        // Example: start opacity 25 gives (75/100)*255 = 191, shifted to 0xBF000000. The OR below
        // only yields this alpha when the stored color's top byte is zero.
        i_opacity_start <<= 24;
        i_opacity_end = (int) (((100 - i_opacity_end)/100.f) * 255.f);
        i_opacity_end <<= 24;

        int color_start = i_opacity_start | pGradientFillSymbol.GetStartColor();
        int color_end = i_opacity_end | pGradientFillSymbol.GetEndColor();

        RectF rect_bound = new RectF();
        pGraphicsPath.computeBounds(rect_bound,true);

        // Runs from top-center to bottom-center of the bounds with stops at 0 and 1; CLAMP extends
        // the end colors beyond them.
        return new LinearGradient(rect_bound.centerX(),rect_bound.top,rect_bound.centerX(),rect_bound.bottom,new int[]{color_start,color_end},new float[]{0,1}, Shader.TileMode.CLAMP);
    }

    RadialGradient createRadialGradient(IGT_GradientFillSymbol pGradientFillSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath){
        // The offsets scale with both displayFactor and the symbolize scale.
        double d_offset_x = pGradientFillSymbol.GetOffsetX() * displayFactor * pSymbolizeInfo.scale;
        double d_offset_y = pGradientFillSymbol.GetOffsetY() * displayFactor * pSymbolizeInfo.scale;

        RectF rect_bound = new RectF();
        pGraphicsPath.computeBounds(rect_bound,true);

        double d_max = Math.abs(rect_bound.width());
        // d_r only decides which side sets the radius: if half the width plus |offset x| exceeds
        // the height, the height is used. For example, 200x100 bounds with offset x 10 give 110 >
        // 100, so the height is used.
        double d_r = d_max / 2. + Math.abs(d_offset_x);
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_r,Math.abs(rect_bound.height()))){
            d_max = Math.abs(rect_bound.height());
            d_r = d_max / 2.f + Math.abs(d_offset_y);
        }

        double d_ox = rect_bound.centerX();
        double d_oy = rect_bound.centerY();

        d_ox += d_offset_x;
        // The x offset is added and the y offset subtracted from the bounds center.
        d_oy -= d_offset_y;

        int i_opacity_start = pGradientFillSymbol.GetStartOpacity();
        int i_opacity_end = pGradientFillSymbol.GetEndOpacity();

        i_opacity_start = (int) (((100 - i_opacity_start)/100.f) * 255.f);
        i_opacity_start <<= 24;
        i_opacity_end = (int) (((100 - i_opacity_end)/100.f) * 255.f);
        i_opacity_end <<= 24;

        int color_start = i_opacity_start | pGradientFillSymbol.GetStartColor();
        int color_end = i_opacity_end | pGradientFillSymbol.GetEndColor();

        // The radius is half the chosen side, d_max/2, not d_r.
        return new RadialGradient((float)d_ox,(float)d_oy,(float)d_max / 2.f,color_start,color_end, Shader.TileMode.CLAMP);
    }

    /**
     * Shares this symbolizer's displayFactor for drawing the border.
     */
    private FillSymbolizer borderSymbolizer;
    private double displayFactor;

}
