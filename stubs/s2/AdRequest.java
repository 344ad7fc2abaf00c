// Stand-in for Google Mobile Ads AdRequest (s2.AdRequest), built from its builder.
package s2;

public final class AdRequest {
    public final e_2 builder;

    public AdRequest(e_2 builder) {
        this.builder = builder;
    }
}
