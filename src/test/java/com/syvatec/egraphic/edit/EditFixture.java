package com.syvatec.egraphic.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvatec.egraphic.TestData;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A map view of 800 x 600 with the graphic overlay and one current graphic layer, as a host sets
 * them up. The overlay's draw() stays behind the licence check, so the drawing buffer a licensed
 * draw would make is put in place here; the tools' rubber bands and previews draw into it.
 */
public abstract class EditFixture {
	protected static final int W = 800;
	protected static final int H = 600;
	protected MapView map;
	protected GraphicOverlay overlay;
	protected GM_GraphicLayer layer;
	private long downTime;

	@Before
	public void setUpMap() throws Exception {
		TestData.install();
		Context ctx = RuntimeEnvironment.getApplication();
		map = new MapView(ctx);
		map.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, W, H);
		map.setCenter(new GeoPoint(30000000, 110000000));
		map.setZoomLevel(14);
		overlay = new GraphicOverlay(ctx, map);
		map.getOverlayManager().add(overlay);
		Field f = GraphicOverlay.class.getDeclaredField("vectorviewbmp");
		f.setAccessible(true);
		f.set(overlay, Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
		layer = new GM_GraphicLayer();
		layer.SetName("layer");
		layer.SetOriginalScale(map.GetCurrentScale(), false);
		overlay.AddLayer(layer);
		// The edit state is global; each test starts from the state a new overlay gets.
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetNodeEditMode(1);
		GM_EditGlobalFunc.GM_GetGeoToolPtr().SetMousePoint(0, 0);
	}

	protected GeoPoint geo(int x, int y) {
		return (GeoPoint) map.getProjection().fromPixels(x, y);
	}

	protected Point px(GeoPoint g) {
		Point p = new Point();
		map.getProjection().toPixels(g, p);
		return p;
	}

	/** Pixel position of point i of the feature. */
	protected Point px(IGM_Feature f, int i) {
		return px(f.GetPoint(i, null));
	}

	/** The feature's box on the screen, as the edit tools take it. */
	protected Rect bound(IGM_Feature f) {
		return GM_EditGlobalFunc.GM_GetGeoToolPtr().GetFeatureNormalizeBoundRect(map, f, false, false);
	}

	protected int index(IGM_Feature f) {
		return layer.GetFeatureIndexByID(f.GetFeatureID());
	}

	protected static void assertNear(int x, int y, Point p) {
		assertTrue("expected (" + x + "," + y + ") got " + p, Math.abs(p.x - x) <= 2 && Math.abs(p.y - y) <= 2);
	}

	/** A polyline (type 6) through the given pixel points. */
	protected IGM_Feature line(int... xy) {
		return feature(6, 2001000010, xy);
	}

	protected IGM_Feature feature(int type, int symbol, int... xy) {
		IGM_Feature f = layer.NewFeature(type, symbol, layer.GetFeatureCount(), 0);
		for (int i = 0; i < xy.length; i += 2) {
			f.AddPoint(geo(xy[i], xy[i + 1]), -1);
		}
		return f;
	}

	protected void select(IGM_Feature... features) {
		IGM_FeatureSet sel = layer.GetSelectionPtr();
		sel.RemoveAllFeatures();
		for (IGM_Feature f : features) {
			sel.AddFeature(f);
		}
	}

	protected int selected() {
		return layer.GetSelectionPtr().GetFeatureCount();
	}

	protected int selectedId(int i) {
		return layer.GetSelectionPtr().GetFeatureID(i);
	}

	protected boolean exec(int id) {
		return overlay.ExecuteCommand(id, null, null);
	}

	// ---- touch through the MapView stand-in ----

	protected void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent ev = MotionEvent.obtain(downTime, now, action, x, y, 0);
		map.onTouchEvent(ev);
		ev.recycle();
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		wait(30);
		touch(MotionEvent.ACTION_UP, x, y);
		wait(1000);
	}

	protected void doubleTap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		wait(30);
		touch(MotionEvent.ACTION_UP, x, y);
		wait(80);
		tap(x, y);
	}

	protected void longPress(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		wait(1000);
		touch(MotionEvent.ACTION_UP, x, y);
		wait(1000);
	}

	/** Down at the first point, moves through the others in 5 steps each, up at the last. */
	protected void drag(int... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		wait(20);
		for (int i = 2; i < xy.length; i += 2) {
			int x0 = xy[i - 2], y0 = xy[i - 1];
			for (int s = 1; s <= 5; s++) {
				touch(MotionEvent.ACTION_MOVE, x0 + (xy[i] - x0) * s / 5, y0 + (xy[i + 1] - y0) * s / 5);
				wait(20);
			}
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		wait(1000);
	}
}
