package com.syvatec.egraphic.engine;

import static com.syvatec.egraphic.engine.EachKind.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import app.avoid.FeatureSetImpl;
import app.symbol.point.SituationPointFeature;

import com.syvatec.egraphic.basesymbol.IGM_BaseAnnulusFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseCircleFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Faults in the features and their undo commands, reached through the overlay and its layer. */
@RunWith(RobolectricTestRunner.class)
public class FeatureSlipTest {

	private MapView map;
	private GraphicOverlay ov;
	private GM_GraphicLayer layer;

	@Before
	public void setUp() {
		map = EachKind.newMapView();
		ov = EachKind.newOverlay(map, "L");
		layer = (GM_GraphicLayer) ov.GetLayerByName("L");
	}

	/** The data set's flag symbol, given a pole, which no flag in the data set has. */
	static class Flag extends SituationPointFeature {
		Flag(IGM_GraphicLayer layer) {
			super(layer, 2000018700);
		}

		@Override
		public boolean HasJointLine() {
			return true;
		}
	}

	static IGM_MultiFlagFeature newMultiFlag(GM_GraphicLayer layer, GeoPoint... at) {
		IGM_FeatureSet set = FeatureSetImpl.create(layer, "flags");
		for (GeoPoint p : at) {
			Flag flag = new Flag(layer);
			flag.SetAnchorPoint(p);
			layer.NewFeature(flag, 0, 0);
			set.AddFeature(flag);
		}
		return layer.NewMultiFlagFeature(set, layer.GetSubLayerByIndex(0).GetName(), null);
	}

	private IGM_FeatureSet select(int... ids) {
		IGM_FeatureSet sel = layer.GetSelectionPtr();
		sel.RemoveAllFeatures();
		for (int id : ids)
			sel.AddFeatureByID(id);
		return sel;
	}

	// The flags are situation points, not GraphicFeatures; a clone keeps the flags it shows.
	@Test
	public void multiFlagStyleAndClone() {
		IGM_MultiFlagFeature flags = newMultiFlag(layer, at(0, 0), at(0.01, 0.01));
		int id = flags.GetFeatureID();
		assertEquals(0, ov.SetFeatureColor(id, 0x00FF00, "L"));
		int[] color = { 0 };
		ov.GetFeatureColor(id, color, "L");
		assertEquals(0xFF00FF00, color[0]);
		assertEquals(0, ov.SetFeatureLineWidth(id, 2, "L"));
		double[] width = { 0 };
		ov.GetFeatureLineWidth(id, width, "L");
		assertEquals(2, width[0], 1e-9);

		flags.SetPoleColor(0x0000FF);
		int count = layer.GetFeatureCount();
		IGM_MultiFlagFeature clone = (IGM_MultiFlagFeature) flags.Clone(layer);
		assertEquals(count + 1, layer.GetFeatureCount());
		assertEquals(1, clone.GetPointCount());
		assertEquals(flags.GetPoint(0, null), clone.GetPoint(0, null));
		assertEquals(0x0000FF, clone.GetPoleColor());
	}

	// The pole offset is x = longitude, y = latitude, for the base flag and the others alike; working
	// out the offsets does not move the base flag.
	@Test
	public void multiFlagPoleOffset() {
		IGM_MultiFlagFeature flags = newMultiFlag(layer, at(0, 0), at(0.01, 0.01));
		IGM_SituationFeaturePoint other = (IGM_SituationFeaturePoint) flags.GetFeature(1);
		GeoPoint before = (GeoPoint) other.GetAnchorPoint().clone();
		assertTrue(flags.SetJointLineVisible(true));
		assertTrue(flags.SetJointLineOffset(1000, 0));
		double[] x = { 0 }, y = { 0 };
		flags.GetJointLineOffset(x, y);
		assertEquals(1000, x[0], 0);
		assertEquals(0, y[0], 0);
		assertEquals(before.getLatitudeE6(), other.GetAnchorPoint().getLatitudeE6());
		assertEquals(before.getLongitudeE6() + 1000, other.GetAnchorPoint().getLongitudeE6());

		GeoPoint base = (GeoPoint) flags.GetAnchorPoint().clone();
		flags.CalculateFlagOffset(map);
		assertEquals(base, flags.GetAnchorPoint());
	}

