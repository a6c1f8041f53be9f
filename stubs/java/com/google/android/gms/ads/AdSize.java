/* Stand-in for Google Mobile Ads, which no registry here serves: offline, no ad loads, so no listener is called. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
