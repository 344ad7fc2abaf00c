/*
 * Routes a view tap to one of several MainActivity actions; type chooses the action and payload
 * carries its data, a JSONObject for types 0 to 3 and a profile String for any other type. Types 0
 * and 1 hand off at once, to startReview or to connectToUrl with the object's url. Type 2 builds
 * and shows a dialog of start options, and type 3 switches the selected certification and reloads
 * home. The remaining branch applies a study profile's defaults and continues onboarding. Every
 * branch that reads activity.store first checks that it has been initialized.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.View;

import app.cbt.session.SessionStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.jalsanix.cbt.MainActivity;

import org.json.JSONObject;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and so decides what payload must be; a mismatch throws
     * ClassCastException at the cast.
     */
    public final int type;

    public final MainActivity activity;

    public final Object payload;

    public ClickHandler(final MainActivity activity, final Object payload, final int type) {
        this.type = type;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(final View view) {
        final int type = this.type;
        final Object payload = this.payload;
        final MainActivity activity = this.activity;
        switch (type) {
            // Written first but reached only for types other than 0 to 3, with payload holding the
            // profile name.
            default: {
                final String s = (String) payload;
                final int default_MODE = MainActivity.DEFAULT_MODE;
                final StudyDefaults forProfile = QuizFilters.forProfile(s);
                final SessionStore store = activity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // The profile's four defaults are written one call at a time, and the choice is
                // marked only after them, before onboarding continues.
                store.setStudyProfile(forProfile.profile);
                final SessionStore store2 = activity.store;
                if (store2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store2.setDefaultStudyMode(forProfile.mode);
                final SessionStore store3 = activity.store;
                if (store3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store3.setDefaultQuestionCount(forProfile.questionCount);
                final SessionStore store4 = activity.store;
                if (store4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store4.setDefaultRandomOrder(forProfile.randomOrder);
                final SessionStore store5 = activity.store;
                if (store5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store5.markStudyProfileChoice();
                activity.showOnboarding();
                return;
            }
            case 0: {
                final int default_MODE = MainActivity.DEFAULT_MODE;
                ((MainActivity)activity).startReview((JSONObject)payload);
                return;
            }
            case 1: {
                final JSONObject jsonObject = (JSONObject)payload;
                final int default_MODE = MainActivity.DEFAULT_MODE;
                // optString never returns null, so a missing url yields its default string rather
                // than an exception.
                final String url = jsonObject.optString("url");
                Intrinsics.checkNotNullExpressionValue(url, "optString(...)");
                activity.connectToUrl(url);
                return;
            }
            case 2: {
                // Offers the ways to start the selected exam, the first one using the saved defaults.
                final JSONObject jsonObject = (JSONObject)payload;
                final SessionStore store = activity.store;
                if (store == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                // Any stored mode other than "practice" gets the second label.
                final String mode = store.getDefaultStudyMode().equals("practice") ? "\uc5f0\uc2b5" : "\uc2e4\uc804";
                final SessionStore store2 = activity.store;
                if (store2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                final int questionCount = store2.getDefaultQuestionCount();
                final SessionStore store3 = activity.store;
                if (store3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                final String order = store3.isDefaultRandomOrder() ? "\ub79c\ub364" : "\uc21c\ucc28";
                final Pair[] items = new Pair[5];
                // Built on each tap, so the first item always shows the current saved mode,
                // question count and order; a count of 20, for instance, appears as the digits 20
                // followed by a suffix.
                final String defaultLabel = "\ub0b4 \uc124\uc815\uc73c\ub85c \uc2dc\uc791 \u00b7 " + mode + " " + questionCount + "\ubb38\ud56d "
                        + order;
                // Each item pairs its label with a MenuActionTask on the same exam object, and the
                // first argument differs per item, from 5 to 9.
                items[0] = new Pair(defaultLabel, new MenuActionTask(5, activity, jsonObject));
                items[1] = new Pair("\uc5f0\uc2b5\uc73c\ub85c \ud480\uae30", new MenuActionTask(6, activity, jsonObject));
                items[2] = new Pair("\uc2dc\ud5d8\ucc98\ub7fc \ud480\uae30", new MenuActionTask(7, activity, jsonObject));
                items[3] = new Pair("\ub79c\ub364\uc73c\ub85c \ud480\uae30", new MenuActionTask(8, activity, jsonObject));
                items[4] = new Pair("\uc624\ud504\ub77c\uc778 \uc800\uc7a5", new MenuActionTask(9, activity, jsonObject));
                // Labels are copied from this list in order, so position i in the dialog matches
                // element i of the list passed to MenuClickListener.
                final List options = ArraysKt.asList(items);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final String title = jsonObject.optString("title");
                // When StringsKt.isBlank(title) holds, the title is built from year and round instead. A
                // missing year shows as 0.
                final AlertDialog.Builder titledBuilder = builder.setTitle(StringsKt.isBlank(title)
                        ? jsonObject.optInt("year") + "\ub144 " + jsonObject.optString("round") : title);
                // Presized from the options list; the 10 is used only for iterables that report no
                // size.
                final ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                final Iterator iterator = options.iterator();
                while (iterator.hasNext()) {
                    labels.add((String) ((Pair) iterator.next()).getFirst());
                }
                // The negative button has a null listener, so it only closes the dialog.
                titledBuilder.setItems((CharSequence[]) labels.toArray(new String[0]), new MenuClickListener(2, options))
                        .setNegativeButton("\ucde8\uc18c", null).show();
                return;
            }
            case 3: {
                final JSONObject jsonObject = (JSONObject)payload;
                final SessionStore store6 = activity.store;
                if (store6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                final String slug = jsonObject.optString("slug");
                Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
                store6.setSelectedCertification(slug);
                // Cached attempt data and the stored home learning are both cleared when the
                // certification changes, before the sync starts and home is shown, so neither
                // keeps values from the previous selection.
                activity.attemptData = null;
                final SessionStore store7 = activity.store;
                if (store7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                store7.setHomeLearning(null);
                activity.startSync();
                activity.showHome(true);
            }
        }
    }
}
