/*
 * Click listener for an answer choice shown in a dialog. It closes the dialog held in dialogRef,
 * then asks MainActivity to confirm choice choiceIndex for question questionIndex, passing a
 * ResetPageAction built for pageIndex.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.View;

import kr.co.jalsanix.cbt.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DismissDialogClick implements View.OnClickListener {
   public final Ref.ObjectRef dialogRef;
   public final MainActivity activity;
   public final int questionIndex;
   public final int choiceIndex;
   public final int pageIndex;

   public DismissDialogClick(Ref.ObjectRef dialogRef, MainActivity activity, int questionIndex, int choiceIndex, int pageIndex) {
      this.dialogRef = dialogRef;
      this.activity = activity;
      this.questionIndex = questionIndex;
      this.choiceIndex = choiceIndex;
      this.pageIndex = pageIndex;
   }

   @Override
   public final void onClick(View view) {
      // The shared reference is read at click time, so it can be filled after this listener is
      // built. If it is still null, the click throws UninitializedPropertyAccessException before
      // anything else runs.
      Object dialog = this.dialogRef.element;
      if (dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dialog");
         throw null;
      }

      ((AlertDialog) dialog).dismiss();
      MainActivity activity = this.activity;
      ResetPageAction resetAction = new ResetPageAction(activity, pageIndex);
      activity.confirmAnswerSelection(questionIndex, choiceIndex, resetAction);
   }
}
