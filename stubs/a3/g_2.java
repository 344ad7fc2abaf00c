// Stand-in for a Google Mobile Ads remote session callback (a3.g_2): error (J), shown (P), dismissed (l0).
package a3;

import android.os.Bundle;
import android.os.RemoteException;

public interface g_2 {
    void J(Bundle response) throws RemoteException;

    void P(Bundle response) throws RemoteException;

    void l0(Bundle response) throws RemoteException;
}
