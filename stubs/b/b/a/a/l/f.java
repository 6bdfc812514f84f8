// Stand-in for the obfuscated name of Play services' TaskCompletionSource.
package b.b.a.a.l;

public class f<T> {

    /** The task this source completes. */
    public final q<T> a_4 = new q<>();
}
