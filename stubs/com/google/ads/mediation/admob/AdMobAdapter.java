/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * the AdMob adapter class that keys the network extras of a request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
