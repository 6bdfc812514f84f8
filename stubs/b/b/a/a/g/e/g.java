// Stand-in for the obfuscated name of Play services' marker delegate.
package b.b.a.a.g.e;

public class g {

    public final b.b.a.a.i.f.b_2 options;

    public g(b.b.a.a.i.f.b_2 options) {
        this.options = options;
    }
}
