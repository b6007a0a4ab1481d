package app.gis.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;

import app.symbol.curve.LineSymbolDrawTest;
import app.symbol.render.RendererTable;
import app.symbol.render.SymbolStyle;

import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The symbol table, the factory's ids and the XML symbol libraries under the data root. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineLibraryTest {
	static final String LAYER = "lib";
	static final GeoPoint[] PTS = { new GeoPoint(29.99, 119.97), new GeoPoint(30.005, 119.99),
			new GeoPoint(29.995, 120.01) };

	MapView mapView;
	GraphicOverlay overlay;
	IGM_GraphicLayer layer;

	@Before
	public void setUp() throws Exception {
		// Two more libraries beside the shipped one: an element with no class and a line type; and
		// fire-coordination elements under library 0, whose codes are the built-in form.
		File ss = new File(Environment.getExternalStorageDirectory(), "syvatec/symbol2/ss");
		write(new File(ss, "extra.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Symbols>\n"
				+ "<Unknown code=\"5\" name=\"none\"/>\n"
				+ "<BasePolyline code=\"6\" name=\"dashed\" minpointcount=\"2\" defaultlinetype=\"2\"/>\n"
				+ "</Symbols>\n");
		write(new File(ss, "fire.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Symbols>\n"
				+ "<FireCorrespond code=\"61004\" name=\"fire\" minpointcount=\"2\"/>\n"
				+ "<FireCorrespond code=\"61000\" name=\"width\" minpointcount=\"2\"/>\n"
				+ "<FireCorrespond code=\"61007\" name=\"polyline\" minpointcount=\"2\"/>\n</Symbols>\n");
		try (FileWriter w = new FileWriter(new File(ss, "config.txt"), true)) {
			w.write("extra.xml 2014\nfire.xml 0\n");
		}
		// The table reads the libraries once, when it is first made; make it again over this data.
		Field instance = SymbolTable.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);

		mapView = LineSymbolDrawTest.newMapView();
		overlay = LineSymbolDrawTest.newOverlay(mapView, LAYER);
		layer = overlay.GetLayerByName(LAYER);
	}

	static void write(File f, String text) throws IOException {
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
	}

	IGM_SituationFeaturePolyline add(int lib, int code, int n) {
		GeoPoint[] pts = java.util.Arrays.copyOf(PTS, n);
		return (IGM_SituationFeaturePolyline) layer.GetFeatureByID(overlay.AddSituationPolyline(pts, lib, code, 0xFF0000, LAYER));
	}

	int inked(IGM_SituationFeaturePolyline f) {
		return LineSymbolDrawTest.inked(LineSymbolDrawTest.draw(f, mapView), null);
	}

	@Test
	public void librarySymbolFromTheDataRoot() {
		// lines.xml, listed in config.txt under library 2013: code 2 is a BasePolyline "boundary".
		IGM_SituationFeaturePolyline f = add(2013, 2, 3);
		assertEquals("boundary", f.GetSituationPolylineSymbolNameByID(2013000002));
		assertTrue(inked(f) > 50);
		// The fire-coordination element is drawn by PlotShape.
		assertTrue(inked(add(20, 61004, 3)) > 50);
	}

	@Test
	public void fireCorrespondShapesAreMadeBoundedAndEdited() {
		// 61000 caps its width as it is made; 61007 has no curve helper, and its points bound it.
		assertNotNull(add(20, 61000, 3));
		IGM_SituationFeaturePolyline f = add(20, 61007, 3);
		Rect bounds = f.GetClientBoundRect(mapView);
		assertTrue(bounds.toString(), bounds.width() > 200 && bounds.width() < 480);
		assertTrue(f.SetControlPoint(0, PTS[1], mapView));
	}

	@Test
	public void libraryAttributesAndUnknownElements() {
		SymbolManager sm = SymbolManager.getInstance();
		// An element name with no class makes no symbol, and nothing throws.
		assertNull(sm.createSymbol(2014000005));
		assertFalse(add(2014, 5, 3).Draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)), false, mapView, 1f, 1f, 0));
		// The library's default line type reaches the symbol and the feature's line type.
		assertEquals(2, sm.createSymbol(2014000006).getLineInfo().dashStyle);
		assertEquals(2, add(2014, 6, 3).GetLineType());
	}

	@Test
	public void everyListedIdMakesASymbol() {
		RendererTable table = SymbolTable.getInstance();
		SymbolManager sm = SymbolManager.getInstance();
		boolean has54 = false, has40410 = false;
		for (int i = 0; i < table.getCount(); i++) {
			int id = table.getPriority(i) - 2000000000;
			if (id < 13000000) {
				assertNotNull("id " + id, sm.createSymbol(id));
				has54 |= id == 54;
				has40410 |= id == 40410;
			}
		}
		assertTrue(has54 && has40410);
		assertTrue(sm.createSymbol(54) instanceof app.graphics.arrow.BezierArrow);
	}

	@Test
	public void solidFilledSymbolsAreFilled() {
		LineSymbol rect = SymbolManager.getInstance().createSymbol(15);
		rect.setSolidFilled(true);
		rect.applyStyle(2, false);
		rect.addPoint(40, 40, -1);
		rect.addPoint(160, 120, -1);
		rect.applyDrawAttr(new SymbolStyle());
		assertTrue(rect.validate());
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		rect.drawBody(new Canvas(bmp), false);
		assertEquals(Color.RED, bmp.getPixel(100, 80));
	}
}
