/*
 * Draws a two-point line symbol with an arc, produced by an internal ArrowElement, and one or two
 * text captions positioned by editable handles. Shape parameters live in the inherited values list
 * as fractions of the distance between the first two points, and screenPoints holds the handle
 * positions derived from them. applyStyle creates the element and sizes both lists for symbol
 * 45804 or for 45803 and 55; the index-based access elsewhere relies on those sizes. validate
 * copies the points into the element and recomputes the handles, drawBody renders arc and captions
 * from the handles, and acceptPoint turns a dragged handle back into a value.
 */
package app.symbol.curve;

import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

public class TextArcSymbol extends LineSymbol {
    
    /**
     * Element that does the arc geometry, bounds and drawing. It is null until the first
     * applyStyle and is replaced on every call.
     */
    private ArrowElement m_pSinArcTextElement;	// 弧线元素

    public TextArcSymbol() {
        m_pSinArcTextElement = null;
    }

    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        // All three lists are cleared, including the control points, so any points entered before
        // are discarded.
        values.clear();
        screenPoints.clear();

        if (!points.isEmpty()) {
            points.clear();
        }

        if (m_pSinArcTextElement != null) {
            m_pSinArcTextElement.reset4();
            m_pSinArcTextElement = null;
        }
        // A fresh element is created on every call, so nothing added to the old one in validate,
        // such as spline intervals, is kept.
        m_pSinArcTextElement = new ArrowElement(false, true);
        m_pSinArcTextElement.applyStyle(0, false);

