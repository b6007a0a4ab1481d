/*
 * Keeps named graphic layers, paints their features into an off-screen bitmap that later draw
 * passes reuse while the view box, scale and modified flag stay the same, and passes touch
 * gestures to the tool of an edit command object. The public feature methods look up a layer by
 * name and a feature by ID, then create, move, style, query or delete it. Many of the methods that
 * change geometry or style notify the owning layer through a temporary feature set. Feature-added
 * and feature-deleted messages come back through Update, which marks the cache stale and
 * invalidates the map. Styling by property name goes through Feature_Prop: a string is parsed into
 * it and applied by feature type, or the prop is filled from a feature and formatted back into a
 * string.
 */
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
import android.graphics.Region;
import android.view.MotionEvent;
import app.avoid.FeatureSetImpl;
import app.symbol2.SymbolManager;
import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.core.GT_JNICore;
import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCrossCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseEllipseFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseParallelogramFeature;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseRectangleFeature;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.callout.IGM_MultiTipCalloutFeature;
import com.syvatec.egraphic.edit.GM_EditGlobalFunc;
import com.syvatec.egraphic.edit.main.GM_EditCom;
import com.syvatec.egraphic.panel.GM_PnlGlobalFunc;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_GradientFillSymbol;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_PictureFillSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 类功能描述：Graphic覆盖物，使用该类实现将GIS图元高效的绘制到屏幕上
 *
 * Overlay that edits graphic features by layer name and feature ID. Methods return 0 or a new
 * feature ID on success and a negative code on failure: -1 bad layer, -2 bad feature, -3 wrong
 * feature type, -4 bad value. A few methods depart from this, as noted below.
 *
 * Map overlay that edits features in graphic layers looked up by name. Most methods return -1 when
 * the layer is not found and -2 when the feature ID is not in that layer, checked in that order.
 *
 * Overlay holding graphic layers keyed by name. Feature property values use -1 as "not set"; the
 * IsValueValid and IsColorValid helpers test for that marker.
 *
 * Overlay that also acts as an observer. It copies fill and text symbol settings into Feature_Prop
 * fields and turns those fields into strings by property name.
 */
public class GraphicOverlay extends Overlay implements IGT_Observer
{
	/**
	 * Off-screen ARGB bitmap, the size of the map view, into which a full draw renders the layers.
	 * Later draw calls blit it with the canvas translation undone instead of drawing the features
	 * again, as long as the view box and scale are unchanged and nothing marked the overlay
	 * modified.
	 */
	private Bitmap vectorviewbmp;
	/**
	 * Scratch bitmap handed to edit code through GetTempBmpBuffer. Draw paints it over the cached
	 * bitmap on the unchanged-box and scaled paths. ClearTempBmpBuffer recycles it and sets it
	 * back to null, and SelectTool(-1) calls that.
	 */
	private Bitmap vectorviewbmp_temp;

	/**
	 * Map bounding box the cached bitmap was last rendered for. Draw compares it with the view's
	 * current box to decide whether the cache can be reused, and overwrites it with SetBound on
	 * each full render.
	 */
	private BoundingBoxE6 vectorviewbox = new BoundingBoxE6(0,0,0,0);
	
	/**
	 * Canvas matrix read by draw on each non-shadow pass that is not overdue. A full render
	 * installs it on the bitmap canvas, and GetCurrentMatrix hands the same object to callers.
	 */
	private Matrix lastmtx = new Matrix();
	
	//时间控制系统
	private boolean bTestVersion = false;
	/**
	 * Static cutoff time. It is compared once, at class load, with curDate to give overdue its
	 * first value.
	 */
	private static final Date illegalDate = new GregorianCalendar(2018,01,01,0,0,0).getTime();//此类中的时间值为1970以所经历的毫秒数
	/**
	 * Time at which the class was loaded, not the time of each draw. It is read only by the
	 * initialiser of overdue below.
	 */
	private static final Date curDate = new Date(System.currentTimeMillis());	
	/**
	 * When true, draw shows only a red warning text at the view centre and renders no layers. The
	 * constructor overwrites this static flag from the native core status. The class-load value
	 * therefore holds only until the first overlay is built, and each new overlay resets it for
	 * every instance.
	 */
	private static boolean overdue = curDate.compareTo(illegalDate)>0;
	
    /**
     * Edit command whose tool receives touch input as numbered mouse events. The constructor
     * builds it for the given map view, and initEdit replaces it.
     */
    public GM_EditCom m_EditCom;
    
    /**
     * Canvas translation, in pixels, saved at the last full render. While the canvas is scaled and
     * nothing changed, draw places the cached bitmap with these values rather than with the
     * current translation.
     */
    private int lastx = 0;
    private int lasty = 0;

    /**
     * Layers keyed by their own names. A HashMap keeps no order, so GetGraphicByIndex,
     * GetLayerName, the layer RemoveLayer makes current, and the order in which draw paints layers
     * all follow hash iteration order. Index positions can shift when layers are added or removed.
     */
    private Map<String,IGM_GraphicLayer> LayerList = new HashMap<String, IGM_GraphicLayer>();
    /**
     * Name of the layer used for selection drawing and long-press editing. It is empty when no
     * layer is current. SetCurrentMapLayer sets it without checking LayerList, so
     * GetCurrentMapLayer returns null whenever this name is not a key.
     */
    private String m_szCurrentLayer = "";
	//图层有没有被修改
    private boolean bModified = false;
    /**
     * Marks the cached bitmap stale so the next draw renders all layers again instead of blitting
     * the old image. Draw clears the flag as it starts that render.
     */
    public void setModified()
    {
    	bModified = true;
    }
    
	//长按后是否拾取位于点位置的元素
    private boolean bLongPressEnable = true;
	//点击是否拾取元素
    private boolean bTouchPickEnable = false;
    
    /**
     * Sets the inherited flag that onLongPress, onTouchEvent and onSingleTapUp check before
     * sending gestures to the edit tool. onDoubleTap looks only at the current tool and does not
     * check it.
     */
    public void EnableEdit(boolean b)
    {
    	mIsGraphicOverlay = b;
    }
    
    /**
     * Returns false and leaves the layer list untouched when Import reports no success. On
     * success a layer with the same name is replaced, the new layer becomes the current one, and
     * its bound at the original scale is written into the caller's bound, so bound must not be
     * null.
     */
    public boolean LoadLayer(String file,BoundingBoxE6 bound)
    {
    	   IGM_GraphicLayer pGraphicLayer = new GM_GraphicLayer();
           int ret = pGraphicLayer.Import(file);
           if (ret <= 0)
           {
        	   return false;
           }
           // Removing before putting makes a layer loaded under an existing name replace the old
           // entry. AddLayer would refuse such a name instead.
           LayerList.remove(pGraphicLayer.GetName());
           LayerList.put(pGraphicLayer.GetName(), pGraphicLayer);
           AttachLayer(pGraphicLayer);
           
           bound.SetBound(pGraphicLayer.GetBound(pGraphicLayer.GetOriginalScale()));
           
           m_szCurrentLayer = pGraphicLayer.GetName();
           
           return true;
    }
    
    
    /**
     * Returns the matrix object itself, which draw refills on each pass, so a caller that keeps
     * the reference sees its values change after the next draw.
     */
    public Matrix GetCurrentMatrix()
    {
    	return lastmtx;
    }

