package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not served here; ad services are not rebuilt): banner sizes. */
public class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
