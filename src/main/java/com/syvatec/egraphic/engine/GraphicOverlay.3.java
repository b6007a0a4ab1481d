package com.syvatec.egraphic.engine;

import app.avoid.FeatureSetImpl;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.egraphic.basesymbol.IGM_BaseArcFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseEllipseFeature;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 类功能描述：Graphic覆盖物，使用该类实现将GIS图元高效的绘制到屏幕上
 */

public class GraphicOverlay extends Overlay implements IGT_Observer
{

	private Bitmap vectorviewbmp;

	private Bitmap vectorviewbmp_temp;

	private BoundingBoxE6 vectorviewbox = new BoundingBoxE6(0, 0, 0, 0);

	private MapView mMapView;

	private Matrix lastmtx = new Matrix();

	private boolean bTestVersion = false;

	/**
	 * Static, so it is evaluated once when the class loads and does not change while the process
	 * runs.
	 */
	private static boolean overdue = GraphicOverlay.curDate
			.compareTo(GraphicOverlay.illegalDate) > 0;

	private int lastx = 0;

	private int lasty = 0;

	@Override
	protected void draw(Canvas graphics, MapView mapView, boolean shadow) {
		// The shadow pass draws nothing, so layers are rendered once per frame.
		if (shadow) {

			return;

		}

		// In this state only the centred message is drawn; no layer is rendered or cached.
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
		// Indices 0 and 4 are the matrix x and y scale, and 2 and 5 the x and y translation. A
		// scale more than 1e-5 away from 1 is taken as a zoom in progress.
		final float[] values = new float[9];
		graphics.getMatrix(lastmtx);
		lastmtx.getValues(values);

        if(Math.abs(values[0]-1)>0.00001 || Math.abs(values[4]-1)>0.00001)
        {
        	bScaleFlag = true;
        }

		BoundingBoxE6 box = mapView.getBoundingBox();

		// Cache hit: same box, no zoom and no change, so the cached bitmaps are drawn at the
		// negated translation to cancel the canvas offset. With no bitmap yet, it falls through to
		// a full redraw.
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
			if (vectorviewbmp != null) {
                graphics.drawBitmap(vectorviewbmp, -lastx, -lasty, null);
			}
			if(vectorviewbmp_temp!=null)
				graphics.drawBitmap(vectorviewbmp_temp, -lastx, -lasty, null);
			return;
		}
		else if (!mapView.IsScrollerFinished() && !bModified) {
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
		// Saved for the zoom branch, which must place the bitmap where this redraw rendered it.
		lastx = (int)values[2];
		lasty = (int)values[5];
		// Cleared before rendering, so a change reported during the loop below forces another
		// redraw.
		bModified = false;
		// The bitmap is reallocated only when missing or when the longitude span changes;
		// otherwise it is reused at its old size and cleared.
		if (vectorviewbmp == null
				|| vectorviewbox.getLongitudeSpanE6() != box
						.getLongitudeSpanE6()) {
			vectorviewbmp = Bitmap.createBitmap(mapView.getWidth(), mapView
					.getHeight(), Bitmap.Config.ARGB_8888);
		}
		vectorviewbox.SetBound(box);
		// Color 0 has zero alpha, so the bitmap is fully transparent before layers are drawn.
		vectorviewbmp.eraseColor(0);
		Canvas canvas = new Canvas(vectorviewbmp);
		// The offscreen canvas gets the screen matrix, which is why the result is drawn back at
		// the negated translation.
		canvas.setMatrix(lastmtx);
		long start = System.currentTimeMillis();
		int iFeatureCount = 0;

        // HashMap order is unspecified, so layer stacking order does not follow creation order.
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

	/**
	 * Keyed by layer name. Index-based lookups follow HashMap order, so an index can refer to a
	 * different layer after any add or remove.
	 */
	private Map<String, IGM_GraphicLayer> LayerList = new HashMap<String, IGM_GraphicLayer>();

	private String m_szCurrentLayer = "";

	//图层有没有被修改
	private boolean bModified = false;

	//长按后是否拾取位于点位置的元素
	private boolean bLongPressEnable = true;

	//点击是否拾取元素
	private boolean bTouchPickEnable = false;

	public boolean isLongPressEnable() {
		return bLongPressEnable;
	}

	public void setLongPressEnable(boolean bLongPressEnable) {
		this.bLongPressEnable = bLongPressEnable;
	}

	public boolean isTouchPickEnable() {
		return bTouchPickEnable;
	}

	public void setTouchPickEnable(boolean bTouchPickEnable) {
		this.bTouchPickEnable = bTouchPickEnable;
	}

	@Override
	public void Update(int iMessage, Object iValue, Object pValue) {


		// Only feature creation and deletion force a redraw here; property and geometry messages
		// do not set bModified.
		if (iMessage == GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_DELETED
				|| iMessage == GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED) {
			bModified = true;
			mMapView.invalidate();
		}
	}

	//取得指定索引上的图层
	public IGM_GraphicLayer GetGraphicByIndex(int i_index) {
		// An index outside 0..count-1 throws, unlike GetLayerName, which returns an empty string.
		return (IGM_GraphicLayer) (LayerList.values().toArray())[i_index];
	}

    //将图层设置为当前操作图层
    public void SetCurrentMapLayer(IGM_GraphicLayer p_maplayer)
    {
        // Unlike SetCurrentLayer, this does not check that the layer is in the list.
        m_szCurrentLayer = p_maplayer.GetName();
    }

	//新建图层
	public boolean NewLayer(String szLayerName) {
		// Rejects null, empty and duplicate names.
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

		// A negative export result means failure.
		int ret = p_layer.Export(szPath, 1);
		if (ret < 0) {
			return false;
		}
		return true;
	}

	//关闭图层
	public boolean CloseLayer(String szLayerName) {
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
		// The scale is checked before the layer lookup, so a non-positive scale returns false even
		// for a missing layer.
		if ((iScale <= 0))
			return false;
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}

		p_layer.SetOriginalScale(iScale, false);
		// Every feature is put in a temporary set so listeners get one property-changed message
		// for the whole layer; the set is released after Notify.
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
		return (int) p_layer.GetOriginalScale();
	}

