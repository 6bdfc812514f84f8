// Stand-in for the obfuscated name of Play services' Task: completed once, its queued listeners
// are told when c() is called.
package b.b.a.a.l;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class q<T> {

    /** What a task tells its listeners. */
    public interface Listener<T> {
        void onComplete(q<T> task);

        void cancel();
    }

    /** Listeners waiting for the task. */
    public final Queue<T> b = new Queue<>();

    boolean complete;
    T result;
    Exception exception;

    public void setResult(T result) {
        this.result = result;
        complete = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
    }

    /** Delivers to the queued listeners if the task is done. */
    public void c() {
        if (complete) {
            for (Listener<T> listener; (listener = b.pending.poll()) != null; ) {
                listener.onComplete(this);
            }
        }
    }

    public static final class Queue<T> {
        final ArrayDeque<Listener<T>> pending = new ArrayDeque<>();

        /** Queues a listener. */
        public void b(Listener<T> listener) {
            pending.add(listener);
        }
    }

    /** Drops the listeners given to it when its activity stops. */
    public static final class a_2 implements Application.ActivityLifecycleCallbacks {
        private final List<Listener<?>> listeners = new ArrayList<>();

        public static a_2 j(Activity activity) {
            a_2 callbacks = new a_2();
            activity.registerActivityLifecycleCallbacks(callbacks);
            return callbacks;
        }

        public void k(Listener<?> listener) {
            listeners.add(listener);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (Listener<?> listener : listeners) {
                listener.cancel();
            }
            listeners.clear();
            activity.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
