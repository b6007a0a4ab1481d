/*
 * Draws a symbol made of one or more curved arrows: each three input points define an arrow with a
 * tapering shaft and a triangular head, and neighbouring arrows are joined at a junction point so
 * they form one outline. validate lays the arrows out, builds a coded record for each with
 * computeSegment, and stitches the records into one stream. It then parses that stream into the
 * fill path outline and into the curves, segmentCounts and controlPoints lists that buildPath and
 * appendSplinePath read for strokes. Shape parameters live in values and draggable handles in
 * screenPoints: acceptPoint turns a moved handle back into one value, validate in mode 1 reads the
 * values, and validate in mode 0 computes them and writes them back. drawBody relies on those
 * lists and calls validate itself, with fillType cleared, before stroking.
 */
package app.graphics.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

import app.symbol.render.Vector3D;
import app.gis.line.LineSymbol;
import app.geometry.ControlPoints;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.draw.shape.SegmentedCurve;

import java.util.Vector;

/**
 * The arrow count k is the point count / 3, plus one when two points are left over; values and
 * screenPoints both hold 2k - 1 entries. Indexes 0..k-1 belong to the arrow heads, and indexes
 * k..2k-2 to the junctions between arrows j and j + 1.
 */
public class TailArrow extends LineSymbol{

    /**
     * Holds one record read from a per-arrow stream: its type code, a point and the two coordinate
     * pairs after it. Only 0x8102 records carry two handles; for shorter records the last pair
     * comes from the record that follows.
     */
    private class SegmentPoint
    {
        public double kind, x, y, handleX, handleY, controlX, controlY;
    }

    /**
     * Fill path of the whole symbol, rebuilt by every validate call and drawn by drawBody in its
     * fill pass.
     */
    private Path outline = new Path();

    /**
     * Cubic pieces of the outline in stream order, each with start point, two control points and
     * end point.
     */
    private Vector<ControlPoints> curves = new Vector<ControlPoints>();
    /**
     * Number of curves in each run; run i is followed by the head triangle at controlPoints i*3 ..
     * i*3+2, and the last run has no triangle after it.
     */
    private Vector<Integer> segmentCounts = new Vector<Integer>();
    /**
     * Three points per head triangle, in the order they are joined with straight lines.
     */
    private Vector<Point2D> controlPoints = new Vector<Point2D>();

    /**
     * One 44-value coded record per arrow as returned by computeSegment; the 11 rows match the
     * most arrows that 33 points allow.
     */
    private double segmentData[][] = new double[11][44];
    /**
     * Per-arrow handles at the shaft end next to the head, one per side, written by computeSegment
     * and used by validate to aim the curves into each junction.
     */
    private Vector3D leftHandles[] = new Vector3D[11];
    private Vector3D rightHandles[] = new Vector3D[11];

    public TailArrow()
    {
        // 33 points give at most 11 arrows, the size of every per-arrow array in this class.
        lineInfo.maxPointCount = 33;
        lineInfo.minPointCount = 2;
        drawAttr.drawOutline = false;

        for(int i = 0; i < 11; i++)
        {
            leftHandles[i] = new Vector3D();
            rightHandles[i] = new Vector3D();
        }

        // With zero points applyStyle computes zero arrows, so values and screenPoints start
        // empty.
        this.applyStyle(0, false);
    }

