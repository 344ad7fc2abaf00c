/*
 * Runs one navigation or screen action on the activity, chosen by a fixed index given at
 * construction, and returns Unit so it can serve as a no-argument callback. Most indices just
 * forward to one activity method. Index 2 builds the account and privacy settings screen in place,
 * index 3 steps back one question, and index 16 opens a small calculator dialog. Any index that is
 * not matched, including values above 24 or below 0, opens the lock settings.
 */
package app.cbt.ui;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.consent_sdk.b3_2;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kr.co.jalsanix.cbt.MainActivity;

public final class MainMenuAction implements Function0 {
    /**
     * Decides the branch in invoke; callers pick the action by this number, so renumbering changes
     * what every existing caller does.
     */
    public final int index;
    public final MainActivity activity;

    public MainMenuAction(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (i) {
            case 0: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showHome();
                return unit;
            }
            case 1: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.openOnboarding();
                activity.showToast("사이트의 최신 자격증과 회차를 확인합니다.");
                return unit;
            }
            case 2: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                // Stops any running refresh before the screen is replaced and currentScreen is set
                // to "settings".
                activity.cancelRefresh();
                activity.currentScreen = "settings";
                LinearLayout layout = activity.createContainer();
                layout.addView(activity.createHeaderRow("계정과 개인정보", true));
                // Each card is its own layout with the palette's card color, and it is added to
                // the outer container only after its children are filled in.
                ViewGroup layout2 = activity.createCardLayout(activity.palette().cardColor);
                layout2.addView(activity.createLabel(18, "광고·개인정보", true));
                layout2.addView(activity.createLabel(14, "대한민국 전용 앱이며 문제풀이·답 확정·해설·이어 풀기 화면에는 광고를 표시하지 않습니다.", false));
                b3_2 b3 = activity.consentInformation;
                // Three states are shown: consent information not yet available (null), b()
                // returning 3, and any other value. The text is chosen once, when the screen is
                // built, and is not updated afterwards.
                String text =
                        b3 == null
                                ? "Google 지역 판정과 광고 개인정보 상태를 확인하는 중입니다."
                                : b3.b() == 3
                                        ? "Google이 개인정보 선택 항목 제공이 필요한 지역으로 판정했습니다."
                                        : "대한민국 이용 기준으로 별도 광고 동의 화면이 필요하지 않습니다.";
                TextView msg = activity.createLabel(13, text, false);
                msg.setTextColor(activity.palette().mutedTextColor);
                // Adds top padding only, converting 8 dp to pixels for the current screen density.
                msg.setPadding(0, activity.dpToPx(8), 0, 0);
                layout2.addView(msg);
                // MainActivityClickHandler indices 10 to 13 are bound to the four buttons on this screen.
                // Renumbering them changes which action each button runs.
                layout2.addView(activity.makeButton("광고 개인정보 설정", new MainActivityClickHandler(activity, 10)));
                layout2.addView(activity.makeButton("개인정보처리방침", new MainActivityClickHandler(activity, 11)));
                layout.addView(layout2);
                ViewGroup layout3 = activity.createCardLayout(activity.palette().cardColor);
                layout3.addView(activity.createLabel(18, "계정 및 학습 기록", true));
                layout3.addView(activity.createLabel(14, "앱과 사이트에 연결된 계정, CBT 기록, 목표, 즐겨찾기와 랭킹 정보를 삭제할 수 있습니다.", false));
                layout3.addView(activity.makeButton("계정 및 학습 기록 삭제", new MainActivityClickHandler(activity, 12)));
                layout3.addView(activity.createTextButton("웹 삭제 안내 보기", new MainActivityClickHandler(activity, 13)));
                layout.addView(layout3);
                // The container is wrapped in a scroll view so the cards can scroll when they are
                // taller than the screen.
                activity.showScreen(activity.wrapInScrollView(layout));
                return unit;
            }
            case 3:
                // The index is lowered before the refresh so the redraw shows the previous
                // question; the attempt is then synced with the new position.
                activity.questionIndex--;
                activity.refreshQuestionScreen(null);
                activity.syncAttempt();
                return unit;
            case 4:
                activity.refreshCurrentScreen();
                return unit;
            case 5:
                activity.showBoard(1, "", "");
                return unit;
            case 6: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showSearchScreen();
                return unit;
            }
            case 7: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                // Opens the rankings with "rounds" and "7d" as the starting type and period.
                activity.showRankingScreen("rounds", "7d");
                return unit;
            }
            case 8: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showOfflineScreen();
                return unit;
            }
            case 9: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showSettings();
                return unit;
            }
            case 10: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showCertifications(false);
                return unit;
            }
            case 11: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.syncAttempt();
                return unit;
            }
            case 12: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.syncAttempt();
                return unit;
            }
            case 13: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.syncRecords();
                return unit;
            }
            case 14: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.resetScreenFlags();
                return unit;
            }
            case 15: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.toggleScreenLock();
                return unit;
            }
            case 16: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                final EditText expr = new EditText(activity);
                expr.setHint("예: 12.5 * 3.2");
                expr.setInputType(1);
                // The field is kept to a single line with a minimum height of 48 dp converted to
                // pixels.
                expr.setMinimumHeight(activity.dpToPx(48));
                expr.setSingleLine(true);
                // The close button has no listener, so it only dismisses the dialog. The calculate
                // button hands the field and the activity to ReminderSaveListener with mode 0 for
                // the calculation step.
                new AlertDialog.Builder(activity)
                        .setTitle("간단 계산")
                        .setMessage("두 수의 +, −, ×, ÷ 계산을 지원합니다.")
                        .setView(expr)
                        .setNegativeButton("닫기", null)
                        .setPositiveButton("계산", new ReminderSaveListener(expr, activity, 0))
                        .show();
                return unit;
            }
            case 17: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showCbtHome();
                return unit;
            }
            case 18: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showCbtHome();
                return unit;
            }
            case 19: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showReview(false);
                return unit;
            }
            case 20: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showCbtHome();
                return unit;
            }
            case 21: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showMyPage();
                return unit;
            }
            case 22: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showMoreMenu();
                return unit;
            }
            case 23: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showSettings();
                return unit;
            }
            case 24: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showStatistics();
                return unit;
            }
            // Reached for every index not listed above.
            default: {
                int defaultMode = MainActivity.DEFAULT_MODE;
                activity.showLockSettings();
                return unit;
            }
        }
    }
}
