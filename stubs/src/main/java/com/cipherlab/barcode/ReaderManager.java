package com.cipherlab.barcode;

import android.content.Context;

/**
 * Stand-in for the client of the RS30 scanner service, a device that is not on these machines.
 * It keeps the state that the calls set, so that a caller can see what they did.
 */
public class ReaderManager {
    private static ReaderManager instance;

    private boolean active;

    /** Connects to the scanner service; one client per process, as long as it is not released. */
    public static ReaderManager InitInstance(Context context) {
        if (instance == null) {
            instance = new ReaderManager();
        }
        return instance;
    }

    public void SetActive(boolean active) {
        this.active = active;
    }

    public boolean GetActive() {
        return active;
    }

    /** Disconnects from the service; the next InitInstance connects anew. */
    public void Release() {
        active = false;
        if (instance == this) {
            instance = null;
        }
    }
}
