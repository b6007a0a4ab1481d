/*
 * Drives the touch tools with MotionEvents sent to MapView.onTouchEvent through the fixture's
 * timed gestures, then checks selection, point positions, the current tool and undo. A tool is
 * chosen with SelectTool by number (200000, 200001, 200002, 200015), and for 200002 the kind to
 * draw is set beforehand through GM_PnlGlobalFunc.SetCreatingInfo. The fixture's gestures idle the
 * main looper after each step, so delayed gesture callbacks have run before any assertion reads
 * the result.
 */
package com.syvatec.egraphic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.panel.GM_PnlGlobalFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The touch tools, driven by MotionEvents through the MapView as a host's view gets them. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest extends EditFixture {

	@Test
	public void tapWithNoToolPicksTheFeatureUnderTheFinger() {
		IGM_Feature a = line(100, 100, 300, 100);
		line(100, 400, 300, 400);
		overlay.setTouchPickEnable(true);
		// y 101 is 1 px off the line at y 100, so the pick must allow that much distance.
		tap(200, 101);
		assertEquals(1, selected());
		assertEquals(a.GetFeatureID(), selectedId(0));
		// (600, 250) is clear of both lines, so the tap empties the selection.
		tap(600, 250);
		assertEquals(0, selected());
	}

	@Test
	public void longPressPicksWithTheSelectToolAndDropsItOnEmptyGround() {
		IGM_Feature a = line(100, 100, 300, 100);
		longPress(200, 100);
		// The long press alone switches the current tool to 200000; no SelectTool call is made.
		assertEquals(200000, overlay.GetCurrentTool(map));
		assertEquals(1, selected());
		assertEquals(a.GetFeatureID(), selectedId(0));
		longPress(600, 500);
		// A long press on empty ground sets the current tool to -1 and clears the selection.
		assertEquals(-1, overlay.GetCurrentTool(map));
		assertEquals(0, selected());
	}

	@Test
	public void rubberBandSelectsTheFeaturesWhollyInside() {
		IGM_Feature inside = line(100, 100, 200, 150);
		// This line runs to x 500, past the band's right edge at 300, so it stays unselected
		// though it starts inside.
		line(150, 200, 500, 200);
		overlay.SelectTool(200000, map);
		// The band spans (50, 50) to (300, 300); only the first line, x 100 to 200 and y 100 to
		// 150, lies wholly inside.
		drag(50, 50, 300, 300);
		assertEquals(1, selected());
		assertEquals(inside.GetFeatureID(), selectedId(0));
	}

	@Test
	public void dragMovesTheSelectionAndUndoPutsItBack() {
		IGM_Feature a = line(100, 100, 300, 200);
		overlay.SelectTool(200000, map);
		select(a);
		// Grabbing the line's midpoint (200, 150) and moving by (50, 40) takes point 0 from (100,
		// 100) to (150, 140) and point 1 from (300, 200) to (350, 240).
		drag(200, 150, 250, 190);
		assertNear(150, 140, px(a, 0));
		assertNear(350, 240, px(a, 1));
		// One undo reverses the whole drag, not the last of its move steps.
		exec(200008);
		assertNear(100, 100, px(a, 0));
	}

	@Test
	public void dragOnACornerHandleResizes() {
		IGM_Feature a = line(100, 100, 300, 200);
		overlay.SelectTool(200000, map);
		select(a);
		Rect before = bound(a);
		// The handles sit on the box grown by 10 px; this is the bottom-right one.
		drag(before.right + 10, before.bottom + 10, before.right + 110, before.bottom + 60);
		// The handle moved 100 right and 50 down, so the box must grow by more than 80 and 40
		// while its left and top stay put.
		Rect after = bound(a);
		assertEquals(before.left, after.left, 2);
		assertEquals(before.top, after.top, 2);
		assertTrue(after.width() > before.width() + 80);
		assertTrue(after.height() > before.height() + 40);
	}

	@Test
	public void inRotateModeACornerHandleTurnsTheFeature() {
		IGM_Feature a = line(100, 200, 300, 200);
		overlay.SelectTool(200000, map);
		select(a);
		// Command 200070 switches the select tool to rotate mode.
		exec(200070);
		// Corner zone at the top-left of the box grown by 10 px; the rotate point is the centre.
		drag(95, 195, 200, 90);
		// From the centre (200, 200) the drag starts roughly due left at (95, 195) and ends due up
		// at (200, 90), a quarter turn, read as 90 degrees within 3.
		assertEquals(90, a.GetRotateAngle(), 3);
	}

	@Test
	public void inNodeModeNodesAndControlPointsFollowTheFinger() {
		IGM_Feature a = line(100, 100, 200, 150, 300, 100);
		// Type 5 with two end points; the two control points set next bend it into a curve.
		IGM_Feature c = feature(5, 2001001004, 100, 300, 300, 300);
		c.SetControlPoint(0, geo(150, 200));
		c.SetControlPoint(1, geo(250, 200));
		overlay.SelectTool(200001, map);
		select(a);
		// The drag starts on the middle node (200, 150) and ends at (220, 180), which point 1 must
		// follow.
		drag(200, 150, 220, 180);
		assertNear(220, 180, px(a, 1));
		select(c);
		// The drag starts exactly on control point 0, so that point moves and not a node.
		drag(150, 200, 150, 150);
		assertNear(150, 150, px(c.GetControlPoint(0, null)));
	}

	@Test
	public void createToolDrawsALineEndedByDoubleTap() {
		GM_PnlGlobalFunc.SetCreatingInfo(6, 20, 1000010);
		overlay.SelectTool(200002, map);
		// The drag's down and up give points (100, 100) and (200, 150); the tap adds (300, 100)
		// and the double tap adds (400, 150) and ends the line.
		drag(100, 100, 200, 150);
		tap(300, 100);
		doubleTap(400, 150);
		assertEquals(1, layer.GetFeatureCount());
		IGM_Feature f = layer.GetFeatureByIndex(0);
		assertEquals(4, f.GetPointCount());
		assertNear(100, 100, px(f, 0));
		assertNear(200, 150, px(f, 1));
		assertNear(300, 100, px(f, 2));
		assertNear(400, 150, px(f, 3));
		// The finished line is left selected.
		assertEquals(f.GetFeatureID(), selectedId(0));
		// A single undo removes the whole line, not just its last point.
		exec(200008);
		assertEquals(0, layer.GetFeatureCount());
	}

	@Test
	public void createToolGoesOnFromTheLastPointOfTheSelectedLine() {
		IGM_Feature a = line(100, 100, 200, 100);
		GM_PnlGlobalFunc.SetCreatingInfo(6, 20, 1000010);
		overlay.SelectTool(200002, map);
		exec(200069); // node mode, as a finished line leaves it
		select(a);
		// Starting on the selected line's last point (200, 100) extends that same feature, so the
		// count stays 1 and a gains a third point.
		drag(200, 100, 300, 200);
		assertEquals(1, layer.GetFeatureCount());
		assertEquals(3, a.GetPointCount());
		assertNear(200, 100, px(a, 1));
		assertNear(300, 200, px(a, 2));
	}

	@Test
	public void createToolPlacesAOnePointSymbolWithATap() {
		GM_PnlGlobalFunc.SetCreatingInfo(4, 20, 1000103);
		overlay.SelectTool(200002, map);
		// With creating info kind 4, one tap yields a feature with one point under the finger.
		tap(400, 300);
		assertEquals(1, layer.GetFeatureCount());
		IGM_Feature f = layer.GetFeatureByIndex(0);
		assertEquals(1, f.GetPointCount());
		assertNear(400, 300, px(f, 0));
		exec(200008);
		assertEquals(0, layer.GetFeatureCount());
	}

	@Test
	public void fireLineIsDrawnFreehandAndUndoable() {
		GM_PnlGlobalFunc.SetCreatingInfo(6, 20, 1010047);
		overlay.SelectTool(200002, map);
		// Symbol 1010047 makes the tool become 200015 once the stroke is drawn, as the next
		// assertion reads.
		drag(100, 100, 200, 180, 300, 120);
		assertEquals(200015, overlay.GetCurrentTool(map));
		assertEquals(1, layer.GetFeatureCount());
		IGM_Feature f = layer.GetFeatureByIndex(0);
		// Each of the two legs is sent as 5 moves, so at least 5 points are kept, and the last
		// lies on the stroke's end.
		assertTrue(f.GetPointCount() >= 5);
		assertNear(300, 120, px(f, f.GetPointCount() - 1));
		// The colour is read as 0xFF0000 with no alpha byte.
		assertEquals(0xFF0000, ((IGM_BaseLineFeature) f).GetLineColor());
		exec(200008);
		assertEquals(0, layer.GetFeatureCount());
	}

	@Test
	public void changingToolMidStrokeLeavesNoFireLineBehind() {
		// Tool 200015 is chosen directly, with no creating info set in this test.
		overlay.SelectTool(200015, map);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 150, 120);
		// The half-drawn stroke already exists as a feature before any ACTION_UP.
		assertEquals(1, layer.GetFeatureCount());
		overlay.SelectTool(200000, map);
		// Changing tool before the finger lifts must remove that feature.
		assertEquals(0, layer.GetFeatureCount());
	}

	@Test
	public void doubleTapDeletesANodeOrAddsOneOnACurvedSegment() {
		IGM_Feature a = line(100, 100, 200, 150, 300, 100);
		overlay.SelectTool(200001, map);
		select(a);
		doubleTap(200, 150);
		// Double tapping the middle node of a three-point line removes it, so the old point 2
		// becomes point 1.
		assertEquals(2, a.GetPointCount());
		assertNear(300, 100, px(a, 1));

		IGM_Feature c = feature(5, 2001001004, 100, 300, 300, 300);
		c.SetControlPoint(0, geo(150, 200));
		c.SetControlPoint(1, geo(250, 200));
		select(c);
		// The curve's middle (t = 0.5) is at (200, 225).
		doubleTap(200, 225);
		// Weights 1/8, 3/8, 3/8, 1/8 over (100, 300), (150, 200), (250, 200), (300, 300) give the
		// (200, 225) tapped; a double tap there, away from the nodes, inserts point 1 between the
		// two ends.
		assertEquals(3, c.GetPointCount());
		assertNear(200, 225, px(c, 1));
	}
}
