/*
 * Drives the overlay's feature calls on one layer "L": adding, type and library queries, bounds,
 * selection, deletion, observers, hit capture and the create-tool settings. Every call names its
 * layer by string, and the tests show an unknown name giving -1 from Attach and CaptureFeature
 * rather than an exception. Results that are not the return value come back through one-element
 * arrays used as out parameters.
 */
package com.syvatec.egraphic.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.syvatec.common.IGT_Observer;
import com.syvatec.egraphic.panel.GM_PnlGlobalFunc;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Select, unselect, queries, delete and observers through the overlay; capture and creating info. */
@RunWith(RobolectricTestRunner.class)
public class GraphicOverlayFeatureTest {

	private MapView map;
	private GraphicOverlay ov;

	@Before
	public void setUp() {
		map = EachKind.newMapView();
		ov = EachKind.newOverlay(map, "L");
	}

	@Test
	public void selectQueryAndDelete() {
		int circle = ov.AddCircle(EachKind.at(0, 0), 800, Color.BLUE, "L");
		int polygon = ov.AddPolygon(new GeoPoint[] { EachKind.at(0, 0.01), EachKind.at(0.01, 0.02), EachKind.at(-0.01, 0.02) },
				Color.BLUE, "L");
		int point = ov.AddSituationPoint(EachKind.at(0.01, -0.02), 2000, 18200, "p", Color.BLUE, "L");

		assertEquals(3, ov.GetFeatureCount("L"));
		// Index 0 answers the situation point although it was added last, so index order here is
		// not insertion order.
		assertEquals(point, ov.GetFeature(0, "L"));
		// Type codes reported are 8 for the circle, 50 for the polygon and 2 for the situation
		// point, and 2000 is the library the point was added with.
		assertEquals(8, ov.GetFeatureType(circle, "L"));
		assertEquals(50, ov.GetFeatureType(polygon, "L"));
		assertEquals(2, ov.GetFeatureType(point, "L"));
		assertEquals(2000, ov.GetFeatureLibrary(point, "L"));
		double[] l = { 0 }, t = { 0 }, r = { 0 }, b = { 0 };
		assertEquals(0, ov.GetFeatureBound(circle, l, t, r, b, "L"));
		// The bound is in view pixels, and the circle must strictly enclose pixel (240, 160) on
		// both axes, with t less than b.
		assertTrue(l[0] < 240 && 240 < r[0] && t[0] < 160 && 160 < b[0]);

		// The count argument is the array length here, and 0 means success.
		assertEquals(0, ov.SelectFeatures(new int[] { circle, point }, 2, "L"));
		assertEquals(2, ov.GetSelectedFeatureCount("L"));
		assertEquals(0, ov.UnSelectFeatures(new int[] { circle }, 1, "L"));
		// After the circle is unselected, the point is the only selection, at index 0.
		assertEquals(point, ov.GetSelectedFeature(0, "L"));
		assertTrue(ov.ClearSelection("L"));
		assertEquals(0, ov.GetSelectedFeatureCount("L"));

		assertTrue(ov.DeleteFeature(circle, "L"));
		// Once deleted, the id answers type -2 instead of a feature type.
		assertEquals(-2, ov.GetFeatureType(circle, "L"));
		assertTrue(ov.DeleteFeatures(new int[] { polygon, point }, 2, "L"));
		assertEquals(0, ov.GetFeatureCount("L"));
	}

	@Test
	public void attachedObserverSeesNewAndDeleteMessages() {
		final List<Integer> seen = new ArrayList<Integer>();
		IGT_Observer observer = new IGT_Observer() {
			@Override
			public void Update(int iMessage, Object iValue, Object pValue) {
				seen.add(iMessage);
			}
		};
		// The observer is attached once for each message it should receive, and each Attach
		// returns 0.
		assertEquals(0, ov.Attach(observer, GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED, "L"));
		assertEquals(0, ov.Attach(observer, GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_DELETED, "L"));
		// Attaching on the unknown layer "none" gives -1.
		assertEquals(-1, ov.Attach(observer, GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED, "none"));
		int id = ov.AddCircle(EachKind.at(0, 0), 800, Color.BLUE, "L");
		ov.DeleteFeature(id, "L");
		// The list must hold exactly the new message then the delete message, so any other message
		// sent to this observer would fail the check.
		assertEquals(Arrays.asList(GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_NEWED, GM_MESSAGE_ENGINE.GM_MESSAGE_FEATURE_DELETED), seen);
	}

	// CaptureFeature answers the topmost feature under a view pixel.
	@Test
	public void captureFindsTopmostFeatureUnderPoint() {
		ov.AddCircle(EachKind.at(0, 0), 1000, Color.BLUE, "L");
		int above = ov.AddCircle(EachKind.at(0, 0), 1000, Color.RED, "L");
		double[] l = { 0 }, t = { 0 }, r = { 0 }, b = { 0 };
		ov.GetFeatureBound(above, l, t, r, b, "L");
		int[] err = { 1 };
		// The left edge of the upper circle's bound at its vertical middle lies under both
		// circles, yet the circle added second is returned and err is set to 0.
		assertEquals(above, ov.CaptureFeature((int) l[0], (int) ((t[0] + b[0]) / 2), err, "L"));
		assertEquals(0, err[0]);
		// A miss and a bad layer name both return -1, but err tells them apart: -2 for a miss and
		// -1 for an unknown layer.
		assertEquals(-1, ov.CaptureFeature(5, 5, err, "L"));
		assertEquals(-2, err[0]);
		assertEquals(-1, ov.CaptureFeature(5, 5, err, "none"));
		assertEquals(-1, err[0]);
	}

	@Test
	public void setCreatingInfoFeedsTheCreateTool() {
		// The create tool's code joins library and symbol: 2013 and 2 become 2013 * 1000000 + 2 =
		// 2013000002.
		assertEquals(0, ov.SetCreatingInfo(3, 2013, 2, 0, "", 0, ""));
		int[] type = { 0 }, code = { 0 };
		GM_PnlGlobalFunc.GetCreatingInfo(type, code);
		assertEquals(3, type[0]);
		assertEquals(2013000002, code[0]);
	}
}
