/*
 * Handles the board search dialog's reset button by reopening the same topic from page 1 with an
 * empty query.
 */
package app.cbt.ui;

import android.content.DialogInterface;
import kr.co.jalsanix.cbt.MainActivity;

/** The board search dialog's "검색 초기화": reloads the topic's first page without a query. */
public final class BoardDialogClick implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String topic;
    public final int kind;

    public BoardDialogClick(MainActivity activity, String topic, int kind) {
        this.activity = activity;
        this.topic = topic;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The topic is kept and only the query is dropped, whichever button index arrives.
        activity.showBoard(1, topic, "");
    }
}
