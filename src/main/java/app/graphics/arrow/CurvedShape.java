/*
 * Builds a four-point curved outline symbol. validate turns the stored points into several pieces
 * kept in fields: a top and a bottom cubic curve, two five-point side polylines and two joined
 * middle curves. buildPath, buildSmoothPath and computeBoundingBox read those fields, so validate
 * has to run after the points change and before they are used. One ratio in values[0] and one
 * handle in screenPoints[0] link editing to geometry. validate places the handle where the two
 * middle curves meet, and acceptPoint turns a dragged handle into a new ratio that validate reads
 * in mode 1.
 */
package app.graphics.arrow;

import android.graphics.Canvas;
import android.graphics.Path;

import app.symbol.render.Vector3D;
import app.geometry.BoundingBox;
import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.draw.shape.SegmentedCurve;
import app.gis.line.LineSymbol;

import java.util.Vector;

public class CurvedShape extends LineSymbol
{
	// polyline points of the left and right parts of the outline
	private Point2D leftPoints[] = { new Point2D(), new Point2D(),
			new Point2D(), new Point2D(), new Point2D() };
	private Point2D rightPoints[] = { new Point2D(), new Point2D(),
			new Point2D(), new Point2D(), new Point2D() };

	// bezier control points of the curved parts of the outline
	private ControlPoints topCurve = new ControlPoints();
	private ControlPoints bottomCurve = new ControlPoints();
	/**
	 * Two cubic curves that share an end point: sideCurves[0] ends and sideCurves[1] starts at
	 * k[4], the point validate also copies into screenPoints[0].
	 */
	private ControlPoints[] sideCurves = { new ControlPoints(),
			new ControlPoints() };


  // type (0 or 1)
  private int type;

  /**
   *Default constructor. 
   */ 
  public CurvedShape() 
  {
    // Both limits are 4, yet validate and acceptPoint still handle three points by deriving the
    // fourth.
    lineInfo.maxPointCount = 4;
    lineInfo.minPointCount = 4;
    
    drawAttr.closed = false;
    
    // Initialization 
    type = 0;
    // Sets up the ratio slot and handle that validate and acceptPoint address at index 0.
    applyStyle(0,false);

  }
  
  // Create the control point and the stored ratio value
  @Override
  public void applyStyle(int iPointCount, boolean bClosed)
  {
        // Both arguments are ignored. After reset(), one ratio starting at 0.0 and one handle at
        // the origin are added, and later code reads index 0 of each.
        reset();
        values.add(0.0);
        screenPoints.add(new Point2D(0, 0));

  }
  
  // Render current object
  @Override
  public boolean drawBody(Canvas pGraphics, boolean bDrawMainLine)
  {
  	// Toggles gradientFillType between 0 and 1 on every call (0 becomes 1, 1 becomes 0); any other
  	// value is left alone.
  	if (drawAttr.gradientFillType == 0 || drawAttr.gradientFillType == 1)
  	{
  		drawAttr.gradientFillType += 1;
  		drawAttr.gradientFillType %= 2;
  	}

  	// With fewer than two points nothing is drawn, but true is still returned.
  	if (getPointCount() >= 2)
  	{
  			// Any line style other than 2 draws the solid outline from buildPath in one pass.
  			if(drawAttr.lineStyle != 2)
  			{
  				Path gp = new Path();
  				buildPath(gp);
  				this.draw(pGraphics, gp, false, 0);
  			}
  			else
  			{
  				Path gp = new Path();
  				buildSmoothPath(gp);
  				// The dashed outline is drawn with fillType set to 0, and the saved value is
  				// restored before the fill check below reads it.
  				int i_filltype = drawAttr.fillType;
  				drawAttr.fillType = 0;
  				this.draw(pGraphics, gp, false, 0);
  				drawAttr.fillType = i_filltype;
  				
  				// when filled, draw the plain outline again with mode 0
  				if (drawAttr.fillType != 0) 
  				{
  					// The second pass uses the solid outline from buildPath with lineStyle 0, then
  					// restores lineStyle 2 so the next call takes the dashed branch again.
  					gp = new Path();
  					buildPath(gp);
  					drawAttr.lineStyle = 0;
  	  				this.draw(pGraphics, gp, false, 0);
  	  				drawAttr.lineStyle = 2;
  				}
  	
  			}
  	}
    
    return true;
  }
  

  /**
   * Set type (0 or 1)
   * @param iType int
   * @return boolean true if set
   */  
  public boolean setType(int iType)
  {
  	// Values outside 0..1 leave type unchanged and return false.
  	if (iType >= 0 && iType <= 1)
  	{
  		type = iType;
  		return true;
  	}
  	else
  		return false;
  }

