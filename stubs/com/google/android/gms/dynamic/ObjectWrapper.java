// Stand-in for Google Play services com.google.android.gms.dynamic.ObjectWrapper: wraps an object.
package com.google.android.gms.dynamic;

public final class ObjectWrapper {
    public final Object value;

    public ObjectWrapper(Object value) {
        this.value = value;
    }
}
