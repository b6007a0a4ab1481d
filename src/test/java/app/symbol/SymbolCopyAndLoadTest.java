/*
 * Checks three things. First, a copied fill does not share its border line with its source.
 * Second, a lib marker takes a text slot and a bound from its resource. Third, a compound fill
 * read from an XML element drops a layer it cannot build and keeps each remaining layer's flags
 * with it.
 */
package app.symbol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvatec.common.GT_DRect;
import com.syvatec.symbol2.IGT_CompoundFillSymbol;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** Copies of symbols, lib markers sized from their resource, compound symbols read from XML. */
@RunWith(RobolectricTestRunner.class)
public class SymbolCopyAndLoadTest {

	@Test
	public void copiedFillsKeepTheirOwnBorder() {
		// gradient and picture fills copy through Clone, the line fill through copyfrom
		for (int type : new int[] { 9, 10, 11 }) {
			IGT_Symbol2 fill = EachSymbol.build(type);
			// The border is set on the source before copying, so the copy starts with one too.
			fill.GetFillSymbol().SetBorderLine(EachSymbol.build(5).GetLineSymbol());
			IGT_Symbol2 copy = fill.Clone();
			if (type == 9) {
				copy = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(9);
				copy.copyfrom(fill);
			}
			// Clearing the copy's border must leave the source's border in place; if both held one
			// line object, the source's would be gone as well.
			copy.GetFillSymbol().SetBorderLine(null);
			assertNotNull("border of " + type, fill.GetFillSymbol().GetBorderLinePtr());
		}
	}

	@Test
	public void libMarkerTakesTheTextSlotsOfItsResource() {
		IGT_LibMarkerSymbol marker = EachSymbol.build(2).GetLibMarkerSymbol();
		// resource 5 is a label marker with one text slot
		assertTrue(marker.SetResourceCode(5, true));
		assertEquals(1, marker.GetTextCount());
		assertFalse(marker.GetTextAttributeByIndex(0).bDisplay);
		GT_DRect bound = marker.GetBoundTight();
		assertTrue(bound.GetWidth() > 0);
	}

	@Test
	public void compoundFromXmlKeepsLayersAfterOneItCannotRead() throws Exception {
		// Three layers: a SimpleFill with pattern 0, an empty PictureFill and a SimpleFill with
		// pattern 1. layervisibleinfo lists 1 1 0 in layer order.
		String xml = "<CompoundFill code=\"1\" name=\"c\" layerlockinfo=\"0 0 0\" layervisibleinfo=\"1 1 0\">"
				+ "<SimpleFill fillpattern=\"0\"/><PictureFill/><SimpleFill fillpattern=\"1\"/></CompoundFill>";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		// 12 is the type code, the same one EachSymbol builds as a compound fill.
		IGT_CompoundFillSymbol fill = IGT_Symbol2Factory.GetSymbol2FactoryObject()
				.CreateSymbolFromXML(root, 12, 0).GetCompoundFillSymbol();
		// Two layers remain and index 1 holds the pattern-1 fill, so the PictureFill was dropped.
		// That layer must keep the third visibility flag, 0, not the second.
		assertEquals(2, fill.GetSymbolCount());
		// the flags stay with their own layers
		assertEquals(1, fill.GetSymbolPtr(1).GetSimpleFillSymbol().GetFillPattern());
		assertTrue(fill.IsLayerVisible(0));
		assertFalse(fill.IsLayerVisible(1));
	}
}
