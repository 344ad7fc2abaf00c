// Stand-in for androidx.credentials.playservices CredentialProviderBeginSignInController (p0.a_2): d = context, h_2 = result receiver.
package p0;

import android.content.Context;
import android.os.ResultReceiver;

public class a_2 {
    public Context d;
    public ResultReceiver h_2;
}
