// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.syvatec.views.MapView;

/** A layer drawn over a MapView, which also hands it touch events and gestures. */
public abstract class Overlay {

    // True for the graphic (plotting) overlay; the subclass sets it.
    protected boolean mIsGraphicOverlay;

    public Overlay(Context ctx) {
    }

    public boolean IsGraphicOverlay() {
        return mIsGraphicOverlay;
    }

    protected abstract void draw(Canvas c, MapView mapView, boolean shadow);

    protected void draw2(Canvas c, MapView mapView, boolean shadow) {
    }

    // What MapView calls to draw this overlay onto its canvas.
    public void drawOverlay(Canvas c, MapView mapView) {
        draw(c, mapView, false);
    }

    // The handlers below answer true when they used the event.
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e, MapView mapView) {
        return false;
    }
}
