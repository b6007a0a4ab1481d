/*
 * Draws copies of a marker symbol along a polyline in one of three ways: repeated at a fixed
 * spacing, once at a set distance from the start, or once at a percentage of the total length.
 * drawMarkerLine checks its input and copies the points. For the repeated pattern it also trims
 * the start of the line by the excursion. It then builds a library marker from the marker-line
 * settings, works out the scaled width, offset and interval, and dispatches on the pattern.
 * Distances in symbol units are multiplied by both pSymbolizeInfo.scale and the constructor factor
 * before they are compared with point coordinates.
 */
package app.render;

import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_MarkerLineSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

/**
 * Renders a polyline with repeated marker symbols placed along its length.
 */
public class MarkerLineRenderer {

    // ------------------------------------------------------------------ //
    //  Fields
    // ------------------------------------------------------------------ //

    private double scale;

    // ------------------------------------------------------------------ //
    //  Public constructor
    // ------------------------------------------------------------------ //

    /**
     * @param dFactor display scale factor
     */
    public MarkerLineRenderer(double dFactor) {
        // Second scale factor. It is multiplied into every symbol-unit distance, alongside
        // pSymbolizeInfo.scale.
        this.scale = dFactor;
    }

    // ================================================================== //
    //  Public draw entry
    // ================================================================== //