	// Undo deletes by id, so a redone feature must come back under its own id.
	@Test
	public void undoAndRedoKeepFeatureIds() {
		IGM_EngineEditProcessor edit = layer.GetEditProcessor();
		int circle = ov.AddCircle(at(0, 0), 800, Color.BLUE, "L");
		assertTrue(edit.NewFeatures(select(circle)));
		edit.Undo();
		assertNull(layer.GetFeatureByID(circle));
		edit.Redo();
		assertNotNull(layer.GetFeatureByID(circle));
		edit.Undo();
		assertNull(layer.GetFeatureByID(circle));

		int rect = ov.AddRectangle(EachKind.LON, EachKind.LAT + 0.01, EachKind.LON + 0.01,
				EachKind.LAT, Color.BLUE, "L");
		assertTrue(edit.DeleteFeatures(select(rect)));
		edit.Undo();
		assertNotNull(layer.GetFeatureByID(rect));
		edit.Redo();
		assertNull(layer.GetFeatureByID(rect));
		edit.Undo();
		assertNotNull(layer.GetFeatureByID(rect));

		int other = ov.AddCircle(at(0.01, 0), 500, Color.BLUE, "L");
		IGM_CompoundFeature compound = edit.NewCompoundFeatures(select(rect, other), layer.GetSubLayerByIndex(0).GetName());
		int compoundId = compound.GetFeatureID();
		edit.Undo();
		edit.Redo();
		assertNotNull(layer.GetFeatureByID(compoundId));
		edit.Undo();
		assertNull(layer.GetFeatureByID(compoundId));
		assertNotNull(layer.GetFeatureByID(other));

		IGM_MultiFlagFeature flags = newMultiFlag(layer, at(0, 0), at(0.01, 0.01));
		IGM_FeatureSet set = FeatureSetImpl.create(layer, "again");
		set.AddFeatureByID(flags.GetFeature(0).GetFeatureID());
		set.AddFeatureByID(flags.GetFeature(1).GetFeatureID());
		flags.Decompound();
		int flagsId = edit.NewMultiFlagFeatures(set, layer.GetSubLayerByIndex(0).GetName(), null).GetFeatureID();
		edit.Undo();
		edit.Redo();
		assertNotNull(layer.GetFeatureByID(flagsId));
	}

	// The undo snapshot must not share the points that a rotation turns in place.
	@Test
	public void undoRestoresRotatedPoints() {
		IGM_EngineEditProcessor edit = layer.GetEditProcessor();
		int point = ov.AddSituationPoint(at(0, 0), 2000, 18200, "p", Color.BLUE, "L");
		GeoPoint[] pts = { at(0, -0.02), at(0, 0.02) };
		int line = ov.AddSituationPolyline(pts, 2013, 1, Color.BLUE, "L");
		assertTrue(edit.ModifyFeatures(select(point, line)));
		IGM_Feature p = layer.GetFeatureByID(point);
		p.SetRotatePoint(at(0.01, 0));
		p.SetRotateAngle(90);
		layer.GetFeatureByID(line).SetRotateAngle(90);
		edit.Undo();

		GeoPoint pos = new GeoPoint(0, 0);
		ov.GetSituationPointPos(point, pos, "L");
		assertEquals(at(0, 0), pos);
		Vector<GeoPoint> now = new Vector<GeoPoint>();
		ov.GetSituationPolylinePoints(line, now, "L");
		assertEquals(at(0, -0.02), now.get(0));
		assertEquals(at(0, 0.02), now.get(1));
	}

	// The undo snapshot of a callout must not share the tail base that a handle drag moves in place.
	@Test
	public void undoRestoresCalloutTailBase() {
		IGM_EngineEditProcessor edit = layer.GetEditProcessor();
		int id = ov.AddCallout(new GeoPoint[] { at(0.01, 0), at(0, 0.02), at(-0.01, 0) }, "c", "黑体", 5, 0, Color.BLUE, Color.BLUE, 0, "L");
		IGM_CallOutFeature c = (IGM_CallOutFeature) layer.GetFeatureByID(id);
		c.SetTriangleBottomPoint(at(0.01, 0.005));
		assertTrue(edit.ModifyFeatures(select(id)));
		c.SetControlPoint(1, at(0.01, 0.008));
		assertEquals(at(0.01, 0.008), c.GetTriangleBottomPoint());
		edit.Undo();
		assertEquals(at(0.01, 0.005), ((IGM_CallOutFeature) layer.GetFeatureByID(id)).GetTriangleBottomPoint());
	}

	// A user-set rotation centre is kept in the layer file.
	@Test
	public void rotatePointSurvivesSaveAndLoad() throws Exception {
		int circle = ov.AddCircle(at(0, 0), 800, Color.BLUE, "L");
		IGM_Feature saved = layer.GetFeatureByID(circle);
		saved.SetRotatePoint(at(0.01, 0.02));
		IGM_Feature loaded = GM_GraphicLayer.GM_CreateFeatureObject(8, 2001000016, layer);
		loaded.OpenFromXML(FeatureXmlTest.save(saved), true);
		assertTrue(loaded.IsRotatePointModified());
		assertEquals(at(0.01, 0.02), loaded.GetRotatePoint());
		assertEquals(at(0, 0), ((IGM_BaseCircleFeature) loaded).GetCentrePoint());
	}

