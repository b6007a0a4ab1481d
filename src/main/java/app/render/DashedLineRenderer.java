/*
 * Renders a cartographic line symbol onto an Android Canvas in one of three ways: as a solid
 * stroke, as a stroke dashed by DashPathEffect, or as dashes placed one pattern pair at a time.
 * symbolize checks its inputs, copies the points and trims the start by the symbol's excursion
 * through applyExcursion. It then picks one of three drawers based on the dash array and
 * IsProcessAsParallel. Each drawer resolves colour, width and join/cap the same way, and for an
 * offset of at least 0.01 in magnitude it draws on a side line built by computeOffsetPoints.
 * Symbol-unit lengths become pixels by multiplying with SymbolizeInfo.scale and the displayFactor
 * field, and the per-pair drawer passes partial-dash state between segments through one-element
 * arrays.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.color.ColorTable;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_CartographicLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import java.util.Vector;

/**
 * Holds only the display factor, and every call builds its own Path and Paint objects, so one
 * instance can render any number of lines.
 */
public class DashedLineRenderer
{

    /**
     * The factor multiplies every pixel length derived from the symbol, together with the per-call
     * scale; a factor of 1.0 leaves scaled symbol units unchanged.
     */
    public DashedLineRenderer(double dDisplayFactor) {
        displayFactor = dDisplayFactor;
    }

    /**
     * 画线上虚线线符号
     *
     * @param pSymbol IGT_Symbol2
     * @param pSymbolizeInfo SymbolizeInfo
     * @param pPoints float[]
     * @param iPointCount int
     * @param bClosed boolean
     */
    public void symbolize(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo,
                                 float[] pPoints, int iPointCount, boolean bClosed) {
        // Each missing input ends the call and draws nothing; at least two points are required
        // because every drawer and computeOffsetPoints read a first segment.
        if (pSymbol == null) {
            return;
        }
        if (pSymbolizeInfo == null) {
            return;
        }
        if (pPoints == null || iPointCount <= 1) {
            return;
        }

        // Only cartographic line symbols are handled; a symbol that returns none draws nothing.
        IGT_CartographicLineSymbol p_cartoline = pSymbol.GetCartographicLineSymbol();
        if(p_cartoline == null){
            return;
        }

        // 获得Graphics对象
        if (pSymbolizeInfo.canvas == null) {
            return;
        }


        // One-element array used as an out-parameter: applyExcursion writes the shortened point
        // count into it when vertices before the new start are dropped.
        int[] i_count_point = new int[1];
        i_count_point[0] = iPointCount;
        // Working copy, so trimming by the excursion changes pts while the caller's pPoints is
        // only read; pPoints must hold at least 2*iPointCount floats.
        float[] pts = new float[iPointCount * 2];
        System.arraycopy(pPoints, 0, pts, 0, iPointCount * 2);

        double d_excursion = p_cartoline.GetExcursion();

        // A positive excursion moves the start of the drawn line forward along the path; if the
        // distance reaches past the last segment, applyExcursion returns false and nothing is
        // drawn.
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0))
        {
            //负向和0向都不需要做任何处理
            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_excursion, 0))
            return;
            if (!applyExcursion(pSymbolizeInfo, d_excursion, pPoints, iPointCount,
                                pts, i_count_point)) {
                return;
            }
        }

        // GetDashArray fills the vector and reports the entry count in i_dashcount[0]; a false
        // result draws nothing.
        Vector<Float> p_dasharray = new Vector<Float>();
        int[] i_dashcount = new int[1];
        if (!p_cartoline.GetDashArray(p_dasharray, i_dashcount)) {
            return;
        }

        // Copied into a primitive array because both dash drawers index float[]; the count comes
        // from i_dashcount, so the vector must hold at least that many entries.
        float[] pp_dasharray = new float[i_dashcount[0]];
        for (int k = 0; k < i_dashcount[0]; k++) {
            pp_dasharray[k] = p_dasharray.get(k);
        }
