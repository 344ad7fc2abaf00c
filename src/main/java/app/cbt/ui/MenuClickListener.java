/*
 * Dialog item listener that looks up entry which in a list of (label, Function0) pairs and runs
 * its action. Variants 0 and 2 dismiss the dialog first, and variant 1 leaves the dialog to close
 * on its own. The list must be in the same order as the labels shown, or a tap runs the wrong
 * action.
 */
package app.cbt.ui;

import android.content.DialogInterface;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class MenuClickListener implements DialogInterface.OnClickListener {
   public final int variant;
   public final List items;

   public MenuClickListener(int variant, List items) {
      this.variant = variant;
      this.items = items;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int variant = this.variant;
      List items = this.items;
      switch (variant) {
         case 0: {
            ArrayList list = (ArrayList) items;
            // Variants 0 and 1 cast items to ArrayList, so another List type throws
            // ClassCastException there.
            dialog.dismiss();
            ((Function0) ((Pair) list.get(which)).getSecond()).invoke();
            return;
         }
         case 1: {
            ArrayList list = (ArrayList) items;
            ((Function0) ((Pair) list.get(which)).getSecond()).invoke();
            return;
         }
         default:
            dialog.dismiss();
            ((Function0) ((Pair) items.get(which)).getSecond()).invoke();
            return;
      }
   }
}