	// The colour of a point symbol is kept in the layer file.
	@Test
	public void pointColourSurvivesSaveAndLoad() throws Exception {
		IGM_Feature saved = layer.NewFeature(4, 2001000103, 0, 0);
		saved.SetLineColor(0x00FF00);
		IGM_Feature loaded = GM_GraphicLayer.GM_CreateFeatureObject(4, 2001000103, layer);
		loaded.SetOwnerLayerPtr(layer);
		loaded.OpenFromXML(FeatureXmlTest.save(saved), true);
		assertEquals(0x00FF00, loaded.GetLineColor());
	}

	// A full ring stays whole when its start moves, and a sweep of a full turn gives a full ring.
	@Test
	public void annulusKeepsItsFullRing() {
		IGM_BaseAnnulusFeature ring = (IGM_BaseAnnulusFeature) layer.NewFeature(14, 0, 0, 0);
		assertTrue(ring.SetStartAngle(30));
		assertEquals(360, ring.GetSweepAngle(), 1e-9);
		assertTrue(ring.SetSweepAngle(90));
		assertTrue(ring.SetSweepAngle(360));
		assertEquals(360, ring.GetSweepAngle(), 1e-9);
	}

	// A library line's colour is an index into the colour table, and is drawn in the table's colour.
	@Test
	public void libraryLineDrawsItsColourTableColour() {
		int circle = ov.AddCircle(at(0, 0), 800, Color.BLUE, "L");
		IGM_BaseCircleFeature f = (IGM_BaseCircleFeature) layer.GetFeatureByID(circle);
		assertTrue(f.SetLineSymbolID(2003));
		f.SetLineColor(3); // blue in the data set's table
		Bitmap bmp = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		f.Draw(new Canvas(bmp), false, map, 1, 1, 0);
		int drawn = 0, blue = 0;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) != 0) {
					drawn++;
					if ((bmp.getPixel(x, y) & 0xFFFFFF) == 0x0000FF)
						blue++;
				}
		assertTrue(drawn > 0);
		assertEquals(drawn, blue);
	}

	// A line callout asked for its tip handle before its first draw still saves.
	@Test
	public void lineCalloutWithoutTipSaves() throws Exception {
		IGM_LineCalloutFeature c = (IGM_LineCalloutFeature) layer.NewFeature(15, 2001001007, 0, 0);
		c.SetLeftTopPoint(at(0.01, 0));
		c.SetRightBottomPoint(at(0, 0.02));
		c.GetControlPoint(0, map);
		FeatureXmlTest.save(c);
	}

	// A box holds what is drawn, whichever corner comes first and however the text is turned.
	@Test
	public void boundsHoldWhatIsDrawn() {
		GeoPoint se = at(0, 0.02), nw = at(0.01, 0), mid = at(0.005, 0.01);
		IGM_LineCalloutFeature line = (IGM_LineCalloutFeature) layer.NewFeature(15, 2001001007, 0, 0);
		line.SetLeftTopPoint(se);
		line.SetRightBottomPoint(nw);
		int callout = ov.AddCallout(new GeoPoint[] { se, nw, at(-0.01, 0) }, "c", "黑体", 5, 0, Color.BLUE, Color.BLUE, 0, "L");
		IGM_Feature text = layer.GetFeatureByID(ov.AddText(at(0, 0), "text", true, "黑体", 40, 0, true, Color.BLUE, "L"));
		text.SetRotateAngle(180);
		Rect r = text.GetClientBoundRect(map);
		double scale = map.GetCurrentScale();
		assertTrue(line.GetBoundRect(scale).contains(mid));
		assertTrue(layer.GetFeatureByID(callout).GetBoundRect(scale).contains(mid));
		assertTrue(text.GetBoundRect(scale).contains((GeoPoint) map.getProjection().fromPixels(r.centerX(), r.centerY())));
	}

	// A set refuses features with no id yet, and forgets ids it drops when sorting.
	@Test
	public void featureSetIds() {
		IGM_FeatureSet set = FeatureSetImpl.create(layer, "ids");
		assertFalse(set.AddFeature(GM_GraphicLayer.GM_CreateFeatureObject(8, 2001000016, layer)));
		assertFalse(set.AddFeature(GM_GraphicLayer.GM_CreateFeatureObject(8, 2001000016, layer)));
		assertEquals(0, set.GetFeatureCount());

		int circle = ov.AddCircle(at(0, 0), 800, Color.BLUE, "L");
		set.AddFeatureByID(circle);
		IGM_Feature f = layer.GetFeatureByID(circle);
		layer.DeleteFeatureByID(circle);
		set.SortFeatures();
		assertEquals(0, set.GetFeatureCount());
		layer.NewFeature(f, 0, 0);
		assertTrue(set.AddFeature(f));
		assertEquals(1, set.GetFeatureCount());
	}
}
