/*
 * Checks the shipped marker resources in two ways. The first test reads resource codes 1 to 5 from
 * the resource library and checks each one's first element type, its bounds width and the label
 * marker's text slot. The second renders lib-marker symbol 2000018500 into a 100 by 100 white
 * bitmap and counts the non-white pixels with its text shown and then hidden. That pixel count
 * from inked is the only measure of drawing, so the test proves the text adds ink but not where it
 * lands.
 */
package app.symbol3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.render.RenderConfig;
import app.render.SymbolizeInfo;
import app.symbol2.SymbolManager;

import com.syvatec.symbol2.IGT_Symbol2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shipped marker resources (symbol2/res.cfg, res/*) that lib markers draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkerResourceDataTest {

	@Test
	public void markerResourcesHoldEachElementKind() {
		GeometryOperations res = SymbolLibrary.getInstance();
		// resource code -> element type: 0 lines, 1 rect, 2 ellipse, 3 path
		int[][] kinds = { { 1, 0 }, { 2, 1 }, { 3, 2 }, { 4, 3 } };
		for (int[] kind : kinds) {
			GeoSymbol marker = res.getSymbol(kind[0]);
			assertEquals(kind[1], marker.symbols.get(0).getType());
			// Each of the four element kinds is expected to sit in a box exactly 10 wide; 1e-9
			// only absorbs double rounding.
			assertEquals(10, marker.bounds.GetWidth(), 1e-9);
		}
		// Resource 1, the lines kind, is the one built from two elements.
		assertEquals(2, res.getSymbol(1).symbols.size());
		// the label marker has one text slot: a rect with text id 0
		BaseSymbol label = (BaseSymbol) res.getSymbol(5);
		assertEquals(1, label.textCount);
		assertEquals(0, ((CircleSymbol) label.symbols.get(1)).textId);
	}

	@Test
	public void textSlotDrawsTheMarkersText() {
		IGT_Symbol2 label = SymbolManager.getInstance().GetSymbol(2000018500).Clone();
		int withText = inked(label);
		// Hiding text slot 0 is the only change between the two renders, so the difference in ink
		// comes from the text alone.
		label.GetLibMarkerSymbol().GetTextAttributeByIndex(0).bDisplay = false;
		int withoutText = inked(label);
		// The marker must still draw something without its text, so the comparison is not between
		// text and an empty bitmap.
		assertTrue(withoutText > 0);
		assertTrue(withText > withoutText);
	}

	private static int inked(IGT_Symbol2 sym) {
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		SymbolizeInfo info = new SymbolizeInfo();
		info.canvas = new Canvas(bmp);
		RenderConfig.getInstance().drawSymbolPoints(sym, info, new float[] { 50, 50 }, 1);
		int n = 0;
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 100; x++) {
				// Any pixel that differs from opaque white counts, so anti-aliased edges count as
				// ink too.
				if (bmp.getPixel(x, y) != Color.WHITE) {
					n++;
				}
			}
		}
		return n;
	}
}
