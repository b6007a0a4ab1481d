/*
 * Fixed 200-slot freehand point buffer, holding a point count and a required tangent.
 */
package com.syvatec.egraphic.edit.maintool;

import app.geometry.Point2D;

public class SPPencilContext {
    public Point2D[] p = new Point2D[200];
    public int npoints;
    public Point2D req_tangent = new Point2D();

    public SPPencilContext() {
        npoints = 0;
    }

}
