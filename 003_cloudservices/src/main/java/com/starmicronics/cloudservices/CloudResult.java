package com.starmicronics.cloudservices;

/** How a request to the cloud service ended; a failure carries the title and message to show. */
public class CloudResult {
    private final boolean success;
    private final String title;
    private final String message;

    public CloudResult(boolean success, String title, String message) {
        this.success = success;
        this.title = title;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