	public boolean SetLayerZoomWithMap(boolean bZoom, String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}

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

	public String GetLayerName(int iIndex) {
		Set<String> keys = this.LayerList.keySet();
		String[] layers = new String[this.LayerList.keySet().size()];
		layers = keys.toArray(layers);
		if (iIndex < 0 || iIndex >= layers.length)
			return "";
		else
			return layers[iIndex];
	}

	public int RenameLayer(String szOldLayerName, String szNewLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szOldLayerName);
		if (p_layer == null) {
			return -1;
		}
		// -1 means no old layer; -2 means an empty name or one already in use, which includes
		// renaming to the same name.
		if ((szNewLayerName == null) || (szNewLayerName.isEmpty())) {
			return -2;
		}
		IGM_GraphicLayer p_layer_new = this.GetLayerByName(szNewLayerName);
		if (p_layer_new != null) {
			return -2;
		}
		// Removed before SetName and re-added after it, so the list entry follows the new name.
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

		p_layer.SetModified(bModify);
		setModified();
		return true;
	}

	/**
	 * false is returned both for a missing layer and for an unmodified one; only iErrorCode (-1 or
	 * 0) tells them apart.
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

	public boolean SetCurrentLayer(String szLayerName) {
		IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
		if (p_layer == null) {
			return false;
		}
		this.m_szCurrentLayer = szLayerName;
		return true;
	}

	public int SelectFeatures(int[] pFeatures, int iCount,
			String szLayerName) {
		// -4 for no ids, -1 for no layer, -2 if any id failed. Every id is still tried after a
		// failure. iCount beyond the array length throws.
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

		// Individual removal results are ignored; once the layer exists this always returns 0.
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
	 * -1 is returned both for a missing layer and for an index out of range.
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
        IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
        if(p_layer==null) return -1;
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(8,2001000016,p_layer);
        IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature)p_feature;
        p_circle.SetCentrePoint(dpt_center);
        p_circle.SetRadiusLen(dRadius);
        // The feature goes into the last sublayer; with no sublayers the index passed is -1.
        p_layer.NewFeature(p_feature,0,p_layer.GetSubLayerCount()-1);
        // 0 keeps the symbol's default colour. Only the low 24 bits are kept, so 0xFF00FF00
        // becomes 0x00FF00.
        if(iColor!=0)
            p_circle.SetLineColor(iColor&0xFFFFFF);
        return p_feature.GetFeatureID();
    }

    public int AddArc(GeoPoint dpt_center,double dRadius,double dStartAngle,double dSweepAngle,int iColor,int iArcType,String szLayerName)
    {
        IGM_GraphicLayer p_layer = this.GetLayerByName(szLayerName);
        if(p_layer==null) return -1;
        // The start angle must lie in [0, 360) and the sweep in (0, 360), so 360 is rejected for
        // both. Angle errors give -2 and an arc type outside 0..2 gives -3.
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
        // Types 8, 10 and 7 are the ones cast to circle, arc and ellipse; any other type gives -3
        // and no notification.
        if(p_feature.GetType() == 8)
        {
            IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature)p_feature;
            p_circle.SetCentrePoint(dpt_center);
        }
        else if(p_feature.GetType() == 10)
        {
            IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature)p_feature;
            p_arc.SetCentrePoint(dpt_center);
        }
        else if(p_feature.GetType() == 7)
        {
            IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)p_feature;
            p_ellipse.SetCentrePoint(dpt_center);
        }
        else
            return -3;
        NotifyGeoChanged(p_feature);
        return 0;
    }

    private void NotifyGeoChanged(IGM_Feature pFeature)
    {
        if(pFeature==null)
            return;
        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        if(p_layer==null)
            return;
        // The temporary set exists only to carry this one feature in the geometry-changed message
        // and is released right after.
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
        if(p_feature.GetType() == 8)
        {
            IGM_BaseCircleFeature p_circle = (IGM_BaseCircleFeature)p_feature;
            GeoPoint dpt_center = p_circle.GetCentrePoint();
            // Coordinates are copied into the caller's point, which must be non-null; nothing is
            // notified.
            dpt.setCoordsE6(dpt_center.getLatitudeE6(), dpt_center.getLongitudeE6());
        }
        else if(p_feature.GetType() == 10)
        {
            IGM_BaseArcFeature p_arc = (IGM_BaseArcFeature)p_feature;
            GeoPoint dpt_center = p_arc.GetCentrePoint();
            dpt.setCoordsE6(dpt_center.getLatitudeE6(), dpt_center.getLongitudeE6());
        }
        else if(p_feature.GetType() == 7)
        {
            IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)p_feature;
            GeoPoint dpt_center = p_ellipse.GetCentrePoint();
            dpt.setCoordsE6(dpt_center.getLatitudeE6(), dpt_center.getLongitudeE6());
        }
        else
            return -3;
        return 0;
    }

}
