package com.syvatec.egraphic.engine;

import static com.syvatec.egraphic.engine.FeatureAddTest.at;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.callout.IGM_MultiTipCalloutFeature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.util.GeoPoint;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Layer-file form of the line callout (15), the multi-tip callout (16) and the multi-flag (19). */
@RunWith(RobolectricTestRunner.class)
public class FeatureXmlTest {

	private GraphicOverlay ov;
	private GM_GraphicLayer layer;

	@Before
	public void setUp() {
		ov = FeatureAddTest.newOverlay();
		layer = (GM_GraphicLayer) ov.GetLayerByName("L");
	}

	/** The feature's element as the layer writes it. */
	static Element save(IGM_Feature f) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element e = doc.createElement("Feature");
		doc.appendChild(e);
		assertEquals(0, f.SaveToXML(e, doc));
		return e;
	}

	static String text(IGM_Feature f) throws Exception {
		Element e = save(f);
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	/** Saves f, opens the element into a new feature of its type made as a reload makes it. */
	private IGM_Feature reload(IGM_Feature f) throws Exception {
		Element e = save(f);
		IGM_Feature loaded = layer.NewFeature(f.GetType(), f.GetSymbolId(), 0, 0);
		assertEquals(0, loaded.OpenFromXML(e, true));
		return loaded;
	}

	@Test
	public void lineCalloutLoadsBackEqual() throws Exception {
		IGM_LineCalloutFeature saved = (IGM_LineCalloutFeature) layer.NewFeature(15, 2001001007, 0, 0);
		saved.SetLeftTopPoint(at(0.01, 0));
		saved.SetRightBottomPoint(at(0, 0.02));
		saved.SetTriangleTipPoint(at(-0.01, 0.01));
		saved.SetCallOutText("line callout");
		saved.SetCallOutType(1);
		saved.SetShowCircle(true);
		saved.SetLineColor(0x00FF00);
		saved.SetName("lc");

		IGM_LineCalloutFeature loaded = (IGM_LineCalloutFeature) reload(saved);
		assertEquals(at(0.01, 0), loaded.GetLeftTopPoint());
		assertEquals(at(0, 0.02), loaded.GetRightBottomPoint());
		assertEquals(at(-0.01, 0.01), loaded.GetTriangleTipPoint());
		assertEquals("line callout", loaded.GetCallOutText());
		assertEquals(1, loaded.GetCallOutType());
		assertEquals(true, loaded.IsShowCircle());
		assertEquals(0x00FF00, loaded.GetLineColor());
		assertEquals(text(saved), text(loaded));
	}

	@Test
	public void multiTipCalloutLoadsBackEqual() throws Exception {
		IGM_MultiTipCalloutFeature saved = (IGM_MultiTipCalloutFeature) layer.NewFeature(16, 2001001008, 0, 0);
		saved.SetLeftTopPoint(at(0.01, 0));
		saved.SetRightBottomPoint(at(0, 0.02));
		saved.AddTip(at(-0.01, 0.01));
		saved.AddTip(at(-0.01, 0.03));
		saved.SetCallOutText("multi tip");
		saved.SetRotateAngle(30);

		IGM_MultiTipCalloutFeature loaded = (IGM_MultiTipCalloutFeature) reload(saved);
		assertEquals(at(0.01, 0), loaded.GetLeftTopPoint());
		assertEquals(at(0, 0.02), loaded.GetRightBottomPoint());
		assertEquals(2, loaded.GetTipCount());
		assertEquals(at(-0.01, 0.03), loaded.GetControlPoint(1, null));
		assertEquals("multi tip", loaded.GetCallOutText());
		assertEquals(30, loaded.GetRotateAngle(), 0);
		assertEquals(text(saved), text(loaded));
	}

	@Test
	public void multiFlagLoadsBackEqual() throws Exception {
		IGM_MultiFlagFeature saved = FeatureSlipTest.newMultiFlag(layer, at(0, 0), at(0.01, 0.01));
		saved.SetLineColor(Color.RED & 0xFFFFFF);
		saved.SetPoleColor(0x0000FF);
		saved.SetPoleLineWidth(2);

		IGM_MultiFlagFeature loaded = (IGM_MultiFlagFeature) reload(saved);
		assertEquals(2, loaded.GetFeatureCount());
		assertEquals(saved.GetPoint(0, null), loaded.GetPoint(0, null));
		assertEquals(((IGM_SituationFeaturePoint) saved.GetFeature(1)).GetAnchorPoint(),
				((IGM_SituationFeaturePoint) loaded.GetFeature(1)).GetAnchorPoint());
		assertEquals(0x0000FF, loaded.GetPoleColor());
		assertEquals(2, loaded.GetPoleLineWidth(), 0);
		assertEquals(Color.RED & 0xFFFFFF, loaded.GetLineColor());
		assertEquals(text(saved), text(loaded));
	}

	// A callout's box width is kept in the file's units, like its points.
	@Test
	public void calloutLoadsBackEqual() throws Exception {
		int id = ov.AddCallout(new GeoPoint[] { at(0.03, 0.01), at(0.02, 0.04), at(0.01, 0.03) }, "callout", "黑体", 5, 0,
				Color.BLUE, Color.BLUE, 0, "L");
		IGM_CallOutFeature saved = (IGM_CallOutFeature) layer.GetFeatureByID(id);
		IGM_CallOutFeature loaded = (IGM_CallOutFeature) reload(saved);
		assertEquals(at(0.02, 0.04), loaded.GetRightBottomPoint());
	}
}
