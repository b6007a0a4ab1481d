/*
 * Keeps the symbol panel's state in static fields and turns it into map features and icon bitmaps.
 * InitPanel reads the XML symbol catalogue once into a group tree under m_pCur. SetCurrentSel or
 * SetCreatingInfo store a combined symbol code and a draw type, which GetCreatingFeature uses to
 * build a feature with preset properties. drawSymbolIcon renders a symbol into a square bitmap in
 * one of two ways. A marker symbol is scaled and centred; any other symbol is drawn as a sample
 * feature made through GetCreatingFeature, with the static selection swapped out and restored
 * around the call.
 */
package com.syvatec.egraphic.panel;

import app.render.RenderConfig;
import app.render.SymbolizeInfo;
import app.symbol2.SymbolManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.map.Config;
import com.syvatec.symbol2.IGT_PictureMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GM_PnlGlobalFunc {

	/**
	 * Root of the group tree that InitPanel fills, and the group that SetCurrentSel indexes and
	 * drawSymbolIcon looks types up in; SetCurrentGroup replaces it, after which InitPanel's
	 * load-once check looks at the new group's children.
	 */
	private static GM_PnlSymbolGroup m_pCur = new GM_PnlSymbolGroup();
	private static int m_iCur = -1;// 符号面板记录当前 的选择项
	/**
	 * Combined code of the pending selection, -1 when nothing is selected; GetCreatingFeature
	 * returns null while this or i_drawtype is -1.
	 */
	private static int i_unique_id = -1;
	private static int i_drawtype = -1;

	public static GM_PnlSymbolGroup GetCurrentGroup() {
		return m_pCur;
	}

	public static void SetCurrentGroup(GM_PnlSymbolGroup pnl) {
		m_pCur = pnl;
	}

	/**
	 * Maps a panel index to a code through GetSymbolCode, then the code to its draw type; an index
	 * outside the group yields code -1 and, unless -1 is a key, type -1.
	 */
	public static void SetCurrentSel(int iSelected) {
		m_iCur = iSelected;
		if (m_iCur == -1) {
			i_unique_id = -1;
			i_drawtype = -1;
		} else {
			i_unique_id = m_pCur.GetSymbolCode(m_iCur);
			i_drawtype = m_pCur.GetSymbolType(i_unique_id);
		}
	}

	/**
	 * Packs library and symbol codes into one int: libraries above 42 shift by 1000000, others by
	 * 100000000, e.g. lib 2013 and symbol 40400 give 2013040400, lib 20 and symbol 5 give
	 * 2000000005; only the first form matches the keys GM_PnlSymbolGroup builds from the XML.
	 */
	public static void SetCreatingInfo(int iDrawType, int iLibCode,
			int iSymbolCode) {
		i_drawtype = iDrawType;
		if (iLibCode > 42) {
			i_unique_id = iLibCode * 1000000
					+ iSymbolCode;
		} else {
			i_unique_id = iLibCode * 100000000
					+ iSymbolCode;
		}
	}

	/**
	 * Returns both values through the first slot of caller-supplied arrays, so each array needs
	 * length at least 1.
	 */
	public static void GetCreatingInfo(int[] iDrawType, int[] iCode) {
		iDrawType[0] = i_drawtype;
		iCode[0] = i_unique_id;
	}

	/**
	 * Builds a new feature from the stored selection through the layer factory and applies presets
	 * chosen by draw type and code; drawSymbolIcon also calls it after temporarily rewriting the
	 * statics.
	 */
	public static IGM_Feature GetCreatingFeature() {
		boolean b_feature = false;
		if (i_unique_id == -1) {
			return null;
		}
		if (i_drawtype == -1) {
			return null;
		}
		int iDrawType = i_drawtype;
		IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(
				iDrawType, i_unique_id, null);
		if (p_feature == null) {
			return null;
		}
		if (b_feature == false) {
			boolean b_apply_defaultprop = true;
			// Type 4 features are cast to IGM_BasePointFeature, three specific codes choose a sub
			// type with its own lib code, font or picture, and the general defaults below are
			// skipped for every type 4 feature.
			if (iDrawType == 4) {
				IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
				if (i_unique_id == 2001000103) {
					p_point.SetSubType(0);
					int i_code = 2000018100;
					p_point.SetLibPointCode(i_code);
				} else if (i_unique_id == 2001000104) {
					p_point.SetSubType(1);
					String gb2312_fontname = "楷体_GB2312";
					int i_fontcode = 38;
					p_point.SetTrueTypeFontNameAndCode(gb2312_fontname,
							i_fontcode);
				} else if (i_unique_id == 2001000105) {
					p_point.SetSubType(2);
					String sz_picpath = Config.DATA_ROOT_PATH
							+ "/symbol2/pic/picture.jpg";
					p_point.SetPicPath(sz_picpath);
					p_point.LockAspectRatio(true);
					p_point.SetWidth(10.0);
				}
				b_apply_defaultprop = false;
			} else if (iDrawType == 6) {
			} else if (iDrawType == 3) {
				IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
				// Removing the 2013000000 offset lets symbols compare by their own number, e.g.
				// 2013040400 gives 40400; five such numbers get a preset gradient fill, and only
				// when the polyline reports it can be filled.
				int iSymbolID = i_unique_id
						- 2013000000;
				if (p_polyline.CanFilled()) {
					if (iSymbolID == 40400 || iSymbolID == 40401
							|| iSymbolID == 40500 || iSymbolID == 40700
							|| iSymbolID == 40701) {
						p_polyline
								.SetFillType(3);
						p_polyline
								.SetGradientFillType(0);
						p_polyline.SetGradientFillStartColor(16777215);
						p_polyline.SetGradientFillStartColorOpacity(83);
						p_polyline.SetGradientFillEndColor(16711680);
						p_polyline.SetGradientFillEndColorOpacity(20);
						p_polyline.SetGradientFillAngle(66);
						p_polyline.SetGradientFillMidPosition(74);
						p_polyline.SetGradientFillRotateWidthShape(true);
					}
				}
			}
			if (b_apply_defaultprop) {
				// Type 2 features keep the width-to-height ratio they were created with: the joint
				// line settings and lock flag are read first, the lock is dropped, and the current
				// value of the originally longer side drives the other, e.g. created 20 by 10
				// (ratio 2) and reading width 16 after unlocking, height becomes 8.
				if (iDrawType == 2) {
					IGM_SituationFeaturePoint pointFeature = (IGM_SituationFeaturePoint) p_feature;
					double d_oldWidth = pointFeature.GetWidth();
					double d_oldHeight = pointFeature.GetHeight();
					double d_aspectRatio = d_oldWidth / d_oldHeight;
					boolean b_JointLineVisible = pointFeature
							.IsJointLineVisible();
					int i_jointline_type = pointFeature.GetJointLineType();
					IGM_SituationFeaturePoint p_pointFeature = (IGM_SituationFeaturePoint) p_feature;
					boolean b_lockaspect = p_pointFeature.IsAspectRatioLocked();
					// 首先取消锁定宽度/高度比，然后恢复原来的宽高比
					p_pointFeature.LockAspectRatio(false);
					double d_newwidth = p_pointFeature.GetWidth();
					double d_newheight = p_pointFeature.GetHeight();
					if (GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(d_oldWidth,
							d_oldHeight)) {
						// 调整高度
						p_pointFeature.SetHeight(d_newwidth / d_aspectRatio);
					} else {
						// 调整宽度
						p_pointFeature.SetWidth(d_newheight * d_aspectRatio);
					}
					// The lock flag is restored only after the resize, so the setter above ran
					// unlocked; the joint line settings are then written back.
					p_pointFeature.LockAspectRatio(b_lockaspect);
					p_pointFeature.SetJointLineVisible(b_JointLineVisible);
					p_pointFeature.SetJointLineType(i_jointline_type);
				}
				// Every feature that reaches here, type 6 included, gets line width 0.5.
				p_feature.SetLineWidth(0.5);
			}
		}
		return p_feature;
	}

	/**
	 * Loads only when the current group has no children, so repeated calls do nothing; each
	 * element directly under the XML root becomes a top-level group. A group that fails to parse
	 * ends the load but keeps the groups added before it. Parser and IO errors are printed and
	 * swallowed, leaving the tree empty or partial, while a non-numeric code attribute throws
	 * NumberFormatException out of this method.
	 */
	public static void InitPanel() {
		if (m_pCur.GetChildGroupCount() > 0) {
			return;
		}
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document symbolDom = db.parse(new File(Config.DATA_ROOT_PATH
					+ "/symbol2/all"));
			if (symbolDom == null) {
				return;
			}
			Element root = symbolDom.getDocumentElement();

			NodeList groupList = root.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++) {
				Node reader = groupList.item(i);
				// Text and comment nodes between groups are skipped here; OpenFromXml rejects
				// elements not named group.
				if (reader.getNodeType() == Node.ELEMENT_NODE) {
					GM_PnlSymbolGroup p_group = new GM_PnlSymbolGroup();
					if (p_group.OpenFromXml(reader, m_pCur) == false) {
						return;
					}
					m_pCur.add(p_group);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static double GetDisplayFactor() {
		return RenderConfig.getInstance().getDisplayFactor();
	}

	/**
	 * Draws szText into an existing bitmap as a text symbol fitted to the rectangle
	 * (35,90)-(265,235), with font size 43 divided by the display factor; fitTextToPath fills the
	 * path and the offsets rx and ry that drawTextPath then reads, so the two calls must stay in
	 * this order.
	 */
	public static void drawSymbolTextIcon(Bitmap bmp, String szText) {
		Canvas cvs = new Canvas(bmp);
		SymbolizeInfo pSymbolizeInfo = new SymbolizeInfo();
		pSymbolizeInfo.canvas = cvs;
		IGT_Symbol2Text gtext = (IGT_Symbol2Text) IGT_Symbol2Factory
				.GetSymbol2FactoryObject().CreateSymbol(17);
		gtext.SetFontSize(43 / RenderConfig.getInstance().getDisplayFactor());
		gtext.SetColor(0);
		gtext.SetText(szText);
		gtext.SetBorderExtension(new double[] { 1, 1, 1, 1 });
		gtext.SetAlignment(1);
		GT_DRect sRect = new GT_DRect(35, 90, 265, 235);
		double[] rx = { 0 };
		double[] ry = { 0 };
		Path pTextPath = new Path();
		RenderConfig.getInstance().fitTextToPath(gtext, pTextPath, sRect, rx,
				ry);
		RenderConfig.getInstance().drawTextPath(gtext, pSymbolizeInfo,
				pTextPath, sRect, rx[0], ry[0]);
	}

	/**
	 * Returns a new 48 by 48 icon for the code the map view builds from library and symbol codes,
	 * drawn with a fresh layer whose original scale is the map's current scale.
	 */
	public static Bitmap getBMPbySymbolCode(int iLib, int iCode, MapView mMapView) {
		Bitmap bmp = Bitmap.createBitmap(48, 48,
				Bitmap.Config.ARGB_8888);
		IGM_GraphicLayer p_graphiclayer = GM_GraphicLayer.GM_CreateGraphicLayerObject();
		// Symbol sizes hold at the map's scale, as the layer tool sets it for a new layer.
		p_graphiclayer.SetOriginalScale(mMapView.GetCurrentScale(), false);
		drawSymbolIcon(bmp, mMapView.getSymbolCode(iLib, iCode), mMapView, p_graphiclayer);
		
		return bmp;
	}
	
	/**
	 * Clears the bitmap to -1, opaque white as an ARGB int, and takes bmp.getWidth() for both
	 * axes, treating the bitmap as square. Marker symbols of type 1 or 2 are drawn at the centre;
	 * code 2001000104 and every code with no matching library symbol go through a sample feature.
	 */
	public static void drawSymbolIcon(Bitmap bmp, int icode, MapView mMapView, IGM_GraphicLayer p_graphiclayer) {
		int bmpsize = bmp.getWidth();
		double dDisplayFactor = RenderConfig.getInstance().getDisplayFactor();
		bmp.eraseColor(-1);
		Canvas cvs = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setTextSize(8);
		SymbolizeInfo pSymbolizeInfo = new SymbolizeInfo();
		pSymbolizeInfo.canvas = cvs;
		IGT_Symbol2 sym = null;
		// Leaving sym null sends this code to the feature branch below.
		if (icode == 2001000104) {
		} else if (icode == 2001000105) {
			// Uses the same picture file that GetCreatingFeature assigns to this code.
			IGT_PictureMarkerSymbol p_picmarker = IGT_Symbol2Factory
					.GetSymbol2FactoryObject()
					.CreateSymbol(1)
					.GetPictureMarkerSymbol();
			String sz_picpath = Config.DATA_ROOT_PATH
					+ "/symbol2/pic/picture.jpg";
			p_picmarker.SetPictureName(sz_picpath);
			sym = p_picmarker;
		} else {
			// A copy, so the sizes set below do not change the library's shared symbol.
			sym = SymbolManager.getInstance().GetSymbol(icode);
			if (sym != null) {
				sym = sym.Clone();
			}
		}
		float[] points = { bmpsize / 2.0f, bmpsize / 2.0f };
		if (sym != null
				&& (sym.GetType() == 2 || sym
						.GetType() == 1)) {
			// Target size is two thirds of the bitmap in display units, e.g. 48 px at display
			// factor 1 gives 32.
			double d_draw_h = (bmpsize / dDisplayFactor) * 2 / 3;
			double d_draw_w = (bmpsize / dDisplayFactor) * 2 / 3;
			sym.GetMarkerSymbol().LockAspectRatio(true);
			sym.GetMarkerSymbol().SetHeight(d_draw_h);
			sym.GetMarkerSymbol().SetWidth(d_draw_w);
			GT_DRect rect_bound = sym.GetMarkerSymbol().GetBoundTight();
			// The tight bound is relative to the symbol's anchor; adding the centre in display
			// units moves it to where the symbol would draw at the bitmap centre.
			rect_bound.dleft = rect_bound.dleft + points[0] / dDisplayFactor;
			rect_bound.dright = rect_bound.dright + points[0] / dDisplayFactor;
			rect_bound.dtop = rect_bound.dtop + points[1] / dDisplayFactor;
			rect_bound.dbottom = rect_bound.dbottom + points[1]
					/ dDisplayFactor;
			// recalculate point to center
			double d_line_width = 0.3;
			double d_real_w = rect_bound.GetWidth();
			double d_real_h = rect_bound.GetHeight();
			// A flat bound would divide by zero below, so a zero side is treated as 0.3.
			if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_real_h, 0)) {
				d_real_h = d_line_width;
			}
			if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_real_w, 0)) {
				d_real_w = d_line_width;
			}
			double d_zoom_errorh = d_draw_h / d_real_h, d_zoom_errorw = d_draw_w
					/ d_real_w;
			// The smaller ratio keeps the whole bound inside the target, e.g. target 32 and a
			// bound 40 wide by 20 high give 0.8 and 1.6, so both sizes become 25.6.
			double d_zoom_small = Math.min(d_zoom_errorh, d_zoom_errorw);
			d_draw_h = d_draw_h * d_zoom_small;
			d_draw_w = d_draw_w * d_zoom_small;
			// Shifts the center so the tight bound's center lands on the bitmap center, scaled by
			// the smaller factor.
			points[0] = (float) (points[0] + (points[0] - rect_bound.dleft
					* dDisplayFactor - d_real_w * dDisplayFactor / 2)
					* d_zoom_small);
			// Worked for x: at display factor 1, with the bound's left at -10 and width 40
			// relative to the anchor, the bound centre sits 10 px right of it, so the centre 24
			// moves to 24 + (24 - 14 - 20) * 0.8 = 16; y uses top and height the same way.
			points[1] = (float) (points[1] + (points[1] - rect_bound.dtop
					* dDisplayFactor - d_real_h * dDisplayFactor / 2)
					* d_zoom_small);
			// The scaled sizes are set before drawing the single point.
			sym.GetMarkerSymbol().SetHeight(d_draw_h);
			sym.GetMarkerSymbol().SetWidth(d_draw_w);
			RenderConfig.getInstance().drawSymbolPoints(sym, pSymbolizeInfo,
					points, 1);
		} else {
			// The feature is added to the layer so it can report its bounds. Its points are
			// shifted so the bound's top-left falls at pixel (0,0). The canvas is then scaled so
			// the bound fills bmpsize-4 and moved by 2 px, leaving a 2 px margin on each side; 48 px gives 44. A
			// zero-width or zero-height bound draws nothing.
			// The feature is the one the create tool makes for the code's entry in the current
			// group, given three points 20 px apart, or as many as it takes.
			int i_saved_drawtype = i_drawtype, i_saved_id = i_unique_id;
			// GetCreatingFeature reads the static selection, so it is saved, overwritten with this
			// code and its type in the current group, and restored right after, leaving the
			// pending selection unchanged. A code missing from the current group gets type -1, no
			// feature is made, and the bitmap stays white.
			i_drawtype = m_pCur.GetSymbolType(icode);
			i_unique_id = icode;
			IGM_Feature p_feature = GetCreatingFeature();
			i_drawtype = i_saved_drawtype;
			i_unique_id = i_saved_id;
			if (p_feature != null) {
				p_graphiclayer.NewFeature(p_feature,
						0, 0);
				// Points go at pixels (10,10), (30,30), (50,10), (70,30) and so on in a zigzag;
				// the loop stops early when AddPoint refuses a point.
				for (int i = 0; i < Math.max(p_feature.GetMinPointCount(), 3); i++) {
					if (!p_feature.AddPoint((GeoPoint) mMapView.getProjection().fromPixels(
							10 + 20 * i, 10 + 20 * (i % 2)), -1)) {
						break;
					}
				}
				BoundingBoxE6 drc_bound = p_feature.GetBoundRect(mMapView.GetCurrentScale());
				// The bound, taken at the map's current scale, is projected to pixels, and its
				// left and top are subtracted from each point so the feature's top-left lands at
				// pixel (0,0).
				Rect drc_bound_client = mMapView.getProjection().toPixels(drc_bound);
				if(drc_bound_client.width() != 0 && drc_bound_client.height() != 0) {
					int i_pt_count = p_feature.GetPointCount();
					Vector<GeoPoint> dpts = new Vector<GeoPoint>();
					p_feature.GetPoints(dpts, mMapView);
					Point[] dpts_c = new Point[i_pt_count];
					for(int i=0; i<dpts.size(); i++) {
						Point out = new Point();
						mMapView.getProjection().toPixels(dpts.get(i), out);
						dpts_c[i]=out;
					}
					for(int i=0; i<i_pt_count; i++) {
						dpts_c[i].x = dpts_c[i].x-drc_bound_client.left;
						dpts_c[i].y = dpts_c[i].y-drc_bound_client.top;
					}
					GeoPoint[] dpts_g =new GeoPoint[i_pt_count];
					for(int i=0; i<i_pt_count; i++) {
						dpts_g[i] = (GeoPoint)mMapView.getProjection().fromPixels(dpts_c[i].x, dpts_c[i].y);
					}
					p_feature.SetPoints(dpts_g, i_pt_count);
					Matrix mtx=new Matrix();
					// Scale is per axis, so the shape is stretched to fill the square, e.g. a 40
					// by 20 px bound gives 1.1 and 2.2 for a 48 px bitmap.
					mtx.setScale((bmpsize-4)/(float)drc_bound_client.width(), (bmpsize-4)/(float)drc_bound_client.height());
					mtx.postTranslate(2, 2);
					cvs.setMatrix(mtx);
					p_feature.Draw(cvs, false, mMapView, 1.0f, 1.0f, 0);
					p_graphiclayer.DeleteFeature(p_feature);
				}
			}
		}
	}

	/**
	 * Same load as InitPanel(), but first initialises RenderConfig with the context when one is
	 * given, even if the catalogue is already loaded.
	 */
	public static void InitPanel(Context ctx) {
		if (ctx != null) {
			RenderConfig.getInstance(ctx);
		}
		if (m_pCur.GetChildGroupCount() > 0) {
			return;
		}
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = dbFactory.newDocumentBuilder();

			Document symbolDom = db.parse(new File(Config.DATA_ROOT_PATH
					+ "/symbol2/all"));

			if (symbolDom == null) {
				return;
			}

			Element root = symbolDom.getDocumentElement();

			NodeList groupList = root.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++) {
				Node reader = groupList.item(i);
				if (reader.getNodeType() == Node.ELEMENT_NODE) {
					GM_PnlSymbolGroup p_group = new GM_PnlSymbolGroup();
					if (p_group.OpenFromXml(reader, m_pCur) == false) {
						return;
					}
					m_pCur.add(p_group);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
