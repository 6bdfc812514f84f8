// Stand-in for the obfuscated name of Firebase's ComponentContainer.
package b.b.b.g;

public interface e {}
