// Stand-in for the obfuscated name of Firebase's ComponentFactory.
package b.b.b.g;

public interface h {
    Object a(e container);
}
