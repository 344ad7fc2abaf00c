package app.cbt.ui;

/**
 * Runnable that dismisses the held target each time it runs.
 */
public final class DelegatingRunnable implements Runnable {
    // Selects which action this instance runs.
    public final int mode;
    public final Dismissible target;

    public DelegatingRunnable(Dismissible dismissible, int i) {
        this.mode = i;
        this.target = dismissible;
    }

    @Override
    public final void run() {
        this.target.dismiss();
    }
}
