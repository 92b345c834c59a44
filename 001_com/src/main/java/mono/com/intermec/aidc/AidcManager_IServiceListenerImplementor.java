/*
 * Bridges the Java listener interface to managed code: onConnect and onDisconnect forward straight
 * to native methods, which the static block binds through the Mono runtime before any instance is
 * used. The constructor activates the matching managed object, and refList holds Java objects on
 * behalf of that managed peer.
 */
package mono.com.intermec.aidc;

public class AidcManager_IServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.intermec.aidc.AidcManager.IServiceListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onConnect:()V:GetOnConnectHandler:Com.Intermec.Aidc.AidcManager/IServiceListenerInvoker, IntermecLibrary\n" +
			"n_onDisconnect:()V:GetOnDisconnectHandler:Com.Intermec.Aidc.AidcManager/IServiceListenerInvoker, IntermecLibrary\n" +
			"";
	static {
		// Registers the class with the method table above, so the native n_ methods are bound
		// before any callback can arrive.
		mono.android.Runtime.register ("Com.Intermec.Aidc.AidcManager+IServiceListenerImplementor, IntermecLibrary", AidcManager_IServiceListenerImplementor.class, __md_methods);
	}


	public AidcManager_IServiceListenerImplementor ()
	{
		super ();
		// Activation runs only when this exact class is constructed; a subclass skips this call.
		if (getClass () == AidcManager_IServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Intermec.Aidc.AidcManager+IServiceListenerImplementor, IntermecLibrary", "", this, new java.lang.Object[] {  });
	}

	public void onConnect ()
	{
		n_onConnect ();
	}

	private native void n_onConnect ();


	public void onDisconnect ()
	{
		n_onDisconnect ();
	}

	private native void n_onDisconnect ();

	/**
	 * Created lazily on the first add; clearing empties the list but keeps it allocated.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
