package app.draw.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import app.symbol.curve.LineSymbolDrawTest;

import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Basic shapes drawn through the overlay: handles, long forms, double lines and outlines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeDrawingTest {
	static final String LAYER = "shapes";

	MapView mapView;
	GraphicOverlay overlay;
	IGM_GraphicLayer layer;

	@Before
	public void setUp() {
		mapView = LineSymbolDrawTest.newMapView();
		overlay = LineSymbolDrawTest.newOverlay(mapView, LAYER);
		layer = overlay.GetLayerByName(LAYER);
	}

	IGM_SituationFeaturePolyline add(int id, GeoPoint... pts) {
		return (IGM_SituationFeaturePolyline) layer.GetFeatureByID(overlay.AddSituationPolyline(pts, 20, id, 0xFF0000, LAYER));
	}

	Bitmap draw(IGM_SituationFeaturePolyline f) {
		return LineSymbolDrawTest.draw(f, mapView);
	}

	static int count(Bitmap bmp, boolean blueOnly) {
		int n = 0;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++) {
				int p = bmp.getPixel(x, y);
				if (blueOnly ? Color.blue(p) > 200 && Color.red(p) < 60 : p != Color.WHITE)
					n++;
			}
		return n;
	}

	Point px(GeoPoint g) {
		Point p = new Point();
		mapView.getProjection().toPixels(g, p);
		return p;
	}

	@Test
	public void draggedHandleTurnsItsPartnerToTheOtherSide() {
		GeoPoint v1 = new GeoPoint(30.005, 119.99);
		IGM_SituationFeaturePolyline f = add(35503, new GeoPoint(29.99, 119.97), v1, new GeoPoint(29.995, 120.01));
		draw(f);
		// Handles 1 and 2 belong to vertex 1; drag handle 1 straight to the right of it.
		Point v = px(v1);
		f.SetControlPoint(1, (GeoPoint) mapView.getProjection().fromPixels(v.x + 30, v.y), mapView);
		draw(f);
		Point h1 = px(f.GetControlPoint(1, mapView));
		Point h2 = px(f.GetControlPoint(2, mapView));
		assertEquals(v.x + 30, h1.x, 1);
		// The partner keeps its own length but lines up on the opposite side.
		assertTrue(h2.x < v.x - 5);
		assertEquals(v.y, h2.y, 1);
	}

	@Test
	public void onlyAClosedLineDrawsItsClosingEdge() {
		GeoPoint a = new GeoPoint(29.99, 119.97), b = new GeoPoint(30.005, 119.99), c = new GeoPoint(29.995, 120.01);
		Point m = px(a), pc = px(c);
		m.set((m.x + pc.x) / 2, (m.y + pc.y) / 2);
		// 10 is a polyline and 11 a polygon: only the polygon joins its last point to the first.
		assertEquals(0, count(Bitmap.createBitmap(draw(add(10, a, b, c)), m.x - 3, m.y - 3, 7, 7), false));
		assertTrue(count(Bitmap.createBitmap(draw(add(11, a, b, c)), m.x - 3, m.y - 3, 7, 7), false) > 0);
	}

	@Test
	public void figureEightInItsLongFormDraws() {
		// Symbol 28 with a side four times longer than the other.
		IGM_SituationFeaturePolyline f = add(28, new GeoPoint(30.0, 119.99), new GeoPoint(30.004, 119.99),
				new GeoPoint(30.004, 120.01));
		assertTrue(count(draw(f), false) > 100);
	}

	@Test
	public void doubleLineDrawsBothSides() {
		// Symbol 52 draws its polyline as two parallel lines.
		GeoPoint a = new GeoPoint(30.0, 119.98), b = new GeoPoint(30.0, 120.02);
		Bitmap bmp = draw(add(52, a, b));
		assertTrue(count(bmp, false) > 100);
		// Nothing on the centre line itself; ink above and below it.
		Point m = px(new GeoPoint(30.0, 120.0));
		assertEquals(Color.WHITE, bmp.getPixel(m.x, m.y));
		int above = 0, below = 0;
		for (int d = 1; d < 40; d++) {
			above += bmp.getPixel(m.x, m.y - d) != Color.WHITE ? 1 : 0;
			below += bmp.getPixel(m.x, m.y + d) != Color.WHITE ? 1 : 0;
		}
		assertTrue(above > 0 && below > 0);
	}

	@Test
	public void draggedWidthHandleStaysWhereItIsDropped() {
		// Symbol 52's handle sets its width; the handle is drawn back where it was dropped.
		GeoPoint a = new GeoPoint(30.0, 119.98);
		IGM_SituationFeaturePolyline f = add(52, a, new GeoPoint(30.0, 120.02));
		draw(f);
		Point v = px(a);
		f.SetControlPoint(0, (GeoPoint) mapView.getProjection().fromPixels(v.x, v.y - 20), mapView);
		draw(f);
		Point h = px(f.GetControlPoint(0, mapView));
		assertEquals(20, Math.hypot(h.x - v.x, h.y - v.y), 1.5);
	}

	@Test
	public void outlineIsDrawn() {
		IGM_SituationFeaturePolyline f = add(10, new GeoPoint(29.99, 119.97), new GeoPoint(30.005, 119.99),
				new GeoPoint(29.995, 120.01));
		f.SetDrawOutLine(true);
		f.SetOutLineColor(0x0000FF);
		f.SetOutLineWidth(4);
		assertTrue(count(draw(f), true) > 50);
	}
}
