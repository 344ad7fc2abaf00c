/*
 * Dialog button listener that runs the stored action when clicked. Every variant, and every button
 * index, ends in the same action.invoke() call, and the result is discarded.
 */
package app.cbt.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements DialogInterface.OnClickListener {
   public final int variant;
   public final Function0 action;

   public ActionClickListener(int variant, Function0 action) {
      this.variant = variant;
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int variant = this.variant;
      Function0 action = this.action;
      // dialog and which are ignored, so one listener can sit on any button.
      switch (variant) {
         case 0:
            action.invoke();
            return;
         case 1:
            action.invoke();
            return;
         default:
            action.invoke();
            return;
      }
   }
}
