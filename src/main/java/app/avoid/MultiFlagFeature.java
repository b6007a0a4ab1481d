/*
 * Groups several flag point features into one compound map symbol, with one chosen as the base
 * flag that the others follow. A separate baseFeature object holds the shared state (name, ID,
 * lock, visibility, properties, avoid areas, rotation), and most interface calls are forwarded to
 * it. The sub-flags live in a list that addFeature re-sorts by latitude. After each sort the
 * southernmost flag becomes the base, and the other flags are lined up on its longitude,
 * optionally at the end of its pole. Moving, pole and rotation changes go through the base flag
 * and are then pushed to every other flag. Draw, bounds and XML saving walk the same list.
 */
package app.avoid;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import app.render.DefaultSymbolRenderer;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 组合态势标绘
 * 由一个基准旗和若干子旗组成
 */

public class MultiFlagFeature implements IGM_MultiFlagFeature {
	/**
	 * Sub-flags in drawing and index order. After sortAndAnchor they run from south to north by
	 * the latitude of point 0, so index 0 is the southernmost flag.
	 */
	private Vector<IGM_Feature> features =	new Vector<IGM_Feature>(); 	//包含的所有的标绘

	/**
	 * Created as type 0, symbol 1 on the owning layer. It is never stored in features, so Draw and
	 * the bound methods never see it; it only carries the group's shared attributes and rotation
	 * state.
	 */
	private IGM_Feature	baseFeature; //用以代理大部分操作
	private IGM_GraphicLayer layer; //所属图层
	/**
	 * Index into features of the base flag, or -1 while the list is empty. sortAndAnchor and
	 * OpenFromXML set it to 0, and getBaseFeature returns null when it is -1 or past the end of
	 * the list.
	 */
	private int baseIndex; 	        //代表的标绘索引
	/**
	 * Pushed onto each sub-flag only for the length of a Draw call, together with poleLineWidth.
	 */
	private int poleColor;			//旗杆颜色
	private double poleLineWidth; 	//旗杆线宽
	/**
	 * One vertical offset per sub-flag, in the same order as features at the time
	 * CalculateFlagOffset ran. Clone copies it and the XML methods save and restore it.
	 */
	private Vector<Double> flagOffsets =  new Vector<Double>(); //每个标绘的偏移距离
	
	/**
	 * Marks the layer modified straight away. baseIndex stays -1 until the first flag is added, so
	 * every base-flag query answers with its empty default until then.
	 */
	public MultiFlagFeature(IGM_GraphicLayer pGraphicLayer) {
		baseFeature = GM_GraphicLayer.GM_CreateFeatureObject(0, 1, pGraphicLayer);
		layer = pGraphicLayer;
		if (layer != null)
			layer.SetModified(true);
		baseIndex = -1;
		poleLineWidth = 1;
		poleColor = 0;
	}
	
	public IGM_GraphicLayer GetOwnerLayerPtr() {
		return baseFeature.GetOwnerLayerPtr();
	}

