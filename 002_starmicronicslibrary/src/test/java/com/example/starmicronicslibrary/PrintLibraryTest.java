/*
 * Tests PrintLibrary against two printers that are paired in Robolectric's shadow Bluetooth
 * adapter before every test. It covers discovery, the byte stream one receipt produces in two
 * emulations, which port names connect, and that a released port refuses writes. The bytes helper
 * builds expected streams from mixed ints, chars and Latin-1 strings. These are compared with what
 * StarIOPort.readBack returns for the port.
 */
package com.example.starmicronicslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.starmicronicslibrary.PrintLibrary.SMEmulation;
import com.example.starmicronicslibrary.PrintLibrary.SPrinters;
import com.starmicronics.stario.StarIOPort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintLibraryTest {
    private final PrintLibrary library = new PrintLibrary();

    @Before
    public void pairPrinters() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // mPOP has the MAC ending 01 and SM-L200 the one ending 02; later tests rely on both names
        // and on this pairing.
        pair(device("00:11:62:00:00:01", "mPOP"), device("00:11:62:00:00:02", "SM-L200"));
    }

    private static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return device;
    }

    private static void pair(BluetoothDevice... devices) {
        // setBondedDevices replaces the whole paired set, so pair() with no arguments leaves no
        // printer paired.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
    }

    @Test
    public void findPrintersListsEachPairedPrinter() throws Exception {
        List<SPrinters> printers = library.FindPrinters();
        assertEquals(2, printers.size());
        for (SPrinters printer : printers) {
            String mac = printer.GetPrinterMacAddress();
            // A HashSet has no fixed order, so each entry is matched to its expected "BT:" name by
            // the last MAC byte.
            assertEquals(mac.endsWith("01") ? "BT:mPOP" : "BT:SM-L200", printer.GetPrinterName());
        }
        pair();
        assertTrue(library.FindPrinters().isEmpty());
    }

    private byte[] printReceipt(SMEmulation emulation) throws Exception {
        library.ConnectPrinter("BT:mPOP");
        library.BeginPrint("BT:mPOP", emulation);
        library.PrintText("Hej Åsa");
        library.LineFeed();
        Bitmap logo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        logo.setPixel(0, 0, Color.BLACK);
        logo.setPixel(1, 0, Color.WHITE);
        // Going from width 2 to 16 is a factor of 8. The single row grows by the same factor to
        // the 8 rows that raster() expects.
        library.PrintBitmap(logo, 16);
        // The slice starts at what the port held before EndPrint. Each expected stream begins with
        // the reset bytes, so this also proves the whole document is held back and sent only at
        // EndPrint.
        int before = StarIOPort.readBack("BT:mPOP").length;
        library.EndPrint();
        byte[] received = StarIOPort.readBack("BT:mPOP");
        return Arrays.copyOfRange(received, before, received.length);
    }

    private static byte[] bytes(Object... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                // ISO-8859-1 gives one byte per character, so "Hej Åsa" is seven bytes with Å as
                // 0xC5.
                out.write(((String) part).getBytes("ISO-8859-1"));
            } else {
                // write(int) keeps only the low eight bits, so 0xFF stays one byte. A part that is
                // neither String, Character nor Integer throws ClassCastException.
                out.write(part instanceof Character ? (Character) part : (Integer) part);
            }
        }
        return out.toByteArray();
    }

    /** 16 dots wide, 8 high: the black left half is the first byte of each row. */
    private static Object[] raster() {
        Object[] rows = new Object[16];
        for (int i = 0; i < 16; i++) {
            // At 8 dots per byte, 16 dots make 2 bytes per row, so 16 entries hold 8 rows.
            rows[i] = i % 2 == 0 ? 0xFF : 0;
        }
        return rows;
    }

    @Test
    public void printSendsTheDocumentInStarPrntCommands() throws Exception {
        // The numbers 2, 0 and 8, 0 in the raster header match raster(): 2 bytes per row and 8
        // rows, each given as a low byte then a high byte.
        byte[] expected = bytes(0x1B, '@', 0x1B, 0x1D, 't', 32, 0x1B, 'R', 5, "Hej Åsa", '\n',
                0x1B, 0x1D, 'S', 1, 2, 0, 8, 0, 0);
        assertArrayEquals(concat(expected, bytes(raster())), printReceipt(SMEmulation._StarPRNT));
    }

    @Test
    public void printSendsTheDocumentInEscPosCommands() throws Exception {
        // GS v 0 takes mode 0, then width 2, 0 and height 8, 0 as low and high bytes, before the
        // same raster as StarPRNT.
        byte[] expected = bytes(0x1B, '@', 0x1B, 't', 16, 0x1B, 'R', 5, "Hej Åsa", '\n',
                0x1D, 'v', '0', 0, 2, 0, 8, 0);
        assertArrayEquals(concat(expected, bytes(raster())), printReceipt(SMEmulation._EscPosMobile));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void connectOpensOnlyPairedPrinters() throws Exception {
        // A paired printer opens by MAC address as well as by name, and through each of the three
        // ConnectPrinter overloads.
        assertTrue(library.ConnectPrinter("BT:00:11:62:00:00:02", PrintLibrary.DefaultCode, 1000));
        library.ConnectPrinter("BT:SM-L200", 1000);
        try {
            library.ConnectPrinter("BT:TSP100");
            fail("an unpaired port opened");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("BT:TSP100"));
        }
    }

    @Test
    public void disconnectReleasesThePort() throws Exception {
        library.ConnectPrinter("BT:mPOP");
        library.BeginPrint("BT:mPOP", SMEmulation._StarPRNTLN);
        library.PrintText("late");
        // Disconnect releases the port while a job is still open, so the later EndPrint must fail
        // with a message mentioning "released".
        library.Disconnect();
        try {
            library.EndPrint();
            fail("wrote to a released port");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("released"));
        }
    }
}
