// Stand-in for a Google Play services parcel helper (app.support.ParcelCodec).
package app.support;

public final class ParcelCodec {
    public static int initFlag;
}