	public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
		return baseFeature.SetSubLayer(pSubLayer);
	}

	public IGM_SubGraphicLayer GetSubLayer() {
		return baseFeature.GetSubLayer();
	}

	public int GetType() {
		return GM_TypeDefines.GM_FEATURE_TYPE_MULTIFLAG;
	}

	public int SaveToBuffer(GT_DataBuffer pBuffer) {
		return 0;
	}

	public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID) {
		return 0;
	}

	public void SetLocked(boolean bLocked) {
		baseFeature.SetLocked(bLocked);
	}

	public boolean IsLocked() {
		return baseFeature.IsLocked();
	}

	public void SetScaledByMapScale(boolean bScaleFeature) {
		baseFeature.SetScaledByMapScale(bScaleFeature);
	}

	public boolean IsScaledByMapScale() {
		return baseFeature.IsScaledByMapScale();
	}

	public boolean SetMaxSize(double dSize) {
		return baseFeature.SetMaxSize(dSize);
	}

	public double GetMaxSize() {
		return baseFeature.GetMaxSize();
	}

	public boolean SetMinSize(double dSize) {
		return baseFeature.SetMinSize(dSize);
	}

	public double GetMinSize() {
		return baseFeature.GetMinSize();
	}

	public boolean SetMaxLineWidth(double dLineWidth) {
		return baseFeature.SetMaxLineWidth(dLineWidth);
	}

	public double GetMaxLineWidth() {
		return baseFeature.GetMaxLineWidth();
	}

	public boolean SetMinLineWidth(double dLineWidth) {
		return true;
	}

	public double GetMinLineWidth() {
		return 0;
	}

	public boolean SetInvisibleMapScale(int iScale) {
		return baseFeature.SetInvisibleMapScale(iScale);
	}

	public int GetInvisibleMapScale() {
		return baseFeature.GetInvisibleMapScale();
	}

	/**
	 * If the rotation point was modified, the angle goes to every sub-flag and to the shared
	 * baseFeature. Otherwise only the shared baseFeature receives it.
	 */
	public void SetRotateAngle(double dAngle) {
		boolean b_rotate = IsRotatePointModified();
		if ( b_rotate )	{
			int i_count = features.size();
			int i;
			for(i = 0; i < i_count; i++) {
				IGM_Feature		p_feature;
				p_feature = features.get(i);
				p_feature.SetRotateAngle( dAngle );
			}
			baseFeature.SetRotateAngle( dAngle );
			return;
		}
		baseFeature.SetRotateAngle( dAngle );
	}

	public double GetRotateAngle() {
		return baseFeature.GetRotateAngle();
	}

	/**
	 * The box is the union of the sub-flag boxes only, because baseFeature is not in the list. An
	 * empty group gives an all-zero box.
	 */
	public BoundingBoxE6 GetBoundRect(double dScale) {
		int i_count = features.size();
		if(i_count == 0) return new BoundingBoxE6(0,0,0,0);

		IGM_Feature	p_feature = features.get(0);
		BoundingBoxE6 rc_bound = p_feature.GetBoundRect(dScale);
		int i;
		for(i = 1; i < i_count; i++) {
			p_feature =  features.get(i);
			BoundingBoxE6	rc_feature;
			rc_feature = p_feature.GetBoundRect(dScale);
			rc_bound = rc_bound.Union( rc_feature );
		}
		return rc_bound;
	}

	public IGT_PropertySet GetPropertyPtr() {
		return baseFeature.GetPropertyPtr();
	}

	public void SetVisible(boolean bVisible) {
		baseFeature.SetVisible(bVisible);
	}

	public boolean IsVisible() {
		return baseFeature.IsVisible();
	}

	public void SetTrackFeature(boolean bTrack) {
		baseFeature.SetTrackFeature(bTrack);
	}

	public boolean IsTrackFeature() {
		return baseFeature.IsTrackFeature();
	}

	public String GetTypeCaption() {
		return "组合目标";
	}

	public boolean SetName(String szName) {
		return baseFeature.SetName(szName);
	}

	public String GetName() {
		return baseFeature.GetName();
	}

	public int GetFeatureID() {
		return baseFeature.GetFeatureID();
	}

	public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
		if(pGraphicLayer == null) return false;
		// Clone registers the copy on the layer through NewFeature when the layer is non-null, so
		// success here only depends on Clone returning an object.
		MultiFlagFeature p_feature_multiflag = (MultiFlagFeature)Clone( pGraphicLayer );
		if(p_feature_multiflag != null)
			return true;
		else
			return false;
	}

	public boolean CopyFrom(IGM_Feature pFeature, int iType) {
		if (pFeature == null)
			return false;
		// iType is a bit mask: 1 properties, 2 geometry, 4 avoid areas, 8 rotation. For example,
		// 13 = 1+4+8 copies properties, avoid areas and rotation but not geometry.
		if (iType < 1 || iType > 15)
			return false;
		
		int i_type_property = iType & 1;
		int i_type_geo = iType & 2;
		int i_type_avoid = iType & 4;
		int i_type_rotate = iType & 8;
		
		MultiFlagFeature  p_multiflag = null;
		// When the source is not a multi-flag, p_multiflag stays null, so every copy step below is
		// skipped and the method still returns true.
		if (GetType() == pFeature.GetType())
			p_multiflag = (MultiFlagFeature)pFeature;

		if ( (i_type_geo == 2 || i_type_property == 1 ||i_type_avoid == 4) 
			&&p_multiflag != null) {
			// Shared properties go to baseFeature. The per-flag copies below only run when both
			// groups hold the same number of flags.
			if(i_type_property == 1) {
				baseFeature.CopyFrom(p_multiflag.baseFeature, GM_TypeDefines.GM_COPY_PROPERTY);
			}
			int i_count_this = features.size();
			int i_count = p_multiflag.GetFeatureCount();
			// Flags are paired by index, and a pair whose feature types differ is skipped. Each
			// index is handled on its own, so the backward loop gives the same result as a forward
			// one.
			if ( i_count_this == i_count) {
				int i;
				for(i = i_count-1; i >= 0; i--) {
					IGM_Feature	p_feature_this = features.get(i);
					IGM_Feature	p_feature = p_multiflag.GetFeature(i);
					if ( p_feature.GetType() == p_feature_this.GetType() ){
						if(i_type_geo == 2) {	//复制几何
							p_feature_this.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_GEO);
						}
						if(i_type_property == 1){ //复制属性
							p_feature_this.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_PROPERTY);
						}
						if(i_type_avoid == 4) {
							p_feature_this.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_AVOID);
						}
					}	
				}
			} 
		}
		// Avoid areas and rotation are kept on the shared baseFeature, so they are copied there
		// even when the flag counts differ.
		if ( i_type_avoid == 4 && p_multiflag != null) { //避让区域
			baseFeature.CopyFrom(p_multiflag.baseFeature, GM_TypeDefines.GM_COPY_AVOID);
		}
		if ( i_type_rotate == 8 && p_multiflag != null) {
			baseFeature.CopyFrom(p_multiflag.baseFeature,GM_TypeDefines.GM_COPY_ROTATE);
		}
		return true;
	}

	public int GetSymbolId() {
		return 0;
	}

	public IGM_AvoidAreaList GetAvoidAreaListPtr() {
		return baseFeature.GetAvoidAreaListPtr();
	}
	
	
	/**
	 * The group's single point is the anchor point of the base flag.
	 */
	public int GetMaxPointCount() { //组合目标仅有一个点
		return 1;
	}

	public int GetMinPointCount() {
		return 0;
	}
	
	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
		if ( pPoints == null || pDisplay == null)
			return false;
		pPoints.clear();
		// Always fills exactly one point. Without a base flag that point is (0,0) from GetPoint.
		pPoints.add( GetPoint(0, pDisplay) );
		return true;
	}

	@Override
	public int GetPointCount() {
		IGM_SituationFeaturePoint p_baseflag;
		p_baseflag = getBaseFeature();
		if (p_baseflag == null) return 0;
		return 1;
	}

	public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
		if (iIndex != 0)
			return new GeoPoint(0, 0);
		IGM_SituationFeaturePoint p_baseflag;
		p_baseflag = getBaseFeature();
		if (p_baseflag == null) return new GeoPoint(0, 0);
		return p_baseflag.GetPoint(iIndex, pDisplay);
	}
	
	//不允许修改组合目标中的点
	public boolean AddPoint(GeoPoint point, int iIndex) {
		return false;
	}
	
	//组合目标中其余目标的位置跟随基准旗的移动而移动
	public boolean SetPoint(int iIndex, GeoPoint point) { 
		if ( iIndex != 0 ) return false;

		IGM_SituationFeaturePoint p_feature_point = getBaseFeature();
		if(p_feature_point == null) return false;
		
		// With the base pole visible only the base flag moves, and the sub-flags and rotation
		// point keep their positions. Otherwise the whole group is translated below.
		if ( p_feature_point.IsJointLineVisible() ) {
			p_feature_point.SetPoint( iIndex, point );
			return true;
		}
		
		// The delta must be measured before SetPoint moves the base. For example, a base anchor at
		// longitude 116000000 moved to 116000500 gives d_offset_x = 500, and each sub-flag's
		// longitude then grows by 500.
		GeoPoint pt = p_feature_point.GetAnchorPoint();
		int d_offset_x = point.getLongitudeE6() - pt.getLongitudeE6();
		int d_offset_y = point.getLatitudeE6() - pt.getLatitudeE6();
		
		p_feature_point.SetPoint( iIndex, point );
		
		int i;
		for(i = 0 ; i < features.size(); i++) {
			if ( i != baseIndex ) {
				IGM_SituationFeaturePoint p_feature = (IGM_SituationFeaturePoint)( features.get(i) );
				GeoPoint pt_anchor = p_feature.GetAnchorPoint();
				pt_anchor.setCoordsE6( pt_anchor.getLatitudeE6()+d_offset_y, pt_anchor.getLongitudeE6()+d_offset_x );
				p_feature.SetAnchorPoint( pt_anchor );
			}
		}
		
		// The rotation point moves by the same delta. SetRotatePoint writes it to baseFeature and
		// to every flag in the list.
		GeoPoint pt_rotate = GetRotatePoint();
		pt_rotate.setCoordsE6(pt_rotate.getLatitudeE6()+d_offset_y, pt_rotate.getLongitudeE6()+d_offset_x);
		SetRotatePoint( pt_rotate );
		
		return true;
	}

	public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
		// Only a single-point array is accepted, and it is passed on to SetPoint for index 0.
		if(pPoints == null || iCount != 1)
			return false;
		return SetPoint(0, pPoints[0]);
	}

	public boolean DeletePoint(int iIndex) {
		return false;
	}
	
	public int GetControlPointCount() {
		return 0;
	}
	
	public boolean AddControlPoint(GeoPoint point, int iIndex) {
		return false;
	}
	public boolean SetControlPointCount(int iCount) {
		return false;
	}

	public int GetMaxControlPointCount() {
		return 0;
	}

	public int GetMinControlPointCount() {
		return 0;
	}

	public boolean DeleteControlPointByIndex(int iIndex) {
		return false;
	}

	public boolean DeleteAllControlPoint() {
		return false;
	}
	
	
	public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) {
		return new GeoPoint(0, 0);
	}
	
	public boolean SetControlPoint(int iIndex,GeoPoint point){
		return false;
	}
	
	public int GetControlLineCount() {
		return 0;
	}
	
	public boolean GetControlLine(int iIndex, GeoPoint pPointStart,GeoPoint pPointEnd){
		return true;
	}


	//绘制所有子旗、旗杆
	@Override
	public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, float dAnnoScale, int iDrawType) {
		// Each flag is switched into multi-flag mode and given the group's pole color and width,
		// then drawn and switched back, so the flag draws normally again when it is shown on its
		// own. Null entries are skipped. Flags are drawn in list order, south to north after
		// sorting.
		if ( pGraphics == null ) return false;
		
		int i_count = features.size();
		int i;
		for(i = 0; i < i_count; i++) {
			IGM_Feature  p_feature = features.get(i);
			if (p_feature != null) {
					IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint)p_feature;
					p_feature_point.SetMultiFlagOnDraw(true);
					p_feature_point.SetPoleColor(poleColor);
					p_feature_point.SetPoleWidth(poleLineWidth);
					p_feature_point.Draw(pGraphics, bIsPrinting, pMain, fSymbolScale, dAnnoScale, iDrawType);
					p_feature_point.SetMultiFlagOnDraw(false);
			}
		}
		return true;
	}

	/**
	 * Each sub-flag is cloned without a layer and then given pLayer. The base state copies mask 13
	 * (properties, avoid areas, rotation) without geometry. With a layer the clone is registered
	 * through NewFeature, as CompoundFeature does.
	 */
	public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
		MultiFlagFeature p_feature_multiflag = new MultiFlagFeature(pLayer);
		int i_count = features.size();
		int i;
		for(i = 0; i < i_count; i++) {
			IGM_Feature  p_feature = features.get(i);
			IGM_Feature	 p_feature_clone;
			p_feature_clone = p_feature.Clone(null);
			if ( pLayer != null )
				p_feature_clone.SetOwnerLayerPtr( pLayer );
			p_feature_multiflag.features.add(p_feature_clone );
		}
		// The clone keeps the same flag order, so the same index still points at its base flag.
		p_feature_multiflag.baseIndex = baseIndex;
		p_feature_multiflag.poleColor = poleColor;
		p_feature_multiflag.poleLineWidth = poleLineWidth;
		p_feature_multiflag.flagOffsets.addAll(flagOffsets);
		p_feature_multiflag.baseFeature.CopyFrom(this.baseFeature, 13);
		if (pLayer != null)
			pLayer.NewFeature(p_feature_multiflag, 0, 0);
		return p_feature_multiflag;
	}

	//将自身以及子目标都设置成该图层
	public boolean  SetOwnerLayerPtr(IGM_GraphicLayer  pGraphicLayer) {
		// A null layer is refused. Otherwise every sub-flag is moved to the layer through
		// propagateLayer, and then baseFeature is moved too.
		if (pGraphicLayer == null) return false;
		layer = pGraphicLayer;
		propagateLayer(this, pGraphicLayer);
		if (layer != null)
			layer.SetModified(true);
		return baseFeature.SetOwnerLayerPtr(pGraphicLayer);
	}
	
	//设置所有子目标所属的图层
	boolean propagateLayer(IGM_Feature pFeature, IGM_GraphicLayer pGraphicLayer)  {
		if (pGraphicLayer == null) return false;
		if ( pFeature == null) return false;
		// Acts only on features that report the multi-flag type; the cast on the next line relies
		// on this check.
		if ( pFeature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_MULTIFLAG )
			return false;
		
		IGM_MultiFlagFeature  p_multiflag = (IGM_MultiFlagFeature)pFeature;
		int   i_count = p_multiflag.GetFeatureCount();
		int i;
		for(i = 0; i < i_count; i++) {
			IGM_Feature p_feature = p_multiflag.GetFeature(i);
			p_feature.SetOwnerLayerPtr(pGraphicLayer);
		}
		
		return true;
	}
	
	
	//是否为一个旗
	boolean isFlagFeature(IGM_Feature	pFeature) {
		if (pFeature == null) return false;
		int i_type = pFeature.GetType();
		// Only features of type 2 that also report IsFlagFeature are accepted. The
		// IGM_SituationFeaturePoint casts used throughout this class depend on this filter.
		if ( i_type != 2 )
			return false;
		IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint)pFeature;
		if (p_feature_point.IsFlagFeature() == false)
			return false;
		return true;
	}
	
	public boolean addFeature(IGM_Feature pFeature) {
		if (pFeature == null) return false;
		// Every successful add re-sorts and re-anchors all flags, so the base flag and every index
		// may change.
		if (isFlagFeature(pFeature) == false) return false;
		features.add( pFeature );
		if ( layer != null )
			layer.SetModified(true);
		sortAndAnchor();
		return true;
	}
	
	//按照纬度排序
	private static final Comparator<IGM_Feature> BY_LATITUDE = new Comparator<IGM_Feature>() {
		// Compares the latitude of each feature's point 0 in E6 units, read without a display.
		// Latitudes 30000000 and 31000000 give -1000000, so the more southern flag sorts first.
		public int compareLatitude(IGM_Feature pFeature1, IGM_Feature pFeature2) { 
			GeoPoint pt1 = pFeature1.GetPoint(0, null);
			GeoPoint pt2 = pFeature2.GetPoint(0, null);
			return pt1.getLatitudeE6()- pt2.getLatitudeE6();
		}
		@Override
		public int compare (IGM_Feature o1, IGM_Feature o2) {
			return compareLatitude(o1, o2);
		}
	};

	void sortAndAnchor() {
		int i_count =  features.size();
		// No flags leaves baseIndex at -1, and one flag makes it 0 without any anchoring.
		if ( i_count <= 1 ) {
			baseIndex = i_count - 1; //最后一个
			return;
		}
		//按照纬度由南向北排序
		Collections.sort(features, BY_LATITUDE);

		// The southernmost flag becomes the base, and its anchor is the reference point for all
		// the others.
		GeoPoint d_point = ((IGM_SituationFeaturePoint) features.get(0)).GetAnchorPoint();
		baseIndex = 0;
		
		IGM_SituationFeaturePoint p_feature_base = getBaseFeature();
		boolean b_hasjointline = false;
		b_hasjointline = p_feature_base.IsJointLineVisible();

		int i;
		for(i = 0; i < i_count; i++) {
			// Each other flag loses its own pole and takes the base longitude, keeping its own
			// latitude. With a base pole it also shifts by the pole's x offset: base longitude
			// 116000000 with offset 200 gives 116000200.
			if(i != baseIndex) {
				IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint)( features.get(i) );
				
				//如果子目标有旗杆 ，那么取消之
				if ( p_feature_point.IsJointLineVisible() )
					p_feature_point.SetJointLineVisible(false);
				
				GeoPoint pt = p_feature_point.GetAnchorPoint();
				pt.setLongitudeE6( d_point.getLongitudeE6() ); //将子目标都定位至基准点的经度
				if (b_hasjointline) { //如果基准点有旗杆，则子旗放到旗杆末端
					double[] d_offset_x = new double[1];
					d_offset_x[0] = 0.0f;
					double[] d_offset_y = new double[1];
					d_offset_y[0] = 0.0f;
					p_feature_base.GetJointLineOffset( d_offset_x, d_offset_y );
					pt.setLongitudeE6(pt.getLongitudeE6() + (int)(d_offset_x[0]));             
				}
				p_feature_point.SetAnchorPoint( pt );              
			}
		}
        
		// Cloned so that adding the pole offset does not alter the base anchor. The rotation point
		// is the top of the base pole, or the base anchor when there is no pole.
		GeoPoint pt_rotate = (GeoPoint)d_point.clone();
		if ( p_feature_base.IsJointLineVisible() ) {
			double[] d_off_x = new double[1];
			d_off_x[0] = 0.0f;
			double[] d_off_y = new double[1];
			d_off_y[0] = 0.0f;
			p_feature_base.GetJointLineOffset( d_off_x, d_off_y );
			pt_rotate.setCoordsE6(pt_rotate.getLatitudeE6() + (int)(d_off_y[0]), pt_rotate.getLongitudeE6() + (int)(d_off_x[0]));
		}
        
		//将该旋转点（地理位置）同步至所有子标绘
		p_feature_base.SetRotatePoint(pt_rotate);
		// This call already covers baseFeature and every flag, and the loop below sets the same
		// point again on the non-base flags.
		this.SetRotatePoint( pt_rotate );
		for(i = 0 ; i < i_count; i++) {
			if ( i != baseIndex ) {
				IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint)( features.get(i) );
				p_feature_point.SetRotatePoint( pt_rotate );
			}
		}
	}

	
	public void Release() {
	
	}

	@Override
	public boolean SetScale(double dScale) {
		return baseFeature.SetScale(dScale);
	}

	@Override
	public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
		baseFeature.SetFeatureTransmittable(bFeatureTransmittable);
	}

	@Override
	public boolean IsFeatureTransmittable() {
		return baseFeature.IsFeatureTransmittable();
	}

	@Override
	public void SetFeatureID(int iFeatureID) {
		baseFeature.SetFeatureID(iFeatureID);
	}

	//旋转点同步至所有子标绘
	@Override
	public void SetRotatePoint(GeoPoint point) {
		// baseFeature and every sub-flag get the same point, so the whole group turns about one
		// place.
		baseFeature.SetRotatePoint(point);
		int i;
		for(i = 0;i < features.size(); i++)	{
			features.get(i).SetRotatePoint(point);
		}
	}

	@Override
	public GeoPoint GetRotatePoint() {
		// Once the rotation point has been modified, it is read from the shared baseFeature.
		// Otherwise it comes from the base flag, or is (0,0) when there is none.
		boolean b_rotate = IsRotatePointModified();
		if ( b_rotate )	{
			return baseFeature.GetRotatePoint();
		}
		
		IGM_SituationFeaturePoint p_point = getBaseFeature();     
		if (p_point == null)  return new GeoPoint(0,0);
		return p_point.GetRotatePoint();             
	}

	@Override
	public void ClearRotatePointModified() {
		baseFeature.ClearRotatePointModified();
	}

	@Override
	public boolean IsRotatePointModified() {
		return baseFeature.IsRotatePointModified();
	}

	@Override
	public boolean IsValidPoint(int iIndex) {
		return true;
	}

	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
		// Zero is accepted and only negative scales are refused. The layer is marked modified
		// before the flags are resized.
		if(dOriginalScale < 0) return false;
		
		if (layer != null)
			layer.SetModified( true );
		
		int i_count =  features.size();
		int i;
		for(i = 0 ; i < i_count; i++) {
			IGM_Feature p_feature = features.get(i);
			p_feature.SetFeatureSizeByOriginalScale( dOriginalScale );
		}
		return true;
	}

	@Override
	public Rect GetClientBoundRect(MapView pDisplay) {
		// rc_bound is the Rect returned for the first flag, and union grows it in place to cover
		// each later flag. An empty group gives an all-zero Rect.
		int i_count = features.size();
		if(i_count == 0) return new Rect(0, 0, 0, 0);

		IGM_Feature p_feature = features.get( 0 );
		Rect rc_bound;
		rc_bound = p_feature.GetClientBoundRect( pDisplay );
		
		int i;
		for(i = 1; i < i_count; i++) {
			p_feature = features.get(i);
			Rect	rc_feature;
			rc_feature = p_feature.GetClientBoundRect( pDisplay );
			
			rc_bound.union( rc_feature );
		}
		return rc_bound;
	}

	@Override
	public boolean SetLineColor(int iColor) {
		// -1 is the lowest accepted value; anything lower is refused before any flag is changed.
		if(iColor < -1) return false;
    	
		int i_count = features.size();
		int i;
		for(i = 0; i < i_count; i++) {
			IGM_Feature	p_feature = features.get(i);
			p_feature.SetLineColor(iColor);
		}

		return true;
	}

	@Override
	public int GetLineColor() {
		// The color is reported from the first flag in the list, which is the southernmost after
		// sorting.
		IGM_Feature	p_feature = features.get(0);
		return p_feature.GetLineColor();
	}

	@Override
	public boolean SetLineWidth(double dWidth) {
		if(dWidth < 0) return false;
    	int i_count = features.size();
    	int i;
    	for(i = 0; i < i_count; i++) {           
			IGM_Feature	p_feature = features.get(i);
			p_feature.SetLineWidth(dWidth);
    	}

		return true;
	}

	@Override
	public double GetLineWidth() {
		IGM_Feature	p_feature = features.get(0);
		return p_feature.GetLineWidth();
	}

	@Override
	public int GetFeatureCount() {
		return features.size();
	}

	@Override
	public IGM_Feature GetFeature(int iIndex) {
		// Out-of-range indexes return null; propagateLayer and CopyFrom loop only within
		// GetFeatureCount.
		if(iIndex >= 0 && iIndex < features.size()) {
			return features.get(iIndex);
		}
		else
		return null;
	}

	@Override
	public void Decompound() {
		// Passing true also adds each released flag to the layer's selection set.
		explode(true); //分解后将所有子目标并入选择集
	}
	
	//炸开目标（将该目标中的每个目标都作为独立目标加入图层）
	void explode(boolean bAddToSelection) {
		// The flags are inserted at the group's own index and sub-layer. The loop runs from the
		// last flag to the first.
		int i_index = layer.GetFeatureIndex(this);
		int i_sublayer = layer.GetSubLayerIndex(GetSubLayer());
     
		IGM_FeatureSet	p_selection = layer.GetSelectionPtr();

		int i_count = features.size();
		int i;
		for(i = i_count - 1; i >= 0; i--) {
			IGM_Feature	p_feature = features.get(i);
			layer.NewFeature(p_feature, i_index, i_sublayer);
			if(bAddToSelection)
				p_selection.AddFeature( p_feature );
		}

		// The list is emptied before the group itself is deleted from the layer, so the deleted
		// group holds no references to the flags that now stand alone.
		features.clear();
		
		if (layer != null)
			layer.SetModified( true );
		
		layer.DeleteFeature(this);
	}

	@Override
	public boolean IsJointLineVisible() {
		IGM_SituationFeaturePoint p_baseflag;
		p_baseflag = getBaseFeature();
		if (p_baseflag == null) return false;
		return p_baseflag.IsJointLineVisible();
	}

	//旗杆是相对于基准旗而言
	@Override
	public boolean SetJointLineVisible(boolean bVisible) {
		IGM_SituationFeaturePoint p_feature_base = getBaseFeature();
		if (p_feature_base == null) return false;

		// While the base pole is hidden, only the base flag's pole visibility changes and the
		// sub-flags are not moved.
		if (IsJointLineVisible() == false) {
			p_feature_base.SetJointLineVisible(bVisible);
			return true;
		}
		
		double[] d_offset_x = new double[1];
		d_offset_x[0] = 0.0f;
		double[] d_offset_y = new double[1];
		d_offset_y[0] = 0.0f;
	
		// The offset is read before the pole is changed, because the sub-flags are then moved back
		// by its y part.
		p_feature_base.GetJointLineOffset( d_offset_x, d_offset_y );
		p_feature_base.SetJointLineVisible( bVisible );
		int i = 0;
		int i_count = features.size();
		GeoPoint d_point = p_feature_base.GetAnchorPoint();
		for( i = 0; i < i_count; i++ ) {
			if ( i != baseIndex ) {
				IGM_SituationFeaturePoint p_feature_point;
				p_feature_point = (IGM_SituationFeaturePoint)( features.get(i) );
				
				if ( p_feature_point.IsJointLineVisible() ) {
					p_feature_point.SetJointLineVisible( false );
				}
				GeoPoint pt = p_feature_point.GetAnchorPoint();
				// Latitude drops by the pole's y offset and longitude snaps to the base anchor.
				// For example, offset y 300 moves a flag at 30001000 to 30000700.
				pt.setCoordsE6((int)(pt.getLatitudeE6()-d_offset_y[0]),d_point.getLongitudeE6());            
				p_feature_point.SetAnchorPoint( pt );
			}
		}
		
		// The rotation point is rebuilt the same way as in sortAndAnchor. If the pole is now
		// hidden, it stays on the base anchor.
		GeoPoint pt_rotate = (GeoPoint)d_point.clone();
		if ( p_feature_base.IsJointLineVisible() ) {
			double[] d_off_x = new double[1];
			d_off_x[0] = 0.0f;
			double[] d_off_y = new double[1];
			d_off_y[0] = 0.0f;
			p_feature_base.GetJointLineOffset( d_off_x, d_off_y );
			pt_rotate.setCoordsE6((int)(pt_rotate.getLatitudeE6() + d_off_y[0]), (int)(pt_rotate.getLongitudeE6() + d_off_x[0]));
		}
		p_feature_base.SetRotatePoint(pt_rotate);
		this.SetRotatePoint( pt_rotate );
		
		for(i = 0 ; i < i_count; i++) {
			if ( i != baseIndex ) {
				IGM_SituationFeaturePoint p_feature_point;
				p_feature_point = (IGM_SituationFeaturePoint)( features.get(i) );
				p_feature_point.SetRotatePoint( pt_rotate );
				
			}
		}   
		return true;
	}

	@Override
	public boolean GetJointLineOffset(double[] dOffsetX, double[] dOffsetY) {
		IGM_SituationFeaturePoint p_baseflag;
		p_baseflag = getBaseFeature();
		if (p_baseflag == null) return false;
		return p_baseflag.GetJointLineOffset(dOffsetX, dOffsetY);
	}

	@Override
	public boolean SetJointLineOffset(double dOffsetX, double dOffsetY) {
		IGM_SituationFeaturePoint p_baseflag;
		p_baseflag = getBaseFeature();
		if (p_baseflag == null) return false;
		
		double[] d_off_x = new double[1];
		d_off_x[0] = 0.0f;
		double[] d_off_y = new double[1];
		d_off_y[0] = 0.0f;
		
		// The old offsets are read before the new ones are set, so each sub-flag moves only by the
		// difference. Old (100, 200) and new (150, 260) shift each flag by +50 in longitude and
		// +60 in latitude.
		this.GetJointLineOffset( d_off_x, d_off_y );
		
		p_baseflag.SetJointLineOffset(dOffsetX, dOffsetY);
		
		int i;
		for(i = 0; i < this.GetFeatureCount(); i++) {
			IGM_SituationFeaturePoint p_feature;
			p_feature = (IGM_SituationFeaturePoint)( features.get(i) );
			// The base flag is recognised by identity rather than by baseIndex, and it is left to
			// SetJointLineOffset above.
			if ( p_feature != p_baseflag ) {
				GeoPoint pt_anchor = p_feature.GetAnchorPoint();
				pt_anchor.setCoordsE6((int)(pt_anchor.getLatitudeE6()+dOffsetY-d_off_y[0]), (int)(pt_anchor.getLongitudeE6()+dOffsetX-d_off_x[0]));
				p_feature.SetAnchorPoint( pt_anchor );
			}
		}
		return true;
	}

	@Override
	public int GetJointLineType() {
		IGM_SituationFeaturePoint p_baseflag;               
		p_baseflag = getBaseFeature();                     
		if (p_baseflag == null) return 0;       
		return p_baseflag.GetJointLineType();
	}

	@Override
	public boolean SetJointLineType(int iType) {
		IGM_SituationFeaturePoint p_baseflag;   			
		p_baseflag = getBaseFeature();						
		if (p_baseflag == null) return false;  
		return p_baseflag.SetJointLineType(iType);
	}

	@Override
	public GeoPoint GetAnchorPoint() {
		IGM_SituationFeaturePoint p_baseflag;	
		p_baseflag = getBaseFeature();	
		// Answers (-1,-1) when there is no base flag, unlike GetPoint, which answers (0,0).
		if (p_baseflag == null) return new GeoPoint(-1,-1);
		return p_baseflag.GetAnchorPoint();
	}

	@Override
	public void SetPoleColor(int iColor) {
		poleColor = iColor;	
	}


	//找到基准旗
	IGM_SituationFeaturePoint getBaseFeature() {
		// Every base-flag query in this class goes through here. Null means no flag has been
		// added, or baseIndex has fallen outside the list.
		if (baseIndex == -1) return null;
		int i_count = features.size();
		if (baseIndex >= i_count ) return null; 
		return (IGM_SituationFeaturePoint)( features.get(baseIndex) );
	}
	
	void clearFeatures() {
		features.clear();
	}

	@Override
	public void SetPoleLineWidth(double dLineWidth) {
		poleLineWidth = dLineWidth;
	}

	@Override
	public boolean GetFlagOffset(double[] pdY, int iIndex) {
		if (pdY == null) return false;
		// Only indexes inside the last computed offset list are served, which can be shorter than
		// features if flags were added since.
		if (iIndex < 0 || iIndex > flagOffsets.size()-1)
			return false;
		pdY[0] = flagOffsets.get(iIndex);
		return true;
	}
	
	//设置所有子旗的偏移距离
	void setFlagOffsets(double[] pdOffsets, int iCount) {
		// Replaces the list with the first iCount entries of pdOffsets.
		if(pdOffsets == null) return;
		
		flagOffsets.clear( );
		int i;
		for(i = 0; i < iCount; i++) {
			flagOffsets.add( pdOffsets[i] );
		}
	}
	
	//计算所有子旗的偏移距离
	@Override
	public void CalculateFlagOffset(MapView pDisplay) {
		if (pDisplay == null) return;
		
		// The list is rebuilt with exactly one entry per flag. An entry stays 0 when
		// computeFlagOffsetAt fails for that index.
		flagOffsets.clear( );
		
		int i;
		for(i = 0; i < features.size(); i++) {
			double[] d_value = new double[1];
			d_value[0] = 0.0f;
			computeFlagOffsetAt(d_value, i, pDisplay);
			flagOffsets.add( d_value[0]);
		}
	}

	//取得子旗距离基准旗的偏移距离
	boolean computeFlagOffsetAt(double[] pdY, int iIndex, MapView pDisplay) {
		// Measures the screen height of a flag above the top of the base pole, then turns it into
		// a distance at the layer's original scale.
		if (iIndex < 0 || iIndex > features.size() -1)
			return false;
		if (pDisplay == null) return false;
		if (this.GetOwnerLayerPtr() == null) return false;
		
		IGM_SituationFeaturePoint p_basefeature = getBaseFeature();
		IGM_SituationFeaturePoint p_feature = (IGM_SituationFeaturePoint)( features.get(iIndex));
		GeoPoint pt_base = (GeoPoint)p_basefeature.GetAnchorPoint().clone();
		double[] d_offsetx = new double[1];
		d_offsetx[0] = 0.0f;
		double[] d_offsety = new double[1];
		d_offsety[0] = 0.0f;
		p_basefeature.GetJointLineOffset(d_offsetx, d_offsety);
		// The pole top is the base anchor plus the pole offset, cloned so the base anchor itself
		// is not moved.
		pt_base.setCoordsE6(pt_base.getLatitudeE6()+(int)d_offsety[0], pt_base.getLongitudeE6()+(int)d_offsetx[0]);
		GeoPoint pt_feature = p_feature.GetAnchorPoint();
		Point	 pt_cbase;
		pt_cbase = new Point();
		Point	 pt_cfeature;
		pt_cfeature = new Point();
		
		pDisplay.getProjection().toPixels(pt_base, pt_cbase);
		pDisplay.getProjection().toPixels(pt_feature, pt_cfeature);
		
		// Pixel y grows downward, so the result is negated and a flag above the pole top gets a
		// positive value. For example, pole top y 400 and flag y 300 give -100. With displayFactor
		// 2 that is -50, and with current scale 20000 over original 10000 it becomes -100, so pdY
		// is 100.
		double d_offset = (double)(pt_cfeature.y - pt_cbase.y);
		d_offset /= DefaultSymbolRenderer.displayFactor;
		double d_current_scale = pDisplay.GetCurrentScale();
		double d_original_scale = GetOwnerLayerPtr().GetOriginalScale();
		d_offset *= d_current_scale/d_original_scale;
		pdY[0] = -1.0f*d_offset;
		
		return true;
	}

	@Override
	public int GetPoleColor() {
		return poleColor;
	}

	@Override
	public double GetPoleLineWidth() {
		return poleLineWidth;
	}

	/**
	 * Reads what SaveToXML writes, as CompoundFeature does. The return codes are: -1 for no node,
	 * -2 for a Type other than 19, -3 when a flag cannot be created. The flags come back in their
	 * saved order, so the base flag is again the first.
	 */
	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID) {
		if (xNode == null)
			return -1;
		NodeList groupList = xNode.getChildNodes();
		for (int i = 0; i < groupList.getLength(); i++) {
			Node node = groupList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (node.getNodeName().equals("CommonAttributes")) {
				baseFeature.OpenFromXML((Element)node, bOpenID);
			} else if (node.getNodeName().equals("DetailData")) {
				NodeList detailList = node.getChildNodes();
				for (int j = 0; j < detailList.getLength(); j++) {
					Node detail_node = detailList.item(j);
					if (detail_node.getNodeType() != Node.ELEMENT_NODE)
						continue;
					String sz_name = detail_node.getNodeName();
					String sz_value = detail_node.getTextContent();
					if (sz_name.equals("Type")) {
						if (Integer.parseInt(sz_value) != 19)
							return -2;
					} else if (sz_name.equals("PoleColor")) {
						poleColor = Integer.parseInt(sz_value);
					} else if (sz_name.equals("PoleLineWidth")) {
						poleLineWidth = Double.parseDouble(sz_value);
					} else if (sz_name.equals("FlagOffsets")) {
						// Offsets are replaced wholesale, but the flags read below are appended to
						// whatever the list already holds.
						flagOffsets.clear();
						NodeList offsetList = detail_node.getChildNodes();
						for (int k = 0; k < offsetList.getLength(); k++) {
							if (offsetList.item(k).getNodeType() == Node.ELEMENT_NODE)
								flagOffsets.add(Double.parseDouble(offsetList.item(k).getTextContent()));
						}
					} else if (sz_name.equals("IncludeFeatures")) {
						NodeList node_feature_list = detail_node.getChildNodes();
						for (int k = 0; k < node_feature_list.getLength(); k++) {
							Node node_feature = node_feature_list.item(k);
							if (node_feature.getNodeType() != Node.ELEMENT_NODE)
								continue;
							int i_type = Integer.parseInt(((Element) node_feature).getAttribute("IncludeFeatureType"));
							int i_symbolid = Integer.parseInt(((Element) node_feature).getAttribute("IncludeFeatureSymbolID"));
							// Each flag is recreated from the type and symbol ID attributes that
							// SaveToXML writes on its element, and it is put on this group's
							// layer.
							IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(i_type, i_symbolid, layer);
							if (p_feature == null)
								return -3;
							p_feature.OpenFromXML((Element) node_feature, bOpenID);
							features.add(p_feature);
							// No re-sort happens here, so the stored order decides which flag is
							// the base.
							baseIndex = 0;
						}
					}
				}
			}
		}
		return 0;
	}

	@Override
	public int SaveToXML(Element xNode, Document dom) {
		if (xNode == null)
			return -1;
		// baseFeature writes the common part into xNode first, and DetailData is appended after
		// it. OpenFromXML handles the two kinds of child node by name, so it does not depend on
		// this order.
		baseFeature.SaveToXML(xNode, dom);
		Element x_data = dom.createElement("DetailData");
		Element x_data_type = dom.createElement("Type");
		// 19 is the value OpenFromXML requires, and it answers -2 for any other Type.
		x_data_type.setTextContent(String.valueOf(19));
		x_data.appendChild(x_data_type);
		Element x_pole_color = dom.createElement("PoleColor");
		x_pole_color.setTextContent(String.valueOf(poleColor));
		x_data.appendChild(x_pole_color);
		Element x_pole_width = dom.createElement("PoleLineWidth");
		x_pole_width.setTextContent(String.valueOf(poleLineWidth));
		x_data.appendChild(x_pole_width);
		Element x_offsets = dom.createElement("FlagOffsets");
		for (int i = 0; i < flagOffsets.size(); i++) {
			Element x_offset = dom.createElement("FlagOffset");
			x_offset.setTextContent(String.valueOf(flagOffsets.get(i)));
			x_offsets.appendChild(x_offset);
		}
		x_data.appendChild(x_offsets);
		Element x_features = dom.createElement("IncludeFeatures");
		for (int i = 0; i < features.size(); i++) {
			IGM_Feature p_feature = features.get(i);
			Element x_feature = dom.createElement("IncludeFeature");
			x_feature.setAttribute("IncludeFeatureIndex", String.valueOf(i));
			// OpenFromXML uses the type and symbol ID attributes to create each flag before
			// reading the flag's own XML content.
			x_feature.setAttribute("IncludeFeatureType", String.valueOf(p_feature.GetType()));
			x_feature.setAttribute("IncludeFeatureSymbolID", String.valueOf(p_feature.GetSymbolId()));
			p_feature.SaveToXML(x_feature, dom);
			x_features.appendChild(x_feature);
		}
		x_data.appendChild(x_features);
		xNode.appendChild(x_data);
		return 0;
	}


}
