/*
 * Runs edit commands, touch picks and undo on the fixture's 800 x 600 map and single layer, then
 * checks the boxes, positions, order, selection and flags they leave. Each test builds features
 * from pixel points through the fixture, selects them in a chosen order, issues a command by its
 * number through overlay.ExecuteCommand, and reads the result back in pixels. The node mode and
 * mouse point are global edit state, so every test relies on the fixture's setup resetting them
 * before it runs.
 */
package com.syvatec.egraphic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.panel.GM_PnlGlobalFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Faults found in the edit commands, the hit tests and the undo records, each seen to give a wrong result. */
@RunWith(RobolectricTestRunner.class)
public class EditSlipsTest extends EditFixture {

	@Test
	public void sameSizeMixesCirclesAndOtherFeatures() {
		// Type 8 from two points 50 px apart on one row; the line below has its own, different
		// box.
		IGM_Feature circle = feature(8, 0, 300, 300, 350, 300);
		IGM_Feature l = line(500, 100, 560, 110);
		// a circle as the reference: the line is resized by its box, not cast to a circle
		select(circle, l);
		// With the circle selected first, command 200017 must bring the line's box height to the
		// circle's box height, within 2 px.
		assertTrue(exec(200017));
		assertEquals(bound(circle).height(), bound(l).height(), 2);
		// and for width and height at once by its box, the diameter, not by its radius
		IGM_Feature both = line(500, 200, 530, 210);
		select(circle, both);
		// Command 200018 matches both width and height to the first selected feature's box.
		assertTrue(exec(200018));
		assertEquals(bound(circle).width(), bound(both).width(), 2);
		assertEquals(bound(circle).height(), bound(both).height(), 2);
		// a circle target with a line reference is resized by its box, and later targets still are
		IGM_Feature ref = line(100, 500, 250, 550);
		IGM_Feature after = line(600, 400, 640, 420);
		// The reference comes first in the selection; its box spans x 100 to 250, which gives the
		// 150 px target.
		select(ref, circle, after);
		assertTrue(exec(200016));
		// This line starts 40 px wide (600 to 640), so a width of 150 shows it was still resized
		// after the circle target.
		assertEquals(150, bound(after).width(), 2);
	}

	@Test
	public void movingAMultiFlagWithItsOwnRotatePointMovesThatPoint() {
		// Type 19 with no points; only the rotate point set next is followed through the move.
		IGM_Feature m = layer.NewFeature(19, 1, 0, 0);
		m.SetRotatePoint(geo(230, 170));
		assertTrue(m.IsRotatePointModified());
		select(m);
		// W / 2 is 400, so dx is the shift that brings the box's centre x to the middle of the
		// view.
		int dx = W / 2 - bound(m).centerX();
		assertTrue(exec(200020)); // centre horizontally
		// The rotate point must move by the same dx as the box, from its start at x 230.
		assertEquals(230 + dx, px(m.GetRotatePoint()).x, 2);
	}

	@Test
	public void resizingAGroupScalesItsChildrenByTheTrueRatio() {
		IGM_Feature ref = line(100, 500, 250, 550);
		IGM_Feature a = line(400, 100, 450, 130);
		IGM_Feature b = line(450, 150, 500, 180);
		select(a, b);
		// Command 200040 groups the selection; the group is then read through the first selected
		// id.
		exec(200040);
		IGM_Feature g = layer.GetFeatureByID(selectedId(0));
		// The children span x 400 to 500, so the group box is 100 wide.
		assertEquals(100, bound(g).width(), 2);
		select(ref, g);
		exec(200016);
		// Scaling 100 up to the reference's 150 is a ratio of 1.5, so child a, 50 px wide, must
		// become 75.
		assertEquals(150, bound(g).width(), 3);
		assertEquals(75, bound(a).width(), 3);
	}

	@Test
	public void aGroupBoxTakesInAHorizontalLine() {
		// A horizontal line has a box of zero height; the group box must still reach up to y 100
		// from it.
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(150, 200, 200, 250);
		select(a, b);
		exec(200040);
		IGM_Feature g = layer.GetFeatureByID(selectedId(0));
		assertEquals(new Rect(100, 100, 300, 250), bound(g));
		// Called with no arguments, select empties the selection, so after the tap it holds only
		// what the tap picked.
		select();
		overlay.setTouchPickEnable(true);
		// (120, 100) lies on line a only, on the top edge of the group box.
		tap(120, 100);
		assertEquals(1, selected());
		assertEquals(g.GetFeatureID(), selectedId(0));
	}

