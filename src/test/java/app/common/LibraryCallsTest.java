/*
 * Checks two small helpers. One builds the library string from the libraries passed in, followed
 * by any registered later in the shared store. The other is the auth request builder, which must
 * carry its timeout through to the built request.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import app.common.auth.AuthRequest;
import app.common.auth.AuthRequestImpl;
import app.common.library.Library;
import app.common.library.LibraryComponent;
import app.common.library.LibraryInfo;
import app.common.library.LibraryStore;

import b.b.b.g.x;

import org.junit.Test;

public class LibraryCallsTest {

    @Test
    public void libraryStringListsTheContainersLibrariesThenTheStoresOnes() {
        // Clears the shared static store so the call below creates it anew; the second assert
        // relies on that fresh instance existing.
        LibraryStore.instance = null;
        // The plain string among the arguments is not a Library and is expected to be left out of
        // the string.
        x container = new x(new Library("a", "1.0"), "not a library", new Library("b", "2.0"));
        LibraryInfo info = (LibraryInfo) LibraryComponent.INSTANCE.a(container);
        assertEquals("a/1.0 b/2.0", info.getLibraryString());

        LibraryStore.instance.registeredSdks.add(new Library("c", "3.0"));
        // The same info object picks up a library added to the store after it was created, so the
        // string is assembled on each call rather than once.
        assertEquals("a/1.0 b/2.0 c/3.0", info.getLibraryString());
    }

    @Test
    public void authRequestHoldsItsTimeout() {
        assertEquals(1500, ((AuthRequestImpl) AuthRequest.newBuilder().setTimeoutMillis(1500).build()).timeoutMillis);
        // With no timeout set, the field keeps the long default of 0.
        assertEquals(0, ((AuthRequestImpl) AuthRequest.newBuilder().build()).timeoutMillis);
    }
}
