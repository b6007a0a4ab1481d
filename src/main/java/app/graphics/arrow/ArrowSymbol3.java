/*
 * Builds and draws a closed outline symbol from up to three input points. validate reorders the
 * points so the first two span the longest side, adds a fourth corner just outside that side, and
 * stores a loop of four cubic Bézier curves through the corners in curves. For six symbol ids it
 * also places up to four small three-point heads along the loop, at quarter steps of its total
 * length. buildPath turns curves (and those heads) into an Android Path, drawBody paints it, and
 * computeBoundingBox measures the same data, so validate must run after the points change and
 * before any of them.
 */
package app.graphics.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

import app.symbol.render.Vector3D;
import app.geometry.BoundingBox;
import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.draw.shape.OffsetPolyline;
import app.gis.line.LineSymbol;

public class ArrowSymbol3 extends LineSymbol {
    /**
     * Four head polylines, created once in the constructor and refilled in place by validate; only
     * the six head-bearing ids draw, path or measure them, and a head that validate does not reach
     * keeps its earlier points.
     */
    private OffsetPolyline []heads = new OffsetPolyline[4];
    /**
     * Copies of the triangle corners after validate's rotation and swap, so their order may differ
     * from the order the points were entered in.
     */
    private Point2D startPoint = new Point2D();
    private Point2D midPoint = new Point2D();
    private Point2D endPoint = new Point2D();
    /**
     * Four cubic segments of four points each (start corner, two controls, end corner); each
     * segment ends where the next starts, which buildPath relies on.
     */
    private Vector<ControlPoints> curves = new Vector<ControlPoints>();
    /**
     * Requires at least three points, allows filling but not closing, and sets drawAttr.visible to
     * false; each head gets a 2.0 line width before applyStyle resets the symbol.
     */
    public ArrowSymbol3(){
        this.lineInfo.minPointCount = 3;
        this.lineInfo.offsetX = 2;
        this.lineInfo.canFill = true;
        this.lineInfo.canClose = false;
        this.drawAttr.visible = false;
        for(int i = 0; i < 4; i++){
            this.heads[i] = new OffsetPolyline();
            this.heads[i].getDrawAttr().lineWidth = 2.0;
        }
        this.applyStyle(0,false);
    }
    @Override
    public void applyStyle(int iPointCount, boolean bClosed){
        this.reset();
    }
    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine){
        Path path = new Path();
        this.buildPath(path);
        // Draw with the opposite outline direction, then restore it
        int i_outlinedirect = this.drawAttr.fillType;
        if(this.drawAttr.fillType == 1){
            this.drawAttr.fillType = 0;   
        }
        else if(this.drawAttr.fillType == 0){
           this.drawAttr.fillType = 1;
        }
        this.draw(pGraphics, path,true, 0);
        this.drawAttr.fillType = i_outlinedirect;
        // Head styling is overwritten on every draw, so attributes set on a head elsewhere last
        // only until the next call.
        if (this.symbolId == 36000 || this.symbolId == 36500 || this.symbolId == 36501 || this.combineId(4010701, 2013000000) == this.symbolId || this.combineId(4010702, 2013000000) == this.symbolId || this.combineId(4010700, 2013000000) == this.symbolId) {
            for(int i = 0; i < 4; i++)
            {
                this.heads[i].getDrawAttr().lineStyle = 0;
                this.heads[i].getDrawAttr().fillType = 1;
                this.heads[i].getDrawAttr().color = this.drawAttr.outlineColor;
                this.heads[i].getDrawAttr().solidFillColor = this.drawAttr.color;
                this.heads[i].drawBody(pGraphics, false);
            }
        }
        return true;
    }
    @Override
    public boolean acceptPoint(double x, double y, int iIndex){
        return true;
    }
    @Override
    public boolean validate() {
    	Vector3D []p = {new Vector3D(), new Vector3D(), new Vector3D()};
        Vector3D []s = {new Vector3D(), new Vector3D(), new Vector3D(), new Vector3D()};
        double []Data = new double[100];
        double [] xl = new double[1];
        double [] yl = new double[1];
        double [] xr = new double[1];
        double [] yr = new double[1];
        int N  = 0, j = 0;
        int N1 = this.getPointCount(), i = 0;
        double x0 = 0.0, y0 = 0.0, x = 0.0, y = 0.0, t = 0.0, Count1 = 0.0, Count2 = 0.0;
        int type = 0;
        double F1, F2, F3;
        // type 1 and type 2 differ only in which side of the direction line a head's barb is
        // placed; 0 means no heads are built.
        if(this.symbolId == 36000 || this.combineId(4010700, 2013000000) == this.symbolId){
            type = 1;
        }
        else if(this.symbolId == 36500 || this.symbolId == 36501 || this.combineId(4010701, 2013000000) == this.symbolId || combineId(4010702, 2013000000) == this.symbolId){
            type = 2; 
        }
        if(N1 <= 1)
        {
            return false;
        }
        if(N1 > 3)
        {
            N1 = 3;
        }
        for(N = 0; N < N1; N++)
        {
            p[N].x = points.get(N).coords[0];
            p[N].y = points.get(N).coords[1];
        }
        if(N1 == 2){
            // Derive the third point from the first two
            x0 = (p[0].x+p[1].x)/2;
            y0 = (p[0].y+p[1].y)/2;
            // Example: p0=(0,0) and p1=(27,0) give midpoint (13.5,0) and offset 27/2.7=10, so the
            // third point is offsetPerpendicular's left result 10 units from the midpoint.
            x = Math.sqrt((p[1].x-p[0].x)*(p[1].x-p[0].x) + (p[1].y-p[0].y)*(p[1].y-p[0].y));
            x/=2.7;
            GeoUtils.offsetPerpendicular(x, p[0].x, p[0].y, x0, y0, xl, yl, xr, yr);
            p[2].x = xl[0];
            p[2].y = yl[0];
        }
        if(((p[0].x == p[2].x && p[0].y == p[2].y) || (p[1].x == p[2].x && p[1].y == p[2].y)	))
        {
            return false;
        }

        // Squared lengths are enough to pick the longest side: F1 is p0-p1, F2 is p1-p2, F3 is
        // p2-p0.
        F1 = (p[1].x-p[0].x)*(p[1].x-p[0].x) + (p[1].y-p[0].y)*(p[1].y-p[0].y);

        F2 = (p[2].x-p[1].x)*(p[2].x-p[1].x) + (p[2].y-p[1].y)*(p[2].y-p[1].y);

        F3 = (p[0].x-p[2].x)*(p[0].x-p[2].x) + (p[0].y-p[2].y)*(p[0].y-p[2].y);

        // Rotate the points so that p[0]-p[1] is the longest side
        if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(F1,F2) || GT_GeoArithmetic.GM_DOUBLE_SMALLER(F1,F3))
        {
            // If p1-p2 is at least as long as both others, the points shift left by one so that
            // side becomes p0-p1; otherwise p2-p0 is longest and they shift right by one. Example:
            // F1=4, F2=25, F3=9 take this first branch.
            if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(F2,F1) && !GT_GeoArithmetic.GM_DOUBLE_SMALLER(F2,F3))
            {
                x = p[0].x;p[0].x = p[1].x; p[1].x = p[2].x;p[2].x=x;
                y = p[0].y; p[0].y = p[1].y; p[1].y = p[2].y; p[2].y = y;
            }
            else
            {
                x = p[0].x;p[0].x = p[2].x; p[2].x = p[1].x; p[1].x=x;
                y = p[0].y; p[0].y = p[2].y; p[2].y = p[1].y; p[1].y = y;

            }
        }


        // When sideOfLine returns 0 for p2 against p0-p1, p0 and p1 are swapped, which reverses
        // the base and so the order in which the loop visits the corners.
        if(GeoUtils.sideOfLine(p[0].x,p[0].y,p[1].x,p[1].y,p[2].x,p[2].y) == 0)
        {
            x = p[0].x; p[0].x = p[1].x;p[1].x = x;
            y = p[0].y; p[0].y = p[1].y; p[1].y = y;
        }
        // Four segments of 7 values each: tag, corner point and two control points
        i = 0;
        Data[i++] = 4;
        // The fourth corner is the base midpoint pushed away from p2 by a tenth of the
        // midpoint-to-p2 vector. Example: p0=(0,0), p1=(10,0), p2=(5,5) give midpoint (5,0) and
        // corner (5,-0.5).
        x0 = (p[0].x+p[1].x)/2;
        y0 = (p[0].y+p[1].y)/2;
        x = x0 - (p[2].x-x0)/10;
        y = y0 - (p[2].y-y0)/10;

        // Each record stores its corner, then the control used to enter it (the right output),
        // then the control used to leave it (the left output); the last pair passed to
        // offsetCornerPoints is always the corner itself. Corners come in the order base corner,
        // p1, p2, p0.
        GeoUtils.offsetCornerPoints(3,0,p[1].x,p[1].y,p[0].x,p[0].y,x,y,xl,yl,xr,yr);
        Data[i++] = 33026;
        Data[i++] = x;
        Data[i++] = y;
        Data[i++] = xr[0];
        Data[i++] = yr[0];
        Data[i++] = xl[0];
        Data[i++] = yl[0];
        GeoUtils.offsetCornerPoints(4,2,p[2].x,p[2].y,p[0].x,p[0].y,p[1].x,p[1].y,xl,yl,xr,yr);
        x = xl[0];
        y = yl[0];
        x0 = xr[0];
        y0 = yr[0];
        Data[i++] = 33026;
        Data[i++] = p[1].x;
        Data[i++] = p[1].y;
        Data[i++] = x0;
        Data[i++] = y0;
        Data[i++] = x;
        Data[i++] = y;
        GeoUtils.offsetCornerPoints(2,0,p[0].x,p[0].y,p[1].x,p[1].y,p[2].x,p[2].y,xl,yl,xr,yr);
        x = xl[0];
        y = yl[0];
        x0 = xr[0];
        y0 = yr[0];
        Data[i++] = 33026;
        Data[i++] = p[2].x;
        Data[i++] = p[2].y;
        Data[i++] = x0;
        Data[i++] = y0;
        Data[i++] = x;
        Data[i++] = y;
        GeoUtils.offsetCornerPoints(4,1,p[1].x,p[1].y,p[2].x,p[2].y,p[0].x,p[0].y,xl,yl,xr,yr);
        x = xl[0];
        y = yl[0];
        x0 = xr[0];
        y0 = yr[0];
        Data[i++] = 33026;
        Data[i++] = p[0].x;
        Data[i++] = p[0].y;
        Data[i++] = x0;
        Data[i++] = y0;
        Data[i++] = x;
        Data[i] = y;
        // With record k starting at 1+7k, its corner is at 2+7k, its entering control at 4+7k and
        // its leaving control at 6+7k. Curve i runs from corner i through its leaving control and
        // record i+1's entering control to corner i+1, and the last curve wraps back to record 0,
        // closing the loop.
        this.curves.clear();
        Count1 = 0;
        for(i=0;i<4;i++)
        {
            s[0].x = Data[i*7+2];
            s[0].y = Data[i*7+3];
            s[1].x = Data[i*7+6];
            s[1].y = Data[i*7+7];
            if(i == 3)
            {
                s[2].x = Data[4];
                s[2].y = Data[5];
                s[3].x = Data[2];
                s[3].y = Data[3];
            }
            else
            {
                s[2].x = Data[i*7+11];
                s[2].y = Data[i*7+12];
                s[3].x = Data[i*7+9];
                s[3].y = Data[i*7+10];
            }
            ControlPoints curve = new ControlPoints();
            for(int iPIndex = 0; iPIndex < 4; iPIndex++){
                curve.points[iPIndex].coords[0] = s[iPIndex].x;
                curve.points[iPIndex].coords[1] = s[iPIndex].y;
            }
            this.curves.add(curve);
        }
        // Heads are sized and spaced by the total loop length, summed over the same four segments
        // rebuilt in s.
        if(type > 0){
            Count1 = 0;
            for(i=0;i<4;i++)
            {
                s[0].x = Data[i*7+2];
                s[0].y = Data[i*7+3];
                s[1].x = Data[i*7+6];
                s[1].y = Data[i*7+7];
                if(i == 3)
                {
                    s[2].x = Data[4];
                    s[2].y = Data[5];
                    s[3].x = Data[2];
                    s[3].y = Data[3];
                }
                else
                {
                    s[2].x = Data[i*7+11];
                    s[2].y = Data[i*7+12];
                    s[3].x = Data[i*7+9];
                    s[3].y = Data[i*7+10];
                }
                Count1 += GeoUtils.bezierLength(s,1,1);
            }
            // Place four arrow heads spaced evenly along the outline
            Count2 = Count1/4;
            // Count2 is the distance still to travel, measured from the start of segment i, and j
            // counts the heads placed; the first head sits at the loop start, aimed along its
            // leaving control, with no length search.
            j = 0;
            int i_angle_count = 0;
            for(i = 0; i < 4; i++)
            {
                if(j == 0)
                {
                    s[0].x = Data[2];
                    s[0].y = Data[3];
                    s[1].x = Data[6];
                    s[1].y = Data[7];
                }
                if(j != 0)
                {
                    s[0].x = Data[i*7+2];
                    s[0].y = Data[i*7+3];
                    s[1].x = Data[i*7+6];
                    s[1].y = Data[i*7+7];
                    if(i == 3)
                    {
                        s[2].x = Data[4];
                        s[2].y = Data[5];
                        s[3].x = Data[2];
                        s[3].y = Data[3];
                    }
                    else
                    {
                        s[2].x = Data[i*7+11];
                        s[2].y = Data[i*7+12];
                        s[3].x = Data[i*7+9];
                        s[3].y = Data[i*7+10];
                    }
                    // A positive result is subtracted from the remaining distance and the next
                    // segment is tried; otherwise the head is built from s[0] and s[1] as
                    // bezierTAtLength leaves them.
                    if((t = GeoUtils.bezierTAtLength(s,Count2,0.2)) > 0)
                    {
                        Count2 -= t;
                        continue;
                    }
                }
                double[] Data1 = new double[7];
                Data1[0] = 3;
                // Head size scales with the loop length: for a 600-unit loop the front and back
                // points are 4 units from s[0] along the s[0]-s[1] line, and the barb is offset 15
                // units to the side.
                x0 = Count1 / 150;
                GeoUtils.extendPointForward(x0, s[0].x, s[0].y, s[1].x, s[1].y, xl, yl);
                Data1[1] = xl[0];
                Data1[2] = yl[0];
                // type 1 takes the right-hand perpendicular result and type 2 the left-hand one,
                // mirroring the barb across the direction line.
                if(type == 1)
                {
                    x0 = Count1/40;
                    GeoUtils.offsetPerpendicular(x0, s[1].x, s[1].y, s[0].x, s[0].y, xl, yl, xr, yr);
                    x = xl[0];
                    y = yl[0];
                    Data1[3] = xr[0];
                    Data1[4] = yr[0];
                }
                else
                {
                    x0 = Count1/40;
                    GeoUtils.offsetPerpendicular(x0, s[1].x, s[1].y, s[0].x, s[0].y, xl, yl, xr, yr);
                    Data1[3] = xl[0];
                    Data1[4] = yl[0];
                    x = xr[0];
                    y = yr[0];
                }
                x0 = Count1 / 150;
                GeoUtils.extendPointBackward(x0, s[0].x, s[0].y, s[1].x, s[1].y, xl, yl);
                Data1[5] = xl[0];
                Data1[6] = yl[0];
                
                // Data1 holds x,y pairs at indices 1 to 6 after its count, and each point is
                // copied because one Point2D is reused for all three inserts.
                this.heads[i_angle_count].clearPoints();
                Point2D point = new Point2D();
                for(int iPIndex = 0; iPIndex < 3; iPIndex++){
                    point.coords[0] = Data1[iPIndex*2+1];
                    point.coords[1] = Data1[(iPIndex+1)*2];
                    this.heads[i_angle_count].insertPoint(point.copy(),-1);
                }
                i_angle_count++;
                // The loop stops after the fourth head. After the first head, i is stepped back so
                // that segment 0 is searched from its start; after later heads i is also stepped
                // back and a quarter length is added, so the next head may fall in the same
                // segment.
                if(j == 3){
                    break;
                }
                if(++j == 1){
                    i--;
                }
                else
                {
                    i--;
                    Count2 += Count1/4;
                }
            }
        }
        this.startPoint.coords[0] = p[0].x;
        this.startPoint.coords[1] = p[0].y;
        this.midPoint.coords[0] = p[1].x;
        this.midPoint.coords[1] = p[1].y;
        this.endPoint.coords[0] = p[2].x;
        this.endPoint.coords[1] = p[2].y;
        return true;
    }
    @Override
    public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom){
        // Starts from an inverted box so that the first curve sets every edge; top takes minima
        // and bottom maxima, and with no curves the curve pass leaves the box inverted.
        BoundingBox cbbox = new BoundingBox();
            cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
            cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;
            dLeft[0] = dTop[0] = GeoConstants.LARGE_VALUE;
            dRight[0] = dBottom[0] = -GeoConstants.LARGE_VALUE;
            for (int i = 0; i < this.curves.size(); i++) {
                ControlPoints tmp = this.curves.get(i);
                GeoConstants.expandBounds(tmp.points[0].coords[0],tmp.points[0].coords[1],tmp.points[1].coords[0],tmp.points[1].coords[1],
                    tmp.points[2].coords[0],tmp.points[2].coords[1],tmp.points[3].coords[0],tmp.points[3].coords[1],cbbox);
            }
            dLeft[0] = cbbox.left;
            dTop[0] = cbbox.top;
            dRight[0] = cbbox.right;
            dBottom[0] = cbbox.bottom;
            if (this.symbolId == 36000 || this.symbolId == 36500 || this.symbolId == 36501 || combineId(4010701, 2013000000) == this.symbolId || combineId(4010702, 2013000000) == this.symbolId || combineId(4010700, 2013000000) == this.symbolId) {
                // The output arrays serve as scratch space for each head's box, which is merged
                // into cbbox before the final values are written back.
                for(int i = 0; i < 4; i++){
                    this.heads[i].computeBoundingBox(dLeft,dTop,dRight,dBottom);
                    cbbox.left = Math.min(dLeft[0], cbbox.left);
                    cbbox.top = Math.min(dTop[0], cbbox.top);
                    cbbox.right = Math.max(dRight[0], cbbox.right);
                    cbbox.bottom = Math.max(dBottom[0], cbbox.bottom);
                }
            }
            dLeft[0] = cbbox.left;
            dTop[0] = cbbox.top;
            dRight[0] = cbbox.right;
            dBottom[0] = cbbox.bottom;
        return true;
    }
    /**
     * Flattens the curves into 3n+1 points: the first three points of each curve plus the end
     * point of the last, which works because each curve starts where the previous one ends.
     * Example: four curves give 13 points, a moveTo to point 0 and cubicTo on points 1-3, 4-6, 7-9
     * and 10-12. An empty curve list leaves the path untouched and returns true.
     */
    public boolean buildPath(Path path)
    {
        int i_size = this.curves.size();
        if(i_size <= 0){
            return true;
        }
        int i_point_count = i_size * 3 + 1;
        int i_point_index = 0;
        PointF []points = new PointF[i_point_count];
        for(int i = 0; i < i_size; i++){
            ControlPoints tmp = this.curves.get(i);
            for(int n = 0; n < 3; n++){
                points[i_point_index] = new PointF();
                points[i_point_index].x = (float)tmp.points[n].coords[0];
                points[i_point_index].y = (float)tmp.points[n].coords[1];
                i_point_index++;
            }
            if(i == i_size -1){
                points[i_point_index] = new PointF();
                points[i_point_index].x = (float)tmp.points[3].coords[0];
                points[i_point_index].y = (float)tmp.points[3].coords[1];
                i_point_index++;
            }
        }
        path.moveTo(points[0].x, points[0].y);
        for(int i = 1; i < i_point_count; i+=3){
            path.cubicTo(points[i].x, points[i].y,points[i+1].x, points[i+1].y,points[i+2].x, points[i+2].y);
        }
        if(this.symbolId == 36000 
                || this.symbolId == 36500 
                || this.symbolId == 36501 
                || combineId(4010701, 2013000000) == this.symbolId 
                || combineId(4010702, 2013000000) == this.symbolId 
                || combineId(4010700, 2013000000) == this.symbolId){
            // Head outlines are appended as separate sub-paths, so drawBody's main draw covers
            // them as well as the separate head painting.
            for(int i = 0; i < 4; i++){
                Path subPath = new Path();
                this.heads[i].buildPath(subPath);
                path.addPath(subPath);
            }
        }
        return true;
    }
    /**
     * Returns the field itself, not a copy, so callers see later validate results and share its
     * coordinates.
     */
    public Point2D getStartPoint(){
        return this.startPoint;
    }
    public Point2D getMidPoint(){
        return this.midPoint;
    }
    public Point2D getEndPoint(){
        return this.endPoint;
    }
}
