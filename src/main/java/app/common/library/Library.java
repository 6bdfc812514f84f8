/*
 * Holds a non-null library name and version pair that compares equal by both fields and prints as
 * LibraryVersion{libraryName=..., version=...}.
 */
package app.common.library;

public final class Library extends LibraryIdentity {
  public final String libraryName;
  public final String version;

  /**
   * Both arguments are checked in order, so a null name throws before the version is looked at,
   * and no field is left null.
   */
  public Library(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName="
        + this.libraryName
        + ", version="
        + this.version
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof LibraryIdentity) {
      Library libraryVersion = (Library) o;
      return this.libraryName.equals(libraryVersion.libraryName)
          && this.version.equals(libraryVersion.version);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Multiplies by 1000003 and XORs in each field's hash in turn, so swapping name and version
    // usually gives a different result.
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }
}
