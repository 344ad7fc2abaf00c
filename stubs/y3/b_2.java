// Stand-in for Google Play services y3.b_2 (Api.ApiOptions).
package y3;

public class b_2 {
}
