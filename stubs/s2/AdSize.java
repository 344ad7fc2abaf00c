// Stand-in for Google Mobile Ads AdSize (s2.AdSize): width and height in dp; e = inline height, d = inline adaptive.
package s2;

public final class AdSize {
    public final int width;
    public final int height;
    public int e;
    public boolean d;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.e = height;
    }
}
