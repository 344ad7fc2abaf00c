// Stand-in for the Google Mobile Ads query-info callback (app.query.QueryInfoCallback).
package app.query;

public abstract class QueryInfoCallback extends o3.a_2 {
}
