/*
 * Tests the symbol panel, whose state is reached through static GM_PnlGlobalFunc calls: current
 * group, current selection, the feature the create tool would make, and symbol icons. initPanel
 * installs test data and climbs to the top group before InitPanel runs, then keeps that group as
 * root. Tests pick a group and an entry with SetCurrentGroup and SetCurrentSel, then read what
 * GetCreatingInfo and GetCreatingFeature report. The icon test passes when a bitmap has any pixel
 * that is not white.
 */
package com.syvatec.egraphic.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.symbol2.SymbolManager;

import com.syvatec.egraphic.TestData;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.views.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The symbol panel: its tree from symbol2/all, what it sets up for the create tool, its icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GM_PnlGlobalFuncTest {

	/**
	 * The top group after InitPanel; each test finds subgroups from here by child index.
	 */
	private GM_PnlSymbolGroup root;

	@Before
	public void initPanel() {
		TestData.install();
		// The current group is static state, so an earlier test may have left a subgroup current;
		// climbing parents until null starts each test from the top.
		while (GM_PnlGlobalFunc.GetCurrentGroup().GetParentGroupPtr() != null) {
			GM_PnlGlobalFunc.SetCurrentGroup(GM_PnlGlobalFunc.GetCurrentGroup().GetParentGroupPtr());
		}
		GM_PnlGlobalFunc.InitPanel();
		root = GM_PnlGlobalFunc.GetCurrentGroup();
	}

	@Test
	public void panelTreeFromAll() {
		// The top level has three children: base shapes at index 0 and situation at index 2.
		assertEquals(3, root.GetChildGroupCount());
		GM_PnlSymbolGroup base = root.GetChildGroupPtr(0);
		assertEquals("base shapes", base.GetGroupName());
		assertEquals(7, base.GetSymbolCount());
		// key libid*1000000+id, in ascending order
		assertEquals(2001000010, base.GetSymbolCode(0));
		assertEquals("polyline", base.GetSymbolName(0));
		GM_PnlSymbolGroup situation = root.GetChildGroupPtr(2);
		assertEquals(2, situation.GetChildGroupCount());
		assertEquals(root, situation.GetParentGroupPtr());
		// 2000 * 1000000 + 18200 gives key 2000018200, which the situation group's first child
		// reports as type 2.
		assertEquals(2, situation.GetChildGroupPtr(0).GetSymbolType(2000018200));
		// Library 2013, id 1 gives key 2013000001, which the second child reports as type 3.
		assertEquals(3, situation.GetChildGroupPtr(1).GetSymbolType(2013000001));
	}

	@Test
	public void creatingFeatureForChosenEntry() {
		GM_PnlGlobalFunc.SetCurrentGroup(root.GetChildGroupPtr(0));
		// Entry 1 of base shapes is key 2001000016, so the create tool gets type 8 and that code.
		GM_PnlGlobalFunc.SetCurrentSel(1);
		int[] type = { 0 };
		int[] code = { 0 };
		GM_PnlGlobalFunc.GetCreatingInfo(type, code);
		assertEquals(8, type[0]);
		assertEquals(2001000016, code[0]);
		assertEquals(8, GM_PnlGlobalFunc.GetCreatingFeature().GetType());

		// The first situation subgroup; its entry 0 is the point symbol 2000018200.
		GM_PnlGlobalFunc.SetCurrentGroup(root.GetChildGroupPtr(2).GetChildGroupPtr(0));
		GM_PnlGlobalFunc.SetCurrentSel(0);
		IGM_Feature point = GM_PnlGlobalFunc.GetCreatingFeature();
		assertEquals(2, point.GetType());
		assertEquals(2000018200, point.GetSymbolId());

		// With selection -1, no entry is chosen and there is no feature to create.
		GM_PnlGlobalFunc.SetCurrentSel(-1);
		assertNull(GM_PnlGlobalFunc.GetCreatingFeature());
	}

	@Test
	public void symbolIcons() {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		// a library symbol, drawn as a marker
		assertTrue(inked(GM_PnlGlobalFunc.getBMPbySymbolCode(2000, 18200, mapView)) > 0);
		// the icon sized a copy, not the library's symbol
		assertEquals(10, SymbolManager.getInstance().GetSymbol(2000018200).GetMarkerSymbol().GetWidth(), 1e-9);
		// a base shape of the current group, drawn as the feature its panel entry makes
		GM_PnlGlobalFunc.SetCurrentGroup(root.GetChildGroupPtr(0));
		// Library 2001, id 16 is the same entry that selection 1 of this group names above.
		assertTrue(inked(GM_PnlGlobalFunc.getBMPbySymbolCode(2001, 16, mapView)) > 0);
		// a situation line, bounded by its points before it is first drawn
		GM_PnlGlobalFunc.SetCurrentGroup(root.GetChildGroupPtr(2).GetChildGroupPtr(1));
		assertTrue(inked(GM_PnlGlobalFunc.getBMPbySymbolCode(2013, 1, mapView)) > 0);
		// A white 300 by 300 canvas, so any text drawn on it shows up as non-white pixels.
		Bitmap text = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		text.eraseColor(Color.WHITE);
		GM_PnlGlobalFunc.drawSymbolTextIcon(text, "Text");
		assertTrue(inked(text) > 0);
	}

	/**
	 * Counts pixels that are not exactly white; icons are checked only for not being blank.
	 */
	private static int inked(Bitmap bmp) {
		int n = 0;
		for (int y = 0; y < bmp.getHeight(); y++) {
			for (int x = 0; x < bmp.getWidth(); x++) {
				if (bmp.getPixel(x, y) != Color.WHITE) {
					n++;
				}
			}
		}
		return n;
	}
}
