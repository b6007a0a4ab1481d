/*
 * Adapts one LineSymbol to the SymbolRenderer interface. The LineSymbol comes from SymbolManager
 * for the id given at construction. Most operations feed that held symbol in the same order:
 * applyStyle with the point count and closed flag, addPoint for each input point, setValue for
 * each control value, applyDrawAttr, and then validate or acceptValues. Results are then read back
 * into objects and arrays the caller supplies. These are BoundsRect fields, existing Vector3D
 * entries, and one-element int arrays that carry a count in and the resulting count back out.
 */
package app.gis.line;

import app.symbol.render.BoundsRect;
import app.symbol.render.SymbolRenderer;
import app.symbol.render.SymbolStyle;
import app.symbol.render.TextStyle;
import app.symbol.render.Vector3D;

import android.graphics.Canvas;

public class SituationPolylineSymbol implements SymbolRenderer {
    LineSymbol symbol;
    /**
     * Holds up to 25 entries, and release clears every slot.
     */
    LineSymbol[] cache = new LineSymbol[25];

    int symbolId;

    SituationPolylineSymbol(int iSymbolID) {
        symbolId = iSymbolID;
        symbol = SymbolManager.getInstance().createSymbol(iSymbolID);
    }

    /**
     * Nulls each of the 25 cache slots. hitTest calls this before it loads points into the symbol.
     */
    @Override
    public void release() {
        for (int i = 0; i < 25; i++)
            cache[i] = null;
    }

    @Override
    public boolean checkStyle(int iID, TextStyle info) {
        // Describes the symbol of iID, which need not be the one this renderer holds.
        iID = normalizeId(iID);
        // Builds a fresh symbol on every call with a non-matching id, and nothing here keeps it.
        LineSymbol p_spsymbol = iID == symbolId ? symbol : SymbolManager.getInstance().createSymbol(iID);

        if (p_spsymbol != null) {
            info.copyFrom(p_spsymbol.getLineInfo());
            return true;
        }

        return false;
    }