  /**
   * Get the type
   * @return int 
   */
  int getType()
  {
        return type;
  }

  @Override
  public boolean validate() 
  {
	// Scratch arrays: pp holds the working copy of the points (possibly reordered below), p_old
	// the copy as given, and p, q, s, t, k the construction points of the outline.
	Vector3D pp[] = new Vector3D[40];
	Vector3D k[] = new Vector3D[9];
	Vector3D p_old[] = new Vector3D[40];
	
	for (int i = 0; i < 40; i ++) 
	{
		pp[i] = new Vector3D();
	}
	for (int i = 0; i < 9; i ++) 
	{
		k[i] = new Vector3D();
	}
	for (int i = 0; i < 40; i++)
	{
		p_old[i] = new Vector3D();
	}
	
	Vector3D p[] = new Vector3D[3];
	for (int i = 0; i < 3; i++) 
	{
		p[i] = new Vector3D();
	}
    
	Vector3D q[] = new Vector3D[3];
	for (int i = 0; i < 3; i++)
	{
		q[i] = new Vector3D();
	}
	
    Vector3D s[] = new Vector3D[5];
    for (int i =0; i<5;i++)
    {    	
    	s[i] = new Vector3D();
    }

    Vector3D t[] = new Vector3D[4];
    for (int i =0; i<4;i++)
    {    	
    	t[i] = new Vector3D();
    }
    
    double Count1,Count2,Rate,x12,y12,x34,y34;
    double[] temp1 = new double[] {0};
    double[] temp2 = new double[] {0};
    
    int Arr=0;

	Arr = getType();
	
    int n1=getPointCount();

    if (n1 <= 1 || n1 >= 2048)
    {
        return false;
    }
    

    for(int N = 0; N <n1 ;N++)
    {
    	pp[N].x =p_old[N].x=points.get(N).coords[0];
    	pp[N].y =p_old[N].y=points.get(N).coords[1];
    }
    
    
    // Two points need no construction; buildPath and buildSmoothPath draw a single segment for
    // them and ignore the outline fields.
    if(n1==2)
    return true;
    
    // Three or more points are present here; in mode 0 with fill type 3, drawAttr.rotation is set
    // from the first three points.
    if (getMode() == 0 && drawAttr.fillType == 3)
    {
    	// pointLineDistance fills pt2 from pt1 and the line through the first two points. The
    	// angle at pt2, between a reference point 10 units along +x and pt1, sets
    	// gradientFillAngle to 90 minus that angle.
    	Point2D pt1 = points.get(2).copy();
    	Point2D pt2 = new Point2D();
    	
    	GeoUtils.pointLineDistance(points.get(0),points.get(1),pt1,pt2);   
    	double d_angle = GeoUtils.arcAngle(pt2, new Point2D(pt2.coords[0] + 10, pt2.coords[1]), pt1);
    	drawAttr.gradientFillAngle = 90.0 - d_angle;
    }
    
    // with three points, derive the fourth one
    if (n1==3)
    {
    	// The derived fourth point is computed twice, once into pp and once into p_old, so both
    	// copies hold four points.
    	GeoUtils.perpendicularPoints(1,pp[0].x,pp[0].y,pp[1].x,pp[1].y,pp[2].x,pp[2].y,temp1, temp2);           	
    	pp[3].x = temp1[0];
    	pp[3].y = temp2[0];
    	GeoUtils.perpendicularPoints(1,p_old[0].x,p_old[0].y,p_old[1].x,p_old[1].y,p_old[2].x,p_old[2].y,temp1, temp2);           	
    	p_old[3].x = temp1[0];
    	p_old[3].y = temp2[0];
    
    }        	
    
    // When sideOfLine returns 0 for pp[1] against pp[0] and pp[2], pp[0] swaps with pp[1] and
    // pp[3] with pp[2]. This keeps the pairs pp[0]/pp[3] and pp[1]/pp[2] together, and everything
    // below uses pp, not p_old.
    if(GeoUtils.sideOfLine(pp[1].x, pp[1].y, pp[0].x, pp[0].y, pp[2].x, pp[2].y)==0)
    {
    	double ax;
    	
    	ax=pp[0].x;pp[0].x=pp[1].x;pp[1].x=ax;
    	ax=pp[0].y;pp[0].y=pp[1].y;pp[1].y=ax;
    	
    	ax=pp[3].x;pp[3].x=pp[2].x;pp[2].x=ax;
    	ax=pp[3].y;pp[3].y=pp[2].y;pp[2].y=ax;
    }
    
    // Count1 is the length of edge pp[0]–pp[3] and Count2 that of edge pp[1]–pp[2]; they scale how
    // far the bulge points move from each edge.
    Count1= Math.sqrt(1.0 *((pp[0].x - pp[3].x) * (pp[0].x - pp[3].x)) +1.0*((pp[0].y - pp[3].y) *(pp[0].y - pp[3].y)));
    Count2= Math.sqrt(1.0*(pp[2].x - pp[1].x) *(pp[2].x - pp[1].x) +1.0* ( (pp[2].y - pp[1].y)*(pp[2].y - pp[1].y)));
    
    
	p[0].x = pp[0].x;
	p[0].y = pp[0].y;
	q[2].x = pp[1].x;
	q[2].y = pp[1].y;
	
	// (x12,y12) and (x34,y34) are the midpoints of those two edges, and T is the distance between
	// them, clamped to 1e-7 so the divisions by T below cannot divide by zero.
	x12 = (pp[0].x + pp[3].x) / 2.0;
	y12 = (pp[0].y + pp[3].y) / 2.0;
	x34 = (pp[2].x + pp[1].x) / 2.0;
	y34 = (pp[2].y + pp[1].y) / 2.0;
	double T=Math.sqrt(1.0 * (x12 - x34) * (x12 - x34) + 1.0* (y12 - y34) * (y12 - y34));
	
	if (T< .0000001)
	{
		T =  .0000001;
	}
	
	
	// Rate divides the edge length: p[1] lies Count1/Rate beyond the first midpoint, away from the
	// second, and q[1] likewise beyond the second midpoint. Example with pp[0]=(0,0),
	// pp[1]=(100,0), pp[2]=(100,90), pp[3]=(0,90) and type 0: midpoints (0,45) and (100,45),
	// T=100, Count1=90, so p[1]=(0+90*(-100)/(9*100),45)=(-10,45). A negative Rate for type 1
	// moves the points toward the other edge instead.
	if(Arr==0)
	{
		Rate=9;
	}
	else
	{
		Rate=-9;
	}
	
	
	p[1].x = x12 +Count1 *(x12 - x34) / (Rate * T);
	p[1].y = y12 +Count1* (y12 - y34) / (Rate *T);
	
	q[1].x = x34 +Count2*( x34 - x12) / (Rate * T);
	q[1].y = y34 +Count2*( y34 - y12) / (Rate * T);
	
		
	// s[1] and s[3] use the same formula with a second divisor; they steer the inner control
	// points k[2] and k[3].
	if(Arr==0)
	{
		Rate=20;
	}
	else
	{
		Rate=-7;
	}
	
	s[1].x = x12 + Count1*(x12 - x34) / (Rate * T);
	s[1].y = y12 + Count1*(y12 - y34) / (Rate * T);
	
	s[3].x = x34 +Count2* (x34 - x12) / (Rate *T);
	s[3].y = y34 +Count2*(y34 - y12) / (Rate *T);
	
	s[2].x = (pp[0].x + pp[1].x) / 2.0;
	s[2].y = (pp[0].y + pp[1].y) / 2.0;
	
	// a=(ax,ay) lies one third of the way from pp[3] toward p[1], and b likewise from pp[2] toward
	// q[1]. These use the first p[1] and q[1], which are overwritten further down, so this block
	// must stay before that reassignment.
	double ax = pp[3].x - (pp[3].x - p[1].x) / 3.0;
	double ay = pp[3].y - (pp[3].y - p[1].y) / 3.0;
	double bx = pp[2].x - (pp[2].x - q[1].x) / 3.0;
	double by = pp[2].y - (pp[2].y - q[1].y) / 3.0;
	
	// p[2] and s[0] sit on either side of a, offset perpendicular to the vector pp[3]→a by one
	// seventh of its length (that vector turned +90° and −90°); s[4] and q[0] do the same around
	// b.
	p[2].x = ax - (ay - pp[3].y) / 7.0;
	p[2].y = ay + (ax - pp[3].x) / 7.0;
	s[0].x = ax + (ay - pp[3].y) / 7.0;
	s[0].y = ay - (ax - pp[3].x) / 7.0;
	
	s[4].x = bx - (by - pp[2].y) / 7.0;
	s[4].y = by + (bx - pp[2].x) / 7.0;
	
	q[0].x = bx + (by - pp[2].y) / 7.0;
	q[0].y = by - (bx - pp[2].x) / 7.0;
	
	// Each t point equals base + 3*(neighbor − base) + (base − edge corner)/3; for t[0] that is a
	// + 3*(p[2]−a) + (a−pp[3])/3. This puts the polyline tips further out than p[2], s[0], s[4]
	// and q[0].
	t[0].x = (3.0 * p[2].x) - 2.0 * ax - (pp[3].x - ax) / 3.0;
	t[0].y = (3.0 * p[2].y) - 2.0 * ay - (pp[3].y - ay) / 3.0;
	
	t[1].x = (3.0 * s[0].x) - 2.0 * ax - (pp[3].x - ax) / 3.0;
	t[1].y = (3.0 * s[0].y) - 2.0 * ay - (pp[3].y - ay) / 3.0;
	
	t[2].x = (3.0 * s[4].x) - 2.0 * bx - (pp[2].x - bx) / 3.0;
	t[2].y = (3.0 * s[4].y) - 2.0 * by - (pp[2].y - by) / 3.0;
	
	t[3].x = (3.0 * q[0].x) - 2.0 * bx - (pp[2].x - bx) / 3.0;
	t[3].y = (3.0 * q[0].y) - 2.0 * by - (pp[2].y - by) / 3.0;
	
	// p[1] and q[1] are recomputed with a third divisor; from here on they act as the quadratic
	// control points of the top and bottom curves.
	if(Arr==0)
	{
		Rate=5;
	}
	else
	{
		Rate=-10;
	}
	
	p[1].x = x12 + Count1 *(x12 - x34) / (Rate * T);
	p[1].y = y12 + Count1* (y12 - y34) / (Rate *T);
	
	q[1].x = x34 +Count2*( x34 - x12) / (Rate * T);
	q[1].y = y34 +Count2*( y34 - y12) / (Rate * T);
	
	
	// k[0] and k[1] convert the quadratic curve pp[0]→p[1]→p[2] to a cubic: each end point moves
	// two thirds of the way toward the quadratic control point.
	k[0].x = pp[0].x + (p[1].x - pp[0].x) * 2.0 / 3.0;
	k[0].y = pp[0].y + (p[1].y - pp[0].y) * 2.0 / 3.0;
	
	k[1].x = p[2].x + (p[1].x - p[2].x) * 2.0 / 3.0;
	k[1].y = p[2].y + (p[1].y - p[2].y) * 2.0 / 3.0;
	
	// k[2] and k[3] lie four fifths of the way from s[0] toward s[1] and from s[4] toward s[3];
	// they become the outer control points of the two side curves.
	k[2].x = s[0].x + (s[1].x - s[0].x) * 4.0 / 5.0;
	k[2].y = s[0].y + (s[1].y - s[0].y) * 4.0 / 5.0;
	
	k[3].x = s[4].x + (s[3].x - s[4].x) * 4.0 / 5.0;
	k[3].y = s[4].y + (s[3].y - s[4].y) * 4.0 / 5.0;
	
	// in mode 1 the stored ratio is used, otherwise the default one is stored
	if(getMode()==1)
	{
		Rate=values.get(0);
	}
	else
	{
		if(Arr==0)
		{
			Rate=.25;
		}
		else
		{
			Rate=.357142857142857142857;
		}
		
		values.set(0, Rate);
	}
	

	// k[4] is the point at fraction Rate along the line from the midpoint of pp[0]–pp[1] to the
	// midpoint of pp[3]–pp[2]. With the example square and Rate 0.25 this gives
	// (50,0)+((50,90)−(50,0))*0.25=(50,22.5).
	k[5].x = (pp[0].x + pp[1].x) / 2.0;
	k[5].y = (pp[0].y + pp[1].y) / 2.0;
	k[6].x = (pp[3].x + pp[2].x) / 2.0;
	k[6].y = (pp[3].y + pp[2].y) / 2.0;

	k[4].x = k[5].x + (k[6].x - k[5].x) * Rate;
	k[4].y = k[5].y + (k[6].y - k[5].y) * Rate;

	// k[5] and k[6] first take the same fraction along the edges pp[0]→pp[3] and pp[1]→pp[2], then
	// move toward k[4] by Rate1. In the example with type 0, k[5] goes from (0,22.5) to
	// (0+50/3,22.5)≈(16.7,22.5).
	k[5].x = pp[0].x + (pp[3].x - pp[0].x) * Rate;
	k[5].y = pp[0].y + (pp[3].y - pp[0].y) * Rate;
	k[6].x = pp[1].x + (pp[2].x - pp[1].x) * Rate;
	k[6].y = pp[1].y + (pp[2].y - pp[1].y) * Rate;

	double Rate1;
	if(Arr==0)
	Rate1=0.3333333333333333;
	else
	Rate1=.5;
	k[5].x = k[5].x + (k[4].x - k[5].x) * Rate1;
	k[5].y = k[5].y + (k[4].y - k[5].y) * Rate1;
	k[6].x = k[6].x + (k[4].x - k[6].x) * Rate1;
	k[6].y = k[6].y + (k[4].y - k[6].y) * Rate1;
	
	// k[7] and k[8] convert the quadratic q[0]→q[1]→pp[1] to cubic control points the same way as
	// k[0] and k[1].
	k[7].x = q[0].x + (q[1].x - q[0].x) * 2.0 / 3.0;
	k[7].y = q[0].y + (q[1].y - q[0].y) * 2.0 / 3.0;
	
	k[8].x = pp[1].x + (q[1].x - pp[1].x) * 2.0 / 3.0;
	k[8].y = pp[1].y + (q[1].y - pp[1].y) * 2.0 / 3.0;


    // The outline pieces are written end to end. The top curve ends at p[2], where leftPoints
    // begins, and leftPoints ends at s[0], where sideCurves[0] begins. The side curves meet at
    // k[4], sideCurves[1] ends at s[4], where rightPoints begins, and rightPoints ends at q[0],
    // where bottomCurve begins.
    topCurve.points[0].coords[0] = pp[0].x;
	topCurve.points[0].coords[1] = pp[0].y;
	topCurve.points[1].coords[0] = k[0].x;
	topCurve.points[1].coords[1] = k[0].y;
	topCurve.points[2].coords[0] = k[1].x;
	topCurve.points[2].coords[1] = k[1].y;
	topCurve.points[3].coords[0] = p[2].x;
	topCurve.points[3].coords[1] = p[2].y;	
	
	leftPoints[0].coords[0] = p[2].x;
	leftPoints[0].coords[1] = p[2].y;
	
	leftPoints[1].coords[0] = t[0].x;
	leftPoints[1].coords[1] = t[0].y;

	leftPoints[2].coords[0] = pp[3].x;
	leftPoints[2].coords[1] = pp[3].y;

	leftPoints[3].coords[0] = t[1].x;
	leftPoints[3].coords[1] = t[1].y;

	leftPoints[4].coords[0] = s[0].x;
	leftPoints[4].coords[1] = s[0].y;	

	
	sideCurves[0].points[0].coords[0] = s[0].x;
	sideCurves[0].points[0].coords[1] = s[0].y;
	sideCurves[0].points[1].coords[0] = k[2].x;
	sideCurves[0].points[1].coords[1] = k[2].y;
	sideCurves[0].points[2].coords[0] = k[5].x;
	sideCurves[0].points[2].coords[1] = k[5].y;
	sideCurves[0].points[3].coords[0] = k[4].x;
	sideCurves[0].points[3].coords[1] = k[4].y;
	
		
	sideCurves[1].points[0].coords[0] = k[4].x;
	sideCurves[1].points[0].coords[1] = k[4].y;
	sideCurves[1].points[1].coords[0] = k[6].x;
	sideCurves[1].points[1].coords[1] = k[6].y;
	sideCurves[1].points[2].coords[0] = k[3].x;
	sideCurves[1].points[2].coords[1] = k[3].y;
	sideCurves[1].points[3].coords[0] = s[4].x;
	sideCurves[1].points[3].coords[1] = s[4].y;	
	
	
	rightPoints[0].coords[0] = s[4].x;
	rightPoints[0].coords[1] = s[4].y;

	rightPoints[1].coords[0] = t[2].x;
	rightPoints[1].coords[1] = t[2].y;

	rightPoints[2].coords[0] = pp[2].x;
	rightPoints[2].coords[1] = pp[2].y;

	rightPoints[3].coords[0] = t[3].x;
	rightPoints[3].coords[1] = t[3].y;

	rightPoints[4].coords[0] = q[0].x;
	rightPoints[4].coords[1] = q[0].y;	
	
	
	bottomCurve.points[0].coords[0] = q[0].x;
	bottomCurve.points[0].coords[1] = q[0].y;
	bottomCurve.points[1].coords[0] = k[7].x;
	bottomCurve.points[1].coords[1] = k[7].y;
	bottomCurve.points[2].coords[0] = k[8].x;
	bottomCurve.points[2].coords[1] = k[8].y;
	bottomCurve.points[3].coords[0] = pp[1].x;
	bottomCurve.points[3].coords[1] = pp[1].y;		

	// The handle is placed at the junction k[4]; dragging it goes through acceptPoint, which turns
	// the position back into the ratio read above in mode 1.
	screenPoints.get(0).set(sideCurves[1].points[0] );

	return true;
  }
  
