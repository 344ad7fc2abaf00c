/*
 * Holds small static helpers: one turns a JSONArray into form-field text and two read display
 * metrics from a Context.
 */
package util;

import android.content.Context;
import org.json.JSONArray;

/** Small helpers: form-field JSON text and screen sizes. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The flagged_questions form field: the array as JSON text, "[]" when there is none. */
    public static String toFieldValue(JSONArray array) {
        return array != null ? array.toString() : "[]";
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel, so 10 dp at density
     * 1.5 gives 15 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
