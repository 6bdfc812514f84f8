// Stand-in for the obfuscated name of Play services' SettingsApi; the app only checks that it is
// there.
package b.b.a.a.g.d;

public class s {}
