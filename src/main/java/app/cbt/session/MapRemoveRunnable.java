/*
 * Removes key from owner.store.entries when run; type 0 and every other value take the same path,
 * so type has no effect on the outcome.
 */
package app.cbt.session;

public final class MapRemoveRunnable implements Runnable {
    public final int type;
    public final String key;
    public final RequestRegistry owner;

    public MapRemoveRunnable(RequestRegistry owner, String key, int type) {
        this.type = type;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
            // fall through
            default:
                this.owner.store.entries.remove(this.key);
                return;
        }
    }
}
