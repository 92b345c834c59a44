/*
 * Java peer of the managed Mono for Android activity "Logistik.Barcode.BarcodeActivity", which
 * also listens to Honeywell AIDC manager, barcode and trigger events. At class load it registers a
 * method table with the Mono runtime, and each constructor activates the matching managed object.
 * Every lifecycle, key and scanner callback then forwards straight to a native method that the
 * managed type implements.
 */
package welmelor;

public class BarcodeActivity
	extends androidx.fragment.app.FragmentActivity
	implements
		mono.android.IGCUserPeer,
		com.honeywell.aidc.AidcManager.CreatedCallback,
		com.honeywell.aidc.BarcodeReader.BarcodeListener,
		java.util.EventListener,
		com.honeywell.aidc.BarcodeReader.TriggerListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives the Java method name, its JNI signature and the managed handler getter,
		// and interface methods also name an invoker type and assembly; the runtime binds the
		// native methods from this string.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_finish:()V:GetFinishHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_onKeyDown:(ILandroid/view/KeyEvent;)Z:GetOnKeyDown_ILandroid_view_KeyEvent_Handler\n" +
			"n_onKeyUp:(ILandroid/view/KeyEvent;)Z:GetOnKeyUp_ILandroid_view_KeyEvent_Handler\n" +
			"n_onCreated:(Lcom/honeywell/aidc/AidcManager;)V:GetOnCreated_Lcom_honeywell_aidc_AidcManager_Handler:Com.Honeywell.Aidc.AidcManager/ICreatedCallbackInvoker, IntermecHoneywellLibrary\n" +
			"n_onBarcodeEvent:(Lcom/honeywell/aidc/BarcodeReadEvent;)V:GetOnBarcodeEvent_Lcom_honeywell_aidc_BarcodeReadEvent_Handler:Com.Honeywell.Aidc.BarcodeReader/IBarcodeListenerInvoker, IntermecHoneywellLibrary\n" +
			"n_onFailureEvent:(Lcom/honeywell/aidc/BarcodeFailureEvent;)V:GetOnFailureEvent_Lcom_honeywell_aidc_BarcodeFailureEvent_Handler:Com.Honeywell.Aidc.BarcodeReader/IBarcodeListenerInvoker, IntermecHoneywellLibrary\n" +
			"n_onTriggerEvent:(Lcom/honeywell/aidc/TriggerStateChangeEvent;)V:GetOnTriggerEvent_Lcom_honeywell_aidc_TriggerStateChangeEvent_Handler:Com.Honeywell.Aidc.BarcodeReader/ITriggerListenerInvoker, IntermecHoneywellLibrary\n" +
			"";
		// Runs once at class load, before any native method below can be called.
		mono.android.Runtime.register ("Logistik.Barcode.BarcodeActivity, Logistik", BarcodeActivity.class, __md_methods);
	}

	public BarcodeActivity ()
	{
		super ();
		// Activates the managed peer only for this exact class; for a subclass the check fails and
		// nothing is activated here.
		if (getClass () == BarcodeActivity.class)
			mono.android.TypeManager.Activate ("Logistik.Barcode.BarcodeActivity, Logistik", "", this, new java.lang.Object[] {  });
	}

	public BarcodeActivity (int p0)
	{
		super (p0);
		// Passes the int together with its managed type name so that the matching managed
		// constructor overload is chosen.
		if (getClass () == BarcodeActivity.class)
			mono.android.TypeManager.Activate ("Logistik.Barcode.BarcodeActivity, Logistik", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}

	/**
	 * All behaviour lives in the managed handler, including whether the base onCreate runs.
	 */
	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	private native void n_onCreate (android.os.Bundle p0);


	public void finish ()
	{
		n_finish ();
	}

	private native void n_finish ();


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	/**
	 * The boolean from managed code is returned unchanged as the event-handled result.
	 */
	public boolean onKeyDown (int p0, android.view.KeyEvent p1)
	{
		return n_onKeyDown (p0, p1);
	}

	private native boolean n_onKeyDown (int p0, android.view.KeyEvent p1);


	public boolean onKeyUp (int p0, android.view.KeyEvent p1)
	{
		return n_onKeyUp (p0, p1);
	}

	private native boolean n_onKeyUp (int p0, android.view.KeyEvent p1);


	/**
	 * Honeywell AIDC callbacks for manager creation, barcode reads, failures and trigger changes
	 * each go straight to managed code.
	 */
	public void onCreated (com.honeywell.aidc.AidcManager p0)
	{
		n_onCreated (p0);
	}

	private native void n_onCreated (com.honeywell.aidc.AidcManager p0);


	public void onBarcodeEvent (com.honeywell.aidc.BarcodeReadEvent p0)
	{
		n_onBarcodeEvent (p0);
	}

	private native void n_onBarcodeEvent (com.honeywell.aidc.BarcodeReadEvent p0);


	public void onFailureEvent (com.honeywell.aidc.BarcodeFailureEvent p0)
	{
		n_onFailureEvent (p0);
	}

	private native void n_onFailureEvent (com.honeywell.aidc.BarcodeFailureEvent p0);


	public void onTriggerEvent (com.honeywell.aidc.TriggerStateChangeEvent p0)
	{
		n_onTriggerEvent (p0);
	}

	private native void n_onTriggerEvent (com.honeywell.aidc.TriggerStateChangeEvent p0);

	/**
	 * Objects added here stay strongly reachable from this peer until monodroidClearReferences
	 * empties the list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first add.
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
