/*
 * Turns each symbolId, either a bare id or its combineId form, into drawing geometry over the
 * user's control points, with one branch per id in each method. values stores most sizes as
 * fractions of a chord, polyline or curve length, so the geometry scales with the points.
 * screenPoints stores draggable handles whose positions come from those same fractions. Each
 * method reads values, screenPoints, points4 and guideLines at fixed positions per id, so
 * applyStyle must size values and screenPoints for the current id, and validate must run again
 * after any change to points or values before anything is drawn or bounded. Handle drags only
 * update values, so the shape follows a drag only after validate runs again.
 */
package app.symbol.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

import app.draw.shape.ArcShape;
import app.draw.shape.BezierPolyline;
import app.draw.shape.CircleShape;
import app.geometry.BoundingBox;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;

import java.util.Vector;

/**
 * Line symbol with one geometry per symbolId. applyStyle sizes values and screenPoints, and
 * validate derives points4 from the control points and values. drawBody, appendOutline and
 * computeBoundingBox render and bound the result, and acceptPoint turns a dragged handle back into
 * values.
 */
public class PolylineSymbol extends LineSymbol {

    /**
     * Sets the two-point minimum and leaves the three helper shapes null. applyStyle creates only
     * the ones the current symbolId needs, so any branch that uses curve, arcShape or helperShape
     * depends on applyStyle having run for that id.
     */
    public PolylineSymbol() {
        lineInfo.minPointCount = 2;
        curve = null;
        arcShape = null;
        helperShape = null;
        applyStyle(0,false);
    }

    /**
     * After reset, appends each id's default values and one zero placeholder per drag handle.
     * validate, drawBody and acceptPoint read values and screenPoints at fixed indices, so the
     * counts added here set the layout those methods expect. An id with no branch gets neither
     * values nor handles. iPointCount matters only to the first branch, where it sets the number
     * of markers.
     */
    @Override
    public void applyStyle(int iPointCount, boolean bClosed) {
        reset();
        // values layout: [0] end-tick half-length, [1] marker offset from the curve, [2] marker
        // half-width, all as fractions of curve length, then one curve-length fraction per marker
        // from index 3.
        if( 47000 == symbolId || combineId(5021700,2013000000)==symbolId)
        {
            if(curve==null) curve = new BezierPolyline();
            values.add(0.1);
            values.add(0.01);
            values.add(0.04);
            // One marker per gap between control points, so iPointCount 4 gives three.
            int i_denludian_count = iPointCount-1;
            // With iPointCount 0 the count is -1. Without this return the handle loop below would
            // still add two placeholders (3 + -1), so only the three leading values are kept.
            if(i_denludian_count+1==0) return;
            // Markers start evenly spaced: for iPointCount 4 the step is 0.25, and values[3..5]
            // become 0.25, 0.5 and 0.75.
            double d_internal = 1.0/(i_denludian_count+1);
            for(int i=0;i<i_denludian_count;i++)
            {
                values.add((i+1)*d_internal);
            }
            // Three handles for values[0..2] plus one per marker, so screenPoints[3+i] is the
            // handle for values[3+i], and acceptPoint maps any index above 2 straight to that
            // value.
            for(int i=0;i<3+i_denludian_count;i++)
            {
                screenPoints.add(new Point2D(0.0f,0.0f));
            }
        }
        else if(46400==symbolId || combineId(5021000,2013000000)==symbolId)
        {
            // Adds no values or handles. validate sets anchors, angles and sizes at index 0 for
            // the single sub-symbol that drawSymbols draws.
            this.lineInfo.subSymbolCount = 1;
        }
        else if(46500==symbolId || combineId(5021100,2013000000)==symbolId)
        {
            // values[0] sets the half-width of the band across points[0], and values[1] sets both
            // where the band ends and the sub-symbol size, each as a fraction of the chord. With
            // 0.1 and 0.1 the band is 0.2 of the chord wide and ends at 0.6 of it.
            values.add(0.1);
            values.add(0.1);
            screenPoints.add(new Point2D(0.0f,0.0f));
            screenPoints.add(new Point2D(0.0f,0.0f));
            this.lineInfo.subSymbolCount = 1;
        }
        else if(46600==symbolId)
        {
            // All three values start at zero, and in mode 0 validate replaces them from drawAttr
            // before use. [0] is the dash period, [1] the half-length of the cross ticks, and [2]
            // sets the dash length together with [0], all as fractions of the polyline length.
            values.add(0.0);
            values.add(0.0);
            values.add(0.0);
            screenPoints.add(new Point2D(0.0f,0.0f));
            screenPoints.add(new Point2D(0.0f,0.0f));
        }
        else if(46700==symbolId || combineId(5021400,2013000000)==symbolId)
        {
            // values[0] is the gap left at the middle of the polyline, as a fraction of its
            // length; one handle and one sub-symbol go with it.
            values.add(0.1);
            screenPoints.add(new Point2D(0.0f,0.0f));
            this.lineInfo.subSymbolCount = 1;
        }
        else if(45805==symbolId)
        {
            // Shapes are created once and reused, so a later applyStyle on the same object keeps
            // the existing ones. values[0] and values[1] start as complementary halves, and
            // acceptPoint keeps their sum at 1.
            if(arcShape==null)arcShape = new ArrowElement(false,true);
            if(helperShape==null)
            {
                helperShape = new ArcShape();
                helperShape.setArcType(0);
            }
            values.add(0.5);
            values.add(0.5);
            screenPoints.add(new Point2D(0.0f,0.0f));
        }
        else if(45806==symbolId || 40504==symbolId)
        {
            // Six values with five handles: [0] sets the perpendicular offset of handle 1 (2*[0]
            // chords), [1] the centre position along the chord, [2] the half-width of the interval
            // on the arc, [3] an angle in degrees, [4] the distance of the side point from
            // points[0], and [5] a side flag of 1.0 or 0.0. In mode 0 validate overwrites all six.
            if(arcShape==null)arcShape = new ArrowElement(false,true);
            if(helperShape==null)
            {
                helperShape = new ArcShape();
            }
            for(int i=0;i<6;i++)
            {
                values.add(0.0);
            }
            for(int i=0;i<5;i++)
            {
                screenPoints.add(new Point2D(0.0f,0.0f));
            }
        }
        else if(45807==symbolId)
        {
            // Only a sub-symbol. validate places and turns it from the two points, with no values
            // or handles.
            getLineInfo().subSymbolCount = 1;
        }
        else if(47300==symbolId)
        {
            // values[0] is the length of the offset vector and values[1] the spacing of the short
            // lines, both as chord fractions. With 0.06, appendOutline draws (int)(1/0.06) = 16
            // short lines.
            values.add(0.05);
            values.add(0.06);
            values.add(0.0);
            screenPoints.add(new Point2D(0.0f,0.0f));
            screenPoints.add(new Point2D(0.0f,0.0f));
        }

    }

    /**
     * Rebuilds points4, guideLines, handles and sub-symbol placement from points and values for
     * the current id. It returns false as soon as a branch meets a zero length or coincident
     * points, leaving whatever it had already written. Otherwise it returns true, including when
     * the point count is out of range and nothing is rebuilt.
     */
    @Override
    public boolean validate()
    {
        // drawBody and appendOutline use the same range test, so all three skip work for the same
        // point counts.
        if( (getPointCount()<lineInfo.minPointCount) || (getPointCount() > lineInfo.maxPointCount) && lineInfo.maxPointCount!=0 )
            return true;

        if( 47000 == symbolId || combineId(5021700,2013000000)==symbolId)
        {
            // curve is rebuilt from scratch on each call, and points4 is cleared because
            // everything below appends to it.
            this.curve.clearPoints();
            this.points4.clear();
            int i1;
            for(i1=0;i1<=getPointCount()-1;i1++)
            {
                this.curve.insertPoint(this.points.get(i1).copy(),-1);
            }
            this.curve.applyDrawAttr(getDrawAttr());
            this.curve.validate();
            // Every ratio below is multiplied by or divided by this length, so a curve of zero
            // length stops here with false.
            double d_curvelen = this.curve.getLength(-1);
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_curvelen,0.0)) return false;
            double d_ctrl_len = 0.0;
            // In mode 0 the three leading ratios follow the symbol size rather than earlier drags.
            // Example: with unitScale*size 2 and a curve of length 100, values[0] = 10/2/100 =
            // 0.05, values[1] = 0.02 and values[2] = 0.1.
            if(getMode()==0)
            {
                d_ctrl_len = 5.0*drawAttr.unitScale*drawAttr.size;
                values.set(0,d_ctrl_len/2/d_curvelen);
                values.set(1,1.0*drawAttr.size*drawAttr.unitScale/d_curvelen);
                values.set(2,5.0*drawAttr.unitScale*drawAttr.size/d_curvelen);
            }

