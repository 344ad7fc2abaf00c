// Stand-in for a Google Mobile Ads background task (app.async.ResultTask).
package app.async;

public interface ResultTask {
    Object call() throws Exception;
}
