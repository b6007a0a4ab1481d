/*
 * Keeps an editable chain of Bezier anchors as a map feature, each anchor with a left and a right
 * control handle in E6 latitude and longitude. Common state such as lock, visibility, name, size
 * limits and rotation angle lives in a wrapped feature object, and many getters and setters
 * forward to it. Editing methods reposition handles, either through updateControlPoints or by
 * inline geometry, and then call resetBound and FeatureUtils.markLayerModified. GetBoundRect
 * lazily rebuilds a cached bound from each segment's curve extremes via expandBound. Draw turns
 * the same segments into an Android Path via buildPath, and drawPath then fills and strokes it
 * with the ShapeStyle; geometry is read from and written to XML.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.callout.ShapeStyle;

public class BezierCurve implements IGM_BaseCurveFeature	
{

	/**
	 * One anchor of the curve. Segment i leaves point i along its rightCtrl and arrives at point
	 * (i+1) modulo the count along that point's leftCtrl. So for an open curve no segment uses the
	 * first point's leftCtrl or the last point's rightCtrl.
	 */
	private class CurvePoint
	{
		/**
		 * The point the curve passes through. AddPoint, SetPoint and SetPoints store the caller's
		 * GeoPoint here by reference, so later changes to that object move the anchor.
		 */
		public GeoPoint anchor;
		/**
		 * Incoming handle, used as the second control point of the segment that ends at this
		 * anchor.
		 */
		public GeoPoint leftCtrl;
		/**
		 * Outgoing handle, used as the first control point of the segment that starts at this
		 * anchor.
		 */
		public GeoPoint rightCtrl;
		/**
		 * Whether the segment leaving this point is a curve. Setters that clear it put both
		 * handles on the chord, a quarter of its length from each end, so the cubic that buildPath
		 * still draws renders as a straight line. Control-point counting and handle recomputation
		 * both read this flag.
		 */
		public boolean curved;
		// 节点类型: 0 平滑, 1 尖角, 2 对称
		public int pointType;
		
		/**
		 * Starts every coordinate at (0,0) with a curved segment and point type 0; callers
		 * overwrite the anchor and then compute or load the handles.
		 */
		public CurvePoint()
		{
			anchor = new GeoPoint(0,0);
			leftCtrl = new GeoPoint(0,0);
			rightCtrl = new GeoPoint(0,0);
			curved = true;
			pointType = 0;
		}
	
		/**
		 * Copies the flags and calls clone() on each GeoPoint instead of sharing references, which
		 * CopyFrom relies on so the two curves can be edited independently.
		 */
		public CurvePoint(CurvePoint amPoint)
		{
			anchor = (GeoPoint)amPoint.anchor.clone();
			leftCtrl = (GeoPoint)amPoint.leftCtrl.clone();
			rightCtrl = (GeoPoint)amPoint.rightCtrl.clone();
			curved = amPoint.curved;
			pointType = amPoint.pointType;
		}
	}

	/**
	 * Wrapped feature created for the owning layer; it stores the shared attributes, and its lock
	 * flag is the one the editing methods here check.
	 */
	private IGM_Feature m_pFeature;
	/**
	 * Selects the symbol id returned by GetSymbolId; SetSubType accepts only 0 or 1, while
	 * CopyFrom and OpenFromXML assign it without a range check.
	 */
	private int m_iSubType;
	/**
	 * When true, an extra segment runs from the last point back to the first, so segment loops run
	 * size times instead of size minus one.
	 */
	private boolean m_bClosed;
	/**
	 * Anchors in drawing order; wherever a neighbour is needed, indices into it wrap with modulo.
	 */
	private Vector<CurvePoint> m_vecPoints; 
	/**
	 * Cached geographic bound. resetBound replaces it with a zero box after each geometric change,
	 * and GetBoundRect recomputes it whenever FeatureUtils.isNonEmpty rejects it.
	 */
	private BoundingBoxE6 m_pBound ;
	/**
	 * Line and fill appearance, also written into and read from the XML.
	 */
	private ShapeStyle m_style; 
	
	
	 /**
	  * Starts as an open curve with no points, a zero bound, the default style and a wrapped
	  * feature with a maximum line width of 30 and a minimum of 0.
	  */
	 public BezierCurve(IGM_GraphicLayer pGraphicLayer) 
	 {
		 m_bClosed = false; 
		 m_vecPoints = new Vector<CurvePoint>();
		 m_pBound = new BoundingBoxE6(0,0,0,0);
		 m_style = new ShapeStyle();
		 m_pFeature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
		 m_pFeature.SetMaxLineWidth(30.0);
		 m_pFeature.SetMinLineWidth(0.0);
		 m_iSubType = 0;	
		 resetBound();
		 
	 }
	 
	 /**
	  * Assigns a new zero box instead of changing the current one, so a caller still holding the
	  * box returned earlier keeps its old values.
	  */
	 void resetBound() 
	 { 
		 m_pBound = new BoundingBoxE6(0,0,0,0);
	 }

     public IGM_GraphicLayer GetOwnerLayerPtr() 
     {
    	 return m_pFeature.GetOwnerLayerPtr();
     }
     
     public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) 
     {
    	 return m_pFeature.SetSubLayer(pSubLayer);
     }


     public IGM_SubGraphicLayer GetSubLayer() 
     {
    	 return m_pFeature.GetSubLayer();
     }
     
     /**
      * CopyFrom compares against this value and casts any feature reporting it to BezierCurve.
      */
     public int GetType() 
     { 
    	 return GM_TypeDefines.GM_FEATURE_TYPE_BASE_CURVE; 
     }

     public int SaveToBuffer(GT_DataBuffer pBuffer) 
     {
    	 return 0; 
     }
     
	 public int OpenFromBuffer(GT_DataBuffer pBuffer,boolean bOpenID) 
	 {
		 return 0; 
	 }
     
	 public void SetLocked(boolean bLocked) 
	 {
		 m_pFeature.SetLocked(bLocked);
	 }
     
	 public boolean IsLocked() 
	 {
		 return m_pFeature.IsLocked();
	 }
     
	 public void SetScaledByMapScale(boolean bScaleFeature) 
	 {
		 m_pFeature.SetScaledByMapScale(bScaleFeature);
	 }
     
	 public boolean IsScaledByMapScale() 
	 {
		 return m_pFeature.IsScaledByMapScale();
	 }
     
	 /**
	  * The size and line-width setters refuse while locked and return false. The visibility, scale
	  * and invisible-scale setters forward regardless of the lock.
	  */
	 public boolean SetMaxSize(double dSize) 
	 { 
		 if(m_pFeature.IsLocked()) return false;
		 return m_pFeature.SetMaxSize(dSize);
	 }
     
	 public double GetMaxSize() 
	 { 
		 return m_pFeature.GetMaxSize(); 
	 }
     
	 public boolean SetMinSize(double dSize) 
	 { 
		 if(m_pFeature.IsLocked()) return false;
		 return m_pFeature.SetMinSize(dSize);
	 }
     
	 public double GetMinSize() 
	 { 
		 return m_pFeature.GetMinSize();
	 }
     
	 public boolean SetMaxLineWidth(double dLineWidth) 
	 { 
		 if(m_pFeature.IsLocked()) return false;
		 return m_pFeature.SetMaxLineWidth(dLineWidth);
	 }
    
	 public double GetMaxLineWidth() 
	 {
		 return m_pFeature.GetMaxLineWidth(); 
	 }
     
	 public boolean SetMinLineWidth(double dLineWidth) 
	 { 
		 if(m_pFeature.IsLocked()) return false;
		 return m_pFeature.SetMinLineWidth(dLineWidth); 
	 }
     
	 public double GetMinLineWidth() 
	 { 
		 return m_pFeature.GetMinLineWidth();
	 }
     
	 public boolean SetInvisibleMapScale(int iScale) 
	 {
		 return m_pFeature.SetInvisibleMapScale(iScale); 
	 }
     
	 public int GetInvisibleMapScale() 
	 { 
		 return m_pFeature.GetInvisibleMapScale();
	 }
     
	 /**
	  * Rotation is relative: points turn by the difference between the requested and the current
	  * angle, and then the absolute angle is stored. Example: with 30 stored, a request of 45
	  * turns every anchor and handle by 15 about the rotate point, and a second request of 45
	  * turns them by 0. A locked feature is left unchanged.
	  */
	 public void SetRotateAngle(double dAngle) 
	 {
		 if(m_pFeature.IsLocked())
			 return;

		 double d_rotate_angle = dAngle - this.GetRotateAngle(); 
		   
		 // Taken once, before any point moves, so every point turns about the same centre. When no
		 // explicit rotate point is set, it is the centre of the current bound.
		 GeoPoint dpt_rotate_center = this.GetRotatePoint();   

		 // Handles turn with their anchors, so the curve keeps its shape instead of having its
		 // handles recomputed.
		 for (int i = 0; i < m_vecPoints.size(); i++)
		 {
		 	m_vecPoints.get(i).anchor = FeatureUtils.rotatePoint (d_rotate_angle, dpt_rotate_center, m_vecPoints.get(i).anchor);
		 	m_vecPoints.get(i).leftCtrl = FeatureUtils.rotatePoint (d_rotate_angle, dpt_rotate_center, m_vecPoints.get(i).leftCtrl);
		 	m_vecPoints.get(i).rightCtrl = FeatureUtils.rotatePoint (d_rotate_angle, dpt_rotate_center, m_vecPoints.get(i).rightCtrl);
		 }
		 m_pFeature.SetRotateAngle(dAngle);
		 // The rotated curve has a different extent, so the cached bound is dropped.
		 resetBound();
		 FeatureUtils.markLayerModified(m_pFeature);
	 }
     
	 public double GetRotateAngle() 
	 { 
		 return m_pFeature.GetRotateAngle();
	 }
     
	 /**
	  * Returns the cached bound when it is non-empty. Otherwise it walks every segment, grows a
	  * box from the segment's start anchor by its end anchor and the curve's turning points,
	  * unions the boxes and caches the result. The returned object is the cache itself.
	  */
	 public BoundingBoxE6 GetBoundRect(double dScale)
	 { 
		 if (FeatureUtils.isNonEmpty (m_pBound)) 
			  return m_pBound;
		   
		 BoundingBoxE6 drc_bound = new BoundingBoxE6(0,0,0,0);  
		   

		 int i_pt_count = m_vecPoints.size();
		   
		 // No points give a zero box that is not cached.
		 if (i_pt_count==0) return drc_bound;
		   
		 //循环次数: 点的个数-1, 但是如果为Closed的话, 再加1 
		 int i_path_count;  
		 // An open curve has one segment fewer than it has points, a closed curve one per point: 4
		 // points give 3 or 4 segments. A single open point gives 0 segments, so the zero box is
		 // cached.
		 i_path_count = i_pt_count - 1;
		   
		 if (m_bClosed)
		   i_path_count ++;
		   
		 BoundingBoxE6 drc_rect = new BoundingBoxE6(0,0,0,0);  
		   
		 for (int i = 0; i < i_path_count; i++)
		 {
		   // Only the closing segment wraps: with 4 closed points, i = 3 pairs point 3 with point
		   // 0.
		   int i_index_next = (i+1) % i_pt_count;
		   CurvePoint p_now = m_vecPoints.get(i);
		   CurvePoint p_next = m_vecPoints.get(i_index_next);

		   //锚点
		   if (i == 0) 
		     drc_rect = new BoundingBoxE6(p_now.anchor.getLatitudeE6(), p_now.anchor.getLongitudeE6(),p_now.anchor.getLatitudeE6(), p_now.anchor.getLongitudeE6());
		   
		   // Only the first segment needs seeding with its start anchor. For later segments
		   // drc_rect already reaches that anchor, because it was the previous segment's end.
		   // Handles are not added to the box, only points the curve actually reaches.
		   expandBound (p_now.anchor, p_now.rightCtrl, p_next.leftCtrl, p_next.anchor, drc_rect);
		     
		   if (i == 0)
		     drc_bound = drc_rect;
		   else
		     drc_bound = drc_bound.Union (drc_rect);
		 }
		   
		 // Kept until the next resetBound.
		 m_pBound = drc_bound;  
		   
		 return drc_bound;
	 }
     
	 public IGT_PropertySet GetPropertyPtr() 
	 {
		 return m_pFeature.GetPropertyPtr();
	 }

	 public void SetVisible(boolean bVisible) 
	 {
		 m_pFeature.SetVisible(bVisible);
	 }

	 public boolean IsVisible() 
	 { 
		 return m_pFeature.IsVisible();
	 }

	 public void SetTrackFeature(boolean bTrack) 
	 {
		 m_pFeature.SetTrackFeature(bTrack);
	 }

	 public boolean IsTrackFeature() 
	 {
		 return m_pFeature.IsTrackFeature();
	 }

	 public String GetTypeCaption() 
	 {
		 return "基本-曲线";
	 }

	 public boolean SetName(String szName) 
	 {
		 return m_pFeature.SetName(szName); 
	 }

	 public String GetName() 
	 {
		 return m_pFeature.GetName();
	 }

	 public int GetFeatureID() 
	 {
		 return m_pFeature.GetFeatureID();
	 }

	 /**
	  * Succeeds whenever a layer is given: Clone builds the copy and registers it with that layer,
	  * and the cast result is only checked for null.
	  */
	 public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) 
	 {
		if (pGraphicLayer == null) return false;
		  IGM_Feature p_feature = Clone (pGraphicLayer); 
		  BezierCurve p_curve = (BezierCurve)p_feature;
		  if (p_curve == null) return false;
		  return true;
	 }

 	/**
 	 * iType is a bit mask, and each set bit is also passed to the wrapped feature's CopyFrom. Bit
 	 * 1 copies the style, 2 the points, 4, 8 and 16 only wrapped-feature data, and 32 the subtype
 	 * and closed flag. Example: 3 copies style, points and the cached bound, while 2 alone copies
 	 * points and resets the bound. Clone passes 0x3f, which is 1+2+4+8+16+32, so every part.
 	 */
 	public boolean CopyFrom(IGM_Feature pFeature, int iType) 
 	{		
		 if (pFeature == null) 
			  return false;
		   
		 BezierCurve p_curve = null;
		   
		 // A source of another type leaves p_curve null, so every block below is skipped and true
		 // is still returned.
		 if (this.GetType() == pFeature.GetType())
		 {
		   p_curve = (BezierCurve)(pFeature);
		   // The bound is rebuilt from the source's corners instead of sharing the source's box
		   // object.
		   if ((iType & 1) != 0 && (iType & 2) != 0)
		     m_pBound = new BoundingBoxE6(p_curve.m_pBound.getLatNorthE6(), p_curve.m_pBound.getLonEastE6(),
		     		p_curve.m_pBound.getLatSouthE6(), p_curve.m_pBound.getLonWestE6());
		   else
		     this.resetBound();
		 }
		   
		 if ((iType & 1) == 1 &&  p_curve != null)
		 {
			 m_style.copyFrom(p_curve.m_style);
			 m_pFeature.CopyFrom(p_curve.m_pFeature, 1);		     
		 }

  		if ((iType & 2) == 2 && p_curve != null)
  		{
  			// Existing points are dropped, and each source point is copied through the CurvePoint
  			// copy constructor, so no GeoPoint is shared.
  			this.clearPoints();
  			for (int i = 0; i < p_curve.m_vecPoints.size(); i++)
  			{
  				CurvePoint p_point = new CurvePoint(p_curve.m_vecPoints.get(i));
  				m_vecPoints.add(p_point);

  			}
  		    
  			m_pFeature.CopyFrom(p_curve.m_pFeature, 2);
  		}
		   
		 if ((iType & 4) == 4 && p_curve != null)
			 m_pFeature.CopyFrom(p_curve.m_pFeature, 4);
		   
		 if ((iType & 8) == 8 && p_curve != null)
			 m_pFeature.CopyFrom(p_curve.m_pFeature, 8);
		   
		 if ((iType & 16) == 16 && p_curve != null)
			 m_pFeature.CopyFrom(p_curve.m_pFeature, 16);
		   
		 // The closed flag travels with bit 32, not with the points, so copying with 2 alone keeps
		 // this curve's own closed state.
		 if ((iType & 32) == 32 && p_curve != null)
		 {
		   m_pFeature.CopyFrom(p_curve.m_pFeature, 32);
			m_iSubType = p_curve.m_iSubType;
			m_bClosed = p_curve.m_bClosed;  
		 }

		 return true;	
 	}
	 
     
	 /**
	  * Only subtypes 0 and 1 map to a symbol id; any other value yields -1.
	  */
	 public int GetSymbolId() 
	 { 
		 if (m_iSubType == 0) return 2001001004;
		 	 else if (m_iSubType == 1) return 2001001003;
		 	 else return -1; 
	 }
     
	 public IGM_AvoidAreaList GetAvoidAreaListPtr() 
	 {
		 return this.m_pFeature.GetAvoidAreaListPtr();
	 }

	 public int GetMaxPointCount() 
	 { 
		 return 0; 
	 }
     
	 public int GetMinPointCount() 
	 {
		 return 2;
	 }
	 
	 /**
	  * iIndex -1 appends. Any other value inserts before the existing point at iIndex, so 0 to
	  * count-1 are valid and count itself is rejected. The new anchor is the caller's GeoPoint
	  * object, and its handles are then computed from the neighbours. Returns false when locked or
	  * out of range.
	  */
	 public boolean AddPoint(GeoPoint point, int iIndex)	   
	 {
		 if (m_pFeature.IsLocked()) 
		     return false;
		 	    
		   int i_pt_count = m_vecPoints.size();
		    
		   if (iIndex != -1 && (iIndex < 0 ||  iIndex >= i_pt_count))  
		     return false;
		    
		   CurvePoint p_now = new CurvePoint();
		   p_now.anchor = point;
		    
		   if (iIndex == -1)
		   {
		     //追加到末尾, 更新前一个点和本点的相关控制点
			   m_vecPoints.add (p_now);
		     // The appended point's index is the old count, and its predecessor is the old last
		     // point. On the very first append both indices are 0, and both updates act on the
		     // lone point.
		     iIndex = i_pt_count;
		     i_pt_count = m_vecPoints.size();
		     int i_index_prev = (iIndex-1+i_pt_count) % i_pt_count;
		      
		     // The old last point becomes an interior point of an open curve, so its handles
		     // switch from end-point rules to neighbour rules.
		     updateControlPoints (i_index_prev);
		     updateControlPoints (iIndex);
		   }
		   else
		   {
			   // Insertion shifts later points up by one, so the old point at iIndex becomes the
			   // next neighbour. Example: inserting at 1 among 3 points refreshes points 0, 1 and
			   // 2 of the new 4.
			   m_vecPoints.insertElementAt(p_now, iIndex);
		     i_pt_count = m_vecPoints.size();
		     int i_index_prev = (iIndex-1+i_pt_count) % i_pt_count;
		     int i_index_next = (iIndex+1) % i_pt_count;
		      
		     updateControlPoints (i_index_prev);
		     updateControlPoints (iIndex);
		     updateControlPoints (i_index_next);
		   }
		    
		   resetBound();

		   FeatureUtils.markLayerModified (m_pFeature);
		    
		   return true;
	  }
  
     
	 public int GetPointCount()
	 { 
		 return m_vecPoints.size(); 
	 }
     
	 /**
	  * Moves an anchor while keeping each handle's offset from it, so the shape around the point
	  * translates with it. Any adjoining straight segment then gets its handles re-placed at the
	  * chord's quarter points. Example: moving an anchor from longitude 0 to 100 takes a left
	  * handle at 10 to 110.
	  */
	 public boolean SetPoint(int iIndex, GeoPoint point)
	 { 
		 if (m_pFeature.IsLocked()) 
		     return false;
     
		   if (iIndex >= 0 && iIndex < m_vecPoints.size())
		   {
			   CurvePoint p_point = m_vecPoints.get(iIndex);

		     //记住左右控制点相对锚点的偏移
		     int d_left_xoffset =  p_point.leftCtrl.getLongitudeE6() - p_point.anchor.getLongitudeE6();
		     // Offsets are read before the anchor is replaced, because the old anchor cannot be
		     // reached afterwards.
		     int d_left_yoffset =  p_point.leftCtrl.getLatitudeE6()- p_point.anchor.getLatitudeE6();
		      
		     int d_right_xoffset = p_point.rightCtrl.getLongitudeE6() - p_point.anchor.getLongitudeE6();
		     int d_right_yoffset = p_point.rightCtrl.getLatitudeE6()- p_point.anchor.getLatitudeE6();
		      
		     // The caller's object becomes the anchor, while both handles are updated in place.
		     p_point.anchor= point;

		     //修改控制点
		     p_point.leftCtrl.setCoordsE6(p_point.anchor.getLatitudeE6() + d_left_yoffset, p_point.anchor.getLongitudeE6() + d_left_xoffset);
		     p_point.rightCtrl.setCoordsE6( p_point.anchor.getLatitudeE6() + d_right_yoffset, p_point.anchor.getLongitudeE6() + d_right_xoffset);
		      
		      
		     //如果前一个点到当前点是直线的, 则更新前一个点和当前点的相应控制点
		     int i_pt_count = this.GetPointCount();
		     // The predecessor index wraps, so for index 0 the last point is the one examined,
		     // even on an open curve.
		     int i_index_prev = (iIndex-1+i_pt_count)%i_pt_count;
		      
		     if (i_index_prev >= 0 && i_index_prev < i_pt_count)
		     {
		       CurvePoint p_prev = m_vecPoints.get(i_index_prev);
		      
		       if (!p_prev.curved) 
		       {
		         // Midpoint of the straight segment, in doubles; each handle goes halfway between
		         // its anchor and that midpoint. Example: anchors at longitude 0 and 400 give a
		         // midpoint of 200 and handles at 100 and 300.
		         double d_center_x = (p_prev.anchor.getLongitudeE6() + p_point.anchor.getLongitudeE6())/2.0; 
		         double d_center_y = (p_prev.anchor.getLatitudeE6() + p_point.anchor.getLatitudeE6())/2.0;
		         p_prev.rightCtrl.setCoordsE6( (int)((p_prev.anchor.getLatitudeE6() + d_center_y)/2.0),(int)((p_prev.anchor.getLongitudeE6() + d_center_x)/2.0));
		         p_point.leftCtrl.setCoordsE6( (int)(((p_point.anchor.getLatitudeE6()) + d_center_y)/2.0),(int)((p_point.anchor.getLongitudeE6() + d_center_x)/2.0));
		       }
		     }
		      
		     //如果当前点到下一个点是直线的
		     if (!p_point.curved) 
		     {
		       // The same quarter-point placement, applied to the segment leaving this point when
		       // it is straight.
		       int i_index_next = (iIndex+1)% i_pt_count;
		         
		       if (i_index_next >= 0 && i_index_next < i_pt_count) 
		       {
		         CurvePoint p_next = m_vecPoints.get(i_index_next);
		         double d_center_x = (p_point.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/2.0; 
		         double d_center_y = (p_point.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/2.0;
		         p_point.rightCtrl.setCoordsE6( (int)((p_point.anchor.getLatitudeE6() + d_center_y)/2.0),(int)((p_point.anchor.getLongitudeE6() + d_center_x)/2.0));
		         p_next.leftCtrl.setCoordsE6( (int)(((p_next.anchor.getLatitudeE6()) + d_center_y)/2.0),(int)((p_next.anchor.getLongitudeE6() + d_center_x)/2.0));
		       }
		     }
		   }
		   else 
		     return false;

		   resetBound();

		   FeatureUtils.markLayerModified (m_pFeature);
		    
		   return true;
	  }
  	
     
	 /**
	  * Returns the stored anchor object, so mutating it moves the point without resetting the
	  * bound. An index out of range gives a fresh (0,0) point instead of null.
	  */
	 public GeoPoint GetPoint(int iIndex, MapView pDisplay) 
	 {
		 if (iIndex >= 0 && iIndex < m_vecPoints.size())
			 return m_vecPoints.get(iIndex).anchor;
		    else  
		    	return new GeoPoint(0,0);  
	 }
     
	 /**
	  * Reuses existing entries through SetPoint, which keeps their flags, types and handle
	  * offsets, appends the rest, trims any surplus and computes handles only for appended
	  * entries. Example: 5 existing and 3 given moves points 0 to 2 and removes the last two. 2
	  * existing and 4 given moves 0 and 1, then appends 2 and 3 and computes their handles.
	  * pPoints must hold at least iCount entries.
	  */
	 public boolean SetPoints(GeoPoint[] pPoints, int iCount) 
	 {
		 if (m_pFeature.IsLocked()) 
		     return false;
		 
		   // Fewer than two points cannot form a segment.
		   if (iCount < 2 || pPoints == null) return false;
		   
		   int i_curve_count = this.GetPointCount();
		   
		   for (int i = 0; i < iCount; i++)
		   {
		     if (i < i_curve_count)
		       this.SetPoint (i, pPoints[i]);
		     else
		     {
		       // New entries store the caller's GeoPoint objects as anchors.
		       CurvePoint p_curve_point = new CurvePoint();
		       p_curve_point.anchor = pPoints[i];
		       m_vecPoints.add (p_curve_point);      
		     }
		   }
		   
		   //如果原来的Path较多 
		   for (int i = iCount; i < i_curve_count; i++)
		     m_vecPoints.remove(m_vecPoints.size() - 1);
		   
		   //下面计算控制点
		   for (int i = i_curve_count; i < iCount; i++)   
		     this.updateControlPoints(i);
		    
		   // Reset once more here; the SetPoint calls above already reset it for each reused
		   // point.
		   resetBound();
		   FeatureUtils.markLayerModified (m_pFeature);
		    
		   return true;
   
	 }
    
     
	 /**
	  * Appends the stored anchor objects to whatever pPoints already holds, without clearing it
	  * first.
	  */
	 public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) 
	 {
		 if (pPoints == null) return false;
		    
		   for (int i = 0; i < m_vecPoints.size(); i++)
			   pPoints.add(m_vecPoints.get(i).anchor);   
		   
		    return true;
	 }
     
	 /**
	  * Refuses to go below two points, the minimum that forms a segment. After removal, the point
	  * before the gap and the point now at iIndex get new handles. Example: deleting index 3 of 4
	  * leaves 3 points. The predecessor is 2, and inside updateControlPoints the update of index 3
	  * wraps to 0.
	  */
	 public boolean DeletePoint(int iIndex)
	 {
		 if (m_pFeature.IsLocked()) 
		     return false;
		 
		   if (GetPointCount() <= 2) return false;    // 不能少于两个点(一条线)
		   if (iIndex < 0 || iIndex >= GetPointCount())  return false;        
		   m_vecPoints.remove(iIndex);
		   
		   //更新前一个点和本位置点的相关控制点
		   int i_index_prev = (iIndex - 1 + m_vecPoints.size() ) % m_vecPoints.size();
		   updateControlPoints (i_index_prev);
		   updateControlPoints (iIndex);
		   
		   resetBound();
		   FeatureUtils.markLayerModified (m_pFeature);
		   
		   return true;
	 }
     
	 public boolean AddControlPoint(GeoPoint point, int iIndex) 
	 { 
		 return false;
	 }
     
	 /**
	  * Two handles per curved segment, judged by the flag of each segment's start point. Example:
	  * an open curve of 4 points with flags true, false, true has segments 0 to 2, so it gives
	  * 2+0+2 = 4 handles.
	  */
	 public int GetControlPointCount() 
	 {
		 int i_seg_count = m_vecPoints.size(); 
		 if (!m_bClosed) 
		   i_seg_count = m_vecPoints.size() - 1;
		 
		 int i_controlpoint_count = 0; 
		   for (int i = 0; i < i_seg_count; i++)
		   {
		     //忽略直线段的控制点
			   if (m_vecPoints.get(i).curved)
		        i_controlpoint_count += 2;
	     }
		   
		   return i_controlpoint_count;
	 }
     
	 /**
	  * Numbering follows GetControlPointCount. Each curved segment contributes its start's
	  * rightCtrl at an even index and its end's leftCtrl at the next odd index. In the example
	  * above, 0 is point 0's right handle, 1 point 1's left, 2 point 2's right and 3 point 3's
	  * left. The stored objects are returned.
	  */
	 public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) 
	 {
		 int i_controlpoint_count = GetControlPointCount();
		   
		 if (iIndex >= 0 && iIndex < i_controlpoint_count)
		 {
		   CurvePoint p_next;
		   int i_seg_count = m_vecPoints.size();
		   if (!m_bClosed) i_seg_count--;
		   int i_controlpoint_index = 0;
		   int i_index_next;
		   for (int i = 0; i < i_seg_count; i++)
		   {
		     if (!m_vecPoints.get(i).curved)
		         continue;
		     i_index_next = (i+1) % m_vecPoints.size();
		     p_next = m_vecPoints.get(i_index_next);
		     // Straight segments were skipped above, so they take no numbers.
		     if (iIndex == i_controlpoint_index)
		         return m_vecPoints.get(i).rightCtrl;
		      
		     if (iIndex == i_controlpoint_index+1)
		         return p_next.leftCtrl;
		     
		     i_controlpoint_index += 2;
		   }
		   return new GeoPoint(0,0);
		 }   
		 else 
		   return new GeoPoint(0,0);
	 }
     
	 /**
	  * Uses GetControlPoint's numbering and stores the caller's GeoPoint as the handle. For a
	  * smooth (0) or symmetric (2) anchor, the opposite handle is then turned onto the line
	  * through the anchor. Corner anchors (1) and handles beside a straight segment are left
	  * alone. Returns after the first match, and returns false when locked or out of range.
	  */
	 public boolean SetControlPoint(int iIndex, GeoPoint point) 
	 {
		 if( m_pFeature.IsLocked()) 
		     return false;
			  
		   //轮循处理
		   int i_ctrlpt_count = GetControlPointCount(); 

		   if (iIndex < 0 || iIndex >= i_ctrlpt_count) 
		     return false;
		   
		   CurvePoint p_now , p_prev, p_next;
		   int i_ctrlpt_index = 0;
		   int i_seg_count = m_vecPoints.size();
		   
		   if (!m_bClosed) i_seg_count--;
		   
		   for (int i = 0; i < i_seg_count; i++)
		   {
		     //得到有关的点
		     p_now = m_vecPoints.get(i) ;
		     
		     if (!p_now.curved) continue;
		     int i_index_next = (i+1) % m_vecPoints.size();
		     int i_index_prev = (i-1+m_vecPoints.size()) % m_vecPoints.size();
		     
		     p_next = (i_index_next >= 0 && i_index_next < m_vecPoints.size()) ? m_vecPoints.get(i_index_next) : null;
		     p_prev = (i_index_prev >= 0 && i_index_prev < m_vecPoints.size()) ? m_vecPoints.get(i_index_prev) : null;
		     
		     //当前点的右控制点
		     if (iIndex == i_ctrlpt_index && p_prev != null)
		     {
		    	 // The bound and the modified mark are updated before the early return below, so
		    	 // they apply even when no mirroring follows.
		    	 p_now.rightCtrl = point;
		    	 resetBound();
		    	 FeatureUtils.markLayerModified (m_pFeature);
		       //修改本节点的左控制点，以和右控制点在一条直线上
		    	 if( !p_prev.curved ||  p_now.pointType == 1 )  
		    		 return true;   
		            
		         // Direction from the new right handle to the anchor; the left handle is placed
		         // along it beyond the anchor. Subtracting len·(cos, sin)(angle+π) from the anchor
		         // is the same as adding len·(cos, sin)(angle).
		         double d_angle = Math.atan2( p_now.anchor.getLatitudeE6() - p_now.rightCtrl.getLatitudeE6(), p_now.anchor.getLongitudeE6() - p_now.rightCtrl.getLongitudeE6());
		         double d_len ;

		         // Smooth keeps the left handle's own length, while symmetric copies the right
		         // handle's length. Example: a right handle 30 east of the anchor gives an angle
		         // of π. The left handle then lands 50 west for a smooth point whose left handle
		         // was 50 long, or 30 west for a symmetric point.
		         if( p_now.pointType == 0 )
		         {	           
		        	 d_len = Math.sqrt (
		        			 (p_now.anchor.getLongitudeE6()*1.0 - p_now.leftCtrl.getLongitudeE6()) * (p_now.anchor.getLongitudeE6() *1.0 - p_now.leftCtrl.getLongitudeE6()) + 
		        			 (p_now.anchor.getLatitudeE6() *1.0 - p_now.leftCtrl.getLatitudeE6()) * (p_now.anchor.getLatitudeE6() *1.0 - p_now.leftCtrl.getLatitudeE6()));	 
		        	 p_now.leftCtrl.setCoordsE6(p_now.anchor.getLatitudeE6() - (int)(d_len * Math.sin(d_angle + 3.141592653589793)), p_now.anchor.getLongitudeE6() - (int)(d_len * Math.cos(d_angle + 3.141592653589793)));
		         }
		         else if (p_now.pointType == 2)
		         {
		        	 d_len = Math.sqrt(
		        			 (p_now.anchor.getLongitudeE6() * 1.0 - p_now.rightCtrl.getLongitudeE6() ) * (p_now.anchor.getLongitudeE6() *1.0 - p_now.rightCtrl.getLongitudeE6()) + 
		        			 (p_now.anchor.getLatitudeE6() *1.0 - p_now.rightCtrl.getLatitudeE6()) * (p_now.anchor.getLatitudeE6() *1.0 - p_now.rightCtrl.getLatitudeE6()));
		        	 p_now.leftCtrl.setCoordsE6( p_now.anchor.getLatitudeE6() - (int)(d_len * Math.sin(d_angle + 3.141592653589793)), p_now.anchor.getLongitudeE6()   - (int)(d_len * Math.cos(d_angle + 3.141592653589793)));
		         }
		     }
		     //后一个点的左控制点
		     else if (iIndex == i_ctrlpt_index+1 && p_next != null) 
		     {
		    	 p_next.leftCtrl= point;
		    	 resetBound();
		    	 FeatureUtils.markLayerModified (m_pFeature);
		       //修改后一个点的右控制点，以和左控制点在一条直线上
		    	 if( !p_next.curved || p_next.pointType == 1 )
		    		 return true;

		         // Mirror of the case above for the end point's left handle: the end point's type
		         // decides its right handle, and nothing moves when the segment leaving the end
		         // point is straight.
		         double d_angle = Math.atan2(p_next.anchor.getLatitudeE6() - p_next.leftCtrl.getLatitudeE6(), p_next.anchor.getLongitudeE6() - p_next.leftCtrl.getLongitudeE6()); 
		         double d_len;

		         if( p_next.pointType == 0 )
		         {
		        	 d_len = Math.sqrt(
		        			 (p_next.anchor.getLongitudeE6()*1.0 - p_next.rightCtrl.getLongitudeE6()) * (p_next.anchor.getLongitudeE6() *1.0 - p_next.rightCtrl.getLongitudeE6()) + 
		        			 (p_next.anchor.getLatitudeE6()  *1.0 - p_next.rightCtrl.getLatitudeE6())* (p_next.anchor.getLatitudeE6()  *1.0 - p_next.rightCtrl.getLatitudeE6()));
		        	 p_next.rightCtrl.setCoordsE6( (p_next.anchor.getLatitudeE6()) - (int)((d_len) * Math.sin(d_angle + 3.141592653589793)),(p_next.anchor.getLongitudeE6()) - (int)((d_len) * Math.cos(d_angle + 3.141592653589793)) );
		         }
		         else if( p_next.pointType == 2 )
		         {
		        	 d_len = Math.sqrt((p_next.anchor.getLongitudeE6()*1.0 - p_next.leftCtrl.getLongitudeE6()) * (p_next.anchor.getLongitudeE6() *1.0  - p_next.leftCtrl.getLongitudeE6()) + 
		        			 (p_next.anchor.getLatitudeE6() *1.0  - p_next.leftCtrl.getLatitudeE6())* (p_next.anchor.getLatitudeE6() *1.0  - p_next.leftCtrl.getLatitudeE6()));
		        	 p_next.rightCtrl.setCoordsE6((p_next.anchor.getLatitudeE6()) - (int)(d_len * Math.sin(d_angle + 3.141592653589793)),(p_next.anchor.getLongitudeE6()) - (int)(d_len * Math.cos(d_angle + 3.141592653589793)));
		         }
		     }
		     // Advances only for curved segments, since straight ones continued above; this
		     // matches GetControlPoint's numbering.
		     i_ctrlpt_index += 2;
		   }
		   
		   
		   // Reached only when no handle matched the index.
		   resetBound();
		   FeatureUtils.markLayerModified (m_pFeature);
		   
		   return true;
	 }
     
	 public int GetControlLineCount() 
	 { 
		 return GetControlPointCount();
	 }
     
	 /**
	  * Writes the anchor as the start and the handle as the end into the caller's two objects,
	  * with GetControlPoint's numbering; both objects must be non-null. Out-of-range indices and
	  * curves without handles return false.
	  */
	 public boolean GetControlLine(int iIndex, GeoPoint pPointStart, GeoPoint pPointEnd)
	 {
		    int i_ctrlline_count = GetControlLineCount();
		    if (iIndex < 0 || iIndex >= i_ctrlline_count) return false;

		    int i_control_point_count = GetControlPointCount();
		    if (i_control_point_count == 0) return false;
		    
		    int i_ctrlpt_count = 0;
		    int i_seg_count = m_vecPoints.size(); 
		    
		    if (!m_bClosed) 
		      i_seg_count--;

		    for (int i = 0; i < i_seg_count; i++)
		    {
		      //忽略直线段的控制点
		      if (!m_vecPoints.get(i).curved) 
		           continue;
		      
		      int i_index_next = (i+1) % m_vecPoints.size();
		      CurvePoint p_next = m_vecPoints.get(i_index_next) ;
		      if (iIndex == i_ctrlpt_count)
		      {
		    	  pPointStart.setCoordsE6( m_vecPoints.get(i).anchor.getLatitudeE6(),m_vecPoints.get(i).anchor.getLongitudeE6());
		    	  pPointEnd.setCoordsE6( m_vecPoints.get(i).rightCtrl.getLatitudeE6(),m_vecPoints.get(i).rightCtrl.getLongitudeE6());
		        return true;
		      }

		      if (iIndex == i_ctrlpt_count+1)
		      {
		    	  pPointStart.setCoordsE6( p_next.anchor.getLatitudeE6(),p_next.anchor.getLongitudeE6());
		    	  pPointEnd.setCoordsE6( p_next.leftCtrl.getLatitudeE6(),p_next.leftCtrl.getLongitudeE6());
		        return true;
		      }
		      i_ctrlpt_count += 2;
		    }
		    
		    return true;
	 }
     
	 public boolean SetControlPointCount(int iCount)
	 { 
		 return false;
	 }
     
	 public int GetMaxControlPointCount() 
	 { 
		 return -1; 
	 }
     
	 public int GetMinControlPointCount()
	 { 
		 return -1;
	 }
     
	 public boolean DeleteControlPointByIndex(int iIndex)
	 { 
		 return false;
	 }
     
	 public boolean DeleteAllControlPoint()
	 { 
		 return false; 
	 }
     
	 /**
	  * Builds the path in screen pixels (type 0) through the view's projection. A missing canvas
	  * or view returns false before anything is drawn.
	  */
	 public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) 
	 {
		 if (pGraphics == null || pMain == null) return false;
		    
		   Path path = new Path();

		   // With fewer than two points buildPath leaves the path empty and still returns true, so
		   // drawing goes ahead with nothing to fill or stroke.
		   if(!buildPath(pMain, path, 0))
		     return false;

		   return drawPath (pGraphics, path, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
	 }


     
	 /**
	  * Creates the copy in the given layer, or in this curve's owner layer when none is given, and
	  * copies every part through CopyFrom with all six bits. The copy is registered with the layer
	  * only when one was passed in.
	  */
	 public IGM_Feature Clone(IGM_GraphicLayer pLayer)  
	 {
		   IGM_GraphicLayer p_parent_layer = (pLayer != null) ? pLayer : this.GetOwnerLayerPtr();
		   BezierCurve p_curve = new BezierCurve(p_parent_layer);

		   p_curve.CopyFrom(this, 0x3f);

		   if (pLayer != null)
			   pLayer.NewFeature(p_curve, 0, 0);

		   return p_curve;
	 } 
     
	 public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer)  
	 {
		 return m_pFeature.SetOwnerLayerPtr(pGraphicLayer);
	 }
     
	 public void Release() 
	 { 
		 return; 
	 }
     
	 public boolean SetScale(double dScale)
	 {
		 return m_pFeature.SetScale(dScale);
	 }
     
	 public void SetFeatureTransmittable(boolean bFeatureTransmittable)  
	 {
		 m_pFeature.SetFeatureTransmittable(bFeatureTransmittable); 
	 }
     
	 public boolean IsFeatureTransmittable()
	 { 
		 return m_pFeature.IsFeatureTransmittable(); 
	 }
     
	 public void SetFeatureID(int iFeatureID) 
	 {
		 m_pFeature.SetFeatureID(iFeatureID); 

	 }
     
	 /**
	  * An explicit rotate point replaces the bound centre used by GetRotatePoint until
	  * ClearRotatePointModified is called.
	  */
	 public void SetRotatePoint( GeoPoint point) 
	 {
		 if (m_pFeature.IsLocked()) return;
		 m_pFeature.SetRotatePoint(point);
		FeatureUtils.markLayerModified (m_pFeature);
	 }
     
	 /**
	  * Needs an owner layer when no explicit point is set, because the bound is requested at that
	  * layer's original scale.
	  */
	 public GeoPoint GetRotatePoint() 
	 {
		 if (m_pFeature.IsRotatePointModified())
			 return m_pFeature.GetRotatePoint();
		 else
		 {
			 BoundingBoxE6 drc_bound = this.GetBoundRect (GetOwnerLayerPtr().GetOriginalScale());
			 return drc_bound.getCenter();
		 }
	 }
     
	 public void ClearRotatePointModified() 
	 {
		 if (m_pFeature.IsLocked()) return;
		 m_pFeature.ClearRotatePointModified();
		 FeatureUtils.markLayerModified (m_pFeature);
	 }
     
	 public boolean IsRotatePointModified()
	 {
		 return m_pFeature.IsRotatePointModified();
	 }
	
     
	 public boolean IsValidPoint(int iIndex)	{
		 if (iIndex < 0 || iIndex >= GetPointCount())
			 return false;
		 return true;
	 }
	 
     
	 /**
	  * Rescales the style's line width by the ratio of the layer's original scale to the new one.
	  * Example: layer scale 10000, width 2 and dOriginalScale 5000 give width 4. A zero scale is
	  * refused before it can be divided by, and the lock flag is not checked here.
	  */
	 public boolean SetFeatureSizeByOriginalScale(double dOriginalScale){
		 if (GT_GeoArithmetic.GIS_ISEQUAL_DBL (dOriginalScale, 0.0))
		       return false;
		    
		   double d_last_scale = this.GetOwnerLayerPtr().GetOriginalScale();
		   double d_linewidth = d_last_scale * m_style.getLineWidth() / dOriginalScale;
		   
		   m_style.setLineWidth (d_linewidth);
		   
		   return true;
	}

	/**
	 * Projects the world bound's four corners and takes the pixel extremes, so left is at most
	 * right and top at most bottom however the projection orients the axes.
	 */
	public Rect GetClientBoundRect(MapView pDisplay)
	{
		BoundingBoxE6 drc_bound_world = this.GetBoundRect(pDisplay.GetCurrentScale());

   Rect drc_bound_client = new Rect(0, 0, 0, 0);
   GeoPoint dpt[] = new GeoPoint[]{ new GeoPoint(0, 0),new GeoPoint(0, 0),new GeoPoint(0, 0),new GeoPoint(0, 0) };

   dpt[0].setCoordsE6 (drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
   dpt[1].setCoordsE6 (drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
   dpt[2].setCoordsE6 (drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
   dpt[3].setCoordsE6 (drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());
   
   int i;
   Point dpt_t[] = new Point[]{new Point(), new Point(), new Point(), new Point()};
   pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
   pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
   pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
   pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);

   //找最值

   drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
   // Starts from the first corner; the loop then widens the rectangle with the other three.
   drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;

   for (i = 1; i < 4; i++)
   {
       if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x, drc_bound_client.left)) drc_bound_client.left = dpt_t[i].x;

       if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right, dpt_t[i].x)) drc_bound_client.right = dpt_t[i].x;

       if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y, drc_bound_client.top)) drc_bound_client.top = dpt_t[i].y;
       if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom, dpt_t[i].y)) drc_bound_client.bottom = dpt_t[i].y;
   }

   return drc_bound_client;
	}


	public boolean SetSubType(int iSubType)
	{
		 if (m_pFeature.IsLocked()) return false;
		 // Only 0 and 1 are accepted, the two values GetSymbolId maps to a symbol.
		 if (iSubType < 0 || iSubType > 1) return false;
		   m_iSubType = iSubType;

		   FeatureUtils.markLayerModified (m_pFeature);

		   return true;
	}

	public int GetSubType()
	{
		 return m_iSubType;
	}

	/**
	 * Needs more than two points; with two or fewer the call returns silently. Opening keeps all
	 * flags and handles. Closing makes the new closing segment straight, with handles at the
	 * quarter points between the last and the first anchor. Example: first anchor at longitude 0
	 * and last at 800 give centre 400, first point's left handle 200 and last point's right handle
	 * 600.
	 */
	public void SetClosed(boolean bClosed)
	{
		 if (m_pFeature.IsLocked()) return;
		   if (GetPointCount() <= 2) return;
		   boolean b_closed = m_bClosed;
		   m_bClosed = bClosed;
		   resetBound();
		   // Handles are rewritten only on a change from open to closed; calling again while
		   // closed leaves them alone.
		   if (!b_closed && m_bClosed)
		   {
			   CurvePoint p_seg_last = m_vecPoints.get(m_vecPoints.size() - 1);
		     // The last point's flag describes the segment back to point 0, which exists only once
		     // the curve is closed.
		     p_seg_last.curved = false;
		     //确定另外两个点位置
		     CurvePoint p_seg_first = m_vecPoints.get(0);
		      GeoPoint dpt_center ;
		      dpt_center= new GeoPoint( (p_seg_first.anchor.getLatitudeE6()+ p_seg_last.anchor.getLatitudeE6())/2, 
		    		    			 	(p_seg_first.anchor.getLongitudeE6()+ p_seg_last.anchor.getLongitudeE6())/2);
		      
		      p_seg_first.leftCtrl.setCoordsE6((p_seg_first.anchor.getLatitudeE6()+ dpt_center.getLatitudeE6())/2, 
		    		  						 (p_seg_first.anchor.getLongitudeE6() + dpt_center.getLongitudeE6())/2);
		      
		      p_seg_last.rightCtrl.setCoordsE6( (p_seg_last.anchor.getLatitudeE6() + dpt_center.getLatitudeE6())/2, 
		    		  						  (p_seg_last.anchor.getLongitudeE6() + dpt_center.getLongitudeE6())/2);
		    
		   }
		   FeatureUtils.markLayerModified (m_pFeature);		
	}

	public boolean IsClosed()
	{
		 return m_bClosed;
	}

	public int GetCurvePointCount() { return this.GetPointCount(); }
    
	public boolean AddCurvePoint(GeoPoint point, int iIndex){
		return this.AddPoint (point, iIndex);
	}
    
	public boolean DeleteCurvePoint(int iIndex) { return this.DeletePoint (iIndex); }
    
	public boolean SetCurvePoint(int iIndex, GeoPoint point) {
		return this.SetPoint (iIndex, point);
	}
    
	/**
	 * Copies the anchor's coordinates into dpt. An anchor lying exactly at (0,0) returns false
	 * just as an out-of-range index does, because GetPoint returns that value for missing points.
	 */
	public boolean GetCurvePoint(int iIndex, GeoPoint dpt) {	
		GeoPoint pt =  this.GetPoint (iIndex, null);
		if(pt.equals(new GeoPoint(0,0))){
			return false;
		}
		dpt.setCoordsE6(pt.getLatitudeE6() ,pt.getLongitudeE6());
		return true;
	}
    
	public boolean SetCurvePoints(GeoPoint[] pPoints, int iCount) {
		return this.SetPoints (pPoints, iCount);
	}
    
	public boolean GetCurvePoints(Vector<GeoPoint> pPoints) {	
		return this.GetPoints (pPoints, null);
	}
    
	public boolean SetFillSymbolByID(int iID) {
		 if (m_pFeature.IsLocked()) 
			  return false;
		   // The layer is marked modified even when the style rejects the symbol, and the same
		   // holds for the other style setters below.
		   boolean b_return = m_style.loadFillSymbol(iID);
		   FeatureUtils.markLayerModified (m_pFeature);
		   return b_return;		
	}
    
	public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
		 if (m_pFeature.IsLocked()) 
			  return false;
		   boolean b_return = m_style.setFillSymbol(pFillSymbol,false);
		   
		   FeatureUtils.markLayerModified (m_pFeature);
		   
		   return b_return;	
	}
    
	public IGT_FillSymbol GetFillSymbol() {
		return m_style.getFillSymbol((boolean[])null);
	}
    
	public boolean SetLineColor(int iColor) {
		if (m_pFeature.IsLocked()) 
			  return false;
		   boolean b_return = m_style.setLineColor(iColor);
		  
		   FeatureUtils.markLayerModified (m_pFeature);
		   
		   return b_return;
	}
    
	public int GetLineColor() {
		return m_style.getLineColor();
	}
    
	public boolean SetLineWidth(double dWidth) {
		 if (m_pFeature.IsLocked()) 
			  return false;
		   boolean b_return = m_style.setLineWidth(dWidth);
		
		   FeatureUtils.markLayerModified (m_pFeature);
		   
		   return b_return;
	}
    
	public double GetLineWidth() {
		return m_style.getLineWidth();
	}
    
	public boolean SetLineSymbolID(int iID) {
		 if (m_pFeature.IsLocked()) 
			  return false;
		   
		   boolean b_return = m_style.setLineStyle(iID);
		 
		   FeatureUtils.markLayerModified (m_pFeature);
		   
		   return b_return;
	}
    
	public int GetLineSymbolID() {
		return m_style.getLineCode();
	}
    
	public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
		 if (m_pFeature.IsLocked()) 
			  return false;
		   boolean b_return = m_style.setLineSymbol(pLineSymbol, false);
		 
		   FeatureUtils.markLayerModified (m_pFeature);
		   return b_return;
	}
    
	/**
	 * One segment per point when closed, one fewer when open.
	 */
	public int GetSegCount() {
		if (m_bClosed) return m_vecPoints.size();
		   else return m_vecPoints.size() - 1; 
	}
    
	/**
	 * Setting a segment straight puts its two handles at the chord's quarter points. Setting it
	 * curved changes only the flag, so a formerly straight segment keeps its collinear handles and
	 * draws straight until a handle moves. Example: anchors at longitude 0 and 400 get handles at
	 * 100 and 300.
	 */
	public boolean SetSegCurve(int iIndex, boolean bCurve) {
		 if (m_pFeature.IsLocked()) 
			  return false;
		   int i_seg_count = this.GetSegCount();
		   if (iIndex < 0 || iIndex > i_seg_count-1) 
			  return false;
		   
		   CurvePoint p_curve_point = m_vecPoints.get(iIndex);
		   
		   p_curve_point.curved = bCurve;
		   if (!bCurve)
		   {
		     //确定2个控制点位置
		     int i_index_next = (iIndex+1) % m_vecPoints.size();
		     // On a closed curve the last segment wraps to point 0.
		     CurvePoint p_curve_next = m_vecPoints.get( i_index_next);
		     GeoPoint dpt_center;
		     dpt_center = new GeoPoint((p_curve_point.anchor.getLatitudeE6()+ p_curve_next.anchor.getLatitudeE6())/2,
		    		 				 (p_curve_point.anchor.getLongitudeE6()+ p_curve_next.anchor.getLongitudeE6())/2);   
		    
		     p_curve_point.rightCtrl.setCoordsE6((p_curve_point.anchor.getLatitudeE6() + dpt_center.getLatitudeE6())/2,
		    					 		 (p_curve_point.anchor.getLongitudeE6() + dpt_center.getLongitudeE6())/2);
		     p_curve_next.leftCtrl.setCoordsE6( (p_curve_next.anchor.getLatitudeE6() + dpt_center.getLatitudeE6())/2,
		    		 					(p_curve_next.anchor.getLongitudeE6() + dpt_center.getLongitudeE6())/2);	     
		  	     
		   }

		   resetBound();
		   FeatureUtils.markLayerModified (m_pFeature);
		    
		   return true;
		  }
     
	/**
	 * Reads the flag of the point at iIndex without checking the segment count, so the last point
	 * of an open curve reports a flag that no segment uses.
	 */
	public boolean GetSegCurve(int iIndex) {
		if (iIndex >= 0 && iIndex < m_vecPoints.size())
			return m_vecPoints.get(iIndex).curved;
		   
		   return false;
	}
    
	/**
	 * Type 1 only tags the point. Types 0 and 2 make both adjoining segments curved and rebuild
	 * the right handle opposite the left one; the left handle never moves here. Smooth keeps the
	 * right handle's length, while symmetric copies the left handle's. Example: a left handle 40
	 * west of the anchor gives an angle of π and a right handle 25 east for a smooth point whose
	 * right handle was 25 long, or 40 east for a symmetric one.
	 */
	public boolean SetPointType(int iIndex, int iType) {
		if (m_pFeature.IsLocked()) 
			return false;
		
		if (iIndex < 0 || iIndex >= m_vecPoints.size() || iType < 0 || iType > 2) 
		    return false;
		   // A two-point curve cannot change type at all, not even to a corner.
		   if( this.GetPointCount() == 2 )  //起止点不能改变为平滑点, 只能是尖角点
			   return false;
		   
		   int i_index_prev = (iIndex-1+m_vecPoints.size()) % m_vecPoints.size();
		   CurvePoint p_curve_now = m_vecPoints.get(iIndex);
		   CurvePoint p_curve_prev = m_vecPoints.get(i_index_prev) ;
		   
		   //尖角型节点不维持控制点
		   if( iType == 1 )
		   {
			   p_curve_now.pointType = iType ;
			   
		   }
		   
		   // 平滑型节点: 右控制点与左控制点方向相反, 长度保持不变
		   else if( iType == 0 )
		   {
			   // The predecessor's flag describes the segment arriving here, so marking it and
			   // this point curved makes both sides of the anchor curves.
			   p_curve_prev.curved = true;
			   p_curve_now.curved = true;
			   p_curve_now.pointType = iType;
			   
			   double d_len = Math.sqrt ((p_curve_now.anchor.getLongitudeE6() *1.0 - p_curve_now.rightCtrl.getLongitudeE6()) * (p_curve_now.anchor.getLongitudeE6() *1.0  - p_curve_now.rightCtrl.getLongitudeE6()) + 
						 (p_curve_now.anchor.getLatitudeE6() *1.0 - p_curve_now.rightCtrl.getLatitudeE6()) * (p_curve_now.anchor.getLatitudeE6() *1.0 - p_curve_now.rightCtrl.getLatitudeE6()));

	              double	d_angle = Math.atan2( p_curve_now.leftCtrl.getLatitudeE6() - p_curve_now.anchor.getLatitudeE6(), p_curve_now.leftCtrl.getLongitudeE6() - p_curve_now.anchor.getLongitudeE6() ); 
			   
				   p_curve_now.rightCtrl.setCoordsE6( p_curve_now.anchor.getLatitudeE6() + (int)(d_len * Math.sin(d_angle + 3.141592653589793)),
						   	p_curve_now.anchor.getLongitudeE6() + (int)(d_len * Math.cos(d_angle + 3.141592653589793)));
		   } 
		   
		   //对称型节点: 右控制点与左控制点关于锚点对称
		   else if( iType == 2 )
		   {
			   p_curve_prev.curved = true;
			   p_curve_now.curved = true;
			   p_curve_now.pointType = iType;
			   double d_len = Math.sqrt( (p_curve_now.anchor.getLongitudeE6() *1.0 - p_curve_now.leftCtrl.getLongitudeE6()) * (p_curve_now.anchor.getLongitudeE6() *1.0 - p_curve_now.leftCtrl.getLongitudeE6()) + 
						 (p_curve_now.anchor.getLatitudeE6() * 1.0 - p_curve_now.leftCtrl.getLatitudeE6()) * (p_curve_now.anchor.getLatitudeE6() *1.0 - p_curve_now.leftCtrl.getLatitudeE6()) );

	              double d_angle = Math.atan2( p_curve_now.leftCtrl.getLatitudeE6() - p_curve_now.anchor.getLatitudeE6(), p_curve_now.leftCtrl.getLongitudeE6() - p_curve_now.anchor.getLongitudeE6() ); 
			   
				   p_curve_now.rightCtrl.setCoordsE6( p_curve_now.anchor.getLatitudeE6() + (int)(d_len * Math.sin(d_angle + 3.141592653589793)),
						   	p_curve_now.anchor.getLongitudeE6() + (int)(d_len * Math.cos(d_angle + 3.141592653589793)));
		   }

		     resetBound();
			   FeatureUtils.markLayerModified (m_pFeature);
		 
		     return true;
			 }
     
	public int GetPointType(int iIndex) {
		if (iIndex >= 0 && iIndex < m_vecPoints.size())
			return m_vecPoints.get(iIndex).pointType;

		return 0;
	}
	
	void clearPoints ()
	{
		m_vecPoints.clear();
	}
	
	//更新特定索引的控制点
	//需要对最前点和最后点分别做出处理
	void updateControlPoints ( int iIndex )
	{
	    // Recomputes one point's handles from its neighbours, picking a rule by position and
	    // flags. The first point of an open curve gets its right handle from points 1 and 2, or,
	    // when its segment is straight, at the quarter point towards point 1. The last point of an
	    // open curve is handled the same way in reverse. Interior points, and every point of a
	    // closed curve, choose by whether the segments on either side are curved. Needs at least
	    // one point, since the count is used as a modulus.
	    int i_pt_count = m_vecPoints.size();                    //总点数
	    
	    // Lets callers pass the count itself: DeletePoint passes the removed index, which after
	    // removing the last point equals the new size and wraps to 0.
	    iIndex = iIndex % i_pt_count;
	    int i_index_prev = (iIndex-1+i_pt_count) % i_pt_count;     //前一个点的索引
	    int i_index_next = (iIndex+1) % i_pt_count;               //后一个点的索引
			  
	    CurvePoint p_prev = m_vecPoints.get(i_index_prev);
	    CurvePoint p_next = m_vecPoints.get(i_index_next);
	    CurvePoint p_now = m_vecPoints.get(iIndex);
	    
	    //首尾点无Close的情况下
	    if (!m_bClosed && iIndex == 0)           //首点
	    {
	      //首节点的左控制点由前一个点和当前点的坐标计算
	    	p_now.leftCtrl.setCoordsE6( (p_now.anchor.getLatitudeE6() +  p_prev.anchor.getLatitudeE6())/4, 
	    					 		(p_now.anchor.getLongitudeE6() +  p_prev.anchor.getLongitudeE6()) /4);
	    	
	      //当前点是否为线段上一点的点
	      if (p_now.curved)     //曲线
	      {
	        //以下一点为圆点, 这一节点的右控制点为该圆与控制线的交点
	        CurvePoint p_next_next = m_vecPoints.get( (iIndex+2) % i_pt_count );
	        // Direction from point 2 to point 0. A helper is placed a sixth of that distance from
	        // point 1 along this direction, and the right handle goes halfway between point 0 and
	        // the helper. Example with only two points: point 2 wraps to point 0, so the angle and
	        // length are 0. The right handle then lands midway between the anchors, at longitude
	        // 400 for anchors at 0 and 800.
	        double d_angle = Math.atan2(p_now.anchor.getLatitudeE6() - p_next_next.anchor.getLatitudeE6(), p_now.anchor.getLongitudeE6() - p_next_next.anchor.getLongitudeE6());

	        double d_len_02 = Math.sqrt ((p_now.anchor.getLongitudeE6()*1.0 - p_next_next.anchor.getLongitudeE6()*1.0)  * (p_now.anchor.getLongitudeE6() *1.0  - p_next_next.anchor.getLongitudeE6()*1.0) + 
	                      (p_now.anchor.getLatitudeE6() *1.0 - p_next_next.anchor.getLatitudeE6()*1.0)* (p_now.anchor.getLatitudeE6() *1.0  - p_next_next.anchor.getLatitudeE6()*1.0));
	        
	        double d_len_control_line = d_len_02 / 6.0;
	      
	        // 记住dx,dy是对应longitude和latitude的
	        int dpt_nextleftctrl_dx = (int)(p_next.anchor.getLongitudeE6() + Math.cos(d_angle) * d_len_control_line);
	        int dpt_nextleftctrl_dy = (int)(p_next.anchor.getLatitudeE6() + Math.sin(d_angle) * d_len_control_line);
	        
	        p_now.rightCtrl.setCoordsE6( (p_now.anchor.getLatitudeE6()+ dpt_nextleftctrl_dy)/2 , 
	        				(p_now.anchor.getLongitudeE6() +dpt_nextleftctrl_dx)/2);
	      }
	      else
	      {
	        //由当前点和下一个点的坐标计算
	        p_now.rightCtrl.setCoordsE6( (3*p_now.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/4, 
	        				(3*p_now.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/4);
	      }
	    }
	    else if (!m_bClosed && iIndex == i_pt_count-1)  //尾点
	    {
	      //尾节点的右控制点由下一个点和当前点的坐标计算
	      p_now.rightCtrl.setCoordsE6( (p_now.anchor.getLatitudeE6()+ p_next.anchor.getLatitudeE6())/4,
	    				  (p_now.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6()) /4);
	      
	      //当前点是否为线段上一点的点
	      if (p_prev.curved)  //曲线
	      {
	        //以前前一点为圆点, 这一节点的左控制点为该圆与控制线的交点
	        CurvePoint p_prev_prev = m_vecPoints.get( (iIndex-2+i_pt_count) % i_pt_count);
	        // Midpoint of the point two back and this point. The direction from it to this point
	        // follows the chord from the point two back, and a helper goes a sixth of that chord's
	        // length from the previous point along it. The left handle lands halfway between this
	        // anchor and the helper.
	        int dpt_center_dx = (p_prev_prev.anchor.getLongitudeE6()+p_now.anchor.getLongitudeE6())/2;
	        int dpt_center_dy = (p_prev_prev.anchor.getLatitudeE6()+p_now.anchor.getLatitudeE6())/2;   


	        double d_angle_right  = Math.atan2(p_now.anchor.getLatitudeE6() - dpt_center_dy, p_now.anchor.getLongitudeE6() - dpt_center_dx);
	         
	        double d_len_prev_next = Math.sqrt ((p_prev_prev.anchor.getLongitudeE6() *1.0 - p_now.anchor.getLongitudeE6()*1.0) * (p_prev_prev.anchor.getLongitudeE6()*1.0  - p_now.anchor.getLongitudeE6()*1.0) + 
	                         (p_prev_prev.anchor.getLatitudeE6()*1.0 - p_now.anchor.getLatitudeE6()*1.0)* (p_prev_prev.anchor.getLatitudeE6()*1.0  - p_now.anchor.getLatitudeE6()*1.0));
	        double d_len_control_line = d_len_prev_next / 6.0;
	         
	        int dpt_prevrightctrl_dx = (int)(p_prev.anchor.getLongitudeE6() + d_len_control_line * Math.cos(d_angle_right));
	        int dpt_prevrightctrl_dy = (int)(p_prev.anchor.getLatitudeE6() + d_len_control_line * Math.sin(d_angle_right));
	        
	        p_now.leftCtrl.setCoordsE6( (p_now.anchor.getLatitudeE6()+ dpt_prevrightctrl_dy)/2, 
	        		(p_now.anchor.getLongitudeE6() + dpt_prevrightctrl_dx)/2);
	      }
	      else
	      {
	        //由当前点和前一个点的坐标计算
		     p_now.leftCtrl.setCoordsE6( (3*p_now.anchor.getLatitudeE6()+ p_prev.anchor.getLatitudeE6())/4,
	    		  		(3*p_now.anchor.getLongitudeE6() +  p_prev.anchor.getLongitudeE6()) /4); 
	      }
	    }
	    else         //普通点 [线性样条曲线]
	    {
	      //当前点和前一个点都为曲线
	      if (p_now.curved && p_prev.curved)
	      {
	        //以前一点和下一点为圆点, 这一节点的左右控制点为该圆与控制线的交点
	        int dpt_center_dx = (p_prev.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/2;
	        int dpt_center_dy = (p_prev.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/2;   

	        double d_angle_left  = Math.atan2(p_prev.anchor.getLatitudeE6() - dpt_center_dy,p_prev.anchor.getLongitudeE6() - dpt_center_dx); 
	        double d_angle_right = Math.atan2(p_next.anchor.getLatitudeE6() - dpt_center_dy, p_next.anchor.getLongitudeE6() - dpt_center_dx);               

	        double d_len_prev_next = Math.sqrt( 
	          (p_prev.anchor.getLongitudeE6() *1.0 - p_next.anchor.getLongitudeE6()*1.0) * (p_prev.anchor.getLongitudeE6() *1.0 - p_next.anchor.getLongitudeE6()*1.0) + 
	            (p_prev.anchor.getLatitudeE6()*1.0 - p_next.anchor.getLatitudeE6()*1.0) * (p_prev.anchor.getLatitudeE6()*1.0 - p_next.anchor.getLatitudeE6()*1.0));

	          double d_len_control_line = d_len_prev_next / 6.0;

	          p_now.leftCtrl.setCoordsE6( p_now.anchor.getLatitudeE6()+ (int)(d_len_control_line * Math.sin(d_angle_left)),
	        		  		p_now.anchor.getLongitudeE6()+ (int)(d_len_control_line * Math.cos(d_angle_left)) );
	          p_now.rightCtrl.setCoordsE6( p_now.anchor.getLatitudeE6()+ (int)(d_len_control_line * Math.sin(d_angle_right)),
	        		  		p_now.anchor.getLongitudeE6()+ (int)(d_len_control_line * Math.cos(d_angle_right)) );
	      }
	      //当前点和前一个点都为直线
	      else if (!p_now.curved && !p_prev.curved)
	      {
	        //当前点与前一个点的中点
	        int dpt_center_left_dx = (p_now.anchor.getLongitudeE6() + p_prev.anchor.getLongitudeE6())/2;
	        // Both sides straight: each handle sits halfway between the anchor and the midpoint of
	        // its segment, a quarter of the way along that segment.
	        int dpt_center_left_dy = (p_now.anchor.getLatitudeE6() + p_prev.anchor.getLatitudeE6())/2;
	        
	        //当前点与下一个点的中点
	        int dpt_center_right_dx = (p_now.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/2 ;
	        int dpt_center_right_dy = (p_now.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/2;

	        p_now.leftCtrl.setCoordsE6((p_now.anchor.getLatitudeE6()+ dpt_center_left_dy)/2, 
	        		(p_now.anchor.getLongitudeE6() + dpt_center_left_dx)/2);
	        p_now.rightCtrl.setCoordsE6( (p_now.anchor.getLatitudeE6()+ dpt_center_right_dy)/2, 
	        		(p_now.anchor.getLongitudeE6() + dpt_center_right_dx)/2);
	      }
	      else if (p_now.curved && !p_prev.curved) //当前点为曲线
	      {
	        //以前一点和下一点为圆点, 这一节点的右控制点为该圆与控制线的交点
	        int dpt_center_dx = (p_prev.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/2;
	        // Curved only on the leaving side: the right handle follows the chord rule of the
	        // fully curved case, and the left handle the quarter-point rule of the straight
	        // arriving segment.
	        int dpt_center_dy = (p_prev.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/2; 
	        
	        double d_angle_right = Math.atan2(p_next.anchor.getLatitudeE6() - dpt_center_dy, p_next.anchor.getLongitudeE6() - dpt_center_dx);
	        
	        //上一点与下一点的距离
	        double d_len_prev_next = Math.sqrt( 
	          (p_prev.anchor.getLongitudeE6() *1.0 - p_next.anchor.getLongitudeE6()*1.0) * (p_prev.anchor.getLongitudeE6()*1.0  - p_next.anchor.getLongitudeE6()*1.0) + 
	            (p_prev.anchor.getLatitudeE6()*1.0 - p_next.anchor.getLatitudeE6()*1.0) * (p_prev.anchor.getLatitudeE6()*1.0 - p_next.anchor.getLatitudeE6()*1.0));

	        double d_len_control_line = d_len_prev_next / 6.0;

	        p_now.rightCtrl.setCoordsE6( p_now.anchor.getLatitudeE6() + (int)(d_len_control_line * Math.sin(d_angle_right)), 
	        		(int)(p_now.anchor.getLongitudeE6()+ d_len_control_line * Math.cos(d_angle_right)));
	        
	        //当前点与前一个点的中点 
	        int dpt_center_left_dx = (p_now.anchor.getLongitudeE6()  + p_prev.anchor.getLongitudeE6())/2;
	        int dpt_center_left_dy = (p_now.anchor.getLatitudeE6() + p_prev.anchor.getLatitudeE6())/2;            
	        p_now.leftCtrl.setCoordsE6((p_now.anchor.getLatitudeE6() + dpt_center_left_dy)/2, 
	        		(p_now.anchor.getLongitudeE6() + dpt_center_left_dx)/2);
	      }
	      else if (!p_now.curved && p_prev.curved) //当前点为直线
	      {
	        //以前一点和下一点为圆点, 这一节点的左控制点为该圆与控制线的交点
	        int dpt_center_dx = (p_prev.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/2;
	        // Curved only on the arriving side: the mirror image of the case above.
	        int dpt_center_dy = (p_prev.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/2;

	        //直线与相交点的夹角
	        double d_angle_left = Math.atan2(p_prev.anchor.getLatitudeE6() - dpt_center_dy, p_prev.anchor.getLongitudeE6() - dpt_center_dx);

	        //上一点与下一点的距离
	        double d_len_prev_next = Math.sqrt( (p_prev.anchor.getLongitudeE6() *1.0 - p_next.anchor.getLongitudeE6()) * (p_prev.anchor.getLongitudeE6() *1.0-  p_next.anchor.getLongitudeE6()) + 
	          (p_prev.anchor.getLatitudeE6()*1.0 - p_next.anchor.getLatitudeE6()) * (p_prev.anchor.getLatitudeE6()*1.0 - p_next.anchor.getLatitudeE6()));

	        double d_len_control_line = d_len_prev_next / 6.0;

	        p_now.leftCtrl.setCoordsE6( p_now.anchor.getLatitudeE6() + (int)(d_len_control_line * Math.sin(d_angle_left)),
	        		p_now.anchor.getLongitudeE6() + (int)(d_len_control_line * Math.cos(d_angle_left)) );

	        int dpt_center_right_dx = (p_now.anchor.getLongitudeE6() + p_next.anchor.getLongitudeE6())/2;
	        int dpt_center_right_dy = (p_now.anchor.getLatitudeE6() + p_next.anchor.getLatitudeE6())/2;
	        //当前点与下一个点的中点
	        p_now.rightCtrl.setCoordsE6( (p_now.anchor.getLatitudeE6() + dpt_center_right_dy)/2,
	        		(p_now.anchor.getLongitudeE6() + dpt_center_right_dx)/2);
	      }
	    }
	   
	}
	
	/**
	 * Grows drc_bound in place to cover dpt2 and every interior extreme of the cubic from dpt1 to
	 * dpt2; dpt1 is expected to be in the box already. For each axis, a, b and c are the
	 * coefficients of the quadratic derivative in s, where s = 1 gives dpt1 and s = 0 gives dpt2.
	 * Each root strictly between 0 and 1 is evaluated on the curve.
	 */
	void expandBound( GeoPoint dpt1,  GeoPoint dptCtrl1,  GeoPoint dptCtrl2,  GeoPoint dpt2 , BoundingBoxE6 drc_bound)
	{
		// All coefficients are sums of integers, so comparing against this tiny threshold amounts
		// to testing for zero.
		final double NR_EPSILON = 1e-18;
	  //X坐标最值
	  double a, b, c;
	  double drc_bound_dleft = Math.min (drc_bound.getLonWestE6(), dpt2.getLongitudeE6());
	  double drc_bound_dtop = Math.min (drc_bound.getLatSouthE6(), dpt2.getLatitudeE6());
	  double drc_bound_dright = Math.max (drc_bound.getLonEastE6(), dpt2.getLongitudeE6());
	  double drc_bound_dbottom = Math.max (drc_bound.getLatNorthE6(), dpt2.getLatitudeE6());

	  a = 3*dpt1.getLongitudeE6() - 9*dptCtrl1.getLongitudeE6() + 9*dptCtrl2.getLongitudeE6() - 3*dpt2.getLongitudeE6();
	  b = 6*dptCtrl1.getLongitudeE6() - 12*dptCtrl2.getLongitudeE6() + 6*dpt2.getLongitudeE6();
	  c = 3*dptCtrl2.getLongitudeE6() - 3*dpt2.getLongitudeE6();

	  // A zero quadratic term leaves a linear derivative with root −c/b. When b is zero as well,
	  // the coordinate has no interior turning point. Example: end values 0 and 0 with handles at
	  // 100 and 100 give a = 0, b = −600 and c = 300, so s = 0.5 and the extreme is 75.
	  if (Math.abs (a) < NR_EPSILON)
	  {
	    if (Math.abs (b) > NR_EPSILON)
	    {
	      double s = -c/b;
	      if (s > 0 && s < 1)
	      {
	        double t = 1 - s;
	        double xttt = s*s*s * dpt1.getLongitudeE6()
	                    + 3*s*s*t * dptCtrl1.getLongitudeE6()
	                    + 3*s*t*t * dptCtrl2.getLongitudeE6()
	                    +   t*t*t * dpt2.getLongitudeE6();

	        drc_bound_dleft = (float)Math.min (drc_bound_dleft, xttt);
	        drc_bound_dright = (float)Math.max (drc_bound_dright, xttt);
	      }
	    }
	  }
	  else
	  {
	    // A negative discriminant means the derivative never vanishes, so the end points already
	    // bound this axis.
	    double D = b*b - 4.0*a*c;
	    if (D >= 0)
	    {
	      double d = Math.sqrt (D);

	      double s = (-b + d) / (2*a);
	      if (s > 0 && s < 1)
	      {
	        double t = 1 - s;
	        double xttt = s*s*s * dpt1.getLongitudeE6()
	                    + 3*s*s*t * dptCtrl1.getLongitudeE6()
	                    + 3*s*t*t * dptCtrl2.getLongitudeE6()
	                    +   t*t*t * dpt2.getLongitudeE6();

	        drc_bound_dleft = Math.min(drc_bound_dleft, xttt);
	        drc_bound_dright = Math.max(drc_bound_dright, xttt);
	      }

	      s = (-b - d) / (2*a);
	      if (s > 0 && s < 1)
	      {
	        double t = 1 - s;
	        double xttt = s*s*s * dpt1.getLongitudeE6()
	                    + 3*s*s*t * dptCtrl1.getLongitudeE6()
	                    + 3*s*t*t * dptCtrl2.getLongitudeE6()
	                    +   t*t*t * dpt2.getLongitudeE6();

	        drc_bound_dleft = Math.min(drc_bound_dleft, xttt);
	        drc_bound_dright = Math.max(drc_bound_dright, xttt);
	      }
	    }
	  }
	  
	  //Y坐标最值
	  a = 3*dpt1.getLatitudeE6() - 9*dptCtrl1.getLatitudeE6() + 9*dptCtrl2.getLatitudeE6() - 3*dpt2.getLatitudeE6();
	  // The same search for the latitude axis, where south is the minimum and north the maximum.
	  b = 6*dptCtrl1.getLatitudeE6() - 12*dptCtrl2.getLatitudeE6() + 6*dpt2.getLatitudeE6();
	  c = 3*dptCtrl2.getLatitudeE6() - 3*dpt2.getLatitudeE6();

	  if (Math.abs (a) < NR_EPSILON)
	  {
	    if (Math.abs (b) > NR_EPSILON)
	    {
	      double s = -c/b;
	      if (s > 0 && s < 1)
	      {
	        double t = 1 - s;
	        double yttt = s*s*s * dpt1.getLatitudeE6()
	                    + 3*s*s*t * dptCtrl1.getLatitudeE6()
	                    + 3*s*t*t * dptCtrl2.getLatitudeE6()
	                    +   t*t*t * dpt2.getLatitudeE6();

	        drc_bound_dtop = (float)Math.min (drc_bound_dtop, yttt);
	        drc_bound_dbottom = (float)Math.max (drc_bound_dbottom, yttt);
	      }
	    }
	  }
	  else
	  {
	    double D = b*b - 4.0*a*c;
	    if (D >= 0)
	    {
	      double d = Math.sqrt (D);
	      double s = (-b + d) / (2*a);  
	      if (s > 0 && s < 1)
	      {
	        double t = 1 - s;
	        double yttt = s*s*s * dpt1.getLatitudeE6()
	                    + 3*s*s*t * dptCtrl1.getLatitudeE6()
	                    + 3*s*t*t * dptCtrl2.getLatitudeE6()
	                    +   t*t*t * dpt2.getLatitudeE6();

	        drc_bound_dtop = Math.min(drc_bound_dtop, yttt);
	        drc_bound_dbottom = Math.max(drc_bound_dbottom, yttt);
	      }

	      s = (-b - d) / (2*a);
	      if (s > 0 && s < 1)
	      {
	        double t = 1 - s;
	        double yttt = s*s*s * dpt1.getLatitudeE6()
	                    + 3*s*s*t * dptCtrl1.getLatitudeE6()
	                    + 3*s*t*t * dptCtrl2.getLatitudeE6()
	                    +   t*t*t * dpt2.getLatitudeE6();

	        drc_bound_dtop = Math.min(drc_bound_dtop, yttt);
	        drc_bound_dbottom = Math.max(drc_bound_dbottom, yttt);
	      }
	    }

	  }
	  
	  // The box constructor takes north, east, south and west in that order.
	  drc_bound.SetBound( new BoundingBoxE6((int)drc_bound_dbottom,(int)drc_bound_dright,(int)drc_bound_dtop,
			  (int)drc_bound_dleft));
	   
	}
	
	
	/**
	 * Fills the path with one cubic per segment: the start anchor, its right handle, the next
	 * point's left handle and the next anchor. iType 0 projects through the view into pixels. Any
	 * other value uses raw E6 values with latitude negated, so north points up on the y-down
	 * canvas. Every segment is drawn as a cubic, whatever its curved flag.
	 */
	boolean buildPath( MapView pMain, Path path, int iType)
	{
		int i_pt_count = m_vecPoints.size();
		    
		if (i_pt_count < 2) return true;
		   
		   if (!m_bClosed) 
		     i_pt_count--;
		     
		   // Three entries per segment plus the final end anchor. Example: 4 open points give 3
		   // segments and 10 entries, and 4 closed points give 4 segments and 13.
		   PointF[] p_points = new PointF[3*i_pt_count+1];
		   for(int k = 0; k < 3*i_pt_count+1; k++)
			   p_points[k] = new PointF();

		   for (int i = 0; i < i_pt_count; i++)
		   {
		     int i_index_next = (i + 1) % m_vecPoints.size();

		     CurvePoint p_curve_now = m_vecPoints.get(i);
		     CurvePoint p_curve_next = m_vecPoints.get(i_index_next);

		     Point dpt = new Point();
		     Point dpt_rightctrl = new Point();
		     Point dpt_leftctrl = new Point();
		          
		     if (iType != 0)  //不投影, 直接使用E6坐标
		     {
		       dpt.set(p_curve_now.anchor.getLongitudeE6(), -p_curve_now.anchor.getLatitudeE6());
		       dpt_rightctrl.set(p_curve_now.rightCtrl.getLongitudeE6(), -p_curve_now.rightCtrl.getLatitudeE6());
		       dpt_leftctrl.set( p_curve_next.leftCtrl.getLongitudeE6(), -p_curve_next.leftCtrl.getLatitudeE6());
		     }
		     else
		     {		       
		       pMain.getProjection().toPixels(p_curve_now.anchor, dpt);
		       pMain.getProjection().toPixels(p_curve_now.rightCtrl, dpt_rightctrl);
		       pMain.getProjection().toPixels(p_curve_next.leftCtrl, dpt_leftctrl);
		     }

		     p_points[3*i].x = dpt.x ;  p_points[3*i].y = dpt.y;
			 p_points[3*i+1].x = dpt_rightctrl.x;   p_points[3*i+1].y = dpt_rightctrl.y;
			 p_points[3*i+2].x = dpt_leftctrl.x;   p_points[3*i+2].y = dpt_leftctrl.y;
		          
		     if (i == 0)
		     {
		         // The final end anchor is the last point of an open curve. For a closed curve it
		         // wraps to point 0, since the segment count then equals the point count.
		         int i_index_last = i_pt_count % m_vecPoints.size();
		         CurvePoint p_curve_last = m_vecPoints.get( i_index_last);
		         Point dpt_last = new Point();
		               
		         if (iType != 0)  //不投影
		         {
		           dpt_last.set(p_curve_last.anchor.getLongitudeE6(), -p_curve_last.anchor.getLatitudeE6());
		         }
		         else
		         {
		        	 pMain.getProjection().toPixels(p_curve_last.anchor, dpt_last);
		         }

		         p_points[3*i_pt_count].x = dpt_last.x; p_points[3*i_pt_count].y = dpt_last.y;
		     }
		   }
		   
		   path.moveTo( p_points[0].x,p_points[0].y);
		   // Entries 3i+1 to 3i+3 hold the two handles and the end of segment i; its start, entry
		   // 3i, is already the current position.
		   for (int i = 1; i < 3*i_pt_count; i += 3)
		   {		     
		     path.cubicTo( p_points[i].x, p_points[i].y,
		                   p_points[i+1].x,p_points[i+1].y,
		                   p_points[i+2].x,p_points[i+2].y);
		   }
		   
		   // For a closed curve the last cubic already ends on the first anchor, and close() marks
		   // the contour as closed.
		   if (m_bClosed) path.close();
		   return true;
	}
	
	
	 /**
	  * Swaps the style's width for the width at the map's current scale, draws the fill and then
	  * the line, and restores the saved width, so the stored width is unchanged after drawing. The
	  * line is skipped when the scaled width is not above zero.
	  */
	 boolean drawPath(Canvas pGraphics, Path path, MapView pMain, boolean bIsPrinting, double dSymbolScale, double dAnnoScale, int iDrawType)
	 {   
		double d_scale = pMain.GetCurrentScale();
		double d_linewidth = FeatureUtils.getLineWidthAtScale (this, d_scale, dSymbolScale);
		double d_old_linewidth = m_style.getLineWidth();
		m_style.setLineWidth(d_linewidth);

		//填充符号
		IGT_FillSymbol style = m_style.getFillSymbol((boolean[])null);
		FeatureUtils.drawSymbolPath (pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, style, path, m_style.fillUseRgb);

		//线符号
		if(GT_GeoArithmetic.GM_DOUBLE_LARGER (d_linewidth, 0.0))
		{
			 IGT_LineSymbol style_line = m_style.getLineSymbol(null);
			 FeatureUtils.drawSymbolPath (pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, style_line, path, m_style.lineUseRgb);
		}
		m_style.setLineWidth(d_old_linewidth);
		return true;
	 }
	 
	 /**
	  * File coordinates are in 1/360000 degree. Dividing by 360000 gives degrees, and multiplying
	  * by 1e6 gives E6. Example: 360000 becomes 1.0° and then 1000000. Only element nodes are
	  * read, so text nodes are skipped. Curves replaces every point, and children
	  * missing from a Curve keep the CurvePoint defaults. GeoBoundRect becomes the cached bound.
	  * Non-numeric PointType or SubType text throws NumberFormatException.
	  */
	 public int OpenFromXML(Element xNode, boolean bOpenID)
		{
			// Null gives −1 and a completed read returns 0. An element without DetailData leaves
			// the geometry as it was.
			if (xNode == null) return -1;

			int i, j;

		    
		    NodeList groupList = xNode.getChildNodes();
			   for(i=0; i<groupList.getLength(); i++)
			    { 
			    	Node node = groupList.item(i);
			    	if (node.getNodeType() == Node.ELEMENT_NODE)
			    	{
			    		// Shared attributes are read by the wrapped feature; DetailData holds this
			    		// curve's geometry.
			    		if (node.getNodeName().equals("CommonAttributes"))
				    	{
				    		//解析共有属性
				    		 m_pFeature.OpenFromXML((Element)node, bOpenID);
				    	}
				    	else
				    	if (node.getNodeName().equals("DetailData"))
				    	{
				    		//解析细节数据
				    		  String sz_node_value ;
				    		  NodeList detailList = node.getChildNodes();
				    		  for(j=0; j<detailList.getLength(); j++)
						       {
								    Node detailnode = detailList.item(j);
								    if (detailnode.getNodeType() != Node.ELEMENT_NODE)
								    	continue;

						       sz_node_value = detailnode.getTextContent();
						       if(detailnode.getNodeName().equals("GeoBoundRect"))
						       {
						    	   double dleft = Double.parseDouble(((Element)detailnode).getAttribute("Left"))/ 360000.0;
						    	   double dtop = Double.parseDouble(((Element)detailnode).getAttribute("Top"))/ 360000.0;
						    	   double dright = Double.parseDouble(((Element)detailnode).getAttribute("Right"))/ 360000.0;
						    	   double dbottom = Double.parseDouble(((Element)detailnode).getAttribute("Bottom"))/ 360000.0;
						    	   
						    	   // Written into the current cache object with SetBound rather
						    	   // than into a new box, so a caller still holding that box sees
						    	   // the new values.
						    	   m_pBound.SetBound(new BoundingBoxE6((int)(dtop*1e6), (int)(dright*1e6),
						    			   								(int)(dbottom*1e6), (int)(dleft*1e6)));
						       }
						       else if (detailnode.getNodeName().equals("Curves"))
						       {
						    	   // Points are cleared only when a Curves element is present;
						    	   // without one, the current points remain.
						    	   this.clearPoints();
						    	   
						    	   String szNodeValue;
									NodeList CURVEList = detailnode.getChildNodes();
									Node CURVEnode;
									for(int k=0; k<CURVEList.getLength(); k++)
									{ 
										CURVEnode = CURVEList.item(k);
											if (CURVEnode.getNodeType() == Node.ELEMENT_NODE)
											{
												if( CURVEnode.getNodeName().equals("Curve") )
												{
													// Handles are taken exactly as stored;
													// updateControlPoints is not run on loaded points.
													CurvePoint p_curve = new CurvePoint();
													
													Node CURVEInfonode;
													NodeList CURVEInfoList;
													CURVEInfoList = CURVEnode.getChildNodes();
													for(int l=0; l<CURVEInfoList.getLength(); l++)
														{
															CURVEInfonode = CURVEInfoList.item(l);
															if (CURVEInfonode.getNodeType() == Node.ELEMENT_NODE)
															{
																szNodeValue = CURVEInfonode.getTextContent();
																
																if( CURVEInfonode.getNodeName().equals("Point") )
															    {
																	double dx = Double.parseDouble(((Element)CURVEInfonode).getAttribute("PX"))/360000.0;
																	double dy = Double.parseDouble(((Element)CURVEInfonode).getAttribute("PY"))/360000.0;
																	
																	// PX is the longitude and PY the latitude, matching
																	// SaveToXML.
																	p_curve.anchor.setCoordsE6((int)(dy *1e6), (int)(dx*1e6));
															    }
																else if( CURVEInfonode.getNodeName().equals("LeftCtrlPoint") )
															    {
																	double dx = Double.parseDouble(((Element)CURVEInfonode).getAttribute("PX"))/360000.0;
																	double dy = Double.parseDouble(((Element)CURVEInfonode).getAttribute("PY"))/360000.0;
																	
																	p_curve.leftCtrl.setCoordsE6((int)(dy*1e6), (int)(dx*1e6));
															    }
																else if( CURVEInfonode.getNodeName().equals("RightCtrlPoint") )
															    {
																	double dx = Double.parseDouble(((Element)CURVEInfonode).getAttribute("PX"))/360000.0;
																	double dy = Double.parseDouble(((Element)CURVEInfonode).getAttribute("PY"))/360000.0;
																	
																	p_curve.rightCtrl.setCoordsE6((int)(dy*1e6), (int)(dx*1e6));
															    }
																else if( CURVEInfonode.getNodeName().equals("IsCurve") )
																{
																	// Case is ignored, so "true" and "TRUE" both mean
																	// curved; any other text means straight.
																	p_curve.curved = szNodeValue.equalsIgnoreCase("TRUE") ;
																}
																else if( CURVEInfonode.getNodeName().equals("PointType") )	// 读取节点类型
																{
																	p_curve.pointType = Integer.parseInt(szNodeValue);
																}
															}
														}
													m_vecPoints.add(p_curve);
												}
											}
									}
						       }
						       else if( detailnode.getNodeName().equals("Close") )
							   {
								   m_bClosed = sz_node_value.equalsIgnoreCase( "TRUE") ;
							   }
						       else if( detailnode.getNodeName().equals("SubType") )
							   {
								   // Not range-checked, unlike SetSubType.
								   m_iSubType = Integer.parseInt(sz_node_value);
							   }
						       }
				    	}
			    	}
			    }
			 // The style is given the whole element passed in, not the DetailData child.
			 m_style.loadFromXml(xNode);
			return 0;
		}
	 
	 /**
	  * Returns −1 without an element or an owner layer. Otherwise it writes the shared attributes
	  * through the wrapped feature and appends one DetailData element with GeoBoundRect, Curves,
	  * Close, SubType and the style, in that order.
	  */
	 public int SaveToXML(Element xNode, Document dom)
		{
			if (xNode == null || this.GetOwnerLayerPtr() == null) return -1;
			
			m_pFeature.SaveToXML(xNode, dom);
			// Called to fill the cached bound, which is written next; the returned box is that
			// same object.
			this.GetBoundRect (this.GetOwnerLayerPtr().GetOriginalScale());
			
			//Save to XML	
			Element node_parent,node_bound;

			//生成细节块
			node_parent = dom.createElement("DetailData");
			
			//生成Bound
			node_bound = dom.createElement("GeoBoundRect");
			// E6 times 0.36 equals degrees times 360000, the value OpenFromXML divides by; for
			// example, 1000000 is written as 360000.000000. Locale.US keeps a dot as the decimal
			// separator whatever the device locale, so Double.parseDouble can read it back.
			node_bound.setAttribute( "Left", String.format(Locale.US, "%f", (m_pBound.getLonWestE6()*0.36)));
			node_bound.setAttribute( "Top", String.format(Locale.US, "%f", (m_pBound.getLatNorthE6()*0.36)));
			node_bound.setAttribute( "Right", String.format(Locale.US, "%f", (m_pBound.getLonEastE6()*0.36)));
			node_bound.setAttribute( "Bottom", String.format(Locale.US, "%f", (m_pBound.getLatSouthE6()*0.36)));
			
			node_parent.appendChild(node_bound);
			
			//生成Curves块
			Element node_curve,node_curve_pt,
			node_leftctrl_pt,node_rightctrl_pt,node_bcurve,node_pttype;
			
			Element p_curves = dom.createElement("Curves");

			CurvePoint p_curve ;
			for (int i1 = 0; i1 < m_vecPoints.size(); i1 ++)
			{
			  p_curve = m_vecPoints.get(i1) ;
			    
			  node_curve = dom.createElement("Curve");
			  
			  node_curve_pt = dom.createElement("Point");
			  node_curve_pt.setAttribute( "PX", String.format(Locale.US, "%f", (p_curve.anchor.getLongitudeE6()*0.36)));
			  node_curve_pt.setAttribute( "PY", String.format(Locale.US, "%f", (p_curve.anchor.getLatitudeE6()*0.36)));
			  node_curve.appendChild(node_curve_pt);
			  
			  node_leftctrl_pt = dom.createElement("LeftCtrlPoint");
			  node_leftctrl_pt.setAttribute( "PX",String.format(Locale.US, "%f", (p_curve.leftCtrl.getLongitudeE6()*0.36)));
			  node_leftctrl_pt.setAttribute( "PY", String.format(Locale.US, "%f", (p_curve.leftCtrl.getLatitudeE6()*0.36)));
			  node_curve.appendChild(node_leftctrl_pt);
			  
			  node_rightctrl_pt = dom.createElement("RightCtrlPoint");
			  node_rightctrl_pt.setAttribute( "PX", String.format(Locale.US, "%f", (p_curve.rightCtrl.getLongitudeE6()*0.36)));
			  node_rightctrl_pt.setAttribute("PY", String.format(Locale.US, "%f", (p_curve.rightCtrl.getLatitudeE6()*0.36)));
			  node_curve.appendChild(node_rightctrl_pt);
			  
			  node_bcurve = dom.createElement("IsCurve");
			  // Written in upper case; reading ignores case.
			  node_bcurve.setTextContent(p_curve.curved ? "TRUE" :"FALSE");
			  node_curve.appendChild(node_bcurve);
			  
			  node_pttype = dom.createElement("PointType");
			  node_pttype.setTextContent(String.valueOf(p_curve.pointType));
			  node_curve.appendChild(node_pttype);
			  
			  p_curves.appendChild(node_curve);
			}
			  node_parent.appendChild(p_curves);
			  
			//生成Close
			  Element node_closed = dom.createElement("Close");
			  node_closed.setTextContent(m_bClosed ? "TRUE":"FALSE");
			  node_parent.appendChild(node_closed);
			    
			//生成SubType
			Element p_subtype = dom.createElement("SubType");
			p_subtype.setTextContent(String.valueOf(m_iSubType));
			node_parent.appendChild(p_subtype);
			
			// 保存几何图形所构成的样式
			m_style.saveToXml(node_parent, dom);
			// DetailData is attached last, after the wrapped feature has written its own content
			// into xNode.
			xNode.appendChild(node_parent);
			  
			return 0;
	}
}
