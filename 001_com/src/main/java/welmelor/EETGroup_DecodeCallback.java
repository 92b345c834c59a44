/*
 * Java peer of the managed "Logistik.Barcode.EETGroup_DecodeCallback" that implements
 * BarcodeDecoder.DecodeCallback, so it can be set as a decoder's callback.
 * KeyboardEmulator2DDecoder's receiver then calls onDecodeComplete with each non-cancelled
 * BarcodeEntity, and that call is forwarded to managed code.
 */
package welmelor;

public class EETGroup_DecodeCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.rscja.barcode.BarcodeDecoder.DecodeCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry names the DeviceAPI_Android invoker type, which the runtime uses to bind the
		// interface method.
		__md_methods = 
			"n_onDecodeComplete:(Lcom/rscja/deviceapi/entity/BarcodeEntity;)V:GetOnDecodeComplete_Lcom_rscja_deviceapi_entity_BarcodeEntity_Handler:Com.Rscja.Barcode.BarcodeDecoder/IDecodeCallbackInvoker, DeviceAPI_Android\n" +
			"";
		mono.android.Runtime.register ("Logistik.Barcode.EETGroup_DecodeCallback, Logistik", EETGroup_DecodeCallback.class, __md_methods);
	}

	public EETGroup_DecodeCallback ()
	{
		super ();
		if (getClass () == EETGroup_DecodeCallback.class)
			mono.android.TypeManager.Activate ("Logistik.Barcode.EETGroup_DecodeCallback, Logistik", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Passes the activity with its managed type name, so that the managed constructor taking a
	 * BarcodeActivity is chosen.
	 */
	public EETGroup_DecodeCallback (welmelor.BarcodeActivity p0)
	{
		super ();
		if (getClass () == EETGroup_DecodeCallback.class)
			mono.android.TypeManager.Activate ("Logistik.Barcode.EETGroup_DecodeCallback, Logistik", "Logistik.Barcode.BarcodeActivity, Logistik", this, new java.lang.Object[] { p0 });
	}


	/**
	 * Called on the thread that delivers the result broadcast; the entity goes to managed code
	 * unchanged.
	 */
	public void onDecodeComplete (com.rscja.deviceapi.entity.BarcodeEntity p0)
	{
		n_onDecodeComplete (p0);
	}

	private native void n_onDecodeComplete (com.rscja.deviceapi.entity.BarcodeEntity p0);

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
