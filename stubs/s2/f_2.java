// Stand-in for Google Mobile Ads s2.f_2: an ad/query request; a = its request details.
package s2;

public class f_2 {
    public Object a;
}
