/*
 * Maps the remote config's platform codes to ad networks: 1 is Facebook and 2 is Google. fromCode
 * turns any other value into NONE.
 */
package com.valmelor.globalsdk.proguard.ads;

public enum AdPlatform {

    NONE(-1),
    FACEBOOK(1),
    GOOGLE(2);

    private final int code;

    AdPlatform(int code) {
        this.code = code;
    }

    public static AdPlatform fromCode(int code) {
        if (code == 1) return FACEBOOK;
        else if (code == 2) return GOOGLE;
        else return NONE;
    }

    public int getCode() {
        return code;
    }

}
