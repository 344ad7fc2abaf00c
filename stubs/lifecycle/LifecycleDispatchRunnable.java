// Stand-in for androidx.lifecycle.ServiceLifecycleDispatcher.DispatchRunnable: hands one event to the registry, once.
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleDispatchRunnable implements Runnable {
    public final LifecycleRegistry registry;
    public final Lifecycle.Event event;
    public boolean executed;

    public LifecycleDispatchRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!executed) {
            registry.handleLifecycleEvent(event);
            executed = true;
        }
    }
}