	/**
	 * Needs vectorviewbmp to exist, which happens at the first full render in draw. The scratch
	 * buffer is rebuilt as a mutable ARGB copy when it is missing or its size differs from the
	 * cached bitmap. It is erased to transparent on every call, so anything a caller drew into it
	 * earlier is wiped.
	 */
	public Bitmap GetTempBmpBuffer()
	{
		//保持透明度
		if(vectorviewbmp_temp == null)
		{
			// copy is used here to get a mutable bitmap of the right size and config. Its copied
			// pixels are cleared by the eraseColor call below.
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
	 * Recycles the scratch bitmap and drops the reference. The next GetTempBmpBuffer then builds a
	 * fresh one, and draw stops painting it over the cache because it tests for null.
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
	 * Empties the layer map and erases the cached bitmap to transparent. bModified and
	 * m_szCurrentLayer are left as they were. While the view box and scale stay the same, draw
	 * keeps blitting the erased bitmap, and GetCurrentMapLayer returns null because the name is no
	 * longer a key.
	 */
	public void ClearLayer()
	{

		LayerList.clear();
		if(vectorviewbmp != null)
		{
			vectorviewbmp.eraseColor(Color.TRANSPARENT);	
		}

	}
	
	
	/**
	 * Same value as GetLayerCount.
	 */
	public int GetMapLayerCount()
	{
		return LayerList.size();
	}
	
	/**
	 * Most public feature methods call this first and turn a null result into error -1 or false.
	 * An unknown name, including null, gives null, because HashMap accepts a null key in
	 * containsKey.
	 */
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
	 * A duplicate name returns false and leaves both the map and the current layer unchanged. On
	 * success the new layer becomes current and the overlay attaches to it for repaint messages.
	 */
	public boolean AddLayer(IGM_GraphicLayer layer)
	{
		if (LayerList.containsKey(layer.GetName())) return false;
		LayerList.put(layer.GetName(), layer);
		m_szCurrentLayer = layer.GetName();	
		AttachLayer(layer);
		return true;
	}

	// the overlay redraws when a feature of the layer is newed or deleted (Update)
	private void AttachLayer(IGM_GraphicLayer layer)
	{
		layer.Attach(this, GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED);
		layer.Attach(this, GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_DELETED);
	}
	
	/**
	 * Removal is by name, so a different layer object that shares the name is removed in its
	 * place. Returns true even when nothing was present. The new current layer is whichever key
	 * the HashMap iterator yields first, or the empty name when no layers are left.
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
	
    /**
     * Replaces the edit command with one bound to the given view, dropping the old command and its
     * tool state. mMapView keeps the view passed to the constructor.
     */
    public void initEdit(MapView mv){
		m_EditCom = new GM_EditCom(mv);   
	};
	/**
	 * Forwards to the command object of the current edit command and returns whatever that command
	 * reports.
	 */
	public boolean ExecuteCommand(int iCommandID, IGT_PropertySet pInParam, IGT_PropertySet pOutParam){
		return m_EditCom.GetCommand().ExecuteCommand(iCommandID, pInParam, pOutParam);
	};
    /**
     * The selected tool is stored on the map view, not in this overlay. The code here treats -1 as
     * no tool selected.
     */
    public int GetCurrentTool(MapView mapView){
    	return mapView.getCurrentTool();
    }
    /**
     * The previous tool is unselected before the switch, so the edit tool can end its own state
     * first, and then the new tool is selected. Selecting -1 also frees the scratch bitmap. The
     * tool is notified even when iToolID equals the current tool.
     */
    public void SelectTool(int iToolID,MapView mapView){
    	if( mapView.getCurrentTool() != -1 )
    		m_EditCom.GetTool().OnToolUnSelected(mapView.getCurrentTool(), null);
    	mapView.setCurrentTool(iToolID);
    	m_EditCom.GetTool().OnToolSelected(iToolID, null);
		if (iToolID == -1)
			ClearTempBmpBuffer();
	};    
	
	//地图控件
	private MapView mMapView;
	/**
	 * Native core object; the constructor uses its status to set overdue.
	 */
	private GT_JNICore mCore = new GT_JNICore();
	
	
    
    /**
     * Returns false when there is no current layer or when long press or editing is disabled. With
     * the create tool active, the press is sent to the tool as events 3 then 4. Otherwise the
     * method switches to the select-and-edit tool with node edit mode 1 and replays a down (0) and
     * up (1) at the point. If the current layer ends up with nothing selected, the tool is cleared
     * again, so a press on empty space leaves no tool selected.
     */
    public boolean onLongPress(MotionEvent e, MapView mapView)
    {
    	if (GetCurrentMapLayer() == null) return false;
		if ( bLongPressEnable && mIsGraphicOverlay )
		{ 
			 Point mousepoint = new Point(); 
			 // Screen coordinates are converted to map pixel coordinates, the space in which the
			 // edit tool receives all its mouse events.
			 mapView.getProjection().fromScreenCoordsToMapPixels((int)e.getX(),(int)e.getY(), mousepoint);
			 
			 if (GetCurrentTool(mapView) == GM_TypeDefines.GM_TOOL_EDIT_CREATE)
			 {
				boolean[] bLocked ={false};
				m_EditCom.GetTool().OnMouseEvent(3, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);
				m_EditCom.GetTool().OnMouseEvent(4, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);
				return true;
			 }

			 
			 SelectTool(GM_TypeDefines.GM_TOOL_EDIT_SELECTANDEDIT,mapView);
			 GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
			 boolean[] bLocked ={false};
			 m_EditCom.GetTool().OnMouseEvent(0, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);			 
			 m_EditCom.GetTool().OnMouseEvent(1, 0,mousepoint.x,mousepoint.y,
						0,null,null,bLocked);
			 
				if( GetCurrentMapLayer().GetSelectionPtr().GetFeatureCount() == 0 )
					SelectTool(-1,mapView);
			 
			 return true;
		}
	
		return false;
    }
    

    /**
     * Fill type codes, the same numbers i_fill_type in Feature_Prop uses: 0 none, 1 simple or
     * solid, 2 graphic pattern, 3 linear gradient, 4 picture, 5 centre gradient.
     */
    private static final int FILL_NONE = 0;
    private static final int FILL_SIMPLE = 1;
    private static final int FILL_GRAPHIC = 2;
    private static final int FILL_PICTURE = 4;
    private static final int FILL_LINE_GRADIENT = 3;
    private static final int FILL_CENTER_GRADIENT = 5;
    
    
    /**
     * While a tool is selected and editing is enabled, each touch is converted to map pixels and
     * sent to the tool: down as 0, up as 1, move as 5. Other actions, such as cancel, reach the
     * tool as -1. The event is always passed on to the base overlay as well, so map panning still
     * receives it.
     */
    @Override 
	public boolean onTouchEvent(MotionEvent event, MapView mapView) 
	{
    	if ( mapView.getCurrentTool() != -1 && mIsGraphicOverlay )
    	{
			   final float x = event.getX();
			   final float y = event.getY();
	
			   final MapView.Projection projection = mapView.getProjection();
			   Point screenPointTouch = new Point();
			   projection.fromScreenCoordsToMapPixels((int)x,(int)y,screenPointTouch);
			   
			   boolean[] bLocked = {false};
			   int iMouseEvent = -1;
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
	/**
	 * Picks on tap only when picking is enabled, no tool is active and editing is enabled, by
	 * sending a down then an up at the tap point. It returns false even after picking, so the tap
	 * is not consumed and other overlays still see it.
	 */
	public boolean onSingleTapUp(final MotionEvent e, final MapView mapView)
	{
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
    /**
     * With a tool active, sends event 2 to the tool. A result of 1 consumes the tap and keeps the
     * tool. Any other result clears the tool to -1, which also frees the scratch bitmap, and
     * returns false.
     */
    public boolean onDoubleTap(final MotionEvent e, final MapView mapView)
    {
    	if ( mapView.getCurrentTool() != -1 )
    	{

			   final float x = e.getX();
			   final float y = e.getY();
			   
		
			   final MapView.Projection projection = mapView.getProjection();
			   Point screenPointTouch = new Point();
			   projection.fromScreenCoordsToMapPixels((int)x,(int)y,screenPointTouch);
			   
			   boolean[] bLocked = {false};
			   int iMouseEvent = 2;
		       if ( m_EditCom.GetTool().OnMouseEvent( iMouseEvent , 0,screenPointTouch.x,screenPointTouch.y,
		    								   0,null,null,bLocked) == 1)
		       {
		    	   return true;
		       }			   
			   SelectTool(-1,mapView);

    	}
		return false;
    }
	/**
	 * Editing starts enabled. overdue is recomputed here from the native status, which replaces
	 * the value set when the class loaded for every instance.
	 */
	public GraphicOverlay(final Context ctx,MapView mv)
	{
		super(ctx);
		mIsGraphicOverlay = true;
		m_EditCom = new GM_EditCom(mv);
		mMapView = mv;
		overdue = mCore.gtGetStatus()==false;
	}

	
	
	/**
	 * Draws a small padlock. A filled bar 2 pixels tall spans dpt.x plus or minus iSize, starting
	 * at dpt.y. An outlined shackle rises 3 pixels at the sides and 5 at the centre above dpt.y.
	 * For iSize 10 at (100,50) the bar covers x 90 to 110 and y 50 to 52, and the shackle peak is
	 * at (100,45).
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
	 * Draws a square of half side iAlign centred on dpt. It fills with iBrushColor first and then
	 * strokes with iPenColor, so the border sits on top. A colour equal to -1 skips that pass. For
	 * iAlign 10 at (100,50) the square spans x 90 to 110 and y 40 to 60.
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
	 * Draws rotate hints at the four corners of drcBound. Each corner gets two small filled
	 * arrowhead triangles and a 70-degree stroked arc of radius iOffset centred on that corner.
	 * The arcs start at 190, 280, 100 and 10 degrees for top-left, top-right, bottom-left and
	 * bottom-right. Android sweeps angles clockwise from the positive x axis with y pointing down,
	 * so each arc bulges outward from its corner of the box.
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
	    // Drawing from 190 to 260 degrees covers the upper-left quarter around the corner, outside
	    // the box.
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
     * Outlines each avoid area of the feature in blue. The area's geographic points are projected
     * to pixels, the polygon is closed, and each vertex gets a small square of half side 2. Each
     * area needs at least one point, because the path starts at pts[0], and GetPoints must supply
     * at least GetPointCount entries.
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
		    
		    
			for( int i = 0 ; i < i_pt_count; i++)
				DrawRectWithColor( pGraphics,new Point((int)pts[i].x,(int)pts[i].y),0,0xff006400,2 );
		}
	}    

//绘制地图图层
	
	void DrawCurrentSelection(Canvas pGraphics, MapView m_pMain)
	{
		// 无当前工具时不绘制选择集
		if (m_pMain.getCurrentTool() == -1)
			return;
	
		// Handles are drawn only for the current layer's selection, and only when that layer is
		// editable and a tool is active.
		IGM_GraphicLayer p_graphic_layer = GetCurrentMapLayer();
	
		if (p_graphic_layer == null)
			return;
	
		if (!p_graphic_layer.IsEditable())
			return;
	
		// 获取当前显示区域
		BoundingBoxE6 drc_draw_bound_w = m_pMain.getBoundingBox();
		Rect drc_draw_bound = m_pMain.getProjection().toPixels(drc_draw_bound_w);
	
		int i_edit_mode = 2;	// 1--编辑矩形框 2--编辑节点 3--编辑旋转点
		// The global edit property set can override the mode. When the property is absent, node
		// editing (2) stays the default.
		GT_Field p_field = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_NODE_EDIT_MODE");
	
		if (p_field != null)
			i_edit_mode = p_field.GetInt();
	
		// 获取回避区可见性
		boolean b_avoid_visible = false;
		// Avoid areas of selected features are outlined only when this global property exists and
		// is true.
		GT_Field p_field_avoid = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_IS_AVOIDAREA_VISIBLE");
	
		if (p_field_avoid != null)
			b_avoid_visible = p_field_avoid.GetBool();
	
		// Pixel sizes: box handles sit 10 pixels outside the feature's client box. Box and node
		// squares have half side 10, the rotate pivot ring has radius 10, and the current-point
		// highlight uses half side 15.
		int i_bound_offset = 10;
	
		int	i_boundpt_size = 10;
		int i_anchorpt_size = 10;
		int i_rotatept_size = 10;
		int i_currentpt_size = 15;
	
		IGM_FeatureSet p_selection = p_graphic_layer.GetSelectionPtr();
	
		// The selection stores feature IDs, so each one is resolved through the layer before it is
		// drawn.
		for (int i = 0; i < p_selection.GetFeatureCount(); i++)
		{
			IGM_Feature p_feature = p_graphic_layer.GetFeatureByID(p_selection.GetFeatureID(i));
	
			if (!p_feature.IsVisible())
				continue;
	
			Rect drc_bound_client = p_feature.GetClientBoundRect(m_pMain);
			
			//判断是否与图形区域相交
			if (!Rect.intersects(drc_bound_client, drc_draw_bound))
				continue;
	
			// 绘制要素实体
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS || p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC ||
				p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT)
			{
				// These selected types are drawn once more, on top of the layer render. Annulus,
				// arc, one-point callout and cross-circle features pass 8 as the last Draw
				// argument and callouts pass 0. Other selected types get only their handles.
				p_feature.Draw(pGraphics, false, m_pMain, 1, 1, 8);
			}
			else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE)
			{
				p_feature.Draw(pGraphics, false, m_pMain, 1, 1, 8);
			}
			else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT)
			{
				p_feature.Draw(pGraphics, false, m_pMain, 1, 1, 0);
			}
	
			// 生成外包框边界控制点
	
			if (p_feature.IsLocked())		// 显示锁
			{
				// Locked features get eight padlocks, at the corners and edge midpoints of the box
				// grown by i_bound_offset, instead of handles. For a box spanning x 100 to 200 and
				// y 50 to 150, the points are (90,40), (150,40), (210,40), (210,100), (210,160),
				// (150,160), (90,160) and (90,100).
				Point dpt_bp1 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top - i_bound_offset);
				Point dpt_bp2 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.top - i_bound_offset);
				Point dpt_bp3 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top - i_bound_offset);
				Point dpt_bp4 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
				Point dpt_bp5 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.bottom + i_bound_offset);
				Point dpt_bp6 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.bottom + i_bound_offset);
				Point dpt_bp7 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.bottom + i_bound_offset);
				Point dpt_bp8 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
	
				DrawLockWithColor(pGraphics, dpt_bp1, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp2, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp3, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp4, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp5, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp6, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp7, Color.BLUE, i_boundpt_size);
				DrawLockWithColor(pGraphics, dpt_bp8, Color.BLUE, i_boundpt_size);
			}
			else
			{
				// 绘制外包框的8个控制点
				if (i_edit_mode == 1 || (i_edit_mode == 2 && p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND))
				{
					// Box handles appear in box mode, and in node mode only for compound features.
					// They use the same eight positions as the padlocks above: white pen, blue
					// fill.
					Point dpt_bp1 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top - i_bound_offset);
					Point dpt_bp2 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.top - i_bound_offset);
					Point dpt_bp3 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top - i_bound_offset);
					Point dpt_bp4 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
					Point dpt_bp5 = new Point(drc_bound_client.right + i_bound_offset, drc_bound_client.bottom + i_bound_offset);
					Point dpt_bp6 = new Point(drc_bound_client.left + drc_bound_client.width() / 2, drc_bound_client.bottom + i_bound_offset);
					Point dpt_bp7 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.bottom + i_bound_offset);
					Point dpt_bp8 = new Point(drc_bound_client.left - i_bound_offset, drc_bound_client.top + drc_bound_client.height() / 2);
	
					DrawRectWithColor(pGraphics, dpt_bp1, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp2, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp3, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp4, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp5, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp6, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp7, Color.WHITE, Color.BLUE, i_boundpt_size);
					DrawRectWithColor(pGraphics, dpt_bp8, Color.WHITE, Color.BLUE, i_boundpt_size);
	
					// 绘制旋转提示箭头
					boolean b_showAlone = true;
					// The extra rotate arrow beside the top-right handle appears only in box mode,
					// and only when the global property is present and false. With the property
					// absent, b_showAlone stays true and no arrow is drawn.
					GT_Field p_ModeField = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().
							GetPropertyPtr("GM_GRAPHIC2_EDIT_SHOW_ROTATEPOINT_ALONE");
	
					if (p_ModeField != null)
						b_showAlone = p_ModeField.GetBool();
	
					if (i_edit_mode == 1 && !b_showAlone)
					{
						Paint paint = new Paint();
						paint.setAntiAlias(true);			// 设置画笔的抗锯齿效果
						paint.setColor(Color.BLUE);
						paint.setStyle(Style.FILL);
						// The arrow is the top-right corner shape of DrawRotateBound moved
						// i_excursion (30) pixels up and to the right. For a box whose right edge
						// is 200 and top is 50, the arc is centred at (230,20).
						int i_excursion = 30;
						PointF[] pt = new PointF[] { new PointF(), new PointF(), new PointF() };
	
						// 绘制圆弧箭头
						pt[0].x = drc_bound_client.right + i_excursion + 3;		// 设置三角箭头的3个顶点
						pt[0].y = drc_bound_client.top - i_excursion - i_bound_offset - 4;
						pt[1].x = drc_bound_client.right + i_excursion + 2;
						pt[1].y = drc_bound_client.top - i_excursion - i_bound_offset + 4;
						pt[2].x = drc_bound_client.right + i_excursion - 6;
						pt[2].y = drc_bound_client.top - i_excursion - i_bound_offset - 2;
	
						Path path = new Path();
						path.moveTo(pt[0].x, pt[0].y);		//绘制一个三角形
						path.lineTo(pt[1].x, pt[1].y);
						path.lineTo(pt[2].x, pt[2].y);
						path.close();						//首尾相接
	
						pGraphics.drawPath(path, paint);		// 绘制这个三角箭头
	
						pt[0].x = drc_bound_client.right + i_excursion + i_bound_offset - 4;		// 设置三角箭头的3个顶点
						pt[0].y = drc_bound_client.top - i_excursion - 2;
						pt[1].x = drc_bound_client.right + i_excursion + i_bound_offset + 4;
						pt[1].y = drc_bound_client.top - i_excursion - 3;
						pt[2].x = drc_bound_client.right + i_excursion + i_bound_offset + 2;
						pt[2].y = drc_bound_client.top - i_excursion + 6;
	
						path.reset();
						path.moveTo(pt[0].x, pt[0].y);		//绘制一个三角形
						path.lineTo(pt[1].x, pt[1].y);
						path.lineTo(pt[2].x, pt[2].y);
						path.close();						//首尾相接
	
						pGraphics.drawPath(path, paint);		// 绘制这个三角箭头
	
						//画圆弧
						RectF oval = new RectF(
								drc_bound_client.right + i_excursion - i_bound_offset, 
								drc_bound_client.top - i_excursion - i_bound_offset, 
								drc_bound_client.right + i_excursion + i_bound_offset, 
								drc_bound_client.top - i_excursion + i_bound_offset);
						
						paint.setStrokeWidth(1.5f);
						paint.setStyle(Style.STROKE);
						
				        pGraphics.drawArc(oval, 280, 70, false, paint);	        
					}
				}
	
				// 绘制旋转锚点
	
				if (i_edit_mode == 3)
				{
					// Rotate mode draws corner rotate hints around the client box, then the pivot:
					// a dot of radius 2 inside a ring of radius i_rotatept_size.
					DrawRotateBound(pGraphics, drc_bound_client, Color.BLUE, i_bound_offset);
	
					GeoPoint dpt_rotate_world = p_feature.GetRotatePoint();
					Point dpt_rotate_client = new Point();
	
					// A rotate point equal to (0,0) is read as unset, and the pivot is drawn at
					// the centre of the client box instead.
					if (dpt_rotate_world.equals(new GeoPoint(0,0)))
					{
						dpt_rotate_client.set(drc_bound_client.centerX(), drc_bound_client.centerY());
					}
					else
					{
						m_pMain.getProjection().toPixels(dpt_rotate_world, dpt_rotate_client);
					}
	
					Paint paint = new Paint();
					paint.setAntiAlias(true);			// 设置画笔的抗锯齿效果
					paint.setColor(Color.BLUE);
					paint.setStyle(Style.FILL);
	
					pGraphics.drawCircle(dpt_rotate_client.x, dpt_rotate_client.y, 2, paint);
					paint.setStrokeWidth(1);
					paint.setStyle(Style.STROKE);
					pGraphics.drawCircle(dpt_rotate_client.x, dpt_rotate_client.y, i_rotatept_size, paint);
				}
	
				int j = 0;
	
				// Node mode draws a blue square at every geometric point and then each control
				// line. A white 1.5-pixel line is drawn first and a blue 1-pixel line over it.
				// Control points come last, as yellow squares with black borders.
				if (i_edit_mode == 2)
				{
					int i_pt_count = p_feature.GetPointCount();
					for (j = 0; j < i_pt_count; j ++)
					{
						GeoPoint dpt_world = p_feature.GetPoint(j, m_pMain);
						Point dpt_client = new Point();
						m_pMain.getProjection().toPixels(dpt_world, dpt_client);
						DrawRectWithColor(pGraphics, dpt_client, Color.WHITE, Color.BLUE, i_anchorpt_size);
					}
	
					int i_ctrline_count = p_feature.GetControlLineCount();
					for (j = 0; j < i_ctrline_count; j ++)
					{
						GeoPoint[] dpt_w = new GeoPoint[] {new GeoPoint(0,0),new GeoPoint(0,0)};
						Point[] dpt = new Point[] {new Point(0,0),new Point(0,0)};
	
						p_feature.GetControlLine(j, dpt_w[0], dpt_w[1]);
						m_pMain.getProjection().toPixels(dpt_w[0], dpt[0]);
						m_pMain.getProjection().toPixels(dpt_w[1], dpt[1]);
	
						Paint pen = new Paint();
						pen.setAntiAlias(true);			// 设置画笔的抗锯齿效果
						pen.setColor(Color.WHITE);
						pen.setStyle(Style.STROKE);
						pen.setStrokeWidth(1.5f);
	
						pGraphics.drawLine(dpt[0].x, dpt[0].y, dpt[1].x, dpt[1].y, pen);
	
						pen.setColor(Color.BLUE);
						pen.setStrokeWidth(1);		//设置画笔粗细
						pGraphics.drawLine(dpt[0].x, dpt[0].y, dpt[1].x, dpt[1].y, pen);
					}
	
					int i_ctrlpt_count = p_feature.GetControlPointCount();
					for (j = 0; j < i_ctrlpt_count; j ++)
					{
						GeoPoint dpt_world = p_feature.GetControlPoint(j, m_pMain);
						Point dpt_client = new Point();
						m_pMain.getProjection().toPixels(dpt_world, dpt_client);
						DrawRectWithColor(pGraphics, dpt_client, Color.BLACK, Color.YELLOW, i_anchorpt_size);
					}
				}
	
				// Avoid areas are outlined only for unlocked features, since this check sits in
				// the branch for features that are not locked.
				if (b_avoid_visible)
				{
					DrawFeatureAvoid(pGraphics, p_feature, m_pMain);
				}
			}
		}
	
		// 绘制当前点
	
		if (true)
		{
			// Highlights the point the edit tool marks as current. Three global properties give
			// the owner feature ID, the point index and the point type: 0 is a geometric point, 1
			// a control point. An ID of -1, a missing or locked feature, or an out-of-range index
			// ends the method without drawing.
			GT_Field p_field_feature = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_OWNER_FEATURE_ID");
			GT_Field p_field_ptindex = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_INDEX");
			GT_Field p_field_pttype = GM_EditGlobalFunc.GM_GetEgraphicGlobalPropertySetPtr().GetPropertyPtr("GM_EDIT_CURRENT_POINT_TYPE");
	
			if (p_field_feature != null && p_field_ptindex != null)
			{
				int i_feature_id = p_field_feature.GetInt();
				
				if (i_feature_id == -1) 
					return;
	
				// The owner feature is looked up in the current layer, whether or not it is in the
				// selection.
				IGM_Feature p_feature = p_graphic_layer.GetFeatureByID(i_feature_id);
	
				if (p_feature == null || p_feature.IsLocked())
					return;
	
				// 绘制当前要素的提示矩形
				int i_pt_type = p_field_pttype.GetInt();
	
				if (i_pt_type == 0)
				{
					int i_pt_index = p_field_ptindex.GetInt();
	
					if (i_pt_index < 0 || i_pt_index >= p_feature.GetPointCount())
						return;
	
					Point dpt = new Point();
					m_pMain.getProjection().toPixels(p_feature.GetPoint(i_pt_index, m_pMain), dpt);
					DrawRectWithColor(pGraphics, dpt, Color.WHITE, Color.BLUE, i_currentpt_size);
				}
				else if (i_pt_type == 1)
				{
					int i_pt_index = p_field_ptindex.GetInt();
	
					if (i_pt_index < 0 || i_pt_index >= p_feature.GetControlPointCount())
						return;
	
					Point dpt = new Point();
					m_pMain.getProjection().toPixels(p_feature.GetControlPoint(i_pt_index, m_pMain), dpt);
					DrawRectWithColor(pGraphics, dpt, Color.BLACK, Color.YELLOW, i_currentpt_size);
				}
	
				return;
			}
		}
	}
	
	//绘制图层
	void DrawGraphicLayer(Canvas pGraphics, IGM_GraphicLayer pLayer, MapView m_pMain)
	{
		// A null canvas or layer, or a hidden layer, draws nothing.
		if (pGraphics == null || pLayer == null)
			return;
	
		// 检查图层是否可见
		if (!pLayer.IsVisible())
			return;
		// 计算地图比例尺
		double d_scale = m_pMain.GetCurrentScale();
		// 获取绘图范围
		BoundingBoxE6 drc_draw_pos1 = m_pMain.getBoundingBox();
		// The clip is set on the bitmap canvas that all layers share and is not restored here, so
		// it stays in force for the layers drawn after this one in the same render.
		Rect drc_draw_pos = m_pMain.getProjection().toPixels(drc_draw_pos1);
		// 限制图形绘制范围
		pGraphics.clipRect(drc_draw_pos);
		int i = 0;
		// Features are walked from the last index to the first, so index 0 is painted last and
		// ends up on top. CaptureFeature tests in the opposite order for that reason.
		for (i = pLayer.GetFeatureCount() - 1; i >= 0; i--) {
			IGM_Feature p_feature = pLayer.GetFeatureByIndex(i);
			IGM_SubGraphicLayer p_sublayer = p_feature.GetSubLayer();
			if (!(p_sublayer.IsVisible() && p_feature.IsVisible()))
				continue;
			// A non-zero invisible-scale limit applies only to features scaled by the map scale.
			// Such a feature is skipped when GM_DOUBLE_LARGER reports the current scale as larger
			// than its limit. Features not scaled by the map ignore the limit.
			int i_invisible_scale = p_feature.GetInvisibleMapScale();
			if (i_invisible_scale != 0) {
				if (p_feature.IsScaledByMapScale()
						&& GT_GeoArithmetic.GM_DOUBLE_LARGER(d_scale,
								i_invisible_scale))
					continue;
			}
			// Features whose client box does not touch the visible pixel area are skipped before
			// any drawing work is done.
			Rect drc_bound_client = p_feature.GetClientBoundRect(m_pMain);
			if(Rect.intersects(drc_bound_client, drc_draw_pos))
				DrawFeature(p_feature, pGraphics, m_pMain);
		}
		// 绘制选择要素
		DrawCurrentSelection(pGraphics, m_pMain);
	}
	
	/**
	 * Cuts each avoid area out of the canvas clip with a DIFFERENCE op, so the feature drawn next
	 * leaves those polygons empty. The caller has to save and restore the canvas around it, as
	 * DrawFeature does, or the cut-outs stay for later features. Returns whether the feature has
	 * at least one avoid area.
	 */
	boolean SetFeatureAvoid(Canvas pGraphics, IGM_Feature pFeature,MapView p_display)
	{
		IGM_AvoidAreaList p_avoid_list = pFeature.GetAvoidAreaListPtr();
		for (int i = 0; i < p_avoid_list.GetAvoidCount(); i ++)
		{
			IGM_AvoidArea p_area = p_avoid_list.GetAvoidAreaByIndex(i);
			int i_pt_count = p_area.GetPointCount();
			Vector<GeoPoint> pPoints = new Vector<GeoPoint>();
			p_area.GetPoints(pPoints);
	
			Path path = new Path();
			for (int j = 0; j < i_pt_count; j ++)
			{
				Point pt = new Point();
				p_display.getProjection().toPixels(pPoints.get(j), pt);
				if (j == 0) {
					path.moveTo(pt.x, pt.y);  
				} else {
					path.lineTo(pt.x, pt.y);  
				}
			}
			path.close();
			pGraphics.clipPath(path, Region.Op.DIFFERENCE);
		}
		
		if(p_avoid_list.GetAvoidCount()!=0)
			return true;
		else return false;
	}
	
	/**
	 * Draws one feature at unit symbol and text scale between save and restore, so its avoid-area
	 * clip does not reach the next feature.
	 */
	boolean DrawFeature(IGM_Feature pFeature, Canvas pGraphics, MapView m_pMain)
	{
		if (pFeature == null || pGraphics == null)
			return false;

		// 保存所属图层的Modify标记
		boolean b_layer_modified = pFeature.GetOwnerLayerPtr().IsModified();

		// Symbol and text scales are fixed at 1 here. The owner layer's modified flag read above
		// is written back after drawing, so a render leaves that flag as it found it.
		float f_symbol_scale = 1f;
		float f_text_scale = 1f;
		pGraphics.save();   
		// 避让区绘制
		SetFeatureAvoid(pGraphics, pFeature, m_pMain);	
		if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND)
		{
			pFeature.Draw(pGraphics, false, m_pMain, f_symbol_scale, f_text_scale, 0);
		}
		else
		{
			pFeature.Draw(pGraphics, false, m_pMain, f_symbol_scale, f_text_scale, 0);
		}	
		pGraphics.restore();
		
		// 恢复所属图层的Modify标记
		pFeature.GetOwnerLayerPtr().SetModified(b_layer_modified);
		return true;
	}

	/**
	 * No second-pass drawing for this overlay.
	 */
	@Override
	protected void draw2(Canvas c, MapView osmv, boolean shadow) {
	}
	

	/**
	 * Renders in one of four ways. If the view box is the same, the canvas is not scaled and
	 * nothing changed, the cached bitmap is blitted back. If the canvas is scaled and nothing
	 * changed, the bitmap is blitted at the translation of the last full render. If the scroller
	 * is still moving and nothing changed, the bitmap is shifted by how far the view has moved.
	 * Otherwise all layers are rendered into the bitmap again.
	 */
	@Override
	protected void draw(Canvas graphics, MapView mapView, boolean shadow) {
		// Shadow passes draw nothing.
		if (shadow) {

			return;

		}

		// With overdue set, only a red warning text is drawn at the view centre, in map pixel
		// coordinates, and no layer is rendered.
		if(overdue){
			Point screenPoint11 = new Point();
			mapView.getProjection().fromScreenCoordsToMapPixels(
					mapView.getWidth() / 2, mapView.getHeight() / 2, screenPoint11);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.RED);
			paint.setTextSize(22);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			graphics.drawText("没有许可证,本软件无法正常使用!", screenPoint11.x, screenPoint11.y,
					paint);
			return;
		}
		boolean bScaleFlag = false;
		// values[0] and values[4] hold the x and y scale of the canvas matrix, and values[2] and
		// values[5] hold its x and y translation.
		final float[] values = new float[9];
		graphics.getMatrix(lastmtx);
		lastmtx.getValues(values);

        // A scale that differs from 1 by more than 0.00001 on either axis counts as a scaled
        // canvas.
        if(Math.abs(values[0]-1)>0.00001 || Math.abs(values[4]-1)>0.00001)
        {
        	bScaleFlag = true;
        }

		BoundingBoxE6 box = mapView.getBoundingBox();

		// Drawing at minus the translation cancels the canvas translation, so the screen-sized
		// bitmap lands at the screen's top-left corner. With no bitmap yet, this path falls
		// through to a full render.
		if (vectorviewbox.IsEqual(box) && !bScaleFlag && !bModified) {
			if (vectorviewbmp != null) {
				graphics.drawBitmap(vectorviewbmp, -values[2], -values[5], null);
				if(vectorviewbmp_temp!=null)
					graphics.drawBitmap(vectorviewbmp_temp, -values[2], -values[5], null);
				return;
			}
		}
		else if(bScaleFlag && !bModified)
		{
			// A scaled canvas reuses the last full render at the translation saved then, instead
			// of rendering at every intermediate zoom. With no bitmaps at all it draws nothing and
			// returns.
			if (vectorviewbmp != null) {
                graphics.drawBitmap(vectorviewbmp, -lastx, -lasty, null);
			}
			if(vectorviewbmp_temp!=null)
				graphics.drawBitmap(vectorviewbmp_temp, -lastx, -lasty, null);
			return;
		}
		else if (!mapView.IsScrollerFinished() && !bModified) {
			// While scrolling, the bitmap is offset by the pixel distance the view's north-west
			// corner has moved since the render. For example, if the old corner projects to (0,0)
			// and the new one to (30,-10), the bitmap is drawn 30 pixels further left and 10
			// pixels lower. The scratch bitmap is not drawn on this path.
			Point bmppt_t = new Point(), boxpt_t = new Point();
			GeoPoint bmppt = new GeoPoint(vectorviewbox.getLatNorthE6(),
					vectorviewbox.getLonWestE6()), boxpt = new GeoPoint(box
					.getLatNorthE6(), box.getLonWestE6());
			mapView.getProjection().toPixels(bmppt, bmppt_t);
			mapView.getProjection().toPixels(boxpt, boxpt_t);
			int offsetx = boxpt_t.x - bmppt_t.x, offsety = boxpt_t.y
					- bmppt_t.y;
			if (vectorviewbmp != null) {
				graphics.drawBitmap(vectorviewbmp, -values[2] - offsetx,
						-values[5] - offsety, null);
				return;
			}
		}
		// Full render: the translation is saved for the scaled path, and bModified is cleared
		// before drawing. An Update that arrives during the render therefore sets the flag again
		// and forces another render.
		lastx = (int)values[2];
		lasty = (int)values[5];
		bModified = false;
		// A new bitmap is created only when none exists or when the longitude span differs from
		// the last render. Panning keeps the span, so the same bitmap is erased and reused.
		if (vectorviewbmp == null
				|| vectorviewbox.getLongitudeSpanE6() != box
						.getLongitudeSpanE6()) {
			vectorviewbmp = Bitmap.createBitmap(mapView.getWidth(), mapView
					.getHeight(), Bitmap.Config.ARGB_8888);
		}
		vectorviewbox.SetBound(box);
		vectorviewbmp.eraseColor(0);
		Canvas canvas = new Canvas(vectorviewbmp);
		// The bitmap canvas gets the view's matrix so features land where they would on the screen
		// canvas. The blit below then removes the translation again.
		canvas.setMatrix(lastmtx);
		long start = System.currentTimeMillis();
		int iFeatureCount = 0;

        // Layers are painted in HashMap order, so which layer ends up on top does not follow load
        // order. iFeatureCount is only used by the test-build log line.
        Iterator<IGM_GraphicLayer> iter=LayerList.values().iterator();
        while(iter.hasNext())
        {
            IGM_GraphicLayer pLayer =iter.next();
            DrawGraphicLayer(canvas, pLayer, mapView);
            iFeatureCount += pLayer.GetFeatureCount();
        }

		graphics.drawBitmap(vectorviewbmp, -values[2], -values[5], null);
		long end = System.currentTimeMillis();
		//如果是测试版本支持绘制测试信息
		if (bTestVersion) {
			// Test builds print the render time and feature count to standard output and draw a
			// red trial label at the view centre.
			Point screenPoint11 = new Point();
			mapView.getProjection().fromScreenCoordsToMapPixels(0, 20,
					screenPoint11);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.RED);
			paint.setTextSize(22);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			System.out.println("标绘图层绘制用时" + (end - start) + "毫秒,目标个数"
					+ iFeatureCount);

			Point screenPoint22 = new Point();
			mapView.getProjection().fromScreenCoordsToMapPixels(
					mapView.getWidth() / 2, mapView.getHeight() / 2, screenPoint22);

			graphics.drawText("试用版本", screenPoint22.x, screenPoint22.y,
					paint);
		}
		return;
	}

	public boolean isLongPressEnable() {
		return bLongPressEnable;
	}

	/**
	 * Long-press editing needs both this flag and the editing flag; it is on by default.
	 */
	public void setLongPressEnable(boolean bLongPressEnable) {
		this.bLongPressEnable = bLongPressEnable;
	}

	public boolean isTouchPickEnable() {
		return bTouchPickEnable;
	}

	/**
	 * Tap picking also needs no active tool and editing enabled; it is off by default.
	 */
	public void setTouchPickEnable(boolean bTouchPickEnable) {
		this.bTouchPickEnable = bTouchPickEnable;
	}

	/**
	 * Called by the layers this overlay is attached to. Feature-added and feature-deleted messages
	 * mark the cache stale and invalidate the map view. AttachLayer subscribes only to those two,
	 * so the geometry and property notices sent by this class do not set bModified here.
	 */
	@Override
	public void Update(int iMessage, Object iValue, Object pValue) {


		if (iMessage == GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_DELETED
				|| iMessage == GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED) {
			bModified = true;
			mMapView.invalidate();
		}
	}

	//取得指定索引上的图层
	public IGM_GraphicLayer GetGraphicByIndex(int i_index) {
		// The index is into a fresh array of the map's values, so order follows HashMap iteration.
		// An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
		return (IGM_GraphicLayer) (LayerList.values().toArray())[i_index];
	}

    //将图层设置为当前操作图层
    public void SetCurrentMapLayer(IGM_GraphicLayer p_maplayer)
    {
        // Takes the layer's name without checking that the layer is in LayerList. SetCurrentLayer,
        // by contrast, rejects names it cannot find.
        m_szCurrentLayer = p_maplayer.GetName();
    }

	//新建图层
	public boolean NewLayer(String szLayerName) {
		// Rejects null, empty or existing names. The null test comes first, so isEmpty is never
		// called on null. The new empty layer is passed to AddLayer, which makes it current.
		if ((szLayerName == null) || (GetLayerByName(szLayerName) != null)
				|| (szLayerName.isEmpty()))
			return false;

		IGM_GraphicLayer p_layer = (IGM_GraphicLayer) (new GM_GraphicLayer());
		p_layer.SetName(szLayerName);
		this.AddLayer(p_layer);
		return true;
	}

	//保存图层到硬盘
	public boolean SaveLayer(String szPath, String szLayerName) {
		if ((szLayerName == null) || (szLayerName.isEmpty()))
			return false;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}

		// Export is called with mode 1, and only a negative result counts as failure.
		int ret = p_layer.Export(szPath, 1);
		if (ret < 0) {
			return false;
		}
		return true;
	}

	//关闭图层
	public boolean CloseLayer(String szLayerName) {
		// Closing removes the layer from the overlay without exporting it. RemoveLayer then picks
		// a new current layer.
		if ((szLayerName == null) || (szLayerName.isEmpty()))
			return false;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {

			return false;
		}
		this.RemoveLayer(p_layer);
		return true;
	}

	public boolean ClearLayer(String szLayerName) {
		// Unlike ClearLayer(), this keeps the layer in the overlay and deletes only its features.
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		p_layer.DeleteAllFeatures();
		return true;
	}

	public boolean SetLayerVisible(boolean bVisible, String szLayerName) {
		if ((szLayerName == null) || (szLayerName.isEmpty()))
			return false;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		p_layer.SetVisible(bVisible);
		// Layer visibility is not part of the test that lets draw reuse the cached bitmap, so the
		// overlay is marked modified to force a render.
		setModified();
		return true;
	}

	public boolean GetLayerVisible(String szLayerName) {
		if ((szLayerName == null) || (szLayerName.isEmpty()))
			return false;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		return p_layer.IsVisible();
	}

	public boolean SetLayerReferenceScale(int iScale, String szLayerName) {
		// Zero and negative scales are rejected before the layer is looked up.
		if ((iScale <= 0))
			return false;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}

		p_layer.SetOriginalScale(iScale, false);
		// Every feature of the layer is gathered into a temporary set so one property-changed
		// message reaches the observers for all of them. The set is released after the notice.
		IGM_FeatureSet p_set = FeatureSetImpl.create(
				p_layer, "SYVATEC_TEMP");
		for (int i = 0; i < p_layer.GetFeatureCount(); i++) {
			IGM_Feature p_Feature = p_layer.GetFeatureByIndex(i);
			p_set.AddFeature(p_Feature);
		}
		p_layer.Notify(
				GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_PROPERTY_CHANGED,
				p_layer, p_set);
		p_set.Release();
		return true;
	}

