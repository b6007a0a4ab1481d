/*
 * Draws a compound marker at a single point. setupTransform builds an affine transform that maps
 * the compound's original coordinate space onto the target point, scaling, flipping, mirroring and
 * rotating about the anchor. symbolize then places each visible layer by passing its offset, taken
 * relative to the last layer's offset, through that transform. It combines the layer marker's
 * size, flip, mirror and rotation with the compound's and draws it through SymbolRenderer as a
 * one-point symbol.
 */
package app.render;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.symbol2.IGT_CompoundMarkerSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

public class CompoundMarkerSymbolizer {
    /**
     * Multiplies both the scale and the compound offset in setupTransform.
     */
    private double displayFactor;

    public CompoundMarkerSymbolizer(double dFactor){
        displayFactor = dFactor;
    }

    public void symbolize(IGT_Symbol2 pSymbol, SymbolizeInfo pSymbolizeInfo, float[] pPoints, int iPointCount) {
        if( pSymbol == null || pSymbolizeInfo == null || pPoints == null)
            return;
        // Only single-point input is drawn; any other count is ignored.
        if( iPointCount != 1)
            return;

        IGT_CompoundMarkerSymbol p_compoundsymbol = pSymbol.GetCompoundMarkerSymbol();

        if( p_compoundsymbol == null )
            return;

        double d_anchor_x[] = {0.};
        double d_anchor_y[] = {0.};
        // The anchor is returned through the one-element arrays.
        p_compoundsymbol.GetOriginalAnchor(d_anchor_x,d_anchor_y);
        GT_DRect rect_original = p_compoundsymbol.GetOriginalRect();
        double d_width = Math.abs(rect_original.dleft - rect_original.dright);
        double d_height = Math.abs(rect_original.dtop - rect_original.dbottom);

        // A zero-width or zero-height original rect would be a divisor below, so nothing is drawn.
        if( GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_width,0) ||  GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_height,0))
            return;

        int i_count = p_compoundsymbol.GetSymbolCount();

        GT_TransAffine transaffine = new GT_TransAffine();
        setupTransform(p_compoundsymbol,pSymbolizeInfo,transaffine,pPoints);

        SymbolRenderer p_symbolize = RenderConfig.getInstance();

        // Holds only the compound-size ratio, without symbolize scale or displayFactor, and is
        // applied to each marker's own width and height. For example, compound width 10 over
        // original width 5 gives 2, so a marker of width 3 becomes 6.
        double d_scale_x = 1.f, d_scale_y = 1.f;
        d_scale_x *= p_compoundsymbol.GetWidth() / d_width;
        d_scale_y *= p_compoundsymbol.GetHeight()/ d_height;

        boolean b_flip = p_compoundsymbol.IsFliped();
        boolean b_mirror = p_compoundsymbol.IsMirrored();
        double d_rotate = p_compoundsymbol.GetRotate();
        d_rotate += pSymbolizeInfo.rotation;

        double d_offx_anchorsymbol = 0.;
        double d_offy_anchorsymbol = 0.;
        for ( int i = 0; i < i_count; ++i )
        {
            // On the first pass, the last layer's offset is read as the reference point. Every
            // layer is cast to IGT_MarkerSymbol, so layers must be marker symbols.
            if(i == 0 ){
                IGT_MarkerSymbol p_marker_anchor = (IGT_MarkerSymbol) p_compoundsymbol.GetSymbolPtr(p_compoundsymbol.GetSymbolCount() - 1);
                d_offx_anchorsymbol = p_marker_anchor.GetOffsetX();
                d_offy_anchorsymbol = -p_marker_anchor.GetOffsetY();
            }
            if( p_compoundsymbol.IsLayerVisible(i)){
                IGT_Symbol2 p_symbol = p_compoundsymbol.GetSymbolPtr(i);
                // The object returned by Clone() is changed below (offset, size, flip, rotation)
                // before drawing.
                IGT_MarkerSymbol p_marker = (IGT_MarkerSymbol)p_symbol.GetMarkerSymbol().Clone();

                double d_x = p_marker.GetOffsetX();
                // Y offsets are negated here, matching setupTransform, which subtracts GetOffsetY.
                double d_y = -p_marker.GetOffsetY();

                // Example: anchor (0,0), last layer offset (2,-1) giving reference (2,1), and
                // layer offset (5,3) give d_x=0+(5-2)=3 and d_y=0+(-3-1)=-4. The last layer
                // therefore lands on the anchor.
                d_x = d_anchor_x[0] + (d_x - d_offx_anchorsymbol);
                d_y = d_anchor_y[0] + (d_y - d_offy_anchorsymbol);

                double[] aa = {0.};
                double[] bb = {0.};
                transaffine.CalculateTransAffinedPoint(d_x,d_y,aa,bb);
                double[] d_points = {aa[0],bb[0]};

                // The position is already carried in f_points, so the marker's own offset is
                // cleared to avoid applying it twice.
                p_marker.SetOffsetX(0.f);
                p_marker.SetOffsetY(0.f);

                // Unlocking the aspect ratio lets the x and y scales differ.
                p_marker.LockAspectRatio(false);
                p_marker.SetWidth(p_marker.GetWidth() * d_scale_x);
                p_marker.SetHeight(p_marker.GetHeight() * d_scale_y);

                // The compound flip toggles the layer's flip, so flipping both cancels out; the
                // mirror below works the same way.
                if( b_flip ){
                    if( p_marker.IsFliped() )
                        p_marker.SetFlip(false);
                    else
                        p_marker.SetFlip(true);
                }

                if( b_mirror ){
                    if( p_marker.IsMirrored() )
                        p_marker.SetMirror(false);
                    else
                        p_marker.SetMirror(true);
                }
                // The final rotation is the compound rotation plus the symbolize rotation plus the
                // layer's own rotation.
                p_marker.SetRotate(d_rotate + p_marker.GetRotate());

                float[] f_points = new float[2];
                f_points[0] = (float)d_points[0];
                f_points[1] = (float)d_points[1];
                p_symbolize.drawSymbolPoints(p_marker,pSymbolizeInfo,f_points,1);

            }// visible
        }// end for


    }


    /**
     * Steps run in order: scale about the anchor, flip about the anchor y, mirror about the anchor
     * x, rotate about the anchor, then translate the anchor onto the target. Example: point
     * (100,50), anchor (5,5), offset (2,3) and factor 1 translate by (97,42).
     */
    void setupTransform(IGT_CompoundMarkerSymbol pSymbol, SymbolizeInfo pSymbolizeInfo, GT_TransAffine pTransAffine, float[] pPoints){
        double d_anchor_x[] = {0.};
        double d_anchor_y[] = {0.};
        pSymbol.GetOriginalAnchor(d_anchor_x,d_anchor_y);
        GT_DRect rect_original = pSymbol.GetOriginalRect();
        double d_width = Math.abs(rect_original.dleft - rect_original.dright);
        double d_height = Math.abs(rect_original.dtop - rect_original.dbottom);

        if( GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_width,0) ||  GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_height,0))
            return;

        double d_scale_x = 1.f, d_scale_y = 1.f;

        d_scale_x *= pSymbol.GetWidth() / d_width;
        d_scale_y *= pSymbol.GetHeight()/ d_height;

        d_scale_x *= pSymbolizeInfo.scale;
        d_scale_y *= pSymbolizeInfo.scale;

        d_scale_x *= displayFactor;
        d_scale_y *= displayFactor;

        pTransAffine.SetSacleAt(d_scale_x,d_scale_y,d_anchor_x[0],d_anchor_y[0],true);

        if( pSymbol.IsFliped() )
            pTransAffine.SetFlipAt(d_anchor_y[0],true);
        if( pSymbol.IsMirrored() )
            pTransAffine.SetMirrorAt(d_anchor_x[0],true);

        double d_rotate = pSymbol.GetRotate();
        d_rotate += pSymbolizeInfo.rotation;

        pTransAffine.SetRotateAt(d_rotate, d_anchor_x[0], d_anchor_y[0],true);

        pTransAffine.SetTranslate(pPoints[0] - d_anchor_x[0] + pSymbol.GetOffsetX() * displayFactor,
                pPoints[1] - d_anchor_y[0] - pSymbol.GetOffsetY() * displayFactor,true);

    }

}
