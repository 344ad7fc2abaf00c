/*
 * LruCache for Bitmaps that weighs each entry by its pixel memory, so the sum stays within
 * maxSize.
 */
package app.cbt.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLruCache extends LruCache {
   public BitmapLruCache(int maxSize) {
      super(maxSize);
   }

   // Entry size in kilobytes
   @Override
   public final int sizeOf(Object key, Object value) {
      String cacheKey = (String) key;
      Bitmap bitmap = (Bitmap) value;
      Intrinsics.checkNotNullParameter(cacheKey, "key");
      Intrinsics.checkNotNullParameter(bitmap, "value");
      // Integer division rounds down: a 1500-byte bitmap counts as 1 and one under 1024 bytes as
      // 0, so maxSize must also be in kilobytes.
      return bitmap.getByteCount() / 1024;
   }
}
