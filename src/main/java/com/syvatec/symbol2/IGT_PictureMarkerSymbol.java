/*
 * Marker drawn from a picture that is set either by name or directly as an Android Bitmap, with
 * both setters returning boolean. It also carries an annotation attribute and a flag locking
 * annotation size.
 */
package com.syvatec.symbol2;

import android.graphics.Bitmap;

public interface IGT_PictureMarkerSymbol extends IGT_MarkerSymbol {

    public  String GetPictureName();
    public  boolean SetPictureName( String szName );
    public  boolean SetPicture( Bitmap bmp );

    public  void SetAnnoSizeLocked( boolean bLocked );
    public  boolean IsAnnoSizeLocked( );

    @Override
    public  GT_AnnoAttribute GetAnnoAttribute();
    @Override
    public  void SetAnnotAttribute( GT_AnnoAttribute val );
}
