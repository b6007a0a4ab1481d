/*
 * Checks each feature kind the overlay adds by a round trip: add it, read its geometry through the
 * matching getter, set new geometry, then read that back. Getters fill holders the caller passes
 * in (a GeoPoint, one-element arrays or a Vector) and return 0 on success, while an arc type or
 * control index out of range returns -3. Every test gets a new map view and an overlay holding the
 * one layer "L", so feature ids and counts start afresh.
 */
package com.syvatec.egraphic.engine;

import static com.syvatec.egraphic.engine.EachKind.LAT;
import static com.syvatec.egraphic.engine.EachKind.LON;
import static com.syvatec.egraphic.engine.EachKind.at;
import static com.syvatec.egraphic.engine.EachKind.line;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syvatec.egraphic.TestData;
import com.syvatec.util.GeoPoint;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each kind the overlay adds: its geometry read back, then changed and read back again. */
@RunWith(RobolectricTestRunner.class)
public class FeatureAddTest {

	private GraphicOverlay ov;

	@Before
	public void setUp() {
		ov = EachKind.newOverlay(EachKind.newMapView(), "L");
	}

	@Test
	public void circleAndEllipse() {
		int circle = ov.AddCircle(at(0, 0), 800, Color.BLUE, "L");
		// A holder only; GetCircleCenter overwrites its latitude and longitude.
		GeoPoint c = new GeoPoint(0, 0);
		assertEquals(0, ov.GetCircleCenter(circle, c, "L"));
		assertEquals(at(0, 0), c);
		assertEquals(800, ov.GetCircleRadius(circle, "L"), 1e-6);
		assertEquals(0, ov.SetCircleCenter(circle, at(0.01, 0.01), "L"));
		assertEquals(0, ov.SetCircleRadius(circle, 1200, "L"));
		ov.GetCircleCenter(circle, c, "L");
		assertEquals(at(0.01, 0.01), c);
		assertEquals(1200, ov.GetCircleRadius(circle, "L"), 1e-6);

		int ellipse = ov.AddEllipse(at(0, 0), 500, 900, Color.BLUE, "L");
		// One-element arrays serve as out parameters for the two radii.
		double[] s = { 0 }, l = { 0 };
		assertEquals(0, ov.GetEllipseRadius(ellipse, s, l, "L"));
		// The radii come back in the order given: 500 first, then 900.
		assertEquals(500, s[0], 1e-6);
		assertEquals(900, l[0], 1e-6);
		assertEquals(0, ov.SetEllipseRadius(ellipse, 600, 1000, "L"));
		ov.GetEllipseRadius(ellipse, s, l, "L");
		assertEquals(600, s[0], 1e-6);
		assertEquals(1000, l[0], 1e-6);
		// SetCircleCenter also takes an ellipse id and moves its centre.
		assertEquals(0, ov.SetCircleCenter(ellipse, at(-0.01, 0), "L"));
		ov.GetCircleCenter(ellipse, c, "L");
		assertEquals(at(-0.01, 0), c);
	}

	@Test
	public void arcOfEachType() {
		// The symbol ids each arc type 0, 1 and 2 must get, in that order.
		int[] symbol = { 2001000017, 2001000018, 2001000019 };
		for (int type = 0; type < 3; type++) {
			int arc = ov.AddArc(at(0, 0), 800, 30, 120, Color.BLUE, type, "L");
			assertEquals(symbol[type], ov.GetLayerByName("L").GetFeatureByID(arc).GetSymbolId());
			double[] start = { 0 }, sweep = { 0 };
			assertEquals(0, ov.GetArcAngle(arc, start, sweep, "L"));
			assertEquals(30, start[0], 1e-6);
			assertEquals(120, sweep[0], 1e-6);
			assertEquals(0, ov.SetArcAngle(arc, 45, 90, "L"));
			// The radius is changed after the angles, and the angles must still read as just set.
			assertEquals(0, ov.SetCircleRadius(arc, 1000, "L"));
			ov.GetArcAngle(arc, start, sweep, "L");
			assertEquals(45, start[0], 1e-6);
			assertEquals(90, sweep[0], 1e-6);
			assertEquals(1000, ov.GetCircleRadius(arc, "L"), 1e-6);
		}
		// Type 3 is past the range 0 to 2 and is refused with -3.
		assertEquals(-3, ov.AddArc(at(0, 0), 800, 30, 120, Color.BLUE, 3, "L"));
	}

