/*
 * Produces a space-separated "name/version" string from a fixed set of libraries, followed by any
 * libraries registered in the shared store at the moment getLibraryString is called.
 */
package app.common.library;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class LibraryInfo implements LibraryStringProvider {
  public final String libraries;
  public final LibraryStore store;

  public LibraryInfo(Set<LibraryIdentity> libraries, LibraryStore store) {
    this.libraries = joinLibraries(libraries);
    this.store = store;
  }

  /**
   * Each element must be a Library; for {a/1, b/2} this returns "a/1 b/2", and a space is added
   * only while more items remain, so there is never a trailing one.
   */
  public static String joinLibraries(Set<LibraryIdentity> libraries) {
    StringBuilder result = new StringBuilder();
    for (Iterator<LibraryIdentity> iterator = libraries.iterator(); iterator.hasNext(); ) {
      Library library = (Library) iterator.next();
      result.append(library.libraryName);
      result.append('/');
      result.append(library.version);
      if (iterator.hasNext()) {
        result.append(' ');
      }
    }
    return result.toString();
  }

  @Override
  public String getLibraryString() {
    Set<LibraryIdentity> registeredSdks;
    synchronized (store.registeredSdks) {
      registeredSdks = Collections.unmodifiableSet(store.registeredSdks);
    }
    // With nothing registered, the string built in the constructor is returned alone, so no extra
    // space is appended.
    if (registeredSdks.isEmpty()) {
      return libraries;
    }
    Set<LibraryIdentity> currentSdks;
    synchronized (store.registeredSdks) {
      currentSdks = Collections.unmodifiableSet(store.registeredSdks);
    }
    return libraries + ' ' + joinLibraries(currentSdks);
  }
}
