// Stand-in for the obfuscated name of Play services' failure listener wrapper: on a failed task,
// calls its listener on its executor unless cancelled first.
package b.b.a.a.l;

import java.util.concurrent.Executor;

public class j<T> implements q.Listener<T> {

    private final Executor executor;
    private b_2 listener;

    public j(Executor executor, b_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(q<T> task) {
        if (task.exception != null) {
            executor.execute(() -> {
                if (listener != null) {
                    listener.a(task.exception);
                }
            });
        }
    }

    @Override
    public void cancel() {
        listener = null;
    }
}
