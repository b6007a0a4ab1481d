/*
 * Holds an avoid area as an ordered list of points that can be appended, inserted, read, replaced
 * and removed by index. Out-of-range indices make the methods return false rather than throw,
 * except GetPoint, which returns a new GeoPoint(0,0) instead.
 */
package app.avoid;

import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.util.GeoPoint;

import java.util.Vector;

public class AvoidArea implements  IGM_AvoidArea{
    private Vector<GeoPoint> points=new Vector<GeoPoint>();
    @Override
    public void copyfrom(IGM_AvoidArea right)
    {
        this.points.clear();
        // The argument is cast to this class, so only AvoidArea instances are accepted; the list
        // is cleared first, and the GeoPoint objects are then shared rather than cloned.
        this.points.addAll(((app.avoid.AvoidArea)right).points);
    }
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex)
    {
        // An index of -1 or the current size appends. An index inside the range inserts the
        // point before the one at that index.
        if (iIndex<-1|| iIndex>GetPointCount())
            return false;
        if ((iIndex == points.size())||(iIndex == -1))
            points.add(point);
        else
            points.add(iIndex,point);

        return true;
    }
    @Override
    public int GetPointCount()
    {
        return points.size();
    }
    @Override
    public GeoPoint GetPoint(int iIndex)
    {
        // Any index on an empty area is out of range here and yields the (0,0) point rather than
        // null.
        if ((iIndex<0)||(iIndex>=GetPointCount()))
            return new GeoPoint(0,0);
        return points.get(iIndex);
    }
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints)
    {
        if (pPoints==null)
            return false;
        // Points are appended to whatever the caller's vector already holds; the vector is not
        // cleared first.
        pPoints.addAll(points);
        return true;
    }
    @Override
    public boolean DeletePoint(int iIndex)
    {
        if ((iIndex<0)||(iIndex>=GetPointCount()))
            return false;
        points.remove(iIndex);
        return true;
    }
    @Override
    public boolean SetPoint(int iIndex,
                            GeoPoint point)
    {
        if ((iIndex<0)||(iIndex>=GetPointCount()))
            return false;
        points.set(iIndex,point);
        return true;
    }
}
