package app.symbol.curve;

import com.syvatec.common.GT_GeoArithmetic;

import app.draw.shape.BezierPolyline;
import app.gis.line.LineSymbol;
import app.geometry.GeoConstants;
import app.geometry.GeoUtils;
import app.geometry.Point2D;

import java.util.Vector;

/**
 * A line symbol whose acceptPoint turns a dragged control handle into entries of values, chosen
 * per symbolId. Most entries are distances or offsets divided by the line length, so they keep
 * their meaning when the symbol is resized. false marks a rejected drag.
 */
public class CurveSymbol3 extends LineSymbol
{

	private ArrowElement curveBuilder;
	private BezierPolyline areaSymbol;

	/**
	 * anchors2[0] is the reference point several handle groups measure from.
	 */
	private Point2D[]		anchors2		= { new Point2D(), new Point2D() };
	private Vector<Point2D>	anchorPoints	= new Vector<Point2D>();
	private Vector<Point2D>	leftPoints		= new Vector<Point2D>();

	/**
	 * Drag point at index.
	 * 
	 * @param x
	 *            New x-coord of the point
	 * @param y
	 *            New y-coord of the point
	 * @param iIndex
	 *            Index of the point to accept.
	 * @return Need for further respond the dragging
	 */
	@Override
	public boolean acceptPoint(double x, double y, int iIndex)
	{
		// Indices outside the screen point range are ignored and reported as accepted.
		if (iIndex >= 0 && iIndex < getScreenPointCount())
		{
			Point2D ptCtrlNew = new Point2D(x, y);
			if (symbolId == 34400 || combineId(3010700, 2013000000) == symbolId
					|| symbolId == 35000 || combineId(3010803, 2013000000) == symbolId)
			{
				if (iIndex == 0)
				{
					double d_dist;
					d_dist = getLength();

					// A zero length rejects the drag, so the ratio below never divides by zero.
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						return false;
					double d_ctrl_dist;
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					// The ratio is capped at 1: a length of 200 with the handle 50 from
					// anchors2[0] stores 0.25.
					if ((d_ctrl_dist / d_dist) > 1)
						return false;
					values.set(0, (d_ctrl_dist / d_dist));
				}
				return true;
			}
			else if (symbolId == 34100)
			{
				// rotate around the first point so that the first segment lies horizontally
				if (iIndex == 0)
				{
					Point2D ptRotatePoint1;
					ptRotatePoint1 = points.get(1).copy();
					Point2D ptTmp = points.get(0).copy();
					// A point 10 units to the right of the first point gives the horizontal
					// reference for arcAngle.
					ptTmp.coords[0] += 10.0;
					double d_angle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);
					// ptRotatePoint1 and ptCtrlNew are rotated about the first point. Afterwards,
					// the second point's x difference is the segment length and the dragged
					// point's y difference is its offset across the segment.
					GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, d_angle);
					GeoUtils.rotatePointAbout(points.get(0), ptCtrlNew, d_angle);
					double d_point_dist;
					d_point_dist = (ptRotatePoint1.coords[0]) - (points.get(0).coords[0]);
					// A zero segment length accepts the drag without change.
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
						return true;
					double d_tmp = Math.abs((ptCtrlNew.coords[1] - points.get(0).coords[1])) / d_point_dist;
					// Ratios of a third or more are ignored while the drag is still accepted. A
					// segment of 90 with an offset of 20 stores about 0.222; an offset of 40 is
					// dropped.
					if ((d_tmp * 3) < 1)
						values.set(0, d_tmp);
				}
			}
			else if (symbolId == 34000 || combineId(3010500, 2013000000) == symbolId)
			{
				if (iIndex == 0)
				{
					Point2D ptRotatePoint1;
					ptRotatePoint1 = points.get(1).copy();
					Point2D ptTmp = points.get(0).copy();
					ptTmp.coords[0] += 10.0;
					double d_angle = GeoUtils.arcAngle(points.get(0), ptTmp, ptRotatePoint1);
					GeoUtils.rotatePointAbout(points.get(0), ptRotatePoint1, d_angle);
					GeoUtils.rotatePointAbout(points.get(0), ptCtrlNew, d_angle);
					double d_point_dist;
					d_point_dist = ptRotatePoint1.coords[0] - points.get(0).coords[0];
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
						return true;
					double d_tmp = Math.abs(ptCtrlNew.coords[1] - points.get(0).coords[1]);
					d_tmp = d_tmp / d_point_dist;
					// This group stores the offset ratio with no upper bound.
					values.set(0, d_tmp);
				}
				return true;
			}
			else if (symbolId == combineId(8020402, 2013000000))
			{
				double d_polylinelen = getLength();

				// In this group the last three screen points are special handles stored in the
				// last three values. All lower indices are tangent handles.
				int i_ctrlpointcount = screenPoints.size();

				if (iIndex == (i_ctrlpointcount - 3))
				{
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					d_ctrl_dist = d_ctrl_dist / d_polylinelen;
					// Stores the distance from anchors2[0] as a fraction of the line length, with
					// no upper bound.
					values.set(values.size() - 3, d_ctrl_dist);
				}
				else if (iIndex == (i_ctrlpointcount - 2))
				{
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_polylinelen) > 1.0)
						return false;
					// Distances up to the full line length are accepted and halved when stored, so
					// the value stays within 0 to 0.5. A distance of 60 on a length of 100 stores
					// 0.3.
					d_ctrl_dist = d_ctrl_dist / (2.0 * d_polylinelen);
					values.set(values.size() - 2, d_ctrl_dist);
				}
				else
				{
					// Handles map to anchor points in pairs: handle 0 to point 0, handles 1 and 2
					// to point 1, and 3 and 4 to point 2. An index equal to the point count wraps
					// to point 0, so with three points handle 5 refers to point 0.
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					// Handle offsets are stored relative to their anchor at values 2·iIndex and
					// 2·iIndex+1, divided by the line length. Anchor (10, 20), a drag to (40, 60)
					// and a length of 100 give 0.3 and 0.4.
					values.set(2 * iIndex, ((double) x - (double) points.get(i_ptindex).coords[0]) / d_polylinelen);
					values.set(2 * iIndex + 1, ((double) y - (double) points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					// The first handle and the one at size−2 have no partner, so nothing else
					// changes after their own offset is stored.
					if (iIndex == 0 || iIndex == screenPoints.size() - 2)
						return true;

					int i_index_other = 0;

					// Odd handles pair with the next index and even ones with the previous. So 1
					// pairs with 2 and 3 pairs with 4, and both handles of a pair belong to the
					// same anchor.
					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 1;
					else if (iIndex == i_ctrlpointcount - 1)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					// keep the paired control point on the opposite side at its previous distance
					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					// When the dragged handle has a non-zero y offset, its partner is moved onto
					// the same line through the anchor while keeping the partner's previous
					// length. A is the dragged handle's x/y offset ratio, and d is the partner's
					// length squared in map units.
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.0, (double) values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = ((double) values.get(2 * iIndex).doubleValue())
								/ ((double) values.get(2 * iIndex + 1).doubleValue());

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen) + d_ctrlvalue_y
								* d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						// The two roots lie at y0 ± sqrt(d/(A²+1)), with x = x0 + A·(y − y0). For
						// A = 1 and d = 50 they are (x0+5, y0+5) and (x0−5, y0−5).
						double y1 = (double) points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = (double) points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y1);
						double x2 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y2);
						// The first root is kept only when arcAngle gives 180 degrees for it
						// against the dragged point about the anchor. Otherwise the other root is
						// used, so the pair stays on opposite sides.
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
								new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, ((double) x1 - (double) points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, ((double) y1 - (double) points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						// With a zero y offset, the partner is laid flat and its x offset becomes
						// its previous normalised length. Offsets 0.3 and 0.4 give 0.5, because
						// multiplying by the line length and dividing by it again cancel out.
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(((double) values.get(2 * iIndex).doubleValue()), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == combineId(3010301, 2013000000)
					|| symbolId == combineId(3010302, 2013000000)
					|| symbolId == combineId(3010303, 2013000000) || symbolId == combineId(3010304, 2013000000)
					|| symbolId == combineId(8020401, 2013000000)
					|| symbolId == combineId(8020400, 2013000000)
					|| symbolId == combineId(8020600, 2013000000))
			{
				double d_polylinelen = getLength();

				int i_ctrlpointcount = screenPoints.size();

				// Same handle scheme as above, but only the last two screen points are special,
				// and they map to the last two values.
				if (iIndex == (i_ctrlpointcount - 2))
				{
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					d_ctrl_dist = d_ctrl_dist / d_polylinelen;
					values.set(values.size() - 2, d_ctrl_dist);
				}
				else if (iIndex == (i_ctrlpointcount - 1))
				{
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_polylinelen) > 1.0)
						return false;
					d_ctrl_dist = d_ctrl_dist / (2.0 * d_polylinelen);
					values.set(values.size() - 1, d_ctrl_dist);
				}
				else
				{
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, ((double) x - (double) points.get(i_ptindex).coords[0])
							/ d_polylinelen);
					values.set(2 * iIndex + 1, ((double) y - (double) points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					if (iIndex == 0 || iIndex == screenPoints.size() - 2)
						return true;

					int i_index_other = 0;

					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 1;
					else if (iIndex == i_ctrlpointcount - 1)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					if (!GT_GeoArithmetic
							.GM_DOUBLE_EQUAL(0.0, (double) values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = ((double) values.get(2 * iIndex).doubleValue())
								/ ((double) values.get(2 * iIndex + 1).doubleValue());

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
								+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = (double) points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = (double) points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y1);
						double x2 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex),
								ptCtrlNew, new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, ((double) x1 - (double) points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, ((double) y1 - (double) points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(((double) values.get(2 * iIndex)
								.doubleValue()), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == 25000
					|| symbolId == 25001
					|| symbolId == combineId(2152601, 2013000000)
					|| symbolId == combineId(2152602, 2013000000))
			{
				double d_polylinelen = getLength();

				int i_ctrlpointcount = screenPoints.size();

				// Here only the last screen point is special; every other index is a tangent
				// handle.
				if (iIndex == (i_ctrlpointcount - 1))
				{
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors2[0]);
					d_ctrl_dist = d_ctrl_dist / d_polylinelen;
					values.set(values.size() - 1, d_ctrl_dist);
				}
				else
				{
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, ((double) x - (double) points.get(i_ptindex).coords[0]) / d_polylinelen);
					values.set(2 * iIndex + 1, ((double) y - (double) points.get(i_ptindex).coords[1])
							/ d_polylinelen);
					if (iIndex == 0 || iIndex == screenPoints.size() - 2)
						return true;

					int i_index_other = 0;

					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 1;
					else if (iIndex == i_ctrlpointcount - 1)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.0, (double) values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = ((double) values.get(2 * iIndex).doubleValue())
								/ ((double) values.get(2 * iIndex + 1).doubleValue());

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen) + d_ctrlvalue_y
								* d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = (double) points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = (double) points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y1);
						double x2 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
								new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, ((double) x1 - (double) points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, ((double) y1 - (double) points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(((double) values.get(2 * iIndex).doubleValue()), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == 33700
					|| symbolId == combineId(3010300, 2013000000))
			{
				double d_polylinelen = getLength();
				// Length is checked before any division in this group, so a zero-length line
				// rejects every handle.
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
					return false;

				// The value count, not the screen point count, decides the wrap partner below:
				// handle 0 pairs with values.size()−2, and the reverse.
				int i_ctrlpointcount = values.size();

				if (iIndex == getScreenPointCount() - 1)
				{
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_polylinelen) > 1.0)
						return false;
					d_ctrl_dist = d_ctrl_dist / (2.0 * d_polylinelen);
					values.set(i_ctrlpointcount - 1, d_ctrl_dist);
				}
				else
				{
					int i_ptindex = (iIndex + 1) / 2;
					if (i_ptindex == getPointCount())
						i_ptindex = 0;
					values.set(2 * iIndex, ((double) x - (double) points.get(i_ptindex).coords[0]) / d_polylinelen);
					values.set(2 * iIndex + 1, ((double) y - (double) points.get(i_ptindex).coords[1])
							/ d_polylinelen);

					int i_index_other = 0;

					if (iIndex == 0)
						i_index_other = i_ctrlpointcount - 2;
					else if (iIndex == i_ctrlpointcount - 2)
						i_index_other = 0;
					else if (iIndex % 2 == 0)
						i_index_other = iIndex - 1;
					else
						i_index_other = iIndex + 1;

					double d_ctrlvalue_x = values.get(2 * i_index_other).doubleValue();
					double d_ctrlvalue_y = values.get(2 * i_index_other + 1).doubleValue();
					if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(0.0, (double) values.get(2 * iIndex + 1).doubleValue()))
					{
						double A = ((double) values.get(2 * iIndex).doubleValue())
								/ ((double) values.get(2 * iIndex + 1).doubleValue());

						double d = d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen) + d_ctrlvalue_y
								* d_polylinelen * (d_ctrlvalue_y * d_polylinelen);
						double y1 = (double) points.get(i_ptindex).coords[1] + Math.sqrt(d / (A * A + 1));
						double y2 = (double) points.get(i_ptindex).coords[1] - Math.sqrt(d / (A * A + 1));
						double x1 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y1);
						double x2 = (double) points.get(i_ptindex).coords[0] - A
								* ((double) points.get(i_ptindex).coords[1] - y2);
						if (!GT_GeoArithmetic.GM_DOUBLE_EQUAL(GeoUtils.arcAngle(points.get(i_ptindex), ptCtrlNew,
								new Point2D(x1, y1)), 180))
						{
							x1 = x2;
							y1 = y2;
						}
						values.set(2 * i_index_other, ((double) x1 - (double) points.get(i_ptindex).coords[0])
								/ d_polylinelen);
						values.set(2 * i_index_other + 1, ((double) y1 - (double) points.get(i_ptindex).coords[1])
								/ d_polylinelen);
					}
					else
					{
						values.set(2 * i_index_other + 1, 0.0);

						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(((double) values.get(2 * iIndex).doubleValue()), 0.0))
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
						else
							values.set(
									2 * i_index_other,
									Math.sqrt(d_ctrlvalue_x * d_polylinelen * (d_ctrlvalue_x * d_polylinelen)
											+ d_ctrlvalue_y * d_polylinelen * (d_ctrlvalue_y * d_polylinelen))
											/ d_polylinelen);
					}
				}
			}
			else if (symbolId == 33702 || symbolId == 33704 || symbolId == 33706
					|| symbolId == 42500)
			{
				if (iIndex == 0)
				{
					double d_dist;
					d_dist = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						return false;

					double d_ctrl_dist;
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, this.anchors2[0]);

					values.set(0, (d_ctrl_dist / d_dist));

				}
				else if (iIndex == 1)
				{
					double d_dist;
					d_dist = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0))
						return false;

					double d_ctrl_dist;
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					if ((d_ctrl_dist / d_dist) > 1)
						return false;
					values.set(1, (d_ctrl_dist / d_dist));

				}
			}
			else if (symbolId == 33102
					|| symbolId == 33103
					|| symbolId == combineId(3010107, 2013000000)
					|| symbolId == combineId(3010108, 2013000000)
					|| symbolId == combineId(3010203, 2013000000)
					|| symbolId == combineId(3010204, 2013000000)
					|| symbolId == combineId(3010201, 2013000000)
					|| symbolId == 33113 || symbolId == 33301
					|| symbolId == 39801
					|| symbolId == 39802
					|| symbolId == 33400 || symbolId == combineId(3010202, 2013000000)
					|| symbolId == 33500
					|| symbolId == 33501 || symbolId == 34300
					|| combineId(3010600, 2013000000) == symbolId || symbolId == 34301
					|| symbolId == 34302 || symbolId == 45500
					|| combineId(5020100, 2013000000) == symbolId
					|| symbolId == 46001)
			{
				if (iIndex == 0)
				{
					if (symbolId != 45500
						&& symbolId != 46001
						&& symbolId != 47401
						&& symbolId != 47402
						&& combineId(5020100, 2013000000) != symbolId
						&& combineId(5021601, 2013000000) != symbolId
						&& combineId(5021602, 2013000000) != symbolId)
					{
						double d_LineLen;
						d_LineLen = getLength();
						if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
							return false;
						double d_ctrl_dist;
						d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[0]);

						// Twice the distance from anchors[0] over the line length; a handle 15
						// away on a line of 300 stores 0.1.
						values.set(1, d_ctrl_dist * 2 / d_LineLen);
					}
					else
					{
						// The one-element arrays are out parameters of nearestPoint, which fills
						// them with the curve parameter and distance of the nearest point.
						double[] d_t_min = { GeoConstants.MAX_DISTANCE };
						double[] d_dist_min = { GeoConstants.MAX_DISTANCE };
						curveBuilder.getSpline().nearestPoint(ptCtrlNew, d_t_min, d_dist_min);
						double d_curve_len = curveBuilder.getSpline().getLength(-1);
						if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_curve_len, 0.0))
							return false;
						double d_dist_ctrl = curveBuilder.getSpline().getLengthAt(d_t_min[0]);

						// Value 4 is the arc position of the nearest spline point as a fraction of
						// the spline length. Value 3 trails it by the width stored in value 2.
						values.set(4, d_dist_ctrl / d_curve_len);
						values.set(3, ((double) values.get(4).doubleValue() - (double) values.get(2).doubleValue()));
					}
				}
				else if (iIndex == 1)
				{
					if (symbolId == 45500
						|| symbolId == 46001
						|| symbolId == 47401
						|| symbolId == 47402
						|| combineId(5020100, 2013000000) == symbolId
						|| combineId(5021601, 2013000000) == symbolId
						|| combineId(5021602, 2013000000) == symbolId)
					{
						// widen the range symmetrically around its centre
						double d_curve_len = curveBuilder.getSpline().getLength(-1);
						double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[0]);

						// Width is twice the distance from anchors[0], as a fraction of the spline
						// length.
						values.set(1, d_ctrl_dist * 2 / d_curve_len);

						// Half of the width change is taken from the start (value 3) and added to
						// the end (value 4), so the centre stays put. With an old width of 0.2 and
						// a new one of 0.3, the range 0.4–0.6 becomes 0.35–0.65.
						values.set(3,	values.get(3).doubleValue()	- ((double) values.get(1).doubleValue() - (double) values.get(2).doubleValue())	/ 2);
						values.set(4,values.get(4).doubleValue()+ ((double) values.get(1).doubleValue() - (double) values.get(2).doubleValue())	/ 2);
						// Value 2 keeps the width last applied. It must be updated after the two
						// lines above, because they read its old value.
						values.set(2, values.get(1));
					}
				}
			}
			else if (symbolId == 47550
					|| symbolId == 47551
					|| symbolId == 47552)
			{
				// The drag is rejected before any value is read if there are fewer than two
				// points, no curve builder, or a polyline or curve length that is not above zero.
				if (getPointCount() < 2)
				{
					return false;
				}

				if (curveBuilder == null)
					return false;

				BezierPolyline p_bspline = curveBuilder.getSpline();
				double d_polylinelen = p_bspline.getPolylineLength(-1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					return false;
				}
				double d_curvelen = p_bspline.getLength(-1);
				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_curvelen, 0))
				{
					return false;
				}

				Point2D pt_ctrl = new Point2D(x, y);

				// With two points, the range lives in values 2 and 3 and the arrows in 4 and 5.
				// With more points, everything moves up one slot: the range to 3 and 4, the arrows
				// to 5 and 6.
				if (iIndex == 0)
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						// The dragged point is projected onto the segment. A foot point that
						// pointSegmentRelation does not report as 0 rejects the drag.
						GeoUtils.arcDeviation(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentRelation(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						double d_offset = (double) values.get(3).doubleValue() - (double) values.get(2).doubleValue();
						double d_value2 = GeoUtils.distance(pt_vertical, points.get(0))
								/ (double) GeoUtils.distance(points.get(0), points.get(1));
						// Moving the range keeps its width: with a width of 0.2 and the foot at
						// 0.5, the range becomes 0.3 to 0.5. A start that is not above zero is
						// rejected.
						double d_value1 = d_value2 - d_offset;
						if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_value1, 0))
						{
							return false;
						}

						values.set(2, d_value1);
						values.set(3, d_value2);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						// The nearest curve parameter must lie between 0.01 and pointCount−1.
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t[0], getPointCount() - 1)
								|| GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t[0], 0.01))
						{
							return false;
						}
						// The width is converted to map units. The start, placed that far before
						// the grabbed position, must be at least 0.01 from the curve origin.
						double d_offset = ((double) values.get(4).doubleValue() - (double) values.get(3).doubleValue())
								* d_curvelen;
						double d_len = p_bspline.lengthUpTo(d_t[0]);
						double d_value2 = (double) d_len / (double) d_curvelen;
						d_len -= d_offset;
						if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_len, 0.01))
						{
							return false;
						}
						Point2D pt1 = new Point2D();
						Point2D pt2 = new Point2D();
						p_bspline.pointAtLength(d_len, d_t, pt1, pt2);
						double d_value1 = d_len / d_curvelen;

						values.set(3, d_value1);
						values.set(4, d_value2);
					}
				}
				else if (iIndex == 1)
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						double d_dist = GeoUtils.arcDeviation(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentRelation(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						double d_value1 = (double) values.get(2).doubleValue();
						// The end is set to the start plus the distance returned by arcDeviation,
						// as a fraction of the polyline length. It is capped at 0.98.
						double d_value2 = d_value1 + (double) d_dist / d_polylinelen;
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_value2, 0.98))
						{
							return false;
						}
						values.set(2, d_value1);
						values.set(3, d_value2);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						// The end is the start plus the dragged point's distance from the curve. A
						// start of 0.4 on a 500-unit curve with a distance of 50 gives 0.5; an end
						// past the curve length is rejected.
						double d_len = (double) values.get(3).doubleValue() * d_curvelen;
						d_len += d_dist[0];
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_len, d_curvelen))
						{
							return false;
						}
						values.set(4, (double) d_len / (double) d_curvelen);
					}
				}
				else if (iIndex == 2) // arrow 1
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						GeoUtils.arcDeviation(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentRelation(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						// An arrow position is the fraction of the segment from the first point to
						// the foot point.
						double d_value = (double) GeoUtils.distance(pt_vertical, points.get(0))
								/ (double) GeoUtils.distance(points.get(0), points.get(1));

						values.set(4, d_value);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t[0], getPointCount() - 1)
								|| GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t[0], 0.01))
						{
							return false;
						}
						double d_len = p_bspline.lengthUpTo(d_t[0]);

						double d_value = (double) d_len / (double) d_curvelen;

						values.set(5, d_value);
					}
				}
				else if (iIndex == 3) // arrow 2
				{
					if (getPointCount() == 2)
					{
						Point2D pt_vertical = new Point2D();
						GeoUtils.arcDeviation(points.get(0), points.get(1), pt_ctrl, pt_vertical);
						if (GeoUtils.pointSegmentRelation(points.get(0), points.get(1), pt_vertical) != 0)
						{
							return false;
						}
						double d_value = (double) GeoUtils.distance(pt_vertical, points.get(0))
								/ (double) GeoUtils.distance(points.get(0), points.get(1));

						values.set(5, d_value);
					}
					else
					{
						double[] d_t = new double[1];
						d_t[0] = 0;
						double[] d_dist = new double[1];
						d_dist[0] = 0;
						p_bspline.nearestPoint(pt_ctrl, d_t, d_dist);
						if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_t[0], getPointCount() - 1)
								|| GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_t[0], 0.01))
						{
							return false;
						}
						double d_len = p_bspline.lengthUpTo(d_t[0]);

						double d_value = (double) d_len / (double) d_curvelen;

						values.set(6, d_value);
					}
				}

				return true;
			}
			else if (symbolId == 47401 || symbolId == 47402
					|| combineId(5021601, 2013000000) == symbolId
					|| combineId(5021602, 2013000000) == symbolId)
			{
				int i_pointcount = getPointCount();
				if (i_pointcount < 2)
					return false;
				int i;
				double d_polylinelen = 0;
				for (i = 0; i < i_pointcount - 1; i++)
				{
					d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));
				}

				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					return false;
				}

				// Value 0 always holds the current polyline length, refreshed on every drag in
				// this group whichever handle moves.
				values.set(0, d_polylinelen);

				if (iIndex == 0)
				{
					double d_dist;
					d_dist = GeoUtils.distance(points.get(0), ptCtrlNew);
					// A handle within 0.1 of its reference point is rejected.
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
					{
						return false;
					}
					values.set(2, d_dist / d_polylinelen);
				}
				else if (iIndex == 1)
				{
					// distance from the point halfway along the curve
					Point2D pt_center = new Point2D();
					double[] d_t = new double[1];
					d_t[0] = 0;

					Point2D pt_tan = new Point2D();
					// The reference for handle 1 is the spline point at half of the polyline
					// length.
					curveBuilder.getSpline().pointAtLength(d_polylinelen / 2.0, d_t, pt_center, pt_tan);
					double d_dist;
					d_dist = GeoUtils.distance(pt_center, ptCtrlNew);
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
					{
						return false;
					}
					values.set(1, d_dist / d_polylinelen);
				}
				return true;
			}
			else if (symbolId == 47400
			|| combineId(5021600, 2013000000) == symbolId)
			{
				int i_pointcount = getPointCount();
				if (i_pointcount < 2)
					return false;
				int i;
				double d_polylinelen = 0;
				for (i = 0; i < i_pointcount - 1; i++)
				{
					d_polylinelen += GeoUtils.distance(points.get(i), points.get(i + 1));
				}

				if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_polylinelen, 0))
				{
					return false;
				}

				values.set(0, d_polylinelen);

				if (iIndex == 0)
				{
					double d_dist;
					d_dist = GeoUtils.distance(points.get(0), ptCtrlNew);
					if (!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_dist, 0.1))
					{
						return false;
					}
					values.set(2, d_dist / d_polylinelen);
				}

				return true;
			}
			else if (symbolId == 33200
					|| symbolId == 33201
					|| symbolId == 33202
					|| symbolId == 33206
					|| symbolId == combineId(3010102, 2013000000)
					|| symbolId == combineId(3010103, 2013000000)
					|| symbolId == combineId(3010104, 2013000000)
					|| symbolId == combineId(3010105, 2013000000))
			{
				if (iIndex == 0)
				{
					double d_LineLen;
					d_LineLen = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
						return false;

					double d_ctrl_dist;

					// Twice the distance from anchors[1], over the line length.
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, anchors[1]) * 2.0;
					values.set(1, d_ctrl_dist / d_LineLen);
				}
			}
			else if (symbolId == 33101
					|| symbolId == combineId(3010106, 2013000000))
			{
				if (iIndex == 0)
				{
					// anchorPoints must hold at least seven points here.
					Point2D ptCenter = GeoUtils.midPoint(this.anchorPoints.get(4), this.anchorPoints.get(6));
					double d_LineLen;
					d_LineLen = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
						return false;

					double d_ctrl_len;

					d_ctrl_len = GeoUtils.distance(ptCtrlNew, ptCenter);
					values.set(1, d_ctrl_len / d_LineLen);
				}
			}
			else if (symbolId == 33100
					|| symbolId == combineId(3010101, 2013000000))
			{
				if (iIndex == 0)
				{
					double d_LineLen;
					d_LineLen = getLength();

					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_LineLen, 0.0))
						return false;

					double d_ctrl_dist;

					// anchorPoints must hold at least four points here.
					d_ctrl_dist = GeoUtils.distance(ptCtrlNew, this.anchorPoints.get(3));
					values.set(1, d_ctrl_dist / d_LineLen);
				}
			}
			else if (symbolId == 35302)
			{
				double d_dist_first = getLength();
				// A zero length accepts the drag with no change.
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0.0))
					return true;

				Point2D ptCtrlNew1 = new Point2D(x, y);
				switch (iIndex)
				{
					case 0:
					{
						Point2D ptCenter = GeoUtils.midPoint(points.get(0), points.get(1));
						double d_ctrl_len = GeoUtils.distance(ptCenter, ptCtrlNew1);
						// The offset from the midpoint of the first segment is capped at 0.2 of
						// the length.
						if ((d_ctrl_len / d_dist_first) > 0.2)
							return false;
						values.set(0, d_ctrl_len / d_dist_first);
						// the sign tells on which side of the first segment the point lies
						if (!GeoUtils.isReflexAngle(ptCtrlNew1, points.get(0), points.get(1)))
							values.set(0, -values.get(0).doubleValue());
					}
						break;
					case 1:
					{
						double d_internal_dist = GeoUtils.distance(points.get(0), ptCtrlNew1);
						// Positions at or beyond a quarter of the length are ignored, and the drag
						// still counts as accepted.
						if (d_internal_dist >= d_dist_first / 4.0)
							return true;
						values.set(1, d_internal_dist / d_dist_first);
					}
						break;
					default:
						break;
				}
			}
			else if (symbolId == 35301)
			{
				Point2D[] ptCenterLine = new Point2D[2];
				ptCenterLine[0] = points.get(0).copy();
				ptCenterLine[1] = points.get(1).copy();
				// rotate around the second point so that the centre line lies horizontally
				double d_angle = GeoUtils.arcAngle(ptCenterLine[1], new Point2D(ptCenterLine[1].coords[0] + 10.0, ptCenterLine[1].coords[1]), ptCenterLine[0]);
				GeoUtils.rotatePointAbout(ptCenterLine[1], ptCenterLine[0], d_angle);
				GeoUtils.rotatePointAbout(ptCenterLine[1], ptCtrlNew, d_angle);
				// If the centre-line points have no x extent after rotation, the drag is accepted
				// without changes.
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0], 0.0))
					return true;
				switch (iIndex)
				{
					case 0:
					{
						double d_tmp = (ptCenterLine[0].coords[0] - ptCtrlNew.coords[0]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
						d_tmp = GeoUtils.distance(ptCenterLine[0], ptCtrlNew) / getLength();
						if ((d_tmp <= 0) || (d_tmp > 1))
							return true;
						values.set(0, d_tmp);
					}
						break;
					case 1:
					{
						// The offset across the centre line is taken relative to its rotated
						// length and rejected beyond 0.5 in either direction. Value 2 stores the
						// side as 0 or 1.
						double d_tmp = (ptCtrlNew.coords[1] - ptCenterLine[1].coords[1]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
						if (Math.abs(d_tmp) > 0.5)
							return false;
						values.set(1, Math.abs(d_tmp));
						if (GeoUtils.isReflexAngle(ptCenterLine[0], ptCenterLine[1], ptCtrlNew))
							values.set(2, 0.0);
						else
							values.set(2, 1.0);
					}
						break;
					default:
						break;
				}
			}
			else if (symbolId == 35300)
			{
				if (getPointCount() == 2)
				{
					Point2D[] ptCenterLine = { new Point2D(), new Point2D() };
					areaSymbol.getPoint(ptCenterLine[0], 0);
					areaSymbol.getPoint(ptCenterLine[1], 1);
					double d_angle = GeoUtils.arcAngle(ptCenterLine[1], new Point2D(ptCenterLine[1].coords[0] + 10.0, ptCenterLine[1].coords[1]), ptCenterLine[0]);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCenterLine[0], d_angle);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCtrlNew, d_angle);
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0], 0.0))
						return true;
					switch (iIndex)
					{
						case 0:
						{
							// In the rotated frame, this is the fraction of the centre line
							// measured from its first point. With x0 at 100, x1 at 0 and the drag
							// at 75 it is 0.25; results outside (0, 1] are ignored.
							double d_tmp = (ptCenterLine[0].coords[0] - ptCtrlNew.coords[0]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
							if ((d_tmp <= 0) || (d_tmp > 1))
								return true;
							values.set(0, d_tmp);
						}
							break;
						case 1:
						{
							double d_tmp = (ptCtrlNew.coords[1] - ptCenterLine[1].coords[1]) / (ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0]);
							if (d_tmp > 1.0)
								return false;
							// Only offsets above 1 are rejected, and the value is stored negated.
							values.set(1, d_tmp * -1.0);
						}
							break;
						default:
							break;
					}
				}
				else if (getPointCount() > 2)
				{
					// find the curve parameter nearest to the dragged point
					Point2D ptMinDistOnBspLine = new Point2D();
					Point2D ptBspLineT = new Point2D();
					double d_t_min = 0;
					double d_dist_min = GeoConstants.MAX_DISTANCE;
					double d_dist = 0.0;

					// The curve parameter is sampled in steps of 0.01, so the stored parameter has
					// that resolution. If pointAt fails, the drag ends as accepted with nothing
					// changed.
					for (double t = 0.0; t <= 1.0; t += 0.01)
					{
						if (!areaSymbol.pointAt(t, ptBspLineT))
							return true;

						d_dist = GeoUtils.distance(ptCtrlNew, ptBspLineT);
						if (d_dist_min > d_dist)
						{
							d_dist_min = d_dist;
							d_t_min = t;
							ptMinDistOnBspLine = ptBspLineT.copy();
						}
					}

					areaSymbol.pointAt((double) (values.get(0).doubleValue()), ptBspLineT);

					switch (iIndex)
					{
						case 0:
							// A parameter of 0 is ignored, so handle 0 cannot sit at the curve
							// start.
							if ((d_t_min <= 0) || (d_t_min > 1))
								return true;
							values.set(0, d_t_min);
							break;
						case 1:
						{
							double d_dist_first = getLength();
							if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist_first, 0.0))
								return true;
							if ((d_dist_min / d_dist_first) > 1.0)
								return false;
							values.set(1, (double) d_dist_min / d_dist_first);
							values.set(2, 1.0);
							// Value 2 records the side of the curve: 0 when arcAngle is below 180
							// degrees, otherwise 1.
							double dAngle = GeoUtils.arcAngle(ptMinDistOnBspLine, ptCtrlNew, points.get(getPointCount() - 1));
							if (dAngle < 180.0)
								values.set(2, 0.0);
						}
							break;
						case 2:
						{
							// Handle 2 is passed to the curve builder as its handle 0, and the
							// value the builder reports goes to the last slot.
							curveBuilder.acceptPoint(x, y, 0);
							double[] d_ctrlvalue = new double[1];
							curveBuilder.fetchValue(d_ctrlvalue, 0);
							double a = d_ctrlvalue[0];
							values.set((getValueCount() - 1), a);
						}
							break;
						default:
							break;
					}
				}
			}
			else if (symbolId == 33300
					|| symbolId == combineId(3010200, 2013000000)
					|| symbolId == combineId(6021401, 2013000000))
			{
				double d_polylinelen = getLength();
				// A zero length leaves the values untouched but still reports the drag as
				// accepted.
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polylinelen, 0.0))
				{
					return true;
				}

				if (getPointCount() == 2)
				{
					Point2D[] ptCenterLine = new Point2D[2];
					ptCenterLine[0] = new Point2D();
					ptCenterLine[1] = new Point2D();
					areaSymbol.getPoint(ptCenterLine[0], 0);
					areaSymbol.getPoint(ptCenterLine[1], 1);
					double d_angle = GeoUtils.arcAngle(ptCenterLine[1], new Point2D(ptCenterLine[1].coords[0] + 10.0, ptCenterLine[1].coords[1]), ptCenterLine[0]);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCenterLine[0], d_angle);
					GeoUtils.rotatePointAbout(ptCenterLine[1], ptCtrlNew, d_angle);
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(ptCenterLine[0].coords[0] - ptCenterLine[1].coords[0], 0.0))
						return true;
					switch (iIndex)
					{
						case 0:
						{
							double d_tmp = (ptCtrlNew.coords[1] - ptCenterLine[1].coords[1]) / d_polylinelen;
							d_tmp = Math.abs(d_tmp);
							if (d_tmp > 0.5)
								return false;
							values.set(1, d_tmp);
						}
							break;
						case 1:
						{
							Point2D ptPoint = points.get(points.size() - 1).copy();
							double d_tmp = GeoUtils.distance(ptPoint, ptCtrlNew) / d_polylinelen / 2.0;
							values.set(2, d_tmp);
						}
							break;
						default:
							break;
					}
				}
				else if (getPointCount() > 2)
				{
					// The last screen point skips this block and is handled after it. Every other
					// handle is measured against the sampled curve.
					if (iIndex != getScreenPointCount() - 1)
					{
						Point2D ptMinDistOnBspLine = new Point2D();
						Point2D ptBspLineT = new Point2D();
						Point2D ptBspLineTPre = new Point2D();
						// Chord summing starts from the curve's first point, so the first chord
						// added runs from there to the sample at t = 0.
						areaSymbol.getPoint(ptBspLineTPre, 0);
						double t = 0.0;
						double d_t_min = 0;
						double d_dist_min = GeoConstants.MAX_DISTANCE;
						double d_dist = 0.0;
						double d_dist_count = 0.0;
						double d_scale = 0.0;

						// find the curve parameter nearest to the dragged point
						for (; t <= 1.0; t += 0.01)
						{
							if (!areaSymbol.pointAt(t, ptBspLineT))
								return true;

							d_dist = GeoUtils.distance(ptCtrlNew, ptBspLineT);
							if (d_dist_min > d_dist)
							{
								d_dist_min = d_dist;
								d_t_min = t;
								ptMinDistOnBspLine = ptBspLineT.copy();
							}
						}

						// approximate the curve length up to that parameter
						t = 0.0;
						// The curve length up to the nearest parameter is approximated by summing
						// chords between samples 0.01 apart.
						while (t <= d_t_min)
						{
							if (!areaSymbol.pointAt(t, ptBspLineT))
								return true;
							d_dist_count += GeoUtils.distance(ptBspLineT, ptBspLineTPre);
							t += 0.01;
							ptBspLineTPre = ptBspLineT.copy();
						}

						switch (iIndex)
						{
							case 0:
							{
								if ((d_dist_min / d_polylinelen) > 1.0)
									return false;
								values.set(1, d_dist_min / d_polylinelen);
								// The offset is signed: it is negative when arcAngle from the
								// nearest curve point to the last point exceeds 180 degrees.
								if (GeoUtils.arcAngle(ptMinDistOnBspLine, ptCtrlNew, points.get(getPointCount() - 1)) > 180.0)
									values.set(1, -values.get(1).doubleValue());
								return true;
							}
							case 1:
							{
								double d_dist_begin = d_polylinelen * values.get(0).doubleValue();
								// Value 2 is the arc distance from the start position (value 0
								// times the length) to the grabbed point, divided by the length. A
								// length of 200, value 0 at 0.25 and an arc of 90 give 0.2.
								d_scale = (d_dist_count - d_dist_begin) / d_polylinelen;
								values.set(2, d_scale);
								return true;
							}
							default:
								return true;
						}
					}

					Point2D ptPoint = points.get(points.size() - 1).copy();
					// Distance from the last point over twice the line length, so a drag a full
					// length away stores 0.5.
					double d_tmp = GeoUtils.distance(ptPoint, ptCtrlNew) / d_polylinelen / 2.0;
					values.set(2, d_tmp);
				}
			}
			else if (33601 == symbolId)
			{
				if (iIndex == 0)
				{
					double d_point_dist = getLength();
					if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
						return false;
					double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
					values.set(0, d_ctrl_dist / d_point_dist);
				}
				else if (iIndex == getScreenPointCount() - 1)
				{
					// The last screen point is passed to the curve builder as its handle 0, and
					// the value it reports goes in the last slot.
					curveBuilder.acceptPoint(x, y, 0);
					double[] d_ctrlvalue = { 0.0 };
					curveBuilder.fetchValue(d_ctrlvalue, 0);
					values.set(getValueCount() - 1, d_ctrlvalue[0]);
				}
			}
			else if (35201 == symbolId && iIndex == 0)
			{
				double d_point_dist = getLength();
				if (GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_point_dist, 0.0))
					return false;
				double d_ctrl_dist = GeoUtils.distance(ptCtrlNew, points.get(0));
				values.set(0, d_ctrl_dist / d_point_dist);
			}

		}
		return true;
	}

	/**
	 * Check and adjust sub symbol size.
	 * 
	 * @param dSubSymbolSize
	 *            in/out
	 * @return Whether the size was adjusted
	 */
	boolean clampSubSymbolSize(double[] dSubSymbolSize)
	{
		// dSubSymbolSize[0] is overwritten in place only when it is above this limit. A value that
		// is not above the limit under GM_DOUBLE_LARGER's comparison is left unchanged and returns
		// false.
		final double d_subsymbol_limit = 13.2 * CurveSymbolConstants.SIZE_SCALE * CurveSymbolConstants.SIZE_FACTOR;

		if (GT_GeoArithmetic.GM_DOUBLE_LARGER(dSubSymbolSize[0], d_subsymbol_limit))
		{
			dSubSymbolSize[0] = d_subsymbol_limit;
			return true;
		}
		return false;
	}

}
