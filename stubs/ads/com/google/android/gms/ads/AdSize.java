// Stand-in for the ads SDK's AdSize: the stand-in banner shows no ad, so a size carries nothing.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
