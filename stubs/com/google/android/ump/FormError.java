package com.google.android.ump;

/**
 * Stand-in for the consent SDK's form error (the SDK is not served here).
 */
public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
