// Stand-in for a Google Mobile Ads query request (app.request.QueryRequest).
package app.request;

public class QueryRequest extends s2.f_2 {
    public final Object details;

    public QueryRequest(QueryRequestBuilder builder) {
        this.details = builder;
        this.a = builder;
    }
}