        // Four values and four handles: validate reads and writes values 0 to 3 and screen points
        // 0 to 3. Any other ID leaves both lists empty.
        if (symbolId == 45804) {
            values.add(0.01);  // 第1个文字偏移
            values.add(0.1); // 第1个弧高
            values.add(0.5); // 第1个弧长偏移
            values.add(0.3); // 第2个弧长偏移
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
        } else if (symbolId == 45803 || symbolId == 55) {
            values.add(0.01);  // 第1个文字偏移
            values.add(0.02);  // 第1个弧高
            values.add(0.0);
            values.add(0.5);   // 第1个弧长偏移
            values.add(0.0);  // 第2个文字偏移
            values.add(0.1);  // 第2个弧高
            values.add(1.0);
            values.add(0.5);   // 第2个弧长偏移
            values.add(0.0);
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
            screenPoints.add(new Point2D(0.0f, 0.0f));
        }
    }

    /**
     * Returns false, leaving the handles untouched, when there are fewer than two points or the
     * first two coincide. That length is the divisor for every fraction below.
     */
    @Override
    public boolean validate() {
        //顶点数目足够. 需至少两点
        if (getPointCount() < 2)
            return false;

        // 当前符号的长度
        double dThisLength = GeoUtils.distance(points.get(0), points.get(1));
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dThisLength, 0.0))
            return false;

        // 放入自定义弧线中
        m_pSinArcTextElement.clearPoints();
        // Every point, not only the two that set the length, is copied into the element, so the
        // element holds its own instances.
        int i = 0;
        for (i = 0; i < getPointCount(); i++)
            m_pSinArcTextElement.insertPoint(points.get(i).copy(), -1);

        // 传递绘制模式与属性
        m_pSinArcTextElement.setMode(getMode());
        m_pSinArcTextElement.applyDrawAttr(getDrawAttr());

        m_pSinArcTextElement.setArrowType(1);
        double arcTextNodeValue = values.get(0);

        // Value 0 goes in before the element validates. It is read back afterwards because the
        // element may adjust it.
        m_pSinArcTextElement.setValue(arcTextNodeValue, 0);

        // 确定控制点
        m_pSinArcTextElement.validate();

        // 获取上面控制点的调整值
        double[] pArcTextValue = {0.0};
        m_pSinArcTextElement.getValue(pArcTextValue, 0);
        values.set(0, pArcTextValue[0]);

        // 获取上面控制点的屏幕位置
        Point2D ptScreen = new Point2D();
        m_pSinArcTextElement.copyScreenPoint(ptScreen, 0);
        screenPoints.get(0).set(ptScreen);

        // In mode 0 the arc parameters are recomputed from the draw size on every validate, so
        // values that acceptPoint sets for indices 1, 3, 5 and 7 only last in other modes.
        if (symbolId == 45803 || symbolId == 55) {
            if (getMode() == 0) {
                // In mode 0 the sizes are reset so the arc height equals 5 × size × unitScale.
                // For example, 20 px on a 200 px line gives value 1 = 0.05, and dLength1 returns
                // 0.05 × 2 × 200 = 20. The second arc copies the first.
                double desiredArcTextWidth = 5.0 * drawAttr.size * drawAttr.unitScale;
                values.set(3, 0.5);
                values.set(1, desiredArcTextWidth / dThisLength / 2.0);
                values.set(7, 0.5);
                values.set(5, values.get(1));
            }

            // 计算并放置控制点
            double dLength1 = values.get(1) * 2.0 * dThisLength;
            // startPoint lies at fraction values 3 from point 0 toward point 1. Handle 1 is
            // dLength1/2 from it and handle 2 is dLength1 from it, both turned -90 degrees about
            // startPoint. Example: length 200, values 3 = 0.5 and values 1 = 0.05 put startPoint
            // 100 along the line, handle 1 10 off it and handle 2 20 off it.
            Point2D startPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(3)));
            Point2D disturbPosition = Point2D.plus(startPoint, Point2D.multiply(Point2D.minus(points.get(1), startPoint), dLength1 / 2.0 / GeoUtils.distance(points.get(1), startPoint)));
            Point2D rotatedPoint = new Point2D(disturbPosition.coords[0], disturbPosition.coords[1]);
            GeoUtils.rotatePointAbout(startPoint, rotatedPoint, -90);
            screenPoints.get(1).set(rotatedPoint);

            disturbPosition = Point2D.plus(startPoint, Point2D.multiply(Point2D.minus(points.get(1), startPoint), dLength1 / GeoUtils.distance(points.get(1), startPoint)));
            rotatedPoint = disturbPosition.copy();
            GeoUtils.rotatePointAbout(startPoint, rotatedPoint, -90);
            screenPoints.get(2).set(rotatedPoint);

            // 计算并放置控制点
            double dLength2 = values.get(5) * 2.0 * dThisLength;
            // The second pair repeats this with values 7 and 5 but turns +90 degrees, which puts
            // it on the other side of the line from the first pair.
            startPoint = Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(7)));
            disturbPosition = Point2D.plus(startPoint, Point2D.multiply(Point2D.minus(points.get(1), startPoint), dLength2 / 2.0 / GeoUtils.distance(points.get(1), startPoint)));
            rotatedPoint = disturbPosition.copy();
            GeoUtils.rotatePointAbout(startPoint, rotatedPoint, 90);
            screenPoints.get(3).set(rotatedPoint);

            disturbPosition = Point2D.plus(startPoint, Point2D.multiply(Point2D.minus(points.get(1), startPoint), dLength2 / GeoUtils.distance(points.get(1), startPoint)));
            rotatedPoint = disturbPosition.copy();
            GeoUtils.rotatePointAbout(startPoint, rotatedPoint, 90);
            screenPoints.get(4).set(rotatedPoint);

        } else if (symbolId == 45804) {
            if (getMode() == 0) {
                double desiredArcTextWidth = 5.0 * drawAttr.size * drawAttr.unitScale;
                values.set(2, 0.5);
                values.set(1, desiredArcTextWidth / dThisLength / 2.0);
                values.set(3, 0.15);
            }

            // 计算并放置控制点
            double dArrowLength;
            // The endpoints are ordered by x, and equal x counts as not larger, so point 1 becomes
            // ptMin in that case. Fractions for this ID are measured from ptMin, the same as in
            // acceptPoint.
            Point2D ptMin = points.get(0).copy();
            Point2D ptMax = points.get(1).copy();
            if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(ptMax.coords[0], ptMin.coords[0])) {
                ptMin = ptMax.copy();
                ptMax = points.get(0).copy();
            }

            // Handle 2 lies on the line at fraction values 2 from ptMin, so 0.5 puts it midway.
            Point2D adjustedPoint = Point2D.plus(ptMin, Point2D.multiply(Point2D.minus(ptMax, ptMin), values.get(2)));
            screenPoints.get(2).set(adjustedPoint);

            // 计算并放置控制点
            dArrowLength = values.get(1) * 2.0;
            // dArrowLength stays a fraction because it scales the full ptMin-to-ptMax vector. For
            // example, values 1 = 0.05 gives 0.1 of a 200-long line, so handle 1 ends up 20 off
            // the line after the -90 degree turn about handle 2.
            Point2D firstPoint = Point2D.plus(adjustedPoint, Point2D.multiply(Point2D.minus(ptMax, ptMin), dArrowLength));
            Point2D column = firstPoint.copy();
            GeoUtils.rotatePointAbout(adjustedPoint, column, -90);
            screenPoints.get(1).set(column);

            // Handle 3 stays on the line, values 3 × length back toward ptMin from handle 2. With
            // 0.15 on a 200-long line that is 30.
            column = Point2D.plus(adjustedPoint, Point2D.multiply(Point2D.minus(ptMax, ptMin), values.get(3) * -1.0));
            screenPoints.get(3).set(column);

            // 弧线上的区间
            double arcStart = GeoUtils.distance(adjustedPoint, points.get(0)) / dThisLength - values.get(3);
            // The range spans value 3 on each side of handle 2, so it is centred on handle 2.
            // With defaults 0.5 and 0.15 and point 0 on the left, it runs from 0.35 to 0.65.
            double arcEnd = arcStart + values.get(3) * 2.0;
            m_pSinArcTextElement.getSpline().addInterval(arcStart, arcEnd);
        }
        return true;
    }


    /**
     * Returns false only before applyStyle has created the element. Otherwise the arc is drawn
     * with the current drawAttr before any text.
     */
    @Override
    public boolean drawBody(Canvas canvas, boolean bDrawMainLine) {
        if (m_pSinArcTextElement == null)
            return false;

        // 绘制弧线
        m_pSinArcTextElement.applyDrawAttr(drawAttr);
        m_pSinArcTextElement.drawBody(canvas, bDrawMainLine);

        if (symbolId == 45803 || symbolId == 55) {
            double dLength1 = GeoUtils.distance(points.get(0), points.get(1));
            Point2D ptMin = points.get(0).copy();
            Point2D ptMax = points.get(1).copy();
            boolean bUpDown = true;
            // The test here is strict, so equal x keeps point 0 as ptMin. bUpDown records whether
            // point 0 is the left end, and it chooses each caption's vertical shift.
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(ptMin.coords[0], ptMax.coords[0])) {
                ptMin = ptMax.copy();
                ptMax = points.get(0).copy();
                bUpDown = false;
            }

            String strPrimaryText = drawAttr.fontName;
            // dAngle is the angle at ptMin between a horizontal ray and the line to ptMax; each
            // text path is rotated by its negative about the caption point.
            double dAngle = GeoUtils.arcAngle(ptMin, new Point2D(ptMin.coords[0] + 10.0, ptMin.coords[1]), ptMax);

            // The first caption is the string in drawAttr.fontName, drawn at handle 1. It is
            // skipped when null or empty.
            if (strPrimaryText != null && strPrimaryText.isEmpty() == false) {
                Point2D ptCaption = screenPoints.get(1).copy();

                Path pTextPath = new Path();

                // Text size equals the first arc's dLength1 from validate, e.g. 2 × 0.05 × 200 =
                // 20, so changing the arc height also changes the text size.
                double dTextSize1 = 2.0 * values.get(1) * dLength1;

                Paint drawPaint = new Paint();
                drawPaint.setTextSize((float) (dTextSize1));
                // getTextPath starts the text at the handle position. The path's bounds then give
                // the width and height used for centring and the vertical shift.
                drawPaint.getTextPath(strPrimaryText, 0, strPrimaryText.length(), (float) (ptCaption.coords[0]), (float) (ptCaption.coords[1]), pTextPath);
                RectF rcBound1 = new RectF();
                pTextPath.computeBounds(rcBound1, true);
                double dWidth1 = rcBound1.width();
                double dHeight1 = rcBound1.height();

                // 旋转并平移文字路径
                Matrix matrix = new Matrix();
                // Bounds are taken before rotating, and the translation follows the rotation. The
                // half-width centring and the lineWidth shift therefore run along the canvas
                // axes, not along the text.
                matrix.postRotate((float) (-dAngle), (float) (ptCaption.coords[0]), (float) (ptCaption.coords[1]));
                // Example with height 10 and lineWidth 2: when point 0 is the left end, the shift
                // is 5 − 4.8 = 0.2; otherwise it is −5 − 2.4 = −7.4.
                if (bUpDown == false)
                    matrix.postTranslate((float) (-dWidth1 / 2.0f), (float) (-dHeight1 / 2.0 - drawAttr.lineWidth * 1.2));
                else
                    matrix.postTranslate((float) (-dWidth1 / 2.0f), (float) (dHeight1 / 2.0 - drawAttr.lineWidth * 2.4));
                pTextPath.transform(matrix);

                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                // Captions are filled in opaque black whatever colour drawAttr holds.
                textPaint.setColor(0xFF000000);
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(pTextPath, textPaint);
            }

            // A second caption is taken from drawAttr.iconPath, placed at handle 3 and sized from
            // values 5 in the same way.
            if (drawAttr.iconPath != null && !drawAttr.iconPath.isEmpty()) {
                String strSecondaryText = drawAttr.iconPath;
                Point2D ptCaption = screenPoints.get(3).copy();

                Path pTextPath = new Path();
                double dTextSize2 = 2.0 * values.get(5) * dLength1;

                Paint drawPaint = new Paint();
                drawPaint.setTextSize((float) (dTextSize2));
                drawPaint.getTextPath(strSecondaryText, 0, strSecondaryText.length(), (float) (ptCaption.coords[0]), (float) (ptCaption.coords[1]), pTextPath);
                RectF rcBound2 = new RectF();
                pTextPath.computeBounds(rcBound2, true);
                double dWidth2 = rcBound2.width();
                double dHeight2 = rcBound2.height();

                // 旋转并平移文字路径
                Matrix matrix = new Matrix();
                matrix.postRotate((float) (-dAngle), (float) (ptCaption.coords[0]), (float) (ptCaption.coords[1]));
                // The two vertical shifts are swapped relative to the first caption's for the same
                // bUpDown.
                if (!bUpDown)
                    matrix.postTranslate((float) (-dWidth2 / 2.0f), (float) (dHeight2 / 2.0 - drawAttr.lineWidth * 2.4));
                else
                    matrix.postTranslate((float) (-dWidth2 / 2.0f), (float) (-dHeight2 / 2.0 - drawAttr.lineWidth * 1.2));
                pTextPath.transform(matrix);

                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(0xFF000000);
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(pTextPath, textPaint);
            }
        }
        else if (symbolId == 45804) {
            // Draws a single caption at handle 2, which lies on the line, sized from values 1.
            double dLength1 = GeoUtils.distance(points.get(0), points.get(1));
            Point2D ptMin = points.get(0).copy();
            Point2D ptMax = points.get(1).copy();
            boolean bUpDown = true;
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(ptMin.coords[0], ptMax.coords[0])) {
                ptMin = ptMax.copy();
                ptMax = points.get(0).copy();
                bUpDown = false;
            }

            double dAngle = GeoUtils.arcAngle(ptMin, new Point2D(ptMin.coords[0] + 10.0, ptMin.coords[1]), ptMax);

            String strPrimaryText = drawAttr.fontName;
            // An empty or null string still returns true, because the arc has already been drawn.
            if (strPrimaryText == null || strPrimaryText.isEmpty() == true)
                return true;

            Point2D ptCaption = screenPoints.get(2).copy();

            Path pTextPath = new Path();
            double dTextSize1 = 2.0 * values.get(1) * dLength1;

            Paint drawPaint = new Paint();
            drawPaint.setTextSize((float) (dTextSize1));
            drawPaint.getTextPath(strPrimaryText, 0, strPrimaryText.length(), (float) (ptCaption.coords[0]), (float) (ptCaption.coords[1]), pTextPath);
            RectF rcBound = new RectF();
            pTextPath.computeBounds(rcBound, true);
            double dWidth = rcBound.width();
            double dHeight = rcBound.height();

            // 旋转并平移文字路径
            Matrix matrix = new Matrix();
            matrix.postRotate((float) (-dAngle), (float) (ptCaption.coords[0]), (float) (ptCaption.coords[1]));
            if (bUpDown == false)
                matrix.postTranslate(((float) (-dWidth / 2.0f)), (float) (-dHeight / 2.0 - drawAttr.lineWidth * 1.2));
            else
                matrix.postTranslate((float) (-dWidth / 2.0f), (float) (dHeight / 2.0 - drawAttr.lineWidth * 2.4));
            pTextPath.transform(matrix);

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(0xFF000000);
            textPaint.setStyle(Paint.Style.FILL);

            canvas.drawPath(pTextPath, textPaint);
        }
        return true;
    }


    /**
     * Reports only the element's extent; the captions drawn in drawBody are not included. Returns
     * false before applyStyle has run.
     */
    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom) {
        if (m_pSinArcTextElement == null)
            return false;

        // 取弧线的范围
        return m_pSinArcTextElement.computeBoundingBox(dLeft, dTop, dRight, dBottom);
    }


    /**
     * Converts a dragged position for handle nIndex into a value; the handles themselves move only
     * on the next validate. Returns false, changing nothing, for fewer than two points, a
     * zero-length line or a drag refused below. Any other index or ID, including 55, returns true
     * with nothing changed.
     */
    @Override
    public boolean acceptPoint(double x, double y, int nIndex) {
        if (getPointCount() < 2)
            return false;
        double dThisLength = GeoUtils.distance(points.get(0), points.get(1));
        if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(dThisLength, 0.0))
            return false;

        Point2D pt = new Point2D(x, y);

        if (symbolId == 45803) {
            if (nIndex == 0) {
                // Value 0 becomes the drag point's distance from point 1 over the length, e.g. 50
                // on a 200-long line gives 0.25. A point within 0.1 of point 1 is refused.
                Point2D pt2 = pt;
                double ptdist = GeoUtils.distance(pt2, points.get(1));
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(ptdist, 0.1) == false)
                    return false;
                // 根据直线长度调整值
                values.set(0, ptdist / dThisLength);
            } else if (nIndex == 2) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);
                // pointLineDistance returns the perpendicular distance and writes the foot into
                // pt2. Halving makes a round trip, since validate places handle 2 at values 1 × 2
                // × length off the line: 20 off a 200-long line gives 0.05, which puts the handle
                // back 20 off.
                double nonLineDist = GeoUtils.pointLineDistance(pt1, pt3, pt, pt2);
                if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(nonLineDist, 0.1))
                    return false;

                // 根据直线长度调整值
                values.set(1, nonLineDist / dThisLength / 2.0);
            }

            // 调整第一个弧长偏移
            else if (nIndex == 1) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);

                Point2D ptRefPoint = pt;
                // Only the foot is used here, so this handle slides along the line. Value 3
                // becomes the foot's distance from point 0 over the length, e.g. 50 gives 0.25,
                // and a foot outside the segment is refused.
                GeoUtils.pointLineDistance(pt1, pt3, ptRefPoint, pt2);

                // 不能越界
                if (GeoUtils.pointSegmentPosition(pt1, pt3, pt2) != 0)
                    return false;

                double len2 = GeoUtils.distance(pt1, pt2);
                // 根据直线长度调整值
                values.set(3, len2 / dThisLength);

            }// 调整第二个弧高
            else if (nIndex == 4) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);

                // Same rule as index 2, applied to the second arc and stored in value 5.
                double nonLineDist = GeoUtils.pointLineDistance(pt1, pt3, pt, pt2);

                if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(nonLineDist, 0.1))
                    return false;
                // 根据直线长度调整值
                values.set(5, nonLineDist / dThisLength / 2.0);

            }// 调整第二个弧长
            else if (nIndex == 3) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);

                Point2D ptRefPoint = pt;

                // Same rule as index 1, applied to the second arc's position and stored in value
                // 7.
                GeoUtils.pointLineDistance(pt1, pt3, ptRefPoint, pt2);

                // 不能越界
                if (GeoUtils.pointSegmentPosition(pt1, pt3, pt2) != 0)
                    return false;

                double len2 = GeoUtils.distance(pt1, pt2);

                // 根据直线长度调整值
                values.set(7, len2 / dThisLength);
            }

        } else if (symbolId == 45804) {
            if (nIndex == 0) {
                Point2D pt2 = pt;

                double ptdist = GeoUtils.distance(pt2, points.get(1));

                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(ptdist, 0.1) == false)
                    return false;
                // 根据直线长度调整值
                values.set(0, ptdist / dThisLength);

            }// 调整弧高
            else if (nIndex == 1) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);

                // validate places handle 1 at values 1 × 2 × length off the line, so halving the
                // measured distance returns it to the dragged spot.
                double nonLineDist = GeoUtils.pointLineDistance(pt1, pt3, pt, pt2);

                if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(nonLineDist, 0.1))
                    return false;
                // 根据直线长度调整值
                values.set(1, nonLineDist / dThisLength / 2.0);

            }
            //调整弧长偏移
            else if (nIndex == 2) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);

                Point2D ptRefPoint = pt;

                GeoUtils.pointLineDistance(pt1, pt3, ptRefPoint, pt2);

                // 不能越界
                if (GeoUtils.pointSegmentPosition(pt1, pt3, pt2) != 0)
                    return false;

                // Measured from the endpoint with the smaller x, which is the same ptMin validate
                // uses, so value 2 returns handle 2 to the foot.
                Point2D ptMin = GT_GeoArithmetic.GM_DOUBLE_LARGER(pt3.coords[0], pt1.coords[0]) ? pt1 : pt3;
                double len2 = GeoUtils.distance(ptMin, pt2);
                // 根据直线长度调整值
                values.set(2, len2 / dThisLength);
            } // 调整第二个控制点的偏移
            else if (nIndex == 3) {
                Point2D pt2 = new Point2D();
                Point2D pt1 = points.get(0);
                Point2D pt3 = points.get(1);

                Point2D ptRefPoint = pt;

                GeoUtils.pointLineDistance(pt1, pt3, ptRefPoint, pt2);

                // 不能越界
                if (GeoUtils.pointSegmentPosition(pt1, pt3, pt2) != 0)
                    return false;

                Point2D ptMin = points.get(0).copy();
                Point2D ptMax = points.get(1).copy();
                if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(ptMax.coords[0], ptMin.coords[0])) {
                    ptMin = ptMax.copy();
                    ptMax = points.get(0).copy();
                }
                // Value 3 becomes how far the foot lies before handle 2, toward ptMin. Example:
                // handle 2 at 100 and the foot at 70 on a 200-long line gives 0.15. A foot past
                // handle 2 gives a negative value.
                double dArrow = values.get(2);
                Point2D ptArrow = Point2D.plus(ptMin, Point2D.multiply(Point2D.minus(ptMax, ptMin), dArrow));

                // 根据直线长度调整值
                values.set(3, (GeoUtils.distance(ptArrow, ptMin) - GeoUtils.distance(ptMin, pt2)) / dThisLength);
            }
        }
        return true;
    }
}