  /**
   *Compute the bounding box of the shape with beziers 
   * @return boolean true if computed
   */
  @Override
  public boolean computeBoundingBox(double[] dLeft, double[] dTop, double[] dRight, double[] dBottom)
  {
            int  i;
            BoundingBox cbbox = new BoundingBox();
            // The box starts inverted at plus and minus LARGE_VALUE so the first expansion replaces it;
            // the output arrays are overwritten with these starting values, not merged with what
            // the caller passed.
            cbbox.left=cbbox.top=GeoConstants.LARGE_VALUE;
            cbbox.right=cbbox.bottom=-GeoConstants.LARGE_VALUE;
            dLeft[0] = cbbox.left;
            dTop[0] = cbbox.top;
            dRight[0] = cbbox.right;
            dBottom[0] = cbbox.bottom;

            // expandBounds receives the four control points of each cubic curve; the two side
            // curves go first, then the top and bottom curves.
            for (i = 0; i < 2; i ++)
            {
            	GeoConstants.expandBounds(sideCurves[i].points[0].coords[0], sideCurves[i].points[0].coords[1], sideCurves[i].points[1].coords[0], sideCurves[i].points[1].coords[1], 
            			sideCurves[i].points[2].coords[0], sideCurves[i].points[2].coords[1], sideCurves[i].points[3].coords[0], sideCurves[i].points[3].coords[1],
              cbbox);
            }
            GeoConstants.expandBounds(topCurve.points[0].coords[0], topCurve.points[0].coords[1], topCurve.points[1].coords[0], topCurve.points[1].coords[1], 
            		topCurve.points[2].coords[0], topCurve.points[2].coords[1], topCurve.points[3].coords[0], topCurve.points[3].coords[1],
      cbbox);
            
            GeoConstants.expandBounds(bottomCurve.points[0].coords[0], bottomCurve.points[0].coords[1], bottomCurve.points[1].coords[0], bottomCurve.points[1].coords[1], 
            		bottomCurve.points[2].coords[0], bottomCurve.points[2].coords[1], bottomCurve.points[3].coords[0], bottomCurve.points[3].coords[1],
      cbbox);
            // The curve box is merged first, then every vertex of both polylines, whose straight
            // segments need only their points.
            dLeft[0] = Math.min(dLeft[0],cbbox.left);
            dTop[0] = Math.min(dTop[0],cbbox.top);
            dRight[0] = Math.max(dRight[0],cbbox.right);
            dBottom[0] = Math.max(dBottom[0],cbbox.bottom);

            for (i = 0; i < 5; i ++)
            {
            	dLeft[0] = Math.min(dLeft[0],leftPoints[i].coords[0]);
            	dTop[0] = Math.min(dTop[0],leftPoints[i].coords[1]);
            	dRight[0] = Math.max(dRight[0],leftPoints[i].coords[0]);
            	dBottom[0] = Math.max(dBottom[0],leftPoints[i].coords[1]);
            }
            

            for (i = 0; i < 5; i ++)
            {
          	  dLeft[0] = Math.min(dLeft[0],rightPoints[i].coords[0]);
          	  dTop[0] = Math.min(dTop[0],rightPoints[i].coords[1]);
          	  dRight[0] = Math.max(dRight[0],rightPoints[i].coords[0]);
          	  dBottom[0] = Math.max(dBottom[0],rightPoints[i].coords[1]);
            }
            
            return true;
        }