	@Test
	public void rectangle() {
		double lon = LON, lat = LAT;
		int rect = ov.AddRectangle(lon - 0.02, lat + 0.01, lon + 0.02, lat - 0.01, Color.BLUE, "L");
		double[] l = { 0 }, t = { 0 }, r = { 0 }, b = { 0 };
		// The four sides come back in the order they were given: left, top, right, bottom.
		assertEquals(0, ov.GetRectanglePoints(rect, l, t, r, b, "L"));
		assertArrayEquals(new double[] { lon - 0.02, lat + 0.01, lon + 0.02, lat - 0.01 },
				new double[] { l[0], t[0], r[0], b[0] }, 1e-6);
		assertEquals(0, ov.SetRectanglePoints(rect, lon, lat + 0.02, lon + 0.03, lat, "L"));
		ov.GetRectanglePoints(rect, l, t, r, b, "L");
		assertArrayEquals(new double[] { lon, lat + 0.02, lon + 0.03, lat }, new double[] { l[0], t[0], r[0], b[0] }, 1e-6);
	}

	@Test
	public void polylinePolygonAndCurve() {
		GeoPoint[] a = line(0), b = line(0.02);
		// One Vector is reused, so every getter must replace its contents; if it appended, the
		// second comparison would fail.
		Vector<GeoPoint> pts = new Vector<GeoPoint>();

		int line = ov.AddPolyline(a, Color.BLUE, "L");
		assertEquals(0, ov.GetPolylinePoints(line, pts, "L"));
		assertEquals(Arrays.asList(a), pts);
		assertEquals(0, ov.SetPolylinePoints(line, b, "L"));
		ov.GetPolylinePoints(line, pts, "L");
		assertEquals(Arrays.asList(b), pts);

		int polygon = ov.AddPolygon(a, Color.BLUE, "L");
		// A polygon reads back as type 50, and a curve as type 5 below.
		assertEquals(50, ov.GetFeatureType(polygon, "L"));
		assertEquals(0, ov.GetPolygonPoints(polygon, pts, "L"));
		assertEquals(Arrays.asList(a), pts);
		assertEquals(0, ov.SetPolygonPoints(polygon, b, "L"));
		ov.GetPolygonPoints(polygon, pts, "L");
		assertEquals(Arrays.asList(b), pts);

		int curve = ov.AddCurve(a, Color.BLUE, "L");
		assertEquals(5, ov.GetFeatureType(curve, "L"));
		assertEquals(0, ov.GetCurvePoints(curve, pts, "L"));
		assertEquals(Arrays.asList(a), pts);
		assertEquals(0, ov.SetCurvePoints(curve, b, "L"));
		ov.GetCurvePoints(curve, pts, "L");
		assertEquals(Arrays.asList(b), pts);
	}

	@Test
	public void textAndCallout() {
		int text = ov.AddText(at(0, 0), "text", true, "黑体", 5, 0, true, Color.BLUE, "L");
		GeoPoint p = new GeoPoint(0, 0);
		assertEquals(0, ov.GetAnnoTextPos(text, p, "L"));
		assertEquals(at(0, 0), p);
		// The int[1] is an extra out holder whose contents are not checked here.
		assertEquals("text", ov.GetTextContent(text, new int[1], "L"));
		assertEquals(0, ov.SetAnnoTextPos(text, at(0.01, 0), "L"));
		assertEquals(0, ov.SetTextContent(text, "new", "L"));
		ov.GetAnnoTextPos(text, p, "L");
		assertEquals(at(0.01, 0), p);
		assertEquals("new", ov.GetTextContent(text, new int[1], "L"));

		int callout = ov.AddCallout(new GeoPoint[] { at(0.03, 0.01), at(0.02, 0.04), at(0.01, 0.03) }, "callout", "黑体", 5, 0,
				Color.BLUE, Color.BLUE, 0, "L");
		GeoPoint lt = new GeoPoint(0, 0), rb = new GeoPoint(0, 0), tip = new GeoPoint(0, 0);
		assertEquals(0, ov.GetCalloutPoints(callout, lt, rb, tip, "L"));
		// The three callout points come back as left-top, right-bottom and tip, in the order
		// given.
		assertEquals(Arrays.asList(at(0.03, 0.01), at(0.02, 0.04), at(0.01, 0.03)), Arrays.asList(lt, rb, tip));
		assertEquals("callout", ov.GetTextContent(callout, new int[1], "L"));
		assertEquals(0, ov.SetCalloutPoints(callout, at(0.02, 0), at(0.01, 0.02), at(0, 0.01), "L"));
		assertEquals(0, ov.SetTextContent(callout, "moved", "L"));
		ov.GetCalloutPoints(callout, lt, rb, tip, "L");
		assertEquals(Arrays.asList(at(0.02, 0), at(0.01, 0.02), at(0, 0.01)), Arrays.asList(lt, rb, tip));
		assertEquals("moved", ov.GetTextContent(callout, new int[1], "L"));
	}