    /**
     * Draws a marker line along the polyline defined by pPoints.
     *
     * @param pSymbol      symbol holding the marker line
     * @param pSymbolizeInfo SymbolizeInfo
     * @param pPoints      point coordinate array
     * @param iPointCount  point count
     */
    public void drawMarkerLine(IGT_Symbol2 pSymbol,
                                SymbolizeInfo pSymbolizeInfo,
                                float[] pPoints, int iPointCount) {
        // At least two points are needed to form a segment. pPoints holds interleaved x,y pairs,
        // so it must have 2*iPointCount values.
        if (pSymbolizeInfo == null || pSymbol == null || pPoints == null || iPointCount <= 1) return;

        IGT_MarkerLineSymbol p_markerline = pSymbol.GetMarkerLineSymbol();
        if (p_markerline == null) return;

        if (pSymbolizeInfo.canvas == null) return;

        //
        // --- Excursion / jump: skip the beginning portion
        //
        int i_count_point = iPointCount;
        // The trim below writes into pts, so the caller's pPoints is left unchanged. Patterns 1
        // and 2 are later given the untrimmed pPoints.
        float[] pts = new float[i_count_point * 2];
        System.arraycopy(pPoints, 0, pts, 0, i_count_point * 2);

        // Pattern 0 is the repeated layout sent to drawRepeated. Only this pattern is trimmed.
        if (p_markerline.GetMarkerPattern() == 0) {
            double d_excursion = p_markerline.GetExcursion();
            // Only a positive excursion trims the line.
            if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0.0)) {
                d_excursion *= pSymbolizeInfo.scale;
                d_excursion *= scale;

                int j = 0;
                // Drops whole segments while the excursion is longer than them. Example: segments
                // of 10 and 20 with an excursion of 15 leave 5 after the first, so j becomes 2.
                // The second segment gives 5-20<0, which breaks the loop with j=2 and 5 left over.
                while (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0.0)) {
                    double d_dist = Math.sqrt(
                            (pts[j]   - pts[j+2]) * (pts[j]   - pts[j+2]) +
                            (pts[j+1] - pts[j+3]) * (pts[j+1] - pts[j+3]));
                    double d_value = d_excursion - d_dist;
                    if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_value, 0.0) ||
                            GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_value, 0.0))
                        break;
                    d_excursion = d_value;
                    j += 2;
                    // The excursion used up every segment, so no line is left and nothing is
                    // drawn. Returning here also stops pts[j+3] from being read past the last
                    // point.
                    if (j >= (iPointCount - 1) * 2) return;
                }

                // Moves the start vertex of the segment that holds the cut point forward by the
                // leftover excursion, along that segment's direction.
                double d_rad = Math.atan2(pts[j+3] - pts[j+1], pts[j+2] - pts[j]);
                pts[j]   = (float)(pts[j]   + Math.cos(d_rad) * d_excursion);
                pts[j+1] = (float)(pts[j+1] + Math.sin(d_rad) * d_excursion);

                // Shifts the remaining coordinates left by j values so the trimmed line starts at
                // index 0. The point count then drops by the number of whole segments skipped.
                if (j > 0) {
                    for (int k = 0; k < i_count_point * 2 - j; k++)
                        pts[k] = pts[k + j];
                }
                i_count_point -= j / 2;
            }
        }

        //
        // --- Create marker symbol
        //
        IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
        if (p_factory == null) return;

        // The created symbol is cast to IGT_LibMarkerSymbol. If the marker line's resource code
        // cannot be applied, nothing is drawn.
        IGT_LibMarkerSymbol p_marker = (IGT_LibMarkerSymbol) p_factory.CreateSymbol(2);
        if (p_marker == null) return;
        if (!p_marker.SetResourceCode(p_markerline.GetResourceCode(), true)) return;

        // Both locks are cleared before width, height and line width are set separately from the
        // marker-line settings.
        p_marker.LockAspectRatio(false);
        p_marker.SetLineWidthLocked(false);
        p_marker.SetWidth(p_markerline.GetMarkerWidth());
        p_marker.SetHeight(p_markerline.GetMarkerHeight());
        p_marker.SetLineWidth(p_markerline.GetMarkerLineWidth());
        p_marker.SetColor(p_markerline.GetColor());
        p_marker.SetOpacity(p_markerline.GetOpacity());
        // The underground fill is set only when the marker line asks for it and the marker
        // supports it.
        if (p_markerline.IsFillMarker() && p_marker.CanUnderGroundBeFilled()) {
            p_marker.SetFillUnderGround(true);
            p_marker.SetUnderGroundColor(p_markerline.GetFillColor());
        }
        // Base rotation. The drawing methods add the local segment angle to this value.
        p_marker.SetRotate(p_markerline.GetMarkerRotate());

        //
        // --- Calculate display size
        //
        double d_width   = getScaledMarkerWidth(p_marker, pSymbolizeInfo);
        double d_offset  = getScaledOffset(p_markerline, pSymbolizeInfo);
        // The step between marker positions is the scaled gap plus the scaled marker width.
        // Example: interval 2, width 3, both scales giving ×2: 4+6 = 10.
        double d_interval = getScaledInterval(p_markerline, pSymbolizeInfo, d_width);

        // dispatch by pattern
        int i_markerpattern = p_markerline.GetMarkerPattern();
        if (i_markerpattern == 0) {
            drawRepeated(p_markerline, pSymbolizeInfo, pts, i_count_point,
                    d_offset, d_interval, p_marker);
        } else if (i_markerpattern == 1) {
            // Pattern 1 uses the marker position directly as a distance from the start in symbol
            // units. i_count_point still equals iPointCount here, because trimming only happens
            // for pattern 0.
            drawAtOffset(p_markerline, pSymbolizeInfo, pPoints, i_count_point,
                    p_markerline.GetMarkerPos(), p_marker);
        } else {
            // Any other pattern value treats the marker position as a percentage of the line
            // length.
            drawAtRelativePosition(p_markerline, pSymbolizeInfo, pPoints, i_count_point, p_marker);
        }
    }

    // ================================================================== //
    //  drawAtRelativePosition
    // ================================================================== //

    /**
     * Compute total polyline length, then call drawAtOffset.
     */
    private void drawAtRelativePosition(IGT_MarkerLineSymbol pMarkerLine,
                                         SymbolizeInfo pSymbolizeInfo,
                                         float[] pPoints, int iPointCount,
                                         IGT_MarkerSymbol pMarker) {
        double d_length_total = 0;
        for (int i = 0; i < iPointCount - 1; i++) {
            d_length_total += segmentLength(
                    new PointF(pPoints[2*i],     pPoints[2*i+1]),
                    new PointF(pPoints[2*i+2],   pPoints[2*i+3]));
        }

        // Takes the chosen percentage of the length, with a divisor just above 100. Example:
        // position 50 on a length of 200 gives about 99.999. Dividing by both scales returns
        // symbol units, since computeOffsetPoint multiplies by them again.
        d_length_total *= pMarkerLine.GetMarkerPos() / 100.001;
        d_length_total /= pSymbolizeInfo.scale;
        d_length_total /= scale;

        drawAtOffset(pMarkerLine, pSymbolizeInfo, pPoints, iPointCount,
                d_length_total, pMarker);
    }

    // ================================================================== //
    //  drawAtOffset
    // ================================================================== //

    /**
     * Find the single point at the given offset along the polyline,
     * then draw the marker at that point.
     */
    private void drawAtOffset(IGT_MarkerLineSymbol pMarkerLine,
                               SymbolizeInfo pSymbolizeInfo,
                               float[] pPoints, int iPointCount,
                               double dOffset, IGT_MarkerSymbol pMarker) {
        PointF pt = new PointF();
        // One-element array used as an out-parameter. computeOffsetPoint writes the segment angle
        // into it in degrees.
        double[] d_angle = {0};

        if (!computeOffsetPoint(pt, d_angle, pPoints, iPointCount, dOffset,
                pSymbolizeInfo, pMarkerLine)) return;

        float[] d_points = {pt.x, pt.y};
        // Turns the marker to follow the segment at the found point, on top of its current
        // rotation.
        pMarker.SetRotate(d_angle[0] + pMarker.GetRotate());

        SymbolRenderer p_symbolize = DefaultSymbolRenderer.getInstance();
        if (p_symbolize == null) return;
        p_symbolize.drawSymbolPoints(pMarker, pSymbolizeInfo, d_points, 1);
    }

    // ================================================================== //
    //  computeOffsetPoint
    // ================================================================== //

    /**
     * Walk along the polyline, accumulating length until the offset is consumed,
     * then compute the exact drawing point and the angle of the segment there.
     */
    private boolean computeOffsetPoint(PointF pt, double[] dAngle,
                                        float[] pPoints, int iPointCount,
                                        double dOffset,
                                        SymbolizeInfo pSymbolizeInfo,
                                        IGT_MarkerLineSymbol pMarkerLine) {
        int i_count_point = iPointCount;
        float[] pts = new float[i_count_point * 2];
        System.arraycopy(pPoints, 0, pts, 0, i_count_point * 2);

        double d_excursion = dOffset;
        // A zero or negative offset skips the walk, so the marker sits at the first vertex.
        if (!GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_excursion, 0.0)
                && GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0.0)) {
            d_excursion *= pSymbolizeInfo.scale;
            d_excursion *= scale;

            int j = 0;
            // Same walk as the excursion trim in drawMarkerLine: subtract whole segment lengths,
            // then move the start of the segment that holds the remainder.
            while (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_excursion, 0.0)) {
                double d_dist = Math.sqrt(
                        (pts[j]   - pts[j+2]) * (pts[j]   - pts[j+2]) +
                        (pts[j+1] - pts[j+3]) * (pts[j+1] - pts[j+3]));
                double d_value = d_excursion - d_dist;
                if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_value, 0.0) ||
                        GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_value, 0.0))
                    break;
                d_excursion = d_value;
                j += 2;
                // The offset is longer than the whole line. drawAtOffset then draws nothing.
                if (j >= (iPointCount - 1) * 2) return false;
            }

            double d_rad = Math.atan2(pts[j+3] - pts[j+1], pts[j+2] - pts[j]);
            pts[j]   = (float)(pts[j]   + Math.cos(d_rad) * d_excursion);
            pts[j+1] = (float)(pts[j+1] + Math.sin(d_rad) * d_excursion);

            if (j > 0) {
                for (int k = 0; k < i_count_point * 2 - j; k++)
                    pts[k] = pts[k + j];
            }
            i_count_point -= j / 2;
        }

        pt.x = pts[0];
        pt.y = pts[1];

        // Direction from the (possibly moved) first point to the next vertex. Two points must
        // remain, which the trim guarantees because it keeps the segment that holds the cut.
        double d_radian = Math.atan2(pts[3] - pts[1], pts[2] - pts[0]);
        dAngle[0] = 180 * d_radian / Math.PI;

        // Perpendicular shift by the scaled Y offset. Example: with a segment pointing along +x
        // (angle 0) and an offset of 4 at unit scales, the point moves by (0, -4).
        double d_offset = pMarkerLine.GetMarkerOffsetY() * pSymbolizeInfo.scale * scale;
        pt.x = (float)(pt.x + d_offset * Math.sin(d_radian));
        pt.y = (float)(pt.y - d_offset * Math.cos(d_radian));

        // Shift by the scaled X offset, taken along the segment direction.
        double d_exc = pMarkerLine.GetMarkerOffsetX() * pSymbolizeInfo.scale * scale;
        pt.x = (float)(pt.x + d_exc * Math.cos(d_radian));
        pt.y = (float)(pt.y + d_exc * Math.sin(d_radian));

        return true;
    }

    // ================================================================== //
    //  Size helpers
    // ================================================================== //

    private double getScaledMarkerWidth(IGT_MarkerSymbol pMarker,
                                         SymbolizeInfo pSymbolizeInfo) {
        // Marker width in display units, scaled like every other distance. getScaledInterval adds
        // it to the interval.
        double d_width = pMarker.GetWidth() * pSymbolizeInfo.scale;
        d_width *= scale;
        return d_width;
    }

    /**
     * The sign of the result matters: drawRepeated uses it to choose which side of the line the
     * markers sit on.
     */
    private double getScaledOffset(IGT_MarkerLineSymbol pMarkerLine,
                                    SymbolizeInfo pSymbolizeInfo) {
        double d_offset = pMarkerLine.GetOffset();
        d_offset *= pSymbolizeInfo.scale;
        d_offset *= scale;
        return d_offset;
    }

    private double getScaledInterval(IGT_MarkerLineSymbol pMarkerLine,
                                      SymbolizeInfo pSymbolizeInfo,
                                      double dDisplayWidth) {
        double d_interval = pMarkerLine.GetInterval();
        d_interval *= pSymbolizeInfo.scale;
        d_interval *= scale;
        d_interval += dDisplayWidth;
        return d_interval;
    }

    // ================================================================== //
    //  drawRepeated
    // ================================================================== //

    /**
     * Walk each segment distributing markers at intervals.
     */
    private void drawRepeated(IGT_MarkerLineSymbol pMarkerLine,
                               SymbolizeInfo pSymbolizeInfo,
                               float[] pPoints, int iPointCount,
                               double dOffset, double dInterval,
                               IGT_MarkerSymbol pMarker) {
        PointF[] pts = new PointF[iPointCount];
        for (int idx = 0; idx < iPointCount; idx++)
            pts[idx] = new PointF(pPoints[idx*2], pPoints[idx*2+1]);

        int i = 0; boolean b_direct;
        // A zero or negative offset selects the opposite side (theta = angle + 90°). Its magnitude
        // is made positive so the perpendicular vector carries the side.
        if (!GT_GeoArithmetic.GIS_DOUBLE_LARGER(dOffset, 0.0)) {
            b_direct = false;
            dOffset *= -1.0;
        } else {
            b_direct = true;
        }

        SymbolRenderer p_symbolize = DefaultSymbolRenderer.getInstance();
        if (p_symbolize == null) return;

        // Distance still to travel before the next marker, shared by every drawSegment call so
        // spacing carries across vertices. It starts at 0, so the first marker sits on the first
        // vertex.
        double[] d_remains = {0};
        for (i = 0; i < iPointCount - 1; i++) {
            if (!drawSegment(pts[i], pts[i+1], dInterval, dOffset, d_remains,
                    b_direct, pMarker, p_symbolize, pSymbolizeInfo))
                return;
        }
    }

    /**
     * Draw markers along one segment.
     * Uses doubles internally for the running position.
     */
    private boolean drawSegment(PointF pt1, PointF pt2, double dInterval,
                                 double dOffset, double[] pRemains, boolean bDirect,
                                 IGT_MarkerSymbol pMarker,
                                 SymbolRenderer pSymbolize,
                                 SymbolizeInfo pSymbolizeInfo) {
        double d_radian = Math.atan2(pt2.y - pt1.y, pt2.x - pt1.x);

        // Compute the theta of the offset point on the segment
        // When bDirect == TRUE:  theta = radian - 90
        // When bDirect == FALSE: theta = radian + 90
        double d_theta;
        // For example, with a segment pointing along +x, bDirect gives theta = -90°, so a positive
        // offset shifts markers toward smaller y.
        if (bDirect) {
            d_theta = d_radian - Math.PI / 2.0;
        } else {
            d_theta = d_radian + Math.PI / 2.0;
        }

        double d_angle = 180.0 * d_radian / Math.PI;
        double d_rotate_original = pMarker.GetRotate();
        pMarker.SetRotate(d_angle + d_rotate_original);

        // Uses up the remainder carried over from the previous segment. A segment longer than the
        // remainder has its start moved forward by that amount; the PointF belongs to
        // drawRepeated's local array. A shorter segment only reduces the remainder and draws
        // nothing.
        if (pRemains[0] > 0.0) {
            // Left-over remainder from previous segment
            double d_interval = segmentLength(pt1, pt2);
            if (d_interval > pRemains[0]) {
                pt1.x = (float)(pt1.x + projectX(pRemains[0], d_radian));
                pt1.y = (float)(pt1.y + projectY(pRemains[0], d_radian));
                pRemains[0] = 0.0;
            } else {
                pRemains[0] -= d_interval;
                pMarker.SetRotate(d_rotate_original);
                return true;
            }
        }

        // A segment of zero length, or one reduced to zero by the move above, draws no markers.
        if (pt1.x == pt2.x && pt1.y == pt2.y) {
            pMarker.SetRotate(d_rotate_original);
            return true;
        }

        // One marker at the start plus one per whole interval that fits. Example: length 25 and
        // interval 10 give 2+1 = 3 markers at 0, 10 and 20.
        int i_count = (int)(segmentLength(pt1, pt2) / dInterval);
        i_count += 1;  // include the point at the segment start

        PointF pt_m = new PointF();
        double d_x = pt1.x, d_y = pt1.y;
        double dOffset_X = dOffset * Math.cos(d_theta);
        double dOffset_Y = dOffset * Math.sin(d_theta);
        double dIntervalX = dInterval * Math.cos(d_radian);
        double dIntervalY = dInterval * Math.sin(d_radian);

        for (int i = 0; i < i_count; i++) {
            pt_m.x = (float)(d_x + dOffset_X);
            pt_m.y = (float)(d_y + dOffset_Y);

            float[] d_points = {pt_m.x, pt_m.y};
            pSymbolize.drawSymbolPoints(pMarker, pSymbolizeInfo, d_points, 1);

            // Skipping the last step leaves d_x,d_y on the last marker drawn, which the remainder
            // below needs.
            if (i == i_count - 1) continue;

            d_x += dIntervalX;
            d_y += dIntervalY;
        }

        // The next marker falls one interval after the last one, so the carry is the interval
        // minus the distance already covered to the segment end. Example: last marker at 20 on a
        // segment of 25 gives 10-5 = 5. A marker within 0.001 of the end carries the full
        // interval.
        if (Math.abs(d_x - pt2.x) > 0.001 || Math.abs(d_y - pt2.y) > 0.001) {
            pRemains[0] = dInterval - Math.sqrt(
                    (d_x - pt2.x) * (d_x - pt2.x) + (d_y - pt2.y) * (d_y - pt2.y));
        } else {
            pRemains[0] = dInterval;
        }

        // Restores the base rotation so the next segment adds its own angle rather than stacking
        // angles.
        pMarker.SetRotate(d_rotate_original);
        return true;
    }

    // ================================================================== //
    //  Math helpers
    // ================================================================== //

    private double segmentLength(PointF pt1, PointF pt2) {
        // Euclidean distance. The float differences are squared before the double sqrt.
        return Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) +
                         (pt1.y - pt2.y) * (pt1.y - pt2.y));
    }

    private double projectX(double dLen, double dRadian) {
        return dLen * Math.cos(dRadian);
    }

    private double projectY(double dLen, double dRadian) {
        return dLen * Math.sin(dRadian);
    }
}
