/*
 * Loads typefaces from the app assets by file name and caches them, so repeated lookups of one
 * font reuse a single Typeface.
 */
package org.brasanex.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public class FontUtils
{

    /**
     * Holds at most 10 names; beyond that the least recently used entry is evicted.
     */
    private final static LruCache<String, SoftReference<Typeface>> mTypefaceCache
            = new LruCache<String, SoftReference<Typeface>>(10);

    public static Typeface getTypeface(Context context, String name) {
        if (context == null) {
        	return null;
        }
        synchronized (mTypefaceCache) {
            if (mTypefaceCache.get(name) != null) {
                SoftReference<Typeface> ref = mTypefaceCache.get(name);
                // The garbage collector may clear a soft reference, so an empty one falls through
                // and the font is reloaded and re-cached.
                if (ref.get() != null) {
                    return ref.get();
                }
            }

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), name);
            mTypefaceCache.put(name, new SoftReference<Typeface>(typeface));

            return typeface;
        }
    }
}
