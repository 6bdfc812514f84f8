// Stand-in for the obfuscated name of Play services' OnFailureListener.
package b.b.a.a.l;

public interface b_2 {
    void a(Exception e);
}
