/*
 * Draws the border of a polygon fill symbol; no interior is filled here. drawFill takes
 * interleaved x,y floats and tests their winding with getWindingOrder through needsReverse. It
 * builds a ring that starts and ends at the midpoint of the first and last vertices, reverses it
 * when the winding differs from the requested direction, and hands it to SymbolRenderer as line
 * points. drawFillPath instead draws an Android Path with LineRenderer.
 */
package app.render;

import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

public class FillSymbolizer {

    public FillSymbolizer(double dDisplayFactor) {
        displayFactor = dDisplayFactor;
    }

    public void drawFill(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount,
                         boolean bClockWise) {
        if( pSymbol == null || pSymbol.GetFillSymbol() == null )
            return;
        if( pSymbolizeInfo == null || pSymbolizeInfo.canvas == null )
            return;
        // Fewer than three points cannot form a polygon, so nothing is drawn.
        if( iPointCount <= 2 || pPoints == null)
            return;

        IGT_FillSymbol p_fillsymbol =  pSymbol.GetFillSymbol();
        IGT_LineSymbol p_linesymbol =  p_fillsymbol.GetBorderLinePtr();
        if( p_linesymbol == null )
            return;

        boolean b_revert = needsReverse(pPoints,iPointCount,bClockWise);

        // For the points (0,0),(4,0),(4,4) the start is (2,2), and pf becomes
        // (2,2),(0,0),(4,0),(4,4),(2,2), holding iPointCount+2 points.
        float d_start_x = (float) ((pPoints[0] + pPoints[2 * iPointCount - 2]) / 2.0);
        float d_start_y = (float) ((pPoints[1] + pPoints[2 * iPointCount -1]) / 2.0);
        float pf[] = new float[(iPointCount + 2) * 2];

        pf[0] = d_start_x;
        pf[1] = d_start_y;
        System.arraycopy(pPoints,0,pf,2,iPointCount * 2);
        pf[(iPointCount + 1) * 2] = d_start_x;
        pf[(iPointCount + 1) * 2 + 1] = d_start_y;
        if(b_revert){
            // Swaps point i with point n+1-i; for 5 points it swaps 0 with 4 and 1 with 3, and
            // point 2 stays in place.
            for(int i= 0; i< (iPointCount + 2) / 2;++i){
                float tempx = pf[i * 2];
                float tempy = pf[i * 2 + 1];
                pf[i * 2] = pf[(iPointCount + 2 - 1 - i) * 2];
                pf[i * 2 + 1] = pf[(iPointCount + 2 - 1 - i) * 2 + 1];
                pf[(iPointCount + 2 - 1 - i) * 2] = tempx;
                pf[(iPointCount + 2 - 1 - i) * 2 + 1] = tempy;
            }
        }


        SymbolRenderer p_symbolize = RenderConfig.getInstance();
        if( p_symbolize != null){

            p_symbolize.drawSymbolPoints(p_linesymbol, pSymbolizeInfo,pf,iPointCount + 2);
        }

    }

    public void drawFillPath(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, Path pGraphicsPath){
        if( pSymbol == null || pSymbol.GetFillSymbol() == null )
            return;

        IGT_FillSymbol p_fillsymbol =  pSymbol.GetFillSymbol();
        IGT_LineSymbol p_linesymbol =  p_fillsymbol.GetBorderLinePtr();

        if( p_linesymbol != null ){
            int i_type = p_linesymbol.GetType();
            // Only a border line of type 5 is drawn; other types draw nothing here.
            if ( i_type == 5){
                LineRenderer symbolize = new LineRenderer(displayFactor);
                symbolize.drawPath(p_linesymbol,pSymbolizeInfo,pGraphicsPath);
            }
        }
    }

    /**
     * Returns true when the winding and the requested direction disagree: winding 0 with false, or
     * winding 1 with true. A degenerate ring (-1) is never reversed.
     */
    boolean needsReverse(float[] pPoints, int iPointCount,boolean bCheckDirection){

        PointF[] vp_src = new PointF[iPointCount];
        for (int i= 0; i< iPointCount; i++)
        {
            vp_src[i] = new PointF(pPoints[i * 2],pPoints[i * 2 + 1]);
        }

        int i_direct = this.getWindingOrder(vp_src, iPointCount);

        if (i_direct == 0) //CW
        {
            return !bCheckDirection;
        }
        else if (i_direct == 1)
        {
            return bCheckDirection;
        }

        return false;
    }

    int getWindingOrder(PointF[] vp, int iCount){

        final int LINE = -1;
        final int DIRECT = 0;
        final int INDIRECT = 1;

        int n = iCount;
        if (n < 3)
            return LINE;

        // twice the signed area of the polygon
        double a1 = 0;
        // Example: (0,0),(4,0),(4,4) gives 0*(0-4)+4*(4-0)+4*(0-0)=16, which is positive, so the
        // result is DIRECT.
        a1 += vp[0].x * (vp[1].y - vp[n - 1].y);
        for (int i = 1; i < n - 1; i++)
            a1 += vp[i].x * (vp[i + 1].y - vp[i - 1].y);
        a1 += vp[n - 1].x * (vp[0].y - vp[n - 2].y);

        // An exactly zero sum, as for collinear points, returns LINE.
        if     (a1 > 0.0) return DIRECT;
        else if(a1 < 0.0) return INDIRECT;
        else            return LINE;

    }

    /**
     * Used only to construct the LineRenderer in drawFillPath.
     */
    private double displayFactor;

}
