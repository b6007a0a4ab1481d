/*
 * Dispatches each symbol to one of the specialised renderers by its GetType value, given either an
 * Android Path or a flat array of x, y pairs. Every renderer is built once in the constructor from
 * a shared pixels-per-millimetre factor, either measured from the Activity's screen or read from a
 * config file with 3.779 as the default. drawSymbol draws three types straight from the Path and
 * samples every other type into points for drawSymbolPoints. Text on a path takes two calls on the
 * same instance: fitTextToPath lays it out, then drawTextPath paints it.
 */
package app.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.DisplayMetrics;

import com.syvatec.common.GT_DRect;
import com.syvatec.map.Config;
import com.syvatec.symbol2.GT_Symbol2Define;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Text;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 默认SymbolRenderer实现类，用于将各类IGTSymbol渲染出来的绘图接口
 */
public class DefaultSymbolRenderer implements SymbolRenderer {
    /**
     * Each renderer below is created once per instance and reused for every draw call; all except
     * compoundFillSymbolizer receive displayFactor at construction and keep the value it had at
     * that moment.
     */
    private LibMarkerSymbolizer libMarkerSymbolizer;
    private LineRenderer lineRenderer;
    private DashedLineRenderer dashedLineRenderer;
    private MarkerLineRenderer markerLineRenderer;
    private RigidLineRenderer rigidLineRenderer;
    private IconRenderer iconRenderer;
    private TextSymbolRenderer textSymbolRenderer;
    private TextRenderer textRenderer;
    private PictureMarkerRenderer pictureMarkerRenderer;
    private PictureFillRenderer pictureFillRenderer;
    private GradientFillSymbolizer gradientFillSymbolizer;
    private LineSymbolDrawer lineSymbolDrawer;
    private MarkerFillDrawer markerFillDrawer;
    private LineFillDrawer lineFillDrawer;
    private CompoundFillSymbolizer compoundFillSymbolizer;
    private CompoundMarkerSymbolizer compoundMarkerSymbolizer;
    private CompoundLineSymbolizer compoundLineSymbolizer;
    /**
     * Pixels per millimetre, static and shared by all instances: every constructor overwrites it,
     * while renderers built earlier keep the copy they were given, and getDisplayFactor and
     * fitTextToPath read the current value.
     */
    public static double displayFactor;
    /**
     * Created lazily by whichever getInstance overload runs first.
     */
    private static DefaultSymbolRenderer instance = null;
    public static boolean enabled = true;


    /**
     * On first use this builds the instance with the config-file constructor; if
     * getInstance(Context) ran first, that screen-based instance is returned instead.
     */
    public static SymbolRenderer getInstance() {
        if (instance == null) {
            instance = new DefaultSymbolRenderer();
        }
        return instance;
    }

    /**
     * ctx is used only when no instance exists yet; once one exists it is ignored and the existing
     * instance is returned, even if it was built from the config file.
     */
    public static SymbolRenderer getInstance(Context ctx) {
        if (instance == null) {
            instance = new DefaultSymbolRenderer(ctx);
        }
        return instance;
    }

    /**
     * ctx must be an Activity, because it is cast to one to reach the window manager; any other
     * Context throws ClassCastException here.
     */
    public DefaultSymbolRenderer(Context ctx) {
        //获得屏幕的分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // xdpi is horizontal pixels per inch, and dividing by 25.4 millimetres per inch gives
        // pixels per millimetre, e.g. 320 dpi gives about 12.6.
        displayFactor = outMetrics.xdpi / 25.4;
        System.out.println("$$$$$$$m_dDisplayFactor = " + displayFactor);
        libMarkerSymbolizer = new LibMarkerSymbolizer(displayFactor);
        lineRenderer = new LineRenderer(displayFactor);
        dashedLineRenderer = new DashedLineRenderer(displayFactor);
        markerLineRenderer = new MarkerLineRenderer(displayFactor);
        rigidLineRenderer = new RigidLineRenderer(displayFactor);
        iconRenderer = new IconRenderer(displayFactor);
        textSymbolRenderer = new TextSymbolRenderer(displayFactor);
        textRenderer = new TextRenderer(displayFactor);
        pictureMarkerRenderer = new PictureMarkerRenderer(displayFactor);
        pictureFillRenderer = new PictureFillRenderer(displayFactor);
        gradientFillSymbolizer = new GradientFillSymbolizer(displayFactor);
        lineSymbolDrawer = new LineSymbolDrawer(displayFactor);
        markerFillDrawer = new MarkerFillDrawer(displayFactor);
        lineFillDrawer = new LineFillDrawer(displayFactor);
        compoundFillSymbolizer = new CompoundFillSymbolizer();
        compoundMarkerSymbolizer = new CompoundMarkerSymbolizer(displayFactor);
        compoundLineSymbolizer = new CompoundLineSymbolizer(displayFactor);
    }

