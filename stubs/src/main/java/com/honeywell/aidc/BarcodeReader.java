package com.honeywell.aidc;

/** Stand-in for the Honeywell scanner library's reader, with the listeners that peers implement. */
public class BarcodeReader {
    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }
}
