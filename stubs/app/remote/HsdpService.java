// Stand-in for the Play inline-install Hsdp service AIDL interface (app.remote.HsdpService).
package app.remote;

import android.os.IInterface;

public interface HsdpService extends IInterface {
}
