/*
 * Copies the styling attributes of one DOM node named Element onto an existing Symbol, and leaves
 * every field whose attribute is absent untouched. The Ellipse, Lines, Path and Rect parsers in
 * this package create one of these for each nested Element node and call parseElement on the shape
 * they are filling.
 */
package app.symbol3;

import org.w3c.dom.Element;

public class ElementParser extends ValidatingBase {
    public ElementParser() {
        reason = "GTXmlProcessorElement";
    }

    /**
     * Returns false only for a null target or a node not named Element. A malformed number makes
     * Integer.parseInt or Double.parseDouble throw NumberFormatException instead, and attributes
     * read before it stay written.
     */
    public boolean parseElement(Symbol pElement, Element reader) {
        if (pElement == null) {
            return false;
        }
        if (!reader.getNodeName().equals("Element")) {
            return false;
        }
        if (reader.hasAttribute("id")) {
            pElement.id = Integer.parseInt(reader.getAttribute("id"));
        }
        if (reader.hasAttribute("linewidth")) {
            pElement.lineWidth = Double.parseDouble(reader.getAttribute("linewidth"));
        }
        if (reader.hasAttribute("color")) {
            pElement.color = Integer.parseInt(reader.getAttribute("color"));
        }
        if (reader.hasAttribute("rendertype")) {
            pElement.renderType = Integer.parseInt(reader.getAttribute("rendertype"));
        }
        if (reader.hasAttribute("renderedgeflag")) {
            // Any nonzero value sets renderEdge, so 2 gives true; only 0 gives false.
            int i_renderedgeflag = Integer.parseInt(reader.getAttribute("renderedgeflag"));
            if (i_renderedgeflag == 0) {
                pElement.renderEdge = false;
            } else {
                pElement.renderEdge = true;
            }
        }
        if (reader.hasAttribute("fillflag")) {
            int i_fillflag = Integer.parseInt(reader.getAttribute("fillflag"));
            if (i_fillflag == 0) {
                pElement.fill = false;
            } else {
                pElement.fill = true;
            }
        }
        if (reader.hasAttribute("fillcolor")) {
            pElement.fillColor = Integer.parseInt(reader.getAttribute("fillcolor"));
        }
        if (reader.hasAttribute("colorfixedflag")) {
            // Unlike renderedgeflag and fillflag, these two flags are true only for exactly 1, so
            // a value of 2 gives false.
            pElement.colorFixed = Integer.parseInt(reader.getAttribute("colorfixedflag")) == 1;
        }
        if (reader.hasAttribute("fillcolorbindflag")) {
            pElement.fillColorBound = Integer.parseInt(reader.getAttribute("fillcolorbindflag")) == 1;
        }
        if (reader.hasAttribute("widthbindid")) {
            pElement.widthBindId = Integer.parseInt(reader.getAttribute("widthbindid"));
        }
        return true;
    }
};
