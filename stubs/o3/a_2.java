// Stand-in for Google Mobile Ads o3.a_2: a query-info callback.
package o3;

public abstract class a_2 {
}
