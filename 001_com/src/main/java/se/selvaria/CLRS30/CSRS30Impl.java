/*
 * Wraps a CipherLab barcode reader. initScanner stores the context and builds an intent filter for
 * three scanner actions. createReader obtains the ReaderManager, and createReceiver then
 * registerReceiver hook up a receiver that stores scanned text in lastValue and shows a toast.
 * initScanner must run first, since the later calls use mContext and mFilter, and deinitScanner
 * unregisters the receiver and releases the reader.
 */
package se.selvaria.CLRS30;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.cipherlab.barcode.ReaderManager;

public class CSRS30Impl {
    public String getLastValue() {
    	return lastValue;
    }
    
    public CSRS30Impl() {
    }
    
    public void initScanner(Object context) {
	    // The argument must be a Context, or the cast throws ClassCastException; the filter is
	    // only built here, not registered.
	    mContext = (Context)context;
	    
        mFilter = new IntentFilter();
	    ((IntentFilter)mFilter).addAction("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA");
	    ((IntentFilter)mFilter).addAction("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP");
	    ((IntentFilter)mFilter).addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");

    }

    public void createReader() {
        mReaderManager = ReaderManager.InitInstance(mContext);

    }

    public void createReceiver() {
    	mBroadCastReceiver = getBroadCastReceiver();
    }
    
    public void registerReceiver() {
        // Needs initScanner and createReceiver to have run, so that both the context and the
        // receiver are set.
        mContext.registerReceiver((BroadcastReceiver)mBroadCastReceiver, (IntentFilter)mFilter);
    }
    
    /**
     * Flips the reader's current active state; calling this before createReader dereferences a
     * null mReaderManager.
     */
    public void toggleActive() {
        ((ReaderManager)mReaderManager).SetActive(!((ReaderManager)mReaderManager).GetActive());
    }
    
    /**
     * Each call builds a new receiver; both data actions read the Decoder_Data extra into
     * lastValue before showing the toast.
     */
    public Object getBroadCastReceiver() {
    	return new BroadcastReceiver() {
    		@Override
    		public void onReceive(final Context context, Intent intent) {
    			if(intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA"))
    			{
    				final String data = intent.getStringExtra("Decoder_Data");
    				lastValue = data;
    				// Casting assumes the receiver was registered on an Activity; runOnUiThread
    				// posts the toast to that Activity's UI thread.
    				Activity act = (Activity) context;
    				act.runOnUiThread(new Runnable() {

    					@Override
    					public void run() {
		    				Toast.makeText(context, "SOFT " + data, Toast.LENGTH_LONG).show();
    					}
    				});    				
    			}
    			else if(intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP"))
    			{
    				final String data = intent.getStringExtra("Decoder_Data");
    				lastValue = data;
    				Activity act = (Activity) context;
    				act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
		    				Toast.makeText(context, "PASS 2 APP " + data, Toast.LENGTH_LONG).show();
						}
    				});
    			}
    			else if(intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED"))
    			{
    				Activity act = (Activity) context;
    				act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
		    				Toast.makeText(context, "Connected by javalib", Toast.LENGTH_LONG).show();
						}
    				});
    			}
    			else
    			{
    				Activity act = (Activity) context;
    				act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
		    				Toast.makeText(context, "Other intent", Toast.LENGTH_LONG).show();
						}
    				});
    			}
    		}
    	};
    	
    }
    
    public void deinitScanner(Object context) {
    	// The context passed here should be the one used in registerReceiver.
    	if(mBroadCastReceiver != null)
    	((Context)context).unregisterReceiver((BroadcastReceiver)mBroadCastReceiver);
        if(mReaderManager != null)
        	((ReaderManager)mReaderManager).Release();

    }

    
	public String toString() {
		return "RS30 default implementation";
	}

    public void onScan() {
    }

    private Context mContext;
    private String lastValue;
    
    /**
     * Stored as Object and cast at each use.
     */
    private Object mReaderManager;
    private Object mBroadCastReceiver;
    private Object mFilter;
}
