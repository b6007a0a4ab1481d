/*
 * Keeps one graphic layer: a Z-ordered feature list, an ID-to-feature map that must stay in step
 * with it, named sub-layers that each feature points to, named feature sets and a selection set
 * made on first use. New features pass through NewFeature(IGM_Feature, int, int), which notifies
 * observers before and after, inserts into both collections and hands out IDs from a running
 * counter. Import reads either the .gxml layout that SaveXMLData writes or an .sml layout whose
 * GOBJ entries become point or line features by library and code number. Merge methods clone
 * features from another layer or feature set into this one. Reorder methods report source and
 * destination indices to the edit history.
 */
package com.syvatec.egraphic.engine;

import app.avoid.CompoundFeature;
import app.avoid.EditCommandHistory;
import app.avoid.FeatureSetImpl;
import app.avoid.GraphicFeature;
import app.avoid.MultiFlagFeature;
import app.avoid.SubGraphicLayer;
import app.callout.CalloutFeatureFactory;
import app.situation.PolylineFeatureFactory;
import app.symbol.point.PointFeatureFactory;
import app.util.SymbolFeatureFactory;

import android.graphics.Color;
import android.util.SparseArray;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_PropertySet;
import com.syvatec.common.GT_Subject;
import com.syvatec.common.IGT_Observer;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.common.IGT_Subject;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseSymbolFeatureFactory;
import com.syvatec.egraphic.callout.IGM_CallOutFeatureFactory;
import com.syvatec.egraphic.situationpoint.IGM_FeatureFactorySituationPoint;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_FeatureFactorySituationPolyline;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Almost every mutating method ends with SetModified(true); SetEditable, SetVisible,
 * SetOriginalScale, PopFeature and PushFeature are the exceptions and leave the flag alone.
 */
public class GM_GraphicLayer implements IGM_GraphicLayer
{
	/**
	 * Keyed by feature ID. Every insert into or removal from m_FeatureList must be mirrored here,
	 * as NewFeature, PopFeature, PushFeature and the delete methods do, or GetFeatureByID returns
	 * stale or absent entries.
	 */
	private SparseArray<IGM_Feature>	m_FeatureIDMapList		= new SparseArray<IGM_Feature>();
	/**
	 * List position is the Z-order. MoveFeaturesToTop moves features to index 0,
	 * MoveFeaturesToBottom appends them, and the rest of the layer addresses features by this
	 * index.
	 */
	private Vector<IGM_Feature>		   m_FeatureList			= new Vector<IGM_Feature>();
	/**
	 * NewSubLayer inserts at index 0, so the most recently created sub-layer comes first. Import
	 * instead appends with InsertSubLayer at GetSubLayerCount() to keep the saved order.
	 */
	private Vector<IGM_SubGraphicLayer>	m_SubGraphicLayerList	= new Vector<IGM_SubGraphicLayer>();
	/**
	 * Filled only by NewFeatureSet, which keeps names distinct. The selection set is held
	 * separately in m_pSelection and is not part of this list.
	 */
	private Vector<IGM_FeatureSet>	   m_FeatureSetList			= new Vector<IGM_FeatureSet>();
	private String						   m_strDescription			= "";
	private String						   m_strName				= "";
	private boolean						   m_bModified;
	private boolean						   m_bVisiable				= true;
	
	/**
	 * Holds the "Version" double set by the constructor; SaveXMLData reads it back through
	 * GetPropertyPtr("Version").
	 */
	private IGT_PropertySet				   m_pPropertySet;
	/**
	 * Observers registered through Attach receive the to-be-newed/newed messages from NewFeature
	 * and the to-be-deleted/deleted messages from DeleteFeatureByIndex.
	 */
	private IGT_Subject			m_pSubject		= new GT_Subject();
	
	/**
	 * Starts at -1, and AddCounterValue increments before GetCounterValue reads, so the first ID
	 * handed out is 0 and later IDs rise by one. Import restores it from the Counter element, and
	 * Clear does not reset it.
	 */
	private int							   m_iCounter; // CounterValue,每次新建Feature，CounterValue+1
	
	private boolean						   m_bEditable; // 是否可编辑
	private boolean						   m_bSelectable; // 是否可以被选择
	/**
	 * Stays null until GetSelectionPtr first runs, so every removal path checks it for null before
	 * touching it.
	 */
	private IGM_FeatureSet				   m_pSelection; // 选中集
	/**
	 * SetScaleOfMapAndFeature accepts only values above zero. Import assigns the parsed
	 * ScaleOfMapAndFeature text directly.
	 */
	private double						   m_dScaleOfMapAndFeature; // 地图与图元的比例
	private boolean						   m_bFeatureZoomWithLayer; // Feature符号是否随着地图比例尺变大/变小
	/**
	 * Starts at -1. SetOriginalScale accepts only values above zero, Import reads OriginalScale
	 * from .gxml, and ImportSML reads DISPLAY_SCALE from .sml.
	 */
	private double						   m_dOriginalScale; // 当前层的原始比例尺
	/**
	 * Receives the before and after index arrays from the four MoveFeaturesTo* methods and is
	 * handed out by GetEditProcessor.
	 */
	private EditCommandHistory	   m_EngineEditProcessor;
	

	/**
	 * Returns true unconditionally, so the checks in GetFeatureByIndex and GetFeatureByID never
	 * turn a lookup into null.
	 */
	private boolean VerifyLicense()
	{
		return true;
	
	}

	/**
	 * m_bModified is cleared first, but NewSubLayer then sets it, so a new layer reports
	 * IsModified() true. The single sub-layer made here is what lets NewFeature calls with
	 * sub-layer index 0 succeed on a fresh layer.
	 */
	public GM_GraphicLayer()
	{
		m_strName = "图元层";
		m_strDescription = "";
		m_bModified = false;
		
		m_pPropertySet = new GT_PropertySet();
		// This value is what SaveXMLData writes into LayerAttribute/Version.
		m_pPropertySet.SetDoubleProperty("Version", 2.3);
		
		NewSubLayer("子图层");
		
		m_iCounter = -1;
		m_pSelection = null;
		m_dScaleOfMapAndFeature = 1.0;
		
		m_bEditable = true;
		m_bSelectable = true;
		m_bFeatureZoomWithLayer = true;
		m_dOriginalScale = -1;
		m_EngineEditProcessor = new EditCommandHistory(this);
	}

	@Override
	public void Release()
	{
	
	}

	@Override
	public int Save(GT_DataBuffer pBuffer)
	{
	
		// Returns 0, which Export treats as success on its type-0 branch.
		return 0;
	}

	@Override
	public int Open(GT_DataBuffer pBuffer)
	{
	
		return 0;
	}

	
	/*
	 * szPath -- 导出图层的路径
	 * iType -- 导出文件的数据接口类型
	 * 0: 导出为图元文件 (GS)
	 * 1: 导出为图形交换文件 (GXML)
	 * return  -- 导出成功/失败
	 * 0: 成功
	 * -2: 导出文件路径为空
	 * -3: 导出图层的数据接口类型错误
	 * -6: 数据存储错误
	 * -7: 图形交换文件导出失败
	 */
	@Override
	public int Export(String szPath, int iType)
	{
		
		// An empty path gives -2, but a null szPath throws NullPointerException at isEmpty instead
		// of returning a code.
		int i_ret = 0;
		if (szPath.isEmpty())
		{
			// 导出文件路径为空
			System.out.println("CGM_GraphicLayer::Export,szPath == NULL");
			return -2;
		}
		if (iType != 0 && iType != 1)
		{
			// 导出图层的数据接口类型错误
			System.out.println("CGM_GraphicLayer::Export,iType error");
			return -3;
		}
		// On this branch -6 is returned only when Save reports a nonzero code.
		if (iType == 0)
		{// GS文件类型
			GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(0);
			if (Save(p_databuffer) != 0)
			{
				i_ret = -6;
			}
		} else if (iType == 1)
		{// GXML文件类型
			// SaveXMLData also refuses paths that do not end in ".gxml" or that contain no '/', so
			// such paths give -7 even though they passed the checks above.
			boolean b_ret = SaveXMLData(szPath);
			if (!b_ret)
			{
				System.out.println("CGM_GraphicLayer::Export,xml导出失败");
				return -7;
			}
		}
		return i_ret;
	}

	/*
	 * 保存XML格式数据(gxml)
	 */
	private boolean SaveXMLData(String szPath)
	{
		// The suffix test is case-sensitive, so "layer.GXML" is refused.
		if (szPath == null || (!szPath.endsWith(".gxml")))
		{
			return false;
		}
		int i_count, i;
		try
		{
			// 新建一个解析工厂
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			
			// 获得一个解析器
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			
			// 创建一个新的文档对象
			Document gLayerDom = db.newDocument();
			
			// root_layer is never appended to gLayerDom. The transform at the end serializes this
			// element itself, so the document is used only to create nodes.
			Element root_layer = gLayerDom.createElement("GraphicLayer");
			
			// Import matches LayerAttribute children by name, so the order they are written in
			// does not affect reading.
			Element node_Attri = gLayerDom.createElement("LayerAttribute");
			GT_Field p_field = m_pPropertySet.GetPropertyPtr("Version");
			if (p_field != null)
			{
				Element node_Attri_Version = gLayerDom.createElement("Version");
				node_Attri_Version.setTextContent(String.valueOf(p_field.GetDouble()));
				node_Attri.appendChild(node_Attri_Version);
			}
			
			Element node_Attri_DIMENSION = gLayerDom.createElement("Version");
			node_Attri_DIMENSION.setTextContent(String.valueOf(2));
			node_Attri.appendChild(node_Attri_DIMENSION);
			
			Element node_Attri_Editable = gLayerDom.createElement("Editable");
			node_Attri_Editable.setTextContent(m_bEditable ? "true":"false");
			node_Attri.appendChild(node_Attri_Editable);
			
			Element node_Attri_FeatureZoomWithLayer = gLayerDom.createElement("FeatureZoomWithLayer");
			node_Attri_FeatureZoomWithLayer.setTextContent(m_bFeatureZoomWithLayer ? "true":"false");
			node_Attri.appendChild(node_Attri_FeatureZoomWithLayer);
			
			Element node_Attri_Selectable = gLayerDom.createElement("Selectable");
			node_Attri_Selectable.setTextContent(m_bSelectable ? "true":"false");
			node_Attri.appendChild(node_Attri_Selectable);
			
			Element node_Attri_OriginalScale = gLayerDom.createElement("OriginalScale");
			node_Attri_OriginalScale.setTextContent(String.valueOf(m_dOriginalScale));
			node_Attri.appendChild(node_Attri_OriginalScale);
			
			Element node_Attri_ScaleOfMapAndFeature = gLayerDom.createElement("ScaleOfMapAndFeature");
			node_Attri_ScaleOfMapAndFeature.setTextContent(String.valueOf(m_dScaleOfMapAndFeature));
			node_Attri.appendChild(node_Attri_ScaleOfMapAndFeature);
			
			Element node_Attri_DESCRIPTION = gLayerDom.createElement("Description");
			node_Attri_DESCRIPTION.setTextContent(m_strDescription);
			node_Attri.appendChild(node_Attri_DESCRIPTION);
			
			Element node_Attri_NAME = gLayerDom.createElement("Name");
			node_Attri_NAME.setTextContent(m_strName);
			node_Attri.appendChild(node_Attri_NAME);
			
			// Saving the counter lets Import restore it, so IDs issued after a reload continue
			// after the saved ones.
			Element node_Attri_COUNTER = gLayerDom.createElement("Counter");
			node_Attri_COUNTER.setTextContent(String.valueOf(m_iCounter));
			node_Attri.appendChild(node_Attri_COUNTER);
			root_layer.appendChild(node_Attri);
			
			// Sub-layers are written in list order with their Index. Import, after Clear has
			// emptied the list, appends each one at the end, which rebuilds the same order.
			i_count = m_SubGraphicLayerList.size();
			
			Element x_sublayers = gLayerDom.createElement("SubGraphicLayers");
			for (i = 0; i < i_count; i++)
			{
				IGM_SubGraphicLayer p_sublayer = m_SubGraphicLayerList.get(i);
				Element x_sublayer = gLayerDom.createElement("SubGraphicLayer");
				x_sublayer.setAttribute("Index", String.valueOf(i));
				x_sublayer.setAttribute("Name", p_sublayer.GetName());
				x_sublayer.setAttribute("Visible", p_sublayer.IsVisible() ? "true":"false");
				x_sublayer.setAttribute("Printable", p_sublayer.IsPrintable() ? "true":"false");
				x_sublayers.appendChild(x_sublayer);
			}
			root_layer.appendChild(x_sublayers);
			
			// A fixed text value, not built from m_pPropertySet; Import has no branch for this
			// element and skips it.
			String szProperty = "AQAAACMAAABWRVJTSU9OAAIAAAACAAAAAAAAAAAAAHUAAAAAAAAAAAAIQA==";
			Element property = gLayerDom.createElement("GM_XML_GRAPHICLAYER_PROPERTYSET");
			property.setTextContent(szProperty);
			root_layer.appendChild(property);
			
			i_count = m_FeatureList.size();
			Element x_features = gLayerDom.createElement("Features");
			// Features are written from the last index to the first. Import ignores the Index
			// attribute and inserts each read feature at index 0, so [A,B,C] is written C,B,A and
			// read back as [C], then [B,C], then [A,B,C].
			for (i = i_count - 1; i >= 0; i--)
			{
				IGM_Feature p_feature = m_FeatureList.get(i);
				Element x_feature = gLayerDom.createElement("Feature");
				x_feature.setAttribute("Index", String.valueOf(i));
				x_feature.setAttribute("ID", String.valueOf(p_feature.GetFeatureID()));
				x_feature.setAttribute("Type", String.valueOf(p_feature.GetType()));
				x_feature.setAttribute("SymbolId", String.valueOf(p_feature.GetSymbolId()));
				// GetSubLayerIndex compares by identity and gives -1 when the feature's sub-layer
				// is not in this layer's list. Import's NewFeature then rejects that index and
				// skips the feature.
				int i_sublayer = GetSubLayerIndex(p_feature.GetSubLayer());
				x_feature.setAttribute("SublayerIndex", String.valueOf(i_sublayer));
				// Each feature adds its own geometry and style to the element that already carries
				// the shared attributes.
				p_feature.SaveToXML(x_feature, gLayerDom);
				x_features.appendChild(x_feature);
			}
			root_layer.appendChild(x_features);
			
			// Fixed content; Import's CustomerSymbol branch does nothing with it.
			String szCustomersymbol = "BAAAAAAAAAA=";
			Element x_customersymbol = gLayerDom.createElement("CustomerSymbol");
			x_customersymbol.setTextContent(szCustomersymbol);
			root_layer.appendChild(x_customersymbol);
			
			// 创建TransformerFactory对象
			TransformerFactory tfactory = TransformerFactory.newInstance();
			// 创建Transformer对象
			Transformer transformer = tfactory.newTransformer();
			// 将document dom 转成 xml
			DOMSource source = new DOMSource(root_layer);
			
			// The path must contain '/', or false is returned before anything is written. For
			// "maps/a.gxml" the parent "maps" is created when absent; "a.gxml" gives pos -1 and
			// fails.
			int pos = szPath.lastIndexOf('/');
			if (pos < 0)
			{
				return false;
			}
			String parentStr = szPath.substring(0, pos);
			File parentPath = new File(parentStr);
			if (!parentPath.exists())
			{
				parentPath.mkdirs();
			}
			File file = new File(szPath);
			
			// 将xml 保存至文件
			StreamResult result = new StreamResult(file.getAbsolutePath());
			
			// Serializes with the transformer's default settings. The three checked exceptions
			// below are printed, and false is returned.
			transformer.transform(source, result);
			return true;
		
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
		} catch (TransformerException e)
		{
			e.printStackTrace();
		}
		return false;
	
	}

