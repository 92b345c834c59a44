/*
 * Runs one print job end to end with a Bluetooth printer paired in Robolectric's shadow adapter,
 * then compares every byte the printer's port received with the expected command stream.
 */
package com.example.starmicronicslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.starmicronics.stario.StarIOPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrintLibraryTest {

    @Test
    public void aPrintRunReachesThePrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:62:00:00:09");
        shadowOf(printer).setName("mPOP");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        PrintLibrary library = new PrintLibrary();
        // FindPrinters names the port "BT:" plus the device name, so "BT:mPOP" is opened.
        // BeginPrint gets the bare name, yet the bytes still arrive under "BT:mPOP".
        library.ConnectPrinter(library.FindPrinters().get(0).GetPrinterName());
        library.BeginPrint("mPOP", PrintLibrary.SMEmulation._Def);
        library.PrintText("Öl");
        library.LineFeed();
        library.EndPrint();
        // With _Def the stream opens with the same nine bytes the StarPRNT emulation sends. Ö is
        // 0xD6 in ISO-8859-1, so each character goes out as one byte.
        byte[] expected = {0x1B, '@', 0x1B, 0x1D, 't', 32, 0x1B, 'R', 5, (byte) 0xD6, 'l', '\n'};
        assertArrayEquals(expected, StarIOPort.readBack("BT:mPOP"));
    }
}
