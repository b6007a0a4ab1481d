/*
 * Turns integer symbol ids into configured line-symbol objects, and keeps a table of extra symbol
 * definitions read from XML library files. createSymbol first tries a large switch of built-in
 * ids. Each case picks a drawing class and fills its LineInfo flags, point limits, sub-symbol ids,
 * color and name. Only when no case matches does it look in the symbols table. That table is
 * filled by loadConfig, which reads a list of library files with their library codes and hands
 * each file to loadSymbolXml. XML-defined symbols therefore exist only after loadConfig has run,
 * and the one instance from getInstance holds them for every caller.
 */
package app.gis.line;

import app.draw.shape.CircleShape;
import app.draw.shape.EllipseArc;
import app.draw.shape.OffsetPolyline;
import app.draw.shape.RectShape;
import app.graphics.arrow.ArrowSymbol2;
import app.graphics.arrow.BezierArrow;
import app.graphics.arrow.CurvedShape;
import app.graphics.arrow.ShockArrow;
import app.graphics.arrow.TailArrow;
import app.symbol.curve.ArcGraphic;
import app.symbol.curve.ArcSymbol;
import app.symbol.curve.ArrowElement;
import app.symbol.curve.ArrowPolyline;
import app.symbol.curve.ArrowSymbol;
import app.symbol.curve.CurveArrow;
import app.symbol.curve.CurvedArrowSymbol;
import app.symbol.curve.CurveSymbol3;
import app.symbol.curve.CurveSymbol4;
import app.symbol.curve.PlotShape;
import app.symbol.curve.PolylineSymbol;
import app.symbol.curve.TriangleArcSymbol;

import android.os.Environment;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The only public member is getInstance; createSymbol, loadConfig and loadSymbolXml have package
 * access, so code outside app.gis.line can reach the instance but cannot build or load symbols
 * through it.
 */
public class SymbolManager {
    /**
     * Null until the first getInstance call. After that it refers to the one object whose symbols
     * table holds every XML library loaded so far.
     */
    private static SymbolManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Libraries loaded through one reference are therefore visible to every caller that later asks
     * for symbols.
     */
    public static SymbolManager getInstance() {
        if (instance == null) {
            instance = new SymbolManager();
        }
        return instance;
    }
    /**
     * Maps a full symbol code (the XML code plus the library code times one million) to its parsed
     * definition. Only loadSymbolXml writes to it and only createSymbol reads it. Because put
     * replaces an existing key, a later element with the same full code overwrites the earlier
     * one.
     */
    private SparseArray<SymbolConfig> symbols = new SparseArray();

    /**
     * Parsed attributes of one XML symbol element. Zero in an int field means the attribute was
     * absent or was zero, and createSymbol treats nonzero as the only signal to override the class
     * value. The has flags exist so that a color or line type of zero can still be told apart from
     * an absent attribute.
     */
    private class SymbolConfig {
        /**
         * Set only when the canclose attribute reads 1. createSymbol copies it to LineInfo without
         * a condition, so an element lacking the attribute produces a symbol that cannot be
         * closed, whatever the class default is.
         */
        public boolean canClose = false;
        /**
         * Set only when the canfill attribute reads 1. It is copied without a condition like
         * canClose, so a missing attribute turns filling off even when the chosen class would
         * allow it.
         */
        public boolean canFill = false;
        /**
         * True once a defaultcolor attribute has been read. createSymbol copies defaultColor only
         * when this is set, so a defaultcolor of 0 is still applied while an absent attribute
         * keeps the class color.
         */
        public boolean hasDefaultColor = false;
        /**
         * True once a defaultlinetype attribute has been read. It gates the copy of
         * defaultLineType into LineInfo.dashStyle in the same way hasDefaultColor gates the color.
         */
        public boolean hasDefaultLineType = false;
        public boolean hasLineWidthScale = false;
        /**
         * Taken from the name attribute and later assigned to LineInfo.name of every symbol built
         * from this entry.
         */
        public String displayName = "";
        /**
         * Key of the entry. For example, code 15 in library 3 gives 15 + 3 * 1000000 = 3000015.
         * The same value is the key in symbols, the number added to the caller's list, and the id
         * that createSymbol sets on the object it builds.
         */
        public int symbolCode = 0;
        /**
         * One of the GM_SPSymbol type strings chosen from the element name. It stays empty for any
         * other element name, and createSymbol then builds nothing for this entry.
         */
        public String symbolType = "";
        /**
         * Upper point limit from maxpointcount, or 0 when the attribute is absent. createSymbol
         * overrides the class limit only when it is nonzero.
         */
        public int maxPointCount = 0;
        /**
         * Lower point limit from minpointcount, with the same zero-means-keep rule as
         * maxPointCount.
         */
        public int minPointCount = 0;
        /**
         * Number of sub-symbols from subsymbolnum. It is copied to LineInfo.subSymbolCount only
         * when nonzero, so an XML file cannot set the count to 0 the way built-in case 43900 does.
         */
        public int subSymbolNum = 0;
        /**
         * Id passed to setPrimaryId when nonzero.
         */
        public int subSymbol1 = 0;
        /**
         * Id passed to setSecondaryId when nonzero. It is independent of subSymbol1, so an entry
         * may set only the secondary id.
         */
        public int subSymbol2 = 0;
        /**
         * Meaningful only while hasDefaultColor is true; otherwise it stays 0 and is not copied.
         */
        public int defaultColor = 0;
        public int compoundLineWidthScale;
        /**
         * Copied to LineInfo.dashStyle when hasDefaultLineType is true. Several built-in cases set
         * that same field to 2.
         */
        public int defaultLineType;
        /**
         * Library code from the config line that loaded this element. The same number is already
         * folded into symbolCode.
         */
        public int libCode;
    }

