package app.common.library;

import java.util.HashSet;
import java.util.Set;

/** Shared store of the libraries registered at run time, beside a container's fixed list. */
public class LibraryStore {
  /** The shared store, created once by {@link LibraryComponent}. */
  public static volatile LibraryStore instance;

  /** Guarded by itself: readers and writers synchronize on this set. */
  public final Set<LibraryIdentity> registeredSdks = new HashSet<>();

  public LibraryStore() {}
}
