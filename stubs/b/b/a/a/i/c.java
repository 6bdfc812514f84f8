// Stand-in for the obfuscated name of Play services' OnMapReadyCallback.
package b.b.a.a.i;

public interface c {
    void i(a_2 map);
}
