/*
 * Base contract for point symbols: flip, mirror and aspect-ratio lock flags, width and height, an
 * X/Y offset, rotation, a tight bounding rectangle and an annotation attribute. The height, width
 * and offset setters return boolean, while rotation and the flag setters return void.
 */
package com.syvatec.symbol2;

import com.syvatec.common.GT_DRect;

public interface IGT_MarkerSymbol extends IGT_Symbol2 {

    public boolean IsFliped();

    public void SetFlip( boolean bFlip);

    public boolean IsAspectRatioLocked();

    public void LockAspectRatio( boolean bLocked );

    public boolean IsMirrored(  );

    public void SetMirror( boolean bMirror );

    public double GetHeight();

    public boolean SetHeight( double dHeight);

    public double GetOffsetX();

    public boolean SetOffsetX( double d );

    public double GetOffsetY();

    public boolean SetOffsetY( double d );

    public double GetRotate();

    public void SetRotate( double dRotate );

    public double GetWidth();

    public boolean SetWidth( double d );

    public GT_DRect GetBoundTight();

    public GT_AnnoAttribute GetAnnoAttribute();

    public void SetAnnotAttribute( GT_AnnoAttribute Val );
}
