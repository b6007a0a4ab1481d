/*
 * Drives the edit commands by numeric id through the overlay, against features built on the
 * fixture's layer at screen-pixel coordinates. Results are read back in pixels: geometry, layer
 * order, locks, groups and the clipboard. Commands act on the current selection, so each test
 * selects first and, where a command needs a node, segment or cursor, sets them on the shared geo
 * tool just before exec. Undo is 200008 and redo 200007. The last test snapshots a layer as text
 * and requires each listed command to change it, undo to restore it exactly, and redo to bring
 * back the changed form.
 */
package com.syvatec.egraphic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.syvatec.egraphic.basesymbol.IGM_BaseCurveFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.edit.edittool.GM_EditGeoTool;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;
import com.syvatec.util.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each command GM_EditCommand dispatches, run through GraphicOverlay.ExecuteCommand as a host does. */
@RunWith(RobolectricTestRunner.class)
public class EditCommandsTest extends EditFixture {

	/**
	 * One geo tool serves every command; the tests set its anchor, segment info and mouse point
	 * just before the exec that reads them.
	 */
	private final GM_EditGeoTool geoTool = GM_EditGlobalFunc.GM_GetGeoToolPtr();

	/** A curve (type 5) from (100,300) to (300,300), its one curved segment arching up to y 225. */
	private IGM_Feature arch() {
		// Control points at y 200 over ends at y 300 put the segment's midpoint at
		// (300+600+600+300)/8 = 225, at x 200, the spot the segment tests press.
		IGM_Feature c = feature(5, 2001001004, 100, 300, 300, 300);
		c.SetControlPoint(0, geo(150, 200));
		c.SetControlPoint(1, geo(250, 200));
		return c;
	}

	@Test
	public void deleteRemovesTheSelection() {
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(100, 200, 300, 200);
		select(a);
		assertTrue(exec(200001));
		assertEquals(1, layer.GetFeatureCount());
		// The survivor is matched by id, so the check holds whatever object the layer hands back.
		assertEquals(b.GetFeatureID(), layer.GetFeatureByIndex(0).GetFeatureID());
	}

	@Test
	public void aLayerSetNotEditableIsLeftAlone() {
		IGM_Feature a = line(100, 100, 300, 100);
		select(a);
		overlay.SetEditable(false, "layer");
		// With the layer named "layer" made not editable, delete reports false and the feature
		// stays.
		assertFalse(exec(200001));
		assertEquals(1, layer.GetFeatureCount());
	}

	@Test
	public void orderCommandsMoveTheSelectionThroughTheLayer() {
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(100, 200, 300, 200);
		IGM_Feature c = line(100, 300, 300, 300);
		select(c);
		// Index 0 is the top of the layer and new lines start in creation order a,b,c, so to-top
		// moves c from index 2 to 0, giving c,a,b.
		exec(200009); // to top
		assertEquals(0, index(c));
		select(c);
		exec(200010); // to bottom
		assertEquals(2, index(c));
		select(c);
		exec(200012); // up
		assertEquals(1, index(c));
		select(a);
		// After up the order is a,c,b; moving a down one swaps it with c, giving c,a,b.
		exec(200013); // down
		assertEquals(1, index(a));
		assertEquals(0, index(c));
		assertEquals(2, index(b));
	}