/*判断是实线还是虚线输出*/
        if (p_dasharray.isEmpty())
        {
            // An empty pattern falls back to a plain stroke, which still honours the symbol
            // offset.
            drawSolidLine(p_cartoline, pSymbolizeInfo, pts, i_count_point[0],
                          bClosed);
        }
        else
        {
            // Parallel processing draws each dash/gap pair in its own pass with hand-computed
            // segments; otherwise DashPathEffect cuts a single path.
            if (p_cartoline.IsProcessAsParallel())
            {
                drawDashesAlongPath(p_cartoline, pSymbolizeInfo, pts,
                                    i_count_point[0], pp_dasharray,
                                    i_dashcount[0], bClosed);
            }
            else
            {
                drawDashedLine(p_cartoline, pSymbolizeInfo, pts, i_count_point[0],
                               pp_dasharray, i_dashcount[0], bClosed);
            }
        }

    }

    /**
     * Strokes the polyline as one Path: an offset under 0.01 in magnitude draws the centre line
     * directly, and larger offsets draw the side line at the scaled offset distance.
     */
    private void drawSolidLine(IGT_CartographicLineSymbol pCatoLine,
                               SymbolizeInfo pSymbolizeInfo,
                               float[] pPoints, int iPointCount, boolean bClosed) {
        double d_offset = pCatoLine.GetOffset();

        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(Math.abs(d_offset), 0.01)) {
            Path path = new Path();
            buildPath(path, pPoints, iPointCount, bClosed);
            Canvas pGraphics = pSymbolizeInfo.canvas;
            int color = resolveColor(pCatoLine, pSymbolizeInfo);
            double d_width = scaledWidth(pCatoLine, pSymbolizeInfo);
            Paint pen = new Paint();
            pen.setColor(color);
            pen.setStrokeWidth((float) d_width);
            pen.setAntiAlias(RenderConfig.enabled);
            pen.setStyle(Paint.Style.STROKE);
            applyJoinAndCap(pen, pCatoLine);
            pGraphics.drawPath(path, pen);
            return;
        }
        PointF[] pts = new PointF[iPointCount];
        for (int i = 0; i < iPointCount; i++) {
            pts[i] = new PointF(pPoints[2 * i], pPoints[2 * i + 1]);
        }
        PointF[] lp = new PointF[iPointCount];
        PointF[] rp = new PointF[iPointCount];
        for (int i = 0; i < iPointCount; i++) {
            lp[i] = new PointF();
            rp[i] = new PointF();
        }

        Canvas pGraphics = pSymbolizeInfo.canvas;

        Paint pen = new Paint();
        pen.setColor(resolveColor(pCatoLine, pSymbolizeInfo));

        pen.setStrokeWidth((float) scaledWidth(pCatoLine, pSymbolizeInfo));

        pen.setAntiAlias(RenderConfig.enabled);
        pen.setStyle(Paint.Style.STROKE);
        applyJoinAndCap(pen, pCatoLine);

        // scaledOffset returns a non-negative distance, and negating it here makes
        // computeOffsetPoints swap its two outputs. Example: points (0,0),(10,0) with distance 2
        // give rp[0]=(0,-2) and lp[0]=(0,2).
        double d_offset_render = scaledOffset(pCatoLine, pSymbolizeInfo);
        d_offset_render *= -1;
        computeOffsetPoints(pts, iPointCount, d_offset_render, lp, rp);

        // Positive offsets draw rp and all others lp, so in the example above a positive offset
        // strokes along y=-2 and a negative one along y=2.
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_offset, 0.0)) {
            Path path = new Path();
            path.moveTo(rp[0].x, rp[0].y);
            for (int i = 1; i < iPointCount; i++) {
                path.lineTo(rp[i].x, rp[i].y);
            }
            if (bClosed) {
                path.close();
            }
            pGraphics.drawPath(path, pen);
        } else {
            Path path = new Path();
            path.moveTo(lp[0].x, lp[0].y);
            for (int i = 1; i < iPointCount; i++) {
                path.lineTo(lp[i].x, lp[i].y);
            }
            if (bClosed) {
                path.close();
            }
            pGraphics.drawPath(path, pen);
        }

    }

    /**
     * Maps the symbol's numeric join and cap codes onto Paint settings; codes outside the listed
     * cases leave the Paint's current join or cap as it was, which on a new Paint is Android's
     * default.
     */
    private void applyJoinAndCap(Paint pen, IGT_CartographicLineSymbol pSymbol) {
        if (pen == null || pSymbol == null) {
            return;
        }
        switch (pSymbol.GetLineJoin()) {
            case 0:
                pen.setStrokeJoin(Paint.Join.MITER);
                break;
            case 1:
                pen.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
        switch (pSymbol.GetLineCap()) {
            case 0:
                pen.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 1:
                pen.setStrokeCap(Paint.Cap.SQUARE);
                break;
            case 2:
                pen.setStrokeCap(Paint.Cap.ROUND);
                break;
        }
    }

    /**
     * 实现画虚线
     *
     * @param pCatoLine IGT_CartographicLineSymbol
     * @param pSymbolizeInfo SymbolizeInfo
     * @param pPoints float[]
     * @param iPointCount int
     * @param pDashArray float[]
     * @param iDashCount int
     * @param bClosed boolean
     */
    private void drawDashedLine(IGT_CartographicLineSymbol pCatoLine,
                                SymbolizeInfo pSymbolizeInfo,
                                float[] pPoints, int iPointCount,
                                float[] pDashArray, int iDashCount,
                                boolean bClosed) {

        // The side lines are built before the offset test, so at least two points are required
        // even when the centre line is drawn.
        double d_offset = pCatoLine.GetOffset();

        PointF[] lp = new PointF[iPointCount];
        PointF[] rp = new PointF[iPointCount];
        for (int i = 0; i < iPointCount; i++) {
            lp[i] = new PointF();
            rp[i] = new PointF();
        }

        double d_offset_render = scaledOffset(pCatoLine, pSymbolizeInfo);
        d_offset_render *= -1;
        PointF[] pts = new PointF[iPointCount];
        for (int i = 0; i < iPointCount; i++) {
            pts[i] = new PointF(pPoints[2 * i], pPoints[2 * i + 1]);
        }
        computeOffsetPoints(pts, iPointCount, d_offset_render, lp, rp);

        Path path = new Path();
        // Three cases: |offset| < 0.01 draws the input points, offset > 0.01 the rp line, and
        // offset ≤ -0.01 the lp line, the same side choice as drawSolidLine.
        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(Math.abs(d_offset), 0.01)) {
            path.moveTo(pPoints[0], pPoints[1]);
            for (int i = 1; i < iPointCount; i++) {
                path.lineTo(pPoints[2 * i], pPoints[2 * i + 1]);
            }
            if (bClosed) {
                path.close();
            }
        } else {
            if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_offset, 0.01)) {
                path.moveTo(rp[0].x, rp[0].y);
                for (int i = 1; i < iPointCount; i++) {
                    path.lineTo(rp[i].x, rp[i].y);
                }
                if (bClosed) {
                    path.close();
                }
            } else {
                path.moveTo(lp[0].x, lp[0].y);
                for (int i = 1; i < iPointCount; i++) {
                    path.lineTo(lp[i].x, lp[i].y);
                }
                if (bClosed) {
                    path.close();
                }
            }
        }

        int color = resolveColor(pCatoLine, pSymbolizeInfo);
        double d_width = scaledWidth(pCatoLine, pSymbolizeInfo);
        // Returning on a zero width also keeps the per-entry division by d_width below from
        // dividing by zero.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_width, 0)) {
            return;
        }

        Paint pen = new Paint();
        pen.setColor(color);
        pen.setStrokeWidth((float) d_width);
        pen.setAntiAlias(RenderConfig.enabled);
        pen.setStyle(Paint.Style.STROKE);
        applyJoinAndCap(pen, pCatoLine);

        // An odd array is taken twice, so dashes and gaps keep alternating: 4,2,1 gives
        // 4,2,1,4,2,1.
        float[] da_array = new float[iDashCount % 2 == 0 ? iDashCount : iDashCount * 2];
        // Each entry becomes pattern length × scale ÷ d_width × displayFactor, and d_width already
        // holds symbol width × scale × displayFactor, so the result equals pattern length ÷ symbol
        // width. Example: entry 4, symbol width 2, scale 3, factor 1.5 give d_width 9, then 12,
        // then 1.333, then 2.0.
        for (int i = 0; i < da_array.length; i++) {
            da_array[i] = (float) (pDashArray[i % iDashCount] * pSymbolizeInfo.scale);
            // 归算出真实的线宽度
            da_array[i] = (float) (da_array[i] / d_width);
            da_array[i] = (float) (da_array[i] * displayFactor);
        }

        // Android expects an even number of intervals, at least two, which the doubling
        // above gives. Phase 1 starts the pattern one pixel in.
        pen.setPathEffect(new DashPathEffect(da_array, 1));
        pSymbolizeInfo.canvas.drawPath(path, pen);
    }

    /**
     * Draws the pattern pair by pair: each pass treats one dash as the only dash and the rest of
     * the pattern as its gap, and starts where the earlier pairs end, so together the passes
     * rebuild the full pattern. Example with scale and factor 1 and pattern 4,2,1,3: the total is
     * 10; pass one draws 4 on and 6 off from 0, and pass two draws 1 on and 9 off from 6, giving
     * dashes at 0–4, 6–7, 10–14 and 16–17.
     */
    private void drawDashesAlongPath(IGT_CartographicLineSymbol pCatoLine,
                                     SymbolizeInfo pSymbolizeInfo,
                                     float[] pPoints, int iPointCount,
                                     float[] pDashArray, int iDashCount,
                                     boolean bClosed) {
        // One Paint serves every pass and every segment of this call.
        int color = resolveColor(pCatoLine, pSymbolizeInfo);
        double d_width = scaledWidth(pCatoLine, pSymbolizeInfo);

        Paint pen = new Paint();
        pen.setColor(color);
        pen.setStrokeWidth((float) d_width);
        pen.setAntiAlias(RenderConfig.enabled);
        pen.setStyle(Paint.Style.STROKE);
        applyJoinAndCap(pen, pCatoLine);

        double d_offset = pCatoLine.GetOffset();

		/*如果该虚线的首位结点重合,则该虚线为闭合虚线(待处理)*/
        int i = 0;
        // Full pattern length in scaled units, before the display factor is applied.
        double d_dashlen_total = 0;
        for (i = 0; i < iDashCount; i++) {
            d_dashlen_total += pDashArray[i];
        }
        d_dashlen_total *= pSymbolizeInfo.scale;
        double d_dashlen_last = 0;
        // Entries are read in pairs, so with an odd count the last entry only lengthens the total
        // and never gets a pass of its own.
        for (i = 0; i < iDashCount / 2; i++) {
            double d_dashlen_current = 0;
            double d_dash = pDashArray[i * 2];
            d_dashlen_current += d_dash;
            d_dash *= pSymbolizeInfo.scale;
            double d_interval = pDashArray[i * 2 + 1];
            d_dashlen_current += d_interval;
            d_interval *= pSymbolizeInfo.scale;

            // 实线部分是无需处理的
            d_interval = d_dashlen_total - d_dash;
            d_dash *= displayFactor;
            d_interval *= displayFactor;

            // 目前的位置就是从前面的线段总和长度
            /*点偏移功能*/
            float[] pModifiedDPoints = new float[iPointCount * 2];
            int[] i_pointcount_modified = new int[1];
            i_pointcount_modified[0] = iPointCount;
            System.arraycopy(pPoints, 0, pModifiedDPoints, 0, iPointCount * 2);
            // d_dashlen_last holds the unscaled length of the earlier pairs, and applyExcursion
            // scales it. If this start lies beyond the end of the line, the method returns and the
            // remaining passes are skipped too.
            if (!applyExcursion(pSymbolizeInfo, d_dashlen_last, pPoints,
                                iPointCount, pModifiedDPoints,
                                i_pointcount_modified)) {
                return;
            }
            d_dashlen_last += d_dashlen_current;

            PointF[] pPoints2 = new PointF[i_pointcount_modified[0]];
            for (int j = 0; j < i_pointcount_modified[0]; j++) {
                pPoints2[j] = new PointF(pModifiedDPoints[j * 2],
                        pModifiedDPoints[j * 2 + 1]);
            }
            PointF[] lp = new PointF[i_pointcount_modified[0]];
            PointF[] rp = new PointF[i_pointcount_modified[0]];
            for (int j = 0; j < i_pointcount_modified[0]; j++) {
                lp[j] = new PointF();
                rp[j] = new PointF();
            }
            // Unlike the other drawers, the distance stays positive here. As a result, lp lies at
            // -90° from each segment direction and rp at +90°, the same angles
            // drawOffsetDashSegment derives from bClockWise.
            double d_offset_render = scaledOffset(pCatoLine, pSymbolizeInfo);

            computeOffsetPoints(pPoints2, i_pointcount_modified[0],
                                d_offset_render,
                                lp, rp);

            // Dash state carried from segment to segment within one pass: d_remains is the length
            // still owed to the current dash-plus-gap unit, and i_flag is 0 while that leftover
            // begins in the dash and 1 while it is in the gap. Both restart at zero for each pass.
            int[] i_flag = new int[1];
            i_flag[0] = 0;
            double[] d_remains = new double[1];

            d_remains[0] = 0;
            // The offset sign picks the side as in drawDashedLine: the centre line goes through
            // drawDashSegment, positive offsets use lp with bClockWise true, and the rest use rp
            // with false. A false result stops the whole method.
            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(Math.abs(d_offset), 0.01)) {
                for (int j = 0; j < i_pointcount_modified[0] - 1; j++) {
                    // pModifiedDPoints[j * 2], pModifiedDPoints[j * 2 + 1]和pPoints2[j]是同一个点
                    // pModifiedDPoints[j * 2 + 2], pModifiedDPoints[j * 2 + 3]和pPoints2[j+1]是同一个点
                    if (!drawDashSegment(pPoints2[j], pPoints2[j + 1], d_dash,
                                         d_interval, d_remains,
                                         i_flag, pSymbolizeInfo.canvas, pen)) {
                        return;
                    }
                }
            } else {
                if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_offset, 0.01)) {
                    for (int j = 0; j < i_pointcount_modified[0] - 1; j++) {
                        if (!drawOffsetDashSegment(pPoints2[j], pPoints2[j + 1],
                                                   lp[j], lp[j + 1], d_dash,
                                                   d_interval,
                                                   d_remains, i_flag,
                                                   d_offset_render,
                                                   true, pSymbolizeInfo.canvas,
                                                   pen)) {
                            return;
                        }
                    }
                } else {

                    for (int j = 0; j < i_pointcount_modified[0] - 1; j++) {
                        if (!drawOffsetDashSegment(pPoints2[j], pPoints2[j + 1],
                                                   rp[j], rp[j + 1], d_dash,
                                                   d_interval,
                                                   d_remains, i_flag,
                                                   d_offset_render,
                                                   false,
                                                   pSymbolizeInfo.canvas, pen)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private double distance(PointF pt1, PointF pt2) {
        return Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) +
                         (pt1.y - pt2.y) * (pt1.y - pt2.y));
    }

    /**
     * These two helpers project a length onto the x and y axes of a direction given in radians.
     */
    private double cosComponent(double dLen, double dRadian) {
        return dLen * Math.cos(dRadian);
    }

    private double sinComponent(double dLen, double dRadian) {
        return dLen * Math.sin(dRadian);
    }

    /**
     * Draws the dashes that fall on one centre-line segment, first finishing any unit left over
     * from the previous segment, and stores the new leftover for the next segment. It moves pt1
     * forward as it works, changing the caller's point. It returns false only when the
     * dash-plus-gap unit is zero.
     */
    private boolean drawDashSegment(PointF pt1, PointF pt2, double dDash,
                                    double dInterval, double[] pRemains,
                                    int[] pFlag, Canvas pGraphics, Paint pPen) {

        double dtemp = dDash + dInterval;
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(dtemp, 0)) {
            return false;
        }

        // Number of units on the segment. A zero-length segment draws nothing and leaves the
        // carried state unchanged. The d_unit recovered below equals dDash + dInterval again.
        double d_count = distance(pt1, pt2) / (dDash + dInterval);
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_count, 0)) {
            return true;
        }

        double d_unit = distance(pt1, pt2) / d_count;
        double d_radian = Math.atan2(pt2.y - pt1.y, pt2.x - pt1.x);

        double dDashX = cosComponent(dDash, d_radian);
        double dDashY = sinComponent(dDash, d_radian);

        double dUnitX = cosComponent(d_unit, d_radian);
        double dUnitY = sinComponent(d_unit, d_radian);

        // The leftover from the previous segment is settled first. On a longer segment with flag
        // 0, the rest of the unfinished dash (pRemains minus the gap) is drawn and the gap
        // skipped, and drawing continues with fresh units from there.
        if (pRemains[0] > 0) {
            double d_interval = distance(pt1, pt2);
            if (d_interval > pRemains[0]) {
                if (pFlag[0] == 0) {
                    PointF pt_end = new PointF();
                    pt_end.x = (float) (pt1.x +
                                        cosComponent(pRemains[0] -
                            dInterval, d_radian));
                    pt_end.y = (float) (pt1.y +
                                        sinComponent(pRemains[0] -
                            dInterval, d_radian));
                    pGraphics.drawLine(pt1.x, pt1.y, pt_end.x, pt_end.y, pPen);
                    pt1.x = pt_end.x;
                    pt1.y = pt_end.y;

                    pRemains[0] = dInterval;
                }
                pt1.x = (float) (pt1.x + cosComponent(pRemains[0], d_radian));
                pt1.y = (float) (pt1.y + sinComponent(pRemains[0], d_radian));

                pRemains[0] = 0;
                pFlag[0] = 0;

            } else {
                // A segment no longer than the leftover is used up whole, in one of three ways: it
                // lies entirely inside the dash, the dash ends within it (flag becomes 1), or it
                // lies entirely inside the gap. Each case subtracts the segment length and
                // returns.
                if (pFlag[0] == 0 &&
					  d_interval <= pRemains[0] - dInterval) {
                    pGraphics.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, pPen);
                    pRemains[0] -= d_interval;
                    if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(pRemains[0], 1e-6)) {
                        pRemains[0] = 0;
                    }
                    return true;
                } else if (pFlag[0] == 0) {
                    PointF pt_end = new PointF();
                    pt_end.x = (float) (pt1.x +
                                        cosComponent(pRemains[0] -
                            dInterval, d_radian));
                    pt_end.y = (float) (pt1.y +
                                        sinComponent(pRemains[0] -
                            dInterval, d_radian));
                    pGraphics.drawLine(pt1.x, pt1.y, pt_end.x, pt_end.y, pPen);

                    pRemains[0] -= d_interval;
                    if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(pRemains[0], 1e-6)) {
                        pRemains[0] = 0;
                    }
                    pFlag[0] = 1;
                    return true;
                } else if (pFlag[0] == 1) {
                    pRemains[0] -= d_interval;
                    if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(pRemains[0], 1e-6)) {
                        pRemains[0] = 0;
                    }
                    return true;
                }

            }
        }

        if (pt1.x == pt2.x && pt1.y == pt2.y) {
            return true;
        }

        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_unit, 0)) {
            return false;
        }

        // Whole units are drawn as dashes from the current start. Example with dash 3, gap 2 and a
        // fresh segment of 12: dashes cover 0–3 and 5–8 and the start moves to 10; the leftover 2
        // is shorter than a dash, so 10–12 is drawn with pRemains 3 and pFlag 0. On a following
        // segment of 7, the first 1 finishes that dash, 2 is skipped, and the remaining 4 draw one
        // full dash, leaving pRemains 1 and pFlag 1.
        int i_count = (int) (distance(pt1, pt2) / d_unit);
        PointF pt_s = new PointF();
        PointF pt_e = new PointF();
        double d_x = pt1.x;
        double d_y = pt1.y;
        for (int i = 0; i < i_count; i++) {
            pt_s.x = (float) (d_x);
            pt_s.y = (float) (d_y);
            pt_e.x = (float) (d_x + dDashX);
            pt_e.y = (float) (d_y + dDashY);
            pGraphics.drawLine(pt_s.x, pt_s.y, pt_e.x, pt_e.y, pPen);

            d_x = d_x + dUnitX;
            d_y = d_y + dUnitY;
        }
        // Ending within 0.001 of pt2 means the units fit the segment exactly, so no new leftover
        // is set.
        if (Math.abs(d_x - pt2.x) > 0.001 || Math.abs(d_y - pt2.y) > 0.001) {
            pt1.x = (float) (d_x);
            pt1.y = (float) (d_y);
        } else {
            return true;
        }

        // The leftover for the next segment is a full unit minus the partial unit begun here.
        pRemains[0] = dInterval + dDash - distance(pt1, pt2);

        // A partial stretch shorter than a dash is cut at the segment end and finished on the next
        // segment (flag 0); otherwise a whole dash is drawn and the next segment begins in the gap
        // (flag 1).
        if (distance(pt1, pt2) < dDash) {
            pGraphics.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, pPen);
            pFlag[0] = 0;
            return true;
        }

        PointF pt_end = new PointF();
        pt_end.x = (float) (pt1.x + dDashX);
        pt_end.y = (float) (pt1.y + dDashY);
        pGraphics.drawLine(pt1.x, pt1.y, pt_end.x, pt_end.y, pPen);
        pFlag[0] = 1;

        return true;

    }

    /**
     * Offset counterpart of drawDashSegment. Dash positions are measured along the centre segment
     * pt1–pt2, shifted sideways by dOffset and clipped to the side segment pt11–pt22, which can be
     * shorter or longer than the centre segment at a corner. pt11 is moved forward to mark how far
     * drawing has reached, and pt1 advances as in drawDashSegment, so both caller points are
     * changed.
     */
    private boolean drawOffsetDashSegment(PointF pt1, PointF pt2, PointF pt11,
                                          PointF pt22, double dDash,
                                          double dInterval,
                                          double[] pRemains, int[] pFlag,
                                          double dOffset, boolean bClockWise,
                                          Canvas pGraphics, Paint pPen) {
        // bClockWise picks the perpendicular: true turns -90° from the segment direction and false
        // turns +90°, matching lp and rp as built with a positive distance.
        double d_unit = dDash + dInterval;
        double d_radian = Math.atan2(pt2.y - pt1.y, pt2.x - pt1.x);
        double d_theta;
        if (bClockWise) {
            d_theta = d_radian - Math.PI / 2;
        } else {
            d_theta = d_radian + Math.PI / 2;
        }
        // Set once drawing has reached pt22; later steps then only advance pt1 and the carried
        // state, without drawing past the side segment.
        boolean b_computonly = false;

        // The original start is kept because pt11 moves, and several clipping tests need the whole
        // side segment.
        PointF pt11_init = new PointF();
        pt11_init.x = pt11.x;
        pt11_init.y = pt11.y;

        // The leftover from the previous segment is handled as in drawDashSegment, except that
        // every piece drawn is clipped between pt11 and pt22 using isBetween and isCloserToFirst.
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(pRemains[0], 0)) {
            double d_interval = distance(pt1, pt2);
            if (!GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_interval, pRemains[0])) {
                if (pFlag[0] == 0) {
                    PointF pt_start = new PointF();
                    pt_start.x = (float) (pt1.x + dOffset * Math.cos(d_theta));
                    pt_start.y = (float) (pt1.y + dOffset * Math.sin(d_theta));

                    PointF pt_end = new PointF();
                    pt_end.x = (float) (pt_start.x +
                                        cosComponent(pRemains[0] -
                            dInterval, d_radian));
                    pt_end.y = (float) (pt_start.y +
                                        sinComponent(pRemains[0] -
                            dInterval, d_radian));

                    // Clipping cases: with both ends outside and the end past pt22, the rest of
                    // the side segment is drawn and drawing stops. With the start outside and the
                    // end inside, the line runs from pt11 to the end. With the start inside, it
                    // runs from pt11 to the end, or to pt22 if the end lies outside. With both
                    // ends outside and the end nearer pt11, nothing is drawn.
                    boolean b_start_draw = isBetween(pt_start, pt11, pt22);
                    boolean b_end_draw = isBetween(pt_end, pt11, pt22);

                    if (!b_start_draw) {
                        if (!b_end_draw) {
                            if (!isCloserToFirst(pt_end, pt11, pt22)) {
                                pGraphics.drawLine(pt11.x, pt11.y, pt22.x,
                                                   pt22.y, pPen);
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            }

                        } else {
                            pGraphics.drawLine(pt11.x, pt11.y, pt_end.x,
                                               pt_end.y, pPen);
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    } else {
                        if (!b_end_draw) {
                            pGraphics.drawLine(pt11.x, pt11.y, pt22.x, pt22.y,
                                               pPen);
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        } else {
                            pGraphics.drawLine(pt11.x, pt11.y, pt_end.x,
                                               pt_end.y, pPen);
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    }

                    pt1.x = (float) (pt1.x +
                                     cosComponent(pRemains[0] - dInterval, d_radian));
                    pt1.y = (float) (pt1.y +
                                     sinComponent(pRemains[0] - dInterval, d_radian));

                    pRemains[0] = dInterval;
                    pFlag[0] = 1;
                }
                // The gap after the dash draws nothing but moves pt11 to the gap's end on the side
                // line, or to pt22 once the gap runs past it.
                if (!b_computonly) {
                    PointF pt_start = new PointF();
                    pt_start.x = (float) (pt1.x + dOffset * Math.cos(d_theta));
                    pt_start.y = (float) (pt1.y + dOffset * Math.sin(d_theta));

                    PointF pt_end = new PointF();
                    pt_end.x = (float) (pt_start.x +
                                        cosComponent(pRemains[0], d_radian));
                    pt_end.y = (float) (pt_start.y +
                                        sinComponent(pRemains[0], d_radian));

                    boolean b_start_draw = false;
                    boolean b_end_draw = false;

                    b_start_draw = isBetween(pt_end, pt11, pt22);
                    b_end_draw = isBetween(pt_end, pt11, pt22);

                    if (!b_start_draw) {
                        if (!b_end_draw) {
                            if (!isCloserToFirst(pt_end, pt11, pt22)) {
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            }

                        } else {
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    } else {
                        if (!b_end_draw) {
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        } else {
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    }
                }

                pt1.x = (float) (pt1.x +
                                 cosComponent(pRemains[0], d_radian));
                pt1.y = (float) (pt1.y +
                                 sinComponent(pRemains[0], d_radian));
                pRemains[0] = 0;
                pFlag[0] = 0;
            }

            else {
                // Segment shorter than the leftover: if it lies entirely inside the dash, the
                // whole side segment is drawn. Otherwise the dash tail is drawn, and d_interval
                // becomes the distance still left, which the flag-1 step below subtracts from the
                // gap.
                if (pFlag[0] == 0 && GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_interval,
                                   pRemains[0] - dInterval)) {
                    pGraphics.drawLine(pt11.x, pt11.y, pt22.x, pt22.y, pPen);
                    pRemains[0] -= d_interval;
                    return true;
                } else if (pFlag[0] == 0) {

                    PointF pt_start = new PointF();
                    pt_start.x = (float) (pt1.x + dOffset * Math.cos(d_theta));
                    pt_start.y = (float) (pt1.y + dOffset * Math.sin(d_theta));

                    PointF pt_end = new PointF();
                    pt_end.x = (float) (pt_start.x +
                                        cosComponent(pRemains[0] -
                            dInterval, d_radian));
                    pt_end.y = (float) (pt_start.y +
                                        sinComponent(pRemains[0] -
                            dInterval, d_radian));

                    boolean b_start_draw = isBetween(pt_start, pt11, pt22);
                    boolean b_end_draw = isBetween(pt_end, pt11, pt22);

                    if (!b_start_draw) {
                        if (!b_end_draw) {
                            if (!isCloserToFirst(pt_end, pt11, pt22)) {
                                pGraphics.drawLine(pt11.x, pt11.y, pt22.x,
                                                   pt22.y, pPen);
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            }

                        } else {
                            pGraphics.drawLine(pt11.x, pt11.y, pt_end.x,
                                               pt_end.y, pPen);
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    } else {
                        if (!b_end_draw) {
                            pGraphics.drawLine(pt11.x, pt11.y, pt22.x, pt22.y,
                                               pPen);
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        } else {
                            pGraphics.drawLine(pt11.x, pt11.y, pt_end.x,
                                               pt_end.y, pPen);
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    }

                    pt1.x = (float) (pt1.x +
                                     cosComponent(pRemains[0] - dInterval, d_radian));
                    pt1.y = (float) (pt1.y +
                                     sinComponent(pRemains[0] - dInterval, d_radian));

                    pRemains[0] = dInterval;
                    pFlag[0] = 1;
                    d_interval = distance(pt1, pt2);
                }
            }

            // Flag 1 means the rest of this segment lies in the gap, so only the leftover shrinks.
            // Values within 1e-6 of zero are set to 0 so a rounding residue does not count as a
            // leftover (pRemains > 0) on the next segment.
            if (pFlag[0] == 1) {
                pRemains[0] -= d_interval;
                if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(Math.abs(pRemains[0]), 1e-6)) {
                    pRemains[0] = 0;
                }
                return true;

            }
        }

        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt1.x, pt2.x) &&
            GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt1.y, pt2.y)) {
            return true;
        }

        boolean b_start_draw = false;
        boolean b_end_draw = false;

        // A zero unit returns false, which makes the caller abandon the pass.
        if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_unit, 0)) {
            return false;
        }

        // Whole units along the centre segment. Each dash is clipped against the original side
        // segment pt11_init–pt22, and ends that land on pt11 or pt22 within tolerance are snapped
        // onto them. After a drawn dash, pt11 jumps over the gap, or to pt22 once the gap passes
        // it. A dash starting before the side segment (nearer pt11) is drawn from pt11, and one
        // starting past pt22 draws nothing.
        int i_count = (int) (distance(pt1, pt2) / d_unit);
        PointF pt_start = new PointF();
        PointF pt_end = new PointF();
        for (int i = 0; i < i_count; i++) {
            if (!b_computonly) {
                pt_start.x = (float) (pt1.x + dOffset * Math.cos(d_theta));
                pt_start.y = (float) (pt1.y + dOffset * Math.sin(d_theta));

                pt_end.x = (float) (pt_start.x +
                                    cosComponent(dDash, d_radian));
                pt_end.y = (float) (pt_start.y +
                                    sinComponent(dDash, d_radian));

                b_start_draw = isBetween(pt_start, pt11_init, pt22);
                b_end_draw = isBetween(pt_end, pt11_init, pt22);

                if (b_start_draw) {
                    if (!b_end_draw) {
                        if (!isCloserToFirst(pt_end, pt11_init, pt22)) {
                            pGraphics.drawLine(pt_start.x, pt_start.y, pt22.x,
                                               pt22.y, pPen);
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        }
                    } else {

                        // 端点与参考点重合时直接取参考点坐标
                        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(distance(pt_start, pt11),
                                           0)) {
                            pt_start.x = pt11.x;
                            pt_start.y = pt11.y;
                        }
                        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(distance(pt_end, pt22),
                                           0)) {
                            pt_end.x = pt22.x;
                            pt_end.y = pt22.y;
                        }

                        pGraphics.drawLine(pt_start.x, pt_start.y, pt_end.x,
                                           pt_end.y, pPen);
                        pt11.x = pt_end.x;
                        pt11.y = pt_end.y;
                        pt_end.x = (float) (pt11.x +
                                            cosComponent(dInterval, d_radian));
                        pt_end.y = (float) (pt11.y +
                                            sinComponent(dInterval, d_radian));

                        if (!isBetween(pt_end, pt11_init, pt22)) {
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        } else {
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    }
                } else {
                    if (isCloserToFirst(pt_start, pt11, pt22)) {
                        if (!b_end_draw) {
                            if (!isCloserToFirst(pt_end, pt11, pt22)) {
                                pGraphics.drawLine(pt11.x, pt11.y, pt22.x,
                                                   pt22.y, pPen);
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            }
                        } else {

                            if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(distance(pt_end, pt22),
                                               0)) {
                                pt_end.x = pt22.x;
                                pt_end.y = pt22.y;
                            }

                            pGraphics.drawLine(pt11.x, pt11.y, pt_end.x,
                                               pt_end.y, pPen);
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                            pt_end.x = (float) (pt11.x +
                                                cosComponent(dInterval, d_radian));
                            pt_end.y = (float) (pt11.y +
                                                sinComponent(dInterval, d_radian));
                            if (!isBetween(pt_end, pt11_init, pt22)) {
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            } else {
                                pt11.x = pt_end.x;
                                pt11.y = pt_end.y;
                            }
                        }
                    }
                }
            }
            pt1.x = (float) (pt1.x + cosComponent(d_unit, d_radian));
            pt1.y = (float) (pt1.y + sinComponent(d_unit, d_radian));
        }

        // Partial unit at the end, longer than 1e-6: the leftover is set as in drawDashSegment. If
        // it is shorter than a dash, it is drawn up to pt22 and the flag stays 0 so the next
        // segment finishes the dash.
        double d_dist = distance(pt1, pt2);
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_dist, 1e-6)) {

            pRemains[0] = dInterval + dDash - d_dist;
            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_dist, dDash)) {
                if (!b_computonly) {
                    pt_start.x = (float) (pt1.x + dOffset * Math.cos(d_theta));
                    pt_start.y = (float) (pt1.y + dOffset * Math.sin(d_theta));

                    if (isBetween(pt_start, pt11, pt22)) {
                        pGraphics.drawLine(pt_start.x, pt_start.y, pt22.x,
                                           pt22.y, pPen);
                    } else {
                        pGraphics.drawLine(pt11.x, pt11.y, pt22.x, pt22.y,
                                           pPen);
                    }
                }

                pFlag[0] = 0;
                return true;
            }
            // Otherwise one whole dash is drawn, clipped the same way, but only while the side
            // segment has length left; flag 1 then makes the next segment start in the gap.
            if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(distance(pt11, pt22), 1e-6)) {
                pt_start.x = (float) (pt1.x + dOffset * Math.cos(d_theta));
                pt_start.y = (float) (pt1.y + dOffset * Math.sin(d_theta));

                pt_end.x = (float) (pt_start.x + cosComponent(dDash, d_radian));
                pt_end.y = (float) (pt_start.y + sinComponent(dDash, d_radian));

                b_start_draw = isBetween(pt_start, pt11, pt22);
                b_end_draw = isBetween(pt_end, pt11, pt22);

                if (b_start_draw) {
                    if (!b_end_draw) {
                        if (!isCloserToFirst(pt_end, pt11_init, pt22)) {
                            pGraphics.drawLine(pt_start.x, pt_start.y, pt22.x,
                                               pt22.y, pPen);
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        }
                    } else {
                        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(distance(pt_start, pt11),
                                           0)) {
                            pt_start.x = pt11.x;
                            pt_start.y = pt11.y;
                        }
                        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(distance(pt_end, pt22),
                                           0)) {
                            pt_end.x = pt22.x;
                            pt_end.y = pt22.y;
                        }

                        pGraphics.drawLine(pt_start.x, pt_start.y, pt_end.x,
                                           pt_end.y, pPen);
                        pt11.x = pt_end.x;
                        pt11.y = pt_end.y;
                        pt_end.x = (float) (pt11.x +
                                            cosComponent(dInterval, d_radian));
                        pt_end.y = (float) (pt11.y +
                                            sinComponent(dInterval, d_radian));
                        if (!isBetween(pt_end, pt11_init, pt22)) {
                            pt11.x = pt22.x;
                            pt11.y = pt22.y;
                            b_computonly = true;
                        } else {
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                        }
                    }
                } else {
                    if (isCloserToFirst(pt_start, pt11, pt22)) {
                        if (!b_end_draw) {
                            if (!isCloserToFirst(pt_end, pt11, pt22)) {
                                pGraphics.drawLine(pt11.x, pt11.y, pt22.x,
                                                   pt22.y, pPen);
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            }
                        } else {

                            if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(distance(pt_end, pt22),
                                               0)) {
                                pt_end.x = pt22.x;
                                pt_end.y = pt22.y;
                            }

                            pGraphics.drawLine(pt11.x, pt11.y, pt_end.x, pt_end.y,
                                               pPen);
                            pt11.x = pt_end.x;
                            pt11.y = pt_end.y;
                            pt_end.x = (float) (pt11.x +
                                                cosComponent(dInterval, d_radian));
                            pt_end.y = (float) (pt11.y +
                                                sinComponent(dInterval, d_radian));
                            if (!isBetween(pt_end, pt11_init, pt22)) {
                                pt11.x = pt22.x;
                                pt11.y = pt22.y;
                                b_computonly = true;
                            } else {
                                pt11.x = pt_end.x;
                                pt11.y = pt_end.y;
                            }
                        }
                    }
                }
            }
            pFlag[0] = 1;
        }

        return true;
    }

    /**
     * True when pt is not farther from pt1 than from pt2 by GIS_DOUBLE_LARGER, so ties go to pt1.
     * The clipping code uses this to tell a point before the side segment from one beyond it.
     */
    private boolean isCloserToFirst(PointF pt, PointF pt1, PointF pt2) {
        if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(distance(pt, pt1), distance(pt, pt2))) {
            return false;
        }
        return true;
    }

    /**
     * Tests whether a point on the line through pt1 and pt2 lies between them: from a point
     * inside, the directions back to pt1 and pt2 are opposite, so their atan2 angles have opposite
     * signs. A degenerate segment returns false. Example with pt1 (0,0), pt2 (10,0): pt (4,0)
     * gives angles 0 and π, a zero product, and the x test (4)(−6) < 0 returns true; pt (12,0)
     * gives 0 and 0 and (12)(2) > 0, so it returns false.
     */
    private boolean isBetween(PointF pt, PointF pt1, PointF pt2) {
        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt1.x, pt2.x) &&
            GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt1.y, pt2.y)) {
            return false;
        }

        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt.x, pt1.x) && GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt.y, pt1.y)) {
            return true;
        }
        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt.x, pt2.x) && GT_GeoArithmetic.GIS_DOUBLE_EQUAL(pt.y, pt2.y)) {
            return true;
        }

        double d_atan1 = Math.atan2(pt.y - pt1.y, pt.x - pt1.x);
        double d_atan2 = Math.atan2(pt.y - pt2.y, pt.x - pt2.x);
        double d_mut = d_atan1 * d_atan2;

        if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_mut, 0)) {
            return true;
        }

        // On a horizontal segment atan2 gives 0 and π, so the product is zero and the x
        // coordinates decide.
        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_mut, 0)) {
            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER( (pt.x - pt1.x) * (pt.x - pt2.x),
                               0)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plain polyline through the first iPointCount coordinate pairs; path.close adds the closing
     * edge for rings. Needs at least one point.
     */
    private void buildPath(Path path, float[] pPoints, int iPointCount,
                           boolean bClosed) {
        path.moveTo(pPoints[0], pPoints[1]);
        for (int i = 1; i < iPointCount; i++) {
            path.lineTo(pPoints[2 * i], pPoints[2 * i + 1]);
        }
        if (bClosed) {
            path.close();
        }
    }

    /**
     * Builds an ARGB int for Paint. A fixed colour gets full alpha. Otherwise the symbol colour is
     * looked up in the colour table when one exists and then byte-swapped from BGR; without a
     * table, the raw value is used unchanged. GetOpacity is read as a transparency percentage: 0
     * gives alpha 255, 100 gives 0, and 30 gives 70 / 100 × 255 = 178 after truncation.
     */
    private int resolveColor(IGT_CartographicLineSymbol pCatoLine,
                             SymbolizeInfo pSymbolizeInfo) {
        ColorTable p_colortable = pSymbolizeInfo.colorTable;

        int i_color = 0;
        int i_opacity = 0xff;

        if (pSymbolizeInfo.useFixedColor) {
            // A fixed colour is RGB already, so it skips the colour table.
            i_color = pSymbolizeInfo.fixedColor;
        } else {

            i_color = pCatoLine.GetColor();
            if (p_colortable != null) {
                i_color = p_colortable.getColorById(i_color);
                i_color = bgrToRgb(i_color);
            }

            i_opacity = pCatoLine.GetOpacity();
            i_opacity = (int) ( (100 - i_opacity) / 100.0 * 255);
        }

        // bgrToRgb always clears the top byte, so after a table lookup the alpha comes only from
        // i_opacity.
        return i_opacity << 24 | i_color;
    }

    /**
     * Swaps the lowest and third bytes and drops the top byte: 0x00332211 becomes 0x00112233.
     */
    private int bgrToRgb(int iBGR) {
        int r = 0x000000ff & iBGR;
        int g = 0x0000ff00 & iBGR;
        int b = 0x00ff0000 & iBGR;
        iBGR = r << 16 | g
               | b >> 16;
        return iBGR;
    }

    /**
     * Stroke width in pixels: symbol width × scale × displayFactor, with the sign kept.
     */
    private double scaledWidth(IGT_CartographicLineSymbol pCatoLine,
                               SymbolizeInfo pSymbolizeInfo) {
        double d_width = pCatoLine.GetSymbolWidth();
        d_width *= pSymbolizeInfo.scale;
        d_width *= displayFactor;
        return d_width;
    }

    /**
     * 返回按比例和显示因子换算后的偏移量绝对值
     *
     * @param pCatoLine IGT_CartographicLineSymbol
     * @param pSymbolizeInfo SymbolizeInfo
     * @return double
     */
    private double scaledOffset(IGT_CartographicLineSymbol pCatoLine,
                                SymbolizeInfo pSymbolizeInfo) {
        double d_width = pCatoLine.GetOffset();
        d_width *= pSymbolizeInfo.scale;
        d_width *= displayFactor;
        // The sign is dropped here, so callers read GetOffset again to choose the side.
        return Math.abs(d_width);
    }

    /**
     * Builds two polylines at distance r on either side of pPoints. Each end point is shifted
     * perpendicular to its single segment. Each inner vertex moves along the bisector by r /
     * cos(half the turn), which keeps both neighbouring side segments exactly r from the centre
     * line. Needs iCount ≥ 2 and output arrays with preallocated points.
     */
    private void computeOffsetPoints(PointF[] pPoints, int iCount,
                                     double r, PointF[] lp, PointF[] rp) {
        double q, halve, err, p;
        q = Math.atan2(pPoints[1].y - pPoints[0].y, pPoints[1].x - pPoints[0].x);
        // 右 - 负
        rp[0].x = (float) (pPoints[0].x - r * Math.sin(q));
        rp[0].y = (float) (pPoints[0].y + r * Math.cos(q));
        // 左
        lp[0].x = (float) (pPoints[0].x + r * Math.sin(q));
        lp[0].y = (float) (pPoints[0].y - r * Math.cos(q));
        for (int i = 1; i < iCount - 1; i++) {
            p = q;
            q = Math.atan2(pPoints[i + 1].y - pPoints[i].y,
                           pPoints[i + 1].x -
                           pPoints[i].x);
            // Example: heading 0 followed by π/2 (a 90° turn) gives halve π/4 and err = r /
            // cos(−π/4) ≈ 1.414 r, so the corner point sits farther out than r.
            halve = (p + q) / 2.0;
            if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(Math.cos( (p - q) / 2.0), 0)) {
                err = r / Math.cos( (p - q) / 2.0);

                rp[i].x = (float) (pPoints[i].x - err * Math.sin(halve));
                rp[i].y = (float) (pPoints[i].y + err * Math.cos(halve));
                lp[i].x = (float) (pPoints[i].x + err * Math.sin(halve));
                lp[i].y = (float) (pPoints[i].y - err * Math.cos(halve));

            } else {
                /*
                 * 半角余弦约等于0，则表示此处线段方向反转约180度。
                 * 左右两个点为了显示方便直接使用上一个相邻的左右点坐标。
                 */
                rp[i].x = rp[i - 1].x;
                rp[i].y = rp[i - 1].y;
                lp[i].x = lp[i - 1].x;
                lp[i].y = lp[i - 1].y;

            }
        }
        // 右 - 负
        q = Math.atan2(pPoints[iCount - 1].y - pPoints[iCount - 2].y,
                       pPoints[iCount - 1].x -
                       pPoints[iCount - 2].x);
        rp[iCount - 1].x = (float) (pPoints[iCount - 1].x - r * Math.sin(q));
        rp[iCount - 1].y = (float) (pPoints[iCount - 1].y + r * Math.cos(q));
        // 左
        lp[iCount - 1].x = (float) (pPoints[iCount - 1].x + r * Math.sin(q));
        lp[iCount - 1].y = (float) (pPoints[iCount - 1].y - r * Math.cos(q));
    }

    /**
     * Moves the start of the line forward by dExcursion, given in symbol units and scaled here. It
     * walks the segments subtracting their lengths, moves the start of the segment where the
     * distance runs out, then shifts the array left to drop the vertices passed. pPointsDest must
     * start as a copy of pPointsSrc, because the moved point is read from it. Returns false,
     * without writing to the destination, if the distance reaches past the last segment.
     */
    private boolean applyExcursion(SymbolizeInfo pSymbolizeInfo,
                                   double dExcursion,
                                   float[] pPointsSrc, int iPointCountSrc,
                                   float[] pPointsDest, int[] iPointCountDest) {
        double d_excursion = dExcursion;
        double d_dist, d_value, d_rad;
        int i = 0;

        d_excursion *= pSymbolizeInfo.scale;
        d_excursion *= displayFactor;

        i = 0;
        // Example with scale and factor 1, points (0,0),(10,0),(10,10) and excursion 13: the first
        // segment uses 10, leaving 3, and i becomes 2. The second segment is longer than 3, so the
        // loop stops; (10,0) moves 3 along atan2(10,0) = π/2 to (10,3), the array shifts two
        // floats left, and the count becomes 2.
        while (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0)) {
            d_dist = Math.sqrt( (pPointsSrc[i] - pPointsSrc[i + 2]) *
                               (pPointsSrc[i] - pPointsSrc[i + 2]) +
                               (pPointsSrc[i + 1] - pPointsSrc[i + 3]) *
                               (pPointsSrc[i + 1] - pPointsSrc[i + 3]));
            d_value = d_excursion - d_dist;
            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_value, 0)) {
                break;
            }
            d_excursion = d_value;
            i += 2;
            // Passing the end of the last segment means the whole line was used up. On success the
            // walk stops at the last segment at the latest, so the resulting count is never below
            // two.
            if (i >= (iPointCountSrc - 1) * 2) {
                return false;
            }
        }

        d_rad = Math.atan2(pPointsSrc[i + 3] - pPointsSrc[i + 1],
                           pPointsSrc[i + 2] -
                           pPointsSrc[i]);
        pPointsDest[i] = (float) (pPointsDest[i] + Math.cos(d_rad) * d_excursion);
        pPointsDest[i + 1] = (float) (pPointsDest[i + 1] + Math.sin(d_rad) *
                                      d_excursion);

        // Afterwards only the first iPointCountDest[0] pairs are meaningful; the tail keeps its
        // old values.
        for (int k = 0; k < iPointCountSrc * 2 - i; k++) {
            pPointsDest[k] = pPointsDest[k + i];
        }

        iPointCountDest[0] = iPointCountSrc - i / 2;
        return true;
    }

    /**
     * Multiplier applied together with the info's scale to widths, offsets, dash lengths and
     * excursions; set once in the constructor.
     */
    private double displayFactor;
}
