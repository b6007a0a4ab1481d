// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map view: a centre and a zoom level (0..24) on a Web-Mercator world of 256-pixel tiles,
 * with the view's centre pixel at the map centre. It draws its overlays and hands them touch
 * events, long presses, single taps and double taps. Overlays draw on the untransformed view
 * canvas, so map pixels and screen pixels are the same.
 */
public class MapView extends View {

    private static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final GestureDetector mGestureDetector;
    private GeoPoint mCenter = new GeoPoint(0, 0);
    private int mZoomLevel;
    private int mCurrentTool = -1;

    public MapView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                for (int i = mOverlays.size() - 1; i >= 0; i--) {
                    if (mOverlays.get(i).onLongPress(e, MapView.this)) {
                        return;
                    }
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = mOverlays.size() - 1; i >= 0; i--) {
                    if (mOverlays.get(i).onSingleTapUp(e, MapView.this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (int i = mOverlays.size() - 1; i >= 0; i--) {
                    if (mOverlays.get(i).onDoubleTap(e, MapView.this)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setCenter(GeoPoint center) {
        mCenter = center.clone();
        invalidate();
    }

    public void setZoomLevel(int zoomLevel) {
        mZoomLevel = Math.max(0, Math.min(24, zoomLevel));
        invalidate();
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    public Projection getProjection() {
        return new Projection();
    }

    // The visible area.
    public BoundingBoxE6 getBoundingBox() {
        Projection p = getProjection();
        GeoPoint nw = p.fromPixels(0, 0);
        GeoPoint se = p.fromPixels(getWidth(), getHeight());
        return new BoundingBoxE6(nw.getLatitudeE6(), se.getLongitudeE6(), se.getLatitudeE6(), nw.getLongitudeE6());
    }

    // The scale denominator at the centre: ground metres per pixel over screen metres per pixel.
    public double GetCurrentScale() {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, mCenter.getLatitudeE6() / 1e6)));
        double metresPerPixel = 2 * Math.PI * EARTH_RADIUS * Math.cos(lat) / worldSize();
        int dpi = getResources().getDisplayMetrics().densityDpi;
        return metresPerPixel * dpi / 0.0254;
    }

    // The overlays, drawn in list order; the last one gets touch events first.
    public List<Overlay> getOverlayManager() {
        return mOverlays;
    }

    // The edit tool in use, -1 for none.
    public int getCurrentTool() {
        return mCurrentTool;
    }

    public void setCurrentTool(int tool) {
        mCurrentTool = tool;
    }

    // This view does not scroll on its own, so no scroll is ever under way.
    public boolean IsScrollerFinished() {
        return true;
    }

    // A symbol code unique across libraries, as the symbol library makes them.
    public int getSymbolCode(int lib, int code) {
        return lib < 2000 ? code + lib * 100000000 : code + lib * 1000000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay ov : new ArrayList<Overlay>(mOverlays)) {
            ov.drawOverlay(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this)) {
                break;
            }
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private double worldSize() {
        return Math.scalb(256.0, mZoomLevel);
    }

    private double worldX(double lonDeg) {
        return (lonDeg + 180.0) / 360.0 * worldSize();
    }

    private double worldY(double latDeg) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latDeg)));
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize();
    }

    private static int round(double v) {
        return (int) Math.floor(v + 0.5);
    }

    /** Converts between geographic points and the view's pixels. */
    public class Projection {

        private final double mOriginX = worldX(mCenter.getLongitudeE6() / 1e6) - getWidth() / 2.0;
        private final double mOriginY = worldY(mCenter.getLatitudeE6() / 1e6) - getHeight() / 2.0;

        public Point toPixels(GeoPoint g, Point out) {
            if (out == null) {
                out = new Point();
            }
            out.set(round(worldX(g.getLongitudeE6() / 1e6) - mOriginX), round(worldY(g.getLatitudeE6() / 1e6) - mOriginY));
            return out;
        }

        public GeoPoint fromPixels(int x, int y) {
            return fromMapPixels((float) x, (float) y);
        }

        public GeoPoint fromMapPixels(float x, float y) {
            double size = worldSize();
            double lon = (x + mOriginX) / size * 360.0 - 180.0;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + mOriginY) / size))));
            return new GeoPoint(lat, lon);
        }

        // Screen and map pixels are the same here.
        public Point fromScreenCoordsToMapPixels(int x, int y, Point out) {
            if (out == null) {
                out = new Point();
            }
            out.set(x, y);
            return out;
        }

        public Point fromMapPixelsToScreenCoords(int x, int y, Point out) {
            if (out == null) {
                out = new Point();
            }
            out.set(x, y);
            return out;
        }

        public Rect toPixels(BoundingBoxE6 box) {
            Point nw = toPixels(new GeoPoint(box.getLatNorthE6(), box.getLonWestE6()), null);
            Point se = toPixels(new GeoPoint(box.getLatSouthE6(), box.getLonEastE6()), null);
            return new Rect(nw.x, nw.y, se.x, se.y);
        }
    }
}
