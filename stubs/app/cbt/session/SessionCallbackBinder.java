// Stand-in for the Play inline-install session callback Binder (app.cbt.session.SessionCallbackBinder).
package app.cbt.session;

import android.os.Binder;

public class SessionCallbackBinder extends Binder {
}
