/*
 * Tests CSRS30Impl, which turns CipherLab barcode broadcasts into toasts and a last scanned value,
 * with its reader taken from ReaderManager. setUp brings the scanner up in order: initScanner,
 * createReader, createReceiver, registerReceiver. Tests deliver intents to matching receivers and
 * read the newest toast after idling.
 */
package se.selvaria.CLRS30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.cipherlab.barcode.ReaderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSRS30ImplTest {
    private Activity activity;
    private CSRS30Impl scanner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        scanner = new CSRS30Impl();
        scanner.initScanner(activity);
        scanner.createReader();
        scanner.createReceiver();
        scanner.registerReceiver();
    }

    private List<BroadcastReceiver> receiversFor(Intent intent) {
        // Returns only receivers whose registered filter matches the intent, so an empty list
        // means the action is not listened for.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent);
    }

    /** Delivers the intent as Android does, with the Activity that registered the receiver. */
    private String toastFor(Intent intent) {
        for (BroadcastReceiver receiver : receiversFor(intent)) {
            receiver.onReceive(activity, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent scan(String action, String data) {
        // Every action shares the com.cipherlab.barcodebaseapi. prefix, and the scanned code
        // travels in the Decoder_Data extra.
        return new Intent("com.cipherlab.barcodebaseapi." + action).putExtra("Decoder_Data", data);
    }

    @Test
    public void passDataShowsTheScannedCode() {
        assertEquals("PASS 2 APP 4711", toastFor(scan("PASS_DATA_2_APP", "4711")));
        assertEquals("4711", scanner.getLastValue());
    }

    @Test
    public void otherActionsShowTheirOwnToast() {
        assertEquals("SOFT 0815", toastFor(scan("SOFTTRIGGER_DATA", "0815")));
        // SERVICE_CONNECTED carries no code, so a null Decoder_Data must not break the receiver.
        assertEquals("Connected by javalib", toastFor(scan("SERVICE_CONNECTED", null)));
        Intent other = scan("OTHER", "1");
        // OTHER is not in the registered filter, so the receiver is called directly to reach its
        // fallback toast. The result of getBroadCastReceiver needs a cast first.
        assertTrue(receiversFor(other).isEmpty());
        ((BroadcastReceiver) scanner.getBroadCastReceiver()).onReceive(activity, other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Other intent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleActiveActivatesTheReader() {
        scanner.toggleActive();
        // The test relies on InitInstance handing back the scanner's reader, so one toggle shows
        // in its active flag.
        assertTrue(ReaderManager.InitInstance(activity).GetActive());
    }

    @Test
    public void deinitStopsDeliveryAndReleasesTheReader() {
        ReaderManager reader = ReaderManager.InitInstance(activity);
        scanner.toggleActive();
        scanner.deinitScanner(activity);
        assertTrue(receiversFor(scan("PASS_DATA_2_APP", "4711")).isEmpty());
        assertFalse(reader.GetActive());
        // deinitScanner on a scanner that was never set up must not throw.
        new CSRS30Impl().deinitScanner(activity);
    }

    @Test
    public void describesTheDefaultImplementation() {
        assertEquals("RS30 default implementation", new CSRS30Test().Test());
        // toString gives the same description as CSRS30Test.
        assertEquals(new CSRS30Test().Test(), scanner.toString());
    }
}