            // A stored -1 marks values[1] or values[2] as unset; it is replaced by the same
            // size-based default that mode 0 uses.
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1),-1.0))
                values.set(1,1.0*drawAttr.size*drawAttr.unitScale/d_curvelen);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2),-1.0))
                values.set(2,5.0*drawAttr.unitScale*drawAttr.size/d_curvelen);
            d_ctrl_len = values.get(0)*d_curvelen;
            Point2D ptBsplineT = new Point2D();
            // The sample one getStep into the curve gives the curve's direction at points[0].
            // Scaling the vector toward it to length d_ctrl_len puts ptTmp on that direction at
            // the tick's half-length.
            this.curve.pointAt(this.curve.getStep(),ptBsplineT);
            double d_len 	= GeoUtils.distance(ptBsplineT,points.get(0));
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
            Point2D ptTmp 	= Point2D.plus(points.get(0),
                    Point2D.multiply(Point2D.minus(ptBsplineT,points.get(0)),d_ctrl_len/d_len));

            // Rotating by 270 and then a further 180 degrees about points[0] gives two points on
            // opposite sides: a tick across the curve's start, 2*d_ctrl_len long, kept as
            // points4[0] and [1].
            GeoUtils.rotatePointAbout(points.get(0),ptTmp,270.0);
            points4.add(ptTmp.copy());
            // Handle 0 sits at the tick end, d_ctrl_len from points[0], which is why acceptPoint
            // recovers values[0] as that distance over the curve length.
            screenPoints.get(0).set(ptTmp);

            GeoUtils.rotatePointAbout(points.get(0),ptTmp,180.0);
            points4.add(ptTmp.copy());

            // The same construction at the last point gives points4[2] and [3], stepping back one
            // getStep from the curve's end. points is indexed with the curve's own point count, so
            // the two counts must match.
            int i_pointcount = this.curve.getPointCount();
            this.curve.pointAt(i_pointcount-1-this.curve.getStep(),ptBsplineT);
            d_len 	= GeoUtils.distance(ptBsplineT,points.get(i_pointcount-1));
            ptTmp 	= Point2D.plus(points.get(i_pointcount-1),
                    Point2D.multiply(Point2D.minus(ptBsplineT,points.get(i_pointcount-1)),d_ctrl_len/d_len));

            GeoUtils.rotatePointAbout(points.get(i_pointcount-1),ptTmp,270.0);
            points4.add(ptTmp.copy());

            GeoUtils.rotatePointAbout(points.get(i_pointcount-1),ptTmp,180.0);
            points4.add(ptTmp.copy());

            // Mode 0 also re-spaces the markers evenly. It counts them from the handles so the
            // number matches applyStyle: six handles give three markers at 0.25, 0.5 and 0.75.
            if(getMode()==0)
            {
                int i_count_landing = this.getScreenPointCount()-3;
                double d_len_landing = d_curvelen/(i_count_landing+1.0);
                for(i1=0;i1<i_count_landing;i1++)
                {
                    values.set(i1+3,d_len_landing*(i1+1.0)/d_curvelen);
                }
            }
            double d_len1 = 0.0;
            double d_t=0.0;
            Point2D[] ptBsplineT1 = new Point2D[2];
            for(int i=0;i<ptBsplineT1.length;i++) ptBsplineT1[i]=new Point2D();

            // Marker offset and half-width as absolute lengths.
            double d_ctrl_dist_denglu = d_curvelen*values.get(1);
            double d_ctrl_width = d_curvelen*values.get(2);
            d_t=0.0;
            d_len1=0.0;
            // values and screenPoints must have been sized by applyStyle for this point count,
            // because marker i reads values[3+i] and writes screenPoints[3+i]. bMark stops a
            // marker from being placed again on later samples.
            int i_denludian_count = getPointCount() -1;
            boolean[] bMark = new boolean[i_denludian_count];
            for(i1=0;i1<i_denludian_count;i1++)
            {
                bMark[i1] = false;
            }
            // walk along the curve and place a marker once the accumulated length passes each stored ratio
            while(d_t<=getPointCount()-1)
            {
                this.curve.pointAt(d_t,ptBsplineT1[0]);
                d_t += GeoConstants.STEP;
                this.curve.pointAt(d_t,ptBsplineT1[1]);
                d_len1 += GeoUtils.distance(ptBsplineT1[0],ptBsplineT1[1]);
                for(i1=0;i1<i_denludian_count;i1++)
                {
                    // Both sides are truncated to int before comparing, so a target of 37.9 is
                    // reached at the first sample whose running length is at least 37.
                    if( ((int)d_len1 >= (int)(d_curvelen*values.get(3+i1))) && !bMark[i1] )
                    {
                        bMark[i1]=true;
                        // The marker's handle is the sample that crossed its target.
                        screenPoints.get(3+i1).set(ptBsplineT1[1]);
                        double d_dist = GeoUtils.distance(ptBsplineT1[0],ptBsplineT1[1]);
                        if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0.0)) return false;
                        // ptTmp1 starts w*sqrt(2) back along the curve from the sample, where w =
                        // d_ctrl_width. Rotating it by 225 and then 90 degrees gives two points 2w
                        // apart on a line parallel to the curve, with their midpoint w to one side
                        // of the sample.
                        Point2D ptTmp1 	= Point2D.plus(ptBsplineT1[1],Point2D.multiply(Point2D.minus(ptBsplineT1[0],ptBsplineT1[1]),d_ctrl_width*Math.sqrt(2.0)/d_dist));
                        GeoUtils.rotatePointAbout(ptBsplineT1[1],ptTmp1,225.0);
                        points4.add(ptTmp1.copy());

                        GeoUtils.rotatePointAbout(ptBsplineT1[1],ptTmp1,90.0);
                        points4.add(ptTmp1.copy());

                        // Both ends of the pair just added are moved by the same vector, so the
                        // bar's midpoint slides from w to d_ctrl_dist_denglu away from the sample
                        // along the same line. The bar keeps its length and direction.
                        Point2D ptCtrlPoint = GeoUtils.midpoint(points4.get(points4.size()-2),points4.get(points4.size()-1));
                        double d_tmp  = GeoUtils.distance(screenPoints.get(3+i1),ptCtrlPoint);
                        if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_tmp,0.0)) return false;
                        Point2D ptCtrlPointNew  = Point2D.plus(screenPoints.get(3+i1),Point2D.multiply(Point2D.minus(ptCtrlPoint,screenPoints.get(3+i1)),d_ctrl_dist_denglu/d_tmp));
                        points4.get(points4.size()-2).set(Point2D.plus(points4.get(points4.size()-2),Point2D.minus(ptCtrlPointNew,ptCtrlPoint)));
                        points4.get(points4.size()-1).set(Point2D.plus(points4.get(points4.size()-1),Point2D.minus(ptCtrlPointNew,ptCtrlPoint)));

                        // The first marker also sets handles 1 and 2. Handle 1 is the bar
                        // midpoint, d_ctrl_dist_denglu from screenPoints[3], and handle 2 is a bar
                        // end, w from handle 1. acceptPoint measures from those same points, so
                        // dragging them reproduces values[1] and values[2].
                        if(i1==0)
                        {
                            screenPoints.get(1).set(ptCtrlPointNew);
                            screenPoints.get(2).set(points4.get(points4.size()-1));
                            ptTmp1 	= points4.get(points4.size()-1);
                        }
                    }
                }
            }
        }
        else if( 46400 == symbolId || combineId(5021000,2013000000)==symbolId)
        {
            // Exactly two points are required; any other count returns false before points4 is
            // touched.
            if(getPointCount()!=2)
                return false;

            double d_point_dist = GeoUtils.distance(points.get(0),points.get(1));
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_point_dist,0.0)) return false;
            // The radius is a fixed fraction of the chord: a chord of 200 gives d_radus of about
            // 5.
            double d_rt = 0.024999999999999998;
            double d_radus = d_point_dist*d_rt;

            this.points4.clear();
            Point2D ptPoint = new Point2D();
            // Centres start 3r along the chord and advance 6r, placing them at 3r, 9r and 15r from
            // points[0]. With r = 5 that is 15, 45 and 75 on a chord of 200: three circles of
            // diameter 2r with a gap of 4r between them.
            double t   = d_radus*3/d_point_dist;
            for(int i=0;i<3;i++)
            {
                ptPoint = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(1),points.get(0)),t));
                this.points4.add(ptPoint.copy());
                // Each centre is followed by a rim point r lower in y. The circle drawing and
                // computeBoundingBox read each pair as a centre and a radius.
                ptPoint.coords[1] -= d_radus;
                this.points4.add(ptPoint.copy());
                t  += d_radus*6/d_point_dist;
            }
            // The sub-symbol anchor sits a fifth of the chord back from points[1].
            ptPoint = Point2D.plus(points.get(1),Point2D.multiply(Point2D.minus(points.get(0),points.get(1)),0.2));
            anchors[0] = ptPoint.copy();
            // The angle is measured at points[1] from a horizontal ray toward points[0], then
            // negated. The sub-symbol is sized at a quarter of the chord.
            angles[0] = GeoUtils.arcAngle(points.get(1),new Point2D(points.get(1).coords[0]+10,points.get(1).coords[1]),points.get(0) );
            angles[0] = -angles[0];
            sizes[0] = d_point_dist*0.25;
        }
        else if( 46500 == symbolId || combineId(5021100,2013000000)==symbolId)
        {
            // This branch reads points[0] and points[1] without its own count check and relies on
            // the minimum tested above.
            this.points4.clear();

            double d_point_dist = GeoUtils.distance(points.get(0),points.get(1));
            // The band's far edge is at 1-4*values[1] of the chord. With values[1] 0.1 that is
            // 0.6, leaving 0.4 of the chord before points[1].
            Point2D ptParallelEnd = Point2D.plus(points.get(0),
                    Point2D.multiply(Point2D.minus(points.get(1),
                            points.get(0)), 1-4.0*values.get(1)));
            // values[0] of the chord, turned by 90 and then 180 degrees about points[0], gives
            // points4[0] and [1]: the near edge across points[0], 2*values[0] chords long.
            Point2D ptPoint = Point2D.plus(points.get(0),
                    Point2D.multiply(Point2D.minus(points.get(1),
                            points.get(0)), values.get(0)));
            GeoUtils.rotatePointAbout(points.get(0),ptPoint,90.0);
            this.points4.add(ptPoint.copy());

            GeoUtils.rotatePointAbout(points.get(0),ptPoint,180.0);
            this.points4.add(ptPoint.copy());

            // The band's centre is halfway between points[0] and the far edge.
            Point2D ptParallelCenter = GeoUtils.midpoint(points.get(0),ptParallelEnd);

            // Reflecting through that centre moves each near corner to the far edge on the
            // opposite side, so points4[2] is opposite [0] and [3] is opposite [1]. Walking
            // 0,1,2,3 traces the rectangle without crossing, and [0]-[3] and [1]-[2] are its long
            // sides.
            ptPoint  = Point2D.minus(Point2D.scaleOf(2.0, ptParallelCenter),points4.get(0));
            this.points4.add(ptPoint.copy());

            ptPoint  = Point2D.minus(Point2D.scaleOf(2.0, ptParallelCenter),points4.get(1));
            this.points4.add(ptPoint.copy());

            // The sub-symbol sits at points[1], turned by the chord's angle there. It is sized
            // 2*values[1] chords, half of the 4*values[1] left after the band.
            this.anchors[0]	= points.get(1).copy();
            this.angles[0] 	= GeoUtils.arcAngle(points.get(1),new Point2D(points.get(1).coords[0]+10,points.get(1).coords[1]),points.get(0));
            this.angles[0] 	= 360.0-this.angles[0];
            this.sizes[0] 	= d_point_dist*values.get(1)*2;
            // Handle 0 is a near corner, values[0] chords from points[0]. Handle 1 is values[1]
            // chords back from points[1], turned 90 degrees. acceptPoint divides each handle's
            // distance from that end by the chord and recovers the same value.
            this.screenPoints.get(0).set(points4.get(0));
            screenPoints.get(1).set(Point2D.plus(points.get(1),
                    Point2D.multiply(Point2D.minus(points.get(0),
                            points.get(1)), values.get(1))));
            GeoUtils.rotatePointAbout(points.get(1),this.screenPoints.get(1),90.0);
        }
        else if(46600 == symbolId)
        {
            // points4 and guideLines are cleared first, so an early false leaves nothing of this
            // id to draw.
            this.points4.clear();
            this.guideLines.clear();
            int i_pointcount = getPointCount();
            if(i_pointcount<2) return false;

            // Summed segment lengths; every value in this branch is a fraction of this total.
            double d_polylinelen = 0.0;
            int i=0;
            for(i=0;i<i_pointcount-1;i++)
            {
                d_polylinelen += GeoUtils.distance(points.get(i),points.get(i+1));
            }
            if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_polylinelen,0.0)) return false;
            if(getMode() == 0)
            {
                // Mode 0 derives all three values from the size. Example: unitScale*size 2 and
                // length 200 give values 0.1, 0.01 and 0.06, a period of 20.
                values.set(0,10.0*drawAttr.unitScale*drawAttr.size/d_polylinelen);
                values.set(1,1.0*drawAttr.size*drawAttr.unitScale/d_polylinelen);
                values.set(2,6.0*drawAttr.unitScale*drawAttr.size/d_polylinelen);
            }

            // A values[0] above 1 is taken as an absolute length and turned into a fraction.
            if(GT_GeoArithmetic.GM_DOUBLE_LARGER(values.get(0),1.0))
                values.set(0,values.get(0)/d_polylinelen);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1),-1.0))
                values.set(1,2.0*drawAttr.size*drawAttr.unitScale/d_polylinelen);
            // An unset values[2] defaults to half a period plus one size unit, as a fraction of
            // the length.
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(2),-1.0))
                values.set(2,(values.get(0)*d_polylinelen/2.0+1.0*drawAttr.unitScale*drawAttr.size)/d_polylinelen);
            double d_ctrl_len = values.get(0)*d_polylinelen;
            // One full period must fit on the first segment, because handle 0 is placed on it.
            if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_ctrl_len,GeoUtils.distance(points.get(0),points.get(1))))
                return false;
            // The dash is 2*(values[0]-values[2]) lengths and the gap is the rest of the period.
            // With 0.1, 0.06 and 200: dash 0.04*400 = 16, gap 20 - 16 = 4.
            double d_dash = (values.get(0)-values.get(2))*2*d_polylinelen;
            double d_interval = values.get(0)*d_polylinelen - d_dash;

            Vector<Point2D> pt_src = new Vector<Point2D>();
            // The walk starts half a dash before points[0], on the line of the first segment. With
            // a 16 dash it starts 8 back, so the first dash straddles points[0].
            Point2D pt_temp = Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points.get(0),points.get(1)),d_dash/2.0/GeoUtils.distance(points.get(0),points.get(1))));
            pt_src.add(pt_temp);
            for(i=1;i<i_pointcount;i++)
                pt_src.add(points.get(i).copy());

            double d_remains[] = new double[1];d_remains[0] = 0.0;
            int i_flag[] = new int[1];
            // remains and flag carry the dash state across vertices, so a dash can bend around a
            // corner. addDashes writes to its pt1 argument, which is why the walk runs over
            // pt_src.
            for(i=0;i<i_pointcount-1;i++)
            {
                addDashes(pt_src.get(i),pt_src.get(i+1),d_dash,d_interval,d_remains,i_flag, points4);
            }
            // The first dash is then cut so that it starts at points[0].
            points4.get(0).set(points.get(0));
            // Handle 0 lies one period along the first segment. acceptPoint projects a drag onto
            // that segment and takes the foot's distance from points[0] as the new period.
            screenPoints.get(0).set(Point2D.plus(points.get(0),
                    Point2D.multiply(Point2D.minus(points.get(1),points.get(0)), d_ctrl_len/GeoUtils.distance(points.get(1),points.get(0)))));

            // Ticks of half-length values[1] lengths cross the dash ends. Even entries of points4
            // are dash starts and odd ones are dash ends; the first and last entries get no tick.
            double d_half_len = values.get(1)*d_polylinelen;
            boolean b_ctrl_set = false;
            for(i=0;i<points4.size();i++)
            {
                if(i==0 || i==points4.size()-1) continue;
                // At a dash start, the point half_len back from it, turned by -90 and then 180
                // degrees, gives the two ends of a tick across the start. A start equal to the
                // previous end is skipped because the dashes join there.
                if(i%2==0)
                {
                    Point2D pt_next = points4.get(i-1).copy();
                    if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt_next.coords[0],points4.get(i).coords[0])&&GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt_next.coords[1],points4.get(i).coords[1]))
                        continue;
                    Point2D pt_temp1 = Point2D.plus(points4.get(i),
                            Point2D.multiply(Point2D.minus(points4.get(i),
                                    points4.get(i+1)), d_half_len/GeoUtils.distance(points4.get(i),points4.get(i+1))));
                    GeoUtils.rotatePointAbout(points4.get(i),pt_temp1,-90.0);
                    guideLines.add(pt_temp1.copy());

                    GeoUtils.rotatePointAbout(points4.get(i),pt_temp1,180.0);
                    guideLines.add(pt_temp1.copy());

                    // Only the first tick sets handle 1. acceptPoint reads that handle's distance
                    // from the line back as values[1].
                    if(!b_ctrl_set)
                    {
                        screenPoints.get(1).set(pt_temp1);
                        b_ctrl_set = true;
                    }
                }
                else
                {
                    // Dash ends mirror this and are skipped where the next dash starts at the same
                    // point.
                    Point2D pt_next = points4.get(i+1).copy();
                    if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt_next.coords[0],points4.get(i).coords[0])&&GT_GeoArithmetic.GM_DOUBLE_EQUAL(pt_next.coords[1],points4.get(i).coords[1]))
                    {
                        continue;
                    }
                    Point2D pt_temp1 = Point2D.plus(points4.get(i),
                            Point2D.multiply(Point2D.minus(points4.get(i),
                                    points4.get(i-1)), d_half_len/GeoUtils.distance(points4.get(i),points4.get(i-1))));
                    GeoUtils.rotatePointAbout(points4.get(i),pt_temp1,-90.0);
                    guideLines.add(pt_temp1.copy());

                    GeoUtils.rotatePointAbout(points4.get(i),pt_temp1,180.0);
                    guideLines.add(pt_temp1.copy());
                }
            }
        }
        else if(46700 == symbolId || combineId(5021400,2013000000)==symbolId)
        {
            int i = 0;
            int i_count = getPointCount();
            if(i_count<2) return false;

            double d_polylinelen = 0.0;
            for(i=0;i<i_count-1;i++)
            {
                d_polylinelen += GeoUtils.distance(points.get(i),points.get(i+1));
            }
            // A zero-length polyline returns false before points4 is touched.
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen,0.0)) return false;
            points4.clear();
            // values[0] as a length. In mode 0 the length is 15 size units instead, and the ratio
            // is stored back.
            double d_ctrl_len = d_polylinelen*values.get(0);
            double d_ctrl_default = 15.0;
            if(getMode()==0)
            {
                d_ctrl_len = d_ctrl_default*drawAttr.size*drawAttr.unitScale;
                values.set(0,d_ctrl_len/d_polylinelen);
            }
            // From here on d_ctrl_len is half the gap.
            d_ctrl_len /= 2;
            // The loop finds the segment that holds the polyline's midpoint. d_offs_back is the
            // distance from that segment's start to the midpoint, and d_offs_front the distance
            // from the midpoint to its end. Segments of 60 and 40 put the midpoint at 50 on
            // segment 0, with back 50 and front 10.
            double d_remain = d_polylinelen/2;
            double d_offs_front = 0.0;
            double d_offs_back = 0.0;
            int i_seg = 0;
            for(i_seg=0;i_seg<i_count-1;i_seg++)
            {
                double d_dist = GeoUtils.distance(points.get(i_seg),points.get(i_seg+1));
                if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_remain,d_dist))
                {
                    d_offs_front = d_dist-d_remain;
                    d_offs_back = d_remain;
                    break;
                }
                else d_remain-=d_dist;
            }
            double d_ctrl_drawing = 0.0;
            // If half the gap overruns the segment's end, the gap slides back so it ends at the
            // segment end, provided it still fits. With half gap 15, front 10 and back 50, the
            // centre moves from 50 to 45. If it does not fit, the gap becomes the whole segment.
            if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_offs_front,d_ctrl_len))
            {
                double d_dist = d_offs_back-d_ctrl_len-(d_ctrl_len-d_offs_front);
                if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist,0.0))
                {
                    d_remain-=(d_ctrl_len-d_offs_front);
                    d_ctrl_drawing = d_ctrl_len;
                }
                else
                {
                    d_remain = GeoUtils.distance(points.get(i_seg),points.get(i_seg+1))/2.0;
                    d_ctrl_drawing = d_remain;
                }
            }
            else if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_offs_back,d_ctrl_len))
            {
                double d_dist = d_offs_front-d_ctrl_len-(d_ctrl_len-d_offs_back);
                if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist,0.0))
                {
                    d_remain+=(d_ctrl_len-d_offs_back);
                    d_ctrl_drawing = d_ctrl_len;
                }
                else
                {
                    d_remain = GeoUtils.distance(points.get(i_seg),points.get(i_seg+1))/2.0;
                    d_ctrl_drawing = d_remain;
                }
            }
            else d_ctrl_drawing = d_ctrl_len;

            double d_dist = 0.0;
            // The gap's two ends on segment i_seg, d_ctrl_drawing either side of its centre.
            Point2D ptSymbolStart = Point2D.plus(points.get(i_seg),
                    Point2D.multiply(Point2D.minus(points.get(i_seg+1),
                                    points.get(i_seg)),
                            (d_remain-d_ctrl_drawing)/GeoUtils.distance(points.get(i_seg),points.get(i_seg+1))));
            Point2D ptSymbolEnd = Point2D.plus(points.get(i_seg),
                    Point2D.multiply(Point2D.minus(points.get(i_seg+1),points.get(i_seg)),
                            (d_remain+d_ctrl_drawing)/GeoUtils.distance(points.get(i_seg),points.get(i_seg+1))));
            // points4 holds one pair per segment, except that segment i_seg is split into two
            // pairs around the gap; drawBody joins pairs whose ends meet.
            for(i=0;i<getPointCount()-1;i++)
            {
                if(i==i_seg)
                {
                    points4.add(points.get(i).copy());
                    points4.add(ptSymbolStart.copy());

                    points4.add(ptSymbolEnd.copy());
                    points4.add(points.get(i+1).copy());
                }
                else
                {
                    points4.add(points.get(i).copy());
                    points4.add(points.get(i + 1).copy());
                }
            }

            int p,q;
            // End ticks: a point d_ctrl_drawing/2.5 along the first or last segment, turned by 90
            // and then 180 degrees, gives a tick across each end. A half gap of 15 makes each tick
            // 12 long.
            for(i=0;i<=1;i++)
            {
                if(i==0) {p=0;q=1;}
                else
                {
                    p = getPointCount()-1;
                    q = getPointCount()-2;
                }
                d_dist = GeoUtils.distance(points.get(p),points.get(q));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist,0.0)) return false;
                Point2D ptPoint = Point2D.plus(points.get(p),Point2D.multiply(Point2D.minus(points.get(q),points.get(p)),d_ctrl_drawing/2.5/d_dist));
                GeoUtils.rotatePointAbout(points.get(p),ptPoint,90.0);
                points4.add(ptPoint.copy());
                GeoUtils.rotatePointAbout(points.get(p),ptPoint,180.0);
                points4.add(ptPoint.copy());
            }
            // The sub-symbol is anchored at the gap centre, turned by the angle of segment i_seg,
            // and offset by 1.6 half-gaps.
            Point2D ptCenter = Point2D.plus(points.get(i_seg),
                    Point2D.multiply(Point2D.minus(points.get(i_seg+1),
                                    points.get(i_seg)),
                            d_remain/GeoUtils.distance(points.get(i_seg),points.get(i_seg+1))));
            anchors[0] = ptCenter.copy();
            angles[0] = GeoUtils.arcAngle(points.get(i_seg+1),new Point2D(points.get(i_seg+1).coords[0]+10,points.get(i_seg+1).coords[1]),points.get(i_seg));

            angles[0] = -angles[0];
            offsets[0] = d_ctrl_drawing * 0.8 *2.0;
            // Handle 0 is the point half a gap along the segment from the centre, turned 90
            // degrees, so its distance from the segment line is half the gap. acceptPoint doubles
            // that distance to recover values[0].
            screenPoints.get(0).set(Point2D.plus(ptCenter,
                    Point2D.multiply(Point2D.minus(points.get(i_seg+1),points.get(i_seg)),d_ctrl_len/GeoUtils.distance(points.get(i_seg),points.get(i_seg+1)))));
            GeoUtils.rotatePointAbout(ptCenter,screenPoints.get(0),90.0);
        }
        else if( 45805 == symbolId )
        {
            this.points4.clear();
            // points4[0] is the chord midpoint and points4[1] the apex, which is points[0] turned
            // 90 degrees about the midpoint, so the apex is half a chord from the midpoint.
            Point2D ptCenter = GeoUtils.midpoint(points.get(0),points.get(1));
            this.points4.add(ptCenter.copy());
            Point2D ptTemp = points.get(0).copy();
            GeoUtils.rotatePointAbout(ptCenter,ptTemp,90.0);
            this.points4.add(ptTemp.copy());
            // points4[2] and [3] sit values[0] of the way from each end toward the apex. Handle 0
            // is points4[2], and acceptPoint divides its distance from points[0] by the side
            // length to get values[0].
            ptTemp 		= Point2D.plus(points.get(0),Point2D.multiply(Point2D.minus(points4.get(1),points.get(0)),values.get(0)));
            this.points4.add(ptTemp.copy());
            ptTemp 		= Point2D.plus(points.get(1),Point2D.multiply(Point2D.minus(points4.get(1),points.get(1)),values.get(0)));

            this.points4.add(ptTemp.copy());
            this.screenPoints.get(0).set(points4.get(2));
            helperShape.clearPoints();
            // C1 is the side length and B1 half the chord, and ptTemp lies C2 = C1*B2/B1 from the
            // apex toward the midpoint. With a chord of 2 and values[0] 0.5: C1 = sqrt(2), B2 =
            // sqrt(2)/2 and C2 = 1, so ptTemp is the midpoint itself.
            double C1 = GeoUtils.distance(points.get(0),points4.get(1));
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(C1,0.0)) return false;
            double B1 = GeoUtils.distance(points4.get(0),points4.get(1));
            double B2 = C1*(1-values.get(0));
            double C2 = C1*B2/B1;
            ptTemp = Point2D.plus(points4.get(1),Point2D.multiply(Point2D.minus(points4.get(0),points4.get(1)),
                    C2/B1));
            // helperShape receives ptTemp, points4[3] and points4[2] in that order, and arcShape
            // runs from points4[3] to points[1].
            helperShape.insertPoint(ptTemp.copy(),-1);
            helperShape.insertPoint(points4.get(3).copy(),-1);
            helperShape.insertPoint(points4.get(2).copy(),-1);
            helperShape.validate();

            arcShape.clearPoints();
            arcShape.insertPoint(points4.get(3).copy(),-1);
            arcShape.insertPoint(points.get(1).copy(),-1);
            arcShape.validate();
        }
        else if( 45806 == symbolId || 40504 == symbolId)
        {
            // arcShape is first set on the chord so that its length is known before the interval
            // is placed.
            Point2D pt1 = this.points.get(0).copy();
            Point2D pt2 = this.points.get(1).copy();

            this.arcShape.clearPoints();
            arcShape.insertPoint(pt1.copy(),-1);
            arcShape.insertPoint(pt2.copy(),-1);
            arcShape.validate();
            double d_len_total = arcShape.getLength();
            // Mode 0 resets all six values. With unitScale*size 2 and a length of 100, values[0] =
            // 10/100/2 = 0.05.
            if(this.getMode()==0)
            {
                double d_height = 5.0*this.drawAttr.unitScale*this.drawAttr.size;
                values.set(1,0.5);
                values.set(0,d_height/d_len_total/2);
                values.set(2,0.15);
                values.set(3,120.0);
                values.set(4,0.2);
                values.set(5,1.0);
            }

            // The centre lies values[1] along the chord and becomes handle 2.
            Point2D pt_center = Point2D.plus(pt1,Point2D.multiply(Point2D.minus(pt2,pt1),
                    values.get(1)));
            this.screenPoints.get(2).set(pt_center);

            // Handle 1 is 2*values[0] chords from the centre, turned -90 degrees. With 0.05 and a
            // chord of 100 that is 10 off the line; acceptPoint halves that distance and divides
            // it by the chord.
            Point2D pt_ctrl = Point2D.plus(pt_center,Point2D.multiply(Point2D.minus(pt2,pt1),
                    values.get(0)*2));
            GeoUtils.rotatePointAbout(pt_center,pt_ctrl,-90.0);
            this.screenPoints.get(1).set(pt_ctrl);

            // Handle 0 lies values[2] chords back from the centre.
            pt_ctrl = Point2D.plus(pt_center,Point2D.multiply(Point2D.minus(pt2,pt1),
                    values.get(2)*-1));
            this.screenPoints.get(0).set(pt_ctrl);

            // The interval starts at handle 0's distance from points[0] over the arc length and
            // spans 2*values[2]. With values[1] 0.5 and values[2] 0.15 on a straight chord it runs
            // from 0.35 to 0.65.
            double d_start = GeoUtils.distance(pt_ctrl,points.get(0))/d_len_total;
            double d_end = d_start+values.get(2)*2;
            arcShape.getSpline().addInterval(d_start,d_end);

            this.points4.clear();

            // points4[0], handle 4, is values[4] chords from points[0], turned 90 degrees when
            // values[5] is 1 and 270 otherwise, so the flag picks the side.
            Point2D ptTemp = Point2D.plus(this.points.get(0),Point2D.multiply(Point2D.minus(pt2,pt1)
                    ,values.get(4)));
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5),1.0))
                GeoUtils.rotatePointAbout(pt1,ptTemp,90);
            else
                GeoUtils.rotatePointAbout(pt1,ptTemp,270);
            this.points4.add(ptTemp.copy());
            this.screenPoints.get(4).set(ptTemp);

            // points4[1], handle 3, is points[0] turned values[3] degrees about points4[0], or 360
            // minus that on the other side. acceptPoint mirrors the angle the same way.
            ptTemp = pt1.copy();
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5),1.0))
                GeoUtils.rotatePointAbout(this.points4.get(0),ptTemp,values.get(3));
            else
                GeoUtils.rotatePointAbout(this.points4.get(0),ptTemp,360-values.get(3));
            this.points4.add(ptTemp.copy());
            this.screenPoints.get(3).set(ptTemp);

            // helperShape gets points4[0] first, then the other two points in an order set by the
            // side flag.
            this.helperShape.clearPoints();
            this.helperShape.insertPoint(this.points4.get(0).copy(),-1);
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5),1.0))
            {
                this.helperShape.insertPoint(this.points4.get(1).copy(),-1);
                this.helperShape.insertPoint(pt1.copy(),-1);
            }
            else
            {
                this.helperShape.insertPoint(pt1.copy(),-1);
                this.helperShape.insertPoint(this.points4.get(1).copy(),-1);
            }
            this.helperShape.validate();

            // points4[2] is the midpoint of points4[0] and [1], turned about points4[1], so it
            // lies half their distance from points4[1]. drawBody draws a second arc from
            // points4[1] to it.
            ptTemp = Point2D.plus(this.points4.get(1),Point2D.multiply(Point2D.minus(
                    this.points4.get(0),this.points4.get(1)),0.5));
            if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5),1.0))
            {
                GeoUtils.rotatePointAbout(this.points4.get(1),ptTemp,270);
            }
            else
                GeoUtils.rotatePointAbout(this.points4.get(1),ptTemp,90);
            this.points4.add(ptTemp.copy());

        }
        else if( 45807 == symbolId)
        {
            // The sub-symbol is anchored at the chord midpoint and offset by 0.7 chords. Its angle
            // is 360 minus the chord's angle at points[0], plus 136, wrapped once, so an angle of
            // 0 becomes 136.
            this.anchors[0] = GeoUtils.midpoint(this.points.get(0),this.points.get(1));
            this.angles[0] = GeoUtils.arcAngle(this.points.get(0),new Point2D(points.get(0).coords[0]+10,points.get(0).coords[1]),this.points.get(1));
            this.angles[0] = 360 - this.angles[0] + 136.0;
            if(this.angles[0]>360) this.angles[0]-=360;
            this.offsets[0] = GeoUtils.distance(points.get(0),points.get(1))*0.7;
        }
        else if(47300 == symbolId)
        {
            // Handle 0 is values[0] chords along from points[0], turned 270 degrees, so it stands
            // off the chord. Handle 1 stays on the chord at values[1].
            screenPoints.get(0).set(Point2D.plus(this.points.get(0),
                    Point2D.multiply(Point2D.minus(this.points.get(1),this.points.get(0)),values.get(0))));
            GeoUtils.rotatePointAbout(this.points.get(0),screenPoints.get(0),270.0);
            screenPoints.get(1).set(Point2D.plus(this.points.get(0),
                    Point2D.multiply(Point2D.minus(this.points.get(1),this.points.get(0)), values.get(1))));
        }
        return true;

    }

    /**
     * Fills the four one-element arrays with the union of the id's control points and derived
     * geometry, and returns true in every case. Some branches also receive sub-shape boxes through
     * these arrays midway, so their incoming contents are not kept.
     */
    @Override
    public boolean computeBoundingBox(double[] dLeft,double[] dTop,double[] dRight,double[] dBottom){
        BoundingBox cbbox = new BoundingBox();
        // The box starts inverted so that the first point sets it. A branch that adds nothing
        // returns ±LARGE_VALUE.
        cbbox.left = cbbox.top = GeoConstants.LARGE_VALUE;
        cbbox.right = cbbox.bottom = -GeoConstants.LARGE_VALUE;

        if( 47000 == symbolId || combineId(5021700,2013000000)==symbolId)
        {
            int i=0;
            for(i=0;i<points4.size();i++)
            {
                cbbox.left = Math.min(points4.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points4.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points4.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points4.get(i).coords[1],cbbox.bottom);
            }

            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }

            if(curve!=null)
            {
                // The curve's box arrives through the same output arrays and is merged before they
                // receive the final values.
                this.curve.computeBoundingBox(dLeft,dTop,dRight,dBottom);
                cbbox.left = Math.min(dLeft[0],cbbox.left);
                cbbox.top = Math.min(dTop[0],cbbox.top);
                cbbox.right = Math.max(dRight[0],cbbox.right);
                cbbox.bottom = Math.max(dBottom[0],cbbox.bottom);
            }
        }
        else if( 46400 == symbolId || combineId(5021000,2013000000)==symbolId)
        {
            int i=0;
            for(i=0;i<points4.size();i++)
            {
                // Only even entries are centres. Each centre's box is widened by r on every side,
                // using r from the rim point that follows it.
                if(i%2 == 0)
                {
                    double d_radius = points4.get(i).coords[1]-points4.get(i+1).coords[1];
                    cbbox.left = Math.min(points4.get(i).coords[0]-d_radius,cbbox.left);
                    cbbox.top = Math.min(points4.get(i).coords[1]-d_radius,cbbox.top);
                    cbbox.right = Math.max(points4.get(i).coords[0]+d_radius,cbbox.right);
                    cbbox.bottom = Math.max(points4.get(i).coords[1]+d_radius,cbbox.bottom);
                }
            }
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }
        }
        else if( 46500 == symbolId || combineId(5021100,2013000000)==symbolId)
        {
            int i=0;
            for(i=0;i<points4.size();i++)
            {
                cbbox.left = Math.min(points4.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points4.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points4.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points4.get(i).coords[1],cbbox.bottom);
            }
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }
        }
        else if(46600 == symbolId)
        {
            int i=0;
            for(i=0;i<points4.size();i++)
            {
                cbbox.left = Math.min(points4.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points4.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points4.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points4.get(i).coords[1],cbbox.bottom);
            }
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }
        }
        else if(46700 == symbolId || combineId(5021400,2013000000)==symbolId)
        {
            int i=0;
            for(i=0;i<points4.size();i++)
            {
                cbbox.left = Math.min(points4.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points4.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points4.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points4.get(i).coords[1],cbbox.bottom);
            }
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }
        }
        else if( 45805 == symbolId )
        {
            int i=0;
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }

            if(helperShape!=null)
            {
                this.helperShape.computeBoundingBox(dLeft, dTop, dRight, dBottom);
                cbbox.left = Math.min(dLeft[0],cbbox.left);
                cbbox.top = Math.min(dTop[0],cbbox.top);
                cbbox.right = Math.max(dRight[0],cbbox.right);
                cbbox.bottom = Math.max(dBottom[0],cbbox.bottom);
            }
        }
        else if( 45806 == symbolId || 40504 == symbolId)
        {
            int i=0;
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }

            if(helperShape!=null)
            {
                this.helperShape.computeBoundingBox(dLeft,dTop,dRight,dBottom);
                cbbox.left = Math.min(dLeft[0],cbbox.left);
                cbbox.top = Math.min(dTop[0],cbbox.top);
                cbbox.right = Math.max(dRight[0],cbbox.right);
                cbbox.bottom = Math.max(dBottom[0],cbbox.bottom);
            }
            if(arcShape!=null)
            {
                this.arcShape.computeBoundingBox(dLeft,dTop,dRight,dBottom);
                cbbox.left = Math.min(dLeft[0],cbbox.left);
                cbbox.top = Math.min(dTop[0],cbbox.top);
                cbbox.right = Math.max(dRight[0],cbbox.right);
                cbbox.bottom = Math.max(dBottom[0],cbbox.bottom);
            }
        }
        else if( 45807 == symbolId)
        {
            int i=0;
            for(i=0;i<points.size();i++)
            {
                cbbox.left = Math.min(points.get(i).coords[0],cbbox.left);
                cbbox.top = Math.min(points.get(i).coords[1],cbbox.top);
                cbbox.right = Math.max(points.get(i).coords[0],cbbox.right);
                cbbox.bottom = Math.max(points.get(i).coords[1],cbbox.bottom);
            }
        }
        else if( 47300 == symbolId)
        {
            // The box comes from the outline path, so the short lines are included. Path works in
            // float, so these bounds have float precision.
            Path path = new Path();
            appendOutline(path);
            RectF bounds = new RectF();
            path.computeBounds(bounds,true);
            cbbox.left = Math.min(bounds.left,cbbox.left);
            cbbox.top = Math.min(bounds.top,cbbox.top);
            cbbox.right = Math.max(bounds.right,cbbox.right);
            cbbox.bottom = Math.max(bounds.bottom,cbbox.bottom);
        }

        dLeft[0] = cbbox.left;
        dTop[0] = cbbox.top;
        dRight[0] = cbbox.right;
        dBottom[0] = cbbox.bottom;
        return true;
    }

    @Override
    public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
    {

        int i_color = drawAttr.color;
        // Transparency is a percentage turned into alpha: 20 gives 80*255/100 = 204.
        int i_alpha = GT_GeoArithmetic.GIS_ROUND((100-drawAttr.transparency)*255/100);
        Paint pen = new Paint();
        pen.setAntiAlias(true);
        // Alpha goes in the top byte over the low 24 bits of the colour, replacing any alpha the
        // colour carried.
        pen.setColor((i_alpha<<24)|(i_color&0xFFFFFF));
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth((float)drawAttr.lineWidth);

        // && binds tighter than ||. Fewer than minPointCount, or more than a nonzero
        // maxPointCount, returns true with nothing drawn; a maxPointCount of 0 means no limit.
        if( (getPointCount()<lineInfo.minPointCount) || (getPointCount() > lineInfo.maxPointCount) && lineInfo.maxPointCount!=0 )
            return true;

        if( 47000 == symbolId || combineId(5021700,2013000000)==symbolId )
        {
            if(curve!=null)
            {
                curve.applyDrawAttr(getDrawAttr());
                curve.drawBody(pGraphics,false);
            }
            // The end ticks, the first two points4 pairs, are drawn only when bDrawMainLine is
            // false. The marker bars from points4[4] onward are always drawn, at four times the
            // line width.
            if(!bDrawMainLine)
            {
                for(int i=0;i<4;i+=2)
                {
                    GeoUtils.drawLine(pGraphics,pen,points4.get(i),points4.get(i+1));
                }
            }
            pen.setStrokeWidth(pen.getStrokeWidth()*4);
            for(int i=4;i<points4.size();i+=2)
            {
                GeoUtils.drawLine(pGraphics,pen,points4.get(i),points4.get(i+1));
            }
        }
        else if( 46400==symbolId || combineId(5021000,2013000000)==symbolId)
        {
            // Circles are drawn only when validate produced all three centre and rim pairs. One
            // CircleShape is reused, with point 0 as the centre and point 1 as the rim, filled
            // with the symbol's colour and transparency.
            if(points4.size()==6)
            {
                CircleShape p_circle = new CircleShape();
                p_circle.insertPoint(new Point2D(0.0f,0.0f),-1);
                p_circle.insertPoint(new Point2D(0.0f,0.0f),-1);
                p_circle.applyDrawAttr(getDrawAttr());
                p_circle.getLineInfo().canFill = true;
                p_circle.getDrawAttr().fillType = 1;
                p_circle.getDrawAttr().solidFillColor = drawAttr.color;
                p_circle.getDrawAttr().solidFillColorOpacity = drawAttr.transparency;
                for(int i=0;i<3;i++)
                {
                    p_circle.setPoint(points4.get(2*i).copy(),0);
                    p_circle.setPoint(points4.get(2*i+1).copy(),1);
                    p_circle.drawBody(pGraphics, false);
                }
                p_circle.clear();
                p_circle = null;
                drawSymbols(pGraphics,drawAttr.size);
            }
            return true;
        }
        else if( 46500 == symbolId || combineId(5021100,2013000000)==symbolId)
        {
            // Drawn only for the four-corner band: a white fill hides what lies under it, the two
            // long sides are stroked, and hatching is drawn under a clip to the band.
            if(points4.size()==4)
            {
                Path polyg = new Path();
                polyg.moveTo((float)points4.get(0).coords[0],(float)points4.get(0).coords[1]);
                polyg.lineTo((float)points4.get(1).coords[0],(float)points4.get(1).coords[1]);
                polyg.lineTo((float)points4.get(2).coords[0],(float)points4.get(2).coords[1]);
                polyg.lineTo((float)points4.get(3).coords[0],(float)points4.get(3).coords[1]);
                polyg.close();

                Paint brush = new Paint();
                brush.setAntiAlias(true);
                brush.setColor(0xFFFFFFFF);
                pen.setStyle(Paint.Style.FILL);
                pGraphics.drawPath(polyg, brush);

                GeoUtils.drawLine(pGraphics,pen,points4.get(0),points4.get(3));
                GeoUtils.drawLine(pGraphics,pen,points4.get(1),points4.get(2));
                // save and restore limit the clip to the hatching, so drawSymbols below is not
                // clipped.
                pGraphics.save();
                pGraphics.clipPath(polyg);

                // The hatch base runs from points4[0] to a point twice the near edge away, turned
                // 45 degrees. Copies shifted by i/10 of the long side, for i from -10 to 9, give
                // twenty parallel lines that start a full side before the band, so the clipped
                // lines cover it.
                Point2D pttemp1 =points4.get(0).copy();
                Point2D pttemp2=  Point2D.plus(points4.get(0), Point2D.multiply(Point2D.minus(points4.get(1), points4.get(0)), 2));
                GeoUtils.rotatePointAbout(points4.get(0),pttemp2,45);
                for(int i=-10;i<10;i++)
                {
                    Point2D pttemp11 = Point2D.plus(pttemp1,Point2D.multiply(Point2D.minus(points4.get(3),points4.get(0)),i/10.0));
                    Point2D pttemp22 = Point2D.plus(pttemp2,Point2D.multiply(Point2D.minus(points4.get(3),points4.get(0)),i/10.0));
                    GeoUtils.drawLine(pGraphics,pen,pttemp11,pttemp22);
                }
                pGraphics.restore();
            }
            drawSymbols(pGraphics,drawAttr.size);
        }
        else if(46600 == symbolId)
        {
            // pPoint holds one joined run of dashes, so a run can have at most 100 points.
            final int MAXPOINTCOUNT = 100;
            PointF[] pPoint = new PointF[MAXPOINTCOUNT];
            for(int i=0;i<MAXPOINTCOUNT;i++) pPoint[i] = new PointF();
            for(int i =0;i<points4.size();)
            {
                int j  = 2;
                Path path = new Path();
                pPoint[0].x = (float)points4.get(i).coords[0];pPoint[0].y = (float)points4.get(i).coords[1];
                i++;
                pPoint[1].x = (float)points4.get(i).coords[0];pPoint[1].y = (float)points4.get(i).coords[1];
                Point2D pt_last = points4.get(i).copy();
                // dashes whose start meets the previous end are joined into one polyline
                while(true)
                {
                    i++;
                    if(i<points4.size() &&
                            GT_GeoArithmetic.GM_DOUBLE_EQUAL(points4.get(i).coords[0],pt_last.coords[0])&&
                            GT_GeoArithmetic.GM_DOUBLE_EQUAL(points4.get(i).coords[1],pt_last.coords[1]))
                    {
                        i++;
                        pPoint[j].x = (float)points4.get(i).coords[0];pPoint[j].y = (float)points4.get(i).coords[1];
                        j++;
                        pt_last = points4.get(i).copy();
                    }
                    else break;
                }
                path.moveTo(pPoint[0].x,pPoint[0].y);
                for(int idx=1;idx<j;idx++)
                {
                    path.lineTo(pPoint[idx].x,pPoint[idx].y);
                }
                pGraphics.drawPath(path,pen);
            }

            // guideLines are read in pairs, and each pair is drawn as its own line.
            for(int i =0;i<guideLines.size();)
            {
                pPoint[0].x = (float)guideLines.get(i).coords[0];pPoint[0].y = (float)guideLines.get(i).coords[1];
                i++;
                pPoint[1].x = (float)guideLines.get(i).coords[0];pPoint[1].y = (float)guideLines.get(i).coords[1];
                i++;
                pGraphics.drawLine(pPoint[0].x,pPoint[0].y,pPoint[1].x,pPoint[1].y,pen);
            }
        }
        else if(46700 == symbolId || combineId(5021400,2013000000)==symbolId)
        {
            // Pairs are joined into one path: a pair that starts where the last one ended
            // continues it, and otherwise a new subpath begins.
            Path path = new Path();

            PointF pPoint_last = new PointF();
            PointF[] pPoint = new PointF[2];
            pPoint[0] = new PointF();pPoint[1] = new PointF();
            for(int i =0;i<points4.size();)
            {
                pPoint[0].x = (float)points4.get(i).coords[0];pPoint[0].y = (float)points4.get(i).coords[1];
                i++;
                pPoint[1].x = (float)points4.get(i).coords[0];pPoint[1].y = (float)points4.get(i).coords[1];
                i++;
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(pPoint_last.x,pPoint[0].x)&&
                        GT_GeoArithmetic.GM_DOUBLE_EQUAL(pPoint_last.y,pPoint[0].y))
                    path.lineTo(pPoint[1].x,pPoint[1].y);
                else
                {
                    path.moveTo(pPoint[0].x,pPoint[0].y);
                    path.lineTo(pPoint[1].x,pPoint[1].y);
                }
                pPoint_last.set(pPoint[1]);
            }
            // The joined path is drawn first, then the sub-symbol at the gap.
            this.draw(pGraphics,path,true,0);
            drawSymbols(pGraphics,drawAttr.size);
        }
        else if( 45805 == symbolId )
        {
            // The outline, a line plus the helper arc, is drawn first, then arcShape with the same
            // attributes.
            Path path = new Path();
            appendOutline(path);
            this.draw(pGraphics, path, true, 0);
            arcShape.applyDrawAttr(getDrawAttr());
            arcShape.drawBody(pGraphics,bDrawMainLine);
        }
        else if( 45806 == symbolId || 40504 == symbolId)
        {
            Path path = new Path();
            appendOutline(path);
            draw(pGraphics, path, true,0);

            arcShape.applyDrawAttr(getDrawAttr());
            arcShape.drawBody(pGraphics, bDrawMainLine);

            // arcShape is refilled with points4[1] and [2] to draw the second arc, so after
            // drawing it no longer holds the chord until validate runs again. computeBoundingBox reads
            // whatever it holds at that point.
            arcShape.clearPoints();
            arcShape.insertPoint(this.points4.get(1).copy(),-1);
            arcShape.insertPoint(this.points4.get(2).copy(),-1);
            arcShape.validate();
            arcShape.drawBody(pGraphics, bDrawMainLine);

            Point2D pt1 = this.points.get(0).copy();
            Point2D pt2 = this.points.get(1).copy();
            if(GT_GeoArithmetic.GM_DOUBLE_LARGER(pt1.coords[0],pt2.coords[0]))
            {
                pt1 = pt2.copy();
                pt2 = this.points.get(0).copy();
            }
            String sz_text1 = drawAttr.label;
            if(sz_text1!=null)
                sz_text1.isEmpty();
        }
        else if(45807 == symbolId)
        {
            // Only the sub-symbol is drawn; the chord itself is not stroked.
            drawSymbols(pGraphics,drawAttr.size);
        }
        else if(47300 == symbolId)
        {
            // The outline is drawn as one path: the chord and its short lines.
            Path path = new Path();
            appendOutline(path);
            draw(pGraphics, path, true, 0);
        }


        return true;
    }

    /**
     * Turns a handle drag to (x, y) into the value that handle controls for the current id,
     * without rebuilding geometry. An index outside the handles returns true and changes nothing.
     * False means the drag was refused, and values are left unchanged.
     */
    @Override
    public boolean acceptPoint(double x, double y, int iIndex)
    {
        Point2D ptCtrlNew = new Point2D(x,y);

        if( iIndex <0 || iIndex >= getScreenPointCount() )
            return true;

        if( 47000 == symbolId || combineId(5021700,2013000000)==symbolId)
        {
            if(curve==null) return false;

            // Lengths use the curve as validate last built it.
            double d_curvelen = this.curve.getLength(-1);
            if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_curvelen,0.0)) return false;

            if(iIndex==0)
            {
                // Handle 0: its distance from points[0] over the curve length.
                double d_ctrl_dist = GeoUtils.distance(ptCtrlNew,this.points.get(0));
                values.set(0,d_ctrl_dist/d_curvelen);
            }
            else if(iIndex==1)
            {
                double d_ctrl_dist = GeoUtils.distance(ptCtrlNew,this.screenPoints.get(3));
                // Handles 1 and 2 are measured from marker 0 and from handle 1 respectively, and a
                // drag within 0.1 of that point is refused.
                if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_ctrl_dist,0.1)) return false;
                values.set(1,d_ctrl_dist/d_curvelen);
            }
            else if(iIndex==2)
            {
                double d_ctrl_dist = GeoUtils.distance(ptCtrlNew,this.screenPoints.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_ctrl_dist,0.1)) return false;
                values.set(2,d_ctrl_dist/d_curvelen);
            }
            else
            {
                // Marker handles: the curve parameter nearest the drag is found, the curve length
                // up to it is summed in STEP samples, and its ratio to the whole length becomes
                // values[iIndex]. A drag halfway along a curve of length 100 gives about 0.5; the
                // sum can pass the nearest point by up to one sample.
                double d_t_min[] = {GeoConstants.LARGE_VALUE};
                double d_dist_min[] = {GeoConstants.LARGE_VALUE};
                double d_t=0.0;
                Point2D[] ptVertex = new Point2D[2];
                ptVertex[0] = new Point2D();
                ptVertex[1] = new Point2D();
                this.curve.nearestPoint(ptCtrlNew,d_t_min,d_dist_min);
                double d_dist_ctrl = 0.0;
                d_t = 0.0;
                curve.pointAt(d_t,ptVertex[0]);
                // length of the curve from its start up to the parameter nearest the dragged point
                while(d_t<=d_t_min[0])
                {
                    d_t += GeoConstants.STEP;
                    curve.pointAt(d_t,ptVertex[1]);
                    d_dist_ctrl += GeoUtils.distance(ptVertex[0],ptVertex[1]);
                    ptVertex[0] = ptVertex[1].copy();
                }
                double d_dist_total = this.curve.getLength(-1);
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_total,0.0)) return false;
                double d_scale = d_dist_ctrl/d_dist_total;
                this.values.set(iIndex,d_scale);
            }
        }
        else if( 46400==symbolId || combineId(5021000,2013000000)==symbolId)
        {
            // Handle 0 stores the distance to the first centre over the chord; handle 1 stores an
            // angle measured at the anchor.
            if(iIndex==0)
            {
                double d_len = GeoUtils.distance(points.get(0),points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                this.values.set(0,GeoUtils.distance(ptCtrlNew,points4.get(0))/d_len);
            }
            else if(1==iIndex)
            {
                this.values.set(1,GeoUtils.arcAngle(anchors[0],points.get(1),ptCtrlNew));
            }
        }
        else if( 46500== symbolId || combineId(5021100,2013000000)==symbolId)
        {
            // Each handle's distance from its own chord end, over the chord, reverses how validate
            // placed it.
            if(iIndex==0)
            {
                double d_len = GeoUtils.distance(points.get(0),points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                values.set(0,GeoUtils.distance(ptCtrlNew,points.get(0))/d_len);
            }
            else if(1==iIndex)
            {
                double d_len = GeoUtils.distance(points.get(0),points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                values.set(1,GeoUtils.distance(ptCtrlNew,points.get(1))/d_len);
            }


        }
        else if(46600 == symbolId)
        {
            // points4 and guideLines are cleared here, so nothing of this id is drawn until
            // validate runs again, even if the drag is refused.
            this.points4.clear();
            this.guideLines.clear();
            int i_pointcount = getPointCount();
            if(i_pointcount<2) return false;

            double d_polylinelen = 0.0;
            int i=0;
            for(i=0;i<i_pointcount-1;i++)
            {
                d_polylinelen += GeoUtils.distance(points.get(i),points.get(i+1));
            }
            if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_polylinelen,0.0)) return false;
            if(iIndex==0)
            {
                // The drag is projected onto the first segment and refused unless the foot lies on
                // it. The new period must also exceed values[2] lengths.
                Point2D pt_vertical = new Point2D();
                GeoUtils.pointLineDistance(points.get(0),points.get(1),ptCtrlNew,pt_vertical);
                if(GeoUtils.pointSegmentPosition(points.get(0),points.get(1),pt_vertical)!=0) return false;
                double d_dash = (values.get(0)-values.get(2))*2.0*d_polylinelen;
                double d_interval = values.get(0)*d_polylinelen - d_dash;
                double d_dist = GeoUtils.distance(pt_vertical,points.get(0));
                if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist,values.get(2)*d_polylinelen)) return false;
                values.set(0,d_dist/d_polylinelen);
                // values[2] is recomputed so the gap stays the same and the dash absorbs the
                // change. With length 200, dash 16 and gap 4, dragging to 30 gives values[0] 0.15
                // and values[2] (15+2)/200 = 0.085, so the dash becomes 26 and the gap stays 4.
                values.set(2,(values.get(0)*d_polylinelen/2.0+d_interval/2.0)/d_polylinelen);
                return true;
            }
            if(iIndex==1)
            {
                // Handle 1: the distance from the first segment's line becomes the tick
                // half-length, and the foot's position becomes values[2]. The foot must lie
                // between half a period and a full period from points[0], which keeps the dash,
                // 2*(period-foot), between zero and one period. A foot at 12 in a period of 20
                // gives a dash of 16.
                Point2D pt_vertical = new Point2D();
                double d_dist = GeoUtils.pointLineDistance(points.get(0),points.get(1),ptCtrlNew,pt_vertical);
                if(GeoUtils.pointSegmentPosition(points.get(0),points.get(1),pt_vertical)!=0) return false;
                double d_dist1 = GeoUtils.distance(points.get(0),pt_vertical);
                double d_dist2 = values.get(0)*d_polylinelen;
                if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist1,d_dist2)) return false;
                if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_dist1/d_dist2,0.5)) return false;
                values.set(1,d_dist/d_polylinelen);
                values.set(2,d_dist1/d_polylinelen);
            }
        }
        else if(46700 == symbolId || combineId(5021400,2013000000)==symbolId)
        {
            int i_pointcount = getPointCount();
            if(i_pointcount<2) return false;

            double d_polyline_len=0.0;
            int i;
            for(i=0;i<i_pointcount-1;i++)
            {
                d_polyline_len += GeoUtils.distance(points.get(i), points.get(i + 1));
            }
            if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len,0.0)) return false;

            // Handle 0: the segment holding the polyline's midpoint is found as in validate, and
            // twice the drag's distance from that segment's line, over the length, becomes
            // values[0]. Drags within 0.1 of the line are refused.
            if( iIndex == 0)
            {
                double d_remain = d_polyline_len/2;
                int i_seg = 0;
                for(i_seg = 0;i_seg<i_pointcount-1;i_seg++)
                {
                    double d_dist = GeoUtils.distance(points.get(i_seg),points.get(i_seg+1));
                    if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_remain,d_dist))
                        break;
                    else
                        d_remain-=d_dist;
                }
                Point2D pt1 = points.get(i_seg).copy();
                Point2D pt2 = points.get(i_seg+1).copy();
                Point2D pt = new Point2D();
                double d_len = GeoUtils.pointLineDistance(pt1,pt2,ptCtrlNew,pt);
                if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len,0.1)) return false;

                values.set(0,d_len*2/d_polyline_len);
            }
        }
        else if( 45805 == symbolId )
        {
            // Only fractions from 0 to 1 of the side are accepted, and values[1] is kept at 1
            // minus values[0].
            if(iIndex==0)
            {
                double d_len = GeoUtils.distance(points.get(0),points4.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                double d_scale = (GeoUtils.distance(ptCtrlNew,points.get(0)))/d_len;
                if(d_scale<0.0||d_scale>1.0) return false;
                values.set(0,d_scale);
                values.set(1,1.0-d_scale);
            }
        }
        else if( 45806 == symbolId || 40504 == symbolId)
        {
            if(3 == iIndex)
            {
                // Handle 3: the angle at points4[0] between the drag and points[0]. On the flag-0
                // side it is mirrored to match validate's 360-minus rotation.
                values.set(3,GeoUtils.arcAngle(points4.get(0),ptCtrlNew,this.points.get(0)));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(5),0.0))
                    values.set(3,360.0-values.get(3));
            }
            else if(4 == iIndex)
            {
                // Handle 4: distance from points[0] over the chord, with the side flag set from
                // isReflexAngle of points[0], points[1] and the drag.
                double d_len = GeoUtils.distance(points.get(0),points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                double d_scale = (GeoUtils.distance(ptCtrlNew,points.get(0)))/d_len;
                values.set(4,d_scale);
                if(GeoUtils.isReflexAngle(points.get(0),points.get(1),ptCtrlNew))
                    values.set(5,1.0);
                else
                    values.set(5,0.0);
            }
            else if(1 == iIndex)
            {
                // Handle 1: the perpendicular distance, halved and divided by the chord. Drags
                // within 0.1 of the line are refused.
                double d_len_total = GeoUtils.distance(this.points.get(0),this.points.get(1));
                Point2D pt_vertical= new Point2D();
                double d_dist = GeoUtils.pointLineDistance(this.points.get(0), this.points.get(1), ptCtrlNew, pt_vertical);
                if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist,0.1)) return false;
                values.set(0,d_dist/d_len_total/2);
            }
            else if(2 == iIndex)
            {
                // Handle 2: the distance from points[0] over the chord gives the centre position.
                double d_len_total = GeoUtils.distance(this.points.get(0),this.points.get(1));
                double d_dist = GeoUtils.distance(ptCtrlNew,this.points.get(0));
                if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist,0.1)) return false;
                values.set(1,d_dist/d_len_total);
            }
            else if( iIndex == 0)
            {
                // Handle 0: the drag's foot on the chord must lie on the chord and no farther from
                // the centre than either end. Its distance from the centre, over the chord, sets
                // the interval's half-width.
                double d_len_total = GeoUtils.distance(this.points.get(0),this.points.get(1));
                Point2D pt_vertical= new Point2D();
                GeoUtils.pointLineDistance(this.points.get(0), this.points.get(1), ptCtrlNew, pt_vertical);
                if(GeoUtils.pointSegmentPosition(this.points.get(0),this.points.get(1),pt_vertical)!=0) return false;
                Point2D pt_center = Point2D.plus(this.points.get(0),Point2D.multiply(Point2D.minus(this.points.get(1),this.points.get(0)),values.get(1)));
                double d_dist = GeoUtils.distance(pt_center,pt_vertical);
                if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_dist,GeoUtils.distance(pt_center,this.points.get(0)))
                        ||GT_GeoArithmetic.GM_DOUBLE_LARGER( d_dist,GeoUtils.distance(pt_center,this.points.get(1))))
                    return false;
                values.set(2,Math.abs(GeoUtils.distance(pt_center,pt_vertical))/d_len_total);
            }
        }
        else if(47300 == symbolId)
        {
            // Handle 0 stores its distance from points[0] over the chord as values[0]. Handle 1
            // does the same for values[1] but refuses drags within 0.1 of points[0], where the
            // spacing would approach zero.
            if(iIndex==0)
            {
                double d_len = GeoUtils.distance(points.get(0),points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                double d_scale = (GeoUtils.distance(ptCtrlNew,points.get(0)))/d_len;
                values.set(0,d_scale);
            }
            else if(1==iIndex)
            {
                double d_len = GeoUtils.distance(points.get(0),points.get(1));
                if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len,0.0)) return false;
                if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(GeoUtils.distance(ptCtrlNew,points.get(0)),0.1)) return false;
                double d_scale = (GeoUtils.distance(ptCtrlNew,points.get(0)))/d_len;
                values.set(1,d_scale);
            }
        }

        return true;
    }



    /**
     * Appends the current id's outline to path without drawing it, and returns true in every case.
     * drawBody uses it for the 45805, 45806/40504 and 47300 branches, and computeBoundingBox for
     * 47300, so it depends on validate having run.
     */
    public boolean appendOutline( Path path )
    {
        Path subPath = new Path();

        if( (getPointCount()<lineInfo.minPointCount) || (getPointCount() > lineInfo.maxPointCount) && lineInfo.maxPointCount!=0 )
            return true;

        if( 47000 == symbolId || combineId(5021700,2013000000)==symbolId)
        {
            // The curve's own path, then every points4 pair as a separate line: the two end ticks
            // and every marker bar.
            this.curve.buildPath(path);
            int i_size  = points4.size();
            for(int i=0;i<i_size-1;i+=2)
            {
                subPath.reset();
                subPath.moveTo((float)points4.get(i).coords[0],(float)points4.get(i).coords[1]);
                subPath.lineTo((float)points4.get(i+1).coords[0],(float)points4.get(i+1).coords[1]);
                path.addPath(subPath);
            }
            return true;
        }
        else if( 46400 == symbolId || combineId(5021000,2013000000)==symbolId)
        {
            // The outlines of the three circles, built with a reused CircleShape as in drawBody.
            if(points4.size()==6)
            {
                CircleShape p_circle = new CircleShape();
                p_circle.insertPoint(new Point2D(0.0f,0.0f),-1);
                p_circle.insertPoint(new Point2D(0.0f,0.0f),-1);
                p_circle.applyDrawAttr(getDrawAttr());
                p_circle.getLineInfo().canFill = true;
                p_circle.getDrawAttr().fillType = 1;
                p_circle.getDrawAttr().solidFillColor = drawAttr.color;
                p_circle.getDrawAttr().solidFillColorOpacity = drawAttr.transparency;
                for(int i=0;i<3;i++)
                {
                    p_circle.setPoint(points4.get(2*i).copy(),0);
                    p_circle.setPoint(points4.get(2*i+1).copy(),1);
                    subPath.reset();
                    p_circle.buildPath( subPath );
                    path.addPath(subPath);
                }
                p_circle.clear();
                p_circle = null;
                return true;
            }
        }
        else if( 46500 == symbolId || combineId(5021100,2013000000)==symbolId)
        {
            // Only the band's two long sides; the hatching is not part of the outline.
            if(points4.size()==4)
            {
                subPath.reset();
                subPath.moveTo((float) points4.get(0).coords[0], (float) points4.get(0).coords[1]);
                subPath.lineTo((float) points4.get(3).coords[0], (float) points4.get(3).coords[1]);
                path.addPath(subPath);

                subPath.reset();
                subPath.moveTo((float) points4.get(1).coords[0], (float) points4.get(1).coords[1]);
                subPath.lineTo((float) points4.get(2).coords[0], (float) points4.get(2).coords[1]);
                path.addPath(subPath);
            }
        }
        else if(46600 == symbolId)
        {
            // Each dash is added on its own. Unlike drawBody, joined dashes are not merged, and
            // the guide ticks are not added.
            PointF[] pPoint = new PointF[2];pPoint[0]= new PointF();pPoint[1] = new PointF();
            for(int i =0;i<points4.size();)
            {
                pPoint[0].x = (float) points4.get(i).coords[0];
                pPoint[0].y = (float) points4.get(i).coords[1];
                i++;
                pPoint[1].x = (float) points4.get(i).coords[0];
                pPoint[1].y = (float) points4.get(i).coords[1];
                i++;
                subPath.reset();
                subPath.moveTo(pPoint[0].x, pPoint[0].y);
                subPath.lineTo(pPoint[1].x, pPoint[1].y);
                path.addPath(subPath);
            }
            return true;
        }
        else if(46700 == symbolId || combineId(5021400,2013000000)==symbolId)
        {	PointF[] pPoint = new PointF[2];pPoint[0]= new PointF();pPoint[1] = new PointF();
            // Each pair is added as its own line, including the two end ticks.
            for(int i =0;i<points4.size();)
            {
                pPoint[0].x = (float) points4.get(i).coords[0];
                pPoint[0].y = (float) points4.get(i).coords[1];
                i++;
                pPoint[1].x = (float) points4.get(i).coords[0];
                pPoint[1].y = (float) points4.get(i).coords[1];
                i++;
                subPath.reset();
                subPath.moveTo(pPoint[0].x, pPoint[0].y);
                subPath.lineTo(pPoint[1].x, pPoint[1].y);
                path.addPath(subPath);
            }
            return true;

        }
        else if(45805 == symbolId)
        {
            // A line from points[0] to points4[2], then the helper arc; the arc drawn by arcShape
            // is left out.
            subPath.reset();
            PointF[] pPoint= new PointF[2];pPoint[0]= new PointF();pPoint[1] = new PointF();
            pPoint[0].x = (float)points.get(0).coords[0];pPoint[0].y = (float)points.get(0).coords[1];
            pPoint[1].x = (float)points4.get(2).coords[0];pPoint[1].y = (float)points4.get(2).coords[1];
            subPath.moveTo(pPoint[0].x,pPoint[0].y);
            subPath.lineTo(pPoint[1].x,pPoint[1].y);
            path.addPath(subPath);
            subPath.reset();
            helperShape.buildPath( subPath );
            path.addPath(subPath);
        }
        else if( 45806 == symbolId || 40504 == symbolId)
        {
            // Only the helper arc; drawBody draws both arcShape arcs separately.
            subPath.reset();
            {
                helperShape.buildPath( subPath );
                path.addPath(subPath);
            }
        }
        else if( 47300 == symbolId)
        {
            // The local array named points hides the field, so the control points are read through
            // this.points. The chord goes straight onto path.
            PointF[] points = {new PointF(),new PointF()};
            points[0].x = (float)this.points.get(0).coords[0];points[0].y=(float)this.points.get(0).coords[1];
            points[1].x = (float)this.points.get(1).coords[0];points[1].y=(float)this.points.get(1).coords[1];
            path.moveTo(points[0].x,points[0].y);
            path.lineTo(points[1].x,points[1].y);

            // The offset vector runs from the chord point at values[0] to handle 0.
            Point2D[] nr_points = new Point2D[2];
            Point2D[] nr_points_shortline = new Point2D[2];
            nr_points[1] = screenPoints.get(0).copy();
            nr_points[0] = Point2D.plus(this.points.get(0),
                    Point2D.multiply(Point2D.minus(this.points.get(1),
                            this.points.get(0)), values.get(0)));
            // (int)(1/values[1]) short lines at multiples of values[1] along the chord: 0.06 gives
            // 16, from 0.06 to 0.96. Each starts on the chord and copies the offset vector, so all
            // of them are parallel to it.
            int i_shortline_count = (int)(1.0/values.get(1));
            for(int i=1;i<=i_shortline_count;i++)
            {
                nr_points_shortline[0] = Point2D.plus(this.points.get(0),
                        Point2D.multiply(Point2D.minus(this.points.get(1),
                                this.points.get(0)), i*values.get(1)));

                nr_points_shortline[1] = Point2D.plus(nr_points[1],Point2D.minus(nr_points_shortline[0], nr_points[0]));

                points[0].x = (float)nr_points_shortline[0].coords[0];points[0].y=(float)nr_points_shortline[0].coords[1];
                points[1].x = (float)nr_points_shortline[1].coords[0];points[1].y=(float)nr_points_shortline[1].coords[1];
                subPath.moveTo(points[0].x,points[0].y);
                subPath.lineTo(points[1].x,points[1].y);
                path.addPath(subPath);
            }
            return true;
        }

        return true;
    }

    // Cuts pt1-pt2 into dash segments (pairs of points in vPoints); the leftover length and the
    // dash/gap state are carried to the next segment through pRemains and pFlag.
    boolean addDashes( Point2D pt1,Point2D pt2,double dDash,double dInterval,double[] pRemains,int[] pFlag,Vector<Point2D> vPoints )
    {

        // d_count is how many dash-plus-gap periods fit on the segment, and d_unit works back to
        // dDash+dInterval. A length of 50 with a 16 dash and a 4 gap gives 2.5 periods of 20.
        double d_count = GeoUtils.distance(pt1,pt2)/(dDash+dInterval);
        // A zero-length segment adds nothing and leaves the carried state for the next segment.
        if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_count,0.0)) return true;
        double d_unit  = GeoUtils.distance(pt1,pt2)/d_count;
        double d_radian = Math.atan2(pt2.coords[1] - pt1.coords[1], pt2.coords[0] - pt1.coords[0]);

        // A positive pRemains is the distance left of a period begun on an earlier segment. pFlag
        // 0 means that period ended inside its dash, and 1 means inside its gap.
        if(pRemains[0] > 0.0)
        {
            double d_interval = GeoUtils.distance(pt1,pt2);
            // The rest of the period fits on this segment. If it is in a dash, the dash first runs
            // on for pRemains-dInterval; then pt1 skips the gap, so the fresh periods below start
            // on a period boundary. Carrying 10 with a 4 gap gives 6 more of dash, then 4 of gap.
            if(d_interval>pRemains[0])
            {
                if(pFlag[0]==0)
                {
                    Point2D pt_end = new Point2D();
                    pt_end.coords[0] = pt1.coords[0]+deltaX( pRemains[0]-dInterval, d_radian);
                    pt_end.coords[1] = pt1.coords[1]+deltaY( pRemains[0]-dInterval, d_radian);
                    vPoints.add(pt1.copy());
                    vPoints.add(pt_end.copy());
                    pt1.set(pt_end);
                    pRemains[0] = dInterval;
                }
                pt1.coords[0] += deltaX( pRemains[0], d_radian );
                pt1.coords[1] += deltaY( pRemains[0], d_radian );
                pRemains[0] = 0.0;
                pFlag[0] = 0;
            }
            else
            {
                // The segment is shorter than the rest of the period, so it is either all dash, or
                // ends the dash and enters the gap (pFlag becomes 1), or is all gap. Leftovers
                // under 0.01 are set to zero.
                if( pFlag[0]==0 && d_interval<=pRemains[0]-dInterval )
                {
                    vPoints.add(pt1.copy());
                    vPoints.add(pt2.copy());
                    if( GT_GeoArithmetic.GM_DOUBLE_SMALLER( pRemains[0]-=d_interval , 0.01 ) )
                        pRemains[0] = 0.0;
                    return true;

                }
                if(pFlag[0]==0)
                {
                    Point2D pt_end = new Point2D();
                    pt_end.coords[0] = pt1.coords[0]+deltaX(pRemains[0]-dInterval, d_radian);
                    pt_end.coords[1] = pt1.coords[1]+deltaY(pRemains[0]-dInterval, d_radian);
                    vPoints.add(pt1.copy());vPoints.add(pt_end.copy());
                    if( GT_GeoArithmetic.GM_DOUBLE_SMALLER( pRemains[0]-=d_interval , 0.01 ) )
                        pRemains[0] = 0.0;
                    pFlag[0] = 1;return true;
                }

                if(pFlag[0]==1)
                {
                    if( GT_GeoArithmetic.GM_DOUBLE_SMALLER( pRemains[0]-=d_interval , 0.01 ) )
                        pRemains[0] = 0.0;
                    return true;
                }
            }
        }
        // Whole periods from pt1, each a dash of dDash followed by a gap.
        if ( !pt1.isEqualTo(pt2))
        {
            int i_count = (int)(GeoUtils.distance(pt1,pt2)/d_unit);

            Point2D pt_s = new Point2D();
            Point2D pt_e = new Point2D();
            double d_x=pt1.coords[0];
            double d_y=pt1.coords[1];
            for(int i=0;i<i_count;i++)
            {
                pt_s.coords[0] = d_x;pt_s.coords[1] = d_y;
                pt_e.coords[0] = d_x+deltaX(dDash,d_radian);	pt_e.coords[1] = d_y+deltaY(dDash,d_radian);
                vPoints.add(pt_s.copy());vPoints.add(pt_e.copy());
                d_x+=deltaX(d_unit,d_radian);d_y+=deltaY(d_unit,d_radian);
            }
            // A remainder over 0.001 starts a period that carries on, and pRemains becomes what
            // the next segment must complete. For 50 with 16 and 4: dashes at 0 and 20, then 10 of
            // dash to the end, with pRemains 10 and pFlag 0.
            if((Math.abs(d_x-pt2.coords[0])>0.001)||(Math.abs(d_y-pt2.coords[1])>0.001))
            {
                pt1.coords[0] = d_x;pt1.coords[1] = d_y;pRemains[0]=dInterval+dDash-GeoUtils.distance(pt1,pt2);
                if(GeoUtils.distance(pt1,pt2)<dDash)
                {
                    vPoints.add(pt1.copy());vPoints.add(pt2.copy());pFlag[0] = 0;
                    return true;
                }
                // Otherwise a full dash fits and the period ends inside its gap, so pFlag becomes
                // 1.
                Point2D pt_end = new Point2D();
                pt_end.coords[0] = pt1.coords[0]+deltaX(dDash, d_radian);pt_end.coords[1] = pt1.coords[1]+deltaY(dDash, d_radian);
                vPoints.add(pt1.copy());vPoints.add(pt_end.copy());pFlag[0] = 1;
                return true;
            }
        }

        return true;
    }

    /**
     * The x part of a length along a direction given in radians; with deltaY, a length of 10 at
     * pi/2 gives about (0, 10).
     */
    double deltaX( double dLen,double dRadian ){
        return (dLen)*Math.cos(dRadian);}

    double deltaY( double dLen, double dRadian ){
        return (dLen)*Math.sin(dRadian);}

    /**
     * Curve through the control points, used only by the 47000 branches; it stays null until
     * applyStyle creates it.
     */
    private BezierPolyline curve;
    /**
     * Points derived by validate, whose meaning depends on the id: pairs of line ends, circle
     * centre and rim pairs, the band's four corners, or single construction points.
     */
    private Vector<Point2D> points4 = new Vector<Point2D>();
    /**
     * Pairs of guide-tick ends, written only by the 46600 branch.
     */
    private Vector<Point2D> guideLines = new Vector<Point2D>();
    /**
     * Arc shape for 45805, 45806 and 40504. For the latter two, drawBody refills it with a second
     * arc after drawing the first.
     */
    private ArrowElement arcShape;
    /**
     * Helper arc that validate builds from three points for 45805, 45806 and 40504.
     */
    private ArcShape helperShape;

}
