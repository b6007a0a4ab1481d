/*
 * Fills a PolylineSymbol from a Lines node with a space-separated point list, a closed flag, and
 * styling taken from nested Element nodes through ElementParser.
 */
package app.symbol3;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LinesParser extends ValidatingBase {
    public LinesParser() {
        reason = "GTXmlProcessorLines";
    }

    public boolean parseLines(PolylineSymbol pLines, Element reader) {
        if (pLines == null) {
            return false;
        }
        if (!reader.getNodeName().equals("Lines")) {
            return false;
        }
        if (reader.hasAttribute("points")) {
            // Splitting on single spaces leaves empty tokens where spaces repeat, so those tokens
            // are skipped; for example "1 2  3" adds 1.0, 2.0 and 3.0. Values are appended, so
            // points already in the list are kept.
            String[] values = reader.getAttribute("points").split(" ");
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                if (!value.isEmpty())
                    pLines.points.add(Float.parseFloat(value));
            }
        }
        if (reader.hasAttribute("closeflag")) {
            // Any nonzero closeflag closes the polyline; only 0 leaves it open.
            int i_closed = Integer.parseInt(reader.getAttribute("closeflag"));
            if (i_closed == 0) {
                pLines.closed = false;
            } else {
                pLines.closed = true;
            }
        }
        if (reader.hasChildNodes()) {
            NodeList groupList = reader.getElementsByTagName("Element");
            for (int i = 0; i < groupList.getLength(); i++) {
                Element node = (Element) groupList.item(i);
                ElementParser elementParser = new ElementParser();
                if (!elementParser.parseElement(pLines, node)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
};
