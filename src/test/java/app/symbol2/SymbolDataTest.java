package app.symbol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvatec.map.Config;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbolbase.IGT_SymbolBase;

import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped symbol libraries (symbol2/inst.cfg, inst/*) as SymbolManager reads them. */
@RunWith(RobolectricTestRunner.class)
public class SymbolDataTest {

	@Test
	public void librarySymbolsByCode() {
		IGT_SymbolBase base = SymbolManager.getInstance();
		// code, symbol type: one of each kind the library reader knows
		int[][] kinds = { { 2000018100, 2 }, { 1001, 4 }, { 2003, 5 }, { 2005, 13 },
				{ 2006, 14 }, { 2007, 16 }, { 2008, 15 }, { 3001, 7 }, { 3002, 8 },
				{ 3003, 9 }, { 3004, 12 } };
		for (int[] kind : kinds) {
			IGT_Symbol2 sym = base.GetSymbol(kind[0]);
			assertEquals("type of " + kind[0], kind[1], sym.GetType());
		}
		assertEquals(2000018100, base.GetSymbol(2000018100).GetCode());
		assertEquals(2003, base.GetSymbol(2003).GetCode());
		// nested symbols come through the index fragment too
		assertEquals(2, base.GetSymbol(2008).GetCompoundLineSymbol().GetSymbolCount());
		assertEquals(2, base.GetSymbol(3004).GetCompoundFillSymbol().GetSymbolCount());
		assertEquals(2, base.GetSymbol(1001).GetCompoundMarkerSymbol().GetSymbolCount());
		assertEquals(1, base.GetSymbol(2000018500).GetLibMarkerSymbol().GetTextCount());
		// the library of a code, as GraphicOverlay.GetSituationPointCode splits it
		assertEquals(2000, base.getLibCodeBySymbolCodes(2000018100));
		assertEquals(0, base.getLibCodeBySymbolCodes(2003));
		assertNull(base.GetSymbol(2000018999));
	}

	@Test
	public void aBlankLineInTheConfigIsSkipped() throws Exception {
		try (FileWriter w = new FileWriter(Config.DATA_ROOT_PATH + "/symbol2/inst.cfg")) {
			w.write("base 0\n\nsituation 2000\n");
		}
		// The manager reads the config once, when it is first made; make it again over this file.
		Field instance = SymbolManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertEquals(2000018100, SymbolManager.getInstance().GetSymbol(2000018100).GetCode());
	}
}
