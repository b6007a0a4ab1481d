/*
 * Holds a chain of cubic Bezier segments and emits selected stretches of it into an Android Path.
 * setCurves replaces the segments with new curves built from the given control points, each
 * approximated before it is stored. appendRatioSegments splits the chain by length into
 * alternating drawn and skipped runs, cutting a segment wherever a run boundary falls inside it.
 * Positions along the chain are parameters whose integer part is a segment index and whose
 * fraction is a position within that segment. fillCurvePoints reads back one segment's control
 * points.
 */
package app.draw.shape;

import android.graphics.Path;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

import app.geometry.BezierCurve;
import app.geometry.ControlPoints;
import app.geometry.GeoConstants;
import app.geometry.Point2D;

public class SegmentedCurve extends BezierPolyline 
{

	public SegmentedCurve()
	{
	}

	public int getSegmentCount()
	{
		return segments.size();
	}

	/**
	 * Null returns false and keeps the current segments; an empty vector clears them.
	 */
	public boolean setCurves(Vector<ControlPoints> pCurves)
	{
		if(pCurves == null)
			return false;

		segments.clear();
		for(int i=0; i<pCurves.size(); i++)
		{
			BezierCurve bezier = new BezierCurve();
			
			ControlPoints tmp = pCurves.get(i);
			bezier.controlPoints[0] = tmp.points[0].copy();
			bezier.controlPoints[1] = tmp.points[1].copy();
			bezier.controlPoints[2] = tmp.points[2].copy();
			bezier.controlPoints[3] = tmp.points[3].copy();
			
			bezier.approximate(0.001);
			segments.add(bezier);
		}
		
		return true;
	}
	
