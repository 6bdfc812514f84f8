// Stand-in for the obfuscated name of Play services' OnSuccessListener.
package b.b.a.a.l;

public interface c {
    void b(Object result);
}