    /**
     * Loads the points and iCtrlValueCount control values, calls validate and writes the bounding
     * box into rect, which must not be null. Returns true whenever the held symbol exists,
     * whatever validate reports.
     */
    @Override
    public boolean drawSegments(int iID, SymbolStyle DrawAttr, Vector3D pPoint[], int iCount, double pCtrlValue[], int iCtrlValueCount, BoundsRect rect) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iCount, DrawAttr.closed);

            int i = 0;
            for (i = 0; i < iCount; i++)
                p_spsymbol.addPoint(pPoint[i].x, pPoint[i].y, -1);
            for (i = 0; i < iCtrlValueCount; i++)
                p_spsymbol.setValue(pCtrlValue[i], i);

            p_spsymbol.applyDrawAttr(DrawAttr);
            p_spsymbol.validate();
            // These one-element arrays act as out-parameters for computeBoundingBox.
            double[] left = {0};
            double[] top = {0};
            double[] right = {0};
            double[] bottom = {0};
            p_spsymbol.computeBoundingBox(left, top, right, bottom);

            rect.left = left[0];
            rect.top = top[0];
            rect.right = right[0];
            rect.bottom = bottom[0];
            return true;
        }

        return false;
    }

    /**
     * Applies the style for iPointCount points and returns the symbol's screen point count. The
     * listed ids instead get a count derived from the input point count.
     */
    @Override
    public int getSegmentCount(int iID, SymbolStyle DrawAttr,
                               int iPointCount) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iPointCount, DrawAttr.closed);
            int i_count = p_spsymbol.getScreenPointCount();

            // Some symbol types derive their control point count from the input point count
            if (48500 == iID
                    || addLibraryId(6010104, 2013000000) == iID) {
                // Example: id 48500 with 5 input points gives 6.
                i_count = iPointCount + 1;
            } else if (42300 == iID
                    || 42301 == iID
                    || 42302 == iID
                    || 42320 == iID
                    || addLibraryId(3031500, 2013000000) == iID) {
                // Example: id 42301 with 5 input points gives 9. Library-offset ids such as
                // 2016031500 match only because normalizeId keeps values above 2013000000.
                i_count = iPointCount + 4;

            }

            return i_count;
        }

        return 0;
    }

    /**
     * Returns the symbol's value count, not its screen point count, after styling for iPointCount
     * points. Returns 0 when no symbol exists.
     */
    @Override
    public int getPointCount(int iID, SymbolStyle DrawAttr, int iPointCount) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iPointCount, DrawAttr.closed);
            return p_spsymbol.getValueCount();
        }

        return 0;
    }

    /**
     * Loads the points and iCtrlValueCount[0] control values, validates, then writes the screen
     * points into pCtrlPoint and their count into iCtrlCount[0]. pCtrlPoint must already hold at
     * least that many Vector3D objects, since only their fields are set.
     */
    @Override
    public boolean drawFill(int iID, SymbolStyle DrawAttr, Vector3D pPoint[], int iCount, double pCtrlValue[], int iCtrlValueCount[], Vector3D pCtrlPoint[], int iCtrlCount[]) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iCount, DrawAttr.closed);

            int i = 0;
            for (i = 0; i < iCount; i++)
                p_spsymbol.addPoint(pPoint[i].x, pPoint[i].y, -1);
            for (i = 0; i < iCtrlValueCount[0]; i++)
                p_spsymbol.setValue(pCtrlValue[i], i);

            p_spsymbol.applyDrawAttr(DrawAttr);
            p_spsymbol.validate();

            iCtrlCount[0] = p_spsymbol.getScreenPointCount();

            for (i = 0; i < iCtrlCount[0]; i++) {
                double[] dx = {0};
                double[] dy = {0};
                p_spsymbol.getScreenPoint(dx, dy, i);
                pCtrlPoint[i].x = dx[0];
                pCtrlPoint[i].y = dy[0];
            }

            // Control values are written back only in mode 0. In other modes pCtrlValue and
            // iCtrlValueCount[0] keep the caller's input.
            if (p_spsymbol.getMode() == 0) {
                // pCtrlValue must have room for the symbol's value count, which can differ from
                // the count passed in.
                iCtrlValueCount[0] = p_spsymbol.getValueCount();

                for (i = 0; i < iCtrlValueCount[0]; i++) {
                    double[] ctrlValue = {0};
                    p_spsymbol.getValue(ctrlValue, i);
                    pCtrlValue[i] = ctrlValue[0];
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Loads and validates the symbol, then moves point iPointIndex to pModifiedPoint through
     * acceptPoint. The resulting control values come back through pCtrlValue and
     * iCtrlValueCount[0].
     */
    @Override
    public boolean hitTest(int iID, SymbolStyle DrawAttr, Vector3D pPoint[], int iCount, double pCtrlValue[], int iCtrlValueCount[], int iPointIndex, Vector3D pModifiedPoint) {
        iID = normalizeId(iID);

        release();
        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iCount, DrawAttr.closed);

            int i = 0;
            for (i = 0; i < iCount; i++)
                p_spsymbol.addPoint(pPoint[i].x, pPoint[i].y, -1);
            for (i = 0; i < iCtrlValueCount[0]; i++)
                p_spsymbol.setValue(pCtrlValue[i], i);

            p_spsymbol.applyDrawAttr(DrawAttr);
            p_spsymbol.validate();

            p_spsymbol.acceptPoint(pModifiedPoint.x, pModifiedPoint.y, iPointIndex);

            // Unlike drawFill and draw, this write-back happens in every mode.
            iCtrlValueCount[0] = p_spsymbol.getValueCount();
            for (i = 0; i < iCtrlValueCount[0]; i++) {
                double[] ctrlValue = {0};
                p_spsymbol.getValue(ctrlValue, i);
                pCtrlValue[i] = ctrlValue[0];
            }

            return true;
        }

        return false;
    }

    /**
     * Loads and validates the held symbol, paints it on pGraphics, then fills each optional output
     * that is non-null. Returns false when the symbol is missing, holds fewer than 2 points, or
     * fails validation.
     */
    @Override
    public boolean draw(int iID, Canvas pGraphics, SymbolStyle DrawAttr, Vector3D pPoint[], int iCount, double pCtrlValue[], int iCtrlValueCount[], Vector3D pCtrlPoint[], int iCtrlCount[], BoundsRect rect, boolean bDrawMainLine) {
        System.out.println("GM_SituationPolylineSymbol Draw 0");
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iCount, DrawAttr.closed);

            int i = 0;
            for (i = 0; i < iCount; i++)
                p_spsymbol.addPoint(pPoint[i].x, pPoint[i].y, -1);
            for (i = 0; i < iCtrlValueCount[0]; i++)
                p_spsymbol.setValue(pCtrlValue[i], i);

            p_spsymbol.applyDrawAttr(DrawAttr);

            // Checked after loading, so it uses the symbol's own point count rather than iCount.
            if (p_spsymbol.getPointCount() < 2)
                return false;

            if (p_spsymbol.validate()) {
                p_spsymbol.drawBody(pGraphics, bDrawMainLine);

                // Screen points are copied only when pCtrlPoint is supplied, and iCtrlCount must
                // then be supplied too.
                if (pCtrlPoint != null) {
                    iCtrlCount[0] = p_spsymbol.getScreenPointCount();
                    for (i = 0; i < iCtrlCount[0]; i++) {
                        double[] dx = {0};
                        double[] dy = {0};
                        p_spsymbol.getScreenPoint(dx, dy, i);
                        pCtrlPoint[i].x = dx[0];
                        pCtrlPoint[i].y = dy[0];
                    }
                }

                if (rect != null) {
                    double[] left = {0};
                    double[] top = {0};
                    double[] right = {0};
                    double[] bottom = {0};
                    p_spsymbol.computeBoundingBox(left, top, right, bottom);

                    rect.left = left[0];
                    rect.top = top[0];
                    rect.right = right[0];
                    rect.bottom = bottom[0];
                }

                // In any mode other than 0 the call ends here. That skips the control-value
                // write-back and the fillType step.
                if (p_spsymbol.getMode() != 0)
                    return true;

                // Control values are returned only alongside control points, so pCtrlValue must
                // then hold the symbol's full value count.
                if (pCtrlPoint != null) {
                    iCtrlValueCount[0] = p_spsymbol.getValueCount();

                    for (i = 0; i < iCtrlValueCount[0]; i++) {
                        double[] ctrlValue = {0};
                        p_spsymbol.getValue(ctrlValue, i);
                        pCtrlValue[i] = ctrlValue[0];
                    }
                }

                // With fillType 3, the symbol's rotation is written into the caller's DrawAttr.
                if (DrawAttr.fillType == 3) {
                    SymbolStyle attr = p_spsymbol.getDrawAttr();
                    DrawAttr.gradientFillAngle = attr.gradientFillAngle;
                }

                return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Passes iMode to the held symbol's setMode and returns its result. The mode set here is what
     * draw, drawFill and drawLabel's callers later see through getMode.
     */
    @Override
    public boolean isVisible(int iID, int iMode, SymbolStyle DrawAttr) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null)
            return p_spsymbol.setMode(iMode);
        else
            return false;
    }

    /**
     * Loads anchor points and control values, then hands pBezierPoints to acceptValues instead of
     * calling validate. Fewer than 2 loaded points return false first. The body is drawn, with
     * false as the main-line flag, only when acceptValues succeeds.
     */
    @Override
    public boolean drawLabel(int iID, Canvas pGraphics, SymbolStyle DrawAttr, Vector3D pAnchorPoint[], int iAnchorCount, double pCtrlValue[], int iCtrlValueCount[], double pBezierPoints[], int iBezierCount) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {
            p_spsymbol.applyStyle(iAnchorCount, DrawAttr.closed);

            int i = 0;
            for (i = 0; i < iAnchorCount; i++)
                p_spsymbol.addPoint(pAnchorPoint[i].x, pAnchorPoint[i].y, -1);
            for (i = 0; i < iCtrlValueCount[0]; i++)
                p_spsymbol.setValue(pCtrlValue[i], i);

            p_spsymbol.applyDrawAttr(DrawAttr);

            if (p_spsymbol.getPointCount() < 2)
                return false;

            if (p_spsymbol.acceptValues(pBezierPoints, iBezierCount)) {
                p_spsymbol.drawBody(pGraphics, false);
                return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Follows drawLabel's loading steps but does not draw. The acceptValues result is ignored and
     * the bounding box is always written to rect, so it returns true whenever the symbol exists.
     */
    @Override
    public boolean drawRange(int iID, SymbolStyle DrawAttr, Vector3D pPoint[], int iCount, double pCtrlValue[], int iCtrlValueCount, double pBezierPoints[], int iBezierCount, BoundsRect rect) {
        iID = normalizeId(iID);

        LineSymbol p_spsymbol = symbol;

        if (p_spsymbol != null) {

            p_spsymbol.applyStyle(iCount, DrawAttr.closed);

            int i = 0;
            for (i = 0; i < iCount; i++)
                p_spsymbol.addPoint(pPoint[i].x, pPoint[i].y, -1);
            for (i = 0; i < iCtrlValueCount; i++)
                p_spsymbol.setValue(pCtrlValue[i], i);

            p_spsymbol.applyDrawAttr(DrawAttr);
            p_spsymbol.acceptValues(pBezierPoints, iBezierCount);


            double[] left = {0};
            double[] top = {0};
            double[] right = {0};
            double[] bottom = {0};

            p_spsymbol.computeBoundingBox(left, top, right, bottom);

            rect.left = left[0];
            rect.top = top[0];
            rect.right = right[0];
            rect.bottom = bottom[0];
            return true;
        }

        return false;
    }


    /**
     * Example: addLibraryId(3031500, 2013000000) gives 2016031500, which normalizeId leaves
     * unchanged.
     */
    int addLibraryId(int iID, int iLibID) {
        return iLibID + iID;
    }

    // IDs above the library base are kept; smaller ones lose the 2000000000 offset
    int normalizeId(int iID) {
        // Example: 2000042300 becomes 42300 and 2016031500 is kept. A value of exactly 2013000000
        // is not above the base, so it becomes 13000000.
        if (iID > 2013000000)
            return iID;
        else
            return iID - 2000000000;
    }

}
