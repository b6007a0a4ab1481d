/*
 * Groups several child features into one compound map feature. A wrapped base feature, made at
 * construction, holds the group's own attributes: name, ID, visibility, lock, sizes, rotation,
 * avoid list and sublayer, and most getters and setters forward to it. Bounds, drawing, scaling
 * and line styling walk the child list instead. OpenFromXML fills the children from the
 * IncludeFeatures list, and SaveToXML writes them back in the same order with type and symbol ID
 * attributes. Clone copies every child into a new group in a target layer, and dissolve moves the
 * children back into the owning layer and removes the group.
 */
package app.avoid;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompoundFeature implements IGM_CompoundFeature {
	/**
	 * Base feature that holds the group's own attributes; the many one-line methods below forward
	 * to it.
	 */
	private IGM_Feature feature;
	/**
	 * Owning layer as last set by the constructor or SetOwnerLayerPtr; where it is null, the
	 * modified-flag updates are skipped.
	 */
	private IGM_GraphicLayer layer;
	/**
	 * Child features in insertion order; index 0 is what GetLineColor and GetLineWidth read, and
	 * drawing runs from the last index down.
	 */
	private Vector<IGM_Feature> children;
	
	/**
	 * Creates the base feature in the given layer and marks that layer modified when one is
	 * passed; the child list starts empty.
	 */
	public CompoundFeature(IGM_GraphicLayer pGraphicLayer)
	{
		children = new Vector<IGM_Feature>();
		feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 1, pGraphicLayer); 
		layer = pGraphicLayer;
		if (layer != null)
			layer.SetModified(true);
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
		// Reports the compound type constant rather than the base feature's type; CopyFrom and
		// attachLayer compare feature types against this value.
		return GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND; 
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
		feature.SetRotateAngle(dAngle);
	}

	@Override
	public double GetRotateAngle()
	{ 
		return feature.GetRotateAngle();
	}

	/**
	 * Unions the child bounds at the given scale, starting from child 0; an empty group yields a
	 * zero box rather than null. With two children whose boxes are A and B, the result is
	 * A.Union(B).
	 */
	@Override
	public BoundingBoxE6 GetBoundRect(double dScale)
	{
		IGM_Feature p_feature;
		BoundingBoxE6 rc_bound;
		int i_count = children.size();
		if (i_count==0)
			return new BoundingBoxE6(0,0,0,0);
		p_feature =  children.get(0);
		rc_bound = p_feature.GetBoundRect(dScale);
		for (int i=1;i<i_count;i++)
		{
			p_feature = children.get(i);
			BoundingBoxE6 rc_feature = p_feature.GetBoundRect(dScale);
			rc_bound = rc_bound.Union(rc_feature);
		}
		return rc_bound;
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
	public String GetTypeCaption()
	{ 
		// Returns a fixed caption string instead of asking the base feature.
		return "组合目标";
	}

	@Override
	public boolean SetName(String szName)
	{ 
		return feature.SetName(szName);
	}

	@Override
	public String  GetName()
	{ 
		return feature.GetName();
	}

	@Override
	public int GetFeatureID()
	{ 
		return feature.GetFeatureID();
	}

	/**
	 * Copies by cloning into the target layer, where Clone also registers the copy through
	 * NewFeature; the result only reports whether a clone was produced.
	 */
	@Override
	public boolean CopyTo(IGM_GraphicLayer pGraphicLayer)
	{
		if (pGraphicLayer == null)
			return false;
		CompoundFeature p_feature_compound = (CompoundFeature) Clone(pGraphicLayer);
		if (p_feature_compound != null)
			return true;
		return false;
	}

	@Override
	public boolean CopyFrom(IGM_Feature pFeature, int iType)
	{
		// Accepted masks are 1 to 15, that is, any nonzero combination of the four bits described
		// below.
		if (pFeature == null ||
			iType < 1 ||
			iType > 15)
			return false;
		// iType is a bit set: 1 common properties, 2 geometry, 4 avoid data, 8 rotate data
		int				i_type_property = iType & 1;
		int				i_type_geo = iType & 2;
		int				i_type_avoid = iType & 4;
		int             i_type_rotate = iType & 8;
		// Only another compound can serve as a source; for any other type p_compound stays null,
		// nothing is copied, and the call still returns true.
		CompoundFeature p_compound = null;
		if (GetType() == pFeature.GetType())
			p_compound = (CompoundFeature) pFeature;
	
		// Child-level copying needs both groups to have the same child count, and a mismatch skips
		// it without an error. At each index, children of differing types are skipped one by one.
		// For example, iType 3 copies the base properties, then geometry and properties of every
		// child pair whose types match.
		if ((i_type_geo == 2 ||
			i_type_property == 1 ||
			i_type_avoid == 4) &&
			p_compound != null)
		{
			if (i_type_property == 1)
			{
				feature.CopyFrom(p_compound.feature,GM_TypeDefines.GM_COPY_PROPERTY);
			}
			int i_count_this = children.size();
			int i_count = p_compound.GetFeatureCount();
			if (i_count_this == i_count)
			{
				IGM_Feature p_feature_this;
				for (int i = i_count - 1; i >= 0; i--)
				{
					p_feature_this = children.get(i);
					IGM_Feature p_feature = p_compound.GetFeature(i);
					if (p_feature.GetType() == p_feature_this.GetType())
					{
						if (i_type_geo == 2)
							p_feature_this.CopyFrom( p_feature,GM_TypeDefines.GM_COPY_GEO);
						if (i_type_property == 1)
							p_feature_this.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_PROPERTY);
						if (i_type_avoid == 4)
							p_feature_this.CopyFrom(p_feature, GM_TypeDefines.GM_COPY_AVOID);
					}
				}
			}
		}
		// The group's own avoid and rotate data come from the source's base feature outside the
		// count check, so they are copied even when the child lists differ.
		if (i_type_avoid == 4 && p_compound != null)
			feature.CopyFrom(p_compound.feature, GM_TypeDefines.GM_COPY_AVOID);
		if(i_type_rotate == 8 && p_compound != null)
			feature.CopyFrom(p_compound.feature, GM_TypeDefines.GM_COPY_ROTATE);
	
		return true;
	}

	@Override
	public int GetSymbolId()
	{ 
		return 0;
	}

	@Override
	public IGM_AvoidAreaList GetAvoidAreaListPtr()
	{
		return feature.GetAvoidAreaListPtr();
	}
	
	@Override
	public int GetMaxPointCount()
	{ 
		return 0;
	}

	@Override
	public int GetMinPointCount()
	{ 
		return 0;
	}

	/**
	 * Point and control point methods here do not reach the children; each one returns a fixed
	 * value or a new origin point.
	 */
	@Override
	public boolean AddPoint(GeoPoint point, int iIndex)
	{ 
		return false;
	}

	@Override
	public int GetPointCount()
	{ 
		return 0;
	}

	@Override
	public boolean SetPoint(int iIndex, GeoPoint point)
	{
		return false;
	}

	@Override
	public GeoPoint GetPoint(int iIndex,MapView pDisplay)
	{ 
		return new GeoPoint(0,0);
	}

	@Override
	public boolean SetPoints(GeoPoint[] pPoints, int iCount)
	{ 
		return false;
	}

	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints,MapView pDisplay)
	{ 
		return false;
	}

	@Override
	public boolean DeletePoint(int iIndex)
	{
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
	public GeoPoint GetControlPoint(int iIndex,MapView pDisplay)
	{ 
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
		return true;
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

	/**
	 * Draws children from the last index to the first, so earlier children are painted over later
	 * ones; null entries are skipped, and the result is true whenever a canvas is given.
	 */
	@Override
	public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain, float fSymbolScale, 
			          float dAnnoScale, int iDrawType)
	{
		if (pGraphics == null)
			return false;
		IGM_Feature p_feature;
		int i_count = children.size();
		for (int i = i_count - 1; i >= 0; i--)
		{
			p_feature = children.get(i);
			if (p_feature != null){
				p_feature.Draw(pGraphics, bIsPrinting, pMain, fSymbolScale, dAnnoScale,iDrawType);
			}
		}
		return true;
	}

	/**
	 * Each child is cloned without a layer and then given pLayer, so the copies share the new
	 * group's layer; with a null pLayer that owner step is skipped.
	 */
	@Override
	public IGM_Feature Clone(IGM_GraphicLayer pLayer)
	{
		CompoundFeature p_feature_compound = new CompoundFeature(pLayer);

		int i_count = children.size();
		IGM_Feature p_feature;
		for (int i = 0; i < i_count; i++)
		{
			p_feature =  children.get(i);
			IGM_Feature p_feature_clone = p_feature.Clone(null);
			if (pLayer != null)
				p_feature_clone.SetOwnerLayerPtr(pLayer);
			p_feature_compound.children.add(p_feature_clone);
		}

		// common properties, avoid data and rotate data
		p_feature_compound.feature.CopyFrom(feature,13);
		// Registers the group in the layer only after its children and attributes are in place.
		if (pLayer != null)
			pLayer.NewFeature(p_feature_compound, 0,0);
		return p_feature_compound;
	}

	/**
	 * Moves this group and, through attachLayer, each direct child to the new layer before
	 * updating the base feature; a null layer is rejected and leaves everything unchanged.
	 */
	@Override
	public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer)
	{
		if (pGraphicLayer == null)
			return false;

		layer = pGraphicLayer;

		attachLayer(this, pGraphicLayer);
		
		if (layer != null)
			layer.SetModified(true);

		return feature.SetOwnerLayerPtr(pGraphicLayer);
	}

	/**
	 * Returns false for a null layer, a null feature or a non-compound. Otherwise it calls
	 * SetOwnerLayerPtr on each child, which recurses through nested compounds.
	 */
	boolean attachLayer(IGM_Feature pFeature, IGM_GraphicLayer pGraphicLayer)
	{
		if (pGraphicLayer == null)
			return false;
		if (pFeature == null)
			return false;
		if (pFeature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND)
			return false;
		int i_count = 0;
		IGM_CompoundFeature p_compound;
		p_compound = (IGM_CompoundFeature)pFeature;
		i_count = p_compound.GetFeatureCount();
		IGM_Feature p_feature = null;
		for (int i = 0; i < i_count; i++)
		{
			// Nested compounds get the new owner through their own SetOwnerLayerPtr, which also
			// walks their children.
			p_feature = p_compound.GetFeature(i);
			if (p_feature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND)
				p_feature.SetOwnerLayerPtr(pGraphicLayer);
			else
				p_feature.SetOwnerLayerPtr(pGraphicLayer);
		}
		return true;
	}

	@Override
	public void Release()
	{
		
	}
	
	/**
	 * Appends without checking for duplicates, so a feature added twice is drawn, sized and saved
	 * twice.
	 */
	public boolean addChild(IGM_Feature pFeature)
	{
		if (pFeature == null)
			return false;
		children.add(pFeature);
		if (layer != null)
			layer.SetModified(true);
		return true;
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
		feature.SetRotatePoint(point);
	}

	/**
	 * Uses the stored rotate point only once it has been marked modified. Otherwise it returns the
	 * center of the children's bounds at the layer's original scale, which needs a non-null layer.
	 */
	@Override
	public GeoPoint GetRotatePoint()
	{
		boolean b_rotate = IsRotatePointModified();
		if (b_rotate)
			return feature.GetRotatePoint();
		BoundingBoxE6 rt_bound = GetBoundRect(layer.GetOriginalScale());
		return rt_bound.getCenter();
	}

	@Override
	public void ClearRotatePointModified()
	{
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
		return true;
	}

	/**
	 * Negative scales are rejected, while zero is accepted and passed on; the layer is marked
	 * modified before any child is resized.
	 */
	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale)
	{
		if (dOriginalScale < 0.0)
			return false;
		if (layer != null)
			layer.SetModified(true);
		IGM_Feature p_feature;
		int i_count = children.size();
		for (int i = 0; i < i_count; i++)
		{
			p_feature = children.get(i);
			p_feature.SetFeatureSizeByOriginalScale(dOriginalScale);
		}
		return true;
	}

	/**
	 * Empties the child list without marking the layer modified and without touching the children
	 * themselves.
	 */
	void clearChildren()
	{
		children.clear();
	}

	/**
	 * Grows the first child's rectangle to take in every other child; that first Rect object is
	 * changed in place and returned. An empty group gives a zero rectangle.
	 */
	@Override
	public Rect GetClientBoundRect(MapView pDisplay)
	{
		IGM_Feature p_feature;
		Rect rc_bound;
		int i_count = children.size();
		if (i_count == 0)
			return new Rect(0,0,0,0);
		p_feature = children.get(0);
		rc_bound = p_feature.GetClientBoundRect(pDisplay);
		for (int i = 1; i < i_count; i++)
		{
			p_feature = children.get(i);
			Rect rc_feature = p_feature.GetClientBoundRect(pDisplay);
			// Rect.union(x, y) extends the rectangle to include one point, so passing both corners
			// covers the whole child rectangle.
			rc_bound.union(rc_feature.left, rc_feature.top); rc_bound.union(rc_feature.right, rc_feature.bottom);
		}
		return rc_bound;
	}

	/**
	 * Colors below -1 are rejected; -1 and every larger value are passed to each child.
	 */
	@Override
	public boolean SetLineColor(int iColor)
	{
		if (iColor < -1)
			return false;
		IGM_Feature p_feature;
		int i_count = children.size();
		for (int i = 0; i < i_count; i++)
		{
			p_feature = children.get(i);
			p_feature.SetLineColor(iColor);
		}
		return true;
	}

	/**
	 * Reads child 0 only, relying on SetLineColor having given every child the same color; the
	 * group must have at least one child.
	 */
	@Override
	public int GetLineColor()
	{
		IGM_Feature p_feature = children.get(0);
		return p_feature.GetLineColor();
	}

	/**
	 * Negative widths are rejected; zero and above are applied to every child.
	 */
	@Override
	public boolean SetLineWidth(double dWidth)
	{
		if (dWidth < 0.0)
			return false;
		IGM_Feature p_feature;
		int i_count = children.size();
		for (int i=0;i<i_count;i++)
		{
			p_feature = children.get(i);
			p_feature.SetLineWidth(dWidth);
		}
		return true;
	}

	@Override
	public double GetLineWidth()
	{
		// Reads child 0 only, like GetLineColor, so it also needs at least one child.
		IGM_Feature p_feature = children.get(0);
		return p_feature.GetLineWidth();
	}

	@Override
	public int GetFeatureCount()
	{
		return children.size();
	}

	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	@Override
	public IGM_Feature GetFeature(int iIndex)
	{
		if (iIndex >= 0 && iIndex < children.size() )
			return children.get(iIndex);
		return null;
	}

	@Override
	public void Decompound()
	{
		dissolve(true);
	}
	/**
	 * Reads the group's index, sublayer and the selection first, then walks the children from last
	 * to first, inserting each one at that index and sublayer. When bAddToSelection is true, each
	 * child also joins the selection.
	 */
	void dissolve(boolean bAddToSelection)
	{
		int i_index = layer.GetFeatureIndex(this);
		int i_sublayer = layer.GetSubLayerIndex(GetSubLayer());
		IGM_FeatureSet p_selection = layer.GetSelectionPtr();
		
		IGM_Feature p_feature;
		int i_count = children.size();
		for (int i = i_count - 1; i >= 0; i--)
		{
			p_feature = children.get(i);
			// add the features at the level of this group
			layer.NewFeature(p_feature, i_index, i_sublayer);
			if (bAddToSelection)
				p_selection.AddFeature(p_feature);
		}
		// Children are cleared before the group is deleted, so the deleted group no longer refers
		// to the features now held by the layer.
		children.clear();
		if (layer != null)
			layer.SetModified(true);
		layer.DeleteFeature(this);
	}
	
	/**
	 * Returns -1 for a null node, -2 when DetailData/Type is not 1, -3 when a child cannot be
	 * created, and otherwise 0. Children read before an error stay added to the group.
	 */
	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID)
	{
		if (xNode == null)
			return -1;
		String sz_value = null;
		
		NodeList groupList = xNode.getChildNodes();
		for (int i = 0; i < groupList.getLength(); i++) {
			Node node = groupList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("CommonAttributes")) {
					feature.OpenFromXML((Element)node,bOpenID);
				} else if (node.getNodeName().equals("DetailData")) {
					NodeList detailList = node.getChildNodes();
					for (int j = 0; j < detailList.getLength(); j++) {
						Node detail_node = detailList.item(j);
						if (detail_node.getNodeType() == Node.ELEMENT_NODE) {
							if (detail_node.getNodeName().equals("Type")) {
								sz_value = detail_node.getTextContent();
								// A non-numeric Type value throws NumberFormatException rather
								// than returning an error code.
								int i_type = Integer.parseInt(sz_value);
								if (i_type != 1)
									return -2;
							} else if (detail_node.getNodeName().equals(
									"IncludeFeatures")) {
								NodeList node_feature_list = detail_node
										.getChildNodes();
								for (int k = 0; k < node_feature_list
										.getLength(); k++) {
									Node node_feature = node_feature_list
											.item(k);
									if (node_feature.getNodeType() == Node.ELEMENT_NODE) {
										// Each IncludeFeature element must carry numeric
										// IncludeFeatureType and IncludeFeatureSymbolID
										// attributes, which are the ones SaveToXML writes.
										int i_type = Integer
												.parseInt(((Element) node_feature)
														.getAttribute("IncludeFeatureType"));
										int i_symbolid = Integer
												.parseInt(((Element) node_feature)
														.getAttribute("IncludeFeatureSymbolID"));
										IGM_Feature p_feature = GM_GraphicLayer
												.GM_CreateFeatureObject(
														i_type, i_symbolid,
														this.layer);
										if (p_feature == null)
											return -3;
										p_feature.OpenFromXML(
												(Element) node_feature,
												bOpenID);
										// addChild marks the layer modified for each child loaded,
										// so opening a group counts as a change.
										addChild(p_feature);
									}
								}
							}
						}
					}
				}
			}
		}
		return 0;
	}


	/**
	 * Writes the base feature's data into xNode, then a DetailData element with Type 1 and one
	 * IncludeFeature per child in list order. OpenFromXML checks that Type value.
	 */
	@Override
	public int SaveToXML(Element xNode, Document dom)
	{
		if (xNode == null)
		return -1;

	feature.SaveToXML(xNode, dom);

	Element x_data = dom.createElement("DetailData");

	Element x_data_type = dom.createElement("Type");
	x_data_type.setTextContent(String.valueOf(1));
	x_data.appendChild(x_data_type);

	int i_count = children.size();
	
	Element x_features = dom.createElement("IncludeFeatures");
	IGM_Feature p_feature;
	for (int i = 0; i < i_count; i++)
	{
		p_feature =  children.get(i);
		Element x_feature = dom.createElement("IncludeFeature");
		// The text content is a fixed label with the index; reading uses only the attributes and
		// the child's own saved data.
		x_feature.setTextContent(String.format("复合目标包含的目标index%d",i));
		x_feature.setAttribute("IncludeFeatureIndex", String.valueOf(i));
		x_feature.setAttribute("IncludeFeatureType", String.valueOf(p_feature.GetType()));
		x_feature.setAttribute("IncludeFeatureSymbolID", String.valueOf(p_feature.GetSymbolId()));

		// Each child writes its own data inside its IncludeFeature element, so a nested compound
		// nests its own DetailData there.
		p_feature.SaveToXML(x_feature, dom);

		x_features.appendChild(x_feature);	
	}
	x_data.appendChild(x_features);
	xNode.appendChild(x_data);
	return 0;
	}

}
