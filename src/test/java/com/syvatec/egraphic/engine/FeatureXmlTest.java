/*
 * Checks that a multi-flag feature written to a layer-file XML element and opened into a fresh
 * feature comes back with the same flags, pole style and line colour. The save helper writes one
 * feature into a standalone DOM element. The text helper serialises that element so that two
 * features can be compared whole. The reload helper opens the element into a new feature of the
 * same type and symbol id on the layer. Each test gets a fresh overlay and layer "L" from
 * EachKind, and FeatureSlipTest reuses save.
 */
package com.syvatec.egraphic.engine;

import static com.syvatec.egraphic.engine.EachKind.at;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;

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

/** Layer-file form of the multi-flag (19), which the layer of every kind lacks. */
@RunWith(RobolectricTestRunner.class)
public class FeatureXmlTest {

	private GraphicOverlay ov;
	private GM_GraphicLayer layer;

	@Before
	public void setUp() {
		ov = EachKind.newOverlay(EachKind.newMapView(), "L");
		layer = (GM_GraphicLayer) ov.GetLayerByName("L");
	}

	/** The feature's element as the layer writes it. */
	static Element save(IGM_Feature f) throws Exception {
		// Each call builds a new document, so the saved element is its root and text() serialises
		// this feature alone.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element e = doc.createElement("Feature");
		doc.appendChild(e);
		// SaveToXML reports success as 0, and any other code fails the test here instead of
		// handing back a partial element.
		assertEquals(0, f.SaveToXML(e, doc));
		return e;
	}

	static String text(IGM_Feature f) throws Exception {
		Element e = save(f);
		StringWriter w = new StringWriter();
		// The default Transformer output of the element, used only to compare two saves as
		// strings.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	/** Saves f, opens the element into a new feature of its type made as a reload makes it. */
	private IGM_Feature reload(IGM_Feature f) throws Exception {
		Element e = save(f);
		// Type and symbol id come from the saved feature and the remaining arguments are 0, so
		// OpenFromXML is what must supply the points and style.
		IGM_Feature loaded = layer.NewFeature(f.GetType(), f.GetSymbolId(), 0, 0);
		assertEquals(0, loaded.OpenFromXML(e, true));
		return loaded;
	}

	@Test
	public void multiFlagLoadsBackEqual() throws Exception {
		IGM_MultiFlagFeature saved = FeatureSlipTest.newMultiFlag(layer, at(0, 0), at(0.01, 0.01));
		// Masking with 0xFFFFFF drops the alpha byte, so the value checked after reload is plain
		// RGB.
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
		// Equal serialised text catches any attribute or child that the field checks above do not
		// cover.
		assertEquals(text(saved), text(loaded));
	}
}