	@Test
	public void situationPoint() {
		int point = ov.AddSituationPoint(at(0, 0), 2000, 18200, "p", Color.BLUE, "L");
		GeoPoint p = new GeoPoint(0, 0);
		assertEquals(0, ov.GetSituationPointPos(point, p, "L"));
		assertEquals(at(0, 0), p);
		int[] lib = { 0 }, code = { 0 };
		// Library 2000 and code 18200 are read back into separate holders.
		assertEquals(0, ov.GetSituationPointCode(point, lib, code, "L"));
		assertEquals(2000, lib[0]);
		assertEquals(18200, code[0]);
		assertEquals(0, ov.SetSituationPointPos(point, at(0.01, 0.02), "L"));
		ov.GetSituationPointPos(point, p, "L");
		assertEquals(at(0.01, 0.02), p);
	}

	@Test
	public void situationPolylineWithControlValues() {
		GeoPoint[] a = { at(0, -0.02), at(0, 0.02) }, b = { at(0.01, -0.02), at(0.01, 0.02) };
		// Library 2000 and code 49800 are passed as the two int arguments and read back below.
		int line = ov.AddSituationPolyline(a, 2000, 49800, Color.BLUE, "L");
		int[] lib = { 0 }, code = { 0 };
		assertEquals(0, ov.GetSituationPolylineCode(line, lib, code, "L"));
		assertEquals(2000, lib[0]);
		assertEquals(49800, code[0]);
		Vector<GeoPoint> pts = new Vector<GeoPoint>();
		assertEquals(0, ov.GetSituationPolylinePoints(line, pts, "L"));
		assertEquals(Arrays.asList(a), pts);
		assertEquals(0, ov.SetSituationPolylinePoints(line, b, "L"));
		ov.GetSituationPolylinePoints(line, pts, "L");
		assertEquals(Arrays.asList(b), pts);

		// a ground distance kept as a ratio of screen lengths, so it comes back to within a pixel
		double[] v = { 0 };
		assertEquals(0, ov.SetFeatureCtrlValues(line, 0, 500, "L"));
		assertEquals(0, ov.GetFeatureCtrlValues(line, 0, v, "L"));
		// 500 set is read back within 40, the room the ratio of screen lengths leaves.
		assertEquals(500, v[0], 40);
		// Control index 2 is refused with -3 while index 0 is accepted.
		assertEquals(-3, ov.SetFeatureCtrlValues(line, 2, 1, "L"));
	}

	@Test
	public void picturePlaceMarkFromPathAndBitmap() {
		String path = TestData.SOURCE.getPath() + "/symbol2/pic/picture.jpg";
		// One mark is made from an image file in the test data, the other from a 16 x 16 bitmap.
		int fromPath = ov.AddPicturePlaceMark(at(0, 0), path, "pic", 8, "L");
		Bitmap bmp = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		int fromBitmap = ov.AddPicturePlaceMark(at(0.01, 0), bmp, "bmp", 8, "L");
		for (int id : new int[] { fromPath, fromBitmap }) {
			// Both marks read as type 51, and both move through SetMarkPos alike.
			assertEquals(51, ov.GetFeatureType(id, "L"));
			GeoPoint p = new GeoPoint(0, 0);
			assertEquals(0, ov.SetMarkPos(id, at(-0.01, 0.01), "L"));
			assertEquals(0, ov.GetMarkPos(id, p, "L"));
			assertEquals(at(-0.01, 0.01), p);
		}
		// A mark made from a bitmap can still be pointed at a file path, which returns true.
		assertTrue(ov.SetPicturePath(fromBitmap, path, "L"));
	}
}
