package app.cbt.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a view click to target. Variant 0 expects a ZoomImageView and any other variant a
 * QuestionMenuAction. A mismatched target throws ClassCastException.
 */
public final class ClickDelegate implements View.OnClickListener {
   public final int variant;
   public final Object target;

   public ClickDelegate(int variant, Object target) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int variant = this.variant;
      Object target = this.target;
      switch (variant) {
         case 0: {
            ZoomImageView action = (ZoomImageView) target;
            action.fitToView();
            return;
         }
         default: {
            QuestionMenuAction action = (QuestionMenuAction) target;
            // The menu action needs the clicked view, so a null view is rejected.
            Intrinsics.checkNotNull(view);
            action.invoke(view);
            return;
         }
      }
   }
}
