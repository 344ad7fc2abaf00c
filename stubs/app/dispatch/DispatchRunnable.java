// Stand-in for a Google Mobile Ads Runnable that hands a result to its consumer (app.dispatch.DispatchRunnable).
package app.dispatch;

import app.async.ResultConsumer;

public final class DispatchRunnable implements Runnable {
    public final ResultConsumer consumer;
    public final Object result;

    public DispatchRunnable(ResultConsumer consumer, Object result, int kind, boolean flag) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void run() {
    }
}
