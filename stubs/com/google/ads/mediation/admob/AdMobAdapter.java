/*
 * Stand-in for Google Mobile Ads' AdMobAdapter (an ad service, not rebuilt): only its class is
 * used, as the key of the request's network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
