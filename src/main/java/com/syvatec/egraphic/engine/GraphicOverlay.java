package com.syvatec.egraphic.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import com.syvatec.common.IGT_Observer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.core.GT_JNICore;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.main.GM_EditCom;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GraphicOverlay extends Overlay implements IGT_Observer
{
	private Bitmap vectorviewbmp;
	private Bitmap vectorviewbmp_temp;

	private BoundingBoxE6 vectorviewbox = new BoundingBoxE6(0,0,0,0);
	
	private Matrix lastmtx = new Matrix();
	
	//时间控制系统
	private boolean bTestVersion = false;
	private static final Date illegalDate = new GregorianCalendar(2018,01,01,0,0,0).getTime();//此类中的时间值为1970以所经历的毫秒数
	private static final Date curDate = new Date(System.currentTimeMillis());	
	private static boolean overdue = curDate.compareTo(illegalDate)>0;
	
    public GM_EditCom m_EditCom;
    
    private int lastx = 0;
    private int lasty = 0;

    private Map<String,IGM_GraphicLayer> LayerList = new HashMap<String, IGM_GraphicLayer>();
    private String m_szCurrentLayer = "";
    private boolean bModified = false;
    public void setModified()
    {
    	bModified = true;
    }
    
    private boolean bLongPressEnable = true;
    private boolean bTouchPickEnable = false;
    
    public void EnableEdit(boolean b)
    {
    	mIsGraphicOverlay = b;
    }
    
    /**
     * Returns false and leaves the layer list untouched when Import reports a negative result. On
     * success a layer with the same name is replaced, the new layer becomes the current one, and
     * its bound at the original scale is written into the caller's bound, so bound must not be
     * null.
     */
    public boolean LoadLayer(String file,BoundingBoxE6 bound)
    {
    	   IGM_GraphicLayer pGraphicLayer = new GM_GraphicLayer();
           int ret = pGraphicLayer.Import(file);
           if (ret < 0)
           {
        	   return false;
           }
           LayerList.remove(pGraphicLayer.GetName());
           LayerList.put(pGraphicLayer.GetName(), pGraphicLayer);
           
           bound.SetBound(pGraphicLayer.GetBound(pGraphicLayer.GetOriginalScale()));
           
           m_szCurrentLayer = pGraphicLayer.GetName();
           
           return true;
    }
    
    
    public Matrix GetCurrentMatrix()
    {
    	return lastmtx;
    }

	/**
	 * Needs vectorviewbmp to exist already. The ARGB_8888 mutable copy keeps an alpha channel. The
	 * buffer is rebuilt whenever the main bitmap's size differs, and it is cleared to transparent
	 * on every call, so callers always get a blank buffer.
	 */
	public Bitmap GetTempBmpBuffer()
	{
		//保持透明度
		if(vectorviewbmp_temp == null)
		{
			vectorviewbmp_temp = vectorviewbmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		else
		{
			if(vectorviewbmp_temp.getWidth() != vectorviewbmp.getWidth() ||
				vectorviewbmp_temp.getHeight() != vectorviewbmp.getHeight())
			{
				vectorviewbmp_temp = vectorviewbmp.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
		vectorviewbmp_temp.eraseColor(Color.TRANSPARENT);
		return vectorviewbmp_temp;
	}
	/**
	 * Nulling after recycle makes the next GetTempBmpBuffer build a fresh copy instead of touching
	 * a recycled bitmap.
	 */
	public void ClearTempBmpBuffer()
	{
		if (vectorviewbmp_temp != null)
		{
		    vectorviewbmp_temp.recycle();
		}
		vectorviewbmp_temp = null;
	}
	

	
	/**
	 * m_szCurrentLayer is kept, but GetCurrentMapLayer returns null afterwards because the name is
	 * no longer a key.
	 */
	public void ClearLayer()
	{

		LayerList.clear();
		if(vectorviewbmp != null)
		{
			vectorviewbmp.eraseColor(Color.TRANSPARENT);	
		}

	}
	
	
	public int GetMapLayerCount()
	{
		return LayerList.size();
	}
	
	public IGM_GraphicLayer GetLayerByName(String szName)
	{
		if (!LayerList.containsKey(szName)) return null;
		return LayerList.get(szName);
	}
	
	public IGM_GraphicLayer GetCurrentMapLayer()
	{
		if (!LayerList.containsKey(m_szCurrentLayer)) return null;
		return LayerList.get(m_szCurrentLayer);
	}
		
	/**
	 * A duplicate name is rejected and the existing layer is kept. An added layer becomes the
	 * current one.
	 */
	public boolean AddLayer(IGM_GraphicLayer layer)
	{
		if (LayerList.containsKey(layer.GetName())) return false;
		LayerList.put(layer.GetName(), layer);
		m_szCurrentLayer = layer.GetName();	
		return true;
	}
	
	/**
	 * A layer that is not in the list counts as removed and the current layer stays as it was.
	 * Otherwise the current layer is reset even if another layer was removed, and the new one is
	 * whichever key HashMap iteration yields first, which has no defined order.
	 */
	public boolean RemoveLayer(IGM_GraphicLayer layer)
	{
		if (!LayerList.containsKey(layer.GetName())) return true;

		LayerList.remove(layer.GetName());
		if (LayerList.isEmpty())
		{
			m_szCurrentLayer = "";
		}
		else
		{
			m_szCurrentLayer = LayerList.keySet().iterator().next();
		}
		return true;
	}
	
    public void initEdit(MapView mv){
		m_EditCom = new GM_EditCom(mv);   
	};
	public boolean ExecuteCommand(int iCommandID, IGT_PropertySet pInParam, IGT_PropertySet pOutParam){
		return m_EditCom.GetCommand().ExecuteCommand(iCommandID, pInParam, pOutParam);
	};
    public int GetCurrentTool(MapView mapView){
    	return mapView.getCurrentTool();
    }
    /**
     * The previous tool is told it is unselected before the switch. Tool -1 means no tool, and
     * choosing it also drops the temporary drawing buffer.
     */
    public void SelectTool(int iToolID,MapView mapView){
    	if( mapView.getCurrentTool() != -1 )
    		m_EditCom.GetTool().OnToolUnSelected(mapView.getCurrentTool(), null);
    	mapView.setCurrentTool(iToolID);
    	m_EditCom.GetTool().OnToolSelected(iToolID, null);
		if (iToolID == -1)
			ClearTempBmpBuffer();
	};    
	
	private MapView mMapView;
	private GT_JNICore mCore = new GT_JNICore();
	
	
    
    public boolean onLongPress(MotionEvent e, MapView mapView)
    {
    	if (GetCurrentMapLayer() == null) return false;
		if ( bLongPressEnable && mIsGraphicOverlay )
		{ 
			 Point mousepoint = new Point(); 
			 mapView.getProjection().fromScreenCoordsToMapPixels((int)e.getX(),(int)e.getY(), mousepoint);
			 
			 // Events 0 and 1 are the down and up codes used in onTouchEvent, so the branch below
			 // acts as a tap at the press point. If that tap selects nothing, the tool is dropped
			 // again.
			 if (GetCurrentTool(mapView) == 200002)
			 {
				boolean[] bLocked ={false};
				m_EditCom.GetTool().OnMouseEvent(3, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);
				m_EditCom.GetTool().OnMouseEvent(4, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);
				return true;
			 }

			 
			 SelectTool(200000,mapView);
			 GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
			 boolean[] bLocked ={false};
			 m_EditCom.GetTool().OnMouseEvent(0, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);			 
			 m_EditCom.GetTool().OnMouseEvent(1, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);
			 
				// An empty selection leaves no tool active, so later single taps go back to the
				// pick path.
				if( GetCurrentMapLayer().GetSelectionPtr().GetFeatureCount() == 0 )
					SelectTool(-1,mapView);
			 
			 return true;
		}
	
		return false;
    }
    

    private static final int FILL_NONE = 0;
    private static final int FILL_SIMPLE = 1;
    private static final int FILL_GRAPHIC = 2;
    private static final int FILL_PICTURE = 4;
    private static final int FILL_LINE_GRADIENT = 3;
    private static final int FILL_CENTER_GRADIENT = 5;
    
    
    @Override 
	public boolean onTouchEvent(MotionEvent event, MapView mapView) 
	{
    	// Edit handling needs both an active tool and mIsGraphicOverlay. The event is still passed
    	// to super, so map handling goes on either way.
    	if ( mapView.getCurrentTool() != -1 && mIsGraphicOverlay )
    	{
			   final float x = event.getX();
			   final float y = event.getY();
	
			   final MapView.Projection projection = mapView.getProjection();
			   Point screenPointTouch = new Point();
			   projection.fromScreenCoordsToMapPixels((int)x,(int)y,screenPointTouch);
			   
			   boolean[] bLocked = {false};
			   int iMouseEvent = -1;
			   // Actions other than down, up and move leave iMouseEvent at -1 and are still
			   // forwarded.
			   switch (event.getAction()) {
				   case MotionEvent.ACTION_DOWN:
					 iMouseEvent = 0;
					 break;
				   case MotionEvent.ACTION_UP:
					 iMouseEvent = 1;
					 break;
				   case MotionEvent.ACTION_MOVE:
					 iMouseEvent = 5;
					 break;
				}
		       m_EditCom.GetTool().OnMouseEvent( iMouseEvent , 0,screenPointTouch.x,screenPointTouch.y,
		    								   0,null,null,bLocked);
	
    	}
       return super.onTouchEvent(event, mapView);
    }
	public boolean onSingleTapUp(final MotionEvent e, final MapView mapView)
	{
    	// Only used when no tool is active. It sends down then up as a pick. It always returns
    	// false, so other handlers still see the tap.
    	if ( bTouchPickEnable && mapView.getCurrentTool() == -1 && mIsGraphicOverlay )
    	{
			   final float x = e.getX();
			   final float y = e.getY();
	
			   final MapView.Projection projection = mapView.getProjection();
			   Point screenPointTouch = new Point();
			   projection.fromScreenCoordsToMapPixels((int)x,(int)y,screenPointTouch);
			   
			   boolean[] bLocked = {false};
		       m_EditCom.GetTool().OnMouseEvent( 0 , 0,screenPointTouch.x,screenPointTouch.y,
		    								   0,null,null,bLocked);
		       m_EditCom.GetTool().OnMouseEvent( 1 , 0,screenPointTouch.x,screenPointTouch.y,
						   				   0,null,null,bLocked);
		
    	}
		return false;
	}
    public boolean onDoubleTap(final MotionEvent e, final MapView mapView)
    {
    	// Unlike the other handlers, this does not check mIsGraphicOverlay.
    	if ( mapView.getCurrentTool() != -1 )
    	{

			   final float x = e.getX();
			   final float y = e.getY();
			   
		
			   final MapView.Projection projection = mapView.getProjection();
			   Point screenPointTouch = new Point();
			   projection.fromScreenCoordsToMapPixels((int)x,(int)y,screenPointTouch);
			   
			   boolean[] bLocked = {false};
			   int iMouseEvent = 2;
		       // A result of 1 means the tool handled the double tap and stays selected. Any other
		       // result deselects it.
		       if ( m_EditCom.GetTool().OnMouseEvent( iMouseEvent , 0,screenPointTouch.x,screenPointTouch.y,
		    								   0,null,null,bLocked) == 1)
		       {
		    	   return true;
		       }			   
			   SelectTool(-1,mapView);

    	}
		return false;
    }
	public GraphicOverlay(final Context ctx,MapView mv)
	{
		super(ctx);
		mIsGraphicOverlay = true;
		// initEdit later replaces this command object.
		m_EditCom = new GM_EditCom(mv);
		mMapView = mv;
		// Each construction overwrites the static flag, so its value follows the most recently
		// created overlay.
		overdue = mCore.gtGetStatus()==false;
	}

	
	
	/**
	 * Draws a bar 2 px high, then an outline that peaks 5 px above dpt. Example: dpt (100,50) and
	 * iSize 4 give a bar from x 96 to 104 and y 50 to 52, side points at y 47 and the peak at
	 * (100,45).
	 */
	void DrawLockWithColor( Canvas pGraphics,final Point dpt ,int iColor,int iSize )
	{
		
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setColor(iColor);
		pen.setStyle(Style.FILL_AND_STROKE);
		RectF rc = new RectF();
		rc.left = dpt.x - iSize;
		rc.top = dpt.y;
		rc.right = dpt.x + iSize;
		rc.bottom = dpt.y + 2;
		pGraphics.drawRect(rc, pen);
		
		PointF[] pts = {new PointF(),new PointF(),new PointF(),new PointF(),new PointF(),new PointF()};
		
		pts[0].x = rc.left;
		pts[0].y = rc.bottom;

		pts[1].x = rc.left;
		pts[1].y = dpt.y - 3;
		
		pts[2].x = dpt.x;
		pts[2].y = dpt.y - 5;
		
		pts[3].x = rc.right;
		pts[3].y = pts[1].y;
		
		pts[4].x = rc.right;
		pts[4].y = pts[0].y;

		pen.setStyle(Style.STROKE);
		Path path = new Path();
	    path.moveTo(pts[0].x,pts[0].y);
	    path.lineTo(pts[1].x,pts[1].y);
	    path.lineTo(pts[2].x,pts[2].y);
	    path.lineTo(pts[3].x,pts[3].y);
	    path.lineTo(pts[4].x,pts[4].y);
	    path.close();
	    pGraphics.drawPath(path, pen);
		
	}
	
	/**
	 * The square is 2*iAlign wide and centred on dpt. A colour of -1 skips that part, and since -1
	 * is opaque white, white cannot be drawn here. The fill is drawn before the stroke, so the
	 * border stays on top.
	 */
	void DrawRectWithColor( Canvas pGraphics,final Point dpt ,int iPenColor,int iBrushColor,int iAlign )
	{
		int i_align = iAlign;
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setStrokeWidth((float)1);		

		RectF rect = new RectF();
		rect.left = dpt.x - i_align;
		rect.top =  dpt.y - i_align;
		rect.right = dpt.x + i_align;
		rect.bottom = dpt.y + i_align;

		if ( iBrushColor != -1 )
		{
			pen.setColor(iBrushColor);
			pen.setStyle(Style.FILL);
			pGraphics.drawRect(rect, pen);
		}
		if ( iPenColor != -1 )
		{
			pen.setColor(iPenColor);
			pen.setStyle(Style.STROKE);
			pGraphics.drawRect(rect, pen);
		}
		
	}
	/**
	 * At each corner of drcBound this draws a 70-degree arc of radius iOffset with a filled
	 * arrowhead at each end. The same Paint is reused, so its style is switched between FILL for
	 * the heads and STROKE for the arcs.
	 */
	void DrawRotateBound( Canvas pGraphic,Rect drcBound,int iColor,int iOffset )
	{

		Paint pen = new Paint();
		pen.setAntiAlias(true);

		pen.setStrokeWidth((float)1.5);
		pen.setColor(iColor);		
		pen.setStyle(Style.FILL);
		PointF[] pt = {new PointF(),new PointF(),new PointF()};
		
		Path path = new Path();
		
		//左上
		pt[0].x = drcBound.left - 3;
		pt[0].y = drcBound.top - iOffset - 4;
		
		pt[1].x = drcBound.left - 2;
		pt[1].y = drcBound.top - iOffset + 4;
		pt[2].x = drcBound.left + 6;
		pt[2].y = drcBound.top - iOffset - 2;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
	    path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);
		//左上
		pt[0].x = drcBound.left - iOffset - 4;
		pt[0].y = drcBound.top - 3;
		pt[1].x = drcBound.left - iOffset + 4;
		pt[1].y = drcBound.top - 2;
		pt[2].x = drcBound.left - iOffset - 2;
		pt[2].y = drcBound.top + 6;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);
	    pen.setStyle(Style.STROKE);
	    RectF oval = new RectF( drcBound.left - iOffset, drcBound.top - iOffset , drcBound.left + iOffset, drcBound.top + iOffset );
	    // Canvas angles run clockwise from 3 o'clock, so 190 to 260 is the upper-left arc. The
	    // other corners use 280, 100 and 10 degrees as their starts.
	    pGraphic.drawArc(oval, 190, 70, false, pen);
		
		pt[0].x = drcBound.right + 3;
		pt[0].y = drcBound.top - iOffset - 4;
		pt[1].x = drcBound.right + 2;
		pt[1].y = drcBound.top - iOffset + 4;
		pt[2].x = drcBound.right - 6;
		pt[2].y = drcBound.top - iOffset - 2;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);

		pt[0].x = drcBound.right + iOffset - 4;
		pt[0].y = drcBound.top - 2;
		pt[1].x = drcBound.right + iOffset + 4;
		pt[1].y = drcBound.top - 3;
		pt[2].x = drcBound.right + iOffset + 2;
		pt[2].y = drcBound.top + 6;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);
	    
	    pen.setStyle(Style.STROKE);
	    oval = new RectF( drcBound.right - iOffset, drcBound.top - iOffset , drcBound.right + iOffset, drcBound.top + iOffset );
	    
	    pGraphic.drawArc(oval, 280, 70, false, pen);	    

		pt[0].x = drcBound.left - 2;
		pt[0].y = drcBound.bottom + iOffset - 4;
		pt[1].x = drcBound.left - 3;
		pt[1].y = drcBound.bottom + iOffset + 4;
		pt[2].x = drcBound.left + 6;
		pt[2].y = drcBound.bottom + iOffset + 2;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);

		pt[0].x = drcBound.left - iOffset - 4;
		pt[0].y = drcBound.bottom + 3;
		pt[1].x = drcBound.left - iOffset + 4;
		pt[1].y = drcBound.bottom + 2;
		pt[2].x = drcBound.left - iOffset - 2;
		pt[2].y = drcBound.bottom - 6;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);
	    
	    pen.setStyle(Style.STROKE);
	    oval = new RectF( drcBound.left - iOffset, drcBound.bottom - iOffset , drcBound.left + iOffset, drcBound.bottom + iOffset );
	    
	    pGraphic.drawArc(oval, 100, 70, false, pen);	
	    
		pt[0].x = drcBound.right + 2;
		pt[0].y = drcBound.bottom + iOffset - 4;
		pt[1].x = drcBound.right + 3;
		pt[1].y = drcBound.bottom + iOffset + 4;
		pt[2].x = drcBound.right - 6;
		pt[2].y = drcBound.bottom + iOffset + 2;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);

		pt[0].x = drcBound.right + iOffset - 4;
		pt[0].y = drcBound.bottom + 2;
		pt[1].x = drcBound.right + iOffset + 4;
		pt[1].y = drcBound.bottom + 3;
		pt[2].x = drcBound.right + iOffset + 2;
		pt[2].y = drcBound.bottom - 6;
		
				
	    path.reset();
	    path.moveTo(pt[0].x,pt[0].y);
	    path.lineTo(pt[1].x,pt[1].y);
	    path.lineTo(pt[2].x,pt[2].y);
		path.close();
	    pen.setStyle(Style.FILL);
	    pGraphic.drawPath(path, pen);
	    
	    pen.setStyle(Style.STROKE);
	    oval = new RectF( drcBound.right - iOffset, drcBound.bottom - iOffset , drcBound.right + iOffset, drcBound.bottom + iOffset );
	    
	    pGraphic.drawArc(oval, 10, 70, false, pen);	    

	}
    
    /**
     * Each avoid area needs at least one point, because pts[0] is read even when there are none.
     * GetPoints must also supply at least GetPointCount entries.
     */
    void DrawFeatureAvoid( Canvas pGraphics,IGM_Feature pFeature,MapView p_display )    
	{   
		if( pGraphics == null || pFeature == null )
			return;
		
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setColor(Color.BLUE);
		pen.setStrokeWidth((float)1);		
		pen.setStyle(Style.STROKE);
		
		IGM_AvoidAreaList p_avoid_list = pFeature.GetAvoidAreaListPtr();
		int nIndex;
		for( nIndex = 0 ; nIndex < p_avoid_list.GetAvoidCount(); nIndex++ )
		{
			IGM_AvoidArea p_area = p_avoid_list.GetAvoidAreaByIndex(nIndex);
			int i_pt_count = p_area.GetPointCount();
			Vector<GeoPoint> p_dpts = new Vector<GeoPoint>();
			p_area.GetPoints(p_dpts);
			
			PointF[] pts = new PointF[i_pt_count];
			Point pt = new Point();
			for( int i = 0 ; i < i_pt_count; i++)
			{
				pts[i] = new PointF();
				p_display.getProjection().toPixels( p_dpts.get(i),pt );
				pts[i].x = pt.x;
				pts[i].y = pt.y;
			}			
						
			Path path = new Path();
		    path.moveTo(pts[0].x,pts[0].y);
		    for( int i = 1 ; i < i_pt_count; i++)
		    	path.lineTo(pts[i].x,pts[i].y);
		    path.close();
			pGraphics.drawPath(path, pen);
		    
		    
			// Vertex markers are 4x4 dark green squares. A pen colour of 0 is fully transparent,
			// so no border shows.
			for( int i = 0 ; i < i_pt_count; i++)
				DrawRectWithColor( pGraphics,new Point((int)pts[i].x,(int)pts[i].y),0,0xff006400,2 );
		}
	}    

}
