package com.intermec.aidc;

/** Stand-in for the Intermec scanner library's manager, with the listener that peers implement. */
public class AidcManager {
    public interface IServiceListener {
        void onConnect();

        void onDisconnect();
    }
}
