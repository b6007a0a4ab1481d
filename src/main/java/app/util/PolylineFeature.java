/*
 * Keeps a polyline or closed polygon as a list of geographic vertices, and draws, edits, copies
 * and serializes it as a map feature. Shared attributes such as lock, visibility, name, ID, scales
 * and rotation live in a delegated IGM_Feature created on the owner layer. Line and fill styling
 * live in a ShapeStyle. This class owns only the vertices, the closed flag, the end-cap styles and
 * two lazily built symbols. Every vertex edit replaces the cached bound so that GetBoundRect
 * rebuilds it from the points, and many setters refuse to act while the feature is locked. XML
 * load and save carry coordinates as degrees times 360000, in longitude-then-latitude order.
 */
package app.util;

import app.callout.ShapeStyle;
import app.color.ColorTable;
import app.render.RenderConfig;
import app.render.SymbolRenderer;
import app.render.SymbolizeInfo;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_CompoundLineSymbol;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_MarkerLineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolylineFeature implements IGM_BaseLineFeature {
	/**
	 * Vertices in draw order. Draw needs at least two, and DeletePoint keeps the list from
	 * dropping below two.
	 */
	private Vector<GeoPoint> points = new Vector<GeoPoint>();
	/**
	 * When true, drawSymbol strokes the outline through a fill symbol's border instead of the
	 * cap-aware line symbol; CopyFrom only copies this flag under bit 32.
	 */
	private boolean closed;//是否闭合
	private ShapeStyle style;
	/**
	 * Values 1 to 6 pick a marker setup in buildCapSymbol and 0 means no cap; any value outside
	 * 1..6 leaves that marker layer hidden.
	 */
	int startCapStyle;//起点样式
	int endCapStyle;//终点样式
	/**
	 * Compound symbol cached by buildCapSymbol. It is set back to null whenever the line color,
	 * width, symbol or cap styles change, so the next draw rebuilds it around the current line
	 * symbol.
	 */
	private IGT_CompoundLineSymbol capSymbol;
	private IGM_Feature feature;//公共属性
	/**
	 * Cached extent in E6 coordinates. resetBound puts a zero box here after vertex edits, and
	 * GetBoundRect recomputes from the points when FeatureUtils.isNonEmpty rejects the cached box.
	 */
	private BoundingBoxE6 bound = new BoundingBoxE6(0,0,0,0);//要素范围文地理坐标。
	/**
	 * Created lazily and used only to stroke closed outlines in drawSymbol; it is kept across
	 * draws and given the current line symbol as its border each time.
	 */
	private IGT_SimpleFillSymbol fillSymbol = null;
	private boolean fireLine = false;
	
	/**
	 * Creates the delegated feature on the given layer and seeds its line-width limits to 0..30
	 * before any style is applied; the bound starts as a zero box so the first GetBoundRect
	 * computes it from the points.
	 */
	public PolylineFeature(IGM_GraphicLayer pGraphicLayer ) {
		closed = false;
		style = new ShapeStyle();
		closed = false;
		feature = GM_GraphicLayer.GM_CreateFeatureObject(0,0,pGraphicLayer);
		feature.SetMaxLineWidth(30);
		feature.SetMinLineWidth(0);
		startCapStyle = 0;
		endCapStyle = 0;
		capSymbol = null;
		resetBound();
	}

	@Override
	public void SetFireLine(boolean bFireLine) {
		fireLine = bFireLine;
	}
	
	/**
	 * Replaces the cached bound with a fresh object rather than editing it, so a box handed out
	 * earlier by GetBoundRect keeps its old values.
	 */
	void resetBound(){
		bound = new BoundingBoxE6(0,0,0,0);		
	}
	

	@Override
	public IGM_GraphicLayer GetOwnerLayerPtr() {
		return feature.GetOwnerLayerPtr();
	}

	@Override
	public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
		return feature.SetSubLayer(pSubLayer);
	}

	@Override
	public IGM_SubGraphicLayer GetSubLayer() {
		return feature.GetSubLayer();
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_FEATURE_TYPE_BASE_LINE;
	}

	@Override
	public int SaveToBuffer(GT_DataBuffer pBuffer) {
		return 0;
	}

	@Override
	public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID) {
		return 0;
	}

	@Override
	public void SetLocked(boolean bLocked) {
		feature.SetLocked(bLocked);
	}

	@Override
	public boolean IsLocked() {
		return feature.IsLocked();
	}

	@Override
	public void SetScaledByMapScale(boolean bScaleFeature) {
		feature.SetScaledByMapScale(bScaleFeature);
	}

	@Override
	public boolean IsScaledByMapScale() {
		return feature.IsScaledByMapScale();
	}

	/**
	 * The size and line-width limit setters return false while the feature is locked; otherwise
	 * they pass the delegate's result through.
	 */
	@Override
	public boolean SetMaxSize(double dSize) {
		if(feature.IsLocked()){
			return false;
		}
		return feature.SetMaxSize(dSize);
	}

	@Override
	public double GetMaxSize() {
		return feature.GetMaxSize();
	}
	
	@Override
	public boolean SetMinSize(double dSize) {
		if(feature.IsLocked()){
			return false;
		}
		return feature.SetMinSize(dSize);
	}

	@Override
	public double GetMinSize() {		
		return feature.GetMinSize();
	}

	@Override
	public boolean SetMaxLineWidth(double dLineWidth) {
		if(feature.IsLocked()){
			return false;
		}
		return feature.SetMaxLineWidth(dLineWidth);
	}

	@Override
	public double GetMaxLineWidth() {
		return feature.GetMaxLineWidth();	
	}

	@Override
	public boolean SetMinLineWidth(double dLineWidth) {		
		if(feature.IsLocked()){
			return false;
		}
		return feature.SetMinLineWidth(dLineWidth);
	}

	@Override
	public double GetMinLineWidth() {
		
		return feature.GetMinLineWidth();
	}

	@Override
	public boolean SetInvisibleMapScale(int iScale) {
		
		return feature.SetInvisibleMapScale(iScale);
	}

	@Override
	public int GetInvisibleMapScale() { 
		
		return feature.GetInvisibleMapScale();
	}
	
	/**
	 * Rotation is absolute: the vertices are turned by the difference from the stored angle. For
	 * example, stored 30 and dAngle 45 rotate every vertex by 15 about GetRotatePoint. The delta
	 * and the center are read before the delegate stores the new angle, since both come from the
	 * old state.
	 */
	@Override
	public void SetRotateAngle(double dAngle) { 		
		if(feature.IsLocked()) return;
		int i=0,i_cnt=0;	
		double d_rotate_angle = dAngle-GetRotateAngle();		
		
		GeoPoint dpt_rotate_center = GetRotatePoint();
		for(i=0,i_cnt=points.size();i<i_cnt;i++){
			points.set(i, FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate_center, points.get(i)));
		}
		// The new absolute angle is stored only after the points have moved, then the bound is
		// dropped because rotation changes the extent.
		feature.SetRotateAngle(dAngle);
		resetBound();
		FeatureUtils.markLayerModified(feature);
	}

	@Override
	public double GetRotateAngle() {		
		return feature.GetRotateAngle();
	}

	/**
	 * Returns the cached box when FeatureUtils.isNonEmpty accepts it; otherwise it builds one from
	 * all vertices and caches it, and dScale is not used. The returned object is the cached field
	 * itself, so a caller that modifies it changes this feature's bound.
	 */
	@Override
	public BoundingBoxE6 GetBoundRect(double dScale) { 				
		if ( FeatureUtils.isNonEmpty(bound))
			return bound;
		BoundingBoxE6 drc_bound = new BoundingBoxE6(0,0,0,0);		
		//通过点集算最小边界		
		ArrayList<GeoPoint> lst = new ArrayList<GeoPoint>();		
		lst.addAll(points);
		drc_bound = BoundingBoxE6.fromGeoPoints(lst);
		
		bound = drc_bound;
		return drc_bound;
	}

	@Override
	public IGT_PropertySet GetPropertyPtr() {
		
		return feature.GetPropertyPtr();
	}

	@Override
	public void SetVisible(boolean bVisible) {
		feature.SetVisible(bVisible);

	}

	@Override
	public boolean IsVisible() {
		
		return feature.IsVisible();
	}

	@Override
	public void SetTrackFeature(boolean bTrack) {
		feature.SetTrackFeature(bTrack);
	}

	@Override
	public boolean IsTrackFeature() {
		
		return feature.IsTrackFeature();
	}

	@Override
	public String GetTypeCaption() {
		return "基本-折线";
	}

	@Override
	public boolean SetName(String szName) {
		return feature.SetName(szName);
	}

	@Override
	public String GetName() {
		return feature.GetName();
	}

	@Override
	public int GetFeatureID() {
		return feature.GetFeatureID();
	}

	/**
	 * Delegates to Clone, which registers the copy with pGraphicLayer; only whether a copy was
	 * created is reported, not the copy.
	 */
	@Override
	public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
		if(pGraphicLayer ==null) return false;
		PolylineFeature p_line = (PolylineFeature)Clone(pGraphicLayer);
		if(p_line == null) return false;
		return true;
	}

	/**
	 * iType is a bit mask. Bit 1 copies shared attributes and, when both features use a line code
	 * in -104..-100, also the line symbol, line code and cap styles. Bit 2 copies the vertex list,
	 * bits 4, 8 and 16 are passed to the delegate, and bit 32 also copies the closed flag. Bits
	 * act only when pFeature has this feature's type, yet the method returns true either way.
	 */
	@Override
	public boolean CopyFrom(IGM_Feature pFeature, int iType) {
		if(pFeature == null) return false;
		PolylineFeature p_line = null;
		if(GetType()== pFeature.GetType()){
			p_line = (PolylineFeature)pFeature;
			// The cached bound is copied only when both bits 1 and 2 are set, for example iType 3
			// or 63; any other mask from a same-type source drops the bound so it is recomputed
			// from the points.
			if(((iType&1)!=0)&&((iType&2)!=0)){
				//bound只有在全部拷贝的时候才会同步拷贝
				bound = new BoundingBoxE6(p_line.bound.getLatNorthE6(), p_line.bound.getLonEastE6(),
						p_line.bound.getLatSouthE6(), p_line.bound.getLonWestE6());
			}
			else{
				resetBound();
			}
		}
		boolean b_baseline1,b_baseline2;
		if((iType&1)==1 ){//拷贝全部属性
			if(p_line!=null){
				feature.CopyFrom(p_line.feature, 1);
				int i_code1 = style.lineCode;
				int i_code2 = p_line.style.lineCode;
				// Both codes must fall in -104..-100 for the line style to be copied; if either is
				// outside, bit 1 copies only the delegate's attributes.
				b_baseline1 = (i_code1>=-104 && i_code1<=-100);
				b_baseline2 = (i_code2>=-104 && i_code2<=-100);
				boolean b_colortable[]= new boolean[1];
				IGT_LineSymbol p_linesymbol = p_line.GetLineSymbolPtr(b_colortable);	
				if(b_baseline1 && b_baseline2){
					style.setLineSymbol(p_linesymbol, b_colortable[0]);	
					style.lineCode = p_line.style.lineCode;
					startCapStyle = p_line.startCapStyle;
					endCapStyle = p_line.endCapStyle;
					// The cached cap symbol was built around the old line symbol, so it is dropped
					// and rebuilt on the next draw.
					capSymbol = null;
				}				
			}
		}
		if((iType&2)==2){//拷贝顶点信息
			if(p_line!=null){
				// The source's GeoPoint references are added as they are into this feature's own
				// list.
				points.clear();
				for(int i=0; i< p_line.points.size();i++){
					points.add(p_line.points.get(i));
				}
				feature.CopyFrom(p_line.feature, 2);
			}
		}	
		if((iType&4)==4){
			if(p_line!=null){				
				feature.CopyFrom(p_line.feature, 4);
			}
		}
		if((iType&8)==8){
			if(p_line!=null){				
				feature.CopyFrom(p_line.feature, 8);
			}
		}
		if((iType&16)==16){
			if(p_line!=null){				
				feature.CopyFrom(p_line.feature, 16);
			}
		}
		if((iType&32)==32){
			if(p_line!=null){				
				feature.CopyFrom(p_line.feature, 32);
				closed = p_line.closed;
			}
		}
		return true;
	}

	/**
	 * Returns one of two fixed symbol IDs, chosen only by the closed flag.
	 */
	@Override
	public int GetSymbolId() { 
		
		if(closed){
			return 2001000108;
		}
		return 2001000010;
	}

	@Override
	public IGM_AvoidAreaList GetAvoidAreaListPtr() { 
		
		return feature.GetAvoidAreaListPtr();
	}

	@Override
	public int GetMaxPointCount() { 
		return 0;
	}

	/**
	 * Matches the two-point floor that SetPoints and DeletePoint enforce.
	 */
	@Override
	public int GetMinPointCount() { 
		return 2;
	}

	/**
	 * iIndex -1 appends. Any other index must address an existing vertex and inserts before it, so
	 * with three points index 3 is rejected and only -1 can add at the end. Success drops the
	 * bound and reports the change through FeatureUtils.markLayerModified.
	 */
	@Override
	public boolean AddPoint(GeoPoint point, int iIndex) { 
		
		if(feature.IsLocked())
			return false;
		if(iIndex!=-1&&(iIndex>=points.size()||iIndex<0)) return false;
		if(iIndex==-1){
			points.add(point);
		}
		else 
		{
			points.add(iIndex, point);
		}
		resetBound();	
		FeatureUtils.markLayerModified(feature);
		return true;
	}

	@Override
	public int GetPointCount() { 
		return points.size();
	}

	@Override
	public boolean SetPoint(int iIndex, GeoPoint point) { 
		if(feature.IsLocked()){
			return false;
		}
		if(!(iIndex>=0&&iIndex<points.size()))
			return false;
		points.set(iIndex, point);
		resetBound();
		FeatureUtils.markLayerModified(feature);
		return true;
	}

	/**
	 * pDisplay is not used. An out-of-range index yields a new (0,0) point instead of null, which
	 * GetLinePoint treats as the failure case.
	 */
	@Override
	public GeoPoint GetPoint(int iIndex, MapView pDisplay) { 		
		if(iIndex>=0 && iIndex<points.size() )
			return points.get(iIndex);
		else
			return new GeoPoint(0,0);
	}

	/**
	 * A null array or fewer than two points is refused. Only the first iCount entries are read, so
	 * iCount must not exceed pPoints.length or indexing throws.
	 */
	@Override
	public boolean SetPoints(GeoPoint[] pPoints, int iCount) { 
		
		if(feature.IsLocked()){
			return false;
		}
		if(pPoints==null||iCount<2) return false;
		
		points.clear();
		for(int i=0 ;i<iCount;i++){
			points.add(pPoints[i]);
		}
		resetBound();
		FeatureUtils.markLayerModified(feature);
		return true;
	}

	/**
	 * Appends the vertices to pPoints without clearing it first, so a reused vector holds both its
	 * old contents and these points.
	 */
	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) { 
		
		if(pPoints==null) return false;
		for(int i=0;i<points.size();i++){
			pPoints.add(points.get(i));
		}
		return true;
	}

	/**
	 * The two-vertex floor is checked before the index, so deleting from a two-point line returns
	 * false even for a valid index.
	 */
	@Override
	public boolean DeletePoint(int iIndex) { 
		if(feature.IsLocked()){
			return false;
		}
		if(GetPointCount()<=2) return false;		
		if(iIndex>=0 && iIndex<points.size()){
			points.remove(iIndex);
			resetBound();
			FeatureUtils.markLayerModified(feature);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This feature keeps no control points; this method and the control-point methods below report
	 * none and reject every change.
	 */
	@Override
	public boolean AddControlPoint(GeoPoint point, int iIndex) { 
		return false;
	}

	@Override
	public int GetControlPointCount() {
		
		return 0;
	}

	@Override
	public GeoPoint GetControlPoint(int iIndex, MapView pDisplay) { 		
		return new GeoPoint(0, 0);
	}

	@Override
	public boolean SetControlPoint(int iIndex, GeoPoint point) { 		
		return false;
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
	public int GetMaxControlPointCount() { 
		
		return 0;
	}

	@Override
	public int GetMinControlPointCount() { 
		return 0;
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
	 * Allocates two doubles per vertex and fills them with pixel coordinates. With fewer than two
	 * vertices toPointArray fails and nothing is drawn, though Draw still returns true; a null
	 * canvas or map view returns false.
	 */
	@Override
	public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain,float fSymbolScale,
		float dAnnoScale, int iDrawType) {
		if(pGraphics==null || pMain==null)return false;
		
		double  dpts[]=null;
		int i_pt_count = GetPointCount();	
		dpts = new double[2*i_pt_count];
		if(toPointArray(pMain,dpts, 0)){
			drawSymbol(pGraphics, dpts, pMain, bIsPrinting,fSymbolScale,dAnnoScale, iDrawType);	
		}
		return true;
	}

	/**
	 * Mask 63 sets all six bits that CopyFrom understands (1+2+4+8+16+32). The style is then
	 * copied whole, because CopyFrom copies line style only for line codes in -104..-100. The copy
	 * is registered with pLayer when one is given.
	 */
	@Override
	public IGM_Feature Clone(IGM_GraphicLayer pLayer) {		
		PolylineFeature p_line = new PolylineFeature(pLayer);
		p_line.CopyFrom(this, 63);
		p_line.style.copyFrom(this.style);
		if(pLayer!=null){
			pLayer.NewFeature(p_line, 0, 0);
		}
		return p_line;
	}

	@Override
	public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) { 		
		
		return feature.SetOwnerLayerPtr(pGraphicLayer);
	}	
	

	@Override
	public void Release() { 

	}

	@Override
	public boolean SetScale(double dScale) { 
		
		return feature.SetScale(dScale);
	}

	@Override
	public void SetFeatureTransmittable(boolean bFeatureTransmittable) { 		
		feature.SetFeatureTransmittable(bFeatureTransmittable);
	}

	@Override
	public boolean IsFeatureTransmittable() { 
		
		return feature.IsFeatureTransmittable();
	}

	@Override
	public void SetFeatureID(int iFeatureID) { 
		feature.SetFeatureID(iFeatureID);

	}

	@Override
	public void SetRotatePoint(GeoPoint point) {
		if(feature.IsLocked()) return;
		feature.SetRotatePoint(point);
		FeatureUtils.markLayerModified(feature);
	}

	/**
	 * Uses the stored point once one has been set. Otherwise it falls back to the center of the
	 * current bound, requested with the owner layer's original scale, or 0 when there is no owner.
	 */
	@Override
	public GeoPoint GetRotatePoint() { 
		if(feature.IsRotatePointModified()){
			return feature.GetRotatePoint();
		}
		else {
			double d_scale=0;
			if(GetOwnerLayerPtr()!=null){
				d_scale = GetOwnerLayerPtr().GetOriginalScale();
			}
			BoundingBoxE6 drc_bound_world = GetBoundRect(d_scale);
			return drc_bound_world.getCenter();
		}		
	}

	@Override
	public void ClearRotatePointModified() { 
		if(feature.IsLocked()) return;
		feature.ClearRotatePointModified();
		FeatureUtils.markLayerModified(feature);
	}

	@Override
	public boolean IsRotatePointModified() { 
		
		return feature.IsRotatePointModified();
	}


	@Override
	public boolean IsValidPoint(int iIndex) { 
		if(iIndex>=0&&iIndex<GetPointCount())
			return true;
		else return false;
	}
	
	/**
	 * Rescales the line width from the owner layer's original scale to dOriginalScale. For
	 * example, width 4 at old scale 10000 and new scale 20000 becomes 10000*4/20000 = 2. A zero
	 * scale or a missing owner returns false before the division.
	 */
	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
		if(GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale,0)||GetOwnerLayerPtr()==null){
			return false;
		}
		double d_last_scale = GetOwnerLayerPtr().GetOriginalScale();
		double d_linewidth;
		d_linewidth = d_last_scale*style.getLineWidth()/dOriginalScale; 
		style.setLineWidth(d_linewidth);
		return true;
	}
	
	/**
	 * Projects the four corners of the geographic bound and takes their pixel minimum and maximum,
	 * so left<=right and top<=bottom whichever corner maps where. With no owner layer the result
	 * is an empty rect.
	 */
	@Override
	public Rect GetClientBoundRect(MapView pDisplay) {
		if(GetOwnerLayerPtr() == null)
			return new Rect(0,0,0,0);
		BoundingBoxE6 drc_bound_world = GetBoundRect(pDisplay.GetCurrentScale());
		Rect  drc_bound_client = new Rect(0,0,0,0);
		
		GeoPoint dpt[] = new GeoPoint[]{new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0),new GeoPoint(0,0)};
		dpt[0].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonWestE6());
		dpt[1].setCoordsE6(drc_bound_world.getLatNorthE6(), drc_bound_world.getLonEastE6());
		dpt[2].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonEastE6());
		dpt[3].setCoordsE6(drc_bound_world.getLatSouthE6(), drc_bound_world.getLonWestE6());
		Point[] dpt_t = new Point[]{new Point(),new Point(),new Point(),new Point()};
		
		pDisplay.getProjection().toPixels(dpt[0],dpt_t[0]);
		pDisplay.getProjection().toPixels(dpt[1],dpt_t[1]);
		pDisplay.getProjection().toPixels(dpt[2],dpt_t[2]);
		pDisplay.getProjection().toPixels(dpt[3],dpt_t[3]);		
		
		// Seeding with the first corner and widening by the other three gives the tightest
		// axis-aligned box; top takes the smallest y because canvas y grows downward.
		drc_bound_client.left = drc_bound_client.right = dpt_t[0].x;
		drc_bound_client.top = drc_bound_client.bottom = dpt_t[0].y;
		for(int i=1;i<4;i++){
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].x, drc_bound_client.left))
				drc_bound_client.left =  dpt_t[i].x;
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.right,dpt_t[i].x))
				drc_bound_client.right =dpt_t[i].x;
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dpt_t[i].y, drc_bound_client.top))
				drc_bound_client.top =  dpt_t[i].y;
			if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(drc_bound_client.bottom,dpt_t[i].y))
				drc_bound_client.bottom =dpt_t[i].y;
		}
		return drc_bound_client;
	}
	
	@Override
	public void SetClosed(boolean bClosed) {
		if(feature.IsLocked())
			return;
		closed = bClosed;
		FeatureUtils.markLayerModified(feature);
	}
	
	@Override
	public boolean IsClosed() {
		return closed;
	}
	
	@Override
	public int GetLinePointCount() {	
		return points.size();
	}
	
	@Override
	public boolean AddLinePoint(GeoPoint point, int iIndex) {		
		return AddPoint(point, iIndex);
	}
	
	@Override
	public boolean DeleteLinePoint(int iIndex) {	
		return DeletePoint(iIndex);
	}
	
	@Override
	public boolean SetLinePoint(int iIndex, GeoPoint point) {		
		return SetPoint(iIndex, point);
	}
	
	/**
	 * Any vertex that equals a new (0,0) point is reported as missing, since GetPoint returns that
	 * for a bad index. On success dpt is overwritten in place with E6 coordinates.
	 */
	@Override
	public boolean GetLinePoint(int iIndex, GeoPoint dpt) {	
		GeoPoint dpt_return = GetPoint(iIndex, null);
		if(dpt_return.equals(new GeoPoint(0,0))){
			return false;
		}
		dpt.setCoordsE6(dpt_return.getLatitudeE6(), dpt_return.getLongitudeE6());
		return true;
	}
	
	@Override
	public boolean SetLinePoints(GeoPoint[] pPoints, int iCount) {
		return SetPoints(pPoints, iCount);
	}
	
	@Override
	public boolean GetLinePoints(Vector<GeoPoint> pPoints) {
		return GetPoints(pPoints, null);
	}
	
	@Override
	public boolean SetFillSymbolByID(int iID) {		
		if(feature.IsLocked())
			return false;
		boolean b_return = style.loadFillSymbol(iID); 
		FeatureUtils.markLayerModified(feature);
		return b_return;
	}
	
	@Override
	public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol, boolean bUseColorTable) {
		if(feature.IsLocked())
			return false;
		boolean b_return = style.setFillSymbol(pFillSymbol, bUseColorTable);
		FeatureUtils.markLayerModified(feature);
		return b_return;
	}
	
	@Override
	public IGT_FillSymbol GetFillSymbol(boolean bUseColorTable[]) {
		return style.getFillSymbol(bUseColorTable);
	}
	
	/**
	 * The line color, width and symbol setters each clear capSymbol, since the cached compound
	 * symbol holds the line symbol it was built from.
	 */
	@Override
	public boolean SetLineColor(int iColor) {
		if(feature.IsLocked())
			return false;
		boolean b_return = style.setLineColor(iColor);
		capSymbol = null;
		FeatureUtils.markLayerModified(feature);
		return b_return;
	}
	
	@Override
	public int GetLineColor() {
		return style.getLineColor();
	}
	
	@Override
	public boolean SetLineWidth(double dWidth) {
		if(feature.IsLocked())
			return false;
		boolean b_return = style.setLineWidth(dWidth);
		capSymbol = null;
		FeatureUtils.markLayerModified(feature);
		return b_return;
	}
	
	@Override
	public double GetLineWidth() {
		return style.getLineWidth();
	}
	
	@Override
	public boolean SetLineSymbolID(int iID) {
		if(feature.IsLocked())
			return false;
		boolean b_return = style.setLineStyle(iID);
		capSymbol = null;
		FeatureUtils.markLayerModified(feature);
		return b_return;
	}
	
	@Override
	public int GetLineSymbolID() {
		return style.getLineCode();
	}
	
	@Override
	public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol, boolean bUseColorTable) {
		if(feature.IsLocked()){
			return false;
		}
		boolean b_return = style.setLineSymbol(pLineSymbol , bUseColorTable);
		capSymbol = null;
		FeatureUtils.markLayerModified(feature);
		return b_return;
	}
	
	@Override
	public IGT_LineSymbol GetLineSymbolPtr(boolean bUseColorTable[]) {
		return style.getLineSymbol(bUseColorTable);
	}

	/**
	 * Fills dpts with x,y pairs, two slots per vertex, so the array must hold at least
	 * 2*points.size() values. iType 0 projects each vertex to screen pixels through the map view;
	 * any other value writes raw E6 longitude then latitude. Fewer than two vertices leaves dpts
	 * untouched and returns false.
	 */
	boolean toPointArray(MapView pMain, double dpts[],int iType){
		int i = 0,i_pt_count = points.size();
		if(i_pt_count<2)
			return false;
		if(iType ==0){
			// One Point is reused for every projection; its x and y are copied out before the next
			// call overwrites them.
			Point out = new Point();
			for(i=0;i<i_pt_count;i++){
				pMain.getProjection().toPixels(points.get(i), out);
				dpts[2*i] = out.x;
				dpts[2*i+1] = out.y;
			}
			return true;
		}
		for(i=0;i<i_pt_count;i++){
			dpts[i*2] = points.get(i).getLongitudeE6();
			dpts[i*2+1] = points.get(i).getLatitudeE6();
		}
		return true;		
	}
	/**
	 * Temporarily swaps the style's line width for the width scaled to the current map scale, and
	 * restores it at the end so the stored width is unchanged after drawing. It fills first when
	 * there are three or more vertices, then strokes the outline only when the scaled width is
	 * above zero.
	 */
	boolean drawSymbol(Canvas pGraphics,double dpts[], MapView pMain,boolean bIsPrinting,double dSymbolScale,
			double dAnnoScale, int iDrawType){
		double d_scale = pMain.GetCurrentScale();
		double d_linewidth =  FeatureUtils.getLineWidthAtScale(this, d_scale, dSymbolScale);
		
		double d_old_linewidth = style.getLineWidth();
		style.setLineWidth(d_linewidth);		
		
			
		int i =0 ,i_pt_count =  GetPointCount();
		SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
		s_symbolizeinfo.canvas = pGraphics;		
		// iDrawType 0 and 1 set useFixedColor to false and true; other values leave the
		// SymbolizeInfo default.
		if(iDrawType == 0 ){
			s_symbolizeinfo.useFixedColor = false;
		}
		else if(iDrawType == 1){
			s_symbolizeinfo.useFixedColor = true;
		}		
		SymbolRenderer p_symbolize = RenderConfig.getInstance();
		// A fill needs at least three vertices. RGB fills pass no color table; otherwise color
		// table 0 is used.
		if(i_pt_count>=3){
			if(style.fillUseRgb){
				s_symbolizeinfo.colorTable = null;
			}
			else{
				s_symbolizeinfo.colorTable = ColorTable.getInstance(0);
			}
			// The doubles are narrowed to floats for the renderer, and the same conversion is
			// repeated for each draw call below.
			float[] p_points = new float[dpts.length];
			for(i=0;i<i_pt_count;i++){				
				p_points[i*2] = (float)dpts[i*2];
				p_points[i*2+1] = (float)dpts[i*2+1];
			}
			p_symbolize.drawSymbolPoints(style.getFillSymbol((boolean[])null),s_symbolizeinfo,p_points,i_pt_count);			
		}		
	
		//画线,线宽为0不画线
		if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)){
			if(style.lineUseRgb){
				s_symbolizeinfo.colorTable = null;
			}
			else{
				s_symbolizeinfo.colorTable = ColorTable.getInstance(0);
			}
			// Closed outlines are drawn as the border of a simple fill symbol with fill pattern 1,
			// created once and then reused; cap styles are not applied to closed shapes.
			if(closed){
				if(fillSymbol==null){
					  IGT_FillSymbol p_fill = IGT_Symbol2Factory.GetSymbol2FactoryObject()
                              .CreateSymbol(7).GetFillSymbol();			
				    fillSymbol = p_fill.GetSimpleFillSymbol();
				}	
				fillSymbol.SetFillPattern(1); 
				fillSymbol.SetBorderLine(style.getLineSymbol(null));
				float[] p_points = new float[dpts.length];
				for(i=0;i<i_pt_count;i++){					
					p_points[i*2] = (float)dpts[i*2];
					p_points[i*2+1] = (float)dpts[i*2+1];
				}
				p_symbolize.drawSymbolPoints(fillSymbol,s_symbolizeinfo,p_points,i_pt_count);
			}
			else{				
				IGT_LineSymbol p_linesymbol = style.getLineSymbol(null);
				// The style's line symbol gets the scaled width for this draw and is set back to
				// the style's stored width after rendering.
				p_linesymbol.SetSymbolWidth(d_linewidth);
				IGT_LineSymbol p_linesymbol_draw = buildCapSymbol(p_linesymbol, d_linewidth);
				float[] p_points = new float[dpts.length];
				for(i=0;i<i_pt_count;i++){					
					p_points[i*2] = (float)dpts[i*2];
					p_points[i*2+1] = (float)dpts[i*2+1];
				}
				p_symbolize.drawSymbolPoints(p_linesymbol_draw,s_symbolizeinfo,p_points,i_pt_count); 
				
				p_linesymbol.SetSymbolWidth(d_old_linewidth);
			}
		}
		style.setLineWidth(d_old_linewidth);
		return true;		
	}
	
	/**
	 * Only a change to either style drops the cached cap symbol; setting the same pair again keeps
	 * it.
	 */
	@Override
	public boolean SetLineCap(int iStartCapStyle, int iEndCapStyle) {
		if(iStartCapStyle!=startCapStyle||iEndCapStyle!=endCapStyle){
			capSymbol = null;
		}
		startCapStyle = iStartCapStyle;
		endCapStyle = iEndCapStyle;
		return true;
	}
	
	@Override
	public boolean GetLineCap(int[] iStartCapStyle, int []iEndCapStyle) {
		
		iStartCapStyle[0] = startCapStyle;
		iEndCapStyle[0] = endCapStyle;
		return true;
	}	
	
	/**
	 * With both caps at 0 the plain line symbol is returned. Otherwise a compound symbol is built
	 * once, with the line at layer 0 and start and end marker lines at layers 1 and 2, and reused
	 * while capSymbol stays set. Each call hides both marker layers, shows a layer only for a cap
	 * style from 1 to 6, and sizes the markers from dOriginalLineWidth.
	 */
	IGT_LineSymbol buildCapSymbol(IGT_LineSymbol pLineSymbol ,double dOriginalLineWidth) {
		
		if(endCapStyle == 0 && startCapStyle == 0)
			return pLineSymbol;
		IGT_MarkerLineSymbol p_line_startcap = null;
		IGT_MarkerLineSymbol p_line_endcap =  null;
		IGT_LineSymbol p_line =  null;
		if(capSymbol == null){
			capSymbol = IGT_Symbol2Factory.GetSymbol2FactoryObject()
                    .CreateSymbol(15).GetCompoundLineSymbol();
			
			capSymbol.AddSymbol(0, pLineSymbol, true, false);
			
		    IGT_MarkerLineSymbol p_startcap = IGT_Symbol2Factory.GetSymbol2FactoryObject()
                    .CreateSymbol(16).GetMarkerLineSymbol();
		   
			capSymbol.AddSymbol(1, p_startcap, true, false);		    
			 IGT_MarkerLineSymbol p_endcap = IGT_Symbol2Factory.GetSymbol2FactoryObject()
                 .CreateSymbol(16).GetMarkerLineSymbol();
			capSymbol.AddSymbol(2, p_endcap, true, false);
			
		}		
		p_line = capSymbol.GetSymbolPtr(0).GetLineSymbol();
		p_line_startcap = capSymbol.GetSymbolPtr(1).GetMarkerLineSymbol();
		p_line_endcap = capSymbol.GetSymbolPtr(2).GetMarkerLineSymbol();
		
		capSymbol.SetLayerVisible(false, 1);
		capSymbol.SetLayerVisible(false, 2);
		// Layer 0 is the line symbol the cache was built from, so only its width is refreshed
		// here; switching to a different symbol needs capSymbol cleared first.
		p_line.SetSymbolWidth(pLineSymbol.GetSymbolWidth());
		
		if(startCapStyle>0&&startCapStyle<7){
			capSymbol.SetLayerVisible(true, 1);
		}
		
		if(endCapStyle>0&&endCapStyle<7){
			capSymbol.SetLayerVisible(true, 2);
		}		
		
		int i_color = pLineSymbol.GetColor();				
		// Marker sizes scale with the drawn width: for style 1 at width 2 the marker is 2*6 = 12
		// wide and 2*5 = 10 high.
		if(startCapStyle == 1){
			p_line_startcap.SetResourceCode(0x807);
			p_line_startcap.SetMarkerLineWidth(dOriginalLineWidth);
			p_line_startcap.SetMarkerWidth(dOriginalLineWidth*6);
			p_line_startcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(startCapStyle == 2){
			p_line_startcap.SetResourceCode(0x8d);
			p_line_startcap.SetMarkerRotate(180);
			p_line_startcap.SetMarkerLineWidth(dOriginalLineWidth);
			p_line_startcap.SetMarkerWidth(dOriginalLineWidth*6);
			p_line_startcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(startCapStyle == 3){
			p_line_startcap.SetResourceCode(0x820);
			p_line_startcap.SetMarkerWidth(dOriginalLineWidth*5);
			p_line_startcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(startCapStyle == 4){
			p_line_startcap.SetResourceCode(0x82f);
			p_line_startcap.SetMarkerRotate(270);
			p_line_startcap.SetMarkerWidth(dOriginalLineWidth*4);
			p_line_startcap.SetMarkerHeight(dOriginalLineWidth*6);
		}
		else if(startCapStyle == 5){
			p_line_startcap.SetResourceCode(0x7F9);
			p_line_startcap.SetMarkerWidth(dOriginalLineWidth*5);
			p_line_startcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(startCapStyle == 6){
			p_line_startcap.SetResourceCode(0x824);
			p_line_startcap.SetMarkerWidth(dOriginalLineWidth*5);
			p_line_startcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		// p_line_startcap is always set by this point, so the pattern, position 0 and the line
		// color are applied on every call; the end marker below gets position 100.
		if(null!=p_line_startcap){
			p_line_startcap.SetMarkerPattern(2);
			p_line_startcap.SetMarkerPos(0);
			p_line_startcap.SetColor(i_color);	
		}		
		
		if(endCapStyle == 1){
			p_line_endcap.SetResourceCode(0x806);
			p_line_endcap.SetMarkerLineWidth(dOriginalLineWidth);
			p_line_endcap.SetMarkerWidth(dOriginalLineWidth*6);
			p_line_endcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(endCapStyle == 2){
			p_line_endcap.SetResourceCode(0x8d);
			p_line_endcap.SetMarkerLineWidth(dOriginalLineWidth);
			p_line_endcap.SetMarkerWidth(dOriginalLineWidth*6);
			p_line_endcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(endCapStyle == 3){
			p_line_endcap.SetResourceCode(0x820);
			p_line_endcap.SetMarkerWidth(dOriginalLineWidth*5);
			p_line_endcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(endCapStyle == 4){
			p_line_endcap.SetResourceCode(0x82f);			
			p_line_endcap.SetMarkerRotate(90);
			p_line_endcap.SetMarkerWidth(dOriginalLineWidth*4);
			p_line_endcap.SetMarkerHeight(dOriginalLineWidth*6);
		}
		else if(endCapStyle == 5){
			p_line_endcap.SetResourceCode(0x7F9);
			p_line_endcap.SetMarkerWidth(dOriginalLineWidth*5);
			p_line_endcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		else if(endCapStyle == 6){
			p_line_endcap.SetResourceCode(0x824);
			p_line_endcap.SetMarkerWidth(dOriginalLineWidth*5);
			p_line_endcap.SetMarkerHeight(dOriginalLineWidth*5);
		}
		if(p_line_endcap!=null){
			p_line_endcap.SetMarkerPattern(2);
			p_line_endcap.SetMarkerPos(100.0);
			p_line_endcap.SetColor(i_color);
		}
		return capSymbol;
	}
	
	/**
	 * Reads shared attributes from a CommonAttributes child and geometry from the DetailData
	 * children, then loads the style from xNode itself. Numbers are parsed without guards, so a
	 * malformed value throws NumberFormatException out of this method. Absent elements leave their
	 * fields as they were, while a GeoPoints element clears the old vertices first.
	 */
	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID) {
		if(xNode == null) return -1;
		NodeList groupList = xNode.getChildNodes();//取根节点	下的子节点		
		for(int i=0 ;i<groupList.getLength();i++ ){
			Node node = groupList.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE){
				//跳过空节点
				if(node.getNodeName().equals("CommonAttributes")){
					feature.OpenFromXML((Element)node, bOpenID);
				}
				else if(node.getNodeName().equals("DetailData")){					
					NodeList detailList = node.getChildNodes();
					for(int j=0;j<detailList.getLength();j++){
						Node detailnode = detailList.item(j);
						if(detailnode.getNodeType() == Node.ELEMENT_NODE){
							String sz_node_value = detailnode.getTextContent();
							
							if(detailnode.getNodeName().equals("GeoBoundRect")){
								// Stored values are degrees times 360000. Dividing gives degrees
								// and multiplying by 1e6 gives E6; for example, 43200000 becomes
								// 120.0 degrees and 120000000 E6.
								double left = Double.parseDouble(((Element)detailnode).getAttribute("Left"))/360000.0;
								double top = Double.parseDouble(((Element)detailnode).getAttribute("Top"))/360000.0;
								double right = Double.parseDouble(((Element)detailnode).getAttribute("Right"))/360000.0;
								double bottom = Double.parseDouble(((Element)detailnode).getAttribute("Bottom"))/360000.0;
								bound.SetBound(new BoundingBoxE6((int)(top*1e6), (int)(right*1e6), (int)(bottom*1e6),(int)(left*1e6)));
							}
							else if(detailnode.getNodeName().equals("LineStartCap")){
								startCapStyle = Integer.parseInt(sz_node_value);
							}
							else if(detailnode.getNodeName().equals("LineEndCap")){
								endCapStyle = Integer.parseInt(sz_node_value);
							}
							else if(detailnode.getNodeName().equals("GeoPoints")){								
								points.clear();
								// Splitting on single spaces leaves empty tokens for repeated
								// spaces, and these are skipped. Values pair up as longitude then
								// latitude, and an odd trailing value is dropped.
								String[] ptlst = sz_node_value.split(" ");
							    int index = 0;	
							    double []pos = new double[2];
								for(int idx = 0;idx<ptlst.length;idx++){
									if(!ptlst[idx].isEmpty()){										
										pos[index++] = Double.parseDouble(ptlst[idx])/360000.0;
										if(index==2){
											index = 0;
											// The pair was read longitude first; passing pos[1]
											// before pos[0] hands them over in the opposite order.
											points.add(new GeoPoint(pos[1],pos[0]));
										}										
									}									
								}
							}
							else if(detailnode.getNodeName().equals("Close")){
								// Any text other than TRUE, in any letter case, reads as open.
								closed = sz_node_value.equalsIgnoreCase("TRUE");
							}
						}
					}								
				}
			}
		}		
		style.loadFromXml(xNode);
		return 0;
	}
	
	/**
	 * Needs an owner layer, whose original scale is passed to GetBoundRect so that a reset bound
	 * is rebuilt before that field is written. The delegate writes its own nodes into xNode first.
	 * This method then appends one DetailData element holding the bound, caps, points, closed flag
	 * and style.
	 */
	@Override
	public int SaveToXML(Element xNode, Document dom) {
		if(xNode == null ||GetOwnerLayerPtr() == null)
			return -1;
		feature.SaveToXML(xNode, dom);
		GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());
		Element node_parent = dom.createElement("DetailData");
		
		Element node_bound = dom.createElement("GeoBoundRect");
		// Locale.US keeps a dot as the decimal separator whatever the device locale. E6 times 0.36
		// equals degrees times 360000: for example, 120000000 E6 is written as 43200000.000000,
		// which OpenFromXML reads back to the same value.
		node_bound.setAttribute("Left", String.format(Locale.US, "%f", bound.getLonWestE6()*0.36));
		node_bound.setAttribute("Top", String.format(Locale.US, "%f", bound.getLatNorthE6()*0.36));
		node_bound.setAttribute("Right", String.format(Locale.US, "%f", bound.getLonEastE6()*0.36));
		node_bound.setAttribute("Bottom", String.format(Locale.US, "%f", bound.getLatSouthE6()*0.36));
		node_parent.appendChild(node_bound);
		
		
		Element node_LineCapStart = dom.createElement("LineStartCap");
		node_LineCapStart.setTextContent(String.valueOf(startCapStyle));
		node_parent.appendChild(node_LineCapStart);
		
		Element node_LineCapEnd = dom.createElement("LineEndCap");
		node_LineCapEnd.setTextContent(String.valueOf(endCapStyle));
		node_parent.appendChild(node_LineCapEnd);
		
		String str_pts = "";
		GeoPoint dpt;
		for(int i1=0;i1<points.size();i1++){
			dpt = points.get(i1);
			String str_tmp = "";
			// Pairs are written longitude then latitude, separated by single spaces, with no
			// trailing space after the last pair; an empty list writes empty text.
			if(i1!=points.size()-1){
				str_tmp = String.format(Locale.US, "%f",dpt.getLongitudeE6()*0.36)+" "+
						String.format(Locale.US, "%f",dpt.getLatitudeE6()*0.36)+" ";
				
			}
			else{
				str_tmp = String.format(Locale.US, "%f",dpt.getLongitudeE6()*0.36)+" "+
						String.format(Locale.US, "%f",dpt.getLatitudeE6()*0.36);
			}
			str_pts = str_pts+str_tmp;
		}
		Element node_line = dom.createElement("GeoPoints");
		node_line.setTextContent(str_pts);
		node_parent.appendChild(node_line);
		
		Element node_close = dom.createElement("Close");
		// Written as upper-case TRUE or FALSE, which the case-insensitive check in OpenFromXML
		// accepts.
		node_close.setTextContent(closed?"TRUE":"FALSE");
		node_parent.appendChild(node_close);
		
		style.saveToXml(node_parent, dom);
		xNode.appendChild(node_parent);
		return 0;
	}

}
