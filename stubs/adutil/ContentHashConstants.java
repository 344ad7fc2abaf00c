// Stand-in for Google Mobile Ads content-hash constants (adutil.ContentHashConstants).
package adutil;

public final class ContentHashConstants {
    public static int level;
}
