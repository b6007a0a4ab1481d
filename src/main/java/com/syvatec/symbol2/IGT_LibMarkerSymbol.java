/*
 * Extends the marker contract for markers identified by a resource code. It adds outline width,
 * style, color and opacity, indexed text attributes, an optional filled underground with its own
 * color and opacity, a joint line with a point offset, and locks on line width and annotation
 * size.
 */
package com.syvatec.symbol2;

public interface IGT_LibMarkerSymbol extends IGT_MarkerSymbol {
    public  boolean IsLineWidthLocked();

    public  void SetLineWidthLocked( boolean bLocked );

    public  double GetLineWidth();
    public  int GetLineStyle();
    public  boolean SetLineStyle(int nLineStyle);

    public  int GetOutlineColor();
    public  void SetOutlineColor(int nColor);

    public  int GetOutLineOpacity();
    public  boolean SetOutLineOpacity(int nOpaque);

    public  int GetTextCount();

    /**
     * Text attributes are addressed by index, and GetTextCount gives the count.
     */
    public  GT_TextAttribute GetTextAttributeByIndex( int nIndex);

    public  boolean SetTextAttributeByIndex(GT_TextAttribute pTextAttribute, int nIndex);

    /**
     * These re-declare the annotation accessors from IGT_MarkerSymbol. The getter is spelled
     * GetAnnoAttribute and the setter SetAnnotAttribute, so implementations must match both
     * spellings.
     */
    @Override
    public  GT_AnnoAttribute GetAnnoAttribute();
    @Override
    public  void SetAnnotAttribute(GT_AnnoAttribute val);

    public  boolean IfRenderOutLine();
    public  void SetRenderOutLine( boolean bRender);
    public boolean SetLineWidth(double dLW);
    public  int GetResourceCode();
    /**
     * The resource code is set together with a lock flag in one call.
     */
    public boolean SetResourceCode(int nResourceCode, boolean bLock);

    public  void SetAnchorAtCenter( boolean bCenter);
    public boolean IsAnchorAtCenter();

    public  boolean SetUnderGroundColor( int nColor);
    public  int GetUnderGroundColor();
    public  boolean SetUnderGroundOpacity( int nOpaque);
    public  int GetUnderGroundOpacity();

    public  boolean IfFillUnderGround();
    public  boolean SetFillUnderGround( boolean bFillGround);
    public  boolean CanUnderGroundBeFilled();

    public  boolean HasJointLine();
    public boolean SetJointPointOffset(double dx,double dy);
    /**
     * Both offsets come back through double arrays, and the boolean reports the outcome.
     */
    public boolean GetJointPointOffset(double[] dx,double[] dy);
    public  int GetJointLineType();
    public boolean SetJointLineType(int nLineLayerCodes);

    public  void SetAnnoSizeLocked( boolean bLocked);
    public  boolean IsAnnoSizeLocked();
}
