/*
 * Process-wide singleton holding one volatile ready flag visible across threads.
 */
package app.cbt.ui;

public final class SharedState {
    public static final SharedState INSTANCE = new SharedState();
    public static volatile boolean ready;
}
