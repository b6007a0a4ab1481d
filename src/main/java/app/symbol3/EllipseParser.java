/*
 * Reads an Ellipse node's origin and radii into a RingSymbol, then applies the style of each
 * nested Element node to that same shape through ElementParser.
 */
package app.symbol3;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EllipseParser extends ValidatingBase {
    public EllipseParser() {
        reason = "GTXmlProcessorEllipse";
    }

    public boolean parseEllipse(RingSymbol pEllipse, Element reader) {
        if (pEllipse == null) {
            return false;
        }
        if (!reader.getNodeName().equals("Ellipse")) {
            return false;
        }
        if (reader.hasAttribute("ox")) {
            pEllipse.originX = Double.parseDouble(reader.getAttribute("ox"));
        }
        if (reader.hasAttribute("oy")) {
            pEllipse.originY = Double.parseDouble(reader.getAttribute("oy"));
        }
        if (reader.hasAttribute("rx")) {
            pEllipse.radiusX = Double.parseDouble(reader.getAttribute("rx"));
        }
        if (reader.hasAttribute("ry")) {
            pEllipse.radiusY = Double.parseDouble(reader.getAttribute("ry"));
        }
        // getElementsByTagName searches all descendants, not only direct children. Each match
        // writes to the same shape, so when there are several Element nodes, a later one
        // overwrites any attribute an earlier one also set.
        if (reader.hasChildNodes()) {
            NodeList groupList = reader.getElementsByTagName("Element");
            for (int i = 0; i < groupList.getLength(); i++) {
                Element node = (Element) groupList.item(i);
                ElementParser elementParser = new ElementParser();
                // A failed style parse returns false, and the geometry already set stays in place.
                if (!elementParser.parseElement(pEllipse, node)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
};
