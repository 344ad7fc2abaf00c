// Stand-in for Google UMP a4.s_2 (ConsentRequestParameters).
package a4;

public class s_2 {
}
