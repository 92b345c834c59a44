/*
 * Wraps a CipherLab barcode reader: initScanner stores the context and builds an intent filter for
 * three reader broadcasts, createReader obtains the ReaderManager, and createReceiver plus
 * registerReceiver attach a receiver that saves decoded text in lastValue and toasts it.
 * registerReceiver depends on the context, filter and receiver set by those earlier calls.
 * deinitScanner unregisters the receiver and releases the reader.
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
    private Context context;
    private String lastValue;

    /**
     * Stays null until a data broadcast has arrived.
     */
    public String  getLastValue() { return lastValue; };


    public void initScanner(Object c)
    {
        // The argument must be a Context; the receiver also casts the context it is given to
        // Activity.
        context = (Context)c;

        IntentFilter filter = new IntentFilter();

        // The filter is stored before its actions are added, but it is the same object, so the
        // stored filter still holds all three actions.
        mFilter = filter;
        filter.addAction("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA");
        filter.addAction("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP");
        filter.addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");

    }


    //Creates and inits reader manager
    public void createReader() {
        // Needs initScanner first, or context is still null.
        mReaderManager = ReaderManager.InitInstance(context);
    }

    public void createReceiver() {
        mBroadCastReceiver = getBroadCastReceiver();
    }

    public void registerReceiver() {
        // Needs initScanner and createReceiver first, so that the context, receiver and filter are
        // set.
        context.registerReceiver((BroadcastReceiver) mBroadCastReceiver, (IntentFilter) mFilter);
    }

    public void toggleActive() {
        ReaderManager r = (ReaderManager) mReaderManager;

        // Flips the reader between active and inactive.
        r.SetActive(!r.GetActive());
    }

    public Object getBroadCastReceiver() {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
                // Both data actions read the same Decoder_Data extra and differ only in their
                // toast prefix.
                if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA")) {
                    final String data = intent.getStringExtra("Decoder_Data");
                    lastValue = data;
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "SOFT " + data, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
                    final String data = intent.getStringExtra("Decoder_Data");
                    lastValue = data;
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "PASS 2 APP " + data, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Connected by javalib", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Other intent", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
    }


    public void onScan() {
    }

    public void deinitScanner(Object c) {
        // The null checks let this run even when the create steps were skipped.
        if (mBroadCastReceiver != null)
            ((Context)c).unregisterReceiver((BroadcastReceiver) mBroadCastReceiver);

        if (mReaderManager != null)
            ((ReaderManager)mReaderManager).Release();
    }

    /**
     * Typed as Object and cast back at each use.
     */
    private Object mReaderManager;
    private Object mBroadCastReceiver;
    private Object mFilter;

    public String toString() { return "RS30 default implementation"; }
}
