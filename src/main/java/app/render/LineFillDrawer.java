/*
 * Fills a closed polygon with parallel hatch lines drawn by the fill's line symbol, then draws its
 * border through FillSymbolizer. Vertices arrive packed as x,y pairs in one float array.
 * drawLineFill clips the canvas to the polygon and asks generateHatchLines for segments.
 * generateHatchLines relies on computeBoundingRect, which rotates the polygon by the negative
 * hatch angle to measure it in the hatch's own frame. Horizontal segments laid over an enlarged
 * square in that frame are rotated back by the angle, and each one is handed to the shared symbol
 * renderer as a two-point line.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.syvatec.common.GT_TransAffine;
import com.syvatec.symbol2.IGT_LineFillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import java.util.Vector;

public class LineFillDrawer
{
    private double displayFactor;
    private FillSymbolizer borderDrawer;

    public LineFillDrawer(double dDisplayFactor)
    {
        displayFactor=dDisplayFactor;
        borderDrawer=new FillSymbolizer(dDisplayFactor);
    }
    public void drawLineFill(IGT_Symbol2 pSymbol,SymbolizeInfo pSymbolizeInfo,float[] pPoints,int iPointCount)
    {
        IGT_LineFillSymbol p_linefill=pSymbol.GetLineFillSymbol();
        if(p_linefill==null)return;
        // At least three vertices are needed to enclose an area; fewer draws neither hatch nor
        // border.
        if(iPointCount<3)return;
        IGT_LineSymbol p_line=cloneFillLineSymbol(p_linefill);
        if(p_line!=null)
        {
            Path path=new Path();
            path.moveTo(pPoints[0],pPoints[1]);
            // Vertex i occupies pPoints[2i] and pPoints[2i+1].
            for(int i=1;i<iPointCount;i++)path.lineTo(pPoints[i*2],pPoints[i*2+1]);
            path.close();
            Canvas p_graphics=pSymbolizeInfo.canvas;
            // The save here pairs with the restore after the loop, so the clip limits only the
            // hatch lines and the border below is drawn unclipped.
            p_graphics.save();
            p_graphics.clipPath(path);
            Vector<Float> v_points_line=new Vector<Float>();
            generateHatchLines(p_linefill,pSymbolizeInfo,pPoints,iPointCount,p_line,v_points_line);
            SymbolRenderer p_symbolize= DefaultSymbolRenderer.getInstance();
            if(p_symbolize==null)return;
            boolean b_flip=p_linefill.GetFlip();
            // Each segment takes four floats (x1,y1,x2,y2) in v_points_line.
            int i_count= v_points_line.size()/4;
            float[] points=new float[4];
            for(int i=0;i<i_count;i++)
            {
                // Flip reverses each segment's direction, which matters for line symbols whose
                // pattern depends on the start end.
                if(!b_flip)
                {
                    points[0]= v_points_line.get(i*4);
                    points[1]= v_points_line.get(i*4+1);
                    points[2]= v_points_line.get(i*4+2);
                    points[3]= v_points_line.get(i*4+3);
                }
                else
                {
                    points[0]= v_points_line.get(i*4+2);
                    points[1]= v_points_line.get(i*4+3);
                    points[2]= v_points_line.get(i*4);
                    points[3]= v_points_line.get(i*4+1);
                }
                p_symbolize.drawSymbolPoints(p_line,pSymbolizeInfo,points,2);
            }
            pSymbolizeInfo.canvas.restore();
        }
        // The border is drawn even when the fill has no line symbol.
        borderDrawer.drawFill(pSymbol,pSymbolizeInfo,pPoints,iPointCount, p_linefill.GetBorderDirection());
    }
    private IGT_LineSymbol cloneFillLineSymbol(IGT_LineFillSymbol pFillSymbol)
    {
        IGT_Symbol2 p_symbol=pFillSymbol.GetFillLineSymbolPtr();
        if(p_symbol!=null)
            return (IGT_LineSymbol)p_symbol.Clone();
        return null;
    }
    private void generateHatchLines(IGT_LineFillSymbol pFill,SymbolizeInfo pSymbolizeInfo,float[] pPoints,int iPointCount,IGT_LineSymbol pLine,
                                    Vector<Float> vPoints)
    {
        RectF rect_bound=computeBoundingRect(pFill,pSymbolizeInfo,pPoints,iPointCount);
        // The spacing is in display units, the symbol interval times map scale times display
        // factor; for example 4 × 0.5 × 2 gives 4.
        double d_interval= pFill.GetInterval()*pSymbolizeInfo.scale;
        d_interval*=displayFactor;
        double d_ox= rect_bound.centerX();
        double d_oy= rect_bound.centerY();
        // The already squared bounds are grown by their full side on every side, giving three
        // times the side. Any rotation of the grid about the centre then still covers the polygon.
        double d_value_max=Math.max(Math.abs(rect_bound.width()),Math.abs(rect_bound.height()));
        rect_bound.left=(float)(rect_bound.left-d_value_max);
        rect_bound.top=(float)(rect_bound.top-d_value_max);
        rect_bound.right=(float)(rect_bound.right+d_value_max);
        rect_bound.bottom=(float)(rect_bound.bottom+d_value_max);
        // The cast truncates. For a 100×40 polygon at angle 0 and interval 5, the bounds become a
        // 110 square, then 330 tall, giving 66 lines.
        int i_count=(int)(Math.abs(rect_bound.height())/d_interval);
        GT_TransAffine transaffine=new GT_TransAffine();
        // Rotating by +angle undoes the −angle used in computeBoundingRect, so the segments return
        // to canvas coordinates.
        transaffine.SetRotateAt(pFill.GetAngle(),d_ox,d_oy,true);
        for(int i=0;i<i_count;i++)
        {
            double[] x=new double[]{0};
            double[] y=new double[]{0};
            // The one-element arrays x and y act as output parameters and are reused for both
            // ends.
            transaffine.CalculateTransAffinedPoint(rect_bound.left,rect_bound.top+i*d_interval,x,y);
            vPoints.add((float)x[0]);
            vPoints.add((float)y[0]);
            transaffine.CalculateTransAffinedPoint(rect_bound.right,rect_bound.top+i*d_interval,x,y);
            vPoints.add((float)x[0]);
            vPoints.add((float)y[0]);
        }
    }
    private RectF computeBoundingRect(IGT_LineFillSymbol pSymbol,SymbolizeInfo pSymbolizeInfo,float[] pPoints,int iPointCount)
    {
        RectF rect_bound=new RectF();
        Path path=new Path();
        path.moveTo(pPoints[0],pPoints[1]);
        for(int i=1;i<iPointCount;i++)path.lineTo(pPoints[i*2],pPoints[i*2+1]);
        path.close();
        path.computeBounds(rect_bound,true);
        double d_ox= rect_bound.centerX();
        double d_oy= rect_bound.centerY();

        GT_TransAffine transaffine=new GT_TransAffine();
        // The matrix rotates the polygon by the negative angle about its own bounds centre, so the
        // bounds are measured along the hatch direction.
        transaffine.SetRotateAt(-pSymbol.GetAngle(),d_ox,d_oy,true);
        Matrix matrix=new Matrix();
        // Android's Matrix takes its nine values row-major: scaleX, skewX, transX, skewY, scaleY,
        // transY, then the perspective row.
        float[] values=new float[]{(float)transaffine.m00,(float)transaffine.m01,(float)transaffine.dx,
                (float)transaffine.m10,(float)transaffine.m11,(float)transaffine.dy,0.0f,0.0f,1};
        matrix.setValues(values);
        path.transform(matrix);

        path.computeBounds(rect_bound,true);
        // The bounds are squared to the larger extent, growing only right and bottom from the
        // top-left corner.
        float value=Math.max(Math.abs(rect_bound.width()),Math.abs(rect_bound.height()));
        rect_bound.right=rect_bound.left+value;
        rect_bound.bottom=rect_bound.top+value;
        // One hatch interval of margin is added on each side.
        double d_widden= pSymbol.GetInterval()*pSymbolizeInfo.scale;
        d_widden*=displayFactor;
        rect_bound.left=(float)(rect_bound.left-d_widden);
        rect_bound.top=(float)(rect_bound.top-d_widden);
        rect_bound.right=(float)(rect_bound.right+d_widden);
        rect_bound.bottom=(float)(rect_bound.bottom+d_widden);
        return rect_bound;
    }
}
