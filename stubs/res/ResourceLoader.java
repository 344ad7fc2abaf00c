// Stand-in for androidx.appcompat.content.res.AppCompatResources: loads through ContextCompat.
package res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

public final class ResourceLoader {
    private ResourceLoader() {
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
