// Stand-in for the obfuscated name of Play services' TaskExecutors.
package b.b.a.a.l;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class g {

    /** Runs on the main thread. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
