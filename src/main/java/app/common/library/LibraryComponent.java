/*
 * Builds a LibraryInfo from the LibraryIdentity set taken from the container, paired with one
 * shared LibraryStore that is created on first use.
 */
package app.common.library;

import b.b.b.g.h;
import b.b.b.g.x;

import java.util.Set;

public final class LibraryComponent implements h {

  public LibraryComponent() {}

  @Override
  public Object a(b.b.b.g.e container) {
    Set<LibraryIdentity> libraries = ((x) container).d(LibraryIdentity.class);
    // Lazily creates the shared store.
    LibraryStore store = LibraryStore.instance;
    if (store == null) {
      // The second read inside the lock keeps two racing callers from each creating a store.
      synchronized (LibraryStore.class) {
        store = LibraryStore.instance;
        if (store == null) {
          store = new LibraryStore();
          LibraryStore.instance = store;
        }
      }
    }
    return new LibraryInfo(
        libraries, store
    );
  }

  public static final LibraryComponent INSTANCE = new LibraryComponent();
}
