package mono.android;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xamarin runtime (a host that is not on these machines). It registers a peer
 * class under its managed type, after checking that the class declares each native method that
 * the method list names ("n_name:signature:handler" a line). The managed code behind those
 * methods is not here, so calling one still fails.
 */
public final class Runtime {
    private static final Map<String, Class<?>> registered = new HashMap<>();

    private Runtime() {
    }

    public static synchronized void register(String managedType, Class<?> javaType, String methods) {
        for (String line : methods.split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            String name = line.substring(0, line.indexOf(':'));
            boolean declared = false;
            for (Method method : javaType.getDeclaredMethods()) {
                declared |= method.getName().equals(name);
            }
            if (!declared) {
                throw new NoSuchMethodError(javaType.getName() + "." + name + " for " + managedType);
            }
        }
        registered.put(managedType, javaType);
    }

    /** The Java class registered for the managed type, or null. */
    public static synchronized Class<?> registeredClass(String managedType) {
        return registered.get(managedType);
    }
}