    //重写LineSymbol
    @Override
    public void applyStyle(int iPointCount, boolean bClosed){
        reset();
        // Rounds up so that a partly placed arrow with two points already counts: 8 points give (8
        // + 1) / 3 = 3 arrows, and 7 points give 2.
        int i_arrow_count = (iPointCount + 1) / 3;
        // Adds 2 * count - 1 entries, one per head and one per neighbouring pair: 3 arrows give 5
        // entries, and 0 arrows give none.
        for(int i = 0; i < i_arrow_count * 2 - 1; i++){
            values.add(0.0);
            screenPoints.add(new Point2D(0.0f, 0.0f));
        }
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine){

        // Swaps gradient fill types 0 and 1 on each call and leaves any other type as it is.
        if(drawAttr.gradientFillType == 0 || drawAttr.gradientFillType == 1){
            drawAttr.gradientFillType++;
            drawAttr.gradientFillType %= 2;
        }

        // Filled symbols are drawn in two passes: first the area from outline, then the stroke
        // from the curve lists.
        if(this.getDrawAttr().fillType != 0)
        {
            double d_linewidth = drawAttr.lineWidth;
            boolean b_drawoutline = drawAttr.drawOutline;
            int i_filltype = drawAttr.fillType;
            int i_linetype = drawAttr.lineStyle;

            // Zero width, no outline and line style 0 make the fill pass paint only the area.
            drawAttr.lineWidth = 0.0;
            drawAttr.drawOutline = false;
            drawAttr.lineStyle = 0;

            // outline is used as the most recent validate call left it; the validate call below
            // rebuilds it.
            this.draw(pGraphics, this.outline, false, 0);

            drawAttr.fillType = 0;

            // Rebuilds curves, segmentCounts and controlPoints, which the stroke path reads, while
            // drawAttr.fillType is 0. fillType is restored only after the stroke pass.
            this.validate();

            drawAttr.lineWidth = d_linewidth;
            drawAttr.drawOutline = b_drawoutline;
            drawAttr.lineStyle = i_linetype;

            // Line style 2 strokes the outline as a patterned line through appendSplinePath; every
            // other style strokes the solid path from buildPath.
            Path path = new Path();
            if (drawAttr.lineStyle != 2)
                this.buildPath(path);
            else
                this.appendSplinePath(path);
            this.draw(pGraphics, path, false, 0);

            drawAttr.fillType = i_filltype;
        }
        else
        {
            // Without fill only the stroke is drawn, from the curve lists as the last validate
            // call left them.
            Path path = new Path();
            if(drawAttr.lineStyle != 2)
                this.buildPath(path);
            else
                this.appendSplinePath(path);
            this.draw(pGraphics, path, false, 0);
        }

        return true;
    }

    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom)
    {
        Path path = new Path();
        // Bounds always come from the solid stroke path, whatever the line style, so they cover
        // the curves and head triangles left by the last validate call; with no runs the path is
        // empty.
        this.buildPath(path);

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);

        dLeft[0] = bounds.left;
        dTop[0] = bounds.top;
        dRight[0] = bounds.right;
        dBottom[0] = bounds.bottom;

        return true;
    }

    /**
     * Strokes the outline as a patterned line: each run of curves is handed to SegmentedCurve with
     * a list of length ratios, and the head triangles between runs are joined with straight lines.
     * Returns false as soon as SegmentedCurve rejects a run, with path left partly built.
     */
    boolean appendSplinePath(Path path){
        Vector<Double> v_ratio = null;
        SegmentedCurve segmentedCurve = null;
        // Uses a one-element array so that appendRatioSegments can update it; it is shared by all
        // runs, and the triangle code below uses it to choose between moveTo and lineTo.
        boolean[] startflag = new boolean[1];
        startflag[0] = true;

        for(int i = 0; i < segmentCounts.size(); i++){
            int i_start = 0;
            // Run i starts after the curves of all earlier runs: counts 2, 2, 2 give starts 0, 2,
            // 4 and ends 2, 4, 6.
            int i_end = segmentCounts.get(i);
            for(int j = 0; j < i; j++){
                i_start += segmentCounts.get(j);
            }
            i_end += i_start;

            //复制曲线
            Vector<ControlPoints> v_curves = new Vector<ControlPoints>();
            // Takes only the first two curves of a run, so any further curves in the last run are
            // not stroked; copies are passed, not the stored curves.
            for(int j = i_start, i_count = 0; j < i_end && i_count != 2; i_count++, j++){
                ControlPoints curve = curves.get(j).copy();
                v_curves.add(curve);
            }

            segmentedCurve = new SegmentedCurve();
            if(!segmentedCurve.setCurves(v_curves)){
                return false;
            }

            v_ratio = new Vector<Double>();

            // Chooses the ratio list by run position: the first run uses 4.5, 0.5, 3.5, 0.4, 2.5,
            // the last run uses the same values reversed, and runs through junctions use eleven
            // alternating values of 8 and 2. With one arrow there are two runs, so only the first
            // and last lists are used.
            if(i == 0){
                //开始箭头
                v_ratio.add(4.5);
                v_ratio.add(0.5);
                v_ratio.add(3.5);
                v_ratio.add(0.4);
                v_ratio.add(2.5);
            }
            else if(i == segmentCounts.size() - 1){
                //终点箭头
                v_ratio.add(2.5);
                v_ratio.add(0.4);
                v_ratio.add(3.5);
                v_ratio.add(0.5);
                v_ratio.add(4.5);
            }
            else{
                //尾端交会
                v_ratio.add(8.0);
                v_ratio.add(2.0);
                v_ratio.add(8.0);
                v_ratio.add(2.0);
                v_ratio.add(8.0);
                v_ratio.add(2.0);
                v_ratio.add(8.0);
                v_ratio.add(2.0);
                v_ratio.add(8.0);
                v_ratio.add(2.0);
                v_ratio.add(8.0);
            }

            if(!segmentedCurve.appendRatioSegments(path, v_ratio, startflag))
            {
                return false;
            }

            // The last run ends the outline and has no head triangle after it.
            if(i == segmentCounts.size() - 1)
                continue;

            //曲线尾端控制点有效时连接控制点
            i_start = i * 3;
            if(startflag[0])
            {
                path.moveTo((float)controlPoints.get(i_start).coords[0], (float)controlPoints.get(i_start).coords[1]);
            }
            else
            {
                path.lineTo((float)controlPoints.get(i_start).coords[0], (float)controlPoints.get(i_start).coords[1]);
            }

            path.lineTo((float)controlPoints.get(i_start + 1).coords[0], (float)controlPoints.get(i_start + 1).coords[1]);
            path.lineTo((float)controlPoints.get(i_start + 2).coords[0], (float)controlPoints.get(i_start + 2).coords[1]);
        }

        return true;
    }

    /**
     * Builds the solid stroke path: each run's curves become cubic segments joined by straight
     * lines, and after every run but the last come straight lines through that run's head
     * triangle. Returns true even when there are no runs.
     */
    public boolean buildPath(Path path){
        boolean startflag = true;

        for(int i = 0; i < segmentCounts.size(); i++){
            int i_start = 0;
            int i_end = segmentCounts.get(i);
            for(int j = 0; j < i; j++){
                i_start += segmentCounts.get(j);
            }
            i_end += i_start;

            // Keeps the same two-curve limit as appendSplinePath, so both line styles trace the
            // same shape.
            for(int j = i_start, i_count = 0; j < i_end && i_count != 2; i_count++, j++){
                ControlPoints curve = curves.get(j);
                if(startflag){
                    startflag = false;
                    path.moveTo((float)curve.points[0].coords[0], (float)curve.points[0].coords[1]);
                }
                else{
                    path.lineTo((float)curve.points[0].coords[0], (float)curve.points[0].coords[1]);
                }

                path.cubicTo((float)curve.points[1].coords[0], (float)curve.points[1].coords[1], (float)curve.points[2].coords[0],(float)curve.points[2].coords[1],
                        (float)curve.points[3].coords[0], (float)curve.points[3].coords[1]);
            }

            if(i == segmentCounts.size() - 1)
                continue;

            //曲线尾端控制点有效时连接控制点
            i_start = i * 3;

            // Joins the run's last curve to the triangle and runs along its three points; the next
            // run's first curve then starts with a lineTo from the triangle's last point.
            path.lineTo((float)controlPoints.get(i_start).coords[0], (float)controlPoints.get(i_start).coords[1]);
            path.lineTo((float)controlPoints.get(i_start + 1).coords[0], (float)controlPoints.get(i_start + 1).coords[1]);
            path.lineTo((float)controlPoints.get(i_start + 2).coords[0], (float)controlPoints.get(i_start + 2).coords[1]);

        }
        return true;

    }

    @Override
    public boolean acceptPoint(double x, double y, int iIndex){
        // Writes the moved handle first, because JTC and JTW below are read back from
        // screenPoints.
        this.screenPoints.get(iIndex).coords[0] = x;
        this.screenPoints.get(iIndex).coords[1] = y;

        Vector3D JD[][] = new Vector3D[11][3];
        Vector3D s[] = new Vector3D[14];
        Vector3D sl[] = new Vector3D[14];
        Vector3D sr[] = new Vector3D[14];
        Vector3D JD11[] = new Vector3D[2048];
        Vector3D JTC[] = new Vector3D[11];
        Vector3D JTW[] = new Vector3D[11];

        Vector3D d1 = new Vector3D();
        Vector3D d2 = new Vector3D();
        Vector3D d3 = new Vector3D();
        Vector3D d4 = new Vector3D();
        Vector3D d5 = new Vector3D();
        Vector3D d6 = new Vector3D();
        double[] temp1 = {0.0};
        double[] temp2 = {0.0};

        for(int i = 0; i < 11; i++){
            JD[i][0] = new Vector3D();
            JD[i][1] = new Vector3D();
            JD[i][2] = new Vector3D();
            JTC[i] = new Vector3D();
            JTW[i] = new Vector3D();
        }

        for(int i = 0; i < 14; i++){
            s[i] = new Vector3D();
            sl[i] = new Vector3D();
            sr[i] = new Vector3D();
        }

        for(int i = 0; i < 2048; i++){
            JD11[i] = new Vector3D();
        }

        double[] jwk = new double[11];
        double[] bl = new double[11];
        double[] JWshen = new double[11];

        int nn1 = getPointCount();//顶点个数
        // Fewer than two points form nothing, and 2048 is the size of JD11.
        if(nn1 <= 1 || nn1 >= 2048)
            return false;
        int m = nn1;
        int k = m / 3;	//箭头个数
        m = m % 3;	//余数, 1正常, 0少一个, 2多一个

        int i;
        for(i = 0; i < 11; ++i)
        {
            JWshen[i] = 0.65;
        }

        for(i = 0; i < nn1; ++i)
        {
            JD11[i].x = points.get(i).coords[0];
            JD11[i].y = points.get(i).coords[1];
        }

        int j;

        // Two leftover points become a third point set: the second is copied to the third slot and
        // replaced by the midpoint, so (0,0), (10,0) become (0,0), (5,0), (10,0). JD11 has 2048
        // slots, so the slot past the last point exists.
        if(m == 2)	//多一个点,说明最后一个箭头定义完整了，并且下一个箭头开始了，只有一个点
        {
            int t = k * 3;
            JD11[t + 2].x = JD11[t + 1].x;
            JD11[t + 2].y = JD11[t + 1].y;
            JD11[t + 1].x = (JD11[t].x + JD11[t + 2].x) / 2;
            JD11[t + 1].y = (JD11[t].y + JD11[t + 2].y) / 2;
            // The midpoint equals the copied end only when both leftover points coincide, and then
            // the partial arrow is not counted.
            if(!(JD11[t + 2].x == JD11[t + 1].x && JD11[t + 2].y ==JD11[t + 1].y))//防止出现两个的时候重复
            {
                ++k;
            }
        }

        if(k == 0)
        {
            return false;
        }

        // Head handles are read from the first k screen points, and junction handles from the next
        // k - 1.
        for(j = 0; j < k; ++j)
        {
            JTC[j].x = this.screenPoints.get(j).coords[0];
            JTC[j].y = this.screenPoints.get(j).coords[1];
        }

        for(j = 0; j < k - 1; ++j)
        {
            JTW[j].x = this.screenPoints.get(k + j).coords[0];
            JTW[j].y = this.screenPoints.get(k + j).coords[1];
        }

        // Arrow j takes points 3j, 3j+1 and 3j+2 in order.
        int t = 0;//得到每个箭头的基准点
        for(j = 0; j < k; ++j)
        {
            for(i = 0; i < 3; ++i)
            {
                JD[j][i].x = JD11[t].x;
                JD[j][i].y = JD11[t].y;
                ++t;
            }
        }

        // Orders the arrows by bubble sort. Each round compares neighbours and swaps whole
        // three-point arrows when sideOfLine puts the next arrow's middle point on side 0 of the
        // current arrow's middle-to-end line; t shrinks by one per round, for k - 1 rounds. It
        // must match the sort in validate so that index j names the same arrow in both.
        for(j = 0, t = k - 1; j < k - 1; ++j)//修正各个箭头方向, 对于换向的第二个使用前箭头的第一个和后箭头的第三个再生,(同方向保持一致性)
        {
            for(i = 0; i < t; ++i)
            {
                int l_r = GeoUtils.sideOfLine(JD[i][1].x,JD[i][1].y,JD[i][2].x,JD[i][2].y,JD[i + 1][1].x,JD[i + 1][1].y);
                if(l_r == 0)//得到右侧的点
                {//调换顺序
                    d1.x = JD[i][0].x;
                    d1.y = JD[i][0].y;
                    d2.x = JD[i][1].x;
                    d2.y = JD[i][1].y;
                    d3.x = JD[i][2].x;
                    d3.y = JD[i][2].y;

                    JD[i][0].x = JD[i + 1][0].x;
                    JD[i][0].y = JD[i + 1][0].y;
                    JD[i][1].x = JD[i + 1][1].x;
                    JD[i][1].y = JD[i + 1][1].y;
                    JD[i][2].x = JD[i + 1][2].x;
                    JD[i][2].y = JD[i + 1][2].y;

                    JD[i + 1][0].x = d1.x;
                    JD[i + 1][0].y = d1.y;
                    JD[i + 1][1].x = d2.x;
                    JD[i + 1][1].y = d2.y;
                    JD[i + 1][2].x = d3.x;
                    JD[i + 1][2].y = d3.y;
                }
            }
            --t;
        }

        // jwk is the spacing between arrow start points: end arrows use their one neighbour and
        // inner arrows the mean of both. Starts at (0,0), (40,0), (100,0) give 40, 50 and 60; a
        // single arrow gets 0.
        for(j = 0; j < k; ++j)
        {
            if(k == 1)
            {
                jwk[j] = 0;//得到宽度
            }
            else
            {
                if(j == 0)
                {
                    jwk[j] = GeoUtils.coordDistance(JD[j][0].x, JD[j][0].y, JD[j + 1][0].x, JD[j + 1][0].y);//得到宽度
                }
                else if(j == k - 1)
                {
                    jwk[j] = GeoUtils.coordDistance(JD[j - 1][0].x, JD[j - 1][0].y, JD[j][0].x, JD[j][0].y);//得到宽度
                }
                else
                {
                    jwk[j] = GeoUtils.coordDistance(JD[j - 1][0].x, JD[j - 1][0].y, JD[j][0].x, JD[j][0].y);//得到宽度
                    jwk[j] += GeoUtils.coordDistance(JD[j][0].x, JD[j][0].y, JD[j + 1][0].x, JD[j + 1][0].y);//得到宽度
                    jwk[j] /= 2;
                }
            }

            // Mode 4 makes computeSegment derive the head ratio from the handle JTC[j] and return
            // it in temp1; a null result leaves the previous row of segmentData in place.
            double ret[] = this.computeSegment(0, j, JD[j], 3, JTC[j], 4, jwk[j], temp1);
            bl[j] = temp1[0];
            if(ret != null)
                System.arraycopy(ret, 0, this.segmentData[j], 0, ret.length);
        }

        // For each junction, builds a middle line through the midpoints of the two arrows' third,
        // second and first points, and expresses the junction handle as a fraction of that line's
        // length measured from the third-point midpoint.
        for(j = 0; j < k - 1; ++j)
        {
            d1.x = JD[j][0].x;
            d1.y = JD[j][0].y;
            d2.x = JD[j][1].x;
            d2.y = JD[j][1].y;
            d3.x = JD[j][2].x;
            d3.y = JD[j][2].y;
            d4.x = JD[j + 1][0].x;
            d4.y = JD[j + 1][0].y;
            d5.x = JD[j + 1][1].x;
            d5.y = JD[j + 1][1].y;
            d6.x = JD[j + 1][2].x;
            d6.y = JD[j + 1][2].y;
            double x1 = (d3.x + d6.x) / 2.0;
            double y1 = (d3.y + d6.y) / 2.0;
            double x2 = (d2.x + d5.x) / 2.0;
            double y2 = (d2.y + d5.y) / 2.0;
            double x3 = (d1.x + d4.x) / 2.0;
            double y3 = (d1.y + d4.y) / 2.0;
            double L1 = GeoUtils.coordDistance(x1,y1,x2,y2);
            double L2 = GeoUtils.coordDistance(x2,y2,x3,y3);
            Vector3D dd1 = new Vector3D();
            Vector3D dd2 = new Vector3D();
            Vector3D dd3 = new Vector3D();
            Vector3D dd4 = new Vector3D();
            dd1.x = x1;
            dd1.y = y1;
            dd2.x = x2;
            dd2.y = y2;
            dd3.x = x3;
            dd3.y = y3;
            dd4.x = JTW[j].x;
            dd4.y = JTW[j].y;
            GeoUtils.localCoordinates(dd1,dd2,dd4,temp1,temp2);
            double L0 = temp1[0];
            // If the first output of localCoordinates on the first segment is within its length
            // L1, the fraction is L0 / (L1 + L2); otherwise the handle is measured on the second
            // segment and L1 is added. With L1 = 30 and L2 = 10, L0 = 12 gives 12 / 40 = 0.3.
            if(L0 <= L1)
                JWshen[j] = L0 / (L1 + L2);
            else
            {
                GeoUtils.localCoordinates(dd2,dd3,dd4,temp1,temp2);
                L0 = temp1[0];
                JWshen[j] = (L1 + L0) / (L1 + L2);
            }
        }

        // Stores only the value for the moved handle; all other values stay as they were.
        if(iIndex < k)
            values.set(iIndex,bl[iIndex]);
        else
            values.set(iIndex, JWshen[iIndex - k]);
        return true;
    }

    /**
     * Computes one arrow from n1 shaft points: a shaft tapering from width Aw_w at the start to
     * neck width Aj_w, a head of length At_l, and the coded record built at Data. The low four
     * bits of Mode0 choose how At_l is found: 0 derives it from the width, 4 from the handle JD2,
     * and any other value from the ratio in bl[0]. Writes the ratio back to bl[0], the shaft-end
     * handles to leftHandles[j] and rightHandles[j], and the head handle to JD2.
     */
    double[] computeSegment(int hdc, int j, Vector3D JD1[], int n1, Vector3D JD2, int Mode0, double jwk, double[] bl){
        Vector3D s[] = new Vector3D[2048];
        Vector3D p[] = new Vector3D[2048];
        Vector3D q[] = new Vector3D[2048];
        Vector3D pl[] = new Vector3D[2048];
        Vector3D pr[] = new Vector3D[2048];
        Vector3D ql[] = new Vector3D[2048];
        Vector3D qr[] = new Vector3D[2048];

        for(int i = 0; i < 2048; i++){
            s[i] = new Vector3D();
            p[i] = new Vector3D();
            q[i] = new Vector3D();
            pl[i] = new Vector3D();
            pr[i] = new Vector3D();
            ql[i] = new Vector3D();
            qr[i] = new Vector3D();
        }

        double Gd_w[] = new double[2048];

        int i;
        double r_jt,r_rt,r_ss,r_rwt;

        r_jt = 0.148;
        r_rt = 0.4;
        r_ss = 1.25;
        r_rwt = 0.3;

        double snx = 0.0;
        double sny = 0.0;
        double x0, y0, xl, yl, xr, yr;
        double L1, L2;
        double Count1, Count2;
        double LineLen = 0.0;
        double At_l, Aw_w, Aj_w;
        double[] temp1 = {0.0};
        double[] temp2 = {0.0};
        double[] temp3 = {0.0};
        double[] temp4 = {0.0};

        double[] Data;

        // Returns null for fewer than 2 or 2048+ points; the arrays below are 2048 long and are
        // used from index 1 to n1 + 1.
        if(n1 <= 1|| n1 >= 2048)
            return null;

        // Copies the points to s[1..n1]; index 0 is unused, and s[n1 + 1] is later used for the
        // tip.
        for(i = 1; i <= n1; ++i)
        {
            s[i].x = JD1[i - 1].x;
            s[i].y = JD1[i - 1].y;
        }

        for(i = 2; i <= n1; ++i)
            LineLen += GeoUtils.coordDistance(s[i - 1].x,s[i - 1].y,s[i].x,s[i].y);

        // A zero-length shaft has no direction or taper, so no record is produced.
        if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(LineLen, 0.0))
            return null;

        // In mode 4 the head length comes from the handle: the corner handle at s[2] is mirrored
        // with ratio 0.5 to give an aiming point (snx, sny), and the handle's first local
        // coordinate along s[3] toward that point is taken.
        if((Mode0 & 0X0F) == 4)
        {
            Vector3D d1 = new Vector3D();
            Vector3D d2 = new Vector3D();

            d1.x = JD2.x;
            d1.y = JD2.y;
            GeoUtils.cornerSmoothPoints(0,3,s[1].x,s[1].y,s[2].x,s[2].y,s[3].x,s[3].y,temp1,temp2,temp3,temp4);
            xl = temp1[0];
            yl = temp2[0];
            xr = temp3[0];
            yr = temp4[0];

            GeoUtils.reflectedPoint(0.5,s[3].x,s[3].y,s[2].x,s[2].y,xr,yr,temp1,temp2);
            snx = temp1[0];
            sny = temp2[0];

            d2.x = snx;
            d2.y = sny;

            GeoUtils.localCoordinates(s[3],d2,d1,temp1,temp2);
            At_l = temp1[0];

            // Divides by 1 + r_rwt = 1.3, so a measured 13 gives At_l = 10; a zero result becomes
            // 0.1 so that the ratio stored in bl[0] is never 0.
            At_l /= r_rwt + 1;

            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(At_l, 0.0))
                At_l = 0.1;

            bl[0] = (float)(At_l) / LineLen;
        }

        // Sets the start width Aw_w to 18% of the shaft length for a lone arrow, and otherwise to
        // 12% of shaft length plus neighbour spacing. A 100-long shaft gives 18 alone, or 0.12 *
        // (100 + 50) = 18 with jwk 50.
        if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(jwk, 0.0))
            Aw_w = LineLen * 0.18;
        else
        {
            Aw_w = LineLen + jwk;
            Aw_w *= 0.12;
        }

        // The two offset points at s[1] for width Aw_w become the first points of the p and q
        // sides.
        GeoUtils.offsetPerpendicular(Aw_w,s[2].x,s[2].y,s[1].x,s[1].y,temp1,temp2,temp3,temp4);
        xr = temp1[0];
        yr = temp2[0];
        xl = temp3[0];
        yl = temp4[0];

        p[1].x = xl;
        p[1].y = yl;
        q[1].x = xr;
        q[1].y = yr;

        // Mode 0 sets the head length to 0.7 of the start width (12.6 for width 18) and reports it
        // as a ratio of the shaft length; other modes scale the ratio in bl[0] back to a length.
        if((Mode0 & 0X0F) == 0)
        {
            At_l = Aw_w * 0.7;
            bl[0] = (float)(At_l) / LineLen;
        }
        else
        {
            At_l = LineLen * bl[0];
        }

        Aj_w = At_l * r_jt;

        // Caps the head at half of the last shaft leg: with At_l 12.6 and a last leg of 20, 20 <
        // 25.2, so At_l becomes 10 and the neck width becomes 1.48.
        L1 = GeoUtils.coordDistance(s[n1 - 1].x,s[n1 - 1].y, s[n1].x,s[n1].y);
        L2 = At_l * 2.0;
        if(L1 < L2)
        {
            At_l = L1 / 2.0;
            Aj_w = At_l * r_jt;
        }

        // s[n1 + 1] keeps the original tip, because s[n1] may be moved to the head base below.
        s[n1 + 1].x = s[n1].x;
        s[n1 + 1].y = s[n1].y;
        Count1 = LineLen - At_l;
        Count2 = 0.0;

        // Shrinks inner node widths from Aw_w toward Aj_w by the 1.25 power of the shaft length
        // left before the head. With shaft 100, At_l 12.6 (Count1 87.4) and a first leg of 60,
        // (27.4 / 87.4)^1.25 ≈ 0.235, so the width is about 1.86 + 16.14 * 0.235 ≈ 5.65.
        for(i = 2; i < n1; ++i) //节点的宽度
        {
            Count2 += GeoUtils.coordDistance(s[i - 1].x,s[i - 1].y, s[i].x,s[i].y);
            Gd_w[i] = Aj_w + (Aw_w - Aj_w) * Math.pow((Count1 - Count2) / Count1,r_ss);
        }

        Gd_w[n1] = Aj_w;

        //平滑各个拐点ps
        for(i = 2; i < n1; ++i)
        {
            GeoUtils.cornerSmoothPoints(0.0,3.0,s[i - 1].x,s[i - 1].y, s[i].x,s[i].y, s[i + 1].x,s[i + 1].y, temp1,temp2,temp3,temp4);
            xl = temp1[0];
            yl = temp2[0];
            xr = temp3[0];
            yr = temp4[0];

            // At the node before the tip, the corner handle is mirrored with ratio 0.5 to give the
            // aiming point (snx, sny) used to place the head base.
            if(i == n1 - 1)//倒数第二个拐点
            {
                GeoUtils.reflectedPoint(0.5,s[n1].x, s[n1].y, s[n1 - 1].x, s[n1 - 1].y, xr, yr,
                        temp1,temp2);
                snx = temp1[0];
                sny = temp2[0];
            }

            GeoUtils.offsetPerpendicular(Gd_w[i],xl,yl, s[i].x,s[i].y, temp1,temp2,temp3,temp4);
            q[i].x = temp1[0];
            q[i].y = temp2[0];
            p[i].x = temp3[0];
            p[i].y = temp4[0];

            // If the q point falls on a nonzero side of the handle line, p and q are swapped so
            // that every p point stays on one side of the shaft and every q point on the other.
            if(GeoUtils.sideOfLine(xr,yr,xl,yl,q[i].x, q[i].y) != 0)
            {
                x0 = p[i].x;
                y0 = p[i].y;

                p[i].x = q[i].x;
                p[i].y = q[i].y;

                q[i].x = x0;
                q[i].y = y0;
            }
        }

        // Moves s[n1] by extendPointForward with the head length only when the aiming point lies
        // more than 1.0 from the tip; otherwise s[n1] stays on the tip.
        L1 = GeoUtils.coordDistance(s[n1].x, s[n1].y, snx, sny);
        if(L1 > 1.0)
        {
            GeoUtils.extendPointForward(At_l,s[n1].x,s[n1].y,snx, sny,temp1,temp2);
            s[n1].x = temp1[0];
            s[n1].y = temp2[0];
        }

        // Offsets the neck points p[n1] and q[n1] by Aj_w at the head base, then swaps them if
        // needed so their sides match the shaft.
        GeoUtils.offsetPerpendicular(Aj_w,s[n1 + 1].x, s[n1 + 1].y, s[n1].x,s[n1].y, temp1,temp2,temp3,temp4);	//中心点
        q[n1].x = temp1[0];
        q[n1].y = temp2[0];
        p[n1].x = temp3[0];
        p[n1].y = temp4[0];

        if(GeoUtils.sideOfLine(s[n1].x,s[n1].y,s[n1 + 1].x,s[n1 + 1].y,p[n1].x, p[n1].y) != 0)	//变换
        {
            x0 = p[n1].x;
            y0 = p[n1].y;

            p[n1].x = q[n1].x;
            p[n1].y = q[n1].y;

            q[n1].x = x0;
            q[n1].y = y0;
        }

        // Smooths each side line on its own, giving two handle pairs at each inner point of p and
        // of q.
        for(i = 2; i < n1; ++i)	//平滑两侧边线
        {
            GeoUtils.cornerSmoothPoints(3.0,3,p[i - 1].x, p[i - 1].y,p[i].x, p[i].y,p[i + 1].x, p[i + 1].y,
                    temp1,temp2,temp3,temp4);
            pl[i].x = temp1[0];
            pl[i].y = temp2[0];
            pr[i].x = temp3[0];
            pr[i].y = temp4[0];
            GeoUtils.cornerSmoothPoints(3.0,3,q[i - 1].x, q[i - 1].y,q[i].x, q[i].y,q[i + 1].x, q[i + 1].y,
                    temp1,temp2,temp3,temp4);
            ql[i].x = temp1[0];
            ql[i].y = temp2[0];
            qr[i].x = temp3[0];
            qr[i].y = temp4[0];

            // The start points have no previous neighbour, so their handles pr[1] and qr[1] are
            // made by mirroring the second point's handle with ratio 0.5.
            if(i == 2)//第一个拐点(尖端)
            {
                GeoUtils.reflectedPoint(0.5,p[1].x, p[1].y,p[2].x, p[2].y,pl[2].x, pl[2].y,temp1,temp2);
                pr[1].x = temp1[0];
                pr[1].y = temp2[0];
                GeoUtils.reflectedPoint(0.5,q[1].x, q[1].y,q[2].x, q[2].y,ql[2].x, ql[2].y,temp1,temp2);
                qr[1].x = temp1[0];
                qr[1].y = temp2[0];
            }

            //将尾端与其他点分别处理，确定最终的控制点与手柄
            if(i == n1 - 1)//最后一个拐点，优化
            {
                // At the last inner node, builds the handles into the neck points. A point a third
                // of the side's last segment from the head base, shifted by the neck offset, is
                // offset by a width that follows the taper formula with exponent r_ss + 0.3 =
                // 1.55. The p result goes to pl[n1] and leftHandles[j], and the q result to ql[n1]
                // and rightHandles[j].
                L1 = GeoUtils.coordDistance(p[n1 - 1].x, p[n1 - 1].y,p[n1].x, p[n1].y);
                L2 = L1 / 3;
                GeoUtils.extendPointBackward(L2,s[n1].x, s[n1].y,s[n1 + 1].x, s[n1 + 1].y,temp1,temp2);
                x0 = temp1[0];
                y0 = temp2[0];
                x0 += p[n1].x - s[n1].x;
                y0 += p[n1].y - s[n1].y;

                L2 = (Aw_w - Aj_w) * Math.pow(L2 / Count1, r_ss + 0.3);
                GeoUtils.offsetPerpendicular(L2,p[n1].x, p[n1].y,x0, y0,temp1,temp2,temp3,temp4);
                xr = temp1[0];
                yr = temp2[0];
                xl = temp3[0];
                yl = temp4[0];
                pl[n1].x = xl;
                pl[n1].y = yl;

                leftHandles[j].x = xl;
                leftHandles[j].y = yl;

                L1 = GeoUtils.coordDistance(q[n1 - 1].x, q[n1 - 1].y, q[n1].x, q[n1].y);
                L2 = L1 / 3;
                GeoUtils.extendPointBackward(L2,s[n1].x, s[n1].y,s[n1 + 1].x, s[n1 + 1].y,temp1,temp2);
                x0 = temp1[0];
                y0 = temp2[0];
                x0 += q[n1].x - s[n1].x;
                y0 += q[n1].y - s[n1].y;

                L2 = (Aw_w - Aj_w) * Math.pow(L2 / Count1, r_ss + 0.3);
                GeoUtils.offsetPerpendicular(L2,q[n1].x, q[n1].y,x0, y0,temp1,temp2,temp3,temp4);
                xr = temp1[0];
                yr = temp2[0];
                xl = temp3[0];
                yl = temp4[0];
                ql[n1].x = xr;
                ql[n1].y = yr;

                rightHandles[j].x = xr;
                rightHandles[j].y = yr;
            }
        }

        // Places the head barbs: (x0, y0) comes from extendPointBackward with 0.3 of the head
        // length, and p[n1 + 1] and q[n1 + 1] are offset from it by 0.4 of the head length.
        L2 = At_l * r_rwt;
        GeoUtils.extendPointBackward(L2, s[n1].x,s[n1].y,s[n1 + 1].x, s[n1 + 1].y,temp1,temp2);
        x0 = temp1[0];
        y0 = temp2[0];

        L2 = At_l * r_rt;

        GeoUtils.offsetPerpendicular(L2,s[n1 + 1].x, s[n1 + 1].y,x0, y0,temp1,temp2,temp3,temp4);
        q[n1 + 1].x = temp1[0];
        q[n1 + 1].y = temp2[0];
        p[n1 + 1].x = temp3[0];
        p[n1 + 1].y = temp4[0];

        int P = 1;

        //Data[0]为点数，其后每个点为类型码与坐标
        Data = new double[44];
        // For n1 = 3 the record fills all 44 values: [0] holds the count 9; 0x101 p[1] pr[1] at 1;
        // 0x8102 p[2] pl pr at 6; 1 p[3] pl[3] at 13; code-0 points p[n1+1], tip, q[n1+1] at 18,
        // 21, 24; 0x101 q[3] ql[3] at 27; 0x8102 q[2] qr ql at 32; 1 q[1] qr[1] at 39. Each record
        // is a code followed by 1 + (code & 0xFF) coordinate pairs.
        Data[0] = 0.0;
        Data[P++] = 0x101;
        ++Data[0];
        Data[P++] = p[1].x;
        Data[P++] = p[1].y;
        Data[P++] = pr[1].x;
        Data[P++] = pr[1].y;

        for(i = 2; i <= n1 - 1; ++i)
        {
            Data[P++] = 0x8102;
            ++Data[0];
            Data[P++] = p[i].x;
            Data[P++] = p[i].y;
            Data[P++] = pl[i].x;
            Data[P++] = pl[i].y;
            Data[P++] = pr[i].x;
            Data[P++] = pr[i].y;
        }

        // Code 1 ends the p side with its point and incoming handle only.
        Data[P++] = 1.0;
        ++Data[0];
        Data[P++] = p[n1].x;
        Data[P++] = p[n1].y;
        Data[P++] = pl[n1].x;
        Data[P++] = pl[n1].y;

        // Three code-0 points form the head triangle (barb, tip, barb); validate's parser reads
        // them as one group.
        Data[P++] = 0.0;
        ++Data[0];
        Data[P++] = p[n1 + 1].x;
        Data[P++] = p[n1 + 1].y;

        Data[P++] = 0.0;
        ++Data[0];
        Data[P++] = s[n1 + 1].x;
        Data[P++] = s[n1 + 1].y;

        Data[P++] = 0.0;
        ++Data[0];
        Data[P++] = q[n1 + 1].x;
        Data[P++] = q[n1 + 1].y;

        // Writes the q side in reverse, from neck back to start, so the record traces one loop
        // around the arrow; its inner handles are stored as qr then ql to match that direction.
        Data[P++] = 0x101;
        ++Data[0];
        Data[P++] = q[n1].x;
        Data[P++] = q[n1].y;
        Data[P++] = ql[n1].x;
        Data[P++] = ql[n1].y;

        for(i = n1 - 1; i >= 2; --i)
        {
            Data[P++] = 0x8102;
            ++Data[0];
            Data[P++] = q[i].x;
            Data[P++] = q[i].y;
            Data[P++] = qr[i].x;
            Data[P++] = qr[i].y;
            Data[P++] = ql[i].x;
            Data[P++] = ql[i].y;
        }

        Data[P++] = 1.0;
        ++Data[0];
        Data[P++] = q[1].x;
        Data[P++] = q[1].y;
        Data[P++] = qr[1].x;
        // This last value fills index 43, so P is not advanced past the array.
        Data[P] = qr[1].y;

        // Returns the point the barbs were offset from through JD2; validate publishes it as the
        // head handle.
        JD2.x = x0;
        JD2.y = y0;
        return Data;
    }

    /**
     * Rebuilds the whole symbol from points and returns false for fewer than 2 or 2048+ points or
     * when no arrow forms. It lays out and sorts the arrows as acceptPoint does, computes each
     * with computeSegment, and stitches the records into P2 with a curved junction between
     * neighbours. With fill on it adds a branch curve through the arrow starts, then parses P2
     * into outline, curves, segmentCounts and controlPoints. In mode 0 it writes the computed
     * values back, and on success it republishes the handles in screenPoints.
     */
    @Override
    public boolean validate()
    {
        Vector3D JD[][] = new Vector3D[11][3];
        // s needs 15 slots because the branch smoothing reads s[i + 1] up to index k + 3, which is
        // 14 for 11 arrows; the loop below fills only 0..13, hence the separate s[14].
        Vector3D s[] = new Vector3D[15];
        Vector3D sl[] = new Vector3D[14];
        Vector3D sr[] = new Vector3D[14];
        Vector3D JD11[] = new Vector3D[2048];
        Vector3D JTC[] = new Vector3D[11];
        Vector3D JTW[] = new Vector3D[11];

        for(int i = 0; i < 11; i++){
            JD[i][0] = new Vector3D();
            JD[i][1] = new Vector3D();
            JD[i][2] = new Vector3D();
            JTC[i] = new Vector3D();
            JTW[i] = new Vector3D();
        }

        for(int i = 0; i < 14; i++){
            s[i] = new Vector3D();
            sl[i] = new Vector3D();
            sr[i] = new Vector3D();
        }

        for(int i = 0; i < 2048; i++){
            JD11[i] = new Vector3D();
        }

        Vector3D d1 = new Vector3D();
        Vector3D d2 = new Vector3D();
        Vector3D d3 = new Vector3D();
        Vector3D d4 = new Vector3D();
        Vector3D d5 = new Vector3D();
        Vector3D d6 = new Vector3D();

        s[14] = new Vector3D();
        double[] jwk = new double[11];
        // Fractions used at junctions: JWkong sets how far the junction handles reach toward the
        // side points, and JJkong how long the shaft-end handles are.
        double JJkong = 0.6;
        double JWkong = 0.6;
        double[] bl = new double[11];
        double[] JWshen = new double[11];

        int k;
        int j;
        int i;
        int l_r;
        // Mode 0 computes head ratios and junction fractions and stores them in values; mode 1
        // reads them from values; the mode is also passed on to computeSegment.
        int Mode = this.getMode();	//传入决定样式的参数

        int nn1 = getPointCount();//顶点个数
        // Clears the lists before any early return, so after a failed validate both path builders
        // produce an empty path.
        curves.clear();
        segmentCounts.clear();
        controlPoints.clear();

        if(nn1 <= 1 || nn1 >= 2048)
            return false;

        int m = nn1;
        k = m / 3;	//箭头个数
        m = m % 3;	//余数, 1 : 正常, 0 : 少一个, 2 :多一个
        for(i = 0; i < 11; ++i)
        {
            JWshen[i] = 0.65;
        }

        for(i = 0; i < nn1; ++i)
        {
            JD11[i].x = this.points.get(i).coords[0];
            JD11[i].y = this.points.get(i).coords[1];
        }

        // Completes a two-point partial arrow the same way acceptPoint does, so both count the
        // same k.
        if(m == 2)	//多一个点,说明最后一个箭头定义完整了，并且下一个箭头开始了，只有一个点
        {
            int t = k * 3;
            JD11[t + 2].x = JD11[t + 1].x;
            JD11[t + 2].y = JD11[t + 1].y;
            JD11[t + 1].x = (JD11[t].x + JD11[t + 2].x) / 2.0;
            JD11[t + 1].y = (JD11[t].y + JD11[t + 2].y) / 2.0;
            if(!(JD11[t + 2].x == JD11[t + 1].x && JD11[t + 2].y ==JD11[t + 1].y))
            {
                ++k;
            }
        }

        if(k == 0)
        {
            return false;
        }

        // For gradient fill type 3 in mode 0, the gradient follows the first arrow: the angle is
        // 90 minus arcAngle at points[0], measured between a reference point 10 to its right and
        // points[1].
        if(this.getMode() == 0 && drawAttr.fillType == 3)
        {
            Point2D pt1 = points.get(1);
            Point2D pt2 = points.get(0);
            Point2D pt3 = new Point2D(pt2.coords[0] + 10.0, pt2.coords[1]);
            double d_angle = GeoUtils.arcAngle(pt2, pt3, pt1);
            drawAttr.gradientFillAngle = 90.0 - d_angle;
        }

        int t = 0;//得到每个箭头的基准点
        for(j = 0; j < k; ++j)
        {
            for(i = 0; i < 3; ++i)
            {
                JD[j][i].x = JD11[t].x;
                JD[j][i].y = JD11[t].y;
                ++t;
            }
        }

        // Mode 1 takes the head ratios stored in values; they reach computeSegment through temp1
        // below.
        if(Mode == 1)
        {
            for(j = 0; j < k; ++j)
            {
                bl[j] = this.values.get(j);
            }
        }

        // Uses the same bubble sort as acceptPoint; the two must stay identical so that handle
        // indexes name the same arrows.
        for(j = 0, t = k - 1; j < k - 1; ++j)//修正各个箭头方向, 对于换向的第二个使用前箭头的第一个和后箭头的第三个再生,(同方向保持一致性)
        {
            for(i = 0; i < t; ++i)
            {
                l_r = GeoUtils.sideOfLine(JD[i][1].x, JD[i][1].y, JD[i][2].x, JD[i][2].y, JD[i + 1][1].x, JD[i + 1][1].y);
                if(l_r == 0)//得到右侧的点
                {//调换顺序
                    d1.x = JD[i][0].x;
                    d1.y = JD[i][0].y;
                    d2.x = JD[i][1].x;
                    d2.y = JD[i][1].y;
                    d3.x = JD[i][2].x;
                    d3.y = JD[i][2].y;

                    JD[i][0].x = JD[i + 1][0].x;
                    JD[i][0].y = JD[i + 1][0].y;
                    JD[i][1].x = JD[i + 1][1].x;
                    JD[i][1].y = JD[i + 1][1].y;
                    JD[i][2].x = JD[i + 1][2].x;
                    JD[i][2].y = JD[i + 1][2].y;

                    JD[i + 1][0].x = d1.x;
                    JD[i + 1][0].y = d1.y;
                    JD[i + 1][1].x = d2.x;
                    JD[i + 1][1].y = d2.y;
                    JD[i + 1][2].x = d3.x;
                    JD[i + 1][2].y = d3.y;
                }
            }
            --t;
        }

        // Mode 1 takes the junction fractions from values; otherwise they stay 0.65.
        if(Mode == 1)
        {
            for(j = 0; j < k - 1; ++j)
            {
                JWshen[j] = this.values.get(k + j);
            }
        }

        for(j = 0; j < k; ++j)//计算宽度以及偏移角度
        {
            if(k == 1)
            {
                jwk[j] = 0;//得到宽度
            }
            else
            {
                if(j == 0)
                {
                    jwk[j] = GeoUtils.coordDistance(JD[j][0].x, JD[j][0].y, JD[j + 1][0].x, JD[j + 1][0].y);//得到宽度
                }
                else if(j == k - 1)
                {
                    jwk[j] = GeoUtils.coordDistance(JD[j - 1][0].x, JD[j - 1][0].y, JD[j][0].x, JD[j][0].y);//得到宽度
                }
                else
                {
                    jwk[j] = GeoUtils.coordDistance(JD[j - 1][0].x, JD[j - 1][0].y, JD[j][0].x, JD[j][0].y);//得到宽度
                    jwk[j] += GeoUtils.coordDistance(JD[j][0].x, JD[j][0].y, JD[j + 1][0].x, JD[j + 1][0].y);//得到宽度
                    jwk[j] /= 2;
                }
            }

            // bl[j] goes in as the stored ratio for mode 1 and comes back as the ratio
            // computeSegment used; JTC[j] receives the head handle.
            double temp1[] = {bl[j]};
            double ret[] = this.computeSegment(0, j, JD[j], 3, JTC[j], Mode, jwk[j], temp1);//得到点//直接得到所有点
            bl[j] = temp1[0];
            if(ret != null)
                System.arraycopy(ret, 0, this.segmentData[j], 0, ret.length);

            // Stores the arrow start points in reverse, from s[k+1] down to s[2], which leaves
            // s[1] and s[k+2] for the branch ends.
            s[k + 1 - j].x = JD[j][0].x;
            s[k + 1 - j].y = JD[j][0].y;
        }

        int index_p2 = 0;
        // Allocates 44 values per arrow plus 7 per branch point, which covers the stitched stream
        // because junctions drop parts of each record; trailing slots stay 0.
        double[] P2 = new double[44 * k + (k + 2) * 7];

        // Point count of the stitched outline: 9 for one arrow and 6 more per extra arrow, plus k
        // + 2 for the branch below; the parser does not read it.
        P2[index_p2++] = 6 * k + 3;
        // Copies arrow 0 from its first record through its 0x101 record at q[n1], values 1..31.
        System.arraycopy(segmentData[0], 1, P2, index_p2, 31);
        index_p2 += 31;	//加上起始端

        double[] temp1 = {0.0};
        double[] temp2 = {0.0};
        double[] temp3 = {0.0};
        double[] temp4 = {0.0};

        // Each junction replaces the rest of arrow j's q side and the start of arrow j+1's p side:
        // the stream goes from arrow j's neck q[n1], through an 0x8102 junction point, to arrow
        // j+1's neck p[n1].
        for(j = 0; j < k - 1; ++j)	//对xw,yw延伸线的断点进行控制
        {
            d1.x = JD[j][0].x;
            d1.y = JD[j][0].y;
            d2.x = JD[j][1].x;
            d2.y = JD[j][1].y;
            d3.x = JD[j][2].x;
            d3.y = JD[j][2].y;
            d4.x = JD[j + 1][0].x;
            d4.y = JD[j + 1][0].y;
            d5.x = JD[j + 1][1].x;
            d5.y = JD[j + 1][1].y;
            d6.x = JD[j + 1][2].x;
            d6.y = JD[j + 1][2].y;

            // The midpoints of the two arrows' third, second and first points form the middle line
            // the junction sits on.
            double x1 = (d3.x + d6.x) / 2.0;
            double y1 = (d3.y + d6.y) / 2.0;

            double x2 = (d2.x + d5.x) / 2.0;
            double y2 = (d2.y + d5.y) / 2.0;

            double x3 = (d1.x + d4.x) / 2.0;
            double y3 = (d1.y + d4.y) / 2.0;

            double L1 = GeoUtils.coordDistance(x1, y1, x2, y2);
            double L2 = GeoUtils.coordDistance(x2, y2, x3, y3);
            // Turns JWshen back into a distance along that line from the third-point midpoint;
            // 0.65 with L1 = 30 and L2 = 10 gives 26.
            double L0 = JWshen[j] * (L1 + L2);
            double x0,y0,x4,y4;

            // Past the middle point, the remaining distance is measured from the first-point
            // midpoint instead: with L1 = 10, L2 = 30 and L0 = 26, L0 becomes 40 - 26 = 14.
            if(L0 >= L1)
            {
                L0 = L1 + L2 - L0;
                GeoUtils.extendPointForward(L0,x3, y3,x2, y2,temp1,temp2);
                x0 = temp1[0];
                y0 = temp2[0];

                // Scales the arrow's own leg by L0 / L2, so the side points x3 and x4 sit at the
                // same fraction of each arrow's leg as the junction does on the middle line.
                L1 = GeoUtils.coordDistance(d1.x, d1.y,d2.x, d2.y);
                L1 = L1 * L0 / L2;

                GeoUtils.extendPointForward(L1,d1.x, d1.y,d2.x, d2.y,temp1,temp2);
                x3 = temp1[0];
                y3 = temp2[0];

                L1 = GeoUtils.coordDistance(d4.x, d4.y,d5.x, d5.y);
                L1 = L1 * L0 / L2;

                GeoUtils.extendPointForward(L1,d4.x, d4.y,d5.x, d5.y,temp1,temp2);
                x4 = temp1[0];
                y4 = temp2[0];
            }
            else
            {
                GeoUtils.extendPointForward(L0,x1, y1,x2, y2,temp1,temp2);
                x0 = temp1[0];
                y0 = temp2[0];

                L2 = GeoUtils.coordDistance(d2.x, d2.y, d3.x, d3.y);
                L2 = L2 * L0 / L1;

                GeoUtils.extendPointForward(L2,d3.x, d3.y,d2.x, d2.y,temp1,temp2);
                x3 = temp1[0];
                y3 = temp2[0];

                L2 = GeoUtils.coordDistance(d5.x, d5.y,d6.x, d6.y);
                L2 = L2 * L0 / L1;

                GeoUtils.extendPointForward(L2,d6.x, d6.y,d5.x, d5.y,temp1,temp2);
                x4 = temp1[0];
                y4 = temp2[0];
            }

            JTW[j].x = x0;
            JTW[j].y = y0;
            // Skipping six records lands on arrow j's 0x101 record at the q-side neck; skipping
            // two records of arrow j+1 lands on its code-1 record at the p-side neck.
            SegmentPoint rd = readSegmentPoint(segmentData[j], 6);
            x1 = rd.x;
            y1 = rd.y;
            rd = readSegmentPoint(segmentData[j + 1], 2);
            x2 = rd.x;
            y2 = rd.y;

            // Junction handles reach 0.6 of the way toward the side points x3 and x4.
            L1 = JWkong * GeoUtils.coordDistance(x3, y3, x0, y0);
            L2 = JWkong * GeoUtils.coordDistance(x0, y0, x4, y4);

            GeoUtils.extendPointForward(L1, x0, y0, x3, y3,temp1,temp2);
            double xl = temp1[0];
            double yl = temp2[0];
            GeoUtils.extendPointForward(L2, x0, y0, x4, y4,temp1,temp2);
            double xr = temp1[0];
            double yr = temp2[0];	//缩小后的边界点

            d1.x = x1;
            d1.y = y1;
            d2.x = rightHandles[j].x;
            d2.y = rightHandles[j].y;
            d3.x = x0;
            d3.y = y0;
            d4.x = x3;
            d4.y = y3;

            // The neck handle keeps the direction from the neck toward rightHandles[j], and its
            // length is set from where that line crosses the line from the junction to x3.
            d5 = GeoUtils.lineIntersection(d1, d2 ,d3 ,d4);

            L1 = GeoUtils.coordDistance(x1, y1, d5.x, d5.y);
            L2 = GeoUtils.coordDistance(x1, y1, x0, y0);

            // The length is the crossing distance, capped at the neck-to-junction distance, times
            // 0.6: a crossing at 20 with the junction at 15 gives 9, and a crossing at 10 gives 6.
            if(L1 > L2)
                L1 = L2 * JJkong;
            else
                L1 *= JJkong;

            GeoUtils.extendPointForward(L1, x1, y1, rightHandles[j].x, rightHandles[j].y,temp1,temp2);
            x3 = temp1[0];
            y3 = temp2[0];

            // Steps back over ql[n1], the last pair written, replaces it with the shortened
            // handle, and then writes the junction record.
            index_p2 -= 2;
            P2[index_p2++] = x3;
            P2[index_p2++] = y3;
            P2[index_p2++] = 0x8102;	//尖锐点
            P2[index_p2++] = x0;
            P2[index_p2++] = y0;
            P2[index_p2++] = xl;
            P2[index_p2++] = yl;
            P2[index_p2++] = xr;
            P2[index_p2++] = yr;

            d1.x = x2;
            d1.y = y2;
            d2.x = leftHandles[j + 1].x;
            d2.y = leftHandles[j + 1].y;
            d3.x = x0;
            d3.y = y0;
            d4.x = x4;
            d4.y = y4;
            d6 = GeoUtils.lineIntersection(d1, d2 ,d3 ,d4);

            L2 = GeoUtils.coordDistance(x2, y2, d6.x, d6.y);
            L1 = GeoUtils.coordDistance(x2, y2, x0, y0);

            if(L2 > L1)
                L2 = L1 * JJkong;
            else
                L2 *= JJkong;

            GeoUtils.extendPointForward(L2, x2, y2, leftHandles[j + 1].x, leftHandles[j + 1].y,temp1,temp2);
            x4 = temp1[0];
            y4 = temp2[0];
            // Copies arrow j+1's code-1 record with p[n1], then writes the new incoming handle in
            // place of pl[n1]; the next copy takes values 18..31, the head triangle and the q-side
            // 0x101 record.
            System.arraycopy(segmentData[j + 1], 13, P2, index_p2, 3);
            index_p2 += 3;
            P2[index_p2++] = x4;
            P2[index_p2++] = y4;
            System.arraycopy(segmentData[j + 1], 18, P2, index_p2, 14);
            index_p2 += 14;
        }

        // The last arrow keeps its whole q side: the 0x8102 and code-1 records, values 32..43.
        System.arraycopy(segmentData[k - 1], 32, P2, index_p2, 12);
        index_p2 += 12;

        // With fill on, adds a branch curve that runs from the last arrow's q[1], through every
        // arrow start, to the first arrow's p[1].
        if(getDrawAttr().fillType != 0)
        {
            SegmentPoint rd = readSegmentPoint(segmentData[0], 0);
            s[k + 2].x = rd.x;
            s[k + 2].y = rd.y;

            s[1].x = segmentData[k - 1][40];
            s[1].y = segmentData[k - 1][41];

            // Smooths the branch at each point; the last step reads s[k + 3], so that slot must
            // exist.
            for(i = 2; i <= k + 2; ++i)	//平滑
            {
                GeoUtils.cornerSmoothPoints(8.0,3.0,s[i - 1].x, s[i - 1].y,s[i].x, s[i].y,s[i + 1].x, s[i + 1].y,
                        temp1,temp2,temp3,temp4);
                sl[i].x = temp1[0];
                sl[i].y = temp2[0];
                sr[i].x = temp3[0];
                sr[i].y = temp4[0];

                // The ends have no outer neighbour, so their handles are mirrored with ratio 0.6
                // from the next point's handle.
                if(i == 2)//第一个拐点(尖端)
                {
                    GeoUtils.reflectedPoint(0.6,s[1].x, s[1].y,s[2].x, s[2].y,sl[2].x, sl[2].y,temp1,temp2);
                    sr[1].x = temp1[0];
                    sr[1].y = temp2[0];
                }

                if(i == k + 2)//最后一个拐点
                {
                    GeoUtils.reflectedPoint(0.6, s[i].x, s[i].y, s[i - 1].x, s[i - 1].y, sr[i - 1].x, sr[i - 1].y,temp1,temp2);
                    sl[i].x = temp1[0];
                    sl[i].y = temp2[0];
                }
            }

            // Counts the k + 2 branch points: the start, k inner points and the end.
            P2[0] += (k + 2);
            P2[index_p2++] = 0x0101;	//分支头尖端
            P2[index_p2++] = s[1].x;
            P2[index_p2++] = s[1].y;
            P2[index_p2++] = sr[1].x;
            P2[index_p2++] = sr[1].y;

            for(i = 2; i <= k + 1; ++i)
            {//分支部分
                P2[index_p2++] = 0x8102;	//尖锐点
                P2[index_p2++] = s[i].x;
                P2[index_p2++] = s[i].y;
                P2[index_p2++] = sl[i].x;
                P2[index_p2++] = sl[i].y;
                P2[index_p2++] = sr[i].x;
                P2[index_p2++] = sr[i].y;
            }

            P2[index_p2++] = 0x0001;
            P2[index_p2++] = s[k + 2].x;
            P2[index_p2++] = s[k + 2].y;
            P2[index_p2++] = sl[k + 2].x;
            P2[index_p2++] = sl[k + 2].y;
        }

        double[] P1 = new double[44 * k + (k + 2) * 7];
        System.arraycopy(P2, 0, P1, 0, 44 * k + (k + 2) * 7);

        outline.reset();
        boolean startflag = true;
        // Parsing starts at index 1, past the count.
        i = 1;
        PointF[] pointArray = { new PointF(), new PointF(), new PointF(), new PointF(), new PointF(), new PointF(), new PointF(), new PointF() };

        // i_valid counts head triangles seen; only the first k are real, because trailing zero
        // slots also decode as code 0.
        int i_valid = 0;
        int i_curve_count = 0;
        int i_maxpointcount = 44 * k + (k + 2) * 7;

        while(i < i_maxpointcount)	//按类型码解析点数据
        {
            switch((int)P1[i])
            {
                case 0:	//连续三个尖点
                    // A triangle needs nine values; near the end the parse stops instead of
                    // reading past the stream.
                    if(i + 8 >= i_maxpointcount)
                    {
                        i = i_maxpointcount;
                        continue;
                    }
                    ++i;
                    pointArray[0].x = (float)P1[i];
                    ++i;
                    pointArray[0].y = (float)P1[i];
                    ++i;
                    ++i;
                    pointArray[1].x = (float)P1[i];
                    ++i;
                    pointArray[1].y = (float)P1[i];

                    ++i;
                    ++i;
                    pointArray[2].x = (float)P1[i];
                    ++i;
                    pointArray[2].y = (float)P1[i];

                    // Real triangles are drawn as straight lines, stored in controlPoints, and
                    // close the current run of curves in segmentCounts.
                    if(i_valid < k) {
                        if(startflag){
                            startflag = false;
                            outline.moveTo(pointArray[0].x, pointArray[0].y);
                        }
                        else{
                            outline.lineTo(pointArray[0].x, pointArray[0].y);
                        }

                        outline.lineTo(pointArray[1].x, pointArray[1].y);
                        outline.lineTo(pointArray[2].x, pointArray[2].y);

                        Point2D pt1 = new Point2D();
                        Point2D pt2 = new Point2D();
                        Point2D pt3 = new Point2D();

                        pt1.coords[0] = pointArray[0].x;
                        pt1.coords[1] = pointArray[0].y;
                        pt2.coords[0] = pointArray[1].x;
                        pt2.coords[1] = pointArray[1].y;
                        pt3.coords[0] = pointArray[2].x;
                        pt3.coords[1] = pointArray[2].y;
                        controlPoints.add(pt1);
                        controlPoints.add(pt2);
                        controlPoints.add(pt3);

                        segmentCounts.add(i_curve_count);
                        i_curve_count = 0;
                    }
                    i_valid++;

                    ++i;

                    continue;

                case 0x0001:	//曲线终点
                    // An end record completes one cubic from the pending start point and outgoing
                    // handle in pointArray[0] and [1] to this point, using its incoming handle.
                    if(i + 4 >= i_maxpointcount)
                    {
                        i = i_maxpointcount;
                        continue;
                    }
                    ++i;
                    pointArray[3].x = (float)P1[i];
                    ++i;
                    pointArray[3].y = (float)P1[i];
                    ++i;
                    pointArray[2].x = (float)P1[i];
                    ++i;
                    pointArray[2].y = (float)P1[i];

                    if(startflag){
                        startflag = false;
                        outline.moveTo(pointArray[0].x, pointArray[0].y);
                    }
                    else{
                        outline.lineTo(pointArray[0].x, pointArray[0].y);
                    }

                    outline.cubicTo(pointArray[1].x, pointArray[1].y, pointArray[2].x, pointArray[2].y, pointArray[3].x, pointArray[3].y);
                    ControlPoints curve = new ControlPoints();
                    curve.points[0].coords[0] = pointArray[0].x;
                    curve.points[0].coords[1] = pointArray[0].y;
                    curve.points[1].coords[0] = pointArray[1].x;
                    curve.points[1].coords[1] = pointArray[1].y;
                    curve.points[2].coords[0] = pointArray[2].x;
                    curve.points[2].coords[1] = pointArray[2].y;
                    curve.points[3].coords[0] = pointArray[3].x;
                    curve.points[3].coords[1] = pointArray[3].y;

                    curves.add(curve);
                    i_curve_count++;

                    ++i;
                    continue;

                case 0x0101:	//曲线起点及其控制点
                    // A start record only sets the pending start point and outgoing handle;
                    // nothing is drawn yet.
                    if(i + 4 >= i_maxpointcount)
                    {
                        i = i_maxpointcount;
                        continue;
                    }
                    ++i;
                    pointArray[0].x = (float)P1[i];
                    ++i;
                    pointArray[0].y = (float)P1[i];
                    ++i;
                    pointArray[1].x = (float)P1[i];
                    ++i;
                    pointArray[1].y = (float)P1[i];

                    ++i;
                    continue;

                case 0x8102:	//曲线中间点
                    // An inner record completes a cubic like an end record does, then becomes the
                    // start of the next one.
                    if(i + 4 >= i_maxpointcount)
                    {
                        i = i_maxpointcount;
                        continue;
                    }
                    ++i;
                    pointArray[3].x = (float)P1[i];
                    ++i;
                    pointArray[3].y = (float)P1[i];
                    ++i;
                    pointArray[2].x = (float)P1[i];
                    ++i;
                    pointArray[2].y = (float)P1[i];

                    if(startflag){
                        startflag = false;
                        outline.moveTo(pointArray[0].x, pointArray[0].y);
                    }
                    else{
                        outline.lineTo(pointArray[0].x, pointArray[0].y);
                    }

                    outline.cubicTo(pointArray[1].x, pointArray[1].y, pointArray[2].x, pointArray[2].y, pointArray[3].x, pointArray[3].y);
                    curve = new ControlPoints();
                    curve.points[0].coords[0] = pointArray[0].x;
                    curve.points[0].coords[1] = pointArray[0].y;
                    curve.points[1].coords[0] = pointArray[1].x;
                    curve.points[1].coords[1] = pointArray[1].y;
                    curve.points[2].coords[0] = pointArray[2].x;
                    curve.points[2].coords[1] = pointArray[2].y;
                    curve.points[3].coords[0] = pointArray[3].x;
                    curve.points[3].coords[1] = pointArray[3].y;

                    curves.add(curve);
                    i_curve_count++;

                    //中点作为下一段起点
                    pointArray[0].x = pointArray[3].x;
                    pointArray[0].y = pointArray[3].y;

                    // The record's second handle is the outgoing handle of the next cubic.
                    ++i;
                    pointArray[1].x = (float)P1[i];
                    ++i;
                    pointArray[1].y = (float)P1[i];

                    ++i;
                    continue;

                // Any other code ends the parse.
                default:
                    i = 44 * k + (k + 2) * 7;

                    continue;
            }
        }

        // The curves after the last triangle form the final run, so there is always one more run
        // than triangles.
        segmentCounts.add(i_curve_count);
        i_curve_count = 0;

        // In mode 0 the computed ratios and junction fractions are stored in values at the indexes
        // applyStyle set up.
        if(Mode == 0)	//获取各个箭头的底宽
        {
            for(j = 0; j < k; ++j)
            {
                this.values.set(j, bl[j]);
            }
            for(j = 0; j < k - 1; ++j)
            {
                this.values.set(k + j, JWshen[j]);
            }
        }

        // Head handles come from computeSegment's JD2 output and junction handles from the
        // stitching loop; with one arrow only screenPoints[0] is set.
        for(j = 0; j < k; ++j)//得到中间箭头的起点，控制点，中心控制点
        {
            this.screenPoints.get(j).coords[0] = JTC[j].x;
            this.screenPoints.get(j).coords[1] = JTC[j].y;
        }

        for(j = 0; j < k - 1; ++j)//得到中间箭头的宽点控制点，适应双箭头
        {
            this.screenPoints.get(k + j).coords[0] = JTW[j].x;
            this.screenPoints.get(k + j).coords[1] = JTW[j].y;
        }

        return true;
    }

    /**
     * Returns the record found after skipping D_num records of P, using each code's low byte for
     * its length of 3 + 2 * (code & 0xFF) values. In a 44-value arrow record, 0 gives the record
     * at index 1, 2 the one at 13, and 6 the one at 27. Seven values are read whatever the code,
     * and the skip stops early if the stored count runs out.
     */
    SegmentPoint readSegmentPoint(double[] P, double D_num){
        int iP = 0;
        int CtrlDot;
        int DotNum = (int)P[iP++];
        for(int i = 0; i < D_num && DotNum > 0; ++i, --DotNum)
        {
            CtrlDot = (int)P[iP] & 0xFF;
            iP += 3 + CtrlDot * 2;
        }

        SegmentPoint it = new SegmentPoint();
        it.kind = P[iP++];
        it.x = P[iP++];
        it.y = P[iP++];
        it.handleX = P[iP++];
        it.handleY = P[iP++];
        it.controlX = P[iP++];
        it.controlY = P[iP++];

        return it;
    }
}