    /**
     * Returns a new configured symbol for symbolId, or null when the id is neither a built-in case
     * nor a loaded XML code. Built-in cases are checked first, so an XML entry whose full code
     * equals a case label is never used here; that can only happen with library code 0. Each call
     * allocates a fresh object, so the caller owns it and can change its LineInfo without
     * affecting later results.
     */
    app.gis.line.LineSymbol createSymbol(int symbolId) {
        // Stays null when no case matches, and that null is the signal to fall back to the XML
        // table after the switch.
        app.gis.line.LineSymbol gSymbol = null;
        // Used only in the XML branch after the switch.
        SymbolConfig sym;
        // The labels fall into a block of small ids (10 to 59) for generic shapes and arrows, and
        // a block of five-digit plotting ids. Every case ends in break, so no case falls into the
        // next. Setter order varies between cases, but each case sets the id and name exactly
        // once.
        switch (symbolId) {
            // Plain polyline. Only the id and name are set, so canClose, canFill and the point
            // limits all keep whatever OffsetPolyline's LineInfo starts with. Case 56 uses the
            // same class with a two-point cap.
            case 10:
                gSymbol = new OffsetPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().name = "折线";
                break;
            // Same class as case 10, but highlighted and marked fillable. canClose stays false
            // even for this closed outline; most area cases below follow the same pattern of
            // canClose false with canFill true.
            case 11:
                gSymbol = new OffsetPolyline();
                gSymbol.enableHighlight();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "多边形";
                break;
            // First of the GeoShape cases (12, 21 to 25, 27, 28 and 52). Within this method they
            // differ only in id, name, fill flag and point limits. Case 12 allows between 2 and 30
            // points, far more than the other GeoShape cases.
            case 12:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 30;
                gSymbol.getLineInfo().name = "正多边形";
                break;
            // Open curve counterpart of case 10. It leaves both flags at BezierPolyline's starting
            // values; case 14 is the closed variant of the same class.
            case 13:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.getLineInfo().name = "b样条";
                gSymbol.setSymbolId(symbolId);
                break;
            // Closed curve. It is case 13 plus enableHighlight and canFill true, the curve
            // counterpart of polygon case 11. Case 35503 repeats these settings under another id
            // and name.
            case 14:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.enableHighlight();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "封闭曲线";
                break;
            // Rectangle and circle (case 16) each use a dedicated class and set only the usual
            // non-closable, fillable flags. No point limits are given, so the class supplies them.
            case 15:
                gSymbol = new RectShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "矩形";
                break;
            case 16:
                // Case 45801 reuses CircleShape but adds solid fill, a line and end type, canClose
                // true and its own color.
                gSymbol = new CircleShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "圆";
                break;
            // Cases 17, 18 and 19 share ArcShape and differ only in the arc type passed before the
            // id is set: 0 for the arc (圆弧), 1 for the sector (扇形) and 2 for the segment (弓形).
            // Case 43700 reuses type 1, and 19700 sets no type at all.
            case 17:
                gSymbol = new app.draw.shape.ArcShape();
                ((app.draw.shape.ArcShape) gSymbol).setArcType(0);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "圆弧";
                break;
            case 18:
                gSymbol = new app.draw.shape.ArcShape();
                ((app.draw.shape.ArcShape) gSymbol).setArcType(1);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "扇形";
                break;
            case 19:
                gSymbol = new app.draw.shape.ArcShape();
                ((app.draw.shape.ArcShape) gSymbol).setArcType(2);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "弓形";
                break;
            // EllipseArc also backs the area cases 25200 and 27900 to 27904. Those cases keep the
            // same flags and add a color or a primary id.
            case 20:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "椭圆";
                break;
            // Cases 21, 22 and 23 fix GeoShape at exactly two points, with min and max both 2, and
            // stay fillable. Within this method only the id and name separate the three.
            case 21:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "等腰三角形";
                break;
            case 22:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "等边三角形";
                break;
            case 23:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "菱形";
                break;
            // Cases 24 and 25 keep the two-point limit but turn canFill off. Apart from case 52,
            // they are the only GeoShape cases that cannot be filled.
            case 24:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "水平直线";
                break;
            case 25:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "垂直直线";
                break;
            // Cases 27 and 28 allow two or three points, one more than the triangle and diamond
            // cases, and both remain fillable.
            case 27:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().name = "带方向的矩形";
                break;
            case 28:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().name = "矩形内切八字形";
                break;
            // Cases 39 to 46 use ArrowElement with two constructor flags. The first flag is true
            // exactly in the cases named two-way (40, 42, 44, 46), and the second exactly in those
            // named single-curve (39, 40, 43, 44). Cases 39 to 42 also call setArrowType(1); 43 to
            // 46 do not, and are otherwise identical pair by pair.
            case 39:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((ArrowElement) gSymbol).setArrowType(1);
                gSymbol.getLineInfo().name = "单向单曲箭标1";
                break;
            case 40:
                gSymbol = new ArrowElement(true, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((ArrowElement) gSymbol).setArrowType(1);
                gSymbol.getLineInfo().name = "双向单曲箭头1";
                break;
            case 41:
                gSymbol = new ArrowElement(false, false);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((ArrowElement) gSymbol).setArrowType(1);
                gSymbol.getLineInfo().name = "单向折线箭标1";
                break;
            case 42:
                gSymbol = new ArrowElement(true, false);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((ArrowElement) gSymbol).setArrowType(1);
                gSymbol.getLineInfo().name = "双向折线箭头1";
                break;
            // Second set of the four arrow variants. The constructor flags match case 39, but
            // there is no setArrowType call, so the arrow type is whatever ArrowElement starts
            // with.
            case 43:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "单向单曲箭标2";
                break;
            case 44:
                gSymbol = new ArrowElement(true, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "双向单曲箭头2";
                break;
            case 45:
                gSymbol = new ArrowElement(false, false);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "单向折线箭标2";
                break;
            case 46:
                gSymbol = new ArrowElement(true, false);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "双向折线箭头2";
                break;
            // GeoShape with no point limits and no fill. Every other GeoShape case sets both
            // limits, so this one relies on the class for its point range.
            case 52:
                gSymbol = new app.draw.shape.GeoShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "平行折线";
                break;
            // Built with BezierArrow like the 40400 group, but with both flags off. It is written
            // with the full package name, which refers to the same imported class.
            case 54:
                gSymbol = new app.graphics.arrow.BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "平行曲线箭头";
                break;
            // Indicator line with notes: TextArcSymbol with both note flags on and at most two
            // points. Case 45803 is configured the same way under another id and name, and 45804
            // turns on only the first note.
            case 55:
                gSymbol = new app.symbol.curve.TextArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().hasFirstNote = true;
                gSymbol.getLineInfo().hasSecondNote = true;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "带注记的指示线(线外)";
                break;
            // The on-line variant of case 55 drops TextArcSymbol for the OffsetPolyline of case 10
            // and sets no note flags. It keeps the two-point cap and both flags off.
            case 56:
                gSymbol = new OffsetPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "带注记的指示线(线上)";
                break;
            // Cases 57, 58 and 59 are configured identically: a single-curve ArrowElement, two
            // points, and neither closing nor filling. Only the id and name tell them apart here.
            case 57:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "带注记的箭头(线外)";
                break;
            case 58:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "带注记的箭头(线上)";
                break;
            case 59:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "带注记的箭头(线上固定大小)";
                break;
            // First of the five-digit ids. This case sets the primary and the secondary id to the
            // same value and caps the symbol at two points. Many cases below set color 0
            // explicitly, while others leave LineInfo's starting color in place.
            case 15300:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000015100);
                gSymbol.setSecondaryId(2000015100);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "无线电专向";
                break;
            // Two-way ArrowElement with the same constructor flags as case 42, limited to two
            // points and given color 0.
            case 15605:
                gSymbol = new ArrowElement(true, false);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "超短波接力线路";
                break;
            // ArcSymbol fixed at exactly two points. Later ArcSymbol cases use either this fixed
            // pair, a 2-to-3 range, or only a minimum.
            case 15606:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "微波接力线路";
                break;
            // CurveSymbol with exactly two points and no sub-symbol ids, unlike the neighbouring
            // 15300 and the 15900 block that set primary ids.
            case 15607:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "有、无人通信线路";
                break;
            // No point limits and no sub-symbol ids; only the flags, color 0 and the name are set.
            case 15800:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "被覆线线路";
                break;
            // Cases 15900 to 17301 all build CurveSymbol with one primary id and color 0, with
            // both flags off except in 16102. Otherwise they differ only in that id and the name.
            // Cases 15900, 16000 and 55800 share the same primary id.
            case 15900:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200002);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "通信架空明线线路";
                break;
            case 15901:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200095);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "开通载波的通信架空明线线路";
                break;
            case 16000:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200002);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "通信电缆线路";
                break;
            case 16001:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200003);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "地下电缆线路";
                break;
            case 16002:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200004);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "水下电缆线路";
                break;
            case 16003:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200005);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "架空电缆线路";
                break;
            case 16004:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200006);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "同轴通信电缆线路";
                break;
            case 16100:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200007);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "通信光缆线路";
                break;
            case 16101:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200008);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "地下光缆线路";
                break;
            // The only cable-line case here that sets neither canClose nor canFill, so both keep
            // CurveSymbol's starting values.
            case 16102:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200010);
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "架空光缆线路";
                break;
            case 16103:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200009);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "水下光缆线路";
                break;
            case 17301:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200047);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "电源线路";
                break;
            // ArcShape without a setArcType call, so it keeps the class's starting arc type,
            // unlike cases 17 to 19 and 43700. It is fillable with color 0.
            case 19700:
                gSymbol = new app.draw.shape.ArcShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "雷达探测范围";
                break;
            // CurveSymbol with up to four points, fill allowed, and a primary id.
            case 19702:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000018400);
                gSymbol.getLineInfo().maxPointCount = 4;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "探测范围";
                break;
            // PlotSymbol with a primary id that case 34100 also uses. No point limits are set.
            case 21900:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000021200);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "试验航区";
                break;
            // First of the CurveSymbol4 cases. Most only turn both flags off and set color 0. A
            // few add a two-point cap (24600, 24700, 25100, 25400, 25500, 26104, 26500, 28100),
            // and two allow fill (24400, 25400).
            case 22100:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "堑壕";
                break;
            // Plain BezierPolyline with both flags off. Cases 35600 and 35713 use the same class
            // with the same settings under other ids.
            case 22200:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "交通壕";
                break;
            // Cases 23100, 23101 and 23102 are identical except for the id and the name, so only
            // the id set here tells the three variants apart.
            case 23100:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "3列桩铁丝网";
                break;
            case 23101:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "2列桩铁丝网";
                break;
            case 23102:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "1列桩铁丝网";
                break;
            // Cases 23200 to 23700 repeat the CurveSymbol4 pattern of case 23100 with no point
            // limit or primary id.
            case 23200:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "屋顶型铁丝网";
                break;
            case 23201:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "低桩铁丝网";
                break;
            case 23300:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "蛇腹型铁丝网";
                break;
            case 23400:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "电网";
                break;
            case 23500:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "桩砦";
                break;
            case 23700:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "崖壁或断崖";
                break;
            // CurvedArrowSymbol area cases such as this one and 23801 are fillable but not
            // closable, and each sets its own primary id.
            case 23800:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200011);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防坦克三角锥场";
                break;
            case 23801:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200012);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防坦克石障场";
                break;
            case 23900:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防坦克砦";
                break;
            // The only CurvedArrowSymbol case that turns canFill off. It sets line type 2 and end
            // type 6 and no color, so the color comes from the class.
            case 24200:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setLineType(2);
                gSymbol.setEndType(6);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "网状阵地";
                break;
            case 24300:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "栏障";
                break;
            case 24301:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "浮游栏障";
                break;
            // One of the two fillable CurveSymbol4 cases; 25400 is the other.
            case 24400:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "栅网";
                break;
            case 24600:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "冰雪障碍";
                break;
            // Together with 26500, one of only two CurveSymbol4 cases with a primary id. Unlike
            // 26500 it leaves the color unset.
            case 24700:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200013);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中栏障";
                break;
            // Dashed open curve: at least 2 points, dashStyle 2 and interval scale 2.0. Case 42401
            // uses the same point minimum, dash style and interval scale, but keeps the class
            // color.
            case 24900:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.setIntervalScale(2.0d);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "正在修建或未修复的道路";
                break;
            // CurveSymbol3 cases start here. This one names the class with its package prefix
            // while the rest use the import, but both name the same class.
            case 25000:
                gSymbol = new app.symbol.curve.CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200066);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "急造军路";
                break;
            case 25001:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200067);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "加修道路";
                break;
            case 25100:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "破坏区";
                break;
            // The only case that sets color 65535, and 45801 is the only one that sets 65280.
            // Every other case that sets a color sets 0.
            case 25200:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 65535;
                gSymbol.getLineInfo().name = "泛滥地区";
                break;
            case 25400:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "水平(遮掩)遮障";
                break;
            case 25500:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "垂直遮障";
                break;
            // Cases 26100, 26101 and 26102 share every setting (solid fill, line type 2, fill
            // allowed, color 0) except the end type, which runs 7, 8 and 9 in id order.
            case 26100:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.setSolidFilled(true);
                gSymbol.setLineType(2);
                gSymbol.setEndType(7);
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防步坦混合雷场";
                break;
            case 26101:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.setSolidFilled(true);
                gSymbol.setLineType(2);
                gSymbol.setEndType(8);
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防步兵雷场";
                break;
            case 26102:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.setSolidFilled(true);
                gSymbol.setLineType(2);
                gSymbol.setEndType(9);
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防坦克混合雷场";
                break;
            // CurveSymbol4 with a two-point cap, no primary id and no fill.
            case 26104:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "通路";
                break;
            // Shares its primary id with 26500 and 46900, which use the CurveSymbol4 and
            // ArrowSymbol classes instead.
            case 26400:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000025800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "水雷障碍区";
                break;
            case 26500:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000025800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "雷炮阵地";
                break;
            // Cases 27900 to 27904 are EllipseArc with identical flags and color 0. Cases 27901,
            // 27903 and 27904 add a primary id each, while 27900 and 27902 set none.
            case 27900:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "渡场";
                break;
            case 27901:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200069);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "门桥渡场";
                break;
            case 27902:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "轻便器材渡场";
                break;
            case 27903:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200070);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "桥渡场";
                break;
            case 27904:
                gSymbol = new EllipseArc();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200071);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "冰上渡场";
                break;
            case 28100:
                gSymbol = new CurveSymbol4();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "过水路面";
                break;
            // CurvePattern cases 29500 to 29700 are fillable with at most two points. Case 29900
            // allows four points and is not fillable.
            case 29500:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "核武器空中爆炸威力圈";
                break;
            case 29600:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "核武器地面(水面)爆炸威力圈";
                break;
            case 29700:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "核武器地下(水下)爆炸威力圈";
                break;
            case 29900:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 4;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "地面放射性沾染伤害区";
                break;
            // CurvePattern capped at two points with no fill; unlike 30200 and 30300 it leaves the
            // class color.
            case 30000:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "初生(再生)毒剂云团危害区";
                break;
            // ArrowSymbol3 area case. Cases 35500, 36000, 36500 and 36501 use the same class with
            // the same flags, and none sets point limits or ids.
            case 30100:
                gSymbol = new app.graphics.arrow.ArrowSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "染毒(沾染、污染)地域";
                break;
            // Cases 30101 and 30102 set the primary and secondary ids to the same value within
            // each case, a different value per case, with a two-point cap and no fill.
            case 30101:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200060);
                gSymbol.setSecondaryId(2000200060);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "染毒(沾染、污染)地段";
                break;
            case 30102:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200061);
                gSymbol.setSecondaryId(2000200061);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "染毒地段";
                break;
            // Cases 30200 and 30300 are the same two-point CurvePattern with color 0; only the id
            // and name differ.
            case 30200:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "烟幕";
                break;
            case 30300:
                gSymbol = new app.symbol.curve.CurvePattern();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "烟雾遮蔽地段";
                break;
            // CurvedArrowSymbol with its own primary id, fillable, and keeping the class color.
            case 30301:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200015);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "烟幕遮蔽区域";
                break;
            // Cases 32400 and 32401 are identical CurveSymbol cases apart from the id and name,
            // with no sub-symbol ids and color 0.
            case 32400:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "野战输油管线";
                break;
            case 32401:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "固定输油管线";
                break;
            // Single-curve ArrowElement with no point limit. It uses the same constructor flags as
            // cases 39 and 33600.
            case 33000:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "单曲箭标";
                break;
            // Start of the CurveSymbol3 route and line cases. Most set both flags off and differ
            // only in their primary and secondary ids, and in whether color 0 is set.
            case 33100:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "摩托化行军纵队";
                break;
            case 33101:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "炮兵行军纵队";
                break;
            case 33102:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200001);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "导弹部队行军纵队";
                break;
            // Sets neither canClose nor canFill, so both keep CurveSymbol3's starting values. Case
            // 33113 has the same primary id and does set both flags.
            case 33103:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200036);
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防空兵行军纵队";
                break;
            case 33113:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200036);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "防空兵跟进掩护";
                break;
            // Case 33200 sets its two sub-symbol ids to one shared value, as do 33202 and 33206
            // with values of their own. Case 33201 mixes them: its primary equals 33206's and its
            // secondary equals 33200's.
            case 33200:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "机械化行军纵队";
                break;
            case 33201:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克步兵战斗车行军纵队";
                break;
            case 33202:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200048);
                gSymbol.setSecondaryId(2000200048);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "搭载步兵的坦克行军纵队";
                break;
            case 33206:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步兵战斗车行军纵队";
                break;
            // Has no ids and keeps the class color. Case 33301 has the same class and flags plus a
            // primary id.
            case 33300:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "铁路输送";
                break;
            case 33301:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200016);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "公路运输";
                break;
            case 33400:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200017);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "水路运输";
                break;
            case 33500:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200018);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中运输";
                break;
            case 33501:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200019);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "直升机空中运输";
                break;
            // An ArrowElement case inside the CurveSymbol3 block, with the single-curve flags and
            // no point limits.
            case 33600:
                gSymbol = new ArrowElement(false, true);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "预计运动路线";
                break;
            case 33601:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "行军路线";
                break;
            // Cases 33700 to 33706 are identical apart from the id and name, with no ids or color.
            case 33700:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "部队行动控制线";
                break;
            case 33702:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "调整线";
                break;
            case 33704:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "冲击出发线";
                break;
            case 33706:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "出发";
                break;
            // CurveSymbol3 capped at two points. Case 34100 adds a primary id to the same
            // settings.
            case 34000:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "侦查监视区";
                break;
            case 34100:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000021200);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "卫星侦察带";
                break;
            // ArrowSymbol with both flags off. Most later ArrowSymbol cases (35400, 35502, 36700,
            // 37700 and others) allow fill.
            case 34200:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200020);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "机动技术侦察区域";
                break;
            case 34300:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200021);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "陆地机动技术侦查";
                break;
            case 34301:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200022);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "海上机动技术侦查";
                break;
            case 34302:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200023);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中机动技术侦查";
                break;
            case 34400:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200050);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "侦察搜索";
                break;
            case 35000:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200049);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "游动哨(巡逻哨)";
                break;
            case 35201:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "声测站";
                break;
            // The three 353xx cases share the class and flags; only the id and name differ.
            case 35300:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "警戒线";
                break;
            case 35301:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "警戒线(折线)";
                break;
            case 35302:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "警戒线(警用)";
                break;
            // Fillable ArrowSymbol. Here the primary id is set after the flags; the flags and the
            // id are separate settings, so the order between them has no effect on this method's
            // result.
            case 35400:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.setPrimaryId(2000200072);
                gSymbol.getLineInfo().name = "直升机警戒区";
                break;
            case 35500:
                gSymbol = new app.graphics.arrow.ArrowSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "集结地域";
                break;
            case 35501:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "地域、地区、阵地(腰子形)";
                break;
            case 35502:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "地域、地区、阵地(多边形)";
                break;
            // ArrowSymbol with fill allowed and no primary id, unlike the other ArrowSymbol area
            // cases around it.
            case 35503:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.enableHighlight();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "地域、地区、阵地(封闭曲线形)";
                break;
            case 35600:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "区域线";
                break;
            // CurveSymbol2 block. Pairs 35700/35701, 35705/35706 and 35711/35712 share a primary
            // id, with one member plain and the other set to dashStyle 2. Pairs 35707/35708 and
            // 35709/35710 set dashStyle 2 on both members.
            case 35700:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200024);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "反坦克预备队展开地区";
                break;
            case 35701:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200024);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "反坦克预备队预定展开地区";
                break;
            // Cases 35705, 35707, 35708 and 35709 carry the same display name string, so only the
            // id and the primary id separate them.
            case 35705:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200025);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "反坦克预备队预定展开地区(滑膛炮)";
                break;
            case 35706:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200025);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "反坦克预备队展开地区(滑膛炮)";
                break;
            case 35707:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200026);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "反坦克预备队预定展开地区(滑膛炮)";
                break;
            case 35708:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200026);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "反坦克预备队预定展开地区(滑膛炮)";
                break;
            case 35709:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000038800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "反坦克预备队预定展开地区(滑膛炮)";
                break;
            // Same primary id and dash style as 35709, under a different name.
            case 35710:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000038800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "运动保障队预定展开地区";
                break;
            case 35711:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200028);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "保障设置队展开地区";
                break;
            case 35712:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200028);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "保障设置队预定展开地区";
                break;
            // The name string ends in a space, which is stored as part of LineInfo.name.
            case 35713:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "部队展开地区(正面) ";
                break;
            // CurveSymbol2 without a primary id or color. Cases 35801 and 35900 follow the same
            // pattern.
            case 35800:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "支撑点(两齿)";
                break;
            case 35801:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "支撑点(三齿)";
                break;
            case 35900:
                gSymbol = new app.symbol.curve.CurveSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "要点";
                break;
            case 36000:
                gSymbol = new app.graphics.arrow.ArrowSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "反坦克阵地";
                break;
            // Cases 36100 and 36200 share the class, primary id and flags; only the id and name
            // differ.
            case 36100:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000001700);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "反空降地域";
                break;
            case 36200:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000001700);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "空降地域";
                break;
            // TriangleArcSymbol cases 36300 to 36402 are fillable, allow at most two points and
            // each set a primary id. Cases 36301 and 36303 reuse 36300's id, and 36402 reuses
            // 36400's.
            case 36300:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000013100);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机配置地域";
                break;
            case 36301:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000013100);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机机降地域";
                break;
            case 36302:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000013200);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机攻击区";
                break;
            case 36303:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000013100);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机配置地域(海军)";
                break;
            case 36400:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200029);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机起降场";
                break;
            case 36401:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200030);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机乘载场";
                break;
            case 36402:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200029);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "直升机起降场（海军）";
                break;
            case 36500:
                gSymbol = new app.graphics.arrow.ArrowSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "歼击地区";
                break;
            case 36501:
                gSymbol = new app.graphics.arrow.ArrowSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "伏击地区";
                break;
            // ArrowSymbol allowing up to three points, as do 37000 and 37300. Each sets its own
            // primary id.
            case 36700:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.setPrimaryId(2000004900);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "占领阵地的炮兵营";
                break;
            // Declares two sub-symbols and gives them different primary and secondary ids.
            case 36800:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 2;
                gSymbol.setPrimaryId(2000200090);
                gSymbol.setSecondaryId(2000200089);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "炮兵群阵地";
                break;
            case 37000:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.setPrimaryId(2000200092);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "占领阵地的防空兵营";
                break;
            // Allows 2 to 3 points, and it is the only TriangleArcSymbol case that sets color 0.
            case 37001:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.setPrimaryId(2000005700);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "占领阵地的高射炮兵营及火力范围";
                break;
            case 37200:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200065);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "导弹旅野战发射阵地";
                break;
            case 37300:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.setPrimaryId(2000200065);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "导弹营野战发射阵地";
                break;
            // Cases 37503 to 37505 are ArcSymbol with 2 to 3 points and no fill. Cases 37503 and
            // 37504 have the same name and settings, so only the id separates them.
            case 37503:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "岸导阵地";
                break;
            case 37504:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "岸导阵地";
                break;
            case 37505:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "机动式岸导阵地";
                break;
            // Exactly two points. Case 37506 shares its primary id with 37000, and 37507 has an id
            // of its own.
            case 37506:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.setPrimaryId(2000200092);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "高导阵地";
                break;
            case 37507:
                gSymbol = new TriangleArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.setPrimaryId(2000200093);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "高炮阵地";
                break;
            case 37700:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200032);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "游击区";
                break;
            // Cases 39801 and 39802 are CurveSymbol3 with a single primary id each and both flags
            // off.
            case 39801:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克疏开队形";
                break;
            case 39802:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步战车疏开队形";
                break;
            // ArcSymbol fixed at two points, with a primary id and no fill.
            case 39804:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步兵配属坦克概略疏开队形";
                break;
            // CurveArrow cases 39900 to 40300 all turn both flags off. They vary by their primary
            // and secondary ids and by whether dashStyle is 2. Cases 39900 and 39904 set no ids.
            case 39900:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "进攻队形";
                break;
            // Sets the same id as primary and secondary. Case 39906 repeats these settings
            // exactly, and 39908 adds dashStyle 2.
            case 39901:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克营进攻队形";
                break;
            case 39902:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步兵战斗车连进攻队形";
                break;
            // Mixed pair, with the primary and secondary ids taken from 39901 and 39902. Cases
            // 39909 and 40300 repeat it exactly, and 39910 adds dashStyle 2.
            case 39903:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克和步兵车的进攻队形";
                break;
            case 39904:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "步兵预定进攻队形";
                break;
            // Same settings as 39902 under another id and name. Case 39907 is this case plus
            // dashStyle 2.
            case 39905:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步战车进攻队形";
                break;
            case 39906:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克进攻队形";
                break;
            case 39907:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "步战车预定进攻队形";
                break;
            case 39908:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "坦克预定进攻队形";
                break;
            case 39909:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克和步战车进攻队形";
                break;
            case 39910:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "坦克和步兵战斗车的预定进攻队形";
                break;
            case 40000:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克引导步兵冲击的进攻队形";
                break;
            // Its ids differ from 40000's and match those of 40105 and 40201, which are also set
            // to dashStyle 2.
            case 40001:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000000400);
                gSymbol.setSecondaryId(2000000400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "坦克引导步兵冲击的预定进攻队形";
                break;
            case 40100:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克和步兵在线上的进攻队形";
                break;
            // Cases 40101 and 40106 share ids, and 40106 adds dashStyle 2. Likewise 40102 and
            // 40107 share a mixed id pair.
            case 40101:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步兵和步战车一线进攻队形";
                break;
            case 40102:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000000400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "步兵、坦克、步战车一线进攻队形";
                break;
            case 40105:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000000400);
                gSymbol.setSecondaryId(2000000400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "步坦一线预定进攻队形";
                break;
            case 40106:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "步兵和步战车一线预定进攻队形";
                break;
            case 40107:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000000400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "步兵、坦克、步战车一线预定进攻队形";
                break;
            case 40200:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克以火力支援步兵的进攻队形";
                break;
            case 40201:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000000400);
                gSymbol.setSecondaryId(2000000400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "坦克以火力支援步兵的预定进攻队形";
                break;
            case 40300:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "坦克和步兵战斗车的进攻队形";
                break;
            // BezierArrow cases: 40400 can be closed and filled, 40401 can only be filled, and
            // 40407, 40410 and 40411 can do neither. Case 40409 adds solid fill and line type 1.
            case 40400:
                gSymbol = new BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "双线箭标";
                break;
            case 40401:
                gSymbol = new BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "燕尾曲箭标";
                break;
            // Sets no flags or point limits, so all of them come from ShockArrow itself (two points).
            // 40501 is the same class.
            case 40403:
                gSymbol = new ShockArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().name = "细直箭标";
                break;
            // ArrowSymbol2 with solid fill turned off explicitly. Cases 40404 and 40405 are
            // closable, and 40406 is not.
            case 40404:
                gSymbol = new ArrowSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.setSolidFilled(false);
                gSymbol.getLineInfo().name = "分队战斗行动1";
                break;
            case 40405:
                gSymbol = new ArrowSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.setSolidFilled(false);
                gSymbol.getLineInfo().name = "分队战斗行动2";
                break;
            case 40406:
                gSymbol = new ArrowSymbol2();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.setSolidFilled(false);
                gSymbol.getLineInfo().name = "分队战斗行动3";
                break;
            case 40407:
                gSymbol = new BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "进攻（反冲击）方向（新）";
                break;
            // Lets ShockArrow take three points.
            case 40408:
                gSymbol = new ShockArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().name = "出击";
                break;
            case 40409:
                gSymbol = new BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.setSolidFilled(true);
                gSymbol.setLineType(1);
                gSymbol.getLineInfo().name = "追击";
                break;
            case 40410:
                gSymbol = new BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "平行曲线双箭头";
                break;
            case 40411:
                gSymbol = new BezierArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "平行折线双箭头";
                break;
            // ArrowElement with both constructor flags false and a two-point cap. It sets neither
            // canClose nor canFill, so both come from the class.
            case 40423:
                gSymbol = new ArrowElement(false, false);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "细直箭标2";
                break;
            // 40500 can be closed and filled. 40502 has the same name and keeps the class flags.
            case 40500:
                gSymbol = new ShockArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "突击(反突击)方向";
                break;
            case 40501:
                gSymbol = new ShockArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "细直箭标";
                break;
            case 40502:
                gSymbol = new ShockArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "突击(反突击)方向";
                break;
            // PolylineSymbol cases (40504, 45805 to 45807 and 46400 to 47300) differ by point cap,
            // primary id and, in 45806, the first-note flag.
            case 40504:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "突击行动线、射向线";
                break;
            // ArcSymbol with only a minimum of three points and fill allowed. The maximum comes
            // from the class.
            case 40600:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 3;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "突击";
                break;
            // Cases 40700 and 40702 share CurvedShape and differ only in the type they set, 0 and
            // 1. Both are closable and fillable, like the TailArrow cases 40701 and 40703.
            case 40700:
                gSymbol = new CurvedShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                ((CurvedShape) gSymbol).setType(0);
                gSymbol.getLineInfo().name = "嵌击";
                break;
            case 40701:
                gSymbol = new TailArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "多箭头";
                break;
            case 40702:
                gSymbol = new CurvedShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                ((CurvedShape) gSymbol).setType(1);
                gSymbol.getLineInfo().name = "中央突破两翼卷击方向";
                break;
            // Allows 2 to 6 points, whereas 40701 sets no limits on the same class.
            case 40703:
                gSymbol = new TailArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 6;
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "卷击(双箭头)";
                break;
            // ArcSymbol with a minimum of two points and neither flag.
            case 40900:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "迂回";
                break;
            // Cases 41300 to 41303 are CurveArrow with the shaft hidden. Cases 41301 and 41302 use
            // the same id pairs as 39901 and 39902, while 41303 has 39903's two ids in the
            // opposite order.
            case 41300:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                ((CurveArrow) gSymbol).setShaftVisible(false);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "由进攻转入防御";
                break;
            case 41301:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200033);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((CurveArrow) gSymbol).setShaftVisible(false);
                gSymbol.getLineInfo().name = "坦克由进攻转入防御";
                break;
            case 41302:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000007600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((CurveArrow) gSymbol).setShaftVisible(false);
                gSymbol.getLineInfo().name = "步兵战车由进攻转入防御";
                break;
            case 41303:
                gSymbol = new CurveArrow();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000007600);
                gSymbol.setSecondaryId(2000200033);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                ((CurveArrow) gSymbol).setShaftVisible(false);
                gSymbol.getLineInfo().name = "坦克、步兵战斗车由进攻转入防御";
                break;
            // ArrowPolyline cases set the primary id after the name. Cases 42300 and 42320 share
            // one id, and 42301 and 42302 share another id and also the same name.
            case 42300:
                gSymbol = new ArrowPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "战斗分界线";
                gSymbol.setPrimaryId(2000299999);
                break;
            case 42301:
                gSymbol = new ArrowPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "战斗分界线1";
                gSymbol.setPrimaryId(2000002800);
                break;
            case 42302:
                gSymbol = new ArrowPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "战斗分界线1";
                gSymbol.setPrimaryId(2000002800);
                break;
            case 42320:
                gSymbol = new ArrowPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "战斗分界线2";
                gSymbol.setPrimaryId(2000299999);
                break;
            // Dashed open curve without a point minimum or an interval scale, unlike 42401.
            case 42400:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "当前任务线";
                break;
            case 42401:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.setIntervalScale(2.0d);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().dashStyle = 2;
                gSymbol.getLineInfo().name = "后续任务线";
                break;
            // ArcSymbol capped at two points with a primary id; it sets no minimum.
            case 42500:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000049400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "火力遮断";
                break;
            // The ArcSymbol cases from here through 43800 mostly fix exactly two points and set
            // color 0. Cases 43500 to 43503 and 43600 add primary ids.
            case 42700:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "拦阻射击";
                break;
            case 43300:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "射击(侦察、观察地带和补加射击(侦察、观察)地带";
                break;
            case 43400:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "射击（观察）地境和补加射击（观察）地境";
                break;
            case 43500:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000005700);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "高炮拦阻射击";
                break;
            case 43501:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000005700);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "高炮多道拦阻射击";
                break;
            case 43502:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000005701);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "自行高炮拦阻射击";
                break;
            case 43503:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000005701);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "自行高炮多道拦阻射击";
                break;
            // Declares one sub-symbol and gives it a primary id.
            case 43600:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().subSymbolCount = 1;
                gSymbol.setPrimaryId(2000200036);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "对空掩护走廊";
                break;
            // ArcShape with arc type 1, the same type as case 18, but not fillable.
            case 43700:
                gSymbol = new app.draw.shape.ArcShape();
                ((app.draw.shape.ArcShape) gSymbol).setArcType(1);
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "测向范围";
                break;
            case 43800:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "电子进攻方向";
                break;
            // Allows 2 to 3 points and keeps the class color, unlike its two-point neighbours.
            case 43801:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "电子干扰线";
                break;
            // Allows up to 100 points and sets subSymbolCount to 0 explicitly. The XML path cannot
            // do this, because it skips zero values.
            case 43900:
                gSymbol = new ArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 0;
                gSymbol.getLineInfo().minPointCount = 2;
                gSymbol.getLineInfo().maxPointCount = 100;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "无源干扰走廊";
                break;
            // CurvedArrowSymbol that can be filled but has no ids.
            case 44000:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "电磁环境保护区";
                break;
            // Cases 44700 and 44701 are identical apart from the id and name.
            case 44700:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000009800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "潜艇阵地";
                break;
            case 44701:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000009800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "潜艇阵地(闭合)";
                break;
            // CurveSymbol3 with one primary id and both flags off.
            case 45500:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000045501);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "舰艇编队";
                break;
            // CircleShape with solid fill, line type 2, end type 4, canClose true and color 65280.
            // Case 16 uses the same class and sets only the two flags and the name.
            case 45801:
                gSymbol = new CircleShape();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.setSolidFilled(true);
                gSymbol.setLineType(2);
                gSymbol.setEndType(4);
                gSymbol.getLineInfo().color = 65280;
                gSymbol.getLineInfo().name = "突击地域";
                break;
            // Same configuration as case 55: both note flags on and a two-point cap.
            case 45803:
                gSymbol = new app.symbol.curve.TextArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().hasFirstNote = true;
                gSymbol.getLineInfo().hasSecondNote = true;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "攻击线（双注记）";
                break;
            // Turns on only the first note, unlike 45803.
            case 45804:
                gSymbol = new app.symbol.curve.TextArcSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().hasFirstNote = true;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "攻击线（单注记）";
                break;
            case 45805:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "转向圆弧箭头";
                break;
            case 45806:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().hasFirstNote = true;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "攻击线（带转向）";
                break;
            case 45807:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000045807);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "鱼雷攻击";
                break;
            case 46001:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000008600);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "被攻击目标示意";
                break;
            // Cases 46400 and 46500 are two-point PolylineSymbol cases, each with its own primary
            // id.
            case 46400:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000012002);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "布雷";
                break;
            case 46500:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000009100);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "扫雷";
                break;
            // PolylineSymbol with no cap and no ids. Case 47000 matches it apart from the id and
            // name.
            case 46600:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "查明线";
                break;
            case 46700:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000009900);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "海上巡逻线";
                break;
            case 46900:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000025800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "海上布雷区";
                break;
            case 47000:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "登陆地段";
                break;
            case 47200:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.setPrimaryId(2000011101);
                gSymbol.getLineInfo().name = "换乘区";
                break;
            case 47300:
                gSymbol = new PolylineSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().name = "航行昼夜区分";
                break;
            // Cases 47400 to 47402 share a primary id. Cases 47401 and 47402 add different
            // secondary ids.
            case 47400:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200094);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "潜艇水上航行状态";
                break;
            case 47401:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200094);
                gSymbol.setSecondaryId(2000200075);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "潜艇通气管航行状态";
                break;
            case 47402:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200094);
                gSymbol.setSecondaryId(2000200074);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "潜艇水下航行状态";
                break;
            // Cases 47550 to 47552 share a primary id and vary only the secondary id.
            case 47550:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000008700);
                gSymbol.setSecondaryId(2000200035);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "舰艇无源干扰段";
                break;
            case 47551:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000008700);
                gSymbol.setSecondaryId(2000200040);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "舰艇有源干扰段";
                break;
            case 47552:
                gSymbol = new CurveSymbol3();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000008700);
                gSymbol.setSecondaryId(2000200041);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "舰艇无线电静默段";
                break;
            // PlotSymbol with up to 15 points. The flags are assigned in the reverse of the usual
            // order; they are separate fields, so the order makes no difference.
            case 48500:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().maxPointCount = 15;
                gSymbol.getLineInfo().name = "机场群";
                break;
            // Cases 49300 and 49301 share the primary id, and 49301 also uses it as the secondary
            // id.
            case 49300:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200039);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "航空兵突击方向";
                break;
            case 49301:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200039);
                gSymbol.setSecondaryId(2000200039);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "航空兵突击方向2";
                break;
            // Cases 49500 to 49502 require exactly three points, with min and max both 3. Case
            // 50400 does the same.
            case 49500:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 3;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "外层抗击(截击)区临界线";
                break;
            case 49501:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 3;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "中层抗击(截击)区临界线";
                break;
            case 49502:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().minPointCount = 3;
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "内层抗击(截击)区临界线";
                break;
            // BezierPolyline with up to 30 points, inside the PlotSymbol block.
            case 49600:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().maxPointCount = 30;
                gSymbol.getLineInfo().name = "空中巡逻(掩护、待战)";
                break;
            case 49601:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000011800);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中巡逻线";
                break;
            // Declares one sub-symbol, gives it a primary id and caps the symbol at two points.
            // Cases 50300 and 50900 follow the same pattern.
            case 49800:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 1;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000200038);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中直接支援地(海)面战斗";
                break;
            // Cases 49900 to 49902 are uncapped PlotSymbol cases with ids. Case 49902 repeats
            // 49900's id as its secondary.
            case 49900:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200039);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中走廊或航空兵通过战线地段";
                break;
            case 49901:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200091);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "陆军航空兵空中安全走廊";
                break;
            case 49902:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200039);
                gSymbol.setSecondaryId(2000200039);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中走廊";
                break;
            case 50000:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "轰炸安全线";
                break;
            case 50100:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "航空兵武器投射线";
                break;
            case 50300:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 1;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000012700);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "空中加油";
                break;
            case 50400:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.getLineInfo().minPointCount = 3;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "截击线";
                break;
            case 50500:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "航空侦察";
                break;
            case 50501:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "航空侦察地段";
                break;
            // Cases 50600 to 50800 declare two sub-symbols whose primary and secondary ids match.
            // Case 50800 sets no flags, so it keeps PlotSymbol's starting values.
            case 50600:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 2;
                gSymbol.setPrimaryId(2000200035);
                gSymbol.setSecondaryId(2000200035);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "飞行航线消极干扰地段";
                break;
            case 50700:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 2;
                gSymbol.setPrimaryId(2000200040);
                gSymbol.setSecondaryId(2000200040);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "飞行航线积极干扰地段";
                break;
            case 50800:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 2;
                gSymbol.setPrimaryId(2000200041);
                gSymbol.setSecondaryId(2000200041);
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "无线电静默飞行地段";
                break;
            case 50900:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().subSymbolCount = 1;
                gSymbol.getLineInfo().maxPointCount = 2;
                gSymbol.setPrimaryId(2000012400);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "支援干扰";
                break;
            // ArrowSymbol that cannot be filled, with line type 2 and end type 4. Case 53600 is
            // the same setup with end type 3.
            case 51100:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200042);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.setLineType(2);
                gSymbol.setEndType(4);
                gSymbol.getLineInfo().name = "空中禁区";
                break;
            case 51200:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "禁飞控制线(封锁区)";
                break;
            case 51300:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200043);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "空投场";
                break;
            case 51500:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "飞行航线和目标消失点";
                break;
            case 52000:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000005903);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "陆基弹道导弹部署地域";
                break;
            case 52400:
                gSymbol = new CurvedArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000005901);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "导弹部(分)队待机阵地";
                break;
            // ArcGraphic through its import. Case 54200 names the same class with its package
            // prefix and limits it to three points.
            case 53400:
                gSymbol = new ArcGraphic();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000005902);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "导弹突击方向";
                break;
            case 53600:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200068);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.setLineType(2);
                gSymbol.setEndType(3);
                gSymbol.getLineInfo().name = "导弹封锁区";
                break;
            case 54100:
                gSymbol = new app.symbol.curve.PlotSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200065);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "导弹飞行走廊";
                break;
            case 54200:
                gSymbol = new app.symbol.curve.ArcGraphic();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().maxPointCount = 3;
                gSymbol.setPrimaryId(2000005904);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().name = "导弹火力圈";
                break;
            // Sets its id last, as the literal 55002, which equals symbolId in this case. It is
            // closable, fillable, highlighted and solid-filled, with line type 2 and end type 4
            // like 45801.
            case 55002:
                gSymbol = new app.draw.shape.BezierPolyline();
                gSymbol.enableHighlight();
                gSymbol.setSolidFilled(true);
                gSymbol.setLineType(2);
                gSymbol.setEndType(4);
                gSymbol.getLineInfo().canClose = true;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "传染病区域";
                gSymbol.setSymbolId(55002);
                break;
            // Cases 55700 and 55701 have the same name and flags and differ only in the id and the
            // primary id.
            case 55700:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200062);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "装载地域";
                break;
            case 55701:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200063);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "装载地域";
                break;
            case 55800:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200002);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = false;
                gSymbol.getLineInfo().color = 0;
                gSymbol.getLineInfo().name = "前后送道路";
                break;
            case 56300:
                gSymbol = new ArrowSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.setPrimaryId(2000200064);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "倒运";
                break;
            // Fillable CurveSymbol with no ids or color.
            case 56400:
                gSymbol = new app.symbol.curve.CurveSymbol();
                gSymbol.setSymbolId(symbolId);
                gSymbol.getLineInfo().canClose = false;
                gSymbol.getLineInfo().canFill = true;
                gSymbol.getLineInfo().name = "区域保障";
                break;
            // Any other id leaves gSymbol null and leads to the XML lookup below.
            default:
                break;
        }
        // Built-in result. applyStyle(0, false) is called here after the case has set all its
        // fields, never before, and the object is returned without consulting the symbols table.
        if (gSymbol != null) {
            gSymbol.applyStyle(0, false);
            return gSymbol;
        } else if (symbols.indexOfKey(symbolId) < 0) {
            return null;
        } else {
            // Symbols not built in come from the XML symbol libraries
            sym = symbols.get(symbolId);
            // Type strings are compared without regard to case. The 22 branches cover exactly the
            // 22 type strings loadSymbolXml can assign, each reusing a built-in class. For
            // example, GM_SPSymbolMarch gives CurveSymbol3, as in the 33100 block.
            if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolDLineArrowAction")) {
                gSymbol = new ArrowSymbol2();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolCommunication")) {
                gSymbol = new app.symbol.curve.CurveSymbol();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolSLineArrow")) {
                gSymbol = new ArrowElement(false, true);
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolMarch")) {
                gSymbol = new CurveSymbol3();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolAir")) {
                gSymbol = new app.symbol.curve.PlotSymbol();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolMassPoint")) {
                gSymbol = new CurvedArrowSymbol();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolCannon")) {
                gSymbol = new app.symbol.curve.ArcGraphic();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolNevy")) {
                gSymbol = new PolylineSymbol();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolPolylineZone")) {
                gSymbol = new ArrowSymbol();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolMassZone")) {
                gSymbol = new app.graphics.arrow.ArrowSymbol3();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolBaseBspLine")) {
                gSymbol = new app.draw.shape.BezierPolyline();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolCampaignBound")) {
                gSymbol = new ArrowPolyline();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolDLineArrow")) {
                gSymbol = new BezierArrow();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolDefend")) {
                gSymbol = new app.symbol.curve.CurvePattern();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolBaseArc")) {
                gSymbol = new app.draw.shape.ArcShape();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolManoeuver")) {
                gSymbol = new ArcSymbol();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolDeployZone")) {
                gSymbol = new app.symbol.curve.CurveSymbol2();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolProject")) {
                gSymbol = new CurveSymbol4();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolBasePolyline")) {
                gSymbol = new OffsetPolyline();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolAttackOrder")) {
                gSymbol = new CurveArrow();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolArrowShock")) {
                gSymbol = new ShockArrow();
            } else if (sym.symbolType.equalsIgnoreCase("GM_SPSymbolFireCorrespond")) {
                gSymbol = new PlotShape();
            }
            // An element name with no class leaves gSymbol null: there is no symbol to make.
            if (gSymbol == null) {
                return null;
            }
            // The entry's key equals symbolId, so this sets the same id the caller asked for.
            gSymbol.setSymbolId(sym.symbolCode);
            // For point limits, the sub-symbol count and the ids, zero means keep the class value,
            // so an XML file cannot force any of them to 0.
            if (sym.minPointCount != 0) {
                gSymbol.getLineInfo().minPointCount = sym.minPointCount;
            }
            if (sym.maxPointCount != 0) {
                gSymbol.getLineInfo().maxPointCount = sym.maxPointCount;
            }
            if (sym.subSymbolNum != 0) {
                gSymbol.getLineInfo().subSymbolCount = sym.subSymbolNum;
            }
            // Primary and secondary ids are applied independently. An entry with only subsymbol2
            // changes just the secondary id.
            if (sym.subSymbol1 != 0) {
                gSymbol.setPrimaryId(sym.subSymbol1);
            }
            if (sym.subSymbol2 != 0) {
                gSymbol.setSecondaryId(sym.subSymbol2);
            }
            // The flags are always assigned, so an element without canclose or canfill yields
            // false for both, whatever the class starts with.
            gSymbol.getLineInfo().canClose = sym.canClose;
            gSymbol.getLineInfo().canFill = sym.canFill;
            // Applied even when defaultColor is 0, because hasDefaultColor records whether the
            // attribute was present.
            if (sym.hasDefaultColor) {
                gSymbol.getLineInfo().color = sym.defaultColor;
            }
            // The XML line type goes into the same dashStyle field that built-in cases set to 2.
            if (sym.hasDefaultLineType) {
                gSymbol.getLineInfo().dashStyle = sym.defaultLineType;
            }
            gSymbol.getLineInfo().name = sym.displayName.toString();
            if (gSymbol != null) {
                gSymbol.applyStyle(0, false);
            }
            // Example: a March element with code 15, canfill 1 and maxpointcount 4 in library 3 is
            // stored under 3000015. createSymbol(3000015) matches no case, builds CurveSymbol3,
            // sets id 3000015, max 4, canFill true and canClose false, and returns it.
            return gSymbol;
        }
    }

    /**
     * Reads config.txt from a fixed folder under external storage and calls loadSymbolXml for each
     * line that names a file and a library code. Every loaded symbol code is appended to al. A
     * missing config file leaves symbols and al unchanged. The library files are looked up in the
     * same folder as config.txt.
     */
    void loadConfig(ArrayList<Integer> al) {
        // The path is rebuilt from the external storage directory on every call.
        String configFileName = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/syvatec/symbol2/ss/config.txt").toString();
        File file = new File(configFileName);
        // When the file is absent the method returns without an exception or a log message.
        if (file.exists()) {
            // Declared outside the try so that the finally block can close it. Closing the
            // DataInputStream also closes the FileInputStream it wraps.
            DataInputStream dis = null;
            try {
                FileInputStream fs = new FileInputStream(file);
                dis = new DataInputStream(fs);
                String line = null;
                // Holds the library code of the line being processed. It is not reset between
                // lines, but each valid line assigns it before use.
                int libCode = 0;
                // The loop ends only through the return at end of input or through an exception.
                // Lines with no library code continue to the next line.
                while (true) {
                    // DataInputStream.readLine returns null at end of input and strips the line
                    // terminator.
                    line = dis.readLine();
                    if (line != null) {
                        // Each line: symbol file name and library code, separated by tabs or spaces
                        String[] arr = line.split("[\t ]");
                        // Only the first two non-empty tokens are kept; any more are ignored.
                        String[] fields = new String[2];
                        // Counts the kept tokens. Example: "arrows.xml\t\t5" splits into
                        // "arrows.xml", "" and "5". The empty token from the doubled tab is
                        // skipped, so the fields become "arrows.xml" and "5".
                        int start = 0;
                        for (int i = 0; i < arr.length; i++) {
                            // Empty tokens also come from leading separators. They are skipped the
                            // same way, so indentation does not shift the fields.
                            if (!arr[i].isEmpty() && start < 2) {
                                fields[start] = arr[i];
                                start++;
                            }
                        }
                        // A blank line, or a line with a single token, leaves fields[1] null.
                        // Such a line names no library and is skipped.
                        if (fields[1] == null) {
                            continue;
                        }
                        // The first token is a file name relative to the same folder as
                        // config.txt.
                        String key = fields[0];
                        // A non-numeric second token makes parseInt throw NumberFormatException.
                        // No catch here handles it, so it ends processing of the remaining lines
                        // and leaves the method after the finally block closes the stream.
                        // Libraries loaded before that line stay in the table.
                        libCode = Integer.parseInt(fields[1]);
                        // Each library is parsed completely before the next line is read, so a
                        // later library replaces an earlier one's entries when their full codes
                        // are equal.
                        loadSymbolXml(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
                                .getPath())).append("/syvatec/symbol2/ss/").append(key).toString(), libCode, al);
                    } else {
                        // This return also runs the finally block, which closes the stream.
                        return;
                    }
                }
            } catch (FileNotFoundException e) {
                // Can occur if the file disappears between the exists check and the open. The
                // stack trace is printed and the method returns normally.
                e.printStackTrace();
            } catch (IOException e) {
                // A read error stops processing. Libraries loaded so far remain in symbols and al.
                e.printStackTrace();
            } finally {
                // Null when opening the FileInputStream failed, so there is nothing to close.
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Parses one library file and, for each element directly under the root, stores a SymbolConfig
     * in symbols and appends its code to al. Nested elements are not read. A file that fails to
     * parse adds nothing. A non-numeric attribute value throws NumberFormatException out of the
     * method after the earlier elements have already been added.
     */
    void loadSymbolXml(String fileName, int subCode, ArrayList<Integer> al) {
        try {
            // A new factory is created for each file, so the feature settings below apply to this
            // file only.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Keep external entities out of the symbol files where the parser allows it
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the platform parser does not support these features
            }
            // Created after the features are set, so the builder inherits those settings.
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            // The whole file is parsed into memory before any entry is added.
            Document document = db.parse(new File(fileName));
            // The root's children include text and comment nodes as well as elements.
            NodeList nodeList = document.getDocumentElement().getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node branch = nodeList.item(i);
                // Whitespace text, comments and processing instructions between symbol elements
                // are skipped.
                if (branch.getNodeType() == Node.ELEMENT_NODE) {
                    // A fresh config for each element. Fields not given by attributes keep their
                    // zero, false or empty starting values.
                    SymbolConfig sym = new SymbolConfig();
                    sym.libCode = subCode;
                    // The code attribute must be a decimal integer; otherwise parseInt throws
                    // NumberFormatException, which this method does not catch.
                    String id = ((Element) branch).getAttribute("code");
                    // Library code occupies the digits above the million place
                    sym.symbolCode = (Integer.parseInt(id) + (subCode * 1000000));
                    sym.displayName = ((Element) branch).getAttribute("name");
                    // Only the exact text 1 turns the flag on; values such as true or yes leave it
                    // false.
                    if (((Element) branch).getAttribute("canclose").equalsIgnoreCase("1")) {
                        sym.canClose = true;
                    } else {
                        sym.canClose = false;
                    }
                    if (((Element) branch).getAttribute("canfill").equalsIgnoreCase("1")) {
                        sym.canFill = true;
                    } else {
                        sym.canFill = false;
                    }
                    // Optional integer attributes are read only when present, so absent ones keep
                    // 0. A present but non-numeric value throws NumberFormatException.
                    if (((Element) branch).hasAttribute("subsymbolnum")) {
                        id = ((Element) branch).getAttribute("subsymbolnum");
                        sym.subSymbolNum = Integer.parseInt(id);
                    }
                    if (((Element) branch).hasAttribute("subsymbol1")) {
                        id = ((Element) branch).getAttribute("subsymbol1");
                        sym.subSymbol1 = Integer.parseInt(id);
                    }
                    if (((Element) branch).hasAttribute("subsymbol2")) {
                        id = ((Element) branch).getAttribute("subsymbol2");
                        sym.subSymbol2 = Integer.parseInt(id);
                    }
                    if (((Element) branch).hasAttribute("maxpointcount")) {
                        id = ((Element) branch).getAttribute("maxpointcount");
                        sym.maxPointCount = Integer.parseInt(id);
                    }
                    if (((Element) branch).hasAttribute("minpointcount")) {
                        id = ((Element) branch).getAttribute("minpointcount");
                        sym.minPointCount = Integer.parseInt(id);
                    }
                    // Presence is recorded in hasDefaultColor, so that a defaultcolor of 0 still
                    // overrides the class color in createSymbol.
                    if (((Element) branch).hasAttribute("defaultcolor")) {
                        id = ((Element) branch).getAttribute("defaultcolor");
                        sym.defaultColor = Integer.parseInt(id);
                        sym.hasDefaultColor = true;
                    }
                    if (((Element) branch).hasAttribute("compoundlinewidthscale")) {
                        id = ((Element) branch).getAttribute("compoundlinewidthscale");
                        sym.compoundLineWidthScale = Integer.parseInt(id);
                        sym.hasLineWidthScale = true;
                    }
                    // Recorded with hasDefaultLineType for the same reason as the color: a line
                    // type of 0 must still be applied.
                    if (((Element) branch).hasAttribute("defaultlinetype")) {
                        id = ((Element) branch).getAttribute("defaultlinetype");
                        sym.defaultLineType = Integer.parseInt(id);
                        sym.hasDefaultLineType = true;
                    }
                    // Element names are matched case-sensitively. An element whose name is not in
                    // this list keeps symbolType as the empty string but is still added to al and
                    // symbols below. createSymbol maps no class to an empty type and returns null.
                    if (branch.getNodeName().equals("DLineArrowAction")) {
                        sym.symbolType = "GM_SPSymbolDLineArrowAction";
                    } else if (branch.getNodeName().equals("Communication")) {
                        sym.symbolType = "GM_SPSymbolCommunication";
                    } else if (branch.getNodeName().equals("SLineArrow")) {
                        sym.symbolType = "GM_SPSymbolSLineArrow";
                    } else if (branch.getNodeName().equals("March")) {
                        sym.symbolType = "GM_SPSymbolMarch";
                    } else if (branch.getNodeName().equals("Air")) {
                        sym.symbolType = "GM_SPSymbolAir";
                    } else if (branch.getNodeName().equals("MassPoint")) {
                        sym.symbolType = "GM_SPSymbolMassPoint";
                    } else if (branch.getNodeName().equals("Cannon")) {
                        sym.symbolType = "GM_SPSymbolCannon";
                    } else if (branch.getNodeName().equals("Nevy")) {
                        sym.symbolType = "GM_SPSymbolNevy";
                    } else if (branch.getNodeName().equals("PolylineZone")) {
                        sym.symbolType = "GM_SPSymbolPolylineZone";
                    } else if (branch.getNodeName().equals("MassZone")) {
                        sym.symbolType = "GM_SPSymbolMassZone";
                    } else if (branch.getNodeName().equals("BaseBspLine")) {
                        sym.symbolType = "GM_SPSymbolBaseBspLine";
                    } else if (branch.getNodeName().equals("CampaignBound")) {
                        sym.symbolType = "GM_SPSymbolCampaignBound";
                    } else if (branch.getNodeName().equals("DLineArrow")) {
                        sym.symbolType = "GM_SPSymbolDLineArrow";
                    } else if (branch.getNodeName().equals("Defend")) {
                        sym.symbolType = "GM_SPSymbolDefend";
                    } else if (branch.getNodeName().equals("BaseArc")) {
                        sym.symbolType = "GM_SPSymbolBaseArc";
                    } else if (branch.getNodeName().equals("Manoeuver")) {
                        sym.symbolType = "GM_SPSymbolManoeuver";
                    } else if (branch.getNodeName().equals("DeployZone")) {
                        sym.symbolType = "GM_SPSymbolDeployZone";
                    } else if (branch.getNodeName().equals("Project")) {
                        sym.symbolType = "GM_SPSymbolProject";
                    } else if (branch.getNodeName().equals("BasePolyline")) {
                        sym.symbolType = "GM_SPSymbolBasePolyline";
                    } else if (branch.getNodeName().equals("AttackOrder")) {
                        sym.symbolType = "GM_SPSymbolAttackOrder";
                    } else if (branch.getNodeName().equals("ArrowShock")) {
                        sym.symbolType = "GM_SPSymbolArrowShock";
                    } else if (branch.getNodeName().equals("FireCorrespond")) {
                        sym.symbolType = "GM_SPSymbolFireCorrespond";
                    }
                    // al receives every element's code in file order, including repeats. symbols
                    // keeps only the last element for each code, because put replaces an existing
                    // key.
                    al.add(Integer.valueOf(sym.symbolCode));
                    this.symbols.put(sym.symbolCode, sym);
                }
            }
        } catch (SAXException e) {
            // A malformed file is reported and skipped, and loadConfig continues with the next
            // config line.
            e.printStackTrace();
        } catch (IOException e) {
            // Raised when the library file cannot be read. Nothing from that file has been added
            // at that point, because parsing comes before the loop.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            // Raised by newDocumentBuilder if no builder can be made with the factory's settings.
            // Nothing from this file is loaded in that case.
            e.printStackTrace();
        }
    }
}
