/*
 * Builds and shows the in-quiz menu for one question when the menu view is clicked. It reads the
 * session's flagged and favorite sets, the store's lock, note and sync state, and the question's
 * image and source fields. From these it assembles (label, action) pairs in display order, adding
 * some items only when they apply. The labels go to an AlertDialog list, and MenuClickListener
 * runs the action at the tapped index, so labels and actions must stay aligned.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import belnolia.WorkerTask;
import app.cbt.session.SessionStore;
import kotlin.Pair;
import kotlin.Unit;
import kr.co.jalsanix.cbt.MainActivity;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class QuestionMenuAction implements Function1 {
   public final MainActivity activity;
   public final JSONObject session;
   public final JSONObject question;
   public final int questionId;
   public final JSONObject screenState;

   public QuestionMenuAction(MainActivity activity, JSONObject session, JSONObject question, int questionId, JSONObject screenState) {
      this.activity = activity;
      this.session = session;
      this.question = question;
      this.questionId = questionId;
      this.screenState = screenState;
   }

   @Override
   public final Object invoke(Object arg) {
      View view = (View) arg;
      Intrinsics.checkNotNullParameter(view, "it");
      ArrayList items = new ArrayList<>();
      JSONObject session = this.session;
      // Flag and favorite state come from the session's JSON arrays. The toggle labels and the
      // actions below both depend on them.
      Set flagged = MainActivity.parseIntSet(session.optJSONArray("flagged_questions"));
      int questionId = this.questionId;
      boolean isFlagged = flagged.contains(questionId);
      boolean isFavorite = MainActivity.parseIntSet(session.optJSONArray("favorites")).contains(questionId);
      JSONObject question = this.question;

      // First image field of the question that holds an https URL
      String imageUrl = null;
      // The fields are tried in this order and the first https value wins: an empty image_url with
      // an https question_image_url uses the latter. Plain http values are skipped.
      Iterator keys = kotlin.collections.ArraysKt.asList(new String[]{"image_url", "question_image_url", "prompt_image_url"}).iterator();
      while (keys.hasNext()) {
         String candidate = question.optString((String) keys.next());
         // optString returns an empty string for a missing field, so candidate is never null here.
         Intrinsics.checkNotNull(candidate);
         if (candidate.startsWith("https://")) {
            imageUrl = candidate;
            break;
         }
      }

      MainActivity activity = this.activity;
      // Each pair's second element must be a Function0, because MenuClickListener casts it before
      // invoking.
      items.add(new Pair("문항 목록·검토", new MenuActionTask(0, activity, session)));
      SessionStore store = activity.store;
      // The store is read from the activity and checked again before each use. If it was never
      // set, opening the menu throws.
      if (store == null) {
         Intrinsics.throwUninitializedPropertyAccessException("store");
         throw null;
      }

      // Toggle labels show the opposite of the current state, so the same item turns the setting
      // on or off.
      String lockLabel = store.isStudyScreenLocked() ? "학습 화면 잠금 해제" : "학습 화면 잠금";
      JSONObject screenState = this.screenState;
      items.add(new Pair(lockLabel, new MenuActionTask(2, activity, screenState)));
      SessionStore lockStore = activity.store;
      if (lockStore == null) {
         Intrinsics.throwUninitializedPropertyAccessException("store");
         throw null;
      }

      String lockQuizLabel = lockStore.isLockScreenResume() ? "잠금화면 문제풀이 끄기" : "잠금화면 문제풀이 켜기";
      items.add(new Pair(lockQuizLabel, new MainMenuAction(activity, 15)));
      String flagLabel = isFlagged ? "검토 표시 해제" : "검토 문제로 표시";
      items.add(new Pair(flagLabel, new FlagQuestionAction(activity, session, questionId, isFlagged, screenState)));
      String favoriteLabel = isFavorite ? "즐겨찾기 해제" : "즐겨찾기에 추가";
      items.add(new Pair(favoriteLabel, new SessionStarter(activity, session, questionId, screenState)));
      SessionStore noteStore = activity.store;
      if (noteStore == null) {
         Intrinsics.throwUninitializedPropertyAccessException("store");
         throw null;
      }

      // The note item reads "edit memo" once a non-blank note exists for this question's key.
      String noteLabel = kotlin.text.StringsKt.isBlank(noteStore.getQuestionNote(activity.questionKey(question))) ? "문항 메모" : "문항 메모 수정";
      items.add(new Pair(noteLabel, new WorkerTask(4, activity, question, screenState)));
      items.add(new Pair("계산기", new MainMenuAction(activity, 16)));
      items.add(new Pair("글자 크기", new MenuActionTask(3, activity, screenState)));
      // The enlarge-drawing item only appears when an https image was found above.
      if (imageUrl != null) {
         items.add(new Pair("도면 크게 보기", new WorkerTask(5, activity, imageUrl, question)));
      }

      String sourceUrl = question.optString("source_url");
      Intrinsics.checkNotNullExpressionValue(sourceUrl, "optString(...)");
      // The original-page item needs an https source_url; an empty or http value leaves it out.
      if (sourceUrl.startsWith("https://")) {
         items.add(new Pair("사이트 원문 보기", new MenuActionTask(4, activity, question)));
      }

      items.add(new Pair("사이트 질문·답변", new MenuActionTask(1, activity, question)));
      SessionStore syncStore = activity.store;
      if (syncStore == null) {
         Intrinsics.throwUninitializedPropertyAccessException("store");
         throw null;
      }

      // A missing or null sync state counts as "synced". Any other value, such as "failed", adds
      // the retry item.
      String syncState = ((SharedPreferences) syncStore.prefs).getString("last_sync_state", "synced");
      if (!(syncState == null ? "synced" : syncState).equals("synced")) {
         items.add(new Pair("사이트 동기화 다시 시도", new MainMenuAction(activity, 12)));
      }

      items.add(new Pair("사이트 내 학습 기록", new MainMenuAction(activity, 13)));
      items.add(new Pair("저장하고 나가기", new MainMenuAction(activity, 14)));
      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("문제풀이 메뉴");
      // Labels are copied in list order, so dialog position which matches the index of its pair in
      // items.
      ArrayList labels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
      int size = items.size();
      for (int index = 0; index < size; index++) {
         labels.add((String) ((Pair) items.get(index)).getFirst());
      }

      // The negative button has no listener and only closes the dialog.
      builder.setItems((CharSequence[]) labels.toArray(new String[0]), new MenuClickListener(1, items))
            .setNegativeButton("닫기", null).show();
      return Unit.INSTANCE;
   }
}
