// Stand-in for Google Play services com.google.android.gms.common.Feature.
package com.google.android.gms.common;

/**
 * Holds no version, unlike Play services.
 */
public final class Feature {
    public final String name;

    public Feature(String name) {
        this.name = name;
    }
}
