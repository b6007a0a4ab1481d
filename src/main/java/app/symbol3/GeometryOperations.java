/*
 * Declares geometry services for symbols looked up by an integer resource code: fetching the
 * symbol, computing its bounding rectangle from angle, offset, size, flip and mirror, testing two
 * per-code properties, and transforming a rectangle or a point with the same kind of parameters.
 */
package app.symbol3;

import com.syvatec.common.GT_DPoint;
import com.syvatec.common.GT_DRect;

/**
 * Geometry callbacks used by symbols.
 */
public interface GeometryOperations {

    GeoSymbol getSymbol(int iResCode);

    GT_DRect computeBounds(int iResourceCode, double dAngle, double dOffsetX, double dOffsetY, double dWidth, double dHeight, boolean bFlip, boolean bMirror, boolean bAnchorAtCenter, boolean bWithTextBox);

    boolean hasJointLine(int iResourceCode);

    boolean canUnderGroundBeFilled(int iResourceCode);

    GT_DRect shiftRect(GT_DRect rect, double dAngle, double dOffsetX, double dOffsetY, boolean bFlip, boolean bMirror);

    GT_DPoint shiftPoint(GT_DPoint point, double dScaleX, double dScaleY, double dAngle, double dOffsetX, double dOffsetY, boolean bFlip, boolean bMirror);
}
