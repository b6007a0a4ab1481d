/*
 * Keeps one shared map from string keys to bitmaps. encodeBitmap stores a bitmap under its hash
 * code and returns that key. loadBitmap returns the stored bitmap for a key, or decodes the key as
 * a file path and stores the result.
 */
package app.symbol3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache implements BitmapConverter {
	static BitmapCache instance = new BitmapCache();

	private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	@Override
	public String encodeBitmap(Bitmap bmp) {
		// Bitmaps with equal hash codes get the same key, and only the first one stored is kept.
		String strT = bmp.hashCode() + "";
		if (!cache.containsKey(strT)) {
			cache.put(strT, bmp);

		}
		return strT;
	}

	@Override
	public Bitmap loadBitmap(String szImageName) {
		if (cache.containsKey(szImageName)) {
			return cache.get(szImageName);

		}
		Bitmap p_image = BitmapFactory.decodeFile(szImageName);
		// The decoded result is stored even when decoding fails, so later loads of that path skip
		// decodeFile.
		cache.put(szImageName, p_image);
		return p_image;
	}

	public static BitmapConverter getInstance() {
		return instance;
	}

}
