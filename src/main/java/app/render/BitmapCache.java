/*
 * An access-ordered LinkedHashMap that keeps at most maxSize bitmaps and recycles every bitmap it
 * removes, whether by remove, clear or eviction of the least recently used entry.
 */
package app.render;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache extends LinkedHashMap{
    private int maxSize;

    public BitmapCache(int aCapacity){
        // The true flag orders entries by access, so the eldest entry is the least recently used
        // one.
        super(aCapacity + 2, 0.1f, true);
        maxSize = aCapacity;
    }

    public Bitmap removeAndRecycle(Object aKey)  {
        // Values must be Bitmaps, or this cast throws.
        Bitmap drawable = (Bitmap) super.remove(aKey);
        if (drawable != null)
            drawable.recycle();
        return drawable;
    }

    @Override
    public void clear()  {
        // Entries are removed one at a time so that each bitmap is recycled before the map is
        // emptied.
        while (!isEmpty())
            removeAndRecycle(keySet().iterator().next());
        super.clear();
    }

    // evicts and recycles the eldest bitmap itself, so the map never removes it
    @Override
    protected boolean removeEldestEntry(Map.Entry aEldest) {
        // With maxSize 2, a third put makes the size 3, and the eldest entry is recycled and
        // removed, bringing the size back to 2.
        if(size() > maxSize)    {
            Object eldest = aEldest.getKey();
            removeAndRecycle(eldest);
        }
        return false;
    }

    @Override
    public Object remove(Object aKey){
        return removeAndRecycle(aKey);
    }


}
