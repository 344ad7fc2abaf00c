// Stand-in for a Google Mobile Ads result consumer (app.async.ResultConsumer).
package app.async;

public interface ResultConsumer {
}
