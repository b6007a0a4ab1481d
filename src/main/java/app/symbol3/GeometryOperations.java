package app.symbol3;

import com.syvatec.common.GT_DPoint;
import com.syvatec.common.GT_DRect;

/**
 * Geometry callbacks used by symbols.
 */
public interface GeometryOperations {

    GeoSymbol getSymbol(int id);

    /**
     * Six doubles followed by four booleans, all positional; swapped arguments of the same type
     * still compile.
     */
    GT_DRect computeBounds(int mode, double szx, double szy, double ftime, double sMaxScale, double sMinScale, boolean bPtMark, boolean bTopMosRefer, boolean bMapDisplay, boolean bGetEnvelope);

    boolean isVisible(int maxScale);

    boolean isSelectable(int minScale);

    GT_DRect shiftRect(GT_DRect rtBound, double dzoomlevel, double dofx, double dofy, boolean bInnerGlue, boolean bBigMode);

    /**
     * Seven doubles and two flags; the order must match the implementation.
     */
    GT_DPoint shiftPoint(GT_DPoint dpt, double dblPx, double dblPy, double dblMapScale, double dblPtSize, double dblMinShiftDist, boolean bInnerGlue, boolean bBigMode);
}
