package com.honeywell.aidc;

/** Stand-in for the Honeywell scanner library's event type that peers receive. */
public class BarcodeFailureEvent {
}
