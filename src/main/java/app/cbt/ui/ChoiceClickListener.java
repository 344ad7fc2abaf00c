/*
 * Handles a pick in a choice dialog by writing the picked item into slot current of the shared
 * selection list, saving that list as the home shortcuts, starting a sync, closing the dialog and
 * redrawing the current screen. The list is changed in place, so the caller's reference sees the
 * new order.
 */
package app.cbt.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import app.cbt.session.SessionStore;
import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public final int current;
    public final ArrayList selected;

    public final List items;

    public ChoiceClickListener(List list, ArrayList arrayList, int i, MainActivity mainActivity) {
        this.items = list;
        this.selected = arrayList;
        this.current = i;
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        int marker = MainActivity.DEFAULT_MODE;
        String str = (String) this.items.get(i);

        ArrayList arrayList = this.selected;
        int indexOf = arrayList.indexOf(str);
        int currentIndex = this.current;
        // The chosen item swaps places with the slot that already held it
        if (indexOf >= 0 && indexOf != currentIndex) {
            arrayList.set(indexOf, arrayList.get(currentIndex));
        }
        // Example: list [A, B, C], current 0, pick C: indexOf is 2, so slot 2 takes A, then slot 0
        // takes C, giving [C, B, A] with no duplicate.
        arrayList.set(currentIndex, str);
        MainActivity mainActivity = this.activity;
        SessionStore sessionStore = mainActivity.store;
        if (sessionStore != null) {
            sessionStore.setHomeShortcuts(arrayList);
            mainActivity.startSync();
            dialogInterface.dismiss();
            mainActivity.refreshCurrentScreen();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        }
    }
}
