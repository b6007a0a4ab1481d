package app.gis.symbol.plot.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.symbol.render.SymbolStyle;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import app.map.symbol.marker.SymbolAttributes;
import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * 箭头&面状线标号
 */
public class CompoundLineSymbol extends LineSymbol {
    private Vector<Point2D> anchorPoints = new Vector<Point2D>();//线上特征点数组

    private CurvePolyline curveBuilder;
    private ArcShape [] cornerMarkers = new ArcShape[2];

    //箭头标号
    private OffsetPolyline arrowCurve;

    //面状线标号
    private BezierPolyline areaSymbol;
    private Vector<Point2D> leftPoints = new Vector<Point2D>();
    private Vector<Point2D> rightPoints = new Vector<Point2D>();
    private BezierPolyline arrowMarker;

    /**
     * This chooses the drawing by symbolId. bDrawMainLine selects the pass: in most branches the
     * main-line pass draws only the curve, and symbols or ticks are added in the other pass. An id
     * that matches no branch draws nothing. The result is always true.
     */
    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
    {
        // One path is shared by the branches that build geometry and then draw it with a single
        // draw call.
        Path path = new Path();
        int i_color = ArrowStyle.color;
        // Transparency is a percentage, and it becomes an alpha byte that runs the other way. 0
        // gives 255 (opaque), 100 gives 0, and 40 gives 60 * 255 / 100 = 153.
        int i_alpha = GT_GeoArithmetic.GM_ROUND((100 - ArrowStyle.transparency) * 255 / 100);
        Paint pen = new Paint();
        pen.setAntiAlias(true);
        // Only the low 24 bits of the style colour are kept as RGB. Any alpha already in the
        // colour is replaced by the computed alpha.
        pen.setColor((i_alpha << 24) | (0x00FFFFFF & i_color));
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth((float)ArrowStyle.width);
        int i;

        if(symbolId == 34400 || combineId(3010700, 2013000000)== this.symbolId || symbolId == 35000 || //双绘线
           combineId(3010803, 2013000000) == this.symbolId)
        {//州界线
            // areaSymbol must already exist for these ids. Only the corner markers are
            // null-checked.
            areaSymbol.drawBody(pGraphics, false);
            //绘制端线
            for (i = 0; i < 2; i++)
            {
                if (cornerMarkers[i] != null)
                {
                    cornerMarkers[i].applyDrawAttr(getDrawAttr());
                    // Corner markers take this symbol's current attributes on every draw, but
                    // never their stroke. Only their fill is shown.
                    cornerMarkers[i].getDrawAttr().strokeEnabled = false;
                    cornerMarkers[i].drawBody(pGraphics, false);
                }
            }
            //绘制内部线段
            for (i = 0; i < anchorPoints.size() - 1; i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i + 1));
            }
            if(!bDrawMainLine)
            {
                drawSymbols(pGraphics, ArrowStyle.xOffset);
            }
            return true;
        }
        else if(symbolId == 34100)
        {//军事设施标号
            for (i = 0; i < anchorPoints.size() - 1; i += 2)
            {
                path.moveTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
                path.lineTo((float)anchorPoints.get(i+1).coords[0], (float)anchorPoints.get(i+1).coords[1]);
            }
            draw(pGraphics, path, true, 0);
            if(!bDrawMainLine)
            {
                drawSymbols(pGraphics, ArrowStyle.xOffset);
            }
            return true;
        }
        else if(symbolId == 34000 || combineId(3010500, 2013000000)== symbolId)
        {//军事设施标号
            // The anchor points are split into two halves, and each half is a separate polyline.
            // With 6 points these are 0-2 and 3-5. With 7 points they are 0-2 and 3-6. An empty
            // list fails on get(0).
            path.moveTo((float)anchorPoints.get(0).coords[0], (float)anchorPoints.get(0).coords[1]);
            for(i = 1;i < anchorPoints.size()/2;i++)
            {
                path.lineTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
            }

            i = anchorPoints.size()/2;
            path.moveTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
            for(i = anchorPoints.size()/2+1;i<anchorPoints.size();i++)
            {
                path.lineTo((float)anchorPoints.get(i).coords[0], (float)anchorPoints.get(i).coords[1]);
            }
            draw(pGraphics, path, true, 0);
            return  true;
        }
        else if (symbolId == combineId(8020402, 2013000000))
        {//中等复杂区划界线
            // The polygon is drawn under a fixed fill id. The previous id is restored right after,
            // so areaSymbol keeps its own id for other uses.
            int i_id = areaSymbol.getSymbolId();
            //绘制填充多边形
            areaSymbol.setSymbolId(2021020400);
            areaSymbol.drawBody(pGraphics, false);
            areaSymbol.setSymbolId(i_id);
            //绘制端线
            arrowMarker.drawBody(pGraphics, false);
            //绘制符号
            drawSymbols(pGraphics, getDrawAttr().xOffset);

            for(i = 0;i < anchorPoints.size() - 1 ;i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if(symbolId == combineId(8020400, 2013000000))
        {//简单区划界线
            int i_id = areaSymbol.getSymbolId();
            // The polygon is drawn under this symbol's id, and its own id is restored afterwards.
            areaSymbol.setSymbolId(symbolId);
            areaSymbol.drawBody(pGraphics, false);
            areaSymbol.setSymbolId(i_id);
            //绘制符号
            drawSymbols(pGraphics, getDrawAttr().xOffset);

            for(i = 0;i < anchorPoints.size() - 1 ;i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if (symbolId == combineId(3010301, 2013000000) || symbolId == combineId(3010302, 2013000000) || //高速公路
                 symbolId == combineId(3010303, 2013000000) || symbolId == combineId(3010304, 2013000000) ||
                 symbolId == combineId(8020401, 2013000000) || symbolId == combineId(8020600, 2013000000))
        {
            //绘制填充多边形
            areaSymbol.drawBody(pGraphics, false);
            //绘制符号
            drawSymbols(pGraphics, getDrawAttr().xOffset);

            for(i = 0; i < anchorPoints.size() - 1 ; i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if(symbolId == 25000 || symbolId == 25001 || //高铁
                combineId(2152601, 2013000000) == symbolId || combineId(2152602, 2013000000) == symbolId)
        {
            areaSymbol.drawBody(pGraphics, false);
            drawSymbols(pGraphics, getDrawAttr().xOffset);
            return true;
        }
        else if(symbolId == 33700 || symbolId == combineId(3010300, 2013000000) || symbolId == 33702 || //堤坝形符号
                symbolId == 33704 || symbolId == 33706
                || symbolId == 42500)
        {
            areaSymbol.drawBody(pGraphics, false);
            for(i = 0;i < anchorPoints.size() - 1 ;i += 2)
            {
                GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i), anchorPoints.get(i+1));
            }
        }
        else if(symbolId == 33113)
        {//简单地裂
            if(bDrawMainLine)
            {
                // Only the main-line pass expands the outline before drawing.
                curveBuilder.getOutline().expand(); //边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);
                //绘制箭头
                SymbolStyle drawattr = arrowCurve.getDrawAttr();
                // The stroke flag and line type are saved here and restored after the arrow is
                // drawn. Later draws of arrowCurve therefore see the original settings.
                boolean b_drawoutline = drawattr.strokeEnabled;
                int i_linetype = drawattr.lineType;
                drawattr.lineType = 1;
                drawattr.strokeEnabled = false;
                arrowCurve.applyDrawAttr(drawattr);
                arrowCurve.drawBody(pGraphics, false);
                drawattr.strokeEnabled = b_drawoutline;
                drawattr.lineType = i_linetype;//箭头只进行单色填充,不绘制边线
                arrowCurve.applyDrawAttr(drawattr);
                //绘制符号
                drawSymbols(pGraphics, ArrowStyle.xOffset);
            }
        }
        else if (symbolId == 33102 || symbolId == 33103 || symbolId == combineId(3010107, 2013000000) || //地裂
                 symbolId == combineId(3010108, 2013000000) ||
                 symbolId == combineId(3010203, 2013000000) || symbolId == combineId(3010204, 2013000000) ||//冲沟
                 symbolId == combineId(3010201, 2013000000) || symbolId == 33301 ||symbolId == 39801 ||
                 symbolId == 39802 || symbolId == 33400 || symbolId == combineId(3010202, 2013000000) ||
                   symbolId == 33500 || symbolId == 33501 || symbolId == 34300 ||combineId(3010600, 2013000000) == symbolId || //长城
                   symbolId == 34301 || symbolId == 34302 || symbolId == 33200 ||symbolId == 33201 ||
                   symbolId == 33202 ||symbolId == 33206 ||symbolId == 45500 ||combineId(5020100, 2013000000) == symbolId ||
                   symbolId == 46001 || symbolId == 47401 || combineId(5021601, 2013000000) == symbolId || //行政边界
                   symbolId == 47402 || combineId(5021602, 2013000000) == symbolId || combineId(3010102, 2013000000) == symbolId ||
                   combineId(3010103, 2013000000) == symbolId || combineId(3010104, 2013000000) == symbolId ||
                   combineId(3010105, 2013000000) == symbolId)
        {
            if(bDrawMainLine)
            {
                curveBuilder.getOutline().expand(); //边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);
                //绘制符号
                drawSymbols(pGraphics, ArrowStyle.xOffset);
            }
        }
        else if(symbolId == 47550 || symbolId == 47551 || symbolId == 47552)//向洋扇形边界
        {
            if(bDrawMainLine)
            {
                curveBuilder.getOutline().expand();//边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);

                //绘制符号
                drawSymbols(pGraphics, ArrowStyle.xOffset);

                // The gradient only applies with exactly four anchor points. Points 0-1 and 2-3
                // are drawn as two separate temporary curves. The curve is disposed and set to
                // null afterwards, so arrowCurve is always null when this branch finishes.
                if(anchorPoints.size() == 4)//渐变扇形面
                {
                    if(arrowCurve != null)
                    {
                        arrowCurve.dispose();
                    }
                    arrowCurve = new OffsetPolyline();
                    arrowCurve.applyStyle(0,false);
                    arrowCurve.insertPoint(anchorPoints.get(0).copy(),-1);
                    arrowCurve.insertPoint(anchorPoints.get(1).copy(),-1);

                    boolean b_defaultcolor = false;
                    // 0xFF0000 counts as the library default colour. It is swapped for 0 only for
                    // the two gradient segments below, and it is put back only if it was swapped.
                    if(ArrowStyle.color == 0xFF0000)//符号库中的默认颜色
                    {
                        b_defaultcolor = true;
                        ArrowStyle.color = 0;
                    }
                    arrowCurve.applyDrawAttr(ArrowStyle);
                    arrowCurve.validate();
                    arrowCurve.drawBody(pGraphics, bDrawMainLine);
                    arrowCurve.clearPoints();
                    arrowCurve.insertPoint(anchorPoints.get(2).copy(),-1);
                    arrowCurve.insertPoint(anchorPoints.get(3).copy(),-1);
                    arrowCurve.validate();
                    arrowCurve.drawBody(pGraphics, bDrawMainLine);
                    if(b_defaultcolor)
                    {
                        ArrowStyle.color = 0xFF0000;
                    }
                    arrowCurve.dispose();
                    arrowCurve = null;
                }
            }
        }
        else if(symbolId == 33100 || combineId(3010101, 2013000000) == symbolId) //盐碱地界线
        {
            curveBuilder.drawBody(pGraphics, false);

            if(!bDrawMainLine)
            {
                int i_size = anchorPoints.size();
                // The circle radius is the curve length times values[1], minus the stroke width.
                // With length 200, factor 0.05 and width 2, the radius is 8. values needs at least
                // two entries.
                double d_radius = getLength() * values.get(1).doubleValue();
                d_radius -= getDrawAttr().width;
                for(i = 0;i < i_size - 1;i += 2)
                {
                    // Circles are centred only on even-indexed anchor points. The odd-indexed
                    // points are skipped.
                    GeoUtils.drawCircle(pGraphics, pen, anchorPoints.get(i),d_radius);
                }
                return true;
            }
        }
        else if(symbolId == 33101 || symbolId ==  combineId(3010106, 2013000000)) //固定沙害—沙丘移动方向
        {
            curveBuilder.drawBody(pGraphics, false);

            if(!bDrawMainLine)
            {
                int i_size = anchorPoints.size();
                for(i = 0;i < i_size - 1;i += 2)
                {
                    GeoUtils.drawLine(pGraphics, pen, anchorPoints.get(i),anchorPoints.get(i + 1));
                }
                return true;
            }
        }
        else if(symbolId == 47400 || combineId(5021600, 2013000000) == symbolId)
        {
            if(bDrawMainLine)
            {
                curveBuilder.getOutline().expand();//边线外扩
                curveBuilder.drawBody(pGraphics, false);
            }
            else
            {
                curveBuilder.drawBody(pGraphics, false);
                //绘制符号
                drawSymbols(pGraphics, ArrowStyle.xOffset);
            }
        }
        else if(symbolId ==  combineId(3010200, 2013000000) || symbolId == 33300 || combineId(6021401, 2013000000) == symbolId) //内陆河
        {
            curveBuilder.applyDrawAttr(getDrawAttr());
            curveBuilder.drawBody(pGraphics, bDrawMainLine);

            if(!bDrawMainLine)
            {
                // leftPoints and rightPoints are paired by index. rightPoints must hold at least
                // as many points as leftPoints.
                for(i = 0;i < leftPoints.size();i ++)
                {
                    GeoUtils.drawLine(pGraphics, pen, leftPoints.get(i), rightPoints.get(i));
                }
                return true;
            }
        }
        else if(symbolId == 35300 || symbolId == 35301 || symbolId == 35302)
        {//土堤/矿坑
            if(symbolId == 35302)//坡坎
            {
                for (i = 0; i < leftPoints.size() - 1; i += 2)
                {
                    path.moveTo((float) leftPoints.get(i).coords[0], (float) leftPoints.get(i).coords[1]);
                    path.lineTo((float) leftPoints.get(i + 1).coords[0], (float) leftPoints.get(i + 1).coords[1]);
                }
                Point2D pt0,pt1;
                for(i = 0;i < getPointCount() - 1; ++i)
                {
                    // Each segment is shortened from both ends by the fraction values[1]: pt0 =
                    // p[i] + (p[i+1] - p[i]) * t and pt1 = p[i+1] + (p[i] - p[i+1]) * t. For a
                    // 100-unit segment with t = 0.1, this draws from 10 to 90. With t = 0.5 both
                    // ends meet at the midpoint.
                    pt0 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i + 1),
                                       points.get(i)), values.get(1).doubleValue()));
                    pt1 = Point2D.plus(points.get(i + 1), Point2D.multiply(Point2D.minus(points.get(i),
                                         points.get(i + 1)), values.get(1).doubleValue()));
                    path.moveTo((float)pt0.coords[0],(float)pt0.coords[1]);
                    path.lineTo((float)pt1.coords[0],(float)pt1.coords[1]);
                }
                draw(pGraphics,path,true,0);
                return true;
            }

            if(symbolId == 35301)//土堤
            {//采用描边绘制
                path.moveTo((float)points.get(0).coords[0], (float)points.get(0).coords[1]);
                // This draws the control points as one open polyline, starting at point 0, so at
                // least one point is required.
                for(i = 1;i < points.size();i ++)
                {
                    path.lineTo((float)points.get(i).coords[0],
                                (float)points.get(i).coords[1]);
                }
            }
            else if(symbolId == 35300)//矿
            {
                Path subPath = new Path();
                // The mine outline is appended as a subpath, so the ticks below are drawn in the
                // same call.
                areaSymbol.buildPath(subPath);
                path.addPath(subPath);
            }

            if (!bDrawMainLine)
            {
                int i_size = leftPoints.size();
                // leftPoints is read in triples, drawn in the order i+1, i+2, i. This adds tick
                // marks to the same path as the main line so both are drawn in one call.
                for (i = 0; i < i_size - 1; i += 3)
                {
                    path.moveTo((float)leftPoints.get(i + 1).coords[0], (float)leftPoints.get(i + 1).coords[1]);
                    path.lineTo((float)leftPoints.get(i + 2).coords[0], (float)leftPoints.get(i + 2).coords[1]);
                    path.lineTo((float)leftPoints.get(i).coords[0], (float)leftPoints.get(i).coords[1]);
                }
            }
            draw(pGraphics, path, true, 0);
            return true;
        }
        else if(symbolId == 33601 || symbolId == 35201)
        {
            if(symbolId == 33601)
            {
                curveBuilder.applyDrawAttr(getDrawAttr());
                curveBuilder.drawBody(pGraphics,bDrawMainLine);
                double d_di = values.get(0).doubleValue() * getLength();
                // values[0] times the length is a diameter, so the radius passed is half of it.
                path.addCircle((float)points.get(0).coords[0], (float)points.get(0).coords[1], (float) d_di/2, Path.Direction.CCW);
                draw(pGraphics,path,true,0);
            }
            else if(symbolId == 35201)
            {
                areaSymbol.applyDrawAttr(getDrawAttr());
                areaSymbol.drawBody(pGraphics,bDrawMainLine);

                SymbolAttributes attr = new SymbolAttributes();
                // The marker width scales with the curve length, as values[0] * length.
                attr.width = values.get(0).doubleValue() * getLength();

                attr.color = getDrawAttr().color;
                attr.opacity = getDrawAttr().transparency;
                attr.lineWidth = getDrawAttr().width;
                attr.symbolType = 1;

                //在每个控制点处绘制 35200 符号
                for(i = 0;i < getPointCount();i ++)
                {
                    // Control point coordinates are truncated to int for the marker position.
                    drawSymbolAt(pGraphics, 35200, (int)points.get(i).coords[0], (int)points.get(i).coords[1], attr, getDrawAttr().xOffset);
                }
            }
        }
        return true;
    }
}
