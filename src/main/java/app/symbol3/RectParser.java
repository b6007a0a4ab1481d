/*
 * Reads a Rect node's position, size and text id into a CircleSymbol, then applies styling from
 * each nested Element node through ElementParser.
 */
package app.symbol3;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RectParser extends ValidatingBase {
    public RectParser() {
        reason = "GTXmlProcessorRect";
    }

    /**
     * Returns false for a null target or a node not named Rect. ResourceMarkerParser reads the
     * renderType set here to decide whether to keep the shape.
     */
    public boolean parseRect(CircleSymbol pRect, Element reader) {
        if (pRect == null) {
            return false;
        }
        if (!reader.getNodeName().equals("Rect")) {
            return false;
        }
        if (reader.hasAttribute("x")) {
            pRect.x = Double.parseDouble(reader.getAttribute("x"));
        }
        if (reader.hasAttribute("y")) {
            pRect.y = Double.parseDouble(reader.getAttribute("y"));
        }
        if (reader.hasAttribute("width")) {
            pRect.width = Double.parseDouble(reader.getAttribute("width"));
        }
        if (reader.hasAttribute("height")) {
            pRect.height = Double.parseDouble(reader.getAttribute("height"));
        }
        if (reader.hasAttribute("textid")) {
            pRect.textId = Integer.parseInt(reader.getAttribute("textid"));
        }
        // Element nodes are found at any depth below the Rect, and each one writes onto the same
        // shape, so a later one overwrites attributes an earlier one also set; the first failure
        // returns false.
        if (reader.hasChildNodes()) {
            NodeList groupList = reader.getElementsByTagName("Element");
            for (int i = 0; i < groupList.getLength(); i++) {
                Element node = (Element) groupList.item(i);
                ElementParser elementParser = new ElementParser();
                if (!elementParser.parseElement(pRect, node)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
};
