/*
 * Checks that graphic layers survive a trip through files: a layer is built on the overlay,
 * written with SaveLayer, the overlay is emptied with ClearLayer, and the file is read back with
 * LoadLayer and compared. setUp gives each test a fresh map view and overlay from EachKind, and
 * uses the application's files directory for the files. One test compares every feature kind by
 * type, XML form and drawn pixels, and one repeats a save and load under a decimal-comma locale.
 * One test checks sub-layer categories, and one imports a hand-written .sml document. Several
 * tests reuse feature handles taken before saving, so they expect loading to give the same handles
 * back.
 */
package com.syvatec.egraphic.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Layer files: .gxml save and load, .sml import. */
@RunWith(RobolectricTestRunner.class)
public class GraphicOverlayPersistenceTest {

	private MapView map;
	private GraphicOverlay ov;
	private String dir;

	@Before
	public void setUp() {
		map = EachKind.newMapView();
		ov = EachKind.newOverlay(map);
		// The Robolectric application's files directory; every test writes its layer files here.
		dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
	}

	@Test
	public void savedLayerOfEveryKindLoadsBackEqual() throws Exception {
		ov.NewLayer("all");
		EachKind.fill(ov, "all", map);
		IGM_GraphicLayer saved = ov.GetLayerByName("all");
		// Both flags are turned off before saving, so the asserts after loading show that each was
		// written to the file and read back.
		ov.SetEditable(false, "all");
		ov.SetLayerZoomWithMap(false, "all");
		assertTrue(ov.SaveLayer(dir + "/one.gxml", "all"));
		// The saved layer object is still held in saved, so the lookup by name after loading can
		// only find the layer that LoadLayer builds.
		ov.ClearLayer();

		// LoadLayer fills this box, and it is later compared with the saved layer's bound at its
		// original scale.
		BoundingBoxE6 bound = new BoundingBoxE6(0, 0, 0, 0);
		assertTrue(ov.LoadLayer(dir + "/one.gxml", bound));
		IGM_GraphicLayer loaded = ov.GetLayerByName("all");
		assertEquals("all", ov.GetCurrentLayer());
		assertFalse(ov.IsEditable("all"));
		assertFalse(ov.IsLayerZoomWithMap("all"));
		// The loaded layer is expected to take the map's current scale, cut to int, as its
		// reference scale.
		assertEquals((int) map.GetCurrentScale(), ov.GetLayerReferenceScale("all"));
		assertEquals(saved.GetFeatureCount(), loaded.GetFeatureCount());
		assertTrue(bound.IsEqual(saved.GetBound(saved.GetOriginalScale())));
		// Collects one entry per mismatching feature, so a failure names every differing type at
		// once.
		List<String> differ = new ArrayList<String>();
		for (int i = 0; i < saved.GetFeatureCount(); i++) {
			IGM_Feature a = saved.GetFeatureByIndex(i), b = loaded.GetFeatureByIndex(i);
			// A feature matches only if its type, its XML without the bound, and the bitmap of it
			// drawn alone (Bitmap.sameAs) are all equal.
			if (a.GetType() != b.GetType() || !xml(a).equals(xml(b))
					|| !EachKind.drawOnly(ov, saved, i, map).sameAs(EachKind.drawOnly(ov, loaded, i, map)))
				differ.add("type " + a.GetType());
		}
		assertEquals(new ArrayList<String>(), differ);
	}