  /**
   *Move the control point and update the stored ratio from its position
   * @return boolean true if updated
   */
  @Override
  public boolean acceptPoint(double x, double y, int iIndex) 
  {
        // Stores the dragged position at iIndex, but the ratio below is computed from
        // screenPoints[0] alone.
        screenPoints.get(iIndex).coords[0] = x;
        screenPoints.get(iIndex).coords[1] = y;

        Vector3D k[] = new Vector3D[] {new Vector3D(), new Vector3D(), new Vector3D(), new Vector3D(),
                 new Vector3D(), new Vector3D(), new Vector3D(), new Vector3D(),
                 new Vector3D()
                };
        int Arr=0;
        Vector3D p_old[] = new Vector3D[40];
        Vector3D xd[] = new Vector3D[] {
                 new Vector3D(), new Vector3D(), new Vector3D(), new Vector3D()};
        

        Arr = getType();
        
        int n1=getPointCount();
 
        if (n1 <= 1 || n1 >= 2048) {
        	return false;
        }       

        
        // Works from the points as given, without the swap that validate applies to pp.
        for(int N = 0;N <n1;N++) {
    	   p_old[N] = new Vector3D();
           p_old[N].x =points.get(N).coords[0];
           p_old[N].y = points.get(N).coords[1];
        }   
        
        // with three points, derive the fourth one as validate does
        if (n1 == 3) {
           double[] d4x = new double[] {0};
           double[] d4y = new double[] {0};
           GeoUtils.perpendicularPoints(1,p_old[0].x,p_old[0].y,p_old[1].x,p_old[1].y,p_old[2].x,p_old[2].y,d4x, d4y);
           p_old[3] = new Vector3D();
           p_old[3].x = d4x[0];
           p_old[3].y = d4y[0];
        }

        for(int N = 0;N <1;N++) {
           xd[N].x = screenPoints.get(N).coords[0];
           xd[N].y =screenPoints.get(N).coords[1];
        }

        // k[5] and k[6] are the same two midpoints that validate uses as the ends of the line on
        // which k[4] is placed.
        k[5].x = (p_old[0].x + p_old[1].x) / 2.0;
        k[5].y = (p_old[0].y + p_old[1].y) / 2.0;
        k[6].x = (p_old[3].x + p_old[2].x) / 2.0;
        k[6].y = (p_old[3].y + p_old[2].y) / 2.0;
        
        double[] temp1 = new double[] {0};
        double[] temp2 = new double[] {0};
        
 		// Only the first output of localCoordinates is kept; the second is replaced just below by
 		// the length of k[5]–k[6].
 		GeoUtils.localCoordinates(k[5], k[6], xd[0], temp1, temp2);           	
 		double A = temp1[0];
 		double B = temp2[0];
	
        // A zero-length axis becomes 0.1 so the division cannot fail; the quotient is stored as
        // the ratio validate reads in mode 1.
        B  =  Math.sqrt((k[5].x - k[6].x) * (k[5].x - k[6].x) + (k[5].y - k[6].y) * (k[5].y - k[6].y));
        if (B == 0) 
        {
                    B = 0.1;
        }
        double Rate = A / B;
        values.set(0, Rate);
        
        return true;
  }
  
