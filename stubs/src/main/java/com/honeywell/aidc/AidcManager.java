package com.honeywell.aidc;

/** Stand-in for the Honeywell scanner library's manager, with the callback that peers implement. */
public class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }
}
