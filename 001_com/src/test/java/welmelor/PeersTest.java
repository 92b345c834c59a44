/*
 * Checks two duties of the IGCUserPeer classes. Constructing one registers its managed type with
 * TypeManager. A peer also keeps the references handed to it until they are cleared.
 * TypeManager.activatedType reports, per instance, the type name that construction registered.
 */
package welmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;
import mono.com.intermec.aidc.AidcManager_IServiceListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {

    @Test
    public void constructingAPeerActivatesItsManagedType() {
        BarcodeActivity activity = new BarcodeActivity();
        // The name has the form "Namespace.Type, Assembly". The exact string is checked for these
        // two peers; for the rest, only that some type was registered.
        assertEquals("Logistik.Barcode.BarcodeActivity, Logistik", TypeManager.activatedType(activity));
        assertEquals("Logistik.Barcode.EETGroup_DecodeCallback, Logistik",
                TypeManager.activatedType(new EETGroup_DecodeCallback(activity)));
        IGCUserPeer[] others = {new CaribeScannerReceiver(), new DataWedgeReceiver(),
                new BarcodeActivity_CLRS30BCRCV(), new AidcManager_IServiceListenerImplementor()};
        for (IGCUserPeer peer : others) {
            assertNotNull(TypeManager.activatedType(peer));
        }
    }

    @Test
    public void aPeerKeepsItsReferencesUntilCleared() throws Exception {
        DataWedgeReceiver peer = new DataWedgeReceiver();
        Object reference = new Object();
        peer.monodroidAddReference(reference);
        // refList is private, so it is read through reflection, and the test depends on that field
        // name.
        Field refList = DataWedgeReceiver.class.getDeclaredField("refList");
        refList.setAccessible(true);
        assertEquals(Collections.singletonList(reference), refList.get(peer));
        peer.monodroidClearReferences();
        // After clearing, the field still holds a list, only an empty one, so the cast and isEmpty
        // never meet null.
        assertTrue(((List<?>) refList.get(peer)).isEmpty());
    }
}
