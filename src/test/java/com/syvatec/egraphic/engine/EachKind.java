/*
 * Builds the shared setting for the engine tests: a map view centred on a fixed point, a
 * GraphicOverlay added to its overlay manager with named layers, and a fill that puts one feature
 * of each kind into a layer at small degree offsets from that centre. fill first uses the
 * overlay's Add methods, then makes the two callout kinds through layer.NewFeature, and last
 * groups two more added features into a compound feature. drawOnly renders one feature by hiding
 * all others, then sets every feature visible again.
 */
package com.syvatec.egraphic.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.avoid.FeatureSetImpl;
import com.syvatec.egraphic.TestData;
import com.syvatec.egraphic.callout.IGM_LineCalloutFeature;
import com.syvatec.egraphic.callout.IGM_MultiTipCalloutFeature;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import org.robolectric.RuntimeEnvironment;

/** A map view and an overlay as a host sets them up, and a layer holding one feature of each kind. */
class EachKind {

	/**
	 * Every position is an offset in degrees from this centre, which newMapView also uses as the
	 * map centre.
	 */
	static final double LAT = 30.0, LON = 120.0;

	static MapView newMapView() {
		TestData.install();
		Context ctx = RuntimeEnvironment.getApplication();
		MapView map = new MapView(ctx);
		map.setCenter(new GeoPoint(LAT, LON));
		map.setZoomLevel(12);
		// The view is laid out to 480 x 320 with no measure pass; drawOnly sizes its bitmap from
		// these dimensions.
		map.layout(0, 0, 480, 320);
		return map;
	}

	/** An overlay on the map view, as a host sets it up, holding the named layers. */
	static GraphicOverlay newOverlay(MapView map, String... szLayers) {
		GraphicOverlay ov = new GraphicOverlay(RuntimeEnvironment.getApplication(), map);
		map.getOverlayManager().add(ov);
		for (String szLayer : szLayers)
			ov.NewLayer(szLayer);
		return ov;
	}

	static GeoPoint at(double dLat, double dLon) {
		// The offsets are added to the centre, latitude first and longitude second.
		return new GeoPoint(LAT + dLat, LON + dLon);
	}

	static GeoPoint[] line(double dLat) {
		// Four points rising and falling 0.01 in latitude across longitude -0.05 to 0.04.
		return new GeoPoint[] { at(dLat, -0.05), at(dLat + 0.01, -0.02), at(dLat, 0.01), at(dLat + 0.01, 0.04) };
	}

	/** Fills layer szLayer of the overlay at the map's scale; all features lie inside the map view. */
	static void fill(GraphicOverlay ov, String szLayer, MapView map) {
		// The layer's reference scale is the map's current scale, cut to an int, set before any
		// feature is added.
		ov.SetLayerReferenceScale((int) map.GetCurrentScale(), szLayer);
		ov.AddCircle(at(0.02, -0.05), 800, Color.BLUE, szLayer);
		for (int arc = 0; arc < 3; arc++)
			ov.AddArc(at(-0.02, -0.05 + 0.03 * arc), 800, 30, 120, Color.BLUE, arc, szLayer);
		// The arguments run left, top, right, bottom, so the top latitude is the larger one.
		ov.AddRectangle(LON - 0.06, LAT + 0.03, LON - 0.04, LAT + 0.01, Color.BLUE, szLayer);
		ov.AddPolyline(line(0.025), Color.BLUE, szLayer);
		ov.AddPolygon(new GeoPoint[] { at(0, 0), at(0.01, 0.02), at(-0.01, 0.02) }, Color.BLUE, szLayer);
		ov.AddCurve(line(-0.03), Color.BLUE, szLayer);
		ov.AddEllipse(at(0.01, 0.05), 500, 900, Color.BLUE, szLayer);
		ov.AddText(at(-0.01, -0.01), "text", true, "黑体", 5, 0, true, Color.BLUE, szLayer);
		ov.AddCallout(new GeoPoint[] { at(0.03, 0.01), at(0.02, 0.04), at(0.01, 0.03) }, "callout", "黑体", 5, 0,
				Color.BLUE, Color.BLUE, 0, szLayer);
		ov.AddSituationPoint(at(0.0, -0.03), 2000, 18200, "point", Color.BLUE, szLayer);
		ov.AddSituationPolyline(line(-0.015), 2013, 1, Color.BLUE, szLayer);
		ov.AddPicturePlaceMark(at(-0.03, 0.05), TestData.SOURCE.getPath() + "/symbol2/pic/picture.jpg", "pic", 8, szLayer);
		Bitmap bmp = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		ov.AddPicturePlaceMark(at(-0.03, 0.03), bmp, "bmp", 8, szLayer);

		// kinds the overlay makes no method for come from the layer
		IGM_GraphicLayer layer = ov.GetLayerByName(szLayer);
		// Type 15 is cast to the line callout interface so its corner and tip points can be set
		// one by one.
		IGM_LineCalloutFeature p_line = (IGM_LineCalloutFeature) layer.NewFeature(15, 2001001007, 0, 0);
		p_line.SetLeftTopPoint(at(-0.005, 0.035));
		p_line.SetRightBottomPoint(at(-0.015, 0.06));
		p_line.SetTriangleTipPoint(at(-0.025, 0.045));
		p_line.SetCallOutText("line callout");
		IGM_MultiTipCalloutFeature p_multi = (IGM_MultiTipCalloutFeature) layer.NewFeature(16, 2001001008, 0, 0);
		p_multi.SetLeftTopPoint(at(0.035, -0.045));
		p_multi.SetRightBottomPoint(at(0.025, -0.02));
		p_multi.AddTip(at(0.015, -0.035));
		p_multi.AddTip(at(0.015, -0.015));
		p_multi.SetCallOutText("multi tip");

		// The ids of these two red features are what the compound set below takes.
		int a = ov.AddCircle(at(-0.035, -0.06), 300, Color.RED, szLayer);
		int b = ov.AddRectangle(LON - 0.055, LAT - 0.03, LON - 0.045, LAT - 0.04, Color.RED, szLayer);
		// The set is built from those ids, and the compound goes under the name of the layer's
		// first sub layer.
		IGM_FeatureSet set = FeatureSetImpl.create(layer, "each_compound");
		set.AddFeatureByID(a);
		set.AddFeatureByID(b);
		layer.NewCompoundFeature(set, layer.GetSubLayerByIndex(0).GetName());

	}

	/** Draws feature i of the layer alone, as the overlay draws a layer. */
	static Bitmap drawOnly(GraphicOverlay ov, IGM_GraphicLayer layer, int i, MapView map) {
		for (int j = 0; j < layer.GetFeatureCount(); j++)
			layer.GetFeatureByIndex(j).SetVisible(i == j);
		Bitmap bmp = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		ov.DrawGraphicLayer(new Canvas(bmp), layer, map);
		for (int j = 0; j < layer.GetFeatureCount(); j++)
			layer.GetFeatureByIndex(j).SetVisible(true);
		return bmp;
	}
}
