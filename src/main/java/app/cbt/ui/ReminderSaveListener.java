/*
 * Evaluates one binary arithmetic expression typed into a dialog and shows the answer or an error
 * as a toast. calculate does the parsing with one regex and exact BigDecimal arithmetic, so
 * onClick only passes the text through.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kr.co.jalsanix.cbt.MainActivity;

/** The "간단 계산" dialog's "계산": works out "a op b" (+, −, ×, ÷ or - * /) and shows the result. */
public final class ReminderSaveListener implements DialogInterface.OnClickListener {
    /**
     * Both operands may be negative or have a fraction, but the input must be a single operation,
     * and x or X also mean multiply. For example, "5--3" parses as 5 minus -3 and gives 8.
     */
    private static final Pattern EXPRESSION =
            Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*([+\\-−×÷*/xX])\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    public final EditText input;
    public final MainActivity activity;
    public final int kind;

    public ReminderSaveListener(EditText input, MainActivity activity, int kind) {
        this.input = input;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showToast(calculate(input.getText().toString()));
    }

    /** For example "12.5 * 3.2" gives "12.5 * 3.2 = 40". */
    static String calculate(String text) {
        Matcher m = EXPRESSION.matcher(text);
        if (!m.matches()) return "계산식을 확인해 주세요. 예: 12.5 * 3.2";
        BigDecimal a = new BigDecimal(m.group(1));
        BigDecimal b = new BigDecimal(m.group(3));
        BigDecimal result;
        switch (m.group(2)) {
            case "+":
                result = a.add(b);
                break;
            case "-":
            case "−":
                result = a.subtract(b);
                break;
            case "÷":
            case "/":
                if (b.signum() == 0) return "0으로 나눌 수 없습니다.";
                // The quotient keeps ten decimal places, rounded half up: 10 / 3 gives
                // 3.3333333333, and 7 ÷ 2 gives 3.5 once the trailing zeros go.
                result = a.divide(b, 10, RoundingMode.HALF_UP);
                break;
            default:
                result = a.multiply(b);
        }
        // toPlainString avoids exponent form, so 50 * 2 prints 100 rather than 1E+2.
        return text.trim() + " = " + result.stripTrailingZeros().toPlainString();
    }
}
