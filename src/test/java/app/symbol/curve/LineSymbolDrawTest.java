package app.symbol.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import app.symbol.render.SymbolStyle;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Situation line symbols as a host adds them: GraphicOverlay.AddSituationPolyline, then the
 * feature's Draw (behind the licence check) into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineSymbolDrawTest {
	static final String LAYER = "lines";
	static final GeoPoint[] PTS = { new GeoPoint(29.99, 119.97), new GeoPoint(30.005, 119.99),
			new GeoPoint(29.995, 120.01), new GeoPoint(30.008, 120.03) };

	/** One built-in id per symbol class, with the point count it takes. */
	static final int[][] IDS = { { 10, 3 }, { 13, 3 }, { 12, 3 }, { 15, 2 }, { 16, 2 }, { 20, 3 },
			{ 17, 3 }, { 39, 3 }, { 42300, 3 }, { 34200, 3 }, { 53400, 3 }, { 15606, 2 },
			{ 39900, 3 }, { 29500, 2 }, { 15300, 2 }, { 35700, 3 }, { 25000, 3 }, { 22100, 3 },
			{ 23800, 3 }, { 21900, 3 }, { 40504, 2 }, { 55, 2 }, { 36300, 2 }, { 40400, 3 }, { 54, 3 },
			{ 40404, 3 }, { 30100, 3 }, { 40500, 2 }, { 40700, 4 }, { 40701, 3 } };

	MapView mapView;
	GraphicOverlay overlay;
	IGM_GraphicLayer layer;

	/** A map view over (30, 120) at zoom 13, laid out as a host lays it out. */
	public static MapView newMapView() {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		mapView.setCenter(new GeoPoint(30.0, 120.0));
		mapView.setZoomLevel(13);
		mapView.layout(0, 0, 480, 320);
		return mapView;
	}

	/** An overlay on the map view, as a host sets it up, holding the named layer. */
	public static GraphicOverlay newOverlay(MapView mapView, String layerName) {
		GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), mapView);
		mapView.getOverlayManager().add(overlay);
		overlay.NewLayer(layerName);
		// Features are drawn at the layer's own scale.
		overlay.GetLayerByName(layerName).SetOriginalScale(mapView.GetCurrentScale(), false);
		return overlay;
	}

	@Before
	public void setUp() {
		mapView = newMapView();
		overlay = newOverlay(mapView, LAYER);
		layer = overlay.GetLayerByName(LAYER);
	}

	IGM_SituationFeaturePolyline add(int id, int n) {
		return add(id, Arrays.copyOf(PTS, n));
	}

	IGM_SituationFeaturePolyline add(int id, GeoPoint[] pts) {
		int fid = overlay.AddSituationPolyline(pts, 20, id, 0xFF0000, LAYER);
		return (IGM_SituationFeaturePolyline) layer.GetFeatureByID(fid);
	}

	/** Handle i in pixels, after a draw has placed it. */
	Point handle(IGM_SituationFeaturePolyline f, int i) {
		draw(f, mapView);
		return mapView.getProjection().toPixels(f.GetControlPoint(i, mapView), null);
	}

	/** Drags handle i to the pixel (x, y) and answers where the next draw puts it. */
	Point drag(IGM_SituationFeaturePolyline f, int i, int x, int y) {
		assertTrue(f.SetControlPoint(i, (GeoPoint) mapView.getProjection().fromPixels(x, y), mapView));
		return handle(f, i);
	}

	public static Bitmap draw(IGM_SituationFeaturePolyline f, MapView mapView) {
		Bitmap bmp = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		f.Draw(new Canvas(bmp), false, mapView, 1f, 1f, 0);
		return bmp;
	}

	/** Pixels that are not white; with a rect, their bounding box goes into it. */
	public static int inked(Bitmap bmp, Rect box) {
		int n = 0;
		if (box != null)
			box.set(bmp.getWidth(), bmp.getHeight(), -1, -1);
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) != Color.WHITE) {
					n++;
					if (box != null)
						box.union(x, y);
				}
		return n;
	}

	@Test
	public void eachSymbolClassDraws() {
		for (int[] id : IDS) {
			Bitmap bmp = draw(add(id[0], id[1]), mapView);
			assertTrue("symbol " + id[0] + " draws", inked(bmp, null) > 50);
		}
	}

	@Test
	public void idsWithAHandleOrValueTheirClassReadsDraw() {
		// 35501 lacked the handle its validate places; 49300 and 49301 read a value they lack.
		for (int id : new int[] { 35501, 49300, 49301 })
			assertTrue("symbol " + id + " draws", inked(draw(add(id, 3), mapView), null) > 50);
	}

	@Test
	public void aFilledMultiArrowDrawsAndAThreePointPincerTakesItsHandle() {
		// With a fill, 40701 adds a curve through the arrows' tails.
		IGM_SituationFeaturePolyline f = add(40701, 3);
		f.SetFillType(1);
		assertTrue(inked(draw(f, mapView), null) > 50);
		// 40700 derives its fourth point from three.
		IGM_SituationFeaturePolyline g = add(40700, 3);
		draw(g, mapView);
		assertTrue(g.SetControlPoint(0, g.GetControlPoint(0, mapView), mapView));
	}

	@Test
	public void subSymbolsComeFromTheLibrary() {
		// 30101 draws only its library sub-symbols.
		assertTrue(inked(draw(add(30101, 2), mapView), null) > 50);
		// 33200 leaves gaps along the line for its library sub-symbols, which fill them.
		GeoPoint[] pts = { new GeoPoint(30.0, 119.97), new GeoPoint(30.0, 120.03) };
		Bitmap bmp = draw(add(33200, pts), mapView);
		Point start = mapView.getProjection().toPixels(pts[0], null);
		int right = mapView.getProjection().toPixels(pts[1], null).x;
		for (int x = start.x + 2; x < right - 2; x++)
			assertNotEquals("gap at " + x, Color.WHITE, bmp.getPixel(x, start.y));
	}

	@Test
	public void controlValuesReshapeTheSymbol() {
		// 49800: control value 0 is a radius on the ground, in metres.
		IGM_SituationFeaturePolyline f = add(49800, 2);
		int before = inked(draw(f, mapView), null);
		assertEquals(0, overlay.SetFeatureCtrlValues(f.GetFeatureID(), 0, 400, LAYER));
		double[] v = { 0 };
		assertEquals(0, overlay.GetFeatureCtrlValues(f.GetFeatureID(), 0, v, LAYER));
		assertEquals(400, v[0], 20);
		assertNotEquals(before, inked(draw(f, mapView), null));
	}

	@Test
	public void controlValueOneIsAFlagThatADrawKeeps() {
		IGM_SituationFeaturePolyline f = add(49800, 2);
		double[] v = { -1 };
		assertEquals(0, overlay.SetFeatureCtrlValues(f.GetFeatureID(), 1, 1, LAYER));
		draw(f, mapView);
		assertEquals(0, overlay.GetFeatureCtrlValues(f.GetFeatureID(), 1, v, LAYER));
		assertEquals(1, v[0], 0);
		overlay.SetFeatureCtrlValues(f.GetFeatureID(), 1, 0, LAYER);
		overlay.GetFeatureCtrlValues(f.GetFeatureID(), 1, v, LAYER);
		assertEquals(0, v[0], 0);
	}

	@Test
	public void symbolListAndNames() {
		IGM_SituationFeaturePolyline f = add(10, 3);
		int n = f.GetSituationPolylineSymbolCount();
		assertTrue(n >= 315);
		assertEquals(2000000010, f.GetSituationPolylineSymbolIDByIndex(0));
		for (int i = 0; i < n; i++) {
			int id = f.GetSituationPolylineSymbolIDByIndex(i);
			String name = f.GetSituationPolylineSymbolNameByID(id);
			assertTrue("name of " + id, name != null && !name.isEmpty());
		}
		// Any feature names any id, not only its own.
		assertEquals("圆", add(40400, 3).GetSituationPolylineSymbolNameByID(2000000016));
	}

	@Test
	public void straightArrowsTakeTwoPoints() {
		assertEquals(2, add(40403, 2).GetMaxPointCount());
		assertEquals(2, add(40500, 2).GetMaxPointCount());
		assertEquals(3, add(40408, 3).GetMaxPointCount());
	}

	@Test
	public void detectionRangeDrawsFromTwoToFourPoints() {
		for (int n = 2; n <= 4; n++)
			assertTrue(n + " points", inked(draw(add(19702, n), mapView), null) > 50);
	}

	@Test
	public void boundsHoldTheDrawing() {
		IGM_SituationFeaturePolyline f = add(40400, 3);
		Rect ink = new Rect();
		inked(draw(f, mapView), ink);
		Rect bounds = f.GetClientBoundRect(mapView);
		assertTrue(bounds.width() > 20 && bounds.height() > 20);
		bounds.inset(-3, -3);
		assertTrue(bounds + " holds " + ink, bounds.contains(ink));
	}

	@Test
	public void movingAHandleMovesIt() {
		// 35503: a smooth curve with a handle pair at each vertex.
		IGM_SituationFeaturePolyline f = add(35503, 3);
		draw(f, mapView);
		Point p = new Point();
		mapView.getProjection().toPixels(f.GetControlPoint(1, mapView), p);
		GeoPoint to = (GeoPoint) mapView.getProjection().fromPixels(p.x + 30, p.y - 20);
		assertTrue(f.SetControlPoint(1, to, mapView));
		draw(f, mapView);
		Point q = new Point();
		mapView.getProjection().toPixels(f.GetControlPoint(1, mapView), q);
		assertNotEquals(p, q);
		assertEquals(p.x + 30, q.x, 2);
		assertEquals(p.y - 20, q.y, 2);
	}

	@Test
	public void handlesStayWhereTheyAreDropped() {
		Point a = mapView.getProjection().toPixels(PTS[0], null), b = mapView.getProjection().toPixels(PTS[1], null);
		// 15606: the width handle dragged out along its own line, four times as far.
		IGM_SituationFeaturePolyline f = add(15606, 2);
		Point p = handle(f, 0), q = drag(f, 0, a.x + 4 * (p.x - a.x), a.y + 4 * (p.y - a.y));
		assertEquals(a.x + 4 * (p.x - a.x), q.x, 2);
		assertEquals(a.y + 4 * (p.y - a.y), q.y, 2);
		// 53600: the size handle dragged sideways.
		f = add(53600, 3);
		p = handle(f, 0);
		assertEquals(p.x - 20, drag(f, 0, p.x - 20, p.y).x, 2);
		// 54200: the size handle keeps its offset from the centre handle when that one moves.
		f = add(54200, 3);
		Point size = handle(f, 2), centre = handle(f, 3), moved = drag(f, 3, (a.x + b.x) / 2, (a.y + b.y) / 2);
		q = handle(f, 2);
		assertEquals(size.x + moved.x - centre.x, q.x, 2);
		assertEquals(size.y + moved.y - centre.y, q.y, 2);
	}

	@Test
	public void barsDrawAfterTheirWidthIsDraggedFarOut() {
		// 35900: bars wider than a third of the line leave the last bar short of an edge.
		IGM_SituationFeaturePolyline f = add(35900, 3);
		Point p = handle(f, 0);
		drag(f, 0, p.x, p.y - 150);
		assertTrue(inked(draw(f, mapView), null) > 50);
	}

	@Test
	public void middleStrokeOfTheAttackDirectionIsDrawn() {
		// 43800's middle stroke joins its two offset points across the midpoint of the line.
		Point a = mapView.getProjection().toPixels(PTS[0], null), b = mapView.getProjection().toPixels(PTS[1], null);
		Bitmap bmp = draw(add(43800, 2), mapView);
		assertNotEquals(Color.WHITE, bmp.getPixel((a.x + b.x) / 2, (a.y + b.y) / 2));
	}

	@Test
	public void boundsHoldRingsAndCorridors() {
		// 19702 rings centre on the later points; 43900 offsets every segment.
		for (int id : new int[] { 19702, 43900 }) {
			IGM_SituationFeaturePolyline f = add(id, 3);
			Rect ink = new Rect();
			inked(draw(f, mapView), ink);
			Rect bounds = f.GetClientBoundRect(mapView);
			bounds.inset(-3, -3);
			assertTrue(id + ": " + bounds + " holds " + ink, bounds.contains(ink));
		}
	}

	@Test
	public void curveHandlesCanBeDragged() {
		// 33700: the first and the last tangent handle have no partner; 26500 has one value.
		for (int[] h : new int[][] { { 33700, 3, 0 }, { 33700, 3, 3 }, { 26500, 2, 0 } })
			assertTrue(h[0] + " handle " + h[2], add(h[0], h[1]).SetControlPoint(h[2], PTS[1], mapView));
		// 35302 keeps handle 1 at a ratio of its first segment, here shorter than the line.
		IGM_SituationFeaturePolyline f = add(35302, 3);
		Point a = mapView.getProjection().toPixels(PTS[0], null);
		Point b = mapView.getProjection().toPixels(PTS[1], null);
		Point to = new Point(a.x + (b.x - a.x) / 5, a.y + (b.y - a.y) / 5);
		assertTrue(f.SetControlPoint(1, (GeoPoint) mapView.getProjection().fromPixels(to.x, to.y), mapView));
		draw(f, mapView);
		Point q = mapView.getProjection().toPixels(f.GetControlPoint(1, mapView), null);
		assertEquals(to.x, q.x, 2);
		assertEquals(to.y, q.y, 2);
	}

	@Test
	public void openCurveFromGivenBezierPointsTakesItsEndWidthFromItsLastValue() {
		// 33700 as drawLabel draws it from given Bezier points: a straight line from (40, 160) to
		// (440, 160). Its last value, half the end width, is 0.1; the ticks are capped at 5.25.
		CurveSymbol3 s = new CurveSymbol3();
		s.setSymbolId(33700);
		s.applyStyle(2, false);
		s.addPoint(40, 160, -1);
		s.addPoint(440, 160, -1);
		SymbolStyle attr = new SymbolStyle();
		attr.lineStyle = 1;
		attr.lineWidth = 2;
		attr.size = 1;
		attr.unitScale = 1;
		s.applyDrawAttr(attr);
		assertTrue(s.acceptValues(new double[] { 40, 160, 140, 160, 340, 160, 440, 160 }, 4));
		Bitmap bmp = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		s.drawBody(new Canvas(bmp), false);
		assertNotEquals(Color.WHITE, bmp.getPixel(40, 164));
		assertNotEquals(Color.WHITE, bmp.getPixel(440, 156));
	}
}
