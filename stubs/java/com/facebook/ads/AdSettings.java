/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: every load reports "no fill". */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
