package com.starmicronics.stario;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the printer library's port (its published build is not used here). Ports are the
 * paired devices of Android's BluetoothAdapter, named "BT:" and the device's name. The printer
 * behind a port is a device that is not here: it keeps the bytes written to it, to be read back
 * with {@link #readBack(String)}.
 */
public class StarIOPort {
    private static final String BLUETOOTH = "BT:";
    private static final Map<String, ByteArrayOutputStream> printers = new HashMap<>();

    private final String portName;
    private boolean open = true;

    private StarIOPort(String portName) {
        this.portName = portName;
    }

    /** The paired Bluetooth printers for the target "BT:"; no other target is searched. */
    public static ArrayList<PortInfo> searchPrinter(String target) {
        ArrayList<PortInfo> ports = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (target.startsWith(BLUETOOTH) && adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                ports.add(new PortInfo(BLUETOOTH + device.getName(), device.getAddress()));
            }
        }
        return ports;
    }

    /** Opens the paired device that the port name names, by name or MAC address after "BT:". */
    public static StarIOPort getPort(String portName, String portSettings, int timeout) throws IOException {
        String device = portName.startsWith(BLUETOOTH) ? portName.substring(BLUETOOTH.length()) : portName;
        for (PortInfo port : searchPrinter(BLUETOOTH)) {
            if (port.getPortName().equals(portName) || port.getMacAddress().equalsIgnoreCase(device)) {
                return new StarIOPort(portName);
            }
        }
        throw new IOException("Cannot find port " + portName);
    }

    public static void releasePort(StarIOPort port) {
        if (port != null) {
            port.open = false;
        }
    }

    public void writePort(byte[] data, int offset, int size) throws IOException {
        if (!open) {
            throw new IOException("Port " + portName + " is released");
        }
        synchronized (printers) {
            printers.computeIfAbsent(portName, name -> new ByteArrayOutputStream()).write(data, offset, size);
        }
    }

    /** What the printer on this port has received so far. */
    public static byte[] readBack(String portName) {
        synchronized (printers) {
            ByteArrayOutputStream received = printers.get(portName);
            return received == null ? new byte[0] : received.toByteArray();
        }
    }
}
