// Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the project calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
