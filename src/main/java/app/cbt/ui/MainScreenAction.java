/*
 * Click handlers and the renderer for the ranking screen and the board search dialog. Variants 0
 * to 3 and 5 to 8 take the clicked View and reload rankings through showRankingScreen with key as
 * the metric and value as the period. Variant 4 opens a search dialog for board key, prefilled
 * with value. Any other variant takes the server's JSON and builds the ranking screen, and its
 * period and metric buttons create new instances of this class, so each tap rebuilds the screen
 * through showRankingScreen.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.ArraysKt;
import kotlin.Pair;
import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainScreenAction implements Function1 {
   public final int variant;
   public final MainActivity activity;
   public final String key;
   public final String value;

   public MainScreenAction(MainActivity activity, String key, String value, int variant) {
      this.variant = variant;
      this.activity = activity;
      this.key = key;
      this.value = value;
   }

   @Override
   public final Object invoke(Object arg) {
      try {
         int variant = this.variant;
         Unit unit = Unit.INSTANCE;
         String value = this.value;
         String key = this.key;
         MainActivity activity = this.activity;
         switch (variant) {
            // Variants 0 and 1 come from the period buttons and 2 and 3 from the metric buttons.
            // The number only records whether the button was the selected one; each reloads the
            // same way.
            case 0: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 1: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 2: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 3: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 4: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               // The board search needs a non-null key. A null key throws here before the dialog
               // is built.
               Intrinsics.checkNotNull(key);
               EditText input = new EditText(activity);
               input.setHint("제목·내용 검색");
               input.setMinimumHeight(activity.dpToPx(48));
               input.setSingleLine(true);
               input.setText(value);
               // The cursor goes to the end of the prefilled search text so typing adds to it.
               input.setSelection(input.getText().length());
               // The neutral button resets the search through BoardDialogClick, and the positive
               // button applies the typed text through FilterDialogListener. The negative button
               // has no listener and only closes the dialog.
               new AlertDialog.Builder(activity).setTitle("게시글 검색").setView(input)
                     .setNegativeButton("취소", null)
                     .setNeutralButton("검색 초기화", new BoardDialogClick(activity, key, 2))
                     .setPositiveButton("검색", new FilterDialogListener(activity, key, input, 2)).show();
               return unit;
            }
            case 5: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 6: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 7: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            case 8: {
               View view = (View) arg;
               Intrinsics.checkNotNullParameter(view, "it");
               activity.showRankingScreen(key, value);
               return unit;
            }
            default: {
               // Rendering variant: builds a scrolling screen with a header, period buttons,
               // metric buttons, a period info card and one card per ranked row.
               JSONObject data = (JSONObject) arg;
               Intrinsics.checkNotNullParameter(data, "data");
               LinearLayout container = activity.createContainer();
               container.addView(activity.createHeaderRow("CBT 랭킹", true));

               // Period selector: the current period is shown as the selected button
               LinearLayout periodRow = new LinearLayout(activity);
               // Orientation 0 is horizontal. The weight sum of 2 matches the two period buttons.
               periodRow.setOrientation(0);
               periodRow.setWeightSum(2.0F);
               Pair[] periods = new Pair[2];
               // Starts as the 7-day label and is replaced by the server's label or the 30-day
               // label below.
               String periodLabel = "최근 7일";
               periods[0] = new Pair("7d", "최근 7일");
               periods[1] = new Pair("30d", "최근 30일");
               for (Pair period : (List<Pair>) ArraysKt.asList(periods)) {
                  String periodKey = (String) period.getFirst();
                  String label = (String) period.getSecond();
                  // The button whose key equals the current period is drawn as selected. Each
                  // button keeps the current metric key and swaps in its own period: from "7d",
                  // tapping 30 days runs showRankingScreen(key, "30d").
                  periodRow.addView(Intrinsics.areEqual(periodKey, value)
                        ? activity.createSelectedButton(label, new MainScreenAction(activity, key, periodKey, 0))
                        : activity.createActionButton(label, new MainScreenAction(activity, key, periodKey, 1)),
                        MainActivity.createWeightParams());
               }
               container.addView(periodRow);

               // Metric selector: the current metric is shown as the selected button
               LinearLayout metricRow = new LinearLayout(activity);
               metricRow.setOrientation(0);
               metricRow.setWeightSum(3.0F);
               for (Pair metric : (List<Pair>) ArraysKt.asList(new Pair[]{new Pair("rounds", "회독"),
                     new Pair("average", "평균"), new Pair("best", "최고점")})) {
                  String metricKey = (String) metric.getFirst();
                  String label = (String) metric.getSecond();
                  Button button;
                  // Metric buttons do the opposite: they keep the current period value and swap in
                  // their own metric key.
                  if (Intrinsics.areEqual(metricKey, key)) {
                     button = activity.createSelectedButton(label, new MainScreenAction(activity, metricKey, value, 2));
                  } else {
                     button = activity.createActionButton(label, new MainScreenAction(activity, metricKey, value, 3));
                  }
                  metricRow.addView(button, MainActivity.createWeightParams());
               }
               container.addView(metricRow);

               // A server period object wins. Its label falls back to the value-based label when
               // missing, so with value "30d" and no "label" the 30-day label is used. With no
               // period object and value "7d", the initial 7-day label stays.
               JSONObject period = data.optJSONObject("period");
               String serverLabel;
               if (period != null && (serverLabel = period.optString("label",
                     Intrinsics.areEqual(value, "30d") ? "최근 30일" : "최근 7일")) != null) {
                  periodLabel = serverLabel;
               } else if (Intrinsics.areEqual(value, "30d")) {
                  periodLabel = "최근 30일";
               }
               container.addView(activity.createInfoCard(periodLabel.concat(" · 모든 자격증 완주 기록 합산")));

               JSONArray rows = data.optJSONArray("rows");
               // A missing rows array is treated as empty, which leads to the "no records yet"
               // card below.
               if (rows == null) {
                  rows = new JSONArray();
               }

               if (rows.length() == 0) {
                  container.addView(activity.createInfoCard(periodLabel.concat(" CBT 완주 기록이 아직 없습니다.")));
               }

               int length = rows.length();
               for (int index = 0; index < length; index++) {
                  JSONObject row = rows.getJSONObject(index);
                  // The text depends on the metric key. For "average" an average_score of 85 shows
                  // as "평균 85.0%". Any key other than average or best, "rounds" included, shows
                  // rounds and questions: 3 and 60 give "3회 · 60문항".
                  String scoreText = Intrinsics.areEqual(key, "average")
                        ? "평균 " + row.optDouble("average_score") + "%"
                        : Intrinsics.areEqual(key, "best") ? "최고 " + row.optDouble("best_score") + "%"
                        : row.optInt("completed_rounds") + "회 · "
                        + row.optInt("total_questions") + "문항";
                  LinearLayout card = activity.createCardLayout(activity.palette().cardColor);
                  card.setOrientation(0);
                  // Gravity 16 centers the card's children vertically. Gravity 17 on the rank
                  // label centers it both ways inside its 48dp square.
                  card.setGravity(16);
                  TextView rankView = activity.createLabel(22, String.valueOf(row.optInt("rank")), true);
                  rankView.setGravity(17);
                  card.addView(rankView, new LinearLayout.LayoutParams(activity.dpToPx(48), activity.dpToPx(48)));
                  LinearLayout details = new LinearLayout(activity);
                  details.setOrientation(1);
                  // A row without a name shows a generic learner label, and one without a
                  // certification shows "CBT".
                  String name = row.optString("name", "학습자");
                  Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                  details.addView(activity.createLabel(16, name, true));
                  details.addView(activity.createLabel(14, scoreText, false));
                  String certification = row.optString("certification_name", "CBT");
                  Intrinsics.checkNotNullExpressionValue(certification, "optString(...)");
                  TextView certificationView = activity.createLabel(12, certification, false);
                  certificationView.setTextColor(activity.palette().mutedTextColor);
                  details.addView(certificationView);
                  card.addView(details, MainActivity.createWeightParams());
                  container.addView(card);
               }

               // The whole column is wrapped for scrolling, so long ranking lists stay reachable.
               activity.showScreen(activity.wrapInScrollView(container));
               return unit;
            }
         }
      } catch (Throwable thrown) {
         // Any failure, including JSONException from getJSONObject, reaches the caller as the
         // original Throwable rather than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