	public int GetLayerReferenceScale(String szLayerName) {

		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}
		// Original scale truncated to an int; -1 means an unknown layer.
		return (int) p_layer.GetOriginalScale();
	}

	public boolean SetLayerZoomWithMap(boolean bZoom, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}

		// Same pattern as SetLayerReferenceScale: change the layer flag, then send one
		// property-changed notice covering every feature.
		p_layer.SetFeatureZoomWithLayer(bZoom);
		IGM_FeatureSet p_set = FeatureSetImpl.create(
				p_layer, "SYVATEC_TEMP");
		for (int i = 0; i < p_layer.GetFeatureCount(); i++) {
			IGM_Feature p_Feature = p_layer.GetFeatureByIndex(i);
			p_set.AddFeature(p_Feature);
		}
		p_layer.Notify(
				GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_PROPERTY_CHANGED,
				p_layer, p_set);
		p_set.Release();
		return true;
	}

	public boolean IsLayerZoomWithMap(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		return p_layer.IsFeatureZoomWithLayer();
	}

	public int GetLayerCount() {
		return LayerList.size();
	}

	/**
	 * Names come from the key set in HashMap order, which matches GetGraphicByIndex for the same
	 * index as long as the map is not changed in between. An out-of-range index gives the empty
	 * string instead of throwing.
	 */
	public String GetLayerName(int iIndex) {
		Set<String> keys = this.LayerList.keySet();
		String[] layers = new String[this.LayerList.keySet().size()];
		layers = keys.toArray(layers);
		if (iIndex < 0 || iIndex >= layers.length)
			return "";
		else
			return layers[iIndex];
	}

	/**
	 * Returns -1 for an unknown old name, and -2 for an empty new name or a name already in use,
	 * including the layer's own name. The layer is removed, renamed and added back, so it becomes
	 * the current layer even if another one was current before.
	 */
	public int RenameLayer(String szOldLayerName, String szNewLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szOldLayerName);
		if (p_layer == null) {
			return -1;
		}
		if ((szNewLayerName == null) || (szNewLayerName.isEmpty())) {
			return -2;
		}
		IGM_GraphicLayer p_layer_new = this.GetLayerByName(szNewLayerName);
		if (p_layer_new != null) {
			return -2;
		}
		this.RemoveLayer(p_layer);
		p_layer.SetName(szNewLayerName);
		this.AddLayer(p_layer);
		return 0;
	}

	public boolean SetModified(boolean bModify, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}

		// Sets the layer's own modified flag, then also marks the overlay cache stale.
		p_layer.SetModified(bModify);
		setModified();
		return true;
	}

	/**
	 * iErrorCode may be null. When it is given, element 0 gets -1 for an unknown layer and 0
	 * otherwise, because false is also a valid answer.
	 */
	public boolean IsModified(int[] iErrorCode, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			if (iErrorCode != null)
				iErrorCode[0] = -1;
			return false;
		}

		if (iErrorCode != null)
			iErrorCode[0] = 0;
		return p_layer.IsModified();
	}

	public boolean SetEditable(boolean bEditable, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		// Editable decides whether DrawCurrentSelection shows handles for this layer when it is
		// the current one.
		p_layer.SetEditable(bEditable);
		return true;
	}

	public boolean IsEditable(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		return p_layer.IsEditable();
	}

	public boolean SetSelectable(boolean bSelectable, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		// Stores the flag on the layer; this class passes it through without reading it.
		p_layer.SetSelectable(bSelectable);
		return true;
	}

	public boolean IsSelectable(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		return p_layer.IsSelectable();
	}

	public String GetCurrentLayer() {
		return this.m_szCurrentLayer;
	}

	/**
	 * Unlike SetCurrentMapLayer, this refuses a name that is not in LayerList.
	 */
	public boolean SetCurrentLayer(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		this.m_szCurrentLayer = szLayerName;
		return true;
	}

	/**
	 * Returns -4 for a null array or a zero count, and -1 for an unknown layer. Every ID is tried
	 * even after a failure, and the result is -2 if any add failed. For example, if the second of
	 * three adds fails, the first and third stay selected and the method returns -2. iCount must
	 * not exceed the array length.
	 */
	public int SelectFeatures(int[] pFeatures, int iCount,
			String szLayerName) {
		if (pFeatures == null || iCount == 0)
			return -4;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}
		IGM_FeatureSet p_set = p_layer.GetSelectionPtr();
		boolean b_return = true;
		for (int i = 0; i < iCount; i++) {
			boolean b = p_set.AddFeatureByID(pFeatures[i]);
			// b_return keeps the first false it sees, so a later success cannot turn the result
			// back to 0.
			if (b_return) {
				b_return = b;
			}
		}

		if (b_return)
			return 0;
		else
			return -2;
	}

	public int UnSelectFeatures(int[] pFeatures, int iCount,
			String szLayerName) {
		if (pFeatures == null || iCount == 0)
			return -4;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}
		IGM_FeatureSet p_set = p_layer.GetSelectionPtr();

		// Each ID is removed whether or not it was selected. The method returns 0 without
		// reporting individual removals.
		for (int i = 0; i < iCount; i++) {
			int i_id = pFeatures[i];
			p_set.RemoveFeatureByID(i_id);
		}
		return 0;
	}

	public boolean ClearSelection(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		// Empties the layer's selection set in place.
		IGM_FeatureSet p_selection = p_layer.GetSelectionPtr();
		p_selection.RemoveAllFeatures();
		return true;
	}

	public int GetSelectedFeatureCount(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}
		return p_layer.GetSelectionPtr().GetFeatureCount();
	}

	/**
	 * Returns -1 both for an unknown layer and for an index outside the selection, so the caller
	 * cannot tell the two apart.
	 */
	public int GetSelectedFeature(int iIndex, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}
		int i_count = p_layer.GetSelectionPtr().GetFeatureCount();
		if (iIndex < 0 || iIndex >= i_count) {
			return -1;
		}
		return p_layer.GetSelectionPtr().GetFeatureID(iIndex);
	}

    //添加一个图元到图层上指定的位置
    public int AddCircle(GeoPoint dpt_center,double dRadius,int iColor,String szLayerName)
    {
        // Creates feature type 8 with a fixed circle symbol code, sets its centre and radius, and
        // adds it with GetSubLayerCount() - 1 as the last NewFeature argument. The colour is set
        // after adding, with the alpha byte masked off. A colour of 0 keeps the symbol's own
        // colour, while 0xFF000000 is non-zero and masks to 0, which sets black. Returns the new
        // feature ID.
        IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
        if(p_layer==null) return -1;
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(8,2001000016,p_layer);
        IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature)p_feature;
        p_circle.SetCentrePoint(dpt_center);
        p_circle.SetRadiusLen(dRadius);
        p_layer.NewFeature(p_feature,0,p_layer.GetSubLayerCount()-1);
        if(iColor!=0)
            p_circle.SetLineColor(iColor&0xFFFFFF);
        return p_feature.GetFeatureID();
    }

    public int AddArc(GeoPoint dpt_center,double dRadius,double dStartAngle,double dSweepAngle,int iColor,int iArcType,String szLayerName)
    {
        IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
        if(p_layer==null) return -1;
        // The start angle must lie in [0, 360) and the sweep in (0, 360), compared with the
        // tolerant helpers. A failure returns -2, and an arc type outside 0 to 2 returns -3, all
        // before any feature is created. For example, start 350 with sweep 20 is accepted, while a
        // sweep of 360 returns -2.
        if(GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dStartAngle,0.0)||!GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dStartAngle,360.0))
        {
            return -2;
        }
        if(!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dSweepAngle,0.0)||!GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dSweepAngle,360.0))
        {
            return -2;
        }
        if(iArcType<0||iArcType>2)
        {
            return -3;
        }
        // Arc types 0, 1 and 2 select three consecutive symbol codes; 0 is also the default.
        int i_symbolid = 2001000017;
        if(iArcType==0)
            i_symbolid = 2001000017;
        else if(iArcType==1)
            i_symbolid = 2001000018;
        else if(iArcType==2)
            i_symbolid = 2001000019;
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(10, i_symbolid, p_layer);
        IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature)p_feature;
        p_arc.SetCentrePoint(dpt_center);
        p_arc.SetRadiusLen(dRadius);
        p_arc.SetStartAngle(dStartAngle);
        p_arc.SetSweepAngle(dSweepAngle);
        p_layer.NewFeature(p_feature,0,p_layer.GetSubLayerCount()-1);
        if(iColor!=0)
            p_arc.SetLineColor(iColor&0xFFFFFF);
        return p_feature.GetFeatureID();
    }

    //将指定图元的中心点设置到指定位置，
    public int SetCircleCenter(int iID,GeoPoint dpt_center,String szLayerName)
    {
        IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
        if(p_layer==null) return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if(p_feature==null) return -2;
        // Circle, arc and ellipse features each keep a centre point. Other types return -3 before
        // any notice is sent. On success, observers receive a geometry-changed message.
        if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE)
        {
            IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature)p_feature;
            p_circle.SetCentrePoint(dpt_center);
        }
        else if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC)
        {
            IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature)p_feature;
            p_arc.SetCentrePoint(dpt_center);
        }
        else if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE)
        {
            IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)p_feature;
            p_ellipse.SetCentrePoint(dpt_center);
        }
        else
            return -3;
        NotifyGeoChanged(p_feature);
        return 0;
    }

    /**
     * Wraps one feature in a temporary named set, sends it with a geometry-changed message to the
     * feature's owner layer, and releases the set. A null feature, or a feature with no owner
     * layer, is ignored.
     */
    private void NotifyGeoChanged(IGM_Feature pFeature)
    {
        if(pFeature==null)
            return;
        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        if(p_layer==null)
            return;
        IGM_FeatureSet p_set = FeatureSetImpl.create(p_layer,"SYVATEC_TEMP");
        p_set.AddFeature(pFeature);
        p_layer.Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_GEO_CHANGED,p_layer,p_set);
        p_set.Release();
    }

    //取得指定图元的中心点
    public int GetCircleCenter(int iID,GeoPoint dpt,String szLayerName)
    {
        IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
        if(p_layer==null) return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if(p_feature==null) return -2;
        // The centre is copied into the caller's point through its E6 coordinates. On any error
        // the point is left as it was.
        if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE)
        {
            IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature)p_feature;
            GeoPoint dpt_center = p_circle.GetCentrePoint();
            dpt.setCoordsE6(dpt_center.getLatitudeE6(), dpt_center.getLongitudeE6());
        }
        else if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC)
        {
            IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature)p_feature;
            GeoPoint dpt_center = p_arc.GetCentrePoint();
            dpt.setCoordsE6(dpt_center.getLatitudeE6(), dpt_center.getLongitudeE6());
        }
        else if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE)
        {
            IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)p_feature;
            GeoPoint dpt_center = p_ellipse.GetCentrePoint();
            dpt.setCoordsE6(dpt_center.getLatitudeE6(), dpt_center.getLongitudeE6());
        }
        else
            return -3;
        return 0;
    }


	// 设置圆或弧的半径
	public int SetCircleRadius(int iID, double dRadius, String szLayerName) {
		// Checks run in this order: layer, feature, radius greater than zero (-4), then type. An
		// ellipse returns -3 here; SetEllipseRadius handles its two radii. A radius change is
		// reported as a property change, not as a geometry change.
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2; // 无效要素
		}
		if (!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dRadius, 0)) {
			return -4; // 无效半径
		}

		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {
			final IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) p_feature;
			p_circle.SetRadiusLen(dRadius);
		} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;
			p_arc.SetRadiusLen(dRadius);
		} else {
			return -3; // 要素类型不对
		}

		NotifyPropertyChanged(p_feature);

		return 0;
	}

	/**
	 * Same wrapping as NotifyGeoChanged, but sends a property-changed message. Callers use it
	 * after style and size edits.
	 */
	private void NotifyPropertyChanged(IGM_Feature pFeature) {
		if (pFeature == null) {
			return;
		}
		final IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();

		if (p_layer == null) {
			return;
		}

		final IGM_FeatureSet p_set = FeatureSetImpl.create(p_layer,
				"SYVATEC_TEMP");
		p_set.AddFeature(pFeature);
		p_layer.Notify(
				GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_PROPERTY_CHANGED,
				p_layer, p_set);
		p_set.Release();
	}

	// 获取圆或弧的半径，失败返回负值
	public double GetCircleRadius(int iID, String szLayerName) {
		// Error codes are returned in place of the radius: -1.0 for a bad layer or feature, -3.0
		// for a wrong type. The caller can tell them from a real radius only by the sign.
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1.0; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -1.0; // 无效要素
		}
		double d_radius = 0;
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) {
			final IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) p_feature;
			d_radius = p_circle.GetRadiusLen();
		} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;
			d_radius = p_arc.GetRadiusLen();
		} else {
			return -3.0; // 要素类型不对
		}

		return d_radius;
	}

	// 设置弧的角度，单位度，值为-1时不修改该角度
	public int SetArcAngle(int iID, double dStartAngle, double dSweepAngle,
			String szLayerName) {
		// -1 for either angle means leave that angle unchanged. Any other value must be in [0,
		// 360) for the start or (0, 360) for the sweep, otherwise -2 is returned before the type
		// is checked. For example, (-1, 90) changes only the sweep, to 90. A missing feature
		// returns -1 here, the same code as a missing layer.
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -1; // 无效要素
		}
		if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dStartAngle, -1)
				&& (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dStartAngle, 0) || !GT_GeoArithmetic
						.GIS_ISLESSTHAN_DBL(dStartAngle, 360))) {
			return -2; // 无效角度
		}
		if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSweepAngle, -1)
				&& (!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dSweepAngle, 0) || !GT_GeoArithmetic
						.GIS_ISLESSTHAN_DBL(dSweepAngle, 360))) {
			return -2; // 无效角度
		}

		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;

			if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dStartAngle, -1)) {
				p_arc.SetStartAngle(dStartAngle);
			}
			if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSweepAngle, -1)) {
				p_arc.SetSweepAngle(dSweepAngle);
			}
		} else {
			return -3; // 要素类型不对
		}

		NotifyPropertyChanged(p_feature);

		return 0;
	}

	// 获取弧的角度，单位度
	public int GetArcAngle(int iID, double[] pdStartAngle,
			double[] pdSweepAngle, String szLayerName) {
		// Either output array may be null to skip that value. A missing feature returns -1 here,
		// the same code as a missing layer.
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1; // 无效图层
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -1; // 无效要素
		}

		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) {
			final IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) p_feature;
			if (pdStartAngle != null) {
				pdStartAngle[0] = p_arc.GetStartAngle();
			}
			if (pdSweepAngle != null) {
				pdSweepAngle[0] = p_arc.GetSweepAngle();
			}
		} else {
			return -3; // 要素类型不对
		}
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// rectangle
	// 增加矩形, 两个点定位矩形
	public int AddRectangle(double dLeft, double dTop, double dRight,
			double dBottom, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		// Feature type 9 with a fixed rectangle symbol code. The colour rule matches AddCircle: 0
		// keeps the symbol colour and alpha is masked off.
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				9, 2001000015, p_layer);
		final IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) p_feature;
		// Top and bottom go in the first GeoPoint argument and left and right in the second,
		// matching the latitude and longitude order the getters below read back.
		final GeoPoint dpt_lt = new GeoPoint(dTop, dLeft);
		final GeoPoint dpt_rb = new GeoPoint(dBottom, dRight);
		p_rectangle.SetLeftTopPoint(dpt_lt);
		p_rectangle.SetRightBottomPoint(dpt_rb);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_rectangle.SetLineColor(iColor & 0xFFFFFF);
		}
		return p_feature.GetFeatureID();
	}

	// 设置矩形顶点坐标，经度(longitude) 纬度(latitude)，单位度
	public int SetRectanglePoints(int iID, double dLeft, double dTop,
			double dRight, double dBotom, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// Only base rectangles are accepted. Left and right, and top and bottom, are not checked
		// against each other.
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_RECTANGLE) {
			return -3; // 要素类型不对
		}
		final GeoPoint dpt_lt = new GeoPoint(dTop, dLeft);
		final GeoPoint dpt_rb = new GeoPoint(dBotom, dRight);
		final IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) p_feature;
		p_rectangle.SetLeftTopPoint(dpt_lt);
		p_rectangle.SetRightBottomPoint(dpt_rb);

		// 通知图层更新
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取矩形顶点坐标，经度(longitude) 纬度(latitude)，单位度
	public int GetRectanglePoints(int iID, double[] dLeft, double[] dTop,
			double[] dRight, double[] dBotom, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_RECTANGLE) {
			return -3; // 要素类型不对
		}
		final IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) p_feature;
		final GeoPoint dpt_lt = p_rectangle.GetLeftTopPoint();
		final GeoPoint dpt_rb = p_rectangle.GetRightBottomPoint();
		// Stored E6 integers are turned back into degrees by dividing by 1e6, so 116397000 gives
		// 116.397. All four output arrays must be non-null and have at least one element.
		dLeft[0] = dpt_lt.getLongitudeE6() / 1e6;
		dTop[0] = dpt_lt.getLatitudeE6() / 1e6;
		dRight[0] = dpt_rb.getLongitudeE6() / 1e6;
		dBotom[0] = dpt_rb.getLatitudeE6() / 1e6;
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// polyline
	// 增加多义线，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddPolyline(GeoPoint[] pts, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		// pts must be non-null, and its full length is used as the point count. Feature type 6
		// uses a line symbol code; AddPolygon builds the same type with another code.
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				6, 2001000010, p_layer);
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_line.SetLineColor(iColor & 0xFFFFFF);
		}
		return p_feature.GetFeatureID();
	}

	// 设置多义线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetPolylinePoints(int iID, GeoPoint[] pts, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// The type is checked before the point count, so an empty array on a feature of the wrong
		// type returns -3, not -4.
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
			return -3; // 要素类型不对
		}
		if (pts.length <= 0) {
			return -4; // 无效点个数
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);

		// 通知移动
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取多义线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetPolylinePoints(int iID, Vector<GeoPoint> ptsReturn,
			String szLayerName) {
		// The output vector is cleared before any check, so it comes back empty on every error.
		ptsReturn.clear();

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
			return -3; // 要素类型不对
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;

		p_line.GetLinePoints(ptsReturn);
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// polygon
	// 增加多边形，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddPolygon(GeoPoint[] pts, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		// 新建PolyLine
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				6, 2001000108, p_layer);
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_line.SetLineColor(iColor & 0xFFFFFF);
		}
		p_line.SetClosed(true);
		return p_feature.GetFeatureID();
	}

	// 设置多边形顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetPolygonPoints(int iID, GeoPoint[] pts, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// Only the base line type is checked, so this also replaces the points of an open polyline
		// and does not change whether it is closed.
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
			return -3; // 要素类型不对
		}
		if (pts.length <= 0) {
			return -4; // 无效点个数
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
		p_line.SetLinePoints(pts, pts.length);
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取多边形顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetPolygonPoints(int iID, Vector<GeoPoint> ptsReturn,
			String szLayerName) {
		// Cleared before the checks, as in GetPolylinePoints. Open and closed base lines are both
		// read.
		ptsReturn.clear();

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) {
			return -3; // 要素类型不对
		}
		final IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;

		p_line.GetLinePoints(ptsReturn);
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// curve
	// 增加曲线，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddCurve(GeoPoint[] pts, int iColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		// Feature type 5 with a fixed curve symbol code. Points, colour and return value follow
		// the polyline rules.
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				5, 2001001004, p_layer);
		final IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;
		p_curve.SetCurvePoints(pts, pts.length);

		// 新增要素至图层
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		if (iColor != 0) {
			// 设置颜色
			p_curve.SetLineColor(iColor & 0xFFFFFF);
		}

		return p_feature.GetFeatureID();
	}

	// 设置曲线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetCurvePoints(int iID, GeoPoint[] pts, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// The type is checked before the point count, so an empty array on a feature of the wrong
		// type returns -3.
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) {
			return -3; // 要素类型不对
		}
		if (pts.length <= 0) {
			return -4; // 无效点个数
		}
		final IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;
		p_curve.SetCurvePoints(pts, pts.length);

		// 通知移动
		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取曲线顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetCurvePoints(int iID, Vector<GeoPoint> ptsReturn,
			String szLayerName) {
		// Cleared before any check; errors return an empty vector.
		ptsReturn.clear();

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) {
			return -3; // 要素类型不对
		}
		final IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) p_feature;

		p_curve.GetCurvePoints(ptsReturn);
		return 0;
	}

	// //////////////////////////////////////////////////////////
	// annotation
	// 增加标注，标注点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int AddText(GeoPoint dpt_pos, String szText, boolean bAlignCenter,
			String szFontName, double dFontH, int iFontStyle,
			boolean bShowBorder, int iFontColor, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		// Feature type 17 with a fixed annotation symbol code. A shown border sets sub-type 0 and
		// a hidden one sets sub-type 1.
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				17, 2001000003, p_layer);
		final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
		if (bShowBorder) {
			p_anno.SetSubType(0);
		} else {
			p_anno.SetSubType(1);
		}
		p_anno.SetAnnoText(szText);
		p_anno.SetAnnoPoint(dpt_pos);
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		// now modify symbol style
		final IGT_Symbol2TextEx p_text = p_anno.GetTextSymbol().Clone()
				.GetTextExSymbol();
		p_text.SetFontName(szFontName);
		p_text.SetFontSize(dFontH);
		p_text.SetFontStyle(iFontStyle);
		p_text.SetColor(iFontColor & 0xFFFFFF);
		p_text.SetAnchorType(bAlignCenter ? 1 : 0);
		p_anno.SetTextSymbol(p_text);
		p_text.Release();

		return p_feature.GetFeatureID();
	}

	// 增加callout, 3个点按左顶、右底、尖顶以此填写
	// 点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	// 参数 3个点 内容文字 字体名 字体大小 字体风格 字体颜色 边框颜色 边框风格
	// 返回要素ID
	public int AddCallout(GeoPoint[] pts, String szContent, String szFontName,
			double dFontH, int iFontStyle, int iFontColor, int iBorderColor,
			int iBorderStyle, String szLayerName) {
		// Exactly three points are needed, in the order left-top, right-bottom, tip. A wrong count
		// returns -1, the same code as a bad layer. Symbol code 0 is passed to the factory.
		if (pts == null || pts.length != 3) {
			return -1;
		}

		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
		if (p_layer == null) {
			return -1;
		}

		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				18, 0, p_layer);
		final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;

		p_callout.SetLeftTopPoint(pts[0]);
		p_callout.SetRightBottomPoint(pts[1]);
		p_callout.SetTriangleTipPoint(pts[2]);

		p_callout.SetCallOutText(szContent);
		final IGT_Symbol2Text p_text = p_callout.GetTextSymbol().Clone()
				.GetTextSymbol();
		p_text.SetFontName(szFontName);
		p_text.SetFontSize(dFontH);
		p_text.SetFontStyle(iFontStyle);
		// Unlike AddText, the font colour here keeps its alpha byte. The feature is added to the
		// layer only after its text and border are set.
		p_text.SetColor(iFontColor);
		p_callout.SetTextSymbol(p_text);
		p_text.Release();

		if (iBorderColor != 0)
			p_callout.SetLineColor(iBorderColor & 0xFFFFFF);
		p_callout.SetCallOutType(iBorderStyle);
		p_layer.NewFeature(p_feature, 0,
				p_layer.GetSubLayerCount() - 1);

		return p_feature.GetFeatureID();
	}

	// 设置标注位置，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int SetAnnoTextPos(int iID, GeoPoint dpt_pos, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// Only features of the one-point callout type are accepted; they are handled as annotation
		// features.
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
			return -3; // 要素类型不对
		}

		final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
		p_anno.SetAnnoPoint(dpt_pos);

		// 通知图层改变
		NotifyGeoChanged(p_anno);

		return 0;
	}

	// 获取标注位置，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetAnnoTextPos(int iID, GeoPoint dpt_pos, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
			return -3; // 要素类型不对
		}
		final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;

		final GeoPoint dpt = p_anno.GetAnnoPoint();
		// The anchor is copied into the caller's point, so the caller's object is filled in and
		// not replaced.
		dpt_pos.setCoordsE6(dpt.getLatitudeE6(), dpt.getLongitudeE6());
		return 0;
	}

	// 设置callout，点坐标为WGS84E6 经度(longitude) 纬度(latitude) 左上 右下 尖顶
	public int SetCalloutPoints(int iID, GeoPoint dLeftTop,
			GeoPoint dRightBottom, GeoPoint dTip, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// Only callouts are accepted. The three points are set together, and then one geometry
		// notice is sent.
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
			return -3; // 要素类型不对
		}

		final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
		p_callout.SetLeftTopPoint(dLeftTop);
		p_callout.SetRightBottomPoint(dRightBottom);
		p_callout.SetTriangleTipPoint(dTip);

		NotifyGeoChanged(p_feature);

		return 0;
	}

	// 获取callout 左上 右下 尖顶点坐标，点坐标为WGS84E6 经度(longitude) 纬度(latitude)
	public int GetCalloutPoints(int iID, GeoPoint dLeftTop,
			GeoPoint dRightBottom, GeoPoint dTip, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
			return -3; // 要素类型不对
		}
		final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;

		final GeoPoint dpt_lt = p_callout.GetLeftTopPoint();
		final GeoPoint dpt_rb = p_callout.GetRightBottomPoint();
		final GeoPoint dpt_tip = p_callout.GetTriangleTipPoint();
		// The three caller points are overwritten in place and must be non-null.
		dLeftTop.setCoordsE6(dpt_lt.getLatitudeE6(), dpt_lt.getLongitudeE6());
		dRightBottom.setCoordsE6(dpt_rb.getLatitudeE6(),
				dpt_rb.getLongitudeE6());
		dTip.setCoordsE6(dpt_tip.getLatitudeE6(), dpt_tip.getLongitudeE6());
		return 0;
	}

	// 设置文本内容，支持标注和CallOut
	public int SetTextContent(int iID, String szText, String szLayerName) {
		final IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

		if (p_layer == null) {
			return -1;
		}

		final IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
		if (p_feature == null) {
			return -2;
		}
		// Works for annotation and callout features only. Any other type returns -3 before either
		// notice is sent.
		if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
			final IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
			p_anno.SetAnnoText(szText);
		} else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
			final IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
			p_callout.SetCallOutText(szText);
		} else {
			return -3; // 要素类型不对
		}

		// Two messages follow a text change: a text-changed message that carries 0 and the feature
		// itself rather than a set, then the usual property-changed notice through a temporary
		// set.
		p_layer.Notify(
				GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_TEXT_CHANGED, 0,
				p_feature);

		NotifyPropertyChanged(p_feature);

		return 0;
	}


    /**
     * Every error returns an empty string, with the code written to iErrorCode[0] when the array
     * is given. An empty result with code 0 means the text itself is empty.
     */
    public String GetTextContent(int iID, int[] iErrorCode, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null) {
            if (iErrorCode != null)
                iErrorCode[0] = -1;
            return "";
        }

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null) {
            if (iErrorCode != null)
                iErrorCode[0] = -2;
            return "";
        }

        if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
            IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
            if (iErrorCode != null)
                iErrorCode[0] = 0;
            return p_anno.GetAnnoText();
        } else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
            IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
            if (iErrorCode != null)
                iErrorCode[0] = 0;
            return p_callout.GetCallOutText();
        }

        if (iErrorCode != null)
            iErrorCode[0] = -3;
        return "";
    }

    public int AddSituationPoint(GeoPoint dpt, int iLibCode, int iSymbolCode, String szName, int iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        int i_code;
        // Library and symbol numbers are packed into one code, with 42 as the boundary. Libraries
        // above 42 use a factor of 1,000,000 and the rest 100,000,000. Library 50 with symbol 1234
        // gives 50001234, and library 12 with symbol 1234 gives 1200001234. The two code getters
        // unpack with the same rule.
        if (iLibCode > 42) {
            i_code = iLibCode * 1000000 + iSymbolCode;
        } else {
            i_code = iLibCode * 100000000 + iSymbolCode;
        }
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(2, i_code, p_layer);
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetName(szName);
        p_point.SetAnchorPoint(dpt);
        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        // The colour loses its alpha byte, and 0 keeps the symbol's own colour.
        if (iColor != 0)
            p_point.SetColor(iColor & 0x00ffffff);

        return p_feature.GetFeatureID();
    }

    public int SetSituationPointPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        // Only situation points are accepted; moving the anchor sends a geometry notice.
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
            return -3;
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetAnchorPoint(dpt_pos);
        NotifyGeoChanged(p_point);
        return 0;
    }

    public int GetSituationPointPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
            return -3;
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        GeoPoint dpt = p_point.GetAnchorPoint();
        // The anchor is copied into the caller's point through its E6 coordinates.
        dpt_pos.setCoordsE6(dpt.getLatitudeE6(), dpt.getLongitudeE6());
        return 0;
    }

    public int GetSituationPointCode(int iID, int[] iLibID, int[] iSymbolCode, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
            return -3;
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        int i_code = p_point.GetSymbolId();
        // The library comes from the symbol manager, and its packed part is then subtracted. For
        // code 50001234 in library 50, the symbol is 50001234 - 50,000,000 = 1234. Both output
        // arrays need at least one element.
        iLibID[0] = SymbolManager.getInstance().getLibCodeBySymbolCodes(i_code);

        if (iLibID[0] > 42) {
            iSymbolCode[0] = i_code - iLibID[0] * 1000000;
        } else {
            iSymbolCode[0] = i_code - iLibID[0] * 100000000;
        }

        return 0;
    }

    public int AddSituationPolyline(GeoPoint[] pts, int iLibCode, int iSymbolCode, int iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        int i_code;
        // Same code packing as AddSituationPoint. The points are set before NewFeature adds the
        // feature.
        if (iLibCode > 42) {
            i_code = iLibCode * 1000000 + iSymbolCode;
        } else {
            i_code = iLibCode * 100000000 + iSymbolCode;
        }
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(3, i_code, p_layer);
        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        p_polyline.SetPoints(pts.length, pts);
        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);
        // As the create tool does, one adapt in mode 0 computes the symbol's control values,
        // which SetFeatureCtrlValues then changes.
        p_polyline.SetMode(0);
        // Adapt uses the map view given to the constructor.
        p_polyline.Adapt(mMapView);
        p_polyline.Reset();
        p_polyline.SetMode(1);

        if (iColor != 0)
            p_polyline.SetColor(iColor & 0x00ffffff);

        return p_feature.GetFeatureID();
    }

    public int GetSituationPolylineCode(int iID, int[] iLibID, int[] iSymbolCode, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
            return -3;
        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        int i_code = p_polyline.GetSymbolId();
        // The point-symbol libraries know no line, so the library comes from the code itself.
        iLibID[0] = GetFeatureLibrary(iID, szLayerName);

        // GetFeatureLibrary folds libraries 2013 to 2053 into 2013, so that value is subtracted.
        // For code 2020001234 the library is 2013 and the symbol 2020001234 - 2013000000 =
        // 7001234.
        if (iLibID[0] > 42) {
            iSymbolCode[0] = i_code - iLibID[0] * 1000000;
        } else {
            iSymbolCode[0] = i_code - iLibID[0] * 100000000;
        }

        return 0;
    }

    public int SetSituationPolylinePoints(int iID, GeoPoint[] pts, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
            return -3;

        // A null or empty point array returns -4, after the type check.
        if (pts == null || pts.length <= 0)
            return -4;

        // 设置点集
        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        p_polyline.SetPoints(pts.length, pts);
        // Adapt runs with the overlay's map view after the new points are set and before the
        // geometry notice is sent.
        p_polyline.Adapt(mMapView);

        NotifyGeoChanged(p_polyline);
        return 0;
    }

    public int GetSituationPolylinePoints(int iID, Vector<GeoPoint> ptsReturn, String szLayerName) {
        ptsReturn.clear();

        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
            return -3;

        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        // Points are read through the map view. The vector was cleared first, so every error
        // leaves it empty.
        p_polyline.GetPoints(ptsReturn, mMapView);
        return 0;
    }

    public int SetFeatureCtrlValues(int iID, int iIndex, double dValue, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        int i_return = 0;

        // The map view check (-4) comes after the layer and feature checks and before the type
        // check.
        if (mMapView == null)
            return -4;

        if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
            IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
            i_return = p_polyline.SetSymbolValue(iIndex, dValue, mMapView);
            // The geometry notice is sent whatever SetSymbolValue returned. Any non-zero result
            // becomes -3 below, so a bad index and a wrong type give the same code.
            NotifyGeoChanged(p_feature);
        } else {
            i_return = -3;
        }

        if (i_return != 0)
            i_return = -3;
        return i_return;
    }

    public int GetFeatureCtrlValues(int iID, int iIndex, double[] dValue, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        int i_return = 0;

        if (mMapView == null)
            return -4;
        if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) {
            IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
            // As in the setter, any non-zero result from the symbol becomes -3. dValue must have
            // at least one element.
            i_return = p_polyline.GetSymbolValue(iIndex, dValue, mMapView);
        } else {
            i_return = -3;
        }

        if (i_return != 0)
            i_return = -3;
        return i_return;
    }

    public int AddPicturePlaceMark(GeoPoint dpt_pos, String szPath, String szName, double dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        // Creates a base point with a picture symbol from a file path, with a fixed point symbol
        // code and the given width.
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(4, 2001000105, p_layer);
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        p_point.SetBasePoint(dpt_pos);
        p_point.SetPicPath(szPath);
        p_point.SetWidth(dWidth);

        GT_AnnoAttribute p_anno = p_point.GetPointSymbol().GetPictureMarkerSymbol().GetAnnoAttribute();
        // Label defaults go on the marker's annotation attribute. With no font, a default font
        // name, position 1 and offset 1 are set. A zero offset becomes 1 and a zero height becomes
        // 3.5. The label is shown only when szName is non-empty.
        if (p_anno != null) {
            p_anno.szContent = szName;
            if (p_anno.szFont.isEmpty()) {
                p_anno.szFont = "黑体";
                p_anno.iPos = 1;
                p_anno.dOffset = 1;
            }
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dOffset, 0))
                p_anno.dOffset = 1;
            if (p_anno.szContent.isEmpty())
                p_anno.bDisplay = false;
            else
                p_anno.bDisplay = true;
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dHeight, 0))
                p_anno.dHeight = 3.5;
        }

        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        return p_feature.GetFeatureID();
    }

    public int AddPicturePlaceMark(GeoPoint dpt_pos, Bitmap bmp, String szName, double dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        // Same as the path variant, except that the picture is stored from a Bitmap. The label
        // defaults are the same.
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(4, 2001000105, p_layer);
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        p_point.SetBasePoint(dpt_pos);
        p_point.SetPicture(bmp);
        p_point.SetWidth(dWidth);

        GT_AnnoAttribute p_anno = p_point.GetPointSymbol().GetPictureMarkerSymbol().GetAnnoAttribute();
        if (p_anno != null) {
            p_anno.szContent = szName;
            if (p_anno.szFont.isEmpty()) {
                p_anno.szFont = "黑体";
                p_anno.iPos = 1;
                p_anno.dOffset = 1;
            }
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dOffset, 0))
                p_anno.dOffset = 1;
            if (p_anno.szContent.isEmpty())
                p_anno.bDisplay = false;
            else
                p_anno.bDisplay = true;
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dHeight, 0))
                p_anno.dHeight = 3.5;
        }

        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        return p_feature.GetFeatureID();
    }

    public boolean SetPicturePath(int iID, String szPath, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return false;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return false;
        // Returns false unless the feature is a base point of sub-type 2, the case GetFeatureType
        // reports as 51. No change notice is sent.
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
            return false;

        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        if (p_point.GetSubType() != 2)
            return false;

        p_point.SetPicPath(szPath);

        return true;
    }

    public int SetMarkPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        // Only base points are accepted; moving one sends a geometry notice.
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
            return -3;
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        p_point.SetBasePoint(dpt_pos);
        NotifyGeoChanged(p_feature);
        return 0;
    }

    public int GetMarkPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
            return -3;
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        GeoPoint dpt = p_point.GetBasePoint();
        // The base point is copied into the caller's point through its E6 coordinates.
        dpt_pos.setCoordsE6(dpt.getLatitudeE6(), dpt.getLongitudeE6());
        return 0;
    }

    public int SetFeatureColor(int iID, int iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // Applies to any feature type. The alpha byte is masked off, and unlike the Add methods, 0
        // here sets black.
        p_feature.SetLineColor(iColor & 0x00ffffff);
        NotifyPropertyChanged(p_feature);
        return 0;
    }

    public int GetFeatureColor(int iID, int[] iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // An opaque alpha byte is added to the stored colour. For example, stored 0x00FF0000 comes
        // back as 0xFFFF0000, which is -65536 as an int.
        iColor[0] = p_feature.GetLineColor() | (0xff << 24);
        return 0;
    }

    public int SetFeatureLineWidth(int iID, double dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // The width must be greater than zero, otherwise -3 is returned here rather than -4.
        if (!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dWidth, 0))
            return -3;
        p_feature.SetLineWidth(dWidth);
        NotifyPropertyChanged(p_feature);
        return 0;
    }

    public int GetFeatureLineWidth(int iID, double[] dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        dWidth[0] = p_feature.GetLineWidth();

        return 0;
    }

    public int SetFeatureProp(int iID, PROP_NAME iPropIndex, String szPropValue, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // The value is parsed into a fresh Feature_Prop whose other fields stay unset, and that
        // prop is applied, so only the named property changes. When the parser does not know the
        // name (-3), a second group of names is handled below. Integer values go through
        // Integer.parseInt, so non-numeric text throws NumberFormatException instead of returning
        // -4.
        Feature_Prop prop = new Feature_Prop();
        int i_return = GetPropFromString(iPropIndex, szPropValue, prop);
        if (i_return == 0) {
            SetPropertyToFeature(p_feature, prop);
        } else if (i_return == -4) {
            return -4;
        } else if (i_return == -3) {
            // Model, wall, occlusion, height-line and show-style names return -3 for every
            // feature.
            if (iPropIndex == PROP_NAME.ShowStyle || iPropIndex == PROP_NAME.Occluded || iPropIndex == PROP_NAME.HeightLine ||
                    iPropIndex == PROP_NAME.ModelPath || iPropIndex == PROP_NAME.ModelSize || iPropIndex == PROP_NAME.ModelCenter ||
                    iPropIndex == PROP_NAME.ModelColorOpacity || iPropIndex == PROP_NAME.WallVisible || iPropIndex == PROP_NAME.WallOpacity ||
                    iPropIndex == PROP_NAME.WallHeight) {
                return -3;
            } else if (iPropIndex == PROP_NAME.InlineText || iPropIndex == PROP_NAME.InlineTextFontName ||
                    iPropIndex == PROP_NAME.InlineTextFontColor ||
                    iPropIndex == PROP_NAME.InlineTextFontSize || iPropIndex == PROP_NAME.InlineTextFontSpace ||
                    iPropIndex == PROP_NAME.InlineTextFontHalo || iPropIndex == PROP_NAME.InlineTextFontHaloColor ||
                    iPropIndex == PROP_NAME.InlineText2 || iPropIndex == PROP_NAME.InlineTextVisible) {

                IGM_SituationFeaturePoint p_point = null;
                IGM_SituationFeaturePolyline p_polyline = null;

                // Inline text names need a situation point or a situation polyline; any other
                // feature type returns -5.
                if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
                    p_point = (IGM_SituationFeaturePoint) p_feature;
                else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
                    p_polyline = (IGM_SituationFeaturePolyline) p_feature;
                else
                    return -5;

                // A point stores the text in text slot 0 and makes that slot visible. A polyline
                // stores it as inline text 1.
                if (iPropIndex == PROP_NAME.InlineText) {
                    if (p_point != null) {
                        p_point.SetText(0, szPropValue);
                        p_point.SetTextVisible(0, true);
                    }
                    if (p_polyline != null)
                        p_polyline.SetInlineText1(szPropValue);
                } else if (iPropIndex == PROP_NAME.InlineText2) {
                    if (p_polyline == null)
                        return -5;
                    p_polyline.SetInlineText2(szPropValue);
                } else if (iPropIndex == PROP_NAME.InlineTextFontName) {
                    if (p_point != null)
                        p_point.SetTextFontName(0, szPropValue);
                    if (p_polyline != null)
                        p_polyline.SetInlineTextFont(szPropValue);
                } else if (iPropIndex == PROP_NAME.InlineTextFontColor) {
                    // The colour is masked to 24 bits and applied to points only. For a polyline
                    // the call still sends a notice and returns 0.
                    int i_color = Integer.parseInt(szPropValue) & 0x00FFFFFF;
                    if (p_point != null)
                        p_point.SetTextColor(0, i_color);
                } else if (iPropIndex == PROP_NAME.InlineTextFontSize) {
                    // Inline font size, spacing, halo, halo colour and visibility cannot be set
                    // and return -5.
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextFontSpace) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextFontHalo) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextFontHaloColor) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextVisible) {
                    return -5;
                }
            } else if (iPropIndex == PROP_NAME.LineCapStart || iPropIndex == PROP_NAME.LineCapEnd) {
                // Line caps apply only to base lines. Both caps are read first so the other end
                // keeps its value, and valid values are 0 to 6. For example, LineCapStart 3 on a
                // line with caps (1, 2) leaves (3, 2).
                if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE)
                    return -5;
                IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
                int[] i_start_cap = new int[1];
                int[] i_end_cap = new int[1];
                p_line.GetLineCap(i_start_cap, i_end_cap);

                if (iPropIndex == PROP_NAME.LineCapStart) {
                    int i_cap_start = Integer.parseInt(szPropValue);
                    if (i_cap_start < 0 || i_cap_start > 6)
                        return -4;
                    p_line.SetLineCap(i_cap_start, i_end_cap[0]);
                } else if (iPropIndex == PROP_NAME.LineCapEnd) {
                    int i_cap_end = Integer.parseInt(szPropValue);
                    if (i_cap_end < 0 || i_cap_end > 6)
                        return -4;
                    p_line.SetLineCap(i_start_cap[0], i_cap_end);
                }
            } else {
                return -3;
            }
        }
        // Reached after a successful parse or one of the direct cases above; each of those paths
        // ends with a property-changed notice.
        NotifyPropertyChanged(p_feature);

        return 0;
    }


    //获取要素属性的字符串值, 返回0成功, -1图层无效, -2要素无效, -3属性不支持, -5要素类型不支持该属性
    public int GetFeatureProp(int iID, PROP_NAME iPropIndex, String[] pValue, String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return -2;
        // The whole style of the feature is read into a fresh prop, and the common formatter is
        // tried first.
        Feature_Prop prop = new Feature_Prop();
        GetPropertyFromFeature(p_feature, prop);
        // The formatter also returns false for a known name that has no text form, such as a
        // graphic pattern fill (2) for FillType. That case falls through the checks below and ends
        // at -3.
        if (GetStringFromProp(iPropIndex, pValue, prop))
            return 0;

        if (iPropIndex == PROP_NAME.ShowStyle || iPropIndex == PROP_NAME.Occluded || iPropIndex == PROP_NAME.HeightLine
                || iPropIndex == PROP_NAME.ModelPath || iPropIndex == PROP_NAME.ModelSize
                || iPropIndex == PROP_NAME.ModelCenter || iPropIndex == PROP_NAME.ModelColorOpacity
                || iPropIndex == PROP_NAME.WallHeight || iPropIndex == PROP_NAME.WallVisible
                || iPropIndex == PROP_NAME.WallOpacity)
            return -3;

        if (iPropIndex == PROP_NAME.InlineText || iPropIndex == PROP_NAME.InlineTextFontName
                || iPropIndex == PROP_NAME.InlineTextFontColor || iPropIndex == PROP_NAME.InlineText2
                || iPropIndex == PROP_NAME.InlineTextFontSize || iPropIndex == PROP_NAME.InlineTextFontSpace
                || iPropIndex == PROP_NAME.InlineTextFontHalo || iPropIndex == PROP_NAME.InlineTextFontHaloColor
                || iPropIndex == PROP_NAME.InlineTextVisible)
        {
            IGM_SituationFeaturePoint p_point = null;
            IGM_SituationFeaturePolyline p_polyline = null;
            if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT)
                p_point = (IGM_SituationFeaturePoint)p_feature;
            else if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE)
                p_polyline = (IGM_SituationFeaturePolyline)p_feature;
            else
                return -5;

            if (iPropIndex == PROP_NAME.InlineText)
            {
                if (p_point!=null)
                    pValue[0] = p_point.GetText(0);
                if (p_polyline!=null)
                    pValue[0] = p_polyline.GetInlineText1();
            }
            else if (iPropIndex == PROP_NAME.InlineText2)
            {
                if (p_polyline==null)
                    return -5;
                pValue[0] = p_polyline.GetInlineText2();
            }
            else if (iPropIndex == PROP_NAME.InlineTextFontName)
            {
                if (p_point!=null)
                    pValue[0] = p_point.GetTextFontName(0);
                if (p_polyline!=null)
                    pValue[0] = p_polyline.GetinlineTextFont();
            }
            else if (iPropIndex == PROP_NAME.InlineTextFontColor)
            {
                // Only points report an inline font colour, with an opaque alpha added. For a
                // polyline, pValue[0] is left unchanged and 0 is returned.
                if (p_point!=null)
                    pValue[0] = String.format("%d", p_point.GetTextColor(0) | 0xff000000);
            }
            else
            {
                //字体大小、字间距、光晕、光晕色、可见性不支持读取
                return -5;
            }
            return 0;
        }

        // Any name still left must be a line cap; the cap value is returned as decimal text.
        if (iPropIndex != PROP_NAME.LineCapStart && iPropIndex != PROP_NAME.LineCapEnd)
            return -3;
        IGM_BaseLineFeature p_line = (IGM_BaseLineFeature)p_feature;
        int[] i_start_cap = new int[1];
        int[] i_end_cap = new int[1];
        p_line.GetLineCap(i_start_cap, i_end_cap);
        if (iPropIndex == PROP_NAME.LineCapStart)
            pValue[0] = String.format("%d", i_start_cap[0]);
        else
            pValue[0] = String.format("%d", i_end_cap[0]);
        return 0;
    }

    //	基础功能函数
    public int SetFeatureExtendPropString(
            int 			iID,
            String 		szName,
            String 		szValue,
            String         szLayerName)

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

        if (p_layer==null)
            return -1;//图层指针无效

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
            return -2;
        // The name is checked after the layer and feature. -3 covers both an empty name and a set
        // that the property store refuses.
        if (szName==null || szName.isEmpty())//属性错误
            return -3;
        //设置属性
        boolean b_return = p_feature.GetPropertyPtr().SetStringProperty(szName,szValue);
        if (b_return)
            return 0;
        else
            return -3;
    }

    //! 获取要素的扩展属性
    public String GetFeatureExtendPropString(
            int iID,
            String szName,
            int[] 				iErrorCode,			//错误代码, 返回0表示成功, 其他值表示失败
            String szLayerName)
    {


        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

        if (p_layer==null)
        {
            if (iErrorCode != null)  iErrorCode[0] = -1;   //!< 图层指针无效;
            return "";
        }

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
        {
            if (iErrorCode!=null)   iErrorCode[0]=-2;
            return  "";
        }



        //查找指定参数名的属性字段
        GT_Field p_field = p_feature.GetPropertyPtr().GetPropertyPtr(szName);
        // A field missing under that name gives code -3 and an empty string. A present field is
        // returned through GetString.
        if(p_field==null)
        {
            if (iErrorCode!=null)   iErrorCode[0]=-3;//无效参数名
            return "";
        }
        if (iErrorCode != null)  iErrorCode[0] = 0;   //!< 成功;

        return p_field.GetString();

    }

    public int SetFeatureName( int iID, String szName,  String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
            return -2;
        // A rename sends no change notice.
        p_feature.SetName(szName);
        return  0;
    }


    public int GetFeatureName(int iID,String[] pName,String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);

        if (p_feature == null)//要素无效
            return -2;
        // pName must have at least one element.
        pName[0]=p_feature.GetName();
        return  0;
    }

    public boolean DeleteFeature( int iID,  String szLayerName )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return false;
        // Returns false for an unknown layer, or when the layer does not delete the ID.
        if (p_layer.DeleteFeatureByID(iID))
        {
            return true;
        }
        else return false;
    }


    public boolean DeleteFeatures(int[] iIDs, int iCount,String szLayerName)
    {
        if (iIDs==null)
            return false;
        IGM_GraphicLayer p_layer=GetLayerByName(szLayerName);
        if (p_layer==null)
            return false;
        // Only IDs that exist in the layer go into a named temporary set. They are deleted in one
        // call, and the set is then removed by its name. Returns true even when none of the IDs
        // existed; false comes only from a null array or an unknown layer.
        IGM_FeatureSet p_set=p_layer.NewFeatureSet("GTGraphics_TEMP_DELETE");
        for (int i=0;i<iCount;i++)
        {
            int i_id=iIDs[i];

            IGM_Feature p_feature=p_layer.GetFeatureByID(i_id);
            if (p_feature!=null)
            {
                p_set.AddFeatureByID(i_id);
            }
        }

        p_layer.DeleteFeatures(p_set);
        p_layer.DeleteFeatureSetByName("GTGraphics_TEMP_DELETE");

        return true;
    }


    public int GetFeatureCount( String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        // Returns -1 for an unknown layer, so a count is never negative otherwise.
        return p_layer.GetFeatureCount();
    }
    public int GetFeature(int iIndex,String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if(p_layer==null)
        {
            return -1;
        }
        // Maps an index to a feature ID; -1 means an unknown layer.
        return p_layer.GetFeatureIDByIndex(iIndex);
    }

    public int GetFeatureType( int iID,String    szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return   -1;
        IGM_Feature p_feature=p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return   -2;
        // Derived codes replace the raw type in three cases: a closed base line reports 50, a base
        // point of sub-type 1 reports 52, and sub-type 2 reports 51. Every other case returns
        // GetType() unchanged.
        if(p_feature.GetType()== GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE)
        {
            IGM_BaseLineFeature p_line = (IGM_BaseLineFeature )p_feature;
            if ( p_line.IsClosed()) return 50;
        }
        else if(p_feature.GetType()== GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT)
        {
            IGM_BasePointFeature p_point = (IGM_BasePointFeature )p_feature;
            if ( p_point.GetSubType()== 1) return 52;
            else if ( p_point.GetSubType()== 2) return 51;
        }
        switch(p_feature.GetType())
        {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 17:
            case 18:
                return p_feature.GetType();
            default:
                return p_feature.GetType();
        }

    }

    public int GetFeatureLibrary(int iID, String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            return  -1;
        }
        IGM_Feature p_feature =p_layer.GetFeatureByID(iID) ;
        if (p_feature==null)
        {
            return    -2;
        }
        // The library comes from the leading digits of the symbol code. Normally it is code /
        // 10^8, but when that gives 20 to 29 the code is read in millions, and 2013 to 2053 fold
        // into 2013. So 1200001234 gives 12, 2050001234 gives 2050 and then 2013, and 2100001234
        // gives 2100.
        int i_code=p_feature.GetSymbolId();

        int i_libcode=(int)( i_code/Math.pow(10,8));
        if(i_libcode>=20&& i_libcode<30)
        {
            i_libcode=(int)( i_code/Math.pow(10,6));
            if(i_libcode>= 2013&& i_libcode<=2053)
            {
                i_libcode= 2013;
            }

            return i_libcode;
        }
        return i_libcode;
    }

    //获取要素的包围盒, 返回0成功, -1图层操作出错, -2要素操作出错
    public int GetFeatureBound( int 		iID,
                                double[] dleft,
                                double[] dtop,
                                double[] dright,
                                double[] dbottom,

                                String 	szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return  -2;
        // The bound is the feature's client rectangle in pixels for the stored map view, not
        // geographic coordinates, even though the outputs are doubles. All four arrays must be
        // non-null.
        Rect drc_client_bound = p_feature.GetClientBoundRect(mMapView);
        dleft[0]=drc_client_bound.left;    //左
        dtop[0]=drc_client_bound.top;    //上
        dright[0]=drc_client_bound.right;    //右
        dbottom[0]=drc_client_bound.bottom;    //下
        return 0;

    }

    //要素是否随地图缩放
    public int SetFeatureZoomWithMap( int 		iID,
                                      boolean 	bZoom,
                                      String 	szLayerName)
    {

        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return  -2;
        // The map-scaled flag also decides whether DrawGraphicLayer applies the feature's
        // invisible-scale limit.
        p_feature.SetScaledByMapScale(bZoom);
        NotifyPropertyChanged(p_feature);
        return 0;
    }
    public boolean IsFeatureZoomWithMap( int 			iID,
                                         int 				iErrorCode[],
                                         //!< 错误代码, 返回0表示成功, 其他值表示失败
                                         String 		szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return false;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return false;
        }
        // false is a valid answer, so iErrorCode is how a caller tells it from an error.
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        return p_feature.IsScaledByMapScale();

    }

    //!要素是否可见
    public int SetFeatureVisible(int 		iID,
                                 //!要素ID
                                 boolean 	bVisible,
                                 //!是否可见, true　可见
                                 String szLayerName )

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            return -2;
        }
        // Sends no notice and does not set bModified; the change appears at the next full render
        // of the cache.
        p_feature.SetVisible(bVisible);
        return 0;
    }
    public boolean GetFeatureVisible(int 			iID,
                                     int iErrorCode[],
                                     //!< 错误代码, 返回0表示成功, 其他值表示失败
                                     String 		szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return false;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return false;
        }
        // false is also returned on errors, so check iErrorCode when it matters.
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        return p_feature.IsVisible();
    }
    //!要素是否锁定
    public int SetFeatureLocked(int 			iID,
                                //!要素ID
                                boolean 	bLock,
                                //!是否锁定, true-锁定
                                String szLayerName  )

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            return -2;
        }
        // A locked selected feature shows padlocks instead of handles, and no current-point
        // highlight is drawn for it.
        p_feature.SetLocked(bLock);
        return 0;
    }
    public boolean IsFeatureLocked(int 			iID,
                                   int iErrorCode[],
                                   //!< 错误代码, 返回0表示成功, 其他值表示失败
                                   String 		szLayerName    )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return false;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return false;
        }
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        return p_feature.IsLocked();
    }

    //!改变要素的分类属性
    public int SetFeatureCategory(int 			iID,
                                  //!要素ID

                                  String szCategory,//子图层名

                                  String szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            return -2;
        }
        // An empty or null category returns -3 before any sub-layer is looked up.
        if (szCategory == null||szCategory.isEmpty())
        {
            return -3;
        }

        // 把要素添置到现有图层中去
        IGM_SubGraphicLayer p_sub_layer = p_layer.GetSubLayerByName(szCategory);
        if ( p_sub_layer == null)
        {
            // 若现有子图层不存在，则创建新的子图层
            p_sub_layer = p_layer.NewSubLayer(szCategory);
        }
        if (p_sub_layer==null)
        {
            return -4;//创建新子图层出错
        }
        p_feature.SetSubLayer(p_sub_layer);
        return 0;

    }

    //!返回要素的分类属性
    public String GetFeatureCategory(int 			iID,
                                     int iErrorCode[],
                                     //!< 错误代码, 返回0表示成功, 其他值表示失败
                                     String 		szLayerName )

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return "";
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return "";
        }
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        // Returns the name of the sub-layer the feature belongs to.
        return p_feature.GetSubLayer().GetName();
    }

    //要素捕捉, 返回位于(ix,iy)处最上面要素的id, 错误码 -1图层无效, -2未捕捉到要素
    public int CaptureFeature( int ix,
                               int iy,
                               int iErrorCode[],
                               String szLayerName   )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
        {
            if (iErrorCode != null) iErrorCode[0] = -1;
            return -1;
        }
        // Features are tested from index 0 up, and the first one the capture tool reports at (ix,
        // iy) wins. DrawGraphicLayer paints lower indices last, so this is the topmost feature
        // drawn. Both errors return -1, and the error code tells them apart.
        for (int i = 0; i < p_layer.GetFeatureCount(); i++)
        {
            IGM_Feature p_feature = p_layer.GetFeatureByIndex(i);
            if (GM_EditGlobalFunc.GM_GetCaptureToolPtr().CaptureFeature(mMapView, p_feature, ix, iy))
            {
                if (iErrorCode != null) iErrorCode[0] = 0;
                return p_feature.GetFeatureID();
            }
        }
        if (iErrorCode != null) iErrorCode[0] = -2;
        return -1;
    }

    //设置待创建要素的信息(符号面板的创建类型与符号编码), 始终返回0
    public int SetCreatingInfo(  int    iType ,
                                 int    iLibID ,
                                 int    iSymbolID ,
                                 int    iCode   ,
                                 String szFontName,
                                 int    iFontIndex ,
                                 String szPicPath)
    {
        // Only the type, library and symbol ID are passed to GM_PnlGlobalFunc.
        GM_PnlGlobalFunc.SetCreatingInfo(iType, iLibID, iSymbolID);
        return 0;
    }


    //通知函数
    //接受编辑或标志图层消息代码
    public int Attach( IGT_Observer pObserver,//观察者指针
                       int 			iMessage,
                       //!< 所要处理的消息码
                       String 		szLayerName    )
    {
        // The unknown-layer check (-1) comes before the null-observer check (-2). Any observer can
        // subscribe to one message code of a layer this way.
        IGM_GraphicLayer p_layer =GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        if (pObserver==null)
            return -2;
        p_layer.Attach(pObserver,iMessage);
        return 0;
    }

    //椭圆(退化为圆)
    public int AddEllipse( GeoPoint dpt_center,
                           double dSRadius, //短半径
                           double dLRadius,//长半径
                           int iColor,
                           //!< 线要素的颜色，其值=R*256*256+G*256+B，为0时不设置
                           String     szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;


        // Feature type 7 with a fixed ellipse symbol code. The radii are stored without the
        // positivity check that SetEllipseRadius applies, and the colour rule matches AddCircle.
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(7,2001000020, p_layer);
        IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)(p_feature);

        p_ellipse.SetCentrePoint(dpt_center);
        p_ellipse.SetShortRadius(dSRadius);
        p_ellipse.SetLongRadius(dLRadius);
        p_layer.NewFeature(p_feature,0,  p_layer.GetSubLayerCount() - 1);
        if (iColor!=0)
        {
            p_ellipse.SetLineColor((iColor & 0xffffff));
        }
        return  p_feature.GetFeatureID();
    }
    public int GetEllipseRadius( int iID,
                                 double[] dSRadius,//短半径
                                 double[] dLRadius,//长半径
                                 String szLayerName        )
    {
        IGM_GraphicLayer p_layer =GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID( iID);
        if (p_feature==null)
            return -2;
        // Both outputs are written only for ellipses; other types return -3 and leave them
        // unchanged.
        if(p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE)
        {
            IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)(p_feature);
            dSRadius[0]=p_ellipse.GetShortRadius();
            dLRadius[0]=p_ellipse.GetLongRadius();
            return 0;
        }
        return -3;
    }

    public int SetEllipseRadius( int iID,
                                 double dSRadius, //短半径
                                 double dLRadius, //长半径
                                 String szLayerName )
    {
        IGM_GraphicLayer p_layer =GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID( iID);
        if (p_feature==null)
            return -2;
        // Both radii must be greater than zero, and this is checked before the type. Type 7 is the
        // code GetPropertyFromFeature also handles as an ellipse.
        if(!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dSRadius,0.0) || !GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dLRadius,0.0))
        {
            return -4;
        }
        int i_type=p_feature.GetType();
        if(i_type == 7)
        {
            IGM_BaseEllipseFeature p_ellipse=(IGM_BaseEllipseFeature)(p_feature);
            p_ellipse.SetShortRadius(dSRadius);
            p_ellipse.SetLongRadius(dLRadius);
            NotifyPropertyChanged(p_feature);
            return 0;
        }
        return -3;
    }

    public int SetFeatureExtendPropDouble( int iID, String szName, double dValue,	String szLayerName )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return  -2;
        if (szName==null||szName.isEmpty())
            return -3;


        // -3 covers both an empty name and a set that the property store refuses.
        boolean b_return=p_feature.GetPropertyPtr().SetDoubleProperty(szName,dValue);
        if (b_return)
        {
            return  0;
        }
        return  -3;
    }
    public int SetFeatureExtendPropInt(int 		iID,
                                       String 	szName,
                                       int 				iValue,
                                       String 	szLayerName  )
    {
        IGM_GraphicLayer p_layer= GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return -2;
        if ( szName== null|| szName.isEmpty())
        {
            return -3;
        }
        // Same checks and codes as the string and double setters.
        boolean b_return=p_feature.GetPropertyPtr().SetIntProperty(szName,iValue);

        if (b_return)
            return 0;
        else
            return -3;
    }
    public int SetFeatureExtendPropBool(int 		iID,
                                        String     szName,
                                        boolean 	bValue,
                                        String     szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;//图层指针无效

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
            return -2;
        if (szName==null || szName.isEmpty())//属性错误
            return -3;
        //设置属性
        boolean b_return = p_feature.GetPropertyPtr().SetBoolProperty(szName,bValue);
        if (b_return)
            return 0;
        else
            return -3;

    }


    public double GetFeatureExtendPropDouble( int iID,
                                              String     szName,
                                              int[]        iErrorCode,
                                              // !< 错误代码, 返回0表示成功, 其他值表示失败
                                              String     szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if (iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            // Every failure returns -7 and writes a code: -1 layer, -2 feature, -3 empty name, -4
            // missing field. A stored value of -7 can be told apart only through the code.
            return  -7;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            if (iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return -7;
            //要素指针无效
        }

        if (szName==null||szName.isEmpty())
        {
            if (iErrorCode!=null)
            {
                iErrorCode[0]=-3;
            }
            return -7;   //无效参数名
        }

        GT_Field p_field=p_feature.GetPropertyPtr().GetPropertyPtr(szName);
        if (p_field==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-4;//不存在对应名称的属性字段
            }
            return  -7;
        }
        if (iErrorCode!=null)
        {
            iErrorCode[0]=0;//成功
        }
        return p_field.GetDouble();
    }


    ////////////////////根据id获取扩展属性字段////////////////////////////////////////////
    /*****
     * 根据features的id，获取某个扩展属性的值
     * @param iID features的id，唯一
     * @param szName 字段名称
     * @param iErrorCode 返回的错误码，可以设置为null，不需要错误码的情况下
     * @param szLayerName 图层的名称
     * @return 属性值，失败时返回-7
     */
    public int GetFeatureExtendPropInt(int iID, String szName, int[] iErrorCode,String szLayerName)
    {
        IGM_GraphicLayer p_layer= GetLayerByName(szLayerName);
        if(p_layer == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-1;
            return -7;
        }

        IGM_Feature p_feature= p_layer.GetFeatureByID(iID);
        if(p_feature == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-2;
            return -7;
        }

        if(szName==null || szName.isEmpty() || szName.equals("") || szName.isEmpty())
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-3;
            return -7;
        }

        GT_Field p_field = p_feature.GetPropertyPtr().GetPropertyPtr(szName);

        // A missing field gives code -4, which is separate from the -3 for a null or empty name.
        if(p_field==null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-4;
            return -7;
        }
        else
        {
            if(iErrorCode!=null)
                iErrorCode[0]=0;
            return p_field.GetInt();
        }
    }

    /*****
     * 根据features的id，获取某个bool类型的扩展属性的值
     * @param iID features的id，唯一
     * @param szName 字段名称
     * @param iErrorCode 返回的错误码，可以设置为null，不需要错误码的情况下
     * @param szLayerName 图层的名称
     * @return 属性值，失败时返回false
     */
    public boolean GetFeatureExtendPropBool(int iID, String szName, int[] iErrorCode,String szLayerName)
    {
        IGM_GraphicLayer p_layer= GetLayerByName(szLayerName);
        if(p_layer == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-1;
            return false;
        }

        IGM_Feature p_feature= p_layer.GetFeatureByID(iID);
        if(p_feature == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-2;
            return false;
        }

        if(szName==null || szName.isEmpty() || szName.equals("") || szName.isEmpty())
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-3;
            return false;
        }

        GT_Field p_field = p_feature.GetPropertyPtr().GetPropertyPtr(szName);

        // false is both a possible stored value and the failure result, so iErrorCode is the only
        // way to tell them apart.
        if(p_field==null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-4;
            return false;
        }
        else
        {
            if(iErrorCode!=null)
                iErrorCode[0]=0;

            return p_field.GetBool();
        }
    }
    /////////////////////图层管理///////////////////////////////////////////////////////

    /***
     * 关闭所有的图层
     */
    public void CloseAllLayer()
    {
        // Unlike ClearLayer(), this marks the cache stale, so the next draw renders with no
        // layers. The current layer name is left as it was.
        LayerList.clear();
        setModified();
    }

    /////////////////////特征属性读写//////////////////////////////////////////////////////

    public class Feature_Prop
    {
        //-----对象属性-------
        int i_arc_type;
        int i_annotype;
        int i_calloutType;
        int i_lineCalloutType;

        /**
         * 1 means i_line_color is converted by color_format when applied. 0 means it goes to the
         * line or marker symbol as it is. Only a base line whose symbol uses a colour table reads
         * back as 0.
         */
        short b_line_rgb;
        /**
         * Flags held as short use 1 for yes and 0 for no. They are checked with
         * IsValueValid(short) before use.
         */
        short b_outline;
        short b_ratio_lockd;
        short b_filped;
        short b_mirrored;
        short b_zoomwithscale;//比例尺缩放
        short m_bRoundAngle;//转折线圆角

        short b_auto_mirror;//自动镜像
        short b_filltipalone;//是否单独绘制注记
        short b_showLineCalloutCircle;//单独绘制部分是否绘制圆

        double d_line_width;
        int i_line_color;
        int i_line_style;
        int i_line_symbolid;
        /**
         * The LineOpacity parser writes the same value here and into i_outline_opacity.
         */
        int i_line_opacity;
        double d_outline_width;
        int i_outline_color;
        /**
         * Outline direction, limited to 0, 1 or 2 by the parser.
         */
        int i_outline_direc;
        int i_outline_opacity;
        double d_rotate_angle;

        /**
         * Point symbol size. When the aspect ratio is locked, only the dimension that differs from
         * the current value is applied.
         */
        double d_width;
        double d_height;
        short b_closed;
        short i_top2down;

        //-----自定义几何对象特有属性-------
        short b_canfill;
        /**
         * Colour and codes of up to two marker sub-symbols on a situation polyline. Code 2 is used
         * only when the polyline has exactly two.
         */
        int   i_sline_markercolor;
        int   i_marker_count;
        int   i_marker_code1;
        int   i_marker_code2;
        //-----面对象特有属性-------
        int   i_fill_type;        //填充方式
        /**
         * Front colour used both for solid fills and for pattern fills.
         */
        int   i_fill_frontcolor;  //实体填充
        int   i_fill_backcolor;
        int   i_fill_opacity;

        /**
         * Pattern code. Base features look it up as a symbol in the symbol manager; situation
         * polylines treat it as their graphic fill type.
         */
        int i_fill_pattern;

        /**
         * 0 is linear and 1 is centre, matching the LineGradient and CenterGradient names in the
         * parser.
         */
        int i_gradientfill_type;
        int i_gradientfill_angle;
        short b_gradientfill_rotatewithfeature;
        int i_gradientfill_startcolor;
        int i_gradientfill_endcolor;
        int i_gradientfill_startcolor_opacity;
        int i_gradientfill_endcolor_opacity;
        int i_gradientfill_middlepos;

        /**
         * Picture name used when the fill type is 4.
         */
        String sz_fillpicture;

        //--文本对象
        String sz_fontname;
        /**
         * Font size in points. The text symbol stores millimetres, and the converters scale by
         * 72/25.4, so 10 mm reads back as about 28.346 points.
         */
        double d_fontsize;
        int i_fontcolor;
        short b_bold;
        short b_italic;
        short b_underline;
        int i_align;
        double d_linespace;
        /**
         * Border spaces for callout and annotation features. Left, top, right and bottom use
         * border-space indices 0, 1, 2 and 3.
         */
        double d_leftspace;
        double d_rightspace;
        double d_topspace;
        double d_bottomspace;

        //标注对象
        String sz_anno;
        /**
         * Label fields for point features; an empty font name leaves the label font unchanged.
         */
        String sz_anno_fontname;
        double d_anno_fontsize;
        int i_anno_fontcolor;
        int i_anno_pos;
        double d_anno_distance;
        short b_anno_fillback;
        int i_anno_backcolor;
        int i_anno_backopacity;
        int i_anno_offsetcolor;
        double d_anno_offsetx;
        double d_anno_offsety;
        short b_anno_offset;

        /**
         * 1 shows the label, 0 hides it, and -1 leaves its visibility as it is.
         */
        int i_anno_visible;//注记可见

        //-----点状符号注记-----
        int i_halo_visible;
        double d_halo_width;
        int i_halo_color;
        int i_text_opacity;
        double d_text_space;

        //----注记沿线长度缩放比例
        int i_textwidth_scale;

        public static final  int IVALID_COLOR_VALUE=-1;
        /**
         * Marker text for no annotation given. The appliers compare against it ignoring case, so a
         * real label text equal to it would be skipped.
         */
        public static final  String IVALID_ANNO_CONTENT="invalid_anno";


        /**
         * Marks every field as not set, so SetPropertyToFeature leaves the matching feature
         * setting untouched. The exceptions are b_line_rgb and b_canfill, which start at 1. String
         * fields start empty, except sz_anno, which gets the marker text.
         */
        public Feature_Prop()
        {
            i_arc_type=-1;        //线弧段类型,非弧段默认取值为-1，直接线为0，三点确定弧为1，两点一凸度为2，圆心一点与凸度为3
            i_calloutType=-1;//引线类型
            b_filltipalone=-1;//是否单独绘制注记
            i_lineCalloutType=-1;//邻近道路引线类型
            b_showLineCalloutCircle=-1;//线引线是否显示端点圆
            m_bRoundAngle=-1;//转折线圆角

            i_annotype=-1;
            b_line_rgb=1; //对象中的色彩属性分为bgr是1和rgb是0
            d_line_width=-1;
            i_line_color=-1;
            i_line_style=-1;
            i_line_symbolid=-1;
            i_line_opacity=-1;
            b_outline=-1;
            d_outline_width=-1;
            i_outline_color=-1;
            i_outline_direc=-1;
            i_outline_opacity=-1;
            d_rotate_angle=-1;
            b_filped=-1;
            b_mirrored=-1;
            b_auto_mirror=-1;//自动镜像
            b_ratio_lockd=-1;
            b_zoomwithscale=-1;

            d_width=-1;
            d_height=-1;
            b_closed=-1;

            i_top2down=-1;
            b_canfill=1;
            i_sline_markercolor=-1;
            i_marker_count=-1;
            i_marker_code1=-1;
            i_marker_code2=-1;

            i_fill_type=-1;
            i_fill_frontcolor=-1;
            i_fill_backcolor=-1;
            i_fill_opacity=-1;

            i_fill_pattern=-1;

            i_gradientfill_type=-1;
            i_gradientfill_angle=-1;
            b_gradientfill_rotatewithfeature=-1;
            i_gradientfill_startcolor=-1;
            i_gradientfill_endcolor=-1;
            i_gradientfill_startcolor_opacity=-1;
            i_gradientfill_endcolor_opacity=-1;
            i_gradientfill_middlepos=-1;

            sz_fillpicture="";

            sz_fontname="";
            d_fontsize=-1;
            i_fontcolor=-1;
            b_bold=-1;
            b_italic=-1;
            b_underline=-1;
            i_align=-1;
            d_linespace=-1;
            d_leftspace=-1;
            d_rightspace=-1;
            d_topspace=-1;
            d_bottomspace=-1;

            sz_anno=IVALID_ANNO_CONTENT;
            sz_anno_fontname="";
            d_anno_fontsize=-1;
            i_anno_fontcolor=-1;
            i_anno_pos=-1;
            d_anno_distance=-1;
            b_anno_fillback=-1;
            i_anno_backcolor=-1;
            i_anno_backopacity=-1;
            i_anno_offsetcolor=-1;
            d_anno_offsetx=-1;
            d_anno_offsety=-1;
            i_anno_visible=-1;
            b_anno_offset=-1;

            i_halo_visible=-1;
            d_halo_width=-1;
            i_halo_color=-1;
            i_text_opacity=-1;
            d_text_space=-1;

            i_textwidth_scale=-1;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //功能：转换RGB颜色为BGR颜色
    //////////////////////////////////////////////////////////////////////////////////////////
    private int color_format(int rgb)
    {
        // Swaps the red and blue bytes and keeps alpha, so applying it twice gives back the
        // original value. For example, 0x00123456 becomes 0x00563412. The arithmetic shift makes a
        // negative for alpha of 0x80 and above, and shifting left by 24 puts the same top byte
        // back.
        int r=(rgb&0x000000FF);
        int g=(rgb&0x0000FF00)>>8;
        int b=(rgb&0x00FF0000)>>16;
        int a=(rgb&0xFF000000)>>24;
        return (a<<24)+b+(g<<8)+(r<<16);
    }

    /**
     * Accepts only Y or N, in either case. Text such as yes, true or 1 is invalid.
     */
    private boolean IsBoolValid(String szPropValue)
    {
        if(!(szPropValue.equalsIgnoreCase("Y")) && !(szPropValue.equalsIgnoreCase("N")))
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    /**
     * Y gives true and anything else false. In this class every caller checks IsBoolValid first,
     * so only Y or N reach it.
     */
    private boolean atob(String szValue)
    {
        if ((szValue.equalsIgnoreCase("Y")))
        {
            return true;
        }
        else if((szValue.equalsIgnoreCase("N")))
        {
            return false;
        }

        return false;//输入非法值
    }



    /**
     * Parses one named value into the matching field and leaves the others unset. Returns 0 on
     * success, -4 for a value outside its allowed set, and -3 for a name not handled here, which
     * SetFeatureProp then tries itself. Colours are masked to 24 bits and byte-swapped. Fill names
     * also set i_fill_type so the applier knows which fill to build.
     */
    private int GetPropFromString(PROP_NAME iPropIndex, String szPropValue, Feature_Prop prop)
    {
        if(iPropIndex==PROP_NAME.LineWidth)
        {
            prop.d_line_width=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.LineStyle)
        {
            // Line styles are limited to -100 to -104, the ids SetPropertyToFeature maps to
            // situation point line styles 0 to 4. The field is written before the check, but a -4
            // result stops SetFeatureProp from applying it.
            prop.i_line_symbolid=Integer.parseInt(szPropValue);
            if(prop.i_line_symbolid!=-100 && prop.i_line_symbolid!=-101 && prop.i_line_symbolid!=-102 && prop.i_line_symbolid!=-103 && prop.i_line_symbolid!=-104)
            {
                return -4; //线样式值非法
            }
        }
        else if(iPropIndex==PROP_NAME.LineColor)
        {
            prop.b_line_rgb=1;
            // Example: "16711680" (0xFF0000) is stored as 0x0000FF. The applier swaps it again, so
            // the feature receives 0xFF0000.
            prop.i_line_color=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.LineOpacity)
        {
            // One opacity value is used for both the line and the outline.
            prop.i_line_opacity=Integer.parseInt(szPropValue);
            prop.i_outline_opacity=Integer.parseInt(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.Width)
        {
            prop.d_width=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.Height)
        {
            prop.d_height=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.OutLineColor)
        {
            prop.i_outline_color=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.OutLineWidth)
        {
            prop.d_outline_width=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.OutLineDiret)
        {
           // Outline direction must be 0, 1 or 2.
           prop.i_outline_direc=Integer.parseInt(szPropValue);
           if(prop.i_outline_direc<0 || prop.i_outline_direc>2)
           {
               return -4;//外边框值非法
           }
        }
        else if(iPropIndex==PROP_NAME.OutLineShow)
        {
           if(!IsBoolValid(szPropValue))
           {
               return -4;//输入非法值
           }
            prop.b_outline=(short)((atob(szPropValue))?1:0);
         }
        else if(iPropIndex==PROP_NAME.LockWHScale)
        {
           if(!IsBoolValid(szPropValue))
           {
               return -4;//输入非法值
           }
            prop.b_ratio_lockd=(short)((atob(szPropValue))?1:0);
         }
        else if(iPropIndex==PROP_NAME.RotateAngle)
        {
            prop.d_rotate_angle=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.Fliped)
        {
           if(!IsBoolValid(szPropValue))
           {
               return -4;//输入非法值
           }
            prop.b_filped=(short)((atob(szPropValue))?1:0);
        }
        else if(iPropIndex==PROP_NAME.Mirrored)
        {
            if(!IsBoolValid(szPropValue))
            {
                return -4;//输入非法值
            }
            prop.b_mirrored=(short)((atob(szPropValue))?1:0);
        }
        else if(iPropIndex==PROP_NAME.FillType)
        {
           // Names map to codes: None 0, SolidGradient 1, LineGradient 3 with gradient 0,
           // CenterGradient 3 with gradient 1, PictureFill 4. Pattern fill 2 has no name here;
           // GraphicFillStyle and GraphicFillColor select it. Reading back gives CenterGradient
           // only for code 5, which GetFillPropFromSymbol produces.
           if(szPropValue.equalsIgnoreCase("None"))
           {
               prop.i_fill_type=0;
           }
           else if(szPropValue.equalsIgnoreCase("SolidGradient"))
           {
               prop.i_fill_type=1;
           }
            else if(szPropValue.equalsIgnoreCase("LineGradient"))
           {
               prop.i_fill_type=3;
               prop.i_gradientfill_type=0;
           }
         else if(szPropValue.equalsIgnoreCase("CenterGradient"))
           {
               prop.i_fill_type=3;
               prop.i_gradientfill_type=1;
           }
          else if(szPropValue.equalsIgnoreCase("PictureFill"))
           {
                prop.i_fill_type=4;
           }
            else
           {
               return -4;//输入非法值
           }
        }
        else if(iPropIndex==PROP_NAME.SolidFillColor)
        {
            // Setting a solid fill value also switches the fill type to solid. SolidFillColor on a
            // gradient-filled shape therefore replaces the gradient with a solid fill.
            prop.i_fill_type=1;
           prop.i_fill_frontcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.SolidFillOpacity)
        {
           prop.i_fill_type=1;
           prop.i_fill_opacity=Integer.parseInt(szPropValue);
         }
        else if(iPropIndex==PROP_NAME.GradientFillStartColor)
        {
             // Each gradient value switches the fill type to 3. With no gradient type set,
             // CreateFillSymbolFromProp keeps the existing style when the current fill is already
             // a gradient.
             prop.i_fill_type=3;
            prop.i_gradientfill_startcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.GradientFillStartColorOpacity)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_startcolor_opacity=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.GradientFillEndColor)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_endcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.GradientFillEndColorOpacity)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_endcolor_opacity=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.GradientFillMidPos)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_middlepos=Integer.parseInt(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.GradientFillAngle)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_angle=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.GraphicFillStyle)
        {
             // Pattern values switch the fill type to 2, and the pattern is named by a symbol
             // code.
             prop.i_fill_type=2;
            prop.i_fill_pattern=Integer.parseInt(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.GraphicFillColor)
        {
             prop.i_fill_type=2;
              prop.i_fill_frontcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.PictureFillPath)
        {
             // Picture values switch the fill type to 4 and keep the name as given.
             prop.i_fill_type=4;
              prop.sz_fillpicture=szPropValue;
        }
         //////////////////并没有做检查，可能属性无效
         else if(iPropIndex==PROP_NAME.AnnoFontName)
        {
            prop.sz_fontname=szPropValue;
        }

         else if(iPropIndex==PROP_NAME.AnnoFontSize)
        {
              prop.d_fontsize=Double.parseDouble(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontColor)
        {
              prop.i_fontcolor= color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontBold)
        {
               if(!IsBoolValid(szPropValue))
               {
                   return -4;//输入非法值
               }
              prop.b_bold=(short)((atob(szPropValue))?1:0);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontItalic)
        {
              if(!IsBoolValid(szPropValue))
              {
                  return -4;//输入非法值
              }
              prop.b_italic=(short)((atob(szPropValue))?1:0);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontUnderline)
        {
                if(!IsBoolValid(szPropValue))
                {
                    return -4;//输入非法值
                }
              prop.b_underline=(short) ((atob(szPropValue))?1:0);
        }
        else if(iPropIndex==PROP_NAME.AnnoFontAlign)
        {
                // Alignment codes: Left=0, Center=1, Right=2, ignoring case, as the text renderer
                // reads them. Any other text returns -4 and leaves i_align as it was.
                if(szPropValue.equalsIgnoreCase("Left"))
                {
                    prop.i_align=0;
                }
                else if(szPropValue.equalsIgnoreCase("Right"))
                {
                    prop.i_align=2;
                }
                else if(szPropValue.equalsIgnoreCase("Center"))
                {
                    prop.i_align=1;
                }
                else
                {
                    return -4;
                }
        }
        else if(iPropIndex==PROP_NAME.AnnoFontLineSpace)
        {
                 prop.d_linespace=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.AnnoFontLeftSpace)
        {
                 prop.d_leftspace=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.AnnoFontRightSpace)
        {
                 prop.d_rightspace=Double.parseDouble(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.AnnoFontTopSpace)
        {
                 prop.d_topspace=Double.parseDouble(szPropValue);
        }
      else if(iPropIndex==PROP_NAME.AnnoFontBottomSpace)
        {
                 prop.d_bottomspace=Double.parseDouble(szPropValue);
        }
     else if(iPropIndex==PROP_NAME.SLineMarkerColor)
        {
            prop.i_sline_markercolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.SLineMarkerCode1)
        {
            prop.i_marker_code1=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.SLineMarkerCode2)
        {
             prop.i_marker_code2=Integer.parseInt(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.SPointAnnoText)
        {
             prop.sz_anno=szPropValue;
        }
         else if(iPropIndex==PROP_NAME.SPointAnnoTextPos)
        {
                // The annotation position must be 0 to 3.
                prop.i_anno_pos=Integer.parseInt(szPropValue);
               if(!(prop.i_anno_pos>=0 && prop.i_anno_pos<=3))
               {
                    return -4;//不能设置进去
               }
        }
         else if(iPropIndex==PROP_NAME.SpointAnnoTextDistance)
        {
               prop.d_anno_distance=Double.parseDouble(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.SpointAnnoFontName)
        {
             prop.sz_anno_fontname=szPropValue;
        }
       else if(iPropIndex==PROP_NAME.SpointAnnoFontSize)
        {
              prop.d_anno_fontsize=Double.parseDouble(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.SPointAnnoFontColor)
        {
             prop.i_anno_fontcolor= color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
      else if(iPropIndex==PROP_NAME.SPointAnnoVisible)
        {
             if(!IsBoolValid(szPropValue))
             {
                   return -4;//输入非法值
             }

             // Visibility is stored as an int, 1 or 0, not as a short flag.
             boolean b_visible = atob(szPropValue);
             prop.i_anno_visible=b_visible?1:0;
        }
      else if(iPropIndex==PROP_NAME.TextOpaticy)
        {
             prop.i_text_opacity=Integer.parseInt(szPropValue);
        }
      else if(iPropIndex==PROP_NAME.TextHaloVisible)
        {
            if(!IsBoolValid(szPropValue))
            {
                return -4;//输入非法值
            }

            boolean b_visible = atob(szPropValue);
            prop.i_halo_visible=b_visible?1:0;
        }
        else if(iPropIndex==PROP_NAME.TextHaloColor)
        {
                 prop.i_halo_color=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.TextHaloWidth)
        {
                 prop.d_halo_width=Double.parseDouble(szPropValue);
        }
        else
        {
            // A name not handled here returns -3, leaving prop untouched.
            return -3;//未知属性
        }
        return 0;
    }


     /**
      * (iColor & ~0) is iColor itself, so this is false only for -1. Colours from the parser are
      * masked to 24 bits first, so white arrives as 0x00FFFFFF and stays valid.
      */
     private boolean IsColorValid(int iColor)
    {
        if((iColor&(~0))==-1)  //-1 为无效颜色值
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Used for int fields that share the -1 marker, such as opacities, codes and types.
     */
    private boolean IsValueValid(int iValue)
    {
        if(iValue==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    private boolean IsValueValid(short iValue)
    {
        if(iValue==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Doubles are compared through the tolerant equality helper, so values within its tolerance of
     * -1 also count as unset.
     */
    private boolean IsValueValid(double dValue)
    {
        if(GT_GeoArithmetic.GIS_ISEQUAL_DBL(dValue,-1))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

	/**
	 * Applies each set field to the feature by branching on its type. Each branch writes only
	 * fields that type has, so a set field the type lacks is skipped without error. Symbol edits
	 * clone the feature's symbol, change the clone, set it back and release the local reference.
	 * For base and callout features, a set fill type rebuilds the fill through
	 * CreateFillSymbolFromProp.
	 */
	private void SetPropertyToFeature(IGM_Feature pFeature, Feature_Prop prop) {
		if (pFeature == null)
			return;
		if (IsValueValid(prop.d_rotate_angle)) // 1.Rotate Angle
			pFeature.SetRotateAngle(prop.d_rotate_angle);

		if (IsValueValid(prop.b_zoomwithscale)) // 2.Scale according to range
													// level
			pFeature.SetScaledByMapScale(prop.b_zoomwithscale == 1);

		// Compound features take only line width and colour.
		if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND) {
			if (IsValueValid(prop.d_line_width))
				pFeature.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				pFeature.SetLineColor(color_format(prop.i_line_color));
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE) // TER_TYPE_CUREVE
		{
			IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_curve.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_curve.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_curve.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.b_closed))
				p_curve.SetClosed(prop.b_closed == 1);

			// The new fill is built from the current fill symbol plus the fill fields that are
			// set.
			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_curve.GetFillSymbol(), prop);
				p_curve.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}

		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE) // TER_TYPE_BASELINE
		{
			IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_line.SetLineWidth(prop.d_line_width);
			// When b_line_rgb is 1 the colour goes through color_format. When it is 0, the raw
			// value is put on a clone of the line symbol, which is how colour-table lines are set.
			if (IsColorValid(prop.i_line_color)
					&& IsValueValid(prop.b_line_rgb)) {
				if (prop.b_line_rgb == 1) // 1-rgb
					p_line.SetLineColor(color_format(prop.i_line_color));
				else
				{
					boolean[] bus = new boolean[1];
					IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(bus)
							.Clone().GetLineSymbol();
					p_linesymbol.SetColor(prop.i_line_color);
					p_line.SetLineSymoblByPtr(p_linesymbol, true);
					p_linesymbol.Release();
				}
			}
			if (IsValueValid(prop.i_line_symbolid))
				p_line.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.b_closed))
				p_line.SetClosed(prop.b_closed == 1);
			// Opacity also goes through a clone of the line symbol, set back with false as the
			// second argument.
			if (IsValueValid(prop.i_line_opacity)) {
				boolean[] bus = new boolean[1];
				IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(bus)
						.Clone().GetLineSymbol();
				p_linesymbol.SetOpacity(prop.i_line_opacity);
				p_line.SetLineSymoblByPtr(p_linesymbol, false);
				p_linesymbol.Release();
			}
			if (prop.i_fill_type != -1) {
				boolean[] bus = new boolean[1];
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_line.GetFillSymbol(bus), prop);
				if (p_fill != null) {
					p_line.SetFillSymbol(p_fill, false);
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ELLIPSE) // TER_TYPE_ELLIPSE
		{
			IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_ellipse.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_ellipse.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_ellipse.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_ellipse.GetFillSymbol(), prop);
				p_ellipse.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CIRCLE) // TER_TYPE_CIRCLE
		{
			IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_circle.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_circle.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_circle.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_circle.GetFillSymbol(), prop);
				p_circle.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_RECTANGLE) // TER_TYPE_RECTANGLE
		{
			IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_rectangle.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_rectangle.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_rectangle.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_rectangle.GetFillSymbol(), prop);
				p_rectangle.SetFillSymbol(p_fill);
				if (p_fill != null)
					p_fill.Release();
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ARC) // TER_TYPE_ARC
		{
			IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) pFeature;
			// For arcs, i_arc_type is written as the feature's sub-type.
			if (IsValueValid(prop.i_arc_type))
				p_arc.SetSubType(prop.i_arc_type);
			if (IsValueValid(prop.d_line_width))
				p_arc.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_arc.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_arc.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_arc.GetFillSymbol(), prop);
				p_arc.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_PARALLELOGRAM) // TER_TYPE_PARALLELOGRAM
		{
			IGM_BaseParallelogramFeature p_parallelogram = (IGM_BaseParallelogramFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_parallelogram.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_parallelogram.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_parallelogram.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_parallelogram.GetFillSymbol(), prop);
				p_parallelogram.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CROSS_CIRCLE) // TER_TYPE_CROSSCIRCLE
		{
			IGM_BaseCrossCircleFeature p_cross_circle = (IGM_BaseCrossCircleFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_cross_circle.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_cross_circle.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_cross_circle.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_cross_circle.GetFillSymbol(), prop);
				p_cross_circle.SetFillSymbol(p_fill);
				if (p_fill != null)
					p_fill.Release();
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_CARTOON) // TER_TYPE_DYNAMICFRAME
		{
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_ANNULUS) // TER_TYPE_ANNULUS
		{
			IGM_BaseAnnulusFeature p_annulus = (IGM_BaseAnnulusFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_annulus.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_annulus.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_annulus.SetLineSymbolID(prop.i_line_symbolid);

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_annulus.GetFillSymbol(), prop);
				p_annulus.SetFillSymbol(p_fill);
				if (p_fill != null)
					p_fill.Release();
			}

		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) // TER_TYPE_CALLOUT
		{
			IGM_CallOutFeature p_callout = (IGM_CallOutFeature) pFeature;
			if (IsValueValid(prop.i_calloutType))
				p_callout.SetCallOutType(prop.i_calloutType);

			if (IsValueValid(prop.d_line_width))
				p_callout.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_callout.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_callout.SetLineSymbolID(prop.i_line_symbolid);
			// Border-space indices are 0 left, 2 right, 1 top and 3 bottom, the same indices the
			// reader uses.
			if (IsValueValid(prop.d_leftspace))
				p_callout.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_callout.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_callout.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_callout.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_callout.SetLineSpcae(prop.d_linespace);
			// Text opacity is applied through its own clone first. The second clone below is read
			// after this one is set, so it already has the new opacity.
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2Text p_text = p_callout.GetTextSymbol().Clone()
						.GetTextSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_callout.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_callout.GetFillSymbol(), prop);
				p_callout.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
			// Fill-tip is a short flag; only 1 turns it on.
			if (IsValueValid(prop.b_filltipalone)) {
				p_callout.SetFillTip(prop.b_filltipalone == 1);
			}

			// For callouts the text symbol is cloned and set back on every call. With no font
			// fields set, the clone carries the existing values.
			IGT_Symbol2Text p_textsymbol = p_callout.GetTextSymbol().Clone()
					.GetTextSymbol();
			SetPropToTextSymbol(prop, p_textsymbol);
			p_callout.SetTextSymbol(p_textsymbol);
			p_textsymbol.Release();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT) // TER_TYPE_LINECALLOUT
		{
			// Line callouts also take a callout type and the end-circle flag, then follow the
			// callout pattern.
			IGM_LineCalloutFeature p_linecallout = (IGM_LineCalloutFeature) pFeature;
			if (IsValueValid(prop.i_lineCalloutType))
				p_linecallout.SetCallOutType(prop.i_lineCalloutType);

			if (IsValueValid(prop.b_showLineCalloutCircle))
				p_linecallout.SetShowCircle(prop.b_showLineCalloutCircle == 1);

			if (IsValueValid(prop.d_line_width))
				p_linecallout.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_linecallout.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_linecallout.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.d_leftspace))
				p_linecallout.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_linecallout.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_linecallout.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_linecallout.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_linecallout.SetLineSpcae(prop.d_linespace);
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2Text p_text = p_linecallout.GetTextSymbol().Clone()
						.GetTextSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_linecallout.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_linecallout.GetFillSymbol(), prop);
				p_linecallout.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}

			IGT_Symbol2Text p_textsymbol = p_linecallout.GetTextSymbol()
					.Clone().GetTextSymbol();
			SetPropToTextSymbol(prop, p_textsymbol);
			p_linecallout.SetTextSymbol(p_textsymbol);
			p_textsymbol.Release();
		}

		else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_MULTITIP_CALLOUT) // TER_TYPE_MULTITIPCALLOUT
		{
			// Multi-tip callouts follow the callout pattern without a type or a fill-tip flag.
			IGM_MultiTipCalloutFeature p_multitipcallout = (IGM_MultiTipCalloutFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_multitipcallout.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_multitipcallout.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_multitipcallout.SetLineSymbolID(prop.i_line_symbolid);
			if (IsValueValid(prop.d_leftspace))
				p_multitipcallout.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_multitipcallout.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_multitipcallout.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_multitipcallout.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_multitipcallout.SetLineSpcae(prop.d_linespace);
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2Text p_text = p_multitipcallout.GetTextSymbol()
						.Clone().GetTextSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_multitipcallout.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_multitipcallout.GetFillSymbol(), prop);
				p_multitipcallout.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}

			IGT_Symbol2Text p_textsymbol = p_multitipcallout.GetTextSymbol()
					.Clone().GetTextSymbol();
			SetPropToTextSymbol(prop, p_textsymbol);
			p_multitipcallout.SetTextSymbol(p_textsymbol);
			p_textsymbol.Release();
		}

		else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) // TER_TYPE_ANNO
		{
			// Annotation features use the extended text symbol and take their sub-type from
			// i_annotype.
			IGM_AnnoFeature p_anno = (IGM_AnnoFeature) pFeature;
			if (IsValueValid(prop.d_line_width))
				p_anno.SetLineWidth(prop.d_line_width);
			if (IsColorValid(prop.i_line_color))
				p_anno.SetLineColor(color_format(prop.i_line_color));
			if (IsValueValid(prop.i_line_symbolid))
				p_anno.SetLineSymbolID(prop.i_line_symbolid);

			if (IsValueValid(prop.i_annotype))
				p_anno.SetSubType(prop.i_annotype);

			if (IsValueValid(prop.d_leftspace))
				p_anno.SetBorderSpace(0, prop.d_leftspace);
			if (IsValueValid(prop.d_rightspace))
				p_anno.SetBorderSpace(2, prop.d_rightspace);
			if (IsValueValid(prop.d_topspace))
				p_anno.SetBorderSpace(1, prop.d_topspace);
			if (IsValueValid(prop.d_bottomspace))
				p_anno.SetBorderSpace(3, prop.d_bottomspace);
			if (IsValueValid(prop.d_linespace))
				p_anno.SetLineSpcae(prop.d_linespace);
			if (IsValueValid(prop.i_text_opacity)) {
				IGT_Symbol2TextEx p_text = p_anno.GetTextSymbol().Clone()
						.GetTextExSymbol();
				p_text.SetOpacity(prop.i_text_opacity);
				p_anno.SetTextSymbol(p_text);
				p_text.Release();
			}

			if (prop.i_fill_type != -1) {
				IGT_FillSymbol p_fill = CreateFillSymbolFromProp(
						p_anno.GetFillSymbol(), prop);
				p_anno.SetFillSymbol(p_fill);
				if (p_fill != null) {
					p_fill.Release();
				}
			}
			IGT_Symbol2TextEx p_textex = p_anno.GetTextSymbol().Clone()
					.GetTextExSymbol();
			SetPropToTextSymbol(prop, p_textex);
			p_anno.SetTextSymbol(p_textex);
			p_textex.Release();
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_BASE_POINT) // TER_TYPE_BASEPOINT
		{

			// Base points take colour, width, size, opacity, mirror, flip and label settings.
			IGM_BasePointFeature p_point = (IGM_BasePointFeature) pFeature;
			if (IsValueValid(prop.b_ratio_lockd))
				p_point.LockAspectRatio(prop.b_ratio_lockd == 1);
			// 1.line color
			if (IsColorValid(prop.i_line_color) && IsValueValid(prop.b_line_rgb)) {
				// The colour is set on the marker from GetPointSymbol, and that marker is then set
				// back on the point.
				IGT_MarkerSymbol p_marker = p_point.GetPointSymbol();
				if (prop.b_line_rgb == 1) // 1-rgb
					p_marker.SetColor(color_format(prop.i_line_color));
				else
					p_marker.SetColor(prop.i_line_color);
				p_point.SetPointSymbol(p_marker);
			}
			// 2.width (library marker symbols only)
			if (IsValueValid(prop.d_line_width)) {
				IGT_MarkerSymbol p_marker = p_point.GetPointSymbol();
				// Width applies only to library marker symbols (type 2); other marker types leave
				// it unchanged.
				if (p_marker.GetType() == 2) {
					IGT_LibMarkerSymbol p_marker_lib = p_marker
							.GetLibMarkerSymbol();
					p_marker_lib.SetLineWidth(prop.d_line_width);
				}
			}
			// 3.size
			if (prop.b_ratio_lockd == 1) {
				// With the lock set in prop, only one dimension changes: width if it differs from
				// the current value, else height. For example, a locked 10x20 point given 15x40
				// gets width 15 only. The lock is read from prop, not from the feature.
				if (IsValueValid(prop.d_width)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_width,
								p_point.GetWidth())) {
					p_point.SetWidth(prop.d_width);
				} else if (IsValueValid(prop.d_height)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_height,
								p_point.GetHeight())) {
					p_point.SetHeight(prop.d_height);
				}

			} else {
				if (IsValueValid(prop.d_width))
					p_point.SetWidth(prop.d_width);
				if (IsValueValid(prop.d_height))
					p_point.SetHeight(prop.d_height);
			}

			// 4.symbol opacity
			if (IsValueValid(prop.i_line_opacity))
				p_point.GetPointSymbol().SetOpacity(prop.i_line_opacity);
			// 5.mirror
			if (IsValueValid(prop.b_mirrored))
				p_point.SetMirror(prop.b_mirrored == 1);
			// 6.filped
			if (IsValueValid(prop.b_filped))
				p_point.SetFlip(prop.b_filped == 1);

			// 10.Annotation
			boolean b_usecolortalbe = false;

			// The annotation attribute is cloned, edited and set back. The marker text leaves the
			// content unchanged, and i_anno_visible of -1 leaves visibility unchanged.
			GT_AnnoAttribute p_anno = p_point.GetPointSymbol().GetAnnoAttribute();
			if (p_anno != null)
				p_anno = p_anno.Clone();
			if (p_anno != null) {
				if (!prop.sz_anno.equalsIgnoreCase("invalid_anno"))
					p_anno.szContent = prop.sz_anno;

				if (!prop.sz_anno_fontname.isEmpty())
					p_anno.szFont = prop.sz_anno_fontname;
				if (IsValueValid(prop.d_anno_fontsize))
					p_anno.dHeight = prop.d_anno_fontsize;
				if (IsValueValid(prop.d_anno_distance))
					p_anno.dOffset = prop.d_anno_distance;
				if (IsValueValid(prop.i_anno_pos))
					p_anno.iPos = prop.i_anno_pos;

				if (IsValueValid(prop.b_anno_fillback))
					p_anno.bFillBackground = prop.b_anno_fillback == 1;
				if (IsValueValid(prop.i_anno_backopacity))
					p_anno.iBackgroundOpacity = prop.i_anno_backopacity;
				if (IsValueValid(prop.i_text_opacity))
					p_anno.iOpacity = prop.i_text_opacity;

				if (!b_usecolortalbe) {
					if (IsColorValid(prop.i_anno_fontcolor))
						p_anno.iColor = color_format(prop.i_anno_fontcolor);
					if (IsColorValid(prop.i_anno_backcolor))
						p_anno.iBackgroundColor = color_format(prop.i_anno_backcolor);
				}

				if (prop.i_anno_visible == 1)
					p_anno.bDisplay = true;
				else if (prop.i_anno_visible == 0)
					p_anno.bDisplay = false;

				p_point.GetPointSymbol().SetAnnotAttribute(p_anno);
			}
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) // INTERNAL_SIT_POINT
		{
			// A line colour of -1 calls ApplyOriginalColor. Since -1 is also the unset marker, a
			// SetFeatureProp call for any other property also restores a situation point's
			// original colour.
			IGM_SituationFeaturePoint p_situation_point = (IGM_SituationFeaturePoint) pFeature;
			// 1.point color
			if (prop.i_line_color == -1)
				p_situation_point.ApplyOriginalColor();
			else if (IsColorValid(prop.i_line_color))
				p_situation_point.SetColor(color_format(prop.i_line_color));
			// 2.point width
			if (IsValueValid(prop.d_line_width))
				p_situation_point.SetLineWidth(prop.d_line_width);
			// 3.point outline width
			if (IsValueValid(prop.d_outline_width))
				p_situation_point.SetOutLineWidth(prop.d_outline_width);
			// 4.line style
			if (prop.i_line_symbolid == -100)
				p_situation_point.SetLineStyle(0);
			else if (prop.i_line_symbolid == -101)
				p_situation_point.SetLineStyle(1);
			else if (prop.i_line_symbolid == -102)
				p_situation_point.SetLineStyle(2);
			else if (prop.i_line_symbolid == -103)
				p_situation_point.SetLineStyle(3);
			else if (prop.i_line_symbolid == -104)
				p_situation_point.SetLineStyle(4);
			// 5.line opacity
			if (IsValueValid(prop.i_line_opacity))
				p_situation_point.SetOpacity(prop.i_line_opacity);
			// 6.lock aspect ratio
			if (IsValueValid(prop.b_ratio_lockd))
				p_situation_point.LockAspectRatio(prop.b_ratio_lockd == 1);

			// 6.anno opacity
			if (IsValueValid(prop.i_text_opacity)) {
				// Text opacity is applied to text slot 0, the label and the label background
				// together.
				p_situation_point.SetTextOpacity(0, prop.i_text_opacity);
				p_situation_point.SetAnnoOpacity(prop.i_text_opacity);
				p_situation_point.SetAnnoBackgroundOpacity(prop.i_text_opacity);
			}
			// 7.outline opacity
			if (IsValueValid(prop.i_line_opacity)) {
				// Line opacity is applied here again, together with the outline opacity.
				p_situation_point.SetOpacity(prop.i_line_opacity);
				p_situation_point.SetOutlineOpacity(prop.i_line_opacity);
			}
			// 8.Size
			if (p_situation_point.IsAspectRatioLocked()) {
				// For situation points the lock comes from the feature, after any LockWHScale
				// value in prop was applied above.
				if (IsValueValid(prop.d_width)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_width,
								p_situation_point.GetWidth())) {
					p_situation_point.SetWidth(prop.d_width);
				} else if (IsValueValid(prop.d_height)
						&& !GT_GeoArithmetic.GIS_ISEQUAL_DBL(prop.d_height,
								p_situation_point.GetHeight())) {
					p_situation_point.SetHeight(prop.d_height);
				}

			} else {
				if (IsValueValid(prop.d_width))
					p_situation_point.SetWidth(prop.d_width);
				if (IsValueValid(prop.d_height))
					p_situation_point.SetHeight(prop.d_height);
			}

			// 9.mirror
			if (IsValueValid(prop.b_mirrored))
				p_situation_point.SetMirror(prop.b_mirrored == 1);
			// 10.filped
			if (IsValueValid(prop.b_filped))
				p_situation_point.SetFlip(prop.b_filped == 1);
			// 11.outline visible
			if (IsValueValid(prop.b_outline))
				p_situation_point.SetOutlineVisible(prop.b_outline == 1);
			// 12.outline color
			if (IsColorValid(prop.i_outline_color))
				p_situation_point.SetOutlineColor(color_format(prop.i_outline_color));
			// 13.outline opacity
			if (IsValueValid(prop.i_outline_opacity))
				p_situation_point.SetOutlineOpacity(prop.i_outline_opacity);

			// 9.fill menu
			if (prop.i_fill_type == 0) // 0-null
				p_situation_point.SetShowFillColor(false);
			else if (prop.i_fill_type == 1) {
				// Fill type 1 turns the fill on and applies colour and opacity, and 0 turns it
				// off. Other fill types are ignored for situation points.
				p_situation_point.SetShowFillColor(true);

				// set front color
				if (IsColorValid(prop.i_fill_frontcolor))
					p_situation_point
							.SetFillColor(color_format(prop.i_fill_frontcolor));

				// set opacity
				if (IsValueValid(prop.i_fill_opacity))
					p_situation_point.SetFillOpacity(prop.i_fill_opacity);
			}

			// 10.Annotation
			if (!prop.sz_anno.equalsIgnoreCase("invalid_anno")) // anno
				p_situation_point.SetAnnoText(prop.sz_anno);
			// Label fields apply one by one; an empty font name leaves the font unchanged.
			if (!prop.sz_anno_fontname.isEmpty()) // fontname
				p_situation_point.SetAnnoFontName(prop.sz_anno_fontname);
			if (IsValueValid(prop.d_anno_fontsize)) // fontsize
				p_situation_point.SetAnnoHeight(prop.d_anno_fontsize);
			if (IsValueValid(prop.d_anno_distance)) // distance
				p_situation_point.SetAnnoDistance(prop.d_anno_distance);
			if (IsValueValid(prop.i_anno_pos)) // pos
				p_situation_point.SetAnnoPosition(prop.i_anno_pos);

			if (IsColorValid(prop.i_anno_fontcolor)) // fontcolor
				p_situation_point.SetAnnoColor(color_format(prop.i_anno_fontcolor));
			if (IsValueValid(prop.b_anno_fillback)) // fillbackground
				p_situation_point.SetAnnoBackgroundVisible(prop.b_anno_fillback == 1);
			if (IsColorValid(prop.i_anno_backcolor)) // backcolor
				p_situation_point
						.SetAnnoBackgroundColor(color_format(prop.i_anno_backcolor));
			if (IsValueValid(prop.i_anno_backopacity)) // backopacity
				p_situation_point
						.SetAnnoBackgroundOpacity(prop.i_anno_backopacity);
			if (IsColorValid(prop.i_anno_offsetcolor)) // offset color
				p_situation_point.SetAnnoTextOffsetColor(color_format(prop.i_anno_offsetcolor));
			if (IsValueValid(prop.d_anno_offsetx)) // offset x
				p_situation_point.SetAnnoTextOffsetX(prop.d_anno_offsetx);
			if (IsValueValid(prop.d_anno_offsety)) // offset y
				p_situation_point.SetAnnoTextOffsetY(prop.d_anno_offsety);

			if (prop.i_anno_visible == 1)
				p_situation_point.SetAnnotationVisible(true);
			else if (prop.i_anno_visible == 0)
				p_situation_point.SetAnnotationVisible(false);
		} else if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POLYLINE) // INTERNAL_SIT_POLYLINE
		{

			// Only ids -100 and -101 set a line type, mapping to polyline types 1 and 2. The
			// reader maps back the same way.
			IGM_SituationFeaturePolyline p_situation_polyline = (IGM_SituationFeaturePolyline) pFeature;
			// 1.line width
			if (IsValueValid(prop.d_line_width))
				pFeature.SetLineWidth(prop.d_line_width);

			// 2.line color
			if (IsColorValid(prop.i_line_color))
				pFeature.SetLineColor(color_format(prop.i_line_color));
			// 3.line type
			if (prop.i_line_symbolid == -100)
				p_situation_polyline.SetLineType(1);
			else if (prop.i_line_symbolid == -101)
				p_situation_polyline.SetLineType(2);
			// 4.line color opacity
			if (IsValueValid(prop.i_line_opacity))
				p_situation_polyline.SetLineColorOpacity(prop.i_line_opacity);
			// 5.outline
			if (IsValueValid(prop.b_outline))
				p_situation_polyline.SetDrawOutLine(prop.b_outline == 1);
			// 6.outline width
			if (IsValueValid(prop.d_outline_width))
				p_situation_polyline.SetOutLineWidth(prop.d_outline_width);
			// 7.outline color
			if (IsColorValid(prop.i_outline_color))
				p_situation_polyline.SetOutLineColor(color_format(prop.i_outline_color));
			// 8.outline direction
			if (IsValueValid(prop.i_outline_direc))
				p_situation_polyline.SetOutLineDirect(prop.i_outline_direc);
			// 9.polyline marker symbols
			int i_marker_count = p_situation_polyline.GetSubSymbolNum();
			// Marker settings apply only when the polyline has sub-symbols, and the second code
			// only when it has exactly two.
			if (i_marker_count > 0) // has pt symbol
			{
				if (IsColorValid(prop.i_sline_markercolor)) // color
					p_situation_polyline
							.SetSubSymbolColor(color_format(prop.i_sline_markercolor));

				if (IsValueValid(prop.i_marker_code1)) // first symbol
					p_situation_polyline.SetSubSymbol1ID(prop.i_marker_code1);
				if (i_marker_count == 2) // second symbol
				{
					if (IsValueValid(prop.i_marker_code2))
						p_situation_polyline.SetSubSymbol2ID(prop.i_marker_code2);
				}
			}
			// 10.fill type: 0-null,1-solid,2-pattern,3-gradient
			if (prop.i_fill_type == 0) // null
				p_situation_polyline.SetFillType(0);
			else if (prop.i_fill_type == 1) // solid
			{
				p_situation_polyline.SetFillType(1);
				if (IsColorValid(prop.i_fill_frontcolor)) // color
					p_situation_polyline
							.SetSolidFillColor(color_format(prop.i_fill_frontcolor));
				if (IsValueValid(prop.i_fill_opacity)) // opacity
					p_situation_polyline.SetSolidFillOpacity(prop.i_fill_opacity);
			} else if (prop.i_fill_type == 2) // hatch
			{
				p_situation_polyline.SetFillType(2);
				if (IsValueValid(prop.i_fill_pattern)) // pattern
					p_situation_polyline.SetGraphicFillType(prop.i_fill_pattern);
				if (IsColorValid(prop.i_fill_frontcolor)) // color
					p_situation_polyline
							.SetGraphicFillColor(color_format(prop.i_fill_frontcolor));
				if (IsColorValid(prop.i_fill_backcolor)) // backcolor
					p_situation_polyline
							.SetGraphicFillBKColor(color_format(prop.i_fill_backcolor));
				if (IsValueValid(prop.i_fill_opacity)) // opacity
					p_situation_polyline.SetGraphicFillColorOpacity(prop.i_fill_opacity);
			} else if (prop.i_fill_type == 3) // gradient
			{
				// Gradient fields are applied one by one, so unset ones keep the polyline's
				// current value.
				p_situation_polyline.SetFillType(3);
				if (IsValueValid(prop.i_gradientfill_type))
					p_situation_polyline.SetGradientFillType(prop.i_gradientfill_type);
				if (IsValueValid(prop.i_gradientfill_angle))
					p_situation_polyline.SetGradientFillAngle(prop.i_gradientfill_angle);
				if (IsValueValid(prop.b_gradientfill_rotatewithfeature))
					p_situation_polyline.SetGradientFillRotateWidthShape(prop.b_gradientfill_rotatewithfeature == 1);
				if (IsColorValid(prop.i_gradientfill_startcolor))
					p_situation_polyline.SetGradientFillStartColor(color_format(prop.i_gradientfill_startcolor));
				if (IsColorValid(prop.i_gradientfill_endcolor))
					p_situation_polyline.SetGradientFillEndColor(color_format(prop.i_gradientfill_endcolor));
				if (IsValueValid(prop.i_gradientfill_startcolor_opacity))
					p_situation_polyline.SetGradientFillStartColorOpacity(prop.i_gradientfill_startcolor_opacity);
				if (IsValueValid(prop.i_gradientfill_endcolor_opacity))
					p_situation_polyline.SetGradientFillEndColorOpacity(prop.i_gradientfill_endcolor_opacity);
				if (IsValueValid(prop.i_gradientfill_middlepos))
					p_situation_polyline.SetGradientFillMidPosition(prop.i_gradientfill_middlepos);
			}
		}
	}

	/**
	 * 根据Feature设置的属性修改符号属性
	 */
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * 根据Feature_Prop属性设置构造填充符号
	 * @param pFillSymbol 选中样式所在符号
	 * @param prop Feature样式
	 */
	private IGT_FillSymbol CreateFillSymbolFromProp(IGT_FillSymbol pFillSymbol, Feature_Prop prop) {
		// Returns a new fill symbol that the caller releases. It returns null when a pattern code
		// is not in the symbol manager or the fill type is outside 0 to 5. When the current fill
		// is already of the wanted kind it is cloned, so its other settings carry over; otherwise
		// the factory makes a fresh one.
		IGT_FillSymbol p_fill_return = null;
		// None is a simple fill with pattern 1, which GetFillPropFromSymbol reads back as fill
		// type 0.
		if(prop.i_fill_type == 0){
			IGT_SimpleFillSymbol p_simple_fill = null;
			if(pFillSymbol!=null && pFillSymbol.GetType()==7) {
				p_simple_fill = (IGT_SimpleFillSymbol)pFillSymbol.Clone();
			}
			else {
				p_simple_fill = (IGT_SimpleFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
			}
			p_simple_fill.SetFillPattern(1);
			p_fill_return = (IGT_FillSymbol)p_simple_fill;
		}
		else if(prop.i_fill_type == 1){
			// This clone is used for a test and released right after; the simple fill is cloned
			// separately.
			IGT_FillSymbol p_fill_clone = pFillSymbol != null ? pFillSymbol.Clone().GetFillSymbol() : null;
			IGT_SimpleFillSymbol p_simple_fill = null;
			if(pFillSymbol!=null && pFillSymbol.GetType()==7
					&& IsRGBSymbol(p_fill_clone))
			{
				p_simple_fill = (IGT_SimpleFillSymbol)pFillSymbol.Clone();
			}
			else {
				p_simple_fill = (IGT_SimpleFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
			}
			if(p_fill_clone != null) {
				p_fill_clone.Release();
			}
			// Pattern 0 is a solid fill and reads back as fill type 1.
			p_simple_fill.SetFillPattern(0);
			if(IsColorValid(prop.i_fill_frontcolor)) {
				p_simple_fill.SetFrontColor(color_format(prop.i_fill_frontcolor));
			}
			if(IsValueValid(prop.i_fill_opacity)) {
				p_simple_fill.SetOpacity(prop.i_fill_opacity);
			}
			p_fill_return = (IGT_FillSymbol)p_simple_fill;
		}
		else if(prop.i_fill_type == 2){
			IGT_FillSymbol p_fill = null;
			// With a pattern code set, the current fill is reused when it already has that code.
			// Otherwise the pattern symbol is fetched by code, cloned and given the old fill's
			// colour. Without a code, the current fill is cloned as it is, which needs a non-null
			// current fill.
			if(IsValueValid(prop.i_fill_pattern)) {
				if(pFillSymbol != null && pFillSymbol.GetCode() == prop.i_fill_pattern) {
					p_fill = pFillSymbol.Clone().GetFillSymbol();
				}
				else {
					IGT_Symbol2 p_temp = SymbolManager.getInstance().GetSymbol(prop.i_fill_pattern);
					if(p_temp==null) return null;
					IGT_FillSymbol p_fill_temp = p_temp.GetFillSymbol();
					if(p_fill_temp==null) return null;
					p_fill = p_fill_temp.Clone().GetFillSymbol();
					if(pFillSymbol != null) {
						p_fill.SetColor(pFillSymbol.GetColor());
					}
				}
			}
			else {
				p_fill = pFillSymbol.Clone().GetFillSymbol();
			}
			if(IsColorValid(prop.i_fill_frontcolor)) {
				p_fill.SetColor(color_format(prop.i_fill_frontcolor));
			}
			p_fill_return = p_fill;
		}
		else if(prop.i_fill_type == 3
			||prop.i_fill_type == 5){// 渐变
		// Codes 3 and 5 both build a gradient. The style changes only when i_gradientfill_type is
		// set, so a prop carrying just code 5 keeps the existing style.
		IGT_GradientFillSymbol p_graident_fill = null;
		if(pFillSymbol!=null && pFillSymbol.GetType()==10) {
			p_graident_fill = (IGT_GradientFillSymbol)pFillSymbol.Clone();
		}
		else {
		p_graident_fill = (IGT_GradientFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().
			CreateSymbol(10);
		}
		if(IsValueValid(prop.i_gradientfill_type)) {
			p_graident_fill.SetGradientStyle(prop.i_gradientfill_type);
		}
		if(IsColorValid(prop.i_gradientfill_startcolor)) {
			p_graident_fill.SetStartColor(color_format(prop.i_gradientfill_startcolor));
		}
		if(IsColorValid(prop.i_gradientfill_endcolor)) {
			p_graident_fill.SetEndColor(color_format(prop.i_gradientfill_endcolor));
		}
		if(IsValueValid(prop.i_gradientfill_startcolor_opacity)) {
			p_graident_fill.SetStartOpacity(prop.i_gradientfill_startcolor_opacity);
		}
		if(IsValueValid(prop.i_gradientfill_endcolor_opacity)) {
			p_graident_fill.SetEndOpacity(prop.i_gradientfill_endcolor_opacity);
		}
		if(IsValueValid(prop.i_gradientfill_angle)) {
			p_graident_fill.SetAngle(prop.i_gradientfill_angle);
		}
		p_fill_return = (IGT_FillSymbol)p_graident_fill;
		}
		else if(prop.i_fill_type == 4)// 图片
		{
			// For a picture fill, the picture name from prop is set unconditionally, along with
			// fill pattern 1.
			IGT_PictureFillSymbol p_picture_fill = null;
			if(pFillSymbol!=null && pFillSymbol.GetType()==11) {
				p_picture_fill = (IGT_PictureFillSymbol)pFillSymbol.Clone();
			}
			else {
				p_picture_fill = (IGT_PictureFillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().
				CreateSymbol(11);
			}
			p_picture_fill.SetPictureName(prop.sz_fillpicture);
			p_picture_fill.SetFillPattern(1);
			p_fill_return = (IGT_FillSymbol)p_picture_fill;
		}
		return p_fill_return;
	}
	
	//RGB填充符号,未完成
	private boolean IsRGBSymbol(IGT_Symbol2 pSymbol) {
		boolean b_return = true;
		return b_return;
	}

	
	//////////////////////////////////////////////////////////////////////////////////
	/**
	 * 对文本符号进行属性设置
	 */
	private void SetPropToTextSymbol(Feature_Prop prop, IGT_Symbol2 pTextSymbol) {
		// Type 17 is a plain text symbol and 18 an extended one. Plain text gets name, size,
		// colour, style bits and alignment; extended text gets only name, size and colour. The
		// style bits are 1 italic, 2 bold and 4 underline, the same bits GetPropFromTextSymbol
		// reads.
		if(pTextSymbol.GetType() == 17) {
			IGT_Symbol2Text p_textsymbol = pTextSymbol.GetTextSymbol();
			if(!prop.sz_fontname.isEmpty()) {
				p_textsymbol.SetFontName(prop.sz_fontname);
			}
			if(IsValueValid(prop.d_fontsize)) {
				// prop holds points, as GetPropFromTextSymbol writes it; the symbol takes mm.
				double d_fontsize = prop.d_fontsize * 25.4 / 72;
				p_textsymbol.SetFontSize(d_fontsize);
			}
			if(IsColorValid(prop.i_fontcolor)) {
				p_textsymbol.SetColor(color_format(prop.i_fontcolor));
			}
			// The style is read, each set flag changes only its own bit, and the result is written
			// back, so unset flags keep their bit. For example, style 3 (italic and bold) with
			// b_bold 0 becomes 1.
			int i_font_style = p_textsymbol.GetFontStyle();
			if(IsValueValid(prop.b_bold)) {
				if(prop.b_bold==1) {
					i_font_style |= 2;
				}
				else {
					i_font_style &= ~2;
				}
			}
			if(IsValueValid(prop.b_italic)) {
				if(prop.b_italic==1) {
					i_font_style	|= 1;
				}
				else {
					i_font_style	&= ~1;
				}
			}
			if(IsValueValid(prop.b_underline)) {
				if(prop.b_underline==1) {
					i_font_style	|= 4;
				}
				else {
					i_font_style	&= ~4;
				}
			}
			p_textsymbol.SetFontStyle(i_font_style);
			if(IsValueValid(prop.i_align)) {
				p_textsymbol.SetAlignment(prop.i_align);
			}
		}
		else if(pTextSymbol.GetType() == 18) {
			IGT_Symbol2TextEx p_textsymbol = pTextSymbol.GetTextExSymbol();
			if(!prop.sz_fontname.isEmpty()) {
				p_textsymbol.SetFontName(prop.sz_fontname);
			}
			if(IsValueValid(prop.d_fontsize)) {
				// prop holds points, as GetPropFromTextSymbol writes it; the symbol takes mm.
				double d_fontsize = prop.d_fontsize * 25.4 / 72;
				p_textsymbol.SetFontSize(d_fontsize);
			}
			if(IsColorValid(prop.i_fontcolor)) {
				p_textsymbol.SetColor(color_format(prop.i_fontcolor));
			}
		}
	}


    /**
     * Fills prop with the feature's current style by type code, the reverse of
     * SetPropertyToFeature. Fields the type lacks stay unset. Colours are passed through
     * color_format, so the formatter's second swap returns them in the feature's own byte order.
     */
    private void GetPropertyFromFeature(IGM_Feature pFeature, Feature_Prop prop) {
        if (pFeature == null) {
            return;
        }

        prop.d_rotate_angle = pFeature.GetRotateAngle();
        prop.b_zoomwithscale = (short) (pFeature.IsScaledByMapScale() ? 1 : 0);
        prop.b_line_rgb = 1;

        // Branch on the feature's type code
        switch (pFeature.GetType()) {
            // Type 1 reports only line width and colour.
            case 1:
                prop.d_line_width = pFeature.GetLineWidth();
                prop.i_line_color = color_format(pFeature.GetLineColor());
                break;
            case 6:
            {
                IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) pFeature;
                boolean[] b_colortable = new boolean[1];
                IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(b_colortable);

                // A colour-table line reports b_line_rgb 0 and gives its symbol colour
                // unconverted.
                prop.b_line_rgb = (short) (!b_colortable[0] ? 1 : 0);
                if (b_colortable[0])
                {
                    prop.i_line_color = p_linesymbol.GetColor();
                } else
                {
                    prop.i_line_color = color_format(p_line.GetLineColor());
                }
                // Sizes and widths are rounded to three decimals before they are stored.
                prop.d_line_width = RoundDouble(p_line.GetLineWidth());
                prop.i_line_symbolid = p_line.GetLineSymbolID();
                // The opacity SetPropertyToFeature gives the line symbol.
                prop.i_line_opacity = p_linesymbol.GetOpacity();
                prop.b_closed = (short) (p_line.IsClosed() ? 1 : 0);
                GetFillPropFromSymbol(p_line.GetFillSymbol(b_colortable), prop);
            }
            break;
            case 5:
            {
                IGM_BaseCurveFeature p_curve = (IGM_BaseCurveFeature) pFeature;

                prop.i_line_color = color_format(p_curve.GetLineColor());
                prop.d_line_width = RoundDouble(p_curve.GetLineWidth());
                prop.i_line_symbolid = p_curve.GetLineSymbolID();
                prop.b_closed = (short) (p_curve.IsClosed() ? 1 : 0);
                GetFillPropFromSymbol(p_curve.GetFillSymbol(), prop);
            }
            break;
            case 7: {
                IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature) pFeature;

                prop.i_line_color = color_format(p_ellipse.GetLineColor());
                prop.d_line_width = RoundDouble(p_ellipse.GetLineWidth());
                prop.i_line_symbolid = p_ellipse.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_ellipse.GetFillSymbol(), prop);
            }
            break;
            case 8: {
                IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature) pFeature;

                prop.i_line_color = color_format(p_circle.GetLineColor());
                prop.d_line_width = RoundDouble(p_circle.GetLineWidth());
                prop.i_line_symbolid = p_circle.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_circle.GetFillSymbol(), prop);
            }
            break;
            case 9: {
                IGM_BaseRectangleFeature p_rectangle = (IGM_BaseRectangleFeature) pFeature;

                prop.i_line_color = color_format(p_rectangle.GetLineColor());
                prop.d_line_width = RoundDouble(p_rectangle.GetLineWidth());
                prop.i_line_symbolid = p_rectangle.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_rectangle.GetFillSymbol(), prop);
            }
            break;
            case 10: {
                IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature) pFeature;

                prop.i_arc_type = p_arc.GetSubType();
                prop.i_line_color = color_format(p_arc.GetLineColor());
                prop.d_line_width = RoundDouble(p_arc.GetLineWidth());
                prop.i_line_symbolid = p_arc.GetLineSymbolID();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_arc.GetFillSymbol(), prop);
            }
            break;
            case 11: {
                IGM_BaseParallelogramFeature p_parallelogram = (IGM_BaseParallelogramFeature) pFeature;

                prop.i_line_color = color_format(p_parallelogram.GetLineColor());
                prop.d_line_width = RoundDouble(p_parallelogram.GetLineWidth());
                prop.i_line_symbolid = p_parallelogram.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_parallelogram.GetFillSymbol(), prop);
            }
            break;
            case 12: {
                IGM_BaseCrossCircleFeature p_cross_circle = (IGM_BaseCrossCircleFeature) pFeature;

                prop.i_line_color = color_format(p_cross_circle.GetLineColor());
                prop.d_line_width = RoundDouble(p_cross_circle.GetLineWidth());
                prop.i_line_symbolid = p_cross_circle.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_cross_circle.GetFillSymbol(), prop);
            }
            break;
            case 14: {
                IGM_BaseAnnulusFeature p_annulus = (IGM_BaseAnnulusFeature) pFeature;

                prop.i_line_color = color_format(p_annulus.GetLineColor());
                prop.d_line_width = RoundDouble(p_annulus.GetLineWidth());
                prop.i_line_symbolid = p_annulus.GetLineSymbolID();
                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_annulus.GetFillSymbol(), prop);
            }
            break;
            case 2: {
                IGM_SituationFeaturePoint p_situation_point = (IGM_SituationFeaturePoint) pFeature;

                prop.i_line_color = color_format(p_situation_point.GetColor());
                prop.d_line_width = RoundDouble(p_situation_point.GetLineWidth());
                // Line styles 0 to 4 are the ids -100 to -104 that SetPropertyToFeature maps.
                prop.i_line_symbolid = -100 - p_situation_point.GetLineStyle();
                prop.i_line_opacity = p_situation_point.GetOpacity();

                prop.b_ratio_lockd = (short) (p_situation_point.IsAspectRatioLocked() ? 1 : 0);
                prop.d_width = RoundDouble(p_situation_point.GetWidth());
                prop.d_height = RoundDouble(p_situation_point.GetHeight());
                prop.b_mirrored = (short) (p_situation_point.IsMirrored() ? 1 : 0);
                prop.b_filped = (short) (p_situation_point.IsFliped() ? 1 : 0);
                prop.b_outline = (short) (p_situation_point.IsOutlineVisible() ? 1 : 0);
                prop.i_outline_color = color_format(p_situation_point.GetOutlineColor());
                prop.i_outline_opacity = p_situation_point.GetOutlineOpacity();
                prop.d_outline_width = RoundDouble(p_situation_point.GetOutLineWidth());
                prop.i_text_opacity = p_situation_point.GetAnnoOpacity();
                prop.b_canfill = (short) (p_situation_point.CanbeFilled() ? 1 : 0);
                if (p_situation_point.IfShowFillColor()) {
                    prop.i_fill_type = 1;
                } else {
                    prop.i_fill_type = 0;
                }
                // Situation points report pattern 0 and their fill colour even when the fill is
                // off.
                prop.i_fill_pattern = 0;
                prop.i_fill_frontcolor = color_format(p_situation_point.GetFillColor());
                prop.i_fill_opacity = p_situation_point.GetFillOpacity();
                prop.sz_anno = p_situation_point.GetAnnoText();

                // Reading changes the feature: an empty label font is replaced by a default font
                // with position 1 and distance 1.0, and a zero label height becomes 4.0.
                // GetFeatureProp can therefore modify a situation point.
                if (p_situation_point.GetAnnoFontName().isEmpty()) {
                    p_situation_point.SetAnnoFontName("宋体");
                    p_situation_point.SetAnnoPosition(1);
                    p_situation_point.SetAnnoDistance(1.0);
                }
                prop.sz_anno_fontname = p_situation_point.GetAnnoFontName();

                if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_situation_point.GetAnnoHeight(), 0.0)) {
                    p_situation_point.SetAnnoHeight(4.0);
                }
                prop.d_anno_fontsize = RoundDouble(p_situation_point.GetAnnoHeight());

                prop.i_anno_pos = p_situation_point.GetAnnoPosition();
                prop.d_anno_distance = RoundDouble(p_situation_point.GetAnnoDistance());
                prop.i_anno_fontcolor = color_format(p_situation_point.GetAnnoColor());
                prop.b_anno_fillback = (short) (p_situation_point.IsAnnoBackgroundVisible() ? 1 : 0);
                prop.i_anno_backcolor = color_format(p_situation_point.GetAnnoBackgroundColor());
                prop.i_anno_backopacity = p_situation_point.GetAnnoBackgroundOpacity();
                prop.i_anno_offsetcolor = color_format(p_situation_point.GetAnnoTextOffsetColor());
                prop.d_anno_offsetx = RoundDouble(p_situation_point.GetAnnoTextOffsetX());
                prop.d_anno_offsety = RoundDouble(p_situation_point.GetAnnoTextOffsetY());
                prop.i_anno_visible = (p_situation_point.IsAnnotationVisible()) ? 1 : 0;
            }
            break;
            case 3:
            {
                IGM_SituationFeaturePolyline p_situation_polyline = (IGM_SituationFeaturePolyline) pFeature;
                int i_line_color = pFeature.GetLineColor();
                double d_line_width = pFeature.GetLineWidth();
                prop.i_line_color = color_format(i_line_color);
                prop.d_line_width = RoundDouble(d_line_width);
                int i_linetype = p_situation_polyline.GetLineType();
                if (i_linetype == 1)
                    prop.i_line_symbolid = -100;
                else if (i_linetype == 2)
                    prop.i_line_symbolid = -101;
                prop.i_line_style = i_linetype - 1;
                prop.i_line_opacity = p_situation_polyline.GetLineColorOpacity();
                prop.b_outline = (short) (p_situation_polyline.IsDrawOutLine() ? 1 : 0);
                prop.d_outline_width = RoundDouble(p_situation_polyline.GetOutLineWidth());
                prop.i_outline_color = color_format(p_situation_polyline.GetOutLineColor());
                prop.i_outline_direc = p_situation_polyline.GetOutLineDirect();
                prop.b_canfill = (short) (p_situation_polyline.CanFilled() ? 1 : 0);
                prop.b_closed = (short) (p_situation_polyline.CanClosed() ? 1 : 0);
                prop.i_marker_count = p_situation_polyline.GetSubSymbolNum();
                if (prop.i_marker_count > 0)
                {
                    prop.i_sline_markercolor = color_format(p_situation_polyline.GetSubSymbolColor());
                    prop.i_marker_code1 = p_situation_polyline.GetSubSymbol1ID();
                    if (prop.i_marker_count == 2)
                        prop.i_marker_code2 = p_situation_polyline.GetSubSymbol2ID();
                }
                int i_fill_type = p_situation_polyline.GetFillType();
                if (i_fill_type == 0)
                {
                    prop.i_fill_type = 0;
                } else if (i_fill_type == 1)
                {
                    prop.i_fill_type = 1;
                    prop.i_fill_pattern = 0;
                    prop.i_fill_frontcolor = color_format(p_situation_polyline.GetSolidFillColor());
                    prop.i_fill_opacity = p_situation_polyline.GetSolidFillOpacity();
                } else if (i_fill_type == 2)
                {
                    prop.i_fill_type = 2;
                    prop.i_fill_pattern = p_situation_polyline.GetGraphicFillType();
                    prop.i_fill_frontcolor = color_format(p_situation_polyline.GetGraphicFillColor());
                    prop.i_fill_backcolor = color_format(p_situation_polyline.GetGraphicFillBKColor());
                    prop.i_fill_opacity = p_situation_polyline.GetGraphicFillColorOpacity();
                } else if (i_fill_type == 3)
                {
                    prop.i_fill_type = 3;
                    prop.i_gradientfill_type = p_situation_polyline.GetGradientFillType();
                    prop.i_gradientfill_startcolor = color_format(p_situation_polyline.GetGradientFillStartColor());
                    prop.i_gradientfill_startcolor_opacity = p_situation_polyline.GetGradientFillStartColorOpacity();
                    prop.i_gradientfill_endcolor = color_format(p_situation_polyline.GetGradientFillEndColor());
                    prop.i_gradientfill_endcolor_opacity = p_situation_polyline.GetGradientFillEndColorOpacity();
                    prop.b_gradientfill_rotatewithfeature = (short) (p_situation_polyline.IsGradientFillRotateWidthShape() ? 1 : 0);
                    prop.i_gradientfill_angle = (int) p_situation_polyline.GetGradientFillAngle();
                    prop.i_gradientfill_middlepos = (int) p_situation_polyline.GetGradientFillMidPosition();
                }
            }
            break;
            case 18: {
                IGM_CallOutFeature p_callout = (IGM_CallOutFeature) pFeature;

                prop.i_calloutType = p_callout.GetCallOutType();
                prop.i_line_color = color_format(p_callout.GetLineColor());
                prop.d_line_width = RoundDouble(p_callout.GetLineWidth());
                prop.i_line_symbolid = p_callout.GetLineSymbolID();

                prop.d_leftspace = RoundDouble(p_callout.GetBorderSpace(0));
                prop.d_topspace = RoundDouble(p_callout.GetBorderSpace(1));
                prop.d_rightspace = RoundDouble(p_callout.GetBorderSpace(2));
                prop.d_bottomspace = RoundDouble(p_callout.GetBorderSpace(3));
                prop.d_linespace = RoundDouble(p_callout.GetLineSpace());

                prop.i_text_opacity = p_callout.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_callout.GetFillSymbol(), prop);
                prop.b_filltipalone = (short) (p_callout.IsFillTip() ? 1 : 0);
                IGT_Symbol2 p_text = p_callout.GetTextSymbol().Clone();

                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 15: {
                IGM_LineCalloutFeature p_linecallout = (IGM_LineCalloutFeature) pFeature;

                prop.i_lineCalloutType = p_linecallout.GetCallOutType();
                prop.b_showLineCalloutCircle = (short) (p_linecallout.IsShowCircle() ? 1 : 0);

                prop.i_line_color = color_format(p_linecallout.GetLineColor());
                prop.d_line_width = RoundDouble(p_linecallout.GetLineWidth());
                prop.i_line_symbolid = p_linecallout.GetLineSymbolID();

                prop.d_leftspace = RoundDouble(p_linecallout.GetBorderSpace(0));
                prop.d_topspace = RoundDouble(p_linecallout.GetBorderSpace(1));
                prop.d_rightspace = RoundDouble(p_linecallout.GetBorderSpace(2));
                prop.d_bottomspace = RoundDouble(p_linecallout.GetBorderSpace(3));
                prop.d_linespace = RoundDouble(p_linecallout.GetLineSpace());

                prop.i_text_opacity = p_linecallout.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_linecallout.GetFillSymbol(), prop);

                IGT_Symbol2 p_text = p_linecallout.GetTextSymbol().Clone();

                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 16: {
                IGM_MultiTipCalloutFeature p_multitipcallout = (IGM_MultiTipCalloutFeature) pFeature;

                prop.i_line_color = color_format(p_multitipcallout.GetLineColor());
                prop.d_line_width = RoundDouble(p_multitipcallout.GetLineWidth());
                prop.i_line_symbolid = p_multitipcallout.GetLineSymbolID();

                // Multi-tip and annotation spacing values are stored unrounded, unlike the callout
                // and line callout readers.
                prop.d_leftspace = p_multitipcallout.GetBorderSpace(0);
                prop.d_topspace = p_multitipcallout.GetBorderSpace(1);
                prop.d_rightspace = p_multitipcallout.GetBorderSpace(2);
                prop.d_bottomspace = p_multitipcallout.GetBorderSpace(3);
                prop.d_linespace = p_multitipcallout.GetLineSpace();

                prop.i_text_opacity = p_multitipcallout.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_multitipcallout.GetFillSymbol(), prop);

                IGT_Symbol2 p_text = p_multitipcallout.GetTextSymbol().Clone();

                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 17: {
                IGM_AnnoFeature p_anno = (IGM_AnnoFeature) pFeature;

                prop.i_line_color = color_format(p_anno.GetLineColor());
                prop.d_line_width = RoundDouble(p_anno.GetLineWidth());
                prop.i_line_symbolid = p_anno.GetLineSymbolID();

                prop.i_annotype = p_anno.GetSubType();

                prop.d_leftspace = p_anno.GetBorderSpace(0);
                prop.d_topspace = p_anno.GetBorderSpace(1);
                prop.d_rightspace = p_anno.GetBorderSpace(2);
                prop.d_bottomspace = p_anno.GetBorderSpace(3);
                prop.d_linespace = p_anno.GetLineSpace();

                prop.i_text_opacity = p_anno.GetTextSymbol().GetOpacity();

                prop.b_canfill = 1;
                GetFillPropFromSymbol(p_anno.GetFillSymbol(), prop);

                IGT_Symbol2 p_text = p_anno.GetTextSymbol().Clone();
                GetPropFromTextSymbol(prop, p_text);
                p_text.Release();
            }
            break;
            case 4: {
                IGM_BasePointFeature p_point = (IGM_BasePointFeature) pFeature;
                prop.b_ratio_lockd = (short) (p_point.IsAspectRatioLocked() ? 1 : 0);

                prop.b_canfill = 0;

                // b_colortable is fixed at false, so base points report b_line_rgb 1 and a swapped
                // colour.
                boolean b_colortable = false;
                IGT_MarkerSymbol p_marker = p_point.GetPointSymbol();
                prop.b_line_rgb = (short) (!b_colortable ? 1 : 0);

                if (prop.b_line_rgb == 1)
                {
                    prop.i_line_color = color_format(p_marker.GetColor());
                } else {
                    prop.i_line_color = p_marker.GetColor();
                }

                prop.d_width = RoundDouble(p_point.GetWidth());
                prop.d_height = RoundDouble(p_point.GetHeight());

                prop.b_mirrored = (short) (p_point.IsMirrored() ? 1 : 0);
                prop.b_filped = (short) (p_point.IsFliped() ? 1 : 0);

                // Label fields are read only when the marker has an annotation attribute;
                // otherwise they stay unset.
                GT_AnnoAttribute p_annoinfo = p_marker.GetAnnoAttribute();

                if (p_annoinfo != null) {
                    prop.sz_anno = p_annoinfo.szContent;
                    prop.sz_anno_fontname = p_annoinfo.szFont;
                    prop.d_anno_fontsize = RoundDouble(p_annoinfo.dHeight);
                    prop.i_anno_pos = p_annoinfo.iPos;
                    prop.d_anno_distance = RoundDouble(p_annoinfo.dOffset);
                    prop.b_anno_fillback = (short) (p_annoinfo.bFillBackground ? 1 : 0);
                    prop.i_anno_backopacity = p_annoinfo.iBackgroundOpacity;
                    prop.i_text_opacity = p_annoinfo.iOpacity;
                    prop.i_anno_fontcolor = color_format(p_annoinfo.iColor);
                    prop.i_anno_backcolor = color_format(p_annoinfo.iBackgroundColor);
                    prop.i_anno_visible = p_annoinfo.bDisplay ? 1 : 0;
                }
            }
            break;
            default:
                break;
        }
    }

    // Rounds to three decimal places
    private double RoundDouble(double dValue) {
        // Scales by 1000, rounds with GIS_ROUND and scales back, so 1.23456 gives 1.235.
        return (GT_GeoArithmetic.GIS_ROUND(dValue * 1000.0) / 1000.0);
    }

	// copy fill symbol settings into the property holder
	private void GetFillPropFromSymbol(IGT_FillSymbol p_fillsymbol,
			Feature_Prop prop) {
		// Simple fill pattern 1 maps to none (0), pattern 0 to solid (1), and any other pattern to
		// a graphic fill (2) with the symbol's code. Picture symbols give 4, with no path read.
		// Gradients give 3 for style 0 and 5 for style 1. Other symbol types are read as graphic
		// fills, and a null symbol counts as none.
		if (p_fillsymbol != null) {
			if (p_fillsymbol.GetType() == 7) {
				IGT_SimpleFillSymbol p_fill_simple = (IGT_SimpleFillSymbol) p_fillsymbol;
				if (p_fill_simple.GetFillPattern() == 1) {
					prop.i_fill_type = 0;
				} else if (p_fill_simple.GetFillPattern() == 0) {
					prop.i_fill_type = 1;
					prop.i_fill_frontcolor = color_format(p_fill_simple
							.GetFrontColor());
					prop.i_fill_opacity = p_fill_simple.GetOpacity();
				} else {
					prop.i_fill_type = 2;
					prop.i_fill_frontcolor = color_format(p_fill_simple
							.GetFrontColor());
					prop.i_fill_pattern = p_fill_simple.GetCode();
				}
			} else if (p_fillsymbol.GetType() == 11) {
				prop.i_fill_type = 4;
			} else if (p_fillsymbol.GetType() == 10) {
				IGT_GradientFillSymbol p_fill_gradient = (IGT_GradientFillSymbol) p_fillsymbol;
				prop.i_gradientfill_type = p_fill_gradient.GetGradientStyle();

				if (prop.i_gradientfill_type == 0) {
					prop.i_fill_type = 3;
				} else if (prop.i_gradientfill_type == 1) {
					prop.i_fill_type = 5;
				}

				prop.i_gradientfill_startcolor = color_format(p_fill_gradient
						.GetStartColor());
				prop.i_gradientfill_endcolor = color_format(p_fill_gradient
						.GetEndColor());
				prop.i_gradientfill_startcolor_opacity = p_fill_gradient
						.GetStartOpacity();
				prop.i_gradientfill_endcolor_opacity = p_fill_gradient
						.GetEndOpacity();
				prop.i_gradientfill_angle = (int) p_fill_gradient.GetAngle();
			}
			else {
				// other type fill symbol
				prop.i_fill_type = 2;
				prop.i_fill_pattern = p_fillsymbol.GetCode();
				prop.i_fill_frontcolor = color_format(p_fillsymbol.GetColor());
			}
		} else {
			prop.i_fill_type = 0;
		}

	}

	// get text symbol property
	private void GetPropFromTextSymbol(Feature_Prop prop,
			IGT_Symbol2 pTextSymbol) {
		// The millimetre size is converted to points, so 3.5 mm gives 3.5 * 72 / 25.4, about 9.921
		// points. Style bits are split into the three flags. Alignment is read only for plain
		// text, so i_align stays unset for extended symbols.
		if (pTextSymbol.GetType() == 17) {
			IGT_Symbol2Text p_textsymbol = pTextSymbol.GetTextSymbol();
			prop.sz_fontname = p_textsymbol.GetFontName();
			double d_fontsize = p_textsymbol.GetFontSize(); // mm
			d_fontsize = d_fontsize * 72 / 25.4;
			prop.d_fontsize = d_fontsize;
			int i_fontstyle = p_textsymbol.GetFontStyle();
			if ((i_fontstyle & 1) != 0)
				prop.b_italic = 1;
			else
				prop.b_italic = 0;
			if ((i_fontstyle & 2) != 0)
				prop.b_bold = 1;
			else
				prop.b_bold = 0;
			if ((i_fontstyle & 4) != 0)
				prop.b_underline = 1;
			else
				prop.b_underline = 0;
			prop.i_fontcolor = color_format(p_textsymbol.GetColor());
			prop.i_align = p_textsymbol.GetAlignment();
		} else if (pTextSymbol.GetType() == 18) {
			IGT_Symbol2TextEx p_textsymbol = pTextSymbol
					.GetTextExSymbol();
			prop.sz_fontname = p_textsymbol.GetFontName();
			double d_fontsize = p_textsymbol.GetFontSize();
			d_fontsize = d_fontsize * 72 / 25.4;
			prop.d_fontsize = d_fontsize;
			int i_fontstyle = p_textsymbol.GetFontStyle();
			if ((i_fontstyle & 1) != 0)
				prop.b_italic = 1;
			else
				prop.b_italic = 0;
			if ((i_fontstyle & 2) != 0)
				prop.b_bold = 1;
			else
				prop.b_bold = 0;
			if ((i_fontstyle & 4) != 0)
				prop.b_underline = 1;
			else
				prop.b_underline = 0;
			prop.i_fontcolor = color_format(p_textsymbol.GetColor());
		}
	}

	// format one named property as a string into pStr[0]
	private boolean GetStringFromProp(PROP_NAME iPropIndex, String[] pStr,
			Feature_Prop prop) {
		// Returns false when the property is not handled here, for AnnoFontAlign when i_align
		// is not 0, 1 or 2, or for FillType when the fill type has no name. On false, pStr[0] is
		// left as passed in. pStr needs at least one
		// element.
		if (iPropIndex == PROP_NAME.LineWidth) {
			// Doubles are printed with three decimals, so an unset -1 width prints as -1.000.
			pStr[0] = String.format("%.3f", prop.d_line_width);
			return true;

		} else if (iPropIndex == PROP_NAME.LineStyle) {
			pStr[0] = String.format("%d", prop.i_line_symbolid);
			return true;

		} else if (iPropIndex == PROP_NAME.LineColor) {
			// The colour is swapped back and an opaque alpha added. For example, stored 0x0000FF
			// prints as 0xFFFF0000, which is -65536.
			pStr[0] = String.format("%d",
					color_format(prop.i_line_color) | 0xff000000);
			return true;

		} else if (iPropIndex == PROP_NAME.LineOpacity) {
			pStr[0] = String.format("%d", prop.i_line_opacity);
			return true;

		} else if (iPropIndex == PROP_NAME.Width) {
			pStr[0] = String.format("%.3f", prop.d_width);
			return true;

		} else if (iPropIndex == PROP_NAME.Height) {
			pStr[0] = String.format("%.3f", prop.d_height);
			return true;

		} else if (iPropIndex == PROP_NAME.LockWHScale) {
			pStr[0] = abot(prop.b_ratio_lockd);
			return true;

		} else if (iPropIndex == PROP_NAME.OutLineColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_outline_color) | 0xff000000);
			return true;

		} else if (iPropIndex == PROP_NAME.OutLineWidth) {
			pStr[0] = String.format("%.3f", prop.d_outline_width);
			return true;

		} else if (iPropIndex == PROP_NAME.OutLineDiret) {
			pStr[0] = String.format("%d", prop.i_outline_direc);
			return true;
		}

		else if (iPropIndex == PROP_NAME.OutLineShow) {
			pStr[0] = abot(prop.b_outline);
			return true;
		} else if (iPropIndex == PROP_NAME.RotateAngle) {
			pStr[0] = String.format("%.3f", prop.d_rotate_angle);
			return true;
		} else if (iPropIndex == PROP_NAME.Fliped) {
			pStr[0] = abot(prop.b_filped);
			return true;
		} else if (iPropIndex == PROP_NAME.Mirrored) {
			pStr[0] = abot(prop.b_mirrored);
			return true;
		} else if (iPropIndex == PROP_NAME.FillType) {
			// Fill type 2 has no name and returns false, leaving pStr[0] as it was.
			if (prop.i_fill_type == 0) {
				pStr[0] = "None";
			} else if (prop.i_fill_type == 1) {
				pStr[0] = "SolidGradient";
			} else if (prop.i_fill_type == 3) {
				pStr[0] = "LineGradient";
			} else if (prop.i_fill_type == 5) {
				pStr[0] = "CenterGradient";
			} else if (prop.i_fill_type == 4) {
				pStr[0] = "PictureFill";
			} else {
				return false;
			}
			return true;
		} else if (iPropIndex == PROP_NAME.SolidFillColor) {
			// Here alpha is added before the swap. color_format keeps the alpha byte, so the
			// result has the same form as the line colour.
			pStr[0] = String.format("%d",
					color_format(prop.i_fill_frontcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.SolidFillOpacity) {
			pStr[0] = String.format("%d", prop.i_fill_opacity);
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillStartColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_gradientfill_startcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillStartColorOpacity) {
			pStr[0] = String.format("%d", prop.i_gradientfill_startcolor_opacity);
			return true;
		} else if (iPropIndex == PROP_NAME.GradientFillEndColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_gradientfill_endcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillEndColorOpacity) {
			pStr[0] = String.format("%d", prop.i_gradientfill_endcolor_opacity);
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillMidPos) {
			pStr[0] = String.format("%d", prop.i_gradientfill_middlepos);
			return true;

		} else if (iPropIndex == PROP_NAME.GradientFillAngle) {
			pStr[0] = String.format("%d", prop.i_gradientfill_angle);
			return true;

		} else if (iPropIndex == PROP_NAME.GraphicFillStyle) {
			pStr[0] = String.format("%d", prop.i_fill_pattern);
			return true;

		} else if (iPropIndex == PROP_NAME.GraphicFillColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_fill_frontcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontName) {
			pStr[0] = prop.sz_fontname;
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontSize) {
			pStr[0] = String.format("%.3f", prop.d_fontsize);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_fontcolor | 0xff000000));
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontBold) {
			pStr[0] = abot(prop.b_bold);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontItalic) {
			pStr[0] = abot(prop.b_italic);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontUnderline) {
			pStr[0] = abot(prop.b_underline);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontAlign) {
			if (prop.i_align == 0) {
				pStr[0] = "Left";
			} else if (prop.i_align == 1) {
				pStr[0] = "Center";
			} else if (prop.i_align == 2) {
				pStr[0] = "Right";
			} else {
				return false;
			}
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontLineSpace) {
			pStr[0] = String.format("%.3f", prop.d_linespace);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontLeftSpace) {
			pStr[0] = String.format("%.3f", prop.d_leftspace);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontRightSpace) {
			pStr[0] = String.format("%.3f", prop.d_rightspace);
			return true;

		} else if (iPropIndex == PROP_NAME.AnnoFontTopSpace) {
			pStr[0] = String.format("%.3f", prop.d_topspace);
			return true;
		} else if (iPropIndex == PROP_NAME.AnnoFontBottomSpace) {
			pStr[0] = String.format("%.3f", prop.d_bottomspace);
			return true;
		} else if (iPropIndex == PROP_NAME.SLineMarkerColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_sline_markercolor | 0xff000000));
			return true;
		} else if (iPropIndex == PROP_NAME.SLineMarkerCode1) {
			pStr[0] = String.format("%d",
					prop.i_marker_code1);
			return true;
		} else if (iPropIndex == PROP_NAME.SLineMarkerCode2) {
			pStr[0] = String.format("%d",
					prop.i_marker_code2);
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoText) {
			pStr[0] = prop.sz_anno;
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoTextPos) {
			pStr[0] = String.format("%d",
					prop.i_anno_pos);
			return true;
		} else if (iPropIndex == PROP_NAME.SpointAnnoTextDistance) {
			pStr[0] = String.format("%.3f",
					prop.d_anno_distance);
			return true;
		} else if (iPropIndex == PROP_NAME.SpointAnnoFontName) {
			pStr[0] = prop.sz_anno_fontname;
			return true;
		} else if (iPropIndex == PROP_NAME.SpointAnnoFontSize) {
			pStr[0] = String.format("%.3f",
					prop.d_anno_fontsize);
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoFontColor) {
			pStr[0] = String.format("%d",
					 color_format(prop.i_anno_fontcolor  | 0xff000000));
			return true;
		} else if (iPropIndex == PROP_NAME.SPointAnnoVisible) {
			// Visibility 1 prints Y; 0 and unset both print N.
			boolean b_visile = false;
			if (prop.i_anno_visible == 1)
				b_visile = true;
			pStr[0] = abot(b_visile);
			return true;
		} else if (iPropIndex == PROP_NAME.TextOpaticy) {
			pStr[0] = String.format("%d",
					prop.i_text_opacity );
			return true;
		} else if (iPropIndex == PROP_NAME.TextHaloVisible) {
			boolean b_visible = false;
			if (prop.i_halo_visible == 1)
				b_visible = true;
			pStr[0] = abot(b_visible);
			return true;
		} else if (iPropIndex == PROP_NAME.TextHaloWidth) {
			pStr[0] = String.format("%.3f",
					prop.d_halo_width);
			return true;
		} else if (iPropIndex == PROP_NAME.TextHaloColor) {
			pStr[0] = String.format("%d",
					color_format(prop.i_halo_color | 0xff000000));
			return true;
		} 

		// Names not listed, such as inline text and line caps, reach this return, and
		// GetFeatureProp handles them after it.
		return false;
	}

	/**
	 * Formats a flag as the Y or N text the parser accepts.
	 */
	private String abot(boolean flag) {
		return flag ? "Y" : "N";
	}

	/**
	 * Only 1 prints Y, so an unset -1 flag prints N, the same as 0.
	 */
	private String abot(short value) {
		return (value == 1) ? "Y" : "N";
	}
}
