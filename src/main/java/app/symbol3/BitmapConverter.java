package app.symbol3;

import android.graphics.Bitmap;

/**
 * Converts between bitmaps and their string form.
 */
public interface BitmapConverter {
    /**
     * Takes a file path, not the string returned by encodeBitmap.
     */
    Bitmap loadBitmap(String path);

    String encodeBitmap(Bitmap bitmap);
}