	/**
	 * Spells the layer's order as letters, 'a' for f[0] and so on, skipping features not in f; the
	 * five lines below start as "abcde".
	 */
	private String order(IGM_Feature... f) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < layer.GetFeatureCount(); i++) {
			int id = layer.GetFeatureByIndex(i).GetFeatureID();
			for (int k = 0; k < f.length; k++) {
				if (f[k].GetFeatureID() == id) {
					sb.append((char) ('a' + k));
				}
			}
		}
		return sb.toString();
	}

	@Test
	public void orderCommandsOnSeveralFeaturesWithGapsAreUndoneAndRedone() {
		IGM_Feature[] f = new IGM_Feature[5];
		for (int i = 0; i < 5; i++) {
			f[i] = line(100, 100 + 50 * i, 300, 100 + 50 * i);
		}
		// command, the two selected, the order after
		Object[][] cases = { { 200009, 2, 4, "ceabd" }, { 200010, 0, 2, "bdeac" },
				{ 200012, 2, 4, "acebd" }, { 200013, 0, 2, "bdace" } };
		// Expected strings show the selected pair ending up together: up on c and e gives "acebd",
		// c one place higher with e right after it.
		for (Object[] k : cases) {
			String before = order(f);
			select(f[(Integer) k[1]], f[(Integer) k[2]]);
			exec((Integer) k[0]);
			String after = order(f);
			assertEquals("command " + k[0], k[3], after);
			exec(200008);
			assertEquals("undo " + k[0], before, order(f));
			exec(200007);
			assertEquals("redo " + k[0], after, order(f));
			// The second undo puts the layer back to "abcde", so every case starts from the same
			// order its expected string assumes.
			exec(200008);
		}
	}

	@Test
	public void lockAndUnlock() {
		IGM_Feature a = line(100, 100, 300, 100);
		select(a);
		exec(200014);
		assertTrue(a.IsLocked());
		exec(200015);
		assertFalse(a.IsLocked());
	}

	@Test
	public void sameSizeCommandsCopyTheFirstSelectedSize() {
		IGM_Feature ref = line(100, 100, 300, 200);
		IGM_Feature w = line(400, 300, 500, 350);
		IGM_Feature h = line(400, 400, 500, 450);
		IGM_Feature wh = line(600, 100, 650, 120);
		// ref's box is 200 by 100 pixels, while w and h start 100 by 50. Same width (200016) must
		// therefore leave w's height at 50, and same height (200017) must leave h's width at 100,
		// with 2 pixels allowed for rounding.
		Rect r = bound(ref);
		select(ref, w);
		exec(200016);
		assertEquals(r.width(), bound(w).width(), 2);
		assertEquals(50, bound(w).height(), 2);
		select(ref, h);
		exec(200017);
		assertEquals(r.height(), bound(h).height(), 2);
		assertEquals(100, bound(h).width(), 2);
		select(ref, wh);
		exec(200018);
		assertEquals(r.width(), bound(wh).width(), 2);
		assertEquals(r.height(), bound(wh).height(), 2);
	}

	@Test
	public void centreCommandsBringTheSelectionToTheViewCentre() {
		IGM_Feature a = line(100, 100, 200, 150);
		select(a);
		// Vertical centring moves only y, so centre x stays at 150, the middle of 100..200, until
		// 200020 moves it across.
		exec(200019);
		assertEquals(H / 2, bound(a).centerY(), 2);
		assertEquals(150, bound(a).centerX(), 2);
		exec(200020);
		assertEquals(W / 2, bound(a).centerX(), 2);
	}

	@Test
	public void alignCommandsLineUpOnTheFirstSelected() {
		IGM_Feature ref = line(200, 200, 400, 300);
		IGM_Feature b = line(500, 400, 550, 420);
		int[] ids = { 200023, 200024, 200025, 200026, 200021, 200022 };
		for (int id : ids) {
			select(ref, b);
			exec(id);
			Rect r = bound(ref), o = bound(b);
			// Ids map to edges: 200023 left, 200024 right, 200025 top, 200026 bottom, 200021
			// vertical centres, 200022 horizontal centres; b is checked against ref after each
			// move.
			switch (id) {
			case 200023: assertEquals(r.left, o.left, 1); break;
			case 200024: assertEquals(r.right, o.right, 1); break;
			case 200025: assertEquals(r.top, o.top, 1); break;
			case 200026: assertEquals(r.bottom, o.bottom, 1); break;
			case 200021: assertEquals(r.centerY(), o.centerY(), 1); break;
			case 200022: assertEquals(r.centerX(), o.centerX(), 1); break;
			}
		}
	}

	@Test
	public void equalSpacingSpreadsTheMiddleFeaturesEvenly() {
		IGM_Feature a = line(100, 100, 120, 120);
		IGM_Feature b = line(130, 300, 150, 320);
		IGM_Feature c = line(500, 500, 520, 520);
		select(a, b, c);
		// a's centre is at 110 and c's at 510 on both axes, so even spacing puts b's centre at
		// (110+510)/2 = 310, first in x, then in y.
		exec(200027);
		assertEquals(310, bound(b).centerX(), 2);
		exec(200028);
		assertEquals(310, bound(b).centerY(), 2);
	}

	@Test
	public void groupMakesOneCompoundAndUngroupBreaksIt() {
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(100, 200, 300, 200);
		select(a, b);
		assertTrue(exec(200040));
		assertEquals(1, selected());
		IGM_Feature g = layer.GetFeatureByID(selectedId(0));
		assertEquals(1, g.GetType());
		// Grouping leaves one selected feature of type 1 holding both lines.
		assertEquals(2, ((IGM_CompoundFeature) g).GetFeatureCount());
		assertTrue(exec(200041));
		assertEquals(2, selected());
		// Ungrouping removes the group itself and selects its two members.
		assertEquals(null, layer.GetFeatureByID(g.GetFeatureID()));
		assertEquals(2, layer.GetFeatureCount());
	}

	@Test
	public void ungroupBreaksEachSelectedGroup() {
		// Two groups are made one after another; ungrouping both at once must break each and give
		// back all four lines.
		select(line(100, 100, 300, 100), line(100, 200, 300, 200));
		exec(200040);
		IGM_Feature g1 = layer.GetFeatureByID(selectedId(0));
		select(line(100, 300, 300, 300), line(100, 400, 300, 400));
		exec(200040);
		IGM_Feature g2 = layer.GetFeatureByID(selectedId(0));
		select(g1, g2);
		assertTrue(exec(200041));
		assertEquals(null, layer.GetFeatureByID(g1.GetFeatureID()));
		assertEquals(null, layer.GetFeatureByID(g2.GetFeatureID()));
		assertEquals(4, layer.GetFeatureCount());
	}

	@Test
	public void mirrorCommandsFlipAboutTheSelectionCentre() {
		IGM_Feature a = line(100, 100, 300, 200);
		select(a);
		// The selection centre is (200,150): a horizontal mirror sends x 100 to 300, a vertical
		// one then sends y 100 to 200, and 200057 flips both ways, taking the points back to their
		// start.
		exec(200055);
		assertNear(300, 100, px(a, 0));
		exec(200056);
		assertNear(300, 200, px(a, 0));
		exec(200057);
		assertNear(100, 100, px(a, 0));
		assertNear(300, 200, px(a, 1));
	}

	@Test
	public void rotateCommandsTurnAQuarterEachWay() {
		IGM_Feature a = line(150, 150, 250, 150);
		select(a);
		exec(200058);
		assertEquals(90, a.GetRotateAngle(), 0.5);
		assertTrue("clockwise turns east into south", px(a, 0).y < px(a, 1).y);
		// Two more quarters by 200059 take the angle from 90 to 270, leaving the first point below
		// the second, a half turn from where 200058 put it.
		exec(200059);
		exec(200059);
		assertEquals(270, a.GetRotateAngle(), 0.5);
		assertTrue(px(a, 0).y > px(a, 1).y);
	}

	@Test
	public void aNegativeTurnTakesTheAvoidAreasAlong() {
		IGM_Feature a = line(150, 150, 250, 150);
		a.GetAvoidAreaListPtr().NewAvoidArea(new GeoPoint[] { geo(250, 150), geo(250, 160) }, 2);
		geoTool.RotateFeature(map, a, geo(200, 150), -90);
		// -90 is read back as 270, the same range the rotate commands give.
		assertEquals(270, a.GetRotateAngle(), 0.5);
		// a quarter turn back takes the point east of the centre to the north of it
		Point p = px(a.GetAvoidAreaListPtr().GetAvoidAreaByIndex(0).GetPoint(0));
		assertEquals(200, p.x, 2);
		assertTrue(p.y < 150);
	}

	@Test
	public void curveSegmentCommands() {
		IGM_Feature c = arch();
		select(c);
		geoTool.SetCurveSegmentInfo(true, 0);
		// 200031 sets segment 0 to the opposite of the curved flag given to the tool: told true it
		// straightens the segment, told false it curves it again.
		exec(200031);
		assertFalse(((IGM_BaseCurveFeature) c).GetSegCurve(0));
		geoTool.SetCurveSegmentInfo(false, 0);
		exec(200031);
		assertTrue(((IGM_BaseCurveFeature) c).GetSegCurve(0));
		// The arch is restored so the segment's midpoint is again (200,225) for the point added
		// next.
		c.SetControlPoint(0, geo(150, 200));
		c.SetControlPoint(1, geo(250, 200));

		// add a point on the segment where the finger is
		geoTool.SetMousePoint(200, 225);
		geoTool.SetCurveSegmentInfo(true, 0);
		exec(200034);
		assertEquals(3, c.GetPointCount());
		// The new node goes in between the two ends, at index 1.
		assertNear(200, 225, px(c, 1));

		// delete the second segment
		geoTool.SetCurveSegmentInfo(true, 1);
		// Segment 1 now runs from (200,225) to (300,300); removing it leaves two nodes, the first
		// still at (100,300).
		exec(200032);
		assertEquals(2, c.GetPointCount());
		assertNear(100, 300, px(c, 0));

		// break at a node: two curves share it
		IGM_Feature l = feature(5, 2001001004, 100, 500, 200, 450, 300, 500);
		select(l);
		geoTool.SetAnchorInfo(1, 1);
		// Breaking a three-node curve at node 1 replaces it with two two-node curves that share
		// (200,450), both left selected.
		assertTrue(exec(200053));
		assertEquals(null, layer.GetFeatureByID(l.GetFeatureID()));
		assertEquals(2, selected());
		IGM_Feature h1 = layer.GetFeatureByID(selectedId(0));
		IGM_Feature h2 = layer.GetFeatureByID(selectedId(1));
		assertEquals(2, h1.GetPointCount());
		assertEquals(2, h2.GetPointCount());
		assertNear(200, 450, px(h1, 1));
		assertNear(200, 450, px(h2, 0));
		assertNear(300, 500, px(h2, 1));

		// deleting the only segment of a two-point curve deletes the curve
		select(h1);
		geoTool.SetCurveSegmentInfo(true, 0);
		exec(200032);
		assertEquals(null, layer.GetFeatureByID(h1.GetFeatureID()));
	}

	@Test
	public void curveBreakWhereNoPointGoesInLeavesTheLayerAsItWas() {
		// Only curves and plain lines take a point on a segment; a situation line does not.
		IGM_Feature l = feature(3, 2000000010, 100, 500, 200, 450, 300, 500);
		select(l);
		geoTool.SetAnchorInfo(-1, -1);
		// With no anchor set and a situation line, the break reports false and changes nothing.
		assertFalse(exec(200053));
		assertEquals(1, layer.GetFeatureCount());
		assertEquals(3, l.GetPointCount());
	}

	@Test
	public void nodeTypeCommandsSetTheTypeOfTheCurrentNode() {
		IGM_Feature c = feature(5, 2001001004, 100, 300, 200, 250, 300, 300);
		select(c);
		geoTool.SetAnchorInfo(1, 1);
		// Each node-type command sets node 1: 200043 to type 2, 200044 to 0, 200045 to 1.
		int[][] cases = { { 200043, 2 }, { 200044, 0 }, { 200045, 1 } };
		for (int[] k : cases) {
			exec(k[0]);
			assertEquals(k[1], ((IGM_BaseCurveFeature) c).GetPointType(1));
		}
	}

	@Test
	public void defaultPropertiesSavedFromOneFeatureApplyToAnother() {
		IGM_Feature a = line(100, 100, 300, 100);
		IGM_Feature b = line(100, 200, 300, 200);
		((IGM_BaseLineFeature) a).SetLineColor(0x00FF00);
		((IGM_BaseLineFeature) b).SetLineColor(0x0000FF);
		select(a);
		assertTrue(exec(200046));
		select(b);
		assertTrue(exec(200047));
		// 200046 stores a's properties as the default and 200047 applies them to b, so b takes a's
		// green colour.
		assertEquals(0x00FF00, ((IGM_BaseLineFeature) b).GetLineColor());
	}

	@Test
	public void pointCommandsAddAndDeleteNodesAndControlPoints() {
		IGM_Feature a = line(100, 100, 200, 150, 300, 100);
		select(a);
		geoTool.SetAnchorInfo(1, 1);
		// Deleting node 1 of a three-node line shifts the old end (300,100) to index 1.
		exec(200049);
		assertEquals(2, a.GetPointCount());
		assertNear(300, 100, px(a, 1));
		geoTool.SetMousePoint(400, 200);
		// Adding a node at the cursor appends it as the last node, index 2.
		exec(200050);
		assertEquals(3, a.GetPointCount());
		assertNear(400, 200, px(a, 2));

		IGM_Feature m = feature(16, 0, 500, 300, 650, 380);
		int tips = m.GetControlPointCount();
		select(m);
		geoTool.SetMousePoint(450, 500);
		// A new control point goes at index tips, after the existing ones, at the cursor; pointing
		// the anchor at that index lets 200052 remove it again.
		exec(200051);
		assertEquals(tips + 1, m.GetControlPointCount());
		assertNear(450, 500, px(m.GetControlPoint(tips, null)));
		geoTool.SetAnchorInfo(0, tips);
		exec(200052);
		assertEquals(tips, m.GetControlPointCount());
	}

	@Test
	public void autoAvoidCutsCrossingFeaturesAndUnavoidTakesItBack() {
		IGM_Feature a = line(100, 300, 500, 300);
		IGM_Feature b = line(300, 100, 300, 500);
		IGM_Feature far = line(600, 100, 700, 100);
		select(a);
		// Only b crosses a, at (300,300), so auto-avoid gives b one avoid area and far none.
		exec(200066);
		assertEquals(1, b.GetAvoidAreaListPtr().GetAvoidCount());
		assertEquals(0, far.GetAvoidAreaListPtr().GetAvoidCount());
		exec(200067);
		assertEquals(0, b.GetAvoidAreaListPtr().GetAvoidCount());
		// Undoing the unavoid brings b's avoid area back.
		exec(200008);
		assertEquals(1, b.GetAvoidAreaListPtr().GetAvoidCount());
	}

	@Test
	public void nodeModeCommands() {
		// Each node-mode command sets the tool's mode: 200069 to 2, 200070 to 3, 200068 to 1.
		int[][] cases = { { 200069, 2 }, { 200070, 3 }, { 200068, 1 } };
		for (int[] k : cases) {
			exec(k[0]);
			assertEquals(k[1], geoTool.GetNodeEditMode());
		}
	}

	@Test
	public void pathClosedTogglesALine() {
		IGM_Feature a = line(100, 100, 200, 150, 300, 100);
		select(a);
		// The same command closes the line, then opens it again.
		exec(200071);
		assertTrue(((IGM_BaseLineFeature) a).IsClosed());
		exec(200071);
		assertFalse(((IGM_BaseLineFeature) a).IsClosed());
	}

	@Test
	public void multiFlagCreateJoinsTheFlagsAndDestroyPartsThem() {
		IGM_Feature low = feature(2, 2000018700, 200, 400);
		IGM_Feature high = feature(2, 2000018700, 300, 200);
		select(high, low);
		// Creating a multi-flag turns the two type-2 flags into one type-19 feature holding both.
		assertTrue(exec(200072));
		assertEquals(1, layer.GetFeatureCount());
		IGM_Feature m = layer.GetFeatureByID(selectedId(0));
		assertEquals(19, m.GetType());
		assertEquals(2, ((IGM_MultiFlagFeature) m).GetFeatureCount());
		// the flags stand on the southern one's pole
		assertNear(200, 200, px(high, 0));
		// Destroying it removes the multi-flag and leaves both flags back in the layer, selected.
		assertTrue(exec(200073));
		assertEquals(null, layer.GetFeatureByID(m.GetFeatureID()));
		assertEquals(2, layer.GetFeatureCount());
		assertEquals(2, selected());
	}

	@Test
	public void copyCutAndPasteGoThroughTheClipboard() {
		IGM_Feature a = line(100, 100, 300, 100);
		select(a);
		// With nothing copied, paste reports false and adds nothing.
		assertFalse(exec(200004));
		exec(200002);
		exec(200004); // paste 10 px off
		assertEquals(2, layer.GetFeatureCount());
		IGM_Feature p = layer.GetFeatureByID(selectedId(0));
		assertNotEquals(a.GetFeatureID(), p.GetFeatureID());
		assertNear(110, 110, px(p, 0));
		assertNear(100, 100, px(a, 0));
		exec(200005); // paste in place
		assertNear(100, 100, px(layer.GetFeatureByID(selectedId(0)), 0));
		geoTool.SetMousePoint(500, 400);
		exec(200006); // paste at the cursor
		// Paste at the cursor centres the copy on (500,400), making four features: the original
		// and three pastes.
		assertEquals(new Point(500, 400).x, bound(layer.GetFeatureByID(selectedId(0))).centerX(), 2);
		assertEquals(400, bound(layer.GetFeatureByID(selectedId(0))).centerY(), 2);
		assertEquals(4, layer.GetFeatureCount());
		exec(200008); // each paste is undone on its own
		assertEquals(3, layer.GetFeatureCount());

		IGM_Feature b = line(100, 500, 300, 500);
		select(b);
		// Cut removes b, and paste in place then puts a copy back at b's first point (100,500).
		exec(200003); // cut
		assertEquals(null, layer.GetFeatureByID(b.GetFeatureID()));
		exec(200005);
		assertNear(100, 500, px(layer.GetFeatureByID(selectedId(0)), 0));
	}

	@Test
	public void toolCommandsSwitchTheMapTool() {
		exec(200000);
		// 200000 switches the map tool to 200002, and 200054 to 200013.
		assertEquals(200002, overlay.GetCurrentTool(map));
		exec(200054);
		assertEquals(200013, overlay.GetCurrentTool(map));
	}

	// ---- undo and redo of each undoable change ----

	private String state(GM_GraphicLayer l) {
		// Writes one line per feature in layer order: id, or "group" for types 1 and 19, then
		// type, lock mark, angle, avoid count, node pixels, and after "|" control-point pixels,
		// plus one extra per type. Any change a command makes therefore shows up as a string
		// difference.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.GetFeatureCount(); i++) {
			IGM_Feature f = l.GetFeatureByIndex(i);
			// a group or multi-flag made again on undo gets a new id
			sb.append(f.GetType() == 1 || f.GetType() == 19 ? "group" : "" + f.GetFeatureID()).append(" t").append(f.GetType()).append(f.IsLocked() ? " L" : "")
					.append(" a").append(f.GetRotateAngle()).append(" v").append(f.GetAvoidAreaListPtr().GetAvoidCount());
			for (int n = 0; n < f.GetPointCount(); n++) {
				Point p = px(f, n);
				sb.append(' ').append(p.x).append(',').append(p.y);
			}
			sb.append(" |");
			for (int n = 0; n < f.GetControlPointCount(); n++) {
				Point p = px(f.GetControlPoint(n, null));
				sb.append(' ').append(p.x).append(',').append(p.y);
			}
			// For curves only segment 0's flag is recorded, the segment the curve commands below
			// act on.
			if (f.GetType() == 5) {
				sb.append(" s").append(((IGM_BaseCurveFeature) f).GetSegCurve(0));
			} else if (f.GetType() == 6) {
				sb.append(" c").append(((IGM_BaseLineFeature) f).IsClosed());
			} else if (f.GetType() == 1) {
				sb.append(" n").append(((IGM_CompoundFeature) f).GetFeatureCount());
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	@Test
	public void eachUndoableChangeIsUndoneAndRedone() {
		int[] ids = { 200001, 200003, 200004, 200009, 200010, 200012, 200013, 200016, 200017, 200018,
				200019, 200020, 200021, 200022, 200023, 200024, 200025, 200026, 200027, 200028, 200040,
				200041, 200055, 200056, 200057, 200058, 200059, 200031, 200032, 200034, 200049,
				200050, 200066, 200067, 200072, 200073, 200014, 200015, 200071 };
		int n = 0;
		for (int id : ids) {
			// Each command runs on its own new layer, named undo0, undo1 and so on, so its
			// snapshot holds only the features made here.
			layer = new GM_GraphicLayer();
			layer.SetName("undo" + n++);
			overlay.AddLayer(layer);
			IGM_Feature a = line(100, 300, 500, 300);
			IGM_Feature b = line(300, 100, 300, 500);
			IGM_Feature c = line(600, 400, 700, 450);
			IGM_Feature k = arch();
			// By default a, b and c are selected. The branches below replace that selection or run
			// a prerequisite first, such as copy before paste, group before ungroup, lock before
			// unlock or auto-avoid before unavoid, so each id has something to change.
			select(a, b, c);
			if (id == 200004) {
				exec(200002);
			} else if (id == 200041) {
				exec(200040);
			} else if (id == 200015) {
				exec(200014);
			} else if (id == 200066) {
				select(a);
			} else if (id == 200067) {
				select(a);
				exec(200066);
				select(a);
			} else if (id == 200031 || id == 200032 || id == 200034) {
				select(k);
				geoTool.SetCurveSegmentInfo(true, 0);
				geoTool.SetMousePoint(200, 225);
			} else if (id == 200049) {
				// b gets a third node so that deleting one still leaves two.
				b.AddPoint(geo(400, 500), -1);
				select(b);
				geoTool.SetAnchorInfo(1, 0);
			} else if (id == 200050) {
				select(a);
				geoTool.SetMousePoint(700, 100);
			} else if (id == 200072 || id == 200073) {
				// already on one pole: undo of the create doesn't put moved flags back
				select(feature(2, 2000018700, 200, 400), feature(2, 2000018700, 200, 200));
				if (id == 200073) {
					exec(200072);
				}
			} else if (id == 200009 || id == 200012) {
				select(k);
			} else if (id == 200010 || id == 200013) {
				select(a);
			}
			String before = state(layer);
			exec(id);
			String after = state(layer);
			// A command that changed nothing would let the undo and redo checks pass trivially, so
			// that fails here.
			assertNotEquals("command " + id + " changed nothing", before, after);
			// Undo must report true and restore the snapshot exactly; redo must do the same for
			// the changed form.
			assertTrue("undo " + id, exec(200008));
			assertEquals("undo " + id, before, state(layer));
			assertTrue("redo " + id, exec(200007));
			assertEquals("redo " + id, after, state(layer));
		}
	}
}