	/**
	 * Ratios alternate drawn and skipped runs, beginning and ending with a drawn one, so their
	 * count must be odd and each must be positive. Each run's length is its share of the total
	 * length: ratios [2,1,2] on a 100-long chain draw 0–40, skip 40–60 and draw 60–100. startflag
	 * is read on entry and written back on return; while it is true the next piece opens with
	 * moveTo, otherwise with lineTo.
	 */
	public boolean appendRatioSegments(Path cPath, Vector<Double> vRatio, boolean[] startflag)
	{
		boolean bstartflag = startflag[0];
		int i_count = vRatio.size();
		if(i_count%2 != 1)
			return false;

		double d_ratio_total = 0.0;
		int i = 0;
		for(i=0; i<i_count; i++)
		{
			if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(vRatio.get(i),0.0))
				return false;
			d_ratio_total += vRatio.get(i);
		}
		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_ratio_total,0.0))
			return false;


		
		// A zero-length chain cannot be divided, so the call fails before anything is added to
		// cPath.
		double d_len_total = getTotalLength();
		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len_total,0.0))
			return false;

		double d_t_start = 0.0;
		double d_t_end = 0.0;
		double d_distance = 0.0;
		double d_ratio_accumulate = 0.0;
		Point2D pt_online = new Point2D();
		Point2D pt_tan = new Point2D();
		for(i=0; i<i_count; i++)
		{
			d_ratio_accumulate += vRatio.get(i);

			// Cumulative distance for this boundary: with [2,1,2] and length 100, the second
			// boundary is (2+1)*100/5 = 60.
			d_distance = d_ratio_accumulate * d_len_total / d_ratio_total;
			double[] d_t_end_tt = {d_t_end};
			pointAtLength(d_distance, d_t_end_tt, pt_online, pt_tan);
			d_t_end = d_t_end_tt[0];
			// On the final boundary the parameter is set to the segment count, the exact end of
			// the chain, replacing what pointAtLength returned.
			if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_ratio_accumulate,d_ratio_total))
			{
				d_t_end = segments.size();
			}

			// draw curve
			if(i%2 == 0)
			{
				int i_end = (int)d_t_end;
				int i_start = (int)d_t_start;	
				// The run starts partway into segment int(d_t_start), so that segment is split at
				// the start's fractional part.
				if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(i_start,d_t_start))
				{
					int i_temp_end = (int)(d_t_start + 1.0);
					// When the run also ends inside that same segment, its remainder is split
					// again and only the middle part is emitted.
					if(GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t_end,i_temp_end))
					{
						Point2D pt_nr[] = new Point2D[4];
						BezierCurve bezier1 = segments.get(i_temp_end-1);
						pt_nr[0] = bezier1.controlPoints[0].copy();
						pt_nr[1] = bezier1.controlPoints[1].copy();
						pt_nr[2] = bezier1.controlPoints[2].copy();
						pt_nr[3] = bezier1.controlPoints[3].copy();
						Point2D[] pt_new_start = {new Point2D(),new Point2D(),new Point2D()};
						Point2D[] pt_new_end = {new Point2D(),new Point2D(),new Point2D()};
						double d_dist_start, d_dist_end, d_t_temp;

						GeoConstants.splitCurve(pt_nr,pt_new_start, d_t_start-(int)d_t_start);
						pt_nr[0] = pt_new_start[1];
						pt_nr[1] = pt_new_start[2];

						d_dist_start = lengthUpTo(d_t_start);
						d_dist_end = d_distance;
						BezierCurve bezier = new BezierCurve();
						bezier.controlPoints[0] = pt_nr[0].copy();
						bezier.controlPoints[1] = pt_nr[1].copy();
						bezier.controlPoints[2] = pt_nr[2].copy();
						bezier.controlPoints[3] = pt_nr[3].copy();
						bezier.approximate(0.001);
						// The end on the remainder is found by length: the run's end distance
						// minus the length up to its start, turned into a parameter on the
						// remainder curve by getPositionAt.
						d_t_temp = bezier.getPositionAt(d_dist_end-d_dist_start);
						GeoConstants.splitCurve(pt_nr,pt_new_end,d_t_temp);

						if(bstartflag)
						{
							bstartflag = false;
							cPath.moveTo((float)pt_nr[0].coords[0], (float)pt_nr[0].coords[1]);
						}
						else
						{
							cPath.lineTo((float)pt_nr[0].coords[0], (float)pt_nr[0].coords[1]);
						}
						cPath.cubicTo((float)pt_nr[1].coords[0], (float)pt_nr[1].coords[1],(float)pt_new_end[0].coords[0],(float)pt_new_end[0].coords[1],(float)pt_new_end[1].coords[0],(float)pt_new_end[1].coords[1]);
						d_t_start = d_t_end;
						// Set true so the next drawn run opens a new subpath; continue skips the
						// whole-segment and end steps below, which have nothing left to add.
						bstartflag = true;
						continue;
					}
					else
					{
						Point2D pt_nr[] = new Point2D[4];
						BezierCurve bezier1 = segments.get(i_temp_end-1);
						pt_nr[0] = bezier1.controlPoints[0].copy();
						pt_nr[1] = bezier1.controlPoints[1].copy();
						pt_nr[2] = bezier1.controlPoints[2].copy();
						pt_nr[3] = bezier1.controlPoints[3].copy();
						Point2D[] pt_new = {new Point2D(),new Point2D(),new Point2D()};

						GeoConstants.splitCurve(pt_nr,pt_new, d_t_start-(int)d_t_start);

						if(bstartflag)
						{
							bstartflag = false;
							cPath.moveTo((float)pt_new[1].coords[0], (float)pt_new[1].coords[1]);
						}
						else
						{
							cPath.lineTo((float)pt_new[1].coords[0], (float)pt_new[1].coords[1]);
						}
						// Emits the tail of the start segment from the split point to its end;
						// whole segments then resume at the next index.
						cPath.cubicTo((float)pt_new[2].coords[0], (float)pt_new[2].coords[1],(float)pt_nr[2].coords[0],(float)pt_nr[2].coords[1],(float)pt_nr[3].coords[0],(float)pt_nr[3].coords[1]);
						
						i_start = i_temp_end;
					}
				}

				// Whole segments from the start index up to, not including, the end index are
				// emitted unchanged, each opening with moveTo if a new subpath is due and lineTo
				// otherwise.
				for(int j=i_start; j<i_end; j++)
				{
					BezierCurve bezier = segments.get(j);
					
					if(bstartflag)
					{
						bstartflag = false;
						cPath.moveTo((float)bezier.controlPoints[0].coords[0], (float)bezier.controlPoints[0].coords[1]);
					}
					else
					{
						cPath.lineTo((float)bezier.controlPoints[0].coords[0], (float)bezier.controlPoints[0].coords[1]);
					}
					cPath.cubicTo((float)bezier.controlPoints[1].coords[0], (float)bezier.controlPoints[1].coords[1],(float)bezier.controlPoints[2].coords[0],(float)bezier.controlPoints[2].coords[1],(float)bezier.controlPoints[3].coords[0],(float)bezier.controlPoints[3].coords[1]);
				}
				double d_temp_start = i_end;
				// A fractional end means the run stops inside segment i_end, so only its head up
				// to that fraction is emitted; an integral end was already reached by the loop
				// above.
				if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_temp_start,d_t_end))
				{
					Point2D pt_nr[] = new Point2D[4];
					BezierCurve bezier1 = segments.get(i_end);
					pt_nr[0] = bezier1.controlPoints[0].copy();
					pt_nr[1] = bezier1.controlPoints[1].copy();
					pt_nr[2] = bezier1.controlPoints[2].copy();
					pt_nr[3] = bezier1.controlPoints[3].copy();
					Point2D[] pt_new = {new Point2D(),new Point2D(),new Point2D()};

					GeoConstants.splitCurve(pt_nr,pt_new, d_t_end - i_end);

					if(bstartflag)
					{
						bstartflag = false;
						cPath.moveTo((float)pt_nr[0].coords[0], (float)pt_nr[0].coords[1]);
					}
					else
					{
						cPath.lineTo((float)pt_nr[0].coords[0], (float)pt_nr[0].coords[1]);
					}
					cPath.cubicTo((float)pt_nr[1].coords[0], (float)pt_nr[1].coords[1],(float)pt_new[0].coords[0],(float)pt_new[0].coords[1],(float)pt_new[1].coords[0],(float)pt_new[1].coords[1]);
				}
			}
			// A drawn run that is not the last makes the next drawn run open with moveTo, leaving
			// a gap for the skipped run between them.
			if(i%2 == 0 && i != i_count-1)
			{
				bstartflag = true;
			}

			// Skipped runs only advance the start parameter.
			d_t_start = d_t_end;
		}

		startflag[0] = bstartflag;
		return true;
	}

	public boolean fillCurvePoints(int iIndex,
								   Point2D pBezier0,
								   Point2D pBezier1,
								   Point2D pBezier2,
								   Point2D pBezier3)
	{
		// Valid indexes are 0 to size-1; out of range returns false and leaves the four points
		// untouched.
		if(!(iIndex < 0 || iIndex > segments.size()-1))
		{
			BezierCurve bezier = segments.get(iIndex);
			
			pBezier0.set(bezier.controlPoints[0]);
			pBezier1.set(bezier.controlPoints[1]);
			pBezier2.set(bezier.controlPoints[2]);
			pBezier3.set(bezier.controlPoints[3]);
		}
		else
		{
			return false;
		}		
		return true;
	}
};
