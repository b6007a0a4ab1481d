/*
 * Round trips feature attributes, extended properties and named properties through the
 * GraphicOverlay setters and getters, for one feature of each kind. eachKind builds a new set of
 * features in layer "L" and returns their ids keyed by a short kind name, including two callout
 * kinds made through the layer. The loops put the kind name in each assertion message. PROPS pairs
 * each string set through SetFeatureProp with the string GetFeatureProp must give back, and the
 * last test checks the error codes -3, -4 and -5.
 */
package com.syvatec.egraphic.engine;

import static com.syvatec.egraphic.engine.EachKind.at;
import static com.syvatec.egraphic.engine.EachKind.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.callout.IGM_MultiTipCalloutFeature;
import com.syvatec.util.GeoPoint;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feature attributes, extended properties and SetFeatureProp/GetFeatureProp through the overlay. */
@RunWith(RobolectricTestRunner.class)
public class FeaturePropTest {

	private GraphicOverlay ov;

	@Before
	public void setUp() {
		ov = EachKind.newOverlay(EachKind.newMapView(), "L");
	}

	/** One feature of each kind the overlay adds, plus the line and multi-tip callouts. */
	private Map<String, Integer> eachKind() {
		// Insertion order is kept, so the loops visit kinds in a fixed order.
		Map<String, Integer> ids = new LinkedHashMap<String, Integer>();
		ids.put("circle", ov.AddCircle(at(0, 0), 800, Color.BLUE, "L"));
		// Arc type 1, one of the three types the arc accepts.
		ids.put("arc", ov.AddArc(at(0, 0), 800, 30, 120, Color.BLUE, 1, "L"));
		ids.put("rectangle", ov.AddRectangle(EachKind.LON, EachKind.LAT + 0.01, EachKind.LON + 0.02,
				EachKind.LAT, Color.BLUE, "L"));
		ids.put("polyline", ov.AddPolyline(line(0), Color.BLUE, "L"));
		ids.put("polygon", ov.AddPolygon(line(0), Color.BLUE, "L"));
		ids.put("curve", ov.AddCurve(line(0), Color.BLUE, "L"));
		ids.put("ellipse", ov.AddEllipse(at(0, 0), 500, 900, Color.BLUE, "L"));
		ids.put("text", ov.AddText(at(0, 0), "text", true, "黑体", 5, 0, true, Color.BLUE, "L"));
		ids.put("callout", ov.AddCallout(new GeoPoint[] { at(0.03, 0.01), at(0.02, 0.04), at(0.01, 0.03) }, "callout", "黑体",
				5, 0, Color.BLUE, Color.BLUE, 0, "L"));
		ids.put("point", ov.AddSituationPoint(at(0, 0), 2000, 18200, "point", Color.BLUE, "L"));
		ids.put("sline", ov.AddSituationPolyline(new GeoPoint[] { at(0, -0.02), at(0, 0.02) }, 2000, 49800, Color.BLUE, "L"));
		ids.put("mark", ov.AddPicturePlaceMark(at(0, 0), com.syvatec.egraphic.TestData.SOURCE.getPath()
				+ "/symbol2/pic/picture.jpg", "pic", 8, "L"));
		IGM_GraphicLayer layer = ov.GetLayerByName("L");
		// Types 15 and 16 are made through the layer directly; their ids are what the loops use.
		IGM_LineCalloutFeature lineCallout = (IGM_LineCalloutFeature) layer.NewFeature(15, 2001001007, 0, 0);
		lineCallout.SetLeftTopPoint(at(0.01, 0));
		lineCallout.SetRightBottomPoint(at(0, 0.02));
		lineCallout.SetTriangleTipPoint(at(-0.01, 0.01));
		ids.put("linecallout", lineCallout.GetFeatureID());
		IGM_MultiTipCalloutFeature multiTip = (IGM_MultiTipCalloutFeature) layer.NewFeature(16, 2001001008, 0, 0);
		multiTip.SetLeftTopPoint(at(0.01, 0));
		multiTip.SetRightBottomPoint(at(0, 0.02));
		multiTip.AddTip(at(-0.01, 0.01));
		ids.put("multitip", multiTip.GetFeatureID());
		return ids;
	}