  // Add the Bezier paths to path and create a visual polygon
  public boolean buildPath(Path path) {
  	
  	// Two points give a single straight segment, more than two trace the whole outline from the
  	// fields filled by validate, and fewer add nothing.
  	int i_point_count = 	this.getPointCount();
  	if (i_point_count == 2)
  	{
  		path.moveTo((float)points.get(0).coords[0], (float)points.get(0).coords[1]);
  		path.lineTo((float)points.get(1).coords[0], (float)points.get(1).coords[1]);
  	} 
  	else if (i_point_count > 2)
  	{
	
	// The outline runs top curve, left polyline, both side curves, right polyline, bottom curve,
	// and the path is left open at pp[1].
	path.moveTo((float)topCurve.points[0].coords[0], (float)topCurve.points[0].coords[1]);
	path.cubicTo( (float)topCurve.points[1].coords[0], (float)topCurve.points[1].coords[1], (float)topCurve.points[2].coords[0], (float)topCurve.points[2].coords[1],
			(float)topCurve.points[3].coords[0], (float)topCurve.points[3].coords[1]);
	

	path.lineTo((float)leftPoints[0].coords[0], (float)leftPoints[0].coords[1]);
	path.lineTo((float)leftPoints[1].coords[0], (float)leftPoints[1].coords[1]);
	path.lineTo((float)leftPoints[2].coords[0], (float)leftPoints[2].coords[1]);
	path.lineTo((float)leftPoints[3].coords[0], (float)leftPoints[3].coords[1]);
	path.lineTo((float)leftPoints[4].coords[0], (float)leftPoints[4].coords[1]);
	
	for (int n = 0; n < 2; n ++)
	{		
		// Each side curve begins with a lineTo its own first point, which joins it to the previous
		// piece.
		path.lineTo((float)sideCurves[n].points[0].coords[0], (float)sideCurves[n].points[0].coords[1]);
		path.cubicTo( (float)sideCurves[n].points[1].coords[0], (float)sideCurves[n].points[1].coords[1], (float)sideCurves[n].points[2].coords[0], 
				(float)sideCurves[n].points[2].coords[1], (float)sideCurves[n].points[3].coords[0], (float)sideCurves[n].points[3].coords[1]);
	}
	
	path.lineTo((float)rightPoints[0].coords[0], (float)rightPoints[0].coords[1]);
	path.lineTo((float)rightPoints[1].coords[0], (float)rightPoints[1].coords[1]);
	path.lineTo((float)rightPoints[2].coords[0], (float)rightPoints[2].coords[1]);
	path.lineTo((float)rightPoints[3].coords[0], (float)rightPoints[3].coords[1]);
	path.lineTo((float)rightPoints[4].coords[0], (float)rightPoints[4].coords[1]);
  	
	path.lineTo((float)bottomCurve.points[0].coords[0], (float)bottomCurve.points[0].coords[1]);
	path.cubicTo( (float)bottomCurve.points[1].coords[0], (float)bottomCurve.points[1].coords[1], (float)bottomCurve.points[2].coords[0], (float)bottomCurve.points[2].coords[1],
			(float)bottomCurve.points[3].coords[0], (float)bottomCurve.points[3].coords[1]);
  	}
 	
  	
	  return true;  	
 }
  
