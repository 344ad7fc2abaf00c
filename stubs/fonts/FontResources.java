// Stand-in for androidx.core.content.res.ResourcesCompat: its thread-local TypedValue.
package fonts;

import android.util.TypedValue;

public final class FontResources {
    public static final ThreadLocal<TypedValue> localValue = new ThreadLocal<>();

    private FontResources() {
    }
}
