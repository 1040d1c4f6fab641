package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not served here; ad services are not rebuilt): why an ad did not load. */
public class AdError {
}
