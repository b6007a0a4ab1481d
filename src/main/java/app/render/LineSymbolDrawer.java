/*
 * Strokes a polyline, or an already built path, once for each layer of a layered simple line
 * symbol. Each layer gets its own Paint. Stroke width is scaled by map scale and display factor.
 * Colour comes from a fixed colour or a colour table, with the layer opacity folded in as alpha.
 * Dash pattern, join and cap are also set per layer.
 */
package app.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_LayeredSimpleLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import app.symbol.Layer;

public class LineSymbolDrawer
{
    private double displayScale;

    public LineSymbolDrawer(double dDisplayFactor)
    {
        displayScale=dDisplayFactor;
    }

    public void drawPolyline(IGT_Symbol2 pSymbol,SymbolizeInfo pSymbolizeInfo,float[] pPoints,int iPointCount,boolean bClosed)
    {
        // Fewer than two points cannot form a segment, so nothing is drawn.
        if(pPoints==null||iPointCount<2)return;
        Path path=new Path();
        path.moveTo(pPoints[0],pPoints[1]);
        for(int i=1;i<iPointCount;i++)path.lineTo(pPoints[i*2],pPoints[i*2+1]);
        // Closing adds the segment from the last point back to the first.
        if(bClosed)path.close();
        drawLayers(pSymbol,pSymbolizeInfo,path);
    }
    public void drawLayers(IGT_Symbol2 pSymbol,SymbolizeInfo pSymbolizeInfo,Path pGraphicsPath)
    {
        IGT_LayeredSimpleLineSymbol p_layeredsimpleline= pSymbol.GetLayeredSimpleLineSymbol();
        if(p_layeredsimpleline==null)return;
        // Layers are stroked in index order, so later layers paint over earlier ones on the same
        // path.
        for(int i=0;i<p_layeredsimpleline.GetLayerCount();i++)
        {
            Layer p_layer= p_layeredsimpleline.GetLayerByIndex(i);
            drawLayer(p_layer,pSymbolizeInfo,pGraphicsPath);
        }
    }
    private int layerColor(Layer pLayer,SymbolizeInfo pSymbolizeInfo)
    {
        // Without a fixed colour or colour table, the layer's stored value is used directly as the
        // RGB part.
        int i_color= pLayer.color;
        if(pSymbolizeInfo.useFixedColor)i_color= pSymbolizeInfo.fixedColor;
        else if(pSymbolizeInfo.colorTable !=null) {
            i_color= pSymbolizeInfo.colorTable.getColorById(i_color);
            // The layer colour is looked up as an id and the result, read as BGR, is swapped to
            // RGB only when a colour table exists; a fixed colour is RGB already and used unchanged.
            i_color=toArgbColor(i_color);
        }
        // transparency percentage (0-100) becomes the alpha byte
        int i_opacity= pLayer.opacity;
        // For example, opacity 25 gives (75/100)×255 = 191.25, truncated to 191.
        i_opacity=(int)((100-i_opacity)/100.0*255);
        // Alpha fills the top byte and the low 24 bits come from the colour, dropping any alpha it
        // carried.
        return i_opacity<<24|0x00ffffff&i_color;
    }
    // swaps the red and blue channels (BGR <-> RGB)
    private int toArgbColor(int iBGR) {
        int r = (0x000000FF & iBGR);
        int g = (0x0000FF00 & iBGR);
        int b = (0x00FF0000 & iBGR);
        // For example, 0x00112233 splits into r=0x33, g=0x2200 and b=0x110000, giving 0x00332211.
        iBGR = r << 16 | g | (b >> 16);
        return iBGR;
    }
    private void drawLayer(Layer pLayer,SymbolizeInfo pSymbolizeInfo,Path pGraphicsPath)
    {
        if(pLayer==null)return;
        double d_drawwidth= pLayer.width;
        // Layers of zero width are skipped entirely.
        if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_drawwidth,0))return;
        double d_scale=pSymbolizeInfo.scale;
        d_scale*=displayScale;
        // For example, width 2 at scale 0.5 and display factor 3 strokes 3 pixels wide.
        d_drawwidth*=d_scale;
        int i_color=layerColor(pLayer,pSymbolizeInfo);
        Paint pen=new Paint();
        pen.setColor(i_color);
        pen.setStrokeWidth((float)(d_drawwidth));
        pen.setAntiAlias(DefaultSymbolRenderer.enabled);

        pen.setStyle(Paint.Style.STROKE);
        // Style 5 takes the layer's own dash lengths, each divided by the unscaled layer width;
        // lengths 6,3 with width 2 become 3,1.5. A dash count of zero leaves the line solid.
        if(pLayer.dashStyle==0x0005)
        {
            int i_dashcount= pLayer.dashCount;
            if(i_dashcount>0)
            {
                // An odd array is taken twice, as Android needs an even count: 4,2,1 gives 4,2,1,4,2,1.
                float[] p_dasharray=new float[i_dashcount%2==0?i_dashcount:i_dashcount*2];
                int i=0;
                for(i=0;i<p_dasharray.length;i++)p_dasharray[i]=(float)(pLayer.dashLengths[i%i_dashcount]/ pLayer.width);
                pen.setPathEffect(new DashPathEffect(p_dasharray,1));
            }
        }
        else
        {
            // Styles 1 to 4 map to preset patterns; any other value leaves the line solid.
            switch (pLayer.dashStyle)
            {
                case 1:
                    pen.setPathEffect(new DashPathEffect(new float[]{5,1},1));
                    break;
                case 2:
                    pen.setPathEffect(new DashPathEffect(new float[]{1,1},1));
                    break;
                case 3:
                    pen.setPathEffect(new DashPathEffect(new float[]{5,1,1,1},1));
                    break;
                case 4:
                    pen.setPathEffect(new DashPathEffect(new float[]{5,1,1,1,1,1},1));
                    break;
                default:
                    break;
            }
        }

        // Unlisted join or cap values keep Paint's defaults, miter and butt.
        switch (pLayer.lineJoin)
        {
            case 0:
                pen.setStrokeJoin(Paint.Join.MITER);
                break;
            case 1:
                pen.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 2:
                pen.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
        switch (pLayer.lineCap)
        {
            case 0:
                pen.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 1:
                pen.setStrokeCap(Paint.Cap.SQUARE);
                break;
            case 2:
                pen.setStrokeCap(Paint.Cap.ROUND);
                break;
        }
        pSymbolizeInfo.canvas.drawPath(pGraphicsPath,pen);
    }
}
