// Stand-in for the obfuscated name of Firebase's options; only passed on.
package b.b.b.h;

public class c {}