    public DefaultSymbolRenderer() {
        // Used when the screen is not measured: the fixed value stays unless slz.cfg exists under
        // Config.DATA_ROOT_PATH and supplies a number.
        displayFactor = 3.779;
        String str_path = Config.DATA_ROOT_PATH + "/symbol2/slz.cfg";
        File fp = new File(str_path);
        if (fp.exists()) {
            FileInputStream in;
            try {
                in = new FileInputStream(fp);
                DataInputStream dis = new DataInputStream(in);
                // A single read of up to 1024 bytes is made, so the file should hold only the
                // decimal number as text.
                byte[] data = new byte[1024];
                int length;
                try {
                    length = dis.read(data);
                } finally {
                    dis.close();
                }
                // Bytes are decoded with the platform default charset; Double.parseDouble trims
                // surrounding whitespace, so a trailing newline still parses.
                String str = new String(data, 0, length);
                displayFactor = Double.parseDouble(str);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        System.out.println("$$$$$$$m_dDisplayFactor = " + displayFactor);
        libMarkerSymbolizer = new LibMarkerSymbolizer(displayFactor);
        lineRenderer = new LineRenderer(displayFactor);
        dashedLineRenderer = new DashedLineRenderer(displayFactor);
        markerLineRenderer = new MarkerLineRenderer(displayFactor);
        rigidLineRenderer = new RigidLineRenderer(displayFactor);
        iconRenderer = new IconRenderer(displayFactor);
        textSymbolRenderer = new TextSymbolRenderer(displayFactor);
        textRenderer = new TextRenderer(displayFactor);
        pictureMarkerRenderer = new PictureMarkerRenderer(displayFactor);
        pictureFillRenderer = new PictureFillRenderer(displayFactor);
        gradientFillSymbolizer = new GradientFillSymbolizer(displayFactor);
        lineSymbolDrawer = new LineSymbolDrawer(displayFactor);
        markerFillDrawer = new MarkerFillDrawer(displayFactor);
        lineFillDrawer = new LineFillDrawer(displayFactor);
        compoundFillSymbolizer = new CompoundFillSymbolizer();
        compoundMarkerSymbolizer = new CompoundMarkerSymbolizer(displayFactor);
        compoundLineSymbolizer = new CompoundLineSymbolizer(displayFactor);
    }

    /**
     * 绘制一个基于Path的图例符号
     */
    @Override
    public void drawSymbol(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo,
                           Path pGraphicsPath) {
        if (pSymbol == null || pSymbolizeInfo == null || pGraphicsPath == null)
            return;

        // Types 5, 10 and 7 draw from the Path; any other type is handed on to the point renderers.
        switch (pSymbol.GetType()) {
            case GT_Symbol2Define.SYMBOL2_LINE_SIMPLE:
                lineRenderer.drawPath(pSymbol, pSymbolizeInfo, pGraphicsPath);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_GRADIENT:
                gradientFillSymbolizer.drawGradientPath(pSymbol, pSymbolizeInfo, pGraphicsPath);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_SIMPLE:
                iconRenderer.drawPath(pSymbol, pSymbolizeInfo, pGraphicsPath);
                break;

            default:
                // Types without a Path-based drawer are sampled into dense points along every
                // contour and drawn through drawSymbolPoints, rather than from the path's own
                // vertices.
                drawPathPoints(pSymbol, pSymbolizeInfo, pGraphicsPath);
                break;
        }
    }

    /**
     * Samples each contour of the path, a point per pixel, and draws it through drawSymbolPoints.
     */
    private void drawPathPoints(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo,
                                Path pGraphicsPath) {
        // forceClosed is false, so open contours are measured as drawn and not joined back to
        // their start.
        PathMeasure measure = new PathMeasure(pGraphicsPath, false);
        float[] pos = new float[2];
        do {
            float f_length = measure.getLength();
            // One sample per unit of length plus the end point: a length of 3.5 gives ceil(3.5) +
            // 1 = 5 samples at distances 0, 1, 2, 3 and 3.5, the last one clamped by Math.min
            // below.
            int i_count = (int) Math.ceil(f_length) + 1;
            // A zero-length contour is skipped; continue inside a do-while jumps to the
            // nextContour test, so later contours are still drawn.
            if (f_length <= 0)
                continue;
            float[] p_points = new float[i_count * 2];
            for (int i = 0; i < i_count; i++) {
                // Only the position is needed, so no tangent array is passed.
                measure.getPosTan(Math.min(i, f_length), pos, null);
                p_points[i * 2] = pos[0];
                p_points[i * 2 + 1] = pos[1];
            }
            // Each contour goes to drawSymbolPoints in its own call, with a fresh array sized to
            // its own samples.
            drawSymbolPoints(pSymbol, pSymbolizeInfo, p_points, i_count);
        } while (measure.nextContour());
    }

    /**
     * 绘制一个基于点串的图例符号
     */
    @Override
    public void drawSymbolPoints(IGT_Symbol2 pSymbol,
                                 SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
        // pPoints holds x, y pairs as drawPathPoints fills it, with iPointCount counting pairs;
        // nothing is drawn for a null argument or a count of zero or less.
        if (pSymbol == null || pSymbolizeInfo == null || pPoints == null
                || iPointCount <= 0)
            return;

        // Each type maps to one renderer call; the line and fill types that drawSymbol draws from
        // a Path go to point-based methods here, such as drawPolyline instead of drawPath, and
        // unlisted types draw nothing.
        switch (pSymbol.GetType()) {
            case GT_Symbol2Define.SYMBOL2_MARKER_LIB:
                libMarkerSymbolizer.symbolize(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_MARKER_COMPOUND:
                compoundMarkerSymbolizer.symbolize(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_MARKER_PICTURE:
                pictureMarkerRenderer.drawPictureMarker(pSymbol, pSymbolizeInfo,
                        pPoints, iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_MARKER_CHAR:
                pictureMarkerRenderer.drawCharMarker(pSymbol, pSymbolizeInfo,
                        pPoints, iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_LINE_SIMPLE:
                lineRenderer.drawPolyline(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount, false);
                break;

            case GT_Symbol2Define.SYMBOL2_LINE_RIGID:
                rigidLineRenderer.drawRigidLine(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_LINE_COMPOUND:
                compoundLineSymbolizer.symbolize(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_TEXTEX:
                textRenderer.drawText(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_LINE_CARTOGRAPHIC:
                dashedLineRenderer.symbolize(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount, false);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_GRADIENT:
                gradientFillSymbolizer.symbolize(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_SIMPLE:
                iconRenderer.drawPoints(pSymbol, pSymbolizeInfo, pPoints, iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_LINE_LAYEREDSIMPLE:
                lineSymbolDrawer.drawPolyline(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount, false);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_PICTURE:
                pictureFillRenderer.drawPictureFill(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_MARKER:
                markerFillDrawer.drawMarkerFill(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_LINE_MARKER:
                markerLineRenderer.drawMarkerLine(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_LINE:
                lineFillDrawer.drawLineFill(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            case GT_Symbol2Define.SYMBOL2_FILL_COMPOUND:
                compoundFillSymbolizer.symbolize(pSymbol, pSymbolizeInfo, pPoints,
                        iPointCount);
                break;

            default:
                break;
        }
    }

    /**
     * 获取显示设备PPMM
     */
    @Override
    public float getDisplayFactor() {
        // Narrows the current static value to float; it can differ from the value the renderers
        // hold if another instance was constructed after this one.
        return (float) displayFactor;
    }

    /**
     * 绘制标注杆
     */
    @Override
    public void drawMarkerPole(IGT_LibMarkerSymbol pLibMarkerSymbol,
                               SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount,
                               int iPoleColor, double dPoleWidth) {
        // No null checks are made here, unlike drawSymbol and drawSymbolPoints; all argument
        // handling is left to libMarkerSymbolizer.
        libMarkerSymbolizer.drawPole(pLibMarkerSymbol, pSymbolizeInfo, pPoints,
                iPointCount, iPoleColor, dPoleWidth);
    }

    /**
     * 绘制文字路径
     */
    @Override
    public boolean drawTextPath(IGT_Symbol2Text pTextSymbol,
                                SymbolizeInfo pSymbolizeInfo, Path pPath, GT_DRect sRect,
                                double dRatioX, double dRatioY) {
        // Needs an earlier fitTextToPath on this instance, since that call sets
        // textSymbolRenderer's mmToPix.
        return textSymbolRenderer.drawTextPath(pTextSymbol, pSymbolizeInfo, pPath, sRect, dRatioX, dRatioY);
    }

    /**
     * 使文字区域填充整个sRect区域
     */
    @Override
    public boolean fitTextToPath(IGT_Symbol2Text pTextSymbol, Path pPath, GT_DRect sRect, double[] ratioX, double[] ratioY) {
        // Passes the displayFactor textSymbolRenderer was built with, so while it is unchanged the
        // draw-time factor scale / mmToPix * displayFactor reduces to scale alone.
        return textSymbolRenderer.renderTextPath(pTextSymbol, pPath, sRect.GetWidth(),
                sRect.GetHeight(), displayFactor, ratioX, ratioY);
    }

    /**
     * 在Path上绘制Marker Symbol
     */
    @Override
    public boolean drawMarkerOnPath(IGT_LibMarkerSymbol pSymbol,
                                    SymbolizeInfo pSymbolizeInfo, float[] pPoints, Path pPath, int iType) {
        // The iType argument and the boolean result pass straight through to and from
        // libMarkerSymbolizer.collectPath.
        return libMarkerSymbolizer.collectPath(pSymbol, pSymbolizeInfo, pPoints, pPath, iType);
    }


}
