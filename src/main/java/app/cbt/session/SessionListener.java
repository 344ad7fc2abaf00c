/*
 * Receives a Bundle when a session is shown, dismissed or ended.
 */
package app.cbt.session;

import android.os.Bundle;

public interface SessionListener {
    void onSessionEnded(Bundle bundle);

    void onSessionDismissed(Bundle bundle);

    void onSessionShown(Bundle bundle);
}
