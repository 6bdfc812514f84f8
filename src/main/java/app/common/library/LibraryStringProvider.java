package app.common.library;

/** Gives the libraries in use as one "name/version name/version" string. */
public interface LibraryStringProvider {
  String getLibraryString();
}
