/*
 * Builds a GroupSymbol from a Path node by turning each CurveInfo descendant into a PathBuffer
 * that is appended to curves, then applying the style of each Element descendant through
 * ElementParser. parseCurve reads the type, the closed flag and the point list of one CurveInfo,
 * and reports a node with no attributes through validate.
 */
package app.symbol3;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PathParser extends ValidatingBase {
    public PathParser() {
        reason = "GTXmlProcessorPath";
    }

    /**
     * CurveInfo nodes are read before Element nodes. A failing curve returns false, and curves
     * already added to curves stay there.
     */
    public boolean parsePath(GroupSymbol pPath, Element reader) {
        if (pPath == null) {
            return false;
        }
        if (!reader.getNodeName().equals("Path")) {
            return false;
        }
        if (reader.hasChildNodes()) {
            // getElementsByTagName matches at any depth, so CurveInfo or Element nodes nested
            // deeper inside the Path are picked up as well.
            NodeList groupList = reader.getElementsByTagName("CurveInfo");
            for (int i = 0; i < groupList.getLength(); i++) {
                Element node = (Element) groupList.item(i);
                // Each curve gets a fresh buffer, and the buffer is added only after parseCurve
                // succeeds.
                PathBuffer s_curve = new PathBuffer();
                if (!parseCurve(s_curve, node)) {
                    return false;
                }
                pPath.curves.add(s_curve);
            }
            groupList = reader.getElementsByTagName("Element");
            for (int i = 0; i < groupList.getLength(); i++) {
                Element node = (Element) groupList.item(i);
                ElementParser elementParser = new ElementParser();
                if (!elementParser.parseElement(pPath, node)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    // CurveInfo
    private boolean parseCurve(PathBuffer pCurve, Element reader) {
        String sz_name_fun = "OpenCurve";
        // A CurveInfo with no attributes at all fails through validate with code -1. One that has
        // attributes but none of these three still succeeds, with the buffer's fields left
        // unchanged.
        if (!reader.hasAttributes()) {
            return validate(-1, "Move to Attribute Node Failed", sz_name_fun);
        }
        if (reader.hasAttribute("type")) {
            pCurve.type = Integer.parseInt(reader.getAttribute("type"));
        }
        if (reader.hasAttribute("closeflag")) {
            int i_closed = Integer.parseInt(reader.getAttribute("closeflag"));
            // Any nonzero closeflag sets closed.
            if (i_closed == 0) {
                pCurve.closed = false;
            } else {
                pCurve.closed = true;
            }
        }
        if (reader.hasAttribute("points")) {
            // Empty tokens from repeated or leading spaces are skipped; for example " 4 5" adds
            // 4.0 and 5.0.
            String[] values = reader.getAttribute("points").split(" ");
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                if (!value.isEmpty())
                    pCurve.points.add(Float.parseFloat(value));
            }
            return true;
        }
        return true;
    }
};
