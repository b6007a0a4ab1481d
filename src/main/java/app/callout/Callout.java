/*
 * Models a line callout on a map: a text box given by a left-top corner plus a signed longitude
 * width and a latitude-per-longitude slope, and a leader line from the box edge to a tip point.
 * Generic attributes such as lock, visibility, name, ID, owning layer, rotation and size limits
 * are forwarded to an inner feature created from the graphic layer. Geometry, the ShapeStyle line
 * and fill, and the CalloutTextFeature text live here. Draw runs buildPaths, which projects the
 * corners and tip into Android Paths and a text rectangle; drawShape then fills, strokes and
 * writes the text. Geometry setters clear the text's cached path and reset the cached bounding box
 * that GetBoundRect rebuilds on demand, and most setters mark the owning layer modified through
 * FeatureUtils.
 */
package app.callout;

import app.util.FeatureUtils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Callout implements IGM_LineCalloutFeature {

	/**
	 * Cached geographic bounds of the box. GetBoundRect returns it unchanged while
	 * FeatureUtils.isNonEmpty accepts it, and resetBounds puts a zero box back after each geometry
	 * change.
	 */
	private BoundingBoxE6 boundRect = new BoundingBoxE6(0, 0, 0, 0);

	/**
	 * Line and fill symbols: drawShape fills the rectangle path with the fill symbol and strokes
	 * the outline and leader with the line symbol.
	 */
	private ShapeStyle style;
	/**
	 * Holds the text content, text symbol, border spaces and line spacing. Its cached layout is
	 * dropped through clearPath whenever the box geometry, spacing or scaling changes.
	 */
	private CalloutTextFeature text;
	/**
	 * Inner feature that stores the generic attributes this class forwards to, including the lock
	 * flag that most setters test first.
	 */
	private IGM_Feature feature;

	// 标注参数
	private GeoPoint leftTop; // 内容框左上角点
	/**
	 * Read only while width is zero. Otherwise GetRightBottomPoint derives the corner from
	 * leftTop, width and slope, and this field is not updated.
	 */
	private GeoPoint rightBottom; // 内容框右下点
	/**
	 * A point equal to (0, 0) is treated as unset; buildPaths then draws a default leader and
	 * records defaultTip.
	 */
	private GeoPoint tip; // 标注指向点

	/**
	 * Signed longitude span in E6 units from leftTop to the right-bottom corner, set by
	 * updateSize. Zero means the second corner is not yet known: AddPoint counts it as missing and
	 * buildPaths refuses to draw.
	 */
	private double width;
	/**
	 * Latitude change per unit of width, so the right-bottom latitude is the leftTop latitude plus
	 * width × slope. Example: leftTop at latitude 30,000,000, longitude 120,000,000 and a corner
	 * at 29,900,000, 120,200,000 give width 200,000 and slope -100,000 / 200,000 = -0.5.
	 */
	private double slope;
	/**
	 * Geographic position of the default tip, worked out by the latest buildPaths that ran with no
	 * tip set. It is null until then, and GetControlPoint adopts it as the tip.
	 */
	private GeoPoint defaultTip;

	/**
	 * Callout style read by buildPaths. 0 draws the closed box plus the leader, 1 draws only the
	 * box edge the leader leaves from plus the leader, and 2 draws the leader alone.
	 * SetCallOutType keeps it within 0 to 2, while OpenFromXML and CopyFrom take it as given.
	 */
	private int type;
	/**
	 * When true, buildPaths adds a circle of radius 3 just beyond the tip end of the leader.
	 */
	private boolean showCircle;

	/**
	 * Builds an empty callout: all three points at (0, 0), zero width and slope, type 0 and no
	 * circle. The inner feature comes from GM_CreateFeatureObject for the given layer and gets a
	 * maximum line width of 30 and a minimum of 0.
	 */
	public Callout(IGM_GraphicLayer pGraphicLayer) {

		style = new ShapeStyle();
		text = new CalloutTextFeature(false);
		// Sets the box fill defaults on the style's simple fill symbol: front colour, opacity and
		// pattern.
		IGT_FillSymbol p_fill = style.getFillSymbol(null);
		IGT_SimpleFillSymbol p_simple_fill = p_fill.GetSimpleFillSymbol();
		p_simple_fill.SetFrontColor(0xffffff);
		p_simple_fill.SetFrontOpacity(70);
		p_simple_fill.SetFillPattern(0);

		feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
		feature.SetMaxLineWidth(30.0);
		feature.SetMinLineWidth(0.0);

		this.leftTop = new GeoPoint(0, 0);
		this.rightBottom = new GeoPoint(0, 0);
		this.tip = new GeoPoint(0, 0);

		this.width = 0;
		this.slope = 0;

		this.type = 0;
		this.showCircle = false;

		resetBounds();
	}

	/**
	 * Replaces the cached bounds with a zero box. Every change of the corners, width or slope
	 * calls this so that GetBoundRect rebuilds the box rather than returning the old one.
	 */
	void resetBounds() {
		this.boundRect = new BoundingBoxE6(0, 0, 0, 0);
    }

    /**
     * Layer, sublayer and most attribute getters and setters below forward straight to the inner
     * feature, so those values are stored there, not in this class.
     */
    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return this.feature.GetOwnerLayerPtr();
    }

    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        return this.feature.SetSubLayer(pSubLayer);
    }

    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
		return this.feature.GetSubLayer();
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT;
	}

	@Override
	public int SaveToBuffer(GT_DataBuffer pBuffer) {
		return 0;
	}

	@Override
	public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID) {
		return 0;
	}

	// 设置参数接口
	@Override
	public void SetLocked(boolean bLocked) {
		this.feature.SetLocked(bLocked);
	}

	@Override
	public boolean IsLocked() {
		return this.feature.IsLocked();
	}

	/**
	 * Clears the text's cached path only when the flag actually changes; setting the same value
	 * keeps the existing layout.
	 */
	@Override
	public void SetScaledByMapScale(boolean bScaleFeature) {
		if (IsScaledByMapScale() != bScaleFeature) {
			this.text.clearPath();
		}
		this.feature.SetScaledByMapScale(bScaleFeature);
	}

	@Override
	public boolean IsScaledByMapScale() {
		return this.feature.IsScaledByMapScale();
	}

	/**
	 * The size setters and the maximum line width setter return false while the feature is locked,
	 * and otherwise return the inner feature's result.
	 */
	@Override
	public boolean SetMaxSize(double dSize) {
		if (this.feature.IsLocked()) {
			return false;
		}
		return this.feature.SetMaxSize(dSize);
	}

	@Override
	public double GetMaxSize() {
		return this.feature.GetMaxSize();
	}

	@Override
	public boolean SetMinSize(double dSize) {
		if (this.feature.IsLocked()) {
			return false;
		}
		return this.feature.SetMinSize(dSize);
	}

	@Override
	public double GetMinSize() {
		return this.feature.GetMinSize();
	}

	@Override
	public boolean SetMaxLineWidth(double dLineWidth) {
		if (this.feature.IsLocked()) {
			return false;
		}
		return this.feature.SetMaxLineWidth(dLineWidth);
	}

	@Override
	public double GetMaxLineWidth() {
		return this.feature.GetMaxLineWidth();
	}

	@Override
	public boolean SetMinLineWidth(double dLineWidth) {
		return this.feature.SetMinLineWidth(dLineWidth);
	}

	@Override
	public double GetMinLineWidth() {
		return this.feature.GetMinLineWidth();
	}

	@Override
	public boolean SetInvisibleMapScale(int iScale) {
		return this.feature.SetInvisibleMapScale(iScale);
	}

	@Override
	public int GetInvisibleMapScale() {
		return this.feature.GetInvisibleMapScale();
	}

	@Override
	public void SetRotateAngle(double dAngle) {
		if (this.feature.IsLocked())
			return;
		// The box is drawn upright; only the angle is kept.
		this.feature.SetRotateAngle(dAngle);
		FeatureUtils.markLayerModified(this.feature);
	}

	@Override
	public double GetRotateAngle() {
		return this.feature.GetRotateAngle();
	}

	/**
	 * The dScale argument is not used. The box is computed in geographic E6 units from leftTop,
	 * width and slope, then cached in boundRect until resetBounds clears it. Example: leftTop
	 * latitude 30,000,000, longitude 120,000,000, width 200,000 and slope -0.5 give right
	 * 120,200,000 and bottom 29,900,000.
	 */
	@Override
	public BoundingBoxE6 GetBoundRect(double dScale) {
		if (FeatureUtils.isNonEmpty(boundRect))
			return boundRect;

		int drc_bound_dleft = leftTop.getLongitudeE6();
		int drc_bound_dtop = leftTop.getLatitudeE6();

		int drc_bound_dright = (int) (drc_bound_dleft + width);
		int drc_bound_dbottom = (int) (drc_bound_dtop + width * slope);

		// Arguments are max latitude, max longitude, min latitude and min longitude, so a negative
		// width or slope still gives an ordered box; the example gives 30,000,000, 120,200,000,
		// 29,900,000 and 120,000,000.
		BoundingBoxE6 drc_bound = new BoundingBoxE6(Math.max(drc_bound_dtop, drc_bound_dbottom),
				Math.max(drc_bound_dleft, drc_bound_dright), Math.min(drc_bound_dtop, drc_bound_dbottom),
				Math.min(drc_bound_dleft, drc_bound_dright));

		boundRect = drc_bound;
		return drc_bound;
	}

	@Override
	public IGT_PropertySet GetPropertyPtr() {
		return this.feature.GetPropertyPtr();
	}

	@Override
	public void SetVisible(boolean bVisible) {
		this.feature.SetVisible(bVisible);
	}

	@Override
	public boolean IsVisible() {
		return this.feature.IsVisible();
	}

	@Override
	public void SetTrackFeature(boolean bTrack) {
		this.feature.SetTrackFeature(bTrack);
	}

    @Override
    public boolean IsTrackFeature() {
	return this.feature.IsTrackFeature();
    }

    @Override
    public String GetTypeCaption() {
        return "线形标注";
    }

    @Override
    public boolean SetName(String szName) {
        return this.feature.SetName(szName);
    }

    @Override
    public String GetName() {
        return this.feature.GetName();
    }

    @Override
    public int GetFeatureID() {
        return this.feature.GetFeatureID();
    }

    /**
     * Clone already creates the copy in pGraphicLayer and registers it there through NewFeature,
     * so the only work left is to report whether that clone exists.
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (null == pGraphicLayer)
            return false;

        Callout p_callout = (Callout) Clone(pGraphicLayer);
        if (null == p_callout)
            return false;

        return true;
    }

    /**
     * iType is a bit set: 1 is style, type, circle, text format and properties; 2 is geometry; 4
     * is avoid areas; 8 is rotation; 0x10 is multimedia; 0x20 is other. Nothing is copied unless
     * pFeature has the same feature type, yet the call still returns true; it returns false only
     * for null.
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature, int iType) {

        if (null == pFeature)
            return false;

        Callout p_callout = null;
        // The source's cached bounds are taken only when bits 1 and 2 are both set. Any other
        // combination resets this callout's cache.
        if (this.GetType() == pFeature.GetType()) {
            p_callout = (Callout) pFeature;
            if ((iType & 1) != 0
                    && (iType & 2) != 0) {
                this.boundRect = p_callout.boundRect;
            } else {
                this.resetBounds();
            }
        }

        if ((iType & 1) == 1
                && null != p_callout) {

            this.style.copyFrom(p_callout.style);
            this.type = p_callout.type;
            this.showCircle = p_callout.showCircle;
            // This callout's own string is saved before the text object copies from the source and
            // is written back afterwards, so bit 1 keeps the current text. Clone sets the text
            // separately.
            String s_text = this.GetCallOutText();
            this.text.copyFrom(p_callout.text);
            this.SetCallOutText(s_text);

            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_PROPERTY);
        }

        // Geometry assigns the source's GeoPoint objects by reference, along with width and slope.
        // rightBottom is not copied, so with a nonzero width the right corner follows from width
        // and slope alone.
        if ((iType & 2) == 2
                && null != p_callout) {
            this.leftTop = p_callout.leftTop;
            this.tip = p_callout.tip;
            this.width = p_callout.width;
            this.slope = p_callout.slope;

            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_GEO);
        }

        if ((iType & 4) == 4
                && null != p_callout) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_AVOID);
        }

        if ((iType & 8) == 8
                && null != p_callout) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_ROTATE);
        }

        if ((iType & 0x10) == 16
                && null != p_callout) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_MULTIMEDIA);
        }

        if ((iType & 0x20) == 32
                && null != p_callout) {
            this.feature.CopyFrom(p_callout.feature, GM_TypeDefines.GM_COPY_OTHER);
        }

        return true;
    }

    /**
     * Maps callout types 0, 1 and 2 to fixed symbol codes and gives -1 for any other type.
     */
    @Override
    public int GetSymbolId() { //获取符号
        if (this.type == 0) {
            return 2001001007;
        } else if (this.type == 1) {
            return 2001000107;
        } else if (this.type == 2) {
            return 2001000106;
        }

        return -1;
    }

    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return this.feature.GetAvoidAreaListPtr();
    }

    @Override
    public int GetMaxPointCount() { //返回最多两个顶点

        return 2;
    }

    @Override
    public int GetMinPointCount() { //返回最少两个顶点

        return 2;
    }

    /**
     * Appends or replaces a corner. leftTop counts as an existing point when it is not (0, 0), and
     * the second corner counts when width is nonzero; once both exist, every call fails. Example:
     * on a new callout, AddPoint(p, -1) sets leftTop, a second AddPoint(q, -1) sets the
     * right-bottom corner and computes width and slope, and a third returns false. An explicit
     * index must name an existing point, so AddPoint(p, 0) on an empty callout is rejected.
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        // parameters
        int i_pt_count = 0;
        boolean b_ltpoint_valid = false;

        // A point at exactly (0, 0) is the unset marker here and in buildPaths, so a real corner
        // at that position counts as missing.
        if (!this.leftTop.equals(new GeoPoint(0, 0))) {

            i_pt_count++;
            b_ltpoint_valid = true;
        }

        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, 0)) {

            i_pt_count++;
        }

        // && binds tighter than ||, so this reads: an explicit index outside the existing points,
        // or already the maximum of two points.
        if (iIndex != -1
                && (iIndex < 0 || iIndex >= i_pt_count)
                || i_pt_count >= this.GetMaxPointCount()) {

            return false;
        }

        this.text.clearPath();
        if (iIndex == -1) {

            if (!b_ltpoint_valid) {

                this.SetLeftTopPoint(point);
            } else {

                this.SetRightBottomPoint(point);
            }
        } else if (iIndex == 0) {

            this.SetLeftTopPoint(point);
        } else if (iIndex == 1) {

            this.SetRightBottomPoint(point);
        }

        this.resetBounds();

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        // Return
        return true;
    }

    @Override
    public int GetPointCount() {

        return 2;
    }

    /**
     * Replaces corner 0 (leftTop) or corner 1 (right-bottom); other indexes fail. Replacing either
     * corner recomputes width and slope through the corner setters.
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        if (iIndex < 0 || iIndex > 1) {

            return false;
        }

        if (iIndex == 0) {

            this.SetLeftTopPoint(point);
        } else if (iIndex == 1) {

            this.SetRightBottomPoint(point);
        }

        this.text.clearPath();
        this.resetBounds();

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        // Return
        return true;
    }

    /**
     * Index 1 is derived by GetRightBottomPoint, so it can be a new object on each call.
     * Out-of-range indexes give (0, 0), and the display argument is not used.
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {

        if (iIndex < 0 || iIndex > 1) {

            return new GeoPoint(0, 0);
        }

        if (iIndex == 0)
            return this.leftTop;
        else if (iIndex == 1)
            return this.GetRightBottomPoint();

        return new GeoPoint(0, 0);
    }

    /**
     * Fails unless iCount is exactly 2 and the array is not null. leftTop must be set before the
     * right-bottom corner, because SetRightBottomPoint measures width and slope from the current
     * leftTop.
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        if (iCount != 2 || pPoints == null) {

            return false;
        }

        this.SetLeftTopPoint(pPoints[0]);
        this.SetRightBottomPoint(pPoints[1]);
        this.text.clearPath();
        this.resetBounds();

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        // Return
        return true;
    }

    /**
     * Fills the vector with leftTop and then the derived right-bottom corner, dropping whatever it
     * held. It fails only for a null vector.
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {

        if (null == pPoints)
            return false;

        pPoints.clear();
        pPoints.add(this.leftTop);
        pPoints.add(this.GetRightBottomPoint());

        return true;
    }

    @Override
    public boolean DeletePoint(int iIndex) {

        return false;
    }

    @Override
    public boolean AddControlPoint(GeoPoint point, int iIndex) {

        return false;
    }

    @Override
    public int GetControlPointCount() { //返回控制点个数, 1

        return 1;
    }

    /**
     * Only index 0, the tip, exists; any other index gives (0, 0).
     */
    @Override
    public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {

        if (iIndex != 0) {

            return new GeoPoint(0, 0);
        }

        // With no tip chosen, the default tip from the last buildPaths is adopted and stored, so
        // later draws treat it as a set tip. If no build has run yet, the unset tip is returned
        // as it is.
        if (this.tip.equals(new GeoPoint(0, 0)) && this.defaultTip != null) {
            // 尚未确定标注指向点，使用默认所在点
            this.tip = this.defaultTip;
        }

        return this.tip;
    }

    /**
     * Sets the tip just as SetTriangleTipPoint does. Bounds and the text path are left alone
     * because neither depends on the tip, and buildPaths reads the tip on the next draw.
     */
    @Override
    public boolean SetControlPoint(int iIndex, GeoPoint point) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        if (iIndex != 0) {

            return false;
        }

        this.tip = point;

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return true;
    }

    @Override
    public int GetControlLineCount() {

        return 0;
    }

    @Override
    public boolean GetControlLine(int iIndex, GeoPoint pPointStart, GeoPoint pPointEnd) {

        return false;
    }

    @Override
    public boolean SetControlPointCount(int iCount) {

        return false;
    }

    @Override
    public int GetMaxControlPointCount() { //1个点

        return 1;
    }

    @Override
    public int GetMinControlPointCount() { //1

        return 1;
    }

    @Override
    public boolean DeleteControlPointByIndex(int iIndex) {

        return false;
    }

    @Override
    public boolean DeleteAllControlPoint() {

        return false;
    }

    /**
     * Paths are built with iType 0, which keeps them in the view's pixel coordinates. Returns
     * false without drawing when either argument is null or buildPaths fails, that is, when the
     * box is not yet defined or no side could be found for the tip.
     */
    @Override
    public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) {

        // Params
        if (pGraphics == null || pMain == null) {
            return false;
        }

        // 构造Skia的路径，此处需要用本地坐标
        Path path = new Path();
        Path pathRectangle = new Path();
        RectF rcText = new RectF();
        if (!this.buildPaths(pMain, path, pathRectangle, rcText, 0)) {
            return false;
        }

        return drawShape(pGraphics, path, pathRectangle, rcText, pMain,
                bIsPrinting, fSymbolScale, dAnnoScale, iDrawType);
    }

    /**
     * The copy goes to pLayer when one is given, otherwise to this callout's own layer, and it is
     * registered through NewFeature only in the first case. 63 is 1|2|4|8|0x10|0x20, which covers
     * every CopyFrom part. The text string is then set separately because CopyFrom keeps the
     * destination's own text.
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {

        IGM_GraphicLayer p_parent_layer = pLayer != null ? pLayer
                : this.GetOwnerLayerPtr();

        Callout p_callout = new Callout(p_parent_layer);
        if (pLayer != null)
            pLayer.NewFeature(p_callout, 0, 0);

        p_callout.CopyFrom(this, 63);
        p_callout.SetCallOutText(GetCallOutText());

        return p_callout;
    }

    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return this.feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    @Override
    public void Release() {

    }

    @Override
    public boolean SetScale(double dScale) {
        return this.feature.SetScale(dScale);
    }

    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        this.feature.SetFeatureTransmittable(bFeatureTransmittable);
    }

    @Override
    public boolean IsFeatureTransmittable() {
        return this.feature.IsFeatureTransmittable();
    }

    @Override
    public void SetFeatureID(int iFeatureID) {
        this.feature.SetFeatureID(iFeatureID);
    }

    @Override
    public void SetRotatePoint(GeoPoint point) {
        // Locked
        if (this.feature.IsLocked()) {

            return;
        }

        this.feature.SetRotatePoint(point);

        // dirty
        FeatureUtils.markLayerModified(this.feature);
    }

    /**
     * An explicitly set rotation point wins. Otherwise the center of the geographic bounds is
     * used, which needs an owning layer because its original scale is read.
     */
    @Override
    public GeoPoint GetRotatePoint() {
        if (this.feature.IsRotatePointModified()) {

            return this.feature.GetRotatePoint();
        }

        return GetBoundRect(this.GetOwnerLayerPtr().GetOriginalScale())
                .getCenter();
    }

    @Override
    public void ClearRotatePointModified() {
        // Locked
        if (this.feature.IsLocked()) {

            return;
        }

        this.feature.ClearRotatePointModified();
    }

    @Override
    public boolean IsRotatePointModified() {

        return this.feature.IsRotatePointModified();
    }

    /**
     * Valid indexes are 0 and 1, matching the fixed point count of two.
     */
    @Override
    public boolean IsValidPoint(int iIndex) {
        if (iIndex < 0 || iIndex >= this.GetPointCount()) {

            return false;
        }

        return true;
    }

    /**
     * Rescales the stored line width and, for simple text, the font size by the layer's original
     * scale divided by dOriginalScale. Nothing changes when the layer does not zoom features, when
     * this callout does not scale with the map, or when the scale is zero or negative; every path
     * returns true. Because the current values are multiplied, repeated calls compound. Example:
     * layer scale 10,000 and argument 20,000 give factor 0.5, so a line width of 2 becomes 1.
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {

        // 功能开关状态判断
        IGM_GraphicLayer p_graphic_layer = this.GetOwnerLayerPtr();
        if (!p_graphic_layer.IsFeatureZoomWithLayer()
                || !this.IsScaledByMapScale()) {

            return true;
        }

        // 原始比例尺获取
        if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dOriginalScale, 0.0)
                || GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0.0)) {

            return true;
        }

        // 获取缩放系数
        double d_factor = 1.0;
        double d_current_scale = dOriginalScale;
        double d_base_scale = p_graphic_layer.GetOriginalScale();
        d_factor = d_base_scale / d_current_scale * d_factor;

        // 更新线宽
        double d_linewidth = this.style.getLineWidth() * d_factor;

        // 真实宽度过大则使用最大线宽
        double d_max_linewidth = this.GetMaxLineWidth();
        // A positive maximum line width caps the result, and anything under 0.1 is raised to 0.1.
        // Example: maximum 30 and a scaled width of 45 give 30; a scaled width of 0.04 gives 0.1.
        if (GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(d_max_linewidth, 0.0)
                && GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(d_linewidth,
                d_max_linewidth)) {

            d_linewidth = d_max_linewidth;
        }

        // 可接受的最小精度
        if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(d_linewidth, 0.1)) {

            d_linewidth = 0.1;
        }

        this.style.setLineWidth(d_linewidth);

        // 文本
        if (this.text.isSimpleText) {

            IGT_Symbol2Text p_text = this.text.getSymbol().GetTextSymbol();
            double d_fontsize = p_text.GetFontSize();
            d_fontsize *= d_factor;

            p_text.SetFontSize(d_fontsize);
        }
        // The font size or the scale changed, so the text's cached path is dropped rather than
        // reused at the old size.
        this.text.clearPath();

        return true;
    }

    /**
     * Returns the pixel rectangle spanning the two corners in the given view, or an empty
     * rectangle for a null view. The corners are projected separately, and four box corners are
     * formed from their lower and higher x and y. The min and max over those four are then taken,
     * so the result is ordered whichever corner lies where on screen.
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {

        Rect drc_bound_client = new Rect(0, 0, 0, 0);
        if (pDisplay == null)
            return drc_bound_client;

        Point[] dpt = {new Point(), new Point(), new Point(), new Point()};

        // 需要处理以左下和右上点为参照基准的情况
        Point dpt_lt_client = new Point();
        pDisplay.getProjection().toPixels(this.leftTop, dpt_lt_client);
        Point dpt_rb_client = new Point();
        pDisplay.getProjection().toPixels(this.GetRightBottomPoint(),
                dpt_rb_client);

        // Indexes 0 and 3 take the smaller x and 1 and 2 the larger; indexes 0 and 1 take the
        // smaller y and 2 and 3 the larger.
        dpt[0].x = dpt[3].x = GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(
                dpt_lt_client.x, dpt_rb_client.x) ? dpt_lt_client.x
                : dpt_rb_client.x;
        dpt[1].x = dpt[2].x = GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(
                dpt_lt_client.x, dpt_rb_client.x) ? dpt_rb_client.x
                : dpt_lt_client.x;
        dpt[0].y = dpt[1].y = GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(
                dpt_lt_client.y, dpt_rb_client.y) ? dpt_lt_client.y
                : dpt_rb_client.y;
        dpt[2].y = dpt[3].y = GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(
                dpt_lt_client.y, dpt_rb_client.y) ? dpt_rb_client.y
                : dpt_lt_client.y;

        drc_bound_client.left = drc_bound_client.right = dpt[0].x;
        drc_bound_client.top = drc_bound_client.bottom = dpt[0].y;

        for (int i = 1; i < 4; i++) {

            if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dpt[i].x,
                    drc_bound_client.left))
                drc_bound_client.left = dpt[i].x;
            if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(drc_bound_client.right,
                    dpt[i].x))
                drc_bound_client.right = dpt[i].x;
            if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dpt[i].y,
                    drc_bound_client.top))
                drc_bound_client.top = dpt[i].y;
            if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(drc_bound_client.bottom,
                    dpt[i].y))
                drc_bound_client.bottom = dpt[i].y;
        }

        return drc_bound_client;
    }

    /**
     * Moves leftTop while keeping the right-bottom corner in place. The corner is copied before
     * leftTop changes, then width and slope are measured from the new leftTop to it. Example: a
     * corner at 29,900,000, 120,200,000 and a new leftTop at 30,050,000, 120,100,000 give width
     * 100,000 and slope -150,000 / 100,000 = -1.5.
     */
    @Override
    public boolean SetLeftTopPoint(GeoPoint dpt) { //设置内容框的左上角点

        GeoPoint dpt_rb = (GeoPoint) this.GetRightBottomPoint().clone();

        this.leftTop = dpt;

        // An unset corner leaves width and slope unchanged.
        if (!dpt_rb.equals(new GeoPoint(0, 0))) {

            this.updateSize(this.leftTop, dpt_rb);
            // When the new leftTop shares the corner's longitude, the width is zero, so the corner
            // is kept in rightBottom, which GetRightBottomPoint reads in that case.
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, 0)) {

                this.rightBottom = dpt_rb;
            }
        }

        this.text.clearPath();
        this.resetBounds();

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return true;
    }

    @Override
    public GeoPoint GetLeftTopPoint() {
        return this.leftTop;
    }

    /**
     * With leftTop unset, the corner is kept as given in rightBottom, where SetLeftTopPoint later
     * finds it, so the two corners can be set in either order. The very object held as leftTop is
     * rejected. Otherwise width and slope are measured from leftTop, and a zero width stores the
     * point in rightBottom instead.
     */
    @Override
    public boolean SetRightBottomPoint(GeoPoint dpt) { //右下角点

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        if (this.leftTop.equals(new GeoPoint(0, 0))) {

            this.rightBottom = dpt;
        } else if (dpt == this.leftTop) {

            return false;
        } else {

            this.updateSize(this.leftTop, dpt);
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, 0)) {

                this.rightBottom = dpt;
            }
        }

        this.text.clearPath();
        this.resetBounds();

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return true;
    }

    /**
     * With a nonzero width, the corner is a new point whose latitude is leftTop + width × slope
     * and whose longitude is leftTop + width, each truncated to int. Otherwise the stored
     * rightBottom object itself is returned. Example: leftTop 30,000,000, 120,000,000 with width
     * 200,000 and slope -0.5 gives 29,900,000, 120,200,000.
     */
    @Override
    public GeoPoint GetRightBottomPoint() {
        GeoPoint dpt_rb = new GeoPoint(0, 0);

        if (!GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, 0)) {

            dpt_rb.setCoordsE6(this.leftTop.getLatitudeE6() + (int) (this.width * this.slope),
                    this.leftTop.getLongitudeE6() + (int) this.width);
            return dpt_rb;
        }

        return this.rightBottom;
    }

    @Override
    public boolean SetTriangleTipPoint(GeoPoint point) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        this.tip = point;

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return true;
    }

    @Override
    public GeoPoint GetTriangleTipPoint() {

        return this.tip;
    }

    /**
     * Whenever the callout is unlocked, the layer is marked modified, even if the text object
     * reports false.
     */
    @Override
    public boolean SetCallOutText(String szText) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b = this.text.setText(szText);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b;
    }

    @Override
    public String GetCallOutText() {

        return this.text.getText();
    }

    @Override
    public boolean SetTextSymbol(IGT_Symbol2Text pSymbolText) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b = this.text.setSymbol(pSymbolText);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b;
    }

    @Override
    public IGT_Symbol2Text GetTextSymbol() {

        return this.text.getSymbol().GetTextSymbol();
    }

    @Override
    public boolean SetLineColor(int iColor) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b_return = this.style.setLineColor(iColor);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b_return;
    }

    @Override
    public int GetLineColor() {

        return this.style.getLineColor();
    }

    @Override
    public boolean SetLineWidth(double dWidth) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b_return = this.style.setLineWidth(dWidth);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b_return;
    }

    @Override
    public double GetLineWidth() {

        return this.style.getLineWidth();
    }

    @Override
    public boolean SetLineSymbolID(int iID) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b_return = this.style.setLineStyle(iID);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b_return;
    }

    @Override
    public int GetLineSymbolID() {

        return this.style.getLineCode();
    }

    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b_return = this.style.setLineSymbol(pLineSymbol, false);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b_return;
    }

    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {

        // Locked
        if (this.feature.IsLocked()) {

            return false;
        }

        boolean b_return = this.style.setFillSymbol(pFillSymbol, false);

        // dirty
        FeatureUtils.markLayerModified(this.feature);

        return b_return;
    }

    @Override
    public IGT_FillSymbol GetFillSymbol() {

        return this.style.getFillSymbol(null);
    }

    /**
     * Types outside 0 to 2 are rejected. The layer is not marked modified and no path is cleared,
     * since buildPaths reads the type on each draw.
     */
    @Override
    public boolean SetCallOutType(int iType) {

        if (iType < 0 || iType > 2) {

            return false;
        }

        this.type = iType;
        return true;
    }

    @Override
    public int GetCallOutType() {

        return this.type;
    }

    @Override
    public void SetShowCircle(boolean bShowCirlce) {

        this.showCircle = bShowCirlce;
    }

    @Override
    public boolean IsShowCircle() {

        return this.showCircle;
    }

    /**
     * -1.0 marks an invalid side, and no stored spacing can equal it because SetBorderSpace
     * rejects negatives.
     */
    @Override
    public double GetBorderSpace(int iIndex) { //返回距离。iIndex表示0左，1上，2右，3下

        if (iIndex < 0 || iIndex > 3) {

            return -1.0;
        }

        if (iIndex == 0)
            return this.text.leftSpace;
        else if (iIndex == 1)
            return this.text.topSpace;
        else if (iIndex == 2)
            return this.text.rightSpace;
        else if (iIndex == 3)
            return this.text.bottomSpace;

        return -1.0;
    }

    /**
     * Negative spaces fail. A value equal to the stored one returns true without touching the
     * text, while a change clears the text's cached path.
     */
    @Override
    public boolean SetBorderSpace(int iIndex, double dSpace) { //设置距离。iIndex表示0左，1上，2右，3下

        if (iIndex < 0 || iIndex > 3) {

            return false;
        }
        if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dSpace, 0)) {

            return false;
        }

        if (iIndex == 0) {

            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.text.leftSpace)) {

                return true;
            }
            this.text.leftSpace = dSpace;
        } else if (iIndex == 1) {

            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.text.topSpace)) {

                return true;
            }
            this.text.topSpace = dSpace;
        } else if (iIndex == 2) {

            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.text.rightSpace)) {

                return true;
            }
            this.text.rightSpace = dSpace;
        } else if (iIndex == 3) {

            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dSpace, this.text.bottomSpace)) {

                return true;
            }
            this.text.bottomSpace = dSpace;
        }

        this.text.clearPath();
        return true;
    }

    /**
     * Follows the same rule as SetBorderSpace: negatives fail, an unchanged value returns early,
     * and a change clears the text's cached path.
     */
    @Override
    public boolean SetLineSpcae(double dLineSpace) { //行间距

        if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dLineSpace, 0)) {

            return false;
        }

        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dLineSpace, this.text.lineSpace)) {

            return true;
        }
        this.text.lineSpace = dLineSpace;

        this.text.clearPath();
        return true;
    }

    @Override
    public double GetLineSpace() { //行间距

        return this.text.lineSpace;
    }

    /**
     * Works on copies of the three points in E6 units, so the fields are not changed. A box with
     * zero width or height is split by a single coordinate. Otherwise the corners are reordered so
     * leftTop is the north-west one, and the tip is tested against lines of the box's diagonal
     * slope through the two top corners, split at the box's middle lines. Tests run in the order
     * top, right, bottom, left, and the first match wins.
     */
    int getTipSide() { // side of the box the tip points to: top edge 1; right edge 2; bottom edge 3; left edge 4; -1 if none.

        GeoPoint dpt_left_top = (GeoPoint) this.leftTop.clone();
        GeoPoint dpt_right_bottom = (GeoPoint) this.GetRightBottomPoint()
                .clone();
        GeoPoint dpt_tip = (GeoPoint) this.tip.clone();

        // 竖直或者水平则以方便第一要素来分类
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_left_top.getLongitudeE6(),
                dpt_right_bottom.getLongitudeE6())) {

            // Zero-width box: a tip at or west of the box longitude points to the left edge, and
            // anything east points to the right edge.
            if (dpt_tip.getLongitudeE6() <= dpt_left_top.getLongitudeE6()) {

                return 4;
            } else {

                return 2;
            }
        } else if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dpt_left_top.getLatitudeE6(),
                dpt_right_bottom.getLatitudeE6())) {

            // Zero-height box: a tip at or north of it points to the top edge, and anything south
            // points to the bottom edge.
            if (dpt_tip.getLatitudeE6() >= dpt_left_top.getLatitudeE6()) {

                return 1;
            } else {

                return 3;
            }
        }

        // 保证左上点位于左上方
        if (dpt_left_top.getLongitudeE6() > dpt_right_bottom.getLongitudeE6()) {

            // Swaps longitudes so leftTop has the smaller one.
            int d_temp = dpt_left_top.getLongitudeE6();
            dpt_left_top.setCoordsE6(dpt_left_top.getLatitudeE6(),
                    dpt_right_bottom.getLongitudeE6());
            dpt_right_bottom.setCoordsE6(dpt_right_bottom.getLatitudeE6(), d_temp);
        }
        // Swaps latitudes so leftTop has the larger one, making it the north-west corner.
        if (dpt_left_top.getLatitudeE6() < dpt_right_bottom.getLatitudeE6()) {

            int d_temp = dpt_left_top.getLatitudeE6();
            dpt_left_top.setCoordsE6(dpt_right_bottom.getLatitudeE6(),
                    dpt_left_top.getLongitudeE6());
            dpt_right_bottom.setCoordsE6(d_temp, dpt_right_bottom.getLongitudeE6());
        }

        // 由中线四分
        double d_width = Math.abs(dpt_right_bottom.getLongitudeE6() - dpt_left_top.getLongitudeE6());
        // Both spans are nonzero here because equal longitudes or latitudes already returned
        // above, so the divisions below cannot divide by zero.
        double d_height = Math.abs(dpt_right_bottom.getLatitudeE6()- dpt_left_top.getLatitudeE6());
        // The midpoint sums are halved in int arithmetic before becoming double, so they are
        // truncated.
        double d_middle_x = (dpt_left_top.getLongitudeE6() + dpt_right_bottom.getLongitudeE6()) / 2;
        double d_middle_y = (dpt_left_top.getLatitudeE6() + dpt_right_bottom.getLatitudeE6()) / 2;

        // y1 and y11 are the latitudes, at the tip's longitude, on the two lines of slope
        // ±height/width through the top-left corner. x1 and x11 are the longitudes on the same
        // lines at the tip's latitude.
        double d_inline_y1 = dpt_left_top.getLatitudeE6()
                + d_height / d_width
                * Math.abs(dpt_tip.getLongitudeE6() - dpt_left_top.getLongitudeE6());
        double d_inline_y11 = dpt_left_top.getLatitudeE6()
                - d_height / d_width
                * Math.abs(dpt_tip.getLongitudeE6() - dpt_left_top.getLongitudeE6());

        double d_inline_x1 = dpt_left_top.getLongitudeE6()
                + d_width / d_height
                * Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        double d_inline_x11 = dpt_left_top.getLongitudeE6()
                - d_width / d_height
                * Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());

        // The values ending in 2 and 22 belong to the same pair of lines drawn through the
        // top-right corner, using the tip's distance from the right edge.
        double d_inline_y2 = dpt_left_top.getLatitudeE6()
                - d_height
                / d_width
                * Math.abs(dpt_tip.getLongitudeE6() - dpt_right_bottom
                .getLongitudeE6());
        double d_inline_y22 = dpt_left_top.getLatitudeE6()
                + d_height
                / d_width
                * Math.abs(dpt_tip.getLongitudeE6() - dpt_right_bottom
                .getLongitudeE6());

        double d_inline_x2 = dpt_right_bottom.getLongitudeE6()
                - d_width / d_height
                * Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());
        double d_inline_x22 = dpt_right_bottom.getLongitudeE6()
                + d_width / d_height
                * Math.abs(dpt_tip.getLatitudeE6() - dpt_left_top.getLatitudeE6());

        // 四个三角形
        if (dpt_tip.getLongitudeE6() < d_middle_x
                && dpt_tip.getLatitudeE6() >= d_inline_y11
                && dpt_tip.getLongitudeE6() >= d_inline_x11) {

            // Example: a box spanning longitude 0 to 200 and latitude 0 to 100, with the tip at
            // longitude 50, latitude 150. The middle longitude is 100, y11 = 100 − 0.5 × 50 = 75
            // and x11 = 0 − 2 × 50 = −100, so the first test holds and the top edge is chosen.
            return 1;
        } else if (dpt_tip.getLongitudeE6() >= d_middle_x
                && dpt_tip.getLatitudeE6() >= d_inline_y2
                && dpt_tip.getLongitudeE6() <= d_inline_x22) {

            return 1;
        } else if (dpt_tip.getLatitudeE6() >= d_middle_y
                && dpt_tip.getLongitudeE6() >= d_inline_x2
                && dpt_tip.getLatitudeE6() <= d_inline_y22) {

            return 2;
        } else if (dpt_tip.getLatitudeE6() <= d_middle_y
                && dpt_tip.getLongitudeE6() >= d_inline_x1
                && dpt_tip.getLatitudeE6() >= d_inline_y11) {

            return 2;
        } else if (dpt_tip.getLongitudeE6() >= d_middle_x
                && dpt_tip.getLatitudeE6() <= d_inline_y11
                && dpt_tip.getLongitudeE6() <= d_inline_x1) {

            return 3;
        } else if (dpt_tip.getLongitudeE6() <= d_middle_x
                && dpt_tip.getLatitudeE6() <= d_inline_y2
                && dpt_tip.getLongitudeE6() >= d_inline_x2) {

            return 3;
        } else if (dpt_tip.getLatitudeE6() <= d_middle_y
                && dpt_tip.getLongitudeE6() <= d_inline_x2
                && dpt_tip.getLatitudeE6() >= d_inline_y2) {

            return 4;
        } else if (dpt_tip.getLatitudeE6() >= d_middle_y
                && dpt_tip.getLongitudeE6() <= d_inline_x1
                && dpt_tip.getLatitudeE6() <= d_inline_y1) {

            return 4;
        }

        // A tip in none of the regions yields -1, and buildPaths then returns false.
        return -1;
    }

    /**
     * Fills path with the stroked outline and leader, pathRectangle with the box to fill, and
     * rcText with the text area. iType 0 keeps pixel coordinates; any other value turns the
     * corners and the leader start into (longitude, −latitude) E6 values read back from the
     * projection. Returns false when the box lacks a corner or width, or when getTipSide finds no
     * side. The paths are appended to, so callers pass fresh Path objects as Draw does.
     */
    boolean buildPaths(MapView pMain, Path path, Path pathRectangle,
                       RectF rcText, int iType) {


        // An unset leftTop or a zero width means there is no box yet, so nothing is built.
        if (this.leftTop.equals(new GeoPoint(0, 0))
                || GT_GeoArithmetic.GIS_ISEQUAL_DBL(this.width, 0)) {

            return false;
        }

        GeoPoint m_dptRightBottom = this.GetRightBottomPoint();

        // 左上和右下判断
        int dpt_lt_world_dx = GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(leftTop.getLongitudeE6(), m_dptRightBottom.getLongitudeE6()) ? leftTop.getLongitudeE6()
                : m_dptRightBottom.getLongitudeE6();
        // The sorted corners are the north-west point (min longitude, max latitude) and the
        // south-east point (max longitude, min latitude), so later code can treat dpt_lt_client as
        // the north-west corner.
        int dpt_lt_world_dy = GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(leftTop.getLatitudeE6(), m_dptRightBottom.getLatitudeE6()) ? m_dptRightBottom.getLatitudeE6()
                : leftTop.getLatitudeE6();
        int dpt_rb_world_dx = GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(leftTop.getLongitudeE6(), m_dptRightBottom.getLongitudeE6()) ? leftTop.getLongitudeE6()
                : m_dptRightBottom.getLongitudeE6();
        int dpt_rb_world_dy = GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(leftTop.getLatitudeE6(), m_dptRightBottom.getLatitudeE6()) ? m_dptRightBottom.getLatitudeE6()
                : leftTop.getLatitudeE6();

        GeoPoint dpt_lt_world= new GeoPoint(dpt_lt_world_dy, dpt_lt_world_dx);
        GeoPoint dpt_rb_world= new GeoPoint(dpt_rb_world_dy, dpt_rb_world_dx);

        Point dpt_lt_client = new Point();
        pMain.getProjection().toPixels(dpt_lt_world, dpt_lt_client);
        Point dpt_rb_client = new Point();
        pMain.getProjection().toPixels(dpt_rb_world, dpt_rb_client);

        // dpt_tip starts as the projected stored tip; the default-tip branch overwrites it.
        Point dpt_tip = new Point();
        pMain.getProjection().toPixels(this.tip, dpt_tip);
        Point dpt_bottom = new Point();

        // Box corners in drawing order: 0 north-west, 1 north-east, 2 south-east, 3 south-west.
        Point[] dpt = {new Point(), new Point(), new Point(), new Point()};
        dpt[0].x = dpt[3].x = dpt_lt_client.x;
        dpt[1].x = dpt[2].x = dpt_rb_client.x;
        dpt[0].y = dpt[1].y = dpt_lt_client.y;
        dpt[2].y = dpt[3].y = dpt_rb_client.y;

        //转换到渲染坐标
        if (iType != 0) {
            // Render coordinates: each pixel corner is mapped back to a geographic point and
            // stored as longitude and negated latitude, both in E6.
            for (int i = 0; i < 4; i++) {
                GeoPoint pt = (GeoPoint) pMain.getProjection().fromPixels(dpt[i].x, dpt[i].y);
                dpt[i].set(pt.getLongitudeE6(), -pt.getLatitudeE6());
            }
        }

        // update display rectangle
        pathRectangle.moveTo(dpt[0].x, dpt[0].y);
        pathRectangle.lineTo(dpt[1].x, dpt[1].y);
        pathRectangle.lineTo(dpt[2].x, dpt[2].y);
        pathRectangle.lineTo(dpt[3].x, dpt[3].y);
        pathRectangle.close();

        // 宽和高
        double d_w = Math
                .sqrt((dpt[0].x * 1.0 - dpt[1].x) * (dpt[0].x * 1.0 - dpt[1].x)
                        + (dpt[0].y * 1.0 - dpt[1].y)
                        * (dpt[0].y * 1.0 - dpt[1].y));
        // d_w and d_h are the lengths of the top and left edges of dpt, so in pixel mode they
        // equal the box width and height in pixels.
        double d_h = Math
                .sqrt((dpt[0].x * 1.0 - dpt[3].x) * (dpt[0].x * 1.0 - dpt[3].x)
                        + (dpt[0].y * 1.0 - dpt[3].y)
                        * (dpt[0].y * 1.0 - dpt[3].y));

        // update text anchor
        Point dpt_center = new Point();
        // The text rectangle is centred on the pixel midpoint of the two corners and sized d_w by
        // d_h. Example: corners (100, 50) and (300, 130) give centre (200, 90) and rcText from
        // (100, 50) to (300, 130).
        dpt_center.x = (dpt_lt_client.x + dpt_rb_client.x) / 2;
        dpt_center.y = (dpt_lt_client.y + dpt_rb_client.y) / 2;

        rcText.left = (float) (dpt_center.x - d_w / 2.0);
        rcText.top = (float) (dpt_center.y - d_h / 2.0);
        rcText.right = (float) (dpt_center.x + d_w / 2.0);
        rcText.bottom = (float) (dpt_center.y + d_h / 2.0);

        // 标注范围
        BoundingBoxE6 drc_bound = this.GetBoundRect(pMain.GetCurrentScale());
        // Tip在标注范围中
        if (!this.tip.equals(new GeoPoint(0, 0)) && drc_bound.contains(this.tip)) {

            // 不包括起始点，一个封闭区间绘图
            path.moveTo(dpt[0].x, dpt[0].y);
            // When the tip lies inside the box, the closed box is the whole outline: no leader or
            // circle is added and the callout type is not consulted.
            path.lineTo(dpt[1].x, dpt[1].y);
            path.lineTo(dpt[2].x, dpt[2].y);
            path.lineTo(dpt[3].x, dpt[3].y);
            path.close();

            return true;
        } else if (this.tip.equals(new GeoPoint(0, 0))) {
            // 默认指向点位于框的左下方
            dpt_tip.x = dpt_lt_client.x;
            // Unset tip: the default tip sits at the box's left x, a quarter of the box height
            // below the bottom edge, and the leader starts at the middle of the bottom edge.
            // Example: corners (100, 50) and (300, 130) give height 80, tip (100, 150) and leader
            // start (200, 130). The tip is then stored in geographic form as defaultTip for
            // GetControlPoint.
            dpt_tip.y = (int) (dpt_rb_client.y + Math.abs(d_h / 4.0));

            // 目标点
            dpt_bottom.x = (dpt_lt_client.x + dpt_rb_client.x) / 2;
            dpt_bottom.y = dpt_rb_client.y;

            // 像素转换为地理坐标
            this.defaultTip = (GeoPoint) pMain.getProjection().fromPixels(dpt_tip.x, dpt_tip.y);

            //转换到渲染坐标
            if (iType != 0) {
                // In render mode, the default tip and the leader start are rewritten as
                // (longitude, −latitude) E6 values.
                dpt_tip.x = this.defaultTip.getLongitudeE6();
                dpt_tip.y = -this.defaultTip.getLatitudeE6();

                GeoPoint pt = (GeoPoint) pMain.getProjection().fromPixels(dpt_bottom.x, dpt_bottom.y);
                dpt_bottom.set(pt.getLongitudeE6(), -pt.getLatitudeE6());
            }
        } else { //tip不在标注范围内
            // A tip outside the box makes the leader start at the midpoint of the edge getTipSide
            // picks; with no side found, nothing is drawn.
            int i_pos = this.getTipSide();

            if (i_pos == 1) { //位于上边

                dpt_bottom.x = (dpt_lt_client.x + dpt_rb_client.x) / 2;
                dpt_bottom.y = dpt_lt_client.y;
            } else if (i_pos == 2) { //位于右边

                dpt_bottom.x = dpt_rb_client.x;
                dpt_bottom.y = (dpt_lt_client.y + dpt_rb_client.y) / 2;
            } else if (i_pos == 3) { //位于下边

                dpt_bottom.x = (dpt_lt_client.x + dpt_rb_client.x) / 2;
                dpt_bottom.y = dpt_rb_client.y;
            } else if (i_pos == 4) { //位于左边

                dpt_bottom.x = dpt_lt_client.x;
                dpt_bottom.y = (dpt_lt_client.y + dpt_rb_client.y) / 2;

            } else {

                return false;
            }

            //转换到渲染坐标
            if (iType != 0) {

                GeoPoint pt = (GeoPoint) pMain.getProjection().fromPixels(dpt_bottom.x, dpt_bottom.y);
                dpt_bottom.set(pt.getLongitudeE6(), -pt.getLatitudeE6());
            }
        }

        // The circle of radius 3 is centred 3 units past the tip along the leader's direction, so
        // its edge touches the tip. Example: leader start (200, 130) and tip (100, 150) give
        // length ≈ 101.98, so the centre is about (97.06, 150.59).
        int i_radius = 3;
        double d_len = Math
                .sqrt((dpt_tip.x * 1.0 - dpt_bottom.x)
                        * (dpt_tip.x * 1.0 - dpt_bottom.x * 1.0)
                        + (dpt_tip.y * 1.0 - dpt_bottom.y * 1.0)
                        * (dpt_tip.y * 1.0 - dpt_bottom.y));
        PointF dpt_circle = new PointF();
        dpt_circle.x = (float) (i_radius * 1.0 / d_len
                * (dpt_tip.x - dpt_bottom.x) + dpt_tip.x);
        dpt_circle.y = (float) (i_radius * 1.0 / d_len
                * (dpt_tip.y - dpt_bottom.y) + dpt_tip.y);

        // Type 0: the closed box and the leader go into the same stroked path.
        if (type == 0) { //普通引线带显示框

            // 不包括起始点，一个封闭区间绘图
            path.moveTo(dpt[0].x, dpt[0].y);
            path.lineTo(dpt[1].x, dpt[1].y);
            path.lineTo(dpt[2].x, dpt[2].y);
            path.lineTo(dpt[3].x, dpt[3].y);
            path.close();

            //不包含起始点
            path.moveTo(dpt_bottom.x, dpt_bottom.y);
            path.lineTo(dpt_tip.x, dpt_tip.y); //中间点移动到指向点

            if (this.showCircle) {
                path.addOval(new RectF(dpt_circle.x - i_radius,
                        dpt_circle.y - i_radius, dpt_circle.x + i_radius,
                        dpt_circle.y + i_radius), Path.Direction.CCW);
            }
        } else if (type == 1) { //二段式，带显示框

            // 不包括起始点，一个封闭区间绘图
            PointF pt11 = new PointF();
            PointF pt22 = new PointF();
            // Type 1 draws only the edge that contains the leader start. The left or right edge is
            // chosen when the start's x matches that side; otherwise the top or bottom edge is
            // chosen by y.
            if (dpt_bottom.x == dpt[0].x) {

                pt11.x = dpt[0].x;
                pt11.y = dpt[0].y;
                pt22.x = dpt[0].x;
                pt22.y = dpt[2].y;
            } else if (dpt_bottom.x == dpt[1].x) {

                pt11.x = dpt[1].x;
                pt11.y = dpt[0].y;
                pt22.x = dpt[1].x;
                pt22.y = dpt[2].y;
            } else if (dpt_bottom.y == dpt[0].y) {

                pt11.x = dpt[0].x;
                pt11.y = dpt[0].y;
                pt22.x = dpt[1].x;
                pt22.y = dpt[0].y;
            } else if (dpt_bottom.y == dpt[2].y) {

                pt11.x = dpt[0].x;
                pt11.y = dpt[2].y;
                pt22.x = dpt[1].x;
                pt22.y = dpt[2].y;
            }

            // 不包括起始点，一个封闭区间绘图
            path.moveTo(pt11.x, pt11.y);
            path.lineTo(pt22.x, pt22.y);

            path.moveTo(dpt_bottom.x, dpt_bottom.y);
            path.lineTo(dpt_tip.x, dpt_tip.y); //中间点移动到指向点

            if (this.showCircle) {
                path.addOval(new RectF(dpt_circle.x - i_radius,
                        dpt_circle.y - i_radius, dpt_circle.x + i_radius,
                        dpt_circle.y + i_radius), Path.Direction.CCW);
            }
        } else if (type == 2) { //无显示框引线

            // Type 2 adds only the leader and the optional circle. The box outline is not stroked,
            // though drawShape still fills pathRectangle.
            path.moveTo(dpt_bottom.x, dpt_bottom.y);
            path.lineTo(dpt_tip.x, dpt_tip.y); //中间点移动到指向点

            if (this.showCircle) {
                path.addOval(new RectF(dpt_circle.x - i_radius,
                        dpt_circle.y - i_radius, dpt_circle.x + i_radius,
                        dpt_circle.y + i_radius), Path.Direction.CCW);
            }
        }

        return true;
    }

    /**
     * Fills the box, strokes the outline and leader, then writes the text. dSymbolScale and
     * dAnnoScale are passed through to the drawing helpers.
     */
    boolean drawShape(Canvas pGraphics, Path path, Path pathRectangle,
                      RectF rcText, MapView pMain, boolean bIsPrinting,
                      double dSymbolScale, double dAnnoScale, int iDrawType) {

        // 比例尺
        double d_scale = pMain.GetCurrentScale();

        // 线宽设置
        double d_linewidth = FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);

        // draw rectangle filling
        FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale,
                dAnnoScale, iDrawType, this.style.getFillSymbol(null), pathRectangle, this.style.fillUseRgb);

        // draw outline and leader line
        if (GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(d_linewidth, 0.0)) {
            double d_old_linewidth = this.style.getLineWidth();
            // A zero or negative scaled width skips the outline and leader entirely. Otherwise the
            // style's width is swapped for the scale-adjusted width only for this stroke and
            // restored right after, so the stored width stays unscaled.
            this.style.setLineWidth(d_linewidth);
            FeatureUtils.drawSymbolPath(pGraphics, bIsPrinting, dSymbolScale,
                    dAnnoScale, iDrawType, this.style.getLineSymbol(null),
                    path, this.style.lineUseRgb);
            this.style.setLineWidth(d_old_linewidth);
        }

        // draw text
        if (this.text.isSimpleText && !this.text.getText().isEmpty()) {
            double d_factor = 1.0;
            // The text scale follows the map only when the layer zooms features, this callout
            // scales with the map, and the current scale is positive. Example: original scale
            // 5,000, current scale 10,000 and a map-to-feature scale of 1 give factor 0.5.
            if (this.GetOwnerLayerPtr().IsFeatureZoomWithLayer()
                    && this.IsScaledByMapScale()
                    && GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(d_scale, 0)) {

                d_factor = this.GetOwnerLayerPtr().GetOriginalScale()
                        / d_scale
                        * this.GetOwnerLayerPtr().GetScaleOfMapAndFeature();
            }

            // Text is skipped when the text rectangle is 10 pixels or less in either direction.
            if (Math.abs(rcText.width()) > 10 && Math.abs(rcText.height()) > 10) {

                this.text.draw(pGraphics, rcText, d_factor, dSymbolScale, dAnnoScale, iDrawType);
            }
        }

        return true;
    }


    /**
     * Sets width to the longitude difference and slope to the latitude difference divided by it.
     * The int difference is divided by a double, so the slope keeps its fraction. Both callers
     * check for a zero width right after and fall back to rightBottom.
     */
    boolean updateSize(GeoPoint dpt_lt, GeoPoint dpt_rb) {

        this.width = dpt_rb.getLongitudeE6() - dpt_lt.getLongitudeE6();
        this.slope = (dpt_rb.getLatitudeE6() - dpt_lt.getLatitudeE6()) / this.width;

        return true;
    }

    /**
     * Reads what SaveToXML writes. Points are degrees × 360,000 and become new GeoPoint objects;
     * the width is E6 × 0.36. Text and style read their own parts from the whole element.
     */
    @Override
    public int OpenFromXML(Element xNode, boolean bOpenID) {
        // Returns -1 only for a null element, and 0 otherwise. Malformed numbers make
        // Double.parseDouble or Integer.parseInt throw NumberFormatException. Entries that are
        // absent keep their current values.
        if (xNode == null) {
            return -1;
        }
        NodeList groupList = xNode.getChildNodes();
        for (int i = 0; i < groupList.getLength(); i++) {
            Node node = groupList.item(i);
            // Only element children are examined; text and comment nodes between them are skipped.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (node.getNodeName().equals("CommonAttributes")) {
                this.feature.OpenFromXML((Element) node, bOpenID);
            } else if (node.getNodeName().equals("DetailData")) {
                NodeList detailList = node.getChildNodes();
                for (int j = 0; j < detailList.getLength(); j++) {
                    Node detailNode = detailList.item(j);
                    if (detailNode.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    String sz_name = detailNode.getNodeName();
                    String sz_value = detailNode.getTextContent();
                    if (sz_name.equals("LeftTopPoint")) {
                        this.leftTop = readPoint((Element) detailNode);
                    } else if (sz_name.equals("RightBottomPoint")) {
                        this.rightBottom = readPoint((Element) detailNode);
                    } else if (sz_name.equals("TipPoint")) {
                        this.tip = readPoint((Element) detailNode);
                    } else if (sz_name.equals("RectangleWidth")) {
                        // Dividing by 0.36 reverses SaveToXML's multiply. Example: a stored 72000
                        // gives width 200,000.
                        this.width = Double.parseDouble(sz_value) / 0.36;
                    } else if (sz_name.equals("RectangleWDH")) {
                        this.slope = Double.parseDouble(sz_value);
                    } else if (sz_name.equals("SubType")) {
                        this.type = Integer.parseInt(sz_value);
                    } else if (sz_name.equals("ShowCircle")) {
                        // Any text other than TRUE, in any letter case, reads as false.
                        this.showCircle = sz_value.equalsIgnoreCase("TRUE");
                    }
                }
            }
        }
        this.text.readXml(xNode);
        this.style.loadFromXml(xNode);
        // Cached bounds are reset because the corner, width and slope were just replaced.
        resetBounds();
        return 0;
    }

    /**
     * Example: PX 43,200,000 gives 120 degrees and longitude E6 120,000,000. The cast truncates
     * rather than rounds.
     */
    GeoPoint readPoint(Element xNode) {
        double px = Double.parseDouble(xNode.getAttribute("PX")) / 360000;
        double py = Double.parseDouble(xNode.getAttribute("PY")) / 360000;
        return new GeoPoint((int) (py * 1E6), (int) (px * 1E6));
    }

    void writePoint(Element xParent, Document dom, String szName, GeoPoint point) {
        Element node_point = dom.createElement(szName);
        // Locale.US fixes the decimal point as '.', which Double.parseDouble in readPoint expects
        // whatever the device locale is. %f writes six fraction digits; longitude E6 120,000,000
        // becomes 43200000.000000.
        node_point.setAttribute("PX", String.format(Locale.US, "%f", point.getLongitudeE6() * 0.36));
        node_point.setAttribute("PY", String.format(Locale.US, "%f", point.getLatitudeE6() * 0.36));
        xParent.appendChild(node_point);
    }

    /**
     * The common attributes go into xNode, everything else into one DetailData child, in the
     * layout of CalloutFeature. The right-bottom point is written too, for a zero width.
     */
    @Override
    public int SaveToXML(Element xNode, Document dom) {
        if (xNode == null) {
            return -1;
        }
        // The inner feature writes its own attributes into xNode before the DetailData child is
        // added.
        this.feature.SaveToXML(xNode, dom);
        Element node_parent = dom.createElement("DetailData");
        writePoint(node_parent, dom, "LeftTopPoint", this.leftTop);
        // The derived corner is written, so RightBottomPoint holds the actual corner even when
        // width and slope also describe it.
        writePoint(node_parent, dom, "RightBottomPoint", GetRightBottomPoint());
        writePoint(node_parent, dom, "TipPoint", this.tip);
        Element node_width = dom.createElement("RectangleWidth");
        // Width is stored in the same ×0.36 unit as the point attributes, and OpenFromXML divides
        // it back. Slope has no unit and is written as is.
        node_width.setTextContent(String.valueOf(this.width * 0.36));
        node_parent.appendChild(node_width);
        Element node_wdh = dom.createElement("RectangleWDH");
        node_wdh.setTextContent(String.valueOf(this.slope));
        node_parent.appendChild(node_wdh);
        Element node_subtype = dom.createElement("SubType");
        node_subtype.setTextContent(String.valueOf(this.type));
        node_parent.appendChild(node_subtype);
        Element node_circle = dom.createElement("ShowCircle");
        node_circle.setTextContent(this.showCircle ? "TRUE" : "FALSE");
        node_parent.appendChild(node_circle);
        this.text.writeXml(node_parent, dom);
        this.style.saveToXml(node_parent, dom);
        // DetailData is attached only after all its children are written.
        xNode.appendChild(node_parent);
        return 0;
    }

}
