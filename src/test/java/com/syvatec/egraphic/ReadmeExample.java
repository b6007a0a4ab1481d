package com.syvatec.egraphic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's example: what a host does, run here under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadmeExample {

	@Test
	public void example() throws Exception {
		// The symbol data, installed before the library is used (on a device:
		// adb push src/main/assets/syvatec /sdcard/).
		TestData.install();
		Context context = RuntimeEnvironment.getApplication();
		MapView mapView = new MapView(context);
		mapView.setCenter(new GeoPoint(30.0, 120.0));
		mapView.setZoomLevel(13);
		mapView.layout(0, 0, 480, 320);
		GraphicOverlay overlay = new GraphicOverlay(context, mapView);
		mapView.getOverlayManager().add(overlay);

		overlay.NewLayer("demo");
		// symbol sizes hold at this map scale
		overlay.SetLayerReferenceScale((int) mapView.GetCurrentScale(), "demo");
		overlay.AddCircle(new GeoPoint(30.0, 120.0), 500, 0xFF0000, "demo");
		overlay.AddPolyline(new GeoPoint[] { new GeoPoint(29.99, 119.98),
				new GeoPoint(30.005, 120.0), new GeoPoint(29.99, 120.02) }, 0x0000FF, "demo");
		overlay.AddText(new GeoPoint(30.01, 119.99), "Hello", true, "sans-serif", 5, 0, true,
				0x000000, "demo");
		overlay.AddSituationPoint(new GeoPoint(30.0, 120.01), 2000, 18200, "post", 0x008000, "demo");

		File dir = new File("target/readme");
		dir.mkdirs();
		String gxml = new File(dir, "demo.gxml").getPath();
		overlay.SaveLayer(gxml, "demo");
		overlay.CloseLayer("demo");
		overlay.LoadLayer(gxml, new BoundingBoxE6(0, 0, 0, 0));
		IGM_GraphicLayer layer = overlay.GetLayerByName(overlay.GetCurrentLayer());
		System.out.println(gxml);

		// What a host sees: the MapView draws its overlays; without a licence, only the message.
		Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.WHITE);
		mapView.draw(new Canvas(screen));
		System.out.println(save(screen, new File(dir, "mapview.png")));

		// Behind the licence check: each feature read back, through its public Draw.
		for (int i = 0; i < layer.GetFeatureCount(); i++) {
			Bitmap bmp = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(Color.WHITE);
			layer.GetFeatureByIndex(i).Draw(new Canvas(bmp), false, mapView, 1f, 1f, 0);
			System.out.println(save(bmp, new File(dir, "feature" + i + ".png")));
		}
		System.out.println("features read back: " + layer.GetFeatureCount());
		assertEquals(4, layer.GetFeatureCount());
	}

	private static String save(Bitmap bmp, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
