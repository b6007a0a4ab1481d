/*
 * Holds the shared state of a map graphic feature behind the IGM_Feature interface: size and
 * line-width limits, rotation, visibility, lock, track and transmit flags, name, id, rotate point
 * and an avoid-area list. Most setters check their argument, store it, and then call
 * SetModified(true) on the owner layer when one is attached, so the layer knows it has unsaved
 * changes. CopyFrom copies chosen groups of fields from another GraphicFeature according to a bit
 * mask. SaveToXML and OpenFromXML write and read the same named Attribute elements. The geometry,
 * drawing and cloning methods return fixed empty values here.
 */
package app.avoid;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_PropertySet;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GraphicFeature implements IGM_Feature{

	private String		name;
	/**
	 * Layer that receives SetModified(true) notifications; may be null, and every notification is
	 * guarded by a null check.
	 */
	private IGM_GraphicLayer	ownerLayer;
	private double						maxSize;
	private double						minSize;
	/**
	 * Held in radians in the range [0, 2π) when set through SetRotateAngle. CopyFrom and the XML
	 * methods move this raw radian value unchanged.
	 */
	private double						rotateAngle;
	private double						maxLineWidth;
	private double						minLineWidth;
	private boolean						locked;
	private boolean						scaledByMapScale;
	private boolean						visible;
	private boolean						track;
	/**
	 * 0 until SetInvisibleMapScale stores a non-negative value.
	 */
	private int							invisibleMapScale;
	private IGT_PropertySet						propertySet;
	private IGM_SubGraphicLayer					subLayer;
	private double						scale;
	private boolean						transmittable;
	/**
	 * Starts at -1. SetFeatureID ignores negative ids, so only OpenFromXML can put a negative
	 * value back.
	 */
	int							featureId;
	/**
	 * Decides whether GetRotatePoint returns rotatePoint or a fresh (0,0) point.
	 */
	private boolean					rotatePointModified;
	private GeoPoint				rotatePoint = new GeoPoint(0,0);
	
	/**
	 * The list receives a back-reference to this feature in the constructor.
	 */
	public AvoidAreaList avoidAreaList = new AvoidAreaList();
	/**
	 * A null layer is accepted; the feature then simply sends no modification notices.
	 */
	public GraphicFeature(IGM_GraphicLayer pGraphicLayer) {
		invisibleMapScale = 0;
		maxSize = 0;
		minSize = 0;
		ownerLayer = pGraphicLayer;
		subLayer = null;
		propertySet = new GT_PropertySet();

		rotateAngle = 0;
		locked = false;
		scaledByMapScale = true;
		maxLineWidth = 0;
		// Default lower line-width bound, while the upper bound starts at 0.
		minLineWidth = 0.1;
		visible = true;
		track = false;
		name = "";
		scale = 1;
		// Creating a feature inside a layer counts as a change to that layer.
		if (ownerLayer != null) {
			ownerLayer.SetModified(true);
		}

		featureId = -1;
		transmittable = true;
		rotatePointModified = false;
		// Gives the avoid-area list its owner, so it exists before any caller can reach it through
		// GetAvoidAreaListPtr.
		avoidAreaList.setOwnerFeature(this);
	}
	

	@Override
	public IGM_GraphicLayer GetOwnerLayerPtr() {
		return this.ownerLayer;
	}

	@Override
	public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
		// A null sub-layer is rejected, so once a sub-layer is set it cannot be cleared through
		// this method.
		if (pSubLayer == null) {
			return false;
		}
		subLayer = pSubLayer;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public IGM_SubGraphicLayer GetSubLayer() {
		return this.subLayer;
	}

	@Override
	public int GetType() {
		return GM_TypeDefines.GM_FEATURE_TYPE_INTERNAL;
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
		locked = bLocked;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
	}

	@Override
	public boolean IsLocked() {
		return locked;
	}

	@Override
	public void SetScaledByMapScale(boolean bScaleFeature) {
		scaledByMapScale = bScaleFeature;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
	}

	@Override
	public boolean IsScaledByMapScale() {
		return scaledByMapScale;
	}

	@Override
	public boolean SetMaxSize(double dSize) {
		// Negative sizes are rejected with false and leave the stored value unchanged; zero is
		// allowed. The three sibling setters below follow the same rule.
		if (dSize < 0) {
			return false;
		}
		maxSize = dSize;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public double GetMaxSize() {
		return maxSize;
	}

	@Override
	public boolean SetMinSize(double dSize) {
		if (dSize < 0) {
			return false;
		}
		minSize = dSize;

		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public double GetMinSize() {
		return minSize;
	}

	@Override
	public boolean SetMaxLineWidth(double dLineWidth) {
		if (dLineWidth < 0) {
			return false;
		}
		maxLineWidth = dLineWidth;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public double GetMaxLineWidth() {
		return maxLineWidth;
	}

	@Override
	public boolean SetMinLineWidth(double dLineWidth) {
		if (dLineWidth < 0) {
			return false;
		}
		minLineWidth = dLineWidth;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public double GetMinLineWidth() {
		return minLineWidth;
	}

	@Override
	public boolean SetInvisibleMapScale(int iScale) {
		if (iScale < 0) {
			return false;
		}
		invisibleMapScale = iScale;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public int GetInvisibleMapScale() {
		return invisibleMapScale;
	}

	@Override
	public void SetRotateAngle(double dAngle) {
		// normalize into [0, 360) degrees, then store as radians
		if (dAngle >= 0) {
			// The int cast truncates, so the whole-turn count ignores fractions. For example 450
			// gives 450 - 1*360 = 90, and 370.5 gives 10.5.
			rotateAngle = dAngle - (((int) dAngle) / 360) * 360;
		} else {
			// Negative input is shifted up by whole turns. For example -30 gives 360 - 30 + 0 =
			// 330, and -390 gives 360 - 390 + 360 = 330.
			rotateAngle = 360 + dAngle + ((int) (-dAngle) / 360) * 360;
		}
		// Converts degrees to radians; for example 90 becomes π/2.
		rotateAngle = rotateAngle / 180 * Math.PI;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
	}

	@Override
	public double GetRotateAngle() {
		// Converts the stored radians back to degrees, so SetRotateAngle(450) followed by this
		// call yields 90.
		return rotateAngle / Math.PI * 180;
	}

	@Override
	public BoundingBoxE6 GetBoundRect(double dScale) {
		return new BoundingBoxE6(0, 0, 0, 0);
	}

	@Override
	public IGT_PropertySet GetPropertyPtr() {
		return propertySet;
	}

	@Override
	public void SetVisible(boolean bVisible) {
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		visible = bVisible;
	}

	@Override
	public boolean IsVisible() {
		return visible;
	}

	@Override
	public void SetTrackFeature(boolean bTrack) {
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		track = bTrack;
	}

	@Override
	public boolean IsTrackFeature() {
		return track;
	}

	@Override
	public String GetTypeCaption() {
		return "内部";

	}

	@Override
	public boolean SetName(String szName) {
		 if (szName == null) {
			 return false;
		 }
		
		 name = szName;
		 if (this.ownerLayer != null) {
			 this.ownerLayer.SetModified(true);
		 }
		
		 return true;
	}

	 @Override
	 public String GetName() {
		 return name;
	 }

	@Override
	public int GetFeatureID() {
		return featureId;
	}

	@Override
	public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
		return false;
	}

	@Override
	public boolean CopyFrom(IGM_Feature pFeature, int iType) {
		// Bit mask: 0x01 copies sizes, line widths, angle, scale and visibility; 0x04 copies the
		// avoid areas; 0x08 copies the rotate point; 0x20 copies the lock, transmit and track
		// flags and the name. For example iType 0x09 copies the 0x01 group and the rotate point.
		if (iType <= 1 && iType > 15) {
			return false;
		}
		if (pFeature == null) {
			return false;
		}

		int i_type_property = (iType & 0x01);
		int i_type_geo = (iType & 0x02); 
		int i_type_avoid = (iType & 0x04);
		int i_type_rotate = (iType & 0x08);
		int i_type_multimedia = (iType & 0x10);
		int i_type_other = (iType & 0x20);

		// The cast throws ClassCastException when the source is another IGM_Feature
		// implementation.
		GraphicFeature p_feature = (GraphicFeature) pFeature;

		if (i_type_property == 0x01) {
			maxSize = p_feature.maxSize;
			minSize = p_feature.minSize;
			maxLineWidth = p_feature.maxLineWidth;
			minLineWidth = p_feature.minLineWidth;

			// Copied as radians with no normalising, which is consistent with how the field is
			// stored.
			rotateAngle = p_feature.rotateAngle;

			scale = p_feature.scale;

			visible = p_feature.visible;
			invisibleMapScale = p_feature.invisibleMapScale;
		}
		// Delegates to the list's own copy, which keeps this feature's list object and its owner
		// link.
		if(i_type_avoid == 0x04) {
			avoidAreaList.copyfrom(p_feature.avoidAreaList);
		}
		if(i_type_rotate == 0x08) {
			this.rotatePointModified = p_feature.rotatePointModified;
			// Copies the source's coordinates into a new GeoPoint, so the two features do not
			// share an instance.
			this.rotatePoint = new GeoPoint(p_feature.rotatePoint.getLatitudeE6(),
					p_feature.rotatePoint.getLongitudeE6());
		}		
		if (i_type_other == 0x20) {
			scaledByMapScale = p_feature.scaledByMapScale;
			locked = p_feature.locked;
			transmittable = p_feature.transmittable;
			track = p_feature.track;
			name = p_feature.name.toString();
		}

		// The owner layer is not told of changes made here, and the owner, sub-layer, id and
		// property set are never copied.
		return true;
	}

	@Override
	public int GetSymbolId() {
		return 0;
	}

	@Override
	public IGM_AvoidAreaList GetAvoidAreaListPtr() {
		return avoidAreaList;
	}

	@Override
	public int GetMaxPointCount() {
		return 0;
	}

	@Override
	public int GetMinPointCount() {
		return 0;
	}

	@Override
	public boolean AddPoint(GeoPoint point, int iIndex) {
		return false;
	}

	@Override
	public int GetPointCount() {
		return 0;
	}

	@Override
	public boolean SetPoint(int iIndex, GeoPoint point) {
		return false;
	}

	@Override
	public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
		return new GeoPoint(0, 0);
	}

	@Override
	public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
		return false;
	}

	@Override
	public boolean GetPoints(Vector<GeoPoint> pPoints, MapView pDisplay) {
		return false;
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
	public boolean GetControlLine(int iIndex, GeoPoint pPointStart,
			GeoPoint pPointEnd) {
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

	@Override
	public boolean Draw(Canvas pGraphics, boolean bIsPrinting, MapView pMain,
			float fSymbolScale, float dAnnoScale, int iDrawType) {
		return false;
	}

	@Override
	public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
		return null;
	}
	@Override
	public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
		if (pGraphicLayer == null) {
			return false;
		}

		this.ownerLayer = pGraphicLayer;

		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}

		return true;
	}

	@Override
	public void Release() {
	}

	@Override
	public boolean SetScale(double dScale) {
		// Zero is rejected as well as negatives.
		if (dScale <= 0) {
			return false;
		}
		scale = dScale;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
		return true;
	}

	@Override
	public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
		transmittable = bFeatureTransmittable;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
	}

	@Override
	public boolean IsFeatureTransmittable() {
		return transmittable;
	}

	@Override
	public void SetFeatureID(int iFeatureID) {
		
		// Negative ids are ignored silently, and the owner layer is not notified in that case.
		if(iFeatureID<0)
			return;
		
		int i_old_id = featureId;
		featureId = iFeatureID;
		
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
	}

	@Override
	public boolean IsValidPoint(int iIndex) {
		return false;
	}

	@Override
	public boolean SetFeatureSizeByOriginalScale(double dOriginalScale) {
		return false;
	}

	@Override
	public Rect GetClientBoundRect(MapView pDisplay) {
		return new Rect(0, 0, 0, 0);
	}

	@Override
	public boolean SetLineColor(int iColor) {
		return false;
	}

	@Override
	public int GetLineColor() {
		return -1;
	}

	@Override
	public boolean SetLineWidth(double dWidth) {
		return false;
	}

	@Override
	public double GetLineWidth() {
		return -1;
	}

	@Override
	public void SetRotatePoint(GeoPoint point) {
		
		// Stores the caller's instance itself, so later changes to that object, or an OpenFromXML
		// that rewrites its coordinates, are seen by both.
		this.rotatePoint = point;
		this.rotatePointModified = true;
		if (this.ownerLayer != null) {
			this.ownerLayer.SetModified(true);
		}
	}

	@Override
	public GeoPoint GetRotatePoint() {
		// Until a point is set, each call returns a new (0,0) point rather than the stored one.
		if(this.rotatePointModified)
			return this.rotatePoint;
		else
			return new GeoPoint(0,0);
	}

	@Override
	public void ClearRotatePointModified() {
		// Resets to a new (0,0) instance, so an object passed earlier to SetRotatePoint is no
		// longer referenced; the owner layer is not notified.
		this.rotatePointModified = false;
		this.rotatePoint = new GeoPoint(0,0);
	}
	
	@Override
	public boolean IsRotatePointModified() {
		
		return this.rotatePointModified;
	}
	@Override
	public int OpenFromXML(Element xNode, boolean bOpenID) {

		if (xNode == null) {
			return -1;
		}

		String sz_value = null;
		// Only direct children are scanned. Because SaveToXML nests the attributes inside a
		// CommonAttributes element, the caller passes that element here, not its parent.
		NodeList groupList = xNode.getChildNodes();  
		for (int i = 0; i < groupList.getLength(); i++) {
			Node node = groupList.item(i);
			if (node.getNodeType() == Element.ELEMENT_NODE && node.getNodeName().equals("Attribute")) { 
				String sz_value_name = ((Element) node).getAttribute("Name");

				// Names are matched case-insensitively and unknown names are ignored, so attribute
				// order does not matter. Any text other than "true" in any letter case reads as
				// false.
				if (sz_value_name.equalsIgnoreCase("LOCKED")) {
					sz_value = node.getTextContent();
					if (sz_value.equalsIgnoreCase("true")) {
						locked = true;
					} else {
						locked = false;
					}
				} else if (sz_value_name.equalsIgnoreCase("FEATURETRANSMITTABLE")
						|| sz_value_name.equalsIgnoreCase("TRANSMITTABLE")) {
					sz_value = node.getTextContent();
					if (sz_value.equalsIgnoreCase("true")) {
						transmittable = true;
					} else {
						transmittable = false;
					}
				} else if (sz_value_name.equalsIgnoreCase("SCALEDBYMAPSCALE")) {
					sz_value = node.getTextContent();
					if (sz_value.equalsIgnoreCase("true")) {
						scaledByMapScale = true;
					} else {
						scaledByMapScale = false;
					}
				} else if (sz_value_name.equalsIgnoreCase("TRACK")) {
					sz_value = node.getTextContent();
					if (sz_value.equalsIgnoreCase("true")) {
						track = true;
					} else {
						track = false;
					}
				} else if (sz_value_name.equalsIgnoreCase("VISIBLE")) {
					sz_value = node.getTextContent();
					if (sz_value.equalsIgnoreCase("true")) {
						visible = true;
					} else {
						visible = false;
					}
				} else if (sz_value_name.equalsIgnoreCase("ROTATEANGLE")) {
					sz_value = node.getTextContent();
					rotateAngle = Double.parseDouble(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("MAXLINEWIDTH")) {
					sz_value = node.getTextContent();
					maxLineWidth = Double.parseDouble(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("MINLINEWIDTH")) {
					sz_value = node.getTextContent();
					minLineWidth = Double.parseDouble(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("MAXSIZE")) {
					sz_value = node.getTextContent();
					maxSize = Double.parseDouble(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("MINSIZE")) {
					sz_value = node.getTextContent();
					minSize = Double.parseDouble(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("SCALE")) {
					sz_value = node.getTextContent();
					scale = Double.parseDouble(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("FEATUREID") && bOpenID) {
					sz_value = node.getTextContent();
					featureId = Integer.parseInt(sz_value);
				} else if (sz_value_name.equalsIgnoreCase("FeatureMinVisibleScale")) {
					sz_value = node.getTextContent();
				} else if (sz_value_name.equalsIgnoreCase("FeatureMaxVisibleScale")) {
					sz_value = node.getTextContent();
					
				}
				else if (sz_value_name.equalsIgnoreCase("ROTATEPOINT")) {
					// "longitude latitude", each in units of 1/360000 degree
					sz_value = node.getTextContent();
					// Empty tokens from repeated spaces or the trailing space that SaveToXML
					// writes are skipped. A missing second number stays 0, and more than two
					// numbers overflow the two-slot array.
					String[] data = sz_value.split(" ");
					int index = 0;
					double[] pos = new double[2];
					for(int idx=0;idx<data.length;idx++) {
						if(!data[idx].isEmpty()) {
							pos[index++] = Double.parseDouble(data[idx])/360000.0;
						}
					}

					// Saved text is "longitude latitude", each E6 value times 0.36, so the number
					// is in units of 1/360000 degree. For 116.5°, E6 116500000 gives 41940000, and
					// 41940000 / 360000 * 1E6 gives 116500000 again. setCoordsE6 receives the
					// second number (latitude) first. SaveToXML writes (0,0) for an unset point,
					// so any other point was set by the user.
					this.rotatePoint.setCoordsE6((int)Math.round(pos[1]*1E6), (int)Math.round(pos[0]*1E6));
					// A point saved as (0,0) therefore reads back as not set, which matches the
					// (0,0) that GetRotatePoint reports in that case.
					this.rotatePointModified = !this.rotatePoint.equals(new GeoPoint(0,0));
				}else if (sz_value_name.equalsIgnoreCase("NAME")) {
					sz_value = node.getTextContent();
					// getTextContent on an element returns its text, so an empty element gives an
					// empty name rather than keeping the old one.
					if(sz_value != null)
						name = sz_value;
				}
			}
		}
		return 0;
	}
	
	@Override
	public int SaveToXML(Element xNode, Document dom) {

		if (xNode == null) {
			return -1;
		}

		// All attributes go into one new CommonAttributes child, appended to xNode only after
		// every attribute has been added.
		Element node_attri = dom.createElement("CommonAttributes");
		

		Element x_add = null;
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(locked ? "true" : "false");
		x_add.setAttribute("Name","LOCKED");
		node_attri.appendChild(x_add);
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(transmittable ? "true" : "false");
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","TRANSMITTABLE");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(scaledByMapScale ? "true" : "false");
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","SCALEDBYMAPSCALE");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(track ? "true" : "false");
		node_attri.appendChild(x_add);		
		x_add.setAttribute("Name","TRACK");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(visible ? "true" : "false");
		node_attri.appendChild(x_add);		
		x_add.setAttribute("Name","VISIBLE");
		
		x_add = dom.createElement("Attribute");
		// Writes the raw radian value, which OpenFromXML reads back into rotateAngle without
		// converting.
		x_add.setTextContent(String.valueOf(rotateAngle));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","ROTATEANGLE");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(String.valueOf(maxLineWidth));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","MAXLINEWIDTH");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(String.valueOf(minLineWidth));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","MINLINEWIDTH");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(String.valueOf(maxSize));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","MAXSIZE");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(String.valueOf(minSize));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","MINSIZE");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(String.valueOf(scale));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","SCALE");
		
		x_add = dom.createElement("Attribute");
		// Written even while it is still -1; on reading it is applied only when bOpenID is true.
		x_add.setTextContent(String.valueOf(featureId));
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","FEATUREID");
		
		
		x_add = dom.createElement("Attribute");
		// The raw field is written even when the point is not marked as set; it is (0,0) then
		// unless an earlier SetRotatePoint left a point behind. Locale.US keeps a '.' decimal
		// separator, so Double.parseDouble can read the text back on devices with other locales.
		x_add.setTextContent(new StringBuilder().append(String
				.format(Locale.US, "%f", rotatePoint.getLongitudeE6() * 0.36)).append(" ")
				.append(String.format(Locale.US, "%f", rotatePoint.getLatitudeE6() * 0.36))
				.append(" ").toString());
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","ROTATEPOINT");
		
		x_add = dom.createElement("Attribute");
		x_add.setTextContent(name);
		node_attri.appendChild(x_add);
		x_add.setAttribute("Name","NAME");
		
						
		xNode.appendChild(node_attri);
		
		// The AvoidAreas element is appended as a sibling of CommonAttributes, after it.
		Element x_avoidareas = dom.createElement("AvoidAreas");
		xNode.appendChild(x_avoidareas);
		
		return 0;

	}

}
