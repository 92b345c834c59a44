package mono.android;

/**
 * Stand-in for the Xamarin runtime's peer interface (the runtime is a host that is not on these
 * machines): a Java peer of a managed object keeps the references that the runtime hands it.
 */
public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
