// Stand-in for androidx.core.graphics.TypefaceCompat: cache, resource key and font loaders (load nothing).
package typefaces;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.ads.p3_2;
import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;

public final class TypefaceLoader {
    public static final j0_2 cache = new j0_2(16);
    public static final Impl impl = new Impl();

    private TypefaceLoader() {
    }

    public static String cacheKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    /**
     * Returns null without loading any font, unlike TypefaceCompat, which builds and caches the
     * family's typeface.
     */
    public static Typeface createFromFamily(Context context, FamilyResourceEntry entry, Resources resources, int id, String path, int cookie, int style, p3_2 callback) {
        callback.a();
        return null;
    }

    // Stand-in for TypefaceCompat's platform implementation.
    public static class Impl {
        /**
         * Always null here; TypefaceCompat's implementation reads the font file into a typeface.
         */
        public Typeface createFromFontFile(Context context, Resources resources, int id, String path, int style) {
            return null;
        }
    }
}
