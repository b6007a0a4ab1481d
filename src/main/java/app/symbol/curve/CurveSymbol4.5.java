package app.symbol.curve;

import app.draw.shape.BezierPolyline;
import app.draw.shape.OffsetPolyline;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.gis.line.LineSymbol;
import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * Curve line symbol that derives its drawing points from the user's points and the ratio list
 * values.
 */
public class CurveSymbol4 extends LineSymbol {
	private Vector<Point2D> controlPoints = new Vector<Point2D>();
	private BezierPolyline curve;
	private OffsetPolyline curveFitter;
	private Vector<Point2D> ctrlPoints = new Vector<Point2D>();
	private Vector<Point2D> auxPoints = new Vector<Point2D>();
	/**
	 * Dispatches on symbolId. Each branch rebuilds geometry from points and values and fills
	 * controlPoints, ctrlPoints or auxPoints, the screenPoints handles, and for some ids anchors,
	 * sizes and angles. In mode 0 the curve branches write default sizes back into values as
	 * fractions of length. False is returned only for a zero-length segment (23900) or a zero
	 * first step (23100 family). Unlisted ids return true with nothing changed.
	 */
	@Override
	public boolean acceptValues(double[] pPoint, int iCount)
	{
		if(24400==symbolId||combineId(2151101, 2013000000)==symbolId)
		{
			//控制点初始值的指定
			curve.clear();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.appendPoint(points.get(i1).copy(), -1);
			// This branch builds the curves before acceptValues and measures with getLength. The
			// other curve branches measure with getPolylineLength.
			curve.buildCurves(getDrawAttr());
			curve.acceptValues(pPoint, iCount);
			double d_curelen=curve.getLength(-1);
			final double INIT_INTERVAL	= 13.23;
			final double INIT_HEIGHT = 2.117;
			// values[0] and values[1] are fractions of the curve length. Example: length 200 and
			// 0.05 give 10.
			double d_ctrl_interval=d_curelen*values.get(0);
			double d_ctrl_height=d_curelen*values.get(1);
			//高宽值的初始化
			if(getMode()==0)
			{
				// The length test keeps the write-back ratios from dividing by zero.
				if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curelen,0.0))
				{			
					// Mode 0 only lowers the interval and height, capping each at its scaled
					// default and writing the ratio back. With both scales 1, length 100 and
					// values[0]=0.2: 20 > 13.23, so the interval becomes 13.23 and values[0]
					// becomes 0.1323.
					if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_interval, INIT_INTERVAL*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale))
					{
						d_ctrl_interval = INIT_INTERVAL*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
						values.set(0, d_ctrl_interval/d_curelen);
					}	
					if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_height, INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale))
					{
						d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
						values.set(1, d_ctrl_height/d_curelen);
					}
				}
			}
			
			controlPoints.clear();
			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			curve.pointAt(t,ptVertex[0]);
			// t runs from 0 to pointCount-1 in steps of 0.01, which gives about 100 samples per
			// input span. Summing the chords approximates arc length.
			while(t<getPointCount()-1)
			{
				t+=0.01;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				// Repeated samples are skipped so that d_point_dist is never 0 when it divides the
				// height below.
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_interval)
				{	
					//控制点
					controlPoints.add(ptVertex[1].copy());
					// Only the first placement sets the two handles: point 0 on the curve and
					// point 1 at the offset tip.
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						// ptVertex[0]-ptVertex[1] has length d_point_dist, so scaling by
						// height/dist gives a vector of length d_ctrl_height pointing back along
						// the curve. Rotating it 90° about ptVertex[1] makes it a perpendicular
						// offset.
						ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
						GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}
					
					// d_len restarts at 0 instead of keeping the overshoot, so spacing is never
					// below the interval. The test above compares whole units: an interval of 13.7
					// fires once d_len reaches 13.0, and an interval under 1 fires on every
					// non-zero step.
					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			curve.setStep(d_ctrl_height);
			return true;
		}
		else if(24300==symbolId||combineId(2151100, 2013000000)==symbolId)
		{
			//控制点初始值的指定
			curve.clear();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.appendPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			double d_curvelen = curve.getPolylineLength(-1);
			// This return comes before ctrlPoints is cleared, so ctrlPoints keeps its previous
			// contents.
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curvelen, 0)) return true;
			final double INIT_HEIGHT	  = 2.646;
			final double INIT_INTERVAL = 5.292;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				d_ctrl_interval = INIT_INTERVAL*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				// values[1] stores half the height as a ratio, and the else branch doubles it
				// back. Example: height 2.646 on length 100 stores 0.01323.
				values.set(1, d_ctrl_height*0.5/d_curvelen);
				values.set(2, d_ctrl_interval/d_curvelen);
			}
			else
			{
				d_ctrl_height = values.get(1) * d_curvelen *2.0;
				d_ctrl_interval = values.get(2)*d_curvelen;
			}

			ctrlPoints.clear();
			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			curve.pointAt(t,ptVertex[0]);
			while(t<getPointCount()-1)
			{
				t+=0.01;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;
		
				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_interval)
				{	
					//控制点
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					ctrlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}

					// Turning the tip 180° about the curve point mirrors it to the other side.
					// ctrlPoints therefore holds one pair per station, in the order first side,
					// then opposite side.
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
					ctrlPoints.add(ptPoint.copy());

					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			curve.setTolerance(d_ctrl_height/CurveSymbolConstants.baseSize/2.0);
			return true;
		}
		else if(23900==symbolId||combineId(2150900, 2013000000)==symbolId)
		{
			int i=0;
			// curveFitter is created on first use and refilled on every call.
			if(curveFitter==null)
				curveFitter = new OffsetPolyline();
			curveFitter.clear();
			for ( i =0;i<getPointCount(); i++)
			{
				curveFitter.appendPoint(points.get(i).copy(), -1);
			}
			ctrlPoints.clear();
			// The height scales with baseSize, not dpiScale, unlike the gap length.
			double d_ctrl_height = 7 * CurveSymbolConstants.baseSize * CurveSymbolConstants.zoomScale;
			double   d_ctrl_len = 20.0;
			d_ctrl_len *= (CurveSymbolConstants.dpiScale * CurveSymbolConstants.zoomScale);
			for( i = 0;i < getPointCount()-1; i++)
			{
				double d_len = GeoUtils.distance(points.get(i),points.get(i+1));
				// A zero-length segment aborts with false, since d_len divides the fractions
				// below.
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_len, 0))
				{
					return false;
				}
				double d_tmp = d_len;
				// d_tmp is the length still ahead on this segment. Each pass uses d_ctrl_len of
				// gap and then half a height for a bump, and it stops when less than half a height
				// remains.
				while(d_tmp > 0 && (int)(d_tmp - d_ctrl_len)>= 0)
				{
					d_tmp -= d_ctrl_len;
					if( (int)(d_tmp - d_ctrl_height/2.0)<0)
					{					
						d_tmp -= d_ctrl_height/2.0;
						break;
					}
					{
						// (d_len - d_tmp)/d_len is the fraction from points[i]. Example: d_len
						// 100, d_ctrl_len 20, height 14 gives a bump from 20 to 27 along the
						// segment.
						Point2D ptPoint1 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)), (d_len - d_tmp)/d_len));
						ctrlPoints.add(ptPoint1.copy());
						d_tmp -= d_ctrl_height/2.0;
						Point2D ptPoint2 = Point2D.plus(points.get(i), Point2D.multiply(Point2D.minus(points.get(i+1), points.get(i)),  (d_len - d_tmp)/d_len));
						ctrlPoints.add(ptPoint2.copy());
						Point2D ptCenter = GeoUtils.midpoint(ptPoint1, ptPoint2);
						// ptPoint1 is height/4 from the centre, so tripling that offset and
						// turning it 90° puts the apex 0.75*height off the line. A height of 14
						// gives 10.5.
						Point2D ptHeight = Point2D.plus(ptCenter, Point2D.multiply(Point2D.minus(ptPoint1, ptCenter), 3.0));
						// The sign of values[0] picks the side of the apex. The offset side below
						// follows the same test.
						if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0))
						{
						    GeoUtils.rotatePointAbout(ptCenter, ptHeight, 90);
						}
						else
						{
							GeoUtils.rotatePointAbout(ptCenter, ptHeight, -90);
						}
						ctrlPoints.add(ptHeight.copy());
					}
				}
			}

			// ctrlPoints holds three points per bump, so index 2 is the first apex. It exists only
			// when at least one bump was made.
			if(ctrlPoints.size() > 2){
				screenPoints.get( 0).set(ctrlPoints.get(2));
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_SMALLER(values.get(0), 0))
					curveFitter.setOffset( 1,d_ctrl_height/2.4);
			else 
				curveFitter.setOffset(0, d_ctrl_height/2.4);
			curveFitter.validate();
			return true;
		}
		else if(23500==symbolId||combineId(2150800, 2013000000)==symbolId)
		{
			int i=0, j=0;
			double INIT_HEIGHT	= 2.117;
			double INIT_LEN = 1.588;
			curve.clear();
			for(i = 0;i < getPointCount(); i++)
				curve.appendPoint(points.get(i).copy(), -1);
			curve.acceptValues(pPoint, iCount);

			ctrlPoints.clear();
			auxPoints.clear();
			double d_polylinelen = curve.getPolylineLength(-1);
			// Zero or negative length returns before any ratio divides by it.
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				return true;

			// values[0] holds half the height as a ratio; it is doubled here and halved on
			// write-back.
			double d_ctrl_height = 2.0* d_polylinelen * values.get(0);
			double d_ctrl_len = d_polylinelen *values.get( 2);

			if(getMode()==0)
			{
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				d_ctrl_len = INIT_LEN*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				values.set(0, d_ctrl_height/d_polylinelen/2.0);
				values.set(2, d_ctrl_len/d_polylinelen);
			}
			
			double d_offset_start = d_ctrl_len * 0.5;

			// Tilt of each tick in degrees. Height 2.117 and length 1.588 give about 53.13°.
			// values[1]==1 mirrors the tilt.
			double d_angle_original = Math.atan(d_ctrl_height/d_ctrl_len)*180.0/Math.PI;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1))
				d_angle_original *= -1.0;

			// The tick length is the hypotenuse: sqrt(2.117² + 1.588²) ≈ 2.646 at the default
			// sizes.
			double d_segment_len = Math.sqrt(Math.pow(d_ctrl_height, 2) + Math.pow(d_ctrl_len, 2));
			// The handle sits 2*d_ctrl_len along the whole curve. Segment lengths are subtracted
			// until the remainder fits inside a segment.
			double d_ctrl_remains=2.0*d_ctrl_len;
			int i_bezier_count = curve.getCurveCount();

			boolean b_ctrl_found = false;
			for(i = 0;i < i_bezier_count;i++)
			{
				double d_len = curve.getSegmentLength(i);

				//查找控制点
				if(!b_ctrl_found)
				{
					if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len, d_ctrl_remains))
					{
						double d_t[]={0};
						Point2D pt_ctrl=new Point2D();
						Point2D pt_tan=new Point2D();
						curve.pointOnSegment(i, d_ctrl_remains, d_t, pt_ctrl, pt_tan);
						screenPoints.get(1).set(pt_ctrl);
						b_ctrl_found = true;
					}
					else
					{
						d_ctrl_remains -= d_len;
					}
				}

				//生成符号控制点
				if(i==1)
					d_offset_start*=2.0;
				// d_offset_start is doubled once, at i == 1, and never reset. Segment 0 starts
				// half an interval in; every later segment starts a full interval in.
				d_len-=d_offset_start;
				int i_count = (int)(d_len/ d_ctrl_len);
				// When i_count is 0, this quotient is not finite, but then only j == 0 runs, and
				// that pass never reads it. Example: d_len 10, d_ctrl_len 3 gives count 3 and
				// extra 1/3. Centres then fall at offset, +3.333, +6.667 and +10, so the last one
				// lands on the segment end.
				double d_extra_len = (d_len -i_count* d_ctrl_len) / (double)i_count;
				double d_increase = d_offset_start;//第一个控制点偏移
				for(j = 0;j <= i_count; j++)
				{	
					if(j != 0)
					{
						d_increase += d_ctrl_len + d_extra_len;
					}

					double d_t[]={0};
					Point2D pt_center = new Point2D();
					Point2D pt_tan = new Point2D();
					curve.pointOnSegment(i, d_increase, d_t, pt_center, pt_tan);

					Point2D pt_point1 = new Point2D();
					Point2D pt_point2 = new Point2D();
					// A horizontal pair around the centre becomes, after rotation, a tick centred
					// on the curve at the tangent angle plus the tilt.
					pt_point1.coords[1] = pt_center.coords[1];
					pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;

					pt_point2.coords[1] = pt_center.coords[1];
					pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
					//求角度
					double d_rotate = tangentAngle(pt_tan);
					d_rotate += d_angle_original;

					//旋转坐标
					GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
					GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);

					ctrlPoints.add(pt_point1.copy());
					ctrlPoints.add(pt_point2.copy());
					if(i == 0 && j == 0)
					{
						// Handle 0 is the second end of the very first tick.
						screenPoints.get(0).set(pt_point2);
					}
				}
			}
			return true;
		}
		else if(23300==symbolId||combineId(2150706, 2013000000)==symbolId)
		{
			int i=0, j=0;
			curve.clear();

			for( i = 0;i < getPointCount(); i++)
				curve.appendPoint(points.get(i).copy(), -1);
			
			curve.acceptValues(pPoint, iCount);
			
			ctrlPoints.clear();
			auxPoints.clear();
			double d_polyline_len = curve.getPolylineLength(-1);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0))
				return true;
			double INIT_LEN		= 1.72;
			double INIT_HEIGHT	= 3.308;
			double d_ctrl_height = d_polyline_len*values.get(0) * 2.0;
			double d_ctrl_len = d_polyline_len*values.get( 2);
			
			if(getMode()==0)
			{
				d_ctrl_len = INIT_LEN * CurveSymbolConstants.dpiScale *CurveSymbolConstants.zoomScale;
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				values.set(0, d_ctrl_height/d_polyline_len/2);
				values.set(2, d_ctrl_len/d_polyline_len);
			}

			//控制点
			double d_offset_start = 0.0;
			// Ticks stand perpendicular to the tangent. values[1]==0 flips the side, and the tick
			// length equals the height.
			double d_angle_original = 90.0;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0))
				d_angle_original *= -1.0;

			double d_segment_len = d_ctrl_height;
			double d_ctrl_remains = d_ctrl_len * 2.0;
			int i_bezier_count = curve.getCurveCount();

			boolean b_ctrl_found = false;
			for(i = 0;i < i_bezier_count;i++)
			{
				double d_len = curve.getSegmentLength(i);
				if(!b_ctrl_found)
				{
					if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len, d_ctrl_remains)) //寻找第一个控制点
					{
						double d_t[]={0};
						Point2D pt_ctrl=new Point2D();
						Point2D pt_tan=new Point2D();
						
						curve.pointOnSegment(i, d_ctrl_remains, d_t, pt_ctrl, pt_tan);
						
						screenPoints.get(1).set(pt_ctrl);

						b_ctrl_found = true;
					}
					else
					{
						d_ctrl_remains -= d_len;
					}
				}

				//生成符号控制点
				if(i==1)
					d_offset_start += d_ctrl_len;
				// d_offset_start is 0 for the first Bezier segment and one d_ctrl_len for every
				// later one, because it is increased only at i == 1.
				d_len-= d_offset_start;
				int i_count=(int)(d_len/d_ctrl_len);			//控制点个数计算
				// Same spreading as the branch above. When i_count is 0, the quotient is unused,
				// because only j == 0 runs.
				double d_extra_len=(d_len-i_count*d_ctrl_len)/(double)i_count;
				double d_increase=d_offset_start;				//累计长度
				for(j=0; j<=i_count; j++)
				{
					//累计长度计算
					if(j!=0)
						d_increase+= d_ctrl_len+d_extra_len;
					double d_t[]={0};
					Point2D pt_center=new Point2D();
					Point2D pt_tan=new Point2D();
					curve.pointOnSegment(i,d_increase, d_t, pt_center,pt_tan);

					Point2D pt_point1 =new Point2D(), pt_point2=new Point2D();

					pt_point1.coords[1] = pt_center.coords[1];
					pt_point1.coords[0] = pt_center.coords[0] + d_segment_len / 2.0;

					pt_point2.coords[1] = pt_center.coords[1];
					pt_point2.coords[0] = pt_center.coords[0] - d_segment_len / 2.0;
					//求角度
					double d_rotate = tangentAngle(pt_tan);
						d_rotate += d_angle_original;

					//旋转坐标
					GeoUtils.rotatePointAbout(pt_center, pt_point1, d_rotate);
					GeoUtils.rotatePointAbout(pt_center, pt_point2, d_rotate);

					ctrlPoints.add(pt_point1.copy());
					ctrlPoints.add(pt_point2.copy());
						
					if( i == 0 && j == 0 )
					{
						screenPoints.get(0).set( pt_point1);
					}
				}
			}

			//生成扭转点
			for(i = 0;i < ctrlPoints.size()-2;i+=2)
			{
				// ctrlPoints grows in pairs, one pair per station, so i+3 always exists while i <
				// size-2. Each group spans the station pairs (i, i+1) and (i+2, i+3).
				Point2D ptCenter = GeoUtils.midpoint(ctrlPoints.get(i+1), ctrlPoints.get(i+3));
				Point2D ptPoint = ctrlPoints.get(i).copy();
				auxPoints.add(ptPoint.copy());
				if( i == 0 )
				{
					ptPoint = ctrlPoints.get(i+2).copy();
				}
				else
				{
					// The second point of each group after the first reflects the previous
					// station's first point through this one: 2*ctrl[i] - auxPoints[size-3], where
					// size-3 is ctrl[i-2] from the previous group. This lookback holds only while
					// every group adds exactly eight points.
					ptPoint = Point2D.minus(Point2D.scaleOf(2.0,ptPoint), auxPoints.get(auxPoints.size()-3));
				}
				auxPoints.add(ptPoint.copy());

				ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i+3));
				auxPoints.add(ptPoint.copy());

				// The centre is added twice, giving eight points per group. The size-3 lookback
				// above depends on that count.
				ptPoint = ptCenter;
				auxPoints.add(ptPoint.copy());
				ptPoint = ptCenter;
				auxPoints.add(ptPoint.copy());

				ptPoint = GeoUtils.midpoint(ptCenter, ctrlPoints.get(i+1));
				auxPoints.add(ptPoint.copy());

				ptPoint = ctrlPoints.get(i);
				auxPoints.add(ptPoint.copy());

				ptPoint = ctrlPoints.get(i+2);
				auxPoints.add(ptPoint.copy());
			}
			return true;
		}
		else if(26500==symbolId)
		{
			int i=0;
			controlPoints.clear();
			ctrlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0).copy();
			ptPoint[1]=points.get(1).copy();

			// The end point is rotated about the start onto the horizontal through it. Shapes are
			// built in that frame and turned back by 360-d_angle.
			Point2D ptPointA = new Point2D(ptPoint[0].coords[0] + 10,  ptPoint[0].coords[1]);
			double d_angle = GeoUtils.arcAngle(ptPoint[0], ptPointA,  ptPoint[1]);
			//将终点旋转到起点所在的水平线上
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
			// This branch reads points 0 and 1, so it needs at least two points. Order added:
			// start below, start above, end below, end above.
			double d_ctrl_len = Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*values.get(0);
		
			Point2D ptTmp=new Point2D();
			for(i=0; i< 2; i++)
			{		
				ptTmp.coords[0]=ptPoint[i].coords[0];
				ptTmp.coords[1]=ptPoint[i].coords[1]-d_ctrl_len;
				GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360-d_angle);
				controlPoints.add(ptTmp.copy());

				ptTmp.coords[0]=ptPoint[i].coords[0];
				ptTmp.coords[1]=ptPoint[i].coords[1]+d_ctrl_len;
				GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360-d_angle);
				controlPoints.add(ptTmp.copy());
			}
				
			screenPoints.get(0).set(controlPoints.get(0));
				
			double d_scale = values.get(0)*0.5;
			// The scale is capped at 1/6. Example: length 60 and values[0]=0.2 give 0.1, which
			// puts the square centre 12 past the midpoint.
			d_scale = Math.min(d_scale,1.0/6.0);
			Point2D ptCenter=GeoUtils.midpoint(ptPoint[0], ptPoint[1]);//中心点
			Point2D ptRectCenter =new Point2D();
			//矩形中心点
			ptRectCenter.coords[1]= ptPoint[0].coords[1];
			ptRectCenter.coords[0]=ptCenter.coords[0]+(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale*2.0;
				
			// The corner offset is (L*s, L*s). Four 90° turns about the centre visit every corner,
			// and the fifth point equals the first, closing the square.
			ptTmp.coords[0]=ptRectCenter.coords[0]+(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale; 
			ptTmp.coords[1]=ptRectCenter.coords[1]+(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale;
			ctrlPoints.add(ptTmp.copy());
					
			//矩形四个点
			for( i = 0; i< 4; i++)
			{
				//绕着矩形中心点旋转90度
				GeoUtils.rotatePointAbout(ptRectCenter, ptTmp, 90);
				ctrlPoints.add(ptTmp.copy());
			}
			// Only the five square points are turned back. The four end points above were already
			// turned back as they were made.
			for( i = 0; i<5; i ++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], ctrlPoints.get(i), 360-d_angle);
			}

			// The anchor is the square centre reflected through the midpoint. sizes[0] is the
			// square side, L*s*2.
			anchors[0] = Point2D.minus(Point2D.scaleOf(2.0, ptCenter), ptRectCenter);
			GeoUtils.rotatePointAbout(ptPoint[0], anchors[0], 360-d_angle);
			sizes[0] = Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*d_scale*2.0;
			// The angle is measured from the end toward the start and then taken as 180 minus it.
			angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10,  points.get(1).coords[1]),points.get(0));
			angles[0]=180.0-angles[0];
			return true;
		}
		else if(28100==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0);
			ptPoint[1]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[1]);
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
			double d_len_total=Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0]);
			double d_ctrl_len=d_len_total*values.get(0);
			double INIT_LEN = 2.646;
			// Mode 0 only shrinks the offset to the scaled default, and only for a positive
			// length.
			if( getMode()==0&&GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total,0.0))
			{
				double tmp = INIT_LEN * CurveSymbolConstants.dpiScale * CurveSymbolConstants.zoomScale;
				if(GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ctrl_len, tmp))
				{
					d_ctrl_len =  tmp;
					values.set(0, d_ctrl_len/d_len_total);
				}
			}
			
			int i=0;
			Point2D ptTmp=new Point2D();
		
			for(i=0; i< 2; i++)
			{
				ptTmp.coords[0]=ptPoint[i].coords[0];
				ptTmp.coords[1]=ptPoint[i].coords[1]-d_ctrl_len;
				GeoUtils.rotatePointAbout(ptPoint[0], ptTmp, 360-d_angle);
				controlPoints.add(ptTmp.copy());
			}
			
			//点索引2，3（起点和终点）
			controlPoints.add(points.get(0).copy());
			// Indices 2 and 3 are the unrotated start and end.
			controlPoints.add(points.get(1).copy());
			
			screenPoints.get(0).set(controlPoints.get(0));
			return true;
		}
		else if(26104==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D()};		//ptPoint[0]起点，ptPoint[1]终点
			ptPoint[0]=points.get(0).copy();
			ptPoint[1]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[1]);
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
			// Both offsets are ratios of the start-to-end length. The corners lie outward past
			// each end, above and below.
			double d_x_ctrl=Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*values.get(0);
			double d_y_ctrl=Math.abs(ptPoint[1].coords[0]-ptPoint[0].coords[0])*values.get(1);
			Point2D ptTmp=new Point2D();
			ptTmp.coords[0]=ptPoint[0].coords[0]-d_x_ctrl;
			ptTmp.coords[1]=ptPoint[0].coords[1]-d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			ptTmp.coords[0]=ptPoint[0].coords[0]-d_x_ctrl;
			ptTmp.coords[1]=ptPoint[0].coords[1]+d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			ptTmp.coords[0]=ptPoint[1].coords[0]+d_x_ctrl;
			ptTmp.coords[1]=ptPoint[1].coords[1]-d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			ptTmp.coords[0]=ptPoint[1].coords[0]+d_x_ctrl;
			ptTmp.coords[1]=ptPoint[1].coords[1]+d_y_ctrl;
			controlPoints.add(ptTmp.copy());
			for(int i=0; i< 4; i++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], controlPoints.get(i), 360-d_angle);
			}
			screenPoints.get(0).set(controlPoints.get(0));
			
			return true;
		}
		else if(25500==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D(),new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0).copy();
			ptPoint[3]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[3]);
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[3], d_angle);
			ptPoint[1].coords[0]=ptPoint[0].coords[0];
			// The two lower corners sit a quarter of the length below the ends. Length 40 gives a
			// depth of 10.
			ptPoint[1].coords[1]=ptPoint[0].coords[1]-(ptPoint[3].coords[0]-ptPoint[0].coords[0])*0.25;
			ptPoint[2].coords[0]=ptPoint[3].coords[0];
			ptPoint[2].coords[1]=ptPoint[1].coords[1];
			for(int i=1; i< 4; i++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360-d_angle);
			}
			for(int i=0; i< 4; i++)
			{
				controlPoints.add(ptPoint[i]);
			}
			return true;
		}
		else if(25400==symbolId)
		{
			controlPoints.clear();
			Point2D[] ptPoint={new Point2D(),new Point2D(),new Point2D(),new Point2D()};
			ptPoint[0]=points.get(0).copy();
			ptPoint[2]=points.get(1).copy();
			Point2D ptPointA=new Point2D(ptPoint[0].coords[0] + 10, ptPoint[0].coords[1]);
			double d_angle=GeoUtils.arcAngle(ptPoint[0],ptPointA,  ptPoint[2]);
			// Subtracting 45° turns start-to-end into the diagonal of an axis-aligned rectangle,
			// so corners 1 and 3 come from swapping coordinates. The result is wrapped into 0–360.
			d_angle -= 45.0;
			if(d_angle<0)
				d_angle += 360.0;
			GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[2], d_angle);
			ptPoint[1].coords[0]=ptPoint[0].coords[0];
			ptPoint[1].coords[1]=ptPoint[2].coords[1];
			ptPoint[3].coords[0]=ptPoint[2].coords[0];
			ptPoint[3].coords[1]=ptPoint[0].coords[1];
			
			for(int i=1; i< 4; i++)
			{
				GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[i], 360-d_angle);
			}
			for(int i=0; i< 4; i++)
			{
				controlPoints.add(ptPoint[i]);
			}
			
			
			Point2D ptTmp=new Point2D();
			// Indices 4–11 are pairs: a corner, then a point a quarter of the diagonal past it,
			// outward.
			ptTmp=Point2D.plus(ptPoint[0],Point2D.multiply(Point2D.minus(controlPoints.get(0),controlPoints.get(2)), 0.25));
			controlPoints.add(ptPoint[0].copy());
			controlPoints.add(ptTmp.copy());
			ptTmp=Point2D.plus(ptPoint[2],Point2D.multiply(Point2D.minus(controlPoints.get(2),controlPoints.get(0)), 0.25));
			controlPoints.add(ptPoint[2].copy());
			controlPoints.add(ptTmp.copy());
			ptTmp=Point2D.plus(ptPoint[1],Point2D.multiply(Point2D.minus(controlPoints.get(1),controlPoints.get(3)), 0.25));
			controlPoints.add(ptPoint[1].copy());
			controlPoints.add(ptTmp.copy());
			ptTmp=Point2D.plus(ptPoint[3],Point2D.multiply(Point2D.minus(controlPoints.get(3),controlPoints.get(1)), 0.25));
			controlPoints.add(ptPoint[3].copy());
			controlPoints.add(ptTmp.copy());
			return true;
		}
		else if(25100==symbolId)
		{
			controlPoints.clear();
			ctrlPoints.clear();
			Point2D ptPoint=new Point2D();
			// Corners of the box around the two points: (minX,maxY), (minX,minY), (maxX,minY),
			// (maxX,maxY).
			ptPoint.coords[0]=Math.min(points.get(0).coords[0], points.get(1).coords[0]);
			ptPoint.coords[1]=Math.max(points.get(0).coords[1], points.get(1).coords[1]);
			//矩形框的四个角
			controlPoints.add(ptPoint.copy());
			ptPoint.coords[1]=Math.min(points.get(0).coords[1], points.get(1).coords[1]);
			controlPoints.add(ptPoint.copy());
			ptPoint.coords[0]=Math.max(points.get(0).coords[0], points.get(1).coords[0]);
			controlPoints.add(ptPoint.copy());
			ptPoint.coords[1]=Math.max(points.get(0).coords[1], points.get(1).coords[1]);
			controlPoints.add(ptPoint.copy());
			
			// These lie 10% in from the corners along both diagonals.
			ptPoint=Point2D.plus(controlPoints.get(0), Point2D.multiply(Point2D.minus(controlPoints.get(2), controlPoints.get(0)),0.1));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(controlPoints.get(2), Point2D.multiply(Point2D.minus(controlPoints.get(0), controlPoints.get(2)),0.1));
			ctrlPoints.add(ptPoint.copy());
			
			ptPoint=Point2D.plus(controlPoints.get(1), Point2D.multiply(Point2D.minus(controlPoints.get(3), controlPoints.get(1)),0.1));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(controlPoints.get(3), Point2D.multiply(Point2D.minus(controlPoints.get(1), controlPoints.get(3)),0.1));
			ctrlPoints.add(ptPoint.copy());
			
			Point2D ptCenter[]=new Point2D[3];
			ptCenter[0]=GeoUtils.midpoint(controlPoints.get(0),controlPoints.get(1));
			ptCenter[2]=GeoUtils.midpoint(controlPoints.get(2),controlPoints.get(3));
			ptCenter[1]=GeoUtils.midpoint(ptCenter[0], ptCenter[2]);
			// Four points on the middle line, 20% in from each side midpoint and from the centre.
			ptPoint=Point2D.plus(ptCenter[0], Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[0]), 0.2));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[0], ptCenter[1]), 0.2));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(ptCenter[1], Point2D.multiply(Point2D.minus(ptCenter[2], ptCenter[1]), 0.2));
			ctrlPoints.add(ptPoint.copy());
			ptPoint=Point2D.plus(ptCenter[2], Point2D.multiply(Point2D.minus(ptCenter[1], ptCenter[2]), 0.2));
			ctrlPoints.add(ptPoint.copy());
		}
		else if(24700==symbolId||combineId(2151102, 2013000000)==symbolId||combineId(2152500, 2013000000)==symbolId)
		{
			controlPoints.clear();
			double d_angle=90.0;
			Point2D ptPoint=new Point2D();
			for(int i=0; i<=1; i++)
			{
				// A perpendicular offset of values[0]*L at each end, followed by its mirror
				// through that end.
				ptPoint=Point2D.minus(points.get(i), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(0)));
				GeoUtils.rotatePointAbout(points.get(i), ptPoint, d_angle);
				controlPoints.add(ptPoint.copy());
				//关于端点的对称点
				ptPoint=Point2D.minus(Point2D.scaleOf(2.0, points.get(i)), ptPoint);
				controlPoints.add(ptPoint.copy());
			}
			// Exchanging entries 1 and 2 orders the points as start side A, end side A, start side
			// B, end side B.
			controlPoints.get(1).swap(controlPoints.get(2));
			screenPoints.get(0).set(controlPoints.get(0));
			anchors[0] = GeoUtils.midpoint(points.get(0), points.get(1));
			sizes[0] = GeoUtils.distance(points.get(0), points.get(1))*values.get(0);
			angles[0] = GeoUtils.arcAngle(points.get(1), new Point2D(points.get(1).coords[0]+10,  points.get(1).coords[1]),points.get(0));
			angles[0]=180.0-angles[0];
			return true;
		}
		else if(24600==symbolId)
		{
			controlPoints.clear();
			double d_angle=90.0;
			double t=0.0;
			Point2D[] ptPoint={new Point2D(),new Point2D()};
			while(t<1.0)
			{
				// The stations step by values[0] along the chord, strictly inside (0,1).
				t+=values.get(0);
				if(t<1.0)
				{
					ptPoint[0]=Point2D.plus(points.get(0), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), t));
					// The tick length is values[1] times the distance from the start, so ticks
					// grow along the line. L=100, step 0.25 and 0.1 give 2.5, 5 and 7.5.
					ptPoint[1]=Point2D.minus(ptPoint[0], Point2D.multiply(Point2D.minus(ptPoint[0], points.get(0)), values.get(1)));
					GeoUtils.rotatePointAbout(ptPoint[0], ptPoint[1], d_angle);
					controlPoints.add(ptPoint[0].copy());
					controlPoints.add(ptPoint[1].copy());
				}
			}
			if(controlPoints.size()>0)
				screenPoints.get(0).set(controlPoints.get(0));
			// The end handle uses the full-length tick, values[1]*L.
			screenPoints.get(1).set(Point2D.minus(points.get(1), Point2D.multiply(Point2D.minus(points.get(1), points.get(0)), values.get(1))));
			GeoUtils.rotatePointAbout(points.get(1), screenPoints.get(1), d_angle);
			return true;
		}
		else if(24301==symbolId||combineId(2151103, 2013000000)==symbolId)
		{
			//控制点初始值的指定
			curve.clear();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.appendPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			double d_polylinelen = curve.getPolylineLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0)) return true;
			final double INIT_INTERVAL = 5.293;
			final double INIT_HEIGHT = 1.588;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_interval = INIT_INTERVAL*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				values.set(1, d_ctrl_height*0.5/d_polylinelen);
				values.set(2, d_ctrl_interval/d_polylinelen);
			}
			else
			{
				d_ctrl_height = values.get(1) * d_polylinelen *2.0;
				d_ctrl_interval = values.get(2)*d_polylinelen;
			}

			controlPoints.clear();
			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			curve.pointAt(t,ptVertex[0]);
			while(t<getPointCount()-1)
			{
				t+=0.01;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_interval)
				{
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					controlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}

					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, 180);
					controlPoints.add(ptPoint.copy());

					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			return true;
		}
		else if(22100==symbolId||combineId(2150100, 2013000000)==symbolId)
		{
			curve.clear();
			int i1 = 0;
			for(i1 = 0; i1 < getPointCount(); i1++)
				curve.appendPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			controlPoints.clear();
			double d_polylinelen = curve.getPolylineLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0)) return true;
			final double INIT_HEIGHT = 2.733;
			final double INIT_INTERVAL = 17.079;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_interval = INIT_INTERVAL*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				values.set(0, d_ctrl_height/d_polylinelen);
				values.set(2, d_ctrl_interval/d_polylinelen);
			}
			else
			{
				d_ctrl_height = d_polylinelen*values.get(0);
				d_ctrl_interval = d_polylinelen*values.get(2);
			}
			// Each station has two ticks, 0.4*height apart along the curve, and that spacing is
			// reserved from every segment's length.
			double d_ctrl_offset = d_ctrl_height*0.4;
			double d_angle = 90.0;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0))
				d_angle = 360.0-d_angle;

			boolean b_ctrl_found = false;
			double d_ctrl_remains = d_ctrl_interval/2.0;
			for(i1 = 0; i1 < curve.getCurveCount(); i1++)
			{
				double d_bezierlen = curve.getSegmentLength(i1);
				if(!b_ctrl_found)
				{
					if(!GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_bezierlen, d_ctrl_remains))
					{
						double d_t[]={0};
						Point2D pt_ctrl=new Point2D();
						Point2D pt_tan=new Point2D();
						curve.pointOnSegment(i1, d_ctrl_remains, d_t, pt_ctrl, pt_tan);
						screenPoints.get(0).set(pt_ctrl);
						b_ctrl_found = true;
					}
					else
					{
						d_ctrl_remains -= d_bezierlen;
					}
				}

				//生成符号控制点
				if(i1==0)
					d_bezierlen -= d_ctrl_interval*0.5;
				else
					d_bezierlen -= d_ctrl_interval;
				d_bezierlen -= d_ctrl_offset;
				int i_count = (int)(d_bezierlen/d_ctrl_interval);			//控制点个数计算
				// When i_count is 0, this quotient is not finite, but then only j == 0 runs, which
				// never reads it.
				double d_offset_per = (d_bezierlen-i_count*d_ctrl_interval)/(double)i_count;
				double d_increase = 0.0;				//累计长度
				if(i1==0)
					d_increase += d_ctrl_interval*0.5;
				else
					d_increase += d_ctrl_interval;
				//最后一段曲线不生成末尾的控制点
				for(int j = 0; j <= i_count && (j != i_count || i1 != curve.getCurveCount()-1); j++)
				{
					// The loop condition drops the final station on the last segment only.
					if(j != 0)
						d_increase += d_ctrl_interval+d_offset_per;
					Point2D pt_cur=new Point2D();
					Point2D pt_tan=new Point2D();
					double d_t[]={0};
					curve.pointOnSegment(i1, d_increase, d_t, pt_cur, pt_tan);
					Point2D pt_point1 = pt_cur.copy();
					Point2D pt_point2 = pt_cur.copy();
					// The tip starts height units along +x and is turned by the tangent angle plus
					// d_angle. values[1]==0 picks 270° instead of 90°.
					pt_point2.coords[0] += d_ctrl_height;
					//求角度
					double d_rotate = tangentAngle(pt_tan);
					d_rotate += d_angle;
					//旋转坐标
					GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
					controlPoints.add(pt_point1.copy());
					controlPoints.add(pt_point2.copy());
					if(i1 == 0 && j == 0)
					{
						screenPoints.get(1).set(pt_point2);
					}

					curve.pointOnSegment(i1, d_increase+d_ctrl_offset, d_t, pt_cur, pt_tan);
					pt_point1 = pt_cur.copy();
					pt_point2 = pt_cur.copy();
					pt_point2.coords[0] += d_ctrl_height;
					d_rotate = tangentAngle(pt_tan);
					d_rotate += d_angle;
					GeoUtils.rotatePointAbout(pt_point1, pt_point2, d_rotate);
					controlPoints.add(pt_point1.copy());
					controlPoints.add(pt_point2.copy());
				}
			}
			return true;
		}
		else if(23700==symbolId)
		{
			curve.clear();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.appendPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			controlPoints.clear();
			double d_polylinelen = curve.getPolylineLength(-1);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0)) return true;
			final double INIT_INTERVAL = 4.234;
			final double INIT_HEIGHT = 2.118;
			//高宽值的初始化
			double d_ctrl_height = 0.0;
			double d_ctrl_interval = 0.0;
			if(getMode()==0)
			{
				d_ctrl_interval = INIT_INTERVAL*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				values.set(0, d_ctrl_height/d_polylinelen);
				values.set(2, d_ctrl_interval/d_polylinelen);
			}
			else
			{
				d_ctrl_height = d_polylinelen*values.get(0);
				d_ctrl_interval = d_polylinelen*values.get(2);
			}

			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			int i_index=0;
			boolean b_setCtrl=false;
			double d_angle=90.0;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 1))
				d_angle=-90.0;
			curve.pointAt(t,ptVertex[0]);
			while(t<getPointCount()-1)
			{
				t+=0.01;
				curve.pointAt(t,ptVertex[1]);
				double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//半个间距处生成短线，整个间距处生成长线
				if((int)d_len>=(int)(d_ctrl_interval/2.0)&&i_index==0)
				{
					// The short tick, half the height, sits at half an interval. i_index makes it
					// fire once per interval.
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/2.0/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					controlPoints.add(ptVertex[1].copy());
					controlPoints.add(ptPoint.copy());
					i_index++;
				}
				else if((int)d_len>=(int)d_ctrl_interval+d_ctrl_height/4.0)
				{
					// The long tick comes at the interval plus height/4. This threshold is not
					// truncated, because height/4 is added after the int cast.
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					controlPoints.add(ptVertex[1].copy());
					controlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						screenPoints.get(1).set(ptPoint);
						b_setCtrl=true;
					}
					i_index=0;
					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}
			return true;
		}
		else if(23100==symbolId||23101==symbolId||23102==symbolId||23200==symbolId||23201==symbolId||23400==symbolId
				||combineId(2150700, 2013000000)==symbolId||combineId(2150701, 2013000000)==symbolId||combineId(2150702, 2013000000)==symbolId
				||combineId(2150703, 2013000000)==symbolId||combineId(2150704, 2013000000)==symbolId||combineId(2150705, 2013000000)==symbolId)
		{
			curve.clear();
			for(int i1 = 0; i1 < getPointCount(); i1++)
				curve.appendPoint(points.get(i1).copy(), -1);
			curve.acceptValues(pPoint, iCount);
			ctrlPoints.clear();
			auxPoints.clear();
			double d_polyline_len = curve.getPolylineLength(-1);
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polyline_len, 0.0))
				return true;
			final double INIT_HEIGHT = 2.646;
			final double INIT_LEN	 = 3.969;

			double d_ctrl_len = d_polyline_len*values.get(2);
			double d_ctrl_height = d_polyline_len*values.get(0)*2.0;

			if(getMode()==0)
			{
				d_ctrl_height = INIT_HEIGHT*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				d_ctrl_len = INIT_LEN*CurveSymbolConstants.dpiScale*CurveSymbolConstants.zoomScale;
				values.set(0, d_ctrl_height/d_polyline_len/2.0);
				values.set(2, d_ctrl_len/d_polyline_len);
			}

			double t=0;								//长度计算	t为系数
			Point2D ptVertex[]={new Point2D(),new Point2D()};
			Point2D ptPoint=new Point2D();
			double d_len=0.0;						//长度计算
			boolean b_setCtrl=false;
			double d_angle=90.0;
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(values.get(1), 0))
				d_angle=-90.0;

			//起点处的控制点
			ptVertex[0]=points.get(0);
			curve.pointAt(0.01,ptVertex[1]);
			double d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
				return false;
			// The start tick uses the forward direction to t=0.01, and a zero step there aborts
			// with false.
			ptPoint=Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1], ptVertex[0]),d_ctrl_height/d_point_dist));
			GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, d_angle);
			screenPoints.get(1).set(ptPoint);
			ctrlPoints.add(ptPoint.copy());

			curve.pointAt(t,ptVertex[0]);
			// The <= lets this loop take one more step than the other branches.
			while(t<=getPointCount()-1)
			{
				t+=0.01;
				curve.pointAt(t,ptVertex[1]);
				d_point_dist=GeoUtils.distance(ptVertex[0], ptVertex[1]);
				if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0))
					continue;

				//长度计算
				d_len+=d_point_dist;

				//将长度转换为整数判断长度计算
				if((int)d_len>=(int)d_ctrl_len)
				{
					//控制点交替位于曲线两侧
					ptPoint=Point2D.plus(ptVertex[1], Point2D.multiply(Point2D.minus(ptVertex[0], ptVertex[1]),d_ctrl_height/d_point_dist));
					GeoUtils.rotatePointAbout(ptVertex[1], ptPoint, d_angle);
					// Turning 360 minus the angle alternates sides: 90 and 270, or -90 and 450.
					d_angle=360.0-d_angle;
					ctrlPoints.add(ptPoint.copy());
					if(!b_setCtrl)
					{
						screenPoints.get(0).set(ptVertex[1]);
						b_setCtrl=true;
					}
					d_len=0.0;
				}
				ptVertex[0]=ptVertex[1].copy();
			}

			Point2D[] pt={new Point2D(),new Point2D()};
			// d_angle is whatever the last alternation left, so the side used by the first three
			// styles depends on how many points were placed.
			if(23100==symbolId||combineId(2150702, 2013000000)==symbolId)
			{
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					// A point a quarter of the half gap past the midpoint, turned to a side. pt[1]
					// is its mirror through the midpoint.
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					auxPoints.add(pt[0].copy());
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					auxPoints.add(pt[1].copy());
					// Both side points are copied, shifted a fifth of the half gap toward each
					// neighbour: six points per pair.
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ptVertex[0]), 5.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ptVertex[0]), 5.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23101==symbolId||combineId(2150701, 2013000000)==symbolId)
			{
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					// Shifted a tenth toward each neighbour, four points per pair; the side points
					// themselves are not added.
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ptVertex[0]), 10.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ptVertex[0]), 10.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(pt[1], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23102==symbolId||combineId(2150700, 2013000000)==symbolId)
			{
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					auxPoints.add(pt[0].copy());
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					auxPoints.add(pt[1].copy());
				}
			}
			else if(23200==symbolId||combineId(2150703, 2013000000)==symbolId)
			{
				// Needs three points; each interior control point yields four points, built from
				// quarter-angle turns of its neighbours.
				for(int i1 = 0; i1 < ctrlPoints.size()-2 && ctrlPoints.size() > 2; i1++)
				{
					d_angle=GeoUtils.arcAngle(ctrlPoints.get(i1+1), ctrlPoints.get(i1), ctrlPoints.get(i1+2));
					ptPoint=Point2D.plus(ctrlPoints.get(i1+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i1+2), ctrlPoints.get(i1+1)), 4.0));
					if(d_angle>180.0)
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, 360.0-(360.0-d_angle)/4.0);
					else
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, d_angle/4.0);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.minus(Point2D.scaleOf(2.0, ctrlPoints.get(i1+1)), ptPoint);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(ctrlPoints.get(i1+1), Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ctrlPoints.get(i1+1)), 4.0));
					if(d_angle>180.0)
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, (360.0-d_angle)/4.0);
					else
						GeoUtils.rotatePointAbout(ctrlPoints.get(i1+1), ptPoint, 360.0-d_angle/4.0);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.minus(Point2D.scaleOf(2.0, ctrlPoints.get(i1+1)), ptPoint);
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23201==symbolId||combineId(2150704, 2013000000)==symbolId)
			{
				d_angle=90.0;
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1++)
				{
					ptVertex[0]=GeoUtils.midpoint(ctrlPoints.get(i1), ctrlPoints.get(i1+1));
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[0], ctrlPoints.get(i1)), 4.0));
					GeoUtils.rotatePointAbout(ptVertex[0], pt[0], d_angle);
					pt[1]=pt[0].copy();
					GeoUtils.rotatePointAbout(ptVertex[0], pt[1], 180.0);
					// A fixed 90° side, shifted an eighth toward each neighbour, with the mirrored
					// point between: three points per pair.
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1), ptVertex[0]), 8.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
					auxPoints.add(pt[1].copy());
					ptVertex[1]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ptVertex[0]), 8.0));
					ptPoint=Point2D.plus(pt[0], Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			else if(23400==symbolId||combineId(2150705, 2013000000)==symbolId)
			{
				d_angle=120.0;
				for(int i1 = 0; i1 < ctrlPoints.size()-1; i1+=2)
				{
					// Steps by two through the control points and starts a third of the way to the
					// next one. Each group adds four points.
					ptVertex[0]=Point2D.plus(ctrlPoints.get(i1), Point2D.divide(Point2D.minus(ctrlPoints.get(i1+1), ctrlPoints.get(i1)), 3.0));
					auxPoints.add(ptVertex[0].copy());
					ptVertex[1]=ctrlPoints.get(i1);
					GeoUtils.rotatePointAbout(ptVertex[0], ptVertex[1], d_angle);
					auxPoints.add(ptVertex[1].copy());
					pt[0]=Point2D.plus(ptVertex[0], Point2D.divide(Point2D.minus(ptVertex[1], ptVertex[0]), 2.0));
					ptPoint=Point2D.plus(ptVertex[0], Point2D.multiply(Point2D.minus(ptVertex[1], ptVertex[0]), Math.sqrt(2.0)/2.0));
					GeoUtils.rotatePointAbout(ptVertex[0], ptPoint, 45.0);
					auxPoints.add(ptPoint.copy());
					ptPoint=Point2D.plus(ptPoint, Point2D.minus(ptVertex[1], ptVertex[0]));
					auxPoints.add(ptPoint.copy());
				}
			}
			return true;
		}
		return true;
	}

};
