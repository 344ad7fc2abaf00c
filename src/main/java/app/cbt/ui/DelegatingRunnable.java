package app.cbt.ui;

/**
 * Runnable that fits the held zoom view to its size each time it runs.
 */
public final class DelegatingRunnable implements Runnable {
    // Selects which action this instance runs.
    public final int mode;
    public final ZoomImageView target;

    public DelegatingRunnable(ZoomImageView dismissible, int i) {
        this.mode = i;
        this.target = dismissible;
    }

    @Override
    public final void run() {
        this.target.fitToView();
    }
}
