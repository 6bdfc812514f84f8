// Stand-in for the obfuscated name of Firebase's component runtime: a container of the
// components it is given.
package b.b.b.g;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class x implements e {

    private final List<Object> components;

    public x(Object... components) {
        this.components = Arrays.asList(components);
    }

    /** The registered components of that type. */
    public <T> Set<T> d(Class<T> type) {
        Set<T> found = new LinkedHashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
        }
        return found;
    }
}