	// A layer saved where the decimal separator is a comma loads back whole: every shape, the
	// situation point in place, the situation line with its text.
	@Test
	public void layerSavedUnderDecimalCommaLoadsBackWhole() {
		Locale locale = Locale.getDefault();
		// Germany's locale writes decimals with a comma, and the finally block puts the old
		// default back for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			ov.NewLayer("de");
			ov.AddCircle(EachKind.at(0, 0), 800, Color.BLUE, "de");
			ov.AddRectangle(EachKind.LON, EachKind.LAT + 0.01, EachKind.LON + 0.02, EachKind.LAT, Color.BLUE, "de");
			ov.AddPolyline(EachKind.line(0), Color.BLUE, "de");
			ov.AddCurve(EachKind.line(0.02), Color.BLUE, "de");
			ov.AddEllipse(EachKind.at(0, 0), 500, 900, Color.BLUE, "de");
			IGM_GraphicLayer layer = ov.GetLayerByName("de");
			// Counting toward the total checked after loading: five shapes above, this feature,
			// three more in the loop, and two situation features make 11.
			layer.NewFeature(4, 2001000103, 0, 0);
			for (int type : new int[] { 11, 12, 14 })
				layer.NewFeature(type, 0, 0, 0);
			// The assert after loading expects exactly this position, with its small offset.
			int point = ov.AddSituationPoint(EachKind.at(0.000001, 0), 2000, 18200, "point", Color.BLUE, "de");
			int line = ov.AddSituationPolyline(EachKind.line(0), 2013, 1, Color.BLUE, "de");
			// SetFeatureProp and the other Get/Set calls here signal success with 0.
			assertEquals(0, ov.SetFeatureProp(line, PROP_NAME.InlineText, "one", "de"));
			assertTrue(ov.SaveLayer(dir + "/de.gxml", "de"));
			ov.ClearLayer();
			assertTrue(ov.LoadLayer(dir + "/de.gxml", new BoundingBoxE6(0, 0, 0, 0)));
			assertEquals(11, ov.GetFeatureCount("de"));
			GeoPoint pos = new GeoPoint(0, 0);
			assertEquals(0, ov.GetSituationPointPos(point, pos, "de"));
			assertEquals(EachKind.at(0.000001, 0), pos);
			// A one-element array is the output parameter for the property text.
			String[] text = { null };
			assertEquals(0, ov.GetFeatureProp(line, PROP_NAME.InlineText, text, "de"));
			assertEquals("one", text[0]);
		} finally {
			Locale.setDefault(locale);
		}
	}

	// Features go back into the sub-layer they were saved in.
	@Test
	public void subLayersComeBackInOrder() {
		ov.NewLayer("cat");
		int red = ov.AddCircle(EachKind.at(0, 0), 500, Color.RED, "cat");
		int blue = ov.AddCircle(EachKind.at(0.01, 0), 500, Color.BLUE, "cat");
		// Each circle gets its own category, and after loading each handle is asked for its
		// category again.
		ov.SetFeatureCategory(red, "red", "cat");
		ov.SetFeatureCategory(blue, "blue", "cat");
		assertTrue(ov.SaveLayer(dir + "/cat.gxml", "cat"));
		ov.ClearLayer();
		assertTrue(ov.LoadLayer(dir + "/cat.gxml", new BoundingBoxE6(0, 0, 0, 0)));
		// The category comes back as the return value; the second argument is passed as null.
		assertEquals("red", ov.GetFeatureCategory(red, null, "cat"));
		assertEquals("blue", ov.GetFeatureCategory(blue, null, "cat"));
	}

	@Test
	public void importsSml() throws Exception {
		// The display scale is 50000, and there are three objects: a point, a three-point line,
		// and one with library and code 99 that the import is expected to drop.
		String sml = "<SML><MAPINFO><DISPLAY_SCALE>50000</DISPLAY_SCALE></MAPINFO><LAYERSET><LAYER><GOBJSET>"
				+ gobj("pt", 32, 1900, 0, "120.01,30.01", "255")
				+ gobj("ln", 0, 1, 1, "120.0,30.0#120.02,30.01#120.03,30.0", "16711680")
				+ gobj("unknown", 99, 99, 0, "120.0,30.0", "0")
				+ "</GOBJSET></LAYER></LAYERSET></SML>";
		File f = new File(dir, "plan.sml");
		Files.write(f.toPath(), sml.getBytes(StandardCharsets.UTF_8));

		// The imported layer is named after the file, so "plan.sml" becomes the current layer.
		assertTrue(ov.LoadLayer(f.getPath(), new BoundingBoxE6(0, 0, 0, 0)));
		assertEquals("plan.sml", ov.GetCurrentLayer());
		assertEquals(50000, ov.GetLayerReferenceScale("plan.sml"));
		assertEquals(2, ov.GetFeatureCount("plan.sml"));
		// The line is expected at index 0 and the point at index 1, the reverse of their order in
		// the document.
		int line = ov.GetFeature(0, "plan.sml"), point = ov.GetFeature(1, "plan.sml");
		assertEquals(2, ov.GetFeatureType(point, "plan.sml"));
		String[] name = { null };
		ov.GetFeatureName(point, name, "plan.sml");
		assertEquals("pt", name[0]);
		GeoPoint pos = new GeoPoint(0, 0);
		assertEquals(0, ov.GetSituationPointPos(point, pos, "plan.sml"));
		// Each PTS pair is longitude then latitude, so "120.01,30.01" must come back as
		// GeoPoint(30.01, 120.01).
		assertEquals(new GeoPoint(30.01, 120.01), pos);
		assertEquals(6, ov.GetFeatureType(line, "plan.sml"));
		Vector<GeoPoint> pts = new Vector<GeoPoint>();
		assertEquals(0, ov.GetPolylinePoints(line, pts, "plan.sml"));
		assertEquals(3, pts.size());
		// The middle pair "120.02,30.01" becomes latitude 30.01, longitude 120.02.
		assertEquals(new GeoPoint(30.01, 120.02), pts.get(1));
		int[] color = { 0 };
		ov.GetFeatureColor(line, color, "plan.sml");
		assertEquals(0xFF, color[0] & 0xFFFFFF); // BGR 0xFF0000 is blue
	}

	/**
	 * Builds one GOBJ element: JBID carries the name, and PTS takes '#'-separated pairs. The color
	 * is a decimal BGR number and SIZECTRL is always 1. The arguments are inserted without
	 * escaping.
	 */
	private static String gobj(String name, int lib, int code, int gtype, String pts, String bgr) {
		return "<GOBJ JBID=\"" + name + "\"><SYMATTR><LIBID>" + lib + "</LIBID><CODE>" + code + "</CODE><GTYPE>" + gtype
				+ "</GTYPE></SYMATTR><GEOATTR><PTS>" + pts + "</PTS></GEOATTR><DRAWATTR><COLOR>" + bgr
				+ "</COLOR><SIZECTRL>1</SIZECTRL></DRAWATTR></GOBJ>";
	}

	// A feature's layer-file form, without its cached bound, which is rounded on the way.
	private static String xml(IGM_Feature f) throws Exception {
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element e = doc.createElement("Feature");
		doc.appendChild(e);
		// SaveToXML writes the feature into the Feature element just created.
		f.SaveToXML(e, doc);
		NodeList bounds = doc.getElementsByTagName("GeoBoundRect");
		// The NodeList is live, so removing item 0 shrinks it, and the loop runs until no
		// GeoBoundRect is left.
		while (bounds.getLength() > 0)
			bounds.item(0).getParentNode().removeChild(bounds.item(0));
		StringWriter w = new StringWriter();
		// The default transformer turns the whole document into text, so two features are compared
		// as strings.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}
}
