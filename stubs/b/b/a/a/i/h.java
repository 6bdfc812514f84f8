// Stand-in for the obfuscated name of Play services' wrapper of an OnMapReadyCallback.
package b.b.a.a.i;

public class h {

    public final c a;

    public h(c callback) {
        a = callback;
    }
}
