/*
 * Checks that a CipherLab soft-trigger broadcast reaches the scanner's receiver and ends in a
 * toast and a stored value. The scanner is brought up in this order: initScanner with the
 * Activity, createReader, createReceiver, then registerReceiver.
 */
package se.selvaria.CLRS30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSRS30ImplTest {

    @Test
    public void softTriggerScanShowsItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSRS30Impl scanner = new CSRS30Impl();
        scanner.initScanner(activity);
        scanner.createReader();
        scanner.createReceiver();
        scanner.registerReceiver();
        Intent scan = new Intent("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA").putExtra("Decoder_Data", "0815");
        // Only receivers whose registered filter matches the action are called, so this also
        // proves SOFTTRIGGER_DATA is among the registered actions.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(scan)) {
            receiver.onReceive(activity, scan);
        }
        // Idling runs whatever the receiver posted to the main thread, such as the toast, before
        // the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SOFT 0815", ShadowToast.getTextOfLatestToast());
        assertEquals("0815", scanner.getLastValue());
    }
}
