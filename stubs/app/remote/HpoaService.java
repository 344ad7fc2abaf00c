// Stand-in for the Play inline-install Hpoa service AIDL interface (app.remote.HpoaService).
package app.remote;

import android.os.IInterface;

public interface HpoaService extends IInterface {
}
