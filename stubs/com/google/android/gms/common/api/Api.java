// Stand-in for Google Play services com.google.android.gms.common.api.Api: name, client builder, client key.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    /**
     * Builder and key are dropped; Play services' Api keeps both.
     */
    public Api(String name, AbstractClientBuilder builder, ClientKey key) {
        this.name = name;
    }

    // Stand-in for Api.ClientKey.
    public static final class ClientKey {
    }

    // Stand-in for Api.ApiOptions.
    public static class ApiOptions {
    }

    // Stand-in for Api.AbstractClientBuilder, built by kind.
    public static final class AbstractClientBuilder {
        public final int kind;

        public AbstractClientBuilder(int kind) {
            this.kind = kind;
        }
    }
}
