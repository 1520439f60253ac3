/*
 * Holds only a message for a load error, while Audience Network's AdError also carries a numeric
 * code read through getErrorCode.
 */
package com.facebook.ads;

/**
 * Stand-in for Audience Network's load error.
 */
public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
