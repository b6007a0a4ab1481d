/*
 * Creates symbol objects by numeric type code and loads them from a binary buffer or from XML, all
 * through one shared instance. CreateSymbol turns a code into a new unopened object.
 * CreateSymbolFromBuffer reads that code from the start of the buffer and then has the symbol Open
 * the buffer. CreateSymbolFromXML accepts only some marker, line and fill types, and returns the
 * symbol only when its OpenFromXML succeeds. OpenFromXml and SaveToXml work on an existing symbol,
 * but only when it exposes a library marker or a picture marker, checked in that order.
 */
package com.syvatec.symbol2;

import app.symbol.CartographicLineSymbolImpl;
import app.symbol.CharMarkerSymbol;
import app.symbol.CompoundFillSymbol;
import app.symbol.CompoundLineSymbolImpl;
import app.symbol.CompoundMarkerSymbol;
import app.symbol.GradientFill;
import app.symbol.LayeredSimpleLine;
import app.symbol.LibMarkerSymbol;
import app.symbol.LineFill;
import app.symbol.MarkerFill;
import app.symbol.MarkerLineSymbol;
import app.symbol.PictureFill;
import app.symbol.PictureMarkerSymbol;
import app.symbol.RigidLine;
import app.symbol.SimpleFill;
import app.symbol.SimpleLineSymbol;
import app.symbol.CodedSymbol;
import app.symbol.TextSymbol;
import app.symbol.TextSymbol2;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IGT_Symbol2Factory {
	// 由于IGT_Symbol2Factory单体类在加载时，就已经被初始化了
	private static IGT_Symbol2Factory g_Symbol2Factory = new IGT_Symbol2Factory();

	/**
	 * Returns a new, unopened symbol for codes 0 to 5 and 7 to 19. Any other code, such as
	 * 6 or a negative value, gives null, so callers must check the result.
	 */
	public IGT_Symbol2 CreateSymbol(int iType) {
		switch (iType) {
		case GT_Symbol2Define.SYMBOL2_FILL_PICTURE:
			return new PictureFill();
		case GT_Symbol2Define.SYMBOL2_LINE_RIGID:
			return new RigidLine();
		case GT_Symbol2Define.SYMBOL2_FILL_SIMPLE:
			return new SimpleFill();
		case GT_Symbol2Define.SYMBOL2_LINE_SIMPLE:
			return new SimpleLineSymbol();
		case GT_Symbol2Define.SYMBOL2_FILL_MARKER:
			return new MarkerFill();
		case GT_Symbol2Define.SYMBOL2_FILL_LINE:
			return new LineFill();
		case GT_Symbol2Define.SYMBOL2_MARKER_PICTURE:
			return new PictureMarkerSymbol();
		case GT_Symbol2Define.SYMBOL2_MARKER_LIB:
			return new LibMarkerSymbol();
		case GT_Symbol2Define.SYMBOL2_MARKER_CHAR:
			return new CharMarkerSymbol();
		// The SYMBOL2_NULL code still yields an object, a CodedSymbol, so callers get a usable
		// instance for it rather than null.
		case GT_Symbol2Define.SYMBOL2_NULL:
			return new CodedSymbol();
		case GT_Symbol2Define.SYMBOL2_MARKER_COMPOUND:
			return new CompoundMarkerSymbol();
		case GT_Symbol2Define.SYMBOL2_LINE_CARTOGRAPHIC:
			return new CartographicLineSymbolImpl();
		case GT_Symbol2Define.SYMBOL2_TEXT:
			return new TextSymbol();
		case GT_Symbol2Define.SYMBOL2_TEXTEX:
			return new TextSymbol2();
		case GT_Symbol2Define.SYMBOL2_LINE_COMPOUND:
			return new CompoundLineSymbolImpl();
		case GT_Symbol2Define.SYMBOL2_FILL_COMPOUND:
			return new CompoundFillSymbol();
		case GT_Symbol2Define.SYMBOL2_LINE_MARKER:
			return new MarkerLineSymbol();
		case GT_Symbol2Define.SYMBOL2_FILL_GRADIENT:
			return new GradientFill();
		case GT_Symbol2Define.SYMBOL2_LINE_LAYEREDSIMPLE:
			return new LayeredSimpleLine();
		default:
			return null;
		}
	}

	public IGT_Symbol2 CreateSymbolFromBuffer(GT_DataBuffer pDataBuffer) {
		// A null or zero-size buffer is rejected before GetBufferPtr is called, so an empty buffer
		// never has its type read.
		if (pDataBuffer == null || pDataBuffer.GetSize() <= 0) {
			return null;
		}
		char[] p_buffer = pDataBuffer.GetBufferPtr();
		// The type code is read as an int at offset 0, so a buffer must start with it. The same
		// buffer object, that leading int included, is then handed to Open.
		int i_type = GT_Util.ReadValueInt(p_buffer, 0);
		IGT_Symbol2 p_symbol = CreateSymbol(i_type);
		// An unknown type code returns null without touching the buffer further.
		if (p_symbol != null)
			p_symbol.Open(pDataBuffer);
		return p_symbol;
	}

	/**
	 * Always returns the one instance built when the class loads, so every caller shares it.
	 */
	public static IGT_Symbol2Factory GetSymbol2FactoryObject() {
		return g_Symbol2Factory;
	}

	/**
	 * Handles eleven types; any other code, such as a picture marker, char marker or text symbol,
	 * reaches the default case and returns null. iBaseCode is passed through unchanged to each
	 * symbol's OpenFromXML. When that call returns false, the new object is dropped and null is
	 * returned.
	 */
	public IGT_Symbol2 CreateSymbolFromXML(Element reader, int iType,
			int iBaseCode) {
		LibMarkerSymbol p_libmarker = null;
		CompoundMarkerSymbol p_compoundmarker = null;
		SimpleLineSymbol p_simpleline = null;
		CartographicLineSymbolImpl p_cartoline = null;
		MarkerLineSymbol p_markerline = null;
		RigidLine p_rigidline = null;
		CompoundLineSymbolImpl p_compoundline = null;

		SimpleFill p_simplefill = null;
		MarkerFill p_markerfill = null;
		LineFill p_linefill = null;
		CompoundFillSymbol p_compoundfill = null;
		switch (iType) {
		case GT_Symbol2Define.SYMBOL2_MARKER_LIB:
			// The cast matches the class CreateSymbol returns for this same code; every case below
			// relies on that pairing.
			p_libmarker = (LibMarkerSymbol) CreateSymbol(iType);
			if (p_libmarker.OpenFromXML(reader, iBaseCode)) {
				return p_libmarker;
			}
			// A failed parse breaks out to the final return null, so no half-loaded symbol leaks
			// out.
			break;
		case GT_Symbol2Define.SYMBOL2_MARKER_COMPOUND:
			p_compoundmarker = (CompoundMarkerSymbol) CreateSymbol(iType);
			if (p_compoundmarker.OpenFromXML(reader, iBaseCode)) {
				return p_compoundmarker;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_LINE_SIMPLE:
			p_simpleline = (SimpleLineSymbol) CreateSymbol(iType);
			if (p_simpleline.OpenFromXML(reader, iBaseCode)) {
				return p_simpleline;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_FILL_SIMPLE:
			p_simplefill = (SimpleFill) CreateSymbol(iType);
			if (p_simplefill.OpenFromXML(reader, iBaseCode)) {
				return p_simplefill;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_FILL_MARKER:
			p_markerfill = (MarkerFill) CreateSymbol(iType);
			if (p_markerfill.OpenFromXML(reader, iBaseCode)) {
				return p_markerfill;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_FILL_LINE:
			p_linefill = (LineFill) CreateSymbol(iType);
			if (p_linefill.OpenFromXML(reader, iBaseCode)) {
				return p_linefill;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_FILL_COMPOUND:
			p_compoundfill = (CompoundFillSymbol) CreateSymbol(iType);
			if (p_compoundfill.OpenFromXML(reader, iBaseCode)) {
				return p_compoundfill;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_LINE_CARTOGRAPHIC:
			p_cartoline = (CartographicLineSymbolImpl) CreateSymbol(iType);
			if (p_cartoline.OpenFromXML(reader, iBaseCode)) {
				return p_cartoline;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_LINE_MARKER:
			p_markerline = (MarkerLineSymbol) CreateSymbol(iType);
			if (p_markerline.OpenFromXML(reader, iBaseCode)) {
				return p_markerline;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_LINE_RIGID:
			p_rigidline = (RigidLine) CreateSymbol(iType);
			if (p_rigidline.OpenFromXML(reader, iBaseCode)) {
				return p_rigidline;
			}
			break;
		case GT_Symbol2Define.SYMBOL2_LINE_COMPOUND:
			p_compoundline = (CompoundLineSymbolImpl) CreateSymbol(iType);
			if (p_compoundline.OpenFromXML(reader, iBaseCode)) {
				return p_compoundline;
			}
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * Reads into an existing symbol, not a new one. A library marker is tried first; a picture
	 * marker is tried only when GetLibMarkerSymbol gives null. Only the first element child of
	 * xNode counts. If it is named LibMarker (or PictureMarker for the picture branch), the marker
	 * parses it and that result is returned. Any other name gives false.
	 */
	public boolean OpenFromXml(Element xNode, IGT_Symbol2 pSymbol,
			boolean bOpenID) {
		if (xNode == null) {
			return false;
		}
		if (pSymbol == null) {
			return false;
		}

		if (pSymbol.GetLibMarkerSymbol() != null) {
			LibMarkerSymbol p_libmarker = (LibMarkerSymbol) pSymbol
					.GetLibMarkerSymbol();
			if (xNode.hasChildNodes()) {
				NodeList nodeList = xNode.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node p_node = nodeList.item(i);
					// Non-element children, such as whitespace text or comments, are skipped, so
					// they may come before the marker element.
					if (p_node.getNodeType() == Node.ELEMENT_NODE) {
						if (p_node.getNodeName().equals("LibMarker")) {
							return p_libmarker.openFromXmlNode((Element) p_node,
									bOpenID);
						} else {
							// The first element decides; a matching element further down is never
							// reached.
							return false;
						}
					}

				}
			} else
				return false;
		} else if (pSymbol.GetPictureMarkerSymbol() != null) {
			PictureMarkerSymbol p_picture = (PictureMarkerSymbol) pSymbol
					.GetPictureMarkerSymbol();
			if (xNode.hasChildNodes()) {
				NodeList nodeList = xNode.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node p_node = nodeList.item(i);
					if (p_node.getNodeType() == Node.ELEMENT_NODE) {
						if (p_node.getNodeName().equals("PictureMarker")) {
							return p_picture.parseXml((Element) p_node, bOpenID);
						} else {
							return false;
						}
					}

				}
			} else
				return false;
		} else
			return false;
		// Reached when xNode has children but none of them is an element.
		return false;
	}

	/**
	 * Mirrors OpenFromXml's dispatch order, but passes xNode and dom straight to the marker's
	 * writer instead of looking at child elements. A symbol with neither kind of marker returns
	 * false.
	 */
	public boolean SaveToXml(Element xNode, IGT_Symbol2 pSymbol, Document dom) {
		if (xNode == null) {
			return false;
		}
		if (pSymbol == null) {
			// A missing symbol counts as success with nothing written, unlike a missing xNode,
			// which fails.
			return true;
		}
		if (pSymbol.GetLibMarkerSymbol() != null) {
			LibMarkerSymbol p_libmarker = (LibMarkerSymbol) pSymbol
					.GetLibMarkerSymbol();
			return p_libmarker.saveToXmlNode(xNode, dom);
		} else if (pSymbol.GetPictureMarkerSymbol() != null) {
			PictureMarkerSymbol p_picture = (PictureMarkerSymbol) pSymbol
					.GetPictureMarkerSymbol();
			return p_picture.writeXml(xNode, dom);
		} else {
			return false;
		}
	}

}
