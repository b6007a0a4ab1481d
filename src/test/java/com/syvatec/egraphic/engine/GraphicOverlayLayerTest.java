/*
 * Drives the overlay's layer management, starting with no layer since setUp creates none. The
 * tests cover creating, switching and renaming layers, their visibility, edit, select, scale and
 * zoom flags, and modified state. They also cover clearing and closing, copying features across
 * layers, and loading from files. The file tests work in the Robolectric application's files
 * directory. The last test uses the shadow map's invalidation flag to see redraw requests.
 */
package com.syvatec.egraphic.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import app.avoid.FeatureSetImpl;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.views.MapView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicOverlayLayerTest {

	private MapView map;
	private GraphicOverlay ov;

	@Before
	public void setUp() {
		map = EachKind.newMapView();
		ov = EachKind.newOverlay(map);
	}

	@Test
	public void layers() {
		assertTrue(ov.NewLayer("a"));
		// A second layer with an existing name is refused, and the count stays at 2 once "b" is
		// added.
		assertFalse(ov.NewLayer("a"));
		assertTrue(ov.NewLayer("b"));
		assertEquals(2, ov.GetLayerCount());
		// The layer made most recently becomes current.
		assertEquals("b", ov.GetCurrentLayer());
		assertTrue(ov.SetCurrentLayer("a"));
		assertEquals("a", ov.GetCurrentMapLayer().GetName());

		assertEquals(0, ov.RenameLayer("a", "c"));
		assertNull(ov.GetLayerByName("a"));
		// Renaming the current layer keeps it current under the new name, and the old name finds
		// no layer.
		assertEquals("c", ov.GetCurrentLayer());
		// Renaming onto a name already in use returns -2.
		assertEquals(-2, ov.RenameLayer("c", "b"));

		assertTrue(ov.SetLayerVisible(false, "c"));
		assertFalse(ov.GetLayerVisible("c"));
		assertTrue(ov.SetEditable(false, "c"));
		assertFalse(ov.IsEditable("c"));
		assertTrue(ov.SetSelectable(false, "c"));
		assertFalse(ov.IsSelectable("c"));
		assertTrue(ov.SetLayerReferenceScale(50000, "c"));
		assertEquals(50000, ov.GetLayerReferenceScale("c"));
		assertTrue(ov.SetLayerZoomWithMap(false, "c"));
		assertFalse(ov.IsLayerZoomWithMap("c"));

		// err starts at 1, so the next check shows IsModified wrote 0 into it.
		int[] err = { 1 };
		ov.SetModified(false, "c");
		assertFalse(ov.IsModified(err, "c"));
		assertEquals(0, err[0]);
		// Adding a feature marks the layer modified again.
		ov.AddCircle(EachKind.at(0, 0), 500, Color.BLUE, "c");
		assertTrue(ov.IsModified(err, "c"));

		assertTrue(ov.ClearLayer("c"));
		assertEquals(0, ov.GetFeatureCount("c"));
		// CloseLayer removes only "b". ClearLayer with no name then removes every remaining layer,
		// whereas ClearLayer("c") emptied that layer but kept it.
		assertTrue(ov.CloseLayer("b"));
		assertEquals(1, ov.GetLayerCount());
		ov.ClearLayer();
		assertEquals(0, ov.GetLayerCount());
	}

	// A layer takes in copies of another layer's features.
	@Test
	public void appendsFeaturesOfAnotherLayer() {
		ov.NewLayer("a");
		ov.NewLayer("b");
		int id = ov.AddCircle(EachKind.at(0, 0), 500, Color.BLUE, "a");
		IGM_FeatureSet set = FeatureSetImpl.create(ov.GetLayerByName("a"), "copy");
		set.AddFeatureByID(id);
		// After the append both layers hold one feature, so the source layer is not emptied.
		assertTrue(ov.GetLayerByName("b").AppendFeatures(set, 0));
		assertEquals(1, ov.GetFeatureCount("b"));
		assertEquals(1, ov.GetFeatureCount("a"));
	}

	@Test
	public void loadOfMissingFileFailsAndAddsNoLayer() {
		BoundingBoxE6 bound = new BoundingBoxE6(0, 0, 0, 0);
		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/none.gxml";
		// The file must not exist beforehand, or the failed load would prove nothing.
		assertFalse(new File(path).exists());
		assertFalse(ov.LoadLayer(path, bound));
		assertEquals(0, ov.GetLayerCount());
	}

	// The overlay observes each layer it makes or loads, and asks the map to redraw when a
	// feature is added or deleted.
	@Test
	public void overlayRedrawsWhenItsLayersGainOrLoseFeatures() {
		ov.NewLayer("a");
		// The flag is cleared after NewLayer, so only AddCircle can set it for the next check.
		shadowOf(map).clearWasInvalidated();
		int id = ov.AddCircle(EachKind.at(0, 0), 500, Color.BLUE, "a");
		assertTrue(shadowOf(map).wasInvalidated());

		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/a.gxml";
		assertTrue(ov.SaveLayer(path, "a"));
		// Clearing every layer makes LoadLayer create "a" anew, so the later check exercises a
		// loaded layer rather than a made one.
		ov.ClearLayer();
		assertTrue(ov.LoadLayer(path, new BoundingBoxE6(0, 0, 0, 0)));
		// Cleared after the load, so the invalidation seen next comes from the deletion alone.
		shadowOf(map).clearWasInvalidated();
		// The id from before the save finds the feature in the loaded layer, so ids survive saving
		// and loading.
		assertTrue(ov.DeleteFeature(id, "a"));
		assertTrue(shadowOf(map).wasInvalidated());
	}
}