	@Test
	public void aFeatureAtTheRightOrBottomEdgeCanBePicked() {
		// x 795 is 5 px inside the right edge at W = 800; the second line lies 5 px above the
		// bottom edge at H = 600.
		IGM_Feature r = line(795, 100, 795, 300);
		IGM_Feature d = line(300, 595, 500, 595);
		overlay.setTouchPickEnable(true);
		tap(795, 200);
		assertEquals(r.GetFeatureID(), selectedId(0));
		tap(400, 595);
		assertEquals(d.GetFeatureID(), selectedId(0));
	}

	@Test
	public void autoAvoidWorksForFeaturesReachingPastTheView() {
		// a runs from x 700 to 900, past the right edge at 800; b runs from y 100 to 700, past the
		// bottom at 600; they cross at (750, 300).
		IGM_Feature a = line(700, 300, 900, 300);
		IGM_Feature b = line(750, 100, 750, 700);
		select(a);
		assertTrue(exec(200066));
		// One avoid area must be recorded on b, the line that the selected a crosses.
		assertEquals(1, b.GetAvoidAreaListPtr().GetAvoidCount());
	}

	@Test
	public void createToolPreviewsAPointSymbolBeforeTheFirstTouch() {
		// The same creating info as the one-point symbol tap test in the tool tests.
		GM_PnlGlobalFunc.SetCreatingInfo(4, 20, 1000103);
		overlay.SelectTool(200002, map);
		boolean[] locked = { false };
		// Event code 5 goes straight to the current tool before any down event, and must already
		// add a feature.
		overlay.m_EditCom.GetTool().OnMouseEvent(5, 0, 300, 200, 0, null, null, locked);
		assertEquals(1, layer.GetFeatureCount());
		overlay.m_EditCom.GetTool().OnMouseEvent(5, 0, 350, 250, 0, null, null, locked);
		// The second event moves the existing preview: point 0 of feature 0 must follow to (350,
		// 250).
		Point p = px(layer.GetFeatureByIndex(0), 0);
		assertEquals(350, p.x, 2);
		assertEquals(250, p.y, 2);
	}

	@Test
	public void avoidAreaCommandCanBeMadeByType() {
		assertNotNull(layer.GetEditProcessor().CreateCommand(8));
		// A second CreateCommand(8) must report type 8 through GetType.
		assertEquals(8, layer.GetEditProcessor().CreateCommand(8).GetType());
	}

	@Test
	public void moveDownIsUndoneToTheRightPlace() {
		IGM_Feature x = line(100, 50, 300, 50);
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(100, 200, 300, 200);
		IGM_Feature c = line(100, 300, 300, 300);
		layer.DeleteFeature(x); // ids no longer equal indexes
		select(a);
		// Command 200013 moves a from index 0 to 1, past b; undo with 200008 must put it back at
		// 0.
		exec(200013);
		assertEquals(1, index(a));
		exec(200008);
		assertEquals(0, index(a));
		assertEquals(1, index(b));
		assertEquals(2, index(c));
		select(a, b);
		// With a and b selected, b moves from index 1 to 2; after undo all three must be back at
		// 0, 1 and 2.
		exec(200013);
		assertEquals(2, index(b));
		exec(200008);
		assertEquals(0, index(a));
		assertEquals(1, index(b));
		assertEquals(2, index(c));
	}

	@Test
	public void undoAndRedoRefreshTheOverlay() throws Exception {
		IGM_Feature a = line(100, 100, 300, 100);
		select(a);
		overlay.SelectTool(200000, map);
		// Command 200014 is the edit that undo and redo then replay while the select tool is
		// active.
		exec(200014);
		Field f = GraphicOverlay.class.getDeclaredField("bModified");
		f.setAccessible(true);
		// Clearing the private flag first means a true reading can come only from undo (200008)
		// and then redo (200007).
		f.set(overlay, false);
		exec(200008);
		assertTrue((Boolean) f.get(overlay));
		f.set(overlay, false);
		exec(200007);
		assertTrue((Boolean) f.get(overlay));
	}

	@Test
	public void groupThatCannotBeMadeLeavesTheSelection() {
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(100, 200, 300, 200);
		select(a, b);
		// No feature in this two-feature layer has id 999, so grouping must fail.
		layer.GetSelectionPtr().AddFeatureByID(999);
		assertFalse(exec(200040));
		// The count stays 2, so no group was added and neither line removed, and the selection
		// still starts with a.
		assertEquals(2, layer.GetFeatureCount());
		assertEquals(a.GetFeatureID(), selectedId(0));
	}
}
