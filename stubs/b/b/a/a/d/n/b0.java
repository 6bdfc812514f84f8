// Stand-in for the obfuscated name of Play services' converter from a settings result to its
// response.
package b.b.a.a.d.n;

public class b0 {

    private final b.b.a.a.h.c response;

    public b0(b.b.a.a.h.c response) {
        this.response = response;
    }

    public Object a() {
        return response;
    }
}
