/*
 * Immutable value holding a prewarm target package, a referrer, extra query parameters and an
 * optional window token, with value-based equality, hashing and a readable string form.
 */
package app.cbt.session;

import android.os.IBinder;


import java.util.HashMap;

public final class HsdpPrewarmRequest {
    /**
     * Compared with HashMap.equals, so two distinct maps with the same entries count as equal.
     */
    public final HashMap extraQueryParams;
    public final String referrer;
    public final IBinder windowToken;
    public final String targetAppPackageName;

    /**
     * targetAppPackageName, referrer and extraQueryParams must be non-null, because equals,
     * hashCode and toString dereference them; windowToken alone may be null.
     */
    public HsdpPrewarmRequest(String targetAppPackageName, String referrer, HashMap extraQueryParams, IBinder windowToken) {
        this.targetAppPackageName = targetAppPackageName;
        this.referrer = referrer;
        this.extraQueryParams = extraQueryParams;
        this.windowToken = windowToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HsdpPrewarmRequest)) {
            return false;
        }
        HsdpPrewarmRequest hsdpPrewarmRequest =
                (HsdpPrewarmRequest) obj;
        IBinder otherToken = hsdpPrewarmRequest.windowToken;
        if (this.targetAppPackageName.equals(hsdpPrewarmRequest.targetAppPackageName) &&
                this.referrer.equals(hsdpPrewarmRequest.referrer) &&
                this.extraQueryParams.equals(hsdpPrewarmRequest.extraQueryParams)) {
            IBinder ownToken = this.windowToken;
            // The token is the only field compared null-safely; a null token matches only another
            // null token.
            return ownToken == null ? otherToken == null : ownToken.equals(otherToken);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the four hashes as h = (h * 1000003) ^ next, starting from packageHash ^ 1000003;
        // a null token adds 0, which matches equals, and int overflow simply wraps.
        return ((((((this.targetAppPackageName.hashCode() ^ 1000003) * 1000003) ^
                this.referrer.hashCode()) * 1000003) ^ this.extraQueryParams.hashCode()) *
                1000003) ^ (this.windowToken == null ? 0 : this.windowToken.hashCode());
    }

    @Override
    public final String toString() {
        String paramsText = this.extraQueryParams.toString();
        // String.valueOf prints a null token as null instead of throwing.
        String windowTokenText = String.valueOf(this.windowToken);
        StringBuilder sb =
                new StringBuilder("HsdpPrewarmRequest{targetAppPackageName=");
        sb.append(this.targetAppPackageName);
        sb.append(", referrer=");
        sb.append(this.referrer).append(", extraQueryParams=").append(paramsText).append(", windowToken=");
        return sb.append(windowTokenText).append("}").toString();
    }
}
