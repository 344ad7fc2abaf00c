/*
 * Function that writes the custom preset array into a SharedPreferences.Editor given as its
 * argument, returning Unit. It only stages the value; committing or applying is left to whoever
 * supplies the editor. Both variants store the same thing.
 */
package app.cbt.ui;

import android.content.SharedPreferences;

import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PresetSaver implements Function1 {
   public final int variant;
   public final JSONArray presets;

   public PresetSaver(JSONArray presets, int variant) {
      this.variant = variant;
      this.presets = presets;
   }

   @Override
   public final Object invoke(Object arg) {
      try {
         int variant = this.variant;
         // The editor must be non-null. The null check below throws before anything is written.
         SharedPreferences.Editor editor = (SharedPreferences.Editor) arg;
         switch (variant) {
            case 0:
               Intrinsics.checkNotNullParameter(editor, "$this$commitCritical");
               // Stores the presets wrapped in an object, for example [a, b] becomes
               // {"items":[a,b]}, as one string under "custom_presets", replacing any earlier
               // value.
               editor.putString("custom_presets", new JSONObject().put("items", presets).toString());
               break;
            default:
               Intrinsics.checkNotNullParameter(editor, "$this$commitCritical");
               editor.putString("custom_presets", new JSONObject().put("items", presets).toString());
               break;
         }
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         // Any JSONException from put is rethrown unchanged instead of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