	/**
	 * Maps a (library, code) pair to a point symbol code and builds one point feature at the first
	 * vertex. Pairs not listed create nothing, and some listed pairs also supply a default colour
	 * when the source gave none.
	 */
	private void parseGOBJ_Point(String sz_name, int i_lib, int i_code, Vector<GeoPoint> pts, String anno_text, int i_color, boolean bZoomWithMap)
	{
		// 0 means the pair was not recognised; the test after the mapping chain relies on it.
		int iSymCode = 0;
		if (i_lib == 32 && i_code == 1900)
		{
			iSymCode = 2014020100;
		} else if (i_lib == 10 && i_code == 37800)
		{
			iSymCode = 2020010300;
		} else if (i_lib == 32 && i_code == 53100)
		{
			iSymCode = 2020010700;
		} else if (i_lib == 34 && i_code == 1)
		{
			iSymCode = 2043000160;
			// A colour of -1 means the source had no COLOR entry, so this pair falls back to blue;
			// other pairs keep -1 and the factory's own colour.
			i_color = i_color == -1 ? Color.BLUE:i_color;
		} else if (i_lib == 32 && i_code == 64003)
		{
			iSymCode = 2014030200;
		} else if (i_lib == 32 && i_code == 37600)
		{
			iSymCode = 2016021500;
			i_color = i_color == -1 ? Color.BLACK:i_color;
		} else if (i_lib == 49 && i_code == 365)
		{
			iSymCode = 2043000159;
		} else if (i_lib == 48 && i_code == 83)
		{
			iSymCode = 2016031200;
		} else if (i_lib == 34 && i_code == 14)
		{
			iSymCode = 2043000161;
			i_color = i_color == -1 ? Color.BLUE:i_color;
		} else if (i_lib == 47 && i_code == 52)
		{
			iSymCode = 2043000071;
			i_color = i_color == -1 ? Color.BLACK:i_color;
		} else if (i_lib == 47 && i_code == 37)
		{
			iSymCode = 2043000053;
			i_color = i_color == -1 ? Color.BLACK:i_color;
		} else if (i_lib == 32 && i_code == 8600)
		{
			iSymCode = 2015050300;
		} else if (i_lib == 49 && i_code == 368)
		{
			iSymCode = 2043000162;
		} else if (i_lib == 49 && i_code == 375)
		{
			iSymCode = 2043000163;
		} else if (i_lib == 49 && i_code == 374)
		{
			iSymCode = 2043000164;
		} else if (i_lib == 32 && i_code == 29300)
		{
			iSymCode = 2015160500;
		} else if (i_lib == 32 && i_code == 34500)
		{
			iSymCode = 2043000165;
		} else if (i_lib == 32 && i_code == 52100)
		{
			iSymCode = 2020010200;
		} else
		{}
		
		// Only recognised pairs reach here. pts.get(0) throws when the object had no points, and
		// parseGOBJ's catch then skips just this object.
		if (iSymCode != 0)
		{
			IGM_Feature pFeature_point = GM_CreateFeatureObject(2, iSymCode, this);
			pFeature_point.AddPoint(pts.get(0), -1);
			// Symbol width depends on the code: 2.0 and 3.0 for the two codes tested here, 5.0 for
			// every other mapped code.
			if (iSymCode == 2014030200)
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetWidth(2.0);
			} else if (iSymCode == 2043000160)
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetWidth(3.0);
			} else
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetWidth(5.0);
			}
			// OR-ing 0xFF000000 forces a fully opaque alpha byte, so 0x00FF00 becomes 0xFF00FF00.
			// A colour of -1 leaves the factory default untouched.
			if (i_color != -1)
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetColor((0xFF000000 | i_color));
			}
			pFeature_point.SetScaledByMapScale(bZoomWithMap);
			pFeature_point.SetName(sz_name);
			// Annotation is switched on only for non-empty text, and its style values are fixed
			// here rather than read from the source.
			if (!anno_text.isEmpty())
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnoText(anno_text);
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnotationVisible(true);
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnoHeight(2.0);
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnoOpacity(0);
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnoColor(Color.BLACK);
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnoFontName("hei");
				((IGM_SituationFeaturePoint) pFeature_point).SetAnnoDistance(1.0);
			}
			((IGM_SituationFeaturePoint) pFeature_point).SetLineWidth(0.25);
			if (iSymCode == 2014020100)
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetFillOpacity(100);
			}
			// Inserts at Z-index 0 in sub-layer 0, so each object goes in front of those read
			// before it. Sub-layer 0 is the one ImportSML creates.
			NewFeature(pFeature_point, 0, 0);
		}

	}

	/**
	 * Code pairs (0,1) and (32,41) both build the same base line feature from all points. Pair
	 * (32,52400) builds a point feature at the first point with a red default colour. Any other
	 * pair is ignored.
	 */
	private void parseGOBJ_Line(String sz_name, int i_lib, int i_code, Vector<GeoPoint> pts, int i_color, boolean bZoomWithMap)
	{
		if (i_lib == 0 && i_code == 1)
		{
			// Type 6 falls in the 4..14 range that GM_CreateFeatureObject routes to
			// SymbolFeatureFactory.
			IGM_Feature pFeature_line = GM_CreateFeatureObject(6, 2001000010, this);
			((IGM_BaseLineFeature) pFeature_line).SetLinePoints(pts.toArray(new GeoPoint[pts.size()]), pts.size());
			if (i_color != -1)
			{
				((IGM_BaseLineFeature) pFeature_line).SetLineColor((0xFF000000 | i_color));
			}
			((IGM_BaseLineFeature) pFeature_line).SetLineWidth(0.25);
			pFeature_line.SetName(sz_name);
			pFeature_line.SetScaledByMapScale(bZoomWithMap);
			NewFeature(pFeature_line, 0, 0);
		} else if (i_lib == 32 && i_code == 41)
		{
			IGM_Feature pFeature_line = GM_CreateFeatureObject(6, 2001000010, this);
			((IGM_BaseLineFeature) pFeature_line).SetLinePoints(pts.toArray(new GeoPoint[pts.size()]), pts.size());
			if (i_color != -1)
			{
				((IGM_BaseLineFeature) pFeature_line).SetLineColor((0xFF000000 | i_color));
			}
			((IGM_BaseLineFeature) pFeature_line).SetLineWidth(0.25);
			pFeature_line.SetName(sz_name);
			pFeature_line.SetScaledByMapScale(bZoomWithMap);
			NewFeature(pFeature_line, 0, 0);
		} else if (i_lib == 32 && i_code == 52400)
		{
			int iSymCode = 2043000166;
			// Red applies only when the source gave no COLOR.
			i_color = i_color == -1 ? Color.RED:i_color;
			
			IGM_Feature pFeature_point = GM_CreateFeatureObject(2, iSymCode, this);
			pFeature_point.AddPoint(pts.get(0), -1);
			if (i_color != -1)
			{
				((IGM_SituationFeaturePoint) pFeature_point).SetColor((0xFF000000 | i_color));
			}
			((IGM_SituationFeaturePoint) pFeature_point).SetWidth(7.0);
			((IGM_SituationFeaturePoint) pFeature_point).SetLineWidth(0.1);
			pFeature_point.SetScaledByMapScale(bZoomWithMap);
			pFeature_point.SetName(sz_name);
			NewFeature(pFeature_point, 0, 0);
		}
	}

	/**
	 * Swaps the lowest byte with bits 16 to 23, keeps the middle byte and drops the top byte. For
	 * 0x00112233: r=0x33, g=0x2200, b=0x110000, giving 0x330000 | 0x2200 | 0x11 = 0x00332211.
	 */
	private int GetRGB(int iBGR)
	{
		int r = 0x000000FF & iBGR;
		int g = 0x0000FF00 & iBGR;
		int b = 0x00FF0000 & iBGR;
		
		iBGR = r << 16 | g | b >> 16;
		
		return iBGR;
	}

	/**
	 * Collects the symbol, geometry, annotation and drawing attributes of one GOBJ element, then
	 * hands them to the point builder for GTYPE 0 or the line builder for GTYPE 1. Any exception,
	 * such as non-numeric text or absent points, is printed, and only this object is skipped.
	 */
	private void parseGOBJ(Element GOBJ)
	{
		try
		{
			// The JBID attribute becomes the feature name. DOM returns "" when the attribute is
			// absent.
			String sz_name = GOBJ.getAttribute("JBID");
			int i_lib = 0;
			int i_code = 0;
			int i_type = 0;
			Vector<GeoPoint> PTS = new Vector<GeoPoint>();
			String anno_text = "";
			boolean bZoomWithMap = false;
			// -1 marks "no COLOR given"; both builders test for it before applying a colour.
			int i_color = -1;
			NodeList AttriButeList = GOBJ.getChildNodes();
			for (int i = 0; i < AttriButeList.getLength(); i++)
			{
				Node AttriNode = AttriButeList.item(i);
				if (AttriNode.getNodeType() == Node.ELEMENT_NODE)
				{
					if (AttriNode.getNodeName().equals("SYMATTR"))
					{
						Element SYMATTRReader = (Element) AttriNode;
						NodeList SYMATTRList = SYMATTRReader.getChildNodes();
						for (int j = 0; j < SYMATTRList.getLength(); j++)
						{
							Node SYMATTRNode = SYMATTRList.item(j);
							if (SYMATTRNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (SYMATTRNode.getNodeName().equals("LIBID"))
								{
									i_lib = Integer.parseInt(SYMATTRNode.getTextContent());
								} else if (SYMATTRNode.getNodeName().equals("CODE"))
								{
									i_code = Integer.parseInt(SYMATTRNode.getTextContent());
								} else if (SYMATTRNode.getNodeName().equals("GTYPE"))
								{
									i_type = Integer.parseInt(SYMATTRNode.getTextContent());
								} else
								{}
								
							}
						}
					} else if (AttriNode.getNodeName().equals("GEOATTR"))
					{
						Element GEOATTRReader = (Element) AttriNode;
						NodeList GEOATTRList = GEOATTRReader.getChildNodes();
						for (int j = 0; j < GEOATTRList.getLength(); j++)
						{
							Node GEOATTRNode = GEOATTRList.item(j);
							if (GEOATTRNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (GEOATTRNode.getNodeName().equals("PTS"))
								{
									String pts = GEOATTRNode.getTextContent();
									// Expected text is "lon,lat#lon,lat…". Empty pieces and pieces
									// without a comma are skipped. GeoPoint takes latitude first,
									// so "116.3,39.9#" yields one point with latitude 39.9 and
									// longitude 116.3.
									String[] pts_lst = pts.split("#");
									for (int k = 0; k < pts_lst.length; k++)
									{
										String pt = pts_lst[k];
										if (pt.isEmpty() || (!pt.contains(",")))
										{
											continue;
										}
										String[] pt_lst = pt.split(",");
										double lon = Double.parseDouble(pt_lst[0]);
										double lat = Double.parseDouble(pt_lst[1]);
										PTS.add(new GeoPoint(lat, lon));
									}
								} else
								{}
							}
						}
					} else if (AttriNode.getNodeName().equals("ANNOATTR"))
					{
						Element ANNOATTRReader = (Element) AttriNode;
						NodeList ANNOATTRList = ANNOATTRReader.getChildNodes();
						for (int j = 0; j < ANNOATTRList.getLength(); j++)
						{
							Node ANNOATTRNode = ANNOATTRList.item(j);
							if (ANNOATTRNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (ANNOATTRNode.getNodeName().equals("ANNOTEXT"))
								{
									anno_text = ANNOATTRNode.getTextContent();
								}
							}
						}
					} else if (AttriNode.getNodeName().equals("DRAWATTR"))
					{
						Element DRAWATTRReader = (Element) AttriNode;
						NodeList DRAWATTRList = DRAWATTRReader.getChildNodes();
						for (int j = 0; j < DRAWATTRList.getLength(); j++)
						{
							Node DRAWATTRNode = DRAWATTRList.item(j);
							if (DRAWATTRNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (DRAWATTRNode.getNodeName().equals("COLOR"))
								{
									// COLOR is a decimal integer whose outer bytes GetRGB swaps
									// before use.
									i_color = GetRGB(Integer.parseInt(DRAWATTRNode.getTextContent()));
								} else if (DRAWATTRNode.getNodeName().equals("SIZECTRL"))
								{
									// Only the value 1 turns on scaling with the map; any other
									// number gives false.
									bZoomWithMap = Integer.parseInt(DRAWATTRNode.getTextContent()) == 1 ? true:false;
								} else
								{}
							}
						}
					} else
					{}
				}
			}
			
			// GTYPE values other than 0 and 1 produce no feature.
			if (i_type == 0)
			{
				parseGOBJ_Point(sz_name, i_lib, i_code, PTS, anno_text, i_color, bZoomWithMap);
			} else if (i_type == 1)
			{
				parseGOBJ_Line(sz_name, i_lib, i_code, PTS, i_color, bZoomWithMap);
			} else
			{}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Walks MAPINFO for the display scale and LAYERSET/LAYER/GOBJSET for GOBJ entries, creating
	 * features as it goes. Returns 1 on success and 0 on parser or I/O errors. A non-numeric
	 * DISPLAY_SCALE throws NumberFormatException out of the method, since only those three
	 * exception types are caught here.
	 */
	public int ImportSML(String szPath)
	{
		try
		{
			// After Import's Clear there are no sub-layers, so without this one every
			// NewFeature(…, 0, 0) in the GOBJ builders would be rejected.
			NewSubLayer("子图层");
			// 新建一个解析工厂
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// 获得一个解析器
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			// 文档对象
			File file = new File(szPath);
			Document gLayerDom = db.parse(file);
			// The layer is named after the file including its extension, for example "plan.sml".
			m_strName = file.getName();
			// 获取根根节点
			Element root = gLayerDom.getDocumentElement();
			// SML结构: MAPINFO/DISPLAY_SCALE, LAYERSET/LAYER/GOBJSET/GOBJ
			NodeList groupList = root.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++)
			{
				Node node = groupList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					if (node.getNodeName().equals("MAPINFO"))
					{
						Element AttriButeReader = (Element) node;
						NodeList AttriButeList = AttriButeReader.getChildNodes();
						for (int j = 0; j < AttriButeList.getLength(); j++)
						{
							Node AttriNode = AttriButeList.item(j);
							if (AttriNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (AttriNode.getNodeName().equals("DISPLAY_SCALE"))
								{
									m_dOriginalScale = Double.parseDouble(AttriNode.getTextContent());
								} else
								{}
							}
						}
					} else if (node.getNodeName().equals("LAYERSET"))
					{
						Element SubLayerReader = (Element) node;
						NodeList SubLayerList = SubLayerReader.getChildNodes();
						for (int j = 0; j < SubLayerList.getLength(); j++)
						{
							Node SubLayerNode = SubLayerList.item(j);
							if (SubLayerNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (SubLayerNode.getNodeName().equals("LAYER"))
								{
									Element GOBJSETReader = (Element) SubLayerNode;
									NodeList GOBJSETList = GOBJSETReader.getChildNodes();
									for (int k = 0; k < GOBJSETList.getLength(); k++)
									{
										Node GOBJSETNode = GOBJSETList.item(k);
										if (GOBJSETNode.getNodeType() == Node.ELEMENT_NODE)
										{
											if (GOBJSETNode.getNodeName().equals("GOBJSET"))
											{
												Element GOBJReader = (Element) GOBJSETNode;
												NodeList GOBJList = GOBJReader.getChildNodes();
												for (int l = 0; l < GOBJList.getLength(); l++)
												{
													Node GOBJNode = GOBJList.item(l);
													if (GOBJNode.getNodeType() == Node.ELEMENT_NODE)
													{
														if (GOBJNode.getNodeName().equals("GOBJ"))
														{
															// GOBJ entries from every LAYER all land in the same
															// sub-layer 0; source layers are not kept apart.
															parseGOBJ((Element) GOBJNode);
														} else
														{}
													}
												}
											} else
											{}
										}
									}
								} else
								{}
							}
						}
					} else
					{}
				}
			}
			return 1;
		} catch (SAXException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int Import(String szPath)
	{
		// Paths without a .gxml or .sml suffix return 0 and leave the layer untouched. Accepted
		// paths are cleared first, so a parse failure afterwards leaves the layer empty.
		if (szPath == null || ((!szPath.endsWith(".gxml")) && (!szPath.endsWith(".sml"))))
		{
			return 0;
		} else
		{
			// 清空当前图层
			Clear();
		}
		// For .sml, ImportSML runs on the already-cleared layer.
		if (szPath.endsWith(".sml"))
		{
			return ImportSML(szPath);
		}
		try
		{
			// 新建一个解析工厂
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// 获得一个解析器
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			// 文档对象
			Document gLayerDom = db.parse(new File(szPath));
			// 获取根根节点
			Element root = gLayerDom.getDocumentElement();
			
			// Top-level elements are recognised by name, so their order in the file does not
			// matter to this loop.
			NodeList groupList = root.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++)
			{
				Node node = groupList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					if (node.getNodeName().equals("LayerAttribute"))
					{
						Element AttriButeReader = (Element) node;
						NodeList AttriButeList = AttriButeReader.getChildNodes();
						for (int j = 0; j < AttriButeList.getLength(); j++)
						{
							Node AttriNode = AttriButeList.item(j);
							if (AttriNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (AttriNode.getNodeName().equals("Version"))
								{
									String szversion = AttriNode.getTextContent();
									// The Version text is only printed; nothing in the layer is
									// changed by it.
									System.out.println("Version: " + szversion);
								} else if (AttriNode.getNodeName().equals("Editable"))
								{
									// Only "true", in any letter case, gives true; any other text
									// gives false.
									m_bEditable = AttriNode.getTextContent().equalsIgnoreCase("true") ? true:false;
								} else if (AttriNode.getNodeName().equals("FeatureZoomWithLayer"))
								{
									m_bFeatureZoomWithLayer = AttriNode.getTextContent().equalsIgnoreCase("true") ? true:false;
								} else if (AttriNode.getNodeName().equals("Selectable"))
								{
									m_bSelectable = AttriNode.getTextContent().equalsIgnoreCase("true") ? true:false;
								} else if (AttriNode.getNodeName().equals("OriginalScale"))
								{
									m_dOriginalScale = Double.parseDouble(AttriNode.getTextContent());
								}
								// 地图与图元的比例
								else if (AttriNode.getNodeName().equals("ScaleOfMapAndFeature"))
								{
									m_dScaleOfMapAndFeature = Double.parseDouble(AttriNode.getTextContent());
								} else if (AttriNode.getNodeName().equals("Description"))
								{
									m_strDescription = AttriNode.getTextContent();
								} else if (AttriNode.getNodeName().equals("Name"))
								{
									m_strName = AttriNode.getTextContent();
								} else if (AttriNode.getNodeName().equals("Counter"))
								{
									// Restoring the counter makes later NewFeature calls hand out
									// IDs above those being loaded.
									m_iCounter = Integer.parseInt(AttriNode.getTextContent());
								}
							}
						}
					} else if (node.getNodeName().equals("SubGraphicLayers"))
					{
						Element SubLayerReader = (Element) node;
						NodeList SubLayerList = SubLayerReader.getChildNodes();
						for (int j = 0; j < SubLayerList.getLength(); j++)
						{
							Node SubLayerNode = SubLayerList.item(j);
							if (SubLayerNode.getNodeType() == Node.ELEMENT_NODE)
							{
								if (SubLayerNode.getNodeName().equals("SubGraphicLayer"))
								{
									String sz_name = ((Element) SubLayerNode).getAttribute("Name");
									boolean b_printable = ((Element) SubLayerNode).getAttribute("Printable").equalsIgnoreCase("true");
									boolean b_visible = ((Element) SubLayerNode).getAttribute("Visible").equalsIgnoreCase("true");
									// Appending at the end keeps the file's order. Clear already
									// removed every sub-layer, so these become indices 0, 1, …
									// matching SublayerIndex.
									IGM_SubGraphicLayer p_sublayer = InsertSubLayer(sz_name, GetSubLayerCount());
									p_sublayer.SetPrintable(b_printable);
									p_sublayer.SetVisible(b_visible);
								}
							}
						}
					} else if (node.getNodeName().equals("Features"))
					{
						Element FeaturesReader = (Element) node;
						NodeList FeaturesList = FeaturesReader.getChildNodes();
						for (int j = 0; j < FeaturesList.getLength(); j++)
						{
							Node FeatureNode = FeaturesList.item(j);
							if (FeatureNode.getNodeType() == Node.ELEMENT_NODE)
							{
								String sz_value = ((Element) FeatureNode).getAttribute("Type");
								// A missing or non-numeric attribute throws NumberFormatException,
								// which is not among the caught exceptions and leaves the method.
								int i_type = Integer.parseInt(sz_value);
								sz_value = ((Element) FeatureNode).getAttribute("SymbolId");
								int i_symbolid = Integer.parseInt(sz_value);
								sz_value = ((Element) FeatureNode).getAttribute("SublayerIndex");
								int i_sublayer = Integer.parseInt(sz_value);
								// Insertion at index 0 undoes the reverse order SaveXMLData wrote.
								// A sub-layer index out of range makes NewFeature return null, and
								// the feature is skipped.
								IGM_Feature p_feature = NewFeature(i_type, i_symbolid, 0, i_sublayer);
								if (p_feature != null)
								{
									int i_id = p_feature.GetFeatureID();
									// The map entry is removed under the ID the feature got at
									// creation and re-added under the ID it reports after
									// OpenFromXML. The map stays correctly keyed even if loading
									// sets a different ID.
									m_FeatureIDMapList.remove(i_id);
									p_feature.OpenFromXML((Element) FeatureNode, true);
									m_FeatureIDMapList.put(p_feature.GetFeatureID(), p_feature);
								}
							}
						}
					} else if (node.getNodeName().equals("CustomerSymbol"))
					{
						
					}
				}
			}
			return 1;
		} catch (SAXException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		return 0;
		
	}

	/**
	 * Empties features, the ID map, the selection contents and all sub-layers. Feature sets and
	 * m_iCounter are kept. With no sub-layer left, NewFeature is rejected until one is added.
	 */
	public void Clear()
	{
		m_FeatureList.clear();
		// 清除IDMapList
		m_FeatureIDMapList.clear();
		if (m_pSelection != null)
		{
			m_pSelection.RemoveAllFeatures();
		}
		m_SubGraphicLayerList.clear();
		SetModified(true);
	}

	// –—————————————————————————————————————基本信息—————————————————————————————————————————————————–//
	
	// 图层说明
	@Override
	public String GetDescription()
	{
		return m_strDescription;
	}

	@Override
	public boolean SetDescription(String szDescription)
	{
		// A null description is refused with false; an empty string is accepted.
		if (szDescription == null)
		{
			return false;
		} else
		{
			m_strDescription = szDescription;
			SetModified(true);
			return true;
		}
	}

	// 图层名称
	@Override
	public String GetName()
	{
		return m_strName;
	}

	@Override
	public boolean SetName(String szName)
	{
		// A null name is refused with false; any other string, including empty, is accepted.
		if (szName == null)
		{
			return false;
		}
		m_strName = szName;
		SetModified(true);
		return true;
	}

	// 是否变脏
	@Override
	public void SetModified(boolean bModified)
	{
		m_bModified = bModified;
	}

	@Override
	public boolean IsModified()
	{
		return m_bModified;
	}

	// 如果当前地图比例尺改变，与图元的Scale的比例
	@Override
	public boolean SetScaleOfMapAndFeature(double dScale)
	{
		// Zero and negative ratios are refused without changing the stored value.
		if (dScale <= 0)
		{
			return false;
		}
		m_dScaleOfMapAndFeature = dScale;
		SetModified(true);
		return true;
	}

	@Override
	public double GetScaleOfMapAndFeature()
	{
		return m_dScaleOfMapAndFeature;
	}

	// –——————————————————————————————PropertySet接口—————————————————————————————————–—//

	/*
	 * 接口定义: 提供属性集接口 参数说明: 无 返回值: IGT_PropertySet接口指针
	 */
	@Override
	public IGT_PropertySet GetPropertyPtr()
	{
		return m_pPropertySet;
	}

	// _______________________________________数据操作_________________________________________//
	
	/*
	 * 接口定义: 追加图层 参数说明: pLayer -- 要附加的图层 iType -- 附加图层的合并方式 0: 同名子图层合并,缺少的子图层新建
	 * 1: 子图层重名时另建带编号的子图层 2: 所有图元加到第0个子图层 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean AppendLayer(IGM_GraphicLayer pLayer, int iType)
	{
		// Appending a layer to itself is refused, since the loops below would read from the list
		// they append to.
		if (pLayer == this || pLayer == null)
		{
			return false;
		}
		
		if (iType < 0 || iType > 2)
		{
			return false;
		}
		// Mode 0 first creates each source sub-layer name missing here, each inserted at index 0
		// by NewSubLayer. Then it clones every feature to the end of the list, into the sub-layer
		// found by name.
		if (iType == 0)
		{
			int i_count = pLayer.GetSubLayerCount();
			int i = 0;
			for (i = 0; i < i_count; i++)
			{
				IGM_SubGraphicLayer p_sublayer = pLayer.GetSubLayerByIndex(i);
				String p_name = p_sublayer.GetName();
				if (GetSubLayerByName(p_name) == null)
				{
					NewSubLayer(p_sublayer.GetName());
				}
			}
			
			i_count = pLayer.GetFeatureCount();
			for (i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = pLayer.GetFeatureByIndex(i);
				IGM_Feature p_feature_clone = p_feature.Clone(this);
				p_feature_clone.SetOwnerLayerPtr(this);
				// If the name lookup gives -1, NewFeature rejects the clone and it is silently
				// left out, yet the method still returns true.
				NewFeature(p_feature_clone, GetFeatureCount(), GetSubLayerIndexByName(p_feature_clone.GetSubLayer().GetName()));
			}
		} else if (iType == 1)
		{
			int i_count = pLayer.GetSubLayerCount();
			int i = 0;
			// Mode 1 walks the source sub-layers from last to first. Because NewSubLayer inserts
			// at 0, the copies end up at the front in source order. A taken name gets "_1", "_2",
			// …, so source [X,Y] with X already present adds "Y" and then "X_1", giving [X_1, Y,
			// …].
			for (i = i_count - 1; i >= 0; i--)
			{
				IGM_SubGraphicLayer p_sublayer = pLayer.GetSubLayerByIndex(i);
				String sz_name = p_sublayer.GetName().toString();
				int i_key = 1;
				while (GetSubLayerByName(sz_name) != null)
				{
					sz_name = p_sublayer.GetName() + "_" + i_key;
					i_key++;
				}
				NewSubLayer(sz_name);
			}
			i_count = pLayer.GetFeatureCount();
			for (i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = pLayer.GetFeatureByIndex(i);
				IGM_Feature p_feature_clone = p_feature.Clone(this);
				p_feature_clone.SetOwnerLayerPtr(this);
				// The source sub-layer index is reused unchanged: the copies occupy the first
				// slots here in source order, so index i points at the copy of source sub-layer i.
				int i_sublayer = pLayer.GetSubLayerIndex(p_feature.GetSubLayer());
				NewFeature(p_feature_clone, GetFeatureCount(), i_sublayer);
			}

		} else
		{
			int i_count = pLayer.GetFeatureCount();
			int i = 0;
			for (i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = pLayer.GetFeatureByIndex(i);
				IGM_Feature p_feature_clone = p_feature.Clone(this);
				p_feature_clone.SetOwnerLayerPtr(this);
				// Mode 2 puts every clone at the end of the list in sub-layer 0, whatever its
				// source sub-layer.
				NewFeature(p_feature_clone, GetFeatureCount(), 0);
			}
		}
		SetModified(true);
		return true;
	}

	/*
	 * 接口定义: 获得图层的范围 参数说明: dScale -- 比例尺 返回值: 图层的范围
	 */
	@Override
	public BoundingBoxE6 GetBound(double dScale)
	{
		// Returned as-is when the layer has no features. Otherwise the first feature's rectangle
		// replaces it instead of being unioned, so the zero box does not drag the bound toward the
		// origin.
		BoundingBoxE6 rt_boundrect = new BoundingBoxE6(0, 0, 0, 0);
		
		int i_count = GetFeatureCount();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_Feature p_feature = GetFeatureByIndex(i);
			BoundingBoxE6 rt_feature = p_feature.GetBoundRect(dScale);
			System.out.println("rt_feature " + rt_feature + ",type " + p_feature.GetType());
			if (i == 0)
			{
				rt_boundrect = rt_feature;
			}
			if (i > 0)
			{
				rt_boundrect = rt_boundrect.Union(rt_feature);
			}
		}
		return rt_boundrect;
	}

	/*
	 * 接口定义: 设置图层的原始比例尺 参数说明: dOriginalScale -- 原始比例尺 bChangeFeatureSaveSize --
	 * true: 按原始比例尺设置图元大小, false: 只设置比例尺 返回值: 是否成功
	 */
	@Override
	public boolean SetOriginalScale(double dOriginalScale, boolean bChangeFeatureSaveSize)
	{
		// Zero and negative scales are refused before any feature is touched.
		if (dOriginalScale <= 0)
		{
			return false;
		}
		
		// With true, every feature resizes itself for the new scale. With false, no feature is
		// changed. The scale is stored after the loop in both cases, and SetModified is not
		// called.
		if (bChangeFeatureSaveSize)
		{
			int i_count = GetFeatureCount();
			int i = 0;
			for (i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = GetFeatureByIndex(i);
				p_feature.SetFeatureSizeByOriginalScale(dOriginalScale);
			}
		} else
		{
			int i_count = GetFeatureCount();
			int i = 0;
			for (i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = GetFeatureByIndex(i);
				// 只读取类型,不修改图元大小
				if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT && p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_LINE_CALLOUT)
				{
					p_feature.GetType();
				}
			}
		}
		m_dOriginalScale = dOriginalScale;
		
		return true;
	}

	/*
	 * 接口定义: 获得图层的原始比例尺 参数说明: 无 返回值: 原始比例尺
	 */
	@Override
	public double GetOriginalScale()
	{
		return m_dOriginalScale;
	}
	
	@Override
	public void SetEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
	}

	@Override
	public boolean IsEditable()
	{
		return m_bEditable;
	}

	@Override
	public void SetSelectable(boolean bSelectable)
	{
		// Unlike SetEditable, changing selectability marks the layer modified.
		SetModified(true);
		m_bSelectable = bSelectable;
	}

	@Override
	public boolean IsSelectable()
	{
		return m_bSelectable;
	}

	/*
	 * 接口定义: 设置图层符号是否随着地图的比例尺改变而大小变化 参数说明: 无 返回值: 无
	 */
	@Override
	public void SetFeatureZoomWithLayer(boolean bZoom)
	{
		m_bFeatureZoomWithLayer = bZoom;
		SetModified(true);
	}

	/*
	 * 接口定义: 图层符号是否随着地图的比例尺改变而大小变化 参数说明: 无 返回值: 图层符号是否随着地图的比例尺改变而大小变化
	 */
	@Override
	public boolean IsFeatureZoomWithLayer()
	{
		return m_bFeatureZoomWithLayer;
	}

	// _________________________________________查询_________________________________________//
	@Override
	public boolean Query(int iQueryType, String szContent, IGM_FeatureSet pFeatureSet)
	{
		// Query types outside 0..2, a null content string and a null result set are each refused
		// with false.
		if (iQueryType < 0 || iQueryType > 2)
		{
			return false;
		}
		
		if (szContent == null)
		{
			return false;
		}
		
		if (pFeatureSet == null)
		{
			return false;
		}
		
		int i_count = 0;
		int i = 0;
		if (iQueryType == 0)
		{
			i_count = GetFeatureCount();
			for (i = 0; i < i_count; i++)
			{
			}
			return true;
		} else if (iQueryType == 1)
		{
			i_count = GetFeatureCount();
			for (i = 0; i < i_count; i++)
			{
			}
			return true;
		} else if (iQueryType == 2)
		{
			i_count = GetFeatureCount();
			for (i = 0; i < i_count; i++)
			{
			}
			return true;
		} else
		{
		}
		return true;
	}

	@Override
	public int GetCurrentPointAndFeature(IGM_Feature[] pFeature, int[] piType, int[] piIndex)
	{
	
		return 0;
	}
	
	/*
	 * 接口定义: 追加图元 参数说明: pFeatureSet -- 追加图元 iType -- 合并方式 0: 同名子图层合并,缺少的子图层新建
	 * 1: 子图层重名时另建带编号的子图层 2: 所有图元加到第0个子图层
	 * 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean AppendFeatures(IGM_FeatureSet pFeatureSet, int iType)
	{
		// Features are looked up by ID in the set's owner layer, so the set must belong to some
		// layer. Each clone is appended at the end of this layer's list.
		if (pFeatureSet == null)
		{
			return false;
		}
		if (iType < 0 || iType > 2)
		{
			return false;
		}
		if (iType == 0)
		{
			int i_count = pFeatureSet.GetFeatureCount();
			int i = 0;
			for (i = 0; i < i_count; i++)
			{
				int i_id = pFeatureSet.GetFeatureID(i);
				IGM_Feature p_feature = pFeatureSet.GetOwnerGraphicLayerPtr().GetFeatureByID(i_id);
				IGM_SubGraphicLayer p_sublayer = p_feature.GetSubLayer();
				String sz_name = p_sublayer.GetName();
				// Mode 0 checks sub-layer names per feature, so a missing name is created once and
				// then found by the following features.
				if (GetSubLayerByName(sz_name) == null)
				{
					NewSubLayer(p_sublayer.GetName());
				}
				
				IGM_Feature p_feature_clone = p_feature.Clone(this);
				p_feature_clone.SetOwnerLayerPtr(this);
				NewFeature(p_feature_clone, GetFeatureCount(), GetSubLayerIndexByName(sz_name));
			}
		} else if (iType == 1)
		{
			// Mode 1 copies only those source sub-layers that hold at least one of the set's
			// features. p_newsublayers is indexed by the source sub-layer index and stays null for
			// sub-layers with none.
			IGM_GraphicLayer p_layer = pFeatureSet.GetOwnerGraphicLayerPtr();
			int i_count = p_layer.GetSubLayerCount();
			IGM_SubGraphicLayer[] p_newsublayers = new IGM_SubGraphicLayer[i_count];
			int i = 0;
			// Walking from last to first while NewSubLayer inserts at 0 keeps the copies in source
			// order at the front. Naming follows the same "_n" suffix rule as AppendLayer.
			for (i = i_count - 1; i >= 0; i--)
			{
				IGM_SubGraphicLayer p_sublayer = p_layer.GetSubLayerByIndex(i);
				boolean b_have = false;
				int j = 0;
				for (j = 0; j < pFeatureSet.GetFeatureCount(); j++)
				{
					int i_id = pFeatureSet.GetFeatureID(j);
					IGM_Feature p_feature = p_layer.GetFeatureByID(i_id);
					if (p_feature.GetSubLayer() == p_sublayer)
					{
						b_have = true;
						break;
					}
				}
				if (b_have)
				{
					String sz_name = p_sublayer.GetName();
					int i_key = 1;
					while (GetSubLayerByName(sz_name) != null)
					{
						sz_name = p_sublayer.GetName() + "_" + i_key;
						i_key++;
					}
					p_newsublayers[i] = NewSubLayer(sz_name);
				}
			}
			
			i_count = pFeatureSet.GetFeatureCount();
			for (i = 0; i < i_count; i++)
			{
				int i_id = pFeatureSet.GetFeatureID(i);
				IGM_Feature p_feature = p_layer.GetFeatureByID(i_id);
				IGM_Feature p_feature_clone = p_feature.Clone(this);
				p_feature_clone.SetOwnerLayerPtr(this);
				IGM_GraphicLayer p_layer2 = pFeatureSet.GetOwnerGraphicLayerPtr();
				// Maps the feature's source sub-layer index to its copy, then finds where that
				// copy sits here now. Every sub-layer holding a set feature got a copy above, so
				// the entry is not null for these features.
				int i_sublayer = GetSubLayerIndex(p_newsublayers[p_layer2.GetSubLayerIndex(p_feature.GetSubLayer())]);
				NewFeature(p_feature_clone, GetFeatureCount(), i_sublayer);
			}
		} else
		{
			int i_count = pFeatureSet.GetFeatureCount();
			int i = 0;
			for (i = 0; i < i_count; i++)
			{
				int i_id = pFeatureSet.GetFeatureID(i);
				IGM_Feature p_feature = pFeatureSet.GetOwnerGraphicLayerPtr().GetFeatureByID(i_id);
				IGM_Feature p_feature_clone = p_feature.Clone(this);
				p_feature_clone.SetOwnerLayerPtr(this);
				// Mode 2 sends every clone to sub-layer 0.
				NewFeature(p_feature_clone, GetFeatureCount(), 0);
			}
		}
		SetModified(true);
		return true;
	}

	// –———————————————————————————————SubLayer—————————————————————————————————–—//
	
	@Override
	public IGM_SubGraphicLayer NewSubLayer(String szName)
	{
		if (szName == null)
		{
			return null;
		}
		SetModified(true);
		// Always inserts at the front, so the newest sub-layer gets index 0 and existing ones
		// shift up by one.
		return InsertSubLayer(szName, 0);
	}

	/*
	 * 接口定义: 插入子图层 参数说明: szName -- 新子图层的名称 iIndex -- 插入位置 返回值: SubLayer对象
	 */
	public IGM_SubGraphicLayer InsertSubLayer(String szName, int iIndex)
	{
		if (szName == null)
		{
			return null;
		}
		
		// iIndex may equal the count, which appends.
		if (iIndex < 0 || iIndex > GetSubLayerCount())
		{
			return null;
		}
		String sz_name = "";
		// An empty name is replaced by the first free "子图层_n" starting at n=1, so if "子图层_1"
		// exists the new one is "子图层_2". Non-empty duplicate names are accepted, and name lookups
		// then return the first match.
		if (szName.isEmpty())
		{
			int i_key = 1;
			sz_name = "子图层_" + i_key;
			while (GetSubLayerByName(sz_name) != null)
			{
				i_key++;
				sz_name = "子图层_" + i_key;
			}
		} else
		{
			sz_name = szName;
		}
		SubGraphicLayer p_sublayer = new SubGraphicLayer(sz_name, this);
		m_SubGraphicLayerList.add(iIndex, p_sublayer);
		SetModified(true);
		
		return p_sublayer;
	}
	
	/**
	 * Marks the layer modified on each ID issued; GetCounterValue must be read afterwards to get
	 * the new ID.
	 */
	private void AddCounterValue()
	{
		SetModified(true);
		m_iCounter++;
	}

	private int GetCounterValue()
	{
		return m_iCounter;
	}
	
	/*
	 * 接口定义: 删除子图层 参数说明: iIndex -- 子图层索引 bDeleteFeatureInSubLayer -- true:删除该子图层下的Feature,
	 * false:将图元移动到其他子图层(Index>0时移动到第0个子图层,Index=0时移动到第1个子图层)上 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteSubLayerByIndex(int iIndex, boolean bDeleteFeatureInSubLayer)
	{
		// The last remaining sub-layer can't be deleted, so features always have a sub-layer to
		// move to.
		if (GetSubLayerCount() == 1)
		{
			return false;
		}
		
		if (iIndex < 0 || iIndex >= GetSubLayerCount())
		{
			return false;
		}
		
		IGM_SubGraphicLayer p_sublayer = GetSubLayerByIndex(iIndex);
		if (p_sublayer == null)
		{
			return false;
		}
		
		// A temporary set collects the sub-layer's features before anything is changed.
		IGM_FeatureSet p_featureset = FeatureSetImpl.create(this, "");
		p_sublayer.GetFeatures(p_featureset);
		
		if (!bDeleteFeatureInSubLayer)
		{
			IGM_SubGraphicLayer p_dec_sublayer = null;
			// The target sub-layer is fetched before the list removal below. Deleting index 0
			// sends features to index 1, which becomes index 0 once the deleted entry is removed.
			if (iIndex == 0)
			{
				p_dec_sublayer = GetSubLayerByIndex(1);
			} else
			{
				p_dec_sublayer = GetSubLayerByIndex(0);
			}
			int i_count = p_featureset.GetFeatureCount();
			int i = 0;
			for (i = i_count - 1; i >= 0; i--)
			{
				int i_id = p_featureset.GetFeatureID(i);
				IGM_Feature p_feature = GetFeatureByID(i_id);
				p_feature.SetSubLayer(p_dec_sublayer);
			}
		} else
		{
			// DeleteFeatures removes the features from the list, the map and the selection without
			// sending observer notices.
			DeleteFeatures(p_featureset);
		}
		// The sub-layer is removed only after its features have been moved or deleted, so none are
		// left pointing at a sub-layer outside the list.
		m_SubGraphicLayerList.remove(iIndex);
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 创建多面标志图元 参数说明: pFeatureSet -- 组合图元的图元集 szSubLayerName -- 创建面标志的子图层 pDisplay
	 * -- 用于计算标志偏移的地图视图 返回值: 新多面标志图元对象
	 */
	public IGM_MultiFlagFeature NewMultiFlagFeature(IGM_FeatureSet pFeatureSet, String szSubLayerName, MapView pDisplay)
	{
		if (pFeatureSet == null)
		{
			return null;
		}
		
		if ((szSubLayerName == null) || (GetSubLayerByName(szSubLayerName) == null))
		{
			return null;
		}
		
		IGM_FeatureSet p_featureset = pFeatureSet;
		int i_count = p_featureset.GetFeatureCount();
		// After sorting, the first entry's current Z-index is taken as the spot where the new
		// multi-flag feature is inserted.
		p_featureset.SortFeatures();
		int i_id = p_featureset.GetFeatureID(0);
		int i_index = GetFeatureIndexByID(i_id);
		
		// Type 19 builds a MultiFlagFeature directly; the symbol id is not used for this type.
		MultiFlagFeature p_multiflagfeature = (MultiFlagFeature)GM_CreateFeatureObject(19, 1, this);
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			int i_id_com = p_featureset.GetFeatureID(i);
			IGM_Feature p_feature = GetFeatureByID(i_id_com);
			p_multiflagfeature.addFeature(p_feature);
		}
		
		// 取纬度最高的点图元作为旗杆样式
		int i_topfeature = 0;
		int i_featurecount = p_multiflagfeature.GetFeatureCount();
		IGM_SituationFeaturePoint p_feature_point = (IGM_SituationFeaturePoint) p_multiflagfeature.GetFeature(0);
		GeoPoint pt_anchor = p_feature_point.GetAnchorPoint();
		for (i = 1; i < i_featurecount; i++)
		{
			IGM_SituationFeaturePoint p_feature_point1 = (IGM_SituationFeaturePoint) p_multiflagfeature.GetFeature(i);
			if (p_feature_point1 != null)
			{
				GeoPoint pt = p_feature_point1.GetAnchorPoint();
				if (pt.getLatitudeE6() > pt_anchor.getLatitudeE6())
				{
					i_topfeature = i;
					// A copy of the anchor is kept so later comparisons use a stable value.
					pt_anchor = (GeoPoint) pt.clone();
				}
			}
		}
		p_feature_point = (IGM_SituationFeaturePoint) p_multiflagfeature.GetFeature(i_topfeature);
		p_multiflagfeature.SetPoleColor(p_feature_point.GetColor());
		p_multiflagfeature.SetPoleLineWidth(p_feature_point.GetLineWidth());
		
		// With a null view the flag offset is not calculated.
		if(pDisplay != null)
			p_multiflagfeature.CalculateFlagOffset(pDisplay);
		
		// 删除原来的点,添加面标志图元
		for (i = i_count - 1; i >= 0; i--)
		{
			int i_id1 = p_featureset.GetFeatureID(i);
			int i_index1 = GetFeatureIndexByID(i_id1);
			if (m_pSelection != null)
			{
				m_pSelection.RemoveFeatureByID(i_id1);
			}
			m_FeatureList.remove(i_index1);
			m_FeatureIDMapList.remove(i_id1);
		}
		
		if (szSubLayerName != null)
		{
			// NewFeature gives the multi-flag feature an ID from the counter if it has none and
			// sends the new-feature notices.
			NewFeature(p_multiflagfeature, i_index, GetSubLayerIndexByName(szSubLayerName));
		}
		
		SetModified(true);
		return p_multiflagfeature;
	}
	
	/*
	 * 接口定义: 调整图元顺序 参数说明: iIndex -- 图元索引 iDest -- 目的图元索引 返回值: 是否成功 true: 成功 false: 失败
	 */
	public boolean MoveFeatureTo(int iIndex, int iDest)
	{
		// Both indices must name existing entries; iDest equal to the count is refused here,
		// unlike NewFeature.
		if (iIndex < 0 || iIndex >= GetFeatureCount())
		{
			return false;
		}
		
		if (iDest < 0 || iDest >= GetFeatureCount())
		{
			return false;
		}
		
		if (iIndex == iDest)
		{
			return true;
		}
		
		// Remove then insert: moving index 0 to 2 in [A,B,C,D] gives [B,C,D] and then [B,C,A,D],
		// so A ends at index 2. The edit history is not told of this move.
		IGM_Feature p_feature = m_FeatureList.get(iIndex);
		m_FeatureList.remove(iIndex);
		m_FeatureList.add(iDest, p_feature);
		
		SetModified(true);
		return true;
	}

	/*
	 * 接口定义: 取出图元 参数说明: iIndex -- 要取出的图元索引 返回值: 该图元对象
	 */
	public IGM_Feature PopFeature(int iIndex)
	{
		// Not bounds-checked, so a bad index throws from the Vector. The feature leaves both the
		// list and the map with no notices and no modified flag, ready to be returned by
		// PushFeature.
		IGM_Feature p_feature = m_FeatureList.get(iIndex);
		m_FeatureIDMapList.remove(p_feature.GetFeatureID());
		m_FeatureList.remove(iIndex);
		return p_feature;
	}
	
	/*
	 * 接口定义: 添加图元 参数说明: pFeature -- 要添加的图元 iIndex -- 图元插入的地方 返回值: 是否成功 true: 成功 false:
	 * 失败
	 */
	public boolean PushFeature(IGM_Feature pFeature, int iIndex)
	{
		// Inserts as given: no bounds check, no ID assignment, no owner or sub-layer change and no
		// notices. The feature is keyed under whatever ID it already carries.
		m_FeatureList.add(iIndex, pFeature);
		m_FeatureIDMapList.put(pFeature.GetFeatureID(), pFeature);
		return true;
	}
	
	/*
	 * 接口定义: 删除子图层 参数说明: szName -- 子图层名称 bDeleteFeatureInSubLayer -- true:删除子图层下的Feature,
	 * false:将图元移动到其他子图层(Index>0时移动到第0个子图层,Index=0时移动到第1个子图层)上 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteSubLayerByName(String szName, boolean bDeleteFeatureInSubLayer)
	{
		if (szName == null)
		{
			return false;
		}
		int i_count = GetSubLayerCount();
		int i = 0;
		// Only the first sub-layer with a matching name is deleted.
		for (i = 0; i < i_count; i++)
		{
			IGM_SubGraphicLayer p_sublayer = m_SubGraphicLayerList.get(i);
			if (p_sublayer.GetName().equals(szName))
			{
				return DeleteSubLayerByIndex(i, bDeleteFeatureInSubLayer);
			}
		}
		return false;
	}
	
	/*
	 * 接口定义: 删除所有子图层(保留第0个子图层) 参数说明: bDeleteFeatureInSubLayer -- True 同时删除所有Feature。False 把Feature转移到第0个子图层
	 * 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteAllSubLayers(boolean bDeleteFeatureInSubLayer)
	{
		// With false, every feature moves to sub-layer 0, which is kept. With true, all features,
		// the ID map and the selection are emptied without observer notices.
		if (!bDeleteFeatureInSubLayer)
		{
			IGM_SubGraphicLayer p_sublayer = GetSubLayerByIndex(0);
			int i_count = m_FeatureList.size();
			for (int i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = m_FeatureList.get(i);
				p_feature.SetSubLayer(p_sublayer);
			}
		} else
		{
			if (m_pSelection != null)
			{
				m_pSelection.RemoveAllFeatures();
			}
			m_FeatureIDMapList.clear();
			m_FeatureList.clear();
		}
		int i_count = m_SubGraphicLayerList.size();
		int i = 0;
		// Removes from the end down to index 1, so earlier indices do not shift while looping and
		// sub-layer 0 survives.
		for (i = i_count - 1; i >= 1; i--)
		{
			m_SubGraphicLayerList.remove(i);
		}
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 获得子图层个数 参数说明: 无 返回值: 子图层个数
	 */
	@Override
	public int GetSubLayerCount()
	{
		return m_SubGraphicLayerList.size();
	}

	/*
	 * 接口定义: 根据子图层索引获得子图层对象 参数说明: iIndex -- 子图层索引 返回值: 子图层对象
	 */
	@Override
	public IGM_SubGraphicLayer GetSubLayerByIndex(int iIndex)
	{
		if (iIndex < 0 || iIndex >= GetSubLayerCount())
		{
			return null;
		}
		return m_SubGraphicLayerList.get(iIndex);
	}

	/*
	 * 接口定义: 根据子图层名称获得索引 参数说明: szName -- SubLayer名称 返回值: 子图层索引(-1表示指定名称的SubLayer不存在)
	 */
	@Override
	public int GetSubLayerIndexByName(String szName)
	{
		if (szName == null)
		{
			return -1;
		}
		int i_count = m_SubGraphicLayerList.size();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_SubGraphicLayer p_sublayer = m_SubGraphicLayerList.get(i);
			if (p_sublayer.GetName().equals(szName))
			{
				return i;
			}
		}
		return -1;
	}
	
	/*
	 * 接口定义: 根据子图层名称获得子图层对象 参数说明: szName -- SubLayer名称 返回值: 子图层对象
	 */
	@Override
	public IGM_SubGraphicLayer GetSubLayerByName(String szName)
	{
		if (szName == null)
		{
			return null;
		}
		int i_count = GetSubLayerCount();
		for (int i = 0; i < i_count; i++)
		{
			IGM_SubGraphicLayer p_sublayer = GetSubLayerByIndex(i);
			if (p_sublayer.GetName().equals(szName))
			{
				return p_sublayer;
			}
		}
		return null;
	}

	/*
	 * 接口定义: 根据子图层对象获得子图层的索引 参数说明: pSubGraphicLayer -- 子图层对象 返回值: 索引
	 */
	@Override
	public int GetSubLayerIndex(IGM_SubGraphicLayer pSubGraphicLayer)
	{
		if (pSubGraphicLayer == null)
		{
			return -1;
		}
		int i_count = m_SubGraphicLayerList.size();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			// Matches by object identity, not by name, so a same-named sub-layer from another
			// layer is not found.
			if (m_SubGraphicLayerList.get(i) == pSubGraphicLayer)
			{
				return i;
			}
		}
		return -1;
	}

	// –—————————————————————————————————FeatureSet—————————————————————————————————--–#//
	
	/*
	 * 接口定义: 获得选中集 参数说明: 无 返回值: 选中集
	 */
	@Override
	public IGM_FeatureSet GetSelectionPtr()
	{
		// The selection is created on first request, which also marks the layer modified.
		if (m_pSelection == null)
		{
			CreateSelection();
		}
		
		return m_pSelection;
	}
	
	/*
	 * 接口定义: 获得图元集合的数量 参数说明: 无 返回值: 图元集合的数量
	 */
	@Override
	public int GetFeatureSetCount()
	{
		return m_FeatureSetList.size();
	}
	
	/*
	 * 接口定义: 根据索引获得图元集合 参数说明: iIndex -- 图元集合索引 返回值: 图元集合
	 */
	@Override
	public IGM_FeatureSet GetFeatureSetPtrByIndex(int iIndex)
	{
		
		if (iIndex < 0 || iIndex >= GetFeatureSetCount())
		{
			return null;
		}
		
		return m_FeatureSetList.get(iIndex);
	}
	
	/*
	 * 接口定义: 根据名称获得图元集合 参数说明: szName -- 图元集合名称 返回值: 图元集合
	 */
	@Override
	public IGM_FeatureSet GetFeatureSetPtrByName(String szName)
	{
		if (szName == null)
		{
			return null;
		}
		int i_count = GetFeatureSetCount();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_FeatureSet p_featureset = m_FeatureSetList.get(i);
			if (szName.equals(p_featureset.GetFeatureSetName()))
			{
				return p_featureset;
			}
		}
		return null;
	}
	
	/*
	 * 接口定义: 新图元集合 参数说明: szName -- 图元集合名称 返回值: 图元集合
	 */
	@Override
	public IGM_FeatureSet NewFeatureSet(String szName)
	{
		if (szName == null)
		{
			return null;
		}
		
		// Names must be unique among the sets in m_FeatureSetList. The selection is not in that
		// list, so a set may also be named "SELECTION".
		if (!IsFeatureSetNameOnly(szName))
		{
			return null;
		}
		
		IGM_FeatureSet p_featureset = new FeatureSetImpl(this, szName);
		m_FeatureSetList.add(p_featureset);
		SetModified(true);
		return p_featureset;
	}
	
	/*
	 * 创建选中集
	 */
	private boolean CreateSelection()
	{
		m_pSelection = new FeatureSetImpl(this, "SELECTION");
		if (m_pSelection == null)
		{
			return false;
		}
		// Creating the selection counts as a change and sets the modified flag.
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 获得新图元集合名称 参数说明: 无 返回值: 新图元集合名称
	 */
	@Override
	public String GetNewFeatureSetName()
	{
		String sz_name = "";
		int i_key = 0;
		boolean b_has = false;
		// Tries "目标集合" first, then "目标集合-1", "目标集合-2", … and returns the first that no set uses.
		// The name is not reserved, so two calls before NewFeatureSet return the same name.
		do
		{
			b_has = false;
			if (i_key == 0)
			{
				sz_name = "目标集合";
			} else
			{
				sz_name = "目标集合-" + i_key;
			}
			if (!IsFeatureSetNameOnly(sz_name))
			{
				b_has = true;
			}
			i_key++;
		} while (b_has);
		return sz_name;
	}
	
	private boolean IsFeatureSetNameOnly(String szName)
	{
		int i_count = GetFeatureSetCount();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_FeatureSet p_featureset = GetFeatureSetPtrByIndex(i);
			if (szName.equals(p_featureset.GetFeatureSetName()))
			{
				return false;
			}
		}
		return true;
	}
	
	/*
	 * 接口定义: 删除图元集合 参数说明: szName -- 图元集合名称 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteFeatureSetByName(String szName)
	{
		if (szName == null)
		{
			return false;
		}
		
		int i_count = GetFeatureSetCount();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_FeatureSet p_featureset = GetFeatureSetPtrByIndex(i);
			if (szName.equals(p_featureset.GetFeatureSetName()))
			{
				// Only the first set with this name is removed.
				m_FeatureSetList.remove(i);
				SetModified(true);
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 接口定义: 删除图元集合 参数说明: iIndex -- 图元集合索引 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteFeatureSetByIndex(int iIndex)
	{
		if (iIndex < 0 || iIndex >= GetFeatureSetCount())
		{
			return false;
		}
		m_FeatureSetList.remove(iIndex);
		SetModified(true);
		return true;
	}

	// ———————————————————————————————————Feature的操作———————————————————————————————--–#//
	
	/*
	 * 接口定义: 根据类型和符号编号创建新的图元对象 参数说明: iType -- Feature的类型 iSymbolId -- 图元符号编号
	 * iIndex - 在图层中FeatureList中的插入位置 szSubLayerName -- 子图层的名称,为NULL或不存在时返回NULL 返回值: 新图元对象
	 */
	@Override
	public IGM_Feature NewFeature(int iType, int iSymbolId, int iIndex, String szSubLayerName)
	{
		if (iType < 0 || iType > 19)
		{
			return null;
		}
		
		// This overload also refuses symbol ids 0 and -1; the index-based overload below does not
		// check the symbol id.
		if (iSymbolId == 0 || iSymbolId == -1)
		{
			return null;
		}
		
		if (iIndex > GetFeatureCount() || iIndex < 0)
		{
			return null;
		}
		
		if ((szSubLayerName == null) || (GetSubLayerByName(szSubLayerName) == null))
		{
			return null;
		}
		// The layer is marked modified before the sub-layer index is resolved, even if creation
		// later fails.
		SetModified(true);
		
		int i_count = GetSubLayerCount();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_SubGraphicLayer p_sublayer = m_SubGraphicLayerList.get(i);
			if (p_sublayer.GetName().equals(szSubLayerName))
			{
				// Resolves the name to the first sub-layer with it and delegates to the
				// index-based overload.
				return NewFeature(iType, iSymbolId, iIndex, i);
			}
		}
		return null;
	}
	
	/*
	 * 接口定义: 根据类型和符号编号创建新的图元对象 参数说明: iType -- Feature的类型 iSymbolId -- 图元符号编号
	 * iIndex - 在图层中FeatureList中的插入位置 iSubLayerIndex -- 子图层的索引 返回值: 新图元对象
	 */
	@Override
	public IGM_Feature NewFeature(int iType, int iSymbolId, int iIndex, int iSubLayerIndex)
	{
		if (iType < 0 || iType > 19)
		{
			return null;
		}
		
		if (iIndex > GetFeatureCount() || iIndex < 0)
		{
			return null;
		}
		
		if (iSubLayerIndex < 0 || iSubLayerIndex >= GetSubLayerCount())
		{
			return null;
		}
		// Type dispatch: 0 builds a GraphicFeature, 1 a compound, 19 a multi-flag, 2 a point from
		// PointFeatureFactory, 3 a polyline from PolylineFeatureFactory, 15–18 callouts and 4–14
		// base symbols. If a factory returns null, NewFeature refuses it and null is returned.
		if (iType == 0)
		{
			IGM_Feature p_feature = new GraphicFeature(this);
			NewFeature(p_feature, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_feature;
		} else if (iType == 1)
		{
			CompoundFeature p_compound = (CompoundFeature) GM_CreateFeatureObject(1, 1, this);
			NewFeature(p_compound, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_compound;
		} else if (iType == 19)
		{
			MultiFlagFeature p_multiflag = (MultiFlagFeature) GM_CreateFeatureObject(19, 1, this);
			NewFeature(p_multiflag, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_multiflag;
		} else if (iType == 2)
		{
			IGM_FeatureFactorySituationPoint p_factory = PointFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			
			IGM_Feature p_feature = p_factory.CreateFeature(iSymbolId, this);
			NewFeature(p_feature, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_feature;
		} else if (iType == 3)
		{
			IGM_FeatureFactorySituationPolyline p_factory = PolylineFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			
			IGM_Feature p_feature = p_factory.CreateFeature(iSymbolId, this);
			NewFeature(p_feature, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_feature;
		} else if ((iType >= 15) && (iType <= 18))
		{
			IGM_CallOutFeatureFactory p_factory = CalloutFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			
			IGM_Feature p_feature = p_factory.CreateFeature(iType, iSymbolId, this);
			NewFeature(p_feature, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_feature;
		} else if ((iType >= 4) && (iType <= 14))
		{
			IGM_BaseSymbolFeatureFactory p_factory = SymbolFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			
			IGM_Feature p_feature = p_factory.CreateFeature(iType, iSymbolId, this);
			NewFeature(p_feature, iIndex, iSubLayerIndex);
			SetModified(true);
			return p_feature;
		} else
		{
			return null;
		}
	}
	
	/*
	 * 接口定义: 添加新的图元对象 参数说明: pFeature -- 新的图元对象 iIndex - 在图层中FeatureList中的插入位置 iSubLayerIndex -- 子图层的索引 返回值: 是否成功  true: 成功   false: 失败
	 */
	@Override
	public boolean NewFeature(IGM_Feature pFeature, int iIndex, int iSubLayerIndex)
	{
		if (pFeature == null)
		{
			return false;
		}
		
		// iIndex may equal the count, which appends at the end.
		if (iIndex > GetFeatureCount() || iIndex < 0)
		{
			return false;
		}
		
		if (iSubLayerIndex < 0 || iSubLayerIndex >= GetSubLayerCount())
		{
			return false;
		}
		
		IGM_SubGraphicLayer p_sublayer = GetSubLayerByIndex(iSubLayerIndex);
		if (p_sublayer == null)
		{
			return false;
		}
		
		// Observers hear of the feature before it is inserted, and again after with
		// GM_MESSAGE_FEATURE_NEWED.
		Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_TOBE_NEWED, this, pFeature);
		
		// A feature already in the list is neither re-inserted nor re-keyed. Calling this on it
		// only moves it to the given sub-layer and keeps its Z-order.
		if (GetFeatureIndex(pFeature) < 0)
		{
			// 将新的图元 插入到FeatureList中
			m_FeatureList.add(iIndex, pFeature);
			// Only a negative ID is replaced. With the counter at -1, AddCounterValue makes it 0
			// and the feature gets ID 0.
			if (pFeature.GetFeatureID() < 0)
			{
				AddCounterValue();
				pFeature.SetFeatureID(GetCounterValue());
			}
			// 将新的图元 插入到FeatureIDMapList中
			m_FeatureIDMapList.put(pFeature.GetFeatureID(), pFeature);
		}
		
		pFeature.SetOwnerLayerPtr(this);
		
		pFeature.SetSubLayer(p_sublayer);
		
		// Children of a compound without an ID get IDs from the same counter so they never clash
		// with top-level IDs. They are not added to the ID map.
		if (pFeature.GetType() == GM_TypeDefines.GM_FEATURE_TYPE_COMPOUND)
		{
			IGM_CompoundFeature p_compound = (IGM_CompoundFeature) pFeature;
			int i_count = p_compound.GetFeatureCount();
			for (int i = 0; i < i_count; i++)
			{
				IGM_Feature p_feature = p_compound.GetFeature(i);
				int i_id = p_feature.GetFeatureID();
				if (i_id < 0)
				{
					AddCounterValue();
					int i_getid = GetCounterValue();
					p_feature.SetFeatureID(i_getid);
				}
			}
		}
		
		Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED, this, pFeature);
		
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 获得图元的数量 参数说明: 无 返回值: 图元数量
	 */
	@Override
	public int GetFeatureCount()
	{
		return m_FeatureList.size();
	}
	
	/*
	 * 接口定义: 根据索引获得图元对象(注意: 索引是Z-order,不随着SubLayer的顺序变化) 参数说明: iIndex -- 图元索引 返回值: 图元对象
	 */
	@Override
	public IGM_Feature GetFeatureByIndex(int iIndex)
	{
		
		// VerifyLicense returns true, so this test never makes the lookup return null.
		if ((m_iCounter % 10) == 0 && !VerifyLicense())
		{
			return null;
		}
		
		if (iIndex < 0 || iIndex >= GetFeatureCount())
		{
			return null;
		}
		
		return m_FeatureList.get(iIndex);
	}
	
	/*
	 * 接口定义: 根据图元对象获得索引(索引是Z-order,不随着SubLayer的顺序变化) 参数说明: pFeature -- 图元对象 返回值: 索引
	 */
	@Override
	public int GetFeatureIndex(IGM_Feature pFeature)
	{
		if (pFeature == null)
		{
			return -1;
		}
		int i_count = GetFeatureCount();
		for (int i = 0; i < i_count; i++)
		{
			// Linear search by object identity; equal but distinct feature objects are not
			// matched.
			if (m_FeatureList.get(i) == pFeature)
			{
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public IGM_Feature AddFeatureFromBuffer(GT_DataBuffer pBuffer, int iIndex, int iSubLayerIndex)
	{
		return null;
	}
	
	/*
	 * 接口定义: 删除图元 参数说明: iIndex -- 图元索引 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteFeatureByIndex(int iIndex)
	{
		if (iIndex < 0 || iIndex >= GetFeatureCount())
		{
			return false;
		}
		
		// A null entry in the list is reported as failure rather than removed.
		IGM_Feature p_feature = m_FeatureList.get(iIndex);
		if (p_feature == null)
		{
			return false;
		}
		
		if (m_pSelection != null)
		{
			m_pSelection.RemoveFeature(p_feature);
		}
		
		// The one-entry set is built while the feature still sits at iIndex, so it can be sent
		// with the to-be-deleted notice before removal.
		IGM_FeatureSet p_featureset = FeatureSetImpl.create(this, "");
		p_featureset.AddFeatureByIndex(iIndex);
		
		Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_TOBE_DELETED, this, p_featureset);
		
		// The map and the list are both updated before the deleted notice, so observers see the
		// layer without the feature.
		m_FeatureIDMapList.remove(p_feature.GetFeatureID());
		m_FeatureList.remove(iIndex);
		Notify(GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_DELETED, this, 0);
		
		SetModified(true);
		
		return true;
	}
	
	/*
	 * 接口定义: 删除图元 参数说明: pFeature -- 要删除的图元对象 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteFeature(IGM_Feature pFeature)
	{
		if (pFeature == null)
		{
			return false;
		}
		
		// Found by identity; a feature not in this layer returns false.
		int i_index = GetFeatureIndex(pFeature);
		if (i_index >= 0)
		{
			return DeleteFeatureByIndex(i_index);
		}
		return false;
	}
	
	/*
	 * 接口定义: 删除图元 参数说明: pFeatureSet -- 图元集 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteFeatures(IGM_FeatureSet pFeatureSet)
	{
		if (pFeatureSet == null)
		{
			return false;
		}
		
		// 对图元排序后从后往前删除
		IGM_FeatureSet p_featureset = pFeatureSet;
		int i_count = p_featureset.GetFeatureCount();
		// Each index is looked up afresh by ID just before its removal, so earlier removals never
		// leave a stale index. An ID not in the layer yields -1, and Vector.remove(-1) throws. No
		// observer notices are sent, unlike DeleteFeatureByIndex.
		p_featureset.SortFeatures();
		
		int i = 0;
		for (i = i_count - 1; i >= 0; i--)
		{
			int i_id = p_featureset.GetFeatureID(i);
			int i_index = GetFeatureIndexByID(i_id);
			if (m_pSelection != null)
			{
				int i_select_count = m_pSelection.GetFeatureCount();
				// The selection is only searched when it holds something.
				if (i_select_count > 0)
				{
					m_pSelection.RemoveFeatureByID(i_id);
				}
			}
			m_FeatureList.remove(i_index);
			m_FeatureIDMapList.remove(i_id);
		}
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 删除所有图元 参数说明: 无 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteAllFeatures()
	{
		// Clears without observer notices; sub-layers and feature sets stay.
		if (m_pSelection != null)
		{
			m_pSelection.RemoveAllFeatures();
		}
		m_FeatureIDMapList.clear();
		m_FeatureList.clear();
		
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 删除指定ID的图元 参数说明: iID -- 图元ID 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean DeleteFeatureByID(int iID)
	{
		if (iID < 0)
		{
			return false;
		}
		
		// Goes through DeleteFeatureByIndex, so observers are notified, unlike DeleteFeatures.
		int i_index = GetFeatureIndexByID(iID);
		if ((i_index < 0) || i_index >= GetFeatureCount())
		{
			return false;
		}
		DeleteFeatureByIndex(i_index);
		SetModified(true);
		return true;
	}
	
	/*
	 * 接口定义: 根据ID获得图元 参数说明: iID -- 图元ID 返回值: 图元
	 */
	@Override
	public IGM_Feature GetFeatureByID(int iID)
	{
		
		if ((m_iCounter % 10) == 0 && !VerifyLicense())
		{
			return null;
		}
		
		// SparseArray.get returns null for an ID with no entry.
		return m_FeatureIDMapList.get(iID);
	}
	
	/*
	 * 接口定义: 根据索引获得图元的ID 参数说明: iIndex -- 图元索引 返回值: 图元ID
	 */
	@Override
	public int GetFeatureIDByIndex(int iIndex)
	{
		if (iIndex < 0 || iIndex >= GetFeatureCount())
		{
			return -1;
		}
		
		IGM_Feature p_feature = GetFeatureByIndex(iIndex);
		return p_feature.GetFeatureID();
	}
	
	/*
	 * 接口定义: 根据ID获得图元的索引 参数说明: iID -- 图元ID 返回值: 图元索引
	 */
	@Override
	public int GetFeatureIndexByID(int iID)
	{
		// Searches the list rather than the map, since the map gives no position; negative or
		// unknown IDs give -1.
		if (iID < 0)
		{
			return -1;
		}
		int i_count = GetFeatureCount();
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			IGM_Feature p_feature = GetFeatureByIndex(i);
			if (p_feature.GetFeatureID() == iID)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/*
	 * 接口定义: 图元上移 参数说明: 无 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean MoveFeaturesToUp(IGM_FeatureSet pFeatureSet)
	{
		if (pFeatureSet == null)
		{
			return false;
		}
		IGM_FeatureSet p_featureset = pFeatureSet;
		// The block gathers right above the first entry's index. For [A,B,C,D,E] and set order
		// C,E: C moves 2→1 giving [A,C,B,D,E], then E moves 4→2 giving [A,C,E,B,D]. p_src holds
		// each index just before that feature's own move.
		int i_count = p_featureset.GetFeatureCount();
		p_featureset.SortFeatures();
		
		int[] p_src = new int[i_count];
		int[] p_dest = new int[i_count];
		
		int i_one_id = p_featureset.GetFeatureID(0);
		int i_one_index = GetFeatureIndexByID(i_one_id);
		int i = 0;
		
		for (i = 0; i < i_count; i++)
		{
			int i_id = p_featureset.GetFeatureID(i);
			IGM_Feature p_feature = GetFeatureByID(i_id);
			int i_index = GetFeatureIndexByID(i_id);
			
			p_src[i] = i_index;
			
			// When the first entry is already at index 0 it stays, and the other entries are
			// packed behind it at indices 1, 2, ….
			if (i_one_index != 0)
			{
				m_FeatureList.remove(i_index);
				m_FeatureList.add(i_one_index - 1 + i, p_feature);
				p_dest[i] = i_one_index - 1 + i;
			} else
			{
				if (i == 0)
				{
				} else
				{
					m_FeatureList.remove(i_index);
					m_FeatureList.add(i, p_feature);
				}
				p_dest[i] = i;
			}
		}
		
		m_EngineEditProcessor.modifyFeaturesIndex(p_src, p_dest, i_count);
		SetModified(true);
		return true;
	}

	/*
	 * 接口定义: 图元下移 参数说明: 无 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean MoveFeaturesToDown(IGM_FeatureSet pFeatureSet)
	{
		if (pFeatureSet == null)
		{
			return false;
		}
		
		IGM_FeatureSet p_featureset = pFeatureSet;
		int i_count = p_featureset.GetFeatureCount();
		p_featureset.SortFeatures();
		
		int[] p_src = new int[i_count];
		int[] p_dest = new int[i_count];
		
		int i_one_id = p_featureset.GetFeatureID(i_count - 1);
		int i_one_index = GetFeatureIndexByID(i_one_id);
		// If the last entry already sits at the end, nothing moves and no history entry is
		// recorded.
		if (i_one_index == GetFeatureCount() - 1)
		{
			return true;
		}
		
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			int i_id = p_featureset.GetFeatureID(i);
			IGM_Feature p_feature = GetFeatureByID(i_id);
			int i_index = GetFeatureIndexByID(i_id);
			
			// The i moved before it stood above it. src and dest are the indices before and after the move.
			p_src[i] = i_index + i;
			
			m_FeatureList.remove(i_index);
			m_FeatureList.add(i_one_index + 1, p_feature);
			// Each feature is removed from above and reinserted just below the last entry's old
			// index, so the block ends at indices from i_one_index+2-i_count to i_one_index+1. For
			// [A,B,C,D,E] and set order A,C: i_one_index=2, the list becomes [B,D,A,C,E], so dest
			// is 2 and 3 and src is 0 and 2.
			p_dest[i] = i_one_index + 2 - i_count + i;
		}
		
		m_EngineEditProcessor.modifyFeaturesIndex(p_src, p_dest, i_count);
		SetModified(true);
		return true;
	}

	/*
	 * 接口定义: 图元置顶 参数说明: 无 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean MoveFeaturesToTop(IGM_FeatureSet pFeatureSet)
	{
		if (pFeatureSet == null)
		{
			return false;
		}
		IGM_FeatureSet p_featureset = pFeatureSet;
		int i_count = p_featureset.GetFeatureCount();
		p_featureset.SortFeatures();
		
		int[] p_src = new int[i_count];
		int[] p_dest = new int[i_count];
		int i = 0;
		// Walking from the last entry to the first while inserting at 0 leaves entry i at index i.
		// For [A,B,C,D] and set order B,D: D moves 3→0, then B moves 2→0, giving [B,D,A,C]; src is
		// 1 and 3.
		for (i = i_count - 1; i >= 0; i--)
		{
			int i_id = p_featureset.GetFeatureID(i);
			IGM_Feature p_feature = GetFeatureByID(i_id);
			
			int i_index = GetFeatureIndexByID(i_id);
			
			// 记录原位置
			// The i_count - 1 - i moved before it came from below it.
			p_src[i] = i_index - (i_count - 1 - i);
			
			m_FeatureList.remove(i_index);
			m_FeatureList.add(0, p_feature);
			
			// 记录位置
			p_dest[i] = i;
		}
		m_EngineEditProcessor.modifyFeaturesIndex(p_src, p_dest, i_count);
		SetModified(true);
		return true;
	}

	/*
	 * 接口定义: 图元置底 参数说明: 无 返回值: 是否成功 true: 成功 false: 失败
	 */
	@Override
	public boolean MoveFeaturesToBottom(IGM_FeatureSet pFeatureSet)
	{
		if (pFeatureSet == null)
		{
			return false;
		}
		int i_feature_count = m_FeatureList.size();
		IGM_FeatureSet p_featureset = pFeatureSet;
		int i_count = p_featureset.GetFeatureCount();
		p_featureset.SortFeatures();
		
		int[] p_src = new int[i_count];
		int[] p_dest = new int[i_count];
		
		int i = 0;
		// Appending in entry order leaves entry i at i_feature_count - i_count + i. For [A,B,C,D]
		// and set order A,C: [B,C,D,A] then [B,D,A,C], so dest is 2 and 3 and src is 0 and 2.
		for (i = 0; i < i_count; i++)
		{
			int i_id = p_featureset.GetFeatureID(i);
			IGM_Feature p_feature = GetFeatureByID(i_id);
			int i_index = GetFeatureIndexByID(i_id);
			
			// The i moved before it stood above it.
			p_src[i] = i_index + i;
			
			m_FeatureList.remove(i_index);
			m_FeatureList.add(p_feature);
			
			p_dest[i] = i_feature_count - i_count + i;
		}
		m_EngineEditProcessor.modifyFeaturesIndex(p_src, p_dest, i_count);
		
		SetModified(true);
		return true;
	}
	
	@Override
	public boolean AddFeature(GT_DataBuffer pDataBuffer)
	{
	
		return false;
	}

	// _______________________________________________全局函数_____________________________________//
	
	/*
	 * 接口定义: 根据类型和符号编号创建新的图元对象 参数说明: iType -- Feature的类型 iSymbolID -- 图元符号编号 pGraphicLayer --
	 * 所属的图层 返回值: 新图元对象
	 */
	public static IGM_Feature GM_CreateFeatureObject(int iType, int iSymbolID, IGM_GraphicLayer pGraphicLayer)
	{
		IGM_Feature p_ret;
		if (iType < 0 || iType > 19)
		{
			return null;
		}
		if (iType == 0)
		{
			p_ret = new GraphicFeature(pGraphicLayer);
			return p_ret;
		} else if (iType == 1)
		{
			p_ret = new CompoundFeature(pGraphicLayer);
			return p_ret;
		} else if (iType == 19)
		{
			p_ret = new MultiFlagFeature(pGraphicLayer);
			return p_ret;
		} else if (iType == 2)
		{
			IGM_FeatureFactorySituationPoint p_factory = PointFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			
			return p_factory.CreateFeature(iSymbolID, pGraphicLayer);
		} else if (iType == 3)
		{
			IGM_FeatureFactorySituationPolyline p_factory = PolylineFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			
			return p_factory.CreateFeature(iSymbolID, pGraphicLayer);
		} else if ((iType >= 15) && (iType <= 18))
		{
			IGM_CallOutFeatureFactory p_factory = CalloutFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			return p_factory.CreateFeature(iType, iSymbolID, pGraphicLayer);
		} else if (iType >= 4 && iType <= 14)
		{
			IGM_BaseSymbolFeatureFactory p_factory = SymbolFeatureFactory.getInstance();
			if (p_factory == null)
			{
				return null;
			}
			return p_factory.CreateFeature(iType, iSymbolID, pGraphicLayer);
		} else
		{
			return null;
		}
	}
	
	/*
	 * 接口定义: 创建图层 参数说明: 无 返回值: 图层对象
	 */
	public static IGM_GraphicLayer GM_CreateGraphicLayerObject()
	{
		// The new layer has one sub-layer and already reports IsModified() true.
		return new GM_GraphicLayer();
	}

	// ______________________________________Compound______________________________________//
	
	/*
	 * 接口定义: 创建组合图元 参数说明: pFeatureSet -- 组合图元的图元集 szSubLayerName -- 创建组合图元的子图层 返回值: 新组合图元对象
	 */
	@Override
	public IGM_CompoundFeature NewCompoundFeature(IGM_FeatureSet pFeatureSet, String szSubLayerName)
	{
		if (pFeatureSet == null)
		{
			return null;
		}
		
		if ((szSubLayerName == null) || (GetSubLayerByName(szSubLayerName) == null))
		{
			return null;
		}
		
		IGM_FeatureSet p_featureset = pFeatureSet;
		int i_count = p_featureset.GetFeatureCount();
		// After sorting, the first entry's Z-index is taken as the spot where the compound is
		// inserted.
		p_featureset.SortFeatures();
		int i_id = p_featureset.GetFeatureID(0);
		int i_index = GetFeatureIndexByID(i_id);
		
		CompoundFeature p_compound = (CompoundFeature) GM_CreateFeatureObject(1, 1, this);
		int i = 0;
		for (i = 0; i < i_count; i++)
		{
			int i_id_com = p_featureset.GetFeatureID(i);
			IGM_Feature p_feature = GetFeatureByID(i_id_com);
			p_compound.addChild(p_feature);
		}
		// 删除原来的图元,添加组合图元
		for (i = i_count - 1; i >= 0; i--)
		{
			int i_id1 = p_featureset.GetFeatureID(i);
			int i_index1 = GetFeatureIndexByID(i_id1);
			if (m_pSelection != null)
			{
				m_pSelection.RemoveFeatureByID(i_id1);
			}
			m_FeatureList.remove(i_index1);
			m_FeatureIDMapList.remove(i_id1);
		}
		
		if (szSubLayerName != null)
		{
			// NewFeature gives the compound an ID and gives IDs to any children still lacking one.
			NewFeature(p_compound, i_index, GetSubLayerIndexByName(szSubLayerName));
		}
		
		SetModified(true);
		return p_compound;
	}
	
	@Override
	public IGM_EngineEditProcessor GetEditProcessor()
	{
		return m_EngineEditProcessor;
	}

	@Override
	public boolean IsVisible()
	{
		return m_bVisiable;
	}

	@Override
	public void SetVisible(boolean isVisible)
	{
		// Visibility is not a saved change, so the modified flag is left alone.
		m_bVisiable = isVisible;
	}

	@Override
	public void Notify(int iMessage, Object iValue, Object pValue)
	{
		// Forwards to the shared subject. NewFeature and DeleteFeatureByIndex pass this layer as
		// the second argument.
		m_pSubject.Notify(iMessage, iValue, pValue);
	}

	@Override
	public void Attach(IGT_Observer pObserver, int iMessage)
	{
		// Registration is per message code, so an observer gets only the messages it attached for.
		m_pSubject.Attach(pObserver, iMessage);
	}

	@Override
	public void Detach(IGT_Observer pObserver, int iMessage)
	{
		m_pSubject.Detach(pObserver, iMessage);
	}

	@Override
	public void DetachAll()
	{
		m_pSubject.DetachAll();
	}
}
