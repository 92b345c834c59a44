package com.starmicronics.stario;

/**
 * Stand-in for the printer library's port entry (its published build is not used here): one
 * printer that a search found, by port name and MAC address.
 */
public class PortInfo {
    private final String portName;
    private final String macAddress;

    public PortInfo(String portName, String macAddress) {
        this.portName = portName;
        this.macAddress = macAddress;
    }

    public String getPortName() {
        return portName;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