  // Build the dashed outline: the curved parts are split by the given ratios
  boolean buildSmoothPath(Path path)
  {
	  // startflag is shared by all dash runs: while it is still true nothing has been emitted, so
	  // the next polyline must start with moveTo instead of lineTo.
	  boolean[] startflag = new boolean[]{true};
  	int i_point_count = 	getPointCount();
  	if (i_point_count == 2)
  	{
  		path.moveTo((float)points.get(0).coords[0], (float)points.get(0).coords[1]);
  		path.lineTo((float)points.get(1).coords[0], (float)points.get(1).coords[1]);
  	} 
  	else if (i_point_count > 2)
  	{
	
	SegmentedCurve c_bspline_left =  new SegmentedCurve();
	Vector<ControlPoints> beziers = new Vector<ControlPoints> ();
	beziers.add(topCurve);
	// Any SegmentedCurve failure returns false at once, leaving the path partly built.
	if (!c_bspline_left.setCurves(beziers))
		return false;
	
	Vector<Double> v_ratio = new Vector<Double>();

	// Dash ratios for the top curve; the bottom curve uses the same values in reverse order, so
	// the pattern is mirrored along the outline.
	v_ratio.add(4.5);
	v_ratio.add(0.5);
	v_ratio.add(3.5);
	v_ratio.add(0.4);
	v_ratio.add(2.5);
	if (!c_bspline_left.appendRatioSegments(path, v_ratio, startflag)) 
		return false;
	
	if (startflag[0])
	{
		startflag[0] = false;
		path.moveTo((float)leftPoints[0].coords[0], (float)leftPoints[0].coords[1]);
	}
	else
	{
		path.lineTo((float)leftPoints[0].coords[0], (float)leftPoints[0].coords[1]);
	}
	path.lineTo((float)leftPoints[1].coords[0], (float)leftPoints[1].coords[1]);
	path.lineTo((float)leftPoints[2].coords[0], (float)leftPoints[2].coords[1]);
	path.lineTo((float)leftPoints[3].coords[0], (float)leftPoints[3].coords[1]);
	path.lineTo((float)leftPoints[4].coords[0], (float)leftPoints[4].coords[1]);
	  
	SegmentedCurve c_bspline_middle = new SegmentedCurve();
	beziers.clear();
	// Both side curves go into one SegmentedCurve, so the alternating 8/2 ratios run across their
	// junction at k[4] as one sequence.
	beziers.add(sideCurves[0]);
	beziers.add(sideCurves[1]);
	
	if(!c_bspline_middle.setCurves(beziers))
		return false;
	
	v_ratio.clear();

	v_ratio.add((8.0));
	v_ratio.add((2.0));
	v_ratio.add((8.0));
	v_ratio.add((2.0));
	v_ratio.add((8.0));
	v_ratio.add((2.0));
	v_ratio.add((8.0));
	v_ratio.add((2.0));
	v_ratio.add((8.0));
	v_ratio.add((2.0));
	v_ratio.add((8.0));
	
	
	if (!c_bspline_middle.appendRatioSegments(path, v_ratio,startflag))
		return false;

	// The same startflag rule decides whether the right polyline starts with moveTo or lineTo.
	if (startflag[0])
	{
		startflag[0] = false;
		path.moveTo((float)rightPoints[0].coords[0], (float)rightPoints[0].coords[1]);
	}
	else
	{
		path.lineTo((float)rightPoints[0].coords[0], (float)rightPoints[0].coords[1]);
	}
	path.lineTo((float)rightPoints[1].coords[0], (float)rightPoints[1].coords[1]);
	path.lineTo((float)rightPoints[2].coords[0], (float)rightPoints[2].coords[1]);
	path.lineTo((float)rightPoints[3].coords[0], (float)rightPoints[3].coords[1]);
	path.lineTo((float)rightPoints[4].coords[0], (float)rightPoints[4].coords[1]);
  	
	SegmentedCurve c_bspline_right = new SegmentedCurve();
	beziers.clear();
	beziers.add(bottomCurve);
	if (!c_bspline_right.setCurves(beziers))
		return false;

	
	v_ratio.clear();

	v_ratio.add(2.5);
	v_ratio.add(0.4);
	v_ratio.add(3.5);
	v_ratio.add(0.5);
	v_ratio.add(4.5);
	  
	// The last run ends the outline at pp[1]; true is returned after all three runs succeed.
	if (!c_bspline_right.appendRatioSegments(path, v_ratio, startflag))
		return false;
  	}
  	return true;
  }
  
}
