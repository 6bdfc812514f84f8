// Stand-in for the obfuscated name of Play services' LifecycleDelegate.
package b.b.a.a.e;

public interface c {}
