/*
 * Ad types and the string each sends to the server; only rewarded video exists.
 */
package com.valmelor.globalsdk.proguard.ads;

public enum AdType {

    REWARDED("rewardVideo");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
