// Stand-in for the obfuscated name of Play services' success listener wrapper: on a successful
// task, calls its listener on its executor unless cancelled first.
package b.b.a.a.l;

import java.util.concurrent.Executor;

public class l<T> implements q.Listener<T> {

    private final Executor executor;
    private c listener;

    public l(Executor executor, c listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(q<T> task) {
        if (task.exception == null) {
            executor.execute(() -> {
                if (listener != null) {
                    listener.b(task.result);
                }
            });
        }
    }

    @Override
    public void cancel() {
        listener = null;
    }
}
