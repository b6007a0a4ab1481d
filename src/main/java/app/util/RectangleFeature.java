/*
 * Models a map rectangle as two corner points plus a ShapeStyle, wrapped around a base feature
 * object that holds the shared feature state: lock, visibility, name, ID, size and line-width
 * limits, rotation angle and rotation point. Most interface methods forward to that base object,
 * while the corner-based methods here handle point editing, rotation, bounds, drawing and XML. For
 * bounds and drawing, the corners are first rotated back by the feature's angle around the
 * rotation point. The four axis-aligned corners are then built and rotated forward again. Every
 * geometry change calls resetBound so the cached bounding box is rebuilt on the next GetBoundRect,
 * and calls FeatureUtils.markLayerModified. XML writes the base attributes, then a DetailData
 * element with the bound, both corners and the style.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseRectangleFeature;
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

import app.callout.ShapeStyle;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RectangleFeature implements IGM_BaseRectangleFeature{
    /**
     * Receives every call this class does not handle itself; it is created against the owner layer
     * in the constructor and is never replaced.
     */
    private  IGM_Feature        			feature;			//基类元素
    /**
     * A corner equal to GeoPoint(0,0) is treated as not yet set: AddPoint does not count it and
     * computeDrawPoints refuses to draw.
     */
    private  GeoPoint 			 			leftTopPoint;		//矩形框左上点的世界坐标
    private  GeoPoint 			 			rightBottomPoint;	//矩形框右下点的世界坐标
    private  ShapeStyle 					style;
    /**
     * Cached world bounds of the rotated rectangle; GetBoundRect returns it unchanged while
     * FeatureUtils.isNonEmpty accepts it, and resetBound discards it after any geometry change.
     */
    private  BoundingBoxE6   				bound= new BoundingBoxE6(0,0,0,0);
    /**
    构造函数
    @param pGraphicLayer		元素所属的图层
     */
    public RectangleFeature(IGM_GraphicLayer pGraphicLayer)
    {
        // The layer given here is what GetOwnerLayerPtr later reports, and SaveToXML and
        // SetFeatureSizeByOriginalScale read the original scale from it.
        feature  = GM_GraphicLayer.GM_CreateFeatureObject(0,
                                                           0,
                                                           pGraphicLayer);
        // The default line-width range of 0 to 30 is set directly on the base object, so the lock
        // checks in this class's own setters are not involved.
        feature.SetMaxLineWidth(30);
        feature.SetMinLineWidth(0);
        style = new ShapeStyle();
        // Both corners start unset at (0,0), so a new rectangle is not drawn until two real points
        // arrive through AddPoint, SetPoint, SetPoints or the corner setters.
        leftTopPoint = new GeoPoint(0,0);
        rightBottomPoint = new GeoPoint(0,0);
        resetBound();
    }

    /**
     * Assigns a new zero box rather than changing the old one, so a box already returned by
     * GetBoundRect keeps its values.
     */
    void resetBound()
    {
        this.bound = new BoundingBoxE6(0,0,0,0);
    }
    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr()
    {
        return feature.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer)
    {
        return feature.SetSubLayer(pSubLayer);
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer()
    {
        return feature.GetSubLayer();
    }

    @Override
    public int GetType()
    {
        return GM_TypeDefines.GM_FEATURE_TYPE_BASE_RECTANGLE;
    }

    @Override
    public int SaveToBuffer(GT_DataBuffer pBuffer)
    {
        return 0;
    }

    @Override
    public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID)
    {
        return 0;
    }

    @Override
    public void SetLocked(boolean bLocked)
    {
        feature.SetLocked(bLocked);
    }

    @Override
    public boolean IsLocked()
    {
        return feature.IsLocked();
    }

    @Override
    public void SetScaledByMapScale(boolean bScaleFeature)
    {
        feature.SetScaledByMapScale(bScaleFeature);
    }

    @Override
    public boolean IsScaledByMapScale()
    {
        return feature.IsScaledByMapScale();
    }

    @Override
    public boolean SetMaxSize(double dSize)
    {
        // Size and line-width setters check the lock here before forwarding, so a locked rectangle
        // reports false without touching the base object.
        if(feature.IsLocked())	return false;

        return feature.SetMaxSize(dSize);
    }

    @Override
    public double GetMaxSize()
    {
       return feature.GetMaxSize();
    }

    @Override
    public boolean SetMinSize(double dSize)
    {
        if(feature.IsLocked())	return false;

        return feature.SetMinSize(dSize);
    }

    @Override
    public double GetMinSize()
    {
        return feature.GetMinSize();
    }

    @Override
    public boolean SetMaxLineWidth(double dLineWidth)
    {
        if(feature.IsLocked()) return false;

        return feature.SetMaxLineWidth(dLineWidth);
    }

    @Override
    public double GetMaxLineWidth()
    {
        return feature.GetMaxLineWidth();
    }

    @Override
    public boolean SetMinLineWidth(double dLineWidth)
    {
        if(feature.IsLocked()) return false;
        return feature.SetMinLineWidth(dLineWidth);
    }

    @Override
    public double GetMinLineWidth()
    {
        return feature.GetMinLineWidth();
    }

    @Override
    public boolean SetInvisibleMapScale(int iScale)
    {
        return feature.SetInvisibleMapScale(iScale);
    }

    @Override
    public int GetInvisibleMapScale()
    {
        return feature.GetInvisibleMapScale();
    }

    @Override
    public void SetRotateAngle(double dAngle)
    {
        if(feature.IsLocked())	return;
        double  d_rotate_angle;
        GeoPoint dpt_center;

        // Only the difference from the current angle is applied to the corners; for example, going
        // from 30 to 45 degrees rotates both corners by 15 degrees around the pivot.
        d_rotate_angle = dAngle - GetRotateAngle();
        // The pivot is read before the corners move; when no rotation point was set, it is the
        // corner midpoint.
        dpt_center = GetRotatePoint();

        leftTopPoint = FeatureUtils.rotatePoint(d_rotate_angle,dpt_center,leftTopPoint);
        rightBottomPoint = FeatureUtils.rotatePoint(d_rotate_angle,dpt_center,rightBottomPoint);

        // The base keeps the absolute angle, which GetBoundRect and computeDrawPoints later use to
        // undo the rotation.
        feature.SetRotateAngle(dAngle);
        resetBound();

        FeatureUtils.markLayerModified(feature);
    }

    @Override
    public double GetRotateAngle()
    {
        return feature.GetRotateAngle();
    }
    @Override
    public BoundingBoxE6
    GetBoundRect(double dScale)
    {
        // The cached box is reused until resetBound replaces it, so repeated calls between edits
        // cost nothing.
        if(FeatureUtils.isNonEmpty(bound))
        {
            return bound;
        }
        GeoPoint      dpt_rotate;
        double    	  d_rotate_angle;
        GeoPoint      dpt_lt,dpt_rb;
        GT_DRect		drc_rectangle;
        GeoPoint[]    dpt={new GeoPoint(0,0), new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0)};
        BoundingBoxE6  drc_bound;
        ArrayList<GeoPoint> lst = new ArrayList<GeoPoint>();

        dpt_rotate  = GetRotatePoint();
        d_rotate_angle = GetRotateAngle();
        // Rotating by 360 minus the angle undoes the stored rotation; at 30 degrees the corners
        // are turned by 330 degrees, back into the unrotated frame.
        dpt_lt = FeatureUtils.rotatePoint(360.0 - d_rotate_angle, dpt_rotate, leftTopPoint);
        dpt_rb = FeatureUtils.rotatePoint(360.0 - d_rotate_angle, dpt_rotate, rightBottomPoint);
        drc_rectangle = new GT_DRect(dpt_lt.getLongitudeE6(),dpt_lt.getLatitudeE6(),dpt_rb.getLongitudeE6(),dpt_rb.getLatitudeE6());

        // The four corners of the unrotated rectangle are listed in order top-left, top-right,
        // bottom-right, bottom-left; setCoordsE6 takes latitude first.
        dpt[0].setCoordsE6((int)drc_rectangle.dtop, (int)drc_rectangle.dleft);
        dpt[1].setCoordsE6((int)drc_rectangle.dtop, (int)drc_rectangle.dright);
        dpt[2].setCoordsE6((int)drc_rectangle.dbottom, (int)drc_rectangle.dright);
        dpt[3].setCoordsE6((int)drc_rectangle.dbottom, (int)drc_rectangle.dleft);

        // All four corners are rotated back into place because two diagonal corners alone would
        // not enclose a rotated rectangle; at 45 degrees the other two corners stick out past
        // them.
        dpt[0] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[0]);
        dpt[1] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[1]);
        dpt[2] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[2]);
        dpt[3] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[3]);
        lst.add(dpt[0]);
        lst.add(dpt[1]);
        lst.add(dpt[2]);
        lst.add(dpt[3]);
        drc_bound  =BoundingBoxE6.fromGeoPoints(lst);

        // The result stays cached until the next resetBound.
        this.bound = drc_bound;
        return  drc_bound;
    }

    @Override
    public IGT_PropertySet GetPropertyPtr()
    {
        return feature.GetPropertyPtr();
    }

    @Override
    public void SetVisible(boolean bVisible)
    {
        feature.SetVisible(bVisible);
    }

    @Override
    public boolean IsVisible()
    {
        return feature.IsVisible();
    }

    @Override
    public void SetTrackFeature(boolean bTrack)
    {
        feature.SetTrackFeature(bTrack);
    }

    @Override
    public boolean IsTrackFeature()
    {
        return feature.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption()
    {
        return "基本符号-矩形";
    }

    @Override
    public boolean SetName(String szName)
    {
        return feature.SetName(szName);
    }

    @Override
    public String GetName()
    {
        return feature.GetName();
    }

    @Override
    public int GetFeatureID()
    {
        return feature.GetFeatureID();
    }

    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer)
    {
        // A non-null layer makes Clone register the copy in that layer through NewFeature, so
        // success here only needs the clone to exist.
        if(pGraphicLayer == null)	return false;
        RectangleFeature p_rectange;

        p_rectange = (RectangleFeature)Clone(pGraphicLayer);
        if(p_rectange == null)	return false;

        return true;
    }

    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType)
    {
        if(pFeature == null)
            return false;
        RectangleFeature p_rectangle=null;

        // Only a feature of the same type is cast; for any other type p_rectangle stays null,
        // every copy branch below is skipped and true is still returned.
        if(GetType() == pFeature.GetType())
        {
            p_rectangle = (RectangleFeature)pFeature;
            // The cached bound is copied only when both geometry-related bits 1 and 2 are set; a
            // new box is built so the two features do not share one object. Otherwise the cache is
            // dropped and rebuilt on demand.
            if( ((iType & 1) != 0)  && ((iType & 2) != 0))
                bound = new BoundingBoxE6(p_rectangle.bound.getLatNorthE6(), p_rectangle.bound.getLonEastE6(),
                        p_rectangle.bound.getLatSouthE6(), p_rectangle.bound.getLonWestE6());
            else
                resetBound();
        }

        // Bit 1 copies the style together with the base attributes for flag 1. Bit 2 copies the
        // corners and base flag 2. Bits 4 to 32 are passed only to the base object.
        if(((iType & 1) == 1) && (p_rectangle != null))
        {
            style.copyFrom(p_rectangle.style);
            feature.CopyFrom(p_rectangle.feature, 1);
        }

        if(((iType & 2) == 2) && (p_rectangle != null))
        {
            // Copies of the GeoPoint objects are assigned, so an in-place change through one
            // feature is not seen by the other.
            leftTopPoint = (GeoPoint) p_rectangle.leftTopPoint.clone();
            rightBottomPoint = (GeoPoint) p_rectangle.rightBottomPoint.clone();
            feature.CopyFrom(p_rectangle.feature, 2);
        }

        if( ((iType & 4)==4 )  && (p_rectangle != null))
        {
            feature.CopyFrom(p_rectangle.feature,4);
        }

        if(( (iType & 8) == 8  )&& (p_rectangle != null) )
        {
            feature.CopyFrom(p_rectangle.feature,8);
        }

        if( ((iType & 0x10) == 16  ) && (p_rectangle != null) )
        {
            feature.CopyFrom(p_rectangle.feature,16);
        }

        if( ((iType & 0x20) == 32  ) && (p_rectangle != null) )
        {
            feature.CopyFrom(p_rectangle.feature,32);
        }
        return true;
    }

    @Override
    public int GetSymbolId()
    {
        return 2001000015;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr()
    {
        return feature.GetAvoidAreaListPtr();
    }

    @Override
    public int GetMaxPointCount()
    {
        // Exactly two points define the rectangle, so the minimum and maximum point counts are
        // both 2.
        return 2;
    }

    @Override
    public int GetMinPointCount()
    {
        return 2;
    }

    @Override
    public boolean AddPoint(GeoPoint point, int iIndex)
    {
        // Points already present are counted by comparing each corner to (0,0); a real point at
        // that coordinate is therefore counted as absent.
        if(feature.IsLocked()) return false;
        int i_pt_count;
        boolean b_ltpoint_valid,b_rbpoint_valid;

        i_pt_count = 0;
        b_ltpoint_valid = false;
        b_rbpoint_valid = false;

        if(!leftTopPoint.equals(new GeoPoint(0,0)))
        {
            i_pt_count++;
        b_ltpoint_valid = true;
        }

        if(!rightBottomPoint.equals(new GeoPoint(0,0)))
        {
            i_pt_count++;
        b_rbpoint_valid = true;
        }

        // An explicit index must name an existing point (0 to count minus 1), so with no corners
        // set only -1 is accepted.
        if(iIndex != -1)
        {
            if(iIndex < 0 || iIndex >= i_pt_count)
                return false;
        }

        // With both corners set, every add fails, including an explicit index that passed the
        // check above.
        if (i_pt_count >= GetMaxPointCount())	return false;

        // Appending (index -1) fills the top-left corner first and the bottom-right corner second.
        if(iIndex == -1)
        {
            if(!b_ltpoint_valid )
                leftTopPoint = point;
            else
                rightBottomPoint = point;
        }
        else
        {
            // Inserting before an existing top-left point moves it to bottom-right. For example,
            // with top-left A set, AddPoint(B, 0) leaves top-left B and bottom-right A.
            if(b_ltpoint_valid)
                {
                rightBottomPoint = leftTopPoint;
                leftTopPoint = point;
            }
            else if(b_rbpoint_valid)
                leftTopPoint = point;
        }

        resetBound();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public int GetPointCount()
    {
        return 2;
    }

    @Override
    public boolean SetPoint(int iIndex, GeoPoint point)
    {
        if(feature.IsLocked())	return false;

        // Index 0 is the top-left corner and 1 is bottom-right; the given GeoPoint object itself
        // is stored, not a copy.
        if(iIndex < 0 || iIndex > 1) return false;

        if(iIndex == 0)
            leftTopPoint = point;
        else if(iIndex == 1)
            rightBottomPoint = point;
        resetBound();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay)
    {
        // An out-of-range index yields a fresh (0,0) instead of null. A valid index returns the
        // stored corner object itself, and pDisplay is not used.
        if(iIndex < 0 || iIndex > 1)
        return new GeoPoint(0,0);

        if(iIndex == 0)
            return leftTopPoint;
        else if(iIndex == 1 )
            return rightBottomPoint;
        else
            return new GeoPoint(0,0);
    }

    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount)
    {
        if(feature.IsLocked()) return false;

        // Exactly two points are required: the first becomes top-left and the second bottom-right,
        // both kept by reference.
        if( (iCount != 2)|| pPoints == null )
            return false;

        leftTopPoint = pPoints[0];
        rightBottomPoint = pPoints[1];
        resetBound();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay)
    {
        // The vector is cleared first and then gets both stored corners, unset (0,0) ones
        // included, so it always ends with two entries.
        if (pPoints == null)	return false;

        pPoints.clear();

        pPoints.add(leftTopPoint);
        pPoints.add(rightBottomPoint);
        return true;
    }

    @Override
    public boolean DeletePoint(int iIndex)
    {
        // Rectangles have no control points: every control-point method here reports false or
        // zero, or returns a fresh (0,0).
        return false;
    }

    @Override
    public boolean AddControlPoint(GeoPoint point, int iIndex)
    {
        return false;
    }

    @Override
    public int GetControlPointCount()
    {
        return 0;
    }

    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
        return new GeoPoint(0,0);
    }

    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point)
    {
        return false;
    }

    @Override
    public int GetControlLineCount()
    {
        return 0;
    }

    @Override
    public boolean GetControlLine(int iIndex, GeoPoint pPointStart, GeoPoint pPointEnd)
    {
        return false;
    }

    @Override
    public boolean SetControlPointCount(int iCount)
    {
        return false;
    }

    @Override
    public int GetMaxControlPointCount()
    {
        return 0;
    }

    @Override
    public int GetMinControlPointCount()
    {
        return 0;
    }

    @Override
    public boolean DeleteControlPointByIndex(int iIndex)
    {
        return false;
    }

    @Override
    public boolean DeleteAllControlPoint()
    {
        return false;
    }

    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType)
    {
        if(pGraphics == null || pMain == null)	return false;

        // Six slots: the four corners, a repeat of the first corner that closes the outline, and
        // the offset point computed last in computeDrawPoints.
        PointF[] p_dpts={new PointF(), new PointF(), new PointF(), new PointF(), new PointF(),new PointF()};
        boolean		b_return;

        b_return = true;

        // When a corner is unset, nothing is drawn and Draw still returns true; type 0 asks for
        // screen pixels.
        if(computeDrawPoints(pMain, p_dpts, bIsPrinting, 0))
            b_return = drawRectangle(pGraphics, p_dpts, pMain, bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);

        return b_return;
    }

    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer)
    {
        IGM_GraphicLayer		p_parent_layer;
        RectangleFeature		p_rectangle;

        // Without an explicit layer, the copy is built on this feature's own layer but is not
        // registered with it, because NewFeature is called only for a given layer.
        p_parent_layer = pLayer != null ? pLayer : GetOwnerLayerPtr();

        p_rectangle = new RectangleFeature(p_parent_layer);

        // 63 is 1|2|4|8|16|32, so every part that CopyFrom handles is copied, including the cached
        // bound.
        p_rectangle.CopyFrom(this, 63);

        if(pLayer != null)
        {
            pLayer.NewFeature(p_rectangle,0,0);
        }

        return p_rectangle;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer)
    {
        return feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release()
    {
    }

    @Override
    public boolean SetScale(double dScale)
    {
        return feature.SetScale(dScale);
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable)
    {
        feature.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable()
    {
        return feature.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID)
    {
        feature.SetFeatureID(iFeatureID);
    }

    @Override
    public void SetRotatePoint(GeoPoint point)
    {
        if(feature.IsLocked()) return;

        // Once the base reports the rotation point as modified, GetRotatePoint returns this stored
        // point instead of the corner midpoint.
        feature.SetRotatePoint(point);
        FeatureUtils.markLayerModified(feature);
    }

    @Override
    public GeoPoint GetRotatePoint()
    {
        if(feature.IsRotatePointModified())
        return feature.GetRotatePoint();

        // The default pivot is the corner midpoint, truncated to int. For example, corners at
        // latitude 40,000,000 and 39,000,000 with longitude 116,000,000 and 117,000,000 give
        // (39,500,000, 116,500,000).
        return new GeoPoint((int)((leftTopPoint.getLatitudeE6() + rightBottomPoint.getLatitudeE6()) / 2.0),(int)((leftTopPoint.getLongitudeE6() + rightBottomPoint.getLongitudeE6()) / 2.0));
    }

    @Override
    public void ClearRotatePointModified()
    {
        if(feature.IsLocked())
            return;

        // Clearing the flag makes GetRotatePoint fall back to the corner midpoint; a locked
        // rectangle keeps its current pivot.
        feature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified()
    {
        return feature.IsRotatePointModified();
    }

    @Override
    public boolean IsValidPoint(int iIndex)
    {
        // Indexes 0 and 1 are valid whether or not the corners have been set, since GetPointCount
        // is fixed at 2.
        if(iIndex >= 0 && iIndex < GetPointCount())
            return true;
        else
            return false;
    }

    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale)
    {
        // A zero scale is rejected before it can be used as a divisor.
        if(GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0.0))	return false;

        double	d_last_scale;
        double	d_linewidth;

        d_last_scale = GetOwnerLayerPtr().GetOriginalScale();
        // The width is scaled by the ratio of the layer's original scale to the given one; for
        // example, layer scale 10000, width 2 and dOriginalScale 5000 give width 4.
        d_linewidth = d_last_scale * style.getLineWidth() / dOriginalScale;

        style.setLineWidth(d_linewidth);

        return true;
    }

    @Override
    public Rect GetClientBoundRect(MapView pDisplay)
    {
        BoundingBoxE6		drc_bound_world;
        Rect				drc_bound_client;
        GeoPoint[]			dpt = { new GeoPoint(0,0), new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0)};
        Point[]				dpt_t = { new Point(), new Point(),new Point(),new Point()};

        // The world box is projected corner by corner and the pixel extremes are kept, because the
        // projection can reverse the y direction relative to latitude.
        drc_bound_world = GetBoundRect(pDisplay.GetCurrentScale());

        drc_bound_client = new Rect(0,0,0,0);

        dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
        dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
        dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
        dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());

        pDisplay.getProjection().toPixels(dpt[0], dpt_t[0]);
        pDisplay.getProjection().toPixels(dpt[1], dpt_t[1]);
        pDisplay.getProjection().toPixels(dpt[2], dpt_t[2]);
        pDisplay.getProjection().toPixels(dpt[3], dpt_t[3]);

        // The pixel box starts as the first projected corner, and the loop widens it with the
        // other three.
        drc_bound_client.left =
        drc_bound_client.right = dpt_t[0].x;

        drc_bound_client.top =
        drc_bound_client.bottom = dpt_t[0].y;

        for(int i=1; i < 4; ++i)
        {
            if( GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x, drc_bound_client.left) )
            drc_bound_client.left = dpt_t[i].x;

            if( GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right, dpt_t[i].x) )
            drc_bound_client.right = dpt_t[i].x;

            if( GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y, drc_bound_client.top) )
            drc_bound_client.top = dpt_t[i].y;

            if( GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom, dpt_t[i].y) )
            drc_bound_client.bottom = dpt_t[i].y;
        }

        return drc_bound_client;
    }

    @Override
    public boolean SetLeftTopPoint(GeoPoint dptLeftTop)
    {
        if(feature.IsLocked())	return false;

        leftTopPoint = dptLeftTop;
        resetBound();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetLeftTopPoint()
    {
        return leftTopPoint;
    }

    @Override
    public boolean SetRightBottomPoint(GeoPoint dptRightBottom)
    {
        if(feature.IsLocked())	return false;

        rightBottomPoint = dptRightBottom;
        resetBound();
        FeatureUtils.markLayerModified(feature);
        return true;
    }

    @Override
    public GeoPoint GetRightBottomPoint()
    {
        return rightBottomPoint;
    }

    @Override
    public  boolean  SetFillSymbolByID(int iID)
    {
        if(feature.IsLocked())	return false;

        // The layer is marked modified even when the style rejects the new symbol; the same
        // pattern holds for the other style setters below.
        boolean b_return = style.loadFillSymbol(iID);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol)
    {
        if(feature.IsLocked())
            return false;
        boolean b_return = style.setFillSymbol(pFillSymbol, false);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol()
    {
        // The cast on null selects the boolean[] overload of getFillSymbol.
        return style.getFillSymbol((boolean[])null);
    }

    @Override
    public boolean SetLineColor(int iColor)
    {
        if(feature.IsLocked())
            return false;
        boolean b_return = style.setLineColor(iColor);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public int GetLineColor()
    {
        return style.getLineColor();
    }

    @Override
    public boolean SetLineWidth(double dWidth)
    {
        if(feature.IsLocked()) return false;
        boolean b_return = style.setLineWidth(dWidth);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public double GetLineWidth()
    {
        return style.getLineWidth();
    }

    @Override
    public boolean SetLineSymbolID(int iID)
    {
        if(feature.IsLocked()) return false;
        boolean b_return = style.setLineStyle(iID);
        FeatureUtils.markLayerModified(feature);
        return b_return;
    }

    @Override
    public int GetLineSymbolID()
    {
        return style.getLineCode();
    }

    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol)
    {
        if(feature.IsLocked()) return false;
        boolean b_return=style.setLineSymbol(pLineSymbol,false);
        FeatureUtils.markLayerModified(feature);
        return b_return;

    }

    // iType 0: screen pixels; otherwise E6 coordinates with latitude negated
    boolean  computeDrawPoints(MapView pMain, PointF[] dpts_return, boolean bIsPrinting, int iType)
    {
        double 		d_rotate_angle;
        GeoPoint	dpt_rotate;
        GeoPoint	dpt_lt,dpt_rb;
        GeoPoint[]  dpt={new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0)};
        Point[]   	dpt_t={new Point(),new Point(),new Point(),new Point()};
        GT_DRect    drc_rectangle;

        // Either corner still at (0,0) means the rectangle is incomplete, and the caller skips
        // drawing.
        if( leftTopPoint.equals(new GeoPoint(0,0)) || rightBottomPoint.equals(new GeoPoint(0,0)) )
                return false;

        d_rotate_angle = GetRotateAngle();
        dpt_rotate = GetRotatePoint();

        // Same unrotate, build and rotate-back sequence as GetBoundRect, here producing the actual
        // corners to draw.
        dpt_lt = FeatureUtils.rotatePoint(360.0 - d_rotate_angle, dpt_rotate, leftTopPoint);
        dpt_rb = FeatureUtils.rotatePoint(360.0 - d_rotate_angle, dpt_rotate, rightBottomPoint);
        drc_rectangle = new GT_DRect(dpt_lt.getLongitudeE6(),dpt_lt.getLatitudeE6(),dpt_rb.getLongitudeE6(),dpt_rb.getLatitudeE6());

        dpt[0].setCoordsE6((int)drc_rectangle.dtop, (int)drc_rectangle.dleft);
        dpt[1].setCoordsE6((int)drc_rectangle.dtop, (int)drc_rectangle.dright);
        dpt[2].setCoordsE6((int)drc_rectangle.dbottom, (int)drc_rectangle.dright);
        dpt[3].setCoordsE6((int)drc_rectangle.dbottom, (int)drc_rectangle.dleft);

        dpt[0] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[0]);
        dpt[1] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[1]);
        dpt[2] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[2]);
        dpt[3] = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate, dpt[3]);

        if(iType != 0)
        {
            // Latitude is negated so larger latitudes get smaller y values, as screen pixels do.
            dpt_t[0].set(dpt[0].getLongitudeE6(), -dpt[0].getLatitudeE6());
            dpt_t[1].set(dpt[1].getLongitudeE6(), -dpt[1].getLatitudeE6());
            dpt_t[2].set(dpt[2].getLongitudeE6(), -dpt[2].getLatitudeE6());
            dpt_t[3].set(dpt[3].getLongitudeE6(), -dpt[3].getLatitudeE6());
        }
        else
        {
            pMain.getProjection().toPixels(dpt[0],dpt_t[0]);
            pMain.getProjection().toPixels(dpt[1],dpt_t[1]);
            pMain.getProjection().toPixels(dpt[2],dpt_t[2]);
            pMain.getProjection().toPixels(dpt[3],dpt_t[3]);
        }

        // Slots 0 to 3 take the corners in order, and slot 4 repeats corner 0 to close the
        // outline.
        dpts_return[0].set(dpt_t[0].x, dpt_t[0].y);
        dpts_return[1].set(dpt_t[1].x, dpt_t[1].y);
        dpts_return[2].set(dpt_t[2].x, dpt_t[2].y);
        dpts_return[3].set(dpt_t[3].x, dpt_t[3].y);
        dpts_return[4].set(dpt_t[0].x, dpt_t[0].y);

        // Slot 5 lies 3 units from corner 0 toward corner 1 along a vertical first edge. For
        // example, corner 0 at (100,200) and corner 1 at (100,150) give (100,197), because the
        // first y is larger.
        if( GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_t[0].x, dpt_t[1].x) && !GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_t[0].y, dpt_t[1].y))
        {
            dpts_return[5].x = dpt_t[0].x;
            dpts_return[5].y = dpt_t[0].y + 3 * (GT_GeoArithmetic.GM_DOUBLE_LARGER(dpt_t[0].y, dpt_t[1].y)? -1:1);
        }
        else if( !GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_t[0].x, dpt_t[1].x) && GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_t[0].y, dpt_t[1].y))
        {
            // For a horizontal first edge the step is taken along x instead, toward corner 1.
            dpts_return[5].x = dpt_t[0].x + 3* (GT_GeoArithmetic.GM_DOUBLE_LARGER(dpt_t[0].x, dpt_t[1].x)?-1:1);
            dpts_return[5].y = dpt_t[0].y;
        }
        else if( GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_t[0].x, dpt_t[1].x) && GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_t[0].y, dpt_t[1].y))
        {
            // When the first two corners project to the same point, slot 5 equals corner 0.
            dpts_return[5].x = dpt_t[0].x;
            dpts_return[5].y = dpt_t[0].y;
        }
        else
        {
            // A first edge that is neither vertical nor horizontal, as after rotation, always gets
            // a +3,+3 offset whatever its direction.
            dpts_return[5].x = dpt_t[0].x + 3;
            dpts_return[5].y = dpt_t[0].y + 3;
        }

        return true;
    }

    boolean drawRectangle(Canvas pGraphics, PointF[] dpts, MapView pMain, boolean bIsPrinting, double dSymbolScale, double dAnnoScale, int iDrawType)
    {
        double 			d_scale;
        double			d_linewidth;
        double			d_old_linewidth;

        // The stored line width is swapped for the scale-adjusted width only while drawing and is
        // restored afterwards, so the value saved to XML is unchanged.
        d_scale = pMain.GetCurrentScale();
        d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
        d_old_linewidth = style.getLineWidth();
        style.setLineWidth(d_linewidth);

        // The fill is drawn first, then the outline is drawn on top of it using the same six
        // points.
        FeatureUtils.drawSymbolPoints(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType,style.getFillSymbol((boolean[])null), dpts, 6, style.fillUseRgb);

        // The outline is skipped entirely when the adjusted width is not above zero.
        if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0.0))
            FeatureUtils.drawSymbolPoints(pGraphics, bIsPrinting, dSymbolScale, dAnnoScale, iDrawType, style.getLineSymbol(null), dpts, 6, style.lineUseRgb);

        style.setLineWidth(d_old_linewidth);
        return true;
    }

    /**
     * 从xml中读出自己，xNode：自己XML节点
     * return 读取成功返回0
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID)
    {
        // A null node returns -1. Otherwise the child elements are scanned, unknown ones are
        // ignored, and any missing element leaves its current value in place.
        if( xNode==null)
        {
            return -1;
        }
        double dx,dy;
        double left,top,right,bottom;
        NodeList groupList =xNode.getChildNodes();
        for (int i = 0; i< groupList.getLength(); i++) {
            Node node=groupList.item(i); //根级结点    Feature
            if (node.getNodeType()== node.ELEMENT_NODE) //元素结点
            {
                if (node.getNodeName().equals("CommonAttributes")) {
                    // Common attributes are read by the base object, with bOpenID passed through
                    // for it to use.
                    feature.OpenFromXML((Element) node, bOpenID);

                } else if (node.getNodeName().equals("DetailData")) {

                    NodeList detailList = node.getChildNodes();
                    for (int j = 0; j < detailList.getLength(); j++) {
                        Node detailnode = detailList.item(j);          //几何节点
                        if (detailnode.getNodeType() == detailnode.ELEMENT_NODE) //元素结点
                        {
                            if (detailnode.getNodeName().equals("GeoBoundRect")) {
                                // Attributes are divided by 360000 and then multiplied by 1E6,
                                // which reverses SaveToXML's 0.36 factor. For example, 41760000
                                // becomes 116, then 116000000 in E6.
                                left = Double.parseDouble(((Element) detailnode).getAttribute("Left")) / 360000;
                                top = Double.parseDouble(((Element) detailnode).getAttribute("Top")) / 360000;
                                right = Double.parseDouble(((Element) detailnode).getAttribute("Right")) / 360000;
                                bottom = Double.parseDouble(((Element) detailnode).getAttribute("Bottom")) / 360000;
                                // The loaded box is taken as the cache, so GetBoundRect returns it
                                // without recomputing until an edit calls resetBound.
                                bound.SetBound( new BoundingBoxE6((int)(top*1E6), (int)(right*1E6),
                                        (int)(bottom*1E6), (int)(left*1E6)));
                            }
                            else if(detailnode.getNodeName().equals("LeftTopPoint"))
                            {
                                dx=Double.parseDouble(((Element)detailnode).getAttribute("PX")) / 360000;
                                dy=Double.parseDouble(((Element)detailnode).getAttribute("PY")) / 360000;
                                // The existing corner object is updated through setCoordsE6 rather
                                // than replaced, so a caller holding that object sees the new
                                // value.
                                leftTopPoint.setCoordsE6((int)(dy*1E6), (int)(dx*1E6));
                            }
                            else if(detailnode.getNodeName().equals("RightBottomPoint"))
                            {
                                dx=Double.parseDouble(((Element)detailnode).getAttribute("PX")) / 360000;
                                dy=Double.parseDouble(((Element)detailnode).getAttribute("PY")) / 360000;
                                rightBottomPoint.setCoordsE6((int)(dy*1E6), (int)(dx*1E6));
                            }

                        }
                    }
                }
            }
        }

        // The style is read from the feature node itself after all children are processed, and 0
        // is returned even if no DetailData was found.
        style.loadFromXml(xNode);

        return 0;
    }

    /**
     * 元素存储到XML中成功返回0，否则返回-1
     * @param xNode 子节点
     * @param dom 文档结点
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        // An owner layer is required because its original scale is passed to GetBoundRect below.
        if(xNode == null || GetOwnerLayerPtr() == null) 	return -1;

        // The base writes its attributes into the node first; the GetBoundRect call that follows
        // fills the bound cache that the GeoBoundRect attributes read.
        feature.SaveToXML(xNode,dom);
        //元素特有信息保存
        GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());

        Element node_parent = dom.createElement("DetailData");

        Element node_bound = dom.createElement("GeoBoundRect");
        // Each E6 value is multiplied by 0.36 and formatted with Locale.US, so the decimal
        // separator is always a dot. For example, 116000000 is written as 41760000.000000.
        node_bound.setAttribute("Left", String.format(Locale.US, "%f",(0.36*bound.getLonWestE6())));
        node_bound.setAttribute("Top", String.format(Locale.US, "%f", (0.36*bound.getLatNorthE6())));
        node_bound.setAttribute("Right", String.format(Locale.US, "%f", (0.36*bound.getLonEastE6())));
        node_bound.setAttribute("Bottom", String.format(Locale.US, "%f", (0.36*bound.getLatSouthE6())));
        node_parent.appendChild(node_bound);
        Element node_lt = dom.createElement("LeftTopPoint");
        node_lt.setAttribute("PX", String.format(Locale.US, "%f", (0.36 * leftTopPoint.getLongitudeE6())));
        node_lt.setAttribute("PY", String.format(Locale.US, "%f", (0.36 * leftTopPoint.getLatitudeE6())));
        node_parent.appendChild(node_lt);
        Element node_rb = (dom.createElement("RightBottomPoint"));
        node_rb.setAttribute("PX", String.format(Locale.US, "%f", (0.36 * rightBottomPoint.getLongitudeE6())));
        node_rb.setAttribute("PY", String.format(Locale.US, "%f", (0.36 * rightBottomPoint.getLatitudeE6())));
        node_parent.appendChild(node_rb);

        // The style is written inside DetailData, and DetailData is appended to the node after the
        // base attributes.
        style.saveToXml(node_parent, dom);
        xNode.appendChild(node_parent);

        return 0;
    }
}
