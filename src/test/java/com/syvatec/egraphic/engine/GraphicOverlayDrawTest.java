/*
 * Fills a map view through EachKind with one feature of each kind on layer "all", then inspects
 * the pixels of drawn bitmaps. The first test draws the whole map and sorts every non-transparent
 * pixel into pure red or other. The second draws each feature index alone through
 * EachKind.drawOnly and collects the type and symbol id of any feature that paints nothing.
 */
package com.syvatec.egraphic.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.syvatec.views.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicOverlayDrawTest {

	private MapView map;
	private GraphicOverlay ov;

	@Before
	public void setUp() {
		map = EachKind.newMapView();
		ov = EachKind.newOverlay(map, "all");
		EachKind.fill(ov, "all", map);
	}

	// Without a licence the map shows the red message and none of the layer's blue features.
	@Test
	public void drawPaintsOnlyTheNoLicenceMessage() {
		Bitmap bmp = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(bmp));
		int red = 0, other = 0;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++) {
				int c = bmp.getPixel(x, y);
				// Fully transparent pixels were never painted, so they count toward neither total.
				if (Color.alpha(c) == 0)
					continue;
				// Only a pixel with some red and exactly zero green and blue counts as red, so any
				// blue or mixed pixel lands in other.
				if (Color.red(c) > 0 && Color.green(c) == 0 && Color.blue(c) == 0)
					red++;
				else
					other++;
			}
		// More than 50 red pixels are required, so a few stray dots would not pass.
		assertTrue(red > 50);
		assertEquals(0, other);
	}

	// Behind the licence check, DrawGraphicLayer paints each kind of feature on its own.
	@Test
	public void drawGraphicLayerDrawsEveryKind() {
		IGM_GraphicLayer layer = ov.GetLayerByName("all");
		List<String> blank = new ArrayList<String>();
		for (int i = 0; i < layer.GetFeatureCount(); i++) {
			if (painted(EachKind.drawOnly(ov, layer, i, map)) == 0)
				blank.add("type " + layer.GetFeatureByIndex(i).GetType() + " symbol " + layer.GetFeatureByIndex(i).GetSymbolId());
		}
		// Comparing against an empty list, rather than a count, makes a failure print every blank
		// type and symbol at once.
		assertEquals(new ArrayList<String>(), blank);
	}

	/**
	 * Counts pixels with nonzero alpha, so a bitmap nothing drew on gives 0.
	 */
	private static int painted(Bitmap bmp) {
		int n = 0;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (Color.alpha(bmp.getPixel(x, y)) != 0)
					n++;
		return n;
	}
}
