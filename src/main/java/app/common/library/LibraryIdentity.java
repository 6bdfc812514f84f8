package app.common.library;

/** Identity of a library that registers itself, such as a {@link Library} name and version. */
public abstract class LibraryIdentity {}