	@Test
	public void attributesOfEachKind() {
		for (Map.Entry<String, Integer> e : eachKind().entrySet()) {
			String kind = e.getKey();
			int id = e.getValue();
			int[] color = { 0 }, err = { 0 };
			double[] width = { 0 };
			String[] name = { null };
			// The picture mark skips colour and line width; every other check runs for all kinds.
			if (!kind.equals("mark")) {
				assertEquals(kind, 0, ov.SetFeatureColor(id, 0x123456, "L"));
				ov.GetFeatureColor(id, color, "L");
				// 0x123456 reads back as 0xFF123456, so an opaque alpha byte is added.
				assertEquals(kind, 0xFF123456, color[0]);
				assertEquals(kind, 0, ov.SetFeatureLineWidth(id, 1.5, "L"));
				ov.GetFeatureLineWidth(id, width, "L");
				assertEquals(kind, 1.5, width[0], 1e-9);
			}
			assertEquals(kind, 0, ov.SetFeatureName(id, "n-" + kind, "L"));
			ov.GetFeatureName(id, name, "L");
			assertEquals("n-" + kind, name[0]);
			assertEquals(kind, 0, ov.SetFeatureVisible(id, false, "L"));
			// err is a shared holder whose value is not checked in this loop.
			assertFalse(kind, ov.GetFeatureVisible(id, err, "L"));
			assertEquals(kind, 0, ov.SetFeatureZoomWithMap(id, false, "L"));
			assertFalse(kind, ov.IsFeatureZoomWithMap(id, err, "L"));
			assertEquals(kind, 0, ov.SetFeatureCategory(id, "cat", "L"));
			assertEquals(kind, "cat", ov.GetFeatureCategory(id, err, "L"));
			assertEquals(kind, 0, ov.SetFeatureLocked(id, true, "L"));
			assertTrue(kind, ov.IsFeatureLocked(id, err, "L"));
		}
	}

	@Test
	public void extendedPropertiesOfEachKind() {
		for (Map.Entry<String, Integer> e : eachKind().entrySet()) {
			String kind = e.getKey();
			int id = e.getValue();
			int[] err = { 0 };
			// Four values of different types, each stored under its own key, must all come back.
			assertEquals(kind, 0, ov.SetFeatureExtendPropString(id, "s", "value", "L"));
			assertEquals(kind, 0, ov.SetFeatureExtendPropInt(id, "i", 42, "L"));
			assertEquals(kind, 0, ov.SetFeatureExtendPropDouble(id, "d", 2.5, "L"));
			assertEquals(kind, 0, ov.SetFeatureExtendPropBool(id, "b", true, "L"));
			assertEquals(kind, "value", ov.GetFeatureExtendPropString(id, "s", err, "L"));
			assertEquals(kind, 42, ov.GetFeatureExtendPropInt(id, "i", err, "L"));
			assertEquals(kind, 2.5, ov.GetFeatureExtendPropDouble(id, "d", err, "L"), 0);
			assertTrue(kind, ov.GetFeatureExtendPropBool(id, "b", err, "L"));
			// err must still be 0 after all four reads.
			assertEquals(kind, 0, err[0]);
		}
	}

	/**
	 * Decimal strings for 0xFF0000 and 0x0000FF, with no alpha byte.
	 */
	private static final String RED = "16711680", BLUE = "255";
	/**
	 * Colours read back as signed ARGB ints with full alpha: 0xFFFF0000 is -65536 and 0xFF0000FF
	 * is -16776961.
	 */
	private static final String RED_OUT = "-65536", BLUE_OUT = "-16776961";

