/*
 * Builds a marker symbol from one XML node. It combines the node's code with a base code, copies
 * the name, anchor, baseline and text count, and derives the bounding rectangle from origin and
 * size. It then parses every Lines, Rect, Path and Ellipse descendant with the matching parser and
 * appends each result to symbols. When the resulting bounds have zero area, adjustBoundsForArrows
 * widens them by sizes taken from a style that is chosen by the renderType of a polyline element.
 */
package app.symbol3;

import com.syvatec.common.GT_GeoArithmetic;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResourceMarkerParser extends ValidatingBase {
    public ResourceMarkerParser() {
        reason = "GTXmlProcessorResourceMarker";
    }

    public boolean parseMarker(BaseSymbol pMarker, int iBaseCode, Element reader) {
        String sz_name_fun = "OpenFromXml";

        // A null marker is reported through validate, rather than by returning false directly as
        // the shape parsers do.
        if (pMarker == null) {
            return validate(-1, "pMarker==NULL", sz_name_fun);
        }

        double d_ox = 0;
        double d_oy = 0;
        double d_wid = 0;
        double d_hei = 0;
        int index = 0;
        // The base code is added only when a code attribute exists. Bases below 2000 are
        // multiplied by 100000000 and others by 1000000, in int arithmetic: code 5 with base 12
        // gives 1200000005, and code 7 with base 2001 gives 2001000007.
        if (reader.hasAttribute("code")) {
            pMarker.code = Integer.parseInt(reader.getAttribute("code"));
            if (iBaseCode < 2000) {
                pMarker.code += iBaseCode * 100000000;
            } else {
                pMarker.code += iBaseCode * 1000000;
            }
        }
        if (reader.hasAttribute("name")) {
            pMarker.name = reader.getAttribute("name");
        }
        if (reader.hasAttribute("anchorx")) {
            pMarker.anchor.dx = Double.parseDouble(reader.getAttribute("anchorx"));
        }
        if (reader.hasAttribute("anchory")) {
            pMarker.anchor.dy = Double.parseDouble(reader.getAttribute("anchory"));
        }
        if (reader.hasAttribute("ox")) {
            d_ox = Double.parseDouble(reader.getAttribute("ox"));
        }
        if (reader.hasAttribute("oy")) {
            d_oy = Double.parseDouble(reader.getAttribute("oy"));
        }
        if (reader.hasAttribute("width")) {
            d_wid = Double.parseDouble(reader.getAttribute("width"));
        }
        if (reader.hasAttribute("height")) {
            d_hei = Double.parseDouble(reader.getAttribute("height"));
        }
        if (reader.hasAttribute("baselineid")) {
            pMarker.baselineId = Integer.parseInt(reader.getAttribute("baselineid"));
        }
        if (reader.hasAttribute("textcount")) {
            pMarker.textCount = Integer.parseInt(reader.getAttribute("textcount"));
        }
        // Missing origin or size attributes count as 0. Bounds are set before any child is read,
        // even when the method then returns false. For example, ox 2, oy 1, width 5 and height 0
        // give left 2, right 7, top 1 and bottom 1.
        pMarker.bounds.dleft = d_ox;
        pMarker.bounds.dright = d_ox + d_wid;
        pMarker.bounds.dtop = d_oy;
        pMarker.bounds.dbottom = d_oy + d_hei;

        // hasChildNodes also counts text nodes such as whitespace, so a marker with only
        // whitespace inside reaches this branch, adds no symbols and returns true.
        if (reader.hasChildNodes()) {
            // Children are gathered by kind, not in document order: all Lines first, then Rect,
            // Path and Ellipse, each found at any depth. A failing child stops parsing, and
            // symbols added before it remain.
            NodeList groupList = reader.getElementsByTagName("Lines");
            for (index = 0; index < groupList.getLength(); index++) {
                Element node = (Element) groupList.item(index);
                PolylineSymbol pLines = new PolylineSymbol();
                LinesParser linesParser = new LinesParser();
                if (!linesParser.parseLines(pLines, node)) {
                    return validate(-1, "Open Lines Failed. Code:" + pMarker.code
                            + ", Name:" + pMarker.name, sz_name_fun);
                }
                pMarker.symbols.add(pLines);
            }
            groupList = reader.getElementsByTagName("Rect");
            for (index = 0; index < groupList.getLength(); index++) {
                Element node = (Element) groupList.item(index);
                CircleSymbol pRect = new CircleSymbol();
                RectParser rectParser = new RectParser();
                if (!rectParser.parseRect(pRect, node)) {
                    return validate(-1, "Open Rect Failed. Code:" + pMarker.code
                            + ", Name:" + pMarker.name, sz_name_fun);
                }
                // A rect with renderType 4 is parsed and checked but never added to elements.
                if (pRect.renderType != 4) {
                    pMarker.symbols.add(pRect);
                }
            }
            groupList = reader.getElementsByTagName("Path");
            for (index = 0; index < groupList.getLength(); index++) {
                Element node = (Element) groupList.item(index);
                GroupSymbol pPath = new GroupSymbol();
                PathParser pathParser = new PathParser();
                if (!pathParser.parsePath(pPath, node)) {
                    return validate(-1, "Open Path Failed. Code:" + pMarker.code
                            + ", Name:" + pMarker.name, sz_name_fun);
                }
                pMarker.symbols.add(pPath);
            }
            groupList = reader.getElementsByTagName("Ellipse");
            for (index = 0; index < groupList.getLength(); index++) {
                Element node = (Element) groupList.item(index);
                RingSymbol pEllipse = new RingSymbol();
                EllipseParser ellipseParser = new EllipseParser();
                if (!ellipseParser.parseEllipse(pEllipse, node)) {
                    return validate(-1, "Open Ellipse Failed. Code:" + pMarker.code
                            + ", Name:" + pMarker.name, sz_name_fun);
                }
                pMarker.symbols.add(pEllipse);
            }

            if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pMarker.bounds.GetHeight()
                    * pMarker.bounds.GetWidth(), 0)) { // zero-area bounds
                adjustBoundsForArrows(pMarker);
            }

        } else { // no child
            // A marker node with no children at all fails here with false, and no validate message
            // is produced.
            return false;
        }
        return true;
    }

    // Widens the bounds of a marker made of an arrow line by the arrow head size.
    public void adjustBoundsForArrows(BaseSymbol pMarker) {
        // A marker with more than two symbols keeps its bounds; with zero symbols the loop does
        // nothing.
        int i_elementcount = pMarker.symbols.size();
        if (i_elementcount > 2) {
            return;
        }
        PolylineSymbol lines;
        SymbolStyle arrow = null;
        for (int i = 0; i < i_elementcount; i++) {
            Symbol element = pMarker.symbols.get(i);
            // The first type-0 element with renderType 7 or 9 decides the widening, then the method
            // returns. Type 0 is cast to PolylineSymbol.
            if (element.getType() == 0) {
                lines = (PolylineSymbol) element;
                if (element.renderType == 7) {
                    arrow = new SymbolStyle();
                }
                if (element.renderType == 9) {
                    arrow = new LineStyle();
                }
                // renderTypes other than 7 and 9 leave arrow null, so the loop moves on to the
                // next symbol.
                if (arrow != null) {
                    // Sizes come from a newly built style scaled by the element's lineWidth. Example:
                    // spacing 3, thickness 2, lineWidth 1 gives right 3 and left 2.
                    double d_right = arrow.spacing * element.lineWidth;
                    double d_left = arrow.thickness * element.lineWidth;
                    // Bounds with both sides zero are treated as horizontal. When called from
                    // parseMarker, a nonzero height means the width is zero. Example: top 5,
                    // bottom 5, a line from (0,5) to (10,5), right 3 and left 2 give top 2 and
                    // bottom 7.
                    if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pMarker.bounds
                            .GetHeight(), 0)) { // horizontal arrow
                        // The points list is read as x0, y0, x1, y1, so it needs at least four
                        // values; fewer makes points.get throw IndexOutOfBoundsException.
                        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(lines.points.get(0),
                                lines.points.get(2))) { // point0<point1
                            pMarker.bounds.dtop -= d_right;
                            pMarker.bounds.dbottom += d_left;
                        } else {
                            pMarker.bounds.dtop -= d_left;
                            pMarker.bounds.dbottom += d_right;
                        }
                    } else {// vertical arrow
                        // The larger offset goes to the side the line points toward. Example: a
                        // line from (5,0) to (5,10) with right 3 and left 2 moves left out by 2
                        // and right out by 3.
                        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(lines.points.get(1), lines.points.get(3))) { // point0<point1
                            pMarker.bounds.dleft -= d_left;
                            pMarker.bounds.dright += d_right;
                        } else {
                            pMarker.bounds.dleft -= d_right;
                            pMarker.bounds.dright += d_left;
                        }
                    }
                    return;
                }
            }
        }
    }
};
