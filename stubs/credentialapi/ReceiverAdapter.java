// Stand-in for the Executor lambda Runnable::run (kind 0) given to AdServices calls.
package credentialapi;

import java.util.concurrent.Executor;

public class ReceiverAdapter implements Executor {
    public final int kind;

    public ReceiverAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
