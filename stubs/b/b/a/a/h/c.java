// Stand-in for the obfuscated name of Play services' LocationSettingsResponse: what the success
// listener of a settings check gets.
package b.b.a.a.h;

public class c {}
