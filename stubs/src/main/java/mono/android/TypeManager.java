package mono.android;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Xamarin runtime's type manager (a host that is not on these machines): it
 * pairs a constructed Java peer with its managed type, which must have been registered for the
 * peer's class. No managed object is made here.
 */
public final class TypeManager {
    private static final Map<Object, String> activated = new WeakHashMap<>();

    private TypeManager() {
    }

    public static synchronized void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        Class<?> registered = Runtime.registeredClass(typeName);
        if (registered == null || !registered.isInstance(instance)) {
            throw new IllegalStateException(typeName + " is not registered for " + instance.getClass().getName());
        }
        activated.put(instance, typeName);
    }

    /** The managed type that the peer was activated as, or null. */
    public static synchronized String activatedType(Object instance) {
        return activated.get(instance);
    }
}
