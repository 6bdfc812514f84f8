// Stand-in for an obfuscated helper class of AndroidX and Play services: thread and null checks,
// and the maps camera-update factory.
package a.b.k;

import android.os.Looper;

import java.util.Objects;

public class r {

    /** The camera-update factory, set by SupportMapFragment when maps start. */
    public static b.b.a.a.i.e.a_2 z;

    /** Throws off the main thread. */
    public static void k(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T p(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T q(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }
}
