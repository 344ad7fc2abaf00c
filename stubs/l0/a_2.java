// Stand-in for androidx.credentials.playservices CredentialProviderBaseController.generateHiddenActivityIntent (l0.a_2.a).
package l0;

import android.content.Intent;
import android.os.ResultReceiver;

public final class a_2 {
    public static void a(ResultReceiver resultReceiver, Intent intent, String type) {
        intent.putExtra("TYPE", type);
        // Library also adds request code, no-animation flag.
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
    }
}
