/*
 * Round-trips symbols from EachSymbol.KINDS through save and open and compares the results. save
 * writes a symbol into a fresh buffer and copies the chars out, so two saves compare as plain char
 * arrays. A symbol is reopened in one of two ways: the factory's CreateSymbolFromBuffer, which
 * picks the class from the saved type, or Open on a symbol already created for that type. Equal
 * chars after a second save count as an unchanged symbol.
 */
package app.symbol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Symbols as features keep them: saved to a GT_DataBuffer and opened again by type. */
@RunWith(RobolectricTestRunner.class)
public class SymbolBufferTest {

	/**
	 * Save must return true. The clone gives the caller its own array apart from the buffer.
	 */
	private static char[] save(IGT_Symbol2 sym) {
		GT_DataBuffer buf = GT_DataBuffer.CreateDataBufferObject(0);
		assertEquals(true, sym.Save(buf));
		return buf.GetBufferPtr().clone();
	}

	@Test
	public void eachKindOpensAgainUnchanged() {
		IGT_Symbol2Factory factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
		for (int type : EachSymbol.KINDS) {
			IGT_Symbol2 sym = EachSymbol.build(type);
			char[] saved = save(sym);
			// The buffer is sized to the saved chars and filled by copying into the array
			// GetBufferPtr returns, so the factory reads exactly what save wrote.
			GT_DataBuffer buf = GT_DataBuffer.CreateDataBufferObject(saved.length);
			System.arraycopy(saved, 0, buf.GetBufferPtr(), 0, saved.length);
			IGT_Symbol2 opened = factory.CreateSymbolFromBuffer(buf);
			assertEquals("type " + type, type, opened.GetType());
			assertEquals("colour of " + type, sym.GetColor(), opened.GetColor());
			if (type >= 1 && type <= 3) {
				// With two arguments this is assertEquals(expected, actual): "name " plus the type
				// is the expected annotation that EachSymbol set, not a message.
				assertEquals("name " + type, opened.GetMarkerSymbol().GetAnnoAttribute().szContent);
			}
			// A second save of the opened symbol, and of a clone, must match the first save char
			// for char.
			assertArrayEquals("saved again " + type, saved, save(opened));
			// a clone holds the same data
			assertArrayEquals("clone of " + type, saved, save(sym.Clone()));
		}
	}

	/**
	 * The same buffer steps as in the first test, shared by the later tests.
	 */
	private static IGT_Symbol2 open(char[] saved) {
		GT_DataBuffer buf = GT_DataBuffer.CreateDataBufferObject(saved.length);
		System.arraycopy(saved, 0, buf.GetBufferPtr(), 0, saved.length);
		return IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbolFromBuffer(buf);
	}

	@Test
	public void eachKindOpensFromItsSavedChars() {
		for (int type : EachSymbol.KINDS) {
			IGT_Symbol2 sym = EachSymbol.build(type);
			IGT_Symbol2 opened = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(type);
			// Open takes the saved chars directly, on a symbol already made for the type.
			assertTrue("open " + type, opened.Open(save(sym)));
			assertEquals("name of " + type, sym.GetName(), opened.GetName());
			assertEquals("colour of " + type, sym.GetColor(), opened.GetColor());
			// Type 17's text is not ASCII, so this checks that it survives the char form.
			if (type == 17) {
				assertEquals("符号 A", opened.GetTextSymbol().GetText());
			}
		}
	}

	@Test
	public void openedAgainKeepsLayersTextsAndMarkerLineFill() {
		IGT_Symbol2 line = EachSymbol.build(16);
		line.GetMarkerLineSymbol().SetFillColor(0x00FF00);
		line.GetMarkerLineSymbol().SetFillMarker(true);
		IGT_Symbol2 opened = open(save(line));
		assertEquals(0x00FF00, opened.GetMarkerLineSymbol().GetFillColor());
		assertTrue(opened.GetMarkerLineSymbol().IsFillMarker());
		// a symbol that already holds layers or text slots takes the saved ones in their place
		for (int type : new int[] { 2, 4, 12, 19 }) {
			IGT_Symbol2 sym = EachSymbol.build(type);
			if (type == 2) {
				// Resource 5 gives the lib marker a text slot, so the reopen must replace existing
				// slots.
				sym.GetLibMarkerSymbol().SetResourceCode(5, true);
			}
			char[] saved = save(sym);
			opened = open(saved);
			// Open runs on a symbol that was itself opened from these chars and so already holds
			// layers or slots. A second save must still match.
			assertTrue("open again " + type, opened.Open(saved));
			assertArrayEquals("saved again " + type, saved, save(opened));
		}
	}

	@Test
	public void compoundMarkerWithoutLayersOpensWithItsAnchor() {
		// With no layer yet, no last layer's offset stands in for the anchor, so the saved one is kept.
		IGT_Symbol2 sym = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(4);
		// The anchor is set on a fresh type 4 with no layers. Both reopen routes, factory and
		// Open, must save back the same chars.
		sym.GetCompoundMarkerSymbol().SetOriginalAnchor(2.5, -1.5);
		char[] saved = save(sym);
		assertArrayEquals(saved, save(open(saved)));
		IGT_Symbol2 opened = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(4);
		assertTrue(opened.Open(saved));
		assertArrayEquals(saved, save(opened));
	}
}
