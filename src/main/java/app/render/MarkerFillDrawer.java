/*
 * Fills a closed polygon with copies of a marker symbol, then draws its border through
 * FillSymbolizer. tileMarkers sets a cell size from the marker's tight bounds plus the fill
 * intervals, in display units. It closes the vertex ring, reduces the fill offset to within one
 * cell and asks fillPattern for anchor points. Depending on the pattern, anchors come from a
 * plain, staggered or jittered grid, from the vertices themselves or from one interior centre
 * point. clipAndDrawMarkers clips to the polygon and draws the marker once per anchor. It skips
 * polygons whose rounded bounds cover 256 square units or less.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.GT_Symbol2Define;
import com.syvatec.symbol2.IGT_MarkerFillSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import java.util.Collections;
import java.util.Vector;

public class MarkerFillDrawer
{
    private double displayFactor;
    private FillSymbolizer borderDrawer;

    public MarkerFillDrawer(double dDisplayFactor)
    {
        displayFactor=dDisplayFactor;
        borderDrawer=new FillSymbolizer(displayFactor);
    }
    public void drawMarkerFill(IGT_Symbol2 pSymbol,SymbolizeInfo pSymbolizeInfo,float[] pPoints,int iPointCount)
    {
        IGT_MarkerFillSymbol p_markerfill=pSymbol.GetMarkerFillSymbol();
        if(p_markerfill==null)return;
        if(iPointCount<3)return;
        tileMarkers(p_markerfill,pSymbolizeInfo,pPoints,iPointCount);
        borderDrawer.drawFill(pSymbol,pSymbolizeInfo,pPoints,iPointCount, p_markerfill.GetBorderDirection());
    }
    private void tileMarkers(IGT_MarkerFillSymbol pFillSymbol,SymbolizeInfo pSymbolizeInfo,float[] pPoints,int iPointCount)
    {
        IGT_MarkerSymbol p_marker=cloneMarkerSymbol(pFillSymbol);
        if(p_marker!=null)
        {
            // Offsets are zeroed before GetBoundTight is read, so both the measured bounds and
            // each drawn copy take no marker offset.
            p_marker.SetOffsetX(0);
            p_marker.SetOffsetY(0);
            GT_DRect rect_bound= p_marker.GetBoundTight();
            PointF size=new PointF();
            size.x=(float)Math.abs(rect_bound.dright-rect_bound.dleft);
            size.y=(float)Math.abs(rect_bound.dtop-rect_bound.dbottom);

            // A cell is the marker size plus the gap. A 10×8 marker with intervals 4,2 at scale
            // 0.5 and factor 2 gives a 14×10 cell.
            size.x+= pFillSymbol.GetIntervalX();
            size.y+= pFillSymbol.GetIntervalY();

            size.x*=pSymbolizeInfo.scale;
            size.y*=pSymbolizeInfo.scale;
            size.x*=displayFactor;
            size.y*=displayFactor;
            Vector<PointF> vp_vi=new Vector<PointF>();
            for(int i=0;i<iPointCount;i++)
            {
                PointF pt=new PointF(pPoints[2*i],pPoints[2*i+1]);
                vp_vi.add(pt);
            }
            // The ring is closed by repeating the first vertex when the last one differs from it.
            if(!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(vp_vi.get(0).x,vp_vi.get(vp_vi.size()-1).x)||
                    !GT_GeoArithmetic.GIS_DOUBLE_EQUAL(vp_vi.get(0).y,vp_vi.get(vp_vi.size()-1).y))
                vp_vi.add(vp_vi.get(0));
            Vector<PointF> vp_val=new Vector<PointF>();
            int i_pattern= pFillSymbol.GetFillPattern();
            double d_offset_x= pFillSymbol.GetOffsetX()*pSymbolizeInfo.scale;
            double d_offset_y= pFillSymbol.GetOffsetY()*pSymbolizeInfo.scale;
            d_offset_x*=displayFactor;
            d_offset_y*=displayFactor;
            // The offset is reduced modulo the cell and then measured from the far side. Offset 30
            // with cell 14 gives 30 − 28 = 2, then 14 − 2 = 12; a zero offset gives a full cell.
            d_offset_x-=(int)(d_offset_x/ size.x)* size.x;
            d_offset_y-=(int)(d_offset_y/ size.y)* size.y;
            d_offset_x= size.x -d_offset_x;
            d_offset_y= size.y -d_offset_y;
            fillPattern(vp_vi,vp_val,i_pattern,size,d_offset_x,d_offset_y);
            drawMarkers(p_marker,pSymbolizeInfo,vp_val,vp_vi,i_pattern);
        }
    }
    /**
     * DIZZY uses the ring's vertices as anchors and CENTER yields one anchor; an unknown pattern
     * adds none, so no markers are drawn.
     */
    private void fillPattern(Vector<PointF> vpSrc,Vector<PointF> vpDect,int iType,PointF dpSize,double dOffsetX,double dOffsetY)
    {
        GT_DRect rect=new GT_DRect();
        switch (iType)
        {
            case GT_Symbol2Define.MARKERFILL_DIAMOND:
                rect=computeBounds(vpSrc);
                generateGrid(rect,vpDect,dpSize,1,dOffsetX,dOffsetY);
                break;
            case GT_Symbol2Define.MARKERFILL_DIZZY:
                vpDect.addAll(vpSrc);
                break;
            case GT_Symbol2Define.MARKERFILL_GRID:
                rect=computeBounds(vpSrc);
                generateGrid(rect,vpDect,dpSize,0,dOffsetX,dOffsetY);
                break;
            case GT_Symbol2Define.MARKERFILL_RANDOM:
                rect=computeBounds(vpSrc);
                generateGrid(rect,vpDect,dpSize,2,dOffsetX,dOffsetY);
                break;
            case GT_Symbol2Define.MARKERFILL_CENTER:
                PointF pt=new PointF();
                computeCenter(vpSrc,pt);
                vpDect.add(pt);
                break;
        }
    }
    private GT_DRect computeBounds(Vector<PointF> vp)
    {
        // The first point seeds the bounds unrounded; later extremes are rounded to the nearest
        // integer.
        PointF pt=vp.get(0);
        GT_DRect rect=new GT_DRect(pt.x,pt.y,pt.x,pt.y);
        for(int i=1;i<vp.size();i++)
        {
            if(vp.get(i).x<rect.dleft)rect.dleft=Math.round(vp.get(i).x);
            if(vp.get(i).x>rect.dright)rect.dright=Math.round(vp.get(i).x);
            if(vp.get(i).y<rect.dtop)rect.dtop=Math.round(vp.get(i).y);
            if(vp.get(i).y>rect.dbottom)rect.dbottom=Math.round(vp.get(i).y);
        }
        return rect;
    }
    // centre of the bounds, with x moved to the middle of an inside span of the horizontal centre line
    private void computeCenter(Vector<PointF> vp,PointF ptCenter)
    {
        GT_DRect bounds=new GT_DRect(vp.get(0).x,vp.get(0).y,vp.get(0).x,vp.get(0).y);
        for(int i=1;i<vp.size();i++)
        {
            if(vp.get(i).x < bounds.dleft)bounds.dleft= vp.get(i).x;
            if(vp.get(i).x> bounds.dright)bounds.dright= vp.get(i).x;
            if(vp.get(i).y< bounds.dtop)bounds.dtop= vp.get(i).y;
            if(vp.get(i).y> bounds.dbottom)bounds.dbottom= vp.get(i).y;
        }
        // This starts from the bounds centre; x may then be moved so the point lands inside
        // concave shapes.
        ptCenter.x=(float)(bounds.GetWidth()/2+ bounds.dleft);
        ptCenter.y=(float)(bounds.GetHeight()/2+ bounds.dtop);
        Vector<PointF> vp_noy=new Vector<PointF>();
        for(int i=0;i<vp.size();i++)
        {
            // Vertices lying exactly on the centre line are dropped so no crossing is counted
            // twice or with a zero-height edge.
            if(vp.get(i).y!=ptCenter.y)
                vp_noy.add(vp.get(i));
        }
        Vector<PointF> vq=new Vector<PointF>();
        for(int i=1;i<vp_noy.size();i++)
        {
            // The product is positive only when consecutive points lie on opposite sides of the
            // centre line, i.e. the edge crosses it.
            if((vp_noy.get(i-1).y-ptCenter.y)*(ptCenter.y- vp_noy.get(i).y)>0)
            {
                vq.add(vp_noy.get(i-1));
                vq.add(vp_noy.get(i));
            }
        }
        int x;
        Vector<Integer> vi=new Vector<Integer>();
        for(int i=0;i<vq.size();i+=2)
        {
            // Linear interpolation gives the crossing x; edge (0,0)–(10,10) with centre y 5
            // crosses at x = 5×10/10 + 0 = 5.
            x=Math.round((ptCenter.y-vq.get(i).y)*(vq.get(i+1).x-vq.get(i).x)/(vq.get(i+1).y-vq.get(i).y)+
                    vq.get(i).x);
            vi.add(x);
        }
        Collections.sort(vi);
        int size= vi.size();
        // With fewer than two crossings the bounds centre is kept.
        if(size==0||size==1)return;
        // A middle pair of sorted crossings is averaged with integer division. For crossings 2,8
        // this is (2+8)/2 = 5; for 1,3,6,9 it is (6+9)/2 = 7.
        if(size%4==0)
            ptCenter.x=Math.round((vi.get(size/2)+vi.get(size/2+1))/2);
        else
            ptCenter.x=Math.round((vi.get(size/2-1)+vi.get(size/2))/2);
    }
    // tag: 0 = plain grid, 1 = rows staggered by half a cell, 2 = randomly jittered grid
    private void generateGrid(GT_DRect rect,Vector<PointF> vp_val,PointF size,int tag,double dOffsetX,double dOffsetY)
    {
        // Normalising first means left/top are the minima before the offset shifts the grid origin
        // up and left.
        rect.NormalizeRect();
        rect.dleft-=dOffsetX;
        rect.dtop-=dOffsetY;
        double offset=0;
        // The row limit is a real-number comparison, giving one row beyond the height so the
        // shifted origin still reaches the bottom.
        for(int i=0;i<(rect.GetHeight()/size.y+1);i++)
        {
            switch (tag)
            {
                case 0:
                case 2:
                    offset=0;
                    break;
                case 1:
                    // For tag 1 the offset alternates each row, starting at minus half a cell and
                    // then zero.
                    offset=(offset==0)?(-size.x/2):0;
                    break;
                default:
                    offset=0;
            }
            // Two extra columns cover the right edge, including rows shifted left by half a cell.
            for(int j=0;j<(rect.GetWidth()/size.x+2);j++)
            {
                PointF pt=new PointF();
                // Each anchor sits at the centre of its cell.
                pt.x=(float)(j*size.x+size.x/2+offset+ rect.dleft);
                pt.y=(float)(i*size.y+size.y/2+ rect.dtop);
                if(tag==2)
                {
                    // Jitter is (random − 0.5)/0.382 of a cell, roughly −1.31 to +1.31 cells in
                    // each axis.
                    pt.x=(float)(pt.x+size.x*(Math.random()-0.5)/0.382);
                    pt.y=(float)(pt.y+size.y*(Math.random()-0.5)/0.382);
                }
                vp_val.add(pt);
            }
        }
    }
    private IGT_MarkerSymbol cloneMarkerSymbol(IGT_MarkerFillSymbol pMarkerFillSymbol)
    {
        IGT_Symbol2 p_symbol= pMarkerFillSymbol.GetFillingSymbolPtr();
        if(p_symbol!=null)
            return (IGT_MarkerSymbol)p_symbol.Clone();
        return null;
    }
    private int drawMarkers(IGT_MarkerSymbol pMarkerSymbol,SymbolizeInfo pSymbolizeInfo,Vector<PointF> vAnchors,Vector<PointF> vPoints,
                            int iPattern)
    {
        // The result of clipAndDrawMarkers is not passed on; this always returns 0.
        clipAndDrawMarkers(pMarkerSymbol,pSymbolizeInfo,vAnchors,vPoints,iPattern);
        return 0;
    }
    private boolean isLargeArea(Vector<PointF> vp)
    {
        GT_DRect bounds=new GT_DRect(vp.get(0).x,vp.get(0).y,vp.get(0).x,vp.get(0).y);
        for(int i=1;i<vp.size();i++)
        {
            if(vp.get(i).x<bounds.dleft)bounds.dleft=Math.round(vp.get(i).x);
            if(vp.get(i).x>bounds.dright)bounds.dright=Math.round(vp.get(i).x);
            if(vp.get(i).y<bounds.dtop)bounds.dtop=Math.round(vp.get(i).y);
            if(vp.get(i).y>bounds.dbottom)bounds.dbottom=Math.round(vp.get(i).y);
        }
        // A 16×16 bounds (area 256) does not count as large, so such a polygon gets no markers.
        if(bounds.GetWidth()*bounds.GetHeight()>256.0)return true;
        return false;
    }
    private int clipAndDrawMarkers(IGT_MarkerSymbol pMarkerSymbol,SymbolizeInfo pSymbolizeInfo,Vector<PointF> vAnchors,Vector<PointF> vPoints,
                               int iPattern)
    {
        if(!isLargeArea(vPoints))return 0;
        Canvas p_graphics=pSymbolizeInfo.canvas;
        p_graphics.save();
        Path path=new Path();
        // The closed path from the ring becomes the clip, so markers near the edge are cut at the
        // outline.
        if(!vPoints.isEmpty())
        {
            path.moveTo(vPoints.get(0).x,vPoints.get(0).y);
            for(int i=1;i<vPoints.size();i++)path.lineTo(vPoints.get(i).x,vPoints.get(i).y);
            path.close();
        }
        p_graphics.clipPath(path);
        SymbolRenderer p_symbolize= DefaultSymbolRenderer.getInstance();
        if(p_symbolize==null)return 1;
        for(int i=0;i<vAnchors.size();i++)
        {
            float[] d_pts=new float[]{0,0};
            d_pts[0]=vAnchors.get(i).x;d_pts[1]=vAnchors.get(i).y;
            // Each anchor is drawn as a one-point symbol call, centred by the renderer on that
            // point.
            p_symbolize.drawSymbolPoints(pMarkerSymbol,pSymbolizeInfo,d_pts,1);
        }
        p_graphics.restore();
        return 0;
    }
}
