/*
 * Pushes a timestamp 30 days forward after clamping negatives to 0. extendByRetention(-5) returns
 * 2,592,000,000, and extendByRetention(1000) returns 2,592,001,000.
 */
package app.cbt.ui;

import java.util.concurrent.TimeUnit;

public abstract class RetentionPolicy {
    public static final int DEFAULT_INT;
    public static final long RETENTION_MILLIS;

    static {
        DEFAULT_INT = 0;
        RETENTION_MILLIS = TimeUnit.DAYS.toMillis(30L);
    }

    public static long extendByRetention(long base) {
        long nonNegativeBase = base < 0L ? 0L : base;
        return nonNegativeBase + RETENTION_MILLIS;
    }
}
