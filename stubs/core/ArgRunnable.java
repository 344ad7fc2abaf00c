// Stand-in for the ResourcesCompat.FontCallback success runnable (kind 20: callback and typeface).
package core;

public class ArgRunnable implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object value;

    public ArgRunnable(int kind, Object callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
    }
}
