/*
 * Broadcast receiver peer of the managed "Logistik.Barcode.CaribeScannerReceiver", registered with
 * the Mono runtime at class load. Every onReceive call passes its context and intent to the
 * managed n_onReceive.
 */
package welmelor;

public class CaribeScannerReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Logistik.Barcode.CaribeScannerReceiver, Logistik", CaribeScannerReceiver.class, __md_methods);
	}

	public CaribeScannerReceiver ()
	{
		super ();
		if (getClass () == CaribeScannerReceiver.class)
			mono.android.TypeManager.Activate ("Logistik.Barcode.CaribeScannerReceiver, Logistik", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Any filtering of actions or extras happens in managed code.
	 */
	public void onReceive (android.content.Context p0, android.content.Intent p1)
	{
		n_onReceive (p0, p1);
	}

	private native void n_onReceive (android.content.Context p0, android.content.Intent p1);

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
