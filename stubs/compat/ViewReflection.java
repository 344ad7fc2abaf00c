// Stand-in for androidx.core.view.ViewCompat's reflective field.
package compat;

import java.lang.reflect.Field;

public final class ViewReflection {
    public static Field field;

    private ViewReflection() {
    }
}