	/** kind, property, value set, value read back */
	private static final String[][] PROPS = {
			{ "polygon", "LineColor", BLUE, BLUE_OUT }, { "polygon", "LineWidth", "2.5", "2.500" },
			{ "polygon", "LineStyle", "-101", "-101" }, { "polygon", "LineOpacity", "50", "50" },
			{ "polygon", "FillType", "LineGradient", "LineGradient" }, { "polygon", "GradientFillStartColor", BLUE, BLUE_OUT },
			{ "polygon", "GradientFillStartColorOpacity", "30", "30" }, { "polygon", "GradientFillEndColor", RED, RED_OUT },
			{ "polygon", "GradientFillEndColorOpacity", "60", "60" }, { "polygon", "GradientFillAngle", "45", "45" },
			{ "polygon", "SolidFillColor", RED, RED_OUT }, { "polygon", "SolidFillOpacity", "40", "40" },
			{ "polygon", "FillType", "None", "None" },
			{ "polyline", "LineCapStart", "3", "3" }, { "polyline", "LineCapEnd", "4", "4" },
			{ "circle", "RotateAngle", "30", "30.000" }, { "callout", "RotateAngle", "30", "30.000" },
			{ "linecallout", "RotateAngle", "30", "30.000" }, { "multitip", "RotateAngle", "30", "30.000" },
			{ "point", "Width", "4.5", "4.500" }, { "point", "LockWHScale", "N", "N" }, { "point", "Height", "6.5", "6.500" },
			{ "point", "Fliped", "Y", "Y" }, { "point", "Mirrored", "Y", "Y" }, { "point", "LineStyle", "-102", "-102" },
			{ "point", "OutLineShow", "Y", "Y" }, { "point", "OutLineColor", RED, RED_OUT },
			{ "point", "SPointAnnoText", "anno", "anno" }, { "point", "SPointAnnoTextPos", "2", "2" },
			{ "point", "SpointAnnoTextDistance", "3.5", "3.500" }, { "point", "SpointAnnoFontName", "宋体", "宋体" },
			{ "point", "SpointAnnoFontSize", "6", "6.000" }, { "point", "SPointAnnoFontColor", BLUE, BLUE_OUT },
			{ "point", "SPointAnnoVisible", "Y", "Y" }, { "point", "TextOpaticy", "50", "50" },
			{ "mark", "SPointAnnoText", "label", "label" }, { "mark", "Width", "12", "12.000" },
			{ "sline", "OutLineShow", "Y", "Y" }, { "sline", "OutLineColor", RED, RED_OUT },
			{ "sline", "OutLineWidth", "1.5", "1.500" }, { "sline", "OutLineDiret", "1", "1" },
			{ "sline", "GradientFillMidPos", "25", "25" }, { "sline", "GraphicFillStyle", "3", "3" },
			{ "sline", "GraphicFillColor", RED, RED_OUT }, { "sline", "SLineMarkerColor", BLUE, BLUE_OUT },
			{ "sline", "SLineMarkerCode1", "12", "12" }, { "sline", "InlineText", "one", "one" },
			{ "sline", "InlineText2", "two", "two" }, { "sline", "InlineTextFontName", "宋体", "宋体" },
			{ "text", "AnnoFontName", "宋体", "宋体" }, { "text", "AnnoFontSize", "12", "12.000" },
			{ "text", "AnnoFontColor", RED, RED_OUT }, { "callout", "AnnoFontBold", "Y", "Y" },
			{ "callout", "AnnoFontItalic", "Y", "Y" }, { "callout", "AnnoFontUnderline", "Y", "Y" },
			{ "callout", "AnnoFontAlign", "Right", "Right" },
			{ "callout", "AnnoFontLineSpace", "1.5", "1.500" }, { "callout", "AnnoFontLeftSpace", "1", "1.000" },
			{ "callout", "AnnoFontRightSpace", "2", "2.000" }, { "callout", "AnnoFontTopSpace", "3", "3.000" },
			{ "callout", "AnnoFontBottomSpace", "4", "4.000" }, { "callout", "TextOpaticy", "60", "60" },
			{ "callout", "AnnoFontSize", "12", "12.000" },
	};

	@Test
	public void featurePropReadsBackWhatWasSet() {
		Map<String, Integer> ids = eachKind();
		for (String[] p : PROPS) {
			// A kind missing from eachKind would give null here and fail on unboxing.
			int id = ids.get(p[0]);
			// valueOf needs an exact enum constant name and throws IllegalArgumentException
			// otherwise.
			PROP_NAME prop = PROP_NAME.valueOf(p[1]);
			String[] v = { null };
			// Doubles come back with three decimals, so "2.5" reads "2.500" and "6" reads "6.000",
			// while int values read as given.
			assertEquals(p[0] + " " + p[1], 0, ov.SetFeatureProp(id, prop, p[2], "L"));
			assertEquals(p[0] + " " + p[1], 0, ov.GetFeatureProp(id, prop, v, "L"));
			// Rows run in order on the same features, so the polygon's FillType is LineGradient
			// while the gradient rows apply, then None at the end.
			assertEquals(p[0] + " " + p[1], p[3], v[0]);
		}
	}

	@Test
	public void featurePropRefusesWhatTheKindLacks() {
		Map<String, Integer> ids = eachKind();
		String[] v = { null };
		// -3 for a property the circle does not support, whether set (WallHeight) or read
		// (LineSymbolID).
		assertEquals(-3, ov.SetFeatureProp(ids.get("circle"), PROP_NAME.WallHeight, "1", "L"));
		assertEquals(-3, ov.GetFeatureProp(ids.get("circle"), PROP_NAME.LineSymbolID, v, "L"));
		// -4 for a value the property refuses: line style 7 where -101 was taken, and align
		// "Middle" where "Right" was taken on a callout.
		assertEquals(-4, ov.SetFeatureProp(ids.get("polygon"), PROP_NAME.LineStyle, "7", "L"));
		assertEquals(-4, ov.SetFeatureProp(ids.get("text"), PROP_NAME.AnnoFontAlign, "Middle", "L"));
		// -5 for InlineText and LineCapStart on a circle and InlineText2 read on a point; the
		// table sets these on sline and polyline only.
		assertEquals(-5, ov.SetFeatureProp(ids.get("circle"), PROP_NAME.InlineText, "x", "L"));
		assertEquals(-5, ov.SetFeatureProp(ids.get("circle"), PROP_NAME.LineCapStart, "1", "L"));
		assertEquals(-5, ov.GetFeatureProp(ids.get("point"), PROP_NAME.InlineText2, v, "L"));
	}
}
