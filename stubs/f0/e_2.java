// Stand-in for the Executor lambda Runnable::run (kind 0) given to TopicsManager.getTopics.
package f0;

import java.util.concurrent.Executor;

public class e_2 implements Executor {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
