/*
 * Sends a session bundle across a binder to the service held by an HpoaSessionClient, and type
 * chooses which of two remote calls is made. Type 0 writes the bundle with code 2, which the log
 * ties to show; any other type uses code 3, logged as endSession. Both paths read client.service
 * and its boundInterface only when run executes, so the call reaches whatever is bound at that
 * moment.
 */
package app.cbt.session;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.vh;

import app.remote.HpoaService;
import app.remote.HpoaServiceProxy;
import app.support.ParcelCodec;

public final class SessionActionRunnable implements Runnable {
    /**
     * 0 selects the show path; every other value, not only 1, takes the endSession path.
     */
    public final int type;
    public final HpoaSessionClient client;
    public final Bundle bundle;

    public SessionActionRunnable(HpoaSessionClient hpoaSessionClient, Bundle bundle, int type) {
        this.type = type;
        this.client = hpoaSessionClient;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HpoaSessionClient hpoaSessionClient = this.client;
                Bundle bundle = this.bundle;
                try {
                    ListItemAction listItemAction = hpoaSessionClient.service;
                    // A connection whose boundInterface is still null drops the call silently, and
                    // a RemoteException is logged and swallowed, so the caller never learns of a
                    // failure.
                    if (listItemAction != null) {
                        HpoaService hpoaService = (HpoaService) listItemAction.boundInterface;
                        if (hpoaService != null) {
                            vh proxy = (HpoaServiceProxy) hpoaService;
                            Parcel parcel = proxy.V0();
                            int initFlag = ParcelCodec.initFlag;
                            // The 1 is the presence marker Binder parcels carry before a non-null
                            // Parcelable; the bundle itself is written with no flags.
                            parcel.writeInt(1);
                            bundle.writeToParcel(parcel, 0);
                            proxy.c1(parcel, 2);
                            return;
                        }
                        return;
                    }
                    throw null;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.show", e);
                    return;
                }
            // Same parcel layout as the show path, with only the code 3 and the log text changed,
            // so any format change must be made in both branches.
            default:
                HpoaSessionClient endingClient = this.client;
                Bundle endBundle = this.bundle;
                try {
                    ListItemAction endingService = endingClient.service;
                    if (endingService != null) {
                        HpoaService hpoaService = (HpoaService) endingService.boundInterface;
                        if (hpoaService != null) {
                            vh proxy = (HpoaServiceProxy) hpoaService;
                            Parcel parcel = proxy.V0();
                            int initFlag = ParcelCodec.initFlag;
                            parcel.writeInt(1);
                            endBundle.writeToParcel(parcel, 0);
                            proxy.c1(parcel, 3);
                            return;
                        }
                        return;
                    }
                    throw null;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.endSession", e);
                    return;
                }
        }
    }
}
